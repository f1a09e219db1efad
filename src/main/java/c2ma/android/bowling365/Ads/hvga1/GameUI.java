/*
 * Runs the player's throw setup for a bowling game as a small state machine: position, then spin,
 * then power, then direction, then end. proc() is called once per tick. It applies any queued step
 * change, turns key and touch input into procKey() calls, and moves the spin, power or direction
 * value back and forth while the player waits to confirm. draw() paints the selector for the
 * current step over the lane, and it repaints earlier selectors so that choices already made stay
 * visible. setGuide() and setAiThrowData() fill in the same four values directly. init() must run
 * before proc() or draw(), because it scales the spin tables and sets the spot origins that
 * drawing and getBallSX() read.
 */
package c2ma.android.bowling365.Ads.hvga1;

public class GameUI {

	/**
	 * The step values also serve as indexes into _cResMgr._infoGameGaugePow in drawSelPower(),
	 * where 0, 1 and 2 pick the label, gauge frame and gauge bar regions.
	 */
	public static final byte  STEP_POSITION				= 0x00;
	public static final byte  STEP_SPIN					= 0x01;
	public static final byte  STEP_POWER				= 0x02;
	public static final byte  STEP_DIRECTION			= 0x03;
	public static final byte  STEP_END					= 0x04;

	private byte            _nCurStep;
	/**
	 * Holds a step requested by changeStep() until the next non-delayed proc() tick, which passes
	 * it to setStep(); -1 means no change is pending.
	 */
	private byte            _nNexStep;
	
	/**
	 * Holds 17 offsets for the large spin dot, read at index CONST.MAX_SPIN + _nSpn and measured
	 * from the top centre of the spin image. init() rescales them once to the image's width.
	 */
	private int[][]			_aSpinPos1 = { 
											 {-10, 15},{ -9, 14},{ -8, 13},{ -7, 12},{ -6, 11},{ -4, 10},
											 { -2,  9},{ -1,  8},{  0,  8},{  1,  8},
											 {  2,  9},{  4, 10},{  6, 11},{  7, 12},{  8, 13},{  9, 14},
											 { 10, 15} 
										   };
	private int 			_largeDotSize = 4;
	/**
	 * Offsets for the first small spin dot, indexed in the same way as _aSpinPos1.
	 */
	private int[][]			_aSpinPos2 = { 
											 { 10, 20},{  8, 20},{  6, 21},{  4, 21},{  2, 22},{  0, 23},
											 { -2, 24},{ -3, 24},{ -5, 25},{ -5, 24},							
											 { -6, 23},{ -7, 20},{ -8, 18},{ -9, 16},{ -9, 14},{-10, 12},
											 {-10, 10} 
										   };
	/**
	 * Offsets for the second small spin dot, indexed in the same way as _aSpinPos1.
	 */
	private int[][]			_aSpinPos3 = { 
											 { 10, 10},{ 10, 12},{  9, 14},{  9, 16},{  8, 18},{  7, 20},
											 { 6, 23},{ 5, 24},{ 5, 25},{ 3, 24}, 							
											 { 2, 24},{ 0, 23},{ -2,22},{-4, 21},{-6, 21},{-8, 20},
											 {-10, 20} 
										   };
	private int             _smallDotSize = 2;

	/**
	 * Gives aim points for directions -6..6 at index 6 + direction, so direction 0 reads the
	 * middle entry {0, 0}. Each offset is added to the _nSpotUpSX/_nSpotUpSY origin.
	 */
	private int[][]			_aSpotUp = {
											{-34, 8},{-28, 7},{-22, 5},{-16, 3},{-11, 2},{ -5, 1},
											{  0,  0},{  5, 1},{ 11, 2},{ 16, 3},{ 22, 5},{ 28, 7},
											{ 34,  8}
										   };
	/**
	 * Gives ball start spots for positions -6..6 at index 6 + position. Only x varies, and its
	 * offsets are scaled by CONST.recalcGameVal when drawn.
	 */
	private int[][]			_aSpotDn = {
											{-73, 0},{-60, 0},{-48, 0},{-36, 0},{-24, 0},{-12, 0},
											{  0, 0},{ 12, 0},{ 24, 0},{ 36, 0},{ 48, 0},{ 60, 0},
											{ 73, 0}
										   };
	
	/**
	 * Power gauge fill as a percentage, 0..100. setPowGauge() derives it from _nPow, and
	 * setSelPow() converts it back.
	 */
	private int             _nPowGauge;
	/**
	 * Percentage points the power gauge moves per tick. init() sets it to 15, scaled in debug
	 * builds.
	 */
	private int             _nPowMovePercent;
	/**
	 * checkDelay() skips this many proc() ticks between ones that run, letting setStep() slow a
	 * step.
	 */
	private int             _nDelayTime;
	private int             _nDelayIdx;
	/**
	 * Is -1 when no key is being tracked. Otherwise it counts the ticks since the key went down,
	 * which proc() uses for auto-repeat.
	 */
	private int             _nKeyPressed;
	private int             _nKey;
	private boolean         _bRuning;
	private boolean         _bDrawBg;
	private boolean         _bKeyRelease;
	/**
	 * Current sweep direction of the value that oscillates in the spin, power or direction step.
	 */
	private boolean         _bIncreaseToPositiveVal;
	/**
	 * Guide mode keeps preset values from setGuide() or setAiThrowData(). It also makes proc()
	 * confirm each step on its own.
	 */
	private boolean         _bGuide;
       public boolean          bStepPosition;
	
	/**
	 * Values saved by setGuide() and setAiThrowData() so that restoreAi() can put the earlier
	 * selection back.
	 */
	private int             _nOldPos;
	private int             _nOldPow;
	private int             _nOldDir;
	private int             _nOldSpn;

	/**
	 * Origins for the _aSpotUp and _aSpotDn offsets, set once in init().
	 */
	private int             _nSpotUpSX;
	private int             _nSpotUpSY;
	private int             _nSpotDnSX;
	private int             _nSpotDnSY;

	public  boolean			bPostionMoved = false;
	private boolean			_bWasTouched = false;
	private boolean			_bBallDragged = false;
	/**
	 * Makes sure init() scales the spin tables and dot sizes only once. A second pass would scale
	 * them again on top of the first.
	 */
	private boolean         _bGameValsInitialized = false;

	private GlobalManager   _GM = GlobalManager.getInstance();
	private ResManager      _cResMgr;
	private Drawer			_cDrawer;

	private int             _nPos;
	private int             _nPow;
	private int             _nDir;
	private int             _nSpn;
	
	private boolean         _bTotorial;
       public boolean          _bTotorialShow;
	private byte            _nCounter;
	
	public static final byte ARROW_DOWN = 0;
	public static final byte SPEED_PROC_SPIN = 0;
	public static final byte SPEED_PROC_POWER = 0;
	public static final byte SPEED_PROC_DEFAULT = 0;

	/**
	 * The resource manager and drawer are fetched once and shared by every drawing method.
	 */
	public GameUI(){
		_cResMgr 	= _GM.getResourceManager();
		_cDrawer  	= _GM.getDrawer();
		_nPos 		= 0;
		_nPow 		= 0;
		_nDir 		= 0;
		_nSpn 		= 0;
		_bTotorial 	= false;
		_bTotorialShow = false;
		_nCounter 	= 0;
		
		// The sub-QCIF spin tables must be swapped in here, before init() scales them.
		if(CONST.bSubqcifHandset){
			setSpinPosArray();
		}
		setPowGauge();
	}
	
	/**
	 * Replaces the large-dot table for sub-QCIF screens and changes only the first two and last
	 * two entries of the two small-dot tables.
	 */
	private void setSpinPosArray(){
	//Sub QCIF.
		_aSpinPos1 = null;
		_aSpinPos1 = new int[][]{
								 { -8,  6},{ -8,  6},{ -8,  5},{ -7,  4},{ -6,  3},{ -4,  2},
								 { -2,  1},{ -1,  0},{  0,  0},{  1,  0},					
								 {  2,  1},{  4,  2},{  6,  3},{  7,  4},{  8,  5},{  8,  6},
								 {  8,  6}
								};
		_aSpinPos2[ 0][0] =  10;
		_aSpinPos2[ 0][1] =  -5;
		_aSpinPos2[ 1][0] =  10;
		_aSpinPos2[ 1][1] =  -4;
		_aSpinPos2[15][0] =  -4;
		_aSpinPos2[15][1] = -10;
		_aSpinPos2[16][0] =  -5;
		_aSpinPos2[16][1] = -10;

		_aSpinPos3[ 0][0] =  5;
		_aSpinPos3[ 0][1] =  -10;
		_aSpinPos3[ 1][0] =  4;
		_aSpinPos3[ 1][1] =  -10;
		_aSpinPos3[15][0] =  -10;
		_aSpinPos3[15][1] =  -4;
		_aSpinPos3[16][0] =  -10;
		_aSpinPos3[16][1] =  -5;
	}
	
	/**
	 * Power 0..10 becomes a gauge percentage by multiplying by 10. For example, _nPow 7 gives 70.
	 */
	private void setPowGauge(){
		_nPowGauge = _nPow*100 / 10;
	}

	////////////////////////////////////////////////////////////////////////////////////
	public void drawSelDirection(){
		// Registers touch box 1 over the full screen, which proc() treats as a confirm. The other
		// selectors are then repainted under the direction arrow.
		_cDrawer.TBox_RegisterFullScreen(1);

		int xCur = 0;
		int yCur = 0;

		int nW = _aSpotUp[12][0] << 1;
		int nH = CONST.recalcGameVal((_aSpotUp[0][1]));
		
		int nTop = 0;
		if(CONST.bSubqcifHandset){
			nTop = 32;
		}

		int ox = xCur;
		// The band to erase ends just above the aim row. It is one arrow height plus 10 pixels
		// taller than the spot table's height.
		int oy = nTop + (yCur + CONST.GAME_THROW_START_Y - (CONST.recalcGameVal(CONST.GAME_DIR_SEL_DY)) - _cResMgr._infoGameArrows[ARROW_DOWN]._h - 10);
		int ow = _cDrawer.getCanvasW();
		int oh = nH + _cResMgr._infoGameArrows[ARROW_DOWN]._h + 10;

		// Erasing happens only while direction is being chosen. In STEP_END the arrow stays frozen
		// over what was drawn before.
		if(_nCurStep == STEP_DIRECTION)
			{ eraseBg(ox, oy, ow, oh); }
		
		drawSelPosition(false);
		drawSelSpin();
		drawSelPower();

		// Points the arrow at the aim spot. For example, _nDir 0 reads _aSpotUp[6], which is
		// {0,0}, so the arrow sits at the horizontal origin on the aim row.
		drawDownArrow(xCur + _nSpotUpSX + (CONST.recalcGameVal(_aSpotUp[7 + _nDir - 1][0])), 
			          yCur + CONST.recalcGameVal(_aSpotUp[7 + _nDir - 1][1]) + CONST.GAME_THROW_START_Y - (CONST.recalcGameVal(CONST.GAME_DIR_SEL_DY)),
			          (_nCurStep==STEP_DIRECTION) ? true : false);
	}

	////////////////////////////////////////////////////////////////////////////////////
	private void drawSelPower(){
		
		// Power has no selector of its own for touch. Touch box 1 covers the full screen, so a tap
		// confirms.
		_cDrawer.TBox_RegisterFullScreen(1);
		
		// These offsets centre the inner bar (region 2) inside the gauge frame (region 1).
		int ofsx = (_cResMgr._infoGameGaugePow[STEP_SPIN]._w - _cResMgr._infoGameGaugePow[STEP_POWER]._w) >> 1;
		int ofsy = (_cResMgr._infoGameGaugePow[STEP_SPIN]._h - _cResMgr._infoGameGaugePow[STEP_POWER]._h) >> 1;

		
		// Only the gauge's own rectangle is cleared, so the label and the other selectors are
		// redrawn over the existing background.
		if(_nCurStep == STEP_POWER){
			//Init
			eraseBg(_cResMgr._infoGameGaugePow[STEP_POSITION]._w + 2, 20 + ofsy, 
				 	_cResMgr._infoGameGaugePow[STEP_POWER]._w, _cResMgr._infoGameGaugePow[STEP_POWER]._h);
		}
		
		drawSelPosition(false);
		drawSelSpin();
		
		//Power descript
		int strW = _cResMgr._infoGameGaugePow[STEP_POSITION]._x;
		int strH = _cResMgr._infoGameGaugePow[STEP_POSITION]._y;
		int strSW = _cResMgr._infoGameGaugePow[STEP_POSITION]._w;
		int strSH = _cResMgr._infoGameGaugePow[STEP_POSITION]._h;
		
		// The label is drawn one character per line, down the left edge, as a vertical caption.
		String drawStr = MLangHandler.get(107);
		int nLineH = _cDrawer.fontHeight((byte) 1) ;
		for(int i = 0; i < drawStr.length(); i++ ){
			_cDrawer.drawString(drawStr.substring(i, i + 1), 3 , 20 + i *  nLineH, (byte) 1, 20);
		}
		
		//Gauge
		int nImgStartX = 2 + ( _cResMgr._infoGameGaugePow[STEP_POSITION]._w );
		int nImgStartY = 0;
		int nCurW      = _cResMgr._infoGameGaugePow[STEP_SPIN]._w;
		int nCurH      = _cResMgr._infoGameGaugePow[STEP_SPIN]._h;
		_cDrawer.drawImagePart(_cResMgr._imgGamePower, nImgStartX, 20 + nImgStartY, 20,
				_cResMgr._infoGameGaugePow[STEP_SPIN]._x, _cResMgr._infoGameGaugePow[STEP_SPIN]._y, nCurW, nCurH);
		
		strW = _cResMgr._infoGameGaugePow[2]._x;
		strH = _cResMgr._infoGameGaugePow[2]._y;
		strSW = _cResMgr._infoGameGaugePow[2]._w;
		// The bar is cropped to the gauge percentage. For example, with a bar 80 pixels high and
		// _nPowGauge at 50, 40 pixels are drawn.
		strSH = _cResMgr._infoGameGaugePow[2]._h * _nPowGauge / 100;
		
		// Subtracting strSH from the bottom edge makes the bar grow upward from the frame's inner
		// bottom.
		_cDrawer.drawImagePart(_cResMgr._imgGamePower, nImgStartX + ofsx, nImgStartY + nCurH - ofsy + 20 - strSH, 20, strW, strH, strSW, strSH);
	}
	
	/**
	 * Repaints the same lane images that drawBg() paints, but only inside the given rectangle. A
	 * selector can then be redrawn without clearing the whole screen.
	 */
	private void eraseBg(int ox, int oy, int ow, int oh){
		int nBaseX = CONST.GAME_THROW_START_Y;

		_cDrawer.drawImagePart2(_cResMgr._imgGameLaneThrow, MC._cRef._nScreenHalfW, nBaseX, 33, ox, oy, ow, oh);

		// Optional top/bottom and left/right fill images are restored only when the matching CONST
		// flags enable them, just as in drawBg().
		if(CONST.DRAW_TB_FILL){
			_cDrawer.drawImagePart2(_cResMgr._imgGameLaneThrow_ads, MC._cRef._nScreenHalfW, nBaseX - _cResMgr._imgGameLaneThrow.getHeight(), 33, ox, oy, ow, oh);
			_cDrawer.drawImagePart2(_cResMgr._imgGameBG_BOTTOM, MC._cRef._nScreenHalfW, nBaseX, 17, ox, oy, ow, oh);
		}
		
		if(CONST.DRAW_LR_FILL){
			int nLeft 	= MC._cRef._nScreenHalfW - (_cResMgr._imgGameLaneThrow.getWidth() >> 1);
			int nRight 	= MC._cRef._nScreenHalfW + (_cResMgr._imgGameLaneThrow.getWidth() >> 1);
			
			_cDrawer.drawImagePart2(_cResMgr._imgGameBG_LEFT, nLeft, nBaseX, 40, ox, oy, ow, oh);
			_cDrawer.drawImagePart2(_cResMgr._imgGameBG_RIGHT, nRight, nBaseX, 36, ox, oy, ow, oh);
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////
	private void drawDownArrow(int x, int y, boolean bAni){

		// While animated, the frame cycles through every arrow frame by _nCounter. Otherwise frame
		// 1 is shown as a fixed pointer.
		byte xArrow = 0;
		if(bAni)
			xArrow = (byte)(ARROW_DOWN + _nCounter % _cResMgr._infoGameArrows.length);
		else
			xArrow = ARROW_DOWN + 1;
		
		// Sub-QCIF screens draw the whole arrow image with fixed nudges and ignore the chosen
		// frame.
		if(CONST.bSubqcifHandset){
			x -= 5;
			if(CONST.bQcifLandscape)
				y -= 5;
			else
				y += 10;
			_cDrawer.drawImage(_cResMgr._imgGameArrows, x, y, 20);
		}
		else{
			_cDrawer.drawImagePart(_cResMgr._imgGameArrows, x - (_cResMgr._infoGameArrows[xArrow]._w >> 1), 
				y - _cResMgr._infoGameArrows[xArrow]._h, 20,
				_cResMgr._infoGameArrows[xArrow]._x,  _cResMgr._infoGameArrows[xArrow]._y,
				_cResMgr._infoGameArrows[xArrow]._w,  _cResMgr._infoGameArrows[xArrow]._h);
		}
	}
	
	/**
	 * Step changes are only queued here. setStep() applies them at the start of the next running
	 * proc() tick, so that drawing and input within one tick all see the same step.
	 */
	private void changeStep(byte nStep){
		_nNexStep = nStep;
	}
	private void setDelay(int nDelayTime){
		_nDelayTime = nDelayTime;
	}
	/**
	 * Uses the delay that setStep() chose.
	 */
	private boolean checkDelay(){
		return checkDelay(_nDelayTime);
	}

	/**
	 * Returns true, meaning skip this tick, until _nDelayIdx reaches nDelayTime, then resets and
	 * returns false once. With a delay of 0 no tick is ever skipped. With a delay of 1, ticks
	 * alternate between skipped and run.
	 */
	private boolean checkDelay(int nDelayTime){
		boolean isDelay = false;

		if(_nDelayIdx < nDelayTime){
			_nDelayIdx++;
			isDelay = true;
		}
		else{
			_nDelayIdx = 0;
			isDelay = false;
		}
		return isDelay;
	}
	/**
	 * The key is consumed: when the tutorial overlay is showing, any key only dismisses it.
	 * Otherwise 52 and 54 move the position and 53 queues the next step. The method always returns
	 * true.
	 */
	private boolean procKey(int nKeyCode){    
		// Resetting _nCounter and calling redrawAll() make the next frames repaint without the
		// overlay.
		if(_bTotorialShow){
			_bTotorialShow = false;
			LayerGame._cRef.showTurn();
			_nCounter = 0;
			redrawAll();
		}
		else{
			switch(_nCurStep){
				case STEP_POSITION :
					// Position moves by one per call and is held within -6..6, the range of
					// _aSpotDn indexes.
					switch(nKeyCode){
						case 52 :
							if(_nPos > -6)
								_nPos--;
							break;
						case 54 :
							if(_nPos < 6)
								_nPos++;
							break;
						case 53 :
							changeStep(STEP_SPIN);
							break;
					}
					break;
				case STEP_SPIN :
					switch(nKeyCode){
						case 53 :
							changeStep(STEP_POWER);
							break;
					}
					break;
				case STEP_POWER :
					switch(nKeyCode){
						case 53 :
							changeStep(STEP_DIRECTION);
							break;
					}
					break;
				case STEP_DIRECTION :
					switch(nKeyCode){
						case 53 :
							changeStep(STEP_END);
							break;
					}
					break;
			}
		}
		return true;
	}
	
	/**
	 * Sets up the entered step and then clears all per-step bookkeeping. Key tracking is reset so
	 * that a confirm still held does not also act in the new step.
	 */
	private void setStep(byte nStep){
		int nDelay = SPEED_PROC_DEFAULT;
		
		switch(nStep){
			case STEP_POSITION :
				if(_bTotorial)
					_bTotorialShow = true;
				bStepPosition = true;
				nDelay = SPEED_PROC_DEFAULT;
				break;
			case STEP_SPIN :
				
				// In guide mode the preset spin is kept. Otherwise spin starts at 0 and sweeps
				// toward negative values first.
				if(!_bGuide)
					_nSpn = 0;
				bStepPosition = false;
				bPostionMoved = false;
				_bIncreaseToPositiveVal = false;
				break;
			// Power starts at 0 unless a guide value is set. The gauge then sweeps upward from
			// that value.
			case STEP_POWER :
				if(!_bGuide)
					_nPow = 0;
				setPowGauge();
				_bIncreaseToPositiveVal = true;
				break;
			case STEP_DIRECTION :
				// The gauge is turned into the final _nPow before direction begins, because
				// getSelPow() and the delay below rely on it.
				setSelPow();
				// Slows the direction sweep for weak throws. For example, power 4 gives (10-4)/6 =
				// 1, so every other tick runs, while power 5..9 gives 0.
				nDelay = (10 - _nPow) / 6;
				_bIncreaseToPositiveVal = false;
				break;
			case STEP_END :
				_bRuning = false;
				break;
		}
		
		// Guide mode always runs at full speed so the preset throw confirms quickly.
		if(_bGuide)
			nDelay = 0;
		
		setDelay(nDelay);
		_nCurStep   = nStep;
		// Clears the queued step so setStep() runs only once per request.
		_nNexStep   = -1;
		_nCounter 	= 0;
		_nKeyPressed = -1;
		_bKeyRelease = false;
		// Marks the background as needing a full redraw for the new step.
		_bDrawBg = false;
		
	}
	
	/**
	 * Marks a release only when a press is being tracked. proc() then stops auto-repeat after it
	 * has acted on the press once more.
	 */
	public boolean keyReleased(int keyCode){
		if(_nKeyPressed != -1)
			_bKeyRelease = true;
		return false;
	}
	
	/**
	 * Starting the counter at 0 makes the next proc() call procKey() at once.
	 */
	public boolean keyPressed(int keyCode){
		if(_nCurStep == STEP_POSITION)
			bPostionMoved = true;
		
		_nKeyPressed = 0;
		
		_nKey = keyCode;
		
		return true;
	}
	
	////////////////////////////////////////////////////////////////////////////////////
	public boolean proc(){
		// Returns whether the setup is still running. A tick that checkDelay() skips returns the
		// value from before the tick with nothing changed.
		boolean bRet = _bRuning;
		
		if(_bRuning && checkDelay() == false){
			
			// The queued step is applied first, so a confirm from the last tick takes effect
			// before any input or oscillation in this tick.
			if(_nNexStep != -1){
				setStep(_nNexStep);
			}
			
			// In the position step a horizontal drag moves the ball spot. Only drags that start
			// above the bottom menu bar count.
			if(_nCurStep == STEP_POSITION){
			if(MCanvas.dragged){
				if(MCanvas.dragStartY < _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT)
				{
						_bWasTouched = true;
						int xStep  = CONST.recalcGameVal(12);
						int dragX = MCanvas.getDragX();
						// Drag distance becomes whole steps, with division truncating toward zero.
						// For example, with xStep 12, a dragX of 30 gives 2 steps and -30 gives
						// -2.
						int adv = dragX / xStep;
						
						if(adv > 0)
						{
							_nPos += adv;
							if(_nPos > 6)
								_nPos = 6;
							// Moving the drag anchor by only the consumed distance keeps the
							// remainder, so a 30-pixel drag leaves 6 pixels toward the next step.
							MCanvas.dragStartX +=  adv * xStep;
							_bBallDragged = true;
							CONST.bRedraw = true;
						}
						if(adv < 0)
						{
							_nPos += adv;
							if(_nPos < -6)
								_nPos = -6;
							MCanvas.dragStartX += adv * xStep;
							_bBallDragged = true;
							CONST.bRedraw = true;
						}
				}
				}else if (_bWasTouched)
						{
							// A touch without dragging confirms the position
							if(_bBallDragged == false)
								{keyPressed(53);keyReleased(53);}
							
							_bBallDragged = false;
							_bWasTouched = false;
						}
				
			}else{
				// Outside the position step, a tap on touch box 1, registered by the draw methods,
				// acts as a press and release of the confirm key.
				switch(MCanvas.tbox_ref){
				case 1:
					{
						keyPressed(53);keyReleased(53);
					}
					break;
					default:
				}

			}
			
			// Auto-repeat: procKey runs on the press tick and again on every tick after the
			// counter passes 5, until release. A press and release in the same tick runs it
			// exactly once.
			if(_nKeyPressed != -1){
				if(_nKeyPressed == SPEED_PROC_DEFAULT || _nKeyPressed > 5)
					procKey(_nKey);
				_nKeyPressed++;
				if(_bKeyRelease){
					_nKeyPressed = -1;
					_bKeyRelease = false;
				}
			}
			
			// _nCounter runs 0..120 and drives the arrow animation, the tutorial arrow blinking
			// and the guide-mode wait.
			_nCounter ++;
			if(_nCounter > 120)
				_nCounter = 0;
			
			// While the tutorial overlay shows, no value oscillates.
			if(_bTotorialShow){
				bRet = _bRuning;
			}
			else{
				// setStep() resets _nCounter, so in guide mode each step waits about eleven ticks
				// before it is confirmed automatically.
				if(_bGuide){
					if(_nCounter > 10)
						procKey(53);
				}
				else{
					switch(_nCurStep){
						case STEP_SPIN :
							// Spin bounces between the limits. Reaching +MAX_SPIN steps back by 2,
							// so the value actually kept stays within -(MAX_SPIN-1)..MAX_SPIN-1, a
							// valid offset into the spin tables.
							if(_bIncreaseToPositiveVal){
								_nSpn++;
								if(_nSpn >= CONST.MAX_SPIN){
									_nSpn -= 2;
									_bIncreaseToPositiveVal = false;
								}
							}
							else{
								_nSpn--;
								if(_nSpn <= -(CONST.MAX_SPIN)){
									_nSpn += 2;
									_bIncreaseToPositiveVal = true;
								}
							}
							break;
						case STEP_POWER :
							// The gauge bounces between 0 and 100. For example, with a step of 15
							// it goes 0, 15, ..., 90, then 105 is clamped to 100 and the sweep
							// turns down.
							if(_bIncreaseToPositiveVal){
								if(_nPowGauge < 100){
									_nPowGauge += _nPowMovePercent;
								}
								if(_nPowGauge >= 100){
									_nPowGauge = 100;
									_bIncreaseToPositiveVal = false;
								}
							}
							else{
								if(_nPowGauge > 0){
									_nPowGauge -= _nPowMovePercent;
								}
								if(_nPowGauge <= 0){
									_nPowGauge = 0;
									_bIncreaseToPositiveVal = true;
								}
							}
							break;
						
						case STEP_DIRECTION :
							// Direction bounces within -6..6. From 6, the next tick reaches 7,
							// which becomes 5, so each end is shown once before the sweep turns.
							if(_bIncreaseToPositiveVal){
								_nDir++;
								if(_nDir >= 7){
									_nDir -= 2;
									_bIncreaseToPositiveVal = false;
								}
							}
							else{
								_nDir--;
								if(_nDir <= -7){
									_nDir += 2;
									_bIncreaseToPositiveVal = true;
								}
							}
							break;
					}
					
				}
				bRet = _bRuning;
			}
		}
		
		return bRet;
	}
	
	/**
	 * Truncates the gauge to tenths and raises anything below 4 to 4. For example, a gauge of 37
	 * gives 3, then 4, and 85 gives 8.
	 */
	public void setSelPow(){
		_nPow = (byte)((int)(_nPowGauge * 10 / 100)); 
		if(_nPow < 4){
			_nPow = 4;
		}
	}
	
	////////////////////////////////////////////////////////////////////////////////////
	public void draw(){
		
		// Touch boxes are cleared every frame. The step's draw method then registers the ones it
		// needs.
		MCanvas.TBox_InitAll();
		
		
		switch(_nCurStep){
			case STEP_POSITION :
				drawSelPosition(true);
				break;
			case STEP_SPIN :
				drawSelSpin();
				break;
			case STEP_POWER :
				drawSelPower();
				break;
			case STEP_DIRECTION :
			case STEP_END :
				drawSelDirection();
				break;
		}
	}
	
	/**
	 * Repaints the whole lane background and records that it has been drawn. The eraseBg() calls
	 * made by the selectors repaint pieces of these same images.
	 */
	public void drawBg(){
		
		_cDrawer.eraseGameScreen(0);

		int nBaseX = CONST.GAME_THROW_START_Y;
		_cDrawer.drawImage(_cResMgr._imgGameLaneThrow, MC._cRef._nScreenHalfW, nBaseX, 33);

		if(CONST.DRAW_TB_FILL){
			_cDrawer.drawImage(_cResMgr._imgGameLaneThrow_ads, MC._cRef._nScreenHalfW, nBaseX - _cResMgr._imgGameLaneThrow.getHeight(), 33);
			_cDrawer.drawImage(_cResMgr._imgGameBG_BOTTOM, MC._cRef._nScreenHalfW, nBaseX, 17);
		}
		
		if(CONST.DRAW_LR_FILL){
			int nLeft 	= MC._cRef._nScreenHalfW - (_cResMgr._imgGameLaneThrow.getWidth() >> 1);
			int nRight 	= MC._cRef._nScreenHalfW + (_cResMgr._imgGameLaneThrow.getWidth() >> 1);
			
			_cDrawer.drawImage(_cResMgr._imgGameBG_LEFT, nLeft, nBaseX, 40);
			_cDrawer.drawImage(_cResMgr._imgGameBG_RIGHT, nRight, nBaseX, 36);
		}

		_bDrawBg = true;
	}
	
	/**
	 * Places the hand at the start spot for _nPos. In the position step it clears a full-width
	 * strip, one hand height tall, before drawing. Other steps call it with bDrawHand false to
	 * bring back the tutorial overlay when needed.
	 */
	public void drawSelPosition(boolean bDrawHand){
		
		int xCur = _nSpotDnSX + CONST.recalcGameVal(_aSpotDn[7 + _nPos - 1][0]);
		int yCur = _cDrawer.getCanvasH() + _aSpotDn[7 + _nPos - 1][1];

		
		if(_nCurStep == STEP_POSITION){
			//Init
			eraseBg(0, yCur - _cResMgr._imgGameHand.getHeight(), _GM.getDrawer().getCanvasW(), _cResMgr._imgGameHand.getHeight());
		}
		
		if(bDrawHand)
			_cDrawer.drawImage(_cResMgr._imgGameHand, xCur - (_cResMgr._imgGameHand.getWidth() >> 1),
								yCur - _cResMgr._imgGameHand.getHeight(), 20);
		
		if(_bTotorialShow){
			int strW = _cResMgr._imgGameLeftRightArrows.getWidth() >> 1;
			int strH = _cResMgr._imgGameLeftRightArrows.getHeight();
			int selW = strW;
			int selH = strH;
			int gapW = 5;
			int selX = 0;
			int selY = 0;
			
			//Left				
			selX = xCur - (_cResMgr._imgGameHand.getWidth() >> 1) - gapW - selW;
			// The arrows sit beside the hand, vertically above its middle. The left arrow is the
			// left half of the image and the right arrow the right half.
			selY = yCur - (_cResMgr._imgGameHand.getHeight() >> 1) - selH;
			
			/*Alternate the left and the right arrow*/
			if((_nCounter % 24) < 12){
				_cDrawer.drawImagePart(_cResMgr._imgGameLeftRightArrows, selX + 20, selY, 20, 0, 0, selW, selH);
			}
			else{
				strH = _cResMgr._imgGameLeftRightArrows.getHeight();
				selW = _cResMgr._imgGameLeftRightArrows.getWidth() >> 1;
				selH = strH;
				
				//Right
				selX =  xCur + (_cResMgr._imgGameHand.getWidth() >> 1) + gapW;
				selY =  yCur - (_cResMgr._imgGameHand.getHeight() >> 1) - selH; 
				
				_cDrawer.drawImagePart(_cResMgr._imgGameLeftRightArrows, selX - 20, selY, 20, strW, 0, selW, selH);
			}

			drawTutorialTexts(MLangHandler.get(216));
		}
	}
	/**
	 * Draws a message box centred vertically: wrapped text height plus two font heights of
	 * padding, a black fill, and a two-line border above and below. Leading for font 1 is changed
	 * for the layout and put back afterwards.
	 */
	public void drawTutorialTexts(String str){
				
		int nLeading = _cDrawer.getLeading((byte) 1);
    	_cDrawer.setLeading((byte) 1,4);
    	
    	int nGap = 15;
    	int foH = _cDrawer.fontHeight((byte) 1);
		int nH = _cDrawer.getStringHeight(str,  nGap, _cDrawer.getCanvasH(), _cDrawer.getCanvasW() - 2 * nGap, _cDrawer.getCanvasH(), (byte) 1, 20);
		nH += (foH << 1);
		int nY = _cDrawer.getCanvasHH() - (nH >> 1);
		
		_cDrawer.fillRect(0, nY - 2, _cDrawer.getCanvasW(), 1, 0xffffff);
		_cDrawer.fillRect(0, nY - 1, _cDrawer.getCanvasW(), 1, 0x969696);
		_cDrawer.fillRect(0, nY, _cDrawer.getCanvasW(), nH, 0);
		_cDrawer.fillRect(0, nY + nH - 1, _cDrawer.getCanvasW(), 1, 0x969696);
		_cDrawer.fillRect(0, nY + nH, _cDrawer.getCanvasW(), 1, 0xffffff);

		//draw string
		_cDrawer.drawString(str, nGap, nY + foH, _cDrawer.getCanvasW() - nGap * 2, _cDrawer.getCanvasH(),  (byte) 1, 20);
		
		//Restore
		_cDrawer.setLeading((byte) 1,nLeading);
		
	}
	
	/**
	 * Draws the spin selector centred on the ball's x, just above the throw start line, then
	 * places one large dot and two small dots from the three spin tables at the current spin.
	 */
	public void drawSelSpin(){
		
		_cDrawer.TBox_RegisterFullScreen(1);
		
		int xCur = _nSpotDnSX + CONST.recalcGameVal(_aSpotDn[7 + _nPos - 1][0]);
		int yCur = CONST.GAME_THROW_START_Y;
		
		yCur -= _cResMgr._imgGameSpin.getHeight();

		int selX = 0;
		int selY = 0;
		
		if(_nCurStep == STEP_SPIN){
			//Init
			eraseBg(xCur - 17, yCur, 34, 34);
		}
		
		drawSelPosition(false);
		
		int strW = _cResMgr._infoGameGaugeSpn[0]._x;
		int strH = _cResMgr._infoGameGaugeSpn[0]._y;
		int strSW = _cResMgr._infoGameGaugeSpn[0]._w;
		int strSH = _cResMgr._infoGameGaugeSpn[0]._h;
		
		String drawStr = MLangHandler.get(108);
		_cDrawer.drawString(drawStr, xCur, yCur - 1, (byte) 1, 33);

		//Image
		strW = _cResMgr._infoGameGaugeSpn[1]._x;
		strH = _cResMgr._infoGameGaugeSpn[1]._y;
		strSW = _cResMgr._infoGameGaugeSpn[1]._w;
		strSH = _cResMgr._infoGameGaugeSpn[1]._h;
		
		_cDrawer.drawImagePart(_cResMgr._imgGameSpin, xCur - (strSW >> 1), yCur, 20, strW, strH, strSW, strSH);
	
		// Index CONST.MAX_SPIN + _nSpn turns a signed spin into a table row. Spin 0 reads the
		// middle row, 8.
		selX =  xCur + _aSpinPos1[CONST.MAX_SPIN + _nSpn][0];
		selY =  yCur + _aSpinPos1[CONST.MAX_SPIN + _nSpn][1];
		strW = _largeDotSize;
		strH = _largeDotSize;
		_cDrawer.fillRect(selX - (strW >> 1), selY - (strH >> 1), strW, strH, 0 );
	
		selX =  xCur + _aSpinPos2[CONST.MAX_SPIN + _nSpn][0];
		selY =  yCur + _aSpinPos2[CONST.MAX_SPIN + _nSpn][1];
		strW = _smallDotSize;
		strH = _smallDotSize;
		_cDrawer.fillRect(selX - (strW >> 1), selY - (strH >> 1), strW, strH, 0 );
	
		selX =  xCur + _aSpinPos3[CONST.MAX_SPIN + _nSpn][0];
		selY =  yCur + _aSpinPos3[CONST.MAX_SPIN + _nSpn][1];
		_cDrawer.fillRect(selX - (strW >> 1), selY - (strH >> 1), strW, strH, 0 );
	}	
	
	
	
	///////////////////////////////////////////////////////////////////////////////////////////
	public void init(boolean bTutorial){
		// Resets the selection for a new throw and queues the position step, which the first
		// proc() call then enters.
		_nPos = 0;
		_nPow = 0;
		_nDir = 0;
		_nSpn = 0; 
		_nPowMovePercent = 15;
		if(_GM.isDebug()){
			int nPer = 0;
			// In debug builds the app property scales the power sweep speed as a percentage. For
			// example, "200" makes it 30 per tick, and a missing property leaves it at 15.
			String str = MC.getCanvasMidlet().getAppProperty("POWER_MOV_SPEED");
			
			if(str != null)
				nPer = Integer.parseInt(str);
			else
				nPer = 100;
			
			_nPowMovePercent = _nPowMovePercent * nPer / 100;
		}
		
		setPowGauge();
		
		_bTotorial = bTutorial;
		_bTotorialShow = false;
		
		_bGuide = false;
		
		_bRuning = true;
		changeStep(STEP_POSITION);
		
		
		if(!_bGameValsInitialized)
		{
			
			int i, j;
			
			// Scale the spin marks to the size of the spin image
			for(i = 0; i < 17; i++)
			{
				for(j = 0; j < 2; j++)
				{
					// Every offset is scaled by the spin image width over 34, truncating. For
					// example, with a width of 51, -10 becomes -15 and the large dot grows from 4
					// to 6.
					_aSpinPos1[i][j] = _aSpinPos1[i][j] * _cResMgr._infoGameGaugeSpn[1]._w / 34;
				}
			}

			for(i = 0; i < 17; i++)
			{
				for(j = 0; j < 2; j++)
				{
					_aSpinPos2[i][j] = _aSpinPos2[i][j] * _cResMgr._infoGameGaugeSpn[1]._w / 34;
				}
			}		
			
			for(i = 0; i < 17; i++)
			{
				for(j = 0; j < 2; j++)
				{
					_aSpinPos3[i][j] = _aSpinPos3[i][j] * _cResMgr._infoGameGaugeSpn[1]._w / 34;
				}
			}	
			
			_largeDotSize = _largeDotSize * _cResMgr._infoGameGaugeSpn[1]._w / 34; 
			_smallDotSize = _smallDotSize * _cResMgr._infoGameGaugeSpn[1]._w / 34;
			
			// Spot origins are centred horizontally on the canvas. The lower row sits on the throw
			// start line and the upper row is GAME_DIR_SEL_DY above it.
			_nSpotUpSX = _GM.getDrawer().getCanvasHW();
			_nSpotUpSY = CONST.GAME_THROW_START_Y - CONST.GAME_DIR_SEL_DY;
			_nSpotDnSX = _GM.getDrawer().getCanvasHW();
			_nSpotDnSY = CONST.GAME_THROW_START_Y;
			
			_bGameValsInitialized = true;
		}
	}
	
	/**
	 * Saves the current values for restoreAi(), loads the preset for nKind 0..11 (other kinds keep
	 * the current values), maps it through the player's translations and turns on guide mode.
	 */
	public void setGuide(GamePlayer player, int nKind){
		
		_nOldPos = _nPos;
		_nOldPow = _nPow;
		_nOldDir = _nDir;
		_nOldSpn = _nSpn;
		
		switch(nKind + 1){
			case 1 :
				_nPos = 0;
				_nSpn = 2;
				_nPow = 5;
				_nDir = 0;
				if(CONST.bSubqcifHandset){
					_nPow = 7;
				}
				break;
			case 2 :
				_nPos = 0;
				_nSpn = 0;
				_nPow = 6;
				_nDir =-1;
				
				break;
			case 3 :
				_nPos = 0;
				_nSpn = 0;
				_nPow = 3;
				_nDir =-1;
				break;
			case 4 :
				_nPos = 0;
				_nSpn = 4;
				_nPow = 6;
				_nDir =-3;
				if(CONST.bSubqcifHandset){
					_nSpn = 3;
					_nPow = 7;
				}
				break;
			case 5 :
				_nPos = 0;
				_nSpn =-5;
				_nPow = 6;
				_nDir = 3;
				if(CONST.bSubqcifHandset){
					_nPow = 8;
				}
				break;
			case 6 :
				_nPos = 0;
				_nSpn =-5;
				_nPow = 6;
				_nDir = 3;
				if(CONST.bSubqcifHandset){
					_nPow = 8;
				}
				break;
			case 7 :
				_nPos = 0;
				_nSpn =-5;
				_nPow = 5;
				_nDir = 3;
				if(CONST.bSubqcifHandset){
					_nPow = 7;
				}
				break;
			case 8 :
				_nPos = 2;
				_nSpn =-3;
				_nPow = 6;
				_nDir = 3;
				
				if(CONST.bSubqcifHandset){
					_nPos = -3;
					_nSpn =  3;
					_nPow =  7;
					_nDir = -3;
				}
				
				break;
			case 9 :
				_nPos = 0;
				_nSpn =-5;
				_nPow = 6;
				_nDir = 3;
				if(CONST.bSubqcifHandset){
					_nPow = 8;
				}
				break;
			case 10 :
				_nPos =-5;
				_nSpn =-4;
				_nPow = 2;
				_nDir = 1;
				if(CONST.bSubqcifHandset){
					_nPos =-3;
					_nPow = 5;
					_nDir = 4;
				}
				break;
			case 11 :
				_nPos = 5;
				_nSpn =-2;
				_nPow = 5;
				_nDir = 6;
				
				if(CONST.bSubqcifHandset){
					_nPos = 4;
					_nSpn = 5;
					_nPow = 7;
					_nDir = -2;
				}
				
				break;
			case 12 :
				_nPos =-6;
				_nSpn =-3;
				_nPow = 5;
				_nDir =-2;
				if(CONST.bSubqcifHandset){
					_nPos =-1;
					_nSpn = 2;
					_nPow = 8;
					_nDir = 0;
				}
				break;
		}
		
		// Translate
		int i;
		// Searches for the first raw spin whose translated value equals the preset. If none
		// matches, the loop ends with _nSpn at MAX_SPIN + 1.
		for(i = -CONST.MAX_SPIN; i <= CONST.MAX_SPIN; i++){
			if(LayerGame.translateSpin(i, player) == _nSpn ){
				break;
			}
		}
		_nSpn = i;
		// Does the same reverse lookup for power over raw values 0..9. If none matches, _nPow ends
		// at 10.
		for(i = 0; i < 10; i++){
			if(LayerGame.translatePower(i, player) == _nPow ){
				break;
			}
		}
		_nPow = i;
		_bGuide = true;
		
		setPowGauge();
	}
	
	/**
	 * Puts back the values that setGuide() or setAiThrowData() saved, and rebuilds the gauge from
	 * the restored power.
	 */
	public void restoreAi(){
		_nPos = _nOldPos;
		_nPow = _nOldPow;
		_nDir = _nOldDir;
		_nSpn = _nOldSpn;
		setPowGauge();
	}
	
	/**
	 * Picks the four throw values for a computer player from the pins standing and the ball level
	 * nBall, then adds random spread. Outside the tutorial it stops the run at once, so the
	 * interactive steps are skipped.
	 */
	public void setAiThrowData(GamePlayer player, short nAdjustedPrevPinStatus, int nBall, boolean bTotorial){
		_nOldPos = _nPos;
		_nOldPow = _nPow;
		_nOldDir = _nDir;
		_nOldSpn = _nSpn;
		
		if(bTotorial){
			_bGuide = bTotorial;
		}
		else{
			setEnd();
		}
		
		boolean bBombThrowing = false;
		short nPinStatus = nAdjustedPrevPinStatus;
		
		// bBombThrowing picks the pin-based table below. It stays false when the status equals the
		// value from setPinsStatus(true). Otherwise it depends on the frame, on the throw number,
		// and in frame 9 on the first ball's fallen count.
		if(nPinStatus == _GM.setPinsStatus(true)){
			bBombThrowing = false;
		}
		else{
			if(player.getFrame() == 9){
				if(player.getThrow() == 1){
					if(player.getFallenPinCount(9, 0) != 10){
						bBombThrowing = true;
					}
				}
				else if(player.getThrow() == 2){
					if(player.getFallenPinCount(9, 0) == 10){
						bBombThrowing = true;
					}
				}
			}
			else{
				if(player.getThrow() == 1){
					bBombThrowing = true;
				}
			}
		}

		if(bBombThrowing == false){
			///////////////////////////////
			if(nBall < 5){
				_nPow = 7;
				_nPos = 0;
				_nDir = 0;
				_nSpn = 0;
			}
			else if(nBall < 9){
				_nPow = 7;
				_nPos = 3;
				_nDir = 4;
				_nSpn = -4;
				if(CONST.bSubqcifHandset){
					_nPow = 6;
					_nDir = 3;
				}
			}
			else{
				_nPow = 7;
				_nPos = 0;
				_nDir = 3;
				_nSpn = -6;
				if(CONST.bSubqcifHandset){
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
			
			// Pin indexes counted as the left and the right side. The inline comments name index i
			// as pin i+1.
			int aLeft[] 	= {1, 3, 6, 7};
			int aRight[] 	= {2, 5, 8, 9};
			int aPinCount[]	= {0, 0};
			
			for(int i = 0; i < 2; i++){
				for(int j = 0; j < 4; j++){
					if(CONST.isTrue(nPinStatus, (i == 0) ? aLeft[j] : aRight[j])){
						aPinCount[i]++;
					}
				}
			}

			/////////////////////////////////////////////
			if(CONST.isTrue(nPinStatus, 0)){ // 1P
				// With the head pin standing, the aim leans toward the side that has more pins.
				if(aPinCount[0] > aPinCount[1]){
					if(CONST.isTrue(nPinStatus, 6)
					|| CONST.isTrue(nPinStatus, 3)){ // 7P or 4P
						if(CONST.isTrue(nPinStatus, 6)){ // 7P
							_nPow = 9;
							_nPos = 0;
							_nDir = -1;
							_nSpn = 3;
						}
						else{ // 4P
							_nPos = 3;
							_nDir = 3;
							_nSpn = -2;
						}
					}
					else{
						_nPos = 0;
						_nDir = 0;
						_nSpn = -1;
					}
				}
				else if(aPinCount[0] < aPinCount[1]){
					if(CONST.isTrue(nPinStatus, 9)
					|| CONST.isTrue(nPinStatus, 5)){ // 10P or 6P
						if(CONST.isTrue(nPinStatus, 9)){ // 10P
							_nPos = -3;
							_nDir = -4;
							_nSpn = -4;
						}
						else{ // 6P
							_nPos = -3;
							_nDir = -3;
							_nSpn = 2;
						}
					}
					else{
						_nPos = 0;
						_nDir = 0;
						_nSpn = 1;
					}
				}
				else{
					// A power of 14 is above the final 4..9 clamp, so after any random addition it
					// ends as 9.
					_nPow = 14;
					_nPos = 0;
					_nDir = 1;
					_nSpn = -4;
				}
			}
			else{
				if(CONST.isTrue(nPinStatus, 4)){ // 5P
					if(CONST.isTrue(nPinStatus, 9)){ // 10P
						_nPow = 8;
						_nPos = 1;
						_nDir = -1;
						_nSpn = 3;
					}
					else if(CONST.isTrue(nPinStatus, 6)){ // 7P
						_nPow = 8;
						_nPos = -1;
						_nDir = 2;
						_nSpn = -6;
					}
					else if(aPinCount[0] > aPinCount[1]){ // LEFT
						_nPos = 2;
						_nDir = 1;
						_nSpn = 0;
					}
					else if(aPinCount[0] < aPinCount[1]){ // RIGHT
						_nPos = -2;
						_nDir = -1;
						_nSpn = 0;
					}
					else{ // EQUAL
						_nPos = 0;
						_nDir = 0;
						_nSpn = 0;
					}
				}
				else{
					if(aPinCount[0] > aPinCount[1]){
						if(CONST.isTrue(nPinStatus, 6)){ // 7P
							if(CONST.isTrue(nPinStatus, 3)){ // 4P
								if(CONST.isTrue(nPinStatus, 1) || CONST.isTrue(nPinStatus, 7)){ // 2P or 8P
									_nPos = 1;
									_nDir = 0;
									_nSpn = -1;
								}
								else{
									_nPos = 0;
									_nDir = 1;
									_nSpn = -3;
								}
							}
							else{
								if(CONST.isTrue(nPinStatus, 1) || CONST.isTrue(nPinStatus, 7)){ // 2P or 8P
									_nPos = 0;
									_nDir = 1;
									_nSpn = -3;
								}
								else{
									_nPos = 0;
									_nDir = 1;
									_nSpn = -4;
								}
							}
						}
						else{
							if(CONST.isTrue(nPinStatus, 3)){ // 4P
								if(CONST.isTrue(nPinStatus, 1) || CONST.isTrue(nPinStatus, 7)){ // 2P or 8P
									_nPos = 1;
									_nDir = 2;
									_nSpn = -4;
								}
								else{
									_nPos = 0;
									_nDir = 1;
									_nSpn = -4;
								}
							}
							else{
								_nPos = 1;
								_nDir = 2;
								_nSpn = -4;
							}
						}
					}
					else{
						if(CONST.isTrue(nPinStatus, 9)){ // 10P
							if(CONST.isTrue(nPinStatus, 5)){ // 6P
								if(CONST.isTrue(nPinStatus, 2) || CONST.isTrue(nPinStatus, 8)){ // 3P or 9P
									if(CONST.isTrue(nPinStatus, 8)){ // 9P
										_nPos = 0;
										_nDir = -1;
										_nSpn = 2;
									}
									else{ // 3P
										_nPos = 1;
										_nDir = 0;
										_nSpn = 3;
									}
								}
								else{ // MISS(3,9)
									_nPos = 0;
									_nDir = -1;
									_nSpn = 3;
								}
							}
							else{
								if(CONST.isTrue(nPinStatus, 2) || CONST.isTrue(nPinStatus, 8)){ // 3P or 9P
									if(CONST.isTrue(nPinStatus, 8)){ // 9P
										_nPos = 1;
										_nDir = 1;
										_nSpn = 2;
									}
									else{ // 3P
										_nPos = -2;
										_nDir = -2;
										_nSpn = 3;
									}
								}
								else{
									_nPos = 0;
									_nDir = -1;
									_nSpn = 5;
								}
							}
						}
						else{
							if(CONST.isTrue(nPinStatus, 5)){ // 6P
								if(CONST.isTrue(nPinStatus, 2) || CONST.isTrue(nPinStatus, 8)){ // 3P or 9P
									_nPos = -1;
									_nDir = -2;
									_nSpn = 3;
								}
								else{
									_nPos = 0;
									_nDir = -1;
									_nSpn = 4;
								}
							}
							else{
								_nPos = -1;
								_nDir = -1;
								_nSpn = 2;
							}
						}
					}
				}
			}
		}

		//////////////////////////////////////////////
		int nFrame = player.getFrame();
		int nSumDefault = 0;
		int nSum = 0;
		
		// Per-frame score thresholds for the ball level. A total below nSumDefault per frame
		// counts as behind, and one at or above nSum per frame counts as ahead.
		if(nBall <= 4){
			nSumDefault = 6;
			nSum = 11;
		}
		else{
			if(nBall <= 8){
				nSumDefault = 11;
				nSum = 17;
			}
			else{
				if(nBall <= 12){
					nSumDefault = 18;
					nSum = 21;
				}
				else if(nBall <= 12){
					nSumDefault = 19;
					nSum = 27;
				}
				else{
					nSumDefault = 19;
					nSum = 30;
				}
			}
		}

		int i;
		int nSumDefaults = 0;
		// Reads the last score before the first unscored frame, and i ends at the number of scored
		// frames.
		for(i = 0; i < nFrame; i++){
			if(player.getScore(i) == -1)
				break;
			
			nSumDefaults = player.getScore(i);
		}
		
		// Pending frames are credited as 30 each, up to 60. For example, if nFrame is 4, nBall 6
		// and scores run 10, 22, 40 then -1, the total 40 plus 30 gives 70, which reaches 17×4 =
		// 68, so nBall drops to 2.
		if(nFrame > 1){
			if (nFrame >= i + 2) { 
				nSumDefaults += 60;
			} else if (nFrame >= i + 1) {
				nSumDefaults += 30;
			}
			
			if( nSumDefaults < nSumDefault * nFrame){
				// A higher nBall falls in a tier with narrower random spread below. For example,
				// at 4 or less the spread is -2..2, and at 5..8 it is -1..2.
				nBall += 4;
			}
			else if(nSumDefaults >= nSum * nFrame){
				if(!bBombThrowing){
					if(nBall > 8)
					{
						_nSpn++;
						// Level 100 turns off both random adjustments below, because a remainder
						// mod 19 or mod 16 can never reach 100.
						nBall = 100;
					}
					else
					{
						nBall -= 4;
					}
				}
				else{
					nBall -= 4;	
				}
			}
		}
		
		int nBallAdd = 0;
		
		if(nBall <= 4){
			nBallAdd =  2 -(GlobalManager.getRandomValueAbs() % 5);
		}
		else if(nBall <= 8){
			nBallAdd =  2 -(GlobalManager.getRandomValueAbs() % 4);
		}
		else if(nBall <= 12){
			nBallAdd =  1 -(GlobalManager.getRandomValueAbs() % 2);
		}
		else{
			if((GlobalManager.getRandomValueAbs() % 19) >= nBall){
				nBallAdd =  1 -(GlobalManager.getRandomValueAbs() % 2);
			}
			else{
				nBallAdd = 0;
			}
		}
		
		_nPow += nBallAdd;
		
		////////////////////////////////////////////////
		int nSpnAdjust = 0;
		
		if(nBall <= 4){
			nSpnAdjust =  2 -(GlobalManager.getRandomValueAbs() % 5);
		}
		else if(nBall <= 8){
			nSpnAdjust =  1 -(GlobalManager.getRandomValueAbs() % 3);
		}
		else{
			if((GlobalManager.getRandomValueAbs() % 16) >= nBall){
				nSpnAdjust =  0 -(GlobalManager.getRandomValueAbs() % 2);
			}
			else{
				nSpnAdjust = 0;
			}
		}
		
		// The second random adjustment is applied to _nDir.
		_nDir += nSpnAdjust;
		
		// Spin is kept to ±(MAX_SPIN-1) so that it stays a valid spin table row, and power to
		// 4..9.
		if(_nSpn >= CONST.MAX_SPIN){
			_nSpn = CONST.MAX_SPIN - 1;
		}
		else if(_nSpn <= -(CONST.MAX_SPIN)){
			_nSpn = -(CONST.MAX_SPIN - 1);
		}
		
		if(_nPow >= 10){
			_nPow = 9;
		}
		else if(_nPow < 4){
			_nPow = 4;
		}
		
		// A direction of 7 or more is pulled back to 6, the last _aSpotUp entry.
		if(_nDir >= 7){
			_nDir = 6;
		}
		else if(_nPos <= -7){
			_nDir = -6;
		}
		
		// Rebuilds the gauge so that getSelPow(), which re-derives power from it, returns the same
		// value. For example, 9 becomes 90 and then 9 again.
		setPowGauge();
	}
	
	public void setEnd(){
		_bRuning = false;
	}
	
	public void redrawAll(){
		_bDrawBg = false;
	}
	
	/**
	 * Extends the line from start spot nSpot through aim spot nSelDir to the row getBallTY()
	 * returns, and gives its x there using integer division.
	 */
	public int getBallTX(int nSpot, int nSelDir){
		int nRet = 0;
		int x1 = _nSpotUpSX + _aSpotUp[7 + nSelDir - 1][0];
		int y1 = _nSpotUpSY + _aSpotUp[7 + nSelDir - 1][1];
		int x2 = getBallSX(nSpot);
		int y2 = getBallSY(nSpot);

		nRet = x1 - (y1 - (CONST.GAME_THROW_START_Y - CONST.GAME_THROW_TOT_H)) * (x2 - x1) / (y2 - y1);

		return nRet;
	}
	/**
	 * Every target point lies on one row, GAME_THROW_TOT_H above the throw start line, and the
	 * arguments do not change it.
	 */
	public int getBallTY(int nSpot, int nSelDir){
		int nRet = CONST.GAME_THROW_START_Y - CONST.GAME_THROW_TOT_H;
		return nRet;
	}
	/**
	 * Start spot x for a position of -6..6, using the unscaled _aSpotDn offset.
	 */
	public int getBallSX(int nSpot){
		return _nSpotDnSX + _aSpotDn[7 + nSpot - 1][0];
	}
	public int getBallSY(int nSpot){
		return _nSpotDnSY + _aSpotDn[7 + nSpot - 1][1];
	}
	

	
	public int getSelPos(){
		return _nPos;
	}
	
	/**
	 * Power is recomputed from the gauge on each call, so the returned value is at least 4.
	 */
	public int getSelPow(){
		setSelPow();
		return _nPow;
	}
	
	public int getSelDir(){
		return _nDir;
	}
	
	public int getSelSpn(){
		return _nSpn;
	}
	
}
