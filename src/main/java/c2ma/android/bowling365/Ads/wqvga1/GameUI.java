/*
 * Drives the player's throw setup in a bowling game: a run of steps that choose start position,
 * spin, power and direction, each shown on screen and swept back and forth until the player
 * confirms it. proc() runs once per frame. It applies any step queued by changeStep through
 * setStep, turns touch drags and taps into key presses, replays held keys and moves the active
 * selector, and it returns false once the run has ended. draw() paints the current step, and each
 * step's painter also repaints the earlier steps' selections over a partly erased background.
 * init() queues the first step and, once only, scales the spin tables and sets the spot origins
 * that the painters and ball-path getters use. For computer or guided throws, setAiThrowData and
 * setGuide overwrite the four selections directly and save the old ones for restoreAi.
 */
package c2ma.android.bowling365.Ads.wqvga1;

public class GameUI
{
	/**
	 * Steps run in this order: the confirm key (53) moves position to spin, spin to power, power
	 * to direction and direction to end, where setStep stops proc by clearing _bRuning.
	 */
	public static final byte STEP_POSITION	= 0;
	public static final byte STEP_SPIN		= 1;
	public static final byte STEP_POWER		= 2;
	public static final byte STEP_DIRECTION	= 3;
	public static final byte STEP_END		= 4;

	public static final byte SPEED_PROC_SPIN	= 0;
	public static final byte SPEED_PROC_POWER	= 0;
	public static final byte SPEED_PROC_DEFAULT	= 0;
	
	/**
	 * Base frame of the arrow animation; drawDownArrow adds the frame counter to it when
	 * animating.
	 */
	public static final byte ARROW_DOWN		= 0;

	/**
	 * Resource and drawing helpers are fetched once from the GlobalManager singleton when the
	 * object is built.
	 */
	private GlobalManager 	_GM					= GlobalManager.getInstance();
	private ResManager 		_cResMgr			= _GM.getResourceManager();
	private Drawer 			_cDrawer			= _GM.getDrawer();

	/**
	 * Set by init; makes setStep(STEP_POSITION) raise _bTotorialShow.
	 */
	private boolean 		_bTotorial;
	/**
	 * While true, the next processed key only dismisses the overlay, and proc returns before any
	 * selector moves.
	 */
	public 	boolean			_bTotorialShow;
	/**
	 * Set when a key is pressed during the position step and cleared on entering the spin step.
	 */
	public 	boolean			bPostionMoved;

	/**
	 * Frame count used for animations and the guide's auto-confirm; proc counts it from 0 to 120
	 * and then wraps, and setStep resets it to 0.
	 */
	private byte 			_nCounter;
	private int 			_nKey;
	/**
	 * Delay length and its running index for checkDelay; proc does its work only on frames where
	 * the index has caught up.
	 */
	private int 			_nDelayTime;
	private int 			_nDelayIdx;

	/**
	 * True only between entering the position step and entering the spin step.
	 */
	public 	boolean			bStepPosition;
	private byte 			_nCurStep;
	/**
	 * Step queued by changeStep and applied at the start of the next working proc frame; -1 means
	 * none is queued.
	 */
	private byte 			_nNexStep;
	/**
	 * Returned by proc; cleared by setEnd or on reaching STEP_END.
	 */
	private boolean 		_bRuning;
	/**
	 * Guide mode: selections are preset, setStep uses no delay and keeps the preset spin and
	 * power, the sweeps stop, and proc confirms each step by itself.
	 */
	private boolean 		_bGuide;

	/**
	 * Selections saved by setAiThrowData and setGuide before they overwrite them, and put back by
	 * restoreAi.
	 */
	private int 			_nOldPos;
	private int 			_nOldPow;
	private int 			_nOldDir;
	private int 			_nOldSpn;
	/**
	 * Power as a percentage from 0 to 100; setPowGauge derives it from _nPow and setSelPow derives
	 * _nPow back from it.
	 */
	private	int 			_nPowGauge;

	/**
	 * The dot sizes and the three spin tables are in units of a spin gauge 34 pixels wide and are
	 * rescaled once in init to the real gauge width.
	 */
	private int 			_largeDotSize = 4;
	/**
	 * Offsets of the large spin dot from the gauge's top centre, one per spin value, indexed by
	 * MAX_SPIN + _nSpn less half the size difference from _aSpinPos2.
	 */
	private int[][]			_aSpinPos1={{-10,15},{-9,14},{-8,13},{-7,12},{-6,11},
						  									{-4,10},{ -2, 9},{-1, 8},{ 0, 8},
															{ 1, 8},{ 2, 9},{ 4,10},
															{ 6,11},{ 7,12},{8,13},{9,14},{10,15}};
	private int 			_smallDotSize = 2;
	/**
	 * Offsets for the first small spin dot, indexed directly by MAX_SPIN + _nSpn.
	 */
	private int[][]			_aSpinPos2={{10,20},{8,20},{6,21},{4,21},{2,22},
						  								 { 0,23},{-2,24},{-3,24},{-5,25},
															{-5,24},{-6,23},{-7,20},
														{-8,18},{-9,16},{-9,14},{-10,12},{-10,10}};
	/**
	 * Offsets for the second small spin dot; on small handsets setSpinPosArray rewrites its end
	 * entries.
	 */
	private int[][]			_aSpinPos3={{10,10},{10,12},{9,14},{9,16},{8,18},{7,20},
						  								    {6,23},{5,24},{5,25},{3,24},
							  															{ 2,24},{ 0,23},
															{-2,22},{-4,21},{-6,21},{-8,20},{-10,20}};

	/**
	 * Aim targets for the direction arrow: 13 entries indexed by _nDir + 6, so _nDir must stay
	 * within -6 to 6. Offsets are measured from _nSpotUpSX and the direction row.
	 */
	private int[][] _aSpotUp = {{-34,  8}, {-28,  7}, {-22,  5}, {-16,  3}, {-11,  2},
															{ -5,  1}, {  0,  0}, {  5,  1}, {  11,  2}, 
															{ 16,  3}, {  22,  5}, {  28,  7}, {  34,  8}};

	/**
	 * Start spots for the hand and ball, indexed by _nPos + 6 for -6 to 6; only the x offset
	 * varies.
	 */
	private int[][] _aSpotDn = {{-73,  0}, {-60,  0}, {-48,  0}, {-36,  0}, {-24,  0},
			{-12,  0}, {  0,  0}, {  12,  0}, {  24,  0}, 
			{ 36,  0}, {  48,  0}, {  60,  0}, {  73,  0}};


	/**
	 * Current selections; procKey and the drag handling keep _nPos within -6 to 6.
	 */
	private int 			_nPos;
	private int 			_nPow;
	private int 			_nSpn;
	private int 			_nDir;
	/**
	 * Origins of the target and start spots, set once in init: x is the canvas half width, and y
	 * is GAME_THROW_START_Y less GAME_DIR_SEL_DY for the target and GAME_THROW_START_Y for the
	 * start.
	 */
	private int 			_nSpotUpSX;
	private int 			_nSpotUpSY;
	private int 			_nSpotDnSX;
	private int 			_nSpotDnSY;

	/**
	 * -1 when no key is tracked, 0 on a fresh press, then counts working frames while the key is
	 * held, for key repeat.
	 */
	private int 			_nKeyPressed;
	/**
	 * Set by keyReleased while a key is tracked; proc drops tracking after handling that frame, so
	 * a press and release within one frame still acts once.
	 */
	private boolean 		_bKeyRelease;

	/**
	 * Set by drawBg and cleared by setStep and redrawAll.
	 */
	private boolean 		_bDrawBg;

	/**
	 * Sweep direction shared by the spin, power and direction selectors; setStep picks the
	 * starting direction for each step.
	 */
	private boolean 		_bIncreaseToPositiveVal;

	/**
	 * Gauge points added or removed per working frame in the power step.
	 */
	private int 			_nPowMovePercent;

	/**
	 * A touch has started in the position step; on release, if _bBallDragged stayed false, proc
	 * treats it as a confirm.
	 */
	private boolean      _bWasTouched = false;
	private boolean      _bBallDragged = false;
	/**
	 * Guards init's in-place scaling, which would compound if it ran again.
	 */
	private boolean      _bGameValsInitialized = false;


	// ##################################################################################
	public GameUI()
	{
		// Small handsets use a different spin dot layout.
		if(CONST.bSubqcifHandset)
		{
			// Runs before init scales the tables, so the replacement values get scaled too.
			setSpinPosArray();
		}
		// With _nPow still 0, this starts the gauge at 0.
		setPowGauge();
	}
	// ##################################################################################
	private void changeStep(byte nNexStep)
	{
		// Only queues the step; setStep applies it on the next proc frame that passes the delay.
		_nNexStep 	= nNexStep;
	}

	// ##################################################################################
	private boolean checkDelay()
	{
		return checkDelay(_nDelayTime);			
	}

	// ##################################################################################
	private boolean checkDelay(int nDelayTime)
	{  
		// Returns true, meaning skip this frame, while the index counts up to the delay, then
		// resets and returns false. With a delay of 1 the work runs every second call; with 0 it
		// runs on every call.
		boolean bRet = false;
		if(_nDelayIdx < nDelayTime)
		{
			++ _nDelayIdx;
			bRet = true;
		}
		else
		{
			_nDelayIdx = 0; 
		}        
		return bRet;
	}  

	// ##################################################################################
	private void drawDownArrow(int nSX, int nSY, boolean bAni)
	{   
		// Animated arrows cycle through the frame table by _nCounter; a still arrow uses frame 1.
		byte nFrame = ARROW_DOWN;
		if(bAni)
		{
			nFrame = (byte)(nFrame + _nCounter % _cResMgr._infoGameArrows.length);
		}
		else
		{
			nFrame = 1;
		}
		int nX, nY;
		// Small handsets draw the whole arrow image at fixed offsets. Otherwise the frame is
		// centred on nSX with its bottom at nSY.
		if(CONST.bSubqcifHandset)
		{
			nX = nSX - 10/2;
			nY = (CONST.bQcifLandscape == true) ? (nSY - 10/2) : (nSY + 10);
			_cDrawer.drawImage(_cResMgr._imgGameArrows, nX, nY, Drawer.LT);
		}
		else
		{
			nX = nSX - (_cResMgr._infoGameArrows[nFrame]._w >> 1);
			nY = nSY - _cResMgr._infoGameArrows[nFrame]._h;
			_cDrawer.drawImagePart(_cResMgr._imgGameArrows, nX, nY, Drawer.LT,
					_cResMgr._infoGameArrows[nFrame]._x,
					_cResMgr._infoGameArrows[nFrame]._y,
					_cResMgr._infoGameArrows[nFrame]._w,
					_cResMgr._infoGameArrows[nFrame]._h);
		}
	}

	// ##################################################################################
	private void drawSelPower()
	{
		// Registers full-screen touch box 1; proc confirms the step when MCanvas.tbox_ref is 1.
		_cDrawer.TBox_RegisterFullScreen(1);

		// Half the size difference between the outer box (piece 1) and the fill (piece 2), used to
		// centre the fill inside the box.
		int nOffsetW = (_cResMgr._infoGameGaugePow[1]._w - _cResMgr._infoGameGaugePow[2]._w) >> 1;
		int nOffsetH = (_cResMgr._infoGameGaugePow[1]._h - _cResMgr._infoGameGaugePow[2]._h) >> 1;
		int nSX, nSY, nDX, nDY, nWidth, nHeight;
		// The fill area is erased only while the power step is active.
		if(_nCurStep == STEP_POWER)
		{   
			eraseBg(_cResMgr._infoGameGaugePow[0]._w + 2, 20 + nOffsetH, 
					_cResMgr._infoGameGaugePow[2]._w, _cResMgr._infoGameGaugePow[2]._h);
		}

		// Earlier selections are repainted first, so the power gauge sits on top of them.
		drawSelPosition(false);
		drawSelSpin();

		// 파워 Title ( 세로로 PoWER 표시 )
		nSX      = _cResMgr._infoGameGaugePow[0]._x;
		nSY      = _cResMgr._infoGameGaugePow[0]._y;
		nWidth   = _cResMgr._infoGameGaugePow[0]._w;
		nHeight  = _cResMgr._infoGameGaugePow[0]._h;

		String sPowerStr = MLangHandler.get(107);

		// The power label from string 107 is drawn one character per line, starting at y 20 and x
		// 3.
		int nFontH = _cDrawer.fontHeight((byte) 1);
		for(int i = 0; i < sPowerStr.length(); ++i)
		{
			_cDrawer.drawString(sPowerStr.substring(i, i+1), 3, 20 + (nFontH * i), 
					(byte) 1, Drawer.LT);
		}

		// 외곽 box draw
		nDX     = nWidth + 2;
		nSX     = _cResMgr._infoGameGaugePow[1]._x;
		nSY     = _cResMgr._infoGameGaugePow[1]._y;
		nWidth  = _cResMgr._infoGameGaugePow[1]._w;
		nHeight = _cResMgr._infoGameGaugePow[1]._h;
		_cDrawer.drawImagePart(_cResMgr._imgGamePower, nDX, 20, Drawer.LT, nSX, nSY, nWidth, nHeight);

		// gauge draw
		nDY     = nHeight - nOffsetH + 20;
		nSX     = _cResMgr._infoGameGaugePow[2]._x;
		nSY     = _cResMgr._infoGameGaugePow[2]._y;
		nWidth  = _cResMgr._infoGameGaugePow[2]._w;
		nHeight = _cResMgr._infoGameGaugePow[2]._h * _nPowGauge / 100;

		nDY -= nHeight;
		_cDrawer.drawImagePart(_cResMgr._imgGamePower, nDX + nOffsetW, nDY, Drawer.LT, nSX, nSY, nWidth, nHeight);
	}

	// ##################################################################################
	private void eraseBg(int nSX, int nSY, int nW, int nH)
	{
		// Repaints a rectangle of background by passing it to drawImagePart2 for each piece drawBg
		// lays down, with the same anchors, so the two methods must change together.
		int nX, nY;

		nY = CONST.GAME_THROW_START_Y;
		_cDrawer.drawImagePart2(_cResMgr._imgGameLaneThrow, MC._cRef._nScreenHalfW, nY, 
				Drawer.HCENTER | Drawer.BOTTOM, nSX, nSY, nW, nH);

		if(CONST.DRAW_TB_FILL)
		{
			nX = MC._cRef._nScreenHalfW;
			nY-= _cResMgr._imgGameLaneThrow.getHeight();
			_cDrawer.drawImagePart2(_cResMgr._imgGameLaneThrow_ads, nX, nY, Drawer.HCENTER | Drawer.BOTTOM, nSX, nSY, nW, nH);
			nY = CONST.GAME_THROW_START_Y;
			_cDrawer.drawImagePart2(_cResMgr._imgGameBG_BOTTOM, nX, nY, Drawer.HCENTER | Drawer.TOP, nSX, nSY, nW, nH);
		}
		if(CONST.DRAW_LR_FILL)
		{
			nY = CONST.GAME_THROW_START_Y;
			nX = MC._cRef._nScreenHalfW - (_cResMgr._imgGameLaneThrow.getWidth() >> 1);
			_cDrawer.drawImagePart2(_cResMgr._imgGameBG_LEFT, nX, nY, Drawer.RIGHT | Drawer.BOTTOM, nSX, nSY, nW, nH);
			nX = MC._cRef._nScreenHalfW + (_cResMgr._imgGameLaneThrow.getWidth() >> 1);
			_cDrawer.drawImagePart2(_cResMgr._imgGameBG_RIGHT, nX, nY, Drawer.LEFT | Drawer.BOTTOM, nSX, nSY, nW, nH);
		}
	}

	// ##################################################################################
	private boolean procKey(int nKey)
	{
		// While the tutorial overlay is up, any key only closes it, shows the turn, restarts the
		// counter and asks for a full redraw.
		if(_bTotorialShow)
		{
			_bTotorialShow = false;
			LayerGame._cRef.showTurn();
			_nCounter=0;
			redrawAll();

			return true;
		}
		// Only the position step reacts to keys other than 53; in every other step, 53 confirms
		// and queues the next step.
		switch(_nCurStep)
		{
		case STEP_POSITION:
		{

			switch(nKey)
			{
			case 52: // '4' moves left
				if(_nPos > -6) _nPos--;
				break;

			case 53: // '5' confirms
				changeStep(GameUI.STEP_SPIN); 
				break;

			case 54: // '6' moves right
				if(_nPos < 6) _nPos++;
				break;

			default:
				break;
			}
		}
		break;
		case STEP_DIRECTION:
			if(nKey == 53)
			{
				changeStep(GameUI.STEP_END);
			}
			break;
		case STEP_POWER:
			if(nKey == 53)
			{
				changeStep(GameUI.STEP_DIRECTION);
			}
			break;
		case STEP_SPIN:
			if(nKey == 53)
			{
				changeStep(GameUI.STEP_POWER);
			}
			break;
		}
		return true;
	}

	// ##################################################################################
	private void setDelay(int nTime)
	{
		_nDelayTime = nTime;
	}

	// ##################################################################################
	private void setPowGauge()
	{
		// Maps power from 0 to 10 onto a percentage: _nPow 7 gives 70.
		_nPowGauge = _nPow * 100 / 10;
	}

	// ##################################################################################
	private void setSpinPosArray()
	{
		// 큰 점 array 변경
		_aSpinPos1=null;
		// Replaces the whole large-dot table, while the small-dot tables are patched in place at
		// entries 0, 1, 15 and 16.
		_aSpinPos1 = new int[][] { 
				{-8,6},{-8,5},{-7,4},{-6,3},{-4,2},{-2,1},{-1,0},{0,0},{1,0},{2,1},{4,2},{6,3},{7,4},{8,5},{8,6}};

		// 작은 점 array 중 좌측은 오른쪽 방향으로, 우측은 왼쪽 방향으로 변경
		_aSpinPos2[0][0] = 10;
		_aSpinPos2[0][1] = -5;
		_aSpinPos2[1][0] = 10;
		_aSpinPos2[1][1] = -4;
		_aSpinPos2[15][0] = -4;
		_aSpinPos2[15][1] = -10;
		_aSpinPos2[16][0] = -5;
		_aSpinPos2[16][1] = -10;

		// 작은 점 array 중 좌측 처음 2개는 일반적인 원 모양과 같이 변경
		_aSpinPos3[0][0] = 5;
		_aSpinPos3[0][1] = -10;
		_aSpinPos3[1][0] = 4;
		_aSpinPos3[1][1] = -10;
		_aSpinPos3[15][0] = -10;
		_aSpinPos3[15][1] = -4;
		_aSpinPos3[16][0] = -10;
		_aSpinPos3[16][1] = -5;
	}
	// ##################################################################################
	private void setStep(byte nStep)
	{
		// Enters a step: sets that step's start values and sweep direction, picks the frame delay,
		// then clears the pending step, the counter and the key state.
		int nSpeed = 0;
		switch(nStep)
		{  

		case STEP_POSITION:
			if(_bTotorial)
			{
				this._bTotorialShow = true;
			}
			bStepPosition = true;
			break;
		case STEP_SPIN:
			// Spin and power restart from 0 unless guide mode has preset them.
			if(_bGuide==false)
			{
				_nSpn 	  = 0;
			}
			bStepPosition = false;
			bPostionMoved = false;
			_bIncreaseToPositiveVal = false;
			break;
		case STEP_POWER:
			if(_bGuide==false)
			{
				_nPow = 0;
			}
			setPowGauge();
			_bIncreaseToPositiveVal = true;
			break;
		case STEP_DIRECTION:
			// Converts the final gauge to _nPow and slows the direction sweep only for the weakest
			// throw: _nPow 4 gives (10-4)/6 = 1, a one-frame delay, while 5 to 10 give 0.
			setSelPow();
			nSpeed = (10 - _nPow)/6 ;
			_bIncreaseToPositiveVal = false;
			break;

		case STEP_END:
			// Stops proc, which returns false from this point on.
			_bRuning = false;
			break;
		}

		// Guide mode never delays, so its auto-confirm timing depends only on _nCounter.
		if(_bGuide)
		{
			setDelay(0);
		}
		else
		{
			setDelay(nSpeed);
		}

		// Key tracking is reset, so a key held across a step change does not repeat into the new
		// step.
		_nCurStep	= nStep;
		_nNexStep   = -1;
		_nCounter   = 0;
		_nKeyPressed= -1;
		_bKeyRelease= false;
		_bDrawBg	  = false;
	}

	// ##################################################################################
	public void draw()
	{
		// Touch boxes are reset, then the current step's painter runs; STEP_END reuses the
		// direction painter with a still arrow.
		MCanvas.TBox_InitAll();
		switch(_nCurStep)
		{
		case STEP_POSITION: drawSelPosition(true); break;
		case STEP_SPIN    : drawSelSpin();         break; 
		case STEP_POWER	  : drawSelPower();        break;
		case STEP_DIRECTION:
		case STEP_END     : drawSelDirection();    break;
		}

	}

	// ##################################################################################
	public void drawBg()
	{
		int nX, nY;

		// Clears to black, then centres the lane image horizontally with its bottom on
		// GAME_THROW_START_Y.
		_cDrawer.eraseGameScreen(0x000000);

		nX  = MC._cRef._nScreenHalfW;
		nY= CONST.GAME_THROW_START_Y;

		//default. center for GameScreenSize.
		_cDrawer.drawImage(_cResMgr._imgGameLaneThrow, nX, nY, Drawer.HCENTER | Drawer.BOTTOM);

		// Optional fills: the ads strip above the lane and the bottom image below it, then left
		// and right images flush with the lane's edges.
		if(CONST.DRAW_TB_FILL)
		{
			nY-=_cResMgr._imgGameLaneThrow.getHeight();
			_cDrawer.drawImage(_cResMgr._imgGameLaneThrow_ads, nX, nY, Drawer.HCENTER | Drawer.BOTTOM);
			nY = CONST.GAME_THROW_START_Y;
			_cDrawer.drawImage(_cResMgr._imgGameBG_BOTTOM, nX, nY, Drawer.HCENTER | Drawer.TOP);
		}
		if(CONST.DRAW_LR_FILL) // Fill to left and right
		{
			//Draw to Left
			nY = CONST.GAME_THROW_START_Y;
			nX = MC._cRef._nScreenHalfW - (_cResMgr._imgGameLaneThrow.getWidth() >> 1);
			_cDrawer.drawImage(_cResMgr._imgGameBG_LEFT, nX, nY, Drawer.RIGHT | Drawer.BOTTOM);

			//Draw to Right
			nX = MC._cRef._nScreenHalfW + (_cResMgr._imgGameLaneThrow.getWidth() >> 1);
			_cDrawer.drawImage(_cResMgr._imgGameBG_RIGHT, nX, nY, Drawer.LEFT | Drawer.BOTTOM);
		}
		_bDrawBg = true;
	}

	// ##################################################################################
	public void drawSelDirection()
	{
		_cDrawer.TBox_RegisterFullScreen(1);

		int nW = _aSpotUp[12][0] << 1;
		// The scaled y offset of the outermost target spot, the deepest point of the target arc.
		int nH = CONST.recalcGameVal(_aSpotUp[0][1]);
		int nSY;

		// Small handsets shift the erased band 32 pixels down.
		int nYOffset = (CONST.bSubqcifHandset) ? 32 : 0;
		// The target row: GAME_THROW_START_Y less the scaled GAME_DIR_SEL_DY.
		nSY = CONST.GAME_THROW_START_Y - CONST.recalcGameVal(CONST.GAME_DIR_SEL_DY);
		// During the direction step, the band from just above the arrow to the bottom of the
		// target arc is erased across the full width.
		if(_nCurStep == STEP_DIRECTION)
		{
			eraseBg(0, nYOffset + (nSY - _cResMgr._infoGameArrows[0]._h - 10), _cDrawer.getCanvasW(),
					nH + _cResMgr._infoGameArrows[0]._h + 10);
		}
		drawSelPosition(false);
		drawSelSpin();
		drawSelPower();
		// The arrow points at the _aSpotUp entry for _nDir and is animated only in the direction
		// step; at STEP_END it stays on frame 1.
		drawDownArrow(_nSpotUpSX + CONST.recalcGameVal(_aSpotUp[_nDir + 7 - 1][0]), 
				CONST.recalcGameVal(_aSpotUp[_nDir + 7 - 1][1]) + nSY, _nCurStep == STEP_DIRECTION);
	}

	// ##################################################################################
	public void drawSelPosition(boolean bErasable)
	{
		// The hand's x comes from the scaled start spot for _nPos; its y is the canvas bottom,
		// since _aSpotDn has no y offsets.
		int nSX = _nSpotDnSX + CONST.recalcGameVal(_aSpotDn[_nPos + 7 - 1][0]);
		int nSY = _cDrawer.getCanvasH() + _aSpotDn[_nPos + 7 - 1][1];

		// Clear the hand row before redrawing it.
		if(_nCurStep == STEP_POSITION)
		{
			// Erases the full-width row the hand occupies, only in the position step.
			eraseBg(0, nSY - _cResMgr._imgGameHand.getHeight(), _GM.getDrawer().getCanvasW(), _cResMgr._imgGameHand.getHeight());
		}
		// Only draw() passes true, during the position step; the later painters pass false and get
		// only the tutorial overlay, if it is up.
		if(bErasable)
		{
			int nDX = nSX - (_cResMgr._imgGameHand.getWidth() >> 1);
			int nDY = nSY - _cResMgr._imgGameHand.getHeight();
			_cDrawer.drawImage(_cResMgr._imgGameHand, nDX, nDY, Drawer.LT);
		}
		if(_bTotorialShow)
		{
			int nSW, nSH, nDX, nDY;
			// The arrows image has two halves: the left half is drawn left of the hand and the
			// right half right of it. Each shows for 12 of every 24 counter frames, and both are
			// pulled 20 pixels toward the hand.
			nSW = _cResMgr._imgGameLeftRightArrows.getWidth()  >> 1;
			nSH = _cResMgr._imgGameLeftRightArrows.getHeight();
			nDX = nSX - (_cResMgr._imgGameHand.getWidth() >> 1) - nSW - 5;
			nDY = nSY - (_cResMgr._imgGameHand.getHeight() >> 1) - nSH;
			int fONT_WIDTH = 20;

			nDX += (fONT_WIDTH);
			// Alternate between the left and right arrow
			if(_nCounter%24 < 12)
			{
				_cDrawer.drawImagePart(_cResMgr._imgGameLeftRightArrows, nDX, nDY, Drawer.LT,
						0, 0, nSW, nSH);
			}
			else
			{
				nSW = _cResMgr._imgGameLeftRightArrows.getWidth() >> 1;
				nSH = _cResMgr._imgGameLeftRightArrows.getHeight();
				nDX = nSX + (_cResMgr._imgGameHand.getWidth() >> 1) + 5;
				nDY = nSY - (_cResMgr._imgGameHand.getHeight() >> 1) - nSH;
				_cDrawer.drawImagePart(_cResMgr._imgGameLeftRightArrows, nDX-fONT_WIDTH, nDY, Drawer.LT,
						nSW, 0, nSW, nSH);
			}

			// String 216 is the overlay text, drawn in a centred band by drawTutorialTexts.
			String str = MLangHandler.get(216);
			drawTutorialTexts(str);
		}  
	}

	// ##################################################################################
	public void drawSelSpin()
	{
		int nSX, nSY, nDX, nDY;
		_cDrawer.TBox_RegisterFullScreen(1);

		// The spin gauge is centred over the chosen start spot, with its top one gauge height
		// above the throw line.
		nSX = _nSpotDnSX + CONST.recalcGameVal(_aSpotDn[_nPos + 7 - 1][0]);
		nSY = CONST.GAME_THROW_START_Y - _cResMgr._imgGameSpin.getHeight();

		// Clear the spin gauge area before redrawing it.
		if(_nCurStep == STEP_SPIN)
		{
			// Erases a 34 by 34 box centred on the gauge, only in the spin step.
			eraseBg(nSX - 17, nSY, 34, 34);
		}

		drawSelPosition(false);


		//======================================================
		// 스핀 타이틀 표시
		//======================================================
		int nPX  = _cResMgr._infoGameGaugeSpn[0]._x;
		int nPY  = _cResMgr._infoGameGaugeSpn[0]._y;
		int nSW	 = _cResMgr._infoGameGaugeSpn[0]._w;
		int nSH  = _cResMgr._infoGameGaugeSpn[0]._h;

		// String 108 is drawn centred just above the gauge.
		String sSpinStr = MLangHandler.get(108);

		nDX = nSX;
		nDY = nSY -1;

		_cDrawer.drawString(sSpinStr, nDX, nDY, (byte) 1, Drawer.HCENTER | Drawer.BOTTOM);
		//======================================================


		//======================================================
		// 스핀 외곽 그림 표시
		//======================================================
		nPX      = _cResMgr._infoGameGaugeSpn[1]._x;
		nPY      = _cResMgr._infoGameGaugeSpn[1]._y;
		int nSW2 = _cResMgr._infoGameGaugeSpn[1]._w;
		int nSH2 = _cResMgr._infoGameGaugeSpn[1]._h;

		// The outline (piece 1) is centred on nSX.
		nDX = nSX - (nSW2 >> 1);
		nDY = nSY;

		_cDrawer.drawImagePart(_cResMgr._imgGameSpin, nDX, nDY, Drawer.LT,
				nPX, nPY, nSW2, nSH2);

		//======================================================
		// 스핀 360도 돌면서 드래그 되는 점 표시 
		//======================================================
		// 큰점
		int nSpin1Idx = CONST.MAX_SPIN + _nSpn - ((_aSpinPos2.length - _aSpinPos1.length) >> 1);
		nDX = nSX + _aSpinPos1[nSpin1Idx][0];
		nDY = nSY + _aSpinPos1[nSpin1Idx][1];
		nSW = _largeDotSize;
		nSH = _largeDotSize;
		// Each dot is a filled black square centred on its point.
		_cDrawer.fillRect(nDX - (nSW >> 1), nDY - (nSH >> 1), nSW, nSH, 0x000000);

		// 작은점1
		nDX = nSX + _aSpinPos2[CONST.MAX_SPIN + _nSpn][0];
		nDY = nSY + _aSpinPos2[CONST.MAX_SPIN + _nSpn][1];
		nSW = _smallDotSize;
		nSH = _smallDotSize;
		_cDrawer.fillRect(nDX - (nSW >> 1), nDY - (nSH >> 1), nSW, nSH, 0x000000);

		// 작은점2
		nDX = nSX + _aSpinPos3[CONST.MAX_SPIN + _nSpn][0];
		nDY = nSY + _aSpinPos3[CONST.MAX_SPIN + _nSpn][1];
		nSW = _smallDotSize;
		nSH = _smallDotSize;
		_cDrawer.fillRect(nDX - (nSW >> 1), nDY - (nSH >> 1), nSW, nSH, 0x000000);
	}

	// ##################################################################################
	public void drawTutorialTexts(String sText)
	{
		// The leading for font 1 is set to 4 while measuring and drawing, then restored.
		int nLead = _cDrawer.getLeading((byte) 1);
		_cDrawer.setLeading((byte) 1, 4);

		int nFONT_H = _cDrawer.fontHeight((byte) 1);
		// The band is the wrapped text height plus one font height of margin above and below,
		// centred on the canvas's vertical middle. Text wraps to the canvas width less 15 pixels
		// on each side.
		int nBoxH   = nFONT_H * 2 + _cDrawer.getStringHeight(sText, 15, _cDrawer.getCanvasH(), 
				_cDrawer.getCanvasW() - 30, _cDrawer.getCanvasH(), 
				(byte) 1, Drawer.LT);
		int nBoxY   = _cDrawer.getCanvasHH() - (nBoxH >> 1);

		// The band is framed by white and grey lines, two above and two below the black box.
		_cDrawer.fillRect(0, nBoxY - 2, _cDrawer.getCanvasW(),     1, 0xFFFFFF);
		_cDrawer.fillRect(0, nBoxY - 1, _cDrawer.getCanvasW(),     1, 0x969696);
		_cDrawer.fillRect(0, nBoxY,		_cDrawer.getCanvasW(), nBoxH, 0x000000);
		_cDrawer.fillRect(0, nBoxY + nBoxH - 1,	_cDrawer.getCanvasW(),     1, 0x969696);
		_cDrawer.fillRect(0, nBoxY + nBoxH,		_cDrawer.getCanvasW(),     1, 0xFFFFFF);

		_cDrawer.drawString(sText, 15, nBoxY + nFONT_H, 
				_cDrawer.getCanvasW() - 30, _cDrawer.getCanvasH(), 
				(byte) 1, Drawer.LT);		     
		_cDrawer.setLeading((byte) 1, nLead);	     
	}

	// ##################################################################################
	public int getBallSX(int nPren)
	{
		// Start point of the ball for position nPren: the start spot origin plus the _aSpotDn
		// offset.
		return _nSpotDnSX +
		_aSpotDn[nPren + 7-1][0];
	}

	// ##################################################################################
	public int getBallSY(int nPren)
	{
		return _nSpotDnSY +
		_aSpotDn[nPren + 7-1][1];
	}

	// ##################################################################################
	public int getBallTX(int nPren, int nD)
	{
		int nDX = _nSpotUpSX +
		_aSpotUp[nD + 7-1][0];

		int nDY = _nSpotUpSY +
		_aSpotUp[nD + 7-1][1];

		int nSX = getBallSX(nPren);
		int nSY = getBallSY(nPren);

		// The far row is GAME_THROW_TOT_H above the throw line; getBallTY returns the same row.
		int nTY = CONST.GAME_THROW_START_Y - CONST.GAME_THROW_TOT_H;
		// The x where the line from the start (nSX,nSY) through the target (nDX,nDY) meets that
		// row, found by similar triangles with integer division. Start (100,300), target (110,200)
		// and nTY 100 give 110 - (100 * -10) / 100 = 120. The two points must lie on different
		// rows.
		return nDX - (((nDY - nTY) * (nSX - nDX)) / (nSY - nDY));
	}

	// ##################################################################################
	public int getBallTY(int nPren, int nD)
	{
		return (CONST.GAME_THROW_START_Y - CONST.GAME_THROW_TOT_H);
	}

	// ##################################################################################
	public int getSelDir()
	{
		return _nDir;
	}

	// ##################################################################################
	public int getSelPos()
	{
		return _nPos;
	}

	// ##################################################################################
	public int getSelPow()
	{
		// Recomputes _nPow from the gauge, overwriting any preset. A preset 7 round-trips through
		// gauge 70 back to 7, but anything below 4 comes back as 4.
		setSelPow();
		return _nPow;
	}

	// ##################################################################################
	public int getSelSpn()
	{
		return _nSpn;
	}

	// ##################################################################################
	public void init(boolean bTutorial)
	{
		// Every throw starts from the centre with zero power, direction and spin.
		_nPos = 0;
		_nPow = 0;
		_nDir = 0;
		_nSpn = 0;

		// The power sweep moves 15 gauge points per frame by default. In debug builds the app
		// property POWER_MOV_SPEED scales this as a percentage: "200" gives 30, a missing property
		// leaves 15, and a non-numeric one throws NumberFormatException.
		_nPowMovePercent = 15;
		if(_GM.isDebug())
		{
			String sVel = MC.getCanvasMidlet().getAppProperty("POWER_MOV_SPEED");
			int nPercent = (sVel == null) ? 100 : Integer.parseInt(sVel);
			_nPowMovePercent = _nPowMovePercent * nPercent / 100;
		}
		setPowGauge();

		_bTotorial      = bTutorial;
		_bTotorialShow  = false;
		_bGuide 		= false;
		_bRuning  		= true;

		// Runs once per object because the tables are scaled in place. With a gauge 51 pixels
		// wide, an offset of 15 becomes 15*51/34 = 22 after truncation.
		if(_bGameValsInitialized == false)
		{
			//비율로 변경 _cResMgr._infoGameGaugeSpn의 peice값을 이용한다.
			for(int i = 0; i < _aSpinPos1.length; i++)
			{
				for(int j = 0; j < 2; j ++)
				{
					_aSpinPos1[i][j] = _aSpinPos1[i][j] * _cResMgr._infoGameGaugeSpn[1]._w / 34;
				}
			}
			for(int i = 0; i < _aSpinPos2.length; i++)
			{
				for(int j = 0; j < 2; j ++)
				{
					_aSpinPos2[i][j] = _aSpinPos2[i][j] * _cResMgr._infoGameGaugeSpn[1]._w / 34;
				}
			}
			for(int i = 0; i < _aSpinPos3.length; i++)
			{
				for(int j = 0; j < 2; j ++)
				{
					_aSpinPos3[i][j] = _aSpinPos3[i][j] * _cResMgr._infoGameGaugeSpn[1]._w / 34;
				}
			}
			_largeDotSize = _largeDotSize * _cResMgr._infoGameGaugeSpn[1]._w / 34;
			_smallDotSize = _smallDotSize * _cResMgr._infoGameGaugeSpn[1]._w / 34;

			_nSpotUpSX = _GM.getDrawer().getCanvasHW();
			_nSpotUpSY = CONST.GAME_THROW_START_Y - CONST.GAME_DIR_SEL_DY;

			_nSpotDnSX = _GM.getDrawer().getCanvasHW();
			_nSpotDnSY = CONST.GAME_THROW_START_Y;

			_bGameValsInitialized = true;
		}

		// The first step is only queued; proc applies it.
		changeStep(GameUI.STEP_POSITION);
	}

	// ##################################################################################
	public boolean keyPressed(int nKey)
	{
		// A press in the position step marks the position as moved.
		if(_nCurStep == GameUI.STEP_POSITION)
		{
			bPostionMoved = true;
		}
		// 0 makes the next working proc frame call procKey for this key.
		_nKeyPressed= 0;
		_nKey       = nKey;
		return true;
	}

	// ##################################################################################
	public boolean keyReleased(int nKey)
	{
		// A release with no tracked key is ignored; the method always returns false.
		if(_nKeyPressed != -1)
		{
			_bKeyRelease = true;
		}
		return false;
	}

	// ##################################################################################
	public boolean proc()
	{
		// Nothing happens on delay frames or after the run ends. The queued step is applied first,
		// so a confirm takes effect one working frame after it is read.
		if(_bRuning && !checkDelay())
		{
			if(_nNexStep != -1)
			{
				setStep(_nNexStep);
			}

			// Touch process *****************************************************************
			if(_nCurStep == STEP_POSITION)
			{
				if(MCanvas.dragged == true)
				{
					// Drags that start inside the bottom menu bar are ignored.
					if(MCanvas.dragStartY < _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT)
					{
						_bWasTouched = true;
						// The position moves one spot per recalcGameVal(12) pixels of drag.
						// dragStartX advances by the distance used, so the remainder carries into
						// the next frame: with 12 pixels per spot, a 30-pixel drag moves 2 spots
						// and leaves 6. Java division truncates toward zero, so -30 gives -2.
						int nC = CONST.recalcGameVal(12);
						int    nDD = MCanvas.getDragX()/nC;
						if(nDD > 0)
						{
							_nPos += nDD;
							if(_nPos > 6) _nPos = 6;
							MCanvas.dragStartX += nDD*nC;
							_bBallDragged = true;
							CONST.bRedraw = true;
						}
						if(nDD < 0)
						{
							_nPos += nDD;
							if(_nPos < -6) _nPos = -6;
							MCanvas.dragStartX += nDD*nC;
							_bBallDragged = true;
							CONST.bRedraw = true;
						}
					}
				}
				else
				{
					if(_bWasTouched) // Touched but not dragged for a while
					{
						if(!_bBallDragged) // Ball has not been moved at all, so fake center key press
						{
							keyPressed(53);
							keyReleased(53);
						}
						_bBallDragged = false;
						_bWasTouched = false;
					}
				}
			}
			else if(MCanvas.tbox_ref == 1)
			{
				// Outside the position step, touch box 1 confirms the step as key 53.
				keyPressed(53);
				keyReleased(53);
			}

			if(_nKeyPressed != -1)
			{
				// Key repeat starts after a few frames
				if(_nKeyPressed == 0 || _nKeyPressed > 5)
				{
					procKey(_nKey);
				}
				// procKey runs on the press frame, then again on every frame once the counter
				// passes 5; tracking ends after the frame that sees the release.
				++ _nKeyPressed;

				if(_bKeyRelease)
				{
					_nKeyPressed = -1;
					_bKeyRelease = false;
				}
			}

			++_nCounter;
			if(_nCounter > 120)
			{
				_nCounter = 0;
			}
			// While the tutorial is up, the sweeps and the guide confirm wait.
			if(_bTotorialShow)
			{
				return _bRuning;
			}
			if(_bGuide)
			{            
				// Guide mode confirms once more than 10 frames have passed since the step began,
				// because setStep resets the counter.
				if(_nCounter > 10)
				{
					procKey(53);
				}
			}
			else
			{
				switch(_nCurStep)
				{
				case STEP_DIRECTION:
					// Bounces between -6 and 6: stepping from 6 to 7 folds back to 5 and reverses,
					// so each end shows for one frame and _nDir stays inside the 13 _aSpotUp
					// entries.
					if(_bIncreaseToPositiveVal)
					{
						++_nDir;
						if(_nDir >= 7)
						{
							_nDir -= 2;
							_bIncreaseToPositiveVal = false;
						}
					}
					else
					{
						--_nDir;
						if(_nDir <= -7)
						{
							_nDir += 2;
							_bIncreaseToPositiveVal = true;
						}
					}
					break;
				case STEP_SPIN:
					// Same bounce as direction, giving -(MAX_SPIN-1)..MAX_SPIN-1. The spin arrays
					// are indexed with MAX_SPIN + _nSpn, so each needs at least 2*MAX_SPIN
					// entries. The small-handset _aSpinPos1 has 15 entries and is indexed one
					// lower; the others have 17.
					if(_bIncreaseToPositiveVal)
					{
						++_nSpn;
						if(_nSpn >= CONST.MAX_SPIN)
						{
							_nSpn -= 2;
							_bIncreaseToPositiveVal = false;
						}
					}
					else
					{
						--_nSpn;
						if(_nSpn <= -CONST.MAX_SPIN)
						{
							_nSpn += 2;
							_bIncreaseToPositiveVal = true;
						}
					}
					break;
				case STEP_POWER:         
					// The gauge moves by _nPowMovePercent, is clamped at 100 and 0, and reverses
					// there. With 15 it goes 0, 15 up to 90, then 105 clamps to 100, then 85 down
					// to 10, then -5 clamps to 0.
					if(_bIncreaseToPositiveVal)
					{            
						if(_nPowGauge < 100)
						{
							_nPowGauge += _nPowMovePercent;
						}
						if(_nPowGauge >= 100)
						{
							_nPowGauge = 100;
							_bIncreaseToPositiveVal = false; 
						}
					}
					else
					{            
						if(_nPowGauge > 0)
						{
							_nPowGauge -= _nPowMovePercent; 
						}
						if(_nPowGauge <= 0)
						{ 
							_nPowGauge = 0;
							_bIncreaseToPositiveVal = true;
						}
					}
					break;
				}
			}
		}
		return _bRuning;
	}


	// ##################################################################################
	public void redrawAll()
	{
		_bDrawBg = false;
	}

	public void restoreAi()
	{
		// Puts back the selections saved by the last setAiThrowData or setGuide and resyncs the
		// gauge.
		_nPos = _nOldPos;
		_nPow = _nOldPow;
		_nDir = _nOldDir;
		_nSpn = _nOldSpn;
		setPowGauge();
	}

	public void setAiThrowData( GamePlayer cThrower, short nCurPinsStatus, int nGameLevel, boolean bGuide )
	{
		int nRandAdd;
		boolean bForceSiege = false;

		// Saves the player's selections for restoreAi before overwriting them.
		_nOldPos = _nPos;
		_nOldPow = _nPow;
		_nOldDir = _nDir;
		_nOldSpn = _nSpn;

		// Guide mode keeps the UI running and lets proc confirm each step on its own; otherwise
		// proc stops at once and the values are used directly.
		if(bGuide)
		{
			_bGuide = bGuide;
		}
		else
		{
			setEnd();
		}

		// bForceSiege picks between the level presets (false) and the pin-aiming branch (true). A
		// rack equal to _GM.setPinsStatus(true) takes the presets. Otherwise, in frame 9 the
		// choice depends on the throw number and frame 9's fallen-pin count, and in other frames
		// the aiming branch is taken only on throw 1.
		if( nCurPinsStatus == _GM.setPinsStatus(true) )
		{
			bForceSiege = false;
		}
		else
		{
			if( cThrower.getFrame() == 9 )
			{
				if( cThrower.getThrow() == 1 )
				{
					if( cThrower.getFallenPinCount(9, 0) != 10 )
					{
						bForceSiege = true;
					}
					else
					{
						bForceSiege = false;
					}
				}
				else if( cThrower.getThrow() == 2)
				{
					if( cThrower.getFallenPinCount(9, 0) == 10 )
					{
						bForceSiege = true;
					}
					else
					{
						bForceSiege = false;
					}
				}
				else
				{
					bForceSiege = false;
				}
			}
			else
			{
				if( cThrower.getThrow() == 1 )
				{
					bForceSiege = true;
				}
				else
				{
					bForceSiege = false;
				}
			}
		}

		if( bForceSiege == false ) // 스트라이크 있으면 힘으로 처리
		{
			// Presets by level: below 5, 5 to 8, and 9 and above, with small-handset variants.
			if( nGameLevel < 5 )
			{
				_nPow = 7;
				_nPos = 0;
				_nDir = 0;
				_nSpn = 0;
			}
			else if( nGameLevel < 9 )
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
		else // 스트라이크 아니면 방향으로 처리
		{
			// The two pin groups counted as side 0 and side 1.
			int[][] nPinCounts = { { 1, 3, 6, 7 }, { 2, 5, 8, 9 } };
			// Aiming starts from power 7 and no spin. The cases below are tried in order: pin 0
			// standing, then pin 4, then side 0 outnumbering side 1, then pin 9, then pin 5, and
			// otherwise a default.
			_nPow = 7;
			_nSpn = 0;

			// 양쪽 전투력 측정
			int     nSide[]  = { 0, 0 };
			short   nCurRemainPin = nCurPinsStatus;

			// Counts the standing pins of each group through CONST.isTrue on the pin status.
			for( int nS = 0; nS < 2; ++nS )
			{
				for( int i = 0; i <4; ++i)
				{
					if( CONST.isTrue(nCurRemainPin, nPinCounts[nS][i] ) == true )
					{
						++nSide[nS];
					}
				}
			}
			// 중앙에 있으면 힘으로 미들을 노린다.
			if( CONST.isTrue(nCurRemainPin, 0x00) == true )
			{
				// 우측에 더 강하게 남아있는 경우
				if( nSide[0] > nSide[1] )
				{
					if( CONST.isTrue(nCurPinsStatus, 0x06 ) == true || 
							CONST.isTrue(nCurPinsStatus, 0x03 ) == true )
					{
						if( CONST.isTrue(nCurPinsStatus, 0x06) == true )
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
				// 왼쪽에 더 강하게 남아있는 경우
				else if( nSide[0] < nSide[1] )
				{
					if( CONST.isTrue(nCurPinsStatus, 0x09) == true || 
							CONST.isTrue(nCurPinsStatus, 0x05) ==true)
					{
						if( CONST.isTrue(nCurPinsStatus, 0x09) == true)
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
					// An even split with pin 0 standing uses power 14, which the final clamp
					// always brings to 9, since the random adjustment is never below -2.
					_nPow = 14;
					_nPos = 0;
					_nDir = 1;
					_nSpn = -4;
				}
			}
			else if( CONST.isTrue(nCurPinsStatus, 0x04) == true )	
			{
				if( CONST.isTrue(nCurPinsStatus, 0x09) == true )
				{
					_nPow = 8;
					_nPos = 1;
					_nDir = -1;
					_nSpn = 3;
				}
				else if( CONST.isTrue(nCurPinsStatus, 0x06) == true )
				{
					_nPow = 8;
					_nPos = -1;
					_nDir = 2;
					_nSpn = -6;
				}
				else
				{
					if( nSide[0] > nSide[1] )
					{
						_nPos = 2;
						_nDir = 1;
						_nSpn = 0;
					}
					else if( nSide[0] < nSide[1] )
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
			else if( nSide[0] > nSide[1] )
			{
				if( CONST.isTrue(nCurPinsStatus, 0x06) == true )
				{
					if( CONST.isTrue(nCurPinsStatus, 0x03) == true )
					{
						if(	CONST.isTrue(nCurPinsStatus, 0x01) == true || CONST.isTrue(nCurPinsStatus, 0x07) == true)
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
						if(	CONST.isTrue(nCurPinsStatus, 0x01) == true || CONST.isTrue(nCurPinsStatus, 0x07) == true)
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
				else if( CONST.isTrue(nCurPinsStatus, 0x03) == true)
				{
					if(	CONST.isTrue(nCurPinsStatus, 0x01) == true || CONST.isTrue(nCurPinsStatus, 0x07) == true)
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
			else if( CONST.isTrue(nCurPinsStatus, 0x09) == true )
			{
				if( CONST.isTrue(nCurPinsStatus, 0x05) == true )
				{
					if(	CONST.isTrue(nCurPinsStatus, 0x02) == true || CONST.isTrue(nCurPinsStatus, 0x08) == true)
					{
						if( CONST.isTrue(nCurPinsStatus, 0x08) == false )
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
					if(	CONST.isTrue(nCurPinsStatus, 0x02) == true || CONST.isTrue(nCurPinsStatus, 0x08) == true)
					{
						if( CONST.isTrue(nCurPinsStatus, 0x08) == false )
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
			else  if( CONST.isTrue(nCurPinsStatus, 0x05) == true )
			{
				if(	CONST.isTrue(nCurPinsStatus, 0x02) == true || CONST.isTrue(nCurPinsStatus, 0x08) == true)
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

		// Score window per level: the AI counts as behind below nCurW * nLB points and as ahead at
		// nCurW * nRB or more; levels above 12 use 19 and 30.
		int nLB, nRB, nCurW, nDirAdj;
		nCurW = cThrower.getFrame();
		if( nGameLevel <=  4 )
		{
			nLB = 6;
			nRB = 11;
		}
		else if( nGameLevel <=  8 )
		{
			nLB = 11;
			nRB = 17;
		}
		else if( nGameLevel <=  12 )
		{
			nLB = 18;
			nRB = 21;
		}
		else if( nGameLevel <=  12 )
		{
			nLB = 19;
			nRB = 27;
		}
		else
		{
			nLB = 19;
			nRB = 30;
		}

		// Take the latest finished frame score
		int nFrame, nFrameF = 0;
		// nFrame stops at the first frame with score -1, or at nCurW.
		for( nFrame = 0; nFrame < nCurW; ++nFrame )
		{
			if( cThrower.getScore(nFrame) == -1 )
			{
				break;
			}
			nFrameF = (cThrower.getScore(nFrame));
		}

		// Unscored frames are credited: 60 points when two or more before nCurW are open, 30 when
		// one is. Example: nCurW 5, level 3 (window 30 to 55), scores known through frame 3 at 20
		// gives 20 + 30 = 50, inside the window, so the level is unchanged.
		if( nCurW > 1 )
		{
			// 전전구 기준으로 볼때
			if( nCurW >= nFrame+2 )
			{
				nFrameF += 60;
			}
			// 전구 기준으로 볼 때
			else if( nCurW >= nFrame+1 )
			{
				nFrameF += 30;
			}
			// Being behind raises the level by 4 and being ahead lowers it by 4. The exception is
			// the preset branch above level 8, which adds one spin and sets level 100, and that
			// removes both random adjustments below.
			if( nFrameF < (nCurW * nLB) )
			{
				nGameLevel += 4;
			}
			else if( nFrameF >= (nCurW * nRB) )
			{
				if( bForceSiege == false && nGameLevel > 8 )
				{
					++_nSpn;
					nGameLevel = 100;
				}
				else
				{
					nGameLevel -= 4;
				}
			}
		}

		// For a non-negative random value, the power jitter is -2 to 2 up to level 4, -1 to 2 up
		// to 8, and 0 to 1 up to 12. Above that it is 0 to 1 only when the value mod 19 reaches
		// the level, so levels of 19 and up get none.
		if( nGameLevel <=  4 )
		{
			nRandAdd = 2 - (GlobalManager.getRandomValueAbs() %  5);
		}
		else if( nGameLevel <=  8 )
		{
			nRandAdd = 2 - (GlobalManager.getRandomValueAbs() % 4);
		}
		else if( nGameLevel <=  12 )
		{
			nRandAdd = 1 - (GlobalManager.getRandomValueAbs() % 2);
		}
		else
		{
			nRandAdd = ((GlobalManager.getRandomValueAbs() % 19)) >= nGameLevel ? 1-(GlobalManager.getRandomValueAbs() % 2) : 0;
		}
		_nPow = nRandAdd + _nPow;

		// Direction jitter is -2 to 2 up to level 4 and -1 to 1 up to 8. Above that it is 0 or -1
		// only when the value mod 16 reaches the level.
		if( nGameLevel <=  4 )
		{
			nDirAdj = 2 - (GlobalManager.getRandomValueAbs() % 5);
		}
		else if( nGameLevel <=  8 )
		{
			nDirAdj = 1 - (GlobalManager.getRandomValueAbs() % 3);
		}
		else
		{
			nDirAdj = ((GlobalManager.getRandomValueAbs() % 16) ) >= nGameLevel ? 0-(GlobalManager.getRandomValueAbs() % 2) : 0;
		}
		_nDir +=  nDirAdj; 


		// Final clamps keep spin within plus or minus (MAX_SPIN - 1), the range the sweep
		// produces, and power within 4 to 9.
		if( _nSpn >= CONST.MAX_SPIN )
		{
			_nSpn = CONST.MAX_SPIN - 1;
		}
		else if( _nSpn <= -CONST.MAX_SPIN )
		{
			_nSpn = -(CONST.MAX_SPIN - 1);
		}

		if( _nPow >= 10 )
		{
			_nPow  = 9;
		}
		else if( _nPow < 4 )
		{
			_nPow = 4;

		}

		if( _nDir >= 7 )
		{
			_nDir = 6;
		}
		else if(_nPos <= -7 )
		{
			_nDir = -6;	
		}

		// The gauge is rebuilt from the final power, so getSelPow returns that power unchanged: 7
		// gives gauge 70, which gives 7.
		setPowGauge();
	}

	public void setEnd()
	{
		_bRuning = false;
	}

	public void setGuide( GamePlayer cPlayer, int nGuide )
	{
		// Saves the current selections for restoreAi.
		_nOldPos = _nPos;
		_nOldPow = _nPow;
		_nOldDir = _nDir;
		_nOldSpn = _nSpn;

		// Presets for nGuide 0 to 11 (cases 1 to 12), with small-handset variants; any other
		// nGuide keeps the current selections for the mapping below.
		switch( nGuide + 1 )
		{
		case 1: // 포지션 
			_nPos   =   0; _nSpn  =  2; _nPow   = 5; _nDir   =  0;
			if(CONST.bSubqcifHandset) {
				_nPow += 2;
			}
			break;  

		case 2: // 스핀  
			_nPos   =   0; _nSpn  =  0; _nPow   = 6; _nDir   = -1;
			break;

		case 3: // 포지션 
			_nPos   =   0; _nSpn  =  0; _nPow   = 3; _nDir   = -1;
			break;

		case 4: // 포지션 
			_nPos   =   0; _nSpn  =  4; _nPow   = 6; _nDir   = -3;
			if(CONST.bSubqcifHandset) {
				_nSpn = 3;
				_nPow = 7;
			}
			break;

		case 5: // 포지션 
			_nPos   =   0; _nSpn  =  -5; _nPow   = 6; _nDir   = 3;
			if(CONST.bSubqcifHandset) {
				_nPow += 2;
			}
			break;

		case 6: // 스핀 
			_nPos   =   0; _nSpn  =  -5; _nPow   = 6; _nDir   =  3;
			if(CONST.bSubqcifHandset) {
				_nPow += 2;
			}
			break;

		case 7: // 스핀 
			_nPos   =   0; _nSpn  =  -5; _nPow   = 5; _nDir   =  3;
			if(CONST.bSubqcifHandset) {
				_nPow += 2;
			}
			break;

		case 8: // 스핀 
			_nPos   =   2; _nSpn  =  -3; _nPow   = 6; _nDir   =  3;
			if(CONST.bSubqcifHandset) {
				_nPos = -3;
				_nSpn += 6;
				_nPow += 1;
				_nDir -= 6;
			}
			break;

		case 9: // 스핀 
			_nPos   =   0; _nSpn  =  -5; _nPow   = 6; _nDir   =  3;
			if(CONST.bSubqcifHandset) {
				_nPow += 2;
			}
			break;

		case 10: // 스핀 
			_nPos   =  -5; _nSpn  = -4; _nPow   = 2; _nDir   =  1;
			if(CONST.bSubqcifHandset) {
				_nPos += 2;
				_nPow += 3;
				_nDir += 3;
			}
			break;

		case 11: // 스핀 
			_nPos   =  5; _nSpn  = -2; _nPow   = 5; _nDir   =  6;
			if(CONST.bSubqcifHandset) {
				_nPos = 4;
				_nSpn = 5;
				_nPow = 7;
				_nDir = -2;
			}
			break;

		case 12: // 스핀 
			_nPos   = -6; _nSpn  = -3; _nPow   = 5; _nDir   = -2;
			if(CONST.bSubqcifHandset) {
				_nPos += 5;
				_nSpn += 5;
				_nPow += 3;
				_nDir += 2;
			}
			break;
		}


		// Map the guide values back to raw selector indices for this player
		int    nI;
		// The presets are translated values. These loops find the raw spin in -MAX_SPIN to
		// MAX_SPIN and the raw power in 0 to 9 that LayerGame translates to them for this player.
		// With no match a loop runs out, leaving MAX_SPIN + 1 or 10.
		for(nI = -CONST.MAX_SPIN; nI <= CONST.MAX_SPIN; ++nI )
		{
			if( LayerGame.translateSpin(nI, cPlayer) == _nSpn )
			{
				break;
			}
		}
		_nSpn    = nI;

		int    nJ;
		for( nJ = 0; nJ < 10; ++nJ )
		{
			if( LayerGame.translatePower( nJ, cPlayer) == _nPow )
			{
				break;
			}
		}

		_nPow    = nJ;
		// Guide mode makes setStep keep these values and makes proc confirm each step itself.
		_bGuide  = true;

		setPowGauge();
	}

	// ##################################################################################
	public void setSelPow()
	{
		// Power is the gauge divided by 10, truncated, and at least 4: gauge 85 gives 8, 100 gives
		// 10 and 35 gives 4.
		_nPow = (byte)((9 * _nPowGauge) / 90);
		if(_nPow < 4) _nPow = 4;
	}  
}
