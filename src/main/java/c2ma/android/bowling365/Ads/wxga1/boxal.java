package c2ma.android.bowling365.Ads.wxga1;

import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.Hashtable;

/**
 * Static settings read from /boxal.inf. Each line starts with an integer key, and the whole line
 * is stored under that key. Parameters are the comma-separated fields, and field 0 is the key
 * itself.
 */
public class boxal {

	/**
	 * parser for boxal.inf; call readBoxalInf to read the file and fill the
	 * static settings below
	 */
	static final int INF_ORIENTATION_PORTRAIT = 1;
	static final int INF_ORIENTATION_LANDSCAPE = 2;

	public static boolean bInfForceSize, bInfLandscape, bInfPortrait;
	public static int iInfForcedWidth, iInfForcedHeight;

	public static boolean bInfUseWatchdog;
	public static int iInfWatchdogTimeout;

	public static boolean bInfCallSerially;
	public static boolean bInfNoSystemGC = false;

	public static boolean bInfForceKeys;
	/**
	 * 19 key slots, each holding two codes parsed from a "a:b" field.
	 */
	public static int[][] iInfKeyCodes = (int[][]) Array.newInstance(int.class, new int[] { 19, 2 });

	public static boolean bInfMusicOn;
	public static boolean bInfBeepsOn;

	public static boolean bInfSoundReload;
	public static boolean bInfDisableSFX;
	public static boolean bInfSoundPrefetch;
	public static boolean bInfSoundRealize;
	public static boolean bInfSoundDeallocate;
	public static boolean bInfNoSoundAfterIrq;

	public static boolean bInfSetVolume;
	public static int iInfMaxVolume;

	public static boolean bInfVibration;

	public static boolean bInfRotationEnabled;

	static final int VALUE_NOT_SET = -999;

	static Hashtable infs;
	static final char SEP = ',';
	static String value;
	static int lastInfKey = -1;

	/**
	 * True when the field exists and is non-empty, whatever its text, so "0" also counts as true.
	 * For param 0 this means the key line is present.
	 */
	static boolean getParamBool(final int key, final int param) {
		boolean result = false;
		if (infs != null) {
			String val = getParamString(key, param);

			if ((val != null) && !(val.equals("")))
				result = true;
		}
		return result;
	}

	static int getParamCount(final int key) {
		return -1;
	}

	/**
	 * Returns VALUE_NOT_SET when the field is missing. Non-numeric text throws
	 * NumberFormatException.
	 */
	static int getParamInt(final int key, final int param) {
		int result = VALUE_NOT_SET;
		if (infs != null) {
			String val = getParamString(key, param);

			if ((val != null) && !(val.equals("")))
				result = Integer.valueOf(val).intValue();
		}
		return result;
	}

	static String getParamString(final int key, final int param) {
		if (infs == null)
			return null;
		// Caches the line of the last key queried in the static value, so repeated queries on one
		// key skip the hashtable.
		if (lastInfKey != key)
		// only look the value up again if different from the last element queried
		{
			value = (String) infs.get(new Integer(key));
			if (value == null) {
				lastInfKey = -1;
				return null;
			} else
				lastInfKey = key;
		}
		return getParamString(value, param, SEP);
	}

	// method to get the parameter string
	static String getParamString(final String str, int strPos, final char sep) {
		int cPos = -1;
		String newstr;
		for (int i = 0; i < strPos; i++) {
			cPos++;
			cPos = str.indexOf(sep, cPos);
			if (cPos == -1)
				// if the required parameter is not found
				return null;
		}
		strPos = cPos;
		// strPos is pointer to beginning of string
		int endPos = str.indexOf(sep, strPos + 1);
		// endPos is pointer to end of string
		if (endPos == -1) {
			newstr = str.substring(strPos + 1).trim();
		} else {
			newstr = str.substring(strPos + 1, endPos).trim();
		}
		return newstr;

	}

	static void processInfVariables() {
		// boxal.inf available
		String inf;
		int i, index;

		// call serially?
		bInfCallSerially = getParamBool(1, 0);

		// to not have automatic System.gc ()
		bInfNoSystemGC = getParamBool(3, 0);

		bInfUseWatchdog = getParamBool(11, 0);
		iInfWatchdogTimeout = getParamInt(11, 1);

		// is the screen size forced
		bInfForceSize = getParamBool(21, 0);
		iInfForcedWidth = getParamInt(21, 1);
		iInfForcedHeight = getParamInt(21, 2);

		if ((bInfForceKeys = getParamBool(41, 0)) == true) {
			// A missing key field is read as empty, so both of its codes become VALUE_NOT_SET.
			for (i = 0; i < 19; i++) {
				inf = getParamString(41, i + 1);
				if (inf == null)
					inf = "";
				index = 0;
				try {
					iInfKeyCodes[i][index] = Integer
							.parseInt(getParamString(inf, index, ':'));
				} catch (NumberFormatException e) {
					iInfKeyCodes[i][index] = VALUE_NOT_SET; // no additional
															// action if
															// NumberFormatException
				}
				index++;
				try {
					iInfKeyCodes[i][index] = Integer
							.parseInt(getParamString(inf, index, ':'));
				} catch (NumberFormatException e) {
					iInfKeyCodes[i][index] = VALUE_NOT_SET; // no additional
															// action if
															// NumberFormatException
				}

			}
		}

		// is music/background tunes on?
		bInfMusicOn = getParamBool(61, 0);

		// are beeps on ?
		bInfBeepsOn = getParamBool(68, 0);
		
		// volume control? with which max. volume value?
		bInfSetVolume = getParamBool(74, 0);
		iInfMaxVolume = getParamInt(74, 1);

		// is sound reloaded?
		bInfSoundReload = getParamBool(80, 0);

		// is sound prefetched?
		bInfSoundPrefetch = getParamBool(77, 0);

		// is sound realized?
		bInfSoundRealize = getParamBool(78, 0);

		// is sound deallocated?
		bInfSoundDeallocate = getParamBool(79, 0);

		// sound turned off after irq?
		bInfNoSoundAfterIrq = getParamBool(314, 0);

		// isVibrationOn (reversed info parameter: if this is not set,
		// vibration is used, if it is set, no vibration is used)
		bInfVibration = !getParamBool(102, 0);

		// to set the orientation
		bInfRotationEnabled = getParamBool(131, 0);
		// A missing orientation gives VALUE_NOT_SET, which leaves both portrait and landscape
		// false.
		bInfPortrait = (getParamInt(131, 1) == INF_ORIENTATION_PORTRAIT);
		bInfLandscape = (getParamInt(131, 1) == INF_ORIENTATION_LANDSCAPE);

		// disable sound effects
		bInfDisableSFX = getParamBool(313, 0);

	}

	public static boolean readBoxalInf() {
		boolean infloaded = false;

		try {
			InputStream boxal_inf_stream = c2ma.android.J2MEProxy
					.getStream("/boxal.inf");

			if (boxal_inf_stream == null) {
				System.out.println("no stream");
			} else {
				try {
					int b;
					char c;

					StringBuffer strbuf = new StringBuffer();
					infs = new Hashtable();

					// parse file line by line
					while ((b = boxal_inf_stream.read()) != -1 || strbuf.length() > 0) {
						c = (b == -1) ? '\n' : (char) b;
						if (c == '\n') {
							String str = strbuf.toString();
							int s = str.indexOf(',');
							if (s == -1) {
								// Without a comma the whole line is the key, minus a trailing
								// '\r'. An empty line is skipped.
								s = str.length();
								if (s > 0 && str.charAt(s - 1) == '\r')
									s--;

							}

							if (str.trim().length() > 0) {
								final int inf = Integer
										.parseInt(str.substring(0, s));
								infs.put(new Integer(inf), str);
							}

							// reset string
							strbuf.delete(0, strbuf.length());
						} else {
							// append character to string
							strbuf.append(c);
						}
					}
					boxal_inf_stream.close();
					// finished reading stream
					processInfVariables();
					infloaded = true;
					// Cleared after processing, so later getParam calls return null, false or
					// VALUE_NOT_SET.
					infs = null;

				} catch (Throwable e) {
					// main canvas is not yet set, so just printing the
					// error message here

					System.out.println(e.toString());
				}

			}
		} catch (Throwable e) {
			// main canvas is not yet set, so just printing the error
			// message here

			System.out.println(e.toString());

		}

		// True only when the whole file was read and processed.
		return infloaded;
	}

}
