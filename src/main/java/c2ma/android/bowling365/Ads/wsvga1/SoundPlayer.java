/*
 * Concrete sound player that takes all of its playback behaviour from Sound_MIDP2.
 */
package c2ma.android.bowling365.Ads.wsvga1;

public class SoundPlayer extends Sound_MIDP2
{


}
