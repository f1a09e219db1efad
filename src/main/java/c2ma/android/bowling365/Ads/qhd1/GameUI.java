/*
 * Runs the per-frame throw-setup interface of a bowling game. The player picks position, spin,
 * power and direction in that order, and the finished values are read through the getters. proc
 * advances one frame at a time: it applies any pending step change, turns key, drag and touch
 * input into step actions, and swings the spin, power or direction value back and forth. draw
 * renders the current step, and every later step also redraws the widgets of the earlier steps.
 * init must run before the first frame, because it scales the spin tables and sets the spot
 * origins. setGuide and setAiThrowData preload values and auto-advance the steps, and restoreAi
 * puts back the values they saved.
 */
package c2ma.android.bowling365.Ads.qhd1;

public class GameUI
{
	// Steps
	public static final byte STEP_POSITION = 0;
	public static final byte STEP_SPIN = 1;
	public static final byte STEP_POWER = 2;
	public static final byte STEP_DIRECTION = 3;
	public static final byte STEP_END = 4;
	// Arrows
	public static final byte ARROW_DOWN = 0;
	// Power speed
	public static final byte SPEED_PROC_POWER = 0;
	// Spin speed
	public static final byte SPEED_PROC_SPIN = 0;
	// Default speed
	public static final byte SPEED_PROC_DEFAULT = 0;
	
	// SUBQCIF HANDSET RELATED - Spin boxes
	private int _largeDotSize = 4;
	/**
	 * Dot offsets on the spin gauge, one row per spin value, indexed by CONST.MAX_SPIN + _nSpn.
	 * The offsets are relative to the top centre of the gauge and are drawn for a 34-pixel-wide
	 * gauge; init rescales them in place to the real gauge width.
	 */
	private int _aSpinPos1[][] = {
			{(int)-10, (int)15},
			{(int)-9, (int)14},
			{(int)-8, (int)13},
			{(int)-7, (int)12},
			{(int)-6, (int)11},
			{(int)-4, (int)10},
			{(int)-2, (int)9},
			{(int)-1, (int)8},
			{(int)0, (int)8},
			{(int)1, (int)8},
			{(int)2, (int)9},
			{(int)4, (int)10},
			{(int)6, (int)11},
			{(int)7, (int)12},
			{(int)8, (int)13},
			{(int)9, (int)14},
			{(int)10, (int)15}
	};
	private int _smallDotSize = 2;
	private int _aSpinPos2[][] = {
			{10,20},
			{8,20},
			{6,21},
			{4,21},
			{2,22},
			{0,23},
			{-2,24},
			{-3,24},
			{-5,25},
			{-5,24},
			{-6,23},
			{-7,20},
			{-8,18},
			{-9,16},
			{-9,14},
			{-10,12},
			{-10,10}
	};
	private int _aSpinPos3[][] = {
			{10,10},
			{10,12},
			{9,14},
			{9,16},
			{8,18},
			{7,20},
			{6,23},
			{5,24},
			{5,25},
			{3,24},
			{2,24},
			{0,23},
			{-2,22},
			{-4,21},
			{-6,21},
			{-8,20},
			{-10,20}
	};
	/**
	 * Used on subqcif handsets only. It replaces the large-dot table with a 15-row table and
	 * patches the two end rows at each end of the other two tables. It must run before init
	 * rescales the tables, so the constructor calls it.
	 */
	private void setSpinPosArray() {
		_aSpinPos1 = (int[][])null;
		_aSpinPos1 = new int[][] {
				{-8,6},
				{-8,5},
				{-7,4},
				{-6,3},
				{-4,2},
				{-2,1},
				{-1,0},
				{0,0},
				{1,0},
				{2,1},
				{4,2},
				{6,3},
				{7,4},
				{8,5},
				{8,6}
		};
		_aSpinPos2[0][0] = 10;
		_aSpinPos2[0][1] = -5;
		_aSpinPos2[1][0] = 10;
		_aSpinPos2[1][1] = -4;
		_aSpinPos2[15][0] = -4;
		_aSpinPos2[15][1] = -10;
		_aSpinPos2[16][0] = -5;
		_aSpinPos2[16][1] = -10;
		_aSpinPos3[0][0] = 5;
		_aSpinPos3[0][1] = -10;
		_aSpinPos3[1][0] = 4;
		_aSpinPos3[1][1] = -10;
		_aSpinPos3[15][0] = -10;
		_aSpinPos3[15][1] = -4;
		_aSpinPos3[16][0] = -10;
		_aSpinPos3[16][1] = -5;
	}
	
	/**
	 * Aim-spot offsets for direction values -6..6, indexed by _nDir + 6 (row 6 is the centre, at
	 * 0,0). The outer spots also sit lower, up to 8 below the centre.
	 */
	private int _aSpotUp[][] = {
			{-34, 8},
			{-28, 7},
			{-22, 5},
			{-16, 3},
			{-11, 2},
			{-5, 1},
			{0, 0},
			{5, 1},
			{11, 2},
			{16, 3},
			{22, 5},
			{28, 7},
			{34, 8}
	};

	/**
	 * Ball start offsets for position values -6..6, indexed by _nPos + 6. They are spaced 12
	 * apart, which matches the drag step in proc.
	 */
	private int _aSpotDn[][] = {
			{-73, 0},
			{-60, 0},
			{-48, 0},
			{-36, 0},
			{-24, 0},
			{-12, 0},
			{0, 0},
			{12, 0},
			{24, 0},
			{36, 0},
			{48, 0},
			{60, 0},
			{73, 0}
	};

	/**
	 * Set by keyPressed during the position step and cleared when the spin step begins.
	 */
	public boolean bPostionMoved = false;
	
	public boolean bStepPosition;
	
	// *********************
	private GlobalManager _GM = GlobalManager.getInstance();
	private ResManager _cResMgr = _GM.getResourceManager();
	private Drawer _cDrawer = _GM.getDrawer();
	
	/**
	 * Current selections: position and direction in -6..6, power on a 0..10 scale, and spin
	 * bounded by CONST.MAX_SPIN.
	 */
	private int _nPos = 0;
	private int _nPow = 0;
	private int _nDir = 0;
	private int _nSpn = 0;
	
	/**
	 * Copies saved by setAiThrowData and setGuide, so that restoreAi can put the player's own
	 * values back.
	 */
	private int _nOldPos;
	private int _nOldPow;
	private int _nOldDir;
	private int _nOldSpn;
	
	/**
	 * Percentage from 0 to 100 that drives the power bar; setSelPow turns it into _nPow.
	 */
	private int _nPowGauge;				// Power gauge progress
	/**
	 * Sweep direction shared by the spin, power and direction oscillators; setStep sets it on
	 * entering each step.
	 */
	private boolean _bIncreaseToPositiveVal;			// Increase to positive values
	private boolean _bRuning;
	
	private boolean _bTotorial;		// Is tutorial turn
	public boolean _bTotorialShow;	// Tutorial is active
	
	private boolean _bGuide;
	
	/**
	 * Frame counter that wraps to 0 after 120. It times the arrow animation, the tutorial blink
	 * and the guide auto-advance.
	 */
	private byte _nCounter;			// UI time iterator counter

	// Key
	private int _nKey;				// Last key code
	/**
	 * -1 means no key is held. 0 means a press has not been processed yet; after that it counts
	 * the frames the key has been held, for auto-repeat.
	 */
	private int _nKeyPressed;		// Key pressed counter
	private boolean _bKeyRelease;		// Key released
	
	// Step
	private byte _nCurStep;			// Current step
	/**
	 * Step queued by changeStep and applied by proc at the start of its next non-delayed frame. It
	 * is -1 when nothing is queued.
	 */
	private byte _nNexStep;			// Next step
	/**
	 * checkDelay counts this up to _nDelayTime, so proc skips that many frames before each
	 * processed one.
	 */
	private int _nDelayIdx;				// Waiting idx
	private int _nDelayTime;				// Waiting for this many frames
	private boolean _bDrawBg;			// Redraw BG
	
	/**
	 * How far the power gauge moves per frame, in percent. init sets it to 15.
	 */
	private int _nPowMovePercent;
	
	/**
	 * Origins for the aim-spot and start-spot tables, set once by init.
	 */
	private int	_nSpotUpSX, _nSpotUpSY;
	private int	_nSpotDnSX, _nSpotDnSY;
	
	// For touch screen handling
	private boolean _bWasTouched = false;
	/**
	 * Both flags together tell a plain tap from a drag during the position step. A tap that moved
	 * nothing acts as a confirm press.
	 */
	private boolean _bBallDragged = false;
	
	/**
	 * Guards the one-time rescaling in init; the tables are changed in place, so scaling them
	 * twice would compound.
	 */
	private boolean _bGameValsInitialized = false;
	
	// *********************
	
	public GameUI()
	{
		// The tables are swapped here so that init later scales the subqcif shapes. _nPow is still
		// 0, so the gauge starts empty.
		if (CONST.bSubqcifHandset)
		{
			setSpinPosArray();
		}
		setPowGauge();
	}
	
	/**
	 * Only queues the step. setStep runs from proc, so state is never reset in the middle of a key
	 * handler.
	 */
	private void changeStep(byte nNewStep)
	{
		_nNexStep = nNewStep;
	}
	
	private boolean checkDelay()
	{
		return checkDelay(_nDelayTime);
	}
	
	/**
	 * Returns true while still waiting, adding one to the index. When the index reaches the limit
	 * it resets to 0 and returns false, so with time t proc acts once every t+1 calls. Example:
	 * t=1 gives skip, act, skip, act. With t=0 every call acts.
	 */
	private boolean checkDelay(int time)
	{
		boolean ret = false;
		
		if (_nDelayIdx < time)
		{
			_nDelayIdx++;
			ret = true;
		}
		else
		{
			_nDelayIdx = 0;
		}
		
		return ret;
	}
	
	/**
	 * When cyclic, the animation frame steps with _nCounter through all arrow frames; otherwise
	 * frame 1 is fixed. On subqcif handsets the whole arrow image is drawn at a fixed offset, and
	 * the frame index is not used.
	 */
	private void drawDownArrow(int sx, int sy, boolean cyclic)
	{
		int anim_id = ARROW_DOWN;
		if (cyclic)
			anim_id += _nCounter % _cResMgr._infoGameArrows.length;
		else
			anim_id += 1;

		int drawX, drawY;
		if (CONST.bSubqcifHandset) {
			drawX = sx - 5;
			if (CONST.bQcifLandscape)
				drawY = sy - 5;
			else
				drawY = sy + 10;
			_cDrawer.drawImage(_cResMgr._imgGameArrows, drawX, drawY, 20);
		}
		else
		{
			drawX = sx - (_cResMgr._infoGameArrows[anim_id]._w>>1);
			drawY = sy - _cResMgr._infoGameArrows[anim_id]._h;
			_cDrawer.drawImagePart(_cResMgr._imgGameArrows, drawX, drawY, 20,
				_cResMgr._infoGameArrows[anim_id]._x, _cResMgr._infoGameArrows[anim_id]._y,
				_cResMgr._infoGameArrows[anim_id]._w, _cResMgr._infoGameArrows[anim_id]._h);
		}
	}
	
	/**
	 * dx and dy centre the fill image inside the gauge frame. The background is erased only while
	 * power is being chosen; in later steps the caller erases instead.
	 */
	private void drawSelPower()
	{
		_cDrawer.TBox_RegisterFullScreen(1);
		
		int dx = (_cResMgr._infoGameGaugePow[1]._w - _cResMgr._infoGameGaugePow[2]._w)>>1,
		dy = (_cResMgr._infoGameGaugePow[1]._h - _cResMgr._infoGameGaugePow[2]._h)>>1;

		if (_nCurStep==STEP_POWER)
			eraseBg(_cResMgr._infoGameGaugePow[0]._w+2,  dy+20, _cResMgr._infoGameGaugePow[2]._w, _cResMgr._infoGameGaugePow[2]._h);
		
		drawSelPosition(false);
		drawSelSpin();
		
		short nIdx = 0;
		int drawX, drawY;
		short sx, sy, w, h;
			sx = _cResMgr._infoGameGaugePow[nIdx]._x;
			sy = _cResMgr._infoGameGaugePow[nIdx]._y;
			w = _cResMgr._infoGameGaugePow[nIdx]._w;
			h = _cResMgr._infoGameGaugePow[nIdx]._h;
			drawX = 2 + w;
			drawY = 20;
			// The label is drawn vertically, one character per line, down the left edge beside the
			// gauge.
			String s = MLangHandler.get(107);
			for (int i=0; i<s.length(); ++i)
				_cDrawer.drawString(s.substring(i, i+1), 3, i*_cDrawer.fontHeight((byte) 1) + 20, (byte) 1, 20);

			sx = _cResMgr._infoGameGaugePow[1]._x;
			sy = _cResMgr._infoGameGaugePow[1]._y;
			w = _cResMgr._infoGameGaugePow[1]._w;
			h = _cResMgr._infoGameGaugePow[1]._h;
			_cDrawer.drawImagePart(_cResMgr._imgGamePower, drawX, drawY, 20,
				sx, sy, w, h);

			// Gauge fill grows upwards from the bottom of the frame
			sx = _cResMgr._infoGameGaugePow[2]._x;
			sy = _cResMgr._infoGameGaugePow[2]._y;
			w = _cResMgr._infoGameGaugePow[2]._w;
			// The fill height is proportional to the gauge and is drawn upward from the inner
			// bottom of the frame. Example: a fill image 80 high at _nPowGauge 50 gives h=40,
			// drawn 40 pixels above the bottom.
			h = (short)(_cResMgr._infoGameGaugePow[2]._h*_nPowGauge/100);
			_cDrawer.drawImagePart(_cResMgr._imgGamePower, drawX+dx, _cResMgr._infoGameGaugePow[1]._h-dy+drawY-h, 20,
				sx, sy, w, h);
	}
	
	/**
	 * Restores the rectangle xx,yy,ww,hh by redrawing it from the same background images,
	 * positions and anchors that drawBg uses, so only that area is repainted.
	 */
	private void eraseBg(int xx, int yy, int ww, int hh)
	{
				
		int x = CONST.GAME_THROW_START_Y;
		_cDrawer.drawImagePart2(_cResMgr._imgGameLaneThrow, MC._cRef._nScreenHalfW, x,
				33,
				xx, yy, ww, hh);
		if (CONST.DRAW_TB_FILL) {
			_cDrawer.drawImagePart2(_cResMgr._imgGameLaneThrow_ads, MC._cRef._nScreenHalfW, x-_cResMgr._imgGameLaneThrow.getHeight(),
					33,
					xx, yy, ww, hh);
			_cDrawer.drawImagePart2(_cResMgr._imgGameBG_BOTTOM, MC._cRef._nScreenHalfW, x,
					17, xx, yy, ww, hh);
		}
		if (CONST.DRAW_LR_FILL) {
			int x1 = MC._cRef._nScreenHalfW - (_cResMgr._imgGameLaneThrow.getWidth()>>1);
			int x2 = MC._cRef._nScreenHalfW + (_cResMgr._imgGameLaneThrow.getWidth()>>1);
			_cDrawer.drawImagePart2(_cResMgr._imgGameBG_LEFT, x1, x,
				40, xx, yy, ww, hh);
			_cDrawer.drawImagePart2(_cResMgr._imgGameBG_RIGHT, x2, x,
				36, xx, yy, ww, hh);
		}
	}
	
	/**
	 * Any key first closes the tutorial and redraws. Otherwise key 53 confirms and queues the next
	 * step, and during positioning keys 52 and 54 move the ball one slot within -6..6. It always
	 * returns true.
	 */
	private boolean procKey(int nKey)
	{
		if (_bTotorialShow)
		{
			// Any key closes the tutorial
			_bTotorialShow = false;
			LayerGame._cRef.showTurn();
			_nCounter = 0;
			redrawAll();
		}
		else
		{
			switch (_nCurStep)
			{
				case STEP_POSITION:

					switch (nKey)
					{
						case 52:
							if (_nPos > -6)
								--_nPos;
							break;
						case 53:
							changeStep(STEP_SPIN);
							break;
						case 54:
							if (_nPos < 6)
								++_nPos;
							break;
					}
					break;

				case STEP_SPIN:

					switch (nKey)
					{
						case 53:
							changeStep(STEP_POWER);
							break;
					}
					break;

				case STEP_POWER:

					switch (nKey)
					{
						case 53:
							changeStep(STEP_DIRECTION);
							break;
					}
					break;

				case STEP_DIRECTION:

					switch (nKey)
					{
						case 53:
							changeStep(STEP_END);
							break;
					}
					break;
			}
		}
		
		return true;
	}
	
	private void setDelay(int delay)
	{
		_nDelayTime = delay;
	}

	// Sets power proc
	private void setPowGauge()
	{
		// Maps the 0..10 power scale onto the 0..100 gauge, so 7 becomes 70. setSelPow reverses
		// this exactly for power 4 to 10.
		_nPowGauge = (_nPow*100)/10;
	}

	/**
	 * Entering a step resets that step's value, unless a guide or AI preset has filled it. It also
	 * sets the sweep direction and the frame delay, and clears the key, counter and redraw state
	 * so that a held key does not carry over into the new step.
	 */
	private void setStep(byte step)
	{
		int delay = 0;

		switch (step)
		{
			case STEP_POSITION:

				if (_bTotorial)
				{
					_bTotorialShow = true;
				}
				bStepPosition = true;
				break;

			case STEP_SPIN:

				if (!_bGuide)
					_nSpn = 0;

				bStepPosition = false;
				bPostionMoved = false;
				_bIncreaseToPositiveVal = false;
				break;

			case STEP_POWER:

				if (!_bGuide)
					_nPow = 0;
			
				setPowGauge();
				_bIncreaseToPositiveVal = true;
				break;

			case STEP_DIRECTION:

				// The direction arrow slows down only for the weakest shot. _nPow is at least 4
				// here, so (10-4)/6 = 1 skips every other frame, while power 5 to 10 gives 0.
				setSelPow();
				delay = (10 - _nPow)/6;
				_bIncreaseToPositiveVal = false;
				break;

			case STEP_END:

				_bRuning = false;
				break;
		}
		
		// Guided throws run without a delay, so the preset sequence plays at full speed.
		if (_bGuide)
			setDelay(0);
		else
			setDelay(delay);
		
		_nCurStep = step;
		_nNexStep = -1;
		_nCounter = 0;
        _nKeyPressed = -1;
		_bKeyRelease = false;
		_bDrawBg = false;
	}
    
    // Public

	// Draws scene
	public void draw()
	{
		// Reset tbox palcement coords
		MCanvas.TBox_InitAll();
		
		switch (_nCurStep)
		{
			case STEP_POSITION:

				drawSelPosition(true);
				break;

			case STEP_SPIN:

				drawSelSpin();
				break;

			case STEP_POWER:

				drawSelPower();
				break;

			case STEP_DIRECTION:
			case STEP_END:

				drawSelDirection();
				break;
		}
	}
   	
	/**
	 * Paints the full lane background, with the optional top/bottom and left/right fills. eraseBg
	 * repaints parts of these same images.
	 */
	public void drawBg()
	{
		_cDrawer.eraseGameScreen(0);
		
		int x = CONST.GAME_THROW_START_Y;
		_cDrawer.drawImage(_cResMgr._imgGameLaneThrow, MC._cRef._nScreenHalfW, x, 33);
		if (CONST.DRAW_TB_FILL) {
			_cDrawer.drawImage(_cResMgr._imgGameLaneThrow_ads, MC._cRef._nScreenHalfW, x-_cResMgr._imgGameLaneThrow.getHeight(), 33);
			_cDrawer.drawImage(_cResMgr._imgGameBG_BOTTOM, MC._cRef._nScreenHalfW, x, 17);
		}
		if (CONST.DRAW_LR_FILL) {
			int x1 = MC._cRef._nScreenHalfW - (_cResMgr._imgGameLaneThrow.getWidth()>>1);
			int x2 = MC._cRef._nScreenHalfW + (_cResMgr._imgGameLaneThrow.getWidth()>>1);
			_cDrawer.drawImage(_cResMgr._imgGameBG_LEFT, x1, x, 40);
			_cDrawer.drawImage(_cResMgr._imgGameBG_RIGHT, x2, x, 36);
		}
		_bDrawBg = true;
	}
	
	/**
	 * Redraws the position, spin and power widgets under the arrow. The arrow animates only while
	 * direction is being chosen, so at STEP_END it stays on a fixed frame.
	 */
	public void drawSelDirection()
	{
		_cDrawer.TBox_RegisterFullScreen(1);

		int dx = _aSpotUp[12][0]<<1;
		
		int dy = CONST.recalcGameVal(_aSpotUp[0][1]),
		sy;
		int eraseOffsetY;
		if (CONST.bSubqcifHandset)
			eraseOffsetY = 32;
		else
			eraseOffsetY = 0;
		sy = CONST.GAME_THROW_START_Y - CONST.recalcGameVal(CONST.GAME_DIR_SEL_DY);
			if (_nCurStep==STEP_DIRECTION)
			eraseBg(0, eraseOffsetY+sy-_cResMgr._infoGameArrows[0]._h-10, _cDrawer.getCanvasW(), dy+_cResMgr._infoGameArrows[0]._h+10);
		drawSelPosition(false);
		drawSelSpin();
		drawSelPower();
		
		// The arrow points at the aim spot for the current direction; _nDir + 6 keeps the index
		// within 0..12 for values -6..6.
		drawDownArrow(
			_nSpotUpSX   + CONST.recalcGameVal(_aSpotUp[_nDir+7-1][0]),
			CONST.recalcGameVal(_aSpotUp[_nDir+7-1][1])+ sy,
			_nCurStep==STEP_DIRECTION);
	}
	
	/**
	 * The hand is drawn with its bottom centre on the start spot. The start spot's y is measured
	 * from the canvas bottom, not from _nSpotDnSY.
	 */
	public void drawSelPosition(boolean bDrawHand)
	{
		int sx = _nSpotDnSX + CONST.recalcGameVal(_aSpotDn[_nPos+7-1][0]),
		sy = _cDrawer.getCanvasH() + _aSpotDn[_nPos+7-1][1];
		
		if (_nCurStep==STEP_POSITION)
			eraseBg(0, sy-_cResMgr._imgGameHand.getHeight(), _GM.getDrawer().getCanvasW(), _cResMgr._imgGameHand.getHeight());
		
		int drawX;
		int drawY;
		if (bDrawHand)
		{
			drawX = sx - (_cResMgr._imgGameHand.getWidth()>>1);
			drawY = sy - _cResMgr._imgGameHand.getHeight();
			_cDrawer.drawImage(_cResMgr._imgGameHand, drawX, drawY, 20);
		}
		
		if (_bTotorialShow)
		{
			int dx = (_cResMgr._imgGameLeftRightArrows.getWidth()>>1),
			dy = _cResMgr._imgGameLeftRightArrows.getHeight();
			
			int xx, yy;
			xx = sx - (_cResMgr._imgGameHand.getWidth()>>1) - dx - 5;
			yy = sy - (_cResMgr._imgGameHand.getHeight()>>1) - dy;
			drawX = xx + 20;
			// The arrows blink on a 24-frame cycle: the left half of the arrow image for 12
			// frames, then the right half for 12.
			if ((_nCounter%24) < 12)
			{
				_cDrawer.drawImagePart(_cResMgr._imgGameLeftRightArrows, drawX, yy, 20,
						0, 0, dx, dy);
			}
			else
			{
				dx = (_cResMgr._imgGameLeftRightArrows.getWidth()>>1);
				dy = _cResMgr._imgGameLeftRightArrows.getHeight();
				xx = sx + (_cResMgr._imgGameHand.getWidth()>>1) + 5;
				yy = sy - (_cResMgr._imgGameHand.getHeight()>>1) - dy;

				// Right half of the arrows image
				_cDrawer.drawImagePart(_cResMgr._imgGameLeftRightArrows, xx - 20, yy, 20,
						dx, 0, dx, dy);
			}
			
			// Tutorial
			String szTutorial = MLangHandler.get(216);

			drawTutorialTexts(szTutorial);
		}
	}

	/**
	 * The spin gauge is centred above the ball's start spot and sits just above
	 * GAME_THROW_START_Y. The 34x34 erase matches the 34-pixel base width of the dot tables.
	 */
	public void drawSelSpin()
	{
		_cDrawer.TBox_RegisterFullScreen(1);
		
		int sx = _nSpotDnSX + CONST.recalcGameVal(_aSpotDn[_nPos+7-1][0]),
		sy = CONST.GAME_THROW_START_Y - _cResMgr._imgGameSpin.getHeight();
			if (_nCurStep==STEP_SPIN)
			eraseBg(sx-17, sy, 34, 34);
		drawSelPosition(false);
		
		int drawX;
		int drawY;
		int w;
		int h;

		int nIdx = 0;
		short sx2, sy2, w2, h2;

		{
			sx2 = _cResMgr._infoGameGaugeSpn[nIdx]._x;
			sy2 = _cResMgr._infoGameGaugeSpn[nIdx]._y;
			w2 = _cResMgr._infoGameGaugeSpn[nIdx]._w;
			h2 = _cResMgr._infoGameGaugeSpn[nIdx]._h;
			String szString = MLangHandler.get(108);
			_cDrawer.drawString(szString, sx, sy-1, (byte) 1, 33);
			++nIdx;
		}

		sx2 = _cResMgr._infoGameGaugeSpn[nIdx]._x;
		sy2 = _cResMgr._infoGameGaugeSpn[nIdx]._y;
		w2 = _cResMgr._infoGameGaugeSpn[nIdx]._w;
		h2 = _cResMgr._infoGameGaugeSpn[nIdx]._h;
		drawX = sx - (w2>>1);
		drawY = sy;
		_cDrawer.drawImagePart(_cResMgr._imgGameSpin, drawX, drawY, 20,
					sx2, sy2, w2, h2);
		
		// One large dot and two small dots mark the spin. The index CONST.MAX_SPIN + _nSpn must
		// stay within the table length: 17 rows, or 15 for the large-dot table after
		// setSpinPosArray.
		drawX = _aSpinPos1[CONST.MAX_SPIN + _nSpn][0] + sx;
		drawY = _aSpinPos1[CONST.MAX_SPIN + _nSpn][1] + sy;
		w = _largeDotSize;
		h = _largeDotSize;
		_cDrawer.fillRect(drawX-(w>>1), drawY-(h>>1), w, h, 0x000000);
		
		drawX = _aSpinPos2[CONST.MAX_SPIN + _nSpn][0] + sx;
		drawY = _aSpinPos2[CONST.MAX_SPIN + _nSpn][1] + sy;
		w = _smallDotSize;
		h = _smallDotSize;
		_cDrawer.fillRect(drawX-(w>>1), drawY-(h>>1), w, h, 0x000000);
		
		drawX = _aSpinPos3[CONST.MAX_SPIN + _nSpn][0] + sx;
		drawY = _aSpinPos3[CONST.MAX_SPIN + _nSpn][1] + sy;
		w = _smallDotSize;
		h = _smallDotSize;
		_cDrawer.fillRect(drawX-(w>>1), drawY-(h>>1), w, h, 0x000000);
	}
	
	/**
	 * The leading is set before measuring, so the measured height matches the drawn text, and it
	 * is restored at the end. The box is the text height plus two font heights, centred
	 * vertically, with two-pixel border lines above and below.
	 */
	public void drawTutorialTexts(String szText)
	{
		int leading = _cDrawer.getLeading((byte) 1);
		_cDrawer.setLeading((byte) 1, 4);
		int nH = _cDrawer.fontHeight((byte) 1);
		int height = (nH<<1) + _cDrawer.getStringHeight(szText, 15, _cDrawer.getCanvasH(), _cDrawer.getCanvasW()-30, _cDrawer.getCanvasH(), (byte) 1, 20),
		sy = _cDrawer.getCanvasHH() - (height>>1);
		_cDrawer.fillRect(0, sy-2, _cDrawer.getCanvasW(), 1, 0xffffff);
		_cDrawer.fillRect(0, sy-1, _cDrawer.getCanvasW(), 1, 0x969696);
		_cDrawer.fillRect(0, sy, _cDrawer.getCanvasW(), height, 0x000000);
		_cDrawer.fillRect(0, sy+height-1, _cDrawer.getCanvasW(), 1, 0x969696);
		_cDrawer.fillRect(0, sy+height, _cDrawer.getCanvasW(), 1, 0xffffff);
		_cDrawer.drawString(szText, 15, sy+nH, _cDrawer.getCanvasW()-30, _cDrawer.getCanvasH(), (byte) 1, 20);
		_cDrawer.setLeading((byte) 1, leading);
	}

	/**
	 * Uses the raw start-spot offsets, not the recalcGameVal-scaled ones that the drawing uses.
	 */
	public int getBallSX(int i)
	{
		return (_nSpotDnSX + (_aSpotDn[(i+7-1)][0]));
	}

	public int getBallSY(int i)
	{
		return (_nSpotDnSY + (_aSpotDn[(i+7-1)][1]));
	}

	/**
	 * Extends the line from the start spot through the aim spot up to ty, the far end of the
	 * throw. x = sx - (sy - ty)(sx2 - sx) / (sy2 - sy), using integer division. A start spot to
	 * the right of the aim spot therefore gives a target to its left.
	 */
	public int getBallTX(int nSrc, int i)
	{
		int sx = _nSpotUpSX + (_aSpotUp[(i+7-1)][0]), 
		sy = _nSpotUpSY + (_aSpotUp[(i+7-1)][1]),
		sx2 = getBallSX(nSrc),
		sy2 = getBallSY(nSrc),
		ty = CONST.GAME_THROW_START_Y - CONST.GAME_THROW_TOT_H;

		return sx-(((sy-ty)*(sx2-sx))/(sy2-sy));
	}

	public int getBallTY(int nSrc, int __UNUSED)
	{
		int ty = CONST.GAME_THROW_START_Y - CONST.GAME_THROW_TOT_H;

		return ty;
	}

	public int getSelDir()
	{
		return _nDir;
	}

	public int getSelPos()
	{
		return _nPos;
	}

	/**
	 * Recomputes _nPow from the gauge first, so the value returned always matches what the gauge
	 * shows, with a floor of 4.
	 */
	public int getSelPow()
	{
		setSelPow();
		return _nPow;
	}
    
	public int getSelSpn()
	{
		return _nSpn;
	}

	/**
	 * Resets all the selections and queues the position step. In debug builds the app property
	 * POWER_MOV_SPEED scales the power speed as a percentage: "200" gives 15*200/100 = 30. A
	 * non-numeric value makes Integer.parseInt throw.
	 */
	public void init(boolean bTotorialTurn)
	{
		_nPos = 0;
		_nPow = 0;
		_nDir = 0;
		_nSpn = 0;
		_nPowMovePercent = 15;
		if (_GM.isDebug())
		{
			String s = MC.getCanvasMidlet().getAppProperty("POWER_MOV_SPEED");
			_nPowMovePercent *= ((s==null)?100:Integer.parseInt(s));
			_nPowMovePercent /= 100;
		}
		setPowGauge();
		_bTotorial = bTotorialTurn;
		_bTotorialShow = false;
		_bGuide = false;
		_bRuning = true;
		changeStep(STEP_POSITION);

		if (!_bGameValsInitialized)
		{
			// SUBQCIF HANDSET
			// Recalc spin vars
			for (int i=0; i<_aSpinPos1.length; ++i)
				for (int j=0; j<2; ++j)
					_aSpinPos1[i][j] = (_aSpinPos1[i][j]*_cResMgr._infoGameGaugeSpn[1]._w)/34;
			for (int i=0; i<17; ++i)
				for (int j=0; j<2; ++j)
					_aSpinPos2[i][j] = (_aSpinPos2[i][j]*_cResMgr._infoGameGaugeSpn[1]._w)/34;
			for (int i=0; i<17; ++i)
				for (int j=0; j<2; ++j)
					_aSpinPos3[i][j] = (_aSpinPos3[i][j]*_cResMgr._infoGameGaugeSpn[1]._w)/34;
			_largeDotSize = (_largeDotSize*_cResMgr._infoGameGaugeSpn[1]._w)/34;
			_smallDotSize = (_smallDotSize*_cResMgr._infoGameGaugeSpn[1]._w)/34;

			_nSpotUpSX = _GM.getDrawer().getCanvasHW();
			_nSpotUpSY = CONST.GAME_THROW_START_Y - CONST.GAME_DIR_SEL_DY;
			_nSpotDnSX = _GM.getDrawer().getCanvasHW();
			_nSpotDnSY = CONST.GAME_THROW_START_Y;

			_bGameValsInitialized = true;
		}
	}
	
	/**
	 * Only records the press; proc runs procKey on its next processed frame.
	 */
	public boolean keyPressed(int nKey)
	{
		if (_nCurStep==STEP_POSITION)
			bPostionMoved = true;
		_nKeyPressed = 0;
		_nKey = nKey;
		return true;
	}
	
	/**
	 * A release is noted only while a press is pending, so proc clears the key after handling it.
	 */
	public boolean keyReleased(int key)
	{
		if (_nKeyPressed!=-1)
			_bKeyRelease = true;
		return false;
	}
	
	/**
	 * Runs one frame and returns false once the throw is confirmed or ended. The order matters:
	 * the pending step is applied first, then input is read, then the oscillators move, so a
	 * confirm freezes the value shown on that frame.
	 */
	public boolean proc()
	{
		int nPos = 0;
		
		if (_bRuning)
		{
			if (!checkDelay())
			{
				if (_nNexStep!=-1)
					setStep(_nNexStep);
				
				if (_nCurStep==STEP_POSITION)
				{
					if (MCanvas.dragged)
					{
						if (MCanvas.dragStartY < _cDrawer.getCanvasH()-CONST.MENU_BOTTOMBAR_HEIGHT)
						{
							_bWasTouched = true;
							
							// One position slot per recalcGameVal(12) pixels of drag, matching the
							// 12-pixel spacing of _aSpotDn. Integer division truncates, and
							// dragStartX moves only by the slots used, so the leftover carries
							// over. Example: step 12 and drag 30 move 2 slots and keep 6 pixels.
							int step = CONST.recalcGameVal(12);
							nPos = MCanvas.getDragX() / step;
							if (nPos > 0)
							{
								_nPos += nPos;
								if (_nPos>6)
									_nPos = 6;
								MCanvas.dragStartX += nPos*step;
								_bBallDragged = true;
								CONST.bRedraw = true;
							}
							if (nPos < 0)
							{
								_nPos += nPos;
								if (_nPos<-6)
									_nPos = -6;
								MCanvas.dragStartX += nPos*step;
								_bBallDragged = true;
								CONST.bRedraw = true;
							}
						}
					}
					else
					{
						// When the touch ends without moving the ball, it is treated as a confirm
						// press and release.
						if (_bWasTouched)
						{
							if (!_bBallDragged)
							{
								keyPressed(53);
								keyReleased(53);
							}
							_bBallDragged = false;
							_bWasTouched = false;
						}
					}
				}
				else
				{
					// After positioning, touching touch box 1 acts as a confirm press.
					switch(MCanvas.tbox_ref)
					{
						case 1:
						{
							keyPressed(53);
							keyReleased(53);
						} break;
					}
				}
				
				if (_nKeyPressed!=-1)
				{
					// Processes a press on its first frame, then repeats on every frame after the
					// fifth while the key is held.
					if ((_nKeyPressed==0) ||
						(_nKeyPressed>5))
						procKey(_nKey);
					++_nKeyPressed;
					if (_bKeyRelease)
					{
						_nKeyPressed = -1;
						_bKeyRelease = false;
					}
				}
				++_nCounter;
				if (_nCounter>120)
					_nCounter = 0;
				
				if (!_bTotorialShow)
				{
					// In guide mode the player is not asked; each step confirms itself once
					// _nCounter passes 10.
					if (_bGuide)
					{
						if (_nCounter>10)
						{
							procKey(53);
						}
					}
					else
					{
						switch (_nCurStep)
						{
							case STEP_POWER:

								// With the default speed of 15, the gauge climbs 0, 15 ... 90,
								// then 105 is clamped to 100 and it turns back. Going down, 10
								// minus 15 is clamped to 0 and it turns back.
								if (_bIncreaseToPositiveVal)
								{
									if (_nPowGauge < 100)
										_nPowGauge += _nPowMovePercent;
									if (_nPowGauge >= 100)
									{
										_nPowGauge = 100;
										_bIncreaseToPositiveVal = false;
									}
								}
								else
								{
									if (_nPowGauge > 0)
										_nPowGauge -= _nPowMovePercent;
									if (_nPowGauge <= 0)
									{
										_nPowGauge = 0;
										_bIncreaseToPositiveVal = true;
									}
								}
								break;

							case STEP_SPIN:

								if (_bIncreaseToPositiveVal)
								{
									// On reaching the bound the value steps back by 2, so it shows
									// at most MAX_SPIN - 1 in size and turns without pausing at
									// the end. Direction below works the same way within -6..6.
									if ((++_nSpn)>=CONST.MAX_SPIN)
									{
										_nSpn -= 2;
										_bIncreaseToPositiveVal = false;
									}
								}
								else
								{
									if ((--_nSpn)<=-CONST.MAX_SPIN)
									{
										_nSpn += 2;
										_bIncreaseToPositiveVal = true;
									}
								}
								break;

							case STEP_DIRECTION:

								if (_bIncreaseToPositiveVal)
								{
									if ((++_nDir)>=7)
									{
										_nDir -= 2;
										_bIncreaseToPositiveVal = false;
									}
								}
								else
								{
									if ((--_nDir)<=-7)
									{
										_nDir += 2;
										_bIncreaseToPositiveVal = true;
									}
								}
								break;
						}
					}
				}
			}
		}
		
		return _bRuning;
	}
	
	public void redrawAll()
	{
		_bDrawBg = false;
	}
	
	/**
	 * Puts back the values saved by setAiThrowData or setGuide and resyncs the gauge.
	 */
	public void restoreAi()
	{
		_nPos = _nOldPos;
		_nPow = _nOldPow;
		_nDir = _nOldDir;
		_nSpn = _nOldSpn;
		setPowGauge();
	}
	
	/**
	 * Saves the current values, then presets an AI throw. On the first call the guide flag makes
	 * the steps play out; otherwise the interface stops at once. Presets come from the difficulty
	 * level, or from the standing-pin layout when b10Pins is set. A score check can shift the
	 * level, random offsets are then added, and the results are clamped.
	 */
	public void setAiThrowData(GamePlayer player, short sPins, int nLvl, boolean bFirstTime)
	{
		_nOldPos = _nPos;
		_nOldPow = _nPow;
		_nOldDir = _nDir;
		_nOldSpn = _nSpn;

		if (bFirstTime)
			_bGuide = bFirstTime;
		else
			setEnd();
		
		// bSpare is set when sPins differs from what setPinsStatus(true) returns. b10Pins then
		// depends on the frame and throw: frame 9 uses the fallen-pin count, and other frames
		// require the first throw.
		boolean bSpare = (sPins!=_GM.setPinsStatus(true)),
		b10Pins = false;
		if (bSpare)
		{
			if (player.getFrame()==9)
			{
				if (player.getThrow()==1)
				{
					if (player.getFallenPinCount(9, 0)!=10)
						b10Pins = true;
				}
				else
				if (player.getThrow()==2)
				{
					if (player.getFallenPinCount(9, 0)==10)
						b10Pins = true;
				}
			}
			else if (player.getThrow()==1)
			{
				b10Pins = true;
			}
		}
		
		if (!b10Pins)
		{
			{
				if (nLvl < 5)
				{
					// LOW
					_nPow = 7;
					_nPos = 0;
					_nDir = 0;
					_nSpn = 0;
				}
				else if (nLvl < 9)
				{
					// MEDIUM
					_nPow = 7;
					_nPos = 3;
					_nDir = 4;
					_nSpn = -4;
					if (CONST.bSubqcifHandset)
					{
						_nPow = 6;
						_nDir = 3;
					}
				}
				else
				{
					// MEDIUM2
					_nPow = 7;
					_nPos = 0;
					_nDir = 3;
					_nSpn = -6;
					if (CONST.bSubqcifHandset)
					{
						_nPow = 8;
						_nPos = 0;
						_nDir = 3;
						_nSpn = -5;
					}
				}
			}
		}
		else
		{
			_nPow = 7;
			_nSpn = 0;
			
			// tmp[0] counts how many of indices 1, 3, 6 and 7 pass CONST.isTrue against sPins, and
			// tmp[1] does the same for 2, 5, 8 and 9. start serves only as the loop bound of 2.
			int line1[] = {1, 3, 6, 7};
			int line2[] = {2, 5, 8, 9};
			int tmp[] = {0,0};
			int start[] = {0, 4};
			for (int i=0; i<start.length; ++i)
			{
				for (int j=0; j<4; ++j)
				{
					if (CONST.isTrue(sPins, ((i==0)?(line1[j]):line2[j])))
						++tmp[i];
				}
			}

			if (!CONST.isTrue(sPins, 0))
			{
				if (CONST.isTrue(sPins, 4))
				{
					if (CONST.isTrue(sPins, 9))
					{
						_nPow = 8;
						_nPos = 1;
						_nDir = -1;
						_nSpn = 3;
					}
					else if (CONST.isTrue(sPins, 6))
					{
						_nPow = 8;
						_nPos = -1;
						_nDir = 2;
						_nSpn = -6;
					}
					else if (tmp[0] > tmp[1])
					{
						_nPos = 2;
						_nDir = 1;
						_nSpn = 0;
					}
					else if (tmp[0] < tmp[1])
					{
						_nPos = -2;
						_nDir = -1;
						_nSpn = 0;
					}
					else
					{
						_nPos = 0;
						_nDir = 0;
						_nSpn = 0;
					}
				}
				else if (tmp[0] > tmp[1])
				{
					if (CONST.isTrue(sPins, 6))
					{
						if (CONST.isTrue(sPins, 3))
						{
							if (CONST.isTrue(sPins, 1)
								|| CONST.isTrue(sPins, 7))
							{
								_nPos = 1;
								_nDir = 0;
								_nSpn = -1;
							}
							else
							{
								_nPos = 0;
								_nDir = 1;
								_nSpn = -3;
							}
						}
						else
						{
							if (CONST.isTrue(sPins, 1)
								|| CONST.isTrue(sPins, 7))
							{
								_nPos = 0;
								_nDir = 1;
								_nSpn = -3;
							}
							else
							{
								_nPos = 0;
								_nDir = 1;
								_nSpn = -4;
							}
						}
					}
					else if (CONST.isTrue(sPins, 3))
					{
						if (CONST.isTrue(sPins, 1)
							|| CONST.isTrue(sPins, 7))
						{
							_nPos = 1;
							_nDir = 2;
							_nSpn = -4;
						}
						else
						{
							_nPos = 0;
							_nDir = 1;
							_nSpn = -4;
						}
					}
					else
					{						
						_nPos = 1;
						_nDir = 2;
						_nSpn = -4;
					}
				}
				else if (CONST.isTrue(sPins, 9))
				{
					if (CONST.isTrue(sPins, 5))
					{
						if (CONST.isTrue(sPins, 2)
							|| CONST.isTrue(sPins, 8))
						{
							if (!CONST.isTrue(sPins, 8))
							{
								_nPos = 1;
								_nDir = 0;
								_nSpn = 3;
							}
							else
							{		
								_nPos = 0;
								_nDir = -1;
								_nSpn = 2;
							}
						}
						else
						{						
							_nPos = 0;
							_nDir = -1;
							_nSpn = 3;
						}
					}
					else
					{						
						if (CONST.isTrue(sPins, 2)
							|| CONST.isTrue(sPins, 8))
						{
							if (!CONST.isTrue(sPins, 8))
							{
								_nPos = -2;
								_nDir = -2;
								_nSpn = 3;
							}
							else
							{		
								_nPos = 1;
								_nDir = 1;
								_nSpn = 2;
							}
						}
						else
						{						
							_nPos = 0;
							_nDir = -1;
							_nSpn = 5;
						}
					}
				}
				else if (CONST.isTrue(sPins, 5))
				{
					if (CONST.isTrue(sPins, 2)
						|| CONST.isTrue(sPins, 8))
					{
						_nPos = -1;
						_nDir = -2;
						_nSpn = 3;
					}
					else
					{
						_nPos = 0;
						_nDir = -1;
						_nSpn = 4;
					}
				}
				else
				{
					_nPos = -1;
					_nDir = -1;
					_nSpn = 2;
				}
			}
			else
			{
				if (tmp[0] > tmp[1])
				{
					if (CONST.isTrue(sPins, 6)
						|| CONST.isTrue(sPins, 3))
					{
						if (CONST.isTrue(sPins, 6))
						{
							_nPow = 9;
							_nPos = 0;
							_nDir = -1;
							_nSpn = 3;
						}
						else
						{						
							_nPos = 3;
							_nDir = 3;
							_nSpn = -2;
						}
					}
					else
					{						
						_nPos = 0;
						_nDir = 0;
						_nSpn = -1;
					}
				}
				else if (tmp[0] < tmp[1])
				{
					if (CONST.isTrue(sPins, 9)
						|| CONST.isTrue(sPins, 5))
					{
						if (CONST.isTrue(sPins, 9))
						{
							_nPos = -3;
							_nDir = -4;
							_nSpn = -4;
						}
						else
						{						
							_nPos = -3;
							_nDir = -3;
							_nSpn = 2;
						}
					}
					else
					{						
						_nPos = 0;
						_nDir = 0;
						_nSpn = 1;
					}
				}
				else
				{
					_nPow = 14;
					_nPos = 0;
					_nDir = 1;
					_nSpn = -4;
				}
			}
		}
		
		int procN = -1;
		int procX = -1;
		{
			// Per-frame score thresholds for the level: below procN*frame the level is raised by
			// 4, and at or above procX*frame it is lowered.
			if (nLvl <= 4)
			{
				procN = 6;
				procX = 11;
			}
			else if (nLvl <= 8)
			{
				procN = 11;
				procX = 17;
			}
			else if (nLvl <= 12)
			{
				procN = 18;
				procX = 21;
			}
			else if (nLvl <= 12)
			{
				procN = 19;
				procX = 27;
			}
			else
			{
				procN = 19;
				procX = 30;
			}
		}
		
		int frame = player.getFrame();
		int score = 0,
		endFrame = 0;
		// Finds the last frame already scored before the current one and counts the scored frames.
		// Unscored frames add 60 if two or more are pending, or 30 if one is.
		for (int i=0; i<frame; ++i)
		{
			if (player.getScore(i)==-1)
				break;
			score = player.getScore(i);
			++endFrame;
		}
		if (frame > 1)
		{
			if (frame >= (endFrame+2))
				score += 60;
			else if (frame >= (++endFrame))
				score += 30;
			
			// Example: level 3 gives procN 6. On frame 4 with a score of 20 and all frames scored,
			// 20 < 24 raises the level to 7, so the power offset range narrows from -2..2 to
			// -1..2.
			if (score < (procN*frame))
			{
				nLvl += 4;
			}
			else if (score >= (procX*frame))
			{
				if (b10Pins || (nLvl <= 8))
					nLvl -= 4;
				else
				{
					// A strong score with a high level adds one spin and sets the level to 100.
					// Java's % 19 is at most 18, so no random power or direction offset is then
					// added.
					++_nSpn;
					nLvl = 100;
				}
				
			}
		}
		
		// Do some randomization
		// Power
		int power = 0;
		{
			if (nLvl <= 4)
			{
				power = (2-(GlobalManager.getRandomValueAbs()%5));
			}
			else if (nLvl <= 8)
			{
				power = (2-(GlobalManager.getRandomValueAbs()%4));
			}
			else if (nLvl <= 12)
			{
				power = (1-(GlobalManager.getRandomValueAbs()%2));
			}
			else if ((GlobalManager.getRandomValueAbs()%19) >=  nLvl)
			{
				power = (1-(GlobalManager.getRandomValueAbs()%2));
			}
		}
		power += _nPow;

		// Direction
		int dir = 0;
		{
			if (nLvl <= 4)
			{
				dir = (2-(GlobalManager.getRandomValueAbs()%5));
			}
			else if (nLvl <= 8)
			{
				dir = (1-(GlobalManager.getRandomValueAbs()%3));
			}
			else if ((GlobalManager.getRandomValueAbs()%16) >= nLvl)
			{
				dir = (0-(GlobalManager.getRandomValueAbs()%2));
			}
		}
		
		_nDir += dir;
		if (_nSpn>=CONST.MAX_SPIN)
			_nSpn = CONST.MAX_SPIN-1;
		else if (_nSpn<=-CONST.MAX_SPIN)
			_nSpn = -(CONST.MAX_SPIN-1);

		_nPow = power;
		// Power is clamped to 4..9, and spin to within MAX_SPIN - 1 of zero, matching the ranges
		// the oscillators can produce.
		if (_nPow>=10)
			_nPow = 9;
		else if (_nPow<4)
			_nPow = 4;
		
		if (_nDir>=7)
			_nDir = 6;
		else if (_nPos<=-7)
			_nDir = -6;

		setPowGauge();
	}
	
	public void setEnd()
	{
		_bRuning = false;
	}
	
	/**
	 * Saves the current values, loads the preset for guide index nGuide (0 to 11; any other index
	 * keeps the current values) and turns guide mode on.
	 */
	public void setGuide(GamePlayer player, int nGuide)
	{
		_nOldPos = _nPos;
		_nOldPow = _nPow;
		_nOldDir = _nDir;
		_nOldSpn = _nSpn;
		
		switch (nGuide+1)
		{
			case 1:
				_nPos = 0;
				_nSpn = 2;
				_nPow = 5;
				_nDir = 0;
				if (CONST.bSubqcifHandset)
					_nPow = 7;
				break;
			case 2:
				_nPos = 0;
				_nSpn = 0;
				_nPow = 6;
				_nDir = -1;
				break;
			case 3:
				_nPos = 0;
				_nSpn = 0;
				_nPow = 3;
				_nDir = -1;
				break;
			case 4:
				_nPos = 0;
				_nSpn = 4;
				_nPow = 6;
				_nDir = -3;
				if (CONST.bSubqcifHandset)
				{
					_nSpn = 3;				
					_nPow = 7;
				}
				break;
			case 5:
				_nPos = 0;
				_nSpn = -5;
				_nPow = 6;
				_nDir = 3;
				if (CONST.bSubqcifHandset)
					_nPow = 8;
				break;
			case 6:
				_nPos = 0;
				_nSpn = -5;
				_nPow = 6;
				_nDir = 3;
				if (CONST.bSubqcifHandset)
					_nPow = 8;
				break;
			case 7:
				_nPos = 0;
				_nSpn = -5;
				_nPow = 5;
				_nDir = 3;
				if (CONST.bSubqcifHandset)
					_nPow = 7;
				break;
			case 8:
				_nPos = 2;
				_nSpn = -3;
				_nPow = 6;
				_nDir = 3;
				if (CONST.bSubqcifHandset)
				{
					_nPos = -3;
					_nSpn = 3;
					_nPow = 7;
					_nDir = -3;
				}
				break;
			case 9:
				_nPos = 0;
				_nSpn = -5;
				_nPow = 6;
				_nDir = 3;
				if (CONST.bSubqcifHandset)
					_nPow = 8;
				break;
			case 10:
				_nPos = -5;
				_nSpn = -4;
				_nPow = 2;
				_nDir = 1;
				if (CONST.bSubqcifHandset)
				{
					_nPos = -3;				
					_nPow = 5;
					_nDir = 4;
				}
				break;
			case 11:
				_nPos = 5;
				_nSpn = -2;
				_nPow = 5;
				_nDir = 6;
				if (CONST.bSubqcifHandset)
				{
					_nPos = 4;				
					_nSpn = 5;
					_nPow = 7;
					_nDir = -2;
				}
				break;
			case 12:
				_nPos = -6;
				_nSpn = -3;
				_nPow = 5;
				_nDir = -2;
				if (CONST.bSubqcifHandset)
				{
					_nPos = -1;				
					_nSpn = 2;
					_nPow = 8;
					_nDir = 0;
				}
				break;

			default:
				break;
		}
		
		// Recalc to power/spin scales with that of throw-turn
		int i=0;
		// The presets are on the translated scale, so each loop looks for the raw value that
		// LayerGame maps onto the preset. If nothing matches, i ends one past the range, at
		// MAX_SPIN + 1 or 10.
		for (i=-CONST.MAX_SPIN; i<=CONST.MAX_SPIN; ++i)
		{
			if (LayerGame.translateSpin(i, player)==_nSpn)
				break;
		}
		_nSpn = i;
		for (i=0; i<10; ++i)
		{
			if (LayerGame.translatePower(i, player)==_nPow)
				break;
		}
		_nPow = i;
		
		_bGuide = true;

		setPowGauge();
	}

	/**
	 * Floors power at 4. Example: a gauge of 85 gives 8, and a gauge of 30 gives 3, which is
	 * raised to 4.
	 */
	public void setSelPow()
	{
		// Scale gauge percentage to the 10 point power scale
		_nPow = (byte)(_nPowGauge*10/100);
		if (_nPow < 4)
			_nPow = 4;
	}
}
