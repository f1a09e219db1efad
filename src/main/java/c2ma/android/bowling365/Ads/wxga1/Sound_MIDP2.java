/*
 * Plays game audio through MIDP media players: one Player per sound-effect index, up to
 * SoundBank.NUM_SFXS slots, plus a single tune player. setSoundBank must come before loadSounds or
 * any play call, since every path reads soundBank. The boxal flags decide whether players are
 * created up front or on each play, and whether they are realized, prefetched, volume-set,
 * deallocated or closed. Only one effect plays at a time. The static lastsoundplayed tracks it and
 * is shared by all instances. Most media exceptions are swallowed.
 */
package c2ma.android.bowling365.Ads.wxga1;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

class Sound_MIDP2 implements ISoundPlayer {
	private final static int NO_SOUND_FOUND = -1;

	private Player tunePlayer;

	private Player[] fxPlayer = new Player[SoundBank.NUM_SFXS];

	private final static int NO_SOUND_AVAILABLE = -1;

	SoundBank soundBank;

	private boolean _isSoundOn = true;

	public long _lSoundStartTime;

	private VolumeControl control;

	private static int lastsoundplayed = NO_SOUND_AVAILABLE;

	void LoadSound(final int idx) {
		String sound;
		sound =  soundBank.getSound(idx);


		// getSound returns null when none of the known file extensions was found for this sound,
		// so the slot is left empty and play calls skip it.
		if (sound == null) {
			// invalid sound: free
			fxPlayer[idx] = null;
		} else {
			try {
				InputStream inputstream = c2ma.android.J2MEProxy
						.getStream(sound);
				fxPlayer[idx] = Manager.createPlayer(inputstream, soundBank
						.getSoundMIMEType(idx));
				inputstream = null;
			} catch (Exception e) {

			}

		}

	}

	void LoadTune(final int idx) {
		String tune;
		tune = soundBank.getTune(idx);
		try {
			InputStream inputstream = c2ma.android.J2MEProxy.getStream(tune);
			
			// Only names ending in .mid get a player, created as audio/midi.
			if (tune.endsWith(".mid")) {
				
				tunePlayer = Manager.createPlayer(inputstream, "audio/midi");
			}
				
			tunePlayer.realize();
		} catch (Exception e) {

		}

	}

	@Override
	public void loadSounds() {
		// In reload mode nothing is created here; playSound loads each effect just before starting
		// it.
		if (boxal.bInfSoundReload)
			return;
		for (int i = 0; i < soundBank.getNumberOfSounds(); i++) {
			LoadSound(i);
		}

		// With the empty titleTune list, getNumberOfTunes is 0 and no tune is loaded.
		for (int i = 0; i < soundBank.getNumberOfTunes(); i++) {
			LoadTune(i);
		}
		// Puts every loaded player into a stopped state before first use.
		stopAllSounds();
	}

	@Override
	public void playSound(final int index) {
        playSound(index, false);
	}
	
	public void playSound(final int index,final int repeat_count) {
        // A repeat_count of -1 means loop; any other value plays once.
        playSound(index, (repeat_count == -1));
	}
	
	@Override
	public void playSound(final int index, boolean loop) {
		if(_isSoundOn == false)
			return;
		
		if (index != NO_SOUND_AVAILABLE) {
			try {
				// Starting a different effect stops the previous one, so at most one effect sounds
				// at once.
				if((lastsoundplayed != NO_SOUND_FOUND)&&
						(index != lastsoundplayed)){
					stopSound(lastsoundplayed);
				}
				
				if (boxal.bInfSoundReload) {
					// if option for reloading the sound is set ...
					stopSound(index);
					// stopSound has just closed and cleared the slot in reload mode, so a fresh
					// player is built for this play.
					LoadSound(index);
				}
				if (fxPlayer[index] != null) {
					if (boxal.bInfSoundRealize) {
						// if option for realizing the sound is set ...
						fxPlayer[index].realize();
					}
					if (boxal.bInfSoundPrefetch) {
						// option if its wanted that sound should be
						// prefetched
						fxPlayer[index].prefetch();
					}
					if (boxal.bInfSetVolume) {
						// option whether the sound should be set to a given
						// maximum level
						control = (VolumeControl) fxPlayer[index]
								.getControl("VolumeControl");
						// iInfMaxVolume comes straight from the settings file; VolumeControl takes
						// levels from 0 to 100.
						control.setLevel(boxal.iInfMaxVolume);
					}
					// start sound

					lastsoundplayed = index;
					fxPlayer[index].start();
					// The loop flag sets no loop count on the effect; it only records the start
					// time when looping, or 0 otherwise.
					_lSoundStartTime = loop ? System.currentTimeMillis () : 0;
				}
			} catch (Exception e) {
				// Any media failure stops all effects and the tune.
				stopAllSounds();
				
			}
		}
	}

	@Override
	public void playTune(final int index) {
		playTune(index, false);
	}


	public void playTune(final int index,final int repeat_count) {
        playTune(index, (repeat_count == -1));
	}

	@Override
	public void playTune(final int index,boolean loop) {
		if(_isSoundOn == false)
			return;
		// In MMAPI, a loop count of -1 repeats without end, and 1 plays once.
		int loopCount = 1;
		
			if (index != NO_SOUND_AVAILABLE) {
				// There is one tune player, so any valid index starts the tune loaded last.
				if (index < soundBank.getNumberOfTunes()) {
					try {
						if (tunePlayer != null) {
							if (loop)
								loopCount = -1;
							tunePlayer.setLoopCount(loopCount);
							tunePlayer.start();
						}
					} catch (Exception e) {

					}
				}
			}
	}

	@Override
	public void setSoundBank(SoundBank sb) {
		soundBank = sb;
	}

	@Override
	public void setSoundOn(boolean soundshouldbeon) {
		// Stops everything first, so switching sound either on or off silences what is playing.
		stopAllSounds();

		_isSoundOn = soundshouldbeon;

	}

	@Override
	public void stopAllSounds() {
		int snd = SoundBank.NUM_SFXS;
		for (int i = 0; i < snd; i++) {
			stopSound(i);
		}
		stopTune();
	}

	/**
	 * @param index
	 *            index of sound to be stopped
	 */
	@Override
	public void stopSound(int index) {
		if (fxPlayer[index] != null) {
			try {
				// Cleared before stop() so the marker resets even if stop throws.
				lastsoundplayed = NO_SOUND_FOUND;				
				fxPlayer[index].stop();

			} catch (Exception err) {

			}
			if (boxal.bInfSoundDeallocate) {
				// if option is set to call deallocate () for the sound
				try {
					fxPlayer[index].deallocate();

				} catch (Exception err) {
				}

			}
			if (boxal.bInfSoundReload) {
				// if option is set to call close () for the sound
				try {
					fxPlayer[index].close();
					fxPlayer[index] = null;

				} catch (Exception err) {

				}
				// Set again outside the try so the slot is emptied even when close throws; the
				// next play then reloads it.
				fxPlayer[index] = null;
			}
		}
	}

	@Override
	public void stopTune() {
		if (tunePlayer != null) {
			try {
				tunePlayer.stop();

			} catch (Exception err) {

			}
		}
	}
}
