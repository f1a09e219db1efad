/*
 * Drives the aiming sequence for one bowling throw. The player, an AI preset or a guide preset
 * picks a ball position, then spin, then power, then direction, and the caller reads the results
 * through the getSel* methods. proc() is the tick function: it waits out a per-step delay, applies
 * any step queued by changeStep, turns drags, taps and key presses into procKey calls, and
 * animates the current selector back and forth. draw() repaints the current step, and each step's
 * routine also redraws the earlier selectors so finished choices stay visible. proc() does nothing
 * until init() sets the running flag.
 */
package c2ma.android.bowling365.Ads.wvga1;

public class GameUI {

    /**
     * Edge length in pixels of the centre spin dot; init scales it by gauge width over 34, so a
     * 51-pixel gauge gives 4*51/34 = 6.
     */
    private int _largeDotSize = 4;
    /**
     * Offsets from the spin gauge's top-left for the large dot, one [x,y] row per spin value, with
     * 17 rows covering spin + MAX_SPIN = 0..16. On small handsets the constructor swaps in a
     * 15-row table, and init rescales whichever table is present.
     */
    private int[][] _aSpinPos1 =
            {
            // _aSpinPos1[ spin + CONST.MAX_SPIN ]==[x,y]
            {
            -10, 15
            }
    			,
            {
            -9, 14
            }
    			,
            {
            -8, 13
            }
    			,
            {
            -7, 12
            }
    			,
            {
            -6, 11
            }
    			,
            {
            -4, 10
            }
    			,
            {
            -2, 9
            }
    			,
            {
            -1, 8
            }
    			,
            {
            0, 8
            }
    			,
            {
            1, 8
            }
    			,
            {
            2, 9
            }
    			,
            {
            4, 10
            }
    			,
            {
            6, 11
            }
    			,
            {
            7, 12
            }
    			,
            {
            8, 13
            }
    			,
            {
            9, 14
            }
    			,
            {
            10, 15
            }
    };
    /**
     * Edge length of the two outer spin dots, scaled in init the same way as the large dot.
     */
    private int _smallDotSize = 2;
    /**
     * Offsets of one small spin dot, with the same 17-row indexing and scaling as the large-dot
     * table. setSpinPosArray overwrites its first two and last two rows on small handsets.
     */
    private int[][] _aSpinPos2 =
            {
            // _aSpinPos2[ spin + CONST.MAX_SPIN ]==[x,y]
            {
            10, 20
            }
    			,
            {
            8, 20
            }
    			,
            {
            6, 21
            }
    			,
            {
            4, 21
            }
    			,
            {
            2, 22
            }
    			,
            {
            0, 23
            }
    			,
            {
            -2, 24
            }
    			,
            {
            -3, 24
            }
    			,
            {
            -5, 25
            }
    			,
            {
            -5, 24
            }
    			,
            {
            -6, 23
            }
    			,
            {
            -7, 20
            }
    			,
            {
            -8, 18
            }
    			,
            {
            -9, 16
            }
    			,
            {
            -9, 14
            }
    			,
            {
            -10, 12
            }
    			,
            {
            -10, 10
            }
    };
    /**
     * Offsets of the other small dot. Row i is row 16-i of the previous table with x negated, e.g.
     * row 8 is (5,25) against (-5,25), so the two dots move as mirror images.
     */
    private int[][] _aSpinPos3 =
            {
            // _aSpinPos3[ spin + CONST.MAX_SPIN ]==[x,y]
            {
            10, 10
            }
    			,
            {
            10, 12
            }
    			,
            {
            9, 14
            }
    			,
            {
            9, 16
            }
    			,
            {
            8, 18
            }
    			,
            {
            7, 20
            }
    			,
            {
            6, 23
            }
    			,
            {
            5, 24
            }
    			,
            {
            5, 25
            }
    			,
            {
            3, 24
            }
    			,
            {
            2, 24
            }
    			,
            {
            0, 23
            }
    			,
            {
            -2, 22
            }
    			,
            {
            -4, 21
            }
    			,
            {
            -6, 21
            }
    			,
            {
            -8, 20
            }
    			,
            {
            -10, 20
            }
    };
    /**
     * All three speed constants are 0. setStep's delay therefore comes only from the power term in
     * the direction step, and a delay of 0 lets every proc() tick through checkDelay.
     */
    public static final byte SPEED_PROC_POWER = 0;
    public static final byte SPEED_PROC_SPIN = 0;
    public static final byte SPEED_PROC_DEFAULT = 0;
    public static final byte STEP_POSITION = 0;
    /**
     * Step ids in the order procKey moves through them on each fire press; draw() and setStep
     * switch on these values.
     */
    public static final byte STEP_SPIN = 1;
    public static final byte STEP_POWER = 2;
    public static final byte STEP_DIRECTION = 3;
    public static final byte STEP_END = 4;
    /**
     * Used as a row index into _aSpotUp for the arrow area's height, and as the first frame id of
     * the animated arrow in drawDownArrow.
     */
    public static final byte ARROW_DOWN = 0;
    /**
     * Current step and pending step. changeStep only records the pending one; proc() applies it at
     * the start of its next undelayed tick, and setStep then resets it to -1.
     */
    private byte _nCurStep, _nNexStep;
    /**
     * Number of proc() calls to skip between processed ticks, and the skip counter that checkDelay
     * advances.
     */
    private int _nDelayTime, _nDelayIdx;
    /**
     * True only while in the position step; setStep sets and clears it.
     */
    public boolean bStepPosition;
    /**
     * Set by keyPressed during the position step and cleared when the spin step begins.
     */
    public boolean bPostionMoved = false;
    /**
     * Direction of the oscillating selector: true counts up, false counts down. setStep gives each
     * animated step its starting direction.
     */
    private boolean _bIncreaseToPositiveVal;
    /**
     * Selected position, power, power gauge (0..100 percent), gauge speed in percent per tick,
     * direction and spin. Keys and drags keep position within -6..6, and animation keeps direction
     * within -6..6.
     */
    private int _nPos, _nPow, _nPowGauge, _nPowMovePercent, _nDir, _nSpn;
    /**
     * Aim spot offsets from the upper spot origin, one row per direction at index direction + 6.
     * Toward the ends x spreads and y grows, so the spots form a shallow curve.
     */
    private int[][] _aSpotUp =
            {
            // _aSpotUp[ index + 6 ]==[x,y]
            {
            -34, 8
            }
    			,
            {
            -28, 7
            }
    			,
            {
            -22, 5
            }
    			,
            {
            -16, 3
            }
    			,
            {
            -11, 2
            }
    			,
            {
            -5, 1
            }
    			,
            {
            0, 0
            }
    			,
            {
            5, 1
            }
    			,
            {
            11, 2
            }
    			,
            {
            16, 3
            }
    			,
            {
            22, 5
            }
    			,
            {
            28, 7
            }
    			,
            {
            34, 8
            }
    };
    /**
     * Ball start offsets from the lower spot origin, one row per position at index position + 6.
     * Rows step 12 pixels apart and reach 73 at each end, all on the same y.
     */
    private int[][] _aSpotDn =
            {
            // _aSpotDn[ index + 6 ]==[x,y]
            {
            -73, 0
            }
    			,
            {
            -60, 0
            }
    			,
            {
            -48, 0
            }
    			,
            {
            -36, 0
            }
    			,
            {
            -24, 0
            }
    			,
            {
            -12, 0
            }
    			,
            {
            0, 0
            }
    			,
            {
            12, 0
            }
    			,
            {
            24, 0
            }
    			,
            {
            36, 0
            }
    			,
            {
            48, 0
            }
    			,
            {
            60, 0
            }
    			,
            {
            73, 0
            }
    };
    /**
     * Copies of the four values taken just before setAiThrowData or setGuide overwrites them.
     */
    private int _nOldPos, _nOldPow, _nOldDir, _nOldSpn;
    /**
     * Tick counter for animations and guide timing. setStep and tutorial dismissal zero it, and
     * proc() wraps it to 0 after 120, which keeps it below the byte limit of 127.
     */
    private byte _nCounter;
    /**
     * Running flag returned by proc(), tutorial mode, guide (auto-advance) mode, a pending key
     * release, and a background-drawn flag that drawBg sets and that redrawAll and setStep clear.
     */
    private boolean _bRuning, _bTotorial, _bGuide, _bKeyRelease, _bDrawBg;
    /**
     * Last key code and its hold count: -1 means no key in progress and 0 means a fresh press.
     * proc() repeats the key once the count passes 5.
     */
    private int _nKey, _nKeyPressed;
    /**
     * Origins that the spot tables are offset from, set once in init. Both are at half the canvas
     * width, and the aim spots sit GAME_DIR_SEL_DY above the throw start line.
     */
    private int _nSpotUpSX, _nSpotUpSY, _nSpotDnSX, _nSpotDnSY;
    /**
     * Touch tracking for the position step: a touch that ends without having moved the ball counts
     * as a fire press.
     */
    private boolean _bWasTouched = false;
    private boolean _bBallDragged = false;
    /**
     * Guards init's one-time scaling, because the tables are scaled in place and scaling them
     * twice would compound.
     */
    private boolean _bGameValsInitialized = false;
    /**
     * True while the tutorial overlay is up. proc() skips animation, and the next key or tap only
     * dismisses the overlay.
     */
    public boolean _bTotorialShow;
    /**
     * Shared managers fetched once at construction: the resource manager supplies images and gauge
     * rectangles, and the drawer does all painting.
     */
    private GlobalManager gameManager = GlobalManager.getInstance();
    private ResManager _cResMgr = gameManager.getResourceManager();
    private Drawer _cDrawer = gameManager.getDrawer();

    // Constructor--------------------------------------------------------------
    public GameUI() {
        // Swaps in the small-handset spin tables before init scales them, so the scaling applies
        // to the replacements too.
        if (CONST.bSubqcifHandset) {
            setSpinPosArray();
        }
        // _nPow is still 0 here, so the gauge starts empty.
        setPowGauge();
    }

    // PUBLIC-------------------------------------------------------------------
    public void init(boolean bTotorial) {
        // Every throw starts centred with no spin or direction offset, and the power gauge moves
        // 15 percent per tick.
        _nPos = 0;
        _nPow = 0;
        _nDir = 0;
        _nSpn = 0;
        _nPowMovePercent = 15;
        // In debug builds POWER_MOV_SPEED scales that step as a percentage, e.g. 150 gives
        // 150*15/100 = 22. A non-numeric value makes parseInt throw NumberFormatException.
        if (gameManager.isDebug()) {
            String strProperty;
            int nSpeedCase;

            nSpeedCase = 100;
            if ((strProperty = MC.getCanvasMidlet().getAppProperty("POWER_MOV_SPEED")) != null) {
                nSpeedCase = Integer.parseInt(strProperty);
            }
            _nPowMovePercent = ((nSpeedCase * _nPowMovePercent / 100));
        }
        setPowGauge();
        _bTotorial = bTotorial;
        _bTotorialShow = false;
        _bGuide = false;
        _bRuning = true;
        // The step is queued rather than applied: proc() enters the position step on its first
        // undelayed tick, and entering it shows the tutorial when bTotorial is set.
        changeStep(STEP_POSITION);

        // Multiplying before dividing keeps precision, and integer division truncates toward zero.
        // With a 51-pixel gauge, -10 becomes -10*51/34 = -15.
        if (_bGameValsInitialized == false) {
            // _aSpinPos1 may have only 15 rows after setSpinPosArray, so its own length bounds
            // this loop; the other two tables always have 17.
            for (int row = 0; row < _aSpinPos1.length; ++row) {
                for (int col = 0; col < 2; ++col) {
                    _aSpinPos1[row][col] *= _cResMgr._infoGameGaugeSpn[1]._w;
                    _aSpinPos1[row][col] /= 34;
                }
            }
            for (int row = 0; row < 17; ++row) {
                for (int col = 0; col < 2; ++col) {
                    _aSpinPos2[row][col] *= _cResMgr._infoGameGaugeSpn[1]._w;
                    _aSpinPos2[row][col] /= 34;
                }
            }
            for (int row = 0; row < 17; ++row) {
                for (int col = 0; col < 2; ++col) {
                    _aSpinPos3[row][col] *= _cResMgr._infoGameGaugeSpn[1]._w;
                    _aSpinPos3[row][col] /= 34;
                }
            }
            _largeDotSize *= (_cResMgr._infoGameGaugeSpn[1]._w);
            _largeDotSize /= 34;
            _smallDotSize *= (_cResMgr._infoGameGaugeSpn[1]._w);
            _smallDotSize /= 34;

            // Both spot origins are centred horizontally on the canvas.
            _nSpotUpSX = gameManager.getDrawer().getCanvasHW();
            _nSpotUpSY = (CONST.GAME_THROW_START_Y - CONST.GAME_DIR_SEL_DY);
            _nSpotDnSX = gameManager.getDrawer().getCanvasHW();
            _nSpotDnSY = CONST.GAME_THROW_START_Y;
            // Do only once in session !
            _bGameValsInitialized = true;
        }
    }

    /**
     * Presets the four selections for a computer throw from the pin state k, the frame and throw
     * number, the difficulty level and how the AI has scored so far. It adds random jitter that
     * shrinks as the level rises, then clamps the values. With bThrowGuide, proc() walks through
     * the steps with these values; otherwise the UI is stopped at once.
     */
    public void setAiThrowData(GamePlayer player, short nPinsFallen, int level,
            boolean bThrowGuide) {
        // Pin ids, as bit numbers in the pin mask, grouped into two sides; counting the set bits
        // per side later decides which way to aim.
        final int _aSpecialTabl[][] = { {
                1, 3, 6, 7
        },
                {
                        2, 5, 8, 9
                }
        };
        // Added to or subtracted from the level when the AI scores below or above the band for its
        // level.
        final int LV_PLUS = 4;
        final int AI_FRAME_9 = 0;
        final int AI_FRAME_10 = 1;

        // ---------------------------------------------------------------------
        int nLv = AI_FRAME_9;
        int nDirRand = 0;
        final short k = nPinsFallen;

        _nOldPos = _nPos;
        _nOldPow = _nPow;
        _nOldDir = _nDir;
        _nOldSpn = _nSpn;
        // With the guide flag set, proc() feeds fire presses through the steps; without it setEnd
        // stops proc() entirely.
        if (bThrowGuide) {
            _bGuide = bThrowGuide;
        }
        else {
            setEnd();
        }

        // Chooses between fixed level presets and aiming at the pins in k. Pin-based aim is used
        // only when k differs from setPinsStatus(true) and one of these holds: in frame 9 on throw
        // 1 when throw 0 did not fell all ten pins, or on throw 2 when it did; or on throw 1 in
        // any other frame.
        if (k != gameManager.setPinsStatus(true)) {
            if (player.getFrame() == 9) {
                if (player.getThrow() == 1) {
                    if (player.getFallenPinCount(9, 0) != 10) {
                        nLv = AI_FRAME_10;
                    }
                }
                else if (player.getThrow() == 2) {
                    if (player.getFallenPinCount(9, 0) == 10) {
                        nLv = AI_FRAME_10;
                    }
                }
            }
            else {
                if (player.getThrow() == 1) {
                    nLv = AI_FRAME_10;
                }
            }
        }

        // Fixed presets: levels below 5 roll straight from the centre, higher levels start
        // off-centre with spin against the direction, and small handsets get their own tuned
        // values.
        if (nLv == AI_FRAME_9) {
            if (level < 5) {
                _nPow = 7;
                _nPos = 0;
                _nDir = 0;
                _nSpn = 0;
            }
            else if (level < 9) {
                _nPow = 7;
                _nPos = 3;
                _nDir = 4;
                _nSpn = -4;

                if ( CONST.bSubqcifHandset ) {
                	_nPow = 6;
                	_nDir = 3;
                }
            }
            else {
                _nPow = 7;
                _nPos = 0;
                _nDir = 3;
                _nSpn = -6;

                if ( CONST.bSubqcifHandset ) {
                	_nPow = 8;
                	_nPos = 0;
                	_nDir = 3;
                	_nSpn = -5;
                }
            }
        }
        else {
            // Pin-based aim, where each isTrue(k, n) tests one bit of k. Power starts at 7 and
            // spin at 0 for the branches that set only position and direction.
            _nPow = 7;
            _nSpn = 0;

            // count the standing-state flags on each side of the rack
            int _nReAccuracy[] = { 0, 0 };
            for (int i = 0; i < 2; ++i) {
                for (int j = 0; j < 4; ++j) {
                    if (CONST.isTrue(k, _aSpecialTabl[i][j]))
                        ++_nReAccuracy[i];
                }
            }

            // With bit 0 set, the group with more set bits decides the aim. A tie sets power 14,
            // which the final clamp brings down to 9.
            if (CONST.isTrue(k, 0)) {
                if (_nReAccuracy[0] > _nReAccuracy[1]) {
                    if (CONST.isTrue(k, 6) || CONST.isTrue(k, 3)) {
                        if (CONST.isTrue(k, 6)) {
                            _nPow = 9;
                            _nPos = 0;
                            _nDir = -1;
                            _nSpn = 3;
                        }
                        else {
                            _nPow = 7;
                            _nPos = 3;
                            _nDir = 3;
                            _nSpn = -2;
                        }
                    }
                    else {
                        _nPow = 7;
                        _nPos = 0;
                        _nDir = 0;
                        _nSpn = -1;
                    }
                }

                else if (_nReAccuracy[0] < _nReAccuracy[1]) {
                    if (CONST.isTrue(k, 9) || CONST.isTrue(k, 5)) {
                        if (CONST.isTrue(k, 9)) {
                            _nPow = 7;
                            _nPos = -3;
                            _nDir = -4;
                            _nSpn = -4;
                        }
                        else {
                            _nPow = 7;
                            _nPos = -3;
                            _nDir = -3;
                            _nSpn = 2;
                        }
                    }
                    else {
                        _nPow = 7;
                        _nPos = 0;
                        _nDir = 0;
                        _nSpn = 1;
                    }
                }

                else
                {
                    _nPow = 14;
                    _nPos = 0;
                    _nDir = 1;
                    _nSpn = -4;
                }
            }
            else if (CONST.isTrue(k, 4)) {
                if (CONST.isTrue(k, 9)) {
                    _nPow = 8;
                    _nPos = 1;
                    _nDir = -1;
                    _nSpn = 3;
                }
                else if (CONST.isTrue(k, 6)) {
                    _nPow = 8;
                    _nPos = -1;
                    _nDir = 2;
                    _nSpn = -6;
                }
                else {
                    // Bits 9 and 6 are already known to be clear here, so only 1, 3, 2, 5 and 8
                    // can add to these counts.
                    int nLeft = 0, nRight = 0;
                    int aSpecialTabl2[] = { 1, 3, 6, 7 };
                    for (int i = 0; i < 4; i++) {
                        if (CONST.isTrue(k, aSpecialTabl2[i]))
                            nLeft++;
                    }
                    int aSpecialTabl3[] = { 2, 5, 8, 9 };
                    for (int i = 0; i < 4; i++) {
                        if (CONST.isTrue(k, aSpecialTabl3[i]))
                            nRight++;
                    }
                    if (nLeft > nRight)
                    {
                        _nPos = 2;
                        _nDir = 1;
                        _nSpn = 0;
                    }
                    else if (nLeft < nRight)
                    {
                        _nPos = -2;
                        _nDir = -1;
                        _nSpn = 0;
                    }
                    else
                    {
                        _nPos = 0;
                        _nDir = 0;
                        _nSpn = 0;
                    }
                }
            }
            else {
                // With neither bit 0 nor bit 4 set, a leading first group picks among presets by
                // bits 6, 3, 1 and 7. Otherwise bits 9, 5, 2 and 8 are tested in turn, and the
                // last fallback uses position -1, direction -1, spin 2.
                if (_nReAccuracy[0] > _nReAccuracy[1]) {
                    if (CONST.isTrue(k, 6)) {
                        if (CONST.isTrue(k, 3)) {
                            if (CONST.isTrue(k, 1) || CONST.isTrue(k, 7)) {
                                _nPos = 1;
                                _nDir = 0;
                                _nSpn = -1;
                            }
                            else {
                                _nPos = 0;
                                _nDir = 1;
                                _nSpn = -3;
                            }
                        }
                        else {
                            if (CONST.isTrue(k, 1) || CONST.isTrue(k, 7)) {
                                _nPos = 0;
                                _nDir = 1;
                                _nSpn = -3;
                            }
                            else {
                                _nPos = 0;
                                _nDir = 1;
                                _nSpn = -4;
                            }
                        }
                    }
                    else {
                        if (CONST.isTrue(k, 3)) {
                            if (CONST.isTrue(k, 1) || CONST.isTrue(k, 7)) {
                                _nPos = 1;
                                _nDir = 2;
                                _nSpn = -4;
                            }
                            else {
                                _nPos = 0;
                                _nDir = 1;
                                _nSpn = -4;
                            }
                        }
                        else {
                            _nPos = 1;
                            _nDir = 2;
                            _nSpn = -4;
                        }
                    }
                }
                else if (CONST.isTrue(k, 9)) {
                    if (CONST.isTrue(k, 5)) {
                        if (CONST.isTrue(k, 2) || CONST.isTrue(k, 8)) {
                            if (!CONST.isTrue(k, 8)) {
                                _nPos = 1;
                                _nDir = 0;
                                _nSpn = 3;
                            }
                            else {
                                _nPos = 0;
                                _nDir = -1;
                                _nSpn = 2;
                            }
                        }
                        else {
                            _nPos = 0;
                            _nDir = -1;
                            _nSpn = 3;
                        }
                    }
                    else {
                        if (CONST.isTrue(k, 2) || CONST.isTrue(k, 8)) {
                            if (!CONST.isTrue(k, 8)) {
                                _nPos = -2;
                                _nDir = -2;
                                _nSpn = 3;
                            }
                            else {
                                _nPos = 1;
                                _nDir = 1;
                                _nSpn = 2;
                            }
                        }
                        else {
                            _nPos = 0;
                            _nDir = -1;
                            _nSpn = 5;
                        }
                    }
                }
                else if (CONST.isTrue(k, 5)) {
                    if (CONST.isTrue(k, 2) || CONST.isTrue(k, 8)) {
                        _nPos = -1;
                        _nDir = -2;
                        _nSpn = 3;
                    }
                    else {
                        _nPos = 0;
                        _nDir = -1;
                        _nSpn = 4;
                    }
                }
                else {
                    _nPos = -1;
                    _nDir = -1;
                    _nSpn = 2;
                }
            }
        }

        // per-frame score band expected for this level
        final int nFrame = player.getFrame();
        int nMinScore, nMaxScore;
        if (level <= 4) {
            nMinScore = 6;
            nMaxScore = 11;
        }
        else if (level <= 8) {
            nMinScore = 11;
            nMaxScore = 17;
        }
        else if (level <= 12) {
            nMinScore = 18;
            nMaxScore = 21;
        }
        else if (level <= 12) {
            nMinScore = 19;
            nMaxScore = 27;
        }
        else {
            nMinScore = 19;
            nMaxScore = 30;
        }

        // Walks frames 0..nFrame-1 and keeps the last score that is not -1; nIndex ends as the
        // number of leading frames that have a score.
        int totalScore = 0;
        int nIndex = 0;
        while (nIndex < nFrame) {
            int score = player.getScore(nIndex);
            if (score == -1) {
            	break;
            }
            totalScore = score;
            ++nIndex;
        }
        // adjust the level depending on how the player is doing
        if (nFrame > 1) {
            // Unscored frames are credited 30 each, up to two, through the pre-increment in the
            // else branch. Example: level 6, frame 4, frames 0..2 scored with last value 40, so
            // nIndex is 3 and 70 results; the band is 44..68, and 70 >= 68 drops the level to 2.
            if (nFrame >= (nIndex + 2)) {
                totalScore = (totalScore + 60);
            }
            else if (nFrame >= ++nIndex) {
                totalScore = (totalScore + 30);
            }
            if (totalScore < nMinScore * nFrame) {
                level += LV_PLUS;
            }
            else if (totalScore >= nMaxScore * nFrame) {
                // When the fixed presets are in use and the level is above 8, the AI gets one more
                // spin step and level 100 instead. No random check below can pass at level 100, so
                // both jitters are skipped.
                if (nLv == AI_FRAME_9 && level > 8) {
                    ++_nSpn;
                    level = 100;
                }
                else {
                    level -= LV_PLUS;
                }
            }
        }

        // Power jitter for non-negative random r: 2-r%5 gives -2..2, 2-r%4 gives -1..2 and 1-r%2
        // gives 0..1. Above level 12 it applies only when r%19 >= level, so levels of 19 and up
        // never jitter.
        if( level<=4 ) {
        	_nPow += 2-(GlobalManager.getRandomValueAbs()%5);
        } else if( level<=8 ) {
        	_nPow += 2-(GlobalManager.getRandomValueAbs()%4);
        }
        else if( level<=12 ) {
        	_nPow += 1-(GlobalManager.getRandomValueAbs()%2);
        }
        else if(  GlobalManager.getRandomValueAbs()%19 >= level ) {
        	_nPow += 1-(GlobalManager.getRandomValueAbs()%2);
        }

        // Direction jitter for non-negative r: -2..2, then -1..1, and above level 8 only when r%16
        // >= level, giving 0 or -1.
        if( level<=4 ) {
        	nDirRand = 2-(GlobalManager.getRandomValueAbs()%5);
        }
        else if( level<=8 ) {
        	nDirRand = 1-(GlobalManager.getRandomValueAbs()%3);
        }
        else if(  (GlobalManager.getRandomValueAbs()%16) >= level ){
        	nDirRand = 0-(GlobalManager.getRandomValueAbs()%2);
        }
        _nDir += nDirRand;

        // Keeps spin within ±(MAX_SPIN-1) so that spin + MAX_SPIN indexes the spin tables, and
        // keeps power within 4..9.
        if( _nSpn >= CONST.MAX_SPIN ) {
        	_nSpn = CONST.MAX_SPIN-1;
        }
        else if( _nSpn <= -CONST.MAX_SPIN ) {
        	_nSpn = -(CONST.MAX_SPIN-1);
        }
        if( _nPow>=10 ) {
        	_nPow=9;
        }
        else if( _nPow<4 ){
        	_nPow=4;
        }
        // Caps direction at 6, the last _aSpotUp row.
        if( _nDir>=7 ) {
        	_nDir=6;
        }
        else if( _nPos<=-7 ) {
        	_nDir=-6;
        }

        // The gauge follows the final power, e.g. 7 gives 70.
        setPowGauge();
    }

    public void redrawAll() {
        // Only clears the background-drawn flag; drawBg sets it again.
        _bDrawBg = false;
    }

    public void draw() {
        // Resets the touch boxes each frame; the step routines re-register full-screen box 1.
        // STEP_END reuses the direction drawing, with the arrow not animated.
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
            drawSelDirection();
            break;
        case STEP_END:
            drawSelDirection();
            break;
        }
    }

    /**
     * Paints the whole throw-area background. In MIDP Graphics anchor terms, 33 is HCENTER|BOTTOM,
     * 17 is HCENTER|TOP, 40 is RIGHT|BOTTOM and 36 is LEFT|BOTTOM. The lane's bottom therefore
     * sits on GAME_THROW_START_Y, and the side fills meet its left and right edges.
     */
    public void drawBg() {
        _cDrawer.eraseGameScreen(0);
        // draw
        int y = CONST.GAME_THROW_START_Y;
        _cDrawer.drawImage(_cResMgr._imgGameLaneThrow, MC._cRef._nScreenHalfW, y, 33);

        if (CONST.DRAW_TB_FILL) {
            _cDrawer.drawImage(_cResMgr._imgGameLaneThrow_ads, MC._cRef._nScreenHalfW, y
                    - _cResMgr._imgGameLaneThrow.getHeight(), 33);
            _cDrawer.drawImage(_cResMgr._imgGameBG_BOTTOM, MC._cRef._nScreenHalfW, y, 17);
        }
        if (CONST.DRAW_LR_FILL) {
            _cDrawer.drawImage(_cResMgr._imgGameBG_LEFT, MC._cRef._nScreenHalfW
                    - (_cResMgr._imgGameLaneThrow.getWidth() >> 1), y, 40);
            _cDrawer.drawImage(_cResMgr._imgGameBG_RIGHT, MC._cRef._nScreenHalfW
                    + (_cResMgr._imgGameLaneThrow.getWidth() >> 1), y, 36);
        }

        _bDrawBg = true;
    }

    /**
     * Only records the key; proc() calls procKey on its next processed tick, so a press during a
     * delay waits rather than acting at once.
     */
    public boolean keyPressed(int keyCode) {
        if (_nCurStep == STEP_POSITION) {
            bPostionMoved = true;
        }
        _nKeyPressed = 0;
        _nKey = keyCode;
        return true;
    }

    public boolean keyReleased(int keyCode) {
        // Marks a release only while a press is in progress; proc() clears the hold after its next
        // processing pass.
        if (_nKeyPressed != -1) {
            _bKeyRelease = true;
        }
        return false;
    }

    public boolean proc() {
        // checkDelay returns true while ticks are being skipped, so the body runs once every
        // _nDelayTime + 1 calls, e.g. every second call with a delay of 1.
        if (_bRuning && !checkDelay()) {
            // change step
            if (_nNexStep != -1) {
                setStep(_nNexStep);
            }

            if (_nCurStep == STEP_POSITION) {
                // dragging moves the ball position; a tap without drag confirms it
                if (MCanvas.dragged) {
                    // Drags that start inside the bottom menu bar are ignored.
                    if (MCanvas.dragStartY < (_cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT)) {
                        _bWasTouched = true;
                        final int MOV_STEP_WIDTH = CONST.recalcGameVal(12);
                        int moveSteps;

                        // Whole step widths become position moves, with truncation toward zero.
                        // With width 12, a drag of 30 moves 2, and dragStartX advances 24, leaving
                        // the 6-pixel remainder to count later; -30 moves -2 the same way.
                        moveSteps = (MCanvas.getDragX() / MOV_STEP_WIDTH);
                        if (moveSteps > 0) {
                            _nPos += moveSteps;
                            if (_nPos > 6) {
                                _nPos = 6;
                            }
                            MCanvas.dragStartX += (moveSteps * MOV_STEP_WIDTH);
                            _bBallDragged = true;
                            CONST.bRedraw = true;
                        }
                        if (moveSteps < 0) {
                            _nPos += moveSteps;
                            if (_nPos < -6) {
                                _nPos = -6;
                            }
                            MCanvas.dragStartX += (moveSteps * MOV_STEP_WIDTH);
                            _bBallDragged = true;
                            CONST.bRedraw = true;
                        }
                    }
                }
                else if (_bWasTouched) {
                    if (!_bBallDragged) {
                        keyPressed(53);
                        keyReleased(53);
                    }
                    _bBallDragged = false;
                    _bWasTouched = false;
                }
            }
            else {
                // In every other step, a tap on full-screen touch box 1 acts as fire.
                switch (MCanvas.tbox_ref) {
                case 1:
                    keyPressed(53);
                    keyReleased(53);
                    break;
                }
            }
            // process key
            if (_nKeyPressed != -1) {
                // procKey runs on the first tick of a press and then on every tick once the hold
                // count passes 5, giving auto-repeat. A release ends the hold after this tick's
                // processing, so a press and release in the same tick still act once.
                if (_nKeyPressed == 0 || _nKeyPressed > 5) {
                    procKey(_nKey);
                }
                ++_nKeyPressed;
                if (_bKeyRelease) {
                    _nKeyPressed = -1;
                    _bKeyRelease = false;
                }
            }
            // inc counter
            ++_nCounter;
            if (_nCounter > 120) {
                _nCounter = 0;
            }

            // While the tutorial shows, nothing animates; only a key or a tap, which dismisses it,
            // does anything.
            if (_bTotorialShow) {
                return _bRuning;
            }

            // anim
            if (_bGuide) {
                // Guide mode presses fire once the counter passes 10. setStep zeroes the counter,
                // so each step is held for 11 processed ticks before moving on.
                if (_nCounter > 10) {
                    procKey(53);
                }
            }
            else {
                switch (_nCurStep) {
                case STEP_SPIN:
                    // Spin bounces: from MAX_SPIN-1 the next increment overshoots and is pulled
                    // back by 2, so the visible range is ±(MAX_SPIN-1).
                    if ((_bIncreaseToPositiveVal)) {
                        if (++_nSpn >= CONST.MAX_SPIN) {
                            _nSpn -= 2;
                            _bIncreaseToPositiveVal = false;
                        }
                    }
                    else {
                        if (--_nSpn <= -CONST.MAX_SPIN) {
                            _nSpn += 2;
                            _bIncreaseToPositiveVal = true;
                        }
                    }
                    break;
                case STEP_POWER:
                    if ((_bIncreaseToPositiveVal)) {
                        // The gauge bounces between 0 and 100, clamping at each end: with step 15
                        // from 0 it reads 15, 30, ... 90, then 100, then 85 on the way down.
                        if (_nPowGauge < 100) {
                            _nPowGauge += _nPowMovePercent;
                        }
                        if (_nPowGauge >= 100) {
                            _nPowGauge = 100;
                            _bIncreaseToPositiveVal = false;
                        }
                    }
                    else {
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
                    // Direction bounces between -6 and 6 in the same way as spin.
                    if ((_bIncreaseToPositiveVal)) {
                        if (++_nDir >= 7) {
                            _nDir -= 2;
                            _bIncreaseToPositiveVal = false;
                        }
                    }
                    else {
                        if (--_nDir <= -7) {
                            _nDir += 2;
                            _bIncreaseToPositiveVal = true;
                        }
                    }
                    break;
                }
            }
        }
        return _bRuning;
    }

    public void setGuide(GamePlayer player, int nHitSpotDelta) {
        _nOldPos = _nPos;
        _nOldPow = _nPow;
        _nOldDir = _nDir;
        _nOldSpn = _nSpn;

        // Loads a preset aim for hit-spot delta 0..11 (cases 1..12 of delta + 1), with its own
        // values on small handsets; any other delta keeps the current values. The spin and power
        // preset here are in translated units, and the loops below convert them to selector
        // values.
        switch (nHitSpotDelta + 1) {
        case 1:
            _nPos = 0;
            _nSpn = +2;
            _nPow = 5;
            _nDir = 0;
            if ( CONST.bSubqcifHandset ) {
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
            _nSpn = +4;
            _nPow = 6;
            _nDir = -3;

            if ( CONST.bSubqcifHandset ) {
            	_nSpn = +3;
            	_nPow = 7;
            }
            break;
        case 5:
            _nPos = 0;
            _nSpn = -5;
            _nPow = 6;
            _nDir = +3;

            if ( CONST.bSubqcifHandset ) {
            	_nPow = 8;
            }
            break;
        case 6:
            _nPos = 0;
            _nSpn = -5;
            _nPow = 6;
            _nDir = +3;

            if ( CONST.bSubqcifHandset ) {
            	_nPow = 8;
            }
            break;
        case 7:
            _nPos = 0;
            _nSpn = -5;
            _nPow = 5;
            _nDir = +3;

            if ( CONST.bSubqcifHandset ) {
            	_nPow = 7;
            }
            break;
        case 8:
            _nPos = 2;
            _nSpn = -3;
            _nPow = 6;
            _nDir = +3;

            if ( CONST.bSubqcifHandset ) {
            	_nPos = -3;
            	_nSpn = +3;
            	_nPow = 7;
            	_nDir = -3;
            }
            break;
        case 9:
            _nPos = 0;
            _nSpn = -5;
            _nPow = 6;
            _nDir = +3;

            if ( CONST.bSubqcifHandset ) {
            	_nPow = 8;
            }
            break;
        case 10:
            _nPos = -5;
            _nSpn = -4;
            _nPow = 2;
            _nDir = +1;

            if ( CONST.bSubqcifHandset ) {
            	_nPos = -3;
            	_nPow = 5;
            	_nDir = 4;
            }
            break;
        case 11:
            _nPos = +5;
            _nSpn = -2;
            _nPow = 5;
            _nDir = +6;

            if ( CONST.bSubqcifHandset ) {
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

            if ( CONST.bSubqcifHandset ) {
            	_nPos = -1;
            	_nSpn = 2;
            	_nPow = 8;
            	_nDir = 0;
            }
            break;
        }

        // find the selector value whose translated spin matches the guide
        int nSpin = -CONST.MAX_SPIN;
        // The first matching selector value wins.
        for (; nSpin <= +CONST.MAX_SPIN; nSpin++) {
            if (LayerGame.translateSpin(nSpin, player) == _nSpn)
                break;
        }
        _nSpn = nSpin;

        // find the selector value whose translated power matches the guide
        int nPow = 0;
        // Same search for power over selector values 0..9; setPowGauge then shows the result, e.g.
        // selector 6 fills the gauge to 60.
        for (; nPow <= 9; nPow++) {
            if (LayerGame.translatePower(nPow, player) == _nPow)
                break;
        }
        _nPow = nPow;

        // proc() now auto-advances, and setStep uses zero delays while this flag is set.
        _bGuide = true;
        setPowGauge();
    }

    public void setEnd() {
        // proc() returns false and does no work until init runs again.
        _bRuning = false;
    }

    public int getSelPos() {
        return (_nPos);
    }

    public int getSelPow() {
        // Power is derived from the gauge first, so it matches what the bar showed: gauge 73 gives
        // 7, and gauge 20 gives 2, raised to 4.
        setSelPow();
        return (_nPow);
    }

    public int getSelDir() {
        return (_nDir);
    }

    public int getSelSpn() {
        return (_nSpn);
    }

    public int getBallSX(int ballNo) {
        // ballNo + 7 - 1 maps position -6..6 to rows 0..12.
        return (_nSpotDnSX + (int) _aSpotDn[ballNo + 7 - 1][0]);
    }

    public int getBallSY(int ballNo) {
        return (_nSpotDnSY + (int) _aSpotDn[ballNo + 7 - 1][1]);
    }

    public int getBallTX(int ballNo, int dirNo) {
        // Aim spot screen point for the given direction.
        final int tmp_X0 = (_nSpotUpSX + (int) _aSpotUp[dirNo + 7 - 1][0]), tmp_Y0 = (_nSpotUpSY + (int) _aSpotUp[dirNo
                + 7 - 1][1]);

        final int tmp_sX = getBallSX(ballNo);
        final int tmp_sY = getBallSY(ballNo);
        // x where the line through the start spot and the aim spot reaches the target y
        return (tmp_X0 - (tmp_Y0 - (CONST.GAME_THROW_START_Y - CONST.GAME_THROW_TOT_H)) * (tmp_sX - tmp_X0)
                / (tmp_sY - tmp_Y0));
    }

    public int getBallTY(int ballNo, int dirNo) {
        // The same target y for every position and direction: GAME_THROW_TOT_H above the throw
        // start line.
        return (CONST.GAME_THROW_START_Y - CONST.GAME_THROW_TOT_H);
    }

    private void changeStep(byte step) {
        // Applied by proc() on its next undelayed tick, never immediately.
        _nNexStep = step;
    }

    private boolean checkDelay(int a) {
        // With a limit of 2, successive calls return true, true, false and then repeat; a limit of
        // 0 always returns false.
        if (_nDelayIdx < a) {
            ++_nDelayIdx;
            return (true);
        }
        else {
            _nDelayIdx = 0;
            return (false);
        }
    }

    private boolean checkDelay() {
        return (checkDelay(_nDelayTime));
    }

    private boolean procKey(int key) {
        // While the tutorial shows, any key only dismisses it, asks LayerGame to show the turn and
        // restarts the counter.
        if (_bTotorialShow) {
            _bTotorialShow = false;
            LayerGame._cRef.showTurn();
            _nCounter = 0;

            redrawAll();
        }
        else {
            // Keys 52 and 54 move the position within ±6 only during the position step; key 53
            // queues the next step from any step before STEP_END. The return value is always true.
            switch (_nCurStep) {
            case STEP_POSITION:
                switch (key) {
                case 52: // left
                    if (_nPos > -6)
                        --_nPos;
                    break;
                case 54: // right
                    if (_nPos < 6)
                        ++_nPos;
                    break;
                case 53: // fire
                    changeStep(STEP_SPIN);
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
        return (true);
    }

    private void setDelay(int a) {
        _nDelayTime = a;
    }

    private void setStep(byte step) {
        // Enters a step: it sets step-specific state and a tick delay, then resets the counter,
        // key hold and background flag common to every step.
        int speedDelay = 0;
        switch (step) {
        case STEP_POSITION:
            if (_bTotorial) {
                _bTotorialShow = true;
            }
            bStepPosition = true;
            speedDelay = 0;
            break;
        case STEP_SPIN:
            // In guide mode the preset spin and power survive, and only manual throws start them
            // from 0.
            if (!_bGuide)
                _nSpn = 0;
            bStepPosition = false;
            bPostionMoved = false;
            _bIncreaseToPositiveVal = false;
            speedDelay = SPEED_PROC_SPIN;
            break;
        case STEP_POWER:
            if (!_bGuide)
                _nPow = 0;
            setPowGauge();
            _bIncreaseToPositiveVal = true;
            speedDelay = SPEED_PROC_POWER;
            break;
        case STEP_DIRECTION:
            setSelPow();
            // (10 - _nPow)/6 is 1 for power 4 and 0 for powers 5..10, so the weakest throw sweeps
            // the arrow at half speed.
            speedDelay = SPEED_PROC_DEFAULT + ((10 - _nPow) / 6);
            _bIncreaseToPositiveVal = false;
            break;
        case STEP_END:
            speedDelay = 0;

            // Reaching STEP_END stops proc(), and the caller reads the four values through the
            // getters.
            _bRuning = false;
            break;
        }
        if (_bGuide) {
            setDelay(0);
        }
        else {
            setDelay(speedDelay);
        }
        _nCurStep = step;
        _nNexStep = -1;
        _nCounter = 0;
        // Clearing the hold stops the press that caused this change from repeating into the new
        // step.
        _nKeyPressed = -1;
        _bKeyRelease = false;
        _bDrawBg = false;
    }

    public void setSelPow() {
        // Gauge percent becomes power in steps of 10, floored at 4: gauge 0..100 maps to 4..10.
        _nPow = (byte) (_nPowGauge * 10 / 100);
        if (_nPow < 4) {
            _nPow = 4;
        }
    }

    public void drawSelPosition(boolean bHand) {
        // Places the hand over the ball start spot; sy is measured from the canvas bottom plus the
        // row's y offset.
        int sx = _nSpotDnSX + (int) CONST.recalcGameVal((int) _aSpotDn[_nPos + 7 - 1][0]);
        int sy = _cDrawer.getCanvasH() + ((int) _aSpotDn[_nPos + 7 - 1][1]);
        // Only the position step clears the hand strip, because later steps erase their own areas
        // and redraw the hand over them.
        if (_nCurStep == STEP_POSITION) {
            eraseBg(0, sy - _cResMgr._imgGameHand.getHeight(), gameManager.getDrawer().getCanvasW(),
                    _cResMgr._imgGameHand.getHeight());
        }
        if (bHand) {
            _cDrawer.drawImage(_cResMgr._imgGameHand, sx - (_cResMgr._imgGameHand.getWidth() >> 1), sy
                    - _cResMgr._imgGameHand.getHeight(), 20);
        }

        if (_bTotorialShow) {
            final int DELAY_ANIM = 24;
            int w = _cResMgr._imgGameLeftRightArrows.getWidth() >> 1;
            int h = _cResMgr._imgGameLeftRightArrows.getHeight();

            int x = sx - (_cResMgr._imgGameHand.getWidth() >> 1) - w - 5, y = sy
                    - (_cResMgr._imgGameHand.getHeight() >> 1) - h;

            // The arrow blinks between sides: for the first 12 ticks of each 24-tick cycle the
            // left half of the image shows left of the hand, then the right half shows to its
            // right, each pulled 20 pixels toward the hand.
            if ((_nCounter % DELAY_ANIM) < (DELAY_ANIM >> 1)) {
                // leftSide
                _cDrawer.drawImagePart(_cResMgr._imgGameLeftRightArrows, x + 20, y, 20, 0, 0, w,
                        h);
            }
            else {
                // rightSide
                int srcX = w;
                w = _cResMgr._imgGameLeftRightArrows.getWidth() >> 1;
                h = _cResMgr._imgGameLeftRightArrows.getHeight();

                x = sx + (_cResMgr._imgGameHand.getWidth() >> 1) + 5;
                y = sy - (_cResMgr._imgGameHand.getHeight() >> 1) - h;
                x -= 20;
                _cDrawer.drawImagePart(_cResMgr._imgGameLeftRightArrows, x, y, 20, srcX, 0, w,
                        h);
            }
            drawTutorialTexts(MLangHandler.get(216));
        }
    }

    public void drawSelSpin() {
        // Full-screen touch box 1 lets a tap confirm the spin.
        _cDrawer.TBox_RegisterFullScreen(1);

        int sx = _nSpotDnSX + (int) CONST.recalcGameVal((int) _aSpotDn[_nPos + 7 - 1][0]);
        int sy = CONST.GAME_THROW_START_Y;

        // The gauge sits directly above the throw start line, centred on the ball's x.
        sy -= _cResMgr._imgGameSpin.getHeight();
        if (_nCurStep == STEP_SPIN) {
            // Clears a 34x34 square, the base gauge width that the dot tables are scaled from.
            eraseBg(sx - 17, sy, 34, 34);
        }

        drawSelPosition(false);

        short x = _cResMgr._infoGameGaugeSpn[0]._x, y = _cResMgr._infoGameGaugeSpn[0]._y, w = _cResMgr._infoGameGaugeSpn[0]._w, h = _cResMgr._infoGameGaugeSpn[0]._h;
        final String msg = MLangHandler.get(108);

        _cDrawer.drawString(msg, sx, sy
                - 1, (byte) 1, 33);

        x = _cResMgr._infoGameGaugeSpn[1]._x;
        y = _cResMgr._infoGameGaugeSpn[1]._y;
        w = _cResMgr._infoGameGaugeSpn[1]._w;
        h = _cResMgr._infoGameGaugeSpn[1]._h;
        _cDrawer.drawImagePart(_cResMgr._imgGameSpin, sx - (w >> 1), sy, 20, x, y, w, h);

        // Rows are indexed spin + MAX_SPIN, so _nSpn must stay within ±MAX_SPIN. The 15-row
        // small-screen first table is centred on row 7, so its index drops by half the difference.
        int spin1Row = CONST.MAX_SPIN + _nSpn - ((_aSpinPos2.length - _aSpinPos1.length) >> 1);
        int dotX = _aSpinPos1[spin1Row][0] + sx;
        int dotY = _aSpinPos1[spin1Row][1] + sy;
        int dotW = _largeDotSize;
        int dotH = _largeDotSize;
        _cDrawer.fillRect(dotX - (dotW >> 1), dotY - (dotH >> 1), dotW, dotH, 0);
        dotX = _aSpinPos2[CONST.MAX_SPIN + _nSpn][0] + sx;
        dotY = _aSpinPos2[CONST.MAX_SPIN + _nSpn][1] + sy;
        dotW = dotH = _smallDotSize;
        _cDrawer.fillRect(dotX - (dotW >> 1), dotY - (dotH >> 1), dotW, dotH, 0);
        dotX = _aSpinPos3[CONST.MAX_SPIN + _nSpn][0] + sx;
        dotY = _aSpinPos3[CONST.MAX_SPIN + _nSpn][1] + sy;
        _cDrawer.fillRect(dotX - (dotW >> 1), dotY - (dotH >> 1), dotW, dotH, 0);
    }

    private void drawSelPower() {
        _cDrawer.TBox_RegisterFullScreen(1);

        int x, y, w, h, pad1;

        // Half the size differences between frame and fill, used to centre the fill inside the
        // frame.
        pad1 = ((_cResMgr._infoGameGaugePow[1]._w - _cResMgr._infoGameGaugePow[2]._w) >> 1);
        int pad2 = ((_cResMgr._infoGameGaugePow[1]._h - _cResMgr._infoGameGaugePow[2]._h) >> 1);

        if (_nCurStep == STEP_POWER) {
            x = _cResMgr._infoGameGaugePow[0]._w + 2;
            y = 20 + pad2;
            w = _cResMgr._infoGameGaugePow[2]._w;
            h = _cResMgr._infoGameGaugePow[2]._h;

            eraseBg(x, y, w, h);
        }

        drawSelPosition(false);
        drawSelSpin();
        // pow
        x = 0;
        y = 20;
        w = _cResMgr._infoGameGaugePow[0]._w;
        h = _cResMgr._infoGameGaugePow[0]._h;
        String msg = MLangHandler.get(107);
        int step = _cDrawer.fontHeight((byte) 1);
        // label drawn vertically, one character per line
        for (int i = 0; i < msg.length(); ++i) {
            // i * step places each character one font height below the previous one.
            _cDrawer.drawString(msg.substring(i, i + 1), x + 3, y + (i * step), (byte) 1, 20);
        }

        x += w + 2;
        y = 20;
        w = _cResMgr._infoGameGaugePow[1]._w;
        h = _cResMgr._infoGameGaugePow[1]._h;
        _cDrawer.drawImagePart(_cResMgr._imgGamePower, x, y, 20,
                _cResMgr._infoGameGaugePow[1]._x, _cResMgr._infoGameGaugePow[1]._y, w, h);
        x += pad1;
        y += h - pad2;
        w = _cResMgr._infoGameGaugePow[2]._w;
        // The fill height scales with the gauge and grows upward from the inner bottom edge: an
        // inner height of 80 at gauge 70 gives 56, drawn starting 56 pixels above that edge.
        h = _cResMgr._infoGameGaugePow[2]._h * _nPowGauge / 100;
        y -= h;
        _cDrawer.drawImagePart(_cResMgr._imgGamePower, x, y, 20,
                _cResMgr._infoGameGaugePow[2]._x, _cResMgr._infoGameGaugePow[2]._y, w, h);
    }

    public void drawSelDirection() {
        _cDrawer.TBox_RegisterFullScreen(1);

        // The arrow animates only while direction is being chosen; in STEP_END it shows a fixed
        // frame.
        boolean bAni = (_nCurStep == STEP_DIRECTION);

        final int ARROW_RX = _aSpotUp[12][0] << 1;
        final int ARROW_H = CONST.recalcGameVal((int) _aSpotUp[ARROW_DOWN][1]);

        final int faMARGIN_Y = CONST.recalcGameVal(CONST.GAME_DIR_SEL_DY);
        // On small handsets the erased band is shifted 32 pixels down.
        int screenShift_Y = CONST.bSubqcifHandset ? 32 : 0;
        int sy = CONST.GAME_THROW_START_Y - faMARGIN_Y;

        if (_nCurStep == STEP_DIRECTION) {
            eraseBg(0, screenShift_Y + (sy - _cResMgr._infoGameArrows[0]._h - 10), _cDrawer.getCanvasW(),
                    ARROW_H + _cResMgr._infoGameArrows[0]._h + 10);
        }

        // Earlier selectors are redrawn so they stay visible over the erased band.
        drawSelPosition(false);
        drawSelSpin();
        drawSelPower();

        // dir
        int x = _nSpotUpSX + (int) CONST.recalcGameVal((int) _aSpotUp[_nDir + 7 - 1][0]);
        int y = (int) CONST.recalcGameVal((int) _aSpotUp[_nDir + 7 - 1][1]) + sy;
        drawDownArrow(x, y, bAni);
    }

    private void drawDownArrow(int x, int y, boolean bAni) {
        byte type = 1;
        if (bAni) {
            // Cycles through all arrow frames as the counter advances; the fixed frame is 1.
            type = (byte) (ARROW_DOWN + (_nCounter % _cResMgr._infoGameArrows.length));
        }
        // Small handsets draw the whole arrow image with fixed offsets; other screens
        // bottom-centre the chosen frame on (x,y).
        if (CONST.bSubqcifHandset) {
            x -= 5;
            if ( CONST.bQcifLandscape ) {
            	y = y - 5;
            } else {
                y += (10);
            }

            _cDrawer.drawImage(_cResMgr._imgGameArrows, x, y, 20);
        } else {

            x -= (_cResMgr._infoGameArrows[type]._w >> 1);
            y -= _cResMgr._infoGameArrows[type]._h;

            _cDrawer.drawImagePart(_cResMgr._imgGameArrows, x, y, 20,
                    _cResMgr._infoGameArrows[type]._x, _cResMgr._infoGameArrows[type]._y,
                    _cResMgr._infoGameArrows[type]._w, _cResMgr._infoGameArrows[type]._h);
        }
    }

    private void eraseBg(int x, int y, int w, int h) {
        int throwFillY = CONST.GAME_THROW_START_Y;

        // Restores an area by redrawing the same background layers as drawBg, with the same
        // anchors, passing the rectangle x,y,w,h to drawImagePart2.
        _cDrawer.drawImagePart2(_cResMgr._imgGameLaneThrow, MC._cRef._nScreenHalfW, throwFillY, 33, x, y, w, h);

        if (CONST.DRAW_TB_FILL) {
            _cDrawer.drawImagePart2(_cResMgr._imgGameLaneThrow_ads, MC._cRef._nScreenHalfW, (throwFillY - _cResMgr._imgGameLaneThrow
                    .getHeight()), 33, x, y, w, h);

            _cDrawer.drawImagePart2(_cResMgr._imgGameBG_BOTTOM, MC._cRef._nScreenHalfW, throwFillY, 17, x, y, w, h);
        }
        if (CONST.DRAW_LR_FILL) {
            int left = MC._cRef._nScreenHalfW - (_cResMgr._imgGameLaneThrow.getWidth() >> 1);
            int right = MC._cRef._nScreenHalfW + (_cResMgr._imgGameLaneThrow.getWidth() >> 1);

            _cDrawer.drawImagePart2(_cResMgr._imgGameBG_LEFT, left, throwFillY, 40, x, y,
                    w, h);

            _cDrawer.drawImagePart2(_cResMgr._imgGameBG_RIGHT, right, throwFillY, 36, x, y,
                    w, h);
        }
    }

    public void drawTutorialTexts(String msg) {
        // Leading is set to 4 for this box and restored at the end so other text keeps its
        // spacing.
        int tmpLeading = _cDrawer.getLeading((byte) 1);
        int offset = 4;
        final int LEFT_MARGIN = 15;
        _cDrawer.setLeading((byte) 1, offset);
        int step = _cDrawer.fontHeight((byte) 1);

        // The box is the wrapped text height, measured in the canvas width minus 15-pixel margins,
        // plus one line of padding above and below. It is centred vertically with white and grey
        // lines framing it.
        int h_plus = (2 * step);
        int h = _cDrawer.getStringHeight(msg, LEFT_MARGIN, _cDrawer.getCanvasH(), _cDrawer.getCanvasW()
                - (LEFT_MARGIN * 2), _cDrawer.getCanvasH(), (byte) 1, 20)
                + h_plus;

        int y = _cDrawer.getCanvasHH() - (h >> 1);
        _cDrawer.fillRect(0, y - 2, _cDrawer.getCanvasW(), 1, 0xFFFFFF);
        _cDrawer.fillRect(0, y - 1, _cDrawer.getCanvasW(), 1, 0x969696);

        _cDrawer.fillRect(0, y, _cDrawer.getCanvasW(), h, 0x000000);

        _cDrawer.fillRect(0, (y + h) - 1, _cDrawer.getCanvasW(), 1, 0x969696);
        _cDrawer.fillRect(0, (y + h), _cDrawer.getCanvasW(), 1, 0xFFFFFF);

        _cDrawer.drawString(msg, LEFT_MARGIN, y + step, _cDrawer.getCanvasW() - (LEFT_MARGIN * 2), _cDrawer
                .getCanvasH(), (byte) 1, 20);

        _cDrawer.setLeading((byte) 1, tmpLeading);
    }

    private void setPowGauge() {
        // Power 7 fills the gauge to 70; setSelPow reverses this exactly for whole powers.
        _nPowGauge = ((100 * _nPow) / 10);
    }

    /**
     * Small-handset spin tables, called only from the constructor so that init then scales them.
     * The large-dot table shrinks to 15 rows, and rows 0, 1, 15 and 16 of the two small-dot tables
     * get tighter end offsets.
     */
    private void setSpinPosArray() {
    	_aSpinPos1 = null;
        _aSpinPos1 =
            new int [][] {
			        {-8,6},
			        {-8,5},
			        {-7,4},
			        {-6,3},
			        {-4,2},
			        {-2,1},
			        {-1,0},
			        { 0,0},
			        { 1,0},
			        { 2,1},
			        { 4,2},
			        { 6,3},
			        { 7,4},
			        { 8,5},
			        { 8,6},
			};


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

}
