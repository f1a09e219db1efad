/*
 * Holds the game's shared static settings (screen layout values, key codes, state and menu ids,
 * sound paths, ability limits) plus static helpers that any class can call without an instance.
 * Multi-tap text entry works through per-field state: initChar allocates the buffers, initMaxSize
 * sizes each field, keyPressChar applies each key to a field's buffer, and proc commits a pending
 * letter once its tap timeout has passed. Other helpers pack and unpack little-endian integers,
 * read a resource into memory, keep a single record per RMS store, step along a line, shorten text
 * to a width and build a default player. Every non-final field is mutable global state shared by
 * all callers.
 */
package c2ma.android.bowling365.Ads.wqvga1;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.rms.RecordStore;

public class CONST {
	public static int MENU_TITLE_HEIGHT = 22;
	public static final int MENU_BODY_STARTY = 17;
	/**
	 * These three have no initializer, so they read 0 until some code assigns them.
	 */
	public static int MENU_ITEM_HEIGHT;
	public static int MENU_ITEM_HEIGHT3;
	public static int MENU_BOTTOMBAR_HEIGHT = 12;
	public static int MENU_SCROLLBAR_HEIGHT = 12;
	public static int MENU_BUTTON_HEIGHT = 12;
	public static int MENU_BODY_RIGHT_GAP;

	/**
	 * KEY_CLR has the same value as KEY_CANCEL, and keyPressChar treats it as a backspace.
	 */
	public static int KEY_SOFT1_OK = -6;
	public static int KEY_SOFT2_CANCEL = -7;
	public static int KEY_STAR_OK = 42;
	public static int KEY_POUND_CANCEL = 35;
	public static int KEY_CLR = -8;

	public static final int MAX_POWER = 10; // 파워최대치
	public static int MAX_SPIN = 8;
	public static final int MIN_POWER = 4; // 파워최소치
	public static final int POWER_MOV_PERCENT = 15;
	public static final int MAX_DIR = 7;
	public static final int MAX_DRAW_DELAY = 15;
	/**
	 * Each RES_ value is a distinct bit, so several can be combined with OR and tested with AND.
	 */
	public static final int RES_NONE = 0x0000;
	public static final byte RES_COMMON = 0x0001;
	public static final int RES_INTRO = 0x0002;
	public static final int RES_MENU = 0x0004;
	public static final int RES_GAME = 0x0008;
	public static final int RES_ENDING = 0x0010;

	public static final int APP_COMMON = 0;
	public static final int APP_LOADING = 1;
	public static final int APP_INTRO = 2;
	public static final int APP_MENU = 3;
	public static final int APP_GAME = 4;
	public static final int APP_ENDING = 5;

	/**
	 * Menu ids start at 10 and 100, so they never collide with the APP_ state ids 0 to 5.
	 */
	public static final int APP_MENU_MULTIPLAY = 10;
	public static final int APP_MENU_SINGLEPLAY = 11;
	public static final int APP_MENU_PLAY = 12;
	public static final int APP_MENU_OPTION = 13;
	public static final int APP_MENU_HELP = 14;
	public static final int APP_MENU_SPECIALGAME = 100;
	public static final int APP_MENU_TRAINING_START = 102;
	public static final int APP_MENU_TOURNAMENT_SELECT = 103;
	public static final int APP_MENU_TOURNAMENT_LIST = 104;
	public static final int APP_MENU_TOURNAMENT_MODE = 105;
	public static final int APP_MENU_CHARACTER_SHEET = 110;
	public static final int APP_MENU_CHARACTER_CREATE = 111;
	public static final int APP_MENU_RULE_SELECT = 112;
	public static final int APP_MENU_DEMO = 113;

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

	public static final byte FONT_LARGE = 0;
	public static final byte FONT_MEDIUM = 1;
	public static final byte FONT_SMALL = 2;

	/**
	 * The first five values match the MIDP Canvas game-action codes; the NUM values are character
	 * codes, so keyCode - '0' gives the digit.
	 */
	public static final int KEY_CANVAS_LEFT = 2;
	public static final int KEY_CANVAS_UP = 1;
	public static final int KEY_CANVAS_RIGHT = 5;
	public static final int KEY_CANVAS_DOWN = 6;
	public static final int KEY_CANVAS_FIRE = 8;
	public static final int KEY_CANVAS_NUM0 = '0';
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
	 * Directions and select map to keypad digits 4, 2, 6, 8 and 5, not to the Canvas game-action
	 * codes above.
	 */
	public static final int KEY_LEFT = KEY_CANVAS_NUM4;
	public static final int KEY_UP = KEY_CANVAS_NUM2;
	public static final int KEY_RIGHT = KEY_CANVAS_NUM6;
	public static final int KEY_DOWN = KEY_CANVAS_NUM8;
	public static final int KEY_SELECT = KEY_CANVAS_NUM5;

	/**
	 * Both names share key '0', so a comparison against one also matches the other.
	 */
	public static final int KEY_CHAT = KEY_CANVAS_NUM0;
	public static final int KEY_HISTORY = KEY_CANVAS_NUM0;
	public static int SMALL_TEXT_SHIFT = 0;

	public static final int KEY_CHEAT = KEY_CANVAS_NUM9;
	public static final int KEY_ATTACK = KEY_CANVAS_NUM5;
	public static final int KEY_CANCEL = -8;
	public static final int COLOR_WHITE = 0xffffff;
	public static final int COLOR_BLACK = 0x000000;
	public static final int COLOR_LT_GRAY = 0x969696;
	public static final int COLOR_RED = 0xff0000;
	public static final int COLOR_TAN = 0xd1bf92;
	public static final int COLOR_C2M = 0xe9025e;
	public static final byte MAX_PLAYER = 2;
	public static final byte PLAYER1 = 0;
	public static final byte PLAYER2 = 1;
	public static final byte MOD_AMATEUR = 0;
	public static final byte MOD_JUNIOR = 1;
	public static final byte MOD_SENIOR = 2;
	public static final byte MOD_MASTER = 3;
	public static final byte ROUND_READY = -1;
	/**
	 * 21 is nine frames of two throws plus three in the tenth frame.
	 */
	public static final int MAX_THROW = 21;
	public static final int MAX_THROW_9BALL = 9;
	public static final int MAX_FRAME = 10; // 프레임 수
	public static final int MAX_PIN = 10;
	public static final int MAX_POS = 7;
	public static final byte MAX_TIME = 40; // 제한시간
	public static final byte QUARTERFINALS = 1;
	public static final byte SEMIFINALS = 2;
	public static final byte FINAL = 3;
	public static final byte ROUNDOF16 = 0;
	public static final byte MAX_ROUND = 4;
	public static final int MAX_GUIDE_SELECT_SHOW = 10;
	public static final byte GAME_SUC_UNKNOWN = 0;
	public static final byte GAME_SUC_BE_WINNER = 1;
	public static final byte GAME_SUC_GET_SCORE = 2;
	public static final byte GAME_SUC_FALL_DOWN_PIN = 3;
	public static final int GAME_EVENT_NONE = -1;

	public static final int GAME_EVENT_GUTTER = 0;
	public static final int GAME_EVENT_SPARE = 1;
	public static final int GAME_EVENT_STRIKE = 2;
	public static final int GAME_EVENT_DOUBLE = 3;
	public static final int GAME_EVENT_TURKEY = 4;

	public static final int POS_SCOREBOARD_SY = 100;

	public static String resDir = "/";

	/**
	 * Built once when the class loads, so a later change to resDir does not change these paths;
	 * entry i is the path for SND_ index i.
	 */
	public static final String[] soundNames = { resDir + "snd_title", resDir + "snd_sel_menu",
			resDir + "snd_sel_ui", resDir + "snd_warning", resDir + "snd_game_start",
			resDir + "snd_game_win", resDir + "snd_game_lose", resDir + "snd_ball_rolling",
			resDir + "snd_ball_crash1", resDir + "snd_ball_crash2", resDir + "snd_ball_crash3",
			resDir + "snd_event_gutter", resDir + "snd_event_spare", resDir + "snd_event_strike",
			resDir + "snd_event_double", resDir + "snd_event_turkey" };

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
	 * Equals the length of soundNames, 16 entries.
	 */
	public static final int SND_MAX = 16;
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

	/**
	 * The RECALC values are the reference sizes and the BASE values the target sizes; with the
	 * defaults each pair is equal, so the recalc methods return their input unchanged.
	 */
	public static int GAME_RECALC_VALUE = 176;
	public static int GAME_RECALC_PINACT_HEIGHT = 320;
	public static int GAME_RECALC_PINACT_WIDTH = 240;
	public static int GAME_BASE_LANE_SIZE = 176;
	public static int GAME_BASE_PINACT_HEIGHT = 320;
	public static int GAME_BASE_PINACT_WIDTH = 240;

	/**
	 * Multiplies before dividing to keep precision; the result truncates, e.g. base 220 with
	 * recalc 176 turns 42 into 9240 / 176 = 52.
	 */
	public static int recalcGameVal(int val) {
		return GAME_BASE_LANE_SIZE * val / GAME_RECALC_VALUE;
	}

	public static int recalcPinactXVal(int val) {
		return GAME_BASE_PINACT_WIDTH * val / GAME_RECALC_PINACT_WIDTH;
	}

	public static int recalcPinactYVal(int val) {
		return GAME_BASE_PINACT_HEIGHT * val / GAME_RECALC_PINACT_HEIGHT;
	}

	/**
	 * MAX_FACES is two sets of FACE_WOMEN faces; createDefaultPlayer uses FACE_WOMEN as the first
	 * face index for sex 1.
	 */
	public static final int MAX_FACES = 18;

	public static final byte FACE_WOMEN = 9;
	public static final int NAME_LENGTH = 8;
	public static final int NAMEPOOL_MALE = 55;
	public static final int NAMEPOOL_FEMALE = 35;
	/**
	 * Sum of the male and female pools, 55 + 35.
	 */
	public static final int NAMEPOOL_COUNT = 90;
	public static final int DATE_LENGTH = 10;
	public static final byte PLAYER_TYPE_NON_AI = 0; // human player
	public static final byte PLAYER_LEFTPOINT = 5;
	public static final byte PLAYER_MALE_POWER = 8;
	public static final byte PLAYER_MALE_SPIN = 7;
	public static final byte PLAYER_MALE_ACCURACY = 7;
	public static final byte MAX_ABIL_POWER = 10;
	public static final byte MAX_ABIL_SPIN = 10;
	public static final byte MAX_ABIL_ACCURACY = 10;
	public static final byte MIN_ABIL_POWER = 5;
	public static final byte MIN_ABIL_SPIN = 5;
	public static final byte MIN_ABIL_ACCURACY = 5;

	// 스킬
	public static final byte SKILL_POWERMAX = 10;
	public static final byte SKILL_SPINMAX = 10;
	public static final byte SKILL_ACCURACYMAX = 10;

	// 평균
	public static final int AVERAGE_AMATEUR_MIN = 60;
	/**
	 * Neighbouring levels share their boundary value, and the senior and master ranges overlap
	 * from 210 to 220.
	 */
	public static final int AVERAGE_AMATEUR_MAX = 110;
	public static final int AVERAGE_JUNIOR_MIN = 110;
	public static final int AVERAGE_JUNIOR_MAX = 170;
	public static final int AVERAGE_SENIOR_MIN = 170;
	public static final int AVERAGE_SENIOR_MAX = 220;
	public static final int AVERAGE_MASTER_MIN = 210;
	public static final int AVERAGE_MASTER_MAX = 270;

	public static final byte TROPHY_COUNT = 7;
	public static final byte TROPHY_NONE = -1;
	public static final byte LICENSE_MAX = 4;
	public static final byte CHAT_MACRO_MAX_COUNT = 9;
	public static final int CHAT_MACRO_MAX_LENGTH = 20;

	/**
	 * Multi-tap table indexed by digit: each tap on the same key moves one entry along its row,
	 * and the digit comes last.
	 */
	private static final String[][] keys = { { "0", " " }, { "1" }, { "A", "B", "C", "2" }, { "D", "E", "F", "3" },
			{ "G", "H", "I", "4" }, { "J", "K", "L", "5" }, { "M", "N", "O", "6" }, { "P", "Q", "R", "S", "7" },
			{ "T", "U", "V", "8" }, { "W", "X", "Y", "Z", "9" } };

	private static final String[][] keysNum = { { "0" }, { "1" }, { "2" }, { "3" }, { "4" }, { "5" }, { "6" },
			{ "7" }, { "8" }, { "9" } };

	/**
	 * Each array holds one slot per input field n; keyPressStartTime is a single value shared by
	 * every field.
	 */
	public static int[] keyInputNow;
	public static int[] keyInputCnt;
	public static long keyPressStartTime;
	public static int[] keyInputCursor;
	public static String[][] wordArray;
	public static int[] maxSize;
	/**
	 * Row lengths of keys, used as the modulus that wraps repeated taps.
	 */
	public static byte[] keysCount = { 2, 1, 4, 4, 4, 4, 4, 5, 4, 5 };
	public static int size = 0;

	/**
	 * Drops any earlier buffers; each wordArray row stays null until initMaxSize is called for it,
	 * and keyPressChar needs that row.
	 */
	public static void initChar(int num) {
		wordArray = null;
		keyInputNow = null;
		keyInputCnt = null;
		keyInputCursor = null;
		maxSize = null;
		size = 0;

		wordArray = new String[num][];
		keyInputNow = new int[num];
		keyInputCnt = new int[num];
		keyInputCursor = new int[num];
		maxSize = new int[num];
		size = num;
	}

	/**
	 * Allocates max + 1 empty slots. Slot 0 always stays empty because input moves the cursor
	 * forward before writing, so max = 8 allows characters in slots 1 to 8.
	 */
	public static void initMaxSize(int n, int max) {
		maxSize[n] = max;
		wordArray[n] = new String[maxSize[n] + 1];
		for (int i = 0; i < maxSize[n] + 1; i++)
			wordArray[n][i] = "";
	}

	/**
	 * Clearing the tap count and current key makes the next press start a new character, even on
	 * the same key; zeroing the shared start time stops proc from firing.
	 */
	public static void inputKeySave(int n) {
		keyInputCnt[n] = 0;
		keyInputNow[n] = 0;
		keyPressStartTime = (long) (0);
	}

	/**
	 * Applies one key to field n and returns the text in slots 0 through the cursor, or null when
	 * a delete is pressed at cursor 0.
	 */
	public static String keyPressChar(int keyCode, int n) {
		String str = "";
		boolean isAlphanum = false;

		// Right only commits the letter being tapped, so the next key starts a new slot.
		if (keyCode == KEY_CANVAS_RIGHT) {
			inputKeySave(n);
		} else if (keyCode == KEY_CANVAS_LEFT) {
			// Left and CLR both clear the current slot and step back; slot 0 is the floor.
			if (keyInputCursor[n] <= 0) {
				return null;
			}
			wordArray[n][keyInputCursor[n]] = "";
			keyInputCursor[n]--;
			inputKeySave(n);
		} else if (keyCode == KEY_CLR) {
			if (keyInputCursor[n] <= 0) {
				return null;
			}
			wordArray[n][keyInputCursor[n]] = "";
			keyInputCursor[n]--;
			inputKeySave(n);
		} else if (keyCode >= KEY_CANVAS_NUM0 && keyCode <= KEY_CANVAS_NUM9) {
			// Here isAlphanum means the buffer is full (cursor at the last slot); when full, the
			// cursor does not move and the key overwrites the last character.
			isAlphanum = false;

			if (wordArray[n].length - 1 <= keyInputCursor[n])
				isAlphanum = true;
			// A different key from the one being tapped moves to a new slot; the same key stays
			// and cycles its letter.
			if (keyInputNow[n] != keyCode && !isAlphanum) {
				keyInputCursor[n]++;
				inputKeySave(n);
			}
			keyInputNow[n] = keyCode;

			if (n == 0) {
				// Tapping '2' gives counts 0, 1, 2, 3 and so A, B, C, 2; a fifth tap wraps to A.
				// The start time lets proc commit the letter later.
				wordArray[n][keyInputCursor[n]] = getKeyPadChar(keyCode, keyInputCnt[n]++
						% keysCount[keyCode - KEY_CANVAS_NUM0], 2);
				keyPressStartTime = System.currentTimeMillis();
			} else {
				// Fields other than 0 take the digit only and commit it at once, so pressing the
				// same key again fills a new slot.
				str = getKeyPadChar(keyCode, 0, 3);
				wordArray[n][keyInputCursor[n]] = str;
				inputKeySave(n);
			}
		} else if ((keyCode >= 'a' && keyCode <= 'z') || (keyCode >= 'A' && keyCode <= 'Z') || (keyCode == 0x20)
				|| (keyCode >= '0' && keyCode <= '9')) {

			// Typed characters from a full keyboard: the cursor moves forward unless the buffer is
			// full, in which case the last slot is overwritten.
			isAlphanum = true;

			if (wordArray[n].length - 1 > keyInputCursor[n])
				isAlphanum = false;
			if (!isAlphanum) {
				keyInputCursor[n]++;
				inputKeySave(n);
			}
			// Only field 0 stores the character; for other fields the cursor still moves.
			if (n == 0)
				wordArray[n][keyInputCursor[n]] = "" + ((char) keyCode);
		}

		// Rebuilds the visible text from slot 0 through the cursor, so slots beyond the cursor are
		// left out.
		str = "";
		for (int ii = 0; ii < keyInputCursor[n] + 1; ++ii) {
			str += wordArray[n][ii];
		}

		return str;
	}

	/**
	 * The elapsed milliseconds divided by 10 must exceed 150, so the tapped letter is committed
	 * once at least 1510 ms have passed.
	 */
	public static void proc(int n) {
		if (keyPressStartTime > 0
				&& (System.currentTimeMillis() - keyPressStartTime) / 10 > 150) {
			inputKeySave(n);
		}
	}

	/**
	 * Mode 2 reads the letter table and any other mode the digit table, where index k must be 0;
	 * keyCode - 48 turns '0'..'9' into a row index.
	 */
	public static String getKeyPadChar(int keyCode, int k, int mode) {
		String str = "";
		if (keyCode >= KEY_CANVAS_NUM0 && keyCode <= KEY_CANVAS_NUM9) {
			str = mode == 2 ? keys[keyCode - 48][k] : keysNum[keyCode - 48][k];
		} else if (keyCode == 35 && mode == 2) {
			// '#' (35) in letter mode reuses the W X Y Z 9 row; any other key returns "".
			str = keys[9][k];
		}
		return str;
	}

	/**
	 * Copies at most n bytes, limited by the room left in both arrays, and returns the count; e.g.
	 * dest length 10 with dest_begin 8 and n 5 copies 2. A begin index past its array's end makes
	 * the length negative, and System.arraycopy then throws.
	 */
	public static int memcpy(byte[] dest, int dest_begin, byte[] src, int src_begin, int n) {
		int copylen = 0;
		copylen = Math.min(n, Math.min(dest.length - dest_begin, src.length - src_begin));
		System.arraycopy(src, src_begin, dest, dest_begin, copylen);
		return copylen;
	}

	/**
	 * Little-endian: data_0 is the low byte, so 0x34, 0x12 gives 0x1234; the masks stop negative
	 * bytes from sign-extending.
	 */
	public static short twoByteShortValue(byte data_0, byte data_1) {
		short value = (short) (data_0 & 0xff);
		value |= (short) ((data_1 & 0xff) << 8);
		return value;
	}

	/**
	 * bitSeq 0 is the least significant bit; the short is sign-extended to int, so positions above
	 * 15 read the sign bit.
	 */
	public static boolean isTrue(short value, int bitSeq) {
		return (value >> bitSeq & 1) == 1 ? true : false;
	}

	/**
	 * Reads two bytes low first; the cast to short keeps the top bit as the sign.
	 */
	public static short read16_le(byte[] data, int idx) {
		return (short) ((data[idx] & 0xffL) | ((data[idx + 1] & 0xffL) << 8));
	}

	/**
	 * Masking each byte with 0xff prevents sign extension; the top byte shifted by 24 sets the
	 * int's sign.
	 */
	public static int read32_le(byte[] data, int idx) {
		return (data[idx] & 0xff) | ((data[idx + 1] & 0xff) << 8) | ((data[idx + 2] & 0xff) << 16)
				| ((data[idx + 3] & 0xff) << 24);
	}

	/**
	 * Uses 0xffL so shifts of 32 and more act on a long; int shifts would wrap modulo 32.
	 */
	public static long read64_le(byte[] data, int idx) {
		return (data[idx] & 0xffL) | ((data[idx + 1] & 0xffL) << 8) | ((data[idx + 2] & 0xffL) << 16)
				| ((data[idx + 3] & 0xffL) << 24) | ((data[idx + 4] & 0xffL) << 32) | ((data[idx + 5] & 0xffL) << 40)
				| ((data[idx + 6] & 0xffL) << 48) | ((data[idx + 7] & 0xffL) << 56);
	}

	/**
	 * Writes low byte first and returns the byte count so callers can advance their offset; the
	 * byte casts keep only the low 8 bits, so >>> and >> give the same result.
	 */
	public static int write16_le(byte[] data, int idx, short val) {
		data[idx + 1] = (byte) (val >>> 8);
		data[idx + 0] = (byte) val;
		return 2;
	}

	public static int write32_le(byte[] data, int idx, int val) {
		data[idx + 3] = (byte) (val >>> 24);
		data[idx + 2] = (byte) (val >> 16);
		data[idx + 1] = (byte) (val >> 8);
		data[idx + 0] = (byte) val;
		return 4;
	}

	public static int write64_le(byte[] data, int idx, long val) {
		data[idx + 7] = (byte) (val >>> 56);
		data[idx + 6] = (byte) (val >> 48);
		data[idx + 5] = (byte) (val >> 40);
		data[idx + 4] = (byte) (val >> 32);
		data[idx + 3] = (byte) (val >> 24);
		data[idx + 2] = (byte) (val >> 16);
		data[idx + 1] = (byte) (val >> 8);
		data[idx + 0] = (byte) val;
		return 8;
	}

	/**
	 * Reads the whole resource one byte at a time until read returns -1; any exception, including
	 * a null stream, makes the method return null.
	 */
	public static byte[] openScript(String filename) {
		byte[] datas = null;
		try {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			InputStream stream = c2ma.android.J2MEProxy.getStream(filename);

			int read = stream.read();
			while (read >= 0) {
				output.write(read);
				read = stream.read();
			}

			datas = output.toByteArray();

			output.close();
			stream.close();
		} catch (Exception e) {
			return null;
		}
		return datas;
	}

	/**
	 * Keeps at most one record per store: an existing store is deleted and recreated, so the next
	 * addRecord becomes its only record. Only the first type bytes of datas are stored; any
	 * exception returns false.
	 */
	public static boolean saveToRMS(String idx, byte[] datas, int type) {
		boolean flag = true;
		RecordStore recordStore = null;
		try {
			recordStore = RecordStore.openRecordStore(idx, true);
			// The store is closed first because MIDP refuses to delete a store that is still open.
			if (recordStore.getNumRecords() > 0) {
				recordStore.closeRecordStore();
				deleteRMS(idx);
				recordStore = RecordStore.openRecordStore(idx, true);
			}
			recordStore.addRecord(datas, 0, type);
			recordStore.closeRecordStore();
		} catch (Exception ex) {
			flag = false;
		}
		return flag;

	}

	/**
	 * Opening with create set to false throws for a missing store, which returns null, as does an
	 * empty store.
	 */
	public static byte[] loadFromRMS(String idx, int type) {
		RecordStore recordStore = null;
		// This buffer is replaced on every path, so type does not limit the length of the result.
		byte[] bateArray = new byte[type];
		try {
			recordStore = RecordStore.openRecordStore(idx, false);
			if (recordStore.getNumRecords() != 0) {
				// The last record added has id getNextRecordID() - 1; after saveToRMS recreates
				// the store this is its single record.
				int nextRecordId = recordStore.getNextRecordID();
				bateArray = recordStore.getRecord(nextRecordId - 1);
			} else {
				bateArray = null;
			}
			recordStore.closeRecordStore();
		} catch (Exception e) {
			bateArray = null;
		}
		return bateArray;
	}

	/**
	 * Throws RecordStoreException when the store does not exist or is still open; callers must
	 * handle it.
	 */
	public static void deleteRMS(String keyID) throws Exception {
		RecordStore.deleteRecordStore(keyID);
	}

	/**
	 * Steps along the line from (sx, sy) to (ex, ey) one unit at a time on the longer axis, adding
	 * the shorter span to an error term d and moving the shorter coordinate by one whenever d
	 * passes half the longer span. It stops at the first point where cy equals y and returns cx -
	 * sx when xy is true, else cy - sy; if y is never reached, the last point stepped to is used.
	 * Example: (0,0) to (10,4) with y = 2 reaches cy = 2 at cx = 4 and returns 4.
	 */
	public static int getLineFluent(int sx, int sy, int ex, int ey, int y, boolean xy) {
		int dx = Math.abs(ex - sx);
		int dy = Math.abs(ey - sy);
		int xinc = 1;
		int yinc = 1;
		int d = 0;
		int half;
		int cy = sy;
		int cx = sx;
		// The shorter coordinate only ever increases, so lines that fall along that axis are
		// walked from the end point back toward the start.
		if (dx > dy) {
			half = dx >> 1;
			if (sx < ex) {
				if (sy < ey) {// 1 사분면
					for (cx = sx + 1; cx <= ex; ++cx) {
						d += dy;
						if (d > half) {
							d -= dx;
							cy += yinc;
						}
						if (y == cy)
							break;
					}
				} else {// 4사분면
					cy = ey;
					for (cx = ex - 1; cx > sx; --cx) {
						d += dy;
						if (d > half) {
							d -= dx;
							cy += yinc;
						}
						if (y == cy)
							break;
					}
				}
			} else {// sx >= ex
				if (sy < ey) {
					for (cx = sx - 1; cx > ex; --cx) {
						d += dy;
						if (d > half) {
							d -= dx;
							cy += yinc;
						}
						if (y == cy)
							break;
					}
				} else {
					cy = ey;
					for (cx = ex + 1; cx < sx; ++cx) {
						d += dy;
						if (d > half) {
							d -= dx;
							cy += yinc;
						}
						if (y == cy)
							break;
					}
				}
			}
		} else {
			half = dy >> 1;
			if (sx < ex) {
				if (sy < ey) {
					for (cy = sy + 1; cy <= ey; ++cy) {
						d += dx;
						if (d > half) {
							d -= dy;
							cx += xinc;
						}
						if (y == cy)
							break;
					}
				} else {
					for (cy = sy - 1; cy > ey; --cy) {
						d += dx;
						if (d > half) {
							d -= dy;
							cx += xinc;
						}
						if (y == cy)
							break;
					}
				}
			} else {// sx >= ex
				if (sy < ey) {
					cx = ex;
					for (cy = ey - 1; cy > sy; --cy) {
						d += dx;
						if (d > half) {
							d -= dy;
							cx += xinc;
						}
						if (y == cy)
							break;
					}
				} else {
					cx = ex;
					for (cy = ey + 1; cy <= sy; ++cy) {
						d += dx;
						if (d > half) {
							d -= dy;
							cx += xinc;
						}
						if (y == cy)
							break;
					}
				}
			}
		}

		if (xy)
			return cx - sx;
		else
			return cy - sy;
	}

	/**
	 * 선형유추 참조 coordinate 를 찾는 메소드
	 * 
	 * @param sx
	 *            선형성의 시작 x좌표
	 * @param sy
	 *            선형성의 시작 y좌표
	 * @param ex
	 *            선형성의 끝 x좌표
	 * @param ey
	 *            선형성의 끝 y좌표
	 * @param y
	 *            찾고 싶은 y좌표
	 * @return 시작 x좌표로부터의 x 변위
	 */
	public static int getLineFluentX(int sx, int sy, int ex, int ey, int y) {
		return getLineFluent(sx, sy, ex, ey, y, true);
	}

	/**
	 * Swaps the x and y arguments, so x is searched along the original x axis and the result is
	 * the displacement of y from sy.
	 */
	public static int getLineFluentY(int sx, int sy, int ex, int ey, int x) {
		return getLineFluent(sy, sx, ey, ex, x, true);
	}

	/**
	 * Wraps by a single step of 16, so -1 gives 15 and 17 gives 1; inputs outside -16..31 stay out
	 * of range, e.g. 33 gives 17.
	 */
	public static int getDir(int dir) {
		if (dir < 0) {
			dir = dir + 16;
		} else if (dir > 15)
			dir = dir - 16;
		return dir;
	}

	/**
	 * 무조건! String width 에 의해 알아서 자르는 NON MULTILINE 스트링
	 */
	public static String resetString(Drawer m_drawer, byte font, String string, int width) {

		// Tries the full string plus "..." first, then drops one more character from the end on
		// each pass; the shortest tried is one character plus "...", and if even that is too wide
		// the result is "".
		int strSpaceLen = 0;
		if (m_drawer.strWidth(font, string) > width) {
			for (strSpaceLen = 0; strSpaceLen < string.length(); strSpaceLen++) {
				if (m_drawer.strWidth(font, string.substring(0, string.length() - strSpaceLen) + "...") <= width) {
					string = string.substring(0, string.length() - strSpaceLen) + "...";
					return string;
				}

			}
			string = "";
		}

		return string;
	}

	/**
	 * Uses the default time zone; month and day are not zero-padded.
	 */
	public static String dateToString(long date) {
		Calendar cal = Calendar.getInstance();
		Date curDate = new Date(date);

		cal.setTime(curDate);
		int iY = cal.get(Calendar.YEAR);
		// Calendar months start at 0, hence the + 1.
		int iM = cal.get(Calendar.MONTH) + 1;
		int iD = cal.get(Calendar.DATE);

		return iY + "/" + iM + "/" + iD;
	}

	/**
	 * The parity of the current milliseconds picks sex 0 or 1.
	 */
	public static Gamer createDefaultPlayer() {
		return createDefaultPlayer((byte) (System.currentTimeMillis() % 2));
	}

	public static Gamer createDefaultPlayer(byte _esex) {
		Gamer createHero = new Gamer();
		createHero._sex = _esex;
		// Sex 0 gets face 0 and sex 1 gets face FACE_WOMEN, 9; the name comes from text entry 241
		// for sex 0 and 310 otherwise.
		createHero._idxFace = (byte) (createHero._sex * FACE_WOMEN);
		if (createHero._sex == 0)
			createHero._name = MLangHandler.get(241);
		else
			createHero._name = MLangHandler.get(310);

		createHero._idexMaterial = 0;
		createHero._idxWeight = 0;
		createHero._power = PLAYER_MALE_POWER;
		createHero._spin = PLAYER_MALE_SPIN;
		createHero._accuracy = PLAYER_MALE_ACCURACY;
		createHero._leftpoint = PLAYER_LEFTPOINT;
		createHero._nLocGamescore = 0;
		createHero._nLocHighscore = 0;
		createHero._nLocTotalstrike = 0;
		createHero._nLocLicense = 0;

		// Each trophy slot starts empty (index -1) and is stamped with the current date string.
		for (int i = 0; i < createHero._trophy.length; i++) {
			createHero._trophy[i]._idxTrophy = -1;
			createHero._trophy[i]._strDate = dateToString(System.currentTimeMillis());
		}

		// hand out the left points randomly to power, then spin, the rest to accuracy
		byte _nLeft = PLAYER_LEFTPOINT;
		byte _nPointval = 0;
		// Power starts at 8, so range is 3 and the random bonus is 0, 1 or 2; a bonus is applied
		// only when it is positive and smaller than the points left.
		int range = ((MAX_ABIL_POWER + 1) - createHero._power);

		if (createHero._power < MAX_ABIL_POWER) {
			_nPointval = (byte) (System.currentTimeMillis() % range);
			if (_nPointval > 0 && _nPointval < _nLeft) {
				createHero._power += _nPointval;
				_nLeft -= _nPointval;
			}
		}
		range = ((MAX_ABIL_SPIN + 1) - createHero._spin);
		if (createHero._spin < MAX_ABIL_SPIN) {
			_nPointval = (byte) (System.currentTimeMillis() % range);
			// Spin starts at 7, so its bonus is 0 to 3 and must also be smaller than the points
			// left; e.g. power +2 leaves 3, so a spin roll of 3 is skipped.
			if (_nLeft > 0 && _nPointval > 0 && _nPointval < _nLeft) {
				createHero._spin += _nPointval;
				_nLeft -= _nPointval;
			}
		}
		// All remaining points go to accuracy, capped at 10; with no power or spin bonus, 7 + 5 =
		// 12 is cut to 10 and the other 2 points are lost.
		if (_nLeft > 0) {
			createHero._accuracy += _nLeft;
			if (createHero._accuracy > MAX_ABIL_ACCURACY) {
				createHero._accuracy = MAX_ABIL_ACCURACY;
			}
		}
		return createHero;
	}
}
