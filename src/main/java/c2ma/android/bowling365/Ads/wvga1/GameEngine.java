/*
 * Runs one bowling throw as a small step machine driven by proc() and draw(). setPinStatus stores
 * the standing-pin bitmask, init places the ten GamePin objects and starts the ball throw, and
 * proc then moves through the background, calculation, ball-run and pin-action steps.
 * GameCalculator is handed the throw, ball and pins at construction and runs once in the
 * calculation step; afterwards the pins' standing state is read back into a result bitmask. Step
 * changes are queued in _nNexStep and applied only at the start of the next proc call, which also
 * resets the frame index that draw uses to replay the throw and the pins.
 */
package c2ma.android.bowling365.Ads.wvga1;

public class GameEngine {
	public static final byte STEP_REDRAW_BG				= 0;
	public static final byte STEP_CALCULATE				= 1;
	public static final byte STEP_VIEW_RUNBALL					= 2;
	public static final byte STEP_VIEW_PINACTION		= 3;

	private GlobalManager	_GM		= null;
	private ResManager		_cResMgr		= null;
	private Drawer			_cDrawer	= null;

	/**
	 * Queued step, or -1 when none is pending; proc applies it through setStep before acting on
	 * the current step.
	 */
	private byte		 	_nNexStep;
	private byte		 	_nCurStep;
	private boolean		 	_bRuning;
	/**
	 * Frame index shared by the draw methods. During the ball run it picks the throw history
	 * entry, and during pin action it is passed to every pin and the ball; setStep resets it to 0
	 * on each step change.
	 */
	private int				_index;
	/**
	 * Counts proc calls and restarts at 0 if it has wrapped to a negative value.
	 */
	private int				_counter;
	private boolean			_bDrawBg;

	/**
	 * Ten-bit masks where bit i is set when pin i stands: _nBePinStatus holds the state before the
	 * throw and _nRePinStatus the state after it.
	 */
	private short			_nBePinStatus, _nRePinStatus;
	private byte			_nStartPinCount, _nStandingPinCount;

	private GamePin []		_cPins;
	private GameBallThrow	_cBallThrow;
	private GameBall		_cBall;
	private GameCalculator	_cCalculator;

	public GameEngine () {
		_GM				= GlobalManager.getInstance();
		_cResMgr		= _GM.getResourceManager ();
		_cDrawer		= _GM.getDrawer ();

		_cCalculator	= new GameCalculator();
		_cBallThrow		= new GameBallThrow();
		_cBall			= new GameBall();

		// Always ten slots; pin status bits 0 to 9 map to these slots by index when pins are
		// placed.
		_cPins			= new GamePin[10];
		for (int i = 0; i < 10; i++) {
			_cPins[i] = new GamePin();
		}
		_cCalculator.setThrowBall (_cBallThrow);
		_cCalculator.setBall (_cBall);
		_cCalculator.setPins (_cPins);
	}

	private void changeStep (byte nStep) {
		_nNexStep = nStep;
	}

	/**
	 * Repaints the whole pin-action background each frame, then draws the pins from the back of
	 * the sorted array to the front, so the pin with the largest _nDY (slot 0 after sort) is
	 * painted last and on top. Pins and ball return true while they still have frames to replay;
	 * once none does, _bRuning drops and the next proc returns false.
	 */
	private void drawPinAction () {
		drawBgPinAction ();
		sort (_cPins);

		boolean bResult = false;
		for (int i = 9; i >= 0; i--) {
			bResult |= _cPins[i].draw (_cDrawer, _index);
		}
		bResult |= _cBall.draw (_cDrawer, _index);
		if (!bResult) {	//  no pin or ball animation left.
			_bRuning = false;
		}
		_index++;
	}

	/**
	 * Erases the ball image drawn in the previous frame (history entry _index - 1) by repainting
	 * only that rectangle of the lane background, then draws the current entry. The X offset from
	 * canvas centre and the Y offset from GAME_THROW_START_Y are scaled by CONST.recalcGameVal, so
	 * the erase rectangle lands where the last image was placed. When the throw has no more
	 * frames, the pin-action step is queued.
	 */
	private void drawThrowBall () {

		if (_index > 0) {
			short sx = _cResMgr._infoGameBalls[_cBallThrow.getHisImgIdx (_index - 1)]._w;
			short sy = _cResMgr._infoGameBalls[_cBallThrow.getHisImgIdx (_index - 1)]._h;
			int nRecalcX, nRecalcY;
			nRecalcX = _GM.getDrawer().getCanvasHW() + CONST.recalcGameVal (_cBallThrow.getHisX (_index - 1) - _GM.getDrawer ().getCanvasHW());
			nRecalcY = CONST.GAME_THROW_START_Y - CONST.recalcGameVal (CONST.GAME_THROW_START_Y - _cBallThrow.getHisY (_index - 1));
			eraseBgThrow (nRecalcX - (sx >> 1), nRecalcY - (sy >> 2), sx, sy);
		}
		if (!_cBallThrow.draw (_cDrawer, _index++)) {
			changeStep (STEP_VIEW_PINACTION);
		}
	}

	/**
	 * Rebuilds the result mask from the pins after calculation; only pins that are both alive and
	 * still standing set their bit. Example: pins 0 and 4 standing give mask 0x11 and a count of
	 * 2.
	 */
	private void setCalculResult () {
		_nStandingPinCount	= 0;
		_nRePinStatus	= 0;
		for (int index = 0; index < 10; index++) {
			if (_cPins[index].isAlive () && _cPins[index].isStand ()) {
				_nRePinStatus |= 1 << index;
				_nStandingPinCount++;
			}
		}
	}
	
	/**
	 * Applies a step. Sound ID 7 plays only on entering the ball run; then the pending step is
	 * cleared and the frame index, counter and background flag start over.
	 */
	private void setStep (byte nNextStep) {
		switch (nNextStep) {
			case STEP_VIEW_RUNBALL:
				_GM.getSoundPlayer().playSound (7);
				break;
			default:
				break;
		}
		_nCurStep = nNextStep;
		_nNexStep = -1;
		_index		= 0;
		_counter	= 0;
		_bDrawBg	= false;
	}

	/**
	 * Lays the pins out as a triangle of rows holding 1, 2, 3 and 4 pins (indices 0, 1-2, 3-5,
	 * 6-9) and marks a pin alive only if its bit is set. After the last pin of each row, X
	 * restarts half a spacing left of that row's start and Y moves up one row. With the default
	 * spacing, row 0 sits at HW, row 1 at HW-14 and HW+14, row 2 at HW-28, HW and HW+28, and row 3
	 * from HW-42 to HW+42 in steps of 28, each row 21 pixels higher.
	 */
	private void settingPins (short nPinStatus) {
		_nStartPinCount = 0;

		int nBaseX = _GM.getDrawer().getCanvasHW(), nBaseY = CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_PIN1_DY;
		int nSpaceX = 28, nSpaceY = 21;
		int nFinX = 14;

		//---------------------------------------------------------------------------
		// now, half qcif handset was applied.

		if (CONST.bSubqcifHandset == true) {
			nBaseY		= CONST.GAME_PINACT_START_Y - 65;
			nSpaceX		= 20;
			nSpaceY		= 11;

			nFinX		= 10;
		}
		//---------------------------------------------------------------------------

		int nStartX = nBaseX;
		for (int index = 0; index < 10; index++) {
			// The >> operator binds tighter than &, so this tests bit index of the mask.
			if ((nPinStatus >> index & 0x01) == 1) {	// exist
				_nStartPinCount++;
				_cPins[index].setAlive (true);
				_cPins[index].initialize (nBaseX, nBaseY);
			} else {
				_cPins[index].setAlive (false);
			}
			nBaseX += nSpaceX;
			if (index == 0 || index == 2 || index == 5) {
				nBaseX = nStartX - nFinX;
				nBaseY -= nSpaceY ;
				nStartX = nBaseX;
			}
		}
	}

	/**
	 * Orders the pins by _nDY, largest first, in place. Each outer slot is compared with every
	 * later slot and swapped whenever a later pin has a larger _nDY, with pin1 tracking the pin
	 * now in the outer slot. Example: _nDY values 3, 7, 5 become 7, 5, 3.
	 */
	private void sort (GamePin [] pins) {
		GamePin pin1;
		GamePin pin2;
		for (int index = 0; index < 9; index++) {
			pin1 = pins [index];
			for (int in = index + 1; in < 10; in++) {
				pin2 = pins [in];
				if (pin2._nDY > pin1._nDY) {
					pins [index] = pin2;
					pins [in] = pin1;
					pin1 = pin2;
				}
			}
		}
	}

	/**
	 * Key index 53 skips the rest of the ball run and queues the pin action; every key is reported
	 * as handled.
	 */
	public boolean Pb2KeyPressed (int nKeyIndex, int nKeyFlag) {

		if (nKeyIndex == 53 && _nCurStep == STEP_VIEW_RUNBALL) {
			changeStep (STEP_VIEW_PINACTION);
		}
		return true;
	}
	//---------------------------------------------------------------------------
	//              Draw
	//---------------------------------------------------------------------------
	public void draw () {
		if (_nCurStep == STEP_VIEW_RUNBALL) {
			drawThrowBall ();
		} else if (_nCurStep == STEP_VIEW_PINACTION) {
			drawPinAction ();
		}
	}
	/**
	 * Sets _bDrawBg after painting, and redrawAll clears it again.
	 */
	public void drawBg () {
		if (_nCurStep == STEP_VIEW_PINACTION) {
			drawBgPinAction ();
		} else {
			drawBgThrow ();
		}
		_bDrawBg = true;
	}
	public void drawBgPinAction () {
		_cDrawer.fillRect (0, 0, 
					_GM.getDrawer().getCanvasW(), _GM.getDrawer().getCanvasH(), 
					0/*w_Gfx_Color_BLACK*/);
		_cDrawer.drawImage (_cResMgr._imgGameLanePinAction,
							_GM.getDrawer().getCanvasHW(), _GM.getDrawer().getCanvasH(),
							33/*BOTTOM | HCENTER*/);
	}
	/**
	 * Paints the lane centred on the screen with its bottom at GAME_THROW_START_Y. The extra
	 * top/bottom and left/right fill images are drawn only when the CONST flags enable them, each
	 * placed against the lane image's edges.
	 */
	public void drawBgThrow () {
		_cDrawer.eraseGameScreen (0);
		int nX1 = MC._cRef._nScreenHalfW, nY1 = CONST.GAME_THROW_START_Y;
		_cDrawer.drawImage (_cResMgr._imgGameLaneThrow, 
						nX1, nY1, 33/*BOTTOM | HCENTER*/);
		
		if (CONST.DRAW_TB_FILL) {
			_cDrawer.drawImage (_cResMgr._imgGameLaneThrow_ads, 
					nX1, nY1 -_cResMgr._imgGameLaneThrow.getHeight (), 33/*BOTTOM | HCENTER*/);
			_cDrawer.drawImage (_cResMgr._imgGameBG_BOTTOM, 
						nX1, nY1, 17/*TOP | HCENTER*/);
		}
		if (CONST.DRAW_LR_FILL) {
			int nX2 = MC._cRef._nScreenHalfW - (_cResMgr._imgGameLaneThrow.getWidth () >> 1);
			int nX3 = MC._cRef._nScreenHalfW + (_cResMgr._imgGameLaneThrow.getWidth () >> 1);
			_cDrawer.drawImage (_cResMgr._imgGameBG_LEFT, 
								nX2, nY1, 40/*BOTTOM | RIGHT*/);
			_cDrawer.drawImage (_cResMgr._imgGameBG_RIGHT, 
								nX3, nY1, 36/*BOTTOM | LEFT*/);
		}
	}
	/**
	 * Repaints a screen rectangle from the pin-action lane image. The image bottom sits at the
	 * canvas bottom, so its top is at canvasH - imageH and the source row is the screen row minus
	 * that offset. For example, canvas height 480 and image height 400 give an offset of 80, so
	 * screen row 100 reads image row 20; X is passed through unchanged.
	 */
	public void eraseBgPinAction (int nX, int nY, int nW, int nH) {
		_cDrawer.drawImagePart (_cResMgr._imgGameLanePinAction, 
				nX, nY,
				20/*LEFT | TOP*/,
				nX, nY - (_GM.getDrawer().getCanvasH() - _cResMgr._imgGameLanePinAction.getHeight()),
				nW, nH
				);
	}
	/**
	 * Repaints the given screen rectangle from every image drawBgThrow uses, with the same anchors
	 * and flags, so the patch matches the full background.
	 */
	public void eraseBgThrow (int nX, int nY, int nW, int nH) {
		int nX1 = MC._cRef._nScreenHalfW, nY1 = CONST.GAME_THROW_START_Y;
		_cDrawer.drawImagePart2 (_cResMgr._imgGameLaneThrow, 
					nX1, nY1, 33/*BOTTOM | HCENTER*/,
					nX, nY, nW, nH
					);
		if (CONST.DRAW_TB_FILL) {
			_cDrawer.drawImagePart2 (_cResMgr._imgGameLaneThrow_ads, 
					nX1, nY1 -_cResMgr._imgGameLaneThrow.getHeight (),
					33/*BOTTOM | HCENTER*/,
					nX, nY, nW, nH
					);
			_cDrawer.drawImagePart2 (_cResMgr._imgGameBG_BOTTOM, 
			        			nX1, nY1,
			        			17/*TOP | HCENTER*/,
			        			nX, nY, nW, nH
					);
		}
		if (CONST.DRAW_LR_FILL) {
			int nX2 = MC._cRef._nScreenHalfW - (_cResMgr._imgGameLaneThrow.getWidth () >> 1);
			int nX3 = MC._cRef._nScreenHalfW + (_cResMgr._imgGameLaneThrow.getWidth () >> 1);
			_cDrawer.drawImagePart2 (_cResMgr._imgGameBG_LEFT,
								nX2, nY1, 40/*BOTTOM | RIGHT*/,
								nX, nY, nW, nH
								);
			_cDrawer.drawImagePart2 (_cResMgr._imgGameBG_RIGHT,
								nX3, nY1, 36/*BOTTOM | LEFT*/,
								nX, nY, nW, nH
								);
		}
	}
	//---------------------------------------------------------------------------

	public byte getBallStatus () {
		return (byte)_cBallThrow.getAction ();
	}

	public short getBeginPinStatus () {
		return _nBePinStatus;
	}

	/**
	 * Example: 10 pins at the start and 3 standing gives 7 fallen.
	 */
	public byte getFallenPinCount () {
		return (byte)((int)_nStartPinCount - (int)_nStandingPinCount);
	}

	public short getResultPinStatus () {
		return _nRePinStatus;
	}

	public int getStep () {
		return _nCurStep;
	}

	/**
	 * setPinStatus must come first, because the pins are placed from the stored begin mask. The
	 * engine then starts at the background step and begins running.
	 */
	public void init (int nStartX, int nStartY, int nEndX, int nEndY, byte nAction, int nTurn) {
		_bRuning	= true;
		_index		= 0;
		_counter	= 0;
		_cBallThrow.initialize (nStartX, nStartY, nEndX, nEndY, nAction, nTurn);
		settingPins (_nBePinStatus);
		setStep (STEP_REDRAW_BG);
	}

	/**
	 * Advances the step machine once per call and returns whether the throw is still running. The
	 * background step passes straight to calculation, and calculation to the ball run, each taking
	 * one call; the ball run and pin action end from the draw side. During pin action, a sound is
	 * chosen on the ball's crash frame by fallen count: below 3 uses ID 8, below 7 uses ID 9,
	 * otherwise ID 10, so 7 fallen picks ID 10.
	 */
	public boolean proc () {
		if (!_bRuning) return _bRuning;

		if (_counter < 0) {
			_counter = 0;
		} else {
			_counter += 1;
		}

		if (_nNexStep != -1) {
			setStep (_nNexStep);
		}

		if (_nCurStep == STEP_REDRAW_BG) {
			changeStep (STEP_CALCULATE);
		} else if (_nCurStep == STEP_CALCULATE) {
			_cCalculator.calculate ();
			setCalculResult ();
			changeStep (STEP_VIEW_RUNBALL);
		} else if (_nCurStep == STEP_VIEW_PINACTION) {
			if (_cBall.isCrashFrame (_index)) {
				int nSoundID;
				if (getFallenPinCount () < 3) {
					nSoundID = 8;
				} else if (getFallenPinCount () < 7) {
					nSoundID = 9;
				} else {
					nSoundID = 10;
				}
				_GM.getSoundPlayer().playSound (nSoundID);
			}
		}
		return _bRuning;
	}

	// force redraw background image.
	public void redrawAll () {
		_bDrawBg	= false;
	}

	/**
	 * Stores the mask to start from and clears the previous result and counts; call this before
	 * init.
	 */
	public void setPinStatus (short nPinStatus) {
		_nBePinStatus			= nPinStatus;
		_nRePinStatus			= 0;
		_nStartPinCount			= 0;
		_nStandingPinCount		= 0;
	}

	/**
	 * Replaces the computed result with a given standing-pin mask, recounts it and stops the
	 * engine, so the next proc returns false.
	 */
	public void setResult (short nStandingPins) {
		_nStandingPinCount	= 0;
		_nRePinStatus	= 0;
		for (int index = 0; index < 10; index++) {
			if ((nStandingPins >> index & 0x01) == 1) {
				_nRePinStatus |= 1 << index;
				_nStandingPinCount++;
			}
		}
		_bRuning = false;
	}
}
