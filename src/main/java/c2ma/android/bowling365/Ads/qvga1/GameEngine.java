/*
 * Runs one throw as a small step machine. setPinStatus records which pins stand as a 10-bit mask,
 * init prepares the throw and places the pins, and proc is ticked each frame while draw paints the
 * current scene. Steps go REDRAW_BG, then CALCULATE (GameCalculator simulates and the standing
 * mask is read back), then VIEW_RUNBALL (the throw is replayed), then VIEW_PINACTION (pins and
 * ball are replayed from their histories). changeStep only queues a step; proc applies it on its
 * next tick. Running stops when every replay is exhausted, or when setResult supplies the outcome.
 */
package c2ma.android.bowling365.Ads.qvga1;

import javax.microedition.lcdui.Graphics;

public class GameEngine
{
    /**
     * Step ids held in _nCurStep; a value of -1 in _nNexStep means no change is queued.
     */
    public static final byte STEP_REDRAW_BG     = 0;
    public static final byte STEP_CALCULATE     = 1;
    public static final byte STEP_VIEW_RUNBALL  = 2;
    public static final byte STEP_VIEW_PINACTION= 3;
    
    private GlobalManager  _GM          = GlobalManager.getInstance();
    private ResManager     _cResMgr     = _GM.getResourceManager();
    private Drawer         _cDrawer     = _GM.getDrawer();
    
    private GameCalculator _cCalculator = new GameCalculator();
    private GameBallThrow  _cBallThrow   = new GameBallThrow();
    private GameBall       _cBall        = new GameBall();
    /**
     * Bit i of a pin mask refers to _cPins[i], until sort reorders this array during pin action.
     */
    private GamePin        _cPins[]      = new GamePin[10];
    
    private boolean _bRuning;
    private boolean _bDrawBg;
    
    /**
     * Pin masks in which set bit i (0..9) means pin i stands: the mask before the throw and the
     * mask after it.
     */
    private short    _nBePinStatus;
    private short    _nRePinStatus;
    private byte     _nStartPinCount;
    private byte     _nStandingPinCount;
    
    /**
     * _index is the replay frame that draw shows next; setStep resets it for each scene.
     */
    private int      _counter;
    private int      _index;
    private byte     _nCurStep;
    private byte     _nNexStep;
    
    /**
     * Creates the ten pins and hands the ball throw, ball and pins to the calculator once, so
     * later throws reuse these same objects.
     */
    public GameEngine()
    {
        int i;
        for(i=0; i<10; i++) _cPins[i] = new GamePin();
        _cCalculator.setThrowBall( _cBallThrow );
        _cCalculator.setBall( _cBall );
        _cCalculator.setPins( _cPins );
    }
    
    private void changeStep( byte nStep )
    {
        _nNexStep = nStep;
    }
    
    /**
     * Each draw returns true while its object still has a recorded frame at _index; once none
     * does, the engine stops running.
     */
    private void drawPinAction()
    {
        drawBgPinAction();
        // Sorting largest _nDY first and drawing from index 9 down paints the largest-_nDY pins
        // last, so they end up on top.
        sort( _cPins );
        boolean     bDrawBall = false;
        int         i;
        for( i=9; i>=0; i-- )
        {
            bDrawBall |= _cPins[i].draw( _cDrawer, _index );
        }
        // The non-short-circuit | makes sure the ball is drawn even when a pin has already
        // returned true.
        if( !(bDrawBall|_cBall.draw( _cDrawer, _index )) ) _bRuning = false;
        _index++;
    }
    
    /**
     * Repaints the lane behind the ball image of the previous frame, then draws frame _index and
     * advances it. When the throw history runs out, pin action is requested.
     */
    private void drawThrowBall()
    {   
        if( _index > 0 )
        {
            short nGameBallW = _cResMgr._infoGameBalls[ _cBallThrow.getHisImgIdx( _index-1 ) ]._w;
            short nGameBallH = _cResMgr._infoGameBalls[ _cBallThrow.getHisImgIdx( _index-1 ) ]._h;
            // Rebuilds the previous image box. The x offset from the canvas centre and the
            // distance above GAME_THROW_START_Y are scaled with recalcGameVal, then the box is
            // shifted left by half the image width and up by a quarter of its height.
            int nX = CONST.recalcGameVal( _cBallThrow.getHisX(_index-1) - _GM.getDrawer().getCanvasHW() ) + _GM.getDrawer().getCanvasHW() - (nGameBallW>>1);
            int nY = CONST.GAME_THROW_START_Y - CONST.recalcGameVal( CONST.GAME_THROW_START_Y - _cBallThrow.getHisY(_index-1) ) - (nGameBallH>>2);
            eraseBgThrow( nX, nY, nGameBallW, nGameBallH );
        }
        if( !_cBallThrow.draw( _cDrawer, _index++) ) changeStep( STEP_VIEW_PINACTION );
    }
    
    /**
     * A pin counts only if it was alive at the start and is still standing. This must run before
     * pin-action drawing sorts _cPins, because bit i is read from array position i.
     */
    private void setCalculResult()
    {
        int i;
        _nStandingPinCount = 0;
        _nRePinStatus      = 0;
        for( i=0; i<10; i++)
        {
            if( _cPins[i].isAlive() && _cPins[i].isStand() ) {
                _nRePinStatus |= 1<<i;
                _nStandingPinCount++;
            }
        }
    }
    
    /**
     * Plays the throw sound on entering run-ball, and restarts both counters so that each scene
     * replays from frame 0.
     */
    private void setStep( byte nStep )
    {
        switch( nStep )
        {
        case STEP_CALCULATE:
            break;
        case STEP_VIEW_PINACTION:
            break;
        case STEP_VIEW_RUNBALL:
            _GM.getSoundPlayer().playSound( 7 );
            break;
        }
        _nCurStep = nStep;
        _nNexStep = -1;
        _counter  = 0;
        _index    = 0;
        _bDrawBg  = false;      // proc()에서 redraw를 start하기 위해 모든 scene은 false로 시작한다.
    }

    /**
     * Lays out the live pins as a triangle from the begin mask: pin 0 at the front, then rows of
     * 2, 3 and 4 going up the screen. Dead pins still advance x, so every pin keeps its slot. With
     * gaps 28/14/21 and centre cx: pin 0 is at cx; pins 1–2 are at cx±14 one row higher; pins 3–5
     * at cx−28, cx, cx+28; pins 6–9 at cx−42, cx−14, cx+14, cx+42.
     */
    private void settingPins( short nBePinStatus )
    {
        int i;
        _nStartPinCount = 0;
        int nInitX, nInitY, nGapX, nGapY, nMarginX;
        nInitX    = _GM.getDrawer().getCanvasHW();
        nInitY    = CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_PIN1_DY;
        nGapX     = 28; 
        nMarginX  = 14;
        nGapY     = 21;

        if(CONST.bSubqcifHandset){
            nInitY    = CONST.GAME_PINACT_START_Y - 65;
            nGapX     = 20;
            nGapY     = 11;
            nMarginX  = 10;
        }

        int x, y0, x0;
        x  = nInitX;
        x0 = x;
        y0 = nInitY;
        for( i=0; i<10; i++)
        {
            if( (nBePinStatus>>i & 0x01) == 1 ) {
                _nStartPinCount++;
                _cPins[i].setAlive( true );
                _cPins[i].initialize(x, y0);
            }else {
                _cPins[i].setAlive( false );
            }
            x += nGapX;
            // After the last pin of a row (pins 0, 2 and 5), x moves to half a gap left of that
            // row's start and y moves up one row.
            if( i==0 || i==2 || i==5 ) { x=x0-nMarginX; y0-=nGapY; x0=x; }
        }
    }

    private void sort( GamePin o[] )
    {
        int     i, j;
        GamePin t1, t2;

        for( i=0; i<9; i++ )
        {
            t1 = o[i];
            for( j=i+1; j<10; j++ )
            {
                t2 = o[j];
                if( t2._nDY > t1._nDY ) { o[i] = t2; o[j] = t1; t1 = t2; }
            }
        }
    }

    ///////////////////////////////////////// public methods
    
    public boolean Pb2KeyPressed( int nGameKey, int gameAct )
    {
        // 53 is Canvas.KEY_NUM5. It skips the rest of the throw replay, but only during run-ball;
        // the key is reported as handled in every case.
        if( nGameKey==53 && _nCurStep==STEP_VIEW_RUNBALL ) {
            changeStep( GameEngine.STEP_VIEW_PINACTION );
        }
        
        return true;
    } // end method Pb2KeyPressed()
    
    public void draw()
    {
        if( _nCurStep==GameEngine.STEP_VIEW_RUNBALL    ) {
            
            drawThrowBall();                            
        
        }else if( _nCurStep==GameEngine.STEP_VIEW_PINACTION ) {
            
            drawPinAction();
            
        }
    } // end method draw()
    
    /**
     * Paints the full background of the current scene and marks it painted; setStep and redrawAll
     * clear that mark again.
     */
    public void drawBg()
    {
        if( _nCurStep==GameEngine.STEP_VIEW_PINACTION ) {
            
            drawBgPinAction();
            
        }else {
            
            drawBgThrow();
        }
        _bDrawBg = true;
    }
    
    public void drawBgPinAction()
    {
        _cDrawer.fillRect( 0, 0, _GM.getDrawer().getCanvasW(), _GM.getDrawer().getCanvasH(), 0x000000 );
        _cDrawer.drawImage( _cResMgr._imgGameLanePinAction, _GM.getDrawer().getCanvasHW(), _GM.getDrawer().getCanvasH(), Graphics.BOTTOM|Graphics.HCENTER );
    }
    
    /**
     * The lane's bottom edge sits at GAME_THROW_START_Y. DRAW_TB_FILL adds a strip above the lane
     * and a bar below it, and DRAW_LR_FILL adds fills against the lane's left and right edges.
     */
    public void drawBgThrow()
    {
        _cDrawer.eraseGameScreen( 0 );
        int nLaneY = CONST.GAME_THROW_START_Y;
        _cDrawer.drawImage( _cResMgr._imgGameLaneThrow, MC._cRef._nScreenHalfW, nLaneY, Graphics.BOTTOM|Graphics.HCENTER );
        if( CONST.DRAW_TB_FILL ) {
            _cDrawer.drawImage( _cResMgr._imgGameLaneThrow_ads, MC._cRef._nScreenHalfW, nLaneY-_cResMgr._imgGameLaneThrow.getHeight(), Graphics.BOTTOM|Graphics.HCENTER );
            _cDrawer.drawImage( _cResMgr._imgGameBG_BOTTOM, MC._cRef._nScreenHalfW, nLaneY, Graphics.TOP|Graphics.HCENTER          ); // draw bottom bar
        }
        if( CONST.DRAW_LR_FILL ) { // Draw L R fill
            int nLeftX  = MC._cRef._nScreenHalfW-(_cResMgr._imgGameLaneThrow.getWidth())/2;
            int nRightX = MC._cRef._nScreenHalfW+(_cResMgr._imgGameLaneThrow.getWidth())/2;
            _cDrawer.drawImage( _cResMgr._imgGameBG_LEFT , nLeftX , nLaneY, Graphics.BOTTOM|Graphics.RIGHT );
            _cDrawer.drawImage( _cResMgr._imgGameBG_RIGHT, nRightX, nLaneY, Graphics.BOTTOM|Graphics.LEFT );
        }
    } // end method drawBgThrow()
    /**
     * The lane image is bottom-anchored at the canvas height, so the source y is shifted by the
     * image's top offset. For example, with canvas height 320 and image height 280, the image top
     * is at 40 and screen y 100 reads image row 60.
     */
    public void eraseBgPinAction( int nMinX, int nMinY, int nW, int nH )
    {
        _cDrawer.drawImagePart( _cResMgr._imgGameLanePinAction, 
                                nMinX, 
                                nMinY,
                                Graphics.TOP|Graphics.LEFT,
                                nMinX,
                                nMinY - (_GM.getDrawer().getCanvasH()-_cResMgr._imgGameLanePinAction.getHeight()),
                                nW, nH );
    }
    /**
     * Repeats drawBgThrow's layers with the same positions, anchors and flags, handing each layer
     * the rectangle to restore.
     */
    public void eraseBgThrow( int nMinX, int nMinY, int nW, int nH )
    {
        int nLaneY = CONST.GAME_THROW_START_Y;
        _cDrawer.drawImagePart2( _cResMgr._imgGameLaneThrow, MC._cRef._nScreenHalfW, nLaneY, Graphics.BOTTOM|Graphics.HCENTER,
                nMinX,
                nMinY,
                nW,
                nH
                );

        if( CONST.DRAW_TB_FILL ) {
            _cDrawer.drawImagePart2( _cResMgr._imgGameLaneThrow_ads, MC._cRef._nScreenHalfW, nLaneY-_cResMgr._imgGameLaneThrow.getHeight(), Graphics.BOTTOM|Graphics.HCENTER,
                    nMinX, nMinY, nW, nH );
            _cDrawer.drawImagePart2( _cResMgr._imgGameBG_BOTTOM, MC._cRef._nScreenHalfW, nLaneY, Graphics.TOP|Graphics.HCENTER,
                    nMinX, nMinY, nW, nH );
        }
        if( CONST.DRAW_LR_FILL ) { // Draw L R fill
            int nLeftX  = MC._cRef._nScreenHalfW-(_cResMgr._imgGameLaneThrow.getWidth())/2;
            int nRightX = MC._cRef._nScreenHalfW+(_cResMgr._imgGameLaneThrow.getWidth())/2;
            _cDrawer.drawImagePart2( _cResMgr._imgGameBG_LEFT , nLeftX , nLaneY, Graphics.BOTTOM|Graphics.RIGHT,
                    nMinX, nMinY, nW, nH );
            _cDrawer.drawImagePart2( _cResMgr._imgGameBG_RIGHT, nRightX, nLaneY, Graphics.BOTTOM|Graphics.LEFT,
                    nMinX, nMinY, nW, nH );
        }
    } // end method eraseBgThrow()
    
    public byte getBallStatus()
    {
        return (byte)_cBallThrow.getAction();
    }
    
    public short getBeginPinStatus()
    {
        return _nBePinStatus;
    }
    
    /**
     * Valid only after setCalculResult or setResult has filled in the standing count.
     */
    public byte getFallenPinCount()
    {
        return (byte)(_nStartPinCount-_nStandingPinCount);
    }
    
    public short getResultPinStatus()
    {
        return _nRePinStatus;
    }
        
    public int getStep()
    {
        return _nCurStep;
    }
    
    /**
     * setPinStatus must be called first, because the pins are placed from _nBePinStatus. The throw
     * parameters go straight to GameBallThrow.initialize.
     */
    public void init( int x1, int y1, int x2, int y2, byte p, int nSpinX )
    {
        _bRuning = true;
        _counter = 0;
        _index   = 0;
        _cBallThrow.initialize( x1, y1, x2, y2, p, nSpinX );
        settingPins( _nBePinStatus );
        setStep( STEP_REDRAW_BG );
    } // end method init()
    
    /**
     * Once running has stopped, returns false and does nothing else. REDRAW_BG and CALCULATE last
     * one tick each; run-ball waits for draw or key 5 to request pin action.
     */
    public boolean proc()
    {
        if( !_bRuning ) return _bRuning;
        
        // Restarts the counter if it has wrapped past Integer.MAX_VALUE.
        if( _counter < 0 ) _counter = 0;
        else               _counter++;
        
        // Applying the queued step before the branch lets a request made during the previous draw
        // take effect on this tick.
        if( _nNexStep != -1 ) setStep( _nNexStep );
        if( _nCurStep==STEP_REDRAW_BG    ) { 
                changeStep( STEP_CALCULATE );
        }else if( _nCurStep==STEP_CALCULATE ) {
            _cCalculator.calculate();
            setCalculResult();
            changeStep( STEP_VIEW_RUNBALL ); // next
        }else if( _nCurStep==STEP_VIEW_RUNBALL ) {
        }else if( _nCurStep==STEP_VIEW_PINACTION ) { 
            
            // sound
            if( _cBall.isCrashFrame( _index ) ) {
                // Crash sound by fallen pins: 0–2 give 8, 3–6 give 9, and 7 or more give 10; for
                // example, 5 fallen pins give 9.
                int sndidx = getFallenPinCount()<3?8:(getFallenPinCount()<7?9:10);
                _GM.getSoundPlayer().playSound( sndidx );
            }
        }
        
        return _bRuning;
    } // end method proc()
    
    public void redrawAll()
    {
        _bDrawBg = false;
    } // end method redrawAll()
    
    /**
     * Stores the begin mask for the next init and clears the previous outcome.
     */
    public void setPinStatus( short bePinStatus )
    {
        _nBePinStatus   = bePinStatus;
        _nRePinStatus   = 0x0;
        _nStartPinCount = 0;
        _nStandingPinCount = 0;
        return;
    } // end method setPinStatus()
    
    /**
     * Reads only bits 0..9 of status. _nStartPinCount stays as init set it, so getFallenPinCount
     * subtracts from that start count.
     */
    public void setResult( short status )
    {
        int i;
        _nStandingPinCount = 0; 
        _nRePinStatus      = 0x0;
        for(i=0; i<10; i++)
        {
            if( (status>>i & 0x01) == 1 ) {
                _nRePinStatus |= 1<<i;
                _nStandingPinCount++;
            }
        }
        _bRuning       = false;
    } // end method setResult
} // end class GameEngine
