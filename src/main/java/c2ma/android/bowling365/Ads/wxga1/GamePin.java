/*
 * Models one pin as a sprite whose position, size and image come from frames in the shared pin
 * motion set, driven by an action state machine. changeAction queues an action that procAction
 * applies on the next proc, and proc also decays the power and hides pins that have left the lane.
 * setHistory records the current image and position as a frame, and draw later replays those
 * frames by index, so the simulation and the drawing run separately. initialize must run before
 * anything else, because it loads the images and motions and sets the first frame.
 */
package c2ma.android.bowling365.Ads.wxga1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GamePin {
	private SprFrameData	_cFrame;
	private SprMotionData	_cMotion;
	private SprMotions	_cMotions;
	private int			_nFrameIdx;
	private Image[]		_cImgPins;
	/**
	 * _nCurAct is the running PINACT value and _nNexAct is the queued one, or PINACT_NONE when
	 * none is queued.
	 */
	public int			_nCurAct;
	private int			_nNexAct;
	public byte			_nNexDir;
	public byte			_nNexPow;
	public byte			_nNexFrm;
	public byte			_nDir;
	public int			_nX;
	public int			_nY;
	public int			_nDX;
	public int			_nDY;
	/**
	 * Power decreases by one every proc call; rotation speed, isMoving and the out-of-lane height
	 * all depend on it.
	 */
	public byte			_nPow;
	public int			_nW;
	public int			_nH;
	public int			_nHW;
	public int			_nHH;
	private int			_nHisCount;
	public int			_nTagDir;
	public int			_nCollisionW;
	public int			_nCollisionH;
	public int			_nCollisionX;
	public int			_nCollisionY;
	public int			_nCollision;
	public int			_nMovDir;
	/**
	 * Recorded image index for each frame, parallel to _aHis_nX and _aHis_nY and filled up to
	 * _nHisCount.
	 */
	private int			_aHis_nImg[] = new int[50];
	public int			_nImgDir;
	
	private int			_aHis_nX[] = new int[50];
	private int			_aHis_nY[] = new int[50];
	
	/* Directions */
	public static final byte DIR_N		= 0x00;
	
	public static final byte DIR_NNE		= 0x01;
	public static final byte DIR_NE		= 0x02;
	public static final byte DIR_ENE		= 0x03;
	public static final byte DIR_E		= 0x04;
	public static final byte DIR_ESE		= 0x05;
	public static final byte DIR_SE		= 0x06;
	public static final byte DIR_SSE		= 0x07;
	
	public static final byte DIR_S			= 0x08;
	public static final byte DIR_SSW		= 0x09;
	public static final byte DIR_SW		= 0x0A;
	public static final byte DIR_WSW		= 0x0B;
	public static final byte DIR_W			= 0x0C;
	public static final byte DIR_WNW		= 0x0D;
	public static final byte DIR_NW		= 0x0E;
	public static final byte DIR_NNW		= 0x0F;
	public static final byte DIR_NONE		= 125;
	/**
	 * Per-direction step (dx, dy) indexed by DIR_ value, used by move and moveUnitVector; small
	 * handsets replace it with shorter steps.
	 */
	int nVector[][] = {{0, -2},{2, -2},{3, -2},{3, -1},{4, 0},{4, 3},{4, 4},{3, 4}, {0, 5},{-3, 4},{-4, 4},{-4, 3},{-4, 0},{-3, -2},{-3, -3}, {-2, -3}};
	
	/* Motions Ids */
	public static final byte SPR_MO_STAND		= 0x00;
	public static final byte SPR_MO_SLIDE_N		= 0x01;
	public static final byte SPR_MO_SLIDE_NNE	= 0x02;
	public static final byte SPR_MO_SLIDE_NE	= 0x03;
	public static final byte SPR_MO_SLIDE_ENE	= 0x04;
	public static final byte SPR_MO_SLIDE_E		= 0x05;
	public static final byte SPR_MO_SLIDE_ESE	= 0x06;
	public static final byte SPR_MO_SLIDE_SE	= 0x07;
	public static final byte SPR_MO_SLIDE_SSE	= 0x08;
	public static final byte SPR_MO_SLIDE_S		= 0x09;
	public static final byte SPR_MO_SLIDE_SSW	= 0x0A;
	public static final byte SPR_MO_SLIDE_SW	= 0x0B;
	public static final byte SPR_MO_SLIDE_WSW	= 0x0C;
	public static final byte SPR_MO_SLIDE_W		= 0x0D;
	public static final byte SPR_MO_SLIDE_WNW	= 0x0E;
	public static final byte SPR_MO_SLIDE_NW	= 0x0F;
	public static final byte SPR_MO_SLIDE_NNW	= 0x10;
	public static final byte SPR_MO_ROTATE_R	= 0x11;
	public static final byte SPR_MO_ROTATE_L	= 0x12;
	// Special Motions
	public static final byte SPR_MO_NONE		= 127;
	public static final int PINACT_NONE			= -1;
	public static final int PINACT_STAND		= 0;
	public static final int PINACT_SHAKE		= 1;
	public static final int PINACT_SLIDE		= 2;
	public static final int PINACT_ROTATE_R		= 3;
	public static final int PINACT_ROTATE_L		= 4;
	public static final int PINACT_GUTTER_R		= 5;
	public static final int PINACT_GUTTER_L		= 6;
	public static final int PINACT_FALL			= 7;
	private boolean				_bAlive;
	private boolean				_bShow;
	
	/**
	 * Size of the history arrays; setHistory stops at MAX_HISTORY − 1 entries.
	 */
	public static final int MAX_HISTORY = 50;

    // Pin sizes per image    =>   w        h
    final int _basePinSize[][]  =
    {

        { 15, 25},
        { 15, 30},
        { 16, 29},
        { 17, 27},
        { 18, 24},
        { 17, 22},
        { 16, 20},
        { 15, 18},
        { 15, 18},
        { 15, 19},
        { 16, 20},
        { 17, 21},
        { 18, 24},
        { 17, 26},
        { 16, 29},
        { 15, 30},
        { 15, 30},
        { 21, 45},
        { 30, 39},
        { 37, 30},
        { 39, 20},
        { 38, 15},
        { 30, 20},
        { 21, 25},
        { 15, 27},
        { 21, 26},
        { 30, 20},
        { 37, 16},
        { 39, 20},
        { 37, 30},
        { 30, 39},
        { 20, 46},
        { 15, 48},
        { 24, 43},
        { 37, 35},
        { 46, 23},
        { 49, 15},
        { 47, 24},
        { 38, 36},
        { 24, 46},
        { 15, 49},
        { 25, 45},
        { 38, 36},
        { 47, 24},
        { 49, 15},
        { 46, 23},
        { 37, 34},
        { 23, 43},
        { 15, 46}



    };

     // Left and right gutter x for each lane row
    final int _aGutterX[][] =
	{
        {38,139},
        {36,140},
        {35,142},
        {33,144},
        {32,146},
        {30,148},
        {28,150},
        {26,151},
        {25,152},
        {23,154},
        {21,156}
	};


	private GlobalManager _GM = GlobalManager.getInstance();
	
	/**
	 * The vector table is chosen once, at construction, from the handset flag.
	 */
	public GamePin() {
        if (CONST.bSubqcifHandset)
            setNVectorArray();
	}

    private void initHistory() {
        _nHisCount = 0;
    }

    private void setNVectorArray() {
        nVector = null;

        nVector = new int[][]{{0, -1}, {2, -1}, {3, -1}, {3, -1}, {3, 0}, {3, 1}, {3, 2}, {2, 2}, {0, 2}, {-2, 2}, {-3, 2}, {-3, 1}, {-3, 0}, {-3, -1}, {-3, -1}, {-2, -1}};
    }
	
	public void adjustPivot(int motionId) {
		adjustPivot( motionId, 0 );
	}
	/**
	 * Keeps the frame pivot at the same screen spot when switching frames: if the old pivot x is 7
	 * and the new one is 5, _nX moves by +2. Nothing happens before the first frame is set.
	 */
	public void adjustPivot(int motionId, int frameIdx) {
		if ( _cFrame != null ) {
			SprFrameData f = _cMotions.getMotion( motionId ).getFrameData( frameIdx );
			_nX += _cFrame._nPX - f._nPX;
			_nY += _cFrame._nPY - f._nPY;
		}
	}
	public void changeAction(int direction, int power, int action) {
		changeAction( direction, power, action, 0 );
	}
	/**
	 * Only queues the change; it takes effect when procAction next runs.
	 */
	public void changeAction(int direction, int power, int action, int frame) {
		_nNexDir = (byte) CONST.getDir( direction );
		_nNexPow = (byte) power;
		_nNexAct = action;
		_nNexFrm = (byte)frame;
	}
	/**
	 * Slow pins (power under 4) are hidden once their vertical centre passes the total lane
	 * height; faster pins use the lower fall height.
	 */
	public void checkOutOfLane() {
        if (_nPow < 4)
        {
                if(_nY + (_nH >> 1) < CONST.GAME_PINACT_START_Y -  CONST.GAME_PINACT_TOT_H)
                {
                    setShow(false);
                }
        }
		else
            if (_nY + (_nH >> 1) < CONST.GAME_PINACT_START_Y -  CONST.GAME_PINACT_FALL_H) {
                //대용핀의 Show를 False로
                setShow(false);
            }


	}

	/**
	 * Draws the recorded frame listIndex and returns true while frames remain. Past the end, a pin
	 * that is still shown is drawn frozen on its last frame and returns false; a hidden or dead
	 * pin draws nothing.
	 */
	boolean draw(Drawer gc, int listIndex) {
		boolean bDraw = false;

		if (isAlive()){
			if( listIndex >= 0 && listIndex < _nHisCount)
				bDraw = true;
			else if( isShow() == true ){
				listIndex = _nHisCount - 1;

				bDraw = false;
			}else
				return bDraw;

            int centerX  = _GM.getDrawer().getCanvasHW();
            int centerY  = CONST.GAME_PINACT_START_Y;

            // The logical centre from the base size table is offset from the canvas centre,
            // rescaled, then the real image is centred on it; the y coordinate is handled the same
            // way, measured from GAME_PINACT_START_Y.
            int x = (centerX) + CONST.recalcPinactXVal(_aHis_nX[listIndex] + (_basePinSize[_aHis_nImg[listIndex]][0] >> 1) - GlobalManager.getInstance().getDrawer().getCanvasHW()) - (_cImgPins[_aHis_nImg[listIndex]].getWidth() >> 1 );
			int y = (centerY) - CONST.recalcPinactYVal(centerY - (_aHis_nY[listIndex] + (_basePinSize[_aHis_nImg[listIndex]][1] >> 1))) - (_cImgPins[_aHis_nImg[listIndex]].getHeight() >> 1 );

			gc.drawImage(_cImgPins[_aHis_nImg[listIndex]], x, y, Graphics.TOP | Graphics.LEFT);
		}

		return bDraw;
	}

    /**
     * Rotating motions restart at frame 0; every other action keeps its last frame.
     */
    public void endMotion()
	{
		switch( _nCurAct)
		{
		case PINACT_ROTATE_R:
		case PINACT_ROTATE_L:
			initFrame( 0 );
			break;
        default:
            break;
		}
	}
	public int getActionType() {
		return _nCurAct;
	}
	public int getBottomY() {
		return _nY+_nH;
	}
	public int getCX() {
		return _nX+_nHW;
	}
	public int getCY() {
		return _nY+_nHH;
	}
	public int getCollisionRectCount() {
		return _cFrame != null ? _cFrame._nCntAttack : 0;
	}
	public int getDir() {
		return _nDir;
	}
	/**
	 * Maps a bottom y to one of 11 rows 11 pixels high, starting 155 above the pin-action start,
	 * and returns that row's gutter x (column 0 or 1). For example, 50 pixels into the band gives
	 * row 4, so {32, 146}; values above the band clamp to row 0 and values below it clamp to row
	 * 10.
	 */
	int getDorangX(int nCh, int nBbottomY)
    {
        nBbottomY-=(CONST.GAME_PINACT_START_Y -  155);
        if(nBbottomY<0)
            nBbottomY = 0;
		int nH = (nBbottomY / 11);
		if(nH > 10)
			nH = 10;

		return _aGutterX[nH][nCh];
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
	public int getOver(int originalWidth, int newWidth) {
		return newWidth > originalWidth ? newWidth : originalWidth;
	}
	public int getVectorX(byte dir) {
		return nVector[dir][0];
	}
	public int getVectorY(byte dir) {
		return nVector[dir][1];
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
	/**
	 * Stores frameIdx − 1 so that the next procFrame lands on frameIdx through setFrame, which
	 * also applies that frame's offset and size.
	 */
	public void initFrame(int frameIdx) {
		_cFrame = _cMotion.getFrameData( frameIdx );
		_nFrameIdx = frameIdx-1;
	}
	public void initMotion(byte motionId) {
		initMotion( motionId, 0 );
	}
	public void initMotion(byte motionId, int frameIdx) {
		_cMotion = _cMotions.getMotion( motionId );
		initFrame( frameIdx );
	}

    /**
     * Loads the shared images and motions, resets power and actions, sets the stand frame, then
     * centres the pin on (centerX, centerY) using that frame's base size and clears the history.
     */
    void initialize(int centerX, int centerY)
	{
		_cImgPins = _GM.getResourceManager()._imgGamePins;
		_cMotions = _GM.getResourceManager()._cPinMotions;
		_nPow = 0;
		_nCollision = 0;
		_nCurAct = PINACT_STAND;
		_nNexAct = PINACT_NONE;
		setAction( (byte)DIR_N, (byte)_nPow, (int)_nCurAct, (byte)0 );

		_nW = _basePinSize[_cFrame._nImgIdx][0];
		_nH = _basePinSize[_cFrame._nImgIdx][1];
		_nX = centerX - (_nW >> 1);
		_nY = centerY - (_nH >> 1);

        initHistory();
	}

    public boolean isAlive() {
		return _bAlive;
	}
	public boolean isMoving() {
		// A pin counts as moving only when it is out of the stand action and still has power 2 or
		// more.
		return !isStand() && _nPow >= 2;
	}
	public boolean isShow() {
		return _bShow;
	}

    public boolean isStand() {
        return _nCurAct == PINACT_STAND;
    }

    void move(byte direction) {
        _nX += nVector[direction][0];
		_nY += nVector[direction][1];
	}
	void move(int x, int y) {
		_nX += x;
		_nY += y;
 	}
	/**
	 * Steps one vector in the current direction, but only for the sliding, falling and gutter
	 * actions.
	 */
	void moveUnitVector() {
		if ( _nCurAct == PINACT_SLIDE || _nCurAct == PINACT_FALL || _nCurAct == PINACT_GUTTER_R ||  _nCurAct == PINACT_GUTTER_L) {
			_nX += nVector[_nDir][0];
			_nY += nVector[_nDir][1];
		}
	}
	/**
	 * Power is reduced before the action runs, so rotation speed uses the new value.
	 */
	public void proc() {
		if ( _nPow > 0 )
			_nPow --;
		procAction();
		checkOutOfLane();
	}
	public void procAction() {
		// A queued action replaces the current one before this frame's processing.
		if ( _nNexAct != PINACT_NONE )
			setAction( _nNexDir, _nNexPow, _nNexAct, _nNexFrm );
		switch ( _nCurAct ) {
			case PINACT_STAND:
            case PINACT_SLIDE:
            case PINACT_GUTTER_R:
            case PINACT_GUTTER_L:
            case PINACT_FALL: {
                // Frame-driven actions advance one frame per call until the motion ends.
                if ( !procFrame() ) {
                    endMotion();
				}
				break;
            }
            case PINACT_ROTATE_R: {
                // Rotation skips frames in proportion to power: power 6 advances 3 frames through
                // CONST.getDir, and rotation stops once power reaches 0.
                if ( _nPow > 0 )
					setFrame( CONST.getDir( _nFrameIdx + (_nPow >> 1) ) );
				break;
            }
            case PINACT_ROTATE_L: {
                if ( _nPow > 0 )
					setFrame( CONST.getDir( _nFrameIdx + (_nPow >> 1) ) );
				break;
            }
            default:
                break;
        }
	}
	public boolean procFrame() {
		if ( _cMotion.isEnd( _nFrameIdx + 1 ) )
			return false;
		setFrame( _nFrameIdx+1 );
		return true;
	}
	/**
	 * Picks the motion and frame for the action. Slide uses motion direction + 1 (DIR_N 0 gives
	 * SPR_MO_SLIDE_N 1), rotation uses the direction as its frame, and gutter, fall and any other
	 * action keep the current motion and frame.
	 */
	public void setAction(byte direction, byte power, int action, byte frame_passed) {
		byte motionId = SPR_MO_STAND;
		byte frameidx = frame_passed;
		
		switch ( action ) {
            case PINACT_STAND:
                frameidx = 0;
                break;

            case PINACT_SLIDE:
                motionId = (byte) (direction + 1 );
                break;

            case PINACT_ROTATE_R:
                motionId = SPR_MO_ROTATE_R;
                frameidx = direction;
                break;

            case PINACT_ROTATE_L:
                motionId = SPR_MO_ROTATE_L;
                frameidx = direction;
                break;

            case PINACT_GUTTER_R:
				motionId = SPR_MO_NONE;
				break;
            case PINACT_GUTTER_L:
				motionId = SPR_MO_NONE;
				break;

            default:
                motionId = SPR_MO_NONE;
			break;
		}
		
		this._nCurAct = action;
		this._nNexAct = PINACT_NONE;
		this._nDir = direction;
		this._nPow = power;
		// adjustPivot must read the old frame before initMotion replaces it.
		if ( motionId != SPR_MO_NONE ) {
			adjustPivot( motionId, frameidx );
			initMotion( motionId, frameidx );
		}
	}
	/**
	 * Reviving a pin also shows it, and killing one also hides it.
	 */
	public void setAlive(boolean alive) {
		_bAlive = alive;
        setShow(alive); //Alive가 True이면 show.
	}
	/**
	 * Each frame's offset is added to the position, so moving through frames moves the pin; width,
	 * height and their halves follow the frame's image index.
	 */
	public void setFrame(int frameIdx) {
		_nFrameIdx = frameIdx;
		_cFrame = _cMotion.getFrameData( frameIdx );
		_nX += _cFrame._nAX;
		_nY += _cFrame._nAY;

        _nW = _basePinSize[_cFrame._nImgIdx][0];
        _nH = _basePinSize[_cFrame._nImgIdx][1];

		_nHW = _nW >> 1;
		_nHH = _nH >> 1;
	}
	public void setHistory() {
		// With the guard at _nHisCount + 1, at most 49 frames are recorded, and further calls are
		// ignored.
		if ( _cFrame == null || _nHisCount + 1 >= MAX_HISTORY )
			return;
		_aHis_nImg[_nHisCount] = _cFrame._nImgIdx;
		_aHis_nX[_nHisCount] = _nX;
		_aHis_nY[_nHisCount] = _nY;
		_nHisCount++;
	}
	void setPower(byte power) {
		// Negative power is clamped to 0.
		_nPow = power < 0 ? 0 : power;
		_nPow = _nPow <= (byte)127 ? _nPow : (byte)0;
	}
	public void setShow(boolean show) {
		_bShow = show;
	}
}
