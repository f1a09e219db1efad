/*
 * Loads, holds and releases the game's images and layout tables, grouped by screen: intro, menu,
 * game, faces and ending. Each load method fills public fields from files under CONST.resDir and
 * sets CONST flags saying which optional art was found, and the matching free method drops those
 * references again. loadIntro computes the current UTC date into static fields through getDate,
 * and loadMenu later reads those fields to pick seasonal and day or night art. loadGame is called
 * with stage numbers, and its pin stages depend on stage 3 having allocated the pin array first.
 */
package c2ma.android.bowling365.Ads.qvga1;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import c2ma.android.J2MEProxy;

public class ResManager
{
	/**
	 * Sized by loadFaces to the number of consecutive face files found, starting at face0;
	 * freeFaces sets it to null.
	 */
	public Image []				_imgFace;
	/**
	 * Seven autumn leaf frames, allocated by loadMenu only when dateSeason is 2.
	 */
	public Image []				_imgLeaf;
	
	public Image				_menu365;
	public Image				_menuBowling;
	public Image				_menuIconball;
	public Image				_menuLock;
	public Image				_menuBack;
	public Image				_scrollBar;

	public Image				_imgButton;
	public Image				_imgButtonSmall;

	public Image				_imgBottomBar;
	public Image				_imgRightBar;
	
	public Image				_imgSideScroll;
	public Image				_imgIconConfirm;
	public Image				_imgIconBack;
	public Image				_imgSpringRain;
	public Image				_imgSummerSun;
	public Image				_imgWinterSnow;
	public Image				_imgTrophy;
	
	public Image				_imgIconSoundOn;
	public Image				_imgIconSoundOff;
	
	public Image				_imgIconPause;
	
	public Image				_introLogo;
	public Image				_introTitle;
	
	public Image				_imgDateIcon;
	
	public Image				_imgWin;
	public Image				_imgLose;
	
	public SprMotions			_cPinMotions;
	
	public DotImageCtl			_dotGameEvent;
	public ImageInfo []			_infoGameLaneMark;
	public ImageInfo []			_infoGameGaugePow;
	public ImageInfo []			_infoGameGaugeSpn;
	public ImageInfo []			_infoGameArrows;
	public ImageInfo []			_infoGameScoreLayout;
	public ImageInfo []			_infoGameBalls;
	public ImageInfo []			_infoGameScoreBox;
	public ImageInfo []			_infoGameScoreMark;

	/**
	 * Has 49 slots, allocated by loadGame stage 3 and filled ten at a time by stages 3 to 7.
	 */
	public Image []				_imgGamePins;
	public Image				_imgGameQVGALandscape;
	public Image				_imgGameLaneMark;
	public Image				_imgGameScoreLayout;
	public Image				_imgGameScoreStick;
	public Image				_imgGameScoreMark;
	public Image				_imgGameScoreMark2;
	public Image				_imgGameLanePinAction;
	public Image				_imgGameLanePinHUD;
	public Image				_imgGameScoreBox;
	public Image				_imgGameLeftRightArrows;
	public Image				_imgGamePower;
	public Image				_imgGameSpin;
	public Image				_imgGameArrows;
	public Image				_imgGameLaneThrow;
	public Image				_imgGameLaneThrow_ads;
	public Image				_imgGameHand;
	public Image				_imgGameTalkMark;
	public Image				_imgGameBalls;
	
	public Image				_imgGameBG_LEFT;
	public Image				_imgGameBG_RIGHT;
	public Image				_imgGameBG_BOTTOM;

	/**
	 * These values pick a column in dateicons.png, which getDate splits into 24 equal columns, so
	 * they must stay within 0 to 23.
	 */
	public static final int	SPR_DATE_NEW_YEAR					= 1;
	public static final int	SPR_DATE_THANKSGIVING				= 2;
	public static final int	SPR_DATE_VALENTINES					= 3;
	public static final int	SPR_DATE_LINCOLNS_BIRTHDAY			= 4;
	public static final int	SPR_DATE_GROUNDHOG_DAY				= 5;
	public static final int	SPR_DATE_EASTER						= 6;
	public static final int	SPR_DATE_HALLOWEEN					= 7;
	public static final int	SPR_DATE_INTERNATIONAL_DAY_OF_PEACE	= 8;
	public static final int	SPR_DATE_SUMMER_SOLSTICE			= 9;
	public static final int	SPR_DATE_WINTER_SOLSTICE			= 10;
	public static final int	SPR_DATE_CHRISTMAS_EVE				= 11;
	public static final int	SPR_DATE_INDEPENDENCE_DAY			= 12;
	public static final int	SPR_DATE_MISCHIEF_NIGHT				= 13;
	public static final int	SPR_DATE_WORLD_AIDS_DAY				= 14;
	public static final int	SPR_DATE_REMEMBRANCE_DAY			= 15;
	public static final int	SPR_DATE_ST_GEORGES_DAY				= 16;
	public static final int	SPR_DATE_BOMFIRE_NIGHT				= 17;
	public static final int	SPR_DATE_PANCAKE_DAY				= 18;
	public static final int	SPR_DATE_MOON_LANDING				= 19;
	public static final int	SPR_DATE_ST_DAVIDS_DAY				= 20;
	public static final int	SPR_DATE_ST_ANDREWS_DAY				= 21;
	public static final int	SPR_DATE_WRIGHT_BROTHERS			= 22;
	public static final int	SPR_DATE_CHRISTMAS_DAY				= 23;
	public static final int	SPR_DATE_BIRTHDAY					= 0;

	/**
	 * Zero-based months, matching both dateMonth and the index into daysInMonth.
	 */
	public static final int	JAN									= 0;
	public static final int	FEB									= 1;
	public static final int	MAR									= 2;
	public static final int	APR									= 3;
	public static final int	MAY									= 4;
	public static final int	JUN									= 5;
	public static final int	JUL									= 6;
	public static final int	AUG									= 7;
	public static final int	SEP									= 8;
	public static final int	OCT									= 9;
	public static final int	NOV									= 10;
	public static final int	DEC									= 11;
	
	// day of month, month, year (-1 = every year), icon index
	private static int[]		importantDates						=
																	{
																			1, JAN,	-1,								SPR_DATE_NEW_YEAR,
																			2, FEB,	-1,								SPR_DATE_GROUNDHOG_DAY,
																			12, FEB, -1,							SPR_DATE_LINCOLNS_BIRTHDAY,
																			14, FEB, -1,							SPR_DATE_VALENTINES,
																			8, MAR,	2011,							SPR_DATE_PANCAKE_DAY,
																			21, FEB, 2012,							SPR_DATE_PANCAKE_DAY,
																			12, FEB, 2013,							SPR_DATE_PANCAKE_DAY,
																			1, MAR,	-1,								SPR_DATE_ST_DAVIDS_DAY,
																			24, APR, 2011,							SPR_DATE_EASTER,
																			8, APR,	2012,							SPR_DATE_EASTER,
																			31, MAR, 2013,							SPR_DATE_EASTER,
																			23, APR, -1,							SPR_DATE_ST_GEORGES_DAY,
																			21, JUN, -1,							SPR_DATE_SUMMER_SOLSTICE,
																			4, JUL,	-1,								SPR_DATE_INDEPENDENCE_DAY,
																			20, JUL, -1,							SPR_DATE_MOON_LANDING,
																			21, SEP, -1,							SPR_DATE_INTERNATIONAL_DAY_OF_PEACE,
																			31, OCT, -1,							SPR_DATE_HALLOWEEN,
																			30, OCT, -1,							SPR_DATE_MISCHIEF_NIGHT,
																			24, NOV, 2011,							SPR_DATE_THANKSGIVING,
																			22, NOV, 2012,							SPR_DATE_THANKSGIVING,
																			28, NOV, 2013,							SPR_DATE_THANKSGIVING,
																			11, NOV, -1,							SPR_DATE_REMEMBRANCE_DAY,
																			5, NOV,	-1,								SPR_DATE_BOMFIRE_NIGHT,
																			30, NOV, -1,							SPR_DATE_ST_ANDREWS_DAY,
																			31, DEC, -1,							SPR_DATE_NEW_YEAR,
																			21, DEC, -1,							SPR_DATE_WINTER_SOLSTICE,
																			24, DEC, -1,							SPR_DATE_CHRISTMAS_EVE,
																			1, DEC,	-1,								SPR_DATE_WORLD_AIDS_DAY,
																			17, DEC, -1,							SPR_DATE_WRIGHT_BROTHERS,
																			25, DEC, -1,							SPR_DATE_CHRISTMAS_DAY };

	public static String		_selectedLanguage;

	/**
	 * Indexed by the zero-based month; getDate adds February's extra day itself when the year is
	 * divisible by four.
	 */
	static final int[]	daysInMonth			 =
												 {
														 31,
														 28,
														 31,
														 30,
														 31,
														 30,
														 31,
														 31,
														 30,
														 31,
														 30,
														 31 };

	/**
	 * Weekday of the first day of the current month, with 0 for Monday, because day 0 of the epoch
	 * gives (0 + 3) % 7 = 3 for Thursday.
	 */
	public static int			firstDayOfMonth;
	/**
	 * Ranges from 0 to 3 (spring, summer, autumn, winter), and loadIntro and loadMenu switch on
	 * it.
	 */
	public static int			dateSeason;
	/**
	 * Hour of the day in UTC, with no time zone applied.
	 */
	public static int			startHour;
	public static int			dateYear;
	public static int			dateMonth;
	/**
	 * After getDate, this holds the zero-based day within dateMonth, not the day count since the
	 * epoch.
	 */
	public static int			dateDay;
	
	
	
	/**
	 * Stores the path in MC.debugtxt1 before loading, so the path of the last attempt is still
	 * there when Image.createImage throws.
	 */
	static Image createImage(String strFile) throws IOException
	{
		MC.debugtxt1 = strFile;
		Image img = Image.createImage(strFile);
		return img;
	}
	
	/**
	 * Converts the millisecond clock into UTC year, month, day, hour and weekday by repeated
	 * division and subtraction, then picks a date icon from importantDates.
	 */
	private void getDate()
	{
		// get UTC time
		dateDay = (int) (System.currentTimeMillis() / 1000);
		// Seconds become minutes and then hours, so the remainder modulo 24 is the UTC hour before
		// the division down to whole days.
		dateDay /= 60;
		dateDay /= 60;
		startHour = dateDay % 24;
		dateDay /= 24;

		// 1 January 1970 was a Thursday
		firstDayOfMonth = (dateDay + 3) % 7;

		dateYear = 1970;
		// Day indexes run from 0 to 364, or to 365 in a year divisible by four. For example, index
		// 365 in 1970 (1970 & 3 is 2) is greater than 364, so 365 is subtracted, leaving day 0 of
		// 1971.
		while (dateDay > ((dateYear & 3) == 0 ? 365 : 364))
		{
			if ((dateYear & 3) == 0)
				dateDay--;
			dateDay -= 365;
			dateYear++;
		}

		dateMonth = 0;
		for (;;)
		{
			// Removes whole months while the day index covers them. For example, an index of 40
			// minus 31 gives 9 and moves to month 1; then 9 minus 28 is negative, so the result is
			// the tenth day of month 1.
			int dateTemp = dateDay - daysInMonth[dateMonth];
			if (dateMonth == 1 && (dateYear & 3) == 0)
				dateTemp--;
			if (dateTemp >= 0)
			{
				dateMonth++;
				dateDay = dateTemp;
			}
			else
				break;
		}

		// Steps back from today's weekday by the day of the month modulo 7. For example, weekday 3
		// on day index 9 gives 3 − 2 = 1, and a negative result wraps by adding 7.
		firstDayOfMonth -= (dateDay % 7);
		firstDayOfMonth = (firstDayOfMonth < 0) ? firstDayOfMonth + 7 : firstDayOfMonth;

		// Maps months 2 to 4 to 0, 5 to 7 to 1, 8 to 10 to 2, and 11, 0 and 1 to 3. For example,
		// month 11 gives 21 % 12 = 9, and 9 / 3 = 3.
		dateSeason = ((dateMonth + 10) % 12) / 3;

		Image imgTemp;

		for (int i = 0; i < importantDates.length; i += 4)
		{
			// Table days are one-based while dateDay is zero-based, hence the − 1; a year of −1
			// matches any year. The first matching entry wins because of the break.
			if (importantDates[i] - 1 == dateDay && importantDates[i + 1] == dateMonth && (importantDates[i + 2] == -1 || importantDates[i + 2] == dateYear))
			{
				try
				{
					imgTemp = createImage(CONST.resDir + "dateicons.png");
					// num is the width of one icon column, and the column offset is that width
					// times the entry's icon index.
					int num = imgTemp.getWidth() / 24;
					_imgDateIcon = Image.createImage(imgTemp, num * importantDates[i + 3], 0, num, imgTemp.getHeight(), 0);
				}
				catch (Exception e)
				{
				}
				break;
			}

		}
	}

	static final boolean isResource(String res)
	{
		// Only tests whether the proxy returns a stream for the path; the stream itself is not
		// used.
		if (J2MEProxy.getStream(res) != null)
			return true;

		return false;
	}

	public void freeCommon() throws Exception
	{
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
	 * Drops the game-stage references so the images can be collected; the next game needs the
	 * loadGame stages run again.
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

		for (int i = 1; i < 49; i++)
		{
			_imgGamePins[i] = null;
		}
	}

	public void freeIntro()
	{
		_introLogo = null;
		_introTitle = null;
		_imgIconSoundOn = null;
		_imgIconSoundOff = null;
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

		// Needed because _imgLeaf is allocated only when loadMenu ran in the autumn season.
		if (_imgLeaf != null)
			for (int i = 0; i < 7; i++)
				_imgLeaf[i] = null;

		_imgWinterSnow = null;
	}

	public void loadC2M() throws Exception
	{
		_introLogo = createImage(CONST.resDir + "c2mlogo.png");
	}

	public void loadCommon(int nResID) throws Exception
	{
		switch (nResID)
		{
			case 0:
				_cPinMotions = new SprMotions(CONST.resDir + "pinmotions.cif");
				break;
		}
	}
	
	public void loadEnding() throws Exception
	{
		try {
			_imgWin = createImage(CONST.resDir + "win.png");
			_imgLose = createImage(CONST.resDir + "lose.png");
			CONST.DRAW_ENDING = true;
			
		} catch (Exception e) {
			CONST.DRAW_ENDING = false;
		}
		
	}

	/**
	 * Probes face0.png, face1.png and so on until a file fails to load, counts them in
	 * CONST.numFaces, then loads that many again into a right-sized array.
	 */
	public void loadFaces() throws Exception
	{
		_imgFace = new Image[1];
		CONST.numFaces = 0;
		
		for (int i = 0; i < 18; i++)
		{
			try
			{
				_imgFace[0] = createImage(CONST.resDir + "face" + i + ".png");
				CONST.numFaces++;
			}
			catch (Exception e)
			{
				// The first missing file ends the count, so a gap hides every face after it.
				_imgFace = null;
				break;
			}
		}
		if (CONST.numFaces > 0)
			CONST.DRAW_FACES = true;
		else
			CONST.DRAW_FACES = false;
		
			
		// If no face loaded, this is a zero-length array. Any failure on this second pass
		// propagates out of the method.
		_imgFace = new Image[CONST.numFaces];
		for (int i = 0; i < _imgFace.length; i++)
			_imgFace[i] = createImage(CONST.resDir + "face" + i + ".png");

	}

	public void loadGame(int nResID) throws Exception
	{
		String resdir = CONST.resDir;
		// index of the last pin image loaded; later batches start from the previous batch's last
		// index, or keep the count an earlier batch set when that image is missing
		int lastPin = (nResID > 3 && nResID <= 7) ? (nResID - 3) * 10 - 1 : 0;
		// This reads _imgGamePins, so stage 3 must already have run. If that slot is empty, the
		// earlier batch stopped short, and CONST.numPins − 1 stays the last loaded index.
		if (lastPin > 0 && _imgGamePins[lastPin] == null)
			lastPin = CONST.numPins - 1;
		switch (nResID)
		{
			case 0:
				// A language-specific event file, named using _selectedLanguage, is preferred over
				// the generic one; with neither present, _dotGameEvent is null.
				if(isResource(CONST.resDir + "event-" + _selectedLanguage + ".doi") )
					_dotGameEvent = new DotImageCtl(CONST.resDir + "event-" + _selectedLanguage + ".doi");
				else if(isResource(CONST.resDir + "event.doi") )
					_dotGameEvent = new DotImageCtl(CONST.resDir + "event.doi");
				else
					_dotGameEvent = null;
				
				_infoGameLaneMark = readImageInfo(resdir + "lane_mark.dat");
				_infoGameGaugePow = readImageInfo(resdir + "power.dat");
				_infoGameGaugeSpn = readImageInfo(resdir + "spin.dat");
				_infoGameArrows = readImageInfo(resdir + "arrows.dat");
				_infoGameScoreLayout = readImageInfo(resdir + "scorelayout.dat");
				_infoGameBalls = readImageInfo(resdir + "balls.dat");
				_infoGameScoreBox = readImageInfo(resdir + "scorebox.dat");
				_infoGameScoreMark = readImageInfo(resdir + "scoremark.dat");

				break;
				
			case 1:
				
				try {
					// CONST.bHasScoreboard is only ever cleared here, never set to true.
					_imgGameScoreLayout = createImage(CONST.resDir + "score2.png");
					_imgGameScoreStick = createImage(CONST.resDir + "score1.png");
				} catch (Exception e) {
					CONST.bHasScoreboard = false;
				}
				
				try {
					// CONST.DRAW_TB_FILL becomes true only when both images load; a failure leaves
					// the flag as it was.
					_imgGameLaneThrow_ads = createImage(CONST.resDir + "lane_ads.png");
					_imgGameBG_BOTTOM = createImage(CONST.resDir + "bottom.png");
					
					CONST.DRAW_TB_FILL = true;
				} catch (Exception e) {}
				try {
					// These three are optional, and any that loaded before a failure in this block
					// are kept.
					_imgGameTalkMark = createImage(CONST.resDir + "talkmark.png");
					_imgGameScoreMark2 = createImage(CONST.resDir + "scoremark2.png");
					_imgGameLeftRightArrows = createImage(CONST.resDir + "arrows2.png");
				} catch (Exception e) {}
				
				
				break;

			case 2:

				// Required images: a failure here propagates out of loadGame.
				_imgGameArrows = createImage(CONST.resDir + "arrows.png");
				_imgGameBalls = createImage(CONST.resDir + "balls.png");
				_imgGameScoreBox = createImage(CONST.resDir + "score.png");
				_imgGameHand = createImage(CONST.resDir + "hand.png");
				_imgGameSpin = createImage(CONST.resDir + "spin.png");
				_imgGamePower = createImage(CONST.resDir + "power.png");
				_imgGameScoreMark = createImage(CONST.resDir + "scoremark.png");
				_imgGameLaneMark = createImage(CONST.resDir + "lane_mark.png");
				_imgIconPause = createImage(CONST.resDir + "pause.png");
				try
				{
					_imgGameBG_LEFT = createImage(CONST.resDir + "left.png");
					_imgGameBG_RIGHT = createImage(CONST.resDir + "right.png");

					CONST.DRAW_LR_FILL = true;
				}
				catch (Exception e)
				{
					CONST.DRAW_LR_FILL = false;
				}

				break;

			case 3:
				try
				{
					// Allocates the pin array that stages 4 to 7 and the lastPin check write into
					// or read.
					_imgGamePins = new Image[49];
					for (int i = 0; i < 10; i++)
					{
						// The first batch uses two-digit names 00 to 09, while later batches use
						// the plain index, which already has two digits.
						_imgGamePins[i] = createImage(CONST.resDir + "pins/" + "0" + i + ".png");
						lastPin = i;
					}
				}
				catch (Exception e)
				{
					// CONST.numPins is written only when a file is missing, so a full batch leaves
					// it unchanged.
					CONST.numPins = lastPin + 1;
				}
				break;
			case 4:
				for (int i = 10; i < 20; i++)
				{
					try
					{
						_imgGamePins[i] = createImage(CONST.resDir + "pins/" + i + ".png");
						lastPin = i;
					}
					catch (Exception e)
					{

						CONST.numPins = lastPin + 1;
						break;
					}
				}
				break;
			case 5:
				for (int i = 20; i < 30; i++)
				{
					try
					{
						_imgGamePins[i] = createImage(CONST.resDir + "pins/" + i + ".png");
						lastPin = i;
					}

					catch (Exception e)
					{
						CONST.numPins = lastPin + 1;
						break;
					}
				}
				break;
			case 6:

				for (int i = 30; i < 40; i++)
				{
					try
					{
						_imgGamePins[i] = createImage(CONST.resDir + "pins/" + i + ".png");
						lastPin = i;
					}

					catch (Exception e)
					{
						CONST.numPins = lastPin + 1;
						break;
					}
				}
				break;

			case 7:
				// Stops at 48 because the array has 49 slots.
				for (int i = 40; i < 49; i++)
				{
					try
					{
						_imgGamePins[i] = createImage(CONST.resDir + "pins/" + i + ".png");
						lastPin = i;
					}

					catch (Exception e)
					{
						CONST.numPins = lastPin + 1;
						break;
					}
				}
				break;

			case 9:
				_imgGameLaneThrow = createImage(CONST.resDir + "lane.png");
				_imgGameLanePinAction = createImage(CONST.resDir + "lane2.png");
				break;

		}
	}

	public void loadIntro() throws Exception
	{
		
		try {
			// The menu background is optional and its result goes into CONST.DRAW_MENUBG, while
			// the images after it are required.
			_menuBack = createImage(CONST.resDir + "menuback.png");
			CONST.DRAW_MENUBG = true;
		} catch (Exception e) {
			CONST.DRAW_MENUBG = false;
		}
		
		_introTitle = createImage(CONST.resDir + "title.png");
		_scrollBar = createImage(CONST.resDir + "scroll_bar.png");
		
		_imgButton = createImage(CONST.resDir + "button.png");
		// Button, scrollbar and bottom bar heights are copied into CONST from the loaded images.
		CONST.MENU_BUTTON_HEIGHT = _imgButton.getHeight();
		_imgButtonSmall = createImage(CONST.resDir + "button_small.png");

		CONST.MENU_SCROLLBAR_HEIGHT = _scrollBar.getHeight();

		// Must run before the season switch below. loadMenu also reads startHour and dateSeason as
		// set here, so loadIntro has to precede it.
		getDate();
		switch (dateSeason)
		{
			case 0:
				_imgBottomBar = createImage(CONST.resDir + "headerspring.png");
				_imgRightBar = createImage(CONST.resDir + "sidebarspring.png");
				break;
			case 1:
				_imgBottomBar = createImage(CONST.resDir + "headersummer.png");
				_imgRightBar = createImage(CONST.resDir + "sidebarsummer.png");
				break;
			case 2:
				_imgBottomBar = createImage(CONST.resDir + "headerautumn.png");
				_imgRightBar = createImage(CONST.resDir + "sidebarautumn.png");
				break;
			case 3:
				_imgBottomBar = createImage(CONST.resDir + "headerwinter.png");
				_imgRightBar = createImage(CONST.resDir + "sidebarwinter.png");
				break;

			default:
				_imgBottomBar = createImage(CONST.resDir + "headerspring.png");
				_imgRightBar = createImage(CONST.resDir + "sidebarspring.png");
				break;
		}
		CONST.MENU_BOTTOMBAR_HEIGHT = _imgBottomBar.getHeight();

		_imgIconSoundOn = createImage(CONST.resDir + "sound_on.png");
		_imgIconSoundOff = createImage(CONST.resDir + "sound_off.png");
		
		
	}

	public void loadMenu() throws Exception
	{
		
		try
		{
			_menuIconball = createImage(CONST.resDir + "icon_ball.png");
			_menuLock = createImage(CONST.resDir + "lock.png");
			CONST.DRAW_ICONBALL = true;
		}
		catch (Exception e)
		{
			CONST.DRAW_ICONBALL = false;
		}
		
		try {
			_imgTrophy = createImage(CONST.resDir + "trophy.png");
			// CONST.LUXURY_BUILD is set purely by whether trophy.png exists.
			CONST.LUXURY_BUILD = true;
		} catch (Exception e) {
			CONST.LUXURY_BUILD = false;
		}

		// Chooses the sun art for UTC hours 6 to 19, and the moon art otherwise.
		if (startHour >= 6 && startHour < 20)
			_menu365 = createImage(CONST.resDir + "sun_menu.png");
		else
			_menu365 = createImage(CONST.resDir + "moon_menu.png");
		
		_menuBowling = createImage(CONST.resDir + "logo_menu_eng.png");
		_imgSideScroll = createImage(CONST.resDir + "side-scroll.png");
		_imgIconConfirm = createImage(CONST.resDir + "confirm.png");
		_imgIconBack = createImage(CONST.resDir + "back.png");

		
		
		switch (dateSeason)
		{
			case 0:
				_imgSpringRain = createImage(CONST.resDir + "rain.png");
				break;
			case 1:
				_imgSummerSun = createImage(CONST.resDir + "sun.png");
				break;
			case 2:
				// Only this season allocates _imgLeaf, which is why freeMenu checks it for null.
				_imgLeaf = new Image[7];
				for (int i = 0; i < 7; i++)
				{
					_imgLeaf[i] = createImage(CONST.resDir + "leaf_0" + (i + 1) + ".png");
				}
				break;
			case 3:
				_imgWinterSnow = createImage(CONST.resDir + "snow.png");
				break;

			default:
				_imgSpringRain = createImage(CONST.resDir + "rain.png");
				break;
		}
	}

	/**
	 * Parses a table whose byte 2 is the entry count and whose bytes 3 to 6 give one size flag
	 * each for x, y, w and h; entries follow, with each field taking one or two bytes.
	 */
	public ImageInfo[] readImageInfo(String strFile)
	{
		ImageInfo[] inf = null;
		byte[] dfFlags = new byte[4];
		byte[] data = CONST.openScript(strFile);
		int offset = 0;
		int id = 0;
		int j = 0;

		// The count is a single byte.
		inf = new ImageInfo[data[2]];

		// per-field size flags: 1 = one byte, otherwise two bytes
		offset = 3;
		j = 0;
		while (j < 4)
			dfFlags[j++] = data[offset++];

		id = 0;
		while (id < inf.length)
		{
			// create new sprite info
			inf[id] = new ImageInfo();

			// A one-byte field is a sign-extended byte. Two-byte fields pass the earlier byte as
			// the first argument, because Java evaluates arguments left to right. For example,
			// flags 1, 2, 1, 1 make each entry 5 bytes long.
			if (dfFlags[0] == 1)
				inf[id]._x = data[offset++];
			else
				inf[id]._x = CONST.twoByteShortValue(data[offset++], data[offset++]);

			if (dfFlags[1] == 1)
				inf[id]._y = data[offset++];
			else
				inf[id]._y = CONST.twoByteShortValue(data[offset++], data[offset++]);

			if (dfFlags[2] == 1)
				inf[id]._w = data[offset++];
			else
				inf[id]._w = CONST.twoByteShortValue(data[offset++], data[offset++]);

			if (dfFlags[3] == 1)
				inf[id]._h = data[offset++];
			else
				inf[id]._h = CONST.twoByteShortValue(data[offset++], data[offset++]);

			id++;
		}

		return inf;
	}

}
