/*
 * Runs one bowling game screen as a step machine that the host calls once per tick through proc()
 * and once per frame through draw(). A step change is only requested by changeStep; checkStep
 * applies it at the start of the next proc, which also resets the tick counter, the retry cursor
 * and the scoreboard slide. Each throw moves through INIT, where the pins and any AI or guide data
 * are set, then USER_INTERFACE, where GameUI collects position, spin, power and direction. It
 * continues through CALCULATE, where GameEngine rolls the ball and the result is written to the
 * current GamePlayer, then RESULT_EVENT, SCOREBOARD and END, where the turn passes on or the game
 * result is settled. Key presses are routed by priority: the cheat panel first, then the pause
 * menu, then any open notice, then the current step. The player array, the self reference and the
 * lane layout values in CONST are static and shared beyond a single instance.
 */
package c2ma.android.bowling365.Ads.wsvga1;

import javax.microedition.lcdui.Image;

public class LayerGame extends Pb2Layer {

	/**
	 * Indexes into _cResMgr._infoGameScoreMark for drawScoreMark; the two gutter values are drawn
	 * as localized text instead, and the _10 variants are used only for the tenth frame's narrower
	 * slots.
	 */
	public static final byte SCORE_MARK_STRIKE     = 0;
	public static final byte SCORE_MARK_SPARE      = 1;
	public static final byte SCORE_MARK_MISS       = 2;
	public static final byte SCORE_MARK_GUTTER     = 3;
	public static final byte SCORE_MARK_STRIKE_10  = 4;
	public static final byte SCORE_MARK_SPARE_10   = 5; 
	public static final byte SCORE_MARK_MISS_10    = 6;
	public static final byte SCORE_MARK_GUTTER_10  = 7;

	/**
	 * Game mode values, compared against _nGameType and _GM.getGameType() to choose the throw
	 * handling, pause menu layout, retry menu layout and result rules.
	 */
	public static final byte MOD_NONE              = 0;
	public static final byte MOD_QUICK             = 1;
	public static final byte MOD_BATTLE            = 2;
	public static final byte MOD_TOURNAMENT        = 3;
	public static final byte MOD_TRAINING_STRIKE   = 4;
	public static final byte MOD_TRAINING_TOGGLE   = 5;
	public static final byte MOD_MISSION_QUIZ      = 6;
	public static final byte MOD_MISSION_STRIKE    = 7;
	public static final byte MOD_MISSION_9BALL     = 8;

	/**
	 * Values of _nPauseType: the button menu or a read-only scoreboard view.
	 */
	public static final byte PAUSE_MAIN_MENU       = 0;
	public static final byte PAUSE_SCOREBOARD      = 2;

	/**
	 * Values of _nCurStep; a value passed to changeStep takes effect only at the next checkStep.
	 */
	public static final byte STEP_INIT             = 0;
	public static final byte STEP_USER_INTERFACE   = 1;
	public static final byte STEP_CALCULATE        = 2;
	public static final byte STEP_RESULT_EVENT     = 3;
	public static final byte STEP_RESULT_EVENT_TALK = 4;
	public static final byte STEP_SCOREBOARD       = 5;
	public static final byte STEP_END              = 6;
	public static final byte STEP_WAIT_END         = 7;
	public static final byte STEP_RETRY            = 8;
	public static final byte STEP_SHOW_TALK        = 9;
	public static final byte STEP_WAIT_RESULT      = 10;
	public static final byte STEP_WAIT_GAME_STOP_MSG = 11;

	public static final byte RESULT_ENT_NONE = 0;
	public static final byte RESULT_ENT_SPARE = 1;
	public static final byte RESULT_ENT_STRIKE = 2;
	public static final byte RESULT_ENT_DOUBLE = 3;
	public static final byte RESULT_ENT_TURKEY = 4;
	public static final byte RESULT_ENT_GUTTER = 14;
	public static final byte RESULT_ENT_TIMEOUT = 15;

	/**
	 * Row indexes into _aTalkInfo and _bTalkShown; proc maps event types 0 to 4 onto GUTTER,
	 * SPARE_SUCC, STRIKE, DOUBLE and TURKEY.
	 */
	public static final byte TALK_TYPE_START = 0;
	public static final byte TALK_TYPE_STRIKE = 1;
	public static final byte TALK_TYPE_DOUBLE = 2;
	public static final byte TALK_TYPE_TURKEY = 3;
	public static final byte TALK_TYPE_FOUR = 4;
	public static final byte TALK_TYPE_SPARE_SUCC = 5;
	public static final byte TALK_TYPE_SPARE_FAIL = 6;
	public static final byte TALK_TYPE_GUTTER = 7;

	/**
	 * Each row is {first text id, number of variants}; showTalk picks the text id as first +
	 * random % count, so a SPARE_FAIL talk uses one of the texts 21 to 25.
	 */
	private byte[][] _aTalkInfo = {
			{1, 4}, // START
			{5, 3}, // STRIKE
			{8, 3}, // DOUBLE
			{11, 3}, // TURKEY
			{14, 3}, // FOUR
			{17, 4}, // SPARE_SUCC
			{21, 5}, // SPARE_FAIL
			{26, 3} // GUTTER
	};
	
	/**
	 * Template of per-variant "already shown" flags; a true entry keeps that variant from ever
	 * opening the talk step. initTalkValue copies it into _bTalkShown so that each new game starts
	 * from these values.
	 */
	private boolean[][] _bTalkShownOri = {
								{false, false, false, false, true}, // START
								{false, false, false, true, true}, // STRIKE
								{false, false, false, true, true}, // DOUBLE
								{false, false, false, true, true}, // TURKEY
								{false, false, false, true, true}, // FOUR
								{false, false, false, false, true}, // SPARE_SUCC
								{false, false, false, false, false}, // SPARE_FAIL
								{false, false, false, true, true} // GUTTER
	};

	/**
	 * Working copy of _bTalkShownOri for the current game; showTalk sets an entry once its variant
	 * has been displayed.
	 */
	private boolean[][] _bTalkShown;
	//======================================
	//		STEP : USER_INTERFACE
	//======================================
	private GameUI       _cGameUI;
	/**
	 * Owns the ball roll and pin physics used in CALCULATE and the lane backgrounds drawn in most
	 * steps.
	 */
	private GameEngine   _cGameEngine;
	/**
	 * _nNexStep holds the pending step, or -1 when none is pending; _nTalkNexStep is the step
	 * entered once a talk finishes or is skipped.
	 */
	private byte         _nCurStep, _nNexStep, _nTalkNexStep;
	/**
	 * _nCounter counts proc ticks since the last step change; the notice fields hold how long the
	 * banner lasts and how many ticks it has already shown.
	 */
	private int          _nCounter, _nNoticeTime, _nNoticeIdx;
	public  boolean      _bPause;
	private String       _sNoticeMsg;
	private boolean      _isNotice;
	private boolean      _isNetwork;
	private boolean      _bDrawBg;
	/**
	 * _nPauseMenuIdx runs from 0 to 4 and matches the button ids drawn by drawPause; _nTalkIndex
	 * is the text id the bubble shows.
	 */
	private byte         _nPauseType, _nPauseMenuIdx, _nTalkIndex, _nTalkType;
	private byte         _nRetryMenuIdx;
	/**
	 * _boardY and _boardYAdd animate the scoreboard dropping in from above; _lenScoreBoard is the
	 * height of the board's repeated middle section.
	 */
	private int          _boardY, _boardYAdd, _lenScoreBoard;
	private int			 _nGameType;

	//======================================
	//		STEP : CALCULATE
	//======================================
	private boolean      _bGuestBall;
	/**
	 * Per-tick movement of the guest ball drawn in network games, in pixels per proc tick.
	 */
	private int          _bGuestBallDX, _bGuestBallDY;
	/**
	 * Start and target screen positions of the guest ball; it stops being drawn once it passes the
	 * target on both axes.
	 */
	private int          _bGuestBallDesX, _bGuestBallDesY, _bGuestBallCurX, _bGuestBallCurY;

	//=======================================
	//		STEP : RESULT_EVENT
	//=======================================
	public DotImageCtl _cDotEvent;

	//=======================================
	//		ETC
	//=======================================
	public  static GamePlayer[] _cPlayers         = new GamePlayer[2];
	/**
	 * _nPlayerIndex selects whose turn it is in _cPlayers; only the first _nPlayerCount entries
	 * take part in a game.
	 */
	private int                 _nPlayerIndex, _nPlayerCount;
	/**
	 * Throws made by each player, counted only in MOD_MISSION_9BALL, where a player ends after
	 * nine throws.
	 */
	private int[]               _nPlayerThrowCnt = new int[2];
	/**
	 * Right-edge anchors of the ten score cells, laid out as two rows of five: indexes 0 to 4 are
	 * the top row and 5 to 9 are the bottom row, refilled by each drawScoreBoard call.
	 */
	private int[]               _scoreX          = new int[10];
	private int[]               _scoreY          = new int[10];
	/**
	 * Bitmask of standing guest pins; bit n set means pin n stands, so 1023 (ten low bits set) is
	 * a full rack.
	 */
	private short               _bGuestPinStatus;
	private String              _title           = "";
	/**
	 * Static reference to the most recently constructed instance.
	 */
	public static LayerGame     _cRef;
	private boolean             _bCheatModeOn;
	private boolean             _bSpareModeOn;
	private int                 _nPlayAsAiLev;
	private int                 _nSpareNum;
	private boolean             _isPlayGuide;
	private static boolean      _bGameConstsInitialized = false;  // 定数の再計算は初回のみ
	private boolean             _isCheat;

	/**
	 * Sets _cRef and builds GameUI and GameEngine before calling hideNotice and redrawAll, because
	 * both forward to those objects. It also replaces the two shared static players with new ones.
	 */
	public LayerGame() {
		_cRef = this;
		_cGameUI = new GameUI();
		_cGameEngine = new GameEngine();
		_cPlayers[0] = new GamePlayer();
		_cPlayers[1] = new GamePlayer();
		hideNotice();
		initCounter();
		redrawAll();
	}

	private int getCounter() {
		return _nCounter;
	}

	private void initCounter() {
		_nCounter = 0;
	}

	private void setCounter(int counter) {
		_nCounter = counter;
	}

	/**
	 * Only records the request; the step is switched by checkStep at the start of the next proc,
	 * so code after this call still sees the old step.
	 */
	private void changeStep(byte step) {
		_nNexStep = step;
	}

	private byte getStep() {
		return _nCurStep;
	}

	/**
	 * Entering a step resets the tick counter, the retry cursor and the scoreboard slide, and
	 * forces a full redraw. Entering STEP_RETRY also clears both players' success flags.
	 */
	private void setStep(byte step) {
		_nCurStep = step;
		_nNexStep = -1;
		_nRetryMenuIdx = 0;
		if (_nCurStep == STEP_RETRY) {
			_GM.setGameSuccess((byte)0, false);
			_GM.setGameSuccess((byte)1, false);
		}
		initCounter();
		redrawAll();
		_boardY = 0; // スコアボード開始Y座標
		_boardYAdd = 0;
	}

	/**
	 * A pending value of -1 means no change was requested.
	 */
	private void checkStep() {
		if (_nNexStep != -1) {
			setStep(_nNexStep);
		}
	}

	private void increaseCounter() {
		_nCounter++;
	}

	/**
	 * Advances automatically only in network games, once more than count ticks have passed in the
	 * current step; draw uses it to move past talks and the scoreboard without a key press.
	 */
	private void checkTime(int count, byte nexstep) {
		if (_isNetwork && getCounter() > count) {
			changeStep(nexstep);
		}
	}

	/**
	 * Resets debug and exit flags, then reads the debug settings from the application properties
	 * when _GM.isDebug() is true. PLAY_AS_AI_LEV is capped at 16. When SPARE_ON is present,
	 * SPARE_START_NUM must also be present and numeric, since Integer.parseInt throws otherwise.
	 */
	@Override
	public void onShow() {
		_bPause = false;
		_bCheatModeOn = false;
		_bSpareModeOn = false;
		_nPlayAsAiLev = 0;
		if (_GM.isDebug()) {
			String str = MC.getCanvasMidlet().getAppProperty("CHEAT_ON");
			if (str != null) {
				_bCheatModeOn = str.equals("on");
			}
			str = MC.getCanvasMidlet().getAppProperty("PLAY_AS_AI_LEV");
			if (str != null) {
				_nPlayAsAiLev = Integer.parseInt(str);
				if (_nPlayAsAiLev > 16) {
					_nPlayAsAiLev = 16;
				}
			}
			str = MC.getCanvasMidlet().getAppProperty("SPARE_ON");
			if (str != null) {
				_bSpareModeOn = str.equals("on");
				_nSpareNum = Integer.parseInt(MC.getCanvasMidlet().getAppProperty("SPARE_START_NUM"));
			}
		}
		_isCheat = false;
		GlobalManager._bExitWhilePlaying = false;

		// initGame has to run before showTalk, because showTalk reads _nGameType and the flags
		// that initTalkValue rebuilds.
		initGame(_GM.getGameType(), false);
		initTalkValue();
		// Whether or not the start talk is displayed, the game continues in STEP_INIT.
		showTalk(TALK_TYPE_START, STEP_INIT);

		_cSoundPlayer.stopAllSounds();
		_cSoundPlayer.playSound(4);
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
	public boolean keyPressed(int keyCode) {
		// The mapped key is passed as both key and tag, so tag-based checks in Pb2KeyPressed see
		// the same value.
		int key = getKey(MC._cRef.getGameAction(keyCode), keyCode);
		return Pb2KeyPressed(key, key);
	}

	@Override
	public boolean keyReleased(int keyCode) {
		int key = getKey(MC._cRef.getGameAction(keyCode), keyCode);
		return Pb2KeyReleased(key);
	}

	/**
	 * Handles one key press in priority order: cheat panel, pause menu, notice dismissal, then the
	 * current step. It always returns true.
	 */
	private boolean Pb2KeyPressed(int key, int tag) {
		// In spare test mode every key is swallowed, so throws run only from the spare data.
		if (_bSpareModeOn) {
			return true;
		}

		// A tag of -11 is treated exactly like key -8, which closes menus and opens the pause
		// menu.
		if (tag == -11) {
			key = -8;
		}

		// Key -8 closes the cheat panel. Keys 49 to 56 are the character codes of '1' to '8' and
		// match the option numbers that drawCheat prints.
		if (_isCheat) {
			if (key == -8) {
				_isCheat = false;
			}

			String value = new String();

			GamePlayer player = _cPlayers[_nPlayerIndex];
			int ORepeat = _cGameUI.getSelPos();
			int ecode = _cGameUI.getSelSpn();
			int power = _cGameUI.getSelPow();
			int letang = _cGameUI.getSelDir();
			int lBallSX = _cGameUI.getBallSX(ORepeat);
			int lBallSY = _cGameUI.getBallSY(ORepeat);
			int lBallTX = _cGameUI.getBallTX(ORepeat, letang);
			int lBallTY = _cGameUI.getBallTY(ORepeat, letang);
			// The engine is first built from the current UI selection, so a forced result in
			// STEP_CALCULATE applies to a complete throw.
			_cGameEngine.init(lBallSX, lBallSY, lBallTX, lBallTY, (byte)power, ecode);
			int i;

			switch (key) {
			case 49 :
				_isCheat = false;
				// A result bitmask of 0 leaves no pin standing, matching option 1, "ALL PINS DIE".
				_cGameEngine.setResult((short)0);
				changeStep(STEP_CALCULATE);
				break;
			case 50 :
				_isCheat = false;
				// Using the starting mask as the result leaves every pin standing, matching option
				// 2.
				_cGameEngine.setResult(_cGameEngine.getBeginPinStatus());
				changeStep(STEP_CALCULATE);
				break;
			case 51 :
				_isCheat = false;
				value = MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_0");
				// Options 3 to 8 set the current player's score from CHEAT_SCORE_0 to
				// CHEAT_SCORE_5 and jump straight to the scoreboard.
				player.setChatScore(Integer.parseInt(value));
				changeStep(STEP_SCOREBOARD);
				break;
			case 52 :
				_isCheat = false;
				value = MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_1");
				player.setChatScore(Integer.parseInt(value));
				changeStep(STEP_SCOREBOARD);
				break;
			case 53 :
				_isCheat = false;
				value = MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_2");
				player.setChatScore(Integer.parseInt(value));
				changeStep(STEP_SCOREBOARD);
				break;
			case 54 :
				_isCheat = false;
				value = MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_3");
				player.setChatScore(Integer.parseInt(value));
				changeStep(STEP_SCOREBOARD);
				break;
			case 55 :
				_isCheat = false;
				value = MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_4");
				player.setChatScore(Integer.parseInt(value));
				changeStep(STEP_SCOREBOARD);
				break;
			case 56 :
				_isCheat = false;
				value = MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_5");
				player.setChatScore(Integer.parseInt(value));
				// Option 8 also sets the other player's score to 0.
				i = _nPlayerIndex == 0 ? 1 : 0;
				_cPlayers[i].setChatScore(0);
				changeStep(STEP_SCOREBOARD);
				break;
			default :
				break;
			}
		} else if (_bPause) {
			if (_nPauseType == PAUSE_MAIN_MENU) {
				if (tag == -6) {
					setPause(false);
				} else if (key == 50) {
					// Key 50 moves up and wraps over five entries. In training and quiz modes
					// entry 1 (scoreboard) is not drawn, so it is stepped over: moving up from 2
					// gives 1, which becomes 0.
					_nPauseMenuIdx = (byte)((_nPauseMenuIdx + 5 - 1) % 5);
					if (_nPauseMenuIdx == 1) {
						int nGameType = _GM.getGameType();
						if (nGameType == MOD_TRAINING_STRIKE || nGameType == MOD_TRAINING_TOGGLE || nGameType == MOD_MISSION_QUIZ) {
							_nPauseMenuIdx--;
						}
					}
				} else if (key == 56) {
					// Key 56 moves down with the same skip: moving down from 0 gives 1, which
					// becomes 2.
					_nPauseMenuIdx = (byte)((_nPauseMenuIdx + 1) % 5);
					if (_nPauseMenuIdx == 1) {
						int nGameType = _GM.getGameType();
						if (nGameType == MOD_TRAINING_STRIKE || nGameType == MOD_TRAINING_TOGGLE || nGameType == MOD_MISSION_QUIZ) {
							_nPauseMenuIdx++;
						}
					}
				} else if (key == -8) {
					setPause(false);
				} else if (key == 53) {
					// Key 53 activates the highlighted entry: 0 resume, 1 scoreboard view, 2 sound
					// toggle (saved at once), 3 help, 4 quit.
					if (_nPauseMenuIdx == 0) {
						setPause(false);
					} else if (_nPauseMenuIdx == 1) {
						_nPauseType = PAUSE_SCOREBOARD;
						redrawAll();
					} else if (_nPauseMenuIdx == 2) {
						_GM.toggleSoundOption();
						_GM.saveOption();
					} else if (_nPauseMenuIdx == 3) {
						// The help layer replaces this one as MC's active layer and keeps a back
						// reference so it can return here.
						_cSoundPlayer._lSoundStartTime = -1;
						MenuHelp mh = new MenuHelp();
						mh.back = this;
						mh.init();
						MC._cRef._layer = mh;
					} else if (_nPauseMenuIdx == 4) {
						// Quitting a tournament rewinds navigation with id 105; other modes jump
						// to the result screen. Both set the flag that makes draw stop rendering.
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
				// The scoreboard view returns to the button menu on back or select.
				if (key == -8 || key == 53) {
					_nPauseType = PAUSE_MAIN_MENU;
				}
			}
		} else if (_isNotice) {
			// Any key only dismisses a visible notice and does nothing else.
			hideNotice();
		} else {
			switch (tag) {
			// Tag -6 opens the pause menu from any step except the retry screen.
			case -6 :
				if (getStep() == STEP_RETRY) {
					// none
				} else {
					setPause(true);
				}
				break;
			default :
				if (key == -8) {
					if (getStep() == STEP_RETRY) {
						// none
					} else {
						setPause(true);
					}
				} else {
					switch (getStep()) {
					case STEP_SHOW_TALK :
						// A talk can be skipped only after more than 5 ticks, so a key held from
						// the previous step does not dismiss it at once.
						if (getCounter() > 5) {
							changeStep(_nTalkNexStep);
						}
						break;
					case STEP_USER_INTERFACE :
						// Key 57 ('9') opens the cheat panel while aiming or while the ball rolls,
						// but only when cheat mode was enabled in onShow.
						if (key == 57 && _bCheatModeOn) {
							_isCheat = true;
						}
						_cGameUI.keyPressed(key);
						break;
					case STEP_CALCULATE :
						if (key == 57 && _bCheatModeOn) {
							_isCheat = true;
						}
						_cGameEngine.Pb2KeyPressed(key, tag);
						break;
					case STEP_RESULT_EVENT :
						if (getCounter() > 5) {
							if (key == 53) {
								changeStep(STEP_SCOREBOARD);
							}
						}
						break;
					case STEP_SCOREBOARD :
						// In demo builds, showing the scoreboard at frame index 3 navigates to id
						// 113.
						if (isDemo && _cPlayers[_nPlayerIndex].getFrame() == 3 && _cPlayers[_nPlayerIndex] != null) {
							_GM.naviNext(113);
						}
						if (getCounter() > 5) {
							if (key == 53) {
								changeStep(STEP_END);
							}
						}
						break;
					case STEP_RETRY :
						// Retry menu keys work only after 5 ticks. The quiz menu has two entries
						// (0 restart, 1 leave); other modes have three (0 restart, 1 guided
						// challenge, 2 result screen).
						if (getCounter() > 5) {
							if (_nGameType == MOD_MISSION_QUIZ) {
								if (key == 53) {
									// RESET
									if (_nRetryMenuIdx == 0) {
										// Restart keeps the mode, rebuilds players and talk flags,
										// and then returns to STEP_INIT.
										initGame(_nGameType, false);
										initTalkValue();
									} else {
										_GM.naviBack();
									}
									changeStep(STEP_INIT);
								} else if (key == -8) {
									_GM.naviBack();
								} else if (key == 50) {
									// Adding 2 - 1 before % 2 wraps upward without a negative
									// remainder.
									_nRetryMenuIdx = (byte)((_nRetryMenuIdx + 2 - 1) % 2);
								} else if (key == 56) {
									_nRetryMenuIdx = (byte)((_nRetryMenuIdx + 1) % 2);
								}
							} else {
								if (key == 53) {
									if (_nRetryMenuIdx == 0) {
										// RESET
										initGame(_nGameType, false);
										initTalkValue();
									} else if (_nRetryMenuIdx == 1) {
										// CHALLENGE
										initGame(_nGameType, true);
										initTalkValue();
										// The challenge runs initGame in guide mode and shows the
										// challenge text for 15 ticks; setRandomOn here overrides
										// the setRandomOn(true) made inside initGame.
										showNotice(MLangHandler.get(187), 15);
										GlobalManager.setRandomOn(CONST.bSubqcifHandset);
									} else {
										_GM.naviBackJumpResult();
									}
									changeStep(STEP_INIT);
								} else if (key == -8) {
									_GM.naviBack();
								} else if (key == 50) {
									// Same upward wrap over three entries: from 0 it goes to (0 +
									// 2) % 3 = 2.
									_nRetryMenuIdx = (byte)((_nRetryMenuIdx + 3 - 1) % 3);
								} else if (key == 56) {
									_nRetryMenuIdx = (byte)((_nRetryMenuIdx + 1) % 3);
								}
							}
						}
						break;
					case STEP_INIT :
					default :
						break;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Key releases reach GameUI only while aiming; in every other step they return false.
	 */
	public boolean Pb2KeyReleased(int key) {
		switch (getStep()) {
		case STEP_USER_INTERFACE :
			return _cGameUI.keyReleased(key);
		default :
			break;
		}
		return false;
	}

	/**
	 * Per-tick driver. super.proc and the tick count run first, then checkStep applies any pending
	 * step, which resets the counter to 0, so step logic below always sees its new step.
	 */
	@Override
	public void proc() {
		boolean goNext = true;
		super.proc();
		increaseCounter();
		checkStep();
		if (!_bPause && !_isCheat) {
			if (getStep() == STEP_RETRY) {
				// MCanvas.tbox_ref is -10 when nothing was touched; on the retry screen a touched
				// button id becomes the cursor and is confirmed as key 53.
				if (MCanvas.tbox_ref != -10) {
					_nRetryMenuIdx = (byte)MCanvas.tbox_ref;
					keyPressed(53);
				}
			} else {
				// 画面タッチで決定キー扱い
				if (MCanvas.tbox_ref == 1) {
					// Touch box 1 is the full-screen box that drawScoreBoard and drawTalk
					// register, so tapping acts as a press and release of the select key 53.
					keyPressed(53);
					keyReleased(53);
				}
				GamePlayer player = _cPlayers[_nPlayerIndex];
				switch (getStep()) {
				case STEP_INIT : {
					// A player who has already finished skips straight to STEP_END, where the turn
					// passes on or the game ends.
					if (player.isEnd()) {
						changeStep(STEP_END);
						break;
					}
					boolean firstPlay;
					// Only the first game ever played on the app counts as a first play; the
					// stored count is raised so every later game shows the turn notice.
					if (_GM.getAppRunGameCount() < 1) {
						_GM.increaseAppRunGameCount();
						firstPlay = true;
					} else {
						firstPlay = false;
					}
					_cGameUI.init(firstPlay);
					if (_bSpareModeOn) {
						// Spare test mode reads SPARE_0, SPARE_1, ... in turn from the start
						// number; the first missing property turns the mode off and falls back to
						// the player's normal pins.
						String key = "SPARE_" + _nSpareNum++;
						String value = MC.getCanvasMidlet().getAppProperty(key);
						if (value == null) {
							_bSpareModeOn = false;
							_cGameEngine.setPinStatus(player.getBeginPinStatus());
						} else {
							_cGameEngine.setPinStatus(getPinStatus(value));
							showNotice("SPARE : " + (_nSpareNum - 1), 20);
						}
					} else {
						_cGameEngine.setPinStatus(player.getBeginPinStatus());
					}
					if (!firstPlay) {
						showTurn();
					}
					// Throw data comes from the debug AI level first, then from an AI player's own
					// level; only when neither applies does a human in guide or spare mode get a
					// guide, with the quiz taking the selected mission and training strike using
					// 5.
					if (_nPlayAsAiLev != 0) {
						_cGameUI.setAiThrowData(player, _cGameEngine.getBeginPinStatus(), _nPlayAsAiLev, _isPlayGuide);
					} else if (player.isAi()) {
						_cGameUI.setAiThrowData(player, _cGameEngine.getBeginPinStatus(), player.getAiLev(), false);
					} else if (_isPlayGuide || _bSpareModeOn) {
						player.setThrow(1);
						int gameType = _GM.getGameType();
						if (gameType == MOD_MISSION_QUIZ) {
							_cGameUI.setGuide(player, MenuSpecialGame._selMission);
						} else if (gameType == MOD_TRAINING_STRIKE) {
							_cGameUI.setGuide(player, 5);
						}
					}
					changeStep(STEP_USER_INTERFACE);
					break;
				}
				case STEP_USER_INTERFACE :
					// GameUI.proc returns false once the throw has been fully chosen.
					if (!_cGameUI.proc()) {
						int selPos = _cGameUI.getSelPos();
						int selSpn = _cGameUI.getSelSpn();
						int selPow = _cGameUI.getSelPow();
						int selDir = _cGameUI.getSelDir();
						int ballSX = _cGameUI.getBallSX(selPos);
						int ballSY = _cGameUI.getBallSY(selPos);
						int ballTX = _cGameUI.getBallTX(selPos, selDir);
						int ballTY = _cGameUI.getBallTY(selPos, selDir);
						// A human player's raw spin and power choices are scaled by the player's
						// stats; AI, debug-AI and spare-mode throws use the raw values.
						if (!_bSpareModeOn && _nPlayAsAiLev == 0 && !player.isAi()) {
							selSpn = translateSpin(_cGameUI.getSelSpn(), player);
							selPow = translatePower(_cGameUI.getSelPow(), player);
						}
						_cGameEngine.init(ballSX, ballSY, ballTX, ballTY, (byte)selPow, selSpn);
						changeStep(STEP_CALCULATE);
						if (player.isAi()) {
							_cGameUI.restoreAi();
						}
					}
					break;
				case STEP_CALCULATE :
					procGuestBall();
					if (!_cGameEngine.proc()) {
						// Spare test mode takes the training path: only the result pins are
						// stored, the frame does not advance, and the step goes straight to
						// STEP_END.
						switch (_bSpareModeOn ? MOD_TRAINING_STRIKE : _nGameType) {
						case MOD_TRAINING_STRIKE :
						case MOD_TRAINING_TOGGLE :
						case MOD_MISSION_QUIZ :
							player.setResultPinStatus(_cGameEngine.getResultPinStatus());
							if (!_bSpareModeOn) {
								player.increaseFrame();
							}
							changeStep(STEP_END);
							break;
						default :
							player.setBallStatus(_cGameEngine.getBallStatus());
							player.setFallenPinCount(_cGameEngine.getFallenPinCount());
							player.setResultPinStatus(_cGameEngine.getResultPinStatus());
							if (_nGameType == MOD_MISSION_STRIKE && !player.isStrike()) {
								// ストライク以外の投球は0本扱い
								int maxThrow = player.getFrame() == 9 ? 3 : 2;
								for (int i = 0; i < maxThrow; i++) {
									if (player.getFallenPinCount(player.getFrame(), i) != 10) {
										player.setThrow(i);
										player.setBallStatus(player.getFrame(), i, 0);
										player.setFallenPinCount(player.getFrame(), i, 0);
									}
								}
							}
							// An event type of -1 means nothing special. Types 0 to 4 each select
							// their own animation and two sound ids, and 2 to 4 add to the
							// player's strike total.
							if (player.getEventType() != -1) {
								_cDotEvent = _cResMgr._dotGameEvent;
								if (_cDotEvent != null) {
									byte eventType = (byte)player.getEventType();
									_cDotEvent.setMotion(eventType);
									switch (eventType) {
									case 0 :
										_cDotEvent.setSound(9, 11);
										break;
									case 1 :
										_cDotEvent.setSound(0, 12);
										break;
									case 2 :
										_cDotEvent.setSound(0, 13);
										break;
									case 3 :
										_cDotEvent.setSound(8, 14);
										break;
									case 4 :
										_cDotEvent.setSound(4, 15);
										break;
									default :
										break;
									}
									_cDotEvent.initFrame();
								}
								if (player.getEventType() == 2 || player.getEventType() == 3 || player.getEventType() == 4) {
									player.getPlayerData()._nLocTotalstrike++;
								}
								// With a remainder from 0 to 9, only 6 to 9 pass, so about four
								// events in ten open a talk before the result animation.
								if (GlobalManager.getRandomValueAbs() % 10 > 5) {
									int talkType;
									switch (player.getEventType()) {
									case 0 :
										talkType = TALK_TYPE_GUTTER;
										break;
									case 1 :
										talkType = TALK_TYPE_SPARE_SUCC;
										break;
									case 2 :
										talkType = TALK_TYPE_STRIKE;
										break;
									case 3 :
										talkType = TALK_TYPE_DOUBLE;
										break;
									case 4 :
										talkType = TALK_TYPE_TURKEY;
										break;
									default :
										talkType = TALK_TYPE_START;
										break;
									}
									showTalk((byte)talkType, STEP_RESULT_EVENT);
								} else {
									changeStep(STEP_RESULT_EVENT);
								}
							} else if (GlobalManager.getRandomValueAbs() % 10 > 5 && player.isSpareFail() && player.getFrame() != 9) {
								showTalk(TALK_TYPE_SPARE_FAIL, STEP_SCOREBOARD);
							} else {
								changeStep(STEP_SCOREBOARD);
							}
							if (_nGameType == MOD_MISSION_9BALL) {
								_nPlayerThrowCnt[_nPlayerIndex]++;
								// After nine throws in the 9-ball mission, the player is marked
								// finished and the remaining frames are filled with blank counts.
								if (_nPlayerThrowCnt[_nPlayerIndex] >= 9) {
									player.setEnd(true);
									player.fullBlankFallenPinCount(player.getMaxFrame(), 0);
								}
							}
							break;
						}
					}
					break;
				case STEP_RESULT_EVENT :
					// Without an event animation loaded, the step goes straight to the scoreboard.
					// Otherwise the animation runs until procFrame returns false, playing each
					// queued sound once.
					if (_cDotEvent != null) {
						if (!_cDotEvent.procFrame()) {
							changeStep(STEP_SCOREBOARD);
							break;
						}
						if (_cDotEvent.isSoundPlay()) {
							_cSoundPlayer.playSound(_cDotEvent.getSoundIndex());
							_cDotEvent.setSoundPlayFlag(false);
						}
						break;
					}
					changeStep(STEP_SCOREBOARD);
					break;
				case STEP_SCOREBOARD :
					procScoreBoard();
					break;
				case STEP_END :
					// The turn passes to the next player only in scoring modes, and only when
					// goNextThrow reports that the current player has no further ball in this
					// frame; the index wraps with % _nPlayerCount.
					if (!_bSpareModeOn && _nGameType != MOD_TRAINING_STRIKE && _nGameType != MOD_TRAINING_TOGGLE
							&& _nGameType != MOD_MISSION_QUIZ && !player.goNextThrow()) {
						_nPlayerIndex = (_nPlayerIndex + 1) % _nPlayerCount;
					}
					if (!_isPlayGuide && !isEndGame()) {
						// For quiz requirement type 3, any recorded frame whose first-throw pin
						// status differs from _GM's target pin status sends the game to the retry
						// screen instead of the next throw.
						if (_nGameType == MOD_MISSION_QUIZ && _GM.getGameSuccessRequirementType() == 3) {
							for (int i = 0; i < _cPlayers[0].getFrame(); i++) {
								if (_GM.setPinsStatus(false) != _cPlayers[0].getResultPinStatus(i, 0)) {
									changeStep(STEP_RETRY);
									goNext = false;
								}
							}
						}
						if (goNext) {
							changeStep(STEP_INIT);
						}
						break;
					}
					// The game is over: results are written for every player, then goNext decides
					// between leaving the screen and showing the retry menu. Training always goes
					// to retry, recording a pass only outside guide mode, and the quiz leaves only
					// on success.
					setGameResult();
					if (_nGameType != MOD_TRAINING_STRIKE && _nGameType != MOD_TRAINING_TOGGLE) {
						if (_nGameType == MOD_MISSION_QUIZ) {
							if (_isPlayGuide) {
								goNext = false;
							} else {
								goNext = _GM.isGameSuccess((byte)0);
							}
						}
					} else if (!_isPlayGuide) {
						_trainingPass = _GM.isGameSuccess((byte)0);
						goNext = false;
					} else {
						goNext = false;
					}
					if (goNext) {
						// A network game waits in STEP_WAIT_END until every player has finished,
						// instead of navigating away.
						if (_isNetwork) {
							changeStep(STEP_WAIT_END);
							break;
						}
						if (_nGameType == MOD_TOURNAMENT) {
							// A tournament win navigates back to the bracket, while a loss jumps
							// to the result screen.
							if (_GM.isGameSuccess((byte)0)) {
								_GM.naviBack();
								break;
							}
							_GM.naviBackJumpResult();
							break;
						}
						_GM.naviBack();
						break;
					}
					changeStep(STEP_RETRY);
					break;
				case STEP_WAIT_END :
					// Once every player has finished, the step moves to STEP_WAIT_RESULT and the
					// results are written again with the final scores.
					if (isEndGame()) {
						changeStep(STEP_WAIT_RESULT);
						setGameResult();
					}
					break;
				default :
					break;
				}
				if (_isNotice) {
					procNotice();
				}
			}
		} else if (MCanvas.tbox_ref != -10) {
			// While paused, a touched button id becomes the pause menu cursor and is confirmed as
			// key 53.
			_nPauseMenuIdx = (byte)MCanvas.tbox_ref;
			keyPressed(53);
		}
	}

	/**
	 * Draws the bottom bar at the bottom-right corner and the soft-key images at both ends, each
	 * centred vertically in a bar of CONST.MENU_BOTTOMBAR_HEIGHT.
	 */
	public void downButton() {
		_cDrawer.drawImage(_cResMgr._imgBottomBar, _cDrawer.getCanvasW(), _cDrawer.getCanvasH(), 40);

		if (MC.leftImage != null) {
			_cDrawer.drawImage(MC.leftImage,
					0,
					_cDrawer.getCanvasH() - (CONST.MENU_BOTTOMBAR_HEIGHT >> 1) - (MC.leftImage.getHeight() >> 1),
					20);
		}

		if (MC.rightImage != null) {
			_cDrawer.drawImage(MC.rightImage,
					_cDrawer.getCanvasW(),
					_cDrawer.getCanvasH() - (CONST.MENU_BOTTOMBAR_HEIGHT >> 1) - (MC.rightImage.getHeight() >> 1),
					24);
		}
	}

	@Override
	public void draw() {

		// Nothing is drawn once the player has chosen to quit mid-game.
		if (GlobalManager._bExitWhilePlaying) {
			return;
		}
		Drawer d = _cDrawer;
		d.setClip(0, 0, d.getCanvasW(), d.getCanvasH());
		if (_isCheat) {
			drawCheat();
		} else if (_bPause) {
			drawPause();
		} else {
			switch (getStep()) {
			case STEP_SHOW_TALK :
				drawTalk();
				// In network games a talk ends by itself after 50 ticks.
				checkTime(50, _nTalkNexStep);
				break;
			case STEP_INIT :
				_cGameUI.drawBg();
				if (_nGameType != MOD_QUICK) {
					if (_cGameUI.bStepPosition && !_cGameUI.bPostionMoved) {
						drawPlayerFace(_cPlayers[_nPlayerIndex]);
					}
				}
				break;
			case STEP_USER_INTERFACE :
				// During an AI turn the aiming screen is not redrawn; only the face overlay can
				// appear.
				if (!_cPlayers[_nPlayerIndex].isAi()) {
					_cGameUI.drawBg();
					drawGuestBall();
					drawThrowLight();
					drawPinLeftLight();
					drawPinLeft();
					_cGameUI.draw();
				}
				if (_nGameType != MOD_QUICK) {
					if (_cGameUI.bStepPosition && !_cGameUI.bPostionMoved) {
						drawPlayerFace(_cPlayers[_nPlayerIndex]);
					}
				}
				break;
			case STEP_CALCULATE :
				_cGameEngine.drawBg();
				// Lane lights and the pin indicators are hidden while the engine is in its step 3.
				if (_cGameEngine.getStep() != 3) {
					drawGuestBall();
					drawThrowLight();
					drawPinLeftLight();
					drawPinLeft();
				}
				if (!_cPlayers[_nPlayerIndex].isAi()) {
					// A human player's chosen direction stays visible only while the engine is in
					// its first step.
					if (_cGameEngine.getStep() == 0) {
						_cGameUI.drawSelDirection();
					}
				}
				_cGameEngine.draw();
				break;
			case STEP_RESULT_EVENT :
				_cGameEngine.drawBgPinAction();
				doneDrawBg();
				if (_cDotEvent != null) {
					_cDotEvent.drawAnimation(_cDrawer, 2, 1);
				}
				break;
			// The board drops from y = -100 with a speed of 20 that falls by 2 each frame (never
			// below 1). Its y runs -100, -80, -62, -46, -32, -20, -10, -2, then overshoots to 4
			// and is clamped to 0, where it stays.
			case STEP_SCOREBOARD :
				// スコアボードを上から降ろす
				if (_boardYAdd == 0) {
					_boardY = -100;
					_boardYAdd = 20;
				} else if (_boardYAdd > 0) {
					_boardY += _boardYAdd;
					_boardYAdd -= 2;
					if (_boardYAdd <= 0) {
						_boardYAdd = 1;
					}
					if (_boardY > 0) {
						_boardY = 0;
					}
				}

				_cGameEngine.drawBgThrow();
				drawScoreBoard(_cDrawer.getCanvasHW(), _boardY);
				// In network games the scoreboard ends by itself after 120 ticks.
				checkTime(120, STEP_END);
				break;
			case STEP_RETRY :
				drawRetry();
				break;
			}
			if (_isNotice) {
				drawNotice();
			}
			if (getStep() != STEP_RETRY) {
				d.setClip(0, 0, d.getCanvasW(), d.getCanvasH());
				// Outside the retry screen, the pause icon is registered as touch box -2 and the
				// right soft-key image is drawn.
				d.TBox_RegisterIcon(-2, _cResMgr._imgIconPause, false);
				d.drawImage(MC.rightImage,
						d.getCanvasW(),
						d.getCanvasH() - (CONST.MENU_BOTTOMBAR_HEIGHT >> 1) - (MC.rightImage.getHeight() >> 1),
						24);
			}

		}
	}

	/**
	 * True while the background still needs its full redraw, that is, since the last redrawAll.
	 */
	private boolean isDrawBg() {
		return (!_bDrawBg);
	}

	private void doneDrawBg() {
		_bDrawBg = true;
	}

	/**
	 * True only when every active player has finished; with a player count of 0 it returns true.
	 */
	private boolean isEndGame() {
		boolean end = true;
		for (int i = 0; i < _nPlayerCount; i++) {
			end &= _cPlayers[i].isEnd();
		}
		return end;
	}

	// "0,3,5" 形式のピン番号一覧をビットに変換
	private short getPinStatus(String str) {
		// Turns a comma list of pin numbers into a bitmask, so "0,3,5" gives 1 + 8 + 32 = 41. A
		// null string gives 0, and every element must be a decimal integer, since Integer.parseInt
		// throws otherwise.
		short pin = 0;
		if (str != null) {
			while (true) {
				int idx = str.indexOf(',');
				if (idx == -1) {
					return (short)(pin | 1 << Integer.parseInt(str));
				}
				String num = str.substring(0, idx);
				str = str.substring(idx + 1);
				pin |= 1 << Integer.parseInt(num);
			}
		}
		return pin;
	}

	/**
	 * The panel height is one title line plus one or two button rows plus a bottom margin of one
	 * button height. The menu is centred vertically, since the subtraction binds before the >> 1.
	 */
	public void drawRetry() {
		int w = _cDrawer.getCanvasW();

		MCanvas.TBox_InitAll();

		int strBuyHeight = _cDrawer.fontHeight((byte)0);
		int btnH = CONST.MENU_ITEM_HEIGHT;

		// The quiz has two buttons, which fit in one row; other modes have three and need two
		// rows.
		int numMI = _nGameType == MOD_MISSION_QUIZ ? 1 : 2;

		int strY = strBuyHeight + (btnH * numMI) + btnH;
		int menuY = _cDrawer.getCanvasH() - strY >> 1;

		_cDrawer.setClip(0, menuY, _cDrawer.getCanvasW(), strY);
		if (_cResMgr._menuBack != null) {
			_cDrawer.drawImage(_cResMgr._menuBack, 0, 0, 20);
		}
		_cDrawer.fillRect(0, menuY, _cDrawer.getCanvasW(), 2, 0xe9025e);
		_cDrawer.fillRect(0, menuY + strY - 2, _cDrawer.getCanvasW(), 2, 0xe9025e);
		_cDrawer.setClip(0, 0, _cDrawer.getCanvasW(), _cDrawer.getCanvasH());

		String str = "";
		// The pass message appears only after a passed training; every other case shows the
		// failure message.
		if (_trainingPass && (_nGameType == MOD_TRAINING_STRIKE || _nGameType == MOD_TRAINING_TOGGLE)) {
			str = MLangHandler.get(184);
		} else {
			str = MLangHandler.get(185);
		}

		_cDrawer.drawString(str, 5, menuY + (strBuyHeight >> 1), (byte)0, 6);
		_cDrawer.fillRect(0, menuY + strBuyHeight, _cDrawer.getCanvasW(), 2, 0xe9025e);

		int btnY = menuY + (strBuyHeight + btnH);
		int btnSubX = w >> 2;
		// Buttons sit in two columns, at a quarter of the width and at a quarter plus half the
		// width; their ids 0 to 2 match the _nRetryMenuIdx values that Pb2KeyPressed handles.
		int btnSubY = btnSubX + _cDrawer.getCanvasHW();

		if (_nGameType == MOD_MISSION_QUIZ) {
			drawMenuButton(MLangHandler.get(186), btnSubX, btnY, (byte)0, false, 0);
			drawMenuButton(MLangHandler.get(188), btnSubY, btnY, (byte)0, false, 1);
		} else {
			drawMenuButton(MLangHandler.get(186), btnSubX, btnY, (byte)0, false, 0);
			drawMenuButton(MLangHandler.get(187), btnSubY, btnY, (byte)0, false, 1);
			drawMenuButton(MLangHandler.get(188), btnSubX, btnY + btnH, (byte)0, false, 2);
		}
		downButton();
	}

	/**
	 * Draws the scoreboard frame centred on x: hanging stick, header, repeated middle tiles and
	 * footer, then each player's two rows of frames. Registers the whole screen as touch box 1 so
	 * that a tap advances.
	 */
	public void drawScoreBoard(int x, int y) {
		int index = 0;

		_cDrawer.TBox_RegisterFullScreen(1);

		{
			int vy = 0;
			if (_nPlayerCount > 1) {
				vy = -15;
			}
			// The top is clamped to 0 for one player and to -15 for two, so the slide-in stops
			// higher when the board is taller.
			if (y > vy) {
				y = vy;
			}
		}

		// Width of one row of five cells, four standard boxes plus the wide fifth one; used to
		// centre the rows inside the header width.
		int drawSizeX = (_cResMgr._infoGameScoreBox[0]._w << 2) + _cResMgr._infoGameScoreBox[1]._w;
		int posX = x - (_cResMgr._imgGameScoreStick.getWidth() >> 1);
		_cDrawer.drawImage(_cResMgr._imgGameScoreStick, posX, y, 20);

		posX = x - (_cResMgr._infoGameScoreLayout[index]._w >> 1);
		int posY = y + _cResMgr._imgGameScoreStick.getHeight();
		int srX = _cResMgr._infoGameScoreLayout[index]._x;
		int srY = _cResMgr._infoGameScoreLayout[index]._y;
		int srW = _cResMgr._infoGameScoreLayout[index]._w;
		int srH = _cResMgr._infoGameScoreLayout[index]._h;
		_cDrawer.drawImagePart(_cResMgr._imgGameScoreLayout, posX, posY, 20, srX, srY, srW, srH);
		posY += srH;

		index++;
		srX = _cResMgr._infoGameScoreLayout[index]._x;
		srY = _cResMgr._infoGameScoreLayout[index]._y;
		srW = _cResMgr._infoGameScoreLayout[index]._w;
		srH = _cResMgr._infoGameScoreLayout[index]._h;
		int preh = _cDrawer.fontHeight((byte)2);
		_lenScoreBoard = _cResMgr._imgGameScoreBox.getHeight() << 1;
		// The middle section is two box heights tall for one player; for two players it doubles
		// and gains one name line of font height.
		_lenScoreBoard = _nPlayerCount == 2 ? (_lenScoreBoard << 1) + preh : _lenScoreBoard;
		// Whole tiles only: integer division drops any remainder of the section height.
		int lenFill = _lenScoreBoard / srH, fillStep = 0;
		for (int i = 0; i < lenFill; i++) {
			_cDrawer.drawImagePart(_cResMgr._imgGameScoreLayout, posX, posY + fillStep, 20, srX, srY, srW, srH);
			fillStep += srH;
		}
		// The footer is pulled up by 8 pixels so it overlaps the last middle tile.
		posY = posY + _lenScoreBoard - 8 /* margin */;

		index++;
		srX = _cResMgr._infoGameScoreLayout[index]._x;
		srY = _cResMgr._infoGameScoreLayout[index]._y;
		srW = _cResMgr._infoGameScoreLayout[index]._w;
		srH = _cResMgr._infoGameScoreLayout[index]._h;

		_cDrawer.drawImagePart(_cResMgr._imgGameScoreLayout, posX, posY, 20, srX, srY, srW, srH);

		// プレイヤーナンバを追加
		int preX = x - (_cResMgr._infoGameScoreLayout[0]._w >> 1);
		// The rows start where a five-cell row is centred inside the header width.
		preX += (_cResMgr._infoGameScoreLayout[0]._w - drawSizeX) >> 1;
		int preY = _cResMgr._imgGameScoreStick.getHeight() + y + _cResMgr._infoGameScoreLayout[0]._h;
		for (index = 0; index < _nPlayerCount; index++) {
			if (_nGameType != MOD_QUICK) {
				String str = CONST.resetString(_cDrawer, (byte)2, _cPlayers[index].getPlayerData()._name, _cResMgr._imgGameScoreLayout.getWidth() - 70);
				str = (index + 1) + " " + MLangHandler.get(349) + " : " + str;
				_cDrawer.drawString(str, preX + 2, preY - preh, (byte)2, 20);
			}
			drawScoreBoard(_cPlayers[index], preX, preY);
			// Each player's block is two box heights plus the height of its name line.
			preY += (_cResMgr._infoGameScoreBox[0]._h << 1) + preh;
		}

	}

	/**
	 * Draws the ten cells as two rows of five stacked boxes, each cell drawn one pixel left of and
	 * one pixel below its neighbour so borders overlap. Then, for each frame up to the current
	 * one, it draws ball marks near the top of the cell and the running score below them.
	 */
	public void drawScoreBoard(GamePlayer player, int x, int y) {
		// スコアボード描写
		// 大本のレイアウトは描写済み

		int i;
		int srX, srY, srW, srH;

		for (i = 0; i < 4; i++) {
			srX = _cResMgr._infoGameScoreBox[0]._x;
			srY = _cResMgr._infoGameScoreBox[0]._y;
			srW = _cResMgr._infoGameScoreBox[0]._w;
			srH = _cResMgr._infoGameScoreBox[0]._h;
			_cDrawer.drawImagePart(_cResMgr._imgGameScoreBox, x, y, 20, srX, srY, srW, srH);
			srX = _cResMgr._infoGameScoreBox[0]._x;
			srY = _cResMgr._infoGameScoreBox[0]._y;
			srW = _cResMgr._infoGameScoreBox[0]._w;
			srH = _cResMgr._infoGameScoreBox[0]._h;
			_cDrawer.drawImagePart(_cResMgr._imgGameScoreBox, x, y + srH - 1, 20, srX, srY, srW, srH);

			// Cells store their right edge, and all marks are placed by offsets back from that
			// edge.
			_scoreX[i] = x + _cResMgr._infoGameScoreBox[0]._w;
			_scoreY[i] = y;
			_scoreX[i + 5] = x + _cResMgr._infoGameScoreBox[0]._w;
			_scoreY[i + 5] = y + _cResMgr._infoGameScoreBox[0]._h - 1;
			x += _cResMgr._infoGameScoreBox[0]._w - 1;
		}
		srX = _cResMgr._infoGameScoreBox[1]._x;
		srY = _cResMgr._infoGameScoreBox[1]._y;
		srW = _cResMgr._infoGameScoreBox[1]._w;
		srH = _cResMgr._infoGameScoreBox[1]._h;
		_cDrawer.drawImagePart(_cResMgr._imgGameScoreBox, x, y, 20, srX, srY, srW, srH);
		srX = _cResMgr._infoGameScoreBox[2]._x;
		srY = _cResMgr._infoGameScoreBox[2]._y;
		srW = _cResMgr._infoGameScoreBox[2]._w;
		srH = _cResMgr._infoGameScoreBox[2]._h;
		_cDrawer.drawImagePart(_cResMgr._imgGameScoreBox, x, y + _cResMgr._infoGameScoreBox[1]._h - 1, 20, srX, srY, srW, srH);
		// The fifth column uses the wider box kinds 1 and 2, so frame 5 (index 4) and frame 10
		// (index 9) have their own anchors.
		_scoreX[4] = x + _cResMgr._infoGameScoreBox[1]._w;
		_scoreY[4] = y;
		_scoreX[9] = x + _cResMgr._infoGameScoreBox[2]._w;
		_scoreY[9] = y + _cResMgr._infoGameScoreBox[1]._h - 1;

		for (i = 0; i <= player.getFrame(); i++) {
			// Moves the anchor one pixel left and down inside the border; the arrays are rebuilt
			// on every call, so this shift does not add up across frames.
			_scoreX[i]--;
			_scoreY[i]++;
			int tmpOffX = _cResMgr._infoGameScoreBox[0]._w >> 2;
			int tmpOffY = tmpOffX;
			if (i == 9) {
				// The tenth frame's three ball slots sit at 5/6, 3/6 and 1/6 of the box width back
				// from the right edge: a 60-pixel box gives offsets 50, 30 and 10.
				int xOff = _cResMgr._infoGameScoreBox[2]._w / 6;
				// 10フレーム
				if (player.isGutter(i, 0)) {
					drawScoreMark(_scoreX[i] - (xOff * 5), _scoreY[i] + tmpOffY, SCORE_MARK_GUTTER_10);
				} else {
					// A fallen count of -1 marks a ball not yet thrown, which leaves its slot
					// empty.
					if (player.getFallenPinCount(i, 0) == 10) {
						drawScoreMark(_scoreX[i] - (xOff * 5), _scoreY[i] + tmpOffY - 1, SCORE_MARK_STRIKE_10);
					} else if (player.getFallenPinCount(i, 0) != -1) {
						drawScoreDigit(_scoreX[i] - (xOff * 5), _scoreY[i] + tmpOffY, player.getFallenPinCount(i, 0));
					}
				}
				if (player.isGutter(i, 1)) {
					drawScoreMark(_scoreX[i] - (xOff * 3), _scoreY[i] + tmpOffY, SCORE_MARK_GUTTER_10);
				} else {
					if (player.getFallenPinCount(i, 1) == 10) {
						// A 10 on the second ball shows as a spare after a first ball of 0, and
						// otherwise as a strike, because the rack was reset after a first-ball
						// strike.
						if (player.getFallenPinCount(i, 0) == 0) {
							drawScoreMark(_scoreX[i] - (xOff * 3), _scoreY[i] + tmpOffY, SCORE_MARK_SPARE_10);
						} else {
							drawScoreMark(_scoreX[i] - (xOff * 3), _scoreY[i] + tmpOffY, SCORE_MARK_STRIKE_10);
						}
					} else if (player.getFallenPinCount(i, 1) != -1) {
						// After a non-strike first ball the second is a spare when the two add to
						// 10, a miss mark when it is 0, and otherwise a digit. After a first-ball
						// strike the second is always shown as a digit.
						if (player.getFallenPinCount(i, 0) != 10) {
							if (player.getFallenPinCount(i, 0) + player.getFallenPinCount(i, 1) == 10) {
								drawScoreMark(_scoreX[i] - (xOff * 3), _scoreY[i] + tmpOffY, SCORE_MARK_SPARE_10);
							} else if (player.getFallenPinCount(i, 1) == 0) {
								drawScoreMark(_scoreX[i] - (xOff * 3), _scoreY[i] + tmpOffY, SCORE_MARK_MISS_10);
							} else {
								drawScoreDigit(_scoreX[i] - (xOff * 3), _scoreY[i] + tmpOffY, player.getFallenPinCount(i, 1));
							}
						} else {
							drawScoreDigit(_scoreX[i] - (xOff * 3), _scoreY[i] + tmpOffY, player.getFallenPinCount(i, 1));
						}
					}
				}
				if (player.isGutter(i, 2)) {
					drawScoreMark(_scoreX[i] - xOff, _scoreY[i] + tmpOffY, SCORE_MARK_GUTTER_10);
				} else {
					if (player.getFallenPinCount(i, 2) != -1) {
						// A 10 on the third ball shows as a spare when the second ball felled
						// none, and otherwise as a strike.
						if (player.getFallenPinCount(i, 2) == 10) {
							if (player.getFallenPinCount(i, 1) == 0) {
								drawScoreMark(_scoreX[i] - xOff, _scoreY[i] + tmpOffY, SCORE_MARK_SPARE_10);

							} else {
								drawScoreMark(_scoreX[i] - xOff, _scoreY[i] + tmpOffY, SCORE_MARK_STRIKE_10);
							}
						} else if (player.getFallenPinCount(i, 0) != 10 && player.getFallenPinCount(i, 0) + player.getFallenPinCount(i, 1) == 10) {
							drawScoreDigit(_scoreX[i] - xOff, _scoreY[i] + tmpOffY, player.getFallenPinCount(i, 2));
						} else if (player.getFallenPinCount(i, 1) != 10 && player.getFallenPinCount(i, 1) + player.getFallenPinCount(i, 2) == 10) {
							drawScoreMark(_scoreX[i] - xOff, _scoreY[i] + tmpOffY, SCORE_MARK_SPARE_10);
						} else if (player.getFallenPinCount(i, 2) == 0) {
							drawScoreMark(_scoreX[i] - xOff, _scoreY[i] + tmpOffY, SCORE_MARK_MISS_10);
						} else {
							drawScoreDigit(_scoreX[i] - xOff, _scoreY[i] + tmpOffY, player.getFallenPinCount(i, 2));
						}
					}
				}
			} else {
				// 1～9フレーム
				_GM.getGameType();
				// In frames 1 to 9, marks sit at 3/4 and 1/4 of the box width back from the right
				// edge. A strike in frame 5 uses the separate _imgGameScoreMark2 image placed
				// against the wide box's left side.
				if (player.getFallenPinCount(i, 0) == 10) {
					if (i == 4) {
						_cDrawer.drawImage(_cResMgr._imgGameScoreMark2, _scoreX[i] - _cResMgr._infoGameScoreBox[1]._w + 3, _scoreY[i], 20);
					} else {
						drawScoreMark(_scoreX[i] - (tmpOffX * 3), _scoreY[i] + tmpOffY, SCORE_MARK_STRIKE);
					}
				} else if (player.getFallenPinCount(i, 0) != -1) {
					if (player.isGutter(i, 0)) {
						drawScoreMark(_scoreX[i] - (tmpOffX * 3), _scoreY[i] + tmpOffY, SCORE_MARK_GUTTER);
					} else {
						drawScoreDigit(_scoreX[i] - (tmpOffX * 3), _scoreY[i] + tmpOffY, player.getFallenPinCount(i, 0));
					}
					// The second-ball slot stays empty while this is the current frame and its
					// second ball has not been thrown.
					if (!(i == player.getFrame() && player.getThrow() == 0)) {
						if (player.getFallenPinCount(i, 0) + player.getFallenPinCount(i, 1) == 10) {
							drawScoreMark(_scoreX[i] - tmpOffX, _scoreY[i] + tmpOffY, SCORE_MARK_SPARE);
						} else {
							if (player.getFallenPinCount(i, 1) != -1) {
								if (player.isGutter(i, 1)) {
									drawScoreMark(_scoreX[i] - tmpOffX, _scoreY[i] + tmpOffY, SCORE_MARK_GUTTER);
								} else {
									if (player.getFallenPinCount(i, 1) == 0) {
										drawScoreMark(_scoreX[i] - tmpOffX, _scoreY[i] + tmpOffY, SCORE_MARK_MISS);
									} else {
										drawScoreDigit(_scoreX[i] - tmpOffX, _scoreY[i] + tmpOffY, player.getFallenPinCount(i, 1));
									}
								}
							}
						}
					}
				}
			}
			// スコアを描写
			if (player.getScore(i) != -1) {
				// A score of -1 means the frame's total cannot be shown yet. A shown score is
				// centred half a box width back from the right edge and three quarters of a box
				// width down.
				drawScoreDigit(_scoreX[i] - (tmpOffX << 1), (tmpOffY * 3) + _scoreY[i], player.getScore(i));
			}
		}
	}

	/**
	 * Draws a band across the middle of the screen listing the fixed options and then one line per
	 * CHEAT_SCORE_n, numbered from 3. CHEAT_SCORE_CNT must be present and numeric, since
	 * Integer.parseInt throws otherwise.
	 */
	private void drawCheat() {
		int cw = _cDrawer.getCanvasW();
		int ch = _cDrawer.getCanvasH();

		int extX = cw - 118;
		int extY = 110;
		int x = extX >> 1;
		int y = ch - extY >> 1;

		_cDrawer.fillRect(0, y - 2, cw, 1, 0x000000);
		_cDrawer.fillRect(0, y - 1, cw, 1, 0xffffff);
		_cDrawer.fillRect(0, y + extY, cw, 1, 0xffffff);
		_cDrawer.fillRect(0, y + extY + 1, cw, 1, 0x000000);
		_cDrawer.fillRect(0, y, cw, extY, 0x2d6596);

		String key, value;
		y += 6;
		_cDrawer.drawString("1. ALL PINS DIE.", x, y, (byte)1, 20);
		y += 13;
		_cDrawer.drawString("2. ALL PINS ALIVE.", x, y, (byte)1, 20);
		y += 13;
		int cnt = Integer.parseInt(MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_CNT"));
		for (int i = 0; i < cnt; i++) {
			key = "CHEAT_SCORE_" + i;
			value = MC.getCanvasMidlet().getAppProperty(key);
			_cDrawer.drawString((i + 3) + ". SET SCORE TO : [ " + value + " ]", x, y, (byte)1, 20);
			y += 13;
		}
	}

	/**
	 * Draws the player's face at the bottom-left with the name beneath it and a speech bubble
	 * above, plus a tail mark under the face's centre. For non-start talks it keeps stepping the
	 * engine from inside draw so the pins go on moving behind the bubble.
	 */
	public void drawTalk() {
		_cDrawer.TBox_RegisterFullScreen(1);
		if (_nTalkType == TALK_TYPE_START) {
			_cGameEngine.drawBgThrow();
		} else {
			if (!_cGameEngine.proc()) {
				_cGameEngine.drawBgPinAction();
			}
			_cGameEngine.draw();
		}
		Image img = _cResMgr._imgFace[_cPlayers[_nPlayerIndex].getPlayerData()._idxFace];
		int x = 10;
		int y = _cDrawer.getCanvasH() - _cDrawer.fontHeight((byte)1) - img.getHeight() - 2;
		_cDrawer.drawFillRoundRect(x - 2, y - 2, img.getWidth() + 3, img.getHeight() + 3, 0xffffff, 0x000000);
		_cDrawer.drawFillRoundRect(x - 1, y - 1, img.getWidth() + 1, img.getHeight() + 1, 0xffffff, 0xffffff);
		_cDrawer.drawImage(img, x, y, 20);
		y += img.getHeight() + 3;
		// PLAYER名表示
		String str = _cPlayers[_nPlayerIndex].getPlayerData()._name;
		_cDrawer.drawString(str, x, y, (byte)1, 20);

		int preh = _cDrawer.fontHeight((byte)1);
		int leading = _cDrawer.getLeading((byte)1);
		int beForLeading = _cDrawer.getLeading((byte)1);
		// Line spacing is set to 3 only while the bubble text is measured and drawn, then restored
		// to the value read beforehand.
		_cDrawer.setLeading((byte)1, 3);
		int h = 0;
		int w = _cDrawer.getCanvasW() - (10 << 1);
		h = _cDrawer.getStringHeight(MLangHandler.get(_nTalkIndex), x + 8, y + 5, w - 16, _cDrawer.getCanvasH(), (byte)1,
				20);
		// When the text fits in one line, the bubble shrinks to that line's width plus 24 pixels
		// of padding.
		if (h <= preh + leading) w = _cDrawer.strWidth((byte)1, MLangHandler.get(_nTalkIndex)) + 8 + 16;
		h += 10;
		// Moves y up from the name line, past the face, a 3-pixel gap, a 9-pixel margin and the
		// bubble height, so the bubble's bottom edge sits just above the face.
		y -= img.getHeight() + 3 /* FACE_MARGIN_FONT */+ 9 /* BLANK_MARGIN */+ h;
		_cDrawer.drawFillRoundRect(x, y, w, h, 0xffffff, 0x000000);
		_cDrawer.drawImage(_cResMgr._imgGameTalkMark, x + (img.getWidth() >> 1), y + h, 20);

		_cDrawer.drawString(MLangHandler.get(_nTalkIndex), x + 8, y + 5, w - 16, h, (byte)1, 20);
		_cDrawer.setLeading((byte)1, beForLeading);
		doneDrawBg();
	}

	/**
	 * Draws the face in a rounded frame at the top-right, 5 pixels lower in network games, and
	 * right-aligns the current player's name 10 pixels from the right edge beneath it.
	 */
	public void drawPlayerFace(GamePlayer player) {
		Image img = _cResMgr._imgFace[player.getPlayerData()._idxFace];
		int x = _cDrawer.getCanvasW() - img.getWidth() - 10;
		int y = _isNetwork ? 15 : 10;
		_cDrawer.drawFillRoundRect(x - 2, y - 2, img.getWidth() + 3, img.getHeight() + 3, 0xffffff, 0x000000);
		_cDrawer.drawFillRoundRect(x - 1, y - 1, img.getWidth() + 1, img.getHeight() + 1, 0xffffff, 0xffffff);
		_cDrawer.drawImage(img, x, y, 20);
		y += img.getHeight() + 3;
		// PLAYER名表示
		x = _cDrawer.getCanvasW() - 10;
		String str = _cPlayers[_nPlayerIndex].getPlayerData()._name;
		_cDrawer.drawString(str, x, y, (byte)1, 24);
	}

	/**
	 * Used only in network games. With no ball in flight it clears the small guest area and shows
	 * the guest's standing pins. With a ball in flight it shows a full rack and the ball, until
	 * the ball has passed its target on both axes, which ends the flight.
	 */
	private void drawGuestBall() {
		if (_isNetwork) {
			if (!_bGuestBall) {
				_cGameEngine.eraseBgThrow(_cDrawer.getCanvasHW() + 25, _bGuestBallDesY - 15, 73, 20);
				drawGuestPinLeft(_bGuestPinStatus);
			} else {
				int srX = _cResMgr._infoGameBalls[0]._x;
				int srY = _cResMgr._infoGameBalls[0]._y;
				int srW = _cResMgr._infoGameBalls[0]._w;
				int srH = _cResMgr._infoGameBalls[0]._h;
				int sX = _bGuestBallCurX - (srW >> 1);
				int sY = _bGuestBallCurY - (srH >> 1);

				_cGameEngine.eraseBgThrow(_cDrawer.getCanvasHW() + 25, _bGuestBallDesY - 15, 73, 80);
				if (_bGuestBallCurX < _bGuestBallDesX && _bGuestBallCurY < _bGuestBallDesY) {
					_bGuestBall = false;
				} else {
					// The value 1023 sets bits 0 to 9, so all ten guest pins stand.
					drawGuestPinLeft((short)1023);
					_cDrawer.drawImagePart(_cResMgr._imgGameBalls, sX, sY, 20, srX, srY, srW, srH);
				}
			}
		}
	}

	private void setGuestBall(boolean set) {
		setGuestBall(set, (short)1023);
	}

	/**
	 * Starts the guest ball at a fixed point near the bottom-right and picks one of three targets;
	 * the % 2 of a signed random value can be -1, 0 or 1. DX is scaled from DY so the ball heads
	 * for the target: with x offsets 95 and 50, a y gap of 32 and DY = -3, DX = 45 * -3 / 32 = -4
	 * after truncation.
	 */
	private void setGuestBall(boolean set, short pin) {
		_bGuestBall = set;
		_bGuestPinStatus = pin;
		if (set) {
			int iccw, icch;

			iccw = 3;
			icch = 2;

			_bGuestBallCurX = _cDrawer.getCanvasHW() + 95;
			_bGuestBallCurY = _cDrawer.getCanvasH() - 93;
			switch (GlobalManager.getRandomValue() % 2) {
			case 0 :
				_bGuestBallDesX = _cDrawer.getCanvasHW() + 50;
				_bGuestBallDesY = _cDrawer.getCanvasH() - 125;
				break;
			case -1 :
				_bGuestBallDesX = _cDrawer.getCanvasHW() + 42;
				_bGuestBallDesY = _cDrawer.getCanvasH() - 125;
				break;
			case 1 :
				_bGuestBallDesX = _cDrawer.getCanvasHW() + 60;
				_bGuestBallDesY = _cDrawer.getCanvasH() - 125;
				break;
			}
			_bGuestBallDY = -((GlobalManager.getRandomValueAbs() % icch) + iccw);
			_bGuestBallDX = (_bGuestBallCurX - _bGuestBallDesX) * _bGuestBallDY / (_bGuestBallCurY - _bGuestBallDesY);
		}
	}

	/**
	 * Moves the guest ball one step; called once per tick only during STEP_CALCULATE.
	 */
	public void procGuestBall() {
		if (_bGuestBall) {
			_bGuestBallCurX += _bGuestBallDX;
			_bGuestBallCurY += _bGuestBallDY;
		}
	}

	/**
	 * Bit n of the starting mask is pin n. Counting down from 9 gives rows of four (9 to 6), three
	 * (5 to 3), two (2 and 1) and one (0), each row shifted half a spacing left and one row lower,
	 * so pin 0 forms the bottom point of the triangle.
	 */
	private final void drawPinLeft() {
		int srX = _cResMgr._infoGameLaneMark[0]._x;
		int srY = _cResMgr._infoGameLaneMark[0]._y;
		int SrcW = _cResMgr._infoGameLaneMark[0]._w;
		int SrcH = _cResMgr._infoGameLaneMark[0]._h;

		int minlx = _cDrawer.getCanvasHW() + CONST.GAME_THROW_TOPRIGHTPIN_DX;
		int miny = CONST.GAME_THROW_START_Y - CONST.GAME_THROW_TOPRIGHTPIN_DY;
		int line = CONST.GAME_THROW_PINSPACE_X;
		int ypadd = CONST.GAME_THROW_PINSPACE_Y;
		int sx = minlx;
		short pin = _cGameEngine.getBeginPinStatus();
		for (int i = 9; i >= 0; i--) {
			if (((pin >> i) & 1) == 1) {
				_cDrawer.drawImagePart(_cResMgr._imgGameLaneMark, sx, miny, 20, srX, srY, SrcW, SrcH);
			}
			sx -= line;

			if (i == 6) {
				sx = minlx - (line >> 1);
				miny += ypadd;
			} else if (i == 3) {
				sx = minlx - line;
				miny += ypadd;
			} else if (i == 1) {
				sx = minlx - line - (line >> 1);
				miny += ypadd;
			}
		}
	}

	/**
	 * Uses the same bit meaning but walks from pin 0 upward: rows of one, two, three and four,
	 * each moving half a spacing left and one row higher, so the lights form the same triangle
	 * with pin 0 at the bottom.
	 */
	private void drawPinLeftLight() {
		int srX = _cResMgr._infoGameLaneMark[1]._x;
		int srY = _cResMgr._infoGameLaneMark[1]._y;
		int SrcW = _cResMgr._infoGameLaneMark[1]._w;
		int SrcH = _cResMgr._infoGameLaneMark[1]._h;

		int maxlx = _cDrawer.getCanvasHW() - CONST.GAME_THROW_PINLIGHT_DX;
		int miny = CONST.GAME_THROW_START_Y - CONST.GAME_THROW_PINLIGHT_DY;
		int line = CONST.GAME_THROW_PINLIGHT_SPACE;
		int ypadd = CONST.GAME_THROW_PINLIGHT_SPACE;
		int sx = maxlx;
		short pin = _cGameEngine.getBeginPinStatus();

		for (int i = 0; i < 10; i++) {
			if (((pin >> i) & 1) == 1) {
				_cDrawer.drawImagePart(_cResMgr._imgGameLaneMark, sx, miny, 20, srX, srY, SrcW, SrcH);
			}
			sx += line;
			if (i == 0) {
				sx = maxlx - (line >> 1);
				miny -= ypadd;
			} else if (i == 2) {
				sx = maxlx - line;
				miny -= ypadd;
			} else if (i == 5) {
				sx = maxlx - line - (line >> 1);
				miny -= ypadd;
			}
		}
	}

	/**
	 * Miniature rack for the guest, with a fixed 3 by 15 source region, 7-pixel spacing and
	 * one-pixel row steps, in the same pin order as drawPinLeft.
	 */
	private final void drawGuestPinLeft(short pin) {
		int maxlx = _cDrawer.getCanvasHW() + 57;
		int miny = CONST.GAME_THROW_START_Y - 137;
		int sx = maxlx;

		for (int i = 9; i >= 0; i--) {
			if (((pin >> i) & 1) == 1) {
				_cDrawer.drawImagePart(_cResMgr._imgGameLaneMark, sx, miny, 20, 0, 0, 3, 15);
			}
			sx -= 7;
			if (i == 6) {
				sx = maxlx - 3;
				miny++;
			} else if (i == 3) {
				sx = maxlx - 6;
				miny++;
			} else if (i == 1) {
				sx = maxlx - 7;
				miny++;
			}
		}
	}

	/**
	 * Draws one light per throw already made in the frame, placed side by side from the left.
	 */
	private void drawThrowLight() {
		int srX = _cResMgr._infoGameLaneMark[2]._x;
		int srY = _cResMgr._infoGameLaneMark[2]._y;
		int SrcW = _cResMgr._infoGameLaneMark[2]._w;
		int SrcH = _cResMgr._infoGameLaneMark[2]._h;

		int minlx = _cDrawer.getCanvasHW() + CONST.GAME_THROW_LIGHT_DX;
		int miny = CONST.GAME_THROW_START_Y - CONST.GAME_THROW_LIGHT_DY;

		GamePlayer player = _cPlayers[_nPlayerIndex];
		for (int i = 0; i < player.getThrow(); i++) {
			_cDrawer.drawImagePart(_cResMgr._imgGameLaneMark, minlx, miny, 20, srX, srY, SrcW, SrcH);
			minlx += SrcW;
		}
	}

	public void procScoreBoard() {

	}

	/**
	 * Draws the number in font 2, centred on (x, y).
	 */
	private void drawScoreDigit(int x, int y, int number) {
		_cDrawer.drawString(String.valueOf(number), x, y, (byte)2, 3);
	}

	/**
	 * Sprites are anchored at their top-left corner, so half the sprite size is subtracted to
	 * centre the mark on (x, y); gutters are drawn as localized text.
	 */
	private void drawScoreMark(int x, int y, int mark) {
		if (mark == SCORE_MARK_GUTTER || mark == SCORE_MARK_GUTTER_10) {
			_cDrawer.drawString(MLangHandler.get(347), x, y, (byte)2, 3);
		} else {
			_cDrawer.drawImagePart(_cResMgr._imgGameScoreMark,
					x - (_cResMgr._infoGameScoreMark[mark]._w >> 1),
					y - (_cResMgr._infoGameScoreMark[mark]._h >> 1),
					20,
					_cResMgr._infoGameScoreMark[mark]._x,
					_cResMgr._infoGameScoreMark[mark]._y,
					_cResMgr._infoGameScoreMark[mark]._w,
					_cResMgr._infoGameScoreMark[mark]._h);
		}
	}

	/**
	 * Clears input boxes, then draws the button menu or the scoreboard over the static lane. The
	 * menu height is a title line, two button rows and a bottom margin of one button height,
	 * centred vertically.
	 */
	public void drawPause() {
		int w = _cDrawer.getCanvasW();

		_cGameEngine.drawBgThrow(); // draw back ground
		doneDrawBg();
		MCanvas.TBox_InitAll();
		if (_nPauseType == PAUSE_MAIN_MENU) {
			int strBuyHeight = _cDrawer.fontHeight((byte)0);

			int btnH = CONST.MENU_ITEM_HEIGHT;
			int strY = strBuyHeight + (btnH << 1);
			strY += btnH;

			int menuY = _cDrawer.getCanvasH() - strY >> 1;

			_cDrawer.setClip(0, menuY, _cDrawer.getCanvasW(), strY);
			if (_cResMgr._menuBack != null) {
				_cDrawer.drawImage(_cResMgr._menuBack, 0, 0, 20);
			}
			_cDrawer.fillRect(0, menuY, _cDrawer.getCanvasW(), 2, 0xe9025e);
			_cDrawer.fillRect(0, menuY + strY - 2, _cDrawer.getCanvasW(), 2, 0xe9025e);
			_cDrawer.setClip(0, 0, _cDrawer.getCanvasW(), _cDrawer.getCanvasH());

			_cDrawer.drawString(MLangHandler.get(189), 5, menuY + (strBuyHeight >> 1), (byte)0, 6);
			_cDrawer.fillRect(0, menuY + strBuyHeight, _cDrawer.getCanvasW(), 2, 0xe9025e);

			int btnY = menuY + (strBuyHeight + btnH);
			int btnSubX = w >> 2;
			int btnSubY = btnSubX + _cDrawer.getCanvasHW();

			String str2 = MLangHandler.get(192) + " " + (_GM.getSoundOption() ? MLangHandler.get(87) : MLangHandler.get(88));

			int gameType = _GM.getGameType();
			// Without the scoreboard entry, the remaining buttons keep their ids 2 to 4, so the
			// ids stay equal to _nPauseMenuIdx in every mode.
			if (gameType == MOD_TRAINING_STRIKE || gameType == MOD_TRAINING_TOGGLE || gameType == MOD_MISSION_QUIZ) {
				drawMenuButton(str2, btnSubX, btnY, (byte)0, false, 2);
				drawMenuButton(MLangHandler.get(193), btnSubY, btnY, (byte)0, false, 3);
				drawMenuButton(MLangHandler.get(194), btnSubX, btnY + btnH, (byte)0, false, 4);
			} else {
				drawMenuButton(MLangHandler.get(191), btnSubX, btnY, (byte)0, false, 1);
				drawMenuButton(str2, btnSubY, btnY, (byte)0, false, 2);
				drawMenuButton(MLangHandler.get(193), btnSubX, btnY + btnH, (byte)0, false, 3);
				drawMenuButton(MLangHandler.get(194), btnSubY, btnY + btnH, (byte)0, false, 4);
			}
		} else if (_nPauseType == PAUSE_SCOREBOARD) {
			drawScoreBoard(_cDrawer.getCanvasHW(), 0);
		}
		// The back icon is registered as touch box -2 on both pause views.
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		downButton();
	}

	/**
	 * Also forces a full redraw so the banner's area is repainted.
	 */
	public void hideNotice() {
		_isNotice = false;
		_sNoticeMsg = null;
		redrawAll();
	}

	/**
	 * Draws a black band one font line tall with light edges across the vertical centre. The
	 * text's y offset (preh - preh >> 1) is 0, since the subtraction binds first, so the text's
	 * top meets the top of the band.
	 */
	public void drawNotice() {
		int preh = _cFontMgr.getFont(1).getHeight();
		int w = _cDrawer.getCanvasHW();
		int y = _cDrawer.getCanvasHH() - (preh >> 1);
		_cDrawer.fillRect(0, y - 2, _cDrawer.getCanvasW(), 1, 0xffffff);
		_cDrawer.fillRect(0, y - 1, _cDrawer.getCanvasW(), 1, 0x969696);
		_cDrawer.fillRect(0, y, _cDrawer.getCanvasW(), preh, 0x000000);
		_cDrawer.fillRect(0, y + preh - 1, _cDrawer.getCanvasW(), 1, 0x969696);
		_cDrawer.fillRect(0, y + preh, _cDrawer.getCanvasW(), 1, 0xffffff);
		_cDrawer.drawString(_sNoticeMsg, w, y + (preh - preh >> 1), (byte)1, 17);
	}

	public void procNotice() {
		// With a time of 15 the notice survives the calls that see indexes 0 to 15 and is hidden
		// on the 17th call.
		if (_nNoticeIdx++ > _nNoticeTime) {
			hideNotice();
		}
	}

	/**
	 * The time is counted in proc ticks, since procNotice runs once per tick while the notice is
	 * visible.
	 */
	public void showNotice(String title, int time) {
		_isNotice = true;
		_nNoticeTime = time;
		_nNoticeIdx = 0;
		_sNoticeMsg = title;
	}

	/**
	 * Shown only in multiplayer games, at a player's first throw in a frame. Every '1' in the
	 * localized text is replaced by the player's number, so player index 1 shows '2'; a single
	 * character holds numbers up to 9.
	 */
	public void showTurn() {
		GamePlayer player = _cPlayers[_nPlayerIndex];
		if (_nPlayerCount > 1 && player.getThrow() == 0) {
			showNotice(MLangHandler.get(211).replace('1', ("" + (_nPlayerIndex + 1)).charAt(0)), 30);
		}
	}

	/**
	 * Clears the background-drawn flag and asks the UI and the engine to repaint everything on
	 * their next draw.
	 */
	private void redrawAll() {
		_bDrawBg = false;
		_cGameUI.redrawAll();
		_cGameEngine.redrawAll();
	}

	/**
	 * Opening or closing pause always returns to the button menu with the first entry selected.
	 */
	private void setPause(boolean set) {
		_bPause = set;
		_nPauseType = PAUSE_MAIN_MENU;
		_nPauseMenuIdx = 0;
		redrawAll();
	}

	/**
	 * Deep-copies the template row by row, so marking a variant as shown never changes
	 * _bTalkShownOri.
	 */
	private void initTalkValue() {
		_bTalkShown = null;
		_bTalkShown = new boolean[_bTalkShownOri.length][];
		for (int i = 0; i < _bTalkShownOri.length; i++) {
			_bTalkShown[i] = new boolean[_bTalkShownOri[i].length];
			for (int j = 0; j < _bTalkShownOri[i].length; j++) {
				_bTalkShown[i][j] = _bTalkShownOri[i][j];
			}
		}
	}

	/**
	 * Picks a random variant of the talk type. It opens STEP_SHOW_TALK only when subtitles are on,
	 * that variant is still unshown and the mode is battle or tournament; otherwise it goes
	 * straight to nexstep. Each variant therefore appears at most once per game.
	 */
	private void showTalk(byte type, byte nexstep) {
		int index = GlobalManager.getRandomValueAbs() % _aTalkInfo[type][1];
		_nTalkType = type;
		_nTalkNexStep = nexstep;
		_nTalkIndex = (byte)(_aTalkInfo[type][0] + index);

		if (_GM.getSubTitleOption() && !_bTalkShown[type][index] && (_nGameType == MOD_BATTLE || _nGameType == MOD_TOURNAMENT)) {
			_bTalkShown[type][index] = true;
			changeStep(STEP_SHOW_TALK);
		} else {
			changeStep(nexstep);
		}
		redrawAll();
	}

	/**
	 * Scales the raw power choice d by the player's power stat, then clamps it to 0 to 9: a stat
	 * of 8 with d = 10 gives 80 / 10 - 1 = 7, and d = 1 gives 0 - 1, clamped to 0.
	 */
	public static int translatePower(int d, GamePlayer player) {
		int power = player.getPlayerData()._power * d / 10 - 1;
		if (power < 0)
			power = 0;
		else if (power >= 10) power = 9;
		return power;
	}

	/**
	 * Scales spin by the player's spin stat, pushes any nonzero result one step further from zero,
	 * and clamps it to ±(MAX_SPIN - 1). A stat of 7 with spin -3 gives -21 / 10 = -2, then -3; a
	 * zero result stays 0.
	 */
	public static int translateSpin(int spin, GamePlayer player) {
		int r = player.getPlayerData()._spin * spin / 10;
		if (r < 0) {
			r--;
		} else if (r > 0) {
			r++;
		}

		if (r >= CONST.MAX_SPIN) {
			r = CONST.MAX_SPIN - 1;
		} else if (r <= -CONST.MAX_SPIN) {
			r = -(CONST.MAX_SPIN - 1);
		}
		return r;
	}

	/**
	 * Resets mode, network flag, players and success flags for a new game. The guide flag keeps a
	 * previous training pass during a guided challenge. Lane image sizes are copied into CONST
	 * every time.
	 */
	private void initGame(int gameType, boolean playguide) {
		_nGameType = gameType;
		_isNetwork = _GM.isGameNetwork();
		_isPlayGuide = playguide;
		GlobalManager.setRandomOn(true);
		if (!_isPlayGuide) {
			_trainingPass = false;
		}

		_nPlayerIndex = 0;
		_GM.setGameSuccess((byte)0, false);
		_GM.setGameSuccess((byte)1, false);
		_nPlayerCount = _GM.getPlayerCount();
		for (int i = 0; i < _nPlayerCount; i++) {
			_cPlayers[i].init(_GM.getPlayer((byte)i), _GM.getGameMaxFrame(), _GM.getGamePinsStatus());
			// Both players' throw counters are reset together on each pass of the loop.
			_nPlayerThrowCnt[0] = _nPlayerThrowCnt[1] = 0;
		}

		initCounter();
		redrawAll();

		// レーン・ピンの画像サイズに合わせて数値を再設定
		CONST.GAME_BASE_LANE_SIZE = _cResMgr._imgGameLaneThrow.getHeight();
		CONST.GAME_BASE_PINACT_HEIGHT = _cResMgr._imgGameLanePinAction.getHeight();
		CONST.GAME_BASE_PINACT_WIDTH = _cResMgr._imgGameLaneThrow.getWidth();

		// The static flag limits the derived layout values to one computation per run, so the
		// recalcGameVal calls are not applied a second time to values they have already produced.
		if (_bGameConstsInitialized == false) {
			// Centres the lane vertically and keeps its bottom edge: with a canvas height of 480
			// and a lane of 400, the start y is 480 - 40 = 440.
			CONST.GAME_THROW_START_Y = _GM.getDrawer().getCanvasH() - ((_GM.getDrawer().getCanvasH() - CONST.GAME_BASE_LANE_SIZE) >> 1);

			// The bottom margin is capped at a tenth of the pin-action image height.
			if ((CONST.GAME_BASE_PINACT_HEIGHT / 10) < CONST.GAME_PINACT_BOTTOM_MARGIN) {
				CONST.GAME_PINACT_BOTTOM_MARGIN = (CONST.GAME_BASE_PINACT_HEIGHT / 10);
			}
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

			// On a 128-pixel-wide canvas the pin spacing gains one extra pixel.
			if (_GM.getDrawer().getCanvasW() == 128) {
				++CONST.GAME_THROW_PINLIGHT_SPACE;
				++CONST.GAME_THROW_PINSPACE_Y;
			}
			// 初回処理フラグ
			_bGameConstsInitialized = true;
		}
	}

	/**
	 * Stores each player's fallen counts and score, then sets success and result values by the
	 * requirement type: 1 compares two players' scores, 2 tests each score against a threshold,
	 * and 3 checks that every frame's first-throw pins match a target.
	 */
	private void setGameResult() {
		int i;
		for (i = 0; i < _nPlayerCount; i++) {
			_GM.setPlayerFallen(i, _cPlayers[i].getFallen());
			_cPlayers[i].getPlayerData().setGameScore(_cPlayers[i].getScore());
		}

		switch (_GM.getGameSuccessRequirementType()) {

		// A head-to-head result applies only with two players; a single player keeps the success
		// flags cleared by initGame.
		case 1 :
			if (_nPlayerCount > 1) {
				int point1 = _cPlayers[0].getScore();
				int point2 = _cPlayers[1].getScore();
				if (point1 == point2) {
				_GM.setGameSuccess((byte)0, false);
				_GM.setGameSuccess((byte)1, false);
				_GM.setGameResult((byte)0, 2 /* 0:負け,1:勝ち,2:引き分け */ );
				_GM.setGameResult((byte)1, 2 /* 0:負け,1:勝ち,2:引き分け */ );
			}else if (point1 > point2) {
				_GM.setGameSuccess((byte)0, true);
				_GM.setGameSuccess((byte)1, false);
				_GM.setGameResult((byte)0, 1 /* 0:負け,1:勝ち,2:引き分け */ );
				_GM.setGameResult((byte)1, 0 /* 0:負け,1:勝ち,2:引き分け */ );
			}else {
				_GM.setGameSuccess((byte)0, false);
				_GM.setGameSuccess((byte)1, true);
				_GM.setGameResult((byte)0, 0 /* 0:負け,1:勝ち,2:引き分け */ );
				_GM.setGameResult((byte)1, 1 /* 0:負け,1:勝ち,2:引き分け */ );
			}
			}
			break;
		case 2 :
			// A score at or above the threshold succeeds; the stored result is the score itself,
			// which also updates the mission best for the strike and 9-ball missions.
			for (i = 0; i < _nPlayerCount; i++) {
				if (_cPlayers[i].getScore() >= _GM.getGameSuccessRequirementData()) {
					_GM.setGameSuccess((byte)i, true);
				} else {
					_GM.setGameSuccess((byte)i, false);
				}
				_GM.setGameResult((byte)i, _cPlayers[i].getScore());

				// ミッションの最高スコアを保持
				int tempScore = _cPlayers[i].getScore();
				// Best scores are kept only for the strike and 9-ball missions.
				int tempGameType = _GM.getGameType();
				Gamer tempPlayer = _cPlayers[i].getPlayerData();

				if (tempGameType == MOD_MISSION_STRIKE) {
					if (tempScore > tempPlayer._nLocStrikeScore) {
						tempPlayer._nLocStrikeScore = tempScore;
					}
				} else if (tempGameType == MOD_MISSION_9BALL) {
					if (tempScore > tempPlayer._nLoc9BallScore) {
						tempPlayer._nLoc9BallScore = tempScore;
					}
				}
			}
			break;

		case 3 :
			// Every frame's first-throw pins must equal _GM's target for success; the stored
			// result is the last frame's pin status.
			for (i = 0; i < _nPlayerCount; i++) {
				boolean perfect = true;
				for (int j = 0; j < _cPlayers[i].getMaxFrame(); j++) {
					perfect &= (_GM.setPinsStatus(false) == _cPlayers[i].getResultPinStatus(j, 0));
				}
				if (perfect) {
					_GM.setGameSuccess((byte)i, true);
				} else {
					_GM.setGameSuccess((byte)i, false);
				}
				_GM.setGameResult((byte)i, _cPlayers[i].getResultPinStatus(_cPlayers[i].getMaxFrame() - 1, 0));
			}
			break;
		default :
			break;
		}
	}

	/**
	 * Set when a training game ends, read by drawRetry to choose the message, and cleared by
	 * initGame except in guide mode.
	 */
	private boolean _trainingPass;
}
