/*
 * Works out which file exists for each sound name in CONST.soundNames and returns the file name
 * and MIME type the player needs. The constructor checks every name once and fills the static
 * soundTypes array. getSound and getSoundMIMEType read from that array, so a SoundBank must be
 * constructed before either is called.
 */
package c2ma.android.bowling365.Ads.installer;

import java.io.InputStream;

public class SoundBank {

	public static final int SOUND_TYPE_SFX = 0;
	public static final int SOUND_TYPE_TUNE = 1;
	public static final int SOUND_NONE = -1;
	public static final int NO_SOUND_AVAILABLE = -1;
	
	/**
	 * This table runs parallel to SOUND_TYPE: the extension at index i has its MIME type at the
	 * same index, and findFileType returns that shared index.
	 */
	public static final String[] SOUND_FILE_FORMAT = {".mid",".wav",".qcp",".mmf",".amr"};
	public static final String[] SOUND_TYPE = {"audio/midi","audio/x-wav","audio/vnd.qcelp","audio/x-mmf","audio/amr"};
	public static final int AMT_FILE_FORMATS = 5;
	
	// startup titletune
	public static final int SND_TITLE = 0; 
	public static final int NUM_SFXS = 16;
	public static final int NUM_TUNES = 1;
	public static final int SND_INDEX = 0;

	public static int[] soundTypes;
	
	public static final String[] titleTune = new String[0];
	
	/**
	 * This holds the same array object as CONST.soundNames, so when getSound clears an entry,
	 * CONST.soundNames changes too.
	 */
	public static String[] soundBank = CONST.soundNames;

	public SoundBank() {
		soundTypes = new int[soundBank.length];
		for (int i = 0; i < soundBank.length; i++) {
			soundTypes[i] = findFileType(soundBank[i]);
		}
	}
	
	// returns the index of the first file format found for the sound, or NO_SOUND_AVAILABLE
	public int findFileType(String sound) {
		// Extensions are tried in table order and a failed open is ignored. For example, if only
		// "hit.wav" exists, the ".mid" attempt fails and 1 is returned.
		int type = NO_SOUND_AVAILABLE;
		if (sound != null) {
			for (int i=0; i<AMT_FILE_FORMATS; i++) {
				try {
					InputStream is = c2ma.android.J2MEProxy.getStream(sound+SOUND_FILE_FORMAT[i]);
					if (is != null) {
						is.close();
						return i;
					}
				} catch (Exception e) {
				}
			}
		}
		return type;
	}
		
	public int getNumberOfSounds() {
		return soundBank.length;
	}

	public int getNumberOfTunes() {
		return titleTune.length;
	}

	public String getSound(int index) {
		// With no extension found, this returns null and also nulls the stored name. After that,
		// getSoundMIMEType takes its soundTypes branch, which yields null as well.
		int type = soundTypes[index];
		String name = null;
		if (type == NO_SOUND_AVAILABLE) {
			soundBank[index] = null;
		} else {		
			name = soundBank[index] + SOUND_FILE_FORMAT[type];
		}
		
		return name;
	}

	public byte[] getSoundData(int index) {
		return null;
	}

	public String getSoundMIMEType(int index) {
		String type = null;

		// A name that already contains a dot is typed by its own extension; otherwise the
		// soundTypes entry from the constructor decides.
		if (soundBank[index] != null && soundBank[index].indexOf('.') != -1) {
			for (int i=0; i<AMT_FILE_FORMATS; i++) {
				if (soundBank[index].endsWith(SOUND_FILE_FORMAT[i])) {
					type = SOUND_TYPE[i];
					break;
				}
			}
		} 
		else {
			int t = soundTypes[index];
			if (t != NO_SOUND_AVAILABLE) {
				type = SOUND_TYPE[t];
			}
		}

		return type;
	}

	public String getTune(int index) {
		return titleTune[index];
	}

}
