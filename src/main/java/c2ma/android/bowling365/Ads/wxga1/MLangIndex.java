/*
 * Gives every displayable string a dense integer index from 0 to 352. Each constant is defined as
 * the one before it plus one, so its value comes only from its position in the chain and never
 * from any digit in its name. The file also records the string count and the six language tags.
 * That count, babble_num_strings, is a separate literal and has to equal the last index plus one.
 * The untranslated-range fields and the empty babble_szUntranslated array sit beside the chain as
 * plain literals that the chain does not affect.
 */
package c2ma.android.bowling365.Ads.wxga1;

/**
 * Holds only static data and has no methods. Every int here is a compile-time constant, so Java
 * copies its number into each class compiled against it. After any edit, every class that uses
 * these indices must be recompiled along with this one, or it will keep the old numbers.
 */
public class MLangIndex
{
/**
 * The chain starts at -1 so that the first real entry lands on 0: STR_SELECT = -1 + 1 = 0.
 */
public static final int babble_source_start = -1;

/**
 * Index 0. Inserting or removing a line anywhere below this shifts every later value by one. Take
 * STR_MENU_TITLE_200: it is 352 now, and one extra line above it makes it 353.
 */
public static final int STR_SELECT = babble_source_start + 1; 

/**
 * The STR_GAME_TALK_* run occupies indices 1 to 28 without gaps. START_0..3 are 1..4, STRIKE_0..2
 * are 5..7, DOUBLE_0..2 are 8..10, TURKEY_0..2 are 11..13, and FOUR_0..2 are 14..16.
 */
public static final int STR_GAME_TALK_START_0 = STR_SELECT + 1; 
public static final int STR_GAME_TALK_START_1 = STR_GAME_TALK_START_0 + 1; 
public static final int STR_GAME_TALK_START_2 = STR_GAME_TALK_START_1 + 1; 
public static final int STR_GAME_TALK_START_3 = STR_GAME_TALK_START_2 + 1; 
public static final int STR_GAME_TALK_STRIKE_0 = STR_GAME_TALK_START_3 + 1; 
public static final int STR_GAME_TALK_STRIKE_1 = STR_GAME_TALK_STRIKE_0 + 1; 
public static final int STR_GAME_TALK_STRIKE_2 = STR_GAME_TALK_STRIKE_1 + 1; 
public static final int STR_GAME_TALK_DOUBLE_0 = STR_GAME_TALK_STRIKE_2 + 1; 
public static final int STR_GAME_TALK_DOUBLE_1 = STR_GAME_TALK_DOUBLE_0 + 1; 
public static final int STR_GAME_TALK_DOUBLE_2 = STR_GAME_TALK_DOUBLE_1 + 1; 
public static final int STR_GAME_TALK_TURKEY_0 = STR_GAME_TALK_DOUBLE_2 + 1; 
public static final int STR_GAME_TALK_TURKEY_1 = STR_GAME_TALK_TURKEY_0 + 1; 
public static final int STR_GAME_TALK_TURKEY_2 = STR_GAME_TALK_TURKEY_1 + 1; 
public static final int STR_GAME_TALK_FOUR_0 = STR_GAME_TALK_TURKEY_2 + 1; 
public static final int STR_GAME_TALK_FOUR_1 = STR_GAME_TALK_FOUR_0 + 1; 
public static final int STR_GAME_TALK_FOUR_2 = STR_GAME_TALK_FOUR_1 + 1; 
/**
 * The SPARE entries form two runs of different lengths: _00.._03 are 17..20 and _10.._14 are
 * 21..25. The two-digit suffix is not a value, since STR_GAME_TALK_SPARE_10 is 21, not 10.
 * GUTTER_0..2 then follow as 26..28.
 */
public static final int STR_GAME_TALK_SPARE_00 = STR_GAME_TALK_FOUR_2 + 1; 
public static final int STR_GAME_TALK_SPARE_01 = STR_GAME_TALK_SPARE_00 + 1; 
public static final int STR_GAME_TALK_SPARE_02 = STR_GAME_TALK_SPARE_01 + 1; 
public static final int STR_GAME_TALK_SPARE_03 = STR_GAME_TALK_SPARE_02 + 1; 
public static final int STR_GAME_TALK_SPARE_10 = STR_GAME_TALK_SPARE_03 + 1; 
public static final int STR_GAME_TALK_SPARE_11 = STR_GAME_TALK_SPARE_10 + 1; 
public static final int STR_GAME_TALK_SPARE_12 = STR_GAME_TALK_SPARE_11 + 1; 
public static final int STR_GAME_TALK_SPARE_13 = STR_GAME_TALK_SPARE_12 + 1; 
public static final int STR_GAME_TALK_SPARE_14 = STR_GAME_TALK_SPARE_13 + 1; 
public static final int STR_GAME_TALK_GUTTER_0 = STR_GAME_TALK_SPARE_14 + 1; 
public static final int STR_GAME_TALK_GUTTER_1 = STR_GAME_TALK_GUTTER_0 + 1; 
public static final int STR_GAME_TALK_GUTTER_2 = STR_GAME_TALK_GUTTER_1 + 1; 
/**
 * MISSION_1..12 are 29..40, so here STR_MENU_MISSION_n equals 28 + n. For example, MISSION_5 = 33.
 * That formula holds only while no line is added or removed above this point.
 */
public static final int STR_MENU_MISSION_1 = STR_GAME_TALK_GUTTER_2 + 1; 
public static final int STR_MENU_MISSION_2 = STR_MENU_MISSION_1 + 1; 
public static final int STR_MENU_MISSION_3 = STR_MENU_MISSION_2 + 1; 
public static final int STR_MENU_MISSION_4 = STR_MENU_MISSION_3 + 1; 
public static final int STR_MENU_MISSION_5 = STR_MENU_MISSION_4 + 1; 
public static final int STR_MENU_MISSION_6 = STR_MENU_MISSION_5 + 1; 
public static final int STR_MENU_MISSION_7 = STR_MENU_MISSION_6 + 1; 
public static final int STR_MENU_MISSION_8 = STR_MENU_MISSION_7 + 1; 
public static final int STR_MENU_MISSION_9 = STR_MENU_MISSION_8 + 1; 
public static final int STR_MENU_MISSION_10 = STR_MENU_MISSION_9 + 1; 
public static final int STR_MENU_MISSION_11 = STR_MENU_MISSION_10 + 1; 
public static final int STR_MENU_MISSION_12 = STR_MENU_MISSION_11 + 1; 
/**
 * TOURNAMENT_1..4 take 41..44, and the SPECIAL_0..2 run after them takes 45..47.
 */
public static final int STR_MENU_TOURNAMENT_1 = STR_MENU_MISSION_12 + 1; 
public static final int STR_MENU_TOURNAMENT_2 = STR_MENU_TOURNAMENT_1 + 1; 
public static final int STR_MENU_TOURNAMENT_3 = STR_MENU_TOURNAMENT_2 + 1; 
public static final int STR_MENU_TOURNAMENT_4 = STR_MENU_TOURNAMENT_3 + 1; 
public static final int STR_MENU_SPECIAL_0 = STR_MENU_TOURNAMENT_4 + 1; 
public static final int STR_MENU_SPECIAL_1 = STR_MENU_SPECIAL_0 + 1; 
public static final int STR_MENU_SPECIAL_2 = STR_MENU_SPECIAL_1 + 1; 
/**
 * The ENDING_* entries take 48..54: MISSION_S 48, MISSION_TROPHY_S 49, STRIKE_S 50,
 * TOURNAMENTLIST_S 51, QUALIFICATION_S_0..2 52..54.
 */
public static final int STR_ENDING_MISSION_S = STR_MENU_SPECIAL_2 + 1; 
public static final int STR_ENDING_MISSION_TROPHY_S = STR_ENDING_MISSION_S + 1; 
public static final int STR_ENDING_STRIKE_S = STR_ENDING_MISSION_TROPHY_S + 1; 
public static final int STR_ENDING_TOURNAMENTLIST_S = STR_ENDING_STRIKE_S + 1; 
public static final int STR_ENDING_QUALIFICATION_S_0 = STR_ENDING_TOURNAMENTLIST_S + 1; 
public static final int STR_ENDING_QUALIFICATION_S_1 = STR_ENDING_QUALIFICATION_S_0 + 1; 
public static final int STR_ENDING_QUALIFICATION_S_2 = STR_ENDING_QUALIFICATION_S_1 + 1; 
/**
 * RULE_0..2 are 55..57 and TRAINING_0..2 are 58..60.
 */
public static final int STR_MENU_RULE_0 = STR_ENDING_QUALIFICATION_S_2 + 1; 
public static final int STR_MENU_RULE_1 = STR_MENU_RULE_0 + 1; 
public static final int STR_MENU_RULE_2 = STR_MENU_RULE_1 + 1; 
public static final int STR_MENU_TRAINING_0 = STR_MENU_RULE_2 + 1; 
public static final int STR_MENU_TRAINING_1 = STR_MENU_TRAINING_0 + 1; 
public static final int STR_MENU_TRAINING_2 = STR_MENU_TRAINING_1 + 1; 
/**
 * STR_MENU_TITLE_0 = 61. Suffixes 0 to 27 are contiguous, so STR_MENU_TITLE_n = 61 + n only for n
 * up to 27. For example, TITLE_27 = 88.
 */
public static final int STR_MENU_TITLE_0 = STR_MENU_TRAINING_2 + 1; 
public static final int STR_MENU_TITLE_1 = STR_MENU_TITLE_0 + 1; 
public static final int STR_MENU_TITLE_2 = STR_MENU_TITLE_1 + 1; 
public static final int STR_MENU_TITLE_3 = STR_MENU_TITLE_2 + 1; 
public static final int STR_MENU_TITLE_4 = STR_MENU_TITLE_3 + 1; 
public static final int STR_MENU_TITLE_5 = STR_MENU_TITLE_4 + 1; 
public static final int STR_MENU_TITLE_6 = STR_MENU_TITLE_5 + 1; 
public static final int STR_MENU_TITLE_7 = STR_MENU_TITLE_6 + 1; 
public static final int STR_MENU_TITLE_8 = STR_MENU_TITLE_7 + 1; 
public static final int STR_MENU_TITLE_9 = STR_MENU_TITLE_8 + 1; 
public static final int STR_MENU_TITLE_10 = STR_MENU_TITLE_9 + 1; 
public static final int STR_MENU_TITLE_11 = STR_MENU_TITLE_10 + 1; 
public static final int STR_MENU_TITLE_12 = STR_MENU_TITLE_11 + 1; 
public static final int STR_MENU_TITLE_13 = STR_MENU_TITLE_12 + 1; 
public static final int STR_MENU_TITLE_14 = STR_MENU_TITLE_13 + 1; 
public static final int STR_MENU_TITLE_15 = STR_MENU_TITLE_14 + 1; 
public static final int STR_MENU_TITLE_16 = STR_MENU_TITLE_15 + 1; 
public static final int STR_MENU_TITLE_17 = STR_MENU_TITLE_16 + 1; 
public static final int STR_MENU_TITLE_18 = STR_MENU_TITLE_17 + 1; 
public static final int STR_MENU_TITLE_19 = STR_MENU_TITLE_18 + 1; 
public static final int STR_MENU_TITLE_20 = STR_MENU_TITLE_19 + 1; 
public static final int STR_MENU_TITLE_21 = STR_MENU_TITLE_20 + 1; 
public static final int STR_MENU_TITLE_22 = STR_MENU_TITLE_21 + 1; 
public static final int STR_MENU_TITLE_23 = STR_MENU_TITLE_22 + 1; 
public static final int STR_MENU_TITLE_24 = STR_MENU_TITLE_23 + 1; 
public static final int STR_MENU_TITLE_25 = STR_MENU_TITLE_24 + 1; 
public static final int STR_MENU_TITLE_26 = STR_MENU_TITLE_25 + 1; 
public static final int STR_MENU_TITLE_27 = STR_MENU_TITLE_26 + 1; 
/**
 * The suffixes skip 28 and 29, but the values do not: STR_MENU_TITLE_30 = 89, not 91. Further
 * skipped suffixes below (32, 34, 35, 44, 50 and more) widen the gap, so no TITLE value can be
 * worked out from its suffix alone.
 */
public static final int STR_MENU_TITLE_30 = STR_MENU_TITLE_27 + 1; 
public static final int STR_MENU_TITLE_31 = STR_MENU_TITLE_30 + 1; 
public static final int STR_MENU_TITLE_33 = STR_MENU_TITLE_31 + 1; 
public static final int STR_MENU_TITLE_36 = STR_MENU_TITLE_33 + 1; 
public static final int STR_MENU_TITLE_37 = STR_MENU_TITLE_36 + 1; 
public static final int STR_MENU_TITLE_38 = STR_MENU_TITLE_37 + 1; 
public static final int STR_MENU_TITLE_39 = STR_MENU_TITLE_38 + 1; 
public static final int STR_MENU_TITLE_40 = STR_MENU_TITLE_39 + 1; 
public static final int STR_MENU_TITLE_41 = STR_MENU_TITLE_40 + 1; 
public static final int STR_MENU_TITLE_42 = STR_MENU_TITLE_41 + 1; 
public static final int STR_MENU_TITLE_43 = STR_MENU_TITLE_42 + 1; 
public static final int STR_MENU_TITLE_45 = STR_MENU_TITLE_43 + 1; 
public static final int STR_MENU_TITLE_46 = STR_MENU_TITLE_45 + 1; 
public static final int STR_MENU_TITLE_47 = STR_MENU_TITLE_46 + 1; 
public static final int STR_MENU_TITLE_48 = STR_MENU_TITLE_47 + 1; 
public static final int STR_MENU_TITLE_49 = STR_MENU_TITLE_48 + 1; 
public static final int STR_MENU_TITLE_51 = STR_MENU_TITLE_49 + 1; 
public static final int STR_MENU_TITLE_53 = STR_MENU_TITLE_51 + 1; 
public static final int STR_MENU_TITLE_54 = STR_MENU_TITLE_53 + 1; 
public static final int STR_MENU_TITLE_55 = STR_MENU_TITLE_54 + 1; 
public static final int STR_MENU_TITLE_56 = STR_MENU_TITLE_55 + 1; 
public static final int STR_MENU_TITLE_57 = STR_MENU_TITLE_56 + 1; 
public static final int STR_MENU_TITLE_58 = STR_MENU_TITLE_57 + 1; 
public static final int STR_MENU_TITLE_59 = STR_MENU_TITLE_58 + 1; 
public static final int STR_MENU_TITLE_60 = STR_MENU_TITLE_59 + 1; 
public static final int STR_MENU_TITLE_61 = STR_MENU_TITLE_60 + 1; 
public static final int STR_MENU_TITLE_63 = STR_MENU_TITLE_61 + 1; 
public static final int STR_MENU_TITLE_64 = STR_MENU_TITLE_63 + 1; 
public static final int STR_MENU_TITLE_65 = STR_MENU_TITLE_64 + 1; 
public static final int STR_MENU_TITLE_66 = STR_MENU_TITLE_65 + 1; 
/**
 * The two variants come before the plain entry: STR_MENU_TITLE_67_NO = 119,
 * STR_MENU_TITLE_67_STILL = 120, and STR_MENU_TITLE_67 = 121.
 */
public static final int STR_MENU_TITLE_67_NO = STR_MENU_TITLE_66 + 1; 
public static final int STR_MENU_TITLE_67_STILL = STR_MENU_TITLE_67_NO + 1; 
public static final int STR_MENU_TITLE_67 = STR_MENU_TITLE_67_STILL + 1; 
public static final int STR_MENU_TITLE_68 = STR_MENU_TITLE_67 + 1; 
public static final int STR_MENU_TITLE_69 = STR_MENU_TITLE_68 + 1; 
public static final int STR_MENU_TITLE_70 = STR_MENU_TITLE_69 + 1; 
public static final int STR_MENU_TITLE_75 = STR_MENU_TITLE_70 + 1; 
public static final int STR_MENU_TITLE_76 = STR_MENU_TITLE_75 + 1; 
public static final int STR_MENU_TITLE_77 = STR_MENU_TITLE_76 + 1; 
public static final int STR_MENU_TITLE_78 = STR_MENU_TITLE_77 + 1; 
public static final int STR_MENU_TITLE_100 = STR_MENU_TITLE_78 + 1; 
public static final int STR_MENU_TITLE_103 = STR_MENU_TITLE_100 + 1; 
public static final int STR_MENU_TITLE_104 = STR_MENU_TITLE_103 + 1; 
public static final int STR_MENU_TITLE_105 = STR_MENU_TITLE_104 + 1; 
public static final int STR_MENU_TITLE_106 = STR_MENU_TITLE_105 + 1; 
public static final int STR_MENU_TITLE_107 = STR_MENU_TITLE_106 + 1; 
public static final int STR_MENU_TITLE_108 = STR_MENU_TITLE_107 + 1; 
public static final int STR_MENU_TITLE_109 = STR_MENU_TITLE_108 + 1; 
/**
 * STR_MENU_TITLE_BRONZE = 137 sits between TITLE_109 (136) and TITLE_110 (138), so TITLE_110
 * onward is one higher than a count of numbered titles would give.
 */
public static final int STR_MENU_TITLE_BRONZE = STR_MENU_TITLE_109 + 1; 
public static final int STR_MENU_TITLE_110 = STR_MENU_TITLE_BRONZE + 1; 
public static final int STR_MENU_TITLE_111 = STR_MENU_TITLE_110 + 1; 
public static final int STR_MENU_TITLE_112 = STR_MENU_TITLE_111 + 1; 
public static final int STR_MENU_TITLE_113 = STR_MENU_TITLE_112 + 1; 
public static final int STR_MENU_TITLE_114 = STR_MENU_TITLE_113 + 1; 
public static final int STR_MENU_TITLE_115 = STR_MENU_TITLE_114 + 1; 
public static final int STR_MENU_TITLE_116 = STR_MENU_TITLE_115 + 1; 
public static final int STR_MENU_TITLE_117 = STR_MENU_TITLE_116 + 1; 
public static final int STR_MENU_TITLE_118 = STR_MENU_TITLE_117 + 1; 
public static final int STR_MENU_TITLE_119 = STR_MENU_TITLE_118 + 1; 
public static final int STR_MENU_TITLE_120 = STR_MENU_TITLE_119 + 1; 
public static final int STR_MENU_TITLE_121 = STR_MENU_TITLE_120 + 1; 
public static final int STR_MENU_TITLE_122 = STR_MENU_TITLE_121 + 1; 
public static final int STR_MENU_TITLE_123 = STR_MENU_TITLE_122 + 1; 
public static final int STR_MENU_TITLE_124 = STR_MENU_TITLE_123 + 1; 
public static final int STR_MENU_TITLE_126 = STR_MENU_TITLE_124 + 1; 
public static final int STR_MENU_TITLE_127 = STR_MENU_TITLE_126 + 1; 
public static final int STR_MENU_TITLE_128 = STR_MENU_TITLE_127 + 1; 
public static final int STR_MENU_TITLE_130 = STR_MENU_TITLE_128 + 1; 
public static final int STR_MENU_TITLE_131 = STR_MENU_TITLE_130 + 1; 
public static final int STR_MENU_TITLE_132 = STR_MENU_TITLE_131 + 1; 
/**
 * STR_MENU_TITLE_133 = 159 is the last entry of this TITLE run. STR_MENU_TITLE_136..140 and
 * STR_MENU_TITLE_200 are placed much later in the chain.
 */
public static final int STR_MENU_TITLE_133 = STR_MENU_TITLE_132 + 1; 
/**
 * HELP_0..13 are 160..173. There are no HELP_14 or HELP_15, so HELP_16 = 174 and HELP_25 = 183.
 * The STR_MENU_HELP_19_NO_SOUND variant is far away, near the end of the chain.
 */
public static final int STR_MENU_HELP_0 = STR_MENU_TITLE_133 + 1; 
public static final int STR_MENU_HELP_1 = STR_MENU_HELP_0 + 1; 
public static final int STR_MENU_HELP_2 = STR_MENU_HELP_1 + 1; 
public static final int STR_MENU_HELP_3 = STR_MENU_HELP_2 + 1; 
public static final int STR_MENU_HELP_4 = STR_MENU_HELP_3 + 1; 
public static final int STR_MENU_HELP_5 = STR_MENU_HELP_4 + 1; 
public static final int STR_MENU_HELP_6 = STR_MENU_HELP_5 + 1; 
public static final int STR_MENU_HELP_7 = STR_MENU_HELP_6 + 1; 
public static final int STR_MENU_HELP_8 = STR_MENU_HELP_7 + 1; 
public static final int STR_MENU_HELP_9 = STR_MENU_HELP_8 + 1; 
public static final int STR_MENU_HELP_10 = STR_MENU_HELP_9 + 1; 
public static final int STR_MENU_HELP_11 = STR_MENU_HELP_10 + 1; 
public static final int STR_MENU_HELP_12 = STR_MENU_HELP_11 + 1; 
public static final int STR_MENU_HELP_13 = STR_MENU_HELP_12 + 1; 
public static final int STR_MENU_HELP_16 = STR_MENU_HELP_13 + 1; 
public static final int STR_MENU_HELP_17 = STR_MENU_HELP_16 + 1; 
public static final int STR_MENU_HELP_18 = STR_MENU_HELP_17 + 1; 
public static final int STR_MENU_HELP_19 = STR_MENU_HELP_18 + 1; 
public static final int STR_MENU_HELP_20 = STR_MENU_HELP_19 + 1; 
public static final int STR_MENU_HELP_21 = STR_MENU_HELP_20 + 1; 
public static final int STR_MENU_HELP_22 = STR_MENU_HELP_21 + 1; 
public static final int STR_MENU_HELP_23 = STR_MENU_HELP_22 + 1; 
public static final int STR_MENU_HELP_24 = STR_MENU_HELP_23 + 1; 
public static final int STR_MENU_HELP_25 = STR_MENU_HELP_24 + 1; 
/**
 * STR_ENDING_9BALL_S = 184 separates the help run from the in-game menu entries.
 */
public static final int STR_ENDING_9BALL_S = STR_MENU_HELP_25 + 1; 
/**
 * The fail menu takes 185..188 (TITLE, 00, 01, END). The pause menu takes 189..194. There is no
 * PAUSE_01, so STR_GAME_MENU_PAUSE_02 is 191, directly after PAUSE_00 at 190.
 */
public static final int STR_GAME_MENU_FAIL_TITLE = STR_ENDING_9BALL_S + 1; 
public static final int STR_GAME_MENU_FAIL_00 = STR_GAME_MENU_FAIL_TITLE + 1; 
public static final int STR_GAME_MENU_FAIL_01 = STR_GAME_MENU_FAIL_00 + 1; 
public static final int STR_GAME_MENU_FAIL_END = STR_GAME_MENU_FAIL_01 + 1; 
public static final int STR_GAME_MENU_PAUSE_TITLE = STR_GAME_MENU_FAIL_END + 1; 
public static final int STR_GAME_MENU_PAUSE_00 = STR_GAME_MENU_PAUSE_TITLE + 1; 
public static final int STR_GAME_MENU_PAUSE_02 = STR_GAME_MENU_PAUSE_00 + 1; 
public static final int STR_GAME_MENU_PAUSE_SOUND = STR_GAME_MENU_PAUSE_02 + 1; 
public static final int STR_GAME_MENU_PAUSE_HELP = STR_GAME_MENU_PAUSE_SOUND + 1; 
public static final int STR_GAME_MENU_PAUSE_END = STR_GAME_MENU_PAUSE_HELP + 1; 
/**
 * ENDING_RESULT_0..2 are 195..197, and STR_GAME_MSG_WAIT is 198.
 */
public static final int STR_ENDING_RESULT_0 = STR_GAME_MENU_PAUSE_END + 1; 
public static final int STR_ENDING_RESULT_1 = STR_ENDING_RESULT_0 + 1; 
public static final int STR_ENDING_RESULT_2 = STR_ENDING_RESULT_1 + 1; 
public static final int STR_GAME_MSG_WAIT = STR_ENDING_RESULT_2 + 1; 
/**
 * STR_MAX = 199 is an ordinary index with 153 more entries after it, so it is neither a count nor
 * an upper bound. The number of strings is babble_num_strings (353).
 */
public static final int STR_MAX = STR_GAME_MSG_WAIT + 1; 
public static final int STR_CHARACTERS = STR_MAX + 1; 
public static final int STR_LOADING = STR_CHARACTERS + 1; 
public static final int STR_PAGES = STR_LOADING + 1; 
public static final int STR_DELETED = STR_PAGES + 1; 
public static final int STR_VERSION = STR_DELETED + 1; 
/**
 * STR_RETRUN_TO_MAINMENU = 205. STR_INFORMATION through STR_REACTIVE_BOWL continue at 206..210.
 */
public static final int STR_RETRUN_TO_MAINMENU = STR_VERSION + 1; 
public static final int STR_INFORMATION = STR_RETRUN_TO_MAINMENU + 1; 
public static final int STR_NOT_ENOUGH = STR_INFORMATION + 1; 
public static final int STR_NOT_ENOUGH_0 = STR_NOT_ENOUGH + 1; 
public static final int STR_URETHAN_BOWL = STR_NOT_ENOUGH_0 + 1; 
public static final int STR_REACTIVE_BOWL = STR_URETHAN_BOWL + 1; 
public static final int STR_GAME_TURN_MSG = STR_REACTIVE_BOWL + 1; 
public static final int STR_ENDING = STR_GAME_TURN_MSG + 1; 
public static final int STR_BOWL = STR_ENDING + 1; 
/**
 * STR_MENU_TITLE_136 = 214 lies well away from the other TITLE entries, and
 * STR_ENDING_TOURNAMENTLIST_S_M = 215 lies away from STR_ENDING_TOURNAMENTLIST_S (51). A shared
 * name prefix never implies neighbouring values.
 */
public static final int STR_MENU_TITLE_136 = STR_BOWL + 1; 
public static final int STR_ENDING_TOURNAMENTLIST_S_M = STR_MENU_TITLE_136 + 1; 
/**
 * The four STR_GAME_TUTORIAL_* entries are 216..219, in the order POS, SPN, POW, DIR.
 */
public static final int STR_GAME_TUTORIAL_POS = STR_ENDING_TOURNAMENTLIST_S_M + 1; 
public static final int STR_GAME_TUTORIAL_SPN = STR_GAME_TUTORIAL_POS + 1; 
public static final int STR_GAME_TUTORIAL_POW = STR_GAME_TUTORIAL_SPN + 1; 
public static final int STR_GAME_TUTORIAL_DIR = STR_GAME_TUTORIAL_POW + 1; 
/**
 * The STR_NAME_* run is 91 consecutive entries, from STR_NAME_RICK = 220 to STR_NAME_NANA = 310.
 * Reordering names inside the run changes their indices but no value outside it.
 */
public static final int STR_NAME_RICK = STR_GAME_TUTORIAL_DIR + 1; 
public static final int STR_NAME_JOHN = STR_NAME_RICK + 1; 
public static final int STR_NAME_LYRANTHE = STR_NAME_JOHN + 1; 
public static final int STR_NAME_LYNN = STR_NAME_LYRANTHE + 1; 
public static final int STR_NAME_ANDY = STR_NAME_LYNN + 1; 
public static final int STR_NAME_TERRY = STR_NAME_ANDY + 1; 
public static final int STR_NAME_DAVID = STR_NAME_TERRY + 1; 
public static final int STR_NAME_RONNIE = STR_NAME_DAVID + 1; 
public static final int STR_NAME_SHANE = STR_NAME_RONNIE + 1; 
public static final int STR_NAME_FRANK = STR_NAME_SHANE + 1; 
public static final int STR_NAME_RAY = STR_NAME_FRANK + 1; 
public static final int STR_NAME_JOE = STR_NAME_RAY + 1; 
public static final int STR_NAME_CLACK = STR_NAME_JOE + 1; 
public static final int STR_NAME_GARY = STR_NAME_CLACK + 1; 
public static final int STR_NAME_HENRY = STR_NAME_GARY + 1; 
public static final int STR_NAME_JASON = STR_NAME_HENRY + 1; 
public static final int STR_NAME_NATHAN = STR_NAME_JASON + 1; 
public static final int STR_NAME_JAMES = STR_NAME_NATHAN + 1; 
public static final int STR_NAME_JEFF = STR_NAME_JAMES + 1; 
public static final int STR_NAME_STAN = STR_NAME_JEFF + 1; 
public static final int STR_NAME_KEVIN = STR_NAME_STAN + 1; 
public static final int STR_NAME_MARKJR = STR_NAME_KEVIN + 1; 
public static final int STR_NAME_SMITH = STR_NAME_MARKJR + 1; 
public static final int STR_NAME_OWENS = STR_NAME_SMITH + 1; 
public static final int STR_NAME_EDDIE = STR_NAME_OWENS + 1; 
public static final int STR_NAME_ROBERT = STR_NAME_EDDIE + 1; 
public static final int STR_NAME_GILBERT = STR_NAME_ROBERT + 1; 
public static final int STR_NAME_DANNY = STR_NAME_GILBERT + 1; 
public static final int STR_NAME_BOB = STR_NAME_DANNY + 1; 
public static final int STR_NAME_ALAN = STR_NAME_BOB + 1; 
public static final int STR_NAME_ANDREW = STR_NAME_ALAN + 1; 
public static final int STR_NAME_ERIC = STR_NAME_ANDREW + 1; 
public static final int STR_NAME_MIKE = STR_NAME_ERIC + 1; 
public static final int STR_NAME_GEORGE = STR_NAME_MIKE + 1; 
public static final int STR_NAME_MICHAEL = STR_NAME_GEORGE + 1; 
public static final int STR_NAME_TONY = STR_NAME_MICHAEL + 1; 
public static final int STR_NAME_WILLIAM = STR_NAME_TONY + 1; 
public static final int STR_NAME_JIM = STR_NAME_WILLIAM + 1; 
public static final int STR_NAME_TOM = STR_NAME_JIM + 1; 
public static final int STR_NAME_MACK = STR_NAME_TOM + 1; 
public static final int STR_NAME_OLIVER = STR_NAME_MACK + 1; 
public static final int STR_NAME_WILLY = STR_NAME_OLIVER + 1; 
public static final int STR_NAME_LION = STR_NAME_WILLY + 1; 
public static final int STR_NAME_NICK = STR_NAME_LION + 1; 
public static final int STR_NAME_BRUCE = STR_NAME_NICK + 1; 
public static final int STR_NAME_MARK = STR_NAME_BRUCE + 1; 
public static final int STR_NAME_MARIO = STR_NAME_MARK + 1; 
public static final int STR_NAME_SAMM = STR_NAME_MARIO + 1; 
public static final int STR_NAME_RILEY = STR_NAME_SAMM + 1; 
public static final int STR_NAME_DEON = STR_NAME_RILEY + 1; 
public static final int STR_NAME_CODY = STR_NAME_DEON + 1; 
public static final int STR_NAME_BRAD = STR_NAME_CODY + 1; 
public static final int STR_NAME_NEAL = STR_NAME_BRAD + 1; 
public static final int STR_NAME_STEVE = STR_NAME_NEAL + 1; 
public static final int STR_NAME_TINA = STR_NAME_STEVE + 1; 
public static final int STR_NAME_SALLY = STR_NAME_TINA + 1; 
public static final int STR_NAME_CONNIE = STR_NAME_SALLY + 1; 
public static final int STR_NAME_NANCY = STR_NAME_CONNIE + 1; 
public static final int STR_NAME_SARAH = STR_NAME_NANCY + 1; 
public static final int STR_NAME_MATILDA = STR_NAME_SARAH + 1; 
public static final int STR_NAME_JESSICA = STR_NAME_MATILDA + 1; 
public static final int STR_NAME_CLALA = STR_NAME_JESSICA + 1; 
public static final int STR_NAME_CAROL = STR_NAME_CLALA + 1; 
public static final int STR_NAME_MARRY = STR_NAME_CAROL + 1; 
public static final int STR_NAME_CYNTHIA = STR_NAME_MARRY + 1; 
public static final int STR_NAME_SISTINA = STR_NAME_CYNTHIA + 1; 
public static final int STR_NAME_BECKY = STR_NAME_SISTINA + 1; 
public static final int STR_NAME_SCARLETT = STR_NAME_BECKY + 1; 
public static final int STR_NAME_OLIVIA = STR_NAME_SCARLETT + 1; 
public static final int STR_NAME_KERIN = STR_NAME_OLIVIA + 1; 
public static final int STR_NAME_MARIA = STR_NAME_KERIN + 1; 
public static final int STR_NAME_ANTIA = STR_NAME_MARIA + 1; 
public static final int STR_NAME_MIA = STR_NAME_ANTIA + 1; 
public static final int STR_NAME_JOANNA = STR_NAME_MIA + 1; 
public static final int STR_NAME_LACEY = STR_NAME_JOANNA + 1; 
public static final int STR_NAME_ASHA = STR_NAME_LACEY + 1; 
public static final int STR_NAME_ALICE = STR_NAME_ASHA + 1; 
public static final int STR_NAME_LUCY = STR_NAME_ALICE + 1; 
public static final int STR_NAME_ALLICIA = STR_NAME_LUCY + 1; 
public static final int STR_NAME_JENNIFER = STR_NAME_ALLICIA + 1; 
public static final int STR_NAME_BETTY = STR_NAME_JENNIFER + 1; 
public static final int STR_NAME_EMMA = STR_NAME_BETTY + 1; 
public static final int STR_NAME_DAHLIA = STR_NAME_EMMA + 1; 
public static final int STR_NAME_KATHY = STR_NAME_DAHLIA + 1; 
public static final int STR_NAME_SONIA = STR_NAME_KATHY + 1; 
public static final int STR_NAME_LILY = STR_NAME_SONIA + 1; 
public static final int STR_NAME_VERONICA = STR_NAME_LILY + 1; 
public static final int STR_NAME_LOLA = STR_NAME_VERONICA + 1; 
public static final int STR_NAME_JULIA = STR_NAME_LOLA + 1; 
public static final int STR_NAME_DANIELLE = STR_NAME_JULIA + 1; 
public static final int STR_NAME_NANA = STR_NAME_DANIELLE + 1; 
/**
 * STR_TIME = 311 starts the entries after the name run. STR_OUTRO_URL ends up at 317.
 */
public static final int STR_TIME = STR_NAME_NANA + 1; 
public static final int STR_READY = STR_TIME + 1; 
public static final int STR_PRESSOK = STR_READY + 1; 
public static final int STR_PROCESSING = STR_PRESSOK + 1; 
public static final int STR_LEFTGAME = STR_PROCESSING + 1; 
public static final int STR_OUTRO = STR_LEFTGAME + 1; 
public static final int STR_OUTRO_URL = STR_OUTRO + 1; 
/**
 * TITLE_137 = 318 and TITLE_138 = 319 are split from TITLE_139 = 321 and TITLE_140 = 322 by
 * STR_EXIT_INFO at 320.
 */
public static final int STR_MENU_TITLE_137 = STR_OUTRO_URL + 1; 
public static final int STR_MENU_TITLE_138 = STR_MENU_TITLE_137 + 1; 
public static final int STR_EXIT_INFO = STR_MENU_TITLE_138 + 1; 
public static final int STR_MENU_TITLE_139 = STR_EXIT_INFO + 1; 
public static final int STR_MENU_TITLE_140 = STR_MENU_TITLE_139 + 1; 
public static final int STR_DEVELOPEDBY = STR_MENU_TITLE_140 + 1; 
public static final int STR_CONTACT = STR_DEVELOPEDBY + 1; 
public static final int STR_CONTACT_MAIL = STR_CONTACT + 1; 
public static final int STR_CONTACT_MAIL_SHORT = STR_CONTACT_MAIL + 1; 
public static final int STR_FAILMESSAGE = STR_CONTACT_MAIL_SHORT + 1; 
public static final int STR_WARNING_NEWGAME = STR_FAILMESSAGE + 1; 
public static final int STR_DEMO = STR_WARNING_NEWGAME + 1; 
/**
 * The two BUY_* constants lack the STR_ prefix but belong to the same chain: BUY_MORE_GAMES = 330
 * and BUY_FULL_GAMES = 331.
 */
public static final int BUY_MORE_GAMES = STR_DEMO + 1; 
public static final int BUY_FULL_GAMES = BUY_MORE_GAMES + 1; 
public static final int STR_DRAW = BUY_FULL_GAMES + 1; 
public static final int STR_PRESS_CONFIRM = STR_DRAW + 1; 
public static final int STR_SCORE = STR_PRESS_CONFIRM + 1; 
public static final int STR_PERFECT = STR_SCORE + 1; 
public static final int STR_HELP_DEMO = STR_PERFECT + 1; 
public static final int STR_NOSELECTPINS = STR_HELP_DEMO + 1; 
public static final int STR_SOUND = STR_NOSELECTPINS + 1; 
public static final int STR_UNLOCKED = STR_SOUND + 1; 
public static final int STR_OF = STR_UNLOCKED + 1; 
public static final int STR_HELP_MORE_GAMES = STR_OF + 1; 
public static final int STR_MENU_TITLE_QUITMESSAGE = STR_HELP_MORE_GAMES + 1; 
public static final int STR_MENU_TITLE_QUIT = STR_MENU_TITLE_QUITMESSAGE + 1; 
/**
 * STR_MAX_STRIKES = 344 is unrelated to STR_MAX (199) despite the shared prefix.
 */
public static final int STR_MAX_STRIKES = STR_MENU_TITLE_QUIT + 1; 
public static final int STR_DEMO_OVER = STR_MAX_STRIKES + 1; 
public static final int STR_PRESS_ANY_KEY = STR_DEMO_OVER + 1; 
public static final int STR_SCORE_MARK_GUTTER = STR_PRESS_ANY_KEY + 1; 
public static final int STR_SLOT = STR_SCORE_MARK_GUTTER + 1; 
public static final int STR_PLAYER_SHORT = STR_SLOT + 1; 
public static final int STR_CREATE_CHARACTER = STR_PLAYER_SHORT + 1; 
/**
 * STR_MENU_HELP_19_NO_SOUND = 351, while STR_MENU_HELP_19 is 177. The two are 174 apart.
 */
public static final int STR_MENU_HELP_19_NO_SOUND = STR_CREATE_CHARACTER + 1; 
/**
 * The last index, 352. An entry appended after this becomes 353 and requires babble_num_strings to
 * be raised to 354 by hand.
 */
public static final int STR_MENU_TITLE_200 = STR_MENU_HELP_19_NO_SOUND + 1; 

/**
 * These two are literals outside the chain. The end value is one less than the start, and
 * babble_szUntranslated below has no elements.
 */
public static final int babble_untranslated_start = 0;
public static final int babble_untranslated_end = -1;
/**
 * Defined as a literal rather than from STR_MENU_TITLE_200, so adding entries does not change it.
 */
public static final int babble_source_end = -2;
/**
 * 353 = last index 352 + 1. It is a literal, so it must be edited by hand whenever an entry is
 * added or removed.
 */
public static final int babble_num_strings = 353;
/**
 * Six language-region tags. The reference is final, but Java still lets the array's elements be
 * reassigned.
 */
public static final String[] babble_languages = {
  "en-GB",
  "fr-FR",
  "de-DE",
  "it-IT",
  "es-ES",
  "pt-PT"
};
/**
 * Package-private, not final, and of length 0.
 */
static String[] babble_szUntranslated = {
};
}
