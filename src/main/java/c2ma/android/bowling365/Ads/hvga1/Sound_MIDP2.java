/*
 * Plays the game's sound effects and its title tune through MIDP media Players, one Player per
 * SoundBank effect slot plus a single tune player. setSoundBank must be called before loadSounds,
 * which builds every player unless the boxal reload option is set; in that case playSound rebuilds
 * each effect player just before starting it. Other boxal flags decide whether players are
 * realized, prefetched, volume-set, deallocated or closed. Only one effect plays at a time,
 * because a static index records the last started effect and any stop clears it.
 */
package c2ma.android.bowling365.Ads.hvga1;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * The Sound class, for MIDP2 API (J2ME default) player
 *
 */
class Sound_MIDP2 implements ISoundPlayer
{
	SoundBank soundBank;
	private Player fxPlayer[] = new Player[SoundBank.NUM_SFXS];
	private Player tunePlayer;
	private VolumeControl control;
	private boolean _isSoundOn = true;
	private static int lastsoundplayed = -1;
	public long _lSoundStartTime;	// start time of a looped sound, 0 otherwise

	/**
	 * A null name means SoundBank found no file for this index, so the slot stays null and
	 * playSound skips it; errors while creating the player are ignored.
	 */
	void LoadSound(int idx) {
		String soundName = soundBank.getSound(idx);

		if (soundName == null) {
			fxPlayer[idx] = null;
		} else {
			try {
				InputStream is = c2ma.android.J2MEProxy.getStream(soundName);
				fxPlayer[idx] = Manager.createPlayer(is, soundBank.getSoundMIMEType(idx));
			} catch (Exception e) { }
		}
	}

	void LoadTune(int idx) {
		String tunename = soundBank.getTune(idx);
		try {
			InputStream is = c2ma.android.J2MEProxy.getStream(tunename);
			// Only a tune whose name ends in .mid gets a player here.
			if (tunename.endsWith(".mid"))
				tunePlayer = Manager.createPlayer(is, "audio/midi");
			tunePlayer.realize();
		} catch (Exception e) { }
	}

	@Override
	public void setSoundBank(SoundBank soundBank) {
		this.soundBank = soundBank;
	}
	
	@Override
	public void loadSounds()  { 
		// With reload on, nothing is built up front because playSound loads each effect just
		// before it plays.
		if (!boxal.bInfSoundReload) {
			for (int i = 0; i < soundBank.getNumberOfSounds(); i++)
				LoadSound(i);
			for (int i = 0; i < soundBank.getNumberOfTunes(); i++)
				LoadTune(i);
			stopAllSounds();
		}
	}

	public void playSound(int idx, int loop) {
		// -1 means loop, and any other count plays once; for example 3 gives false.
		playSound(idx, loop == -1);
	}

	@Override
	public void playSound(int idx, boolean loop) {
		if (!_isSoundOn || idx == -1)
			return;

		try {
			// stop the previous sound before starting another one
			if (lastsoundplayed != -1 && idx != lastsoundplayed)
				stopSound(lastsoundplayed);

			// reload player?
			if (boxal.bInfSoundReload) {
				// With reload on, stopSound closes the old player and sets it to null, so
				// LoadSound then builds a fresh one from the stream.
				stopSound(idx);
				LoadSound(idx);
			}

			if (fxPlayer[idx] != null) {
				// realize player?
				if (boxal.bInfSoundRealize)
					fxPlayer[idx].realize();

				// prefetch sound?
				if (boxal.bInfSoundPrefetch)
					fxPlayer[idx].prefetch();

				// set volume control?
				if (boxal.bInfSetVolume) {
					control = (VolumeControl) fxPlayer[idx].getControl("VolumeControl");
					control.setLevel(boxal.iInfMaxVolume);
				}

				// The loop flag only sets _lSoundStartTime; the player's loop count is left
				// unchanged.
				lastsoundplayed = idx;
				fxPlayer[idx].start();

				// keep track of loop sound start time
				_lSoundStartTime = loop ? System.currentTimeMillis() : 0L;
			}
		} catch (Exception e) {
			// Any failure while preparing or starting stops every effect and the tune.
			stopAllSounds();
		}
	}

	@Override
	public void playSound(int idx) {
		playSound(idx, false);
	}

	public void playTune(int idx, int repeat) {
		playTune(idx, repeat == -1);
	}

	@Override
	public void playTune(int idx, boolean repeat)  {
		// The index is only range-checked; the single tunePlayer is what plays.
		if (!_isSoundOn || idx == -1 || idx >= soundBank.getNumberOfTunes())
			return;

		try {
			if (tunePlayer != null) {
				// -1 loops forever and 1 plays once.
				tunePlayer.setLoopCount(repeat ? -1 : 1);
				tunePlayer.start();
			}
		} catch (Exception e) { }
	}

	@Override
	public void playTune(int idx) {
		playTune(idx,false);
	}

	@Override
	public void setSoundOn(boolean onOff) 
	{
		stopAllSounds(); // stop (can't pause) all sounds currently in progress
		_isSoundOn = onOff;
	}

	@Override
	public void stopAllSounds()
	{
		for (int idx = 0; idx < SoundBank.NUM_SFXS; idx++)
			stopSound(idx);
		stopTune();
	}


	@Override
	public void stopSound(int idx) {
		if (fxPlayer[idx] != null) {
			// make sure sound is stopped in case of looping
			try {
				// This is cleared before stop, so a failing stop still frees the
				// one-effect-at-a-time slot.
				lastsoundplayed = -1;
				fxPlayer[idx].stop();}
			catch (Exception e) { }
				// deallocate player?
				if (boxal.bInfSoundDeallocate) {
					try {fxPlayer[idx].deallocate();}
					catch (Exception e) { }
				}
				// reload player?
				if (boxal.bInfSoundReload) {
					try {
						fxPlayer[idx].close();
						fxPlayer[idx] = null;
					} catch (Exception e) {
						fxPlayer[idx] = null; // kill it anyway
					}
				}
		}

	}


	@Override
	public void stopTune() {
		if (tunePlayer != null)
		{
			try
			{
				tunePlayer.stop();
			}
			catch (Exception e) 
			{
			}
		}
	}

};
