/*
 * Defines sound playback: an on/off switch, indexed effects with optional looping, and single
 * tunes, all drawn from an attached SoundBank.
 */
package c2ma.android.bowling365.Ads.wxga1;

interface ISoundPlayer {
	static final int MAX_PLAYERCHANNELS = 16;  

	void setSoundOn(boolean bEnable);
	void playSound(int nSoundIndex);
	void playSound(int nSoundIndex, boolean bLoop);
	void stopSound(int nSoundIndex);
	void stopAllSounds();
	void playTune(int nSoundIndex, boolean bLoop);
	void playTune(int nSoundIndex);
	void stopTune();
	void setSoundBank(SoundBank soundBank);
	void loadSounds();
	
	
}
