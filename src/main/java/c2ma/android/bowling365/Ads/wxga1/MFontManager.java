package c2ma.android.bowling365.Ads.wxga1;

import c2ma.android.J2MEProxy;

/**
 * Singleton table of at most __MAX_AMOUNT (10) font slots. A font is identified by file name plus
 * main and border colour.
 */
public class MFontManager {

	public static final char CHAR_LINEFEED = '\n';

	/**
	 * Inner class, so each font is bound to the manager that created it. The file path is fixed at
	 * construction from _folder.
	 */
	public class MNamedFont extends HFont {

		public String name;
		public int mainColor;
		public int bolderColor;
		public int index;
		
		private boolean isDefault;

		private MNamedFont(int index, String filename, int mainColor, int bolderColor, boolean isDefault) {
			super(_folder + filename, mainColor, bolderColor);
			name = filename;
			this.mainColor = mainColor;
			this.bolderColor = bolderColor;
			this.index = index;

			this.isDefault = isDefault;
		}
		
		private MNamedFont(int index, String filename, int mainColor, boolean isDefault) {
			super(_folder + filename, mainColor, -1);
			name = filename;
			this.mainColor = mainColor;
			this.bolderColor = -1;
			this.index = index;

			this.isDefault = isDefault;
		}
	}
	
	// ////////////////////////////////////////////////////////////////////////////
	// Statics
	private static String _folder = "";
	private static int __MAX_AMOUNT = 10;
	public static byte defaultFontIndex = 0;
	public static MFontManager ref = new MFontManager();
	
	// ////////////////////////////////////////////////////////////////////////////
	// Variables
	private MNamedFont[] _vFont = new MNamedFont[__MAX_AMOUNT];

	
	// ////////////////////////////////////////////////////////////////////////////
	// Routine
	private MFontManager() {
    	// Clear Fonts
		releaseFontAll();
	}
	
	/**
	 * Returns the first slot matching name and both colours, or -1.
	 */
	private int findFont(String filename, int mainColor, int bolderColor) {
    	// Find Index if could be founded.
		for (int i=0; i<__MAX_AMOUNT; i++) {
			if (_vFont[i]!=null) {
				if (_vFont[i].name.compareTo(filename) == 0 && _vFont[i].mainColor == mainColor && _vFont[i].bolderColor == bolderColor) {
					return i;
				}
			}
		}
		return -1;
	}
	
	public static MFontManager getInstance() {
		if (ref==null) {
			ref = new MFontManager();
		}
		return ref;
	}

	// Release font-manager instance.
	public static void releaseInstance() {
		ref.releaseFontAll();
		ref._vFont = null;
		ref = null;
	}

	// Set new default font index.
	public static void setDefaultFontIndex(byte newDefaultFontIndex) {
		defaultFontIndex = newDefaultFontIndex; 
	}

	// Return default font.
	public MNamedFont getDefaultFont() {
		// With no font in the default slot, returns the lowest occupied slot, or null if every
		// slot is empty.
		if (_vFont[defaultFontIndex]==null) {
			// If default font is null, return first font. If all are null, return null.
			for (int i = 0; i < __MAX_AMOUNT; i++) {
				if (_vFont[i]!=null) {
					return _vFont[i];
				}
			}
			return null;
		}
		else {
			return _vFont[defaultFontIndex];
		}
	}

	// Return font.
	public MNamedFont getFont(int fontIndex) {
		// Indexes from __MAX_AMOUNT upward return null. A negative index throws
		// ArrayIndexOutOfBoundsException.
		if (fontIndex < __MAX_AMOUNT) {
			return _vFont[fontIndex];
		}
		else {
			return null;
		}
	}

	/**
	 * font must have been created by this manager, or the cast throws ClassCastException.
	 */
	public int getFontIndex(HFont font) {
		return ((MNamedFont)font).index;
	}
	
	public String getFontName(HFont font) {
		return ((MNamedFont)font).name;
	}
	
	// Load default font into given slot, or move an already loaded one there.
	public HFont loadDefaultFont(int fontIndex, String filename, int mainColor) {
		return loadDefaultFont(fontIndex, filename, mainColor, -1);
	}
	
	// Load default font into given slot, or move an already loaded one there.
	public HFont loadDefaultFont(int fontIndex, String filename, int mainColor, int bolderColor) {
		int index = findFont(filename, mainColor, bolderColor);
		if (index >= 0) {
			// Change default.
			MNamedFont font = getFont(index);
			font.isDefault = true;
			// Moving a found font into fontIndex discards whatever occupied that slot, even
			// another default.
			if (index != fontIndex) {
				_vFont[fontIndex] = null;
				_vFont[fontIndex] = font;
				_vFont[index] = null;
				font.index = fontIndex;
			}
		}
		else {
			_vFont[fontIndex] = null;
			MNamedFont font = new MNamedFont(fontIndex, filename, mainColor, bolderColor, true);
			_vFont[fontIndex] = font;
		}
		
		return _vFont[fontIndex];
	}
	
	// Reuse font if already loaded with given colors, else load it into an empty slot.
	public MNamedFont loadFont(String filename, int mainColor) {
		return loadFont(filename, mainColor, -1);
	}
	
	// Reuse font if already loaded with given colors, else load it into an empty slot.
	public MNamedFont loadFont(String filename, int mainColor, int bolderColor) {
		int index = findFont(filename, mainColor, bolderColor);
		
		if (index < 0) {
			// new font loading.
			int i;
			
			// find empty spot
			for (i = 0; i<__MAX_AMOUNT; i++) {
				if (_vFont[i]==null) {
					break;
				}
			}
			
			// safety to be sure it succedd to find empty spot.
			if (i<__MAX_AMOUNT) {
				MNamedFont font = new MNamedFont(i, filename, mainColor, bolderColor, false);
				_vFont[i] = font;
				return _vFont[i];
			}
		}
		else {
			// re-use font.
			return getFont(index);
		}
		
		return null;
	}

	// Release selected font if it is not a default one.
	public boolean releaseFont(int fontIndex) {
		if (fontIndex < __MAX_AMOUNT) {
			if (_vFont[fontIndex]!=null && !_vFont[fontIndex].isDefault) {
				_vFont[fontIndex] = null;
				J2MEProxy.gc();
			}
			return true;
		}
		else {
			return false;
		}
	}
	
	// Release selected font if it is not a default one.
	public boolean releaseFont(String filename, int mainColor) {
		return releaseFont(filename, mainColor, -1);
	}
	
	// Release selected font if it is not a default one.
	public boolean releaseFont(String filename, int mainColor, int bolderColor) {
		for (int i = 0; i < __MAX_AMOUNT; i++) {
			if (_vFont[i]!=null) {
				if (_vFont[i].name.compareTo(filename) == 0 && _vFont[i].mainColor == mainColor && _vFont[i].bolderColor == bolderColor) {
					return releaseFont(i);
				}
			}
		}
		return false;
	}
	
	// Release all fonts except default ones.
	public void releaseFontAll() {
		for (int i = 0; i < __MAX_AMOUNT; i++) {
			releaseFont(i);
		}
		J2MEProxy.gc();
	}

	// This is refrence path.
	public void setFontPath(String refPath) {
		_folder = refPath;
		if (_folder.charAt(_folder.length()-1)!='/') {
			_folder += "/";
		}
	}

}
