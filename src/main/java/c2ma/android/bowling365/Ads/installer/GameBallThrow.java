/*
 * Simulates the bowler's throw down the approach view, one proc() call per frame. initialize()
 * sets the start, target, power and spin, and derives the speed _nDY from the power. Each proc()
 * moves the ball up, bends its target by a spin offset that grows each frame, picks a sprite from
 * Y, switches to a gutter state when the ball leaves the lane, and appends to the history. proc()
 * returns false once the ball passes the check line. The getters expose values such as the spin
 * run frame and total, the final X and the power, which match the parameters GameBall.initialize
 * takes.
 */
package c2ma.android.bowling365.Ads.installer;

class GameBallThrow {
// define
	final static int MAX_HISTORY = 50;

	/**
	 * Values for _nAction: rolling on the lane, or locked to the left or right gutter.
	 */
	final static int BALL_STATUS_NORMAL 			= 0;
	final static int BALL_STATUS_G_LEFT 			= 1;
	final static int BALL_STATUS_G_RIGHT 			= 2;


// member var
	private GlobalManager _GM;
	private ResManager _cResMgr;

	private boolean _bAlive;
	private byte _nAction;
	private byte _nPow;
	private int _nX;
	private int _nY;
	private int _nW;
	private int _nH;
	private int _nImgNum;

	private int _nDX;
	private int _nDY;
	private int _nTX;
	private int _nTY;
	private int _nSpn;
	private int _nSpnOriTX;
	private int _nSpnAddTX;
	private int _nSpnRunFrame;
	private int _nSpnRunFrameTotal;

	private int[] _aHis_nImg;
	private int[] _aHis_nX;
	private int[] _aHis_nY;
	private int _nHisCount;

// func
	public GameBallThrow() {
		_aHis_nImg = new int[ MAX_HISTORY ];
		_aHis_nX = new int[ MAX_HISTORY ];
		_aHis_nY = new int[ MAX_HISTORY ];

		_GM = GlobalManager.getInstance();
		_cResMgr = _GM.getResourceManager();
	}

	// 현재 Y 좌표를 기반으로 이미지의 번호를 구함
	private int getImgIndex( final int pnY ) {
		int nLen = _cResMgr._infoGameBalls.length;
		// Maps Y linearly over the CHECK_H band ending at START_Y: index 0 at the band's top and
		// nLen - 1 at START_Y. Values outside the band are clamped, and with 4 sprites the band's
		// midpoint gives 3 / 2 = 1.
		int nIdx = ( pnY - ( CONST.GAME_THROW_START_Y - CONST.GAME_THROW_CHECK_H ) ) * ( nLen - 1 ) / CONST.GAME_THROW_CHECK_H;

		if ( nIdx < 0 ) {
			nIdx = 0;
		} else if ( nIdx >= nLen ) {
			nIdx = nLen - 1;
		}
		return nIdx;
	}

	private void initHistory() {
		_nHisCount = 0;
	}

	// 이미지 번호가 바뀌면 폭과 높이를 갱신한다
	private void procImage( final int pnY ) {
		final int nIdx = getImgIndex( pnY );
		// Width and height are refreshed only when the sprite index changes.
		if ( _nImgNum != nIdx ) {
			_nImgNum = nIdx;
			_nW = _cResMgr._infoGameBalls[ _nImgNum ]._w;
			_nH = _cResMgr._infoGameBalls[ _nImgNum ]._h;
		}
	}

	// 과거 History를 저장한다.
	private void setHistory() {
		// As in GameBall, at most 49 frames are kept; later frames are dropped silently.
		if ( _nHisCount + 1 < MAX_HISTORY ) {
			_aHis_nImg[ _nHisCount ] = _nImgNum;
			_aHis_nX[ _nHisCount ] = _nX;
			_aHis_nY[ _nHisCount ] = _nY;
			_nHisCount++;
		}
	}

	public boolean draw( final Drawer pGra, final int pnIndex ) {

		boolean bDrawn = true;

		// History 의 Index 에 해당하는 드로잉
		if ( pnIndex >= 0 && pnIndex < _nHisCount ) {
			short x = _cResMgr._infoGameBalls[_aHis_nImg[pnIndex]]._x;
			short y = _cResMgr._infoGameBalls[_aHis_nImg[pnIndex]]._y;
			short w = _cResMgr._infoGameBalls[_aHis_nImg[pnIndex]]._w;
			short h = _cResMgr._infoGameBalls[_aHis_nImg[pnIndex]]._h;

			// X is scaled about the canvas half-width and shifted by half the sprite width; Y is
			// scaled from START_Y and shifted up by a quarter of the height.
			int crntX = _GM.getDrawer().getCanvasHW() + CONST.recalcGameVal( _aHis_nX[pnIndex] - _GM.getDrawer().getCanvasHW() ) - (w>>1);
			int crntY = CONST.GAME_THROW_START_Y - CONST.recalcGameVal( CONST.GAME_THROW_START_Y - _aHis_nY[pnIndex] ) - (h>>2);
			pGra.drawImagePart( _cResMgr._imgGameBalls, (int)crntX, (int)crntY, 20, (int)x, (int)y, (int)w, (int)h );
		}
		else {
			bDrawn = false;
		}

		return bDrawn;
	}

	public int getAction() {
		return _nAction;
	}

	public int getCurLaneWidth( final int pnY ) {
		// Same linear interpolation as GameBall's lane width, but with the throw-view constants.
		return ( CONST.GAME_THROW_START_W - CONST.GAME_THROW_END_W ) * ( pnY - ( CONST.GAME_THROW_START_Y - CONST.GAME_THROW_TOT_H ) ) / CONST.GAME_THROW_TOT_H + CONST.GAME_THROW_END_W;
	}

	// 회전의 영향력에 의해 휘어진 최종 공의 위치를 얻는다
	public int getFinalTX() {
		// Target X plus the spin offset built up so far.
		return _nTX + _nSpnAddTX;
	}

	public int getHisImgIdx( final int pnIdx ) {
		// Indexes outside the recorded history return 0 instead of failing.
		return ( pnIdx >= 0 && pnIdx < _nHisCount ) ? _aHis_nImg[ pnIdx ] : 0;
	}

	public int getHisX( final int pnIdx ) {
		return ( pnIdx >= 0 && pnIdx < _nHisCount ) ? _aHis_nX[pnIdx] : 0;
	}

	public int getHisY( final int pnIdx ) {
		return ( pnIdx >= 0 && pnIdx < _nHisCount ) ? _aHis_nY[pnIdx] : 0;
	}

	public byte getPower() {
		return _nPow;
	}

	public int getSpin() {
		return _nSpn;
	}

	public int getSpnRunFrame() {
		return _nSpnRunFrame;
	}

	public int getSpnRunTotalFrame() {
		return _nSpnRunFrameTotal;
	}

	public int getX() {
		return _nX;
	}

	public void initialize( final int pnActSX, final int pnActSY, final int pnActTX, final int pnActTY, final byte pnActPow, final int pnSpn ) {
		_nX = pnActSX;
		_nY = pnActSY;
		_nTX = pnActTX;
		_nTY = pnActTY;
		_nPow = pnActPow;
		_nSpn = pnSpn;
		// Speed grows with power: power 0 moves 4 per frame and power 10 moves 6 + 4 = 10.
		_nDY = ( 6 * pnActPow / 10 ) + 4;

		_nSpnOriTX = CONST.GAME_THROW_END_W * pnSpn / CONST.MAX_SPIN;
		_nSpnAddTX = 0;
		_nSpnRunFrameTotal = CONST.GAME_THROW_TOT_H / 4;
		_nSpnRunFrame = 0;

		_nAction = BALL_STATUS_NORMAL;

		procImage( _nY );
		setAlive( true );
		initHistory();
	}

	// 이동 프레임 벡터를 구한다.
	public boolean proc() {
		boolean bContinue = true;

		// Moves only while the ball (Y less a quarter of its height) is still below one step above
		// the check line. Otherwise the frame is neither moved nor recorded.
		if ( ( _nY - ( _nH >> 2 ) > ( CONST.GAME_THROW_START_Y - CONST.GAME_THROW_CHECK_H  - _nDY ) ) ) {
			if ( _nAction == BALL_STATUS_NORMAL ) {
				_nSpnRunFrame++;
				// The spin offset has no cap here, so it keeps growing with the square of the
				// frame count; at frame T it equals twice _nSpnOriTX.
				_nSpnAddTX = ( _nSpnOriTX * ( _nSpnRunFrame * _nSpnRunFrame * 2 ) ) / ( _nSpnRunFrameTotal * _nSpnRunFrameTotal );

				// When the target is not above the next Y, the last _nDX is reused, so the ball
				// keeps its previous drift.
				if ( ( _nTY < _nY - _nDY ) ) {
					_nDX = CONST.getLineFluentX( _nX, _nY, _nTX + _nSpnAddTX , _nTY, _nY - _nDY );
				}
				_nX += _nDX;
				_nY -= _nDY;

				procImage( _nY );

				// Entering a gutter places the ball outside the lane edge by its width plus 2 and
				// locks the gutter state; unlike GameBall, Y is not pushed back.
				if ( ( _nX + 1 <  _GM.getDrawer().getCanvasHW() - ( getCurLaneWidth( _nY ) >> 1 ) ) ) {
					_nX = _GM.getDrawer().getCanvasHW() - ( getCurLaneWidth( _nY ) >> 1 ) - _nW - 2;
					_nAction = BALL_STATUS_G_LEFT;
				} else if ( ( _nX - 1 >  _GM.getDrawer().getCanvasHW() + ( getCurLaneWidth( _nY ) >> 1) ) ) {
					_nX = _GM.getDrawer().getCanvasHW() + ( getCurLaneWidth( _nY ) >> 1 ) + 2;
					_nAction = BALL_STATUS_G_RIGHT;
				}

			} else if ( _nAction == BALL_STATUS_G_LEFT ) {
				_nY -= _nDY;

				procImage( _nY );

				// In a gutter, X tracks the lane edge at the new Y, offset by half the sprite
				// width.
				_nX = _GM.getDrawer().getCanvasHW() - ( getCurLaneWidth( _nY ) >> 1 ) - ( _nW >> 1 );

			} else if ( _nAction == BALL_STATUS_G_RIGHT ){
				_nY -= _nDY;

				procImage( _nY );

				_nX = _GM.getDrawer().getCanvasHW() + ( getCurLaneWidth( _nY ) >> 1 ) + ( _nW >> 1 );
			}

			// History is recorded on every moving frame, including gutter frames.
			setHistory();
		} else {
			bContinue = false;
		}
		return bContinue;
	}

	public void setAlive( final boolean pbAlive ) {
		_bAlive = pbAlive;
	}
}
