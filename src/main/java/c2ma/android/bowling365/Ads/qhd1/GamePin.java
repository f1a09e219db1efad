/*
 * Models one bowling pin: its position, its motion and sprite frame, and a per-frame history that
 * is later replayed on screen. changeAction only queues an action. proc lowers the power, applies
 * the queued action through setAction, steps the sprite frame, and hides the pin once it leaves
 * the lane. setHistory stores the current image index and position into fixed-size buffers. draw
 * replays those buffers by frame index, scaled about the canvas centre and the pin-action start
 * line, and after the history runs out it keeps drawing the last entry. Positions move both by
 * direction vectors and by each frame's pivot and alignment offsets.
 */
package c2ma.android.bowling365.Ads.qhd1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GamePin {
	public static final int PINACT_NONE = -1;
	public static final int PINACT_STAND = 0;
	public static final int PINACT_SHAKE = 1;
	public static final int PINACT_SLIDE = 2;
	public static final int PINACT_ROTATE_R = 3;
	public static final int PINACT_ROTATE_L = 4;
	public static final int PINACT_GUTTER_R = 5;
	public static final int PINACT_GUTTER_L = 6;
	public static final int PINACT_FALL = 7;

	/**
	 * SPR_MO_NONE marks "no motion change" in setAction. SLIDE_N through SLIDE_NNW are numbered so
	 * that SPR_MO_SLIDE_N + DIR_x gives the slide motion for direction x.
	 */
	public static final byte SPR_MO_NONE = 127;
	public static final byte SPR_MO_STAND = 0;
	public static final byte SPR_MO_SLIDE_N = 0 + 1;
	public static final byte SPR_MO_SLIDE_NNE = 0 + 2;
	public static final byte SPR_MO_SLIDE_NE = 0 + 3;
	public static final byte SPR_MO_SLIDE_ENE = 0 + 4;
	public static final byte SPR_MO_SLIDE_E = 0 + 5;
	public static final byte SPR_MO_SLIDE_ESE = 0 + 6;
	public static final byte SPR_MO_SLIDE_SE = 0 + 7;
	public static final byte SPR_MO_SLIDE_SSE = 0 + 8;
	public static final byte SPR_MO_SLIDE_S = 0 + 9;
	public static final byte SPR_MO_SLIDE_SSW = 0 + 10;
	public static final byte SPR_MO_SLIDE_SW = 0 + 11;
	public static final byte SPR_MO_SLIDE_WSW = 0 + 12;
	public static final byte SPR_MO_SLIDE_W = 0 + 13;
	public static final byte SPR_MO_SLIDE_WNW = 0 + 14;
	public static final byte SPR_MO_SLIDE_NW = 0 + 15;
	public static final byte SPR_MO_SLIDE_NNW = 0 + 16;
	public static final byte SPR_MO_ROTATE_R = 0 + 17;
	public static final byte SPR_MO_ROTATE_L = 0 + 18;
	
	public static final byte DIR_N = 0;
	public static final byte DIR_NNE = 1;
	public static final byte DIR_NE = 2;
	public static final byte DIR_ENE = 3;
	public static final byte DIR_E = 4;
	public static final byte DIR_ESE = 5;
	public static final byte DIR_SE = 6;
	public static final byte DIR_SSE = 7;
	public static final byte DIR_S = 8;
	public static final byte DIR_SSW = 9;
	public static final byte DIR_SW = 10;
	public static final byte DIR_WSW = 11;
	public static final byte DIR_W = 12;
	public static final byte DIR_WNW = 13;
	public static final byte DIR_NW = 14;
	public static final byte DIR_NNW = 15;
	public static final byte DIR_NONE = 125;
	
	/**
	 * The history buffers hold at most MAX_HISTORY - 1 entries, because setHistory stops once
	 * count + 1 reaches this value.
	 */
	public static final int MAX_HISTORY = 50;

	// vector
	// Change dr value when handset is subqcif:
	int[][] nVector = { { 0, -2 }, { 2, -2 }, { 3, -2 },
			{ 3, -1 }, { 4, 0 }, { 4, 3 }, { 4, 4 }, { 3, 4 },
			{ 0, 5 }, { -3, 4 }, { -4, 4 }, { -4, 3 }, { -4, 0 }, { -3, -2 },
			{ -3, -3 }, { -2, -3 } };

	// variables
	private GlobalManager gameManager;
	private Image[] _cImgPins;
	private SprMotions _cMotions;
	private SprMotionData _cMotion;
	private SprFrameData _cFrame;
	private int _nFrameIdx;

	// histories
	private int[] _aHis_nImg = new int[MAX_HISTORY];
	private int[] _aHis_nX = new int[MAX_HISTORY];
	private int[] _aHis_nY = new int[MAX_HISTORY];
	private int _nHisCount;

	public int _nX;
	public int _nY;
	public int _nW;
	public int _nH;

	public int _nHW;
	public int _nHH;
	public int _nTagDir;

	// use for dx,dy
	public int _nDX;
	public int _nDY;

	public int _nImgDir;
	public int _nMovDir;

	public int _nCurAct;
	public byte _nDir;
	public byte _nPow;

	public byte _nNexDir;
	public byte _nNexPow;
	private int _nNexAct;
	public byte _nNexFrm;

	// Attack area
	public int _nCollisionX;
	public int _nCollisionY;
	public int _nCollisionW;
	public int _nCollisionH;
	public int _nCollision;

	private boolean _bAlive;
	private boolean _bShow;

	public GamePin() {
		this.gameManager = GlobalManager.getInstance();

		if (CONST.bSubqcifHandset) {
			setNVectorArray();
		}
	}

	private void initHistory() {
		this._nHisCount = 0;
	}

	/**
	 * Small-screen handsets get shorter step vectors. The table still has 16 entries, indexed by
	 * the DIR_ constants.
	 */
	private void setNVectorArray() {
		nVector = null;
		nVector = new int[][]{ { 0, -1 }, { 2, -1 }, { 3, -1 },
			{ 3, -1 }, { 3, 0 }, { 3, 1 }, { 3, +2 }, { 2, 2 },
			{ 0, 2 }, { -2, 2 }, { -3, 2 }, { -3, 1 }, 
			{ -3, 0 }, { -3, -1 },{ -3, -1 }, { -2, -1 } 
	};
	}

	public void adjustPivot(int aimIdx) {
		this.adjustPivot(aimIdx, 0);
	}

	/**
	 * Shifts the position by the current frame's pivot minus the target frame's pivot, so the
	 * pivot stays in place on screen. Without a current frame nothing moves.
	 */
	public void adjustPivot(int aimIdx, int bIdx) {
		if (this._cFrame == null) {
			return;
		}

		SprMotions rs = this._cMotions;
		SprMotionData fData = rs.getMotion(aimIdx);
		SprFrameData fDataFrame = fData.getFrameData(bIdx);

		this._nX += this._cFrame._nPX - fDataFrame._nPX;
		this._nY += this._cFrame._nPY - fDataFrame._nPY;
	}

	public void changeAction(int nDir, int nPower, int nAction) {
		this.changeAction(nDir, nPower, nAction, 0);
	}

	/**
	 * The action is only queued here. procAction applies it on the next proc call, after the power
	 * has already been lowered.
	 */
	public void changeAction(int nDir, int nPower, int nAction, int nFrame) {
		this._nNexDir = (byte) CONST.getDir(nDir);
		this._nNexPow = (byte) nPower;
		this._nNexAct = nAction;
		this._nNexFrm = (byte) nFrame;
	}

	/**
	 * Uses the vertical centre of the pin. Below power 4 the pin is hidden past the basic lane
	 * height, and otherwise it is hidden past the fall-lane height.
	 */
	public void checkOutOfLane() {
		if (this._nPow < 4) {
			// outof basic lane
			if (this._nY + (this._nH >> 1) < CONST.GAME_PINACT_START_Y
					- CONST.GAME_PINACT_TOT_H) {
				this.setShow(false);
			}
		} else {
			// outof fall lane
			if (this._nY + (this._nH >> 1) < CONST.GAME_PINACT_START_Y
					- CONST.GAME_PINACT_FALL_H) {
				this.setShow(false);
			}
		}
	}

	/**
	 * Returns true only while nIndex is inside the recorded history, and the engine uses this to
	 * keep the scene running. After that, a visible pin keeps drawing its last entry, and a hidden
	 * one draws nothing.
	 */
	boolean draw(Drawer g, int nIndex) {
		if (!this.isAlive()) {
			return false;
		}

		boolean bMoving = false;
		if (nIndex >= 0 && nIndex < this._nHisCount) {
			bMoving = true;
		} else if (!this.isShow()) {
			return bMoving;
		} else {
			nIndex = this._nHisCount - 1;
		}

		int nOriX = gameManager.getDrawer().getCanvasHW();
		int x = this._aHis_nX[nIndex];
		// The centre of the recorded base-size box is taken relative to the canvas centre, scaled,
		// and moved back. Half the real image width is then subtracted, so the scaled centre lines
		// up with the image centre.
		nOriX += CONST.recalcPinactXVal((this._basePinSize[this._aHis_nImg[nIndex]][0] >> 1)
				+ x - gameManager.getDrawer().getCanvasHW());
		nOriX -= this._cImgPins[this._aHis_nImg[nIndex]].getWidth() >> 1;
		
		int nOriY = CONST.GAME_PINACT_START_Y;
		int y = this._aHis_nY[nIndex];
		nOriY -= CONST.recalcPinactYVal(CONST.GAME_PINACT_START_Y
				- ((this._basePinSize[this._aHis_nImg[nIndex]][1] >> 1) + y));
		nOriY -= this._cImgPins[this._aHis_nImg[nIndex]].getHeight() >> 1;
		
		g.drawImage(this._cImgPins[this._aHis_nImg[nIndex]], nOriX, nOriY,
				Graphics.TOP | Graphics.LEFT);

		return bMoving;
	}

	public void endMotion() {
		switch (this._nCurAct) {
		case PINACT_ROTATE_R:
		case PINACT_ROTATE_L:
			this.initFrame(0);
			break;
		}
	}

	public int getActionType() {
		return this._nCurAct;
	}

	public int getBottomY() {
		return this._nY + this._nH;
	}

	public int getCX() {
		return this._nX + this._nHW;
	}

	public int getCY() {
		return this._nY + this._nHH;
	}

	public int getCollisionRectCount() {
		return this._cFrame != null ? (int) this._cFrame._nCntAttack : 0;
	}

	public int getDir() {
		return this._nDir;
	}

	/**
	 * downY is measured from 155 above the pin-action start line and put into buckets of 11
	 * pixels, kept between 0 and 10. For example, an offset of 30 gives bucket 2 and returns a
	 * value from row {35, 142}.
	 */
	int getDorangX(int idx, int downY) {
		int nGutterYRangStart = CONST.GAME_PINACT_START_Y - 155;
		downY -= nGutterYRangStart;

		if (downY < 0)
			downY = 0;

		int rangIdx = downY / 11;

		if (rangIdx > 10)
			rangIdx = 10;

		return this._aGutterX[rangIdx][idx];
	}

	public SprFrameData getFrameData() {
		return this._cFrame;
	}

	public int getFrameIdx() {
		return this._nFrameIdx;
	}

	public int getH() {
		return this._nH;
	}

	public SprMotionData getMotionData() {
		return this._cMotion;
	}

	public int getOver(int a, int b) {
		return b > a ? b : a;
	}

	public int getVectorX(byte dir) {
		return this.nVector[dir][0];
	}

	public int getVectorY(byte dir) {
		return this.nVector[dir][1];
	}

	public int getW() {
		return this._nW;
	}

	public int getX() {
		return this._nX;
	}

	public int getY() {
		return this._nY;
	}

	public void initFrame(int nIndex) {
		this._cFrame = this._cMotion.getFrameData(nIndex);
		// The index is stored one below the requested frame, so the next procFrame calls setFrame
		// with the requested frame and its alignment is applied. For example, initFrame(0) stores
		// -1, and procFrame then sets frame 0.
		this._nFrameIdx = nIndex - 1;
	}

	public void initMotion(byte nAction) {
		this.initMotion(nAction, 0);
	}

	public void initMotion(byte nAction, int nIdx) {
		this._cMotion = this._cMotions.getMotion(nAction);
		this.initFrame(nIdx);
	}

	void initialize(int nOriX, int nOriY) {
		// variables
		this._cImgPins = gameManager.getResourceManager()._imgGamePins;
		this._cMotions = gameManager.getResourceManager()._cPinMotions;

		this._nPow = 0;
		this._nCollision = 0;
		this._nCurAct = PINACT_STAND;
		this._nNexAct = -1;

		this.setAction((byte) GamePin.DIR_N, this._nPow, this._nCurAct,
				(byte) 0);

		// change screen size
		this._nW = _basePinSize[this._cFrame._nImgIdx][0];
		this._nH = _basePinSize[this._cFrame._nImgIdx][1];

		this._nX = nOriX - (this._nW >> 1);
		this._nY = nOriY - (this._nH >> 1);

		this.initHistory();
	}

	public boolean isAlive() {
		return this._bAlive;
	}

	public boolean isMoving() {
		// A pin only counts as moving when it is not standing and has power 2 or more.
		return !this.isStand() && this._nPow >= 2;
	}

	public boolean isShow() {
		return this._bShow;
	}

	public boolean isStand() {
		return this._nCurAct == PINACT_STAND;
	}

	void move(byte unit) {
		this._nX += this.nVector[unit][0];
		this._nY += this.nVector[unit][1];
	}

	void move(int x, int y) {
		this._nX += x;
		this._nY += y;
	}

	void moveUnitVector() {
		// Only sliding, falling and gutter actions move along the direction vector.
		if (this._nCurAct == PINACT_SLIDE || this._nCurAct == PINACT_FALL
				|| this._nCurAct == PINACT_GUTTER_R
				|| this._nCurAct == PINACT_GUTTER_L) {
			this._nX += this.nVector[this._nDir][0];
			this._nY += this.nVector[this._nDir][1];
		}
	}

	/** { Public Methods */
	public void proc() {
		// trigger for decrease power
		if (this._nPow > 0) {
			this._nPow--;
		}

		this.procAction();

		this.checkOutOfLane();
	}

	public void procAction() {
		// Trigger for running next action
		if (this._nNexAct != -1) {
			this.setAction(this._nNexDir, this._nNexPow, this._nNexAct,
					this._nNexFrm);
		}

		switch (this._nCurAct) {
		case PINACT_STAND: {
			// use to change to next frame
			if (!this.procFrame()) {
				this.endMotion();
			}
		}
			break;
		case PINACT_SHAKE:
			break;
		case PINACT_ROTATE_R: {
			if (this._nPow > 0) {
				// A rotating pin advances its frame by half the remaining power, passed through
				// CONST.getDir. With power 5 it moves 2 frames per tick, and with power 1 it stays
				// on the same frame.
				this.setFrame(CONST.getDir(this._nFrameIdx + (this._nPow >> 1)));
			}
		}
			break;
		case PINACT_ROTATE_L: {
			if (this._nPow > 0) {
				this.setFrame(CONST.getDir(this._nFrameIdx + (this._nPow >> 1)));
			}
		}
			break;
		case PINACT_SLIDE:
		case PINACT_GUTTER_R:
		case PINACT_GUTTER_L:
		case PINACT_FALL: {
			if (!this.procFrame()) {
				this.endMotion();
			}
		}
			break;
		}
	}

	public boolean procFrame() {
		// Change frame
		if (this._cMotion.isEnd(this._nFrameIdx + 1)) {
			return false;
		} else {
			this.setFrame(this._nFrameIdx + 1);
			return true;
		}
	}

	/**
	 * STAND forces frame 0 of motion 0. A slide picks its motion by direction. A rotation uses the
	 * direction as its starting frame. Gutter, shake, fall and any other action keep the current
	 * motion and frame. Clearing _nNexAct uses up the queued action.
	 */
	public void setAction(byte dir, byte power, int action, byte nFrame) {
		int nMotionId = SPR_MO_STAND;
		
		switch (action) {
		case PINACT_STAND: {
			nFrame = 0;
		}
			break;
		case PINACT_SLIDE: {
			nMotionId = SPR_MO_SLIDE_N + dir;
		}
			break;
		case PINACT_ROTATE_R: {
			nMotionId = SPR_MO_ROTATE_R;
			nFrame = dir;
		}
			break;
		case PINACT_ROTATE_L: {
			nMotionId = SPR_MO_ROTATE_L;
			nFrame = dir;
		}
			break;
		case PINACT_GUTTER_R: {
			nMotionId = SPR_MO_NONE;
		}
			break;
		case PINACT_GUTTER_L: {
			nMotionId = SPR_MO_NONE;
		}
			break;
		default: {
			nMotionId = SPR_MO_NONE;
		}
			break;
		}
		
		this._nCurAct = action;
		this._nNexAct = -1;
		this._nDir = dir;
		this._nPow = power;

		if (nMotionId != SPR_MO_NONE) {
			// The pivot adjustment has to happen before initMotion replaces _cFrame, because it
			// reads the old frame's pivot.
			this.adjustPivot(nMotionId, nFrame);
			this.initMotion((byte) nMotionId, nFrame);
		}
	}

	public void setAlive(boolean bAlive) {
		// Making a pin alive also shows it, and making it dead hides it.
		this._bAlive = bAlive;
		this.setShow(bAlive);
	}

	/**
	 * The frame's alignment offsets are added to the position, so they build up over successive
	 * frames. The size and half-size come from _basePinSize, indexed by the frame's image index.
	 */
	public void setFrame(int nFrameIdx) {
		this._nFrameIdx = nFrameIdx;

		this._cFrame = this._cMotion.getFrameData(nFrameIdx);

		// alignment
		this._nX += this._cFrame._nAX;
		this._nY += this._cFrame._nAY;

		// change screen size
		this._nW = _basePinSize[this._cFrame._nImgIdx][0];
		this._nH = _basePinSize[this._cFrame._nImgIdx][1];

		this._nHW = this._nW >> 1;
		this._nHH = this._nH >> 1;
	}

	public void setHistory() {
		// When no frame is set or the buffers are full, the call records nothing.
		if (this._cFrame != null && this._nHisCount + 1 < MAX_HISTORY) {
			this._aHis_nImg[this._nHisCount] = this._cFrame._nImgIdx;
			this._aHis_nX[this._nHisCount] = this._nX;
			this._aHis_nY[this._nHisCount] = this._nY;

			this._nHisCount++;
		}
	}

	void setPower(byte pow) {
		this._nPow = pow < 0 ? 0 : pow;
		this._nPow = this._nPow <= 127 ? this._nPow : 0;
	}

	public void setShow(boolean b) {
		this._bShow = b;
	}

	/**
	 * Each row is one 11-pixel bucket of getDorangX, and the column is picked by idx.
	 */
	final int _aGutterX[][] = {
			{ 38, 139 },// 1
			{ 36, 140 },// 2
			{ 35, 142 },// 3
			{ 33, 144 },// 4
			{ 32, 146 },// 5
			{ 30, 148 },// 6
			{ 28, 150 },// 7
			{ 26, 151 },// 8
			{ 25, 152 },// 9
			{ 23, 154 },// 10
			{ 21, 156 } // 11
	};

	/**
	 * This table is indexed by sprite image index and gives the base width and height. It sets the
	 * collision size, and draw uses it to find the centre of the recorded box.
	 */
	final int _basePinSize[][] = {
			//Width,Height
			{ 15, 25 },
			{ 15, 30 },
			{ 16, 29 },
			{ 17, 27 },
			{ 18, 24 },
			{ 17, 22 },
			{ 16, 20 },
			{ 15, 18 },
			{ 15, 18 },
			{ 15, 19 },
			{ 16, 20 },
			{ 17, 21 },
			{ 18, 24 },
			{ 17, 26 },
			{ 16, 29 },
			{ 15, 30 },
			{ 15, 30 },
			{ 21, 45 },
			{ 30, 39 },
			{ 37, 30 },
			{ 39, 20 },
			{ 38, 15 },
			{ 30, 20 },
			{ 21, 25 },
			{ 15, 27 },
			{ 21, 26 },
			{ 30, 20 },
			{ 37, 16 },
			{ 39, 20 },
			{ 37, 30 },
			{ 30, 39 },
			{ 20, 46 },
			{ 15, 48 },
			{ 24, 43 },
			{ 37, 35 },
			{ 46, 23 },
			{ 49, 15 },
			{ 47, 24 },
			{ 38, 36 },
			{ 24, 46 },
			{ 15, 49 },
			{ 25, 45 },
			{ 38, 36 },
			{ 47, 24 },
			{ 49, 15 },
			{ 46, 23 },
			{ 37, 34 },
			{ 23, 43 },
			{ 15, 46 },
    };
}
