/*
 * Loads and releases the game's images and data tables in groups (intro, menu, game, faces,
 * ending, common) and exposes them as public fields for drawing code. It also sets CONST flags
 * that record whether optional files could be opened. loadIntro runs getDate, whose static results
 * (season, hour of day, date icon) loadMenu reads later, so loadIntro must run before loadMenu.
 * loadGame is called once per stage number, and stage 3 allocates the pin array that stages 4 to 7
 * fill. readImageInfo decodes packed x/y/width/height tables into ImageInfo arrays, and the free
 * methods null this object's references group by group.
 */
package c2ma.android.bowling365.Ads.wqvga1;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Every field is null until the load method for its group assigns it, and the matching free method
 * sets it back to null; callers read the fields directly.
 */
public class ResManager
{
    // intro
    public Image _introLogo, _introTitle, _scrollBar, _menuBack, _imgBottomBar, _imgRightBar, _imgButton, _imgButtonSmall;
    // Sound icons
    public Image _imgIconSoundOn, _imgIconSoundOff;
    // menu
    public Image _menu365, _menuBowling, _menuLock, _menuIconball, _imgSideScroll, _imgIconConfirm, _imgIconBack;
    public Image _imgSpringRain, _imgSummerSun, _imgWinterSnow, _imgTrophy;
    /**
     * Seven leaf frames, allocated only when loadMenu runs in season 2 (autumn); otherwise this
     * stays null, which freeMenu checks for.
     */
    public Image[] _imgLeaf;
    // Images for the WQVGA version of the game
    public Image _imgGameQVGALandscape;
    // In-game
    public Image _imgGameHand, _imgGameSpin, _imgGameScoreLayout, _imgGameLeftRightArrows, _imgGameScoreMark2;
    public Image _imgGamePower, _imgGameScoreMark, _imgIconPause, _imgGameTalkMark, _imgGameScoreStick;
    public Image _imgGameLaneThrow, _imgGameLaneThrow_ads;
    public Image _imgGameBG_BOTTOM, _imgGameBG_LEFT, _imgGameBG_RIGHT;
    // common
    public Image[] _imgGamePins;
    public Image _imgGameArrows, _imgGameBalls, _imgGameScoreBox, _imgGameLaneMark, _imgGameLanePinAction;
    public DotImageCtl _dotGameEvent;
	/**
	 * Region tables filled by readImageInfo during loadGame(0), one ImageInfo per tile of the
	 * matching image.
	 */
	public	ImageInfo[]	_infoGameLaneMark;
	public	ImageInfo[]	_infoGameGaugePow;
	public	ImageInfo[]	_infoGameGaugeSpn;
	public	ImageInfo[]	_infoGameArrows;
	public	ImageInfo[]	_infoGameScoreLayout;
	public	ImageInfo[]	_infoGameBalls;
	public	ImageInfo[]	_infoGameScoreBox;
	public	ImageInfo[]	_infoGameScoreMark;
	// faces
	public Image[] _imgFace;
	// ending
	public Image _imgWin, _imgLose;
	// c2m
	public SprMotions _cPinMotions;

	/**
	 * Spliced into the event file name in loadGame(0) as "event-" + value + ".doi"; a null value
	 * gives "event-null.doi", which usually fails the resource check, so the generic file is tried
	 * next.
	 */
	public static String _selectedLanguage;
	
	// First ideas for calendar
	 public static int dateMonth,dateDay,dateYear,firstDayOfMonth, startHour;
	 /**
	  * Index 1 holds 28; getDate subtracts one more day for February in years it treats as leap.
	  */
	 static final int[] daysInMonth = {31,28,31,30,31,30,31,31,30,31,30,31};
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
     * Each value is a column index into dateicons.png, which getDate cuts into 24 equal-width
     * columns, so values must stay within 0..23.
     */
    public static final int SPR_DATE_NEW_YEAR = 1;
    public static final int SPR_DATE_BIRTHDAY = 0;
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
    public static final int SPR_DATE_INDEPENDENCE_DAY= 12;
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

	 // day (1-based), month, year (-1 = every year), date icon index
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
		  25, DEC, -1, SPR_DATE_CHRISTMAS_DAY
	};

    // seasons
   public static int dateSeason;
    /**
     * Set only when getDate matches today against importantDates and the icon strip loads; it is
     * not cleared when nothing matches.
     */
    public Image _imgDateIcon;
    
    /**
     * Stores the name in MC.debugtxt1 before loading, so if Image.createImage throws, that field
     * still holds the file that failed.
     */
    static Image createImage(final String name) throws IOException {
    	MC.debugtxt1=name;
    	
        return Image.createImage(name);
    }

    // First setup of calendar
    private void getDate()
    {
 	   /* Get elapsed minutes from Jan 1 1970 */
 	    dateDay = (int) (System.currentTimeMillis()/1000L);
 	    dateDay = dateDay / 60; // seconds to minutes
 	    // dateDay now holds whole hours since the epoch in UTC, since no time-zone offset is
 	    // applied; the next line keeps hours mod 24 as startHour, e.g. 49 hours gives 1.
 	    dateDay = dateDay / 60; // minutes to hours
 	    // save hours for PM/AM icons
 	    startHour = dateDay - ((dateDay / 24) * 24);
 	    dateDay = dateDay / 24; // hours to days
 	    // Add offset to first day of week as Thursday
 	    firstDayOfMonth = (dateDay + 3) % 7;
 	    /* Perform subtractions from top until it is < days in a year */
 	    dateYear = 1970;
 	    // A year is peeled off while more days remain than it holds (threshold 364 in a normal
 	    // year, 365 in a year divisible by 4). Example: 400 days in 1970 is more than 364, so 365
 	    // is removed, leaving day 35 of 1971, and the loop stops.
 	    while( dateDay > (365
 	 		                 // Elapsed days in a year is 0..364 or 0..365
 	 		                 // depending if it is a leap year
 	    		          + (((dateYear & 0x03) == 0) ? 0 : -1)) ) {
 	        // Check if it is a leap year
 	        if( (dateYear & 0x03) == 0 ) // no 4th bit
 	            dateDay--;
 	        // Leap years cost 366 in total, because the extra day is subtracted just above.
 	        dateDay -= 365;
 	        dateYear++;
 	    }
 	    /* Perform subtractions from top until it is < days in a month */
 	    dateMonth = 0;
 	    // Runs until the remaining days no longer fill the current month; dateDay ends as the
 	    // 0-based day of that month. Continuing the example: 35-31=4 moves to February with
 	    // dateDay 4; 4-28 is negative, so the result is 5 February.
 	    while(true) {
 	        /* Subtract out the number of days in the current month */
 	        int newDay = dateDay - daysInMonth[dateMonth];
 	        /* Special handling for february in leap year */
 	        if( (dateMonth == 1) && ((dateYear & 0x03) == 0) )
 	            newDay--;
 	        // A negative result means today lies inside dateMonth, so dateDay is left without that
 	        // subtraction.
 	        if( newDay < 0 )
 	            break;
 	        /* Next month of year */
 	        dateMonth++;
 	        // Only a non-negative remainder is kept, so dateDay never goes below zero.
 	        dateDay = newDay;
 	    }
 	    // firstDayOfMonthOffset reverse correction
 	    firstDayOfMonth -= (dateDay % 7);
 	    // Before this step firstDayOfMonth is today's weekday, with 1 Jan 1970 giving 3. Stepping
 	    // back dateDay%7 days gives the weekday of the 1st, e.g. weekday 1 with dateDay 4 gives
 	    // -3, wrapped to 4.
 	    if( firstDayOfMonth < 0 )
 	    	firstDayOfMonth += 7;
 	    // 0=spring, 1=summer, 2=autumn, 3=winter
 	    dateSeason = ((dateMonth + 10) % 12) / 3;
 	    
        // Rows are scanned in table order and the first match wins, so a year-specific row only
        // applies if no earlier row matches the same day. The table's day is 1-based while dateDay
        // is 0-based, hence the -1.
        for(int eachImp = 0; eachImp < importantDates.length; eachImp += 4) {
            // If this day+month or day+month+year match, then pick icon to draw
            if( (importantDates[eachImp]-1) == dateDay &&
                importantDates[eachImp+1] == dateMonth &&
                (importantDates[eachImp+2] == -1 ||
                 importantDates[eachImp+2] == dateYear) ) {
                int imgIndex = importantDates[eachImp+3];
                try {
                	Image staticImg = ResManager.createImage(CONST.resDir + "dateicons.png");
                    // The strip is split into 24 equal columns. Icon n is the column starting at
                    // n*iconWidth, taking the full strip height.
                    int iconWidth = staticImg.getWidth() / 24;
                    _imgDateIcon = Image.createImage(
                                           staticImg,
                                           imgIndex*iconWidth, 0, iconWidth,
                                           staticImg.getHeight(),0);
                } catch(Exception e) { }
                // Stops after the first match, even if loading the icon failed and the catch left
                // _imgDateIcon unchanged.
                break;
            }
        }
    }

    /**
     * Only checks whether J2MEProxy returns a stream for the path; loadGame uses it to choose
     * between alternative event files without relying on exceptions.
     */
    static final boolean isResource(final String path)
	{
		if (c2ma.android.J2MEProxy.getStream(path) == null)
			return false;
		return true;
	}

    /**
     * Drops the pin motion data loaded by loadCommon(0).
     */
    public void freeCommon() throws Exception {
        _cPinMotions = null;
    }
    
    /**
     * Drops both ending images; CONST.DRAW_ENDING is left as it was.
     */
    public void freeEnding()
    {
        _imgWin = null;
        _imgLose = null;
    }

    public void freeFaces() { _imgFace = null; }

    /**
     * Needs _imgGamePins to be allocated, i.e. loadGame(3) has run, because the pin loop reads its
     * length. That loop starts at 1, so pin image 0 stays referenced, as does the array itself.
     */
    public void freeGame()
    {
    	_dotGameEvent = null;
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
        // Destroy pin sprites
        for( int eachPin = 1; eachPin < _imgGamePins.length; eachPin++ )
            _imgGamePins[eachPin] = null;
        
        
        _infoGameLaneMark = null;
        _infoGameGaugePow = null;
        _infoGameGaugeSpn = null;
        _infoGameBalls = null;
        _infoGameScoreBox = null;
        
		_infoGameArrows = null;
		_infoGameScoreLayout = null;
		_infoGameScoreMark = null;
        
    }
    
    /**
     * Clears only the logo, title and sound icons; the menu background, scroll bar, buttons and
     * seasonal bars loaded by loadIntro stay set.
     */
    public void freeIntro()
    {
        _introLogo = null;
        _introTitle = null;
        _imgIconSoundOn = null;
        _imgIconSoundOff = null;
    }

    /**
     * Clears whichever seasonal effect image loadMenu loaded; the others are already null, so
     * setting them again has no effect.
     */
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
        // Only the seven slots are cleared; the array object itself stays assigned.
        if(_imgLeaf != null)
            for( int eachLeaf = 0; eachLeaf < 7; eachLeaf++ )
                _imgLeaf[eachLeaf] = null;
        _imgWinterSnow = null;
    }
    
    
    /**
     * Reuses the _introLogo field, so freeIntro also releases this image.
     */
    public void loadC2M() throws Exception {
        _introLogo = ResManager.createImage(CONST.resDir + "c2mlogo.png");
    }

    
    /**
     * Only state 0 loads anything; other values return without doing anything.
     */
    public void loadCommon(int state) throws Exception {
        switch( state ) {
        case 0: // global resources
		  _cPinMotions = new SprMotions(CONST.resDir + "pinmotions.cif");
            break;
        }
    }

    /**
     * DRAW_ENDING becomes true only if both images load. If lose.png fails after win.png loaded,
     * _imgWin stays set while the flag is false.
     */
    public void loadEnding() throws Exception
    {
        try {
            _imgWin = ResManager.createImage(CONST.resDir + "win.png");
            _imgLose = ResManager.createImage(CONST.resDir + "lose.png");
            CONST.DRAW_ENDING = true;
        } catch(Exception e) {
            CONST.DRAW_ENDING = false;
        }
    }

    /**
     * Works in two passes: first it counts how many files face0, face1, and so on exist in a row,
     * loading each into one scratch slot, and then it loads exactly that many into a new array.
     */
    public void loadFaces() throws Exception
    {
        _imgFace = new Image[1]; // Just a declaration (avoid 'null' on imgFace)
        CONST.numFaces = 0;

		// At most 18 files are probed. The first failure ends the count, so with face0 to face4
		// present and face5 missing, numFaces becomes 5 even if later files exist.
		for( int eachFace=0; eachFace<18; eachFace++ ) {
			try {
				_imgFace[0] = ResManager.createImage(CONST.resDir+"face"+eachFace+".png");
				CONST.numFaces++;
			} catch( Exception e ) {
				_imgFace = null;
				// Pushing the loop counter to 18 ends the probe once the loop increments it.
				eachFace = 18;
			}
		}
		if(CONST.numFaces > 0) CONST.DRAW_FACES = true;
		else CONST.DRAW_FACES = false;
		// When no face exists this is a zero-length array rather than null, and DRAW_FACES is
		// false.
		_imgFace = new Image[CONST.numFaces];
		for( int eachFace=0; eachFace<_imgFace.length; eachFace++ ) {
			_imgFace[eachFace] = ResManager.createImage(CONST.resDir+"face"+eachFace+".png");
		}
    }

    /**
     * Each state loads one slice so the work can be spread over several calls; an exception from a
     * required file propagates to the caller. State 3 must run before states 4 to 7, because they
     * store into the array it creates.
     */
    public void loadGame(int state) throws Exception
    {
        String resDir = CONST.resDir;

		int start = 0;

		switch( state ) {
		case 0:
			// Prefers the language-specific event file and falls back to event.doi; if neither
			// exists, _dotGameEvent stays null and callers must handle that.
			if( isResource(resDir+"event-"+_selectedLanguage+".doi"))
    			_dotGameEvent = new DotImageCtl(resDir+"event-"+_selectedLanguage+".doi");
    		else if(isResource(resDir+"event.doi")){
    			_dotGameEvent = new DotImageCtl(resDir+"event.doi");
    		}
    		else{
    			_dotGameEvent = null;
    		}
    		
    		
       		// Each table comes from readImageInfo, which expects the script to exist and be well
       		// formed.
       		_infoGameLaneMark    = readImageInfo(resDir+"lane_mark.dat");
	        _infoGameGaugePow    = readImageInfo(resDir+"power.dat");
	        _infoGameGaugeSpn    = readImageInfo(resDir+"spin.dat");
	        _infoGameArrows      = readImageInfo(resDir+"arrows.dat");
	        _infoGameScoreLayout = readImageInfo(resDir+"scorelayout.dat");
	        _infoGameBalls       = readImageInfo(resDir+"balls.dat");
	        _infoGameScoreBox    = readImageInfo(resDir+"scorebox.dat");
	        _infoGameScoreMark   = readImageInfo(resDir+"scoremark.dat");

    		break;
        
        case 1: // Load landscape resources for WQVGA version (fills up side space)
            // Both score images are optional. A failure only clears bHasScoreboard, and nothing
            // here ever sets it back to true.
            try {
            	_imgGameScoreLayout = ResManager.createImage(resDir + "score2.png");
                _imgGameScoreStick = ResManager.createImage(resDir + "score1.png");
            } catch(Exception e){
                CONST.bHasScoreboard = false;
            }
            try {
                _imgGameLaneThrow_ads = ResManager.createImage(resDir+"lane_ads.png");
                  _imgGameBG_BOTTOM = ResManager.createImage(CONST.resDir + "bottom.png");
                // Reached only if both lane_ads.png and bottom.png loaded; on failure DRAW_TB_FILL
                // is not changed, so it keeps its earlier value.
                CONST.DRAW_TB_FILL = true;
            } catch(Exception e) { }

            try {
            	  _imgGameTalkMark = ResManager.createImage(resDir+"talkmark.png");
            	  _imgGameScoreMark2 = ResManager.createImage(resDir+"scoremark2.png");
            	  _imgGameLeftRightArrows = ResManager.createImage(resDir+"arrows2.png");
            } catch(Exception e) { }
		
		break;
            
        // Every image in this state except the left and right fills is required, and a missing one
        // throws out of loadGame.
        case 2: // Load game screen resources
       		_imgGameArrows = ResManager.createImage(resDir+"arrows.png");
       		_imgGameBalls = ResManager.createImage(resDir+"balls.png");

            _imgGameScoreBox = ResManager.createImage(resDir+"score.png");
            _imgGameHand = ResManager.createImage(resDir+"hand.png");
            _imgGameSpin = ResManager.createImage(resDir+"spin.png");
            _imgGamePower = ResManager.createImage(resDir+"power.png");
            _imgGameScoreMark = ResManager.createImage(resDir+"scoremark.png");
            _imgGameLaneMark = ResManager.createImage(resDir+"lane_mark.png");
            _imgIconPause = ResManager.createImage(resDir+"pause.png");
            try {
                    _imgGameBG_LEFT = ResManager.createImage(resDir+"left.png");
                _imgGameBG_RIGHT = ResManager.createImage(resDir+"right.png");
                CONST.DRAW_LR_FILL = true;
            } catch(Exception e) { 
                CONST.DRAW_LR_FILL = false;
            }
		break;

		case 3: // Load pins #0 - #9
            try {
            // Allocates 49 slots, indices 0 to 48, for all later pin stages; running this state
            // again discards pins that were already loaded.
            _imgGamePins = new Image[49];
			for( int eachPin=0; eachPin<10; eachPin++ ) {
                _imgGamePins[eachPin] = ResManager.createImage(CONST.resDir+"pins/0"+eachPin+".png");
                // start tracks the last index that loaded. If pin 7 fails, start is 6 and the
                // catch turns it into numPins 7, the count loaded; if all ten load, numPins is
                // left unchanged here.
                start = eachPin;
			}
            } catch( Exception e ) {
				start++;
				CONST.numPins = start;
            }
		break;
		case 4: // Load pins #10 - #19
            // Preset to the last index of the previous batch. If pin 13 fails, start is 12, slot
            // 12 is set, and numPins becomes 13.
            start = 9;
            try {
			for( int eachPin=10; eachPin<20; eachPin++ ) {
				_imgGamePins[eachPin] = ResManager.createImage(CONST.resDir+"pins/"+eachPin+".png");
                start = eachPin;
			}
            } catch( Exception e ) {
				start++;
				// If pin 10 itself fails, this checks slot 9 from the previous batch; if an
				// earlier batch already stopped short, that slot is null and the earlier numPins
				// stays.
				if (_imgGamePins[start - 1] != null)
					CONST.numPins = start;
            } 
		break;
		case 5: // Load pins #20 - #29
            start = 19;
            try {
			for( int eachPin=20; eachPin<30; eachPin++ ) {
				_imgGamePins[eachPin] = ResManager.createImage(CONST.resDir+"pins/"+eachPin+".png");
				start = eachPin;
			}
            } catch( Exception e ) {
				start++;
				if (_imgGamePins[start - 1] != null)
					CONST.numPins = start;
            }
		break;
		case 6: // Load pins #30 - #39
            start = 29;
            try {
			for( int eachPin=30; eachPin<40; eachPin++ ) {
				_imgGamePins[eachPin] = ResManager.createImage(CONST.resDir+"pins/"+eachPin+".png");
                start = eachPin;
			}
            } catch( Exception e ) {
				start++;
				if (_imgGamePins[start - 1] != null)
					CONST.numPins = start;
            }
		break;
		case 7: // Load pins #40 - #48
            start = 39;
            try {
			for( int eachPin=40; eachPin<49; eachPin++ ) {
				_imgGamePins[eachPin] = ResManager.createImage(CONST.resDir+"pins/"+eachPin+".png");
				start = eachPin;
			}
            } catch( Exception e ) {
				start++;
				if (_imgGamePins[start - 1] != null)
					CONST.numPins = start;
            }
		break;
		// State 8 has no case, so calling loadGame(8) does nothing.
		case 9: // Lane images for the pin action
			_imgGameLaneThrow = ResManager.createImage(resDir + "lane.png");
			_imgGameLanePinAction = ResManager.createImage(resDir + "lane2.png");
		break;
		}
    }

    public void loadIntro() throws Exception {
        try {
             _menuBack = ResManager.createImage(CONST.resDir + "menuback.png");
            CONST.DRAW_MENUBG = true;
        } catch(Exception e) {
            CONST.DRAW_MENUBG = false;
        }

        _introTitle = ResManager.createImage(CONST.resDir + "title.png");
        
        _scrollBar = ResManager.createImage(CONST.resDir + "scroll_bar.png");
        _imgButton = ResManager.createImage(CONST.resDir + "button.png");
        // The menu layout heights come from the loaded images, so they must be read after the
        // loads above succeed.
        CONST.MENU_BUTTON_HEIGHT = _imgButton.getHeight();
        _imgButtonSmall = ResManager.createImage(CONST.resDir + "button_small.png");
        CONST.MENU_SCROLLBAR_HEIGHT = _scrollBar.getHeight();
        // Work out the date and season for the themed header and sidebar
        getDate();
        // getDate maps months through ((month+10)%12)/3: March to May give 0, June to August 1,
        // September to November 2, and December to February 3. So the default branch is not
        // reached from getDate's result.
        switch(dateSeason) {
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
        // The height comes from whichever seasonal header was chosen.
        CONST.MENU_BOTTOMBAR_HEIGHT = _imgBottomBar.getHeight();
        
        _imgIconSoundOn = ResManager.createImage(CONST.resDir + "sound_on.png");
        _imgIconSoundOff = ResManager.createImage(CONST.resDir + "sound_off.png");
    }

    /**
     * Reads startHour and dateSeason, which only getDate sets, so loadIntro must have run first;
     * otherwise both are still 0.
     */
    public void loadMenu() throws Exception {
        try {
            _menuIconball = ResManager.createImage(CONST.resDir + "icon_ball.png");
            _menuLock = ResManager.createImage(CONST.resDir + "lock.png");
            CONST.DRAW_ICONBALL = true;
        } catch(Exception e) {
            CONST.DRAW_ICONBALL = false;
        }
        try {
            _imgTrophy = ResManager.createImage(CONST.resDir + "trophy.png");
            // The presence of trophy.png alone decides LUXURY_BUILD.
            CONST.LUXURY_BUILD = true;
        } catch(Exception e) {
            CONST.LUXURY_BUILD = false;
        }

		// startHour is the UTC hour from getDate, so the sun image is used from 06:00 to 19:59 UTC
		// and the moon image otherwise.
		if( (startHour >= 6) && (startHour < 20) ) {
			_menu365 = ResManager.createImage(CONST.resDir + "sun_menu.png");
		} else {
	                _menu365 = ResManager.createImage(CONST.resDir + "moon_menu.png");
		}

        _menuBowling = ResManager.createImage(CONST.resDir + "logo_menu_eng.png");

        _imgSideScroll = ResManager.createImage(CONST.resDir + "side-scroll.png");
        _imgIconConfirm = ResManager.createImage(CONST.resDir + "confirm.png");
        _imgIconBack = ResManager.createImage(CONST.resDir + "back.png");
        // Dynamic Effects
        switch(dateSeason) {
        case 0:
            _imgSpringRain = ResManager.createImage(CONST.resDir + "rain.png");
            break;
        case 1:
            _imgSummerSun = ResManager.createImage(CONST.resDir + "sun.png");
            break;
        case 2:
            // Files leaf_01.png to leaf_07.png fill slots 0 to 6.
            _imgLeaf = new Image[7];
            for( int eachLeaf = 0; eachLeaf < 7; eachLeaf++ )
                _imgLeaf[eachLeaf] = ResManager.createImage(CONST.resDir + "leaf_0" +(eachLeaf+1) + ".png" );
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
     * Reads image region information (x, y, width, height) from a script.
     * @param scriptName Assumed to exist and contain the script.
     * @return The regions read from the script.
     */
    public ImageInfo[] readImageInfo(String scriptName)
    {
        // Layout: bytes 0 and 1 are not read, byte 2 is the tile count, and bytes 3 to 6 give the
        // field widths. Tile records follow from offset 7.
        ImageInfo[] tileLocs  = null;
        byte[] infoData, byteTmp;
        byte tileAmount;

        byteTmp = new byte[4];
        // CONST.openScript supplies the whole file as a byte array; a shorter array than the
        // header and records need throws ArrayIndexOutOfBoundsException.
        infoData = CONST.openScript(scriptName);

        // The count is a signed Java byte, so at most 127 tiles; a negative value makes the array
        // allocation throw.
        tileAmount = infoData[2];
        tileLocs = new ImageInfo[tileAmount];

        // Process first 4 bytes, giving the size of each component
        int dstPos=3;
        // After this loop dstPos is 7, where the first tile record starts.
        for( int eachByte=0; eachByte<4; eachByte++,dstPos++ )
            byteTmp[eachByte] = infoData[dstPos];

        // Each tile is read as x, y, w, h in that order. With widths {1,1,2,2}, every record takes
        // 6 bytes, so tile 1 starts at offset 13.
        for( int eachTile=0; eachTile<tileAmount; eachTile++ ) {
            // Create each tile and fill it with the parsed data
            tileLocs[eachTile] = new ImageInfo();

            // A width of 1 means one signed byte (-128..127); any other value means two bytes
            // combined by CONST.twoByteShortValue. Java evaluates the two dstPos++ arguments left
            // to right, so they receive consecutive bytes.
            if( byteTmp[0] == 1 )
                tileLocs[eachTile]._x = infoData[dstPos++];
            else
                tileLocs[eachTile]._x = CONST.twoByteShortValue(infoData[dstPos++],
                                                           infoData[dstPos++]);

            if( byteTmp[1] == 1 )
                tileLocs[eachTile]._y = infoData[dstPos++];
            else
                tileLocs[eachTile]._y = CONST.twoByteShortValue(infoData[dstPos++],
                                                           infoData[dstPos++]);

            if( byteTmp[2] == 1 )
                tileLocs[eachTile]._w = infoData[dstPos++];
            else
                tileLocs[eachTile]._w = CONST.twoByteShortValue(infoData[dstPos++],
                                                           infoData[dstPos++]);

            if( byteTmp[3] == 1 )
                tileLocs[eachTile]._h = infoData[dstPos++];
            else
                tileLocs[eachTile]._h = CONST.twoByteShortValue(infoData[dstPos++],
                                                           infoData[dstPos++]);
        }

        // The array length equals the count in byte 2, and every element is filled.
        return(tileLocs);
    }   
    


}
