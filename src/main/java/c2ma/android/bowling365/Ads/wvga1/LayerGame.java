/*
 * Runs one bowling game screen as a step machine: proc advances the current step once per tick,
 * draw paints what that step shows, and key presses go to the throw UI, the pause menu, the retry
 * menu or a debug score overlay. Step changes are queued by changeStep and applied by checkStep at
 * the start of the next proc, which resets the tick counter and asks GameUI and GameEngine to
 * redraw. A throw's settings flow from GameUI into GameEngine, and its pin result is stored on the
 * current GamePlayer. The player then passes through an event animation, an optional talk bubble
 * and the scoreboard before STEP_END moves to the next throw or player. When every player has
 * ended, setGameResult reports fallen pins, scores and success flags through _GM according to the
 * success requirement type.
 */
package c2ma.android.bowling365.Ads.wvga1;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game layer driven by the host's proc and draw calls; onShow must run before proc, because it
 * starts the game and builds the talk flags.
 */
public class LayerGame extends Pb2Layer
{
	/**
	 * Values held by _nCurStep and _nNexStep. proc and draw branch on the current step, and any
	 * step they do not list does nothing there.
	 */
	public static final byte STEP_INIT 				= 0;
	public static final byte STEP_USER_INTERFACE 	= 1;
	public static final byte STEP_CALCULATE 		= 2;
	public static final byte STEP_RESULT_EVENT 		= 3;
	public static final byte STEP_RESULT_EVENT_TALK	= 4;
	public static final byte STEP_SCOREBOARD 		= 5;
	public static final byte STEP_END		 		= 6;
	public static final byte STEP_WAIT_END			= 7;
	public static final byte STEP_RETRY				= 8;
	public static final byte STEP_SHOW_TALK			= 9;
	public static final byte STEP_WAIT_RESULT		= 10;
	public static final byte STEP_WAIT_GAME_STOP_MSG = 11;

	/**
	 * Page shown by the pause overlay; setPause always resets it to PAUSE_MAIN_MENU.
	 */
	public static final byte PAUSE_MAIN_MENU		= 0;
	public static final byte PAUSE_SCOREBOARD 		= 2;

	/**
	 * Compared against _nGameType and _GM.getGameType(). The two training modes and the quiz
	 * mission skip normal frame advancement and drop the scoreboard entry from the pause menu.
	 */
	public static final byte MOD_NONE				= 0;
	public static final byte MOD_QUICK				= 1;
	public static final byte MOD_BATTLE				= 2;
	public static final byte MOD_TOURNAMENT			= 3;
	public static final byte MOD_TRAINING_STRIKE	= 4;
	public static final byte MOD_TRAINING_TOGGLE	= 5;
	public static final byte MOD_MISSION_QUIZ 		= 6;
	public static final byte MOD_MISSION_STRIKE		= 7;
	public static final byte MOD_MISSION_9BALL 		= 8;

	/**
	 * Values returned by player.getEventType(), also passed straight to the event animation as its
	 * motion index; proc treats an event type of 0 as the gutter case when choosing a sound and a
	 * talk.
	 */
	public static final byte RESULT_ENT_NONE	 	= 0;
	public static final byte RESULT_ENT_SPARE 		= 1;
	public static final byte RESULT_ENT_STRIKE	 	= 2;
	public static final byte RESULT_ENT_DOUBLE 		= 3;
	public static final byte RESULT_ENT_TURKEY 		= 4;
	public static final byte RESULT_ENT_GUTTER 		= 14;
	public static final byte RESULT_ENT_TIMEOUT 	= 15;

	/**
	 * Row indexes into _aTalkInfo and _bTalkShown, chosen in proc from the player's event type.
	 */
	public static final byte TALK_TYPE_START 		= 0;
	public static final byte TALK_TYPE_STRIKE 		= 1;
	public static final byte TALK_TYPE_DOUBLE 		= 2;
	public static final byte TALK_TYPE_TURKEY	 	= 3;
	public static final byte TALK_TYPE_FOUR 		= 4;
	public static final byte TALK_TYPE_SPARE_SUCC 	= 5;
	public static final byte TALK_TYPE_SPARE_FAIL 	= 6;
	public static final byte TALK_TYPE_GUTTER 		= 7;

	/**
	 * Points at the most recently constructed instance; set in the constructor.
	 */
	public static LayerGame _cRef;

	/**
	 * Step currently run by proc and draw; it changes only inside setStep.
	 */
	private byte _nCurStep;
	/**
	 * Queued step, or -1 when nothing is queued; the last changeStep call before the next proc
	 * wins.
	 */
	private byte _nNexStep;
	/**
	 * Ticks since the last setStep; proc increments it before checkStep, so a step change brings
	 * it back to 0 in the same proc.
	 */
	private int  _nCounter;

	private int  _nGameType;
	private boolean  _isNetwork;
	/**
	 * True for a guide run started from the retry menu; such a run ends after one throw and always
	 * leads back to the retry menu.
	 */
	private boolean _isPlayGuide;
	/**
	 * Set only at the end of a non-guide training game, and read by drawRetry to pick the title
	 * text.
	 */
	private boolean _trainingPass;
	/**
	 * While true, draw shows only the score overlay and every key goes to its handler.
	 */
	private boolean _isCheat;

	/**
	 * Shared across instances; initGame sets up only the first _nPlayerCount slots.
	 */
	public static GamePlayer[]  _cPlayers = new GamePlayer[2];
	private int _nPlayerCount;
	private int _nPlayerIndex;

	private GameUI 		_cGameUI;
	/**
	 * Animation played during STEP_RESULT_EVENT; when it is null, that step goes straight to the
	 * scoreboard.
	 */
	public  DotImageCtl _cDotEvent;
	private GameEngine 	_cGameEngine;

	/**
	 * Cleared by redrawAll and set by doneDrawBg after a full background has been painted.
	 */
	private boolean _bDrawBg;
	/**
	 * Network-only guest ball: it moves from the Cur position by DX and DY on each proc tick and
	 * stops being drawn once it has passed the Des position on both axes.
	 */
	private boolean _bGuestBall;
	private int 	_bGuestBallDX;
	private int 	_bGuestBallDY;
	private int 	_bGuestBallCurX;
	private int 	_bGuestBallCurY;
	private int 	_bGuestBallDesX;
	private int 	_bGuestBallDesY;
	/**
	 * Ten-bit pin mask drawn by drawGuestPinLeft while the guest ball is inactive.
	 */
	private short 	_bGuestPinStatus;
	public  boolean _bPause;
	private byte 	_nPauseType;
	/**
	 * Pause menu selection: 0 resume, 1 scoreboard, 2 sound toggle, 3 help, 4 exit.
	 */
	private byte 	_nPauseMenuIdx;

	/**
	 * A notice stays up for _nNoticeTime proc ticks, counted by _nNoticeIdx, and any key press
	 * hides it early.
	 */
	private boolean _isNotice;
	private String 	_sNoticeMsg;
	private int 	_nNoticeIdx;
	private int 	_nNoticeTime;

	/**
	 * Talk being shown, the step to go to after it, and the text index passed to MLangHandler.get.
	 */
	private byte _nTalkType;
	private byte _nTalkNexStep;
	private byte _nTalkIndex;

	/**
	 * One row per talk type: {first text index, number of variants}. showTalk adds a random offset
	 * below the count, so the row {21,5} for TALK_TYPE_SPARE_FAIL yields indexes 21 to 25.
	 */
	private byte[][] _aTalkInfo =
	{
		{ 1,4 },
		{ 5,3 },
		{ 8,3 },
		{ 11,3 },
		{ 14,3 },
		{ 17,4 },
		{ 21,5 },
		{ 26,3 }
	};

	/**
	 * Template for _bTalkShown, one row per talk type. A true entry is a variant that showTalk
	 * will not display. Only the first count columns of each row, with count taken from
	 * _aTalkInfo, can be reached.
	 */
	private boolean[][] _bTalkShownOri =
	{
		{ false,false,false,false,true  },
		{ false,false,false,true ,true  },
		{ false,false,false,true ,true  },
		{ false,false,false,true ,true  },
		{ false,false,false,true ,true  },
		{ false,false,false,false,true   },
		{ false,false,false,false,false   },
		{ false,false,false,true ,true   }
	};
	/**
	 * Per-game copy of _bTalkShownOri, rebuilt by initTalkValue. A variant set to true after being
	 * shown is not shown again during that game.
	 */
	private boolean[][] _bTalkShown;

	/**
	 * Retry menu selection; setStep resets it to 0 on every step change.
	 */
	private byte _nRetryMenuIdx;

	/**
	 * Height of the scoreboard's middle section, recomputed on each drawScoreBoard call.
	 */
	private int _lenScoreBoard;
	/**
	 * Vertical slide of the scoreboard in STEP_SCOREBOARD; _boardYAdd of 0 means the slide has not
	 * started yet.
	 */
	private int  _boardY, _boardYAdd;

	/**
	 * Number of the next SPARE_n application property read in STEP_INIT.
	 */
	private int  _nSpareNum;

	/**
	 * When nonzero, human throws are played by the AI at this level; onShow caps it at 16.
	 */
	private int _nPlayAsAiLev;
	private boolean _bCheatModeOn;
	private boolean _bSpareModeOn;

	/**
	 * Throws per player, counted only in MOD_MISSION_9BALL, where the ninth throw ends that
	 * player's game.
	 */
	private int[] _nPlayerThrowCnt = { 0, 0 };

	/**
	 * Top-right corner of each frame's cell on the scoreboard: frames 0 to 4 form the first row
	 * and frames 5 to 9 the second, with 4 and 9 being the wider end cells.
	 */
	private int _scoreX[]= new int[10];
	private int _scoreY[]= new int[10];
	private String _title = "";

	/**
	 * Static, so the one-time constant conversion in initGame happens once per process, not once
	 * per instance.
	 */
	private static boolean _bGameConstsInitialized = false;

	/**
	 * Indexes into _infoGameScoreMark; the _10 variants are used for the tenth frame, and both
	 * gutter marks are drawn as text instead.
	 */
	public static final byte SCORE_MARK_STRIKE 	= 0;
	public static final byte SCORE_MARK_SPARE  	= 1;
	public static final byte SCORE_MARK_MISS	 	= 2;
	public static final byte SCORE_MARK_GUTTER 	= 3;

	public static final byte SCORE_MARK_STRIKE_10 	= 4;
	public static final byte SCORE_MARK_SPARE_10  	= 5;
	public static final byte SCORE_MARK_MISS_10	= 6;
	public static final byte SCORE_MARK_GUTTER_10 	= 7;



	/**
	 * Builds the UI, the engine and both player slots and registers the instance in _cRef; the
	 * game itself starts in onShow.
	 */
	public LayerGame()
	{
		_cRef 		= this;
		_cGameUI 	= new GameUI();
		_cGameEngine = new GameEngine();
		_cPlayers[0] = new GamePlayer();
		_cPlayers[1] = new GamePlayer();

		hideNotice();
		initCounter();
		redrawAll();
	}


	/**
	 * Resets the per-game state, sets up each active player with the frame count and starting pin
	 * status taken from _GM, and derives the lane layout constants from the loaded images.
	 */
	private void initGame(int gameType, boolean playGuide)
	{
		_nGameType = gameType;
		_isNetwork = _GM.isGameNetwork();
		_isPlayGuide = playGuide;

		GlobalManager.setRandomOn(true);

		// Guide runs keep the previous _trainingPass, so the retry title still reflects the last
		// real attempt.
		if (!_isPlayGuide)
			_trainingPass = false;

		_nPlayerIndex = 0;

		// Both success slots are cleared even when only one player takes part.
		_GM.setGameSuccess((byte)0, false);
		_GM.setGameSuccess((byte)1, false);

		_nPlayerCount = _GM.getPlayerCount();
		Gamer player;
		for (int i = 0; i < _nPlayerCount; i++)
		{
			player = _GM.getPlayer((byte)i);
			_cPlayers[i].init(player, _GM.getGameMaxFrame(), _GM.getGamePinsStatus());
			_nPlayerThrowCnt[0] = 0;
			_nPlayerThrowCnt[1] = 0;
		}

		initCounter();
		redrawAll();

		// Base sizes are read from the images on every call; only the converted constants below
		// are guarded.
		CONST.GAME_BASE_LANE_SIZE     = _cResMgr._imgGameLaneThrow.getHeight();
		CONST.GAME_BASE_PINACT_HEIGHT = _cResMgr._imgGameLanePinAction.getHeight();
		CONST.GAME_BASE_PINACT_WIDTH  = _cResMgr._imgGameLaneThrow.getWidth();

		// recalcGameVal rewrites the CONST values in place, so this block may run only once for
		// all instances. Running it again would feed already-converted values back in. The base
		// sizes above are read on every call.
		if (!_bGameConstsInitialized)
		{
			// Places the throw origin at the bottom edge of a vertically centred lane image:
			// canvas 800 and lane 600 give 800 - 100 = 700.
			CONST.GAME_THROW_START_Y = (int)_GM.getDrawer().getCanvasH() - ((_GM.getDrawer().getCanvasH() - CONST.GAME_BASE_LANE_SIZE) >> 1);
			// Caps the bottom margin at a tenth of the pin action image height: a 300 px image
			// limits the margin to 30.
			if (CONST.GAME_BASE_PINACT_HEIGHT / 10 < CONST.GAME_PINACT_BOTTOM_MARGIN)
				CONST.GAME_PINACT_BOTTOM_MARGIN = CONST.GAME_BASE_PINACT_HEIGHT / 10;
			CONST.GAME_PINACT_START_Y = (int)_GM.getDrawer().getCanvasH()  - CONST.GAME_PINACT_BOTTOM_MARGIN;

			CONST.GAME_THROW_LIGHT_DX 		= CONST.recalcGameVal(CONST.GAME_THROW_LIGHT_DX);
			CONST.GAME_THROW_LIGHT_DY 		= CONST.recalcGameVal(CONST.GAME_THROW_LIGHT_DY);
			CONST.GAME_THROW_TOPRIGHTPIN_DX = CONST.recalcGameVal(CONST.GAME_THROW_TOPRIGHTPIN_DX);
			CONST.GAME_THROW_TOPRIGHTPIN_DY = CONST.recalcGameVal(CONST.GAME_THROW_TOPRIGHTPIN_DY);
			CONST.GAME_THROW_PINSPACE_X 	= CONST.recalcGameVal(CONST.GAME_THROW_PINSPACE_X);
			CONST.GAME_THROW_PINSPACE_Y 	= CONST.recalcGameVal(CONST.GAME_THROW_PINSPACE_Y);
			CONST.GAME_THROW_PINLIGHT_DX 	= CONST.recalcGameVal(CONST.GAME_THROW_PINLIGHT_DX);
			CONST.GAME_THROW_PINLIGHT_DY 	= CONST.recalcGameVal(CONST.GAME_THROW_PINLIGHT_DY);
			CONST.GAME_THROW_PINLIGHT_SPACE = CONST.recalcGameVal(CONST.GAME_THROW_PINLIGHT_SPACE);

			// On a 128 px wide canvas, both pin spacings gain one pixel after conversion.
			if (_GM.getDrawer().getCanvasW() == 128)
			{
				CONST.GAME_THROW_PINLIGHT_SPACE++;
				CONST.GAME_THROW_PINSPACE_Y++;
			}

			_bGameConstsInitialized = true;
		}
	}


	/**
	 * Converts the raw key through getKey and passes the same value as both arguments of
	 * Pb2KeyPressed.
	 */
	@Override
	public boolean keyPressed(int key)
	{

		int keyCode = getKey(MC._cRef.getGameAction(key),key);

		return Pb2KeyPressed(keyCode, keyCode);
	}

	@Override
	public boolean keyReleased(int key)
	{
		int keyCode = getKey(MC._cRef.getGameAction(key),key);

		return Pb2KeyReleased(keyCode);
	}



	/**
	 * Draws the bottom bar anchored at the bottom-right corner and centres each soft-key image
	 * vertically in the bar: a bar of 60 and an image of 20 give y = H - 30 - 10.
	 */
	public void downButton()
	{
		_cDrawer.drawImage(_cResMgr._imgBottomBar, _cDrawer.getCanvasW(),_cDrawer.getCanvasH(), Graphics.BOTTOM|Graphics.RIGHT);

		if (MC.leftImage != null)
			_cDrawer.drawImage(MC.leftImage, 0, _cDrawer.getCanvasH() - (CONST.MENU_BOTTOMBAR_HEIGHT >> 1) - (MC.leftImage.getHeight() >> 1), Graphics.TOP|Graphics.LEFT);

		if (MC.rightImage != null)
			_cDrawer.drawImage(MC.rightImage, _cDrawer.getCanvasW(), _cDrawer.getCanvasH() - (CONST.MENU_BOTTOMBAR_HEIGHT >> 1) - (MC.rightImage.getHeight() >> 1), Graphics.TOP|Graphics.RIGHT);

	}


	/**
	 * Only the throw UI uses key releases; in every other step the release is reported as not
	 * handled.
	 */
	public boolean Pb2KeyReleased(int key)
	{
		if (getStep() == STEP_USER_INTERFACE)
			return _cGameUI.keyReleased(key);

		return false;
	}

	/**
	 * Handles a key in priority order: spare debug mode swallows it, then the score overlay, the
	 * pause menu, an open notice, and finally the handler of the current step. Every path returns
	 * true.
	 */
	private boolean Pb2KeyPressed(int key, int keyCode)
	{
		if(_bSpareModeOn) {
			return true;
		}

		// Code -11 is remapped so that it takes the same paths as -8, which closes the overlay,
		// leaves the pause menu or opens it.
		if(keyCode == -11) {
			key = -8;
		}

		// Each key first rebuilds the engine from the current UI selections, so options 1 and 2
		// force their result onto a throw with those settings. Keys 3 to 8 set the score from
		// CHEAT_SCORE_0 to CHEAT_SCORE_5, and -8 only closes the overlay.
		if (_isCheat)
		{
			if (key == -8)
			{
				_isCheat = false;
			}

			new String();
			GamePlayer player = _cPlayers[_nPlayerIndex];
			int selPos = _cGameUI.getSelPos();
			int selSpn = _cGameUI.getSelSpn();
			int selPow = _cGameUI.getSelPow();
			int selDir = _cGameUI.getSelDir();
			int sx = _cGameUI.getBallSX(selPos);
			int sy = _cGameUI.getBallSY(selPos);
			int tx = _cGameUI.getBallTX(selPos, selDir);
			int ty = _cGameUI.getBallTY(selPos, selDir);
			_cGameEngine.init(sx, sy, tx, ty, (byte)selPow, selSpn);

			int nChatScore = 0;
			switch (key)
			{
			case '1':
				_isCheat = false;
				// An empty result mask matches the overlay's first item, while option 2 passes the
				// starting pins as the result.
				_cGameEngine.setResult((short)0x0000);
				changeStep(STEP_CALCULATE);
				break;
			case '2':
				_isCheat = false;
				_cGameEngine.setResult(_cGameEngine.getBeginPinStatus());
				changeStep(STEP_CALCULATE);
				break;
			case '3':
				_isCheat = false;
				// The CHEAT_SCORE properties must hold integers, because Integer.parseInt throws
				// otherwise.
				nChatScore = Integer.parseInt(MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_0"));
				player.setChatScore(nChatScore);
				changeStep(STEP_SCOREBOARD);
				break;
			case '4':
				_isCheat = false;
				nChatScore = Integer.parseInt(MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_1"));
				player.setChatScore(nChatScore);
				changeStep(STEP_SCOREBOARD);
				break;
			case '5':
				_isCheat = false;
				nChatScore = Integer.parseInt(MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_2"));
				player.setChatScore(nChatScore);
				changeStep(STEP_SCOREBOARD);
				break;
			case '6':
				_isCheat = false;
				nChatScore = Integer.parseInt(MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_3"));
				player.setChatScore(nChatScore);
				changeStep(STEP_SCOREBOARD);
				break;
			case '7':
				_isCheat = false;
				nChatScore = Integer.parseInt(MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_4"));
				player.setChatScore(nChatScore);
				changeStep(STEP_SCOREBOARD);
				break;
			case '8':
				_isCheat = false;
				nChatScore = Integer.parseInt(MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_5"));
				player.setChatScore(nChatScore);
				// Option 8 also sets the other player's score to 0.
				int i = (_nPlayerIndex == 0 ? 1 : 0);
				_cPlayers[i].setChatScore(0);
				changeStep(STEP_SCOREBOARD);
				break;
			}

			return true;
		}

		if (_bPause)
		{
			if (_nPauseType == PAUSE_MAIN_MENU)
			{

				// Code -6 resumes play from the main pause page regardless of the selection.
				if (keyCode == -6)
				{
					setPause(false);
				}
				else if (key == '2')
				{
					// Moves the selection up with wraparound over five entries, so 0 becomes (0 +
					// 4) % 5 = 4. Entry 1 is skipped in modes whose pause page has no scoreboard
					// button: moving up from 2 lands on 1 and then on 0.
					_nPauseMenuIdx = (byte)((_nPauseMenuIdx + 5 - 1) % 5);
					if (_nPauseMenuIdx == 1)	{
						int gameType = _GM.getGameType();
						if (gameType == MOD_TRAINING_STRIKE || gameType == MOD_TRAINING_TOGGLE || gameType == MOD_MISSION_QUIZ)
							_nPauseMenuIdx--;
					}
				}
				else if (key == '8')
				{
					// Moves down with wraparound; in training and quiz modes, 0 goes to 1 and then
					// on to 2.
					_nPauseMenuIdx = (byte)((_nPauseMenuIdx + 1) % 5);
					if (_nPauseMenuIdx == 1)	{
						int gameType = _GM.getGameType();
						if (gameType == MOD_TRAINING_STRIKE || gameType == MOD_TRAINING_TOGGLE || gameType == MOD_MISSION_QUIZ)
							_nPauseMenuIdx++;
					}
				}
				else if (key == -8)
				{
					setPause(false);
				}
				else if (key == '5')
				{
					if (_nPauseMenuIdx == 0)
					{
						setPause(false);
					}
					else if (_nPauseMenuIdx == 1)
					{
						// Switches to the scoreboard page; key -8 or '5' there returns to the main
						// page.
						_nPauseType = PAUSE_SCOREBOARD;
						redrawAll();
					}
					else if (_nPauseMenuIdx == 2)
					{
						_GM.toggleSoundOption();
						_GM.saveOption();
					}
					else if (_nPauseMenuIdx == 3)
					{
						_cSoundPlayer._lSoundStartTime = -1;

						// The help layer gets this layer as its back reference before it becomes
						// MC._cRef._layer.
						MenuHelp cHelp = new MenuHelp();
						cHelp.back = this;
						cHelp.init();

						MC._cRef._layer = cHelp;
					}
					else if (_nPauseMenuIdx == 4)
					{
						// Both exit paths set _bExitWhilePlaying, which makes draw return at once;
						// tournaments call naviRewind(105), other modes naviBackJumpResult.
						if (_nGameType == MOD_TOURNAMENT)
						{
							_GM.naviRewind(105);
							GlobalManager._bExitWhilePlaying = true;
						}
						else
						{
							_GM.naviBackJumpResult();
							GlobalManager._bExitWhilePlaying = true;
						}
					}
				}

			}
			else if (_nPauseType == PAUSE_SCOREBOARD)
			{
				if ((key == -8) || (key == '5'))
					_nPauseType = PAUSE_MAIN_MENU;
			}
		}
		else if (_isNotice)
		{
			// While a notice is showing, the key only hides it.
			hideNotice();
		}
		else
		{
			// Outside the retry menu, key -8 and code -6 both open the pause menu.
			if (key == -8)
			{
				if (getStep() != STEP_RETRY)
					setPause(true);
			}
			else if (keyCode == -6)
			{
				if (getStep() != STEP_RETRY)
					setPause(true);
			}
			else
			{
				switch (getStep())
				{
				// With cheat mode on, '9' opens the score overlay, and the key is still passed to
				// the UI.
				case STEP_USER_INTERFACE:
					if ((key == '9') && _bCheatModeOn)
						_isCheat = true;
					_cGameUI.keyPressed(key);
					break;
				case STEP_CALCULATE:
					if ((key == '9') && _bCheatModeOn)
						_isCheat = true;
					_cGameEngine.Pb2KeyPressed(key, keyCode);
					break;
				case STEP_RESULT_EVENT:
					// getCounter() > 5 ignores keys during the first six procs after the step
					// starts, so a press made in the earlier step cannot skip this one.
					if (getCounter() > 5 && key == '5')
						changeStep(STEP_SCOREBOARD);
					break;
				case STEP_SCOREBOARD:
					// In demo mode, a scoreboard shown at frame 3 calls naviNext(113).
					if (isDemo)	{
						if(_cPlayers[_nPlayerIndex].getFrame() == 3)	{
							if(_cPlayers[_nPlayerIndex] != null)	{
								_GM.naviNext(113);
							}
						}
					}

					if (getCounter() > 5 && key == '5')
						changeStep(STEP_END);
					break;
				case STEP_RETRY:
					// The toggle training menu has two entries (retry, exit) and the others have
					// three (retry, guide, exit). The selected entry acts on '5', and STEP_INIT is
					// queued even after navigating away.
					if (getCounter() > 5)
					{
						if (_nGameType == MOD_TRAINING_TOGGLE)
						{
							if (key == '5')
							{
								if (_nRetryMenuIdx == 0)
								{
									initGame(_nGameType, false);
									initTalkValue();
								}
								else
								{
									_GM.naviBack();
								}
								changeStep(STEP_INIT);
							}
							else if (key == -8)
								_GM.naviBack();
							else if (key == '2')
								_nRetryMenuIdx = (byte)((_nRetryMenuIdx + 2 - 1) % 2);
							else if (key == '8')
								_nRetryMenuIdx = (byte)((_nRetryMenuIdx + 1) % 2);
						}
						else
						{
							if (key == '5')
							{
								if (_nRetryMenuIdx == 0)
								{
									initGame(_nGameType, false);
									initTalkValue();
								}
								else if (_nRetryMenuIdx == 1)
								{
									initGame(_nGameType, true);
									initTalkValue();
									showNotice(MLangHandler.get(187), 15);
									// A guide run turns the random source off unless
									// CONST.bSubqcifHandset is set; initGame had turned it on.
									GlobalManager.setRandomOn(CONST.bSubqcifHandset);
								}
								else
								{
									_GM.naviBackJumpResult();
								}
								changeStep(STEP_INIT);
							}
							else if (key == -8)
								_GM.naviBack();
							else if (key == '2')
								_nRetryMenuIdx = (byte)((_nRetryMenuIdx + 3 - 1) % 3);
							else if (key == '8')
								_nRetryMenuIdx = (byte)((_nRetryMenuIdx + 1) % 3);
						}
					}
					break;
				case STEP_SHOW_TALK:
					// After six ticks, any key dismisses the talk and moves to the step saved by
					// showTalk.
					if (getCounter() > 5)
					{
						changeStep(_nTalkNexStep);
					}
					break;
				}
			}
		}

		return true;
	}

	/**
	 * Draws a 118 by 110 band centred on the canvas that lists two fixed items and one line per
	 * CHEAT_SCORE_i property, numbered from 3 and spaced 13 px apart. CHEAT_SCORE_CNT must hold an
	 * integer.
	 */
	private void drawCheat()
	{
		int w = 118;
		int h = 110;
		int x = (_cDrawer.getCanvasW() - w) >> 1;
		int y = (_cDrawer.getCanvasH() - h) >> 1;

		_cDrawer.fillRect(0, y - 2, _cDrawer.getCanvasW(), 1, 0x000000);
		_cDrawer.fillRect(0, y - 1, _cDrawer.getCanvasW(), 1, 0xFFFFFF);
		_cDrawer.fillRect(0, y + h, _cDrawer.getCanvasW(), 1, 0xFFFFFF);
		_cDrawer.fillRect(0, y + h + 1, _cDrawer.getCanvasW(), 1, 0x000000);
		_cDrawer.fillRect(0, y, _cDrawer.getCanvasW(), h, 0x2D6596);

		String sItem;

		y += 6;
		sItem = "1. ALL PINS DIE.";
		_cDrawer.drawString(sItem, x, y, (byte)1, Graphics.TOP | Graphics.LEFT);
		y += 13;

		sItem = "2. ALL PINS ALIVE.";
		_cDrawer.drawString(sItem, x, y, (byte)1, Graphics.TOP | Graphics.LEFT);
		y += 13;

		String sCheatKey;
		String sCheatValue;
		int nCheatCount = Integer.parseInt(MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_CNT"));
		for (int i = 0; i < nCheatCount; i++)
		{
			sCheatKey = "CHEAT_SCORE_" + i;
			sCheatValue = MC.getCanvasMidlet().getAppProperty(sCheatKey);

			sItem = (i + 3) + ". SET SCORE TO : [ " + sCheatValue + " ]";
			_cDrawer.drawString(sItem, x, y, (byte)1, Graphics.TOP | Graphics.LEFT);

			y += 13;
		}
	}

	private void setGuestBall(boolean b)
	{
		// 0x3FF sets all ten pin bits, a full rack.
		setGuestBall(b, (short)0x3FF);
	}

	/**
	 * Starts the guest ball at (HW + 95, H - 93) and picks one of three targets 32 px higher. DY
	 * is -3 or -4, and DX is scaled so the ball moves in a straight line: target HW + 50 with DY
	 * -3 gives DX = 45 * -3 / 32 = -4 after Java truncation.
	 */
	private void setGuestBall(boolean b, short s)
	{
		_bGuestBall = b;
		_bGuestPinStatus = s;

		if (!b)
			return;

		_bGuestBallCurX = _cDrawer.getCanvasHW() + 95;
		_bGuestBallCurY = _cDrawer.getCanvasH() - 93;
		// Java's % keeps the sign of a negative value, giving -1, which the first case handles.
		int rndval = GlobalManager.getRandomValue() % 2;
		switch (rndval)
		{
			case -1:
			{
				_bGuestBallDesX = _cDrawer.getCanvasHW() + 42;
				_bGuestBallDesY = _cDrawer.getCanvasH() - 125;
			}
			break;
			case 0:
			{
				_bGuestBallDesX = _cDrawer.getCanvasHW() + 50;
				_bGuestBallDesY = _cDrawer.getCanvasH() - 125;
			}
			break;
			case 1:
			{
				_bGuestBallDesX = _cDrawer.getCanvasHW() + 60;
				_bGuestBallDesY = _cDrawer.getCanvasH() - 125;
			}
			break;
		}
		_bGuestBallDY = -((GlobalManager.getRandomValueAbs() % 2) + 3);
		_bGuestBallDX = (_bGuestBallCurX - _bGuestBallDesX) * _bGuestBallDY / (_bGuestBallCurY - _bGuestBallDesY);
	}


	/**
	 * Draws only in network games. An inactive ball leaves the guest pins from _bGuestPinStatus.
	 * An active ball shows a full rack and the ball until it passes its target on both axes, which
	 * clears the flag.
	 */
	private void drawGuestBall()
	{
		if (!_isNetwork)
			return;

		if (!_bGuestBall)
		{
			_cGameEngine.eraseBgThrow(_cDrawer.getCanvasHW() + 25, _bGuestBallDesY - 15, 73, 20);
			drawGuestPinLeft(_bGuestPinStatus);
			return;
		}

		// Frame 0 of the ball sprite sheet; x and y centre it on the current position.
		short bx = _cResMgr._infoGameBalls[0]._x;
		short by = _cResMgr._infoGameBalls[0]._y;
		short bw = _cResMgr._infoGameBalls[0]._w;
		short bh = _cResMgr._infoGameBalls[0]._h;
		int x = _bGuestBallCurX - (bw >> 1);
		int y = _bGuestBallCurY - (bh >> 1);

		_cGameEngine.eraseBgThrow(_cDrawer.getCanvasHW() + 25, _bGuestBallDesY - 15, 73, 80);
		if (_bGuestBallCurX >= _bGuestBallDesX || _bGuestBallCurY >= _bGuestBallDesY)
		{
			drawGuestPinLeft((short)0x03FF);
			_cDrawer.drawImagePart(_cResMgr._imgGameBalls, x, y, Graphics.TOP | Graphics.LEFT, bx, by, bw, bh);
		}
		else
			_bGuestBall = false;
	}

	/**
	 * Small 3 by 15 marks placed 7 px apart, with rows starting at sx, sx - 3, sx - 6 and sx - 7
	 * and each row one pixel lower.
	 */
	private void drawGuestPinLeft(short status)
	{
		int sx = _cDrawer.getCanvasHW() + 57;
		int y = CONST.GAME_THROW_START_Y - 137;
		int x = sx;
		// pins are drawn from bit 9 down to bit 0, one row break after pins 6, 3 and 1
		for (int i = 9; i >= 0; i--)
		{
			if (((status >> i) & 0x0001) == 1)
				_cDrawer.drawImagePart(_cResMgr._imgGameLaneMark, x, y, Graphics.TOP | Graphics.LEFT, 0, 0, 3, 15);
			x -= 7;
			switch (i)
			{
				case 6:
					x = sx - 3;
					y++;
					break;
				case 3:
					x = sx - 6;
					y++;
					break;
				case 1:
					x = sx - 7;
					y++;
					break;
			}
		}
	}

	/**
	 * Draws the starting pins in rows of 4, 3, 2 and 1, each row offset by half a spacing and
	 * moved down by GAME_THROW_PINSPACE_Y: spacing 10 gives row starts 0, -5, -10 and -15 from
	 * startX.
	 */
	private void drawPinLeft()
	{
		short x = _cResMgr._infoGameLaneMark[0]._x;
		short y = _cResMgr._infoGameLaneMark[0]._y;
		short w = _cResMgr._infoGameLaneMark[0]._w;
		short h = _cResMgr._infoGameLaneMark[0]._h;

		int startX = _cDrawer.getCanvasHW() + CONST.GAME_THROW_TOPRIGHTPIN_DX;
		int py = CONST.GAME_THROW_START_Y - CONST.GAME_THROW_TOPRIGHTPIN_DY;
		short status = _cGameEngine.getBeginPinStatus();
		int px = startX;
		for (int i = 9; i >= 0; i--)
		{
			if (((status >> i) & 0x0001) == 1)
			{
				_cDrawer.drawImagePart(_cResMgr._imgGameLaneMark,
									   px,
									   py,
									   Graphics.TOP | Graphics.LEFT,
									   x,
									   y,
									   w,
									   h);
			}
			px -= CONST.GAME_THROW_PINSPACE_X;
			switch (i)
			{
				case 6:
				px = startX - (CONST.GAME_THROW_PINSPACE_X >> 1);
				py += CONST.GAME_THROW_PINSPACE_Y;
				break;
				case 3:
				px = startX - CONST.GAME_THROW_PINSPACE_X;
				py += CONST.GAME_THROW_PINSPACE_Y;
				break;
				case 1:
				px = startX - CONST.GAME_THROW_PINSPACE_X - (CONST.GAME_THROW_PINSPACE_X >> 1);
				py += CONST.GAME_THROW_PINSPACE_Y;
				break;
			}
		}
	}

	/**
	 * Same rack walked from bit 0 upward: rows of 1, 2, 3 and 4 grow to the right and climb by
	 * GAME_THROW_PINLIGHT_SPACE, which also serves as the horizontal spacing.
	 */
	private void drawPinLeftLight()
	{
		short x = _cResMgr._infoGameLaneMark[1]._x;
		short y = _cResMgr._infoGameLaneMark[1]._y;
		short w = _cResMgr._infoGameLaneMark[1]._w;
		short h = _cResMgr._infoGameLaneMark[1]._h;

		int startX = _cDrawer.getCanvasHW() - CONST.GAME_THROW_PINLIGHT_DX;
		int py = CONST.GAME_THROW_START_Y - CONST.GAME_THROW_PINLIGHT_DY;
		int spaceY = CONST.GAME_THROW_PINLIGHT_SPACE;

		short status = _cGameEngine.getBeginPinStatus();
		int px = startX;
		for (int i = 0; i < 10; i++)
		{
			if (((status >> i) & 0x0001) == 1)
			{
				_cDrawer.drawImagePart(_cResMgr._imgGameLaneMark,
									   px,
									   py,
									   Graphics.TOP|Graphics.LEFT,
									   x,
									   y,
									   w,
									   h);
			}
			px += CONST.GAME_THROW_PINLIGHT_SPACE;
			switch (i)
			{
				case 0:
				px = startX - (CONST.GAME_THROW_PINLIGHT_SPACE >> 1);
				py -= spaceY;
				break;
				case 2:
				px = startX - CONST.GAME_THROW_PINLIGHT_SPACE;
				py -= spaceY;
				break;
				case 5:
				px = startX - CONST.GAME_THROW_PINLIGHT_SPACE - (CONST.GAME_THROW_PINLIGHT_SPACE >> 1);
				py -= spaceY;
				break;
			}
		}
	}

	private void drawScoreDigit(int x, int y, int digit)
	{
		_cDrawer.drawString(String.valueOf(digit), x, y, (byte)2, Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * Gutter marks are text string 347; other marks are sprites shifted by half their size so they
	 * are centred on (x, y).
	 */
	private void drawScoreMark(int x, int y, int markType)
	{
		if ((markType == SCORE_MARK_GUTTER) || (markType == SCORE_MARK_GUTTER_10))
		{
			_cDrawer.drawString(MLangHandler.get(347), x, y, (byte)2, Graphics.HCENTER | Graphics.VCENTER);
		}
		else
		{
			x -= _cResMgr._infoGameScoreMark[markType]._w >> 1;
			y -= _cResMgr._infoGameScoreMark[markType]._h >> 1;

			_cDrawer.drawImagePart(_cResMgr._imgGameScoreMark,
								   x,
								   y,
								   Graphics.TOP | Graphics.LEFT,
								   _cResMgr._infoGameScoreMark[markType]._x,
								   _cResMgr._infoGameScoreMark[markType]._y,
								   _cResMgr._infoGameScoreMark[markType]._w,
								   _cResMgr._infoGameScoreMark[markType]._h);
		}
	}

	/**
	 * Draws one light per throw already taken in the current frame, placed side by side at the
	 * sprite's width.
	 */
	private void drawThrowLight()
	{
		short x = _cResMgr._infoGameLaneMark[2]._x;
		short y = _cResMgr._infoGameLaneMark[2]._y;
		short w = _cResMgr._infoGameLaneMark[2]._w;
		short h = _cResMgr._infoGameLaneMark[2]._h;

		int px = _cDrawer.getCanvasHW() + CONST.GAME_THROW_LIGHT_DX;
		int py = CONST.GAME_THROW_START_Y - CONST.GAME_THROW_LIGHT_DY;

		for (int i = 0; i < _cPlayers[_nPlayerIndex].getThrow(); i++)
		{
			_cDrawer.drawImagePart(_cResMgr._imgGameLaneMark,
								   px,
								   py,
								   Graphics.TOP | Graphics.LEFT,
								   x,
								   y,
								   w,
								   h);
			px += w;
		}
	}

	/**
	 * Only queues the step; it takes effect at the next proc, so later code in the same tick still
	 * sees the old step.
	 */
	private void changeStep(byte nStep)
	{
		_nNexStep = nStep;
	}

	private void checkStep() {
		if (_nNexStep != -1)
			setStep(_nNexStep);
	}

	/**
	 * Only network games auto-advance, once the step has lasted more than the given number of
	 * ticks; draw calls this for the scoreboard and talk steps.
	 */
	private void checkTime(int time, byte step) {
		if (_isNetwork && 	getCounter() > time)
			changeStep(step);
	}

	/**
	 * Entering any step resets the counter, the retry selection and the scoreboard slide and
	 * forces a full redraw; entering STEP_RETRY also clears both success flags.
	 */
	private void setStep(byte nStep)
	{
		_nCurStep = nStep;
		_nNexStep = -1;

		_nRetryMenuIdx = 0;

		if (nStep == STEP_RETRY)	{
			_GM.setGameSuccess((byte)0, false);
			_GM.setGameSuccess((byte)1, false);
		}

		initCounter();
		redrawAll();

		_boardY = _boardYAdd = 0;
	}

	private void redrawAll()
	{
		_bDrawBg = false;
		_cGameUI.redrawAll();
		_cGameEngine.redrawAll();
	}

	private void setCounter(int n)
	{
		_nCounter = n;
	}

	private void initCounter()
	{
		_nCounter = 0;
	}

	/**
	 * Draws nothing after an exit from the pause menu. The score overlay and the pause menu
	 * replace the whole frame; otherwise the current step is drawn, an open notice goes on top,
	 * and outside the retry menu the pause icon and right soft key are added.
	 */
	@Override
	public void draw()
	{
		if (GlobalManager._bExitWhilePlaying)
			return;

		_cDrawer.setClip(0, 0, _cDrawer.getCanvasW(), _cDrawer.getCanvasH());

		if (_isCheat)
		{
			drawCheat();
			return;
		}

		if (_bPause)
		{
			drawPause();
			return;
		}

		switch (getStep())
		{
		case STEP_INIT:
			_cGameUI.drawBg();
			// The face is drawn outside quick mode while the UI is in its position stage and the
			// position has not moved yet.
			if (_nGameType != MOD_QUICK && _cGameUI.bStepPosition && !_cGameUI.bPostionMoved)
				drawPlayerFace(_cPlayers[_nPlayerIndex]);
			break;

		case STEP_USER_INTERFACE:
			// On AI turns the UI step draws only the face, not the lane.
			if (!_cPlayers[_nPlayerIndex].isAi())
			{
				_cGameUI.drawBg();
				drawGuestBall();
				drawThrowLight();
				drawPinLeftLight();
				drawPinLeft();
				_cGameUI.draw();
			}
			if (_nGameType != MOD_QUICK && _cGameUI.bStepPosition && !_cGameUI.bPostionMoved)
				drawPlayerFace(_cPlayers[_nPlayerIndex]);
			break;

		case STEP_CALCULATE:
			_cGameEngine.drawBg();
			// Lane overlays are left out during engine step 3, and the direction guide is drawn
			// only for humans in engine step 0.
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

		case STEP_SCOREBOARD:
			// the board slides in from above and decelerates until it stops at the top
			if (_boardYAdd == 0)
			{
				_boardY = -100;
				_boardYAdd = 20;
			}
			else if (_boardYAdd > 0)
			{
				_boardY += _boardYAdd;
				_boardYAdd -= 2;
				if (_boardYAdd <= 0)
					_boardYAdd = 1;
				if (_boardY > 0)
					_boardY = 0;
			}
			_cGameEngine.drawBgThrow();
			drawScoreBoard(_cDrawer.getCanvasHW(), _boardY);
			// Network games leave the scoreboard after 120 ticks without input.
			checkTime(120, STEP_END);
			break;

		case STEP_RETRY:
			drawRetry();
			break;

		case STEP_SHOW_TALK:
			drawTalk();
			// Network games close the talk after 50 ticks.
			checkTime(50, _nTalkNexStep);
			break;
		}

		if (_isNotice)
			drawNotice();

		if (getStep() != STEP_RETRY)
		{
			_cDrawer.setClip(0, 0, _cDrawer.getCanvasW(), _cDrawer.getCanvasH());
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconPause, false);
			_cDrawer.drawImage(MC.rightImage, _cDrawer.getCanvasW(), _cDrawer.getCanvasH() - (CONST.MENU_BOTTOMBAR_HEIGHT >> 1) - (MC.rightImage.getHeight() >> 1), Graphics.TOP | Graphics.RIGHT);
		}
	}

	/**
	 * Each tick runs the counter, applies any queued step and maps touch boxes to key presses,
	 * then runs the current step and finally ages the notice.
	 */
	@Override
	public void proc()
	{
		super.proc();

		increaseCounter();
		checkStep();

		if (_bPause || _isCheat)
		{
			// A tbox_ref other than -10 is taken as the touched entry: it becomes the pause
			// selection and is activated by a simulated '5'.
			if (MCanvas.tbox_ref != -10)
			{

				_nPauseMenuIdx = (byte) MCanvas.tbox_ref;
				keyPressed(Canvas.KEY_NUM5);
			}

			return;
		}

		// Touching the retry menu works the same way, selecting the entry and then pressing '5'.
		if (getStep() == STEP_RETRY)	{
			if (MCanvas.tbox_ref != -10)	{
				_nRetryMenuIdx = (byte) MCanvas.tbox_ref; 
				keyPressed(Canvas.KEY_NUM5);
			}
			return;
		}
		
		// Box 1 is the full-screen box registered by the scoreboard and talk screens, so a tap
		// there works as a press and release of '5'.
		switch (MCanvas.tbox_ref)
        {
		case 1:
			keyPressed(Canvas.KEY_NUM5);
			keyReleased(Canvas.KEY_NUM5);
			break;
        }

		GamePlayer player = _cPlayers[_nPlayerIndex];

		switch (getStep())
		{
		// Ends at once if the player has finished; otherwise it sets up the UI, sets the starting
		// pins, announces the turn and prepares AI or guide throws.
		case STEP_INIT:
			if (player.isEnd())
			{
				changeStep(STEP_END);
				break;
			}

			boolean bFunnyAsShit = false;
			// Only the first game run by the app is flagged; the count is increased so later games
			// are not.
			if (_GM.getAppRunGameCount() < 1) {
				_GM.increaseAppRunGameCount();
				bFunnyAsShit = true;
			}

			_cGameUI.init(bFunnyAsShit);

			String sKey, sPins;
			// Spare mode reads SPARE_<n> in order; "0,4,9" becomes mask 0x211. When a property is
			// missing, spare mode ends and the player's normal rack is used. The notice shows n -
			// 1 because of the post-increment.
			if (_bSpareModeOn)
			{
				sKey = "SPARE_" + _nSpareNum++;
				sPins = MC.getCanvasMidlet().getAppProperty(sKey);
				if (sPins == null)
				{
					_bSpareModeOn = false;
					_cGameEngine.setPinStatus(player.getBeginPinStatus());
				} else  {
					_cGameEngine.setPinStatus(getPinStatus(sPins));
					showNotice("SPARE : " + (_nSpareNum - 1), 20);
				}
			}
			else  {
				_cGameEngine.setPinStatus(player.getBeginPinStatus());
			}

			if (!bFunnyAsShit)
				showTurn();

			// Priority: the debug AI level, then the player's own AI, then guide setup.
			if (_nPlayAsAiLev != 0)
				_cGameUI.setAiThrowData(player, _cGameEngine.getBeginPinStatus(), _nPlayAsAiLev, _isPlayGuide);
			else if (player.isAi())
				_cGameUI.setAiThrowData(player, _cGameEngine.getBeginPinStatus(), player.getAiLev(), false);
			else if ((_isPlayGuide) || (_bSpareModeOn))
			{
				// Guide throws start at throw 1; the quiz uses the selected mission and strike
				// training uses guide 5.
				player.setThrow(1);
				
				int nGameMode = _GM.getGameType();
				
				if(nGameMode == MOD_MISSION_QUIZ)
				{ 
					int nMission =  MenuSpecialGame._selMission;
					
					_cGameUI.setGuide(player, nMission);
				}
				else if(nGameMode == MOD_TRAINING_STRIKE)
				{
					_cGameUI.setGuide(player, 5);					 
				}
			}

			changeStep(STEP_USER_INTERFACE);

			break;

		case STEP_USER_INTERFACE:
			// GameUI.proc returning false means the throw settings are final.
			if (!_cGameUI.proc())
			{

				int selPos = _cGameUI.getSelPos();
				int selSpn = _cGameUI.getSelSpn();
				int selPow = _cGameUI.getSelPow();
				int selDir = _cGameUI.getSelDir();

				int sx = _cGameUI.getBallSX(selPos);
				int sy = _cGameUI.getBallSY(selPos);
				int tx = _cGameUI.getBallTX(selPos, selDir);
				int ty = _cGameUI.getBallTY(selPos, selDir);

				// Human throws are scaled by the player's stats, while AI and debug throws use the
				// raw selections.
				if (!_bSpareModeOn)
				{
					if (_nPlayAsAiLev == 0 && !player.isAi()) {						
						selSpn = translateSpin(_cGameUI.getSelSpn(), player);
						selPow = translatePower(_cGameUI.getSelPow(), player);
						
					}
				}

				_cGameEngine.init(sx, sy, tx, ty, (byte)selPow, selSpn);
				changeStep(STEP_CALCULATE);

				if (player.isAi())
					_cGameUI.restoreAi();
			}
			break;

		case STEP_CALCULATE:
			procGuestBall();

			// GameEngine.proc returning false means the ball and pins have stopped.
			if (!_cGameEngine.proc())
			{
				int nGameType = _nGameType;
				if (_bSpareModeOn)
					nGameType = MOD_TRAINING_STRIKE;

				switch (nGameType)
				{
				// Training and quiz modes keep only the pin result; unless spare mode is on, they
				// move the frame on and go straight to STEP_END.
				case MOD_TRAINING_STRIKE:
				case MOD_TRAINING_TOGGLE:
				case MOD_MISSION_QUIZ:
					player.setResultPinStatus(_cGameEngine.getResultPinStatus());
					if (!_bSpareModeOn)
						player.increaseFrame();
					changeStep(STEP_END);
					break;
				default:
					player.setBallStatus(_cGameEngine.getBallStatus());
					player.setFallenPinCount(_cGameEngine.getFallenPinCount());
					player.setResultPinStatus(_cGameEngine.getResultPinStatus());

					// In the strike mission, a throw that is not a strike clears every throw of
					// this frame that did not knock down 10 pins (three throws in frame index 9).
					// The throw pointer is left at the last of them.
					if ((_nGameType == MOD_MISSION_STRIKE) && (!player.isStrike()))
					{
						int nThrowCount = (player.getFrame() == 9) ? 3 : 2;

						for (int i = 0; i < nThrowCount; i++)
							if (player.getFallenPinCount(player.getFrame(), i) != 10)
							{
								player.setThrow(i);
								player.setBallStatus(player.getFrame(), i, 0);
								player.setFallenPinCount(player.getFrame(), i, 0);
							}
					}

					if (player.getEventType() != -1)
					{

						_cDotEvent = _cResMgr._dotGameEvent;
						if (_cDotEvent != null)
						{
							// The event type doubles as the animation motion, and each known type
							// sets a pair of sound indexes.
							byte motion = (byte)player.getEventType();
							_cDotEvent.setMotion(motion);
							switch (motion)
							{
							case 0:
								_cDotEvent.setSound(9, 11);
								break;
							case RESULT_ENT_SPARE:
								_cDotEvent.setSound(0, 12);
								break;
							case RESULT_ENT_STRIKE:
								_cDotEvent.setSound(0, 13);
								break;
							case RESULT_ENT_DOUBLE:
								_cDotEvent.setSound(8, 14);
								break;
							case RESULT_ENT_TURKEY:
								_cDotEvent.setSound(4, 15);
								break;
							}
							_cDotEvent.initFrame();
						}
						// Strike, double and turkey events all add to the player's strike total.
						if (player.getEventType() == RESULT_ENT_STRIKE || player.getEventType() == RESULT_ENT_DOUBLE || player.getEventType() == RESULT_ENT_TURKEY)
							player.getPlayerData()._nLocTotalstrike++;

						int nTalkProb = 5;
						// Remainders 6 to 9, four of the ten, lead to a talk; otherwise the event
						// animation follows directly.
						if (GlobalManager.getRandomValueAbs() % 10 > nTalkProb)
						{
							int talkType = 0;
							switch (player.getEventType())
							{
							case 0:
								talkType = TALK_TYPE_GUTTER;
								break;
							case RESULT_ENT_SPARE:
								talkType = TALK_TYPE_SPARE_SUCC;
								break;
							case RESULT_ENT_STRIKE:
								talkType = TALK_TYPE_STRIKE;
								break;
							case RESULT_ENT_DOUBLE:
								talkType = TALK_TYPE_DOUBLE;
								break;
							case RESULT_ENT_TURKEY:
								talkType = TALK_TYPE_TURKEY;
								break;
							}
							showTalk((byte)talkType, (byte)STEP_RESULT_EVENT);
						}
						else
						{
							changeStep(STEP_RESULT_EVENT);
						}
					}
					else
					{
						int nTalkProb = 5;
						// A missed spare may get a talk, except in frame index 9.
						if (GlobalManager.getRandomValueAbs() % 10 > nTalkProb && (player.isSpareFail()) && (player.getFrame() != 9)) {
							showTalk(TALK_TYPE_SPARE_FAIL, (byte)STEP_SCOREBOARD);
						}
						else {
							changeStep(STEP_SCOREBOARD);
						}
					}
					
					if (_nGameType == MOD_MISSION_9BALL) 
					{
						_nPlayerThrowCnt[_nPlayerIndex]++;

						// After nine throws the player is marked ended and the remaining frames
						// are blanked.
						if (_nPlayerThrowCnt[_nPlayerIndex] >= 9) {
							player.setEnd(true);
							player.fullBlankFallenPinCount(player.getMaxFrame(), 0);
						}
					}

					break;
				}
			}
			break;

		case STEP_RESULT_EVENT:
			if (_cDotEvent != null)
			{
				// The animation plays until procFrame returns false, and each sound is played once
				// per flag set by the animation.
				if (!_cDotEvent.procFrame())
				{
					changeStep(STEP_SCOREBOARD);
				}
				else
				{
					if (_cDotEvent.isSoundPlay())
					{
						_cSoundPlayer.playSound(_cDotEvent.getSoundIndex());
						_cDotEvent.setSoundPlayFlag(false);
					}
				}
			}
			else
			{
				changeStep(STEP_SCOREBOARD);
			}
			break;

		case STEP_SCOREBOARD:
			procScoreBoard();
			break;

		case STEP_END:
			// Normal modes move on to the next throw; when the player's turn is over, play passes
			// round-robin to the next player (index 1 of 2 wraps to 0).
			if (!_bSpareModeOn &&
					_nGameType != MOD_TRAINING_STRIKE &&
					_nGameType != MOD_TRAINING_TOGGLE &&
					_nGameType != MOD_MISSION_QUIZ)
			{
				if (!player.goNextThrow())
					_nPlayerIndex = (_nPlayerIndex + 1) % _nPlayerCount;
			}

			// A guide run, or every player having finished, closes the game. Training always goes
			// to the retry menu after recording _trainingPass, the quiz passes only on success
			// outside a guide run, and other modes pass.
			if (_isPlayGuide || isEndGame())
			{
				setGameResult();

				boolean pass = true;
				if (_nGameType == MOD_TRAINING_STRIKE || _nGameType == MOD_TRAINING_TOGGLE)
				{
					if (_isPlayGuide)
					{
						pass = false;
					}
					else
					{
						_trainingPass = _GM.isGameSuccess((byte)0);
						pass = false;
					}
				}
				else if (_nGameType == MOD_MISSION_QUIZ)
				{
					if (_isPlayGuide)
					{
						pass =  false;
					}
					else
					{
						pass = true;
						pass &= _GM.isGameSuccess((byte)0);
					}
				}

				if (pass)
				{
					// Network games restart at STEP_INIT; a tournament uses naviBack on success
					// and naviBackJumpResult otherwise.
					if (_isNetwork)
						changeStep(STEP_INIT);
					else if (_nGameType == MOD_TOURNAMENT)
					{
						if (_GM.isGameSuccess((byte)0))
							_GM.naviBack();
						else
							_GM.naviBackJumpResult();
					}
					else
					{
						_GM.naviBack();
					}
				}
				else
				{
					changeStep(STEP_RETRY);
				}
			}

			else
			{

				boolean IsFail = false;

				if(_nGameType == MOD_MISSION_QUIZ)
				{
					// Requirement type 3 sends the quiz to retry as soon as any played frame's
					// first-throw result differs from _GM.setPinsStatus(false).
					if(_GM.getGameSuccessRequirementType() == 3) {

						for(int i=0; i < _cPlayers[0].getFrame(); i++) {
							if (_GM.setPinsStatus(false) != _cPlayers[0].getResultPinStatus(i,0)) {
								IsFail = true;
								changeStep(STEP_RETRY);
							}
						}
					}
				} 

				if(!IsFail)
					changeStep(STEP_INIT);
			}
			break;

		case STEP_WAIT_END:
			// Waits until every player has ended, then queues STEP_WAIT_RESULT and reports the
			// result.
			if (isEndGame())
			{
				changeStep(STEP_WAIT_RESULT);
				setGameResult();
			}
			break;
		}

		if (_isNotice)
		{
			procNotice();
		}
	}

	/**
	 * Reports fallen pins and score for each player, then sets success by requirement type. Type 2
	 * compares the score with a threshold and updates the mission best scores. Type 3 needs every
	 * frame's first result to match the target mask. Type 1 compares two players. Other types set
	 * no success.
	 */
	private void setGameResult()
	{
		for (int i = 0; i < _nPlayerCount; i++)
		{
			_GM.setPlayerFallen(i, _cPlayers[i].getFallen());

			_cPlayers[i].getPlayerData().setGameScore(_cPlayers[i].getScore());
		}

		switch (_GM.getGameSuccessRequirementType())
		{
		case 2:
			for (int i = 0; i < _nPlayerCount; i++)
			{
				// With a requirement of 150, a score of 162 succeeds and 149 fails.
				if (_cPlayers[i].getScore() >= _GM.getGameSuccessRequirementData())
					_GM.setGameSuccess((byte)i, true);
				else
					_GM.setGameSuccess((byte)i, false);

				_GM.setGameResult((byte)i, _cPlayers[i].getScore());

				int nScore = _cPlayers[i].getScore();
				int nGameMode = _GM.getGameType();
				Gamer tmpPlayer = _cPlayers[i].getPlayerData();
				if (nGameMode == MOD_MISSION_STRIKE) {
					if (nScore > tmpPlayer._nLocStrikeScore) {
						tmpPlayer._nLocStrikeScore = nScore;
					}
				} else if (nGameMode == MOD_MISSION_9BALL) {
					if (nScore > tmpPlayer._nLoc9BallScore) {
						tmpPlayer._nLoc9BallScore = nScore;
					}
				}

			}
			break;
		case 3:
			for (int i = 0; i < _nPlayerCount; i++)
			{
				// The AND over all frames drops to 0 on the first mismatching frame and stays
				// there; the reported result is the last frame's first-throw mask.
				int result = 1;
				for (int j = 0; j < _cPlayers[i].getMaxFrame(); j++)
				{
					result &= (_GM.setPinsStatus(false) == _cPlayers[i].getResultPinStatus(j, 0)) ? 1 : 0;
				}
				if (result != 0)
				{
					_GM.setGameSuccess((byte)i, true);
				}
				else
				{
					_GM.setGameSuccess((byte)i, false);
				}
				_GM.setGameResult((byte)i, _cPlayers[i].getResultPinStatus(_cPlayers[i].getMaxFrame() - 1, 0));
			}
			break;
		case 1:
			if (_nPlayerCount > 1)
			{
				int score0 = _cPlayers[0].getScore();
				int score1 = _cPlayers[1].getScore();
				// A tie marks both players as failed with result 2; otherwise the winner gets
				// result 1 and the loser 0. A single player gets nothing here.
				if (score0 == score1)
				{
					_GM.setGameSuccess((byte)0, false);
					_GM.setGameSuccess((byte)1, false);
					_GM.setGameResult((byte)0, 2);
					_GM.setGameResult((byte)1, 2);
				}
				else if (score0 > score1)
				{
					_GM.setGameSuccess((byte)0, true);
					_GM.setGameSuccess((byte)1, false);
					_GM.setGameResult((byte)0, 1);
					_GM.setGameResult((byte)1, 0);
				}
				else
				{
					_GM.setGameSuccess((byte)0, false);
					_GM.setGameSuccess((byte)1, true);
					_GM.setGameResult((byte)0, 0);
					_GM.setGameResult((byte)1, 1);
				}
			}
			break;
		}
	}

	/**
	 * True only when every active player has ended; with no players it stays true.
	 */
	private boolean isEndGame()
	{
		boolean bRet = true;

		for (int i = 0; i < _nPlayerCount; i++)
			bRet &= _cPlayers[i].isEnd();

		return bRet;
	}

	/**
	 * Moves the active guest ball one step per tick; drawGuestBall decides when it stops.
	 */
	public void procGuestBall()
	{
		if (_bGuestBall)
		{
			_bGuestBallCurX += _bGuestBallDX;
			_bGuestBallCurY += _bGuestBallDY;
		}
	}

	public void procScoreBoard()
	{
	}

	/**
	 * Draws the face at the top right inside two round-rect frames, 15 px from the top in network
	 * games and 10 px otherwise, with the current player's name right-aligned below it.
	 */
	public void drawPlayerFace(GamePlayer player)
	{

		Image img = _cResMgr._imgFace[player.getPlayerData()._idxFace];

		int x = _cDrawer.getCanvasW() - img.getWidth() - 10;
		int y;

		if(_isNetwork) {
			y = 15;
		} else {
			y = 10;
		}

		_cDrawer.drawFillRoundRect(x - 2,
								   y - 2,
								   img.getWidth() + 3,
								   img.getHeight() + 3,
								   0xFFFFFF,
								   0x00);
		_cDrawer.drawFillRoundRect(x - 1,
								   y - 1,
								   img.getWidth() + 1,
								   img.getHeight() + 1,
								   0xFFFFFF,
								   0xFFFFFF);

		_cDrawer.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);

		x = _cDrawer.getCanvasW() - 10;
		y += img.getHeight() + 3;

		String val;
			val = _cPlayers[_nPlayerIndex].getPlayerData()._name;
		_cDrawer.drawString(val, x, y, (byte)1, Graphics.TOP | Graphics.RIGHT);
	}

	/**
	 * Lays out two rows of four regular cells plus one end cell, overlapping by one pixel, and
	 * records each cell's top-right corner. It then draws the throw marks and running totals for
	 * frames 0 up to the current frame.
	 */
	public void drawScoreBoard(GamePlayer player, int x, int y)
	{
		for (int j = 0; j < 4; j++)
		{
			_cDrawer.drawImagePart(_cResMgr._imgGameScoreBox,
								   x,
								   y,
								   Graphics.TOP | Graphics.LEFT,
								   _cResMgr._infoGameScoreBox[0]._x,
								   _cResMgr._infoGameScoreBox[0]._y,
								   _cResMgr._infoGameScoreBox[0]._w,
								   _cResMgr._infoGameScoreBox[0]._h);

			_cDrawer.drawImagePart(_cResMgr._imgGameScoreBox,
								   x,
								   y + _cResMgr._infoGameScoreBox[0]._h - 1,
								   Graphics.TOP | Graphics.LEFT,
								   _cResMgr._infoGameScoreBox[0]._x,
								   _cResMgr._infoGameScoreBox[0]._y,
								   _cResMgr._infoGameScoreBox[0]._w,
								   _cResMgr._infoGameScoreBox[0]._h);

			_scoreX[j] = (x + _cResMgr._infoGameScoreBox[0]._w);
			_scoreY[j] = (y);

			_scoreX[j + 5] = (x + _cResMgr._infoGameScoreBox[0]._w);
			_scoreY[j + 5] = (y + _cResMgr._infoGameScoreBox[0]._h - 1);

			x += _cResMgr._infoGameScoreBox[0]._w - 1;
		}

		_cDrawer.drawImagePart(_cResMgr._imgGameScoreBox,
							   x,
							   y,
							   Graphics.TOP | Graphics.LEFT,
							   _cResMgr._infoGameScoreBox[1]._x,
							   _cResMgr._infoGameScoreBox[1]._y,
							   _cResMgr._infoGameScoreBox[1]._w,
							   _cResMgr._infoGameScoreBox[1]._h);

		_cDrawer.drawImagePart(_cResMgr._imgGameScoreBox,
							   x,
							   y + _cResMgr._infoGameScoreBox[1]._h - 1,
							   Graphics.TOP | Graphics.LEFT,
							   _cResMgr._infoGameScoreBox[2]._x,
							   _cResMgr._infoGameScoreBox[2]._y,
							   _cResMgr._infoGameScoreBox[2]._w,
							   _cResMgr._infoGameScoreBox[2]._h);

		_scoreX[4] = (x + _cResMgr._infoGameScoreBox[1]._w);
		_scoreY[4] = (y);

		_scoreX[9] = (x + _cResMgr._infoGameScoreBox[2]._w);
		_scoreY[9] = (y + _cResMgr._infoGameScoreBox[1]._h - 1);

		// Each corner moves one pixel left and one down, and dx3 is a quarter of the cell width: a
		// 40 px cell puts the first throw at x - 30, the second at x - 10 and the total at (x -
		// 20, y + 30).
		for (int i = 0; i <= player.getFrame(); i++)
		{
			_scoreX[i]--;
			_scoreY[i]++;
			int dx3 = (_cResMgr._infoGameScoreBox[0]._w >> 2);

			// The tenth-frame cell is split into sixths, with throws at 5/6, 3/6 and 1/6 of its
			// width from the right; a fallen count of -1 means the throw has not been taken.
			if (i == 9)
			{
				int dx6 = (_cResMgr._infoGameScoreBox[2]._w) / 6;

				if (player.isGutter(i, 0))
					drawScoreMark(_scoreX[i] - (dx6 * 5),
								  _scoreY[i] + dx3,
								  SCORE_MARK_GUTTER_10);
				else if (player.getFallenPinCount(i, 0) == 10)
					drawScoreMark(_scoreX[i] - (dx6 * 5),
								  _scoreY[i] + dx3 - 1,
								  SCORE_MARK_STRIKE_10);
				else if (player.getFallenPinCount(i, 0) != -1)
					drawScoreDigit(_scoreX[i] - (dx6 * 5),
								   _scoreY[i] + dx3,
								   player.getFallenPinCount(i, 0));

				// A second throw of 10 is a spare after a first throw of 0 and a strike after a
				// first-ball strike.
				if (player.isGutter(i, 1))
					drawScoreMark(_scoreX[i] - (dx6 * 3),
								  _scoreY[i] + dx3,
								  SCORE_MARK_GUTTER_10);
				else if (player.getFallenPinCount(i, 1) == 10)
					drawScoreMark(_scoreX[i] - (dx6 * 3),
								  _scoreY[i] + dx3,
								  (player.getFallenPinCount(i, 0) == 0) ? SCORE_MARK_SPARE_10 : SCORE_MARK_STRIKE_10);
				else if (player.getFallenPinCount(i, 1) != -1)
				{
					// After a strike the second count is shown as a digit; a total of 10 is a
					// spare, 0 is a miss, and anything else is a digit.
					if (player.getFallenPinCount(i, 0) == 10)
						drawScoreDigit(_scoreX[i] - (dx6 * 3),
									   _scoreY[i] + dx3,
									   player.getFallenPinCount(i, 1));
					else if (player.getFallenPinCount(i, 0) + player.getFallenPinCount(i, 1) == 10)
						drawScoreMark(_scoreX[i] - (dx6 * 3),
									  _scoreY[i] + dx3,
									  SCORE_MARK_SPARE_10);
					else if (player.getFallenPinCount(i, 1) == 0)
						drawScoreMark(_scoreX[i] - (dx6 * 3),
									  _scoreY[i] + dx3,
									  SCORE_MARK_MISS_10);
					else
						drawScoreDigit(_scoreX[i] - (dx6 * 3),
									   _scoreY[i] + dx3,
									   player.getFallenPinCount(i, 1));
				}

				if (player.isGutter(i, 2))
					drawScoreMark(_scoreX[i] - dx6, _scoreY[i] + dx3,
								  SCORE_MARK_GUTTER_10);
				else if (player.getFallenPinCount(i, 2) != -1)
				{
					// The third throw is a strike or spare mark on 10, a digit after a spare, a
					// spare when throws two and three make 10 without throw two being a strike,
					// and otherwise a miss or a digit.
					if (player.getFallenPinCount(i, 2) == 10)
						drawScoreMark(_scoreX[i] - dx6,
									  _scoreY[i] + dx3,
									  (player.getFallenPinCount(i, 1) == 0) ? SCORE_MARK_SPARE_10 : SCORE_MARK_STRIKE_10);
					else if (player.getFallenPinCount(i, 0) != 10
							&& player.getFallenPinCount(i, 0) + player.getFallenPinCount(i, 1) == 10)
						drawScoreDigit(_scoreX[i] - dx6,
									   _scoreY[i] + dx3,
									   player.getFallenPinCount(i, 2));
					else if (player.getFallenPinCount(i, 1) != 10
							&& player.getFallenPinCount(i, 1) + player.getFallenPinCount(i, 2) == 10)
						drawScoreMark(_scoreX[i] - dx6,
									  _scoreY[i] + dx3,
									  SCORE_MARK_SPARE_10);
					else if (player.getFallenPinCount(i, 2) == 0)
						drawScoreMark(_scoreX[i] - dx6,
									  _scoreY[i] + dx3,
									  SCORE_MARK_MISS_10);
					else
						drawScoreDigit(_scoreX[i] - dx6,
									   _scoreY[i] + dx3,
									   player.getFallenPinCount(i, 2));
				}
			}
			else
			{
				// The switch has only a default branch, so every game type draws frames the same
				// way.
				switch (_GM.getGameType())
				{
				default:
					if (player.getFallenPinCount(i, 0) == 10)
					{
						// A strike in frame 4, the wider end cell of the first row, uses the
						// separate image _imgGameScoreMark2.
						if (i == 4)
							_cDrawer.drawImage(_cResMgr._imgGameScoreMark2,
											   _scoreX[i] - _cResMgr._infoGameScoreBox[1]._w + 3,
											   _scoreY[i],
											   Graphics.TOP | Graphics.LEFT);
						else
							drawScoreMark(_scoreX[i] - (dx3 * 3),
										  _scoreY[i] + dx3,
										  SCORE_MARK_STRIKE);
					}
					else if (player.getFallenPinCount(i, 0) != -1)
					{
						if (player.isGutter(i, 0))
							drawScoreMark(_scoreX[i] - (dx3 * 3),
										  _scoreY[i] + dx3,
										  SCORE_MARK_GUTTER);
						else
							drawScoreDigit(_scoreX[i] - (dx3 * 3),
										   _scoreY[i] + dx3,
										   player.getFallenPinCount(i, 0));

						// The second slot stays empty while the current frame is still on its
						// first throw.
						if (!((i == player.getFrame()) && (player.getThrow() == 0)))
						{
							if (player.getFallenPinCount(i, 0) + player.getFallenPinCount(i, 1) == 10)
								drawScoreMark(_scoreX[i] - dx3,
											  _scoreY[i] + dx3,
											  SCORE_MARK_SPARE);
							else if (player.getFallenPinCount(i, 1) != -1)
							{
								if (player.isGutter(i, 1))
									drawScoreMark(_scoreX[i] - dx3,
												  _scoreY[i] + dx3,
												  SCORE_MARK_GUTTER);
								else if (player.getFallenPinCount(i, 1) == 0) {
									drawScoreMark(_scoreX[i] - dx3,
												  _scoreY[i] + dx3,
												  SCORE_MARK_MISS);
								}
								else
									drawScoreDigit(_scoreX[i] - dx3,
												   _scoreY[i] + dx3,
												   player.getFallenPinCount(i, 1));
							}
						}
					}
					break;
				}
			}
			// A frame total of -1 is not drawn.
			if (player.getScore(i) == -1)	{
					continue;
			}
			else
				drawScoreDigit(_scoreX[i] - (dx3 << 1), (dx3 * 3) + _scoreY[i], player.getScore(i));
		}
	}
	private int getCounter()
	{
		return _nCounter;
	}

	private void increaseCounter()
	{
		_nCounter++;
	}

	private boolean isDrawBg()
	{
		return (_bDrawBg == false);
	}

	private void doneDrawBg()
	{
		_bDrawBg = true;
	}

	private byte getStep()
	{
		return _nCurStep;
	}

	// parses a comma separated list of pin indices into a pin bit mask
	private short getPinStatus(String pins)
	{
		// Bits are ORed, so duplicate indexes do no harm, and a null list gives 0. Each entry must
		// parse as an integer: "0,4,9" gives 1 | 16 | 512 = 529.
		short pinStatus = 0;

		if(pins != null) {
			int idx;
			int o;
			int i;
			String str = pins;
			String val;

			while ((idx = str.indexOf(',')) != -1) {
				val = str.substring(0, idx);
				o = idx + 1;
				str = str.substring(o);
				i = Integer.parseInt(val);

				pinStatus |= 1 << i;
			}
			i = Integer.parseInt(str);
			pinStatus |= 1 << i;
		}

		return pinStatus;
	}

	/**
	 * Both opening and closing reset the page and the selection, so the menu always reopens at its
	 * first entry.
	 */
	private void setPause(boolean b)
	{
		_bPause = b;
		_nPauseType = PAUSE_MAIN_MENU;
		_nPauseMenuIdx = 0;

		redrawAll();
	}

	/**
	 * Draws the lane background, clears the touch boxes, then draws the main menu panel or the
	 * scoreboard page, plus the back icon and the bottom bar.
	 */
	public void drawPause()
	{
		
		_cGameEngine.drawBgThrow();
		doneDrawBg();

		MCanvas.TBox_InitAll();
		
		if (_nPauseType == PAUSE_MAIN_MENU)
		{

			byte font = 0;
			int font_h = _cDrawer.fontHeight(font);
			int itemH = CONST.MENU_ITEM_HEIGHT;

			// Panel height is title + two item rows + one item gap: items of 50 and a font of 30
			// give 180.
			int iBoxHeight = itemH * 2 + font_h + itemH;
			int y = (_cDrawer.getCanvasH() - ( iBoxHeight)) >> 1;

			_cDrawer.setClip(0,y,_cDrawer.getCanvasW(), iBoxHeight);
			
			if (_cResMgr._menuBack != null)
				_cDrawer.drawImage(_cResMgr._menuBack, 0,0, Graphics.TOP | Graphics.LEFT);
			_cDrawer.fillRect(0, y, _cDrawer.getCanvasW(), 2, 0xE9025E);
			_cDrawer.fillRect(0, y + iBoxHeight - 2, _cDrawer.getCanvasW(),2,0xE9025E);
			_cDrawer.setClip(0, 0, _cDrawer.getCanvasW(), _cDrawer.getCanvasH());

			_cDrawer.drawString(MLangHandler.get(189),5,y + (font_h >> 1), (byte)0, Graphics.LEFT| Graphics.VCENTER);

			 _cDrawer.fillRect(0, y + font_h, _cDrawer.getCanvasW(), 2, 0xE9025E);
			y += font_h + itemH;
			int x = (_cDrawer.getCanvasW() >> 2);
			int x2 = x + _cDrawer.getCanvasHW();

			String soundOpt = MLangHandler.get(192) + " " +  ((_GM.getSoundOption()) ? MLangHandler.get(87) : MLangHandler.get(88));
			int gameType = _GM.getGameType();

			// The last argument carries the same numbers as the _nPauseMenuIdx cases, and this
			// layout leaves out number 1 (scoreboard).
			if ((gameType == MOD_TRAINING_STRIKE) || (gameType == MOD_TRAINING_TOGGLE) || (gameType == MOD_MISSION_QUIZ))
			{

				drawMenuButton(soundOpt, x, y, (byte)0, false,  2);
				drawMenuButton(MLangHandler.get(193), x2, y, (byte)0, false,  3);
				drawMenuButton(MLangHandler.get(194), x, y + itemH, (byte)0, false,  4);
			}
			else
			{
				drawMenuButton(MLangHandler.get(191),x, y, (byte)0, false,  1);
				drawMenuButton(soundOpt,x2, y, (byte)0, false,  2);
				drawMenuButton(MLangHandler.get(193), x, y + itemH, (byte)0, false, 3);
				drawMenuButton(MLangHandler.get(194), x2, y + itemH, (byte)0, false, 4);
			}
		}
		else if (_nPauseType == PAUSE_SCOREBOARD)
		{
			drawScoreBoard(_cDrawer.getCanvasHW(), 0);
		}

		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);

		downButton();
	}

	/**
	 * Only multi-player games announce the turn, at a player's first throw. Text 211 has its '1'
	 * replaced by the one-based player number, so index 1 shows '2'.
	 */
	public void showTurn() {
		GamePlayer player = _cPlayers[_nPlayerIndex];

		if (_nPlayerCount > 1 && player.getThrow() == 0)
			showNotice((MLangHandler.get(211).replace('1', ("" + (_nPlayerIndex + 1)).charAt(0))), 30);
	}

	public void showNotice(String msg, int time)
	{
		_isNotice = true;
		_nNoticeTime = time;
		_nNoticeIdx = 0;

		_sNoticeMsg = msg;
	}

	/**
	 * The post-increment compares the old value, so a time of 15 hides the notice on the 17th
	 * call.
	 */
	public void procNotice()
	{
		if (_nNoticeIdx++ > _nNoticeTime)
			hideNotice();
	}

	/**
	 * Draws a black band at the vertical centre, edged with grey and white lines, and the message
	 * centred horizontally.
	 */
	public void drawNotice()
	{
		int font = 1;
		int fh = _cFontMgr.getFont(font).getHeight();
		int x = _cDrawer.getCanvasHW();
		int y = _cDrawer.getCanvasHH() - (fh >> 1);

		_cDrawer.fillRect(0, y - 2, _cDrawer.getCanvasW(), 1, 0xFFFFFF);
		_cDrawer.fillRect(0, y - 1, _cDrawer.getCanvasW(), 1, 0x969696);

		_cDrawer.fillRect(0, y, _cDrawer.getCanvasW(), fh, 0x000000);

		_cDrawer.fillRect(0, y + fh - 1, _cDrawer.getCanvasW(), 1, 0x969696);
		_cDrawer.fillRect(0, y + fh, _cDrawer.getCanvasW(), 1, 0xFFFFFF);

		y += (fh - fh) >> 1;
		_cDrawer.drawString(_sNoticeMsg, x, y, (byte)1, Graphics.TOP | Graphics.HCENTER);
	}

	public void hideNotice()
	{
		_isNotice = false;
		_sNoticeMsg = null;
		redrawAll();
	}

	/**
	 * Registers full-screen touch box 1 and keeps y at or above 0, or -15 for two players. It then
	 * stacks the stick, header, repeated middle tiles and footer, and draws each player's name
	 * line and cells.
	 */
	public void drawScoreBoard(int centerX, int y) {
		_cDrawer.TBox_RegisterFullScreen(1);

		int maxY = 0;
		if (_nPlayerCount > 1)
			maxY = -15;

		if (y > maxY)
			y = maxY;

		int scoreW = (_cResMgr._infoGameScoreBox[0]._w << 2) + _cResMgr._infoGameScoreBox[1]._w;

		int x = centerX - (_cResMgr._imgGameScoreStick.getWidth() >> 1);
		_cDrawer.drawImage(_cResMgr._imgGameScoreStick, x, y, Graphics.TOP | Graphics.LEFT);

		int dx = centerX - (_cResMgr._infoGameScoreLayout[0]._w >> 1);
		int dy = y + _cResMgr._imgGameScoreStick.getHeight();

		short sx = _cResMgr._infoGameScoreLayout[0]._x;
		short sy = _cResMgr._infoGameScoreLayout[0]._y;
		short sw = _cResMgr._infoGameScoreLayout[0]._w;
		short sh = _cResMgr._infoGameScoreLayout[0]._h;
		_cDrawer.drawImagePart(_cResMgr._imgGameScoreLayout,
							   dx,
							   dy,
							   Graphics.TOP|Graphics.LEFT,
							   sx,
							   sy,
							   sw,
							   sh);
		dy += sh;
		sx = _cResMgr._infoGameScoreLayout[1]._x;
		sy = _cResMgr._infoGameScoreLayout[1]._y;
		sw = _cResMgr._infoGameScoreLayout[1]._w;
		sh = _cResMgr._infoGameScoreLayout[1]._h;
		int n = 0;

		byte fontScoreName     = 2;
		int fontHeightOnSmall = _cDrawer.fontHeight(fontScoreName);

		// The middle section is two score-box heights per player, plus one name line when there
		// are two players: a 30 px box and a 20 px font give 60 * 2 + 20 = 140.
		_lenScoreBoard = _cResMgr._imgGameScoreBox.getHeight() << 1;
		_lenScoreBoard = (_nPlayerCount == 2) ?
						 (_lenScoreBoard << 1) + fontHeightOnSmall :
						 _lenScoreBoard;

		// Integer division: with 140 and a 20 px tile, seven tiles are drawn, and the footer is
		// placed 8 px above the section's end.
		n = _lenScoreBoard / sh;
		int j = 0;
		for (int i = 0; i < n; i++)  {
			_cDrawer.drawImagePart(_cResMgr._imgGameScoreLayout,
								   dx,
								   dy + j,
								   Graphics.TOP | Graphics.LEFT,
								   sx,
								   sy,
								   sw,
								   sh);
			j += sh;
		}

		dy += _lenScoreBoard - 8;
		sx = _cResMgr._infoGameScoreLayout[2]._x;
		sy = _cResMgr._infoGameScoreLayout[2]._y;
		sw = _cResMgr._infoGameScoreLayout[2]._w;
		sh = _cResMgr._infoGameScoreLayout[2]._h;
		_cDrawer.drawImagePart(_cResMgr._imgGameScoreLayout,
							   dx,
							   dy,
							   Graphics.TOP | Graphics.LEFT,
							   sx,
							   sy,
							   sw,
							   sh);
		// Centres the cell block, four regular cells plus one end cell wide, inside the header
		// width.
		dx = centerX - (_cResMgr._infoGameScoreLayout[0]._w >> 1) + ((_cResMgr._infoGameScoreLayout[0]._w - scoreW) >> 1);
		dy = _cResMgr._imgGameScoreStick.getHeight() + y + _cResMgr._infoGameScoreLayout[0]._h;

		for (int i = 0; i < _nPlayerCount; i++) {
			String sh1;
			if (_nGameType != MOD_QUICK) {
				// The name is passed to CONST.resetString with a width limit of the layout width
				// minus 70.
				String title = CONST.resetString(_cDrawer, fontScoreName, _cPlayers[i].getPlayerData()._name, _cResMgr._imgGameScoreLayout.getWidth() - 70);
				sh1 = (i + 1) + " " + MLangHandler.get(349) + " : " + title;
				_cDrawer.drawString(sh1, dx +2,dy - fontHeightOnSmall, fontScoreName,Graphics.TOP| Graphics.LEFT);
			}

			drawScoreBoard(_cPlayers[i], dx, dy);

			// The next player's block starts two cell heights plus one name line lower.
			dy =  (_cResMgr._infoGameScoreBox[0]._h << 1) + fontHeightOnSmall + dy;
		}
	}

	/**
	 * Same panel as the pause menu: toggle training has one item row with two entries, other modes
	 * two rows with three, and the title depends on _trainingPass.
	 */
	public void drawRetry() {
		
		MCanvas.TBox_InitAll();
		
		int iBoxHeight;
		int y;
		byte font = 0;
		int font_h = _cDrawer.fontHeight(font);
		int itemH = CONST.MENU_ITEM_HEIGHT;

		int height;
		if(_nGameType == MOD_TRAINING_TOGGLE)
			height = 1;
		else
			height = 2;

		iBoxHeight = height * itemH + font_h + itemH;
		y = (_cDrawer.getCanvasH() - ( iBoxHeight)) >> 1;

		_cDrawer.setClip(0,y,_cDrawer.getCanvasW(), iBoxHeight);
		
		if (_cResMgr._menuBack != null)
			_cDrawer.drawImage(_cResMgr._menuBack, 0, 0, Graphics.TOP | Graphics.LEFT);
		_cDrawer.fillRect(0, y, _cDrawer.getCanvasW(), 2, 0xE9025E);
		_cDrawer.fillRect(0, y + iBoxHeight - 2, _cDrawer.getCanvasW(), 2, 0xE9025E);
		_cDrawer.setClip(0, 0, _cDrawer.getCanvasW(), _cDrawer.getCanvasH());
		
		if (_trainingPass && (_nGameType == MOD_TRAINING_STRIKE || _nGameType == MOD_TRAINING_TOGGLE))
			_cDrawer.drawString(MLangHandler.get(184), 5,y + (font_h >> 1), (byte)0, Graphics.LEFT | Graphics.VCENTER);
		else
			_cDrawer.drawString(MLangHandler.get(185), 5,y + (font_h >> 1), (byte)0, Graphics.LEFT | Graphics.VCENTER);

		_cDrawer.fillRect(0, y + font_h, _cDrawer.getCanvasW(), 2, 0xE9025E);

		y += font_h + itemH;

		int x = _cDrawer.getCanvasW() >> 2;
		int x2 = x + _cDrawer.getCanvasHW();

		if (_nGameType == MOD_TRAINING_TOGGLE)	{
			drawMenuButton(MLangHandler.get(186), x, y, (byte)0, false, 0);
			drawMenuButton(MLangHandler.get(188), x2, y, (byte)0, false, 1);
		} else {
			drawMenuButton(MLangHandler.get(186), x, y, (byte)0, false, 0);
			drawMenuButton(MLangHandler.get(187), x2, y, (byte)0, false, 1);
			drawMenuButton(MLangHandler.get(188), x, y + itemH, (byte)0, false, 2);
		}

		downButton();
	}


	/**
	 * Draws the background (static for the opening talk; other talks keep stepping the engine from
	 * here), the face at the bottom left with the name below, and a speech bubble above the face.
	 */
	public void drawTalk()
	{
		_cDrawer.TBox_RegisterFullScreen(1);

		if (_nTalkType == TALK_TYPE_START)
		{
			_cGameEngine.drawBgThrow();
		} else {
			if (!_cGameEngine.proc())
				_cGameEngine.drawBgPinAction();
			_cGameEngine.draw();
		}

		Image img = _cResMgr._imgFace[_cPlayers[_nPlayerIndex].getPlayerData()._idxFace];
		int x;
		int y;

		y = _cDrawer.getCanvasH() - _cDrawer.fontHeight((byte)1) - img.getHeight() - 2;
		x=10;

			_cDrawer.drawFillRoundRect(x - 2,
									   y - 2,
									   img.getWidth() + 3,
									   img.getHeight() + 3,
									   0xFFFFFF,
									   0x00);
			_cDrawer.drawFillRoundRect(x - 1,
									   y - 1,
									   img.getWidth() + 1,
									   img.getHeight() + 1,
									   0xFFFFFF,
									   0xFFFFFF);

		_cDrawer.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);

		y += img.getHeight() + 3;
		byte fontSmall = 1;
		String sName = _cPlayers[_nPlayerIndex].getPlayerData()._name;

			_cDrawer.drawString(sName, x, y, fontSmall, Graphics.TOP | Graphics.LEFT);

		int h = _cDrawer.fontHeight(fontSmall);

		int nLead = _cDrawer.getLeading(fontSmall);
		int nOldLead = _cDrawer.getLeading(fontSmall);
		// The leading is set to 3 for the bubble text and restored to its earlier value at the
		// end.
		_cDrawer.setLeading(fontSmall, 3);

		int nMaxX = _cDrawer.getCanvasW();
		nMaxX -= 20;
		int nH = _cDrawer.getStringHeight(MLangHandler.get(_nTalkIndex), x + 8, y + 5, nMaxX - 16, _cDrawer.getCanvasH(), fontSmall, Graphics.TOP | Graphics.LEFT);
		// When the text fits on one line, the bubble narrows to the text width plus 24.
		if (nH <= h + nLead) {
			nMaxX = _cDrawer.strWidth(fontSmall, MLangHandler.get(_nTalkIndex));
			nMaxX += 24;
		}

		nH = nH + 10;
		int boxY = y - (img.getHeight() + 3 + 9 + nH);
		_cDrawer.drawFillRoundRect(x,
								   boxY,
								   nMaxX,
								   nH,
								   0xFFFFFF,
								   0x00);

		_cDrawer.drawImage(_cResMgr._imgGameTalkMark, x + (img.getWidth() >> 1), boxY + nH, Graphics.TOP | Graphics.LEFT);

		_cDrawer.drawString(MLangHandler.get(_nTalkIndex), x + 8, boxY + 5, nMaxX - 16, nH, fontSmall, Graphics.TOP | Graphics.LEFT);

		_cDrawer.setLeading(fontSmall, nOldLead);


		doneDrawBg();
	}


	/**
	 * Scales the selection by the player's spin stat over 10, moves any nonzero result one step
	 * away from zero and clamps it to ±(MAX_SPIN - 1). Stat 7 and selection 5 give 35 / 10 = 3,
	 * then 4; a selection of 0 stays 0.
	 */
	public static int translateSpin(int selspin, GamePlayer player) {
		int spin = (player.getPlayerData()._spin * selspin) / 10;
		if (spin < 0)
			spin--;
		else if (spin > 0)
			spin++;
		if (spin >= CONST.MAX_SPIN)
			spin = CONST.MAX_SPIN - 1;
		else if (spin <= -CONST.MAX_SPIN)
			spin = -(CONST.MAX_SPIN - 1);
		return spin;
	}

	/**
	 * Scales by the power stat over 10, subtracts one and clamps to 0..9: stat 8 and selection 9
	 * give 72 / 10 = 7, then 6.
	 */
	public static int translatePower(int selpower, GamePlayer player) {
		int power = (player.getPlayerData()._power * selpower) / 10;
		power -= 1;
		if (power < 0)
			power = 0;
		else if (power >= 10)
			power = 9;
		return power;
	}

	/**
	 * Deep-copies the template, so marking variants as shown never changes _bTalkShownOri; it must
	 * run before showTalk.
	 */
	private void initTalkValue() {
		_bTalkShown = null;
		_bTalkShown = new boolean[_bTalkShownOri.length][];
		for (int i = 0, j; i < _bTalkShownOri.length; i++) {
			_bTalkShown[i] = new boolean[_bTalkShownOri[i].length];
			for (j = 0; j < _bTalkShownOri[i].length; j++) {
				_bTalkShown[i][j] = _bTalkShownOri[i][j];
			}
		}
	}

	/**
	 * Picks a variant: for a strike, row {5,3} and random 7 give 7 % 3 = 1 and index 6. The talk
	 * is shown only with subtitles on, in battle or tournament, and when the variant has not been
	 * shown yet; otherwise it goes straight to nextStep.
	 */
	private void showTalk(byte talkType, byte nextStep) {
		
		int value = GlobalManager.getRandomValueAbs() % _aTalkInfo[talkType][1];
		_nTalkType = talkType;
		_nTalkNexStep = nextStep;
		_nTalkIndex = (byte) (_aTalkInfo[talkType][0] + value);

		if (_GM.getSubTitleOption() && !_bTalkShown[talkType][value] && ((_nGameType == MOD_BATTLE) ||
				(_nGameType == MOD_TOURNAMENT))) {
			_bTalkShown[talkType][value] = true;
			changeStep(STEP_SHOW_TALK);
		} else {
			changeStep(nextStep);
		}
		redrawAll();
	}

	
	 /**
	  * Resets pause and debug flags, reads the debug properties when _GM.isDebug() is true, starts
	  * the game, then queues the opening talk, which leads to STEP_INIT. initTalkValue must come
	  * before showTalk.
	  */
	 @Override
	 public void onShow() 
	 { 
	 	_bPause = false;

	 	_bCheatModeOn = false;
	 	_bSpareModeOn = false;

	 	_nPlayAsAiLev = 0;

	 	if (_GM.isDebug())
	 	{
	 		String sOn;
	 		sOn = MC.getCanvasMidlet().getAppProperty("CHEAT_ON");
	 		if (sOn != null)
	 			_bCheatModeOn = sOn.equals("on");

	 		String sLev = MC.getCanvasMidlet().getAppProperty("PLAY_AS_AI_LEV");
	 		if (sLev != null)
	 		{
	 			_nPlayAsAiLev = Integer.parseInt(sLev);
	 			if (_nPlayAsAiLev > 16)
	 				_nPlayAsAiLev = 16;
	 		}

	 		sOn = MC.getCanvasMidlet().getAppProperty("SPARE_ON");
	 		if (sOn != null)
	 		{
	 			_bSpareModeOn = sOn.equals("on");
	 			// SPARE_START_NUM must hold an integer whenever SPARE_ON is present.
	 			_nSpareNum = Integer.parseInt(
	 						 MC.getCanvasMidlet().getAppProperty("SPARE_START_NUM"));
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
	  * Losing focus opens the pause menu at its first entry.
	  */
	 @Override
	 public void onPause() { 
		setPause(true);
	 } 

	 @Override
	 public void onResume() 
	 { 
	 } 

	 @Override
	 public void onHide() 
	 { 

	} 
}
