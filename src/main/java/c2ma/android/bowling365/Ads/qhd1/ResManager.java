/*
 * Loads and releases the game's images and layout tables by screen (intro, menu, faces, game and
 * ending), keeping each in a public field that drawing code reads until the matching free method
 * clears it. Optional files are loaded inside try blocks, and the outcome sets a CONST feature
 * flag such as DRAW_MENUBG, DRAW_ICONBALL or DRAW_ENDING instead of failing. loadIntro calls
 * getDate, which works out today's date, hour, first weekday of the month and season from the
 * system clock into static fields and picks a holiday icon. loadMenu reads startHour and
 * dateSeason, so it relies on loadIntro having run first. loadGame is driven by step ids; step 3
 * allocates the pin array that steps 4 to 7 fill, and readImageInfo parses the binary .dat layout
 * tables for step 0.
 */
package c2ma.android.bowling365.Ads.qhd1;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class ResManager
{    
  //Language
  public static String _selectedLanguage;
  // Intro images
  public Image _introLogo;
  public Image _introTitle;
  //Menu
  public Image _menuIconball;
  public Image _menuLock;
  public Image _imgTrophy;
  public Image _menu365;
  public Image _menuBowling;
  public Image _imgButton;
  public Image _imgButtonSmall;
  public Image _imgIconPause;
  public Image[] _imgLeaf;
  public Image _scrollBar;
  public Image _imgIconConfirm;
  public Image _imgIconBack;
  public Image _imgSpringRain;
  public Image _imgSummerSun;
  public Image _imgWinterSnow;
  // Scroll bar
  public Image _imgSideScroll;
    public Image _menuBack;
  public Image _imgRightBar;
  public Image _imgBottomBar;
  public Image _imgIconSoundOn;
  public Image _imgIconSoundOff;
  // Ending
  public Image _imgWin;
  public Image _imgLose;
  public Image _imgGameArrows;
  public Image _imgGameHand;
  public Image _imgGamePower;
  public Image _imgGameSpin;
  public Image _imgGameLaneMark;
  public Image _imgGameLaneThrow;
  public Image _imgGameBalls;
  public Image _imgGameScoreBox;
  public Image _imgGameLaneThrow_ads;
  // Game images
  public DotImageCtl  _dotGameEvent;
  public Image _imgGameLanePinHUD;
  public Image _imgGameLanePinAction;
  /**
   * Rectangles parsed by readImageInfo in loadGame step 0, each entry holding an x, y, width and
   * height.
   */
  public ImageInfo[] _infoGameLaneMark; 
  public ImageInfo[] _infoGameGaugePow;
  public ImageInfo[] _infoGameGaugeSpn;
  public ImageInfo[] _infoGameArrows;
  public ImageInfo[] _infoGameScoreLayout;
  public ImageInfo[] _infoGameScoreMark;
  public Image  _imgGameScoreLayout;
  public Image  _imgGameScoreStick;
  public Image  _imgGameLeftRightArrows;
  public Image  _imgGameScoreMark;
  public Image  _imgGameTalkMark;

  public ImageInfo[] _infoGameBalls;
  public ImageInfo[] _infoGameScoreBox;
  public ImageInfo[] _infoGamePins;
  public Image  _imgGameBG_BOTTOM;
  public Image  _imgGameBG_LEFT;
  public Image  _imgGameBG_RIGHT;
  /**
   * Filled in batches by loadGame steps 3 to 7; when a batch runs short, CONST.numPins records how
   * many leading slots hold images.
   */
  public Image[]  _imgGamePins;
  public Image  _imgGameScoreMark2;
  // Face
  public Image[] _imgFace;
  public Image _imgGameQVGALandscape;
  public SprMotions _cPinMotions;

  /**
   * Each SPR_DATE value is the column of that day's icon in dateicons.png, which getDate cuts into
   * 24 equal-width columns.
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

  //Date
  public static int dateYear;
  /**
   * Zero-based month set by getDate, matching the JAN to DEC constants below.
   */
  public static int dateMonth;
  public static int dateDay;
  /**
   * 0 for March to May, 1 for June to August, 2 for September to November and 3 for December to
   * February; loadIntro and loadMenu use it to pick seasonal art.
   */
  public static int dateSeason;
  /**
   * Weekday of the first of the current month, 0 to 6, where the epoch's first day counts as 3.
   */
  public static int firstDayOfMonth;
  /**
   * February is stored as 28; getDate subtracts one more day for it in years divisible by four.
   */
  static final int[] daysInMonth = {31,28,31,30,31,30,31,31,30,31,30,31};
  /**
   * Hour of day, 0 to 23, from System.currentTimeMillis, so it is a UTC hour with no time-zone
   * offset.
   */
  public static int startHour;
  // entries: day of month (1-based), month (0-based), year (-1 = every year), icon index
  private static int[] importantDates = {
     1,  0,   -1, SPR_DATE_NEW_YEAR,
     2,  1,   -1, SPR_DATE_GROUNDHOG_DAY,
    12,  1,   -1, SPR_DATE_LINCOLNS_BIRTHDAY,
    14,  1,   -1, SPR_DATE_VALENTINES,
     8,  2, 2011, SPR_DATE_PANCAKE_DAY,
    21,  1, 2012, SPR_DATE_PANCAKE_DAY,
    12,  1, 2013, SPR_DATE_PANCAKE_DAY,
     1,  2,   -1, SPR_DATE_ST_DAVIDS_DAY,
    24,  3, 2011, SPR_DATE_EASTER,
     8,  3, 2012, SPR_DATE_EASTER,
    31,  2, 2013, SPR_DATE_EASTER,
    23,  3,   -1, SPR_DATE_ST_GEORGES_DAY,
    21,  5,   -1, SPR_DATE_SUMMER_SOLSTICE,
     4,  6,   -1, SPR_DATE_INDEPENDENCE_DAY,
    20,  6,   -1, SPR_DATE_MOON_LANDING,
    21,  8,   -1, SPR_DATE_INTERNATIONAL_DAY_OF_PEACE,
    31,  9,   -1, SPR_DATE_HALLOWEEN,
    30,  9,   -1, SPR_DATE_MISCHIEF_NIGHT,
    24, 10, 2011, SPR_DATE_THANKSGIVING,
    22, 10, 2012, SPR_DATE_THANKSGIVING,
    28, 10, 2013, SPR_DATE_THANKSGIVING,
    11, 10,   -1, SPR_DATE_REMEMBRANCE_DAY,
     5, 10,   -1, SPR_DATE_BOMFIRE_NIGHT,
    30, 10,   -1, SPR_DATE_ST_ANDREWS_DAY,
    31, 11,   -1, SPR_DATE_NEW_YEAR,
    21, 11,   -1, SPR_DATE_WINTER_SOLSTICE,
    24, 11,   -1, SPR_DATE_CHRISTMAS_EVE,
     1, 11,   -1, SPR_DATE_WORLD_AIDS_DAY,
    17, 11,   -1, SPR_DATE_WRIGHT_BROTHERS,
    25, 11,   -1, SPR_DATE_CHRISTMAS_DAY
  };

  /**
   * Zero-based month numbers matching dateMonth and the month column of importantDates.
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
   * Stores the file name in MC.debugtxt1 before loading, so if the load throws, that field names
   * the file that failed.
   */
  static Image createImage(String filename) throws IOException {
    MC.debugtxt1 = filename;
    return Image.createImage(filename);
  }

  /* Computes the current date and hour from the system clock, the season,
     and loads the icon for today's special date, if any. */
  private void getDate()
  {
    // s holds the month index first and is later reused for the matched icon index.
    int i,y,s = 0;
    dateDay = (int)(System.currentTimeMillis() / 1000);
    dateDay /= 60;
    dateDay /= 60;
    // At this point dateDay counts whole hours since the epoch; startHour keeps that count before
    // it is cut down to days.
    startHour = dateDay;
    dateDay /= 24; 
    // Leaves the hour within the current day; for example, 1000 hours gives 41 days and startHour
    // 1000 - 984 = 16.
    startHour -= dateDay * 24;
    // Today's weekday, where the epoch's first day maps to 3 and each later day adds one modulo 7;
    // it is moved back to the first of the month below.
    firstDayOfMonth = (dateDay + 3) % 7;

    // strip whole years; every fourth year has one extra day
    dateYear = 1970;
    // Removes a whole year per pass while more days remain than the year's last zero-based index
    // (365 in a year divisible by four, 364 otherwise); for example, 365 days in 1970 become day 0
    // of 1971.
    while (dateDay > (((dateYear & 3) == 0) ? 365 : 364))
    {
      if ((dateYear & 3) == 0)
        --dateDay;
      dateDay -= 365;
      ++dateYear;
    }
    
    s = 0;
    while (true)
    {
      // Subtracts each month's length in turn while the result stays non-negative; for example,
      // day-of-year 40 in a common year leaves 9 after January and stops in February, giving month
      // 1 and zero-based day 9, the tenth.
      y = dateDay - daysInMonth[s];
      if (s == 1)
      {
        if ((dateYear & 3) == 0)
          --y;
      }
      if (y >= 0)
      {
        ++s;
        dateDay = y;
      }
      if (y < 0)
        break;
    }
    dateMonth = s;
    // Steps back dateDay days from today's weekday to reach the weekday of the month's first day,
    // wrapping negative results into 0 to 6.
    firstDayOfMonth -= dateDay % 7;
    if (firstDayOfMonth < 0)
      firstDayOfMonth += 7;

    // Shifting by ten months puts March at 0, so each season covers three whole values: March
    // gives 0/3 = 0, June 3/3 = 1, September 6/3 = 2, December 9/3 = 3 and January 10/3 = 3.
    i = (dateMonth+10)%12;
    dateSeason = i / 3; 

    
    // Scans the table in four-int records. The table's day is one-based, hence the minus one, and
    // year -1 matches any year. The first match wins; if nothing matches, _imgDateIcon keeps its
    // earlier value.
    for (i = 0; i < importantDates.length; i+=4)
    {
      if (importantDates[i] - 1 == dateDay && importantDates[i+1] == dateMonth &&
         (importantDates[i+2] == -1 || importantDates[i+2] == dateYear))
      {
        s = importantDates[i+3];
        try{
          Image newHolidaysImage = ResManager.createImage(CONST.resDir + "dateicons.png");
          // The icons sit side by side in one strip, each a 24th of its width, and column s is
          // copied out. Any failure here is swallowed and leaves _imgDateIcon as it was.
          int imgWidth = newHolidaysImage.getWidth() / 24;
          _imgDateIcon = Image.createImage(newHolidaysImage, s*imgWidth, 0, imgWidth, newHolidaysImage.getHeight(), 0);
        }
        catch (Exception e) {
          }
        break;
      }
    }

  }
      /**
       * True when J2MEProxy returns a stream for the path; loadGame uses it to choose between
       * candidate files without catching a load error.
       */
      static final boolean isResource(String filename){
        return (c2ma.android.J2MEProxy.getStream(filename)!=null);
    }

  /* Common load */
  public void loadCommon(int id) throws Exception
  {    
    // Only id 0 loads anything; any other id leaves the fields unchanged.
    switch(id)
    {
    case 0:
      {
	_cPinMotions = new SprMotions(CONST.resDir + "pinmotions.cif");
	break;
      }    
    }
  }
  /* Common release */
  public void freeCommon() throws Exception
  {
    _cPinMotions = null;
  }
  /* menu loading */
  public void loadMenu() throws Exception
  {
    // The ball icon and the lock share one flag, so if either file fails DRAW_ICONBALL is false,
    // even though _menuIconball may already be set.
    try{
        _menuIconball = ResManager.createImage(CONST.resDir + "icon_ball.png");
        _menuLock = ResManager.createImage(CONST.resDir + "lock.png");
        CONST.DRAW_ICONBALL = true;
    } catch (Exception e) {
        CONST.DRAW_ICONBALL = false;
    }
    
    
    
    try{
        _imgTrophy = ResManager.createImage(CONST.resDir + "trophy.png");
        CONST.LUXURY_BUILD = true;
    } catch (Exception e) {
        CONST.LUXURY_BUILD = false;
    }
        
    // startHour comes from getDate in loadIntro; hours 6 to 19 get the sun art and the rest get
    // the moon art.
    if (startHour>=6 && startHour<20)
        _menu365 = ResManager.createImage(CONST.resDir + "sun_menu.png");
    else
        _menu365 = ResManager.createImage(CONST.resDir + "moon_menu.png");    
    _menuBowling = ResManager.createImage(CONST.resDir + "logo_menu_eng.png");
    _imgSideScroll = ResManager.createImage(CONST.resDir + "side-scroll.png");
    _imgIconConfirm = ResManager.createImage(CONST.resDir + "confirm.png");
    _imgIconBack    = ResManager.createImage(CONST.resDir + "back.png");
    // Loads only the current season's overlay; autumn loads seven leaf frames, leaf_01 to leaf_07,
    // and a dateSeason outside 0 to 3 falls back to rain.
    switch (dateSeason)
    {
      case 0: 
        _imgSpringRain  = ResManager.createImage(CONST.resDir + "rain.png");
    break;
      case 1: 
         _imgSummerSun  = ResManager.createImage(CONST.resDir + "sun.png"); 
    break;
      case 3: 
        _imgWinterSnow  = ResManager.createImage(CONST.resDir + "snow.png");
    break;
    case 2: 
        _imgLeaf = new Image[7];
        for (int i=0; i<_imgLeaf.length; i++) {
        	_imgLeaf[i] = ResManager.createImage(
            CONST.resDir+"leaf_0"+(i+1)+".png");
        }
    break;
    
    default:
       _imgSpringRain  = ResManager.createImage(CONST.resDir + "rain.png");
    }
  }
  
  /**
   * Drops the menu and seasonal images; the leaf array is kept with its slots cleared, and the
   * side scroll, confirm and back icons stay loaded.
   */
  public void freeMenu()
  {
    _menuIconball = null;
    _menuLock     = null;
    _imgTrophy    =null;
    _menu365 = null;
    _menuBowling = null;
    _imgSpringRain  = null;
    _imgSummerSun   = null;
    
    // _imgLeaf is only allocated in autumn, so the null check guards the other seasons.
    if(_imgLeaf!=null)
    for (int i=0; i<_imgLeaf.length; i++)
        _imgLeaf[i]=null;
    _imgWinterSnow  = null;
  }
  /* menu loading ENd */
  
  /* Intro loading begin */
  public void loadIntro() throws Exception
  {
    // A missing menuback.png only turns off DRAW_MENUBG; the title, scroll bar and buttons after
    // it are required, and any failure there goes to the caller.
    try{
        _menuBack = ResManager.createImage(CONST.resDir + "menuback.png");
        CONST.DRAW_MENUBG = true;
    } catch (Exception e) {
        CONST.DRAW_MENUBG = false;
    }

    
       _introTitle = ResManager.createImage(CONST.resDir + "title.png");
       _scrollBar = ResManager.createImage(CONST.resDir + "scroll_bar.png");
       _imgButton = ResManager.createImage(CONST.resDir + "button.png");
       // The menu layout heights come from the loaded images, so they can only be read after
       // loading.
       CONST.MENU_BUTTON_HEIGHT = _imgButton.getHeight();
       _imgButtonSmall = ResManager.createImage(CONST.resDir + "button_small.png");
    CONST.MENU_SCROLLBAR_HEIGHT = _scrollBar.getHeight();
    // Fills the date, hour and season fields that the seasonal switch below and loadMenu depend
    // on; because it runs after the required loads above, a failure there skips it.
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
    }
    // The header height comes from whichever seasonal header was loaded.
    CONST.MENU_BOTTOMBAR_HEIGHT = _imgBottomBar.getHeight();
    _imgIconSoundOn = ResManager.createImage(CONST.resDir + "sound_on.png");
    _imgIconSoundOff = ResManager.createImage(CONST.resDir + "sound_off.png");

    
    
  }
  
  /**
   * Clears the logo set by loadC2M together with the title and sound icons; the buttons, scroll
   * bar and bars stay loaded.
   */
  public void freeIntro()
  {
    _introLogo      = null;
    _introTitle     = null;
    _imgIconSoundOn = null;
    _imgIconSoundOff = null;
    
  }
  /* Intro loading */
  
  /* Faces loading begin*/
  public void loadFaces() throws Exception   
  {
        // The first pass loads face0.png, face1.png and so on into one slot, counting files until
        // the first missing one or 18; for example, face0 to face4 present gives numFaces 5.
        _imgFace = new Image[1];
        CONST.numFaces = 0;
        for (int i = 0; i < 18; i++) { //facemax=18
            try{
                _imgFace[0] = ResManager.createImage(CONST.resDir + "face"+i+".png");
                CONST.numFaces++;
            } catch (Exception e) {
                _imgFace = null;
                // Setting i to 18 ends the probe at the first gap, so faces after a gap are never
                // counted.
                i = 18;
            }
        }
        if (CONST.numFaces > 0)
            CONST.DRAW_FACES = true;
        else
            CONST.DRAW_FACES = false;
        
        // The second pass loads each counted face into its own slot, so each face file is read
        // twice; with no faces the array is empty and DRAW_FACES is false.
        _imgFace = new Image[CONST.numFaces];
        for (int i = 0; i < _imgFace.length; i++) {
            _imgFace[i] = ResManager.createImage(CONST.resDir + "face"+i+".png");
        }
      
  }
  
  public void freeFaces(){
      _imgFace = null;
  }
  /* Faces loading end*/
  
  /* Game loading begin */
  public void loadGame(int id) throws Exception
  {
        // For pin steps 4 to 7, lastPin starts at the last index of the previous batch (4 gives 9,
        // 7 gives 39), so a batch whose first file is missing falls back to the earlier count;
        // other ids start at 0.
        int lastPin = id > 3 ? (id - 3) * 10 - 1 : 0;
        String resDir = CONST.resDir;
        // Each id loads one group, so callers can spread loading over several calls. Step 3 must
        // run before 4 to 7 because it allocates _imgGamePins, and ids other than 0 to 7 and 9
        // load nothing.
        switch(id) {
  	  case 0:
            // Prefers an event file named with _selectedLanguage, then the generic one; with
            // neither, _dotGameEvent is null.
            if (isResource(CONST.resDir+"event-"+_selectedLanguage+".doi"))
                    _dotGameEvent = new DotImageCtl(CONST.resDir+"event-"+_selectedLanguage+".doi");
            else if (isResource(CONST.resDir+"event.doi"))
                _dotGameEvent = new DotImageCtl(CONST.resDir+"event.doi");
            else 
                _dotGameEvent = null;
            
            _infoGameLaneMark = readImageInfo(resDir+"lane_mark.dat");
            _infoGameGaugePow = readImageInfo(resDir+"power.dat");
            _infoGameGaugeSpn = readImageInfo(resDir+"spin.dat");  
            
            _infoGameArrows = readImageInfo(resDir+"arrows.dat"); 
            
            _infoGameScoreLayout = readImageInfo(resDir+"scorelayout.dat"); 

            _infoGameBalls =  readImageInfo(resDir+"balls.dat");
            
            _infoGameScoreBox = readImageInfo(resDir+"scorebox.dat");
            _infoGameScoreMark = readImageInfo(resDir+"scoremark.dat");
        break;
  	  case 2:
            // These core images are required and a missing one goes to the caller; only the side
            // fills below are optional, and they set DRAW_LR_FILL.
            _imgGameArrows = ResManager.createImage(resDir+"arrows.png");
            _imgGameBalls = ResManager.createImage(resDir+"balls.png");
            _imgGameScoreBox = ResManager.createImage(resDir+"score.png");
            _imgGameHand = ResManager.createImage(resDir+"hand.png");
            _imgGameSpin = ResManager.createImage(resDir+"spin.png");
            _imgGamePower = ResManager.createImage(resDir+"power.png");
            _imgGameScoreMark = ResManager.createImage(resDir+"scoremark.png");
            _imgGameLaneMark    = ResManager.createImage(resDir+"lane_mark.png");
            _imgIconPause    = ResManager.createImage(CONST.resDir + "pause.png");
            try{
                _imgGameBG_LEFT = ResManager.createImage(resDir + "left.png");
                _imgGameBG_RIGHT = ResManager.createImage(resDir + "right.png");	
                CONST.DRAW_LR_FILL = true;
            } catch (Exception e) {
                CONST.DRAW_LR_FILL = false;
            }

  		break;
  	  case 1:
   		// If either scoreboard file fails, bHasScoreboard is cleared; nothing here sets it true.
   		try{
                    _imgGameScoreLayout = ResManager.createImage(resDir+"score2.png"); 
                    _imgGameScoreStick = ResManager.createImage(resDir + "score1.png");
                }catch(Exception e) {
                    CONST.bHasScoreboard = false;
                }

            
            // DRAW_TB_FILL is set only when both files load; a failure leaves the flag with
            // whatever value it already had.
            try{
                _imgGameLaneThrow_ads    = ResManager.createImage(resDir+"lane_ads.png");
                _imgGameBG_BOTTOM = ResManager.createImage(resDir + "bottom.png");
                CONST.DRAW_TB_FILL = true;	
            } catch (Exception e) {
            }
            
            // The talk mark, second score mark and side arrows are optional; a failure keeps
            // whichever of them loaded before it and changes no flag.
            try{
                _imgGameTalkMark = ResManager.createImage(resDir+"talkmark.png");
                _imgGameScoreMark2 = ResManager.createImage(resDir+"scoremark2.png");
                _imgGameLeftRightArrows = ResManager.createImage(resDir+"arrows2.png");
            } catch(Exception e) {
            }
  		break;
  	  case 3: 
            try{
                // 49 slots: pins/00.png to pins/09.png here, and pins/10.png to pins/48.png in
                // steps 4 to 7.
                _imgGamePins = new Image[49];
                for (int i = 0; i < 10; i++) {
                    _imgGamePins[i] = ResManager.createImage(CONST.resDir+"pins/0"+i+".png");
                    lastPin = i;
                }
            } catch (Exception e) {
                // numPins is only written when a file is missing. It then becomes lastPin+1, and
                // lastPin starts at the last index of the earlier batches (0 for this one). When
                // all files in the batch load, or a later batch misses its first file, numPins
                // keeps its earlier value.
                CONST.numPins = lastPin+1;
            }
  		break;
  	  case 4:
        try{
            for (int i = 10; i < 20; i++) {
                _imgGamePins[i] = ResManager.createImage(CONST.resDir+"pins/"+i+".png");
                lastPin = i;
            }
        } catch (Exception e) {
            // For example, if pins/13.png is missing, lastPin is 12 and numPins becomes 13; if
            // pins/10.png is missing, lastPin stays 9 and numPins becomes 10 only when step 3
            // filled slot 9.
            if (_imgGamePins[lastPin] != null)
                CONST.numPins = lastPin+1;
        }
  		break;
  	  case 5:
        try{
            for (int i = 20; i < 30; i++) {
                _imgGamePins[i] = ResManager.createImage(CONST.resDir+"pins/"+i+".png");
                lastPin = i;
            }
        } catch (Exception e) {
            if (_imgGamePins[lastPin] != null)
                CONST.numPins = lastPin+1;
        }
  		break;
  	  case 6:
        try{
            for (int i = 30; i < 40; i++) {
                _imgGamePins[i] = ResManager.createImage(CONST.resDir+"pins/"+i+".png");
                lastPin = i;
            }
        } catch (Exception e) {
            if (_imgGamePins[lastPin] != null)
                CONST.numPins = lastPin+1;
        }
  		break;
  	  case 7:
        try{
            // The last batch covers indices 40 to 48, nine files, which fills the array exactly.
            for (int i = 40; i < 49; i++) {
                _imgGamePins[i] = ResManager.createImage(CONST.resDir+"pins/"+i+".png");
                lastPin = i;
            }
        } catch (Exception e) {
            if (_imgGamePins[lastPin] != null)
                CONST.numPins = lastPin+1;
        }
  		break;
  	  case 9:
  		_imgGameLaneThrow    = ResManager.createImage(resDir+"lane.png");
  		_imgGameLanePinAction    = ResManager.createImage(resDir+"lane2.png");
  		break;
        }
  }
  /**
   * Needs _imgGamePins to have been allocated by loadGame(3). The pin loop starts at index 1, so
   * slot 0 stays loaded.
   */
  public void freeGame()
  {
    _dotGameEvent      = null;
  	_infoGameLaneMark       = null;
  	_infoGameGaugePow       = null;
  	_infoGameGaugeSpn       = null;
        _infoGameBalls      = null;
        _infoGameScoreBox    = null;
        _infoGameArrows    = null;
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
            _imgGamePins[i] = null;
    
  }
  /* Game release */
  
  public void loadEnding() throws Exception
  {
  // The win and lose images share DRAW_ENDING; if either fails, the ending art is not drawn.
  try{
        _imgWin  = ResManager.createImage(CONST.resDir + "win.png");
    _imgLose = ResManager.createImage(CONST.resDir + "lose.png");
            CONST.DRAW_ENDING = true;
  }catch(Exception e)
  {
      CONST.DRAW_ENDING = false;
  }
    

  }
  public void freeEnding(){
  	_imgWin = null;
  	_imgLose = null;
  }
  
  /**
   * Loads the intro logo, which freeIntro later releases.
   */
  public void loadC2M() throws Exception
  {
    _introLogo = createImage(CONST.resDir+"c2mlogo.png");    
  }
  
  /**
   * In a .dat file, byte 2 is the entry count, bytes 3 to 6 give the stored width of x, y, w and
   * h, and the records start at byte 7; bytes 0 and 1 are not read.
   */
  public ImageInfo[] readImageInfo(String pathname) {
 
    byte[] dat_arr;
    byte[] data;
  
    dat_arr = new byte[4];
    int i, offset = 0;
    
      data = CONST.openScript(pathname);
    // The count is a signed byte, so at most 127 entries can be described.
    byte ii = data[2];
    ImageInfo[]  dat_info  = new ImageInfo[ii];
    offset = 3;
    // one byte per field: 1 = field stored in one byte, otherwise in two
    for (i = 0; i < 4; i++) {
        dat_arr[i] = data[offset++];
    }  
    // For example, width flags 1, 1, 2, 2 make each record 6 bytes, so three entries span bytes 7
    // to 24.
    for (i = 0; i < dat_info.length ; i++){
      
        dat_info[i] = new ImageInfo();
        if (dat_arr[0] == (byte)1) {
            // A one-byte field is sign-extended, so stored values above 127 come out negative.
            dat_info[i]._x = (short)data[offset++];
        } else {
            // Java evaluates arguments left to right, so the first argument is the earlier byte in
            // the file.
            dat_info[i]._x = CONST.twoByteShortValue(data[offset++], data[offset++]);
        }
        if (dat_arr[1] == (byte)1) {
            dat_info[i]._y = (short)data[offset++];
        } else {
            dat_info[i]._y = CONST.twoByteShortValue(data[offset++], data[offset++]);
        }
        if (dat_arr[2] == (byte)1) {
            dat_info[i]._w = (short)data[offset++];
        } else {
            dat_info[i]._w = CONST.twoByteShortValue(data[offset++], data[offset++]);
        }
        if (dat_arr[3] == (byte)1) {
            dat_info[i]._h = (short)data[offset++];
        } else {
            dat_info[i]._h = CONST.twoByteShortValue(data[offset++], data[offset++]);
        }
    }
    return dat_info;
  }
    /* Date items*/
    public Image _imgDateIcon;
}
