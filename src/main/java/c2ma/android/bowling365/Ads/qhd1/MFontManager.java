/*
 * Keeps a fixed table of up to ten loaded HFont objects, keyed by file name, main colour and
 * bolder colour, so that each such font is loaded once and shared. loadFont reuses a matching
 * entry or fills the first free slot. loadDefaultFont places a font at a chosen index and marks it
 * default, which makes releaseFont and releaseFontAll keep it. Font files are joined to the shared
 * folder in the MNamedFont constructor, so setFontPath must come before loading. One instance is
 * created in ref when the class loads, and getInstance creates it again after releaseInstance.
 */
package c2ma.android.bowling365.Ads.qhd1;

public class MFontManager
{
	public static final char CHAR_LINEFEED = '\n';
	
	/**
	 * An HFont that keeps the arguments it was built from, so findFont can match it, together with
	 * its table slot. The two-argument form stores -1 as the bolder colour, which is the value the
	 * single-colour overloads search for.
	 */
	public class MNamedFont extends HFont 
	{
		private MNamedFont(int i, String at, int mainColor, int bolderColor, boolean d)
		{
			super(_folder + at, mainColor, bolderColor);
			this.name = at;
			this.mainColor = mainColor;
			this.bolderColor = bolderColor;
			this.index = i;
			this.isDefault = d;
		}
		private MNamedFont(int i, String at, int mainColor, boolean d)
		{
			super(_folder + at, mainColor, -1);
			this.name = at;
			this.mainColor = mainColor;
			this.bolderColor = -1;
			this.index = i;
			this.isDefault = d;
		}
		
		public String name;
		public int mainColor;
		public int bolderColor;
		public int index;
		
		private boolean isDefault;
	}
	/**
	 * A static folder shared by all instances; it is prefixed to every font name.
	 */
	private static String _folder = "";
	
	public static void setDefaultFontIndex(byte destIndex)
	{
		defaultFontIndex = destIndex;
	}
	private static int __MAX_AMOUNT = 10;
	public static byte defaultFontIndex = 0;

	private MFontManager()
	{
		_vFont = new MNamedFont[__MAX_AMOUNT];
		// On a new table every slot is null, so this call only triggers a collection.
		releaseFontAll();
	}
	
	public static MFontManager getInstance()
	{
		if (ref == null)
		{
			ref = new MFontManager();
		}
		return ref;
	}
	
	public static void releaseInstance()
	{
		// Default fonts survive releaseFontAll, but the whole table is dropped with the instance.
		// A later getInstance starts from an empty one.
		ref.releaseFontAll();
		ref._vFont = null;
		ref = null;
	}
	
	private int findFont(String at, int mainColor, int bolderColor)
	{
		for (int i=0; i < __MAX_AMOUNT; ++i)
		{
			if (_vFont[i] != null)
			{
				// A font matches only when the name and both colours are all equal.
				if (_vFont[i].name.compareTo(at) == 0 && _vFont[i].mainColor == mainColor && _vFont[i].bolderColor == bolderColor)
					return i;
			}
		}
		return -1;
	}
	
	/**
	 * Falls back to the lowest occupied slot when the default index is empty, and returns null
	 * when the table is empty.
	 */
	public MNamedFont getDefaultFont()
	{
		if (_vFont[defaultFontIndex] == null)
		{
			for (int i=0; i < __MAX_AMOUNT; ++i)
			{
				if (_vFont[i] != null)
				{
					return _vFont[i];
				}
			}
			return null;
		} else {
			return _vFont[defaultFontIndex];
		}
	}

	/**
	 * Returns the existing entry on a match. Returns null when all ten slots are full.
	 */
	public MNamedFont loadFont(String at, int mainColor, int bolderColor)
	{
		int idx = findFont(at, mainColor, bolderColor);
		if (idx < 0) // new!
		{
			for (idx=0; idx < __MAX_AMOUNT; ++idx)
			{
				if (_vFont[idx] == null)
					break;
			}
			if (idx < __MAX_AMOUNT)
			{
				MNamedFont destFont = new MNamedFont(idx, at, mainColor, bolderColor, false);
				_vFont[idx] = destFont;
				return _vFont[idx];
			} else
			{
				return null;
			}
		} else
		{
			return getFont(idx);
		}
	}
	
	public HFont loadDefaultFont(int index, String at, int mainColor)
	{
		return loadDefaultFont(index, at, mainColor, -1);
	}

	public HFont loadDefaultFont(int index, String at, int mainColor, int bolderColor)
	{
		// A match is moved to index and its old slot freed: a match at slot 4 with index 0 ends
		// with slot 0 holding it and slot 4 empty. Whatever was at index is overwritten, default
		// or not.
		int idx = findFont(at, mainColor, bolderColor);
		if (idx >= 0) // found!
		{
			MNamedFont tmpFnt = getFont(idx);
			tmpFnt.isDefault = true;
			if (idx != index)
			{
				_vFont[index] = null;
				_vFont[index] = tmpFnt;
				tmpFnt.index = index;
				_vFont[idx] = null;;
			}
		} else
		{
			_vFont[index] = null;
			MNamedFont destFont = new MNamedFont(index, at, mainColor, bolderColor, true);
			_vFont[index] = destFont;
		}
		return (HFont)_vFont[index];
	}
	
	public MNamedFont loadFont(String at, int mainColor)
	{
		return loadFont(at, mainColor, -1);
	}
	
	public MNamedFont getFont(int index)
	{
		return (index < __MAX_AMOUNT) ? _vFont[index] : null;
	}
	
	public int getFontIndex(HFont font)
	{
		return (((MNamedFont)font).index);
	}
	
	public String getFontName(HFont font)
	{
		return (((MNamedFont)font).name);
	}
	
	public boolean releaseFont(String at, int mainColor)
	{
		return releaseFont(at, mainColor, -1);
	}
	
	public boolean releaseFont(String at, int mainColor, int bolderColor)
	{
		for (int i=0; i < __MAX_AMOUNT; ++i)
		{
			if (_vFont[i] != null)
			{
				if (_vFont[i].name.compareTo(at) == 0 && _vFont[i].mainColor == mainColor && _vFont[i].bolderColor == bolderColor)
				{
					return releaseFont(i);
				}
			}
		}
		return false;
	}

	/**
	 * Returns true for any index below ten, whether or not a font was freed. Default fonts are
	 * kept.
	 */
	public boolean releaseFont(int index)
	{
		if (index < __MAX_AMOUNT)
		{
			if (_vFont[index] != null)
			{
				if (!_vFont[index].isDefault)
				{
					_vFont[index] = null;
					c2ma.android.J2MEProxy.gc();
				}
			}
			return true;
		} else
		{
			return false;
		}
	}
	
	public void releaseFontAll()
	{
		for (int i=0; i < __MAX_AMOUNT; ++i)
		{
			releaseFont(i);
		}
		c2ma.android.J2MEProxy.gc();
	}
	
	public void setFontPath(String dPath)
	{
		_folder = dPath;
		// Adds a missing trailing slash, so "fonts" becomes "fonts/".
		if (_folder.charAt(_folder.length() - 1) != '/')
		{
			_folder += "/";
		}
	}

	private MNamedFont[] _vFont;
	
	static public MFontManager ref = new MFontManager();
}
