package c2ma.android.bowling365.Ads.wsvga1;

import javax.microedition.lcdui.Image;

/**
 * Ball in the pin area. Each recorded step is kept in a history so draw can replay any depth;
 * fewer than MAX_HISTORY steps are stored.
 */
class GameBall
{
	public int _nX;		// 현재 x 좌표
	public int _nY;     //      y      
	public int _nPreX;	// 이전 x좌표
	public int _nPreY;  // 이전 y좌표
	public int _nPreW;
	public int _nPreH;
	public int _nW;     // 처리용 가로길이
	public int _nH;     // 처리용 세로길이
	public int _nRealW; // 실제 가로길이
	public int _nRealH; // 실제 세로길이
	public byte _nPow;  // 전송 받은 공의 파워
	public int _nSpn;   // 전송 받은 스핀 값
	public int _nCollision; // 현재 총부딪친 핀갯수
	public int _nCrashFrame; // 부딪친 처음 프레임 번호
	public int _nIndex; // 이미지 인덱스 또는 애니메이션 인덱스
	public int _nAct;	// 행동 (0:기본 진행 1:왼쪽 경계에 부딪침 2:오른쪽 경계에 부딪침)
	public int _nImgNum;
	
	private int _nTX;	// 도착 x좌표
	private int _nTY;	// 도착 y좌표
	private int _nDY;	// 현재속도(세로) 
	private int _nHisCount;
	private int _nSpnOriTX; // 스핀보정 전 도착 x좌표
	private int _nSpnAddTX; // 스핀보정 x값
	private int _nSpnRunFrame; // 스핀보정 프레임 진행수
	private int _nSpnRunFrameTotal;
	
	private boolean _bShow;
	
	private int [] _aHis_nX = new int[MAX_HISTORY];
	private int [] _aHis_nY = new int[MAX_HISTORY];
	public Image _imgBalls;
	public ImageInfo _infoBall;
	
	private ResManager _cResMgr = null;
	private GlobalManager _GM = GlobalManager.getInstance();
	
	static final int MAX_HISTORY = 50;
	
	/**
	 * 생성자
	 */
	public GameBall()
	{
		// 자원 매니저
		_cResMgr = _GM.getResourceManager();
	}
	
	/**
	 * 끝까지 도달했는지 봄
	 */
	private void checkEndOfLane()
	{
 		// 마지막 라인까지 오면 다 출력을 안보이게 한다.
		if(_nY+_nH < CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_TOT_H) // 공의 길이만큼 더해서
		{
			// Park the ball so its bottom edge sits exactly on the far end line, then hide it, so
			// it never moves past the lane.
			_nY = CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_TOT_H - _nH;
			setShow(false);
		}
	}
	
	/**
	 * 해당 라인 넓이 검색
	 * @param y
	 * @return
	 */
	private int getCurLaneWidth(int y)
	{
		// Lane width grows linearly from END_W at the far line (START_Y - TOT_H) to START_W at
		// START_Y. For example, with END_W 100, START_W 200 and TOT_H 100, a point halfway gives
		// 150.
		int nSpinWidth = (CONST.GAME_PINACT_START_W - CONST.GAME_PINACT_END_W) 
						 * (y - (CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_TOT_H))
						 / CONST.GAME_PINACT_TOT_H + CONST.GAME_PINACT_END_W;
		return nSpinWidth;
	}
	
	/**
	 * 히스토리 초기화
	 */
 	private void initHistory()
 	{
 		_nHisCount = 0;
 	}
 
 	/**
 	 * 이전 위치 저장
 	 */
 	private void savePrevious()
 	{
 		_nPreX = _nX;
 		_nPreY = _nY;
 		_nPreW = _nW;
 		_nPreH = _nH;
 	}
 	
 	/**
 	 * 그림 그리기
 	 * @param G
 	 * @param aDist 조사뎁스
 	 * @return
 	 */
	public boolean draw(Drawer G, int aDist)
	{
		// 기록된 뎁스 안이면 허용
		if(aDist >=0 && aDist < _nHisCount)
		{
			short sx = _infoBall._x;
			short sy = _infoBall._y;
			short sw = _infoBall._w;
			short sh = _infoBall._h;
				
			// 그릴 좌표를 계산
			int nDrawX, nDrawY;
				
			// Scale x about the canvas centre and y about START_Y, so the recorded lane
			// coordinates shrink or stretch toward those anchors.
			nDrawX = _GM.getDrawer().getCanvasHW() + CONST.recalcPinactXVal(_aHis_nX[aDist] - (_GM.getDrawer().getCanvasHW()));
			nDrawY = 	CONST.GAME_PINACT_START_Y-CONST.recalcPinactYVal(CONST.GAME_PINACT_START_Y-_aHis_nY[aDist]);
							
			// 그림 출력
			G.drawImagePart(_imgBalls, nDrawX - (sw>>1), nDrawY - (sh>>1), 20, sx, sy, sw, sh);
			return true;
		}
		else if(aDist < _nHisCount+15)
			return true;
	
		// Depths below zero, or from _nHisCount up to _nHisCount+14, return true without drawing.
		// Only later depths return false.
		return false;
	}
	
	
	/**
	 * 초기화
	 * @param x
	 * @param y
	 * @param tx
	 * @param ty
	 * @param spnFrame
	 * @param totFrame
	 * @param pow
	 * @param spn
	 * @param action
	 */
	public void initialize(int x, int y, int tx, int ty, int spnFrame, int totFrame, byte pow, int spn, int action)
	{
		_nX = x;
		_nY = y;
		_nTX = tx;
		_nTY = ty;
		// Power below 4 is raised to 4, so a wall hit always pushes y back by at least 6.
		_nPow = (pow < 4) ? 4 : pow;
		_nSpn = spn;
		_nAct = action;
		
		_nImgNum = 3;
		
		{
			_imgBalls = _cResMgr._imgGameBalls;
			_infoBall = _cResMgr._infoGameBalls[_nImgNum];
		}		
		
		// 처리 좌표용 크기는 고정값, 실제 크기는 이미지 크기로 한다.
		_nW = 18;
		_nH = 18;
		_nRealW = _infoBall._w;	// 실제 가로길이
		_nRealH = _infoBall._h;	// 실제 세로길이
		_nDY	= 2;
		// Spin offset is proportional to the lane end width; spin equal to MAX_SPIN gives the full
		// END_W.
		_nSpnOriTX = CONST.GAME_PINACT_END_W * _nSpn / CONST.MAX_SPIN; // 레인 끝 넓이를 기준으로 스핀 범위를 정한다
		_nSpnAddTX = 0;
		// Converts the throw length into pin-area scale and divides by four steps of _nDY.
		// Multiplying before dividing keeps integer precision.
		_nSpnRunFrameTotal = CONST.GAME_THROW_TOT_H * CONST.GAME_PINACT_END_W / CONST.GAME_THROW_END_W / (_nDY*4); // 투구 구간 길이를 핀 구간 비율로 환산하여 진행수를 정함
		// Resume the spin curve at the same fraction reached during the throw, e.g. 30 of 60 gives
		// half the total. totFrame must not be zero.
		_nSpnRunFrame = _nSpnRunFrameTotal * spnFrame / totFrame;
		_nIndex = 0;
		_nCollision = 0;
		_nCrashFrame = -1;
		
		setShow(true);
 
		initHistory();
		// Previous position starts equal to the start position.
		savePrevious();
	}
	
	/**
	 * 부딪힌것인가?
	 * @param nCrashFrame
	 * @return
	 */
	public boolean isCrashFrame(int nCrashFrame)
	{
		return (_nCrashFrame == nCrashFrame);
	}
	
	/**
	 * 공이 화면에 나와있는가?
	 * @return
	 */
 	public boolean isShow()
 	{ 
 		return _bShow; 
 	}

	/**
 	 * "가라."
 	 */
 	public void moveUnitVector()
	{
 		// 기본 진행 (세로방향은 무조건 (-)방향이다.)
 		if(_nAct == 0) 
 		{
			// 투영선을 따라서 가로방향을 직선화 진행한다.
			if(_nTY < _nY-_nDY){
			 	// Steer x toward the spin-shifted target only while the target is still ahead of
			 	// the next y; after that x stays fixed.
			 	_nX += CONST.getLineFluentX(_nX, _nY, _nTX+_nSpnAddTX, _nTY, _nY-_nDY);
			}
			_nY -= _nDY;
			
			int nTotWidth = getCurLaneWidth(_nY);
			
			// 왼쪽 핀셋에 부딪친다.
			if(_nX+1 < _GM.getDrawer().getCanvasHW() - (nTotWidth>>1))
			{
				// Wall hit pushes y back by power+2 and sets x just outside the left edge by the
				// ball width plus 2.
				_nY += _nPow+2;
				_nX = _GM.getDrawer().getCanvasHW() -(nTotWidth>>1) -_nW -2;
				_nAct=1;
			} 
			// 오른쪽 핀셋에 부딪친다. (이격간격:+2)
			else if(_nX-1 > _GM.getDrawer().getCanvasHW() +(nTotWidth>>1))
			{
				_nY += _nPow+2;
				_nX = _GM.getDrawer().getCanvasHW() +(nTotWidth>>1) +2;
				_nAct=2;
			}			
 		}
		// 왼쪽 핀셋에 부딪친 후 x좌표는 무조건 (-방향)
 		else if(_nAct==1)
 		{
			_nY -= _nDY;
			int nTotWidth = getCurLaneWidth(_nY);
			// After a left wall hit, x tracks the left edge minus an eighth of the widest lane
			// width.
			_nX = _GM.getDrawer().getCanvasHW() -(nTotWidth>>1) -(getCurLaneWidth(CONST.GAME_PINACT_START_Y)>>3);
 		}
		// 마찬가지로 오른쪽 핀셋에 부딪치모 x좌표는 무조건 (+방향)
 		else if(_nAct==2) 
 		{
 			_nY -= _nDY;
			int nTotWidth = getCurLaneWidth(_nY);
			_nX = _GM.getDrawer().getCanvasHW() +(nTotWidth>>1) +(getCurLaneWidth(CONST.GAME_PINACT_START_Y)>>3);
 		}

 		// 라인의 끝까지 도달했는지 검사한다.
 		checkEndOfLane();
 		
 		// 이동후 위치를 저장한다.
 		savePrevious();
	}
 	
 	/**
 	 * 진행함
 	 */
 	public void proc()
 	{
 		// 스핀값 보정
		if(_nSpnRunFrame < _nSpnRunFrameTotal) {
			// Quadratic curve: offset = 2·ori·(f/T)², reaching 2·ori at f = T. For example, ori
			// 10, T 20, f 10 gives 2·10·100/400 = 5.
			_nSpnRunFrame++;
			// 스핀이 선을 직선이 아닌 곡선으로 꺾이도록 가로방향으로 가중치를 주는 보정값
			// 2at^2 형태의 수식을 적용한다. (초기값은 0)
			_nSpnAddTX = _nSpnOriTX*2 * (_nSpnRunFrame * _nSpnRunFrame)
				 / (_nSpnRunFrameTotal * _nSpnRunFrameTotal);

		}

 	}
 	
 	/**
 	 * 부딪힌 프레임 설정
 	 */
 	public void setCrashFrame()
 	{
 		// Only the first crash is kept: the history count at that moment, matched later by
 		// isCrashFrame.
 		if(_nCrashFrame == -1) _nCrashFrame = _nHisCount;
 	}
 	
 	/**
 	 * 뎁스 설정
 	 */
 	public void setHistory()
 	{
 		// At most MAX_HISTORY-1 (49) steps are stored; later positions are dropped.
 		if(_nHisCount+1 < MAX_HISTORY)
 		{
 			_aHis_nX[_nHisCount] = _nX;
 			_aHis_nY[_nHisCount] = _nY;
 		
 			_nHisCount++;
 		}

 	}
 	
 	/**
 	 * 투영된 x값 (!!_nTX 별도)
 	 * @param x
 	 */
 	public void setProjectionX(int x)
 	{
 		// Adds to the current target rather than replacing it.
 		_nTX += x;
 	}
 
 	public void setShow(boolean bShow) 
 	{
 		_bShow = bShow;
 	}
}
