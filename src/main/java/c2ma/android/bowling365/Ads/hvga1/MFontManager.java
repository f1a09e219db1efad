/*
 * Caches fonts in a fixed table of 10 slots, each keyed by name, main colour and border colour.
 * loadFont returns a matching font or builds one in the first empty slot, and returns null when
 * all slots are full. loadDefaultFont puts a font into a chosen slot and marks it as default,
 * which makes index-based release skip it. setFontPath must come before loading, since the folder
 * is prefixed when each font is built. getInstance recreates the singleton after releaseInstance
 * has cleared it.
 */
package c2ma.android.bowling365.Ads.hvga1;

import c2ma.android.J2MEProxy;

public class MFontManager {
	public static final char CHAR_LINEFEED = '\n';
	
	/**
	 * Static folder shared by every font, with a trailing slash added by setFontPath.
	 */
	private static String _folder = "";;
	private static int __MAX_AMOUNT = 10;
	private MNamedFont[] _vFont;
	
	/**
	 * Slot that getDefaultFont tries first.
	 */
	public static byte defaultFontIndex = (byte) 0;

	//INFO:Singleton使用
	public static MFontManager ref = new MFontManager();
	
	private MFontManager()
	{
		_vFont = new MNamedFont[__MAX_AMOUNT];
		releaseFontAll();
	}
	public static MFontManager getInstance(){
		if(ref==null){
			ref = new MFontManager();
		}
		return ref;
	}
	
	//INFO:ガベコレじゃなくて自分で開放
	public static void releaseInstance(){
		// Nulls the table, so default fonts are dropped too.
		ref.releaseFontAll();
		ref._vFont = null;
		ref = null;
	}
	
	public MNamedFont getDefaultFont(){
		// When the default slot is empty, returns the lowest occupied slot instead, or null if
		// none is occupied.
		if (_vFont[defaultFontIndex] == null) {
			for (int i = 0; i < __MAX_AMOUNT; i++) {
				if (_vFont[i] != null) {
					return _vFont[i];
				}
			}
			return null;
		} else {
			return _vFont[defaultFontIndex];
		}
	}
	
	public static void setDefaultFontIndex(byte index){
		defaultFontIndex = index;
	}
	
	public HFont loadDefaultFont(int defaultIndex, String sFontName, int nMainColor){
		return loadDefaultFont(defaultIndex, sFontName, nMainColor, -1);
	}
	
	public HFont loadDefaultFont(int defaultIndex, String sFontName, int nMainColor, int nBolderColor){
		// A matching font in another slot is moved into defaultIndex, overwriting that slot and
		// emptying the old one. For example, a font in slot 3 with defaultIndex 0 ends up in slot
		// 0 with index 0. With no match, a new default font is built in place.
		int index = findFont(sFontName, nMainColor, nBolderColor);
		if(index >=0){
			MNamedFont font = getFont(index);
			font.isDefault = true;
			
			if(index != defaultIndex){
				_vFont[defaultIndex] = null;
				_vFont[defaultIndex] = font;
				_vFont[index] = null;
				font.index = defaultIndex;
			}
		} else {
			_vFont[defaultIndex] = null;
			MNamedFont font = new MNamedFont(defaultIndex, sFontName, nMainColor, nBolderColor, true);
			_vFont[defaultIndex] = font;
		}
		return _vFont[defaultIndex];
	}
	
	//INFO:指定フォルダを設定する
	public void setFontPath(String sPath){
		_folder = sPath;
		// "fonts" becomes "fonts/". An empty path throws StringIndexOutOfBoundsException at
		// charAt(-1).
		if(_folder.charAt(_folder.length()-1) != '/'){
			_folder = _folder + "/";
		}
	}
	
	public MNamedFont loadFont(String sFontName, int nMainColor){
		return loadFont(sFontName, nMainColor, -1);
	}
	
	public MNamedFont loadFont(String sFontName, int nMainColor, int nBolderColor){
		
    	//INFO:すでに読まれてたらそれ使う
		int used_font = findFont(sFontName, nMainColor, nBolderColor);
		MNamedFont ret = null;
		if( used_font<0 ){
			//INFO:使える空きがあるか探す
			int index = 0;
			while(index < __MAX_AMOUNT){
				if( _vFont[index]==null ) break;
				index++;
			}
			
			//INFO:空きがなかったら断念
			if( index >= __MAX_AMOUNT) return null;
			
			//INFO:読み込み実行
			MNamedFont newFont = new MNamedFont(index, sFontName, nMainColor, nBolderColor, false);
			_vFont[index] = newFont;
	    	ret = _vFont[index];
		} else {
	    	ret = getFont(used_font);
		}
		
    	return ret;
	}
	
	public boolean releaseFont(int index){
		boolean bRet = false;
		// Returns true for any index below capacity, even when the slot was empty or held a
		// default font that was kept.
		if(index < __MAX_AMOUNT){
			if( _vFont[index]!=null && !_vFont[index].isDefault){
				_vFont[index] = null;
				J2MEProxy.gc();
			}
			bRet = true;
		}
		return bRet;
	}

	
	public boolean releaseFont(String sName, int nMainColor){
		return releaseFont(sName, nMainColor, -1);
	}
	
	public boolean releaseFont(String sName, int nMainColor, int nBolderColor){
		boolean bRet = false;
		// Releases only the first matching slot and returns false when nothing matches.
		for(int i=0; i<__MAX_AMOUNT; i++){
			if( _vFont[i]!=null ){
				if(_vFont[i].name.compareTo(sName) == 0 && _vFont[i].mainColor == nMainColor && _vFont[i].bolderColor == nBolderColor){
					bRet = this.releaseFont(i);
					break;
				}
			}
		}
		return bRet;
	}
	
	public MNamedFont getFont(int index){
		if (index < __MAX_AMOUNT)
			return _vFont[index];
		return null;
	}
	
	public int getFontIndex(HFont font){
		// Works only for fonts created by this manager; any other HFont throws ClassCastException.
		MNamedFont namedFont = (MNamedFont)font;
		return namedFont.index;
	}
	
	public String getFontName(HFont font){
		MNamedFont namedFont = (MNamedFont)font;
		return namedFont.name;
	}
	
	private int findFont(String sName, int nMainColor, int nBolderColor){
		// A match needs the same name and both colours; -1 is the border colour used when none is
		// given.
		for(int index = 0; index < __MAX_AMOUNT; index++){
			if(_vFont[index] != null){
				if(_vFont[index].name.compareTo(sName) == 0 && _vFont[index].mainColor == nMainColor && _vFont[index].bolderColor == nBolderColor){
					return index;
				}
			}
		}
		return -1;
	}
	
	public void releaseFontAll(){
		for(int index = 0; index < __MAX_AMOUNT; index++){
			releaseFont(index);
		}
		J2MEProxy.gc();
	}
	
	/**
	 * Records the key that findFont matches on. loadDefaultFont keeps index equal to the font's
	 * slot when it moves the font.
	 */
	public class MNamedFont extends HFont {
		private boolean isDefault;
		public int index;
		public String name;
		public int mainColor;
		public int bolderColor;
		
		private MNamedFont(int index, String sName, int mainColor, boolean isDefault) {
			super(MFontManager._folder + sName, mainColor, -1);
			this.name = sName;
			this.mainColor = mainColor;
			this.bolderColor = -1;
			
			this.index = index;
			this.isDefault = isDefault;
		}
		
		private MNamedFont(int index, String sName, int mainColor, int bolderColor, boolean isDefault) {
			super(MFontManager._folder + sName, mainColor, bolderColor);
			this.name = sName;
			this.mainColor = mainColor;
			this.bolderColor = bolderColor;
			
			this.index = index;
			this.isDefault = isDefault;
		}
	}
	
}
