/*
 * Keeps up to ten fonts in a fixed table of slots and reuses the existing entry when the same name
 * and colours are asked for again. loadFont places a new font in the first free slot.
 * loadDefaultFont places it at a chosen slot and marks it default, so releaseFont and
 * releaseFontAll skip it. Fonts are built from the folder set by setFontPath plus the name, so the
 * path must be set before loading. One shared instance is reached through ref or getInstance.
 */
package c2ma.android.bowling365.Ads.wqvga1;

/**
 * Font manager with 'compatible' file pointer. You can't instantiate this class
 */
public class MFontManager
{
	/**
	 * Carries its lookup key (name and both colours) and its slot index; the shorter constructor
	 * passes -1 as the bolder colour.
	 */
	public class MNamedFont extends HFont
	{
		private MNamedFont(int index, String name, int mainColor, int bolderColor, boolean isDefault)
		{
			super(_folder + name, mainColor, bolderColor);
			this.name = name;
			this.mainColor = mainColor;
			this.bolderColor = bolderColor;
			this.index = index;
			this.isDefault = isDefault;
		}

		private MNamedFont(int index, String name, int mainColor, boolean isDefault)
		{
			this(index, name, mainColor, -1, isDefault);
		}

		private boolean isDefault;
		public String name;
		public int mainColor;
		public int bolderColor;
		public int index;
	}

	public static final char CHAR_LINEFEED = '\n';
	/**
	 * Static and shared by all fonts; while empty, names are used as given.
	 */
	private static String _folder = "";
	private static int __MAX_AMOUNT = 10;

	public static MFontManager ref = new MFontManager();
	public static byte defaultFontIndex = 0;
	private MNamedFont[] _vFont;

	private MFontManager()
	{
		_vFont = new MNamedFont[__MAX_AMOUNT];
		releaseFontAll();
	}

	/**
	 * Returns the first slot that matches all three values exactly, with -1 counting as a colour;
	 * returns -1 when there is no match.
	 */
	private int findFont(String name, int mainColor, int bolderColor)
	{
		for (int i = 0; i < __MAX_AMOUNT; ++i)
			if ((_vFont[i] != null) && (_vFont[i].name.compareTo(name) == 0) && (_vFont[i].mainColor == mainColor) && (_vFont[i].bolderColor == bolderColor))
				return i;
		return -1;
	}

	public static MFontManager getInstance()
	{
		if (ref == null)
			ref = new MFontManager();
		return ref;
	}

	public static void releaseInstance()
	{
		ref.releaseFontAll();
		ref._vFont = null;
		ref = null;
	}

	public static void setDefaultFontIndex(byte index)
	{
		defaultFontIndex = index;
	}

	/**
	 * Falls back to the lowest occupied slot when the default slot is empty, and returns null when
	 * the table is empty.
	 */
	public MNamedFont getDefaultFont()
	{
		if (_vFont[defaultFontIndex] == null)
		{
			for (int i = 0; i < __MAX_AMOUNT; ++i)
				if (_vFont[i] != null)
					return _vFont[i];
			return null;
		}
		return _vFont[defaultFontIndex];
	}

	public MNamedFont getFont(int index)
	{
		return index < __MAX_AMOUNT ? _vFont[index] : null;
	}
	
	public int getFontIndex(HFont font)
	{
		return ((MNamedFont) font).index;
	}

	public String getFontName(HFont font)
	{
		return ((MNamedFont) font).name;
	}

	public HFont loadDefaultFont(int index, String name, int mainColor)
	{
		return loadDefaultFont(index, name, mainColor, -1);
	}

	/**
	 * A matching font found elsewhere is moved to the requested slot: with the font in slot 3 and
	 * index 0, slot 0 gets the font, slot 3 is cleared and its index becomes 0. Any other font
	 * already in the target slot is overwritten. A match is always marked default.
	 */
	public HFont loadDefaultFont(int index, String name, int mainColor, int bolderColor)
	{
		int ind;
		MNamedFont font;
		if ((ind = findFont(name, mainColor, bolderColor)) >= 0)
		{
			font = getFont(ind);
			font.isDefault = true;
			if (ind != index)
			{
				_vFont[index] = null;
				_vFont[index] = font;
				_vFont[ind] = null;
				font.index = index;
			}
		}
		else
		{
			_vFont[index] = null;
			font = new MNamedFont(index, name, mainColor, bolderColor, true);
			_vFont[index] = font;
		}
		return _vFont[index];
	}

	public MNamedFont loadFont(String name, int mainColor)
	{
		return loadFont(name, mainColor, -1);
	}

	/**
	 * Returns null when no match exists and all ten slots are full.
	 */
	public MNamedFont loadFont(String name, int mainColor, int bolderColor)
	{
		MNamedFont font = null;
		int ind = findFont(name, mainColor, bolderColor);
		if (ind < 0)
		{
			ind = 0;
			while ((ind < __MAX_AMOUNT) && (_vFont[ind] != null))
				++ind;
			if (ind < __MAX_AMOUNT)
			{
				font = new MNamedFont(ind, name, mainColor, bolderColor, false);
				_vFont[ind] = font;
				font = _vFont[ind];
			}
		}
		else
			font = getFont(ind);
		return font;
	}

	/**
	 * Returns true for any index below ten, even when nothing is freed because the slot is empty
	 * or holds a default font.
	 */
	public boolean releaseFont(int index)
	{
		if (index < __MAX_AMOUNT)
		{
			if ((_vFont[index] != null) && (!_vFont[index].isDefault))
			{
				_vFont[index] = null; // prevent memory leak
				c2ma.android.J2MEProxy.gc();
			}
			return true;
		}
		return false;
	}

	public boolean releaseFont(String name, int mainColor)
	{
		return releaseFont(name, mainColor, -1);
	}

	/**
	 * Releases only the first match and returns false when none is found.
	 */
	public boolean releaseFont(String name, int mainColor, int bolderColor)
	{
		for (int i = 0; i < __MAX_AMOUNT; ++i)
			if ((_vFont[i] != null) && (_vFont[i].name.compareTo(name) == 0) && (_vFont[i].mainColor == mainColor) && (_vFont[i].bolderColor == bolderColor))
				return releaseFont(i);
		return false;
	}

	public void releaseFontAll()
	{
		for (int i = 0; i < __MAX_AMOUNT; ++i)
			releaseFont(i);
		c2ma.android.J2MEProxy.gc();
	}

	/**
	 * The folder must be non-empty, since its last character is read; a missing trailing '/' is
	 * added.
	 */
	public void setFontPath(String folder)
	{
		_folder = folder;
		if (_folder.charAt(_folder.length() - 1) != '/')
			_folder += "/";
	}
}
