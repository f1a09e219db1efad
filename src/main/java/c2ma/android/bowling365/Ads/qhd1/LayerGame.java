/*
 * Runs one bowling match screen as a step machine driven by per-tick calls to proc, with draw
 * rendering the same current step and key handlers feeding input into it. A tick goes: set up a
 * throw (0), let the aiming UI collect a selection (1), run the ball in the engine (2), play an
 * event animation (3) or a talk bubble (9), show the sliding scoreboard (5), then decide turn and
 * game end (6), which leads to a network wait (7), the retry menu (8) or leaving the screen. Steps
 * are only queued by changeStep and take effect at the start of the next proc, so input, drawing
 * and timers all queue changes instead of switching directly. Players live in the static _cPlayers
 * array and layout numbers in static CONST fields that initGame rescales once per process, so this
 * state outlives any single layer instance.
 */
package c2ma.android.bowling365.Ads.qhd1;

import javax.microedition.lcdui.Image;

public class LayerGame extends Pb2Layer
{
  /**
   * Set by the constructor to the most recently built instance, so other code reaches the live
   * game layer through this static.
   */
  public static LayerGame _cRef;
  /**
   * Step codes for _nCurStep; the methods below compare raw numbers equal to these, for example 8
   * for the retry menu and 9 for the talk bubble.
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
   * Step being processed and drawn now; it changes only inside setStep.
   */
  private byte _nCurStep;
  /**
   * Step queued by changeStep, or -1 when nothing is pending; checkStep applies it at the start of
   * the next proc.
   */
  private byte _nNexStep;
  /**
   * Ticks since the last setStep, raised once per proc; key handlers ignore select until it passes
   * 5 so a press that ended one step does not also act on the next, and checkTime uses it for
   * network timeouts.
   */
  private int _nCounter;
  /**
   * Index of the player whose turn it is; it wraps modulo _nPlayerCount in step 6.
   */
  private int _nPlayerIndex;
  private int _nPlayerCount;
  /**
   * Two fixed slots built by the constructor; only the first _nPlayerCount are initialised and
   * used per game.
   */
  public static GamePlayer[] _cPlayers = new GamePlayer[2];
  public boolean _bPause;
  /**
   * 0 shows the main pause menu, 2 shows the scoreboard inside the pause screen.
   */
  private byte _nPauseType;
  public static final byte PAUSE_MAIN_MENU = 0;
  public static final byte PAUSE_SCOREBOARD = 2;
  /**
   * Highlighted pause entry, 0 to 4 with wraparound; 0 resumes and 1 opens the scoreboard, which
   * game types 4, 5 and 6 skip.
   */
  private byte _nPauseMenuIdx;
  /**
   * Highlighted retry entry; game type 5 offers two entries (0 and 1), other types three (0 to 2).
   * setStep resets it to 0.
   */
  private byte _nRetryMenuIdx;
  private GameUI _cGameUI;
  private GameEngine _cGameEngine;
  public static final byte RESULT_ENT_NONE = 0;
  public static final byte RESULT_ENT_SPARE = 1;
  public static final byte RESULT_ENT_STRIKE = 2;
  public static final byte RESULT_ENT_DOUBLE = 3;
  public static final byte RESULT_ENT_TURKEY = 4;
  public static final byte RESULT_ENT_GUTTER = 14;
  public static final byte RESULT_ENT_TIMEOUT = 15;
  /**
   * Talk types index the rows of _aTalkInfo and _bTalkShown.
   */
  public static final byte TALK_TYPE_START = 0;
  public static final byte TALK_TYPE_STRIKE = 1;
  public static final byte TALK_TYPE_DOUBLE = 2;
  public static final byte TALK_TYPE_TURKEY = 3;
  public static final byte TALK_TYPE_FOUR = 4;
  public static final byte TALK_TYPE_SPARE_SUCC = 5;
  public static final byte TALK_TYPE_SPARE_FAIL = 6;
  public static final byte TALK_TYPE_GUTTER = 7;
  private byte _nTalkType;
  private byte _nTalkIndex;
  private byte _nTalkNexStep;
  /**
   * One row per talk type: first language text id and the number of variants. showTalk picks id =
   * first + random remainder, so type 6 (row {21, 5}) yields ids 21 to 25.
   */
  private byte _aTalkInfo[][] = { { 1, 4 }, { 5, 3 }, { 8, 3 }, { 11, 3 }, { 14, 3 }, { 17, 4 }, { 21, 5 }, { 26, 3 } };
  /**
   * Per-game copy of _bTalkShownOri; showTalk sets an entry once that variant has been shown as a
   * talk step so it is not shown again in the same game.
   */
  private boolean _bTalkShown[][];
  /**
   * Template copied by initTalkValue; an entry that starts true never triggers the talk step. Only
   * the first count entries of each row, count taken from _aTalkInfo, can be picked.
   */
  private boolean _bTalkShownOri[][] = { 
    { false, false, false, false, true }, { false, false, false, true, true }, { false, false, false, true, true }, { false, false, false, true, true }, { false, false, false, true, true }, { false, false, false, false, true }, { false, false, false, false, false }, { false, false, false, true, true }
   };
  /**
   * Indexes into _infoGameScoreMark for drawScoreMark; 3 and 7 are drawn as text instead of a
   * sprite, and the _10 variants are used in the tenth-frame box.
   */
  public static final byte SCORE_MARK_STRIKE = 0;
  public static final byte SCORE_MARK_SPARE = 1;
  public static final byte SCORE_MARK_MISS = 2;
  public static final byte SCORE_MARK_GUTTER = 3;
  public static final byte SCORE_MARK_STRIKE_10 = 4;
  public static final byte SCORE_MARK_SPARE_10 = 5;
  public static final byte SCORE_MARK_MISS_10 = 6;
  public static final byte SCORE_MARK_GUTTER_10 = 7;
  /**
   * Throws taken per player, counted only in game type 8, where a player ends after the ninth
   * throw; initGame resets both slots.
   */
  private int[] _nPlayerThrowCnt = new int[2];
  public static final byte MOD_NONE = 0;
  public static final byte MOD_QUICK = 1;
  public static final byte MOD_BATTLE = 2;
  public static final byte MOD_TOURNAMENT = 3;
  public static final byte MOD_TRAINING_STRIKE = 4;
  public static final byte MOD_TRAINING_TOGGLE = 5;
  public static final byte MOD_MISSION_QUIZ = 6;
  public static final byte MOD_MISSION_STRIKE = 7;
  public static final byte MOD_MISSION_9BALL = 8;
  /**
   * Game type of the running match, one of the MOD values, taken from the argument of initGame.
   */
  private int _nGameType;
  /**
   * When true, the guest ball is drawn and checkTime auto-advances the scoreboard and talk steps
   * after a tick limit.
   */
  private boolean _isNetwork;
  private boolean _isNotice;
  private String _sNoticeMsg;
  /**
   * Tick limit for the current notice; procNotice hides it once _nNoticeIdx has passed this value.
   */
  private int _nNoticeTime;
  private int _nNoticeIdx;
  /**
   * True while the cheat overlay is open; proc then does no game work and Pb2KeyPressed routes
   * keys to the cheat switch.
   */
  private boolean _isCheat;
  /**
   * Right edge and top of each frame's score box for the player being drawn: slots 0 to 4 are the
   * top row, 5 to 9 the bottom row, indexed by frame number.
   */
  private int[] _scoreX = new int[10];
  private int[] _scoreY = new int[10];
  /**
   * Set once a background has been painted and cleared by redrawAll; isDrawBg reports the inverse,
   * true meaning it still needs painting.
   */
  private boolean _bDrawBg;
  public DotImageCtl _cDotEvent;
  private boolean _bCheatModeOn;
  /**
   * Debug AI level from the PLAY_AS_AI_LEV property, capped at 16; nonzero makes every throw use
   * AI throw data at that level.
   */
  private int _nPlayAsAiLev;
  private boolean _trainingPass;
  private boolean _bSpareModeOn;
  /**
   * Next SPARE_n property to read in spare mode; step 0 increments it after each read.
   */
  private int _nSpareNum;
  private boolean _bGuestBall;
  /**
   * Guest ball speed per tick; set so the path heads from the start point to the destination.
   */
  private int _bGuestBallDX;
  private int _bGuestBallDY;
  private int _bGuestBallCurX;
  private int _bGuestBallCurY;
  private int _bGuestBallDesX;
  private int _bGuestBallDesY;
  /**
   * Pin bitmask drawn once the guest ball has arrived; bit i set means pin i is drawn.
   */
  private short _bGuestPinStatus;
  private boolean _isPlayGuide;
  /**
   * Vertical offset and speed of the sliding scoreboard; draw resets the slide when _boardYAdd is
   * 0, and setStep zeroes both on every step change.
   */
  private int _boardY;
  private int _boardYAdd;
  private int _lenScoreBoard;
  private String _title = "";
  /**
   * Static so CONST layout values are rescaled by recalcGameVal only once per process, whatever
   * the number of games or layer instances.
   */
  private static boolean _bGameConstsInitialized = false;

  /**
   * Builds the UI, the engine and both player slots before hideNotice, because hideNotice calls
   * redrawAll, which uses _cGameUI and _cGameEngine.
   */
  public LayerGame()
  {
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
   * Routes a key through a priority chain: spare mode swallows every key, then the cheat overlay,
   * the pause screen and a visible notice each take the key first, back or left soft key opens
   * pause, and only otherwise does the current step see it. Every path returns true, so the key
   * always counts as handled.
   */
  private boolean Pb2KeyPressed(int ks, int originalKey) {
    if (_bSpareModeOn)
      return true;
    // Remaps key -11 to -8 so it closes the cheat overlay, pause screen and scoreboard view the
    // same way -8 does.
    if (originalKey == -11)
      ks = -8;

    if (_isCheat) {
      // Clears the overlay for -8, but the switch below still runs with ks -8, which matches no
      // case.
      if (ks == -8) {
        _isCheat = false;
      }

      String n = new String();
      GamePlayer player = _cPlayers[_nPlayerIndex];
      int pos = _cGameUI.getSelPos();
      int spn = _cGameUI.getSelSpn();
      int pow = _cGameUI.getSelPow();
      int dir = _cGameUI.getSelDir();
      int x1 = _cGameUI.getBallSX(pos);
      int y1 = _cGameUI.getBallSY(pos);
      int x2 = _cGameUI.getBallTX(pos, dir);
      int y2 = _cGameUI.getBallTY(pos, dir);

      // Sets up the engine from the current UI selection so a forced result below applies to a
      // throw built from it.
      _cGameEngine.init(x1, y1, x2, y2, (byte)pow, spn);

      switch (ks)
      {
      case 49:
        _isCheat = false;
        // Forces a result bitmask of 0, the choice the overlay lists as "ALL PINS DIE", and goes
        // straight to the result step.
        _cGameEngine.setResult((short)0);

        changeStep(STEP_CALCULATE);
        break;
      case 50:
        _isCheat = false;
        // Forces the result to the starting pin bitmask, so every standing pin stays up ("ALL PINS
        // ALIVE").
        _cGameEngine.setResult(_cGameEngine.getBeginPinStatus());

        changeStep(STEP_CALCULATE);
        break;
      case 51:
        _isCheat = false;
        // Keys 51 to 56 set the current player's score from CHEAT_SCORE_0 to CHEAT_SCORE_5;
        // Integer.parseInt throws NumberFormatException if the property is missing.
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
      case 56:
        _isCheat = false;
        player.setChatScore(Integer.parseInt(MC.getCanvasMidlet().getAppProperty("CHEAT_SCORE_5")));
        // The last cheat also zeroes the other player's score, picking slot 1 when the current
        // index is 0 and slot 0 otherwise.
        int o = _nPlayerIndex == 0 ? 1 : 0;
        _cPlayers[o].setChatScore(0);

        changeStep(STEP_SCOREBOARD);
      }

    }
    else if (_bPause) {
      if (_nPauseType == 0)
      {
        if (originalKey == -6)
          setPause(false);
        else if (ks == 50) {
          // Moves up with wraparound, (idx + 4) % 5, so 0 goes to 4; game types 4, 5 and 6 have no
          // scoreboard entry, so landing on 1 steps once more, turning 2 into 0.
          _nPauseMenuIdx = (byte)((_nPauseMenuIdx + 5 - 1) % 5);
          if (_nPauseMenuIdx == 1) {
            int r = _GM.getGameType();
            if ((r == 4) || (r == 5) || (r == 6)) {
              _nPauseMenuIdx = (byte)(_nPauseMenuIdx - 1);
            }
          }

        }
        else if (ks == 56) {
          // Moves down with wraparound; in game types 4, 5 and 6 landing on 1 steps to 2, so 0
          // goes straight to 2.
          _nPauseMenuIdx = (byte)((_nPauseMenuIdx + 5 + 1) % 5);
          if (_nPauseMenuIdx == 1) {
            int r = _GM.getGameType();
            if ((r == 4) || (r == 5) || (r == 6)) {
              _nPauseMenuIdx = (byte)(_nPauseMenuIdx + 1);
            }
          }

        }
        else if (ks == -8)
          setPause(false);
        else if (ks == 53) {
          if (_nPauseMenuIdx == 0)
            setPause(false);
          else if (_nPauseMenuIdx == 1) {
            // Entry 1 switches the pause screen to the scoreboard view; redrawAll makes the next
            // draw repaint the background.
            _nPauseType = 2;
            redrawAll();
          }
          else if (_nPauseMenuIdx == 2) {
            _GM.toggleSoundOption();
            _GM.saveOption();
          }
          else if (_nPauseMenuIdx == 3) {
            // Entry 3 resets the sound start time and installs a help layer as the canvas's active
            // layer, giving it this layer as its way back.
            _cSoundPlayer._lSoundStartTime = -1L;

            MenuHelp menuHelp = new MenuHelp();
            menuHelp.back = this;
            menuHelp.init();
            MC._cRef._layer = menuHelp;
          } else if (_nPauseMenuIdx == 4) {
            // Entry 4 quits: a tournament (type 3) rewinds navigation to 105, other types jump
            // back to the result; the exit flag then makes draw return immediately.
            if (_nGameType == 3)
            {
              _GM.naviRewind(105);
              GlobalManager._bExitWhilePlaying = true;
            } else {
              _GM.naviBackJumpResult();
              GlobalManager._bExitWhilePlaying = true;
            }
          }
        }
      } else if (_nPauseType == 2) {
        // In the scoreboard view, back or select returns to the main pause page without resetting
        // the highlighted entry.
        if ((ks == -8) || (ks == 53))
          _nPauseType = 0;
      }
    }
    else if (_isNotice) {
      // While a notice is up, any key only hides it and the step never sees that key.
      hideNotice();
    }
    else if (ks == -8)
    {
      // Back opens pause on every step except the retry menu, where the key is ignored here.
      if (getStep() != 8) {
        setPause(true);
      }
    } else if (originalKey == -6)
    {
      if (getStep() != 8) {
        setPause(true);
      }
    } else {
      switch (getStep())
      {
      case 0:
        break;
      case 1:
        // On steps 1 and 2 key 57 opens the cheat overlay only when CHEAT_ON was set in a debug
        // build; the key is still passed on.
        if ((ks == 57) && (_bCheatModeOn)) {
          _isCheat = true;
        }
        _cGameUI.keyPressed(ks);
        break;
      case 2:
        if ((ks == 57) && (_bCheatModeOn)) {
          _isCheat = true;
        }
        _cGameEngine.Pb2KeyPressed(ks, originalKey);
        break;
      case 3:
        // Select skips the rest of the event animation and goes to the scoreboard, but only after
        // 5 ticks in the step.
        if ((getCounter() > 5) && 
          (ks == 53)) {
          changeStep((byte)5);
        }

        break;
      case 5:
        // In demo mode, reaching frame index 3 navigates to screen 113 while the scoreboard is
        // showing.
        if ((isDemo) && (_cPlayers[_nPlayerIndex].getFrame() == 3) && (_cPlayers[_nPlayerIndex] != null)) {
          _GM.naviNext(113);
        }
        if ((getCounter() <= 5) || 
          (ks != 53)) break;
        changeStep((byte)6);
        break;
      case 6:
        break;
      case 7:
        break;
      case 8:
        // The retry menu ignores keys for its first 5 ticks; type 5 offers retry or leave, other
        // types add a play-guide entry at index 1.
        if (getCounter() > 5)
        {
          if (_nGameType == 5) {
            if (ks == 53) {
              if (_nRetryMenuIdx == 0) {
                // Retry rebuilds the game for the same type and reloads the talk flags before
                // restarting from step 0.
                initGame(_nGameType, false);
                initTalkValue();
              } else {
                _GM.naviBack();
              }

              changeStep((byte)0);
            } else if (ks == -8) {
              _GM.naviBack();
            }
            else if (ks == 50) {
              _nRetryMenuIdx = (byte)((_nRetryMenuIdx + 2 - 1) % 2);
            }
            else if (ks == 56) {
              _nRetryMenuIdx = (byte)((_nRetryMenuIdx + 1) % 2);
            }

          }
          else if (ks == 53) {
            if (_nRetryMenuIdx == 0) {
              initGame(_nGameType, false);
              initTalkValue();
            } else if (_nRetryMenuIdx == 1) {
              // Play guide reinitialises in guide mode and shows notice 187 for 15 ticks, then
              // sets the random mode from a handset constant, overriding the setRandomOn(true)
              // done inside initGame.
              initGame(_nGameType, true);
              initTalkValue();
              showNotice(MLangHandler.get(187), 15);
              GlobalManager.setRandomOn(CONST.bSubqcifHandset);
            } else {
              _GM.naviBackJumpResult();
            }

            changeStep((byte)0);
          } else if (ks == -8) {
            _GM.naviBack();
          }
          else if (ks == 50) {
            // (idx + 2) % 3 moves up with wraparound, so 0 goes to 2.
            _nRetryMenuIdx = (byte)((_nRetryMenuIdx + 3 - 1) % 3);
          }
          else if (ks == 56) {
            _nRetryMenuIdx = (byte)((_nRetryMenuIdx + 1) % 3);
          }
        }break;
      case 9:
        // A talk bubble closes on any key after 5 ticks and continues to the step showTalk stored.
        if (getCounter() > 5) {
          changeStep(_nTalkNexStep);
        }
        break;
      }
    }

    return true;
  }

  @Override
  public boolean keyPressed(int keyCode) {
    // Maps the device key code through its game action into the layer's own key value; the same
    // mapped value goes in as both arguments, so the originalKey checks above see the mapped code.
    int gameAction = MC._cRef.getGameAction(keyCode);
    int tgaAction = getKey(gameAction, keyCode);
    return Pb2KeyPressed(tgaAction, tgaAction);
  }

  @Override
  public boolean keyReleased(int keyCode) {
    int gameAction = MC._cRef.getGameAction(keyCode);
    int tgaAction = getKey(gameAction, keyCode);
    return Pb2KeyReleased(tgaAction);
  }

  /**
   * Key releases matter only while aiming (step 1), where the UI handles them; otherwise they
   * report unhandled.
   */
  public boolean Pb2KeyReleased(int ks) {
    if (getStep() == 1) {
      return _cGameUI.keyReleased(ks);
    }
    return false;
  }

  @Override
  public void onHide() {
  }

  @Override
  public void onPause() {
    // A system pause opens the in-game pause menu; onResume does not close it, so the player
    // resumes by hand.
    setPause(true);
  }

  @Override
  public void onResume() {
  }

  /**
   * Each time the layer is shown it clears the debug switches, reloads them from application
   * properties in debug builds, starts a fresh game of the globally selected type and queues the
   * opening talk.
   */
  @Override
  public void onShow() {
    _bPause = false;
    _bCheatModeOn = false;
    _bSpareModeOn = false;
    _nPlayAsAiLev = 0;

    if (_GM.isDebug()) {
      String cheatOn = MC.getCanvasMidlet().getAppProperty("CHEAT_ON");
      if (cheatOn != null) {
        _bCheatModeOn = cheatOn.equals("on");
      }

      String aiLev = MC.getCanvasMidlet().getAppProperty("PLAY_AS_AI_LEV");
      if (aiLev != null) {
        _nPlayAsAiLev = Integer.parseInt(aiLev);
        // Caps the debug AI level at 16; the value is used only when nonzero.
        if (_nPlayAsAiLev > 16) {
          _nPlayAsAiLev = 16;
        }
      }

      String spareOn = MC.getCanvasMidlet().getAppProperty("SPARE_ON");
      if (spareOn != null) {
        _bSpareModeOn = spareOn.equals("on");
        // SPARE_START_NUM is read only when SPARE_ON exists, and Integer.parseInt throws
        // NumberFormatException if it is missing.
        _nSpareNum = Integer.parseInt(MC.getCanvasMidlet().getAppProperty("SPARE_START_NUM"));
      }
    }

    _isCheat = false;
    GlobalManager._bExitWhilePlaying = false;
    initGame(_GM.getGameType(), false);
    initTalkValue();
    // Queues the start talk with step 0 after it: the talk step comes first only when subtitles
    // are on and the game type allows it.
    showTalk((byte)0, (byte)0);

    _cSoundPlayer.stopAllSounds();
    _cSoundPlayer.playSound(4);
  }

  /**
   * Opening and closing both reset to the main pause page with entry 0 highlighted.
   */
  private void setPause(boolean pause) {
    _bPause = pause;
    _nPauseType = 0;
    _nPauseMenuIdx = 0;
    redrawAll();
  }

  /**
   * Only queues the step; code later in the same tick still sees the old step, and the last
   * changeStep call before the next proc wins.
   */
  private void changeStep(byte step) {
    _nNexStep = step;
  }

  /**
   * Applying a step clears the queue, resets the retry highlight, tick counter and board slide,
   * and forces a full redraw; entering the retry menu also clears both success flags.
   */
  private void setStep(byte step) {
    _nCurStep = step;
    _nNexStep = -1;

    _nRetryMenuIdx = 0;
    if (_nCurStep == 8) {
      _GM.setGameSuccess((byte)0, false);
      _GM.setGameSuccess((byte)1, false);
    }
    initCounter();
    redrawAll();

    _boardY = 0;
    _boardYAdd = 0;
  }

  private int getCounter() {
    return _nCounter;
  }

  private void initCounter() {
    _nCounter = 0;
  }

  private void increaseCounter() {
    _nCounter += 1;
  }

  private byte getStep() {
    return _nCurStep;
  }

  private void checkStep() {
    if (_nNexStep != -1)
      setStep(_nNexStep);
  }

  private void doneDrawBg()
  {
    _bDrawBg = true;
  }

  private void redrawAll() {
    _bDrawBg = false;
    _cGameUI.redrawAll();
    _cGameEngine.redrawAll();
  }

  private boolean isDrawBg() {
    return !_bDrawBg;
  }

  /**
   * Scales the UI power axis by the player's power stat, subtracts one and clamps to 0..9; for
   * example axis 8 with power 7 gives 56 / 10 - 1 = 4, and axis 0 gives -1, raised to 0.
   */
  public static int translatePower(int nAxis, GamePlayer cAct)
  {
    int result = nAxis * cAct.getPlayerData()._power / 10 - 1;

    if (result < 0) {
      result = 0;
    } else if (result >= 10) {
      result = 9;
    }
    return result;
  }

  /**
   * Scales the spin axis by the player's spin stat (integer division truncates toward zero),
   * pushes any nonzero result one further from zero, then clamps to plus or minus MAX_SPIN - 1;
   * axis 3 with spin 5 gives 1, then 2, and axis -3 gives -2, while axis 1 gives 0 and stays 0.
   */
  public static int translateSpin(int nAxis, GamePlayer cAct) {
    int result = nAxis * cAct.getPlayerData()._spin / 10;

    if (result < 0)
      result--;
    else if (result > 0) {
      result++;
    }

    if (result >= CONST.MAX_SPIN)
      result = CONST.MAX_SPIN - 1;
    else if (result <= -CONST.MAX_SPIN) {
      result = -(CONST.MAX_SPIN - 1);
    }
    return result;
  }

  /**
   * Called from draw, so the timeout counts draw-time ticks of the current step; in offline games
   * steps wait for a key instead.
   */
  private void checkTime(int nTime, byte step) {
    if (_isNetwork)
    {
      if (getCounter() > nTime)
        changeStep(step);
    }
  }

  // Parses a comma-separated list of pin indices into a pin bitmask.
  private short getPinStatus(String list) {
    short status = 0;
    if (list != null) {
      while (true) {
        int comma = list.indexOf(',');
        if (comma == -1) {
          // The last entry has no comma after it, so it is parsed and the mask is returned;
          // "0,3,9" gives 1 + 8 + 512 = 521, and an empty entry such as one left by a trailing
          // comma makes parseInt throw NumberFormatException.
          return (short)(status | 1 << Integer.parseInt(list));
        }
        String pin = list.substring(0, comma);
        list = list.substring(comma + 1);
        status |= 1 << Integer.parseInt(pin);
      }
    }
    return status;
  }

  private void setGuestBall(boolean isUse) {
    // 1023 sets bits 0 to 9, so the guest pins show all ten pins once the ball arrives.
    setGuestBall(isUse, (short)1023);
  }

  private void setGuestBall(boolean isUse, short dummyPinStatus) {
    _bGuestBall = isUse;
    _bGuestPinStatus = dummyPinStatus;
    if (_bGuestBall)
    {
      // Starts the ball at a fixed offset right of centre and above the bottom, and picks one of
      // two destinations from the random value.
      _bGuestBallCurX = (_cDrawer.getCanvasHW() + 95);
      _bGuestBallCurY = (_cDrawer.getCanvasH() - 93);
      switch (GlobalManager.getRandomValue() % 2)
      {
      case 0:
        _bGuestBallDesX = (_cDrawer.getCanvasHW() + 50);
        _bGuestBallDesY = (_cDrawer.getCanvasH() - 125);
        break;
      case 1:
        _bGuestBallDesX = (_cDrawer.getCanvasHW() + 60);
        _bGuestBallDesY = (_cDrawer.getCanvasH() - 125);
        break;
      // Java's % keeps the sign of the left operand, so a negative random value can give -1 here,
      // which selects a third destination.
      case -1:
        _bGuestBallDesX = (_cDrawer.getCanvasHW() + 42);
        _bGuestBallDesY = (_cDrawer.getCanvasH() - 125);
      }

      // Vertical speed is -3 or -4 per tick; horizontal speed follows the line to the destination,
      // so for destination case 0 (dx 45, dy 32) and DY -3, DX = -135 / 32 = -4 after truncation.
      _bGuestBallDY = (-(GlobalManager.getRandomValueAbs() % 2 + 3));

      _bGuestBallDX = (_bGuestBallDY * (_bGuestBallCurX - _bGuestBallDesX) / (_bGuestBallCurY - _bGuestBallDesY));
    }
  }

  /**
   * Called once per engine tick in step 2, so the guest ball moves in step with the local throw.
   */
  public void procGuestBall() {
    if (_bGuestBall)
    {
      _bGuestBallCurX += _bGuestBallDX;
      _bGuestBallCurY += _bGuestBallDY;
    }
  }

  /**
   * Draws only in network games; once the ball has stopped it repaints the lane patch and the
   * guest pin mask, and while moving it repaints a taller patch and draws all ten pins plus the
   * ball centred on its current point.
   */
  private void drawGuestBall()
  {
    if (_isNetwork) {
      if (!_bGuestBall) {
        _cGameEngine.eraseBgThrow(_cDrawer.getCanvasHW() + 25, _bGuestBallDesY - 15, 73, 20);

        drawGuestPinLeft(_bGuestPinStatus);
      }
      else {
        short x = _cResMgr._infoGameBalls[0]._x;
        short y = _cResMgr._infoGameBalls[0]._y;
        short w = _cResMgr._infoGameBalls[0]._w;
        short h = _cResMgr._infoGameBalls[0]._h;

        int tx = _bGuestBallCurX - (w >> 1);
        int ty = _bGuestBallCurY - (h >> 1);

        _cGameEngine.eraseBgThrow(_cDrawer.getCanvasHW() + 25, _bGuestBallDesY - 15, 73, 80);

        // The ball travels up and to the left, so being left of and above the destination means it
        // has arrived; it is switched off and the next draw takes the stopped branch.
        if ((_bGuestBallCurX < _bGuestBallDesX) && (_bGuestBallCurY < _bGuestBallDesY))
        {
          _bGuestBall = false;
        }
        else
        {
          drawGuestPinLeft((short)1023);

          _cDrawer.drawImagePart(_cResMgr._imgGameBalls, tx, ty, 20, x, y, w, h);
        }
      }
    }
  }

  /**
   * Draws the pin mask as rows of 4, 3, 2 and 1, from bit 9 down to bit 0, 7 pixels apart; each
   * new row starts 3, 6 and then 7 pixels left of the first and one pixel lower.
   */
  private void drawGuestPinLeft(short guestPinStatus)
  {
    int nStartX = _cDrawer.getCanvasHW() + 57;
    int nStartY = CONST.GAME_THROW_START_Y - 137;
    int dx = nStartX;
    int dy = nStartY;
    short light = (short)guestPinStatus;

    for (int i = 9; i >= 0; i--)
    {
      if (1 == (light >> i & 0x1))
      {
        _cDrawer.drawImagePart(_cResMgr._imgGameLaneMark, dx, dy, 20, 0, 0, 3, 15);
      }

      dx -= 7;

      if (i == 6) {
        dx = nStartX - 3;
        dy++;
      } else if (i == 3) {
        dx = nStartX - 6;
        dy++;
      } else if (i == 1) {
        dx = nStartX - 7;
        dy++;
      }
    }
  }

  /**
   * Same 4-3-2-1 layout for the engine's starting pins, bits 9 to 6 in the first row, with CONST
   * spacing and each new row starting half a spacing further left.
   */
  private void drawPinLeft() {
    short x = _cResMgr._infoGameLaneMark[0]._x;
    short y = _cResMgr._infoGameLaneMark[0]._y;
    short w = _cResMgr._infoGameLaneMark[0]._w;
    short h = _cResMgr._infoGameLaneMark[0]._h;

    int nStartX = _cDrawer.getCanvasHW() + CONST.GAME_THROW_TOPRIGHTPIN_DX;
    int nStartY = CONST.GAME_THROW_START_Y - CONST.GAME_THROW_TOPRIGHTPIN_DY;
    int dx = nStartX;
    int dy = nStartY;
    short light = _cGameEngine.getBeginPinStatus();

    for (int i = 9; i >= 0; i--)
    {
      if (1 == (light >> i & 0x1))
      {
        _cDrawer.drawImagePart(_cResMgr._imgGameLaneMark, dx, dy, 20, x, y, w, h);
      }

      dx -= CONST.GAME_THROW_PINSPACE_X;

      if (i == 6) {
        dx = nStartX - (CONST.GAME_THROW_PINSPACE_X >> 1);
        dy += CONST.GAME_THROW_PINSPACE_Y;
      } else if (i == 3) {
        dx = nStartX - CONST.GAME_THROW_PINSPACE_X;
        dy += CONST.GAME_THROW_PINSPACE_Y;
      } else if (i == 1) {
        dx = nStartX - CONST.GAME_THROW_PINSPACE_X - (CONST.GAME_THROW_PINSPACE_X >> 1);
        dy += CONST.GAME_THROW_PINSPACE_Y;
      }
    }
  }

  /**
   * Draws the starting pins from bit 0 upward: one pin in the bottom row, then rows of 2, 3 and 4,
   * each row one spacing higher and half a spacing further left, with pins one spacing apart
   * horizontally.
   */
  private void drawPinLeftLight() {
    short x = _cResMgr._infoGameLaneMark[1]._x;
    short y = _cResMgr._infoGameLaneMark[1]._y;
    short w = _cResMgr._infoGameLaneMark[1]._w;
    short h = _cResMgr._infoGameLaneMark[1]._h;

    int nStartX = _cDrawer.getCanvasHW() - CONST.GAME_THROW_PINLIGHT_DX;
    int nStartY = CONST.GAME_THROW_START_Y - CONST.GAME_THROW_PINLIGHT_DY;
    int dx = nStartX;
    int dy = nStartY;
    int height = CONST.GAME_THROW_PINLIGHT_SPACE;
    short light = _cGameEngine.getBeginPinStatus();

    for (int i = 0; i < 10; i++)
    {
      if (1 == (light >> i & 0x1))
      {
        _cDrawer.drawImagePart(_cResMgr._imgGameLaneMark, dx, dy, 20, x, y, w, h);
      }

      dx += height;

      if (i == 0) {
        dx = nStartX - (CONST.GAME_THROW_PINLIGHT_SPACE >> 1);
        dy -= height;
      } else if (i == 2) {
        dx = nStartX - CONST.GAME_THROW_PINLIGHT_SPACE;
        dy -= height;
      } else if (i == 5) {
        dx = nStartX - CONST.GAME_THROW_PINLIGHT_SPACE - (CONST.GAME_THROW_PINLIGHT_SPACE >> 1);
        dy -= height;
      }
    }
  }

  /**
   * Draws one mark per throw already taken in the current frame, side by side, each one mark width
   * apart.
   */
  private void drawThrowLight() {
    short x = _cResMgr._infoGameLaneMark[2]._x;
    short y = _cResMgr._infoGameLaneMark[2]._y;
    short w = _cResMgr._infoGameLaneMark[2]._w;
    short h = _cResMgr._infoGameLaneMark[2]._h;

    int dx = _cDrawer.getCanvasHW() + CONST.GAME_THROW_LIGHT_DX;
    int dy = CONST.GAME_THROW_START_Y - CONST.GAME_THROW_LIGHT_DY;
    int width = w;

    for (int i = 0; i < _cPlayers[_nPlayerIndex].getThrow(); i++)
    {
      _cDrawer.drawImagePart(_cResMgr._imgGameLaneMark, dx, dy, 20, x, y, w, h);

      dx += width;
    }
  }

  private void setCounter(int nVal) {
    _nCounter = nVal;
  }

  private void showTalk(byte talkType, byte nextStep) {
    // Picks a variant at random; with talk type 1 (row {5, 3}) and a random value of 7, 7 % 3 = 1
    // gives text id 6.
    int talkNum = GlobalManager.getRandomValueAbs() % _aTalkInfo[talkType][1];

    _nTalkType = talkType;
    _nTalkNexStep = nextStep;
    _nTalkIndex = (byte)(_aTalkInfo[talkType][0] + talkNum);

    // The bubble step only runs with subtitles on, in game types 2 or 3, and for a variant not yet
    // shown; otherwise the next step is queued directly, though the talk type and index are still
    // updated.
    if ((_GM.getSubTitleOption()) && (!_bTalkShown[talkType][talkNum]) && ((_nGameType == 2) || (_nGameType == 3)))
    {
      _bTalkShown[talkType][talkNum] = true;

      changeStep((byte)9);
    } else {
      changeStep(nextStep);
    }redrawAll();
  }

  /**
   * Resets per-game state for the given type and measures lane images on every call, but the CONST
   * layout values that depend on them are rescaled only on the first call per process.
   */
  private void initGame(int type, boolean isPlayGuide)
  {
    _nGameType = type;
    _isNetwork = _GM.isGameNetwork();
    _isPlayGuide = isPlayGuide;

    // Random mode is switched on here; the play-guide retry path switches it again afterwards.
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

      // Clears both throw counters; these are the same two writes on every pass of the loop.
      _nPlayerThrowCnt[0] = 0;
      _nPlayerThrowCnt[1] = 0;
    }
    initCounter();
    redrawAll();

    CONST.GAME_BASE_LANE_SIZE = _cResMgr._imgGameLaneThrow.getHeight();
    CONST.GAME_BASE_PINACT_HEIGHT = _cResMgr._imgGameLanePinAction.getHeight();
    CONST.GAME_BASE_PINACT_WIDTH = _cResMgr._imgGameLaneThrow.getWidth();

    if (!_bGameConstsInitialized) {
      // Centres the lane vertically and stores the lane's bottom edge: canvas 320 high with a
      // 200-pixel lane gives 320 - 60 = 260.
      CONST.GAME_THROW_START_Y = (_GM.getDrawer().getCanvasH() - ((_GM.getDrawer().getCanvasH() - CONST.GAME_BASE_LANE_SIZE) >> 1));

      // Caps the bottom margin at a tenth of the pin-action image height; a 150-pixel image turns
      // a margin of 20 into 15.
      if (CONST.GAME_BASE_PINACT_HEIGHT / 10 < CONST.GAME_PINACT_BOTTOM_MARGIN) {
        CONST.GAME_PINACT_BOTTOM_MARGIN = CONST.GAME_BASE_PINACT_HEIGHT / 10;
      }
      CONST.GAME_PINACT_START_Y = (_GM.getDrawer().getCanvasH() - CONST.GAME_PINACT_BOTTOM_MARGIN);

      // Rescales these offsets in place, which is why the static guard keeps them from being
      // rescaled twice.
      CONST.GAME_THROW_LIGHT_DX = CONST.recalcGameVal(CONST.GAME_THROW_LIGHT_DX);
      CONST.GAME_THROW_LIGHT_DY = CONST.recalcGameVal(CONST.GAME_THROW_LIGHT_DY);

      CONST.GAME_THROW_TOPRIGHTPIN_DX = CONST.recalcGameVal(CONST.GAME_THROW_TOPRIGHTPIN_DX);
      CONST.GAME_THROW_TOPRIGHTPIN_DY = CONST.recalcGameVal(CONST.GAME_THROW_TOPRIGHTPIN_DY);

      CONST.GAME_THROW_PINSPACE_X = CONST.recalcGameVal(CONST.GAME_THROW_PINSPACE_X);
      CONST.GAME_THROW_PINSPACE_Y = CONST.recalcGameVal(CONST.GAME_THROW_PINSPACE_Y);

      CONST.GAME_THROW_PINLIGHT_DX = CONST.recalcGameVal(CONST.GAME_THROW_PINLIGHT_DX);
      CONST.GAME_THROW_PINLIGHT_DY = CONST.recalcGameVal(CONST.GAME_THROW_PINLIGHT_DY);

      CONST.GAME_THROW_PINLIGHT_SPACE = CONST.recalcGameVal(CONST.GAME_THROW_PINLIGHT_SPACE);

      // On 128-pixel-wide canvases the pin spacing gets one extra pixel.
      if (_GM.getDrawer().getCanvasW() == 128) {
        CONST.GAME_THROW_PINLIGHT_SPACE += 1;
        CONST.GAME_THROW_PINSPACE_Y += 1;
      }
      _bGameConstsInitialized = true;
    }
  }

  /**
   * Makes a fresh deep copy of the template so marks set during one game never change
   * _bTalkShownOri and each new game starts from it.
   */
  private void initTalkValue()
  {
    _bTalkShown = null;
    _bTalkShown = new boolean[_bTalkShownOri.length][];
    for (int i = 0; i < _bTalkShownOri.length; i++) {
      _bTalkShown[i] = new boolean[_bTalkShownOri[i].length];

      for (int j = 0; j < _bTalkShownOri[i].length; j++)
        _bTalkShown[i][j] = _bTalkShownOri[i][j];
    }
  }

  /**
   * True only when every active player has finished; it starts true, so with zero players it
   * reports the game as ended.
   */
  private boolean isEndGame()
  {
    boolean result = true;

    for (int i = 0; i < _nPlayerCount; i++) {
      result &= _cPlayers[i].isEnd();
    }
    return result;
  }

  /**
   * Copies fallen pins and scores into the player data, then decides success by the requirement
   * type from _GM: 1 compares two players, 2 needs a minimum score, 3 needs matching pin patterns,
   * and 4 sets nothing.
   */
  private void setGameResult() {
    for (int i = 0; i < _nPlayerCount; i++) {
      _GM.setPlayerFallen(i, _cPlayers[i].getFallen());
      _cPlayers[i].getPlayerData().setGameScore(_cPlayers[i].getScore());
    }

    switch (_GM.getGameSuccessRequirementType())
    {
    case 1:
      // Head-to-head applies only with two players: scores 150 and 120 give player 0 success with
      // result 1 and player 1 result 0, and a tie gives both result 2 with no success.
      if (_nPlayerCount > 1) {
        int s0 = _cPlayers[0].getScore();
        int s1 = _cPlayers[1].getScore();

        if (s0 == s1) {
          _GM.setGameSuccess((byte)0, false);
          _GM.setGameSuccess((byte)1, false);
          _GM.setGameResult((byte)0, 2);
          _GM.setGameResult((byte)1, 2);
        }
        else if (s0 > s1) {
          _GM.setGameSuccess((byte)0, true);
          _GM.setGameSuccess((byte)1, false);
          _GM.setGameResult((byte)0, 1);
          _GM.setGameResult((byte)1, 0);
        }
        else {
          _GM.setGameSuccess((byte)0, false);
          _GM.setGameSuccess((byte)1, true);
          _GM.setGameResult((byte)0, 0);
          _GM.setGameResult((byte)1, 1);
        }
      }
      break;
    case 2:
      for (int i = 0; i < _nPlayerCount; i++) {
        if (_cPlayers[i].getScore() >= _GM.getGameSuccessRequirementData()) {
          _GM.setGameSuccess((byte)i, true);
        } else {
          _GM.setGameSuccess((byte)i, false);
        }

        _GM.setGameResult((byte)i, _cPlayers[i].getScore());
        int score = _cPlayers[i].getScore();
        int type = _GM.getGameType();
        Gamer p = _cPlayers[i].getPlayerData();
        // Besides pass or fail, types 7 and 8 keep each player's best score in the player data.
        if (type == 7) {
          if (score > p._nLocStrikeScore) {
            p._nLocStrikeScore = score;
          }
        } else if ((type == 8) && 
          (score > p._nLoc9BallScore)) {
          p._nLoc9BallScore = score;
        }
      }

      break;
    case 3:
      for (int i = 0; i < _nPlayerCount; i++) {
        boolean pass = true;

        for (int frame = 0; frame < _cPlayers[i].getMaxFrame(); frame++)
          pass &= _GM.setPinsStatus(false) == _cPlayers[i].getResultPinStatus(frame, 0);
        if (pass) {
          _GM.setGameSuccess((byte)i, true);
        } else {
          _GM.setGameSuccess((byte)i, false);
        }
        // Reports the first-throw pin mask of the last frame as the result.
        _GM.setGameResult((byte)i, _cPlayers[i].getResultPinStatus(_cPlayers[i].getMaxFrame() - 1, 0));
      }

      break;
    case 4:
    }
  }

  public void downButton()
  {
    // Draws the bottom bar at the bottom-right corner and vertically centres each soft-key image
    // in the bar, the left one at x 0 and the right one against the right edge.
    _cDrawer.drawImage(_cResMgr._imgBottomBar, _cDrawer.getCanvasW(), _cDrawer.getCanvasH(), 40);
    if (MC.leftImage != null) {
      _cDrawer.drawImage(MC.leftImage, 0, _cDrawer.getCanvasH() - (CONST.MENU_BOTTOMBAR_HEIGHT >> 1) - (MC.leftImage.getHeight() >> 1), 20);
    }

    if (MC.rightImage != null) {
      _cDrawer.drawImage(MC.rightImage, _cDrawer.getCanvasW(), _cDrawer.getCanvasH() - (CONST.MENU_BOTTOMBAR_HEIGHT >> 1) - (MC.rightImage.getHeight() >> 1), 24);
    }
  }

  @Override
  public void proc()
  {
    // Stays true unless the end-of-turn logic below chooses the retry menu instead of leaving the
    // screen.
    boolean failProc = true;
    super.proc();
    increaseCounter();
    checkStep();

    // While paused or in the cheat overlay only the counter advances; a touch box selection, any
    // value other than -10, sets the pause entry and acts as select.
    if ((_bPause) || (_isCheat)) {
      if (MCanvas.tbox_ref != -10) {
        _nPauseMenuIdx = (byte)MCanvas.tbox_ref; keyPressed(53);
      }
      return;
    }
    // The retry menu also gets no game work; a touch selection picks the entry and acts as select.
    if (getStep() == 8) {
      if (MCanvas.tbox_ref != -10)
      {
        _nRetryMenuIdx = (byte)MCanvas.tbox_ref;
        keyPressed(53);
      }
      return;
    }

    switch (MCanvas.tbox_ref) {
    case 0:
      break;
    // Touch box 1 acts as a full select press and release for the current step.
    case 1:
      keyPressed(53);
      keyReleased(53);
      break;
    }

    GamePlayer player = _cPlayers[_nPlayerIndex];

    switch (getStep())
    {
    case 0:
      // A finished player skips straight to the end-of-turn step, which passes the turn or ends
      // the game.
      if (player.isEnd())
      {
        changeStep((byte)6);
      }
      else
      {
        boolean intro = false;

        // Only the first game since the app started shows the UI intro, which also suppresses the
        // turn notice.
        if (_GM.getAppRunGameCount() < 1) {
          _GM.increaseAppRunGameCount();
          intro = true;
        }
        _cGameUI.init(intro);

        if (_bSpareModeOn) {
          // Post-increment reads the current number and then advances it, so with _nSpareNum 3 it
          // reads SPARE_3, moves to 4 and shows "SPARE : 3"; a missing property ends spare mode
          // and falls back to the player's real pins.
          String key = "SPARE_" + _nSpareNum++;
          String roster = MC.getCanvasMidlet().getAppProperty(key);
          if (roster == null) {
            _bSpareModeOn = false;
            _cGameEngine.setPinStatus(player.getBeginPinStatus());
          } else {
            _cGameEngine.setPinStatus(getPinStatus(roster));
            showNotice("SPARE : " + (_nSpareNum - 1), 20);
          }
        } else {
          _cGameEngine.setPinStatus(player.getBeginPinStatus());
        }
        if (!intro) {
          showTurn();
        }
        // Throw data comes first from the debug AI level, then from the player's own AI level, and
        // only otherwise does guide or spare mode set throw 1 and a guide for types 6 and 4.
        if (_nPlayAsAiLev != 0) {
          _cGameUI.setAiThrowData(player, _cGameEngine.getBeginPinStatus(), _nPlayAsAiLev, _isPlayGuide);
        }
        else if (player.isAi()) {
          _cGameUI.setAiThrowData(player, _cGameEngine.getBeginPinStatus(), player.getAiLev(), false);
        }
        else if ((_isPlayGuide) || (_bSpareModeOn)) {
          player.setThrow(1);
          int type = _GM.getGameType();
          if (type == 6)
            _cGameUI.setGuide(player, MenuSpecialGame._selMission);
          else if (type == 4) {
            _cGameUI.setGuide(player, 5);
          }
        }

        changeStep((byte)1);
      }
      break;
    case 1:
      // The UI returns false once the selection is complete; human selections are rescaled by the
      // player's stats, while AI, spare and debug-AI values go to the engine unscaled.
      if (!_cGameUI.proc()) {
        int pos = _cGameUI.getSelPos();
        int spn = _cGameUI.getSelSpn();
        int pow = _cGameUI.getSelPow();
        int dir = _cGameUI.getSelDir();
        int x1 = _cGameUI.getBallSX(pos);
        int y1 = _cGameUI.getBallSY(pos);
        int x2 = _cGameUI.getBallTX(pos, dir);
        int y2 = _cGameUI.getBallTY(pos, dir);

        if ((!_bSpareModeOn) && (_nPlayAsAiLev == 0) && (!player.isAi()))
        {
          spn = translateSpin(_cGameUI.getSelSpn(), player);
          pow = translatePower(_cGameUI.getSelPow(), player);
        }
        _cGameEngine.init(x1, y1, x2, y2, (byte)pow, spn);

        changeStep((byte)2);
        if (player.isAi()) _cGameUI.restoreAi();
      }
      break;
    case 2:
      // The guest ball advances on the same tick as the local engine.
      procGuestBall();

      if (!_cGameEngine.proc())
      {
        int gameType = _nGameType;
        // Spare mode is handled like type 4: only the result pins are stored and the frame does
        // not advance.
        if (_bSpareModeOn) gameType = 4;
        switch (gameType)
        {
        // Types 4, 5 and 6 score a single throw per turn: store the result pins, advance the frame
        // outside spare mode, and go straight to end of turn.
        case 4:
        case 5:
        case 6:
          player.setResultPinStatus(_cGameEngine.getResultPinStatus());
          if (!_bSpareModeOn) player.increaseFrame();
          changeStep((byte)6);
          break;
        default:
          player.setBallStatus(_cGameEngine.getBallStatus());
          player.setFallenPinCount(_cGameEngine.getFallenPinCount());
          player.setResultPinStatus(_cGameEngine.getResultPinStatus());

          // In type 7 a throw that is not a strike wipes each throw of the current frame whose
          // count is not 10, moving the throw index to each wiped slot in turn; the tenth frame,
          // index 9, has three slots.
          if ((_nGameType == 7) && (!player.isStrike()))
          {
            int thrMax = player.getFrame() == 9 ? 3 : 2;

            for (int thr = 0; thr < thrMax; thr++) {
              if (player.getFallenPinCount(player.getFrame(), thr) != 10) {
                player.setThrow(thr);
                player.setBallStatus(player.getFrame(), thr, 0);
                player.setFallenPinCount(player.getFrame(), thr, 0);
              }
            }
          }

          // Event types 0 to 4 pick the animation motion and sound pair; the talk mapping below
          // pairs them with gutter, spare, strike, double and turkey talk.
          if (player.getEventType() != -1)
          {
            _cDotEvent = _cResMgr._dotGameEvent;
            if (_cDotEvent != null) {
              byte type = (byte)player.getEventType();

              _cDotEvent.setMotion(type);
              switch (type)
              {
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
              }

              _cDotEvent.initFrame();
            }

            // Event types 2, 3 and 4 each add one to the player's stored strike total.
            if ((player.getEventType() == 2) || (player.getEventType() == 3) || (player.getEventType() == 4))
            {
              _cPlayers[_nPlayerIndex].getPlayerData()._nLocTotalstrike += 1;
            }
            // Talk appears only when the remainder is 6 to 9, four of ten values, and then returns
            // to the event step; otherwise the event step follows directly.
            if (GlobalManager.getRandomValueAbs() % 10 > 5) {
              byte talkType = 0;

              switch (player.getEventType())
              {
              case 0:
                talkType = 7;
                break;
              case 1:
                talkType = 5;
                break;
              case 2:
                talkType = 1;
                break;
              case 3:
                talkType = 2;
                break;
              case 4:
                talkType = 3;
              }

              showTalk(talkType, (byte)3);
            } else {
              changeStep((byte)3);
            }
          }
          else if ((GlobalManager.getRandomValueAbs() % 10 > 5) && (player.isSpareFail()) && (player.getFrame() != 9))
          {
            showTalk((byte)6, (byte)5);
          } else {
            changeStep((byte)5);
          }
          // Type 8 ends a player after nine counted throws and blanks the remaining slots.
          if (_nGameType == 8) {
            _nPlayerThrowCnt[_nPlayerIndex] += 1;
            if (_nPlayerThrowCnt[_nPlayerIndex] >= 9) {
              player.setEnd(true);
              player.fullBlankFallenPinCount(player.getMaxFrame(), 0);
            }
          }
        }
      }
      break;
    case 3:
      // Plays the animation one frame per tick and starts its sound once when the animation flags
      // it; when the animation ends, or none exists, the scoreboard follows.
      if (_cDotEvent != null) {
        if (!_cDotEvent.procFrame()) {
          changeStep((byte)5);
        }
        else if (_cDotEvent.isSoundPlay()) {
          _cSoundPlayer.playSound(_cDotEvent.getSoundIndex());
          _cDotEvent.setSoundPlayFlag(false);
        }
      } else {
        changeStep((byte)5);
      }
      break;
    case 5:
      // The scoreboard step has no tick work; it ends by select after 5 ticks or, in network
      // games, by the timeout checked in draw.
      procScoreBoard();
      break;
    case 6:
      // The turn passes, modulo the player count, only when the current player has no further
      // throw this turn; spare mode and types 4 to 6 keep the same player.
      if ((!_bSpareModeOn) && (_nGameType != 4) && (_nGameType != 5) && (_nGameType != 6) && 
        (!player.goNextThrow()))
        _nPlayerIndex = (_nPlayerIndex + 1) % _nPlayerCount;
      // When the game ends, failProc chooses between leaving the screen and the retry menu: types
      // 4 and 5 always show the retry menu and record the training pass, and type 6 shows it in
      // guide mode or when the game failed.
      if ((_isPlayGuide) || (isEndGame())) {
        setGameResult();
        if ((_nGameType == 4) || (_nGameType == 5))
        {
          if (!_isPlayGuide) {
            _trainingPass = _GM.isGameSuccess((byte)0);
            failProc = false;
          } else {
            failProc = false;
          }
        }
        else if (_nGameType == 6) {
          if (_isPlayGuide)
            failProc = false;
          else {
            failProc = true & _GM.isGameSuccess((byte)0);
          }
        }
        if (failProc)
        {
          // Network games wait in step 7; a tournament goes back on success and jumps to the
          // result screen otherwise.
          if (_isNetwork)
            changeStep((byte)7);
          else if (_nGameType == 3) {
            if (_GM.isGameSuccess((byte)0))
              _GM.naviBack();
            else
              _GM.naviBackJumpResult();
          }
          else {
            _GM.naviBack();
          }
        } else {
          changeStep((byte)8);
        }
      } else {
        // In mission type 6 with requirement 3, a played frame whose first-throw pins differ from
        // the value _GM.setPinsStatus(false) returns ends the attempt early with the retry menu.
        if (_nGameType == 6) {
          if (_GM.getGameSuccessRequirementType() == 3) {
            for (int i = 0; i < _cPlayers[0].getFrame(); i++) {
              if (_GM.setPinsStatus(false) != _cPlayers[0].getResultPinStatus(i, 0)) {
                changeStep((byte)8);
                failProc = false;
              }
            }
          }

        }

        if (failProc)
          changeStep((byte)0);
      }
      break;
    case 7:
      // Waits for every player to finish, then queues step 10 and records the result.
      if (isEndGame()) {
        changeStep((byte)10);
        setGameResult();
      }
      break;
    case 10:
    case 11:
    case 4:
    case 8:
    case 9:
    }

    // The notice counts down only here, so it stays frozen during pause, the cheat overlay and the
    // retry menu, which return earlier.
    if (_isNotice)
      procNotice();
  }

  public void drawPlayerFace(GamePlayer player)
  {
    // The face comes from the passed player, but the name below it is taken from the current
    // player.
    Image image = _cResMgr._imgFace[player.getPlayerData()._idxFace];

    // Places the face 10 pixels from the top-right corner (15 from the top in network games)
    // inside a two-pixel white frame, with the name right-aligned under it.
    int dx = _cDrawer.getCanvasW() - image.getWidth() - 10;
    int dy = 10;

    if (_isNetwork) {
      dy = 15;
    }
    _cDrawer.drawFillRoundRect(dx - 2, dy - 2, image.getWidth() + 3, image.getHeight() + 3, 16777215, 0);

    _cDrawer.drawFillRoundRect(dx - 1, dy - 1, image.getWidth() + 1, image.getHeight() + 1, 16777215, 16777215);

    _cDrawer.drawImage(image, dx, dy, 20);

    dx = _cDrawer.getCanvasW() - 10;
    dy += image.getHeight() + 3;

    _cDrawer.drawString(_cPlayers[_nPlayerIndex].getPlayerData()._name, dx, dy, (byte)1, 24);
  }

  private void drawCheat()
  {
    // Subtraction binds tighter than the shift, so (width - 118) / 2 centres a 118 by 110 panel.
    int dx = _cDrawer.getCanvasW() - 118 >> 1;
    int dy = _cDrawer.getCanvasH() - 110 >> 1;

    _cDrawer.fillRect(0, dy - 2, _cDrawer.getCanvasW(), 1, 0);
    _cDrawer.fillRect(0, dy - 1, _cDrawer.getCanvasW(), 1, 16777215);

    _cDrawer.fillRect(0, dy + 110, _cDrawer.getCanvasW(), 1, 16777215);
    _cDrawer.fillRect(0, dy + 110 + 1, _cDrawer.getCanvasW(), 1, 0);

    _cDrawer.fillRect(0, dy, _cDrawer.getCanvasW(), 110, 2975126);

    int infoInc = 13;

    dy += 6;
    _cDrawer.drawString("1. ALL PINS DIE.", dx, dy, (byte)1, 20);

    dy += infoInc;
    _cDrawer.drawString("2. ALL PINS ALIVE.", dx, dy, (byte)1, 20);
    String scoreKey = "CHEAT_SCORE_CNT";
    String scoreNum = MC.getCanvasMidlet().getAppProperty(scoreKey);
    // The number of score lines comes from CHEAT_SCORE_CNT, and Integer.parseInt throws
    // NumberFormatException if the property is missing.
    int num = Integer.parseInt(scoreNum);

    dy += infoInc;
    for (int i = 0; i < num; i++) {
      String key = "CHEAT_SCORE_" + i;
      String s = MC.getCanvasMidlet().getAppProperty(key);
      // i + 3 is added as numbers before string joining, so i 0 gives "3. SET SCORE TO : [ ... ]",
      // matching the key that applies it.
      s = i + 3 + ". SET SCORE TO : [ " + s + " ]";
      _cDrawer.drawString(s, dx, dy, (byte)1, 20);

      dy += infoInc;
    }
  }

  public void showTurn() {
    GamePlayer player = _cPlayers[_nPlayerIndex];

    // Shown only in multi-player games at the first throw of a turn; every '1' in text 211 becomes
    // the player's number, so index 1 puts '2' in each spot.
    if ((_nPlayerCount > 1) && (player.getThrow() == 0)) {
      String s = MLangHandler.get(211);
      s = s.replace('1', ((_nPlayerIndex + 1) + "").charAt(0));

      showNotice(s, 30);
    }
  }

  public void showNotice(String msg, int nTime) {
    _isNotice = true;
    // The counter restarts here, so a new notice replaces any notice still showing.
    _nNoticeTime = nTime;
    _nNoticeIdx = 0;

    _sNoticeMsg = msg;
  }

  public void hideNotice() {
    _isNotice = false;
    // redrawAll makes the next draw repaint the area the notice band covered.
    _sNoticeMsg = null;

    redrawAll();
  }

  public void procNotice() {
    // Compares before incrementing, so a notice with time 15 is hidden on the 17th tick, when the
    // value 16 passes the test.
    if (_nNoticeIdx++ > _nNoticeTime)
      hideNotice();
  }

  public void procScoreBoard()
  {
  }

  public void drawNotice() {
    int fontH = _cFontMgr.getFont(1).getHeight();
    int dx = _cDrawer.getCanvasHW();
    // Centres a band one font line high on the canvas, framed by a grey and a white line above and
    // below.
    int dy = _cDrawer.getCanvasHH() - (fontH >> 1);

    _cDrawer.fillRect(0, dy - 2, _cDrawer.getCanvasW(), 1, 16777215);
    _cDrawer.fillRect(0, dy - 1, _cDrawer.getCanvasW(), 1, 9868950);

    _cDrawer.fillRect(0, dy, _cDrawer.getCanvasW(), fontH, 0);

    _cDrawer.fillRect(0, dy + fontH - 1, _cDrawer.getCanvasW(), 1, 9868950);

    _cDrawer.fillRect(0, dy + fontH, _cDrawer.getCanvasW(), 1, 16777215);

    // Shift binds looser than subtraction, so the offset evaluates to 0 and the text starts at the
    // band's top edge.
    _cDrawer.drawString(_sNoticeMsg, dx, dy + (fontH - fontH >> 1), (byte)1, 17);
  }

  @Override
  public void draw()
  {
    // Once the game is quitting, nothing is drawn, so the layer taking over is not painted over.
    if (GlobalManager._bExitWhilePlaying) return;
    _cDrawer.setClip(0, 0, _cDrawer.getCanvasW(), _cDrawer.getCanvasH());

    if (_isCheat) {
      drawCheat();
    }
    else if (_bPause) {
      drawPause();
    }
    else {
      // Each step paints its own scene; an AI player's aiming step skips the lane and UI and only
      // shows the face.
      switch (getStep())
      {
      case 0:
        _cGameUI.drawBg();

        if ((_nGameType != 1) && 
          (_cGameUI.bStepPosition) && (!_cGameUI.bPostionMoved)) {
          drawPlayerFace(_cPlayers[_nPlayerIndex]);
        }
        break;
      case 1:
        if (!_cPlayers[_nPlayerIndex].isAi()) {
          _cGameUI.drawBg();

          drawGuestBall();
          drawThrowLight();
          drawPinLeftLight();
          drawPinLeft();
          _cGameUI.draw();
        }

        if ((_nGameType != 1) && 
          (_cGameUI.bStepPosition) && (!_cGameUI.bPostionMoved))
          drawPlayerFace(_cPlayers[_nPlayerIndex]);
        break;
      case 2:
        _cGameEngine.drawBg();

        // Pin and throw indicators are hidden while the engine is in its step 3.
        if (_cGameEngine.getStep() != 3) {
          drawGuestBall();
          drawThrowLight();
          drawPinLeftLight();
          drawPinLeft();
        }

        // The aim direction stays visible for human players only while the engine is still in its
        // first step.
        if ((!_cPlayers[_nPlayerIndex].isAi()) && (_cGameEngine.getStep() == 0))
        {
          _cGameUI.drawSelDirection();
        }
        _cGameEngine.draw();
        break;
      case 3:
        _cGameEngine.drawBgPinAction();
        doneDrawBg();

        if (_cDotEvent != null)
          _cDotEvent.drawAnimation(_cDrawer, 2, 1);
        break;
      case 5:
        // When the speed is 0 the board starts at -100 with speed 20; each draw moves it by the
        // speed and slows it by 2, never below 1, so it goes -80, -62, -46, -32, -20, -10, -2 and
        // then clamps at 0.
        if (_boardYAdd == 0) {
          _boardY = -100;
          _boardYAdd = 20;
        }
        else if (_boardYAdd > 0) {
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

        // Network games leave the scoreboard after 120 ticks without input.
        checkTime(120, (byte)6);

        break;
      case 6:
        break;
      case 7:
        break;
      case 8:
        drawRetry();
        break;
      case 9:
        // The talk bubble redraws each frame and times out after 50 ticks in network games; the
        // remaining step codes draw nothing of their own.
        drawTalk();

        checkTime(50, _nTalkNexStep);
      case 4:
      case 10:
      case 11:
      }

      if (_isNotice) {
        drawNotice();
      }
      
      // Outside the retry menu, registers touch box -2 with the pause icon and draws the right
      // soft-key image over the scene.
      if (getStep() != 8) {
        _cDrawer.setClip(0, 0, _cDrawer.getCanvasW(), _cDrawer.getCanvasH());
        _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconPause, false);
        _cDrawer.drawImage(MC.rightImage, _cDrawer.getCanvasW(), _cDrawer.getCanvasH() - (CONST.MENU_BOTTOMBAR_HEIGHT >> 1) - (MC.rightImage.getHeight() >> 1), 24);
      }
    }
  }

  public void drawPause()
  {
    _cGameEngine.drawBgThrow();

    doneDrawBg();

    // Clears all touch boxes before drawMenuButton registers the current ones.
    MCanvas.TBox_InitAll();
    if (_nPauseType == 0)
    {
      int h0 = _cDrawer.fontHeight((byte)0);
      int h = CONST.MENU_ITEM_HEIGHT;
      int slide = h * 2;
      // The panel holds the title row plus three item heights and is centred vertically.
      int itemSize = h0 + h + slide;
      int y = _cDrawer.getCanvasH() - itemSize >> 1;

      _cDrawer.setClip(0, y, _cDrawer.getCanvasW(), itemSize);
      if (_cResMgr._menuBack != null) _cDrawer.drawImage(_cResMgr._menuBack, 0, 0, 20);

      _cDrawer.fillRect(0, y, _cDrawer.getCanvasW(), 2, 15270494);

      _cDrawer.fillRect(0, y + itemSize - 2, _cDrawer.getCanvasW(), 2, 15270494);

      _cDrawer.setClip(0, 0, _cDrawer.getCanvasW(), _cDrawer.getCanvasH());
      _cDrawer.drawString(MLangHandler.get(189), 5, y + (h0 >> 1), (byte)0, 6);

      _cDrawer.fillRect(0, y + h0, _cDrawer.getCanvasW(), 2, 15270494);

      y += h0 + h;
      int x = _cDrawer.getCanvasW() >> 2;
      int widthHalf = x + _cDrawer.getCanvasHW();
      String s = MLangHandler.get(192) + " " + (_GM.getSoundOption() ? MLangHandler.get(87) : MLangHandler.get(88));

      int gameType = _GM.getGameType();
      // The last drawMenuButton argument matches the _nPauseMenuIdx value that entry selects, and
      // no button has 0; types 4, 5 and 6 leave out the scoreboard entry, matching the index
      // skipping in Pb2KeyPressed.
      if ((gameType == 4) || (gameType == 5) || (gameType == 6)) {
        drawMenuButton(s, x, y, (byte)0, false, 2);

        drawMenuButton(MLangHandler.get(193), widthHalf, y, (byte)0, false, 3);

        drawMenuButton(MLangHandler.get(194), x, y + h, (byte)0, false, 4);
      }
      else {
        drawMenuButton(MLangHandler.get(191), x, y, (byte)0, false, 1);

        drawMenuButton(s, widthHalf, y, (byte)0, false, 2);

        drawMenuButton(MLangHandler.get(193), x, y + h, (byte)0, false, 3);

        drawMenuButton(MLangHandler.get(194), widthHalf, y + h, (byte)0, false, 4);
      }

    }
    else if (_nPauseType == 2)
    {
      drawScoreBoard(_cDrawer.getCanvasHW(), 0);
    }
    _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
    downButton();
  }

  /**
   * Lays out the retry panel like the pause panel: one button row for type 5, two rows otherwise,
   * with button ids equal to _nRetryMenuIdx.
   */
  public void drawRetry()
  {
    MCanvas.TBox_InitAll();
    int h0 = _cDrawer.fontHeight((byte)0);
    int h = CONST.MENU_ITEM_HEIGHT;
    int x = 2;
    if (_nGameType == 5) x = 1;
    int slide = h * x;
    int itemSize = h0 + h + slide;
    int y = _cDrawer.getCanvasH() - itemSize >> 1;

    _cDrawer.setClip(0, y, _cDrawer.getCanvasW(), itemSize);
    if (_cResMgr._menuBack != null) _cDrawer.drawImage(_cResMgr._menuBack, 0, 0, 20);

    _cDrawer.fillRect(0, y, _cDrawer.getCanvasW(), 2, 15270494);

    _cDrawer.fillRect(0, y + itemSize - 2, _cDrawer.getCanvasW(), 2, 15270494);

    _cDrawer.setClip(0, 0, _cDrawer.getCanvasW(), _cDrawer.getCanvasH());
    // Title 184 appears only after a passed training in types 4 or 5; every other case uses 185.
    if ((_trainingPass) && (((_nGameType == 4) || (_nGameType == 5)))) {
      _cDrawer.drawString(MLangHandler.get(184), 5, y + (h0 >> 1), (byte)0, 6);
    }
    else _cDrawer.drawString(MLangHandler.get(185), 5, y + (h0 >> 1), (byte)0, 6);

    _cDrawer.fillRect(0, y + h0, _cDrawer.getCanvasW(), 2, 15270494);

    y += h0 + h;
    x = _cDrawer.getCanvasW() >> 2;
    int widthHalf = x + _cDrawer.getCanvasHW();
    if (_nGameType == 5) {
      drawMenuButton(MLangHandler.get(186), x, y, (byte)0, false, 0);

      drawMenuButton(MLangHandler.get(188), widthHalf, y, (byte)0, false, 1);
    }
    else
    {
      drawMenuButton(MLangHandler.get(186), x, y, (byte)0, false, 0);

      drawMenuButton(MLangHandler.get(187), widthHalf, y, (byte)0, false, 1);

      drawMenuButton(MLangHandler.get(188), x, y + h, (byte)0, false, 2);
    }

    downButton();
  }

  public void drawTalk()
  {
    _cDrawer.TBox_RegisterFullScreen(1);
    String s = "";
    // The start talk sits over the still throw lane; other talk keeps stepping the engine from
    // draw, so the pin animation continues behind the bubble.
    if (_nTalkType == 0)
    {
      _cGameEngine.drawBgThrow();
    }
    else
    {
      if (!_cGameEngine.proc()) {
        _cGameEngine.drawBgPinAction();
      }

      _cGameEngine.draw();
    }

    int idPlayFace = _cPlayers[_nPlayerIndex].getPlayerData()._idxFace;
    Image facePic = _cResMgr._imgFace[idPlayFace];
    int raw = _cDrawer.fontHeight((byte)1);
    // Puts the face in the lower-left corner so the name line fits under it.
    int fHeight = _cDrawer.getCanvasH() - raw - facePic.getHeight() - 2;

    _cDrawer.drawFillRoundRect(8, fHeight - 2, facePic.getWidth() + 3, facePic.getHeight() + 3, 16777215, 0);

    _cDrawer.drawFillRoundRect(9, fHeight - 1, facePic.getWidth() + 1, facePic.getHeight() + 1, 16777215, 16777215);

    _cDrawer.drawImage(facePic, 10, fHeight, 20);

    fHeight += facePic.getHeight() + 3;

    s = _cPlayers[_nPlayerIndex].getPlayerData()._name;

    _cDrawer.drawString(s, 10, fHeight, (byte)1, 20);

    raw = _cDrawer.fontHeight((byte)1);

    int cleng = 10;
    int wmax = _cDrawer.getCanvasW() - cleng * 2;
    int cal = _cDrawer.getLeading((byte)1);
    int tmp = _cDrawer.getLeading((byte)1);
    // Sets the font leading to 3 only while measuring and drawing the bubble, then restores the
    // previous value.
    _cDrawer.setLeading((byte)1, 3);
    int h = _cDrawer.getStringHeight(MLangHandler.get(_nTalkIndex), cleng + 8, fHeight + 5, wmax - 16, _cDrawer.getCanvasH(), (byte)1, 20);

    // If the measured text is no taller than one line plus leading, the bubble shrinks to the text
    // width plus 24 pixels.
    if (h <= raw + cal) {
      wmax = _cDrawer.strWidth((byte)1, MLangHandler.get(_nTalkIndex)) + 24;
    }
    h += 10;
    // The bubble's bottom ends 9 pixels above the face frame, leaving room for the pointer mark
    // drawn under it.
    int y = fHeight - (facePic.getHeight() + 3);

    y -= 9;

    y -= h;

    _cDrawer.drawFillRoundRect(cleng, y, wmax, h, 16777215, 0);

    _cDrawer.drawImage(_cResMgr._imgGameTalkMark, cleng + (facePic.getWidth() >> 1), y + h, 20);

    _cDrawer.drawString(MLangHandler.get(_nTalkIndex), cleng + 8, y + 5, wmax - 16, h, (byte)1, 20);

    _cDrawer.setLeading((byte)1, tmp);

    doneDrawBg();
  }

  public void drawScoreBoard(int dx, int dy)
  {
    _cDrawer.TBox_RegisterFullScreen(1);
    int maxTop = 0;
    if (_nPlayerCount > 1) maxTop = -15;
    // The board never sits lower than its resting top: 0 for one player, -15 for two so both rows
    // fit.
    if (dy > maxTop) {
      dy = maxTop;
    }

    int w = _cResMgr._infoGameScoreBox[0]._w * 4 + _cResMgr._infoGameScoreBox[1]._w;
    int x = dx - (_cResMgr._imgGameScoreStick.getWidth() >> 1);
    int y = dy;
    _cDrawer.drawImage(_cResMgr._imgGameScoreStick, x, y, 20);

    x = dx - (_cResMgr._infoGameScoreLayout[0]._w >> 1);
    y += _cResMgr._imgGameScoreStick.getHeight();

    short tx = _cResMgr._infoGameScoreLayout[0]._x;
    short ty = _cResMgr._infoGameScoreLayout[0]._y;
    short tw = _cResMgr._infoGameScoreLayout[0]._w;
    short th = _cResMgr._infoGameScoreLayout[0]._h;
    _cDrawer.drawImagePart(_cResMgr._imgGameScoreLayout, x, y, 20, tx, ty, tw, th);

    y += th;

    tx = _cResMgr._infoGameScoreLayout[1]._x;
    ty = _cResMgr._infoGameScoreLayout[1]._y;
    tw = _cResMgr._infoGameScoreLayout[1]._w;
    th = _cResMgr._infoGameScoreLayout[1]._h;

    int titleh = _cDrawer.fontHeight((byte)2);
    // The middle section is two box heights tall, doubled plus a title line for two players; box
    // height 20 and title height 12 give 92, which 10-pixel tiles cover with 9 tiles, integer
    // division dropping the rest.
    _lenScoreBoard = (_cResMgr._imgGameScoreBox.getHeight() << 1);
    if (_nPlayerCount == 2) {
      _lenScoreBoard <<= 1;
      _lenScoreBoard += titleh;
    }
    int hcount = _lenScoreBoard / th;
    int offset = 0;
    for (int i = 0; i < hcount; i++) {
      _cDrawer.drawImagePart(_cResMgr._imgGameScoreLayout, x, y + offset, 20, tx, ty, tw, th);
      offset += th;
    }

    y += _lenScoreBoard;
    // The bottom cap overlaps the tiled section by 8 pixels.
    y -= 8;

    tx = _cResMgr._infoGameScoreLayout[2]._x;
    ty = _cResMgr._infoGameScoreLayout[2]._y;
    tw = _cResMgr._infoGameScoreLayout[2]._w;
    th = _cResMgr._infoGameScoreLayout[2]._h;
    _cDrawer.drawImagePart(_cResMgr._imgGameScoreLayout, x, y, 20, tx, ty, tw, th);

    // Centres the row of four normal boxes plus the wide box inside the layout.
    x = dx - (_cResMgr._infoGameScoreLayout[0]._w >> 1) + (_cResMgr._infoGameScoreLayout[0]._w - w >> 1);
    int cy = _cResMgr._imgGameScoreStick.getHeight() + dy + _cResMgr._infoGameScoreLayout[0]._h;

    for (int i1 = 0; i1 < _nPlayerCount; i1++) {
      if (_nGameType != 1)
      {
        // Shortens the player name to the layout width minus 70 before drawing it above the row;
        // type 1 shows no names.
        String n = CONST.resetString(_cDrawer, (byte)2, _cPlayers[i1].getPlayerData()._name, _cResMgr._imgGameScoreLayout.getWidth() - 70);

        _cDrawer.drawString(i1 + 1 + " " + MLangHandler.get(349) + " : " + n, x + 2, cy - titleh, (byte)2, 20);
      }

      drawScoreBoard(_cPlayers[i1], x, cy);

      // Each further player's row sits two box heights plus a title line lower.
      cy = cy + (_cResMgr._infoGameScoreBox[0]._h << 1) + titleh;
    }
  }

  private void drawScoreDigit(int dx, int dy, int score)
  {
    _cDrawer.drawString(String.valueOf(score), dx, dy, (byte)2, 3);
  }

  private void drawScoreMark(int dx, int dy, int nMark)
  {
    // Gutter marks 3 and 7 are drawn as language text 347; other marks are sprites centred on the
    // point.
    if ((nMark == 3) || (nMark == 7))
      _cDrawer.drawString(MLangHandler.get(347), dx, dy, (byte)2, 3);
    else
      _cDrawer.drawImagePart(_cResMgr._imgGameScoreMark, dx - (_cResMgr._infoGameScoreMark[nMark]._w >> 1), dy - (_cResMgr._infoGameScoreMark[nMark]._h >> 1), 20, _cResMgr._infoGameScoreMark[nMark]._x, _cResMgr._infoGameScoreMark[nMark]._y, _cResMgr._infoGameScoreMark[nMark]._w, _cResMgr._infoGameScoreMark[nMark]._h);
  }

  public void drawScoreBoard(GamePlayer player, int dx, int dy)
  {
    // Draws four two-high boxes overlapping by one pixel and stores each box's right edge, top row
    // for frames 0 to 3 and bottom row for frames 5 to 8.
    for (int i = 0; i < 4; i++) {
      _cDrawer.drawImagePart(_cResMgr._imgGameScoreBox, dx, dy, 20, _cResMgr._infoGameScoreBox[0]._x, _cResMgr._infoGameScoreBox[0]._y, _cResMgr._infoGameScoreBox[0]._w, _cResMgr._infoGameScoreBox[0]._h);

      _cDrawer.drawImagePart(_cResMgr._imgGameScoreBox, dx, dy + _cResMgr._infoGameScoreBox[0]._h - 1, 20, _cResMgr._infoGameScoreBox[0]._x, _cResMgr._infoGameScoreBox[0]._y, _cResMgr._infoGameScoreBox[0]._w, _cResMgr._infoGameScoreBox[0]._h);

      _scoreX[i] = (_cResMgr._infoGameScoreBox[0]._w + dx);
      _scoreY[i] = dy;
      _scoreX[(i + 5)] = (_cResMgr._infoGameScoreBox[0]._w + dx);
      _scoreY[(i + 5)] = (dy + _cResMgr._infoGameScoreBox[0]._h - 1);

      dx = dx + _cResMgr._infoGameScoreBox[0]._w - 1;
    }

    // The fifth column is the wide box: frame 4 on top and frame 9, the tenth frame, below it with
    // its own sprite.
    _cDrawer.drawImagePart(_cResMgr._imgGameScoreBox, dx, dy, 20, _cResMgr._infoGameScoreBox[1]._x, _cResMgr._infoGameScoreBox[1]._y, _cResMgr._infoGameScoreBox[1]._w, _cResMgr._infoGameScoreBox[1]._h);

    _cDrawer.drawImagePart(_cResMgr._imgGameScoreBox, dx, dy + _cResMgr._infoGameScoreBox[1]._h - 1, 20, _cResMgr._infoGameScoreBox[2]._x, _cResMgr._infoGameScoreBox[2]._y, _cResMgr._infoGameScoreBox[2]._w, _cResMgr._infoGameScoreBox[2]._h);

    _scoreX[4] = (_cResMgr._infoGameScoreBox[1]._w + dx);
    _scoreY[4] = dy;
    _scoreX[9] = (dx + _cResMgr._infoGameScoreBox[2]._w);
    _scoreY[9] = (dy + _cResMgr._infoGameScoreBox[1]._h - 1);

    for (int frame = 0; frame <= player.getFrame(); frame++) {
      // Moves each played frame's anchor one pixel inward; the anchors are rebuilt above on every
      // call, so the shift never builds up.
      _scoreX[frame] -= 1;
      _scoreY[frame] += 1;

      // A quarter of the box width serves as both the horizontal slot unit and the vertical offset
      // of the marks.
      int nTextHeight = _cResMgr._infoGameScoreBox[0]._w >> 2;

      if (frame == 9)
      {
        // The tenth frame has three equal slots, centred at 5, 3 and 1 sixths of the wide box
        // width from its right edge; width 60 gives offsets 50, 30 and 10.
        int w = _cResMgr._infoGameScoreBox[2]._w / 6;
        if (player.isGutter(frame, 0))
        {
          drawScoreMark(_scoreX[frame] - w * 5, _scoreY[frame] + nTextHeight, 7);
        }
        else if (player.getFallenPinCount(frame, 0) == 10)
        {
          drawScoreMark(_scoreX[frame] - w * 5, _scoreY[frame] + nTextHeight - 1, 4);
        }
        else if (player.getFallenPinCount(frame, 0) != -1)
        {
          drawScoreDigit(_scoreX[frame] - w * 5, _scoreY[frame] + nTextHeight, player.getFallenPinCount(frame, 0));
        }

        if (player.isGutter(frame, 1))
        {
          drawScoreMark(_scoreX[frame] - w * 3, _scoreY[frame] + nTextHeight, 7);
        }
        else if (player.getFallenPinCount(frame, 1) == 10)
        {
          // A ten on the second throw shows as a spare when the first throw knocked nothing down,
          // and as a strike otherwise.
          if (player.getFallenPinCount(frame, 0) == 0)
          {
            drawScoreMark(_scoreX[frame] - w * 3, _scoreY[frame] + nTextHeight, 5);
          }
          else
          {
            drawScoreMark(_scoreX[frame] - w * 3, _scoreY[frame] + nTextHeight, 4);
          }

        }
        else if (player.getFallenPinCount(frame, 1) != -1)
        {
          // After a first-throw strike the second count is plain; otherwise a total of 10 shows a
          // spare mark and a 0 shows a miss.
          if (player.getFallenPinCount(frame, 0) == 10)
          {
            drawScoreDigit(_scoreX[frame] - w * 3, _scoreY[frame] + nTextHeight, player.getFallenPinCount(frame, 1));
          } else if (player.getFallenPinCount(frame, 0) + player.getFallenPinCount(frame, 1) == 10)
          {
            drawScoreMark(_scoreX[frame] - w * 3, _scoreY[frame] + nTextHeight, 5);
          } else if (player.getFallenPinCount(frame, 1) == 0)
          {
            drawScoreMark(_scoreX[frame] - w * 3, _scoreY[frame] + nTextHeight, 6);
          }
          else {
            drawScoreDigit(_scoreX[frame] - w * 3, _scoreY[frame] + nTextHeight, player.getFallenPinCount(frame, 1));
          }
        }

        if (player.isGutter(frame, 2))
        {
          drawScoreMark(_scoreX[frame] - w, _scoreY[frame] + nTextHeight, 7);
        }
        else if (player.getFallenPinCount(frame, 2) != -1)
        {
          // The third throw shows a strike or spare for a ten, a plain count after a spare in the
          // first two throws, and a spare mark when the second and third throws make 10.
          if (player.getFallenPinCount(frame, 2) == 10)
          {
            if (player.getFallenPinCount(frame, 1) == 0)
            {
              drawScoreMark(_scoreX[frame] - w, _scoreY[frame] + nTextHeight, 5);
            }
            else
            {
              drawScoreMark(_scoreX[frame] - w, _scoreY[frame] + nTextHeight, 4);
            }

          }
          else if ((player.getFallenPinCount(frame, 0) != 10) && (player.getFallenPinCount(frame, 0) + player.getFallenPinCount(frame, 1) == 10))
          {
            drawScoreDigit(_scoreX[frame] - w, _scoreY[frame] + nTextHeight, player.getFallenPinCount(frame, 2));
          }
          else if ((player.getFallenPinCount(frame, 1) != 10) && (player.getFallenPinCount(frame, 1) + player.getFallenPinCount(frame, 2) == 10))
          {
            drawScoreMark(_scoreX[frame] - w, _scoreY[frame] + nTextHeight, 5);
          }
          else if (player.getFallenPinCount(frame, 2) == 0)
          {
            drawScoreMark(_scoreX[frame] - w, _scoreY[frame] + nTextHeight, 6);
          }
          else {
            drawScoreDigit(_scoreX[frame] - w, _scoreY[frame] + nTextHeight, player.getFallenPinCount(frame, 2));
          }
        }
      }
      else
      {
        _GM.getGameType();

        // A strike in frames 0 to 8 fills the first slot, except frame 4, whose wide box uses its
        // own strike image.
        if (player.getFallenPinCount(frame, 0) == 10) {
          if (frame == 4)
            _cDrawer.drawImage(_cResMgr._imgGameScoreMark2, _scoreX[frame] - _cResMgr._infoGameScoreBox[1]._w + 3, _scoreY[frame], 20);
          else
            drawScoreMark(_scoreX[frame] - nTextHeight * 3, _scoreY[frame] + nTextHeight, 0);
        }
        else
        {
          if (player.getFallenPinCount(frame, 0) != -1)
          {
            if (player.isGutter(frame, 0))
            {
              drawScoreMark(_scoreX[frame] - nTextHeight * 3, _scoreY[frame] + nTextHeight, 3);
            }
            else {
              drawScoreDigit(_scoreX[frame] - nTextHeight * 3, _scoreY[frame] + nTextHeight, player.getFallenPinCount(frame, 0));
            }

            // The second slot is filled only once the frame's second throw exists, so not for the
            // current frame while still at throw 0.
            if ((frame != player.getFrame()) || (player.getThrow() != 0))
            {
              // Two throws totalling 10 show a spare mark; a missing second throw counts -1, so
              // this test cannot pass before it is taken.
              if (player.getFallenPinCount(frame, 0) + player.getFallenPinCount(frame, 1) == 10)
              {
                drawScoreMark(_scoreX[frame] - nTextHeight, _scoreY[frame] + nTextHeight, 1);
              }
              else if (player.getFallenPinCount(frame, 1) != -1)
              {
                if (player.isGutter(frame, 1))
                {
                  drawScoreMark(_scoreX[frame] - nTextHeight, _scoreY[frame] + nTextHeight, 3);
                }
                else if (player.getFallenPinCount(frame, 1) == 0)
                {
                  drawScoreMark(_scoreX[frame] - nTextHeight, _scoreY[frame] + nTextHeight, 2);
                }
                else
                {
                  drawScoreDigit(_scoreX[frame] - nTextHeight, _scoreY[frame] + nTextHeight, player.getFallenPinCount(frame, 1));
                }
              }
            }
          }
        }
      }

      // The running total goes under the throw marks once the player reports it, -1 meaning none
      // yet.
      if (player.getScore(frame) != -1)
        drawScoreDigit(_scoreX[frame] - (nTextHeight << 1), _scoreY[frame] + nTextHeight * 3, player.getScore(frame));
    }
  }
}
