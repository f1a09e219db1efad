/*
 * Plays sound effects and one tune through MIDP media Players built from the streams that a
 * SoundBank names. setSoundBank must come first. loadSounds then creates the players up front
 * unless boxal.bInfSoundReload is set; in that case playSound recreates each player on demand and
 * stopSound closes it. The boxal flags also decide whether players are realized, prefetched,
 * deallocated and volume-set. Starting an effect stops the previous different one, tracked in
 * lastsoundplayed, which every instance shares.
 */
package c2ma.android.bowling365.Ads.wqvga1;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import c2ma.android.J2MEProxy;

class Sound_MIDP2 implements ISoundPlayer {
	/**
	 * Fixed at 16 slots, matching the loop in stopAllSounds, so sound indexes must stay below 16.
	 */
	private Player[] fxPlayer = new Player[16];
	private Player tunePlayer;
	private static int lastsoundplayed = -1;
	
	private VolumeControl control;
	SoundBank soundBank;
	private boolean _isSoundOn = true;
	public long _lSoundStartTime;
    
	void LoadSound(int idx) {
		String filename = soundBank.getSound(idx);
		// A name without a found file leaves the slot null, which playSound then skips silently.
		if (filename == null) {
			fxPlayer[idx] = null;
		} else {
			try {
				InputStream is = J2MEProxy.getStream(filename);
				String mimetype = soundBank.getSoundMIMEType(idx);
				fxPlayer[idx] = Manager.createPlayer(is, mimetype);
			} catch (Exception e) {
			}
		}
	}

	void LoadTune(int idx) {
		String filename = soundBank.getTune(idx);
		try {
			InputStream is = J2MEProxy.getStream(filename);
			if (filename.endsWith(".mid"))
				tunePlayer = Manager.createPlayer(is, "audio/midi");
			tunePlayer.realize();
		} catch (Exception e) {
		}
	}

	@Override
	public void loadSounds() {
		if (!boxal.bInfSoundReload) {
			for (int i = 0; i < soundBank.getNumberOfSounds(); i++)
				LoadSound(i);
			for (int i = 0; i < soundBank.getNumberOfTunes(); i++)
				LoadTune(i);
			stopAllSounds();
		}
		
	}

	@Override
	public void playSound(int idx) {
		playSound(idx,false);
	}

    public void playSound(int idx, int times) {
        playSound(idx,times==-1);
    }

	@Override
	public void playSound(int idx, boolean loop) {
		
		// The loop flag only sets the timestamp below; in the int overloads, a times value of -1
		// means loop.
		if (_isSoundOn && (idx != -1)) {
			try {
			// if we change sound, then stop last...
			if((lastsoundplayed != -1) && (idx != lastsoundplayed))
				stopSound(lastsoundplayed);
			if (boxal.bInfSoundReload) {
				stopSound(idx);
				LoadSound(idx);
			}
			if (fxPlayer[idx] != null) {
				if (boxal.bInfSoundRealize)
					fxPlayer[idx].realize();
				if (boxal.bInfSoundPrefetch)
					fxPlayer[idx].prefetch();
				if (boxal.bInfSetVolume) {
					control = (VolumeControl) fxPlayer[idx].getControl("VolumeControl");
					control.setLevel(boxal.iInfMaxVolume);
				}
				lastsoundplayed = idx; // save it
				fxPlayer[idx].start();
				_lSoundStartTime = loop?System.currentTimeMillis():0L;		
			}
			} catch (Exception e) {
				// Any failure while preparing or starting stops every player, including the tune.
				stopAllSounds();
			}
		}
	}

	@Override
	public void playTune(int idx) {
		playTune(idx,false);
	}

	public void playTune(int idx, int times) {
		playTune(idx,times==-1);
	}

	@Override
	public void playTune(int idx, boolean loop) {
		if (_isSoundOn) {
			// idx is only range-checked; the single tunePlayer is what starts, and a loop count of
			// -1 repeats it without end.
			if ((idx != -1) && (idx < soundBank.getNumberOfTunes())) {
				try {
					if (tunePlayer != null) {
						tunePlayer.setLoopCount((loop) ? -1 : 1);
						tunePlayer.start();
					}
				} catch (Exception e2) {}
			}
		}
	}

	@Override
	public void setSoundBank(SoundBank soundbank) {
		this.soundBank = soundbank;
	}

	@Override
	public void setSoundOn(boolean isSoundOn) {
		// Players are stopped before the flag changes, so turning sound off also silences what is
		// already playing.
		stopAllSounds();
		_isSoundOn = isSoundOn;
	}

	@Override
	public void stopAllSounds() {
		for (int i = 0; i < 16; i++) {
			stopSound(i);
		}
		stopTune();
	}

	@Override
	public void stopSound(int idx) {
		if (fxPlayer[idx] != null) {
			try {
				lastsoundplayed = -1;
				fxPlayer[idx].stop();
			} catch (Exception e) {
			}
			if (boxal.bInfSoundDeallocate)
				try {
					fxPlayer[idx].deallocate();
				} catch (Exception e) {
				}
			if (boxal.bInfSoundReload)
				try {
					fxPlayer[idx].close();
					fxPlayer[idx] = null;
				} catch (Exception e) {
					fxPlayer[idx] = null;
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
