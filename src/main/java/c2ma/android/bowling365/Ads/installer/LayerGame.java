/*
 * Runs one bowling game screen as a state machine over the STEP_* values. It covers setup, aiming,
 * the throw, result effects, the scoreboard and the retry menu. The host loop calls proc and draw
 * once per frame, and key events arrive through keyPressed and keyReleased. A step change is only
 * recorded by changeStep and takes effect at the start of the next proc, which resets the frame
 * counter that later steps use to ignore early key presses. GameUI collects the player's aim,
 * GameEngine simulates the ball and pins, and the GamePlayer objects in _cPlayers keep per-frame
 * results that setGameResult finally reports to _GM.
 */
package c2ma.android.bowling365.Ads.installer;

import javax.microedition.lcdui.Image;

public class LayerGame extends Pb2Layer {

/**
 * Values held in _nCurStep and _nNexStep. proc acts on them and draw renders each one; nothing
 * here sets STEP_WAIT_GAME_STOP_MSG or STEP_WAIT_RESULT except the network end path.
 */
public static final byte STEP_INIT					= 0;
public static final byte STEP_USER_INTERFACE 		= 1;
public static final byte STEP_CALCULATE 			= 2;
public static final byte STEP_RESULT_EVENT 		= 3;
public static final byte STEP_RESULT_EVENT_TALK 	= 4;
public static final byte STEP_SCOREBOARD 			= 5;
public static final byte STEP_END					= 6;
public static final byte STEP_WAIT_END				= 7;
public static final byte STEP_RETRY				= 8;
public static final byte STEP_SHOW_TALK			= 9;
public static final byte STEP_WAIT_RESULT			= 10;
public static final byte STEP_WAIT_GAME_STOP_MSG  = 11;

/**
 * Game modes, compared against both _nGameType and _GM.getGameType(). The training and quiz modes
 * skip the frame and score bookkeeping and always finish through STEP_END after one throw.
 */
public static final byte MOD_NONE					= 0;
public static final byte MOD_QUICK				= 1;
public static final byte MOD_BATTLE 				= 2;
public static final byte MOD_TOURNAMENT 			= 3;
public static final byte MOD_TRAINING_STRIKE 		= 4;
public static final byte MOD_TRAINING_TOGGLE 		= 5;
public static final byte MOD_MISSION_QUIZ			= 6;
public static final byte MOD_MISSION_STRIKE		= 7;
public static final byte MOD_MISSION_9BALL		= 8;

/**
 * Pause sub-screens kept in _nPauseType; setPause always returns to PAUSE_MAIN_MENU.
 */
public static final byte PAUSE_MAIN_MENU			= 0;
public static final byte PAUSE_SCOREBOARD  		= 2;

/**
 * Indexes into _infoGameScoreMark for the mark sprite. The two gutter values are never used as an
 * index, because drawScoreMark prints a text string for them instead.
 */
public static final byte SCORE_MARK_STRIKE		= 0;
public static final byte SCORE_MARK_SPARE			= 1;
public static final byte SCORE_MARK_MISS			= 2;
public static final byte SCORE_MARK_GUTTER 		= 3;
public static final byte SCORE_MARK_STRIKE_10		= 4;
public static final byte SCORE_MARK_SPARE_10 		= 5;
public static final byte SCORE_MARK_MISS_10 		= 6;
public static final byte SCORE_MARK_GUTTER_10 	= 7;

public static final byte RESULT_ENT_NONE			= 0;
public static final byte RESULT_ENT_SPARE			= 1;
public static final byte RESULT_ENT_STRIKE 		= 2;
public static final byte RESULT_ENT_DOUBLE 		= 3;
public static final byte RESULT_ENT_TURKEY 		= 4;
public static final byte RESULT_ENT_GUTTER 		= 14;
public static final byte RESULT_ENT_TIMEOUT 		= 15;

/**
 * Row indexes into _aTalkInfo and _bTalkShown; showTalk picks a line within the chosen row.
 */
public static final byte TALK_TYPE_START 			= 0;
public static final byte TALK_TYPE_STRIKE 		= 1;
public static final byte TALK_TYPE_DOUBLE 		= 2;
public static final byte TALK_TYPE_TURKEY 		= 3;
public static final byte TALK_TYPE_FOUR	 		= 4;
public static final byte TALK_TYPE_SPARE_SUCC 	= 5;
public static final byte TALK_TYPE_SPARE_FAIL 	= 6;
public static final byte TALK_TYPE_GUTTER 		= 7;

/**
 * _cRef points at the most recently built instance. _cPlayers always has two slots, filled by the
 * constructor, and only the first _nPlayerCount slots take part in a game.
 */
public static LayerGame _cRef;
public static GamePlayer[] _cPlayers = new GamePlayer[2];

private boolean _bCheatModeOn;
private boolean  _bDrawBg;
private boolean _bGuestBall;
private int _bGuestBallCurX;
private int _bGuestBallCurY;
private int _bGuestBallDX;
private int _bGuestBallDY;
private int _bGuestBallDesX;
private int _bGuestBallDesY;
private short _bGuestPinStatus;
public boolean _bPause;
private boolean _bSpareModeOn;
/**
 * Per-game copy of _bTalkShownOri that showTalk marks as lines are used; initTalkValue rebuilds it
 * from the template.
 */
private boolean[][] _bTalkShown;
/**
 * _boardY is the current top of the sliding scoreboard and _boardYAdd is its per-frame speed; zero
 * speed means the slide has not started yet.
 */
private int _boardY;
private int _boardYAdd;
public DotImageCtl _cDotEvent;
private boolean _isCheat;
private boolean _isNetwork;
private boolean _isNotice;
private boolean _isPlayGuide;
private int _lenScoreBoard;
/**
 * Number of proc calls since the last setStep. Keys in the result, scoreboard, retry and talk
 * steps are ignored until it passes 5, and network games auto-advance when checkTime sees it
 * exceed a limit.
 */
private int _nCounter;
/**
 * _nCurStep is the active step. _nNexStep holds a requested step until checkStep applies it, and
 * it is -1 when nothing is pending.
 */
private byte	 _nCurStep;
private int _nGameType;
private byte	 _nNexStep;
private int		_nNoticeIdx;
private int		_nNoticeTime;
private byte	 _nPauseMenuIdx;
private byte	 _nPauseType;
private int 	_nPlayAsAiLev;
private int _nPlayerCount;
private int _nPlayerIndex;
private byte	 _nRetryMenuIdx;
private int		 _nSpareNum;
private byte	_nTalkIndex;
private byte 	_nTalkNexStep;
private byte 	_nTalkType;
private String	_sNoticeMsg;
private boolean _trainingPass;
/**
 * One row per talk type: the first text id and how many consecutive ids belong to that type. For
 * example, row 1 {5, 3} lets showTalk choose text ids 5, 6 or 7.
 */
private byte[][] _aTalkInfo = { { 1 , 4 },
								{ 5 , 3 },
								{ 8 , 3 },
								{ 11 , 3 },
								{ 14 , 3 },
								{ 17 , 4 },
								{ 21 , 5 },
								{ 26 , 3 }
								};
/**
 * Template of already-shown flags, five per talk type. Entries at or beyond a row's count in
 * _aTalkInfo are never reached by showTalk's pick, so their values have no effect.
 */
private boolean[][] _bTalkShownOri = { { false , false , false , false , true },
								  { false , false , false , true , true },
								  { false , false , false , true , true },
								  { false , false , false , true , true },
								  { false , false , false , true , true },
								  { false , false , false , false , true },
								  { false , false , false , false , false },
								  { false , false , false , true , true }
};
/**
 * Throws made by each player, counted only in MOD_MISSION_9BALL, where a player's game ends at 9.
 */
private int[] _nPlayerThrowCnt = new int[2];
/**
 * Right edges and tops of the ten score boxes, filled by drawScoreBoard(GamePlayer, ...) on every
 * draw. Indexes 0-4 are the top row and 5-9 the bottom row.
 */
private int[] _scoreX = new int[10];
private int[] _scoreY = new int[10];
private String _title = "";
private static boolean _bGameConstsInitialized = false ;
private GameUI _cGameUI;
private GameEngine _cGameEngine;

/**
 * Registers this instance as _cRef, creates the UI, engine and both players, and clears any
 * notice. The game itself is set up later by onShow through initGame.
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

/**
 * keyPressed passes the same mapped key as both arguments, so both parameters always hold one
 * value. Handlers are checked in priority order: spare debug mode, the debug overlay, pause,
 * notice, and then the current step. Only the first that matches acts, and every path returns
 * true.
 */
private boolean Pb2KeyPressed(int pbKeyUp, int pbKeyGa) {
// While spare debug mode is on, every key is swallowed.
if(_bSpareModeOn) return true;
// Folds this key into the -8 value so that it takes every -8 branch below.
if (pbKeyGa == -11)  pbKeyUp = -8;

	// Debug overlay from drawCheat. Each option is entered in the same order as the drawn list,
	// and leaving through -8 or any option clears _isCheat.
	if(_isCheat) {
		if(pbKeyUp == -8) _isCheat = false;
		new String();
		GamePlayer player = _cPlayers[_nPlayerIndex];

		int selPos	= _cGameUI.getSelPos();
		int selSpn	= _cGameUI.getSelSpn();
		int selPow	= _cGameUI.getSelPow();
		int selDir = _cGameUI.getSelDir();
		int ballSX = _cGameUI.getBallSX(selPos);
		int ballSY = _cGameUI.getBallSY(selPos);
		int ballTX = _cGameUI.getBallTX(selPos, selDir);
		int ballTY = _cGameUI.getBallTY(selPos, selDir);
		// Re-initialises the engine from the current aim before any option runs, so a forced
		// result applies to the throw being aimed.
		_cGameEngine.init(ballSX, ballSY, ballTX, ballTY, (byte)selPow, selSpn);

		switch(pbKeyUp) {
		// The first two options force the engine result (no pins, or the starting pin set) and go
		// straight to STEP_CALCULATE. The rest set the score from the CHEAT_SCORE_n app property,
		// which must hold an integer or Integer.parseInt throws.
		case 49:
			_isCheat = false;
			_cGameEngine.setResult((short)0);
			changeStep(STEP_CALCULATE);
			break;
		case 50:
			_isCheat = false;
			_cGameEngine.setResult(_cGameEngine.getBeginPinStatus());
			changeStep(STEP_CALCULATE);
			break;
		case 51:
			_isCheat = false;
			player.setChatScore(Integer.parseInt(MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_0")));
			changeStep(STEP_SCOREBOARD);
			break;
		case 52:
			_isCheat = false;
			player.setChatScore(Integer.parseInt(MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_1")));
			changeStep(STEP_SCOREBOARD);
			break;
		case 53:
			_isCheat = false;
			player.setChatScore(Integer.parseInt(MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_2")));
			changeStep(STEP_SCOREBOARD);
			break;
		case 54:
			_isCheat = false;
			player.setChatScore(Integer.parseInt(MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_3")));
			changeStep(STEP_SCOREBOARD);
			break;
		case 55:
			_isCheat = false;
			player.setChatScore(Integer.parseInt(MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_4")));
			changeStep(STEP_SCOREBOARD);
			break;
		// The last score option also zeroes the other player's score; with _nPlayerIndex 0 the
		// other is index 1, and the reverse.
		case 56: {
			_isCheat = false;
			player.setChatScore(Integer.parseInt(MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_5")));
			int playerSubIndex = (_nPlayerIndex == 0 ) ? 1 : 0;
			_cPlayers[playerSubIndex].setChatScore(0);
			changeStep(STEP_SCOREBOARD);
			break;
		}
		default:
			break;
		}
		return true;
	}
	if(_bPause) {
		// Main pause menu. Index 0 resumes, 1 opens the scoreboard, 2 toggles sound, 3 opens help
		// and 4 exits; drawPause draws buttons for 1-4 only.
		if(_nPauseType == PAUSE_MAIN_MENU) {
			if(pbKeyGa == -6) {
				setPause(false);
			}
			else if(pbKeyUp == 50) {
				// Steps back one place with wraparound: from 0, (0 + 4) % 5 gives 4. In training
				// and quiz modes index 1 has no button, so landing on it moves on to 0.
				_nPauseMenuIdx = (byte)((_nPauseMenuIdx +  5 - 1) % 5);
				if(_nPauseMenuIdx == 1) {
					int gameType = _GM.getGameType();
					if(gameType == LayerGame.MOD_TRAINING_STRIKE  ||
						 gameType == LayerGame.MOD_TRAINING_TOGGLE ||
						 gameType	== LayerGame.MOD_MISSION_QUIZ)
						_nPauseMenuIdx -- ;
				}
			}
			else if(pbKeyUp == 56) {
				// Steps forward with wraparound; from 4, 5 % 5 gives 0. In training and quiz modes
				// index 1 is skipped, so 0 goes on to 2.
				_nPauseMenuIdx = (byte)((_nPauseMenuIdx +  1) % 5);
				if(_nPauseMenuIdx == 1) {
					int gameType = _GM.getGameType();
					if(gameType == LayerGame.MOD_TRAINING_STRIKE  ||
						 gameType == LayerGame.MOD_TRAINING_TOGGLE ||
						  gameType	== LayerGame.MOD_MISSION_QUIZ)
						_nPauseMenuIdx ++ ;
				}
			}
			else if(pbKeyUp == -8)
				setPause(false);
			else if(pbKeyUp == 53) {
				if(_nPauseMenuIdx == 0 )
					setPause(false);
				else if(_nPauseMenuIdx == 1 ) {
					_nPauseType = PAUSE_SCOREBOARD;
					redrawAll();
				}
				else if(_nPauseMenuIdx == 2) {
					_GM.toggleSoundOption();
					_GM.saveOption();
				}
				else if(_nPauseMenuIdx == 3) {
					// Resetting the sound start time before leaving lets sound timing restart when
					// the help screen takes over the layer.
					_cSoundPlayer._lSoundStartTime = -1L;
					MenuHelp help = new MenuHelp();
					// Help gets this layer as its back target, so leaving help shows the paused
					// game again.
					help.back = this;
					help.init();
					MC._cRef._layer = help;
				}
				else if(_nPauseMenuIdx == 4) {
					// Exiting a tournament rewinds navigation, while other modes jump back to the
					// results. Both set _bExitWhilePlaying, which makes draw skip all painting
					// from then on.
					if(_nGameType == LayerGame.MOD_TOURNAMENT) {
						_GM.naviRewind(105);
						GlobalManager._bExitWhilePlaying = true;
					}
					else {
						_GM.naviBackJumpResult();
						GlobalManager._bExitWhilePlaying = true;
					}
				}
			}
		}
		else if(_nPauseType == PAUSE_SCOREBOARD) {
			// The scoreboard opened from pause closes on either key and returns to the main pause
			// menu, keeping the menu index.
			if(pbKeyUp == -8 || pbKeyUp == 53) {
				_nPauseType = PAUSE_MAIN_MENU;
			}
		}
	}
	else if(_isNotice) {
		// While a notice is visible, any key only dismisses it and is otherwise consumed.
		hideNotice();
	}
	else {
	// Both keys open pause in every step except the retry menu, where -8 is handled by the step
	// switch but never reached from here.
	if(pbKeyUp == -8) {
		if(getStep() != STEP_RETRY) setPause(true);
	}
	else if(pbKeyGa == -6) {
		if(getStep() != STEP_RETRY) setPause(true);
	}
	else {
		switch(getStep()) {
		case STEP_USER_INTERFACE :
			// A debug key enters the overlay only when CHEAT_ON was set; the same key is still
			// forwarded to the UI or engine.
			if(pbKeyUp == 57 && _bCheatModeOn) {
				_isCheat= true;
			}
			_cGameUI.keyPressed(pbKeyUp);
			break;
		case STEP_CALCULATE :
			if(pbKeyUp == 57 && _bCheatModeOn) {
				_isCheat= true;
			}
			_cGameEngine.Pb2KeyPressed(pbKeyUp, pbKeyGa);
			break;
		case STEP_RESULT_EVENT :
			// The counter check stops a key held from the throw from skipping the result effect at
			// once.
			if(getCounter() > 5 && pbKeyUp == 53) {
				changeStep(STEP_SCOREBOARD);
			}
			break;
		case STEP_SCOREBOARD :
			// In the demo build, the scoreboard after the current player's third frame hands over
			// to another screen.
			if(isDemo && _cPlayers[_nPlayerIndex].getFrame() == 3 && _cPlayers[_nPlayerIndex] != null) {
				_GM.naviNext(113);
			}
			if(getCounter() > 5 && pbKeyUp == 53) {
				changeStep(STEP_END);
			}
			break;
		case STEP_RETRY :
			// Retry menu. Toggle training has two entries (retry, back) and other modes three
			// (retry, play with guide, back to results).
			if(getCounter() > 5) {
				if(_nGameType == MOD_TRAINING_TOGGLE) {
					if(pbKeyUp == 53) {
						if(_nRetryMenuIdx == 0) {
							// Retry rebuilds the game and the talk table, then returns to
							// STEP_INIT with a fresh start.
							initGame(_nGameType, false);
							initTalkValue();
						}
						else {
							_GM.naviBack();
						}
						changeStep(STEP_INIT);
					}
					else if(pbKeyUp == -8) {
						_GM.naviBack();
					}
					else if(pbKeyUp == 50) {
						// Wraps within two entries: from 0, (0 + 1) % 2 gives 1.
						_nRetryMenuIdx = (byte)((_nRetryMenuIdx +  2 - 1) % 2);
					}
					else if(pbKeyUp == 56) {
						_nRetryMenuIdx = (byte)((_nRetryMenuIdx +  1) % 2);
					}
				}
				else {
					if(pbKeyUp == 53) {
						if(_nRetryMenuIdx == 0) {
							initGame(_nGameType, false);
							initTalkValue();
						}
						else if(_nRetryMenuIdx == 1) {
							// The guide retry starts the game with _isPlayGuide set, shows the
							// guide label as a notice for 15 frames, and sets the random switch
							// from the handset flag.
							initGame(_nGameType, true);
							initTalkValue();
							showNotice(MLangHandler.get(187), 15);
							GlobalManager.setRandomOn(CONST.bSubqcifHandset);
						}
						else
							_GM.naviBackJumpResult();
						changeStep(STEP_INIT);
					}
					else if(pbKeyUp == -8) {
						_GM.naviBack();
					}
					else if(pbKeyUp == 50) {
						// Wraps within three entries: from 0, (0 + 2) % 3 gives 2.
						_nRetryMenuIdx = (byte)((_nRetryMenuIdx +  3 - 1) % 3);
					}
					else if(pbKeyUp == 56) {
						_nRetryMenuIdx = (byte)((_nRetryMenuIdx +  1) % 3);
					}
				}
			}
			break;
		case STEP_SHOW_TALK :
			// After a short delay any key ends the talk and goes to the step showTalk stored.
			if(getCounter() > 5) {
				changeStep(_nTalkNexStep);
			}
			break;
		default :
			break;
		}
	}
	}
	return true;
}

/**
 * Only records the request; the current frame finishes in the old step, and setStep runs at the
 * start of the next proc.
 */
private void changeStep(byte step) {
	_nNexStep = step;
}

/**
 * Applies a pending request; -1 means none. It runs before the step switch in proc, so a step
 * chosen in one frame is processed from the next.
 */
private void checkStep() {
	if(_nNexStep != -1)
		setStep(_nNexStep);
}

/**
 * Auto-advance used only in network games, once the step has lasted more than the given number of
 * frames.
 */
private void checkTime(int time, byte step) {
	if(_isNetwork && getCounter() > time)
		changeStep(step);
}

private void doneDrawBg() {
	_bDrawBg = true;
}

/**
 * Debug overlay: a 110-pixel band centred vertically with white and black edge lines, listing two
 * forced results and then one entry per CHEAT_SCORE_n property, 13 pixels apart.
 */
private void drawCheat() {
	int h = 110;
	int x = (_cDrawer.getCanvasW() - 118) >> 1;
	int y = (_cDrawer.getCanvasH() - h) >> 1;

	_cDrawer.fillRect(0, y - 2, 	_cDrawer.getCanvasW(), 1, 0);
	_cDrawer.fillRect(0, y - 1, 	_cDrawer.getCanvasW(), 1, 0x00FFFFFF);
	_cDrawer.fillRect(0, y + h, 	_cDrawer.getCanvasW(), 1, 0x00FFFFFF);
	_cDrawer.fillRect(0, y + h + 1, 	_cDrawer.getCanvasW(), 1, 0);

	_cDrawer.fillRect(0, y, 	_cDrawer.getCanvasW(), h, 0x002D6596);

	y += 6;
	int canvasCursorMoveGap = 13;
	_cDrawer.drawString("1. ALL PINS DIE.", x, y, (byte)1, 20);
	y += canvasCursorMoveGap;
	_cDrawer.drawString("2. ALL PINS ALIVE.", x, y, (byte)1, 20);
	// CHEAT_SCORE_CNT must hold an integer; its entries are numbered from 3 to follow the two
	// fixed lines.
	int cnt = Integer.parseInt(MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_CNT"));
	y += canvasCursorMoveGap;
	for(int i = 0; i < cnt; i++) {
		String key = "CHEAT_SCORE_" + i;
		String value = MC.getCanvasMidlet().getAppProperty(key);
		_cDrawer.drawString("" + (i + 3) + ". SET SCORE TO : [ " + value + " ]", x, y, (byte)1, 20);
		y += canvasCursorMoveGap;
	}
}

/**
 * Network-only ghost ball moving toward the other lane's pins. Once it has passed its target, only
 * the area is erased and the stored pin status is drawn.
 */
private void drawGuestBall() {
	if(_isNetwork) {
		if(!_bGuestBall) {
			_cGameEngine.eraseBgThrow(_cDrawer.getCanvasHW() + 25, _bGuestBallDesY - 15, 73, 20);
			drawGuestPinLeft(_bGuestPinStatus);
		} else {
			short imageX = _cResMgr._infoGameBalls[0]._x;
			short imageY = _cResMgr._infoGameBalls[0]._y;
			short imageW = _cResMgr._infoGameBalls[0]._w;
			short imageH = _cResMgr._infoGameBalls[0]._h;
			int x = _bGuestBallCurX - (imageW >> 1);
			int y = _bGuestBallCurY - (imageH >> 1);
			// Erases an 80-pixel-tall strip around the ball path each frame before redrawing, so
			// the moving sprite leaves no trail.
			_cGameEngine.eraseBgThrow(_cDrawer.getCanvasHW() + 25, _bGuestBallDesY - 15, 73, 80);
			// The ball is done once both coordinates have passed the target; it moves left and up,
			// so that means both are smaller.
			if(_bGuestBallCurX < _bGuestBallDesX &&
					_bGuestBallCurY < _bGuestBallDesY) {
				_bGuestBall = false;
			} else {
				drawGuestPinLeft((short)0x03FF);
				_cDrawer.drawImagePart(_cResMgr._imgGameBalls, x, y, 20, imageX, imageY, imageW, imageH);
			}
		}
	}
}

/**
 * Draws a marker for each set bit of the mask, bits 9 down to 0, as four rows of 4, 3, 2 and 1
 * markers. Row starts are offset by 3, 6 and 7 pixels and rows are 1 pixel apart; 0x03FF sets all
 * ten bits.
 */
private void drawGuestPinLeft(short fallenPinCount) {
	int startX = _cDrawer.getCanvasHW() + 57;
	int y = CONST.GAME_THROW_START_Y - 137;
	int x = startX;
	// Each marker moves 7 pixels left. The resets after bits 6, 3 and 1 start the next row, so
	// bits 9-6 are row one and bit 0 is alone in the last row.
	for(int i = 9; i >= 0; i--) {
		if(((fallenPinCount >> i) & 1) == 1) {
			_cDrawer.drawImagePart(_cResMgr._imgGameLaneMark, x, y, 20, 0, 0, 3, 15);
		}
		x -= 7;
		if(i == 6) {
			x = startX - 3;
			y++;
		} else if(i == 3) {
			x = startX - 6;
			y++;
		} else if(i == 1) {
			x = startX - 7;
			y++;
		}
	}
}

/**
 * Same four-row layout as drawGuestPinLeft, but with the engine's starting pin mask and CONST
 * spacing. Rows shift left by half, one and one and a half pin spacings.
 */
private void drawPinLeft() {
	short imageX = _cResMgr._infoGameLaneMark[0]._x;
	short imageY = _cResMgr._infoGameLaneMark[0]._y;
	short imageW = _cResMgr._infoGameLaneMark[0]._w;
	short imageH = _cResMgr._infoGameLaneMark[0]._h;

	int startX = _cDrawer.getCanvasHW() + CONST.GAME_THROW_TOPRIGHTPIN_DX;
	int y = CONST.GAME_THROW_START_Y - CONST.GAME_THROW_TOPRIGHTPIN_DY;

	short fallenPinCount = _cGameEngine.getBeginPinStatus();
	int x = startX;
	for(int i = 9; i >= 0; i--) {
		if(((fallenPinCount >> i) & 1) == 1) {
			_cDrawer.drawImagePart(_cResMgr._imgGameLaneMark, x, y, 20,
								imageX, imageY, imageW, imageH);
		}
		x -= CONST.GAME_THROW_PINSPACE_X;
		if(i == 6) {
			x = startX - (CONST.GAME_THROW_PINSPACE_X >> 1);
			y += CONST.GAME_THROW_PINSPACE_Y;
		} else if(i == 3) {
			x = startX - CONST.GAME_THROW_PINSPACE_X;
			y += CONST.GAME_THROW_PINSPACE_Y;
		} else if(i == 1) {
			x = startX - CONST.GAME_THROW_PINSPACE_X - (CONST.GAME_THROW_PINSPACE_X >> 1);
			y += CONST.GAME_THROW_PINSPACE_Y;
		}
	}
}

/**
 * Pin diagram drawn from bit 0 upward in rows of 1, 2, 3 and 4, each row h pixels higher. Each row
 * starts half a spacing further left, so the rows are centred on startX.
 */
private void drawPinLeftLight() {
	short imageX = _cResMgr._infoGameLaneMark[1]._x;
	short imageY = _cResMgr._infoGameLaneMark[1]._y;
	short imageW = _cResMgr._infoGameLaneMark[1]._w;
	short imageH = _cResMgr._infoGameLaneMark[1]._h;

	int startX = _cDrawer.getCanvasHW() - CONST.GAME_THROW_PINLIGHT_DX;
	int y = CONST.GAME_THROW_START_Y - CONST.GAME_THROW_PINLIGHT_DY;
	int h = CONST.GAME_THROW_PINLIGHT_SPACE;
	short fallenPinCount = _cGameEngine.getBeginPinStatus();
	int x = startX;
	// Trace with space 8: pin 0 at startX, pins 1-2 at startX-4 and +4, pins 3-5 at startX-8..+8,
	// and pins 6-9 at startX-12..+12.
	for(int i = 0; i < 10; i++) {
		if(((fallenPinCount >> i) & 1) == 1) {
			_cDrawer.drawImagePart(_cResMgr._imgGameLaneMark, x, y, 20,
								imageX, imageY, imageW, imageH);
		}
		x += CONST.GAME_THROW_PINLIGHT_SPACE;
		if(i == 0) {
			x = startX - (CONST.GAME_THROW_PINLIGHT_SPACE >> 1);
			y -= h;
		} else if(i == 2) {
			x = startX - CONST.GAME_THROW_PINLIGHT_SPACE;
			y -= h;
		} else if(i == 5) {
			x = startX - CONST.GAME_THROW_PINLIGHT_SPACE - (CONST.GAME_THROW_PINLIGHT_SPACE >> 1);
			y -= h;
		}
	}
}

private void drawScoreDigit(int x, int y, int digit) {
	_cDrawer.drawString( String.valueOf(digit), x , y - 3, (byte)2, 24);
}

/**
 * Gutter marks print text id 347 in place of a sprite; the other marks index the score-mark sprite
 * table.
 */
private void drawScoreMark(int x, int y, int mark) {
	if(mark != SCORE_MARK_GUTTER && mark != SCORE_MARK_GUTTER_10) {
		_cDrawer.drawImagePart(_cResMgr._imgGameScoreMark, x, y, 20,
								_cResMgr._infoGameScoreMark[mark]._x, _cResMgr._infoGameScoreMark[mark]._y,
								_cResMgr._infoGameScoreMark[mark]._w, _cResMgr._infoGameScoreMark[mark]._h);
	}
	else {
		_cDrawer.drawString(MLangHandler.get(347), x + 3, y - 1, (byte)2, 20);
	}
}

/**
 * One light per throw already taken in the current frame, laid side by side at the sprite's own
 * width.
 */
private void drawThrowLight() {
	short imageX = _cResMgr._infoGameLaneMark[2]._x;
	short imageY = _cResMgr._infoGameLaneMark[2]._y;
	short imageW = _cResMgr._infoGameLaneMark[2]._w;
	short imageH = _cResMgr._infoGameLaneMark[2]._h;

	int x = _cDrawer.getCanvasHW() + CONST.GAME_THROW_LIGHT_DX;
	int y = CONST.GAME_THROW_START_Y - CONST.GAME_THROW_LIGHT_DY;

	for(int i = 0; i < _cPlayers[_nPlayerIndex].getThrow(); i++) {
		_cDrawer.drawImagePart(_cResMgr._imgGameLaneMark, x, y, 20,
								imageX, imageY, imageW, imageH);
		x += imageW;
	}
}

private int getCounter() {
	return _nCounter;
}

// Parses a comma separated list of pin indices into a pin bit mask.
private short getPinStatus(String value) {
	// Example: "1,3" sets bits 1 and 3, giving 10, while null gives 0. Each piece must parse as an
	// integer, so an empty piece makes Integer.parseInt throw.
	short pinStatus = 0;
	if(value == null) return pinStatus;
	while(true) {
		int index = value.indexOf(',');
		if(index == -1) {
			return (short)(pinStatus | 1 << Integer.parseInt(value));
		}
		String tmp = value.substring(0, index);
		value = value.substring(index + 1);
		pinStatus |= 1 << Integer.parseInt(tmp);
	}
}

private byte getStep() {
	return _nCurStep;
}

private void increaseCounter() {
	_nCounter++;
}

private void initCounter() {
	_nCounter = 0;
}

/**
 * Resets all per-game state for gameType and each active player from _GM's player, frame count and
 * pin settings. It also sizes the lane constants from the loaded lane images, scaling the shared
 * CONST offsets only once.
 */
private void initGame(int gameType, boolean isPlayGuide) {
	_nGameType = gameType;
	_isNetwork = _GM.isGameNetwork();
	_isPlayGuide = isPlayGuide;
	GlobalManager.setRandomOn(true);
	// A guide game keeps the previous training pass flag; a normal game clears it.
	if(!_isPlayGuide) _trainingPass = false;
	_nPlayerIndex = 0;
	_GM.setGameSuccess((byte)0, false);
	_GM.setGameSuccess((byte)1, false);
	_nPlayerCount = _GM.getPlayerCount();

	for(int i = 0; i < _nPlayerCount; i++) {
		_cPlayers[i].init(_GM.getPlayer((byte)i),
						  _GM.getGameMaxFrame(), _GM.getGamePinsStatus());
		_nPlayerThrowCnt[0] = 0;
		_nPlayerThrowCnt[1] = 0;
	}
	initCounter();
	redrawAll();
	CONST.GAME_BASE_LANE_SIZE 	= _cResMgr._imgGameLaneThrow.getHeight();
	CONST.GAME_BASE_PINACT_HEIGHT 	= _cResMgr._imgGameLanePinAction.getHeight();
	CONST.GAME_BASE_PINACT_WIDTH 	= _cResMgr._imgGameLaneThrow.getWidth();
	// recalcGameVal overwrites the CONST values in place, so the shared flag stops later games on
	// any instance from scaling them again.
	if(!_bGameConstsInitialized) {
		// Puts the lane image vertically centred and measures its bottom edge. With a canvas
		// height of 320 and a lane of 240: 320 - (80 >> 1) = 280.
		CONST.GAME_THROW_START_Y  =
			_GM.getDrawer().getCanvasH() - ((_GM.getDrawer().getCanvasH() - CONST.GAME_BASE_LANE_SIZE) >> 1);

		// Caps the pin-action bottom margin at a tenth of that image's height; a 150-pixel image
		// allows at most 15.
		if(CONST.GAME_BASE_PINACT_HEIGHT/10 < CONST.GAME_PINACT_BOTTOM_MARGIN )
			CONST.GAME_PINACT_BOTTOM_MARGIN = CONST.GAME_BASE_PINACT_HEIGHT/10;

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

		// 128-pixel-wide canvases get one extra pixel in two spacings after scaling.
		if(_GM.getDrawer().getCanvasW() == 128)
		{
			CONST.GAME_THROW_PINLIGHT_SPACE +=1;
			CONST.GAME_THROW_PINSPACE_Y +=1;
		}

		_bGameConstsInitialized = true;
	}
}

/**
 * Deep-copies the template so each game can mark lines as shown without changing _bTalkShownOri.
 */
private void initTalkValue() {
	_bTalkShown = null;
	_bTalkShown = new boolean[_bTalkShownOri.length][];
	for(int i = 0; i < _bTalkShownOri.length; i++) {
		_bTalkShown[i] = new boolean[_bTalkShownOri[i].length];
		for(int j = 0; j < _bTalkShownOri[i].length; j++) {
			_bTalkShown[i][j] = _bTalkShownOri[i][j];
		}
	}
}

private boolean isDrawBg() {
	return !_bDrawBg;
}

/**
 * True only when every active player reports isEnd; with no active players it stays true.
 */
private boolean isEndGame() {
	boolean ret = true;
	for(int i = 0; i < _nPlayerCount; i++) {
		ret = ret & _cPlayers[i].isEnd();
	}
	return ret;
}

/**
 * Clearing _bDrawBg makes isDrawBg report that the background must be repainted, and the UI and
 * engine are asked to repaint fully as well.
 */
private void redrawAll() {
	_bDrawBg = false;
	_cGameUI.redrawAll();
	_cGameEngine.redrawAll();
}

private void setCounter(int x) {
	_nCounter = x;
}

/**
 * Stores each player's fallen count and score, then decides success by _GM's requirement type: 1
 * compares two players, 2 needs a score threshold, and 3 compares each frame's first-throw pin
 * result.
 */
private void setGameResult() {
	for(int i = 0; i < _nPlayerCount; i++) {
		_GM.setPlayerFallen(i, _cPlayers[i].getFallen());
		_cPlayers[i].getPlayerData().setGameScore(_cPlayers[i].getScore());
	}

	// Any other requirement type leaves the success flags as they were; initGame and STEP_RETRY
	// clear them to false.
	switch(_GM.getGameSuccessRequirementType()) {
	case 1 :
		// Head-to-head results need two players; result code 2 marks a tie, 1 a win and 0 a loss.
		// With one player nothing is set.
		if(_nPlayerCount > 1) {
			int score1 = _cPlayers[0].getScore();
			int score2 = _cPlayers[1].getScore();
			if(score1 == score2) {
				_GM.setGameSuccess((byte)0, false);
				_GM.setGameSuccess((byte)1, false);
				_GM.setGameResult((byte)0, 2);
				_GM.setGameResult((byte)1, 2);
			}else if(score1 > score2) {
				_GM.setGameSuccess((byte)0, true);
				_GM.setGameSuccess((byte)1, false);
				_GM.setGameResult((byte)0, 1);
				_GM.setGameResult((byte)1, 0);
			} else {
				_GM.setGameSuccess((byte)0, false);
				_GM.setGameSuccess((byte)1, true);
				_GM.setGameResult((byte)0, 0);
				_GM.setGameResult((byte)1, 1);
			}
		}
		break;
	case 2 :
		for(int i = 0; i < _nPlayerCount; i++) {
			// A score equal to the requirement counts as success. The stored result is the raw
			// score, and the two mission modes also keep the player's best score so far.
			if(_cPlayers[i].getScore() >= _GM.getGameSuccessRequirementData()) {
				_GM.setGameSuccess((byte)i, true);
			} else {
				_GM.setGameSuccess((byte)i, false);
			}
			_GM.setGameResult((byte)i, _cPlayers[i].getScore());
			int score = _cPlayers[i].getScore();
			int gameType = _GM.getGameType();
			Gamer gamer = _cPlayers[i].getPlayerData();
			if( gameType == LayerGame.MOD_MISSION_STRIKE) {
				if(score > gamer._nLocStrikeScore) {
					gamer._nLocStrikeScore = score;
				}
			} else if(gameType == LayerGame.MOD_MISSION_9BALL) {
				if(score > gamer._nLoc9BallScore) {
					gamer._nLoc9BallScore = score;
				}
			}
		}
		break;
	case 3 :
		for(int i = 0; i < _nPlayerCount; i++) {
			boolean success = true;
			for(int f = 0; f < _cPlayers[i].getMaxFrame(); f++) {
				// All frames must match; a single mismatch leaves success false. The stored result
				// is the last frame's first-throw pin status.
				success &= (_GM.setPinsStatus(false) == _cPlayers[i].getResultPinStatus(f, 0));
			}
			if(success) {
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

private void setGuestBall(boolean bGuestBall) {
	setGuestBall(bGuestBall, (short)0x03FF);
}

/**
 * Starts the ghost ball at a fixed spot right of centre and sets a target among three x offsets,
 * 125 pixels above the bottom. The step is sized so that x and y reach the target together.
 */
private void setGuestBall(boolean bGuestBall, short pinStatus) {
	_bGuestBall = bGuestBall;
	_bGuestPinStatus = pinStatus;
	if(bGuestBall) {
		_bGuestBallCurX = _cDrawer.getCanvasHW() + 95;
		_bGuestBallCurY = _cDrawer.getCanvasH() - 93;
		// Java's % keeps the sign of the left operand, so a negative random value gives -1 and
		// every outcome -1, 0 or 1 has a case.
		switch(GlobalManager.getRandomValue() % 2) {
			case -1:
			_bGuestBallDesX = _cDrawer.getCanvasHW() + 42;
			_bGuestBallDesY = _cDrawer.getCanvasH() - 125;
			break;
			case  0:
			_bGuestBallDesX = _cDrawer.getCanvasHW() + 50;
			_bGuestBallDesY = _cDrawer.getCanvasH() - 125;
			break;
			case 1:
			_bGuestBallDesX = _cDrawer.getCanvasHW() + 60;
			_bGuestBallDesY = _cDrawer.getCanvasH() - 125;
			break;
			default:
			break;
		}
		// DY is -3 or -4 and DX scales to it. With target +50: dx 45 and dy 32, so DX = 45 * -3 /
		// 32 = -4 after truncation; at -4 and -3 per frame both coordinates pass the target on
		// frame 12.
		_bGuestBallDY = -(GlobalManager.getRandomValueAbs() % 2 + 3);
		_bGuestBallDX = (_bGuestBallCurX - _bGuestBallDesX) * _bGuestBallDY /
										(_bGuestBallCurY - _bGuestBallDesY);
	}
}

/**
 * Opening or closing pause always resets to the main menu with the first entry selected, and
 * forces a full redraw.
 */
private void setPause(boolean x) {
	_bPause = x;
	_nPauseType = PAUSE_MAIN_MENU;
	_nPauseMenuIdx = 0;
	redrawAll();
}

/**
 * Applies a step: clears the pending request, resets the retry selection, the frame counter and
 * the scoreboard slide, and redraws everything. Entering STEP_RETRY also clears both players'
 * success flags.
 */
private void setStep(byte step) {
	_nCurStep = step;
	_nNexStep = -1;
	_nRetryMenuIdx = 0;
	if (step == STEP_RETRY){
		_GM.setGameSuccess((byte)0, false);
		_GM.setGameSuccess((byte)1, false);
	}
	initCounter();
	redrawAll();
	_boardY = 0;
	_boardYAdd = 0;
}

private void showTalk(byte talkType, byte nextStep) {
	// Picks a text id within the type's range. For a TURKEY talk, row {11, 3} gives ids 11 to 13.
	int talkIdx = GlobalManager.getRandomValueAbs() % _aTalkInfo[talkType][1];
	_nTalkType = talkType;
	_nTalkNexStep = nextStep;
	_nTalkIndex = (byte)(_aTalkInfo[talkType][0] + talkIdx);
	// each talk line is shown only once, and only with subtitles on in battle or tournament
	if(_GM.getSubTitleOption() && !_bTalkShown[talkType][talkIdx]
			&& (_nGameType == MOD_BATTLE || _nGameType == MOD_TOURNAMENT)) {
		// Otherwise the talk is skipped and play moves straight to nextStep, so callers can always
		// use showTalk in place of changeStep.
		_bTalkShown[talkType][talkIdx] = true;
		changeStep(STEP_SHOW_TALK);
	} else {
		changeStep(nextStep);
	}
	redrawAll();
}

/**
 * Scales the chosen power by the player's power stat, then shifts it to 0-9. With stat 8 and power
 * 10: 80 / 10 - 1 = 7; stat 10 and power 10 give 9, and small products go below 0 and are clamped
 * to 0.
 */
public static int translatePower(int power, GamePlayer player) {
	int ret = player.getPlayerData()._power * power / 10 - 1;
	if(ret < 0) ret = 0;
	else if(ret >= 10) ret = 9;
	return ret;
}

/**
 * Scales the chosen spin by the player's spin stat and moves any non-zero result one step further
 * from zero, keeping it within ±(MAX_SPIN - 1).
 */
public static int translateSpin(int spin, GamePlayer player) {
	int ret = player.getPlayerData()._spin * spin / 10;
	// Integer division truncates toward zero: stat 5 and spin -3 give -15 / 10 = -1, pushed to -2.
	// Stat 5 and spin 1 give 0, which stays 0.
	if(ret < 0) ret--;
	else if(ret > 0 ) ret++;
	if(ret >= CONST.MAX_SPIN)
		ret = CONST.MAX_SPIN - 1;
	else if(ret <= -CONST.MAX_SPIN)
		ret = -(CONST.MAX_SPIN - 1);
	return ret;
}

/**
 * Releases only matter while aiming; in any other step they are reported as unhandled.
 */
public boolean Pb2KeyReleased(int pbKeyUp) {
	return getStep() == STEP_USER_INTERFACE ? _cGameUI.keyReleased(pbKeyUp) : false;
}

/**
 * Draws the bottom bar anchored at the bottom-right corner, then the left and right soft-key
 * images, each centred vertically in the bar's height.
 */
public void downButton() {
	_cDrawer.drawImage(_cResMgr._imgBottomBar,
			_cDrawer.getCanvasW(),
			_cDrawer.getCanvasH(),40);

	if(MC.leftImage!=null)
		_cDrawer.drawImage(MC.leftImage,
				0,
				_cDrawer.getCanvasH()  - (CONST.MENU_BOTTOMBAR_HEIGHT>>1)-(MC.leftImage.getHeight()>>1),20);

	if(MC.rightImage!=null)
		_cDrawer.drawImage(MC.rightImage,
				_cDrawer.getCanvasW(),
				_cDrawer.getCanvasH()  - (CONST.MENU_BOTTOMBAR_HEIGHT>>1)-(MC.rightImage.getHeight()>>1),
				24);
}

@Override
public void draw() {
	// After an exit from the pause menu, nothing more is painted over the next screen.
	if(GlobalManager._bExitWhilePlaying) return;
	_cDrawer.setClip(0, 0, _cDrawer.getCanvasW(), _cDrawer.getCanvasH());
	// The debug overlay takes priority over pause, which takes priority over the step's own
	// drawing.
	if(_isCheat) {
		drawCheat();
	} else if(_bPause) {
		drawPause();
	} else {
		switch(getStep()) {
			case STEP_INIT :
				_cGameUI.drawBg();
				// The player's face shows outside quick mode, only while the UI is at its position
				// stage and the position has not been moved.
				if(_nGameType != LayerGame.MOD_QUICK && _cGameUI.bStepPosition && !_cGameUI.bPostionMoved)
					drawPlayerFace(_cPlayers[_nPlayerIndex]);
				break;
			case STEP_USER_INTERFACE :
				// For an AI turn the lane and aiming UI are not drawn in this step.
				if(! _cPlayers[_nPlayerIndex].isAi()) {
					_cGameUI.drawBg();
					drawGuestBall();
					drawThrowLight();
					drawPinLeftLight();
					drawPinLeft();
					_cGameUI.draw();
				}
				if(_nGameType != LayerGame.MOD_QUICK && _cGameUI.bStepPosition && !_cGameUI.bPostionMoved)
					drawPlayerFace(_cPlayers[_nPlayerIndex]);
				break;
			case STEP_CALCULATE :
				_cGameEngine.drawBg();
				// Engine step 3 hides the lane overlays, and the aim direction is drawn for human
				// players only while the engine is at step 0.
				if(_cGameEngine.getStep() != 3) {
					drawGuestBall();
					drawThrowLight();
					drawPinLeftLight();
					drawPinLeft();
				}
				if(! _cPlayers[_nPlayerIndex].isAi()
				&& _cGameEngine.getStep() == 0)
				_cGameUI.drawSelDirection();
				_cGameEngine.draw();
				break;
			case STEP_RESULT_EVENT :
				_cGameEngine.drawBgPinAction();
				doneDrawBg();
				if (_cDotEvent != null) {
					_cDotEvent.drawAnimation(_cDrawer, 2, 1);
				}
				break;
			case STEP_SCOREBOARD :
				// Slide-in: the board starts at -100 with speed 20, and each frame adds the speed
				// and then cuts it by 2, to no less than 1. That gives -80, -62, -46, -32, -20,
				// -10 and -2, after which it clamps to 0 and stays there.
				if(_boardYAdd == 0) {
					_boardY = -100;
					_boardYAdd = 20;
				} else if(_boardYAdd > 0) {
					_boardY += _boardYAdd;
					_boardYAdd -= 2;
					if(_boardYAdd <= 0) _boardYAdd = 1;
					if(_boardY > 0) _boardY = 0;
				}
				_cGameEngine.drawBgThrow();
				drawScoreBoard(_cDrawer.getCanvasHW(), _boardY);
				// Network games leave the scoreboard by themselves after 120 frames; talk bubbles
				// do so after 50.
				checkTime(120, STEP_END);
				break;
			case STEP_RETRY :
				drawRetry();
				break;
			case STEP_SHOW_TALK :
				drawTalk();
				checkTime(50, _nTalkNexStep);
				break;
			default :
				break;
		}

		if(_isNotice) {
			drawNotice();
		}

		// The pause icon and right soft-key image are drawn over every step except the retry menu,
		// which draws its own bottom bar.
		if(getStep() != STEP_RETRY)
		{
			_cDrawer.setClip(0, 0, _cDrawer.getCanvasW(), _cDrawer.getCanvasH());
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconPause, false);
			_cDrawer.drawImage(MC.rightImage,
					_cDrawer.getCanvasW(),
					_cDrawer.getCanvasH()  - (CONST.MENU_BOTTOMBAR_HEIGHT>>1)-(MC.rightImage.getHeight()>>1),
					24);
		}
	}
}

/**
 * Draws the notice as a black band one font line tall, centred vertically, with white and grey
 * edge lines, and the message centred horizontally.
 */
public void drawNotice() {
	int height = _cFontMgr.getFont(1).getHeight();
	int x = _cDrawer.getCanvasHW();
	int y = _cDrawer.getCanvasHH() - (height >> 1);
	_cDrawer.fillRect(0, y - 2, 	_cDrawer.getCanvasW(), 1, 0x00FFFFFF);
	_cDrawer.fillRect(0, y - 1, 	_cDrawer.getCanvasW(), 1, 0x00969696);
	_cDrawer.fillRect(0, y, 		_cDrawer.getCanvasW(), height, 0x00000000);
	_cDrawer.fillRect(0, y + height - 1, 	_cDrawer.getCanvasW(), 1, 0x00969696);
	_cDrawer.fillRect(0, y + height, 	_cDrawer.getCanvasW(), 1, 0x00FFFFFF);
	_cDrawer.drawString(_sNoticeMsg, x, y + ((height - height) >> 1), (byte)1, 17);
}

/**
 * Clears earlier touch boxes before drawMenuButton registers new ones. proc turns a touched box's
 * id into the pause menu index.
 */
public void drawPause() {
	_cGameEngine.drawBgThrow();
	doneDrawBg();

	MCanvas.TBox_InitAll();

	if(_nPauseType == PAUSE_MAIN_MENU) {
		int fontHeight = _cDrawer.fontHeight((byte)0);
		int itemHeight = CONST.MENU_ITEM_HEIGHT;
		// Title row plus two button rows and one spare item height; the band is centred vertically
		// and the menu background is clipped to it.
		int height = itemHeight * 2 + fontHeight + itemHeight;
		int y = (_cDrawer.getCanvasH() - height) >> 1;
		_cDrawer.setClip(0,y, _cDrawer.getCanvasW(), height);
		if(_cResMgr._menuBack != null){
			_cDrawer.drawImage(_cResMgr._menuBack, 0, 0, 20);
		}
		_cDrawer.fillRect(0,  y, _cDrawer.getCanvasW(), 2, 0x00E9025E);
		_cDrawer.fillRect(0,  y + height - 2, _cDrawer.getCanvasW(), 2, 0x00E9025E);
		_cDrawer.setClip(0, 0, _cDrawer.getCanvasW(), _cDrawer.getCanvasH());
		_cDrawer.drawString(MLangHandler.get(189), 5, y + (fontHeight >> 1), (byte)0, 6);
		_cDrawer.fillRect(0,  y + fontHeight, _cDrawer.getCanvasW(), 2, 0x00E9025E);
		int buttonY = y + (fontHeight + itemHeight);
		// Buttons sit in two columns at a quarter and three quarters of the width; on a 240-pixel
		// canvas that is x = 60 and x2 = 180.
		int x = _cDrawer.getCanvasW()>>2;
		int x2 = x + _cDrawer.getCanvasHW();

		String soundStr = new StringBuilder()
			.append(MLangHandler.get(192))
			.append(" ")
			.append(_GM.getSoundOption()?MLangHandler.get(87):MLangHandler.get(88))
			.toString();

		int gameType = _GM.getGameType();
		// Training and quiz modes have no scoreboard button, so sound, help and exit move up one
		// slot each. Their ids still match the menu indexes used in Pb2KeyPressed.
		if(gameType != LayerGame.MOD_TRAINING_STRIKE &&
				gameType != LayerGame.MOD_TRAINING_TOGGLE &&
				gameType != LayerGame.MOD_MISSION_QUIZ)
		{
			drawMenuButton(MLangHandler.get(191), x, buttonY, (byte)0, false, 1);
			drawMenuButton(soundStr, x2, buttonY, (byte)0, false, 2);
			drawMenuButton(MLangHandler.get(193), x, buttonY + itemHeight, (byte)0, false, 3);
			drawMenuButton(MLangHandler.get(194), x2, buttonY + itemHeight, (byte)0, false, 4);
		}
		else {
			drawMenuButton(soundStr, x, buttonY, (byte)0, false, 2);
			drawMenuButton(MLangHandler.get(193), x2, buttonY, (byte)0, false, 3);
			drawMenuButton(MLangHandler.get(194), x, buttonY + itemHeight, (byte)0, false, 4);
		}
	}
	else if(_nPauseType == PAUSE_SCOREBOARD) {
		drawScoreBoard(_cDrawer.getCanvasHW(), 0);
	}

	_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);

	downButton();
}

/**
 * Draws the face image 10 pixels from the right edge inside a two-layer rounded frame, with the
 * current player's name right-aligned below it. The face is 5 pixels lower in network games.
 */
public void drawPlayerFace(GamePlayer player) {
	Image img = _cResMgr._imgFace[player.getPlayerData()._idxFace];

	int x = _cDrawer.getCanvasW() - img.getWidth() - 10;
	int y ;
	if(_isNetwork) y = 15;
	else y = 10;
	_cDrawer.drawFillRoundRect(x - 2, y - 2, img.getWidth() + 3, img.getHeight() + 3,
										0x00FFFFFF, 0x00000000);
	_cDrawer.drawFillRoundRect(x - 1, y - 1, img.getWidth() + 1, img.getHeight() + 1,
									0x00FFFFFF, 0x00FFFFFF);
	_cDrawer.drawImage(img, x,  y, 20);

	x = _cDrawer.getCanvasW() - 10;
	y += img.getHeight()  + 3;

	_cDrawer.drawString(_cPlayers[_nPlayerIndex].getPlayerData()._name, x , y, (byte)1, 24);
}

/**
 * Retry menu laid out like the pause menu. The button ids 0-2 match _nRetryMenuIdx, which proc
 * sets from the touched box.
 */
public void drawRetry() {
	MCanvas.TBox_InitAll();
	int fontHeight = _cDrawer.fontHeight((byte)0);
	int itemHeight = CONST.MENU_ITEM_HEIGHT;
	// Toggle training has one button row and the other modes two, which sets the band height.
	int height = (_nGameType == MOD_TRAINING_TOGGLE ? 1 : 2) * itemHeight + fontHeight + itemHeight;

	int y = (_cDrawer.getCanvasH() - height) >> 1;
	_cDrawer.setClip(0,y, _cDrawer.getCanvasW(), height);
	if(_cResMgr._menuBack != null){
		_cDrawer.drawImage(_cResMgr._menuBack, 0, 0, 20);
	}
	_cDrawer.fillRect(0,  y, _cDrawer.getCanvasW(), 2, 0x00E9025E);
	_cDrawer.fillRect(0,  y + height - 2, _cDrawer.getCanvasW(), 2, 0x00E9025E);

	_cDrawer.setClip(0, 0, _cDrawer.getCanvasW(), _cDrawer.getCanvasH());

	// The pass title appears only in the two training modes after setGameResult recorded a pass.
	if(_trainingPass && (_nGameType == MOD_TRAINING_STRIKE || _nGameType == MOD_TRAINING_TOGGLE)) {
		_cDrawer.drawString(MLangHandler.get(184), 5, y + (fontHeight >> 1), (byte)0, 6);
	}
	else {
		_cDrawer.drawString(MLangHandler.get(185), 5, y + (fontHeight >> 1), (byte)0, 6);
	}

	_cDrawer.fillRect(0,  y + fontHeight, _cDrawer.getCanvasW(), 2, 0x00E9025E);

	int buttonY = y + (fontHeight + itemHeight);
	int x = _cDrawer.getCanvasW()>>2;
	int x2 = x + _cDrawer.getCanvasHW();
	if(_nGameType == MOD_TRAINING_TOGGLE) {
		drawMenuButton(MLangHandler.get(186), x, buttonY, (byte)0, false, 0);
		drawMenuButton(MLangHandler.get(188), x2, buttonY, (byte)0, false, 1);
	}
	else {
		drawMenuButton(MLangHandler.get(186), x, buttonY, (byte)0, false, 0);
		drawMenuButton(MLangHandler.get(187), x2, buttonY, (byte)0, false, 1);
		drawMenuButton(MLangHandler.get(188), x, buttonY + itemHeight, (byte)0, false, 2);
	}

	downButton();
}

/**
 * Draws the score stick, the layout's top piece, enough middle pieces for the player rows and the
 * bottom piece, then each player's name and frame boxes. The whole screen is registered as touch
 * box 1, which proc treats as a select key.
 */
public void drawScoreBoard(int xx, int sy) {
	_cDrawer.TBox_RegisterFullScreen(1);
	// Two players always keep the board at least 15 pixels above the top, which caps the slide-in
	// position from draw.
	if(_nPlayerCount > 1) {
		if(sy > -15) sy = -15;
	} else {
		if(sy > 0) sy = 0;
	}

	int totalScoreWidth = (_cResMgr._infoGameScoreBox[0]._w << 2) + _cResMgr._infoGameScoreBox[1]._w;

	_cDrawer.drawImage(_cResMgr._imgGameScoreStick,
			xx - (_cResMgr._imgGameScoreStick.getWidth() >> 1), sy, 20);

	int x = xx - (_cResMgr._infoGameScoreLayout[0]._w >> 1);
	int y = sy + _cResMgr._imgGameScoreStick.getHeight();

	short imageX = _cResMgr._infoGameScoreLayout[0]._x;
	short imageY = _cResMgr._infoGameScoreLayout[0]._y;
	short width 	= _cResMgr._infoGameScoreLayout[0]._w;
	short height 	= _cResMgr._infoGameScoreLayout[0]._h;
	_cDrawer.drawImagePart(_cResMgr._imgGameScoreLayout, x, y, 20,
							  imageX, imageY, width, height);
	y += height;

	imageX = _cResMgr._infoGameScoreLayout[1]._x;
	imageY = _cResMgr._infoGameScoreLayout[1]._y;
	width 	= _cResMgr._infoGameScoreLayout[1]._w;
	height 	= _cResMgr._infoGameScoreLayout[1]._h;

	int blockFontHeight = _cDrawer.fontHeight((byte)2);
	// Middle height is two score boxes, or twice that plus a name line for two players. With
	// 20-pixel boxes and a 12-pixel font: 40 or 92, and a 10-pixel middle piece then tiles 4 or 9
	// times, with integer division dropping any remainder.
	_lenScoreBoard = _cResMgr._imgGameScoreBox.getHeight()<<1;
	_lenScoreBoard = _nPlayerCount == 2 ? ((_lenScoreBoard<<1)+blockFontHeight): _lenScoreBoard;
	int lineCount = _lenScoreBoard/height;
	int yTemp = 0;

	for(int i = 0; i < lineCount; i++) {
		_cDrawer.drawImagePart(_cResMgr._imgGameScoreLayout, x, y + yTemp, 20,
											imageX, imageY, width, height);
		yTemp += height;
	}

	// The bottom piece starts 8 pixels above the end of the middle section and overlaps it.
	int liney = _lenScoreBoard + y - 8;

	imageX = _cResMgr._infoGameScoreLayout[2]._x;
	imageY = _cResMgr._infoGameScoreLayout[2]._y;
	width 	= _cResMgr._infoGameScoreLayout[2]._w;
	height 	= _cResMgr._infoGameScoreLayout[2]._h;
	_cDrawer.drawImagePart(_cResMgr._imgGameScoreLayout, x, liney, 20,
											imageX, imageY, width, height);

	// Centres the boxes, four narrow ones plus the wide one, inside the layout piece.
	x = xx - (_cResMgr._infoGameScoreLayout[0]._w >> 1)
		 + ((_cResMgr._infoGameScoreLayout[0]._w - totalScoreWidth) >> 1);
	y = _cResMgr._imgGameScoreStick.getHeight() + sy + _cResMgr._infoGameScoreLayout[0]._h;

	for(int k = 0; k < _nPlayerCount; k++) {
		if(_nGameType != MOD_QUICK) {
			String name = CONST.resetString(_cDrawer, (byte)2,
					_cPlayers[k].getPlayerData()._name,
					_cResMgr._imgGameScoreLayout.getWidth() - 70);
			_cDrawer.drawString( (k + 1) + " " + MLangHandler.get(349) + " : " + name
					, x + 2, y - blockFontHeight, (byte)2, 20);
		}

		drawScoreBoard(_cPlayers[k], x, y);
		// The next player's boxes start two box heights plus a name line lower.
		y = (_cResMgr._infoGameScoreBox[0]._h << 1) + blockFontHeight + y;
	}
}

/**
 * Draws two rows of ten frames: four narrow boxes and a wide one on each row, overlapping by 1
 * pixel. The top row holds frames 0-4 and the bottom row frames 5-9, and each box's right edge and
 * top are saved in _scoreX/_scoreY as anchors for its marks.
 */
public void drawScoreBoard(GamePlayer player, int xx, int yy) {
	int x = xx;
	// Box j in the top row and box j+5 in the bottom row share an x position.
	for(int j = 0; j < 4; j++) {
		_cDrawer.drawImagePart(_cResMgr._imgGameScoreBox, x, yy, 20,
				_cResMgr._infoGameScoreBox[0]._x, _cResMgr._infoGameScoreBox[0]._y,
				_cResMgr._infoGameScoreBox[0]._w, _cResMgr._infoGameScoreBox[0]._h);
		_cDrawer.drawImagePart(_cResMgr._imgGameScoreBox, x, _cResMgr._infoGameScoreBox[0]._h + yy - 1, 20,
				_cResMgr._infoGameScoreBox[0]._x, _cResMgr._infoGameScoreBox[0]._y,
				_cResMgr._infoGameScoreBox[0]._w, _cResMgr._infoGameScoreBox[0]._h);
		_scoreX[j] = _cResMgr._infoGameScoreBox[0]._w + x;
		_scoreY[j] = yy;
		_scoreX[j + 5] = _cResMgr._infoGameScoreBox[0]._w + x;
		_scoreY[j + 5] = _cResMgr._infoGameScoreBox[0]._h + yy - 1;
		x += _cResMgr._infoGameScoreBox[0]._w - 1;
	}

	// The wide top box (frame 4) and the wide bottom box (frame 9) use different sprites, and
	// frame 9 is anchored by the width of its own sprite.
	_cDrawer.drawImagePart(_cResMgr._imgGameScoreBox, x, yy, 20,
			_cResMgr._infoGameScoreBox[1]._x, _cResMgr._infoGameScoreBox[1]._y,
			_cResMgr._infoGameScoreBox[1]._w, _cResMgr._infoGameScoreBox[1]._h);
	_cDrawer.drawImagePart(_cResMgr._imgGameScoreBox, x, _cResMgr._infoGameScoreBox[1]._h + yy - 1, 20,
			_cResMgr._infoGameScoreBox[2]._x, _cResMgr._infoGameScoreBox[2]._y,
			_cResMgr._infoGameScoreBox[2]._w, _cResMgr._infoGameScoreBox[2]._h);
	_scoreX[4] = _cResMgr._infoGameScoreBox[1]._w + x;
	_scoreY[4] = yy;
	_scoreX[9] = x + _cResMgr._infoGameScoreBox[2]._w;
	_scoreY[9] = _cResMgr._infoGameScoreBox[1]._h + yy - 1;

	// Only frames up to the current one are drawn, with the anchors nudged 2 left and 3 down. A
	// fallen count of -1 means that throw has not been made.
	for(int i = 0; i <= player.getFrame(); i++) {
		_scoreX[i] -= 2;
		_scoreY[i] += 3;
		// The final frame has three slots at 22, 14 and 6 pixels left of the box edge. Each slot
		// can show a strike or spare against the throw before it, so all three 10s show as three
		// strikes.
		if(i == 9) {
			if(player.isGutter(i, 0)) {
				drawScoreMark(_scoreX[i] - 22, _scoreY[i] - 2, SCORE_MARK_GUTTER_10);
			}
			else if(player.getFallenPinCount(i, 0) == 10) {
				drawScoreMark(_scoreX[i] - 22, _scoreY[i] - 2, SCORE_MARK_STRIKE_10);
			}
			else if(player.getFallenPinCount(i, 0) != -1)
					drawScoreDigit(_scoreX[i] - 15, _scoreY[i], player.getFallenPinCount(i, 0));

			if(player.isGutter(i, 1)) {
				drawScoreMark(_scoreX[i] - 14, _scoreY[i] - 2, SCORE_MARK_GUTTER_10);
			}
			else if(player.getFallenPinCount(i, 1) == 10) {
				// A 10 on the second throw after a first throw of 0 counts as a spare; after a
				// first strike it is a second strike.
				if(player.getFallenPinCount(i, 0) == 0)
					drawScoreMark(_scoreX[i] - 14, _scoreY[i] - 2, SCORE_MARK_SPARE_10);
				else
					drawScoreMark(_scoreX[i] - 14, _scoreY[i] - 2, SCORE_MARK_STRIKE_10);
			}
			else if(player.getFallenPinCount(i, 1) != -1) {
				// A non-strike first throw is followed by a spare, miss or digit; after a first
				// strike the second throw prints as a plain digit.
				if(player.getFallenPinCount(i, 0) != 10) {
					if(player.getFallenPinCount(i, 0) + player.getFallenPinCount(i, 1) == 10)
						drawScoreMark(_scoreX[i] - 14, _scoreY[i] - 2, SCORE_MARK_SPARE_10);
					else if(player.getFallenPinCount(i, 1) == 0)
						drawScoreMark(_scoreX[i] - 14, _scoreY[i] - 2, SCORE_MARK_MISS_10);
					else
						drawScoreDigit(_scoreX[i] - 7, _scoreY[i], player.getFallenPinCount(i, 1));
				}
				else
					drawScoreDigit(_scoreX[i] - 7, _scoreY[i], player.getFallenPinCount(i, 1));
			}

			if(player.isGutter(i, 2)) {
				drawScoreMark(_scoreX[i] - 6, _scoreY[i] - 2, SCORE_MARK_GUTTER_10);
			}
			else if(player.getFallenPinCount(i, 2) != -1) {
				// If the first two throws made a spare, the third prints as a digit. Otherwise a
				// pair that totals 10 is marked as a spare.
				if(player.getFallenPinCount(i, 2) == 10) {
					if(player.getFallenPinCount(i, 1) == 0)
						drawScoreMark(_scoreX[i] - 6, _scoreY[i] - 2, SCORE_MARK_SPARE_10);
					else
						drawScoreMark(_scoreX[i] - 6, _scoreY[i] - 2, SCORE_MARK_STRIKE_10);
				}
				else if((player.getFallenPinCount(i, 0) != 10) &&
				   (player.getFallenPinCount(i, 0) + player.getFallenPinCount(i, 1) == 10))
					drawScoreDigit(_scoreX[i] + 1, _scoreY[i], player.getFallenPinCount(i, 2));
				else if((player.getFallenPinCount(i, 1) != 10) &&
					  (player.getFallenPinCount(i, 1) + player.getFallenPinCount(i, 2) == 10))
					drawScoreMark(_scoreX[i] - 6, _scoreY[i] - 2, SCORE_MARK_SPARE_10);
				else if(player.getFallenPinCount(i, 2) == 0)
					drawScoreMark(_scoreX[i] - 7, _scoreY[i] - 2, SCORE_MARK_MISS_10);
				else
					drawScoreDigit(_scoreX[i] + 1, _scoreY[i], player.getFallenPinCount(i, 2));
			}
		}
		else {
			_GM.getGameType();
			if(player.getFallenPinCount(i, 0) == 10) {
				// A strike in frame 4 uses its own mark image, set 4 pixels further left in the
				// wide box.
				if(i == 4) {
					_cDrawer.drawImage(_cResMgr._imgGameScoreMark2, _scoreX[i] - 18 - 4, _scoreY[i] - 2, 20);
				}
				else
					drawScoreMark(_scoreX[i] - 18, _scoreY[i] - 2, SCORE_MARK_STRIKE);
			}
			else if(player.getFallenPinCount(i, 0) != -1) {
				if(player.isGutter(i, 0))
					drawScoreMark(_scoreX[i] - 18, _scoreY[i] - 2, SCORE_MARK_GUTTER);
				else
					drawScoreDigit(_scoreX[i] - 10, _scoreY[i], player.getFallenPinCount(i, 0));
				// The second slot is skipped only for the current frame before its second throw. A
				// first and second throw that total 10 show a spare mark.
				if(i != player.getFrame() || player.getThrow() != 0) {
					if(player.getFallenPinCount(i, 0) + player.getFallenPinCount(i, 1) == 10)
						drawScoreMark(_scoreX[i] - 8, _scoreY[i] - 2, SCORE_MARK_SPARE);
					else if(player.getFallenPinCount(i, 1) != -1){
						if(player.isGutter(i, 1))
							drawScoreMark(_scoreX[i] - 8, _scoreY[i] - 2, SCORE_MARK_GUTTER);
						else if(player.getFallenPinCount(i, 1) == 0)
							drawScoreMark(_scoreX[i] - 8, _scoreY[i] - 2, SCORE_MARK_MISS);
						else
							drawScoreDigit(_scoreX[i], _scoreY[i], player.getFallenPinCount(i, 1));
					}
				}
			}
		}
		// The running total appears under the throw marks once the frame has a score; -1 means
		// none yet.
		if(player.getScore(i) != -1) {
			drawScoreDigit(_scoreX[i] + 1, _scoreY[i] + 10, player.getScore(i));
		}
	}
}

/**
 * Talk bubble over the lane: the opening talk draws the still lane, while the others keep the
 * engine animating. The speaker's framed face and name sit bottom-left with the text bubble above
 * them.
 */
public void drawTalk() {
	_cDrawer.TBox_RegisterFullScreen(1);

	if(_nTalkType == TALK_TYPE_START)
		_cGameEngine.drawBgThrow() ;
	else {
		if(_cGameEngine.proc() == false) {
			_cGameEngine.drawBgPinAction();
		}
		_cGameEngine.draw();
	}

	Image img = _cResMgr._imgFace[_cPlayers[_nPlayerIndex].getPlayerData()._idxFace];
	int y = _cDrawer.getCanvasH() - _cDrawer.fontHeight((byte)1) - img.getHeight() - 2;

	_cDrawer.drawFillRoundRect(8, y - 2, img.getWidth() + 3, img.getHeight() + 3,
												0x00FFFFFF, 0x00000000);
	_cDrawer.drawFillRoundRect(9, y - 1, img.getWidth() + 1, img.getHeight() + 1,
												0x00FFFFFF, 0x00FFFFFF);
	_cDrawer.drawImage(img, 10,  y, 20);

	int nameY = y + (img.getHeight() + 3);
	String name = _cPlayers[_nPlayerIndex].getPlayerData()._name;
	_cDrawer.drawString(  name , 10 , nameY , (byte)1, 20);

	int fontHeight = _cDrawer.fontHeight((byte)1);
	int lineSpacing = _cDrawer.getLeading((byte)1);
	// The font's leading is forced to 3 while measuring and drawing the bubble text, then restored
	// from sls.
	int sls = _cDrawer.getLeading((byte)1);
	_cDrawer.setLeading((byte)1, 3 );

	int width = _cDrawer.getCanvasW() - 20;
	int h = _cDrawer.getStringHeight( MLangHandler.get(_nTalkIndex), 18, nameY + 5, width - 16,
							_cDrawer.getCanvasH(), (byte)1, 20);

	// A text that fits on one line shrinks the bubble to the text width plus 24 pixels of padding.
	if(h <= fontHeight + lineSpacing) {
		width = _cDrawer.strWidth((byte)1, MLangHandler.get(_nTalkIndex)) + 24;
	}

	h += 10;
	// The bubble's bottom sits 9 pixels above the face frame, leaving room for the tail image
	// drawn at boxY + h.
	int boxY = nameY - (img.getHeight() + 3 + 9 + h);

	_cDrawer.drawFillRoundRect(10, boxY, width, h, 0x00FFFFFF, 0x00000000);
	_cDrawer.drawImage(_cResMgr._imgGameTalkMark,
								10 + (img.getWidth() >> 1),
								boxY + h, 20);

	String msg = MLangHandler.get(_nTalkIndex);
	width -= 16;
	_cDrawer.drawString(msg, 18, boxY + 5, width, h, (byte)1, 20);

	_cDrawer.setLeading((byte)1, sls);

	doneDrawBg();
}

/**
 * Also forces a full redraw so the band under the notice is repainted.
 */
public void hideNotice() {
	_isNotice = false;
	_sNoticeMsg = null;
	redrawAll();
}

@Override
public boolean keyPressed(int keyCode) {
	int key = getKey(MC._cRef.getGameAction(keyCode), keyCode);
	return Pb2KeyPressed(key, key);
}

@Override
public boolean keyReleased(int keyCode) {
	return Pb2KeyReleased(getKey(MC._cRef.getGameAction(keyCode), keyCode));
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

/**
 * Runs each time the screen appears. It resets pause and debug state, reads the debug app
 * properties only when _GM reports debug, starts a new game and plays sound 4. The opening talk
 * then leads into STEP_INIT.
 */
@Override
public void onShow() {
	_bPause = false;
	_bCheatModeOn = false;
	_bSpareModeOn = false;
	_nPlayAsAiLev = 0;

	// The AI level override is capped at 16. SPARE_ON also needs SPARE_START_NUM to hold an
	// integer, which becomes the first SPARE_n key read.
	if(_GM.isDebug()) {
		String value = MC.getCanvasMidlet().getAppProperty("CHEAT_ON");
		if(value != null)
			_bCheatModeOn = value.equals("on");
		value = MC.getCanvasMidlet().getAppProperty("PLAY_AS_AI_LEV");
		if(value != null) {
			_nPlayAsAiLev = Integer.parseInt(value);
			if(_nPlayAsAiLev > 16) _nPlayAsAiLev = 16;
		}
		value = MC.getCanvasMidlet().getAppProperty("SPARE_ON");
		if(value != null) {
			_bSpareModeOn = value.equals("on");
			_nSpareNum = Integer.parseInt(MC.getCanvasMidlet().getAppProperty("SPARE_START_NUM"));
		}
	}

	_isCheat = false;

	GlobalManager._bExitWhilePlaying = false;
	initGame(_GM.getGameType(), false);

	initTalkValue();
	showTalk(TALK_TYPE_START, STEP_INIT);
	_cSoundPlayer.stopAllSounds();
	_cSoundPlayer.playSound(4);
}

/**
 * Per-frame update. The counter and any pending step change come first, so the switch below always
 * sees the step as it stands this frame. Touch input is turned into select-key presses before the
 * step logic runs.
 */
@Override
public void proc() {
	boolean step = true;
	super.proc();
	increaseCounter();
	checkStep();
	// In pause or the debug overlay a touched box's id becomes the menu index and is confirmed
	// with the select key. Step logic is then skipped, so the game stays frozen.
	if(_bPause || _isCheat) {
		if(MCanvas.tbox_ref != MCanvas.TBREF_NONE) {
			_nPauseMenuIdx = (byte)MCanvas.tbox_ref;
			keyPressed(53);
		}
		return;
	}
	if(getStep() == STEP_RETRY) {
		if(MCanvas.tbox_ref != MCanvas.TBREF_NONE) {
			_nRetryMenuIdx = (byte)MCanvas.tbox_ref;
			keyPressed(53);
		}
		return;
	}
	// Touch box 1 is registered full-screen by the scoreboard and talk views; touching it counts
	// as a select-key press and release.
	switch(MCanvas.tbox_ref) {
	case 1 :
		keyPressed(53);
		keyReleased(53);
		break;
	default :
		break;
	}
	GamePlayer player = _cPlayers[_nPlayerIndex];
	switch(getStep()) {
	case STEP_INIT : {
		// A finished player goes straight to STEP_END, which passes the turn on.
		if(player.isEnd()) {
			changeStep(STEP_END);
			break;
		}
		boolean first;
		// Only the first game since the app started counts as first, which changes the UI intro
		// and suppresses the turn notice.
		if(_GM.getAppRunGameCount() < 1) {
			_GM.increaseAppRunGameCount();
			first = true;
		} else {
			first = false;
		}
		_cGameUI.init(first);
		// Spare debug mode takes each starting pin layout from successive SPARE_n properties. When
		// the next key is missing, the mode ends and the player's normal pins are used.
		if(_bSpareModeOn) {
			String key = "SPARE_" + _nSpareNum++;
			String value = MC.getCanvasMidlet().getAppProperty(key);
			if(value == null) {
				_bSpareModeOn = false;
				_cGameEngine.setPinStatus(player.getBeginPinStatus());
			}
			else {
				_cGameEngine.setPinStatus(getPinStatus(value));
				showNotice("SPARE : " + (_nSpareNum - 1), 20);
			}
		} else {
			_cGameEngine.setPinStatus(player.getBeginPinStatus());
		}
		if(!first) showTurn();
		// The debug AI level makes even a human turn throw by AI data; otherwise AI players use
		// their own level.
		if(_nPlayAsAiLev != 0) {
			_cGameUI.setAiThrowData(player, _cGameEngine.getBeginPinStatus(),
									_nPlayAsAiLev, _isPlayGuide);
		} else if(player.isAi()) {
			_cGameUI.setAiThrowData(player, _cGameEngine.getBeginPinStatus(),
									player.getAiLev(), false);
		} else if(_isPlayGuide || _bSpareModeOn) {
			// Guide and spare-debug turns start at throw 1 and show a guide: the selected mission
			// in quiz mode, or guide 5 in strike training.
			player.setThrow(1);
			int gameType = _GM.getGameType();
			if(gameType == LayerGame.MOD_MISSION_QUIZ) {
				_cGameUI.setGuide(player, MenuSpecialGame._selMission);
			} else if(gameType == LayerGame.MOD_TRAINING_STRIKE){
				_cGameUI.setGuide(player, 5);
			}
		}
		changeStep(STEP_USER_INTERFACE);
		break;
	}
	case STEP_USER_INTERFACE :
		// Once the UI reports the aim finished, its selections become the engine's start and
		// target points.
		if(!_cGameUI.proc()) {
			int selPos	= _cGameUI.getSelPos();
			int selSpn	= _cGameUI.getSelSpn();
			int selPow	= _cGameUI.getSelPow();
			int selDir = _cGameUI.getSelDir();
			int ballSX = _cGameUI.getBallSX(selPos);
			int ballSY = _cGameUI.getBallSY(selPos);
			int ballTX = _cGameUI.getBallTX(selPos, selDir);
			int ballTY = _cGameUI.getBallTY(selPos, selDir);

			// Only a normal human throw is scaled by the player's stats; AI and debug throws use
			// the raw selections.
			if(!_bSpareModeOn && _nPlayAsAiLev == 0 && !player.isAi()) {
				selSpn = translateSpin(_cGameUI.getSelSpn(), player);
				selPow = translatePower(_cGameUI.getSelPow(), player);
			}
			_cGameEngine.init(ballSX, ballSY, ballTX, ballTY, (byte)selPow, selSpn);
			changeStep(STEP_CALCULATE);

			if(player.isAi()) _cGameUI.restoreAi();
		}
		break;
	case STEP_CALCULATE :
		// The ghost ball moves only while the throw is being calculated.
		procGuestBall();
		if(!_cGameEngine.proc()) {
			// Spare debug mode is handled like strike training: only the resulting pin status is
			// recorded, without moving to the next frame, and the turn then ends.
			int playMode = (_bSpareModeOn ) ? MOD_TRAINING_STRIKE : _nGameType;
			switch(playMode) {
			case MOD_TRAINING_STRIKE :
			case MOD_TRAINING_TOGGLE :
			case MOD_MISSION_QUIZ :
				player.setResultPinStatus(_cGameEngine.getResultPinStatus());
				if(!_bSpareModeOn)
					player.increaseFrame();
				changeStep(STEP_END);
				break;
			default :
				player.setBallStatus(_cGameEngine.getBallStatus());
				player.setFallenPinCount(_cGameEngine.getFallenPinCount());
				player.setResultPinStatus(_cGameEngine.getResultPinStatus());

				// In the strike mission a non-strike counts as nothing. Every throw slot of the
				// frame that is not 10 (two slots, or three in the last frame) is reset to 0, and
				// the throw position goes to the last such slot.
				if(_nGameType == MOD_MISSION_STRIKE && !player.isStrike()) {
					int maxIdx = (player.getFrame() == 9) ? 3 : 2;
					for(int i = 0; i < maxIdx; i++) {
						if(player.getFallenPinCount(player.getFrame(), i) != 10) {
							player.setThrow(i);
							player.setBallStatus(player.getFrame(), i, 0);
							player.setFallenPinCount(player.getFrame(), i, 0);
						}
					}
				}

				// An event drives the dot animation with its motion and sound pair. Events 2-4
				// also add to the player's strike total.
				if(player.getEventType() != -1) {
					_cDotEvent = _cResMgr._dotGameEvent;

					if(_cDotEvent != null) {
						byte eventType = (byte)player.getEventType();
						_cDotEvent.setMotion(eventType);
						switch(eventType) {
						case 0 : _cDotEvent.setSound(9, 11); break;
						case 1 : _cDotEvent.setSound(0, 12); break;
						case 2 : _cDotEvent.setSound(0, 13); break;
						case 3 : _cDotEvent.setSound(8, 14); break;
						case 4 : _cDotEvent.setSound(4, 15); break;
						default : break;
						}
						_cDotEvent.initFrame();
					}
					if(player.getEventType() == 2 ||
							player.getEventType() == 3 ||
							player.getEventType() == 4) {
						player.getPlayerData()._nLocTotalstrike ++;
					}

					// A random remainder above 5 (6 to 9 of 0-9) adds a talk before the event
					// animation; otherwise it plays directly.
					if(GlobalManager.getRandomValueAbs() % 10 > 5) {
						int talkType;
						switch(player.getEventType()) {
						case 0 : talkType = TALK_TYPE_GUTTER; break;
						case 1 : talkType = TALK_TYPE_SPARE_SUCC; break;
						case 2 : talkType = TALK_TYPE_STRIKE; break;
						case 3 : talkType = TALK_TYPE_DOUBLE; break;
						case 4 : talkType = TALK_TYPE_TURKEY; break;
						default : talkType = TALK_TYPE_START; break;
						}
						showTalk((byte)talkType, STEP_RESULT_EVENT);
					}
					else changeStep(STEP_RESULT_EVENT);
				}
				else if(GlobalManager.getRandomValueAbs() % 10 > 5 && player.isSpareFail()
						&& player.getFrame() != 9) {
					// A failed spare may trigger a talk on the way to the scoreboard, except in
					// the last frame.
					showTalk(TALK_TYPE_SPARE_FAIL, STEP_SCOREBOARD);
				}
				else
					changeStep(STEP_SCOREBOARD);

				// In the 9-ball mission each throw is counted, and the ninth ends that player's
				// game and blanks the remaining fallen counts.
				if(_nGameType == MOD_MISSION_9BALL) {
					_nPlayerThrowCnt[_nPlayerIndex] ++;
					if(_nPlayerThrowCnt[_nPlayerIndex] >= 9) {
						player.setEnd(true);
						player.fullBlankFallenPinCount(player.getMaxFrame(), 0);
					}
				}
				break;
			}
		}
		break;
	case STEP_RESULT_EVENT :
		if(_cDotEvent != null)
		{
			// The animation plays until procFrame returns false. Each pending sound is played once
			// and its flag cleared.
			if(!_cDotEvent.procFrame()) changeStep(STEP_SCOREBOARD);
			else if(_cDotEvent.isSoundPlay()) {
				_cSoundPlayer.playSound(_cDotEvent.getSoundIndex());
				_cDotEvent.setSoundPlayFlag(false);
			}
		}
		else {
			changeStep(STEP_SCOREBOARD);
		}
		break;
	case STEP_SCOREBOARD :
		procScoreBoard();
		break;
	case STEP_END :
		// When goNextThrow returns false in a scoring mode, the turn passes to the next player
		// with wraparound: with two players, 1 goes to 0.
		if(!_bSpareModeOn && _nGameType != MOD_TRAINING_STRIKE &&
				_nGameType != MOD_TRAINING_TOGGLE && _nGameType != MOD_MISSION_QUIZ
				&& !player.goNextThrow()) {
			_nPlayerIndex = (_nPlayerIndex + 1) % _nPlayerCount;
		}
		// The game continues unless it is a guide game or every player has ended. A guide game
		// always falls through to the result handling below.
		if(!_isPlayGuide && !isEndGame()) {
			// A quiz whose success depends on pin status stops as soon as a completed frame's
			// first-throw result differs, going to retry without waiting for the last frame.
			if(_nGameType == MOD_MISSION_QUIZ && _GM.getGameSuccessRequirementType() == 3) {
				for(int i = 0; i < _cPlayers[0].getFrame(); i++) {
					if(_GM.setPinsStatus(false) != _cPlayers[0].getResultPinStatus(i, 0)) {
						changeStep(STEP_RETRY);
						step = false;
					}
				}
			}
			if(step)
				changeStep(STEP_INIT);
			break;
		}

		// From here the game is over: results are stored, then step decides between leaving the
		// screen (true) and showing the retry menu (false).
		setGameResult();

		// Modes outside training and quiz always leave. A quiz leaves only on success and never in
		// a guide game.
		if(_nGameType != MOD_TRAINING_STRIKE && _nGameType != MOD_TRAINING_TOGGLE) {
			if(_nGameType == MOD_MISSION_QUIZ) {
				if(_isPlayGuide) {
					step = false;
				} else {
					step = true & _GM.isGameSuccess((byte)0);
				}
			}
		}
		else if(!_isPlayGuide) {
			_trainingPass = _GM.isGameSuccess((byte)0);
			step = false;
		}
		else {
			step = false;
		}
		if(step) {
			// Network games wait at STEP_WAIT_END; a lost tournament jumps to the results.
			if(_isNetwork)
				changeStep(STEP_WAIT_END);
			else if(_nGameType == MOD_TOURNAMENT) {
				if(_GM.isGameSuccess((byte)0))
					_GM.naviBack();
				else
					_GM.naviBackJumpResult();
			}
			else {
				_GM.naviBack();
			}
		} else {
			changeStep(STEP_RETRY);
		}
		break;
	// Network games wait here until every player has ended, then report results once more.
	case STEP_WAIT_END :
		if(isEndGame()) {
			changeStep(STEP_WAIT_RESULT);
			setGameResult();
		}
		break;
	default :
		break;
	}
	if(_isNotice)
		procNotice();
}

/**
 * Moves the ghost ball one step per call; drawGuestBall decides when it has arrived.
 */
public void procGuestBall() {
	if(_bGuestBall) {
		_bGuestBallCurX += _bGuestBallDX;
		_bGuestBallCurY += _bGuestBallDY;
	}
}

/**
 * The index is compared before it is incremented, so a 15-frame notice hides on the 17th call.
 */
public void procNotice() {
	if(_nNoticeIdx++ > _nNoticeTime) {
		hideNotice();
	}
}

/**
 * Scoreboard step needs no per-frame logic; it ends through a key press, a touch or checkTime.
 */
public void procScoreBoard() {
}

/**
 * Shows msg for about time frames, counted by procNotice from the next proc on.
 */
public void showNotice(String msg, int time) {
	_isNotice = true;
	_nNoticeTime = time;
	_nNoticeIdx = 0;
	_sNoticeMsg = msg;
}

/**
 * Shown only in multiplayer games at the start of a turn. The first '1' in text 211 is replaced by
 * the player's number, so only numbers up to 9 fit.
 */
public void showTurn() {
	GamePlayer player = _cPlayers[_nPlayerIndex];
	if(_nPlayerCount > 1 && player.getThrow() == 0)
		showNotice(MLangHandler.get(211).replace('1', (""+ (_nPlayerIndex+1)).charAt(0)), 30);
}
}
