/*
 * Plays sound effects and a tune through MIDP media Players, keeping one effect player per sound
 * bank index plus a single tune player. The sound bank must be set through setSoundBank before
 * loadSounds or any play call. In normal mode, loadSounds builds every player up front. When
 * boxal.bInfSoundReload is set, loading is skipped and playSound rebuilds the effect's player each
 * time. Other boxal flags choose whether a player is realized, prefetched, has its volume set or
 * is deallocated.
 */
package c2ma.android.bowling365.Ads.wvga1;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

class Sound_MIDP2 implements ISoundPlayer {

	/** stores reference to sound bank */
	SoundBank soundBank;
	/**
	 * Static, so all instances share it; -1 means no effect is tracked, and stopSound on any
	 * loaded index resets it to -1.
	 */
	private static int lastsoundplayed = -1;
	/**
	 * stores references to sound effect player implementations
	 */
	private Player fxPlayer[] = new Player[SoundBank.NUM_SFXS];

	/** stores a reference to music tune player implementations */
	private Player tunePlayer;

	/** allows audio volume control */
	private VolumeControl control;

	/** Toggle for turning off all audio */
	private boolean _isSoundOn = true;

	/**
	 * Creates the player for a sound based on the sound bank and index.
	 *
	 * @param iSfx
	 *            sound bank index for sound effect
	 */
	void LoadSound(int iSfx) {
		InputStream stream;

		// getSound gives null when no format of this name was found, which empties the slot.
		String strFileName = soundBank.getSound(iSfx);

		if (strFileName != null) {
			try {
				stream = c2ma.android.J2MEProxy.getStream(strFileName);

				// A failed create is swallowed, so the slot keeps whatever player it held before.
				fxPlayer[iSfx] = Manager.createPlayer(stream,
						soundBank.getSoundMIMEType(iSfx));
			} catch (Exception ex) {
			}
		} else {
			fxPlayer[iSfx] = null;
		}

		return;
	}

	/**
	 *
	 * @param iIndex
	 */
	void LoadTune(int iIndex) {
		String strFileName;
		InputStream stream;

		strFileName = soundBank.getTune(iIndex);

		try {

			stream = c2ma.android.J2MEProxy.getStream(strFileName);
			// Only a .mid name gets a player; calling realize when tunePlayer is still null
			// throws, and the catch below absorbs it.
			if (strFileName.endsWith(".mid")) {
				tunePlayer = Manager.createPlayer(stream, "audio/midi");
			}
			tunePlayer.realize();

		} catch (Exception ex) {
		}

		return;
	}

	public long _lSoundStartTime;

	@Override
	public void loadSounds() {

		// In reload mode players are built lazily in playSound, so nothing is preloaded here.
		if (!boxal.bInfSoundReload) {
			for (int i = 0; i < soundBank.getNumberOfSounds(); i++) {
				LoadSound(i);
			}

			for (int i = 0; i < soundBank.getNumberOfTunes(); i++) {
				LoadTune(i);
			}

			// This leaves every new player stopped and lastsoundplayed at -1, and applies the
			// deallocate flag to the fresh players.
			stopAllSounds();
		}

	}

	@Override
	public void playSound(int iId) {
		playSound(iId,false);
	}

	/**
	 * Loops only when bLoop is -1: playSound(3, -1) loops, while playSound(3, 1) plays once.
	 */
	public void playSound(int iId,int bLoop) {
		playSound(iId,bLoop==-1);
	}
	
 

	@Override
	public void playSound(int iId, boolean bLoop) {

		// Nothing plays while sound is off or when the id is SOUND_NONE.
		if (!(_isSoundOn && (iId != SoundBank.SOUND_NONE))) {
			return;
		}

			try {

				// Outside reload mode, a replay of the same index is not stopped first; start() is
				// called on its existing player.
				if (lastsoundplayed != -1)
					if (iId != lastsoundplayed)
						stopSound(lastsoundplayed);
				/* reload the sound each time it is played */
				if (boxal.bInfSoundReload) {
					// In reload mode stopSound closes the player and nulls it, so LoadSound builds
					// a fresh one.
					stopSound(iId);
					LoadSound(iId);
				}

				if (fxPlayer[iId] != null) {
					if (boxal.bInfSoundRealize)
						fxPlayer[iId].realize();

					if (boxal.bInfSoundPrefetch)
						fxPlayer[iId].prefetch();

					if (boxal.bInfSetVolume) {
						control = (VolumeControl) fxPlayer[iId]
								.getControl("VolumeControl");
						control.setLevel(boxal.iInfMaxVolume);
					}
					lastsoundplayed = iId;					
					fxPlayer[iId].start();
					
					// Only a looped play records its start time, otherwise 0 is stored; the loop
					// count of an effect player is never set.
					_lSoundStartTime = bLoop ? System.currentTimeMillis() : 0;
				}

			} catch (Exception e) {

				// Any failure during playback silences all effects and the tune.
				stopAllSounds();
			}
		
	}

	@Override
	public void playTune(int id) {
		playTune(id,false);
	}

	public void playTune(int id,int bLoop) {
		playTune(id,bLoop==-1);
	}

	@Override
	public void playTune(int iId, boolean bLoop) {
		// The index only gates the call; the same single tunePlayer starts whatever iId is.
		if (!(_isSoundOn && (iId != SoundBank.SOUND_NONE) && (iId < soundBank
				.getNumberOfTunes()))) {

			return;
		}

			try {
				if (tunePlayer != null) {
					// In the MIDP media API a loop count of -1 repeats without end, and 1 plays
					// once.
					tunePlayer.setLoopCount(bLoop ? -1 : 1);
					tunePlayer.start();
				}

			} catch (Exception exception) {
			}
		
	}

	@Override
	public void setSoundBank(SoundBank soundBank) {
		this.soundBank = soundBank;
	}

	@Override
	public void setSoundOn(boolean bSoundOn) {
		// Stopping first means that turning sound off also silences what is already playing.
		stopAllSounds();
		this._isSoundOn = bSoundOn;
	}

	@Override
	public void stopAllSounds() {

		// Covers NUM_SFXS slots, the size of fxPlayer, and not the sound bank's length.
		for (int iSfx = 0; iSfx < SoundBank.NUM_SFXS; iSfx++) {
			stopSound(iSfx);
		}

		stopTune();
	}

	@Override
	public void stopSound(int iId) {
		if (fxPlayer[iId] != null) {

			try {

				// Reset before stop(), so tracking is cleared even if stop throws.
				lastsoundplayed = -1;
				fxPlayer[iId].stop();
			} catch (Exception e) {
			}

			if (boxal.bInfSoundDeallocate) {
				try {
					fxPlayer[iId].deallocate();
				} catch (Exception e) {
				}
			}

			// The slot is nulled in both branches, so it ends up empty even when close throws.
			if (boxal.bInfSoundReload) {
				try {

					fxPlayer[iId].close();
					fxPlayer[iId] = null;
				} catch (Exception e) {
					fxPlayer[iId] = null;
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
