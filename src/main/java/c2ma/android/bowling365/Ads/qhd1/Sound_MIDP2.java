/*
 * Plays sound effects and a title tune through MIDP Player objects, keeping one cached player per
 * effect slot in fxPlayer. setSoundBank must be called before loadSounds or any play call, since
 * all of them read soundBank. The static boxal flags read from boxal.inf steer the behaviour. With
 * bInfSoundReload set, nothing is preloaded and each playSound rebuilds its slot's player.
 * Realize, prefetch, volume and deallocate steps run only when their own flags are set. The static
 * lastsoundplayed tracks the single effect that may sound at a time.
 */
package c2ma.android.bowling365.Ads.qhd1;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

class Sound_MIDP2 implements ISoundPlayer {
	private static int lastsoundplayed = -1;
	
	SoundBank soundBank;
	/**
	 * Sized to SoundBank.NUM_SFXS, the slot count that stopAllSounds walks.
	 */
	private Player[] fxPlayer = new Player[16];
	private boolean _isSoundOn = true;
	private Player tunePlayer;

	public long _lSoundStartTime;

	private VolumeControl control;
	
	/**
	 * The slot is left null when the bank has no file for this sound or when creating the player
	 * throws. The player is created here but not realized.
	 */
	void LoadSound(int sound) {
		String fileName;
		InputStream is;

		fileName = soundBank.getSound(sound);

		if (fileName == null) {
			fxPlayer[sound] = null;

			return;
		}

		try {
			is = c2ma.android.J2MEProxy.getStream(fileName);
			fxPlayer[sound] = Manager.createPlayer(is, soundBank.getSoundMIMEType(sound));
		} catch (Exception ex) {
			return;
		}
	}

	/**
	 * Only a ".mid" name gets a player. For any other name, tunePlayer keeps its old value, and
	 * realize on a null player throws into the empty catch.
	 */
	void LoadTune(int tune) {
		String fileName;
		InputStream is;

		fileName = soundBank.getTune(tune);

		try {

			is = c2ma.android.J2MEProxy.getStream(fileName);

			if (fileName.endsWith(".mid")) {
				tunePlayer = Manager.createPlayer(is, "audio/midi");
			}

			tunePlayer.realize();

		} catch (Exception e) {
		}
	}

	@Override
	public void loadSounds() {

		// In reload mode nothing is preloaded; playSound builds each player when it is needed.
		if (boxal.bInfSoundReload)
			return;

		for (int i = 0; i < soundBank.getNumberOfSounds(); i++) {
			LoadSound(i);
		}

		for (int i = 0; i < soundBank.getNumberOfTunes(); i++) {
			LoadTune(i);
		}

		// Leaves every slot and the tune stopped. When bInfSoundDeallocate is set, this also
		// deallocates the players just created.
		stopAllSounds();
	}

	@Override
	public void playSound(int sound) {
		playSound(sound, false);
	}
	public void playSound(int sound, int loop) {
		// Only -1 means looping; any other value plays the sound once.
		playSound(sound, loop == -1 ?true:false);
	}
	@Override
	public void playSound(int sound, boolean loop) {

		if (!_isSoundOn || sound == SoundBank.SOUND_NONE) {
			return;
		}

		try {
			// only one effect plays at a time
			if (lastsoundplayed != -1 && sound != lastsoundplayed) stopSound(lastsoundplayed);
			
			// In reload mode any player still in this slot is stopped and closed, and the slot
			// is rebuilt before playing.
			if (boxal.bInfSoundReload) {
				// Stopping first clears lastsoundplayed and, in reload mode, closes and nulls the
				// slot, so LoadSound always builds a fresh player.
				stopSound(sound);
				LoadSound(sound);
			}
			
			if (fxPlayer[sound] != null) {

				if (boxal.bInfSoundRealize)
					fxPlayer[sound].realize();

				if (boxal.bInfSoundPrefetch)
					fxPlayer[sound].prefetch();

				if (boxal.bInfSetVolume) {
					control = (VolumeControl) fxPlayer[sound].getControl("VolumeControl");
					control.setLevel(boxal.iInfMaxVolume);
				}
				lastsoundplayed = sound;
				
				
				fxPlayer[sound].start();
				// A looping request only records its start time here, and a one-shot stores 0; the
				// player itself is not set to loop.
				_lSoundStartTime = (loop ? System.currentTimeMillis() : 0);
				

			}
		} catch (Exception ex) {
			// Any failure while starting an effect silences all effects and the tune.
			stopAllSounds();
		}
	}

	@Override
	public void playTune(int tune) {
		playTune(tune, false);
	}

	public void playTune(int tune, int loop) {
		playTune(tune, loop == -1 ?true:false);
	}
	
	@Override
	public void playTune(int tune, boolean loop) {
		if (!_isSoundOn || tune == SoundBank.SOUND_NONE) {
			return;
		}
		
		// Indexes past titleTune are ignored. titleTune is empty, so every tune request returns
		// here.
		if (tune >= soundBank.getNumberOfTunes()) {
			return;
		}
		
		try {
			if (tunePlayer != null) {
				// A loop count of -1 repeats the tune without end; 1 plays it once.
				tunePlayer.setLoopCount(loop==false?1:-1);
				tunePlayer.start();
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public void setSoundBank(SoundBank soundBank) {
		this.soundBank = soundBank;
	}

	@Override
	public void setSoundOn(boolean on) {
		// Stopping before the flag changes means that turning sound off also silences whatever is
		// playing now.
		stopAllSounds();
		_isSoundOn = on;
	}

	@Override
	public void stopAllSounds() {

		for (int i = 0; i < SoundBank.NUM_SFXS; i++) {
			stopSound(i);
		}

		stopTune();
	}

	@Override
	public void stopSound(int sound) {

		if (fxPlayer[sound] != null) {
			try {
				// lastsoundplayed is cleared whichever slot is stopped, not only the one that set
				// it.
				lastsoundplayed = -1;
				fxPlayer[sound].stop();
			} catch (Exception ex) {
			}

			if (boxal.bInfSoundDeallocate) {
				try {
					fxPlayer[sound].deallocate();
				} catch (Exception ex) {
				}
			}

			// Reload mode discards the player so that the next playSound reloads it. The slot is
			// nulled even when close throws.
			if (boxal.bInfSoundReload) {
				try {
					fxPlayer[sound].close();
					fxPlayer[sound] = null;
				} catch (Exception ex) {
					fxPlayer[sound] = null;
				}
			}
		}
	}

	@Override
	public void stopTune() {

		if (tunePlayer != null) {
			try {
				tunePlayer.stop();
			} catch (Exception e) {
			}
		}
	}
}
