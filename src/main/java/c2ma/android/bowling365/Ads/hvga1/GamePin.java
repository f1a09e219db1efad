/*
 * Models one bowling pin in the pin-action view: its position, its action, its sprite motion
 * frames and a recorded history of drawn frames. changeAction queues an action and proc() applies
 * it; proc() also decays power and hides pins that leave the lane. setAction picks a sprite motion
 * from the action and direction, and setFrame moves the pin by each frame's offset and resizes it
 * from _basePinSize. setHistory stores the current image and position, and draw() later replays
 * those entries by index.
 */
package c2ma.android.bowling365.Ads.hvga1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GamePin {
	public int               _nX;
	public int               _nY;
	public int               _nW;
	public int               _nH;
	public int               _nHW;
	public int               _nHH;
	public int               _nDX;
	public int               _nDY;
	public int               _nCurAct;
	public int             	 _nImgDir;
	public int               _nMovDir;
	public byte              _nDir;
	public byte              _nNexDir;
	public byte              _nPow;
	public byte              _nNexPow;
	public byte              _nNexFrm;
	public int               _nCollision;
	public int               _nCollisionX;
	public int               _nCollisionY;
	public int               _nCollisionW;
	public int               _nCollisionH;
	public int				 _nTagDir;
	/**
	 * The history holds at most MAX_HISTORY - 1 entries, because setHistory stops once the next
	 * count would reach this size.
	 */
	public static final int	 MAX_HISTORY	= 50;
	private int[]		_aHis_nImg 	= new int[MAX_HISTORY];
	private int[]		_aHis_nX 	= new int[MAX_HISTORY];
	private int[]		_aHis_nY 	= new int[MAX_HISTORY];
	/**
	 * Number of recorded history entries; initialize() resets it.
	 */
	private int			_nHisCount; 

	private boolean          _bShow;
	/**
	 * A dead pin is never drawn; a live pin can still be hidden by setShow when it leaves the
	 * lane.
	 */
	private boolean          _bAlive;
	private int              _nNexAct;
	/**
	 * Index of the current frame in _cMotion; initFrame leaves it one below the frame it loads.
	 */
	private int				 _nFrameIdx;

	private SprFrameData     _cFrame;
	private SprMotions       _cMotions;
	private SprMotionData    _cMotion;
	private Image            _cImgPins[];

	public final static int  PINACT_STAND    = 0;
	public final static int  PINACT_SHAKE    = 1;
	public final static int  PINACT_SLIDE    = 2;
	public final static int  PINACT_ROTATE_R = 3;
	public final static int  PINACT_ROTATE_L = 4;
	public final static int  PINACT_GUTTER_R = 5;
	public final static int  PINACT_GUTTER_L = 6;
	public final static int  PINACT_FALL     = 7;
	
	public final static int  PINACT_NONE      = -1;

	/**
	 * Motion id meaning the current motion and frame are kept; setAction skips the motion change
	 * for it.
	 */
	public final static byte SPR_MO_NONE          = 127;
	/**
	 * Slide motions are SPR_MO_SLIDE_N plus a DIR_ value, so DIR_E (4) gives SPR_MO_SLIDE_E (5).
	 */
	public final static byte SPR_MO_SLIDE_N       = 1;
	public final static byte SPR_MO_SLIDE_NNE     = 2;
	public final static byte SPR_MO_SLIDE_NE      = 3;
	public final static byte SPR_MO_SLIDE_ENE     = 4;
	public final static byte SPR_MO_SLIDE_E       = 5;
	public final static byte SPR_MO_SLIDE_ESE     = 6;
	public final static byte SPR_MO_SLIDE_SE      = 7;
	public final static byte SPR_MO_SLIDE_SSE     = 8;
	public final static byte SPR_MO_SLIDE_S       = 9;
	public final static byte SPR_MO_SLIDE_SSW     = 10;

	public final static byte SPR_MO_SLIDE_SW      = 11;
	public final static byte SPR_MO_SLIDE_WSW     = 12;
	public final static byte SPR_MO_SLIDE_W       = 13;
	public final static byte SPR_MO_SLIDE_WNW     = 14;
	public final static byte SPR_MO_SLIDE_NW      = 15;
	public final static byte SPR_MO_SLIDE_NNW     = 16;
	public final static byte SPR_MO_ROTATE_R      = 17;
	public final static byte SPR_MO_ROTATE_L      = 18;
	public final static byte SPR_MO_STAND         = 0;

	/**
	 * Sixteen compass directions numbered clockwise from north; they index nVector and set the
	 * start frame of rotate motions.
	 */
	public final static byte DIR_N   = 0;
	public final static byte DIR_E   = 4;
	public final static byte DIR_NNE = 1;
	public final static byte DIR_ESE = 5;
	public final static byte DIR_NE  = 2;
	public final static byte DIR_SE  = 6;
	public final static byte DIR_ENE = 3;
	public final static byte DIR_SSE = 7;
	public final static byte DIR_S   = 8;
	public final static byte DIR_WSW = 11;
	public final static byte DIR_SW  = 10;
	public final static byte DIR_WNW = 13;
	public final static byte DIR_SSW = 9;
	public final static byte DIR_NW  = 14;
	public final static byte DIR_W   = 12;
	public final static byte DIR_NNW = 15;
	public final static byte DIR_NONE = 125;  

	private GlobalManager gameManager = GlobalManager.getInstance();


	public GamePin() {
	 
		// Handsets flagged by bSubqcifHandset use the shorter step vectors.
		if( CONST.bSubqcifHandset ){
			setNVectorArray();
		} 
	}

	private void initHistory() {

		_nHisCount = 0; 
	}
	private void setNVectorArray(){
		nVector	=	null; 
		nVector = new int[][]{
				{ 0, -1},
				{ 2, -1},
				{ 3, -1},
				{ 3, -1},
				{ 3,  0},
				{ 3,  1},
				{ 3,  2},
				{ 2,  2},
				{ 0,  2},
				{-2,  2},
				{-3,  2},
				{-3,  1},
				{-3,  0},
				{-3, -1},
				{-3, -1},
				{-2, -1}
		};
	
	}

	/**
	 * Per-step movement for each DIR_ value, where negative y is up the lane; for example, DIR_N
	 * moves 2 up and DIR_E moves 4 right.
	 */
	int[][]	nVector = {
			{ 0, -2},
			{ 2, -2},
			{ 3, -2},
			{ 3, -1},
			{ 4,  0},
			{ 4,  3},
			{ 4,  4},
			{ 3,  4},
			{ 0,  5},
			{-3,  4},
			{-4,  4},
			{-4,  3},
			{-4,  0},
			{-3, -2},
			{-3, -3},
			{-2, -3}
	};

	public void adjustPivot(int nMoIdx) {
		adjustPivot(nMoIdx, 0);
	}

	/**
	 * Shifts the pin by the difference between the current frame's pivot and the target frame's
	 * pivot, so the pivot stays at the same screen point when the motion changes. It is skipped
	 * before any frame is loaded.
	 */
	public void adjustPivot(int nMoIdx, int nFmIdx) {
		if (_cFrame != null) {
			SprFrameData cFm = _cMotions.getMotion(nMoIdx).getFrameData(nFmIdx);
			_nX += _cFrame._nPX - cFm._nPX;
			_nY += _cFrame._nPY - cFm._nPY;
		}
	}

	public void changeAction(int nDir, int nPow, int nAct) {
		changeAction(nDir, nPow, nAct, 0);
	}

	/**
	 * Only queues the action, which takes effect on the next procAction(); the direction passes
	 * through CONST.getDir first.
	 */
	public void changeAction(int nDir, int nPow, int nAct, int nNexFrm) {
		_nNexDir = (byte) CONST.getDir(nDir);
		_nNexPow = (byte) nPow;
		_nNexAct = nAct;
		_nNexFrm = (byte) nNexFrm;
	}

	/**
	 * Hides the pin once the middle of its height passes above the lane. Pins with power below 4
	 * are checked against GAME_PINACT_TOT_H, and pins with power 4 or more against
	 * GAME_PINACT_FALL_H.
	 */
	public void checkOutOfLane() {
		/** 모든핀은 핀액션의 총 높이에서 탈락한다.   */
		if( _nPow < 4 ){ 
			if (_nY + (_nH >> 1) < CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_TOT_H)
			{
				setShow(false);
			}
		}
		else{ 
			
			if (_nY + (_nH >> 1) < CONST.GAME_PINACT_START_Y
					- CONST.GAME_PINACT_FALL_H)
			{
				setShow(false);
			}
		}
	}

	/**
	 * Returns true while nFakeIdx is inside the recorded history, and draws that entry. Past the
	 * end, a shown pin is drawn at its last entry and false is returned, while a hidden pin draws
	 * nothing. The centre of the entry's box from _basePinSize is scaled by recalcPinactXVal
	 * around the canvas centre and by recalcPinactYVal from GAME_PINACT_START_Y, and the image is
	 * then centred on it.
	 */
	boolean draw(Drawer g, int nFakeIdx) {

		boolean bResult = false;
		if (isAlive()) { 
			if (nFakeIdx >= 0 && nFakeIdx < _nHisCount) {
				bResult = true;
			}
			else {
				if (isShow() == false){
					return bResult;
				}
				nFakeIdx = _nHisCount - 1;
				bResult = false;
			}

			int x = gameManager.getDrawer().getCanvasHW()
					+ CONST.recalcPinactXVal(
							_aHis_nX[nFakeIdx] + (_basePinSize[_aHis_nImg[nFakeIdx]][0] >> 1) - gameManager.getDrawer().getCanvasHW()
					)
					- (_cImgPins[_aHis_nImg[nFakeIdx]].getWidth() >> 1);

			int y = CONST.GAME_PINACT_START_Y
					- CONST.recalcPinactYVal(CONST.GAME_PINACT_START_Y
							- (_aHis_nY[nFakeIdx] + (_basePinSize[_aHis_nImg[nFakeIdx]][1] >> 1)))
					- (_cImgPins[_aHis_nImg[nFakeIdx]].getHeight() >> 1);

			g.drawImage(_cImgPins[_aHis_nImg[nFakeIdx]], x, y, Graphics.TOP | Graphics.LEFT);
			  
		}

		return bResult;
	}

	public void endMotion() {
		switch (_nCurAct) {
		case PINACT_ROTATE_R:
		case PINACT_ROTATE_L:
			initFrame(0);
			break;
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

	public int getCollisionRectCount() {
		return _cFrame != null ? _cFrame._nCntAttack : 0;
	}

	public int getDir() {
		return _nDir;
	}
	/**
	 * Width and height of the pin box for each pin image index; setFrame and draw() take sizes
	 * from here, not from the images.
	 */
	final int[][]	_basePinSize	=
	{
		{15,25}, {15,30}, {16,29}, {17,27}, {18,24}, {17,22}, {16,20}, {15,18},
		{15,18}, {15,19}, {16,20}, {17,21}, {18,24}, {17,26}, {16,29}, {15,30},
		{15,30}, {21,45}, {30,39}, {37,30}, {39,20}, {38,15}, {30,20}, {21,25},
		{15,27}, {21,26}, {30,20}, {37,16}, {39,20}, {37,30}, {30,39}, {20,46},
		{15,48}, {24,43}, {37,35}, {46,23}, {49,15}, {47,24}, {38,36}, {24,46},
		{15,49}, {25,45}, {38,36}, {47,24}, {49,15}, {46,23}, {37,34}, {23,43},
		{15,46}
	};
	/**
	 * Left and right gutter x for each of eleven 11-pixel bands of y, read by getDorangX.
	 */
	final int[][]	_aGutterX = {
			{38,139},	{36,140},	{35,142},
			{33,144},	{32,146},	{30,148},	{28,150},
			{26,151},	{25,152},	{23,154},
			{21,156}
	};
	/**
	 * pinIdx picks the column, 0 or 1. y is made relative to GAME_PINACT_START_Y - 155, clamped at
	 * 0, divided into bands of 11 and capped at band 10; for example, 30 past that line gives band
	 * 2, which returns 35 or 142.
	 */
	int getDorangX( int pinIdx, int y)
	{
		y			-= CONST.GAME_PINACT_START_Y - 155;
		if( y < 0 ) y= 0;
		int off	=	y / 11;
		if( off>10) off = 10;
		return _aGutterX[off][pinIdx];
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

	public int getOver(int n1, int n2) {
		return n2 > n1 ? n2 : n1;
	}

	public int getVectorX(byte nDir) {
		return nVector[nDir][0]; 
	}

	public int getVectorY(byte nDir) {
		return nVector[nDir][1];  
	}

	public int getW() {
		return _nW;
	}

	public int getX() {
		return  _nX;
	}

	public int getY() {
		return _nY;
	}

	/**
	 * Loads the frame but sets the index one lower, so the next procFrame() calls setFrame on this
	 * same frame and applies its offset and size.
	 */
	public void initFrame(int nFmIdx) {
		_cFrame = _cMotion.getFrameData(nFmIdx);
		_nFrameIdx = nFmIdx-1;
	}

	public void initMotion(byte nMoID) {
		initMotion(nMoID, 0);
	}

	public void initMotion(byte nMoID, int nFmIdx) {
		_cMotion = _cMotions.getMotion(nMoID);
		initFrame(nFmIdx);
	}

	/**
	 * Sets the pin upright at frame 0 of the stand motion, then centres its box on (nX, nY). The
	 * position is set after setAction, so any pivot shift from an earlier motion is overwritten;
	 * the history is cleared.
	 */
	void initialize(int nX, int nY) {
		_cImgPins = gameManager.getResourceManager()._imgGamePins;
		_cMotions = gameManager.getResourceManager()._cPinMotions;
		_nPow = 0;
		_nCollision = (0);
		_nCurAct = PINACT_STAND;
		_nNexAct = PINACT_NONE;
		setAction(DIR_N, _nPow, _nCurAct, (byte) 0);
		_nW = _basePinSize[_cFrame._nImgIdx][0];
		_nH = _basePinSize[_cFrame._nImgIdx][1];
		_nX = nX - (_nW >> 1);
		_nY = nY - (_nH >> 1);

		initHistory();

	}

	public boolean isAlive() {
		return _bAlive;
	}

	/**
	 * A pin counts as moving only when it is out of STAND and still has power 2 or more.
	 */
	public boolean isMoving() {
		return (isStand() == false && _nPow >= 2);
	}

	public boolean isShow() { 
		return _bShow;
	}

	public boolean isStand() { 
		return (_nCurAct == PINACT_STAND);
	}

	void move( byte nDir) {
		_nX += nVector[nDir][0];
		_nY += nVector[nDir][1];
	}
	void move( int dX, int dY) {
		_nX += dX;
		_nY += dY;
	}

	/**
	 * Only sliding, falling and gutter actions travel along the direction vector; standing and
	 * rotating pins stay in place.
	 */
	void moveUnitVector() {
		if (_nCurAct == PINACT_SLIDE || _nCurAct == PINACT_FALL || _nCurAct == PINACT_GUTTER_R || _nCurAct == PINACT_GUTTER_L) {
			_nX += nVector[_nDir][0];
			_nY += nVector[_nDir][1];
		}
	}

	/**
	 * Power drops by one before the action runs, so rotation speed and the out-of-lane rule both
	 * see the reduced value.
	 */
	public void proc() {
		if (_nPow > 0)
			_nPow--;
		procAction();
		checkOutOfLane();
	}
 
	

	/**
	 * A queued action replaces the current one first. STAND, SLIDE, FALL and gutter actions play
	 * their motion to the last frame and then stay there. Rotate actions advance by half the power
	 * each call, through CONST.getDir; for example, power 6 advances 3 frames.
	 */
	public void procAction() {
		if (_nNexAct != PINACT_NONE) {
			setAction(_nNexDir, _nNexPow, _nNexAct, _nNexFrm);
		}
		switch (_nCurAct) {
		case PINACT_STAND:
				if (procFrame() == false)
					endMotion();

			break;
		case PINACT_ROTATE_R:
			if (_nPow > 0) {
				setFrame(CONST.getDir(_nFrameIdx + (_nPow >> 1)));
			} 
			// nPow값의 절반 프레임 만큼 이동.
			break;
		case PINACT_ROTATE_L:
			if (_nPow > 0) {
				setFrame(CONST.getDir(_nFrameIdx + (_nPow >> 1)));
			}
			break;
		case PINACT_SLIDE:  
		case PINACT_FALL: 
		case PINACT_GUTTER_L:
		case PINACT_GUTTER_R:
			if (procFrame() == false) {
				endMotion();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Advances one frame unless the motion's isEnd reports the next index as past the end, and
	 * returns whether it advanced.
	 */
	public boolean procFrame() {
		boolean bFrm = false;
		if (!_cMotion.isEnd(_nFrameIdx + 1)) {
			setFrame(_nFrameIdx + 1);
			bFrm = true;
		}
		return bFrm;
	}

	/**
	 * Maps the action to a motion. Slide uses the direction's slide motion from frame nFrmIdx,
	 * rotates use the direction as the start frame, and stand always restarts at frame 0; fall,
	 * gutter and unknown actions keep the current motion. The pivot is adjusted before the new
	 * motion loads, because adjustPivot compares against the old frame.
	 */
	public void setAction(byte nDir, byte nPow, int nAct, byte nFrmIdx) {
		byte nMoID = SPR_MO_STAND;
		switch (nAct) {
		case PINACT_STAND: 
			nFrmIdx = 0;
			break;
		case PINACT_SLIDE:
			nMoID = (byte) (SPR_MO_SLIDE_N + nDir);
			break;
		case PINACT_ROTATE_L:
			nMoID = SPR_MO_ROTATE_L;
			nFrmIdx = nDir;
			break;
		case PINACT_ROTATE_R:
			nMoID = SPR_MO_ROTATE_R;
			nFrmIdx = nDir;
			break;
		case PINACT_FALL: 
			nMoID = SPR_MO_NONE;
			break;
		case PINACT_GUTTER_L: 
			nMoID = SPR_MO_NONE;
			break;
		case PINACT_GUTTER_R: 
			nMoID = SPR_MO_NONE;
			break;
		default:
			nMoID = SPR_MO_NONE;
			break;
		}
		 
		 
		_nCurAct = nAct;
		_nNexAct = PINACT_NONE;
		_nDir = nDir;
		_nPow = nPow;
		 
		if (nMoID != SPR_MO_NONE) {
			adjustPivot(nMoID, nFrmIdx);
			initMotion(nMoID, nFrmIdx);
		}
	}

	/**
	 * Reviving a pin also shows it, and killing it hides it.
	 */
	public void setAlive(boolean bAlive) {
		 
		_bAlive = bAlive;
		 
		setShow(bAlive);
	}

	/**
	 * The frame offsets _nAX and _nAY are added to the position, so stepping through frames
	 * accumulates movement; the box size comes from _basePinSize via the frame's image index.
	 */
	public void setFrame(int nFmIdx) {
		_nFrameIdx =  nFmIdx;
	 
		_cFrame = _cMotion.getFrameData(nFmIdx);
		_nX += _cFrame._nAX;
		_nY += _cFrame._nAY;
		_nW = _basePinSize[_cFrame._nImgIdx][0];
		_nH = _basePinSize[_cFrame._nImgIdx][1];
		_nHW = _nW >> 1;
		_nHH = _nH >> 1;
	}
	
	public void setHistory()
	{
		// Nothing is recorded before a frame exists or once the buffer is full.
		if( _cFrame == null || _nHisCount+1 >= MAX_HISTORY ) return;
		
		_aHis_nImg[_nHisCount]	=	_cFrame._nImgIdx; 
		_aHis_nX[_nHisCount]	=	_nX; 
		_aHis_nY[_nHisCount]	=	_nY;  
		_nHisCount++;
	}
	
 
	void setPower(byte nPower) {
	 
		_nPow = nPower < 0 ? 0 : nPower;
		_nPow = nPower <= 127 ? nPower : 0;
	}

	public void setShow(boolean bShow) {
		 
		_bShow = bShow;
	}
}
