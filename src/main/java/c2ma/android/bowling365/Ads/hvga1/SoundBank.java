package c2ma.android.bowling365.Ads.hvga1;

import java.io.InputStream;

/**
 * This class holds and manages all information pertaining to the sounds compiled in this package
 */
public class SoundBank {
	// the constants pertaining to the sound index and titles
	public static final int SOUND_NONE = -1;			// the sound value for no sound
	public static final int SND_INDEX = 0;
	public static final int SND_TITLE = 0;
	// the constant values for the sound type --
	//  holds the index into the SFX array if it's a SFX, or the tune array if it's a tune
	public static final int SOUND_TYPE_SFX = 0;			// the ID for sound fx
	public static final int SOUND_TYPE_TUNE = 1;		// the ID for music tune
	// the number constant values
	public static final int NUM_SFXS = 16;				// the sound fx count
	public static final int NUM_TUNES = 1;				// the music tune count
	// name of non-existant sound entry in bank
	public static final int NO_SOUND_AVAILABLE = -1;
  // the different file formats listed, amount of sound formats supported
	public static final  int AMT_FILE_FORMATS = 5;
	public static final String[] SOUND_FILE_FORMAT =
      {".mid", ".wav", ".qcp", ".mmf", ".amr" };
  // the different file format types
	public static final String[] SOUND_TYPE =
			{ "audio/midi", "audio/x-wav", "audio/vnd.qcelp", "audio/x-mmf", "audio/amr" };
	// title tune names
	public static final String[] titleTune = {
    		};
	// sound fx names
	public static String[] soundBank = CONST.soundNames;

	//this keep the type data for each sound, i.e. wav, mid, etc.
	public static int[] soundTypes;

	/**
	 * Probes every sound name once and caches its format index in soundTypes. getSound and
	 * getSoundMIMEType read that cache, so a SoundBank must be built before them. soundTypes is
	 * static, so each new instance overwrites it.
	 */
	public SoundBank() {
		soundTypes = new int[soundBank.length];
		for (int i = 0; i < soundBank.length; i++)
			soundTypes[i] = findFileType(soundBank[i]);
	}

  /**
   * find what type of sound file exists, based on SOUND_FILE_FORMAT constants
   *  @param fileName name of file without extension
   *  @return file type index, or -1 if not found
   */
  public int findFileType(String fileName) 
  {    
    // The first extension in SOUND_FILE_FORMAT order that opens wins. A name with both .mid and
    // .wav files resolves to .mid (index 0).
    int typeIndex = -1;
    if (fileName != null)
    {
      for (int i = 0; i < AMT_FILE_FORMATS; i++)
      {
        // A stream that fails to open, or throws, counts as absent, and the next format is tried.
        try {
          // try to open the file, see if it is there
          InputStream is = c2ma.android.J2MEProxy.getStream(fileName + SOUND_FILE_FORMAT[i]);
          if (is != null)
          {
            // Only existence matters here, so the stream is closed straight away.
            is.close();
            return i;
          }
        } catch (Exception e) {}
      }
    }
    return typeIndex; // not found
  }
  
  
  /**
   *  @return amount of sounds available
   */  
  public int getNumberOfSounds()
  {
    return(soundBank.length);
  }

  
  /**
   * @return amount of tunes available
   */
  public int getNumberOfTunes()
  {
    // titleTune is empty, so this returns 0.
    return(titleTune.length);
  }


  /*
   * @return the string descriptor for a sound, also verifies
   *  if it does not exist, set to null
   */
  public String getSound(int index) {
    String toReturn = null;
    // soundBank is the same array as CONST.soundNames. A missing sound nulls that shared entry, so
    // later reads of that index see null.
    int typeIndex = soundTypes[index];
    if (typeIndex == -1)
      soundBank[index] = null;
    else
      toReturn = soundBank[index] + SOUND_FILE_FORMAT[typeIndex];
    return toReturn;
  }
  
 
  /**
   * Raw sound data is not provided; always returns null
   */
  public byte[] getSoundData(int index) 
  { 
    byte[] soundData = null;
    return(soundData); // not found 
  }
  

  /**
   *  get the mime type for the specified sound
   *  @param index of sound wanted
   */
  public String getSoundMIMEType(int index) 
  {
    int typeIndex;
    // A name that already has a dot is matched by suffix, so "x.wav" gives "audio/x-wav". Any
    // other name uses the cached probe result.
    if (soundBank[index] != null && soundBank[index].indexOf((char)'.') != -1)
    { // the file has an extension -- find it
      for (int i = 0; i < AMT_FILE_FORMATS; i++)
      {
        if (soundBank[index].endsWith(SOUND_FILE_FORMAT[i]))
          return SOUND_TYPE[i];
      }
      return null; // can't find, sound not exists
    }
    // get the type from the list
    typeIndex = soundTypes[index];
    if (typeIndex == -1)
      return null; // sound does not exist
    else // assume a MIDP2 type
      return SOUND_TYPE[typeIndex];
  }


  
  public String getTune(int index) {
    return titleTune[index];
  }
};
