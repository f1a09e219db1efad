/*
 * Loads and releases the images, sprite data and layout tables for the intro, menu, game and
 * ending screens, and records in CONST which optional graphics were found. Each screen has a load
 * method that fills public fields and a free method that nulls them, so callers decide when memory
 * is reclaimed. Optional files are wrapped in try/catch blocks that turn a missing file into a
 * false CONST flag, while required files let the exception propagate. loadIntro computes today's
 * date, season and hour into static fields, and loadMenu reads those values to pick seasonal and
 * day/night art, so loadIntro must run first. loadGame is split into numbered stages so the game
 * graphics can be loaded over several calls.
 */
package c2ma.android.bowling365.Ads.wvga1;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Single class that manages images, sprites, etc.
 */
public class ResManager 
{
	/****************************************************************************************************/
	// Consts
	/****************************************************************************************************/
	public final static int JAN = 0;
	/**
	 * Months are zero-based so they match the dateMonth value that getDate produces and can index
	 * daysInMonth directly.
	 */
	public final static int FEB = 1;
	public final static int MAR = 2;
	public final static int APR = 3;
	public final static int MAY = 4;
	public final static int JUN = 5;
	public final static int JUL = 6;
	public final static int AUG = 7;
	public final static int SEP = 8;
	public final static int OCT = 9;
	public final static int NOV = 10;
	public final static int DEC = 11;

	// These should correspond to the "dateicons.png" image!
	public static final int SPR_DATE_NEW_YEAR            	= 1;
	/**
	 * Each SPR_DATE value is a column index into the horizontal strip "dateicons.png"; getDate
	 * divides the strip's width by 24 to match these 24 values, 0 through 23.
	 */
	public static final int SPR_DATE_THANKSGIVING        	= 2;
	public static final int SPR_DATE_VALENTINES          	= 3;
	public static final int SPR_DATE_LINCOLNS_BIRTHDAY  	= 4;
	public static final int SPR_DATE_GROUNDHOG_DAY       	= 5;
	public static final int SPR_DATE_EASTER              	= 6;
	public static final int SPR_DATE_HALLOWEEN			 	= 7;
	public static final int SPR_DATE_INTERNATIONAL_DAY_OF_PEACE = 8;
	public static final int SPR_DATE_SUMMER_SOLSTICE       	= 9;
	public static final int SPR_DATE_WINTER_SOLSTICE       	= 10;
	public static final int SPR_DATE_CHRISTMAS_EVE	       	= 11;
	public static final int SPR_DATE_INDEPENDENCE_DAY  	   	= 12;
	public static final int SPR_DATE_MISCHIEF_NIGHT 		= 13;
	public static final int SPR_DATE_WORLD_AIDS_DAY 		= 14;
	public static final int SPR_DATE_REMEMBRANCE_DAY  	   	= 15;
	public static final int SPR_DATE_ST_GEORGES_DAY 		= 16;
	public static final int SPR_DATE_BOMFIRE_NIGHT 	 		= 17;
	public static final int SPR_DATE_PANCAKE_DAY 			= 18;
	public static final int SPR_DATE_MOON_LANDING  	   	 	= 19;	
	public static final int SPR_DATE_ST_DAVIDS_DAY 	= 20;	
	public static final int SPR_DATE_ST_ANDREWS_DAY  	  	 = 21;	
	public static final int SPR_DATE_WRIGHT_BROTHERS  	  	 = 22;	
	public static final int SPR_DATE_CHRISTMAS_DAY       	= 23;
	public static final int SPR_DATE_BIRTHDAY        		= 0;	
	
	/****************************************************************************************************/
	// Variables
	/****************************************************************************************************/
	// Shared Resources:
	public SprMotions _cPinMotions;
	
	// Game Resources:
	public DotImageCtl _dotGameEvent;
	public ImageInfo[] _infoGameLaneMark;
	public ImageInfo[] _infoGameGaugePow;
	public ImageInfo[] _infoGameGaugeSpn;
	public ImageInfo[] _infoGameBalls;
	public ImageInfo[] _infoGameScoreBox;
	public ImageInfo[] _infoGameArrows;
	public ImageInfo[] _infoGameScoreLayout;
	public ImageInfo[] _infoGameScoreMark;
	public Image _imgGameArrows;
	public Image _imgGameLaneThrow;
	public Image _imgGameLaneMark;
	public Image _imgGameLanePinAction;
	public Image _imgGameBalls;
	public Image _imgGameScoreBox;
	public Image _imgGameLaneThrow_ads;
	public Image _imgGameHand;
	public Image _imgGameSpin;
	
	public Image _imgGameScoreStick;
	public Image _imgGameScoreLayout;	
	
	public Image _imgGameLeftRightArrows;
	public Image _imgGamePower;
	/**
	 * _imgGameScoreMark2 is loaded in loadGame(1) but is not among the fields cleared by freeGame.
	 */
	public Image _imgGameScoreMark,_imgGameScoreMark2;
	public Image _imgGameTalkMark;
	public Image _imgGameBG_BOTTOM;
	public Image _imgGameBG_LEFT;
	public Image _imgGameBG_RIGHT;
	public Image _imgGameQVGALandscape;
	public Image _imgIconPause;
	/**
	 * Sized to 49 slots by loadGame(3); later pin stages and freeGame index into it without
	 * allocating it, so stage 3 must come first.
	 */
	public Image[] _imgGamePins;

	public Image _imgWin;
	public Image _imgLose;
	
	public Image[] 		_imgFace;
	
	// Intro Resources:
	public Image 		_introLogo;
	public Image 		_introTitle;
	public Image 		_imgButton;
	public Image 		_imgButtonSmall;
	public Image 		_imgBottomBar;
	public Image 		_imgSideScroll;
	public Image 		_imgRightBar;
	
	/**
	 * Chooses the language-specific event file in loadGame(0); it is static, so it is shared by
	 * every ResManager.
	 */
	public static String _selectedLanguage;
	
	// Menu Resources:
	public Image _menu365;
	public Image _menuBowling;
	public Image _menuIconball;
	public Image _imgTrophy;
	public Image _menuBack;
	public Image _menuLock;
	public Image _imgIconSoundOn, _imgIconSoundOff;
	public Image _imgIconConfirm, _imgIconBack, _scrollBar;
	
	public Image _imgSpringRain;
	public Image _imgSummerSun;
	public Image _imgWinterSnow;
	public Image[] _imgLeaf;
	
	
	/**
	 * Static calendar state written by getDate; dateMonth is zero-based and dateDay is zero-based
	 * within the month, so the 10th of a month is stored as 9.
	 */
	public static int dateYear;
	public static int dateMonth;
	public static int dateDay;
	/**
	 * 0 is spring, 1 summer, 2 autumn, 3 winter, matching the switch cases in loadIntro and
	 * loadMenu.
	 */
	public static int dateSeason;
	/**
	 * Hour of the day derived from the system clock's epoch milliseconds, which count UTC time,
	 * not local time.
	 */
	public static int startHour;
	public static int firstDayOfMonth;
	
	
	static Image createImage(String file) throws IOException
	{
		// The file name is recorded before loading, so if Image.createImage throws, MC.debugtxt1
		// still names the file that was being loaded.
		MC.debugtxt1=file;
		return Image.createImage(file);
	}
	
	/**
	 * February is listed as 28; getDate subtracts one more day for February in years divisible by
	 * four.
	 */
	static final int daysInMonth[]  =
		{
			31, 28, 
			31, 30, 31, 30, 31, 
			31, 30, 31, 30, 31 
		};

	// Format: dayNumber, month, year (-1 for recurring), date icon:
	private static int[] importantDates = 
	{
			1,  JAN,	-1,		SPR_DATE_NEW_YEAR,           
			2,	FEB,	-1,		SPR_DATE_GROUNDHOG_DAY,     
			12,	FEB,	-1,		SPR_DATE_LINCOLNS_BIRTHDAY, 
			14,	FEB,	-1,		SPR_DATE_VALENTINES,         
			8,	MAR,	2011,	SPR_DATE_PANCAKE_DAY,  
			21,	FEB,	2012,	SPR_DATE_PANCAKE_DAY,  
			12,	FEB,	2013,	SPR_DATE_PANCAKE_DAY,  
			1,	MAR,	-1,		SPR_DATE_ST_DAVIDS_DAY,		  
			24,	APR,	2011,	SPR_DATE_EASTER, 
			8,	APR,	2012,	SPR_DATE_EASTER,			
			31,	MAR,	2013,	SPR_DATE_EASTER,			
			23,	APR,	-1,		SPR_DATE_ST_GEORGES_DAY,
			21,	JUN,	-1,		SPR_DATE_SUMMER_SOLSTICE,		
			4,	JUL,	-1,		SPR_DATE_INDEPENDENCE_DAY,
			20,	JUL,	-1,		SPR_DATE_MOON_LANDING,     
			21,	SEP,	-1,		SPR_DATE_INTERNATIONAL_DAY_OF_PEACE,
			31, OCT,    -1,      	   SPR_DATE_HALLOWEEN,			
			30, OCT,    	-1,      	   SPR_DATE_MISCHIEF_NIGHT,			
			24, NOV, 	2011,  SPR_DATE_THANKSGIVING,  
			22, NOV,	2012,  SPR_DATE_THANKSGIVING,             
			28, NOV,	2013,  SPR_DATE_THANKSGIVING,
			11, NOV,	-1,    SPR_DATE_REMEMBRANCE_DAY,
			5,  NOV,	-1,    SPR_DATE_BOMFIRE_NIGHT,
			30, NOV,	-1,    SPR_DATE_ST_ANDREWS_DAY,
			31,  DEC,	-1,    SPR_DATE_NEW_YEAR,
			21,  DEC,	-1,    SPR_DATE_WINTER_SOLSTICE,
			24, DEC,	-1,    SPR_DATE_CHRISTMAS_EVE,
			 1,  DEC,	-1,    SPR_DATE_WORLD_AIDS_DAY,
			17, DEC,	-1,    SPR_DATE_WRIGHT_BROTHERS,
			25, DEC,	-1,    SPR_DATE_CHRISTMAS_DAY,
	};
	
	
	/**
	 * Splits the current epoch time into year, month, day, hour, weekday offset and season by
	 * repeated subtraction, then cuts out the matching holiday icon, if any, into _imgDateIcon.
	 */
	private void getDate()
	{
		
		
		// Seconds are divided down to whole hours, then to whole days since the epoch; the hours
		// value is kept in startHour before the day division discards it.
		dateDay = (int)(System.currentTimeMillis() / 1000);
		dateDay /= 60;
		dateDay /= 60;
		
		startHour = dateDay;
		
		dateDay /= 24;

		// Hours minus whole days times 24 leaves the hour of the day; for example, 50 hours gives
		// day 2 and startHour 50 - 48 = 2.
		startHour = startHour - (dateDay * 24);
		
		// The day count plus a fixed offset, taken modulo 7, gives a weekday index for the current
		// day; it is moved back to the first of the month after the month loop.
		firstDayOfMonth = dateDay + 3;
		firstDayOfMonth = firstDayOfMonth % 7;

		dateYear = 1970;
		// Years divisible by four are treated as leap years and consume 366 days; for example,
		// dateDay 400 in 1970 is above 364, so 365 is subtracted, leaving day 35 of 1971.
		while (dateDay > (((dateYear & 3) == 0) ? 365 : 364))
		{
			if ((dateYear & 3) == 0)
			{
				dateDay--;                  // leap year here
			}
			dateDay -= 365;
			dateYear++ ;
		}
		
		dateMonth = 0;
		int dayDiff;
		// Subtracts whole months while the remainder stays non-negative; for example, day 40 of a
		// non-leap year becomes 40 - 31 = 9 in January's pass, then 9 - 28 is negative, so the
		// result is February with dateDay 9, the 10th.
		do
		{
			dayDiff = dateDay - daysInMonth[dateMonth];
			if (dateMonth == FEB)
			{
				dayDiff -= (dateYear & 3) == 0 ? 1 : 0;
			}
			if (dayDiff >= 0)
			{
				dateMonth++ ;
				dateDay = dayDiff;
			}
		}
		while (dayDiff >= 0);
		
		// Moves the weekday index back by the day of the month (mod 7) and wraps a negative result
		// into 0 to 6, so it describes the first of the month.
		firstDayOfMonth = firstDayOfMonth - (dateDay % 7);
		if (firstDayOfMonth < 0)
		{
			firstDayOfMonth += 7;
		}
		// Shifting the month by 10 before dividing by three groups March to May as 0, June to
		// August as 1, September to November as 2, and December to February as 3; for example,
		// January gives (0+10)%12/3 = 3.
		dateSeason = ((dateMonth+10)%12)/3;
	
		
	////////////////////////////////////////////////////////////
	///////// Check for important dates:
		for (int i = 0; i < importantDates.length; i += 4)
		{
			// The table's day is 1-based and dateDay is 0-based, hence the minus one.
			if (importantDates[i] - 1 != dateDay)
			{
				continue;
			}
			if (importantDates[i + 1] != dateMonth)
			{
				continue;
			}
			// A matching day and month with a different year falls through, so the loop keeps
			// searching later entries.
			if (importantDates[i + 2] == -1 || importantDates[i + 2] == dateYear)
			{
				int iconIdx = importantDates[i + 3];
				
				Image srcIcon = null;
				try
				{
					srcIcon = createImage(CONST.resDir + "dateicons.png");
					int width = srcIcon.getWidth()/24;
					int x = (iconIdx) * width;
					// Cuts one full-height column out of the strip; any failure is ignored, which
					// leaves _imgDateIcon unchanged.
					_imgDateIcon = Image.createImage(srcIcon, x, 0, width, srcIcon.getHeight(), 0);
				} 
				catch(Exception e) {}
				break;
			}
		}
	}

	/**
	 * A file counts as present when the platform proxy returns a stream for its name; loadGame
	 * uses this to choose between event files without attempting to load them.
	 */
	static final boolean isResource(String filename)
	{
		return c2ma.android.J2MEProxy.getStream(filename) != null;
	}
	
	
	public Image _imgDateIcon;

	/**
	 * Loads every face image as long as the files are numbered contiguously from face0.png, up to
	 * 18, and records the count in CONST.numFaces and CONST.DRAW_FACES.
	 */
	public void loadFaces() throws Exception
	{
		_imgFace = new Image[1];
		

		CONST.numFaces = 0;
		// Count the available face images (18 max)
		for (int i = 0; i < 18; i++)
		{
			// Probe pass: each successful load counts one face; the first failure ends the loop by
			// setting i to 18, so a gap hides every later face.
			try
			{
				_imgFace[0] = createImage(CONST.resDir + "face" + i + ".png");
				CONST.numFaces++;
			} 
			catch(Exception e)
			{
				_imgFace = null;
				i = 18;
			}
		}
		if (CONST.numFaces > 0)
		{
			CONST.DRAW_FACES = true;
		} 
		else
		{
			CONST.DRAW_FACES = false;
		}
		// Second pass loads exactly numFaces images into a right-sized array; with zero faces the
		// array is empty and nothing is loaded.
		_imgFace = new Image[CONST.numFaces];
		for(int i=0;i<_imgFace.length;i++){
			_imgFace[i] = createImage(CONST.resDir + "face" + i + ".png");
		}
	}
	
	
	public void freeIntro()
	{
		_introLogo = null;
		_introTitle = null;
		_imgIconSoundOn = _imgIconSoundOff = null;
	}
	
	/**
	 * Drops game graphics so they can be reclaimed; _imgGamePins must already be allocated by
	 * loadGame(3) or the loop will throw.
	 */
	public void freeGame()
	{
		_dotGameEvent = null;
		
		_infoGameLaneMark = null;
		_infoGameGaugePow = null;
		_infoGameGaugeSpn = null;
		_infoGameBalls = null;
		_infoGameScoreBox = null;
		_infoGameArrows = null;
		_infoGameScoreLayout = null;
		_infoGameScoreMark = null;
		
		_imgGameArrows = null;
		_imgGameLaneThrow = null;
		_imgGameLaneMark = null;
		_imgGameLanePinAction = null;
		_imgGameBalls = null;
		_imgGameScoreBox = null;
		
		_imgGameLaneThrow_ads = null;		
		_imgGameHand = null;
		_imgGameSpin = null;
		
		_imgGameScoreStick = null;
		_imgGameScoreLayout = null;		
		_imgGameLeftRightArrows = null;
		_imgGamePower = null;
		_imgGameScoreMark = null;
		_imgGameTalkMark = null;
		_imgGameBG_BOTTOM = null;
		_imgGameBG_LEFT = null;
		_imgGameBG_RIGHT = null;
		
		_imgIconPause = null;
		
		// Clears slots 1 through 48; slot 0 and the array itself stay in place.
		for (int iPins = 1; iPins < 49; iPins++)
		{
			_imgGamePins[iPins] = null;
		}
	}
	
	public void freeMenu()
	{
		_menu365 = null;
		_menuBowling = null;
		_menuIconball = null;
		_menuLock = null;
		_imgTrophy = null;
		_menu365 = null;
		_menuBowling = null;

		_imgSpringRain = null;
		_imgSummerSun = null;
		// The leaf array exists only if loadMenu ran in autumn, hence the null check.
		if (_imgLeaf != null)
		{
			for (int i = 0; i < 7; i++)
			{
				_imgLeaf[i] = null;
			}
		}
		_imgWinterSnow = null;
	}
	
	public void freeCommon() throws Exception{
		_cPinMotions = null;
	}
	
	public void freeEnding()
	{
		_imgWin = null;
		_imgLose = null;
	}
	public void freeFaces()
	{
		_imgFace = null;
	}
	/**
	 * DRAW_ENDING is true only when both win.png and lose.png load; if either is missing the flag
	 * is false.
	 */
	public void loadEnding() throws Exception
	{
		try
		{
			_imgWin = createImage(CONST.resDir + "win.png");
			_imgLose = createImage(CONST.resDir + "lose.png");
			CONST.DRAW_ENDING = true;
		} 
		catch(Exception e)
		{
			CONST.DRAW_ENDING = false;
		}
	}
	
	public void loadC2M() throws Exception
	{
		_introLogo = ResManager.createImage(CONST.resDir + "c2mlogo.png");
	}
	
	/**
	 * Loads the title screen art and stores image heights in CONST for menu layout; the menu
	 * background is optional, and every other file here is required.
	 */
	public void loadIntro() throws Exception
	{
		try
		{
			_menuBack = ResManager.createImage(CONST.resDir + "menuback.png");
			CONST.DRAW_MENUBG = true;
		} 
		catch(Exception e)
		{
			CONST.DRAW_MENUBG = false;
		}
		_introTitle = ResManager.createImage(CONST.resDir + "title.png");
		_scrollBar = ResManager.createImage(CONST.resDir + "scroll_bar.png");
		_imgButton = ResManager.createImage(CONST.resDir + "button.png");
		CONST.MENU_BUTTON_HEIGHT = _imgButton.getHeight();
		_imgButtonSmall = ResManager.createImage(CONST.resDir + "button_small.png");

		CONST.MENU_SCROLLBAR_HEIGHT = _scrollBar.getHeight();
		
		// Must run before the season switch below and before loadMenu, since both read dateSeason
		// and startHour; until it runs they keep their default of 0.
		getDate();
		switch (dateSeason)
		{
		case 0:
			_imgBottomBar = ResManager.createImage(CONST.resDir + "headerspring.png");
			_imgRightBar = ResManager.createImage(CONST.resDir + "sidebarspring.png");
			break;
		case 1:
			_imgBottomBar = ResManager.createImage(CONST.resDir + "headersummer.png");
			_imgRightBar = ResManager.createImage(CONST.resDir + "sidebarsummer.png");
			break;
		case 2:
			_imgBottomBar = ResManager.createImage(CONST.resDir + "headerautumn.png");
			_imgRightBar = ResManager.createImage(CONST.resDir + "sidebarautumn.png");
			break;
		case 3:
			_imgBottomBar = ResManager.createImage(CONST.resDir + "headerwinter.png");
			_imgRightBar = ResManager.createImage(CONST.resDir + "sidebarwinter.png");
			break;
		default:
			_imgBottomBar = ResManager.createImage(CONST.resDir + "headerspring.png");
			_imgRightBar = ResManager.createImage(CONST.resDir + "sidebarspring.png");
			break;
		}
		CONST.MENU_BOTTOMBAR_HEIGHT = _imgBottomBar.getHeight();
		_imgIconSoundOn = ResManager.createImage(CONST.resDir + "sound_on.png");
		_imgIconSoundOff = ResManager.createImage(CONST.resDir + "sound_off.png");
	}
	
	/**
	 * Loads menu graphics; the ball icon and lock share one flag, so if either file is missing
	 * DRAW_ICONBALL is false, and the trophy file alone decides LUXURY_BUILD.
	 */
	public void loadMenu() throws Exception
	{
		try
		{
			_menuIconball = ResManager.createImage(CONST.resDir + "icon_ball.png");
			_menuLock = ResManager.createImage(CONST.resDir + "lock.png");
			CONST.DRAW_ICONBALL = true;
		} 
		catch(Exception e)
		{
			CONST.DRAW_ICONBALL = false;
		}
		
		try
		{
			_imgTrophy = ResManager.createImage(CONST.resDir + "trophy.png");
			CONST.LUXURY_BUILD = true;
		} 
		catch(Exception e)
		{
			CONST.LUXURY_BUILD = false;
		}
		
		// Hours 20 to 23 and 0 to 5 count as night and pick the moon image; hours 6 to 19 pick the
		// sun.
		if (startHour < 6 || startHour >= 20)
		{
			_menu365 = ResManager.createImage(CONST.resDir + "moon_menu.png");
		}
		else
		{
			_menu365 = ResManager.createImage(CONST.resDir + "sun_menu.png");
		}
		
		_menuBowling = ResManager.createImage(CONST.resDir + "logo_menu_eng.png");
		_imgSideScroll = ResManager.createImage(CONST.resDir + "side-scroll.png");
		
		_imgIconConfirm = ResManager.createImage(CONST.resDir + "confirm.png");
		_imgIconBack = ResManager.createImage(CONST.resDir + "back.png");
		
		switch (dateSeason)
		{
		case 0:
			_imgSpringRain = ResManager.createImage(CONST.resDir + "rain.png");
			break;
		case 1:
			_imgSummerSun = ResManager.createImage(CONST.resDir + "sun.png");
			break;
		case 2:
			// Autumn is the only season that allocates _imgLeaf, with seven frames named leaf_01
			// to leaf_07.
			_imgLeaf = new Image[7];
			for (int i = 0; i < 7; i++)
			{
				_imgLeaf[i] = ResManager.createImage(CONST.resDir + "leaf_0" + (i + 1) + ".png");
			}
			break;
		case 3:
			_imgWinterSnow = ResManager.createImage(CONST.resDir + "snow.png");
			break;
		default:
			_imgSpringRain = ResManager.createImage(CONST.resDir + "rain.png");
			break;
		}
	}
	
	/**
	 * Only mode 0 loads anything; every other mode does nothing.
	 */
	public void loadCommon(int mode) throws Exception
	{
		switch(mode){
		case 0: // pin animations
			_cPinMotions = new SprMotions(CONST.resDir + "pinmotions.cif");
			break;
		default:
			break;
		}
	}

	/**
	 * Loads one stage of game resources per call, chosen by mode; stage 3 allocates the pin array,
	 * so it must come before stages 4 to 7, and mode 8 or any unlisted value loads nothing.
	 */
	public void loadGame(int mode) throws Exception
	{
		String strPath = CONST.resDir;
		int iTemp = 0;
		
		switch (mode)
		{
			case 0: // HUD layout data
			{
				// Prefers the event file for the selected language, then a generic one, and
				// otherwise leaves _dotGameEvent null.
				if (isResource((CONST.resDir + "event-" + _selectedLanguage + ".doi")))
				{
					_dotGameEvent = new DotImageCtl(CONST.resDir + "event-" + _selectedLanguage + ".doi");
				} 
				else if (isResource(CONST.resDir + "event.doi"))
				{
					_dotGameEvent = new DotImageCtl(CONST.resDir + "event.doi");
				} 
				else
				{
					_dotGameEvent = null;
				}
				
				_infoGameLaneMark = readImageInfo(strPath + "lane_mark.dat");
				_infoGameGaugePow = readImageInfo(strPath + "power.dat");
				_infoGameGaugeSpn = readImageInfo(strPath + "spin.dat");
				_infoGameArrows = readImageInfo(strPath + "arrows.dat");
				_infoGameScoreLayout = readImageInfo(strPath + "scorelayout.dat");
				_infoGameBalls = readImageInfo(strPath + "balls.dat");
				_infoGameScoreBox = readImageInfo(strPath + "scorebox.dat");
				_infoGameScoreMark = readImageInfo(strPath + "scoremark.dat");
			}
			break;
			// Scoreboard, advert lane and extra marks are optional; failures are swallowed, and
			// the flags here are only ever set one way, so a success or failure leaves the other
			// value from an earlier state.
			case 1: // score board and optional extras
			{
				try
				{
					_imgGameScoreLayout = ResManager.createImage(strPath + "score2.png");
					_imgGameScoreStick = ResManager.createImage(strPath + "score1.png");
				} 
				catch(Exception e)
				{
					CONST.bHasScoreboard = false;
				}
	
				try
				{
					_imgGameLaneThrow_ads = ResManager.createImage(strPath + "lane_ads.png");
					_imgGameBG_BOTTOM = ResManager.createImage(strPath + "bottom.png");
					CONST.DRAW_TB_FILL = true;
				} 
				catch(Exception e) {}
				
				try
				{
					_imgGameTalkMark = ResManager.createImage(strPath + "talkmark.png");
					_imgGameScoreMark2 = ResManager.createImage(strPath + "scoremark2.png");
					_imgGameLeftRightArrows = ResManager.createImage(strPath + "arrows2.png"); 
				} 
				catch(Exception e) {}
			}
			break;
			case 2: // game graphics
			{
				_imgGameArrows = ResManager.createImage(strPath + "arrows.png");
				_imgGameBalls = ResManager.createImage(strPath + "balls.png");
				_imgGameScoreBox = ResManager.createImage(strPath + "score.png");
				_imgGameHand = ResManager.createImage(strPath + "hand.png");
				_imgGameSpin = ResManager.createImage(strPath + "spin.png");
				_imgGamePower = ResManager.createImage(strPath + "power.png");
				_imgGameScoreMark = ResManager.createImage(strPath + "scoremark.png");
				_imgGameLaneMark = ResManager.createImage(strPath + "lane_mark.png");
				_imgIconPause = ResManager.createImage(strPath + "pause.png");
				try
				{
					_imgGameBG_LEFT = ResManager.createImage(strPath + "left.png");
					_imgGameBG_RIGHT = ResManager.createImage(strPath + "right.png");
					CONST.DRAW_LR_FILL = true;
				} 
				catch(Exception e)
				{
					CONST.DRAW_LR_FILL = false;
				}
			}
			break;
			case 3: // pins 00-09
			{
				try
				{
					// Allocates the full 49-slot array, then loads pins 00 to 09 with zero-padded
					// names.
					_imgGamePins = new Image[49];
					for (int iPins = 0; iPins < 10; iPins++)
					{
						_imgGamePins[iPins] = ResManager.createImage(CONST.resDir + "pins/" + "0" + iPins + ".png");
						iTemp = iPins;
					}
				} 
				catch(Exception e)
				{
					CONST.numPins = iTemp + 1;
				}
			}
			break;
			case 4: // pins 10-19
			{
				for (int iPins = 10; iPins < 20; iPins++)
				{
					try
					{
						_imgGamePins[iPins] = ResManager.createImage(CONST.resDir + "pins/" + iPins + ".png");
						iTemp = iPins;
					} 
					catch(Exception e)
					{
						// On the first missing pin in this range, numPins becomes the count loaded
						// so far, but only if the slot before it was filled, and later files in
						// the range are not tried.
						if (_imgGamePins[iPins - 1] != null)
							CONST.numPins = iPins;
						break;
					}
				}
			}
			break;
			case 5: // pins 20-29
			{
				for (int iPins = 20; iPins < 30; iPins++)
				{
					try
					{
						_imgGamePins[iPins] = ResManager.createImage(CONST.resDir + "pins/" + iPins + ".png");
						iTemp = iPins;
					} 
					catch(Exception e)
					{
						if (_imgGamePins[iPins - 1] != null)
							CONST.numPins = iPins;
						break;
					}
				}
			}
			break;
			case 6: // pins 30-39
			{
				for (int iPins = 30; iPins < 40; iPins++)
				{
					try
					{
						_imgGamePins[iPins] = ResManager.createImage(CONST.resDir + "pins/" + iPins + ".png");
						iTemp = iPins;
					} 
					catch(Exception e)
					{
						if (_imgGamePins[iPins - 1] != null)
							CONST.numPins = iPins;
						break;
					}
				}
			}
			break;
			case 7: // pins 40-48
			{
				for (int iPins = 40; iPins < 49; iPins++)
				{
					try
					{
						_imgGamePins[iPins] = ResManager.createImage(CONST.resDir + "pins/" + iPins + ".png");
						iTemp = iPins;
					} 
					catch(Exception e)
					{
						if (_imgGamePins[iPins - 1] != null)
							CONST.numPins = iPins;
						break;
					}
				}
			}
			break;
			case 9: // lane
			{
				_imgGameLaneThrow = ResManager.createImage(strPath + "lane.png");
				_imgGameLanePinAction = ResManager.createImage(strPath + "lane2.png");
			}
			break;
			default:
			break;
		}
	}
	
	
	/**
	 * Parses a binary layout table from CONST.openScript: byte 2 holds the record count, bytes 3
	 * to 6 hold one width code per field (x, y, w, h), and records follow from byte 7.
	 */
	public ImageInfo[] readImageInfo(String script)
	{
		int seek = 3;
		byte[] fmtHeader = new byte[4];
		byte[] scripts = CONST.openScript(script);
		
		ImageInfo[] imgInfo = new ImageInfo[scripts[2]];
		
		for (int i = 0; i < 4; i++)
		{
			fmtHeader[i] = scripts[seek++];
		}
		for (int i = 0; i < imgInfo.length; i++)
		{
			imgInfo[i] = new ImageInfo();
			// 1-Byte:
			if (fmtHeader[0] == 1)
			{
				imgInfo[i]._x = scripts[seek++];
			} 
			// 2-Bytes
			else
			{
				imgInfo[i]._x = (short)CONST.twoByteShortValue(scripts[seek++], scripts[seek++]);
			}
			// 1-Byte:
			if (fmtHeader[1] == 1)
			{
				imgInfo[i]._y = (byte)scripts[seek++];
			} 
			// 2-Bytes
			else
			{
				imgInfo[i]._y = (short)CONST.twoByteShortValue(scripts[seek++], scripts[seek++]);
			}
			
			// 1-Byte:
			if (fmtHeader[2] == 1)
			{
				imgInfo[i]._w = (byte)scripts[seek++];
			} 
			// 2-Bytes
			else
			{
				imgInfo[i]._w = (short)CONST.twoByteShortValue(scripts[seek++], scripts[seek++]);
			}
			// 1-Byte:
			if (fmtHeader[3] == 1)
			{
				imgInfo[i]._h = (byte)scripts[seek++];
			} 
			// 2-Bytes
			else
			{
				imgInfo[i]._h = (short)CONST.twoByteShortValue(scripts[seek++], scripts[seek++]);
			}
		}
		
		return (imgInfo);
	}
}
