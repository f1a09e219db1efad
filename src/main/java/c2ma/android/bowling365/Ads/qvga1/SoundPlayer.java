/*
 * Exposes the package-private Sound_MIDP2 playback as a public class, adding nothing.
 */
package c2ma.android.bowling365.Ads.qvga1;

public class SoundPlayer extends Sound_MIDP2
{
}
