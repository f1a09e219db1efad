/*
 * Runs the player's throw setup in a bowling game as a chain of steps: position, spin, power,
 * direction, then end. Each proc() tick first applies any step queued by changeStep, turns touch
 * input into synthetic key presses, replays held keys through procKey, and moves the oscillating
 * spin, power or direction value. draw() renders the current step, and each step's draw method
 * also repaints the selections of earlier steps over erased background strips. For computer or
 * guided throws, setAiThrowData and setGuide save the player's values and fill in their own;
 * restoreAi puts the saved ones back. init must run before proc and draw, because it sets the spot
 * origins and scales the spin tables.
 */
package c2ma.android.bowling365.Ads.wxga1;

public class GameUI {
	/**
	 * Target-spot offsets for direction, indexed by _nDir + 6 (13 rows for -6..6) and added to
	 * _nSpotUpSX/_nSpotUpSY; x spreads outward and y drops toward both ends.
	 */
	private int[][] 						_aSpotUp				= {	{-34, 8}, {-28, 7}, {-22, 5}, {-16, 3}, {-11, 2}, {-5, 1},{0,0}, {5, 1}, {11, 2}, {16, 3}, {22, 5}, {28, 7}, {34, 8}	};
	/**
	 * Start-spot offsets for position, indexed by _nPos + 6; x steps by 12 (73 at the ends) and
	 * every y is 0.
	 */
	private int[][] 						_aSpotDn				= {	{-73, 0}, {-60, 0}, {-48, 0}, {-36, 0}, {-24, 0}, {-12, 0},{0,0}, {12, 0}, {24, 0}, {36, 0}, {48, 0}, {60, 0}, {73, 0}	};
	/**
	 * Large spin-dot offsets, indexed by CONST.MAX_SPIN + _nSpn, relative to the spin image's
	 * horizontal centre and its top edge; the values assume a 34-pixel-wide spin image and init
	 * rescales them.
	 */
	private int[][] 						_aSpinPos1				= {	{-10, 15}, {-9, 14}, {-8, 13}, {-7, 12}, {-6, 11}, {-4, 10},{-2, 9}, {-1, 8}, {0, 8}, {1, 8}, {2, 9},{4, 10}, {6, 11}, {7, 12}, {8, 13}, {9, 14}, {10, 15}	};
	/**
	 * First small spin dot, indexed like _aSpinPos1.
	 */
	private int[][] 						_aSpinPos2				= {	{10, 20}, {8, 20}, {6, 21}, {4, 21}, {2, 22}, {0, 23}, {-2, 24}, {-3, 24}, {-5, 25}, {-5, 24}, {-6, 23}, {-7, 20}, {-8, 18}, {-9, 16}, {-9, 14}, {-10, 12}, {-10, 10}	};
	/**
	 * Mirror of _aSpinPos2: row k is row 16 - k with x negated, so the two small dots move
	 * symmetrically.
	 */
	private int[][] 						_aSpinPos3				= {	{10, 10}, {10, 12}, {9, 14}, {9, 16}, {8, 18}, {7, 20}, {6, 23}, {5, 24}, {5, 25}, {3, 24}, {2, 24}, {0, 23}, {-2, 22}, {-4, 21}, {-6, 21}, {-8, 20}, {-10, 20}	};

	/**
	 * Step ids in the order the player confirms them; procKey advances each one to the next, and
	 * STEP_END stops proc.
	 */
	public static final byte 	STEP_POSITION 			= 0;
	public static final byte 	STEP_SPIN 		  = 1;
	public static final byte 	STEP_POWER 			  = 2;
	public static final byte	STEP_DIRECTION			= 3;
	public static final byte 	STEP_END 		  = 4;
	/**
	 * Active step, which selects the drawing branch in draw and the update branch in proc.
	 */
	private byte 				_nCurStep;
	/**
	 * Queued step, -1 when none; proc applies it only on a tick that checkDelay lets through, so a
	 * confirm takes effect on the following processed tick.
	 */
	private byte 				_nNexStep;
	/**
	 * Key code of the last press, replayed by procKey during key repeat.
	 */
	private int 				_nKey;
	private ResManager 			_cResMgr;
	private GlobalManager 		_GM;
	private Drawer 				_cDrawer;
	/**
	 * Tick counter that setStep and the tutorial dismissal reset and proc wraps to 0 after 120; it
	 * drives the arrow animation, the tutorial arrow blink and the guide's auto-confirm.
	 */
	private byte 				_nCounter;
	/**
	 * Current selections: _nPos and _nDir in -6..6 (table rows 0..12), _nPow a 0..10 level tied to
	 * _nPowGauge, and _nSpn within ±(CONST.MAX_SPIN - 1) once proc has bounced it.
	 */
	private int 				_nPos 					= 0;
	private int 				_nPow 					= 0;
	private int 				_nDir 					= 0;
	private int 				_nSpn 					= 0;
	/**
	 * Screen origins for the two spot tables, set once in init.
	 */
	private int 				_nSpotUpSX;
	private int 				_nSpotUpSY;
	private int 				_nSpotDnSX;
	private int 				_nSpotDnSY;
	/**
	 * Guide mode: values come from setGuide or a tutorial AI throw, proc stops oscillating and
	 * confirms each step by itself, and setStep uses no delay.
	 */
	private boolean 			_bGuide;
	private boolean 			_bTotorial;
	/**
	 * True while the tutorial overlay is shown; the next key only dismisses it.
	 */
	public boolean 				_bTotorialShow;
	/**
	 * Cleared at STEP_END or by setEnd; after that proc does nothing but return false.
	 */
	private boolean 			_bRuning;
	/**
	 * Frame skip: with delay d, checkDelay lets one tick in d + 1 through.
	 */
	private int 				_nDelayTime;
	private int 				_nDelayIdx;
	/**
	 * bStepPosition is true while in the position step; bPostionMoved records a key press during
	 * it; STEP_SPIN clears both.
	 */
	public boolean 				bStepPosition;
	public boolean 				bPostionMoved 		= false;
	/**
	 * Player values saved by setAiThrowData and setGuide and restored by restoreAi.
	 */
	private int 				_nOldPos;
	private int 				_nOldPow;
	private int 				_nOldDir;
	private int 				_nOldSpn;
	/**
	 * Direction of the current oscillation: true counts up, false counts down.
	 */
	private boolean 			_bIncreaseToPositiveVal;
	/**
	 * Key-repeat state: -1 means no key pending, 0 means just pressed, and larger values count
	 * ticks held; procKey fires at 0 and again each tick once the count passes 5.
	 */
	private int 				_nKeyPressed;
	/**
	 * Set when a press is released; proc clears the key state at the end of that tick, so a press
	 * and release in the same tick still fire procKey once.
	 */
	private boolean 			_bKeyRelease;

	public static final byte 	SPEED_PROC_DEFAULT 		= 0;
	public static final byte 	SPEED_PROC_SPIN 		= 0;
	public static final byte 	SPEED_PROC_POWER 		= 0;
	/**
	 * Percent added to or removed from _nPowGauge per tick, 15 unless the debug property scales
	 * it.
	 */
	private int 				_nPowMovePercent;
	
	public static final byte	ARROW_DOWN				= 0;
	/**
	 * Set true by drawBg; setStep and redrawAll reset it to false.
	 */
	private boolean 			_bDrawBg;
	/**
	 * Power gauge fill from 0 to 100 percent; setSelPow turns it back into _nPow by dividing by
	 * 10.
	 */
	private int 				_nPowGauge;

	/**
	 * Spin dot sizes in pixels for a 34-wide spin image, rescaled once in init.
	 */
	private int _largeDotSize = 4;
	private int _smallDotSize = 2;

	/**
	 * Touch state for the position step: a touch that ends without a one-unit drag confirms the
	 * position.
	 */
	private boolean _bWasTouched = false;
	private boolean _bBallDragged = false;
	private boolean _bGameValsInitialized = false;
	
	/**
	 * Fetches the shared managers, swaps in the small-screen spin tables before init scales them,
	 * and starts the gauge empty.
	 */
	public GameUI() {
		_GM = GlobalManager.getInstance();
		_cResMgr = _GM.getResourceManager();
		_cDrawer = _GM.getDrawer();
		_nPos = 0;
		_nPow = 0;
		_nDir = 0;
		_nSpn = 0;
		_nCounter = 0;
		
		if (CONST.bSubqcifHandset){
			setSpinPosArray();
		}
		
		setPowGauge();
	}
	
	/**
	 * Swaps in another _aSpinPos1 (17 rows, first and last repeated) and patches the two end rows
	 * of each side of the other two tables.
	 */
	private void setSpinPosArray(){
		_aSpinPos1=null;
		_aSpinPos1 = new int[][]{	
				{-8,6},{-8,6},{-8,5},{-7,4},{-6,3},{-4,2}, {-2,1},{-1,0}, 
				{0,0},{1,0},{2,1},{4,2},{6,3},{7,4},{8,5},{8,6},{8,6}};
		
		// Overwrites the first two and last two rows of both small-dot tables in place; init
		// scales these rows along with the rest.
		_aSpinPos2[0][0] = 10;_aSpinPos2[0][1] = -5;
		_aSpinPos2[1][0] = 10;_aSpinPos2[1][1] = -4;
		_aSpinPos2[15][0] = -4;_aSpinPos2[15][1] = -10;
		_aSpinPos2[16][0] = -5;_aSpinPos2[16][1] = -10;
		_aSpinPos3[0][0] = 5;_aSpinPos3[0][1] = -10;
		_aSpinPos3[1][0] = 4;_aSpinPos3[1][1] = -10;
		_aSpinPos3[15][0] = -10;_aSpinPos3[15][1] = -4;
		_aSpinPos3[16][0] = -10;_aSpinPos3[16][1] = -5;
	}

	/**
	 * Only records the request; proc calls setStep with it on its next processed tick, so step
	 * changes never happen in the middle of key handling.
	 */
	private void changeStep(byte nNewStep) {
		_nNexStep = nNewStep;
	}

	private boolean checkDelay() {
		return checkDelay(_nDelayTime);
	}

	/**
	 * Counts up to nDelay and returns true, which makes proc skip the tick, then returns false
	 * once and restarts. With nDelay 1: the first call sets the index to 1 and returns true, the
	 * second resets it and returns false. With 0 it always returns false.
	 */
	private boolean checkDelay(int nDelay) {
		boolean bCalcDo = false;
		if (_nDelayIdx < nDelay) {
			_nDelayIdx++;
			bCalcDo = true;
		} else {
			_nDelayIdx = 0;
		}
		return bCalcDo;
	}

	/**
	 * When bAn is set, the frame cycles through all arrow frames using _nCounter; otherwise frame
	 * 1 is shown. On the normal path the point moves left by half the frame width and up by its
	 * full height, so the frame's bottom tip falls on the given point when drawn from its
	 * top-left.
	 */
	private void drawDownArrow(int nAnchorX, int nAnchorY, boolean bAn) {
		byte nIdx = ARROW_DOWN;
		if (bAn) {
			nIdx += _nCounter % _cResMgr._infoGameArrows.length;
		} else {
			nIdx = 1;
		}
		// Small screens draw the whole arrow image at a fixed offset instead of one frame.
		if (CONST.bSubqcifHandset){
			nAnchorX-=5;
			nAnchorY = (CONST.bQcifLandscape) ? nAnchorY-5 : nAnchorY + 10;
			_cDrawer.drawImage(_cResMgr._imgGameArrows, nAnchorX, nAnchorY, 20);
		}else{
			nAnchorX -= _cResMgr._infoGameArrows[nIdx]._w >> 1;
			nAnchorY -= _cResMgr._infoGameArrows[nIdx]._h;
			_cDrawer.drawImagePart(_cResMgr._imgGameArrows, nAnchorX, nAnchorY, 20, _cResMgr._infoGameArrows[nIdx]._x, _cResMgr._infoGameArrows[nIdx]._y, _cResMgr._infoGameArrows[nIdx]._w, _cResMgr._infoGameArrows[nIdx]._h);
		}
	}

	/**
	 * Repaints spin, which repaints position, then draws a vertical label, the gauge frame, and a
	 * fill cropped to _nPowGauge percent, growing up from the frame's inner bottom.
	 */
	private void drawSelPower() {
		// Registers touch box 1 over the whole screen; proc treats tbox_ref 1 as pressing key 5.
		_cDrawer.TBox_RegisterFullScreen(1);
		int nBarX = 2;
		int nBarY = 20;
		int nMaster = _cResMgr._infoGameGaugePow[0]._w;
		// Subtraction binds tighter than the shift, so this is half the width difference, centring
		// the fill inside the frame.
		int nOffSetX = _cResMgr._infoGameGaugePow[1]._w - _cResMgr._infoGameGaugePow[2]._w >> 1;
		int nOffSetY = _cResMgr._infoGameGaugePow[1]._h - _cResMgr._infoGameGaugePow[2]._h >> 1;
		// Only the active power step erases the old fill; later steps keep the last drawn gauge.
		if (_nCurStep == STEP_POWER){
			eraseBg(nMaster+nBarX, nBarY+nOffSetY, _cResMgr._infoGameGaugePow[2]._w,_cResMgr._infoGameGaugePow[2]._h);
		}

		drawSelPosition(false);
		drawSelSpin();

		int nImgX = _cResMgr._infoGameGaugePow[0]._x;
		int nImgY = _cResMgr._infoGameGaugePow[0]._y;
		int nImgW = _cResMgr._infoGameGaugePow[0]._w;
		int nImgH = _cResMgr._infoGameGaugePow[0]._h;

		// the label is drawn vertically, one character per line
		String szTmp = MLangHandler.get(107);
		int nLineHeight = _cDrawer.fontHeight((byte) 1);
		for (int i = 0; i < szTmp.length(); i++) {
			_cDrawer.drawString(szTmp.substring(i, i + 1), 3, nBarY + i * nLineHeight, (byte) 1, 20);
		}

		nBarX = 2 + nImgW;
		int nClipX = _cResMgr._infoGameGaugePow[1]._x;
		int nClipY = _cResMgr._infoGameGaugePow[1]._y;
		int nClipW = _cResMgr._infoGameGaugePow[1]._w;
		int nClipH = _cResMgr._infoGameGaugePow[1]._h;
		_cDrawer.drawImagePart(_cResMgr._imgGamePower, nBarX, nBarY, 20, nClipX, nClipY, nClipW, nClipH);		
		int nFrameH = nClipH;
		nClipX = _cResMgr._infoGameGaugePow[2]._x;
		nClipY = _cResMgr._infoGameGaugePow[2]._y;
		nClipW = _cResMgr._infoGameGaugePow[2]._w;
		// Fill height scales with the gauge: a 100-pixel fill image at 40 percent gives 40 pixels,
		// drawn so its bottom stays nInner offset above the frame bottom.
		nClipH = _cResMgr._infoGameGaugePow[2]._h * _nPowGauge / 100;
		_cDrawer.drawImagePart(_cResMgr._imgGamePower, nBarX+nOffSetX, nFrameH - nOffSetY + nBarY - nClipH, 20, nClipX, nClipY, nClipW, nClipH);
	}

	/**
	 * Redraws only the given clip rectangle of every background layer, with the same anchors and
	 * fill options as drawBg, so an indicator's old frame is erased without repainting the whole
	 * screen.
	 */
	private void eraseBg(int nClipX, int nClipY, int nClipW, int nClipH) {
		int nAnchorY = CONST.GAME_THROW_START_Y;
		_cDrawer.drawImagePart2(_cResMgr._imgGameLaneThrow, MC._cRef._nScreenHalfW, nAnchorY, 33, nClipX, nClipY, nClipW, nClipH);
		if (CONST.DRAW_TB_FILL) {
			_cDrawer.drawImagePart2(_cResMgr._imgGameLaneThrow_ads, MC._cRef._nScreenHalfW, nAnchorY - _cResMgr._imgGameLaneThrow.getHeight(), 33, nClipX, nClipY, nClipW, nClipH);
			_cDrawer.drawImagePart2(_cResMgr._imgGameBG_BOTTOM, MC._cRef._nScreenHalfW, nAnchorY, 17, nClipX, nClipY, nClipW, nClipH);
		}
		if (CONST.DRAW_LR_FILL) {
			int nAnchorX = MC._cRef._nScreenHalfW - (_cResMgr._imgGameLaneThrow.getWidth() >> 1);
			_cDrawer.drawImagePart2(_cResMgr._imgGameBG_LEFT, nAnchorX, nAnchorY, 40, nClipX, nClipY, nClipW, nClipH);
			nAnchorX = MC._cRef._nScreenHalfW + (_cResMgr._imgGameLaneThrow.getWidth() >> 1);
			_cDrawer.drawImagePart2(_cResMgr._imgGameBG_RIGHT, nAnchorX, nAnchorY, 36, nClipX, nClipY, nClipW, nClipH);
		}
	}

	/**
	 * Maps a key to the active step: keys 4 and 6 move the position within -6..6, matching
	 * _aSpotDn's 13 rows, and key 5 queues the next step. While the tutorial overlay is up, any
	 * key only closes it, starts the turn and asks for a redraw. It returns true in every case.
	 */
	private boolean procKey(int aKy) {
		if (_bTotorialShow) {
			_bTotorialShow = false;
			LayerGame._cRef.showTurn();
			_nCounter = 0;
			redrawAll();
		} else {
			switch (_nCurStep) {
				case STEP_POSITION : {
					switch (aKy) {
						case 52 : { // key 4
							if (_nPos > -6) {
								_nPos--;
							}
							break;
						}
						case 54 : { // key 6
							if (_nPos < 6) {
								_nPos++;
							}
							break;
						}
						case 53 : { // key 5
							changeStep(STEP_SPIN);
							break;
						}
					}
					break;
				}
				case STEP_SPIN : {
					switch (aKy) {
						case 53 : {
							changeStep(STEP_POWER);
							break;
						}
					}
					break;
				}
				case STEP_POWER : {
					switch (aKy) {
						case 53 : {
							changeStep(STEP_DIRECTION);
							break;
						}
					}
					break;
				}
				case STEP_DIRECTION : {
					switch (aKy) {
						case 53 : {
							changeStep(STEP_END);
							break;
						}
					}
					break;
				}
			}

		}
		return true;
	}

	private void setDelay(int aDelay) {
		_nDelayTime = aDelay;
	}

	/**
	 * Converts the power level to a percent: level 7 gives 70.
	 */
	private void setPowGauge() {
		_nPowGauge = (_nPow * 100 / 10);
	}

	/**
	 * Runs when a queued step becomes active. Outside guide mode it zeroes the value the step will
	 * oscillate and sets which way it starts.
	 */
	private void setStep(byte aStep) {
		int nDelay = 0;
		switch (aStep) {
			case STEP_POSITION : {
				if (_bTotorial) {
					_bTotorialShow = true;
				}
				bStepPosition = true;
				break;
			}
			case STEP_SPIN : {
				if (!_bGuide) {
					_nSpn = 0;
				}
				bStepPosition = bPostionMoved = false;
				_bIncreaseToPositiveVal = false;
				break;
			}
			case STEP_POWER : {
				if (!_bGuide) {
					_nPow = 0;
				}
				setPowGauge();
				_bIncreaseToPositiveVal = true;
				break;
			}
			case STEP_DIRECTION : {
				// Freezes the power chosen by the gauge before the direction step starts.
				setSelPow();
				// Delay (10 - power) / 6: power 4 gives 1, so the arrow moves every other tick,
				// while 5 and above give 0.
				nDelay = 10 - _nPow;
				nDelay = nDelay / 6;
				_bIncreaseToPositiveVal = false;
				break;
			}
			case STEP_END : {
				_bRuning = false;
			}
		}
		// Guide mode keeps every tick active so auto-confirm timing does not depend on power.
		if (_bGuide) {
			setDelay(0);
		} else {
			setDelay(nDelay);
		}
		_nCurStep = aStep;
		// Clearing the key state stops the confirm key from repeating into the new step.
		_nNexStep = -1;
		_nCounter = 0;
		_nKeyPressed = -1;
		_bKeyRelease = false;
		_bDrawBg = false;
	}

	/**
	 * Each drawing method also repaints the earlier steps' selections, so a single call draws
	 * every indicator up to the current step. The direction arrow stays visible, unanimated, after
	 * STEP_END.
	 */
	public void draw() {
		MCanvas.TBox_InitAll();
		switch (_nCurStep) {
			case STEP_POSITION : {
				drawSelPosition(true);
				break;
			}
			case STEP_SPIN : {
				drawSelSpin();
				break;
			}
			case STEP_POWER : {
				drawSelPower();
				break;
			}
			case STEP_DIRECTION : 
			case STEP_END : {
				drawSelDirection();
				break;
			}
		}
	}

	/**
	 * Full repaint of the lane and optional border images; eraseBg restores parts of the same
	 * layers.
	 */
	public void drawBg() {
		_cDrawer.eraseGameScreen(0);

		int nAnchorY = CONST.GAME_THROW_START_Y;
		_cDrawer.drawImage(_cResMgr._imgGameLaneThrow, MC._cRef._nScreenHalfW, nAnchorY, 33);
		if (CONST.DRAW_TB_FILL) {
			_cDrawer.drawImage(_cResMgr._imgGameLaneThrow_ads, MC._cRef._nScreenHalfW, nAnchorY - _cResMgr._imgGameLaneThrow.getHeight(), 33);
			_cDrawer.drawImage(_cResMgr._imgGameBG_BOTTOM, MC._cRef._nScreenHalfW, nAnchorY, 17);
		}
		if (CONST.DRAW_LR_FILL) {
			int nAnchorX = MC._cRef._nScreenHalfW - (_cResMgr._imgGameLaneThrow.getWidth() >> 1);
			_cDrawer.drawImage(_cResMgr._imgGameBG_LEFT, nAnchorX, nAnchorY, 40);
			nAnchorX = MC._cRef._nScreenHalfW + (_cResMgr._imgGameLaneThrow.getWidth() >> 1);
			_cDrawer.drawImage(_cResMgr._imgGameBG_RIGHT, nAnchorX, nAnchorY, 36);
		}
		_bDrawBg = true;
	}

	/**
	 * Erases a full-width strip covering the arrow row, repaints the other indicators, then places
	 * the arrow at _aSpotUp[_nDir + 6], scaled, below the direction anchor.
	 */
	public void drawSelDirection() {
		int nArrowX;
		int nArrowY;
		boolean bArrowAn = false;
		_cDrawer.TBox_RegisterFullScreen(1);
		int nArrowRad = _aSpotUp[12][0] << 1;
		
		int nClipY = _aSpotUp[0][1];
		nClipY = CONST.recalcGameVal(nClipY);
		int nOffSetY = CONST.bSubqcifHandset ? 32 : 0;
		int nAnchorY = CONST.GAME_THROW_START_Y - CONST.recalcGameVal(CONST.GAME_DIR_SEL_DY);
		if (_nCurStep == STEP_DIRECTION){
			// The strip starts one arrow height plus 10 pixels above the anchor and is tall enough
			// to reach the lowest spot offset, shifted 32 pixels down on small screens.
			eraseBg(0, nOffSetY + nAnchorY - _cResMgr._infoGameArrows[ARROW_DOWN]._h - 10, _cDrawer.getCanvasW(), nClipY + _cResMgr._infoGameArrows[ARROW_DOWN]._h +10);
		}

		drawSelPosition(false);
		drawSelSpin();
		drawSelPower();

		// _nDir -6 uses row 0, giving offset (-34, 8) before scaling.
		nArrowX = _nSpotUpSX + CONST.recalcGameVal(_aSpotUp[_nDir + 7 - 1][0]);
		nArrowY = CONST.recalcGameVal(_aSpotUp[_nDir + 7 - 1][1]) + nAnchorY;
		if (_nCurStep == STEP_DIRECTION){
			bArrowAn = true;
		}
		drawDownArrow(nArrowX , nArrowY, bArrowAn);
	}

	/**
	 * The hand sits at the bottom of the canvas, because every _aSpotDn y offset is 0, and its x
	 * follows _nPos. Only the active position step erases the hand row first.
	 */
	public void drawSelPosition(boolean bHand) {
		int nAnchorX = _nSpotDnSX + CONST.recalcGameVal(_aSpotDn[_nPos + 7 - 1][0]);
		int nAnchorY = _cDrawer.getCanvasH() + _aSpotDn[_nPos + 7 - 1][1];

		if (_nCurStep == STEP_POSITION){
			eraseBg(0, nAnchorY - _cResMgr._imgGameHand.getHeight(), _GM.getDrawer().getCanvasW(), _cResMgr._imgGameHand.getHeight());
		}
		if (bHand) {
			int nHandX = nAnchorX - (_cResMgr._imgGameHand.getWidth() >> 1);
			int nHandY = nAnchorY - _cResMgr._imgGameHand.getHeight();
			_cDrawer.drawImage(_cResMgr._imgGameHand, nHandX, nHandY, 20);
		}

		if (_bTotorialShow) {
			int nHalfArr = _cResMgr._imgGameLeftRightArrows.getWidth() >> 1;
			int nH = _cResMgr._imgGameLeftRightArrows.getHeight();
			int nX = nAnchorX - (_cResMgr._imgGameHand.getWidth() >> 1) - nHalfArr - 5;
			int nY = nAnchorY - (_cResMgr._imgGameHand.getHeight() >> 1) - nH;
			int nSX = nX + 20;
			int nSY = nY;
			// alternate between the left and the right arrow
			if (_nCounter % 24 < 12) {
				_cDrawer.drawImagePart(_cResMgr._imgGameLeftRightArrows, nSX, nSY, 20, 0, 0, nHalfArr, nH);
			} else {
				int nHalfArr2 = _cResMgr._imgGameLeftRightArrows.getWidth() >> 1;
				int nH2 = _cResMgr._imgGameLeftRightArrows.getHeight();
				int nX2 = nAnchorX + (_cResMgr._imgGameHand.getWidth() >> 1) + 5;
				int nY2 = nAnchorY - (_cResMgr._imgGameHand.getHeight() >> 1) - nH2;
				_cDrawer.drawImagePart(_cResMgr._imgGameLeftRightArrows, nX2 - 20, nY2, 20, nHalfArr, 0, nHalfArr2, nH2);
			}
			drawTutorialTexts(MLangHandler.get(216));
		}
	}

	/**
	 * Draws the spin label and gauge image centred over the ball's start x, then three dots whose
	 * positions come from the spin tables at row CONST.MAX_SPIN + _nSpn.
	 */
	public void drawSelSpin() {
		int nAnchorY;
		_cDrawer.TBox_RegisterFullScreen(1);
		int nAnchorX = _nSpotDnSX + CONST.recalcGameVal(_aSpotDn[_nPos + 7 - 1][0]);
		nAnchorY = CONST.GAME_THROW_START_Y - _cResMgr._imgGameSpin.getHeight();
		if (_nCurStep == STEP_SPIN){
			// Erases a 34x34 box centred on the ball x, which is the unscaled spin image size.
			eraseBg(nAnchorX-17, nAnchorY, 34,34);
		}
		drawSelPosition(false);

		int nIconW = _cResMgr._infoGameGaugeSpn[0]._w;
		int nIconH = _cResMgr._infoGameGaugeSpn[0]._h;
		String szTmp = MLangHandler.get(108);
		_cDrawer.drawString(szTmp, nAnchorX, nAnchorY-1, (byte) 1, 33);

		int nClipX = _cResMgr._infoGameGaugeSpn[1]._x;
		int nClipY = _cResMgr._infoGameGaugeSpn[1]._y;
		int nClipW = _cResMgr._infoGameGaugeSpn[1]._w;
		int nClipH = _cResMgr._infoGameGaugeSpn[1]._h;
		_cDrawer.drawImagePart(_cResMgr._imgGameSpin, nAnchorX - (nClipW >> 1), nAnchorY, 20, nClipX, nClipY, nClipW, nClipH);
		
		int nSX = _aSpinPos1[CONST.MAX_SPIN + _nSpn][0] + nAnchorX;
		int nSY = _aSpinPos1[CONST.MAX_SPIN + _nSpn][1] + nAnchorY;
		int nSW = _largeDotSize;
		int nSH = _largeDotSize;
		_cDrawer.fillRect(nSX - (nSW >> 1), nSY - (nSH >> 1), nSW, nSH, 0);
		
		nSX = _aSpinPos2[CONST.MAX_SPIN + _nSpn][0] + nAnchorX;
		nSY = _aSpinPos2[CONST.MAX_SPIN + _nSpn][1] + nAnchorY;
		nSW = _smallDotSize;
		nSH = _smallDotSize;
		_cDrawer.fillRect(nSX - (nSW >> 1), nSY - (nSH >> 1), nSW, nSH, 0);
		
		nSX = _aSpinPos3[CONST.MAX_SPIN + _nSpn][0] + nAnchorX;
		nSY = _aSpinPos3[CONST.MAX_SPIN + _nSpn][1] + nAnchorY;
		_cDrawer.fillRect(nSX - (nSW >> 1), nSY - (nSH >> 1), nSW, nSH, 0);
	}
	/**
	 * Measures the wrapped text using a 4-pixel leading, adds two line heights of padding, centres
	 * a black box vertically with two-pixel light edges above and below, draws the text, and then
	 * restores the old leading.
	 */
	public void drawTutorialTexts(String szTxt){
		int nOldLeading = _cDrawer.getLeading((byte) 1);
		_cDrawer.setLeading((byte) 1, 4);
		int nLineHeight = _cDrawer.fontHeight((byte) 1);
		int nH = _cDrawer.getStringHeight(szTxt, 15, _cDrawer.getCanvasH(), _cDrawer.getCanvasW() - 30, _cDrawer.getCanvasH(), (byte) 1, 20) + (nLineHeight << 1);
		int nY = _cDrawer.getCanvasHH() - (nH >> 1);
		_cDrawer.fillRect(0, nY - 2, _cDrawer.getCanvasW(), 1, 0xFFFFFF);
		_cDrawer.fillRect(0, nY - 1, _cDrawer.getCanvasW(), 1, 0x969696);
		_cDrawer.fillRect(0, nY, _cDrawer.getCanvasW(), nH, 0x0);
		_cDrawer.fillRect(0, nY + nH - 1, _cDrawer.getCanvasW(), 1, 0x969696);
		_cDrawer.fillRect(0, nY + nH, _cDrawer.getCanvasW(), 1, 0xFFFFFF);
		_cDrawer.drawString(szTxt, 15, nY + nLineHeight, _cDrawer.getCanvasW() - 30, _cDrawer.getCanvasH(), (byte) 1, 20);		
		_cDrawer.setLeading((byte) 1, nOldLeading);		
	}

	/**
	 * Start x for a position value, from the raw table offset without recalcGameVal.
	 */
	public int getBallSX(int ang) {
		return _nSpotDnSX + _aSpotDn[ang + 7 - 1][0];
	}

	public int getBallSY(int ang) {
		return _nSpotDnSY + _aSpotDn[ang + 7 - 1][1];
	}

	/**
	 * Extends the line from the start spot through the target spot to the far end of the lane (y =
	 * GAME_THROW_START_Y - GAME_THROW_TOT_H). For example, start (0,100), target (10,80) and end y
	 * 0 give 10 - 80 * (0 - 10) / 20 = 50. Integer division truncates the result.
	 */
	public int getBallTX(int ang, int dir) {
		int nCurX = _nSpotUpSX + _aSpotUp[dir + 7 - 1][0];
		int nCurY = _nSpotUpSY + _aSpotUp[dir + 7 - 1][1];
		int nOldX = getBallSX(ang);
		int nOldY = getBallSY(ang);

		return (nCurX - (((nCurY - ((CONST.GAME_THROW_START_Y - CONST.GAME_THROW_TOT_H))) * (nOldX - nCurX)) / (nOldY - nCurY)));
	}

	/**
	 * The far-end y is fixed; both arguments are ignored.
	 */
	public int getBallTY(int ang, int dir) {
		return (CONST.GAME_THROW_START_Y - CONST.GAME_THROW_TOT_H);
	}

	public int getSelDir() {
		return _nDir;
	}

	public int getSelPos() {
		return _nPos;
	}

	/**
	 * Recomputes _nPow from the gauge first, so the result matches the current fill and is never
	 * below 4.
	 */
	public int getSelPow() {
		setSelPow();
		return _nPow;
	}

	public int getSelSpn() {
		return _nSpn;
	}

	/**
	 * Resets the selections and queues the position step for the next proc.
	 */
	public void init(boolean bTutorial) {
		_nPos = 0;
		_nPow = 0;
		_nDir = 0;
		_nSpn = 0;
		_nPowMovePercent = 15;
		// In debug builds the app property POWER_MOV_SPEED scales the gauge speed as a percent:
		// 200 gives 30. Without it the speed stays 15, and a non-numeric value makes parseInt
		// throw NumberFormatException.
		if(_GM.isDebug()){
			String szSpeed = MC.getCanvasMidlet().getAppProperty("POWER_MOV_SPEED");
			int nSpeed = 100;
			if(szSpeed!=null) {
				nSpeed = Integer.parseInt(szSpeed);
			}
			_nPowMovePercent = nSpeed * _nPowMovePercent / 100;
		}
		setPowGauge();
		_bTotorial = bTutorial;
		_bTotorialShow = _bGuide = false;
		_bRuning = true;
		changeStep(STEP_POSITION);
		// Scaling works on the tables in place, so the flag keeps it to one pass; a second pass
		// would scale again. A spin image 51 pixels wide turns 10 into 10 * 51 / 34 = 15 and the
		// large dot from 4 into 6.
		if (_bGameValsInitialized == false){
			// scale the spin indicator to the size of the spin image
			for ( int r = 0; r < _aSpinPos1.length; r++ ){
				for ( int c = 0; c < 2; c++ ){
					_aSpinPos1[r][c] = ( _aSpinPos1[r][c] * _cResMgr._infoGameGaugeSpn[1]._w ) / 34;
				}	
			}
			for ( int r = 0; r < 17; r++ ){
				for ( int c = 0; c < 2; c++ ){
					_aSpinPos2[r][c] = ( _aSpinPos2[r][c] * _cResMgr._infoGameGaugeSpn[1]._w ) / 34;
				}	
			}
			for ( int r = 0; r < 17; r++ ){
				for ( int c = 0; c < 2; c++ ){
					_aSpinPos3[r][c] = ( _aSpinPos3[r][c] * _cResMgr._infoGameGaugeSpn[1]._w ) / 34;
				}	
			}
			_largeDotSize = ( _largeDotSize * _cResMgr._infoGameGaugeSpn[1]._w ) / 34;
			_smallDotSize = ( _smallDotSize * _cResMgr._infoGameGaugeSpn[1]._w ) / 34;
			_nSpotUpSX = _GM.getDrawer().getCanvasHW();
			_nSpotUpSY = CONST.GAME_THROW_START_Y - CONST.GAME_DIR_SEL_DY;
			_nSpotDnSX = _GM.getDrawer().getCanvasHW();
			_nSpotDnSY = CONST.GAME_THROW_START_Y;
			_bGameValsInitialized = true;
		}
	}

	/**
	 * Only records the key; proc runs procKey on its next processed tick because the counter
	 * starts at 0.
	 */
	public boolean keyPressed(int nKeyCode) {
		if (_nCurStep == STEP_POSITION){
			bPostionMoved = true;
		}
		_nKeyPressed = 0;
		_nKey = nKeyCode;
		return true;
	}

	/**
	 * A release with no pending press is ignored; the method returns false in every case.
	 */
	public boolean keyReleased(int nKeyCode) {
		if (_nKeyPressed != -1) {
			_bKeyRelease = true;
		}
		return false;
	}

	/**
	 * Does nothing while a delay tick is being skipped or after the run has ended. It returns
	 * whether the setup is still running.
	 */
	public boolean proc() {
		if (_bRuning && !checkDelay()) {
			if (_nNexStep != -1) {
				setStep(_nNexStep);
			}

			//! for cursor movement
			if (_nCurStep == STEP_POSITION) {
				if (MCanvas.dragged) {
					// Drags that start inside the bottom menu bar are ignored.
					if (MCanvas.dragStartY < _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT) {
						_bWasTouched = true;
						// Each recalcGameVal(12) pixels of horizontal drag moves the position one
						// step, and dragStartX moves by the amount used so the remainder carries
						// over. With a unit of 12, a 30-pixel drag moves 2 steps and leaves 6; -30
						// moves -2, since integer division truncates toward zero.
						int nUnitArrowW = CONST.recalcGameVal(12);
						int nDragDir = MCanvas.getDragX() / nUnitArrowW;
						if (nDragDir > 0) {
							_nPos += nDragDir;
							if (_nPos > 6) {
								_nPos = 6;
							}
							MCanvas.dragStartX = MCanvas.dragStartX + (nDragDir * nUnitArrowW);
							_bBallDragged = true;
							CONST.bRedraw = true;
						}
						if (nDragDir < 0) {
							_nPos += nDragDir;
							if (_nPos < -6) {
								_nPos = -6;
							}
							MCanvas.dragStartX = MCanvas.dragStartX + (nDragDir * nUnitArrowW);
							_bBallDragged = true;
							CONST.bRedraw = true;
						}
					}
				} else {
					// a touch without dragging confirms the position
					if (_bWasTouched) {
						// A touch released without moving a whole unit counts as key 5, confirming
						// the position.
						if (_bBallDragged == false) {
							keyPressed(53);
							keyReleased(53);
						}
						_bBallDragged = false;
						_bWasTouched = false;
					} 
				}
			} else {
				// Outside the position step, a tap in the full-screen touch box 1 registered by
				// the draw methods confirms the step.
				switch (MCanvas.tbox_ref) {
					case 1 : {
						keyPressed(53);
						keyReleased(53);
					}
				}
			}
			//! Key handling
			if (_nKeyPressed != -1 ) {
				// Fires on the press tick, then from the seventh held tick on, which gives
				// auto-repeat.
				if (_nKeyPressed == 0 || _nKeyPressed > 5) {
					procKey(_nKey);
				}
				_nKeyPressed++;
				if (_bKeyRelease) {
					_nKeyPressed = -1;
					_bKeyRelease = false;
				}
			}
			_nCounter++;
			if (_nCounter > 120) {
				_nCounter = 0;
			}

			// No value oscillates while the tutorial overlay is shown.
			if (_bTotorialShow) {
				return _bRuning;
			}
			if (_bGuide) {
				// Guide mode confirms the current step about 11 ticks after it starts; setStep
				// then resets the counter for the next step.
				if (_nCounter > 10) {
					procKey(53);
				}
			} else {
				switch (_nCurStep) {
					case STEP_POSITION : {
						break;
					}
					case STEP_SPIN : {
						// Spin bounces: reaching CONST.MAX_SPIN steps back by 2, so values shown
						// stay within ±(CONST.MAX_SPIN - 1).
						if (_bIncreaseToPositiveVal) {
							_nSpn++;
							if (_nSpn >= CONST.MAX_SPIN) {
								_nSpn -= 2;
								_bIncreaseToPositiveVal = false;
							}
						} else {
							_nSpn--;
							if (_nSpn <= -CONST.MAX_SPIN) {
								_nSpn += 2;
								_bIncreaseToPositiveVal = true;
							}
						}
						break;
					}
					case STEP_POWER : {
						if (_bIncreaseToPositiveVal) {
							// With a step of 15 the gauge runs 0, 15 ... 90, then 105 is clamped
							// to 100 and it turns; going down, -5 is clamped to 0.
							if (_nPowGauge < 100) {
								_nPowGauge += _nPowMovePercent;
							}
							if (_nPowGauge >= 100) {
								_nPowGauge = 100;
								_bIncreaseToPositiveVal = false;
							}
						} else {
							if (_nPowGauge > 0) {
								_nPowGauge -= _nPowMovePercent;
							}
							if (_nPowGauge <= 0) {
								_nPowGauge = 0;
								_bIncreaseToPositiveVal = true;
							}
						}
						break;
					}
					case STEP_DIRECTION : {
						// Direction bounces at ±7 back to ±5, so -6..6 are shown and the _aSpotUp
						// index stays within 0..12.
						if (_bIncreaseToPositiveVal) {
							_nDir++;
							if (_nDir >= 7) {
								_nDir -= 2;
								_bIncreaseToPositiveVal = false;
							}
						} else {
							_nDir--;
							if (_nDir <= -7) {
								_nDir += 2;
								_bIncreaseToPositiveVal = true;
							}
						}
						break;
					}
				}
			}
		}
		return _bRuning;
	}

	/**
	 * Only clears _bDrawBg.
	 */
	public void redrawAll() {
		_bDrawBg = false;
	}

	/**
	 * Puts back the player's values saved by setAiThrowData or setGuide and rebuilds the gauge
	 * from the power level.
	 */
	public void restoreAi() {
		_nPos = _nOldPos;
		_nPow = _nOldPow;
		_nDir = _nOldDir;
		_nSpn = _nOldSpn;
		setPowGauge();
	}

	/**
	 * Chooses a computer throw. The player's values are saved first; a tutorial throw switches to
	 * guide mode, otherwise the setup is ended. bStratSpare stays false when nFallenPins equals
	 * _GM.setPinsStatus(true), and is otherwise set by frame and throw: in frame 9, throw 1 unless
	 * that frame's first count is 10, or throw 2 when it is 10; elsewhere throw 1.
	 */
	public void setAiThrowData(GamePlayer cTmpPlayer, short nFallenPins, int nLevel, boolean bTutorial) {
		boolean bStratSpare = false;
		int nFramePoint;
		_nOldPos = _nPos;
		_nOldPow = _nPow;
		_nOldDir = _nDir;
		_nOldSpn = _nSpn;
		if (bTutorial) {
			_bGuide = bTutorial;
		} else {
			setEnd();
		}
		if (nFallenPins == _GM.setPinsStatus(true)) {
			bStratSpare = false;
		} else {
			if (cTmpPlayer.getFrame() == 9) {
				if (cTmpPlayer.getThrow() == 1) {
					if (cTmpPlayer.getFallenPinCount(9, 0) != 10) {
						bStratSpare = true;
					}
				} else if (cTmpPlayer.getThrow() == 2) {
					if (cTmpPlayer.getFallenPinCount(9, 0) == 10) {
						bStratSpare = true;
					}
				}
			} else if (cTmpPlayer.getThrow() == 1) {
				bStratSpare = true;
			}
		}
		// Without bStratSpare the values are fixed per level band (below 5, below 9, the rest),
		// with small-screen variants.
		if (!bStratSpare) {
			if (nLevel < 5) {
				_nPow = 7;
				_nPos = 0;
				_nDir = 0;
				_nSpn = 0;
			} else if (nLevel < 9) {
				_nPow = 7;
				_nPos = 3;
				_nDir = 4;
				_nSpn = -4;
				if (CONST.bSubqcifHandset){
					_nPow = 6;
					_nDir = 3;
				}
			} else {
				_nPow = 7;
				_nPos = 0;
				_nDir = 3;
				_nSpn = -6;
				if (CONST.bSubqcifHandset){
					_nPow = 8;
					_nPos = 0;
					_nDir = 3;
					_nSpn = -5;
				}
			}
		} else {
			_nPow = 7;
			_nSpn = 0;
			// pins on the left and on the right side of the lane
			int[][] iPin = new int[][]{
				{1, 3, 6, 7},
				{2, 5, 8, 9}
			};
			int iLeft = 0;
			int iRight = 0;
			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < 4; j++) {
					if (CONST.isTrue(nFallenPins, iPin[i][j])) {
						if (i == 0) {
							iLeft++;
						} else {
							iRight++;
						}
					}
				}
			}
			if (CONST.isTrue(nFallenPins, 0)) {
				if (iLeft > iRight) {
					if (CONST.isTrue(nFallenPins, 6) || CONST.isTrue(nFallenPins, 3)) {
						if (CONST.isTrue(nFallenPins, 6)) {
							_nPow = 9;
							_nPos = 0;
							_nDir = -1;
							_nSpn = 3;
						} else {
							_nPos = 3;
							_nDir = 3;
							_nSpn = -2;
						}
					} else {
						_nPos = 0;
						_nDir = 0;
						_nSpn = -1;
					}
				} else if (iLeft < iRight) {
					if (CONST.isTrue(nFallenPins, 9) || CONST.isTrue(nFallenPins, 5)) {
						if (CONST.isTrue(nFallenPins, 9)) {
							_nPos = -3;
							_nDir = -4;
							_nSpn = -4;
						} else {
							_nPos = -3;
							_nDir = -3;
							_nSpn = 2;
						}
					} else {
						_nPos = 0;
						_nDir = 0;
						_nSpn = 1;
					}
				} else {
					_nPow = 14;
					_nPos = 0;
					_nDir = 1;
					_nSpn = -4;
				}
			} else if (CONST.isTrue(nFallenPins, 4)) {
				if (CONST.isTrue(nFallenPins, 9)) {
					_nPow = 8;
					_nPos = 1;
					_nDir = -1;
					_nSpn = 3;
				} else if (CONST.isTrue(nFallenPins, 6)) {
					_nPow = 8;
					_nPos = -1;
					_nDir = 2;
					_nSpn = -6;
				} else if (iLeft > iRight) {
					_nPos = 2;
					_nDir = 1;
					_nSpn = 0;
				} else if (iLeft < iRight) {
					_nPos = -2;
					_nDir = -1;
					_nSpn = 0;
				} else {
					_nPos = 0;
					_nDir = 0;
					_nSpn = 0;
				}
			} else if (iLeft > iRight) {
				if (CONST.isTrue(nFallenPins, 6)) {
					if (CONST.isTrue(nFallenPins, 3)) {
						if (CONST.isTrue(nFallenPins, 1) || CONST.isTrue(nFallenPins, 7)) {
							_nPos = 1;
							_nDir = 0;
							_nSpn = -1;
						} else {
							_nPos = 0;
							_nDir = 1;
							_nSpn = -3;
						}
					} else {
						if (CONST.isTrue(nFallenPins, 1) || CONST.isTrue(nFallenPins, 7)) {
							_nPos = 0;
							_nDir = 1;
							_nSpn = -3;
						} else {
							_nPos = 0;
							_nDir = 1;
							_nSpn = -4;
						}
					}
				} else {
					if (CONST.isTrue(nFallenPins, 3)) {
						if (CONST.isTrue(nFallenPins, 1) || CONST.isTrue(nFallenPins, 7)) {
							_nPos = 1;
							_nDir = 2;
							_nSpn = -4;
						} else {
							_nPos = 0;
							_nDir = 1;
							_nSpn = -4;
						}
					} else {
						_nPos = 1;
						_nDir = 2;
						_nSpn = -4;
					}
				}
			} else if (CONST.isTrue(nFallenPins, 9)) {
				if (CONST.isTrue(nFallenPins, 5)) {
					if (CONST.isTrue(nFallenPins, 2) || CONST.isTrue(nFallenPins, 8)) {
						if (!CONST.isTrue(nFallenPins, 8)) {
							_nPos = 1;
							_nDir = 0;
							_nSpn = 3;
						} else {
							_nPos = 0;
							_nDir = -1;
							_nSpn = 2;
						}
					} else {
						_nPos = 0;
						_nDir = -1;
						_nSpn = 3;
					}
				} else {
					if (CONST.isTrue(nFallenPins, 2) || CONST.isTrue(nFallenPins, 8)) {
						if (CONST.isTrue(nFallenPins, 8)) {
							_nPos = 1;
							_nDir = 1;
							_nSpn = 2;
						} else {
							_nPos = -2;
							_nDir = -2;
							_nSpn = 3;
						}
					} else {
						_nPos = 0;
						_nDir = -1;
						_nSpn = 5;
					}
				}
			} else {
				if (CONST.isTrue(nFallenPins, 5)) {
					if (CONST.isTrue(nFallenPins, 2) || CONST.isTrue(nFallenPins, 8)) {
						_nPos = -1;
						_nDir = -2;
						_nSpn = 3;
					} else {
						_nPos = 0;
						_nDir = -1;
						_nSpn = 4;
					}
				} else {
					_nPos = -1;
					_nDir = -1;
					_nSpn = 2;
				}
			}
		}
		nFramePoint = cTmpPlayer.getFrame();
		int nMin;
		int nMax;
		// Per-frame score band for the level: up to 4 gives 6-11, up to 8 gives 11-17, up to 12
		// gives 18-21, and above that 19-30.
		if (nLevel <= 4) {
			nMin = 6;
			nMax = 11;
		} else if (nLevel <= 8) {
			nMin = 11;
			nMax = 17;
		} else if (nLevel <= 12) {
			nMin = 18;
			nMax = 21;
		} else if (nLevel <= 12) {
			nMin = 19;
			nMax = 27;
		} else {
			nMin = 19;
			nMax = 30;
		}
		int i = 0;
		int nPast = 0;
		// nPast ends as the last score recorded before frame nFramePoint; the loop stops at the
		// first -1, leaving i as the number of scored frames.
		for (i = 0; i < nFramePoint; i++) {
			if (cTmpPlayer.getScore(i) != -1) {
				nPast = cTmpPlayer.getScore(i);
			} else {
				break;
			}
		}
		// adjust the difficulty to the score reached so far
		if (nFramePoint > 1) {
			// Unscored frames are estimated: 60 points if two or more are open, 30 if one is. For
			// example, frame 4 with scores for frames 0 and 1 (i = 2) adds 60.
			if (nFramePoint >= (i + 2)) {
				nPast += 60;
			} else if (nFramePoint >= (i + 1)) {
				nPast += 30;
			}
			// A low score raises nLevel by 4, which widens the random error below. A high score
			// sets 100 when bStratSpare is false and the level is above 8, which removes the error
			// and adds one spin; otherwise it lowers the level by 4.
			if (nPast < nMin * nFramePoint) {
				nLevel += 4;
			} else if (nPast >= nMax * nFramePoint) {
				if (bStratSpare == false && nLevel > 8) {
					nLevel = 100;
					_nSpn++;
				} else {
					nLevel -= 4;
				}
			}
		}
		int nTmp;
		// Power error by level: up to 4 gives -2..2, up to 8 gives -1..2, up to 12 gives 0..1.
		// Above 12 there is a chance of 0..1 only when a roll mod 19 reaches the level, so 100
		// adds nothing.
		if (nLevel <= 4) {
			nTmp = 2 - GlobalManager.getRandomValueAbs() % 5;
		} else if (nLevel <= 8) {
			nTmp = 2 - GlobalManager.getRandomValueAbs() % 4;
		} else if (nLevel <= 12) {
			nTmp = 1 - GlobalManager.getRandomValueAbs() % 2;
		} else if (GlobalManager.getRandomValueAbs() % 19 >= nLevel) {
			nTmp = 1 - GlobalManager.getRandomValueAbs() % 2;
		} else {
			nTmp = 0;
		}
		_nPow = 0 + nTmp + _nPow;
		// Direction error: up to 4 gives -2..2, up to 8 gives -1..1. Otherwise, when a roll mod 16
		// reaches the level (7 chances in 16 at level 9), 0 or -1.
		if (nLevel <= 4) {
			nTmp = 2 - GlobalManager.getRandomValueAbs() % 5;
		} else if (nLevel <= 8) {
			nTmp = 1 - GlobalManager.getRandomValueAbs() % 3;
		} else if (GlobalManager.getRandomValueAbs() % 16 >= nLevel) {
			nTmp = 0 - GlobalManager.getRandomValueAbs() % 2;
		} else {
			nTmp = 0;
		}
		_nDir = 0 + nTmp + _nDir;
		// Keeps spin inside the spin tables' row range and power within 4..9.
		if (_nSpn >= CONST.MAX_SPIN) {
			_nSpn = CONST.MAX_SPIN - 1;
		} else if (_nSpn <= -CONST.MAX_SPIN) {
			_nSpn = -(CONST.MAX_SPIN - 1);
		}
		if (_nPow >= 10) {
			_nPow = 9;
		} else if (_nPow < 4) {
			_nPow = 4;
		}
		// Direction is capped at 6 from above.
		if (_nDir >= 7) {
			_nDir = 6;
		} else if (_nPos <= -7) {
			_nDir = -6;
		}
		setPowGauge();
	}

	public void setEnd() {
		_bRuning = false;
	}

	/**
	 * Loads preset values for a guided stage (stage 0 selects case 1), saves the player's values
	 * first, and turns guide mode on.
	 */
	public void setGuide(GamePlayer cPlayer, int nStage) {
		_nOldPos = _nPos;
		_nOldPow = _nPow;
		_nOldDir = _nDir;
		_nOldSpn = _nSpn;
		switch (nStage + 1) {
			case 1 : {
				_nPos = 0;
				_nSpn = 2;
				_nPow = 5;
				_nDir = 0;
				if (CONST.bSubqcifHandset) _nPow = 7;
				break;
			}
			case 2 : {
				_nPos = 0;
				_nSpn = 0;
				_nPow = 6;
				_nDir = -1;
				break;
			}
			case 3 : {
				_nPos = 0;
				_nSpn = 0;
				_nPow = 3;
				_nDir = -1;
				break;
			}
			case 4 : {
				_nPos = 0;
				_nSpn = 4;
				_nPow = 6;
				_nDir = -3;
				if (CONST.bSubqcifHandset) {
					_nSpn = 3;
					_nPow = 7;
				}
				break;
			}
			case 5 : {
				_nPos = 0;
				_nSpn = -5;
				_nPow = 6;
				_nDir = 3;
				if (CONST.bSubqcifHandset) {
					_nPow = 8;
				} 
				break;
			}
			case 6 : {
				_nPos = 0;
				_nSpn = -5; if (CONST.bSubqcifHandset) _nSpn = -5;
				_nPow = 6;
				_nDir = 3; if (CONST.bSubqcifHandset) _nPow = 8;
				break;
			}
			case 7 : {
				_nPos = 0;
				_nSpn = -5;
				_nPow = 5;
				_nDir = 3;
				if (CONST.bSubqcifHandset) {
					_nPow = 7;
				}
				break;
			}
			case 8 : {
				_nPos = 2;
				_nSpn = -3;
				_nPow = 6;
				_nDir = 3;
				if (CONST.bSubqcifHandset) {
					_nPos = -3;
					_nSpn = 3;
					_nPow = 7;
					_nDir = -3;
				}
				break;
			}
			case 9 : {
				_nPos = 0;
				_nSpn = -5;
				_nPow = 6;
				_nDir = 3;
				if (CONST.bSubqcifHandset) {
					_nPow = 8;
				}
				break;
			}
			case 10 : {
				_nPos = -5;
				_nSpn = -4;
				_nPow = 2;
				_nDir = 1;
				if (CONST.bSubqcifHandset) {
					_nPos = -3;
					_nPow = 5;
					_nDir = 4;
				}
				break;
			}
			case 11 : {
				_nPos = 5;
				_nSpn = -2;
				_nPow = 5;
				_nDir = 6;
				if (CONST.bSubqcifHandset) {
					_nPos = 4;
					_nSpn = 5;
					_nPow = 7;
					_nDir = -2;
				}
				break;
			}
			case 12 : {
				_nPos = -6;
				_nSpn = -3;
				_nPow = 5;
				_nDir = -2;
				if (CONST.bSubqcifHandset) {
					_nPos = -1;
					_nSpn = 2;
					_nPow = 8;
					_nDir = 0;
				}
				break;
			}
		}
		// convert the guide values back into selector values
		int i = -CONST.MAX_SPIN;
		for (; i <= CONST.MAX_SPIN; i++) {
			if (LayerGame.translateSpin(i, cPlayer) == _nSpn) {
				break;
			}
		}
		_nSpn = i;
		i = 0;
		for (; i < 10; i++) {
			if (LayerGame.translatePower(i, cPlayer) == _nPow) {
				break;
			}
		}
		_nPow = i;
		_bGuide = true;
		setPowGauge();
	}

	/**
	 * Truncates the gauge to a level and raises it to at least 4: a gauge of 35 gives 3 and then
	 * 4, and 100 gives 10.
	 */
	public void setSelPow() {
		_nPow = (byte) (_nPowGauge * 10 / 100);
		if (_nPow < 4) {
			_nPow = 4;
		}
	}
	
	
}
