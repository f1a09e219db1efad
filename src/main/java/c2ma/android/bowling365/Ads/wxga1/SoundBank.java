package c2ma.android.bowling365.Ads.wxga1;

import java.io.InputStream;

/**
 * Resolves each base name in soundBank to the first extension in SOUND_FILE_FORMAT that opens as a
 * stream. soundTypes is static, so each new SoundBank overwrites it for every holder.
 */
public class SoundBank {
	public SoundBank() {
		soundTypes = new int[soundBank.length];
		for (int m = 0; m < soundBank.length; m++) {
			soundTypes[m] = findFileType(soundBank[m]);
		}

	}

	/*
	 * constructor method: sound types are recorded, if they are in basic sound
	 * format to avoid looping later in the game
	 */

	// method to find sound type in SOUND_FILE_FORMAT
	public int findFileType(final String loc) {
		// Stays -1 for a null name or when no format opens. A failure on one extension only moves
		// on to the next.
		int isSupported = -1;
		if (loc != null) {
			for (int k = 0; k < AMT_FILE_FORMATS; k++) {
				try {
					InputStream check = c2ma.android.J2MEProxy.getStream(loc
							+ SOUND_FILE_FORMAT[k]);

					if ( check!=null ){
						check.close();
						check = null;
						// The first match wins, so the order of SOUND_FILE_FORMAT sets the
						// priority: ".mid" is tried before ".wav".
						isSupported = k;
						break;
					}


				} catch (Exception e) {
					// do nothing, continue the loop
					isSupported = -1;

				}

			}
		}
		return isSupported;
	}

	public int getNumberOfSounds() {
		return soundBank.length;
	}

	public int getNumberOfTunes() {
		return titleTune.length;
	}

	public String getSound(final int index) {
		String myString = null;
		int type = soundTypes[index];
		// An unresolved name is nulled in the shared static soundBank array, which affects every
		// later reader of that index.
		if (type == -1)
			soundBank[index] = null;
		else
			myString = soundBank[index] + SOUND_FILE_FORMAT[type];
		return myString;

	}

	public byte[] getSoundData(final int index) {
		return null;
	}

	public String getSoundMIMEType(final int index) {
		// first check whether contains a file type for the sound
		String result = null;
		// A name that already has an extension is matched by suffix. Otherwise the type found in
		// the constructor is used. The result is null when nothing matches.
		if (soundBank[index] != null && soundBank[index].indexOf('.') != -1) {
			// contains '.' == a file type contained in the name
			for (int i = 0; i < AMT_FILE_FORMATS; i++) {
				if (soundBank[index].endsWith(SOUND_FILE_FORMAT[i])) {
					result = SOUND_TYPE[i];
					break;
				}
			}
		} else {
			int type = soundTypes[index];
			if (type != -1)
				result = SOUND_TYPE[type];
		}
		return result;
	}

	public String getTune(final int index) {

		return titleTune[index];

	}

	// names of the available sounds
	public static String[] soundBank = CONST.soundNames;

	public static final int NUM_TUNES = 1, NUM_SFXS = 16;

	public static final int SND_TITLE = 0;
	public static final int SND_INDEX = 0;

	final static public int SOUND_TYPE_SFX = 0;
	public final static int SOUND_TYPE_TUNE = 1;

	public static final int NO_SOUND_AVAILABLE = -1;
	// index of sound in soundfiles table, if no sound will be played/is
	// available

	public final static int AMT_FILE_FORMATS = 5;
	/**
	 * SOUND_FILE_FORMAT and SOUND_TYPE are parallel, indexed by the same type number.
	 * AMT_FILE_FORMATS must not exceed their length.
	 */
	public final static String[] SOUND_FILE_FORMAT = { ".mid", // MIDI
			".wav", // WAV
			".qcp", // Qualcomm PureVoice(tm)
			".mmf", // Mobile Media API (MMAPI),Compact Polyphony
					// 5.0 (Format 0 and 1), 6.0
			".amr" // AMR-NB,MMAPI 1.1
	};
	public final static String[] SOUND_TYPE = { "audio/midi", // MIDI
			"audio/x-wav", // WAv
			"audio/vnd.qcelp", // Qualcomm PureVoice(tm)
			"audio/x-mmf", // Mobile Media API (MMAPI),Compact Polyphony
							// 5.0 (Format 0 and 1), 6.0
			"audio/amr" // AMR-NB,MMAPI 1.1
	};

	public static final int SOUND_NONE = -1;

	public static final String[] titleTune = new String[] {

	};

	public static int[] soundTypes;

}
