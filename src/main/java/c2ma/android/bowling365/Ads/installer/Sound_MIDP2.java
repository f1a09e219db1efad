/*
 * Plays sound effects and tunes through MIDP Media players, with one Player per effect index and a
 * single tune player. Call setSoundBank first, because loading reads names and MIME types from
 * that SoundBank. Normally loadSounds builds all effect players up front. When
 * boxal.bInfSoundReload is set, each play rebuilds its player and each stop closes it instead.
 * Other boxal flags choose whether players are realized, prefetched, deallocated or given a volume
 * level.
 */
package c2ma.android.bowling365.Ads.installer;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

class Sound_MIDP2 implements ISoundPlayer {
	private Player[] fxPlayer = new Player[SoundBank.NUM_SFXS];
	private Player tunePlayer;
	private int loadedTune = -1;
	/**
	 * This field is static, so every instance shares it. stopSound resets it to -1 whenever it
	 * stops any non-null player.
	 */
	private static int lastsoundplayed = -1;
	private VolumeControl control;
	private boolean _isSoundOn = true;
	SoundBank soundBank;
	public long _lSoundStartTime;

	void LoadSound(int index) {
		String sound = soundBank.getSound(index);
		if (sound == null) {
			fxPlayer[index] = null;
		} else {
			try {
				InputStream is = c2ma.android.J2MEProxy.getStream(sound);
				
				fxPlayer[index] = Manager.createPlayer(is, soundBank.getSoundMIMEType(index));
			} catch (Exception e) {
			}
		}
	}	 
	
	void LoadTune(int index) {
		String tune = soundBank.getTune(index);
		try {
			InputStream is = c2ma.android.J2MEProxy.getStream(tune);
			
			if (tune.endsWith(".mid")) {
				tunePlayer = Manager.createPlayer(is, "audio/midi");
			}
			tunePlayer.realize();
			loadedTune = index;
		} catch (Exception e) {
		}
	}	 
	
	@Override
	public void loadSounds() {
		// In reload mode players are created at play time, so nothing is loaded here.
		if (boxal.bInfSoundReload) return;

		for (int a = 0; a < soundBank.getNumberOfSounds();a++) {
			LoadSound(a);
		}
		
		for (int a = 0; a < soundBank.getNumberOfTunes();a++) {
			LoadTune(a);
		}
		stopAllSounds();
	}

	@Override
	public void playSound(int index) {
		playSound(index, false);
	}

	public void playSound(int index, int loop) {
		// A loop value of -1 means loop; any other value plays once.
		playSound(index, loop == -1);
	}

	@Override
	public void playSound(int index, boolean loop) {
		if (!_isSoundOn || index == SoundBank.SOUND_NONE) return;

		try {
			// Starting a different effect stops the previous one; replaying the same index does
			// not, unless the player is about to be reloaded.
			if (lastsoundplayed != -1) {
				if (index != lastsoundplayed || boxal.bInfSoundReload)
					stopSound(lastsoundplayed);
			}
			// stopSound closed and nulled the earlier player, so reload mode rebuilds it here just
			// before starting.
			if (boxal.bInfSoundReload)
				LoadSound(index);
			// is soundplayer active?
			if (fxPlayer[index] != null) {
				if (boxal.bInfSoundRealize)
					fxPlayer[index].realize();
				if (boxal.bInfSoundPrefetch)
					fxPlayer[index].prefetch();
				if (boxal.bInfSetVolume) {
					control = (VolumeControl) fxPlayer[index].getControl("VolumeControl");
					control.setLevel(boxal.iInfMaxVolume);
				}
				lastsoundplayed = index;
				fxPlayer[index].start();
				// Effect players are given no loop count. The start time is recorded only for a
				// looping request and is 0 otherwise.
				_lSoundStartTime = loop? System.currentTimeMillis() : 0;
			}
		} catch (Exception e) {
			stopAllSounds();
		}
	}

	@Override
	public void playTune(int index) {
		playTune(index, false);
	}

	public void playTune(int index, int loop) {
		playTune(index, loop == -1);
	}

	@Override
	public void playTune(int index, boolean loop) {
		if (!_isSoundOn || index == SoundBank.SOUND_NONE) return;

		// SoundBank's titleTune is empty, so getNumberOfTunes returns 0 and this check fails for
		// every index.
		if (index < soundBank.getNumberOfTunes()) {
			try {
				// Switching to a different tune closes the old player first; replaying the loaded
				// index reuses its player.
				if (index != loadedTune) {
					if (tunePlayer != null) {
						tunePlayer.close();
						tunePlayer = null;
					}
					LoadTune(index);
				}
				if (tunePlayer != null) {
					tunePlayer.setLoopCount(loop ? -1 : 1);
					tunePlayer.start();
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void setSoundBank(SoundBank soundBank) {
		this.soundBank = soundBank;
	}

	@Override
	public void setSoundOn(boolean on) {
		// Sound is stopped before the flag changes, so turning sound off also silences anything
		// playing.
		stopAllSounds();
		_isSoundOn = on;
	}

	@Override
	public void stopAllSounds() {
		for (int a = 0; a < SoundBank.NUM_SFXS; a++) {
			stopSound(a);
		}
		stopTune();
	}

	@Override
	public void stopSound(int index) {
		if (fxPlayer[index] != null) {
			try {
				lastsoundplayed = -1;
				fxPlayer[index].stop();
			} catch (Exception e) {
			}
			// Deallocating frees the player's resources but keeps it. In reload mode the player is
			// closed and nulled, so LoadSound rebuilds it on the next play.
			if (boxal.bInfSoundDeallocate) {
				try {
					fxPlayer[index].deallocate();
				} catch (Exception e) {
				}
			}
			if (boxal.bInfSoundReload) {
				try {
					fxPlayer[index].close();
					fxPlayer[index] = null;
				} catch (Exception e) {
					fxPlayer[index] = null;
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
