package c2ma.android.bowling365.Ads.hvga1;

interface ISoundPlayer
{
	/**
	 * The limit is implicitly public static final and shared by all implementations.
	 */
	public static final int MAX_PLAYERCHANNELS = 16; 
	
	void loadSounds();				// 해당 사운드를 로딩한다.
	void stopAllSounds();			// 재생중인 모든 데이터를 멈춘다.
	void setSoundOn(boolean isOn);	// 사운드를 켜거나 끈다.

	void setSoundBank(SoundBank cSoundBank);		// 사운드 저장 뱅크를 설정한다.
	void playTune(int soundIndex, boolean therapy);	// 특정 tune을 로딩한다.
	void playSound(int soundIndex, boolean loop);	// 특정 sound를 재생시킨다.
	void playSound(int soundIndex);					// 특정 sound를 한번만 재생한다.
	void stopTune();
	void stopSound(int soundIndex);			// 특정 sound를 정지시킨다.
	void playTune(int soundIndex);
}
