package c2ma.android.bowling365.Ads.wvga1;

import java.io.InputStream;

/**
 *
 * SoundBank allows sound files to be loaded dynamically.
 * <p>
 * Methods that need to be change are annotated with a TODO in the comments.
 */
public class SoundBank {

	/** identify a sound effect */
	static public final int SOUND_TYPE_SFX = 0;

	/** identify a tune */
	static public final int SOUND_TYPE_TUNE = 1;

	/** index into entry information for sound title */
	static final public int SND_TITLE = 0;

	/** index into entry information for sound file name */
	static final public int SND_INDEX = 0;

	/** index file formats */
	static final public String[] SOUND_FILE_FORMAT = { ".mid", //MIDI
			".wav", // WAV
			".qcp", // QCELP
			".mmf", // mobile phone ringtone
			".amr", // AMR
	};

	/**
	 * Must equal the length of both SOUND_FILE_FORMAT and SOUND_TYPE, because the probe loop and
	 * the MIME lookup loop use it as their bound.
	 */
	static final public int AMT_FILE_FORMATS = 5;

	/**
	 * Parallel to SOUND_FILE_FORMAT: the MIME type at index i belongs to the extension at index i.
	 */
	static final public String[] SOUND_TYPE = { "audio/midi", "audio/x-wav",
			"audio/vnd.qcelp", "audio/x-mmf", "audio/amr", };

	/** value to indicate soundbank has no sound to play return id */
	static final public int SOUND_NONE = -1;

	/** number of sfx */
	static final public int NUM_SFXS = 16;

	/** value to indicate soundbank has no sound to play return id */
	static final public int NO_SOUND_AVAILABLE = -1;

	/** number of tunes */
	static final public int NUM_TUNES = 1;

	/** contains the literal names and sfx types of each sound file */
	// TODO enter the list of music or sound effects and titles

	// sound effect names
	static public String[] soundBank = CONST.soundNames;

	/**
	 * One entry per soundBank name. Each holds the SOUND_FILE_FORMAT index found by the
	 * constructor, or NO_SOUND_AVAILABLE. It is static, so every new SoundBank replaces it.
	 */
	static public int[] soundTypes;

	// tune names
	final static public String[] titleTune = new String[] {};

	/**
	 * Default constructor
	 */
	public SoundBank() {
		soundTypes = new int[soundBank.length];
		for (int i = 0; i < soundBank.length; i++) {
			soundTypes[i] = findFileType(soundBank[i]);
		}
	}

	/**
	 * Tries each extension in SOUND_FILE_FORMAT order and returns the index of the first one whose
	 * stream opens, so an earlier format wins when several files exist. An exception on one
	 * extension moves on to the next. A null name gives NO_SOUND_AVAILABLE.
	 */
	public int findFileType(String fileName) {

		int fileType = NO_SOUND_AVAILABLE;

		if (fileName != null) {
			InputStream stream;

			for (int i = 0; i < AMT_FILE_FORMATS; i++) {
				try {
					stream = c2ma.android.J2MEProxy.getStream(fileName
							+ SOUND_FILE_FORMAT[i]);

					if (stream != null) {
						stream.close();
						fileType = i;
						break;
					}
				} catch (Exception ex) {
				}
			}
		}
		return fileType;
	}

	/**
	 *
	 * @return the number of sounds in the sound bank
	 */
	public int getNumberOfSounds() {
		return soundBank.length;
	}

	/**
	 *
	 * @return the number of tunes in the sound bank
	 */
	public int getNumberOfTunes() {
		return titleTune.length;
	}

	/**
	 * Access a sound file name from the soundBank using an index TODO can be
	 * changed to return raw data (byte[]) for the sound effect preference
	 *
	 * @param iIndex
	 * @return the sound effect filename
	 */
	public String getSound(int iIndex) {
		String strFileName = null;

		// iIndex must be below soundBank.length. When no file was found, the name is cleared in
		// the shared static array and null is returned.
		int fileType = soundTypes[iIndex];
		if (fileType == NO_SOUND_AVAILABLE) {
			soundBank[iIndex] = null;
		} else {
			// Example: name "hit" with type 1 gives "hit.wav".
			strFileName = soundBank[iIndex] + SOUND_FILE_FORMAT[fileType];

		}

		return strFileName;
	}

	/**
	 * Access the raw data of a sound from the soundBank using an index
	 *
	 * @param iIndex
	 * @return the sound data, always null
	 */
	public byte[] getSoundData(int iIndex) {
		byte[] data = null;
		return data;
	}

	/**
	 * Access the MIME type of a sound from the soundBank using an index
	 *
	 * @param iIndex
	 * @return the sound MIME type, or null if unknown
	 */
	public String getSoundMIMEType(int iIndex) {

		// A name that already has an extension is matched by its suffix. Otherwise the type probed
		// by the constructor decides.
		String strMimeType = null;

		// check if a file format has been added
		if (soundBank[iIndex] != null && soundBank[iIndex].indexOf('.') != NO_SOUND_AVAILABLE) {

			for (int iFileType = 0; iFileType < AMT_FILE_FORMATS; iFileType++) {
				if (soundBank[iIndex].endsWith(SOUND_FILE_FORMAT[iFileType])) {
					strMimeType = SOUND_TYPE[iFileType];
					break;
				}
			}
		} else {

			int fileType = soundTypes[iIndex];
			if (fileType != NO_SOUND_AVAILABLE) {
				strMimeType = SOUND_TYPE[fileType];
			}
		}

		return strMimeType;
	}

	/**
	 * Access a tune file name from the soundBank using an index TODO can be
	 * changed to return raw data (byte[]) for the tune preference
	 *
	 * @param iIndex
	 * @return the tune filename
	 */
	public String getTune(int iIndex) {
		return titleTune[iIndex];
	}
}
