/*
 * Runs one bowling match screen. A per-tick proc drives a step machine that goes from player
 * setup, through aiming in GameUI and the ball and pin simulation in GameEngine, to result
 * animations, optional character talk lines and the scoreboard, then passes to the next throw or
 * player and finally records results in _GM. Step changes are queued with changeStep and applied
 * at the start of the next proc, which also resets the tick counter that many delays and key
 * guards read. draw renders the current step, and the cheat, pause, notice and guest-ball overlays
 * sit on top using shared fields. Key input is routed by the same step plus the pause, notice and
 * cheat flags.
 */
package c2ma.android.bowling365.Ads.wxga1;

import javax.microedition.lcdui.Image;

public class LayerGame extends Pb2Layer {

	/**
	 * Set by the constructor to the most recently created instance, so static code can reach it.
	 */
	public static LayerGame _cRef;
	//
	private byte _aTalkInfo[][] = { { 1, 4 }, { 5, 3 }, { 8, 3 }, { 11, 3 }, { 14, 3 }, { 17, 4 }, { 21, 5 }, { 26, 3 }, };
	/**
	 * Initial shown flags for each talk type. initTalkValue deep-copies this into _bTalkShown, and
	 * showTalk treats a true entry as a line already used. Each row of _aTalkInfo above gives a
	 * type's first text index and its number of choices, and showTalk reads flag [type][sel] for
	 * the choice it picks.
	 */
	private boolean _bTalkShownOri[][] = { { false, false, false, false, true }, { false, false, false, true, true }, { false, false, false, true, true }, { false, false, false, true,
			true }, { false, false, false, true, true }, { false, false, false, false, true }, { false, false, false, false, false }, { false, false, false, true, true } };
	
	/**
	 * Static pair of player slots shared by every instance. The constructor replaces both, and
	 * each loop bounded by _nPlayerCount indexes into them, so the player count from _GM must stay
	 * at most two, the size of this array and of _nPlayerThrowCnt.
	 */
	public static GamePlayer _cPlayers[] = new GamePlayer[2];
	//
	public static final byte STEP_INIT = 0;
	public static final byte STEP_USER_INTERFACE = 1;
	public static final byte STEP_CALCULATE = 2;
	public static final byte STEP_RESULT_EVENT = 3;
	public static final byte STEP_RESULT_EVENT_TALK = 4;
	public static final byte STEP_SCOREBOARD = 5;
	public static final byte STEP_END = 6;
	public static final byte STEP_WAIT_END = 7;
	public static final byte STEP_RETRY = 8;
	public static final byte STEP_SHOW_TALK = 9;
	public static final byte STEP_WAIT_RESULT = 10;
	public static final byte STEP_WAIT_GAME_STOP_MSG = 11;
	//
	public static final byte RESULT_ENT_NONE = 0;
	public static final byte RESULT_ENT_SPARE = 1;
	public static final byte RESULT_ENT_STRIKE = 2;
	public static final byte RESULT_ENT_DOUBLE = 3;
	public static final byte RESULT_ENT_TURKEY = 4;
	public static final byte RESULT_ENT_GUTTER = 14;
	public static final byte RESULT_ENT_TIMEOUT = 15;
	//
	public static final byte SCORE_MARK_STRIKE = 0;
	/**
	 * Indices into the _cResMgr._infoGameScoreMark sprite cells. The _10 variants are used only
	 * for the tenth-frame box, and both gutter codes are drawn as text rather than as a sprite.
	 */
	public static final byte SCORE_MARK_SPARE = 1;
	public static final byte SCORE_MARK_MISS = 2;
	public static final byte SCORE_MARK_GUTTER = 3;
	public static final byte SCORE_MARK_STRIKE_10 = 4;
	public static final byte SCORE_MARK_SPARE_10 = 5;
	public static final byte SCORE_MARK_MISS_10 = 6;
	public static final byte SCORE_MARK_GUTTER_10 = 7;
	//
	public static final byte PAUSE_MAIN_MENU = 0;
	public static final byte PAUSE_SCOREBOARD = 2;
	//
	public static final byte TALK_TYPE_START = 0;
	/**
	 * Talk types are row indices into _aTalkInfo and _bTalkShown.
	 */
	public static final byte TALK_TYPE_STRIKE = 1;
	public static final byte TALK_TYPE_DOUBLE = 2;
	public static final byte TALK_TYPE_TURKEY = 3;
	public static final byte TALK_TYPE_FOUR = 4;
	public static final byte TALK_TYPE_SPARE_SUCC = 5;
	public static final byte TALK_TYPE_SPARE_FAIL = 6;
	public static final byte TALK_TYPE_GUTTER = 7;
	//
	public static final byte MOD_NONE = 0;
	public static final byte MOD_QUICK = 1;
	public static final byte MOD_BATTLE = 2;
	public static final byte MOD_TOURNAMENT = 3;
	public static final byte MOD_TRAINING_STRIKE = 4;
	public static final byte MOD_TRAINING_TOGGLE = 5;
	public static final byte MOD_MISSION_QUIZ = 6;
	public static final byte MOD_MISSION_STRIKE = 7;
	public static final byte MOD_MISSION_9BALL = 8;
	// /////////////////////// member ///////////////////////////////
	private GameUI _cGameUI; // UI message handler
	private GameEngine _cGameEngine; // game engine process
	private int _nGameType;
	private int _nPlayerCount;
	private int _nPlayerIndex;
	/**
	 * Ticks of proc since the current step began. setStep sets it to zero after proc has
	 * incremented it; key handlers wait for values above 5, and checkTime waits for larger limits.
	 */
	private int _nCounter;
	private boolean _isPlayGuide; // using play guide ?
	private boolean _isNetwork; // using network ?
	private boolean _trainingPass; // training game pass ?
	private boolean _bDrawBg;
	public boolean _bPause;
	private byte _nPauseType;
	private byte _nPauseMenuIdx;
	//
	private String _sNoticeMsg;
	private boolean _isNotice;
	/**
	 * A tick limit, not seconds: procNotice hides the notice once _nNoticeIdx, counted from 0, has
	 * passed it.
	 */
	private int _nNoticeTime;
	private int _nNoticeIdx;
	//
	private byte _nCurStep;
	/**
	 * Pending step, or -1 when there is none; checkStep applies it at the start of proc.
	 */
	private byte _nNexStep;
	private byte _nRetryMenuIdx;
	private byte _nTalkIndex;
	private byte _nTalkType;
	private byte _nTalkNexStep;
	//
	private static boolean _bGameConstsInitialized = false;
	//
	private int _boardY;
	/**
	 * Per-draw slide speed of the scoreboard. A value of 0 means the slide has not started, so
	 * setStep resetting it to 0 restarts the drop from above each time the step is entered.
	 */
	private int _boardYAdd;
	// cheat
	public DotImageCtl _cDotEvent = null;
	/**
	 * Debug switches read in onShow from application properties; they stay off unless
	 * _GM.isDebug() is true.
	 */
	private boolean _bCheatModeOn;
	private boolean _bSpareModeOn;
	private int _nSpareNum;
	private int _nPlayAsAiLev;
	private boolean _isCheat;
	/**
	 * Throws made by each player. They are counted only in the 9-ball mission, where nine throws
	 * end that player's game.
	 */
	private int _nPlayerThrowCnt[] = new int[2];
	//
	private int _scoreX[] = new int[10];
	private int _scoreY[] = new int[10];
	private int _lenScoreBoard;

	/**
	 * Guest-ball animation state, held in ints despite the _b prefix: the current position, the
	 * destination and the per-tick step. setGuestBall sets them and procGuestBall advances them.
	 */
	private int _bGuestBallDY;
	private int _bGuestBallDX;
	private int _bGuestBallCurY;
	private int _bGuestBallCurX;
	private int _bGuestBallDesY;
	private int _bGuestBallDesX;
	private boolean _bGuestBall;
	private short _bGuestPinStatus;

	/**
	 * Working copy of _bTalkShownOri for the current game. showTalk sets entries so each line
	 * shows at most once until initTalkValue copies the template again.
	 */
	private boolean _bTalkShown[][];
	private String _title;

	/**
	 * Builds the UI and engine helpers, replaces both static player slots with fresh objects,
	 * clears any notice and the tick counter, and marks everything for redraw. Match data is
	 * loaded later, when onShow calls initGame.
	 */
	public LayerGame() {
		_title = "";
		_cRef = this;
		_cGameUI = new GameUI();
		_cGameEngine = new GameEngine();
		_cPlayers[0] = new GamePlayer();
		_cPlayers[1] = new GamePlayer();
		hideNotice();
		initCounter();
		redrawAll();
	}

	/**
	 * Scales a gauge reading by the player's power stat and maps it to 0..9 as ((power * value) /
	 * 10) - 1, clamped. For example, power 5 and value 10 give 50 / 10 - 1 = 4, and power 1 and
	 * value 5 give 0 - 1, clamped to 0.
	 */
	public static int translatePower(int nValue, GamePlayer p) {
		final int pow = ((p.getPlayerData()._power * nValue) / 10) - 1;
		if (pow < 0)
			return 0;
		else if (pow >= 10)
			return 9;
		else
			return pow;
	}

	/**
	 * Scales a signed spin reading by the player's spin stat, pushes any nonzero result one step
	 * further from zero, and clamps it to plus or minus (CONST.MAX_SPIN - 1). Spin 3 and value 4
	 * give 12 / 10 = 1, then 2; value -4 gives -12 / 10 = -1 under truncating division, then -2. A
	 * product smaller than 10 in size stays 0 and is not pushed.
	 */
	public static int translateSpin(int nValue, GamePlayer p) {
		int spin = (p.getPlayerData()._spin * nValue) / 10;
		if (spin < 0)
			--spin;
		else if (spin > 0)
			++spin;

		if (spin >= CONST.MAX_SPIN)
			spin = CONST.MAX_SPIN - 1;
		else if (spin <= -CONST.MAX_SPIN)
			spin = -(CONST.MAX_SPIN - 1);
		return spin;
	}

	// //////////////////////////// input ///////////////////////////////
	private boolean Pb2KeyPressed(int key, int realKey) {
		// Routes a key in priority order: spare test mode, cheat menu, pause menu, notice, back or
		// realKey -6, then the current step. Spare test mode swallows every key. The method
		// returns true on every path.
		if (_bSpareModeOn) {
			return true;
		}

		// realKey -11 is handled exactly like key -8, the back code.
		if (realKey == -11)
			key = -8;

		if (_isCheat) {
			if (key == -8) // back cancels the cheat menu
			{
				_isCheat = false;

			}
			// Before any cheat key is handled, the engine is reinitialised from the raw UI
			// selection with no translatePower or translateSpin scaling, so the forced results
			// below apply to that throw setup.
			GamePlayer p = _cPlayers[_nPlayerIndex];

			String cheatScore = "";
			int nCurSelPlayer, nCurSelSpin, nCurSelPower, nCurSelDirection;
			int x, y, tx, ty;
			nCurSelPlayer = _cGameUI.getSelPos();
			nCurSelSpin = _cGameUI.getSelSpn();
			nCurSelPower = _cGameUI.getSelPow();
			nCurSelDirection = _cGameUI.getSelDir();
			x = _cGameUI.getBallSX(nCurSelPlayer);
			y = _cGameUI.getBallSY(nCurSelPlayer);
			tx = _cGameUI.getBallTX(nCurSelPlayer, nCurSelDirection);
			ty = _cGameUI.getBallTY(nCurSelPlayer, nCurSelDirection);
			_cGameEngine.init(x, y, tx, ty, (byte) nCurSelPower, nCurSelSpin);

			switch (key) {
			// '1' and '2' force the throw's resulting pin mask to 0 or to the frame's starting
			// mask, matching the labels drawCheat shows, and then hand over to STEP_CALCULATE.
			case '1':
				_isCheat = false;
				_cGameEngine.setResult((short) 0);
				changeStep(STEP_CALCULATE);
				break;
			case '2':
				_isCheat = false;
				_cGameEngine.setResult(_cGameEngine.getBeginPinStatus());
				changeStep(STEP_CALCULATE);
				break;
			// Keys '3' to '8' read CHEAT_SCORE_0 to CHEAT_SCORE_5 and set the current player's
			// score from it. A missing property or non-numeric text makes Integer.parseInt throw.
			case '3':
				_isCheat = false;
				cheatScore = MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_0");
				p.setChatScore(Integer.parseInt(cheatScore));
				changeStep(STEP_SCOREBOARD);
				break;
			case '4':
				_isCheat = false;
				cheatScore = MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_1");
				p.setChatScore(Integer.parseInt(cheatScore));
				changeStep(STEP_SCOREBOARD);
				break;
			case '5':
				_isCheat = false;
				cheatScore = MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_2");
				p.setChatScore(Integer.parseInt(cheatScore));
				changeStep(STEP_SCOREBOARD);
				break;
			case '6':
				_isCheat = false;
				cheatScore = MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_3");
				p.setChatScore(Integer.parseInt(cheatScore));
				changeStep(STEP_SCOREBOARD);
				break;
			case '7':
				_isCheat = false;
				cheatScore = MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_4");
				p.setChatScore(Integer.parseInt(cheatScore));
				changeStep(STEP_SCOREBOARD);
				break;
			case '8':
				_isCheat = false;
				cheatScore = MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_5");
				p.setChatScore(Integer.parseInt(cheatScore));
				// '8' also zeroes the other player's score: with index 0 the other player is 1,
				// and with index 1 it is 0.
				final int sec = _nPlayerIndex == 0 ? 1 : 0;
				_cPlayers[sec].setChatScore(0);
				changeStep(STEP_SCOREBOARD);
				break;
			}
		} else if (_bPause) {
			if (_nPauseType == PAUSE_MAIN_MENU) {
				if (realKey == -6) {
					setPause(false);
				} else if (key == '2') {
					// The five pause items are indexed 0 to 4. '2' moves up and '8' moves down,
					// both wrapping; for example, up from 0 gives (0 + 4) % 5 = 4.
					_nPauseMenuIdx = (byte) ((_nPauseMenuIdx + 5 - 1) % 5);
					// In training and quiz modes drawPause draws no item 1, so landing on 1 moves
					// one step further: up from 2 ends on 0, and down from 0 ends on 2.
					if (_nPauseMenuIdx == 1) {
						final int gType = _GM.getGameType();
						if (gType == MOD_TRAINING_STRIKE || gType == MOD_TRAINING_TOGGLE || gType == MOD_MISSION_QUIZ)
							--_nPauseMenuIdx;

					}
				} else if (key == '8') {
					_nPauseMenuIdx = (byte) ((_nPauseMenuIdx + 1) % 5);

					if (_nPauseMenuIdx == 1) {
						final int gType = _GM.getGameType();
						if (gType == MOD_TRAINING_STRIKE || gType == MOD_TRAINING_TOGGLE || gType == MOD_MISSION_QUIZ)
							++_nPauseMenuIdx;

					}
				} else if (key == -8) {
					setPause(false);
				} else if (key == '5') {
					// Activates the highlighted item. 0 resumes, 1 switches to the scoreboard
					// page, 2 toggles and saves the sound option, 3 makes a help layer active with
					// this layer as its back, and 4 leaves the match.
					if (_nPauseMenuIdx == 0) {
						setPause(false);
					} else if (_nPauseMenuIdx == 1) {
						_nPauseType = PAUSE_SCOREBOARD;
						redrawAll();
					} else if (_nPauseMenuIdx == 2) {
						_GM.toggleSoundOption();
						_GM.saveOption();
					} else if (_nPauseMenuIdx == 3) {
						_cSoundPlayer._lSoundStartTime = -1;		//타임 값 초기화
						final MenuHelp helpDlg = new MenuHelp();
						helpDlg.back = this;
						helpDlg.init();
						MC._cRef._layer = helpDlg;

					} else if (_nPauseMenuIdx == 4) {
						// Leaving sets GlobalManager._bExitWhilePlaying, which makes draw skip all
						// rendering. Tournaments rewind navigation; other modes call
						// naviBackJumpResult.
						if (_nGameType == MOD_TOURNAMENT) {
							_GM.naviRewind(105);
							GlobalManager._bExitWhilePlaying = true;
						} else {
							_GM.naviBackJumpResult();
							GlobalManager._bExitWhilePlaying = true;
						}
					}
				}
			} else if (_nPauseType == PAUSE_SCOREBOARD) {
				// The scoreboard page returns to the main page on back or '5', keeping the
				// highlighted item.
				if (key == -8 || key == '5') {
					_nPauseType = PAUSE_MAIN_MENU;
				}
			}
		} else if (_isNotice) {
			// While a notice is up, any key only dismisses it.
			hideNotice();
		} else if (key == -8) {
			// Back does nothing during the retry menu.
			if (getStep() != STEP_RETRY)
				setPause(true);
		} else {
			if (realKey == -6) {
				if (getStep() != STEP_RETRY)
					setPause(true);
			} else {
				switch (getStep()) {
				case STEP_INIT:
					break;
				case STEP_USER_INTERFACE:
					// '9' opens the cheat menu only when the debug CHEAT_ON property was "on"; the
					// key is still passed on to GameUI.
					if (key == '9') {
						if (_bCheatModeOn) {
							_isCheat = true;
						}

					}

					_cGameUI.keyPressed(key);
					break;
				case STEP_CALCULATE:
					if (key == '9') {
						if (_bCheatModeOn) {
							_isCheat = true;
						}

					}

					_cGameEngine.Pb2KeyPressed(key, realKey);
					break;
				case STEP_RESULT_EVENT:
					// The counter test ignores '5' during the first six ticks of the step.
					if (getCounter() > 5 && key == '5') {
						changeStep(STEP_SCOREBOARD);
					}
					break;
				case STEP_RESULT_EVENT_TALK:
					break;
				case STEP_SCOREBOARD:
					// In demo builds, reaching frame 3 on the scoreboard triggers navigation
					// whatever key is pressed.
					if (isDemo && _cPlayers[_nPlayerIndex].getFrame() == 3) {
						if (_cPlayers[_nPlayerIndex] != null) {
							_GM.naviNext(113);
						}
					}
					if (getCounter() > 5 && key == '5') {
						changeStep(STEP_END);
					}
					break;
				case STEP_WAIT_END:
					break;
				case STEP_RETRY:
					if (getCounter() > 5) {

						// Toggle training has two items: 0 restarts without the guide and 1
						// navigates back. Other modes have three: 0 restarts, 1 restarts with the
						// play guide and a notice, and 2 calls naviBackJumpResult. '2' and '8'
						// wrap within that count; up from 0 with three items gives (0 + 2) % 3 =
						// 2.
						if (_nGameType == MOD_TRAINING_TOGGLE) {
							if (key == '5') {
								if (_nRetryMenuIdx == 0) {
									initGame(_nGameType, false);
									initTalkValue();
								} else {
									_GM.naviBack();
								}
								changeStep(LayerGame.STEP_INIT);
							} else if (key == -8) {
								_GM.naviBack();
							} else if (key == '2') {
								_nRetryMenuIdx = (byte) ((_nRetryMenuIdx + 2 - 1) % 2);
							} else if (key == '8') {
								_nRetryMenuIdx = (byte) ((_nRetryMenuIdx + 1) % 2);
							}
						} else {
							if (key == '5') {
								if (_nRetryMenuIdx == 0) {
									initGame(_nGameType, false);
									initTalkValue();
								} else if (_nRetryMenuIdx == 1) {
									initGame(_nGameType, true);
									initTalkValue();
									showNotice(MLangHandler.get(187), 15);
									GlobalManager.setRandomOn(CONST.bSubqcifHandset);
								} else {
									_GM.naviBackJumpResult();
								}
								changeStep(LayerGame.STEP_INIT);
							} else if (key == -8) {
								_GM.naviBack();
							} else if (key == '2') {
								_nRetryMenuIdx = (byte) ((_nRetryMenuIdx + 3 - 1) % 3);
							} else if (key == '8') {
								_nRetryMenuIdx = (byte) ((_nRetryMenuIdx + 1) % 3);
							}
						}
					}
					break;
				case STEP_SHOW_TALK:
					// After five ticks, any key closes a talk bubble and moves to the step stored
					// by showTalk.
					if (getCounter() > 5) {
						changeStep(_nTalkNexStep);
					}
					break;
				case STEP_WAIT_RESULT:
					break;
				case STEP_WAIT_GAME_STOP_MSG:
					break;
				}
			}
		}

		return true;
	}

	/**
	 * Draws a centred 118 by 110 band listing the cheat keys. CHEAT_SCORE_CNT sets how many score
	 * lines appear, and they are numbered from 3 so that line i matches the key that reads
	 * CHEAT_SCORE_i.
	 */
	private void drawCheat() {
		final byte font = 1;
		final int v_gap = 13;
		final int w = 118;
		final int h = 110;
		int x_pos = (_cDrawer.getCanvasW() - w) >> 1;
		int y_pos = (_cDrawer.getCanvasH() - h) >> 1;

		// clip pause region
		_cDrawer.fillRect(0, y_pos - 2, _cDrawer.getCanvasW(), 1, 0x000000);

		_cDrawer.fillRect(0, y_pos - 1, _cDrawer.getCanvasW(), 1, 0xFFFFFF);
		_cDrawer.fillRect(0, y_pos + h, _cDrawer.getCanvasW(), 1, 0xFFFFFF);
		_cDrawer.fillRect(0, y_pos + h + 1, _cDrawer.getCanvasW(), 1, 0x000000);

		_cDrawer.fillRect(0, y_pos, _cDrawer.getCanvasW(), h, 0x2D6596);

		y_pos += 6;

		_cDrawer.drawString("1. ALL PINS DIE.", x_pos, y_pos, font, 20);
		y_pos += v_gap;

		_cDrawer.drawString("2. ALL PINS ALIVE.", x_pos, y_pos, font, 20);
		y_pos += v_gap;

		final int cheatScoreCnt = Integer.parseInt(MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_CNT"));
		for (int i = 0; i < cheatScoreCnt; ++i, y_pos += v_gap) {
			final String key = "CHEAT_SCORE_" + i;
			final String score = MC.getCanvasMidlet().getAppProperty(key);
			_cDrawer.drawString((i + 3) + ". SET SCORE TO : [ " + score + " ]", x_pos, y_pos, font, 20);
		}
	}

	/**
	 * Gutter codes draw a text label. Every other code draws its sprite cell centred on (x, y) by
	 * subtracting half the cell's width and height.
	 */
	private void drawScoreMark(int x, int y, int mark) {
		if (mark == SCORE_MARK_GUTTER || mark == SCORE_MARK_GUTTER_10) {
			_cDrawer.drawString(MLangHandler.get(347), x, y, (byte) 2, 3);
		} else {
			_cDrawer.drawImagePart(_cResMgr._imgGameScoreMark, x - (_cResMgr._infoGameScoreMark[mark]._w >> 1), y - (_cResMgr._infoGameScoreMark[mark]._h >> 1), 20,
					_cResMgr._infoGameScoreMark[mark]._x, _cResMgr._infoGameScoreMark[mark]._y, _cResMgr._infoGameScoreMark[mark]._w, _cResMgr._infoGameScoreMark[mark]._h);
		}
	}

	private void drawScoreDigit(int x, int y, int digit) {
		final String score = String.valueOf(digit);
		_cDrawer.drawString(score, x, y, (byte) 2, 3);
	}

	/**
	 * Draws the full scoreboard centred on x: a stick image, the header cell, enough body rows to
	 * cover _lenScoreBoard, the footer cell, and then each player's name line and frame boxes. It
	 * also registers a full-screen touch box.
	 */
	public void drawScoreBoard(int x, int y) {
		_cDrawer.TBox_RegisterFullScreen(1);

		// The board top is capped at -15 for two players and 0 for one, so a larger y from the
		// slide is pulled up, while a more negative y is kept.
		final int maxScoreBoard = (_nPlayerCount > 1) ? -15 : 0;
		if (y > maxScoreBoard) {
			y = maxScoreBoard;
		}
		// Width of one player's frame row, four normal boxes plus the wider fifth box; it centres
		// the rows inside the header width.
		final int placeScore = ((_cResMgr._infoGameScoreBox[0]._w) << 2) + _cResMgr._infoGameScoreBox[1]._w;
		{
			final int src_x = x - (_cResMgr._imgGameScoreStick.getWidth() >> 1);
			_cDrawer.drawImage(_cResMgr._imgGameScoreStick, src_x, y, 20);
		}

		int src_x = x - (_cResMgr._infoGameScoreLayout[0]._w >> 1);
		int src_y = y + _cResMgr._imgGameScoreStick.getHeight();
		_cDrawer.drawImagePart(_cResMgr._imgGameScoreLayout, src_x, src_y, 20, _cResMgr._infoGameScoreLayout[0]._x, _cResMgr._infoGameScoreLayout[0]._y, _cResMgr._infoGameScoreLayout[0]._w,
				_cResMgr._infoGameScoreLayout[0]._h);
		src_y += _cResMgr._infoGameScoreLayout[0]._h;

		final int fontH = _cDrawer.fontHeight((byte) 2);
		_lenScoreBoard = _cResMgr._imgGameScoreBox.getHeight() << 1;
		// Body height is two box heights, doubled for two players and then increased by one font
		// height for the second name line. For example, box height 20 and font 12 give 40 for one
		// player and 92 for two. Rows use integer division, so with 10-pixel rows a height of 92
		// draws 9 rows.
		_lenScoreBoard = (_nPlayerCount == 2) ? (_lenScoreBoard << 1) + fontH : _lenScoreBoard;
		final int rows = _lenScoreBoard / _cResMgr._infoGameScoreLayout[1]._h;
		for (int i = 0, row_y = src_y; i < rows; ++i, row_y += _cResMgr._infoGameScoreLayout[1]._h) {
			_cDrawer.drawImagePart(_cResMgr._imgGameScoreLayout, src_x, row_y, 20, _cResMgr._infoGameScoreLayout[1]._x, _cResMgr._infoGameScoreLayout[1]._y,
					_cResMgr._infoGameScoreLayout[1]._w, _cResMgr._infoGameScoreLayout[1]._h);
		}
		src_y += _lenScoreBoard - 8;
		
		_cDrawer.drawImagePart(_cResMgr._imgGameScoreLayout, src_x, src_y, 20, _cResMgr._infoGameScoreLayout[2]._x, _cResMgr._infoGameScoreLayout[2]._y, _cResMgr._infoGameScoreLayout[2]._w,
				_cResMgr._infoGameScoreLayout[2]._h);

		src_x = x - (_cResMgr._infoGameScoreLayout[0]._w >> 1) + ((_cResMgr._infoGameScoreLayout[0]._w - placeScore) >> 1);
		src_y = _cResMgr._imgGameScoreStick.getHeight() + y + _cResMgr._infoGameScoreLayout[0]._h;
		// Each player block starts one name line lower and advances by the font height plus two
		// box heights, which matches the two-row layout drawn by the per-player overload.
		for (int lp = 0; lp < _nPlayerCount; lp++) {
			if (_nGameType != MOD_QUICK) {
				final String str = CONST.resetString(_cDrawer, (byte) 2, _cPlayers[lp].getPlayerData()._name, (_cResMgr._imgGameScoreLayout.getWidth() - 70));
				_cDrawer.drawString((lp + 1) + " " + MLangHandler.get(349) + " : " + str, src_x + 2, src_y - fontH, (byte) 2, 20);
			}
			drawScoreBoard(_cPlayers[lp], src_x, src_y);
			src_y += fontH + (_cResMgr._infoGameScoreBox[0]._h << 1);
		}
	}

	/**
	 * Draws one player's frames in two rows of five, frames 0 to 4 on top and 5 to 9 below. It
	 * then fills in throw marks and running totals for every frame up to the player's current one,
	 * using the _scoreX and _scoreY positions it rebuilds first.
	 */
	public void drawScoreBoard(GamePlayer cP, int x, int y) {
		final int gap_frame_l = _cResMgr._infoGameScoreBox[0]._w;
		// A quarter of a normal box width is the step for placing marks. With a 28-pixel box, the
		// first throw sits 21 pixels left of the frame's right edge, the second 7, and the total
		// 14, with the rows 7 and 21 pixels down.
		final int gap_frame_s = gap_frame_l >> 2;
		{
			// Boxes advance by width minus one so neighbours share a border pixel. The lower row
			// is likewise drawn one pixel short of a full box height below the top row.
			for (int lpCH = 0; lpCH < 4; ++lpCH, x += _cResMgr._infoGameScoreBox[0]._w - 1) {
				_cDrawer.drawImagePart(_cResMgr._imgGameScoreBox, x, y, 20, _cResMgr._infoGameScoreBox[0]._x, _cResMgr._infoGameScoreBox[0]._y,
						_cResMgr._infoGameScoreBox[0]._w, _cResMgr._infoGameScoreBox[0]._h);
				_cDrawer.drawImagePart(_cResMgr._imgGameScoreBox, x, y + _cResMgr._infoGameScoreBox[0]._h - 1, 20, _cResMgr._infoGameScoreBox[0]._x,
						_cResMgr._infoGameScoreBox[0]._y, _cResMgr._infoGameScoreBox[0]._w, _cResMgr._infoGameScoreBox[0]._h);

				_scoreX[lpCH] = _cResMgr._infoGameScoreBox[0]._w + x;
				_scoreY[lpCH] = y;
				_scoreX[lpCH + 5] = _cResMgr._infoGameScoreBox[0]._w + x;
				_scoreY[lpCH + 5] = _cResMgr._infoGameScoreBox[0]._h + y - 1;
			}
			{
				// The fifth column uses cell 1 on top for frame 4 and cell 2 below for the tenth
				// frame, which holds three throws.
				_cDrawer.drawImagePart(_cResMgr._imgGameScoreBox, x, y, 20, _cResMgr._infoGameScoreBox[1]._x, _cResMgr._infoGameScoreBox[1]._y, _cResMgr._infoGameScoreBox[1]._w,
						_cResMgr._infoGameScoreBox[1]._h);
				_cDrawer.drawImagePart(_cResMgr._imgGameScoreBox, x, y + _cResMgr._infoGameScoreBox[1]._h - 1, 20, _cResMgr._infoGameScoreBox[2]._x, _cResMgr._infoGameScoreBox[2]._y,
						_cResMgr._infoGameScoreBox[2]._w, _cResMgr._infoGameScoreBox[2]._h);

				_scoreX[4] = _cResMgr._infoGameScoreBox[1]._w + x;
				_scoreY[4] = y;

				_scoreX[9] = x + _cResMgr._infoGameScoreBox[2]._w;
				_scoreY[9] = _cResMgr._infoGameScoreBox[1]._h + y - 1;
			}
		}
		// Each frame's stored edge is nudged one pixel left and down before drawing. A fallen
		// count of -1 means the throw has not happened yet, and a getScore of -1 means the frame
		// total is not known yet.
		for (int i = 0; i <= cP.getFrame(); ++i) {
			--_scoreX[i];
			++_scoreY[i];
			{
				if (i == 9) {
					// last frame has three throws
					final int gap_l = _cResMgr._infoGameScoreBox[2]._w / 6;
					if (cP.isGutter(i, 0)) {
						drawScoreMark(_scoreX[i] - gap_l * 5, _scoreY[i] + gap_frame_s, SCORE_MARK_GUTTER_10);
					} else if (cP.getFallenPinCount(i, 0) == 10) {
						drawScoreMark(_scoreX[i] - gap_l * 5, _scoreY[i] + gap_frame_s - 1, SCORE_MARK_STRIKE_10);
					} else if (cP.getFallenPinCount(i, 0) != -1) {
						drawScoreDigit(_scoreX[i] - gap_l * 5, _scoreY[i] + gap_frame_s, cP.getFallenPinCount(i, 0));
					}
					
					if (cP.isGutter(i, 1)) {
						drawScoreMark(_scoreX[i] - gap_l * 3, _scoreY[i] + gap_frame_s, SCORE_MARK_GUTTER_10);
					} else if (cP.getFallenPinCount(i, 1) == 10) {
						// A second throw of 10 is a spare when the first took no pins, and
						// otherwise a strike. For other counts: after a first-ball strike the
						// count is drawn as a digit, a pair summing to 10 is a spare, and 0 is a
						// miss.
						if (cP.getFallenPinCount(i, 0) == 0)
							drawScoreMark(_scoreX[i] - gap_l * 3, _scoreY[i] + gap_frame_s, SCORE_MARK_SPARE_10);
						else
							drawScoreMark(_scoreX[i] - gap_l * 3, _scoreY[i] + gap_frame_s, SCORE_MARK_STRIKE_10);
					} else if (cP.getFallenPinCount(i, 1) != -1) {
						if (cP.getFallenPinCount(i, 0) == 10) {
							drawScoreDigit(_scoreX[i] - gap_l * 3, _scoreY[i] + gap_frame_s, cP.getFallenPinCount(i, 1));
						} else if (cP.getFallenPinCount(i, 0) + cP.getFallenPinCount(i, 1) == 10) {
							drawScoreMark(_scoreX[i] - gap_l * 3, _scoreY[i] + gap_frame_s, SCORE_MARK_SPARE_10);

						} else if (cP.getFallenPinCount(i, 1) == 0) {
							drawScoreMark(_scoreX[i] - gap_l * 3, _scoreY[i] + gap_frame_s, SCORE_MARK_MISS_10);

						} else
							drawScoreDigit(_scoreX[i] - gap_l * 3, _scoreY[i] + gap_frame_s, cP.getFallenPinCount(i, 1));
					}
					
					if (cP.isGutter(i, 2)) {
						drawScoreMark(_scoreX[i] - gap_l * 1, _scoreY[i] + gap_frame_s, SCORE_MARK_GUTTER_10);
					} else if (cP.getFallenPinCount(i, 2) != -1) {
						// The third throw follows the same pattern against the second. A 10 is a
						// spare after a second throw of 0, and otherwise a strike. After a spare
						// in the first two throws the count is a plain digit, and a
						// second-plus-third sum of 10 is a spare.
						if (cP.getFallenPinCount(i, 2) == 10) {
							if (cP.getFallenPinCount(i, 1) == 0) {
								drawScoreMark(_scoreX[i] - gap_l * 1, _scoreY[i] + gap_frame_s, SCORE_MARK_SPARE_10);
							} else {
								drawScoreMark(_scoreX[i] - gap_l * 1, _scoreY[i] + gap_frame_s, SCORE_MARK_STRIKE_10);
							}
						} else if (cP.getFallenPinCount(i, 0) != 10 && cP.getFallenPinCount(i, 0) + cP.getFallenPinCount(i, 1) == 10) {
							drawScoreDigit(_scoreX[i] - gap_l * 1, _scoreY[i] + gap_frame_s, cP.getFallenPinCount(i, 2));
						} else if (cP.getFallenPinCount(i, 1) != 10 && cP.getFallenPinCount(i, 1) + cP.getFallenPinCount(i, 2) == 10) {
							drawScoreMark(_scoreX[i] - gap_l * 1, _scoreY[i] + gap_frame_s, SCORE_MARK_SPARE_10);
						} else if (cP.getFallenPinCount(i, 2) == 0) {
							drawScoreMark(_scoreX[i] - gap_l * 1, _scoreY[i] + gap_frame_s, SCORE_MARK_MISS_10);
						} else
							drawScoreDigit(_scoreX[i] - gap_l * 1, _scoreY[i] + gap_frame_s, cP.getFallenPinCount(i, 2));
					}
				} else {
					_GM.getGameType();
					// For frames 0 to 8, a first-ball 10 draws a strike and no second mark. Frame
					// 4's wider box uses the separate _imgGameScoreMark2 image for this.
					if (cP.getFallenPinCount(i, 0) == 10) {
						if (i == 4) {
							_cDrawer.drawImage(_cResMgr._imgGameScoreMark2, _scoreX[i] - _cResMgr._infoGameScoreBox[1]._w + 3, _scoreY[i], 20);
						} else
							drawScoreMark(_scoreX[i] - gap_frame_s * 3, _scoreY[i] + gap_frame_s, SCORE_MARK_STRIKE);
					} else if (cP.getFallenPinCount(i, 0) != -1) {
						if (cP.isGutter(i, 0)) {
							drawScoreMark(_scoreX[i] - gap_frame_s * 3, _scoreY[i] + gap_frame_s, SCORE_MARK_GUTTER);
						} else {
							drawScoreDigit(_scoreX[i] - gap_frame_s * 3, _scoreY[i] + gap_frame_s, cP.getFallenPinCount(i, 0));
						}

						// The second mark is skipped while the current frame is still on its first
						// throw. Otherwise a pair summing to 10 is a spare, a gutter or a 0 draws
						// its mark, and any other count is drawn as a digit.
						if (i != cP.getFrame() || cP.getThrow() != 0) {
							if (cP.getFallenPinCount(i, 0) + cP.getFallenPinCount(i, 1) == 10) {
								drawScoreMark(_scoreX[i] - gap_frame_s, _scoreY[i] + gap_frame_s, SCORE_MARK_SPARE);
							} else if (cP.getFallenPinCount(i, 1) != -1) {
								if (cP.isGutter(i, 1)) {
									drawScoreMark(_scoreX[i] - gap_frame_s, _scoreY[i] + gap_frame_s, SCORE_MARK_GUTTER);
								} else if (cP.getFallenPinCount(i, 1) == 0) {
									drawScoreMark(_scoreX[i] - gap_frame_s, _scoreY[i] + gap_frame_s, SCORE_MARK_MISS);
								} else {
									drawScoreDigit(_scoreX[i] - gap_frame_s, _scoreY[i] + gap_frame_s, cP.getFallenPinCount(i, 1));
								}
							}
						}
					}
				}
			}

			if (cP.getScore(i) != -1) {
				drawScoreDigit(_scoreX[i] - (gap_frame_s << 1), gap_frame_s * 3 + _scoreY[i], cP.getScore(i));
			}
		}
	}

	/**
	 * Draws one light for each throw already taken in the current player's frame, stepping right
	 * by the light's width.
	 */
	private void drawThrowLight() {
		final int src_x_per = _cResMgr._infoGameLaneMark[2]._w;
		int src_x = _cDrawer.getCanvasHW() + CONST.GAME_THROW_LIGHT_DX;
		int src_y = CONST.GAME_THROW_START_Y - CONST.GAME_THROW_LIGHT_DY;
		for (int i = 0; i < _cPlayers[_nPlayerIndex].getThrow(); ++i, src_x += src_x_per) {
			_cDrawer.drawImagePart(_cResMgr._imgGameLaneMark, src_x, src_y, 20, _cResMgr._infoGameLaneMark[2]._x, _cResMgr._infoGameLaneMark[2]._y, _cResMgr._infoGameLaneMark[2]._w,
					_cResMgr._infoGameLaneMark[2]._h);
		}
	}

	/**
	 * Draws the standing pins of the frame's starting mask, where bit i set means pin i stands.
	 * Bits run from 9 down to 0 in rows of four (9 to 6), three (5 to 3), two (2, 1) and one (0).
	 * Each row is one spacing lower and half a spacing further left. Mask 1023 has all ten bits
	 * set and draws the full rack.
	 */
	private void drawPinLeft() {
		final short _x = _cResMgr._infoGameLaneMark[0]._x;
		final short _y = _cResMgr._infoGameLaneMark[0]._y;
		final short _w = _cResMgr._infoGameLaneMark[0]._w;
		final short _h = _cResMgr._infoGameLaneMark[0]._h;
		final int base_x = _cDrawer.getCanvasHW() + CONST.GAME_THROW_TOPRIGHTPIN_DX;
		int src_x = base_x;
		int src_y = CONST.GAME_THROW_START_Y - CONST.GAME_THROW_TOPRIGHTPIN_DY;

		final short status = _cGameEngine.getBeginPinStatus();
		// pins 9..0 drawn row by row, right to left
		for (int i = 9; i >= 0; --i) {
			if ((status >> i & 1) == 1) {
				_cDrawer.drawImagePart(_cResMgr._imgGameLaneMark, src_x, src_y, 20, _x, _y, _w, _h);
			}
			src_x -= CONST.GAME_THROW_PINSPACE_X;
			if (i == 6) {
				src_x = base_x - (CONST.GAME_THROW_PINSPACE_X >> 1);
				src_y += CONST.GAME_THROW_PINSPACE_Y;
			} else if (i == 3) {
				src_x = base_x - CONST.GAME_THROW_PINSPACE_X;
				src_y += CONST.GAME_THROW_PINSPACE_Y;
			} else if (i == 1) {
				src_x = base_x - CONST.GAME_THROW_PINSPACE_X - (CONST.GAME_THROW_PINSPACE_X >> 1);
				src_y += CONST.GAME_THROW_PINSPACE_Y;
			}
		}
	}
	
	/**
	 * Draws the same mask as a second view: pin 0 alone at the base, then 1 and 2, then 3 to 5,
	 * then 6 to 9. Each row moves up by the light spacing and shifts half a spacing left.
	 */
	private void drawPinLeftLight() {
		final short _x = _cResMgr._infoGameLaneMark[1]._x;
		final short _y = _cResMgr._infoGameLaneMark[1]._y;
		final short _w = _cResMgr._infoGameLaneMark[1]._w;
		final short _h = _cResMgr._infoGameLaneMark[1]._h;
		final int base_x = _cDrawer.getCanvasHW() - CONST.GAME_THROW_PINLIGHT_DX;
		int src_x = base_x;
		int src_y = CONST.GAME_THROW_START_Y - CONST.GAME_THROW_PINLIGHT_DY;
		final int spacePin = CONST.GAME_THROW_PINLIGHT_SPACE;

		final short status = _cGameEngine.getBeginPinStatus();
		// pins 0..9 drawn row by row, left to right, moving up
		for (int i = 0; i < 10; ++i) {
			if ((status >> i & 1) == 1) {
				_cDrawer.drawImagePart(_cResMgr._imgGameLaneMark, src_x, src_y, 20, _x, _y, _w, _h);
			}
			src_x += CONST.GAME_THROW_PINLIGHT_SPACE;
			if (i == 0) {
				src_x = base_x - (CONST.GAME_THROW_PINLIGHT_SPACE >> 1);
				src_y -= spacePin;
			} else if (i == 2) {
				src_x = base_x - CONST.GAME_THROW_PINLIGHT_SPACE;
				src_y -= spacePin;
			} else if (i == 5) {
				src_x = base_x - CONST.GAME_THROW_PINLIGHT_SPACE - (CONST.GAME_THROW_PINLIGHT_SPACE >> 1);
				src_y -= spacePin;
			}
		}
	}
	

	/**
	 * True while the background still needs drawing; redrawAll clears the done flag and doneDrawBg
	 * sets it.
	 */
	private boolean isDrawBg() {
		return !_bDrawBg;
	}

	private void doneDrawBg() {
		_bDrawBg = true;
	}

	/**
	 * The match is over only when every player reports isEnd; with no players, the loop leaves the
	 * result true.
	 */
	private boolean isEndGame() {
		boolean bE = true;
		for (int lp = 0; lp < _nPlayerCount; lp++) {
			bE &= _cPlayers[lp].isEnd();
		}
		return bE;
	}

	// //////////////////////////// state
	private void changeStep(byte step) {
		// Only queues the step. The current step keeps running until the next proc calls
		// checkStep, and a later call in the same tick replaces an earlier one.
		_nNexStep = step;
	}

	private byte getStep() {
		return _nCurStep;
	}

	private void checkStep() {
		if (_nNexStep != -1)
			setStep(_nNexStep);
	}

	/**
	 * Enters a step: clears the queue, resets the retry highlight, the counter and the scoreboard
	 * slide, and forces a full redraw. Entering STEP_RETRY also marks both player slots as failed
	 * in _GM before the menu shows.
	 */
	private void setStep(byte step) {
		_nCurStep = step;
		_nNexStep = -1;
		_nRetryMenuIdx = 0;
		if (step == STEP_RETRY) {
			// result game failed.
			_GM.setGameSuccess((byte) 0, false);
			_GM.setGameSuccess((byte) 1, false);
		}

		initCounter();
		redrawAll();
		_boardY = 0;
		_boardYAdd = 0;
	}

	// //////////////////////////// redraw
	private void redrawAll() {
		// Flags this layer's background and both helpers for a full repaint on the next draw.
		_bDrawBg = false;
		_cGameUI.redrawAll();
		_cGameEngine.redrawAll();
	}

	// //////////////////////////// pause
	private void setPause(boolean set) {
		// Pausing and resuming both return the menu to its main page with item 0 highlighted.
		_bPause = set;
		_nPauseType = PAUSE_MAIN_MENU;
		_nPauseMenuIdx = 0;
		redrawAll();
	}

	// //////////////////////////// notice
	public void showNotice(String notice, int sec) {
		// The time is counted in proc ticks by procNotice. The notice stays until that runs out or
		// any key is pressed.
		_isNotice = true;
		_nNoticeTime = sec;
		_nNoticeIdx = 0;
		_sNoticeMsg = notice;
	}

	/**
	 * Shows the turn notice for 30 ticks, only in multiplayer matches at the start of a player's
	 * frame. Every '1' character in the message is replaced by the player's number, which works
	 * only for single-digit numbers.
	 */
	public void showTurn() {
		GamePlayer playerA = _cPlayers[_nPlayerIndex];
		if (_nPlayerCount > 1 && playerA.getThrow() == 0) {
			final String turn = "" + (_nPlayerIndex + 1);
			String msg = MLangHandler.get(211);
			msg = msg.replace('1', turn.charAt(0));
			showNotice(msg, 30);
		}
	}

	// ///////////////////////////// counter
	private void initCounter() {
		_nCounter = 0;
	}

	private void increaseCounter() {
		_nCounter += 1;
	}

	private int getCounter() {
		return _nCounter;
	}

	private void setCounter(int counter) {
		_nCounter = counter;
	}

	// //////////////////////////// check step and time
	private void checkTime(int sec, byte next) {
		// 네트워크일 경우만 검사해서 넘긴다.
		if (_isNetwork) {
			// Automatic advance after a tick limit applies only to network games; local games wait
			// for a key.
			if (getCounter() > sec) {
				changeStep(next);
			}
		}
	}

	// //////////////////////////// events
	private void initGame(int gType, boolean playGuide) {
		// Resets the match for game type gType: clears the success flags, loads each player from
		// _GM with the frame limit and starting pin mask, and zeroes the 9-ball throw counts. It
		// then derives lane layout values in CONST from image sizes. The offsets are rescaled in
		// place through recalcGameVal, so the static flag limits that rescaling to the first game
		// of the process.
		_nGameType = gType;
		_isNetwork = _GM.isGameNetwork();
		_isPlayGuide = playGuide;
		
		GlobalManager.setRandomOn(true);

		// A guided run keeps the earlier training pass result; only an unguided start clears it.
		if (!_isPlayGuide) {
			_trainingPass = false;
		}

		_nPlayerIndex = 0;
		_GM.setGameSuccess((byte) 0, false);
		_GM.setGameSuccess((byte) 1, false);
		_nPlayerCount = _GM.getPlayerCount();
		for (int lp = 0; lp < _nPlayerCount; lp++) {
			_cPlayers[lp].init(_GM.getPlayer((byte) lp), _GM.getGameMaxFrame(), _GM.getGamePinsStatus());
			_nPlayerThrowCnt[0] = 0;
			_nPlayerThrowCnt[1] = 0;
		}

		initCounter();
		redrawAll();

		// calc game consts
		CONST.GAME_BASE_LANE_SIZE = _cResMgr._imgGameLaneThrow.getHeight();
		CONST.GAME_BASE_PINACT_HEIGHT = _cResMgr._imgGameLanePinAction.getHeight();
		CONST.GAME_BASE_PINACT_WIDTH = _cResMgr._imgGameLaneThrow.getWidth();
		if (!_bGameConstsInitialized) {
			// The throw line sits at the bottom of a lane image centred vertically. With a
			// 320-pixel canvas and a 280-pixel lane, this gives 320 - (40 >> 1) = 300.
			CONST.GAME_THROW_START_Y = _GM.getDrawer().getCanvasH() - ((_GM.getDrawer().getCanvasH() - CONST.GAME_BASE_LANE_SIZE) >> 1);

			// The pin-action bottom margin is capped at a tenth of the pin-action image height.
			if (CONST.GAME_BASE_PINACT_HEIGHT / 10 < CONST.GAME_PINACT_BOTTOM_MARGIN)
				CONST.GAME_PINACT_BOTTOM_MARGIN = CONST.GAME_BASE_PINACT_HEIGHT / 10;
			CONST.GAME_PINACT_START_Y = _GM.getDrawer().getCanvasH() - CONST.GAME_PINACT_BOTTOM_MARGIN;

			CONST.GAME_THROW_LIGHT_DX = CONST.recalcGameVal(CONST.GAME_THROW_LIGHT_DX);
			CONST.GAME_THROW_LIGHT_DY = CONST.recalcGameVal(CONST.GAME_THROW_LIGHT_DY);

			CONST.GAME_THROW_TOPRIGHTPIN_DX = CONST.recalcGameVal(CONST.GAME_THROW_TOPRIGHTPIN_DX);
			CONST.GAME_THROW_TOPRIGHTPIN_DY = CONST.recalcGameVal(CONST.GAME_THROW_TOPRIGHTPIN_DY);
			CONST.GAME_THROW_PINSPACE_X = CONST.recalcGameVal(CONST.GAME_THROW_PINSPACE_X);
			CONST.GAME_THROW_PINSPACE_Y = CONST.recalcGameVal(CONST.GAME_THROW_PINSPACE_Y);
			CONST.GAME_THROW_PINLIGHT_DX = CONST.recalcGameVal(CONST.GAME_THROW_PINLIGHT_DX);
			CONST.GAME_THROW_PINLIGHT_DY = CONST.recalcGameVal(CONST.GAME_THROW_PINLIGHT_DY);
			CONST.GAME_THROW_PINLIGHT_SPACE = CONST.recalcGameVal(CONST.GAME_THROW_PINLIGHT_SPACE);

			if (_GM.getDrawer().getCanvasW() == 128) {
				++CONST.GAME_THROW_PINLIGHT_SPACE;
				++CONST.GAME_THROW_PINSPACE_Y;
			}

			_bGameConstsInitialized = true;
		}
	}

	private void showTalk(byte type, byte next) {
		// Picks one of the type's lines at random. For TALK_TYPE_STRIKE, row {5, 3} gives sel as
		// the random value modulo 3 and a text index 5 above it. The bubble shows only when
		// subtitles are on, the line is unused, and the match is battle or tournament; otherwise
		// play moves straight to next.
		final int sel = (GlobalManager.getRandomValueAbs() % _aTalkInfo[type][1]);
		_nTalkType = type;
		_nTalkNexStep = next;
		_nTalkIndex = (byte) (_aTalkInfo[type][0] + sel);

		if (_GM.getSubTitleOption() && !_bTalkShown[type][sel]) {
			if (_nGameType == LayerGame.MOD_BATTLE || _nGameType == LayerGame.MOD_TOURNAMENT) {
				_bTalkShown[type][sel] = true;
				changeStep(STEP_SHOW_TALK);
			} else
				changeStep(next);
		} else {
			changeStep(next);
		}
		redrawAll();
	}

	//////////////////////////////////////////////////// java game lifecycle
	@Override
	public boolean keyPressed(int code) {
		// Maps the raw code through the canvas game action and passes the result as both the
		// logical and the real key, so realKey checks compare against the mapped value.
		final int key = getKey(MC._cRef.getGameAction(code), code);
		return Pb2KeyPressed(key, key);
	}

	@Override
	public boolean keyReleased(int code) {
		final int key = getKey(MC._cRef.getGameAction(code), code);
		return Pb2KeyReleased(key);
	}

	/**
	 * Releases matter only while aiming, where they go to GameUI; in every other step false is
	 * returned.
	 */
	public boolean Pb2KeyReleased(int key) {
		if (getStep() == STEP_USER_INTERFACE)
			return _cGameUI.keyReleased(key);
		return false;
	}

	@Override
	public void onShow() {
		// Prepares a fresh match each time the layer is shown. It resets pause and cheat state,
		// reads debug properties only when _GM.isDebug() is true, starts the game for _GM's game
		// type, resets the talk flags, and opens with the start talk, whose next step is STEP_INIT
		// (0).
		_bPause = false;

		// cheat
		_bCheatModeOn = false;
		_bSpareModeOn = false;
		_nPlayAsAiLev = 0;
		if (_GM.isDebug()) {
			String str = MC.getCanvasMidlet().getAppProperty("CHEAT_ON");

			if (str != null)
				_bCheatModeOn = str.equals("on");

			str = MC.getCanvasMidlet().getAppProperty("PLAY_AS_AI_LEV");
			if (str != null) {
				_nPlayAsAiLev = Integer.parseInt(str);
				// The play-as-AI level is capped at 16; 0 means normal control.
				if (_nPlayAsAiLev > 16){
					_nPlayAsAiLev = 16;
				}
			}
			// When SPARE_ON is present, SPARE_START_NUM must also be a number. STEP_INIT then
			// reads SPARE_n entries upward from it.
			String strSpare = MC.getCanvasMidlet().getAppProperty("SPARE_ON");
			if (strSpare != null) {
				_bSpareModeOn = strSpare.equals("on");
				_nSpareNum = Integer.parseInt(MC.getCanvasMidlet().getAppProperty("SPARE_START_NUM"));
			}
		}
		_isCheat = false;
		// ///////////////////////////////////////////////
		GlobalManager._bExitWhilePlaying = false;

		initGame(_GM.getGameType(), false);
		
		initTalkValue();
		showTalk(TALK_TYPE_START, (byte) 0);
		
		_cSoundPlayer.stopAllSounds();
		_cSoundPlayer.playSound(4);
	}

	private void initTalkValue() {
		_bTalkShown = null;
		// Deep copy, so marking lines as shown leaves the template rows untouched.
		_bTalkShown = new boolean[_bTalkShownOri.length][];
		for (int i = 0; i < _bTalkShownOri.length; i++) {
			_bTalkShown[i] = new boolean[_bTalkShownOri[i].length];
			for (int j = 0; j < _bTalkShownOri[i].length; j++) {
				_bTalkShown[i][j] = _bTalkShownOri[i][j];
			}
		}
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onPause() {
		setPause(true);
	}

	@Override
	public void onResume() {
	}

	@Override
	public void draw() {
		// Once a pause-menu exit has set the flag, nothing is drawn. Otherwise the cheat menu
		// takes priority over the pause menu, which takes priority over the step's own drawing.
		if (GlobalManager._bExitWhilePlaying == false) {
			_cDrawer.setClip(0, 0, _cDrawer.getCanvasW(), _cDrawer.getCanvasH());

			if (_isCheat) {
				drawCheat();
			} else if (_bPause) {
				drawPause();
			} else {
				switch (getStep()) {
				case STEP_INIT:
					_cGameUI.drawBg();
					if (_nGameType != MOD_QUICK){
						// Outside quick matches, the face overlay shows only while GameUI reports
						// position setup with no move made yet.
						if(_cGameUI.bStepPosition) {
							if(_cGameUI.bPostionMoved == false){
								drawPlayerFace(_cPlayers[_nPlayerIndex]);
							}
						}
					}
					break;
				case STEP_USER_INTERFACE:
					// AI throws skip the lane and aiming display; only the face overlay can still
					// draw.
					if (!_cPlayers[_nPlayerIndex].isAi()) {
						_cGameUI.drawBg();
						drawGuestBall();
						drawThrowLight();
						drawPinLeftLight();
						drawPinLeft();
						_cGameUI.draw();
					}
					if (_nGameType != MOD_QUICK){
						if(_cGameUI.bStepPosition) {
							if(_cGameUI.bPostionMoved == false){
								drawPlayerFace(_cPlayers[_nPlayerIndex]);
							}
						}
					}
					break;
				case STEP_CALCULATE:
					_cGameEngine.drawBg();
					// Engine step 3 skips the guest ball, throw lights and pin diagrams. The
					// direction marker shows only for human players in engine step 0.
					if (_cGameEngine.getStep() != 3)
					{
						drawGuestBall();
						drawThrowLight();
						drawPinLeftLight();
						drawPinLeft();
					}
					if (!_cPlayers[_nPlayerIndex].isAi() && _cGameEngine.getStep() == 0)
						_cGameUI.drawSelDirection();
					_cGameEngine.draw();
					break;
				case STEP_RESULT_EVENT:
					_cGameEngine.drawBgPinAction();
					doneDrawBg();

					if (_cDotEvent != null)
						_cDotEvent.drawAnimation(_cDrawer, 2, 1);

					break;
				case STEP_RESULT_EVENT_TALK:
					break;
				case STEP_SCOREBOARD:
					// Slide-in: the first draw starts the board at -100 with speed 20. Each later
					// draw adds the speed and lowers it by 2, never below 1, and clamps at 0,
					// giving -100, -80, -62, -46, -32, -20, -10, -2, then 0.
					if (_boardYAdd == 0) {
						_boardY = -100;
						_boardYAdd = 20;
					} else if (_boardYAdd > 0) {
						_boardY += _boardYAdd;
						_boardYAdd -= 2;
						if (_boardYAdd <= 0)
							_boardYAdd = 1;
						if (_boardY > 0)
							_boardY = 0;
					}
					_cGameEngine.drawBgThrow();
					drawScoreBoard(_cDrawer.getCanvasHW(), _boardY);
					// Network games move on after 120 ticks; local games wait for '5' in
					// Pb2KeyPressed.
					checkTime(120, STEP_END);
					break;
				case STEP_WAIT_END:
					break;
				case STEP_RETRY:
					drawRetry();
					break;
				case STEP_SHOW_TALK:
					drawTalk();
					// Talk bubbles time out only in network games, after 50 ticks.
					checkTime(50, _nTalkNexStep);
					break;
				case STEP_WAIT_RESULT:
					break;
				case STEP_WAIT_GAME_STOP_MSG:
					break;
				}

				if (_isNotice) {
					drawNotice();
				}

				// The pause icon and right soft-key image are drawn over every step except the
				// retry menu, which draws its own bottom bar.
				if (getStep() != STEP_RETRY) {
					{
						_cDrawer.setClip(0, 0, _cDrawer.getCanvasW(), _cDrawer.getCanvasH());
						_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconPause, false);
						
						_cDrawer.drawImage(MC.rightImage, _cDrawer.getCanvasW(), _cDrawer.getCanvasH() - (CONST.MENU_BOTTOMBAR_HEIGHT >> 1) - (MC.rightImage.getHeight() >> 1), 24);
					}
				}
			}
		}
	}

	/**
	 * Draws a speech bubble for _nTalkIndex above the current player's face at the lower left. It
	 * sits over the throw background for the start talk, or over the running pin action for other
	 * talks.
	 */
	public void drawTalk() {
		_cDrawer.TBox_RegisterFullScreen(1);

		if (_nTalkType == TALK_TYPE_START) {
			_cGameEngine.drawBgThrow();
		} else {
			// For result talks the engine keeps running from inside draw, and the pin-action
			// background is repainted only when proc returns false.
			if(!_cGameEngine.proc())
				_cGameEngine.drawBgPinAction();
			_cGameEngine.draw();
		}

		{
			final Image img = _cResMgr._imgFace[_cPlayers[_nPlayerIndex].getPlayerData()._idxFace];
			final int gapY = 2;
			int y_pos = _cDrawer.getCanvasH() - _cDrawer.fontHeight((byte) 1) - img.getHeight() - gapY;
			_cDrawer.drawFillRoundRect(8, y_pos - 2, img.getWidth() + 3, img.getHeight() + 3, 0xFFFFFF, 0);
			_cDrawer.drawFillRoundRect(9, y_pos - 1, img.getWidth() + 1, img.getHeight() + 1, 0xFFFFFF, 0xFFFFFF);
			_cDrawer.drawImage(img, 10, y_pos, 20);
			//
			y_pos += img.getHeight() + 3;
			final String name = _cPlayers[_nPlayerIndex].getPlayerData()._name;
			_cDrawer.drawString(name, 10, y_pos, (byte) 1, 20);
			//
			int rowY = _cDrawer.fontHeight((byte) 1);
			final int leadY = _cDrawer.getLeading((byte) 1);

			// Leading is set to 3 while the bubble text is measured and drawn, then restored to
			// sl.
			final int sl = _cDrawer.getLeading((byte) 1);
			_cDrawer.setLeading((byte) 1, 3);

			int d_w = _cDrawer.getCanvasW() - 20;
			final int sub_w = 16;
			// Measures the wrapped height at the same position and width, 16 narrower than the
			// bubble, that the final drawString uses.
			int positionH = _cDrawer.getStringHeight(MLangHandler.get(_nTalkIndex),
					18, y_pos + 5, d_w - sub_w, _cDrawer.getCanvasH(), (byte) 1, 20);
			
			// single line: shrink the bubble to the text width
			if(positionH <= rowY + leadY){
				// Text that fits on one line shrinks the bubble to the text width plus 24.
				d_w = _cDrawer.strWidth((byte) 1, MLangHandler.get(_nTalkIndex)) + 24;
			}
			positionH += 10;
			// The bubble is lifted from the name line by the face height, a 3 + 9 pixel gap and
			// its own padded height, so its bottom edge, where the tail mark is drawn, sits 9
			// pixels above the face.
			y_pos -= img.getHeight() + 3 + 9 + positionH;
			
			_cDrawer.drawFillRoundRect(10, y_pos, d_w, positionH, 0xFFFFFF, 0);
			//
			final int mark_y = y_pos + positionH;
			final int mark_x = 10 + (img.getWidth() >> 1);
			_cDrawer.drawImage(_cResMgr._imgGameTalkMark, mark_x, mark_y, 20);
			//
			_cDrawer.drawString(MLangHandler.get(_nTalkIndex), 18, y_pos + 5, d_w - sub_w, positionH, (byte) 1, 20);
			_cDrawer.setLeading((byte) 1, sl);
		}

		doneDrawBg();
	}

	/**
	 * Draws the retry menu centred vertically: a title row, then one row of items for toggle
	 * training and two rows otherwise. The number given to each button is the index the retry
	 * branch of Pb2KeyPressed acts on, and proc copies a touched box into _nRetryMenuIdx.
	 */
	public void drawRetry() {

		{
			MCanvas.TBox_InitAll();

			int menuTxtH = _cDrawer.fontHeight((byte) 0);
			final int itemH = CONST.MENU_ITEM_HEIGHT;
			final int menukey_lines = (_nGameType == MOD_TRAINING_TOGGLE) ? 1 : 2;
			int menuH = menuTxtH + itemH + itemH * menukey_lines;
			int baseline_y = (_cDrawer.getCanvasH() - menuH) >> 1;

			_cDrawer.setClip(0, baseline_y, _cDrawer.getCanvasW(), menuH);
			
			if(_cResMgr._menuBack != null){
				_cDrawer.drawImage(_cResMgr._menuBack, 0, 0, 20);
			}
			final int col_bar = 0xE9025E;
			_cDrawer.fillRect(0, baseline_y, _cDrawer.getCanvasW(), 2, col_bar);
			_cDrawer.fillRect(0, baseline_y + menuH - 2, _cDrawer.getCanvasW(), 2, col_bar);
			_cDrawer.setClip(0, 0, _cDrawer.getCanvasW(), _cDrawer.getCanvasH());

			// draw title
			if (_trainingPass && (_nGameType == MOD_TRAINING_STRIKE || _nGameType == MOD_TRAINING_TOGGLE)) {
				_cDrawer.drawString(MLangHandler.get(184), 5, baseline_y + (menuTxtH >> 1), (byte) 0, 6);
			} else {
				_cDrawer.drawString(MLangHandler.get(185), 5, baseline_y + (menuTxtH >> 1), (byte) 0, 6);
			}
			
			_cDrawer.fillRect(0, baseline_y + menuTxtH, _cDrawer.getCanvasW(), 2, col_bar);
			
			// The two menu columns start at a quarter and at three quarters of the canvas width.
			final int menuX01 = _cDrawer.getCanvasW() >> 2;
			final int menuX02 = menuX01 + _cDrawer.getCanvasHW();

			// draw menu items
			// first col
			int menuY = baseline_y + menuTxtH + itemH;
		  if (_nGameType == MOD_TRAINING_TOGGLE) {
				drawMenuButton(MLangHandler.get(186), menuX01, menuY, (byte) 0, false, 0);
				
				drawMenuButton(MLangHandler.get(188), menuX02, menuY, (byte) 0, false, 1);
		  } else {
				drawMenuButton(MLangHandler.get(186), menuX01, menuY, (byte) 0, false, 0);
				
				// second col
				drawMenuButton(MLangHandler.get(187), menuX02, menuY, (byte) 0, false, 1);

				menuY += itemH;
				drawMenuButton(MLangHandler.get(188), menuX01, menuY, (byte) 0, false, 2);
		  }
			downButton();
		}
	}

	/**
	 * Draws the bottom bar anchored at the lower right and centres the soft-key images on the
	 * bar's height.
	 */
	public void downButton (){
		_cDrawer.drawImage(_cResMgr._imgBottomBar, _cDrawer.getCanvasW(), _cDrawer.getCanvasH(), 40);

		if(MC.leftImage != null)
			_cDrawer.drawImage(MC.leftImage, 0, _cDrawer.getCanvasH() - (CONST.MENU_BOTTOMBAR_HEIGHT >> 1) - (MC.leftImage.getHeight() >> 1), 20);

		if(MC.rightImage != null)
			_cDrawer.drawImage(MC.rightImage, _cDrawer.getCanvasW(), _cDrawer.getCanvasH() - (CONST.MENU_BOTTOMBAR_HEIGHT >> 1) - (MC.rightImage.getHeight() >> 1), 24);
	}

	/**
	 * Draws the pause screen over the throw background. The main page lays out items 1 to 4
	 * (scoreboard, sound, help, exit), leaving out item 1 in training and quiz modes, with button
	 * numbers matching _nPauseMenuIdx. The scoreboard page draws the board at y 0.
	 */
	public void drawPause() {
		_cGameEngine.drawBgThrow();
		doneDrawBg();

		MCanvas.TBox_InitAll();

		if (_nPauseType == PAUSE_MAIN_MENU) {
			int menuTxtH = _cDrawer.fontHeight((byte) 0);
			final int itemH = CONST.MENU_ITEM_HEIGHT;
			int menuH = menuTxtH + itemH + itemH * 2;
			int baseline_y = (_cDrawer.getCanvasH() - menuH) >> 1;

			_cDrawer.setClip(0, baseline_y, _cDrawer.getCanvasW(), menuH);
			if(_cResMgr._menuBack != null){
				_cDrawer.drawImage(_cResMgr._menuBack, 0, 0, 20);
			}
			final int col_bar = 0xE9025E;
			_cDrawer.fillRect(0, baseline_y, _cDrawer.getCanvasW(), 2, col_bar);
			_cDrawer.fillRect(0, baseline_y + menuH - 2, _cDrawer.getCanvasW(), 2, col_bar);

			_cDrawer.setClip(0, 0, _cDrawer.getCanvasW(), _cDrawer.getCanvasH());			

			// draw title
			_cDrawer.drawString(MLangHandler.get(189), 5, baseline_y + (menuTxtH >> 1), (byte) 0, 6);
			
			_cDrawer.fillRect(0, baseline_y + menuTxtH, _cDrawer.getCanvasW(), 2, col_bar);
			
			final int menuX01 = _cDrawer.getCanvasW() >> 2;
			final int menuX02 = menuX01 + _cDrawer.getCanvasHW();

			// draw menu items
			// first col
			int menuY = baseline_y + menuTxtH + itemH;

			String soundStr = _GM.getSoundOption() ? MLangHandler.get(87) : MLangHandler.get(88);
			soundStr = MLangHandler.get(192) + " " + soundStr;
			final int gType = _GM.getGameType();
			if (gType == MOD_TRAINING_STRIKE || gType == MOD_TRAINING_TOGGLE || gType == MOD_MISSION_QUIZ) {
				drawMenuButton(soundStr, menuX01, menuY, (byte) 0, false, 2);

				// second col
				drawMenuButton(MLangHandler.get(193), menuX02, menuY, (byte) 0, false, 3);

				// third col
				drawMenuButton(MLangHandler.get(194), menuX01, menuY + itemH, (byte) 0, false, 4);

			} else {
				drawMenuButton(MLangHandler.get(191), menuX01, menuY, (byte) 0, false, 1);
				// second col
				drawMenuButton(soundStr, menuX02, menuY, (byte) 0, false, 2);

				// third col
				menuY += itemH;
				drawMenuButton(MLangHandler.get(193), menuX01, menuY, (byte) 0, false, 3);

				// forth col
				drawMenuButton(MLangHandler.get(194), menuX02, menuY, (byte) 0, false, 4);
			}

		} else if (_nPauseType == PAUSE_SCOREBOARD) {
			drawScoreBoard(_cDrawer.getCanvasHW(), 0);
		}
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		
		downButton();
	}

	/**
	 * Draws a black band one font line high across the middle of the screen, framed by grey and
	 * white lines, with the message centred horizontally.
	 */
	public void drawNotice() {
		final byte font = 1;
		final int h = _cFontMgr.getFont(1).getHeight();
		int x_pos = _cDrawer.getCanvasHW();
		int y_pos = _cDrawer.getCanvasHH() - (h >> 1);

		_cDrawer.fillRect(0, y_pos - 2, _cDrawer.getCanvasW(), 1, 0xFFFFFF);
		_cDrawer.fillRect(0, y_pos - 1, _cDrawer.getCanvasW(), 1, 0x969696);

		_cDrawer.fillRect(0, y_pos, _cDrawer.getCanvasW(), h, 0x000000);

		_cDrawer.fillRect(0, y_pos + h - 1, _cDrawer.getCanvasW(), 1, 0x969696);
		_cDrawer.fillRect(0, y_pos + h, _cDrawer.getCanvasW(), 1, 0xFFFFFF);

		_cDrawer.drawString(_sNoticeMsg, x_pos, y_pos + ((h - h) >> 1), font, 17);
	}

	/**
	 * Draws cPlayer's face framed in white at the top right, 15 pixels down in network games and
	 * 10 otherwise. The name right-aligned below it comes from the current player.
	 */
	public void drawPlayerFace(GamePlayer cPlayer){
		final Image img = _cResMgr._imgFace[cPlayer.getPlayerData()._idxFace];
		final int gapX = 10;
		final int gapY;
		if(_isNetwork)
			gapY = 15;
		else 
			gapY = 10;
		
		int x_pos = _cDrawer.getCanvasW() - img.getWidth() - gapX;
		int y_pos = gapY;
		_cDrawer.drawFillRoundRect(x_pos-2, y_pos-2, img.getWidth() + 3, img.getHeight() + 3, 0xFFFFFF, 0);
		_cDrawer.drawFillRoundRect(x_pos-1, y_pos-1, img.getWidth() + 1, img.getHeight() + 1, 0xFFFFFF, 0xFFFFFF);
		_cDrawer.drawImage(img, x_pos, y_pos, 20);
		//
		x_pos = _cDrawer.getCanvasW() - gapX;
		y_pos += img.getHeight() + 3;
		final String name = _cPlayers[_nPlayerIndex].getPlayerData()._name;
		_cDrawer.drawString(name, x_pos, y_pos, (byte) 1, 24);
	}
	
	/**
	 * One game tick: advances the counter, applies any queued step, then either resolves touch
	 * input for the pause, cheat or retry menus, or runs the current step's logic and the notice
	 * timer. Touch boxes arrive as MCanvas.tbox_ref, where -10 means none; a hit sets the
	 * highlight and is turned into a '5' press.
	 */
	@Override
	public void proc() {
		super.proc();

		increaseCounter();
		checkStep();
		// pause
		if (_bPause || _isCheat) {
			if (MCanvas.tbox_ref != -10) {
				_nPauseMenuIdx = (byte) MCanvas.tbox_ref;
				keyPressed('5');
			}
		} else if (getStep() == STEP_RETRY) {
			if (MCanvas.tbox_ref != -10) {
				_nRetryMenuIdx = (byte) MCanvas.tbox_ref;
				keyPressed('5');
			}
		} else {
			// During play, touch box 1 acts as a full press and release of '5'.
			switch (MCanvas.tbox_ref) {
			case 1:
				keyPressed('5');
				keyReleased('5');
				break;
			}

			GamePlayer p = _cPlayers[_nPlayerIndex];
			switch (getStep()) {
			case STEP_INIT:
				// A player who has already finished goes straight to STEP_END, which passes the
				// turn.
				if (p.isEnd()) {
					changeStep(STEP_END);
				} else {

					// show player info
					boolean bFirst = false;
					// While _GM's run game count is below 1, it is raised and this frame gets
					// GameUI's first-run setup and no turn notice.
					if (_GM.getAppRunGameCount() < 1) {
						_GM.increaseAppRunGameCount();
						bFirst = true;
					}
					_cGameUI.init(bFirst);

					// Spare test mode reads SPARE_n from the start number upward and turns each
					// comma list of pin indices into the starting mask. When the next entry is
					// missing, the mode switches off and the player's own starting mask is used.
					if (_bSpareModeOn) {
						final String keySpareMake = "SPARE_" + (_nSpareNum++);
						final String makeSpare = MC.getCanvasMidlet().getAppProperty(keySpareMake);
						if (makeSpare == null) {
							_bSpareModeOn = false;
							_cGameEngine.setPinStatus(p.getBeginPinStatus());
						} else {
							_cGameEngine.setPinStatus(getPinStatus(makeSpare));
							showNotice("SPARE : " + (_nSpareNum - 1), 20);
						}

					} else {
						_cGameEngine.setPinStatus(p.getBeginPinStatus());
					}

					if (!bFirst) {
						showTurn();
					}


					// Throw source: a debug AI level drives any player, and an AI player uses its
					// own level. Guided and spare runs start at throw 1, with a guide for the quiz
					// mission or strike training. Otherwise a human aims through GameUI.
					if (_nPlayAsAiLev != 0) {
						_cGameUI.setAiThrowData(p, _cGameEngine.getBeginPinStatus(), _nPlayAsAiLev, _isPlayGuide);
					} else if (p.isAi()) {
						_cGameUI.setAiThrowData(p, _cGameEngine.getBeginPinStatus(), p.getAiLev(), false);
					} else if (_isPlayGuide || _bSpareModeOn) {
						p.setThrow(1);
						final int gType = _GM.getGameType();
						if (gType == MOD_MISSION_QUIZ) {
							_cGameUI.setGuide(p, MenuSpecialGame._selMission);
						} else if (gType == MOD_TRAINING_STRIKE) {
							_cGameUI.setGuide(p, 5);
						}
					}
					changeStep(STEP_USER_INTERFACE);
				}
				break;
			case STEP_USER_INTERFACE:
				// GameUI.proc returning false means aiming is finished.
				if (!_cGameUI.proc()) {
					int nCurSelPlayer, nCurSelSpin, nCurSelPower, nCurSelDirection;
					int x, y, tx, ty;
					nCurSelPlayer = _cGameUI.getSelPos();
					nCurSelSpin = _cGameUI.getSelSpn();
					nCurSelPower = _cGameUI.getSelPow();
					nCurSelDirection = _cGameUI.getSelDir();
					x = _cGameUI.getBallSX(nCurSelPlayer);
					y = _cGameUI.getBallSY(nCurSelPlayer);
					tx = _cGameUI.getBallTX(nCurSelPlayer, nCurSelDirection);
					ty = _cGameUI.getBallTY(nCurSelPlayer, nCurSelDirection);
					// Only human throws without debug overrides are scaled by the player's stats;
					// AI and spare-test throws use the raw selection.
					if (!_bSpareModeOn && _nPlayAsAiLev == 0 && !p.isAi()) {
						nCurSelSpin = translateSpin(_cGameUI.getSelSpn(), p);
						nCurSelPower = translatePower(_cGameUI.getSelPow(), p);
					}
					_cGameEngine.init(x, y, tx, ty, (byte) nCurSelPower, nCurSelSpin);
					changeStep(STEP_CALCULATE);
					if (p.isAi()) {
						_cGameUI.restoreAi();
					}
				}
				break;
			case STEP_CALCULATE:
				procGuestBall();
				if (!_cGameEngine.proc()) {
					// Training, quiz and spare-test throws keep only the resulting pin mask,
					// advance a frame except in spare mode, and end the turn with no scoreboard or
					// talk.
					int state = _nGameType;
					if (_bSpareModeOn) {
						state = MOD_TRAINING_STRIKE;
					}
					switch (state) {
					case MOD_TRAINING_STRIKE:
					case MOD_TRAINING_TOGGLE:
					case MOD_MISSION_QUIZ:
						p.setResultPinStatus(_cGameEngine.getResultPinStatus());
						if (!_bSpareModeOn) {
							p.increaseFrame();
						}
						changeStep(STEP_END);
						break;
					default:
						p.setBallStatus(_cGameEngine.getBallStatus());
						p.setFallenPinCount(_cGameEngine.getFallenPinCount());
						p.setResultPinStatus(_cGameEngine.getResultPinStatus());

						// In the strike mission, each throw of the current frame that did not take
						// all ten pins is reset to zero and passed to setThrow, so only ten-pin
						// throws keep a count.
						if (_nGameType == MOD_MISSION_STRIKE) {
							if (!p.isStrike()) {
								final int trial = (p.getFrame() == 9) ? 3 : 2;
								for (int l = 0; l < trial; ++l) {
									if (p.getFallenPinCount(p.getFrame(), l) != 10) {
										p.setThrow(l);
										p.setBallStatus(p.getFrame(), l, 0);
										p.setFallenPinCount(p.getFrame(), l, 0);
									}
								}
							}

						}
						// show dot animation

						if (p.getEventType() != -1) {

							// An event plays the shared dot animation, with a motion and a sound
							// pair chosen by event type 0 to 4. Strike, double and turkey events
							// also add to the player's local strike total.
							_cDotEvent = _cResMgr._dotGameEvent;
							if (_cDotEvent != null) {
								final byte motion = (byte) p.getEventType();
								_cDotEvent.setMotion(motion);
								switch (motion) {
								case 0:
									_cDotEvent.setSound(9, 11);
									break;
								case 1:
									_cDotEvent.setSound(0, 12);
									break;
								case 2:
									_cDotEvent.setSound(0, 13);
									break;
								case 3:
									_cDotEvent.setSound(8, 14);
									break;
								case 4:
									_cDotEvent.setSound(4, 15);
									break;
								}
								_cDotEvent.initFrame();
							}
							if (p.getEventType() == RESULT_ENT_STRIKE || p.getEventType() == RESULT_ENT_DOUBLE || p.getEventType() == RESULT_ENT_TURKEY) {
								p.getPlayerData()._nLocTotalstrike++;
							}

							// When the random remainder is 6 to 9, a matching talk line may show
							// before the result event. Event types without a case fall back to
							// talk type 0.
							if ((GlobalManager.getRandomValueAbs() % 10) > 5) {
								int talkType = 0;
								switch (p.getEventType()) {
								case RESULT_ENT_STRIKE:
									talkType = TALK_TYPE_STRIKE;
									break;
								case RESULT_ENT_DOUBLE:
									talkType = TALK_TYPE_DOUBLE;
									break;
								case RESULT_ENT_TURKEY:
									talkType = TALK_TYPE_TURKEY;
									break;
								case RESULT_ENT_SPARE:
									talkType = TALK_TYPE_SPARE_SUCC;
									break;
								case RESULT_ENT_NONE:
									talkType = TALK_TYPE_GUTTER;
									break;
								}
								showTalk((byte) talkType, STEP_RESULT_EVENT);
							} else {
								changeStep(STEP_RESULT_EVENT);
							}
						} else if (GlobalManager.getRandomValueAbs() % 10 > 5 && p.isSpareFail() && p.getFrame() != 9) {
							// Without an event, a failed spare outside the tenth frame can show a
							// talk line before the scoreboard, under the same random test.
							showTalk(TALK_TYPE_SPARE_FAIL, STEP_SCOREBOARD);
						} else {
							changeStep(STEP_SCOREBOARD);
						}

						// In the 9-ball mission, a player's ninth counted throw ends that player's
						// game and calls fullBlankFallenPinCount with the frame limit.
						if (_nGameType == MOD_MISSION_9BALL) {
							_nPlayerThrowCnt[_nPlayerIndex]++;
							if (_nPlayerThrowCnt[_nPlayerIndex] >= 9) {
								p.setEnd(true);
								p.fullBlankFallenPinCount(p.getMaxFrame(), 0);
							}
						}
						break;
					}
				}
				break;
			case STEP_RESULT_EVENT:
				// The animation runs until procFrame returns false and plays each pending sound
				// once, when it is flagged. Without an animation, the scoreboard follows at once.
				if (_cDotEvent != null) {
					if (!_cDotEvent.procFrame()) {
						changeStep(STEP_SCOREBOARD);
					} else {
						if (_cDotEvent.isSoundPlay()) {
							_cSoundPlayer.playSound(_cDotEvent.getSoundIndex());
							_cDotEvent.setSoundPlayFlag(false);
						}
					}
				} else {
					changeStep(STEP_SCOREBOARD);
				}
				break;
			case STEP_RESULT_EVENT_TALK:
				break;
			// The scoreboard is left by '5' in Pb2KeyPressed or, in network games, by checkTime in
			// draw.
			case STEP_SCOREBOARD:
				procScoreBoard();
				break;
			case STEP_END:
				// goto next user
				if (!_bSpareModeOn && _nGameType != MOD_TRAINING_STRIKE && _nGameType != MOD_TRAINING_TOGGLE && _nGameType != MOD_MISSION_QUIZ) {
					// Normal modes advance the throw. When the frame is over, the turn passes to
					// the next player, wrapping to 0; with two players, index 1 becomes (1 + 1) %
					// 2 = 0.
					if (!p.goNextThrow()) {
						_nPlayerIndex = (_nPlayerIndex + 1) % _nPlayerCount;
					}
				}

				// Unguided play with players still going continues at STEP_INIT. The exception is
				// the required-pins quiz, which goes to retry as soon as any finished frame's
				// first-ball mask differs from _GM's value.
				if (!_isPlayGuide && isEndGame() == false) {
					boolean retryMenu = true;
					if (_nGameType == MOD_MISSION_QUIZ && _GM.getGameSuccessRequirementType() == 3) {
						for (int lp = 0; lp < _cPlayers[0].getFrame(); lp++) {
							if (_GM.setPinsStatus(false) != _cPlayers[0].getResultPinStatus(lp, 0)) {
								changeStep(STEP_RETRY);
								retryMenu = false;
							}
						}
					}
					if (retryMenu) {
						changeStep(STEP_INIT); // start again
					}
				} else {
					// The match is over: results are stored. Training shows the retry menu unless
					// guided and records the pass, a quiz moves on only on success, and other
					// modes move on. Any case that neither retries nor moves on, including a
					// guided quiz, also ends at the retry menu.
					setGameResult();
					boolean retryMenu = false;
					boolean goNext = false;
					if (_nGameType == MOD_TRAINING_STRIKE || _nGameType == MOD_TRAINING_TOGGLE) {
						if (!_isPlayGuide) {
							retryMenu = true;
							_trainingPass = _GM.isGameSuccess((byte) 0);
						}
						goNext = false;
					} else if (_nGameType == MOD_MISSION_QUIZ) {
						if (_isPlayGuide) {
							goNext = false;
							retryMenu = false;
						} else {
							goNext = true;
							goNext &= _GM.isGameSuccess((byte) 0);
						}
					} else {
						retryMenu = false;
						goNext = true;
					}

					if (retryMenu) {
						changeStep(STEP_RETRY);
					} else if (goNext) {
						// Network games wait at STEP_WAIT_END instead of navigating away.
						if (_isNetwork) {
							changeStep(STEP_WAIT_END);
						} else if (_nGameType == MOD_TOURNAMENT) {
							// A won tournament returns with naviBack; a lost one uses
							// naviBackJumpResult.
							if (_GM.isGameSuccess((byte) 0))
								_GM.naviBack();
							else
								_GM.naviBackJumpResult();
						} else {
							_GM.naviBack();
						}
					} else {
						changeStep(STEP_RETRY);
					}
				}
		
				break;
			case STEP_WAIT_END:
				// Network games wait here until every player has ended, then store results once
				// and move to STEP_WAIT_RESULT.
				if (isEndGame()) {
					changeStep(STEP_WAIT_RESULT);
					setGameResult();
				}
				break;
			}

			if (_isNotice) {
				procNotice();
			}
		}
	}

	/**
	 * Starts or stops the guest ball with all ten pins standing, mask 1023.
	 */
	private void setGuestBall( boolean _t ) {
		setGuestBall(_t, (short) 1023);
	}

	/**
	 * Starts the guest ball at a fixed offset from the screen centre and aims it at one of three
	 * targets chosen by a signed random value modulo 2 (-1, 0 or 1). It climbs 3 or 4 pixels per
	 * tick, and the horizontal step is scaled so it reaches the target column as it reaches the
	 * target row.
	 */
	private void setGuestBall( boolean _t, short _statusPin ) {
		_bGuestBall = _t;
		_bGuestPinStatus = _statusPin;
		if( _t ) {
			_bGuestBallCurX = _cDrawer.getCanvasHW() + 95;
			_bGuestBallCurY = _cDrawer.getCanvasH() - 93;

			switch( GlobalManager.getRandomValue()%2 ) {
			case -1: // left
				_bGuestBallDesX = _cDrawer.getCanvasHW() + 42;
				_bGuestBallDesY = _cDrawer.getCanvasH() - 125;
				break;
			case 0: // mid
				_bGuestBallDesX = _cDrawer.getCanvasHW() + 50;
				_bGuestBallDesY = _cDrawer.getCanvasH() - 125;
				break;
			case 1: // right
				_bGuestBallDesX = _cDrawer.getCanvasHW() + 60;
				_bGuestBallDesY = _cDrawer.getCanvasH() - 125;
				break;
			}

			_bGuestBallDY = -( (GlobalManager.getRandomValueAbs()%2) + 3 );
			final int dstY = ( _bGuestBallCurY-_bGuestBallDesY );
			// Example: from HW + 95 toward the middle target HW + 50, with a rise of 32 and dy -4,
			// dx = 45 * -4 / 32 = -5 after truncation.
			_bGuestBallDX = ( _bGuestBallCurX-_bGuestBallDesX )*_bGuestBallDY/dstY;
		}
	}

	/**
	 * Moves the guest ball one step per calculation tick while it is active; drawGuestBall is what
	 * stops it.
	 */
	public void procGuestBall(){
		if(_bGuestBall){
			_bGuestBallCurX += _bGuestBallDX;
			_bGuestBallCurY += _bGuestBallDY;
		}
	}

	/**
	 * Draws a small guest rack from a pin mask in the same four-three-two-one layout as
	 * drawPinLeft, using a 3 by 15 cell of the lane mark image and 7-pixel spacing.
	 */
	private void drawGuestPinLeft(short _stat) {
		final int base_x = _cDrawer.getCanvasHW() + 57;
		int cur_x = base_x;
		int cur_y = CONST.GAME_THROW_START_Y - 137;
		for (int i = 9; i >= 0; --i) {
			if ((_stat >> i & 1) == 1) {
				_cDrawer.drawImagePart(_cResMgr._imgGameLaneMark, cur_x, cur_y, 20, 0, 0, 3, 15);
			}
			cur_x -= 7;
			if (i == 6) {
				cur_x = base_x - 3;
				cur_y++;
			} else if (i == 3) {
				cur_x = base_x - 6;
				cur_y++;
			} else if (i == 1) {
				cur_x = base_x - 7;
				cur_y++;
			}
		}
	}

	private void drawGuestBall() {
		final int diffPinStatY = -15;

		// Network games only. The guest area is erased on each draw. A stopped ball shows the
		// guest pin mask; a moving one shows the full rack and the ball centred on its position,
		// until it has passed the target in both x and y, which clears _bGuestBall.
		if( _isNetwork ) {
			if( _bGuestBall == false ) {
				_cGameEngine.eraseBgThrow(_cDrawer.getCanvasHW() + 25, _bGuestBallDesY + diffPinStatY, 73, 20);
				drawGuestPinLeft(_bGuestPinStatus);
			}
			else {
				final short _sx = _cResMgr._infoGameBalls[0]._x;
				final short _sy = _cResMgr._infoGameBalls[0]._y;
				final short _sw = _cResMgr._infoGameBalls[0]._w;
				final short _sh = _cResMgr._infoGameBalls[0]._h;
				int cur_x = _bGuestBallCurX-(_sw>>1);
				int cur_y = _bGuestBallCurY-(_sh>>1);

				_cGameEngine.eraseBgThrow(_cDrawer.getCanvasHW() + 25, _bGuestBallDesY + diffPinStatY, 73, 80);
				if( _bGuestBallCurX < _bGuestBallDesX && _bGuestBallCurY < _bGuestBallDesY ) {
					_bGuestBall = false;
				}
				else {
					drawGuestPinLeft((short)1023);
					_cDrawer.drawImagePart(_cResMgr._imgGameBalls,  cur_x, cur_y, 20, _sx, _sy, _sw, _sh);
				}
			}
		}
	}

	public void procNotice() {
		// The index is post-incremented, so with a limit of 15 the notice hides on the 17th call,
		// when the value read is 16.
		if (_nNoticeIdx++ > _nNoticeTime) {
			hideNotice();
		}
	}

	public void procScoreBoard() {
	}

	/**
	 * Clears the notice and forces a full redraw so the band is painted over.
	 */
	public void hideNotice() {
		_isNotice = false;
		_sNoticeMsg = null;
		redrawAll();
	}

	/**
	 * Stores each player's fallen count and score, then sets success and a result value for each
	 * player according to _GM's requirement type. Type 1 compares two players, type 2 checks a
	 * score threshold, and type 3 checks required pin patterns. Other types leave success as it
	 * was.
	 */
	private void setGameResult() {
		for (int lp = 0; lp < _nPlayerCount; lp++) {
			_GM.setPlayerFallen(lp, _cPlayers[lp].getFallen());

			_cPlayers[lp].getPlayerData().setGameScore(_cPlayers[lp].getScore());
		}

		switch (_GM.getGameSuccessRequirementType()) {
		// Head to head: a tie fails both players with result 2; otherwise the winner gets success
		// and result 1, and the loser result 0. A single player is left unchanged.
		case 1: // compare players
			if (_nPlayerCount > 1) {
				final int p1Score = _cPlayers[0].getScore();
				final int p2Score = _cPlayers[1].getScore();
				if (p1Score == p2Score) {
					_GM.setGameSuccess((byte) 0, false);
					_GM.setGameSuccess((byte) 1, false);
					_GM.setGameResult((byte) 0, 2);
					_GM.setGameResult((byte) 1, 2);
				} else if (p1Score > p2Score) {
					_GM.setGameSuccess((byte) 0, true);
					_GM.setGameSuccess((byte) 1, false);
					_GM.setGameResult((byte) 0, 1);
					_GM.setGameResult((byte) 1, 0);
				} else {
					_GM.setGameSuccess((byte) 0, false);
					_GM.setGameSuccess((byte) 1, true);
					_GM.setGameResult((byte) 0, 0);
					_GM.setGameResult((byte) 1, 1);
				}
			}
			break;
		// Threshold: success when the score reaches the required value. The result is the score
		// itself, and the player's best strike or 9-ball mission score is raised when beaten.
		case 2: // reach a score
			for (int lp = 0; lp < _nPlayerCount; lp++) {
				if (_cPlayers[lp].getScore() >= _GM.getGameSuccessRequirementData()) {
					_GM.setGameSuccess((byte) lp, true);
				} else {
					_GM.setGameSuccess((byte) lp, false);
				}
				// set result
				_GM.setGameResult((byte) lp, _cPlayers[lp].getScore());
				
				int score = _cPlayers[lp].getScore();
				final int gType = _GM.getGameType();
				Gamer g = _cPlayers[lp].getPlayerData();
				if (gType == MOD_MISSION_STRIKE) {
					if (score > g._nLocStrikeScore)
						g._nLocStrikeScore = score;
				} else if (gType == MOD_MISSION_9BALL) {
					if (score > g._nLoc9BallScore)
						g._nLoc9BallScore = score;
				}
			}
			break;
		// Pin pattern: success only if the first-ball result mask of every frame below getMaxFrame
		// equals _GM's value. The result is the last frame's mask.
		case 3: // make the required pins
			for (int lp = 0; lp < _nPlayerCount; lp++) {
				boolean makeAll = true;
				for (int i = 0; i < _cPlayers[lp].getMaxFrame(); i++) {
					makeAll &= _GM.setPinsStatus(false) == _cPlayers[lp].getResultPinStatus(i, 0);
				}
				if (makeAll) {
					_GM.setGameSuccess((byte) lp, true);
				} else {
					_GM.setGameSuccess((byte) lp, false);
				}
				// set result
				_GM.setGameResult((byte) lp, _cPlayers[lp].getResultPinStatus(_cPlayers[lp].getMaxFrame() - 1, 0));
			}
			break;
		}
	}

	/**
	 * Parses comma-separated pin indices into a mask with bit i for pin i. "1,2,5" sets bits 1, 2
	 * and 5, giving 2 + 4 + 32 = 38. Null gives 0, and a non-numeric part makes Integer.parseInt
	 * throw.
	 */
	private short getPinStatus(String status) {
		short pinStatus = 0;
		if (status == null)
			return pinStatus;

		// comma separated pin indices to a bit mask
		for (;;) {
			final int comaIdx = status.indexOf(',');
			if (comaIdx == -1) {
				pinStatus |= 1 << Integer.parseInt(status);
				break;
			} else {
				final String idx = status.substring(0, comaIdx);
				status = status.substring(comaIdx + 1);
				pinStatus |= 1 << Integer.parseInt(idx);
			}
		}
		return pinStatus;
	}
}
