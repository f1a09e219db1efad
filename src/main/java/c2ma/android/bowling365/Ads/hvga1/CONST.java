/*
 * Holds the shared settings, key codes, game limits, sound indexes and screen ids of a bowling
 * game, along with static helper routines. The helpers build a default player with randomised
 * abilities, keep one byte record per MIDP record store, read and write little-endian integers,
 * and load resources into byte arrays. They also run a multi-tap text entry whose state sits in
 * static parallel arrays, one slot per text field. initChar must run first, then initMaxSize for
 * each field, and only then keyPressChar; proc is polled to commit a pending tap after a pause.
 * Scaling helpers map reference coordinates to the current screen through base sizes that can be
 * changed at run time.
 */
package c2ma.android.bowling365.Ads.hvga1;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.rms.RecordStore;

public class CONST
{
	/**
	 * Most flags and sizes below are plain mutable statics, so any code can change them at run
	 * time; the final ones are compile-time constants.
	 */
	public static boolean bRedraw = false;
	public static boolean bRedrawGL = false;	//immediate update
	public static boolean bSubqcifHandset = false;
	public static boolean bQcifLandscape = false; 
	public static boolean bNewSubqcif = false;
	public static boolean DRAW_ENDING = false;
	
	/**
	 * These drawing switches all start false, so each extra decoration stays off until something
	 * sets it.
	 */
	public static boolean LUXURY_BUILD = false;
	public static boolean DRAW_MENUBG = false;
	public static boolean DRAW_ICONBALL = false;
	public static boolean DRAW_FACES = false;
	public static int numFaces = 0;	
	public static boolean DRAW_GAMEEXTRAS = false;
	public static boolean DRAW_LANEFILL = false;
	public static boolean DRAW_LR_FILL = false;
	public static boolean DRAW_TB_FILL = false;
	public static boolean DRAW_QVGA_LANDSCAPE = false;
	public static boolean bHasScoreboard = true;
	public static int numPins = 0;

	public static int SMALL_TEXT_SHIFT = 0;
	/**
	 * soundNames is built from this value during class initialisation, so it sees "/" and keeps
	 * those paths even if resDir changes later.
	 */
	public static String	resDir = "/";

	public static int MENU_TITLE_HEIGHT = 22;
	public static int MENU_BOTTOMBAR_HEIGHT = 12;
	public static int MENU_SCROLLBAR_HEIGHT = 12;
	public static int MENU_BUTTON_HEIGHT = 12;
	/**
	 * These two have no initialiser, so they read 0 until something assigns them.
	 */
	public static int MENU_ITEM_HEIGHT;
	public static int MENU_ITEM_HEIGHT3;	//for the not-revolutionary style
	public static int MENU_BODY_RIGHT_GAP;	// for the not-revolutionary style
	public static final int MENU_BODY_STARTY = 17;	// for the not-revolutionary style

	/**
	 * The soft keys and the clear key use negative codes, so they cannot clash with the positive
	 * character codes of the keypad keys.
	 */
	public static int KEY_SOFT1_OK = -6;
	public static int KEY_SOFT2_CANCEL = -7;
	/**
	 * 42 and 35 are the character codes of '*' and '#', the same values as the MIDP Canvas
	 * KEY_STAR and KEY_POUND.
	 */
	public static int KEY_STAR_OK = 42;
	public static int KEY_POUND_CANCEL = 35;
	public static int KEY_CLR = -8;


	/** keys event **/
	public static final int 				KEY_CANCEL					= -8;

	/**
	 * The keypad directions are the character codes of the digit keys, so they can be compared
	 * directly with raw key codes.
	 */
	public static final int				KEY_UP						= 50;	// 2
	public static final int				KEY_DOWN					= 56;	// 8
	public static final int				KEY_LEFT					= 52;	// 4
	public static final int				KEY_RIGHT					= 54;	// 6
	public static final int				KEY_SELECT					= 53;	// 5

	/**
	 * KEY_CHAT and KEY_HISTORY share the value 48, and KEY_SELECT and KEY_ATTACK share 53, so the
	 * names in each pair cannot both be case labels in one switch.
	 */
	public static final int				KEY_CHAT					= 48;	// 0
	public static final int				KEY_HISTORY					= 48;	// 0
 	public static final int				KEY_CHEAT					= 57;
	public static final int				KEY_ATTACK					= 53;	// 5
	
	/**
	 * The values 1, 6, 2, 5 and 8 equal the MIDP Canvas game actions UP, DOWN, LEFT, RIGHT and
	 * FIRE, so they match game-action codes rather than raw key codes.
	 */
	public static final int				KEY_CANVAS_UP				= 1;
	public static final int				KEY_CANVAS_DOWN				= 6;
	public static final int				KEY_CANVAS_LEFT				= 2;
	public static final int				KEY_CANVAS_RIGHT			= 5;
	public static final int				KEY_CANVAS_FIRE				= 8;
	/**
	 * NUM0 to NUM9 run from 48 to 57 in order, so a digit's value is its code minus 48, as
	 * getKeyPadChar does.
	 */
	public static final int				KEY_CANVAS_NUM0				= 48;
	public static final int				KEY_CANVAS_NUM1				= 49;
	public static final int				KEY_CANVAS_NUM2				= 50;
	public static final int				KEY_CANVAS_NUM3				= 51;
	public static final int				KEY_CANVAS_NUM4				= 52;
	public static final int				KEY_CANVAS_NUM5				= 53;
	public static final int				KEY_CANVAS_NUM6				= 54;
	public static final int				KEY_CANVAS_NUM7				= 55;
	public static final int				KEY_CANVAS_NUM8				= 56;
	public static final int				KEY_CANVAS_NUM9				= 57;

	//fonts
	public static final byte FONT_LARGE = 0;
	/**
	 * Fonts are chosen by these small indexes, which resetString passes on to Drawer.strWidth.
	 */
	public static final byte FONT_MEDIUM = 1;
	public static final byte FONT_SMALL = 2;

	//{scores}
	public static final int GAME_EVENT_NONE						= -1;
	/**
	 * The events run in order of increasing merit, from gutter to three strikes in a row.
	 */
	public static final int GAME_EVENT_GUTTER					= 0;
	public static final int GAME_EVENT_SPARE					= 1;
	public static final int GAME_EVENT_STRIKE					= 2;
	public static final int GAME_EVENT_DOUBLE					= 3;
	public static final int GAME_EVENT_TURKEY					= 4;

	// # of scores , frames , step - max value
	public static final int MAX_FRAME = 10;
	/**
	 * 21 is ten frames of two throws each plus the one extra throw allowed in the tenth frame.
	 */
	public static final int MAX_THROW = 21;
	public static final int MAX_THROW_9BALL = 9;
	public static final int MAX_PIN = 10;
	public static final int MAX_POS = 7;
	public static final int MAX_DIR = 7;

	public static final int MIN_POWER = 4;	// minimum power value
	public static final int MAX_POWER = 10;	// maximum power value


	//game environment constant
	public static final int COLOR_WHITE = 0xFFFFFF;
	public static final int COLOR_BLACK = 0x000000;
	public static final int COLOR_C2M		= 0xE9025E;
	public static final int COLOR_TAN		= 0xD1BF92;
	public static final int COLOR_RED = 0xFF0000;
	public static final int COLOR_LT_GRAY	= 0x969696;

	/**
	 * These refer to constants declared further down; the reference is legal because they are
	 * compile-time constants, and all three resolve to 10.
	 */
	public static final byte SKILL_POWERMAX	= CONST.MAX_ABIL_POWER;
	public static final byte SKILL_SPINMAX	= CONST.MAX_ABIL_SPIN;
	public static final byte SKILL_ACCURACYMAX	= CONST.MAX_ABIL_ACCURACY;

	static public final byte	 	MOD_AMATEUR				= 0;
	static public final byte	 	MOD_JUNIOR				= 1;
	static public final byte	 	MOD_SENIOR				= 2;
	static public final byte	 	MOD_MASTER				= 3;

	/**
	 * The first three ranges meet end to end, but the master range starts at 210, so averages from
	 * 210 to 220 fall within both the senior and the master range.
	 */
	static public final int	AVERAGE_AMATEUR_MIN			= 60;
	static public final int	AVERAGE_AMATEUR_MAX			= 110;
	static public final int	AVERAGE_JUNIOR_MIN			= 110;
	static public final int	AVERAGE_JUNIOR_MAX			= 170;	
	static public final int	AVERAGE_SENIOR_MIN			= 170;
	static public final int	AVERAGE_SENIOR_MAX			= 220;	
	static public final int	AVERAGE_MASTER_MIN			= 210;
	static public final int	AVERAGE_MASTER_MAX			= 270;

	/**
	 * These base abilities and PLAYER_LEFTPOINT are the same numbers that createDefaultPlayer
	 * writes as literals.
	 */
	static public final byte	 	PLAYER_MALE_POWER				= (byte)8;
	static public final byte	 	PLAYER_MALE_SPIN				= (byte)7;
	static public final byte	 	PLAYER_MALE_ACCURACY			= (byte)7;

	static public final byte	 	PLAYER_LEFTPOINT				= (byte)5;

	/**
	 * Except for RES_NONE, each value is a separate power of two, so resource groups can be
	 * combined as bit flags; for example, RES_MENU | RES_GAME is 12.
	 */
	static public final int	 	RES_NONE				= 0;
	static public final byte	 	RES_COMMON				= (byte)1;
	static public final int	 	RES_INTRO				= 2;
	static public final int	 	RES_MENU				= 4;
	static public final int	 	RES_GAME				= 8;
	static public final int	 	RES_ENDING				= 16;

	/**
	 * The array order must match the SND_ indexes below: SND_TITLE 0 selects the first entry and
	 * SND_EVENT_TURKEY 15 selects the last.
	 */
	static public final String[]	soundNames	=
		{
		resDir + "snd_title",
		resDir + "snd_sel_menu",
		resDir + "snd_sel_ui",
		resDir + "snd_warning",
		resDir + "snd_game_start",
		resDir + "snd_game_win",
		resDir + "snd_game_lose",
		resDir + "snd_ball_rolling",
		resDir + "snd_ball_crash1",
		resDir + "snd_ball_crash2",
		resDir + "snd_ball_crash3",		
		resDir + "snd_event_gutter",		
		resDir + "snd_event_spare",
		resDir + "snd_event_strike",
		resDir + "snd_event_double",
		resDir + "snd_event_turkey"
		};


	static	public	final	byte	ROUNDOF16		= (byte)0;
	static	public	final	byte	QUARTERFINALS	= (byte)1;
	static	public	final	byte	SEMIFINALS		= (byte)2;
	static	public	final	byte	FINAL 			= (byte)3;

	static	public	final	int	NAME_LENGTH		= 8;
	static public	final	int	DATE_LENGTH		= 10;
	/**
	 * The pool size is the sum of the male and female counts, 55 + 35 = 90.
	 */
	static public	final	int	NAMEPOOL_COUNT	= 90;
	static public	final	int	NAMEPOOL_MALE	= 55;
	static public	final	int	NAMEPOOL_FEMALE	= 35;
	
	static	public	final	byte	LICENSE_MAX		= (byte)4;
	/**
	 * createDefaultPlayer writes the same -1 as a literal into each trophy slot to mark it empty.
	 */
	static	public	final	byte	TROPHY_NONE		= (byte)-1;
	static	public	final	byte	TROPHY_COUNT	= (byte)7;
	
	static public final int SND_TITLE = 0;
	static public final int SND_SEL_MENU = 1;
	static public final int SND_SEL_UI = 2;
	static public final int SND_WARNING = 3;

	static public final int SND_GAME_START = 4;
	static public final int SND_GAME_WIN = 5;
	static public final int SND_GAME_LOSE = 6;
	static public final int SND_BALL_ROLLING = 7;
	static public final int SND_BALL_CRASH1 = 8;
	static public final int SND_BALL_CRASH2 = 9;
	static public final int SND_BALL_CRASH3 = 10;
	static public final int SND_EVENT_GUTTER = 11;
	static public final int SND_EVENT_SPARE = 12;
	static public final int SND_EVENT_STRIKE = 13;
	static public final int SND_EVENT_DOUBLE = 14;
	static public final int SND_EVENT_TURKEY = 15;

	/**
	 * SND_MAX equals the 16 entries of soundNames, so valid sound indexes run from 0 to 15.
	 */
	static public final int SND_MAX = 16;

	//{begin PlayerStatus}
	static	public	final	byte	PLAYER1		= (byte)0;
	static	public	final	byte	PLAYER2		= (byte)1;
	static	public	final	byte	MAX_PLAYER	= (byte)2;
	static	public	final	byte	MAX_ROUND	= (byte)4;
	static	public	final	byte	ROUND_READY	= (byte)-1;

	/***********************************************************************************
	 * Game defines
	 ***********************************************************************************/
	//skill, ability 
	static	public	final	byte	MAX_ABIL_POWER			= (byte)10;
	/**
	 * Spin and accuracy share the power maximum of 10, and each minimum below is half of it, which
	 * is 5.
	 */
	static	public	final	byte	MAX_ABIL_SPIN			= (byte)MAX_ABIL_POWER;
	static	public	final	byte	MAX_ABIL_ACCURACY		= (byte)MAX_ABIL_POWER;
	static	public	final	byte	MIN_ABIL_POWER			= (byte)(MAX_ABIL_POWER/2);
	static	public	final	byte	MIN_ABIL_SPIN			= (byte)(MAX_ABIL_SPIN/2);
	static	public	final	byte	MIN_ABIL_ACCURACY		= (byte)(MAX_ABIL_ACCURACY/ 2);

	static	public	final	byte	PLAYER_TYPE_NON_AI		= (byte)0;	
	/***********************************************************************************
	 * Log Defines
	 ***********************************************************************************/
	static	public	final	byte	GAME_SUC_BE_WINNER		= (byte)1;
	static	public	final	byte	GAME_SUC_FALL_DOWN_PIN	= (byte)3;
	static	public	final	byte	GAME_SUC_GET_SCORE		= (byte)2;
	static	public	final	byte	GAME_SUC_UNKNOWN		= (byte)0;

	//face and sex
	static public final byte FACE_WOMEN = 9;
	/**
	 * createDefaultPlayer gives sex 0 face 0 and sex 1 face FACE_WOMEN (9), so 18 faces split into
	 * the ranges 0–8 and 9–17.
	 */
	static public final int MAX_FACES = 18;

	static public final byte	MAX_TIME				= (byte)40;

	/***********************************************************************************
	 * Applet Defines
	 ***********************************************************************************/
	static	public	final	int	APP_COMMON		= 0;
	static	public	final	int	APP_LOADING		= 1;
	static	public	final	int	APP_INTRO		= 2;

	static	public	final	int	APP_MENU				= 3;
	static	public	final	int	APP_GAME				= 4;
	static	public	final	int	APP_ENDING				= 5;

	/***********************************************************************************
	 * GameApplet Defines
	 ***********************************************************************************/
	static	public	final	int	APP_MENU_CHARACTER_CREATE	= 111;
	static	public	final	int	APP_MENU_CHARACTER_SHEET	= 110;


	static	public	final	int	APP_MENU_SPECIALGAME	= 100;
	static	public	final	int	APP_MENU_TRAINING_START	= 102;
	static	public	final	int	APP_MENU_TOURNAMENT_SELECT	= 103;
	static	public	final	int	APP_MENU_TOURNAMENT_LIST	= 104;
	static	public	final	int	APP_MENU_TOURNAMENT_MODE	= 105;
	static	public	final	int	APP_MENU_RULE_SELECT	= 112;
	static	public	final	int	APP_MENU_DEMO			= 113;	

	static	public	final	int	APP_MENU_MULTIPLAY		= 10;
	static	public	final	int	APP_MENU_SINGLEPLAY		= 11;
	static	public	final	int	APP_MENU_PLAY		= 12;
	static	public	final	int	APP_MENU_OPTION	= 13;
	static	public	final	int	APP_MENU_HELP	= 14;

	/***********************************************************************************
	 * Game Defines
	 ***********************************************************************************/
	static	public	int	GAME_RECALC_VALUE		= 176;	// fixed value
	/**
	 * The GAME_RECALC_ values are the divisors of the recalc helpers and must not be zero. The
	 * base values are the multipliers, so leaving them equal to the divisors makes the scaling an
	 * identity.
	 */
	static	public	int	GAME_RECALC_PINACT_WIDTH		= 240;	// fixed value
	static	public	int	GAME_RECALC_PINACT_HEIGHT		= 320;	// fixed value
	static	public	int	GAME_BASE_PINACT_WIDTH		= 240;	// target value
	static	public	int	GAME_BASE_PINACT_HEIGHT		= 320;
	/**
	 * Because this is not final, changing it rescales every value that passes through
	 * recalcGameVal.
	 */
	public static int GAME_BASE_LANE_SIZE 	= 176;
	static	public	int	GAME_THROW_START_W		= 178;
	static	public	int	GAME_THROW_END_W		= 30;	
	static	public	int	GAME_THROW_TOT_H		= 125;
	static	public	int	GAME_THROW_CHECK_W		= 42;
	static	public	int	GAME_THROW_CHECK_H		= 114;
	
	static	public	int	GAME_THROW_START_Y		= 288;
	static	public	int	GAME_PINACT_START_W		= 150;
	static	public	int	GAME_PINACT_END_W		= 110;	
	static	public	int	GAME_PINACT_TOT_H		= 168;
	static	public	int	GAME_PINACT_FALL_H		= 180;
	static	public	int	GAME_PINACT_START_Y		= 288;
	static	public	int	GAME_DIR_SEL_DY = 86;

	static	public	final byte	CHAT_MACRO_MAX_COUNT	= 9;
	static	public	final int	CHAT_MACRO_MAX_LENGTH	= 20;
	static	public	final int	MAX_GUIDE_SELECT_SHOW	= 10;
	static	public	final int	MAX_DRAW_DELAY	= 15;

	static	public	int	GAME_THROW_LIGHT_DX		= 6;
	static	public	int	GAME_THROW_LIGHT_DY		= 149;
	static	public	int	GAME_THROW_TOPRIGHTPIN_DX		= 9;
	static	public	int	GAME_THROW_TOPRIGHTPIN_DY		= 134;
	static	public	int	GAME_THROW_PINSPACE_X		= 7;
	static	public	int	GAME_THROW_PINSPACE_Y		= 1;
	static	public	int	GAME_THROW_PINLIGHT_DX		= 2;
	static	public	int	GAME_THROW_PINLIGHT_DY		= 156;
	static	public	int	GAME_THROW_PINLIGHT_SPACE		= 4;

	static	public	int	GAME_PINACT_PIN1_DY		= 100;

	static	public	int	GAME_PINACT_BOTTOM_MARGIN		= 32;
	static	public	final		int	POS_SCOREBOARD_SY	= 100;

	static public	int	MAX_SPIN			= 8;
	static public final int POWER_MOV_PERCENT = 15;

	// number of characters cycled through by each number key
	public static byte[] keysCount = {
		2,		//0 and space
		1,		//1
		4,		//2 ABC
		4,		//3 DEF
		4,		//4 GHI
		4,		//5 JKL
		4,		//6 MNO
		5,		//7 PQRS
		4,		//8 TUV
		5		//9 WXYZ
	};
	/**
	 * Each row holds the characters that one digit key cycles through, indexed by the key code
	 * minus 48. keysCount must hold each row's length, because keyPressChar takes the tap counter
	 * modulo that count.
	 */
	private static final String[/*keyset*/][/*characters*/] keys = {
		{"0", " "},
		{"1"},
		{"A", "B", "C", "2"},
		{"D", "E", "F", "3"},
		{"G", "H", "I", "4"},
		{"J", "K", "L", "5"},
		{"M", "N", "O", "6"},
		{"P", "Q", "R", "S", "7"},
		{"T", "U", "V", "8"},
		{"W", "X", "Y", "Z", "9"}
	};
	/**
	 * Each row here has a single entry, so the counter passed with any mode other than 2 must be
	 * 0.
	 */
	private static final String[][] keysNum = {
		{"0"},
		{"1"},
		{"2"},
		{"3"},
		{"4"},
		{"5"},
		{"6"},
		{"7"},
		{"8"},
		{"9"}
	};


	public static Gamer createDefaultPlayer()
	{
		// The clock in milliseconds modulo MAX_PLAYER (2) gives 0 or 1, which becomes the sex
		// argument.
		long seedTime = System.currentTimeMillis();
		byte rand = (byte)(seedTime%MAX_PLAYER);
		return createDefaultPlayer(rand);
	}
	/** sex: 0 is male and 1 is female **/
	public static Gamer createDefaultPlayer(byte sex)
	{
		// Every stat of the new Gamer is set explicitly, so the result does not depend on its
		// field defaults.
		Gamer player = new Gamer();
		player._sex = sex;
		// A sex of 0 gives face 0 and a sex of 1 gives face 9, the first face of the FACE_WOMEN
		// range.
		player._idxFace = (byte)(player._sex * FACE_WOMEN);
        // The default name is a text looked up through MLangHandler, using id 241 when the sex is
        // 0 and id 310 otherwise.
        if(player._sex == 0) {
            player._name = MLangHandler.get(241);
        } else {
            player._name = MLangHandler.get(310);
        }
		player._idexMaterial = 0;
		player._idxWeight = 0;
		player._power = 8;
		player._spin = 7;
		player._accuracy = 7;
		player._leftpoint = 5;
		player._nLocGamescore = 0;
		player._nLocHighscore = 0;
		player._nLocTotalstrike= 0;
		player._nLocLicense = 0;
		// Each trophy element must already exist, since the loop writes fields on it; every slot
		// is marked empty and stamped with today's date.
		for(int idx = 0; idx < player._trophy.length; idx++)
		{
			player._trophy[idx]._idxTrophy = -1;
			player._trophy[idx]._strDate = dateToString(System.currentTimeMillis());
		}
		
		// distribute up to 5 bonus points over power, spin and accuracy
		byte tempPower = 5;
		// Power starts at 8, so the quotient is 2 and the draw below is the clock modulo 3, giving
		// 0, 1 or 2.
		int quotient = (byte)(10 - player._power);
		if(player._power < 10)
		{		
			// A draw of 2 lifts power to 10 and leaves tempPower at 3, a draw of 1 leaves 4, and a
			// draw of 0 keeps all 5 points.
			byte rand = (byte)(System.currentTimeMillis()% (quotient + 1));	// pseudo-random
			if(rand > 0 && rand < 5)
			{
				tempPower = (byte)(5 - rand);
				player._power += rand;
			}
		}
		// Spin starts at 7, so its draw is the clock modulo 4, giving 0 to 3.
		quotient = (byte)(10 - player._spin);
		if(player._spin < 10)
		{		
			byte rand = (byte)(System.currentTimeMillis()% (quotient + 1));	// pseudo-random
			// Spin takes the draw only if it is smaller than the points left. For example, with 3
			// left, a draw of 1 raises spin to 8 and leaves 2.
			if(tempPower > 0 && rand > 0 && rand < tempPower)
			{
				tempPower -= rand;
				player._spin += rand;
			}
		}
		// Accuracy gets whatever remains, capped at 10. In the example above it becomes 7 + 2 = 9,
		// but if neither earlier draw applies it reaches 12 and is cut to 10.
		if(tempPower > 0)
		{
			player._accuracy += tempPower;
			if(player._accuracy > 10 )
			{
				player._accuracy = 10;
			}
		}
		
		return player;
	}
	// formats as year/month/day
	public static String dateToString(long date)
	{
		// The date comes from the default Calendar time zone of the device.
		Calendar now = Calendar.getInstance();
		now.setTime(new Date(date));
		// The month gets +1 because Calendar.MONTH counts from 0. Month and day are not
		// zero-padded.
		return "" + now.get(Calendar.YEAR) + "/" + (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.DAY_OF_MONTH);
	}
	public static void deleteRMS(String fileName) throws Exception
	{
		// Any record store failure, such as a missing store, reaches the caller as an exception.
		javax.microedition.rms.RecordStore.deleteRecordStore(fileName);
	}
	// returns the last record of the store, or null
	public static byte[] loadFromRMS(String fileName, int size)
	{
		// Every path replaces this buffer, so the returned array has the stored record's length,
		// not the requested size.
		byte buffer[] = new byte[size];
		
		try{
			// The false argument means a missing store is not created; opening it then throws and
			// the method returns null.
			javax.microedition.rms.RecordStore rs = javax.microedition.rms.RecordStore.openRecordStore(fileName, false);
			if (rs.getNumRecords() != 0)
			{
				// getNextRecordID() - 1 is the id of the most recently added record. saveToRMS
				// recreates the store on each save, so that record is the only one.
				buffer = rs.getRecord(rs.getNextRecordID() - 1);
			}
			else
			{
				buffer = null;
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			// Any failure, including a record id that no longer exists, is reported only as a null
			// result.
			buffer = null;
		}
		
		return buffer;
	}
	// replaces the store's content with a single record
	public static boolean saveToRMS(String fileName, byte buffer[], int size)
	{
		try{
			javax.microedition.rms.RecordStore rs = javax.microedition.rms.RecordStore.openRecordStore(fileName, true);
			// Deleting and recreating the whole store, instead of adding to it, leaves exactly one
			// record, which loadFromRMS then reads back.
			if(rs.getNumRecords() > 0)
			{
				rs.closeRecordStore();
				javax.microedition.rms.RecordStore.deleteRecordStore(fileName);
				rs = javax.microedition.rms.RecordStore.openRecordStore(fileName, true);
			}
		
			// size bytes are stored starting at offset 0 of the buffer, so size must not exceed
			// the buffer length.
			rs.addRecord(buffer, 0, size);
			rs.closeRecordStore();
		}
		catch (Exception e)
		{
			// Every failure collapses to false, and the caller does not learn which step failed.
			return false;
		}
		
		return true;		
	}
	
	/*******************************************************************************
	* Function: read32_le
	* Purpose: 4 bytes reading function
	* Args: [ar] byte data
	*	[ar] int offset
	* Returns: int (byte data changed to 4 bytes integer)
	*******************************************************************************/
	public static int read32_le(byte[] data, int offset){
	// Each byte is masked with 0xFF so that its sign bit does not spread into the higher bytes.
	// For example, bytes 0x01, 0x02, 0x00, 0x00 read as 0x0201 = 513.
	return (int)((((int)data[offset]) & 0xFF) | ((((int)data[offset+1]) & 0xFF)<<8) | ((((int)data[offset+2]) & 0xFF)<<16) | ((((int)data[offset+3]) & 0xFF)<<24));
	}
	/*******************************************************************************
	* Function: read16_le
	* Purpose: 2 bytes reading function
	* Args: [ar] byte data
	*	[ar] int offset
	* Returns: short (byte data changed to 2 bytes short integer)
	*******************************************************************************/
	public static short read16_le(byte[] data, int offset){
		// The low byte comes first; bytes 0xFF, 0xFF give 0xFFFF, which the cast to short turns
		// into -1.
		return (short)((((int)data[offset]) & 0xFF) | ((((int)data[offset+1]) & 0xFF)<<8));
	}

	public static long read64_le(byte[] data, int offset){
		// Each byte is widened to long before shifting, because shifting an int by 32 or more
		// would wrap the shift distance.
		return (long)(((long)((long)data[offset] & 0xFF) | (((long)((long)data[offset+1]) & 0xFF)<<8) | (((long)((long)data[offset+2]) & 0xFF)<<16) | (((long)((long)data[offset+3]) & 0xFF)<<24)
							| (((long)((long)data[offset+4]) & 0xFF)<<32) | (((long)((long)data[offset+5]) & 0xFF)<<40) | (((long)((long)data[offset+6]) & 0xFF)<<48) | (((long)((long)data[offset+7]) & 0xFF)<<56)));
		}

	/**
	 * Returns the number of bytes written, 8, so a caller can advance its offset by the result.
	 */
	public static int write64_le(byte[] data, int offset, long n)
	{
		// Only the low 8 bits survive each byte cast, so using >>> or >> gives the same byte.
		data[offset+7] = (byte)((long)n >>> 56);
		data[offset+6] = (byte)((long)n >> 48);
		data[offset+5] = (byte)((long)n >> 40);
		data[offset+4] = (byte)((long)n >> 32);
		data[offset+3] = (byte)((long)n >> 24);
		data[offset+2] = (byte)((long)n >> 16);
		data[offset+1] = (byte)((long)n >> 8);
		data[offset] = (byte)n;
		return 8;
	}

	
	/*******************************************************************************
	* Function: write32_le
	* Purpose: 4 bytes writing function
	* Args: [ar] byte data
	*	[ar] int offset
	*	[ar] int n
	* Notes: int data -> byte data
	*******************************************************************************/
	public static int write32_le(byte[] data, int offset, int n)
	{
		// The low byte is stored at offset, matching read32_le, and the return value 4 is the
		// count of bytes written.
		data[offset+3] = (byte)(n >>> 24);
		data[offset+2] = (byte)(n >> 16);
		data[offset+1] = (byte)(n >> 8);
		data[offset] = (byte)n;
		return 4;
	}
	/*******************************************************************************
	* Function: write16_le
	* Purpose: 2 bytes writing function
	* Args: [ar] byte data
	*	[ar] int offset
	*	[ar] short n
	* Notes: short -> byte
	*******************************************************************************/
	public static int write16_le(byte[] data, int offset, short n)
	{
		// This matches read16_le: a short written here and read back at the same offset gives the
		// same value.
		data[offset+1] = (byte)(n >>> 8);
		data[offset] = (byte)n;
		return 2;
	}
	/*******************************************************************************
	* Function: memcpy
	* Purpose: memcpy function - (data copy)
	* Args: [ar] byte* dest
	*	[ar] int dest_offset
	*	[ar] byte* src
	*	[ar] int src_offset
	*	[ar] int size
	* Notes: copy data of src to dest
	*******************************************************************************/
	public static int memcpy(byte[] dest, int dest_offset, byte[] src, int src_offset, int size)
	{
		// The size is clamped to the room left in both arrays. For example, a dest of length 10
		// with offset 8 and a request of 5 copies 2 bytes and returns 2.
		size = Math.min(size, dest.length-dest_offset);
		size = Math.min(size, src.length-src_offset);
		// Offsets outside their arrays make the clamped size negative, and System.arraycopy then
		// throws.
		System.arraycopy(src, src_offset, dest, dest_offset, size);
		return size;
	}
	
	public static byte[] openScript(String fileName)
	{
	byte[]	buffer = null;

		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			InputStream is = c2ma.android.J2MEProxy.getStream(fileName);
			// The stream is read one byte at a time until read() returns -1, which marks the end
			// of the stream.
			int ch = is.read();
			while (ch >= 0)
			{
				baos.write(ch);
				ch = is.read(); 
			}

			buffer = baos.toByteArray();
			baos.close();
			is.close();
		}
		catch (Exception ex)
		{
			// Any failure while opening or reading yields null, so callers must check for null.
			buffer = null;
		}

		return buffer;
	}


	 // wraps a direction into the range 0..15
	 public static int getDir(int iDir)
	 {
	 	 // Only one period of 16 is added or removed. For example, -3 becomes 13 and 17 becomes 1,
	 	 // but -20 becomes -4.
	 	 int iResult;
	 	 iResult = iDir;
	 	 if (iResult < 0 )
	 	 {
	 	 	 iResult += 16;
	 	 }
	 	 else if (iResult > 15)
	 	 {
	 	 	 iResult -= 16;
	 	 }
	 	 return iResult;
	 }

	// mode 2 gives letters, other modes digits only
	public static String getKeyPadChar(int keyCode, int counter, int mode){
		// In mode 2, the '#' key (35) also returns characters from the 9 row, W X Y Z 9. The
		// counter must be smaller than the row length, or the array access throws.
		if (keyCode >= 48 && keyCode <= 57)
			return (mode==2) ? keys[keyCode-48][counter] : keysNum[keyCode-48][counter];
		else if (keyCode == 35 && mode==2)
			return keys[9][counter];
		// An empty string is returned for any other key, and for '#' outside mode 2.
		return "";
	}

	/**
	 * These are parallel arrays indexed by text field: the pending key, its tap count, the cursor
	 * slot, the maximum length and the slot contents.
	 */
	public static int[] keyInputCnt;
	public static int[] keyInputCursor;
	public static int[] keyInputNow;
	public static int[] maxSize;
	public static int size;
	public static String[][] wordArray;

	/**
	 * Clearing the references before reallocating discards the state of all fields, so any text
	 * entered earlier is lost.
	 */
	public static void	initChar(int num)
	{
		wordArray 		= null;
		keyInputNow 	= null;
		keyInputCnt 	= null;
		keyInputCursor 	= null;
		maxSize 		= null;
		
		size = 0;

		// Only the outer word array is created here; each field's slots stay null until
		// initMaxSize fills them.
		wordArray 		= new String[num][];
		keyInputNow 	= new int[num];
		keyInputCnt 	= new int[num];
		keyInputCursor 	= new int[num];
		maxSize 		= new int[num];

		size = num;
	}

	/**
	 * Call this after initChar with soft below num.
	 */
	public static void initMaxSize(int soft, int len)
	{
		CONST.maxSize[soft] = len;
		// The field gets len + 1 slots. Slot 0 stays "" as a leading blank because the first key
		// press moves the cursor to slot 1, so at most len characters can be stored.
		CONST.wordArray[soft] = new String[CONST.maxSize[soft]+1];
		
		for(int i=0; i<CONST.maxSize[soft]+1; i++)
		{	CONST.wordArray[soft][i] = ""; }
	}

	// time of the last multi-tap key press
	public static long keyPressStartTime;
	/**
	 * Committing clears the tap count and the pending key, so the next press, even of the same
	 * key, starts a new character.
	 */
	public static void inputKeySave(int index)
	{
		keyInputCnt[index] = 0;
		keyInputNow[index] = 0;

		// The pause timer is shared by all fields, so committing one field also stops proc from
		// committing another.
		keyPressStartTime = 0;
	}

	// multi-tap text input; returns the current text or null when nothing can be deleted
	public static String keyPressChar(int keyCode, int index)
	{
		// RIGHT commits the pending character. LEFT and CLR blank the slot under the cursor, step
		// back and commit, returning null when the cursor is already at slot 0.
		if(keyCode == CONST.KEY_CANVAS_RIGHT)
			inputKeySave(index);
		else if(keyCode == CONST.KEY_CANVAS_LEFT)
		{
			if(keyInputCursor[index] > 0)
			{
				wordArray[index][keyInputCursor[index]] = "";
				CONST.keyInputCursor[index] --;

				inputKeySave(index);	
			}		
			else
				return null;
		}
		else if(keyCode == CONST.KEY_CLR)
		{
			if(keyInputCursor[index] > 0)
			{
				wordArray[index][keyInputCursor[index]] = "";
				CONST.keyInputCursor[index] --;

				inputKeySave(index);
			}
			else
				return null;
		}
		else if (keyCode >= 48 && keyCode <= 57)
		{

			// The field is full once the cursor reaches slot len, the last slot.
			boolean isMax = (CONST.wordArray[index].length - 1 <= CONST.keyInputCursor[index]);

			// A different key moves on to a new slot, while the same key keeps its slot and
			// cycles. For example, pressing 2 twice gives "A" and then "B" in slot 1, and pressing
			// 3 next moves to slot 2 and writes "D".
			if(CONST.keyInputNow[index] != keyCode && isMax == false)
			{
				keyInputCursor[index] ++;
				inputKeySave(index);
			}
			// When the field is full, the cursor does not move, so the new key overwrites the last
			// character.
			CONST.keyInputNow[index] = keyCode;

			if(index == PLAYER1)
			{	
				// The tap count goes up after each use, so repeated presses cycle through the row
				// and wrap around by keysCount. For example, the fifth press of 2 gives "A" again.
				CONST.wordArray[index][keyInputCursor[index]]
					= getKeyPadChar(keyCode,
						( CONST.keyInputCnt[index] ++ ) % CONST.keysCount[ keyCode - 48 ], 2);

				keyPressStartTime = System.currentTimeMillis();
			}
			else
			{
				// Fields other than PLAYER1 accept digits only, and each one is committed at once,
				// so every press appends a digit.
				wordArray[index][keyInputCursor[index]]
					= getKeyPadChar(keyCode, 0, 3);

                inputKeySave(index);
			}

 
		}
		else if (
			(keyCode >= 97 && keyCode <= 122) 
			|| (keyCode >= 65 && keyCode <= 90) 
			|| (keyCode == 32) 
			|| (keyCode >= 48 && keyCode <= 57))
		{
			// The cursor moves forward only while there is room, so once the field is full a
			// PLAYER1 field overwrites its last slot.
			if(CONST.wordArray[index].length - 1 > CONST.keyInputCursor[index])
			{
				CONST.keyInputCursor[index] ++;
				inputKeySave(index);
			}	

			if(index == PLAYER1)	
				wordArray[index][CONST.keyInputCursor[index]] = (char)keyCode+"";
	
		}
	
		// The result joins slots 0 to the cursor. Slot 0 is always "", so the text has at most
		// maxSize characters.
		String name = "";
		for(int i = 0; i < CONST.keyInputCursor[index] + 1; i++)
		{	name += CONST.wordArray[index][i]; }

		return name;
	}
	
	// commits the pending character after a pause in key presses
	public static void	proc(int index)
	{	
		// Dividing by 10 and testing for more than 150 means an elapsed time of 1510 ms commits
		// the character, while 1509 ms does not. A zero start time means nothing is pending.
		if (keyPressStartTime > 0 && ((System.currentTimeMillis() - keyPressStartTime) / 10) > 150)
		{	CONST.inputKeySave(index); }
	}

	/**
	 * This tests one bit of v. For example, v = 5 (binary 101) gives true for bit 2 and false for
	 * bit 1.
	 */
	public static boolean isTrue(short v, int bit)
	{
		return ((v >> bit ) & 0x01) == 1;
	}

	/**
	 * left is the low byte and right the high byte, as in read16_le, so 0x34 and 0x12 give 0x1234.
	 */
	public static short twoByteShortValue(byte left, byte right)
	{
		return (short)((((int)left) & 0xff) | ( (((int)right) & 0xff) << 8 ));
	}
	

	/**
	 * Recalc value corresponding screen size and the value for thrower and pinaction
	 */
	public static int recalcGameVal(int value)
	{	
		// The multiplication happens before the division, so the result truncates only once. For
		// example, a lane size of 264 and a value of 50 give 264 * 50 / 176 = 75.
		return (GAME_BASE_LANE_SIZE * value) / GAME_RECALC_VALUE;
	}
	/**
	 * This scales horizontal pin-action values by the ratio of the base width to the reference
	 * width, and truncates the result.
	 */
	public static int recalcPinactXVal(int value)
	{	
		return (GAME_BASE_PINACT_WIDTH * value) / GAME_RECALC_PINACT_WIDTH;
	}
	/**
	 * This scales vertical values the same way, using the heights.
	 */
	public static int recalcPinactYVal(int value)
	{	
		return (GAME_BASE_PINACT_HEIGHT * value) / GAME_RECALC_PINACT_HEIGHT;
	}

	// shortens the string with "..." to fit the width, or empties it if nothing fits
	public static String resetString(Drawer g, byte font, String str, int width)
	{
		// Widths come from Drawer.strWidth for the given font, so the result depends on that
		// font's glyph sizes.
		int strWidth = g.strWidth(font, str);
		if(strWidth > width)
		{
			// i is the number of characters cut from the end before "..." is added, so "Bowling"
			// is tried as "Bowling...", then "Bowlin...", and so on down to "B...".
			for(int i = 0; i < str.length(); i++)
			{		
				if(g.strWidth(font, str.substring(0, str.length()-i)+"...") <= width)
				{
					str = str.substring(0, str.length() - i)+"...";	
					break;	
				}
				else
				{
					// If even one character plus "..." is too wide, the string becomes empty.
					if(i == str.length()-1)
						str = "";
				}
			}
						
		}

		return str;
	}
}
