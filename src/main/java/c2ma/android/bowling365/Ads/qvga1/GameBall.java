/*
 * Models the ball in the pin-area view. initialize sets its start, target, power, spin and how far
 * into the spin curve it already is. Each moveUnitVector call then moves it up the lane by _nDY,
 * steering toward the target plus the spin offset that proc grows. When it leaves the lane width
 * it is snapped into a gutter mode. Positions reach the history only when setHistory is called.
 * draw replays them by index, scaled around the canvas centre.
 */
package c2ma.android.bowling365.Ads.qvga1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameBall {

	public int 			_nX;
	public int 			_nY;
	private int 		_nTX;
	private int 		_nTY;
	public int 			_nW;
	public int 			_nH;
	private int 		_nDY;
	public int 			_nPreX;
	public int 			_nPreY;
	public int 			_nPreW;
	public int 			_nPreH;
	
	public int			_nRealW;
	public int			_nRealH;
	
	public int 			_nSpn;
	private int 		_nSpnOriTX;
	private int 		_nSpnAddTX;
	
	/**
	 * 1=맨왼쪽으로 붙음, 2=맨오른쪽으로 붙음
	 */
	public int 			_nAct;
	
	public int 			_nIndex;
	public int 			_nCollision;
	public int	 		_nImgNum;
	public byte 		_nPow;
	
	private boolean		_bShow;
	
	public Image 		_imgBalls;
	public ImageInfo 	_infoBall;
	private int 		_nSpnRunFrame;
	private int 		_nSpnRunFrameTotal;

	public int 			_nCrashFrame;
	
	/**
	 * Ball이 움직인 histroy를 저장한다. 이 정보를 _aHis_nX, _aHis_nY에 보관한다. 
	 */
	private int 		_nHisCount;
	/**
	 * setHistory keeps at most MAX_HISTORY - 1 entries, because it checks _nHisCount + 1.
	 */
	final static int	MAX_HISTORY = 50;
	
	
	private int[] 		_aHis_nX;
	private int[] 		_aHis_nY;

	private GlobalManager _GM;	
	private ResManager _cResMgr;
	
	
	public GameBall() {
		_aHis_nX 		= new int [ MAX_HISTORY ];
		_aHis_nY 		= new int [ MAX_HISTORY ];
		
		_GM 			= GlobalManager.getInstance();
		_cResMgr 		= _GM.getResourceManager();
	}

	/**
	 * 볼이 레인 끝을 지나가면 레인 끝에 위치시키고 화면에서 숨긴다.
	 */
	private void checkEndOfLane() {
		// The far end of the lane is at GAME_PINACT_START_Y - GAME_PINACT_TOT_H. Once the ball's
		// bottom edge passes above it, the ball is pinned with its bottom on that line and hidden.
		if (_nY + _nH < CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_TOT_H ) {
			_nY = CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_TOT_H - _nH;
			setShow( false );
		}
	}
	
	private int getCurLaneWidth( int nY ) {
		// Linear interpolation: at the far end y it gives GAME_PINACT_END_W, and at
		// GAME_PINACT_START_Y it gives GAME_PINACT_START_W. Integer division truncates toward
		// zero.
		return ( CONST.GAME_PINACT_START_W - CONST.GAME_PINACT_END_W ) 
				* ( nY - ( CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_TOT_H ) ) 
				/ CONST.GAME_PINACT_TOT_H 
				+ CONST.GAME_PINACT_END_W;
	}

	/**
	 * History 초기화
	 */
	private void initHistory() {
		_nHisCount = 0;
	}
	
	/**
	 * 현재 볼의 위치를 이전 위치로 기억해둔다.
	 */
	private void savePrevious() {

		_nPreX = _nX;
		_nPreY = _nY;
		_nPreW = _nW;
		_nPreH = _nH;
	}

	/**
	 * 공을 화면상에 출력한다. 
	 * 
	 * @param g -- Drawer 객체
	 * @param nRealIdx -- history값을 참조할 index
	 * @return -- 출력완료 여부 
	 */
	public boolean draw(Drawer g, int nRealIdx) {
		boolean bRet;
		int nX;
		int nY;
		
		// Indexes past the recorded history still return true for 15 more values (up to _nHisCount
		// + 14) without drawing, so the caller keeps animating briefly before it gets false.
		if (nRealIdx >= 0 && nRealIdx < _nHisCount) {
			nX = _infoBall._x;
			nY = _infoBall._y;

			int nXTmp = _aHis_nX[ nRealIdx ];
			int nYTmp = _aHis_nY[ nRealIdx ];
			
			// X is rescaled as an offset from the canvas half width and Y as an offset from
			// GAME_PINACT_START_Y, so scaling keeps the lane centre and near edge fixed.
			nXTmp = _GM.getDrawer().getCanvasHW() 
					+ CONST.recalcPinactXVal( nXTmp - _GM.getDrawer().getCanvasHW() );
			nYTmp = CONST.GAME_PINACT_START_Y - CONST.recalcPinactYVal(
					CONST.GAME_PINACT_START_Y - nYTmp);

			// Ball을 출력한다.
			g.drawImagePart( _imgBalls, 
					nXTmp - ( _infoBall._w >> 1 ), 
					nYTmp - ( _infoBall._h >> 1 ),
					Graphics.TOP | Graphics.LEFT,
					nX, 
					nY, 
					_infoBall._w, 
					_infoBall._h);	
			bRet = true;
		} else {
			// history값이 없는 구간까지 왔을때
			if (nRealIdx < _nHisCount + 15) {
				// 15frame더 보여주고 종료한다.
				bRet = true;
			} else
				bRet = false;
		}
		return bRet;
	}

	public void initialize(int nX, int nY, int nTX, int nTY, int nSpinIncrease, int nSpinProportion, byte nPow, int nSpn, int nAct) {

		_nX = nX;
		_nY = nY;
		_nTX = nTX;
		_nTY = nTY;
		// Power below 4 is raised to 4, so the push-back in moveUnitVector is always at least 6
		// pixels.
		_nPow = nPow<4?4:nPow;
		_nSpn = nSpn;
		_nAct = nAct;
		_nImgNum = 3;
	
		_imgBalls	= _cResMgr._imgGameBalls;
		_infoBall	= _cResMgr._infoGameBalls[ _nImgNum ];
	
		// The movement box is a fixed 18x18 whatever the sprite is; the sprite size is kept
		// separately in _nRealW/_nRealH.
		_nW = 18;
		_nH = 18;
		
		_nRealW = _infoBall._w;
		_nRealH = _infoBall._h;
		
		_nDY = 2;
	
		// Final spin drift is proportional to nSpn / MAX_SPIN of the far-end lane width. proc
		// doubles this at the end of the curve.
		_nSpnOriTX = CONST.GAME_PINACT_END_W * nSpn / CONST.MAX_SPIN;
		_nSpnAddTX = 0;
		_nSpnRunFrameTotal 
			= CONST.GAME_THROW_TOT_H * CONST.GAME_PINACT_END_W / CONST.GAME_THROW_END_W
				/ ( _nDY * 4);
		
		// Starts partway along the spin curve so the drift carries on from the earlier phase. For
		// example, increase 10 of proportion 40 starts at a quarter of the total frames.
		// nSpinProportion must be nonzero.
		_nSpnRunFrame = _nSpnRunFrameTotal * nSpinIncrease / nSpinProportion;
		
		_nIndex = 0;
		_nCollision = 0;
		// -1 means no crash frame has been recorded yet.
		_nCrashFrame = -1;
	
		setShow( true );

		initHistory();
		// Clears history and makes the previous-position snapshot equal to the start position.
		savePrevious();
	}

	public boolean isCrashFrame( int nIndex ) {
		return _nCrashFrame == nIndex;
	}
	
	public boolean isShow() { 
		return _bShow; 
	}

	public void moveUnitVector() {
		if (_nAct == 0) {
			// 볼이 움직일때, 움직이는 픽셀값에 해당하는 위치에 가깝게 스트라이크,스페어가 있으면
			// 그위치를 향해서 이동하고, 아닐시는 직선으로 이동
			if ( _nTY < _nY - _nDY ) {
				_nX += CONST.getLineFluentX( _nX, _nY, _nTX + _nSpnAddTX, _nTY, _nY - _nDY );
				
			}

			_nY -= _nDY;
			int nMiddleCvsDeltaW = getCurLaneWidth(_nY) >> 1;

			// 왼쪽으로 밀리기.
			if (_nX + 1 < _GM.getDrawer().getCanvasHW() - nMiddleCvsDeltaW) {
				_nY += _nPow + 2;
				_nX = _GM.getDrawer().getCanvasHW() - nMiddleCvsDeltaW 
						- _nW - 2;
				_nAct = 1;
			}
			// 오른쪽으로 밀리기.
			else if (_nX - 1 > _GM.getDrawer().getCanvasHW() + nMiddleCvsDeltaW) {
				_nY += _nPow + 2;
				_nX = _GM.getDrawer().getCanvasHW() + nMiddleCvsDeltaW + 2;
				_nAct = 2;
			}
		} else if (_nAct == 1) {
			// 왼쪽 계속 진행
			_nY -= _nDY;
			// In gutter mode x follows the lane edge, held one eighth of the near-end lane width
			// outside it.
			_nX = _GM.getDrawer().getCanvasHW()
					- (getCurLaneWidth( _nY ) >> 1) 
					- (getCurLaneWidth(CONST.GAME_PINACT_START_Y) >> 3);
		} else if (_nAct == 2) {
			// 오른쪽 계속 진행
			_nY -= _nDY;
			_nX = _GM.getDrawer().getCanvasHW() 
					+ (getCurLaneWidth( _nY ) >> 1) 
					+ (getCurLaneWidth(CONST.GAME_PINACT_START_Y) >> 3);
		}
		// The end-of-lane clamp runs before savePrevious, so the snapshot holds the clamped
		// position.
		checkEndOfLane();
		savePrevious();
	}

	public void proc() {
		// Quadratic ease-in: the drift is 2 * _nSpnOriTX * (f/T)^2. For example, T = 10 and f = 5
		// gives _nSpnOriTX / 2. It stops growing at f = T.
		if(_nSpnRunFrame<_nSpnRunFrameTotal)
		{
			_nSpnRunFrame++;
			_nSpnAddTX = _nSpnOriTX * 2 * ( _nSpnRunFrame * _nSpnRunFrame ) 
			/ ( _nSpnRunFrameTotal * _nSpnRunFrameTotal );
		}
	}
	
	/**
	 * 충돌한 프레임(현재 history 카운트)을 등록한다.
	 */
	public void setCrashFrame() {
		// Only the first call records a frame; later collisions keep the earlier value.
		if ( _nCrashFrame == -1 )
		_nCrashFrame = _nHisCount;
	}
	
	/**
	 * 현재의 움직임(위치) 정보를 _aHis_nX, _aHis_nY에 저장한다.
	 */
	public void setHistory() {
		// Calls made once the history is full are ignored, so the last stored position stays
		// fixed.
		if ( _nHisCount+1 < MAX_HISTORY ) {
			_aHis_nX[ _nHisCount ] = _nX;
			_aHis_nY[ _nHisCount ] = _nY;
			_nHisCount++;
		}
	}
	
	public void setProjectionX( int nProX ) {
		// Shifts the steering target sideways by nProX. The offset adds up over repeated calls.
		_nTX += nProX;
	}
	
	public void setShow( boolean bShow ) {
		_bShow = bShow;
	}
}
