/*
 * Loads and releases the game's images and layout data in stages, keeping each one as a public
 * field that drawing code reads directly. Each screen has a load method and a matching free method
 * that nulls the same fields. loadGame is split into numbered parts so callers can spread the work
 * over several calls, and part 3 must run before parts 4 to 7 because it creates the pin array
 * they fill. Optional art is tried inside try blocks and the outcome is published as flags in
 * CONST, while a missing required file lets its exception escape. loadIntro also computes today's
 * date, hour and season from the system clock into static fields, which loadMenu then reads to
 * pick day or night and seasonal images.
 */
package c2ma.android.bowling365.Ads.wxga1;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import c2ma.android.J2MEProxy;

public class ResManager {
	/**
	 * Months are zero-based so they line up with dateMonth and with the indexes of daysInMonth.
	 */
	public static final int JAN = 0;
	public static final int FEB = 1;
	public static final int MAR = 2;
	public static final int APR = 3;
	public static final int MAY = 4;
	public static final int JUN = 5;
	public static final int JUL = 6;
	public static final int AUG = 7;
	public static final int SEP = 8;
	public static final int OCT = 9;
	public static final int NOV = 10;
	public static final int DEC = 11;

	/**
	 * Each value is the column of its icon in dateicons.png, which getDate cuts into 24
	 * equal-width columns, so 0 through 23 cover all of them.
	 */
	public static final int SPR_DATE_BIRTHDAY = 0;
	public static final int SPR_DATE_NEW_YEAR = 1;
	public static final int SPR_DATE_THANKSGIVING = 2;
	public static final int SPR_DATE_VALENTINES = 3;
	public static final int SPR_DATE_LINCOLNS_BIRTHDAY = 4;
	public static final int SPR_DATE_GROUNDHOG_DAY = 5;
	public static final int SPR_DATE_EASTER = 6;
	public static final int SPR_DATE_HALLOWEEN = 7;
	public static final int SPR_DATE_INTERNATIONAL_DAY_OF_PEACE = 8;
	public static final int SPR_DATE_SUMMER_SOLSTICE = 9;
	public static final int SPR_DATE_WINTER_SOLSTICE = 10;
	public static final int SPR_DATE_CHRISTMAS_EVE = 11;
	public static final int SPR_DATE_INDEPENDENCE_DAY = 12;
	public static final int SPR_DATE_MISCHIEF_NIGHT = 13;
	public static final int SPR_DATE_WORLD_AIDS_DAY = 14;
	public static final int SPR_DATE_REMEMBRANCE_DAY = 15;
	public static final int SPR_DATE_ST_GEORGES_DAY = 16;
	public static final int SPR_DATE_BOMFIRE_NIGHT = 17;
	public static final int SPR_DATE_PANCAKE_DAY = 18;
	public static final int SPR_DATE_MOON_LANDING = 19;
	public static final int SPR_DATE_ST_DAVIDS_DAY = 20;
	public static final int SPR_DATE_ST_ANDREWS_DAY = 21;
	public static final int SPR_DATE_WRIGHT_BROTHERS = 22;
	public static final int SPR_DATE_CHRISTMAS_DAY = 23;

	/**
	 * February is 28 here; getDate adds the extra day for years it treats as leap years.
	 */
	static final int daysInMonth[] = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31,
			30, 31 };

	/**
	 * Filled by getDate from the clock; dateDay and dateMonth are zero-based, so the 1st of
	 * January is day 0 of month 0.
	 */
	public static int dateDay, dateMonth, dateYear;
	/**
	 * startHour is the hour of day in UTC, since no time-zone offset is applied; firstDayOfMonth
	 * is the weekday of the current month's first day, counted 0 to 6 with Monday as 0.
	 */
	public static int startHour, firstDayOfMonth;
	/**
	 * 0 is spring, 1 summer, 2 autumn and 3 winter, as computed in getDate and matched by the
	 * switches in loadIntro and loadMenu.
	 */
	public static int dateSeason;

	public static String _selectedLanguage;

	/**
	 * Rectangle tables parsed by readImageInfo in loadGame part 0 and cleared by freeGame.
	 */
	public ImageInfo[] _infoGameLaneMark;
	public ImageInfo[] _infoGameGaugePow;
	public ImageInfo[] _infoGameGaugeSpn;
	public ImageInfo[] _infoGamePins;
	public ImageInfo[] _infoGameScoreBox;
	public ImageInfo[] _infoGameArrows;
	public ImageInfo[] _infoGameScoreLayout;
	public ImageInfo[] _infoGameScoreMark;
	public ImageInfo[] _infoGameBalls;

	public Image _introLogo;
	public Image _introTitle;
	public Image _menuBowling;
	public Image _menu365;
	public Image _imgSpringRain;
	public Image _imgSummerSun;
	public Image _imgWinterSnow;
	public Image[] _imgLeaf;
	public Image _imgIconBack;
	public Image _imgIconConfirm;
	public Image _imgSideScroll;
	public Image _imgGameArrows;
	public Image _imgGameLaneThrow;
	public Image _imgGameLaneThrow_ads;
	public Image _imgGameLaneMark;
	public Image _imgGameLanePinAction;
	public Image _imgGameLanePinHUD;
	/**
	 * 49 slots filled by loadGame parts 3 through 7, ten files per part and nine in the last.
	 */
	public Image[] _imgGamePins;
	public Image _imgGameBalls;
	public Image _imgGameScoreBox;
	public Image _imgGameHand;
	public Image _imgGameSpin;
	public Image _imgGamePower;
	public Image _imgGameScoreStick;
	public Image _imgGameScoreLayout;
	public Image _imgGameScoreMark;
	public Image _imgGameScoreMark2;
	public Image _imgGameTalkMark;
	public Image _imgGameLeftRightArrows;

	public DotImageCtl _dotGameEvent;
	public Image _imgDateIcon;
	public Image _imgIconSoundOn;
	public Image _imgIconSoundOff;
	public Image _imgIconPause;
	public Image _scrollBar;
	public Image _imgButton;
	public Image _imgButtonSmall;
	public Image _imgBottomBar;
	public Image _imgRightBar;
	/**
	 * Sized by loadFaces to the number of consecutively numbered face files found.
	 */
	public Image _imgFace[];
	public Image _imgWin;
	public Image _imgLose;
	public Image _imgGameBG_BOTTOM, _imgGameBG_LEFT, _imgGameBG_RIGHT;
	public Image _imgGameQVGALandscape;
	public Image _menuBack;

	public Image _menuLock;
	public Image _menuIconball;
	public Image _imgTrophy;

	public SprMotions _cPinMotions;

	// day of month, month, year (-1 for every year), icon index
	private static int[] importantDates = {
			1, JAN, -1, SPR_DATE_NEW_YEAR,
			2, FEB, -1, SPR_DATE_GROUNDHOG_DAY,
			12, FEB, -1, SPR_DATE_LINCOLNS_BIRTHDAY,
			14, FEB, -1, SPR_DATE_VALENTINES,
			8, MAR, 2011, SPR_DATE_PANCAKE_DAY,
			21, FEB, 2012, SPR_DATE_PANCAKE_DAY,
			12, FEB, 2013, SPR_DATE_PANCAKE_DAY,
			1, MAR, -1, SPR_DATE_ST_DAVIDS_DAY,
			24, APR, 2011, SPR_DATE_EASTER,
			8, APR, 2012, SPR_DATE_EASTER,
			31, MAR, 2013, SPR_DATE_EASTER,
			23, APR, -1, SPR_DATE_ST_GEORGES_DAY,
			21, JUN, -1, SPR_DATE_SUMMER_SOLSTICE,
			4, JUL, -1, SPR_DATE_INDEPENDENCE_DAY,
			20, JUL, -1, SPR_DATE_MOON_LANDING,
			21, SEP, -1, SPR_DATE_INTERNATIONAL_DAY_OF_PEACE,
			31, OCT, -1, SPR_DATE_HALLOWEEN,
			30, OCT, -1, SPR_DATE_MISCHIEF_NIGHT,
			24, NOV, 2011, SPR_DATE_THANKSGIVING,
			22, NOV, 2012, SPR_DATE_THANKSGIVING,
			28, NOV, 2013, SPR_DATE_THANKSGIVING,
			11, NOV, -1, SPR_DATE_REMEMBRANCE_DAY,
			5, NOV, -1, SPR_DATE_BOMFIRE_NIGHT,
			30, NOV, -1, SPR_DATE_ST_ANDREWS_DAY,
			31, DEC, -1, SPR_DATE_NEW_YEAR,
			21, DEC, -1, SPR_DATE_WINTER_SOLSTICE,
			24, DEC, -1, SPR_DATE_CHRISTMAS_EVE,
			1, DEC, -1, SPR_DATE_WORLD_AIDS_DAY,
			17, DEC, -1, SPR_DATE_WRIGHT_BROTHERS,
			25, DEC, -1, SPR_DATE_CHRISTMAS_DAY,
	};

	/**
	 * Stores the path in MC.debugtxt1 before loading, so after a failed load that field still
	 * holds the path that failed.
	 */
	static Image createImage(String str) throws IOException {
		MC.debugtxt1 = str;
		return Image.createImage(str);
	}

	private void getDate() {
		// Hours since the epoch are kept in rem so the hour of the day is what remains after
		// dividing by 24; for example 100 hours gives day 4 and startHour 4.
		long second = System.currentTimeMillis() / 1000;
		dateDay = (int) (second);
		dateDay /= 60;
		dateDay /= 60;
		int rem = dateDay;
		dateDay /= 24;
		startHour = rem - dateDay * 24;
		// Day 0 was a Thursday, and adding 3 makes it come out as 3, so weekdays count from Monday
		// as 0; this is today's weekday until it is shifted back to the 1st below.
		firstDayOfMonth = (dateDay + 3) % 7;

		dateYear = 1970;
		boolean isLeap;
		// Peels whole years off while the day count reaches the length of the current year, 365 or
		// 366 when the year is a multiple of 4; afterwards dateDay is the zero-based day of the
		// year.
		while (dateDay > ((isLeap = ((dateYear & 0x0003) == 0)) ? 365 : 364)) {
			if (isLeap) {
				--dateDay;
			}
			dateDay -= 365;
			++dateYear;
		}

		dateMonth = 0;
		// Subtracts month lengths, with 29 for February in those years, until the remainder goes
		// negative; for day 40 of a common year, January leaves 9 and February would leave -19, so
		// the result is month 1, day 9, the 10th of February.
		do {
			rem = dateDay - daysInMonth[dateMonth]
					- ((dateMonth == FEB && ((dateYear & 0x0003) == 0)) ? 1 : 0);
			if (rem >= 0) {
				++dateMonth;
				dateDay = rem;
			}
		} while (rem >= 0);

		// Steps back dateDay days from today's weekday, wrapping below zero, to get the weekday of
		// the 1st.
		firstDayOfMonth -= dateDay % 7;
		if (firstDayOfMonth < 0)
			firstDayOfMonth += 7;

		// Shifts March to 0 before grouping by three months: March gives 12 % 12 = 0, spring; June
		// gives 1, September 2, and December, January and February give 3, winter.
		dateSeason = ((dateMonth + 10) % 12) / 3;

		// Table days are one-based, hence the -1 against the zero-based dateDay; a year of -1
		// matches every year, and the break makes the first matching entry win so at most one icon
		// is cut.
		for (int i = 0; i < importantDates.length; i += 4) {
			if (((importantDates[i] - 1) == dateDay)
					&& (importantDates[(i + 1)] == dateMonth)
					&& ((importantDates[(i + 2)] == -1) || (importantDates[(i + 2)] == dateYear))) {
				rem = importantDates[(i + 3)];
				try {
					Image ximage = createImage(CONST.resDir
							+ "dateicons.png");
					// The strip holds 24 equal icons, so an icon's x offset is its index times the
					// column width; any load failure just leaves _imgDateIcon as it was.
					int width = ximage.getWidth() / 24;
					_imgDateIcon = Image.createImage(ximage, rem * width, 0,
							width, ximage.getHeight(), 0);
				} catch (Exception e) {

				}
				break;
			}
		}
	}

	static final boolean isResource(String path) {
		// A resource counts as present only if the proxy returns a stream for it.
		return (J2MEProxy.getStream(path) != null);
	}

	public ResManager() {

	}

	public void freeCommon() throws Exception {
		_cPinMotions = null;
	}

	public void freeEnding() {
		_imgWin = null;
		_imgLose = null;
	}

	public void freeFaces() {
		_imgFace = null;
	}

	/**
	 * Requires _imgGamePins to exist, meaning loadGame part 3 has run, because the pin loop below
	 * indexes it without a null check; slot 0 and the array itself are kept.
	 */
	public void freeGame() {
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

		for (int i = 1; i < 49; i++) {
			_imgGamePins[i] = null;
		}
	}

	public void freeIntro() {
		_introLogo = null;
		_introTitle = null;
		_imgIconSoundOn = null;
		_imgIconSoundOff = null;
	}

	public void freeMenu() {
		_menu365 = null;
		_menuBowling = null;

		_menuIconball = null;
		_menuLock = null;
		_imgTrophy = null;

		_menu365 = null;
		_menuBowling = null;

		_imgSpringRain = null;
		_imgSummerSun = null;
		// _imgLeaf is only created for autumn, so it is checked before its seven slots are
		// cleared.
		if (_imgLeaf != null)
			for (int i = 0; i < 7; i++)
				_imgLeaf[i] = null;
		_imgWinterSnow = null;

	}

	public void loadC2M() throws Exception {
		_introLogo = createImage(CONST.resDir + "c2mlogo.png");
	}

	public void loadCommon(int curPart) throws Exception {
		// Only part 0 loads anything; other part numbers return without work.
		switch (curPart) {
		case 0:
			_cPinMotions = new SprMotions(CONST.resDir + "pinmotions.cif");
			break;
		default:
			break;
		}
	}

	/**
	 * DRAW_ENDING becomes true only when both images load; if lose.png fails after win.png
	 * succeeded, _imgWin stays set while the flag is false.
	 */
	public void loadEnding() throws Exception {
		try {
			_imgWin = createImage(CONST.resDir + "win.png");
			_imgLose = createImage(CONST.resDir + "lose.png");
			CONST.DRAW_ENDING = true;
		} catch (Exception e) {
			CONST.DRAW_ENDING = false;
		}
	}

	/**
	 * Counts faces by loading face0, face1 and so on into one scratch slot until the first missing
	 * file or 18, then allocates exactly that many slots and loads them all again; with face0 to
	 * face4 present numFaces is 5, and with none present the array is empty rather than null.
	 */
	public void loadFaces() throws Exception {
		_imgFace = new Image[1];
		CONST.numFaces = 0;
		for (int i = 0; i < 18; i++) {
			try {
				_imgFace[0] = createImage(CONST.resDir + "face" + i
						+ ".png");
				CONST.numFaces++;
			} catch (Exception e) {
				_imgFace = null;
				i = 18;
			}
		}

		if (CONST.numFaces > 0) {
			CONST.DRAW_FACES = true;
		} else {
			CONST.DRAW_FACES = false;
		}

		_imgFace = new Image[CONST.numFaces];
		for (int i = 0; i < _imgFace.length; i++)
			_imgFace[i] = createImage(CONST.resDir + "face" + i
					+ ".png");
	}

	/**
	 * Which group of resources is loaded depends on curPart; part numbers without a case, such as
	 * 8, do nothing, and failures in unguarded loads propagate to the caller.
	 */
	public void loadGame(int curPart) throws Exception {
		String path = CONST.resDir;
		int i = 0;
		// index of the last pin image loaded in this part
		int lastPin = 0;
		switch (curPart) {
		case 0:
			// Prefers a file for the selected language, then the generic one, and otherwise leaves
			// no event control, so readers of _dotGameEvent must allow null.
			if (isResource(CONST.resDir + "event-" + _selectedLanguage
					+ ".doi")) {
				_dotGameEvent = new DotImageCtl(path + "event-"
						+ _selectedLanguage + ".doi");
			} else if (isResource(CONST.resDir + "event.doi")) {
				_dotGameEvent = new DotImageCtl(path + "event.doi");
			} else {
				_dotGameEvent = null;
			}
			_infoGameLaneMark = readImageInfo(path + "lane_mark.dat");
			_infoGameGaugePow = readImageInfo(path + "power.dat");
			_infoGameGaugeSpn = readImageInfo(path + "spin.dat");
			_infoGameArrows = readImageInfo(path + "arrows.dat");
			_infoGameScoreLayout = readImageInfo(path + "scorelayout.dat");
			_infoGameBalls = readImageInfo(path + "balls.dat");
			_infoGameScoreBox = readImageInfo(path + "scorebox.dat");
			_infoGameScoreMark = readImageInfo(path + "scoremark.dat");
			break;

		case 1:
			try {
				_imgGameScoreLayout = createImage(path + "score2.png");
				_imgGameScoreStick = createImage(path + "score1.png");
			} catch (Exception e) {
				// This method only ever clears the flag and never sets it to true.
				CONST.bHasScoreboard = false;
			}

			try {
				_imgGameLaneThrow_ads = createImage(path + "lane_ads.png");
				_imgGameBG_BOTTOM = createImage(path + "bottom.png");
				// Set only when both images load; on failure the flag keeps whatever value it had.
				CONST.DRAW_TB_FILL = true;
			} catch (Exception e) {
			}

			try {
				// All three are optional and failures are ignored; a failure partway leaves the
				// earlier ones loaded and the later ones unchanged.
				_imgGameTalkMark = createImage(path + "talkmark.png");
				_imgGameScoreMark2 = createImage(path + "scoremark2.png");
				_imgGameLeftRightArrows = createImage(path + "arrows2.png");
			} catch (Exception e) {

			}
			break;

		case 2:
			// These images are required, so a missing file throws out of loadGame.
			_imgGameArrows = createImage(path + "arrows.png");
			_imgGameBalls = createImage(path + "balls.png");
			_imgGameScoreBox = createImage(path + "score.png");
			_imgGameHand = createImage(path + "hand.png");
			_imgGameSpin = createImage(path + "spin.png");
			_imgGamePower = createImage(path + "power.png");
			_imgGameScoreMark = createImage(path + "scoremark.png");
			_imgGameLaneMark = createImage(path + "lane_mark.png");
			_imgIconPause = createImage(path + "pause.png");

			try {
				_imgGameBG_LEFT = createImage(path + "left.png");
				_imgGameBG_RIGHT = createImage(path + "right.png");
				CONST.DRAW_LR_FILL = true;
			} catch (Exception e) {
				CONST.DRAW_LR_FILL = false;
			}
			break;

		case 3: // pins
			try {
				// Allocates the pin array that parts 4 to 7 fill, so this part must run first;
				// numPins is only written when a file is missing.
				_imgGamePins = new Image[49];
				for (i = 0; i < 10; i++) {
					_imgGamePins[i] = createImage(CONST.resDir + "pins/0"
							+ i + ".png");
					lastPin = i;
				}
			} catch (Exception e) {
				// lastPin holds the last index that loaded, so a failure at pins/03 gives lastPin
				// 2 and numPins 3.
				CONST.numPins = lastPin + 1;
			}
			break;

		case 4: // pins2
			try {
				for (i = 10; i < 20; i++) {
					_imgGamePins[i] = createImage(CONST.resDir + "pins/"
							+ i + ".png");
					lastPin = i;
				}
			} catch (Exception e) {
				// i is the index that failed, which equals the number of pins loaded; the check on
				// the slot before it keeps an earlier count when a previous part already stopped
				// short.
				if (_imgGamePins[i - 1] != null)
					CONST.numPins = i;
			}
			break;

		case 5: // pins3
			try {
				for (i = 20; i < 30; i++) {
					_imgGamePins[i] = createImage(CONST.resDir + "pins/"
							+ i + ".png");
					lastPin = i;
				}
			} catch (Exception e) {
				// For example a missing pins/25 with slot 24 loaded sets numPins to 25.
				if (_imgGamePins[i - 1] != null)
					CONST.numPins = i;
			}
			break;

		case 6: // pins4
			try {
				for (i = 30; i < 40; i++) {
					_imgGamePins[i] = createImage(CONST.resDir + "pins/"
							+ i + ".png");
					lastPin = i;
				}
			} catch (Exception e) {
				if (_imgGamePins[i - 1] != null)
					CONST.numPins = i;
			}
			break;

		case 7: // pins5
			try {
				// This part stops at 48 to fit the 49-slot array.
				for (i = 40; i < 49; i++) {
					_imgGamePins[i] = createImage(CONST.resDir + "pins/"
							+ i + ".png");
					lastPin = i;
				}
			} catch (Exception e) {
				if (_imgGamePins[i - 1] != null)
					CONST.numPins = i;
			}
			break;

		case 9: // lane.png
			_imgGameLaneThrow = createImage(path + "lane.png");
			_imgGameLanePinAction = createImage(path + "lane2.png");
			break;
		default:
			break;
		}
	}

	/**
	 * Must run before loadMenu, because the getDate call here sets the season and hour that
	 * loadMenu reads.
	 */
	public void loadIntro() throws Exception {
		try {
			_menuBack = createImage(CONST.resDir + "menuback.png");
			CONST.DRAW_MENUBG = true;
		} catch (Exception e) {
			CONST.DRAW_MENUBG = false;
		}

		_introTitle = createImage(CONST.resDir + "title.png");
		_scrollBar = createImage(CONST.resDir + "scroll_bar.png");
		_imgButton = createImage(CONST.resDir + "button.png");
		CONST.MENU_BUTTON_HEIGHT = _imgButton.getHeight();
		_imgButtonSmall = createImage(CONST.resDir + "button_small.png");

		CONST.MENU_SCROLLBAR_HEIGHT = _scrollBar.getHeight();

		// getDate fills the date fields, and may cut _imgDateIcon, before the season is used just
		// below.
		getDate();

		// After getDate dateSeason is always 0 to 3, so the default case only repeats spring as a
		// fallback.
		switch (dateSeason) {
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

	/**
	 * Uses startHour and dateSeason from loadIntro's getDate call; if it has not run they keep
	 * their static default of 0, which selects the moon image and spring.
	 */
	public void loadMenu() throws Exception {
		try {
			_menuIconball = createImage(CONST.resDir + "icon_ball.png");
			_menuLock = createImage(CONST.resDir + "lock.png");
			CONST.DRAW_ICONBALL = true;
		} catch (Exception e) {
			CONST.DRAW_ICONBALL = false;
		}
		try {
			_imgTrophy = createImage(CONST.resDir + "trophy.png");
			CONST.LUXURY_BUILD = true;
		} catch (Exception e) {
			CONST.LUXURY_BUILD = false;
		}
		// Day image from hour 6 up to but not including hour 20 by the UTC hour, night image
		// otherwise.
		if (startHour >= 6 && startHour < 20) {
			_menu365 = createImage(CONST.resDir + "sun_menu.png");
		} else {
			_menu365 = createImage(CONST.resDir + "moon_menu.png");
		}

		_menuBowling = createImage(CONST.resDir
				+ "logo_menu_eng.png");

		_imgSideScroll = createImage(CONST.resDir + "side-scroll.png");
		_imgIconConfirm = createImage(CONST.resDir + "confirm.png");
		_imgIconBack = createImage(CONST.resDir + "back.png");

		switch (dateSeason) {
		case 0:
			// spring
			_imgSpringRain = createImage(CONST.resDir + "rain.png");
			break;
		case 1:
			// summer
			_imgSummerSun = createImage(CONST.resDir + "sun.png");
			break;
		case 2:
			// autumn
			_imgLeaf = new Image[7];
			for (int i = 0; i < 7; i++) {
				_imgLeaf[i] = createImage(CONST.resDir + "leaf_0"
						+ (i + 1) + ".png");
			}
			break;
		case 3:
			// winter
			_imgWinterSnow = createImage(CONST.resDir + "snow.png");
			break;
		default:
			_imgSpringRain = createImage(CONST.resDir + "rain.png");
			break;
		}
	}

	/**
	 * Byte 2 is the record count, bytes 3 to 6 are the size flags for x, y, w and h, and records
	 * start at byte 7; bytes 0 and 1 are not read. With flags 1, 1, 2, 2 each record takes 6
	 * bytes.
	 */
	public ImageInfo[] readImageInfo(String f) {
		ImageInfo[] is = null;
		byte[] mode = new byte[4];
		int i = 0, j = 3;
		byte[] ba = CONST.openScript(f);
		is = new ImageInfo[ba[2]];
		mode[0] = ba[j++];
		mode[1] = ba[j++];
		mode[2] = ba[j++];
		mode[3] = ba[j++];

		// each mode byte tells whether that field is stored in one byte (1) or two
		for (i = 0; i < is.length; i++) {
			is[i] = new ImageInfo();
			if (mode[0] == 1) {
				// Casting a byte keeps its sign, so one-byte fields range from -128 to 127.
				is[i]._x = (short) ba[j++];
			} else {
				// Java evaluates arguments left to right, so the earlier byte is passed as the
				// first argument.
				is[i]._x = CONST.twoByteShortValue(ba[j++], ba[j++]);
			}
			if (mode[1] == 1) {
				is[i]._y = (short) ba[j++];
			} else {
				is[i]._y = CONST.twoByteShortValue(ba[j++], ba[j++]);
			}
			if (mode[2] == 1) {
				is[i]._w = (short) ba[j++];
			} else {
				is[i]._w = CONST.twoByteShortValue(ba[j++], ba[j++]);
			}
			if (mode[3] == 1) {
				is[i]._h = (short) ba[j++];
			} else {
				is[i]._h = CONST.twoByteShortValue(ba[j++], ba[j++]);
			}
		}
		return is;
	}

}
