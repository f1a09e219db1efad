/*
 * Reads the "/boxal.inf" resource into static settings that other classes read, such as the sound
 * flags Sound_MIDP2 checks. readBoxalInf splits the file into lines keyed by their leading integer
 * and keeps them in the infs table. processInfVariables then copies values out by key and comma
 * position, and the table is dropped, so reads after that return defaults. Until it runs, every
 * setting flag is false and every int setting zero.
 */
package c2ma.android.bowling365.Ads.wqvga1;

import java.io.InputStream;
import java.util.Hashtable;

import c2ma.android.J2MEProxy;

public class boxal {


		final static int INF_ORIENTATION_PORTRAIT = 1; 
		final static int INF_ORIENTATION_LANDSCAPE = 2;
		static final char SEP = ',';
		static final int VALUE_NOT_SET = -999;
	
		//last read ordinal
		static int lastInfKey = -1;
		/**
		 * Holds the line for lastInfKey, cached so that consecutive reads of one key skip the
		 * table lookup.
		 */
		static String value;

 

	 

		public static boolean bInfCallSerially;
		public static boolean bInfNoSystemGC;
		public static boolean bInfUseWatchdog;
		public static int iInfWatchdogTimeout;
		public static boolean bInfForceSize;
		public static int iInfForcedWidth;
		public static int iInfForcedHeight;
		public static boolean bInfForceKeys;
		public static int[][] iInfKeyCodes = new int[19][2]; //0 code value, 1 integer value
		public static boolean bInfLandscape;
		public static boolean bInfPortrait;
		public static boolean bInfRotationEnabled;
		public static boolean bInfVibration;
		public static boolean bInfDisableSFX;
		public static boolean bInfMusicOn;
		public static boolean bInfBeepsOn;
		public static boolean bInfSetVolume;
		public static int iInfMaxVolume;
		public static boolean bInfSoundReload;
		public static boolean bInfSoundPrefetch;
		public static boolean bInfSoundRealize;
		public static boolean bInfSoundDeallocate;
		public static boolean bInfNoSoundAfterIrq;

	 
		public static boolean readBoxalInf()
		{
			InputStream in = null;
		 
			try {
				in = J2MEProxy.getStream("/boxal.inf");
				if(in == null) {
					System.out.println("no stream");
					return false;
				}
				
				try {
					int nextChar;
					StringBuffer tmpbuff = new StringBuffer();
					infs = new Hashtable<Integer,String>();
					// The loop keeps going after end of file while text is buffered, so a last
					// line without a newline is still parsed.
					while((nextChar=in.read())!=-1 || tmpbuff.length() > 0) {
						// '\n' or the end of the file ends a line, and any '\r' stays in the
						// text until values are trimmed.
						if (nextChar == '\n' || nextChar == -1) {
							//parse the current line
								int idx, cutOff;
								String line = tmpbuff.toString();
								int cutInd = line.indexOf(SEP);
								if (cutInd != -1) {
									cutOff = cutInd;
								}
								else {
									// Without a comma, the whole line is the key, so "80\r"
									// gives 80.
									cutOff = line.length();;
								}
								
								// An empty line is skipped. A non-numeric key throws, and the
								// whole read returns false.
								if (line.trim().length() > 0) {
									idx = Integer.parseInt(line.substring(0, cutOff).trim());
									Integer key = new Integer(idx);
									// The whole line, key included, is stored; a repeated key
									// replaces the earlier line.
									infs.put(key, line);
								}
							tmpbuff.delete(0, tmpbuff.length());
						}
						else tmpbuff.append((char)nextChar);
					}
					in.close();

					//process the variables
					processInfVariables();
				
					infs = null;
					return true;
				}
				catch (Throwable tr) {
				System.out.println(tr.toString());
					return false;
				
				}
			 }
			catch (Throwable tr) {
				System.out.println(tr.toString());
				return false;
			}
	 }

		
		static void processInfVariables() {
			// Position 0 is the key itself, so getParamBool(n, 0) is true exactly when a line with
			// key n exists; the values proper start at position 1.
			bInfCallSerially = getParamBool(1,  0);

			bInfNoSystemGC = getParamBool(3,  0);

			bInfUseWatchdog = getParamBool(11,  0);
			iInfWatchdogTimeout = getParamInt(11,  1);

			bInfForceSize = getParamBool(21,  0);
			iInfForcedWidth = getParamInt(21,  1);
			iInfForcedHeight = getParamInt(21,  2);

			bInfForceKeys = getParamBool(41,  0);
			if (bInfForceKeys) {
				for (int i = 0; i < 19; i++) {
					String newStr, subStr;
					newStr = getParamString(41,  i + 1);
					if (newStr == null) newStr = "";
		
					// A missing field becomes an empty string and parsing "" fails, so that half
					// becomes VALUE_NOT_SET; for "-6:1" the row is -6 and 1.
					subStr = getParamString(newStr,  0,  ':');
					try {
						iInfKeyCodes[i][0] = Integer.parseInt(subStr);
					}
					catch (NumberFormatException e) {
						iInfKeyCodes[i][0] = VALUE_NOT_SET;
					}
		
					subStr = getParamString(newStr,  1,  ':');
					try {
						iInfKeyCodes[i][1] = Integer.parseInt(subStr);
					}
					catch (NumberFormatException e) {
						iInfKeyCodes[i][1] = VALUE_NOT_SET;
					}
				}
			}

				bInfMusicOn = getParamBool(61,  0);

			bInfBeepsOn = getParamBool(68,  0);

						bInfSetVolume = getParamBool(74,  0);

			iInfMaxVolume = getParamInt(74,  1);

			bInfSoundReload = getParamBool(80,  0);

			bInfSoundPrefetch = getParamBool(77,  0);

			bInfSoundRealize = getParamBool(78,  0);

			bInfSoundDeallocate = getParamBool(79,  0);

			bInfVibration = ! getParamBool(102,  0);

			bInfRotationEnabled = getParamBool(131,  0);
			// A missing line or value gives VALUE_NOT_SET, so both orientation flags end up false.
			bInfPortrait = getParamInt(131,  1) == INF_ORIENTATION_PORTRAIT;
			bInfLandscape = getParamInt(131,  1) == INF_ORIENTATION_LANDSCAPE;

			bInfDisableSFX = getParamBool(313,  0);

			bInfNoSoundAfterIrq = getParamBool(314,  0);
			
		}

		static int getParamInt(int ordinal, int valPos) {
			int result = VALUE_NOT_SET;
			if (infs != null) {
				String val = getParamString(ordinal, valPos);
				// A non-numeric value throws here, and readBoxalInf catches that and reports a
				// failed read.
				if (val != null && !val.equals(""))
					result = Integer.valueOf(val).intValue();
			}
			
			return result;
		}
		
		static boolean getParamBool(int ordinal, int valPos) {
			boolean result = false;
			
			if (infs != null) {
				String val = getParamString(ordinal, valPos);
				// Any non-empty text, even "0", counts as true.
				if (val != null && !val.equals(""))
					result = true;
			}
			
			return result;
		}
		
		static String getParamString(int ordinal, int valPos) {
			if (infs == null) return null;
			
			if (lastInfKey != ordinal) {
				Integer key;
	
				key = new Integer(ordinal);
				
				value = (String)infs.get(key);
				
				if (value == null) {
					lastInfKey = -1;
					return null;
				}
				else
					lastInfKey = ordinal;
			}
			
			return getParamString(value, valPos, SEP);
		}
		
		/**
		 * Returns the trimmed text after the pos-th separator up to the next one, or null when
		 * there are fewer separators. For "11, 1, 500" and pos 1, the first comma is at 2 and the
		 * next at 5, so substring(3, 5) trims to "1".
		 */
		static String getParamString(String paramsString, int pos, char sep) {
			int i, prevInd, cutOff;
			
			// skip to the separator in front of the wanted value
			for (i = 0, prevInd = -1; i < pos; i++) {
				prevInd = paramsString.indexOf(sep, prevInd + 1);
				if (prevInd == -1)
					return null;
			}
			
			cutOff = paramsString.indexOf(sep, prevInd + 1);
			if (cutOff == -1)
				return paramsString.substring(prevInd + 1).trim();
			else
				return paramsString.substring(prevInd + 1, cutOff).trim();
		}
		
		static Hashtable infs;
		
		static int getParamCount(int ordinal) {
			return -1;
		}
}
