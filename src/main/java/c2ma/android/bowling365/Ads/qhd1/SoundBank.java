/*
 * Resolves each base sound name from CONST.soundNames to the first of five file extensions for
 * which J2MEProxy returns a stream, and maps that choice to a MIME type. The constructor probes
 * every name once and stores the chosen extension index in the static soundTypes array. getSound
 * and getSoundMIMEType both read that array, so a SoundBank must be constructed before either is
 * called. soundBank is the same array object as CONST.soundNames, so nulling an entry in getSound
 * also nulls it in CONST.soundNames.
 */
package c2ma.android.bowling365.Ads.qhd1;

import java.io.InputStream;

public class SoundBank {
	/**
	 * The two arrays are parallel: entry j of SOUND_FILE_FORMAT pairs with entry j of SOUND_TYPE,
	 * and the loops walk AMT_FILE_FORMATS entries of each.
	 */
	public static final String[] SOUND_FILE_FORMAT = {".mid", ".wav", ".qcp", ".mmf", ".amr"};
	public static final String[] SOUND_TYPE = {"audio/midi", "audio/x-wav", "audio/vnd.qcelp","audio/x-mmf", "audio/amr"};

	public static final int NO_SOUND_AVAILABLE = -1;
	public static final int SOUND_NONE = -1;

	public static final int SOUND_TYPE_SFX = 0;

	public static final int SOUND_TYPE_TUNE = 1;
	public static final int AMT_FILE_FORMATS = 5;
	public static final int SND_TITLE = 0;

	public static final int NUM_SFXS = 16;
	public static final int NUM_TUNES = 1;
	public static final int SND_INDEX = 0;
	public static int[] soundTypes;
	public static String[] soundBank = CONST.soundNames;
	public static final String[] titleTune = {};

	public SoundBank() {
		soundTypes = new int[soundBank.length];

		for (int i = 0; i < soundBank.length; i++) {
			soundTypes[i] = findFileType(soundBank[i]);
		}
	}

	/**
	 * Extensions are tried in array order and the index of the first one that opens is returned,
	 * so ".mid" wins when both ".mid" and ".wav" exist. A null path, or no extension that opens,
	 * gives SOUND_NONE (-1). A probe that throws is ignored and the next extension is tried.
	 * Example: for "snd" with only "snd.amr" present, the result is 4.
	 */
	public int findFileType(String soundResourceFilePath) {
		int fileType = SOUND_NONE;

		if (soundResourceFilePath != null) {
			for (int j = 0; j < AMT_FILE_FORMATS; j++) {
				try {
					InputStream is = c2ma.android.J2MEProxy.getStream(soundResourceFilePath +SOUND_FILE_FORMAT[j]);

					if (is != null) {
						// The stream only proves the file exists, so it is closed at once.
						is.close();
						fileType = j;

						break;
					}
				} catch (Exception e) {
				}
			}
		}

		return fileType;
	}

	public int getNumberOfSounds() {
		return soundBank.length;
	}

	public int getNumberOfTunes() {
		return titleTune.length;
	}

	public String getSound(int idx) {
		String res = null;
		int type = soundTypes[idx];
		// With no file found, the entry is nulled and null is returned. Otherwise the extension is
		// appended: name "hit" with type 1 gives "hit.wav".
		if (type == NO_SOUND_AVAILABLE)
			soundBank[idx] = null;
		else
			res = soundBank[idx] +SOUND_FILE_FORMAT[type];
		return res;
	}

	public byte[] getSoundData(int idx) {
		return null;
	}

	public String getSoundMIMEType(int idx) {

		String type=null;
		// A name that already contains a dot is matched by suffix against the format list. If no
		// suffix matches, the result is null and soundTypes is not consulted.
		if (soundBank[idx] != null && soundBank[idx].indexOf('.')!=-1)
		{
			for (int j=0;j<AMT_FILE_FORMATS;j++) {
				if (soundBank[idx].endsWith(SOUND_FILE_FORMAT[j])) return SOUND_TYPE[j];
			}

			return type;
		}

		// This branch also runs for entries that getSound nulled; their type is -1, so null is
		// returned.
		int soundType = soundTypes[idx];

		if (soundType != -1) {
			type=SOUND_TYPE[soundType];
		}

		return type;
	}

	public String getTune(int idx) {
		return titleTune[idx];
	}

}
