package c2ma.android.bowling365.Ads.wqvga1;

/**
 * 사운드 플레이어
 * 
 */
interface ISoundPlayer {
	/**
	 * This is an upper bound for player channels. Interface fields are implicitly static and
	 * final.
	 */
	static final int MAX_PLAYERCHANNELS = 16;
	public void loadSounds();
	
	//사운드 뱅크를 설정한다.
	public void setSoundBank(SoundBank cSoundBank);
	
	public void playSound(int soundID);
	public void playSound(int soundID,boolean isLoop);
	public void stopSound(int soundID);
	
	public void playTune(int soundID);
	public void playTune(int soundID,boolean isLoop);
	public void stopTune();
	/**
	 * @param bOn 
	 * true : 사운드를 켠다. 
	 */
	public void setSoundOn(boolean bOn);

	/*
	 * 현재 플레이되고 있는 사운드를 멈춘다.
	 */
	public void stopAllSounds();
}
