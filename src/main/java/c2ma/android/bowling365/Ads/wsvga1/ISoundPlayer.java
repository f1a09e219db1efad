/*
 * Declares sound operations: loading sounds from an attached SoundBank, playing or stopping
 * effects by number, switching output, and playing or stopping a tune.
 */
package c2ma.android.bowling365.Ads.wsvga1;

interface ISoundPlayer
{ 
	int MAX_PLAYERCHANNELS = 16;

	void loadSounds();
	void setSoundBank( SoundBank aSounds ); 	
	void playSound( int soundNum );  
	void playSound( int soundNum, boolean comtinuous);
	void stopSound( int aSnd );
	void stopAllSounds();	 
	void setSoundOn(boolean toggle);
	void playTune(int soudNum);
	void playTune(int soudNum, boolean comtinuous);
	void stopTune();
}
