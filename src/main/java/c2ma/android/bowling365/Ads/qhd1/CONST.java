/*
 * Holds the bowling game's shared constants and mutable static settings, along with static
 * helpers. The helpers cover little-endian byte packing, single-record RMS save and load, reading
 * a resource into bytes, multi-tap text entry, a stepped-line position search, width-limited text
 * and creation of a default player. The text-entry helpers share static per-field arrays and need
 * a fixed call order. initChar runs first, then initMaxSize for each field index, and only then
 * keyPressChar. For letter input, proc must be called repeatedly so that a pending multi-tap
 * letter is committed after about 1.5 seconds.
 */
package c2ma.android.bowling365.Ads.qhd1;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.rms.RecordStore;

/**
 * Every member is static, so the mutable fields act as global state shared by all callers.
 */
public class CONST 
{
	public static boolean bRedraw = false;
	public static boolean bRedrawGL = false;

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
	public static boolean bHasScoreboard = true;
	public static int numPins = 0;

	public static int SMALL_TEXT_SHIFT = 0;
	/**
	 * Prefix for resource paths; soundNames reads it once during class initialization, so
	 * reassigning it later does not change the sound paths.
	 */
	public static String resDir = "/";

	public static int MENU_BODY_RIGHT_GAP;
	public static int MENU_ITEM_HEIGHT;
	public static int MENU_ITEM_HEIGHT3;

	public static int MENU_TITLE_HEIGHT = 22;
	public static int MENU_BOTTOMBAR_HEIGHT = 12;

	public static int MENU_SCROLLBAR_HEIGHT = 12;
	public static final int MENU_BODY_STARTY = 17;

	public static int MENU_BUTTON_HEIGHT = 12;

	/* KEY EVENT CODE */
	public static final int KEY_CANVAS_NUM0 = '0';
	/**
	 * Digit keys are identified by their character codes, so keynum - 48 later turns a digit key
	 * into a 0–9 row index for keys, keysNum and keysCount.
	 */
	public static final int KEY_CANVAS_NUM1 = '1';
	public static final int KEY_CANVAS_NUM2 = '2';
	public static final int KEY_CANVAS_NUM3 = '3';
	public static final int KEY_CANVAS_NUM4 = '4';
	public static final int KEY_CANVAS_NUM5 = '5';
	public static final int KEY_CANVAS_NUM6 = '6';
	public static final int KEY_CANVAS_NUM7 = '7';
	public static final int KEY_CANVAS_NUM8 = '8';
	public static final int KEY_CANVAS_NUM9 = '9';

	/**
	 * These action codes lie below the digit codes 48–57, so keyPressChar can test them before the
	 * digit range without overlap.
	 */
	public static final int KEY_CANVAS_UP = 1;
	public static final int KEY_CANVAS_LEFT = 2;
	public static final int KEY_CANVAS_FIRE = 8;
	public static final int KEY_CANVAS_RIGHT = 5;
	public static final int KEY_CANVAS_DOWN = 6;

	public static int KEY_SOFT1_OK = -6; //KEY_LEFT_SOFT
	public static int KEY_SOFT2_CANCEL = -7; //KEY_RIGHT_SOFT
	public static int KEY_STAR_OK = 42; //KEY_UI_CONFIRM
	public static int KEY_POUND_CANCEL = 35; //KEY_UI_CANCEL
	/**
	 * keyPressChar treats this code as a delete, exactly like KEY_CANVAS_LEFT.
	 */
	public static int KEY_CLR = -8; //KEY_BACKSPACE

	public static final int KEY_UP = '2';
	public static final int KEY_DOWN = '8';
	public static final int KEY_LEFT = '4';
	public static final int KEY_RIGHT = '6';
	public static final int KEY_SELECT = '5';
	public static final int KEY_ATTACK = '5';
	public static final int KEY_CANCEL = -8;
	public static final int KEY_CHAT = '0';
	public static final int KEY_HISTORY = '0';

	public static final int KEY_CHEAT = KEY_CANVAS_NUM9;

	public static final byte CHAT_MACRO_MAX_COUNT = 9;
	public static final int CHAT_MACRO_MAX_LENGTH = 20;

	public static int GAME_RECALC_VALUE = 176;

	public static int GAME_RECALC_PINACT_HEIGHT = 320;
	public static int GAME_RECALC_PINACT_WIDTH = 240;
	/*
	 * re-calculate function:
	 * return = GAME_BASE_LANE_SIZE * Z / GAME_RECALC_VALUE;
	 */
	public static int GAME_BASE_LANE_SIZE = 176;
	/**
	 * Multiplies before dividing so integer division loses as little as possible; with both
	 * initial values at 176 it returns Z unchanged, while a base of 220 would map Z = 88 to
	 * 220*88/176 = 110. GAME_RECALC_VALUE must not be zero.
	 */
	public static int recalcGameVal(int Z) {
		return GAME_BASE_LANE_SIZE * Z / GAME_RECALC_VALUE;
	}

	public static int GAME_BASE_PINACT_HEIGHT = 320;
	public static int GAME_BASE_PINACT_WIDTH = 240;
	/**
	 * Same scaling for pin-action X values using the width ratio, with recalcPinactYVal using the
	 * height ratio; the initial 240/240 and 320/320 pairs leave Z unchanged.
	 */
	public static int recalcPinactXVal(int Z) {
		return GAME_BASE_PINACT_WIDTH * Z / GAME_RECALC_PINACT_WIDTH;
	}
	public static int recalcPinactYVal(int Z) {
		return GAME_BASE_PINACT_HEIGHT * Z / GAME_RECALC_PINACT_HEIGHT;
	}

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

	public static final int POS_SCOREBOARD_SY = 100;

	/**************************************/
	public static final int GAME_EVENT_GUTTER = 0;		// 홈통
	public static final int GAME_EVENT_SPARE = 1;		// 스페어
	public static final int GAME_EVENT_STRIKE = 2;		// 스트라이크
	public static final int GAME_EVENT_DOUBLE = 3;		// 더블
	public static final int GAME_EVENT_TURKEY = 4;		// 터키

	public static final int GAME_EVENT_NONE = -1;		// to check nothing happens
	
	public static final byte GAME_SUC_UNKNOWN = 0;
	public static final byte GAME_SUC_BE_WINNER = 1; // 경기 승자
	public static final byte GAME_SUC_GET_SCORE = 2;
	public static final byte GAME_SUC_FALL_DOWN_PIN = 3;

	// FONT ID
	public static final byte FONT_SMALL = 2;
	public static final byte FONT_MEDIUM = 1;
	public static final byte FONT_LARGE = 0;

	// general define
	public static final int MAX_POWER = 10;
	public static final int MAX_THROW = 21; // 한 경기의 최대 투구 수
	public static final int MAX_PIN = 10; // 총 핀 수
	public static final int MAX_FRAME = 10; // 최대 프레임
	public static final int MIN_POWER = 4;
	public static final int MAX_DRAW_DELAY = 15;
	public static final int POWER_MOV_PERCENT = 15;
	public static final int MAX_THROW_9BALL = 9; // 9-Ball mode일경우 최대 투구 수 
	public static final byte MAX_ROUND = 4;
	public static final byte ROUND_READY = -1;
	public static final byte ROUNDOF16 = 0; // 16강
	public static final byte QUARTERFINALS = 1; // 8강 전
	public static final byte SEMIFINALS = 2; // 준결승
	public static final byte FINAL = 3; // 결승

	public static final byte SKILL_POWERMAX = 10;
	public static final byte SKILL_SPINMAX = 10;
	public static final byte SKILL_ACCURACYMAX = 10;
	public static final byte LICENSE_MAX = 4;
	public static final byte TROPHY_COUNT = 7;
	public static final byte TROPHY_NONE = -1; // 트로피 없음
	public static final int COLOR_WHITE = 0xffffff; // 타이틀 및 글꼴
	public static final int COLOR_BLACK = 0x000000; // 타이틀 및 글꼴
	public static final int COLOR_RED = 0xff0000; // 타이틀 및 글꼴
	public static final int COLOR_LT_GRAY = 0x969696; // 회색 글꼴
	public static final int COLOR_TAN = 0xd1bf92; // 게임 부제목 글꼴
	public static final int COLOR_C2M = 0xe9025e;

	public static final byte PLAYER1 = 0;
	public static final byte PLAYER2 = 1;

	// player head sequence
	public static final byte FACE_WOMEN = 9;
	public static final int MAX_FACES = 18;

	public static final int MAX_POS = 7;
	public static final int MAX_DIR = 7;
	public static final int MAX_GUIDE_SELECT_SHOW = 10;
	public static final int SND_MAX = 16;
	public static final int AVERAGE_JUNIOR_MIN = 110;
	public static final int AVERAGE_JUNIOR_MAX = 170;
	public static final int AVERAGE_AMATEUR_MIN = 60;
	public static final int AVERAGE_AMATEUR_MAX = 110;
	public static final int AVERAGE_SENIOR_MIN = 170;
	public static final int AVERAGE_SENIOR_MAX = 220;
	public static final int AVERAGE_MASTER_MIN = 210;
	public static final int AVERAGE_MASTER_MAX = 270;

	// resource index
	public static final int RES_NONE = 0x0000;
	/**
	 * Resource flags are distinct powers of two, so several groups can be OR-ed into one int and
	 * tested with &; RES_COMMON is a byte but widens to int in such expressions.
	 */
	public static final byte RES_COMMON = 0x0001;
	public static final int RES_INTRO = 0x0002;
	public static final int RES_MENU = 0x0004;
	public static final int RES_GAME = 0x0008;
	public static final int RES_ENDING = 0x0010;

	// application state
	public static final int APP_COMMON = 0x0000;
	/**
	 * Application states are plain codes compared for equality; unlike RES_*, they are not powers
	 * of two and cannot be combined.
	 */
	public static final int APP_LOADING = 0x0001;
	public static final int APP_INTRO = 0x0002;
	public static final int APP_MENU = 0x0003;
	public static final int APP_GAME = 0x0004;
	public static final int APP_ENDING = 0x0005;
	public static final int APP_MENU_SPECIALGAME = 0x0064;
	public static final int APP_MENU_TRAINING_START = 0x0066;
	public static final int APP_MENU_TOURNAMENT_SELECT = 0x0067;
	public static final int APP_MENU_TOURNAMENT_LIST = 0x0068;
	public static final int APP_MENU_TOURNAMENT_MODE = 0x0069;
	public static final int APP_MENU_CHARACTER_SHEET = 0x006e;
	public static final int APP_MENU_CHARACTER_CREATE = 0x006f;
	public static final int APP_MENU_RULE_SELECT = 0x0070;
	public static final int APP_MENU_DEMO = 0x0071;
	public static final int APP_MENU_PLAY = 0x000C;
	public static final int APP_MENU_SINGLEPLAY = 0x000B;
	public static final int APP_MENU_MULTIPLAY = 0x000A;
	public static final int APP_MENU_HELP = 0x000E;
	public static final int APP_MENU_OPTION = 0x000D;

	public static final byte MAX_ABIL_POWER = 10;
	public static final byte MAX_ABIL_SPIN = 10;
	public static final byte MAX_ABIL_ACCURACY = 10;
	public static final byte MIN_ABIL_POWER = 5;
	public static final byte MIN_ABIL_SPIN = 5;
	public static final byte MIN_ABIL_ACCURACY = 5;
	public static final byte MAX_PLAYER = 2;
	public static final byte MAX_TIME = 40;

	// game type
	public static final byte MOD_AMATEUR = 0;
	public static final byte MOD_JUNIOR = 1;
	public static final byte MOD_SENIOR = 2;
	public static final byte MOD_MASTER = 3;

	// sound index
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
	
	/**
	 * Entries are in SND_* order, so soundNames[SND_EVENT_STRIKE] is the strike sound; the 16
	 * entries match SND_MAX. Paths are built from resDir at class load.
	 */
	public static final String[] soundNames = {
			resDir+"snd_title",resDir+"snd_sel_menu",resDir+"snd_sel_ui",resDir+"snd_warning",
			resDir+"snd_game_start",resDir+"snd_game_win",resDir+"snd_game_lose",resDir+"snd_ball_rolling",
			resDir+"snd_ball_crash1",resDir+"snd_ball_crash2",resDir+"snd_ball_crash3",
			resDir+"snd_event_gutter",resDir+"snd_event_spare",resDir+"snd_event_strike",resDir+"snd_event_double",resDir+"snd_event_turkey"};
	
	/**
	 * Joins two bytes with b1 as the low byte, e.g. b1 = 0x34, b2 = 0x12 gives 0x1234; masking
	 * with 0xff stops a negative byte from sign-extending over the other byte.
	 */
	public static short twoByteShortValue(byte b1, byte b2)
	{
		int i = 0;

		i = b1 & 0xff;
		i |= ((int) (b2 & 0xff)) << 8;

		return (short) i;
	}

	/**
	 * Reads buf[start] as the low byte and buf[start + 1] as the high byte; the short cast makes
	 * results from 0x8000 upward negative, so bytes FF FF give -1.
	 */
	public static short read16_le(byte[] buf, int start) {
		int i = 0;

		i = buf[start] & 0xff;
		i |= ((int) (buf[start + 1] & 0xff)) << 8;

		return (short) i;
	}

	/**
	 * Bytes {0x78, 0x56, 0x34, 0x12} at start give 0x12345678; four bytes from start must exist.
	 */
	public static int read32_le(byte[] buf, int start) {
		int i = 0;

		// Byte 0
		i = buf[start] & 0xff;

		// Byte 1
		i |= ((int) (buf[start + 1] & 0xff)) << 8;

		// Byte 2
		i |= ((int) (buf[start + 2] & 0xff)) << 16;

		// Byte 3
		i |= ((int) (buf[start + 3] & 0xff)) << 24;

		return i;
	}

	/**
	 * Each byte is cast to long before shifting, because an int shift uses only the low five bits
	 * of the distance, so a shift by 32 or more would wrap instead of reaching the upper half.
	 */
	public static long read64_le(byte[] buf, int start) {
		long l = 0;

		// Byte 0
		l = buf[start] & 0xff;

		// Byte 1
		l |= ((long) (buf[start + 1] & 0xff)) << 8;

		// Byte 2
		l |= ((long) (buf[start + 2] & 0xff)) << 16;

		// Byte 3
		l |= ((long) (buf[start + 3] & 0xff)) << 24;

		// Byte 4
		l |= ((long) (buf[start + 4] & 0xff)) << 32;

		// Byte 5
		l |= ((long) (buf[start + 5] & 0xff)) << 40;

		// Byte 6
		l |= ((long) (buf[start + 6] & 0xff)) << 48;

		// Byte 7
		l |= ((long) (buf[start + 7] & 0xff)) << 56;

		return l;
	}

	/**
	 * Returns the number of bytes written so callers can advance their write offset; it
	 * round-trips with read16_le.
	 */
	public static int write16_le(byte[] buf, int start, short l) {
		buf[start + 1] = (byte) (l >>> 8);
		buf[start] = (byte) l;
		return 2;
	}

	/**
	 * After the byte cast, >>> and >> yield the same low eight bits, so the mixed shifts do not
	 * change the output; returns 4 for offset advancing.
	 */
	public static int write32_le(byte[] buf, int start, int l) {
		buf[start + 3] = (byte) (l >>> 24);
		buf[start + 2] = (byte) (l >> 16);
		buf[start + 1] = (byte) (l >> 8);
		buf[start] = (byte) (l);

		return 4;
	}

	/**
	 * Writes eight bytes low-first, the inverse of read64_le, and returns 8.
	 */
	public static int write64_le(byte[] buf, int start, long l) {
		buf[start + 7] = (byte) (l >>> 56);
		buf[start + 6] = (byte) (l >> 48);
		buf[start + 5] = (byte) (l >> 40);
		buf[start + 4] = (byte) (l >> 32);
		buf[start + 3] = (byte) (l >> 24);
		buf[start + 2] = (byte) (l >> 16);
		buf[start + 1] = (byte) (l >> 8);
		buf[start] = (byte) l;

		return 8;
	}

	/**
	 * Copies the smallest of the requested length, the room left in dataTo and the bytes left in
	 * dataFrom, and returns that count; e.g. dataTo of 10 bytes with startTo 8 copies at most 2.
	 */
	public static int memcpy(byte[] dataTo, int startTo, byte[] dataFrom,
			int startFrom, int length) {
		int len;

		len = dataTo.length - startTo;
		if (len > dataFrom.length - startFrom)
			len = dataFrom.length - startFrom;
		if (len > length)
			len = length;

		System.arraycopy(dataFrom, startFrom, dataTo, startTo, len);

		return len;
	}

	/**
	 * Leaves the store holding a single record containing the first length bytes of buf; returns
	 * false if any step throws, which can leave the store deleted or empty.
	 */
	public static boolean saveToRMS(String recordName, byte[] buf, int length) {
		boolean ret = true;

		try {
			RecordStore recordstore = RecordStore.openRecordStore(recordName,
					true);
			// Deleting and recreating the whole store, instead of adding beside old data, keeps
			// loadFromRMS's "last record ID" lookup pointing at this save.
			if (recordstore.getNumRecords() > 0) {
				recordstore.closeRecordStore();
				RecordStore.deleteRecordStore(recordName);
				recordstore = RecordStore.openRecordStore(recordName, true);
			}
			recordstore.addRecord(buf, 0, length);
			recordstore.closeRecordStore();
		} catch (Exception e) {
			ret = false;
		}

		return ret;
	}

	/**
	 * The length argument only sizes a buffer that is always replaced, so the result is the stored
	 * record at its own length, or null when the store is missing, empty or unreadable.
	 */
	public static byte[] loadFromRMS(String recordName, int length) {
		byte[] buf = new byte[length];

		try {
			RecordStore recordstore = RecordStore
					.openRecordStore(recordName, false);
			// getNextRecordID() - 1 is the ID of the most recently added record, which is the only
			// one after saveToRMS.
			if (recordstore.getNumRecords() != 0)
				buf = recordstore.getRecord(recordstore.getNextRecordID() - 1);
			else
				buf = null;
			recordstore.closeRecordStore();
		} catch (Exception e) {
			buf = null;
		}

		return buf;
	}

	/**
	 * Returns the whole stream as a byte array, or null if anything throws while opening or
	 * reading.
	 */
	public static byte[] openScript(String fname) {
		byte[] buf = null;
		try {
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			InputStream stream = c2ma.android.J2MEProxy.getStream(fname);
			int ch = stream.read();
			// read() returns -1 at end of stream, so the loop copies one byte at a time until
			// then.
			while (ch >= 0) {
				bao.write(ch);
				ch = stream.read();
			}
			buf = bao.toByteArray();
			bao.close();
			stream.close();
		} catch (Exception e) {
			buf = null;
		}

		return buf;
	}

	/**
	 * Unlike the other RMS helpers, this one lets the exception reach the caller.
	 */
	public static void deleteRMS(String recordName) throws Exception {
		RecordStore.deleteRecordStore(recordName);
	}

	/**
	 * Tests bit index of value; value 0b0101 gives true for index 0 and 2 and false for index 1.
	 */
	public static boolean isTrue(short value, int index) {
		int b = 0;
		b = value >> index;
		b &= 0x0001;

		if (b == 0x0001)
			return true;
		else
			return false;
	}

	/**
	 * Calendar.MONTH is zero-based, hence the +1; fields are not zero-padded, so a single-digit
	 * month or day prints as one digit.
	 */
	public static String dateToString(long date) {
		// Date 를 Year, Month, Date 단위로 return
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(date));
		return cal.get(Calendar.YEAR) + "/" + (cal.get(Calendar.MONTH) + 1)
				+ "/" + cal.get(Calendar.DATE);
	}

	/**
	 * Wraps by one step of 16, e.g. -1 becomes 15 and 17 becomes 1; only inputs from -16 to 31
	 * land in 0..15.
	 */
	public static int getDir(int dir) {
		// 방향이 0 ~ 15 의 dir 를 가진다 -16 , +16의 값을 0 ~ 15 로 return
		if (dir < 0)
			return dir + 16;
		else if (dir > 15)
			return dir - 16;
		else
			return dir;
	}

	/*******************************************************************/

	public static final int NAME_LENGTH = 8;
	public static final int DATE_LENGTH = 10; // 날짜 10자

	public static final int NAMEPOOL_COUNT = 90;
	public static final int NAMEPOOL_FEMALE = 35;
	public static final int NAMEPOOL_MALE = 55;

	public static final byte PLAYER_TYPE_NON_AI = 0;
	public static final byte PLAYER_LEFTPOINT = 5;
	public static final byte PLAYER_MALE_ACCURACY = 7;
	public static final byte PLAYER_MALE_SPIN = 7;
	public static final byte PLAYER_MALE_POWER = 8;

	/* ==================== Size Define ========================= */
	public static int[] keyInputCnt; // 키패드 눌린 회수
	/**
	 * All these arrays are indexed by the field number passed as type; keyInputNow is 0 while no
	 * key is being cycled, and keyInputCursor is the slot of the last entered character.
	 */
	public static int[] keyInputNow; // 마지막으로 누른 키값
	public static int[] keyInputCursor; // 현재 입력 위치
	public static int[] maxSize;

	/* ====================== Data Instance ===================== */
	public static int size = 0;

	/**
	 * wordArray[type] holds one string per slot; slot 0 stays empty and characters fill slots
	 * 1..maxSize, which is why initMaxSize allocates maxSize + 1 entries.
	 */
	public static String[][] wordArray;

	/**
	 * Shared by all fields rather than kept per field; zero means no multi-tap letter is waiting
	 * to be committed.
	 */
	public static long keyPressStartTime;

	/**
	 * One row per digit key; the last entry of each row is the digit itself, so repeated presses
	 * cycle through the letters, then the digit, then back.
	 */
	private final static String[][] keys = 
	{ { "0", " " }, { "1" }, { "A", "B", "C", "2" }, { "D", "E", "F", "3" }, 
		{ "G", "H", "I", "4" },	{ "J", "K", "L", "5" }, { "M", "N", "O", "6" }, 
		{ "P", "Q", "R", "S", "7" }, { "T", "U", "V", "8" },{ "W", "X", "Y", "Z", "9" } };

	private final static String[][] keysNum =
	{ { "0" }, { "1" }, { "2" }, { "3" }, { "4" }, { "5" }, { "6" },
	  { "7" }, { "8" }, { "9" } };

	/**
	 * Each entry is the length of the matching keys row and is used as the modulus when cycling
	 * letters.
	 */
	public static byte[] keysCount = { 2, 1, 4, 4, 4, 4, 4, 5, 4, 5 };

	public static int MAX_SPIN = 8;

	/**
	 * Discards any previous fields and allocates state for size fields, all with cursor 0;
	 * initMaxSize must then run for each index before keyPressChar uses it.
	 */
	public static void initChar(int size) {
		wordArray = null;
		keyInputNow = null;
		keyInputCnt = null;
		keyInputCursor = null;
		maxSize = null;
		CONST.size = 0;
		wordArray = new String[size][];
		keyInputNow = new int[size];
		keyInputCnt = new int[size];
		keyInputCursor = new int[size];
		maxSize = new int[size];
		CONST.size = size;
	}

	/**
	 * Sets capacity num for field idx and fills its num + 1 slots with empty strings so that
	 * concatenation in keyPressChar never meets null.
	 */
	public static void initMaxSize(int idx, int num) {
		int i;
		maxSize[idx] = num;
		wordArray[idx] = new String[maxSize[idx] + 1];
		for (i = 0; i < maxSize[idx] + 1; i++) {
			wordArray[idx][i] = "";
		}
	}
	/**
	 * Commits the character being cycled: clearing keyInputNow makes the next press of the same
	 * key start a new slot, and clearing keyPressStartTime stops proc from committing again.
	 */
	public static void inputKeySave(int type) {
		keyInputCnt[type] = 0;
		keyInputNow[type] = 0;
		keyPressStartTime = 0;
	}

	/**
	 * Applies one key to field type and returns the field's full text; it returns null when a
	 * delete is pressed on an empty field.
	 */
	public static String keyPressChar(int keynum, int type) {
		String out = "";
		int i;

		// RIGHT: confirm current character
		if ( keynum == KEY_CANVAS_RIGHT) {
			// RIGHT only commits the pending letter, so the next press of the same key starts a
			// new character.
			CONST.inputKeySave(type);
		}
		// LEFT DELETE
		else if (keynum == KEY_CANVAS_LEFT) {
			// Deleting clears the slot under the cursor and steps back, so slot 0 is never
			// cleared.
			if (keyInputCursor[type] > 0) {
				wordArray[type][keyInputCursor[type]] = "";
				keyInputCursor[type]--;
				CONST.inputKeySave(type);
			}else return null;
		}
		// CLR DELETE
		else if (keynum == KEY_CLR) {
			if (keyInputCursor[type] > 0) {
				wordArray[type][keyInputCursor[type]] = "";
				keyInputCursor[type]--;
				CONST.inputKeySave(type);
			}
			else return null;
		}
		// NUM 0 ~ 9
		else if (keynum >= KEY_CANVAS_NUM0 && keynum <= KEY_CANVAS_NUM9) {
			// result is true when the cursor is on the last slot; a different key then overwrites
			// that slot instead of moving past the end.
			boolean result = wordArray[type].length - 1 <= keyInputCursor[type] ? true
					: false;
			// A new slot is opened only when a different key is pressed; the same key keeps
			// cycling in the current slot.
			if (keyInputNow[type] != keynum && !result) {
				keyInputCursor[type]++;
				CONST.inputKeySave(type);

			}

			keyInputNow[type] = keynum;

			// Field 0 takes letters: pressing '2' repeatedly yields A, B, C, 2 and then A again,
			// since keyInputCnt % 4 picks the column; the timestamp lets proc commit the letter
			// later.
			if (type == 0) {
				wordArray[type][keyInputCursor[type]] = CONST.getKeyPadChar(
						keynum, keyInputCnt[type]++ % CONST.keysCount[keynum - 48],
						2);
				keyPressStartTime = System.currentTimeMillis();
			} else {
				// Other fields take digits only and commit at once, so pressing the same digit
				// twice gives two characters.
				wordArray[type][keyInputCursor[type]] = CONST.getKeyPadChar(
						keynum, 0, 3);
				CONST.inputKeySave(type);
			}
		}
		// LOWCASE UPCASE SPACE
		else if ( keynum >= 'a' && keynum <= 'z' || keynum >= 'A' && keynum <= 'Z'|| keynum == ' ' || keynum >= KEY_CANVAS_NUM0 && keynum <= KEY_CANVAS_NUM9) {
			// Raw character codes for letters and space come from full keyboards; they are stored
			// only for field 0, one character per slot.
			boolean result = wordArray[type].length - 1 <= keyInputCursor[type] ? true
					: false;
			if (!result) {
				keyInputCursor[type]++;
				CONST.inputKeySave(type);
			}
			if (type == 0)
				wordArray[type][keyInputCursor[type]] = "" + (char) keynum;
		}

		// Joins slots 0 through the cursor; slot 0 is always empty, so the result is just the
		// entered characters.
		for (i = 0; i < keyInputCursor[type] + 1; i++)
			out += wordArray[type][i];
		return out;
	}

	/**
	 * Commits a pending multi-tap letter after 1510 ms or more, since elapsed / 10 must exceed 150
	 * in integer division; this must be polled from a loop.
	 */
	public static void proc(int type) {
		if (keyPressStartTime > 0
				&& (System.currentTimeMillis() - keyPressStartTime) / 10 > 150) {
			CONST.inputKeySave(type);
		}
	}

	// keyType 2: letters, otherwise digits only
	public static String getKeyPadChar(int num, int idx, int keyType) {
		// keysNum rows hold one entry, so idx must be 0 unless keyType is 2; any other key gives
		// an empty string.
		String out = "";
		if (num >= KEY_CANVAS_NUM0 && num <= KEY_CANVAS_NUM9) {
			out = (keyType == 2) ? keys[num - 48][idx] : keysNum[num - 48][idx];
		}
		else if (num == '#' && keyType == 2) {
			// In letter mode '#' reuses the last row, the same letters as '9'.
			out = keys[9][idx];
		}
		return out;
	}

	/**
	 * Walks a stepped integer line from (x1, y1) to (x2, y2) and stops at the first step whose
	 * counted coordinate equals y. With isX it returns x - x1, otherwise _y - y1. If y is never
	 * reached, the result comes from the counters after the loop ends.
	 */
	public static int getLineFluent(int x1, int y1, int x2, int y2, int y,
			boolean isX) {
		int x = 0, _y = 0;
		int dx = Math.abs(x2 - x1);
		int dy = Math.abs(y2 - y1);
		// The longer axis drives the loop; every branch starts at the end whose minor coordinate
		// is smaller, so that coordinate only counts upward.
		if (dx > dy) {
			if (x1 < x2) {
				if (y1 < y2) {
					int fPos = 0;
					int dp = dx >> 1;
					// Example: (0, 0) to (10, 4) with y = 1 gives dx = 10, dy = 4 and dp = 5; at x
					// = 1 fPos is 4, and at x = 2 fPos reaches 8 > 5, so _y becomes 1 and the
					// method returns 2.
					for (x = x1 + 1, _y = y1; x <= x2; x++) {
						fPos += dy;
						if (fPos > dp) {
							fPos -= dx;
							_y++;
						}
						if (_y == y)
							break;
					}
				} else {
					int fPos = 0;
					int dp = dx >> 1;
					for (x = x2 - 1, _y = y2; x > x1; x--) {
						fPos += dy;
						if (fPos > dp) {
							fPos -= dx;
							_y++;
						}
						if (_y == y)
							break;
					}

				}
			} else { // x1 >= x2
				if (y1 < y2) {
					int fPos = 0;
					int dp = dx >> 1;
					for (x = x1 - 1, _y = y1; x > x2; x--) {
						fPos += dy;
						if (fPos > dp) {
							fPos -= dx;
							_y++;
						}
						if (_y == y)
							break;
					}
				} else {
					int fPos = 0;
					int dp = dx >> 1;
					for (x = x2 + 1, _y = y2; x < x1; x++) {
						fPos += dy;
						if (fPos > dp) {
							fPos -= dx;
							_y++;
						}
						if (_y == y)
							break;
					}
				}
			}
		} else { // dx<=dy
			if (x1 < x2) {
				if (y1 < y2) {
					int fPos = 0;
					int dp = dy >> 1;
					for (_y = y1 + 1, x = x1; _y <= y2; _y++) {
						fPos += dx;
						if (fPos > dp) {
							fPos -= dy;
							x++;
						}
						if (_y == y)
							break;
					}
				} else {
					int fPos = 0;
					int dp = dy >> 1;
					for (_y = y1 - 1, x = x1; _y > y2; _y--) {
						fPos += dx;
						if (fPos > dp) {
							fPos -= dy;
							x++;
						}
						if (_y == y)
							break;
					}
				}
			} else { // x1 >= x2
				if (y1 < y2) {
					int fPos = 0;
					int dp = dy >> 1;
					for (_y = y2 - 1, x = x2; _y > y1; _y--) {
						fPos += dx;
						if (fPos > dp) {
							fPos -= dy;
							x++;
						}
						if (_y == y)
							break;
					}
				} else {
					int fPos = 0;
					int dp = dy >> 1;
					for (_y = y2 + 1, x = x2; _y <= y1; _y++) {
						fPos += dx;
						if (fPos > dp) {
							fPos -= dy;
							x++;
						}
						if (_y == y)
							break;
					}
				}
			}
		}

		// Offsets are measured from the first endpoint even in branches that walked from the
		// second.
		return isX ? x - x1 : _y - y1;
	}

	/**
	 * Returns the horizontal offset from x1 at which the stepped line reaches height y.
	 */
	public static int getLineFluentX(int x1, int y1, int x2, int y2, int y) {
		return getLineFluent(x1, y1, x2, y2, y, true);
	}

	/**
	 * Swapping every x with its y makes the shared walker search along x and report the offset
	 * along y from y1.
	 */
	public static int getLineFluentY(int x1, int y1, int x2, int y2, int x) {
		return getLineFluent(y1, x1, y2, x2, x, true);
	}

	/**
	 * Returns text unchanged if it fits width as measured by g.strWidth; otherwise it returns the
	 * longest prefix plus "..." that fits, or an empty string if even one character plus "..." is
	 * too wide.
	 */
	public static String resetString(Drawer g, byte font, String text, int width)
	{
		String ret = "";
		int dx = g.strWidth (font, text);
		if (dx > width){
			ret = "";
			// i = 0 tries the full text with "...", then drops one more trailing character on each
			// pass.
			for (int i = 0; i < text.length(); i++){
				String str = text.substring(0, text.length() - i) + "...";
				if (g.strWidth (font, str) <= width){
					ret += str;
					break;
				}
			}
		}else{
			ret = text;
		}
		return ret;
	}
	
	/**
	 * Picks sex 0 or 1 from the clock's parity.
	 */
	public static Gamer createDefaultPlayer() // 초기값
	{
		return createDefaultPlayer( (byte) (System.currentTimeMillis() % 2) );
	}

	/**
	 * Starts at power 8, spin 7 and accuracy 7, then spreads 5 extra points from clock values. For
	 * example, a power roll of 2 gives power 10 and leaves 3 points; a spin roll of 2 gives spin 9
	 * and leaves 1, making accuracy 8.
	 */
	public static Gamer createDefaultPlayer(byte sex)
	{
		Gamer player = new Gamer();
		
		player._sex = sex;
		// Face index is 0 for sex 0 and FACE_WOMEN for sex 1.
		player._idxFace = (byte)(CONST.FACE_WOMEN*player._sex);
		
		// The default name is one of two localized strings chosen by sex.
		player._name = (player._sex == 0) ? MLangHandler.get(241) : MLangHandler.get(310);
		player._idexMaterial = 0;
		player._idxWeight = 0;
		player._power = PLAYER_MALE_POWER;
		player._spin = PLAYER_MALE_SPIN;		// 회전력
		player._accuracy = PLAYER_MALE_ACCURACY;
		player._leftpoint = PLAYER_LEFTPOINT;

		player._nLocGamescore = 0;
		player._nLocHighscore = 0;
		player._nLocTotalstrike = 0;

		player._nLocLicense = 0; // 모든 license 0
		for (int i=0; i<player._trophy.length; i++)
		{
			player._trophy[i]._idxTrophy = CONST.TROPHY_NONE;
			player._trophy[i]._strDate = dateToString(System.currentTimeMillis());
		}

		//////// 3. 점수에 의해 power, spin, accuracy 구성 ////////
		byte bufpoint = PLAYER_LEFTPOINT;
		byte randpoint;

		///////// 3. 1 Power set
		byte subpower = (byte) (CONST.MAX_ABIL_POWER - player._power);
		// The roll is time % 3, giving 0 to 2, which is at most what power can still gain; it
		// applies only if it is positive and below the 5 points available.
		if(player._power < CONST.MAX_ABIL_POWER)
		{
			randpoint = (byte) (System.currentTimeMillis() % (subpower+1));
			if ((randpoint>0) && (randpoint<bufpoint))
			{
				bufpoint -= randpoint;
				player._power+=randpoint;
			}
		}
		///////// 3. 2 Spin set
		subpower = (byte) (CONST.MAX_ABIL_SPIN - player._spin);
		if(player._spin < CONST.MAX_ABIL_SPIN)
		{
			// The roll is time % 4, giving 0 to 3; a roll equal to or above the points left is
			// discarded, leaving them for accuracy.
			randpoint = (byte) (System.currentTimeMillis() % (subpower+1));
			if ((bufpoint>0) && (randpoint>0) && (randpoint<bufpoint))
			{
				bufpoint -= randpoint;
				player._spin+=randpoint;
			}
		}

		///////// 3. 3 Accuracy set
		if (bufpoint>0)
		{
			// Leftover points go to accuracy, capped at 10; if both rolls are skipped, 7 + 5 = 12
			// is cut to 10.
			player._accuracy+=bufpoint;
			if (player._accuracy>CONST.MAX_ABIL_ACCURACY)
				player._accuracy = CONST.MAX_ABIL_ACCURACY;
		}
		//////////////////////////////////////////////////////
		
		return player;
	}
}
