/*
 * Holds named bitmap fonts in a fixed table of ten slots shared through a singleton. A font is
 * identified by name, main colour and border colour, so loading an existing combination returns
 * the same object. Default fonts are placed at a chosen index and flagged so releaseFont leaves
 * them in place. The folder set by setFontPath is prepended to the name when each font is built,
 * so it must be set before loading.
 */
package c2ma.android.bowling365.Ads.installer;

import c2ma.android.J2MEProxy;

public class MFontManager
{
  private MFontManager ()
  {
    releaseFontAll ();
  }// constructer
  
  /**
   * Returns the first slot whose name and both colours match, or -1 when none does.
   */
  private int findFont (String szName, int nMainColorID, int nBolderColorID)
  {
    int n = -1;
    for (int i = 0; i < __MAX_AMOUNT; i ++)
    {
      if (_vFont[i] != null)
      {
        if (_vFont[i].name.compareTo (szName) == 0 &&
            _vFont[i].mainColor == nMainColorID && _vFont[i].bolderColor == nBolderColorID)
        {
          n = i;
          break;
        }// if
      }// if
    }// for i
    return n;
  }// findFont
  
  public static final char CHAR_LINEFEED          = '\n';
  private static int __MAX_AMOUNT                = 10;
  public static byte defaultFontIndex            = 0;
  private MNamedFont[] _vFont                    = new MNamedFont[__MAX_AMOUNT];

  /**
   * Created eagerly; __MAX_AMOUNT is declared above it, so it is already 10 when the constructor
   * runs.
   */
  public static MFontManager ref = new MFontManager ();
  
  
  public static MFontManager getInstance ()
  {
    if (ref == null)
    {
      ref = new MFontManager ();
    }// if
    return ref;
  }// getInstance
  
  /**
   * After this the next getInstance call builds a fresh, empty manager.
   */
  public static void releaseInstance()
  {
    ref.releaseFontAll ();
    ref._vFont = null;
    ref = null;
  }//releaseInstance
  
  /**
   * An id of 10 or more gives null rather than an exception.
   */
  public MNamedFont getFont (int nFontID)
  {
    return (nFontID) < __MAX_AMOUNT ? _vFont[nFontID] : null;
  }// getFont
  
  public MNamedFont loadFont (String szName, int nMainColorID)
  {
    return loadFont (szName, nMainColorID, -1);
  }// loadFont
  
  /**
   * Reuses a matching font; otherwise the font takes the first empty slot, and null is returned
   * when all ten slots are full.
   */
  public MNamedFont loadFont (String szName, int nMainColorID, int nBolderColorID)
  {
    int nIndex = findFont (szName, nMainColorID, nBolderColorID);
    MNamedFont f = null;
    if (nIndex < 0)
    {
      int i;
      for (i = 0; i < __MAX_AMOUNT; i ++)
      {
        if (_vFont[i] == null)
        {
          break;
        }// if
      }// for i
      if (i < __MAX_AMOUNT)
      {
        _vFont[i] = new MNamedFont (i, szName, nMainColorID, nBolderColorID, false);
        f = _vFont[i];
      }// if
    } else
    {
      f = getFont (nIndex);
    }// if
    return f;
  }// loadFont
  
  public HFont loadDefaultFont (int indexTo, String szName, int nMainColorID)
  {
    return loadDefaultFont (indexTo, szName, nMainColorID, -1);
  }// loadDefaultFont
  
  /**
   * Places the font at indexTo and flags it as default, replacing whatever font held that slot.
   */
  public HFont loadDefaultFont (int indexTo, String szName, int nMainColorID, int nBolderColorID)
  {
    int nIndex = findFont (szName, nMainColorID, nBolderColorID);
    MNamedFont f;
    if (nIndex >= 0)
    {
      f = getFont (nIndex);
      f.isDefault = true;
      // A matching font in another slot is moved rather than duplicated: its old slot is cleared
      // and its index updated.
      if (nIndex != indexTo)
      {
        _vFont[indexTo] = f;
        
        _vFont[nIndex] = null;
        f.index = indexTo;
      }// if
    } else
    {
      _vFont[indexTo] = null;
      f = new MNamedFont (indexTo, szName, nMainColorID, nBolderColorID, true);
      _vFont[indexTo] = f;
    }// if
    return _vFont[indexTo];
  }// loadDefaultFont
  
  /**
   * Default fonts stay loaded. The result is true for any id below 10, even when the slot was
   * empty or held a default font.
   */
  public boolean releaseFont (int nFontID)
  {
    boolean bFound;
    if (nFontID < __MAX_AMOUNT)
    {
      if (_vFont[nFontID] != null)
      {
        if (!_vFont[nFontID].isDefault)
        {
          _vFont[nFontID] = null;
          J2MEProxy.gc();
        }// if
      }// if
      bFound = true;
    } else
    {
      bFound = false;
    }// if
    return bFound;
  }// releaseFont
  
  public boolean releaseFont (String szName, int nMainColorID)
  {
    return releaseFont (szName, nMainColorID, -1);
  }// releaseFont
  
  public boolean releaseFont (String szName, int nMainColorID, int nBolderColorID)
  {
    boolean bFound = false;
    for (int i = 0; i < __MAX_AMOUNT; i ++)
    {
      if (_vFont[i] != null)
      {
        if (_vFont[i].name.compareTo (szName) == 0 &&
            _vFont[i].mainColor == nMainColorID && _vFont[i].bolderColor == nBolderColorID)
        {
          bFound = releaseFont (i);
          break;
        }// if
      }// if
    }// for i
    return bFound;
  }// releaseFont
  
  /**
   * Default fonts survive this too, since releaseFont skips them.
   */
  public void releaseFontAll ()
  {
    for (int i = 0; i < __MAX_AMOUNT; i ++)
    {
      releaseFont (i);
    }// for i
    J2MEProxy.gc ();
  }// releaseFontAll
  
  private static String _folder = "";
  /**
   * Ensures the folder ends with '/'; for example, "fonts" becomes "fonts/".
   */
  public void setFontPath (String szFolder)
  {
    _folder = szFolder;
    if (_folder.charAt (_folder.length () - 1) != '/')
    {
      _folder += '/';
    }// if
  }// setFontPath
  
  public int getFontIndex (HFont font)
  {
    return ((MNamedFont) font).index;
  }// getFontIndex
  
  public String getFontName (HFont font)
  {
    return ((MNamedFont) font).name;
  }// getFontName
  
  public static void setDefaultFontIndex (byte indexTo)
  {
    MFontManager.defaultFontIndex = indexTo;
  }// setDefaultFontIndex
  
  /**
   * Falls back to the lowest-numbered loaded font when the default slot is empty, and returns null
   * when no font is loaded.
   */
  public MNamedFont getDefaultFont ()
  {
    if (_vFont[defaultFontIndex] == null)
    {
      for (int i = 0; i < __MAX_AMOUNT; i ++)
      {
        if (_vFont[i] != null)
        {
          return _vFont[i];
        }// if
      }// for i
    } else
    {
      return _vFont[defaultFontIndex];
    }// if
    return null;
  }// getDefaultFont
  
  /**
   * Records the key used by the lookups together with its current slot, which loadDefaultFont
   * updates when it moves the font.
   */
  public class MNamedFont extends HFont
  {
    public String name;
    private boolean isDefault;
    public int mainColor, bolderColor;
    public int index;
    
    private MNamedFont (int indexTo, String szName, int nMainColorID, int nBolderColorID, boolean _default)
    {
      super (_folder + szName, nMainColorID, nBolderColorID);
      name = szName;
      mainColor = nMainColorID;
      bolderColor = nBolderColorID;
      index = indexTo;
      isDefault = _default;
    }// constructer
    
    private MNamedFont (int indexTo, String szName, int nMainColorID, boolean _default)
    {
      super (_folder + szName, nMainColorID, -1);
      name = szName;
      mainColor = nMainColorID;
      bolderColor = -1;
      index = indexTo;
      isDefault = _default;
    }// constructer
  }// MNamedFont
}// MFontManager
