package c2ma.android.bowling365.Ads.qvga1;

import java.io.InputStream;

import c2ma.android.J2MEProxy;

/**
 * SoundBank stores and retrieves sounds from the game.
 */
public class SoundBank
{
    /**
     * Lengths of soundBank and the sound arrays are separate from these counts; the player sizes
     * its effect slots by NUM_SFXS, so sound IDs must stay below 16.
     */
    public static final int NUM_SFXS = 16;
    public static final int NUM_TUNES = 1;
    /**
     * SOUND_FILE_FORMAT and SOUND_TYPE are parallel arrays: index i of one pairs with index i of
     * the other, and AMT_FILE_FORMATS must equal their length.
     */
    public static final String[] SOUND_FILE_FORMAT = {".mid",".wav", ".qcp", ".mmf", ".amr"};
    public static final int AMT_FILE_FORMATS = 5;
    public static final int NO_SOUND_AVAILABLE = -1;
    public static final int SOUND_NONE = -1;
    public static final int SOUND_TYPE_SFX = 0;
    public static final int SOUND_TYPE_TUNE = 1;
    public static final String[] SOUND_TYPE = {"audio/midi","audio/x-wav", "audio/vnd.qcelp", "audio/x-mmf", "audio/amr"};
    
    public static final int SND_INDEX = 0;

    public static final int SND_TITLE = SND_INDEX + 0;


    public final static String[] titleTune = new String[0];
    public static String[] soundBank = CONST.soundNames;

    public static int[] soundTypes;
    
    /**
     * Probes every name once and records the matching format index per sound; soundTypes is
     * static, so each construction replaces it for all users.
     */
    public SoundBank()
    {
        soundTypes = new int[soundBank.length];
        for( int i = 0; i < soundBank.length; i ++ )
        	soundTypes[ i ] = findFileType( soundBank[ i ] );        
    }
    
    /**
     * Tries the extensions in SOUND_FILE_FORMAT order and returns the first that opens, e.g. 1
     * when only "name.wav" exists. Returns -1 for a null name or when nothing opens; any exception
     * counts as "not found".
     */
    public int findFileType( String name )
    {
    	if( name == null )
    		return -1;
    	for( int i = 0; i < AMT_FILE_FORMATS; i ++ )
    	{
    		try
    		{
    			InputStream musicStream = J2MEProxy.getStream(name + SOUND_FILE_FORMAT[ i ]);
    			if( musicStream != null )
    				{
    					musicStream.close();
    					return i;
    				}
    		}
    		catch( Exception e )
    		{
    		}
    	}
    	return -1;
    }
    
	/**
	 * Gets the number of available sound effects.
	 *
	 * @return The number of sound effects.
	 */
	public int getNumberOfSounds()
	{
		return soundBank.length;
	}

	/**
	 * Gets the number of all available tunes.
	 *
	 * @return The number of tunes.
	 */
	public int getNumberOfTunes()
	{
		return titleTune.length;
	}

    /**
     * This function looks up the sound as an ID and maps it a sound.  It is
     * IMPORTANT that this function and getSoundMIMEType runs together, getting
     * the sound format and mime type paired up properly or a bad media exception
     * will occur.
     *
     * @param SoundID ID of the sound
     * @return The relative path, null if no file.
     */
	public String getSound(int SoundID )
	{
		String header = null;
		int type = soundTypes[ SoundID ];
		// A sound with no file has its name cleared, so the entry reads as absent from then on.
		if( type == -1 )
		    soundBank[ SoundID ] = null;
		else
			header = soundBank[ SoundID ] + SOUND_FILE_FORMAT[ type ];
	    return header;	    
	}

	/**
	 * Raw sound data is not supported; always returns null.
	 */
	public byte[] getSoundData(int i)
	{
		return null;
	}

	/**
	 * Gets the MIME type of the sound.
	 *
	 * @param i The ID of the sound.
	 * @return A MIME-type described by a String.
	 */
    public String getSoundMIMEType(int i )
	{
    	String mime = null;
    	// A name that already carries an extension takes its MIME type from that extension; a bare
    	// name uses the format found by the constructor probe.
    	if( soundBank[ i ] != null && soundBank[ i ].indexOf( '.' ) != -1 )
    	{
	    	for( int j = 0; j < AMT_FILE_FORMATS; j ++ )
	    		if( soundBank[ i ].endsWith( SOUND_FILE_FORMAT[ j ] ) )
	    		{
	    			mime = SOUND_TYPE[ j ];
	    			break;
	    		}
	    	return mime;
    	}
    	else
    	{
    		int j = soundTypes[ i ];
    		if( j != -1 )
    			return SOUND_TYPE[ j ];
    	}
    	return mime;
	}

	/**
	 * Retrieves the relative path of the tune.
	 *
	 * @param index The tune number ID.
	 * @return The tune file name.
	 */
	public String getTune(int index)
	{
		// titleTune is empty, so getNumberOfTunes returns 0 and loops bounded by it never reach
		// this lookup.
		return titleTune[index];
	}
	
}
