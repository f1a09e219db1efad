/*
 * Reads the "/boxal.inf" resource into a Hashtable keyed by each line's leading integer. It then
 * decodes the known keys into public static flags and values, which other classes such as the
 * sound player read. readBoxalInf must run before those fields are used. The table is dropped
 * afterwards, so later getParam calls return false, VALUE_NOT_SET or null. Each line is stored
 * whole as comma-separated fields, and field 0 is the key itself.
 */
package c2ma.android.bowling365.Ads.qhd1;

import java.io.InputStream;
import java.util.Hashtable;

public class boxal {
	public static boolean bInfCallSerially;
	public static boolean bInfNoSystemGC;
	public static boolean bInfUseWatchdog;
	public static int iInfWatchdogTimeout;
	public static boolean bInfForceKeys;
	public static int[][] iInfKeyCodes;
	public static boolean bInfMusicOn;
	public static boolean bInfBeepsOn;
	public static boolean bInfSetVolume;
	public static int iInfMaxVolume;
	public static boolean bInfSoundReload;
	public static boolean bInfSoundPrefetch;
	public static boolean bInfSoundRealize;
	public static boolean bInfSoundDeallocate;
	public static boolean bInfVibration;
	public static boolean bInfForceSize;
	public static int iInfForcedWidth;
	public static int iInfForcedHeight;
	public static boolean bInfRotationEnabled;
	public static boolean bInfPortrait;
	public static boolean bInfLandscape;
	public static boolean bInfDisableSFX;
	public static boolean bInfNoSoundAfterIrq;
	static final char SEP = ',';
	static final int VALUE_NOT_SET = -999;
	static int lastInfKey = -1;
	/**
	 * Holds the raw line for lastInfKey, so repeated reads of one key skip the table lookup.
	 */
	static String value;
	static final int INF_ORIENTATION_LANDSCAPE = 2;
	static final int INF_ORIENTATION_PORTRAIT = 1;
	static Hashtable infs;
	
	static {
		iInfKeyCodes = new int[19][2];
	}
	
	/**
	 * True when the field is present and non-empty, whatever its text, so "0" also counts as true.
	 * Because position 0 is the key, getParamBool(k, 0) only tests that line k exists.
	 */
	static boolean getParamBool(int property_key, int position){
		
		boolean result = false;

		if (infs != null) {
			String parameter = null;
			parameter = getParamString(property_key, position);

			if ((parameter == null) || (parameter.equals(""))) {
				// parameter is a boolean so if there is nothing the parameter is false
				return false;

			} else {
				result = true;
			}

		}

		return result;
	}
	
	static int getParamCount(int property_key) {
		return -1;
	}
	
	static int getParamInt(int property_key, int position){
		
		int result = VALUE_NOT_SET;
		
		if (infs != null) {
			
			String parameter = null;

			parameter = getParamString(property_key, position);

			if ((parameter == null) || (parameter.equals(""))) {					
				return VALUE_NOT_SET;
			}

			// A non-numeric field throws NumberFormatException here. readBoxalInf catches it and
			// returns false.
			result = Integer.valueOf(parameter);
		}

		return result;
	
	}
	
	static String getParamString(int property_key, int position) {
		
		String result = null;

		if (infs == null) {
			return null;
		}
		
		if (lastInfKey != property_key) {

			value = (String) infs.get(Integer.valueOf(property_key));

			if (value == null) {

				// On a miss the cache is reset, so the next call looks the key up again.
				lastInfKey = -1;
				return null;
			}
			lastInfKey = property_key;
		}
		
		result = getParamString(value, position, SEP);

		return result;
	}
	
	/**
	 * Skips position separators, then returns the trimmed text up to the next separator or the end
	 * of the string. Null is returned when there are too few fields. Example: in "74, 1, 80",
	 * position 1 gives "1", position 2 gives "80" and position 3 gives null.
	 */
	static String getParamString(String tmp, int position, char infSeparator){
		
		int a = -1;
		int b;
		String result = null;
		for (int cnt = 0; cnt < position; cnt++) {
			b = a + 1;
			a = tmp.indexOf(infSeparator, b);

			if (a == -1) {
				return null;
			}
		}

		b = a + 1;
		a = tmp.indexOf(infSeparator, b);

		if (a == -1) {
			result = tmp.substring(b).trim();

		} else {
			result = tmp.substring(b, a).trim();
		}
		
		return result;
	}
	
	static void processInfVariables()  {
		String parameter;

		// always read boolean flags
		bInfCallSerially = getParamBool(1, 0);
		bInfNoSystemGC = getParamBool(3, 0);
		bInfUseWatchdog = getParamBool(11, 0);
		iInfWatchdogTimeout = getParamInt(11, 1);
		// forced canvas size
		bInfForceSize = getParamBool(21, 0);
		iInfForcedWidth = getParamInt(21, 1);
		iInfForcedHeight = getParamInt(21, 2);
		// option to attempt to force keys
		bInfForceKeys = getParamBool(41, 0);

		if (bInfForceKeys == true) {

			// Fields 1 to 19 of key 41 each hold "a:b". A missing or non-numeric half becomes
			// VALUE_NOT_SET, since parseInt(null) also throws NumberFormatException. Example:
			// "5:-6" gives {5, -6}, and "12" gives {12, VALUE_NOT_SET}.
			for (int i = 0; i < 19; i++) {
				parameter = getParamString(41, i +1);
				if (parameter == null) {
					parameter = "";
				}

				String keyCode = getParamString(parameter, 0, ':');

				try {
					iInfKeyCodes[i][0] = Integer.parseInt(keyCode);
				} catch (NumberFormatException ne) {
					iInfKeyCodes[i][0] = VALUE_NOT_SET;
				}

				keyCode = getParamString(parameter, 1, ':');

				try {
					iInfKeyCodes[i][1] = Integer.parseInt(keyCode);
				} catch (NumberFormatException ne) {
					iInfKeyCodes[i][1] = VALUE_NOT_SET;
				}
			}
		}

		// process boolean sound parameters
		bInfMusicOn = getParamBool(61,0);
		bInfBeepsOn = getParamBool(68,0);
		bInfSetVolume = getParamBool(74, 0);
		iInfMaxVolume = getParamInt(74, 1);
		bInfSoundReload = getParamBool(80, 0);
		bInfSoundPrefetch = getParamBool(77, 0);
		bInfSoundRealize = getParamBool(78, 0);
		bInfSoundDeallocate = getParamBool(79, 0);
		// vibration must be explicitly disabled
		bInfVibration = !(getParamBool(102, 0));
		// process rotation
		bInfRotationEnabled = getParamBool(131, 0);

		// Field 1 of key 131 picks the orientation: 1 is portrait and 2 is landscape. Any other
		// value, or no value, leaves both flags false.
		if (getParamInt(131, 1) == INF_ORIENTATION_PORTRAIT) {
			bInfPortrait = true;
		} else {
			bInfPortrait = false;
		}

		if (getParamInt(131, 1) == INF_ORIENTATION_LANDSCAPE) {
			bInfLandscape = true;
		} else {
			bInfLandscape = false;
		}
		bInfDisableSFX = getParamBool(313, 0);
		bInfNoSoundAfterIrq = getParamBool(314, 0);
	
	}
	
	public static boolean readBoxalInf() {
		
		boolean result = false;
		try {
			
			InputStream stream = null;		
			stream = c2ma.android.J2MEProxy.getStream("/boxal.inf");

			if (stream == null){
				System.out.println("no stream");
				return result;
			}				
		
			try{
				StringBuffer buff = new StringBuffer();

	            int c;
	            infs = new Hashtable();
	            
	           //read from stream char by char
				while ((c = stream.read()) != -1 || buff.length() > 0) {

					// A last line without '\n' is read as if it had one.
					char tmp = (c == -1) ? '\n' : (char) c;

					// new line found. process parameter line and insert it into hashtable
					if (tmp == '\n') {
						String s = buff.toString();
						// The key is the text before the first comma, or the whole line when there
						// is no comma.
						int p2 = s.indexOf(',');
						
						if (p2 == -1) {										
							p2 = s.length();															
						}

						// A line whose key does not parse throws and ends reading; the method then
						// returns false. A blank line is skipped, and the key is trimmed of '\r'.
						if (s.trim().length() > 0)
							infs.put(new Integer(Integer.parseInt(s.substring(0,
									p2).trim())), s);

						// Clearing the buffer lets the loop end once the stream is exhausted and
						// no text is left over.
						buff.delete(0, buff.length());

					}
					// accumulate characters in buffer.
					else {
						buff.append(tmp);
					}
				}

				// finally close stream
				stream.close();
				
				//only parse boxal properties
				processInfVariables();
				
				// delete hashtable with properties
				infs = null;
				// True only when the whole file was read and every field decoded without throwing.
				result = true;

													
			} catch (Throwable e) {
				System.out.println(e.toString());

			}											
			
		} catch(Throwable e){
			System.out.println(e.toString());
		}
		
		return result;
	}	
	
}
