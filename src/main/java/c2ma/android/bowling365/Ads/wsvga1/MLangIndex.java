/*
 * Defines a flat table of int constants that name positions 0 to 352 in a list of strings, plus
 * facts about that list: its size, six locale tags, and bounds for a source range and an
 * untranslated range. Each STR_ constant and the two BUY_ constants holds a distinct value, and
 * the values rise by one in declaration order with no gaps, so babble_num_strings (353) is the
 * last value plus one. Constants are grouped by name prefix, such as game talk, menu titles, help
 * pages, pause and fail menus, names and single labels, but the number inside a name is not its
 * value. The class has no methods and no state beyond these constants and one empty array.
 */
package c2ma.android.bowling365.Ads.wsvga1;

/**
 * Holds only static members, so no instance is needed to read any value.
 */
public class MLangIndex {
    /**
     * babble_source_start is -1 and babble_source_end is -2, so read as an inclusive range from
     * start to end the pair covers no index, and neither value is a valid position in the 0 to 352
     * run.
     */
    public static final int babble_source_start = -1;
    /**
     * STR_SELECT takes 0, the start of the run; every later constant is one more than the one
     * before it, so a value can only be found by counting down the list.
     */
    public static final int STR_SELECT = 0;
    /**
     * Four game-start talk lines fill 1 to 4; here the suffix happens to equal the value minus
     * one, e.g. START_3 = 3 + 1 = 4.
     */
    public static final int STR_GAME_TALK_START_0 = 1;
    public static final int STR_GAME_TALK_START_1 = 2;
    public static final int STR_GAME_TALK_START_2 = 3;
    public static final int STR_GAME_TALK_START_3 = 4;
    /**
     * Strike, double, turkey and four talk each get three variants laid out back to back at 5–7,
     * 8–10, 11–13 and 14–16, so variant k of a group is the group's _0 value plus k, e.g. TURKEY_2
     * = 11 + 2 = 13.
     */
    public static final int STR_GAME_TALK_STRIKE_0 = 5;
    public static final int STR_GAME_TALK_STRIKE_1 = 6;
    public static final int STR_GAME_TALK_STRIKE_2 = 7;
    public static final int STR_GAME_TALK_DOUBLE_0 = 8;
    public static final int STR_GAME_TALK_DOUBLE_1 = 9;
    public static final int STR_GAME_TALK_DOUBLE_2 = 10;
    public static final int STR_GAME_TALK_TURKEY_0 = 11;
    public static final int STR_GAME_TALK_TURKEY_1 = 12;
    public static final int STR_GAME_TALK_TURKEY_2 = 13;
    public static final int STR_GAME_TALK_FOUR_0 = 14;
    public static final int STR_GAME_TALK_FOUR_1 = 15;
    public static final int STR_GAME_TALK_FOUR_2 = 16;
    /**
     * Spare talk comes in two sub-runs: 00 to 03 at 17–20 (four entries) and 10 to 14 at 21–25
     * (five entries); the last digit is an offset from each sub-run's first value, e.g. SPARE_13 =
     * 21 + 3 = 24.
     */
    public static final int STR_GAME_TALK_SPARE_00 = 17;
    public static final int STR_GAME_TALK_SPARE_01 = 18;
    public static final int STR_GAME_TALK_SPARE_02 = 19;
    public static final int STR_GAME_TALK_SPARE_03 = 20;
    public static final int STR_GAME_TALK_SPARE_10 = 21;
    public static final int STR_GAME_TALK_SPARE_11 = 22;
    public static final int STR_GAME_TALK_SPARE_12 = 23;
    public static final int STR_GAME_TALK_SPARE_13 = 24;
    public static final int STR_GAME_TALK_SPARE_14 = 25;
    /**
     * Three gutter talk variants fill 26–28, the last of the GAME_TALK entries.
     */
    public static final int STR_GAME_TALK_GUTTER_0 = 26;
    public static final int STR_GAME_TALK_GUTTER_1 = 27;
    public static final int STR_GAME_TALK_GUTTER_2 = 28;
    /**
     * Twelve mission menu entries fill 29–40, so value = suffix + 28, e.g. MISSION_12 = 12 + 28 =
     * 40.
     */
    public static final int STR_MENU_MISSION_1 = 29;
    public static final int STR_MENU_MISSION_2 = 30;
    public static final int STR_MENU_MISSION_3 = 31;
    public static final int STR_MENU_MISSION_4 = 32;
    public static final int STR_MENU_MISSION_5 = 33;
    public static final int STR_MENU_MISSION_6 = 34;
    public static final int STR_MENU_MISSION_7 = 35;
    public static final int STR_MENU_MISSION_8 = 36;
    public static final int STR_MENU_MISSION_9 = 37;
    public static final int STR_MENU_MISSION_10 = 38;
    public static final int STR_MENU_MISSION_11 = 39;
    public static final int STR_MENU_MISSION_12 = 40;
    /**
     * Four tournament entries fill 41–44 (suffix + 40), followed by three SPECIAL entries at
     * 45–47.
     */
    public static final int STR_MENU_TOURNAMENT_1 = 41;
    public static final int STR_MENU_TOURNAMENT_2 = 42;
    public static final int STR_MENU_TOURNAMENT_3 = 43;
    public static final int STR_MENU_TOURNAMENT_4 = 44;
    public static final int STR_MENU_SPECIAL_0 = 45;
    public static final int STR_MENU_SPECIAL_1 = 46;
    public static final int STR_MENU_SPECIAL_2 = 47;
    /**
     * Ending strings with an _S suffix fill 48–54; the three QUALIFICATION variants are neighbours
     * at 52–54.
     */
    public static final int STR_ENDING_MISSION_S = 48;
    public static final int STR_ENDING_MISSION_TROPHY_S = 49;
    public static final int STR_ENDING_STRIKE_S = 50;
    public static final int STR_ENDING_TOURNAMENTLIST_S = 51;
    public static final int STR_ENDING_QUALIFICATION_S_0 = 52;
    public static final int STR_ENDING_QUALIFICATION_S_1 = 53;
    public static final int STR_ENDING_QUALIFICATION_S_2 = 54;
    /**
     * Rule entries take 55–57 and training entries 58–60, each as three adjacent variants.
     */
    public static final int STR_MENU_RULE_0 = 55;
    public static final int STR_MENU_RULE_1 = 56;
    public static final int STR_MENU_RULE_2 = 57;
    public static final int STR_MENU_TRAINING_0 = 58;
    public static final int STR_MENU_TRAINING_1 = 59;
    public static final int STR_MENU_TRAINING_2 = 60;
    /**
     * MENU_TITLE_ starts at 61 and tracks its suffix only up to TITLE_27 (61 + 27 = 88); after
     * that the suffixes skip numbers such as 28, 29, 32, 34 and 35, so no arithmetic on a suffix
     * gives the value and the named constant must be used.
     */
    public static final int STR_MENU_TITLE_0 = 61;
    public static final int STR_MENU_TITLE_1 = 62;
    public static final int STR_MENU_TITLE_2 = 63;
    public static final int STR_MENU_TITLE_3 = 64;
    public static final int STR_MENU_TITLE_4 = 65;
    public static final int STR_MENU_TITLE_5 = 66;
    public static final int STR_MENU_TITLE_6 = 67;
    public static final int STR_MENU_TITLE_7 = 68;
    public static final int STR_MENU_TITLE_8 = 69;
    public static final int STR_MENU_TITLE_9 = 70;
    public static final int STR_MENU_TITLE_10 = 71;
    public static final int STR_MENU_TITLE_11 = 72;
    public static final int STR_MENU_TITLE_12 = 73;
    public static final int STR_MENU_TITLE_13 = 74;
    public static final int STR_MENU_TITLE_14 = 75;
    public static final int STR_MENU_TITLE_15 = 76;
    public static final int STR_MENU_TITLE_16 = 77;
    public static final int STR_MENU_TITLE_17 = 78;
    public static final int STR_MENU_TITLE_18 = 79;
    public static final int STR_MENU_TITLE_19 = 80;
    public static final int STR_MENU_TITLE_20 = 81;
    public static final int STR_MENU_TITLE_21 = 82;
    public static final int STR_MENU_TITLE_22 = 83;
    public static final int STR_MENU_TITLE_23 = 84;
    public static final int STR_MENU_TITLE_24 = 85;
    public static final int STR_MENU_TITLE_25 = 86;
    public static final int STR_MENU_TITLE_26 = 87;
    public static final int STR_MENU_TITLE_27 = 88;
    public static final int STR_MENU_TITLE_30 = 89;
    public static final int STR_MENU_TITLE_31 = 90;
    public static final int STR_MENU_TITLE_33 = 91;
    public static final int STR_MENU_TITLE_36 = 92;
    public static final int STR_MENU_TITLE_37 = 93;
    public static final int STR_MENU_TITLE_38 = 94;
    public static final int STR_MENU_TITLE_39 = 95;
    public static final int STR_MENU_TITLE_40 = 96;
    public static final int STR_MENU_TITLE_41 = 97;
    public static final int STR_MENU_TITLE_42 = 98;
    public static final int STR_MENU_TITLE_43 = 99;
    public static final int STR_MENU_TITLE_45 = 100;
    public static final int STR_MENU_TITLE_46 = 101;
    public static final int STR_MENU_TITLE_47 = 102;
    public static final int STR_MENU_TITLE_48 = 103;
    public static final int STR_MENU_TITLE_49 = 104;
    public static final int STR_MENU_TITLE_51 = 105;
    public static final int STR_MENU_TITLE_53 = 106;
    public static final int STR_MENU_TITLE_54 = 107;
    public static final int STR_MENU_TITLE_55 = 108;
    public static final int STR_MENU_TITLE_56 = 109;
    public static final int STR_MENU_TITLE_57 = 110;
    public static final int STR_MENU_TITLE_58 = 111;
    public static final int STR_MENU_TITLE_59 = 112;
    public static final int STR_MENU_TITLE_60 = 113;
    public static final int STR_MENU_TITLE_61 = 114;
    public static final int STR_MENU_TITLE_63 = 115;
    public static final int STR_MENU_TITLE_64 = 116;
    public static final int STR_MENU_TITLE_65 = 117;
    public static final int STR_MENU_TITLE_66 = 118;
    /**
     * The three TITLE_67 entries sit in the order _NO (119), _STILL (120), then the plain name
     * (121).
     */
    public static final int STR_MENU_TITLE_67_NO = 119;
    public static final int STR_MENU_TITLE_67_STILL = 120;
    public static final int STR_MENU_TITLE_67 = 121;
    public static final int STR_MENU_TITLE_68 = 122;
    public static final int STR_MENU_TITLE_69 = 123;
    public static final int STR_MENU_TITLE_70 = 124;
    public static final int STR_MENU_TITLE_75 = 125;
    public static final int STR_MENU_TITLE_76 = 126;
    public static final int STR_MENU_TITLE_77 = 127;
    public static final int STR_MENU_TITLE_78 = 128;
    public static final int STR_MENU_TITLE_100 = 129;
    public static final int STR_MENU_TITLE_103 = 130;
    public static final int STR_MENU_TITLE_104 = 131;
    public static final int STR_MENU_TITLE_105 = 132;
    public static final int STR_MENU_TITLE_106 = 133;
    public static final int STR_MENU_TITLE_107 = 134;
    public static final int STR_MENU_TITLE_108 = 135;
    public static final int STR_MENU_TITLE_109 = 136;
    /**
     * STR_MENU_TITLE_BRONZE takes 137 between TITLE_109 (136) and TITLE_110 (138), so the titles
     * that follow sit one further from their suffixes than those before it.
     */
    public static final int STR_MENU_TITLE_BRONZE = 137;
    public static final int STR_MENU_TITLE_110 = 138;
    public static final int STR_MENU_TITLE_111 = 139;
    public static final int STR_MENU_TITLE_112 = 140;
    public static final int STR_MENU_TITLE_113 = 141;
    public static final int STR_MENU_TITLE_114 = 142;
    public static final int STR_MENU_TITLE_115 = 143;
    public static final int STR_MENU_TITLE_116 = 144;
    public static final int STR_MENU_TITLE_117 = 145;
    public static final int STR_MENU_TITLE_118 = 146;
    public static final int STR_MENU_TITLE_119 = 147;
    public static final int STR_MENU_TITLE_120 = 148;
    public static final int STR_MENU_TITLE_121 = 149;
    public static final int STR_MENU_TITLE_122 = 150;
    public static final int STR_MENU_TITLE_123 = 151;
    public static final int STR_MENU_TITLE_124 = 152;
    /**
     * The main MENU_TITLE run ends here at 159; later title constants are scattered among other
     * groups.
     */
    public static final int STR_MENU_TITLE_126 = 153;
    public static final int STR_MENU_TITLE_127 = 154;
    public static final int STR_MENU_TITLE_128 = 155;
    public static final int STR_MENU_TITLE_130 = 156;
    public static final int STR_MENU_TITLE_131 = 157;
    public static final int STR_MENU_TITLE_132 = 158;
    public static final int STR_MENU_TITLE_133 = 159;
    /**
     * Help pages 0 to 13 map to 160–173; suffixes 14 and 15 are absent, so HELP_16 is 174 and the
     * run ends at HELP_25 = 174 + 9 = 183.
     */
    public static final int STR_MENU_HELP_0 = 160;
    public static final int STR_MENU_HELP_1 = 161;
    public static final int STR_MENU_HELP_2 = 162;
    public static final int STR_MENU_HELP_3 = 163;
    public static final int STR_MENU_HELP_4 = 164;
    public static final int STR_MENU_HELP_5 = 165;
    public static final int STR_MENU_HELP_6 = 166;
    public static final int STR_MENU_HELP_7 = 167;
    public static final int STR_MENU_HELP_8 = 168;
    public static final int STR_MENU_HELP_9 = 169;
    public static final int STR_MENU_HELP_10 = 170;
    public static final int STR_MENU_HELP_11 = 171;
    public static final int STR_MENU_HELP_12 = 172;
    public static final int STR_MENU_HELP_13 = 173;
    public static final int STR_MENU_HELP_16 = 174;
    public static final int STR_MENU_HELP_17 = 175;
    public static final int STR_MENU_HELP_18 = 176;
    public static final int STR_MENU_HELP_19 = 177;
    public static final int STR_MENU_HELP_20 = 178;
    public static final int STR_MENU_HELP_21 = 179;
    public static final int STR_MENU_HELP_22 = 180;
    public static final int STR_MENU_HELP_23 = 181;
    public static final int STR_MENU_HELP_24 = 182;
    public static final int STR_MENU_HELP_25 = 183;
    public static final int STR_ENDING_9BALL_S = 184;
    /**
     * The fail menu takes 185–188 starting with its title; STR_GAME_MENU_PAUSE_TITLE opens the
     * pause block at 189.
     */
    public static final int STR_GAME_MENU_FAIL_TITLE = 185;
    public static final int STR_GAME_MENU_FAIL_00 = 186;
    public static final int STR_GAME_MENU_FAIL_01 = 187;
    public static final int STR_GAME_MENU_FAIL_END = 188;
    public static final int STR_GAME_MENU_PAUSE_TITLE = 189;
    public static final int STR_GAME_MENU_PAUSE_00 = 190;
    /**
     * Pause items _00 and _02 take the adjacent values 190 and 191, with no _01 entry between
     * them.
     */
    public static final int STR_GAME_MENU_PAUSE_02 = 191;
    public static final int STR_GAME_MENU_PAUSE_SOUND = 192;
    public static final int STR_GAME_MENU_PAUSE_HELP = 193;
    public static final int STR_GAME_MENU_PAUSE_END = 194;
    /**
     * Three ending result variants fill 195–197.
     */
    public static final int STR_ENDING_RESULT_0 = 195;
    public static final int STR_ENDING_RESULT_1 = 196;
    public static final int STR_ENDING_RESULT_2 = 197;
    public static final int STR_GAME_MSG_WAIT = 198;
    /**
     * STR_MAX is the string index 199, not the size of the table; the size is babble_num_strings.
     */
    public static final int STR_MAX = 199;
    public static final int STR_CHARACTERS = 200;
    public static final int STR_LOADING = 201;
    public static final int STR_PAGES = 202;
    public static final int STR_DELETED = 203;
    public static final int STR_VERSION = 204;
    public static final int STR_RETRUN_TO_MAINMENU = 205;
    public static final int STR_INFORMATION = 206;
    public static final int STR_NOT_ENOUGH = 207;
    public static final int STR_NOT_ENOUGH_0 = 208;
    public static final int STR_URETHAN_BOWL = 209;
    public static final int STR_REACTIVE_BOWL = 210;
    public static final int STR_GAME_TURN_MSG = 211;
    public static final int STR_ENDING = 212;
    public static final int STR_BOWL = 213;
    /**
     * STR_MENU_TITLE_136 holds 214, outside the main title run that ends at 159; other title
     * entries appear later at 318, 319, 321, 322, 342, 343 and 352.
     */
    public static final int STR_MENU_TITLE_136 = 214;
    public static final int STR_ENDING_TOURNAMENTLIST_S_M = 215;
    /**
     * Four tutorial strings fill 216–219 in the order POS, SPN, POW, DIR.
     */
    public static final int STR_GAME_TUTORIAL_POS = 216;
    public static final int STR_GAME_TUTORIAL_SPN = 217;
    public static final int STR_GAME_TUTORIAL_POW = 218;
    public static final int STR_GAME_TUTORIAL_DIR = 219;
    /**
     * Name strings fill 220 to 310, ninety-one entries in one unbroken run; their order is the
     * only link from a value to a name, so reordering these lines changes which name a given value
     * picks.
     */
    public static final int STR_NAME_RICK = 220;
    public static final int STR_NAME_JOHN = 221;
    public static final int STR_NAME_LYRANTHE = 222;
    public static final int STR_NAME_LYNN = 223;
    public static final int STR_NAME_ANDY = 224;
    public static final int STR_NAME_TERRY = 225;
    public static final int STR_NAME_DAVID = 226;
    public static final int STR_NAME_RONNIE = 227;
    public static final int STR_NAME_SHANE = 228;
    public static final int STR_NAME_FRANK = 229;
    public static final int STR_NAME_RAY = 230;
    public static final int STR_NAME_JOE = 231;
    public static final int STR_NAME_CLACK = 232;
    public static final int STR_NAME_GARY = 233;
    public static final int STR_NAME_HENRY = 234;
    public static final int STR_NAME_JASON = 235;
    public static final int STR_NAME_NATHAN = 236;
    public static final int STR_NAME_JAMES = 237;
    public static final int STR_NAME_JEFF = 238;
    public static final int STR_NAME_STAN = 239;
    public static final int STR_NAME_KEVIN = 240;
    public static final int STR_NAME_MARKJR = 241;
    public static final int STR_NAME_SMITH = 242;
    public static final int STR_NAME_OWENS = 243;
    public static final int STR_NAME_EDDIE = 244;
    public static final int STR_NAME_ROBERT = 245;
    public static final int STR_NAME_GILBERT = 246;
    public static final int STR_NAME_DANNY = 247;
    public static final int STR_NAME_BOB = 248;
    public static final int STR_NAME_ALAN = 249;
    public static final int STR_NAME_ANDREW = 250;
    public static final int STR_NAME_ERIC = 251;
    public static final int STR_NAME_MIKE = 252;
    public static final int STR_NAME_GEORGE = 253;
    public static final int STR_NAME_MICHAEL = 254;
    public static final int STR_NAME_TONY = 255;
    public static final int STR_NAME_WILLIAM = 256;
    public static final int STR_NAME_JIM = 257;
    public static final int STR_NAME_TOM = 258;
    public static final int STR_NAME_MACK = 259;
    public static final int STR_NAME_OLIVER = 260;
    public static final int STR_NAME_WILLY = 261;
    public static final int STR_NAME_LION = 262;
    public static final int STR_NAME_NICK = 263;
    public static final int STR_NAME_BRUCE = 264;
    public static final int STR_NAME_MARK = 265;
    public static final int STR_NAME_MARIO = 266;
    public static final int STR_NAME_SAMM = 267;
    public static final int STR_NAME_RILEY = 268;
    public static final int STR_NAME_DEON = 269;
    public static final int STR_NAME_CODY = 270;
    public static final int STR_NAME_BRAD = 271;
    public static final int STR_NAME_NEAL = 272;
    public static final int STR_NAME_STEVE = 273;
    public static final int STR_NAME_TINA = 274;
    public static final int STR_NAME_SALLY = 275;
    public static final int STR_NAME_CONNIE = 276;
    public static final int STR_NAME_NANCY = 277;
    public static final int STR_NAME_SARAH = 278;
    public static final int STR_NAME_MATILDA = 279;
    public static final int STR_NAME_JESSICA = 280;
    public static final int STR_NAME_CLALA = 281;
    public static final int STR_NAME_CAROL = 282;
    public static final int STR_NAME_MARRY = 283;
    public static final int STR_NAME_CYNTHIA = 284;
    public static final int STR_NAME_SISTINA = 285;
    public static final int STR_NAME_BECKY = 286;
    public static final int STR_NAME_SCARLETT = 287;
    public static final int STR_NAME_OLIVIA = 288;
    public static final int STR_NAME_KERIN = 289;
    public static final int STR_NAME_MARIA = 290;
    public static final int STR_NAME_ANTIA = 291;
    public static final int STR_NAME_MIA = 292;
    public static final int STR_NAME_JOANNA = 293;
    public static final int STR_NAME_LACEY = 294;
    public static final int STR_NAME_ASHA = 295;
    public static final int STR_NAME_ALICE = 296;
    public static final int STR_NAME_LUCY = 297;
    public static final int STR_NAME_ALLICIA = 298;
    public static final int STR_NAME_JENNIFER = 299;
    public static final int STR_NAME_BETTY = 300;
    public static final int STR_NAME_EMMA = 301;
    public static final int STR_NAME_DAHLIA = 302;
    public static final int STR_NAME_KATHY = 303;
    public static final int STR_NAME_SONIA = 304;
    public static final int STR_NAME_LILY = 305;
    public static final int STR_NAME_VERONICA = 306;
    public static final int STR_NAME_LOLA = 307;
    public static final int STR_NAME_JULIA = 308;
    public static final int STR_NAME_DANIELLE = 309;
    public static final int STR_NAME_NANA = 310;
    /**
     * From 311 up to 352 the constants are mostly single labels rather than numbered groups.
     */
    public static final int STR_TIME = 311;
    public static final int STR_READY = 312;
    public static final int STR_PRESSOK = 313;
    public static final int STR_PROCESSING = 314;
    public static final int STR_LEFTGAME = 315;
    public static final int STR_OUTRO = 316;
    public static final int STR_OUTRO_URL = 317;
    public static final int STR_MENU_TITLE_137 = 318;
    public static final int STR_MENU_TITLE_138 = 319;
    public static final int STR_EXIT_INFO = 320;
    public static final int STR_MENU_TITLE_139 = 321;
    public static final int STR_MENU_TITLE_140 = 322;
    public static final int STR_DEVELOPEDBY = 323;
    public static final int STR_CONTACT = 324;
    public static final int STR_CONTACT_MAIL = 325;
    public static final int STR_CONTACT_MAIL_SHORT = 326;
    public static final int STR_FAILMESSAGE = 327;
    public static final int STR_WARNING_NEWGAME = 328;
    public static final int STR_DEMO = 329;
    /**
     * BUY_MORE_GAMES (330) and BUY_FULL_GAMES (331) lack the STR_ prefix but share the same run of
     * values.
     */
    public static final int BUY_MORE_GAMES = 330;
    public static final int BUY_FULL_GAMES = 331;
    public static final int STR_DRAW = 332;
    public static final int STR_PRESS_CONFIRM = 333;
    public static final int STR_SCORE = 334;
    public static final int STR_PERFECT = 335;
    public static final int STR_HELP_DEMO = 336;
    public static final int STR_NOSELECTPINS = 337;
    public static final int STR_SOUND = 338;
    public static final int STR_UNLOCKED = 339;
    public static final int STR_OF = 340;
    public static final int STR_HELP_MORE_GAMES = 341;
    public static final int STR_MENU_TITLE_QUITMESSAGE = 342;
    public static final int STR_MENU_TITLE_QUIT = 343;
    public static final int STR_MAX_STRIKES = 344;
    /**
     * STR_MENU_HELP_19_NO_SOUND sits at 351, far from STR_MENU_HELP_19 (177), so variants of one
     * entry need not be neighbours.
     */
    public static final int STR_DEMO_OVER = 345;
    /**
     * STR_MENU_TITLE_200 holds 352, the highest index and one below babble_num_strings.
     */
    public static final int STR_PRESS_ANY_KEY = 346;
    public static final int STR_SCORE_MARK_GUTTER = 347;
    public static final int STR_SLOT = 348;
    public static final int STR_PLAYER_SHORT = 349;
    public static final int STR_CREATE_CHARACTER = 350;
    public static final int STR_MENU_HELP_19_NO_SOUND = 351;
    public static final int STR_MENU_TITLE_200 = 352;
    /**
     * babble_untranslated_start is 0 and babble_untranslated_end is -1, end below start, so an
     * inclusive walk over that range visits nothing, which agrees with babble_szUntranslated
     * holding no entries.
     */
    public static final int babble_untranslated_start = 0;
    public static final int babble_untranslated_end = -1;
    public static final int babble_source_end = -2;
    /**
     * Counts every index from 0 to 352; a new constant needs the next free value, 353, and this
     * count raised to match.
     */
    public static final int babble_num_strings = 353;
    /**
     * Six locale tags in language-region form; their array positions 0 to 5 are the only order
     * they carry here.
     */
    public static final String[] babble_languages = {
        "en-GB",
        "fr-FR",
        "de-DE",
        "it-IT",
        "es-ES",
        "pt-PT",
    };
    /**
     * Package-private and empty, so its length of zero matches the empty untranslated range above.
     */
    static String[] babble_szUntranslated = {};
}
