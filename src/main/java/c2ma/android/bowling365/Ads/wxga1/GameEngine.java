/*
 * Runs one bowling throw as a fixed sequence of steps: redraw the background, run the whole
 * simulation up front, replay the recorded ball path, then replay the recorded pin motion.
 * GameCalculator is handed the same ball, throw and pin objects that this class draws, so its
 * calculate() fills their histories and the draw methods only walk those histories by a shared
 * frame index. The caller must call setPinStatus, then init, then call proc and draw once per
 * frame until proc returns false. Step changes are queued and only take effect at the start of the
 * next proc call.
 */
package c2ma.android.bowling365.Ads.wxga1;

import javax.microedition.lcdui.Graphics;

public class GameEngine
{
    /**
     * Step values in the order proc walks them; each step queues the next one.
     */
    public static final byte STEP_REDRAW_BG = 0;
    public static final byte STEP_CALCULATE = 1;
    public static final byte STEP_VIEW_RUNBALL = 2;
    public static final byte STEP_VIEW_PINACTION = 3;


    private GlobalManager _GM;
    private ResManager _cResMgr;
    private Drawer _cDrawer;

    private GameCalculator _cCalculator;
    private GameBallThrow _cBallThrow;

    private GameBall _cBall;
    private GamePin[] _cPins;

    /**
     * _nNexStep holds a queued step, or -1 when none is queued; setStep copies it into _nCurStep
     * at the start of proc.
     */
    private byte _nCurStep;
    private byte _nNexStep;
    /**
     * Frame number into the recorded ball and pin histories; setStep resets it to 0 so each replay
     * starts from its first frame.
     */
    private int _index;

    /**
     * Bit i set means _cPins[i] is standing; the Be value is the layout before the throw, the Re
     * value is the layout after it.
     */
    private short _nBePinStatus;
    private short _nRePinStatus;
    private byte _nStandingPinCount;
    private byte _nStartPinCount;

    private int _counter;
    private boolean _bRuning;
    private boolean _bDrawBg;

    /**
     * The calculator receives references to the same ball, throw and pin objects, so the histories
     * it records are the ones drawThrowBall and drawPinAction replay.
     */
    public GameEngine()
    {
        _GM = GlobalManager.getInstance();
        _cResMgr = _GM.getResourceManager();
        _cDrawer = _GM.getDrawer();

        _cCalculator = new GameCalculator();
        _cBallThrow = new GameBallThrow();

        _cBall = new GameBall();
        _cPins = new GamePin[10];

        for (int i = 0; i < 10; i++)
            _cPins[i] = new GamePin();

        _cCalculator.setThrowBall(_cBallThrow);
        _cCalculator.setBall(_cBall);
        _cCalculator.setPins(_cPins);

    }

    /**
     * Only queues the step, so the current step keeps running until the next proc call applies it.
     */
    private void changeStep(byte nextStep)
    {
        _nNexStep = nextStep;
    }

    /**
     * Redraws the whole pin-action background each frame, then draws every pin and the ball at
     * history frame _index.
     */
    private void drawPinAction()
    {
        boolean bIsAlive = false;

        drawBgPinAction();

        // Pins are reordered by _nDY every frame, and the loop below draws from the end of the
        // array so the pin with the largest _nDY is painted last and ends up on top.
        sort(_cPins);

        for (int i = 9; i >= 0; i--)
            bIsAlive = bIsAlive | _cPins[i].draw(_cDrawer, _index);

        bIsAlive = bIsAlive | _cBall.draw(_cDrawer, _index);

        // When neither the pins nor the ball have recorded frames left, the throw is over and proc
        // will return false.
        if(!bIsAlive)
        {
            _bRuning = false;
        }

        _index++;
    }

    private void drawThrowBall()
    {
        // Repaints the background under the previous ball frame before drawing the next one, so no
        // trail is left; frame 0 has nothing to erase.
        if(_index > 0)
        {
            short ballW = _cResMgr._infoGameBalls[_cBallThrow.getHisImgIdx(_index - 1)]._w;
            short ballH = _cResMgr._infoGameBalls[_cBallThrow.getHisImgIdx(_index - 1)]._h;

            // The recorded offset from the canvas centre is rescaled with recalcGameVal, then the
            // ball image is centred horizontally and raised by a quarter of its height, matching
            // where that frame was drawn.
            int bx = GlobalManager.getInstance().getDrawer().getCanvasHW() + CONST.recalcGameVal(_cBallThrow.getHisX(_index - 1) - GlobalManager.getInstance().getDrawer().getCanvasHW()) - (ballW >> 1);
            int by = CONST.GAME_THROW_START_Y - CONST.recalcGameVal(CONST.GAME_THROW_START_Y - _cBallThrow.getHisY(_index - 1)) - (ballH>>2);

            eraseBgThrow(bx, by, ballW, ballH);
        }

        // When the throw has no frame left at this index, the replay moves on to pin action.
        if(!_cBallThrow.draw(_cDrawer, _index++))
        {
            changeStep(STEP_VIEW_PINACTION);
        }
    }

    /**
     * Rebuilds the result mask from pins that are alive and standing after calculate(); for
     * example, if only pins 0, 1 and 2 stand, the mask is 0b111 = 7 and the count is 3.
     */
    private void setCalculResult()
    {
        _nStandingPinCount = 0;
        _nRePinStatus = 0;

        for (int i = 0; i < 10; i++)
        {
            if (_cPins[i].isAlive() && _cPins[i].isStand())
            {
                _nRePinStatus |= (int) ((short) 1) << i;
                _nStandingPinCount++;
            }
        }

    }

    /**
     * Entering a step clears the queue, the counter, the frame index and the background flag; only
     * the ball-run step plays a sound (id 7) on entry.
     */
    private void setStep(byte step)
    {
        switch(step)
        {
        case GameEngine.STEP_VIEW_RUNBALL:

            _GM.getSoundPlayer().playSound(7);
        }

        _nCurStep = step;
        _nNexStep = -1;
        _counter = 0;
        _index = 0;
        _bDrawBg = false;
    }

    /**
     * Places alive pins in a 1-2-3-4 triangle that grows upward from (nCenterX, nCenterY); bit i
     * of status decides whether _cPins[i] is alive. With the default gaps, pin 0 is at (cx, cy),
     * pins 1 and 2 are at cx∓14 and cy−21, pins 3 to 5 are at cx−28, cx and cx+28 and cy−42, and
     * pins 6 to 9 are at cx−42, −14, +14 and +42 and cy−63.
     */
    private void settingPins(short status)
    {
        _nStartPinCount = 0;

        int nPinX1 = 0;
        int nPinX2 = 0;
        int nPinY = 0;

        int nCenterX = _GM.getDrawer().getCanvasHW();
        int nCenterY = CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_PIN1_DY;

        int nPinGapX = 28;
        int nPinGapY = 21;

        int nPin123GapX = 14;

        if (CONST.bSubqcifHandset)
        {
            nPinGapX = 20;
            nPinGapY = 11;
            nPin123GapX = 10;

            nCenterY = CONST.GAME_PINACT_START_Y - 65;
        }

        nPinX1 = nCenterX;
        nPinX2 = nCenterX;
        nPinY = nCenterY;

        for (int i = 0; i < 10; i++)
        {
            // Dead pins are not initialized, but the position still advances so the bit number
            // keeps its place in the triangle.
            if ((status >> i & 1) == 1)
            {
                _nStartPinCount++;
                _cPins[i].setAlive(true);
                _cPins[i].initialize(nPinX1, nPinY);
            }
            else
            {
                _cPins[i].setAlive(false);
            }

            nPinX1 += nPinGapX;

            // After the last pin of each row (0, 2 and 5), x restarts half a gap left of the
            // previous row's start and y moves up one row, which overrides the += above.
            if(i == 0 || i == 2 || i == 5)
            {
                nPinX1 = nPinX2;
                nPinX1 -= nPin123GapX;
                nPinY -= nPinGapY;

                nPinX2 = nPinX1;
            }

        }
    }

    /**
     * Exchange sort into descending _nDY order; it works in place on the shared pin array.
     */
    private void sort(GamePin[] aBanzings)
    {
        for (int i = 0; i < 10 - 1; i++)
        {
            GamePin cBanzingI = aBanzings[i];
            for (int j = i + 1; j < 10; j++)
            {
                GamePin cBanzingJ = aBanzings[j];
                if (cBanzingJ._nDY > cBanzingI._nDY)
                {
                    aBanzings[i] = cBanzingJ;
                    aBanzings[j] = cBanzingI;
                    cBanzingI = cBanzingJ;
                }
            }
        }
    }

    public boolean Pb2KeyPressed(int key, int vk)
    {
        // 53 is the MIDP key code for the 5 key; it skips the rest of the ball replay and goes
        // straight to pin action.
        if(key == 53 && _nCurStep == STEP_VIEW_RUNBALL)
        {
            changeStep(STEP_VIEW_PINACTION);
        }

        return true;
    }

    public void draw()
    {
        if (_nCurStep == STEP_VIEW_RUNBALL)
        {
            drawThrowBall();
        }
        else if (_nCurStep == STEP_VIEW_PINACTION)
        {
            drawPinAction();
        }
    }

    /**
     * Paints the full background for the current step; every step except pin action uses the
     * throw-lane background.
     */
    public void drawBg()
     {
         if (_nCurStep == STEP_VIEW_PINACTION)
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
        // Clears the canvas to black, then anchors the lane image at the bottom centre of the
        // canvas.
        _cDrawer.fillRect(0, 0, _GM.getDrawer().getCanvasW(), _GM.getDrawer().getCanvasH(), 0x00000000);

        _cDrawer.drawImage(_cResMgr._imgGameLanePinAction, _GM.getDrawer().getCanvasHW(), _GM.getDrawer().getCanvasH(), Graphics.BOTTOM | Graphics.HCENTER);
    }

    /**
     * Layers the throw background with the lane image's bottom edge at GAME_THROW_START_Y; the
     * optional fill images stack above, below and beside it, and eraseBgThrow must place them the
     * same way.
     */
    public void drawBgThrow()
    {
        _cDrawer.eraseGameScreen(0);

        int y = CONST.GAME_THROW_START_Y;

        _cDrawer.drawImage(_cResMgr._imgGameLaneThrow, MC._cRef._nScreenHalfW, y, Graphics.BOTTOM | Graphics.HCENTER);

        if (CONST.DRAW_TB_FILL)
        {
            _cDrawer.drawImage(_cResMgr._imgGameLaneThrow_ads, MC._cRef._nScreenHalfW, y - _cResMgr._imgGameLaneThrow.getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
            _cDrawer.drawImage(_cResMgr._imgGameBG_BOTTOM, MC._cRef._nScreenHalfW, y, Graphics.TOP | Graphics.HCENTER);
        }
        if (CONST.DRAW_LR_FILL)
        {
            int nLeftX = MC._cRef._nScreenHalfW - (_cResMgr._imgGameLaneThrow.getWidth() >> 1);
            int nRightX = MC._cRef._nScreenHalfW + (_cResMgr._imgGameLaneThrow.getWidth() >> 1);

            _cDrawer.drawImage(_cResMgr._imgGameBG_LEFT, nLeftX, y, Graphics.BOTTOM | Graphics.RIGHT);
            _cDrawer.drawImage(_cResMgr._imgGameBG_RIGHT, nRightX, y, Graphics.BOTTOM | Graphics.LEFT);
        }
    }

    public void eraseBgPinAction(int x, int y, int w, int h)
    {
        // The lane image sits at the canvas bottom, so its top is at canvasH − imageH; with
        // canvasH 800 and an image 600 high, screen y 250 maps to image row 50.
        _cDrawer.drawImagePart(_cResMgr._imgGameLanePinAction, x, y, Graphics.LEFT | Graphics.TOP, x, y - (_GM.getDrawer().getCanvasH() - _cResMgr._imgGameLanePinAction.getHeight()), w, h);
    }

    /**
     * Repaints only the rectangle x, y, w, h using the same layers and anchors as drawBgThrow, so
     * the two methods must change together.
     */
    public void eraseBgThrow(int x, int y, int w, int h)
    {
        int lx = CONST.GAME_THROW_START_Y;

        _cDrawer.drawImagePart2(_cResMgr._imgGameLaneThrow, MC._cRef._nScreenHalfW, lx, Graphics.BOTTOM | Graphics.HCENTER, x, y, w, h);

        if (CONST.DRAW_TB_FILL)
        {
            _cDrawer.drawImagePart2(_cResMgr._imgGameLaneThrow_ads, MC._cRef._nScreenHalfW, lx - _cResMgr._imgGameLaneThrow.getHeight(), Graphics.BOTTOM | Graphics.HCENTER, x, y, w, h);
            _cDrawer.drawImagePart2(_cResMgr._imgGameBG_BOTTOM, MC._cRef._nScreenHalfW, lx, Graphics.TOP | Graphics.HCENTER, x, y, w, h);
        }
        if (CONST.DRAW_LR_FILL)
        {
            int nLeftX = MC._cRef._nScreenHalfW - (_cResMgr._imgGameLaneThrow.getWidth() >> 1);
            int nRightX = MC._cRef._nScreenHalfW + (_cResMgr._imgGameLaneThrow.getWidth() >> 1);

            _cDrawer.drawImagePart2(_cResMgr._imgGameBG_LEFT, nLeftX, lx, Graphics.BOTTOM | Graphics.RIGHT, x, y, w, h);
            _cDrawer.drawImagePart2(_cResMgr._imgGameBG_RIGHT, nRightX, lx, Graphics.BOTTOM | Graphics.LEFT, x, y, w, h);
        }
    }

    public byte getBallStatus()
    {
        return (byte)_cBallThrow.getAction();
    }

    public short getBeginPinStatus()
    {
        return _nBePinStatus;
    }

    public byte getFallenPinCount()
    {
        // Pins knocked down this throw, for example 10 at the start and 3 standing gives 7.
        return (byte)(_nStartPinCount - _nStandingPinCount);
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
     * Expects setPinStatus to have been called first, because the pins are laid out from
     * _nBePinStatus; runs nothing itself, only queues the redraw step.
     */
    public void init(int y, int pow, int pos, int turn,byte type,int speedLevel)
    {
        _bRuning = true;
        _counter = 0;
        _index = 0;

        _cBallThrow.initialize(y, pow, pos, turn, type, speedLevel);

        settingPins(_nBePinStatus);

        setStep(STEP_REDRAW_BG);
    }

    public boolean proc()
    {
        // Once the replay or setResult has stopped the engine, proc does nothing and keeps
        // returning false.
        if(!_bRuning)
            return _bRuning;

        // Resets the counter to 0 if an increment ever wraps it negative.
        if (_counter < 0)
            _counter = 0;
        else
            _counter++;

        if (_nNexStep != -1) //다음단계가 지정되어 있으면
        {
            setStep(_nNexStep);
        }

        // Redraw goes to calculate, calculate goes to ball run, and ball run stays until
        // drawThrowBall or the 5 key queues pin action.
        if (_nCurStep == STEP_REDRAW_BG)
        {
            changeStep(STEP_CALCULATE);
        }
        else if (_nCurStep == STEP_CALCULATE)
        {
            _cCalculator.calculate();
            setCalculResult();
            changeStep(STEP_VIEW_RUNBALL);
        }
        else if (_nCurStep == STEP_VIEW_PINACTION)
        {
            if (_cBall.isCrashFrame(_index))
            {
                // Picks the crash sound from the fallen count: fewer than 3 gives id 8, 3 to 6
                // gives 9, and 7 or more gives 10; for example, 5 fallen plays 9.
                int g = getFallenPinCount() < 3 ? 8 : (getFallenPinCount() < 7 ? 9 : 10 );

                _GM.getSoundPlayer().playSound(g);
            }
        }

        return _bRuning;
    }

    public void redrawAll()
    {
        _bDrawBg = false;

    }

    /**
     * Records the starting layout for the next init and clears the previous result and counts.
     */
    public void setPinStatus(short status)
    {
        _nBePinStatus = status;
        _nRePinStatus = 0;
        _nStartPinCount = 0;
        _nStandingPinCount = 0;
    }

    /**
     * Sets the result straight from a mask instead of simulating it, and stops the engine;
     * _nStartPinCount is left unchanged, so getFallenPinCount uses the count from the last
     * settingPins.
     */
    public void setResult(short status)
    {
        _nStandingPinCount = 0;
        _nRePinStatus = 0;

        for (int i = 0; i < 10; i++)
        {
            if ((status >> i & 1) == 1)
            {
                _nRePinStatus |= (int) ((short) 1) << i;
                _nStandingPinCount++;
            }
        }

        _bRuning = false;
    }
}
