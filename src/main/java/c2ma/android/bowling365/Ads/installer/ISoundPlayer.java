package c2ma.android.bowling365.Ads.installer;

/**
 * Contract for sound playback. At most MAX_PLAYERCHANNELS sounds play at once.
 */
interface ISoundPlayer
{
	/** Maximum number of sounds you can play simultaneously. */
	int MAX_PLAYERCHANNELS = 16;

	void setSoundOn(boolean bSoundOn);
	void loadSounds();
	void setSoundBank(SoundBank soundBank);
	// loads all sounds. Should be called externally or when player is
	// constructed.

	void playTune(int tuneIndex);
	void playTune(int tuneIndex, boolean bLoop);
	// loads tune sound into designated tune channel for looping.

	void stopTune();
	// stops playing last played tune.

	void playSound(int soundIndex);
	void playSound(int soundIndex, boolean bLoop);
	// loads and plays sound in an unused channel, channel automatically
	// closes when done. If bLoop, uses a Sprite Channel instead.

	void stopSound(int soundIndex);
	void stopAllSounds();
	// stop all playing sounds except for any scored to loop.
}
