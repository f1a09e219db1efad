/*
 * Runs one throw's playback for the bowling game, from the pin layout through the calculated
 * result to the drawn ball run and pin action. setPinStatus must come before init, because init
 * lays out the pins from the stored begin mask. Each proc call first applies a step that
 * changeStep requested, then moves REDRAW_BG to CALCULATE to VIEW_RUNBALL, one step per call. draw
 * then plays the ball throw and then the pin action. The ball, the throw and the shared pin array
 * are wired into GameCalculator once, in the constructor, and are reused for every throw.
 */
package c2ma.android.bowling365.Ads.qhd1;

import javax.microedition.lcdui.Graphics;

public class GameEngine {
	// ----------------------------------------------------------------------
	// Constants
	// ----------------------------------------------------------------------
	public static final byte STEP_REDRAW_BG = 0;
	/**
	 * The step order is REDRAW_BG, CALCULATE, VIEW_RUNBALL, VIEW_PINACTION, and proc moves through
	 * them one step per call.
	 */
	public static final byte STEP_CALCULATE = 1;
	public static final byte STEP_VIEW_RUNBALL = 2;
	public static final byte STEP_VIEW_PINACTION = 3;

	// ----------------------------------------------------------------------
	// Private Members
	// ----------------------------------------------------------------------
	private GlobalManager gameManager;
	private ResManager _cResMgr;
	private Drawer _cDrawer;
	private GameCalculator _cCalculator;
	private GameBallThrow _cBallThrow;
	private GameBall _cBall;
	private GamePin _cPins[];

	/**
	 * Bit j of each of these two masks stands for pin slot j, so ten bits are used.
	 */
	private short _nBePinStatus;
	private short _nRePinStatus;
	private byte _nStandingPinCount;
	private byte _nStartPinCount;

	private boolean _bDrawBg;

	private byte _nCurStep;
	/**
	 * A pending step, or -1 when none. changeStep only records it here, and proc applies it at the
	 * start of its next call.
	 */
	private byte _nNexStep;

	private int _counter;
	private int _index;
	private boolean _bRuning;

	// ----------------------------------------------------------------------
	// Constructor
	// ----------------------------------------------------------------------
	public GameEngine() {
		// variables
		gameManager = GlobalManager.getInstance();
		this._cResMgr = gameManager.getResourceManager();
		this._cDrawer = gameManager.getDrawer();
		// The calculator gets the same ball, throw and pin array references, so the results it
		// writes into them are what this class draws and counts.
		this._cCalculator = new GameCalculator();
		this._cBallThrow = new GameBallThrow();
		this._cBall = new GameBall();
		this._cPins = new GamePin[10];

		for (int j = 0; j < this._cPins.length; j++)
			this._cPins[j] = new GamePin();

		this._cCalculator.setThrowBall(this._cBallThrow);
		this._cCalculator.setBall(this._cBall);
		this._cCalculator.setPins(this._cPins);
	}

	private void changeStep(byte nextStep) {
		this._nNexStep = nextStep;
	}

	/**
	 * The lane background is repainted in full every frame before the pins and the ball are drawn
	 * over it. The scene ends on the first frame in which no pin and not the ball reports more
	 * history to replay at _index.
	 */
	private void drawPinAction() {
		this.drawBgPinAction();

		// The sort reorders _cPins in place, which is the same array the calculator holds. Drawing
		// runs from index 9 down to 0, so the pin with the largest _nDY is drawn last and appears
		// on top.
		this.sort(this._cPins);

		boolean busy = false;
		for (int j = 9; j >= 0; j--)
			busy |= this._cPins[j].draw(this._cDrawer, this._index);

		busy |= this._cBall.draw(this._cDrawer, this._index);

		// trigger for ending scene
		if (!busy)
			this._bRuning = false;

		this._index++;
	}

	/**
	 * Before the frame for _index is drawn, the area of the ball drawn at _index-1 is covered with
	 * background, using the ball's recorded history.
	 */
	private void drawThrowBall() {
		// use dirty-rect to clearing old frame
		if (this._index > 0) {
			int nCurImgW = this._cResMgr._infoGameBalls[this._cBallThrow
					.getHisImgIdx(this._index - 1)]._w;
			int nCurImgH = this._cResMgr._infoGameBalls[this._cBallThrow
					.getHisImgIdx(this._index - 1)]._h;

			// The x position is scaled about the canvas centre and the y position about the throw
			// start line. The rectangle is then shifted left by half the image width and up by a
			// quarter of its height.
			this.eraseBgThrow(
					gameManager.getDrawer().getCanvasHW()
							+ (CONST.recalcGameVal(this._cBallThrow
									.getHisX(this._index - 1)
									- gameManager.getDrawer().getCanvasHW()))
							- (nCurImgW >> 1),
					CONST.GAME_THROW_START_Y
							- (CONST
									.recalcGameVal(CONST.GAME_THROW_START_Y
											- this._cBallThrow
													.getHisY(this._index - 1)))
							- (nCurImgH >> 2), nCurImgW, nCurImgH);
		}

		// When the throw has no frame left at this index, the engine requests the pin-action step.
		// That step takes effect on the next proc call.
		if (!this._cBallThrow.draw(this._cDrawer, this._index++)) {
			this.changeStep(STEP_VIEW_PINACTION);// finish
		}
	}

	/**
	 * Builds the result mask and count from the pins that are alive and still standing. For
	 * example, if pins 0 and 3 are standing, the mask is binary 1001, which is 9, and the count is
	 * 2.
	 */
	private void setCalculResult() {
		this._nStandingPinCount = 0;
		this._nRePinStatus = 0;

		for (int j = 0; j < 10; j++) {
			if (this._cPins[j].isAlive() && this._cPins[j].isStand()) {
				this._nRePinStatus |= 1 << j;
				this._nStandingPinCount++;
			}
		}
	}

	/**
	 * setStep resets _index and _counter, so each step's frame playback starts from 0.
	 */
	private void setStep(byte newStep) {
		switch (newStep) {
		case STEP_VIEW_RUNBALL:
			gameManager.getSoundPlayer().playSound(7);
			break;
		}

		this._nCurStep = newStep;
		this._nNexStep = -1;

		// initialize for next step
		this._counter = 0;
		this._index = 0;
		this._bDrawBg = false;
	}

	/**
	 * Lays out the ten pins as rows of 1, 2, 3 and 4, with pins 0, 1-2, 3-5 and 6-9. Each row
	 * starts nTempW further left and nTempY higher, and pins in a row are nTempH apart. On the
	 * default size, pin 0 sits at HW, pins 1 and 2 at HW-14 and HW+14, and pins 6 to 9 at HW-42,
	 * -14, +14 and +42. Only pins whose bit is set are made alive and positioned.
	 */
	private void settingPins(short pin) {
		this._nStartPinCount = 0;

		int nOriX = gameManager.getDrawer().getCanvasHW();
		int nOriY = CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_PIN1_DY;

		int nTempW = 14;
		int nTempH = 28;
		int nTempY = 21;
		if (CONST.bSubqcifHandset) {
			nOriY = CONST.GAME_PINACT_START_Y - 65;

			nTempW = 10;
			nTempH = 20;
			nTempY = 11;
		}

		int nTempX = nOriX;
		for (int j = 0; j < 10; j++) {
			if (((pin >> j) & 1) == 1) {
				this._nStartPinCount++;
				this._cPins[j].setAlive(true);
				this._cPins[j].initialize(nOriX, nOriY);
			} else {
				this._cPins[j].setAlive(false);
			}

			nOriX += nTempH;

			// start a new row after pins 0, 2 and 5
			if (j == 0 || j == 2 || j == 5) {
				nOriX = nTempX - nTempW;
				nOriY -= nTempY;
				nTempX = nOriX;
			}
		}
	}

	// sorts the pins by descending _nDY
	private void sort(GamePin pins[]) {
		// This is an exchange sort. After pass j, slot j holds the largest _nDY of slots j through
		// 9, so the whole array ends in descending order.
		for (int j = 0; j < 9; j++) {
			GamePin cpLarg = pins[j];

			for (int k = j + 1; k < 10; k++) {
				GamePin cpCurMax = pins[k];
				if (cpCurMax._nDY > cpLarg._nDY) {
					pins[j] = cpCurMax;
					pins[k] = cpLarg;
					cpLarg = cpCurMax;
				}
			}
		}
	}

	/** { Public Methods */
	public boolean Pb2KeyPressed(int keyCode, int nGameAction) {
		// Pressing this key during the ball run skips straight to the pin action. Every key press
		// is reported as handled.
		if (keyCode == 53 && this._nCurStep == STEP_VIEW_RUNBALL) {
			this.changeStep(STEP_VIEW_PINACTION);
		}
		return true;
	}

	public void draw() {
		if (this._nCurStep == STEP_VIEW_RUNBALL) {
			this.drawThrowBall();
		} else if (this._nCurStep == STEP_VIEW_PINACTION) {
			this.drawPinAction();
		}
	}

	public void drawBg() {
		if (this._nCurStep == STEP_VIEW_PINACTION) {
			this.drawBgPinAction();
		} else {
			this.drawBgThrow();
		}

		this._bDrawBg = true;
	}

	public void drawBgPinAction() {
		this._cDrawer.fillRect(0, 0,
				gameManager.getDrawer().getCanvasW(),
				gameManager.getDrawer().getCanvasH(), 0);

		this._cDrawer.drawImage(this._cResMgr._imgGameLanePinAction,
				gameManager.getDrawer().getCanvasHW(), gameManager
						.getDrawer().getCanvasH(), Graphics.BOTTOM
						| Graphics.HCENTER);
	}

	public void drawBgThrow() {
		//draw background
		this._cDrawer.eraseGameScreen(0);

		int nOrgY = CONST.GAME_THROW_START_Y;
		this._cDrawer.drawImage(this._cResMgr._imgGameLaneThrow,
				MC._cRef._nScreenHalfW, nOrgY, Graphics.BOTTOM
						| Graphics.HCENTER);
		// draw top and bottom
		if (CONST.DRAW_TB_FILL) {
			this._cDrawer.drawImage(this._cResMgr._imgGameLaneThrow_ads,
					MC._cRef._nScreenHalfW, nOrgY
							- (this._cResMgr._imgGameLaneThrow.getHeight()),
					Graphics.BOTTOM | Graphics.HCENTER);
			this._cDrawer.drawImage(this._cResMgr._imgGameBG_BOTTOM,
					MC._cRef._nScreenHalfW, nOrgY, Graphics.TOP
							| Graphics.HCENTER);
		}

		// draw left and right
		if (CONST.DRAW_LR_FILL) {

			int nOrgX = MC._cRef._nScreenHalfW
					- (this._cResMgr._imgGameLaneThrow.getWidth() >> 1);
			this._cDrawer.drawImage(this._cResMgr._imgGameBG_LEFT, nOrgX, nOrgY,
					Graphics.BOTTOM | Graphics.RIGHT);

			nOrgX = MC._cRef._nScreenHalfW
					+ (this._cResMgr._imgGameLaneThrow.getWidth() >> 1);
			this._cDrawer.drawImage(this._cResMgr._imgGameBG_RIGHT, nOrgX,
					nOrgY, Graphics.BOTTOM | Graphics.LEFT);
		}
	}

	public void eraseBgPinAction(int x, int y, int w, int h) {
		// The pin-action lane image is drawn aligned to the canvas bottom. The image's source y is
		// therefore the screen y minus (canvas height - image height). With a canvas height of 320
		// and an image height of 300, screen y 50 reads image row 30.
		this._cDrawer.drawImagePart(
				this._cResMgr._imgGameLanePinAction, x, y,
				Graphics.TOP | Graphics.LEFT,
				x,
				y
						- (gameManager.getDrawer().getCanvasH() - this._cResMgr._imgGameLanePinAction
								.getHeight()), w, h);
	}

	/**
	 * This method must use the same images, anchors and offsets as drawBgThrow. Only then does the
	 * restored (x, y, w, h) area match the full background exactly.
	 */
	public void eraseBgThrow(int x, int y, int w, int h) {
		int nOrgY = CONST.GAME_THROW_START_Y;
		this._cDrawer.drawImagePart2(this._cResMgr._imgGameLaneThrow,
				MC._cRef._nScreenHalfW, nOrgY, Graphics.BOTTOM
						| Graphics.HCENTER, x, y, w, h);
		// draw top and bottom
		if (CONST.DRAW_TB_FILL) {
			this._cDrawer.drawImagePart2(this._cResMgr._imgGameLaneThrow_ads,
					MC._cRef._nScreenHalfW, nOrgY
							- (this._cResMgr._imgGameLaneThrow.getHeight()),
					Graphics.BOTTOM | Graphics.HCENTER, x, y, w, h);
			this._cDrawer.drawImagePart2(this._cResMgr._imgGameBG_BOTTOM,
					MC._cRef._nScreenHalfW, nOrgY, Graphics.TOP
							| Graphics.HCENTER, x, y, w, h);
		}

		// draw left and right
		if (CONST.DRAW_LR_FILL) {

			int nOrgX = MC._cRef._nScreenHalfW
					- (this._cResMgr._imgGameLaneThrow.getWidth() >> 1);
			this._cDrawer.drawImagePart2(this._cResMgr._imgGameBG_LEFT, nOrgX,
					nOrgY, Graphics.BOTTOM | Graphics.RIGHT, x, y, w, h);

			nOrgX = MC._cRef._nScreenHalfW
					+ (this._cResMgr._imgGameLaneThrow.getWidth() >> 1);
			this._cDrawer.drawImagePart2(this._cResMgr._imgGameBG_RIGHT, nOrgX,
					nOrgY, Graphics.BOTTOM | Graphics.LEFT, x, y, w, h);
		}
	}

	public byte getBallStatus() {
		return (byte) this._cBallThrow.getAction();
	}

	public short getBeginPinStatus() {
		return _nBePinStatus;
	}

	public byte getFallenPinCount() {
		// Example: with 7 pins at the start and 2 still standing, the count is 5.
		return (byte) (this._nStartPinCount - this._nStandingPinCount);
	}

	public short getResultPinStatus() {
		return _nRePinStatus;
	}

	public int getStep() {
		return _nCurStep;
	}

	public void init(int nStartOX, int nStartOY, int nEndOX, int nEndOY,
			byte direction, int originalSpeed) {
		this._bRuning = true;
		this._counter = 0;
		this._index = 0;

		// initialize for throw ball
		this._cBallThrow.initialize(nStartOX, nStartOY, nEndOX, nEndOY,
				direction, originalSpeed);

		// The pin layout comes from the mask stored by setPinStatus.
		this.settingPins(this._nBePinStatus);
		this.setStep(STEP_REDRAW_BG);
	}

	public boolean proc() {
		if (!this._bRuning)
			return this._bRuning;

		// A negative counter is reset to 0 and is not incremented.
		if (this._counter < 0) {
			this._counter = 0;
		} else {
			this._counter++;
		}

		// Update step
		if (this._nNexStep != -1) {
			this.setStep(this._nNexStep);
		}

		if (this._nCurStep == STEP_REDRAW_BG) {
			this.changeStep(STEP_CALCULATE);
		} else if (this._nCurStep == STEP_CALCULATE) {
			this._cCalculator.calculate();
			this.setCalculResult();

			this.changeStep(GameEngine.STEP_VIEW_RUNBALL);
		} else if (this._nCurStep == STEP_VIEW_PINACTION) {
			// On the ball's crash frame, the sound track is picked by the number of pins knocked
			// down. Fewer than 3 plays 8, 3 to 6 plays 9, and 7 or more plays 10. For example, 5
			// fallen pins play track 9.
			if (this._cBall.isCrashFrame(this._index)) {
				int trackIndex = 10;

				int pinCount = this.getFallenPinCount();
				if (pinCount < 3) {
					trackIndex = 8;
				} else if (pinCount < 7) {
					trackIndex = 9;
				}

				gameManager.getSoundPlayer().playSound(trackIndex);
			}
		}
		return this._bRuning;
	}

	public void redrawAll() {
		this._bDrawBg = false;
	}

	/**
	 * Stores the begin mask that the next init uses. It also clears the results left from the
	 * previous throw.
	 */
	public void setPinStatus(short standPin) {
		this._nBePinStatus = standPin;

		this._nRePinStatus = 0;
		this._nStartPinCount = 0;
		this._nStandingPinCount = 0;
	}

	/**
	 * Sets the result straight from a mask without running the calculator, and stops the playback.
	 * For example, binary 101 gives result mask 5 and 2 standing pins.
	 */
	public void setResult(short standPin) {
		this._nStandingPinCount = 0;
		this._nRePinStatus = 0;

		for (int j = 0; j < 10; j++) {
			if (((standPin >> j) & 1) == 1) {
				this._nRePinStatus |= 1 << j;
				this._nStandingPinCount++;
			}
		}
		this._bRuning = false;
	}
	/** } Public Methods */
}
