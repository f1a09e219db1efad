/*
 * Runs one bowling game session as a screen layer. A per-tick state machine in proc() moves each
 * throw through setup, aiming by GameUI, simulation by GameEngine, the result animation, optional
 * speech bubbles and the scoreboard, and then decides whether to pass the turn, retry or leave.
 * Steps are only requested through changeStep; setStep applies them at the start of the next
 * proc() tick and also resets the tick counter, the retry selection and the scoreboard slide.
 * keyPressed passes translated keys to Pb2KeyPressed, which routes them by cheat, pause, notice
 * and current step, and touch selections found in MCanvas.tbox_ref are replayed as a '5' press.
 * draw() paints from the same step value, and player state lives in the shared static _cPlayers
 * array.
 */
package c2ma.android.bowling365.Ads.qvga1;

import javax.microedition.lcdui.Image;

public class LayerGame extends Pb2Layer
{
	/**
	 * Static reference to the most recently constructed layer, set in the constructor.
	 */
	public static LayerGame			_cRef = null;
	private GameUI					_cGameUI = null;
	private GameEngine				_cGameEngine = null;


	/**
	 * Shared static slots for both players; initGame fills the first _nPlayerCount of them, and
	 * the per-player arrays in this class also have two entries.
	 */
	public static GamePlayer[]		_cPlayers = new GamePlayer[2];


	private int						_nGameType;
	private boolean					_isNetwork;
	private boolean					_isPlayGuide;
	private boolean					_trainingPass;

	private int						_nPlayerCount;
	private int						_nPlayerIndex;
	/**
	 * Throws made by each player, counted only in the 9-ball mission, where the ninth throw ends
	 * that player's game.
	 */
	private int[]					_nPlayerThrowCnt = new int[2];

	/**
	 * Anchor points of the ten score cells, rebuilt on every drawScoreBoard(GamePlayer, ...) call:
	 * entries 0 to 4 are the top row of frames and 5 to 9 the bottom row, each at the right edge
	 * of its box.
	 */
	private int[]					_scoreX = new int[10];
	private int[]					_scoreY = new int[10];
	/**
	 * Height of the tiled middle part of the scoreboard, recomputed for one or two players on each
	 * drawScoreBoard call.
	 */
	private int						_lenScoreBoard;
	/**
	 * Slide-in state of the scoreboard: a speed of 0 means not started, and setStep zeroes both
	 * values, so the board slides in again each time STEP_SCOREBOARD is entered.
	 */
	private int						_boardYAdd;
	private int						_boardY;

	public DotImageCtl				_cDotEvent;
	private byte					_nCurStep;
	/**
	 * Queued step, or -1 when none is queued; checkStep applies it at the start of the next proc
	 * tick.
	 */
	private byte					_nNexStep;
	/**
	 * Ticks since the current step began. proc increases it once per tick and setStep zeroes it;
	 * it is used to ignore keys in the first ticks of a step and, in network games, to time
	 * automatic step changes.
	 */
	private int						_nCounter;
	/**
	 * Cleared by redrawAll and set by doneDrawBg once a step has painted its full background.
	 */
	private boolean					_bDrawBg;
	public boolean					_bPause;
	private byte					_nPauseType;
	private byte					_nPauseMenuIdx;
	private byte					_nRetryMenuIdx;

	private boolean					_isNotice;
	private String					_sNoticeMsg;
	private int						_nNoticeTime;
	/**
	 * Ticks the notice has been shown; procNotice hides the notice once this passes _nNoticeTime.
	 */
	private int						_nNoticeIdx;

	/**
	 * For each talk type, the first string index for MLangHandler and the number of variants;
	 * showTalk picks a variant at random, so a strike uses string 5, 6 or 7.
	 */
	private byte[][]				_aTalkInfo =
	{
		{1, 4},		// {_nTalkIndex, _nTalkCount}		0. TALK_TYPE_START
		{5, 3},		// 1. TALK_TYPE_STRIKE
		{8, 3},		// 2. TALK_TYPE_DOUBLE
		{11, 3},	// 3. TALK_TYPE_TURKEY
		{14, 3},	// 4. TALK_TYPE_FOUR;
		{17, 4},	// 5. TALK_TYPE_SPARE_SUCC;
		{21, 5},	// 6. TALK_TYPE_SPARE_FAIL;
		{26, 3},	// 7. TALK_TYPE_GUTTER;
	};
	/**
	 * Per-game flags of which talk variants have already been shown. initTalkValue deep-copies
	 * them from the template below so that marking a variant never alters the template; an entry
	 * set true counts as already shown.
	 */
	private boolean[][]				_bTalkShown,
									_bTalkShownOri =
	{
		{false, false, false, false, true},		//TALK_TYPE_START,
		{false, false, false, true, true},		//TALK_TYPE_STRIKE;
		{false, false, false, true, true},		//TALK_TYPE_DOUBLE;
		{false, false, false, true, true},		//TALK_TYPE_TURKEY;
		{false, false, false, true, true},		//TALK_TYPE_FOUR;
		{false, false, false, false, true},		//TALK_TYPE_SPARE_SUCC;
		{false, false, false, false, false},	//TALK_TYPE_SPARE_FAIL;
		{false, false, false, true, true},		//TALK_TYPE_GUTTER;
	};

	private byte							_nTalkType;
	private byte							_nTalkIndex;		// string index of the talk message
	/**
	 * Step to enter after the talk bubble closes, or at once when the bubble is skipped.
	 */
	private byte							_nTalkNexStep;

	private String							_title		= "";
	private boolean							_isCheat;
	private int								_nPlayAsAiLev;				// 0으로 아닐경우 ai가플레이 하게됨.
	private boolean							_bCheatModeOn;
	private boolean							_bSpareModeOn;
	private int								_nSpareNum;
	/**
	 * Static, so the layout constants in CONST are scaled once per process rather than once per
	 * game.
	 */
	private static boolean					_bGameConstsInitialized = false;
	private boolean							_bGuestBall;
	/**
	 * Target point, current point and per-tick velocity of the ball drawn in network games, plus
	 * the pin mask drawn once it has arrived.
	 */
	private int								_bGuestBallDesX, _bGuestBallDesY;
	private int								_bGuestBallCurX, _bGuestBallCurY;
	private int								_bGuestBallDX, _bGuestBallDY;
	private short							_bGuestPinStatus;

	public final static byte			PAUSE_MAIN_MENU		= 0;
	public final static byte			PAUSE_SCOREBOARD	= 2;

	/**
	 * Steps of the state machine read by both proc() and draw(); STEP_WAIT_END is only entered in
	 * network games and leads on to STEP_WAIT_RESULT.
	 */
	public final static byte			STEP_INIT					= 0;
	public final static byte			STEP_USER_INTERFACE			= 1;
	public final static byte			STEP_CALCULATE				= 2;
	public final static byte			STEP_RESULT_EVENT			= 3;
	public final static byte			STEP_RESULT_EVENT_TALK		= 4;
	public final static byte			STEP_SCOREBOARD				= 5;
	public final static byte			STEP_END					= 6;
	public final static byte			STEP_WAIT_END				= 7;
	public final static byte			STEP_RETRY					= 8;
	public final static byte			STEP_SHOW_TALK				= 9;
	public final static byte			STEP_WAIT_RESULT			= 10;
	public final static byte			STEP_WAIT_GAME_STOP_MSG		= 11;

	public final static byte			RESULT_ENT_NONE		= 0;
	public final static byte			RESULT_ENT_SPARE	= 1;
	public final static byte			RESULT_ENT_STRIKE	= 2;
	public final static byte			RESULT_ENT_DOUBLE	= 3;
	public final static byte			RESULT_ENT_TURKEY	= 4;
	public final static byte			RESULT_ENT_GUTTER	= 14;
	public final static byte			RESULT_ENT_TIMEOUT	= 15;


	public final static byte			TALK_TYPE_START			= 0;
	public final static byte			TALK_TYPE_STRIKE		= 1;
	public final static byte			TALK_TYPE_DOUBLE		= 2;
	public final static byte			TALK_TYPE_TURKEY		= 3;
	public final static byte			TALK_TYPE_FOUR			= 4;
	public final static byte			TALK_TYPE_SPARE_SUCC	= 5;
	public final static byte			TALK_TYPE_SPARE_FAIL	= 6;
	public final static byte			TALK_TYPE_GUTTER		= 7;

	public static final byte			MOD_NONE				= 0;
	public static final byte			MOD_QUICK				= 1;
	public static final byte			MOD_BATTLE				= 2;
	public static final byte			MOD_TOURNAMENT			= 3;
	public static final byte			MOD_TRAINING_STRIKE		= 4;
	public static final byte			MOD_TRAINING_TOGGLE		= 5;
	public static final byte			MOD_MISSION_QUIZ		= 6;
	public static final byte			MOD_MISSION_STRIKE		= 7;
	public static final byte			MOD_MISSION_9BALL		= 8;

	/**
	 * Indexes into _infoGameScoreMark; the _10 variants are used for the tenth frame, and
	 * drawScoreMark draws the two gutter marks as text instead of images.
	 */
	public final static byte			SCORE_MARK_STRIKE		= 0;
	public final static byte			SCORE_MARK_SPARE		= 1;
	public final static byte			SCORE_MARK_MISS			= 2;
	public final static byte			SCORE_MARK_GUTTER		= 3;
	public final static byte			SCORE_MARK_STRIKE_10	= 4;
	public final static byte			SCORE_MARK_SPARE_10		= 5;
	public final static byte			SCORE_MARK_MISS_10		= 6;
	public final static byte			SCORE_MARK_GUTTER_10	= 7;

	/**
	 * The UI, the engine and both player objects must exist before hideNotice, because hideNotice
	 * calls redrawAll, which uses _cGameUI and _cGameEngine.
	 */
	public LayerGame()
	{
		_cRef		= this;
		_cGameUI	= new GameUI();
		_cGameEngine	= new GameEngine();
		_cPlayers[0] = new GamePlayer();
		_cPlayers[1] = new GamePlayer();
		hideNotice();
		initCounter();
		redrawAll();
	}

	/**
	 * Routes a key in this order: spare-test mode swallows every key, then the cheat menu, the
	 * pause menus, an open notice, the back key, the -6 game code and finally the handler for the
	 * current step. keyPressed passes the same translated code as both arguments, and every path
	 * returns true.
	 */
	private boolean Pb2KeyPressed(int keyCode, int _nKeyGameCode)
	{
		if (_bSpareModeOn)
		{
			return true;
		}

		if (_nKeyGameCode == -11)
		{
			keyCode = -8;		// handled as the back key
		}

		// While the cheat menu is open, the engine is first set up from the current aim, so that
		// setResult on key '1' or '2' applies to this throw; the back key only closes the menu.
		if (_isCheat)
		{
			if (keyCode == -8)
			{
				_isCheat = false;
			}
			String _score = new String();
			GamePlayer _c = _cPlayers[_nPlayerIndex];
			int _j = _cGameUI.getSelPos();
			int _spn = _cGameUI.getSelSpn();
			int _power = _cGameUI.getSelPow();
			int _dir = _cGameUI.getSelDir();
			int _sx = _cGameUI.getBallSX(_j);
			int _sy = _cGameUI.getBallSY(_j);
			int _tx = _cGameUI.getBallTX(_j, _dir);
			int _ty = _cGameUI.getBallTY(_j, _dir);
			_cGameEngine.init(_sx, _sy, _tx, _ty, (byte) _power, _spn);

			switch (keyCode)
			{
			case '1':		// 모두 쓰러트림.
				_isCheat = false;
				// A result pin mask of 0 leaves no pin set; key '2' instead keeps every pin that
				// stood before the throw.
				_cGameEngine.setResult((short) 0);
				changeStep(STEP_CALCULATE);
				break;
			case '2':		// 하나도 안쓰러트림
				_isCheat = false;
				_cGameEngine.setResult(_cGameEngine.getBeginPinStatus());
				changeStep(STEP_CALCULATE);
				break;
			case '3':		// 지정점수로 점수 셋팅
				_isCheat = false;
				// Keys '3' to '8' read CHEAT_SCORE_0 to CHEAT_SCORE_5 from the application
				// properties; a missing or non-numeric value makes Integer.parseInt throw.
				_score = MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_0");
				_c.setChatScore(Integer.parseInt(_score));
				changeStep(STEP_SCOREBOARD);
				break;
			case '4':		// 지정점수로 점수 셋팅
				_isCheat = false;
				_score = MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_1");
				_c.setChatScore(Integer.parseInt(_score));
				changeStep(STEP_SCOREBOARD);
				break;
			case '5':		// 지정점수로 점수 셋팅
				_isCheat = false;
				_score = MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_2");
				_c.setChatScore(Integer.parseInt(_score));
				changeStep(STEP_SCOREBOARD);
				break;
			case '6':		// 지정점수로 점수 셋팅
				_isCheat = false;
				_score = MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_3");
				_c.setChatScore(Integer.parseInt(_score));
				changeStep(STEP_SCOREBOARD);
			break;
			case '7':		// 지정점수로 점수 셋팅
				_isCheat = false;
				_score = MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_4");
				_c.setChatScore(Integer.parseInt(_score));
				changeStep(STEP_SCOREBOARD);
				break;
			case '8':		// 지정점수로 점수 셋팅
				_isCheat = false;
				_score = MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_5");
				_c.setChatScore(Integer.parseInt(_score));

				// Key '8' also zeroes the other player's score; for example, current index 1
				// zeroes player 0.
				int _idx = _nPlayerIndex == 0 ? 1 : 0;
				_cPlayers[_idx].setChatScore(0);
				changeStep(STEP_SCOREBOARD);
			break;
			}
		}
		else
		if (_bPause)
		{
			if (_nPauseType == PAUSE_MAIN_MENU)
			{
				if (_nKeyGameCode == -6)
				{
					setPause(false);
				}
				else if (keyCode == '2')
				{
					// Moves up through the five pause items and wraps: from 0, (0 + 4) % 5 gives
					// 4. From 2 it gives 1, and in the training and quiz modes, where item 1 is
					// not drawn, it steps once more to 0.
					_nPauseMenuIdx = (byte) ((_nPauseMenuIdx + 5 - 1) % 5);	// if 4, 5모드에서는 scoreboard 가 없기때문에 이렇게 보정해줘야 함.
					if (_nPauseMenuIdx == 1)
					{
						int _game_type = _GM.getGameType();
						if (_game_type == MOD_TRAINING_STRIKE ||
							_game_type == MOD_TRAINING_TOGGLE ||
							_game_type == MOD_MISSION_QUIZ)
						{
							_nPauseMenuIdx --;
						}
					}
				}
				else if (keyCode == '8')
				{
					// Moving down from 0 gives 1, which those same modes push on to 2.
					_nPauseMenuIdx = (byte) ((_nPauseMenuIdx + 1) % 5);			// 5개의 메뉴(continue, scorebord, sound, ghelp, quit)
					if (_nPauseMenuIdx == 1)
					{
						int _game_type = _GM.getGameType();
						if (_game_type == MOD_TRAINING_STRIKE ||
							_game_type == MOD_TRAINING_TOGGLE ||
							_game_type == MOD_MISSION_QUIZ)
						{
							_nPauseMenuIdx ++;
						}
					}
				}
				else if (keyCode == -8)
				{
					setPause(false);
				}
				else if (keyCode == '5')
				{
					if (_nPauseMenuIdx == 0)
					{
						setPause(false);
					}
					else
					if (_nPauseMenuIdx == 1)
					{
						_nPauseType = PAUSE_SCOREBOARD;
						redrawAll();
					}
					else
					if (_nPauseMenuIdx == 2)
					{
						_GM.toggleSoundOption();
						_GM.saveOption();
					}
					else
					if (_nPauseMenuIdx == 3)
					{
						_cSoundPlayer._lSoundStartTime  = -1;
						MenuHelp _c = new MenuHelp();
						_c.back = this;
						_c.init();
						MC._cRef._layer = _c;
					}
					else
					if (_nPauseMenuIdx == 4)
					{
						// Quitting sets _bExitWhilePlaying, which makes draw() return without
						// painting; tournaments rewind navigation to 105, and other modes jump to
						// the result screen.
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
			else
			if (_nPauseType == PAUSE_SCOREBOARD)
			{
				// The scoreboard view returns to the pause main menu on back or '5'.
				if (keyCode == -8 || keyCode == '5')
				{
					_nPauseType = PAUSE_MAIN_MENU;
				}
			}
			return true;
		}
		else
		if (_isNotice)
		{
			// Any key while a notice is shown only dismisses it.
			hideNotice();
			return true;
		}
		else if (keyCode == -8)
		{
			// Back opens the pause menu in every step except the retry menu.
			int nSstep = getStep();
			if (nSstep != STEP_RETRY)
			{
				setPause(true);
			}
			return true;
		}
		else if (_nKeyGameCode == -6)
		{
			// In STEP_RETRY the -6 code is not handled here, and the method still returns true
			// without acting.
			int nSstep = getStep();
			if (nSstep != STEP_RETRY)
			{
				setPause(true);
				return true;
			}
		}
		else
		{
			switch (getStep())
			{
			case STEP_USER_INTERFACE:
				// When CHEAT_ON was read as on, key '9' opens the cheat menu and the key is still
				// passed on to the UI.
				if (keyCode == '9' && _bCheatModeOn)
				{
					_isCheat = true;
				}

				_cGameUI.keyPressed(keyCode);
				break;

			case STEP_CALCULATE:
				if (keyCode == '9' && _bCheatModeOn)
				{
					_isCheat = true;
				}
				_cGameEngine.Pb2KeyPressed(keyCode, _nKeyGameCode);
				break;

			case STEP_RESULT_EVENT:
			// Select only acts once the step counter is above 5, so a step ignores it during its
			// first ticks.
			if (getCounter() > 5)
			{
				if (keyCode == '5')
				{
					changeStep(STEP_SCOREBOARD);
				}
			}
			break;

			case STEP_SCOREBOARD:
				// In demo mode, reaching frame index 3 sends navigation to 113.
				if (isDemo)
				{
					if (_cPlayers[_nPlayerIndex].getFrame() == 3)
					{
						if (_cPlayers[_nPlayerIndex] != null)
						{
							_GM.naviNext(113);
						}
					}
				}
				if (getCounter() > 5)
				{
					if (keyCode == '5')
					{
						changeStep(STEP_END);
					}
				}
				break;

			// Toggle training offers two items, where index 0 restarts and index 1 goes back.
			// Other modes offer three: index 0 restarts, index 1 restarts in guide mode with
			// notice 187, and index 2 jumps to the result screen. The '2' and '8' keys wrap within
			// that count.
			case STEP_RETRY:
				if (getCounter() > 5)
				{
					if (_nGameType == MOD_TRAINING_TOGGLE)
					{
						if (keyCode == '5')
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
						else
						if (keyCode == -8)
						{
							_GM.naviBack();
						}
						else
						if (keyCode == '2')
						{
							_nRetryMenuIdx = (byte) ((_nRetryMenuIdx + 2 - 1) % 2);
						}
						else
						if (keyCode == '8')
						{
							_nRetryMenuIdx = (byte) ((_nRetryMenuIdx + 1) % 2);
						}
					}
					else
					{
						if (keyCode == '5')
						{
							if (_nRetryMenuIdx == 0)
							{
								initGame(_nGameType, false);
								initTalkValue();
							}
							else
							if (_nRetryMenuIdx == 1 )
							{
								initGame(_nGameType, true);
								initTalkValue();
								showNotice(MLangHandler.get(187), 15);
								GlobalManager.setRandomOn(CONST.bSubqcifHandset);
							}
							else
							{
								_GM.naviBackJumpResult();				// 종료
							}
							changeStep(STEP_INIT);
						}
						else
						if (keyCode == -8)
						{
							_GM.naviBack();
						}
						else
						if (keyCode == '2')
						{
							_nRetryMenuIdx = (byte) ((_nRetryMenuIdx + 3 - 1) % 3);
						}
						else
						if (keyCode == '8')
						{
							_nRetryMenuIdx = (byte) ((_nRetryMenuIdx + 1) % 3);
						}
					}
				}
				break;

			case STEP_SHOW_TALK:
				if (getCounter() > 5)
				{
					// Any key closes the talk bubble once the counter is above 5.
					changeStep(_nTalkNexStep);
				}
				break;
			}

		}
		return true;
	}

	/**
	 * Only queues the step. The switch happens at the start of the next proc tick, so code running
	 * later in the same tick still sees the old step.
	 */
	private void changeStep(byte nNexStep)
	{
		_nNexStep = nNexStep;
	}

	/**
	 * Applies a queued step; -1 means nothing is queued.
	 */
	private void checkStep()
	{
		if (_nNexStep != -1)
		{
			setStep(_nNexStep);
		}
	}

	/**
	 * Timed step change used only in network games: once the counter, which proc advances, exceeds
	 * len, the given step is queued.
	 */
	private void checkTime(int len, byte step)
	{
		if (_isNetwork)
		{
			if (getCounter() > len)
			{
				changeStep(step);
			}
		}
	}

	private void doneDrawBg()
	{
		_bDrawBg = true;
	}

	/**
	 * Cheat overlay: a band 110 pixels high centred on screen holds the two fixed entries and one
	 * line for each CHEAT_SCORE_n below CHEAT_SCORE_CNT, 13 pixels apart. Its numbering starts at
	 * 3 to match the keys handled in Pb2KeyPressed.
	 */
	private void drawCheat()
	{
		int _h = 110;
		int _x = (_cDrawer.getCanvasW() - 118) >> 1;
		int _y = (_cDrawer.getCanvasH() - _h) >> 1;

		_cDrawer.fillRect(0, _y - 2, _cDrawer.getCanvasW(), 1, 0x000000);
		_cDrawer.fillRect(0, _y - 1, _cDrawer.getCanvasW(), 1, 0xffffff);
		_cDrawer.fillRect(0, _y + _h, _cDrawer.getCanvasW(), 1, 0xffffff);
		_cDrawer.fillRect(0, _y + _h + 1, _cDrawer.getCanvasW(), 1, 0x000000);
		_cDrawer.fillRect(0, _y, _cDrawer.getCanvasW(), _h, 0x2d6596);
		_y += 6;
		int _dy = 13;
		 _cDrawer.drawString("1. ALL PINS DIE.", _x, _y, (byte) 1, 0x14);_y += _dy;
		 _cDrawer.drawString("2. ALL PINS ALIVE.", _x, _y, (byte) 1, 0x14);_y += _dy;

		int _score_cnt = Integer.parseInt(MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_CNT"));
		for (int _i = 0; _i < _score_cnt; _i++)
		{
			String _tag_name = "CHEAT_SCORE_" + _i;
			String _tag_value = MC.getCanvasMidlet().getAppProperty(_tag_name);
			String _tag_msg = (3 + _i) + ". SET SCORE TO : [ " + _tag_value +" ]";
			_cDrawer.drawString(_tag_msg, _x, _y, (byte) 1, 0x14);_y += _dy;
		}
	}

	/**
	 * Network only. While the ball travels, its area is cleared and all ten pins are drawn with
	 * the ball on top. Once the ball is both above and left of its target it is switched off, and
	 * later frames draw the stored pin mask instead.
	 */
	private void drawGuestBall()
	{
		if (_isNetwork)
		{
			if (_bGuestBall == false)
			{
				_cGameEngine.eraseBgThrow(_cDrawer.getCanvasHW() + 25, _bGuestBallDesY - 15, 73, 20);
				drawGuestPinLeft(_bGuestPinStatus);
			}
			else
			{
				short _x = _cResMgr._infoGameBalls[0]._x;
				short _y = _cResMgr._infoGameBalls[0]._y;
				short _w = _cResMgr._infoGameBalls[0]._w;
				short _h = _cResMgr._infoGameBalls[0]._h;

				// Centres the ball sprite on its current point.
				int _rx = _bGuestBallCurX - (_w >> 1);
				int _ry = _bGuestBallCurY - (_h >> 1);

				_cGameEngine.eraseBgThrow(_cDrawer.getCanvasHW() + 25, _bGuestBallDesY - 15, 73, 80);
				if (_bGuestBallCurX < _bGuestBallDesX && _bGuestBallCurY < _bGuestBallDesY)	// 도착
				{
					_bGuestBall = false;
				}
				else
				{
					drawGuestPinLeft((short) 0x3ff);
					_cDrawer.drawImagePart(_cResMgr._imgGameBalls, _rx, _ry, 20,
								_x, _y, _w, _h);
				}
			}
		}
	}

	/**
	 * Walks the bits from 9 down to 0 in four rows: bits 9 to 6, then 5 to 3, then 2 and 1, then
	 * 0. Each row steps right to left and is one pixel lower than the one before, and a set bit
	 * draws that pin.
	 */
	private void drawGuestPinLeft(short nPinStatus)
	{
		int _l = 0;
		int _u = 0;
		int _sr = 4;
		int _w = 3;
		int _h = 15;

		int _sx = _cDrawer.getCanvasHW() + 57;
		int _sy = CONST.GAME_THROW_START_Y - 137;
		int _x = _sx;
		int _y = _sy;

		for (int j = 9; j >= 0; j--)
		{
			if (((nPinStatus >> j) & 0x01) == 1)	// Pin Connected
			{
				_cDrawer.drawImagePart(_cResMgr._imgGameLaneMark, _x, _y, 20,
								_l, _u, _w, _h);
			}

			_x -= _w + _sr;
			if (j == 6) {
				_x = _sx - _w;
				_y ++;
			} else if (j == 3) {
				_x = _sx - _w - _w;
				_y ++;
			} else if (j == 1) {
				_x = _sx - _w - _sr;
				_y ++;
			}
		}
	}

	/**
	 * Same four-row walk for the engine's pin mask at the start of this throw, using spacing that
	 * initGame scales; each new row is indented by a further half pin spacing (S/2, S, 1.5S).
	 */
	private void drawPinLeft()
	{
		short _l = _cResMgr._infoGameLaneMark[0]._x;
		short _u = _cResMgr._infoGameLaneMark[0]._y;
		short _w = _cResMgr._infoGameLaneMark[0]._w;
		short _h = _cResMgr._infoGameLaneMark[0]._h;

		int _sx = _cDrawer.getCanvasHW() + CONST.GAME_THROW_TOPRIGHTPIN_DX;
		int _sy = CONST.GAME_THROW_START_Y - CONST.GAME_THROW_TOPRIGHTPIN_DY;
		int _x = _sx;
		int _y = _sy;

		short nPinStatus = _cGameEngine.getBeginPinStatus();
		for (int j = 9; j >= 0; j--)
		{
			if (((nPinStatus >> j) & 0x01) == 1)	// Pin Connected
			{
				_cDrawer.drawImagePart(_cResMgr._imgGameLaneMark, _x, _y, 20,
								_l, _u, _w, _h);
			}

			_x -= CONST.GAME_THROW_PINSPACE_X;
			if (j == 6) {
				_x = _sx - (CONST.GAME_THROW_PINSPACE_X >> 1);
				_y += CONST.GAME_THROW_PINSPACE_Y;
			}
			else if (j == 3) {
				_x = _sx - CONST.GAME_THROW_PINSPACE_X;
				_y += CONST.GAME_THROW_PINSPACE_Y;
			}
			else if (j == 1) {
				_x = _sx - CONST.GAME_THROW_PINSPACE_X - (CONST.GAME_THROW_PINSPACE_X >> 1);
				_y += CONST.GAME_THROW_PINSPACE_Y;
			}
		}
	}


	/**
	 * Walks the bits upward from 0 and moves up a row after bits 0, 2 and 5. Bit 0 is the single
	 * bottom light, and bits 1–2, 3–5 and 6–9 form rows of two, three and four above it.
	 */
	private void drawPinLeftLight()
	{
		short _l = _cResMgr._infoGameLaneMark[1]._x;
		short _u = _cResMgr._infoGameLaneMark[1]._y;
		short _w = _cResMgr._infoGameLaneMark[1]._w;
		short _h = _cResMgr._infoGameLaneMark[1]._h;

		int _sx = _cDrawer.getCanvasHW() - CONST.GAME_THROW_PINLIGHT_DX;
		int _sy = CONST.GAME_THROW_START_Y - CONST.GAME_THROW_PINLIGHT_DY;
		int _dy = CONST.GAME_THROW_PINLIGHT_SPACE;
		int _x = _sx;
		int _y = _sy;

		short nPinStatus = _cGameEngine.getBeginPinStatus();
		for (int j = 0; j < 10; j++)
		{
			if (((nPinStatus >> j) & 0x01) == 1)	// Pin Connected
			{
				_cDrawer.drawImagePart(_cResMgr._imgGameLaneMark, _x, _y, 20,
								_l, _u, _w, _h);
			}

			_x += CONST.GAME_THROW_PINLIGHT_SPACE;
			if (j == 0) {
				_x = _sx - (CONST.GAME_THROW_PINLIGHT_SPACE >> 1);
				_y -= _dy;
			}
			else if (j == 2) {
				_x = _sx - (CONST.GAME_THROW_PINLIGHT_SPACE);
				_y -= _dy;
			}
			else if (j == 5) {
				_x = _sx - (CONST.GAME_THROW_PINLIGHT_SPACE) - (CONST.GAME_THROW_PINLIGHT_SPACE >> 1);
				_y -= _dy;
			}
		}
	}

	private void drawScoreDigit(int nX, int nY, int nNum)
	{
		_cDrawer.drawString(String.valueOf(nNum), nX, nY - 3, (byte) 2, 0x18);
	}

	/**
	 * Gutter marks 3 and 7 are drawn as text string 347, nudged 3 pixels right, rather than as an
	 * image cell.
	 */
	private void drawScoreMark(int nX, int nY, int nMark)
	{
		if (nMark == 3 || nMark == 7)
		{
			_cDrawer.drawString(MLangHandler.get(347), nX + 3, nY - 1, (byte) 2, 0x14);
			return;
		}

			_cDrawer.drawImagePart(
						_cResMgr._imgGameScoreMark,
						nX,
						nY,
						20,
						_cResMgr._infoGameScoreMark[nMark]._x,
						_cResMgr._infoGameScoreMark[nMark]._y,
						_cResMgr._infoGameScoreMark[nMark]._w,
						_cResMgr._infoGameScoreMark[nMark]._h
					);
	}


	/**
	 * Draws getThrow() lamps for the current player, side by side, each one image width apart.
	 */
	private void drawThrowLight()
	{
		short _left = _cResMgr._infoGameLaneMark[2]._x;
		short _up = _cResMgr._infoGameLaneMark[2]._y;
		short _w = _cResMgr._infoGameLaneMark[2]._w;
		short _h = _cResMgr._infoGameLaneMark[2]._h;

		int _sx = _cDrawer.getCanvasHW() + CONST.GAME_THROW_LIGHT_DX;
		int _sy = CONST.GAME_THROW_START_Y - CONST.GAME_THROW_LIGHT_DY;
		int _x = _sx;
		int _y = _sy;

		for (int i = 0; i < _cPlayers[_nPlayerIndex].getThrow(); i++)
		{
			_cDrawer.drawImagePart(
							_cResMgr._imgGameLaneMark,
							_x,
							_y,
							20,
							_left,
							_up,
							_w,
							_h
						);
			_x += _w;
		}
	}


	private int getCounter()
	{
		return _nCounter;
	}

	/**
	 * Parses a comma-separated list of pin numbers into a bit mask; for example, "6,7,9" sets bits
	 * 6, 7 and 9, giving 704. Null gives 0, an empty or non-numeric entry makes Integer.parseInt
	 * throw, and a duplicate only sets the same bit again.
	 */
	private short getPinStatus(String str)
	{
		if (str == null) return 0;
		int _index = -1;
		short _pin_status = 0;
		while (1 == 1)
		{
			_index = str.indexOf(',');
			if (_index == -1)
			{
				// The last number has no trailing comma, so it is added here before the loop ends.
				_pin_status |= (1 << Integer.parseInt(str));
				break;
			}
			String _tmp = str.substring(0, _index);
			str = str.substring(_index + 1);

			_pin_status |= (1 << Integer.parseInt(_tmp));
		}
		return _pin_status;
	}

	private byte getStep()
	{
		return _nCurStep;
	}

	private void increaseCounter()
	{
		_nCounter++;
	}

	private void initCounter()
	{
		_nCounter = 0;
	}

	/**
	 * Resets per-game state; simple selects guided play, and _trainingPass keeps its previous
	 * value only into a guided game.
	 */
	private void initGame(int nType, boolean simple) 
	{
		_nGameType	= nType;
		_isNetwork	= _GM.isGameNetwork();
		_isPlayGuide = simple;

		GlobalManager.setRandomOn(true);
		if (_isPlayGuide == false)
		{
			_trainingPass = false;
		}

		_nPlayerIndex	= 0;

		// Both players' success flags are cleared before each game, so setGameResult starts from a
		// known state.
		_GM.setGameSuccess((byte)0, false);
		_GM.setGameSuccess((byte)1, false);

		_nPlayerCount	= _GM.getPlayerCount();
		for (int i = 0; i < _nPlayerCount; i++)
		{
			_cPlayers[i].init(_GM.getPlayer((byte) i), _GM.getGameMaxFrame(), _GM.getGamePinsStatus());
			_nPlayerThrowCnt[0] = 0;
			_nPlayerThrowCnt[1] = 0;
		}

		initCounter();
		redrawAll();

		// The lane and pin-action sizes are read from the loaded images on every game.
		CONST.GAME_BASE_LANE_SIZE = _cResMgr._imgGameLaneThrow.getHeight();
		CONST.GAME_BASE_PINACT_HEIGHT = _cResMgr._imgGameLanePinAction.getHeight();
		CONST.GAME_BASE_PINACT_WIDTH = _cResMgr._imgGameLaneThrow.getWidth();


		// Guarded by the static flag because each recalcGameVal call reads the CONST field it
		// overwrites; a second run would scale the offsets again.
		if (_bGameConstsInitialized == false)
		{
			// Centres the lane image vertically and takes its lower edge as the throw start; for
			// example, a canvas of 320 and a lane of 280 give 320 - 20 = 300.
			CONST.GAME_THROW_START_Y	= _GM.getDrawer().getCanvasH() - ((_GM.getDrawer().getCanvasH() - CONST.GAME_BASE_LANE_SIZE) >> 1);
			// The pin-action bottom margin is capped at a tenth of that image's height.
			if (CONST.GAME_BASE_PINACT_HEIGHT / 10 < CONST.GAME_PINACT_BOTTOM_MARGIN)
			{
				CONST.GAME_PINACT_BOTTOM_MARGIN = CONST.GAME_BASE_PINACT_HEIGHT / 10;
			}
			CONST.GAME_PINACT_START_Y = _GM.getDrawer().getCanvasH() - CONST.GAME_PINACT_BOTTOM_MARGIN;

			CONST.GAME_THROW_LIGHT_DX	= CONST.recalcGameVal(CONST.GAME_THROW_LIGHT_DX);
			CONST.GAME_THROW_LIGHT_DY	= CONST.recalcGameVal(CONST.GAME_THROW_LIGHT_DY);
			CONST.GAME_THROW_TOPRIGHTPIN_DX = CONST.recalcGameVal(CONST.GAME_THROW_TOPRIGHTPIN_DX);
			CONST.GAME_THROW_TOPRIGHTPIN_DY = CONST.recalcGameVal(CONST.GAME_THROW_TOPRIGHTPIN_DY);
			CONST.GAME_THROW_PINSPACE_X	= CONST.recalcGameVal(CONST.GAME_THROW_PINSPACE_X);
			CONST.GAME_THROW_PINSPACE_Y	= CONST.recalcGameVal(CONST.GAME_THROW_PINSPACE_Y);
			CONST.GAME_THROW_PINLIGHT_DX	= CONST.recalcGameVal(CONST.GAME_THROW_PINLIGHT_DX);
			CONST.GAME_THROW_PINLIGHT_DY	= CONST.recalcGameVal(CONST.GAME_THROW_PINLIGHT_DY);
			CONST.GAME_THROW_PINLIGHT_SPACE	= CONST.recalcGameVal(CONST.GAME_THROW_PINLIGHT_SPACE);

			// On canvases 128 pixels wide, both pin spacings gain one extra pixel.
			if (_GM.getDrawer().getCanvasW() == 128)
			{
				CONST.GAME_THROW_PINLIGHT_SPACE++;
				CONST.GAME_THROW_PINSPACE_Y++;
			}

			_bGameConstsInitialized = true;
		}
	}

	/**
	 * Copies the template row by row so that each game gets fresh shown flags; it must run before
	 * showTalk, which indexes _bTalkShown.
	 */
	private void initTalkValue()
	{
		_bTalkShown = null;
		_bTalkShown = new boolean[_bTalkShownOri.length][];
		for (int i = 0; i < _bTalkShownOri.length; i++)
		{
			_bTalkShown[i] = new boolean[_bTalkShownOri[i].length];
			for (int j = 0; j <_bTalkShownOri[i].length; j++)
			{
				_bTalkShown[i][j] = _bTalkShownOri[i][j];
			}
		}
	}

	/**
	 * True from redrawAll until doneDrawBg marks the background as painted.
	 */
	private boolean isDrawBg()
	{
		return !_bDrawBg;
	}

	/**
	 * True only when every player has finished; with no players it is also true.
	 */
	private boolean isEndGame() {
		boolean rlt = true;
		for (int i = 0; i < _nPlayerCount; i++) {
			rlt &= _cPlayers[i].isEnd();
		}

		return rlt;
	}

	private void redrawAll()
	{
		_bDrawBg = false;
		_cGameUI.redrawAll();
		_cGameEngine.redrawAll();
	}

	private void setCounter(int nCounter)
	{
		_nCounter = nCounter;
	}

	/**
	 * Copies fallen pins and scores to the game manager, then sets each player's success flag and
	 * result according to the mode's requirement type.
	 */
	private void setGameResult() {
		for (int i = 0; i < _nPlayerCount; i++)
		{
			_GM.setPlayerFallen(i, _cPlayers[i].getFallen());
			_cPlayers[i].getPlayerData().setGameScore(_cPlayers[i].getScore());
		}

		switch (_GM.getGameSuccessRequirementType())
		{
		case 1:		// higher score wins
			if (_nPlayerCount > 1)
			{
				int _p1_score = _cPlayers[0].getScore();
				int _p2_score = _cPlayers[1].getScore();
	
				if (_p1_score == _p2_score)
				{
					_GM.setGameSuccess((byte) 0, false);
					_GM.setGameSuccess((byte) 1, false);
					// Result codes are 2 for a draw, 1 for the winner and 0 for the loser; with a
					// single player this type sets nothing.
					_GM.setGameResult((byte) 0, 2);
					_GM.setGameResult((byte) 1, 2);
				}
				else if (_p1_score > _p2_score)
				{
					_GM.setGameSuccess((byte) 0, true);
					_GM.setGameSuccess((byte) 1, false);
					_GM.setGameResult((byte) 0, 1);
					_GM.setGameResult((byte) 1, 0);
				}
				else
				{
					_GM.setGameSuccess((byte) 0, false);
					_GM.setGameSuccess((byte) 1, true);
					_GM.setGameResult((byte) 0, 0);
					_GM.setGameResult((byte) 1, 1);
				}
			}
		break;

		case 2:		// required score

		// A player passes on reaching the required score. The score becomes the result and, in the
		// strike and 9-ball missions, replaces that player's stored best when higher.
		for (int i = 0; i < _nPlayerCount; i++)
		{
			if (_cPlayers[i].getScore() >= _GM.getGameSuccessRequirementData())
			{
				_GM.setGameSuccess((byte) i, true);
			}
			else
			{
				_GM.setGameSuccess((byte) i, false);
			}

			_GM.setGameResult((byte) i, _cPlayers[i].getScore());

			int _score = _cPlayers[i].getScore();
			int _game_type = _GM.getGameType();
			Gamer _g = _cPlayers[i].getPlayerData();
			if (_game_type == MOD_MISSION_STRIKE)
			{
				if (_score > _g._nLocStrikeScore) _g._nLocStrikeScore = _score;
			}
			else
			if (_game_type == MOD_MISSION_9BALL)
			{
				if (_score > _g._nLoc9BallScore) _g._nLoc9BallScore = _score;
			}

		}

		break;
		case 3:		// required pin status in every frame
				for (int i = 0; i < _nPlayerCount; i++)
				{
					// _ok stays 1 only if the first-throw pin status of every frame equals the
					// mask from _GM.setPinsStatus(false); the result stored is the last frame's
					// first-throw pin status.
					int _ok = 1;
					for (int j = 0; j < _cPlayers[i].getMaxFrame(); j++)
					{
						_ok &= (_GM.setPinsStatus(false) == _cPlayers[i].getResultPinStatus(j, 0))? 1 : 0;
					}

					if (_ok != 0)
					{
						_GM.setGameSuccess((byte) i, true);
					}
					else
					{
						_GM.setGameSuccess((byte) i, false);
					}
					_GM.setGameResult((byte) i,
						_cPlayers[i].getResultPinStatus(_cPlayers[i].getMaxFrame() - 1, 0));
				}
				break;
			}
	}

	/**
	 * Uses a full mask, with all ten bits set (0x3ff).
	 */
	private void setGuestBall(boolean bEnable)
	{
		setGuestBall(bEnable, (short) 0x3ff);
	}

	/**
	 * Starts the ball at a fixed point near the lower right and picks one of three targets. Java's
	 * % keeps the dividend's sign, so a negative random value selects case -1.
	 */
	private void setGuestBall(boolean bEnable, short nPinStatus)
	{
		_bGuestBall = bEnable;
		_bGuestPinStatus = nPinStatus;

		if (_bGuestBall == true)
		{
			_bGuestBallCurX = _cDrawer.getCanvasHW() + 95;
			_bGuestBallCurY = _cDrawer.getCanvasH() - 93;

			switch (GlobalManager.getRandomValue() % 2)
			{
			case -1:
				_bGuestBallDesX = _cDrawer.getCanvasHW() + 42;
				_bGuestBallDesY = _cDrawer.getCanvasH() - 125;
				break;
			case 0:
				_bGuestBallDesX = _cDrawer.getCanvasHW() + 50;
				_bGuestBallDesY = _cDrawer.getCanvasH() - 125;
				break;
			case 1:
				_bGuestBallDesX = _cDrawer.getCanvasHW() + 60;
				_bGuestBallDesY = _cDrawer.getCanvasH() - 125;
				break;
			}

			// DY is -3 or -4, and DX is scaled so the path heads for the target. For case 0 the
			// offsets are 45 across and 32 up, so DX = 45 * -3 / 32 = -4 after truncation.
			_bGuestBallDY = - ((GlobalManager.getRandomValueAbs() % 2) + 3);
			_bGuestBallDX = (_bGuestBallCurX - _bGuestBallDesX) * _bGuestBallDY /
							(_bGuestBallCurY - _bGuestBallDesY);
		}
	}

	/**
	 * Any change of pause state resets to the first main-menu item and forces a full repaint.
	 */
	private void setPause(boolean bPause)
	{
		_bPause = bPause;
		_nPauseType = PAUSE_MAIN_MENU;
		_nPauseMenuIdx = 0;
		redrawAll();
	}

	/**
	 * Besides switching the step, this clears the queued step, the retry selection, the counter
	 * and the scoreboard slide; entering STEP_RETRY also clears both players' success flags.
	 */
	private void setStep(byte nStep)
	{
		_nCurStep = nStep;
		_nNexStep = -1;
		_nRetryMenuIdx = 0;

		if (nStep == STEP_RETRY)
		{
			_GM.setGameSuccess((byte)0, false);
			_GM.setGameSuccess((byte)1, false);
		}

		initCounter();
		redrawAll();
		_boardY = 0;
		_boardYAdd = 0;
	}

	/**
	 * Picks a random variant of the talk type. The bubble is shown only with subtitles on, only in
	 * battle or tournament mode and only the first time that variant comes up in the game;
	 * otherwise the next step is queued directly.
	 */
	private void showTalk(byte nType, byte nNexStep)
	{
		int _index = GlobalManager.getRandomValueAbs() % _aTalkInfo[nType][1];
		_nTalkType = nType;
		_nTalkNexStep	= nNexStep;
		_nTalkIndex		= (byte) (_aTalkInfo[nType][0] + _index);
		if (_GM.getSubTitleOption())
		{
			if (_bTalkShown[nType][_index] == false &&
				(_nGameType == MOD_BATTLE ||
				 _nGameType == MOD_TOURNAMENT))
			{
				_bTalkShown[nType][_index] = true;
				changeStep(STEP_SHOW_TALK);
			}
			else
			{
				changeStep(nNexStep);
			}
		}
		else
		{
			changeStep(nNexStep);
		}

		redrawAll();
	}

	/**
	 * Scales the chosen power by the player's power stat and clamps the result to 0–9; for
	 * example, stat 8 and selection 10 give 8 * 10 / 10 - 1 = 7, while selection 1 gives 0.
	 */
	public static int translatePower(int nPower, GamePlayer cPlayer)
	{
		int _power = (cPlayer.getPlayerData()._power * nPower / 10) - 1;
		if (_power < 0) _power = 0;
		else if (_power >= 10) _power = 9;
		return _power;
	}

	/**
	 * Scales the spin by the player's stat with division that truncates toward zero, pushes any
	 * non-zero result one further from zero, then clamps it to ±(MAX_SPIN - 1). For example, stat
	 * 6 and selection -5 give -30 / 10 = -3, which becomes -4; zero stays 0.
	 */
	public static int translateSpin(int nSpin, GamePlayer cPlayer)
	{
		int _nSpin = cPlayer.getPlayerData()._spin * nSpin / 10;
		if (_nSpin < 0)
		{
			_nSpin--;
		}
		else if (_nSpin > 0)
		{
			_nSpin++;
		}

		if (_nSpin >= CONST.MAX_SPIN)
		{
			_nSpin = CONST.MAX_SPIN - 1;
		}
		else if (_nSpin <= -CONST.MAX_SPIN)
		{
			_nSpin = -(CONST.MAX_SPIN - 1);
		}

		return _nSpin;
	}

// public layer functions

	public boolean Pb2KeyReleased(int keyCode)
	{
		// Key releases reach the UI only while the player is aiming.
		if (getStep() == STEP_USER_INTERFACE)
		{
			return _cGameUI.keyReleased(keyCode);
		}
		return false;
	}

	/**
	 * Draws the bottom bar at the canvas width and height point, then centres each soft-key image
	 * vertically within the bar height; an image that is null is skipped.
	 */
	public void downButton()
	{
		_cDrawer.drawImage(_cResMgr._imgBottomBar, _cDrawer.getCanvasW(),
						_cDrawer.getCanvasH(),
						40);
		int sx = 0;
		int sy = 0;

		if (MC.leftImage != null)
		{
			sx = 0;
			sy = _cDrawer.getCanvasH() - (CONST.MENU_BOTTOMBAR_HEIGHT >> 1)
					- (MC.leftImage.getHeight() >> 1);
			_cDrawer.drawImage(MC.leftImage, sx, sy, 20);
		}

		if (MC.rightImage != null)
		{
			sx = _cDrawer.getCanvasW();
			sy = _cDrawer.getCanvasH() - (CONST.MENU_BOTTOMBAR_HEIGHT >> 1)
					- (MC.rightImage.getHeight() >> 1);
			_cDrawer.drawImage(MC.rightImage, sx, sy, 24);
		}
	}
	



	@Override
	public void draw()
	{
		// After a quit from the pause menu, nothing is painted.
		if(GlobalManager._bExitWhilePlaying != false)
		{
			return;
		}
		_cDrawer.setClip(0, 0, _cDrawer.getCanvasW(), _cDrawer.getCanvasH());

		if (_isCheat)
		{
			drawCheat();
		}
		else
		if (_bPause)
		{
			drawPause();
		}
		else
		{
			switch (getStep())
			{
			case STEP_INIT:
				_cGameUI.drawBg();
				// Outside quick mode, the current player's face is drawn while the UI's
				// bStepPosition is true and bPostionMoved is false.
				if (_nGameType != MOD_QUICK && _cGameUI.bStepPosition == true &&
					_cGameUI.bPostionMoved == false) 
				{
					drawPlayerFace(_cPlayers[_nPlayerIndex]);
				}
				break;
			case STEP_USER_INTERFACE:
				// During an AI turn the lane, lights and UI are not repainted here.
				if (_cPlayers[_nPlayerIndex].isAi() == false)
				{
					_cGameUI.drawBg();
					drawGuestBall();
					drawThrowLight();
					drawPinLeftLight();
					drawPinLeft();
					_cGameUI.draw();
				}
				if (_nGameType != MOD_QUICK && _cGameUI.bStepPosition == true &&
					_cGameUI.bPostionMoved == false) 
				{
					drawPlayerFace(_cPlayers[_nPlayerIndex]);
				}
				break;

			case STEP_CALCULATE:
				_cGameEngine.drawBg();
				// The pin and throw overlays are skipped at engine step 3, and the direction guide
				// is drawn only for human players at engine step 0.
				if (_cGameEngine.getStep() != 3)
				{
					drawGuestBall();
					drawThrowLight();
					drawPinLeftLight();
					drawPinLeft();
				}

				if (_cPlayers[_nPlayerIndex].isAi() == false)
				{
					if (_cGameEngine.getStep() == 0)
					{
						_cGameUI.drawSelDirection();
					}
				}

				_cGameEngine.draw();
				break;

			case STEP_RESULT_EVENT:
				_cGameEngine.drawBgPinAction();
				doneDrawBg();
				if (_cDotEvent != null)
				{
					_cDotEvent.drawAnimation(_cDrawer, 2, 1);
				}

				break;

			case STEP_SCOREBOARD:
				// Slide-in starts at -100 with speed 20; each frame adds the speed, the speed
				// drops by 2 down to a floor of 1, and the position is capped at 0. Trace: -100,
				// -80, -62, -46, -32, -20, -10, -2, then 0.
				if (_boardYAdd == 0)
				{
					_boardY = -100;
					_boardYAdd = 20;
				}
				else
				if (_boardYAdd > 0)
				{
					_boardY += _boardYAdd;
					_boardYAdd -= 2;
					if (_boardYAdd <= 0)
					{
						_boardYAdd = 1;
					}

					if (_boardY > 0)
					{
						_boardY = 0;
					}
				}

				_cGameEngine.drawBgThrow();
				drawScoreBoard(_cDrawer.getCanvasHW(), _boardY);
				// In network games the scoreboard moves to STEP_END after 120 ticks even without
				// input.
				checkTime(4 * 30, STEP_END);
				break;

			case STEP_RETRY:
				drawRetry();
				break;

			case STEP_SHOW_TALK:
				drawTalk();
				// In network games the talk bubble closes by itself after 50 ticks.
				checkTime(50, _nTalkNexStep);
				break;

			}

			if (_isNotice)
			{
				drawNotice();
			}

			// Every screen except the retry menu registers the pause icon with -2 and draws the
			// right soft-key image.
			if (getStep() != STEP_RETRY)
			{
				_cDrawer.setClip(0, 0, _cDrawer.getCanvasW(), _cDrawer
								.getCanvasH());
				_cDrawer.TBox_RegisterIcon(-2,
								_cResMgr._imgIconPause, false);

				_cDrawer.drawImage(MC.rightImage, _cDrawer
								.getCanvasW(), _cDrawer.getCanvasH()
								- (CONST.MENU_BOTTOMBAR_HEIGHT >> 1)
								- (MC.rightImage.getHeight() >> 1),
								24);
			}
		}
	}

	/**
	 * Black band one font line high across the middle of the screen, edged with grey and white
	 * lines, with the message drawn at the horizontal centre.
	 */
	public void drawNotice()
	{
		int _fh = _cFontMgr.getFont(1).getHeight();
		int _x = _cDrawer.getCanvasHW();
		int _y = _cDrawer.getCanvasHH() - (_fh >> 1);
		_cDrawer.fillRect(0, _y - 2, _cDrawer.getCanvasW(), 1, 0xffffff);
		_cDrawer.fillRect(0, _y - 1, _cDrawer.getCanvasW(), 1, 0x969696);
		_cDrawer.fillRect(0, _y, _cDrawer.getCanvasW(), _fh, 0x000000);
		_cDrawer.fillRect(0, _y + _fh - 1, _cDrawer.getCanvasW(), 1, 0x969696);
		_cDrawer.fillRect(0, _y + _fh, _cDrawer.getCanvasW(), 1, 0xffffff);
		_cDrawer.drawString(_sNoticeMsg, _x, _y + ((_fh - _fh) >> 1), (byte) 1, 0x11);
	}

	/**
	 * TBox_InitAll clears earlier touch boxes before drawMenuButton registers each item with the
	 * id that proc later copies from tbox_ref into _nPauseMenuIdx.
	 */
	public void drawPause()
	{
		_cGameEngine.drawBgThrow();
		doneDrawBg();

		MCanvas.TBox_InitAll();

		if (_nPauseType == PAUSE_MAIN_MENU)
		{
			int _fh = _cDrawer.fontHeight((byte) 0);
			int _h = CONST.MENU_ITEM_HEIGHT * 2 + _fh + CONST.MENU_ITEM_HEIGHT;
			int _y = ((_cDrawer.getCanvasH() - _h) >> 1);
			_cDrawer.setClip(0, _y, _cDrawer.getCanvasW(), _h);

			if (_cResMgr._menuBack != null)
			{
				_cDrawer.drawImage(_cResMgr._menuBack, 0, 0, 20);
			}
			_cDrawer.fillRect(0, _y, _cDrawer.getCanvasW(), 2, 0xe9025e);
			_cDrawer.fillRect(0, _y + _h - 2, _cDrawer.getCanvasW(), 2, 0xe9025e);

			_cDrawer.setClip(0, 0, _cDrawer.getCanvasW(), _cDrawer.getCanvasH());
			_cDrawer.drawString(MLangHandler.get(189), 5, _y + (_fh >> 1), (byte) 0, 0x06);

			_cDrawer.fillRect(0, _y + _fh, _cDrawer.getCanvasW(), 2, 0xe9025e);
			_y = _y + (_fh + CONST.MENU_ITEM_HEIGHT);
			int _x = _cDrawer.getCanvasW() >> 2;

			String _sound_option = MLangHandler.get(192) + " ";
			_sound_option += _GM.getSoundOption() ?
							MLangHandler.get(87) :	// on
							MLangHandler.get(88);		// off

			int _game_type = _GM.getGameType();
			// Modes without a scoreboard item lay out ids 2 to 4 from the first cell, so the ids
			// still match the indexes used in Pb2KeyPressed.
			if (_game_type == MOD_TRAINING_STRIKE ||
					_game_type == MOD_TRAINING_TOGGLE ||
					_game_type == MOD_MISSION_QUIZ)
			{
				drawMenuButton(_sound_option, _x, _y, (byte) 0,
					false, 2);

				drawMenuButton(MLangHandler.get(193), _x + _cDrawer.getCanvasHW(), _y, (byte) 0,
					false, 3);

				drawMenuButton(MLangHandler.get(194), _x, _y + CONST.MENU_ITEM_HEIGHT, (byte) 0,
					false, 4);

			}
			else
			{

				drawMenuButton(MLangHandler.get(191), _x, _y, (byte) 0,
					false, 1);

				drawMenuButton(_sound_option, _x + _cDrawer.getCanvasHW(), _y, (byte) 0,
					false, 2);

				drawMenuButton(MLangHandler.get(193), _x, _y + CONST.MENU_ITEM_HEIGHT, (byte) 0,
					false, 3);

				drawMenuButton(MLangHandler.get(194), _x + _cDrawer.getCanvasHW(), _y + CONST.MENU_ITEM_HEIGHT, (byte) 0,
					false, 4);

			}
		}
		else
		if (_nPauseType == PAUSE_SCOREBOARD)
		{
			drawScoreBoard(_cDrawer.getCanvasHW(), 0);
		}

		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		downButton();
	}

	/**
	 * Frames the face in the top-right corner, 10 pixels from the edges (15 from the top in
	 * network games), with a name right below it read from the player at _nPlayerIndex.
	 */
	public void drawPlayerFace(GamePlayer cPlayer)
	{
		Image _img = _cResMgr._imgFace[cPlayer.getPlayerData()._idxFace];
		int _x = _cDrawer.getCanvasW() - _img.getWidth() - 10;
		int _y = 10;
		if (_isNetwork)
		{
			_y = 15;
		}
		_cDrawer.drawFillRoundRect(_x - 2, _y - 2, _img.getWidth() + 3, _img.getHeight() + 3,
						0xffffff, 0x000000);
		_cDrawer.drawFillRoundRect(_x - 1, _y - 1, _img.getWidth() + 1, _img.getHeight() + 1,
						0xffffff, 0xffffff);
		_cDrawer.drawImage(_img, _x, _y, 20);

		_x = _cDrawer.getCanvasW() - 10;
		_y = _y + _img.getHeight() + 3;
		_cDrawer.drawString(_cPlayers[_nPlayerIndex].getPlayerData()._name, _x, _y,
				(byte) 1, 0x18);
	}

	/**
	 * Menu height is one title line plus one item row for toggle training and two rows otherwise;
	 * item ids 0 to 2 match _nRetryMenuIdx.
	 */
	public void drawRetry()
	{
		MCanvas.TBox_InitAll();

		int _fh = _cDrawer.fontHeight((byte) 0);
		int _row = 2;
		if (_nGameType == MOD_TRAINING_TOGGLE)
		{
			_row = 1;
		}

		int _h = CONST.MENU_ITEM_HEIGHT * _row + _fh + CONST.MENU_ITEM_HEIGHT;
		int _y = ((_cDrawer.getCanvasH() - _h) >> 1);
		_cDrawer.setClip(0, _y, _cDrawer.getCanvasW(), _h);

		if (_cResMgr._menuBack != null)
		{
			_cDrawer.drawImage(_cResMgr._menuBack, 0, 0, 20);
		}

		_cDrawer.fillRect(0, _y, _cDrawer.getCanvasW(), 2, 0xe9025e);
		_cDrawer.fillRect(0, _y + _h - 2, _cDrawer.getCanvasW(), 2, 0xe9025e);

		_cDrawer.setClip(0, 0, _cDrawer.getCanvasW(), _cDrawer.getCanvasH());

		// The pass title appears only when the last unguided training game succeeded.
		if (_trainingPass && (_nGameType == MOD_TRAINING_STRIKE || _nGameType == MOD_TRAINING_TOGGLE))
		{
			_cDrawer.drawString(MLangHandler.get(184), 5, _y + (_fh >> 1), (byte) 0, 0x06);
		}
		else
		{
			_cDrawer.drawString(MLangHandler.get(185), 5, _y + (_fh >> 1), (byte) 0, 0x06);
		}
		_cDrawer.fillRect(0, _y + _fh, _cDrawer.getCanvasW(), 2, 0xe9025e);

		_y = _y + (_fh + CONST.MENU_ITEM_HEIGHT);
		int _x = _cDrawer.getCanvasW() >> 2;

		if (_nGameType == MOD_TRAINING_TOGGLE)
		{
			drawMenuButton(MLangHandler.get(186), _x, _y, (byte) 0,
								false, 0);
			drawMenuButton(MLangHandler.get(188), _x + _cDrawer.getCanvasHW(), _y, (byte) 0,
								false, 1);
		}
		else
		{
			drawMenuButton(MLangHandler.get(186), _x, _y, (byte) 0,
								false, 0);

			drawMenuButton(MLangHandler.get(187), _x + _cDrawer.getCanvasHW(), _y, (byte) 0,
								false, 1);

			drawMenuButton(MLangHandler.get(188), _x, _y + CONST.MENU_ITEM_HEIGHT, (byte) 0,
								false, 2);
		}

		downButton();
	}

	/**
	 * Limits nTop to at most 0, or to -15 with two players, so the slide-in settles higher when
	 * two players' rows are shown.
	 */
	public void drawScoreBoard(int nX, int nTop)
	{
		_cDrawer.TBox_RegisterFullScreen(1);
		int _lim = 0;

		if (_nPlayerCount > 1)
		{
			_lim = -15;
		}

		if (nTop > _lim)
		{
			nTop = _lim;
		}
		int _y  = nTop;

		int _x = 0;
		int _w1 = _cResMgr._infoGameScoreBox[0]._w;
		int _w2 = _cResMgr._infoGameScoreBox[1]._w;
		int _total_w = _w1 * 4 + _w2;
		_x = nX - (_cResMgr._imgGameScoreStick.getWidth() >> 1);
		_cDrawer.drawImage(_cResMgr._imgGameScoreStick, _x, _y, 20);

		_x = nX - (_cResMgr._infoGameScoreLayout[0]._w >> 1);
		_y += _cResMgr._imgGameScoreStick.getHeight();

		_cDrawer.drawImagePart(_cResMgr._imgGameScoreLayout, _x, _y,
						20, _cResMgr._infoGameScoreLayout[0]._x,
						_cResMgr._infoGameScoreLayout[0]._y,
						_cResMgr._infoGameScoreLayout[0]._w,
						_cResMgr._infoGameScoreLayout[0]._h);
		_y += _cResMgr._infoGameScoreLayout[0]._h;

		int _sy2 = 0;
		int _sh2 = _cResMgr._infoGameScoreLayout[1]._h;
		int _font_height = _cDrawer.fontHeight((byte) 2);
		_lenScoreBoard = _cResMgr._imgGameScoreBox.getHeight() << 1;
		// Each player needs two box rows; with two players the tiled height doubles and gains a
		// font line for the second name.
		_lenScoreBoard = (_nPlayerCount == 2) ? (_lenScoreBoard << 1) + _font_height
						: _lenScoreBoard;

		// The middle slice is tiled a whole number of times, any remainder is left untiled, and
		// the footer is drawn 8 pixels above the computed end.
		int _loop = _lenScoreBoard / _sh2;
		_sy2 = 0;
		for (int j = 0; j < _loop; j++)
		{
			_cDrawer.drawImagePart(_cResMgr._imgGameScoreLayout, _x, _y + _sy2,
							20, _cResMgr._infoGameScoreLayout[1]._x,
							_cResMgr._infoGameScoreLayout[1]._y,
							_cResMgr._infoGameScoreLayout[1]._w,
							_cResMgr._infoGameScoreLayout[1]._h
						);

			_sy2 += _sh2;
		}

		_y += _lenScoreBoard - 8;
		_cDrawer.drawImagePart(_cResMgr._imgGameScoreLayout, _x, _y,
						20, _cResMgr._infoGameScoreLayout[2]._x,
						_cResMgr._infoGameScoreLayout[2]._y,
						_cResMgr._infoGameScoreLayout[2]._w,
						_cResMgr._infoGameScoreLayout[2]._h
					);

		int _sx = nX - (_cResMgr._infoGameScoreLayout[0]._w >> 1);
		// Player rows start below the stick and header, and each further player sits two box
		// heights plus a font line lower. Except in quick mode, the name is drawn one font line
		// above its row and shortened to the layout width minus 70.
		int _sy = _cResMgr._imgGameScoreStick.getHeight() + nTop + _cResMgr._infoGameScoreLayout[0]._h;

		_x = _sx + ((_cResMgr._infoGameScoreLayout[0]._w - _total_w) >> 1);	// center align
		_y = _sy;
		for (int i = 0; i < _nPlayerCount; i++)
		{
			if (_nGameType != MOD_QUICK)
			{
				String _name = _cPlayers[i].getPlayerData()._name;
				_name = CONST.resetString(_cDrawer, (byte) 2, _name,
						_cResMgr._imgGameScoreLayout.getWidth() - 70);
				String _str = (i + 1) + " " + MLangHandler.get(349) + " : " + _name;
				_cDrawer.drawString(_str, _x + 2, _y - _font_height, (byte) 2, 0x14);
			}
			drawScoreBoard(_cPlayers[i], _x, _y);
			_y += (_cResMgr._infoGameScoreBox[0]._h << 1) + _font_height;
		}
	}

	/**
	 * Draws a player's ten frames in two rows. Frames 0–4 on top use four normal boxes and the
	 * wider box [1], and frames 5–9 below use four normal boxes and box [2], with the rows
	 * overlapping by one pixel. Marks and running totals follow for each frame up to the current
	 * one.
	 */
	public void drawScoreBoard(GamePlayer cPlayer, int x, int y) {

		for (int i = 0; i < 4; i++) {
			_cDrawer.drawImagePart(_cResMgr._imgGameScoreBox, x, y, 20, _cResMgr._infoGameScoreBox[0]._x,
							_cResMgr._infoGameScoreBox[0]._y,
							_cResMgr._infoGameScoreBox[0]._w,
							_cResMgr._infoGameScoreBox[0]._h);
			_cDrawer.drawImagePart(_cResMgr._imgGameScoreBox, x,
							y + (_cResMgr._infoGameScoreBox[0]._h - 1),
							20, _cResMgr._infoGameScoreBox[0]._x,
							_cResMgr._infoGameScoreBox[0]._y,
							_cResMgr._infoGameScoreBox[0]._w,
							_cResMgr._infoGameScoreBox[0]._h
						);

			_scoreX[i] = x + _cResMgr._infoGameScoreBox[0]._w;
			_scoreY[i] = y;

			_scoreX[i + 5] = x + _cResMgr._infoGameScoreBox[0]._w;
			_scoreY[i + 5] = y + (_cResMgr._infoGameScoreBox[0]._h - 1);

			// Neighbouring boxes overlap by one pixel, so their borders share a line.
			x += _cResMgr._infoGameScoreBox[0]._w - 1;
		}

		_cDrawer.drawImagePart(_cResMgr._imgGameScoreBox, x, y, 20, _cResMgr._infoGameScoreBox[1]._x,
						_cResMgr._infoGameScoreBox[1]._y,
						_cResMgr._infoGameScoreBox[1]._w,
						_cResMgr._infoGameScoreBox[1]._h
					);
		_cDrawer.drawImagePart(_cResMgr._imgGameScoreBox, x, y
						+ (_cResMgr._infoGameScoreBox[1]._h - 1), 20, _cResMgr._infoGameScoreBox[2]._x,
						_cResMgr._infoGameScoreBox[2]._y,
						_cResMgr._infoGameScoreBox[2]._w,
						_cResMgr._infoGameScoreBox[2]._h
					);

		_scoreX[4] = x + _cResMgr._infoGameScoreBox[1]._w;
		_scoreY[4] = y;

		_scoreX[9] = x + _cResMgr._infoGameScoreBox[2]._w;
		_scoreY[9] = y + (_cResMgr._infoGameScoreBox[1]._h - 1);

		// The -2/+3 nudge cannot build up across calls because the loop above recomputes every
		// entry first.
		for (int i = 0; i <= cPlayer.getFrame(); i++) {
			_scoreX[i] -= 2;
			_scoreY[i] += 3;

			// The tenth frame has three throw slots, at -22, -14 and -6 from its right edge; a
			// count of -1 means that throw has not been made.
			if (i == 9)
			{
				if (cPlayer.isGutter(i, 0))
				{
					drawScoreMark(_scoreX[i] - 22, _scoreY[i] - 2, SCORE_MARK_GUTTER_10);
				}
				else
				{
					if (cPlayer.getFallenPinCount(i, 0) == 10)
					{
						drawScoreMark(_scoreX[i] - 22, _scoreY[i] - 2, SCORE_MARK_STRIKE_10);
					}
					else
					if (cPlayer.getFallenPinCount(i, 0) != -1)
					{
						drawScoreDigit(_scoreX[i] - 15, _scoreY[i], cPlayer
							.getFallenPinCount(i, 0));
					}
				}

				if (cPlayer.isGutter(i, 1))
				{
					drawScoreMark(_scoreX[i] - 14, _scoreY[i] - 2, SCORE_MARK_GUTTER_10);
				}
				else
				{
					if (cPlayer.getFallenPinCount(i, 1) == 10)
					{
						// A 10 on the second throw after a first throw of 0 is shown as a spare;
						// otherwise it follows a strike and is shown as another strike.
						if (cPlayer.getFallenPinCount(i, 0) == 0)
						{
							drawScoreMark(_scoreX[i] - 14, _scoreY[i] - 2, SCORE_MARK_SPARE_10);
						}
						else
						{
							drawScoreMark(_scoreX[i] - 14, _scoreY[i] - 2, SCORE_MARK_STRIKE_10);
						}
					} else {
						if (cPlayer.getFallenPinCount(i, 1) != -1) {
							// After a first-throw strike the second throw starts a fresh rack, so
							// its count is shown as a digit.
							if ((cPlayer.getFallenPinCount(i, 0) == 10)) {
								drawScoreDigit(_scoreX[i] - 7, _scoreY[i],
									cPlayer.getFallenPinCount(i, 1));
							} else if ((cPlayer.getFallenPinCount(i, 0) + cPlayer.getFallenPinCount(i,
								1)) == 10)
							{
								drawScoreMark(_scoreX[i] - 14, _scoreY[i] - 2, SCORE_MARK_SPARE_10);
							} else if (cPlayer.getFallenPinCount(i, 1) == 0) {
								drawScoreMark(_scoreX[i] - 14, _scoreY[i] - 2, SCORE_MARK_MISS_10);
							} else {
								drawScoreDigit(_scoreX[i] - 7, _scoreY[i],
									cPlayer.getFallenPinCount(i, 1));
							}
						}
					}
				}
				if (cPlayer.isGutter(i, 2))
				{
					drawScoreMark(_scoreX[i] - 6, _scoreY[i] - 2, SCORE_MARK_GUTTER_10);
				}
				else
				if (cPlayer.getFallenPinCount(i, 2) != -1)
				{
					// The third throw is a digit when the first two made a spare. It is a spare
					// mark when it completes the second throw's rack, and a miss mark when it is
					// 0.
					if (cPlayer.getFallenPinCount(i, 2) == 10) {
						if (cPlayer.getFallenPinCount(i, 1) == 0) {
							drawScoreMark(_scoreX[i] - 6, _scoreY[i] - 2, SCORE_MARK_SPARE_10);
						} else {
							drawScoreMark(_scoreX[i] - 6, _scoreY[i] - 2, SCORE_MARK_STRIKE_10);
						}
					} else if (cPlayer.getFallenPinCount(i, 0) != 10 &&
						(cPlayer.getFallenPinCount(i, 0) + cPlayer.getFallenPinCount(i, 1)) == 10) {
						drawScoreDigit(_scoreX[i] + 1, _scoreY[i], cPlayer
							.getFallenPinCount(i, 2));
					} else if (cPlayer.getFallenPinCount(i, 1) != 10
						&& (cPlayer.getFallenPinCount(i, 1) + cPlayer.getFallenPinCount(i, 2)) == 10) {
						drawScoreMark(_scoreX[i] - 6, _scoreY[i] - 2, SCORE_MARK_SPARE_10);
					} else if (cPlayer.getFallenPinCount(i, 2) == 0) {
						drawScoreMark(_scoreX[i] - 7, _scoreY[i] - 2,
							SCORE_MARK_MISS_10);
					} else {
						drawScoreDigit(_scoreX[i] + 1, _scoreY[i], cPlayer
							.getFallenPinCount(i, 2));
					}
				}
			}
			else
			{
				_GM.getGameType();

				if (cPlayer.getFallenPinCount(i, 0) == 10)
				{
					// In the wider fifth box a strike uses the separate image _imgGameScoreMark2,
					// shifted 4 more pixels left.
					if (i == 4)
					{
						_cDrawer.drawImage(_cResMgr._imgGameScoreMark2, _scoreX[i] - 18 - 4, _scoreY[i] - 2, 20);
					}
					else
					{
						drawScoreMark(_scoreX[i] - 18, _scoreY[i] - 2, SCORE_MARK_STRIKE);
					}
	
				} else if (cPlayer.getFallenPinCount(i, 0) != -1)
				{
					if (cPlayer.isGutter(i, 0))
					{
						drawScoreMark(_scoreX[i] - 18, _scoreY[i] - 2, SCORE_MARK_GUTTER);
					} else {
						drawScoreDigit(_scoreX[i] - 10, _scoreY[i], cPlayer
										.getFallenPinCount(i, 0));
					}
	
					// the second throw of the current frame is not shown yet
					if (i != cPlayer.getFrame() || cPlayer.getThrow() != 0) {
						// A first and second throw totalling 10 get a spare mark; for example, 7
						// then 3.
						if ((cPlayer.getFallenPinCount(i,0) + cPlayer.getFallenPinCount(i, 1)) == 10) {
							drawScoreMark(_scoreX[i] - 8, _scoreY[i] - 2, SCORE_MARK_SPARE);
						} else {
							// -1은 표시 하지 않는다.
							// 0은 -로 표시함.
							if (cPlayer.getFallenPinCount(i, 1) != -1) {
								if (cPlayer.isGutter(i, 1)) {
									drawScoreMark(_scoreX[i] - 8, _scoreY[i] - 2, SCORE_MARK_GUTTER);
								} else {
									if (cPlayer.getFallenPinCount(i, 1) == 0) {
										drawScoreMark(_scoreX[i] - 8, _scoreY[i] - 2, SCORE_MARK_MISS);
									} else {
										drawScoreDigit(_scoreX[i], _scoreY[i], cPlayer.getFallenPinCount(i, 1));
									}
								}
	
							}
						}
					}
	
				}
			}

			// The running total sits 10 pixels below the throw marks and appears only once
			// getScore(i) is not -1.
			if (cPlayer.getScore(i) != -1)
			{
				int _start_y = 10;
				drawScoreDigit(_scoreX[i] + 1, _scoreY[i] + _start_y, cPlayer.getScore(
					i));
			}
		}
	}
	
	/**
	 * Behind the bubble, the start talk shows the throw background. Other talks keep calling
	 * _cGameEngine.proc(), repaint the pin-action background when it returns false, and then draw
	 * the engine.
	 */
	public void drawTalk()
	{
		_cDrawer.TBox_RegisterFullScreen(1);

		if (_nTalkType == TALK_TYPE_START)
		{
			_cGameEngine.drawBgThrow();
		}
		else
		{
			if (_cGameEngine.proc() != true)
			{
				_cGameEngine.drawBgPinAction();
			}
			_cGameEngine.draw();
		}


		int _face_idx = _cPlayers[_nPlayerIndex].getPlayerData()._idxFace;
		Image _img = _cResMgr._imgFace[_face_idx];
		int _margin = 10;
		int _x = _margin;
		// Puts the face in the lower left, above one font line reserved for the name.
		int _y = _cDrawer.getCanvasH() - _cDrawer.fontHeight((byte) 1) 
					- _img.getHeight() - 2;

		// draw player's image
		_cDrawer.drawFillRoundRect(_x - 2, _y - 2, _img.getWidth() + 3, _img.getHeight() + 3,
						0xffffff, 0x000000);
		_cDrawer.drawFillRoundRect(_x - 1, _y - 1, _img.getWidth() + 1, _img.getHeight() + 1,
						0xffffff, 0xffffff);
		_cDrawer.drawImage(_img, _x, _y, 20);

		// draw player's name
		_x = _margin;
		_y = _y + _img.getHeight() + 3;

		String _name = _cPlayers[_nPlayerIndex].getPlayerData()._name;
		_cDrawer.drawString(_name, _x, _y,
				(byte) 1, 0x14);

		_x += 8;

		// draw talk box
		int _h = _cDrawer.fontHeight((byte) 1);
		int _leading = _cDrawer.getLeading((byte) 1);
		int _old = _cDrawer.getLeading((byte) 1);
		// Sets the leading to 3 for the bubble text; the earlier value is restored at the end
		// because later text drawn by the drawer uses the same setting.
		_cDrawer.setLeading((byte) 1, 3);
		int _box_w = _cDrawer.getCanvasW() - _margin * 2;
		int _side = 8;

		int _str_h = _cDrawer.getStringHeight(MLangHandler.get(_nTalkIndex), _x, _y + 5, _box_w - _side * 2, _cDrawer.getCanvasH(), (byte) 1, 0x14);
		// If the text fits on one line, the bubble shrinks to the text width plus three side
		// margins; otherwise it spans the canvas minus 10-pixel margins.
		if (_str_h <= _h + _leading)
		{
			int _w = _cDrawer.strWidth((byte) 1, MLangHandler.get(_nTalkIndex));
			_box_w = _w + _side * 3;
		}

		_str_h += 10;
		// Adds 10 pixels of padding to the text height, then lifts the bubble above the face by
		// the face height, a 3-pixel gap and 9 pixels for the cone.
		_y = _y - (_img.getHeight() + 3 + 9 + _str_h);

		_cDrawer.drawFillRoundRect(_x - _side, _y, _box_w, _str_h, 0xffffff, 0x000000);
		// talk cone above the horizontal center of the face
		_cDrawer.drawImage(_cResMgr._imgGameTalkMark, _x - _side + (_img.getWidth() >> 1), _y + _str_h,
						20);
		_cDrawer.drawString(MLangHandler.get(_nTalkIndex), _x, _y + 5, _box_w - _side * 2,
						_str_h, (byte) 1, 0x14);

		_cDrawer.setLeading((byte) 1, _old);	// Restore leading
		doneDrawBg();
	}

	@Override
	public boolean keyPressed(int keyCode)
	{
		// Converts the raw key through the canvas game action and passes the result to
		// Pb2KeyPressed as both the key code and the game code.
		int _nGameCode = getKey(MC._cRef.getGameAction(keyCode), keyCode);
		return Pb2KeyPressed(_nGameCode, _nGameCode);
	}

	@Override
	public boolean keyReleased(int keyCode)
	{
		int _nGameCode = getKey(MC._cRef.getGameAction(keyCode), keyCode);
		return Pb2KeyReleased(_nGameCode);
	}

	@Override
	public void onHide()
	{
	}

	@Override
	public void onPause()
	{
		// A platform pause opens the in-game pause menu.
		setPause(true);
	}

	@Override
	public void onResume()
	{
	}

	@Override
	public void onShow()
	{
		// Clears the pause and debug flags. In debug mode it then reads CHEAT_ON, PLAY_AS_AI_LEV
		// (capped at 16) and SPARE_ON with SPARE_START_NUM from the application properties.
		_bPause = false;
		_bCheatModeOn = false;
		_bSpareModeOn = false;
		_nPlayAsAiLev = 0;
		if (_GM.isDebug())
		{
			String _cheat_mode = MC.getCanvasMidlet().getAppProperty("CHEAT_ON");
			if (_cheat_mode != null)
			{
				_bCheatModeOn = _cheat_mode.equals("on");
			}
			String _ai_mode = MC.getCanvasMidlet().getAppProperty("PLAY_AS_AI_LEV");
			if (_ai_mode != null)
			{
				_nPlayAsAiLev = Integer.parseInt(_ai_mode);
				if (_nPlayAsAiLev > 16)
				{
					_nPlayAsAiLev = 16;
				}
			}

			_ai_mode = MC.getCanvasMidlet().getAppProperty("SPARE_ON");
			if (_ai_mode != null)
			{
				_bSpareModeOn = _ai_mode.equals("on");
				// When SPARE_ON is set, SPARE_START_NUM must be present and numeric, or parseInt
				// throws.
				_nSpareNum = Integer.parseInt(MC.getCanvasMidlet().getAppProperty("SPARE_START_NUM"));
			}

		}

		_isCheat = false;

		GlobalManager._bExitWhilePlaying = false;

		// Order matters: initTalkValue creates _bTalkShown before showTalk reads it, and the start
		// talk then queues either STEP_SHOW_TALK or STEP_INIT.
		initGame(_GM.getGameType(), false);
		initTalkValue();
		showTalk(TALK_TYPE_START, STEP_INIT);
		_cSoundPlayer.stopAllSounds();
		_cSoundPlayer.playSound(4);
	}

	/**
	 * Each tick first counts and applies any queued step, so the handlers below run with this
	 * tick's step.
	 */
	@Override
	public void proc()
	{
		super.proc();
		increaseCounter();
		checkStep();

		// While paused or in the cheat menu, a touched item (any tbox_ref other than -10) is
		// stored as the pause index and replayed as a '5' press; nothing else runs that tick.
		if (_bPause || _isCheat)
		{
			if (MCanvas.tbox_ref != -10)
			{
				_nPauseMenuIdx = (byte) MCanvas.tbox_ref;
				keyPressed('5');
			}
			return;
		}
		
		
		// The retry menu works the same way, with tbox_ref becoming the retry index.
		if (getStep() == STEP_RETRY)
		{
			if (MCanvas.tbox_ref != -10)
			{
				_nRetryMenuIdx = (byte) MCanvas.tbox_ref;
				keyPressed('5');
			}
			return;
		}
		
		// Touch id 1, the full-screen box registered by the scoreboard and talk screens, acts as a
		// '5' press and release.
		switch (MCanvas.tbox_ref)
		{
		case 1:
			keyPressed('5');
			keyReleased('5');
			break;
		}

		GamePlayer _c = _cPlayers[_nPlayerIndex];

		switch (getStep())
		{
		case STEP_INIT:
			if (_c.isEnd())
			{
				changeStep(STEP_END);
				break;
			}
			// While the app run game count is below 1, the game starts with the tutorial, and the
			// tutorial also suppresses the turn notice.
			boolean _tut = false;
			if (_GM.getAppRunGameCount() < 1)
			{
				_GM.increaseAppRunGameCount();
				_tut = true;
			}
			_cGameUI.init(_tut);

			// A spare test reads the SPARE_n properties in order as starting pin layouts. When the
			// next property is missing, the mode switches off and the player's own layout is used.
			if (_bSpareModeOn)
			{
				String _tag_name = "SPARE_" + _nSpareNum ++;
				String _tag_value = MC.getCanvasMidlet().getAppProperty(_tag_name);
				if (_tag_value == null)
				{
					_bSpareModeOn = false;
					_cGameEngine.setPinStatus(_c.getBeginPinStatus());				
				}
				else
				{
					_cGameEngine.setPinStatus(getPinStatus(_tag_value));
					showNotice("SPARE : " + (_nSpareNum - 1), 20);
				}
			}
			else
			{
				_cGameEngine.setPinStatus(_c.getBeginPinStatus());
			}

			if (_tut == false)
			{
				showTurn();
			}

			// A debug AI level makes the AI throw for every player and passes along the guide
			// flag; normal AI players use their own level.
			if (_nPlayAsAiLev != 0)
			{
				_cGameUI.setAiThrowData(_c, _cGameEngine.getBeginPinStatus(), _nPlayAsAiLev, _isPlayGuide);
			}
			else
			if (_c.isAi())
			{
				_cGameUI.setAiThrowData(_c, _cGameEngine.getBeginPinStatus(), _c.getAiLev(), false);
			}
			else
			{
				// Guided training and spare tests start a human player at throw 1; the quiz guide
				// uses the selected mission, and the strike training guide uses 5.
				if (_isPlayGuide || _bSpareModeOn)
				{
					_c.setThrow(1);

					int _game_type = _GM.getGameType();
					if (_game_type == MOD_MISSION_QUIZ)
					{
						_cGameUI.setGuide(_c, MenuSpecialGame._selMission);
					}
					else
					if (_game_type == MOD_TRAINING_STRIKE)
					{
						_cGameUI.setGuide(_c, 5);
					}
				}
			}
			changeStep(STEP_USER_INTERFACE);
			break;

		case STEP_USER_INTERFACE:
			// When GameUI.proc() returns false, aiming is done and the selection becomes the
			// ball's start and target points.
			if (_cGameUI.proc() != true)
			{
				int _j = _cGameUI.getSelPos();
				int _spn = _cGameUI.getSelSpn();
				int _power = _cGameUI.getSelPow();
				int _dir = _cGameUI.getSelDir();

				int _sx = _cGameUI.getBallSX(_j);
				int _sy = _cGameUI.getBallSY(_j);
				int _tx = _cGameUI.getBallTX(_j, _dir);
				int _ty = _cGameUI.getBallTY(_j, _dir);

				// Only a normal human throw scales spin and power by the player's stats; AI
				// throws, debug AI and spare tests use the raw selections.
				if (_bSpareModeOn == false && _nPlayAsAiLev == 0 && _c.isAi() == false)
				{
					_spn = translateSpin(_cGameUI.getSelSpn(), _c);
					_power = translatePower(_cGameUI.getSelPow(), _c);
				}

				_cGameEngine.init(_sx, _sy, _tx, _ty, (byte) _power, _spn);
				changeStep(STEP_CALCULATE);

				if (_c.isAi())	_cGameUI.restoreAi();
			}
			break;

		case STEP_CALCULATE:
			procGuestBall();
			// Once the engine's proc returns false, the outcome of the roll is recorded on the
			// current player.
			if (_cGameEngine.proc() != true)
			{
				// Spare tests are treated as strike training and do not advance the frame.
				int _mode = _bSpareModeOn ? MOD_TRAINING_STRIKE : _nGameType;

				switch (_mode)
				{
				case MOD_TRAINING_STRIKE:
				case MOD_TRAINING_TOGGLE:
				case MOD_MISSION_QUIZ:
					_c.setResultPinStatus(_cGameEngine.getResultPinStatus());

					if (!_bSpareModeOn)
					{
						_c.increaseFrame();
					}
					changeStep(STEP_END);
					break;

				default:
					_c.setBallStatus(_cGameEngine.getBallStatus());
					_c.setFallenPinCount(_cGameEngine.getFallenPinCount());
					_c.setResultPinStatus(_cGameEngine.getResultPinStatus());
	
					// In the strike mission, a frame without a strike has every throw other than
					// 10 reset to 0 pins.
					if (_nGameType == MOD_MISSION_STRIKE && _c.isStrike() == false)
					{
						int _max = (_c.getFrame() == 9) ? 3 : 2;
						for (int k = 0; k < _max; k++)
						{
							if (_c.getFallenPinCount(_c.getFrame(), k) != 10)
							{
								_c.setThrow(k);
								_c.setBallStatus(_c.getFrame(), k, 0);
								_c.setFallenPinCount(_c.getFrame(), k , 0);
							}
						}
					}
	
					// Event types 0 to 4 select the dot animation and its sounds; types 2 to 4
					// also add to the player's strike total.
					if ( _c.getEventType() != -1)
					{
						_cDotEvent = _cResMgr._dotGameEvent;
						if (_cDotEvent != null)
						{
							byte _motion = (byte) _c.getEventType();
							_cDotEvent.setMotion(_motion);
							switch (_motion)
							{
							case 0:	// Gutter
								_cDotEvent.setSound(9, 11);
								break;
							case 1: // Spare
								_cDotEvent.setSound(0, 12);
								break;
							case 2:	// Strike
								_cDotEvent.setSound(0, 13);
								break;
							case 3: // Double
								_cDotEvent.setSound(8, 14);
								break;
							case 4: // Turkey
								_cDotEvent.setSound(4, 15);
								break;
							}
							_cDotEvent.initFrame();
						}

						if ( _c.getEventType() == 2 || _c.getEventType() == 3 || _c.getEventType() == 4)
						{
							_c.getPlayerData()._nLocTotalstrike ++;
						}

						// When the random value mod 10 is 6 to 9, a talk is shown before the
						// event; otherwise the event plays directly.
						if ((GlobalManager.getRandomValueAbs() % 10) > 5)
						{
							int _random_talk_type = TALK_TYPE_START;
							switch (_c.getEventType())
							{
							case 0:	_random_talk_type = TALK_TYPE_GUTTER;	break;
							case 1: _random_talk_type = TALK_TYPE_SPARE_SUCC;	break;
							case 2: _random_talk_type = TALK_TYPE_STRIKE;	break;
							case 3: _random_talk_type = TALK_TYPE_DOUBLE;	break;
							case 4: _random_talk_type = TALK_TYPE_TURKEY;	break;
							}
							showTalk((byte) _random_talk_type, STEP_RESULT_EVENT);
						}
						else
						{
							changeStep(STEP_RESULT_EVENT);
						}
					}
					else
					if ((GlobalManager.getRandomValueAbs() % 10) > 5 && _c.isSpareFail() && _c.getFrame() != 9)
					{
						showTalk((byte) TALK_TYPE_SPARE_FAIL, STEP_SCOREBOARD);
					}
					else
					{
						changeStep(STEP_SCOREBOARD);
					}
					
					// In the 9-ball mission, a player's ninth throw ends that player's game and
					// blanks the remaining fallen counts.
					if (_nGameType == MOD_MISSION_9BALL)
					{
						_nPlayerThrowCnt[_nPlayerIndex] ++;
						if (_nPlayerThrowCnt[_nPlayerIndex] >= 9)
						{
							_c.setEnd(true);
							_c.fullBlankFallenPinCount(_c.getMaxFrame(), 0);
						}
					}

					break;
				}
			}
			break;

		case STEP_RESULT_EVENT:
			// The event animation advances one frame per tick. When procFrame returns false the
			// scoreboard follows; before that, a pending sound is played once and its flag
			// cleared.
			if (_cDotEvent != null)
			{
				if (_cDotEvent.procFrame() != true)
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
			boolean _go_next = true;
			// Outside spare tests, training and the quiz, when the player has no next throw the
			// turn passes on; for example, index 1 of 2 players wraps to 0.
			if (_bSpareModeOn == false)
			{
				if (_nGameType != MOD_TRAINING_STRIKE &&
					_nGameType != MOD_TRAINING_TOGGLE &&
					_nGameType != MOD_MISSION_QUIZ)
				{
					if (_c.goNextThrow() == false)
					{
						_nPlayerIndex = (_nPlayerIndex + 1) % _nPlayerCount;
					}
				}
			}

			if (_isPlayGuide == false && isEndGame() == false)
			{
				if (_nGameType == MOD_MISSION_QUIZ)
				{
					if (_GM.getGameSuccessRequirementType() == 3)
					{
						// In the quiz with requirement type 3, any completed frame whose
						// first-throw pins differ from the target sends the game to the retry
						// menu.
						for (int k = 0; k < _cPlayers[0].getFrame(); k++)
						{
							if (_GM.setPinsStatus(false) != _cPlayers[0].getResultPinStatus(k, 0))
							{
								changeStep(STEP_RETRY);
								_go_next = false;
							}
						}
					}
				}

				if (_go_next)
					changeStep(STEP_INIT);
			}
			else
			{
				// Reached when the game is over or a guided run ends: results are set, and the
				// mode decides between leaving and the retry menu.
				setGameResult();
				boolean _success = true;
				// Training always goes to the retry menu, and an unguided run records whether it
				// passed, which selects the menu title.
				if (_nGameType == MOD_TRAINING_STRIKE ||
					_nGameType == MOD_TRAINING_TOGGLE)
				{
					if (_isPlayGuide == false)
					{
						_trainingPass = _GM.isGameSuccess((byte) 0);
					}
					_success = false;
				}
				else
				if (_nGameType == MOD_MISSION_QUIZ)
				{
					if (_isPlayGuide)
					{
						_success = false;
					}
					else
					{
						_success = _success & _GM.isGameSuccess((byte) 0);
					}
				}

				if (_success)
				{
					// In network games a successful game moves to STEP_WAIT_END instead of leaving
					// the layer.
					if (_isNetwork)
					{
						changeStep(STEP_WAIT_END);
					}
					else
					{
						// An offline tournament goes back on a win and jumps to the result screen
						// on a loss.
						if (_nGameType == MOD_TOURNAMENT)
						{
							if (_GM.isGameSuccess((byte) 0))
							{
								_GM.naviBack();
							}
							else
							{
								_GM.naviBackJumpResult(); 
							}
						}
						else
						{
							_GM.naviBack();
						}
					}
				}
				else
				{
					changeStep(STEP_RETRY);
				}
			}
			break;

		case STEP_WAIT_END:
			// Network games wait here until every player has finished before settling the results.
			if (isEndGame())
			{
				changeStep(STEP_WAIT_RESULT);
				setGameResult();
			}
			break;

		case STEP_RETRY:
			break;
		}

		if (_isNotice)
		{
			procNotice();
		}
	}

	/**
	 * Moves the network ball by its velocity on each calculation tick while it is active.
	 */
	public void procGuestBall() {
		if (_bGuestBall == true)
		{
			_bGuestBallCurX += _bGuestBallDX;
			_bGuestBallCurY += _bGuestBallDY;
		}
	}

	/**
	 * Hides the notice once _nNoticeIdx passes nTime; for example, nTime 15 hides it on the 17th
	 * call.
	 */
	public void procNotice()
	{
		if (_nNoticeIdx++ > _nNoticeTime)
		{
			hideNotice();
		}
	}

	public void procScoreBoard()
	{
	}

	/**
	 * Shows a message band for nTime ticks, which procNotice counts from the proc loop.
	 */
	public void showNotice(String sMsg, int nTime)
	{
		_isNotice = true;
		_nNoticeTime = nTime;
		_nNoticeIdx = 0;
		_sNoticeMsg = sMsg;
	}

	/**
	 * With more than one player, at throw 0 of a turn, every '1' in string 211 is replaced by the
	 * player's number; for example, index 1 gives '2'.
	 */
	public void showTurn()
	{
		GamePlayer _c = _cPlayers[_nPlayerIndex];

		if (_nPlayerCount > 1)
		{
			if (_c.getThrow() == 0)
			{
				String _msg = MLangHandler.get(211).replace('1',
					("" + (_nPlayerIndex + 1)).charAt(0));
					showNotice(_msg, 30);
			}
		}
	}

	/**
	 * Clearing the notice also repaints the whole screen.
	 */
	public void hideNotice()
	{
		_isNotice = false;
		_sNoticeMsg = null;
		redrawAll();
	}

}
