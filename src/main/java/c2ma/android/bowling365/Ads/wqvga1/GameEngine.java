/*
 * Runs one bowling throw on screen. It places up to ten pins from a ten-bit mask, has
 * GameCalculator work out the whole throw, then plays back the ball and then the pins frame by
 * frame. Callers set the starting mask with setPinStatus and start a throw with init, then call
 * proc and draw once per tick. proc drives a step machine (background, calculate, ball run, pin
 * action) and draw renders the current step. Step changes are queued in _nNexStep and take effect
 * only at the start of the next proc, which also resets the frame index. Playback stops when
 * neither any pin nor the ball reports a drawn frame; the outcome is read through
 * getResultPinStatus and getFallenPinCount.
 */
package c2ma.android.bowling365.Ads.wqvga1;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class GameEngine
{
    private GlobalManager _GM;
    private ResManager _cResMgr;
    private Drawer _cDrawer;
    private GameCalculator _cCalculator;
    private GameBallThrow _cBallThrow;
    private GameBall _cBall;
    /**
     * Ten pins, where index i matches bit i of the pin masks; drawPinAction sorts this array in
     * place, so the match holds again only after settingPins reassigns positions by index on the
     * next init.
     */
    private GamePin[] _cPins;

    /**
     * True from init until pin-action playback ends or setResult is called; proc returns it so the
     * caller knows whether to keep ticking.
     */
    private boolean _bRuning;
    /**
     * Ticks since the last step change.
     */
    private int _counter;
    /**
     * Frame index into the ball and pin histories for the current step; setStep resets it to 0.
     */
    private int _index;

    /**
     * Ten-bit mask of pins present before the throw (bit i = pin i), set by setPinStatus and read
     * by init.
     */
    private short _nBePinStatus;
    /**
     * Ten-bit mask of pins still standing after the throw.
     */
    private short _nRePinStatus;
    /**
     * Pins present at the start; the standing count is subtracted from it to get the fallen count.
     */
    private byte _nStartPinCount;
    private byte _nStandingPinCount;

    /**
     * Set after a full background draw; setStep and redrawAll clear it.
     */
    private boolean _bDrawBg;

    private byte _nCurStep;
    /**
     * Queued step, or -1 when nothing is pending.
     */
    private byte _nNexStep;

    /**
     * REDRAW_BG and CALCULATE each last one proc call; VIEW_RUNBALL lasts until the ball animation
     * ends or key 5 is pressed; VIEW_PINACTION lasts until playback ends.
     */
    public static final byte STEP_REDRAW_BG  = 0x00;
    public static final byte STEP_CALCULATE  = 0x01;
    public static final byte STEP_VIEW_RUNBALL = 0x02;
    public static final byte STEP_VIEW_PINACTION = 0x03;


    /**
     * Creates the throw, ball and ten pins once and passes these objects to the calculator; the
     * engine later reads the pins' state in setCalculResult and draws them.
     */
    public GameEngine()
    {
        _GM = GlobalManager.getInstance();
        _cResMgr = _GM.getResourceManager();
        _cDrawer = _GM.getDrawer();

        // init assets
        _cCalculator = new GameCalculator();
        _cBallThrow = new GameBallThrow();
        _cBall = new GameBall();
        _cPins = new GamePin[10];
        for (int i = 0; i < 10; i++)
        {
            _cPins[i] = new GamePin();
        }

        _cCalculator.setThrowBall( _cBallThrow );
        _cCalculator.setBall( _cBall );
        _cCalculator.setPins( _cPins );
    }


    //------------------------------------------------------------------------------------------------------------
    // Draw Routine Functions
    //------------------------------------------------------------------------------------------------------------
    public void draw()
    {
        // Only the two viewing steps draw; REDRAW_BG and CALCULATE draw nothing here.
        if( _nCurStep == GameEngine.STEP_VIEW_RUNBALL )
        {
            drawThrowBall();
        }
        else if(_nCurStep == GameEngine.STEP_VIEW_PINACTION)
        {
            drawPinAction();
        }
    }

    /**
     * Picks the background by the current step: pin action gets its own lane image, every other
     * step gets the throw lane.
     */
    public void drawBg()
    {
        if( _nCurStep == GameEngine.STEP_VIEW_PINACTION )
        {
            drawBgPinAction();
        }
        else
        {
            drawBgThrow();
        }

        _bDrawBg = true;
    }

    public void drawBgPinAction()
    {
        // total for pin action frame
        _cDrawer.fillRect(0, 0, _GM.getDrawer().getCanvasW(), _GM.getDrawer().getCanvasH(), 0x0);
        // The lane image is anchored bottom-centre, so its bottom edge sits on the canvas bottom
        // whatever the canvas height.
        _cDrawer.drawImage( _cResMgr._imgGameLanePinAction, _GM.getDrawer().getCanvasHW(), _GM.getDrawer().getCanvasH(), Graphics.HCENTER | Graphics.BOTTOM );
    }

    public void drawBgThrow()
    {
        // total for throw frame
        _cDrawer.eraseGameScreen( 0x0000 );

        // The lane image's bottom edge sits on GAME_THROW_START_Y; the ads strip is stacked
        // directly above it and the bottom panel starts right at that line.
        int y = CONST.GAME_THROW_START_Y;
        _cDrawer.drawImage( _cResMgr._imgGameLaneThrow, MC._cRef._nScreenHalfW, y, Graphics.HCENTER | Graphics.BOTTOM );
        if( CONST.DRAW_TB_FILL )
        {
            _cDrawer.drawImage( _cResMgr._imgGameLaneThrow_ads, MC._cRef._nScreenHalfW, y-_cResMgr._imgGameLaneThrow.getHeight(), Graphics.HCENTER | Graphics.BOTTOM );
            _cDrawer.drawImage( _cResMgr._imgGameBG_BOTTOM, MC._cRef._nScreenHalfW, y, Graphics.HCENTER | Graphics.TOP );
        }

        if( CONST.DRAW_LR_FILL )
        {
            // imgHW and imgBW are the lane image's left and right edges; for example, half-width
            // 120 and lane width 160 give 40 and 200, so the side panels butt against the lane.
            int imgHW = MC._cRef._nScreenHalfW - (_cResMgr._imgGameLaneThrow.getWidth() >> 1);
            int imgBW = MC._cRef._nScreenHalfW + (_cResMgr._imgGameLaneThrow.getWidth() >> 1);
            _cDrawer.drawImage( _cResMgr._imgGameBG_LEFT, imgHW, y, Graphics.RIGHT | Graphics.BOTTOM );
            _cDrawer.drawImage( _cResMgr._imgGameBG_RIGHT, imgBW, y, Graphics.LEFT | Graphics.BOTTOM );
        }
    }


    //------------------------------------------------------------------------------------------------------------

    public void eraseBgPinAction( int x, int y, int w, int h )
    {
        // Source y turns screen y into image y. The image is bottom-aligned, so its top is at
        // canvasH minus its height: with canvasH 400 and image height 300, screen y 150 reads
        // image row 50.
        _cDrawer.drawImagePart( _cResMgr._imgGameLanePinAction, x, y, Graphics.TOP | Graphics.LEFT,
                x, y - (_GM.getDrawer().getCanvasH() - _cResMgr._imgGameLanePinAction.getHeight()), w, h );
    }

    /**
     * Repaints only the rectangle (x, y, w, h) of each throw background layer, with the same
     * anchors and CONST flags as drawBgThrow, so the patch lines up with the full background.
     */
    public void eraseBgThrow( int x, int y, int w, int h )
    {
        int imgY = CONST.GAME_THROW_START_Y;
        _cDrawer.drawImagePart2( _cResMgr._imgGameLaneThrow, MC._cRef._nScreenHalfW, imgY,
                Graphics.HCENTER | Graphics.BOTTOM, x, y, w, h );
        if( CONST.DRAW_TB_FILL )
        {
            _cDrawer.drawImagePart2( _cResMgr._imgGameLaneThrow_ads, MC._cRef._nScreenHalfW, imgY-_cResMgr._imgGameLaneThrow.getHeight(),
                    Graphics.HCENTER | Graphics.BOTTOM, x, y, w, h );
            _cDrawer.drawImagePart2( _cResMgr._imgGameBG_BOTTOM, MC._cRef._nScreenHalfW, imgY, Graphics.HCENTER | Graphics.TOP, x, y, w, h );
        }

        if( CONST.DRAW_LR_FILL )
        {
            int imgHW = MC._cRef._nScreenHalfW - (_cResMgr._imgGameLaneThrow.getWidth() >> 1);
            int imgBW = MC._cRef._nScreenHalfW + (_cResMgr._imgGameLaneThrow.getWidth() >> 1);
            _cDrawer.drawImagePart2( _cResMgr._imgGameBG_LEFT, imgHW, imgY, Graphics.RIGHT | Graphics.BOTTOM, x, y, w, h );
            _cDrawer.drawImagePart2( _cResMgr._imgGameBG_RIGHT, imgBW, imgY, Graphics.LEFT | Graphics.BOTTOM, x, y, w, h );
        }
    }


    //------------------------------------------------------------------------------------------------------------
    // GETTER / SETTER
    //------------------------------------------------------------------------------------------------------------

    public byte getBallStatus()
    {
        return (byte) _cBallThrow.getAction();
    }

    public short getBeginPinStatus()
    {
        return _nBePinStatus;
    }

    public byte getFallenPinCount()
    {
        // Start count minus standing count; for example, 9 at start and 3 standing gives 6.
        return (byte) (_nStartPinCount-_nStandingPinCount);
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
     * Needs setPinStatus first, because the pins are placed from _nBePinStatus. The switch to
     * REDRAW_BG is immediate, not queued.
     */
    public void init( int throwX, int throwY, int velX, int velY, byte spinDir, int button )
    {
        _bRuning = true;
        _counter = 0;
        _index = 0;

        _cBallThrow.initialize( throwX, throwY, velX, velY, spinDir, button );
        settingPins( _nBePinStatus );
        setStep(GameEngine.STEP_REDRAW_BG);
    }

    public boolean proc()
    {
        if( !_bRuning )
        {
            return _bRuning;
        }

        // Resets the tick counter if the increment has wrapped past the int maximum.
        if( _counter < 0 )
        {
            _counter = 0;
        }
        else
        {
            _counter++;
        }

        // Applies a step queued by the previous proc, draw or key call; setStep also resets
        // _counter and _index.
        if( _nNexStep != -1 )
        {
            setStep( _nNexStep );
        }

        // REDRAW_BG only queues CALCULATE, so it lasts exactly one tick.
        if( _nCurStep == GameEngine.STEP_REDRAW_BG )
        {
            changeStep(GameEngine.STEP_CALCULATE);
        }
        else if( _nCurStep == GameEngine.STEP_CALCULATE )
        {
            // The whole throw is computed in this one tick; afterwards only recorded histories are
            // replayed.
            _cCalculator.calculate();
            setCalculResult();	// 결과값을 다시 세팅한다.
            changeStep( GameEngine.STEP_VIEW_RUNBALL );
        }
        else if( _nCurStep == GameEngine.STEP_VIEW_PINACTION )
        {
            // On the ball's crash frame, the sound follows the fallen count: under 3 plays 8, 3 to
            // 6 plays 9, 7 or more plays 10. For example, 5 fallen plays 9.
            if( _cBall.isCrashFrame(_index) )
            {
                int n = getFallenPinCount() < 3 ? 8 : getFallenPinCount() < 7 ? 9 : 10;
                _GM.getSoundPlayer().playSound(n);
            }
        }

        // 만약 완료 되었다면 종료할 수도 있다. 일단 종료 하지는 않는다.
        return _bRuning;
    }

    /**
     * Key 5 skips the ball run to pin action, queued for the next proc; other keys and other steps
     * do nothing, and the method always returns true.
     */
    public boolean Pb2KeyPressed(int keyCode, int raw) {
        switch( keyCode )
        {
            case Canvas.KEY_NUM5:
                if( _nCurStep == GameEngine.STEP_VIEW_RUNBALL )
                    changeStep( GameEngine.STEP_VIEW_PINACTION );
                break;

            default:
                break;
        }
        return true;
    }

//------------------------------------------------------------------------------------------------------------

    // 유저의 볼링공을 위해 현재 그려진 볼링 공의 위치를 갱신한다.
    private void drawThrowBall()
    {
        // clear previous draw
        if( this._index > 0 )
        {
            // From the second frame on, the previous ball frame is erased by repainting background
            // under it. Its history position is scaled about the canvas centre x and about
            // GAME_THROW_START_Y with recalcGameVal. The rectangle is centred horizontally and
            // starts a quarter of the frame height above that point.
            int imgIndex = _cBallThrow.getHisImgIdx(_index-1);
            short nFrameW = _cResMgr._infoGameBalls[imgIndex]._w;
            short nFrameH = _cResMgr._infoGameBalls[imgIndex]._h;
            int oldDX = CONST.recalcGameVal(_cBallThrow.getHisX(_index-1) - _GM.getDrawer().getCanvasHW())+_GM.getDrawer().getCanvasHW();
            int oldDY = CONST.GAME_THROW_START_Y-CONST.recalcGameVal(CONST.GAME_THROW_START_Y-_cBallThrow.getHisY(_index-1));

            eraseBgThrow( oldDX-(nFrameW>>1), oldDY-(nFrameH>>2), nFrameW, nFrameH );
        }

        // draw current step
        if( !_cBallThrow.draw( _cDrawer, _index++ ) )
        {
            // _index has already advanced; once the throw reports nothing left to draw, pin action
            // is queued.
            changeStep(GameEngine.STEP_VIEW_PINACTION);
        }

    }

    /**
     * Builds the result mask from pins that are both alive and standing; for example, only pins 0
     * and 4 standing gives 0x11 and a count of 2. Pins absent at the start never set a bit.
     */
    private void setCalculResult()
    {
        // 서 있는 핀만을 결과 핀 데이타로 넣어준다.
        _nStandingPinCount = 0;
        _nRePinStatus = 0;
        for( int i=0; i<10; i++ )
        {
            if( _cPins[i].isAlive() && _cPins[i].isStand() )
            {
                _nRePinStatus |= 1<<i;
                _nStandingPinCount++;
            }
        }
    }

    private void changeStep( byte nNexStep )
    {
        _nNexStep = nNexStep;
    }

    /**
     * Repaints the whole background every frame, so nothing from the previous frame needs erasing.
     */
    private void drawPinAction()
    {
        // draw only
        drawBgPinAction();

        boolean bDrawn = false;

        // sort sprite objects for depth
        sort( _cPins );

        // After the descending _nDY sort, drawing from index 9 down paints the smallest _nDY first
        // and the largest last, on top.
        for( int i=9; i>=0; i-- )
        {
            bDrawn |= _cPins[i].draw( _cDrawer, _index );
        }

        bDrawn |= _cBall.draw( _cDrawer, _index );

        // Pins past their history still draw their last pose but report false, so this ends
        // playback only when every history, the ball's included, is exhausted.
        if( !bDrawn )
        {
            _bRuning = false;
        }

        _index++;
    }

    /**
     * Places pin i in rows of 1, 2, 3 and 4 (indices 0, 1-2, 3-5, 6-9), with pin 0 lowest on
     * screen. Each next pin in a row is dyVal to the right. After pins 0, 2 and 5, a new row
     * starts dxVal left of the previous row's first pin and dyPosVal higher. With defaults and
     * centre c: pin 0 at c, pins 1-2 at c-14 and c+14, pins 3-5 at c-28, c and c+28. Positions
     * also advance for absent pins, so each index keeps its place.
     */
    private void settingPins( short startPin )
    {
        // 들어온 핀을 읽어서 초기값을 설정한다.
        _nStartPinCount = 0;

        int baseCX = _GM.getDrawer().getCanvasHW();								// FOR POSITION 1
        int imgPosX = baseCX;

        int imgPosY = CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_PIN1_DY;	// FOR POSITION 1

        int dxVal = 14;
        int dyVal = 28;
        int dyPosVal = 21;

        // Tighter spacing and a fixed start offset of 65 on sub-QCIF handsets.
        if( CONST.bSubqcifHandset )
        {
            imgPosY = CONST.GAME_PINACT_START_Y - 65;
            dxVal = 10;
            dyVal = 20;
            dyPosVal = 11;
        }

        for( int i=0; i<10; i++ )
        {
            int ch = (startPin>>i)&1;
            if(ch == 1)
            {
                _nStartPinCount++;
                _cPins[i].setAlive( true );
                _cPins[i].initialize( imgPosX, imgPosY );
            }
            else
            {
                _cPins[i].setAlive( false );
            }

            imgPosX += dyVal;
            // start the next row behind the first pin of this row
            if( i==0 || i==2 || i==5 )
            {
                imgPosX = baseCX - dxVal;
                imgPosY -= dyPosVal;
                baseCX = imgPosX;
            }
        }
    }

    /**
     * Selection-style sort in place: for each slot i, any later pin with a larger _nDY is swapped
     * in, leaving the array in descending _nDY order.
     */
    private void sort( GamePin[] sub )
    {
        for( int i=0; i<9; i++ )
        {
            GamePin a = sub[i];
            for( int j=i+1; j<10; j++ )
            {
                GamePin b = sub[j];
                if( b._nDY > a._nDY )
                {
                    sub[i] = b;
                    sub[j] = a;
                    a = b;
                }
            }
        }
    }

    /**
     * Sets the starting mask and clears the results; init then places the pins from this mask.
     */
    public void setPinStatus(short status)
    {
        /* init */
        _nBePinStatus = status;
        _nRePinStatus = 0;
        _nStartPinCount = 0;
        _nStandingPinCount = 0;
    }

    /**
     * Sets the result from a mask instead of from the calculation; only bits 0-9 count, so 0x403
     * gives two standing pins. It also stops the run, so proc returns false afterwards.
     */
    public void setResult(short status)
    {
        _nStandingPinCount = 0;
        _nRePinStatus = 0;
        for (int i = 0; i < 10; i++)
        {
            int ch = (status >> i) & 1;
            if(ch == 1)
            {
                _nRePinStatus |= 1 << i;
                _nStandingPinCount++;
            }
        }

        _bRuning = false;
    }

    /**
     * Entering VIEW_RUNBALL plays sound 7. Every step change resets the tick counter, the frame
     * index and the background flag, and clears any queued step.
     */
    private void setStep(byte nCurStep)
    {
        switch (nCurStep) {
            case STEP_VIEW_RUNBALL:
                _GM.getSoundPlayer().playSound(7);
                break;
        }

        this._nCurStep = nCurStep;
        this._nNexStep = -1;

        _counter = 0;
        _index = 0;

        this._bDrawBg = false;
    }

    /**
     * Only clears the background flag; nothing is drawn here.
     */
    public void redrawAll()
    {
        _bDrawBg = false;
    }
}
