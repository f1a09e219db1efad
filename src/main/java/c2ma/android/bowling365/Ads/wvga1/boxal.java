package c2ma.android.bowling365.Ads.wvga1;

import java.io.InputStream;
import java.util.Hashtable;

/**
 * Reads /boxal.inf once into public static flags. Each line is "id,field,field..." and values are
 * fetched by id and comma position.
 */
public class boxal {

	/**
	 * One-entry cache: the last id looked up and its line, so repeated lookups of one id skip the
	 * table.
	 */
	static int lastInfKey = -1;
	static Hashtable infs;
	static String value;

	static final int INF_ORIENTATION_PORTRAIT = 1;
	static final int INF_ORIENTATION_LANDSCAPE = 2;

	static final char SEP = 0x2C; // 0x2C = ','

	static final int VALUE_NOT_SET = -999;

	/* Return true if the parameter is present and non-empty */
	static boolean getParamBool(int id, int index) {
		/*
		 * infs is only set while boxal.inf is being processed
		 */
		if (infs == null)
			return false;

		/* Find String value and check if is non-empty */
		String sVal = getParamString(id, index);
		return sVal != null && !sVal.equals("") ? true : false;
	}

	static int getParamCount(int id) {
		int count = -1;

		return count;
	}

	/* Return INT value or VALUE_NOT_SET if parameter not found */
	static int getParamInt(int id, int index) {
		/*
		 * infs is only set while boxal.inf is being processed
		 */
		if (infs == null)
			return VALUE_NOT_SET;

		/* Find String value */
		String s = getParamString(id, index);
		// Integer.valueOf throws on non-numeric text. Inside readBoxalInf that ends processing and
		// the call returns false.
		return s != null && !s.equals("") ? Integer.valueOf(s)
				: VALUE_NOT_SET;
	}

	/* Return String value, if parameter not found return null */
	static String getParamString(int id, int index) {
		/*
		 * infs is only set while boxal.inf is being processed
		 */
		if (infs == null)
			return null;

		if (lastInfKey != id) {
			value = (String) infs.get(Integer.valueOf(id));
			if (value != null)
				lastInfKey = id;
			else {
				lastInfKey = -1;
				return null;
			}
		}

		return getParamString(value, index, SEP);
	}

	/* Return String[index] value, if parameter not found return null */
	static String getParamString(String line, int index, char separator) {
		// Field 0 is the id itself and fields are trimmed. Example: for "74,1,60", index 0 gives
		// "74", 1 gives "1", 2 gives "60" and 3 gives null.
		final int n = index;
		int index2 = -1;
		int index3;

		for (int i = 0; i < n; i++) {
			index2 = line.indexOf(separator, index2 + 1);
			if (index2 == -1)
				return null;
		}

		index3 = line.indexOf(separator, index2 + 1);

		return index3 == -1 ? line.substring(index2 + 1).trim() : line
				.substring(index2 + 1, index3).trim();
	}

	public static boolean readBoxalInf() {

		InputStream is = null;

		/* Any failure while reading boxal.inf is reported and ignored */
		try {

			is = c2ma.android.J2MEProxy.getStream("/boxal.inf");

			if (is == null) {
				System.out.println("no stream");
			} else {
				try {

					StringBuffer line = new StringBuffer();
					int c;
					int id;
					infs = new Hashtable();

					// '\n' or the end of the stream ends a line. Each byte is taken as one char,
					// and a trailing '\r' is removed by the field trim.
					while ((c = is.read()) != -1 || line.length() > 0) {
						if (c == '\n' || c == -1) {
							String s = line.toString();
							int index = s.indexOf(SEP);
							if (index == -1)
								index = s.length();

							// A malformed id throws, which ends reading and returns false. An empty
							// line is skipped.
							if (s.trim().length() > 0) {
								id = Integer.parseInt(s.substring(0, index).trim());
								infs.put(Integer.valueOf(id), s);
							}
							line.delete(0, line.length());

						} else {
							line.append((char) c);
						}
					}
					is.close();

					/* Get values from the boxal.inf */
					processInfVariables();

					// With the table dropped, every getParam call afterwards returns its not-found
					// value.
					infs = null;

					return true;
				} catch (Throwable ex) {
					System.out.println(ex.toString());
				}

			}
		} catch (Throwable ex) { // NPE or other
			System.out.println(ex.toString());
		}
		return false;
	}

	static void processInfVariables() {

		// Index 0 is the id field, so a bool read at index 0 is true whenever that id's line
		// exists.
		bInfCallSerially = getParamBool(1, 0);
		bInfNoSystemGC = getParamBool(3, 0);
		bInfUseWatchdog = getParamBool(11, 0);

		iInfWatchdogTimeout = getParamInt(11, 1);
		bInfForceSize = getParamBool(21, 0);
		iInfForcedWidth = getParamInt(21, 1);
		iInfForcedHeight = getParamInt(21, 2);
		bInfForceKeys = getParamBool(41, 0);

		// The key line carries 19 fields after the id, each "a:b". Either half that does not parse
		// becomes VALUE_NOT_SET.
		if (bInfForceKeys)
			for (int i = 0; i < 19; i++) {
				String sKeyVal = getParamString(41, i + 1);
				if (sKeyVal == null)
					sKeyVal = "";
				String sKeyUni = getParamString(sKeyVal, 0, ':');
				try {
					iInfKeyCodes[i][0] = Integer.parseInt(sKeyUni);
				} catch (NumberFormatException ex) {

					iInfKeyCodes[i][0] = VALUE_NOT_SET;
				}
				sKeyUni = getParamString(sKeyVal, 1, ':');
				try {
					iInfKeyCodes[i][1] = Integer.parseInt(sKeyUni);
				} catch (NumberFormatException ex) {

					iInfKeyCodes[i][1] = VALUE_NOT_SET;
				}
			}

		bInfMusicOn = getParamBool(61, 0);
		bInfBeepsOn = getParamBool(68, 0);
		bInfSetVolume = getParamBool(74, 0);
		iInfMaxVolume = getParamInt(74, 1);

		bInfSoundReload = getParamBool(80, 0);
		bInfSoundPrefetch = getParamBool(77, 0);

		bInfSoundRealize = getParamBool(78, 0);
		bInfSoundDeallocate = getParamBool(79, 0);
		// Vibration is on unless entry 102 is present.
		bInfVibration = !getParamBool(102, 0);

		bInfRotationEnabled = getParamBool(131, 0);

		// Entry 131 field 1: 1 means portrait, 2 means landscape, anything else leaves both false.
		bInfPortrait = getParamInt(131, 1) == INF_ORIENTATION_PORTRAIT;
		bInfLandscape = getParamInt(131, 1) == INF_ORIENTATION_LANDSCAPE;

		bInfDisableSFX = getParamBool(313, 0);

		bInfNoSoundAfterIrq = getParamBool(314, 0);
	}

	public static boolean bInfRotationEnabled;
	public static boolean bInfForceKeys;

	public static boolean bInfLandscape;
	public static boolean bInfPortrait;
	public static boolean bInfNoSoundAfterIrq;
	public static boolean bInfDisableSFX;

	public static boolean bInfCallSerially;

	public static boolean bInfNoSystemGC;

	public static boolean bInfUseWatchdog;
	public static int iInfWatchdogTimeout;

	public static boolean bInfForceSize;
	public static int iInfForcedWidth;
	public static int iInfForcedHeight;
	public static int[][] iInfKeyCodes = new int[19][2];

	public static boolean bInfMusicOn;
	public static boolean bInfBeepsOn;
	public static boolean bInfSetVolume;
	public static int iInfMaxVolume;

	/* Load each sound again every time it is played */
	public static boolean bInfSoundReload;
	public static boolean bInfSoundPrefetch;

	public static boolean bInfSoundRealize;
	public static boolean bInfSoundDeallocate;

	public static boolean bInfVibration;
}
