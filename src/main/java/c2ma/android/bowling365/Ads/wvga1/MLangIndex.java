/*
 * Maps each piece of displayable text to a fixed integer index, so code can name a string by
 * constant instead of by its text. The values run from 0 to 352, none repeated, and
 * babble_num_strings holds 353, the size a table indexed by them needs. The trailing babble_
 * fields add range markers and a language list. Nothing here has behaviour: the values matter only
 * because they must stay in step with wherever the text table is built, so renumbering one
 * constant silently changes which text it names.
 */
package c2ma.android.bowling365.Ads.wvga1;

/**
 * All members are static, so the class is never instantiated for its data. Final static int
 * constants are inlined into the classes that read them, so changing a value means recompiling
 * those callers too.
 */
public class MLangIndex
{
  /**
   * Indices 0 to 310 follow declaration order, one per line, with one exception,
   * STR_MENU_HELP_19_NO_SOUND; for example STR_GAME_TALK_STRIKE_0 is the sixth declaration and
   * gets 5.
   */
  public final static int STR_SELECT				= 0;
 /**
  * Each talk group is numbered from _0 with consecutive values, so an entry sits at its group's _0
  * constant plus its suffix: START_0 is 1, so STR_GAME_TALK_START_2 is 1 + 2 = 3.
  */
 public final static int STR_GAME_TALK_START_0		= 1;
 public final static int STR_GAME_TALK_START_1		= 2;
 public final static int STR_GAME_TALK_START_2		= 3;
 public final static int STR_GAME_TALK_START_3		= 4;
 public final static int STR_GAME_TALK_STRIKE_0	= 5;
 public final static int STR_GAME_TALK_STRIKE_1	= 6;
 public final static int STR_GAME_TALK_STRIKE_2	= 7;
  public final static int STR_GAME_TALK_DOUBLE_0	= 8;
 public final static int STR_GAME_TALK_DOUBLE_1	= 9;
 public final static int STR_GAME_TALK_DOUBLE_2	= 10;
 public final static int STR_GAME_TALK_TURKEY_0	= 11;
 public final static int STR_GAME_TALK_TURKEY_1	= 12;
 public final static int STR_GAME_TALK_TURKEY_2	= 13;
 public final static int STR_GAME_TALK_FOUR_0		= 14;
 public final static int STR_GAME_TALK_FOUR_1		= 15;
 public final static int STR_GAME_TALK_FOUR_2		= 16;
 /**
  * The spare entries form two runs: suffixes 00 to 03 take 17 to 20, and 10 to 14 take 21 to 25.
  * An offset of 5 from STR_GAME_TALK_SPARE_10 therefore already lands on STR_GAME_TALK_GUTTER_0 at
  * 26.
  */
 public final static int STR_GAME_TALK_SPARE_00	= 17;
 public final static int STR_GAME_TALK_SPARE_01	= 18;
 public final static int STR_GAME_TALK_SPARE_02	= 19;
 public final static int STR_GAME_TALK_SPARE_03	= 20;
 public final static int STR_GAME_TALK_SPARE_10	= 21;
 public final static int STR_GAME_TALK_SPARE_11	= 22;
 public final static int STR_GAME_TALK_SPARE_12	= 23;
 public final static int STR_GAME_TALK_SPARE_13	= 24;
 public final static int STR_GAME_TALK_SPARE_14	= 25;
 public final static int STR_GAME_TALK_GUTTER_0	= 26;
 public final static int STR_GAME_TALK_GUTTER_1	= 27;
 public final static int STR_GAME_TALK_GUTTER_2	= 28;

 /**
  * Mission suffix n maps to 28 + n, so suffix 1 is 29 and suffix 12 is 28 + 12 = 40.
  */
 public final static int STR_MENU_MISSION_1		= 29;
 public final static int STR_MENU_MISSION_2		= 30;
 public final static int STR_MENU_MISSION_3		= 31;
 public final static int STR_MENU_MISSION_4		= 32;
 public final static int STR_MENU_MISSION_5		= 33;
 public final static int STR_MENU_MISSION_6		= 34;
 public final static int STR_MENU_MISSION_7		= 35;
 public final static int STR_MENU_MISSION_8		= 36;
 public final static int STR_MENU_MISSION_9		= 37;
 public final static int STR_MENU_MISSION_10		= 38;
 public final static int STR_MENU_MISSION_11		= 39;
 public final static int STR_MENU_MISSION_12		= 40;

 /**
  * Tournament suffix n likewise maps to 40 + n, so STR_MENU_TOURNAMENT_4 is 44.
  */
 public final static int STR_MENU_TOURNAMENT_1		= 41;
 public final static int STR_MENU_TOURNAMENT_2		= 42;
 public final static int STR_MENU_TOURNAMENT_3		= 43;
 public final static int STR_MENU_TOURNAMENT_4		= 44;
 
 /**
  * The special, rule and training entries each take three consecutive indices, starting at their
  * _0 constant: 45, 55 and 58.
  */
 public final static int STR_MENU_SPECIAL_0		= 45;
 public final static int STR_MENU_SPECIAL_1		= 46;
 public final static int STR_MENU_SPECIAL_2		= 47;

 /**
  * The ending entries are not a numbered run. STR_ENDING_QUALIFICATION_S_0 to _2, at 52 to 54, are
  * their only consecutive suffixes.
  */
 public final static int STR_ENDING_MISSION_S		= 48;
 public final static int STR_ENDING_MISSION_TROPHY_S	= 49;
 public final static int STR_ENDING_STRIKE_S		= 50;
 public final static int STR_ENDING_TOURNAMENTLIST_S	= 51;
 public final static int STR_ENDING_QUALIFICATION_S_0	= 52;
 public final static int STR_ENDING_QUALIFICATION_S_1	= 53;
 public final static int STR_ENDING_QUALIFICATION_S_2	= 54;

 public final static int STR_MENU_RULE_0		= 55;
 public final static int STR_MENU_RULE_1		= 56;
 public final static int STR_MENU_RULE_2		= 57;

 public final static int STR_MENU_TRAINING_0		= 58;
 public final static int STR_MENU_TRAINING_1		= 59;
 public final static int STR_MENU_TRAINING_2		= 60;

 /**
  * Title suffix n maps to 61 + n only for suffixes 0 to 27, so STR_MENU_TITLE_27 is 88.
  */
 public final static int STR_MENU_TITLE_0		= 61;
 public final static int STR_MENU_TITLE_1		= 62;
 public final static int STR_MENU_TITLE_2		= 63;
 public final static int STR_MENU_TITLE_3		= 64;
 public final static int STR_MENU_TITLE_4		= 65;
 public final static int STR_MENU_TITLE_5		= 66;
 public final static int STR_MENU_TITLE_6		= 67;
 public final static int STR_MENU_TITLE_7		= 68;
 public final static int STR_MENU_TITLE_8		= 69;
 public final static int STR_MENU_TITLE_9		= 70;
 public final static int STR_MENU_TITLE_10		= 71;
 public final static int STR_MENU_TITLE_11		= 72;
 public final static int STR_MENU_TITLE_12		= 73;
 public final static int STR_MENU_TITLE_13		= 74;
 public final static int STR_MENU_TITLE_14		= 75;
 public final static int STR_MENU_TITLE_15		= 76;
 public final static int STR_MENU_TITLE_16		= 77;
 public final static int STR_MENU_TITLE_17		= 78;
 public final static int STR_MENU_TITLE_18		= 79;
 public final static int STR_MENU_TITLE_19		= 80;
 public final static int STR_MENU_TITLE_20		= 81;
 public final static int STR_MENU_TITLE_21		= 82;
 public final static int STR_MENU_TITLE_22		= 83;
 public final static int STR_MENU_TITLE_23		= 84;
 public final static int STR_MENU_TITLE_24		= 85;
 public final static int STR_MENU_TITLE_25		= 86;
 public final static int STR_MENU_TITLE_26		= 87;
 public final static int STR_MENU_TITLE_27		= 88;
 /**
  * From here the title suffixes skip numbers (28, 29 and 32, among others, never appear), while
  * the indices stay consecutive. So STR_MENU_TITLE_30 is 89, not 91, and arithmetic on title
  * suffixes holds only up to 27.
  */
 public final static int STR_MENU_TITLE_30		= 89;
 public final static int STR_MENU_TITLE_31		= 90;
 public final static int STR_MENU_TITLE_33		= 91;
 public final static int STR_MENU_TITLE_36		= 92;
 public final static int STR_MENU_TITLE_37		= 93;
 public final static int STR_MENU_TITLE_38		= 94;
 public final static int STR_MENU_TITLE_39		= 95;
 public final static int STR_MENU_TITLE_40		= 96;
 public final static int STR_MENU_TITLE_41		= 97;
 public final static int STR_MENU_TITLE_42		= 98;
 public final static int STR_MENU_TITLE_43		= 99;
 public final static int STR_MENU_TITLE_45		= 100;
 public final static int STR_MENU_TITLE_46		= 101;
 public final static int STR_MENU_TITLE_47		= 102;
 public final static int STR_MENU_TITLE_48		= 103;
 public final static int STR_MENU_TITLE_49		= 104;
 public final static int STR_MENU_TITLE_51		= 105;
 public final static int STR_MENU_TITLE_53		= 106;
 public final static int STR_MENU_TITLE_54		= 107;
 public final static int STR_MENU_TITLE_55		= 108;
 public final static int STR_MENU_TITLE_56		= 109;
 public final static int STR_MENU_TITLE_57		= 110;
 public final static int STR_MENU_TITLE_58		= 111;
 public final static int STR_MENU_TITLE_59		= 112;
 public final static int STR_MENU_TITLE_60		= 113;
 public final static int STR_MENU_TITLE_61		= 114;
 public final static int STR_MENU_TITLE_63		= 115;
 public final static int STR_MENU_TITLE_64		= 116;
 public final static int STR_MENU_TITLE_65		= 117;
 public final static int STR_MENU_TITLE_66		= 118;
 /**
  * Three title entries share suffix 67 and take 119, 120 and 121. The unsuffixed STR_MENU_TITLE_67
  * is the last of the three, not the first.
  */
 public final static int STR_MENU_TITLE_67_NO		= 119;
 public final static int STR_MENU_TITLE_67_STILL	= 120;
 public final static int STR_MENU_TITLE_67		= 121;
 public final static int STR_MENU_TITLE_68		= 122;
 public final static int STR_MENU_TITLE_69		= 123;
 public final static int STR_MENU_TITLE_70		= 124;
 public final static int STR_MENU_TITLE_75		= 125;
 public final static int STR_MENU_TITLE_76		= 126;
 public final static int STR_MENU_TITLE_77		= 127;
 public final static int STR_MENU_TITLE_78		= 128;
 public final static int STR_MENU_TITLE_100		= 129;
 public final static int STR_MENU_TITLE_103		= 130;
 public final static int STR_MENU_TITLE_104		= 131;
 public final static int STR_MENU_TITLE_105		= 132;
 public final static int STR_MENU_TITLE_106		= 133;
 public final static int STR_MENU_TITLE_107		= 134;
 public final static int STR_MENU_TITLE_108		= 135;
 public final static int STR_MENU_TITLE_109		= 136;
 /**
  * STR_MENU_TITLE_BRONZE sits between suffixes 109 and 110 and takes 137, which pushes
  * STR_MENU_TITLE_110 to 138.
  */
 public final static int STR_MENU_TITLE_BRONZE		= 137;
 public final static int STR_MENU_TITLE_110		= 138;
 public final static int STR_MENU_TITLE_111		= 139;
 public final static int STR_MENU_TITLE_112		= 140;
 public final static int STR_MENU_TITLE_113		= 141;
 public final static int STR_MENU_TITLE_114		= 142;
 public final static int STR_MENU_TITLE_115		= 143;
 public final static int STR_MENU_TITLE_116		= 144;
 public final static int STR_MENU_TITLE_117		= 145;
 public final static int STR_MENU_TITLE_118		= 146;
 public final static int STR_MENU_TITLE_119		= 147;
 public final static int STR_MENU_TITLE_120		= 148;
 public final static int STR_MENU_TITLE_121		= 149;
 public final static int STR_MENU_TITLE_122		= 150;
 public final static int STR_MENU_TITLE_123		= 151;
 public final static int STR_MENU_TITLE_124		= 152;
 public final static int STR_MENU_TITLE_126		= 153;
 public final static int STR_MENU_TITLE_127		= 154;
 public final static int STR_MENU_TITLE_128		= 155;
 public final static int STR_MENU_TITLE_130		= 156;
 public final static int STR_MENU_TITLE_131		= 157;
 public final static int STR_MENU_TITLE_132		= 158;
 public final static int STR_MENU_TITLE_133		= 159;
 /**
  * Help entries take 160 to 183 in order. Suffixes 14 and 15 do not exist, so STR_MENU_HELP_16
  * follows _13 directly at 174.
  */
 public final static int STR_MENU_HELP_0	   		= 160;
 public final static int STR_MENU_HELP_1		 	= 161;
 public final static int STR_MENU_HELP_2		 	= 162;
 public final static int STR_MENU_HELP_3		 	= 163;
 public final static int STR_MENU_HELP_4		 	= 164;
 public final static int STR_MENU_HELP_5		 	= 165;
 public final static int STR_MENU_HELP_6		 	= 166;
 public final static int STR_MENU_HELP_7		 	= 167;
 public final static int STR_MENU_HELP_8		 	= 168;
 public final static int STR_MENU_HELP_9		 	= 169;
 public final static int STR_MENU_HELP_10		 	= 170;
 public final static int STR_MENU_HELP_11		 	= 171;
 public final static int STR_MENU_HELP_12		 	= 172;
 public final static int STR_MENU_HELP_13		 	= 173;
 public final static int STR_MENU_HELP_16		 	= 174;
 public final static int STR_MENU_HELP_17		 	= 175;
 public final static int STR_MENU_HELP_18		 	= 176;
 public final static int STR_MENU_HELP_19		 	= 177;
 /**
  * This entry breaks declaration order: it is 351, among the late additions near the end. The help
  * block therefore stays 160 to 183 with no gap, and STR_MENU_HELP_20 is 178, right after _19 at
  * 177.
  */
 public final static int STR_MENU_HELP_19_NO_SOUND	= 351;
 public final static int STR_MENU_HELP_20		 	= 178;
 public final static int STR_MENU_HELP_21		 	= 179;
 public final static int STR_MENU_HELP_22		 	= 180;
 public final static int STR_MENU_HELP_23		 	= 181;
 public final static int STR_MENU_HELP_24		 	= 182;
 public final static int STR_MENU_HELP_25		 	= 183;

 /**
  * The pause-menu entries have suffixes 00 and 02 but none for 01, at 190 and 191. Three named
  * entries follow, up to 194.
  */
 public final static int STR_ENDING_9BALL_S		= 184;
 public final static int STR_GAME_MENU_FAIL_TITLE	= 185;
 public final static int STR_GAME_MENU_FAIL_00		= 186;
 public final static int STR_GAME_MENU_FAIL_01		= 187;
 public final static int STR_GAME_MENU_FAIL_END	= 188;
 public final static int STR_GAME_MENU_PAUSE_TITLE	= 189;
 public final static int STR_GAME_MENU_PAUSE_00	= 190;
 public final static int STR_GAME_MENU_PAUSE_02	= 191;
 public final static int STR_GAME_MENU_PAUSE_SOUND	= 192;
 public final static int STR_GAME_MENU_PAUSE_HELP	= 193;
 public final static int STR_GAME_MENU_PAUSE_END	= 194;

 public final static int STR_ENDING_RESULT_0		= 195;
 public final static int STR_ENDING_RESULT_1		= 196;
 public final static int STR_ENDING_RESULT_2		= 197;
 public final static int STR_GAME_MSG_WAIT			= 198;
 /**
  * STR_MAX is an ordinary string index of 199, not a bound. The total number of indices is
  * babble_num_strings.
  */
 public final static int STR_MAX					= 199;
 public final static int STR_CHARACTERS			= 200;
 public final static int STR_LOADING 				= 201;
 public final static int STR_PAGES 				= 202;
 public final static int STR_DELETED 				= 203;
 public final static int STR_VERSION 				= 204;
 public final static int STR_RETRUN_TO_MAINMENU	= 205;
 public final static int STR_INFORMATION			= 206;
 public final static int STR_NOT_ENOUGH			= 207;
 public final static int STR_NOT_ENOUGH_0			= 208;
 public final static int STR_URETHAN_BOWL			= 209;
 public final static int STR_REACTIVE_BOWL			= 210;
 public final static int STR_GAME_TURN_MSG			= 211;
 public final static int STR_ENDING				= 212;
 public final static int STR_BOWL 					= 213;
 /**
  * STR_MENU_TITLE_136 is 214, outside the main title run, which ends at 159.
  */
 public final static int STR_MENU_TITLE_136 		= 214;
 public final static int STR_ENDING_TOURNAMENTLIST_S_M	= 215;
 /**
  * The four tutorial entries take 216 to 219 and end the span that follows declaration order
  * before the name entries.
  */
 public final static int STR_GAME_TUTORIAL_POS		= 216;
 public final static int STR_GAME_TUTORIAL_SPN		= 217;
 public final static int STR_GAME_TUTORIAL_POW		= 218;
 public final static int STR_GAME_TUTORIAL_DIR		= 219;

 /**
  * Name entries fill 220 to 310 in declaration order, 91 in all, with no gaps.
  */
 public final static int STR_NAME_RICK			= 220;
 public final static int STR_NAME_JOHN			= 221;
 public final static int STR_NAME_LYRANTHE		= 222;
 public final static int STR_NAME_LYNN			= 223;
 public final static int STR_NAME_ANDY			= 224;
 public final static int STR_NAME_TERRY		= 225;
 public final static int STR_NAME_DAVID		= 226;
 public final static int STR_NAME_RONNIE		= 227;
 public final static int STR_NAME_SHANE		= 228;
 public final static int STR_NAME_FRANK		= 229;
 public final static int STR_NAME_RAY			= 230;
 public final static int STR_NAME_JOE			= 231;
 public final static int STR_NAME_CLACK		= 232;
 public final static int STR_NAME_GARY			= 233;
 public final static int STR_NAME_HENRY		= 234;
 public final static int STR_NAME_JASON		= 235;
 public final static int STR_NAME_NATHAN		= 236;
 public final static int STR_NAME_JAMES		= 237;
 public final static int STR_NAME_JEFF			= 238;
 public final static int STR_NAME_STAN			= 239;
 public final static int STR_NAME_KEVIN		= 240;
 public final static int STR_NAME_MARKJR		= 241;
 public final static int STR_NAME_SMITH		= 242;
 public final static int STR_NAME_OWENS		= 243;
 public final static int STR_NAME_EDDIE		= 244;
 public final static int STR_NAME_ROBERT		= 245;
 public final static int STR_NAME_GILBERT		= 246;
 public final static int STR_NAME_DANNY		= 247;
 public final static int STR_NAME_BOB			= 248;
 public final static int STR_NAME_ALAN			= 249;
 public final static int STR_NAME_ANDREW		= 250;
 public final static int STR_NAME_ERIC			= 251;
 public final static int STR_NAME_MIKE			= 252;
 public final static int STR_NAME_GEORGE		= 253;
 public final static int STR_NAME_MICHAEL		= 254;
 public final static int STR_NAME_TONY			= 255;
 public final static int STR_NAME_WILLIAM		= 256;
 public final static int STR_NAME_JIM			= 257;
 public final static int STR_NAME_TOM			= 258;
 public final static int STR_NAME_MACK			= 259;
 public final static int STR_NAME_OLIVER		= 260;
 public final static int STR_NAME_WILLY		= 261;
 public final static int STR_NAME_LION			= 262;
 public final static int STR_NAME_NICK			= 263;
 public final static int STR_NAME_BRUCE		= 264;
 public final static int STR_NAME_MARK			= 265;
 public final static int STR_NAME_MARIO		= 266;
 public final static int STR_NAME_SAMM			= 267;
 public final static int STR_NAME_RILEY		= 268;
 public final static int STR_NAME_DEON			= 269;
 public final static int STR_NAME_CODY			= 270;
 public final static int STR_NAME_BRAD			= 271;
 public final static int STR_NAME_NEAL			= 272;
 public final static int STR_NAME_STEVE		= 273;
 public final static int STR_NAME_TINA			= 274;
 public final static int STR_NAME_SALLY		= 275;
 public final static int STR_NAME_CONNIE		= 276;
 public final static int STR_NAME_NANCY		= 277;
 public final static int STR_NAME_SARAH		= 278;
 public final static int STR_NAME_MATILDA		= 279;
 public final static int STR_NAME_JESSICA		= 280;
 public final static int STR_NAME_CLALA		= 281;
 public final static int STR_NAME_CAROL		= 282;
 public final static int STR_NAME_MARRY		= 283;
 public final static int STR_NAME_CYNTHIA		= 284;
 public final static int STR_NAME_SISTINA		= 285;
 public final static int STR_NAME_BECKY		= 286;
 public final static int STR_NAME_SCARLETT		= 287;
 public final static int STR_NAME_OLIVIA		= 288;
 public final static int STR_NAME_KERIN		= 289;
 public final static int STR_NAME_MARIA		= 290;
 public final static int STR_NAME_ANTIA		= 291;
 public final static int STR_NAME_MIA			= 292;
 public final static int STR_NAME_JOANNA		= 293;
 public final static int STR_NAME_LACEY		= 294;
 public final static int STR_NAME_ASHA			= 295;
 public final static int STR_NAME_ALICE		= 296;
 public final static int STR_NAME_LUCY			= 297;
 public final static int STR_NAME_ALLICIA		= 298;
 public final static int STR_NAME_JENNIFER		= 299;
 public final static int STR_NAME_BETTY		= 300;
 public final static int STR_NAME_EMMA			= 301;
 public final static int STR_NAME_DAHLIA		= 302;
 public final static int STR_NAME_KATHY		= 303;
 public final static int STR_NAME_SONIA		= 304;
 public final static int STR_NAME_LILY			= 305;
 public final static int STR_NAME_VERONICA		= 306;
 public final static int STR_NAME_LOLA			= 307;
 public final static int STR_NAME_JULIA		= 308;
 public final static int STR_NAME_DANIELLE     = 309;
 public final static int STR_NAME_NANA			= 310;
 /**
  * From 311 onward the values are not in declaration order. Each of 311 to 352 is used once, but
  * the lines list them shuffled (323, 320, 324 and 318 here), so the next free index must be found
  * by value, not by reading the last line.
  */
 public final static int STR_DEVELOPEDBY       = 323;
 public final static int STR_EXIT_INFO         = 320;
 public final static int STR_CONTACT           = 324;
 public final static int STR_MENU_TITLE_137    = 318;

 public final static int STR_MENU_TITLE_138    = 319;
 public final static int STR_CONTACT_MAIL      = 325;
 public final static int STR_CONTACT_MAIL_SHORT= 326;
 public final static int STR_MENU_TITLE_139    = 321;
 public final static int STR_MENU_TITLE_140    = 322;
 public final static int STR_OUTRO_URL         = 317;
 public final static int STR_OUTRO             = 316;

 /**
  * This group counts down from 315 to 311, the lowest indices of the late block.
  */
 public final static int STR_LEFTGAME          = 315;
 public final static int STR_PRESSOK           = 313;
 public final static int STR_PROCESSING        = 314;
 public final static int STR_READY             = 312;
 public final static int STR_TIME              = 311;
 /**
  * These constants fill 327 to 341 between them, with BUY_FULL_GAMES at 331 listed before
  * BUY_MORE_GAMES at 330. Those two lack the STR_ prefix but are indices in the same space as the
  * rest.
  */
 public final static int STR_WARNING_NEWGAME=328;
 public final static int STR_FAILMESSAGE=327;
 public final static int STR_DEMO=329;
 public final static int BUY_FULL_GAMES=331;
 public final static int BUY_MORE_GAMES=330;
 public final static int STR_DRAW=332;
 public final static int STR_PRESS_CONFIRM=333;
 public final static int STR_SCORE=334;
 public final static int STR_PERFECT=335;
 public final static int STR_HELP_DEMO=336;
 public final static int STR_NOSELECTPINS=337;
 public final static int STR_SOUND=338;
 public final static int STR_UNLOCKED=339;
 public final static int STR_OF=340;
 public final static int STR_HELP_MORE_GAMES=341;

 /**
  * This run is back in order, 342 to 350. With 351 and 352 it completes the space up to
  * babble_num_strings minus one.
  */
 public final static int STR_MENU_TITLE_QUITMESSAGE = 342;
 public final static int STR_MENU_TITLE_QUIT = 343;
 public final static int STR_MAX_STRIKES = 344;
 public final static int STR_DEMO_OVER = 345;
 public final static int STR_PRESS_ANY_KEY = 346;
 public final static int STR_SCORE_MARK_GUTTER = 347;
 public final static int STR_SLOT = 348;
 public final static int STR_PLAYER_SHORT = 349;
 public final static int STR_CREATE_CHARACTER = 350;
 
 /**
  * STR_MENU_TITLE_200 holds 352, the highest index. A new string would take 353, and
  * babble_num_strings would then have to rise to 354 to cover it.
  */
 public final static int STR_MENU_TITLE_200 = 352;


 /**
  * These four values form two start and end pairs: untranslated runs from 0 to -1 and source from
  * -1 to -2. Each pair has its end one below its start.
  */
 public final static int babble_source_start = -1;
 public final static int babble_untranslated_start = 0;
 public final static int babble_untranslated_end = -1;
 public final static int babble_source_end = -2;
 /**
  * Equals the highest index, 352, plus one, and has to change whenever a constant past 352 is
  * added.
  */
 public final static int babble_num_strings = 353;


/**
 * A zero-length array, so any index into it throws ArrayIndexOutOfBoundsException. It has package
 * access and is not final, so code in this package can replace it.
 */
static String babble_szUntranslated[] = new String[0];
/**
 * Six tags in language-region form, starting with English for Great Britain. Its position in this
 * array is the only number attached to each language here.
 */
public final static String babble_languages[] = {"en-GB", "fr-FR", "de-DE", "it-IT", "es-ES", "pt-PT"};
}
