/*
 * Loads and releases the bowling game's images and layout tables in groups (intro, menu, game,
 * faces, ending) and works out today's date to choose seasonal art and a date icon. Each load
 * method fills public image fields from files under CONST.resDir and records in CONST flags which
 * optional files were present. The matching free methods null those fields again. loadIntro calls
 * getDate, which sets the static date fields that loadMenu reads, so loadIntro has to run first.
 * loadGame works in numbered steps, and steps 4 to 7 write into the pin array that step 3
 * allocates.
 */
package c2ma.android.bowling365.Ads.hvga1;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class ResManager {
      /**
       * Zero-based month numbers, matching dateMonth as getDate computes it and the month column
       * of importantDates.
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
       * Month lengths for a common year, indexed by dateMonth; getDate adds February's extra day
       * itself in years divisible by four.
       */
      static final int[] daysInMonth = new int[]{31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
      /**
       * After getDate this is the zero-based day of the month (0 on the 1st); while getDate runs,
       * the same field holds first hours and then days since the epoch.
       */
      public static int dateDay;
      public static int dateMonth;
      public static int dateYear;
      /**
       * 0 spring, 1 summer, 2 autumn, 3 winter, derived from the month in getDate; loadIntro and
       * loadMenu choose their seasonal files by it.
       */
      public static int dateSeason;
      /**
       * Hour of day 0-23, taken from System.currentTimeMillis with no time-zone offset, so it is
       * the UTC hour.
       */
      public static int startHour;
      /**
       * Weekday of the first of the current month, counting Monday as 0: day 0 of the epoch, 1
       * January 1970, was a Thursday and maps to 3.
       */
      public static int firstDayOfMonth;
      /**
       * Twenty-four constants 0-23, the same count as the slices getDate cuts dateicons.png into.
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
      // Entries of four values: day, month, year (-1 for every year), date icon index
      private static int[] importantDates = new int[]{1, 0, -1, 1, 2, 1, -1, 5, 12, 1, -1, 4, 14, 1, -1, 3, 8, 2, 2011, 18, 21, 1, 2012, 18, 12, 1, 2013, 18, 1, 2, -1, 20, 24, 3, 2011, 6, 8, 3, 2012, 6, 31, 2, 2013, 6, 23, 3, -1, 16, 21, 5, -1, 9, 4, 6, -1, 12, 20, 6, -1, 19, 21, 8, -1, 8, 31, 9, -1, 7, 30, 9, -1, 13, 24, 10, 2011, 2, 22, 10, 2012, 2, 28, 10, 2013, 2, 11, 10, -1, 15, 5, 10, -1, 17, 30, 10, -1, 21, 31, 11, -1, 1, 21, 11, -1, 10, 24, 11, -1, 11, 1, 11, -1, 14, 17, 11, -1, 22, 25, 11, -1, 23};
      /**
       * Language code put into the event-<code>.doi name, which loadGame step 0 tries before the
       * generic event.doi.
       */
      public static String _selectedLanguage;
      public Image _imgTrophy;
      /**
       * Set only by getDate, when today matches an importantDates entry and dateicons.png loads;
       * otherwise it keeps whatever value it had.
       */
      public Image _imgDateIcon;
      public Image _imgLose;
      public Image _imgWin;
      public Image _imgSideScroll;
      public Image _imgIconConfirm;
      public Image _imgSpringRain;
      public Image _imgSummerSun;
      /**
       * Seven autumn leaf frames; only loadMenu allocates this array, and only in season 2, which
       * is why freeMenu checks it for null.
       */
      public Image[] _imgLeaf;
      public Image _imgWinterSnow;
      public Image _imgIconBack;
      public Image _imgIconSoundOn;
      public Image _imgIconSoundOff;
      public Image _menuBack;
      public Image _menuIconball;
      public Image _menuLock;
      public Image _menu365;
      public Image _menuBowling;
      public Image _introLogo;
      public Image _introTitle;
      public Image _scrollBar;
      public Image _imgButton;
      public Image _imgButtonSmall;
      public Image _imgBottomBar;
      public Image _imgRightBar;
      public SprMotions _cPinMotions;
      public DotImageCtl _dotGameEvent;
      public ImageInfo[] _infoGameLaneMark;
      public ImageInfo[] _infoGameGaugePow;
      public ImageInfo[] _infoGameGaugeSpn;
      public ImageInfo[] _infoGameBalls;
      public ImageInfo[] _infoGameScoreBox;
      public ImageInfo[] _infoGameArrows;
      public ImageInfo[] _infoGameScoreLayout;
      public ImageInfo[] _infoGameScoreMark;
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
      public Image _imgGameScoreMark;
      public Image _imgGameScoreMark2;
      public Image _imgGameTalkMark;
      public Image _imgIconPause;
      public Image _imgGameBG_BOTTOM;
      public Image _imgGameBG_LEFT;
      public Image _imgGameBG_RIGHT;
      public Image _imgGameArrows;
      /**
       * Forty-nine pin frame slots, allocated by loadGame step 3 and filled by steps 3 to 7;
       * CONST.numPins records where the run of loaded frames ended.
       */
      public Image[] _imgGamePins;
      /**
       * Sized by loadFaces to the number of consecutive face<n>.png files found, starting from
       * face0.
       */
      public Image[] _imgFace;
      public Image _imgGameQVGALandscape;

      /**
       * Every image load in this class passes through here. The path is stored in MC.debugtxt1
       * before the load, so after a failed load that field still holds the failing path.
       * Image.createImage throws IOException when the resource can't be read, and the optional
       * loads below catch it.
       */
      static Image createImage(String path) throws IOException {
            MC.debugtxt1 = path;
            return Image.createImage(path);
      }

      /**
       * Splits the current epoch time into calendar fields, then looks the date up in
       * importantDates. Seconds are reduced to hours, the hour of day is what is left after
       * removing whole days, and the weekday is the day count plus 3, modulo 7.
       */
      private void getDate() {
            // Current time in hours since the epoch
            dateDay = (int)(System.currentTimeMillis() / 1000L);
            dateDay /= 60;
            dateDay /= 60;
            int days = dateDay;
            dateDay /= 24;
            // Hours left over after the whole days: 100 hours since the epoch gives dateDay 4 and
            // startHour 100 - 96 = 4.
            startHour = days - dateDay * 24;
            firstDayOfMonth = (dateDay + 3) % 7;

            // Removes whole years from the day count: 366 days for years divisible by four and 365
            // for the rest. The loop runs while more than one full year remains, so dateDay ends
            // as the zero-based day of the year.
            for(dateYear = 1970; dateDay > ((dateYear & 3) == 0 ? 365 : 364); ++dateYear) {
                  if ((dateYear & 3) == 0) {
                        --dateDay;
                  }

                  dateDay -= 365;
            }

            dateMonth = 0;

            // Subtracts month lengths while the remainder stays non-negative, adding a day to
            // February in years divisible by four. Example: zero-based day 40 of a common year
            // gives 40 - 31 = 9, so dateMonth becomes 1; then 9 - 28 is negative, so the date is
            // day index 9 of February, the 10th.
            do {
                  days = dateDay - daysInMonth[dateMonth];
                  if (dateMonth == 1 && (dateYear & 3) == 0) {
                        --days;
                  }

                  if (days >= 0) {
                        ++dateMonth;
                        dateDay = days;
                  }
            } while(days >= 0);

            // Steps today's weekday back by the days already gone in the month and wraps into 0-6:
            // weekday 3 on day index 9 gives 3 - 9 % 7 = 1 for the 1st.
            firstDayOfMonth -= dateDay % 7;
            if (firstDayOfMonth < 0) {
                  firstDayOfMonth += 7;
            }

            // Maps March-May to 0, June-August to 1, September-November to 2 and December-February
            // to 3. For example, December (11) gives 21 % 12 / 3 = 3, and January (0) gives 10 / 3
            // = 3.
            dateSeason = (dateMonth + 10) % 12 / 3;
            int index = 0;

            // Scans the entries four values at a time and stops at the first match, so if two
            // entries match, only the earlier one sets the icon. With no match the method returns
            // without touching _imgDateIcon.
            while(true) {
                  if (index < importantDates.length) {
                        // The stored day is 1-based, hence the - 1 when comparing with the
                        // zero-based dateDay. The month is compared zero-based as it stands, and
                        // the year must equal dateYear unless it is -1.
                        if (importantDates[index] - 1 != dateDay || importantDates[index + 1] != dateMonth || importantDates[index + 2] != -1 && importantDates[index + 2] != dateYear) {
                              index += 4;
                              continue;
                        }

                        int iconIndex = importantDates[index + 3];

                        try {
                              Image icons = createImage(CONST.resDir + "dateicons.png");
                              // The strip is cut into 24 slices of equal width, one per icon
                              // index, and the region copy uses transform 0, meaning no rotation
                              // or mirroring. Any failure here is swallowed and leaves
                              // _imgDateIcon unchanged.
                              int iconWidth = icons.getWidth() / 24;
                              this._imgDateIcon = Image.createImage(icons, iconIndex * iconWidth, 0, iconWidth, icons.getHeight(), 0);
                        } catch (Exception e) {
                        }
                  }

                  return;
            }
      }

      /**
       * True when J2MEProxy.getStream returns a stream for the path; loadGame uses it to choose
       * between alternative files before loading.
       */
      static final boolean isResource(String path) {
            return c2ma.android.J2MEProxy.getStream(path) != null;
      }

      /**
       * Each free method only drops references so the objects can be garbage-collected; using a
       * freed field again needs the matching load call first.
       */
      public void freeCommon() throws Exception {
            this._cPinMotions = null;
      }

      public void freeEnding() {
            this._imgWin = null;
            this._imgLose = null;
      }

      public void freeFaces() {
            this._imgFace = null;
      }

      /**
       * Needs _imgGamePins to have been allocated by loadGame step 3; otherwise the pin loop
       * throws NullPointerException. The array itself is kept, and only its slots are cleared.
       */
      public void freeGame() {
            this._dotGameEvent = null;
            this._infoGameLaneMark = null;
            this._infoGameGaugePow = null;
            this._infoGameGaugeSpn = null;
            this._infoGameBalls = null;
            this._infoGameScoreBox = null;
            this._infoGameArrows = null;
            this._infoGameScoreLayout = null;
            this._infoGameScoreMark = null;
            this._imgGameArrows = null;
            this._imgGameLaneThrow = null;
            this._imgGameLaneMark = null;
            this._imgGameLanePinAction = null;
            this._imgGameBalls = null;
            this._imgGameScoreBox = null;
            this._imgGameLaneThrow_ads = null;
            this._imgGameHand = null;
            this._imgGameSpin = null;
            this._imgGameScoreStick = null;
            this._imgGameScoreLayout = null;
            this._imgGameLeftRightArrows = null;
            this._imgGamePower = null;
            this._imgGameScoreMark = null;
            this._imgGameTalkMark = null;
            this._imgGameBG_BOTTOM = null;
            this._imgGameBG_LEFT = null;
            this._imgGameBG_RIGHT = null;
            this._imgIconPause = null;

            for(int i = 1; i < 49; ++i) {
                  this._imgGamePins[i] = null;
            }

      }

      public void freeIntro() {
            this._introLogo = null;
            this._introTitle = null;
            this._imgIconSoundOn = null;
            this._imgIconSoundOff = null;
      }

      public void freeMenu() {
            this._menu365 = null;
            this._menuBowling = null;
            this._menuIconball = null;
            this._menuLock = null;
            this._imgTrophy = null;
            this._menu365 = null;
            this._menuBowling = null;
            this._imgSpringRain = null;
            this._imgSummerSun = null;
            // _imgLeaf exists only if loadMenu ran in autumn, so the null check keeps freeMenu
            // working in the other seasons.
            if (this._imgLeaf != null) {
                  for(int i = 0; i < 7; ++i) {
                        this._imgLeaf[i] = null;
                  }
            }

            this._imgWinterSnow = null;
      }

      public void loadC2M() throws Exception {
            this._introLogo = createImage(CONST.resDir + "c2mlogo.png");
      }

      /**
       * Only step 0 loads anything, the pin motion data; every other step value does nothing.
       */
      public void loadCommon(int step) throws Exception {
            switch(step) {
            case 0:
                  this._cPinMotions = new SprMotions(CONST.resDir + "pinmotions.cif");
            default:
            }
      }

      /**
       * The two images count as one unit: if either fails, DRAW_ENDING goes false, though _imgWin
       * may already be set. The catch takes every exception, so nothing reaches the caller despite
       * the throws clause.
       */
      public void loadEnding() throws Exception {
            try {
                  this._imgWin = createImage(CONST.resDir + "win.png");
                  this._imgLose = createImage(CONST.resDir + "lose.png");
                  CONST.DRAW_ENDING = true;
            } catch (Exception e) {
                  CONST.DRAW_ENDING = false;
            }
      }

      /**
       * Works in two passes. A probe loads face0.png to face17.png into one slot and counts
       * successes up to the first failure. The array is then sized to that count, and the faces
       * are loaded again to keep. With face0-face4 present and face5 missing, numFaces is 5,
       * DRAW_FACES is true and the array holds five images; with face0 missing, the array is
       * empty.
       */
      public void loadFaces() throws Exception {
            this._imgFace = new Image[1];
            CONST.numFaces = 0;

            // Count the available face images
            for(int face = 0; face < 18; ++face) {
                  try {
                        this._imgFace[0] = createImage(CONST.resDir + "face" + face + ".png");
                        ++CONST.numFaces;
                  } catch (Exception e) {
                        this._imgFace = null;
                        // Pushes the counter past its limit so the probe stops at the first
                        // missing file; files after a gap are never counted.
                        face = 18;
                  }
            }

            if (CONST.numFaces > 0) {
                  CONST.DRAW_FACES = true;
            } else {
                  CONST.DRAW_FACES = false;
            }

            this._imgFace = new Image[CONST.numFaces];

            // Errors in this second pass aren't caught and go to the caller.
            for(int i = 0; i < this._imgFace.length; ++i) {
                  this._imgFace[i] = createImage(CONST.resDir + "face" + i + ".png");
            }

      }

      /**
       * Loads the in-game assets in stages chosen by step, so a caller can spread the work over
       * several calls. Steps 0-7 and 9 load data; 8 and any other value do nothing. Steps 4-7
       * write into the array that step 3 allocates, so step 3 must come first. Required images
       * throw to the caller; optional ones are caught and recorded in CONST flags.
       */
      public void loadGame(int step) throws Exception {
            int lastPin = 0;
            String resDir = CONST.resDir;
            switch(step) {
            case 0:
                  // Prefers the event file for _selectedLanguage, then the generic one, and leaves
                  // _dotGameEvent null when neither resource exists.
                  if (isResource(CONST.resDir + "event-" + _selectedLanguage + ".doi")) {
                        this._dotGameEvent = new DotImageCtl(CONST.resDir + "event-" + _selectedLanguage + ".doi");
                  } else if (isResource(CONST.resDir + "event.doi")) {
                        this._dotGameEvent = new DotImageCtl(CONST.resDir + "event.doi");
                  } else {
                        this._dotGameEvent = null;
                  }

                  // Each .dat file holds frame rectangles parsed by readImageInfo; this step has
                  // no catch, so a failure there goes to the caller.
                  this._infoGameLaneMark = this.readImageInfo(resDir + "lane_mark.dat");
                  this._infoGameGaugePow = this.readImageInfo(resDir + "power.dat");
                  this._infoGameGaugeSpn = this.readImageInfo(resDir + "spin.dat");
                  this._infoGameArrows = this.readImageInfo(resDir + "arrows.dat");
                  this._infoGameScoreLayout = this.readImageInfo(resDir + "scorelayout.dat");
                  this._infoGameBalls = this.readImageInfo(resDir + "balls.dat");
                  this._infoGameScoreBox = this.readImageInfo(resDir + "scorebox.dat");
                  this._infoGameScoreMark = this.readImageInfo(resDir + "scoremark.dat");
                  break;
            case 1:
                  try {
                        this._imgGameScoreLayout = createImage(resDir + "score2.png");
                        this._imgGameScoreStick = createImage(resDir + "score1.png");
                  } catch (Exception e) {
                        // This step only ever clears bHasScoreboard; it never sets it true.
                        CONST.bHasScoreboard = false;
                  }

                  try {
                        this._imgGameLaneThrow_ads = createImage(resDir + "lane_ads.png");
                        this._imgGameBG_BOTTOM = createImage(resDir + "bottom.png");
                        // DRAW_TB_FILL is set only on success and is not cleared when either image
                        // fails.
                        CONST.DRAW_TB_FILL = true;
                  } catch (Exception e) {
                  }

                  // These three are optional and set no flag. After a failure, the remaining
                  // images in the block aren't attempted and their fields keep their earlier
                  // values.
                  try {
                        this._imgGameTalkMark = createImage(resDir + "talkmark.png");
                        this._imgGameScoreMark2 = createImage(resDir + "scoremark2.png");
                        this._imgGameLeftRightArrows = createImage(resDir + "arrows2.png");
                  } catch (Exception e) {
                  }
                  break;
            case 2:
                  // These nine images are required; a missing file throws out of loadGame.
                  this._imgGameArrows = createImage(resDir + "arrows.png");
                  this._imgGameBalls = createImage(resDir + "balls.png");
                  this._imgGameScoreBox = createImage(resDir + "score.png");
                  this._imgGameHand = createImage(resDir + "hand.png");
                  this._imgGameSpin = createImage(resDir + "spin.png");
                  this._imgGamePower = createImage(resDir + "power.png");
                  this._imgGameScoreMark = createImage(resDir + "scoremark.png");
                  this._imgGameLaneMark = createImage(resDir + "lane_mark.png");
                  this._imgIconPause = createImage(resDir + "pause.png");

                  try {
                        this._imgGameBG_LEFT = createImage(resDir + "left.png");
                        this._imgGameBG_RIGHT = createImage(resDir + "right.png");
                        CONST.DRAW_LR_FILL = true;
                  } catch (Exception e) {
                        CONST.DRAW_LR_FILL = false;
                  }
                  break;
            case 3:
                  try {
                        // Frames 0-9 use zero-padded names, pins/00.png to pins/09.png. lastPin =
                        // pin++ leaves lastPin at the index just loaded, so if pins/05.png is
                        // missing after 00-04 loaded, lastPin 4 becomes numPins 5. When all ten
                        // load, this step doesn't set numPins.
                        this._imgGamePins = new Image[49];
                        int pin = 0;
                        while (pin < 10) {
                              this._imgGamePins[pin] = createImage(CONST.resDir + "pins/0" + pin + ".png");
                              lastPin = pin++;
                        }
                  } catch (Exception e) {
                        ++lastPin;
                        CONST.numPins = lastPin;
                  }
                  break;
            case 4: {
                  // Frames 10-19. Steps 5, 6 and 7 repeat the pattern for 20-29, 30-39 and 40-48,
                  // and each stops at its first missing file.
                  int pin = 10;
                  while (pin < 20) {
                        try {
                              this._imgGamePins[pin] = createImage(CONST.resDir + "pins/" + pin + ".png");
                              lastPin = pin++;
                        } catch (Exception e) {
                              // As in step 3, a missing pins/13.png after pins/12.png loaded gives
                              // numPins 13. When an earlier step already stopped short, the count it
                              // set is kept.
                              ++lastPin;
                              if (this._imgGamePins[pin - 1] != null)
                                    CONST.numPins = pin;
                              break;
                        }
                  }
                  break;
            }
            case 5: {
                  int pin = 20;
                  while (pin < 30) {
                        try {
                              this._imgGamePins[pin] = createImage(CONST.resDir + "pins/" + pin + ".png");
                              lastPin = pin++;
                        } catch (Exception e) {
                              ++lastPin;
                              // For example, pins/25.png missing after 20-24 loaded gives numPins
                              // 25. If step 4 had stopped early, slot 19 is null, and the count
                              // set then is kept.
                              if (this._imgGamePins[pin - 1] != null)
                                    CONST.numPins = pin;
                              break;
                        }
                  }
                  break;
            }
            case 6: {
                  int pin = 30;
                  while (pin < 40) {
                        try {
                              this._imgGamePins[pin] = createImage(CONST.resDir + "pins/" + pin + ".png");
                              lastPin = pin++;
                        } catch (Exception e) {
                              ++lastPin;
                              if (this._imgGamePins[pin - 1] != null)
                                    CONST.numPins = pin;
                              break;
                        }
                  }
                  break;
            }
            case 7: {
                  int pin = 40;
                  // Stops at 48, the last index of the 49-slot array; if every frame loads,
                  // loadGame never sets numPins.
                  while (pin < 49) {
                        try {
                              this._imgGamePins[pin] = createImage(CONST.resDir + "pins/" + pin + ".png");
                              lastPin = pin++;
                        } catch (Exception e) {
                              ++lastPin;
                              if (this._imgGamePins[pin - 1] != null)
                                    CONST.numPins = pin;
                              break;
                        }
                  }
                  break;
            }
            case 8:
            default:
                  break;
            case 9:
                  // Both lane images are required.
                  this._imgGameLaneThrow = createImage(resDir + "lane.png");
                  this._imgGameLanePinAction = createImage(resDir + "lane2.png");
                  break;
            }

      }

      /**
       * getDate is called here and fills startHour and dateSeason, which loadMenu reads. Until it
       * runs, those statics are still 0. The button, scroll-bar and bottom-bar heights are copied
       * into CONST from the loaded images, so replacing an image changes those layout values.
       */
      public void loadIntro() throws Exception {
            try {
                  this._menuBack = createImage(CONST.resDir + "menuback.png");
                  CONST.DRAW_MENUBG = true;
            } catch (Exception e) {
                  CONST.DRAW_MENUBG = false;
            }

            this._introTitle = createImage(CONST.resDir + "title.png");
            this._scrollBar = createImage(CONST.resDir + "scroll_bar.png");
            this._imgButton = createImage(CONST.resDir + "button.png");
            CONST.MENU_BUTTON_HEIGHT = this._imgButton.getHeight();
            this._imgButtonSmall = createImage(CONST.resDir + "button_small.png");
            CONST.MENU_SCROLLBAR_HEIGHT = this._scrollBar.getHeight();
            this.getDate();
            // Chooses the header and side-bar files by season; the default case uses the spring
            // files again.
            switch(dateSeason) {
            case 0:
                  this._imgBottomBar = createImage(CONST.resDir + "headerspring.png");
                  this._imgRightBar = createImage(CONST.resDir + "sidebarspring.png");
                  break;
            case 1:
                  this._imgBottomBar = createImage(CONST.resDir + "headersummer.png");
                  this._imgRightBar = createImage(CONST.resDir + "sidebarsummer.png");
                  break;
            case 2:
                  this._imgBottomBar = createImage(CONST.resDir + "headerautumn.png");
                  this._imgRightBar = createImage(CONST.resDir + "sidebarautumn.png");
                  break;
            case 3:
                  this._imgBottomBar = createImage(CONST.resDir + "headerwinter.png");
                  this._imgRightBar = createImage(CONST.resDir + "sidebarwinter.png");
                  break;
            default:
                  this._imgBottomBar = createImage(CONST.resDir + "headerspring.png");
                  this._imgRightBar = createImage(CONST.resDir + "sidebarspring.png");
            }

            CONST.MENU_BOTTOMBAR_HEIGHT = this._imgBottomBar.getHeight();
            this._imgIconSoundOn = createImage(CONST.resDir + "sound_on.png");
            this._imgIconSoundOff = createImage(CONST.resDir + "sound_off.png");
      }

      public void loadMenu() throws Exception {
            try {
                  this._menuIconball = createImage(CONST.resDir + "icon_ball.png");
                  this._menuLock = createImage(CONST.resDir + "lock.png");
                  CONST.DRAW_ICONBALL = true;
            } catch (Exception e) {
                  CONST.DRAW_ICONBALL = false;
            }

            try {
                  this._imgTrophy = createImage(CONST.resDir + "trophy.png");
                  CONST.LUXURY_BUILD = true;
            } catch (Exception e) {
                  CONST.LUXURY_BUILD = false;
            }

            // startHour is the UTC hour from getDate, so the sun file is used from 06:00 to 19:59
            // UTC and the moon file the rest of the time.
            if (startHour >= 6 && startHour < 20) {
                  this._menu365 = createImage(CONST.resDir + "sun_menu.png");
            } else {
                  this._menu365 = createImage(CONST.resDir + "moon_menu.png");
            }

            // Only the English logo file is loaded, whatever _selectedLanguage holds.
            this._menuBowling = createImage(CONST.resDir + "logo_menu_eng.png");
            this._imgSideScroll = createImage(CONST.resDir + "side-scroll.png");
            this._imgIconConfirm = createImage(CONST.resDir + "confirm.png");
            this._imgIconBack = createImage(CONST.resDir + "back.png");
            // One seasonal decoration per season; in autumn the seven frames leaf_01.png to
            // leaf_07.png fill indices 0-6.
            switch(dateSeason) {
            case 0:
                  this._imgSpringRain = createImage(CONST.resDir + "rain.png");
                  break;
            case 1:
                  this._imgSummerSun = createImage(CONST.resDir + "sun.png");
                  break;
            case 2:
                  this._imgLeaf = new Image[7];

                  for(int i = 0; i < 7; ++i) {
                        this._imgLeaf[i] = createImage(CONST.resDir + "leaf_0" + (i + 1) + ".png");
                  }
                  break;
            case 3:
                  this._imgWinterSnow = createImage(CONST.resDir + "snow.png");
                  break;
            default:
                  this._imgSpringRain = createImage(CONST.resDir + "rain.png");
            }

      }

      /**
       * Parses a rectangle table. Byte 2 is the entry count, bytes 3-6 give the size in bytes of
       * the x, y, w and h fields, and the entries follow packed end to end. A size of 1 reads one
       * signed byte (-128 to 127); any other value reads two bytes through
       * CONST.twoByteShortValue. With sizes 1, 1, 2, 2, each entry is 6 bytes, so entry n starts
       * at 7 + 6n.
       */
      public ImageInfo[] readImageInfo(String path) {
            // Byte widths (1 or 2) of the x, y, w and h fields
            byte[] fieldSizes = new byte[4];
            byte[] data = CONST.openScript(path);
            // Read as a signed byte, so a count above 127 becomes negative and the array
            // allocation throws.
            byte count = data[2];
            ImageInfo[] infos = new ImageInfo[count];
            int pos = 3;

            // The loop header advances pos, so after the four size bytes pos is 7, where the first
            // entry starts.
            for(int k = 0; k < 4; ++pos) {
                  fieldSizes[k] = data[pos];
                  ++k;
            }

            for(int n = 0; n < count; ++n) {
                  infos[n] = new ImageInfo();
                  short value;
                  int cursor;
                  if (fieldSizes[0] == 1) {
                        ImageInfo info = infos[n];
                        int next = pos + 1;
                        info._x = (short)data[pos];
                        cursor = next;
                  } else {
                        infos[n]._x = CONST.twoByteShortValue(data[pos], data[pos + 1]);
                        cursor = pos + 2;
                  }

                  if (fieldSizes[1] == 1) {
                        value = (short)data[cursor];
                        infos[n]._y = value;
                        ++cursor;
                  } else {
                        infos[n]._y = CONST.twoByteShortValue(data[cursor], data[cursor + 1]);
                        cursor = cursor + 2;
                  }

                  if (fieldSizes[2] == 1) {
                        value = (short)data[cursor];
                        infos[n]._w = value;
                        ++cursor;
                  } else {
                        infos[n]._w = CONST.twoByteShortValue(data[cursor], data[cursor + 1]);
                        cursor = cursor + 2;
                  }

                  if (fieldSizes[3] == 1) {
                        value = (short)data[cursor];
                        infos[n]._h = value;
                        ++cursor;
                        // pos moves to the byte after h, where the next entry begins.
                        pos = cursor;
                  } else {
                        infos[n]._h = CONST.twoByteShortValue(data[cursor], data[cursor + 1]);
                        pos = cursor + 2;
                  }
            }

            return infos;
      }
}
