/*
 * Plays sound effects and one music tune through MIDP media Players, taking file paths and MIME
 * types from an attached SoundBank. setSoundBank must be called before loadSounds, which builds
 * one Player per effect and the tune Player, unless reload mode is on. In reload mode each
 * playSound rebuilds its Player instead. What each call does depends on the static boxal flags for
 * reload, realize, prefetch, volume and deallocate, which are read from boxal.inf. A static index
 * of the last effect played lets a new effect stop the previous one.
 */
package c2ma.android.bowling365.Ads.wsvga1;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

class Sound_MIDP2 implements ISoundPlayer
    {
    private  Player player; 

    private VolumeControl control;
	SoundBank soundBank;

    /**
     * One Player slot per effect index, sized by NUM_SFXS, so effect indices must stay below that
     * count.
     */
    private  Player fxPlayer[] = new Player[SoundBank.NUM_SFXS];

    /**
     * Static, so all instances share it; -1 means no effect is being tracked.
     */
    private static int lastsoundplayed = -1;

	/**
	 * Holds the start time in milliseconds when an effect starts with repeat true, and 0
	 * otherwise; nothing in this class reads it.
	 */
	public long _lSoundStartTime;
	
	private boolean _isSoundOn = true;

    /**
     * Builds the Player for one effect from the bank's resolved path and MIME type. A null path
     * leaves the slot null, so playSound skips that effect. Errors while opening or creating are
     * swallowed, which leaves the slot as it was.
     */
    void LoadSound(int soundIdx) 
    {        
        //get the sound
        String soundfile = this.soundBank.getSound(soundIdx);
        
        //the sound file does not exists, going out
		if (soundfile == null) 
		{
			fxPlayer[soundIdx] = null;
			return;
		}
        
		try 
        { 
	    		
		InputStream is = c2ma.android.J2MEProxy.getStream(soundfile);

        //create the player
        fxPlayer[soundIdx] = Manager.createPlayer(is, soundBank.getSoundMIMEType(soundIdx));

        }
        catch (Exception e) 
        {
        }
    }



    /**
     * Only names ending in .mid create a Player, and each call overwrites the one shared tune
     * Player, so after loadSounds it holds the last tune loaded.
     */
    void LoadTune(int tuneIdx) 
    {
        String tune = soundBank.getTune(tuneIdx);

        try 
        {
		InputStream is = c2ma.android.J2MEProxy.getStream(tune);
            if (tune.endsWith(".mid")) 
            {
                player = Manager.createPlayer(is, "audio/midi");
            } 
            
            player.realize();
        } catch (Exception e) { }

    }

    /**
     * Loads all the sounds and tunes stored in the current sound bank.
     */
    @Override
    public void loadSounds() 
    {
		// Reload mode preloads nothing, because playSound loads each effect when it is needed.
		if (!boxal.bInfSoundReload) 
		{	
			for (int i = 0; i < this.soundBank.getNumberOfSounds(); i++) 
			{
				LoadSound(i);
			}
			
			for (int i = 0; i < soundBank.getNumberOfTunes(); i++) 
			{
				LoadTune(i);
			}
			
			// Stopping every loaded slot also resets lastsoundplayed to -1.
			stopAllSounds();		
		}
    }
    
	@Override
	public void playSound(int index)
	{
		playSound(index, false);	
	}
    
    /**
     * Maps the int repeat convention onto the boolean overload: -1 loops, and any other value
     * plays once (repeat 3 still plays once).
     */
    public void playSound(int index, int repeat) 
    {
        int repetitions = 1;
        
        if (repeat == -1) 
        {
            repetitions = Player.LOOP_INDEFINITELY;
        }
        
        playSound(index, repetitions == Player.LOOP_INDEFINITELY);
    }

    /**
     * Plays a sound previously loaded. Stop playing in case that new sound is different from the previous
     * one and its playing.
     */
    @Override
    public void playSound(int index, boolean repeat) 
    {
		// When sound is off, or the index is SOUND_NONE (-1), the method returns before touching
		// the player array.
		if ((!_isSoundOn) || (index == SoundBank.SOUND_NONE))
			return;

		try 
		{
			// Only one effect plays at a time: a different index stops the previous one, while
			// replaying the same index does not, except in reload mode.
			if ((lastsoundplayed != -1 && index != lastsoundplayed))
				stopSound(lastsoundplayed);
			
			
			// In reload mode stopSound closes the Player and nulls its slot, and LoadSound then
			// rebuilds it, so each play starts from a fresh Player.
			if (boxal.bInfSoundReload)
			{
				stopSound(index);
				LoadSound(index);
			}

			//if loaded
			if (fxPlayer[index] != null) 
			{
				if (boxal.bInfSoundRealize)
					fxPlayer[index].realize();

				if (boxal.bInfSoundPrefetch)
					fxPlayer[index].prefetch();
							
				// If the player offers no VolumeControl, the cast yields null and setLevel throws,
				// and the catch below then stops all sounds.
				if (boxal.bInfSetVolume) 
				{
					control = (VolumeControl) fxPlayer[index].getControl("VolumeControl");
					control.setLevel((int) boxal.iInfMaxVolume);
				}
				
				// Set before start, so a failing start reaches the catch, whose stopAllSounds
				// resets it to -1 again.
				lastsoundplayed = index;
				fxPlayer[index].start();
				_lSoundStartTime = (repeat? System.currentTimeMillis(): 0);				
			}
		} 
		catch (Exception e) 
		{
			// Any failure stops all effects and the tune.
			this.stopAllSounds();
		}
	}

	@Override
	public void playTune(int index)
	{
		playTune(index, false);
	}
	
	public void playTune(int index, int repeat) 
    {
        int repetitions = 1;
        
        if (repeat == -1) 
        {
            repetitions = Player.LOOP_INDEFINITELY;
        }
        
        this.playTune(index, repetitions == Player.LOOP_INDEFINITELY);
    }
	
	/**
	 * playTune
	 * @param index
	 * @param repeat
	 */
	@Override
	public void playTune(int index, boolean repeat) 
    {
		if (!_isSoundOn || index == SoundBank.SOUND_NONE)
			return;
		
		// The index is only range-checked; playback always uses the single shared tune Player,
		// whichever valid index is passed.
		if (index < this.soundBank.getNumberOfTunes()) 
		{
			try 
			{
				if (this.player != null) 
				{
					this.player.setLoopCount(repeat ? Player.LOOP_INDEFINITELY: 1);
					this.player.start();
				}
			} catch (Exception e) { }
		}
    }

	/**
	 * setSoundBank
	 */
	@Override
	public void setSoundBank(SoundBank sb) 
	{
		soundBank = sb;
	}

	@Override
	public void setSoundOn(boolean flag) 
	{
		// Playback is stopped before the flag is stored, so turning sound off silences whatever is
		// playing; turning it on stops playback too.
		stopAllSounds();
		_isSoundOn = flag;
	}

	/**
	 * stopAllSounds
	 */
    @Override
    public void stopAllSounds() 
    {
        // Walks all NUM_SFXS slots; empty slots are skipped inside stopSound.
        for(int i = 0; i < SoundBank.NUM_SFXS; i++) 
        { 
            stopSound(i); 
        }

        stopTune();
    }

	/**
	 * stopSound
	 */
	@Override
	public void stopSound(int index) 
    {
		if (fxPlayer[index] != null) 
		{
			try 
			{
				// Reset whenever any loaded slot is stopped, even one that was not the last effect
				// played.
				lastsoundplayed = -1;
				fxPlayer[index].stop();
			}catch (Exception e) { }
			
			if (boxal.bInfSoundDeallocate) 
			{
				try	{
					fxPlayer[index].deallocate();							
				} catch (Exception e) { }	
			}
				
			// In reload mode the Player is closed and its slot nulled, even when close throws, so
			// the next play has to reload it.
			if (boxal.bInfSoundReload) 
			{
				try	{
					fxPlayer[index].close();	
					fxPlayer[index] = null;
				} catch (Exception e) 
				{
					fxPlayer[index] = null;
				}							
			}	
		}
    }

	/**
	 * stopTune
	 */
	@Override
	public void stopTune() 
    {
        if (player != null) 
        {
            try 
            {
                player.stop();
            } catch (Exception e) { }
        }
    }
}
