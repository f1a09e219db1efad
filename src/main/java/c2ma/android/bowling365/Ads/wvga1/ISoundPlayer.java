/*
 * Contract for a sound component that loads sounds from a bank, plays effects and tunes with
 * optional looping, stops them, and switches all sound on or off.
 */
package c2ma.android.bowling365.Ads.wvga1;

interface ISoundPlayer {
    
    /**
     * Channel limit of 16 declared for implementers.
     */
    public static final int MAX_PLAYERCHANNELS = 16;
    
    
    
    public void loadSounds();

    public void playSound(int sound);
    
    public void playSound(int sound, boolean isLooping);

    public void playTune(int music);
    
    public void playTune(int music, boolean isLooping);

    public void setSoundBank(SoundBank value);
    
    public void setSoundOn(boolean isOn);

    public void stopAllSounds();
    
    public void stopSound(int sound);

    public void stopTune();
    
}
