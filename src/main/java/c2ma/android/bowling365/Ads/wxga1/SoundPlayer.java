/*
 * Exposes Sound_MIDP2 as a public class without adding any behavior.
 */
package c2ma.android.bowling365.Ads.wxga1;

public class SoundPlayer extends Sound_MIDP2 {
}
