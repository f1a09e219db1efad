/*
 * Models one pin: it simulates the pin's motion first and replays it afterwards. Each proc applies
 * any action queued by changeAction, then steps the sprite frame or the rotation while power
 * decays, moving the pin by frame offsets and direction vectors. setHistory records the image
 * index and position, and draw later replays those records by frame number, scaled into screen
 * space. Pin sizes come from a base-size table indexed by image, and a pin that leaves the lane is
 * hidden while its replay continues.
 */
package c2ma.android.bowling365.Ads.qvga1;

import javax.microedition.lcdui.Image;

// 게임화면에 pin을 1개 컨트롤한다.
class GamePin
{
    /**
     * At most MAX_HISTORY − 1 frames are ever recorded; see setHistory.
     */
    public static final int MAX_HISTORY     = 50;
    
    /**
     * Sixteen directions clockwise from north. They index nVector, and adding one gives the
     * matching slide motion.
     */
    public static final byte DIR_NONE       = 125;
    public static final byte DIR_N          = 0;
    public static final byte DIR_NNE        = 1;
    public static final byte DIR_NE         = 2;
    public static final byte DIR_ENE        = 3;
    public static final byte DIR_E          = 4;
    public static final byte DIR_ESE        = 5;
    public static final byte DIR_SE         = 6;
    public static final byte DIR_SSE        = 7;
    public static final byte DIR_S          = 8;
    public static final byte DIR_SSW        = 9;
    public static final byte DIR_SW         = 10;
    public static final byte DIR_WSW        = 11;
    public static final byte DIR_W          = 12;
    public static final byte DIR_WNW        = 13;
    public static final byte DIR_NW         = 14;
    public static final byte DIR_NNW        = 15;
    
    /**
     * Motion ids for SprMotions.getMotion; SPR_MO_NONE means the current motion is kept.
     */
    public static final byte SPR_MO_STAND   = 0;
    public static final byte SPR_MO_SLIDE_N     = 1;
    public static final byte SPR_MO_SLIDE_NNE   = 2;
    public static final byte SPR_MO_SLIDE_NE    = 3;
    public static final byte SPR_MO_SLIDE_ENE   = 4;
    public static final byte SPR_MO_SLIDE_E     = 5;
    public static final byte SPR_MO_SLIDE_ESE   = 6;
    public static final byte SPR_MO_SLIDE_SE    = 7;
    public static final byte SPR_MO_SLIDE_SSE   = 8;
    public static final byte SPR_MO_SLIDE_S     = 9;
    public static final byte SPR_MO_SLIDE_SSW   = 10;
    public static final byte SPR_MO_SLIDE_SW    = 11;
    public static final byte SPR_MO_SLIDE_WSW   = 12;
    public static final byte SPR_MO_SLIDE_W     = 13;
    public static final byte SPR_MO_SLIDE_WNW   = 14;
    public static final byte SPR_MO_SLIDE_NW    = 15;
    public static final byte SPR_MO_SLIDE_NNW   = 16;
    public static final byte SPR_MO_ROTATE_R    = 17;
    public static final byte SPR_MO_ROTATE_L    = 18;
    public static final byte SPR_MO_NONE        = 127;

    /**
     * Only STAND counts as standing. SLIDE, FALL and both gutter actions travel by direction
     * vector.
     */
    public static final int PINACT_NONE     = -1;
    public static final int PINACT_STAND    = 0;
    public static final int PINACT_SHAKE    = 1;
    public static final int PINACT_SLIDE    = 2;
    public static final int PINACT_ROTATE_R = 3;
    public static final int PINACT_ROTATE_L = 4;
    public static final int PINACT_GUTTER_R = 5;
    public static final int PINACT_GUTTER_L = 6;
    public static final int PINACT_FALL     = 7;
    
    private GlobalManager _GM              = GlobalManager.getInstance();
    
    /**
     * _bAlive marks a pin present at the start of the throw; _bShow is cleared when the pin leaves
     * the lane.
     */
    private boolean   _bShow;
    private boolean   _bAlive;
    
    private Image[]   _cImgPins;
    private SprMotions _cMotions;
    private SprMotionData  _cMotion;
    private SprFrameData   _cFrame;
    
    private int       _nFrameIdx;
    
    public  byte      _nDir;
    public  int       _nImgDir;
    public  int       _nX, _nY, _nW, _nH, _nCollision;
    
    public  int       _nMovDir;
    public  int       _nTagDir;
    public  int       _nCurAct;
    /**
     * A value of -1 means nothing is queued; the _nNex fields hold the direction, power and frame
     * that go with the queued action.
     */
    private int       _nNexAct;
    public  byte      _nPow;
    public  byte      _nNexFrm, _nNexDir, _nNexPow;
    
    public  int       _nHW, _nHH;
    /**
     * GameEngine sorts on _nDY to choose the drawing order.
     */
    public  int       _nDX, _nDY;
    public  int       _nCollisionW, _nCollisionH;
    public  int       _nCollisionX, _nCollisionY;
    
    /**
     * Parallel arrays holding one entry per recorded step.
     */
    private int[]     _aHis_nImg = new int[MAX_HISTORY];
    private int[]     _aHis_nX = new int[MAX_HISTORY];
    private int[]     _aHis_nY = new int[MAX_HISTORY];
    
    private int       _nHisCount;
                            
        //                N     NNE     NE      ENE     E        ESE    SE        SSE    S     SSW        SW     WSW     W      WNW      NW    NNW
      int nVector[][] = { {0,-2}, {2,-2}, {3,-2}, {3,-1}, {4,0}, {4,3}, {4,4}, {3,4}, {0,5}, {-3,4}, {-4,4}, {-4,3}, {-4,0}, {-3,-2}, {-3,-3},{-2,-3}};
    /**
     * Lane edge x pairs {left, right} for eleven 11-pixel bands in order of increasing y; the lane
     * widens as y grows.
     */
    final int _aGutterX[][] = { {38,139},{36,140},{35,142},{33,144},{32,146},{30,148},{28,150},{26,151},{25,152},{23,154},{21,156} };
    /**
     * Width and height for each sprite image index. The pin's size is taken from here rather than
     * from the image.
     */
    final int _basePinSize[][] = { {15,25},{15,30},{16,29},{17,27},{18,24},{17,22},{16,20},{15,18},{15,18},{15,19},{16,20},{17,21},{18,24},{17,26},{16,29},{15,30}
                                   ,{15,30},{21,45},{30,39},{37,30},{39,20},{38,15},{30,20},{21,25},{15,27},{21,26},{30,20},{37,16},{39,20},{37,30},{30,39},{20,46}
                                   ,{15,48},{24,43},{37,35},{46,23},{49,15},{47,24},{38,36},{24,46},{15,49},{25,45},{38,36},{47,24},{49,15},{46,23},{37,34},{23,43},{15,46} };

    /**
     * On SubQCIF handsets this replaces the default vectors already built by the field
     * initializer.
     */
    public GamePin()
    {
            if(CONST.bSubqcifHandset) setNVectorArray();
    } // end constructor

    private void initHistory()
    {
        _nHisCount = 0;
    }
    
    private void setNVectorArray()
    {
            nVector = null;
            nVector = new int[][]{ {0,-1}, {2,-1}, {3,-1}, {3,-1}, {3,0}, {3,1}, {3,2}, {2,2}, {0,2}, {-2,2}, {-3,2}, {-3,1}, {-3,0}, {-3,-1},  {-3,-1},{-2,-1}};
    }
    
    public void adjustPivot( int nAct )
    {
        adjustPivot( nAct, 0 );
    }
    
    /**
     * Keeps the pin visually still across a sprite change by moving it so the new frame's pivot
     * lands on the old one. For example, an old pivot x of 8 and a new pivot x of 5 move _nX right
     * by 3. Nothing happens until a frame exists.
     */
    public void adjustPivot( int nAct, int nFrm )
    {
        if( _cFrame!=null ) 
        {
            SprMotionData  cMot = _cMotions.getMotion( nAct );
            SprFrameData   cFrm = cMot.getFrameData( nFrm );
            _nX += _cFrame._nPX - cFrm._nPX;
            _nY += _cFrame._nPY - cFrm._nPY;
        }
    }
    
    public void changeAction( int nDir, int nPow, int nAct )
    {
        changeAction( nDir, nPow, nAct, 0 );
    }
    
    /**
     * Only queues the change; procAction applies it at the start of the next tick.
     */
    public void changeAction( int nDir, int nPow, int nAct, int nFrm )
    {
        _nNexDir = (byte)CONST.getDir(nDir);
        _nNexPow = (byte)nPow;
        _nNexAct = nAct;
        _nNexFrm = (byte)nFrm;
    } // end method changeAction()
    
    /**
     * The limit is measured up from GAME_PINACT_START_Y to the pin's vertical centre:
     * GAME_PINACT_TOT_H for power under 4, and GAME_PINACT_FALL_H otherwise.
     */
    public void checkOutOfLane()
    {
        if( _nPow < 4 ) {
            if( _nY + (_nH>>1) < (CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_TOT_H) ) setShow(false);
        }else {
            
            if( _nY + (_nH>>1) < (CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_FALL_H) ) setShow(false);
        }
    } // end mehtod checkOutOfLane()

    /**
     * Returns true while frame nIdx exists. Past the end, a shown pin redraws its last record but
     * returns false, and a hidden pin draws nothing.
     */
    boolean draw( Drawer cDrawer, int nIdx )
    {
        if( !isAlive() ) return false;
        
        boolean bReval = false;
        if( nIdx >= 0 && nIdx < _nHisCount                 ) bReval = true;
        else {
            if( !isShow() ) return bReval;
            nIdx = _nHisCount-1;
        }
        /*-- SHOW PIN --*/
        int nImgX = 0;
        int nImgY = 0;
        
        int nScreenHalfW = _GM.getDrawer().getCanvasHW();
        // Takes the centre of the recorded base-size box, scales its offset from the canvas centre
        // and from GAME_PINACT_START_Y, then subtracts half the real image size so the image is
        // centred on that point.
        nImgX = nScreenHalfW + CONST.recalcPinactXVal((_basePinSize[_aHis_nImg[nIdx]][0]>>1)+_aHis_nX[nIdx]-_GM.getDrawer().getCanvasHW()) - (_cImgPins[_aHis_nImg[nIdx]].getWidth()>>1);
        nImgY = CONST.GAME_PINACT_START_Y - CONST.recalcPinactYVal(CONST.GAME_PINACT_START_Y-((_basePinSize[_aHis_nImg[nIdx]][1]>>1)+_aHis_nY[nIdx])) - (_cImgPins[_aHis_nImg[nIdx]].getHeight()>>1);
        // Anchor 20 is Graphics.TOP|Graphics.LEFT.
        cDrawer.drawImage( _cImgPins[_aHis_nImg[nIdx]], nImgX, nImgY, 20 );        
    
        return bReval;
    } // end method draw

    /**
     * A finished rotation restarts from frame 0; other actions keep their last frame.
     */
    public void endMotion()
    {
        switch( _nCurAct )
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
    
    public int getCollisionRectCount()
    {
        return (_cFrame!=null)?_cFrame._nCntAttack:0;
    }
    
    public int getDir()
    {
        return _nDir;
    }
    
    /**
     * Column nA0 selects 0 for the left edge and 1 for the right. The band is (nA1 − (START_Y −
     * 155)) / 11, clamped to 0..10. For example, nA1 = START_Y − 100 gives 55 / 11 = 5, which
     * selects {30,148}.
     */
    int getDorangX( int nA0, int nA1 )
    {
        int nIdx;
        nIdx = (nA1 - (CONST.GAME_PINACT_START_Y-155));
        if( nIdx < 0 ) nIdx = 0;
        nIdx/= 11;
        if( nIdx > 10 ) nIdx = 10;
        return _aGutterX[nIdx][nA0];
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
    
    public int  getOver( int n1, int n2 )
    {
        return (n2<=n1)?n1:n2;
    }
    
    //////////////////////////////////////////////////
    //////////////////////////////////////////////////
    
    public int getVectorX( byte nDir )
    {
        return nVector[nDir][0];
    }
    
    //////////////////////////////////////////////////
    //////////////////////////////////////////////////
    
    public int getVectorY( byte nDir )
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
     * Stores nFrm − 1 so that the next procFrame steps onto nFrm through setFrame, which applies
     * that frame's offsets and size.
     */
    public void initFrame( int nFrm )
    {
        _cFrame = _cMotion.getFrameData( nFrm );
        _nFrameIdx = nFrm - 1;
    } // end method initFrame()
    
    public void initMotion( byte nAct )
    {
        initMotion( nAct, 0 );
    }
    
    public void initMotion( byte nAct, int nFrm )
    {
        _cMotion = _cMotions.getMotion(nAct);
        initFrame( nFrm );
    } // end method initMotion()
    
    /**
     * Resets the pin for a throw centred on (x, y): standing, direction 0, power 0, nothing queued
     * and an empty history. The top-left corner comes from the stand frame's base size.
     */
    void initialize( int x, int y )
    {
        _cImgPins  = _GM.getResourceManager()._imgGamePins;            
        _cMotions  = _GM.getResourceManager()._cPinMotions;
        _nPow      = 0;

        _nCollision= 0;
        _nCurAct   = PINACT_STAND;
        _nNexAct   = -1;
        
        setAction( (byte)0, (byte)_nPow, _nCurAct, (byte)0 ); // initial direction is 0
        _nW = _basePinSize[_cFrame._nImgIdx][0];
        _nH = _basePinSize[_cFrame._nImgIdx][1];
        _nX = x - (_nW>>1);
        _nY = y - (_nH>>1);
        
        initHistory();
    } // end method initialize()
    
    public boolean isAlive()
    {
        return _bAlive;
    }
    
    public boolean isMoving()
    {
        return !isStand() && _nPow>=2;
    }
    
    //////////////////////////////////////////////////////
    //////////////////////////////////////////////////////
    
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
    
    void move( int nUnitX, int nUnitY )
    {
        _nX += nUnitX;
        _nY += nUnitY;
    }
    
    /**
     * Standing and rotating pins are not moved here.
     */
    void moveUnitVector()
    {
        if( _nCurAct==PINACT_SLIDE 
            || _nCurAct==PINACT_FALL
            || _nCurAct==PINACT_GUTTER_R
            || _nCurAct==PINACT_GUTTER_L )
        {
            _nX += nVector[_nDir][0];
            _nY += nVector[_nDir][1];
        }
    }

    //////////////////////////////////////////////////////
    //////////////////////////////////////////////////////

    public void proc()
    {
        // Power drops by one per tick before the action runs.
        if( _nPow > 0 ) _nPow--;
        procAction();
        checkOutOfLane();
    }
    
    public void procAction()
    {
        // A queued action replaces the current one before this tick's frame work.
        if( _nNexAct != -1 ) setAction( _nNexDir, _nNexPow, _nNexAct, _nNexFrm );
        switch( _nCurAct )
        {
        case PINACT_STAND   :
        case PINACT_SLIDE   :
        case PINACT_GUTTER_R:
        case PINACT_GUTTER_L:
        case PINACT_FALL    :
            
            // Frame-driven actions step one frame per tick until the motion ends.
            if( !procFrame() ) endMotion();
            break;
            
        case PINACT_ROTATE_R:
            
            // Advances by half the remaining power, so the spin slows as power decays. For
            // example, power 6 at frame 3 gives getDir(6).
            if( _nPow > 0 ) setFrame( CONST.getDir( _nFrameIdx + (_nPow>>1) ) ); // frame per 2
            break;
            
        case PINACT_ROTATE_L:
            
            if( _nPow > 0 ) setFrame( CONST.getDir( _nFrameIdx + (_nPow>>1) )  ); // frame per 2
            break;
            
        }
    } // end method procAction()
    
    public boolean procFrame()
    {
        boolean bReval = false;
        // Returns false at the motion's end so that procAction calls endMotion.
        if( !_cMotion.isEnd( _nFrameIdx + 1 ) ) {
            setFrame( _nFrameIdx + 1 );
            bReval = true;
        }
        
        return bReval;
    }
    
    //////////////////////////////////////////////////////
    //////////////////////////////////////////////////////
    
    public void setAction( byte nDir, byte nPow, int nAct, byte nFrm )
    {
        // A slide uses the motion for its direction (DIR_E 4 gives SPR_MO_SLIDE_E 5). A rotation
        // starts at the frame equal to its direction, and a stand uses frame 0. Gutter, fall and
        // any other action keep the current sprite.
        byte nFrame = nFrm;
        byte nMotion= SPR_MO_STAND;
        switch( nAct )
        {
        
        case PINACT_STAND   : nFrame = 0  ; break;
        case PINACT_SLIDE   : nMotion = (byte)(nDir+SPR_MO_SLIDE_N); break;
        case PINACT_ROTATE_R: nMotion = SPR_MO_ROTATE_R; nFrame=nDir; break;
        case PINACT_ROTATE_L: nMotion = SPR_MO_ROTATE_L; nFrame=nDir; break;
        case PINACT_GUTTER_R: nMotion = SPR_MO_NONE ;   break;
        case PINACT_GUTTER_L: nMotion = SPR_MO_NONE ;   break;
        default             : nMotion = SPR_MO_NONE ;   break;
        }
        
        _nCurAct = nAct;
        _nNexAct = -1;
        _nDir    = nDir;
        _nPow    = nPow;
        
        if( nMotion != SPR_MO_NONE ) {
            // This must run before initMotion, while _cFrame still holds the old frame.
            adjustPivot( nMotion, nFrame );
            initMotion( nMotion, nFrame );
        }
    }
    
    public void setAlive( boolean b )
    {
        _bAlive = b;
        setShow( b );
    }

    public void setFrame( int nFrm )      
    { 
        _nFrameIdx = nFrm;
        _cFrame = _cMotion.getFrameData( nFrm );
        // Each frame's AX/AY offset is added to the position every time that frame is set, so the
        // frames themselves move the pin.
        _nX += _cFrame._nAX;
        _nY += _cFrame._nAY;
        _nW = _basePinSize[_cFrame._nImgIdx][0];
        _nH = _basePinSize[_cFrame._nImgIdx][1];
        _nHW = _nW>>1; 
        _nHH = _nH>>1;
    }

    public void setHistory()
    {
        // Records nothing before a frame exists, and stops once 49 entries are stored, so index 48
        // is the last one.
        if( _cFrame==null || _nHisCount+1 >= MAX_HISTORY ) return;
        
                  //Picture
        _aHis_nImg[_nHisCount] = _cFrame._nImgIdx;
        _aHis_nX[_nHisCount]   = _nX;
        _aHis_nY[_nHisCount]   = _nY;
        _nHisCount++;
    } // end method setHistory()
    
    void setPower( byte nPow )
    {
        // Negative power is clamped to 0.
        _nPow = (nPow<0)? 0: nPow;
        _nPow = (_nPow<=127)? _nPow: 0;
    }
    
    public void setShow( boolean b )
    {
        _bShow = b;
    }
} // end class GamePin
