package c2ma.android.bowling365.Ads.wqvga1;

/**
 * Adds nothing; all behaviour comes from Sound_MIDP2.
 */
public class SoundPlayer extends Sound_MIDP2{
	//Same, exactly same with Sound_MIDP2
}
