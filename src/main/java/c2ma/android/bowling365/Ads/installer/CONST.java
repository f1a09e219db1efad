/*
 * Holds the bowling game's shared settings as static fields: key codes, screen-state ids, ability
 * limits, sound ids, lane geometry and multi-tap text-entry buffers, with static helpers that work
 * on them. createDefaultPlayer builds a new Gamer from the ability limits and spreads bonus points
 * using the clock as its only randomness. The text-entry helpers share per-channel arrays:
 * initChar, then initMaxSize for each channel, must run before keyPressChar. proc must be called
 * repeatedly to commit a multi-tap letter once its timer runs out. The remaining helpers cover
 * single-record RMS storage, little-endian byte packing, resource loading, stepping along a line,
 * shortening text to a width and rescaling coordinates by the lane geometry fields.
 */
package c2ma.android.bowling365.Ads.installer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.rms.RecordStore;

import c2ma.android.J2MEProxy;

/**
 * Every member is static, so an instance made with the empty constructor carries no state of its
 * own.
 */
public class CONST {

	public CONST()
	{
		
	}
	
//common set	
	
	//Resource Set for GPU type
	//for common
	public static boolean bRedraw = false;
	public static boolean bRedrawGL = false;
	//depends on size
	public static boolean bSubqcifHandset = false;
	public static boolean bQcifLandscape = false;
	public static boolean bNewSubqcif = false;
	//depends on performance
	public static boolean DRAW_ENDING = false;
	public static boolean LUXURY_BUILD	= false;
	public static boolean DRAW_MENUBG = false;
	public static boolean DRAW_ICONBALL = false;
	public static boolean DRAW_FACES = false;
	public static int numFaces	= 0;
	public static boolean DRAW_GAMEEXTRAS = false;
	public static boolean DRAW_LANEFILL = false;
	public static boolean DRAW_LR_FILL = false;
	public static boolean DRAW_TB_FILL = false;
	public static boolean DRAW_QVGA_LANDSCAPE = false;
	public static boolean bHasScoreboard = true;
	//depends on pin count const
	public static int numPins	= 0;
	//depends on font const
	public static int SMALL_TEXT_SHIFT = 0;
	/**
	 * soundNames below joins this value once, during class initialization, so reassigning resDir
	 * later leaves those paths unchanged.
	 */
	public static String resDir = "/";

    //key event
 	public static final int KEY_UP = 50;
 	/**
 	 * The keypad values are character codes of digits: 50 is '2', 56 '8', 52 '4', 54 '6' and 53
 	 * '5'. Several actions share one digit, such as select and attack on 53, and chat and history
 	 * on 48.
 	 */
 	public static final int KEY_DOWN = 56;
 	public static final int KEY_LEFT = 52;
 	public static final int KEY_RIGHT = 54;
 	public static final int KEY_SELECT = 53;
 	public static final int KEY_ATTACK = 53;
 	public static final int KEY_CHAT = 48;
 	public static final int KEY_HISTORY = 48;
 	public static final int KEY_CHEAT = 57;
 	public static final int KEY_CANCEL = -8;
 	
 	/**
 	 * These match the MIDP Canvas game-action codes UP=1, LEFT=2, RIGHT=5, DOWN=6 and FIRE=8. The
 	 * NUM entries are the character codes '0' to '9', and keyPressChar tests raw keys against
 	 * them.
 	 */
 	public static final int KEY_CANVAS_UP = 1;
 	public static final int KEY_CANVAS_LEFT = 2;
 	public static final int KEY_CANVAS_RIGHT = 5;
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
 	
 	/**
 	 * These are not final, so they can be reassigned at run time. KEY_CLR has the same value, -8,
 	 * as KEY_CANCEL.
 	 */
 	public static int KEY_SOFT1_OK = -6;
 	public static int KEY_SOFT2_CANCEL = -7;
 	public static int KEY_STAR_OK = 42;
 	public static int KEY_POUND_CANCEL = 35;
 	public static int KEY_CLR = -8;
 	
    // common Resources
    public static final int RES_NONE = 0x00000000;
    /**
     * Each resource id is its own bit (1, 2, 4, 8, 0x10), so several can be combined with | into
     * one set. RES_COMMON alone is typed byte.
     */
    public static final byte RES_COMMON = 0x00000001;
    public static final int RES_INTRO = 0x00000002;
    public static final int RES_MENU = 0x00000004;
    public static final int RES_GAME = 0x00000008;
    public static final int RES_ENDING = 0x00000010;

    public static final int APP_COMMON = 0;
    public static final int APP_LOADING = 1;
	public static final int APP_INTRO = 2;
	public static final int APP_MENU = 3;
    public static final int APP_GAME = 4;
	public static final int APP_ENDING = 5;
	//APP_MENU Sub Step
	public static final int APP_MENU_SPECIALGAME = 100;
	public static final int APP_MENU_TRAINING_START = 102;
	public static final int APP_MENU_TOURNAMENT_SELECT = 103;
	public static final int APP_MENU_TOURNAMENT_LIST = 104;
	public static final int APP_MENU_TOURNAMENT_MODE = 105;
	
	//MAIN MENU NAV
	public static final int APP_MENU_MULTIPLAY = 10;
	public static final int APP_MENU_SINGLEPLAY = 11;
	public static final int APP_MENU_PLAY = 12;
	public static final int APP_MENU_OPTION = 13;
	public static final int APP_MENU_HELP = 14;
	
	public static final int APP_MENU_CHARACTER_SHEET = 110;
	public static final int APP_MENU_CHARACTER_CREATE = 111;
	public static final int APP_MENU_RULE_SELECT = 112;
	public static final int APP_MENU_DEMO = 113;
	
	/**
	 * MAX_ROUND counts the round ids 0 to 3 below. ROUND_READY is -1, which lies outside that
	 * index range.
	 */
	public static final byte MAX_ROUND = 4;
	public static final byte ROUNDOF16 = 0;
	public static final byte QUARTERFINALS = 1;
	public static final byte SEMIFINALS = 2;
	public static final byte FINAL = 3;
	public static final byte ROUND_READY = -1;
	
	public static final byte MOD_AMATEUR = 0;
	public static final byte MOD_JUNIOR = 1;
	public static final byte MOD_SENIOR = 2;
	public static final byte MOD_MASTER = 3;
	
	public static final int AVERAGE_AMATEUR_MIN = 60;
	public static final int AVERAGE_AMATEUR_MAX = 110;
	public static final int AVERAGE_JUNIOR_MIN = 110;
	public static final int AVERAGE_JUNIOR_MAX = 170;
	public static final int AVERAGE_SENIOR_MIN = 170;
	public static final int AVERAGE_SENIOR_MAX = 220;
	public static final int AVERAGE_MASTER_MIN = 210;
	public static final int AVERAGE_MASTER_MAX = 270;
	
	//move font.h
		public static final byte FONT_LARGE = 0;
	    public static final byte FONT_MEDIUM = 1;
	    public static final byte FONT_SMALL = 2;
	    
	    public static final int COLOR_RED = 0xff0000;
	    public static final int COLOR_BLACK = 0x000000;
	    public static final int COLOR_WHITE = 0xffffff;
	    public static final int COLOR_LT_GRAY = 0x969696;
	    public static final int COLOR_TAN = 0xd1bf92;
	    public static final int COLOR_C2M = 0xe9025e;
	    
	    //menuType.h
	    public static int MENU_TITLE_HEIGHT= 22;
	    public static int MENU_BOTTOMBAR_HEIGHT= 12;
	    public static int MENU_SCROLLBAR_HEIGHT= 12;
	    public static int MENU_BUTTON_HEIGHT= 12;	
	    /**
	     * This is a fixed literal, so changing MENU_TITLE_HEIGHT at run time does not move it. The
	     * non-final fields after it start at 0 until something assigns them.
	     */
	    public static final int MENU_BODY_STARTY = 17;		//MENU_TITLE_HEIGHT - 5
	    public static int MENU_BODY_RIGHT_GAP;
	    public static int MENU_ITEM_HEIGHT;
	    public static int MENU_ITEM_HEIGHT3;

	    //textfield max char
	    public static final byte CHAT_MACRO_MAX_COUNT = 9;
	    public static final int  CHAT_MACRO_MAX_LENGTH  =  20;
	    
	    //END	    
	    
		//gametype.h
	    public static final int MAX_FRAME = 10;
	    /**
	     * Ten frames of two throws each, plus the third throw allowed in the tenth frame, gives
	     * 21.
	     */
	    public static final int MAX_THROW = 21;

	    public static final int MAX_THROW_9BALL = 9;
	    
	    public static final int MAX_PIN = 10;
	    
	    public static final byte MAX_PLAYER	= 2;
	    public static final byte PLAYER1 = 0;					// Player1
	    public static final byte PLAYER2 = 1;					// Player2

	    //정확도 설정관련
	    public static final int MIN_POWER		= 4;

	    // 스킬관련 MAX
	    public static final byte MAX_ABIL_POWER = 10;
	    public static final byte MAX_ABIL_SPIN = 10;
	    public static final byte MAX_ABIL_ACCURACY = 10;
	    public static final byte MIN_ABIL_POWER = 5;
	    public static final byte MIN_ABIL_SPIN = 5;
	    public static final byte MIN_ABIL_ACCURACY = 5;
	    public static final byte PLAYER_LEFTPOINT = 5;			// player left skillupgrade point

	    public static final byte SKILL_POWERMAX	= 10;
	    public static final byte SKILL_SPINMAX = 10;
	    public static final byte SKILL_ACCURACYMAX = 10;

	    // player init ability
	    public static final byte PLAYER_MALE_POWER = 8;
	    public static final byte PLAYER_MALE_SPIN = 7;
	    public static final byte PLAYER_MALE_ACCURACY = 7;

	    public static final int  MAX_DIR = 7;				// 방향 Max

	    public static final byte MAX_TIME = 40;

	    public static final int MAX_POWER = 10;			// power 숫자
	    public static final int MAX_POS	= 7;
	    public static final int POS_SCOREBOARD_SY	= 100;		// draw position of scoreboard start y

	    public static final byte LICENSE_MAX = 4;
	    public static final byte TROPHY_NONE = -1;

	    public static final byte TROPHY_COUNT = 7;

	    public static final byte PLAYER_TYPE_NON_AI	= 0;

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

	    public static final int DATE_LENGTH = 10;		// 날짜 10Byte
	    public static final int NAME_LENGTH = 8;	// 게이머의 닉네임 길이 8Byte

	    //name pool
	    public static final int NAMEPOOL_COUNT = 90;
	    public static final int NAMEPOOL_MALE = 55;
	    public static final int NAMEPOOL_FEMALE = 35;



    public static final int SND_TITLE		=0;	// 타이틀
    public static final int SND_SEL_MENU	=1;	// 선택
    public static final int SND_SEL_UI		=2;	// 선택 UI
    public static final int SND_WARNING = 3;		// 경고

    //common
    public static final int SND_GAME_START		= 4;
    public static final int SND_GAME_WIN		= 5;
    public static final int SND_GAME_LOSE		= 6;

    //ingame
    public static final int SND_BALL_ROLLING		= 7;
    
    public static final int SND_BALL_CRASH1		= 8;
    public static final int SND_BALL_CRASH2		= 9;
    public static final int SND_BALL_CRASH3		= 10;
    
    public static final int SND_EVENT_GUTTER		= 11;
    public static final int SND_EVENT_SPARE		= 12;
    public static final int SND_EVENT_STRIKE		= 13;
    public static final int SND_EVENT_DOUBLE		= 14;
    public static final int SND_EVENT_TURKEY		= 15;

    /**
     * This equals the 16 entries of soundNames, whose order matches the SND_ ids 0 to 15.
     */
    public static final int SND_MAX = 16;
    
    // sound file names, indexed by the SND_ ids
    public static final String[] soundNames = {
    		CONST.resDir + "snd_title", CONST.resDir + "snd_sel_menu",
    		CONST.resDir + "snd_sel_ui", CONST.resDir + "snd_warning", CONST.resDir + "snd_game_start",
    		CONST.resDir + "snd_game_win", CONST.resDir + "snd_game_lose", CONST.resDir + "snd_ball_rolling",
    		CONST.resDir + "snd_ball_crash1", CONST.resDir + "snd_ball_crash2", CONST.resDir + "snd_ball_crash3",
    		CONST.resDir + "snd_event_gutter", CONST.resDir + "snd_event_spare", CONST.resDir + "snd_event_strike",
    		CONST.resDir + "snd_event_double", CONST.resDir + "snd_event_turkey"};
    
	    ////PinAct Image size changes by device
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
	     * recalcGameVal multiplies by BASE and divides by RECALC. While both are 176 it returns
	     * its input unchanged, until something assigns a device-specific RECALC value.
	     */
	    public static int GAME_BASE_LANE_SIZE = 176;
	    public static int GAME_RECALC_VALUE = 176;
	    public static int GAME_BASE_PINACT_HEIGHT = 320;
	    public static int GAME_RECALC_PINACT_HEIGHT = 320;
	    public static int GAME_BASE_PINACT_WIDTH = 240;
	    public static int GAME_RECALC_PINACT_WIDTH = 240;
	    public static int GAME_THROW_LIGHT_DX = 6;
	    public static int GAME_THROW_LIGHT_DY = 149;

	    public static int MAX_SPIN = 8;
	    // gamePlay definitions
	    public static final int MAX_DRAW_DELAY = 15;
	    public static final int POWER_MOV_PERCENT = 15;
	    
	    public static final int  MAX_GUIDE_SELECT_SHOW = 10;	// 최대 10개까지 보이도록 하고, 그 이상이면 스크롤되도록 한다
	
	/**
	 * This is twice FACE_WOMEN. createDefaultPlayer chooses face index sex * 9, so sex 0 starts at
	 * face 0 and sex 1 at face 9.
	 */
	public static final int MAX_FACES = 18;
	
//common.h
	public static final byte FACE_WOMEN = 9;

/**
 * Digit mode maps each row to its single digit, so getKeyPadChar can only be given pos 0 in this
 * mode.
 */
private static final String[][] keysNum = {{"0"},{"1"},{"2"},{"3"},{"4"},{"5"},{"6"},{"7"},{"8"},{"9"}};
    
    /**
     * Each row holds the multi-tap letters for digit key 0 to 9, ending with the digit itself. Row
     * 0 is "0" followed by a space.
     */
    private static final String[][] keys = {{"0", " "},{"1"},{"A", "B", "C", "2"},{"D", "E", "F", "3"},{"G", "H", "I", "4"},{"J", "K", "L", "5"},{"M", "N", "O", "6"},{"P", "Q", "R", "S", "7"},{"T", "U", "V", "8"},{"W", "X", "Y", "Z", "9"}};
    /**
     * Each entry is the length of the same row in keys, and keyPressChar uses it as the modulus
     * that cycles the tap index.
     */
    public static byte[] keysCount = {2, 1, 4, 4, 4, 4, 4, 5, 4, 5};
    
    //멀티 채팅 키패드 메크로 롤링
    public static String[][] wordArray;
    public static int[] keyInputNow;	//현재 키 값
    public static int[] keyInputCnt;	//현재 키의 입력회수
    public static int[] keyInputCursor;	//현재 글자 입력 커서 위치
    public static int[] maxSize;	//최대 사용 글자 갯수
    public static int size;
    public static long keyPressStartTime;
	
	public static Gamer createDefaultPlayer()
	{
		// currentTimeMillis is not negative, so % 2 gives sex 0 or 1.
		return createDefaultPlayer((byte) (System.currentTimeMillis() % 2L));
	}
	
	/**
	 * Starts from power 8, spin 7 and accuracy 7 and spreads PLAYER_LEFTPOINT = 5 bonus points in
	 * the order power, spin, accuracy. Each bonus comes from a separate currentTimeMillis reading.
	 * For example, a power bonus of 2 gives power 10 and leaves 3 points; a spin bonus of 1 then
	 * gives spin 8 and leaves 2; accuracy becomes 9.
	 */
	public static Gamer createDefaultPlayer(byte sex)
	{
		Gamer gamer = new Gamer();
		gamer._sex = sex;
		gamer._idxFace = (byte) (gamer._sex * FACE_WOMEN);
		
		if( gamer._sex == 0 )
		{
			gamer._name = MLangHandler.get(241);
		}
		else
		{
			gamer._name = MLangHandler.get(310);
		}
		
		gamer._idexMaterial = 0;
		gamer._idxWeight = 0;
		gamer._power = PLAYER_MALE_POWER;
		gamer._spin = PLAYER_MALE_SPIN;
		gamer._accuracy = PLAYER_MALE_ACCURACY;
		gamer._leftpoint = PLAYER_LEFTPOINT;
		gamer._nLocGamescore = 0;
		gamer._nLocHighscore = 0L;
		gamer._nLocTotalstrike = 0;
		gamer._nLocLicense = 0;
		
		// Each element of _trophy must already exist, because the loop writes its fields directly.
		// Every slot is marked empty and stamped with the current date.
		for( int i = 0; i < gamer._trophy.length; i++ )
		{
			gamer._trophy[i]._idxTrophy = TROPHY_NONE;
			gamer._trophy[i]._strDate = dateToString(System.currentTimeMillis());
		}
		
		// 남은 포인트를 파워, 스핀, 정확도 순으로 무작위 분배
		int powerRange = (byte) (MAX_ABIL_POWER - gamer._power);
		byte leftPoint;
		
		if( gamer._power < MAX_ABIL_POWER )
		{
			// Adding one lets the modulus reach the full gap. With power 8 the gap is 2, the range
			// is 3 and the bonus is 0, 1 or 2, which takes power to at most 10.
			powerRange++;
			byte bonus = (byte) (System.currentTimeMillis() % powerRange);
			
			// A bonus of 0 leaves all 5 points for spin and accuracy.
			if( bonus > 0 && bonus < PLAYER_LEFTPOINT )
			{
				leftPoint = (byte) (PLAYER_LEFTPOINT - bonus);
				gamer._power += bonus;
			}
			else
			{
				leftPoint = PLAYER_LEFTPOINT;
			}
		}
		else
		{
			leftPoint = PLAYER_LEFTPOINT;
		}
		
		int spinRange = (byte) (MAX_ABIL_SPIN - gamer._spin);
		
		if( gamer._spin < MAX_ABIL_SPIN )
		{
			spinRange++;
			byte bonus = (byte) (System.currentTimeMillis() % spinRange);
			
			// Because the bonus must be strictly less than leftPoint, spin can never use up every
			// remaining point. With spin 7 the range is 4, so a bonus of 3 is applied only when at
			// least 4 points remain.
			if( leftPoint > 0 && bonus > 0 && bonus < leftPoint )
			{
				leftPoint -= bonus;
				gamer._spin = (byte) (bonus + gamer._spin);
			}
		}
		
		if( leftPoint > 0 )
		{
			gamer._accuracy = (byte) (leftPoint + gamer._accuracy);
			
			// When no earlier bonus applied, all 5 points give 7 + 5 = 12, which is capped to 10,
			// so the extra 2 points are dropped.
			if( gamer._accuracy > MAX_ABIL_ACCURACY )
			{
				gamer._accuracy = MAX_ABIL_ACCURACY;
			}
		}
		
		return gamer;
	}
	
	public static String dateToString(long time)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(time));
		// Calendar.MONTH counts from 0, hence the + 1. The parts are joined with '/' and have no
		// zero padding, so the length varies.
		return cal.get(Calendar.YEAR) + "/" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.DAY_OF_MONTH);
	}
	
	// 방향 값을 0 ~ 15 범위로 맞춘다
	public static int getDir(int dir)
	{
		// Only one turn of 16 is added or removed. For example, -3 becomes 13 and 18 becomes 2,
		// but a value below -16 or above 31 stays outside 0 to 15.
		if( dir < 0 )
		{
			dir += 16;
		}
		else if( dir > 15 )
		{
			dir -= 16;
		}
		return dir;
	}
	
//////////////////// common.java method ////////////////////
	
	public static void initChar(int size)
	{
		CONST.wordArray = (String[][]) null;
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
	
	public static void initMaxSize(int idx, int size)
	{
		CONST.maxSize[idx] = size;		
		// One extra slot is added because keyPressChar moves the cursor forward before writing.
		// Slot 0 therefore stays "", and characters fill slots 1 to size.
		CONST.wordArray[idx] = new String[CONST.maxSize[idx] + 1];
		
		for( int i = 0; i < CONST.maxSize[idx] + 1; i++ )
		{
			CONST.wordArray[idx][i] = "";
		}
	}
	
	/**
	 * Clearing the current key and tap count makes the next digit press start a new character
	 * instead of cycling the current one. The shared timer is also cleared, so proc stops timing.
	 */
	public static void inputKeySave(int CH)
	{
		CONST.keyInputCnt[CH] = 0;
		CONST.keyInputNow[CH] = 0;
		CONST.keyPressStartTime = 0;
	}
	
	public static void proc(int CH)
	{
		long cntTime;

		if( CONST.keyPressStartTime > 0 )
		{
			// The elapsed time is measured in 10 ms units, so 150 means 1.5 s. For example, a
			// press 1600 ms ago gives 160, which commits the letter.
			cntTime = (System.currentTimeMillis() - CONST.keyPressStartTime) / 10;
			
			if( cntTime > 150 )
			{
				CONST.inputKeySave(CH);
			}
		}
	}
	
//////////////////// common io_mem.java method ////////////////////
	
	public static boolean isTrue( short value, int pos ) 
	{
		// Shifts the wanted bit down to position 0. For example, value 5 (binary 101) with pos 2
		// gives true, and with pos 1 gives false.
		return( ( value >> pos & 0x01 ) == 0x01 ); 
	}
	
	public static void deleteRMS(String RMSTag) throws Exception 
	{
		// Unlike the save and load helpers, this lets RecordStore exceptions, such as a missing
		// store, pass to the caller.
		RecordStore.deleteRecordStore(RMSTag);
	}
	
	public static boolean saveToRMS(String RMSTag, byte[] Data, int Len) 
	{
		boolean success = true;	
		
		try 
		{
			RecordStore rs = RecordStore.openRecordStore(RMSTag, true);
			// The whole store is deleted and recreated whenever it already has records, so it
			// holds only the one record added next.
			if( rs.getNumRecords() > 0 )
			{		
				rs.closeRecordStore();
				RecordStore.deleteRecordStore(RMSTag);
				rs = RecordStore.openRecordStore(RMSTag, true);		
			}
			// Stores the first Len bytes of Data. Any exception, including one raised after the
			// old store was deleted, makes the method return false.
			rs.addRecord(Data, 0, Len);
			rs.closeRecordStore();	
			
		}
		catch (Exception e) 
		{
			success = false;
		}
    return success;
	}
	
	public static byte [] loadFromRMS(String RMSTag, int Len ) 
	{
		RecordStore rs = null;
		int recordID = 0;
		byte[] Data = null;
		// This buffer is always replaced: by the stored record, or by null when the store is
		// missing, empty or unreadable. The result's length is the record's own length, not Len.
		Data = new byte[Len];	
		
		try 
		{
			// Passing false means a missing store is not created; the exception goes to the catch
			// and null is returned.
			rs = RecordStore.openRecordStore(RMSTag, false);		
			
			if (rs.getNumRecords() == 0) 
			{
				Data = null;
			}
			else 
			{
				// The id just below the next one to be assigned belongs to the most recently added
				// record, which is the single record saveToRMS leaves behind.
				recordID = rs.getNextRecordID();
				Data = rs.getRecord(recordID-1);		
			}
			
			rs.closeRecordStore();		
		}
		catch (Exception e) 
		{
			Data = null;
		}
	
		return Data;
	}

	
//////////////////// util.java method ////////////////////
		
	public static short twoByteShortValue(byte byte0, byte byte1) 
	{
		int tempByte0 = byte0 & 0xFF;
		int tempByte1 = byte1 & 0xFF;
		
		// byte0 is the low byte and byte1 the high byte. For example, 0x34 and 0x12 give 0x1234.
		// The masks stop negative bytes from sign-extending into the high bits.
		short tempShort = (short) (tempByte0 | (tempByte1 << 8));

		return tempShort;
	}
	
	public static short read16_le( byte[] pnt, int offset ) 
	{
		return (short) ((pnt[offset++] & 255) | ((pnt[offset] & 255) << 8));
	}

	public static int read32_le( byte[] pnt, int offset ) 
	{
		// The bytes are little-endian. For example, 78 56 34 12 (hex) gives 0x12345678.
		return ((pnt[offset++] & 255) | ((pnt[offset++] & 255) << 8)
				| ((pnt[offset++] & 255) << 16) | ((pnt[offset] & 255) << 24));
	}

	public static long read64_le( byte[] pnt, int offset ) 
	{
		// Each byte is widened to long before shifting. An int shift of 32 or more would wrap
		// around and put the byte in the wrong place.
		return ((long)(pnt[offset++] & 0xFF) | ((long)(pnt[offset++] & 0xFF) << 8)
				| ((long)(pnt[offset++] & 0xFF) << 16) | ((long)(pnt[offset++] & 0xFF) << 24)
				| ((long)(pnt[offset++] & 0xFF) << 32) | ((long)(pnt[offset++] & 0xFF) << 40)
				| ((long)(pnt[offset++] & 0xFF) << 48) | ((long)(pnt[offset] & 0xFF) << 56));
	}
	
	/**
	 * Writes the low byte at index and the high byte at index + 1, and returns the count written
	 * so callers can advance their offset.
	 */
	public static int write16_le(byte[] pnt, int index, short value) 
	{
		pnt[index+1] = (byte)(value >>> 8);
		pnt[index] = (byte)value;
		return 2;
	}
	
	public static int write32_le(byte[] pnt, int index, int value) 
	{
		// The >>> and >> shifts give the same bytes here, because the cast to byte keeps only the
		// low 8 bits.
		pnt[index+3] = (byte)(value >>> 24);
		pnt[index+2] = (byte)(value >> 16);
		pnt[index+1] = (byte)(value >> 8);
		pnt[index] = (byte)value;
		return 4;
	}
	
	public static int write64_le(byte[] pnt, int index, long value) 
	{
		pnt[index + 7] = (byte)(value >>> 56);
		pnt[index + 6] = (byte)(value >> 48);
		pnt[index + 5] = (byte)(value >> 40);
		pnt[index + 4] = (byte)(value >> 32);
		pnt[index + 3] = (byte)(value >> 24);
		pnt[index + 2] = (byte)(value >> 16);
		pnt[index + 1] = (byte)(value >> 8);
		pnt[index] = (byte)value;
		return 8;
	}
	
	public static int memcpy(byte[] out_data, int out_idx, byte[] in_data,
			int in_idx, int len) {
		// Copies as many bytes as both arrays have room for. For example, with out_data of length
		// 10, out_idx 8 and 5 bytes available in in_data, 2 bytes are copied and 2 is returned.
		len = Math.min(len, Math.min(out_data.length - out_idx,
				in_data.length - in_idx));
		System
				.arraycopy(in_data, in_idx, out_data, out_idx, len);
		return len;
	}

	public static byte[] openScript(String file_name) {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			// The resource is read one byte at a time until read() returns -1. Any exception,
			// including a null stream from getStream, makes the method return null.
			InputStream is = J2MEProxy.getStream(file_name);
			int nbyte = is.read();

			while (nbyte >= 0) {
				bo.write(nbyte);
				nbyte = is.read();
			}

			byte[] data = bo.toByteArray();

			bo.close();
			is.close();

			return data;

		} catch (Exception ex) {
			return null;
		}
	}
    
	/**
	 * isDown 2 selects the letter table; any other value selects digits only. '#' (35) with isDown
	 * 2 maps to the row for key 9. For example, code 50 with pos 2 and isDown 2 gives "C". Any
	 * other code gives "".
	 */
	public static String getKeyPadChar(int code,int pos,int isDown) 
	{
		String returnKey = "";
		
		if (code >= 48 && code <= 57) 
		{
			if (isDown == 2)
				returnKey = keys[code - 48][pos];
			else
				returnKey = keysNum[code - 48][pos];
		} 
		else if( code == 35 && isDown == 2 )
		{
			returnKey = keys[9][pos];
		}
		
		return returnKey;
	}	
	
	/**
	 * Handles one key for channel CH and returns that channel's text from slot 0 to the cursor. It
	 * returns null when a delete is tried at slot 0.
	 */
	public static String keyPressChar(int key, int CH){
		String strTemp = "";
		
		// 화살표 키로 입력을 움직이면 key 값 저장
		if( key == CONST.KEY_CANVAS_RIGHT )
		{
			CONST.inputKeySave(CH);
			// 커서 키로 이동시는 움직임만 있고 글자가 써지는 것은 없다.
		}
		// 화살표 키로 BackSpace 기능 구현
		else if( key == CONST.KEY_CANVAS_LEFT )
		{
			// 첫번째 글자는 지울수 없다
			if( CONST.keyInputCursor[CH] > 0 )
			{
				// Clearing the slot before moving the cursor back removes the last character. Slot
				// 0 is never cleared, because the cursor must be above 0 to get here.
				CONST.wordArray[CH][CONST.keyInputCursor[CH]] = "";
				CONST.keyInputCursor[CH] = CONST.keyInputCursor[CH] - 1;
				CONST.inputKeySave(CH);
			}
			else
			{
				return null;
			}
		}
		else if( key == CONST.KEY_CLR )
		{
			// 첫번째 글자는 취소하거나 지울수 없다
			if( CONST.keyInputCursor[CH] > 0 )
			{
				CONST.wordArray[CH][CONST.keyInputCursor[CH]] = "";
				CONST.keyInputCursor[CH] = CONST.keyInputCursor[CH] - 1;
				CONST.inputKeySave(CH);
			}
			else
			{
				return null;
			}
		}
		else if( (key >= 48 && key <= 57) ) //입력 중일때...
		{
			// The text is full when the cursor is on the last slot. A further new key then
			// overwrites that slot instead of moving the cursor.
			boolean isOver = (CONST.wordArray[CH].length - 1 <= CONST.keyInputCursor[CH]);
			
			// A digit different from the previous one starts a new character. Repeating the same
			// digit keeps the cursor in place so the tap count can cycle letters.
			if( CONST.keyInputNow[CH] != key && isOver == false )	//줄바꿈
			{
				CONST.keyInputCursor[CH]++;
				CONST.inputKeySave(CH);
			}
			
			CONST.keyInputNow[CH] = key;
			
			if( CH == 0 )
			{
				// Pressing '2' three times gives tap counts 0, 1 and 2 and so the letters A, B and
				// C in the same slot. The clock starts here so that proc can commit the letter
				// later.
				CONST.wordArray[CH][CONST.keyInputCursor[CH]] = CONST.getKeyPadChar(key, CONST.keyInputCnt[CH]++ % CONST.keysCount[key - 48], 2);
				CONST.keyPressStartTime = System.currentTimeMillis();
			}
			else
			{
				// Channels other than 0 write the plain digit and commit it at once, so repeating
				// a key there always moves to a new slot.
				CONST.wordArray[CH][CONST.keyInputCursor[CH]] = CONST.getKeyPadChar(key, 0, 3);
				CONST.inputKeySave(CH);
			}
		}
		else if( ( key >= 97 && key <= 122 ) || ( key  >= 65 && key <= 90 ) || ( key == 32 ) || ( key >= 48 && key <= 57) ) //key 값이 특수문자가 아닌 Char 인 경우, 영문자, 숫자를 포함한다.
		{
			// Digit keys are already handled by the branch above, so only letters and space reach
			// this branch.
			boolean isOver = (CONST.wordArray[CH].length - 1 <= CONST.keyInputCursor[CH]);
			
			if( isOver == false )
			{
				CONST.keyInputCursor[CH]++;
				CONST.inputKeySave(CH);
			}
			
			if( CH == 0 )
			{
				CONST.wordArray[CH][CONST.keyInputCursor[CH]] = "" + (char)key;
			}			
		}
		
    	for( int i = 0; i < CONST.keyInputCursor[CH] + 1; i++ )
    	{
    		strTemp += CONST.wordArray[CH][i];
    	}
    	
    	return strTemp;
	}

	public static int getLineFluentX( int sx, int sy, int tx, int ty, int fluentY )
	{
		return CONST.getLineFluent( sx, sy, tx, ty, fluentY, true );
	}

	/**
	 * The coordinates of both points are swapped, so the walk stops when the original x reaches
	 * fluentX, and the returned "x" offset is the original y offset.
	 */
	public static int getLineFluentY( int sx, int sy, int tx, int ty, int fluentX )
	{
		return CONST.getLineFluent( sy, sx, ty, tx, fluentX, true );
	}

	// 선을 따라 진행하다 y 가 fluentVal 에 닿으면 멈추고, 시작점 기준 x(fluentX) 또는 y 변위를 리턴한다
	public static int getLineFluent( int sx, int sy, int tx, int ty, int fluentVal, boolean fluentX )
	{
		int err = 0;
		int absX = Math.abs( tx - sx );
		int absY = Math.abs( ty - sy );
		int x;
		int y;

		if( absX > absY )
		{
			if( sx < tx )
			{
				if( sy < ty )
				{
					int half = absX >> 1;
					y = sy;
					for( x = sx + 1; x <= tx; x++ )
					{
						err += absY;
						if( err > half )
						{
							err -= absX;
							y++;
						}
						if( y == fluentVal ) break;
					}
				}
				else
				{
					int half = absX >> 1;
					y = ty;
					for( x = tx - 1; x > sx; x-- )
					{
						err += absY;
						if( err > half )
						{
							err -= absX;
							y++;
						}
						if( y == fluentVal ) break;
					}
				}
			}
			else if( sy < ty )
			{
				int half = absX >> 1;
				y = sy;
				for( x = sx - 1; x > tx; x-- )
				{
					err += absY;
					if( err > half )
					{
						err -= absX;
						y++;
					}
					if( y == fluentVal ) break;
				}
			}
			else
			{
				int half = absX >> 1;
				y = ty;
				for( x = tx + 1; x < sx; x++ )
				{
					err += absY;
					if( err > half )
					{
						err -= absX;
						y++;
					}
					if( y == fluentVal ) break;
				}
			}
		}
		else if( sx < tx )
		{
			if( sy < ty )
			{
				int half = absY >> 1;
				x = sx;
				for( y = sy + 1; y <= ty; y++ )
				{
					err += absX;
					if( err > half )
					{
						err -= absY;
						x++;
					}
					if( y == fluentVal ) break;
				}
			}
			else
			{
				int half = absY >> 1;
				x = sx;
				for( y = sy - 1; y > ty; y-- )
				{
					err += absX;
					if( err > half )
					{
						err -= absY;
						x++;
					}
					if( y == fluentVal ) break;
				}
			}
		}
		else if( sy < ty )
		{
			int half = absY >> 1;
			x = tx;
			for( y = ty - 1; y > sy; y-- )
			{
				err += absX;
				if( err > half )
				{
					err -= absY;
					x++;
				}
				if( y == fluentVal ) break;
			}
		}
		else
		{
			int half = absY >> 1;
			x = tx;
			for( y = ty + 1; y <= sy; y++ )
			{
				err += absX;
				if( err > half )
				{
					err -= absY;
					x++;
				}
				if( y == fluentVal ) break;
			}
		}

		// For a zero-length line the loop never runs, so the x offset is 0 and the y offset is 1.
		return fluentX ? x - sx : y - sy;
	}
	
	/**
	 * Removes characters from the end of str and appends "...", keeping the longest version that
	 * fits. It tries from zero removed characters up to one character left; if nothing fits, it
	 * returns "".
	 */
	public static String resetString( Drawer canvas, byte font, String str, int max_width )
	{
		if( canvas.strWidth( font, str ) > max_width )
		{
			for ( int i = 0; i  < str.length() ; i++ ) 
			{
				if( canvas.strWidth( font, str.substring(0, str.length() - i) + "..." ) <= max_width ) 
				{
					str = str.substring(0, str.length() - i) + "...";													
					break;
				}			
			}
			
			if( canvas.strWidth( font, str ) > max_width )
			{
				str = "";
			}
		}
		
		return str;
	}
	
	public static int recalcGameVal( int value )
	{
		// Multiplying before dividing keeps integer precision. For example, with RECALC 220, a
		// value of 110 gives 176 * 110 / 220 = 88.
		return CONST.GAME_BASE_LANE_SIZE * value / CONST.GAME_RECALC_VALUE;
	}
	
	public static int recalcPinactXVal( int value )
	{
		return CONST.GAME_BASE_PINACT_WIDTH * value / CONST.GAME_RECALC_PINACT_WIDTH;
	}
	
	public static int recalcPinactYVal( int value )
	{
		return CONST.GAME_BASE_PINACT_HEIGHT * value / CONST.GAME_RECALC_PINACT_HEIGHT;
	}
}
