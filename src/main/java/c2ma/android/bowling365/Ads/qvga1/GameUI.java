/*
 * Runs the throw-setup screen of a bowling game as a step machine that goes from ball position to
 * spin, then power, then direction, then end. proc() is called once per tick. It waits out a
 * per-step delay, applies any step queued by changeStep through setStep, turns drags, touch-box
 * taps and held keys into procKey calls, and swings the current step's value back and forth.
 * draw() and the drawSel* methods repaint the lane; the active step erases only its own region
 * before earlier selections are drawn again on top. init resets the selections, and on its first
 * call only it scales the spin tables and sets the spot origins used for drawing. setGuide and
 * setAiThrowData preset the values for a guided or AI throw and save the player's values so
 * restoreAi can put them back.
 */
package c2ma.android.bowling365.Ads.qvga1;

public class GameUI {
    /**
     * Step ids in the order they are confirmed. Each confirm in procKey queues the next one, so
     * the value only grows until STEP_END.
     */
    public static final byte STEP_POSITION = 0;
    public static final byte STEP_SPIN = 1;
    public static final byte STEP_POWER = 2;
    public static final byte STEP_DIRECTION = 3;
    public static final byte STEP_END = 4;
    public static final byte ARROW_DOWN = 0;
    /**
     * SPEED_PROC_DEFAULT is read in setStep's direction delay, where it is part of the divisor (10
     * - _nPow) / (SPEED_PROC_DEFAULT + 6).
     */
    public static final byte SPEED_PROC_DEFAULT = 0x00,
            SPEED_PROC_POWER = 0x00,
            SPEED_PROC_SPIN = 0x00;

    /**
     * setStep sets this true on entering the position step and clears it on entering the spin
     * step.
     */
    public boolean bStepPosition;

    /**
     * _bRuning gates all of proc and is its return value; STEP_END and setEnd clear it.
     * _bIncreaseToPositiveVal is the direction in which proc currently moves the spin, power gauge
     * or direction.
     */
    private boolean _bRuning,
            _bIncreaseToPositiveVal;
    /**
     * _nNexStep is -1 when no step change is queued; changeStep sets it and proc hands it to
     * setStep on the next tick that checkDelay does not hold.
     */
    private byte _nCurStep, _nNexStep;
    /**
     * The Dn origin is where ball spots sit (canvas centre x, throw start y); the Up origin is
     * where target spots sit, GAME_DIR_SEL_DY higher. _nPowGauge is a 0..100 percent, and
     * _nPowMovePercent is how far it moves per tick.
     */
    private int _nSpotDnSX, _nSpotDnSY, _nSpotUpSX, _nSpotUpSY, _nPowGauge, _nPowMovePercent;
    /**
     * Side of the square spin dot in pixels, drawn for a 34-wide spin gauge; init rescales it once
     * to the real gauge width.
     */
    private int _largeDotSize = 4;
    /**
     * Offsets of the large spin dot from the top centre of the spin gauge, read at MAX_SPIN +
     * _nSpn. The values are for a gauge 34 wide; init multiplies them by gaugeWidth / 34.
     */
    private int[][] _aSpinPos1 = new int[][]{
            {-10, 15}, {-9, 14}, {-8, 13}, {-7, 12}, {-6, 11}, {-4, 10}, {-2, 9}, {-1, 8}, {0, 8}, {1, 8}, {2, 9}, {4, 10}, {6, 11}, {7, 12}, {8, 13}, {9, 14}, {10, 15}};
    private int _smallDotSize = 2;
    /**
     * Offsets of the first small spin dot, indexed and scaled the same way as _aSpinPos1.
     */
    private int[][] _aSpinPos2 = new int[][]{
            {10, 20}, {8, 20}, {6, 21}, {4, 21}, {2, 22}, {0, 23}, {-2, 24}, {-3, 24}, {-5, 25}, {-5, 24}, {-6, 23}, {-7, 20}, {-8, 18}, {-9, 16}, {-9, 14}, {-10, 12}, {-10, 10}};
    /**
     * Offsets of the second small spin dot; its rows mirror _aSpinPos2 in x.
     */
    private int[][] _aSpinPos3 = new int[][]{
            {10, 10}, {10, 12}, {9, 14}, {9, 16}, {8, 18}, {7, 20},
            {6, 23}, {5, 24}, {5, 25}, {3, 24}, {2, 24}, {0, 23},
            {-2, 22}, {-4, 21}, {-6, 21}, {-8, 20}, {-10, 20}};
    /**
     * Thirteen target offsets indexed by dir + 6 for dir -6..6. Row 6 is {0,0}, and y grows toward
     * both ends, so the row of targets curves.
     */
    private int[][] _aSpotUp = new int[][]{
            {-34, 8}, {-28, 7}, {-22, 5}, {-16, 3}, {-11, 2}, {-5, 1}, {0, 0}, {5, 1}, {11, 2}, {16, 3}, {22, 5}, {28, 7}, {34, 8}};
    /**
     * Thirteen ball-spot offsets 12 apart (73 at the ends), indexed by pos + 6 for pos -6..6, all
     * on one line.
     */
    private int[][] _aSpotDn = new int[][]{
            {-73, 0}, {-60, 0}, {-48, 0}, {-36, 0}, {-24, 0}, {-12, 0}, {0, 0}, {12, 0}, {24, 0}, {36, 0}, {48, 0}, {60, 0}, {73, 0}};

    /**
     * _nKey holds the last code given to keyPressed. _nKeyPressed is -1 when no press is pending;
     * otherwise it counts the proc ticks since the press, starting at 0.
     */
    private int _nKey,
            _nPos,
            _nPow,
            _nDir,
            _nSpn,
            _nKeyPressed;

    // values saved before an AI or guide throw, restored by restoreAi()
    private int _nOldPos,
            _nOldPow,
            _nOldDir,
            _nOldSpn;
    /**
     * _bWasTouched records a drag that began above the bottom bar during the position step, and
     * _bBallDragged records that the drag moved the ball. A touch released without moving confirms
     * the position.
     */
    private boolean _bWasTouched = false,
            _bBallDragged = false;

    /**
     * _bTotorial is the tutorial request given to init and shows the tutorial on entering the
     * position step. _bGuide makes proc confirm each step by itself, using values preset by
     * setGuide or setAiThrowData.
     */
    private boolean _bTotorial,
            _bGuide;

    /**
     * _nDelayTime is the number of ticks setStep asks proc to skip; _nDelayIdx counts them in
     * checkDelay.
     */
    private int _nDelayIdx,
            _nDelayTime;

    /**
     * Ticks since the last step change, kept in 0..120 by proc; it drives the arrow animation, the
     * tutorial blink and the guide's auto-confirm.
     */
    private byte _nCounter;
    /**
     * _bKeyRelease is set by keyReleased and consumed by proc. _bDrawBg is set by drawBg and
     * cleared by setStep and redrawAll, which asks for a full background repaint.
     */
    private boolean _bKeyRelease,
            _bDrawBg;

    /**
     * INSTANCE VARIABLES
     */
    private boolean _bGameValsInitialized = false;
    private GlobalManager _GM;
    private ResManager _cResMgr;
    private Drawer _cDrawer;

    /**
     * All collaborators come from the GlobalManager singleton, so the resource manager and drawer
     * must exist before the constructor runs.
     */
    public GameUI() {
        _GM = GlobalManager.getInstance();
        _cResMgr = _GM.getResourceManager();
        _cDrawer = _GM.getDrawer();
        // Has to run before init scales the tables: setSpinPosArray writes raw values sized for a
        // 34-wide gauge, and init scales them only once.
        if (CONST.bSubqcifHandset) setSpinPosArray();
        // _nPow is still 0 here, so the gauge starts empty.
        setPowGauge();
    }

    // --------------------------------------------------------
    private void changeStep(byte step) {
        // Only queues the step. setStep runs it on proc's next unheld tick, so a step change never
        // happens inside key handling or drawing.
        _nNexStep = step;
    }

    // --------------------------------------------------------
    private boolean checkDelay() {
        // Uses the delay set for the current step by setStep.
        return checkDelay(_nDelayTime);
    }

    /**
     * Returns true while a tick is being held. With nDelayTime 2 the calls return true, true, then
     * false and reset the index, so n held ticks come before each tick that runs; with 0 every
     * call returns false.
     */
    private boolean checkDelay(int nDelayTime) {
        boolean ret = false;
        if (_nDelayIdx < nDelayTime) {
            _nDelayIdx++;
            ret = true;
        } else {
            _nDelayIdx = 0;
        }
        return ret;
    }

    // --------------------------------------------------------
    private void drawDownArrow(int x, int y, boolean animation) {
        byte i = 1;
        if (animation == true) {
            // Cycles through the arrow frames with _nCounter; a static arrow always uses frame 1.
            i = (byte) (ARROW_DOWN + (_nCounter % _cResMgr._infoGameArrows.length));
        }
        // Small screens draw the whole arrow image at fixed offsets, with a different y shift in
        // landscape, so the frame index is not used there.
        if (CONST.bSubqcifHandset) {
            x -= 5;
            y = CONST.bQcifLandscape ? y - 5 : y + 10;
            _cDrawer.drawImage(
                    _cResMgr._imgGameArrows,
                    x, y, 20);
        } else {
            // Centres the frame horizontally on x and puts its bottom edge at y, so the arrow tip
            // sits on the target spot.
            x -= (_cResMgr._infoGameArrows[i]._w >> 1);
            y -= (_cResMgr._infoGameArrows[i]._h);
            _cDrawer.drawImagePart(
                    _cResMgr._imgGameArrows,
                    x, y, 20,
                    _cResMgr._infoGameArrows[i]._x,
                    _cResMgr._infoGameArrows[i]._y,
                    _cResMgr._infoGameArrows[i]._w,
                    _cResMgr._infoGameArrows[i]._h);
        }
    }

    // --------------------------------------------------------
    private void drawSelPower() {
        // proc confirms a non-position step when MCanvas.tbox_ref is 1, which is the id registered
        // here over the full screen, so a tap anywhere confirms the power.
        _cDrawer.TBox_RegisterFullScreen(1);
        String str;
        int dx, dy;
        // gauge
        dx = _cResMgr._infoGameGaugePow[1]._w - _cResMgr._infoGameGaugePow[2]._w;
        dx >>= 1;
        dy = _cResMgr._infoGameGaugePow[1]._h - _cResMgr._infoGameGaugePow[2]._h;
        dy >>= 1;
        // Only the fill area is erased while power is the active step; in the direction step,
        // drawSelDirection has already erased a wider band.
        if (_nCurStep == STEP_POWER) {
            eraseBg(_cResMgr._infoGameGaugePow[0]._w + 2,
                    20 + dy,
                    _cResMgr._infoGameGaugePow[2]._w,
                    _cResMgr._infoGameGaugePow[2]._h);
        }
        // The hand is not drawn; drawSelPosition(false) only erases or shows the tutorial during
        // its own step.
        drawSelPosition(false);
        drawSelSpin();
        // The label is drawn vertically, one character per font line, at x 3, to the left of the
        // gauge.
        str = MLangHandler.get(107);
        int fontHeight = _cDrawer.fontHeight((byte) 1);
        for (int i = 0; i < str.length(); i++) {
            _cDrawer.drawString(str.substring(i, i + 1), 3, i * fontHeight + 20, (byte) 1, 20);
        }
        _cDrawer.drawImagePart(
                _cResMgr._imgGamePower,
                2 + _cResMgr._infoGameGaugePow[0]._w, 20, 20,
                _cResMgr._infoGameGaugePow[1]._x,
                _cResMgr._infoGameGaugePow[1]._y,
                _cResMgr._infoGameGaugePow[1]._w,
                _cResMgr._infoGameGaugePow[1]._h);
        // The fill height is proportional to the gauge percent: a 52-high fill at 60 percent is 31
        // pixels. The fill is bottom-aligned in the frame, so its top moves up as the gauge grows.
        int gaugeH = _cResMgr._infoGameGaugePow[2]._h * _nPowGauge / 100;
        _cDrawer.drawImagePart(
                _cResMgr._imgGamePower,
                2 + _cResMgr._infoGameGaugePow[0]._w + dx, _cResMgr._infoGameGaugePow[1]._h - dy + 20 - gaugeH, 20,
                _cResMgr._infoGameGaugePow[2]._x,
                _cResMgr._infoGameGaugePow[2]._y,
                _cResMgr._infoGameGaugePow[2]._w,
                gaugeH);
    }

    // --------------------------------------------------------
    private void eraseBg(int x, int y, int w, int h) {
        // Repaints the part (x, y, w, h) of each background image, with each image anchored the
        // same way drawBg places it, so sprites from the last frame are covered without a
        // full-screen redraw.
        int nYOff = CONST.GAME_THROW_START_Y;
        _cDrawer.drawImagePart2(
                _cResMgr._imgGameLaneThrow,
                MC._cRef._nScreenHalfW, nYOff, 33,
                x, y, w, h);
        if (CONST.DRAW_TB_FILL) {
            // top ads area
            _cDrawer.drawImagePart2(
                    _cResMgr._imgGameLaneThrow_ads,
                    MC._cRef._nScreenHalfW, nYOff - _cResMgr._imgGameLaneThrow.getHeight(), 33,
                    x, y, w, h);
            // bottom area
            _cDrawer.drawImagePart2(
                    _cResMgr._imgGameBG_BOTTOM,
                    MC._cRef._nScreenHalfW, nYOff, 17,
                    x, y, w, h);
        }
        if (CONST.DRAW_LR_FILL) {
            // nXOff and nXOff2 are the left and right edges of the lane image; the side fills are
            // anchored against them.
            int nXOff = MC._cRef._nScreenHalfW - (_cResMgr._imgGameLaneThrow.getWidth() >> 1);
            int nXOff2 = MC._cRef._nScreenHalfW + (_cResMgr._imgGameLaneThrow.getWidth() >> 1);
            _cDrawer.drawImagePart2(_cResMgr._imgGameBG_LEFT,
                    nXOff, nYOff, 40,
                    x, y, w, h);
            _cDrawer.drawImagePart2(_cResMgr._imgGameBG_RIGHT,
                    nXOff2, nYOff, 36,
                    x, y, w, h);
        }
    }

    // --------------------------------------------------------
    private boolean procKey(int key) {
        // While the tutorial is shown, any key only dismisses it: the turn is shown, the counter
        // restarts and a full redraw is requested. The key does not act on the step.
        if (_bTotorialShow) {
            _bTotorialShow = false;
            LayerGame._cRef.showTurn();
            _nCounter = 0;
            redrawAll();
        } else {
            switch (_nCurStep) {
                case STEP_POSITION:
                    // In the position step, key 52 moves the ball one spot toward -6 and key 54
                    // moves it toward 6, stopping at the ends; key 53 confirms. The later steps
                    // only confirm, because proc moves their values on its own.
                    switch (key) {
                        case 52:
                            if (_nPos > -6) {
                                _nPos--;
                            }
                            break;
                        case 53:
                            changeStep(STEP_SPIN);
                            break;
                        case 54:
                            if (_nPos < 6) {
                                _nPos++;
                            }
                            break;
                    }
                    break;
                case STEP_SPIN:
                    switch (key) {
                        case 53:
                            changeStep(STEP_POWER);
                            break;
                    }
                    break;
                case STEP_POWER:
                    switch (key) {
                        case 53:
                            changeStep(STEP_DIRECTION);
                            break;
                    }
                    break;
                case STEP_DIRECTION:
                    switch (key) {
                        case 53:
                            changeStep(STEP_END);
                            break;
                    }
                    break;
            }
        }
        return true;
    }

    // --------------------------------------------------------
    private void setDelay(int nDelayTime) {
        // Only stores the value; checkDelay reads it on each tick through the no-argument
        // overload.
        _nDelayTime = nDelayTime;
    }

    // --------------------------------------------------------
    private void setPowGauge() {
        // Maps power 0..10 to a gauge percent. It multiplies first so integer division does not
        // lose the value, e.g. _nPow 7 gives 70.
        _nPowGauge = _nPow * 100 / 10;
    }

    // -------------------------------------------------------
    private void setSpinPosArray() {
        // The small-screen table has 15 rows instead of 17; drawSelSpin reads it one row earlier,
        // because (17 - 15) >> 1 = 1.
        _aSpinPos1 = null;
        _aSpinPos1 = new int[][]{
                {-8, 6},
                {-8, 5},
                {-7, 4},
                {-6, 3},
                {-4, 2},
                {-2, 1},
                {-1, 0},
                {0, 0},
                {1, 0},
                {2, 1},
                {4, 2},
                {6, 3},
                {7, 4},
                {8, 5},
                {8, 6}};
        // Replaces the first two and last two rows of the other tables with small-screen offsets.
        // These are still unscaled, because init scales them afterwards.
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

    // --------------------------------------------------------
    private void setStep(byte step) {
        // Number of ticks proc will hold once the new step is entered; only the direction step
        // sets a value other than 0.
        int nDelay = 0;
        switch (step) {
            case STEP_POSITION:
                if (_bTotorial) {
                    _bTotorialShow = true;
                }
                bStepPosition = true;
                break;
            case STEP_SPIN:
                // A guided throw keeps its preset spin; a player starts at 0 and the spin first
                // moves toward negative values.
                if (!_bGuide) {
                    _nSpn = 0;
                }
                bStepPosition = false;
                bPostionMoved = false;
                _bIncreaseToPositiveVal = false;
                break;
            case STEP_POWER:
                if (!_bGuide) {
                    _nPow = 0;
                }
                // The gauge is synced from _nPow, so a guided throw shows its preset power and a
                // player starts empty and rising.
                setPowGauge();
                _bIncreaseToPositiveVal = true;
                break;
            case STEP_DIRECTION:
                // set the last checked power val to CUR var.
                setSelPow();
                // A weaker throw holds the screen longer: with divisor 6, _nPow 4 gives (10-4)/6 =
                // 1 held tick and _nPow 9 gives 0.
                nDelay = (10 - _nPow) / (SPEED_PROC_DEFAULT + 3 * 2);
                _bIncreaseToPositiveVal = false;
                break;
            case STEP_END:
                _bRuning = false;
                break;
        }
        // A guided throw is never held, so its steps follow each other as soon as the counter
        // allows.
        if (_bGuide) {
            setDelay(0);
        } else {
            setDelay(nDelay);
        }
        // Clearing _nNexStep stops the step from being applied again. Setting _nKeyPressed to -1
        // drops the confirming key so it cannot carry into the new step, and clearing _bDrawBg
        // asks for a full background redraw.
        _nCurStep = step;
        _nNexStep = -1;
        _nCounter = 0;
        _nKeyPressed = -1;
        _bKeyRelease = false;
        _bDrawBg = false;
    }

    // --------------------------------------------------------
    public void draw() {
        // Touch boxes are cleared on each draw, and the draw methods register box 1 again, so a
        // tap only counts for what is on screen now.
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
            // After the end step the direction screen stays up, with the arrow no longer animated.
            case STEP_END:
                drawSelDirection();
                break;
        }
    }

    // -------------------------------------------------
    public void drawBg() {
        // Full repaint in the same placements that eraseBg uses for partial repaints; it sets
        // _bDrawBg to record that the background is current.
        _cDrawer.eraseGameScreen(0);
        int nYOff = CONST.GAME_THROW_START_Y;
        _cDrawer.drawImage(_cResMgr._imgGameLaneThrow, MC._cRef._nScreenHalfW, nYOff, 33);
        if (CONST.DRAW_TB_FILL) {
            _cDrawer.drawImage(_cResMgr._imgGameLaneThrow_ads, MC._cRef._nScreenHalfW, nYOff - _cResMgr._imgGameLaneThrow.getHeight(), 33);
            _cDrawer.drawImage(_cResMgr._imgGameBG_BOTTOM, MC._cRef._nScreenHalfW, nYOff, 17);
        }
        if (CONST.DRAW_LR_FILL) {
            int nXOff = MC._cRef._nScreenHalfW - (_cResMgr._imgGameLaneThrow.getWidth() >> 1);
            int nXOff2 = MC._cRef._nScreenHalfW + (_cResMgr._imgGameLaneThrow.getWidth() >> 1);
            _cDrawer.drawImage(_cResMgr._imgGameBG_LEFT, nXOff, nYOff, 40);
            _cDrawer.drawImage(_cResMgr._imgGameBG_RIGHT, nXOff2, nYOff, 36);
        }

        _bDrawBg = true;
    }

    // --------------------------------------------------------
    public void drawSelDirection() {
        _cDrawer.TBox_RegisterFullScreen(1);
        int dir = _nDir;
        int posX = _aSpotUp[6 + 6][0] << 1;
        // posY is the scaled y offset of the outermost target and adds to the height of the erased
        // band, so targets at the ends are covered too.
        int posY = CONST.recalcGameVal(_aSpotUp[0][1]);
        int nYOffSet = CONST.bSubqcifHandset ? 32 : 0;
        // nYOff is the y of the target row: the throw start line minus the scaled direction
        // offset.
        int nYOff = CONST.GAME_THROW_START_Y - CONST.recalcGameVal(CONST.GAME_DIR_SEL_DY);

        // Erases a full-width band from above the tallest arrow down past the target row, so the
        // previous arrow frame is removed wherever it was.
        if (_nCurStep == STEP_DIRECTION) {
            eraseBg(0,
                    nYOffSet + (nYOff - _cResMgr._infoGameArrows[0]._h - 10),
                    _cDrawer.getCanvasW(),
                    posY + _cResMgr._infoGameArrows[0]._h + 10);
        }
        // Earlier selections are drawn again in order, so the current step's arrow is drawn on
        // top; each call skips its own erase because _nCurStep differs.
        drawSelPosition(false);
        drawSelSpin();
        drawSelPower();
        // The direction swing in proc keeps dir within -6..6, so dir + 6 stays inside the 13
        // target rows.
        drawDownArrow(
                (_nSpotUpSX + CONST.recalcGameVal(_aSpotUp[dir + 7 - 1][0])),
                (CONST.recalcGameVal(_aSpotUp[dir + 7 - 1][1]) + nYOff),
                (_nCurStep == STEP_DIRECTION ? true : false));
    }

    // _______________________________________________
    public boolean bPostionMoved = false;

    /**
     * posX is the ball spot for _nPos, scaled like the other draws; posY is the bottom edge of the
     * canvas plus the spot's y offset, which is 0 in every row.
     */
    public void drawSelPosition(boolean bHand) {
        int posX = (_nSpotDnSX + CONST.recalcGameVal(_aSpotDn[_nPos + 7 - 1][0]));
        int posY = _cDrawer.getCanvasH() + _aSpotDn[_nPos + 7 - 1][1];
        // Erases a full-width strip the height of the hand, so the hand is removed from its old
        // spot after a move.
        if (_nCurStep == STEP_POSITION) {
            eraseBg(0,
                    posY - _cResMgr._imgGameHand.getHeight(),
                    _GM.getDrawer().getCanvasW(),
                    _cResMgr._imgGameHand.getHeight());
        }
        // draw() passes true only during the position step; later steps redraw without the hand.
        if (bHand) {
            _cDrawer.drawImage(
                    _cResMgr._imgGameHand,
                    posX - (_cResMgr._imgGameHand.getWidth() >> 1),
                    posY - _cResMgr._imgGameHand.getHeight(), 20);
        }
        if (_bTotorialShow) {
            int w = _cResMgr._imgGameLeftRightArrows.getWidth() >> 1;
            int h = _cResMgr._imgGameLeftRightArrows.getHeight();
            int arrowX = posX - (_cResMgr._imgGameHand.getWidth() >> 1) - w - 5;
            int arrowY = posY - (_cResMgr._imgGameHand.getHeight() >> 1) - h;
            // The arrows blink every 12 ticks: when the counter mod 24 is below 12, the left half
            // of the arrow image is drawn left of the hand, otherwise the right half is drawn
            // right of it. For example, counter 5 shows the left arrow and 17 the right one.
            if ((_nCounter % 24) < 12) {
                _cDrawer.drawImagePart(
                        _cResMgr._imgGameLeftRightArrows,
                        arrowX + 20, arrowY, 20,
                        0, 0, w, h);
            } else {
                int w2 =
                        _cResMgr._imgGameLeftRightArrows.getWidth() >> 1;
                int h2 =
                        _cResMgr._imgGameLeftRightArrows.getHeight();
                int posX2 = posX + (_cResMgr._imgGameHand.getWidth() >> 1) + 5;
                int posY2 = posY - (_cResMgr._imgGameHand.getHeight() >> 1) - h2;
                _cDrawer.drawImagePart(
                        _cResMgr._imgGameLeftRightArrows,
                        posX2 - 20, posY2, 20,
                        w, 0, w2, h2);
            }
            // The tutorial text is drawn last so its box lies over the lane and the arrows.
            drawTutorialTexts(MLangHandler.get(216));
        }
    }

    // --------------------------------------------------------
    public void drawSelSpin() {
        _cDrawer.TBox_RegisterFullScreen(1);
        int dx, dy;
        // The spin gauge follows the ball: it is centred on the same x as the selected ball spot.
        int posX = _nSpotDnSX + CONST.recalcGameVal(_aSpotDn[_nPos + 7 - 1][0]);
        // The gauge sits with its bottom on the throw start line.
        int posY = CONST.GAME_THROW_START_Y - _cResMgr._imgGameSpin.getHeight();
        // Erases a 34x34 square centred on the gauge, the same base width the spin tables are
        // scaled from.
        if (_nCurStep == STEP_SPIN) {
            // erase areas
            eraseBg(posX - 17,
                    posY,
                    34,
                    34);
        }
        drawSelPosition(false);
        // Label 108 is drawn above the gauge top, centred with anchor 33.
        String str = MLangHandler.get(108);
        _cDrawer.drawString(str, posX, posY - 1, (byte) 1, 20 + 13);
        _cDrawer.drawImagePart(
                _cResMgr._imgGameSpin,
                posX - (_cResMgr._infoGameGaugeSpn[1]._w >> 1), posY, 20,
                _cResMgr._infoGameGaugeSpn[1]._x,
                _cResMgr._infoGameGaugeSpn[1]._y,
                _cResMgr._infoGameGaugeSpn[1]._w,
                _cResMgr._infoGameGaugeSpn[1]._h);
        // Three dots mark the spin, and the tables are read at MAX_SPIN + _nSpn. The small-screen
        // first table is two rows shorter, so it is read one row earlier and stays centred.
        int nSpin1Idx = CONST.MAX_SPIN + _nSpn - ((_aSpinPos2.length - _aSpinPos1.length) >> 1);
        // Each dot's size is halved before subtracting, which centres the dot square on the table
        // point.
        dx = posX + _aSpinPos1[nSpin1Idx][0];
        dy = posY + _aSpinPos1[nSpin1Idx][1];
        _cDrawer.fillRect(
                dx - (_largeDotSize >> 1),
                dy - (_largeDotSize >> 1),
                _largeDotSize, _largeDotSize, 0);
        // Tables 2 and 3 are always 17 rows, so they are read directly at MAX_SPIN + _nSpn; the
        // spin swing in proc keeps that index in range.
        dx = posX + _aSpinPos2[CONST.MAX_SPIN + _nSpn][0];
        dy = posY + _aSpinPos2[CONST.MAX_SPIN + _nSpn][1];
        _cDrawer.fillRect(
                dx - (_smallDotSize >> 1),
                dy - (_smallDotSize >> 1),
                _smallDotSize, _smallDotSize, 0);
        dx = posX + _aSpinPos3[CONST.MAX_SPIN + _nSpn][0];
        dy = posY + _aSpinPos3[CONST.MAX_SPIN + _nSpn][1];
        _cDrawer.fillRect(
                dx - (_smallDotSize >> 1),
                dy - (_smallDotSize >> 1),
                _smallDotSize, _smallDotSize, 0);
    }

    // --------------------------------------------------------
    public void drawTutorialTexts(String strTutorial) {
        // text in little box
        int fntHeight = _cDrawer.getLeading((byte) 1);
        // Line spacing is set to 4 for the box text; the old value saved above is restored at the
        // end, so other text keeps its spacing.
        _cDrawer.setLeading((byte) 1, 4);
        int fontHeight = _cDrawer.fontHeight((byte) 1);
        // The box height is the wrapped text height plus one font height of padding above and one
        // below, measured with the same 15-pixel margins used for drawing.
        int tbH = _cDrawer.getStringHeight(
                strTutorial,
                15, _cDrawer.getCanvasH(),
                _cDrawer.getCanvasW() - 30, _cDrawer.getCanvasH(),
                (byte) 1,
                20) + (fontHeight << 1);
        // Centres the box vertically on the canvas.
        int tbY = _cDrawer.getCanvasHH() - (tbH >> 1);
        // A white line and a grey line above and below frame the black box, drawn from the outside
        // in.
        _cDrawer.fillRect(
                0, tbY - 2,
                _cDrawer.getCanvasW(), 1,
                0xffffff);
        _cDrawer.fillRect(
                0, tbY - 1,
                _cDrawer.getCanvasW(), 1,
                0x969696);
        _cDrawer.fillRect(
                0, tbY,
                _cDrawer.getCanvasW(), tbH,
                0x000000);
        _cDrawer.fillRect(
                0, tbY + tbH - 1, _cDrawer.getCanvasW(), 1,
                0x969696);
        _cDrawer.fillRect(
                0, tbY + tbH,
                _cDrawer.getCanvasW(), 1,
                0xffffff);
        // The text starts one font height inside the box, so it sits in the middle of the padding
        // added to tbH.
        _cDrawer.drawString(
                strTutorial,
                15,
                tbY + fontHeight,
                _cDrawer.getCanvasW() - 30, _cDrawer.getCanvasH(),
                (byte) 1,
                20);
        _cDrawer.setLeading((byte) 1, fntHeight);
    }

    // -------------------------------------------------------
    public int getBallSX(int pos) {
        // Ball x on the lane for pos -6..6, read at pos + 6 from the spot table, without
        // recalcGameVal.
        return _nSpotDnSX + _aSpotDn[pos + 7 - 1][0];
    }

    // -------------------------------------------------------
    public int getBallSY(int pos) {
        return _nSpotDnSY + _aSpotDn[pos + 7 - 1][1];
    }

    // -------------------------------------------------------
    public int getBallTX(int pos, int dir) {
        // Extends the line from the ball spot through the target spot up to y = GAME_THROW_START_Y
        // - GAME_THROW_TOT_H and returns its x there. With up (120,100), ball (96,200) and top 0,
        // this gives 120 - (100 * -24) / 100 = 144. The divisor is the vertical gap between the
        // two spots, so they must not share a y.
        int posUpX = _nSpotUpSX + _aSpotUp[dir + 7 - 1][0];
        int posUpY = _nSpotUpSY + _aSpotUp[dir + 7 - 1][1];
        int posDnX = getBallSX(pos);
        int posDnY = getBallSY(pos);
        return (posUpX - ((posUpY - (CONST.GAME_THROW_START_Y - CONST.GAME_THROW_TOT_H)) * (posDnX - posUpX)) / (posDnY - posUpY));
    }

    // -------------------------------------------------------
    public int getBallTY(int pos, int dir) {
        // The far end y is the same for every throw; pos and dir do not change it.
        return CONST.GAME_THROW_START_Y - CONST.GAME_THROW_TOT_H;
    }

    // --------------------------------------------------------
    public int getSelDir() {
        return _nDir;
    }

    // --------------------------------------------------------
    public int getSelPos() {
        return _nPos;
    }

    // --------------------------------------------------------
    public int getSelPow() {
        // Recomputes the power from the gauge on each call. A preset of 7 gives 70 and then 7
        // again, but anything below 4 comes back as 4.
        setSelPow();
        return _nPow;
    }

    // --------------------------------------------------------
    public int getSelSpn() {
        return _nSpn;
    }

    // --------------------------------------------------------
    public void init(boolean bTorial) {
        _nPos = 0;
        _nPow = 0;
        _nDir = 0;
        _nSpn = 0;
        // The gauge moves 15 percent per tick. In debug mode the POWER_MOV_SPEED property is a
        // percent of that: "200" gives 30, and a missing property gives 100, which is 15. A
        // non-numeric value makes parseInt throw NumberFormatException.
        _nPowMovePercent = 15;
        if (_GM.isDebug()) {
            String tmp = MC.getCanvasMidlet().getAppProperty("POWER_MOV_SPEED");
            _nPowMovePercent = (tmp == null ? 100 : Integer.parseInt(tmp));
            _nPowMovePercent = _nPowMovePercent * 15 / 100;
        }
        setPowGauge();
        _bTotorial = bTorial;
        _bTotorialShow = false;
        _bGuide = false;
        _bRuning = true;
        // Queued rather than applied, so the first proc tick runs setStep(STEP_POSITION) with its
        // tutorial and flag setup.
        changeStep(STEP_POSITION);
        // Scales the tables by gaugeWidth / 34 only once, since doing it again would scale them
        // twice. With a gauge 51 wide, {-10, 15} becomes {-15, 22}, because integer division
        // truncates 22.5.
        if (_bGameValsInitialized == false) {
            for (int i = 0; i < _aSpinPos1.length; i++)
                for (int j = 0; j < 2; j++)
                    _aSpinPos1[i][j] =
                            _aSpinPos1[i][j] * _cResMgr._infoGameGaugeSpn[1]._w / 34;
            // Tables 2 and 3 are scaled over a fixed 17 rows; table 1 uses its own length, which
            // is 15 on small screens.
            for (int i = 0; i < 17; i++)
                for (int j = 0; j < 2; j++)
                    _aSpinPos2[i][j] =
                            _aSpinPos2[i][j] * _cResMgr._infoGameGaugeSpn[1]._w / 34;
            for (int i = 0; i < 17; i++)
                for (int j = 0; j < 2; j++)
                    _aSpinPos3[i][j] =
                            _aSpinPos3[i][j] * _cResMgr._infoGameGaugeSpn[1]._w / 34;
            _largeDotSize = _largeDotSize * _cResMgr._infoGameGaugeSpn[1]._w / 34;
            _smallDotSize = _smallDotSize * _cResMgr._infoGameGaugeSpn[1]._w / 34;
            // The origins of the ball and target rows are the canvas centre x; the target row is
            // GAME_DIR_SEL_DY above the throw start line.
            _nSpotUpSX = _GM.getDrawer().getCanvasHW();
            _nSpotUpSY = CONST.GAME_THROW_START_Y - CONST.GAME_DIR_SEL_DY;
            _nSpotDnSX = _GM.getDrawer().getCanvasHW();
            _nSpotDnSY = CONST.GAME_THROW_START_Y;
            _bGameValsInitialized = true;
        }
    }

    // --------------------------------------------------------
    public boolean keyPressed(int key) {
        // Only records the press; proc acts on it on its next unheld tick.
        if (_nCurStep == STEP_POSITION)
            bPostionMoved = true;
        // 0 means just pressed; proc calls procKey at count 0 and after that only once the count
        // is past 5.
        _nKeyPressed = 0;
        _nKey = key;
        return true;
    }

    // --------------------------------------------------------
    public boolean keyReleased(int key) {
        // A release only counts if a press is pending. It returns false, whereas keyPressed
        // returns true.
        if (_nKeyPressed != -1) {
            _bKeyRelease = true;
        }
        return false;
    }

    // --------------------------------------------------------
    public boolean proc() {
        if (_bRuning) {
            // A held tick does nothing at all; the counter and the oscillation stop too.
            if (checkDelay() == false) {
                // The queued step is applied before input is read, so input on this tick acts on
                // the new step.
                if (_nNexStep != -1) {
                    setStep(_nNexStep);
                }
                if (_nCurStep == STEP_POSITION) {
                    if (MCanvas.dragged) {
                        if (MCanvas.dragStartY < (_cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT)) {
                            _bWasTouched = true;
                            // One ball spot per recalcGameVal(12) of drag, matching the 12-unit
                            // spacing of _aSpotDn. Division truncates toward zero, and the start
                            // point moves by the amount used, so the rest carries over. With a
                            // step of 12 and a drag of 30, the ball moves 2 and dragStartX moves
                            // 24.
                            int dragStep = CONST.recalcGameVal(12);
                            int upperPos = MCanvas.getDragX() / dragStep;
                            if (upperPos > 0) {
                                _nPos += upperPos;
                                if (_nPos > 6)
                                    _nPos = 6;
                                MCanvas.dragStartX = MCanvas.dragStartX
                                        + upperPos * dragStep;
                                _bBallDragged = true;
                                CONST.bRedraw = true;
                            }
                            if (upperPos < 0) {
                                _nPos += upperPos;
                                if (_nPos < -6)
                                    _nPos = -6;
                                MCanvas.dragStartX = MCanvas.dragStartX
                                        + upperPos * dragStep;
                                _bBallDragged = true;
                                CONST.bRedraw = true;
                            }
                        }
                    } else {
                        // When the touch ends without moving the ball, a press and release of key
                        // 53 are simulated, which confirms the position.
                        if (_bWasTouched) {
                            if (_bBallDragged == false) {
                                keyPressed(53);
                                keyReleased(53);
                            }
                            _bBallDragged = false;
                            _bWasTouched = false;
                        }
                    }
                } else {
                    // In later steps, a tap on touch box 1 confirms the step through the same
                    // simulated key 53.
                    switch (MCanvas.tbox_ref) {
                        case 1:
                            keyPressed(53);
                            keyReleased(53);
                            break;
                    }
                }
                // A held key acts on its first tick and then on every tick once its count passes
                // 5. The release is taken after processing, so a quick tap still acts once.
                if (_nKeyPressed != -1) {
                    if (_nKeyPressed == 0 || _nKeyPressed > (5)) {
                        procKey(_nKey);
                    }
                    _nKeyPressed++;
                    if (_bKeyRelease) {
                        _nKeyPressed = -1;
                        _bKeyRelease = false;
                    }
                }
                // The counter runs 0..120 and then wraps to 0.
                _nCounter++;
                if (_nCounter > 120) {
                    _nCounter = 0;
                }
                if (_bTotorialShow) {
                    // nothing moves while the tutorial is shown
                } else if (_bGuide) {
                    // A guided throw confirms each step once the counter passes 10, that is after
                    // 11 ticks; setStep resets the counter, so every step waits the same time.
                    if (_nCounter > 10) {
                        procKey(53);
                    }
                } else {
                    switch (_nCurStep) {
                        case STEP_SPIN:
                            // The spin moves one unit per tick and turns back before reaching
                            // MAX_SPIN: at MAX_SPIN it drops by 2 to MAX_SPIN-2. The values seen
                            // stay within -(MAX_SPIN-1)..MAX_SPIN-1.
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
                            // The gauge moves by _nPowMovePercent per tick and is clamped at 100
                            // and 0, where it turns back. With 15 it goes 0, 15, ..., 90, 100, 85,
                            // and so on.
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
                            // The direction swings over -6..6 in the same way as spin: at 7 it
                            // drops by 2 to 5 and turns back.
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
        // Returns false once the end step or setEnd has cleared _bRuning.
        return _bRuning;
    }

    // --------------------------------------------------------
    public void redrawAll() {
        // Only clears the flag; the caller is expected to see it and call drawBg.
        _bDrawBg = false;
    }

    // --------------------------------------------------------
    public void restoreAi() {
        // Puts back the values saved by setGuide or setAiThrowData, and syncs the gauge so
        // getSelPow returns the restored power (with its floor of 4).
        _nPos = _nOldPos;
        _nPow = _nOldPow;
        _nDir = _nOldDir;
        _nSpn = _nOldSpn;
        setPowGauge();
    }

    // ______________________________________________________________________
    public void setAiThrowData(GamePlayer aiUser, short nPrevPinStatus, int nIntelli, boolean bAiThrow) {
        // Saves the current selections so restoreAi can return to them after the AI or guided
        // throw.
        _nOldPos = _nPos;
        _nOldPow = _nPow;
        _nOldDir = _nDir;
        _nOldSpn = _nSpn;
        // For an AI throw, proc plays the steps itself; otherwise proc is stopped, but the values
        // below are still worked out.
        if (bAiThrow) _bGuide = bAiThrow;
        else setEnd();
        // AI Throw Data Setting
        boolean bSparePrev;
        // bSparePrev is true when pins from the previous throw are still standing. A status equal
        // to the full-rack value from setPinsStatus(true) means a fresh rack. In frame 9, throw 1
        // counts unless ten pins fell on throw 0, and throw 2 counts only if they did; in other
        // frames, throw 1 counts.
        if (nPrevPinStatus == _GM.setPinsStatus(true)) {
            bSparePrev = false;
        } else if (aiUser.getFrame() == 9) {
            if (aiUser.getThrow() == 1) {
                bSparePrev = aiUser.getFallenPinCount(9, 0) != 10;
            } else if (aiUser.getThrow() == 2) {
                bSparePrev = aiUser.getFallenPinCount(9, 0) == 10;
            } else {
                bSparePrev = false;
            }
        } else {
            bSparePrev = aiUser.getThrow() == 1;
        }
        // pins left standing
        if (bSparePrev) {
            // Spare shots start from power 7 and no spin. The two groups {1,3,6,7} and {2,5,8,9}
            // are counted for standing pins to decide which side to aim at.
            _nPow = (byte) 7;
            _nSpn = (byte) 0;
            int[][] iNums = {{1, 3, 6, 7}, {2, 5, 8, 9}};
            int[] iHangings = {0, 0};
            for (int i = 0; i < iNums.length; i++) {
                for (int j = 0; j < iNums[i].length; j++) {
                    if (CONST.isTrue(nPrevPinStatus, iNums[i][j]))
                        iHangings[i]++;
                }
            }
            // Pin 0 is standing: the side with more standing pins picks the preset, with pins 6/3
            // or 9/5 choosing its variant.
            if (CONST.isTrue(nPrevPinStatus, 0)) {
                if (iHangings[0] > iHangings[1]) {
                    if (CONST.isTrue(nPrevPinStatus, 6)
                            || CONST.isTrue(nPrevPinStatus, 3)) {
                        if (CONST.isTrue(nPrevPinStatus, 6)) {
                            _nPow = 9;
                            _nPos = 0;
                            _nDir = -1;
                            _nSpn = 3;
                        } else {
                            _nPos = 3;
                            _nDir = 3;
                            _nSpn = -2;
                        }
                    } else {// OTHERS
                        _nPos = 0;
                        _nDir = 0;
                        _nSpn = -1;
                    }
                } else if (iHangings[0] < iHangings[1]) {
                    if (CONST.isTrue(nPrevPinStatus, 9)
                            || CONST.isTrue(nPrevPinStatus, 5)) {
                        if (CONST.isTrue(nPrevPinStatus, 9)) {
                            _nPos = -3;
                            _nDir = -4;
                            _nSpn = -4;
                        } else {
                            _nPos = -3;
                            _nDir = -3;
                            _nSpn = 2;
                        }
                    } else {// OTHERS
                        _nPos = 0;
                        _nDir = 0;
                        _nSpn = 1;
                    }
                } else {
                    // With an even split, power 14 is set; the clamp below cuts it to 9 after the
                    // random change.
                    _nPow = 14;
                    _nPos = 0;
                    _nDir = 1;
                    _nSpn = -4;
                }
            } else if (CONST.isTrue(nPrevPinStatus, 4)) {
                if (CONST.isTrue(nPrevPinStatus, 9)) {
                    _nPow = 8;
                    _nPos = 1;
                    _nDir = -1;
                    _nSpn = 3;
                } else if (CONST.isTrue(nPrevPinStatus, 6)) {
                    _nPow = 8;
                    _nPos = -1;
                    _nDir = 2;
                    _nSpn = -6;
                } else if (iHangings[0] > iHangings[1]) {
                    _nPos = 2;
                    _nDir = 1;
                    _nSpn = 0;
                } else if (iHangings[0] < iHangings[1]) {
                    _nPos = -2;
                    _nDir = -1;
                    _nSpn = 0;
                } else {
                    _nPos = 0;
                    _nDir = 0;
                    _nSpn = 0;
                }
            } else if (iHangings[0] > iHangings[1]) {
                if (CONST.isTrue(nPrevPinStatus, 6)) {
                    if (CONST.isTrue(nPrevPinStatus, 3)) {
                        if (CONST.isTrue(nPrevPinStatus, 1)
                                || CONST.isTrue(nPrevPinStatus, 7)) {
                            _nPos = 1;
                            _nDir = 0;
                            _nSpn = -1;
                        } else {
                            _nPos = 0;
                            _nDir = 1;
                            _nSpn = -3;
                        }
                    } else {// OTHERS
                        if (CONST.isTrue(nPrevPinStatus, 1)
                                || CONST.isTrue(nPrevPinStatus, 7)) {
                            _nPos = 0;
                            _nDir = 1;
                            _nSpn = -3;
                        } else {
                            _nPos = 0;
                            _nDir = 1;
                            _nSpn = -4;
                        }
                    }
                } else if (CONST.isTrue(nPrevPinStatus, 3)) {
                    if (CONST.isTrue(nPrevPinStatus, 1)
                            || CONST.isTrue(nPrevPinStatus, 7)) {
                        _nPos = 1;
                        _nDir = 2;
                        _nSpn = -4;
                    } else {// OTHERS
                        _nPos = 0;
                        _nDir = 1;
                        _nSpn = -4;
                    }
                } else {// OTHERS
                    _nPos = 1;
                    _nDir = 2;
                    _nSpn = -4;
                }
            } else {
                if (CONST.isTrue(nPrevPinStatus, 9)) {
                    if (CONST.isTrue(nPrevPinStatus, 5)) {
                        if (CONST.isTrue(nPrevPinStatus, 2)
                                || CONST.isTrue(nPrevPinStatus, 8)) {
                            if (CONST.isTrue(nPrevPinStatus, 8)) {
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
                        if (CONST.isTrue(nPrevPinStatus, 2)
                                || CONST.isTrue(nPrevPinStatus, 8)) {
                            if (CONST.isTrue(nPrevPinStatus, 8)) {
                                _nPos = 1;
                                _nDir = 1;
                                _nSpn = 2;
                            } else {
                                _nPos = -2;
                                _nDir = -2;
                                _nSpn = 3;
                            }
                        } else {// OTHERS
                            _nPos = 0;
                            _nDir = -1;
                            _nSpn = 5;
                        }
                    }
                } else {
                    if (CONST.isTrue(nPrevPinStatus, 5)) {
                        if (CONST.isTrue(nPrevPinStatus, 2)
                                || CONST.isTrue(nPrevPinStatus, 8)) {
                            _nPos = -1;
                            _nDir = -2;
                            _nSpn = 3;
                        } else {// OTHERS
                            _nPos = 0;
                            _nDir = -1;
                            _nSpn = 4;
                        }
                    } else {// OTHERS
                        _nPos = -1;
                        _nDir = -1;
                        _nSpn = 2;
                    }
                }
            }
        }
        // full rack
        else {
            // Full rack: the skill value picks one of three presets, from a straight centre roll
            // to angled hooks, with small-screen variants.
            if (nIntelli < 5) {
                _nPow = 7;
                _nPos = 0;
                _nDir = 0;
                _nSpn = 0;
            } else if (nIntelli < 9) {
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
        }
        // power
        int nFrameCur = aiUser.getFrame();
        int nFrameMin, nFrameMax;
        // The per-frame score range expected at each skill level; the running score is compared
        // with range times frames played.
        if (nIntelli <= 4) {
            nFrameMin = 6;
            nFrameMax = 11;
        } else if (nIntelli <= 8) {
            nFrameMin = 11;
            nFrameMax = 17;
        } else if (nIntelli <= 12) {
            nFrameMin = 18;
            nFrameMax = 21;
        } else if (nIntelli <= 12) {
            nFrameMin = 19;
            nFrameMax = 27;
        } else {
            nFrameMin = 19;
            nFrameMax = 30;
        }
        int nPlusVal = 0;
        int nTotalScore = 0;
        int i;
        // Takes the latest score before the first frame still unscored (-1); i ends as the number
        // of scored frames.
        for (i = 0; i < nFrameCur; i++) {
            if (aiUser.getScore(i) != -1) {
                nTotalScore = aiUser.getScore(i);
            } else {
                break;
            }
        }
        // 30 is added for each unscored frame, up to 60. For example, frame 5 with frames 0..2
        // scored gives i 3, and 5 >= 3 + 2 adds 60.
        if (nFrameCur > 1) {
            if (nFrameCur >= (i + 2)) {
                nPlusVal = 60;
            } else if (nFrameCur >= (i + 1)) {
                nPlusVal = 30;
            }
            nTotalScore += nPlusVal;
            // An AI that is behind is made more accurate (+4) and one that is ahead less accurate
            // (-4). A strong AI that is ahead on a full rack gets one more spin and skill 100,
            // which turns off all the random changes below.
            if ((int) nTotalScore < ((int) nFrameMin * nFrameCur)) {
                nIntelli += 4;
            } else if ((int) nTotalScore >= ((int) nFrameMax * nFrameCur)) {
                if (bSparePrev == false && nIntelli > 8) {
                    _nSpn++;
                    nIntelli = 100;
                } else {
                    nIntelli -= 4;
                }
            }
        }
        int nRnd = 0;
        // The power change gets smaller as skill rises: -2..2, then -1..2, then 0..1. Past 12 it
        // only happens when random % 19 >= nIntelli, so a skill of 19 or more never changes the
        // power (taking a non-negative random value).
        if (nIntelli <= 4) {
            nRnd = 2 - (GlobalManager.getRandomValueAbs() % 5);
        } else if (nIntelli <= 8) {
            nRnd = 2 - (GlobalManager.getRandomValueAbs() % 4);
        } else if (nIntelli <= 12) {
            nRnd = 1 - (GlobalManager.getRandomValueAbs() % 2);
        } else {
            if ((GlobalManager.getRandomValueAbs() % 19) >= nIntelli) {
                nRnd = 1 - (GlobalManager.getRandomValueAbs() % 2);
            }
        }
        _nPow += nRnd;
        nRnd = 0;
        // The direction change is -2..2, then -1..1, and past 8 it is 0 or -1, only when random %
        // 16 >= nIntelli.
        if (nIntelli <= 4) {
            nRnd = 2 - (GlobalManager.getRandomValueAbs() % 5);
        } else if (nIntelli <= 8) {
            nRnd = 1 - (GlobalManager.getRandomValueAbs() % 3);
        } else {
            if ((GlobalManager.getRandomValueAbs() % 16) >= nIntelli) {
                nRnd = 0 - (GlobalManager.getRandomValueAbs() % 2);
            }
        }
        _nDir += nRnd;
        // Spin is clamped to the same ±(MAX_SPIN-1) range the spin swing produces, and power to
        // 4..9.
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
        // Direction is capped at 6, the last of the 13 target rows.
        if (_nDir >= 7) {
            _nDir = 6;
        } else if (_nPos <= -7) {
            _nDir = -6;
        }
        // Syncs the gauge so getSelPow returns the computed power, e.g. 9 gives 90 and then 9.
        setPowGauge();
    }

    // --------------------------------------------------------
    public void setEnd() {
        // proc stops at once and returns false from then on.
        _bRuning = false;
    }

    // --------------------------------------------------------
    public void setGuide(GamePlayer gamePlayer, int nFrame) {
        _nOldPos = _nPos;
        _nOldPow = _nPow;
        _nOldDir = _nDir;
        _nOldSpn = _nSpn;
        // The preset is picked by frame number nFrame + 1 from 1 to 12, with small-screen
        // variants. Any other frame keeps the current selections.
        switch (nFrame + 1) {
            case 1:
                _nPos = 0;
                _nSpn = 2;
                _nPow = 5;
                _nDir = 0;
                if (CONST.bSubqcifHandset)
                    _nPow = 7;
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
                if (CONST.bSubqcifHandset)
                    _nPow = 8;
                break;
            case 6:
                _nPos = 0;
                _nSpn = -5;
                _nPow = 6;
                _nDir = 3;
                if (CONST.bSubqcifHandset)
                    _nPow = 8;
                break;
            case 7:
                _nPos = 0;
                _nSpn = -5;
                _nPow = 5;
                _nDir = 3;
                if (CONST.bSubqcifHandset)
                    _nPow = 7;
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
                if (CONST.bSubqcifHandset)
                    _nPow = 8;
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
        int i;
        // The presets are in translated units, so this finds the raw spin in -MAX_SPIN..MAX_SPIN
        // that translateSpin maps to the preset. If none matches, i ends at MAX_SPIN + 1.
        for (i = -CONST.MAX_SPIN; i <= CONST.MAX_SPIN; i++)
            if (LayerGame.translateSpin(i, gamePlayer) == _nSpn)
                break;
        _nSpn = i;
        // Power is searched the same way over 0..9; if none matches, it is left at 10.
        for (i = 0; i < 10; i++) {
            if (LayerGame.translatePower(i, gamePlayer) == _nPow)
                break;
        }
        _nPow = i;
        // Makes proc confirm each step by itself and stops setStep from resetting spin and power.
        _bGuide = true;
        setPowGauge();
    }

    // -------------------------------------------------------
    public void setSelPow() {
        // Turns the gauge percent into power 0..10 with truncation and a floor of 4: 85 gives 8,
        // 30 gives 3 and then 4, and 100 gives 10.
        _nPow = (byte) (_nPowGauge * 10 / 100);
        if (_nPow < 4) _nPow = 4;
    }

    /**
     * TUTORIAL interface
     */
    public boolean _bTotorialShow = false;

}
