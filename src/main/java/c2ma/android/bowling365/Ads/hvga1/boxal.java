package c2ma.android.bowling365.Ads.hvga1;

import java.io.InputStream;
import java.util.Hashtable;

/**
 * This class provides methods for handeling INF compatible data files
 **/

public class boxal {
	static final char SEP = ',';

	static final int INF_ORIENTATION_PORTRAIT = 1;
	static final int INF_ORIENTATION_LANDSCAPE = 2;

	// dummy return value if parameter not exist
	static final int VALUE_NOT_SET = -999;

	/**
	 * Raw line cached for lastInfKey. It is only re-read when a different INF code is asked for.
	 */
	static String value;
	
	/**
	 * last used INF code<br>
	 * the raw value of this code is cached in {@link #value}
	 **/
	static int lastInfKey = -1;

	public static int iInfWatchdogTimeout;

	public static int iInfForcedWidth;
	public static int iInfForcedHeight;

	public static int[][] iInfKeyCodes = new int[19][2];

	public static int iInfMaxVolume;

	public static boolean bInfCallSerially = false;
	public static boolean bInfNoSystemGC = false;
	public static boolean bInfUseWatchdog = false;

	public static boolean bInfForceSize = false;
	public static boolean bInfForceKeys = false;

	public static boolean bInfMusicOn = false;
	public static boolean bInfBeepsOn = false;
	public static boolean bInfSetVolume = false;
	public static boolean bInfSoundReload = false;
	public static boolean bInfSoundPrefetch = false;
	public static boolean bInfSoundRealize = false;
	public static boolean bInfSoundDeallocate = false;
	public static boolean bInfVibration;

	public static boolean bInfRotationEnabled = false;
	public static boolean bInfPortrait = false;
	public static boolean bInfLandscape = false;

	public static boolean bInfDisableSFX = false;
	public static boolean bInfNoSoundAfterIrq = false;

	/** hashtable with INF code and rawvalue container **/
	static Hashtable infs;

	/**
	 * Get several values from INF stored in one parameter<br>
	 * usual syntax for this parameter:<br>
	 * 
	 * parameter ::= value[,parameter] <br>
	 * 
	 * @param inf
	 *            INF code
	 * @param param
	 *            index of value, indexing starts from 0
	 * @return {@link #VALUE_NOT_SET} when (inf not present or inf stores less
	 *         than param-1 values); parse value of INF
	 **/
	static int getParamInt(int inf, int param) {

		if (infs == null)
			return VALUE_NOT_SET;

		String value = getParamString(inf, param);

		if (value == null || value.equals(""))
			return VALUE_NOT_SET;
		// Non-numeric text throws NumberFormatException, which this method does not catch.
		return Integer.valueOf(value);
	}

	/**
	 * True for any non-empty value, including "0".
	 */
	static boolean getParamBool(int inf, int param) {

		if (infs == null)
			return false;

		String value = getParamString(inf, param);

		if (value == null || value.equals(""))
			return false;
		return true;

	}

	static String getParamString(int inf, int param) {

		if (infs == null)
			return null;

		if (lastInfKey != inf) {
			value = (String) infs.get(new Integer(inf));

			if (value == null) { // check for presence of INF
				lastInfKey = -1;
				return null;
			}

			lastInfKey = inf;
		}

		return getParamString(value, param, SEP);
	}

	/**
	 * Returns the trimmed field at index, or null when there are fewer separators. For "74,1,80",
	 * index 0 gives "74" and index 1 gives "1".
	 */
	static String getParamString(String s, int index, char separator) {
		int start = -1;
		int end;

		// skip unneccessary parameters
		for (int i = 0; i < index; i++) {
			start++;

			start = s.indexOf(separator, start);

			if (start == -1)
				return null;
		}

		// For index 0, start stays -1, so the search begins at position 0.
		end = s.indexOf(separator, start + 1);

		if (end == -1)
			return s.substring(start + 1).trim();
		else
			return s.substring(start + 1, end).trim();
	}

	/**
	 * count of parameters of an INF; not supported<br>
	 * 
	 * @param inf
	 *            INF code
	 * @return always -1
	 **/
	static int getParamCount(int inf) {
		return -1;
	}

	static void processInfVariables() {
		// Each stored line still starts with its own code, so field 0 is the code itself. A Bool
		// on field 0 is therefore true whenever the line exists, and real values start at field 1.
		bInfCallSerially = getParamBool(1, 0);

		bInfNoSystemGC = getParamBool(3, 0);

		bInfUseWatchdog = getParamBool(11, 0);
		iInfWatchdogTimeout = getParamInt(11, 1);

		bInfForceSize = getParamBool(21, 0);
		iInfForcedWidth = getParamInt(21, 1);
		iInfForcedHeight = getParamInt(21, 2);

		bInfForceKeys = getParamBool(41, 0);

		if (bInfForceKeys) {
			String param;
			String paramKeyValue;

			// 19 key entries, one per row of iInfKeyCodes. Each field has the form "a:b", and a
			// missing number becomes VALUE_NOT_SET.
			for (int i = 0; i < 19; i++) {
				param = getParamString(41, i + 1);

				// parse values for one key
				paramKeyValue = param == null ? null : getParamString(param, 0, ':');

				try {
					iInfKeyCodes[i][0] = Integer.parseInt(paramKeyValue);
				} catch (NumberFormatException nfe) { // value not exist in INF
					iInfKeyCodes[i][0] = VALUE_NOT_SET;
				}
				// parse values for one key
				paramKeyValue = param == null ? null : getParamString(param, 1, ':');

				try {
					iInfKeyCodes[i][1] = Integer.parseInt(paramKeyValue);
				} catch (NumberFormatException nfe) { // value not exist in INF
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
		// Inverted: vibration is on unless INF 102 is present.
		bInfVibration = !getParamBool(102, 0);

		bInfRotationEnabled = getParamBool(131, 0);
		// Field 1 follows INF_ORIENTATION_*. The line "131,2" sets landscape, not portrait.
		bInfPortrait = getParamInt(131, 1) == 1;
		bInfLandscape = getParamInt(131, 1) == 2;

		bInfDisableSFX = getParamBool(313, 0);
		bInfNoSoundAfterIrq = getParamBool(314, 0);
	}

	/**
	 * Read data from boxal.inf and create {@link #infs}
	 * 
	 * @return true if INF readed successfully
	 */
	public static boolean readBoxalInf() {
		try {
			String name = "/boxal.inf";
			InputStream in = c2ma.android.J2MEProxy.getStream(name);
			if (in == null) {
				System.out.println("no stream");
				return false;
			}

			try {
				StringBuffer line = new StringBuffer();
				int ch = -1;
				int sepPos;

				infs = new Hashtable();

				// Lines end at '\n' or at the end of the file. Bytes map one by one to chars, and
				// empty lines are skipped.
				while ((ch = in.read()) != -1 || line.length() > 0) {
					if (ch == '\n' || ch == -1) { // get one line from the file
						String value = line.toString();

						if (value.trim().length() == 0) {
							line.delete(0, line.length());
							continue;
						}

						sepPos = value.indexOf(',');

						if (sepPos == -1)
							sepPos = value.length();

						// The key is the leading number. A line that does not parse throws and
						// makes the whole read return false. A repeated code keeps the later line.
						Integer infCode = new Integer(Integer.parseInt(value.substring(0, sepPos).trim()));

						// add value to infs
						infs.put(infCode, value);

						line.delete(0, line.length());
					} else
						line.append((char) ch);
				}
				in.close();

				// Runs only after the whole file is read, so every getParam call sees the complete
				// table.
				processInfVariables();

				// The table is dropped after processing. Later getParam calls return their not-set
				// defaults; only the static fields keep the values.
				infs = null;
				return true;
			} catch (Throwable ex) {
				System.out.println(ex.toString());
			}
		} catch (Throwable ex) {
			System.out.println(ex.toString());
		}
		return false;
	}

};
