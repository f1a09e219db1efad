/*
 * Loads and releases the game's images, sprite-position tables and pin motion data, keeping them
 * in public fields for other classes, and records in CONST which optional art was found. Game art
 * is loaded in numbered stages through loadGame. Stage 3 must come before stages 4 to 7 because it
 * creates the pin frame array. loadIntro computes today's date and season through getDate, and
 * loadMenu then relies on the hour and season stored there, so loadIntro has to run first. Each
 * free method drops references so the images can be garbage-collected.
 */
package c2ma.android.bowling365.Ads.installer;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class ResManager {

	/**
	 * Language code inserted into the event dot file name in stage 0 of loadGame; when
	 * event-<code>.doi is absent, the plain event.doi is tried.
	 */
	static public String _selectedLanguage;
	
	public Image _imgGameHand;
	public Image _imgSpringRain;                 
	public Image _imgSummerSun;
	public Image _imgTrophy;
	/**
	 * Holds every face frame after loadFaces, sized to the number of consecutive face files found;
	 * freeFaces sets it to null.
	 */
	public Image[] _imgFace;
	/**
	 * Seven falling-leaf frames, loaded only when the season is autumn.
	 */
	public Image[] _imgLeaf;
	public Image _imgWinterSnow;
	public Image _imgSideScroll;
	public Image _imgGameBG_LEFT;
	public Image _imgGameBG_RIGHT;
	
	public Image _imgGameQVGALandscape;
	public Image _imgGameLaneThrow_ads;
	public Image _imgGameLaneMark;
	public Image _imgGameSpin;
	public Image _imgGamePower;
	public Image _imgGameBalls;
	public Image _imgGameArrows;
	public Image _imgGameScoreBox;
	public Image _imgGameScoreLayout;
	public Image _imgGameScoreStick;
	public Image _imgGameScoreMark;
	public Image _imgGameScoreMark2;
	public Image _imgGameTalkMark;
	public Image _imgGameLeftRightArrows;
	
	// game images
	public Image[] _imgGamePins;
	public Image _imgGameBG_BOTTOM;
	public Image _imgGameLaneThrow;
	public Image _imgGameLanePinAction;
	public Image _imgIconPause;
	public Image _imgWin;
	public Image _imgLose;
	public Image _imgDateIcon;
	public Image _imgIconBack;
	public Image _imgIconConfirm;
	public Image _imgIconSoundOn;
	public Image _imgIconSoundOff;     
	public Image _introLogo;
	public Image _menu365;                 
	public Image _menuBowling;             
	public Image _introTitle;
	public Image _menuIconball;
	public Image _menuLock;
	public Image _menuBack;
	public Image _scrollBar;
	public Image _imgButton;
	public Image _imgButtonSmall;
	public Image _imgBottomBar;
	public Image _imgRightBar;
	
	/**
	 * Null when neither the language-specific nor the plain event file exists.
	 */
	public DotImageCtl _dotGameEvent;
	//sprite positioning info
	public ImageInfo[] _infoGamePins;
	public ImageInfo[] _infoGameLaneMark;
	public ImageInfo[] _infoGameGaugePow;
	public ImageInfo[] _infoGameGaugeSpn;
	public ImageInfo[] _infoGameBalls;
	public ImageInfo[] _infoGameScoreBox;
	public ImageInfo[] _infoGameArrows;
	public ImageInfo[] _infoGameScoreLayout;
	public ImageInfo[] _infoGameScoreMark;

	/**
	 * Four ints per record. The month is zero-based like JAN to DEC below, and the icon index
	 * picks a column in dateicons.png. getDate stops at the first matching record, so order
	 * matters only if two records match the same day.
	 */
	private static int[] importantDates = {
		/* day of month (1-based), month, year (-1 for every year), icon index */
		 1,  0,   -1,  1, // new year
		 2,  1,   -1,  5, // groundhog day
		12,  1,   -1,  4, // Lincoln's birthday
		14,  1,   -1,  3, // valentines
		 8,  2, 2011, 18, // pancake day
		21,  1, 2012, 18, // pancake day
		12,  1, 2013, 18, // pancake day
		 1,  2,   -1, 20, // St David's day
		24,  3, 2011,  6, // easter
		 8,  3, 2012,  6, // easter
		31,  2, 2013,  6, // easter
		23,  3,   -1, 16, // St George's day
		21,  5,   -1,  9, // summer solstice
		 4,  6,   -1, 12, // independence day
		20,  6,   -1, 19, // moon landing
		21,  8,   -1,  8, // international day of peace
		31,  9,   -1,  7, // halloween
		30,  9,   -1, 13, // mischief night
		24, 10, 2011,  2, // thanksgiving
		22, 10, 2012,  2, // thanksgiving
		28, 10, 2013,  2, // thanksgiving
		11, 10,   -1, 15, // remembrance day
		 5, 10,   -1, 17, // bonfire night
		30, 10,   -1, 21, // St Andrew's day
		31, 11,   -1,  1, // new year's eve
		21, 11,   -1, 10, // winter solstice
		24, 11,   -1, 11, // christmas eve
		 1, 11,   -1, 14, // world aids day
		17, 11,   -1, 22, // Wright brothers
		25, 11,   -1, 23, // christmas day
	};
	
	/**
	 * Non-leap month lengths; getDate adds February's extra day itself.
	 */
	static final int[] daysInMonth = {31,28,31,30,31,30,31,31,30,31,30,31};

	/**
	 * After getDate, the zero-based day within the month (the 1st is 0).
	 */
	public static int dateDay;
	/**
	 * Zero-based month, matching JAN to DEC.
	 */
	public static int dateMonth;
	public static int dateYear;
	/**
	 * Weekday of the current month's first day, counting Monday as 0.
	 */
	public static int firstDayOfMonth;
	/**
	 * Season index from 0 for spring to 3 for winter, as chosen in getDate.
	 */
	public static int dateSeason;

	/**
	 * Hour of day 0 to 23 from the system clock with no time zone offset; loadMenu uses it to
	 * choose between sun and moon artwork.
	 */
	public static int startHour;

	/**
	 * Only stage 0 loads anything, the pin motion data; freeCommon drops it.
	 */
	public void loadCommon(int loading) throws Exception{
		switch(loading) {
			case 0:
				_cPinMotions = new SprMotions(CONST.resDir + "pinmotions.cif");
			break;
		}
	}
	/**
	 * Stores the path in MC.debugtxt1 before loading, so if Image.createImage throws, the failing
	 * path is still held there.
	 */
	static Image createImage(String str) throws IOException {
        MC.debugtxt1 = str;
        return Image.createImage(str);
    }
	/**
	 * Loads one group per call, chosen by stage: 0 dot and info tables, 1 optional UI images, 2
	 * required assist images, 3 to 7 the 49 pin frames in batches, 9 the lanes. Any other stage,
	 * such as 8, does nothing. Required images throw to the caller; optional ones only set CONST
	 * flags.
	 */
	public void loadGame(int loading) throws Exception{
		String resDir = CONST.resDir;
		// index of the last pin frame loaded, counting the frames of earlier pin stages
		int lastPin = loading > 3 ? (loading - 3) * 10 - 1 : 0;
		switch (loading) {
			case 0: // event dots and sprite positioning info
				// The language-specific event file wins over the plain one.
				if (isResource(resDir+"event-"+_selectedLanguage+".doi") ) {
					_dotGameEvent = new DotImageCtl(resDir+"event-"+_selectedLanguage+".doi" );
				}
				else if (isResource(resDir+"event"+".doi")) {
					_dotGameEvent = new DotImageCtl(resDir+"event"+".doi");
				}
				else {
					_dotGameEvent = null;
				}
					// Each table holds x, y, w, h records read by readImageInfo.
					_infoGameLaneMark = readImageInfo(resDir+ "lane_mark.dat");
					_infoGameGaugePow = readImageInfo(resDir+ "power.dat");
					_infoGameGaugeSpn = readImageInfo(resDir+ "spin.dat");
					_infoGameArrows   = readImageInfo(resDir+ "arrows.dat");
					_infoGameScoreLayout = readImageInfo(resDir+ "scorelayout.dat");
					_infoGameBalls    = readImageInfo(resDir+ "balls.dat");
					_infoGameScoreBox = readImageInfo(resDir+ "scorebox.dat");
					_infoGameScoreMark= readImageInfo(resDir+ "scoremark.dat");
			break;
			case 3: // pins 0-9
			
				try
				{
					// The array is created only here, so stage 3 must run before stages 4 to 7 and
					// before freeGame.
					_imgGamePins = new Image[49];
					
					for (int i=0; i<10; i++) {
						// Frame names have two digits: this batch reads pins/00.png to
						// pins/09.png.
						_imgGamePins[i] = createImage(resDir + "pins/0" + i +".png");
						lastPin = i;
					}
				}
				catch(Exception e)
				{
					// A missing frame ends this batch and sets the pin count from the last frame
					// loaded; a later batch that finds its first frame missing keeps that count.
					CONST.numPins = lastPin + 1;
				}
			break;
		
			case 4: // pins 10-19
				try
				{
					for (int i=10; i<20; i++) {
						_imgGamePins[i] = createImage(resDir + "pins/" + i +".png");
						lastPin = i;
					}
				}
				catch(Exception e)
				{
					// Counts the previous frame only if it really loaded; if an earlier batch
					// stopped short, that frame is null and the count set then is kept. E.g. with
					// pins/23.png missing in stage 5, lastPin is 22 and numPins becomes 23. When
					// every frame of a batch loads, no catch runs and CONST.numPins is left
					// unchanged.
					if (_imgGamePins[lastPin] != null)
						CONST.numPins = lastPin + 1;
				}
			break;
		
			case 5: // pins 20-29
				try
				{
					for (int i=20; i<30; i++) {
						_imgGamePins[i] = createImage(resDir + "pins/" + i +".png");
						lastPin = i;
					}
				}
				catch(Exception e)
				{
					if (_imgGamePins[lastPin] != null)
						CONST.numPins = lastPin + 1;
				}
			break;
		
			case 6: // pins 30-39
				try
				{
					for (int i=30; i<40; i++) {
						_imgGamePins[i] = createImage(resDir + "pins/" + i +".png");
						lastPin = i;
					}
				}
				catch(Exception e)
				{
					if (_imgGamePins[lastPin] != null)
						CONST.numPins = lastPin + 1;
				}
			break;
		
			case 7: // pins 40-48
				try
				{
					// The last batch stops at 48 because the array holds 49 frames.
					for (int i=40; i<49; i++) {
						_imgGamePins[i] = createImage(resDir + "pins/" + i +".png");
						lastPin = i;
					}
				}
				catch(Exception e)
				{
					if (_imgGamePins[lastPin] != null)
						CONST.numPins = lastPin + 1;
				}
			break;

			case 2: // assist images and left/right fill
				// These nine images are required; a missing one throws out of loadGame.
				_imgGameArrows = createImage(resDir + "arrows.png");
				_imgGameBalls = createImage(resDir + "balls.png");
				_imgGameScoreBox = createImage(resDir + "score.png");
				_imgGameHand = createImage(resDir + "hand.png");
				_imgGameSpin = createImage(resDir + "spin.png");
				_imgGamePower = createImage(resDir + "power.png");		
				_imgGameScoreMark = createImage(resDir + "scoremark.png");
				_imgGameLaneMark = createImage(resDir + "lane_mark.png");
				_imgIconPause =  createImage(resDir + "pause.png");
				// Both side fills must load for DRAW_LR_FILL to be true; if only left.png loads,
				// its image stays set while the flag is false.
				try {
					_imgGameBG_LEFT = createImage(resDir + "left.png");
					_imgGameBG_RIGHT = createImage(resDir + "right.png");
					CONST.DRAW_LR_FILL = true;
				} catch (Exception e) {
					CONST.DRAW_LR_FILL = false;
				}
				
			break;
			
			case 9: // lane with pins
				// Both lane images are required and throw if absent.
				_imgGameLaneThrow = createImage(resDir + "lane.png");
				_imgGameLanePinAction = createImage(resDir + "lane2.png");			
			break;
			
			case 1: // optional extra UI images
				try {
					// A missing score image clears bHasScoreboard; nothing here sets it true, so
					// it keeps its earlier value when both load.
					_imgGameScoreLayout = createImage(resDir + "score2.png");
					_imgGameScoreStick = createImage(resDir + "score1.png");									
				} catch (Exception e) {
					CONST.bHasScoreboard = false;
				}
				
				// DRAW_TB_FILL is only ever set true here; a failure leaves the flag as it was.
				try {
					_imgGameLaneThrow_ads = createImage(resDir + "lane_ads.png");
					_imgGameBG_BOTTOM = createImage(resDir + "bottom.png");	
					CONST.DRAW_TB_FILL = true;
				} catch (Exception e) {
				}				

				// Loaded in order, so a missing talkmark.png means scoremark2.png and arrows2.png
				// are not tried and stay null.
				try {
					_imgGameTalkMark = createImage(resDir + "talkmark.png");
					_imgGameScoreMark2 = createImage(resDir + "scoremark2.png");	
					_imgGameLeftRightArrows = createImage(resDir + "arrows2.png");
				} catch (Exception e) {
				}
			break;
		}
	}

	/**
	 * Pin frames 1 to 48 are cleared, but frame 0 and the array itself are kept. The array must
	 * exist, meaning stage 3 has run, or the loop throws NullPointerException.
	 */
	public void freeGame(){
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
		
		//common
		for (int i=1; i<49; i++) {
			_imgGamePins[i] = null;
		}
	}
	
	public void freeCommon() throws Exception{
		_cPinMotions = null;
	}

	public void freeIntro(){
		_introLogo = null;
		_introTitle = null;
		_imgIconSoundOn = null;
		_imgIconSoundOff = null;
	}
	
	public void freeMenu(){
		_menu365 = null;
		_menuBowling = null;
		_menuIconball = null;
		_menuLock = null;
		_imgTrophy = null;
		_menu365 = null;
		_menuBowling = null;
		_imgSpringRain = null;
		_imgSummerSun = null;
		// The leaf array exists only after an autumn loadMenu; its frames are cleared but the
		// array is kept.
		if (_imgLeaf != null) {
			for (int i=0; i<7; i++) {
				_imgLeaf[i] = null;
			}
		}
		_imgWinterSnow = null;
	}
	
	public void freeFaces() {
		_imgFace = null;
	}

	public void freeEnding() {
		_imgWin = null;
		_imgLose = null;
	}

	/**
	 * Loads only the intro logo, which freeIntro later drops.
	 */
	public void loadC2M() throws Exception {
		_introLogo = createImage(CONST.resDir + "c2mlogo.png");
	}

	
	/**
	 * DRAW_ENDING is true only if both images load; if only win.png loads, it stays set while the
	 * flag is false.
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
	 * Counts face files in a first pass, then loads them into an array of exact size.
	 */
	public void loadFaces() throws Exception {
		_imgFace =  new Image[1];
		CONST.numFaces = 0;
		// Tries face0.png to face17.png in one reused slot, counting until the first missing file,
		// so a gap ends the count; e.g. face0 to face4 present and face5 missing gives numFaces 5.
		for (int i=0; i<18; i++) {
			try {
				_imgFace[0] = createImage(CONST.resDir + "face" + i +".png");
				CONST.numFaces++;
			} catch (Exception e) {
				_imgFace = null;
				break;
			}		
		}
		
		if (CONST.numFaces > 0) {
			CONST.DRAW_FACES = true;
		} else {
			CONST.DRAW_FACES = false;
		}
				
		// Reloads the counted files; with zero faces the array is empty, not null.
		_imgFace = new Image[CONST.numFaces];
		
		for (int i=0; i<_imgFace.length; i++) {
			_imgFace[i] = createImage(CONST.resDir + "face" + i +".png");
		}
	}

	/**
	 * Button and scroll bar heights go into CONST. getDate must run before the season switch here
	 * and before loadMenu reads startHour and dateSeason.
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

		/* calculate the date/time */		
		getDate();

		/* select appropriate sprite set */
		switch (dateSeason) {
		case 0: // spring
			_imgBottomBar = createImage(CONST.resDir + "headerspring.png");
			_imgRightBar = createImage(CONST.resDir + "sidebarspring.png");
			break;
		case 1: // summer
			_imgBottomBar = createImage(CONST.resDir + "headersummer.png");
			_imgRightBar = createImage(CONST.resDir + "sidebarsummer.png");
			break;
		case 2: // autumn
			_imgBottomBar = createImage(CONST.resDir + "headerautumn.png");
			_imgRightBar = createImage(CONST.resDir + "sidebarautumn.png");
			break;
		case 3: // winter
			_imgBottomBar = createImage(CONST.resDir + "headerwinter.png");
			_imgRightBar = createImage(CONST.resDir + "sidebarwinter.png");
			break;
		// getDate only produces 0 to 3, so this branch is reached only if dateSeason is changed
		// elsewhere.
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
	 * The icon ball and lock are optional as a pair, and the trophy decides CONST.LUXURY_BUILD;
	 * the remaining images are required.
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
		
		// Hours 6 to 19 pick the sun image and 20 to 5 the moon; e.g. startHour 20 gives
		// moon_menu.png.
		if (startHour >= 6 && startHour < 20) {
			_menu365 = createImage(CONST.resDir + "sun_menu.png");
		} else {
			_menu365 = createImage(CONST.resDir + "moon_menu.png");
		}
		_menuBowling = createImage(CONST.resDir + "logo_menu_eng.png");
		_imgSideScroll = createImage(CONST.resDir + "side-scroll.png");
		_imgIconConfirm = createImage(CONST.resDir + "confirm.png");
		_imgIconBack = createImage(CONST.resDir + "back.png");

		switch (dateSeason) {
		case 0: // spring
			_imgSpringRain = createImage(CONST.resDir + "rain.png");
			break;
		case 1: // summer
			_imgSummerSun = createImage(CONST.resDir + "sun.png");
			break;
		case 2: // autumn
			// Leaf frames are numbered from 1, leaf_01.png to leaf_07.png.
			_imgLeaf = new Image[7];
			
			for (int i=0; i<7; i++) {
				_imgLeaf[i] = createImage(CONST.resDir + "leaf_0" + (i+1) +".png");
			}
			break;
		case 3: // winter
			_imgWinterSnow = createImage(CONST.resDir + "snow.png");
			break;
		default:
			_imgSpringRain = createImage(CONST.resDir + "rain.png");
			break;
		}	
	}
	
	/**
	 * Derives the date fields from the system clock by repeated subtraction, with no time zone
	 * offset, and may cut a date icon for today.
	 */
	private void getDate() {
		// Whole seconds since 1970, narrowed to int; dividing by 60 twice leaves whole hours.
		dateDay = (int)(System.currentTimeMillis()/1000);
		dateDay /= 60;
		dateDay /= 60;
		{
			// startDay holds hours, so after dividing by 24, hours minus days times 24 is the hour
			// of the current day; e.g. 100 hours gives day 4 and hour 4.
			int startDay = dateDay;
			dateDay /= 24;
			startHour = startDay - dateDay*24;
		}
		/* 1970 Jan 1 was a Thursday, so add 3 and
          adjust when counting the day of the week in the actual year */
		firstDayOfMonth = (dateDay + 3) % 7;
		dateYear = 1970;
		// Subtracts whole years while dateDay lies past the year's last zero-based day (365 in a
		// leap year, 364 otherwise); every year divisible by 4 counts as leap. E.g. day 365 of
		// 1970 becomes day 0 of 1971.
		while (dateDay > (((dateYear & 3) == 0) ? 365 : 364)) {
			if ((dateYear & 3) == 0)
				dateDay --; /* leap years are divisible by 4 */
			dateDay -= 365;
			dateYear ++;
		}
		dateMonth = JAN;
		int temp;
		do {
			// Subtracts whole months the same way, adding February's extra day in leap years. E.g.
			// day 40 of a non-leap year passes January (40 - 31 = 9) and stops in February, giving
			// dateMonth 1 and dateDay 9, the 10th.
			temp = dateDay - daysInMonth[dateMonth];
			if ((dateMonth == FEB) && ((dateYear & 3) == 0))
				temp -- ; /* adjust for leap year */
			if (temp >= 0) {
				dateMonth ++;
				dateDay = temp;
			}
		} while (temp >= 0);

		/* calculate the actual day of the week */
		firstDayOfMonth -= (dateDay % 7);
		if (firstDayOfMonth < 0)
			firstDayOfMonth += 7;

		/* calculate the season */
		dateSeason = ((dateMonth + 10) % 12) / 3;
		{
			int iconId;
			int lookupIdx;
			for (lookupIdx = 0; lookupIdx < importantDates.length; ) {
				// Table days are 1-based, hence the minus one against the zero-based dateDay; a
				// year of -1 matches any year.
				if (((importantDates[lookupIdx] - 1) == dateDay) &&
						(importantDates[lookupIdx+1] == dateMonth) &&
						((importantDates[lookupIdx+2] == -1) ||
						 (importantDates[lookupIdx+2] == dateYear))) {
					iconId = importantDates[lookupIdx+3];
					try {
						// The icon strip is split into 24 equal columns and column iconId is cut
						// out; any failure leaves _imgDateIcon as it was.
						Image iconsArray = createImage(CONST.resDir + "dateicons.png");
						int width = iconsArray.getWidth() / 24;
						_imgDateIcon = Image.createImage(iconsArray, width * iconId, 0, width, iconsArray.getHeight(), 0 );
					}
					catch(Exception e) { } // no date icon then
					break;
				}
				lookupIdx += 4;
			}
		}
	}

	/**
	 * True when J2MEProxy.getStream returns a stream for the name.
	 */
	static final boolean isResource(String name) {
		if(c2ma.android.J2MEProxy.getStream(name) != null) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Reads x, y, w, h records: byte 2 is the record count, bytes 3 to 6 give each field's width,
	 * and records follow from byte 7. Bytes 0 and 1 are not read here.
	 */
	public ImageInfo[] readImageInfo(String path) {
		byte[] flag = new byte[4];
		byte[] scores = CONST.openScript(path);
		
		int size = scores[2];
		ImageInfo[] _infoInfo = new ImageInfo[size];
		
		int p = 3;
		
		// per field: 1 = one byte, otherwise two bytes
		for (int i=0; i<4; i++) {
			flag[i] = scores[p++];
		}
		
		// Each record's length follows from the flags; e.g. flags 1, 1, 2, 2 make each record 6
		// bytes, the first at offset 7 and the next at 13.
		for (int i=0; i<size; i++) {
			_infoInfo[i]= new ImageInfo();
			
			if (flag[0] == 1) {
				// Casting a byte sign-extends, so a one-byte field ranges from -128 to 127.
				_infoInfo[i]._x = (short)scores[p++];
			}
			else {
				_infoInfo[i]._x = CONST.twoByteShortValue(scores[p++], scores[p++]);
			}
			
			if (flag[1] == 1) {
				_infoInfo[i]._y = (short)scores[p++];
			}
			else {
				_infoInfo[i]._y = CONST.twoByteShortValue(scores[p++], scores[p++]);
			}
			
			if (flag[2] == 1) {
				_infoInfo[i]._w = (short)scores[p++];
			}
			else {
				_infoInfo[i]._w = CONST.twoByteShortValue(scores[p++], scores[p++]);
			}
			
			if (flag[3] == 1) {
				_infoInfo[i]._h = (short)scores[p++];
			}
			else {
				_infoInfo[i]._h = CONST.twoByteShortValue(scores[p++], scores[p++]);
			}	
		}
		
		return _infoInfo;
	}
	
	public static final int //the month
		JAN = 0,
		FEB = 1,
		MAR = 2,
		APR = 3,
		MAY = 4,
		JUN = 5,
		JUL = 6, 
		AUG = 7,
		SEP = 8,
		OCT = 9,
		NOV = 10,
		DEC = 11;
	
	//special dates shown on the menu screen, each an icon index in dateicons.png
	public static final int
		SPR_DATE_NEW_YEAR                   =  1  ,
		SPR_DATE_BIRTHDAY                   =  0  ,
		SPR_DATE_GROUNDHOG_DAY              =  5  ,
		SPR_DATE_THANKSGIVING               =  2  ,
		SPR_DATE_VALENTINES                 =  3  ,
		SPR_DATE_LINCOLNS_BIRTHDAY          =  4  ,
		SPR_DATE_EASTER                     =  6  ,
		SPR_DATE_HALLOWEEN                  =  7  ,
		SPR_DATE_INTERNATIONAL_DAY_OF_PEACE =  8  ,
		SPR_DATE_SUMMER_SOLSTICE            =  9  ,
		SPR_DATE_WINTER_SOLSTICE            = 10  ,
		SPR_DATE_CHRISTMAS_EVE              = 11  ,
		SPR_DATE_INDEPENDENCE_DAY           = 12  ,
		SPR_DATE_MISCHIEF_NIGHT             = 13  ,
		SPR_DATE_WORLD_AIDS_DAY             = 14  ,
		SPR_DATE_REMEMBRANCE_DAY            = 15  ,
		SPR_DATE_ST_GEORGES_DAY             = 16  ,
		SPR_DATE_BOMFIRE_NIGHT              = 17  ,
		SPR_DATE_ST_DAVIDS_DAY              = 20  ,
		SPR_DATE_WRIGHT_BROTHERS            = 22  ,
		SPR_DATE_PANCAKE_DAY                = 18  ,
		SPR_DATE_CHRISTMAS_DAY              = 23  ,
        SPR_DATE_MOON_LANDING               = 19  ,
		SPR_DATE_ST_ANDREWS_DAY             = 21  ;

	//motion sprite
	public SprMotions _cPinMotions;
}
