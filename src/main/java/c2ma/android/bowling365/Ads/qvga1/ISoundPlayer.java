/*
 * Declares the sound player contract: loading sounds, playing effects and tunes with an optional
 * sync flag, stopping them, muting and attaching a SoundBank.
 */
package c2ma.android.bowling365.Ads.qvga1;

interface ISoundPlayer {
	public final static int MAX_PLAYERCHANNELS = 16;

	public void loadSounds();
	
	public void playSound(int index, boolean sync);
	public void playSound(int index);
	
	public void playTune(int index, boolean sync);
	public void playTune(int index);
	
	public void stopTune();
	
	public void setSoundOn(boolean on);
	
	public void setSoundBank(SoundBank bnk);
	
	public void stopSound(int index);
	public void stopAllSounds();

}
