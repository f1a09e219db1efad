/*
 * Shared constants and static helpers for a J2ME-style bowling game. The constants cover app and
 * menu states, resource bit flags, key codes, sound ids, colours and layout numbers, which the
 * recalc helpers rescale for other screen sizes. Keypad text entry keeps its state in static
 * parallel arrays indexed by line: initChar must run first, then initMaxSize for each line, then
 * keyPressChar for each key, with proc called repeatedly so a pending multi-tap letter is
 * committed after a pause. Other helpers build a default player, format dates, keep one record in
 * an RMS store, convert little-endian bytes, step along integer lines and shorten text to fit a
 * width.
 */
package c2ma.android.bowling365.Ads.wvga1;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

/**
 * Every member is static, so the text-entry arrays and keyPressStartTime are shared across the
 * whole program and only one text-entry session can be active at a time.
 */
public class CONST
{
	// APP STATUS
	public static final int		APP_COMMON		= 0;
	public static final int		APP_LOADING		= 1;
	public static final int		APP_INTRO		= 2;
	public static final int		APP_MENU		= 3;
	public static final int		APP_GAME		= 4;
	public static final int		APP_ENDING		= 5;
	public final static int		APP_MENU_SPECIALGAME			= 100;
	public final static int		APP_MENU_TRAINING_START			= 102;
	public final static int		APP_MENU_TOURNAMENT_SELECT		= 103;
	public final static int		APP_MENU_TOURNAMENT_LIST		= 104;
	public final static int		APP_MENU_TOURNAMENT_MODE		= 105;
	public final static int		APP_MENU_CHARACTER_SHEET		= 110;
	public final static int		APP_MENU_CHARACTER_CREATE		= 111;
	public final static int		APP_MENU_RULE_SELECT			= 112;
	public final static int		APP_MENU_DEMO					= 113;
	public final static int		APP_MENU_MULTIPLAY				= 10;
	public final static int		APP_MENU_SINGLEPLAY				= 11;
	public final static int		APP_MENU_PLAY					= 12;
	public final static int		APP_MENU_OPTION					= 13;
	public final static int		APP_MENU_HELP					= 14;	

	// RECOURCE STATUS
	public static final int		RES_NONE					= 0;
	/**
	 * The resource flags are distinct powers of two (1, 2, 4, 8, 16), so they can be OR-ed
	 * together and tested as bits.
	 */
	public static final byte	RES_COMMON					= 1;
	public static final int		RES_INTRO					= 2;
	public static final int		RES_MENU					= 4;
	public static final int		RES_GAME					= 8;
	public static final int		RES_ENDING					= 16;

	// FONT
	public static final byte	FONT_LARGE					= 0;
	public static final byte	FONT_MEDIUM					= 1;
	public static final byte	FONT_SMALL					= 2;

	public static final byte	ROUND_READY					= -1;

	public static final byte	PLAYER1						= 0;
	public static final byte	PLAYER2						= 1;
	public static final byte	PLAYER_TYPE_NON_AI			= 0;

	public static final byte	PLAYER_MALE_POWER			= 8;
	public static final byte	PLAYER_MALE_SPIN			= 7;
	public static final byte	PLAYER_MALE_ACCURACY		= 7;
	public static final byte	PLAYER_LEFTPOINT			= 5;

	public static final byte	MOD_AMATEUR					= 0;
	public static final byte	MOD_JUNIOR					= 1;
	public static final byte	MOD_SENIOR					= 2;
	public static final byte	MOD_MASTER					= 3;

	public static final byte	SKILL_POWERMAX				= 10;
	public static final byte	SKILL_SPINMAX				= 10;
	public static final byte	SKILL_ACCURACYMAX			= 10;

	public static final byte	GAME_SUC_UNKNOWN			= 0;
	public static final byte	GAME_SUC_BE_WINNER			= 1;
	public static final byte	GAME_SUC_GET_SCORE			= 2;
	public static final byte	GAME_SUC_FALL_DOWN_PIN		= 3;

	/** 기존 대회 관련 처리 변수들. **/
	// TOURNAMENT MODE //
	public static final byte	ROUNDOF16					= 0;
	public static final byte	QUARTERFINALS				= 1;
	public static final byte	SEMIFINALS					= 2;
	public static final byte	FINAL						= 3;
	public static final byte	TROPHY_NONE					= -1;
	public static final byte	TROPHY_COUNT				= 7;

	/**
	 * Matches createDefaultPlayer, which uses face index 0 for sex 0 and 9 for sex 1; MAX_FACES 18
	 * is two groups of 9.
	 */
	public static final byte	FACE_WOMEN					= 9;
	public static final int		MAX_FACES					= 18;

	public static final byte	LICENSE_MAX					= 4;

	public static final int		DATE_LENGTH					= 10;
	public static final int		NAME_LENGTH					= 8;

	public static final int		NAMEPOOL_MALE				= 55;
	public static final int		NAMEPOOL_FEMALE				= 35;
	public static final int		NAMEPOOL_COUNT				= NAMEPOOL_MALE + NAMEPOOL_FEMALE;

	public static final byte	CHAT_MACRO_MAX_COUNT		= 9;
	public static final int		CHAT_MACRO_MAX_LENGTH		= 20;

	public static final byte	MAX_PLAYER					= 2;
	public static final int		MAX_THROW					= 21;
	public static final int		MAX_THROW_9BALL				= 9;
	public static final int		MAX_POWER					= 10;
	public static final int		MIN_POWER					= 4;
	public static final int		MAX_FRAME					= 10;
	public static final int		MAX_PIN						= 10;
	public static final int		MAX_GUIDE_SELECT_SHOW		= 10;

	public static final int		MAX_POS						= 7;
	public static int		MAX_SPIN					= 8;
	public static final int		MAX_DIR						= 7;
	public static final int		MAX_DRAW_DELAY				= 15;
	public static int			GAME_BASE_LANE_SIZE			= 176;
	public static final int		MENU_BODY_STARTY			= 17;
	/**
	 * Initialised from GAME_BASE_LANE_SIZE, which is declared above it, so it starts at 176 and
	 * recalcGameVal returns its input unchanged until this field is reassigned.
	 */
	public static int			GAME_RECALC_VALUE			= GAME_BASE_LANE_SIZE;
	public static int			GAME_RECALC_PINACT_HEIGHT	= 320;
	public static int			GAME_RECALC_PINACT_WIDTH	= 240;
	public static int			GAME_BASE_PINACT_HEIGHT		= 320;
	public static int			GAME_BASE_PINACT_WIDTH		= 240;

	public static int			GAME_THROW_START_W			= 178;
	public static int			GAME_THROW_END_W			= 30;
	public static int			GAME_THROW_TOT_H			= 125;
	public static int			GAME_THROW_CHECK_W			= 42;
	public static int			GAME_THROW_CHECK_H			= 114;
	public static int			GAME_THROW_START_Y			= 288;
	public static int			GAME_PINACT_FALL_H			= 180;
	
	public static int			GAME_PINACT_START_W			= 150;
	public static int			GAME_PINACT_END_W			= 110;
	public static int			GAME_PINACT_TOT_H			= 168;
	public static int			GAME_PINACT_START_Y			= 288;

	public static int			GAME_DIR_SEL_DY				= 86;

	public static int			GAME_THROW_LIGHT_DX			= 6;
	public static int			GAME_THROW_LIGHT_DY			= 149;
	public static int			GAME_THROW_TOPRIGHTPIN_DX	= 9;
	public static int			GAME_THROW_TOPRIGHTPIN_DY	= 134;
	public static int			GAME_THROW_PINSPACE_X		= 7;
	public static int			GAME_THROW_PINSPACE_Y		= 1;
	public static int			GAME_THROW_PINLIGHT_DX		= 2;
	public static int			GAME_THROW_PINLIGHT_DY		= 156;
	public static int			GAME_THROW_PINLIGHT_SPACE	= 4;

	public static int			GAME_PINACT_PIN1_DY			= 100;
	public static int			GAME_PINACT_BOTTOM_MARGIN	= 32;

	public static final int		POS_SCOREBOARD_SY			= 100;	/* y position */

	public static final byte	MAX_TIME					= 40;

	public static final byte	MIN_ABIL_POWER				= 5;
	public static final byte	MIN_ABIL_SPIN				= 5;
	public static final byte	MIN_ABIL_ACCURACY			= 5;
	public static final byte	MAX_ABIL_POWER				= 10;
	public static final byte	MAX_ABIL_SPIN				= 10;
	public static final byte	MAX_ABIL_ACCURACY			= 10;
	public static final int		POWER_MOV_PERCENT			= 15;

	public static final byte	MAX_ROUND					= 4;

	public static final int		AVERAGE_AMATEUR_MAX			= 110;
	public static final int		AVERAGE_AMATEUR_MIN			= 60;

	public static final int		AVERAGE_JUNIOR_MAX			= 170;
	public static final int		AVERAGE_JUNIOR_MIN			= 110;

	public static final int		AVERAGE_SENIOR_MAX			= 220;
	public static final int		AVERAGE_SENIOR_MIN			= 170;

	public static final int		AVERAGE_MASTER_MAX			= 270;
	public static final int		AVERAGE_MASTER_MIN			= 210;

	// KEY
	public static final int		KEY_UP						= Canvas.KEY_NUM2; // 키보드 입력값
	public static final int		KEY_DOWN					= Canvas.KEY_NUM8;
	public static final int		KEY_SELECT					= Canvas.KEY_NUM5;
	public static final int		KEY_LEFT					= Canvas.KEY_NUM4;
	public static final int		KEY_RIGHT					= Canvas.KEY_NUM6;
	/**
	 * KEY_ATTACK has the same code as KEY_SELECT, and KEY_HISTORY the same as KEY_CHAT, so one
	 * switch statement cannot list both constants of a pair as separate cases.
	 */
	public static final int		KEY_ATTACK					= Canvas.KEY_NUM5;
	public static final int		KEY_HISTORY					= Canvas.KEY_NUM0;
	public static final int		KEY_CHAT					= Canvas.KEY_NUM0;
	public static final int		KEY_CHEAT					= Canvas.KEY_NUM9;

	public static final int		KEY_CANCEL					= -8;
	public static final int		KEY_CANVAS_LEFT				= Canvas.LEFT;
	public static final int		KEY_CANVAS_UP				= Canvas.UP;
	public static final int		KEY_CANVAS_RIGHT			= Canvas.RIGHT;
	public static final int		KEY_CANVAS_DOWN				= Canvas.DOWN;
	public static final int		KEY_CANVAS_FIRE				= Canvas.FIRE;
	public static final int		KEY_CANVAS_NUM0				= Canvas.KEY_NUM0;
	public static final int		KEY_CANVAS_NUM1				= Canvas.KEY_NUM1;
	public static final int		KEY_CANVAS_NUM2				= Canvas.KEY_NUM2;
	public static final int		KEY_CANVAS_NUM3				= Canvas.KEY_NUM3;
	public static final int		KEY_CANVAS_NUM4				= Canvas.KEY_NUM4;
	public static final int		KEY_CANVAS_NUM5				= Canvas.KEY_NUM5;
	public static final int		KEY_CANVAS_NUM6				= Canvas.KEY_NUM6;
	public static final int		KEY_CANVAS_NUM7				= Canvas.KEY_NUM7;
	public static final int		KEY_CANVAS_NUM8				= Canvas.KEY_NUM8;
	public static final int		KEY_CANVAS_NUM9				= Canvas.KEY_NUM9;

	/**
	 * keyPressChar compares against this mutable copy, not KEY_CANCEL, so reassigning it changes
	 * which key deletes a character.
	 */
	public static int			KEY_CLR						= -8;

	/*
	 * Sound ID
	 */
	public static final int		SND_TITLE					= 0;
	public static final int		SND_SEL_MENU				= 1;
	public static final int		SND_SEL_UI					= 2;
	public static final int		SND_WARNING					= 3;
	public static final int		SND_GAME_START				= 4;
	public static final int		SND_GAME_WIN				= 5;
	public static final int		SND_GAME_LOSE				= 6;
	public static final int		SND_BALL_ROLLING			= 7;
	public static final int		SND_BALL_CRASH1				= 8;
	public static final int		SND_BALL_CRASH2				= 9;
	public static final int		SND_BALL_CRASH3				= 10;
	public static final int		SND_EVENT_GUTTER			= 11;
	public static final int		SND_EVENT_SPARE				= 12;
	public static final int		SND_EVENT_STRIKE			= 13;
	public static final int		SND_EVENT_DOUBLE			= 14;
	public static final int		SND_EVENT_TURKEY			= 15;
	/**
	 * Equals the number of entries in soundNames, which is indexed by the SND_* ids above.
	 */
	public static final int		SND_MAX						= 16;

	public static final int		GAME_EVENT_NONE				= -1;
	public static final int		GAME_EVENT_GUTTER			= 0;
	public static final int		GAME_EVENT_SPARE			= 1;
	public static final int		GAME_EVENT_STRIKE			= 2;
	public static final int		GAME_EVENT_DOUBLE			= 3;
	public static final int		GAME_EVENT_TURKEY			= 4;

	// color
	public static final int		COLOR_WHITE					= 0xFFFFFF;
	public static final int		COLOR_TAN					= 0xd1bf92;
	public static final int		COLOR_LT_GRAY				= 0x969696;
	public static final int		COLOR_RED					= 0xFF0000;
	public static final int		COLOR_BLACK					= 0x000000;
	public static final int		COLOR_C2M					= 0xe9025e;

	public static int			KEY_SOFT1_OK				= -6;
	public static int			KEY_SOFT2_CANCEL			= -7;
	public static int			KEY_STAR_OK					= 42;
	public static int			KEY_POUND_CANCEL			= 35;

	// keypad text input
	public static int[]			keyInputCnt;
	public static int[]			keyInputNow;
	public static int[]			keyInputCursor;
	public static int[]			maxSize;
	public static int			size;

	public static String[][]	wordArray;
	/**
	 * keysCount[d] is the number of entries in keys[d] for digit d, and it is the modulus that
	 * makes repeated presses cycle through that row.
	 */
	public static byte[]		keysCount					= { 2, 1, 4, 4, 4, 4, 4, 5, 4, 5 };
	/**
	 * Row d lists the letters for digit key d, followed by the digit itself; row 0 is the digit
	 * and a space.
	 */
	private final static String	keys[][]					= { { "0", " ", }, { "1", }, { "A", "B", "C", "2" }, { "D", "E", "F", "3" }, { "G", "H", "I", "4" },
			{ "J", "K", "L", "5" }, { "M", "N", "O", "6" }, { "P", "Q", "R", "S", "7" }, { "T", "U", "V", "8" }, { "W", "X", "Y", "Z", "9" }					};
	private final static String	keysNum[][]					= { { "0", }, { "1", }, { "2", }, { "3", }, { "4", }, { "5", }, { "6", }, { "7", }, { "8", }, { "9" } };
	public static long			keyPressStartTime;

	public static boolean		bRedraw						= false;
	public static boolean		bRedrawGL					= false;
	public static boolean		bSubqcifHandset				= false;
	public static boolean		bQcifLandscape				= false;
	public static boolean		bNewSubqcif					= false;
	public static boolean		DRAW_ENDING					= false;
	public static boolean		LUXURY_BUILD				= false;
	public static boolean		DRAW_MENUBG					= false;
	public static boolean		DRAW_ICONBALL				= false;
	public static boolean		DRAW_FACES					= false;
	public static int			numFaces					= 0;
	public static boolean		DRAW_GAMEEXTRAS				= false;
	public static boolean		DRAW_LANEFILL				= false;
	public static boolean		DRAW_LR_FILL				= false;
	public static boolean		DRAW_TB_FILL				= false;
	public static boolean		DRAW_QVGA_LANDSCAPE			= false;
	public static boolean		bHasScoreboard				= true;
	public static int			numPins						= 0;
	public static int			SMALL_TEXT_SHIFT			= 0;
	public static int			MENU_BODY_RIGHT_GAP;

	public static int			MENU_TITLE_HEIGHT			= 22;
	public static int			MENU_BOTTOMBAR_HEIGHT		= 12;
	public static int			MENU_SCROLLBAR_HEIGHT		= 12;
	public static int			MENU_BUTTON_HEIGHT			= 12;
	public static int			MENU_ITEM_HEIGHT;
	public static int			MENU_ITEM_HEIGHT3;

	// STRING REF
	public static String		resDir						= "/";
		
	/**
	 * Built once at class initialisation from resDir's value at that moment, so reassigning resDir
	 * later does not change these paths.
	 */
	public final static String	soundNames[]				= { resDir + "snd_title", resDir + "snd_sel_menu", resDir + "snd_sel_ui", resDir + "snd_warning",
			resDir + "snd_game_start", resDir + "snd_game_win", resDir + "snd_game_lose", resDir + "snd_ball_rolling", resDir + "snd_ball_crash1",
			resDir + "snd_ball_crash2", resDir + "snd_ball_crash3", resDir + "snd_event_gutter", resDir + "snd_event_spare", resDir + "snd_event_strike",
			resDir + "snd_event_double", resDir + "snd_event_turkey"																			};

	/**
	 * re-calculate value
	 */
	public static int recalcGameVal(int res)
	{
		// The multiply comes before the divide to keep precision in integer maths. For example,
		// with GAME_RECALC_VALUE set to 352, an input of 100 gives 176*100/352 = 50. A zero
		// divisor would throw ArithmeticException.
		return (GAME_BASE_LANE_SIZE * res / GAME_RECALC_VALUE);
	}

	/**
	 * Same scaling for horizontal pin-area values: for example, with GAME_RECALC_PINACT_WIDTH at
	 * 480, an input of 100 gives 240*100/480 = 50.
	 */
	public static int recalcPinactXVal(int res)
	{
		return (GAME_BASE_PINACT_WIDTH * res / GAME_RECALC_PINACT_WIDTH);
	}

	public static int recalcPinactYVal(int res)
	{
		return (GAME_BASE_PINACT_HEIGHT * res / GAME_RECALC_PINACT_HEIGHT);
	}

	public static Gamer createDefaultPlayer()
	{
		// Picks sex 0 or 1 from the parity of the current time in milliseconds.
		return createDefaultPlayer((byte) (System.currentTimeMillis() % 2));
	}

	public static Gamer createDefaultPlayer(byte sex)
	{
		Gamer temp = new Gamer();

		temp._sex = sex;
		temp._idxFace = (byte) (temp._sex * 9);
		if (temp._sex == 0)
			temp._name = MLangHandler.get(241);
		else
			temp._name = MLangHandler.get(310);
		temp._idexMaterial = 0;
		temp._idxWeight = 0;

		// Budget of 5 extra skill points, spread over power, then spin, then whatever remains on
		// accuracy.
		int nSkillTouch = 5;

		temp._power = 8;
		temp._spin = 7;
		temp._accuracy = 7;
		temp._leftpoint = 5;
		temp._nLocGamescore = 0;
		temp._nLocHighscore = 0L;
		temp._nLocTotalstrike = 0;
		temp._nLocLicense = 0;

		int a = 0;
		int curValue = 0;
		// Clears every trophy slot to -1 (the TROPHY_NONE value) and stamps it with today's date
		// string.
		while (a < temp._trophy.length)
		{
			temp._trophy[a]._idxTrophy = -1;
			temp._trophy[a]._strDate = CONST.dateToString(System.currentTimeMillis());
			a++;
		}

		if (temp._power < 10)
		{
			// With power 8 the modulus is 3, so curValue is 0 to 2. It is added only when it is
			// positive and below the budget: a result of 2 makes power 10 and leaves a budget of
			// 3.
			curValue = (byte) ((System.currentTimeMillis() % (10 - temp._power + 1)));

			if (curValue > 0 && curValue < nSkillTouch)
			{

				temp._power += curValue;
				nSkillTouch -= curValue;
			}
		}
		if (temp._spin < 10)
		{

			// With spin 7 the modulus is 4, so curValue is 0 to 3. It is accepted only when it is
			// strictly below the remaining budget: a budget of 3 with curValue 2 gives spin 9 and
			// a budget of 1.
			curValue = (byte) (System.currentTimeMillis() % (10 - temp._spin + 1));

			if (nSkillTouch > 0 && curValue > 0 && curValue < nSkillTouch)
			{
				temp._spin += curValue;
				nSkillTouch -= curValue;
			}
		}
		// The remaining budget goes to accuracy, capped at 10, and any points above the cap are
		// dropped. For example, a full budget of 5 gives 12, which is cut to 10.
		if (nSkillTouch > 0)
		{

			temp._accuracy += nSkillTouch;
			if (temp._accuracy > 10)
				temp._accuracy = 10;
		}

		return temp;
	}

	/**
	 * Make Data for Date
	 */
	public static String dateToString(long dateTime)
	{
		java.util.Date dt;
		Calendar cal;

		// Uses the default time zone. Calendar months are zero-based, hence the +1, and nothing is
		// zero-padded, so month 3, day 5 appears as "3" and "5".
		cal = Calendar.getInstance();
		dt = new Date(dateTime);
		cal.setTime(dt);

		String year = String.valueOf(cal.get(Calendar.YEAR));
		String month = String.valueOf(cal.get(Calendar.MONTH) + 1);
		String day = String.valueOf(cal.get(Calendar.DATE));

		return year + "/" + month + "/" + day;
	}

	public static void deleteRMS(String rms) throws Exception
	{
		// Any exception from the record store, for example when the store does not exist,
		// propagates to the caller.
		RecordStore.deleteRecordStore(rms);
	}

	public static int getDir(int idx)
	{
		// Wraps a direction index into the range 0..15 for a single overflow only: -1 becomes 15
		// and 16 becomes 0, but values below -16 or above 31 stay out of range.
		if (idx < 0)
		{
			return idx + 16;
		}
		else if (idx > 15)
		{
			return idx - 16;
		}
		return idx;
	}

	public static String getKeyPadChar(int key, int value, int type)
	{
		String ret = "";

		// Key codes 48 to 57 are the ASCII digits '0' to '9'. Type 2 selects the letter rows and
		// any other type selects the digit-only rows, where index 0 is the only valid value; value
		// must be below the row's length or the lookup throws.
		if (key >= 48 && key <= 57)
		{
			if (type == 2)
			{
				ret = keys[key - 48][value];
			}
			else
			{
				ret = keysNum[key - 48][value];
			}
		}

		else if (key == 35 && type == 2)
		{
			ret = keys[9][value];
		}

		return ret;
	}

	/* 두 점 사이의 선을 따라가다 y 좌표가 y_or_x 에 닿으면 멈추고, (x0, y0) 기준의 x 또는 y 차이를 리턴 */
	/* 정수 연산만 사용 */
	public static int getLineFluent(int x0, int y0, int x1, int y1, int y_or_x, boolean isX)
	{
		// Bresenham-style integer walk. The loop advances one unit on the longer axis and adds the
		// shorter delta to e; when e exceeds half the longer delta, it moves the other coordinate
		// by one and subtracts the longer delta. It stops when y equals y_or_x. If that value is
		// never met, the loop runs to the end and the final position is used.
		int x, y, half;
		int e = 0;
		int dx = Math.abs(x1 - x0);
		int dy = Math.abs(y1 - y0);
		if (dx > dy)
		{
			half = dx >> 1;
			if (x0 < x1)
			{
				if (y0 < y1)
				{
					// Trace for (0,0) to (10,4) with y_or_x 2, where half is 5. x=1 gives e=4. x=2
					// gives e=8, so e=-2 and y=1. x=3 gives e=2. x=4 gives e=6, so e=-4 and y=2,
					// which breaks; with isX set the result is 4.
					for (x = x0 + 1, y = y0; x <= x1; x++)
					{
						e += dy;
						if (e > half)
						{
							e -= dx;
							y++;
						}
						if (y == y_or_x)
							break;
					}
				}
				else
					for (x = x1 - 1, y = y1; x > x0; x--)
					{
						e += dy;
						if (e > half)
						{
							e -= dx;
							y++;
						}
						if (y == y_or_x)
							break;
					}
			}
			else if (y0 < y1)
				for (x = x0 - 1, y = y0; x > x1; x--)
				{
					e += dy;
					if (e > half)
					{
						e -= dx;
						y++;
					}
					if (y == y_or_x)
						break;
				}
			else
				for (x = x1 + 1, y = y1; x < x0; x++)
				{
					e += dy;
					if (e > half)
					{
						e -= dx;
						y++;
					}
					if (y == y_or_x)
						break;
				}
		} // dx > dy 인 경우
		else
		{
			// Steep case: the roles swap, y steps and x advances when the accumulated dx exceeds
			// half of dy. For (0,0) to (2,6) with target 3, half is 3. y=1 gives e=2. y=2 gives
			// e=4, so e=1 and x=1. y=3 gives e=3, which is not above 3, and breaks; the x offset
			// is 1.
			half = dy >> 1;
			if (x0 < x1)
			{
				if (y0 < y1)
				{
					for (y = y0 + 1, x = x0; y <= y1; y++)
					{
						e += dx;
						if (e > half)
						{
							e -= dy;
							x++;
						}
						if (y == y_or_x)
							break;
					}
				}
				else
					for (y = y0 - 1, x = x0; y > y1; y--)
					{
						e += dx;
						if (e > half)
						{
							e -= dy;
							x++;
						}
						if (y == y_or_x)
							break;
					}
			}
			else if (y0 < y1)
				for (y = y1 - 1, x = x1; y > y0; y--)
				{
					e += dx;
					if (e > half)
					{
						e -= dy;
						x++;
					}
					if (y == y_or_x)
						break;
				}
			else
				for (y = y1 + 1, x = x1; y <= y0; y++)
				{
					e += dx;
					if (e > half)
					{
						e -= dy;
						x++;
					}
					if (y == y_or_x)
						break;
				}
		}
		// The offset is always taken relative to the first point, whichever end the walk started
		// from.
		return isX ? (x - x0) : (y - y0);
	}
	/* y값을 가지고 x를 리턴 */
	public static int getLineFluentX(int x0, int y0, int x1, int y1, int y)
	{
		return getLineFluent(x0, y0, x1, y1, y, true);
	}

	public static int getLineFluentY(int x0, int y0, int x1, int y1, int x)
	{
		// Passes every coordinate with its axes swapped, so the inner walk stops on the given x.
		// The inner x offset it returns is then the original y offset from y0.
		return getLineFluent(y0, x0, y1, x1, x, true);
	}

	public static void initChar(int lineNum)
	{
		// Drops any previous session before allocating fresh arrays, so cursors, counts and last
		// keys all start at 0. The wordArray rows stay null until initMaxSize is called for each
		// line.
		wordArray = null;
		keyInputNow = null;
		keyInputCnt = null;
		keyInputCursor = null;
		maxSize = null;
		size = 0;

		wordArray = new String[lineNum][];
		keyInputNow = new int[lineNum];
		keyInputCnt = new int[lineNum];
		keyInputCursor = new int[lineNum];
		maxSize = new int[lineNum];

		size = lineNum;
	}

	public static void initMaxSize(int line, int width)
	{
		maxSize[line] = width;
		// Allocates width+1 slots. Slot 0 stays empty, because keyPressChar moves the cursor
		// before its first write and stops deleting at cursor 0, so a line holds at most width
		// characters in slots 1..width.
		wordArray[line] = new String[maxSize[line] + 1];

		for (int i = 0; i < maxSize[line] + 1; i++)
		{
			wordArray[line][i] = "";
		}
	}

	public static void inputKeySave(int line)
	{
		// Ends the current multi-tap character. Resetting the last key to 0 makes the next press
		// of any digit advance to a new slot. The press timer is shared by all lines.
		keyInputCnt[line] = 0;
		keyInputNow[line] = 0;
		keyPressStartTime = 0;
	}

	public static boolean isTrue(short value, int pos)
	{
		// Tests bit pos of value: for example, value 5 (binary 101) is true at positions 0 and 2.
		if (((value >> pos) & 0x01) == 1)
			return true;
		return false;
	}

	public static String keyPressChar(int key, int line)
	{
		String ret = "";

		// Moving right only commits the pending letter, so a repeat of the same digit starts a new
		// character instead of cycling.
		if (key == Canvas.RIGHT)
		{
			inputKeySave(line);
		}
		else if (key == Canvas.LEFT)
		{
			// Returns null rather than the text when there is nothing to delete, so callers must
			// handle null.
			if (keyInputCursor[line] <= 0)
				return null;

			wordArray[line][keyInputCursor[line]] = "";
			keyInputCursor[line]--;
			inputKeySave(line);
		}
		else if (key == KEY_CLR)
		{
			if (keyInputCursor[line] <= 0)
				return null;

			wordArray[line][keyInputCursor[line]] = "";
			keyInputCursor[line]--;
			inputKeySave(line);
		}
		else if (key >= 48 && key <= 57)
		{
			// last is true when the cursor is on the final slot. A different key then overwrites
			// that slot instead of advancing, while the same key cycles the letter in place. For
			// example, pressing 2 four times quickly gives A, B, C, then 2, and a fifth press
			// wraps back to A.
			boolean last = (wordArray[line].length - 1 <= keyInputCursor[line]);
			if (keyInputNow[line] != key && !last)
			{
				keyInputCursor[line]++;
				inputKeySave(line);
			}
			keyInputNow[line] = key;
			if (line == 0)
			{
				wordArray[line][keyInputCursor[line]] = getKeyPadChar(key, keyInputCnt[line]++ % keysCount[key - 48], 2);
				keyPressStartTime = System.currentTimeMillis();
			}
			else
			{
				wordArray[line][keyInputCursor[line]] = getKeyPadChar(key, 0, 3);
				inputKeySave(line);
			}
		}
		else if ((key >= 97 && key <= 122) || (key >= 65 && key <= 90) || (key == 32) || (key >= 48 && key <= 57))
		{

			boolean last = (wordArray[line].length - 1 <= keyInputCursor[line]);
			if (!last)
			{
				keyInputCursor[line]++;
				inputKeySave(line);
			}
			if (line == 0)
			{
				wordArray[line][keyInputCursor[line]] = "" + (char) key;
			}
		}

		// Rebuilds the visible text by joining slots 0 to the cursor, which includes the empty
		// lead slot.
		for (int i = 0; i < keyInputCursor[line] + 1; i++)
		{
			ret += wordArray[line][i];
		}
		return ret;
	}

	public static byte[] loadFromRMS(String rms, int size)
	{
		// The initial buffer is discarded. The result is null when the store is missing, when it
		// has no records, or on any error; otherwise it is the record with the highest id, which
		// is the only record kept by saveToRMS.
		byte[] data = new byte[size];

		try
		{
			RecordStore rs = RecordStore.openRecordStore(rms, false);

			data = null;
			int recNum = rs.getNumRecords();
			if (recNum != 0)
			{
				data = rs.getRecord(rs.getNextRecordID() - 1);
			}

			rs.closeRecordStore();
		}
		catch (Exception e)
		{
			data = null;
		}

		return data;
	}

	public static int memcpy(byte[] dst, int di, byte[] src, int si, int byte_count)
	{
		// Copies only as many bytes as both arrays have room for. For example, dst length 10 with
		// di 8, and src length 5 with si 0, copies 2 of a requested 5. A negative room makes
		// arraycopy throw.
		int n = Math.min(byte_count, Math.min(dst.length - di, src.length - si));
		System.arraycopy(src, si, dst, di, n);

		return n;
	}

	public static byte[] openScript(String script)
	{

		byte[] szFileData;

		try
		{
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			InputStream fps = c2ma.android.J2MEProxy.getStream(script);

			// Reads one byte at a time until read returns -1. Any exception, including a null
			// stream, yields null, and in that case the streams are not closed.
			int temp = fps.read();
			while (temp >= 0)
			{
				data.write(temp);
				temp = fps.read();
			}
			szFileData = data.toByteArray();
			data.close();

			fps.close();
		}
		catch (Exception e)
		{
			szFileData = null;
		}
		return szFileData;
	}

	public static boolean saveToRMS(String rms, byte[] data, int size)
	{
		try
		{
			RecordStore rs = RecordStore.openRecordStore(rms, true);
			// Deletes and recreates a non-empty store so it only ever holds the one record just
			// added, which is the record loadFromRMS reads back.
			if (rs.getNumRecords() > 0)
			{
				rs.closeRecordStore();
				RecordStore.deleteRecordStore(rms);
				rs = RecordStore.openRecordStore(rms, true);
			}
			rs.addRecord(data, 0, size);
			rs.closeRecordStore();
		}
		catch (Exception e)
		{
			return false;
		}
		return true;
	}

	public static short twoByteShortValue(byte firstByte, byte secondByte)
	{
		// firstByte is the low byte: 0x34 and 0x12 give 0x1234. Masking with 0xFF stops a negative
		// byte from sign-extending.
		return (short) (((secondByte & 0xFF) << 8) | (firstByte & 0xFF));
	}

	/** Little Endian에서 변수에 저장된 값을 파일로 옮길 때 사용한다. */
	public static int write16_le(byte[] buffer, int offset, short value)
	{
		// Writes the low byte first: 0x1234 stores 0x34 then 0x12. The returned byte count lets
		// callers advance their offset.
		buffer[offset + 1] = (byte) (value >>> 8);
		buffer[offset] = (byte) value;
		return 2;
	}

	/** Little Endian에서 변수에 저장된 값을 파일로 옮길 때 사용한다. */
	public static int write32_le(byte[] buffer, int offset, int value)
	{
		buffer[offset + 3] = (byte) (value >>> 24);
		buffer[offset + 2] = (byte) (value >> 16);
		buffer[offset + 1] = (byte) (value >> 8);
		buffer[offset] = (byte) value;
		return 4;
	}

	/** Little Endian에서 변수에 저장된 값을 파일로 옮길 때 사용한다. */
	public static int write64_le(byte[] buffer, int offset, long value)
	{
		buffer[offset + 7] = (byte) (value >>> 56);
		buffer[offset + 6] = (byte) (value >> 48);
		buffer[offset + 5] = (byte) (value >> 40);
		buffer[offset + 4] = (byte) (value >> 32);
		buffer[offset + 3] = (byte) (value >> 24);
		buffer[offset + 2] = (byte) (value >> 16);
		buffer[offset + 1] = (byte) (value >> 8);
		buffer[offset] = (byte) value;
		return 8;
	}

	/** Little Endian에서 파일로부터 값을 읽어서 변수에 할당할 때 사용한다. */
	public static short read16_le(byte[] buffer, int offset)
	{
		return (short) ((buffer[offset] & 0xFF) | ((buffer[offset + 1] & 0xFF) << 8));
	}

	/** Little Endian에서 파일로부터 값을 읽어서 변수에 할당할 때 사용한다. */
	public static int read32_le(byte[] buffer, int offset)
	{
		// Each byte is masked before shifting, so a stored 0xFF adds 255 rather than -1 spread
		// over the high bits.
		return (buffer[offset] & 0xFF) | ((buffer[offset + 1] & 0xFF) << 8) | ((buffer[offset + 2] & 0xFF) << 16) | ((buffer[offset + 3] & 0xFF) << 24);
	}

	/** Little Endian에서 파일로부터 값을 읽어서 변수에 할당할 때 사용한다. */
	public static long read64_le(byte[] buffer, int offset)
	{
		// Each byte is masked to a long before shifting, because an int shift by 32 or more would
		// wrap around and corrupt the high bytes.
		return (buffer[offset] & 0xFFL) | ((buffer[offset + 1] & 0xFFL) << 8) | ((buffer[offset + 2] & 0xFFL) << 16) | ((buffer[offset + 3] & 0xFFL) << 24)
				| ((buffer[offset + 4] & 0xFFL) << 32) | ((buffer[offset + 5] & 0xFFL) << 40) | ((buffer[offset + 6] & 0xFFL) << 48)
				| ((buffer[offset + 7] & 0xFFL) << 56);
	}

	public static String resetString(Drawer g, byte fontSize, String value, int canlen)
	{
		// Shortens the text from the end one character at a time until the remaining text plus
		// "..." fits in canlen. If even the shortest candidate is too wide, it returns the empty
		// string; text that already fits is returned unchanged.
		if (g.strWidth(fontSize, value) > canlen)
		{
			for (int i = 0; i < value.length(); i++)
			{
				if (g.strWidth(fontSize, value.substring(0, value.length() - i) + "...") <= canlen)
				{
					value = value.substring(0, value.length() - i) + "...";
					return value;
				}
			}
			value = "";
		}

		return value;
	}

	/**
	 * Should be called repeatedly, for example once per frame, with the line being edited, so a
	 * pending multi-tap letter is committed after a pause.
	 */
	public static void proc(int line)
	{
		if (keyPressStartTime > 0)
		{

			long now = System.currentTimeMillis();

			long diff = now - keyPressStartTime;

			diff /= 10;

			// The elapsed time is divided by 10 before the test, so the threshold is more than
			// 1500 ms: 1510 ms gives 151 and commits the letter, while 1500 ms gives 150 and keeps
			// waiting.
			if (diff > 150)
			{
				inputKeySave(line);
			}
		}
	}
}
