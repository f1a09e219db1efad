/*
 * Runs the throw-setup part of a bowling turn as a small state machine that moves through
 * position, spin, power and direction, then ends. proc() is called once per tick. It honours the
 * delay counter, applies any step queued by changeStep, turns drags and touch boxes into KEY_5
 * presses, runs procKey on a press and on auto-repeat, and swings the value of the live step back
 * and forth. draw() paints the current step's widget and, under it, the widgets of earlier steps,
 * each over a freshly erased background patch. Callers read the choices through the getters, while
 * setAiThrowData and setGuide preset them and restoreAi puts back the saved ones. proc does
 * nothing until init sets the running flag, queues STEP_POSITION and scales the spin tables once
 * to the gauge image width.
 */
package c2ma.android.bowling365.Ads.installer;

public class GameUI {

    /**
     * Stages in the order procKey advances them, one per KEY_5 press; reaching STEP_END clears the
     * running flag, so proc returns false.
     */
    public static final byte STEP_POSITION = 0;
    public static final byte STEP_SPIN = 1;
    public static final byte STEP_POWER = 2;
    public static final byte STEP_DIRECTION = 3;
    public static final byte STEP_END = 4;

    public static final byte SPEED_PROC_POWER = 0;
    public static final byte SPEED_PROC_SPIN = 0;
    public static final byte SPEED_PROC_DEFAULT = 0;

    /**
     * Dot sizes for the spin widget, in pixels for a 34-pixel-wide spin image; init rescales them
     * once, e.g. a 51-pixel image gives 4*51/34 = 6 and 2*51/34 = 3.
     */
    private int _smallDotSize = 2;
    private int _largeDotSize = 4;
    /**
     * Large spin dot track: 17 offsets from the top centre of the spin image, read at row
     * CONST.MAX_SPIN + _nSpn, so that sum must stay within 0..16. The values are authored for a
     * 34-pixel-wide image and init scales them to the loaded one.
     */
    private int[][] _aSpinPos1 = {{-10, 15}, {-9, 14}, {-8, 13},
            {-7, 12}, {-6, 11}, {-4, 10}, {-2, 9},
            { -1, 8}, {0, 8}, {1, 8},
            {2, 9}, {4, 10}, {6, 11},
            {7, 12}, {8, 13}, {9, 14},
            {10, 15}};
    /**
     * Small dot tracks; _aSpinPos3 mirrors _aSpinPos2, row i of one being row 16 - i of the other
     * with x negated, so the two dots move symmetrically. setSpinPosArray's patches keep that
     * symmetry.
     */
    private int[][] _aSpinPos2 = {{10, 20}, {8, 20}, {6, 21},
            {4, 21}, {2, 22}, {0, 23}, {-2, 24},
            { -3, 24}, {-5, 25}, { -5, 24},
            { -6, 23}, {-7, 20}, {-8, 18},
            {-9, 16}, {-9, 14}, {-10, 12},
            {-10, 10}};
    private int[][] _aSpinPos3 = {{10, 10}, {10, 12}, {9, 14},
            {9, 16}, {8, 18}, {7, 20}, {6, 23},
            {5, 24}, {5, 25}, {3, 24},
            {2, 24}, {0, 23}, { -2, 22},
            { -4, 21}, { -6, 21}, { -8, 20},
            { -10, 20}};

    /**
     * Frame index of the first down-arrow frame; drawDownArrow adds the tick counter to it when
     * animating.
     */
    public static final byte ARROW_DOWN = 0;
    /**
     * Aim spots for direction: 13 offsets read at row _nDir + 6, so _nDir must stay in -6..6. Row
     * 6 is (0, 0), x spreads 34 pixels each way and y rises toward the ends, giving a shallow arc.
     */
    private int[][] _aSpotUp = {{-34, 8}, {-28, 7}, {-22, 5},
            {-16, 3}, {-11, 2}, { -5, 1}, {0, 0},
            {5, 1}, {11, 2}, {16, 3},
            {22, 5}, {28, 7}, {34, 8}};
    /**
     * Release spots for position: 13 offsets read at row _nPos + 6, about 12 pixels apart with y
     * always 0, so _nPos must stay in -6..6.
     */
    private int[][] _aSpotDn = {{-73, 0}, {-60, 0}, {-48, 0},
            {-36, 0}, {-24, 0}, {-12, 0}, {0, 0},
            {12, 0}, {24, 0}, {36, 0},
            {48, 0}, {60, 0}, {73, 0}};

    /**
     * _nNexStep is the step queued by changeStep; -1 means none queued, and setStep clears it back
     * to -1 after applying it.
     */
    private byte _nCurStep;
    private byte _nNexStep;
    /**
     * proc skips real work while _nDelayIdx counts up to _nDelayTime; see checkDelay.
     */
    private int _nDelayTime;
    private int _nDelayIdx;
    /**
     * Screen origins for both spot tables, set once in init: both at the canvas horizontal centre,
     * the release row at GAME_THROW_START_Y and the aim row GAME_DIR_SEL_DY above it.
     */
    private int _nSpotDnSX;
    private int _nSpotDnSY;
    private int _nSpotUpSX;
    private int _nSpotUpSY;
    private boolean _bGameValsInitialized;

    private int _nKey;

    /**
     * Current choices: position and direction are table offsets in -6..6, spin is an offset around
     * 0, and power is 0..10 derived from the gauge percentage.
     */
    private int _nPos;
    private int _nPow = 0;
    private int _nDir;
    private int _nSpn;
    /**
     * Values saved by setAiThrowData and setGuide before they overwrite the choices; restoreAi
     * copies them back.
     */
    private int _nOldPos;
    private int _nOldPow;
    private int _nOldDir;
    private int _nOldSpn;
    private boolean _bRuning;
    /**
     * Which way the live step's value is moving; set fresh by setStep for each step and flipped at
     * each end of the swing.
     */
    private boolean _bIncreaseToPositiveVal;
    /**
     * Set by drawBg, cleared by setStep and redrawAll.
     */
    private boolean _bDrawBg;
    private boolean _bKeyRelease;
    /**
     * Key hold counter: -1 means no key, 0 means pressed and not yet handled, then it grows by one
     * per tick while held. procKey runs at 0 and again every tick after 5, which gives
     * auto-repeat.
     */
    private int _nKeyPressed;
    /**
     * Tutorial mode; when set, entering STEP_POSITION raises _bTotorialShow, which shows the hint
     * overlay until any key dismisses it.
     */
    private boolean _bTotorial;
    public boolean _bTotorialShow;
    /**
     * Guided throw: setStep keeps preset spin and power instead of zeroing them and uses no delay,
     * and proc confirms each step by itself.
     */
    private boolean _bGuide;
    /**
     * Power gauge in percent, 0..100, moved by _nPowMovePercent per tick during STEP_POWER.
     */
    private int _nPowGauge;
    private int _nPowMovePercent;
    /**
     * Tick counter that wraps from 121 back to 0; it drives the arrow animation, the tutorial
     * blink and the guided auto-confirm.
     */
    private byte _nCounter;

    /**
     * bStepPosition is true only while STEP_POSITION is live; bPostionMoved records any key press
     * during it and is cleared when STEP_SPIN starts.
     */
    public boolean bStepPosition;
    public boolean bPostionMoved = false;

    // 터치입력
    private boolean _bWasTouched;
    /**
     * _bWasTouched marks a drag that began above the bottom bar, and _bBallDragged marks that the
     * drag moved the ball at least one slot. A release with no movement counts as a KEY_5 tap.
     */
    private boolean _bBallDragged;

    private ResManager _cResMgr;
    private Drawer _cDrawer;
    private GlobalManager _GM;

    /**
     * Caches the resource manager and drawer from the singleton. The spin tables are swapped here
     * before init scales them, so the subQCIF values get scaled as well.
     */
    public GameUI() {
        _GM = GlobalManager.getInstance();
        _bGameValsInitialized = false;
        _bWasTouched = false;
        _bBallDragged = false;
        _nPos = 0;
        _nPow = 0;
        _nDir = 0;
        _nSpn = 0;
        _cResMgr = _GM.getResourceManager();
        _cDrawer = _GM.getDrawer();
        if (CONST.bSubqcifHandset) {
            setSpinPosArray();
        }
        // _nPow is 0 here, so the gauge starts at 0.
        setPowGauge();
    }

    /**
     * Only queues the step; proc applies it at the start of its next non-delayed tick, before
     * input is handled.
     */
    private void changeStep(byte nStep) {
        _nNexStep = nStep;
    }

    private boolean checkDelay() {
        return checkDelay(_nDelayTime);
    }

    /**
     * Returns true, meaning skip this tick, while the index is below nDelay and counts it up; at
     * nDelay it resets to 0 and returns false. With nDelay 2, ticks go skip, skip, run, so real
     * work happens once every nDelay + 1 ticks, and with 0 every tick runs.
     */
    private boolean checkDelay(int nDelay) {
        boolean ret = false;

        if (_nDelayIdx < nDelay) {
            _nDelayIdx++;
            ret = true;
        } else {
            _nDelayIdx = 0;
        }

        return ret;
    }

    /**
     * Animated mode picks frame ARROW_DOWN plus the counter modulo the frame count, and static
     * mode uses frame 1. On subQCIF the whole image is drawn at fixed offsets and the frame is
     * ignored; elsewhere the frame is centred on sx with its bottom edge at sy.
     */
    private void drawDownArrow(int sx, int sy, boolean bAnim) {
        byte nTemp;
        if (bAnim) {
            nTemp = ARROW_DOWN;
            nTemp += _nCounter % _cResMgr._infoGameArrows.length;
        } else {
            nTemp = 1;
        }
        if (CONST.bSubqcifHandset) {
            int nX = sx - 5;
            int nY = CONST.bQcifLandscape ? sy - 5 : sy + 10;
            _cDrawer.drawImage(_cResMgr._imgGameArrows, nX, nY, 20);
        } else {
            int nX = sx - (_cResMgr._infoGameArrows[nTemp]._w >> 1);
            int nY = sy - _cResMgr._infoGameArrows[nTemp]._h;
            _cDrawer.drawImagePart(_cResMgr._imgGameArrows, nX, nY, 20,
                    _cResMgr._infoGameArrows[nTemp]._x, _cResMgr._infoGameArrows[nTemp]._y,
                    _cResMgr._infoGameArrows[nTemp]._w, _cResMgr._infoGameArrows[nTemp]._h);
        }
    }

    /**
     * Draws the vertical power gauge at the left, a stacked label then a frame with a fill whose
     * height follows _nPowGauge. The position and spin widgets are repainted first so the screen
     * keeps every earlier step's choice.
     */
    private void drawSelPower() {
        int hc;
        int vc;
        String szBuf;
        _cDrawer.TBox_RegisterFullScreen(1);

        // hc and vc centre the fill frame (index 2) inside the gauge frame (index 1), e.g. a
        // 20-wide frame with a 12-wide fill gives hc = 4.
        hc = ((_cResMgr._infoGameGaugePow[1]._w - _cResMgr._infoGameGaugePow[2]._w) >> 1);
        vc = ((_cResMgr._infoGameGaugePow[1]._h - _cResMgr._infoGameGaugePow[2]._h) >> 1);

        // Only the live power step erases its own patch; when a later step calls this, that caller
        // has already erased a larger band.
        if (_nCurStep == STEP_POWER) {
            eraseBg(_cResMgr._infoGameGaugePow[0]._w + 2, 20 + vc,
                    _cResMgr._infoGameGaugePow[2]._w, _cResMgr._infoGameGaugePow[2]._h);
        }
        drawSelPosition(false);
        drawSelSpin();

        int x, y, cx, cy;
        x = _cResMgr._infoGameGaugePow[0]._x;
        y = _cResMgr._infoGameGaugePow[0]._y;
        cx = _cResMgr._infoGameGaugePow[0]._w;
        cy = _cResMgr._infoGameGaugePow[0]._h;

        szBuf = MLangHandler.get(107);
        int nLineHeight = _cDrawer.fontHeight((byte) 1);
        // One character per row, so the label reads top to bottom down the left edge.
        for (int i = 0; i < szBuf.length(); i++) {
            _cDrawer.drawString(szBuf.substring(i, i + 1), 3,
                    20 + (i * nLineHeight),
                    (byte) 1,
                    20);
        }

        // The gauge sits 2 pixels right of the label column, whose width is frame 0's width.
        x = 2;
        x += cx;

        y = 20;
        cx = _cResMgr._infoGameGaugePow[1]._x;
        cy = _cResMgr._infoGameGaugePow[1]._y;
        int cw = _cResMgr._infoGameGaugePow[1]._w;
        int ch = _cResMgr._infoGameGaugePow[1]._h;

        _cDrawer.drawImagePart(_cResMgr._imgGamePower, x, y,
                20, cx, cy, cw, ch);

        cx = _cResMgr._infoGameGaugePow[2]._x;
        cy = _cResMgr._infoGameGaugePow[2]._y;
        cw = _cResMgr._infoGameGaugePow[2]._w;

        // y becomes the bottom edge of the fill area: top 20 plus the frame height minus the
        // vertical margin.
        y = y - vc + ch;

        // The fill height is proportional to the percentage and is drawn upward from that bottom
        // edge, e.g. an 80-pixel fill at 45 percent draws 36 pixels starting 36 above the bottom.
        ch = _cResMgr._infoGameGaugePow[2]._h * _nPowGauge / 100;

        _cDrawer.drawImagePart(_cResMgr._imgGamePower, x + hc, y - ch,
                20, cx, cy, cw, ch);
    }

    /**
     * Repaints one rectangle of the background by calling drawImagePart2 with the same images,
     * positions and anchors that drawBg uses, so the two must change together.
     */
    private void eraseBg(int x, int y, int w, int h) {
        int cy = CONST.GAME_THROW_START_Y;

        _cDrawer.drawImagePart2(_cResMgr._imgGameLaneThrow,
                MC._cRef._nScreenHalfW, cy,
                33, x, y, w, h);

        if (CONST.DRAW_TB_FILL) {
            _cDrawer.drawImagePart2(_cResMgr._imgGameLaneThrow_ads,
                    MC._cRef._nScreenHalfW,
                    cy - _cResMgr._imgGameLaneThrow.getHeight(),
                    33, x, y, w, h);

            _cDrawer.drawImagePart2(_cResMgr._imgGameBG_BOTTOM,
                    MC._cRef._nScreenHalfW, cy,
                    17, x, y, w, h);
        }
        if (CONST.DRAW_LR_FILL) {
            int nLeft = MC._cRef._nScreenHalfW - (_cResMgr._imgGameLaneThrow.getWidth() >> 1);
            int nRight = MC._cRef._nScreenHalfW + (_cResMgr._imgGameLaneThrow.getWidth() >> 1);
            _cDrawer.drawImagePart2(_cResMgr._imgGameBG_LEFT,
                    nLeft, cy,
                    40, x, y, w, h);

            _cDrawer.drawImagePart2(_cResMgr._imgGameBG_RIGHT,
                    nRight, cy,
                    36, x, y, w, h);
        }
    }

    /**
     * While the tutorial overlay is up, any key only dismisses it, shows the turn, restarts the
     * counter and asks for a full redraw. Otherwise in STEP_POSITION keys 4 and 6 step the ball
     * and 5 confirms, while later steps react only to 5. Always returns true.
     */
    private boolean procKey(int nKey) {
        if (_bTotorialShow) {
            _bTotorialShow = false;
            LayerGame._cRef.showTurn();
            _nCounter = 0;
            redrawAll();
        } else {
            switch (_nCurStep) {
                case STEP_POSITION:
                    switch (nKey) {
                        case MKeys.KEY_4:
                            // Limits of -6 and 6 keep _nPos + 6 inside the 13 rows of _aSpotDn.
                            if (_nPos > -6) {
                                _nPos--;
                            }

                            break;
                        case MKeys.KEY_6:
                            if (_nPos < 6) {
                                _nPos++;
                            }

                            break;
                        case MKeys.KEY_5:
                            changeStep(STEP_SPIN);
                            break;
                    }

                    break;
                case STEP_SPIN:
                    switch (nKey) {
                        case MKeys.KEY_5:
                            changeStep(STEP_POWER);
                            break;
                    }

                    break;
                case STEP_POWER:
                    switch (nKey) {
                        case MKeys.KEY_5:
                            changeStep(STEP_DIRECTION);
                            break;
                    }

                    break;
                case STEP_DIRECTION:
                    switch (nKey) {
                        case MKeys.KEY_5:
                            changeStep(STEP_END);
                            break;
                    }

                    break;
            }
        }

        return true;
    }

    private void setDelay(int nDelay) {
        _nDelayTime = nDelay;
    }

    /**
     * Converts power 0..10 into gauge percent, e.g. 7 becomes 700 / 10 = 70; setSelPow is the
     * reverse.
     */
    private void setPowGauge() {
        _nPowGauge = _nPow;
        _nPowGauge *= 100;
        _nPowGauge /= (10 - 0);
    }

    /**
     * Replaces the large-dot track with a tighter arc and patches the two end rows of each
     * small-dot track, for subQCIF screens. It must run before init's one-time scaling, which the
     * constructor ensures.
     */
    private void setSpinPosArray() {
        _aSpinPos1 = null;
        int[][] aSpinPos = {{-8, 6}, {-8, 6}, {-8, 5}, {-7, 4},
                {-6, 3}, {-4, 2}, {-2, 1},
                { -1, 0}, {0, 0}, {1, 0},
                {2, 1}, {4, 2}, {6, 3},
                {7, 4}, {8, 5},
                {8, 6}, {8, 6}};
        _aSpinPos1 = aSpinPos;
        _aSpinPos2[0][0] = 10;
        _aSpinPos2[0][1] = -5;
        _aSpinPos2[1][0] = 10;
        _aSpinPos2[1][1] = -4;
        _aSpinPos2[15][0] = -4;
        _aSpinPos2[15][1] = -10;
        _aSpinPos2[16][0] = -5;
        _aSpinPos2[16][1] = -10;
        _aSpinPos3[0][0] = 5;
        _aSpinPos3[0][1] = -10;
        _aSpinPos3[1][0] = 4;
        _aSpinPos3[1][1] = -10;
        _aSpinPos3[15][0] = -10;
        _aSpinPos3[15][1] = -4;
        _aSpinPos3[16][0] = -10;
        _aSpinPos3[16][1] = -5;
    }

    /**
     * Applies a queued step: each case does its own resets and picks a delay, then the common tail
     * records the step and clears the queue, counter and key state so a key held from the previous
     * step does not repeat into the new one.
     */
    private void setStep(byte nStep) {
        int nDelayTime = 0;
        switch (nStep) {
            case STEP_POSITION:
                if (_bTotorial) {
                    _bTotorialShow = true;
                }
                bStepPosition = true;
                nDelayTime = 0;
                break;
            case STEP_SPIN:
                if (!_bGuide) {
                    _nSpn = 0;
                }
                nDelayTime = 0;
                bStepPosition = false;
                bPostionMoved = false;
                // Spin starts its swing toward negative values.
                _bIncreaseToPositiveVal = false;
                break;
            case STEP_POWER:
                if (!_bGuide) {
                    _nPow = 0;
                }
                setPowGauge();
                nDelayTime = 0;
                _bIncreaseToPositiveVal = true;
                break;
            case STEP_DIRECTION:
                // Fixes _nPow from where the gauge stopped, then slows the direction swing for
                // weak throws: (10 - 4) / 6 = 1 skipped tick for power 4, while 5 and above give
                // 0.
                setSelPow();
                nDelayTime = (10 - 0) - _nPow;
                nDelayTime /= 6;
                _bIncreaseToPositiveVal = false;
                break;
            case STEP_END:
                _bRuning = false;
                break;
        }

        // Guided throws never wait between ticks.
        if (_bGuide) {
            setDelay(0);
        } else {
            setDelay(nDelayTime);
        }

        _nCurStep = nStep;
        _nNexStep = -1;
        _nCounter = 0;
        _nKeyPressed = -1;
        _bKeyRelease = false;
        _bDrawBg = false;
    }

    /**
     * Clears the touch boxes, then lets the live step's drawer repaint; each drawer re-registers
     * full-screen box 1 where it needs it and repaints the earlier steps' widgets under its own.
     */
    public void draw() {
        MCanvas.TBox_InitAll();
        switch (_nCurStep) {
            case STEP_POSITION:
                drawSelPosition(true);
                break;
            case STEP_SPIN:
                drawSelSpin();
                break;
            case STEP_POWER:
                drawSelPower();
                break;
            case STEP_DIRECTION:
            case STEP_END:
                drawSelDirection();
                break;
        }
    }

    /**
     * Clears the game screen and paints the lane centred on the screen at GAME_THROW_START_Y,
     * adding top, bottom and side fill images when the CONST flags ask for them.
     */
    public void drawBg() {
        _cDrawer.eraseGameScreen(0);

        int cy = CONST.GAME_THROW_START_Y;

        _cDrawer.drawImage(_cResMgr._imgGameLaneThrow,
                MC._cRef._nScreenHalfW, cy,
                33);

        if (CONST.DRAW_TB_FILL) {
            _cDrawer.drawImage(_cResMgr._imgGameLaneThrow_ads,
                    MC._cRef._nScreenHalfW, cy - _cResMgr._imgGameLaneThrow.getHeight(),
                    33);

            _cDrawer.drawImage(_cResMgr._imgGameBG_BOTTOM,
                    MC._cRef._nScreenHalfW, cy,
                    17);
        }
        if (CONST.DRAW_LR_FILL) {
            int nLeft = MC._cRef._nScreenHalfW - (_cResMgr._imgGameLaneThrow.getWidth() >> 1);
            int nRight = MC._cRef._nScreenHalfW + (_cResMgr._imgGameLaneThrow.getWidth() >> 1);
            _cDrawer.drawImage(_cResMgr._imgGameBG_LEFT,
                    nLeft, cy,
                    40);

            _cDrawer.drawImage(_cResMgr._imgGameBG_RIGHT,
                    nRight, cy,
                    36);
        }

        _bDrawBg = true;
    }

    /**
     * Draws the aim arrow on the _aSpotUp arc at row _nDir + 6, animated only while direction is
     * the live step, so in STEP_END it stays on a fixed frame. The band erased covers the arc
     * height plus the arrow and 10 pixels of margin.
     */
    public void drawSelDirection() {
        _cDrawer.TBox_RegisterFullScreen(1);

        int w = _aSpotUp[12][0] << 1;
        int h = CONST.recalcGameVal(_aSpotUp[0][1]);

        int nArrowH = _cResMgr._infoGameArrows[ARROW_DOWN]._h;

        int cy = CONST.bSubqcifHandset ? 32 : 0;
        // Baseline y of the aim arc: GAME_DIR_SEL_DY, scaled, above the throw start line.
        int lHeight = CONST.GAME_THROW_START_Y
                - CONST.recalcGameVal(CONST.GAME_DIR_SEL_DY);

        if (_nCurStep == STEP_DIRECTION) {
            eraseBg(0, cy + lHeight - nArrowH - 10, _cDrawer.getCanvasW(),
                    h + nArrowH + 10);
        }
        drawSelPosition(false);
        drawSelSpin();
        drawSelPower();
        drawDownArrow(
                _nSpotUpSX
                        + CONST.recalcGameVal(_aSpotUp[_nDir
                        + (7 - 1)][0]),
                CONST.recalcGameVal(_aSpotUp[_nDir
                        + (7 - 1)][1])
                        + lHeight, (_nCurStep == STEP_DIRECTION));
    }

    /**
     * The hand's x comes from the scaled _aSpotDn offset for _nPos, while its y sits at the canvas
     * bottom rather than at _nSpotDnSY. The hand image is centred on the spot with its bottom edge
     * there.
     */
    public void drawSelPosition(boolean bHand) {
        int nSpotSX = _nSpotDnSX
                + CONST.recalcGameVal(_aSpotDn[_nPos + (7 - 1)][0]);
        int nSpotSY = _cDrawer.getCanvasH() + _aSpotDn[_nPos + (7 - 1)][1];

        if (_nCurStep == STEP_POSITION) {
            eraseBg(0, nSpotSY - _cResMgr._imgGameHand.getHeight(), _GM.getDrawer().getCanvasW(),
                    _cResMgr._imgGameHand.getHeight());
        }

        if (bHand) {
            int nHandX = nSpotSX - (_cResMgr._imgGameHand.getWidth() >> 1);
            int nHandY = nSpotSY - _cResMgr._imgGameHand.getHeight();
            _cDrawer.drawImage(_cResMgr._imgGameHand, nHandX, nHandY,
                    20);
        }
        if (_bTotorialShow) {
            int nCX = _cResMgr._imgGameLeftRightArrows.getWidth() >> 1;
            int nCY = _cResMgr._imgGameLeftRightArrows.getHeight();
            int nArrowX = nSpotSX - (_cResMgr._imgGameHand.getWidth() >> 1) - nCX - 5;
            int nArrowY = nSpotSY - (_cResMgr._imgGameHand.getHeight() >> 1) - nCY;
            // Blinks every 12 ticks between the left half of the arrows image, drawn left of the
            // hand and shifted 20 pixels in, and the right half, drawn on the right side.
            if (_nCounter % 24 < 12) {
                _cDrawer.drawImagePart(_cResMgr._imgGameLeftRightArrows,
                        nArrowX + 20, nArrowY, 20, 0, 0, nCX, nCY);
            } else {
                nCX = _cResMgr._imgGameLeftRightArrows.getWidth() >> 1;
                nCY = _cResMgr._imgGameLeftRightArrows.getHeight();
                nArrowX = nSpotSX + (_cResMgr._imgGameHand.getWidth() >> 1) + 5;
                nArrowY = nSpotSY - (_cResMgr._imgGameHand.getHeight() >> 1) - nCY;
                _cDrawer.drawImagePart(_cResMgr._imgGameLeftRightArrows,
                        nArrowX - 20, nArrowY, 20, nCX, 0, nCX, nCY);
            }
            drawTutorialTexts(MLangHandler.get(216));
        }
    }

    /**
     * Draws the spin widget above the throw start line at the ball's current x: a label, the ball
     * image, one large dot and two small dots. All three dots are read at row CONST.MAX_SPIN +
     * _nSpn of their tables.
     */
    public void drawSelSpin() {
        int w, h;

        _cDrawer.TBox_RegisterFullScreen(1);

        int ax = _nSpotDnSX
                + CONST.recalcGameVal(_aSpotDn[_nPos + (7 - 1)][0]);

        // Top of the spin image, so its bottom rests on GAME_THROW_START_Y.
        int ay = CONST.GAME_THROW_START_Y
                - _cResMgr._imgGameSpin.getHeight();

        if (_nCurStep == STEP_SPIN) {
            // The erase square stays 34 pixels even after init rescales the dot tables to the
            // loaded image width.
            eraseBg(ax - 17, ay, 34, 34);
        }

        drawSelPosition(false);

        int cx = 0, cy = 0;

        // bar
        cx = _cResMgr._infoGameGaugeSpn[0]._x;
        cy = _cResMgr._infoGameGaugeSpn[0]._y;
        w = _cResMgr._infoGameGaugeSpn[0]._w;
        h = _cResMgr._infoGameGaugeSpn[0]._h;

        String szBuf = MLangHandler.get(108);

        _cDrawer.drawString(szBuf, ax, ay - 1,
                (byte) 1, 33);

        // img
        cx = _cResMgr._infoGameGaugeSpn[1]._x;
        cy = _cResMgr._infoGameGaugeSpn[1]._y;
        w = _cResMgr._infoGameGaugeSpn[1]._w;
        h = _cResMgr._infoGameGaugeSpn[1]._h;
        _cDrawer.drawImagePart(_cResMgr._imgGameSpin, ax - (w >> 1), ay,
                20, cx, cy, w, h);

        // large dot
        int rx = _aSpinPos1[CONST.MAX_SPIN + _nSpn][0];
        int ry = _aSpinPos1[CONST.MAX_SPIN + _nSpn][1];
        w = _largeDotSize;
        h = _largeDotSize;
        _cDrawer.fillRect(ax + rx - (w >> 1), ay + ry - (h >> 1), w, h, 0);

        // small dots
        rx = _aSpinPos2[CONST.MAX_SPIN + _nSpn][0];
        ry = _aSpinPos2[CONST.MAX_SPIN + _nSpn][1];
        w = _smallDotSize;
        h = _smallDotSize;
        _cDrawer.fillRect(ax + rx - (w >> 1), ay + ry - (h >> 1), w, h, 0);

        rx = _aSpinPos3[CONST.MAX_SPIN + _nSpn][0];
        ry = _aSpinPos3[CONST.MAX_SPIN + _nSpn][1];
        _cDrawer.fillRect(ax + rx - (w >> 1), ay + ry - (h >> 1), w, h, 0);
    }

    /**
     * Draws a full-width dark box centred vertically, with bevel lines above and below. Its height
     * is the wrapped text height at width canvas - 30 plus two line heights, leaving one blank
     * line above and below the text. The font's leading is set to 4 only while measuring and
     * drawing, then restored.
     */
    public void drawTutorialTexts(String szMsg) {
        int nBackupLeading = _cDrawer.getLeading((byte) 1);
        _cDrawer.setLeading((byte) 1, 4);
        int nBaseLine = _cDrawer.fontHeight((byte) 1);
        int nTutorialBoxHeight = nBaseLine * 2 + _cDrawer.getStringHeight(szMsg, 15, _cDrawer.getCanvasH(), _cDrawer.getCanvasW() - 30, _cDrawer.getCanvasH(), (byte) 1, 20);
        int y = _cDrawer.getCanvasHH() - (nTutorialBoxHeight >> 1);
        _cDrawer.fillRect(0, y - 2, _cDrawer.getCanvasW(), 1, 0xFFFFFF);
        _cDrawer.fillRect(0, y - 1, _cDrawer.getCanvasW(), 1, 0x969696);
        _cDrawer.fillRect(0, y, _cDrawer.getCanvasW(), nTutorialBoxHeight, 0);

        _cDrawer.fillRect(0, y + nTutorialBoxHeight - 1, _cDrawer.getCanvasW(), 1, 0x969696);

        _cDrawer.fillRect(0, y + nTutorialBoxHeight, _cDrawer.getCanvasW(), 1, 0xFFFFFF);

        int x = 15;
        y += nBaseLine;
        _cDrawer.drawString(szMsg, x, y,
                _cDrawer.getCanvasW() - 30, _cDrawer.getCanvasH(), (byte) 1,
                20);
        _cDrawer.setLeading((byte) 1, nBackupLeading);
    }

    /**
     * Uses raw _aSpotDn offsets, whereas drawSelPosition scales them with recalcGameVal.
     */
    public int getBallSX(int nPos) {
        return _nSpotDnSX + _aSpotDn[nPos + (7 - 1)][0];
    }

    public int getBallSY(int nPos) {
        return _nSpotDnSY + _aSpotDn[nPos + (7 - 1)][1];
    }

    /**
     * Extends the line from the release spot through the aim spot until it reaches y =
     * GAME_THROW_START_Y - GAME_THROW_TOT_H, and returns x there. Both y values are shifted so
     * that line is y = 0, and x = x1 - (x2 - x1) * y1 / (y2 - y1) then follows. For example, with
     * start 200, total height 200 and a 100-pixel gap between rows, pos 0 and dir 6 give y1 = 108,
     * y2 = 200 and centre + 34 + 39 = centre + 73. If y2 equals y1 the division throws
     * ArithmeticException.
     */
    public int getBallTX(int nPos, int nDir) {
        int x1 = _nSpotUpSX
                + _aSpotUp[nDir + (7 - 1)][0];
        int y1 = _nSpotUpSY
                + _aSpotUp[nDir + (7 - 1)][1];
        int x2 = getBallSX(nPos);
        int y2 = getBallSY(nPos);

        y1 -= CONST.GAME_THROW_START_Y - CONST.GAME_THROW_TOT_H;
        y2 -= CONST.GAME_THROW_START_Y - CONST.GAME_THROW_TOT_H;

        return x1 - (x2 - x1) * (y1) / (y2 - y1);
    }

    /**
     * The target y is the same for every position and direction.
     */
    public int getBallTY(int nPos, int nDir) {
        return CONST.GAME_THROW_START_Y - CONST.GAME_THROW_TOT_H;
    }

    public int getSelDir() {
        return _nDir;
    }

    public int getSelPos() {
        return _nPos;
    }

    /**
     * Recomputes _nPow from the gauge on each call. Presets survive because their setters also
     * call setPowGauge, e.g. 7 becomes 70 percent and back to 7, but a preset below 4 comes back
     * as 4.
     */
    public int getSelPow() {
        setSelPow();
        return _nPow;
    }

    public int getSelSpn() {
        return _nSpn;
    }

    /**
     * Resets the choices and sets the gauge speed to 15 percent per tick, so a full sweep takes
     * about 7 ticks. Debug builds scale that speed by the POWER_MOV_SPEED app property as a
     * percentage, defaulting to 100. It then queues STEP_POSITION for the first proc tick.
     */
    public void init(boolean bTotorial) {
        _nPos = 0;
        _nPow = 0;
        _nDir = 0;
        _nSpn = 0;
        _nPowMovePercent = 15;
        if (_GM.isDebug()) {
            String strVal = MC.getCanvasMidlet().getAppProperty("POWER_MOV_SPEED");
            if (strVal == null) {
                strVal = "100";
            }
            // Integer.parseInt throws NumberFormatException if the property is not a plain
            // integer.
            int nPercent = Integer.parseInt(strVal);
            _nPowMovePercent = _nPowMovePercent * nPercent / 100;
        }

        setPowGauge();

        _bTotorial = bTotorial;
        _bTotorialShow = false;
        _bGuide = false;
        _bRuning = true;

        changeStep(STEP_POSITION);

        // Scale the spin markers and spot origins to the loaded gauge image once
        if (!_bGameValsInitialized) {
            // Tables are scaled in place, which is why the flag limits this to once. Multiplying
            // before dividing keeps precision, and division truncates toward zero, e.g. at width
            // 51, 10 becomes 15 and -9 becomes -459 / 34 = -13.
            for (int i = 0; i < _aSpinPos1.length; i++) {
                for (int j = 0; j < _aSpinPos1[0].length; j++) {
                    _aSpinPos1[i][j] = (_aSpinPos1[i][j])
                            * _cResMgr._infoGameGaugeSpn[1]._w / 34;
                }
            }

            for (int i = 0; i < _aSpinPos2.length; i++) {
                for (int j = 0; j < _aSpinPos2[0].length; j++) {
                    _aSpinPos2[i][j] = (_aSpinPos2[i][j])
                            * _cResMgr._infoGameGaugeSpn[1]._w / 34;
                }
            }

            for (int i = 0; i < _aSpinPos3.length; i++) {
                for (int j = 0; j < _aSpinPos3[0].length; j++) {
                    _aSpinPos3[i][j] = (_aSpinPos3[i][j])
                            * _cResMgr._infoGameGaugeSpn[1]._w / 34;
                }
            }

            _largeDotSize = _largeDotSize * _cResMgr._infoGameGaugeSpn[1]._w
                    / 34;
            _smallDotSize = _smallDotSize * _cResMgr._infoGameGaugeSpn[1]._w
                    / 34;

            _nSpotUpSX = _GM.getDrawer().getCanvasHW();
            _nSpotUpSY = CONST.GAME_THROW_START_Y - CONST.GAME_DIR_SEL_DY;
            _nSpotDnSX = _GM.getDrawer().getCanvasHW();
            _nSpotDnSY = CONST.GAME_THROW_START_Y;

            _bGameValsInitialized = true;
        }
    }

    /**
     * Records the key and sets the hold counter to 0 so the next non-delayed proc tick hands it to
     * procKey. Any press during STEP_POSITION marks the position as touched.
     */
    public boolean keyPressed(int nKey) {
        if (_nCurStep == STEP_POSITION) {
            bPostionMoved = true;
        }
        _nKeyPressed = 0;
        _nKey = nKey;

        return true;
    }

    /**
     * Only a pending press can be released. proc clears the press after handling it, so a press
     * and release in the same tick still reach procKey once.
     */
    public boolean keyReleased(int nKey) {
        if (_nKeyPressed != -1) {
            _bKeyRelease = true;
        }
        return false;
    }

    /**
     * Runs one tick and returns whether setup is still running; false after STEP_END or setEnd.
     */
    public boolean proc() {
        if (_bRuning) {
            // A delay tick skips everything below, including queued steps, input and the value
            // swing, so a delay also slows the swing.
            if (checkDelay()) {
                return _bRuning;
            }

            // The step change comes before input, so input this tick already acts on the new step.
            if (_nNexStep != -1) {
                setStep(_nNexStep);
            }

            if (_nCurStep == STEP_POSITION) {
                if (MCanvas.dragged) {
                    // Drags that start over the bottom menu bar are ignored.
                    if (MCanvas.dragStartY < _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT) {
                        _bWasTouched = true;
                        // Every recalc(12) pixels of horizontal drag move the ball one slot, and
                        // the consumed distance is added to dragStartX so the remainder carries
                        // over. With sensitive 12, a 30-pixel drag moves 2 slots and leaves 6; -30
                        // / 12 truncates to -2.
                        int sensitive = CONST.recalcGameVal(12);
                        int moves = MCanvas.getDragX() / sensitive;
                        if (moves > 0) {
                            _nPos += moves;
                            if (_nPos > 6) {
                                _nPos = 6;
                            }
                            MCanvas.dragStartX += moves * sensitive;
                            _bBallDragged = true;
                            CONST.bRedraw = true;
                        }
                        if (moves < 0) {
                            _nPos += moves;
                            if (_nPos < -6) {
                                _nPos = -6;
                            }
                            MCanvas.dragStartX += moves * sensitive;
                            _bBallDragged = true;
                            CONST.bRedraw = true;
                        }
                    }
                } else {
                    // 터치 해제
                    if (_bWasTouched) {
                        // A touch that ended without moving the ball acts as a KEY_5 tap and
                        // confirms the position.
                        if (!_bBallDragged) {
                            keyPressed(MKeys.KEY_5);
                            keyReleased(MKeys.KEY_5);
                        }
                        _bBallDragged = false;
                        _bWasTouched = false;
                    }
                }
            } else {
                // In later steps, a hit on touch box 1, which the draw methods register full
                // screen, acts as a KEY_5 tap.
                switch (MCanvas.tbox_ref) {
                    case 1:
                        keyPressed(MKeys.KEY_5);
                        keyReleased(MKeys.KEY_5);
                        break;
                }
            }

            // procKey runs on the first tick of a press and on every tick after the fifth while it
            // is held; a release clears the press only after that handling.
            if (_nKeyPressed != -1) {
                if (_nKeyPressed == 0 || _nKeyPressed > 5) {
                    procKey(_nKey);
                }
                _nKeyPressed++;
                if (_bKeyRelease) {
                    _nKeyPressed = -1;
                    _bKeyRelease = false;
                }
            }

            // Wraps after 120, so the counter runs 0..120.
            _nCounter++;
            if (_nCounter > 120) {
                _nCounter = 0;
            }

            if (!_bTotorialShow) {
                if (_bGuide) {
                    // Guided throws confirm each step once the counter passes 10; setStep resets
                    // the counter, so the next step waits the same number of ticks.
                    if (_nCounter > 10) {
                        procKey(MKeys.KEY_5);
                    }
                } else {
                    switch (_nCurStep) {
                        case STEP_SPIN:
                            // Spin swings back and forth. On reaching plus or minus CONST.MAX_SPIN
                            // it steps back 2 and reverses, so it never rests at either limit,
                            // e.g. with a limit of 8 it goes 7, 8 then 6, 5, and so on.
                            if (_bIncreaseToPositiveVal) {
                                _nSpn++;
                                if (_nSpn >= CONST.MAX_SPIN) {
                                    _nSpn -= 2;
                                    _bIncreaseToPositiveVal = false;
                                }
                            } else {
                                _nSpn--;
                                if (_nSpn <= -CONST.MAX_SPIN) {
                                    _nSpn += 2;
                                    _bIncreaseToPositiveVal = true;
                                }
                            }
                            break;
                        case STEP_POWER:
                            // The gauge moves by _nPowMovePercent and clamps at 100 and 0,
                            // reversing there; at 15 it runs 0, 15, ..., 90, 100, 85, ...
                            if (_bIncreaseToPositiveVal) {
                                if (_nPowGauge < 100) {
                                    _nPowGauge += _nPowMovePercent;
                                }

                                if (_nPowGauge >= 100) {
                                    _nPowGauge = 100;
                                    _bIncreaseToPositiveVal = false;
                                }
                            } else {
                                if (_nPowGauge > 0) {
                                    _nPowGauge -= _nPowMovePercent;
                                }
                                if (_nPowGauge <= 0) {
                                    _nPowGauge = 0;
                                    _bIncreaseToPositiveVal = true;
                                }
                            }
                            break;
                        case STEP_DIRECTION:
                            // Direction bounces like spin but between -6 and 6, e.g. 6 then 7
                            // becomes 5, keeping _nDir + 6 inside _aSpotUp.
                            if (_bIncreaseToPositiveVal) {
                                _nDir++;
                                if (_nDir >= 7) {
                                    _nDir -= 2;
                                    _bIncreaseToPositiveVal = false;
                                }
                            } else {
                                _nDir--;
                                if (_nDir <= -7) {
                                    _nDir += 2;
                                    _bIncreaseToPositiveVal = true;
                                }
                            }
                            break;
                    }
                }
            }

        }
        return _bRuning;
    }

    /**
     * Marks the background as not drawn.
     */
    public void redrawAll() {
        _bDrawBg = false;
    }

    /**
     * Copies back the values saved by setAiThrowData or setGuide and re-syncs the gauge with the
     * restored power.
     */
    public void restoreAi() {
        _nPos = _nOldPos;
        _nPow = _nOldPow;
        _nDir = _nOldDir;
        _nSpn = _nOldSpn;
        setPowGauge();
    }

    /**
     * Picks the computer player's throw. It saves the current choices, then either enters guide
     * mode or ends setup. A base aim follows from the rack and throw state, and random noise is
     * added, smaller for higher nTurn; nTurn itself is first adjusted by how the player's score
     * compares with per-frame bands. Finally values are clamped to their ranges.
     */
    public void setAiThrowData(GamePlayer player, short nPinStatus, int nTurn, boolean bGuide) {
        _nOldPos = _nPos;
        _nOldPow = _nPow;
        _nOldDir = _nDir;
        _nOldSpn = _nSpn;

        if (bGuide) {
            _bGuide = bGuide;
        } else {
            setEnd();
        }

        boolean bStrike = false;

        // bStrike stays false when nPinStatus equals what _GM.setPinsStatus(true) returns.
        // Otherwise it depends on the frame and throw counters, including frame 9's first-ball
        // fall count, and true selects the pin-pattern aims further down.
        if (nPinStatus == _GM.setPinsStatus(true)) {
            bStrike = false;
        } else {
            if (player.getFrame() == 9) {
                if (player.getThrow() == 1) {
                    if (player.getFallenPinCount(9, 0) != 10) {
                        bStrike = true;
                    } else {
                        bStrike = false;
                    }
                } else if (player.getThrow() == 2) {
                    if (player.getFallenPinCount(9, 0) == 10) {
                        bStrike = true;
                    } else {
                        bStrike = false;
                    }
                } else {
                    bStrike = false;
                }
            } else {
                if (player.getThrow() == 1) {
                    bStrike = true;
                } else {
                    bStrike = false;
                }
            }
        }

        // Fixed aims by nTurn band: below 5 straight down the middle, 5..8 and 9 and above angled
        // with spin, with subQCIF variants.
        if (!bStrike) {
            if (nTurn < 5) {
                _nPow = 7;
                _nPos = 0;
                _nDir = 0;
                _nSpn = 0;
            } else if (nTurn < 9) {
                _nPow = 7;
                _nPos = 3;
                _nDir = 4;
                _nSpn = -4;
                if (CONST.bSubqcifHandset) {
                    _nPow = 6;
                    _nDir = 3;
                }
            } else {
                _nPow = 7;
                _nPos = 0;
                _nDir = 3;
                _nSpn = -6;
                if (CONST.bSubqcifHandset) {
                    _nPow = 8;
                    _nPos = 0;
                    _nDir = 3;
                    _nSpn = -5;
                }
            }
        } else {
            _nPow = 7;
            _nSpn = 0;

            // Two groups of four pin indices; cnt counts how many indices in each group
            // CONST.isTrue reports for nPinStatus, and the larger group decides which side to aim
            // at.
            int[][] nSwipe = {{1, 3, 6, 7},
                    {2, 5, 8, 9}};
            int[] cnt = {0, 0};

            for (int m = 0; m < 2; m++) {
                for (int n = 0; n < 4; n++) {
                    if (CONST.isTrue(nPinStatus, nSwipe[m][n])) {
                        cnt[m]++;
                    }
                }
            }

            // Index 0 is tested on its own first, then the group counts and single indices refine
            // position, direction and spin.
            if (CONST.isTrue(nPinStatus, 0)) {
                if (cnt[0] > cnt[1]) {
                    if (!CONST.isTrue(nPinStatus, 6) && !CONST.isTrue(nPinStatus, 3)) {
                        _nPos = 0;
                        _nDir = 0;
                        _nSpn = -1;
                    } else {
                        if (CONST.isTrue(nPinStatus, 6)) {
                            _nPow = 9;
                            _nPos = 0;
                            _nDir = -1;
                            _nSpn = 3;
                        } else {
                            _nPos = 3;
                            _nDir = 3;
                            _nSpn = -2;
                        }
                    }

                } else if (cnt[0] < cnt[1]) {
                    if (!CONST.isTrue(nPinStatus, 9) && !CONST.isTrue(nPinStatus, 5)) {
                        _nPos = 0;
                        _nDir = 0;
                        _nSpn = 1;
                    } else {
                        if (CONST.isTrue(nPinStatus, 9)) {
                            _nPos = -3;
                            _nDir = -4;
                            _nSpn = -4;
                        } else {
                            _nPos = -3;
                            _nDir = -3;
                            _nSpn = 2;
                        }
                    }

                } else {
                    // A tie with index 0 set asks for power 14; the clamp further down lowers any
                    // base power above 9 to 9.
                    _nPow = 14;
                    _nPos = 0;
                    _nDir = 1;
                    _nSpn = -4;
                }

            } else {
                if (CONST.isTrue(nPinStatus, 4)) {
                    if (CONST.isTrue(nPinStatus, 9)) {
                        _nPow = 8;
                        _nPos = 1;
                        _nDir = -1;
                        _nSpn = 3;
                    } else if (CONST.isTrue(nPinStatus, 6)) {
                        _nPow = 8;
                        _nPos = -1;
                        _nDir = 2;
                        _nSpn = -6;
                    } else if (cnt[0] > cnt[1]) {
                        _nPos = 2;
                        _nDir = 1;
                        _nSpn = 0;
                    } else if (cnt[0] < cnt[1]) {
                        _nPos = -2;
                        _nDir = -1;
                        _nSpn = 0;
                    } else {
                        _nPos = 0;
                        _nDir = 0;
                        _nSpn = 0;
                    }
                } else {
                    if (cnt[0] > cnt[1]) {
                        if (CONST.isTrue(nPinStatus, 6)) {
                            if (CONST.isTrue(nPinStatus, 3)) {
                                if (CONST.isTrue(nPinStatus, 1) || CONST.isTrue(nPinStatus, 7)) {
                                    _nPos = 1;
                                    _nDir = 0;
                                    _nSpn = -1;
                                } else {
                                    _nPos = 0;
                                    _nDir = 1;
                                    _nSpn = -3;
                                }

                            } else {
                                if (CONST.isTrue(nPinStatus, 1) || CONST.isTrue(nPinStatus, 7)) {
                                    _nPos = 0;
                                    _nDir = 1;
                                    _nSpn = -3;
                                } else {
                                    _nPos = 0;
                                    _nDir = 1;
                                    _nSpn = -4;
                                }
                            }
                        } else {
                            if (CONST.isTrue(nPinStatus, 3)) {
                                if (CONST.isTrue(nPinStatus, 1) || CONST.isTrue(nPinStatus, 7)) {
                                    _nPos = 1;
                                    _nDir = 2;
                                    _nSpn = -4;
                                } else {
                                    _nPos = 0;
                                    _nDir = 1;
                                    _nSpn = -4;
                                }
                            } else {
                                _nPos = 1;
                                _nDir = 2;
                                _nSpn = -4;
                            }
                        }
                    } else {
                        if (CONST.isTrue(nPinStatus, 9)) {
                            if (CONST.isTrue(nPinStatus, 5)) {
                                if (CONST.isTrue(nPinStatus, 2) || CONST.isTrue(nPinStatus, 8)) {
                                    if (CONST.isTrue(nPinStatus, 8)) {
                                        _nPos = 0;
                                        _nDir = -1;
                                        _nSpn = 2;
                                    } else {
                                        _nPos = 1;
                                        _nDir = 0;
                                        _nSpn = 3;
                                    }
                                } else {
                                    _nPos = 0;
                                    _nDir = -1;
                                    _nSpn = 3;
                                }
                            } else {
                                if (CONST.isTrue(nPinStatus, 2) || CONST.isTrue(nPinStatus, 8)) {
                                    if (CONST.isTrue(nPinStatus, 8)) {
                                        _nPos = 1;
                                        _nDir = 1;
                                        _nSpn = 2;
                                    } else {
                                        _nPos = -2;
                                        _nDir = -2;
                                        _nSpn = 3;
                                    }
                                } else {
                                    _nPos = 0;
                                    _nDir = -1;
                                    _nSpn = 5;
                                }
                            }
                        } else {
                            if (CONST.isTrue(nPinStatus, 5)) {
                                if (CONST.isTrue(nPinStatus, 2) || CONST.isTrue(nPinStatus, 8)) {
                                    _nPos = -1;
                                    _nDir = -2;
                                    _nSpn = 3;
                                } else {
                                    _nPos = 0;
                                    _nDir = -1;
                                    _nSpn = 4;
                                }
                            } else {
                                _nPos = -1;
                                _nDir = -1;
                                _nSpn = 2;
                            }
                        }
                    }
                }
            }
        }

        // Difficulty tuning: nTurn, not the aims above, controls how much random noise is added.
        int nAdd = 0;
        int nTempDir = 0;
        int nScoreSum = 0;
        int nFrame = player.getFrame(), nMinScore = 0, nMaxScore = 0;

        // Score bands per frame by nTurn: up to 4 is 6..11, up to 8 is 11..17, up to 12 is 18..21,
        // and anything higher is 19..30.
        if (nTurn <= 4) {
            nMinScore = 6;
            nMaxScore = 11;
        } else if (nTurn <= 8) {
            nMinScore = 11;
            nMaxScore = 17;

        } else if (nTurn <= 12) {
            nMinScore = 18;
            nMaxScore = 21;
        } else if (nTurn <= 12) {
            nMinScore = 19;
            nMaxScore = 27;
        } else {
            nMinScore = 19;
            nMaxScore = 30;
        }

        // Keeps the score of the last frame before the first -1, and i ends as the count of
        // leading scored frames, or nFrame if all are scored.
        int i = 0;
        for (; i < nFrame; i++) {
            if (player.getScore(i) != -1) {
                nScoreSum = player.getScore(i);
            } else {
                break;
            }
        }

        // Unscored frames add 30 or 60, and the total is then compared with the band times nFrame.
        // For example, at frame 5 with frames 0..2 scored, i = 3, so 60 is added; with nTurn 6 a
        // total below 11 * 5 = 55 raises nTurn by 4, giving less noise, while 17 * 5 = 85 or more
        // lowers it.
        if (nFrame > 1) {
            if (nFrame >= i + 2) {
                nScoreSum += 60;
            } else if (nFrame >= i + 1) {
                nScoreSum += 30;
            }

            if (nScoreSum < nMinScore * nFrame) {
                nTurn += 4;
            } else if (nScoreSum >= nMaxScore * nFrame) {
                // For non-strike throws already at nTurn above 8, a high score nudges spin by one,
                // and nTurn 100 removes all noise below, since r % 19 and r % 16 can never reach
                // 100.
                if (!bStrike && nTurn > 8) {
                    _nSpn++;
                    nTurn = 100;
                } else {
                    nTurn -= 4;
                }
            }
        }

        if (nTurn <= 4) {
            // For random values r of at least 0, the power noise is -2..2 up to nTurn 4, -1..2 up
            // to 8 and 0..1 up to 12. Above 12 the noise applies only when r % 19 is at least
            // nTurn, so it grows rarer as nTurn nears 19 and stops from 19 on.
            nAdd = 2 - GlobalManager.getRandomValueAbs() % 5;
        } else if (nTurn <= 8) {
            nAdd = 2 - GlobalManager.getRandomValueAbs() % 4;
        } else if (nTurn <= 12) {
            nAdd = 1 - GlobalManager.getRandomValueAbs() % 2;
        } else {
            if (GlobalManager.getRandomValueAbs() % 19 >= nTurn) {
                nAdd = 1 - GlobalManager.getRandomValueAbs() % 2;
            } else {
                nAdd = 0;
            }
        }
        _nPow += nAdd;

        if (nTurn <= 4) {
            // Direction noise is -2..2 up to nTurn 4 and -1..1 up to 8. After that it is 0 or -1,
            // and only when r % 16 is at least nTurn, which cannot happen from 16 on.
            nTempDir = 2 - GlobalManager.getRandomValueAbs() % 5;
        } else if (nTurn <= 8) {
            nTempDir = 1 - GlobalManager.getRandomValueAbs() % 3;
        } else {
            if (GlobalManager.getRandomValueAbs() % 16 >= nTurn) {
                nTempDir = 0 - GlobalManager.getRandomValueAbs() % 2;
            } else {
                nTempDir = 0;
            }
        }

        _nDir += nTempDir;

        // Spin is clamped to one inside plus or minus CONST.MAX_SPIN, the same range the spin
        // swing reaches, and power to 4..9.
        if (_nSpn >= CONST.MAX_SPIN) {
            _nSpn = CONST.MAX_SPIN - 1;
        } else if (_nSpn <= -CONST.MAX_SPIN) {
            _nSpn = -(CONST.MAX_SPIN - 1);
        }

        if (_nPow >= 10) {
            _nPow = 9;
        } else if (_nPow < 4) {
            _nPow = 4;
        }

        // Caps direction at 6, the last _aSpotUp row.
        if (_nDir >= 7) {
            _nDir = 7 - 1;
        } else if (_nPos <= -7) {
            _nDir = -(7 - 1);
        }

        // Re-syncs the gauge so getSelPow returns the chosen power.
        setPowGauge();
    }

    /**
     * The next proc call returns false without doing anything.
     */
    public void setEnd() {
        _bRuning = false;
    }

    /**
     * Saves the current choices, then loads the guide preset for nGuide 0..11, which maps to cases
     * 1..12; other values keep the current choices. The preset spin and power are targets for
     * LayerGame.translateSpin and translatePower, so each is replaced by the first raw index whose
     * translation matches. With no match, spin ends at CONST.MAX_SPIN + 1 and power at 10.
     */
    public void setGuide(GamePlayer game, int nGuide) {
        _nOldPos = _nPos;
        _nOldPow = _nPow;
        _nOldDir = _nDir;
        _nOldSpn = _nSpn;

        switch (nGuide + 1) {
            case 1:
                _nPos = 0;
                _nSpn = 2;
                _nPow = 5;
                _nDir = 0;
                if (CONST.bSubqcifHandset) {
                    _nPow = 7;
                }
                break;
            case 2:
                _nPos = 0;
                _nSpn = 0;
                _nPow = 6;
                _nDir = -1;
                break;
            case 3:
                _nPos = 0;
                _nSpn = 0;
                _nPow = 3;
                _nDir = -1;
                break;
            case 4:
                _nPos = 0;
                _nSpn = 4;
                _nPow = 6;
                _nDir = -3;
                if (CONST.bSubqcifHandset) {
                    _nSpn = 3;
                    _nPow = 7;
                }
                break;
            case 5:
                _nPos = 0;
                _nSpn = -5;
                _nPow = 6;
                _nDir = 3;
                if (CONST.bSubqcifHandset) {
                    _nPow = 8;
                }
                break;
            case 6:
                _nPos = 0;
                _nSpn = -5;
                _nPow = 6;
                _nDir = 3;
                if (CONST.bSubqcifHandset) {
                    _nPow = 8;
                }
                break;
            case 7:
                _nPos = 0;
                _nSpn = -5;
                _nPow = 5;
                _nDir = 3;
                if (CONST.bSubqcifHandset) {
                    _nPow = 7;
                }
                break;
            case 8:
                _nPos = 2;
                _nSpn = -3;
                _nPow = 6;
                _nDir = 3;
                if (CONST.bSubqcifHandset) {
                    _nPos = -3;
                    _nSpn = 3;
                    _nPow = 7;
                    _nDir = -3;
                }
                break;
            case 9:
                _nPos = 0;
                _nSpn = -5;
                _nPow = 6;
                _nDir = 3;
                if (CONST.bSubqcifHandset) {
                    _nPow = 8;
                }
                break;
            case 10:
                _nPos = -5;
                _nSpn = -4;
                _nPow = 2;
                _nDir = 1;
                if (CONST.bSubqcifHandset) {
                    _nPos = -3;
                    _nPow = 5;
                    _nDir = 4;
                }
                break;
            case 11:
                _nPos = 5;
                _nSpn = -2;
                _nPow = 5;
                _nDir = 6;
                if (CONST.bSubqcifHandset) {
                    _nPos = 4;
                    _nSpn = 5;
                    _nPow = 7;
                    _nDir = -2;
                }
                break;
            case 12:
                _nPos = -6;
                _nSpn = -3;
                _nPow = 5;
                _nDir = -2;
                if (CONST.bSubqcifHandset) {
                    _nPos = -1;
                    _nSpn = 2;
                    _nPow = 8;
                    _nDir = 0;
                }
                break;
        }

        int spnIdx = -CONST.MAX_SPIN;
        for (spnIdx = -CONST.MAX_SPIN; spnIdx <= CONST.MAX_SPIN; spnIdx++) {
            if (LayerGame.translateSpin(spnIdx, game) == _nSpn) {
                break;
            }
        }
        _nSpn = spnIdx;

        int powIdx = 0;
        for (powIdx = 0; powIdx < 10; powIdx++) {
            if (LayerGame.translatePower(powIdx, game) == _nPow) {
                break;
            }
        }
        _nPow = powIdx;

        // From here setStep keeps these presets instead of zeroing them, skips delays and lets
        // proc confirm each step.
        _bGuide = true;
        setPowGauge();
    }

    /**
     * Maps gauge percent back to power 0..10 with a floor of 4, e.g. 85 gives 850 / 100 = 8 and 30
     * gives 3, raised to 4.
     */
    public void setSelPow() {
        _nPow = (byte) (_nPowGauge * (10 - 0) / 100);
        if (_nPow < 4) {
            _nPow = 4;
        }
    }
}
