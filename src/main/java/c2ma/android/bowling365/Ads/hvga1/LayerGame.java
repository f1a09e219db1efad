/*
 * Runs one bowling game screen as a step-driven state machine. proc advances the current step: set
 * up a throw, let GameUI collect the aim, let GameEngine roll the ball, then show events, talk
 * bubbles and the scoreboard, and finally choose the next player, a retry or leaving. draw paints
 * whatever the current step needs. Step changes are queued with changeStep and applied at the
 * start of the next proc, which also resets a tick counter that gates key input and network
 * timeouts. Key and touch input funnel into Pb2KeyPressed, player state lives in the static
 * _cPlayers pair, and setGameResult pushes final results to _GM.
 */
package c2ma.android.bowling365.Ads.hvga1;

import javax.microedition.lcdui.Image;

/**
 * Overrides Pb2Layer's lifecycle, key, proc and draw hooks; the _cDrawer, _cResMgr, _GM, _cFontMgr
 * and _cSoundPlayer fields used throughout are inherited rather than declared here.
 */
public class LayerGame extends Pb2Layer {
	/**
	 * Step values held in _nCurStep; both proc and draw switch on them, and step 0 prepares each
	 * throw.
	 */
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

	/**
	 * Values of _nPauseType: the pause menu list or the full scoreboard view.
	 */
	public static final byte PAUSE_MAIN_MENU = 0;
	public static final byte PAUSE_SCOREBOARD = 2;
	/**
	 * Game modes as returned by _GM.getGameType(); training strike, training toggle and the quiz
	 * mission skip normal frame scoring and the pause scoreboard entry.
	 */
	public static final byte MOD_NONE = 0;
	public static final byte MOD_QUICK = 1;
	public static final byte MOD_BATTLE = 2;
	public static final byte MOD_TOURNAMENT = 3;
	public static final byte MOD_TRAINING_STRIKE = 4;
	public static final byte MOD_MISSION_9BALL = 8;
	public static final byte MOD_MISSION_QUIZ = 6;
	public static final byte MOD_TRAINING_TOGGLE = 5;
	public static final byte MOD_MISSION_STRIKE = 7;
	/**
	 * Talk topics, used as row indexes into _aTalkInfo and _bTalkShown.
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
	 * Indexes into _cResMgr._infoGameScoreMark; the _10 variants are used only for the tenth
	 * frame's three slots, and both gutter kinds draw a text label instead of a sprite.
	 */
	public static final byte SCORE_MARK_STRIKE = 0;
	public static final byte SCORE_MARK_SPARE = 1;
	public static final byte SCORE_MARK_MISS = 2;
	public static final byte SCORE_MARK_GUTTER = 3;
	public static final byte SCORE_MARK_STRIKE_10 = 4;
	public static final byte SCORE_MARK_SPARE_10 = 5;
	public static final byte SCORE_MARK_MISS_10 = 6;
	public static final byte SCORE_MARK_GUTTER_10 = 7;
	public static final byte RESULT_ENT_NONE = 0;
	public static final byte RESULT_ENT_SPARE = 1;
	public static final byte RESULT_ENT_STRIKE = 2;
	public static final byte RESULT_ENT_DOUBLE = 3;
	public static final byte RESULT_ENT_TURKEY = 4;
	public static final byte RESULT_ENT_GUTTER = 14;
	public static final byte RESULT_ENT_TIMEOUT = 15;

	/**
	 * Set to the newest instance by the constructor.
	 */
	public static LayerGame _cRef;
	/**
	 * Shared by all instances; the constructor replaces both slots, and only the first
	 * _nPlayerCount entries are used.
	 */
	public static GamePlayer[] _cPlayers = new GamePlayer[2];
	private GameUI _cGameUI;
	private GameEngine _cGameEngine;
	public DotImageCtl _cDotEvent;
	private int _nCounter;
	/**
	 * Slide-in position of the scoreboard and its current speed; a speed of zero means the slide
	 * has not started for this step.
	 */
	private int _boardY;
	private int _boardYAdd;
	/**
	 * _nNexStep holds a queued step, or -1 when none is pending.
	 */
	private byte _nCurStep;
	private byte _nNexStep;
	private boolean _bDrawBg;
	/**
	 * Network flag copied from _GM; it enables the guest ball drawing and the timed auto-advance
	 * in checkTime.
	 */
	private boolean _isNetwork;
	private boolean _isPlayGuide;
	private boolean _bGuestBall;
	/**
	 * Ten-bit pin mask shown for the other lane once the guest ball has arrived.
	 */
	private short _bGuestPinStatus;
	private int _bGuestBallCurX;
	private int _bGuestBallCurY;
	private int _bGuestBallDesX;
	private int _bGuestBallDesY;
	private int _bGuestBallDX;
	private int _bGuestBallDY;
	/**
	 * Pixel height of the tiled scoreboard body, recomputed on every scoreboard draw.
	 */
	private int _lenScoreBoard;
	private int _nGameType;
	private int _nPlayerCount;
	private int _nPlayerIndex;
	public boolean _bPause;
	private byte _nPauseType;
	private byte _nPauseMenuIdx;
	private byte _nRetryMenuIdx;
	private int _nPlayAsAiLev;
	private byte _nTalkType;
	private byte _nTalkIndex;
	private byte _nTalkNexStep;
	/**
	 * Per talk topic: the first MLangHandler string index and the number of consecutive lines the
	 * topic has; topic 6 ({21, 5}) covers strings 21 to 25.
	 */
	private byte[][] _aTalkInfo = new byte[][] { { 1, 4 }, { 5, 3 }, { 8, 3 }, { 11, 3 }, { 14, 3 }, { 17, 4 }, { 21, 5 }, { 26, 3 } };
	private boolean[][] _bTalkShown;
	/**
	 * Template copied by initTalkValue; its true entries sit only at positions at or beyond each
	 * topic's line count, so they are never chosen and every real line starts unshown.
	 */
	private boolean[][] _bTalkShownOri = new boolean[][] { { false, false, false, false, true }, { false, false, false, true, true }, { false, false, false, true, true }, { false, false, false, true, true }, { false, false, false, true, true }, { false, false, false, false, true }, { false, false, false, false, false }, { false, false, false, true, true } };
	private boolean _isNotice;
	private String _sNoticeMsg;
	private boolean _isCheat;
	private int _nNoticeIdx;
	private int _nNoticeTime;
	private boolean _bSpareModeOn;
	private int _nSpareNum;
	private boolean _bCheatModeOn;
	/**
	 * Throws taken per player, counted only in the 9-ball mission, where the ninth throw ends that
	 * player's game.
	 */
	private int[] _nPlayerThrowCnt = new int[2];
	/**
	 * Right edge x and top y of each frame's score box: slots 0 to 4 are the top row and 5 to 9
	 * the bottom row, filled by drawScoreBoard.
	 */
	private int[] _scoreX = new int[10];
	private int[] _scoreY = new int[10];
	private String _title = "";
	/**
	 * Static, so the one-time CONST rescaling in initGame happens once per program run, not once
	 * per game.
	 */
	private static boolean _bGameConstsInitialized = false;
	/**
	 * Whether the last non-guide training game succeeded; it picks the retry screen's title.
	 */
	private boolean _trainingPass;

	private int getCounter() {
		return this._nCounter;
	}

	/**
	 * Scales the UI spin by the player's spin stat, pushes any non-zero result one step away from
	 * zero and clamps it to plus or minus (MAX_SPIN - 1). Example: stat 7 and input 5 give 35 / 10
	 * = 3, then 4; input -5 gives -3, then -4. Zero stays zero, and because Java division
	 * truncates toward zero a product such as 9 gives 9 / 10 = 0 and stays 0.
	 */
	public static int translateSpin(int power, GamePlayer player) {
		int sPower = player.getPlayerData()._spin * power / 10;
		if (sPower < 0) {
			sPower -= 1;
		} else if (sPower > 0) {
			sPower += 1;
		}
		if (sPower >= CONST.MAX_SPIN) {
			sPower = CONST.MAX_SPIN - 1;
		} else if (sPower <= -CONST.MAX_SPIN) {
			sPower = -(CONST.MAX_SPIN - 1);
		}
		return sPower;
	}

	/**
	 * Scales the UI power by the player's power stat, subtracts one and clamps to 0..9. Example:
	 * stat 8 and input 10 give 80 / 10 - 1 = 7; stat 1 and input 5 give 0 - 1, clamped to 0.
	 */
	public static int translatePower(int power, GamePlayer player) {
		int sPower = player.getPlayerData()._power * power / 10 - 1;
		if (sPower < 0) {
			sPower = 0;
		} else if (sPower >= 10) {
			sPower = 9;
		}
		return sPower;
	}

	public LayerGame() {
		// Publishes this instance in _cRef and builds the UI, engine and both player objects; game
		// setup itself waits for onShow.
		this._cRef = this;
		this._cGameUI = new GameUI();
		this._cGameEngine = new GameEngine();
		this._cPlayers[0] = new GamePlayer();
		this._cPlayers[1] = new GamePlayer();

		this.hideNotice();
		this.initCounter();
		this.redrawAll();
	}

	/**
	 * Network-only timer: once the step counter, which proc increments, passes time, queues
	 * NextStep. It is called from draw.
	 */
	private void checkTime(int time, byte NextStep) {
		if (this._isNetwork) {
			if (this.getCounter() > time) {
				this.changeStep(NextStep);
			}
		}
	}

	/**
	 * Central key handler where the first matching branch wins: spare test mode swallows every
	 * key, then the cheat panel, the pause menu, an open notice (any key dismisses it), the two
	 * pause keys, and finally the current step. It always returns true. Key codes 49 to 57 are the
	 * MIDP digit keys 1 to 9; 53 (key 5) acts as select, and 50 and 56 (keys 2 and 8) act as up
	 * and down.
	 */
	private boolean Pb2KeyPressed(int keyCode, int gameAction) {
		if (this._bSpareModeOn) {
			return true;
		}

		// gameAction -11 is folded into keyCode -8, so both reach the same back handling below.
		if (gameAction == -11) {
			keyCode = -8;
		}

		if (this._isCheat) {
			//Cheat
			if (keyCode == -8) {
				this._isCheat = false;
			}
			String sCheate = new String();
			// The engine is initialized from the current aim before any option is chosen, so
			// options 1 and 2 can set a result on a prepared engine and jump straight to
			// STEP_CALCULATE.
			GamePlayer player = this._cPlayers[this._nPlayerIndex];
			int nPos = this._cGameUI.getSelPos();
			int nSpn = this._cGameUI.getSelSpn();
			int nPow = this._cGameUI.getSelPow();
			int nDir = this._cGameUI.getSelDir();

			int ballSX = this._cGameUI.getBallSX(nPos);
			int ballSY = this._cGameUI.getBallSY(nPos);
			int ballTX = this._cGameUI.getBallTX(nPos, nDir);
			int ballTY = this._cGameUI.getBallTY(nPos, nDir);
			this._cGameEngine.init(ballSX, ballSY, ballTX, ballTY, (byte) nPow, nSpn);

			switch (keyCode) {
				case 49:
					this._isCheat = false;
					// Option 1 sets result pin mask 0, matching the "ALL PINS DIE" label in
					// drawCheat; option 2 copies the starting mask, so every standing pin stays.
					this._cGameEngine.setResult((short) 0x0000);
					this.changeStep(STEP_CALCULATE);
					break;
				case 50:
					this._isCheat = false;
					this._cGameEngine.setResult((short) this._cGameEngine.getBeginPinStatus());
					this.changeStep(STEP_CALCULATE);
					break;
				case 51:
					this._isCheat = false;
					// Keys 3 to 8 set the current player's score from CHEAT_SCORE_0 to
					// CHEAT_SCORE_5; a missing property makes Integer.parseInt throw
					// NumberFormatException.
					player.setChatScore(Integer.parseInt(MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_0")));
					this.changeStep(STEP_SCOREBOARD);
					break;
				case 52:
					this._isCheat = false;
					player.setChatScore(Integer.parseInt(MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_1")));
					this.changeStep(STEP_SCOREBOARD);
					break;
				case 53:
					this._isCheat = false;
					player.setChatScore(Integer.parseInt(MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_2")));
					this.changeStep(STEP_SCOREBOARD);
					break;
				case 54:
					this._isCheat = false;
					player.setChatScore(Integer.parseInt(MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_3")));
					this.changeStep(STEP_SCOREBOARD);
					break;
				case 55:
					this._isCheat = false;
					player.setChatScore(Integer.parseInt(MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_4")));
					this.changeStep(STEP_SCOREBOARD);
					break;
				case 56: {
					this._isCheat = false;
					player.setChatScore(Integer.parseInt(MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_5")));
					// Key 8 also sets the other player's score to zero.
					int nPlayerIdx = this._nPlayerIndex == 0 ? 1 : 0;
					this._cPlayers[nPlayerIdx].setChatScore(0);
					this.changeStep(STEP_SCOREBOARD);
					break;
				}
			}
		} else if (this._bPause) {
			//Pause
			if (this._nPauseType == PAUSE_MAIN_MENU) {
				if (gameAction == -6) {
					this.setPause(false);
				} else if (keyCode == 50) {
					// Moves up with wraparound over five entries, so 0 goes to 4. Entry 1
					// (scoreboard) is skipped in training and quiz modes, where drawPause omits
					// it, so from 2 the selection lands on 0.
					this._nPauseMenuIdx = (byte) ((this._nPauseMenuIdx + 5 - 1) % 5);
					if (this._nPauseMenuIdx == 1) {
						int gameType = _GM.getGameType();
						if (gameType == MOD_TRAINING_STRIKE
							|| gameType == MOD_TRAINING_TOGGLE
							|| gameType == MOD_MISSION_QUIZ) {
							--this._nPauseMenuIdx;
						}
					}
				} else if (keyCode == 56) {
					// Moves down with wraparound; in training or quiz modes a move from 0 steps
					// past 1 to 2.
					this._nPauseMenuIdx = (byte) ((this._nPauseMenuIdx + 1) % 5);
					if (this._nPauseMenuIdx == 1) {
						int gameType = _GM.getGameType();
						if (gameType == MOD_TRAINING_STRIKE
							|| gameType == MOD_TRAINING_TOGGLE
							|| gameType == MOD_MISSION_QUIZ) {
							++this._nPauseMenuIdx;
						}
					}
				} else if (keyCode == -8) {
					this.setPause(false);
				} else if (keyCode == 53) {
					// Entries: 0 resumes, 1 opens the scoreboard view, 2 toggles sound and saves
					// it at once, 3 opens help, 4 quits the game.
					if (this._nPauseMenuIdx == 0) {
						this.setPause(false);
					} else if (this._nPauseMenuIdx == 1) {
						this._nPauseType = PAUSE_SCOREBOARD;
						this.redrawAll();
					} else if (this._nPauseMenuIdx == 2) {
						this._GM.toggleSoundOption();
						this._GM.saveOption();
					} else if (this._nPauseMenuIdx == 3) {
						// Help replaces the active layer with a MenuHelp whose back points to this
						// layer, so the game keeps its state for the return.
						this._cSoundPlayer._lSoundStartTime = -1;
						MenuHelp help = new MenuHelp();
						help.back = this;
						help.init();
						MC._cRef._layer = help;

					} else if (this._nPauseMenuIdx == 4) {
						// Quitting sets _bExitWhilePlaying, which makes draw return early while it
						// stays set.
						if (this._nGameType == MOD_TOURNAMENT) {
							this._GM.naviRewind(105);
							GlobalManager._bExitWhilePlaying = true;
						} else {
							this._GM.naviBackJumpResult();
							GlobalManager._bExitWhilePlaying = true;
						}
					}
				}
			} else if (this._nPauseType == PAUSE_SCOREBOARD) {
				// In the scoreboard view, back or select returns to the menu list with the
				// selection kept.
				if (keyCode == -8 || keyCode == 53) {
					this._nPauseType = PAUSE_MAIN_MENU;
				}
			}
		} else if (this._isNotice) {
			//Notice
			this.hideNotice();
		} else if (keyCode == -8) {
			// Back and gameAction -6 open the pause menu on any step except the retry screen,
			// which handles back itself.
			if (this.getStep() != LayerGame.STEP_RETRY) {
				this.setPause(true);
			}
		} else if (gameAction == -6) {
			if (this.getStep() != LayerGame.STEP_RETRY) {
				this.setPause(true);
			}
		} else {
			//Game
			switch (this.getStep()) {
				case LayerGame.STEP_USER_INTERFACE:
					// Key 9 opens the cheat panel only when the debug CHEAT_ON property set
					// _bCheatModeOn; the key is still passed to the UI afterwards.
					if (keyCode == 57) {
						if (_bCheatModeOn) {
							this._isCheat = true;
						}
					}
					this._cGameUI.keyPressed(keyCode);
					break;
				case LayerGame.STEP_CALCULATE:
					if (keyCode == 57) {
						if (_bCheatModeOn) {
							this._isCheat = true;
						}
					}
					this._cGameEngine.Pb2KeyPressed(keyCode, gameAction);
					break;
				case LayerGame.STEP_RESULT_EVENT:
					// Select only counts once the counter, reset when this step began, passes 5.
					if (this.getCounter() > 5) {
						if (keyCode == 53) {
							this.changeStep(LayerGame.STEP_SCOREBOARD);
						}
					}
					break;
				case LayerGame.STEP_RESULT_EVENT_TALK:
					break;
				case LayerGame.STEP_SCOREBOARD:
					// In demo builds, reaching frame index 3 of the current player hands control
					// to navigation.
					if (isDemo && _cPlayers[_nPlayerIndex].getFrame() == 3) {
						if (_cPlayers[_nPlayerIndex] != null) {
							_GM.naviNext(113);
						}
					}
					if (this.getCounter() > 5) {
						if (keyCode == 53) {
							this.changeStep(LayerGame.STEP_END);
						}
					}
					break;
				case LayerGame.STEP_END:
					break;
				case LayerGame.STEP_WAIT_END:
					break;
				case LayerGame.STEP_RETRY:
					if (this.getCounter() > 5) {
						// Training toggle has a two-entry retry menu (0 retry, 1 leave); other
						// modes have three (0 retry, 1 guide play, 2 leave). Up and down wrap
						// within that count.
						if (LayerGame.this._nGameType == MOD_TRAINING_TOGGLE) {
							if (keyCode == 53) {
								if (this._nRetryMenuIdx == 0) {
									// Retry restarts the same mode without the guide and rebuilds
									// the talk flags; STEP_INIT is queued afterwards in every
									// branch, including after navigating away.
									this.initGame(this._nGameType, false);
									initTalkValue();
								} else {
									this._GM.naviBack();
								}
								this.changeStep(LayerGame.STEP_INIT);
							} else if (keyCode == -8) {
								this._GM.naviBack();
							} else if (keyCode == 50) {
								this._nRetryMenuIdx = (byte) ((this._nRetryMenuIdx + 2 - 1) % 2);
							} else if (keyCode == 56) {
								this._nRetryMenuIdx = (byte) ((this._nRetryMenuIdx + 1) % 2);
							}
						} else {
							if (keyCode == 53) {
								if (this._nRetryMenuIdx == 0) {
									this.initGame(this._nGameType, false);
									initTalkValue();
								} else if (this._nRetryMenuIdx == 1) {
									// Guide play restarts with isPlayGuide true and shows the
									// button's own label as a notice for 15 ticks.
									this.initGame(this._nGameType, true);

									initTalkValue();
									showNotice(MLangHandler.get(187), 15);
									GlobalManager.setRandomOn(CONST.bSubqcifHandset);
								} else {
									this._GM.naviBackJumpResult();
								}

								this.changeStep(LayerGame.STEP_INIT);
							} else if (keyCode == -8) {
								this._GM.naviBack();
							} else if (keyCode == 50) {
								this._nRetryMenuIdx = (byte) ((this._nRetryMenuIdx + 3 - 1) % 3);
							} else if (keyCode == 56) {
								this._nRetryMenuIdx = (byte) ((this._nRetryMenuIdx + 1) % 3);
							}
						}
					}
					break;
				case STEP_WAIT_RESULT:
					break;
				case STEP_SHOW_TALK:
					// A key after the first few ticks skips the talk bubble and goes to its queued
					// next step.
					if (this.getCounter() > 5) {
						this.changeStep(this._nTalkNexStep);
					}
					break;
				default:
					break;
			}
		}

		return true;
	}

	public boolean Pb2KeyReleased(int keyCode) {
		// Key releases only matter while aiming; GameUI reports whether it handled the key.
		if (this.getStep() == LayerGame.STEP_USER_INTERFACE) {
			return this._cGameUI.keyReleased(keyCode);
		} else {
			return false;
		}
	}

	private byte getStep() {
		return this._nCurStep;
	}

	private void changeStep(byte nStep) {
		// Only queues the step; checkStep applies it at the start of the next proc, and a later
		// call in the same tick overrides an earlier one.
		this._nNexStep = nStep;
	}

	private void setStep(byte nStep) {
		// Entering a step resets the counter and retry selection, marks everything for redraw and
		// restarts the scoreboard slide; entering STEP_RETRY also clears both players' success
		// flags in _GM.
		this._nCurStep = nStep;
		this._nNexStep = -1;
		this._nRetryMenuIdx = 0;

		if (nStep == STEP_RETRY) {
			this._GM.setGameSuccess((byte) 0, false);
			this._GM.setGameSuccess((byte) 1, false);
		}

		this.initCounter();
		this.redrawAll();

		this._boardY = 0;
		this._boardYAdd = 0;
	}

	private void checkStep() {
		if (this._nNexStep != -1) {
			this.setStep(this._nNexStep);
		}
	}

	private void redrawAll() {
		// Clearing _bDrawBg makes isDrawBg report true until doneDrawBg is called, and the UI and
		// engine receive the same redraw request.
		this._bDrawBg = false;
		this._cGameUI.redrawAll();
		this._cGameEngine.redrawAll();
	}

	private void doneDrawBg() {
		this._bDrawBg = true;
	}

	private boolean isDrawBg() {
		return !this._bDrawBg;
	}

	private void drawPinLeft() {
		// Draws the standing pins from the engine's starting mask as a small triangle: bits 9 to 6
		// form the back row at cY, bits 5 to 3 and 2 to 1 follow one row lower each, and bit 0
		// sits alone at the bottom. Each row starts half a pin spacing further left, so pin 0
		// lines up with the middle of the back row.
		int x = 0;
		int y = 0;
		int w = 0;
		int h = 0;
		int cX = 0;
		int cY = 0;
		x = this._cResMgr._infoGameLaneMark[0]._x;
		y = this._cResMgr._infoGameLaneMark[0]._y;
		w = this._cResMgr._infoGameLaneMark[0]._w;
		h = this._cResMgr._infoGameLaneMark[0]._h;
		cX = _cDrawer.getCanvasHW() + CONST.GAME_THROW_TOPRIGHTPIN_DX;
		cY = CONST.GAME_THROW_START_Y - CONST.GAME_THROW_TOPRIGHTPIN_DY;

		short pinStatus = this._cGameEngine.getBeginPinStatus();
		for (int i = 9, curX = cX; i >= 0; --i) {
			if ((pinStatus >> i & 1) == 1) {
				this._cDrawer.drawImagePart(this._cResMgr._imgGameLaneMark, curX, cY, 20, x, y, w, h);
			}

			curX -= CONST.GAME_THROW_PINSPACE_X;
			if (i == 6) {
				curX = cX - (CONST.GAME_THROW_PINSPACE_X >> 1);
				cY += CONST.GAME_THROW_PINSPACE_Y;
			} else if (i == 3) {
				curX = cX - CONST.GAME_THROW_PINSPACE_X;
				cY += CONST.GAME_THROW_PINSPACE_Y;
			} else if (i == 1) {
				curX = cX - CONST.GAME_THROW_PINSPACE_X - (CONST.GAME_THROW_PINSPACE_X >> 1);
				cY += CONST.GAME_THROW_PINSPACE_Y;
			}
		}
	}

	private void drawPinLeftLight() {
		// Draws the same rack the other way up with the light mark: pin 0 sits at cX, and each
		// next row (1 to 2, 3 to 5, 6 to 9) is PINLIGHT_SPACE higher and half a spacing further
		// left, so the back row's centre lines up with pin 0.
		int x = 0;
		int y = 0;
		int w = 0;
		int h = 0;
		int cX = 0;
		int cY = 0;
		int dY = 0;
		x = this._cResMgr._infoGameLaneMark[1]._x;
		y = this._cResMgr._infoGameLaneMark[1]._y;
		w = this._cResMgr._infoGameLaneMark[1]._w;
		h = this._cResMgr._infoGameLaneMark[1]._h;
		cX = _cDrawer.getCanvasHW() - CONST.GAME_THROW_PINLIGHT_DX;
		cY = CONST.GAME_THROW_START_Y - CONST.GAME_THROW_PINLIGHT_DY;
		dY = CONST.GAME_THROW_PINLIGHT_SPACE;

		short pinStatus = this._cGameEngine.getBeginPinStatus();
		for (int i = 0, curX = cX; i < 10; i++) {
			if ((pinStatus >> i & 1) == 1) {
				this._cDrawer.drawImagePart(this._cResMgr._imgGameLaneMark,
											curX,
											cY,
											20,
											x,
											y,
											w,
											h);
			}
			curX += CONST.GAME_THROW_PINLIGHT_SPACE;
			if (i == 0) {
				curX = cX - (CONST.GAME_THROW_PINLIGHT_SPACE >> 1);
				cY -= dY;
			} else if (i == 2) {
				curX = cX - CONST.GAME_THROW_PINLIGHT_SPACE;
				cY -= dY;
			} else if (i == 5) {
				curX = cX - CONST.GAME_THROW_PINLIGHT_SPACE - (CONST.GAME_THROW_PINLIGHT_SPACE >> 1);
				cY -= dY;
			}
		}
	}

	private void drawThrowLight() {
		// Draws one light per throw already taken in the current frame, left to right, each one
		// sprite width apart.
		int x = 0;
		int y = 0;
		int w = 0;
		int h = 0;
		int cX = 0;
		int cY = 0;
		x = this._cResMgr._infoGameLaneMark[2]._x;
		y = this._cResMgr._infoGameLaneMark[2]._y;
		w = this._cResMgr._infoGameLaneMark[2]._w;
		h = this._cResMgr._infoGameLaneMark[2]._h;
		cX = _cDrawer.getCanvasHW() + CONST.GAME_THROW_LIGHT_DX;
		cY = CONST.GAME_THROW_START_Y - CONST.GAME_THROW_LIGHT_DY;
		for (int i = 0; i < this._cPlayers[this._nPlayerIndex].getThrow(); i++) {
			this._cDrawer.drawImagePart(this._cResMgr._imgGameLaneMark, cX, cY, 20, x, y, w, h);
			cX += w;
		}
	}

	public void drawPlayerFace(GamePlayer player) {
		// Shows the face at the top right, 10 pixels in from the edge and a little lower in
		// network games, inside a two-layer rounded border, with the current player's name
		// right-aligned below it.
		Image imgFace = this._cResMgr._imgFace[player.getPlayerData()._idxFace];
		int x = this._cDrawer.getCanvasW() - imgFace.getWidth() - 10;
		int y;
		if (this._isNetwork) {
			y = 15;
		} else {
			y = 10;
		}
		this._cDrawer.drawFillRoundRect(x - 2, y - 2, imgFace.getWidth() + 3, imgFace.getHeight() + 3, 0xffffff, 0x000000);
		this._cDrawer.drawFillRoundRect(x - 1, y - 1, imgFace.getWidth() + 1, imgFace.getHeight() + 1, 0xffffff, 0xffffff);
		this._cDrawer.drawImage(imgFace, x, y, 20);
		x = this._cDrawer.getCanvasW() - 10;
		y += imgFace.getHeight() + 3;

		//姓名
		this._cDrawer.drawString(this._cPlayers[this._nPlayerIndex].getPlayerData()._name,
								 x,
								 y,
								 (byte) 1,
								 24);
	}

	public void drawRetry() {
		//Menu背景
		MCanvas.TBox_InitAll();
		int nHeight = this._cDrawer.fontHeight((byte) 0);
		int nHeightItem = CONST.MENU_ITEM_HEIGHT;
		int nHeightTotal = nHeight + nHeightItem * (this._nGameType == MOD_TRAINING_TOGGLE ? 1 : 2) + nHeightItem;
		int nY = this._cDrawer.getCanvasH() - nHeightTotal >> 1;
		this._cDrawer.setClip(0, nY, this._cDrawer.getCanvasW(), nHeightTotal);
		if (this._cResMgr._menuBack != null) {
			this._cDrawer.drawImage(_cResMgr._menuBack, 0, 0, 20);
		}
		this._cDrawer.fillRect(0, nY, this._cDrawer.getCanvasW(), 2, 0xe9025e);
		this._cDrawer.fillRect(0, nY + nHeightTotal - 2, this._cDrawer.getCanvasW(), 2, 0xe9025e);
		this._cDrawer.setClip(0, 0, this._cDrawer.getCanvasW(), this._cDrawer.getCanvasH());

		// The success title appears only after a passed training game; every other case uses the
		// other title.
		if (_trainingPass && (this._nGameType == MOD_TRAINING_STRIKE || this._nGameType == MOD_TRAINING_TOGGLE)) {
			this._cDrawer.drawString(MLangHandler.get(184),
									 5,
									 nY + (nHeight >> 1),
									 (byte) 0,
									 6);
		} else {
			this._cDrawer.drawString(MLangHandler.get(185),
									 5,
									 nY + (nHeight >> 1),
									 (byte) 0,
									 6);
		}
		this._cDrawer.fillRect(0, nY + nHeight, this._cDrawer.getCanvasW(), 2, 0xe9025e);
		nY += nHeight + nHeightItem;
		int nCenterX = this._cDrawer.getCanvasW() >> 2;
		int nRightX = nCenterX + this._cDrawer.getCanvasHW();
		//Item
		if (this._nGameType == MOD_TRAINING_TOGGLE) {
			this.drawMenuButton(MLangHandler.get(186),
								nCenterX,
								nY,
								(byte) 0,
								false,
								0);
			this.drawMenuButton(MLangHandler.get(188),
								nRightX,
								nY,
								(byte) 0,
								false,
								1);
		} else {
			this.drawMenuButton(MLangHandler.get(186),
								nCenterX,
								nY,
								(byte) 0,
								false,
								0);
			this.drawMenuButton(MLangHandler.get(187),
								nRightX,
								nY,
								(byte) 0,
								false,
								1);
			this.drawMenuButton(MLangHandler.get(188),
								nCenterX,
								nY + nHeightItem,
								(byte) 0,
								false,
								2);
		}

		this.downButton();
	}

	public void drawPause() {
		// Draws the throw lane as backdrop, then either the pause list or the scoreboard view.
		// Button ids equal the menu indexes Pb2KeyPressed uses, and the list leaves out entry 1 in
		// training and quiz modes, shifting the others into its place. Entry 0 has no button and
		// is reached by keys only.
		this._cGameEngine.drawBgThrow();
		this.doneDrawBg();
		MCanvas.TBox_InitAll();

		if (this._nPauseType == PAUSE_MAIN_MENU) {
			int nHeight = this._cDrawer.fontHeight((byte) 0);
			int nHeightItem = CONST.MENU_ITEM_HEIGHT;
			int nHeightTotal = nHeight + nHeightItem * 2 + nHeightItem;
			int nY = this._cDrawer.getCanvasH() - nHeightTotal >> 1;
			this._cDrawer.setClip(0, nY, this._cDrawer.getCanvasW(), nHeightTotal);
			if (this._cResMgr._menuBack != null) {
				this._cDrawer.drawImage(_cResMgr._menuBack, 0, 0, 20);
			}

			this._cDrawer.fillRect(0, nY, this._cDrawer.getCanvasW(), 2, 0xe9025e);
			this._cDrawer.fillRect(0, nY + nHeightTotal - 2, this._cDrawer.getCanvasW(), 2, 0xe9025e);
			this._cDrawer.setClip(0, 0, this._cDrawer.getCanvasW(), this._cDrawer.getCanvasH());
			this._cDrawer.drawString(MLangHandler.get(189),
									 5,
									 nY + (nHeight >> 1),
									 (byte) 0,
									 6);
			this._cDrawer.fillRect(0, nY + nHeight, this._cDrawer.getCanvasW(), 2, 0xe9025e);
			nY += nHeight + nHeightItem;
			//Text条目
			int nCenterX = this._cDrawer.getCanvasW() >> 2;
			int nRightX = nCenterX + this._cDrawer.getCanvasHW();
			// The sound entry appends the on or off string according to the saved option.
			String sMute = MLangHandler.get(192) + " " + (this._GM.getSoundOption() ? MLangHandler.get(87) : MLangHandler.get(88));
			int gameType = _GM.getGameType();

			// Training and quiz modes have no scoreboard entry
			if (gameType == MOD_TRAINING_STRIKE || gameType == MOD_TRAINING_TOGGLE
				|| gameType == MOD_MISSION_QUIZ) {
				this.drawMenuButton(sMute, nCenterX, nY, (byte) 0, false, 2);
				this.drawMenuButton(MLangHandler.get(193),
									nRightX,
									nY,
									(byte) 0,
									false,
									3);
				this.drawMenuButton(MLangHandler.get(194),
									nCenterX,
									nY + nHeightItem,
									(byte) 0,
									false,
									4);
			} else {
				this.drawMenuButton(MLangHandler.get(191),
									nCenterX,
									nY,
									(byte) 0,
									false,
									1);
				this.drawMenuButton(sMute, nRightX, nY, (byte) 0, false, 2);
				this.drawMenuButton(MLangHandler.get(193),
									nCenterX,
									nY + nHeightItem,
									(byte) 0,
									false,
									3);
				this.drawMenuButton(MLangHandler.get(194),
									nRightX,
									nY + nHeightItem,
									(byte) 0,
									false,
									4);
			}

		} else if (this._nPauseType == PAUSE_SCOREBOARD) {
			this.drawScoreBoard(this._cDrawer.getCanvasHW(), 0);
		}

		// The back icon uses touch id -2, the same id draw gives the pause icon.
		this._cDrawer.TBox_RegisterIcon(-2, this._cResMgr._imgIconBack, false);
		//Right
		this.downButton();
	}

	public void drawNotice() {
		// Draws a black band across the vertical centre with grey and white edge lines, and the
		// message centred on it horizontally.
		int nHeight = this._cFontMgr.getFont(1).getHeight();
		int nHalfWidth = this._cDrawer.getCanvasHW();
		int nY = this._cDrawer.getCanvasHH() - (nHeight >> 1);
		this._cDrawer.fillRect(0, nY - 2, this._cDrawer.getCanvasW(), 1, 0xffffff);
		this._cDrawer.fillRect(0, nY - 1, this._cDrawer.getCanvasW(), 1, 0x969696);
		this._cDrawer.fillRect(0, nY, this._cDrawer.getCanvasW(), nHeight, 0);
		this._cDrawer.fillRect(0, nY + nHeight - 1, this._cDrawer.getCanvasW(), 1, 0x969696);
		this._cDrawer.fillRect(0, nY + nHeight, this._cDrawer.getCanvasW(), 1, 0xffffff);
		this._cDrawer.drawString(this._sNoticeMsg, nHalfWidth, nY + (nHeight - nHeight >> 1), (byte) 1, 17);
	}

	public void procNotice() {
		// Called once per proc while a notice shows; with time 30 the post-increment test first
		// passes when the old index is 31, so the notice hides on the 32nd call.
		if (this._nNoticeIdx++ > this._nNoticeTime) {
			this.hideNotice();
		}
	}

	public void showNotice(String msg, int time) {
		this._isNotice = true;
		this._nNoticeTime = time;
		this._nNoticeIdx = 0;
		this._sNoticeMsg = msg;
	}

	public void hideNotice() {
		// Hiding also forces a full redraw, so the band is painted over.
		this._isNotice = false;
		this._sNoticeMsg = null;
		this.redrawAll();
	}

	private void drawCheat() {
		// The cheat panel is a 110-pixel band centred on screen, with two fixed options and one
		// line per CHEAT_SCORE_n property, numbered from 3, up to the count in CHEAT_SCORE_CNT; a
		// missing count property makes parseInt throw.
		int nX = (this._cDrawer.getCanvasW() - 118) >> 1;
		int nY = (this._cDrawer.getCanvasH() - 110) >> 1;
		this._cDrawer.fillRect(0, nY - 2, this._cDrawer.getCanvasW(), 1, 0x000000);
		this._cDrawer.fillRect(0, nY - 1, this._cDrawer.getCanvasW(), 1, 0xffffff);
		this._cDrawer.fillRect(0, nY + 110, this._cDrawer.getCanvasW(), 1, 0xffffff);
		this._cDrawer.fillRect(0, nY + 110 + 1, this._cDrawer.getCanvasW(), 1, 0x000000);
		this._cDrawer.fillRect(0, nY, this._cDrawer.getCanvasW(), 110, 0x2d5996);
		nY += 6;
		this._cDrawer.drawString("1. ALL PINS DIE.",
								 nX,
								 nY,
								 (byte) 1,
								 20);
		nY += 13;
		this._cDrawer.drawString("2. ALL PINS ALIVE.",
								 nX,
								 nY,
								 (byte) 1,
								 20);
		nY += 13;
		int nCount = Integer.parseInt(MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_CNT"));
		for (int i = 0; i < nCount; i++) {
			String sProp = "CHEAT_SCORE_" + String.valueOf(i);
			String sScore = MC.getCanvasMidlet().getAppProperty(sProp);
			this._cDrawer.drawString(String.valueOf(i + 3) + ". SET SCORE TO : [ " + sScore + " ]",
									 nX,
									 nY,
									 (byte) 1,
									 20);
			nY += 13;
		}
	}

	public void drawTalk() {
		// Talk bubble: the start topic sits over the throw lane, and other topics keep the
		// engine's animation running beneath. The speaker's face and name go at the bottom left,
		// with the bubble above them and a tail mark under it at the face's centre. Leading for
		// font 1 is set to 3 while measuring and drawing, then restored. Touch id 1 covers the
		// screen, so a tap advances the talk through proc.
		_cDrawer.TBox_RegisterFullScreen(1);
		if (this._nTalkType == TALK_TYPE_START) {
			this._cGameEngine.drawBgThrow();
		} else {
			// When the engine's proc returns false, the pin-action background is drawn before the
			// engine frame.
			if (!this._cGameEngine.proc()) {
				this._cGameEngine.drawBgPinAction();
			}
			this._cGameEngine.draw();
		}
		Image imgFace = this._cResMgr._imgFace[this._cPlayers[this._nPlayerIndex].getPlayerData()._idxFace];
		int nY = this._cDrawer.getCanvasH() - this._cDrawer.fontHeight((byte) 1) - imgFace.getHeight() - 2;
		this._cDrawer.drawFillRoundRect(8, nY - 2, imgFace.getWidth() + 3, imgFace.getHeight() + 3, 0xffffff, 0x000000);
		this._cDrawer.drawFillRoundRect(9, nY - 1, imgFace.getWidth() + 1, imgFace.getHeight() + 1, 0xffffff, 0xffffff);
		this._cDrawer.drawImage(imgFace, 10, nY, 20);
		nY += imgFace.getHeight() + 3;
		//姓名
		this._cDrawer.drawString(this._cPlayers[this._nPlayerIndex].getPlayerData()._name,
								 10,
								 nY,
								 (byte) 1,
								 20);
		int nHeightFont = this._cDrawer.fontHeight((byte) 1);
		int nLeading = this._cDrawer.getLeading((byte) 1);
		int nLeadingSrc = this._cDrawer.getLeading((byte) 1);
		int nWidth = this._cDrawer.getCanvasW() - 20;
		this._cDrawer.setLeading((byte) 1, 3);
		int nHeight = this._cDrawer.getStringHeight(MLangHandler.get(this._nTalkIndex),
													10 + 8,
													nY + 5,
													nWidth - 16,
													this._cDrawer.getCanvasH(),
													(byte) 1,
													20);
		// A single line of text shrinks the bubble to the text width
		if (nHeight <= nHeightFont + nLeading) {
			nWidth = this._cDrawer.strWidth((byte) 1,
											MLangHandler.get(this._nTalkIndex))
				+ 24;
		}
		// The bubble is the text height plus 10 pixels of padding; nY then moves above the face,
		// its border and a 9-pixel gap for the tail.
		nHeight += 10;
		nY -= imgFace.getHeight() + 3 + 9 + nHeight;
		this._cDrawer.drawFillRoundRect(10, nY, nWidth, nHeight, 0xffffff, 0x000000);
		this._cDrawer.drawImage(_cResMgr._imgGameTalkMark, 10 + (imgFace.getWidth() >> 1), nY + nHeight, 20);

		this._cDrawer.drawString(MLangHandler.get(this._nTalkIndex),
								 18,
								 nY + 5,
								 nWidth - 16,
								 nHeight,
								 (byte) 1,
								 20);

		//还原
		this._cDrawer.setLeading((byte) 1, nLeadingSrc);
		this.doneDrawBg();
	}

	private boolean isEndGame() {
		// True only if every active player has ended; with no players it stays true.
		boolean isEnd = true;
		for (int i = 0; i < this._nPlayerCount; i++) {
			isEnd &= this._cPlayers[i].isEnd();
		}

		return isEnd;
	}

	public void procScoreBoard() {
	}

	private void initCounter() {
		this._nCounter = 0;
	}

	private void increaseCounter() {
		this._nCounter++;
	}

	private void setCounter(int nCounter) {
		this._nCounter = nCounter;
	}

	public void procGuestBall() {
		// Moves the guest ball one step per proc along the direction set in setGuestBall.
		if (this._bGuestBall) {
			this._bGuestBallCurX += this._bGuestBallDX;
			this._bGuestBallCurY += this._bGuestBallDY;
		}
	}

	private void drawGuestBall() {
		// Network-only view of the other lane. The lane patch is erased on each call; while the
		// ball travels, the full ten-pin rack and the ball sprite are drawn, and once both current
		// coordinates are below the destination's the ball stops and later calls show
		// _bGuestPinStatus instead.
		if (this._isNetwork) {
			if (this._bGuestBall == false) {
				this._cGameEngine.eraseBgThrow(_cDrawer.getCanvasHW() + 25, this._bGuestBallDesY - 15, 73, 20);
				this.drawGuestPinLeft(this._bGuestPinStatus);
			} else {
				short x, y, w, h;
				x = this._cResMgr._infoGameBalls[0]._x;
				y = this._cResMgr._infoGameBalls[0]._y;
				w = this._cResMgr._infoGameBalls[0]._w;
				h = this._cResMgr._infoGameBalls[0]._h;
				int cX = this._bGuestBallCurX - (w >> 1);
				int cY = this._bGuestBallCurY - (h >> 1);
				this._cGameEngine.eraseBgThrow(_cDrawer.getCanvasHW() + 25, this._bGuestBallDesY - 15, 73, 80);
				if (this._bGuestBallCurX < this._bGuestBallDesX && this._bGuestBallCurY < this._bGuestBallDesY) {
					this._bGuestBall = false;
				} else {
					this.drawGuestPinLeft((short) 1023);
					this._cDrawer.drawImagePart(this._cResMgr._imgGameBalls,
												cX,
												cY,
												20,
												x,
												y,
												w,
												h);
				}
			}
		}
	}

	private void drawGuestPinLeft(short pinStatus) {
		// Uses the same row order as drawPinLeft (bits 9 to 6, 5 to 3, 2 to 1, then 0) at fixed
		// pixel offsets: pins 7 pixels apart and each row one pixel lower, drawn from a 3 by 15
		// source rectangle at the top left of the lane mark image.
		int cX = 0;
		int cY = 0;
		cX = LayerGame.this._cDrawer.getCanvasHW() + 57;
		cY = CONST.GAME_THROW_START_Y - 137;

		for (int i = 9, curX = cX; i >= 0; --i) {
			if ((pinStatus >> i & 1) == 1) {
				LayerGame.this._cDrawer.drawImagePart(LayerGame.this._cResMgr._imgGameLaneMark,
													  curX,
													  cY,
													  20,
													  0,
													  0,
													  3,
													  15);
			}

			curX -= 7;
			if (i == 6) {
				curX = cX - 3;
				cY++;
			} else if (i == 3) {
				curX = cX - 6;
				cY++;
			} else if (i == 1) {
				curX = cX - 7;
				cY++;
			}
		}
	}

	public void drawScoreBoard(int cX, int cY) {
		// Draws the scoreboard hanging from its stick, centred on cX with its top at cY: a header
		// strip, a tiled body, a footer, then one score row per player. cY is capped at 0, or at
		// -15 for two players, which is where the slide-in in draw comes to rest.
		this._cDrawer.TBox_RegisterFullScreen(1);
		int nMaxY = 0;
		if (this._nPlayerCount > 1) {
			nMaxY = -15;
		}
		if (cY > nMaxY) {
			cY = nMaxY;
		}
		int nTotalScoreW = 0;
		nTotalScoreW = this._cResMgr._infoGameScoreBox[0]._w << 2;
		nTotalScoreW += this._cResMgr._infoGameScoreBox[1]._w;
		int nHalfSScoreBoxW = (this._cResMgr._infoGameScoreLayout[0]._w >> 1);
		int nBottomX = cX - nHalfSScoreBoxW + (this._cResMgr._infoGameScoreLayout[0]._w - nTotalScoreW >> 1);
		int nScoreBoardY = cY + this._cResMgr._imgGameScoreStick.getHeight() + this._cResMgr._infoGameScoreLayout[0]._h;
		int nLayoutX = cX - nHalfSScoreBoxW;
		cX = cX - (this._cResMgr._imgGameScoreStick.getWidth() >> 1);
		this._cDrawer.drawImage(this._cResMgr._imgGameScoreStick,
								cX,
								cY,
								20);
		cX = nLayoutX;
		cY += this._cResMgr._imgGameScoreStick.getHeight();
		this._cDrawer.drawImagePart(this._cResMgr._imgGameScoreLayout, cX, cY, 20, this._cResMgr._infoGameScoreLayout[0]._x
										, this._cResMgr._infoGameScoreLayout[0]._y
										, this._cResMgr._infoGameScoreLayout[0]._w
										, this._cResMgr._infoGameScoreLayout[0]._h);
		cY += this._cResMgr._infoGameScoreLayout[0]._h;
		int nScoreBoardBgX = this._cResMgr._infoGameScoreLayout[1]._x;
		int nScoreBoardBgY = this._cResMgr._infoGameScoreLayout[1]._y;
		int nScoreBoardBgW = this._cResMgr._infoGameScoreLayout[1]._w;
		int nScoreBoardBgH = this._cResMgr._infoGameScoreLayout[1]._h;
		int nStringH = this._cDrawer.fontHeight((byte) 2);
		// The body is two score boxes tall for one player; for two players it doubles and adds a
		// name line. Example: box image height 30 and font height 12 give 60 for one player and
		// 132 for two.
		this._lenScoreBoard = this._cResMgr._imgGameScoreBox.getHeight() << 1;
		this._lenScoreBoard = this._nPlayerCount == 2 ? (this._lenScoreBoard << 1) + nStringH : this._lenScoreBoard;
		// The body tile repeats body height divided by tile height times, rounded down; the footer
		// is then drawn 8 pixels higher to cover the remainder.
		for (int i = 0, nHeight = 0, nPos = this._lenScoreBoard / nScoreBoardBgH; i < nPos; i++) {
			this._cDrawer.drawImagePart(this._cResMgr._imgGameScoreLayout, cX, cY + nHeight, 20, nScoreBoardBgX, nScoreBoardBgY, nScoreBoardBgW, nScoreBoardBgH);
			nHeight += nScoreBoardBgH;
		}
		cY += this._lenScoreBoard;
		cY -= 8;
		nScoreBoardBgX = this._cResMgr._infoGameScoreLayout[2]._x;
		nScoreBoardBgY = this._cResMgr._infoGameScoreLayout[2]._y;
		nScoreBoardBgW = this._cResMgr._infoGameScoreLayout[2]._w;
		nScoreBoardBgH = this._cResMgr._infoGameScoreLayout[2]._h;
		this._cDrawer.drawImagePart(this._cResMgr._imgGameScoreLayout, cX, cY, 20, nScoreBoardBgX, nScoreBoardBgY, nScoreBoardBgW, nScoreBoardBgH);
		cX = nBottomX;
		cY = nScoreBoardY;

		for (int i = 0; i < this._nPlayerCount; i++) {
			// Quick mode shows no player name line.
			if (this._nGameType != MOD_QUICK) {
				String sPlayer_Name = CONST.resetString(this._cDrawer,
														(byte) 2,
														this._cPlayers[i].getPlayerData()._name,
														(this._cResMgr._imgGameScoreLayout.getWidth() - 70));
				this._cDrawer.drawString(i + 1 + " " + MLangHandler.get(349) + " : " + sPlayer_Name,
										 nBottomX + 2,
										 cY - nStringH,
										 (byte) 2,
										 20);

			}
			this.drawScoreBoard(this._cPlayers[i], nBottomX, cY);
			// Each player row is two box heights plus one name line tall.
			cY = (this._cResMgr._infoGameScoreBox[0]._h << 1) + nStringH + cY;
		}
	}

	public void drawScoreBoard(GamePlayer cPlayer, int nX, int nY) {
		// Lays out ten frames as two rows of overlapping boxes (frames 0 to 4 on top, 5 to 9
		// below; the fifth and tenth use boxes [1] and [2]), records each box's right edge and top
		// in _scoreX and _scoreY, then draws marks up to the current frame. A fallen count of -1
		// means that throw has not happened. Throw slots sit at 3/4 and 1/4 of box [0]'s width
		// left of the right edge, and the running total at 1/2.
		for (int i = 0; i < 4; i++) {
			this._cDrawer.drawImagePart(this._cResMgr._imgGameScoreBox, nX, nY, 20, this._cResMgr._infoGameScoreBox[0]._x, this._cResMgr._infoGameScoreBox[0]._y, this._cResMgr._infoGameScoreBox[0]._w, this._cResMgr._infoGameScoreBox[0]._h);
			this._cDrawer.drawImagePart(this._cResMgr._imgGameScoreBox, nX, nY + this._cResMgr._infoGameScoreBox[0]._h - 1, 20, this._cResMgr._infoGameScoreBox[0]._x, this._cResMgr._infoGameScoreBox[0]._y, this._cResMgr._infoGameScoreBox[0]._w, this._cResMgr._infoGameScoreBox[0]._h);
			this._scoreX[i] = this._cResMgr._infoGameScoreBox[0]._w + nX;
			this._scoreY[i] = nY;
			this._scoreX[i + 5] = this._cResMgr._infoGameScoreBox[0]._w + nX;
			this._scoreY[i + 5] = this._cResMgr._infoGameScoreBox[0]._h + nY - 1;
			// Boxes advance by width minus 1, so neighbours share a border pixel.
			nX += this._cResMgr._infoGameScoreBox[0]._w - 1;

		}
		this._cDrawer.drawImagePart(this._cResMgr._imgGameScoreBox, nX, nY, 20, this._cResMgr._infoGameScoreBox[1]._x, this._cResMgr._infoGameScoreBox[1]._y, this._cResMgr._infoGameScoreBox[1]._w, this._cResMgr._infoGameScoreBox[1]._h);
		this._cDrawer.drawImagePart(this._cResMgr._imgGameScoreBox, nX, nY + this._cResMgr._infoGameScoreBox[1]._h - 1, 20, this._cResMgr._infoGameScoreBox[2]._x, this._cResMgr._infoGameScoreBox[2]._y, this._cResMgr._infoGameScoreBox[2]._w, this._cResMgr._infoGameScoreBox[2]._h);
		this._scoreX[4] = this._cResMgr._infoGameScoreBox[1]._w + nX;
		this._scoreY[4] = nY;
		this._scoreX[9] = nX + this._cResMgr._infoGameScoreBox[2]._w;
		this._scoreY[9] = this._cResMgr._infoGameScoreBox[1]._h + nY - 1;
		for (int i = 0; i <= cPlayer.getFrame(); i++) {
			// Nudges the anchor one pixel left and down; the arrays are rebuilt on every call, so
			// the nudge does not accumulate.
			this._scoreX[i] = this._scoreX[i] - 1;
			this._scoreY[i] = this._scoreY[i] + 1;
			int nXOffset = this._cResMgr._infoGameScoreBox[0]._w >> 2;
			if (i == 9) {
				// The tenth box has three slots at 5/6, 3/6 and 1/6 of its width left of its right
				// edge.
				int nXOffset10 = this._cResMgr._infoGameScoreBox[2]._w / 6;
				//Throw 1
				if (cPlayer.isGutter(i, 0)) {
					//边道马克
					this.drawScoreMark(this._scoreX[i] - (nXOffset10 * 5),
									   this._scoreY[i] + nXOffset,
									   SCORE_MARK_GUTTER_10);
				} else if (cPlayer.getFallenPinCount(i, 0) == 10) {
					//Strike
					this.drawScoreMark(this._scoreX[i] - (nXOffset10 * 5),
									   this._scoreY[i] + nXOffset - 1,
									   SCORE_MARK_STRIKE_10);
				} else if (cPlayer.getFallenPinCount(i, 0) != -1) {
					this.drawScoreDigit(this._scoreX[i] - (nXOffset10 * 5),
										this._scoreY[i] + nXOffset,
										cPlayer.getFallenPinCount(i, 0));
				}
				//Throw 2
				if (cPlayer.isGutter(i, 1)) {
					//边道马克
					this.drawScoreMark(this._scoreX[i] - (nXOffset10 * 3),
									   this._scoreY[i] + nXOffset,
									   SCORE_MARK_GUTTER_10);
				} else if (cPlayer.getFallenPinCount(i, 1) == 10) {
					// A 10 on the second throw shows a spare mark if the first took 0 pins,
					// otherwise a strike mark.
					if (cPlayer.getFallenPinCount(i, 0) == 0) {

						this.drawScoreMark(this._scoreX[i] - (nXOffset10 * 3),
										   this._scoreY[i] + nXOffset,
										   SCORE_MARK_SPARE_10);
					} else {
						this.drawScoreMark(this._scoreX[i] - (nXOffset10 * 3),
										   this._scoreY[i] + nXOffset,
										   SCORE_MARK_STRIKE_10);
					}

				} else if (cPlayer.getFallenPinCount(i, 1) != -1) {
					//上一个不是10分
					if (cPlayer.getFallenPinCount(i, 0) != 10) {
						// After a non-strike first throw, the second shows a spare mark if the two
						// add to 10, a miss mark for 0, and the digit otherwise; after a
						// first-throw strike it is always a digit, even 0.
						if (cPlayer.getFallenPinCount(i, 0) + cPlayer.getFallenPinCount(i, 1) == 10) {
							this.drawScoreMark(this._scoreX[i] - (nXOffset10 * 3),
											   this._scoreY[i] + nXOffset,
											   SCORE_MARK_SPARE_10);
						} else if (cPlayer.getFallenPinCount(i, 1) == 0) {
							this.drawScoreMark(this._scoreX[i] - (nXOffset10 * 3),
											   this._scoreY[i] + nXOffset,
											   SCORE_MARK_MISS_10);
						} else {
							this.drawScoreDigit(this._scoreX[i] - (nXOffset10 * 3),
												this._scoreY[i] + nXOffset,
												cPlayer.getFallenPinCount(i, 1));
						}
					} else {
						this.drawScoreDigit(this._scoreX[i] - (nXOffset10 * 3),
											this._scoreY[i] + nXOffset,
											cPlayer.getFallenPinCount(i, 1));
					}

				}

				//Throw 3
				if (cPlayer.isGutter(i, 2)) {
					//边道马克
					this.drawScoreMark(this._scoreX[i] - (nXOffset10 * 1),
									   this._scoreY[i] + nXOffset,
									   SCORE_MARK_GUTTER_10);
				} else if (cPlayer.getFallenPinCount(i, 2) != -1) {
					// Third throw: a 10 is a spare after a 0 and a strike otherwise. After a spare
					// in the first two throws it is a digit. Otherwise it makes a spare with a
					// non-strike second throw, as with X, 7, 3, which shows strike, 7, spare.
					// Beyond that, 0 shows a miss and anything else a digit.
					if (cPlayer.getFallenPinCount(i, 2) == 10) {
						if (cPlayer.getFallenPinCount(i, 1) == 0) {
							this.drawScoreMark(this._scoreX[i] - (nXOffset10 * 1),
											   this._scoreY[i] + nXOffset,
											   SCORE_MARK_SPARE_10);
						} else {
							this.drawScoreMark(this._scoreX[i] - (nXOffset10 * 1),
											   this._scoreY[i] + nXOffset,
											   SCORE_MARK_STRIKE_10);
						}

					} else if (cPlayer.getFallenPinCount(i, 0) != 10 && cPlayer.getFallenPinCount(i, 0) + cPlayer.getFallenPinCount(i, 1) == 10) {
						this.drawScoreDigit(this._scoreX[i] - (nXOffset10 * 1),
											this._scoreY[i] + nXOffset,
											cPlayer.getFallenPinCount(i, 2));
					} else if (cPlayer.getFallenPinCount(i, 1) != 10 && cPlayer.getFallenPinCount(i, 1) + cPlayer.getFallenPinCount(i, 2) == 10) {
						this.drawScoreMark(this._scoreX[i] - (nXOffset10 * 1),
										   this._scoreY[i] + nXOffset,
										   SCORE_MARK_SPARE_10);
					} else if (cPlayer.getFallenPinCount(i, 2) == 0) {
						this.drawScoreMark(this._scoreX[i] - (nXOffset10 * 1),
										   this._scoreY[i] + nXOffset,
										   SCORE_MARK_MISS_10);
					} else {
						this.drawScoreDigit(this._scoreX[i] - (nXOffset10 * 1),
											this._scoreY[i] + nXOffset,
											cPlayer.getFallenPinCount(i, 2));
					}
				}

			} else {
				//Throw 1
				_GM.getGameType();
				if (cPlayer.getFallenPinCount(i, 0) == 10) {
					//Strike
					if (i == 4) {
						this._cDrawer.drawImage(this._cResMgr._imgGameScoreMark2,
												this._scoreX[i] - this._cResMgr._infoGameScoreBox[1]._w + 3,
												this._scoreY[i],
												20);
					} else {
						this.drawScoreMark(this._scoreX[i] - (nXOffset * 3),
										   this._scoreY[i] + nXOffset,
										   SCORE_MARK_STRIKE);
					}
				} else if (cPlayer.getFallenPinCount(i, 0) != -1) {
					if (cPlayer.isGutter(i, 0)) {
						//边道马克
						this.drawScoreMark(this._scoreX[i] - (nXOffset * 3),
										   this._scoreY[i] + nXOffset,
										   SCORE_MARK_GUTTER);
					} else {
						this.drawScoreDigit(this._scoreX[i] - (nXOffset * 3),
											this._scoreY[i] + nXOffset,
											cPlayer.getFallenPinCount(i, 0));
					}

					//Throw 2
					if (i != cPlayer.getFrame() || cPlayer.getThrow() != 0) {
						// The spare test runs before the -1 check; a 7 then a 3 shows 7 and a
						// spare mark.
						if (cPlayer.getFallenPinCount(i, 0) + cPlayer.getFallenPinCount(i, 1) == 10) {
							//Spare
							this.drawScoreMark(this._scoreX[i] - (nXOffset),
											   this._scoreY[i] + nXOffset,
											   SCORE_MARK_SPARE);
						} else if (cPlayer.getFallenPinCount(i, 1) != -1) {
							if (cPlayer.isGutter(i, 1)) {
								//边道马克
								this.drawScoreMark(this._scoreX[i] - (nXOffset),
												   this._scoreY[i] + nXOffset,
												   SCORE_MARK_GUTTER);
							} else if (cPlayer.getFallenPinCount(i, 1) == 0) {
								this.drawScoreMark(this._scoreX[i] - (nXOffset),
												   this._scoreY[i] + nXOffset,
												   SCORE_MARK_MISS);
							} else {
								this.drawScoreDigit(this._scoreX[i] - (nXOffset),
													this._scoreY[i] + nXOffset,
													cPlayer.getFallenPinCount(i, 1));
							}
						}
					}

				}
			}

			// A running total of -1 is still open and is left blank.
			if (cPlayer.getScore(i) != -1) {
				//Score_Num
				this.drawScoreDigit(this._scoreX[i] - (nXOffset << 1),
									nXOffset * 3 + this._scoreY[i],
									cPlayer.getScore(i));
			}
		}
	}

	private void drawScoreDigit(int nX, int nY, int nPoint) {
		// Draws the number with font 2 at the point, with the same font and anchor as the gutter
		// label in drawScoreMark.
		this._cDrawer.drawString(String.valueOf(nPoint), nX, nY, (byte) 2, 3);
	}

	private void drawScoreMark(int nX, int nY, int nType) {
		// Gutter marks are a text label; other marks are the sprite from
		// _infoGameScoreMark[nType], centred on nX, nY by subtracting half its width and height.
		if (nType == SCORE_MARK_GUTTER || nType == SCORE_MARK_GUTTER_10) {
			this._cDrawer.drawString(MLangHandler.get(347),
									 nX,
									 nY,
									 (byte) 2,
									 3);
		} else {
			this._cDrawer.drawImagePart(this._cResMgr._imgGameScoreMark,
										nX - (this._cResMgr._infoGameScoreMark[nType]._w >> 1),
										nY - (this._cResMgr._infoGameScoreMark[nType]._h >> 1),
										20,
										this._cResMgr._infoGameScoreMark[nType]._x,
										this._cResMgr._infoGameScoreMark[nType]._y,
										this._cResMgr._infoGameScoreMark[nType]._w,
										this._cResMgr._infoGameScoreMark[nType]._h);
		}
	}

	public void showTurn() {
		// In multiplayer games, at the start of a frame (throw 0), shows the turn string for 30
		// ticks with every '1' replaced by the player's number, so player index 1 turns '1' into
		// '2'.
		GamePlayer player = this._cPlayers[this._nPlayerIndex];
		if (this._nPlayerCount > 1) {
			if (player.getThrow() == 0) {
				String sPlayerName = MLangHandler.get(211);
				sPlayerName = sPlayerName.replace('1', ("" + (this._nPlayerIndex + 1)).charAt(0));
				showNotice(sPlayerName, 30);
			}
		}
	}

	private void showTalk(byte nTopic, byte nNextStep) {
		// Picks a random line of the topic; topic 5 ({17, 4}) with remainder 2 gives string 19.
		// The bubble is shown only if subtitles are on, that line has not appeared in this game
		// and the mode is battle or tournament; otherwise the next step is queued at once. Either
		// way everything is redrawn.
		int nIdx = GlobalManager.getRandomValueAbs() % this._aTalkInfo[nTopic][1];
		this._nTalkType = nTopic;
		this._nTalkNexStep = nNextStep;
		this._nTalkIndex = (byte) (this._aTalkInfo[nTopic][0] + nIdx);
		if (this._GM.getSubTitleOption() && !this._bTalkShown[nTopic][nIdx] && (this._nGameType == MOD_BATTLE || this._nGameType == MOD_TOURNAMENT)) {
			this._bTalkShown[nTopic][nIdx] = true;
			this.changeStep(STEP_SHOW_TALK);
		} else {
			this.changeStep(nNextStep);
		}
		this.redrawAll();
	}

	private void initGame(int nType, boolean isPlayGuide) {
		// Resets per-game state for mode nType: player index, both success flags, each active
		// player's frames and pins from _GM, and the 9-ball throw counts. The training pass flag
		// survives only a guide restart, which keeps the retry title. The lane image sizes are
		// copied into CONST on every call.
		this._nGameType = nType;
		this._isNetwork = this._GM.isGameNetwork();
		this._isPlayGuide = isPlayGuide;
		GlobalManager.setRandomOn(true);
		if (!this._isPlayGuide) {
			this._trainingPass = false;
		}
		this._nPlayerIndex = 0;
		this._GM.setGameSuccess((byte) 0, false);
		this._GM.setGameSuccess((byte) 1, false);

		this._nPlayerCount = this._GM.getPlayerCount();
		for (int i = 0; i < this._nPlayerCount; i++) {
			this._cPlayers[i].init(this._GM.getPlayer((byte) i),
								   this._GM.getGameMaxFrame(),
								   this._GM.getGamePinsStatus());
			this._nPlayerThrowCnt[0] = 0;
			this._nPlayerThrowCnt[1] = 0;
		}

		this.initCounter();
		this.redrawAll();

		//Pre-align
		CONST.GAME_BASE_LANE_SIZE = this._cResMgr._imgGameLaneThrow.getHeight();
		CONST.GAME_BASE_PINACT_HEIGHT = this._cResMgr._imgGameLanePinAction.getHeight();
		CONST.GAME_BASE_PINACT_WIDTH = this._cResMgr._imgGameLaneThrow.getWidth();

		if (!this._bGameConstsInitialized) {
			// Throw start is the bottom edge of the lane image when it is centred vertically; a
			// 480-pixel canvas and a 400-pixel lane give 480 - 40 = 440.
			CONST.GAME_THROW_START_Y = _GM.getDrawer().getCanvasH() - ((_GM.getDrawer().getCanvasH()
																		- CONST.GAME_BASE_LANE_SIZE) >> 1);

			// The pin-action bottom margin is capped at a tenth of that image's height; a height
			// of 300 caps it at 30.
			if (CONST.GAME_BASE_PINACT_HEIGHT / 10 < CONST.GAME_PINACT_BOTTOM_MARGIN) {
				CONST.GAME_PINACT_BOTTOM_MARGIN = CONST.GAME_BASE_PINACT_HEIGHT / 10;
			}
			CONST.GAME_PINACT_START_Y = _GM.getDrawer().getCanvasH() - CONST.GAME_PINACT_BOTTOM_MARGIN;

			// Each field's current value is fed back through recalcGameVal, so the static flag
			// confines this block to the first game.
			CONST.GAME_THROW_LIGHT_DX = CONST.recalcGameVal(CONST.GAME_THROW_LIGHT_DX);
			CONST.GAME_THROW_LIGHT_DY = CONST.recalcGameVal(CONST.GAME_THROW_LIGHT_DY);

			CONST.GAME_THROW_TOPRIGHTPIN_DX = CONST.recalcGameVal(CONST.GAME_THROW_TOPRIGHTPIN_DX);
			CONST.GAME_THROW_TOPRIGHTPIN_DY = CONST.recalcGameVal(CONST.GAME_THROW_TOPRIGHTPIN_DY);

			CONST.GAME_THROW_PINSPACE_X = CONST.recalcGameVal(CONST.GAME_THROW_PINSPACE_X);
			CONST.GAME_THROW_PINSPACE_Y = CONST.recalcGameVal(CONST.GAME_THROW_PINSPACE_Y);

			CONST.GAME_THROW_PINLIGHT_DX = CONST.recalcGameVal(CONST.GAME_THROW_PINLIGHT_DX);
			CONST.GAME_THROW_PINLIGHT_DY = CONST.recalcGameVal(CONST.GAME_THROW_PINLIGHT_DY);
			CONST.GAME_THROW_PINLIGHT_SPACE = CONST.recalcGameVal(CONST.GAME_THROW_PINLIGHT_SPACE);

			// Canvases 128 pixels wide get one extra pixel of pin spacing in both pin diagrams.
			if (_GM.getDrawer().getCanvasW() == 128) {
				CONST.GAME_THROW_PINLIGHT_SPACE += 1;
				CONST.GAME_THROW_PINSPACE_Y += 1;
			}

			this._bGameConstsInitialized = true;
		}
	}

	private void initTalkValue() {
		// Deep copies the template so that marking lines as shown during a game leaves
		// _bTalkShownOri unchanged; runs on each new game and each retry.
		this._bTalkShown = null;
		this._bTalkShown = new boolean[this._bTalkShownOri.length][];
		for (int i = 0; i < this._bTalkShownOri.length; i++) {
			this._bTalkShown[i] = new boolean[this._bTalkShownOri[i].length];
			for (int j = 0; j < this._bTalkShownOri[i].length; j++) {
				this._bTalkShown[i][j] = this._bTalkShownOri[i][j];
			}
		}
	}

	private short getPinStatus(String sStatus) {
		// Turns a comma-separated list of pin numbers into a bit mask; "6,9" gives 64 | 512 = 576,
		// and null gives 0. An empty item or a non-number makes parseInt throw
		// NumberFormatException.
		short nPinStatus = 0;
		if (sStatus != null) {
			while (true) {
				int nPos = sStatus.indexOf(',');
				if (nPos == -1) {
					nPinStatus |= 1 << Integer.parseInt(sStatus);
					break;
				}
				String str = sStatus.substring(0, nPos);
				sStatus = sStatus.substring(nPos + 1);
				nPinStatus |= 1 << Integer.parseInt(str);
			}
		}

		return nPinStatus;
	}

	private void setPause(boolean isPause) {
		// Opening or closing the pause always starts on the menu list with entry 0 selected.
		this._bPause = isPause;
		this._nPauseType = 0;
		this._nPauseMenuIdx = 0;
		this.redrawAll();
	}

	private void setGuestBall(boolean isOpenGuestBall) {
		// Defaults the guest pin mask to 1023, with all ten low bits set.
		this.setGuestBall(isOpenGuestBall, (short) 1023);
	}

	private void setGuestBall(boolean isOpenGuestBall, short nGuestStatus) {
		this._bGuestBall = isOpenGuestBall;
		this._bGuestPinStatus = nGuestStatus;
		if (isOpenGuestBall) {
			// The start point is fixed relative to the canvas. Case -1 covers a negative random
			// value, because Java's remainder keeps the dividend's sign, so the destination x is
			// one of three offsets.
			this._bGuestBallCurX = _cDrawer.getCanvasHW() + 95;
			this._bGuestBallCurY = _cDrawer.getCanvasH() - 93;
			//随机路线
			switch (GlobalManager.getRandomValue() % 2) {
				case -1:
					this._bGuestBallDesX = _cDrawer.getCanvasHW() + 15 + 27;
					this._bGuestBallDesY = _cDrawer.getCanvasH() - 125;
					break;
				case 0:
					this._bGuestBallDesX = _cDrawer.getCanvasHW() + 15 + 35;
					this._bGuestBallDesY = _cDrawer.getCanvasH() - 125;
					break;
				case 1:
					this._bGuestBallDesX = _cDrawer.getCanvasHW() + 15 + 45;
					this._bGuestBallDesY = _cDrawer.getCanvasH() - 125;
					break;
			}
			// The vertical step is -3 or -4, and the horizontal step scales the x distance by the
			// same ratio so the ball heads for the destination. Example: half width 160, start x
			// 255, destination x 210, y distance 32 and step -3 give 45 * -3 / 32 = -4, truncated
			// toward zero.
			this._bGuestBallDY = -((GlobalManager.getRandomValueAbs() % 2) + 3);
			this._bGuestBallDX = (this._bGuestBallCurX - this._bGuestBallDesX)
				* this._bGuestBallDY
				/ (this._bGuestBallCurY - this._bGuestBallDesY);
		}
	}

	public void downButton() {
		// Draws the bottom bar at the bottom-right corner, then the soft-key images, if set, at
		// the left and right edges, vertically centred in the bar's height.
		this._cDrawer.drawImage(this._cResMgr._imgBottomBar,
								this._cDrawer.getCanvasW(),
								this._cDrawer.getCanvasH(),
								40);
		if (MC.leftImage != null) {
			this._cDrawer.drawImage(MC.leftImage,
									0,
									this._cDrawer.getCanvasH()
									- (CONST.MENU_BOTTOMBAR_HEIGHT >> 1)
									- (MC.leftImage.getHeight() >> 1),
									20);
		}
		if (MC.rightImage != null) {
			this._cDrawer.drawImage(MC.rightImage,
									this._cDrawer.getCanvasW(),
									this._cDrawer.getCanvasH()
									- (CONST.MENU_BOTTOMBAR_HEIGHT >> 1)
									- (MC.rightImage.getHeight() >> 1),
									24);
		}
	}

	//Pb2Layer
	@Override
	public void onShow() {
		// Each entry resets the pause, cheat, spare and play-as-AI settings; they are read from
		// app properties only when _GM.isDebug() is true. A fresh game then begins with the start
		// talk, which leads to STEP_INIT.
		this._bPause = false;
		this._bCheatModeOn = false;
		this._bSpareModeOn = false;
		this._nPlayAsAiLev = 0;
		if (_GM.isDebug()) {
			String sCheatMode = MC.getCanvasMidlet().getAppProperty("CHEAT_ON");
			if (sCheatMode != null) {
				this._bCheatModeOn = sCheatMode.equals("on");
			}

			String sPlayAsAi = MC.getCanvasMidlet().getAppProperty(
				"PLAY_AS_AI_LEV");
			if (sPlayAsAi != null) {
				this._nPlayAsAiLev = Integer.parseInt(sPlayAsAi);
				if (this._nPlayAsAiLev > 16) {
					//0:No AI,1->16:AI
					this._nPlayAsAiLev = 16;
				}
			}

			// SPARE_ON also needs SPARE_START_NUM; without it, parseInt throws.
			String sSparedOnMode = MC.getCanvasMidlet().getAppProperty(
				"SPARE_ON");
			if (sSparedOnMode != null) {
				this._bSpareModeOn = sSparedOnMode.equals("on");
				this._nSpareNum = Integer.parseInt(MC.getCanvasMidlet().getAppProperty(
					"SPARE_START_NUM"));
			}
		}
		this._isCheat = false;
		GlobalManager._bExitWhilePlaying = false;
		this.initGame(this._GM.getGameType(), false);
		initTalkValue();
		this.showTalk(TALK_TYPE_START, STEP_INIT);
		_cSoundPlayer.stopAllSounds();
		_cSoundPlayer.playSound(4);
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
		// A system pause opens the pause menu.
		this.setPause(true);
	}

	@Override
	public boolean keyPressed(int keyCode) {
		// Both parameters of Pb2KeyPressed receive the value from getKey, so its keyCode and
		// gameAction tests read the same number.
		int nGameAction = MC._cRef.getGameAction(keyCode);
		nGameAction = getKey(nGameAction, keyCode);
		return this.Pb2KeyPressed(nGameAction, nGameAction);
	}

	@Override
	public boolean keyReleased(int keyCode) {
		int nGameAction = MC._cRef.getGameAction(keyCode);
		nGameAction = getKey(nGameAction, keyCode);
		return this.Pb2KeyReleased(nGameAction);
	}

	@Override
	public void proc() {
		// Each tick runs the base processing, increments the counter, then applies any queued step
		// change, which resets the counter to 0. Touch selections arrive in MCanvas.tbox_ref, with
		// -10 meaning none; in the pause, cheat and retry views the touched id becomes the menu
		// index and a select press follows.
		super.proc();
		this.increaseCounter();
		this.checkStep();

		if (this._bPause || this._isCheat) {
			//Menu pause
			if (MCanvas.tbox_ref != -10) {
				this._nPauseMenuIdx = (byte) MCanvas.tbox_ref;
				this.keyPressed(53);
			}
		} else if (this.getStep() == STEP_RETRY) {
			if (MCanvas.tbox_ref != -10) {
				//触屏对应选择
				this._nRetryMenuIdx = (byte) MCanvas.tbox_ref;
				//触发按键事件
				this.keyPressed(53);
			}
		} else {
			// Elsewhere only touch id 1, the full-screen box of the talk and scoreboard views,
			// acts, as a press and release of select.
			switch (MCanvas.tbox_ref) {
				case 1:
					this.keyPressed(53);
					this.keyReleased(53);
					break;
			}
			GamePlayer player = this._cPlayers[this._nPlayerIndex];
			switch (this.getStep()) {
				case STEP_INIT:
					// An ended player goes straight to STEP_END. While _GM's run game count is
					// below 1 the guide is shown, and the count is raised so the guide is shown
					// only that once.
					if (player.isEnd()) {
						this.changeStep(STEP_END);
					} else {
						boolean isGuide = false;
						if (this._GM.getAppRunGameCount() < 1) {
							this._GM.increaseAppRunGameCount();
							isGuide = true;
						}
						this._cGameUI.init(isGuide);
						// Spare test mode reads SPARE_n racks in order from SPARE_START_NUM; the
						// first missing key ends the mode and the player's own rack is used
						// instead.
						if (this._bSpareModeOn) {
							String sKey = "SPARE_" + this._nSpareNum++;
							String sSpare = MC.getCanvasMidlet().getAppProperty(sKey);
							if (sSpare == null) {
								this._bSpareModeOn = false;
								this._cGameEngine.setPinStatus(player.getBeginPinStatus());
							} else {
								this._cGameEngine.setPinStatus(this.getPinStatus(sSpare));
								this.showNotice("SPARE : " + (this._nSpareNum - 1), 20);
							}
						} else {
							this._cGameEngine.setPinStatus(player.getBeginPinStatus());
						}

						if (!isGuide) {
							showTurn();
						}

						// AI throw data comes first from the debug play-as-AI level, then from an
						// AI player's own level; guide and spare runs instead fix the throw at 1
						// and set a guide for the quiz mission or training strike.
						if (this._nPlayAsAiLev != 0) {
							this._cGameUI.setAiThrowData(player,
														 this._cGameEngine.getBeginPinStatus(),
														 this._nPlayAsAiLev,
														 this._isPlayGuide);
						} else if (player.isAi()) {
							this._cGameUI.setAiThrowData(player,
														 this._cGameEngine.getBeginPinStatus(),
														 player.getAiLev(),
														 false);
						} else if (this._isPlayGuide || this._bSpareModeOn) {
							player.setThrow(1);
							int gameType = this._GM.getGameType();
							if (gameType == MOD_MISSION_QUIZ) {
								this._cGameUI.setGuide(player, MenuSpecialGame._selMission);
							} else if (gameType == MOD_TRAINING_STRIKE) {
								this._cGameUI.setGuide(player, 5);
							}
						}
						this.changeStep(STEP_USER_INTERFACE);
					}
					break;
				case STEP_USER_INTERFACE:
					// Once GameUI.proc returns false the aim is complete, and its choices become
					// the ball's start and target points for the engine.
					if (!this._cGameUI.proc()) {
						int nPos = this._cGameUI.getSelPos();
						int nSpn = this._cGameUI.getSelSpn();
						int nPow = this._cGameUI.getSelPow();
						int nDir = this._cGameUI.getSelDir();

						int ballSX = this._cGameUI.getBallSX(nPos);
						int ballSY = this._cGameUI.getBallSY(nPos);
						int ballTX = this._cGameUI.getBallTX(nPos, nDir);
						int ballTY = this._cGameUI.getBallTY(nPos, nDir);
						// Human throws outside spare mode rescale spin and power through the
						// player's stats; AI throws pass the raw values.
						if (!this._bSpareModeOn) {
							if (this._nPlayAsAiLev != 0 || player.isAi()) {

							} else {
								nSpn = LayerGame.translateSpin(this._cGameUI.getSelSpn(), player);
								nPow = LayerGame.translatePower(this._cGameUI.getSelPow(), player);
							}
						}

						this._cGameEngine.init(ballSX, ballSY, ballTX, ballTY, (byte) nPow, nSpn);
						this.changeStep(STEP_CALCULATE);

						if (player.isAi()) {
							this._cGameUI.restoreAi();
						}
					}
					break;
				case STEP_CALCULATE:
					this.procGuestBall();
					if (!this._cGameEngine.proc()) {
						// Spare mode is routed through the training branch, so its results stay
						// out of the frame scores.
						switch (this._bSpareModeOn ? MOD_TRAINING_STRIKE
							: this._nGameType) {
							default:
								player.setBallStatus(this._cGameEngine.getBallStatus());
								player.setFallenPinCount(this._cGameEngine.getFallenPinCount());
								player.setResultPinStatus(this._cGameEngine.getResultPinStatus());
								// Strike mission: throws that were not strikes count as zero
								if (this._nGameType == MOD_MISSION_STRIKE && !player.isStrike()) {
									// The tenth frame has three throws to check and other frames
									// two; each throw that was not a strike is reset to 0 pins and
									// becomes the current throw.
									int nThrowCount = player.getFrame() == 9 ? 3 : 2;
									for (int i = 0; i < nThrowCount; i++) {
										if (player.getFallenPinCount(player.getFrame(), i) != 10) {
											player.setThrow(i);
											player.setBallStatus(player.getFrame(), i, 0);
											player.setFallenPinCount(player.getFrame(), i, 0);
										}
									}
								}
								// An event plays its animation and sound, counts a strike for
								// types 2 to 4, and may show a talk first, with types mapped to
								// topics below. Random remainders 6 to 9 pass, four of the ten
								// values.
								if (player.getEventType() != -1) {
									this._cDotEvent = _cResMgr._dotGameEvent;
									if (this._cDotEvent != null) {
										byte nEvent = 0;
										nEvent = (byte) player.getEventType();
										this._cDotEvent.setMotion(nEvent);
										switch (nEvent) {
											case 0:
												this._cDotEvent.setSound(9, 11);
												break;
											case 1:
												this._cDotEvent.setSound(0, 12);
												break;
											case 2: {
												this._cDotEvent.setSound(0, 13);
												break;
											}
											case 3:
												this._cDotEvent.setSound(8, 14);
												break;
											case 4:
												this._cDotEvent.setSound(4, 15);
												break;
										}
										this._cDotEvent.initFrame();
									}
									if (player.getEventType() == 2
										|| player.getEventType() == 3
										|| player.getEventType() == 4) {
										player.getPlayerData()._nLocTotalstrike++;
									}
									if (GlobalManager.getRandomValueAbs() % 10 > 5) {
										byte nTopic = TALK_TYPE_START;
										switch (player.getEventType()) {
											case 0:
												nTopic = TALK_TYPE_GUTTER;
												break;
											case 1:
												nTopic = TALK_TYPE_SPARE_SUCC;
												break;
											case 2:
												nTopic = TALK_TYPE_STRIKE;
												break;
											case 3:
												nTopic = TALK_TYPE_DOUBLE;
												break;
											case 4:
												nTopic = TALK_TYPE_TURKEY;
												break;
											default:
												nTopic = TALK_TYPE_START;
												break;
										}
										this.showTalk(nTopic, STEP_RESULT_EVENT);
									} else {

										this.changeStep(STEP_RESULT_EVENT);
									}
								} else if (GlobalManager.getRandomValueAbs() % 10 > 5) {
									if (player.isSpareFail() && player.getFrame() != 9) {
										this.showTalk(TALK_TYPE_SPARE_FAIL, STEP_SCOREBOARD);
									} else {
										this.changeStep(STEP_SCOREBOARD);
									}
								} else {
									this.changeStep(STEP_SCOREBOARD);
								}
								// In the 9-ball mission the ninth throw ends the player's game and
								// blanks the remaining pin counts through fullBlankFallenPinCount.
								if (this._nGameType == MOD_MISSION_9BALL) {
									this._nPlayerThrowCnt[this._nPlayerIndex]++;
									if (this._nPlayerThrowCnt[this._nPlayerIndex] >= 9) {
										player.setEnd(true);
										player.fullBlankFallenPinCount(player.getMaxFrame(),
											0);
									}
								}
								break;
							case MOD_TRAINING_STRIKE:
							case MOD_TRAINING_TOGGLE:
							case MOD_MISSION_QUIZ:
								// Training and quiz modes keep only the result rack and advance
								// one frame per throw, except in spare mode.
								player.setResultPinStatus(this._cGameEngine.getResultPinStatus());
								if (!this._bSpareModeOn) {
									player.increaseFrame();
								}
								this.changeStep(STEP_END);
								break;
						}
					}
					break;
				case STEP_RESULT_EVENT:
					// Runs the event animation one frame per tick, playing its sound once whenever
					// flagged; when the frames run out, or there is no animation, the scoreboard
					// follows.
					if (this._cDotEvent != null) {
						if (!this._cDotEvent.procFrame()) {
							this.changeStep(STEP_SCOREBOARD);
						} else {
							if (this._cDotEvent.isSoundPlay()) {
								this._cSoundPlayer.playSound(this._cDotEvent.getSoundIndex());
								this._cDotEvent.setSoundPlayFlag(false);
							}
						}
					} else {
						this.changeStep(STEP_SCOREBOARD);
					}
					break;
				case STEP_RESULT_EVENT_TALK:
					break;
				case STEP_SCOREBOARD:
					this.procScoreBoard();
					break;
				case STEP_END:
					// Training, quiz and spare runs, or a player whose goNextThrow returns true,
					// keep the same player; otherwise the turn passes to the next index, wrapping
					// after the last.
					if (this._bSpareModeOn || this._nGameType == MOD_TRAINING_STRIKE
						|| this._nGameType == MOD_TRAINING_TOGGLE
						|| this._nGameType == MOD_MISSION_QUIZ || player.goNextThrow()) {
					} else {
						this._nPlayerIndex = (this._nPlayerIndex + 1) % this._nPlayerCount;
					}

					if (!this._isPlayGuide && !this.isEndGame()) {
						// Quiz missions with requirement type 3 compare every completed frame's
						// result rack with _GM.setPinsStatus(false) and stop at the retry screen
						// on any mismatch.
						if (this._nGameType == MOD_MISSION_QUIZ
							&& this._GM.getGameSuccessRequirementType() == 3) {
							boolean isFail = false;
							for (int i = 0; i < this._cPlayers[0].getFrame(); i++) {
								short nSrcPinStatus = _GM.setPinsStatus(false);
								short nEndPinStatus = this._cPlayers[0].getResultPinStatus(
									i, 0);
								if (nSrcPinStatus != nEndPinStatus) {
									this.changeStep(STEP_RETRY);
									isFail = true;
								}
							}
							if (!isFail) {
								this.changeStep(STEP_INIT);
							}
						} else {
							this.changeStep(STEP_INIT);
						}
					} else {
						// Reached when the game is over, and by guide runs after their first
						// throw; results go to _GM first. Training always ends on the retry
						// screen, saving success in _trainingPass outside guide runs, and a quiz
						// reaches it after a guide run or a failure.
						this.setGameResult();
						boolean isGuide = true;
						if (this._nGameType == MOD_TRAINING_STRIKE
							|| this._nGameType == MOD_TRAINING_TOGGLE) {
							if (!this._isPlayGuide) {
								this._trainingPass = _GM.isGameSuccess((byte) 0);
								isGuide = false;
							} else {
								isGuide = false;
							}
						} else if (this._nGameType == MOD_MISSION_QUIZ) {
							if (this._isPlayGuide) {
								isGuide = false;
							} else {
								isGuide = true;
								isGuide &= this._GM.isGameSuccess((byte) 0);
							}
						}
						// A successful quiz and every other mode leave here. Network games move
						// to STEP_WAIT_END instead of navigating.
						if (isGuide) {
							if (this._isNetwork) {
								this.changeStep(STEP_WAIT_END);
							} else {
								// Offline tournaments go back on success and to the result jump
								// otherwise.
								if (this._nGameType == MOD_TOURNAMENT) {
									if (this._GM.isGameSuccess((byte) 0)) {
										this._GM.naviBack();
									} else {
										this._GM.naviBackJumpResult();
									}
								} else {
									this._GM.naviBack();
								}
							}
						} else {
							this.changeStep(STEP_RETRY);
						}
					}
					break;
				case STEP_WAIT_END:
					// Waits until every player is done, then records results once and parks in
					// STEP_WAIT_RESULT.
					if (this.isEndGame()) {
						this.changeStep(STEP_WAIT_RESULT);
						this.setGameResult();
					}
					break;
				case STEP_RETRY:
					break;
				case STEP_WAIT_RESULT:
					break;
				case STEP_SHOW_TALK:
					break;
			}

			if (this._isNotice) {
				this.procNotice();
			}
		}
	}

	@Override
	public void draw() {
		// While _bExitWhilePlaying is set nothing is drawn. Otherwise the cheat and pause views
		// cover the game; in their absence the current step is drawn, then any notice, then the
		// pause icon and right soft-key image, except on the retry screen.
		if (GlobalManager._bExitWhilePlaying) {
			return;
		}
		_cDrawer.setClip(0, 0, this._cDrawer.getCanvasW(), this._cDrawer.getCanvasH());

		if (this._isCheat) {
			this.drawCheat();
		} else if (this._bPause) {
			this.drawPause();
		} else {
			switch (this.getStep()) {
				case STEP_INIT:
					this._cGameUI.drawBg();
					if (this._nGameType != LayerGame.MOD_QUICK) {
						// The face appears only while GameUI is in its position step and
						// bPostionMoved is false, and never in quick mode.
						if (this._cGameUI.bStepPosition && !this._cGameUI.bPostionMoved) {
							this.drawPlayerFace(this._cPlayers[this._nPlayerIndex]);
						}
					}
					break;
				case STEP_USER_INTERFACE:
					// AI turns skip drawing the lane and the UI while aiming.
					if (!this._cPlayers[this._nPlayerIndex].isAi()) {
						this._cGameUI.drawBg();
						this.drawGuestBall();
						this.drawThrowLight();
						this.drawPinLeftLight();
						this.drawPinLeft();
						this._cGameUI.draw();
					}
					if (this._nGameType != LayerGame.MOD_QUICK) {
						if (this._cGameUI.bStepPosition && !this._cGameUI.bPostionMoved) {
							this.drawPlayerFace(this._cPlayers[this._nPlayerIndex]);
						}
					}
					break;
				case STEP_CALCULATE:
					this._cGameEngine.drawBg();
					// Pin diagrams and lights are hidden while the engine reports step 3; human
					// players see the direction marker only at engine step 0.
					if (this._cGameEngine.getStep() != 3) {
						this.drawGuestBall();
						this.drawThrowLight();
						this.drawPinLeftLight();
						this.drawPinLeft();
					}

					if (!this._cPlayers[this._nPlayerIndex].isAi()) {
						if (this._cGameEngine.getStep() == 0) {
							this._cGameUI.drawSelDirection();
						}
					}

					this._cGameEngine.draw();

					break;
				case STEP_RESULT_EVENT:
					this._cGameEngine.drawBgPinAction();
					this.doneDrawBg();
					if (this._cDotEvent != null) {
						this._cDotEvent.drawAnimation(this._cDrawer, 2, 1);
					}
					break;
				case STEP_RESULT_EVENT_TALK:
					break;
				case STEP_SCOREBOARD:
					// Slide the scoreboard in from above, slowing down as it arrives
					if (this._boardYAdd == 0) {
						this._boardY = -100;
						this._boardYAdd = 20;
					} else if (this._boardYAdd > 0) {
						// Trace: -100, -80, -62, -46, -32, -20, -10, -2, then 4 clamped to 0; the
						// speed stops shrinking at 1, so the board stays at 0.
						this._boardY += this._boardYAdd;
						this._boardYAdd -= 2;
						if (this._boardYAdd <= 0) {
							this._boardYAdd = 1;

						}
						if (this._boardY > 0) {
							this._boardY = 0;
						}
					}
					this._cGameEngine.drawBgThrow();
					this.drawScoreBoard(this._cDrawer.getCanvasHW(), this._boardY);

					// Network games leave the scoreboard automatically after 120 ticks.
					this.checkTime(120, STEP_END);
					break;
				case STEP_END:
					break;
				case STEP_WAIT_END:
					break;
				case STEP_RETRY:
					this.drawRetry();
					break;
				case STEP_WAIT_RESULT:
					break;
				case STEP_SHOW_TALK:
					this.drawTalk();
					// Network talk bubbles close after 50 ticks.
					this.checkTime(50, this._nTalkNexStep);
					break;
				default:
					break;
			}
			if (this._isNotice) {
				this.drawNotice();
			}

			if (this.getStep() != STEP_RETRY) {
				this._cDrawer.setClip(0, 0, this._cDrawer.getCanvasW(), this._cDrawer.getCanvasH());
				this._cDrawer.TBox_RegisterIcon(-2, this._cResMgr._imgIconPause, false);
				//Right
				this._cDrawer.drawImage(MC.rightImage,
										this._cDrawer.getCanvasW(),
										this._cDrawer.getCanvasH()
										- (CONST.MENU_BOTTOMBAR_HEIGHT >> 1)
										- (MC.rightImage.getHeight() >> 1),
										24);
			}
		}
	}

	private void setGameResult() {
		// Copies every active player's fallen count and score into _GM and their data, then sets
		// success and result according to _GM's requirement type; other types leave success as it
		// was.
		for (int nPlayerIdx = 0; nPlayerIdx < this._nPlayerCount; nPlayerIdx++) {
			this._GM.setPlayerFallen(nPlayerIdx, this._cPlayers[nPlayerIdx].getFallen());
			this._cPlayers[nPlayerIdx].getPlayerData().setGameScore(this._cPlayers[nPlayerIdx].getScore());
		}
		switch (this._GM.getGameSuccessRequirementType()) {
			case 1: {
				// Type 1 compares two players' scores: the winner gets success and result 1, the
				// loser result 0, and a tie gives both result 2 with no success. With one player
				// nothing is set.
				if (this._nPlayerCount > 1) {

					int nScore0 = this._cPlayers[0].getScore();
					int nScore1 = this._cPlayers[1].getScore();
					if (nScore0 == nScore1) {
						this._GM.setGameSuccess((byte) 0, false);
						this._GM.setGameSuccess((byte) 1, false);
						this._GM.setGameResult((byte) 0, 2);
						this._GM.setGameResult((byte) 1, 2);

					} else if (nScore0 > nScore1) {
						this._GM.setGameSuccess((byte) 0, true);
						this._GM.setGameSuccess((byte) 1, false);
						this._GM.setGameResult((byte) 0, 1);
						this._GM.setGameResult((byte) 1, 0);
					} else {
						this._GM.setGameSuccess((byte) 0, false);
						this._GM.setGameSuccess((byte) 1, true);
						this._GM.setGameResult((byte) 0, 0);
						this._GM.setGameResult((byte) 1, 1);
					}
				}
				break;
			}
			case 2: {
				for (int nPlayerIdx = 0; nPlayerIdx < this._nPlayerCount; nPlayerIdx++) {
					// Type 2 is a score threshold; the result holds the score, and the strike and
					// 9-ball missions keep each player's best score in their data.
					if (this._cPlayers[nPlayerIdx].getScore() >= this._GM.getGameSuccessRequirementData()) {
						this._GM.setGameSuccess((byte) nPlayerIdx, true);
					} else {
						this._GM.setGameSuccess((byte) nPlayerIdx, false);
					}
					this._GM.setGameResult((byte) nPlayerIdx, this._cPlayers[nPlayerIdx].getScore());
					int nScore = this._cPlayers[nPlayerIdx].getScore();
					int nGameType = this._GM.getGameType();
					Gamer player = this._cPlayers[nPlayerIdx].getPlayerData();
					if (nGameType == MOD_MISSION_STRIKE) {
						if (nScore > player._nLocStrikeScore) {
							player._nLocStrikeScore = nScore;
						}
					} else if (nGameType == MOD_MISSION_9BALL) {
						if (nScore > player._nLoc9BallScore) {
							player._nLoc9BallScore = nScore;
						}
					}
				}
				break;
			}
			case 3: {
				for (int nPlayerIdx = 0; nPlayerIdx < this._nPlayerCount; nPlayerIdx++) {
					boolean isGuide = true;
					// Type 3 requires every frame's first-throw result rack to equal
					// _GM.setPinsStatus(false); the result holds the last frame's rack.
					for (int i = 0; i < this._cPlayers[nPlayerIdx].getMaxFrame(); i++) {
						short nSrcPinStatus = _GM.setPinsStatus(false);
						short nEndPinStatus = this._cPlayers[nPlayerIdx].getResultPinStatus(i,
																							0);
						isGuide &= nSrcPinStatus == nEndPinStatus;
					}
					if (isGuide) {
						this._GM.setGameSuccess((byte) nPlayerIdx, true);
					} else {
						this._GM.setGameSuccess((byte) nPlayerIdx, false);
					}
					this._GM.setGameResult((byte) nPlayerIdx,
										   this._cPlayers[nPlayerIdx].getResultPinStatus(this._cPlayers[nPlayerIdx].getMaxFrame()
					- 1,
					0));
				}
				break;
			}
		}
	}

}
