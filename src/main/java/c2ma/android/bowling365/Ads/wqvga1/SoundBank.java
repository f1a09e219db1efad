/*
 * Resolves each base sound name in CONST.soundNames to the first playable file by probing
 * extensions, then gives players a file name and MIME type for each index. The constructor fills
 * the static soundTypes table, so it must run before getSound or getSoundMIMEType, which index
 * soundBank and soundTypes in step.
 */
package c2ma.android.bowling365.Ads.wqvga1;

import java.io.InputStream;

import c2ma.android.J2MEProxy;

public class SoundBank {
	// Contain sound's FILENAME. Don't have extension name.
	public final static String[] titleTune = {

	};

	public final static int NO_SOUND_AVAILABLE = -1;
	public final static int SOUND_NONE = -1;

	public final static int SND_TITLE = 0;
	
	public final static int SND_INDEX = 0;
	public static final int NUM_SFXS = 16;
	public static final int NUM_TUNES = 1;

	public static String[] soundBank = CONST.soundNames;

	public final static int SOUND_TYPE_SFX = 0;
	public final static int SOUND_TYPE_TUNE = 1;
	public static int[] soundTypes;

	public static final int AMT_FILE_FORMATS = 5;
	public static final String[] SOUND_FILE_FORMAT = { ".mid", ".wav", ".qcp", ".mmf", ".amr" };
	public static final String[] SOUND_TYPE = { "audio/midi", "audio/x-wav", "audio/vnd.qcelp", "audio/x-mmf", "audio/amr" };

	public SoundBank() {
		// buscamos soundTypes...
		soundTypes = new int[soundBank.length];
		for (int i = 0; i < soundBank.length; i++)
			soundTypes[i] = findFileType(soundBank[i]);
	}

	/**
	 * Tries the extensions in SOUND_FILE_FORMAT order and returns the index of the first whose
	 * stream opens, closing that stream at once; a null name, or no match, gives -1. For a name
	 * "hit" with only "hit.wav" present, ".mid" fails and the result is 1.
	 */
	public int findFileType(String baseFileName) {
		int maxtry = AMT_FILE_FORMATS;
		int fileType = NO_SOUND_AVAILABLE;
		if (baseFileName != null) {
			for (int i = 0; i < maxtry; i++) {
				try {
					InputStream is = J2MEProxy.getStream(baseFileName + SOUND_FILE_FORMAT[i]);
					if (is != null) {
						is.close();
						fileType = i;
						break;
					}
				} catch (Exception e) {
					continue;
				}
			}
		}
		return fileType;
	}

	public byte[] getSoundData(int index) {
		// Return null, if don't use data type..
		return null;
	}

	// Return null, if don't use filename string..
	public String getSound(int index) {
		String sndToPlay = null;
		switch (soundTypes[index]) {
		case NO_SOUND_AVAILABLE:
			// Clearing the name also clears it in CONST.soundNames, since both fields hold the
			// same array.
			soundBank[index] = null;
			break;
		default:
			sndToPlay = soundBank[index] + SOUND_FILE_FORMAT[soundTypes[index]];
		}
		return sndToPlay;
	}

	public String getTune(int index) {
		return titleTune[index];
	}

	public int getNumberOfTunes() {
		return titleTune.length;
	}

	public int getNumberOfSounds() {
		return soundBank.length;
	}

	public String getSoundMIMEType(int index) {
		// names with an extension are matched by suffix, the others by the detected file type
		if (soundBank[index] != null && soundBank[index].indexOf('.') != -1) {

			for (int i = 0; i < AMT_FILE_FORMATS; i++) {
				if (soundBank[index].endsWith(SOUND_FILE_FORMAT[i]))
					return SOUND_TYPE[i];
			}
		} else {
			return (soundTypes[index] != NO_SOUND_AVAILABLE ? SOUND_TYPE[soundTypes[index]] : null);
		}
		return null;
	}
}
