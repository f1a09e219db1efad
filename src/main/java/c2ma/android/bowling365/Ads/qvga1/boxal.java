/*
 * Reads the device settings file /boxal.inf into public static flags and values that the sound
 * player and other code use. readBoxalInf stores each line in a Hashtable keyed by the integer
 * before its first comma. processInfVariables then copies selected fields out of that table, and
 * the table is dropped afterwards, so the getParam methods only answer during that pass. Fields
 * are comma-separated and numbered from 0, where field 0 is the key itself. When a key has no
 * line, getParamBool gives false and getParamInt gives VALUE_NOT_SET.
 */
package c2ma.android.bowling365.Ads.qvga1;

import java.io.InputStream;
import java.util.Hashtable;

import c2ma.android.J2MEProxy;

public class boxal
{

    static final char SEP = ',';
    static final int INF_ORIENTATION_PORTRAIT = 1;
    static final int INF_ORIENTATION_LANDSCAPE = 2;
    
    /**
     * lastInfKey and value cache the most recently looked-up line, shared by every getParamString
     * call.
     */
    static int lastInfKey = -1;
    static Hashtable infs;
    static String value;
    /**
     * Returned by getParamInt, and stored in iInfKeyCodes, when a value is missing.
     */
    static final int VALUE_NOT_SET = -999;
    
    public static boolean bInfCallSerially;
    public static boolean bInfDisableSFX;
    public static boolean bInfNoSoundAfterIrq;
    public static boolean bInfLandscape;
    public static boolean bInfMusicOn;
    public static boolean bInfNoSystemGC;
    public static boolean bInfPortrait;
    public static boolean bInfForceSize;
    public static int  iInfForcedWidth;
    public static int  iInfForcedHeight;
    public static boolean bInfRotationEnabled;
    public static boolean bInfBeepsOn;
    public static int     iInfMaxVolume;
    public static boolean bInfVibration;
    public static boolean bInfSetVolume;
    public static boolean bInfSoundPrefetch;
    public static boolean bInfSoundRealize;
    public static boolean bInfSoundReload;
    public static boolean bInfSoundDeallocate;
    public static boolean bInfForceKeys;
    /**
     * Row i holds the two codes parsed from field i+1 of key 41, written as a:b.
     */
    public static int[][] iInfKeyCodes = new int[ 19 ][ 2 ];
    public static boolean bInfUseWatchdog;
    public static int  iInfWatchdogTimeout;

    /**
     * Field 0 is the key text, which cannot be blank since it parsed as an integer, so
     * getParamBool(k, 0) is true exactly when key k has a line. For any other field, the result is
     * true when that field holds non-blank text.
     */
    static boolean getParamBool(int key, int param)
    {
        boolean retVal = false;
        
        if(infs != null)
        {
	        String value = getParamString(key, param);
	        
	        if (value != null && !value.equals(""))
	            retVal = true;
        }
        
        return retVal;
    }


    static int getParamCount(int key)
    {
        int retVal = -1; 
                
        return retVal; 

    }

    /**
     * A non-numeric field makes Integer.valueOf throw NumberFormatException, which is not caught
     * here. Inside readBoxalInf, that exception ends the read with false.
     */
    static int getParamInt(int key, int param)
    {
        int retVal = VALUE_NOT_SET;
        
        if(infs != null)
        {
	        String value = getParamString(key, param);

	        if (value != null && !value.equals(""))
	        	retVal = Integer.valueOf(value).intValue();
        }
        
        return retVal;
    }

    /**
     * A key with no line resets the cache and returns null.
     */
    static String getParamString(int key, int param)
    {
        String retVal = null;
        
        if(infs != null)
        {
	        // Reuse the cached line when the same key is queried again
	        if(lastInfKey != key)
	        {
	            value = (String)infs.get(new Integer(key));
	            if (value == null)
	            {
	                lastInfKey = -1;
	                return null;
	            }
	            lastInfKey = key;
	        }
	                        
	        retVal = getParamString(value, param, SEP);
        }
        
        return retVal;
    }

    /**
     * Field n starts after the nth separator and runs to the next separator or the end, then is
     * trimmed. For "74, 1, 80", field 0 is "74", field 2 is "80", and field 3 is null because the
     * line has only two separators.
     */
    static String getParamString(String values, int param, char sep)
    {
        String retVal = null;
        
        int start = -1;
        for (int i=0; i<param; i++) 
        {
            // Incrementing before each search skips the separator just found, and starting from -1
            // makes the first search begin at index 0.
            start++;
            start = values.indexOf(sep, start);
            if (start == -1)
               return null;
        }
        
        int end = values.indexOf(sep, start+1);
        if (end == -1)
                   retVal = values.substring(start + 1).trim();
        else
                   retVal = values.substring(start + 1, end).trim();
        
        return retVal;
    }

    
    
    
    /**
     * Must run while infs is filled; readBoxalInf calls it before discarding the table.
     */
    static void processInfVariables()
    {
        bInfCallSerially    = getParamBool( 1,0 );
        bInfNoSystemGC      = getParamBool( 3,0 );
                    
        bInfUseWatchdog     = getParamBool( 11,0 );
        iInfWatchdogTimeout = getParamInt( 11,1 );        

        bInfForceSize       = getParamBool( 21,0 );
        iInfForcedWidth     = getParamInt( 21,1 );
        iInfForcedHeight    = getParamInt( 21,2 );

        bInfForceKeys = getParamBool( 41,0 );
        // Integer.parseInt throws NumberFormatException for null as well as for bad text, so a
        // missing field, or a missing half of a:b, stores VALUE_NOT_SET.
        if ( bInfForceKeys )
        {
            for ( int i = 0; i < 19; i++ )
            {
                final String strParam = getParamString( 41, i + 1 );
                final String val0 = strParam == null ? null : getParamString( strParam, 0, ':' );
                try
                {
                    iInfKeyCodes[ i ][ 0 ] = Integer.parseInt( val0 );
                }
                catch( NumberFormatException ne )
                {
                    iInfKeyCodes[ i ][ 0 ] = VALUE_NOT_SET;
                }
                final String val1 = strParam == null ? null : getParamString( strParam, 1, ':' );
                try
                {
                    iInfKeyCodes[ i ][ 1 ] = Integer.parseInt( val1 );
                }
                catch( NumberFormatException ne )
                {
                    iInfKeyCodes[ i ][ 1 ] = VALUE_NOT_SET;
                }
            }
        }

        bInfMusicOn         = getParamBool( 61,0 );
            
        bInfBeepsOn = getParamBool( 68,0 );                        
        bInfSetVolume = getParamBool( 74,0 );
        iInfMaxVolume = getParamInt( 74,1 );

        bInfSoundReload     = getParamBool( 80,0 );
        bInfSoundPrefetch   = getParamBool( 77,0 );
        bInfSoundRealize    = getParamBool( 78,0 );
        bInfSoundDeallocate = getParamBool( 79,0 );                    

        // Inverted: vibration stays on unless key 102 has a line.
        bInfVibration       = !getParamBool( 102,0 );

        bInfRotationEnabled = getParamBool( 131,0 );
        // Field 1 of key 131 selects one orientation; any other or missing value leaves both flags
        // false.
        bInfPortrait        = (getParamInt( 131,1 ) == INF_ORIENTATION_PORTRAIT);
        bInfLandscape       = (getParamInt( 131,1 ) == INF_ORIENTATION_LANDSCAPE);

        bInfDisableSFX = getParamBool( 313, 0 );
        bInfNoSoundAfterIrq = getParamBool( 314, 0 );

    }

    /**
     * Returns true only when the file was found and every line parsed and was processed. A missing
     * stream prints a message and returns false, and any Throwable during reading or processing is
     * printed and also gives false.
     */
    public static boolean readBoxalInf()
    {
        try
        {
        	InputStream strInf = J2MEProxy.getStream("/boxal.inf");

			if (strInf == null)
			{
				System.out.println("no stream");
			}
			else
			{
    			try
    			{         
    	            StringBuffer infLine = new StringBuffer();
    	            String inf;
    	            int i;
		
    	            infs = new Hashtable();		
		
    	            // Reads one byte per char and '\n' or the end of the file ends a line, so a
    	            // '\r' stays in the line.
    	            while ((i = strInf.read()) != -1 || infLine.length() > 0)
    	            {
    	                // At end of file, a pending partial line is treated as ended by '\n' so
    	                // that the last line is stored. The loop stops once input is exhausted and
    	                // the buffer is empty.
    	                char c = (i == -1) ? '\n' : (char)i;
    		
    	                if (c == '\n')
    	                {
    	                    inf = infLine.toString();
		
    	                    int key = inf.indexOf(SEP);
    	                    // A line without a separator is all key, trimmed, so "61\r" and "61"
    	                    // both give key 61. An empty line is skipped. A key that does not
    	                    // parse aborts the whole read.
    	                    if (key == -1)
    	                       key = inf.length();
		
    	                    // For the line "74,1", the key is 74 and the whole line, key included,
    	                    // is stored, which is why field 0 is the key. A repeated key replaces
    	                    // the earlier line.
    	                    if (inf.trim().length() > 0)
    	                        infs.put(new Integer(Integer.parseInt(inf.substring(0, key).trim())), inf);
                    	
    	                    infLine.delete(0, infLine.length());
                                                            
    	                }
    	                else
    	                    infLine.append(c);

    	            }
		
    	            strInf.close();
		
    	            processInfVariables(); 	
		
    	            // With the table gone, getParamString returns null before consulting its
    	            // cache, so later getParam calls give false, VALUE_NOT_SET or null.
    	            infs = null;
		
                    return true;
                    
    			}
    			catch(Throwable e)
    			{
    				System.out.println(e.toString());
    			}
			}       
		}
		catch(Throwable e) {
			System.out.println(e.toString());
		}
    
		return false;
    }

}
