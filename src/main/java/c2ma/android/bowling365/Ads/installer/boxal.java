/*
 * Reads the "/boxal.inf" settings file into static flags and numbers that other classes, such as
 * the sound player, read. readBoxalInf stores each comma-separated line in a table keyed by its
 * leading integer. processInfVariables then pulls fixed fields from chosen keys. The table is
 * dropped afterwards, so the getParam methods only return values during that pass. Field 0 of a
 * line is the key itself, so getParamBool(key, 0) is true exactly when a line with that key
 * exists.
 */
package c2ma.android.bowling365.Ads.installer;

import java.io.InputStream;
import java.util.Hashtable;

public class boxal  {

	public static boolean bInfCallSerially;
	public static boolean bInfNoSystemGC;

	public static boolean bInfUseWatchdog;
	public static int iInfWatchdogTimeout;

	public static boolean bInfForceSize;
	public static int iInfForcedWidth;
	public static int iInfForcedHeight;

	static final int INF_ORIENTATION_PORTRAIT = 1;
	static final int INF_ORIENTATION_LANDSCAPE = 2;

	public static boolean bInfForceKeys;
	/**
	 * This has 19 rows of two codes, filled from the fields of key 41. An entry is VALUE_NOT_SET
	 * when its field is missing or not numeric.
	 */
	public static int[][] iInfKeyCodes = new int[19][2];

	public static boolean bInfMusicOn;

	public static boolean bInfBeepsOn;

	public static boolean bInfSetVolume;
	public static int iInfMaxVolume;

	public static boolean bInfSoundReload;
	public static boolean bInfSoundPrefetch;
	public static boolean bInfSoundRealize;
	public static boolean bInfSoundDeallocate;

	public static boolean bInfVibration;

	public static boolean bInfRotationEnabled;
	public static boolean bInfPortrait;
	public static boolean bInfLandscape;

	public static boolean bInfDisableSFX;
	public static boolean bInfNoSoundAfterIrq;
	
	static final int VALUE_NOT_SET = -999;
	static final char SEP = ',';
	/**
	 * value and lastInfKey cache the last line found, so reading several fields of one key needs
	 * only one table lookup. A missing key resets the cache.
	 */
	static String value;
	static int lastInfKey = -1;
	static Hashtable infs;

	static boolean getParamBool(int infKey, int paramNumber) {
		if (infs == null) {
			return false;
		}
		String s = getParamString(infKey, paramNumber);
		// Any non-empty field counts as true, including "0".
		if (s == null || s.equals("")) {
			return false;
		}
		return true;
	}

	static int getParamCount(int infKey) {
		int count = -1;
		return count;
	}

	static int getParamInt(int infKey, int paramNumber) {
		if (infs == null) {
			return VALUE_NOT_SET;
		}
		String s = getParamString(infKey, paramNumber);
		if (s == null || s.equals("")) {
			return VALUE_NOT_SET;
		}
		// A non-numeric field throws NumberFormatException; readBoxalInf catches it and returns
		// false.
		return Integer.valueOf(s);
	}

	static String getParamString(int infKey, int paramNumber) {
		if (infs == null) {
			return null;
		}
		if (lastInfKey != infKey) {

			value = (String) infs.get(new Integer(infKey));

			if (value == null) {
				lastInfKey = -1;
				return null;
			} else {
				lastInfKey = infKey;
			}
		}
		return getParamString(value, paramNumber, SEP);
	}

	// returns the trimmed field at position paramNumber of a separated line
	static String getParamString(String s, int paramNumber, char separator) {
		// Traced on "21,240,320": field 0 is "21", field 1 is "240" and field 2 is "320". Field 3
		// is null because the third comma search fails.
		int sep = -1;

		for (int i = 0; i < paramNumber; i++) {
			sep++;
			sep = s.indexOf(separator, sep);
			if (sep == -1) {
				return null;
			}
		}

		int sep2 = s.indexOf(separator, sep + 1);
		String rc = null;
		if (sep2 == -1) {
			rc = s.substring(sep + 1).trim();
		} else {
			rc = s.substring(sep + 1, sep2).trim();
		}
		return rc;
	}

	// initialize static decoded vars..
	static void processInfVariables() {

		bInfCallSerially = getParamBool(1, 0);
		bInfNoSystemGC = getParamBool(3, 0);

		bInfUseWatchdog = getParamBool(11, 0);
		iInfWatchdogTimeout = getParamInt(11, 1);

		bInfForceSize = getParamBool(21, 0);
		iInfForcedWidth = getParamInt(21, 1);
		iInfForcedHeight = getParamInt(21, 2);

		bInfForceKeys = getParamBool(41, 0);
		if (bInfForceKeys) {
			for (int i = 0; i < 19; i++) {
				String line = getParamString(41, i + 1);

				// Each field has the form a:b. A null line passes null to parseInt, which throws
				// NumberFormatException, so missing fields also become VALUE_NOT_SET.
				String substring = line == null ? null : getParamString(line, 0, ':');
				try {
					iInfKeyCodes[i][0] = Integer.parseInt(substring);
				} catch (NumberFormatException e) {
					iInfKeyCodes[i][0] = VALUE_NOT_SET;
				}

				substring = line == null ? null : getParamString(line, 1, ':');
				try {
					iInfKeyCodes[i][1] = Integer.parseInt(substring);
				} catch (NumberFormatException e) {
					iInfKeyCodes[i][1] = VALUE_NOT_SET;
				}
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

		// Vibration stays on unless a line with key 102 exists.
		bInfVibration = !getParamBool(102, 0);

		bInfRotationEnabled = getParamBool(131, 0);

		// Orientation comes from field 1 of key 131: 1 selects portrait and 2 selects landscape.
		// Any other value, or no value, leaves both false.
		bInfPortrait = getParamInt(131, 1) == INF_ORIENTATION_PORTRAIT;
		bInfLandscape = getParamInt(131, 1) == INF_ORIENTATION_LANDSCAPE;

		bInfDisableSFX = getParamBool(313, 0);
		bInfNoSoundAfterIrq = getParamBool(314, 0);
		
	}

	public static boolean readBoxalInf() {
		boolean rc = false;

		try {
			InputStream is = c2ma.android.J2MEProxy.getStream("/boxal.inf");
			if (is == null) {
				System.out.println("no stream");
			} else {
				try {
					final StringBuffer l2 = new StringBuffer();

					infs = new Hashtable();

			    	// A last line without '\n' is stored as if it had one.
			    	while (true) {
			    		int nextChar = is.read();
			    		if (nextChar == -1 && l2.length() == 0)	break;
						// Each byte is cast straight to one char.
						char nextCharacter = nextChar == -1 ? '\n' : (char) nextChar;
				        if (nextCharacter == '\n') {
				            String line = l2.toString();
				            int j = line.indexOf(',');
				            if (j == -1) {
				            	j = line.length();
				            }
				            // The key is the text before the first comma, trimmed of a trailing '\r';
				            // an empty line is skipped, and a non-numeric key fails the whole read.
				            if (line.trim().length() > 0)
				            	infs.put(new Integer(Integer.parseInt(line.substring(0, j).trim())), line);
				            l2.delete(0, l2.length());
				        }
				        else {
				        	l2.append(nextCharacter);
				        }
			        }

					is.close();
					processInfVariables();
					infs = null;
					// rc is true only when every line parsed and all fields were processed; any
					// exception is printed and gives false.
					rc = true;
				} catch (Throwable th) {
					System.out.println(th.toString());
					rc = false;
				}
			}
		} catch (Throwable  th) {
			System.out.println(th.toString());
			rc = false;
		}
		return rc;
	}

}
