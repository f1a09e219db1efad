/*
 * Holds one pin's state for the pin-action scene: position, direction, power, current and queued
 * action, and the sprite motion frame whose image index picks a base size from _basePinSize. Once
 * per tick, proc decays power, applies any action queued by changeAction and advances frames, and
 * setHistory records the frame's image index and top-left position. draw replays that history by
 * frame index, scaling positions through CONST and placing the pin image by its centre. initialize
 * has to run before proc or draw, because it loads the images and motions from the resource
 * manager and sets the starting frame.
 */
package c2ma.android.bowling365.Ads.wqvga1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GamePin
{
    // 핀의 프로세스 데이타..
    // 프레임 인덱스와 모션 데이타를 필요로 한다.
    public static final byte DIR_N = 0;
    /**
     * Together with DIR_N, these are sixteen compass directions running clockwise from 0 and used
     * as indices into nVector; DIR_NONE is outside that range.
     */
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

    // 핀 그리기 간단하게 이미지를 가지고 있음......
    private Image[] _cImgPins;

    /**
     * The slide motions follow the direction order, so setAction picks one as SPR_MO_SLIDE_N +
     * dir; SPR_MO_NONE means keep the current motion.
     */
    public final static byte SPR_MO_STAND = 0;
    public final static byte SPR_MO_SLIDE_N = 1;
    public final static byte SPR_MO_SLIDE_NNE = 2;
    public final static byte SPR_MO_SLIDE_NE = 3;
    public final static byte SPR_MO_SLIDE_ENE = 4;
    public final static byte SPR_MO_SLIDE_E = 5;
    public final static byte SPR_MO_SLIDE_ESE = 6;
    public final static byte SPR_MO_SLIDE_SE = 7;
    public final static byte SPR_MO_SLIDE_SSE = 8;
    public final static byte SPR_MO_SLIDE_S = 9;
    public final static byte SPR_MO_SLIDE_SSW = 10;
    public final static byte SPR_MO_SLIDE_SW = 11;
    public final static byte SPR_MO_SLIDE_WSW = 12;
    public final static byte SPR_MO_SLIDE_W = 13;
    public final static byte SPR_MO_SLIDE_WNW = 14;
    public final static byte SPR_MO_SLIDE_NW = 15;
    public final static byte SPR_MO_SLIDE_NNW = 16;
    public final static byte SPR_MO_ROTATE_R = 17;
    public final static byte SPR_MO_ROTATE_L = 18;

    public final static byte SPR_MO_NONE = 127;

    /**
     * Action states; PINACT_NONE marks an empty queue in _nNexAct.
     */
    public final static int PINACT_NONE = -1;
    public final static int PINACT_STAND = 0;
    public final static int PINACT_SHAKE = 1;
    public final static int PINACT_SLIDE = 2;
    public final static int PINACT_ROTATE_R = 3;
    public final static int PINACT_ROTATE_L = 4;
    public final static int PINACT_GUTTER_R = 5;
    public final static int PINACT_GUTTER_L = 6;
    public final static int PINACT_FALL = 7;

    /**
     * The history arrays have 50 slots, but setHistory fills at most 49.
     */
    public final static int MAX_HISTORY = 50;

    private SprMotionData _cMotion;
    private SprFrameData _cFrame;
    private SprMotions _cMotions;

    // current action
    public int _nCurAct;
    /**
     * Queued action set by changeAction and applied at the start of the next procAction.
     */
    private int _nNexAct;

    // velocity
    public byte _nPow;
    /**
     * _nPow drops by one per proc; a non-standing pin counts as moving at 2 or more, and
     * checkOutOfLane switches limits at 4. _nNexPow is the queued power.
     */
    public byte _nNexPow;

    // position ( current, next(calculated) ), width, height
    public int _nX;
    /**
     * _nX and _nY are the top-left corner in unscaled scene coordinates; _nW and _nH are the base
     * size of the current frame image.
     */
    public int _nY;
    public int _nW;
    public int _nH;
    /**
     * Half sizes, updated only by setFrame.
     */
    public int _nHW;
    public int _nHH;

    /**
     * GameEngine sorts pins by _nDY to order their drawing.
     */
    public int _nDX;
    public int _nDY;

    // direction & directional value
    public byte _nDir;
    public int _nImgDir;
    public int _nMovDir;
    public int _nTagDir;
    public byte _nNexDir;

    public byte _nNexFrm;

    // collision box ( current, next ), width, height
    public int _nCollision;
    public int _nCollisionX;
    public int _nCollisionY;
    public int _nCollisionW;
    public int _nCollisionH;


    /**
     * Index of the current frame in _cMotion; initFrame stores it one below the frame it loads.
     */
    private int _nFrameIdx;

    private boolean _bAlive;	// 살아 있는 핀인지 아닌지...
    private boolean _bShow;		// draw or not ?

    // position history
    private int _nHisCount;
    /**
     * Parallel arrays of image index and top-left per recorded tick; _nHisCount is how many are
     * filled.
     */
    private int[] _aHis_nImg = new int[MAX_HISTORY];
    private int[] _aHis_nX = new int[MAX_HISTORY];
    private int[] _aHis_nY = new int[MAX_HISTORY];

    /**
     * Per-step (x, y) displacement for each of the 16 directions; negative y is up the screen, so
     * DIR_E moves 4 right and DIR_S moves 5 down.
     */
    int[][] nVector 	= {{0,-2},{2,-2},{3,-2},{3,-1},{4,0},{4,3},{4,4},{3,4},{0,5},{-3,4},{-4,4},{-4,3},{-4,0},{-3,-2},{-3,-3},{-2,-3}};

    /**
     * Eleven rows of two x limits chosen by getDorangX; down the rows, column 0 shrinks from 38 to
     * 21 and column 1 grows from 139 to 156.
     */
    final int[][] _aGutterX = {{38, 139},{36, 140},{35, 142},{33, 144},{32, 146},
            {30, 148},{28, 150},{26, 151},{25, 152},{23, 154},{21, 156}};

    private GlobalManager _GM = GlobalManager.getInstance();



    /**
     * 49 {width, height} base sizes indexed by a frame's image index; stored positions are based
     * on these, not on the loaded image's real size.
     */
    final int[][] _basePinSize =
            {
                    {15, 25}, {15, 30}, {16, 29}, {17, 27}, {18, 24},
                    {17, 22}, {16, 20}, {15, 18}, {15, 18}, {15, 19},
                    {16, 20}, {17, 21}, {18, 24}, {17, 26}, {16, 29},
                    {15, 30}, {15, 30}, {21, 45}, {30, 39}, {37, 30},
                    {39, 20}, {38, 15}, {30, 20}, {21, 25}, {15, 27},

                    {21, 26}, {30, 20}, {37, 16}, {39, 20}, {37, 30},
                    {30, 39}, {20, 46}, {15, 48}, {24, 43}, {37, 35},
                    {46, 23}, {49, 15}, {47, 24}, {38, 36}, {24, 46},
                    {15, 49}, {25, 45}, {38, 36}, {47, 24}, {49, 15},
                    {46, 23}, {37, 34}, {23, 43}, {15, 46}
            };


    /**
     * Sub-QCIF handsets switch to a table of smaller per-step vectors.
     */
    public GamePin()
    {
        // smaller movement vectors on sub-QCIF handsets
        if( CONST.bSubqcifHandset == true )
        {
            setNVectorArray();
        }
    }

    private void initHistory()
    {
        _nHisCount = 0;
    }

    private void setNVectorArray()
    {
        nVector = null;

        nVector 	= new int[][] { {0,-1},{2,-1},{3,-1},{3,-1},{3,0},{3,1},{3,2},{2,2},{0,2},{-2,2},{-3,2},{-3,1},{-3,0},{-3,-1},{-3,-1},{-2,-1} };
    }




    public void adjustPivot(int nTarMotion )
    {
        adjustPivot(nTarMotion, 0);
    }

    /**
     * Shifts the position by the difference between the current and target frames' pivots, so the
     * pivot stays at the same scene point across a motion change. It is skipped while no frame is
     * loaded yet.
     */
    public void adjustPivot(int nTarMotion, int nTarFrame )
    {
        if( _cFrame!=null )
        {
            final SprFrameData cFrame = _cMotions.getMotion( nTarMotion ).getFrameData(nTarFrame);
            _nX += _cFrame._nPX-cFrame._nPX;
            _nY += _cFrame._nPY-cFrame._nPY;
        }
    }

    public void changeAction(int type, int velocity, int animation)
    {
        changeAction(type, velocity, animation, 0);
    }

    /**
     * Only queues the change, with type turned into a direction through CONST.getDir; nothing
     * takes effect until the next procAction.
     */
    public void changeAction(int type, int velocity, int animation, int frame)
    {
        _nNexDir = (byte) CONST.getDir(type);
        _nNexPow = (byte) velocity;
        _nNexAct = animation;
        _nNexFrm = (byte) frame;
    }

    /**
     * Hides the pin once its vertical centre rises above a line: GAME_PINACT_TOT_H above the start
     * line for power under 4, GAME_PINACT_FALL_H above it otherwise.
     */
    public void checkOutOfLane()
    {
        // check pin exceed game lane.
        if( _nPow < 4 )
        {
            if (_nY + (_nH >> 1) < CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_TOT_H)
            {
                setShow(false);

            }
        }
        else
        {
            if (_nY + (_nH >> 1) < CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_FALL_H )
            {
                setShow(false);
            }
        }
    }

    /**
     * Returns true only while index lies inside the recorded history. Past the end, a visible pin
     * still draws its last recorded pose but returns false, and a hidden pin draws nothing.
     */
    boolean draw(Drawer drawer, int index)
    {
        boolean bDrawn = false;

        if(!isAlive())
        {
            return bDrawn;
        }

        // History Index를 쓰기 때문에 유효값을 벗어나면 현재 값을 쓰고, 유효값이면 History 값을 뽑아 쓴다.
        if( index>=0 && index<_nHisCount )
        {
            bDrawn = true;
        }
        else
        {
            bDrawn = false;
            if(isShow())
            {
                index = _nHisCount-1;
            }
            else
            {
                return bDrawn;
            }
        }

        // Recorded top-left plus half the base size gives the pin centre, which is scaled about
        // the canvas centre x and about GAME_PINACT_START_Y; half the real image size is then
        // subtracted to get the top-left to draw at.
        int imgHW = GlobalManager.getInstance().getDrawer().getCanvasHW() + CONST.recalcPinactXVal(_aHis_nX[index] + (_basePinSize[_aHis_nImg[index]][0]>>1) - GlobalManager.getInstance().getDrawer().getCanvasHW());
        int imgHH = CONST.GAME_PINACT_START_Y - CONST.recalcPinactYVal(CONST.GAME_PINACT_START_Y-(_aHis_nY[index] + (_basePinSize[_aHis_nImg[index]][1]>>1)));

        imgHW -= (_cImgPins[_aHis_nImg[index]].getWidth()>>1);
        imgHH -= (_cImgPins[_aHis_nImg[index]].getHeight()>>1);

        drawer.drawImage( _cImgPins[_aHis_nImg[index]], imgHW, imgHH, Graphics.TOP | Graphics.LEFT );

        return bDrawn;
    }

    /**
     * Rotation actions restart at frame 0; every other action keeps its frame.
     */
    public void endMotion()
    {
        switch (_nCurAct)
        {
            case PINACT_ROTATE_R:
            case PINACT_ROTATE_L:
                initFrame( 0 );
                break;
        }
    }

    public int getActionType()
    {
        return _nCurAct;
    }

    public int getBottomY()
    {
        return _nY + _nH;
    }

    public int getCX()
    {
        return _nX + _nHW;
    }

    public int getCY()
    {
        return _nY + _nHH;
    }

    /**
     * 0 when no frame is loaded.
     */
    public int getCollisionRectCount()
    {
        return _cFrame != null ? _cFrame._nCntAttack : 0;
    }

    public int getDir()
    {
        return _nDir;
    }

    // 기울기 값을 이용해서 Y의 증가량에 따른 X의 값을 리턴한다.
    int getDorangX(int motion, int y)
    {
        // Picks a row from how far y lies below GAME_PINACT_START_Y-155, in steps of 11 and capped
        // at row 10; a y above that line uses row 0. For example, y = START_Y-100 is 55 below, row
        // 5, giving 30 for motion 0 and 148 for motion 1. motion must be 0 or 1.
        int low = y - (CONST.GAME_PINACT_START_Y-155) < 0 ? 0 : y - (CONST.GAME_PINACT_START_Y-155);
        low /= 11;
        if(low>10)low=10;
        return _aGutterX[low][motion];
    }

    public SprFrameData getFrameData()
    {
        return _cFrame;
    }

    public int getFrameIdx()
    {
        return _nFrameIdx;
    }

    public int getH()
    {
        return _nH;
    }

    public SprMotionData getMotionData()
    {
        return _cMotion;
    }

    // 두 개의 인자를 비교해서 큰 값을 리턴.
    public int getOver(int a, int b)
    {
        return b>a ? b : a;
    }

    /**
     * nDir must be 0-15 to index nVector.
     */
    public int getVectorX(byte nDir)
    {
        return nVector[nDir][0];
    }

    public int getVectorY(byte nDir)
    {
        return nVector[nDir][1];
    }

    public int getW()
    {
        return _nW;
    }

    public int getX()
    {
        return _nX;
    }

    public int getY()
    {
        return _nY;
    }

    /**
     * Loads the frame data but stores the index one lower, so the next procFrame steps onto
     * nFrameIndex through setFrame and applies that frame's offset and size.
     */
    public void initFrame( int nFrameIndex )
    {
        _cFrame = _cMotion.getFrameData(nFrameIndex);
        _nFrameIdx = nFrameIndex-1;
    }

    public void initMotion( byte nMotionIndex )
    {
        initMotion(nMotionIndex, 0);
    }

    public void initMotion( byte nMotionIndex, int nFrameIndex )
    {
        _cMotion = _cMotions.getMotion( nMotionIndex );
        initFrame( nFrameIndex );
    }

    /**
     * cx and cy are the pin's centre: after the standing frame is set, the top-left is the centre
     * minus half the base size, so a 15x25 base at (120, 200) gives (113, 188). Power, collision
     * and history are cleared too.
     */
    void initialize( int cx, int cy )
    {
        _cImgPins = _GM.getResourceManager()._imgGamePins;
        _cMotions = _GM.getResourceManager()._cPinMotions;

        _nPow = 0;
        _nCollision = 0;

        _nCurAct = PINACT_STAND;
        _nNexAct = PINACT_NONE;

        setAction( DIR_N, _nPow, _nCurAct, (byte)0 );

        _nW = _basePinSize[_cFrame._nImgIdx][0];
        _nH = _basePinSize[_cFrame._nImgIdx][1];

        _nX = cx-(_nW>>1);
        _nY = cy-(_nH>>1);

        initHistory();
    }

    public boolean isAlive()
    {
        return _bAlive;
    }

    public boolean isMoving()
    {
        return !isStand() && _nPow>=2;        // 일단 2 이상이면 움직이는걸로 판단한다.(1단계는 흔들리는 것)
    }

    public boolean isShow()
    {
        return _bShow;
    }

    public boolean isStand()
    {
        return _nCurAct == PINACT_STAND;
    }

    void move( byte nDir )
    {
        _nX += nVector[nDir][0];
        _nY += nVector[nDir][1];
    }

    void move( int x, int y )
    {
        _nX += x;
        _nY += y;
    }

    /**
     * Only sliding, falling and gutter actions move, by one nVector step in the current direction.
     */
    void moveUnitVector()
    {
        // temporary , 현재 상태에 따라 포지션 이동
        if( _nCurAct != PINACT_SLIDE &&
                _nCurAct != PINACT_FALL &&
                _nCurAct != PINACT_GUTTER_L &&
                _nCurAct != PINACT_GUTTER_R )
        {
            return;
        }
        else
        {
            _nX += nVector[_nDir][0];
            _nY += nVector[_nDir][1];
        }
    }

    /**
     * Power decays by one per call, down to 0, before the action runs; for example, power 5 is 4
     * when procAction reads it.
     */
    public void proc()
    {
        if( _nPow > 0 )
        {
            _nPow--;
        }
        procAction();

        checkOutOfLane();
    }

    public void procAction()
    {
        // A queued action is applied first; setAction then empties the queue.
        if(_nNexAct != -1)
        {
            setAction(_nNexDir, _nNexPow, _nNexAct, _nNexFrm);
        }

        switch( _nCurAct )
        {
            case PINACT_STAND:
            case PINACT_SLIDE:
            case PINACT_FALL:
            case PINACT_GUTTER_L:
            case PINACT_GUTTER_R:
                // 이들을 제외하고는 액션을 넣어준다.
                if (!procFrame())
                {
                    endMotion();
                }
                break;

            case PINACT_ROTATE_R:
                // 애니메이션 인덱스를 체크해서 해당 프레임 정보를 읽는다.
                if( _nPow > 0 )
                {
                    // The frame advances by half the power each tick through CONST.getDir; for
                    // example, power 5 advances 2, and at power 0 the frame stays.
                    setFrame( CONST.getDir( _nFrameIdx+(_nPow>>1)) );
                }
                break;

            case PINACT_ROTATE_L:
                // 애니메이션 인덱스를 체크해서 해당 프레임 정보를 읽는다.
                if( _nPow > 0 )
                {
                    setFrame( CONST.getDir( _nFrameIdx+(_nPow>>1)) );
                }
                break;
        }
    }

    /**
     * Steps one frame forward and returns true, or returns false with no change when the next
     * index is past the motion's end.
     */
    public boolean procFrame()
    {
        boolean b = false;
        if( !_cMotion.isEnd( _nFrameIdx + 1 ) )
        {
            setFrame(_nFrameIdx + 1);
            b = true;
        }
        return b;
    }

    /**
     * Maps the action to a sprite motion: standing restarts frame 0, sliding picks the slide
     * motion for dir, and rotations start at frame dir. Gutter, fall and unknown actions keep the
     * current motion and frame. The queued action is cleared either way.
     */
    public void setAction(byte dir, byte pow, int action, byte frame)
    {
        int nTarMot = SPR_MO_STAND;
        switch( action )
        {
            case PINACT_STAND:
                frame = 0;
                break;
            case PINACT_SLIDE:
                nTarMot = SPR_MO_SLIDE_N+dir;
                break;
            case PINACT_ROTATE_R:
                nTarMot = SPR_MO_ROTATE_R;
                frame = dir;
                break;
            case PINACT_ROTATE_L:
                nTarMot = SPR_MO_ROTATE_L;
                frame = dir;
                break;
            case PINACT_GUTTER_R:
            case PINACT_GUTTER_L:
            default:
                nTarMot = SPR_MO_NONE;
                break;
        }

        _nCurAct = action;
        _nNexAct = GamePin.PINACT_NONE;

        _nDir = dir;
        _nPow = pow;

        // change motion if value exist
        if( nTarMot != SPR_MO_NONE )
        {
            // Pivot adjustment must come before initMotion, because it compares the still-loaded
            // current frame with the target one.
            adjustPivot( nTarMot, frame );
            initMotion( (byte)nTarMot, frame );
        }
    }

    /**
     * Alive pins are made visible and dead ones hidden.
     */
    public void setAlive( boolean bAlive )
    {
        _bAlive = bAlive;
        setShow( bAlive );
    }

    // 해당 프레임 이미지를 세팅한다.
    public void setFrame( int nTarFrame )
    {
        // Each frame carries a movement offset (_nAX, _nAY) added to the position, so stepping
        // frames moves the pin; size and half size follow the frame's image index.
        _nFrameIdx = nTarFrame;

        _cFrame = _cMotion.getFrameData( _nFrameIdx );

        _nX += _cFrame._nAX;
        _nY += _cFrame._nAY;

        _nW = _basePinSize[_cFrame._nImgIdx][0];
        _nH = _basePinSize[_cFrame._nImgIdx][1];

        _nHW = _nW>>1;
        _nHH = _nH>>1;
    }

    /**
     * Records the current image index and top-left; skipped with no frame loaded or once 49
     * entries are stored, so later ticks are missing from playback.
     */
    public void setHistory()
    {
        if(_cFrame != null && _nHisCount+1 < MAX_HISTORY)
        {
            _aHis_nImg[_nHisCount] = _cFrame._nImgIdx;
            _aHis_nX[_nHisCount] = _nX;
            _aHis_nY[_nHisCount] = _nY;
            _nHisCount++;
        }
    }

    /**
     * Negative power becomes 0.
     */
    void setPower( byte nPow )
    {
        nPow = nPow<0 ? 0 : nPow;

        _nPow = nPow>GamePin.SPR_MO_NONE ? SPR_MO_STAND : nPow;
    }

    public void setShow( boolean visible )
    {
        _bShow = visible;
    }

}
