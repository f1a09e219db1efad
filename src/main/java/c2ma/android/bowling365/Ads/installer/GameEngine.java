/*
 * Runs one throw in a fixed order of steps. init lays out the pins from the standing-pin bitmask
 * and starts step 0. Each proc call then advances from step 0 to step 1, where GameCalculator
 * works on the ball, throw and pin objects shared with this engine and the result bitmask is read
 * back, and then to step 2. Each draw call renders one frame: step 2 replays the ball throw by
 * frame index and moves to step 3 when it ends, and step 3 replays the pin action until no pin or
 * ball has frames left. A step change is only queued in _nNexStep and takes effect at the start of
 * the next proc, which also clears the frame index.
 */
package c2ma.android.bowling365.Ads.installer;

public class GameEngine
{
	public static final byte STEP_CALCULATE = 1;

	public static final byte STEP_REDRAW_BG = 0;

	public static final byte STEP_VIEW_PINACTION = 3;

	public static final byte STEP_VIEW_RUNBALL = 2;

	private boolean _bDrawBg;

	private boolean _bRuning;

	private int _counter;

	private int _index;

	/**
	 * Bitmask of the pins standing before the throw, where bit i is pin i; set by setPinStatus and
	 * used to place the pins in init.
	 */
	private short _nBePinStatus;

	private byte _nCurStep;

	/**
	 * Step queued by changeStep, where -1 means none is queued; setStep applies it at the start of
	 * the next proc.
	 */
	private byte _nNexStep;

	/**
	 * Bitmask of the pins still standing after the throw, filled by setCalculResult or setResult.
	 */
	private short _nRePinStatus;

	private byte _nStandingPinCount;

	private byte _nStartPinCount;

	private GlobalManager _GM = GlobalManager.getInstance();

	private ResManager _cResMgr = this._GM.getResourceManager();

	private Drawer _cDrawer = this._GM.getDrawer();

	private GameCalculator _cCalculator = new GameCalculator();

	private GameBallThrow _cBallThrow = new GameBallThrow();

	private GameBall _cBall = new GameBall();

	private GamePin[] _cPins = new GamePin[10];

	/**
	 * The calculator is given the same ball, throw and pin objects that this engine draws, so its
	 * results show up directly in the replay.
	 */
	public GameEngine()
	{
		for (int i = 0; i < 10; i++)
			this._cPins[i] = new GamePin();
		this._cCalculator.setThrowBall(this._cBallThrow);
		this._cCalculator.setBall(this._cBall);
		this._cCalculator.setPins(this._cPins);
	}

	private void changeStep(byte step)
	{
		this._nNexStep = step;
	}

	/**
	 * Repaints the whole background, then draws pins in ascending _nDY order (the array is sorted
	 * descending and walked from 9 down), so the pin with the largest _nDY is drawn last. Each
	 * draw returns true only while the index is inside its recorded frames; once nothing returns
	 * true, running stops and proc returns false.
	 */
	private void drawPinAction()
	{
		drawBgPinAction();
		sort(this._cPins);
		boolean drawn = false;
		int i = 9;
		while (i >= 0)
		{
			drawn |= this._cPins[i].draw(this._cDrawer, this._index);
			i --;
		}
		drawn |= this._cBall.draw(this._cDrawer, this._index);
		if (!drawn)
			this._bRuning = false;
		this._index ++;
	}

	/**
	 * Erases the ball drawn in the previous frame by repainting the background over its box,
	 * placed with the same scaled position and size used for that frame, and only then draws the
	 * current frame and advances the index.
	 */
	private void drawThrowBall()
	{
		if (this._index > 0)
		{
			int i = this._cResMgr._infoGameBalls[this._cBallThrow.getHisImgIdx(this._index - 1)]._w;
			int j = this._cResMgr._infoGameBalls[this._cBallThrow.getHisImgIdx(this._index - 1)]._h;
			eraseBgThrow(_GM.getDrawer().getCanvasHW() + CONST.recalcGameVal(_cBallThrow.getHisX(-1 + this._index) - _GM.getDrawer().getCanvasHW()) - (i >> 1), CONST.GAME_THROW_START_Y - CONST.recalcGameVal(CONST.GAME_THROW_START_Y - _cBallThrow.getHisY(-1 + this._index)) - (j >> 2), i, j);
		}
		// When the throw has no frame left for this index, the pin action step is queued.
		if (!_cBallThrow.draw(this._cDrawer, this._index ++))
			changeStep((byte)3);
	}

	/**
	 * Builds the result from the pins the calculator left alive and standing; for example, with
	 * only pins 0 and 2 standing the mask is 1 | 4 = 5 and the count is 2.
	 */
	private void setCalculResult()
	{
		int i = 0;
		this._nStandingPinCount = 0;
		this._nRePinStatus = 0;
		while (i < 10)
		{
			if ((this._cPins[i].isAlive()) && (this._cPins[i].isStand()))
			{
				this._nRePinStatus = ((short)(this._nRePinStatus | 1 << i));
				this._nStandingPinCount++;
			}			
			i ++;
		}
	}

	/**
	 * The run-ball case falls through to the default so the throw sound plays and the step is
	 * reset like any other. Resetting the index makes every step replay from frame 0.
	 */
	private void setStep(byte step)
	{
		switch (step)
		{
		case STEP_VIEW_RUNBALL:
			_GM.getSoundPlayer().playSound(7);
		default:
			this._nCurStep = step;
			this._nNexStep = -1;
			this._counter = 0;
			this._index = 0;
			this._bDrawBg = false;
			break;
		}
	}

	/**
	 * Places the pins at fixed spots by index, whether or not they are standing. On the normal
	 * layout, pin 0 sits at the canvas centre; after pin 0 the row moves up 21 and left 14, so
	 * pins 1 and 2 sit at centre -14 and +14; then pins 3 to 5 at -28, 0 and +28, and pins 6 to 9
	 * at -42, -14, +14 and +42.
	 */
	private void settingPins(short _nPinStatus)
	{
		this._nStartPinCount = 0;
		int x = _GM.getDrawer().getCanvasHW();
		int y = CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_PIN1_DY;
		int rowShift = 14;
		int pinGap = 28;
		int rowGap = 21;
		if (CONST.bSubqcifHandset) {
			y = CONST.GAME_PINACT_START_Y - 65;
			pinGap = 20;
			rowGap = 11;
			rowShift = 10;
		}
		int rowStartX = x;
		// Pins are laid out in rows of 1, 2, 3 and 4; a new row starts after pins 0, 2 and 5
		for (int i = 0; i < 10; i++)
		{
			if ((1 == (1 & _nPinStatus >> i)))
			{
				this._nStartPinCount++;
				this._cPins[i].setAlive(true);
				this._cPins[i].initialize(x, y);
			}
			else
			{
				this._cPins[i].setAlive(false);
			}
			x += pinGap;
			if ((i == 0) || (i == 2) || (i == 5))
			{
				x = rowStartX - rowShift;
				y -= rowGap;
				rowStartX = x;
			}
		}
	}

	/**
	 * Exchange sort of the array in place, largest _nDY first; it reorders the array entries
	 * themselves.
	 */
	private void sort(GamePin[] pl)
	{
		for (int i = 0; i < 9; i++)
		{
			GamePin p = pl[i];
			for (int j = i + 1; j < 10; j++)
			{
				GamePin q = pl[j];
				if (q._nDY > p._nDY)
				{
					pl[i] = q;
					pl[j] = p;
					p = q;
				}
			}
		}
	}

	public boolean Pb2KeyPressed(int keyCode, int keyState)
	{
		if ((keyCode == 53) && (this._nCurStep == 2))
			changeStep((byte)3);
		return true;
	}

	/**
	 * Steps 0 and 1 have nothing to draw.
	 */
	public void draw()
	{
		if (this._nCurStep == 2)
		{
			drawThrowBall();
		}
		else if (this._nCurStep == 3)
		{
			drawPinAction();
		}
	}

	/**
	 * Any step other than pin action uses the throw background.
	 */
	public void drawBg()
	{
		if (this._nCurStep == 3)
		{
			drawBgPinAction();
		}
		else
		{
			drawBgThrow();
		}
		this._bDrawBg = true;
	}

	public void drawBgPinAction()
	{
		this._cDrawer.fillRect(0, 0, this._GM.getDrawer().getCanvasW(), this._GM.getDrawer().getCanvasH(), 0);
		this._cDrawer.drawImage(this._cResMgr._imgGameLanePinAction, this._GM.getDrawer().getCanvasHW(), this._GM.getDrawer().getCanvasH(), 33);
	}

	public void drawBgThrow()
	{
		int i;
		
		this._cDrawer.eraseGameScreen(0);
		i = CONST.GAME_THROW_START_Y;
		this._cDrawer.drawImage(this._cResMgr._imgGameLaneThrow, MC._cRef._nScreenHalfW, i, 33);
		if (CONST.DRAW_TB_FILL)
		{
			this._cDrawer.drawImage(this._cResMgr._imgGameLaneThrow_ads, MC._cRef._nScreenHalfW, i - this._cResMgr._imgGameLaneThrow.getHeight(), 33);
			this._cDrawer.drawImage(this._cResMgr._imgGameBG_BOTTOM, MC._cRef._nScreenHalfW, i, 17);
		}
		if (CONST.DRAW_LR_FILL)
		{
			int j = MC._cRef._nScreenHalfW - (this._cResMgr._imgGameLaneThrow.getWidth() >> 1);
			int k = MC._cRef._nScreenHalfW + (this._cResMgr._imgGameLaneThrow.getWidth() >> 1);
			this._cDrawer.drawImage(this._cResMgr._imgGameBG_LEFT, j, i, 40);
			this._cDrawer.drawImage(this._cResMgr._imgGameBG_RIGHT, k, i, 36);
		}
	}

	/**
	 * Copies the matching part of the pin lane image; since that image is drawn with its bottom on
	 * the canvas bottom, its top is at canvasH - imageHeight, and subtracting that turns a screen
	 * y into an image y.
	 */
	public void eraseBgPinAction(int x, int y, int w, int h)
	{
		this._cDrawer.drawImagePart(this._cResMgr._imgGameLanePinAction, x, y, 20, x, y - (this._GM.getDrawer().getCanvasH() - this._cResMgr._imgGameLanePinAction.getHeight()), w, h);
	}

	/**
	 * Repaints the same layers as drawBgThrow, in the same order and at the same anchors, clipped
	 * to the given rectangle, so the erased area matches the full background.
	 */
	public void eraseBgThrow(int x, int y, int w, int h)
	{
		int i;
				
		i = CONST.GAME_THROW_START_Y;
		this._cDrawer.drawImagePart2(this._cResMgr._imgGameLaneThrow, MC._cRef._nScreenHalfW, i, 33, x, y, w, h);
		if (CONST.DRAW_TB_FILL)
		{
			this._cDrawer.drawImagePart2(this._cResMgr._imgGameLaneThrow_ads, MC._cRef._nScreenHalfW, i - this._cResMgr._imgGameLaneThrow.getHeight(), 33, x, y, w, h);
			this._cDrawer.drawImagePart2(this._cResMgr._imgGameBG_BOTTOM, MC._cRef._nScreenHalfW, i, 17, x, y, w, h);
		}
		if (CONST.DRAW_LR_FILL)
		{
			int j = MC._cRef._nScreenHalfW - (this._cResMgr._imgGameLaneThrow.getWidth() >> 1);
			int k = MC._cRef._nScreenHalfW + (this._cResMgr._imgGameLaneThrow.getWidth() >> 1);
			this._cDrawer.drawImagePart2(this._cResMgr._imgGameBG_LEFT, j, i, 40, x, y, w, h);
			this._cDrawer.drawImagePart2(this._cResMgr._imgGameBG_RIGHT, k, i, 36, x, y, w, h);
		}
	}

	public byte getBallStatus()
	{
		return (byte)this._cBallThrow.getAction();
	}

	public short getBeginPinStatus()
	{
		return this._nBePinStatus;
	}

	/**
	 * Only meaningful after setCalculResult or setResult; for example, 10 pins at the start with 3
	 * still standing gives 7.
	 */
	public byte getFallenPinCount()
	{
		return (byte)(this._nStartPinCount - this._nStandingPinCount);
	}

	public short getResultPinStatus()
	{
		return this._nRePinStatus;
	}

	public int getStep()
	{
		return this._nCurStep;
	}

	/**
	 * setPinStatus must come first, because the pins are placed from _nBePinStatus. Step 0 is set
	 * directly instead of being queued, so the next proc starts from it.
	 */
	public void init(int startX, int startY, int endX, int endY, byte curve, int power)
	{
		this._bRuning = true;
		this._counter = 0;
		this._index = 0;
		this._cBallThrow.initialize(startX, startY, endX, endY, curve, power);
		settingPins(this._nBePinStatus);
		setStep((byte)0);
	}

	/**
	 * A queued step is applied before the current step acts, so step 0 queues 1, the next call
	 * calculates and queues 2, and so on.
	 */
	public boolean proc()
	{
		if (!this._bRuning)
			return this._bRuning;
		if (this._counter < 0)
			this._counter = 0;
		else
			this._counter += 1;
		if (this._nNexStep != -1)
			setStep(this._nNexStep);
		if (this._nCurStep == 0)
			changeStep((byte)1);
		else if (this._nCurStep == 1)
		{
			this._cCalculator.calculate();
			setCalculResult();
			changeStep((byte)2);
		}
		else if ((this._nCurStep == 3) && (this._cBall.isCrashFrame(this._index)))
		{
			int sound;
			if (getFallenPinCount() < 3)
				sound = 8;
			else if (getFallenPinCount() < 7)
				sound = 9;
			else
				sound = 10;
			_GM.getSoundPlayer().playSound(sound);
		}
		return this._bRuning;
	}

	public void redrawAll()
	{
		this._bDrawBg = false;
	}

	public void setPinStatus(short _nPinStatus)
	{
		this._nBePinStatus = _nPinStatus;
		this._nRePinStatus = 0;
		this._nStartPinCount = 0;
		this._nStandingPinCount = 0;
	}

	/**
	 * Sets the result straight from a bitmask without running the calculator and stops the replay;
	 * the start count from the last settingPins is kept, so getFallenPinCount still compares
	 * against it.
	 */
	public void setResult(short _nPinStatus)
	{
		this._nStandingPinCount = 0;
		this._nRePinStatus = 0;
		for (int i = 0; i < 10; i++)
		{
			if (1 == (1 & _nPinStatus >> i))
			{
				this._nRePinStatus = ((short)(this._nRePinStatus | 1 << i));
				this._nStandingPinCount++;
			}
		}
		this._bRuning = false;
	}
}
