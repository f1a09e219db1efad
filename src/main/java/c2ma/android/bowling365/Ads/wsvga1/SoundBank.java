package c2ma.android.bowling365.Ads.wsvga1;

import java.io.InputStream;

/**
 * Parallel tables: SOUND_FILE_FORMAT[i] pairs with SOUND_TYPE[i], and AMT_FILE_FORMATS is the
 * count probed, so all three must change together.
 */
public class SoundBank 
{
	public static final int SOUND_TYPE_SFX = 0;
	public static final int SOUND_TYPE_TUNE = 1;
	public static final int NUM_SFXS = 16;
	public static final int NUM_TUNES = 1;
	public static final int SOUND_NONE = -1; // Just a placeholder
	public static final int NO_SOUND_AVAILABLE = -1; // Used when sound filename not present inside descriptor
	public static final String[] SOUND_FILE_FORMAT = { ".mid", ".wav", ".qcp", ".mmf", ".amr"};
	public static final String[] SOUND_TYPE = {"audio/midi", "audio/x-wav", 
			"audio/vnd.qcelp", "audio/x-mmf", "audio/amr"};
	public static final int SND_TITLE = 0, SND_INDEX = 0;
	public static final int AMT_FILE_FORMATS = 5;
	public static final String[] titleTune = {};                                         
	public static String[] soundBank = CONST.soundNames;
	public static int[] soundTypes;        
	
	/**
	 * CON
	 */
	public SoundBank() 
	{
		//fill the sound type table for fast access
		SoundBank.soundTypes = new int[SoundBank.soundBank.length];
		for (int i = 0; i < SoundBank.soundBank.length; i++) 
		{
			// soundTypes runs parallel to soundBank: each entry is an index into SOUND_FILE_FORMAT
			// and SOUND_TYPE, or -1 when nothing matched.
			SoundBank.soundTypes[i] = findFileType(SoundBank.soundBank[i]);	
		}
	}
	
	/**
	 * findSoundType
	 * @param filename
	 * @return the sound file type
	 */
	public int findFileType(String filename) 
	{	
		boolean has_ext = false;
		
		//probe each known extension for the given filename
		if (filename != null) 
		{
			has_ext = true;
			// Extensions are tried in table order and the first stream that opens wins, so a name
			// present as both .mid and .wav resolves to 0.
			for (int type = 0; type < AMT_FILE_FORMATS; type++) 
			{
				try 
				{
                    InputStream is = c2ma.android.J2MEProxy.getStream(filename + SoundBank.SOUND_FILE_FORMAT[type]);
                    if (is != null)
					{
						is.close();
						return type;
					}

				}catch (Exception e){/**/}
			}
		}

		// SOUND_NONE and NO_SOUND_AVAILABLE are both -1, so callers get the same value for a null
		// name and for a name with no file.
		if (!has_ext) 
		{
			// (filename = null, which means there is no sound)
			return NO_SOUND_AVAILABLE;
		}
			return SOUND_NONE;
	}		/* findSoundType */
	
	/**
	 * getSound. Gets the sound (fx) based on the given index (from soundBank) and return a proper file path
	 * @param index
	 * @return the file path where file is located
	 */
	public String getSound(int index) 
	{
		// When a type was found, the result is the name plus its extension, for example a name "x"
		// with type 1 gives "x.wav"; otherwise the name slot is set to null and null is returned.
		String toReturn = null;
		// Que tipo de sonido es segun el indice?
		int type = SoundBank.soundTypes[index];  
		
		//if no file was found for it
		if(type == NO_SOUND_AVAILABLE)
		{
			//the path_where_is_the_sound is actually empty or null
			SoundBank.soundBank[index] = null;
		}
		else
		{
			//add the extension
			toReturn = SoundBank.soundBank[index] + SOUND_FILE_FORMAT[type];
		}

		return toReturn;
	}

	/**
	 * getSoundData
	 */
	public byte[] getSoundData(int index) 
	{
		return null;
	}

	/**
	 * getSoundMIMEType
	 */
	public String getSoundMIMEType(int index) 
	{
		String toReturn = null;
		
		// Detect the sound file type just using the extension
		if(SoundBank.soundBank[index] == null)
		{
			return null;
		}
		if(SoundBank.soundBank[index].indexOf('.') != -1)
		{
			//search into sound format
			for (int i = 0; i < AMT_FILE_FORMATS; i++) 
			{
				// A name that already ends in a known extension is typed from that; otherwise the
				// type probed by the constructor is used.
				if(SoundBank.soundBank[index].endsWith(SOUND_FILE_FORMAT[i]))
					return SoundBank.SOUND_TYPE[i];
			}	
		}
		else
		{
			int type = SoundBank.soundTypes[index]; 
			
			if (type != NO_SOUND_AVAILABLE)
			{
				toReturn = SoundBank.SOUND_TYPE[type];
			}
		}

		return toReturn;
	}

	/**
	 * getTune
	 */
	public String getTune(int index) 
	{
		return SoundBank.titleTune[index];
	}

	/**
	 * getNumberOfTunes
	 */
	public int getNumberOfTunes() 
	{
		return SoundBank.titleTune.length;
	}

	/**
	 * getNumberOfSounds
	 */
	public int getNumberOfSounds() 
	{
		return SoundBank.soundBank.length;
	}
}
