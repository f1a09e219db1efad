/*
 * Holds the game's shared constants and mutable static settings, plus static helpers for multi-tap
 * text entry, little-endian byte packing, line stepping, default player creation, record-store
 * persistence, resource loading and string truncation. Text entry has a required call order:
 * initChar sizes the per-field arrays, initMaxSize fills one field's slots, then keyPressChar
 * handles each key and proc is polled to commit a pending multi-tap letter once it times out. All
 * fields share one press timer, keyPressStartTime. saveToRMS keeps one record per store, and
 * loadFromRMS reads the newest record back.
 */
package c2ma.android.bowling365.Ads.qvga1;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.rms.RecordStore;

/**
 * 전역에 사용되는 상수
 */
public class CONST {

	// ----< START CONFIGURATION >------
	public static boolean bRedraw = false;
	public static boolean bRedrawGL = false;

	public static boolean bSubqcifHandset = false;

	public static boolean bQcifLandscape = false;

	// ----< END CONFIGURATION >------


	public static boolean bNewSubqcif = false;

	public static final int RES_NONE = 0;
	/**
	 * Resource-group flags are distinct bits (1, 2, 4, 8, 16), so groups can be combined with |
	 * and tested with &. RES_COMMON is declared as a byte while the others are int.
	 */
	public static final byte RES_COMMON = 1 << 0;
	public static final int RES_INTRO = 1 << 1;
	public static final int RES_MENU = 1 << 2;
	public static final int RES_GAME = 1 << 3;
	public static final int RES_ENDING = 1 << 4;

	/**
	 * Application state ids. Menu sub-screens use the ranges 10 to 14 and 100 to 113, so they
	 * never collide with these values 0 to 5.
	 */
	public static final int APP_COMMON = 0;
	public static final int APP_LOADING = 1;
	public static final int APP_INTRO = 2;
	public static final int APP_MENU = 3;
	public static final int APP_GAME = 4;
	public static final int APP_ENDING = 5;

	public static final int APP_MENU_SPECIALGAME = 100;
	public static final int APP_MENU_TRAINING_START = 102;
	public static final int APP_MENU_TOURNAMENT_SELECT = 103;
	public static final int APP_MENU_TOURNAMENT_LIST = 104;
	public static final int APP_MENU_TOURNAMENT_MODE = 105;

	// 멀티 플레이 게임 설정ID
	public static final int APP_MENU_CHARACTER_SHEET = 110;
	public static final int APP_MENU_CHARACTER_CREATE = 111;
	public static final int APP_MENU_RULE_SELECT = 112;
	public static final int APP_MENU_DEMO = 113;

	public static final int APP_MENU_MULTIPLAY = 10;
	public static final int APP_MENU_SINGLEPLAY = 11;
	public static final int APP_MENU_PLAY = 12;

	public static final int APP_MENU_OPTION = 13;
	public static final int APP_MENU_HELP = 14;

	public static final int POS_SCOREBOARD_SY = 100;

	public static final byte MAX_PLAYER = 2;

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

	public static boolean bHasScoreboard = true;

	public static int numPins = 0;
	public static final int MAX_PIN = 10;
	public static final int MAX_THROW_9BALL = 9;
	public static final int POWER_MOV_PERCENT = 15;

	/**
	 * TROPHY_NONE (-1) marks an empty trophy slot; createDefaultPlayer writes it into each slot.
	 */
	public static final byte TROPHY_NONE = -1;
	public static final byte TROPHY_COUNT = 7;

	/**
	 * ROUND_READY (-1) comes before the first round, rounds 0 to 3 run from round of 16 to final,
	 * and MAX_ROUND (4) is their count.
	 */
	public static final byte ROUND_READY = -1;
	public static final byte ROUNDOF16 = 0;
	public static final byte QUARTERFINALS = 1;
	public static final byte SEMIFINALS = 2;
	public static final byte FINAL = 3;
	public static final byte MAX_ROUND = 4;

	public static final byte MOD_AMATEUR = 0;
	public static final byte MOD_JUNIOR = 1;
	public static final byte MOD_SENIOR = 2;
	public static final byte MOD_MASTER = 3;


	public static final byte PLAYER_TYPE_NON_AI = 0;

	public static final byte PLAYER1 = 0;
	public static final byte PLAYER2 = 1;

	public static final byte FONT_LARGE = 0;
	public static final byte FONT_MEDIUM = 1;
	public static final byte FONT_SMALL = 2;

	public static int SMALL_TEXT_SHIFT = 0;
	
	public static int MENU_TITLE_HEIGHT = 22;
	public static int MENU_BOTTOMBAR_HEIGHT = 12;
	public static int MENU_SCROLLBAR_HEIGHT = 12;
	public static int MENU_BUTTON_HEIGHT = 12;   

	public static String resDir = "/";

	public static final byte GAME_SUC_UNKNOWN = 0;
	public static final byte GAME_SUC_BE_WINNER = 1;
	public static final byte GAME_SUC_GET_SCORE = 2;
	public static final byte GAME_SUC_FALL_DOWN_PIN = 3;

	public static final byte PLAYER_MALE_SPIN = 7;
	public static final byte PLAYER_MALE_ACCURACY = 7;
	public static final byte PLAYER_MALE_POWER = 8;
	public static final byte PLAYER_LEFTPOINT = 5;

	public static final byte MAX_TIME = 40;

	/**
	 * Average-score bands per level. Neighbouring bands share their boundary values, and the
	 * master band starts at 210, inside the senior band.
	 */
	public static final int AVERAGE_AMATEUR_MIN = 60;
	public static final int AVERAGE_AMATEUR_MAX = 110;
	public static final int AVERAGE_JUNIOR_MIN = 110;
	public static final int AVERAGE_JUNIOR_MAX = 170;
	public static final int AVERAGE_SENIOR_MIN = 170;
	public static final int AVERAGE_SENIOR_MAX = 220;
	public static final int AVERAGE_MASTER_MIN = 210;
	public static final int AVERAGE_MASTER_MAX = 270;

	// Colors
	public static final int COLOR_C2M = 0xE9025E;
	public static final int COLOR_RED = 0xFF0000;
	public static final int COLOR_WHITE = 0xFFFFFF;
	public static final int COLOR_BLACK = 0x000000;
	public static final int COLOR_LT_GRAY = 0x969696;
	public static final int COLOR_TAN = 0xD1BF92;

	public static long keyPressStartTime = 0;

	public static final byte CHAT_MACRO_MAX_COUNT = 9;
	public static final int CHAT_MACRO_MAX_LENGTH = 20;

	public static int KEY_POUND_CANCEL = '#';
	public static int KEY_STAR_OK = '*';

	/**
	 * Digit keys are compared as character codes ('0' is 48). KEY_SELECT and KEY_ATTACK share '5',
	 * and KEY_CHAT and KEY_HISTORY share '0', so the active screen decides which meaning applies.
	 */
	public static final int KEY_SELECT = '5';
	public static final int KEY_ATTACK = '5';
	public static final int KEY_CHAT = '0';
	public static final int KEY_HISTORY = '0';
	public static final int KEY_UP = '2';
	public static final int KEY_DOWN = '8';
	public static final int KEY_LEFT = '4';
	public static final int KEY_RIGHT = '6';
	public static final int KEY_CHEAT = '9';

	public static int MAX_SPIN = 8;
	public static final int MAX_GUIDE_SELECT_SHOW = 10;

	public static final int GAME_EVENT_NONE = -1;
	public static final int GAME_EVENT_GUTTER = 0;
	public static final int GAME_EVENT_SPARE = 1;
	public static final int GAME_EVENT_STRIKE = 2;
	public static final int GAME_EVENT_DOUBLE = 3;
	public static final int GAME_EVENT_TURKEY = 4;

	public static final byte SKILL_POWERMAX = 10;
	public static final byte SKILL_SPINMAX = 10;
	public static final byte SKILL_ACCURACYMAX = 10;
	
	public static final int MAX_POWER = 10;
	public static final int MIN_POWER = 4;
	public static final int MAX_DIR = 7;
	public static final int MAX_POS = 7;
	public static final int MAX_FRAME = 10;
	/**
	 * 9 * 2 + 3 = 21 throws: two for each of the first nine frames and up to three in the tenth.
	 */
	public static final int MAX_THROW = 9 * 2 + 3;
	public static final byte FACE_WOMEN = 9;
	public static int MENU_ITEM_HEIGHT;
	public static int MENU_ITEM_HEIGHT3;
	public static int MENU_BODY_RIGHT_GAP;
	public static final int MENU_BODY_STARTY = 17;

	public static final int NAMEPOOL_COUNT = 90;
	public static final int NAMEPOOL_MALE = 55;
	public static final int NAMEPOOL_FEMALE = 35;

	public static final byte LICENSE_MAX = 4;
	public static final int NAME_LENGTH = 8;
	public static final int DATE_LENGTH = 10;

	public static final int MAX_DRAW_DELAY = 15;

	public static int GAME_RECALC_VALUE = 176, GAME_RECALC_PINACT_HEIGHT = 320, GAME_RECALC_PINACT_WIDTH = 240; 
	public static int GAME_BASE_LANE_SIZE = 176, GAME_BASE_PINACT_HEIGHT = 320, GAME_BASE_PINACT_WIDTH = 240;
	public static int GAME_THROW_START_W = 178, GAME_THROW_END_W = 30, GAME_THROW_TOT_H = 125, GAME_THROW_CHECK_W = 42, GAME_THROW_CHECK_H = 114, GAME_THROW_START_Y = 288;
	public static int GAME_PINACT_START_W = 150, GAME_PINACT_END_W = 110, GAME_PINACT_TOT_H = 168, GAME_PINACT_FALL_H = 180, GAME_PINACT_START_Y = 288, GAME_DIR_SEL_DY = 86;
	public static int GAME_THROW_LIGHT_DX = 6, GAME_THROW_LIGHT_DY = 149, GAME_THROW_TOPRIGHTPIN_DX = 9, GAME_THROW_TOPRIGHTPIN_DY = 134;
	public static int GAME_THROW_PINSPACE_X = 7, GAME_THROW_PINSPACE_Y = 1, GAME_THROW_PINLIGHT_DX = 2, GAME_THROW_PINLIGHT_DY = 156, GAME_THROW_PINLIGHT_SPACE = 4;

	public static int GAME_PINACT_PIN1_DY = 100, GAME_PINACT_BOTTOM_MARGIN = 32;

	/**
	 * KEY_CANCEL and KEY_CLR both hold -8, so keyPressChar treats that code as a backspace.
	 */
	public static final int KEY_CANCEL = -8; 
	public static int KEY_SOFT1_OK = -6;
	public static int KEY_SOFT2_CANCEL = -7;
	public static int KEY_CLR = -8;

	/**
	 * 1, 2, 5, 6 and 8 are the MIDP Canvas game-action numbers for up, left, right, down and fire.
	 * keyPressChar compares raw key codes against LEFT and RIGHT. The NUM constants are the
	 * character codes of '0' to '9'.
	 */
	public static final int KEY_CANVAS_LEFT = 2;
	public static final int KEY_CANVAS_RIGHT = 5;
	public static final int KEY_CANVAS_UP = 1;
	public static final int KEY_CANVAS_DOWN = 6;
	public static final int KEY_CANVAS_FIRE = 8;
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


	public static final int SND_TITLE = 0;
	public static final int SND_SEL_MENU = 1;
	public static final int SND_SEL_UI = 2;
	public static final int SND_WARNING = 3;
	public static final int SND_GAME_START = 4;
	public static final int SND_GAME_WIN = 5;
	public static final int SND_GAME_LOSE = 6;
	public static final int SND_BALL_ROLLING = 7;
	public static final int SND_BALL_CRASH1 = 8;
	public static final int SND_BALL_CRASH2 = 9;
	public static final int SND_BALL_CRASH3 = 10;
	public static final int SND_EVENT_GUTTER = 11;
	public static final int SND_EVENT_SPARE = 12;
	public static final int SND_EVENT_STRIKE = 13;
	public static final int SND_EVENT_DOUBLE = 14;
	public static final int SND_EVENT_TURKEY = 15;
	public static final int SND_MAX = 16;

	/**
	 * Paths are built once, during class initialisation, from resDir's initial "/", so later
	 * changes to resDir do not reach them. Index i matches SND_ constant i, and SND_MAX (16)
	 * equals the array length.
	 */
	public static final String soundNames[] =
		{
		resDir+"snd_title",
		resDir+"snd_sel_menu",
		resDir+"snd_sel_ui",
		resDir+"snd_warning",
		resDir+"snd_game_start",
		resDir+"snd_game_win",
		resDir+"snd_game_lose",
		resDir+"snd_ball_rolling",
		resDir+"snd_ball_crash1",
		resDir+"snd_ball_crash2",
		resDir+"snd_ball_crash3",
		resDir+"snd_event_gutter",
		resDir+"snd_event_spare",
		resDir+"snd_event_strike",
		resDir+"snd_event_double",
		resDir+"snd_event_turkey"
		};


	public static final int MAX_FACES = 18;

	/**
	 * Parallel per-field arrays sized by initChar: tap count, last multi-tap key, cursor slot,
	 * characters per slot, and each field's capacity.
	 */
	public static int keyInputCnt[] = null;
	public static int keyInputNow[] = null;
	public static int keyInputCursor[] = null;
	public static String wordArray[][] = null;
	public static int maxSize[] = null;
	public static int size = 0;

	public static final byte MAX_ABIL_SPIN      = 10;
	public static final byte MAX_ABIL_ACCURACY  = 10;
	public static final byte MAX_ABIL_POWER     = 10;

	public static final byte MIN_ABIL_SPIN      =5;
	public static final byte MIN_ABIL_ACCURACY  =5;
	public static final byte MIN_ABIL_POWER     =5;

	/**
	 * Character count of each keys row, used as the modulus when cycling taps; every entry must
	 * equal that row's length.
	 */
	public static byte[] keysCount = { 2, 1, 4, 4, 4, 4, 4, 5, 4, 5 };

	/**
	 * Multi-tap table indexed by digit: repeated presses step through a row, letters first and
	 * then the digit itself.
	 */
	private static final String keys[][] = {  
			{ "0", " " },
			{ "1" },
			{ "A", "B", "C", "2" },
			{ "D", "E", "F", "3" },
			{ "G", "H", "I", "4" },
			{ "J", "K", "L", "5" },
			{ "M", "N", "O", "6" },
			{ "P", "Q", "R", "S", "7" },
			{ "T", "U", "V", "8" },
			{ "W", "X", "Y", "Z", "9" }
	};

	/**
	 * Each row holds one entry, so a cursor other than 0 into this table would go out of bounds.
	 */
	private static final String keysNum[][] = {  
			{ "0" },
			{ "1" },
			{ "2" },
			{ "3" },
			{ "4" },
			{ "5" },
			{ "6" },
			{ "7" },
			{ "8" },
			{ "9" },
	};

	/**
	 * Shifts the wanted bit down to position 0 and tests it; e.g. bitval 5 (binary 101) with bit 2
	 * gives 5 >> 2 = 1, so true.
	 */
	public static boolean isTrue(short bitval, int bit) {
		return ((bitval >> bit) & 1) == 1;
	}

	/**
	 * Discards any earlier entry state and allocates fresh arrays for nSize fields. Must run
	 * before initMaxSize or keyPressChar, and size holds nSize only after allocation succeeds.
	 */
	public static void initChar(int nSize) {
		wordArray   = null;
		keyInputNow = null;
		keyInputCnt = null;
		keyInputCursor = null;
		maxSize = null;

		size = 0;
		wordArray =  new String[nSize][];
		keyInputNow  = new int[nSize];
		keyInputCnt = new int[nSize];
		keyInputCursor = new int[nSize];
		maxSize = new int[nSize];

		size = nSize;
	}

	/**
	 * Gives field nIndex maxSize + 1 empty slots. Typing advances the cursor before writing, so
	 * with a capacity of at least 1 the first character lands in slot 1 and slot 0 stays "".
	 */
	public static void initMaxSize(int nIndex, int nMaxSize) {
		maxSize[nIndex] = nMaxSize;
		wordArray[nIndex] = new String[maxSize[nIndex] + 1];

		for(int xByIndex = 0; xByIndex < maxSize[nIndex] + 1; ++xByIndex) {
			wordArray[nIndex][xByIndex] = "";
		}
	}

	/**
	 * Polled while a letter is pending; (elapsed / 10) > 150 means at least 1510 ms have passed,
	 * after which the letter is committed so the next press starts a new slot.
	 */
	public static void proc(int nIndex) {
		if (keyPressStartTime > 0) {
			long curTime = System.currentTimeMillis();
			if( ((curTime - keyPressStartTime) / 10) > 150) {
				inputKeySave(nIndex);
			}
		}
	}

	/**
	 * Commits the current slot: clearing the tap count and last key makes the next digit press
	 * advance the cursor. The timer it clears is shared by all fields.
	 */
	public static void inputKeySave(int nIndex) {
		keyInputCnt[nIndex] = 0;
		keyInputNow[nIndex] = 0;
		keyPressStartTime = 0;
	}	

	/**
	 * Maps a key and tap index to a string: mode 2 uses the letter table (e.g. '7' with cursor 2
	 * gives "R"), any other mode the digit table. '#' in mode 2 reads row 9; other codes give "".
	 */
	public static String getKeyPadChar(int keyCode, int keyCursor, int mode) {
		String rtnStr = "";
		if((keyCode >= '0') && (keyCode <= '9')) {
			if(mode == 2) {
				rtnStr = (String)keys[keyCode - '0'][keyCursor];
			} else {
				rtnStr = (String)keysNum[keyCode - '0'][keyCursor];
			}
		} else if(keyCode == '#'&& mode == 2){
			rtnStr = (String)keys[9][keyCursor];
		}
		return rtnStr;
	}

	/**
	 * Applies one key to field nIndex and returns the field's whole text. RIGHT commits the
	 * pending letter, LEFT and CLR erase the current slot and step back, digits enter multi-tap or
	 * plain digits, and letters or space are stored as typed.
	 */
	public static String keyPressChar(int keyCode, int nIndex) {
		if (keyCode ==  KEY_CANVAS_RIGHT) { // RIGHT
			inputKeySave(nIndex);
		}else if (keyCode == KEY_CANVAS_LEFT) { // LEFT 캔슬키
			// Returns null instead of the text when the cursor is already at slot 0.
			if( keyInputCursor[nIndex] <= 0 ) {
				return null;
			}
			wordArray[nIndex][keyInputCursor[nIndex]] = "";
			keyInputCursor[nIndex]--;
			inputKeySave(nIndex);
		}else if (keyCode ==  KEY_CLR) { // CLR
			if( keyInputCursor[nIndex] <= 0 ) {
				return null;
			}
			wordArray[nIndex][keyInputCursor[nIndex]] = "";
			keyInputCursor[nIndex]--;
			inputKeySave(nIndex);
		} else if ((keyCode >= '0') && (keyCode <= '9')) {
			// True when the cursor is on the last slot; there a new key overwrites that slot
			// instead of advancing.
			boolean lastChar = ( (wordArray[nIndex].length - 1) <= keyInputCursor[nIndex] ) ? true : false;
			// A different key from the pending one moves to a fresh slot and resets the tap count.
			if( (keyInputNow[nIndex] !=  keyCode) && (!lastChar) ) {
				keyInputCursor[nIndex]++;
				inputKeySave(nIndex);
			}
			keyInputNow[nIndex] = keyCode;
			if(nIndex == 0) {
				// Field 0 cycles letters: pressing '2' gives counts 0, 1, 2, 3 as "A", "B", "C",
				// "2", and a fifth press wraps to "A". The timer is restarted for proc.
				wordArray[nIndex][keyInputCursor[nIndex]] = (String)getKeyPadChar( keyCode, (keyInputCnt[nIndex]++ % keysCount[keyCode-'0']), 2);
				keyPressStartTime = System.currentTimeMillis();
			} else {
				// Other fields take plain digits, committed at once. Because that clears
				// keyInputNow, pressing the same digit again still advances to the next slot.
				wordArray[nIndex][keyInputCursor[nIndex]] = (String)getKeyPadChar( keyCode, 0, 3);
				inputKeySave(nIndex);
			}
		} else if ( ( (keyCode >= 'a') && (keyCode <= 'z') ) || ( (keyCode >= 'A') && (keyCode <= 'Z') ) || (keyCode == ' ') || ((keyCode >= '0') && (keyCode <= '9')) ) {
			// Only field 0 stores the typed character; other fields still advance the cursor.
			boolean lastChar = ( (wordArray[nIndex].length - 1) <= keyInputCursor[nIndex] ) ? true : false;
			if(!lastChar) {
				keyInputCursor[nIndex]++;				
				inputKeySave(nIndex);
			}
			if(nIndex == 0) {
				wordArray[nIndex][keyInputCursor[nIndex]] = ""+(char)keyCode;	
			}
		}

		String value = "";
		// Joins slots 0 through the cursor; e.g. slots "", "A", "B" with cursor 2 give "AB".
		for( int i=0;  i < keyInputCursor[nIndex] + 1; i++ ) {
			value += wordArray[nIndex][i];
		}
		return value;
	}
	/**
	 * Little-endian: byte1 is the low byte and byte2 the high one, so 0x34, 0x12 give 0x1234. The
	 * & 255 stops a negative byte from sign-extending.
	 */
	public static short twoByteShortValue(byte byte1, byte byte2) {
		return (short) ((byte1 & 255) | (byte2 & 255) << 8);
	}


	/**
	 * The least significant byte goes to pos. Each write helper returns its byte count so callers
	 * can advance an offset, and pos through pos + 7 must lie inside s.
	 */
	public static int write64_le( byte[] s, int pos, long val )
	{
		s[pos+7] = (byte)(val >>> 56);
		s[pos+6] = (byte)(val >> 48);
		s[pos+5] = (byte)(val >> 40);
		s[pos+4] = (byte)(val >> 32);
		s[pos+3] = (byte)(val >> 24);
		s[pos+2] = (byte)(val >> 16);
		s[pos+1] = (byte)(val >> 8);
		s[pos]   = (byte)val;            
		return 8;
	}

	public static int write32_le( byte[] s, int pos, int val )
	{
		s[pos+3] = (byte)(val >>> 24);
		s[pos+2] = (byte)(val >> 16);
		s[pos+1] = (byte)(val >> 8);
		s[pos]   = (byte)val;
		return 4;
	}

	public static int write16_le( byte[] s, int pos, short val )
	{
		s[pos+1] = (byte)(val >>> 8);
		s[pos]   = (byte)val;
		return 2;
	}

	/**
	 * Copies as many bytes as fit in both arrays and returns that count; e.g. dest length 10, pos
	 * 8, src length 5, offset 0, size 4 copies min(4, min(2, 5)) = 2.
	 */
	public static int memcpy( byte[] dest, int pos, byte[] src, int offset, int size )
	{
		int max_size = Math.min( size, Math.min( dest.length - pos, src.length - offset ) );
		System.arraycopy( src, offset, dest, pos, max_size );
		return max_size;
	}

	/**
	 * Each byte is masked to an unsigned long before shifting, so negative bytes cannot set the
	 * upper bits.
	 */
	public static long read64_le( byte[] s, int pos )
	{
		return    s[pos]  &0xFFL 
	                 | ((s[pos+1]&0xFFL)<<8)
	                 | ((s[pos+2]&0xFFL)<<16)
	                 | ((s[pos+3]&0xFFL)<<24)
	                 | ((s[pos+4]&0xFFL)<<32)
	                 | ((s[pos+5]&0xFFL)<<40)
	                 | ((s[pos+6]&0xFFL)<<48)
	                 | ((s[pos+7]&0xFFL)<<56);
	}


	/**
	 * The top byte lands in bit 31, so the result keeps the sign of the stored 32-bit value.
	 */
	public static int read32_le( byte[] s, int pos )
	{
		return s[pos]   & 0xFF 
		| (s[pos+1] & 0xFF) << 8
		| (s[pos+2] & 0xFF) << 16
		| (s[pos+3] & 0xFF) << 24;
	}

	public static short read16_le( byte[] s, int pos )
	{
		return (short)((s[pos]&0xFF)|((s[pos+1]&0xFF)<<8));
	}

	/**
	 * Wraps a direction into 0..15 by one turn of 16, e.g. -1 becomes 15 and 17 becomes 1. Only
	 * inputs from -16 to 31 end in range.
	 */
	public static int getDir(int nDir) {
		return (nDir < 0)?(nDir+16):(nDir > 15)?(nDir-16):nDir;
	}

	/**
	 * Steps along the line from (ox, oy) to (dx, dy) and returns the x or y offset
	 * from the origin at the point where the y step reaches tick (or at the line's end).
	 */
	public static int getLineFluent( int ox, int oy, int dx, int dy, int tick, boolean getX) {
		int x, y;

		int a;
		int sum = 0;
		int fratio;

		// b is the horizontal extent and a the vertical one. The larger extent decides which
		// coordinate is stepped once per iteration, while the other moves when the error sum
		// passes half the larger extent.
		int b = Math.abs(dx - ox);
		a = Math.abs(dy - oy);

		// In the x-major cases the walk starts at whichever endpoint has the smaller y, so y only
		// ever increases and can be compared against tick.
		if( b > a ) {
			if( ox < dx ) {
				if( oy < dy ) {
					// Example with origin (0,0), end (4,2), tick 1: fratio is 2. At x=1 the sum is
					// 2, so no step; at x=2 the sum is 4 > 2, so y becomes 1, equals tick and the
					// loop stops, returning x offset 2.
					fratio = b >> 1;
					x = ox + 1;
					y = oy;
					for( ; x<=dx; ++x ) {
						sum+= a;
						if( sum > fratio ) {
							sum-= b;
							y++;
						}
						if( y == tick ) break;
					}
				} else {
					fratio = b >> 1;
					// Walks from the destination back toward the origin; the destination has the
					// smaller y here.
					x = dx - 1;
					y = dy;
					for( ; x>ox; --x ) {
						sum+= a;
						if( sum > fratio ) {
							sum-= b;
							y++;
						}
						if( y == tick ) break;
					}
				}
			} else if( oy < dy ) {
				fratio = b >> 1;
				x = ox - 1;
				y = oy;
				for( ; x>dx; --x ) {
					sum+= a;
					if( sum > fratio ) {
						sum-= b;
						y++;
					}
					if( y == tick ) break;
				}
			} else {
				fratio = b >> 1;
				x = dx + 1;
				y = dy;
				for( ; x<ox; ++x ) {
					sum+= a;
					if( sum > fratio ) {
						sum-= b;
						y++;
					}
					if( y == tick ) break;
				}
			}
		} else if( ox < dx ) {
			if( oy < dy ) {
				fratio = a >> 1;
				y = oy + 1;
				x = ox;
				for( ; y<=dy; ++y ) {
					sum+= b;
					if( sum > fratio ) {
						sum-= a;
						x++;
					}
					if( y == tick ) break;
				}
			} else {
				fratio = a >> 1;
				y = oy - 1;
				x = ox;
				for( ; y>dy; --y ) {
					sum+= b;
					if( sum > fratio ) {
						sum-= a;
						x++;
					}
					if( y == tick ) break;
				}
			}
		} else if( oy < dy ) {
			fratio = a >> 1;
			y = dy - 1;
			x = dx;
			for( ; y>oy; --y ) {
				sum+= b;
				if( sum > fratio ) {
					sum-= a;
					x++;
				}
				if( y == tick ) break;
			}
		} else {
			fratio = a >> 1;
			y = dy + 1;
			x = dx;
			for( ; y<=oy; ++y ) {
				sum+= b;
				if( sum > fratio ) {
					sum-= a;
					x++;
				}
				if( y == tick ) break;
			}
		}

		// If tick is never reached, the coordinates left when the loop ends are used.
		return getX ? x-ox : y-oy;

	}

	/**
	 * Horizontal offset from the origin at the point where the line's y equals tick.
	 */
	public static int getLineFluentX( int ox, int oy, int dx, int dy, int tick ) {
		return getLineFluent( ox, oy, dx, dy, tick, true );
	}

	/**
	 * Swaps the x and y roles, so tick is matched against the x coordinate and the returned value
	 * is the vertical offset from oy.
	 */
	public static int getLineFluentY( int ox, int oy, int dx, int dy, int tick ) {
		return getLineFluent( oy, ox, dy, dx, tick, true );
	}

	/**
	 * Gender comes from the parity of the current millisecond time, so it is 0 or 1.
	 */
	public static Gamer createDefaultPlayer() {
		int gender = (int)(System.currentTimeMillis() % 2);
		return createDefaultPlayer((byte)gender);
	}

	/**
	 * Builds a player with fixed base stats (power 8, spin 7, accuracy 7) and PLAYER_LEFTPOINT (5)
	 * bonus points. Power, then spin, may take a time-derived share, and the rest goes to
	 * accuracy. The face index is sex * 9, so 0 or 9.
	 */
	public static Gamer createDefaultPlayer(byte gender) {
		Gamer player = new Gamer();

		player._sex      = gender;
		player._idxFace  = (byte)(player._sex * FACE_WOMEN);

		if (player._sex == 0){
			player._name     = MLangHandler.get(241);
		} else {
			player._name     = MLangHandler.get(310);
		}

		player._idexMaterial = 0;
		player._idxWeight  = 0;

		player._power     = PLAYER_MALE_POWER;    
		player._spin      = PLAYER_MALE_SPIN;     
		player._accuracy  = PLAYER_MALE_ACCURACY;
		player._leftpoint = PLAYER_LEFTPOINT;

		player._nLocGamescore = 0;
		player._nLocHighscore = 0;
		player._nLocTotalstrike = 0;
		player._nLocLicense = 0;

		// The loop writes into the existing _trophy entries, marking each empty with the current
		// date string.
		for(byte xIdxTrophy = 0; xIdxTrophy < player._trophy.length; ++xIdxTrophy) {
			player._trophy[xIdxTrophy]._idxTrophy = CONST.TROPHY_NONE;
			player._trophy[xIdxTrophy]._strDate = dateToString(System.currentTimeMillis());
		}

		// distribute the remaining points randomly over power, then spin, the rest goes to accuracy
		byte leftPoint;

		// The extra power is time % (10 - 8 + 1), so 0 to 2. A value of 1 or 2 raises power to 9
		// or 10 and leaves 4 or 3 points.
		if(player._power < MAX_ABIL_POWER) {
			long curTime = System.currentTimeMillis();
			byte additionalPower = (byte)(curTime % (MAX_ABIL_POWER - player._power + 1));

			if(additionalPower > 0 && additionalPower < PLAYER_LEFTPOINT) {
				leftPoint = (byte)(PLAYER_LEFTPOINT - additionalPower);
				player._power += additionalPower;
			} else {
				leftPoint = PLAYER_LEFTPOINT;
			}
		} else {
			leftPoint = PLAYER_LEFTPOINT;
		}

		// The extra spin is time % 4, so 0 to 3. It is taken only if smaller than the points left,
		// e.g. with 4 left, spin 3 gives spin 10 and leaves 1.
		if(player._spin < MAX_ABIL_SPIN) {
			long curTime = System.currentTimeMillis();
			byte additionalSpin = (byte)(curTime % (MAX_ABIL_SPIN - player._spin + 1));
			if(leftPoint > 0 && additionalSpin > 0 && additionalSpin < leftPoint) {
				leftPoint -= additionalSpin;
				player._spin += additionalSpin;
			}
		}

		// Accuracy is capped at 10, so points can be lost: with no extra power or spin, accuracy
		// would reach 12 and is cut to 10.
		if(leftPoint > 0) {
			player._accuracy += leftPoint;
			if(player._accuracy > MAX_ABIL_ACCURACY)  {
				player._accuracy = MAX_ABIL_ACCURACY;
			}
		}

		return player; 
	}

	/**
	 * Calendar months are 0-based, hence the + 1. The fields are not zero-padded.
	 */
	public static String dateToString(long cur)
	{
		Date date = new Date(cur);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		String dt = cal.get(Calendar.YEAR)+"/"+(cal.get(Calendar.MONTH)+1)+"/"+cal.get(Calendar.DATE);
		return dt;
	}

	/**
	 * Deletes and recreates a non-empty store so the added record is its only one. Any exception
	 * gives false.
	 */
	public static boolean saveToRMS(String rmsName, byte[] rmsData, int length){
		boolean result = true;
		try{
			RecordStore rs = RecordStore.openRecordStore(rmsName, true);
			if( rs.getNumRecords() > 0){
				rs.closeRecordStore();
				RecordStore.deleteRecordStore(rmsName);
				rs = RecordStore.openRecordStore(rmsName, true);

			}
			rs.addRecord(rmsData, 0, length);		
			rs.closeRecordStore();
		}catch(Exception e){
			result = false;
		}

		return result;
	}

	/**
	 * Unlike the other helpers, this method passes record-store exceptions to the caller.
	 */
	public static void deleteRMS(String rmsName) throws Exception{
		RecordStore.deleteRecordStore(rmsName);
	}

	/**
	 * Returns the newest record, or null when the store is missing, empty or unreadable. The
	 * returned array comes from getRecord, not from the buffer sized by length.
	 */
	public static byte[] loadFromRMS(String rmsName, int length){
		byte [] rmsData = new byte[length];
		try{
			RecordStore rs = RecordStore.openRecordStore(rmsName, false);
			if( rs.getNumRecords() != 0){
				// Record ids rise by one per add, so next id - 1 is the last record added; after
				// saveToRMS it is the only one.
				rmsData = rs.getRecord(rs.getNextRecordID()-1 );
			}else{
				rmsData = null;
			}
			rs.closeRecordStore();
		}catch(Exception e){
			rmsData = null;
		}
		return rmsData;
	}

	/**
	 * Reads the whole stream one byte at a time until read returns -1, and returns null on any
	 * exception.
	 */
	public static byte[] openScript(String szPath)
	{
		byte[] data = null;
		try{
			InputStream scriptInput = c2ma.android.J2MEProxy.getStream(szPath);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int ch = scriptInput.read();        	
			while(ch >= 0) {
				baos.write(ch);
				ch = scriptInput.read();
			}
			data = baos.toByteArray();
			baos.close();
			scriptInput.close();
		} catch(Exception err) {
			data = null;
		}
		return data;
	}

	/**
	 * Returns str unchanged if it fits in px. Otherwise it tries shorter prefixes plus "..." and
	 * returns "" if even one character plus "..." is too wide.
	 */
	public static String resetString(Drawer drawer, byte font, String str, int px)
	{
		String szNewString = str;
		int nStrWidth = 0;

		nStrWidth = drawer.strWidth( font, str );

		if (nStrWidth > px)           
		{
			// i starts at 0, so the first candidate is the full string plus "..."; e.g. "Bowling"
			// tries "Bowling...", then "Bowlin...", and the first one that fits wins.
			for ( int i = 0 ; i < str.length() ; i++)
			{
				String szTest = str.substring(0, str.length()-i)+"...";
				nStrWidth = drawer.strWidth( font, szTest );
				if (nStrWidth <= px)  
				{
					szNewString = str.substring(0, str.length()-i)+"...";            
					break;
				}
			}        
		}

		// The width is still above px only when the original was too wide and no candidate fit.
		if (nStrWidth > px)
		{
			szNewString = "";        
		}

		return szNewString;
	}

}
