/*
 * Reads the /boxal.inf resource, a list of lines whose first comma-separated field is a numeric
 * key, and turns selected entries into static configuration flags. readBoxalInf parses the file
 * into the infs table, calls processInfVariables to pull out the fields it needs, then drops the
 * table. The getParam helpers find a line by key and split it on commas. A flag counts as set when
 * its field is present and non-empty. The sound flags set here steer Sound_MIDP2.
 */
package c2ma.android.bowling365.Ads.wsvga1;

import java.io.InputStream;
import java.util.Hashtable;

public class boxal {
	
	static final int INF_ORIENTATION_PORTRAIT = 0x01;
	static final int INF_ORIENTATION_LANDSCAPE = 0x02;
	static final char SEP = ',';
	/**
	 * Marker for an integer that is missing or could not be parsed.
	 */
	static final int VALUE_NOT_SET = -999;
	static Hashtable infs;
	public static boolean bInfCallSerially;
	public static boolean	bInfNoSystemGC;
	public static boolean	bInfUseWatchdog;
	public static int		iInfWatchdogTimeout;
	public static boolean	bInfForceSize;
	public static int		iInfForcedWidth;
	public static int		iInfForcedHeight;
	public static boolean	bInfForceKeys;
	public static boolean  bInfMusicOn;
	public static boolean	bInfBeepsOn;
	public static boolean	bInfSetVolume;
	public static int		iInfMaxVolume;
	public static boolean bInfSoundReload;
	public static boolean	bInfSoundPrefetch;
	public static boolean	bInfSoundRealize;
	public static boolean	bInfSoundDeallocate;
	public static boolean	bInfVibration;
	public static int iInfKeyCodes[][] = new int[19][2];
	public static boolean bInfPortrait;
	public static boolean bInfLandscape;	
	public static boolean bInfRotationEnabled;
	public static boolean bInfDisableSFX;
	public static boolean bInfNoSoundAfterIrq;
	 /* just to avoid nesting readings, not really needed */
	static int lastInfKey = -1;
	/**
	 * Cached line for lastInfKey; repeated lookups of the same key reuse it instead of querying
	 * the table.
	 */
	static String value;
	
	  static int getParamCount(int n) {
		   return -1;
  	}

	
	
		
      /**
       * True whenever the field exists and is non-empty, whatever its text, so a value of 0 still
       * counts as set.
       */
      static boolean getParamBool(int n, int fieldNo) {
      boolean ret = false;

      if(infs!=null){
		String data = getParamString(n,fieldNo);
 
		  if(data!=null && !data.equals("")){
				ret = true;
		  }  
				
		}
		return ret;
  	}


  	 
      /**
       * Returns VALUE_NOT_SET for a missing line or an empty field. Non-numeric text throws
       * NumberFormatException, which ends up in readBoxalInf's catch.
       */
      static int getParamInt(int n, int fieldNo) {
      int ret  = VALUE_NOT_SET;

      if(infs!=null){
		String data = getParamString(n,fieldNo);
 
		  if(data!=null && !data.equals("")){
			ret  = Integer.valueOf(data).intValue();
		  }  
				
		}
		return ret;
  	}

      /**
       * On a miss the cache key is reset to -1, so the next call looks the key up again.
       */
      static String getParamString(int n, int fieldNo) {
      String ret  = null;
 

      if(infs!=null){

    	  if(lastInfKey!=n){
    		  value  = (String)infs.get(new Integer(n));
    		  if(value==null){
    			  lastInfKey = -1;
    			  return ret;
    		  }
    		  else
    			  lastInfKey = n;
    	  }
    	  ret = getParamString(value, fieldNo,SEP);

		}
		return ret;
  	}

    /**
     * Field 0 is the text before the first separator, and field n is the text after the n-th one.
     * For "74,1,80", field 1 is "1" and field 3 is null.
     */
    static String getParamString(String line, int fieldNo, char cSep) {
		int j=-1,l;
	
		for(;fieldNo>0;fieldNo--)		// Skip the proper fields
		{
			j++;
			j = line.indexOf(cSep,j);
			
			if(j==-1)
				return null;	// no more fields, return error
		}
			
		l = line.indexOf(cSep,j+1);
		
		if(l==-1)			// Is it the last field ?
			return line.substring(j+1).trim();
		else
			return line.substring(j+1,l).trim();
		
	}	// getParamString
	
	static void processInfVariables(){
	
		// Field 0 holds the key itself, so each getParamBool(n,0) is true exactly when a line with
		// key n exists.
		bInfCallSerially = getParamBool(1,0);
		
		bInfNoSystemGC =  getParamBool(3,0);
		bInfUseWatchdog =  getParamBool(11,0);
		iInfWatchdogTimeout = getParamInt(11,1);
		bInfForceSize =  getParamBool(21,0);
		iInfForcedWidth =  getParamInt(21,1);
		iInfForcedHeight =  getParamInt(21,2);
		
		// =============================================
		// Reads the keycodes defined by the user
		// If some value is < 0 it means it's disabled
		// =============================================
		bInfForceKeys =  getParamBool(41,0);
		
		if(bInfForceKeys)
		{
			String tmp;
			int i;
			
			// Each of the 19 fields after the key is split on ':', so "-6:57" gives -6 and 57. A
			// missing half gives null, which parseInt rejects, and VALUE_NOT_SET is stored
			// instead.
			for (i = 0; i < 19; i++)
			{
				tmp = getParamString(41,i+1);
				if(tmp==null)
					tmp = "";
				
				String sub = getParamString(tmp,0,':');
				
				try {
					iInfKeyCodes[i][0] = Integer.parseInt(sub);
				}
				catch (NumberFormatException e) {
					iInfKeyCodes[i][0] = VALUE_NOT_SET;
				}
				
				sub = getParamString(tmp,1,':');
				
				try {
				    iInfKeyCodes[i][1] = Integer.parseInt(sub);
				}
				catch (NumberFormatException e) {
					iInfKeyCodes[i][1] = VALUE_NOT_SET;
				}
			}
		} // if(bInfForceKeys)
		bInfMusicOn= getParamBool(61,0);
		
		bInfBeepsOn = getParamBool(68,0);

		bInfSetVolume = getParamBool(74,0);

		iInfMaxVolume = getParamInt(74,1);
		 
        // =============================================
		// Soundbank functions
		// =============================================
		//  This is the one to reload when play a sound
		bInfSoundReload =  getParamBool(80,0);

		// =============================================
		//  Activate or desactivate the sound functions
		//
		//  We check only the active ones when playing
        // =============================================
		bInfSoundPrefetch = getParamBool(77,0);
		
		bInfSoundRealize = getParamBool(78,0);
		
		bInfSoundDeallocate =  getParamBool(79,0);

		// ====================================
		// Deactivate the vibration
		// ====================================
		bInfVibration = !getParamBool(102,0);

		// ====================================
		// Activate/desactivate the rotation
		// ====================================
		bInfRotationEnabled = getParamBool(131,0);

		bInfPortrait = (getParamInt(131,1)==INF_ORIENTATION_PORTRAIT);

		bInfLandscape = (getParamInt(131,1)==INF_ORIENTATION_LANDSCAPE);


		// ====================================
		// Enable/Disable SFXes
		// ====================================
		bInfDisableSFX = getParamBool(313, 0);


		// ====================================
		// No sound after an interrupt
		// ====================================
		bInfNoSoundAfterIrq = getParamBool(314, 0);



	}
	
	/**
	 * Returns true only when the file was read and every line was processed. Any failure is
	 * printed and returns false, and flags set before the failure keep their new values.
	 */
	public static boolean readBoxalInf() {

	boolean ret = false;
    StringBuffer data = new StringBuffer();

		try {
			
			InputStream ins = c2ma.android.J2MEProxy.getStream("/boxal.inf");
			
			if(ins==null)
				System.out.println("no stream");
			else
			try {
	            // initialize the dictionary
                
					int i;
					infs = new Hashtable();
				
					// Reads one byte per char; a last line without '\n' is stored as if it had one.
					while ((i = ins.read()) != -1 || data.length() > 0) {
						char c = (i == -1) ? '\n' : (char) i;
						if (c == '\n') {
							String entry = data.toString();
							// The key is the text before the first comma, or the whole line if it
							// has none. Blank lines are skipped, while a non-numeric key throws
							// and aborts the whole read.
							int sep = entry.indexOf(SEP);
	                        if(sep==-1)
								sep = entry.length();
	                        if(entry.trim().length()>0) {
						    Integer val =  new Integer(Integer.parseInt(entry.substring(0,sep).trim() )) ;
	                        infs.put(val, entry);
	                        }
	                        data.delete(0,data.length());
	                    }
						else
							data.append(c);
					}
					// clean the process
					ins.close();
					processInfVariables();
					
					// The table is dropped once the flags are extracted, so later getParam calls
					// return null, false or VALUE_NOT_SET.
					infs = null;
                  
					ret = true;
				} catch (Throwable t) {		
					System.out.println(t.toString());
				}
		}	 
        catch (Throwable t) {		
			System.out.println(t.toString());
        }

	return ret;
	}
}
