/*
 * Keeps a shared table of up to ten bitmap fonts, each keyed by file name, main colour and border
 * colour. loadFont reuses a matching entry or fills the first empty slot. loadDefaultFont pins a
 * font at a chosen index and marks it as default, so release calls never remove it. Font files are
 * resolved against a folder path shared by every font.
 */
package c2ma.android.bowling365.Ads.qvga1;

import c2ma.android.J2MEProxy;

public class MFontManager {

	/**
	 * Adds to HFont the key used for lookup and release (name and both colours), its slot index,
	 * and the default flag that protects it from release.
	 */
	public class MNamedFont extends HFont {
		public String name;
		public int mainColor;
		public int bolderColor;
		public int index;
		private boolean isDefault;
		private MNamedFont(int index, String fileName, int mainColor, int bolderColor, boolean isDefault) {
			super(_folder+fileName, mainColor, bolderColor);
			this.name = fileName;
			this.mainColor = mainColor;
			this.bolderColor = bolderColor;
			this.index = index;
			this.isDefault = isDefault;
		}
		/**
		 * A border colour of -1 stands for a font without a border, which the two-argument load
		 * and release overloads use.
		 */
		private MNamedFont(int index, String fileName, int mainColor, boolean isDefault) {
			super(_folder+fileName, mainColor, -1);
			this.name = fileName;
			this.mainColor = mainColor;
			this.bolderColor = -1;
			this.index = index;
			this.isDefault = isDefault;
		}
	}

	public static final char CHAR_LINEFEED = '\n';
	
	private static String _folder = "";
	/**
	 * Slot index equals each font's index field; empty slots are null.
	 */
	private MNamedFont[] _vFont;
	private static int __MAX_AMOUNT = 10;
	/**
	 * Created eagerly; getInstance recreates it only after releaseInstance has cleared it.
	 */
	public static MFontManager ref = new MFontManager();
	public static byte defaultFontIndex = 0;

	public static MFontManager getInstance() {
		if (ref == null) {
			ref = new MFontManager();
		}
		return ref;
	}

	public static void setDefaultFontIndex(byte index) {
		MFontManager.defaultFontIndex = index;
	}

	/**
	 * Default fonts survive releaseFontAll, but the table itself is dropped, so every font goes
	 * with this instance.
	 */
	public static void releaseInstance() {
		ref.releaseFontAll();
		ref._vFont = null;
		ref = null;
	}

//	---------------------------------------------------------------

	private MFontManager() {
		_vFont = new MNamedFont[__MAX_AMOUNT];
		releaseFontAll();
	}
	
	/**
	 * A trailing slash is added when missing, so "fonts" and "fonts/" both give "fonts/"; fonts
	 * already loaded keep their old path.
	 */
	public void setFontPath(String s) {
		_folder = s;
		if (_folder.charAt(_folder.length()-1) != '/')
			_folder += "/";
	}

	public String getFontName(HFont index) {
		return ((MNamedFont)index).name;
	}

	public int getFontIndex(HFont index) {
		return ((MNamedFont)index).index;
	}

	public MNamedFont getFont(int index) {
		return (index<__MAX_AMOUNT)?_vFont[index]:null;
	}

	/**
	 * Returns the first slot whose name and both colours match, or -1.
	 */
	private int findFont(String name, int mainColor, int bolderColor) {
		int found = -1;
		for (int i = 0; i < __MAX_AMOUNT; i++) {
			if ( _vFont[i] != null && _vFont[i].name.compareTo(name) == 0) {
				if ( _vFont[i].mainColor == mainColor && _vFont[i].bolderColor == bolderColor) {
					found = i;
					break;
				}
			}
		}
		return found;
	}

	public HFont loadDefaultFont(int index, String name, int color) {
		return loadDefaultFont(index, name, color, -1);
	}

	/**
	 * An existing match is moved to the requested slot and marked default. Example: a match at
	 * slot 4 with index 0 leaves slot 4 empty and puts the font in slot 0, replacing whatever was
	 * there.
	 */
	public HFont loadDefaultFont(int index, String name, int mainColor, int bolderColor) {
		int idx = findFont(name, mainColor, bolderColor);
		if (idx >= 0) {
			MNamedFont font = getFont(idx);
			font.isDefault = true;
			if (idx != index){
				_vFont[index] = null;
				_vFont[index] = font;
				_vFont[idx] = null;
				font.index = index;
			}
		} else {	// 新たにフォントを作る
			// A slot taken by a non-matching font is overwritten, even if that font was a default.
			_vFont[index] = null;
			MNamedFont font = new MNamedFont(index, name, mainColor, bolderColor, true);
			_vFont[index] = font;
		}
		return _vFont[index];
	}

	public MNamedFont loadFont(String name, int color) {
		return loadFont(name, color, -1);
	}

	public MNamedFont loadFont(String name, int mainColor, int bolderColor) {
		MNamedFont ret = null;
		int idx = findFont(name, mainColor, bolderColor);
		// No match means a new font in the first free slot; when all ten slots are taken the
		// result is null.
		if (idx < 0) {	// 新たにフォントを作る
			idx = 0;
			while (idx < __MAX_AMOUNT) {
				if ( _vFont[idx] == null) {
					MNamedFont font = new MNamedFont(idx, name, mainColor, bolderColor, false);
					_vFont[idx] = font;
					ret = _vFont[idx];
					break;
				}
				idx++;
			}
		} else {
			ret = getFont(idx);
		}
		return ret;
	}

	/**
	 * Returns true for any index below ten, even when the slot was empty or held a default font;
	 * only larger indexes return false.
	 */
	public boolean releaseFont(int index) {
		boolean ret = true;
		if (index < __MAX_AMOUNT) {
			if ( _vFont[index] != null && ! _vFont[index].isDefault) {
				_vFont[index] = null;
				J2MEProxy.gc();
			}
		} else {
			ret = false;
		}
		return ret;
	}

	public boolean releaseFont(String name, int color) {
		return releaseFont(name, color, -1);
	}

	/**
	 * Returns false when no font matches the name and both colours.
	 */
	public boolean releaseFont(String name, int mainColor, int bolderColor) {
		boolean ret = false;
		
		for (int i = 0; i < __MAX_AMOUNT; i++) {
			if ( _vFont[i] != null && _vFont[i].name.compareTo(name) == 0) {
				if ( _vFont[i].mainColor == mainColor && _vFont[i].bolderColor == bolderColor) {
					ret = releaseFont(i);
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Default fonts stay loaded, because releaseFont skips them.
	 */
	public void releaseFontAll() {
		// リリース
		for (int i = 0; i < __MAX_AMOUNT; i++) {
			releaseFont(i);
		}
		J2MEProxy.gc();
	}

	/**
	 * Falls back to the lowest-numbered loaded font when the default slot is empty, and returns
	 * null when no font is loaded.
	 */
	public MNamedFont getDefaultFont() {
		if ( _vFont[defaultFontIndex] == null) {
			for (int i = 0; i < __MAX_AMOUNT; i++) {
				if ( _vFont[i] != null) return _vFont[i];
			}
			return null;
		} else {
			return  _vFont[defaultFontIndex];
		}
	}
}
