/*
 * Runs one bowling game as a screen layer. proc() advances a step machine once per tick, draw()
 * paints the current step, and the key handlers feed input into it. A throw is aimed in GameUI
 * (position, spin, power, direction), simulated in GameEngine, and recorded in the current
 * GamePlayer's frames. It then goes through an event animation, an optional talk bubble and the
 * scoreboard before the turn passes or the game ends. Step changes are queued with changeStep and
 * applied at the start of the next proc by checkStep, which also resets the tick counter and
 * forces a full redraw. Pause, cheat and notice overlays take input before the step machine does.
 */
package c2ma.android.bowling365.Ads.wqvga1;

import javax.microedition.lcdui.Image;

public class LayerGame extends Pb2Layer
{
    // Game Step
    public final static byte STEP_INIT          = 0;
    public final static byte STEP_USER_INTERFACE= 1;
    public final static byte STEP_CALCULATE     = 2;
    public final static byte STEP_RESULT_EVENT  = 3;
    public final static byte STEP_RESULT_EVENT_TALK = 4;
    public final static byte STEP_SCOREBOARD    = 5;
    public final static byte STEP_END           = 6;
    public final static byte STEP_WAIT_END      = 7;

    public final static byte STEP_RETRY         = 8;

    public final static byte STEP_SHOW_TALK     = 9;
    public final static byte STEP_WAIT_RESULT   =10;

    public final static byte STEP_WAIT_GAME_STOP_MSG= 11;

    /**
     * The two pause screens: the menu, whose entries are numbered 0-4, or a read-only scoreboard
     * view.
     */
    public final static byte PAUSE_MAIN_MENU   = 0;
    public final static byte PAUSE_SCOREBOARD  = 2;

    public  static final byte MOD_NONE			= 0;
    public  static final byte MOD_QUICK			= 1;
    public  static final byte MOD_BATTLE		= 2;
    public  static final byte MOD_TOURNAMENT	= 3;

    public  static final byte MOD_TRAINING_STRIKE	= 4;
    public  static final byte MOD_TRAINING_TOGGLE	= 5;
    public  static final byte MOD_MISSION_QUIZ     = 6;

    public  static final byte MOD_MISSION_STRIKE    = 7;
    public  static final byte MOD_MISSION_9BALL     = 8;

    public final static byte RESULT_ENT_NONE     = 0;
    public final static byte RESULT_ENT_SPARE    = 1;
    public final static byte RESULT_ENT_STRIKE   = 2;
    public final static byte RESULT_ENT_DOUBLE   = 3;
    public final static byte RESULT_ENT_TURKEY   = 4;

    public final static byte RESULT_ENT_GUTTER   =14;
    public final static byte RESULT_ENT_TIMEOUT  =15;

    /**
     * The constructor sets _cRef to the instance it builds. The two player slots are reused for
     * every game; initGame refills them, and only the first _nPlayerCount slots take part.
     */
    public static LayerGame     _cRef;
    public static GamePlayer []  _cPlayers= new GamePlayer[2];

    private int     _nGameType;

    private int     _nPlayerCount;
    /**
     * Index of the player whose turn it is. STEP_END advances it and initGame resets it to 0.
     */
    private int     _nPlayerIndex;

    /**
     * Per-player throw counts, used only by game type 8, which ends a player's game after nine
     * throws. initGame zeroes both entries.
     */
    private int[]   _nPlayerThrowCnt;

    /**
     * Anchor points for the ten frame boxes. Slots 0-4 are the upper row (frames 1-5) and slots
     * 5-9 the lower row. drawScoreBoard rewrites them on every call, so they are valid only within
     * one call.
     */
    private int[]   _scoreX= new int[10];
    private int[]   _scoreY= new int[10];
    /**
     * Height of the scoreboard's middle section, recomputed in each drawScoreBoard call for one or
     * two players.
     */
    private int     _lenScoreBoard;
    /**
     * Position and speed of the scoreboard slide-in. setStep zeroes both, so every scoreboard step
     * restarts the animation.
     */
    private int     _boardY;
    private int     _boardYAdd;

    /**
     * Read from _GM when a game starts. It enables the guest lane animation and the timed
     * auto-advance in checkTime.
     */
    private boolean     _isNetwork;
    /**
     * In guided play the game is finished after each throw and never exits directly; it goes to
     * the retry screen.
     */
    private boolean     _isPlayGuide;
    /**
     * When set, keys go to the pause handlers and draw shows the pause screen instead of the
     * current step.
     */
    public boolean     _bPause;
    /**
     * Selected pause entry in the range 0-4. setPause resets it to 0, and proc overwrites it with
     * a touched box id.
     */
    private byte        _nPauseMenuIdx;
    private byte        _nPauseType;
    /**
     * Selected retry entry. setStep resets it to 0, so every retry screen opens on the first
     * entry.
     */
    private byte        _nRetryMenuIdx;

    /**
     * The cheat menu is open. It is opened by key 57 while aiming or during the throw, only when
     * _bCheatModeOn is set, and the cheat keys close it again.
     */
    private boolean     _isCheat;
    /**
     * Set only in debug mode, from the CHEAT_ON app property in onShow.
     */
    private boolean     _bCheatModeOn;
    /**
     * Debug level at which the AI aims for a human player. 0 means off; onShow caps it at 16.
     */
    private int         _nPlayAsAiLev;

    /**
     * Debug spare mode plays fixed pin layouts read from the SPARE_<n> app properties, counting n
     * up from _nSpareNum. While it is on, Pb2KeyPressed ignores every key.
     */
    private boolean     _bSpareModeOn;
    private int         _nSpareNum;

    /**
     * The current talk: its type, the MLangHandler text index chosen by showTalk, and the step to
     * continue with once the bubble closes.
     */
    private byte _nTalkType;
    private byte _nTalkIndex;
    private byte _nTalkNexStep;
    // {first text index, number of texts} per talk type
    private byte [][]  _aTalkInfo= {{ 1,4}
                                    ,{ 5,3}
                                    ,{ 8,3}
                                    ,{11,3}
                                    ,{14,3}
                                    ,{17,4}
                                    ,{21,5}
                                    ,{26,3}
                                   };

    /**
     * For each talk type and random offset, whether that text has already been shown in this game.
     * A true entry suppresses the text.
     */
    private boolean [][]  _bTalkShown;
    /**
     * Template that initTalkValue copies. Each row has five slots, and the slots at or past the
     * type's text count in _aTalkInfo start as true. This class only reads it, so every game
     * starts with the same flags.
     */
    private boolean [][]  _bTalkShownOri= {{false,false,false,false,true}
                                            ,{false,false,false,true,true}
                                            ,{false,false,false,true,true}
                                            ,{false,false,false,true,true}
                                            ,{false,false,false,true,true}
                                            ,{false,false,false,false,true}
                                            ,{false,false,false,false,false}
                                            ,{false,false,false,true,true}
                                            };

    /**
     * A notice is a one-line banner drawn over the step. procNotice times it out after
     * _nNoticeTime ticks, and any key press dismisses it earlier.
     */
    private String		_sNoticeMsg;
    private boolean     _isNotice;
    private int         _nNoticeIdx;
    private int         _nNoticeTime;

    /**
     * Ticks since the current step was entered. proc increments it before applying a queued step,
     * and setStep resets it to 0. Several key handlers require a value above 5, so keys pressed in
     * the first ticks of those steps are ignored.
     */
    private int 		_nCounter;
    private byte        _nCurStep;
    /**
     * Queued step, or -1 when nothing is queued. Only the last changeStep call before the next
     * proc takes effect.
     */
    private byte        _nNexStep;

    private String      _title        = "";
    /**
     * Pass flag from the last unguided training attempt. drawRetry uses it to choose the pass or
     * fail heading for types 4 and 5.
     */
    private boolean		_trainingPass;

    // Guest Ball
    private short       _bGuestPinStatus;
    private boolean     _bGuestBall;
    private int         _bGuestBallCurX;
    private int         _bGuestBallCurY;
    private int         _bGuestBallDesX;
    private int         _bGuestBallDesY;
    private int         _bGuestBallDX;
    private int         _bGuestBallDY;

    private GameUI      _cGameUI;
    private GameEngine  _cGameEngine;

    /**
     * Event animation taken from the resource manager when a throw produces an event. When it is
     * null, STEP_RESULT_EVENT goes straight to the scoreboard.
     */
    public  DotImageCtl _cDotEvent;

    /**
     * True once the background for the current state has been painted. redrawAll clears it, and
     * isDrawBg reports the opposite.
     */
    private boolean     _bDrawBg;

    /**
     * Creates the UI, the engine and both player slots. The game itself is set up in onShow.
     */
    public LayerGame ()
    {
        _cRef= this;
        _nPlayerThrowCnt= new int[2];
        _cGameUI        = new GameUI ();
        _cGameEngine    = new GameEngine ();
        _cPlayers[0]	= new GamePlayer ();
        _cPlayers[1]	= new GamePlayer ();
        // hideNotice calls redrawAll, which uses _cGameUI and _cGameEngine, so it has to run after
        // both are created.
        hideNotice ();
        initCounter ();
        redrawAll ();
    }

    /**
     * Sends a key to the first active handler in this order: cheat menu, pause screens, notice,
     * the pause keys, then the current step. Every path returns true, so each key counts as
     * consumed.
     */
    private boolean Pb2KeyPressed (int key, int keyType)
    {
        if(!_bSpareModeOn)
        {
	        // A keyType of -11 is folded into key -8, so both take the same back and pause path
	        // below.
	        if(keyType== -11)
            {
	            key= -8;
	        }

	        // Before reading the key, the cheat handler re-initialises the engine from the current
	        // UI selection. The forced results below therefore apply to a throw set up exactly as
	        // if it had been released.
	        if ( _isCheat )
	        {
	            // Key -8 closes the cheat menu, but the engine init below still runs for it.
	            if(key== -8)
	            {
	                _isCheat=false;
	            }
	            String strPropName=new String();
	            GamePlayer cGamePlayer= _cPlayers[_nPlayerIndex];
	            int selPos= _cGameUI.getSelPos ();
	            int selSpn= _cGameUI.getSelSpn ();
	            int selPow= _cGameUI.getSelPow ();
	            int selDir= _cGameUI.getSelDir ();
	            int ballSX= _cGameUI.getBallSX (selPos);
	            int ballSY= _cGameUI.getBallSY (selPos);
	            int ballTX= _cGameUI.getBallTX (selPos, selDir);
	            int ballTY= _cGameUI.getBallTY (selPos, selDir);
	            _cGameEngine.init (ballSX, ballSY, ballTX, ballTY, (byte) selPow, selSpn);

	            switch ( key )
	            {
	            // Key 49 ('1') sets the result to an empty pin mask, matching the menu's 'ALL PINS
	            // DIE' line, and jumps to the calculate step.
	            case 49:
	                _isCheat= false;
	                _cGameEngine.setResult ((short)0);
	                changeStep (STEP_CALCULATE);
	            break;

				// Key 50 ('2') sets the result to the starting mask, so every standing pin
				// survives.
				case 50:
					_isCheat= false;
	                _cGameEngine.setResult (_cGameEngine.getBeginPinStatus ());
	                changeStep (STEP_CALCULATE);
				break;

	            // Keys 51-55 ('3'-'7') set the current player's score from CHEAT_SCORE_0 to
	            // CHEAT_SCORE_4 and open the scoreboard. Integer.parseInt throws if the property
	            // is missing or not a number.
	            case 51:
	                _isCheat= false;
	                strPropName="CHEAT_SCORE_0";
	                cGamePlayer.setChatScore(Integer.parseInt(MC.getCanvasMidlet ().getAppProperty (strPropName)));
	                changeStep (STEP_SCOREBOARD);
	            break;

	            case 52:
	                _isCheat= false;
	                strPropName="CHEAT_SCORE_1";
	                cGamePlayer.setChatScore(Integer.parseInt(MC.getCanvasMidlet ().getAppProperty (strPropName)));
	                changeStep (STEP_SCOREBOARD);
	            break;

	            case 53:
	                _isCheat= false;
	                strPropName="CHEAT_SCORE_2";
	                cGamePlayer.setChatScore(Integer.parseInt(MC.getCanvasMidlet ().getAppProperty (strPropName)));
	                changeStep (STEP_SCOREBOARD);
	            break;

	            case 54:
	                _isCheat= false;
	                strPropName="CHEAT_SCORE_3";
	                cGamePlayer.setChatScore(Integer.parseInt(MC.getCanvasMidlet ().getAppProperty (strPropName)));
	                changeStep (STEP_SCOREBOARD);
	               	break;

	            case 55:
	                _isCheat= false;
	                strPropName="CHEAT_SCORE_4";
	                cGamePlayer.setChatScore(Integer.parseInt(MC.getCanvasMidlet ().getAppProperty (strPropName)));
	                changeStep (STEP_SCOREBOARD);
	            break;

	            case 56:
	                {
	                    _isCheat= false;
	                    strPropName="CHEAT_SCORE_5";
	                    cGamePlayer.setChatScore(Integer.parseInt(MC.getCanvasMidlet ().getAppProperty (strPropName)));

	                    // Key 56 also sets the other slot's score to 0, whether or not that slot
	                    // is in use.
	                    int nOtherIdx= (_nPlayerIndex == 0 ? 1 : 0);
	                    _cPlayers[nOtherIdx].setChatScore(0);

	                    changeStep (STEP_SCOREBOARD);
	                }
				break;

	            default: break;
	            }

	            // Any other key leaves the cheat menu open and is still consumed.
	            return true;
	        }

	        if ( _bPause )
	        {
	        	if ( _nPauseType == PAUSE_MAIN_MENU )
	        	{
                    // keyType -6 closes the pause menu the same way key -8 does.
                    if(keyType== -6)
                    {
                        setPause (false);
                    }
		            else if ( key == 50 )
		            {
		                // Moves up through five entries with wraparound. Adding 5 before
		                // subtracting 1 keeps the value non-negative: from 0 it gives (0+4)%5 = 4.
		                _nPauseMenuIdx= (byte)((_nPauseMenuIdx+5-1)%5);

                        // drawPause shows no scoreboard button for game types 4-6, so entry 1 is
                        // stepped over: up from 2 lands on 0, down from 0 lands on 2.
                        if(_nPauseMenuIdx==1)
                        {
                            int gameType= _GM.getGameType ();
                            if(gameType==4 || gameType==5 || gameType==6)
                            {
                                _nPauseMenuIdx--;
                            }
                        }
		            }
		            else if ( key == 56 )
		            {
		                // Moves down with wraparound, so 4 goes back to 0.
		                _nPauseMenuIdx= (byte)((_nPauseMenuIdx+1)%5);

                        if(_nPauseMenuIdx==1)
                        {
                            int gameType= _GM.getGameType ();
                            if(gameType==4 || gameType==5 || gameType==6)
                            {
                                _nPauseMenuIdx++;
                            }
                        }
		            }
                    else if(key == -8)
                    {
		                setPause (false);
		            }
		            else if ( key == 53 )
		            {
						// Key 53 activates the selected entry: 0 resumes, 1 shows the scoreboard,
						// 2 toggles sound, 3 opens help, 4 quits.
						if ( _nPauseMenuIdx == 0 )
						{
							setPause (false);
						}
	                    else if(_nPauseMenuIdx==1)
	                    {
							// Only the pause sub-screen changes. The game stays paused, and -8 or
							// 53 returns to the menu.
							_nPauseType= PAUSE_SCOREBOARD;
	                        redrawAll ();
						}
	                    else if(_nPauseMenuIdx==2)
	                    {
	                        // The new sound setting is saved immediately.
	                        _GM.toggleSoundOption();
	                        _GM.saveOption();
	                    }
	                    else  if(_nPauseMenuIdx==3)
	                    {
	                        // The sound start time is set to -1 before the help layer takes over.
	                        // The help layer's back field points at this layer, which stays paused
	                        // meanwhile.
	                        _cSoundPlayer._lSoundStartTime  = -1L;
	                        MenuHelp layer= new MenuHelp();
	                        layer.back= this;
	                        layer.init();
	                        MC._cRef._layer= layer;
	                    }
	                    else if ( _nPauseMenuIdx == 4)
	                    {
							// Quitting from type 3 rewinds navigation with 105; every other type
							// jumps to the result screen. Both set _bExitWhilePlaying, which makes
							// draw return at once until onShow clears it.
							if(_nGameType== 3)
	                        {
								_GM.naviRewind(105);
								GlobalManager._bExitWhilePlaying= true;
							}
	                        else
	                        {
	                            _GM.naviBackJumpResult();
	                            GlobalManager._bExitWhilePlaying= true;
	                        }
	                    }
					}
				}
	        	else if ( _nPauseType == PAUSE_SCOREBOARD )
	        	{
	        		// The pause scoreboard reacts only to -8 or 53, and both return to the pause
	        		// menu.
	        		if ( key == -8 || key == 53 )
	        			_nPauseType= PAUSE_MAIN_MENU;
				}

				// Every key is consumed while paused, so the step handlers never see it.
				return true;
			}
			else if ( _isNotice )
			{
				// While a notice is shown, any key only dismisses the notice.
				hideNotice ();

				return true;
			}
			else if ( key == -8 )
			{
				// Key -8 opens the pause menu on every step except the retry screen.
				if ( getStep() != STEP_RETRY )
					setPause (true);

				return true;
			}
			else if(keyType== -6)
            {
                if(getStep() != STEP_RETRY)
                {
                    setPause (true);
                }
                return true;
            }
	        else
            {
	            switch ( getStep() )
	            {
		            // While aiming with cheat mode on, key 57 opens the cheat menu, yet the key is
		            // still passed on to GameUI.
		            case STEP_USER_INTERFACE:
		                if ( key == 57 && _bCheatModeOn )// 치팅키설정
		                {
		                    _isCheat=true;
		                }

		                _cGameUI.keyPressed(key);
		            break;

		            case STEP_CALCULATE:
		                if ( key == 57 && _bCheatModeOn )// 치팅키설정
		                	_isCheat=true;

						// During the throw, keys go to the engine.
						_cGameEngine.Pb2KeyPressed (key, keyType);
	                break;

	                case STEP_RESULT_EVENT:
	                    // Key 53 skips the event animation, but only after more than five ticks in
	                    // this step.
	                    if ( getCounter () > 5 && key == 53 )
	                        changeStep (STEP_SCOREBOARD);
                    break;

					case STEP_SCOREBOARD:
						if((isDemo)&&(_cPlayers[_nPlayerIndex].getFrame() ==3)&&(_cPlayers[_nPlayerIndex] != null))
						{
							_GM.naviNext(113);
						}

						// Key 53 after five ticks ends the turn and moves to STEP_END.
						if ( getCounter () > 5 && key == 53 )
							changeStep (STEP_END);
					break;

	                case STEP_SHOW_TALK:
	                    // Any key after five ticks closes the talk bubble and continues with the
	                    // step that showTalk saved.
	                    if ( getCounter () > 5 )
	                        changeStep (_nTalkNexStep);
	                break;

					case STEP_RETRY:
	                    if ( getCounter () > 5 )
	                    {
	                        // Type 5 offers two retry entries (retry, leave). The other types
	                        // offer three: retry, retry in guide mode, and jump to the result
	                        // screen.
	                        if(_nGameType==5)
	                        {
	                            if(key == 53)
	                            {
	                                if(_nRetryMenuIdx== 0)
	                                {
	                                    // Both the retry and leave entries still queue STEP_INIT.
	                                    initGame (_nGameType, false);
	                                    initTalkValue ();
	                                }
	                                else
	                                {
	                                    _GM.naviBack ();
	                                }
	                                changeStep (STEP_INIT);
	                            }
	                            else if(key == -8)
	                            {
	                                _GM.naviBack ();
	                            }
	                            else if(key == 50)
	                            {
	                                // With two entries, (idx+1)%2 simply toggles between 0 and 1,
	                                // whichever way the key points.
	                                _nRetryMenuIdx= (byte)((_nRetryMenuIdx+2-1)%2);
	                            }
	                            else if(key == 56)
	                            {
	                                _nRetryMenuIdx= (byte)((_nRetryMenuIdx+1)%2);
	                            }
	                            break;
	                        }
	                        else
	                        {
		                        if ( key == 53 )
		                        {
	                                if(_nRetryMenuIdx== 0)
	                                {
	                                    initGame (_nGameType, false);
	                                    initTalkValue ();
	                                }
	                                else if(_nRetryMenuIdx== 1)
	                                {
	                                    // Guided retry: the game restarts with bPlayGuide true, so
	                                    // _trainingPass is kept. The guide notice is shown for 15
	                                    // ticks, and the random switch that initGame turned on is
	                                    // then set to CONST.bSubqcifHandset.
	                                    initGame (_nGameType, true);
	                                    initTalkValue ();
	                                    showNotice (MLangHandler.get (187), 15);
	                                    GlobalManager.setRandomOn(CONST.bSubqcifHandset);
	                                }
	                                else
	                                {
	                                    _GM.naviBackJumpResult ();
	                                }
		                            changeStep (STEP_INIT);
		                        }
		                        else if ( key == -8 )
		                        {
		                            _GM.naviBack ();
		                        }
		                        else if ( key == 50 )
		                        {
		                            // Three-entry wraparound: moving up from 0 gives (0+2)%3 = 2.
		                            _nRetryMenuIdx= (byte)((_nRetryMenuIdx+3-1)%3);
		                        }
		                        else if ( key == 56 )
		                        {
		                            _nRetryMenuIdx= (byte)((_nRetryMenuIdx+1)%3);
		                        }
							}
						}
                    break;
	            }
			}
		}
	    return true;
	}

	private void initCounter ()
	{
		_nCounter= 0;
	}

	private void setCounter (int n)
	{
		_nCounter= n;
	}

	private void increaseCounter ()
	{
		_nCounter++;
	}

	private int getCounter ()
	{
		return _nCounter;
	}

	/**
	 * Only queues the step. proc applies it through checkStep at the start of the next tick, so
	 * code after a changeStep call still runs in the old step.
	 */
	private void changeStep (byte nStep)
	{
		_nNexStep= nStep;
	}

	private void checkStep ()
	{
		if ( _nNexStep != -1 )
			setStep (_nNexStep);
	}

    // draw
    private boolean isDrawBg ()
    {
        // True while the background still needs painting.
        return !_bDrawBg;
    }

    private void doneDrawBg ()
    {
        _bDrawBg= true;
    }

    /**
     * Auto-advance used only in network games: once the step has lasted more than t ticks, next is
     * queued. In local games these steps wait for a key instead.
     */
    private void checkTime (int t, byte next)
    {
        if ( _isNetwork )
        {
            if ( getCounter () > t )
            {
                changeStep (next);
            }
        }
    }

    private byte getStep ()
    {
        return _nCurStep;
    }

    /**
     * Enters a step. It clears the queued step and the retry selection, restarts the tick counter
     * and the scoreboard slide, and forces a full redraw. Entering STEP_RETRY also clears both
     * players' success flags.
     */
    private void setStep (byte nStep)
    {
        _nCurStep= nStep;
        _nNexStep= -1;
        _nRetryMenuIdx= 0;

        if(nStep== STEP_RETRY)
        {
            _GM.setGameSuccess ((byte)0, false);
            _GM.setGameSuccess ((byte)1, false);
        }
        initCounter ();//여기서 counter를 clear했슴

        redrawAll ();

        _boardY   =0;
        _boardYAdd=0;
    }

    /**
     * Makes a fresh deep copy of _bTalkShownOri, so the flags written during play never reach the
     * template.
     */
    private void initTalkValue()
    {
        _bTalkShown =null;
        _bTalkShown =new boolean[_bTalkShownOri.length][];

        for ( int i=0; i < _bTalkShownOri.length; i++ ) {
            _bTalkShown[i]=new boolean[_bTalkShownOri[i].length];

            for(int j=0; j<_bTalkShownOri[i].length; j++)
            {
                _bTalkShown[i][j]=_bTalkShownOri[i][j];
            }
        }
    }

	private void redrawAll ()
    {
        // Marks the background as not yet drawn and passes the redraw request to the UI and the
        // engine.
        _bDrawBg= false;

        _cGameUI.redrawAll ();
        _cGameEngine.redrawAll ();
    }

	/**
	 * Turns a comma-separated list of pin numbers into a bit mask with bit n set for pin n. For
	 * example, "6,9" gives 64|512 = 576. null yields 0, and an empty item or a non-number makes
	 * Integer.parseInt throw.
	 */
	private short getPinStatus (String strPins )
	{
        short nPins= 0;
        if(strPins!=null)
        {
            String str= new String (strPins);
            int pos= -1;
            while ( true )
            {
                pos= str.indexOf (',');

                if ( pos == -1 )
                {
                    // No comma is left, so this is the last or only number.
                    nPins|= (1 << Integer.parseInt (str));
                    break;
                }
                else
                {
                    String num= str.substring (0, pos);
                    // The rest of the string after the comma is parsed on the next pass.
                    str= str.substring (pos+1);
                    nPins|= (1 << Integer.parseInt (num));
                }
            }
        }
        return nPins;
	}

    /**
     * True only when every active player reports isEnd. With no players it returns true.
     */
    private boolean isEndGame ( )
    {
        boolean bEndGame= true;
        for(int i= 0; i< _nPlayerCount; i++)
        {
            bEndGame&= _cPlayers[i].isEnd ();
        }
        return bEndGame;
    }

    // init/reset
    private static boolean _bGameConstsInitialized= false;

    /**
     * Resets per-game state for a game type. It reads the network flag, player count and player
     * data from _GM, clears the success flags and throw counts, and the first time it runs derives
     * the screen-dependent layout constants. When bPlayGuide is false it also clears
     * _trainingPass; when true it keeps the previous value.
     */
    private void initGame (int gameType, boolean bPlayGuide)
    {
        _nGameType= gameType;

        _isNetwork     = _GM.isGameNetwork ();
        _isPlayGuide   = bPlayGuide;
        // Randomness is switched on for every new game. The guided retry path afterwards sets it
        // to CONST.bSubqcifHandset.
        GlobalManager.setRandomOn(true);
        if(!_isPlayGuide)
        {
            _trainingPass=false;
        }

        _nPlayerIndex  = 0;

        // init game data
        _GM.setGameSuccess ((byte)0, false);
        _GM.setGameSuccess ((byte)1, false);

        _nPlayerCount  = _GM.getPlayerCount ();
        for( int i= 0; i< _nPlayerCount; i++)
        {
            // Each active slot is filled from _GM's player data, maximum frame count and starting
            // pin mask.
            _cPlayers[i].init (_GM.getPlayer ((byte)i), _GM.getGameMaxFrame (), _GM.getGamePinsStatus ());
            _nPlayerThrowCnt[0] = 0;
            _nPlayerThrowCnt[1] = 0;
        }

        initCounter ();
        redrawAll();

        // Lane and pin-action sizes come from the loaded images and are refreshed at every game
        // start.
        CONST.GAME_BASE_LANE_SIZE	= _cResMgr._imgGameLaneThrow.getHeight ();
        CONST.GAME_BASE_PINACT_HEIGHT	= _cResMgr._imgGameLanePinAction.getHeight ();
        CONST.GAME_BASE_PINACT_WIDTH	= _cResMgr._imgGameLaneThrow.getWidth ();

        // The block below rescales constants in place through recalcGameVal. The static flag makes
        // sure it runs once per process, because a second run would convert values that are
        // already converted.
        if ( !_bGameConstsInitialized )
        {
            // The throw start is the bottom edge of the lane image centred vertically. With a
            // 320-pixel canvas and a 240-pixel lane: 320 - (80>>1) = 280.
            CONST.GAME_THROW_START_Y	= _GM.getDrawer().getCanvasH()-
                (
                    (_GM.getDrawer().getCanvasH()- CONST.GAME_BASE_LANE_SIZE)>>1
                );

            // The bottom margin is capped at a tenth of the pin-action image height; a 150-pixel
            // image caps it at 15.
            if(CONST.GAME_BASE_PINACT_HEIGHT/10<CONST.GAME_PINACT_BOTTOM_MARGIN)
                CONST.GAME_PINACT_BOTTOM_MARGIN	=	CONST.GAME_BASE_PINACT_HEIGHT/10;

            CONST.GAME_PINACT_START_Y= _GM.getDrawer().getCanvasH()-CONST.GAME_PINACT_BOTTOM_MARGIN;

            CONST.GAME_THROW_LIGHT_DX           = CONST.recalcGameVal(CONST.GAME_THROW_LIGHT_DX        );
            CONST.GAME_THROW_LIGHT_DY           = CONST.recalcGameVal(CONST.GAME_THROW_LIGHT_DY        );
            CONST.GAME_THROW_TOPRIGHTPIN_DX     = CONST.recalcGameVal(CONST.GAME_THROW_TOPRIGHTPIN_DX  );
            CONST.GAME_THROW_TOPRIGHTPIN_DY     = CONST.recalcGameVal(CONST.GAME_THROW_TOPRIGHTPIN_DY  );
            CONST.GAME_THROW_PINSPACE_X         = CONST.recalcGameVal(CONST.GAME_THROW_PINSPACE_X      );
            CONST.GAME_THROW_PINSPACE_Y         = CONST.recalcGameVal(CONST.GAME_THROW_PINSPACE_Y      );

            CONST.GAME_THROW_PINLIGHT_DX        = CONST.recalcGameVal(CONST.GAME_THROW_PINLIGHT_DX     );
            CONST.GAME_THROW_PINLIGHT_DY        = CONST.recalcGameVal(CONST.GAME_THROW_PINLIGHT_DY     );
            CONST.GAME_THROW_PINLIGHT_SPACE     = CONST.recalcGameVal(CONST.GAME_THROW_PINLIGHT_SPACE  );
            // On a 128-pixel-wide canvas, the lit-pin spacing and the row spacing each get one
            // extra pixel.
            if(_GM.getDrawer().getCanvasW()==128)
            {
                CONST.GAME_THROW_PINLIGHT_SPACE++;
                CONST.GAME_THROW_PINSPACE_Y++;
            }
            _bGameConstsInitialized= true;
        }
    }

    // draw

    // -------------------------------------------------------------------------------------------------------------
    // Frame
    // standing pins
    private void drawPinLeft ()
    {
        // Draws a mark for each pin set in the engine's starting mask. Bits run from 9 down to 0
        // in rows of four, three, two and one pins, starting at the right. After bits 6, 3 and 1,
        // x resets to a start another half spacing further left and y moves down one row.
        int  x= 0;
        int  y= 0;

        short nSX= _cResMgr._infoGameLaneMark[0]._x;
        short nSY= _cResMgr._infoGameLaneMark[0]._y;
        short nW = _cResMgr._infoGameLaneMark[0]._w;
        short nH = _cResMgr._infoGameLaneMark[0]._h;

        int nStartX= _cDrawer.getCanvasHW()+ CONST.GAME_THROW_TOPRIGHTPIN_DX;
        int nStartY=  CONST.GAME_THROW_START_Y - CONST.GAME_THROW_TOPRIGHTPIN_DY;
        short n = _cGameEngine.getBeginPinStatus ();

        x= nStartX;
        y= nStartY;
        for(int i= 9; i>= 0; i--)
        {
            if(((n>>i)&1) ==1)
            {
                _cDrawer.drawImagePart (_cResMgr._imgGameLaneMark,x, y, 20, nSX, nSY, nW, nH);
            }
            x-= CONST.GAME_THROW_PINSPACE_X;

            if(i== 6)
            {
                x= nStartX- (CONST.GAME_THROW_PINSPACE_X>>1);
                y+= CONST.GAME_THROW_PINSPACE_Y;
            }
            else if(i== 3)
            {
                x= nStartX- CONST.GAME_THROW_PINSPACE_X;
                y+= CONST.GAME_THROW_PINSPACE_Y;
            }
            else if(i== 1)
            {
                x= nStartX-CONST.GAME_THROW_PINSPACE_X-(CONST.GAME_THROW_PINSPACE_X>>1);
                y+= CONST.GAME_THROW_PINSPACE_Y;
            }
        }
    }

    /**
     * Same row layout as drawPinLeft, applied to the guest mask with fixed values: a 7-pixel
     * spacing and one-pixel row steps, starting 57 pixels right of centre and 137 above the throw
     * start.
     */
    private void drawGuestPinLeft (short n)
    {
        int  x= 0;
        int  y= 0;
        int  nStartX= _cDrawer.getCanvasHW()+57;
        int  nStartY=  CONST.GAME_THROW_START_Y - 137;
        x= nStartX;
        y= nStartY;
        for(int i= 9; i>= 0; i--)
        {
            if(((n>>i)&1) == 1)
                _cDrawer.drawImagePart(_cResMgr._imgGameLaneMark,x, y, 20, 0, 0, 3, 15);
            x-= 7;
            if(i== 6)
            {
                x= nStartX-3;
                y++;
            }
            else if(i== 3)
            {
                x= nStartX-6;
                y++;
            }
            else if(i== 1)
            {
                x= nStartX-7;
                y++;
            }
        }
    }

    /**
     * Draws the lit pin marks. Bits run from 0 up to 9, so rows grow from one pin to four while
     * moving up the screen. After bits 0, 2 and 5, x steps back by another half spacing and y
     * moves up by one spacing.
     */
    private void drawPinLeftLight ()
    {
        int  x= 0;
        int  y= 0;

        short nSX= _cResMgr._infoGameLaneMark[1]._x;
        short nSY= _cResMgr._infoGameLaneMark[1]._y;
        short nW = _cResMgr._infoGameLaneMark[1]._w;
        short nH = _cResMgr._infoGameLaneMark[1]._h;

        int nStartX= _cDrawer.getCanvasHW()- CONST.GAME_THROW_PINLIGHT_DX;
        int nStartY=  CONST.GAME_THROW_START_Y - CONST.GAME_THROW_PINLIGHT_DY;
        int nLineGap= CONST.GAME_THROW_PINLIGHT_SPACE;

        short n = _cGameEngine.getBeginPinStatus ();

        x= nStartX;
        y= nStartY;
        for(int i= 0; i< 10; i++)
        {
            if(((n>>i)&1) == 1)
            {
                _cDrawer.drawImagePart (_cResMgr._imgGameLaneMark, x, y, 20, nSX, nSY, nW, nH);
            }
            x+= CONST.GAME_THROW_PINLIGHT_SPACE;
            if(i== 0)
            {
                x= nStartX-(CONST.GAME_THROW_PINLIGHT_SPACE >>1);
                y-= nLineGap;
            }
            else if(i== 2)
            {
                x= nStartX-CONST.GAME_THROW_PINLIGHT_SPACE;
                y-= nLineGap;
            }
            else if(i== 5)
            {
                x= nStartX-CONST.GAME_THROW_PINLIGHT_SPACE;
                x-= CONST.GAME_THROW_PINLIGHT_SPACE>>1;
                y-= nLineGap;
            }
        }
    }

    /**
     * Does nothing outside network games. While the guest ball flies, a fixed area is erased and
     * redrawn with a full rack and the ball. Once the ball is left of and above its target, flight
     * stops, and later calls draw only the pins in _bGuestPinStatus.
     */
    private void drawGuestBall ()
    {
        if ( _isNetwork )
        {
            if ( !_bGuestBall )
            {
                _cGameEngine.eraseBgThrow ( _cDrawer.getCanvasHW()+25, _bGuestBallDesY-15, 73, 20);
                drawGuestPinLeft (_bGuestPinStatus);
            }
            else
            {
                short nSX = _cResMgr._infoGameBalls[0]._x;
                short nSY = _cResMgr._infoGameBalls[0]._y;
                short nW  = _cResMgr._infoGameBalls[0]._w;
                short nH  = _cResMgr._infoGameBalls[0]._h;
                // The ball sprite is centred on its position: the top-left corner is offset by
                // half its width and half its height.
                int	nX= _bGuestBallCurX- (nW >>1);
                int	nY= _bGuestBallCurY- (nH >>1);

                _cGameEngine.eraseBgThrow ( _cDrawer.getCanvasHW()+25, _bGuestBallDesY-15, 73, 80);

                if ( _bGuestBallCurX < _bGuestBallDesX
                  && _bGuestBallCurY < _bGuestBallDesY )
                {
                    _bGuestBall= false;
                }
                else
                {
                    drawGuestPinLeft ((short)1023);
                    _cDrawer.drawImagePart (_cResMgr._imgGameBalls,nX, nY, 20, nSX, nSY, nW, nH);
                }
            }
        }
    }

    // throw light
    private void drawThrowLight ()
    {
        // Draws as many lights as getThrow reports for the current player, side by side, one
        // sprite width apart.
        int x= 0;
        int  y= 0;

        short nSX= _cResMgr._infoGameLaneMark[2]._x;
        short nSY= _cResMgr._infoGameLaneMark[2]._y;
        short nW = _cResMgr._infoGameLaneMark[2]._w;
        short nH = _cResMgr._infoGameLaneMark[2]._h;

        x=  _cDrawer.getCanvasHW()+CONST.GAME_THROW_LIGHT_DX;
        y=  CONST.GAME_THROW_START_Y - CONST.GAME_THROW_LIGHT_DY;

        int n;

        for(n= 0; n< _cPlayers[_nPlayerIndex].getThrow (); n++)
        {
            _cDrawer.drawImagePart
                (_cResMgr._imgGameLaneMark
                ,x, y
                , 20
                , nSX, nSY, nW, nH);

            x+=  nW;
        }
    }

    // scoreboard
    private void drawScoreDigit (int nX, int nY, int nNum)
    {
        // Draws the number as font-2 text, 3 pixels above nY.
        _cDrawer.drawString (String.valueOf (nNum), nX, (nY-3), (byte) 2,
           24
        );
    }

    /**
     * Gutter marks are drawn as the localized string 347 with a small offset. Every other mark is
     * a sprite cut from the score-mark image by its index.
     */
    private void drawScoreMark (int nX, int nY, int nIndex)
    {
        if(nIndex==SCORE_MARK_GUTTER || nIndex==SCORE_MARK_GUTTER_10)
        {
            _cDrawer.drawString (MLangHandler.get (347),(nX+3), (nY-1),
            (byte) 2
            ,
                20
            );
        }
        else
        {
            _cDrawer.drawImagePart (_cResMgr._imgGameScoreMark,nX, nY
            ,
                20
            ,
                _cResMgr._infoGameScoreMark[nIndex]._x, _cResMgr._infoGameScoreMark[nIndex]._y
            ,
                _cResMgr._infoGameScoreMark[nIndex]._w, _cResMgr._infoGameScoreMark[nIndex]._h
            );
        }
    }

    /**
     * Indexes into _infoGameScoreMark. The _10 variants are used only for the tenth frame.
     */
    public  static final byte SCORE_MARK_STRIKE     = 0;
    public  static final byte SCORE_MARK_SPARE      = 1;
    public  static final byte SCORE_MARK_MISS       = 2;
    public  static final byte SCORE_MARK_GUTTER     = 3;
    public  static final byte SCORE_MARK_STRIKE_10  = 4;
    public  static final byte SCORE_MARK_SPARE_10   = 5;
    public  static final byte SCORE_MARK_MISS_10    = 6;
    public  static final byte SCORE_MARK_GUTTER_10  = 7;

    /**
     * Rows of _aTalkInfo and _bTalkShown. proc maps engine event types 0-4 to GUTTER, SPARE_SUCC,
     * STRIKE, DOUBLE and TURKEY.
     */
    public static final byte TALK_TYPE_START        = 0;
    public static final byte TALK_TYPE_STRIKE       = 1;
    public static final byte TALK_TYPE_DOUBLE       = 2;
    public static final byte TALK_TYPE_TURKEY       = 3;
    public static final byte TALK_TYPE_FOUR         = 4;
    public static final byte TALK_TYPE_SPARE_SUCC   = 5;
    public static final byte TALK_TYPE_SPARE_FAIL   = 6;
    public static final byte TALK_TYPE_GUTTER       = 7;

    // draw
    public void drawPlayerFace (GamePlayer cPlayer)
    {
        // Draws the player's face at the top right inside a two-layer white rounded frame, with
        // the name right-aligned below it. The name is read from the current slot; both callers
        // pass that same player.
        Image imgFace = _cResMgr._imgFace[ cPlayer.getPlayerData ()._idxFace ];
        int x = _cDrawer.getCanvasW() - imgFace.getWidth ()- 10;
        int y=0;
        // Network games draw the face 5 pixels lower.
        if(_isNetwork)
            y =15;
        else
            y =10;

        _cDrawer.drawFillRoundRect(x-2, y-2, imgFace.getWidth()+3, imgFace.getHeight()+3, 0x0ffffff, 0);
        _cDrawer.drawFillRoundRect(x-1, y-1, imgFace.getWidth()+1, imgFace.getHeight()+1, 0x0ffffff, 0x0ffffff);

        _cDrawer.drawImage (imgFace, x, y, 20);

        x= _cDrawer.getCanvasW() - 10;
        y= y+ (imgFace.getHeight ()+ 3);

        _cDrawer.drawString (_cPlayers[_nPlayerIndex].getPlayerData()._name, x, y, (byte) 1,
            24
        );
    }

    // draw frame
    public void drawScoreBoard (int cx, int cy)
    {
        // Draws the whole board centred on cx: the hanging stick, the top cap, a tiled middle
        // strip sized for one or two players, the bottom cap, then each player's label and frame
        // boxes. cy is clamped to at most 0, or -15 with two players. During the slide, a _boardY
        // of -5 therefore becomes -15 for two players.
        _cDrawer.TBox_RegisterFullScreen (1);

        short nSX, nSY, nW, nH;
        int   x, y;
        int   offsetX,offsetY;

        if(_nPlayerCount>1)
            cy= (cy>-15?-15:cy);
        else
            cy= (cy> 0? 0:cy);

        // Width of one row of boxes: four small boxes plus the wide tenth box. It is used below to
        // centre the rows.
        int nImgW= (_cResMgr._infoGameScoreBox[0]._w<<2)+_cResMgr._infoGameScoreBox[1]._w;
        _cDrawer.drawImage (_cResMgr._imgGameScoreStick
            ,cx-(_cResMgr._imgGameScoreStick.getWidth()>>1)
            ,cy, 20);

        x=  cx - (_cResMgr._infoGameScoreLayout[0]._w >>1);
        y=  cy+  _cResMgr._imgGameScoreStick.getHeight ();
        nSX=_cResMgr._infoGameScoreLayout[0]._x;
        nSY=_cResMgr._infoGameScoreLayout[0]._y;
        nW = _cResMgr._infoGameScoreLayout[0]._w;
        nH= _cResMgr._infoGameScoreLayout[0]._h;
        _cDrawer.drawImagePart (_cResMgr._imgGameScoreLayout,x, y
            ,
                20
            , nSX, nSY, nW, nH);

        y+= nH;
        nSX=_cResMgr._infoGameScoreLayout[1]._x;
        nSY=_cResMgr._infoGameScoreLayout[1]._y;
        nW = _cResMgr._infoGameScoreLayout[1]._w;
        nH = _cResMgr._infoGameScoreLayout[1]._h;

        int nFontHeight= _cDrawer.fontHeight ((byte) 2);
        // The middle section is twice the box image height. With two players it is doubled again
        // and one font line is added: 40 becomes 92 with a 12-pixel font.
        _lenScoreBoard=_cResMgr._imgGameScoreBox.getHeight()<<1;

        if(_nPlayerCount==2)
        {
            _lenScoreBoard= (_lenScoreBoard<<1)+nFontHeight;
        }

        // The strip is tiled nCount times using integer division; 92/10 gives 9 tiles.
        int nCount= _lenScoreBoard/nH;
        offsetY=0;
        for(int i=0; i<nCount; i++)
        {
            _cDrawer.drawImagePart (_cResMgr._imgGameScoreLayout,x, y+offsetY, 20
                ,
                nSX, nSY, nW, nH);
            offsetY+=nH;
        }

        // The bottom cap starts 8 pixels above the end of the strip.
        y+= _lenScoreBoard-8;
        nSX=_cResMgr._infoGameScoreLayout[2]._x;
        nSY=_cResMgr._infoGameScoreLayout[2]._y;
        nW = _cResMgr._infoGameScoreLayout[2]._w;
        nH= _cResMgr._infoGameScoreLayout[2]._h;
        _cDrawer.drawImagePart (_cResMgr._imgGameScoreLayout,x, y
            ,
                20
            , nSX, nSY, nW, nH);

        // offsetX centres the box rows inside the layout: half of the layout width minus nImgW.
        offsetX   = _cResMgr._infoGameScoreLayout[0]._w-nImgW;

        x=  cx - (_cResMgr._infoGameScoreLayout[0]._w >>1);
        x= x+ (offsetX   >>1);
        y=  cy+  _cResMgr._imgGameScoreStick.getHeight ()+ _cResMgr._infoGameScoreLayout[0]._h;

        for(int i=0; i<_nPlayerCount; i++)
        {
            // Players get a numbered name label except in game type 1. The label sits one font
            // height above that player's boxes.
            if(_nGameType != 1)
            {
                // The name goes through CONST.resetString with font 2 and a width of the layout
                // image minus 70.
                String strname=	CONST.resetString(_cDrawer, (byte) 2
                       ,_cPlayers[i].getPlayerData ()._name
                       , _cResMgr._imgGameScoreLayout.getWidth()-70);

                _cDrawer.drawString((i+1) +" " + MLangHandler.get(349)+ " : " + strname
                        , x+2, y-nFontHeight,
                            (byte) 2,
                            20
                        );
			}
            drawScoreBoard (_cPlayers[i], x, y);
            // The next player's boxes start two box heights plus one font line lower, which
            // matches the two-player size of _lenScoreBoard.
            y+= ( (_cResMgr._infoGameScoreBox[0]._h<<1) + nFontHeight);
        }
    }

    // draw score board
    public void drawScoreBoard (GamePlayer cGamePlayer, int x, int y)
    {
        // Draws one player's two rows of frame boxes and fills them in: frames 1-5 on the upper
        // row and 6-10 on the lower. Each played frame gets marks or digits per throw and its
        // running total underneath.
        short   nSX,nSY,nW,nH;
        // Each box starts one pixel before the previous box's right edge.
        int     nShiftDist= 1;

        for(int i=0; i<4; i++)
        {
            // draw bg score box
            // area 0
            nSX=_cResMgr._infoGameScoreBox[0]._x;
            nSY=_cResMgr._infoGameScoreBox[0]._y;
            nW= _cResMgr._infoGameScoreBox[0]._w;
            nH= _cResMgr._infoGameScoreBox[0]._h;
            _cDrawer.drawImagePart( _cResMgr._imgGameScoreBox, x, y
            ,
                20
            , nSX, nSY, nW, nH);
            // The lower row is drawn one pixel above the bottom of the upper row.
            _cDrawer.drawImagePart (_cResMgr._imgGameScoreBox, x, y+ _cResMgr._infoGameScoreBox[0]._h-1
            ,
                20,
                _cResMgr._infoGameScoreBox[0]._x,
                _cResMgr._infoGameScoreBox[0]._y,
                _cResMgr._infoGameScoreBox[0]._w,
                _cResMgr._infoGameScoreBox[0]._h
            );

            // Anchors are the boxes' right edges. Marks and digits are placed below by subtracting
            // offsets from them.
            _scoreX[i]  = x+_cResMgr._infoGameScoreBox[0]._w;
            _scoreY[i]  = y;
            _scoreX[i+5]= x+_cResMgr._infoGameScoreBox[0]._w;
            _scoreY[i+5]= y+_cResMgr._infoGameScoreBox[0]._h-1;

            x+= (_cResMgr._infoGameScoreBox[0]._w-nShiftDist);
        }

        // area 1
        nSX=_cResMgr._infoGameScoreBox[1]._x;
        nSY=_cResMgr._infoGameScoreBox[1]._y;
        nW= _cResMgr._infoGameScoreBox[1]._w;
        nH= _cResMgr._infoGameScoreBox[1]._h;
        _cDrawer.drawImagePart( _cResMgr._imgGameScoreBox, x, y
            ,
                20
            , nSX, nSY, nW, nH);

        // The lower row's last box, the tenth frame, uses sprite 2 instead of sprite 1, and its
        // anchor uses sprite 2's width.
        _cDrawer.drawImagePart (_cResMgr._imgGameScoreBox, x, y+ _cResMgr._infoGameScoreBox[1]._h-1
            ,
                20,
                _cResMgr._infoGameScoreBox[2]._x,
                _cResMgr._infoGameScoreBox[2]._y,
                _cResMgr._infoGameScoreBox[2]._w,
                _cResMgr._infoGameScoreBox[2]._h
            );

        _scoreX[4]= (x+_cResMgr._infoGameScoreBox[1]._w);
        _scoreY[4]= y;

        _scoreX[9]= (x+  _cResMgr._infoGameScoreBox[2]._w);
        _scoreY[9]= y+_cResMgr._infoGameScoreBox[1]._h-1;

        // Covers every frame up to and including the current one. Throws not yet made report -1
        // from getFallenPinCount and draw nothing.
        for(int i=0; i<=cGamePlayer.getFrame (); i++)
        {
            final int MAX_FRAME=9;

            // Each drawn frame's anchor is moved 2 left and 3 down; the total is drawn 10 pixels
            // below that.
            _scoreX[i]-= 2;
            _scoreY[i]+= 3;
            // The tenth frame shows up to three throws, at anchor offsets of about -22, -14 and -6
            // for marks and -15, -7 and +1 for digits. Each throw is judged against the one before
            // it.
            if(i== MAX_FRAME)
            {
                // First throw: a gutter mark, a strike mark for 10, otherwise the digit.
                if(cGamePlayer.isGutter (i, 0))
                {
                    drawScoreMark (_scoreX[i]-22, _scoreY[i]-2,
                                        SCORE_MARK_GUTTER_10);
                }
                else if(cGamePlayer.getFallenPinCount (i, 0)== 10)
                {
                    drawScoreMark (_scoreX[i]-22, _scoreY[i]-2,
                                        SCORE_MARK_STRIKE_10);
                }
                else if(cGamePlayer.getFallenPinCount (i, 0)!= -1)
                {
                    drawScoreDigit (_scoreX[i]-15, _scoreY[i],  cGamePlayer.getFallenPinCount (i, 0));
                }

                if(cGamePlayer.isGutter (i, 1))
                {
                    drawScoreMark (_scoreX[i]-14, _scoreY[i]-2,
                                        SCORE_MARK_GUTTER_10);
                }
                else if(cGamePlayer.getFallenPinCount (i, 1)== 10)
                {
                    // A second-throw 10 after a first throw of 0 counts as a spare. After any
                    // other first throw it is shown as a strike on a fresh rack.
                    if(cGamePlayer.getFallenPinCount (i, 0)== 0)
                    {
                        drawScoreMark (_scoreX[i]-14, _scoreY[i]-2,
                                        SCORE_MARK_SPARE_10);
                    }
                    else
                    {
                        drawScoreMark (_scoreX[i]-14, _scoreY[i]-2,
                                        SCORE_MARK_STRIKE_10);
                    }
                }
                else if(cGamePlayer.getFallenPinCount (i, 1)!= -1)
                {
                    // After a first throw below 10: a pair summing to 10 is a spare (7 then 3), a
                    // 0 is a miss, and anything else is the digit. After a first-throw strike the
                    // rack is fresh, so the second throw is always a digit.
                    if(cGamePlayer.getFallenPinCount (i, 0)!= 10)
                    {
                        if((cGamePlayer.getFallenPinCount (i, 0)+cGamePlayer.getFallenPinCount (i, 1))==10)
                        {
                            drawScoreMark (_scoreX[i]-14, _scoreY[i]-2,
                                        SCORE_MARK_SPARE_10);
                        }
                        else if(cGamePlayer.getFallenPinCount (i, 1)==0)
                        {
                            drawScoreMark (_scoreX[i]-14, _scoreY[i]-2,
                                        SCORE_MARK_MISS_10);
                        }
                        else
                        {
                            drawScoreDigit (_scoreX[i]-7, _scoreY[i],  cGamePlayer.getFallenPinCount (i, 1));
                        }
                    }
                    else
                    {
                        drawScoreDigit (_scoreX[i]-7, _scoreY[i],  cGamePlayer.getFallenPinCount (i, 1));
                    }
                }

                if(cGamePlayer.isGutter (i, 2))
                {
                    drawScoreMark (_scoreX[i]-6, _scoreY[i]-2,
                                        SCORE_MARK_GUTTER_10);
                }
                else if(cGamePlayer.getFallenPinCount (i, 2)!= -1)
                {
                    // A third-throw 10 is shown as a spare when the second throw was 0, otherwise
                    // as a strike.
                    if(cGamePlayer.getFallenPinCount (i, 2)== 10)
                    {
                        if(cGamePlayer.getFallenPinCount (i, 1)== 0)
                        {
                            drawScoreMark (_scoreX[i]-6, _scoreY[i]-2,
                                        SCORE_MARK_SPARE_10);
                        }
                        else
                        {
                            drawScoreMark (_scoreX[i]-6, _scoreY[i]-2,
                                        SCORE_MARK_STRIKE_10);
                        }
                    }
                    else
                    {
                        // Third throw below 10: if the first two made a spare, the rack is fresh
                        // and the digit is shown. If throws two and three sum to 10 it is a spare
                        // (10, 4, 6 shows a spare). A 0 is a miss, otherwise the digit.
                        if(cGamePlayer.getFallenPinCount (i, 0)!= 10 &&
                                (cGamePlayer.getFallenPinCount (i, 0)+cGamePlayer.getFallenPinCount (i, 1))==10)
                        {
                            drawScoreDigit (_scoreX[i]+1, _scoreY[i],  cGamePlayer.getFallenPinCount (i, 2));
                        }
                        else if(cGamePlayer.getFallenPinCount (i, 1)!= 10 &&
                                (cGamePlayer.getFallenPinCount (i, 1)+cGamePlayer.getFallenPinCount (i, 2))==10)
                        {
                            drawScoreMark (_scoreX[i]-6, _scoreY[i]-2,
                                        SCORE_MARK_SPARE_10);
                        }
                        else if(cGamePlayer.getFallenPinCount (i, 2)== 0)
                        {
                            drawScoreMark (_scoreX[i]-7, _scoreY[i]-2,
                                        SCORE_MARK_MISS_10);
                        }
                        else
                        {
                            drawScoreDigit (_scoreX[i]+1, _scoreY[i],  cGamePlayer.getFallenPinCount (i, 2));
                        }
                    }
                }
            }
            else
            {
                _GM.getGameType ();
                // Frames 1-9: a first-throw 10 is a strike mark. Frame index 4, the last box of
                // the upper row, uses the separate _imgGameScoreMark2 image 4 pixels further left.
                if(cGamePlayer.getFallenPinCount (i, 0)== 10)
                {
                    if(i== 4)
                    {
                        _cDrawer.drawImage (_cResMgr._imgGameScoreMark2
                        ,_scoreX[i]-18-4, _scoreY[i]-2
                        ,
                            20);
                    }
                    else
                    {
                        drawScoreMark (_scoreX[i]-18, _scoreY[i]-2,
                                        SCORE_MARK_STRIKE);
                    }
                }
                else if(cGamePlayer.getFallenPinCount (i, 0)!= -1)
                {
                    if(cGamePlayer.isGutter (i, 0))
                    {
                        drawScoreMark (_scoreX[i]-18, _scoreY[i]-2,
                                        SCORE_MARK_GUTTER);
                    }
                    else
                    {
                        drawScoreDigit (_scoreX[i]-10, _scoreY[i],  cGamePlayer.getFallenPinCount (i, 0));
                    }
                    // The second throw is not drawn for the current frame while its throw index is
                    // still 0.
                    if(!((i==cGamePlayer.getFrame ()) && (cGamePlayer.getThrow ()==0)) )
                    {
                        // Here the first throw is below 10, so a missing second throw (-1) can
                        // never make the sum 10; 6 then 4 shows the spare mark.
                        if((cGamePlayer.getFallenPinCount (i, 0)+cGamePlayer.getFallenPinCount (i, 1))== 10)
                        {
                            drawScoreMark (_scoreX[i]-8, _scoreY[i]-2,
                                        SCORE_MARK_SPARE);
                        }
                        else if(cGamePlayer.getFallenPinCount (i, 1)!= -1)
                        {
                            if(cGamePlayer.isGutter (i, 1))
                            {
                                drawScoreMark (_scoreX[i]-8, _scoreY[i]-2,
                                        SCORE_MARK_GUTTER);
                            }
                            else if(cGamePlayer.getFallenPinCount (i, 1)== 0)
                            {
                                drawScoreMark (_scoreX[i]-8, _scoreY[i]-2,
                                        SCORE_MARK_MISS);
                            }
                            else
                            {
                                drawScoreDigit (_scoreX[i]  , _scoreY[i],  cGamePlayer.getFallenPinCount (i, 1));
                            }
                        }
                    }
                }
            }
            // Running totals come from getScore(i). A value of -1 leaves the total blank.
            if ( cGamePlayer.getScore (i) != -1 )
            {
                drawScoreDigit (_scoreX[i]+1, _scoreY[i]+10, cGamePlayer.getScore (i));
            }
        }
    }

	/**
	 * Draws a speech bubble with the current talk text. Behind it is either the throw background
	 * (for the start talk) or the running pin-action scene, with the player's face and name at the
	 * bottom left. The bubble shrinks to the text width when the text fits on one line. The font-1
	 * leading is set to 3 for measuring and drawing, then restored.
	 */
	public void drawTalk ()
    {
        _cDrawer.TBox_RegisterFullScreen (1);
        if(_nTalkType==TALK_TYPE_START)
        {
            _cGameEngine.drawBgThrow ();
        }
        else
        {
            // For event talks the engine is stepped here as well, so its animation keeps running
            // behind the bubble. Once its proc returns false, the pin-action background is
            // repainted before the engine draws.
            if(!_cGameEngine.proc ())
            {
                _cGameEngine.drawBgPinAction ();
            }
            _cGameEngine.draw ();
        }

        int nX  = 10;
        // Face top: the canvas height minus one font-1 line, the face height and 2 pixels, which
        // leaves room for the name below the face.
        int nY  = _cDrawer.getCanvasH() - _cDrawer.fontHeight ((byte) 1);
        Image imgFace = _cResMgr._imgFace[_cPlayers[_nPlayerIndex].getPlayerData ()._idxFace];
        nY-= imgFace.getHeight ();
        nY-= 2;

        _cDrawer.drawFillRoundRect(nX-2, nY-2, imgFace.getWidth()+3, imgFace.getHeight()+3, 0x0ffffff, 0);
        _cDrawer.drawFillRoundRect(nX-1, nY-1, imgFace.getWidth()+1, imgFace.getHeight()+1, 0x0ffffff, 0x0ffffff);

        _cDrawer.drawImage (imgFace,nX, nY, 20);
        nX  = 10;
        nY  = nY + (imgFace.getHeight ()+3);

		String toDraw;
        toDraw = _cPlayers[_nPlayerIndex].getPlayerData()._name;

        _cDrawer.drawString (toDraw, nX, nY, (byte) 1,20
        );

        int nFontHeight = _cDrawer.fontHeight ((byte) 1);
        int nLineGap    = _cDrawer.getLeading ((byte) 1);
        int bak         = _cDrawer.getLeading((byte) 1);

        _cDrawer.setLeading((byte) 1, 3);

        int  nW         = _cDrawer.getCanvasW()-20;

        // The text is measured at the bubble's text width nW-16, which is the canvas width minus
        // 36.
        int nStrHeight= _cDrawer.getStringHeight(MLangHandler.get (_nTalkIndex)
                                            , 8+10, nY+5, (nW-16), _cDrawer.getCanvasH(),
                                            (byte) 1,
                                            20);
        // When the text fits on one line, the bubble is resized to the text width plus 24 pixels
        // of padding.
        if(nStrHeight<=(nFontHeight+nLineGap))
        {
            nW= _cDrawer.strWidth ((byte) 1, MLangHandler.get (_nTalkIndex));
            nW+= 8+8+8;
        }
        nStrHeight+= 10;

        // nY is now the name line, so subtracting the face height plus 3 reaches the face top, and
        // 9 more leaves a gap. With the face top at 200 and a bubble height of 30: 200-9-30 = 161.
        // The pointer image then sits at 191.
        int nBgH= (
                  (nY- (imgFace.getHeight ()+3+9))-nStrHeight
                  );

        _cDrawer.drawFillRoundRect(10, nBgH, nW, nStrHeight, 0x0ffffff, 0);
        _cDrawer.drawImage (_cResMgr._imgGameTalkMark,10+((imgFace.getWidth())>>1), nBgH+ nStrHeight, 20);
        _cDrawer.drawString (MLangHandler.get (_nTalkIndex), 8+10, nBgH+ 5,
            (nW-16), nStrHeight,
                (byte) 1,
                20
            );

        _cDrawer.setLeading ((byte) 1, bak);

        doneDrawBg ();
    }

    /**
     * Draws the bottom bar anchored at the bottom-right corner, then the left and right soft-key
     * images, each centred vertically on the bar's middle. A null image is skipped.
     */
    public void downButton()
    {
        int y, mexh;
        y= _cDrawer.getCanvasH()-(CONST.MENU_BOTTOMBAR_HEIGHT>>1);
        _cDrawer.drawImage (_cResMgr._imgBottomBar, _cDrawer.getCanvasW(), _cDrawer.getCanvasH(), 40);

        if ( MC.leftImage != null )
        {
            mexh= MC.leftImage.getHeight()>>1;
            _cDrawer.drawImage (MC.leftImage, 0, y-mexh, 20);
        }
        if ( MC.rightImage != null )
        {
            mexh= MC.rightImage.getHeight()>>1;
            _cDrawer.drawImage (MC.rightImage, _cDrawer.getCanvasW(), y-mexh, 24);
        }
    }

    /**
     * Draws the retry dialog as a band centred vertically: a pass or fail heading, a divider, then
     * two buttons for type 5 or three for the other types. Buttons sit in two columns at x1 and
     * x2. The last argument of drawMenuButton uses the same 0-2 numbering as _nRetryMenuIdx.
     */
    public void drawRetry ()
    {
        MCanvas.TBox_InitAll ();

        int   nFontHeight= _cDrawer.fontHeight ((byte)0);
        int   nH= nFontHeight;
        int   y;

        nH+= CONST.MENU_ITEM_HEIGHT;
        int menuItems= 1;

        if(_nGameType != 5)
            menuItems= 2;

        // Band height is the heading plus one item, plus one item per button row count. With a
        // 14-pixel font and 30-pixel items, type 5 gives 74 and the other types 104; the latter is
        // centred at (320-104)>>1 = 108 on a 320-pixel canvas.
        nH+= menuItems*CONST.MENU_ITEM_HEIGHT;
        y=  _cDrawer.getCanvasH() - nH;
        y>>= 1;

        // The clip limits the menu background image to the band.
        _cDrawer.setClip (0, y, _cDrawer.getCanvasW(), nH);

        if(_cResMgr._menuBack      !=null)
            _cDrawer.drawImage (_cResMgr._menuBack   , 0,0, 20);

        _cDrawer.fillRect(0,  y  ,  _cDrawer.getCanvasW(),   2, 0xE9025E);
        _cDrawer.fillRect(0,nH +y-2,  _cDrawer.getCanvasW(),   2, 0xE9025E);

        _cDrawer.setClip (0, 0, _cDrawer.getCanvasW(), _cDrawer.getCanvasH());
        // The pass heading appears only for training types 4 and 5 after a successful unguided
        // attempt.
        if((_trainingPass) && ((_nGameType == 4) || (_nGameType==5)))
        {
            _cDrawer.drawString (MLangHandler.get (184)  , 5, y+(nFontHeight>>1)
            , (byte)0, 6);
        }
        else
        {
            _cDrawer.drawString (MLangHandler.get (185)  , 5, y+(nFontHeight>>1)
            , (byte)0, 6);
        }
        _cDrawer.fillRect (0,   y+nFontHeight  ,   _cDrawer.getCanvasW(),   2, 0xE9025E);
        nH= CONST.MENU_ITEM_HEIGHT;
        y+= nFontHeight+ nH;

        // x1 is a quarter of the canvas width, and x2 is x1 plus getCanvasHW.
        int x1= _cDrawer.getCanvasW()>>2;
        int x2= x1+ _cDrawer.getCanvasHW();

        if(_nGameType == 5)
        {
	        drawMenuButton (MLangHandler.get (186)  ,x1, y
	            , (byte)0, false, 0);
	        drawMenuButton (MLangHandler.get (188)  ,x2, y
	            , (byte)0, false, 1);
        }
		else
		{
			drawMenuButton (MLangHandler.get (186)  ,x1, y
			, (byte)0, false, 0);
			drawMenuButton (MLangHandler.get (187)  ,x2, y
			, (byte)0, false, 1);
			drawMenuButton (MLangHandler.get (188) ,x1, y+nH
			, (byte)0, false, 2);
        }

        downButton();
    }

	private void procGuestBall_unused ()
	{
	}

    /**
     * Scales the selected power by the player's power stat in tenths, subtracts 1 and clamps the
     * result to 0-9. Power 8 with stat 7 gives 56/10 = 5, minus 1, so 4.
     */
    public static int translatePower( int power, GamePlayer cPlayer )
    {
        power= (power* cPlayer.getPlayerData ()._power)/10;

        power= power- 1;
        if(power<0)
            power= 0;
        else if(power>=10)
            power= 9;

        return power;
    }

	/**
	 * Scales spin by the player's spin stat in tenths, moves any nonzero result one step further
	 * from zero, then clamps it to ±(MAX_SPIN-1). Spin -3 with stat 5 gives -15/10 = -1 (Java
	 * division truncates toward zero), then -2. A result of 0 stays 0.
	 */
	public static int translateSpin( int spin, GamePlayer cPlayer )
	{
		spin= (spin* cPlayer.getPlayerData ()._spin)/10;

		if ( spin < 0 )
			spin-= 1;
		else if ( spin > 0 )
			spin+= 1;

		if ( spin >= CONST.MAX_SPIN )
			spin= CONST.MAX_SPIN-1;
		else if ( spin <= -CONST.MAX_SPIN )
			spin= -(CONST.MAX_SPIN-1);

		return spin;
	}

	/**
	 * Moves the guest ball by one step while it is in flight. drawGuestBall decides when it has
	 * arrived.
	 */
	public void procGuestBall ()
    {
        if ( _bGuestBall )
        {
            _bGuestBallCurX+= _bGuestBallDX;
            _bGuestBallCurY+= _bGuestBallDY;
        }
    }

    /**
     * Picks a random text for the talk type and saves the step to continue with. The bubble step
     * is queued only when subtitles are on, the game type is 2 or 3, and that text has not been
     * shown in this game; otherwise nNext is queued directly.
     */
    private void showTalk (byte nTalk, byte nNext)
    {
        int nBase= _aTalkInfo[ nTalk ][0];
        int nMax = _aTalkInfo[ nTalk ][1];

        // The offset is taken modulo the type's text count. Type 1 has base 5 and count 3, so its
        // offsets 0-2 select texts 5, 6 and 7.
        int nRand= GlobalManager.getRandomValueAbs ()%nMax;

        _nTalkType    = nTalk;
        _nTalkNexStep = nNext;
        _nTalkIndex   = (byte)(nBase+nRand);
        // Marking the text as shown limits each text to one appearance per game, until
        // initTalkValue runs again.
        if(_GM.getSubTitleOption()==true && (_bTalkShown[nTalk][nRand]==false) && (_nGameType== 2 || _nGameType== 3))
        {
            _bTalkShown[nTalk][nRand]= true;
            changeStep (STEP_SHOW_TALK);
        }
        else
        {
            changeStep (nNext);
        }
        redrawAll ();
    }

    /**
     * Starts or stops the guest ball. A started ball sits 95 right of centre and 93 above the
     * bottom. Its target is 42, 50 or 60 right of centre and 125 above the bottom, and its
     * vertical step is -3 or -4 per tick.
     */
    private void setGuestBall (boolean bValue, short nPinStatus)
    {
        _bGuestBall     = bValue;
        _bGuestPinStatus= nPinStatus;

        if ( _bGuestBall )
        {
            _bGuestBallCurX = _cDrawer.getCanvasHW()+95;
            _bGuestBallCurY = _cDrawer.getCanvasH()- 93;

            // In Java, the remainder of a negative value is negative, so this switch can see -1, 0
            // or 1.
            switch(GlobalManager.getRandomValue()%2)
            {
                case -1:
                    _bGuestBallDesX = _cDrawer.getCanvasHW()+ 42;
                    _bGuestBallDesY = _cDrawer.getCanvasH() -125;
                break;

                case 0:
                    _bGuestBallDesX = _cDrawer.getCanvasHW()+ 50;
                    _bGuestBallDesY = _cDrawer.getCanvasH() -125;
                break;

                case 1:
                    _bGuestBallDesX = _cDrawer.getCanvasHW()+ 60;
                    _bGuestBallDesY = _cDrawer.getCanvasH() -125;
                break;
            }
            _bGuestBallDY= -((GlobalManager.getRandomValueAbs ()%2)+3);
            // The horizontal step keeps the path straight. The vertical distance is always 32, so
            // with target 50 and step -3: (95-50)*-3/32 = -135/32, truncated to -4.
            _bGuestBallDX = (_bGuestBallCurX-_bGuestBallDesX)*_bGuestBallDY
                            /(_bGuestBallCurY-_bGuestBallDesY);
        }
    }

    private void setGuestBall (boolean bValue)
    {
        // 1023 sets all ten pin bits, a full rack.
        setGuestBall (bValue, (short)1023);
    }

	/**
	 * Copies each player's fallen pins and score to _GM and to the player record, then sets
	 * success and result by requirement type. Type 1 compares two players' scores, type 2 checks
	 * each score against a threshold, and type 3 requires every frame's resulting pins to match a
	 * target.
	 */
	private void setGameResult ()
	{
		for ( int i= 0; i < _nPlayerCount; i++ )
		{
			_GM.setPlayerFallen (i, _cPlayers[i].getFallen ());
			_cPlayers[i].getPlayerData ().setGameScore (_cPlayers[i].getScore ());
		}

		int i;
		switch ( _GM.getGameSuccessRequirementType () )
		{
			case 1:
				// Type 1 with a single player sets nothing here, leaving the flags as they were
				// cleared earlier.
				if ( _nPlayerCount > 1 )
				{
					int nP1= _cPlayers[0].getScore ();
					int nP2= _cPlayers[1].getScore ();
					if ( nP1 == nP2 )
					{
						_GM.setGameSuccess ((byte)0, false);
						_GM.setGameSuccess ((byte)1, false);

						// Result 1 goes to the higher score, 0 to the lower, and 2 to both players
						// on a tie.
						_GM.setGameResult ((byte)0, 2);
						_GM.setGameResult ((byte)1, 2);
					}
					else if ( nP1 > nP2 )
					{
						_GM.setGameSuccess ((byte)0, true);
						_GM.setGameSuccess ((byte)1, false);

						_GM.setGameResult ((byte)0, 1);
						_GM.setGameResult ((byte)1, 0);
					}
					else
					{
						_GM.setGameSuccess ((byte)0, false);
						_GM.setGameSuccess ((byte)1, true);

						_GM.setGameResult ((byte)0, 0);
						_GM.setGameResult ((byte)1, 1);
					}
				}
			break;

			case 2:
				for ( i= 0; i < _nPlayerCount; i++ )
				{
					// Success when the score reaches the requirement: a requirement of 150 is met
					// by a score of exactly 150.
					if ( _cPlayers[i].getScore () >= _GM.getGameSuccessRequirementData () )
						_GM.setGameSuccess ((byte)i, true);
					else
						_GM.setGameSuccess ((byte)i, false);

					_GM.setGameResult ((byte)i, _cPlayers[i].getScore ());

					int score= _cPlayers[i].getScore ();
					int gameType= _GM.getGameType ();
					Gamer g= _cPlayers[i].getPlayerData ();
					// Types 7 and 8 keep a personal best in the player's data, which is only ever
					// raised.
					if( gameType==7)
					{
						if( score > g._nLocStrikeScore)
						{
							g._nLocStrikeScore= score;
						}
					}
					else if( gameType==8)
					{
						if( score > g._nLoc9BallScore)
						{
							g._nLoc9BallScore= score;
						}
					}
				}
			break;

			case 3:
			int pass=1;
			for ( i= 0; i < _nPlayerCount; i++ )
			{
				pass=1;
				// _GM.setPinsStatus(false) is called once per frame and compared with that frame's
				// first-throw result mask. Since pass is combined with &, one mismatch keeps it 0
				// for the rest of the loop.
				for(int frame=0; frame<_cPlayers[i].getMaxFrame (); frame++)
				{
					short n= _GM.setPinsStatus (false);
					pass&= (n== _cPlayers[i].getResultPinStatus (frame, 0)) ? 1 : 0;
				}
				if ( pass != 0 )
					_GM.setGameSuccess ((byte)i, true);
				else
					_GM.setGameSuccess ((byte)i, false);

				// The reported result is the last frame's result mask.
				_GM.setGameResult ((byte)i, _cPlayers[i].getResultPinStatus (_cPlayers[i].getMaxFrame ()-1, 0));
			}
			break;
		}
	}

	// step
	public void procScoreBoard ()
    {
    }

	/**
	 * The check uses the value before the increment, so the notice hides on call nTime+2; with
	 * nTime 30 it disappears on the 32nd call.
	 */
	public void procNotice ()
    {
        if ( _nNoticeIdx++ > _nNoticeTime )
        {
            hideNotice ();
        }
    }

	/**
	 * In two-player games, at the first throw of a frame, shows string 211 for 30 ticks with every
	 * '1' character replaced by the player number: index 1 turns each '1' into '2'.
	 */
	public void showTurn ()
	{
		GamePlayer cPlayer= _cPlayers[_nPlayerIndex];

		if ( _nPlayerCount > 1 && cPlayer.getThrow () == 0 )
		{
			String  str= MLangHandler.get (211);
			showNotice (str.replace ('1', (""+(_nPlayerIndex+1)).charAt (0)), 30);
		}
	}

    /**
     * Replaces any notice already shown and restarts its timer.
     */
    public void showNotice (String sNotice, int nTime)
	{
		_isNotice		= true;
		_nNoticeTime	= nTime;
		_nNoticeIdx		= 0;
		_sNoticeMsg		= sNotice;
	}

	public void hideNotice ()
	{
		_isNotice		= false;
		_sNoticeMsg		= null;
		redrawAll ();
	}

	/**
	 * Both opening and closing return to the main pause page with the first entry selected, and
	 * force a redraw.
	 */
	private void setPause (boolean bPause)
	{
		_bPause= bPause;
		_nPauseType= PAUSE_MAIN_MENU;
		_nPauseMenuIdx= 0;

		redrawAll ();
	}

	// ----------------------------------------------------------------------------------------------------------------------------------------------
	// Public Method Imp
	// ----------------------------------------------------------------------------------------------------------------------------------------------

	@Override
	public void onShow ()
    {
		// Runs on every visit to this layer. It clears pause and debug flags, reads the debug
		// properties when _GM is in debug mode, starts a fresh game of _GM's current type, queues
		// the opening talk leading to STEP_INIT, and starts sound 4.
		_bPause				= false;
        _bCheatModeOn       = false;

        _bSpareModeOn       = false;
        _nPlayAsAiLev       = 0;

        if(_GM.isDebug ())
        {
            // The debug properties are CHEAT_ON and SPARE_ON (each compared with "on") and a
            // numeric PLAY_AS_AI_LEV. With SPARE_ON present, SPARE_START_NUM must also hold a
            // number or Integer.parseInt throws.
            String onoff= MC.getCanvasMidlet ().getAppProperty ("CHEAT_ON");
            if(onoff!=null)
                _bCheatModeOn= onoff.equals ("on");

            onoff= MC.getCanvasMidlet ().getAppProperty ("PLAY_AS_AI_LEV");
            if(onoff!=null)
            {
                _nPlayAsAiLev= Integer.parseInt (onoff);
                if(_nPlayAsAiLev>16)
                    _nPlayAsAiLev= 16;
            }

            onoff= MC.getCanvasMidlet ().getAppProperty ("SPARE_ON");
            if(onoff!=null)
            {
                _bSpareModeOn= onoff.equals ("on");
                _nSpareNum= Integer.parseInt(MC.getCanvasMidlet ().getAppProperty ("SPARE_START_NUM"));
            }
        }

        _isCheat            =false;
		GlobalManager._bExitWhilePlaying= false;
        // The game is set up before showTalk, because showTalk reads _nGameType and the
        // _bTalkShown flags that these calls create.
        initGame (_GM.getGameType (), false);
        initTalkValue ();
        showTalk (TALK_TYPE_START, STEP_INIT);
        _cSoundPlayer.stopAllSounds();
        _cSoundPlayer.playSound( 4 );
    }

    @Override
    public void onHide ()
    {
    }

    @Override
    public void onPause ()
    {
        // Losing focus opens the pause menu.
        setPause (true);
    }

    @Override
    public void onResume ()
    {

    }

	@Override
	public boolean keyPressed (int key)
    {
        // The raw code is mapped through getKey with the canvas game action. The mapped value is
        // passed as both key and keyType, so the keyType checks in Pb2KeyPressed test the same
        // value.
        key = getKey(MC._cRef.getGameAction(key), key);
		return Pb2KeyPressed (key, key);
	}

    /**
     * Releases matter only while aiming, where GameUI handles them; every other step returns
     * false.
     */
    public boolean Pb2KeyReleased (int state)
    {
        switch ( getStep() )
        {
            case STEP_USER_INTERFACE:
                return _cGameUI.keyReleased (state);
        }

        return false;
    }

	@Override
	public boolean keyReleased (int key)
	{
        return Pb2KeyReleased(getKey(MC._cRef.getGameAction(key), key));
	}

	@Override
	public void draw ()
	{
        // After a quit from the pause menu, nothing more is painted by this layer.
        if ( GlobalManager._bExitWhilePlaying )
		{
            return ;
		}

        _cDrawer.setClip (0, 0, _cDrawer.getCanvasW(), _cDrawer.getCanvasH());

        // Painting priority: the cheat menu, then the pause screen, then the current step. The
        // notice banner, pause icon and right soft key follow unless the step is retry.
        if ( _isCheat )
        {
            drawCheat ();
        }
        else if ( _bPause )
	    {
			drawPause ();
	    }
        else
	    {
            switch ( getStep() )
            {
                case STEP_INIT:
                    _cGameUI.drawBg ();
                    if(_nGameType != 1)
                    {
                        if(_cGameUI.bStepPosition && !_cGameUI.bPostionMoved)
                        {
                            drawPlayerFace (_cPlayers[_nPlayerIndex]);
                        }
                    }
                    break;

	            case STEP_USER_INTERFACE:
                    // For an AI player, the lane and the UI are not redrawn during this step; only
                    // the face check below runs.
                    if ( !_cPlayers[_nPlayerIndex].isAi () )
		            {
                        _cGameUI.drawBg ();
                        drawGuestBall ();
                        drawThrowLight ();
                        drawPinLeftLight ();
                        drawPinLeft ();
                        _cGameUI.draw ();
		            }
                    if(_nGameType != 1)
                    {
                        if(_cGameUI.bStepPosition == true && _cGameUI.bPostionMoved == false)
                        {
                            drawPlayerFace (_cPlayers[_nPlayerIndex]);
                        }
                    }
	            break;

                case STEP_CALCULATE:
                    _cGameEngine.drawBg ();
                    // While the engine is in its sub-step 3, the guest ball, lights and pin marks
                    // are not drawn.
                    if (_cGameEngine.getStep () != 3) {
                        drawGuestBall ();

                        drawThrowLight ();
                        drawPinLeftLight ();
                        drawPinLeft ();
                    }
                    // The direction guide is shown only to human players, during engine sub-step
                    // 0.
                    if ( !_cPlayers[_nPlayerIndex].isAi () && _cGameEngine.getStep ()==0)
                    {
                        _cGameUI.drawSelDirection ();
                    }
                    _cGameEngine.draw ();
	            break;

                case STEP_RESULT_EVENT:
                    _cGameEngine.drawBgPinAction ();
                    doneDrawBg ();
                    if(_cDotEvent!=null)
                    {
                        _cDotEvent.drawAnimation(_cDrawer, 2, 1);
                    }
	            break;

				case STEP_SCOREBOARD:
					// slide the board down from above
					if(_boardYAdd==0)
					{
					    // The board starts 100 pixels above and moves 20, 18, 16 and so on pixels
					    // per frame. The step never drops below 1 and _boardY is capped at 0, so
					    // the board reaches 0 on the eighth moving frame (20+18+...+6 = 104).
					    _boardY= -100;
					    _boardYAdd=20;
					}
					else if(_boardYAdd>0)
					{
					    _boardY+= _boardYAdd;
					    _boardYAdd-=2;
					    if(_boardYAdd<=0)
					    {
					        _boardYAdd=1;
					    }
					    if(_boardY>0)
					    {
					        _boardY=0;
					    }
					}
					_cGameEngine.drawBgThrow ();
					drawScoreBoard (_cDrawer.getCanvasHW(), _boardY);

					// Network games leave the scoreboard on their own after 120 ticks.
					checkTime (120, STEP_END);

				break;

                case STEP_RETRY:
                    drawRetry ();
                break;

                case STEP_SHOW_TALK:
                    drawTalk ();
                    // Network games close the talk bubble after 50 ticks.
                    checkTime (50, _nTalkNexStep);
                break;

                default:
                    break;
	        }

        	if ( _isNotice )
			{
	        	drawNotice ();
			}

            if ( getStep() != STEP_RETRY )
            {
                //top BackBt
                _cDrawer.setClip (0, 0, _cDrawer.getCanvasW(), _cDrawer.getCanvasH());
                // A pause icon is registered with id -2, and the right soft-key image is drawn on
                // the bottom bar.
                _cDrawer.TBox_RegisterIcon (-2, _cResMgr._imgIconPause, false);

				//bottom RightKey
				int y= _cDrawer.getCanvasH()-(CONST.MENU_BOTTOMBAR_HEIGHT>>1);
				int mexh= MC.rightImage.getHeight()>>1;
				_cDrawer.drawImage (MC.rightImage, _cDrawer.getCanvasW(), y-mexh, 24);
            }
        }
    }

    /**
     * Draws the debug cheat menu as a framed blue band: two fixed entries, then one line per
     * CHEAT_SCORE_n property up to CHEAT_SCORE_CNT, numbered from 3 so that each number matches
     * its key.
     */
    private void drawCheat ()
    {
        int n, x, y, nMaxString= 7;

        String sString  = "CHEAT_SCORE";
        String sName;
        String sMsg;
        String sValue;

        int nH= 110;

        // Centres a 118-by-110 block on the canvas.
        x= (_cDrawer.getCanvasW()-118)>>1;
        y= (_cDrawer.getCanvasH()-nH)>>1;

        _cDrawer.fillRect  (0, y-2, _cDrawer.getCanvasW(),   1, 0x000000);
        _cDrawer.fillRect  (0, y-1, _cDrawer.getCanvasW(),   1, 0xffffff);

        _cDrawer.fillRect  (0, y+nH, _cDrawer.getCanvasW(),   1, 0xffffff);
        _cDrawer.fillRect  (0, y+nH+1, _cDrawer.getCanvasW(),   1, 0x000000);

        _cDrawer.fillRect  (0, y, _cDrawer.getCanvasW(),   nH, 0x2D6596);

        y+=6;
        sMsg= new String ("1. ALL PINS DIE.");
        _cDrawer.drawString (sMsg  , x, y, (byte) 1
            ,
                20
            );
        y+=13;
        sMsg= new String ("2. ALL PINS ALIVE.");
        _cDrawer.drawString (sMsg  , x, y, (byte) 1
            ,
                20
            );

        // CHEAT_SCORE_CNT must hold a number, or Integer.parseInt throws while drawing.
        nMaxString= Integer.parseInt(MC.getCanvasMidlet ().getAppProperty ( "CHEAT_SCORE_CNT"));
        y+=  13;

        for ( n=0; n < nMaxString; n++, y+=13)
        {
            sName   = sString+"_"+n;
            sValue  = MC.getCanvasMidlet ().getAppProperty ( sName );
            _cDrawer.drawString ((n+3)+". SET SCORE TO : [ "+ sValue
                +" ]"
                , x, y, (byte) 1,
                20
            );
        }
    }

	/**
	 * Draws the pause screen over the throw background. It shows either the menu band with a
	 * heading and buttons whose ids match _nPauseMenuIdx, or the scoreboard at the top. Both add a
	 * back icon and the soft keys.
	 */
	public void drawPause ()
    {
        _cGameEngine.drawBgThrow ();
        doneDrawBg ();

        MCanvas.TBox_InitAll ();

	    int y= 0;
	    int nW= _cDrawer.getCanvasW();
	    int nH;

    	if ( _nPauseType == PAUSE_MAIN_MENU )
	    {
	        int nFontHeight= _cDrawer.fontHeight ((byte)0);
	        nH=	nFontHeight;
	        nH+= CONST.MENU_ITEM_HEIGHT;

	        nH+= 2*CONST.MENU_ITEM_HEIGHT;

	        y= _cDrawer.getCanvasH() - nH;
	        y>>= 1;

	        _cDrawer.setClip (0, y, nW, nH);
            if(_cResMgr._menuBack      !=null)
                _cDrawer.drawImage (_cResMgr._menuBack   , 0,0, 20);

	        _cDrawer.fillRect(0, y, nW, 2, 0xE9025E);
		    _cDrawer.fillRect(0,nH +y-2, nW, 2, 0xE9025E);

	        _cDrawer.setClip (0, 0, nW, _cDrawer.getCanvasH());
	        _cDrawer.drawString (MLangHandler.get (189)		  , 5, y+(nFontHeight>>1)
	            , (byte)0, 6);
            _cDrawer.fillRect(0, y+nFontHeight, nW, 2, 0xE9025E);
	        nH= CONST.MENU_ITEM_HEIGHT;
	        y+= nFontHeight+ nH;

	        int  x1= nW>>2;
	        int  x2= x1+_cDrawer.getCanvasHW();

	        // The sound button label joins string 192 with string 87 when the sound option is on,
	        // or 88 when it is off.
	        String str= new String (MLangHandler.get ( 192 ));

            if(_GM.getSoundOption ())
                str+= (" "+MLangHandler.get (87));
            else
                str+= (" "+MLangHandler.get (88));

            int gameType= _GM.getGameType ();
            // Types 4-6 show only the sound, 193 and 194 buttons (ids 2-4). The other types add
            // the scoreboard button as id 1. Entry 0 has no button and is reached by key only.
            if(gameType==4 || gameType==5 || gameType==6)
            {
                drawMenuButton (str      , x1, y
                                        , (byte)0, false, 2);

	            drawMenuButton (MLangHandler.get (193)  , x2, y
	                                    , (byte)0, false, 3);

	            drawMenuButton (MLangHandler.get (194)  , x1, y+nH
	                                    , (byte)0, false, 4);
            }
            else
            {
                drawMenuButton (MLangHandler.get (191)  , x1, y
                                        , (byte)0, false, 1);

                drawMenuButton (str      , x2, y
                                        , (byte)0, false, 2);

                drawMenuButton (MLangHandler.get (193)  , x1, y+nH
                                        , (byte)0, false, 3);

                drawMenuButton (MLangHandler.get (194)  , x2, y+nH
                                        , (byte)0, false, 4);
            }
	    }
	    else if ( _nPauseType == PAUSE_SCOREBOARD )
	    {
	        drawScoreBoard (_cDrawer.getCanvasHW(),0);
	    }

        _cDrawer.TBox_RegisterIcon (-2, _cResMgr._imgIconBack, false);
		downButton();
	}

    /**
     * Draws the notice as a black strip one font-1 line high, centred on the canvas middle and
     * framed by grey and white lines, with the text centred horizontally.
     */
    public void drawNotice ()
    {
        int nH= _cFontMgr.getFont (1).getHeight ();
        int cx= _cDrawer.getCanvasHW();
        int y= (_cDrawer.getCanvasHH()-(nH>>1));

        _cDrawer.fillRect(0, y-2, _cDrawer.getCanvasW(), 1, 0xffffff);
        _cDrawer.fillRect(0, y-1, _cDrawer.getCanvasW(), 1, 0x969696);
        _cDrawer.fillRect(0, y, _cDrawer.getCanvasW(), nH, 0);
        _cDrawer.fillRect(0, y+nH-1, _cDrawer.getCanvasW(), 1, 0x969696);
        _cDrawer.fillRect(0, y+nH, _cDrawer.getCanvasW(), 1, 0xffffff);

        _cDrawer.drawString (_sNoticeMsg  , cx, y+(((nH-nH)>>1)), (byte) 1,
           17
        );
    }

	/**
	 * Runs one tick: counts it, applies any queued step, turns touch selections into key presses,
	 * then advances the current step's logic. Notices are timed only outside pause, cheat and
	 * retry.
	 */
	@Override
	public void proc ()
    {
		boolean	bFinish= true;
        super.proc();
        GamePlayer   cPlayer;

		increaseCounter ();
		checkStep ();

		// While paused or in the cheat menu, any touched box id other than -10 becomes the
		// selected pause entry and is activated with key 53.
		if ( _bPause || _isCheat )
		{
			if ( MCanvas.tbox_ref != -10 )
			{
				_nPauseMenuIdx= (byte)MCanvas.tbox_ref;
				keyPressed (53);
			}
		}
        else if(getStep() == STEP_RETRY)
        {
            // On the retry screen, a touched box id becomes the retry selection and is activated
            // the same way.
            if ( MCanvas.tbox_ref != -10 )
            {
                _nRetryMenuIdx= (byte)MCanvas.tbox_ref;
                keyPressed (53);
            }
        }
		else
	    {
	        // During play, touch id 1 becomes a press and release of key 53.
	        switch ( MCanvas.tbox_ref )
	        {
	        	case 1:
					keyPressed (53);
					keyReleased (53);
	        	break;
	        }

	        cPlayer= _cPlayers[_nPlayerIndex];

	        switch ( getStep() )
	        {
	            case STEP_INIT:
	            {
                    // STEP_INIT prepares one throw. A finished player goes straight to STEP_END.
                    // Otherwise the UI is initialised, the starting pins are loaded, the turn is
                    // announced, and AI or guide data is set before aiming begins.
                    if(cPlayer.isEnd () )
                    {
                        changeStep (STEP_END);
                        break;
                    }

					boolean isFirstPlay= false;

					// Only the first game counted by the app is marked isFirstPlay, and that game
					// skips the turn notice.
					if ( _GM.getAppRunGameCount () < 1 )
					{
						_GM.increaseAppRunGameCount ();

						isFirstPlay= true;
					}

	                _cGameUI.init (isFirstPlay);

	                if(_bSpareModeOn)
	                {
	                     // The property name uses the number before the post-increment. Starting
	                     // at 3, it reads SPARE_3 and shows "SPARE : 3". When the property is
	                     // missing, spare mode turns off and the player's own pins are used.
	                     String strPropName= "SPARE_"+_nSpareNum++;
	                     String strPins= MC.getCanvasMidlet ().getAppProperty (strPropName);
	                     if(strPins==null)
	                     {
	                         _bSpareModeOn= false;
	                         _cGameEngine.setPinStatus (cPlayer.getBeginPinStatus());
	                     }
	                     else
	                     {
	                         _cGameEngine.setPinStatus (getPinStatus (strPins));
	                         showNotice ("SPARE : "+(_nSpareNum-1),20);
	                     }
	                }
	                else
	                {
	                    _cGameEngine.setPinStatus (cPlayer.getBeginPinStatus());
	                }

	                if ( !isFirstPlay )
	                    showTurn ();

                    // Aiming data is chosen in this order: the debug play-as-AI level (keeping the
                    // guide flag), then a real AI player's own level, then guide or spare mode,
                    // which forces throw index 1 and sets a guide for types 6 and 4.
                    if ( _nPlayAsAiLev != 0 )
	                {
		                _cGameUI.setAiThrowData (cPlayer, _cGameEngine.getBeginPinStatus(), _nPlayAsAiLev, _isPlayGuide);
	                }
                    else if ( cPlayer.isAi() )
	                {
	                    _cGameUI.setAiThrowData (cPlayer, _cGameEngine.getBeginPinStatus(), cPlayer.getAiLev(), false);
	                }
                    else if ( _isPlayGuide ||_bSpareModeOn )
	                {
	                    cPlayer.setThrow(1);
                        int gameType= _GM.getGameType ();
                        if(gameType==6)
	                        _cGameUI.setGuide (cPlayer, MenuSpecialGame._selMission);
                        else if(gameType==4)
	                        _cGameUI.setGuide (cPlayer, 5);
	                }

                    changeStep (STEP_USER_INTERFACE);
	            }

	            break;

	            case STEP_USER_INTERFACE:
	                // When GameUI.proc returns false, aiming is finished: the ball's start and
	                // target points are taken from the selection and the engine is started.
	                if ( !_cGameUI.proc () )
                    {
                        int selPos= _cGameUI.getSelPos ();
                        int selSpn= _cGameUI.getSelSpn ();
                        int selPow= _cGameUI.getSelPow ();
                        int selDir= _cGameUI.getSelDir ();

                        int ballSX= _cGameUI.getBallSX (selPos);
                        int ballSY= _cGameUI.getBallSY (selPos);
                        int ballTX= _cGameUI.getBallTX (selPos, selDir);
                        int ballTY= _cGameUI.getBallTY (selPos, selDir);

                        // Only a human throw without debug overrides is scaled by the player's
                        // stats; AI and debug throws use the raw selection.
                        if(!_bSpareModeOn && _nPlayAsAiLev == 0 && !cPlayer.isAi())
                        {
                            selSpn= translateSpin (_cGameUI.getSelSpn (), cPlayer);
                            selPow= translatePower (_cGameUI.getSelPow (), cPlayer);
                        }

                        _cGameEngine.init (ballSX, ballSY, ballTX, ballTY, (byte) selPow, selSpn);
                        changeStep (STEP_CALCULATE);
                        if ( cPlayer.isAi () )
                        {
                            _cGameUI.restoreAi ();
	                    }
	                }
	            break;

	            // step calculate
	            case STEP_CALCULATE:
	                // The guest ball moves only while the engine runs the throw.
	                procGuestBall ();

					// Engine.proc returning false means the throw has finished and its results can
					// be read.
					if ( !_cGameEngine.proc () )
					{
						int nGameType= _nGameType;

                        // Spare mode is handled like type 4 below.
                        if(_bSpareModeOn)
                            nGameType= 4;

						switch ( nGameType )
						{
                            // Types 4-6 keep only the resulting pin mask, advance a frame (except
                            // in spare mode) and go to STEP_END, with no event or scoreboard.
                            case 4:
                            case 5:
                            case 6:
								cPlayer.setResultPinStatus (_cGameEngine.getResultPinStatus ());

								if(!_bSpareModeOn)
									cPlayer.increaseFrame ();

								changeStep (STEP_END);
							break;

                            default:
	                        // Every other type records the ball status, fallen count and result
	                        // mask of the current throw.
	                        cPlayer.setBallStatus (_cGameEngine.getBallStatus ());
	                        cPlayer.setFallenPinCount (_cGameEngine.getFallenPinCount ());
	                        cPlayer.setResultPinStatus (_cGameEngine.getResultPinStatus ());
							// Type 7 after a non-strike: each throw of the current frame (three in
							// the tenth frame, two otherwise) that is not a 10 is reset to status
							// 0 and count 0, and the throw index is left at the last slot reset.
							if( _nGameType==7 && !cPlayer.isStrike())
							{
								int tmpThrowNumber=( (cPlayer.getFrame()==9)? 3: 2 );
								for( int thrownum=0;thrownum<tmpThrowNumber; thrownum++ )
								{
									if( cPlayer.getFallenPinCount(cPlayer.getFrame(),thrownum)!=10 )
									{
										cPlayer.setThrow(thrownum);
										cPlayer.setBallStatus( cPlayer.getFrame(), thrownum, 0);
										cPlayer.setFallenPinCount( cPlayer.getFrame(), thrownum, 0);
									}
								}
							}
							// An event (types 0-4) plays the event animation with its sounds.
							// Types 2-4 also add one to the player's strike total.
							if ( cPlayer.getEventType () != -1 )
							{
								_cDotEvent= _cResMgr._dotGameEvent;

								if ( _cDotEvent != null )
								{
									byte nMotion= (byte) cPlayer.getEventType ();

									_cDotEvent.setMotion (nMotion);

									switch ( nMotion )
									{
										case 0:	_cDotEvent.setSound (9, 11); break;
										case 1:	_cDotEvent.setSound (0, 12); break;
										case 2:	_cDotEvent.setSound (0, 13); break;
										case 3:	_cDotEvent.setSound (8, 14); break;
										case 4:	_cDotEvent.setSound (4, 15); break;
									}
									_cDotEvent.initFrame ();
								}

								if ( cPlayer.getEventType () == 2
									|| cPlayer.getEventType () == 3
									|| cPlayer.getEventType () == 4		)
									cPlayer.getPlayerData ()._nLocTotalstrike++;

								// When the random value mod 10 is above 5, a talk bubble about the
								// event is queued before the animation; otherwise the animation
								// starts directly.
								int nRand= (GlobalManager.getRandomValueAbs()%10);

								if ( nRand > 5 )
								{
									byte nTalkType;

									switch ( cPlayer.getEventType() )
									{
										case 0: nTalkType= TALK_TYPE_GUTTER; break;
										case 1: nTalkType= TALK_TYPE_SPARE_SUCC; break;
										case 2: nTalkType= TALK_TYPE_STRIKE; break;
										case 3: nTalkType= TALK_TYPE_DOUBLE; break;
										case 4:	nTalkType= TALK_TYPE_TURKEY; break;
										default: nTalkType= TALK_TYPE_START; break;
									}

									showTalk (nTalkType, STEP_RESULT_EVENT);
								}
								else
								{
									changeStep (STEP_RESULT_EVENT);
								}
							}
							else if ( (GlobalManager.getRandomValueAbs()%10) > 5
									&& cPlayer.isSpareFail()
									&& cPlayer.getFrame () != 9 )
							{
								// With no event, a failed spare outside the tenth frame may show
								// the spare-fail talk, using the same odds as above.
								showTalk (TALK_TYPE_SPARE_FAIL, STEP_SCOREBOARD);
							}
							else
	                        {
								changeStep (STEP_SCOREBOARD);
							}

							// Type 8 ends a player's game after nine throws and calls
							// fullBlankFallenPinCount for the remaining frames.
							if( _nGameType==8 )
							{
								_nPlayerThrowCnt[_nPlayerIndex]++;
								if( _nPlayerThrowCnt[_nPlayerIndex]>=9 )
								{
									cPlayer.setEnd(true);
									cPlayer.fullBlankFallenPinCount( cPlayer.getMaxFrame(), 0);
								}
							}
							break;
						}
					}
	            break;

				case STEP_RESULT_EVENT:
				{
					if ( _cDotEvent != null )
					{
						// procFrame returning false means the animation has finished. Until then,
						// each pending sound is played once and its flag cleared.
						if ( !_cDotEvent.procFrame () )
						{
							changeStep (STEP_SCOREBOARD);
						}
						else
						{
							if ( _cDotEvent.isSoundPlay () )
							{
								_cSoundPlayer.playSound (_cDotEvent.getSoundIndex ());
								_cDotEvent.setSoundPlayFlag (false);
							}
						}
					}
					else
					{
						changeStep (STEP_SCOREBOARD);
					}
				}
				break;

	            case STEP_SCOREBOARD:
					procScoreBoard ();
	            break;

	            case STEP_END:
	            {
                    // The turn passes only in normal scoring types, and only when goNextThrow
                    // reports no further throw for the current player. With two players the index
                    // cycles 0, 1, 0.
                    if(!_bSpareModeOn && _nGameType != 4 && _nGameType != 5 && _nGameType != 6
						&& !cPlayer.goNextThrow ())
                    {
                        _nPlayerIndex= (_nPlayerIndex+1)%_nPlayerCount;
                    }

                    // While the game is unguided and not over, the loop returns to STEP_INIT
                    // unless the check below queues the retry step. Guided play always falls
                    // through to the results after one throw.
                    if ( !_isPlayGuide && !isEndGame() )
                    {
                        // a quiz mission fails as soon as a frame missed the target pins
                        if(_nGameType == 6 && _GM.getGameSuccessRequirementType () == 3)
                        {
                            // Only frames before the current one are compared.
                            // setPinsStatus(false) is called once per frame, in the same order
                            // that setGameResult uses.
                            for(int i= 0; i< _cPlayers[0].getFrame (); i++)
                            {
                                if(_GM.setPinsStatus (false) != _cPlayers[0].getResultPinStatus (i, 0))
                                {
                                    changeStep (STEP_RETRY);
                                    bFinish= false;
                                }
                            }
                        }
	                    if(bFinish)
	                    {
	                        changeStep (STEP_INIT);
	                    }
	                    break;
                    }

					// The game is over or was guided: the results are computed before deciding
					// whether to leave or retry.
					setGameResult ();

	                boolean bExit= true;

					// Training types 4 and 5 never exit directly. Outside guide mode they record
					// pass or fail, then go to retry. Type 6 exits only after an unguided success.
					if(_nGameType==4 || _nGameType==5)
					{
                        if(!_isPlayGuide)
                        {
		                    _trainingPass= _GM.isGameSuccess ((byte)0);
                        }
                        bExit= false;
					}
					else if(_nGameType==6)
					{
                        if(_isPlayGuide)
                        {
                            bExit= false;
                        }
                        else
                        {
                            bExit&= _GM.isGameSuccess ((byte)0);
                        }
                    }

		            if ( bExit )
		            {
	                	// Network games move to STEP_WAIT_END instead of leaving. In type 3, a
	                	// loss jumps to the result screen.
	                	if(_isNetwork)
	                	{
	                		changeStep (STEP_WAIT_END);
	                	}
	                	else
	                	{
		                	// In local type-3 games, a win goes back normally and a loss jumps to
		                	// the result screen.
		                	if(_nGameType == 3)
                			{
			                	if( _GM.isGameSuccess ((byte)0))
			                	{
			                		_GM.naviBack ();
			                	}
			                	else
			                	{
			                		_GM.naviBackJumpResult ();
			                	}
                    		}
		                	else
		               		{
		                        _GM.naviBack ();
		               		}
	                	}
		            }
		            else
		            {
		                changeStep (STEP_RETRY);
		            }
	            }
	            break;

		        case STEP_WAIT_END:
		            // Network games wait here until every player has finished, then compute the
		            // results once and move on to STEP_WAIT_RESULT.
		            if(isEndGame() )
		            {
		                changeStep (STEP_WAIT_RESULT);
		                setGameResult ();
		            }
		        break;
	        }

			// Notices are timed only in this branch, so a notice stays frozen while the game is
			// paused.
			if ( _isNotice )
				procNotice ();
	    }
	}
}
