/*
 * Shared static configuration for the bowling game (screen layout numbers, key codes, game rules,
 * sound and menu ids) plus helper routines used across it. A multi-tap text entry keeps per-slot
 * state in static arrays: initChar sizes the slots, initMaxSize sets each slot's capacity,
 * keyPressChar turns key codes into text, and proc commits a pending character after a pause.
 * Other helpers pack and unpack little-endian integers, save and load a single record in an RMS
 * store, build a randomized default Gamer, shorten text to a pixel width, scale layout values and
 * walk a line step by step to find an offset.
 */
package c2ma.android.bowling365.Ads.wxga1;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.rms.RecordStore;

public class CONST	{
	public static boolean bRedraw = false;
	public static boolean bRedrawGL = false;
	
	/**
	 * soundNames reads this during class initialization, so changing it afterwards does not alter
	 * those paths.
	 */
	public static String resDir = "/";
	public static int MENU_TITLE_HEIGHT = 22;
	public static final int MENU_BODY_STARTY = 17;
	public static int MENU_BODY_RIGHT_GAP;
	public static int MENU_BOTTOMBAR_HEIGHT = 12;
	public static int MENU_SCROLLBAR_HEIGHT = 12;
	public static int MENU_BUTTON_HEIGHT = 12;
	public static int MENU_ITEM_HEIGHT;
	public static int MENU_ITEM_HEIGHT3;

	public static final int KEY_SELECT = 53;
	public static int KEY_SOFT1_OK = -6;
	public static int KEY_SOFT2_CANCEL = -7;
	public static final int KEY_RIGHT = 54;
	public static final int KEY_LEFT = 52;
	public static final int KEY_DOWN = 56;
	public static final int KEY_UP = 50;
	public static final int KEY_HISTORY = 48;
	public static int KEY_STAR_OK = 42;
	public static int KEY_POUND_CANCEL = 35;
	public static int KEY_CLR = -8;
	public static final int KEY_CHAT = 48;
	public static final int KEY_CHEAT = 57;
	public static boolean bSubqcifHandset = false;
	public static boolean bQcifLandscape = false;
	public static boolean bNewSubqcif = false;
	
	public static boolean DRAW_ENDING = false;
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
	
	/**
	 * Divisors for the recalc* methods; each pairs with a GAME_BASE_* value below, and while the
	 * two match, scaling leaves values unchanged.
	 */
	public static int GAME_RECALC_VALUE = 176;
	public static int GAME_RECALC_PINACT_HEIGHT = 320;
	public static int GAME_RECALC_PINACT_WIDTH = 240;

	public static int GAME_BASE_LANE_SIZE = 176;
	public static int GAME_BASE_PINACT_HEIGHT = 320;
	public static int GAME_BASE_PINACT_WIDTH = 240;

	public static int GAME_THROW_START_W = 178;
	public static int GAME_THROW_END_W = 30;
	public static int GAME_THROW_TOT_H = 125;
	public static int GAME_THROW_CHECK_W = 42;
	public static int GAME_THROW_CHECK_H = 114;
	public static int GAME_THROW_START_Y = 288;
	public static int GAME_PINACT_START_W = 150;
	public static int GAME_PINACT_END_W = 110;
	public static int GAME_PINACT_TOT_H = 168;
	public static int GAME_PINACT_FALL_H = 180;
	public static int GAME_PINACT_START_Y = 288;
	public static int GAME_DIR_SEL_DY = 86;
	public static int GAME_THROW_LIGHT_DX = 6;
	public static int GAME_THROW_LIGHT_DY = 149;
	public static int GAME_THROW_TOPRIGHTPIN_DX = 9;
	public static int GAME_THROW_TOPRIGHTPIN_DY = 134;
	public static int GAME_THROW_PINSPACE_X = 7;
	public static int GAME_THROW_PINSPACE_Y = 1;
	public static int GAME_THROW_PINLIGHT_DX = 2;
	public static int GAME_THROW_PINLIGHT_DY = 156;
	public static int GAME_THROW_PINLIGHT_SPACE = 4;
	public static int GAME_PINACT_PIN1_DY = 100;
	public static int GAME_PINACT_BOTTOM_MARGIN = 32;

	public static int MAX_SPIN = 8;

	public static boolean bHasScoreboard = true;
	public static int numPins = 0;

	public static final int COLOR_BLACK = 0x000000;

	public static final int COLOR_C2M = 0xE9025E;
	public static final int COLOR_TAN = 0xd1bf92;
	public static final int COLOR_WHITE = 0xffffff;
	public static final int COLOR_LT_GRAY = 0x969696;
	public static final int COLOR_RED = 0xff0000;

	public static int SMALL_TEXT_SHIFT = 0;

	/**
	 * FONT_SMALL also serves as the mode value in getKeyPadChar that selects letter rows instead
	 * of digits.
	 */
	public static final byte FONT_LARGE = 0;
	public static final byte FONT_MEDIUM = 1;
	public static final byte FONT_SMALL = 2;

	public static final byte MAX_PLAYER = 2;
	public static final byte PLAYER_TYPE_NON_AI = 0;
	
	//	common
	public static final int MAX_PIN = 10;
	/**
	 * Two throws in each of MAX_FRAME frames plus a third in the last: 9 × 2 + 3 = 21.
	 */
	public static final int MAX_THROW = 21;
	public static final int MAX_THROW_9BALL = 9;
	public static final int MAX_FRAME = 10;
	public static final int MAX_POS = 7;
	public static final int MAX_DIR = 7;
	public static final byte MIN_ABIL_POWER = 5;
	public static final byte MAX_ABIL_POWER = 10;
	public static final byte MIN_ABIL_SPIN = 5;
	public static final byte MAX_ABIL_SPIN = 10;
	public static final byte MIN_ABIL_ACCURACY = 5;
	public static final byte MAX_ABIL_ACCURACY = 10;
	public static final byte SKILL_POWERMAX = 10;
	public static final byte SKILL_SPINMAX = 10;
	public static final byte SKILL_ACCURACYMAX = 10;
	public static final byte MAX_TIME = 40;
	public static final int MAX_POWER = 10;
	public static final int MIN_POWER = 4;
	public static final int POWER_MOV_PERCENT = 15;

	/**
	 * Tournament rounds run from ROUNDOF16 (0) to FINAL (3), MAX_ROUND is their count, and
	 * ROUND_READY (-1) lies outside that range.
	 */
	public static final byte FINAL		= 3;
	public static final byte QUARTERFINALS	= 1;
	public static final byte SEMIFINALS 	= 2;
	public static final byte ROUNDOF16	= 0;
	public static final byte ROUND_READY = -1;
	public static final byte MAX_ROUND = 4;
	public static final byte PLAYER1		= 0;
	public static final byte PLAYER2		= 1;
	public static final byte PLAYER_LEFTPOINT = 5;
	public static final byte PLAYER_MALE_ACCURACY = 7;
	public static final byte PLAYER_MALE_POWER = 8;
	public static final byte PLAYER_MALE_SPIN = 7;
	public static final int MAX_DRAW_DELAY = 15;

	//	GAME_RESULT_TYPE
	public static final byte GAME_SUC_UNKNOWN	= 0;//	MEMORY RELOAD
	public static final byte GAME_SUC_BE_WINNER	= 1;//	LIGTH FOR WINNING
	public static final byte GAME_SUC_GET_SCORE	= 2;//	LIGHT FOR SCORE UP
	public static final byte GAME_SUC_FALL_DOWN_PIN	= 3;//	LIGHT FOR FALLING PIN

	//	SOUND DEFINE
	public static final int SND_TITLE 		= 0;
	public static final int SND_SEL_MENU 	= 1;
	public static final int SND_SEL_UI 		= 2;
	public static final int SND_WARNING 	= 3;
	public static final int SND_GAME_START 	= 4;
	public static final int SND_GAME_WIN 	= 5;
	public static final int SND_GAME_LOSE 	= 6;
	public static final int SND_BALL_ROLLING 	= 7;
	public static final int SND_BALL_CRASH1 	= 8;
	public static final int SND_BALL_CRASH2 	= 9;
	public static final int SND_BALL_CRASH3 	= 10;
	public static final int SND_EVENT_GUTTER 	= 11;
	public static final int SND_EVENT_SPARE 	= 12;
	public static final int SND_EVENT_STRIKE 	= 13;
	public static final int SND_EVENT_DOUBLE 	= 14;
	public static final int SND_EVENT_TURKEY 	= 15;

	public static final int SND_MAX		= 16;

	//	EVENT TYPE
	public static final int GAME_EVENT_GUTTER = 0;
	public static final int GAME_EVENT_SPARE = 1;
	public static final int GAME_EVENT_STRIKE = 2;
	public static final int GAME_EVENT_DOUBLE = 3;	//	2 strike
	public static final int GAME_EVENT_TURKEY = 4;	//	3 strike
	public static final int GAME_EVENT_NONE = -1;

	//	menu(select course from player pool
	public static final int NAMEPOOL_MALE = 55;
	public static final int NAMEPOOL_FEMALE = 35;
	/**
	 * The sum of both pools, 90.
	 */
	public static final int NAMEPOOL_COUNT = (NAMEPOOL_MALE+NAMEPOOL_FEMALE);
	public static final int NAME_LENGTH = 8;
	public static final int DATE_LENGTH = 10;
	public static final byte TROPHY_COUNT = 7;
	public static final byte TROPHY_NONE = -1;
	public static final byte LICENSE_MAX = 4;

	//	menu(select difficult)
	public static final byte MOD_AMATEUR = 0;
	public static final byte MOD_JUNIOR = 1;
	public static final byte MOD_SENIOR = 2;
	public static final byte MOD_MASTER = 3;
	public static final int AVERAGE_AMATEUR_MIN = 60;
	public static final int AVERAGE_AMATEUR_MAX = 110;	//	50
	public static final int AVERAGE_JUNIOR_MIN = 110;
	public static final int AVERAGE_JUNIOR_MAX = 170;	//	60
	public static final int AVERAGE_SENIOR_MIN = 170;
	public static final int AVERAGE_SENIOR_MAX = 220;	//	50
	public static final int AVERAGE_MASTER_MIN = 210;
	public static final int AVERAGE_MASTER_MAX = 270;	//	60

	public static final int MAX_FACES = 18;
	public static final byte FACE_WOMEN = 9;

	/**
	 * The values are distinct powers of two, so they can be combined with | into one mask.
	 */
	public static final int RES_NONE = 0;
	public static final byte RES_COMMON = 1;
	public static final int RES_INTRO = 2;
	public static final int RES_MENU = 4;
	public static final int RES_GAME = 8;
	public static final int RES_ENDING = 16;

	public static final int MAX_GUIDE_SELECT_SHOW = 10;

	public static final int KEY_CANVAS_LEFT = 2;
	public static final int KEY_CANVAS_RIGHT = 5;
	public static final int KEY_CANVAS_UP = 1;
	public static final int KEY_CANVAS_DOWN = 6;
	public static final int KEY_CANVAS_FIRE = 8;

	/**
	 * These equal the character codes of '0' to '9', which lets keyPressChar check them by range
	 * and getKeyPadChar index rows with keyCode - '0'.
	 */
	public static final int KEY_CANVAS_NUM0 = 48;
	public static final int KEY_CANVAS_NUM1 = 49;
	public static final int KEY_CANVAS_NUM2 = 50;
	public static final int KEY_CANVAS_NUM3 = 51;
	public static final int KEY_CANVAS_NUM4 = 52;
	public static final int KEY_CANVAS_NUM5 = 53;
	public static final int KEY_CANVAS_NUM6 = 54;
	public static final int KEY_CANVAS_NUM7 = 55;
	public static final int KEY_CANVAS_NUM8 = 56;
	public static final int KEY_CANVAS_NUM9 = 57;

	public static final byte CHAT_MACRO_MAX_COUNT = 9;
	public static final int CHAT_MACRO_MAX_LENGTH = 20;

	public static final int KEY_ATTACK = KEY_CANVAS_NUM5;

	public static final int POS_SCOREBOARD_SY = 100;

	public static final int APP_COMMON	= 0;
	public static final int APP_LOADING	= 1;
	public static final int APP_INTRO	= 2;
	public static final int APP_MENU	= 3;
	public static final int APP_GAME	= 4;
	public static final int APP_ENDING	= 5;

	public static final int APP_MENU_SPECIALGAME = 100;
	public static final int APP_MENU_TRAINING_START = 102;
	public static final int APP_MENU_TOURNAMENT_SELECT = 103;
	public static final int APP_MENU_TOURNAMENT_LIST = 104;
	public static final int APP_MENU_TOURNAMENT_MODE = 105;
	public static final int APP_MENU_CHARACTER_SHEET = 110;
	public static final int APP_MENU_CHARACTER_CREATE = 111;
	public static final int APP_MENU_RULE_SELECT = 112;
	public static final int APP_MENU_DEMO = 113;
	public static final int APP_MENU_MULTIPLAY = 10;
	public static final int APP_MENU_SINGLEPLAY = 11;
	public static final int APP_MENU_PLAY = 12;
	public static final int APP_MENU_OPTION = 13;
	public static final int APP_MENU_HELP = 14;

	public static final int KEY_CANCEL = -8;

	/**
	 * Index equals the SND_* id, so the 16 entries cover 0 to SND_MAX - 1; resDir is declared
	 * earlier, so it is already set when this array is built.
	 */
	public static final String[] soundNames = {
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
		resDir + "snd_event_turkey",
	};	

	/**
	 * keysCount[d] is the length of row d of keys; keyPressChar reduces its press counter modulo
	 * this value so repeated presses cycle within the row.
	 */
	public static byte[] keysCount =
	{	
		2,		// "0"
		1,		// "1"
		4,		// "2"
		4,		// "3"
		4,		// "4"
		4,		// "5"
		4,		// "6"
		5,		// "7"
		4,		// "8"
		5,		// "9"
	};	
	private static final String[][] keysNum =	{
		{"0"},		// "0"			
		{"1"},		// "1"			
		{"2"},		// "2"
		{"3"},		// "3"
		{"4"},		// "4"
		{"5"},		// "5"			
		{"6"},		// "6"
		{"7"},		// "7"
		{"8"},		// "8"
		{"9"},		// "9"
	};
	/**
	 * Multi-tap rows for each digit key, letters first and then the digit; row 9 also serves '#'
	 * in getKeyPadChar.
	 */
	private static final String[][] keys =	{
		{"0"," "},	// "0"
		{"1"},		// "1"			
		{"A", "B", "C", "2"},			// "2"
		{"D", "E", "F", "3"},			// "3"
		{"G", "H", "I", "4"},			// "4"
		{"J", "K", "L", "5"},			// "5"
		{"M", "N", "O", "6"},			// "6"
		{"P", "Q", "R", "S", "7"},	// "7"
		{"T", "U", "V", "8"},			// "8"
		{"W", "X", "Y", "Z", "9"},	// "9"
	};

	/**
	 * Number of text-entry slots, set by initChar; every array below is indexed by slot.
	 */
	public static int size = 0;

	/**
	 * One entry per character position, each holding a single character or ""; index 0 stays "" in
	 * normal use.
	 */
	public static String[][] wordArray = null;

	/**
	 * Digit key code whose character is still pending, or 0 after a commit.
	 */
	public static int[] keyInputNow;
	
	/**
	 * Presses of the pending key so far; modulo keysCount it picks the character.
	 */
	public static int[] keyInputCnt;
	
	/**
	 * Position of the last entry included in the returned text, kept between 0 and the slot's
	 * capacity.
	 */
	public static int[] keyInputCursor;
	
	public static int[] maxSize;
	
	/**
	 * Time of the last multi-tap press in milliseconds, shared by all slots; 0 means nothing is
	 * pending.
	 */
	public static long keyPressStartTime;

	/**
	 * Maps a digit key code and a press index to a string: with FONT_SMALL it picks from the
	 * letter rows of keys, otherwise from keysNum, whose rows hold only the digit, so idx must be
	 * 0. With FONT_SMALL, '#' picks from the '9' row; any other code gives "". An idx past the row
	 * length throws ArrayIndexOutOfBoundsException, so callers reduce it modulo keysCount.
	 */
	public static String getKeyPadChar(int keyCode, int idx, int gameType)	{
		String ret = "";

		if((keyCode >= '0')&&(keyCode <= '9'))	{
			if(gameType == FONT_SMALL)	{
				ret = keys[keyCode - '0'][idx];	
			}else {
				ret = keysNum[keyCode - '0'][idx];	
			}
		}
		else	{
			if(gameType == FONT_SMALL)	{
				if((keyCode == '#')&&(gameType == FONT_SMALL))	{
					ret = keys[9][idx];	
				}
			}
		}
		return ret;
	}	

	/**
	 * Discards all previous input and allocates the per-slot arrays with cursors, counters and
	 * last keys at zero. It must run before initMaxSize and keyPressChar, which index these
	 * arrays; wordArray rows stay null until initMaxSize fills them.
	 */
	public static void initChar(int nCount) 
	{
		wordArray = null;
		keyInputNow = null;		
		keyInputCnt = null;		
		keyInputCursor = null;		
		maxSize = null;
		
		size = 0;
		
		wordArray = new String[nCount][];
		keyInputNow = new int[nCount];			
		keyInputCnt = new int[nCount];			
		keyInputCursor = new int[nCount];	
		maxSize = new int[nCount];	

		size = nCount;
	}
	/**
	 * Gives slot nIdx room for size characters plus one leading entry, all "". The first key press
	 * moves the cursor from 0 to 1, so characters live at 1..size; for example, size 8 gives 9
	 * entries and the cursor stops at 8.
	 */
	public static void initMaxSize(int nIdx, int size)
	{
		maxSize[nIdx] = size;
		wordArray[nIdx] = new String[maxSize[nIdx] + 1];
		for(int i = 0; i < (maxSize[nIdx] + 1); i ++) {
			wordArray[nIdx][i] = "";
		}
	}
	/**
	 * Commits the pending character of slot nIdx: with keyInputNow cleared the next digit, even
	 * the same one, starts a new position, and the zeroed shared timer stops proc from acting.
	 */
	public static void inputKeySave(int nIdx)
	{
		keyInputCnt[nIdx] = 0;
		keyInputNow[nIdx] = 0;
		keyPressStartTime = 0;
	}
	/**
	 * Applies one key to slot nIdx and returns the slot's text. KEY_CANVAS_RIGHT commits the
	 * pending character, KEY_CANVAS_LEFT and KEY_CLR erase the last one, digit keys cycle through
	 * their characters, and direct character codes take a new position.
	 */
	public static String keyPressChar(int keyCode, int nIdx)
	{
		if (keyCode == KEY_CANVAS_RIGHT) {
			inputKeySave(nIdx);
		}
		else if (keyCode == KEY_CANVAS_LEFT) {
			// With nothing to erase, null is returned instead of the text.
			if (keyInputCursor[nIdx] <= 0) {
				return null;
			}
			wordArray[nIdx][keyInputCursor[nIdx]] = "";
			keyInputCursor[nIdx]--;
			inputKeySave(nIdx);
		}		
		else if (keyCode == KEY_CLR)
		{
			if (keyInputCursor[nIdx] <= 0) {
				return null;
			}
			wordArray[nIdx][keyInputCursor[nIdx]] = "";
			keyInputCursor[nIdx]--;
			inputKeySave(nIdx);
		}
		else 
		{
			if (keyCode >= KEY_CANVAS_NUM0 && keyCode <= KEY_CANVAS_NUM9) {
				// bCursorEnd is true once the cursor sits on the last entry; from then on no new
				// position opens and further keys overwrite that last character.
				boolean bCursorEnd = (wordArray[nIdx].length - 1 > keyInputCursor[nIdx] ? false : true);
				// A digit different from the pending one, or any digit after a commit (keyInputNow
				// is then 0, never a digit code), opens the next position; the same digit before
				// the pause ends keeps the cursor and cycles the character.
				if(keyInputNow[nIdx] != keyCode)
				{
					if (bCursorEnd == false) {
						keyInputCursor[nIdx]++;
						inputKeySave(nIdx);
					}
				}
				keyInputNow[nIdx] = keyCode;
				
				if (nIdx == PLAYER1) 
				{
					// Example: pressing '7' repeatedly gives counts 0, 1, 2, so the entry becomes
					// "P", "Q", then "R"; the sixth press wraps back to "P" because keysCount[7]
					// is 5.
					wordArray[nIdx][keyInputCursor[nIdx]] = CONST.getKeyPadChar(keyCode,
								(keyInputCnt[nIdx]++) % (CONST.keysCount[keyCode-'0']),
								CONST.FONT_SMALL);

					// Starts the pause timer that proc checks.
					keyPressStartTime = System.currentTimeMillis();
				}
				else
				{
					// any mode other than FONT_SMALL picks the digit itself
					wordArray[nIdx][keyInputCursor[nIdx]] = CONST.getKeyPadChar(keyCode,
							0, 3);
					// Resets this slot and the shared timer. In such a slot every digit is
					// committed at once, and pressing the same digit again moves to the next slot.
					inputKeySave(nIdx);
				}
			}
			else if ((keyCode >= 'a' && keyCode <= 'z') || (keyCode >= 'A' && keyCode <= 'Z') || (keyCode == ' ') || (keyCode >= '0' && keyCode <= '9'))
			{
				// Direct character codes such as letters and space skip multi-tap: they open a new
				// position unless the cursor is already at the end, where they overwrite the last
				// entry.
				boolean bCursorEnd = (wordArray[nIdx].length - 1 > keyInputCursor[nIdx] ? false : true);
				if (bCursorEnd == false) {
					keyInputCursor[nIdx]++;
					inputKeySave(nIdx);
				}
				// Only slot PLAYER1 stores the typed character.
				if (nIdx == PLAYER1) 
				{
					wordArray[nIdx][keyInputCursor[nIdx]] = String.valueOf((char) keyCode);
				}
			}
		}
		
		String sRtn = "";

		// Entry 0 normally stays "", so the result is the characters at 1..cursor.
		for (int i = 0; i < (keyInputCursor[nIdx] + 1); i++) {
			sRtn +=	wordArray[nIdx][i];
		}
		
		return sRtn;
	}
	/**
	 * Meant to be polled: once more than 1500 ms have passed since the last press, it commits slot
	 * nIdx. Example: at 1500 ms elap is 150, which does not commit; at 1510 ms it is 151 and does.
	 */
	public static void proc(int nIdx)
	{
		if (keyPressStartTime > 0) {
			long elap = (System.currentTimeMillis() - keyPressStartTime) / 10;
			if (elap > 150) {
				inputKeySave(nIdx);
			}
		}		
	}
	
	/**
	 * Reads two bytes as a little-endian short: {0x34, 0x12} at pos 0 gives 0x1234. Masking with
	 * 0xff keeps negative bytes from sign-extending into the high bits.
	 */
	public static short read16_le(byte[] buf, int pos)
	{
		return (short)((buf[pos+0] & 0xff) | ((buf[pos+1] & 0xff) << 8));
	}

	public static int read32_le(byte[] buf, int pos)
	{
		return (int)((buf[pos+0] & 0xff) | ((buf[pos+1] & 0xff) << 8) |
								 ((buf[pos+2] & 0xff) << 16) | ((buf[pos+3] & 0xff) << 24));
	}

	/**
	 * The masks are long (0xffL), so each byte is widened to 64 bits before shifting; with an int
	 * mask, shifts of 32 and more would wrap within 32 bits.
	 */
	public static long read64_le(byte[] buf, int pos)
	{
		return (long)((buf[pos+0] & 0xffL) | ((buf[pos+1] & 0xffL) << 8) |
								 ((buf[pos+2] & 0xffL) << 16) | ((buf[pos+3] & 0xffL) << 24) |
								 ((buf[pos+4] & 0xffL) << 32) | ((buf[pos+5] & 0xffL) << 40) |
								 ((buf[pos+6] & 0xffL) << 48) | ((buf[pos+7] & 0xffL) << 56));
	}

	/**
	 * Stores the low byte first and returns the byte count so callers can advance their write
	 * position; the write methods mirror the reads, so read16_le at the same pos gives the value
	 * back.
	 */
	public static int write16_le(byte[] b, int pos, short value)
	{
		b[pos+1] = (byte)(value >>> 8);
		b[pos+0] = (byte)(value);
		return 2;
	}

	public static int write32_le(byte[] b, int pos, int value)
	{
		b[pos+3] = (byte)(value >>> 24);
		b[pos+2] = (byte)(((int)value) >> 16);
		b[pos+1] = (byte)(((int)value) >> 8);
		b[pos+0] = (byte)(value);
		return 4;
	}
	
	public static int write64_le(byte[] b, int pos, long value)
	{
		b[pos+7] = (byte)(value >>> 56);
		b[pos+6] = (byte)(((long)value) >> 48);
		b[pos+5] = (byte)(((long)value) >> 40);
		b[pos+4] = (byte)(((long)value) >> 32);
		b[pos+3] = (byte)(((long)value) >> 24);
		b[pos+2] = (byte)(((long)value) >> 16);
		b[pos+1] = (byte)(((long)value) >> 8);
		b[pos+0] = (byte)(value);
		return 8;
	}

	/**
	 * Copies at most num bytes, clamped to the room left in both arrays, and returns how many it
	 * copied. Example: dst of length 10, dstpos 8 and num 5 copy 2 bytes. A negative count, from
	 * num below 0 or a position past an array's end, makes System.arraycopy throw.
	 */
	public static int memcpy(byte[] dst, int dstpos, byte[] src, int srcpos, int num)
	{
		int count = (int)Math.min(num, Math.min(dst.length-dstpos, src.length-srcpos));

		System.arraycopy(src, srcpos, dst, dstpos, count);
		return count;
	}

	public static Gamer createDefaultPlayer()
	{
		// Gender comes from the parity of the current time in milliseconds, so it is 0 or 1.
		return createDefaultPlayer((byte)(System.currentTimeMillis() % 2));
	}

	public static Gamer createDefaultPlayer(byte gender)
	{
		Gamer user = new Gamer();

		//	common
		user._sex = gender;
		// Face index is 0 for gender 0 and FACE_WOMEN (9) for gender 1.
		user._idxFace = (byte)( user._sex * FACE_WOMEN);
		if (user._sex == 0) {
			user._name = MLangHandler.get(241);
		}
		else {
			user._name = MLangHandler.get(310);
		}
		user._idexMaterial = 0;
		user._idxWeight = 0;	

		//	practice
		user._power = MIN_ABIL_POWER+3;
		user._spin = MIN_ABIL_SPIN+2;
		user._accuracy = MIN_ABIL_ACCURACY+2;
		user._leftpoint = 5;
		
		//	local
		user._nLocGamescore = 0;
		user._nLocHighscore = 0;
		user._nLocTotalstrike = 0;
		user._nLocLicense = 0;

		// Every trophy entry is dereferenced, so _trophy must already hold objects; each is set to
		// no trophy (-1) with today's date.
		for (int i = 0; i < user._trophy.length; i++) {
			user._trophy[i]._idxTrophy = -1;
			user._trophy[i]._strDate = CONST.dateToString(System.currentTimeMillis());
		}
		// Power draws point = time % 3 (0 to 2) and keeps it only if it is 1 to 4. Example: a draw
		// of 2 raises power to 10 and leaves nLeft at 3; a draw of 0 keeps all 5.
		int nPoint = (int)(MAX_ABIL_POWER-user._power);
		//	points still left to hand out
		byte nLeft;
		//	level1. power..
		if (user._power < MAX_ABIL_POWER) {
			nPoint++;
			byte point = (byte)(System.currentTimeMillis() % nPoint);
			if (point > 0 && point < PLAYER_LEFTPOINT) {
				nLeft = (byte)(PLAYER_LEFTPOINT - point);
				user._power += point;
			}
			else	{	//	up to 5
				nLeft = PLAYER_LEFTPOINT;
			}
		}
		else	nLeft = PLAYER_LEFTPOINT;
		
		//	level2. spin..
		nPoint = (int)(MAX_ABIL_SPIN-user._spin);
		if (user._spin < MAX_ABIL_SPIN) {
			nPoint++;
			// Spin draws 0 to 3 and keeps it only when it is positive and below nLeft. Example:
			// with nLeft 3 a draw of 3 is dropped and spin stays 7; with nLeft 5 it raises spin to
			// 10 and leaves 2.
			byte point = (byte)(System.currentTimeMillis() % nPoint);
			if (nLeft > 0 && point > 0 && point < nLeft) {	//	at least 1
				nLeft -= point;
				user._spin += point;
			}
		}
		//	finally 
		if (nLeft > 0)	{
			// The rest goes to accuracy, then the cap applies. Example: draws of 0 for both give 7
			// + 5 = 12, cut to 10, so fewer than 5 points may end up handed out.
			user._accuracy += nLeft;
		}
		//	limitted :: accuracy is over than maximum
		if (user._accuracy > MAX_ABIL_ACCURACY)
			user._accuracy = MAX_ABIL_ACCURACY;

		return user;
	}
	/**
	 * Returns str if it fits maxWidth in the font; otherwise drops characters from the end one at
	 * a time and returns the first prefix that fits with "..." appended. Example: "Bowling" tries
	 * "Bowling...", "Bowlin..." and so on down to "B..."; if even that is too wide, the result is
	 * "".
	 */
	public static String resetString(Drawer drawer, byte font, String str, int maxWidth)	{
		if (drawer.strWidth(font, str) > maxWidth) {
			for (int i = 0; i < str.length(); i++) {
				if (drawer.strWidth(font, str.substring(0, str.length() - i) + "...") <= maxWidth) {
					str = str.substring(0, str.length() - i) + "...";
					break;
				}
				
				if (i + 1 >= str.length()) {
					str = "";
					break;
				}
			}
		}
		return str;
	}
	/**
	 * Scales by GAME_BASE_LANE_SIZE / GAME_RECALC_VALUE, multiplying first so integer division
	 * loses less. With GAME_RECALC_VALUE 240, 120 becomes 176 × 120 / 240 = 88. A divisor of 0
	 * throws ArithmeticException.
	 */
	public static int recalcGameVal(int nVal) {
		return GAME_BASE_LANE_SIZE * nVal / GAME_RECALC_VALUE;
	}
	/**
	 * Same scaling for pin-action x values by the width ratio; recalcPinactYVal below uses the
	 * height ratio.
	 */
	public static int recalcPinactXVal(int nVal) {
		return GAME_BASE_PINACT_WIDTH * nVal / GAME_RECALC_PINACT_WIDTH;
	}
	public static int recalcPinactYVal(int nVal) {
		return GAME_BASE_PINACT_HEIGHT * nVal / GAME_RECALC_PINACT_HEIGHT;
	}
	/**
	 * Wraps a direction one step past either end of 0..15: -1 becomes 15 and 16 becomes 0. Values
	 * further out are moved only once, so -17 gives -1.
	 */
	public static int getDir(int dir) {
		if (dir < 0) {
			dir = 15 + (dir + 1);
		}
		else if (dir > 15) {
			dir = dir - 15 - 1;
		}
		return dir;
	}
	/**
	 * Formats as year/month/day without zero padding; Calendar.MONTH counts from 0, hence the + 1.
	 */
	public static String dateToString(long dMsec) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(dMsec));
		return (int)cal.get(Calendar.YEAR) + "/" + (int)(cal.get(Calendar.MONTH)+1) + "/" + (int)cal.get(Calendar.DATE);
	}

	/**
	 * Reads the whole resource at path into memory byte by byte; any exception, including from a
	 * null stream, yields null instead.
	 */
	public static byte[] openScript(String path)
	{
		byte[] rtn = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			InputStream is = c2ma.android.J2MEProxy.getStream(path);

			for (int ch = is.read(); ch >= 0; ch = is.read()) {
				baos.write(ch);
			}
			rtn = baos.toByteArray();
			baos.close();
			is.close();
		}
		catch (Exception e) {
			rtn = null;
		}
        return rtn;
	}

	/**
	 * Same little-endian join as read16_le with the bytes passed directly: low 0x34 and high 0x12
	 * give 0x1234.
	 */
	public static short twoByteShortValue(byte low, byte high)
	{
		return (short)((low & 0xff) | ((high & 0xff) << 8));
	}

	/**
	 * Opens without creating, so a missing store throws and yields null, as do an empty store and
	 * any other failure. Otherwise it returns the record whose ID is one below getNextRecordID;
	 * saveToRMS leaves a single record, so that is the saved data.
	 */
	public static byte[] loadFromRMS(final String fname, final int size)
	{
		byte[] rtn = new byte[size];
		try {
			RecordStore rec;
			rec = RecordStore.openRecordStore(fname, false);
			if (rec.getNumRecords() != 0) {
				rtn = rec.getRecord(rec.getNextRecordID() - 1);
			}
			else {
				rtn = null;
			}
			rec.closeRecordStore();
		}
		catch (Exception e) {
			rtn = null;
		}
		return rtn;
	}

	/**
	 * Replaces the store's content with the first size bytes of obj and returns false on any
	 * failure. A non-empty store is deleted and recreated instead of updated, so it holds exactly
	 * one record afterwards.
	 */
	public static boolean saveToRMS(final String fname, final byte[] obj, final int size)
	{
		RecordStore rec;
		boolean result = true;
		
		try {
			rec = RecordStore.openRecordStore(fname, true);
			if (rec.getNumRecords() > 0) {
				// Closed first because RecordStore.deleteRecordStore fails on a store that is
				// still open.
				rec.closeRecordStore();
				RecordStore.deleteRecordStore(fname);
				rec = RecordStore.openRecordStore(fname, true);
			}
			rec.addRecord(obj, 0, size);
			rec.closeRecordStore();
		}
		catch (Exception e) {
			result = false;
		}

        return result;
	}
	
	/**
	 * Unlike the load and save helpers, it lets RMS exceptions, such as for a missing store, reach
	 * the caller.
	 */
	public static void deleteRMS(String sRmsName) throws Exception
	{
		RecordStore.deleteRecordStore(sRmsName);
	}

	/**
	 * Tests bit bitNo of src, counting from 0 at the lowest bit: 0x0005 with bitNo 2 gives true,
	 * with bitNo 1 false.
	 */
	public static boolean isTrue(short src, int bitNo)
	{
		return ((((src >> bitNo) & 0x01) == 1) ? true : false);
	}
	/**
	 * Gives the x offset from x1 at which the line from (x1,y1) to (x2,y2) reaches y == limitY.
	 */
	public static int getLineFluentX(int x1, int y1, int x2, int y2, int limitY)
	{
		return getLineFluent(x1, y1, x2, y2, limitY, true);
	}
	/**
	 * Swaps the axes before calling getLineFluent, so the offset returned is the y offset from y1
	 * at which the line reaches x == limitX.
	 */
	public static int getLineFluentY(int x1, int y1, int x2, int y2, int limitX)
	{
		return getLineFluent(y1, x1, y2, x2, limitX, true);
	}
	/**
	 * Walks the line Bresenham style, one unit along the longer axis per step, adding 1 to the
	 * other coordinate whenever the error sum passes half the longer span. Each branch starts from
	 * the endpoint with the smaller short-axis coordinate so it only counts up. The walk stops
	 * when y equals limitVal or the range runs out; retX then picks x - x1 or y - y1, even when
	 * the walk began at (x2,y2).
	 */
	public static int getLineFluent(int x1, int y1, int x2, int y2, int limitVal, boolean retX)
	{
		int x,y,e,w,h;

		w = Math.abs(x2 - x1);
		h = Math.abs(y2 - y1);
		x = 0;
		y = 0;
		e = 0;

		if (w > h) {
			if (x1 < x2) 
			{
				if (y1 < y2) 
				{
					for (x = x1 + 1, y = y1; x <= x2; x++) 
					{
						// Shift binds tighter than comparison, so this compares the error with w /
						// 2. Example: (0,0) to (10,5) with limit 2 raises y at x 2 and 4, so the
						// walk stops at x 4 and 4 is returned.
						if ((e += h) > w >> 1) 
						{
							e -= w;
							y++;
						}
						if (y == limitVal)	break;
					}
				}
				else 
				{
					for (x = x2 - 1, y = y2; x > x1; x--) 
					{
						if ((e += h) > w >> 1) 
						{
							e -= w;
							y++;
						}
						if (y == limitVal)	break;
					}
				}
			}
			else
			{
				if (y1 < y2) 
				{
					for (x = x1 - 1, y = y1; x > x2; x--) 
					{
						if ((e += h) > w >> 1) 
						{
							e -= w;
							y++;
						}
						if (y == limitVal)	break;
					}
				}
				else
				{
					for (x = x2 + 1, y = y2; x < x1; x++) 
					{
						if ((e += h) > w >> 1) 
						{
							e -= w;
							y++;
						}
						if (y == limitVal)	break;
					}
				}
			}
		}
		else 
		{
			if (x1 < x2) 
			{
				if (y1 < y2) 
				{
					for (y = y1 + 1, x = x1; y <= y2; y++) 
					{
						if ((e += w) > h >> 1) 
						{
							e -= h;
							x++;
						}
						if (y == limitVal)	break;
					}
				}
				else
				{
					for (y = y1 - 1, x = x1; y > y2; y--) 
					{
						if ((e += w) > h >> 1) 
						{
							e -= h;
							x++;
						}
						if (y == limitVal)	break;
					}
				}
			}
			else
			{
				if (y1 < y2) 
				{
					for (y = y2 - 1, x = x2; y > y1; y--) 
					{
						if ((e += w) > h >> 1) 
						{
							e -= h;
							x++;
						}
						if (y == limitVal)	break;
					}
				}
				else
				{
					for (y = y2 + 1, x = x2; y <= y1; y++) 
					{
						if ((e += w) > h >> 1) 
						{
							e -= h;
							x++;
						}
						if (y == limitVal)	break;
					}
				}
			}
		}
		// If limitVal is never met, the result comes from the position where the loop ran out
		// rather than from a crossing; equal endpoints give 0.
		return (retX ? (x - x1) : (y - y1));
	}

}
