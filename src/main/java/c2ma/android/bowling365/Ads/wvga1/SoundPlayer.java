/*
 * Adds nothing to Sound_MIDP2; exposes that package-private player as public.
 */
package c2ma.android.bowling365.Ads.wvga1;

public class SoundPlayer extends Sound_MIDP2 {

	 

}
