/*
 * Runs the aiming sequence for one bowling throw: the player picks a start position, then stops an
 * oscillating spin, power gauge and direction marker in turn, and the class can instead preload AI
 * or guide throws. proc is the per-frame tick: it applies any step queued by changeStep through
 * setStep, turns drags, taps and held keys into procKey calls, and swings the current step's value
 * back and forth. draw repaints only the current step, while each step's drawer also redraws the
 * earlier choices over a patch restored by eraseBg. init must run before a throw, since it resets
 * the choices and, on its first call only, scales the spin tables and sets the lane anchor points
 * the ball getters use.
 */
package c2ma.android.bowling365.Ads.wsvga1;

public class GameUI
{
	private GlobalManager			_GM;
	private ResManager				_cResMgr;
	private Drawer					_cDrawer;
	private boolean					_bRuning, _bDrawBg; 
	/**
	 * _nNexStep holds a step queued by changeStep; -1 means none, and proc applies it through
	 * setStep on its next undelayed tick.
	 */
	private byte					_nCurStep, _nNexStep; 
	/**
	 * Frame-skip counter and its limit for checkDelay; setStep picks the limit.
	 */
	private int						_nDelayIdx, _nDelayTime;
	private boolean					_bKeyRelease; 
	/**
	 * Choices saved by setAiThrowData and setGuide so that restoreAi can put the player's own
	 * values back.
	 */
	private int						_nOldPos, _nOldPow, _nOldDir, _nOldSpn; 
	/**
	 * Direction of the current oscillation: true moves the spin, gauge or direction value upward,
	 * false moves it downward.
	 */
	private boolean					_bIncreaseToPositiveVal;
	/**
	 * _nKeyPressed is -1 when no key is pending, otherwise the number of ticks the key has been
	 * held; _nKey is that key's code.
	 */
	private int						_nKeyPressed, _nKey;

	/**
	 * Power gauge in percent, 0 to 100; setPowGauge derives it from _nPow and setSelPow turns it
	 * back, e.g. power 7 gives 70.
	 */
	private int						_nPowGauge; 
	public	boolean					bStepPosition;
	public	boolean					bPostionMoved = false;
	/**
	 * Screen points the lane tables are offset from, set once by init: the start row at
	 * CONST.GAME_THROW_START_Y and the target row GAME_DIR_SEL_DY above it, both at canvas half
	 * width.
	 */
	private int						_nSpotUpSX, _nSpotUpSY, _nSpotDnSX, _nSpotDnSY;
	
	public static final byte		
			SPEED_PROC_DEFAULT		= 0, 
			SPEED_PROC_SPIN			= 0,
			SPEED_PROC_POWER		= 0; 

	public static final byte		
			STEP_POSITION 			= 0,
			STEP_SPIN 				= 1,
			STEP_POWER 				= 2,
			STEP_DIRECTION 			= 3,
			STEP_END 				= 4;
	public static final byte		
			ARROW_DOWN				= 0;
	/**
	 * Offsets of the three spin-gauge dots from the gauge origin, one row per spin value at index
	 * CONST.MAX_SPIN + _nSpn; init rescales all three tables to the gauge image width.
	 */
	private int[][]					_aSpinPos1 = {
			{-10, 15},	{-9, 14},		{-8, 13},	{-7, 12},
			{-6, 11},	{-4, 10},		{-2, 9},		{-1, 8},
			{0, 8},		{1, 8},		{2, 9},		{4, 10},
			{6, 11},		{7, 12},		{8, 13},		{9, 14},
			{10, 15}
	};

	private int[][]					_aSpinPos3 = {
			{10, 10},	{10, 12},		{9, 14},		{9, 16},
			{8, 18},		{7, 20},		{6, 23},		{5, 24},
			{5, 25},		{3, 24},		{2, 24},		{0, 23},
			{-2, 22},	{-4, 21},	{-6, 21},	{-8, 20},
			{-10, 20}
	};
	
	/**
	 * Dot sizes in pixels for a 34-pixel-wide spin gauge, rescaled by init.
	 */
	private int						_largeDotSize = 4; 
	private int						_smallDotSize = 2; 

	private int[][]					_aSpinPos2 = {
			{10, 20},	{8, 20},		{6, 21},		{4, 21},
			{2, 22},		{0, 23},		{-2, 24},	{-3, 24},
			{-5, 25},		{-5, 24},	{-6, 23},	{-7, 20},
			{-8, 18},		{-9, 16},	{-9, 14},	{-10, 12},
			{-10, 10} 
	};
	
	/**
	 * Target-row offsets for the 13 direction values -6..6, read at _nDir + 6.
	 */
	private int [][]				_aSpotUp = {
			{-34, 8}, {-28, 7}, {-22, 5}, {-16, 3}, {-11, 2}, 
			{-5, 1},		{0, 0},		{5, 1},		{11, 2},
			{16, 3},		{22, 5},		{28, 7},		{34, 8}
	};
	/**
	 * Start-row offsets for the 13 position values -6..6, read at _nPos + 6; every y offset is 0.
	 */
	private int[][]					_aSpotDn = {	
			{-73, 0},	{-60, 0},	{-48, 0},	{-36, 0},	{-24, 0},
			{-12, 0},	{0, 0},		{12, 0},		{24, 0},		{36, 0},
			{48, 0},		{60, 0},		{73, 0}
	};	
	/**
	 * Set while a drag that began above the bottom bar is in progress during the position step;
	 * _bBallDragged records that the drag moved the ball at least one step.
	 */
	private boolean					_bWasTouched = false;
	private boolean					_bBallDragged = false ;

	/**
	 * Keeps init's one-time scaling from running twice, which would shrink or grow the spin tables
	 * again.
	 */
	private boolean					_bGameValsInitialized = false;
	/**
	 * Gets the shared managers and adjusts the spin tables for smaller handsets; field
	 * initializers have already run, so _nPow is 0 and the gauge starts at 0.
	 */
	public GameUI()
	{
		_GM = GlobalManager.getInstance();
		_cResMgr = _GM.getResourceManager();
		_cDrawer = _GM.getDrawer();

		{
			// Smaller handsets get their own first spin table and patched end rows in the other
			// two before init scales them.
			if(CONST.bSubqcifHandset)
				setSpinPosArray();

			setPowGauge();
		}
	}
	private int						_nPos = 0;
	private int						_nPow  = 0;
	private int						_nDir  = 0;
	private int						_nSpn  = 0;
	
	private boolean					_bTotorial = false;
	public boolean					_bTotorialShow = false;
	private byte					_nCounter = 0;
	private boolean					_bGuide;

	/*
	UI FLOW STEPS
		Position
		Spin
		Power
		Direction
	*/
	
	private void changeStep(byte nStep)
	{
		// Only queues the step; the switch happens at the start of the next proc tick that
		// checkDelay lets through, so the rest of the current tick still runs with the old step.
		_nNexStep = nStep;
	}

	private boolean checkDelay()
	{
		return checkDelay(_nDelayTime);
	}

	/**
	 * Returns true, and counts up, on each of the first nDelayTime calls, then false once while
	 * resetting; proc skips its work on true, so it runs every nDelayTime + 1 calls, e.g. a delay
	 * of 1 lets every second call through and 0 lets every call through.
	 */
	private boolean checkDelay(int nDelayTime)
	{
		boolean ret = false;
		if(_nDelayIdx < nDelayTime)
		{
			ret = true;
			_nDelayIdx++;
		}
		else
			_nDelayIdx = 0;
		return ret;

	}

	private void drawDownArrow(int nX, int nY, boolean bTouched)
	{
		byte nId = ARROW_DOWN;
		// While touched, the frame cycles through all arrow frames with _nCounter; otherwise frame
		// 1 is drawn still.
		if(bTouched)
			nId += (_nCounter % _cResMgr._infoGameArrows.length);
		else
			nId = 1;	
		// Smaller handsets draw the whole arrow image at fixed offsets instead of one frame
		// centred over the point.
		if(CONST.bSubqcifHandset)
			_cDrawer.drawImage(_cResMgr._imgGameArrows, nX - 5, CONST.bQcifLandscape ? nY - 5 : nY + 10, 20);
		else
			_cDrawer.drawImagePart(_cResMgr._imgGameArrows, nX - (_cResMgr._infoGameArrows[nId]._w >> 1), nY - _cResMgr._infoGameArrows[nId]._h, 
								20, 
								_cResMgr._infoGameArrows[nId]._x,
								_cResMgr._infoGameArrows[nId]._y,
								_cResMgr._infoGameArrows[nId]._w,
								_cResMgr._infoGameArrows[nId]._h);
	}

	/**
	 * Draws the power step over the position and spin choices: the title text down the left edge,
	 * the gauge background and a fill whose height follows _nPowGauge.
	 */
	private void drawSelPower()
	{

		_cDrawer.TBox_RegisterFullScreen(1);
		
		// clear gauge area
		int nPosPadY = (_cResMgr._infoGameGaugePow[1]._h - _cResMgr._infoGameGaugePow[2]._h) >> 1;
		// Padding that centres the fill image inside the background image.
		int nPosPadX = (_cResMgr._infoGameGaugePow[1]._w - _cResMgr._infoGameGaugePow[2]._w) >> 1;
		// The gauge area is repainted only while power is being chosen; in later steps the value
		// no longer moves.
		if(_nCurStep == STEP_POWER)
			eraseBg(_cResMgr._infoGameGaugePow[0]._w + 2, 20 + nPosPadY, 
						_cResMgr._infoGameGaugePow[2]._w, _cResMgr._infoGameGaugePow[2]._h);
		drawSelPosition(false);
		drawSelSpin();

		// Draw power title, one character per line
		{
			int 
				nX = 3,
				nY = 20;
		
			short 
				sx = _cResMgr._infoGameGaugePow[0]._x,
				sy = _cResMgr._infoGameGaugePow[0]._y,
				sw = _cResMgr._infoGameGaugePow[0]._w,
				sh = _cResMgr._infoGameGaugePow[0]._h;
			String str = MLangHandler.get(107);

			int nFontHgt = _cDrawer.fontHeight((byte) 1);
			for(int i = 0; i < str.length(); i++)
				_cDrawer.drawString(str.substring(i, i + 1), nX, nY + i * nFontHgt, (byte) 1, 20);


		}
		
		// draw gauge bk
		{
			int 
				nX = _cResMgr._infoGameGaugePow[0]._w + 2,
				nY = 20;
			
			{
				short 
					sx = _cResMgr._infoGameGaugePow[1]._x,
					sy = _cResMgr._infoGameGaugePow[1]._y,
					sw = _cResMgr._infoGameGaugePow[1]._w,
					sh = _cResMgr._infoGameGaugePow[1]._h;
				_cDrawer.drawImagePart(_cResMgr._imgGamePower, nX, nY, 20, sx, sy, sw, sh);
			}
			// draw gauge fill, growing upwards from the bottom of the bk
			{
				short 
					sx = _cResMgr._infoGameGaugePow[2]._x,
					sy = _cResMgr._infoGameGaugePow[2]._y,
					sw = _cResMgr._infoGameGaugePow[2]._w,
					sh = _cResMgr._infoGameGaugePow[2]._h;
				// Fill height is the fill image height times the percent, e.g. a 60-pixel fill at
				// 70% gives 42 pixels, taken from the top of the fill source and placed so its
				// bottom sits nPosPadY above the background's bottom.
				int nLen = (sh * _nPowGauge / 100);
				_cDrawer.drawImagePart(_cResMgr._imgGamePower, nX + nPosPadX, nY + _cResMgr._infoGameGaugePow[1]._h - nPosPadY - nLen, 20, sx, sy, sw, nLen);
			}
		}
	}
	
	/**
	 * Restores one rectangle of the lane background by redrawing that part of each layer drawBg
	 * paints, at the same positions and anchors, including the optional top/bottom and left/right
	 * fill layers.
	 */
	private void eraseBg(int nSx, int nSy, int nSw, int nSh)
	{
		int nDy = CONST.GAME_THROW_START_Y;
		_cDrawer.drawImagePart2(_cResMgr._imgGameLaneThrow, MC._cRef._nScreenHalfW, nDy, 33, nSx, nSy, nSw, nSh);
			{
				if(CONST.DRAW_TB_FILL)
				{
					_cDrawer.drawImagePart2(_cResMgr._imgGameLaneThrow_ads, MC._cRef._nScreenHalfW, nDy - _cResMgr._imgGameLaneThrow.getHeight(), 
															33, 
															nSx, nSy, nSw, nSh);
					_cDrawer.drawImagePart2(_cResMgr._imgGameBG_BOTTOM, MC._cRef._nScreenHalfW, nDy, 17, nSx, nSy, nSw, nSh);
				}
				if(CONST.DRAW_LR_FILL)
				{
					int nOfLeft = MC._cRef._nScreenHalfW - (_cResMgr._imgGameLaneThrow.getWidth() >> 1);
					int nOfRight = MC._cRef._nScreenHalfW + (_cResMgr._imgGameLaneThrow.getWidth() >> 1);
					_cDrawer.drawImagePart2(_cResMgr._imgGameBG_LEFT, nOfLeft, nDy, 40, nSx, nSy, nSw, nSh);
					_cDrawer.drawImagePart2(_cResMgr._imgGameBG_RIGHT, nOfRight, nDy, 36, nSx, nSy, nSw, nSh);
				}
			}
	}
	
	/**
	 * Handles one key for the current step. While the tutorial overlay is up, any key only closes
	 * it and asks for a full redraw. Keys 52 and 54 ('4' and '6' as characters) move the position
	 * one step within -6..6 during the position step, and 53 ('5') queues the next step in every
	 * step; other keys are ignored. Always returns true.
	 */
	private boolean procKey(int nKeyCode)
	{
		if(_bTotorialShow)
		{
			_bTotorialShow = false;
			LayerGame._cRef.showTurn();
			_nCounter = 0;
			redrawAll();
		}
		else
		switch(_nCurStep)
		{
			case STEP_POSITION:
				switch(nKeyCode)
				{
					case 52:
						if(_nPos > -6)
							_nPos--;
					break;
					case 54:
						if(_nPos < 6)
							_nPos++;
					break;
					case 53:
						changeStep(STEP_SPIN);
					break;
				}
			break;
			case STEP_SPIN:
				switch(nKeyCode)
				{
					case 53:
						changeStep(STEP_POWER);
					break;	
				}
			break;
			case STEP_POWER:
				switch(nKeyCode)
				{
					case 53:
						changeStep(STEP_DIRECTION);
					break;	
				}
			break;
			case STEP_DIRECTION:
				switch(nKeyCode)
				{
					case 53:
						changeStep(STEP_END);
					break;	
				}
			break;
		}
		return true;
	}
	
	private void setDelay(int nDelay)
	{
		_nDelayTime = nDelay;
	}

	/**
	 * Power is on a 0..10 scale and the gauge on 0..100, so this multiplies by 10, e.g. 7 becomes
	 * 70.
	 */
	private void setPowGauge()
	{
		_nPowGauge = (_nPow * 100 / 10);
	}

	/**
	 * Replaces the first spin table and overwrites the first two and last two rows of the other
	 * two with small-screen values; must run before init's one-time scaling.
	 */
	private void setSpinPosArray()
	{
		_aSpinPos1 = null;
		_aSpinPos1 = new int[][]{ {-8, 6},{-8, 6},{-8, 5},{-7, 4},{-6, 3},
									{-4, 2},{-2, 1},{-1, 0},{0, 0},
									{1, 0},	{2, 1},	{4, 2},	{6, 3},
									{7, 4},{8, 5},{8, 6},{8, 6}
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
	 * Enters a step: sets that step's starting values, picks the frame delay, then clears the
	 * pending step, the blink counter and any held key so a press from the previous step does not
	 * carry over. Outside guide mode, power and spin restart from 0 so the player must stop them
	 * again.
	 */
	private void setStep(byte nStep)
	{
		int nNextDelay = 0;
		switch(nStep)
		{
			case STEP_POWER:
				{
					if(!_bGuide)
						_nPow = 0;
					setPowGauge();
					_bIncreaseToPositiveVal = true;
				}
				break;
			case STEP_POSITION:
				{
					if(_bTotorial)
						_bTotorialShow = true;
					bStepPosition = true;					
				}
				break;
			case STEP_SPIN:
				{
					if(!_bGuide)
						_nSpn = 0;
					bStepPosition = false;
					bPostionMoved = false;
					_bIncreaseToPositiveVal = false;
				}
				break;
			case STEP_DIRECTION:
				{
					// Power is taken from where the gauge stopped, and the delay follows it: power
					// 4 gives (10 - 4) / 6 = 1, so the marker moves every second tick, while 5 and
					// above give 0.
					setSelPow();

					// weaker throws make the direction marker move slower
					nNextDelay = (10 - _nPow) / 6;
					_bIncreaseToPositiveVal = false;
				}
				break;
			case STEP_END:
				_bRuning = false;

				break;
		}
		// Guide throws always run without delay.
		if(_bGuide)
			setDelay(0);
		else
			setDelay(nNextDelay);
		
		_nCurStep = nStep;
		_nNexStep = -1;
		_nCounter = 0;
		_nKeyPressed = -1;
		_bKeyRelease = false;
		
		// Marks the background as not drawn, as redrawAll does.
		_bDrawBg = false;
	}
	
	/**
	 * Rebuilds the touch boxes each frame; the spin, power and direction drawers register
	 * full-screen box 1, which proc reads as a confirm.
	 */
	public void draw()
	{
		MCanvas.TBox_InitAll();
		switch(_nCurStep)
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
	 * Clears the game screen and paints the full lane background, then records that in _bDrawBg.
	 */
	public void drawBg()
	{
		_cDrawer.eraseGameScreen(0);
		int nDy = CONST.GAME_THROW_START_Y;
		{
			//draw laneBackground
			_cDrawer.drawImage(_cResMgr._imgGameLaneThrow, MC._cRef._nScreenHalfW, nDy, 33);
				{
					if(CONST.DRAW_TB_FILL)
					{
						_cDrawer.drawImage(_cResMgr._imgGameLaneThrow_ads, MC._cRef._nScreenHalfW, nDy - _cResMgr._imgGameLaneThrow.getHeight(), 33);
						_cDrawer.drawImage(_cResMgr._imgGameBG_BOTTOM, MC._cRef._nScreenHalfW, nDy, 17);
					}
					if(CONST.DRAW_LR_FILL)
					{
						int nOfLeft = MC._cRef._nScreenHalfW - (_cResMgr._imgGameLaneThrow.getWidth() >> 1);
						int nOfRight = MC._cRef._nScreenHalfW + (_cResMgr._imgGameLaneThrow.getWidth() >> 1);
						_cDrawer.drawImage(_cResMgr._imgGameBG_LEFT, nOfLeft, nDy, 40);
						_cDrawer.drawImage(_cResMgr._imgGameBG_RIGHT, nOfRight, nDy, 36);
					}
				}
		}
		_bDrawBg = true;
	}
	/**
	 * Draws the direction step on top of all earlier choices, with the arrow over the target-row
	 * spot for _nDir. The arrow animates only during the direction step; in STEP_END it shows the
	 * still frame.
	 */
	public void drawSelDirection()
	{
		boolean bTouched = false;
		_cDrawer.TBox_RegisterFullScreen(1);
		int 
			nW = _aSpotUp[12][0] << 1, 
			nH = CONST.recalcGameVal(_aSpotUp[0][1]);
		int nPadFix = CONST.bSubqcifHandset ? 32 : 0;

		// The target row is GAME_DIR_SEL_DY (scaled) above the throw start; the band above it,
		// tall enough for the arrow, is cleared only while direction is being chosen.
		int nDy = CONST.GAME_THROW_START_Y - CONST.recalcGameVal(CONST.GAME_DIR_SEL_DY);
		//clear
		if(_nCurStep == STEP_DIRECTION)
			eraseBg(0, nPadFix + nDy - _cResMgr._infoGameArrows[0]._h - 10, _cDrawer.getCanvasW(), _cResMgr._infoGameArrows[0]._h + nH + 10);
		drawSelPosition(false);
			
		drawSelSpin();
		drawSelPower();

		{
			drawDownArrow(_nSpotUpSX + CONST.recalcGameVal(_aSpotUp[_nDir + 7 - 1][0]), CONST.recalcGameVal(_aSpotUp[_nDir + 7 - 1][1]) + nDy, 
							_nCurStep == STEP_DIRECTION ? true : bTouched);
		}
	}
	
	
	/**
	 * Draws the hand at the chosen start position along the bottom edge of the canvas. With
	 * bTouched false, only the tutorial overlay, if shown, is drawn.
	 */
	public void drawSelPosition(boolean bTouched)
	{
		int nX = 0;
		int nY = 0;
		nX = _nSpotDnSX + CONST.recalcGameVal(_aSpotDn[_nPos + 7 - 1][0]);
		nY = _cDrawer.getCanvasH() + _aSpotDn[_nPos + 7 - 1][1];
		
		// The hand's strip is cleared only during the position step.
		if(_nCurStep == STEP_POSITION)
			eraseBg(0, nY - _cResMgr._imgGameHand.getHeight(), _GM.getDrawer().getCanvasW(), _cResMgr._imgGameHand.getHeight());
		if(bTouched)
			_cDrawer.drawImage(_cResMgr._imgGameHand, nX - (_cResMgr._imgGameHand.getWidth() >> 1), nY - _cResMgr._imgGameHand.getHeight(), 20);

		if(_bTotorialShow)
		{
			// blink the left and right arrow halves beside the hand
			int
				nW = _cResMgr._imgGameLeftRightArrows.getWidth() >> 1,
				nH =  _cResMgr._imgGameLeftRightArrows.getHeight(),
				nX2 = (nX - (_cResMgr._imgGameHand.getWidth() >> 1) - nW - 5) + 20,
				nY2 = (nY - (_cResMgr._imgGameHand.getHeight() >> 1) - nH);
				// _nCounter wraps after 120, so the arrows alternate every 12 ticks: the left half
				// of the arrow image for counter % 24 below 12, the right half otherwise.
				if(_nCounter % 24 < 12)
					_cDrawer.drawImagePart(_cResMgr._imgGameLeftRightArrows, nX2, nY2, 20, 0, 0, nW, nH);
				else
					_cDrawer.drawImagePart(_cResMgr._imgGameLeftRightArrows, (nX + (_cResMgr._imgGameHand.getWidth() >> 1) + 5) - 20, (nY - (_cResMgr._imgGameHand.getHeight() >> 1) - nH), 20, nW, 0, 
																_cResMgr._imgGameLeftRightArrows.getWidth() >> 1, _cResMgr._imgGameLeftRightArrows.getHeight());
			drawTutorialTexts(MLangHandler.get(216));
		}
	}

	/**
	 * Draws the spin gauge centred above the chosen start position, with the three dots placed
	 * from the spin tables at index CONST.MAX_SPIN + _nSpn, so spin 0 reads row MAX_SPIN.
	 */
	public void drawSelSpin()
	{
		_cDrawer.TBox_RegisterFullScreen(1);

		int 
				nX = 0,
				nY = 0;
		nX = _nSpotDnSX + CONST.recalcGameVal(_aSpotDn[_nPos + 7 - 1][0]);
		nY = CONST.GAME_THROW_START_Y - _cResMgr._imgGameSpin.getHeight();
		
		// Clears a 34-by-34 patch centred on the gauge only while spin is being chosen.
		if(_nCurStep == STEP_SPIN)
			eraseBg(nX - 17, nY, 34, 34);
		drawSelPosition(false);

			//TEXT
			{
				short 
					sx = _cResMgr._infoGameGaugeSpn[0]._x,
					sy = _cResMgr._infoGameGaugeSpn[0]._y,
					sw = _cResMgr._infoGameGaugeSpn[0]._w,
					sh = _cResMgr._infoGameGaugeSpn[0]._h;
			
				String str = MLangHandler.get(108);
				_cDrawer.drawString(str, nX, nY - 1, (byte) 1, 33);
			}
			
			//draw bk
			{
				short 
				sx = _cResMgr._infoGameGaugeSpn[1]._x,
				sy = _cResMgr._infoGameGaugeSpn[1]._y,
				sw = _cResMgr._infoGameGaugeSpn[1]._w,
				sh = _cResMgr._infoGameGaugeSpn[1]._h;
			
				_cDrawer.drawImagePart(_cResMgr._imgGameSpin, nX - (sw >> 1), nY, 20, sx, sy, sw, sh);
			}
			
			//draw 3 dots
			{
				int
					nSX = nX + _aSpinPos1[CONST.MAX_SPIN + _nSpn][0],
					nSY = nY + _aSpinPos1[CONST.MAX_SPIN + _nSpn][1],
					nW = _largeDotSize,
					nH = _largeDotSize;
				_cDrawer.fillRect(nSX - (nW >> 1), nSY - (nH >> 1), nW, nH, 0x000000);
			}
			{
				int
					nSX = nX + _aSpinPos2[CONST.MAX_SPIN + _nSpn][0],
					nSY = nY + _aSpinPos2[CONST.MAX_SPIN + _nSpn][1],
					nW = _smallDotSize,
					nH = _smallDotSize;
				_cDrawer.fillRect(nSX - (nW >> 1), nSY - (nH >> 1), nW, nH, 0x000000);
			}

			{
				int
					nSX = nX + _aSpinPos3[CONST.MAX_SPIN + _nSpn][0],
					nSY = nY + _aSpinPos3[CONST.MAX_SPIN + _nSpn][1],
					nW = _smallDotSize,
					nH = _smallDotSize;
				_cDrawer.fillRect(nSX - (nW >> 1), nSY - (nH >> 1), nW, nH, 0x000000);
			}
	}

	/**
	 * Draws a message in a black band centred vertically, with grey and white edge lines above and
	 * below it. The band is the wrapped text height plus one font height of padding above and
	 * below, and the text uses 15-pixel side margins. Leading is set to 4 for this and restored
	 * afterwards.
	 */
	public void drawTutorialTexts(String strMsg)
	{
		int nPrevSpace = _cDrawer.getLeading((byte) 1);
		_cDrawer.setLeading((byte) 1, 4);
		
		int 
			nFHgt = _cDrawer.fontHeight((byte) 1),
			nTXHgt = _cDrawer.getStringHeight(strMsg, 15, _cDrawer.getCanvasH(), 
										_cDrawer.getCanvasW() - (15 << 1), _cDrawer.getCanvasH(), (byte) 1, 20) + (nFHgt << 1),
			nTY = _cDrawer.getCanvasHH() - (nTXHgt >> 1);

		_cDrawer.fillRect(0, nTY - 2, _cDrawer.getCanvasW(), 1, 0xFFFFFF);
		_cDrawer.fillRect(0, nTY - 1, _cDrawer.getCanvasW(), 1, 0x969696);
		_cDrawer.fillRect(0, nTY, _cDrawer.getCanvasW(), nTXHgt, 0x000000);
		_cDrawer.fillRect(0, nTY + nTXHgt - 1, _cDrawer.getCanvasW(), 1, 0x969696);
		_cDrawer.fillRect(0, nTY + nTXHgt, _cDrawer.getCanvasW(), 1, 0xFFFFFF);

		
		int nPadX = 15;
		_cDrawer.drawString(strMsg, nPadX, nTY + nFHgt, _cDrawer.getCanvasW() - (nPadX << 1), _cDrawer.getCanvasH(), 
								(byte) 1, 20);
		_cDrawer.setLeading((byte) 1, nPrevSpace);
		
		
	}

	/**
	 * Ball start point for a position: the stored start point plus the raw _aSpotDn offset at nPos
	 * + 6, so nPos must be -6..6 and init must have run.
	 */
	public int getBallSX(int nPos)
	{
		return _nSpotDnSX + _aSpotDn[(nPos) + 7 - 1][0]; 
	}
	public int getBallSY(int nPos)
	{
		return _nSpotDnSY + _aSpotDn[(nPos) + 7 - 1][1];
	}

	/**
	 * Returns the x where the straight line from the ball's start through the direction spot meets
	 * the far end of the lane at GAME_THROW_START_Y - GAME_THROW_TOT_H. Example: a target 34 px
	 * right of the start and 100 px above it, with the end 300 px above the target, gives nTx +
	 * 300 * 34 / 100 = nTx + 102. Start and target rows must differ, and integer division
	 * truncates.
	 */
	public int getBallTX(int nPos, int nDir)
	{
		int nTx = 0;
		int nTy = 0;
		nTx = _nSpotUpSX + _aSpotUp[(nDir) + 7 - 1][0];
		nTy = _nSpotUpSY + _aSpotUp[(nDir) + 7 - 1][1];
		int nX = getBallSX(nPos);
		int nY = getBallSY(nPos);
		int nEndY = CONST.GAME_THROW_START_Y - CONST.GAME_THROW_TOT_H;
		// extend the line from the ball start through the target spot to the end of the lane
		return nTx - (((nTy - nEndY) * (nX - nTx) / (nY - nTy)));
	}

	/**
	 * The end row does not depend on position or direction.
	 */
	public int getBallTY(int nPos, int nDir)
	{
		return CONST.GAME_THROW_START_Y - CONST.GAME_THROW_TOT_H;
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
	 * Derives power from the gauge first, so the result is at least 4 even after a preset value
	 * below that.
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
	 * Starts a new throw: resets all four choices to 0, resets the gauge speed and the tutorial
	 * and guide flags, marks the UI as running and queues the position step. The first call also
	 * scales the spin tables and dot sizes and sets the lane anchor points.
	 */
	public void init(boolean bTotorial)
    {
		_nPos = 0;
		_nPow  = 0;
		_nDir  = 0;
		_nSpn  = 0;
		
		_nPowMovePercent  = 15;
		{
		if(_GM.isDebug())
		{
			String str = MC.getCanvasMidlet().getAppProperty("POWER_MOV_SPEED");
			str = str == null ? "100" : str;
			// Debug builds scale the 15-percent gauge step by the POWER_MOV_SPEED app property as
			// a percentage, e.g. 200 gives 30; a missing property counts as 100, and a non-numeric
			// one makes parseInt throw NumberFormatException.
			_nPowMovePercent *= Integer.parseInt(str);
			_nPowMovePercent /= 100;
		}
		}
		setPowGauge();
		_bTotorial = bTotorial;
		_bTotorialShow = false;
        _bGuide = false;
        _bRuning = true;
        changeStep(STEP_POSITION);


		if(!_bGameValsInitialized)
		{

		// scale the spin dot positions to the spin gauge image width
		{
		{
			// Each offset is multiplied by gauge width / 34 with integer division, e.g. a 51-pixel
			// gauge turns {-10, 15} into {-15, 22}; the inner loop uses row 0's length for every
			// row.
			for(int i = 0; i < _aSpinPos1.length; i++)
				for(int j = 0; j < _aSpinPos1[0].length; j++)
					_aSpinPos1[i][j] = _aSpinPos1[i][j] *  _cResMgr._infoGameGaugeSpn[1]._w / 34;
		}
		{
			for(int i = 0; i < _aSpinPos2.length; i++)
				for(int j = 0; j < _aSpinPos2[0].length; j++)
					_aSpinPos2[i][j] = _aSpinPos2[i][j] *  _cResMgr._infoGameGaugeSpn[1]._w / 34;
		}
		{
			for(int i = 0; i < _aSpinPos3.length; i++)
				for(int j = 0; j < _aSpinPos3[0].length; j++)
					_aSpinPos3[i][j] = _aSpinPos3[i][j] *  _cResMgr._infoGameGaugeSpn[1]._w / 34;
		}
		// Same scaling for the dot sizes, e.g. 4 becomes 6 and 2 becomes 3 at width 51.
		_largeDotSize *=  _cResMgr._infoGameGaugeSpn[1]._w; _largeDotSize /= 34;
		_smallDotSize *=  _cResMgr._infoGameGaugeSpn[1]._w; _smallDotSize /= 34;
		}
			
		_nSpotUpSX = _GM.getDrawer().getCanvasHW();
		_nSpotUpSY = CONST.GAME_THROW_START_Y - CONST.GAME_DIR_SEL_DY;
		_nSpotDnSX = _GM.getDrawer().getCanvasHW();
		_nSpotDnSY = CONST.GAME_THROW_START_Y;

			_bGameValsInitialized = true;
		}

    }


	/**
	 * Starts a press: sets the held-tick count to 0 so proc handles it on its next tick. Any press
	 * during the position step also sets bPostionMoved.
	 */
	public boolean keyPressed(int nKey)
	{
		if(_nCurStep == STEP_POSITION)
			bPostionMoved = true;
		_nKeyPressed = 0;
		_nKey = nKey;
		return true;
	}

	/**
	 * Flags a release only when a press is pending; proc clears the press after handling it at
	 * least once. Returns false.
	 */
	public boolean keyReleased(int nKey)
	{
		
		if(_nKeyPressed != -1)
			_bKeyRelease = true;
		return false;
	}
	
	/**
	 * Gauge change per tick in percent, set by init.
	 */
	private int 				_nPowMovePercent;
	/**
	 * Per-frame tick; returns false once the throw is finished, and ticks skipped by checkDelay do
	 * nothing. The queued step is applied first, so input and oscillation later in the same tick
	 * act on the new step.
	 */
	public boolean proc()
	{
		if(_bRuning && !checkDelay())
		{
			if(_nNexStep != -1)
				setStep(_nNexStep);
			
			if(_nCurStep == STEP_POSITION)
			{
				if(MCanvas.dragged)
				{
					// Drags that start on the bottom bar are ignored.
					if(MCanvas.dragStartY < _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT)
					{
						_bWasTouched = true;
						// one position step per drag distance
						{
							int nDragDX = 12;
							nDragDX = CONST.recalcGameVal(nDragDX);
							 // Each full drag distance moves the position one step, e.g. with a
							 // 12-pixel step a 30-pixel drag moves two steps and dragStartX
							 // advances by the 24 pixels used; partial steps do nothing, since
							 // division truncates toward zero.
							 int nDiff = MCanvas.getDragX() / nDragDX;
							 if(nDiff > 0)
							 {
								 _nPos += nDiff;
								if(_nPos > 6)
									_nPos = 6;
								MCanvas.dragStartX += (nDiff * nDragDX);
								_bBallDragged = true;
								CONST.bRedraw = true;
							}
							if(nDiff < 0)
							{
								 _nPos += nDiff;
								if(_nPos < -6)
									_nPos = -6;
								MCanvas.dragStartX += (nDiff * nDragDX);
								_bBallDragged = true;
								CONST.bRedraw = true;
							}
						}
					}
				}
				else if(_bWasTouched)
				{
					// a tap without dragging confirms the position
					if(!_bBallDragged)
					{
						// The simulated press and release are handled once on this same tick,
						// since the key block below runs after this.
						keyPressed(53);
						keyReleased(53);
					}
					_bBallDragged = false;
					_bWasTouched = false;
				}
			}
			else
			{
				// In the other steps, a tap on full-screen touch box 1, registered by the drawers,
				// confirms like key 53.
				switch(MCanvas.tbox_ref)
				{
					case 1:
					{
						keyPressed(53);
						keyReleased(53);
					}
					break;
				}

			}

			// a held key repeats after 5 frames
			if(_nKeyPressed != -1)
			{
				// procKey runs on the first tick of a press and then on every tick after the
				// fifth; a release ends the press only after this tick's handling, so a quick
				// press-and-release is still handled once.
				if(_nKeyPressed == 0 || _nKeyPressed > 5)
					procKey(_nKey);
				_nKeyPressed++;
				if(_bKeyRelease)
				{
					_nKeyPressed = -1;
					_bKeyRelease = false;
				}
			}

			_nCounter++;
			if(_nCounter > 120)
				_nCounter = 0;

			// While the tutorial overlay is up nothing moves. In guide mode the preset values stay
			// and a confirm is sent each tick once the counter passes 10; setStep resets the
			// counter at every step, so each guided step lasts about 11 ticks.
			if(_bTotorialShow)
				;
			else if(_bGuide)
			{
				if(_nCounter > 10)
					procKey(53);
			}
			else switch(_nCurStep)
			{
				case STEP_SPIN:
					{
						{
							// Spin bounces: reaching ±CONST.MAX_SPIN steps back by 2 and reverses,
							// so the value after each tick stays within -(MAX_SPIN - 1)..MAX_SPIN
							// - 1, e.g. MAX_SPIN - 1 is followed by MAX_SPIN - 2.
							if(_bIncreaseToPositiveVal)
							{
								_nSpn++;
								if(_nSpn >= CONST.MAX_SPIN)
								{
									_nSpn -= 2;
									_bIncreaseToPositiveVal = false;
								}
							}	
							else
							{
								_nSpn--;
								if(_nSpn <= -CONST.MAX_SPIN)
								{
									_nSpn += 2;
									_bIncreaseToPositiveVal = true;
								}
							}	
						}
					}
					break;
				case STEP_POWER:
					{
						{
							if(_bIncreaseToPositiveVal)
							{
								// The gauge moves by _nPowMovePercent and reverses when it is
								// clamped at 100 or 0, e.g. with 15: 90, 100, 85, ..., 10, 0, 15.
								if(_nPowGauge < 100)
									_nPowGauge += _nPowMovePercent;
								if(_nPowGauge >= 100)
								{
									_nPowGauge  = 100;
									_bIncreaseToPositiveVal = false;
								}
							}
							else
							{
								if(_nPowGauge > 0)
									_nPowGauge  -= _nPowMovePercent;
								if(_nPowGauge <= 0)
								{
									_nPowGauge = 0;
									_bIncreaseToPositiveVal = true;
								}
							}
						}
					}
					break;
				case STEP_DIRECTION:
					{
						{
							if(_bIncreaseToPositiveVal)
							{
								// Direction bounces like spin within -6..6, matching the 13 rows
								// of _aSpotUp.
								_nDir++;
								if(_nDir >= 7)
								{
									_nDir -= 2;
									_bIncreaseToPositiveVal = false;
								}
							}	
							else
							{
								_nDir--;
								if(_nDir <= -7)
								{
									_nDir += 2;
									_bIncreaseToPositiveVal = true;
								}
							}	
						}	
					}
					break;
			}
		}
		
		return _bRuning;
	}
	
	public void redrawAll()
	{
		_bDrawBg = false;
	}
	
	/**
	 * Puts back the choices saved by the last setAiThrowData or setGuide call and resyncs the
	 * gauge.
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
	 * Presets an AI throw and saves the current choices for restoreAi. With bNeedToShowGuide the
	 * UI stays running in guide mode, so the preset throw plays through the steps; otherwise
	 * setEnd stops it at once. Base values come from fixed presets chosen by spare or not and by
	 * the standing-pin bits. nDesPinsCount, used as a skill level, then sets the random error
	 * added to power and direction before the values are clamped.
	 */
	public void setAiThrowData(GamePlayer cPlayer, short nPinsStatus, int nDesPinsCount, boolean bNeedToShowGuide)
	{
		_nOldPos = _nPos;
		_nOldPow = _nPow;
		_nOldDir = _nDir;
		_nOldSpn = _nSpn;
		if(bNeedToShowGuide)
		{
			_bGuide = bNeedToShowGuide;
		}
		else 
		{
			setEnd();
		}


		boolean bSameStatus = nPinsStatus == _GM.setPinsStatus(true);
		// ?: binds more loosely than &&, so the test is !bSameStatus together with frame 9. In
		// that frame, the throw counts as a spare attempt on throw 1 when getFallenPinCount(9, 0)
		// is not 10, or on throw 2 when it is 10; in other frames, it counts on throw 1 whenever
		// the pin status differs.
		boolean bSpare = !bSameStatus && (cPlayer.getFrame() == 9 ) ? (cPlayer.getThrow() == 1 && cPlayer.getFallenPinCount(9,0) != 10) || (cPlayer.getThrow() == 2 && cPlayer.getFallenPinCount(9,0) == 10) : (!bSameStatus && cPlayer.getThrow() == 1);
		if(!bSpare)
		{
			// Not a spare: levels below 5 throw straight from position 0, while 5 to 8 and 9 or
			// more use fixed angled presets with negative spin, with other values on smaller
			// handsets.
			if(nDesPinsCount < 5)
			{
				_nPow = 7;
				_nPos = 0;
				_nDir = 0;
				_nSpn = 0;
			}
			else if(nDesPinsCount < 9)
			{
				_nPow = 7;
				_nPos = 3;
				_nDir = 4;
				_nSpn = -4;
				if(CONST.bSubqcifHandset)
				{
					_nPow = 6;
					_nDir = 3;
				}
			}
			else
			{
				_nPow = 7;
				_nPos = 0;
				_nDir = 3;
				_nSpn = -6;
				if(CONST.bSubqcifHandset)
				{
					_nPow = 8;
					_nPos = 0;
					_nDir = 3;
					_nSpn = -5;
				}
			}
		}
		else
		{
			_nPow = 7;	
			_nSpn = 0;

			// Bits 0 and 4 pick the main branch; the two counts compare bits 1, 3, 6 and 7 against
			// bits 2, 5, 8 and 9, and the remaining tests pick values for particular bits.
			boolean 
				bLastL = CONST.isTrue(nPinsStatus, 0),
				bLastR = CONST.isTrue(nPinsStatus, 4);
			int 
				nCountL = 0, 
				nCountR = 0;
			
			// count the standing pins on each side
			int [] aIdx = new int[]{1, 3, 6, 7};
			for(int i = 0; i < aIdx.length; i++)
				if(CONST.isTrue(nPinsStatus, aIdx[i]))
					nCountL++;
			aIdx = new int[]{2, 5, 8, 9};
			for(int i = 0; i < aIdx.length; i++)
				if(CONST.isTrue(nPinsStatus, aIdx[i]))
					nCountR++;
			if(bLastL)
			{
				if(nCountL > nCountR)
				{
					if(CONST.isTrue(nPinsStatus, 6) || CONST.isTrue(nPinsStatus, 3))
					{
						if(CONST.isTrue(nPinsStatus, 6))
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
				else if(nCountL < nCountR)
				{
					if(CONST.isTrue(nPinsStatus, 9) || CONST.isTrue(nPinsStatus, 5))
					{
						if(CONST.isTrue(nPinsStatus, 9))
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
					// Power 14 ends up clamped to 9 by the range checks below.
					_nPow = 14;
					_nPos = 0;
					_nDir = 1;
					_nSpn = -4;
				}
			}
			else if(bLastR)
			{
				if(CONST.isTrue(nPinsStatus, 9))
				{
					_nPow = 8;
					_nPos = 1;
					_nDir = -1;
					_nSpn = 3;
				}
				else if(CONST.isTrue(nPinsStatus, 6))
				{
					_nPow = 8;
					_nPos = -1;
					_nDir = 2;
					_nSpn = -6;
				}
				else 
				{
					if(nCountL > nCountR)
					{
						_nPos = 2;
						_nDir = 1;
						_nSpn = 0;
					}
					else if(nCountL < nCountR)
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
			}
			else if(nCountL > nCountR)
			{
				{
					if(CONST.isTrue(nPinsStatus, 6))
					{
						if(CONST.isTrue(nPinsStatus, 3))
						{

							if(CONST.isTrue(nPinsStatus, 1) || CONST.isTrue(nPinsStatus, 7))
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

							if(CONST.isTrue(nPinsStatus, 1) || CONST.isTrue(nPinsStatus, 7))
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
					else 
					{
						if(CONST.isTrue(nPinsStatus, 3))
						{
							if(CONST.isTrue(nPinsStatus, 1) || CONST.isTrue(nPinsStatus, 7))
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
				}
			}	
			else 
			{
				if(CONST.isTrue(nPinsStatus, 9))
				{
					if(CONST.isTrue(nPinsStatus, 5))
					{
						if(CONST.isTrue(nPinsStatus, 2) || CONST.isTrue(nPinsStatus, 8))
						{
							if(!CONST.isTrue(nPinsStatus, 8))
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
						if(CONST.isTrue(nPinsStatus, 2) || CONST.isTrue(nPinsStatus, 8))
						{
							if(!CONST.isTrue(nPinsStatus, 8))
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
				else if(CONST.isTrue(nPinsStatus, 5))
				{
					if(CONST.isTrue(nPinsStatus, 8) || CONST.isTrue(nPinsStatus, 2))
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
		}

		// expected score per frame for this skill level
		int nFrame = cPlayer.getFrame();
		// Per-frame score bands by level: up to 4 keeps 6..11, 5 to 8 gives 11..17, 9 to 12 gives
		// 18..21, and above 12 gives 19..30.
		int nMinPinsDesire = 6, nMaxPinsDesire = 11;
		if(nDesPinsCount <= 4)
			;
		else if(nDesPinsCount <= 8)
		{
			 nMinPinsDesire += 5;
			nMaxPinsDesire += 6;
		}
		else if(nDesPinsCount <= 12)
		{
			nMinPinsDesire += 12;
			nMaxPinsDesire += 10;
		}
		else if(nDesPinsCount <= 12)
		{
			nMinPinsDesire += 13;
			nMaxPinsDesire += 16;
		}
		else 
		{
			nMinPinsDesire += 13;
			nMaxPinsDesire += 19;
		}

		// adjust the skill level by how far the score is ahead or behind
		{
			int nTotalScore = 0;
			int nIdx = 0;
			// Takes the last recorded score before the current frame, stopping at the first frame
			// still at -1; nIdx ends at that frame.
			for(; nIdx < nFrame; nIdx++)
				if(cPlayer.getScore(nIdx) != -1)
					nTotalScore = cPlayer.getScore(nIdx);
				else
					break;

			if(nFrame > 1)
			{
				// Unscored frames are credited 30 points each, up to two, e.g. at frame 4 with
				// frame 3 unscored, nIdx is 3 and 30 is added.
				if(nFrame >= nIdx + 2)
					nTotalScore += 60;
				else 
					if(nFrame >= nIdx + 1)
						nTotalScore += 30;
				// Falling behind the lower band raises the level by 4. Reaching the upper band
				// lowers it by 4, except on a non-spare throw above level 8, which jumps to 100
				// (no random error below) with one more spin. Example: level 6 at frame 4 with 30
				// points is below 4 * 11 = 44, so it becomes 10.
				if(nTotalScore < nFrame * nMinPinsDesire)
					nDesPinsCount = nDesPinsCount + 4;
				else if(nTotalScore >= nFrame * nMaxPinsDesire)
				{
					if(bSpare || nDesPinsCount <= 8)
						nDesPinsCount = nDesPinsCount - 4;
					else
					{
						nDesPinsCount = 100;
						_nSpn++;
					}
				}
			}
		}

		// random power error, smaller for higher skill levels
		int nPow;

		// Power error for a non-negative random r: a level up to 4 gives -2..2, up to 8 gives
		// -1..2, and up to 12 gives 0..1. Higher levels get 0..1 only when r % 19 reaches the
		// level, and 0 otherwise.
		if(nDesPinsCount <= 4)
			nPow = 2 - GlobalManager.getRandomValueAbs() % 5; 
		else if(nDesPinsCount <= 8)
			nPow = 2 - GlobalManager.getRandomValueAbs() % 4;
		else  if(nDesPinsCount <= 12)
			nPow = 1- GlobalManager.getRandomValueAbs() % 2;
		else if(GlobalManager.getRandomValueAbs() % 19 >= nDesPinsCount)
			nPow = 1- GlobalManager.getRandomValueAbs() % 2;
		else 
			nPow = 0;

		_nPow += nPow;
		
		// random direction error, smaller for higher skill levels
		int nMdir = 0;
		// Direction error: a level up to 4 gives -2..2 and up to 8 gives -1..1. Higher levels get
		// -1..0 only when r % 16 reaches the level, so from 16 upward never.
		if(nDesPinsCount <= 4)
			nMdir = 2 - GlobalManager.getRandomValueAbs() % 5;
		else if(nDesPinsCount <= 8)
			nMdir = 1 - GlobalManager.getRandomValueAbs() % 3;
		else if(GlobalManager.getRandomValueAbs() % 16 >= nDesPinsCount)
			nMdir = 0 - GlobalManager.getRandomValueAbs() % 2;
		_nDir += nMdir;
		// Spin is clamped to ±(MAX_SPIN - 1) and power to 4..9.
		if(_nSpn >= CONST.MAX_SPIN)
			_nSpn = CONST.MAX_SPIN - 1;
		else if(_nSpn <= - CONST.MAX_SPIN)
			_nSpn = -(CONST.MAX_SPIN -1);
		if(_nPow >= 10)
			_nPow = 9;
		else if(_nPow < 4)
			_nPow = 4;
		if(_nDir >= 7)
			_nDir = 6;
		else if(_nPos <= -7)
			_nDir = -6;
		setPowGauge();
	}

	/**
	 * Stops the sequence; proc then does nothing and returns false.
	 */
	public void setEnd()
	{
		_bRuning = false;
	}

	/**
	 * Loads guide throw nGuideIdx, 0-based for 0..11; other indices keep the current choices. The
	 * old choices are saved for restoreAi. The preset spin and power are on the translated scale,
	 * so each is mapped back by searching for the raw value that LayerGame.translateSpin or
	 * translatePower turns into it, and guide mode is switched on.
	 */
	public void setGuide(GamePlayer cPlayer, int nGuideIdx)
	{
		_nOldPos = _nPos;
		_nOldPow = _nPow;
		_nOldDir = _nDir;
		_nOldSpn = _nSpn;
		// position, spin, power, direction of each guide throw
		switch(nGuideIdx + 1)
		{
			case 1:
				_nPos = 0; _nSpn = 2; _nPow = 5; _nDir = 0;
				if(CONST.bSubqcifHandset)
					_nPow = 7;
				break;
				
			case 2: 
				_nPos = 0; _nSpn = 0; _nPow = 6; _nDir = -1;
				break;
				
			case 3: 
				_nPos = 0; _nSpn = 0; _nPow = 3; _nDir = -1;
				break;

			case 4: 
				_nPos = 0; _nSpn = 4; _nPow = 6; _nDir = -3; 
				if(CONST.bSubqcifHandset)
				{	
					_nSpn = 3;
					_nPow = 7; 
				}
				break;
																																				
			case 5: 
				_nPos = 0; _nSpn = -5; _nPow = 6; _nDir = 3; 
				if(CONST.bSubqcifHandset)
					_nPow = 8; 
				break;
			case 6: 
				_nPos = 0; _nSpn = - 5; _nPow = 6; _nDir = 3; 
				if(CONST.bSubqcifHandset)
					_nPow = 8; 
				break;
			case 7: 
				_nPos = 0; _nSpn = - 5; _nPow = 5; _nDir = 3; 
				if(CONST.bSubqcifHandset)
					_nPow = 7; 
				break;
			case 8: 
				_nPos = 2; _nSpn = - 3; _nPow = 6; _nDir = 3; 
				if(CONST.bSubqcifHandset)
				{
					_nPos = -3; _nSpn = 3; _nPow = 7; _nDir = -3; 
				}
				break;
			case 9: 
				_nPos = 0; _nSpn = - 5; _nPow = 6; _nDir = 3; 
				if(CONST.bSubqcifHandset)
					_nPow = 8; 
				break;
			case 10: 
				_nPos = -5; _nSpn = - 4; _nPow = 2; _nDir = 1; 
				if(CONST.bSubqcifHandset)
				{
					_nPos = -3; _nPow = 5; _nDir = 4; 
				}
				break;
			case 11: 
				_nPos = 5; _nSpn = -2; _nPow = 5; _nDir = 6; 
				if(CONST.bSubqcifHandset)
				{
					_nPos = 4; _nSpn = 5; _nPow = 7; _nDir = -2; 
				}
				break;
			case 12:
				_nPos = -6; _nSpn = -3; _nPow = 5; _nDir = -2; 
				if(CONST.bSubqcifHandset)
				{
					_nPos = -1; _nSpn = 2; _nPow = 8; _nDir = 0; 
				}
				break;
			default: break;
		}

		// map the guide's spin and power back to the player's selectable values
		int nPtr;
		// If no value matches, the loop ends past its range: MAX_SPIN + 1 for spin, 10 for power.
		for(nPtr = -CONST.MAX_SPIN; nPtr <= CONST.MAX_SPIN; nPtr++)
			if(LayerGame.translateSpin(nPtr, cPlayer) == _nSpn)
				break;
		_nSpn = nPtr;
		for(nPtr = 0; nPtr < 10; nPtr++)
			if(LayerGame.translatePower(nPtr, cPlayer) == _nPow)
				break;
		_nPow = nPtr;
	
		_bGuide = true;
		setPowGauge();
	}
	
	/**
	 * Turns the gauge back into power 0..10 by integer division and raises the result to at least
	 * 4, e.g. gauge 55 gives 5 and 30 gives 4.
	 */
	public void setSelPow()
	{
		_nPow = (byte)(_nPowGauge * 10 / 100);
		if(_nPow < 4)
			_nPow = 4;
	}
}
