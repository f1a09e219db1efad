/*
 * Exposes the MIDP keypad codes for the keys 4, 5 and 6 as compile-time constants.
 */
package c2ma.android.bowling365.Ads.installer;

/**
 * Keypad codes GameUI takes as constants (also as case labels): the MIDP Canvas.KEY_NUM4..6 codes
 * the other copies write as the numbers 52, 53 and 54.
 */
public class MKeys {
	public static final int KEY_4 = 52, KEY_5 = 53, KEY_6 = 54;
}
