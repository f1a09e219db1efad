/*
 * Models one pin during the pin-action phase: its position, power, direction and current action,
 * animated through sprite motions taken from the ResManager. An action is queued with changeAction
 * and applied by the next proc(). proc() first lowers power, then sets up the motion and steps its
 * frames, then hides the pin once it passes the lane's far limit. setHistory appends the current
 * image and position, and draw() later replays these records by frame index, holding the last one
 * once the index runs past them. initialize must run before any motion or frame call, since it
 * loads the image and motion tables.
 */
package c2ma.android.bowling365.Ads.wsvga1;

import javax.microedition.lcdui.Image;

/**
 * 게임 상의 핀 객체.
 * @see GameBall
 */
class GamePin {
	
	/**
	 * Sixteen compass directions in clockwise order from north; they index nVector, and DIR_x + 1
	 * equals the matching SPR_MO_SLIDE_x motion.
	 */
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
	
	public static final byte SPR_MO_STAND = 0;				// 서 있을 때
	public static final byte SPR_MO_SLIDE_N = 1;
	public static final byte SPR_MO_SLIDE_NNE = 2;
	public static final byte SPR_MO_SLIDE_NE = 3;
	public static final byte SPR_MO_SLIDE_ENE = 4;
	public static final byte SPR_MO_SLIDE_E = 5;
	public static final byte SPR_MO_SLIDE_ESE = 6;
	public static final byte SPR_MO_SLIDE_SE = 7;
	public static final byte SPR_MO_SLIDE_SSE = 8;
	public static final byte SPR_MO_SLIDE_S = 9;
	public static final byte SPR_MO_SLIDE_SSW = 10;
	public static final byte SPR_MO_SLIDE_SW = 11;
	public static final byte SPR_MO_SLIDE_WSW = 12;
	public static final byte SPR_MO_SLIDE_W = 13;
	public static final byte SPR_MO_SLIDE_WNW = 14;
	public static final byte SPR_MO_SLIDE_NW = 15;
	public static final byte SPR_MO_SLIDE_NNW = 16;
	public static final byte SPR_MO_ROTATE_R = 17;			// 제자리에서 회전
	public static final byte SPR_MO_ROTATE_L = 18;			// 제자리에서 회전
	public static final byte SPR_MO_NONE = 127;				// 모션 없음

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
	 * The history keeps at most MAX_HISTORY - 1 = 49 records; see setHistory.
	 */
	public static final int MAX_HISTORY = 50;

	public int _nW;
	public int _nH;
	public int _nHW;
	public int _nHH;
	public int _nX;
	public int _nY;
	
	public int _nCollision;
	public int _nCollisionX;
	public int _nCollisionY;
	public int _nCollisionW;
	public int _nCollisionH;
	
	public byte _nPow;
	public byte _nNexPow;
	public byte _nDir;
	public byte _nNexDir;
	public byte _nNexFrm;
	public int _nCurAct;
	private int _nNexAct;
	public int _nDX;
	public int _nDY;
	public int _nTagDir; 	// tag 되었을 떄 방향성
	public int _nMovDir; 	// 움직이고 있는 방향성
	public int _nImgDir; 	// 이미지 방향성
	private SprFrameData _cFrame;
	private Image[] _cImgPins;
	private int _nFrameIdx;
	private boolean _bAlive;
	private boolean _bShow;
	private int _nHisCount;
	private int[] _aHis_nImg = new int[MAX_HISTORY];
	private int[] _aHis_nX = new int[MAX_HISTORY];
	private int[] _aHis_nY = new int[MAX_HISTORY];
	private SprMotions _cMotions;
	private SprMotionData _cMotion;
	
	/**
	 * Per-direction (dx, dy) step indexed by DIR_*; negative y moves up the screen, so DIR_N is
	 * (0, -2). The constructor swaps in a smaller table for subqcif handsets.
	 */
	int[][] nVector = {
			{0,-2},
			{2,-2},
			{3,-2},
			{3,-1},
			{4,0},
			{4,3},
			{4,4},
			{3,4},
			{0,5},
			{-3,4},
			{-4,4},
			{-4,3},
			{-4,0},
			{-3,-2},
			{-3,-3},
			{-2,-3}
	};
	
	/**
	 * Left and right x bounds for 11 bands of lane y, read through getDorangX.
	 */
	final int[][] _aGutterX = {
			{38, 139},
			{36, 140},
			{35, 142},
			{33, 144},
			{32, 146},
			{30, 148}, 
			{28, 150}, 
			{26, 151}, 
			{25, 152}, 
			{23, 154}, 
			{21, 156}
	};
	
	/**
	 * Logical {width, height} for each pin image index; it sets _nW and _nH and locates the image
	 * centre in draw().
	 */
	final int[][] _basePinSize = 
		{
			{15, 25},
			{15, 30},
			{16, 29},
			{17, 27},
			{18, 24},
			{17, 22},
			{16, 20},
			{15, 18},
			{15, 18},
			{15, 19}, 
			{16, 20}, 
			{17, 21},
			{18, 24},
			{17, 26},
			{16, 29},
			{15, 30},
			{15, 30},
			
			{21, 45}, 
			{30, 39}, 
			{37, 30}, 
			{39, 20}, 
			{38, 15},
			{30, 20}, 
			{21, 25}, 
			{15, 27},
			{21, 26}, 
			{30, 20}, 
			{37, 16}, 
			{39, 20},
			{37, 30}, 
			{30, 39}, 
			{20, 46},
			{15, 48}, 
			{24, 43}, 
			{37, 35},
			{46, 23}, 
			{49, 15}, 
			{47, 24}, 
			{38, 36},
			{24, 46}, 
			{15, 49}, 
			{25, 45}, 
			{38, 36}, 
			{47, 24},
			{49, 15}, 
			{46, 23}, 
			{37, 34}, 
			{23, 43}, 
			{15, 46}
	};
	
	private GlobalManager _GM = GlobalManager.getInstance();
	
	public GamePin()
	{
		if (CONST.bSubqcifHandset) setNVectorArray();
	}
	
	private void initHistory() {
		_nHisCount = 0;
	}

	private void setNVectorArray()
	{
		nVector = null; 
		nVector = new int[][] {
				{0,-1},
				{2,-1},
				{3,-1},
				{3,-1},
				{3,0},
				{3,1},
				{3,2},
				{2,2},
				{0,2},
				{-2,2},
				{-3,2},
				{-3,1},
				{-3,0},
				{-3,-1},
				{-3,-1},
				{-2,-1}
		};
	}
	// motionIdx에 따라서 피벗 위치를 변경함. 참조하는 프레임은 0번 프레임
	public void adjustPivot(int motionIdx) {
		this.adjustPivot(motionIdx, 0);
	}
	
	// motionIdx의 특정 프레임에 따라서 피벗 위치를 변경함.
	public void adjustPivot(int motionIdx, int frameIdx) {
		// Shifts the position by the difference between the current frame's pivot and the target
		// frame's, so the pivot stays in place when the motion changes. E.g. a current pivot of
		// (5, 20) and a target of (8, 12) move the pin by (-3, +8). Nothing happens before a first
		// frame exists.
		if (_cFrame != null) {
			SprFrameData frame = _cMotions.getMotion(motionIdx).getFrameData(frameIdx);
			_nX += _cFrame._nPX - frame._nPX;
			_nY += _cFrame._nPY - frame._nPY;
		}
	}
	public void changeAction(int dir, int pow, int action) {
		changeAction(dir, pow, action, 0);
	}
	
	public void changeAction(int dir, int pow, int action, int frameIdx) {
		// Only queues the change, which procAction applies on the next proc(); the direction is
		// passed through CONST.getDir first.
		_nNexDir = (byte)CONST.getDir(dir);
		_nNexPow = (byte)pow;
		_nNexAct = action;
		_nNexFrm = (byte)frameIdx;
	}
	
	public void checkOutOfLane() 
	{
		// Pins with power under 4 are hidden once their vertical midpoint rises above
		// GAME_PINACT_START_Y minus GAME_PINACT_TOT_H; power 4 or more uses GAME_PINACT_FALL_H
		// instead.
		if (_nPow < 4) {
			if ((_nY + (_nH >> 1)) < (CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_TOT_H)) {
				setShow(false);
			}
		} else {
			if ((_nY + (_nH >> 1)) < (CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_FALL_H)) {
				setShow(false);
			}
		}
	}
	
	/**
	 * Returns true only while index lies within the recorded history, which keeps the engine's
	 * replay running. Past the end, a pin that is still shown is drawn at its last record but
	 * returns false; a hidden or dead pin draws nothing.
	 */
	boolean draw(Drawer drawer, int index) 
	{
		boolean bDrawn = false;
		boolean bEraseOnly = false;
		
		if (isAlive()) 
		{
			if (index >= 0 && index < _nHisCount) {
				bEraseOnly = false;
				bDrawn = true;
			} else if (isShow()) {
				bEraseOnly = false;
				index = _nHisCount - 1;
				bDrawn = false;
			} else {
				bEraseOnly = true;
			}
			
			if (bEraseOnly)
				return bDrawn;
			
			int centerx = _GM.getDrawer().getCanvasHW();
			int x       = _aHis_nX[index];
			
			// The logical centre (record plus half the base size) is taken relative to the canvas
			// centre, scaled by CONST.recalcPinactXVal, then shifted by half the real image width
			// to find the left edge; y is derived the same way from GAME_PINACT_START_Y.
			int ix = CONST.recalcPinactXVal(x + (_basePinSize[_aHis_nImg[index]][0] >> 1) - _GM.getDrawer().getCanvasHW())
					+ centerx
					- (_cImgPins[_aHis_nImg[index]].getWidth() >> 1);
			
			int iy = CONST.GAME_PINACT_START_Y -
						CONST.recalcPinactYVal(CONST.GAME_PINACT_START_Y 
								- (_aHis_nY[index] + (_basePinSize[_aHis_nImg[index]][1] >> 1)))
							- (_cImgPins[_aHis_nImg[index]].getHeight() >> 1);
			
			drawer.drawImage(_cImgPins[_aHis_nImg[index]], ix, iy, 
							20);				
		}
		
		return bDrawn;
	}
	
	public void endMotion() 
	{
		// Rotations restart at frame 0; other actions keep their frame.
		switch (_nCurAct) {
			case PINACT_ROTATE_R:
			case PINACT_ROTATE_L: {
				initFrame(0);
				break;
			}
			default:
				break;
		}
	}
	
	public int getActionType() {
		return _nCurAct;
	}
	
	public int getBottomY() {
		return _nY + _nH;
	}
	
	public int getCX() {
		return _nX + _nHW;
	}
	
	public int getCY() {
		return _nY + _nHH;
	}
	
	public int getCollisionRectCount() 
	{
		if (_cFrame != null)
			return _cFrame._nCntAttack;
		
		return 0;
	}
	
	public int getDir() {
		return _nDir;
	}
	
	int getDorangX(int inty, int y)
	{
		// Maps y to one of the 11 bands of _aGutterX, each 11 units tall, counted from
		// GAME_PINACT_START_Y - 155. Anything above clamps to band 0 and anything past band 10 to
		// band 10. E.g. y = START_Y - 155 + 30 gives band 2, so inty 1 returns 142; inty picks the
		// left (0) or right (1) bound.
		int iy = y - (CONST.GAME_PINACT_START_Y - (121+34));
		int nV = ((iy < 0)? 0 :iy);
		
		nV = nV/11;
		if (nV > 10) nV = 10;
		iy = nV;
		
		return _aGutterX[iy][inty];
	}
	
	public SprFrameData getFrameData() {
		return _cFrame;
	}

	public int getFrameIdx() {
		return _nFrameIdx;
	}

	public int getH() {
		return _nH;
	}
		
	public SprMotionData getMotionData() {
		return _cMotion;
	}
	
	public int getOver(int x, int y) {
		// Returns the larger of the two values.
		if (y <= x) 
			return x;
		
		return y;
	}

	public int getVectorX(byte d) 
	{
		return nVector[d][0];
	}
	
	public int getVectorY(byte d) 
	{
		return nVector[d][1];
	}

	public int getW() {
		return _nW;
	}

	public int getX() {
		return _nX;
	}

	public int getY() {
		return _nY;
	}
	
	public void initFrame(int frameIdx) {
		// The index is set one before frameIdx, so the next procFrame calls setFrame(frameIdx) and
		// applies that frame's offset and size.
		_cFrame = _cMotion.getFrameData(frameIdx);
		_nFrameIdx = frameIdx - 1;
	}
	
	public void initMotion(byte motionIdx) {
		this.initMotion(motionIdx, 0);
	}
	
	public void initMotion(byte motionIdx, int frameIdx) {
		_cMotion = _cMotions.getMotion(motionIdx);
		initFrame(frameIdx);
	}
	
	void initialize(int x, int y) 
	{
		_cImgPins = _GM.getResourceManager()._imgGamePins;
		_cMotions = _GM.getResourceManager()._cPinMotions;
		
		_nPow = 0;
		_nCollision = 0;
		_nCurAct = PINACT_STAND;
		_nNexAct = PINACT_NONE;
		
		// Enters the standing motion at frame 0; the position assigned just after replaces any
		// pivot shift this made.
		setAction((byte) 0, _nPow, _nCurAct, (byte) 0);
		
		_nW = _basePinSize[_cFrame._nImgIdx][0];
		_nH = _basePinSize[_cFrame._nImgIdx][1];		
		// x and y give the pin's centre; _nX and _nY store its top-left, using the base size.
		_nX = x - (_nW >> 1);
		_nY = y - (_nH >> 1);

		initHistory();
	}
	
	public boolean isAlive() {
		return _bAlive;
	}
	
	public boolean isMoving() 
	{
		// A pin counts as moving only when it is not standing and has power 2 or more.
		if (isStand() || _nPow < 2) {
			return false;
		}
		
		return true;
	}

	public boolean isShow() {
		return _bShow;
	}
	
	public boolean isStand() 
	{
		if (_nCurAct == PINACT_STAND) {
			return true;
		}
		
		return false;
	}
	
	void move(byte dir) 
	{
		
		_nX += nVector[dir][0];
		_nY += nVector[dir][1];	
	}
	
	void move(int dx, int dy) {
		_nX += dx;
		_nY += dy;
	}
	
	void moveUnitVector() 
	{
		// Only sliding, falling and gutter actions step along nVector each call.
		if (_nCurAct == PINACT_SLIDE 
					|| _nCurAct == PINACT_FALL 
					|| _nCurAct == PINACT_GUTTER_R 
					|| _nCurAct == PINACT_GUTTER_L) 
		{
			_nX += nVector[_nDir][0];
			_nY += nVector[_nDir][1];	
		}
	}

	public void proc() {
		// Power drops by one before the action runs, so a rotation's step of power / 2 shrinks
		// until it stops at 0.
		if (_nPow > 0) {
			_nPow--;
		}
		
		procAction();
		checkOutOfLane();
	}
	
	public void procAction() {
		// A queued action replaces the current one before this call's frame step.
		if (_nNexAct != PINACT_NONE) {			
			setAction(_nNexDir, _nNexPow, _nNexAct, _nNexFrm);
		}
	
		switch (_nCurAct) {
			case PINACT_STAND:
			case PINACT_SLIDE:
			case PINACT_GUTTER_R:
			case PINACT_GUTTER_L:
			case PINACT_FALL: {
				// Frame-stepped actions advance one frame per call until the motion reports its
				// end.
				if (!procFrame()) {
					endMotion();
				}
				break;
			}
			
			case PINACT_ROTATE_R: {
				if (_nPow > 0) {
					// Rotation advances power / 2 frames per call, passed through CONST.getDir;
					// e.g. power 5 advances 2 frames.
					setFrame(CONST.getDir(_nFrameIdx + (_nPow >> 1)));
				}
				break;
			}
			
			case PINACT_ROTATE_L: {
				if (_nPow > 0) {
					setFrame(CONST.getDir(_nFrameIdx + (_nPow >> 1)));
				}
				break;
			}
		}
	}
	
	public boolean procFrame() {
		if (_cMotion.isEnd(_nFrameIdx + 1)) {
			return false;
		}
		
		setFrame(_nFrameIdx + 1);
		return true;
	}

	public void setAction(byte dir, byte pow, int action, byte frameIdx) 
	{
		byte motionIdx = 0;
		
		// Picks the sprite motion: standing uses motion 0 at frame 0, sliding uses motion dir + 1,
		// and rotations start at frame dir. Gutter, fall and unknown actions have no motion, so
		// they keep the current frame and position.
		switch (action) {
			case PINACT_STAND: {				
				motionIdx = SPR_MO_STAND;
				frameIdx = 0;
				break;
			}
			
			case PINACT_SLIDE: {					
				motionIdx = (byte) (dir + 1);
				break;
			}
			
			case PINACT_ROTATE_R: {					
				motionIdx = SPR_MO_ROTATE_R;
				frameIdx = dir;
				break;
			}
			case PINACT_ROTATE_L: {
				motionIdx = SPR_MO_ROTATE_L;
				frameIdx = dir;
				break;
			}
			case PINACT_GUTTER_R: {
				motionIdx = SPR_MO_NONE;
				break;
			}
			case PINACT_GUTTER_L: {
				motionIdx = SPR_MO_NONE;
				break;
			}
			case PINACT_FALL: {
				motionIdx = SPR_MO_NONE;
				break;
			}
			default: {
				motionIdx = SPR_MO_NONE;
			}
		}
		
		_nCurAct = action;
		_nNexAct = PINACT_NONE;
		_nDir = dir;
		_nPow = pow;
		
		// adjustPivot must run before initMotion, because it compares the frame still current with
		// the new one.
		if (motionIdx != SPR_MO_NONE) {
			this.adjustPivot(motionIdx, frameIdx);
			initMotion(motionIdx, frameIdx);
		}
	}

	public void setAlive(boolean alive) 
	{
		_bAlive = alive;
		// A pin that is brought into or out of play is shown or hidden with it.
		setShow(alive);
	}
	
	public void setFrame(int frameIdx) 
	{
		_nFrameIdx = frameIdx;
		_cFrame = _cMotion.getFrameData(frameIdx);
		// Each frame carries an offset that is added to the position, so stepping through a motion
		// moves the pin; the size then comes from the base table.
		_nX += _cFrame._nAX;
		_nY += _cFrame._nAY;
		
		_nW = _basePinSize[_cFrame._nImgIdx][0];
		_nH = _basePinSize[_cFrame._nImgIdx][1];
		
		_nHW = _nW >> 1;
		_nHH = _nH >> 1;
	}
	
	public void setHistory() 
	{
		if (_cFrame != null) {
			// Writes stop once 49 records exist, because count + 1 must stay under 50, so the last
			// slot is never filled; calls made before any frame exists record nothing.
			if (_nHisCount + 1 < MAX_HISTORY) {
				_aHis_nImg[_nHisCount] = _cFrame._nImgIdx;
				_aHis_nX[_nHisCount] = _nX;
				_aHis_nY[_nHisCount] = _nY;
				_nHisCount++;
			}
		}
	}
	
	void setPower(byte power) 
	{
		// Negative power becomes 0.
		_nPow = power < 0 ? 0 :power;
		_nPow = _nPow <= 127 ? _nPow : 0;

	}
	
	public void setShow(boolean show) {
		_bShow = show;
	}
}
