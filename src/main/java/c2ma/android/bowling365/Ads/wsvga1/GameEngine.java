/*
 * Runs one bowling throw as a small step machine driven by proc() and draw(). init() loads the
 * throw, places the pins from the begin mask stored by setPinStatus, and enters STEP_REDRAW_BG.
 * proc() then moves to STEP_CALCULATE, which runs the GameCalculator on the ball, throw and pin
 * objects handed to it in the constructor. After that come STEP_VIEW_RUNBALL and
 * STEP_VIEW_PINACTION, whose recorded frames draw() replays by _index. Step requests made through
 * changeStep take effect only at the start of the next proc(), and proc() returns false once the
 * replay has nothing left to draw or setResult has been called.
 */
package c2ma.android.bowling365.Ads.wsvga1;

public class GameEngine {
	
	private GlobalManager _GM = GlobalManager.getInstance();
	private ResManager _cResMgr = _GM.getResourceManager();
	private Drawer _cDrawer = _GM.getDrawer();
    
	public static final byte STEP_REDRAW_BG = 0;
	public static final byte STEP_CALCULATE = 1;
	public static final byte STEP_VIEW_RUNBALL = 2;
	public static final byte STEP_VIEW_PINACTION = 3;
	
	private GameCalculator _cCalculator = new GameCalculator();
	private GameBallThrow _cBallThrow = new GameBallThrow();
	private GameBall _cBall = new GameBall();
	/**
	 * Slot i starts as pin i of the rack masks, but drawPinAction's sort reorders this array in
	 * place, so the bit-to-slot mapping only holds until the pin-action step begins.
	 */
	private GamePin[] _cPins = new GamePin[10];
	
	private boolean _bRuning;
	private boolean _bDrawBg;
	private int _counter;
	private int _index;
	
	/**
	 * Pending step, or -1 when none; setStep clears it after applying.
	 */
	private byte _nNexStep;
	private byte _nStartPinCount;
	private byte _nStandingPinCount;
	/**
	 * Ten-bit masks where bit i set means pin i is in play at the start, or standing after the
	 * throw.
	 */
	private short _nBePinStatus;
	private short _nRePinStatus;
	private byte _nCurStep;
	
	//----------------------------------------------------------------------
	// Constructor
	//----------------------------------------------------------------------
	public GameEngine() 
	{
		for (int i = 0; i < 10; i++) {
			_cPins[i] = new GamePin();
		}
		
		// The calculator is given the engine's own throw, ball and pin objects; setCalculResult
		// and the draw methods read those same objects afterwards.
		_cCalculator.setThrowBall(_cBallThrow);
		_cCalculator.setBall(_cBall);
		_cCalculator.setPins(_cPins);
	}
	
	/**
	 * Only records the request; proc() applies it through setStep on its next call, so the current
	 * step's work for this frame finishes first.
	 */
	private void changeStep(byte step) {
		_nNexStep = step;
	}
	private void drawPinAction()
	{
		// The whole screen is cleared every frame, so pins and ball are redrawn in full rather
		// than erased piece by piece.
		drawBgPinAction();
		// After sorting, _nDY runs from largest at index 0 to smallest at index 9, so the loop
		// below paints the largest _nDY last, on top.
		sort(_cPins);
	
		boolean bBallExist;
		boolean bPinExist = false;
		boolean bExist = false;
		
		for (int i = 9; i >= 0; i--) {
			bPinExist |= _cPins[i].draw(_cDrawer, _index);
		}
		
		bBallExist = _cBall.draw(_cDrawer, _index);
		
		bExist |= bBallExist;
		bExist |= bPinExist;
		
		// When neither any pin nor the ball still has a recorded frame at _index, the replay is
		// over and proc() will return false.
		if (!bExist)
			_bRuning = false;
		
		_index++;
	}
	private void drawThrowBall()
	{
		// From the second frame on, the background under the previous ball frame is restored
		// before the next frame is drawn.
		if (_index > 0) {
			short w = (short) _cResMgr._infoGameBalls[_cBallThrow.getHisImgIdx(_index - 1)]._w;
			short h = (short) _cResMgr._infoGameBalls[_cBallThrow.getHisImgIdx(_index - 1)]._h;
			
			// The previous recorded position is taken relative to the canvas centre and the throw
			// start line and scaled by CONST.recalcGameVal. It is then shifted left by half the
			// image width and up by a quarter of its height to get the rectangle corner.
			eraseBgThrow(_GM.getDrawer().getCanvasHW()
					+ CONST.recalcGameVal(_cBallThrow.getHisX(_index - 1) - _GM.getDrawer().getCanvasHW())
					- (w >> 1), 
						
					CONST.GAME_THROW_START_Y
					- CONST.recalcGameVal(CONST.GAME_THROW_START_Y - _cBallThrow.getHisY(_index - 1))
					- (h >> 2), w, h);
		}
		
		// The throw's draw returns false once _index passes its recorded frames, which hands over
		// to the pin view on the next proc().
		if (!_cBallThrow.draw(_cDrawer, _index++)) {
			changeStep(STEP_VIEW_PINACTION);
		}
	}
	private void setCalculResult()
	{
		// Rebuilds the result from pins that are both alive and standing; e.g. pins 0 and 4
		// standing give mask 17 (binary 10001) and a count of 2.
		_nStandingPinCount = 0;
		_nRePinStatus = 0;
		
		for (int i = 0; i < 10; i++) {
			if (_cPins[i].isAlive() && _cPins[i].isStand()) {
				_nRePinStatus |= 1<<i;
				_nStandingPinCount++;
			}
		}
	}
	/**
	 * Enters a step at once: plays sound 7 when the ball run starts and resets the pending step,
	 * counter, frame index and background flag, so every step replays from frame 0.
	 */
	private void setStep(byte step) 
	{	
		switch (step) {
			case STEP_VIEW_RUNBALL:
				_GM.getSoundPlayer().playSound(7);
				break;
			
			default: break;
		}	
		
		_nCurStep = step;
		_nNexStep = -1;
		_counter = 0;
		_index = 0;
		_bDrawBg = false;
	}
	/**
	 * Places pins in rows of 1, 2, 3 and 4 going up the screen. With the default spacing and
	 * centre HW, pin 0 sits at HW; pins 1-2 sit at HW-14 and HW+14, 21 higher; pins 3-5 at HW-28,
	 * HW and HW+28; pins 6-9 at HW-42, HW-14, HW+14 and HW+42, 63 above pin 0.
	 */
	private void settingPins(short startPinStatus)
	{
		_nStartPinCount = 0;
		
		// 세로 간격
		int dy;
		int canvasHW	= _GM.getDrawer().getCanvasHW();
		
		int YPos		= CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_PIN1_DY;
		
		int gap0 = 14;
		int gap1 = 28;
		dy = 21;
		
		if (CONST.bSubqcifHandset == true)
		{
			YPos		= CONST.GAME_PINACT_START_Y - 65;
			gap0 = 10;
			gap1 = 20;
			dy = 11;
		}
		
		int XPos		= canvasHW;
		// X of the first pin in the current row
		int rowXPos		= canvasHW;
		
		for (int i = 0; i < 10; i++) 
		{			
			if (((startPinStatus >> i) &1) == 1) 
			{
				_nStartPinCount++;
				_cPins[i].setAlive(true);				
				_cPins[i].initialize(XPos, YPos);
			} 
			else 
			{
				_cPins[i].setAlive(false);
			}
			
			// X advances even for pins not in play, so the remaining pins keep their rack
			// positions.
			XPos += gap1;
			
			// Indices 0, 2 and 5 end a row; the next row starts gap0 left of the previous row's
			// first pin.
			if (i == 0 || i == 2 || i == 5)
			{
				XPos = rowXPos - gap0;
				YPos -= dy;
				rowXPos = XPos;
			}
		}	
	}
	/**
	 * Swap-based sort into descending _nDY; pin always holds the largest value found so far for
	 * slot i.
	 */
	private void sort(GamePin[] pins)
	{
		for (int i = 0; i < 9; i++)
		{
			GamePin pin = pins[i];			
			for (int j = i + 1; j < 10; j++)
			{
				GamePin pin2 = pins[j];		
				if (pin2._nDY > pin._nDY)
				{
					pins[i] = pin2;
					pins[j] = pin;
					pin = pin2;
				}
			}
		}
	}
	public boolean Pb2KeyPressed(int key, int pb2key) 
	{
		// Skipping ahead is only allowed during the ball run; any other key or step is ignored,
		// and the key is always reported as handled.
		if (key == 53 && _nCurStep == STEP_VIEW_RUNBALL) {
			changeStep(STEP_VIEW_PINACTION);
		}
		
		return true;
	}
	public void draw() 
	{
		if (_nCurStep == STEP_VIEW_RUNBALL) {
			drawThrowBall();
		} else if (_nCurStep == STEP_VIEW_PINACTION) {
			drawPinAction();
		}
	}
	/**
	 * Draws the full background for the current step and marks it drawn; redrawAll and setStep
	 * clear that mark.
	 */
	public void drawBg()
	{
		if (_nCurStep == STEP_VIEW_PINACTION) 
		{
			drawBgPinAction();
		} 
		else 
		{
			drawBgThrow();
		}

		_bDrawBg = true;
	}
	
	public void drawBgPinAction()
	{
		_cDrawer.fillRect(0 , 0,						// 0, 0
				_GM.getDrawer().getCanvasW(),			// canvas width 
				_GM.getDrawer().getCanvasH(),	// canvas height
				0x0);									// color: black
		
		_cDrawer.drawImage(_cResMgr._imgGameLanePinAction,
				_GM.getDrawer().getCanvasHW(),
				_GM.getDrawer().getCanvasH(), 33);
	}	
	
	/**
	 * Layers the throw background: a screen erase, the lane at half screen width on the start
	 * line, optional top and bottom fills, and optional side fills at the lane's left and right
	 * edges. eraseBgThrow repeats these same layers clipped to a rectangle, so the two must change
	 * together.
	 */
	public void drawBgThrow()
	{
		_cDrawer.eraseGameScreen(0x0);
		
		int dy = CONST.GAME_THROW_START_Y;
		
		// throwing lane
		_cDrawer.drawImage(_cResMgr._imgGameLaneThrow, MC._cRef._nScreenHalfW, dy,
				33);
		
		// top fill
		if (CONST.DRAW_TB_FILL)
		{
			_cDrawer.drawImage(_cResMgr._imgGameLaneThrow_ads,
				MC._cRef._nScreenHalfW, dy - _cResMgr._imgGameLaneThrow.getHeight(),
				33);
		
			// bottom fill
			_cDrawer.drawImage(_cResMgr._imgGameBG_BOTTOM, MC._cRef._nScreenHalfW, dy, 
				17);
		}

		// left, right
		if (CONST.DRAW_LR_FILL)
		{
			int x;
			// left
			x = MC._cRef._nScreenHalfW - (_cResMgr._imgGameLaneThrow.getWidth() >> 1);
			_cDrawer.drawImage(_cResMgr._imgGameBG_LEFT, x, dy, 
						40);
			// right
			x = MC._cRef._nScreenHalfW + (_cResMgr._imgGameLaneThrow.getWidth() >> 1);
			_cDrawer.drawImage(_cResMgr._imgGameBG_RIGHT, x, dy, 
						36);
		}
	}
	
	public void eraseBgPinAction(int x, int y, int w, int h)
	{
		// Screen y becomes image y by treating the image's top as canvas height minus image
		// height, which matches drawBgPinAction placing the image at the canvas bottom.
		_cDrawer.drawImagePart(_cResMgr._imgGameLanePinAction, x, y, 20,
							x, y - (_GM.getDrawer().getCanvasH() - _cResMgr._imgGameLanePinAction.getHeight())
							,w, h );
	}
	
	public void eraseBgThrow(int dx, int dy, int w, int h)
	{
		int iy = CONST.GAME_THROW_START_Y;
		
		// throwing lane
		_cDrawer.drawImagePart2(_cResMgr._imgGameLaneThrow, MC._cRef._nScreenHalfW, iy,
				33,
				dx, dy, w, h);
		
		
		// top fill
		if (CONST.DRAW_TB_FILL)
		{
			_cDrawer.drawImagePart2(_cResMgr._imgGameLaneThrow_ads,
				MC._cRef._nScreenHalfW, iy - _cResMgr._imgGameLaneThrow.getHeight(),
				33,
				dx, dy, w, h);
		
			// bottom fill
			_cDrawer.drawImagePart2(_cResMgr._imgGameBG_BOTTOM, MC._cRef._nScreenHalfW, iy, 
				17,
				dx, dy, w, h);
		}

		// left, right
		if (CONST.DRAW_LR_FILL)
		{
			int x;
			// left
			x = MC._cRef._nScreenHalfW - (_cResMgr._imgGameLaneThrow.getWidth() >> 1);
			_cDrawer.drawImagePart2(_cResMgr._imgGameBG_LEFT, x, iy, 
						40, 	
						dx, dy, w, h);
			// right
			x = MC._cRef._nScreenHalfW + (_cResMgr._imgGameLaneThrow.getWidth() >> 1);
			_cDrawer.drawImagePart2(_cResMgr._imgGameBG_RIGHT, x, iy, 
						36,
						dx, dy, w, h);	
		}
	}
	
	public byte getBallStatus() {
		return (byte)_cBallThrow.getAction();
	}
	
	public short getBeginPinStatus() {
		return _nBePinStatus;
	}
	
	/**
	 * Meaningful only after settingPins and then setCalculResult or setResult; e.g. 10 pins at the
	 * start with 3 standing gives 7.
	 */
	public byte getFallenPinCount() {
		return (byte)(_nStartPinCount - _nStandingPinCount);
	}
	
	public short getResultPinStatus() {
		return _nRePinStatus;
	}
	
	public int getStep() {
		return _nCurStep;
	}
	
	public void init(int ballImageNumber, int ballX, int ballY,
			int ballAngle, byte ballPower, int ballWeight) 
	{		
		_bRuning = true;
		_counter = 0;
		_index = 0;
		
		_cBallThrow.initialize(ballImageNumber, ballX, ballY, ballAngle, ballPower, ballWeight);
		// Reads the mask stored by setPinStatus, so setPinStatus must be called before init.
		settingPins(_nBePinStatus);
		setStep(STEP_REDRAW_BG);
	}
	public boolean proc() 
	{		
		if (!_bRuning)
			return _bRuning;
		
		if (_counter < 0) {
			_counter = 0;
		} else {
			_counter++;
		}
		
		// The step requested during the last frame is applied before this step's work.
		if (_nNexStep != -1) {
			setStep(_nNexStep);
		}
		
		if (_nCurStep == STEP_REDRAW_BG) 
		{
			changeStep(STEP_CALCULATE);
		} 
		else if (_nCurStep == STEP_CALCULATE) 
		{
			_cCalculator.calculate();
			setCalculResult();
			changeStep(STEP_VIEW_RUNBALL);
		} 
		else if (_nCurStep == STEP_VIEW_PINACTION) 
		{
			if (_cBall.isCrashFrame(_index)) 
			{
				int soundType;
				
				// On the ball's crash frame, the sound depends on fallen pins: fewer than 3 gives
				// 8, 3 to 6 gives 9, and 7 or more gives 10.
				if (getFallenPinCount() < 3) {
					soundType = 8;
				} else if (getFallenPinCount() < 7) {
					soundType = 9;
				} else {
					soundType = 10;
				}
							
				_GM.getSoundPlayer().playSound(soundType);
			}
		}
		return _bRuning;
	}
	public void redrawAll()
	{
		_bDrawBg = false;
	}
	
	/**
	 * Resetting the counts keeps getFallenPinCount at 0 until a new result exists.
	 */
	public void setPinStatus(short status) {
		_nBePinStatus = status;
		_nRePinStatus = 0;
		_nStartPinCount = 0;
		_nStandingPinCount = 0;
	}
	
	/**
	 * Sets the result straight from a mask instead of from the simulation and stops the engine;
	 * the start count stays as the last settingPins left it.
	 */
	public void setResult(short status) 
	{
		_nStandingPinCount = 0;
		_nRePinStatus = 0;
		
		for (int i = 0; i < 10; i++) 
		{
			if (((status >> i) & 1) == 1) 
			{
				_nRePinStatus |= 1 << i;
				_nStandingPinCount++;
			}
		}
		
		_bRuning = false;
	}
}
