/*
 * Plays game sounds through the MIDP media API, with one Player per effect slot and a single tune
 * Player. Each effect Player is built from the file name and MIME type that SoundBank resolves.
 * setSoundBank must run before loadSounds or playSound, since both load through it. Flags read by
 * boxal decide whether players are created once up front or recreated on every play, and whether
 * they are realized, prefetched, deallocated or closed. A static last-played index lets a new
 * effect stop the previous one.
 */
package c2ma.android.bowling365.Ads.qvga1;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import c2ma.android.J2MEProxy;

class Sound_MIDP2 implements ISoundPlayer
{

    /**
     * Indexed by sound ID; a null slot means no file was found or no player has been created yet,
     * and playback skips it.
     */
    private Player[] fxPlayer = new Player[SoundBank.NUM_SFXS];
    private Player tunePlayer;
    private VolumeControl control;
    SoundBank soundBank;
	private boolean _isSoundOn = true;

    /**
     * getSound and getSoundMIMEType are given the same ID so the file extension and the MIME type
     * match. A failed stream or createPlayer call is swallowed.
     */
    void LoadSound(int sdx)
    {
        final String fName = soundBank.getSound(sdx);
        if (fName == null)
        	fxPlayer[ sdx ] = null;
        else
        try
        {
			InputStream musicStream = J2MEProxy.getStream(fName);
            fxPlayer[sdx] = Manager.createPlayer(musicStream,
            		soundBank.getSoundMIMEType(sdx));
        }
        catch (Exception ioe)
        {
        }
    }

    void LoadTune(int tdx)
    {
        final String tName = soundBank.getTune(tdx);
        try
        {
			InputStream musicStream = J2MEProxy.getStream(tName);
            if (tName.endsWith(".mid"))
                tunePlayer = Manager.createPlayer(musicStream, "audio/midi");
            tunePlayer.realize();
        }
        catch (Exception ioe)
        {
        }
    }

	/**
	 * Loads all the sounds to the sound bank.
	 *
	 */
	public void loadSounds()
	{
		// In reload mode nothing is preloaded, because playSound closes and recreates each effect
		// player right before starting it. The closing stopAllSounds also clears the last-played
		// index whenever any player exists.
		if (!boxal.bInfSoundReload
				)
		{
			for (int sdx = 0; sdx < soundBank.getNumberOfSounds(); sdx++)
				LoadSound(sdx);
			for (int tdx = 0; tdx < soundBank.getNumberOfTunes(); tdx++)
				LoadTune(tdx);

			stopAllSounds();
		}
	}

	public void playSound(int sndIndex) {
		playSound(sndIndex, false);
	}

	/**
	 * A loop value of -1 means looping; any other count plays once.
	 */
	public void playSound(int sndIndex, int loop)
	{
		playSound(sndIndex, loop == -1);
	}
	public void playSound(int sndIndex, boolean loop)
	{
		if( _isSoundOn && sndIndex != SoundBank.SOUND_NONE )
        try
        {
            // Only one effect plays at a time: a different effect stops the previous one, while
            // replaying the same ID does not stop it first, except in reload mode.
            if (Sound_MIDP2.lastsoundplayed != -1)
            {
                if( sndIndex != Sound_MIDP2.lastsoundplayed )
                {
                    stopSound(Sound_MIDP2.lastsoundplayed);
                }
            }

            // In this mode stopSound closes the player and nulls its slot, so LoadSound must
            // follow to get a fresh one.
            if (boxal.bInfSoundReload)
            {
                stopSound(sndIndex);
                LoadSound(sndIndex);
            }

            if (fxPlayer[sndIndex] != null)
            {
                // Realize and prefetch are optional here, because start performs any step that was
                // skipped.
                if (boxal.bInfSoundRealize)
                    fxPlayer[sndIndex].realize();
                if (boxal.bInfSoundPrefetch)
                    fxPlayer[sndIndex].prefetch();
                if (boxal.bInfSetVolume)
                {
                    control =
                        (VolumeControl)fxPlayer[sndIndex].getControl("VolumeControl");
                    control.setLevel(boxal.iInfMaxVolume);
                }

                Sound_MIDP2.lastsoundplayed = sndIndex;

                fxPlayer[sndIndex].start();
                // The loop flag sets no loop count on the effect player; it only decides whether
                // the start time or 0 is recorded.
                _lSoundStartTime = loop ? System.currentTimeMillis() : 0;
            }

        }
        catch (Exception e)
        {
            // Any failure while preparing or starting a sound silences every effect and the tune.
            this.stopAllSounds();
            return;
        }
	}

	public void playTune(int tuneIndex) {
		playTune(tuneIndex, false);
	}

	public void playTune(int tuneIndex, int loop)
	{
		playTune(tuneIndex, loop == -1);
	}

	public void playTune(int tuneIndex, boolean loop)
	{
		// tuneIndex is used only for the range check; what starts is the single tunePlayer that
		// LoadTune created.
		if( _isSoundOn && tuneIndex != SoundBank.NO_SOUND_AVAILABLE )
        if (tuneIndex < soundBank.getNumberOfTunes() )
        try
        {
            if (tunePlayer != null)
            {
                // A loop count of -1 repeats without end, and 1 plays once.
                tunePlayer.setLoopCount( loop ? -1 : 1 );
                tunePlayer.start();
			}
        }
        catch (Exception e)
        {}

	}

	public void setSoundBank(SoundBank aSoundBank)
	{
		soundBank = aSoundBank;
	}

	public void setSoundOn(boolean isSoundOn)
	{
	    // Stopping first means switching sound off silences whatever is playing; switching it on
	    // also cuts current sounds.
	    stopAllSounds();
	    _isSoundOn = isSoundOn;
	}

	public void stopAllSounds()
	{
		for( int i = 0; i < SoundBank.NUM_SFXS; i ++ )
				stopSound(i);
		stopTune();
	}

	public void stopSound(int sndIndex)
	{
        if (fxPlayer[sndIndex] != null)
        {
            try
            {
                // Stopping any loaded slot clears the shared last-played index, even when a
                // different effect was the last one played.
                Sound_MIDP2.lastsoundplayed = -1;
                fxPlayer[sndIndex].stop();
            }
            catch (Exception re) {} //Ignore

            // Deallocate and close each depend on a boxal flag. In reload mode the slot becomes
            // null even if close throws.
            if (boxal.bInfSoundDeallocate)
                try
                {
                    fxPlayer[sndIndex].deallocate();
                }
                catch (Exception re) {} //Ignore

            if (boxal.bInfSoundReload)
                try
                {
                    fxPlayer[sndIndex].close();
                    fxPlayer[sndIndex] = null;
                }
                catch (Exception re) {fxPlayer[sndIndex] = null;}
        }
	}

	public void stopTune()
	{
		if (tunePlayer != null)
		try
		{
			tunePlayer.stop();
		}
		catch (Exception re) {}
	}

    public long _lSoundStartTime;

    /**
     * Static, so every instance shares the last played effect; -1 means none.
     */
    private static int lastsoundplayed = -1;
}
