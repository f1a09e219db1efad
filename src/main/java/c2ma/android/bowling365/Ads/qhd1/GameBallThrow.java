/*
 * Simulates the ball in the throw view. Each proc call moves it up the lane by a power-based step,
 * steers toward a target shifted by a quadratically growing spin offset, picks a sprite from its
 * height, and appends the frame to a history that draw replays. initialize must run before proc.
 * Leaving the lane locks the ball into a left or right gutter state that hugs the lane edge. proc
 * returns false once the ball crosses the check line, and the getters expose the final target x,
 * spin progress and history.
 */
package c2ma.android.bowling365.Ads.qhd1;

import javax.microedition.lcdui.Graphics;

class GameBallThrow {

	/**
	 * Values of _nAction: rolling on the lane, or in the left or right gutter.
	 */
	static final int BALL_STATUS_NORMAL = 0;
	static final int BALL_STATUS_G_LEFT = 1;
	static final int BALL_STATUS_G_RIGHT = 2;

	private byte _nAction;

	public int getAction() {
		return _nAction;
	}

	private int _nX, _nY;
	private int _nTX, _nTY;
	private int _nW, _nH;
	private int _nImgNum;

	private byte _nPow;
	private int _nSpn;

	private boolean _bAlive;
	private int _nDX, _nDY;

	public int getX() {
		return _nX;
	}

	private int _nSpnOriTX, _nSpnAddTX;
	private int _nSpnRunFrame, _nSpnRunFrameTotal;

	public int getSpin() {
		return _nSpn;
	}

	public byte getPower() {
		return _nPow;
	}

	/**
	 * Target x including the spin offset reached so far.
	 */
	public int getFinalTX() {
		return _nTX + _nSpnAddTX;
	}

	public int getSpnRunFrame() {
		return _nSpnRunFrame;
	}

	public int getSpnRunTotalFrame() {
		return _nSpnRunFrameTotal;
	}

	static final int MAX_HISTORY = 50;
	private int[] _aHis_nImg = new int[MAX_HISTORY];
	private int[] _aHis_nX = new int[MAX_HISTORY];
	private int[] _aHis_nY = new int[MAX_HISTORY];
	private int _nHisCount;

	/**
	 * Indexes outside the recorded history return 0 instead of failing; the same holds for getHisX
	 * and getHisY.
	 */
	public int getHisImgIdx(int nIndex) {
		return (nIndex >= 0 && nIndex < _nHisCount) ? _aHis_nImg[nIndex] : 0;
	}

	public int getHisX(int nIndex) {
		return (nIndex >= 0 && nIndex < _nHisCount) ? _aHis_nX[nIndex] : 0;
	}

	public int getHisY(int nIndex) {
		return (nIndex >= 0 && nIndex < _nHisCount) ? _aHis_nY[nIndex] : 0;
	}

	private GlobalManager _GM;
	private ResManager _cResMgr;

	/**
	 * Lane width interpolated linearly from END_W at y = START_Y - TOT_H to START_W at y =
	 * START_Y.
	 */
	public int getCurLaneWidth(int y) {
		return ((CONST.GAME_THROW_START_W - CONST.GAME_THROW_END_W)
				* (y - (CONST.GAME_THROW_START_Y - CONST.GAME_THROW_TOT_H)) / CONST.GAME_THROW_TOT_H + CONST.GAME_THROW_END_W);
	}

	/**
	 * Maps y within the check band to a sprite index. y = START_Y - CHECK_H gives 0 and y =
	 * START_Y gives count - 1; values outside the band are clamped.
	 */
	private int getImgIndex(int y) {
		int nCount = _cResMgr._infoGameBalls.length;
		int nImgIndex = (y - (CONST.GAME_THROW_START_Y - CONST.GAME_THROW_CHECK_H))
				* (nCount - 1) / CONST.GAME_THROW_CHECK_H;
		if (nImgIndex < 0) {
			nImgIndex = 0;
		} else if (nImgIndex >= nCount) {
			nImgIndex = nCount - 1;
		}
		return nImgIndex;
	}

	private void initHistory() {
		_nHisCount = 0;
	}

	private void procImage(int y) {
		int nImgIndex = getImgIndex(y);
		// Width and height are refreshed only when the sprite index changes.
		if (_nImgNum != nImgIndex) {
			_nImgNum = nImgIndex;
			_nW = _cResMgr._infoGameBalls[_nImgNum]._w;
			_nH = _cResMgr._infoGameBalls[_nImgNum]._h;
		}
	}

	private void setHistory() {
		// The +1 guard keeps at most 49 entries; further frames are not stored.
		if (_nHisCount + 1 < MAX_HISTORY) {
			_aHis_nImg[_nHisCount] = _nImgNum;
			_aHis_nX[_nHisCount] = _nX;
			_aHis_nY[_nHisCount] = _nY;
			_nHisCount++;
		}
	}

	/**
	 * Draws history entry nIndex with its recorded sprite, projected through recalcGameVal. The
	 * sprite is centred horizontally and lifted by a quarter of its height. Returns false for
	 * indexes outside the history.
	 */
	public boolean draw(Drawer g, int nIndex) {
		short sx, sy, sw, sh;
		int tx, ty;

		if (nIndex >= 0 && nIndex < _nHisCount) {
			sx = _cResMgr._infoGameBalls[_aHis_nImg[nIndex]]._x;
			sy = _cResMgr._infoGameBalls[_aHis_nImg[nIndex]]._y;
			sw = _cResMgr._infoGameBalls[_aHis_nImg[nIndex]]._w;
			sh = _cResMgr._infoGameBalls[_aHis_nImg[nIndex]]._h;

			tx = _GM.getDrawer().getCanvasHW()
					+ CONST.recalcGameVal(_aHis_nX[nIndex] - _GM.getDrawer().getCanvasHW())
					- (sw >> 1);
			ty = CONST.GAME_THROW_START_Y
					- CONST.recalcGameVal(CONST.GAME_THROW_START_Y - _aHis_nY[nIndex])
					- (sh >> 2);

			g.drawImagePart(_cResMgr._imgGameBalls,
					tx, ty,
					Graphics.TOP | Graphics.LEFT,
					sx, sy, sw, sh);

			return true;
		}

		return false;
	}

	public void initialize(int tx, int ty, int end_x, int end_y, byte nPow, int nSpn) {
		_nX = tx;
		_nY = ty;
		_nTX = end_x;
		_nTY = end_y;

		_nPow = nPow;
		_nSpn = nSpn;

		// The step per frame grows with power; for example, power 10 gives 10 * 6 / 10 + 4 = 10.
		_nDY = nPow * 6 / 10 + 4;

		_nSpnOriTX = 0;
		// Full spin offset is the share nSpn / MAX_SPIN of the far-end lane width.
		_nSpnOriTX = _nSpnOriTX + CONST.GAME_THROW_END_W * nSpn / CONST.MAX_SPIN;

		_nSpnAddTX = 0;
		// The spin curve is scaled to a quarter of the lane height, counted in frames.
		_nSpnRunFrameTotal = CONST.GAME_THROW_TOT_H / 4;
		_nSpnRunFrame = 0;

		_nAction = BALL_STATUS_NORMAL;

		procImage(_nY);

		setAlive(true);

		initHistory();
	}

	public boolean proc() {
		boolean bRes = true;

		// Steps only while the ball, measured a quarter of its height above y, is still below the
		// check line minus one step. Otherwise nothing moves and false is returned.
		if (_nY - (_nH >> 2) > (CONST.GAME_THROW_START_Y - CONST.GAME_THROW_CHECK_H - _nDY)) {
			if (_nAction == BALL_STATUS_NORMAL) {
				_nSpnRunFrame++;
				_nSpnAddTX = 2 * _nSpnOriTX * (_nSpnRunFrame * _nSpnRunFrame)
						/ (_nSpnRunFrameTotal * _nSpnRunFrameTotal);

				// Once the target is no longer above the next y, the last _nDX is reused, so the
				// ball keeps its heading.
				if (_nTY < _nY - _nDY) {
					_nDX = CONST.getLineFluentX(_nX, _nY, _nTX + _nSpnAddTX, _nTY, (_nY - _nDY));
				}

				_nX += _nDX;
				_nY -= _nDY;

				procImage(_nY);

				// Leaving the lane by more than a pixel snaps x just outside that edge and
				// switches to a gutter state; the left snap also subtracts the ball width.
				int nCurLaneWidth = getCurLaneWidth(_nY) >> 1;
				if (_nX + 1 < _GM.getDrawer().getCanvasHW() - nCurLaneWidth) {
					_nX = _GM.getDrawer().getCanvasHW() - nCurLaneWidth - _nW - 2;
					_nAction = BALL_STATUS_G_LEFT;
				} else if (_nX - 1 > _GM.getDrawer().getCanvasHW() + nCurLaneWidth) {
					_nX = _GM.getDrawer().getCanvasHW() + nCurLaneWidth + 2;
					_nAction = BALL_STATUS_G_RIGHT;
				}
			} else if (_nAction == BALL_STATUS_G_LEFT) {
				_nY -= _nDY;

				procImage(_nY);

				// Gutter states ignore steering and spin, keeping x half a ball width outside the
				// current lane edge.
				_nX = _GM.getDrawer().getCanvasHW() - (getCurLaneWidth(_nY) >> 1) - (_nW >> 1);
			} else if (_nAction == BALL_STATUS_G_RIGHT) {
				_nY -= _nDY;

				procImage(_nY);

				_nX = _GM.getDrawer().getCanvasHW() + (getCurLaneWidth(_nY) >> 1) + (_nW >> 1);
			}

			// Every step that moves the ball, in any state, is recorded.
			setHistory();
		} else {
			bRes = false;
		}

		return bRes;
	}

	public void setAlive(boolean bAlive) {
		_bAlive = bAlive;
	}

	public GameBallThrow() {
		_GM = GlobalManager.getInstance();
		_cResMgr = _GM.getResourceManager();
	}
}
