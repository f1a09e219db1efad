/*
 * Simulates the ball after it reaches the pin area and records its path so it can be drawn frame
 * by frame. initialize() sets the start, target, power, spin and spin progress. After that, each
 * moveUnitVector() call moves the ball up by _nDY and steers X toward the target plus the spin
 * offset that proc() builds up. When the ball leaves the lane width it switches to a gutter state,
 * and at the far end of the lane it is clamped and hidden. setHistory() stores positions that
 * draw() replays by index.
 */
package c2ma.android.bowling365.Ads.installer;

import javax.microedition.lcdui.Image;

class GameBall {
// define
	final static int MAX_HISTORY = 50;

// member var
	private GlobalManager _GM;
	private ResManager _cResMgr;

	public int _nAct;
	private boolean _bShow;
	public byte _nPow;
	public int _nX;
	public int _nY;
	public int _nW;
	public int _nH;
	public int _nImgNum;
	public int _nPreX;
	public int _nPreY;
	public int _nPreW;
	public int _nPreH;
	/**
	 * -1 means no crash frame has been set yet; setCrashFrame only writes it while it is -1.
	 */
	public int _nCrashFrame;
	public int _nCollision;

	private int _nDY;
	private int _nTX;
	private int _nTY;
	public int _nIndex;
	public int _nSpn;
	private int _nSpnOriTX;
	private int _nSpnAddTX;
	private int _nSpnRunFrame;
	private int _nSpnRunFrameTotal;

	public Image _imgBalls;
	public ImageInfo _infoBall;

	private int[] _aHis_nX;
	private int[] _aHis_nY;
	private int _nHisCount;

	public int _nRealW;
	public int _nRealH;

// func
	public GameBall() {

		_aHis_nX = new int[ MAX_HISTORY ];
		_aHis_nY = new int[ MAX_HISTORY ];

		_GM = GlobalManager.getInstance();
		_cResMgr = _GM.getResourceManager();
	}

	/**
	 * Once the ball's bottom edge passes above the top of the pin area (START_Y - TOT_H), Y is
	 * clamped so the bottom sits on that line and the ball is hidden.
	 */
	private void checkEndOfLane() {
		if ( _nY + _nH < CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_TOT_H) {
			_nY = CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_TOT_H - _nH;
			this.setShow( false );
		}
	}

	private int getCurLaneWidth( int pnY ) {
		// Interpolates linearly between END_W at the top row (START_Y - TOT_H) and START_W at
		// START_Y. For example, pnY = START_Y gives (START_W - END_W) + END_W = START_W. The
		// division truncates.
		return ( CONST.GAME_PINACT_START_W - CONST.GAME_PINACT_END_W ) * ( pnY - ( CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_TOT_H ) ) / CONST.GAME_PINACT_TOT_H + CONST.GAME_PINACT_END_W;
	}

	private void initHistory() {
		_nHisCount = 0;
	}

	private void savePrevious() {
		_nPreX = _nX;
		_nPreY = _nY;
		_nPreW = _nW;
		_nPreH = _nH;
	}

	// Setup history
	public void setHistory() {
		if ( _nHisCount + 1 < MAX_HISTORY ) {
			_aHis_nX[_nHisCount] = _nX;
			_aHis_nY[_nHisCount] = _nY;
			_nHisCount++;
		}
	}

	// Map projection
	public boolean draw( final Drawer pGra, final int pIndex ) {
		boolean bDrawn = true;

		// Negative indexes and indexes up to 14 past the history end draw nothing but still return
		// true; only larger indexes return false.
		if ( pIndex >= 0 && pIndex < _nHisCount ) {
			short x = _infoBall._x;
			short y = _infoBall._y;
			short w = _infoBall._w;
			short h = _infoBall._h;

			// Stored X is scaled as a distance from the canvas half-width and Y as a distance from
			// START_Y, and the sprite is then centred by subtracting half its size.
			int crntX = _GM.getDrawer().getCanvasHW() + CONST.recalcPinactXVal( _aHis_nX[pIndex] - _GM.getDrawer().getCanvasHW() );
			int crntY = CONST.GAME_PINACT_START_Y - CONST.recalcPinactYVal( CONST.GAME_PINACT_START_Y - _aHis_nY[pIndex] );
			pGra.drawImagePart( _imgBalls, (int)(crntX-(w>>1)), (int)(crntY-(h>>1)), 0x14, (int)x, (int)y, (int)w, (int)h );
		}
		else if ( pIndex < _nHisCount + 15 ) {
			bDrawn = true;
		}
		else {
			bDrawn = false;
		}

		return bDrawn;
	}

	public void initialize( int pnActSX, int pnActSY, int pnActTX, int pnActTY, int pnSpnRunFrame, int pnSpnRunTotalFrame, byte pnActPow, int pnSpn, int pnAction ) {
		_nX = pnActSX;
		_nY = pnActSY;
		_nTX = pnActTX;
		_nTY = pnActTY;
		// Power is floored at 4; it is used below to push the ball back when it enters a gutter.
		_nPow = (( pnActPow < 4 ) ? (byte)4 : pnActPow);
		_nSpn = pnSpn;
		_nAct = pnAction;

		_nImgNum = 3;

		_imgBalls = _cResMgr._imgGameBalls;
		_infoBall = _cResMgr._infoGameBalls[ _nImgNum ];
		// Lane and gutter checks use a fixed 18x18 box, while _nRealW/_nRealH keep the sprite's
		// own size.
		_nW = 18;
		_nH = 18;

		_nRealW = _infoBall._w;
		_nRealH = _infoBall._h;

		_nDY = 2;

		// Full spin offset scales END_W by pnSpn / MAX_SPIN; proc() later grows the applied offset
		// up to twice this.
		_nSpnOriTX = CONST.GAME_PINACT_END_W * pnSpn / CONST.MAX_SPIN;
		_nSpnAddTX = 0;
		_nSpnRunFrameTotal = CONST.GAME_THROW_TOT_H * CONST.GAME_PINACT_END_W / CONST.GAME_THROW_END_W / ( _nDY * 4 );
		// Carries over the throw's spin progress proportionally, so a throw at frame 10 of 40
		// starts here at a quarter of _nSpnRunFrameTotal. pnSpnRunTotalFrame must be nonzero.
		_nSpnRunFrame = _nSpnRunFrameTotal * pnSpnRunFrame / pnSpnRunTotalFrame;

		_nIndex = 0;

		_nCollision = 0;
		_nCrashFrame = -1;
		this.setShow( true );

		initHistory();
		savePrevious();
	}

	public boolean isCrashFrame( final int pnFrame ) {
		return _nCrashFrame == pnFrame;
	}

	public boolean isShow() {
		return _bShow;
	}

	// 이동 프레임 벡터를 구한다.
	public void moveUnitVector() {

		// Normal roll; switch to the left or right gutter when the ball leaves the lane
		if ( _nAct == 0 ) {

			// X is only steered while the target is still above the next Y; otherwise the ball
			// moves straight up.
			if ( ( _nTY < _nY - _nDY ) ) {
				_nX += CONST.getLineFluentX( _nX, _nY, _nTX + _nSpnAddTX , _nTY, _nY - _nDY );
			}
			_nY -= _nDY;

			// Half lane width at the new Y, taken before any gutter adjustment of Y
			int nHalfW = getCurLaneWidth( _nY ) >> 1;

			// Leaving the left edge pushes Y back by power + 2, places the ball a width plus 2
			// outside the lane, and switches to the left gutter.
			if ( ( _nX + 1 < _GM.getDrawer().getCanvasHW() - nHalfW ) ) {
				_nY += _nPow + 2;
				_nX = _GM.getDrawer().getCanvasHW() - nHalfW - _nW - 2;

				_nAct = 1;
			} else if ( ( _nX - 1 > _GM.getDrawer().getCanvasHW() + nHalfW ) ) {
				_nY += _nPow + 2;
				_nX = _GM.getDrawer().getCanvasHW() + nHalfW + 2;

				_nAct = 2;
			}
		}
		// Keep the ball in the left or right gutter
		else if ( _nAct == 1 ) {
			_nY -= _nDY;
			// The gutter X follows the lane edge at the current Y, plus a further eighth of the
			// bottom lane width.
			_nX = _GM.getDrawer().getCanvasHW() - ( getCurLaneWidth( _nY ) >> 1 ) - ( getCurLaneWidth( CONST.GAME_PINACT_START_Y ) >> 3 );
		} else if ( _nAct == 2 ){
			_nY -= _nDY;
			_nX = _GM.getDrawer().getCanvasHW() + ( getCurLaneWidth( _nY ) >> 1 ) + ( getCurLaneWidth( CONST.GAME_PINACT_START_Y ) >> 3 );
		}

		// The end check runs before savePrevious so the saved previous position matches the
		// clamped one.
		checkEndOfLane();
		savePrevious();
	}

	// 실질적인 프레임당 프로시쥬어
	public void proc() {

		if ( _nSpnRunFrame < _nSpnRunFrameTotal ) {
			_nSpnRunFrame++;
			// The offset grows with the square of the frame count: at frame T/2 it is half of
			// _nSpnOriTX, and at T it is twice that. The offset then stays fixed.
			_nSpnAddTX = ( _nSpnOriTX * ( _nSpnRunFrame * _nSpnRunFrame * 2 ) / ( _nSpnRunFrameTotal * _nSpnRunFrameTotal ) );
		}
	}

	public void setCrashFrame() {
		if ( _nCrashFrame == -1 ) {
			// Records the current history length the first time it is called; later calls keep it
			// until initialize resets it.
			_nCrashFrame = _nHisCount;
		}
	}

	public void setProjectionX( final int pnPrjX ) {
		_nTX += pnPrjX;
	}

	public void setShow( final boolean pbShow ) {
		_bShow = pbShow;
	}
}
