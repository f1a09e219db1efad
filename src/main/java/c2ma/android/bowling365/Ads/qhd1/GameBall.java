/*
 * Models the ball in the pin-action view. It moves up a narrowing lane toward a target whose x is
 * bent by a growing spin offset, drops into a gutter if it leaves the lane, and records its
 * positions so draw can replay them. initialize must run first. Then, for each step, proc updates
 * the spin offset that moveUnitVector steers toward, and setHistory stores the moved position. The
 * ball hides itself once it passes the far end of the lane.
 */
package c2ma.android.bowling365.Ads.qhd1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameBall {

	public Image _imgBalls;
	public ImageInfo _infoBall;

	public int _nImgNum;
	public int _nX, _nY;
	private int _nTX, _nTY;
	public int _nW, _nH;
	public int _nPreX, _nPreY;
	public int _nPreW, _nPreH;

	public int _nRealW, _nRealH;

	private boolean _bShow;
	private int _nDY;

	public byte _nPow;
	public int _nSpn;

	private int _nSpnOriTX, _nSpnAddTX;
	private int _nSpnRunFrame, _nSpnRunFrameTotal;

	/**
	 * _nCrashFrame stays -1 until setCrashFrame stores the history index of the first crash.
	 */
	public int _nCollision, _nCrashFrame;

	static final int MAX_HISTORY = 50;
	private int[] _aHis_nX = new int[MAX_HISTORY];
	private int[] _aHis_nY = new int[MAX_HISTORY];
	private int _nHisCount;

	public int _nAct;

	private GlobalManager _GM;
	private ResManager _cResMgr;

	/**
	 * Fires once the ball's bottom edge is above the lane's far end; the ball is then clamped just
	 * beyond that end and hidden.
	 */
	private void checkEndOfLane() {
		if (_nY + _nH < CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_TOT_H) {
			_nY = CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_TOT_H - _nH;
			setShow(false);
		}
	}

	/**
	 * Linear interpolation of lane width: END_W at the far end (y = START_Y - TOT_H), rising to
	 * START_W at y = START_Y.
	 */
	private int getCurLaneWidth(int y) {
		return ((CONST.GAME_PINACT_START_W - CONST.GAME_PINACT_END_W)
				* (y - (CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_TOT_H))
				/ CONST.GAME_PINACT_TOT_H + CONST.GAME_PINACT_END_W);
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

	/**
	 * Draws history entry nIndex, projected through the recalcPinact values and centred on its
	 * point, and returns true. Past the recorded history it still returns true for 15 more
	 * indexes.
	 */
	public boolean draw(Drawer g, int nIndex) {
		short sx, sy, sw, sh;
		int tx, ty;

		if (nIndex >= 0 && nIndex < _nHisCount) {
			sx = _infoBall._x;
			sy = _infoBall._y;
			sw = _infoBall._w;
			sh = _infoBall._h;

			tx = _GM.getDrawer().getCanvasHW()
					+ CONST.recalcPinactXVal(_aHis_nX[nIndex] - _GM.getDrawer().getCanvasHW());
			ty = CONST.GAME_PINACT_START_Y
					- CONST.recalcPinactYVal(CONST.GAME_PINACT_START_Y - _aHis_nY[nIndex]);

			g.drawImagePart(_imgBalls,
							tx - (sw >> 1),
							ty - (sh >> 1),
							Graphics.TOP | Graphics.LEFT,
							sx, sy, sw, sh);

			return true;
		}

		// 선 미리뿌림.
		return nIndex < _nHisCount + 15;
	}

	public void initialize(int tx, int ty, int end_x, int end_y, int nCond, int nMaxCond,
			byte nPow, int nSpn, int nAct) {
		_nX = tx;
		_nY = ty;
		_nTX = end_x;
		_nTY = end_y;

		// Power below 4 is raised to 4. Power also sets how far the ball falls back when it enters
		// a gutter.
		_nPow = (byte)((nPow < 4) ? 4 : nPow);
		_nSpn = nSpn;

		_nAct = nAct;

		_nImgNum = 3;

		_imgBalls = _cResMgr._imgGameBalls;
		_infoBall = _cResMgr._infoGameBalls[_nImgNum];
		_nW = 18;
		_nH = 18;
		_nRealW = _infoBall._w;
		_nRealH = _infoBall._h;

		_nDY = 2;

		_nSpnOriTX = 0;
		// Full spin offset is the share nSpn / MAX_SPIN of the far-end lane width.
		_nSpnOriTX = _nSpnOriTX + CONST.GAME_PINACT_END_W * nSpn / CONST.MAX_SPIN;

		_nSpnAddTX = 0;
		_nSpnRunFrameTotal = CONST.GAME_THROW_TOT_H * CONST.GAME_PINACT_END_W / CONST.GAME_THROW_END_W / (_nDY * 4);
		// Starts the spin curve part way through, scaled by nCond / nMaxCond; when nCond equals
		// nMaxCond there are no spin frames left to run.
		_nSpnRunFrame = (_nSpnRunFrameTotal * nCond) / nMaxCond;

		_nIndex = 0;
		_nCollision = 0;
		_nCrashFrame = -1;

		setShow(true);

		initHistory();

		savePrevious();
	}

	public boolean isCrashFrame(int nFrame) {
		return _nCrashFrame == nFrame;
	}

	public boolean isShow() {
		return _bShow;
	}

	public void moveUnitVector() {
		if (_nAct == 0) {
			// Steering is updated only while the target is still above the next y; after that x no
			// longer changes in this state.
			if (_nTY < _nY - _nDY) {
				_nX += CONST.getLineFluentX(_nX, _nY, _nTX + _nSpnAddTX, _nTY, _nY - _nDY);
			}

			_nY -= _nDY;

			// Half the lane width at the new y. Crossing either edge by more than a pixel moves
			// the ball back down by power + 2, snaps it outside that edge and switches to state 1
			// (left) or 2 (right).
			int nCurLaneWidth = getCurLaneWidth(_nY) >> 1;
			if (_nX + 1 < _GM.getDrawer().getCanvasHW() - nCurLaneWidth) {
				_nY += (_nPow + 2);
				_nX = _GM.getDrawer().getCanvasHW() - nCurLaneWidth - _nW - 2;
				_nAct = 1;
			} else if (_nX - 1 > _GM.getDrawer().getCanvasHW() + nCurLaneWidth) {
				_nY += (_nPow + 2);
				_nX = _GM.getDrawer().getCanvasHW() + nCurLaneWidth + 2;
				_nAct = 2;
			}
		} else if (_nAct == 1) {
			// In a gutter state the ball tracks the lane edge, pushed further out by an eighth of
			// the near-end lane width.
			_nY -= _nDY;
			_nX = _GM.getDrawer().getCanvasHW() - (getCurLaneWidth(_nY) >> 1)
					- (getCurLaneWidth(CONST.GAME_PINACT_START_Y) >> 3);
		} else if (_nAct == 2) {
			_nY -= _nDY;
			_nX = _GM.getDrawer().getCanvasHW() + (getCurLaneWidth(_nY) >> 1)
					+ (getCurLaneWidth(CONST.GAME_PINACT_START_Y) >> 3);
		}
		checkEndOfLane();

		savePrevious();
	}

	public void proc() {
		if (_nSpnRunFrame < _nSpnRunFrameTotal) {
			_nSpnRunFrame++;
			// Quadratic ease: offset = 2 * ori * f² / total². At half the frames it is ori / 2,
			// and at the last frame it is 2 * ori.
			_nSpnAddTX = 2 * _nSpnOriTX * (_nSpnRunFrame * _nSpnRunFrame)
					/ (_nSpnRunFrameTotal * _nSpnRunFrameTotal);
		}
	}

	public void setCrashFrame() {
		// Only the first call counts; later crashes keep the earliest history index.
		if (_nCrashFrame == -1) {
			_nCrashFrame = _nHisCount;
		}
	}

	public void setHistory() {
		// The +1 guard caps history at 49 entries; later positions are not stored.
		if (_nHisCount + 1 < MAX_HISTORY) {
			_aHis_nX[_nHisCount] = _nX;
			_aHis_nY[_nHisCount] = _nY;
			_nHisCount++;
		}
	}

	public void setProjectionX(int nDX) {
		_nTX += nDX;
	}

	public void setShow(boolean bShow) {
		_bShow = bShow;
	}

	public int _nIndex;

	public GameBall() {
		_GM = GlobalManager.getInstance();
		_cResMgr = _GM.getResourceManager();
	}
}
