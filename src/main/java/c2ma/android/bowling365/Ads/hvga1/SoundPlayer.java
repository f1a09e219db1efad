package c2ma.android.bowling365.Ads.hvga1;

/**
 * The sound player used by the game, based on the MIDP2 player
 *
 */
public class SoundPlayer extends Sound_MIDP2 
{  
};
