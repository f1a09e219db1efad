/*
 * Holds the bowling game's shared settings as static fields: screen and lane metrics, key codes,
 * state and resource ids, score bands and sound paths. Alongside them sit static helpers: building
 * a default player with randomly spread ability points, keypad text entry, single-record storage,
 * little-endian byte packing, line stepping, screen value rescaling and text truncation. Text
 * entry shares state across calls. Call initChar, then initMaxSize for each slot, then
 * keyPressChar on every key press and proc on each tick so that a pending multi-tap letter is
 * committed after a pause.
 */
package c2ma.android.bowling365.Ads.wsvga1;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.rms.RecordStore;

import c2ma.android.J2MEProxy;

public class CONST
{

	public static boolean	bRedraw				= false;
	public static boolean	bRedrawGL			= false;

	public static boolean	bSubqcifHandset		= false;
	public static boolean	bQcifLandscape		= false;
	public static boolean	bNewSubqcif			= false;
	public static boolean	DRAW_ENDING			= false;
	public static boolean	LUXURY_BUILD		= false;
	public static boolean	DRAW_MENUBG			= false;
	public static boolean	DRAW_ICONBALL		= false;
	public static boolean	DRAW_FACES			= false;
	public static int		numFaces			= 0;
	public static boolean	DRAW_GAMEEXTRAS		= false;
	public static boolean	DRAW_LANEFILL		= false;
	public static boolean	DRAW_LR_FILL		= false;
	public static boolean	DRAW_TB_FILL		= false;
	public static boolean	DRAW_QVGA_LANDSCAPE	= false;
	public static boolean	bHasScoreboard		= true;
	public static int		numPins				= 0;
	public static int		SMALL_TEXT_SHIFT	= 0;

	public static String	resDir				= "/";
	public static int		MENU_TITLE_HEIGHT	= 22;
	public static int		MENU_BOTTOMBAR_HEIGHT	= 12;
	public static int		MENU_SCROLLBAR_HEIGHT	= 12;
	public static int		MENU_BUTTON_HEIGHT	= 12;

	public static int		KEY_SOFT1_OK		= -6;
	public static int		KEY_SOFT2_CANCEL	= -7;
	public static int		KEY_STAR_OK			= '*';
	public static int		KEY_POUND_CANCEL	= '#';
	public static int		KEY_CLR				= -8;

	/**
	 * The GAME_RECALC_* values divide and the GAME_BASE_* values multiply in the recalc* helpers
	 * below, so while each pair holds the same number those helpers return their input unchanged.
	 */
	public static int		GAME_RECALC_VALUE			= 176;
	public static int		GAME_RECALC_PINACT_HEIGHT	= 320;
	public static int		GAME_RECALC_PINACT_WIDTH	= 240;
	public static int		GAME_BASE_LANE_SIZE			= 176;
	public static int		GAME_BASE_PINACT_HEIGHT		= 320;
	public static int		GAME_BASE_PINACT_WIDTH		= 240;

	public static int		GAME_THROW_START_W			= 178;
	public static int		GAME_THROW_END_W			= 30;
	public static int		GAME_THROW_TOT_H			= 125;
	public static int		GAME_THROW_CHECK_W			= 42;
	public static int		GAME_THROW_CHECK_H			= 114;
	public static int		GAME_THROW_START_Y			= 288;
	public static int		GAME_PINACT_START_W			= 150;
	public static int		GAME_PINACT_END_W			= 110;
	public static int		GAME_PINACT_TOT_H			= 168;
	public static int		GAME_PINACT_FALL_H			= 180;
	public static int		GAME_PINACT_START_Y			= 288;

	public static int		GAME_DIR_SEL_DY				= 86;
	public static int		GAME_THROW_LIGHT_DX			= 6;
	public static int		GAME_THROW_LIGHT_DY			= 149;
	public static int		GAME_THROW_TOPRIGHTPIN_DX	= 9;
	public static int		GAME_THROW_TOPRIGHTPIN_DY	= 134;
	public static int		GAME_THROW_PINSPACE_X		= 7;
	public static int		GAME_THROW_PINSPACE_Y		= 1;
	public static int		GAME_THROW_PINLIGHT_DX		= 2;
	public static int		GAME_THROW_PINLIGHT_DY		= 156;
	public static int		GAME_THROW_PINLIGHT_SPACE	= 4;
	public static int		GAME_PINACT_PIN1_DY			= 100;
	public static int		GAME_PINACT_BOTTOM_MARGIN	= 32;

	public static int		MAX_SPIN					= 8;

	/**
	 * Ids for the application's top-level states, numbered 0 to 5.
	 */
	public static final int	APP_COMMON					= 0;
	public static final int	APP_LOADING					= 1;
	public static final int	APP_INTRO					= 2;
	public static final int	APP_MENU					= 3;
	public static final int	APP_GAME					= 4;
	public static final int	APP_ENDING					= 5;

	/**
	 * Each non-zero resource id is a distinct power of two, so a set of them fits in one int as
	 * separate bits.
	 */
	public static final int	RES_NONE					= 0;
	public static final byte	RES_COMMON					= 1;
	public static final int	RES_INTRO					= 2;
	public static final int	RES_MENU					= 4;
	public static final int	RES_GAME					= 8;
	public static final int	RES_ENDING					= 16;

	public static final int	POS_SCOREBOARD_SY			= 100;
	public static final int	MENU_BODY_STARTY			= 17;
	/**
	 * These three start at 0 because they have no initializer.
	 */
	public static int		MENU_BODY_RIGHT_GAP			;
	public static int		MENU_ITEM_HEIGHT3			;
	public static int		MENU_ITEM_HEIGHT			;

	public static final byte	PLAYER_LEFTPOINT			= 5;								// player point
	public static final byte	PLAYER1						= 0;
	public static final byte	PLAYER2						= 1;
	public static final byte	MAX_PLAYER					= 2;								// player max count

	public static final int	MAX_FRAME					= 10;
	public static final int	MIN_POWER					= 4;
	public static final int	MAX_POWER					= 10;
	public static final int	MAX_GUIDE_SELECT_SHOW		= 10;
	public static final int	MAX_POS						= 7;
	public static final int	MAX_PIN						= 10;								// max pin
	public static final int	AVERAGE_AMATEUR_MIN			= 60;								// average min score of Amateur
	public static final int	AVERAGE_AMATEUR_MAX			= 110;								// average max score of Amateur
	public static final int	AVERAGE_JUNIOR_MIN			= 110;								// average min score of Junior
	public static final int	AVERAGE_JUNIOR_MAX			= 170;								// average max score of Junior
	public static final int	AVERAGE_SENIOR_MIN			= 170;								// average min score of Senior
	public static final int	AVERAGE_SENIOR_MAX			= 220;								// average max score of Senior
	public static final int	AVERAGE_MASTER_MIN			= 210;								// average min score of Master
	public static final int	AVERAGE_MASTER_MAX			= 270;								// average max score of Master
	public static final int	MAX_DIR						= 7;								// max direction

	public static final int	MAX_DRAW_DELAY				= 15;

	public static final byte	GAME_SUC_UNKNOWN			= 0;
	public static final byte	GAME_SUC_BE_WINNER			= 1;
	public static final byte	GAME_SUC_GET_SCORE			= 2;
	public static final byte	GAME_SUC_FALL_DOWN_PIN		= 3;

	public static final int	GAME_EVENT_NONE				= -1;
	public static final int	GAME_EVENT_GUTTER			= 0;
	public static final int	GAME_EVENT_SPARE			= 1;
	public static final int	GAME_EVENT_STRIKE			= 2;
	public static final int	GAME_EVENT_DOUBLE			= 3;
	public static final int	GAME_EVENT_TURKEY			= 4;

	public static final int	COLOR_C2M					= 0xE9025E;
	public static final int	COLOR_LT_GRAY				= 0x969696;
	public static final int	COLOR_TAN					= 0xD1BF92;
	public static final int	COLOR_BLACK					= 0x000000;
	public static final int	COLOR_WHITE					= 0xFFFFFF;
	public static final int	COLOR_RED					= 0xFF0000;

	/**
	 * The pool count of 90 is the sum of the female (35) and male (55) entries.
	 */
	public static final int	NAMEPOOL_COUNT				= 90;
	public static final int	NAMEPOOL_FEMALE				= 35;
	public static final int	NAMEPOOL_MALE				= 55;

	public static final int	NAME_LENGTH					= 8;
	public static final int	DATE_LENGTH					= 10;
	public static final int	CHAT_MACRO_MAX_LENGTH		= 20;

	/**
	 * Ability values range from 5 to 10. createDefaultPlayer starts at 8/7/7 and hands out
	 * PLAYER_LEFTPOINT extra points within these caps.
	 */
	public static final byte	MAX_ABIL_POWER				= 10;
	public static final byte	MAX_ABIL_SPIN				= 10;
	public static final byte	MAX_ABIL_ACCURACY			= 10;
	public static final byte	MIN_ABIL_POWER				= 5;
	public static final byte	MIN_ABIL_SPIN				= 5;
	public static final byte	MIN_ABIL_ACCURACY			= 5;

	public static final byte	SKILL_POWERMAX				= 10;
	public static final byte	SKILL_SPINMAX				= 10;
	public static final byte	SKILL_ACCURACYMAX			= 10;

	public static final byte	FACE_WOMEN					= 9;

	/**
	 * 21 is two throws in each of the first nine of MAX_FRAME frames plus three in the tenth.
	 */
	public static final int	MAX_THROW					= 21;								// max throw count
	public static final int	MAX_THROW_9BALL				= 9;
	public static final int	MAX_FACES					= 18;

	/**
	 * These match the MIDP Canvas game action codes UP, LEFT, RIGHT, DOWN and FIRE. The NUM values
	 * below are the character codes of '0' to '9'.
	 */
	public static final int	KEY_CANVAS_UP				= 1;
	public static final int	KEY_CANVAS_LEFT				= 2;
	public static final int	KEY_CANVAS_FIRE				= 8;
	public static final int	KEY_CANVAS_RIGHT			= 5;
	public static final int	KEY_CANVAS_DOWN				= 6;

	public static final int	KEY_CANVAS_NUM0				= 48;
	public static final int	KEY_CANVAS_NUM1				= 49;
	public static final int	KEY_CANVAS_NUM2				= 50;
	public static final int	KEY_CANVAS_NUM3				= 51;
	public static final int	KEY_CANVAS_NUM4				= 52;
	public static final int	KEY_CANVAS_NUM5				= 53;
	public static final int	KEY_CANVAS_NUM6				= 54;
	public static final int	KEY_CANVAS_NUM7				= 55;
	public static final int	KEY_CANVAS_NUM8				= 56;
	public static final int	KEY_CANVAS_NUM9				= 57;

	public static final int	KEY_CANCEL					= -8;

	/**
	 * KEY_SELECT and KEY_ATTACK share code 53, and KEY_CHAT and KEY_HISTORY share 48. A switch
	 * statement therefore cannot list both names of a pair as separate cases.
	 */
	public static final int	KEY_SELECT					= 53;
	public static final int	KEY_LEFT					= 52;
	public static final int	KEY_RIGHT					= 54;
	public static final int	KEY_UP						= 50;
	public static final int	KEY_DOWN					= 56;
	public static final int	KEY_ATTACK					= 53;
	public static final int	KEY_CHAT					= 48;
	public static final int	KEY_CHEAT					= 57;
	public static final int	KEY_HISTORY					= 48;

	public static final byte	TROPHY_COUNT				= 7;
	public static final byte	TROPHY_NONE					= -1;

	public static final byte	MAX_ROUND					= 4;
	/**
	 * ROUND_READY (-1) comes before the first round. Rounds then run from 0 to 3, giving MAX_ROUND
	 * of 4.
	 */
	public static final byte	ROUND_READY					= -1;
	public static final byte	ROUNDOF16					= 0;
	public static final byte	QUARTERFINALS				= 1;
	public static final byte	SEMIFINALS					= 2;
	public static final byte	FINAL						= 3;

	public static final byte	MAX_TIME					= 40;
	public static final byte	PLAYER_TYPE_NON_AI			= 0;
	public static final byte	PLAYER_MALE_ACCURACY		= 7;
	public static final byte	PLAYER_MALE_POWER			= 8;
	public static final byte	PLAYER_MALE_SPIN			= 7;

	public static final byte	CHAT_MACRO_MAX_COUNT		= 9;

	public static final byte	LICENSE_MAX					= 4;
	public static final byte	MOD_AMATEUR					= 0;
	public static final byte	MOD_JUNIOR					= 1;
	public static final byte	MOD_SENIOR					= 2;
	public static final byte	MOD_MASTER					= 3;

	public static final byte	FONT_LARGE					= 0;
	public static final byte	FONT_MEDIUM					= 1;
	public static final byte	FONT_SMALL					= 2;

	public static final int	POWER_MOV_PERCENT			= 15;

	/**
	 * Indexed by the SND_* constants below, and SND_MAX equals its length of 16. The paths are
	 * joined when the class initializes, with resDir as declared above, so changing resDir later
	 * does not change these strings.
	 */
	public static final String[]	soundNames			= {
			CONST.resDir + "snd_title",
			CONST.resDir + "snd_sel_menu",
			CONST.resDir + "snd_sel_ui",
			CONST.resDir + "snd_warning",
			CONST.resDir + "snd_game_start",
			CONST.resDir + "snd_game_win",
			CONST.resDir + "snd_game_lose",
			CONST.resDir + "snd_ball_rolling",
			CONST.resDir + "snd_ball_crash1",
			CONST.resDir + "snd_ball_crash2",
			CONST.resDir + "snd_ball_crash3",
			CONST.resDir + "snd_event_gutter",
			CONST.resDir + "snd_event_spare",
			CONST.resDir + "snd_event_strike",
			CONST.resDir + "snd_event_double",
			CONST.resDir + "snd_event_turkey"					};

	public static final int	SND_TITLE				= 0;
	public static final int	SND_SEL_MENU		= 1;
	public static final int	SND_SEL_UI		= 2;
	public static final int	SND_WARNING			= 3;
	public static final int	SND_GAME_START				= 4;
	public static final int	SND_GAME_WIN			= 5;
	public static final int	SND_GAME_LOSE		= 6;
	public static final int	SND_BALL_ROLLING			= 7;
	public static final int	SND_BALL_CRASH1		= 8;
	public static final int	SND_BALL_CRASH2		= 9;
	public static final int	SND_BALL_CRASH3				= 10;
	public static final int	SND_EVENT_GUTTER				= 11;
	public static final int	SND_EVENT_SPARE					= 12;
	public static final int	SND_EVENT_STRIKE				= 13;
	public static final int	SND_EVENT_DOUBLE				= 14;
	public static final int	SND_EVENT_TURKEY				= 15;
	public static final int	SND_MAX							= 16;

	public static final int	APP_MENU_HELP				= 14;

	public static final int	APP_MENU_MULTIPLAY			= 10;
	public static final int	APP_MENU_SINGLEPLAY			= 11;
	public static final int	APP_MENU_PLAY				= 12;
	public static final int	APP_MENU_OPTION				= 13;

	public static final int	APP_MENU_TRAINING_START		= 102;

	public static final int	APP_MENU_TOURNAMENT_SELECT	= 103;
	public static final int	APP_MENU_TOURNAMENT_LIST	= 104;
	public static final int	APP_MENU_TOURNAMENT_MODE	= 105;

	public static final int	APP_MENU_CHARACTER_SHEET	= 110;
	public static final int	APP_MENU_CHARACTER_CREATE	= 111;
	public static final int	APP_MENU_RULE_SELECT		= 112;
	public static final int APP_MENU_DEMO				= 113;
	public static final int	APP_MENU_SPECIALGAME		= 100;

	public static int				size				= 0;
	public static String[][]		wordArray			= null;

	/**
	 * Multi-tap table: the row index is the digit, and repeated taps cycle through the row.
	 * keysNum gives the digit alone, so its rows have one entry each.
	 */
	private static final String[][]	keys				= { { "0", " " }, { "1" }, { "A", "B", "C", "2" }, { "D", "E", "F", "3" }, { "G", "H", "I", "4" }, { "J", "K", "L", "5" }, { "M", "N", "O", "6" }, { "P", "Q", "R", "S", "7" }, { "T", "U", "V", "8" }, { "W", "X", "Y", "Z", "9" } };
	private static final String[][]	keysNum				= { { "0" }, { "1" }, { "2" }, { "3" }, { "4" }, { "5" }, { "6" }, { "7" }, { "8" }, { "9" } };
	/**
	 * Parallel per-slot arrays: current key, tap count within the current cycle, and write cursor.
	 * All of them are allocated by initChar with one cell per slot.
	 */
	public static int[]				keyInputNow			= null;
	public static int[]				keyInputCnt			= null;
	public static int[]				keyInputCursor		= null;
	public static long				keyPressStartTime	= 0;
	public static int[]				maxSize				= null;

	/**
	 * Each entry equals the length of the matching keys row. keyPressChar uses it as the modulus
	 * that wraps the tap count.
	 */
	public static byte[]			keysCount			= new byte[] { 2, 1, 4, 4, 4, 4, 4, 5, 4, 5 };

	public CONST()
	{
	}

	/**
	 * currentTimeMillis is non-negative, so its remainder mod 2 picks sex 0 or 1 from the clock's
	 * parity.
	 */
	public static Gamer createDefaultPlayer()
	{
		return createDefaultPlayer( (byte) ( System.currentTimeMillis() % 2 ) );
	}

	/**
	 * Sex 0 gets face 0 and language entry 241. Any other sex gets face 9 times sex and entry 310.
	 * Each trophy slot is cleared to -1 and stamped with today's date.
	 */
	public static Gamer createDefaultPlayer( final byte sex )
	{
		final Gamer player = new Gamer();
		player._sex = sex;
		player._idxFace = (byte) ( FACE_WOMEN * player._sex );
		if( player._sex == 0 )
		{
			player._name = MLangHandler.get( 241 );
		}
		else
		{
			player._name = MLangHandler.get( 310 );
		}
		player._idexMaterial = 0;
		player._idxWeight = 0;
		player._power = PLAYER_MALE_POWER;
		player._spin = PLAYER_MALE_SPIN;
		player._accuracy = PLAYER_MALE_ACCURACY;

		player._leftpoint = PLAYER_LEFTPOINT;

		player._nLocGamescore = 0;
		player._nLocHighscore = 0;
		player._nLocTotalstrike = 0;
		player._nLocLicense = 0;

		for( int j = 0; j < player._trophy.length; j++ )
		{
			player._trophy[j]._idxTrophy = -1;
			player._trophy[j]._strDate = dateToString( System.currentTimeMillis() );
		}

		// spread the free points randomly over power, spin and accuracy
		final byte deltaPower = (byte) (MAX_ABIL_POWER - player._power);
		// The five free points left to hand out. Whatever power and spin do not take goes to
		// accuracy.
		byte powerQuote = PLAYER_LEFTPOINT;
		if( player._power < MAX_ABIL_POWER )
		{
			// Power starts at 8, so delta is the clock mod 3, giving 0, 1 or 2. A delta is
			// accepted only when it is strictly below the points left. For example, clock mod 3 of
			// 2 raises power to 10 and leaves 3 points.
			byte delta = (byte) ( System.currentTimeMillis() % ( deltaPower + 1 ) );
			if( delta > 0 && delta < powerQuote )
			{
				powerQuote -= delta;
				player._power += delta;
			}
		}

		if( player._spin < MAX_ABIL_SPIN )
		{
			// Spin has 3 points of headroom, so delta is the clock mod 4. The clock is read again,
			// so this remainder is independent of the power step. With 3 points left, a delta of 3
			// is refused because it is not below the remaining quote.
			byte delta = (byte) ( System.currentTimeMillis() % ( (byte) ( MAX_ABIL_SPIN - player._spin ) + 1 ) );
			if( powerQuote > 0 && delta > 0 && delta < powerQuote )
			{
				powerQuote -= delta;
				player._spin += delta;
			}
		}

		// The remainder goes to accuracy and is then capped at 10. If both deltas were 0, accuracy
		// becomes 7 + 5 = 12, is cut to 10, and 2 points are dropped.
		if( powerQuote > 0 )
		{
			player._accuracy += powerQuote;
			if( player._accuracy > MAX_ABIL_ACCURACY )
			{
				player._accuracy = MAX_ABIL_ACCURACY;
			}
		}

		return player;
	}

	/**
	 * Builds year/month/day in the default time zone. Calendar.MONTH counts from 0, hence the +1.
	 * Single-digit months and days are not zero-padded, so the result can be shorter than
	 * DATE_LENGTH.
	 */
	public static String dateToString( final long data )
	{
		final Calendar calendar = Calendar.getInstance();
		final Date presentDate = new Date( data );
		calendar.setTime( presentDate );
		return calendar.get( Calendar.YEAR ) + "/" + ( calendar.get( Calendar.MONTH ) + 1 ) + "/" + calendar.get( Calendar.DAY_OF_MONTH );
	}

	/**
	 * In MIDP this throws if the store does not exist or is still open.
	 */
	public static void deleteRMS( final String rms ) throws Exception
	{
		RecordStore.deleteRecordStore( rms );
	}

	/**
	 * Wraps a direction into 0..15 (16 = 2 * (MAX_DIR + 1)) with a single add or subtract. For
	 * example, -3 becomes 13 and 17 becomes 1. Values below -16 or above 31 stay out of range.
	 */
	public static int getDir( int dir )
	{
		if( dir < 0 )
		{
			dir += 2 * ( MAX_DIR + 1 );
		}
		else if( dir > 15 )
		{
			dir -= 2 * ( MAX_DIR + 1 );
		}
		return dir;
	}

	/**
	 * A keyNum of 2 selects the letter table, and any other value selects the digit table. count
	 * must be below the row length, so with the digit table it must be 0. A '#' in letter mode
	 * reads the last row, the one for key 9. Any other key yields "".
	 */
	public static String getKeyPadChar( final int key, final int count, final int keyNum )
	{
		String result = "";

		if( key >= KEY_CANVAS_NUM0 && key <= KEY_CANVAS_NUM9 )
		{
			result = ( keyNum == 2 ) ? keys[key - KEY_CANVAS_NUM0][count] : keysNum[key - KEY_CANVAS_NUM0][count];
		}
		else if( key == '#' && keyNum == 2 )
		{
			result = keys[CONST.keys.length - 1][count];
		}

		return result;
	}

	/**
	 * Steps along the line from (x1,y1) to (x2,y2) with a Bresenham-style error term, stopping
	 * when the y coordinate j equals pos (an absolute y). It returns the offset i - x1 or j - y1.
	 * Example: (0,0) to (10,4) with pos 2 gives dx 10, dy 4 and half 5. The error runs 4, 8→-2
	 * (j=1), 2, 6→-4 (j=2), stopping at i=4, so it returns 4 for X or 2 for Y.
	 */
	public static int getLineFluent( int x1, int y1, int x2, int y2, final int pos, final boolean returnX )
	{
		final int dx = Math.abs( x2 - x1 );
		final int dy = Math.abs( y2 - y1 );
		int result = 0;
		int i;
		int j = 0;

		// X-major case: each x step adds dy to the error, and once the error passes dx/2, j moves
		// one row and dx is taken off. If pos is never reached, i and j keep the values the loop
		// ended with.
		if( dx > dy )
		{
			if( x1 < x2 )
			{
				if( y1 < y2 )
				{
					for( i = x1 + 1, j = y1, result = 0; i <= x2; i++ )
					{
						result += dy;
						if( result > ( dx >> 1 ) )
						{
							result -= dx;
							j++;
						}
						if( j == pos )
						{
							break;
						}
					}
				}
				else
				{
					for( i = x2 - 1, j = y2, result = 0; i > x1; i-- )
					{
						result += dy;
						if( result > ( dx >> 1 ) )
						{
							result -= dx;
							j++;
						}
						if( j == pos )
						{
							break;
						}
					}
				}
			}
			else
			{
				if( y1 < y2 )
				{
					for( i = x1 - 1, j = y1, result = 0; i > x2; i-- )
					{
						result += dy;
						if( result > ( dx >> 1 ) )
						{
							result -= dx;
							j++;
						}
						if( j == pos )
						{
							break;
						}
					}
				}
				else
				{
					for( i = x2 + 1, j = y2, result = 0; i < x1; i++ )
					{
						result += dy;
						if( result > ( dx >> 1 ) )
						{
							result -= dx;
							j++;
						}
						if( j == pos )
						{
							break;
						}
					}
				}
			}
		}
		else if( x1 < x2 )
		{
			// Y-major case: j steps through the rows and i moves right whenever the accumulated dx
			// passes dy/2. Example: (0,0) to (3,9) with pos 6 gives i of 1 at row 2 and 2 at row
			// 5, then stops at row 6, returning 2.
			if( y1 < y2 )
			{
				for( i = x1, j = y1 + 1, result = 0; j <= y2; j++ )
				{
					result += dx;
					if( result > ( dy >> 1 ) )
					{
						result -= dy;
						i++;
					}
					if( j == pos )
					{
						break;
					}
				}
			}
			else
			{
				for( i = x1, j = y1 - 1, result = 0; j > y2; j-- )
				{
					result += dx;
					if( result > ( dy >> 1 ) )
					{
						result -= dy;
						i++;
					}
					if( j == pos )
					{
						break;
					}
				}
			}
		}
		else if( y1 < y2 )
		{
			for( i = x2, j = y2 - 1, result = 0; j > y1; j-- )
			{
				result += dx;
				if( result > ( dy >> 1 ) )
				{
					result -= dy;
					i++;
				}
				if( j == pos )
				{
					break;
				}
			}
		}
		else
		{
			for( i = x2, j = y2 + 1, result = 0; j <= y1; j++ )
			{
				result += dx;
				if( result > ( dy >> 1 ) )
				{
					result -= dy;
					i++;
				}
				if( j == pos )
				{
					break;
				}
			}
		}

		return returnX ? i - x1 : j - y1;
	}

	/**
	 * The arguments pass straight through by position: dx and dy become the start point, x1 and y1
	 * the end point, and y2 the stop value. The X offset is returned.
	 */
	public static int getLineFluentX( final int dx, final int dy, final int x1, final int y1, final int y2 )
	{
		return getLineFluent( dx, dy, x1, y1, y2, true );
	}

	/**
	 * Passes the same values with each point's coordinates swapped, (dy,dx) to (y1,x1), and stops
	 * at y2. It returns the offset along the first coordinate of those swapped points.
	 */
	public static int getLineFluentY( final int dx, final int dy, final int x1, final int y1, final int y2 )
	{
		return getLineFluent( dy, dx, y1, x1, y2, true );
	}

	/**
	 * Replaces all text-entry state for size slots. Cursors, counts and current keys start at 0,
	 * but each wordArray row stays null until initMaxSize is called for that slot.
	 */
	public static void initChar( final int size )
	{
		CONST.wordArray = null;
		CONST.keyInputNow = null;
		CONST.keyInputCnt = null;
		CONST.keyInputCursor = null;
		CONST.maxSize = null;
		CONST.size = 0;

		CONST.wordArray = new String[size][];
		CONST.keyInputNow = new int[size];
		CONST.keyInputCnt = new int[size];
		CONST.keyInputCursor = new int[size];
		CONST.maxSize = new int[size];
		CONST.size = size;
	}

	/**
	 * Allocates length + 1 empty cells. The first key press moves the cursor from 0 to 1 before
	 * writing, so cell 0 stays "" and characters fill cells 1..length. For example, length 8 gives
	 * cells 0..8.
	 */
	public static void initMaxSize( final int count, final int length )
	{
		CONST.maxSize[count] = length;
		CONST.wordArray[count] = new String[CONST.maxSize[count] + 1];
		for( int i = 0; i < CONST.maxSize[count] + 1; ++i )
		{
			CONST.wordArray[count][i] = "";
		}
	}

	/**
	 * Ends the current multi-tap cycle. Clearing keyInputNow makes the next digit start a new
	 * cell, even for the same key. The press timer is a single shared value, so this stops it for
	 * every slot.
	 */
	public static void inputKeySave( final int player )
	{
		CONST.keyInputCnt[player] = 0;
		CONST.keyInputNow[player] = 0;
		keyPressStartTime = 0;
	}

	/**
	 * Tests bit n of value. For example, value 5 (binary 101) with n 2 is true. The short is
	 * sign-extended to int first, so for a negative value any n from 15 to 31 reads the sign bit.
	 */
	public static boolean isTrue( final short value, final int n )
	{
		return ( ( value >> n ) & 0x01 ) == 1;
	}

	/**
	 * Returns the slot's whole text, cells 0 through the cursor, or null when a delete finds
	 * nothing to remove. RIGHT commits the pending letter, while LEFT and KEY_CLR clear the last
	 * cell and step back.
	 */
	public static String keyPressChar( final int keyCode, final int keyPlayer )
	{
		if( keyCode == KEY_CANVAS_RIGHT )
		{
			inputKeySave( keyPlayer );
		}
		else if( keyCode == KEY_CANVAS_LEFT )
		{
			if( CONST.keyInputCursor[keyPlayer] <= 0 )
			{
				return null;
			}

			CONST.wordArray[keyPlayer][CONST.keyInputCursor[keyPlayer]] = "";
			--CONST.keyInputCursor[keyPlayer];
			inputKeySave( keyPlayer );
		}
		else
		{
			if( keyCode == CONST.KEY_CLR )
			{
				if( CONST.keyInputCursor[keyPlayer] <= 0 )
				{
					return null;
				}

				CONST.wordArray[keyPlayer][CONST.keyInputCursor[keyPlayer]] = "";
				--CONST.keyInputCursor[keyPlayer];
				inputKeySave( keyPlayer );
			}
			else
			{
				if( keyCode >= KEY_CANVAS_NUM0 && keyCode <= KEY_CANVAS_NUM9 )
				{
					// result is true when the cursor already sits on the last cell. Once full,
					// further keys overwrite that last character instead of advancing.
					boolean result = ( CONST.wordArray[keyPlayer].length - 1 > CONST.keyInputCursor[keyPlayer] ) ? false : true;

					// A different key from the last one (or any key after a commit) starts a new
					// cell. Repeated presses of the same key overwrite the same cell.
					if( CONST.keyInputNow[keyPlayer] != keyCode && result == false )
					{
						++CONST.keyInputCursor[keyPlayer];
						inputKeySave( keyPlayer );
					}
					CONST.keyInputNow[keyPlayer] = keyCode;
					if( keyPlayer == 0 )
					{
						// Slot 0 cycles through letters: three quick presses of '2' give A, B, C
						// in one cell, the fourth gives 2, and the fifth wraps to A. The timestamp
						// lets proc commit the letter after a pause.
						CONST.wordArray[keyPlayer][CONST.keyInputCursor[keyPlayer]] = getKeyPadChar( keyCode, ( CONST.keyInputCnt[keyPlayer]++ ) % CONST.keysCount[keyCode - KEY_CANVAS_NUM0], 2 );
						keyPressStartTime = System.currentTimeMillis();
					}
					else
					{
						// Other slots take the digit only and end their tap cycle at once.
						CONST.wordArray[keyPlayer][CONST.keyInputCursor[keyPlayer]] = getKeyPadChar( keyCode, 0, 3 );
						inputKeySave( keyPlayer );
					}
				}
				else if( ( keyCode >= 'a' && keyCode <= 'z' ) || ( keyCode >= 'A' && keyCode <= 'Z' ) || keyCode == ' ' || ( keyCode >= KEY_CANVAS_NUM0 && keyCode <= KEY_CANVAS_NUM9 ) )
				{
					// Plain character codes such as letters and space take a new cell at once
					// unless the row is full. Only slot 0 gets the character written.
					if( ( ( CONST.wordArray[keyPlayer].length - 1 > CONST.keyInputCursor[keyPlayer] ) ? false : true ) == false )
					{
						++CONST.keyInputCursor[keyPlayer];
						inputKeySave( keyPlayer );
					}
					if( keyPlayer == PLAYER1 )
					{
						CONST.wordArray[keyPlayer][CONST.keyInputCursor[keyPlayer]] = "" + (char) keyCode;
					}
				}
			}
		}

		String str = "";
		for( int i = 0; i < CONST.keyInputCursor[keyPlayer] + 1; ++i )
		{
			str += CONST.wordArray[keyPlayer][i];
		}

		return str;
	}

	/**
	 * Opens without creating and returns the record whose id is one below the next id, which is
	 * the most recently added one. An empty store, a missing store, a deleted record or any other
	 * failure gives null.
	 */
	public static byte[] loadFromRMS( final String rmsName, final int recSize )
	{
		byte[] rec = new byte[recSize];

		try
		{
			final RecordStore rms = RecordStore.openRecordStore( rmsName, false );

			rec = rms.getNumRecords() == 0 ? null : rms.getRecord( rms.getNextRecordID() - 1 );

			rms.closeRecordStore();
		}
		catch( final Exception e )
		{
			rec = null;
		}

		return rec;
	}

	public static int memcpy( final byte[] dest, final int destPos, final byte[] src, final int srcPos, final int lenBtoCpy )
	{
		// Clamps the count to what fits in both arrays. For example, a 10-byte dest at 6 and an
		// 8-byte src at 0 with 5 requested copies 4 bytes, and the method returns that count.
		final int lenBleft = Math.min( lenBtoCpy, Math.min( dest.length - destPos, src.length - srcPos ) );
		System.arraycopy( src, srcPos, dest, destPos, lenBleft );
		return lenBleft;
	}

	/**
	 * Reads the whole resource into memory one byte at a time until read returns -1. Any
	 * exception, including a NullPointerException from a null stream, gives null.
	 */
	public static byte[] openScript( final String path )
	{
		byte[] script = null;
		try
		{
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			final InputStream is = J2MEProxy.getStream( path );
			int ch = is.read();
			while( ch >= 0 )
			{
				baos.write( ch );
				ch = is.read();
			}

			script = baos.toByteArray();
			baos.close();
			is.close();
		}
		catch( final Exception e )
		{
			script = null;
		}

		return script;
	}

	public static void proc( final int i )
	{
		if( keyPressStartTime > 0 )
		{
			final long now = System.currentTimeMillis();
			// Shared timer: it holds the time of the last slot-0 multi-tap press, or 0 when
			// nothing is pending.
			final long gap = now - keyPressStartTime;

			// commit the pending multi-tap key after about 1.5 seconds
			if( gap / 10 > 150 )
			{
				CONST.inputKeySave( i );
			}
		}
	}

	public static short read16_le( final byte[] inBuf, final int off )
	{
		// Low byte first: bytes 0x34, 0x12 read as 0x1234. Results above 0x7FFF come out negative
		// after the cast to short.
		final short i16 = (short) ( ( inBuf[off] & 0xff ) | ( ( inBuf[off + 1] & 0xff ) << 8 ) );
		return i16;

	}

	public static int read32_le( final byte[] inBuf, final int off )
	{
		final int i32 = ( inBuf[off] & 0xff ) | ( ( inBuf[off + 1] & 0xff ) << 8 ) | ( ( inBuf[off + 2] & 0xff ) << 16 ) | ( ( inBuf[off + 3] & 0xff ) << 24 );
		return i32;
	}

	public static long read64_le( final byte[] inBuf, final int off )
	{
		// Masking with 0xffL widens each byte without sign extension, so the high bytes are not
		// overwritten by sign bits before the OR.
		final long i64 = (long) ( ( ( inBuf[off] & 0xffL ) ) | ( ( ( inBuf[off + 1] & 0xffL ) ) << 8 ) | ( ( ( inBuf[off + 2] & 0xffL ) ) << 16 ) | ( ( ( inBuf[off + 3] & 0xffL ) ) << 24 ) | ( ( ( inBuf[off + 4] & 0xffL ) ) << 32 ) | ( ( ( inBuf[off + 5] & 0xffL ) ) << 40 ) | ( ( ( inBuf[off + 6] & 0xffL ) ) << 48 ) | ( ( ( inBuf[off + 7] & 0xffL ) ) << 56 ) );
		return i64;
	}

	public static int recalcGameVal( final int y )
	{
		// Multiplies before dividing so that integer division loses less. For example, if the
		// recalc value were 220, y = 100 would give 176 * 100 / 220 = 80.
		return CONST.GAME_BASE_LANE_SIZE * y / CONST.GAME_RECALC_VALUE;
	}

	public static int recalcPinactXVal( final int x )
	{
		return CONST.GAME_BASE_PINACT_WIDTH * x / CONST.GAME_RECALC_PINACT_WIDTH;
	}

	public static int recalcPinactYVal( final int y )
	{
		return CONST.GAME_BASE_PINACT_HEIGHT * y / CONST.GAME_RECALC_PINACT_HEIGHT;
	}

	/**
	 * Drops one more trailing character per pass and appends "...", starting with the full text,
	 * until g.strWidth says it fits. If even one character plus "..." is too wide, the result is
	 * "".
	 */
	public static String resetString( final Drawer g, final byte fontType, String pri_strIcon, final int width )
	{
		if( g.strWidth( fontType, pri_strIcon ) > width )
		{
			for( int i = 0; i < pri_strIcon.length(); ++i )
			{
				if( g.strWidth( fontType, pri_strIcon.substring( 0, pri_strIcon.length() - i ) + "..." ) <= width )
				{
					pri_strIcon = pri_strIcon.substring( 0, pri_strIcon.length() - i ) + "...";
					return pri_strIcon;
				}
			}
			pri_strIcon = "";
		}
		return pri_strIcon;
	}

	/**
	 * Keeps at most one record. A store that already holds records is deleted and recreated before
	 * adding the first recSize bytes of rec, so loadFromRMS finds this record as the latest. Any
	 * exception makes it return false.
	 */
	public static boolean saveToRMS( final String rmsName, final byte[] rec, final int recSize )
	{
		boolean ret = true;
		RecordStore rms = null;

		try
		{
			rms = RecordStore.openRecordStore( rmsName, true );

			if( rms.getNumRecords() > 0 )
			{
				rms.closeRecordStore();
				RecordStore.deleteRecordStore( rmsName );

				rms = RecordStore.openRecordStore( rmsName, true );
			}

			rms.addRecord( rec, 0, recSize );

			rms.closeRecordStore();
		}
		catch( final Exception e )
		{
			ret = false;
		}

		return ret;
	}

	public static short twoByteShortValue( final byte block1, final byte block2 )
	{
		// Same little-endian join as read16_le, but takes the two bytes directly: block1 is the
		// low byte.
		return (short) ( ( block1 & 255 ) | ( ( block2 & 255 ) << 8 ) );
	}

	public static int write16_le( final byte[] outBuf, final int off, final short i16 )
	{
		// Stores the low byte at off. Each writer returns the number of bytes written so callers
		// can advance their offset.
		outBuf[off + 1] = (byte) ( i16 >>> 8 );
		outBuf[off + 0] = (byte) i16;

		return 2;
	}

	public static int write32_le( final byte[] outBuf, final int off, final int i32 )
	{
		outBuf[off + 3] = (byte) ( i32 >>> 24 );
		outBuf[off + 2] = (byte) ( i32 >> 16 );
		outBuf[off + 1] = (byte) ( i32 >> 8 );
		outBuf[off + 0] = (byte) i32;

		return 4;
	}

	public static int write64_le( final byte[] outBuf, final int off, final long i64 )
	{
		outBuf[off + 7] = (byte) ( i64 >>> 56 );
		outBuf[off + 6] = (byte) ( i64 >> 48 );
		outBuf[off + 5] = (byte) ( i64 >> 40 );
		outBuf[off + 4] = (byte) ( i64 >> 32 );
		outBuf[off + 3] = (byte) ( i64 >> 24 );
		outBuf[off + 2] = (byte) ( i64 >> 16 );
		outBuf[off + 1] = (byte) ( i64 >> 8 );
		outBuf[off + 0] = (byte) i64;

		return 8;
	}

}
