/*
 * Declares the sound-player contract: attaching a SoundBank, loading sounds, starting and stopping
 * sounds or looped tunes by id, and a global sound switch.
 */
package c2ma.android.bowling365.Ads.qhd1;

interface ISoundPlayer
{
	/**
	 * Interface fields are implicitly public static final.
	 */
	int MAX_PLAYERCHANNELS = 16;
	
	void setSoundBank( SoundBank soundBank );
	void loadSounds();
	void playSound( int idSound );
	void playSound( int idSound, boolean looped );
	void playTune( int idTune );
	void playTune( int idTune, boolean looped );
	void stopTune();
	void stopSound( int idSound );
	void stopAllSounds();
	void setSoundOn( boolean b );
	
}
