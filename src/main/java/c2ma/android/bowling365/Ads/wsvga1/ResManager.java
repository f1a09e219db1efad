/*
 * Loads and releases the game's images and small data tables in groups (intro, menu, game stages,
 * faces, ending and the shared pin motions), holding them in public fields that other code reads.
 * Each load method has a free method that nulls the same fields. Several loaders record in CONST
 * flags whether optional art was found, and some copy image heights into CONST layout sizes.
 * loadIntro computes today's date through getDate, which sets the static season, hour and holiday
 * icon; loadMenu reuses those values, so loadIntro must run first. loadGame is driven stage by
 * stage; stage 3 allocates the pin array that stages 4 to 7 fill and count.
 */
package c2ma.android.bowling365.Ads.wsvga1;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import c2ma.android.J2MEProxy;

public class ResManager
{
    /**
     * Month lengths indexed from JAN = 0; February holds 28 and getDate adds the leap day itself
     * when the year is divisible by four.
     */
    static final int[] daysInMonth = new int[] { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
    /**
     * Zero-based month numbers, matching dateMonth and the month column of importantDates.
     */
    public static final int JAN = 0, FEB = 1, MAR = 2, APR = 3, MAY = 4, JUN = 5, JUL = 6, AUG = 7, SEP = 8, OCT = 9,
            NOV = 10, DEC = 11;
    // Resource //
    public static final int SPR_DATE_NEW_YEAR = 1;
    /**
     * Values 0 to 23 are cell indexes into the dateicons.png strip, which getDate cuts into 24
     * equal-width cells.
     */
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
    // entries of four: day of month, month, year (-1 for every year), icon index in dateicons.png
    private static int[] importantDates = new int[] { 1, JAN, -1, SPR_DATE_NEW_YEAR, 2, FEB, -1, SPR_DATE_GROUNDHOG_DAY,
            12, FEB, -1, SPR_DATE_LINCOLNS_BIRTHDAY, 14, FEB, -1, SPR_DATE_VALENTINES, 8, MAR, 2011,
            SPR_DATE_PANCAKE_DAY, 21, FEB, 2012, SPR_DATE_PANCAKE_DAY, 12, FEB, 2013, SPR_DATE_PANCAKE_DAY, 1, MAR, -1,
            SPR_DATE_ST_DAVIDS_DAY, 24, APR, 2011, SPR_DATE_EASTER, 8, APR, 2012, SPR_DATE_EASTER, 31, MAR, 2013,
            SPR_DATE_EASTER, 23, APR, -1, SPR_DATE_ST_GEORGES_DAY, 21, JUN, -1, SPR_DATE_SUMMER_SOLSTICE, 4, JUL, -1,
            SPR_DATE_INDEPENDENCE_DAY, 20, JUL, -1, SPR_DATE_MOON_LANDING, 21, SEP, -1,
            SPR_DATE_INTERNATIONAL_DAY_OF_PEACE, 31, OCT, -1, SPR_DATE_HALLOWEEN, 30, OCT, -1, SPR_DATE_MISCHIEF_NIGHT,
            24, NOV, 2011, SPR_DATE_THANKSGIVING, 22, NOV, 2012, SPR_DATE_THANKSGIVING, 28, NOV, 2013,
            SPR_DATE_THANKSGIVING, 11, NOV, -1, SPR_DATE_REMEMBRANCE_DAY, 5, NOV, -1, SPR_DATE_BOMFIRE_NIGHT, 30, NOV,
            -1, SPR_DATE_ST_ANDREWS_DAY, 31, DEC, -1, SPR_DATE_NEW_YEAR, 21, DEC, -1, SPR_DATE_WINTER_SOLSTICE, 24,
            DEC, -1, SPR_DATE_CHRISTMAS_EVE, 1, DEC, -1, SPR_DATE_WORLD_AIDS_DAY, 17, DEC, -1,
            SPR_DATE_WRIGHT_BROTHERS, 25, DEC, -1, SPR_DATE_CHRISTMAS_DAY, };
    /**
     * Language suffix used in the event-<lang>.doi lookup of loadGame stage 0; Java string
     * concatenation turns a null value into the text "null".
     */
    public static String _selectedLanguage;
    /**
     * Static and filled by getDate: dateDay and dateMonth are zero-based, dateSeason runs from 0
     * (spring) to 3 (winter), firstDayOfMonth is the weekday of the month's 1st with Monday as 0,
     * and startHour is the UTC hour 0 to 23. Until getDate runs they all read 0.
     */
    public static int dateDay, dateMonth, dateYear, dateSeason, firstDayOfMonth, startHour;
    public DotImageCtl _dotGameEvent;
    public ImageInfo[] _infoGameLaneMark;
    public ImageInfo[] _infoGameGaugePow, _infoGameGaugeSpn, _infoGameBalls, _infoGameScoreBox, _infoGameArrows,
            _infoGameScoreLayout, _infoGameScoreMark;

    public Image _imgGameArrows, _imgGameLaneThrow, _imgGameLaneThrow_ads, _imgGameHand, _imgGameSpin, _imgGamePower,
            _imgGameBG_LEFT, _imgGameBG_BOTTOM, _imgGameBG_RIGHT, _imgIconPause;
    public Image _imgGameBalls, _imgGameScoreBox, _imgGameScoreStick, _imgGameScoreLayout, _imgGameLaneMark,
            _imgGameScoreMark, _imgGameScoreMark2, _imgGameTalkMark, _imgGameLeftRightArrows;
    public Image _imgGameQVGALandscape, _imgGameLanePinHUD, _imgGameLanePinAction;
    public Image _imgRightBar, _imgBottomBar;
    /**
     * Pin frames: 49 slots allocated by loadGame stage 3 and filled in stages 3 to 7, with
     * CONST.numPins recording how many leading slots loaded.
     */
    public Image[] _imgGamePins;
    public Image _imgTrophy, _menu365, _menuBowling, _imgDateIcon, _imgWin, _imgLose;
    public Image _imgSpringRain, _imgWinterSnow, _imgSummerSun, _imgLeaf[];
    public Image[] _imgFace;
    public Image _introLogo, _introTitle, _imgButton, _imgButtonSmall, _imgIconSoundOn,
            _imgIconSoundOff, _imgIconBack, _imgIconConfirm, _scrollBar, _imgSideScroll, _menuBack, _menuIconball, _menuLock;

    /**
     * Pin motion data built in loadCommon stage 0 and dropped by freeCommon.
     */
    public SprMotions _cPinMotions;

    /**
     * Writes the path to MC.debugtxt1 before loading, so after a failed load that field still
     * holds the path that threw.
     */
    static Image createImage(String details) throws IOException
    {
        MC.debugtxt1 = details;
        return Image.createImage(details);
    }

    /**
     * Derives the calendar date from System.currentTimeMillis using integer arithmetic only, then
     * picks a holiday icon for today.
     */
    private void getDate()
    {
        int i, achieveDay, dayIndex;

        // Seconds, then hours since the epoch; achieveDay keeps the hour count so the hour of day
        // can be split off after dividing into days.
        dateDay = (int) (System.currentTimeMillis() / 1000);
        dateDay = dateDay / 60;
        dateDay = dateDay / 60;
        achieveDay = dateDay;
        dateDay = dateDay / 24;

        // Hour within the UTC day, 0 to 23; no time-zone offset is applied, so the sun or moon
        // choice in loadMenu follows UTC.
        startHour = achieveDay - dateDay * 24;

        // The epoch day was a Thursday, so adding 3 gives today's weekday with Monday as 0; it is
        // turned into the weekday of the 1st further down.
        firstDayOfMonth = (dateDay + 3) % 7;
        dateYear = 1970;
        // Peels whole years off the day count, treating every year divisible by four as 366 days;
        // the bound is the last valid zero-based day of the year. E.g. day 365 of 1970 exceeds
        // 364, so it becomes day 0 of 1971, while day 365 of 1972 stays as 31 December.
        while (dateDay > ((dateYear & 3) == 0 ? 365 : 364))
        {
            if ((dateYear & 3) == 0) dateDay--;
            dateDay -= 365;
            dateYear++;
        }
        dateMonth = 0;
        // Subtracts month lengths while the remainder stays non-negative, leaving dateMonth and
        // the zero-based day within it. E.g. day 40 of a common year minus 31 leaves 9, and minus
        // 28 goes negative, so the date is 10 February.
        do
        {
            dayIndex = dateDay - daysInMonth[dateMonth];
            if (dateMonth == 1 && (dateYear & 3) == 0) dayIndex--;
            if (dayIndex >= 0)
            {
                dateMonth++;
                dateDay = dayIndex;
            }
        } while (dayIndex >= 0);
        // Steps back from today's weekday by the days already passed this month, wrapping into 0
        // to 6, to get the weekday of the 1st.
        firstDayOfMonth = firstDayOfMonth - dateDay % 7;
        if (firstDayOfMonth < 0) firstDayOfMonth += 7;
        // Shifts months so March starts at 0, giving 0 for March to May, 1 for June to August, 2
        // for September to November and 3 for December to February; e.g. January gives 10 / 3 = 3.
        dateSeason = ((dateMonth + 10) % 12) / 3;
        // Any failure while loading the strip is swallowed and _imgDateIcon keeps its previous
        // value, so a missing dateicons.png only means no icon.
        try
        {

            // Walks importantDates in steps of four (the i + 3 below plus the loop's i++),
            // comparing the one-based day with the zero-based dateDay; the first entry whose year
            // is -1 or the current year wins. E.g. 14 February has dateDay 13 and dateMonth 1,
            // which matches the Valentine entry and cuts icon cell 3.
            for (i = 0; i < importantDates.length; i++)
            {
                if ((importantDates[i] - 1 == dateDay) && (importantDates[i + 1] == dateMonth))
                {
                    if ((importantDates[i + 2] == -1) || (importantDates[i + 2] == dateYear))
                    {
                        int index = importantDates[i + 3];
                        Image temp = createImage(CONST.resDir + "dateicons.png");
                        // The strip is split into 24 equal cells, one per SPR_DATE constant, and
                        // the chosen cell is copied out as its own image.
                        int width = temp.getWidth() / 24;
                        _imgDateIcon = Image.createImage(temp, width * index, 0, width, temp.getHeight(), 0);
                        break;
                    }
                }
                i = i + 3;
            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Reports whether a resource stream can be opened, letting loadGame choose between optional
     * files without relying on an exception.
     */
    static final boolean isResource(String rsname)
    {
        return (J2MEProxy.getStream(rsname) != null);
    }

    /**
     * Each free method nulls the fields its matching load method set, leaving the images to
     * garbage collection.
     */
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
     * Nulls all game-stage data. The pin loop clears slots 1 to 48 and leaves slot 0, and it needs
     * _imgGamePins to exist, that is, loadGame stage 3 must have run.
     */
    public void freeGame()
    {
        int i;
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
        for (i = 1; i < 49; i++)
            _imgGamePins[i] = null;

    }

    public void freeIntro()
    {
        _introLogo = null;
        _introTitle = null;
        _imgIconSoundOn = null;
        _imgIconSoundOff = null;
    }

    /**
     * Releases the menu images; the leaf loop clears the seven slots loadMenu fills in autumn but
     * keeps the array, and is skipped when no leaves were loaded.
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
        int i = 0;
        if (_imgLeaf != null)
        {
            for (i = 0; i < 7; i++)
                _imgLeaf[i] = null;
        }
        _imgWinterSnow = null;

    }

    public void loadC2M() throws Exception
    {
        _introLogo = createImage(CONST.resDir + "c2mlogo.png");

    }

    /**
     * Only stage 0 does anything; other stage numbers return without loading.
     */
    public void loadCommon(int stage) throws Exception
    {
        switch (stage)
        {
            case 0:
                _cPinMotions = new SprMotions(CONST.resDir + "pinmotions.cif");
                break;
        }
    }

    /**
     * The win and lose screens are optional: if either image fails, DRAW_ENDING is false, though
     * _imgWin may already hold its image.
     */
    public void loadEnding() throws Exception
    {
        try
        {
            _imgWin = createImage(CONST.resDir + "win.png");
            _imgLose = createImage(CONST.resDir + "lose.png");
            CONST.DRAW_ENDING = true;
        }
        catch (Exception e)
        {
            CONST.DRAW_ENDING = false;
        }
    }

    /**
     * First counts consecutive faceN.png files from face0, up to 18, stopping at the first one
     * that fails; each probe reuses one slot and is then discarded. It then loads exactly numFaces
     * images again into an array of that size, so a gap at face3 hides face4 onward. With no faces
     * the array is empty and DRAW_FACES is false.
     */
    public void loadFaces() throws Exception
    {
        int i = 0;
        _imgFace = new Image[1];
        CONST.numFaces = 0;
        for (i = 0; i < 18; i++)
        {
            try
            {
                _imgFace[0] = createImage(CONST.resDir + "face" + i + ".png");
                CONST.numFaces++;
            }
            catch (Exception e)
            {
                _imgFace = null;
                // Setting i to 18 ends the probe loop at the first missing file.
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
        _imgFace = new Image[CONST.numFaces];
        for (i = 0; i < _imgFace.length; i++)
        {
            _imgFace[i] = createImage(CONST.resDir + "face" + i + ".png");
        }

    }

    /**
     * Loads game assets in steps chosen by stage, so the caller can spread loading across calls.
     * Stage 3 must come before stages 4 to 7 because it allocates _imgGamePins, and a value with
     * no case, such as 8, loads nothing.
     */
    public void loadGame(int stage) throws Exception
    {
        int i, j;
        j = 0;
        String dir = CONST.resDir;
        switch (stage)
        {
            case 0:
                // Prefers a language-specific event file, falls back to event.doi, and leaves no
                // event overlay when neither exists.
                if (isResource(CONST.resDir + "event-" + _selectedLanguage + ".doi"))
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
                _infoGameLaneMark = readImageInfo(dir + "lane_mark.dat");
                _infoGameGaugePow = readImageInfo(dir + "power.dat");
                _infoGameGaugeSpn = readImageInfo(dir + "spin.dat");
                _infoGameArrows = readImageInfo(dir + "arrows.dat");
                _infoGameScoreLayout = readImageInfo(dir + "scorelayout.dat");
                _infoGameBalls = readImageInfo(dir + "balls.dat");
                _infoGameScoreBox = readImageInfo(dir + "scorebox.dat");
                _infoGameScoreMark = readImageInfo(dir + "scoremark.dat");
                break;
            case 1:
            {
                // A missing score2 or score1 image turns bHasScoreboard off; this code never turns
                // it back on.
                try
                {
                    _imgGameScoreLayout = createImage(dir + "score2" + ".png");
                    _imgGameScoreStick = createImage(dir + "score1" + ".png");
                }
                catch (Exception e)
                {
                    CONST.bHasScoreboard = false;
                }
                // The lane advert and bottom filler are optional: success sets DRAW_TB_FILL, and
                // failure leaves it at whatever value it had.
                try
                {
                    _imgGameLaneThrow_ads = createImage(dir + "lane_ads" + ".png");
                    _imgGameBG_BOTTOM = createImage(dir + "bottom" + ".png");
                    CONST.DRAW_TB_FILL = true;
                }
                catch (Exception e)
                {
                }

                // These three load in order, and a failure silently skips the rest of the group,
                // leaving those fields null.
                try
                {
                    _imgGameTalkMark = createImage(dir + "talkmark" + ".png");
                    _imgGameScoreMark2 = createImage(dir + "scoremark2" + ".png");
                    _imgGameLeftRightArrows = createImage(dir + "arrows2" + ".png");
                }
                catch (Exception e)
                {
                }
                break;
            }
            case 2:
                _imgGameArrows = createImage(dir + "arrows" + ".png");
                _imgGameBalls = createImage(dir + "balls" + ".png");
                _imgGameScoreBox = createImage(dir + "score" + ".png");
                _imgGameHand = createImage(dir + "hand" + ".png");
                _imgGameSpin = createImage(dir + "spin" + ".png");
                _imgGamePower = createImage(dir + "power" + ".png");
                _imgGameScoreMark = createImage(dir + "scoremark" + ".png");
                _imgGameLaneMark = createImage(dir + "lane_mark" + ".png");
                _imgIconPause = createImage(dir + "pause.png");
                // The side filler images are optional, and DRAW_LR_FILL records whether both
                // loaded.
                try
                {
                    _imgGameBG_LEFT = createImage(dir + "left" + ".png");
                    _imgGameBG_RIGHT = createImage(dir + "right" + ".png");
                    CONST.DRAW_LR_FILL = true;
                }
                catch (Exception e)
                {
                    CONST.DRAW_LR_FILL = false;
                }

                break;
            case 3:
            {
                // the pin count is only updated when a pin image is missing
                try
                {
                    // Single-digit frames are named pins/00 to pins/09. j tracks the last index
                    // loaded, so a failure at index n sets numPins to n; e.g. if 05 is missing, j
                    // is 4 and numPins becomes 5. When all ten load, numPins is not touched here.
                    _imgGamePins = new Image[49];
                    for (i = 0; i < 10; i++)
                    {
                        _imgGamePins[i] = createImage(CONST.resDir + "pins/0" + i + ".png");
                        j = i;
                    }
                }
                catch (Exception e)
                {
                    j++;
                    CONST.numPins = j;
                }
                break;
            }
            case 4:
            {
                // Continues the count in blocks of ten. A failure at index i sets j to i and
                // updates numPins only when slot i - 1 is filled, so once an earlier block has
                // stopped, later blocks leave the count alone. E.g. a missing pins/13 gives
                // numPins 13; then in stage 5 pins/20 fails with slot 19 empty, so the count stays
                // 13.
                for (i = 10, j = 9; i < 20; i++)
                {
                    try
                    {
                        _imgGamePins[i] = createImage(CONST.resDir + "pins/" + i + ".png");
                        j = i;
                    }
                    catch (Exception e)
                    {
                        j++;
                        if (_imgGamePins[j - 1] != null)
                            CONST.numPins = j;
                        break;
                    }
                }
                break;
            }
            case 5:
            {
                for (i = 20, j = 19; i < 30; i++)
                {
                    try
                    {
                        _imgGamePins[i] = createImage(CONST.resDir + "pins/" + i + ".png");
                        j = i;
                    }
                    catch (Exception e)
                    {
                        j++;
                        if (_imgGamePins[j - 1] != null)
                            CONST.numPins = j;
                        break;
                    }
                }
                break;
            }
            case 6:
            {
                for (i = 30, j = 29; i < 40; i++)
                {
                    try
                    {
                        _imgGamePins[i] = createImage(CONST.resDir + "pins/" + i + ".png");
                        j = i;
                    }
                    catch (Exception e)
                    {
                        j++;
                        if (_imgGamePins[j - 1] != null)
                            CONST.numPins = j;
                        break;
                    }
                }
                break;
            }
            case 7:
            {
                // The last block stops at 48, the final slot of the 49-entry array.
                for (i = 40, j = 39; i < 49; i++)
                {
                    try
                    {
                        _imgGamePins[i] = createImage(CONST.resDir + "pins/" + i + ".png");
                        j = i;
                    }
                    catch (Exception e)
                    {
                        j++;
                        if (_imgGamePins[j - 1] != null)
                            CONST.numPins = j;
                        break;
                    }
                }
                break;
            }
            case 9:
            {
                // The lane images are required; a failure here reaches the caller.
                _imgGameLaneThrow = createImage(dir + "lane" + ".png");
                _imgGameLanePinAction = createImage(dir + "lane2" + ".png");
                break;
            }
        }
    }

    /**
     * Loads the menu framing and computes the date. getDate must run here before loadMenu, because
     * loadMenu reads dateSeason and startHour and would otherwise see 0 for both.
     */
    public void loadIntro() throws Exception
    {
        try
        {
            _menuBack = createImage(CONST.resDir + "menuback.png");
            CONST.DRAW_MENUBG = true;
        }
        catch (Exception e)
        {
            CONST.DRAW_MENUBG = false;
        }
        _introTitle = createImage(CONST.resDir + "title.png");
        _scrollBar = createImage(CONST.resDir + "scroll_bar.png");

        _imgButton = createImage(CONST.resDir + "button.png");
        // Menu layout heights are taken from the loaded images, so the CONST sizes follow the art.
        CONST.MENU_BUTTON_HEIGHT = _imgButton.getHeight();

        _imgButtonSmall = createImage(CONST.resDir + "button_small.png");
        CONST.MENU_SCROLLBAR_HEIGHT = _scrollBar.getHeight();

        getDate();
        // The header and side bar art follow the season from getDate.
        switch (dateSeason)
        {
            case 0:
            {
                _imgBottomBar = createImage(CONST.resDir + "headerspring.png");
                _imgRightBar = createImage(CONST.resDir + "sidebarspring.png");
                break;
            }
            case 1:
            {
                _imgBottomBar = createImage(CONST.resDir + "headersummer.png");
                _imgRightBar = createImage(CONST.resDir + "sidebarsummer.png");
                break;
            }
            case 2:
            {
                _imgBottomBar = createImage(CONST.resDir + "headerautumn.png");
                _imgRightBar = createImage(CONST.resDir + "sidebarautumn.png");
                break;
            }
            case 3:
            {
                _imgBottomBar = createImage(CONST.resDir + "headerwinter.png");
                _imgRightBar = createImage(CONST.resDir + "sidebarwinter.png");
                break;
            }
            default:
            {
                _imgBottomBar = createImage(CONST.resDir + "headerspring.png");
                _imgRightBar = createImage(CONST.resDir + "sidebarspring.png");
                break;
            }
        }
        CONST.MENU_BOTTOMBAR_HEIGHT = _imgBottomBar.getHeight();
        _imgIconSoundOn = createImage(CONST.resDir + "sound_on.png");
        _imgIconSoundOff = createImage(CONST.resDir + "sound_off.png");
    }

    /**
     * The icon ball and lock are optional together, and whether trophy.png loads sets
     * LUXURY_BUILD.
     */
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

        try
        {
            _imgTrophy = createImage(CONST.resDir + "trophy.png");
            CONST.LUXURY_BUILD = true;
        }
        catch (Exception e)
        {
            CONST.LUXURY_BUILD = false;
        }

        // Sun art is used from UTC hour 6 up to hour 20, and moon art otherwise.
        if (startHour >= 6 && startHour < 20)
        {
            _menu365 = createImage(CONST.resDir + "sun_menu.png");
        }
        else
        {
            _menu365 = createImage(CONST.resDir + "moon_menu.png");
        }

        _menuBowling = createImage(CONST.resDir + "logo_menu_eng" + ".png");

        _imgSideScroll = createImage(CONST.resDir + "side-scroll.png");
        _imgIconConfirm = createImage(CONST.resDir + "confirm.png");
        _imgIconBack = createImage(CONST.resDir + "back.png");
        // Seasonal weather art: rain for spring, sun for summer, seven leaves leaf_01 to leaf_07
        // for autumn, and snow for winter.
        switch (dateSeason)
        {
            case 0:
            {
                _imgSpringRain = createImage(CONST.resDir + "rain.png");
                break;
            }
            case 1:
            {
                _imgSummerSun = createImage(CONST.resDir + "sun.png");
                break;
            }
            case 2:
            {
                _imgLeaf = new Image[7];
                for (int i = 0; i < 7; i++)
                {
                    _imgLeaf[i] = createImage(CONST.resDir + "leaf_0" + (i + 1) + ".png");
                }
                break;
            }
            case 3:
            {
                _imgWinterSnow = createImage(CONST.resDir + "snow.png");
                break;
            }
            default:
            {
                _imgSpringRain = createImage(CONST.resDir + "rain.png");
                break;
            }
        }

    }

    /**
     * Decodes a table of x, y, width and height rectangles. Byte 2 is the entry count and bytes 3
     * to 6 hold the four field flags; entries start at byte 7 and all share that layout. E.g.
     * flags 1, 1, 2, 2 make each entry 6 bytes: one signed byte each for x and y, then width and
     * height through CONST.twoByteShortValue.
     */
    public ImageInfo[] readImageInfo(String pName)
    {
        int i, k;
        ImageInfo[] byStream;
        boolean[] pCtl = new boolean[4];
        byte[] buf = CONST.openScript(pName);
        k = 3;
        // The count is read as a signed byte, so a table holds at most 127 entries.
        int data = buf[2];
        byStream = new ImageInfo[data];
        // per field: 1 means one byte, otherwise two bytes
        for (i = 0; i < pCtl.length; i++, k++)
            pCtl[i] = (buf[k] == 1);
        for (i = 0; i < byStream.length; i++)
        {
            byStream[i] = new ImageInfo();
            if (pCtl[0])
                byStream[i]._x = (short) buf[k++];
            else
            {
                byStream[i]._x = CONST.twoByteShortValue(buf[k], buf[k + 1]);
                k += 2;
            }
            if (pCtl[1])
                byStream[i]._y = (short) buf[k++];
            else
            {
                byStream[i]._y = CONST.twoByteShortValue(buf[k], buf[k + 1]);
                k += 2;
            }
            if (pCtl[2])
                byStream[i]._w = (short) buf[k++];
            else
            {
                byStream[i]._w = CONST.twoByteShortValue(buf[k], buf[k + 1]);
                k += 2;
            }
            if (pCtl[3])
                byStream[i]._h = (short) buf[k++];
            else
            {
                byStream[i]._h = CONST.twoByteShortValue(buf[k], buf[k + 1]);
                k += 2;
            }
        }
        return byStream;
    }

}
