/*
 * Makes the package-private Sound_MIDP2 player available as a public class.
 */
package c2ma.android.bowling365.Ads.installer;

public class SoundPlayer extends Sound_MIDP2 {
}
