/*
 * Simulates the ball in the throw view, one proc call per frame. Each frame moves it up by a
 * power-based step, steering toward the target plus a growing spin drift. It picks the sprite size
 * for the new y, snaps it into a gutter mode if it leaves the lane, and records the image index
 * and position in history. proc returns false once the ball reaches the check zone, and from then
 * on it no longer moves or records. draw replays a history entry using that entry's own sprite.
 * Getters expose the history, the final target, power, spin and spin-frame progress to callers.
 * initialize must run before proc.
 */
package c2ma.android.bowling365.Ads.qvga1;

import javax.microedition.lcdui.Graphics;

class GameBallThrow {

	private int 		_nX;
	private int 		_nY;
	private int 		_nTX;
	private int 		_nTY;
	private int 		_nW;
	private int 		_nH;
	private int 		_nDX;
	private int 		_nDY;

	private int 		_nSpn;
	private int 		_nSpnOriTX;
	private int 		_nSpnAddTX;

	private byte 		_nPow;
	private boolean		_bAlive;
	
	private int			_nImgNum;

	private byte _nAction;

	private int 		_nSpnRunFrame;
	private int 		_nSpnRunFrameTotal;

	/**
	 * Ball이 움직인 histroy를 저장한다. 이 정보를 _aHis_nImg, _aHis_nX, _aHis_nY에 보관한다. 
	 */
	private int 		_nHisCount;
	/**
	 * Since setHistory checks _nHisCount + 1, at most 49 frames are stored.
	 */
	final static int	MAX_HISTORY = 50;
	final static int	BALL_STATUS_NORMAL = 0;
	final static int	BALL_STATUS_G_LEFT = 1;
	final static int	BALL_STATUS_G_RIGHT = 2;
	
	private int[] 		_aHis_nImg;
	private int[] 		_aHis_nX;
	private int[] 		_aHis_nY;

	private GlobalManager _GM;	
	private ResManager _cResMgr;
	
	
	public GameBallThrow() {
		_aHis_nImg 		= new int [ MAX_HISTORY ];
		_aHis_nX 		= new int [ MAX_HISTORY ];
		_aHis_nY 		= new int [ MAX_HISTORY ];
		
		_GM 			= GlobalManager.getInstance();
		_cResMgr 		= _GM.getResourceManager();
	}
	
	/**
	 * 볼의 Y포인트에 해당하는 이미지 번호를 리턴한다.
	 * @param nNowY -- 볼의 현재 y좌표
	 * @return -- 이미지 번호
	 */
	private int getImgIndex( int nNowY ) {
		// Maps y linearly across the check zone onto the sprite table. With 4 sprites, y =
		// GAME_THROW_START_Y gives 3 and y = GAME_THROW_START_Y - GAME_THROW_CHECK_H gives 0.
		// Values outside that span are clamped.
		int nItem = _cResMgr._infoGameBalls.length;
		
		int nNumber = ( nItem - 1 ) 
		* ( nNowY - ( CONST.GAME_THROW_START_Y - CONST.GAME_THROW_CHECK_H ) )
		/ CONST.GAME_THROW_CHECK_H;
				
		if ( nNumber < 0 ) {
			nNumber = 0;
		} else if ( nNumber >= nItem ) {
			nNumber = nItem - 1;
		}
		return nNumber;
	}
	
	/**
	 * History 초기화
	 */
	private void initHistory() {
		_nHisCount = 0;
	}

	/**
	 * 볼의 이미지를 변경한다.
	 */
	private void procImage( int nY ) {
		int nImgNum = getImgIndex( nY );
		
		// Width and height are refreshed only when the index changes, so they always match the
		// current sprite.
		if ( _nImgNum != nImgNum ) {				// 이전 이미지가 변경되면 출력이미지를 변환한다.
			_nImgNum = nImgNum;
			
			_nW = _cResMgr._infoGameBalls[ _nImgNum ]._w;
			_nH = _cResMgr._infoGameBalls[ _nImgNum ]._h;
		}
	}

	/**
	 * 현재의 움직임(위치) 정보를 _aHis_nImg, _aHis_nX, _aHis_nY에 저장한다.
	 */
	private void setHistory() {
		if ( _nHisCount+1 < MAX_HISTORY ) {
			_aHis_nImg[ _nHisCount ] = _nImgNum;			
			_aHis_nX[ _nHisCount ] = _nX;
			_aHis_nY[ _nHisCount ] = _nY;
			_nHisCount++;
		}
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
		
		if (nRealIdx >= 0 && nRealIdx < _nHisCount) {
			ResManager cResMgr = _cResMgr;
			
			// Each history entry is drawn with the sprite it had when recorded, not the current
			// one.
			nX = cResMgr._infoGameBalls[ _aHis_nImg[nRealIdx] ]._x;
			nY = cResMgr._infoGameBalls[ _aHis_nImg[nRealIdx] ]._y;
			int nW = cResMgr._infoGameBalls[ _aHis_nImg[nRealIdx] ]._w;
			int nH = cResMgr._infoGameBalls[ _aHis_nImg[nRealIdx] ]._h;

			int nXTmp = _aHis_nX[ nRealIdx ];
			int nYTmp = _aHis_nY[ nRealIdx ];
			
			// X is centred on the point using half the sprite width. Y is rescaled from
			// GAME_THROW_START_Y, and the sprite top sits a quarter of its height above the point.
			nXTmp = _GM.getDrawer().getCanvasHW() 
					+ CONST.recalcGameVal( nXTmp - _GM.getDrawer().getCanvasHW() )
					- ( nW >> 1 );
			nYTmp = CONST.GAME_THROW_START_Y - CONST.recalcGameVal(
					CONST.GAME_THROW_START_Y - nYTmp)
					- ( nH >> 2 );
			
			g.drawImagePart( cResMgr._imgGameBalls, 
					nXTmp, 
					nYTmp, 
					Graphics.TOP | Graphics.LEFT,
					nX, 
					nY, 
					nW, 
					nH );
			bRet = true;
		} else {
			bRet = false;
		}
		return bRet;
	}

	public int getAction( ) {
		return _nAction;
	}
	
	/**
	 * y좌표값에 대해서 Lane의 넓이를 구하는 함수
	 * 
	 * @param nY -- 화면상에 현재 y좌표 
	 * @return  -- y좌표에 일치하는 lane의 현재 넓이
	 */
	public int getCurLaneWidth(int nY) {
		// Same linear interpolation as the pin view: GAME_THROW_END_W at the far end,
		// GAME_THROW_START_W at GAME_THROW_START_Y.
		return ( CONST.GAME_THROW_START_W - CONST.GAME_THROW_END_W ) 
				* ( nY - ( CONST.GAME_THROW_START_Y - CONST.GAME_THROW_TOT_H ) ) 
				/ CONST.GAME_THROW_TOT_H 
				+ CONST.GAME_THROW_END_W;
	}

	public int getFinalTX( ) {
		// Target x including the spin drift reached so far.
		return _nTX + _nSpnAddTX;
	}

	public int getHisImgIdx( int nIndex ) {
		// Indexes outside the recorded range return 0 instead of throwing.
		return nIndex < 0 || nIndex >= _nHisCount 
				? 0 : _aHis_nImg[nIndex] ;
	}
	
	public int getHisX( int nIndex ) {
		
		return nIndex < 0 || nIndex >= _nHisCount 
			? 0 : _aHis_nX[nIndex] ;
	}

	public int getHisY( int nIndex ) {
		return nIndex < 0 || nIndex >= _nHisCount 
			? 0 : _aHis_nY[nIndex] ;
	}
	
	public byte getPower( ) {
		return _nPow;
	}
	
	public int getSpin( ) {
		return _nSpn;
	}
	
	public int getSpnRunFrame( ) {
		return _nSpnRunFrame;
	}
	
	public int getSpnRunTotalFrame( ) {
		return _nSpnRunFrameTotal;
	}
	
	public int getX( ) {
		return _nX;
	}

	public void initialize(int nX, int nY, int nTX, int nTY, byte nPow, int nSpn) {
		_nX = nX;
		_nY = nY;
		_nTX = nTX;
		_nTY = nTY;
		_nPow = nPow;
		_nSpn = nSpn;
		// Vertical step per frame; for example, power 10 gives 10 * 6 / 10 + 4 = 10 pixels.
		_nDY = nPow * 6 / 10 + 4;
	
		_nSpnOriTX = CONST.GAME_THROW_END_W * nSpn / CONST.MAX_SPIN;
		_nSpnAddTX = 0;
		_nSpnRunFrameTotal = CONST.GAME_THROW_TOT_H / 4;
		_nSpnRunFrame = 0;
	
		_nAction	= BALL_STATUS_NORMAL;
		
		procImage( _nY );								// 이미지 변환
		
		setAlive( true );
		
		initHistory();
	}

	/**
	 * 공의 객체를 처리한다.
	 * 
	 * @return true ---- 정상처리성공
	 * 			false -- 체크 영역을 지남
	 */
	public boolean proc() {
		boolean bRet = true;
		
		// The ball keeps moving while its point, minus a quarter of its height, is more than one
		// step below the check-zone top. Otherwise nothing moves or is recorded and false is
		// returned.
		if ( _nY - ( _nH >> 2 ) > CONST.GAME_THROW_START_Y 
				- CONST.GAME_THROW_CHECK_H - _nDY ) {	// 정상처리 

			// Spin을 먹여서 처리한다. - SPIN 처리.
			if(_nAction==BALL_STATUS_NORMAL)
			{	
				// Spin frames are not capped here. At frame T the drift is 2 * _nSpnOriTX, and it
				// keeps growing quadratically after that.
				_nSpnRunFrame++;
				_nSpnAddTX = _nSpnOriTX * 2 * ( _nSpnRunFrame * _nSpnRunFrame ) 
				/ ( _nSpnRunFrameTotal * _nSpnRunFrameTotal );
		
			    // 볼이 움직일때, 움직이는 픽셀값에 해당하는 위치에 가깝게 스트라이크,스페어가 있으면
				// 그위치를 향해서 이동하고, 아닐시는 직선으로 이동
				if ( _nTY < _nY - _nDY ) {
					// When the target is no longer above the next y, the previous frame's _nDX is
					// reused, so the ball keeps its last slope.
					_nDX = CONST.getLineFluentX( _nX, _nY, _nTX + _nSpnAddTX, _nTY, _nY - _nDY );
				}				
				_nX += _nDX;
				_nY -= _nDY;
						
				// The sprite is updated before the edge check, so the left-gutter placement uses
				// the new width.
				procImage( _nY );							// 이미지 변환

				// 가장자리 처리.
				int nMiddleCvsDeltaW = getCurLaneWidth(_nY) >> 1;
				// Leaving the lane puts the ball just outside the edge and switches to a gutter
				// mode for all later frames.
				if (_nX + 1 < _GM.getDrawer().getCanvasHW() - nMiddleCvsDeltaW) {
					_nX = _GM.getDrawer().getCanvasHW() - nMiddleCvsDeltaW - _nW - 2;
					_nAction = BALL_STATUS_G_LEFT;
				} else if (_nX - 1 > _GM.getDrawer().getCanvasHW() + nMiddleCvsDeltaW) {
					_nX = _GM.getDrawer().getCanvasHW() + nMiddleCvsDeltaW + 2;
					_nAction = BALL_STATUS_G_RIGHT;
				}
			}
			else if( _nAction==BALL_STATUS_G_LEFT )
			{
				_nY -= _nDY;
				procImage( _nY );							// 이미지 변환
				// In gutter mode the ball is kept half a sprite width outside the lane edge at the
				// current y.
				_nX = _GM.getDrawer().getCanvasHW() 
						- (getCurLaneWidth(_nY) >> 1)
						- (_nW >> 1);
			}
			else if( _nAction==BALL_STATUS_G_RIGHT )
			{
				_nY -= _nDY;
				procImage( _nY );							// 이미지 변환
				_nX = _GM.getDrawer().getCanvasHW() 
						+ (getCurLaneWidth(_nY) >> 1)
						+ (_nW >> 1);
			}
		
			// Every frame inside the zone is recorded, gutter frames included.
			setHistory();
		} else {
			bRet = false;
		}
		
		return bRet;
	}

	public void setAlive( boolean bAlive ) {
		_bAlive = bAlive;
	}
	
}
