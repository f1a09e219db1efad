package c2ma.android.bowling365.Ads.wsvga1;

/**
 * Ball on the throw lane. The image frame depends on y, and each step's frame and position are
 * recorded for replay.
 */
class GameBallThrow
{
	static final int BALL_STATUS_NORMAL = 0x00;
	static final int BALL_STATUS_G_LEFT = 0x01;
	static final int BALL_STATUS_G_RIGHT= 0x02;
	static final int MAX_HISTORY = 50;
	
	private int _nX;		// 현재 x 좌표
	private int _nY;     //      y     
	private int _nDX;	// 현재속도(가로) 
	private int _nDY;	// 현재속도(세로) 
	private int _nW;     // 이미지의 가로길이
	private int _nH;     // 이미지의 세로길이 
	private byte _nPow;  // 전송 받은 공의 파워
	private int _nSpn;   // 전송 받은 스핀 값
	private boolean _bAlive;
	private byte _nAction; // 현재 동작 (0:기본 1:왼쪽 경계 2:오른쪽 경계)
	
	private int _nTX;	// 도착 x좌표
	private int _nTY;	// 도착 y좌표
	private int _nImgNum;
	private int _nHisCount;
	private int _nSpnOriTX; // 스핀보정 전 도착 x좌표
	private int _nSpnAddTX; // 스핀보정 x값
	private int _nSpnRunFrame; // 스핀보정 프레임 진행수
	private int _nSpnRunFrameTotal;
	
	private int [] _aHis_nImg = new int[MAX_HISTORY];
	private int [] _aHis_nX = new int[MAX_HISTORY]; 
	private int [] _aHis_nY = new int[MAX_HISTORY];
	
	private ResManager _cResMgr = null;
	private GlobalManager _GM = GlobalManager.getInstance();
	
	/**
	 * 생성자
	 */
	public GameBallThrow()
	{
		// 자원 매니저
		_cResMgr = _GM.getResourceManager();
	}
	
	/**
	 * Maps y across the CHECK_H band onto frames 0..length-1, clamped at both ends. At START_Y the
	 * index is the last frame; at START_Y - CHECK_H it is 0.
	 */
	private int getImgIndex(int nY)
	{
		int nImgNum = _cResMgr._infoGameBalls.length;
		int nCurLength = (nY - (CONST.GAME_THROW_START_Y - CONST.GAME_THROW_CHECK_H));
		nImgNum = nCurLength * (nImgNum - 1) / CONST.GAME_THROW_CHECK_H;
		
		// 한계점 검사
		if(nImgNum < 0) nImgNum = 0;
		else if(nImgNum >= _cResMgr._infoGameBalls.length) 
			nImgNum = _cResMgr._infoGameBalls.length -1;
		
		return nImgNum;
	} 
	
	/**
	 * 히스토리 초기화
	 */
	private void initHistory()
	{
		_nHisCount = 0;
	}
	
	/**
	 * 이미지 처리
	 * @param nY
	 */
	private void procImage(int nY)
	{
		int nImgNum = getImgIndex(nY);
		
		// Width and height are reloaded only when the frame changes.
		if(_nImgNum != nImgNum) 
		{
			_nImgNum = nImgNum;
			_nW = _cResMgr._infoGameBalls[_nImgNum]._w;
			_nH = _cResMgr._infoGameBalls[_nImgNum]._h;
		}
	}
	
	/**
	 * 이력 저장
	 */
	private void setHistory()
 	{
		// Same 49-step cap. The frame index is stored so draw reuses the image that matched that
		// position.
		if(_nHisCount+1 < MAX_HISTORY) 
		{
			_aHis_nImg[_nHisCount] = _nImgNum;
	 		_aHis_nX[_nHisCount] = _nX;
	 		_aHis_nY[_nHisCount] = _nY;
	 		_nHisCount++;
		}
	}
	
	/**
	 * 그림 그리기
	 * @param G
	 * @param nHisIndex
	 * @return
	 */
	public boolean draw(Drawer G, int nHisIndex)
	{
		if(nHisIndex >=0 && nHisIndex < _nHisCount) 
		{
			// 사용할 이미지 정보셋을 추출한다
			short sx = _cResMgr._infoGameBalls[_aHis_nImg[nHisIndex]]._x;
			short sy = _cResMgr._infoGameBalls[_aHis_nImg[nHisIndex]]._y;
			short sw = _cResMgr._infoGameBalls[_aHis_nImg[nHisIndex]]._w;
			short sh = _cResMgr._infoGameBalls[_aHis_nImg[nHisIndex]]._h;
			
			// 그릴 좌표를 계산
			int nDrawX, nDrawY;
			
			// Horizontally centred on the scaled x; y is lifted by a quarter of the sprite height.
			nDrawX = _GM.getDrawer().getCanvasHW() 
			         + CONST.recalcGameVal(_aHis_nX[nHisIndex] -(_GM.getDrawer().getCanvasHW())) 
					 -  (sw>>1);
	 
			nDrawY = CONST.GAME_THROW_START_Y
							- CONST.recalcGameVal(CONST.GAME_THROW_START_Y-_aHis_nY[nHisIndex]) 
							- (sh>>2);
			
			// 그림 출력
			G.drawImagePart(_cResMgr._imgGameBalls, nDrawX, nDrawY, 20, sx, sy, sw, sh);
			
			return true;
		}		
		
		return false;
	}
	
	/**
	 * 현재 동작
	 * @return
	 */
	public int getAction()
	{
		return _nAction;
	}
	
	/**
	 * 해당 라인에서 넓이 검색
	 * @param y
	 * @return
	 */
	public int getCurLaneWidth(int y)
	{
		int nSpinWidth = (CONST.GAME_THROW_START_W - CONST.GAME_THROW_END_W) 
						 * (y - (CONST.GAME_THROW_START_Y - CONST.GAME_THROW_TOT_H))
						 / CONST.GAME_THROW_TOT_H + CONST.GAME_THROW_END_W;
		return nSpinWidth;
	}
	
	/**
	 * 기획된 x값
	 * @return
	 */
	public int getFinalTX()
	{
		return (_nTX+_nSpnAddTX);
	}
	
	/**
	 * 이력 이미지 인덱스 추출
	 * @param nHisIndex
	 * @return
	 */
	public int getHisImgIdx(int nHisIndex)
	{
		if(nHisIndex >=0 && nHisIndex < _nHisCount)
 			return _aHis_nImg[nHisIndex];
 		
 		// Out-of-range indexes give 0, indistinguishable from a stored 0.
 		return 0;
	}
	
	/**
	 * 이력 x좌표
	 * @param nHisIndex
	 * @return
	 */
	public int getHisX(int nHisIndex)
	{
		if(nHisIndex >=0 && nHisIndex < _nHisCount)
 			return _aHis_nX[nHisIndex];
 		
 		return 0;
	}
 	
	/**
	 * 이력 y좌표
	 * @param nHisIndex
	 * @return
	 */
 	public int getHisY(int nHisIndex)
 	{
 		if(nHisIndex >=0 && nHisIndex < _nHisCount)
 			return _aHis_nY[nHisIndex];
 		
 		return 0;
 		
 	}
 	
 	/**
 	 * 파워 검색
 	 * @return
 	 */
 	public byte getPower()
 	{
 		return _nPow;
 	}
 	
 	/**
 	 * 스핀 검색
 	 * @return
 	 */
 	public int getSpin()
 	{
 		return _nSpn;
 	}
 
 	/**
 	 * 스핀 런 프레임 검색
 	 * @return
 	 */
 	public int getSpnRunFrame()
 	{
 		return _nSpnRunFrame;
 	}
 	
 	/**
 	 * 스핀 총 프레임 검색
 	 * @return
 	 */
 	public int getSpnRunTotalFrame()
 	{
 		return _nSpnRunFrameTotal;
 	}
 	
 	/**
 	 * x좌표
 	 * @return
 	 */
 	public int getX()
 	{ 
 		return _nX;
 	}

 	/**
 	 * 초기화
 	 */
	public void initialize(int x, int y, int tx, int ty, byte pow, int spin)
	{
 		_nX = x;
 		_nY = y;
 		_nTX = tx;
 		_nTY = ty;
 		_nPow = pow;
 		_nSpn = spin;
 		// Speed rises with power, e.g. power 10 gives 6+4 = 10 pixels per step.
 		_nDY = pow * 6 / 10 + 4;
 		_nSpnOriTX = CONST.GAME_THROW_END_W * _nSpn / CONST.MAX_SPIN;
 		_nSpnAddTX = 0;
 		// Quarter of the throw length sets how many steps the spin curve takes.
 		_nSpnRunFrameTotal = CONST.GAME_THROW_TOT_H/4; // 투사체 길이가 한번에 보여야 할 길이보다 짧으므로 그만큼 진행수를 줄여줌
 		_nSpnRunFrame = 0;
 		_nAction=0;
 		procImage(_nY);
 		setAlive(true);
 		
		initHistory();
	}

	/**
	 * 한번 진행한다.
	 * @return
	 */
	public boolean proc()
	{
 		// 투사체가 끝까지 갔으면 리턴한다.
 		if(_nY-(_nH>>2) <= CONST.GAME_THROW_START_Y - CONST.GAME_THROW_CHECK_H - _nDY)
 			return false;
 		
 		// 회전을 직선화하여 보정한다!
 		if(_nAction == 0 )
 		{
 			// No cap here: past _nSpnRunFrameTotal the offset keeps growing beyond 2·ori.
 			_nSpnRunFrame++;
			_nSpnAddTX = _nSpnOriTX*2 * (_nSpnRunFrame * _nSpnRunFrame)
							 / (_nSpnRunFrameTotal * _nSpnRunFrameTotal);
			
			// 투영선을 따라서 가로방향을 직선화 진행한다.
			if(_nTY < _nY-_nDY) 
			{
			 	// Once the target is passed, _nDX keeps its last value, so the ball keeps drifting
			 	// at that speed.
			 	_nDX = CONST.getLineFluentX(_nX, _nY, _nTX+_nSpnAddTX, _nTY, _nY-_nDY);
			}
			_nX += _nDX;
			_nY -= _nDY;
	 			
			// 이미지를 처리한다.
			procImage(_nY);
	 		
			int nTotWidth = getCurLaneWidth(_nY);
			
			// 왼쪽 핀셋에 부딪친다.
			if(_nX+1 < _GM.getDrawer().getCanvasHW() - (nTotWidth>>1))
			{
 				_nX = _GM.getDrawer().getCanvasHW() -(nTotWidth>>1) -_nW -2;
 				_nAction=1;
 			} 
			// 오른쪽 핀셋에 부딪친다. (이격간격:+2)
 			else if(_nX-1 > _GM.getDrawer().getCanvasHW() +(nTotWidth>>1))
 			{
	 			_nX = _GM.getDrawer().getCanvasHW() +(nTotWidth>>1) +2;
	 			_nAction=2;
 			}
 		}
		// 왼쪽 핀셋에 부딪친 후 x좌표는 무조건 (-방향)
 		else if(_nAction==1)
 		{
			_nY -= _nDY;
			procImage(_nY);
			int nTotWidth = getCurLaneWidth(_nY);
			// After a wall hit, the ball centre is held half its width outside the lane edge.
			_nX = _GM.getDrawer().getCanvasHW() 
				  -(nTotWidth>>1) 
				  -(_nW>>1);
 		}
		// 마찬가지로 오른쪽 핀셋에 부딪치모 x좌표는 무조건 (+방향)
 		else if(_nAction==2) 
 		{
			_nY -= _nDY;
			procImage(_nY);
			int nTotWidth = getCurLaneWidth(_nY);
			_nX = _GM.getDrawer().getCanvasHW() 
				  +(nTotWidth>>1)
				  +(_nW>>1);
 		}

 		// 진행한후 이력 저장
 		setHistory();
				
		// Returns false, without moving or recording, once the ball's top quarter passes the end
		// of the check band minus one step.
		return true;
	}
	
	/**
	 * 생존 여부 설정
	 */
	public void setAlive(boolean bAlive)
	{
		_bAlive = bAlive;
	}
}
