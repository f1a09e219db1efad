package c2ma.android.bowling365.Ads.wsvga1;

/**
 * Manager of the drawing font in graphics [MIDP2].
 * 
 * As a singleton, it keeps the loaded fonts by index, name and colors.
 */
public class MFontManager {

  /** The index of current default font */
  public static byte defaultFontIndex = 0;

  private static String _folder = "";
  /**
   * Number of font slots; a font index must lie between 0 and __MAX_AMOUNT - 1.
   */
  private static int __MAX_AMOUNT = 10;

  /** Line feed code */
  public static final char CHAR_LINEFEED = '\n';
  private MNamedFont[] _vFont = new MNamedFont[ __MAX_AMOUNT ];
  /**
   * Created eagerly; getInstance creates a new one after releaseInstance.
   */
  public static MFontManager ref = new MFontManager();

  /** Constructor, starts with no fonts loaded */
  private MFontManager() {
    releaseFontAll();
  }

  /** Instance getter */
  public static MFontManager getInstance() {
    if( ref == null ) { ref = new MFontManager(); }

    return ref;
  }

  /** Instance destruction */
  public static void releaseInstance() {
    ref.releaseFontAll();
    ref._vFont = null;
    ref = null;
  }

  /**
   * Determine the default font.
   * 
   * @param fontIndex
   *            - the index of the font
   */
  public static void setDefaultFontIndex( byte fontIndex ) {
    defaultFontIndex = fontIndex;
  }

  /* ------------- 基本操作メソッド群 ------------- */
  /**
   * Dependency method of MFontManager. This function find the index of the loaded font.
   * 
   * @param fontName
   *            - the name of file
   * @param fontMainColor
   * @param fontBolderColor
   * 
   * @return the index of parameter name of font - returns -1, if not
   */
  private int findFont( String fontName, int fontMainColor, int fontBolderColor ) {
    // A font is identified by name, main colour and border colour together; -1 is the border used
    // by the overloads without one, so the same file with and without a border takes two slots.
    // Empty slots are skipped.
    for( int i = 0; i < __MAX_AMOUNT; i++ ) {
    	if( this._vFont[i] == null ) { continue; }
        if( this._vFont[i].name.compareTo( fontName ) == 0 &&
            this._vFont[i].mainColor == fontMainColor &&
            this._vFont[i].bolderColor == fontBolderColor ) {
          return i;
        }
    }

    return -1;
  }

  /**
   * Get the font of the parameter index.
   * 
   * @param fontIndex
   *            - the index of font
   * 
   * @return instance of font. - If the index has not been set, null.
   */
  public MNamedFont getFont( int fontIndex ) {

    if( fontIndex < __MAX_AMOUNT ) {
      return this._vFont[fontIndex];
    } else {
      return null;
    }
  }

  /**
   * Get the font name of the parameter instance.
   * 
   * @param fontInstance
   *            - the instance of font
   * 
   * @return the font name
   */
  public String getFontName( HFont fontInstance ) {
    return ( ( MNamedFont )fontInstance ).name;
  }

  /**
   * Get the font index of the parameter instance.
   * 
   * @param fontInstance
   *            - the instance of font
   * 
   * @return the index of the font
   */
  public int getFontIndex( HFont fontInstance ) {
    return ( ( MNamedFont )fontInstance ).index;
  }

  /**
   * Set the default font
   * 
   * @param fontIndex
   *            - set the index of the font
   * @param fontName
   *            - the resource name of setting the font
   * @param fontMainColor
   *            - font color
   */
  public HFont loadDefaultFont( int fontIndex, String fontName, int fontMainColor ) {
    return loadDefaultFont( fontIndex, fontName, fontMainColor, -1 );
  }

  /**
   * Set the default font
   * 
   * @param fontIndex
   *            - set the index of the font
   * @param fontName
   *            - the resource name of setting the font
   * @param fontMainColor
   *            - the main color of the font
   * @param fontBolderColor
   *            - the border color of the font
   */
  public HFont loadDefaultFont( int fontIndex, String fontName, int fontMainColor, int fontBolderColor ) {
    int oldFontIndex = findFont( fontName, fontMainColor, fontBolderColor );
    MNamedFont font = null;

    // An existing match is moved to fontIndex and flagged default; whatever occupied fontIndex is
    // dropped, even another default font.
    if( oldFontIndex >= 0 ) { // if the font is already in memory, moves it to the given index and marks
                              // it as default
      font = this.getFont( oldFontIndex );
      font.isDefault = true;
      if( oldFontIndex != fontIndex ) {
        this._vFont[fontIndex] = null;
        this._vFont[fontIndex] = font;
        this._vFont[oldFontIndex] = null;
        font.index = fontIndex;
      }
    } else { // if the font is not in stored load it and marks it as default
    	
    	//the placed is null? if is not, clean it
    	this._vFont[fontIndex] = null;
    	
      font = new MNamedFont( fontIndex, fontName, fontMainColor, fontBolderColor, true );
      this._vFont[fontIndex] = font;
    }
    
    return this._vFont[fontIndex];
  }

  /**
   * Set the font
   * 
   * @param fontName
   *            - the resource name of setting the font
   * @param fontMainColor
   *            - font color
   */
  public MNamedFont loadFont( String fontName, int fontMainColor ) {
    return loadFont( fontName, fontMainColor, -1 );
  }

  /**
   * Set the font
   * 
   * @param fontName
   *            - the resource name of setting the font
   * @param fontMainColor
   *            - the main color of the font
   * @param fontBolderColor
   *            - the border color of the font
   */
  public MNamedFont loadFont( String fontName, int fontMainColor, int fontBolderColor ) {
    int oldFontIndex = findFont( fontName, fontMainColor, fontBolderColor );

    MNamedFont font = null;
    // A new font takes the lowest free slot and is not a default; null is returned when all slots
    // are taken.
    if( oldFontIndex < 0 ) {
      // if the font is not in stored get a new index for it and load it
      int index;
      for( index = 0; index < __MAX_AMOUNT; index++ ) {
        if( this._vFont[index] == null ) { break; }
      }
      if( index < __MAX_AMOUNT ) {
        // here create a new instance of font now we know it isn't in memory and must be stored so we can reuse
        // it in the future
        font = new MNamedFont( index, fontName, fontMainColor, fontBolderColor, false );
        this._vFont[index] = font;
        font = _vFont[index];
      }
    } else {
      // if the font is already stored just return its reference
      font = getFont( oldFontIndex );
    }

    return font;
  }

  /**
   * Unload the specific font
   * 
   * @param fontIndex
   *            
   * @return true if font removed, 
   * 	false otherwise (ex: out of bounds index) 
   */
  public boolean releaseFont( int fontIndex ) {
     
    // Default fonts are never released. Any in-range index returns true, even when the slot was
    // empty or held a default font; gc only runs when a font was actually dropped.
    if( fontIndex < __MAX_AMOUNT ) {
      if(this._vFont[fontIndex] != null)
        if(!this._vFont[fontIndex].isDefault) {
          this._vFont[fontIndex] = null;
          c2ma.android.J2MEProxy.gc();
        }
        return true;
    } else {
      return false;
    }
  }

  /**
   * Unload of the specific font
   * 
   * @param fontName
   * @param fontMainColor
   */
  public boolean releaseFont( String fontName, int fontMainColor ) {
    return releaseFont( fontName, fontMainColor, -1 );
  }

  /**
   * Unload of the specific font
   * 
   * @param fontName
   * @param fontMainColor
   * @param fontBolderColor
   */
  public boolean releaseFont( String fontName, int fontMainColor, int fontBolderColor ) { 
     boolean result = false;
    // Only the first match is released; the load methods keep at most one entry per name and
    // colour pair.
    for( int i = 0; i < __MAX_AMOUNT; i++ ) {
      if( this._vFont[i] != null ) {
        if( this._vFont[i].name.compareTo( fontName ) == 0 && this._vFont[i].mainColor == fontMainColor &&
            this._vFont[i].bolderColor == fontBolderColor ) {
          result = releaseFont( i );
          break;
        }
      }
    }
    
    return result;
  }

  /** All font unloading */
  public void releaseFontAll() {
    // Default fonts survive this, so a default font stays loaded.
    for( int i = 0; i < __MAX_AMOUNT; i++ ) {
      releaseFont( i );
    }
    
    c2ma.android.J2MEProxy.gc();
  }

  /** Setting of absolute path of font */
	public void setFontPath( final String absolutePath )
	{
		_folder = absolutePath;
		// Ensures the trailing slash, because constructors append the font name directly. The path
		// only affects fonts created afterwards.
		if( _folder.charAt( _folder.length() - 1 ) != '/' ) {
			_folder += '/';
		}
	}
  
	
	/**
	 * This class inherits the HFont class in order to be able to archive the
	 * name of specified font in the loading time(loadFont)
	 */
	public class MNamedFont extends HFont {
		/**
		 * These fields record the load key that findFont and releaseFont compare.
		 */
		public String name;
		public int mainColor;
		public int bolderColor;
		public int index;
		private boolean isDefault;
		// Constructors
		private MNamedFont(int indx, String fontName, int mColor, boolean isDflt) {
			super(_folder + fontName, mColor, -1);
			name = fontName;
			mainColor = mColor;
			bolderColor = -1;
			index = indx;
			isDefault = isDflt;
		}
		private MNamedFont(int indx, String fontName, int mColor, int bColor, boolean isDflt) {
			super(_folder + fontName, mColor, bColor);
			name = fontName;
			mainColor = mColor;
			bolderColor = bColor;
			index = indx;
			isDefault = isDflt;
		}
	}

	/**
	 * Falls back to the loaded font with the lowest index, or null when none is loaded.
	 */
	public MNamedFont getDefaultFont() {
		if( this._vFont[defaultFontIndex] == null ) {
			for( int i = 0; i < __MAX_AMOUNT; i++ ) {
				if( this._vFont[i] != null ) { return this._vFont[i]; }
			}
			return null;
		} else {
			return this._vFont[defaultFontIndex];
		}
	}


}
