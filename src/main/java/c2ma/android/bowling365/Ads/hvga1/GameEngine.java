/*
 * Runs one bowling throw as a small step machine that is driven from outside by proc() and draw().
 * setPinStatus gives the starting pin bitmask, and init() then lays out the pins and enters
 * STEP_REDRAW_BG. Each proc() first applies the step queued by changeStep. REDRAW_BG leads to
 * CALCULATE, where GameCalculator works out the throw and the standing pins are recorded; that
 * leads to VIEW_RUNBALL and then VIEW_PINACTION, which draw recorded frames indexed by _index, one
 * per draw() call. proc() returns false once no frame is left or setResult() stops the throw.
 */
package c2ma.android.bowling365.Ads.hvga1;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class GameEngine {
	private GlobalManager 			gameManager   = GlobalManager.getInstance();
	private ResManager  			_cResMgr;															// 자원 관리 객체
	private GameCalculator 			_cCalculator;
	private GameBallThrow 			_cBallThrow;
	private GameBall 				_cBall;
	private GamePin					_cPins[];
	private Drawer 					_cDrawer;

	static public final byte 		STEP_REDRAW_BG           = 0;
	static public final byte 		STEP_CALCULATE           = 1;
	static public final byte 		STEP_VIEW_RUNBALL        = 2;
	static public final byte 		STEP_VIEW_PINACTION      = 3;

	private boolean         		_bRuning; 															// 게임 진행 중 Flag 
	private byte             		_nCurStep; 															// 현재 단계 
	/**
	 * Step to enter on the next proc(); -1 means none is queued. changeStep only writes this, so a
	 * step never changes in the middle of a draw().
	 */
	private byte             		_nNexStep;															// 다음 단계
	/**
	 * Frame counter of the current step, reset by setStep; proc() sets it back to 0 if it has
	 * wrapped negative.
	 */
	private int             		_counter;

	/**
	 * Frame index into the recorded ball and pin histories; each draw() in a view step advances it
	 * by one, and setStep resets it to 0.
	 */
	private int             		_index; 															// DRAW_DYNAMIC 위한 변수
	private boolean         		_bDrawBg; 															// 배경과 정적인 핀을 그렸는지의 Flag


	/**
	 * Bit i set means pin i stands at the start; for example 0x3FF is a full rack of ten.
	 */
	private short           		_nBePinStatus; 														// 게임 초기 핀의 상태
	private short           		_nRePinStatus;														// 게임 진행 후 핀의 상태
	private byte            		_nStartPinCount; 													// 게임시작 핀의 개수
	private byte					_nStandingPinCount; // 계산 후 남아있던 핀의 개수

	public GameEngine() {
		_cResMgr = gameManager.getResourceManager(); 
		_cDrawer = gameManager.getDrawer();

		_cCalculator = new GameCalculator();
		_cBallThrow = new GameBallThrow();
		_cBall = new GameBall(); 

		/** 핀은 10개 먼저 만들고 */
		_cPins = new GamePin[10];
		for (int i = 0; i < _cPins.length; i++)
			_cPins[i] = new GamePin();

		/** 각각의 계산기들에대한 최초 세팅 */
		_cCalculator.setThrowBall(_cBallThrow);
		_cCalculator.setBall(_cBall);
		_cCalculator.setPins(_cPins); 
	}

	private void changeStep(byte nStep) {
		_nNexStep = nStep;
	}

	/** 핀들의 Action 처리!!   */
	private void drawPinAction() {
		/** 핀 뒷카메라 라인을 그림.  */
		drawBgPinAction(); 
		// Stays false only when neither any pin nor the ball has a recorded frame at _index, and
		// that ends the throw.
		boolean bResult = false; 
		/** 핀들을 Sort 한다. */
		sort(_cPins); 
		/** 핀들을 찍는다!!   */
		for (int i = _cPins.length - 1; i >= 0; i--) {
			if (_cPins[i].draw(_cDrawer, _index)) 
				bResult = true; 
		}
		/** 볼 찍는다!!  */
		if (_cBall.draw(_cDrawer, _index)) 
			bResult = true; 

		if (!bResult) 
			_bRuning = false;
		_index++;
	}

	private void drawThrowBall() {
		short w, h; 
		// Erases the ball frame drawn on the previous call by repainting the lane background over
		// its box. x is scaled by recalcGameVal around the canvas centre and y around
		// GAME_THROW_START_Y; the box is centred in x and starts a quarter of its height above the
		// point.
		if (_index > 0) {
			w = _cResMgr._infoGameBalls[_cBallThrow.getHisImgIdx(_index - 1)]._w;
			h = _cResMgr._infoGameBalls[_cBallThrow.getHisImgIdx(_index - 1)]._h;
			eraseBgThrow(gameManager.getDrawer().getCanvasHW()
					+ CONST.recalcGameVal(_cBallThrow.getHisX(_index - 1) - gameManager.getDrawer().getCanvasHW()) - (w >> 1),
					CONST.GAME_THROW_START_Y
					- CONST.recalcGameVal(CONST.GAME_THROW_START_Y - _cBallThrow.getHisY(_index - 1)) - (h >> 2), w, h);
		}
		// When the throw has no frame at this index, the pin action view is queued; _index is
		// still advanced.
		if (!_cBallThrow.draw(_cDrawer, _index++)) {
			changeStep(STEP_VIEW_PINACTION);
		}
	}

	private void setCalculResult() {
		// Rebuilds the result mask from the pins: a pin counts only if it was set up alive and its
		// action is still STAND after the calculation.
		_nStandingPinCount = 0;
		_nRePinStatus = 0;
		for (int i = 0; i < 10; i++) {
			/** 핀 살아있고 Throw중 쓰러지지 않았을 때 */
			if (_cPins[i].isAlive() && _cPins[i].isStand()) { 
				_nRePinStatus |= 1 << i;
				_nStandingPinCount++;
			}
		}
	}

	private void setStep(byte step) {

		switch( step ){ 
		case STEP_VIEW_RUNBALL :
			gameManager.getSoundPlayer().playSound(7);
			break; 
		}
		_nCurStep = step;
		_nNexStep = -1;

		_counter = 0;
		_index = 0;
		_bDrawBg = false;
	}
	
	/**
	 * Lays the rack out from the front pin backwards: pin 0 at the canvas centre, then rows of 2,
	 * 3 and 4 pins, each row dy higher and starting difJump further left, with pins sum apart.
	 * With the default sizes, pins 1-2 sit at HW-14 and HW+14, pins 3-5 at HW-28, HW and HW+28,
	 * and pins 6-9 from HW-42 to HW+42. x also advances for missing pins, so every pin keeps its
	 * place.
	 */
	private void settingPins(short nBePinStatus) {
		_nStartPinCount = 0;
		int	x = gameManager.getDrawer().getCanvasHW();
		int	y = CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_PIN1_DY;
		
		/** 남은 핀들 셋팅한다.  */
		int base = x;
		int sum	=	28;
		int difJump	= 14;
		int dy	=	21;
		if( CONST.bSubqcifHandset ){
			y = CONST.GAME_PINACT_START_Y - 65;
			sum =	20;
			dy	=	11;
			difJump = 10;
		}
		for (int nFake = 0; nFake < 10; nFake++) { 
			if (((nBePinStatus >> nFake) & 1) == 1) {
				_nStartPinCount++;
				_cPins[nFake].setAlive(true);
				_cPins[nFake].initialize(x, y );
			}
			else {
				_cPins[nFake].setAlive(false);
			}
			x += sum; 
			// After the last pin of a row (0, 2 or 5), the next row starts half a spacing to the
			// left of the previous row's start.
			if( nFake==0 || nFake==2 || nFake==5 ) {
				x = base-difJump;
				y -= dy;
				base = x;
			}
		}
	}
	/**
	 * Exchange sort into descending _nDY order; the outer bound of 9 assumes ten pins.
	 */
	private void sort(GamePin l[]) {
		for (int i = 0; i < 9; i++) {
			GamePin temp = l[i];
			for (int j = i + 1; j < l.length; j++) {
				if (l[j]._nDY > temp._nDY) {
					l[i] = l[j];
					l[j] = temp;
					temp = l[i];
				}
			}
		}
	}

	/**
	 * KEY_NUM5 during the ball run skips straight to the pin action; every key is reported as
	 * handled by returning true.
	 */
	public boolean Pb2KeyPressed(int nKey, int nUnicode) {
		boolean bResult = true;
		switch (nKey) {
		case Canvas.KEY_NUM5:
			if (_nCurStep == STEP_VIEW_RUNBALL) 
				changeStep(STEP_VIEW_PINACTION);
			break;
		}
		return bResult;
	}

	public void draw() { 
		if (_nCurStep == STEP_VIEW_RUNBALL) 
			drawThrowBall();
		else if (_nCurStep == STEP_VIEW_PINACTION) 
			drawPinAction(); 
	}
	
	public void drawBg() {
		if( _nCurStep == STEP_VIEW_PINACTION )
				drawBgPinAction(); 
		else { 
				drawBgThrow(); 
			}

		_bDrawBg = true;
	}


	public void drawBgPinAction(){

		/** 배경 그린다. */ 
		_cDrawer.fillRect(0, 0, gameManager.getDrawer().getCanvasW(), gameManager.getDrawer().getCanvasH(), 0);
		// The lane image is anchored at the centre of the canvas bottom, and eraseBgPinAction
		// relies on this to map screen y to image y.
		_cDrawer.drawImage(_cResMgr._imgGameLanePinAction, gameManager.getDrawer().getCanvasHW(), gameManager.getDrawer().getCanvasH(), Graphics.BOTTOM | Graphics.HCENTER);

	}

	public void drawBgThrow() { 
		/** 배경 그린다. */
		_cDrawer.eraseGameScreen(0);

		int y = CONST.GAME_THROW_START_Y;
		// DRAW_TB_FILL and DRAW_LR_FILL add images above, below and beside the lane; eraseBgThrow
		// repeats the same layout so that partial repaints match.
		_cDrawer.drawImage(_cResMgr._imgGameLaneThrow, MC._cRef._nScreenHalfW, y, Graphics.BOTTOM | Graphics.HCENTER); 
		if( CONST.DRAW_TB_FILL )
		{
			_cDrawer.drawImage(_cResMgr._imgGameLaneThrow_ads, MC._cRef._nScreenHalfW, y-_cResMgr._imgGameLaneThrow.getHeight(), Graphics.BOTTOM | Graphics.HCENTER); 
			_cDrawer.drawImage(_cResMgr._imgGameBG_BOTTOM, MC._cRef._nScreenHalfW, y, Graphics.TOP | Graphics.HCENTER);
		}
		if( CONST.DRAW_LR_FILL )
		{ 
			int l  = MC._cRef._nScreenHalfW - (_cResMgr._imgGameLaneThrow.getWidth()>>1);
			int r  = MC._cRef._nScreenHalfW + (_cResMgr._imgGameLaneThrow.getWidth()>>1); 

			_cDrawer.drawImage(_cResMgr._imgGameBG_LEFT, l, y, Graphics.BOTTOM | Graphics.RIGHT); 
			_cDrawer.drawImage(_cResMgr._imgGameBG_RIGHT, r, y, Graphics.BOTTOM | Graphics.LEFT);
		}
	}

	/**
	 * Repaints a screen rectangle from the pin-action lane image. The image's top sits at canvasH
	 * minus its height, so subtracting that offset turns screen y into an image row.
	 */
	public void eraseBgPinAction(int x, int y, int w, int h) {
		_cDrawer.drawImagePart(_cResMgr._imgGameLanePinAction, x, y, Graphics.TOP | Graphics.LEFT, x, y-(gameManager.getDrawer().getCanvasH()-_cResMgr._imgGameLanePinAction.getHeight()), w, h); 
	}

	/**
	 * Repaints the rectangle (x, y, w, h) from each throw-background image, using the same anchors
	 * as drawBgThrow.
	 */
	public void eraseBgThrow(int x, int y, int w, int h) {
		int ay = CONST.GAME_THROW_START_Y;
		_cDrawer.drawImagePart2(_cResMgr._imgGameLaneThrow, MC._cRef._nScreenHalfW, ay, Graphics.BOTTOM | Graphics.HCENTER, x, y, w, h); 
		if( CONST.DRAW_TB_FILL )
		{
			_cDrawer.drawImagePart2(_cResMgr._imgGameLaneThrow_ads, MC._cRef._nScreenHalfW, ay-_cResMgr._imgGameLaneThrow.getHeight(), Graphics.BOTTOM | Graphics.HCENTER, x, y, w, h); 
			_cDrawer.drawImagePart2(_cResMgr._imgGameBG_BOTTOM, MC._cRef._nScreenHalfW, ay, Graphics.TOP | Graphics.HCENTER, x, y, w, h);
		}
		if( CONST.DRAW_LR_FILL )
		{
			int l  = MC._cRef._nScreenHalfW - (_cResMgr._imgGameLaneThrow.getWidth()>>1);
			int r  = MC._cRef._nScreenHalfW + (_cResMgr._imgGameLaneThrow.getWidth()>>1); 
			_cDrawer.drawImagePart2(_cResMgr._imgGameBG_LEFT, l, ay, Graphics.BOTTOM | Graphics.RIGHT, x, y, w, h);
			_cDrawer.drawImagePart2(_cResMgr._imgGameBG_RIGHT, r, ay, Graphics.BOTTOM | Graphics.LEFT, x, y, w, h); 
		}
	}

	public byte getBallStatus() {
		return (byte) _cBallThrow.getAction();
	}

	public short getBeginPinStatus() {
		return _nBePinStatus;
	}

	/**
	 * Valid only after setCalculResult or setResult; for example, 7 pins at the start and 3 still
	 * standing gives 4.
	 */
	public byte getFallenPinCount() {
		/** 쓰러진 핀의 개수는 이전 핀의 개수에서  다시 남은 핀의 개수를 빼는 것으로 산정  */
		return (byte) (_nStartPinCount - _nStandingPinCount);
	}

	public short getResultPinStatus() {
		return _nRePinStatus;
	}

	public int getStep() {
		return _nCurStep;
	}

	/**
	 * setPinStatus must be called first, because the pins are laid out from _nBePinStatus. setStep
	 * is entered directly here and clears any queued step.
	 */
	public void init(int nStartX, int nStartY, int nStartDX, int nStartDY, byte nLong, int nPow) {
		/** 게임 시작시!!!  */
		/** 플래그 셋팅 */
		_bRuning = true;
		_counter = 0;
		_index = 0;
		/** 볼의 X,Y 셋팅   */
		_cBallThrow.initialize(nStartX, nStartY, nStartDX, nStartDY, nLong, nPow);
		/** 핀들의 X,Y 셋팅  */
		settingPins(_nBePinStatus);
		setStep(STEP_REDRAW_BG);
	}

	public boolean proc() 
	{ 
		if (!_bRuning) 
			return _bRuning;
		if (_counter < 0)
			_counter = 0;
		else
			_counter++; 
		// A queued step is applied before this frame's work, so a step chosen on one call is
		// processed on the next.
		if (_nNexStep != -1) 
			setStep(_nNexStep); 
		/** 그림을 다 그린 직후 에는 바로 드로우 들어가지 않고 프로세싱을 타고 RUNBALL 단계로 셋팅됨. */ 
		 
		if (_nCurStep == STEP_REDRAW_BG) 
		{
			/** 배경그리기후 곧바로 계산. */ 
			changeStep(STEP_CALCULATE);
		}

		
		else if (_nCurStep == STEP_CALCULATE) 
		{

			/** 계산 들어가고!!!  */
			_cCalculator.calculate();
			/** 계산결과 얻어오고 */
			setCalculResult();
			/** 공던지는 뷰로   */
			changeStep(STEP_VIEW_RUNBALL);
		}
		else if( _nCurStep == STEP_VIEW_PINACTION )
		{
			// On the ball's crash frame, the hit sound depends on how many pins fell: under 3
			// plays sound 8, 3 to 6 plays 9, and 7 or more plays 10; for example, 5 fallen plays
			// 9.
			if( _cBall.isCrashFrame(_index) )
			{ 		
				int nSndIdx = 10;
				if( getFallenPinCount() < 3 )
					nSndIdx = 8;
				else if( getFallenPinCount() < 7 )
					nSndIdx = 9; 
				gameManager.getSoundPlayer().playSound(nSndIdx);
			}
		}

		return _bRuning;
	}

	public void redrawAll() {
		_bDrawBg = false;
	}

	/**
	 * Sets the starting mask and clears the previous counts; call it before init().
	 */
	public void setPinStatus(short nPinStatus ) {
		_nBePinStatus = nPinStatus;
		_nRePinStatus = 0;
		_nStartPinCount = 0;
		_nStandingPinCount = 0;
	}

	/**
	 * Takes a final standing-pin mask from outside instead of from the calculation, counts its set
	 * bits, and stops the throw so proc() returns false.
	 */
	public void setResult(short nResultStatus) {
		_nStandingPinCount = 0;
		_nRePinStatus = 0;
		for (int i = 0; i < 10; i++) {
			if (((nResultStatus >> i) & 1) == 1) {
				_nRePinStatus |= 1 << i;  
				_nStandingPinCount++;
			} 
		}
		_bRuning = false;
	}

}
