/*
 * Keeps a fixed table of ten loaded fonts, where each slot holds an HFont subclass that remembers
 * its file name, colours and slot index. Fonts are matched by name plus both colours, so loading
 * the same combination again returns the existing object instead of reading it twice. Default
 * fonts are pinned to a chosen slot and survive release calls, while other fonts take the lowest
 * free slot and can be released. File names are resolved against the folder given to setFontPath.
 */
package c2ma.android.bowling365.Ads.wvga1;

public class MFontManager {

    /**
     * A loaded font plus the fields findFont compares. The overloads without a bolder colour pass
     * -1 for it.
     */
    public class MNamedFont extends HFont {
        private MNamedFont(int cIndex, String fontName, int mainColor, int bolderColor, boolean isDefault) {
            super(_folder + fontName, mainColor, bolderColor);
            this.name = fontName;
            this.mainColor = mainColor;
            this.bolderColor = bolderColor;
            this.index = cIndex;
            this.isDefault = isDefault;
        }

        private MNamedFont(int cIndex, String fontName, int mainColor, boolean isDefault) {
            super(_folder + fontName, mainColor, -1);
            this.name = fontName;
            this.mainColor = mainColor;
            this.bolderColor = -1;
            this.index = cIndex;
            this.isDefault = isDefault;
        }

        public String    name;
        public int        mainColor;
        public int        bolderColor;
        public int        index;
        private boolean    isDefault;    // 기본으로 생성하는 로딩하는 폰트들은 리소스 절약을 위해 릴리즈시 해제 대상으로 하지 않습니다.
    }

    /**
     * Static, so it is shared by every instance; it is put in front of each font name when a font
     * is read.
     */
    private static String    _folder             = "";
    /**
     * Number of slots; every index check compares against it.
     */
    private static int        __MAX_AMOUNT     = 10;
    private MNamedFont[]    _vFont             = new MNamedFont[__MAX_AMOUNT];
    /**
     * Slot that getDefaultFont prefers. Because it is static, it applies to whichever instance is
     * current.
     */
    public static byte        defaultFontIndex = 0;
    
     public static final char CHAR_LINEFEED = 0x0A;

    public static MFontManager ref = new MFontManager();
    private MFontManager() {
        // 초기화
        releaseFontAll();

    }

    /**
     * Builds a new manager when releaseInstance has cleared ref.
     */
    public static MFontManager getInstance() {

        if(null==ref)
            ref=new MFontManager();
       
        return ref;
    }
    
    /**
     * releaseFontAll keeps default fonts, but dropping the table and the reference lets all of
     * them go; the next getInstance starts with an empty table.
     */
    public static void releaseInstance() {

    	ref.releaseFontAll();
    	ref._vFont = null;
        ref=null;
    }

    public static void setDefaultFontIndex(byte index) {
    	defaultFontIndex = index;
    }
    
    /**
     * Falls back to the lowest filled slot when the default slot is empty, and returns null only
     * when no font is loaded.
     */
    public MNamedFont getDefaultFont() {
    	if (_vFont[defaultFontIndex] == null)
    	{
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
    
    /**
     * An index at or above the slot count gives null.
     */
    public MNamedFont getFont(int fontIndex) {
        return (fontIndex < __MAX_AMOUNT) ? _vFont[fontIndex] : null;
    }

    /**
     * The cast needs a font that came from this manager.
     */
    public int getFontIndex(HFont font) {
        return ((MNamedFont)font).index;
    }

    public String getFontName(HFont font) {
        return ((MNamedFont)font).name;
    }

    /*
  * 인덱스에 해당하는 폰트를 기본 폰트로 등록합니다.
  * 기본 폰트로 등록된 폰트는 리소스 삭제 요청에도 삭제되지 않고
  * 나중에 덧씌워질 때만 해제됩니다.
  */
    public HFont loadDefaultFont(int fontIndex, String fontName, int mainColor) {
        return loadDefaultFont(fontIndex, fontName, mainColor, -1);
    }

    /**
     * If the same name and colours are already loaded in another slot, that object moves to
     * fontIndex, is renumbered, and frees its old slot without reading the file again. Otherwise a
     * new font is read into fontIndex. Either way it is marked default, and whatever fontIndex
     * held before is replaced, even if it was a default.
     */
    public HFont loadDefaultFont(int fontIndex, String fontName, int mainColor, int bolderColor) {

        int foundIndex = findFont(fontName, mainColor, bolderColor);

        if(foundIndex >= 0) {
            // 찾음. 읽을 필요 없다.
            MNamedFont namedFont = getFont(foundIndex);
            namedFont.isDefault = true;
            if(foundIndex != fontIndex) {

                // 현재 인덱스에 로딩되어 있던 것은 해제한다.
                _vFont[fontIndex] = null;

                // 이전 폰트 할당!
                _vFont[fontIndex] = namedFont;
                namedFont.index = fontIndex;
                // 기존 폰트 해제
                _vFont[foundIndex] = null;
            }
        } else {
            // 찾지 못함. 읽어온다.
            _vFont[fontIndex] = null;

            MNamedFont namedFont = new MNamedFont(fontIndex, fontName, mainColor, bolderColor, true);

            // 배열에 삽입
            _vFont[fontIndex] = namedFont;
        }



        return _vFont[fontIndex];
    }

    /**
     * 폰트를 로딩합니다.
     * @param fontName 폰트파일이 위치한 이름
     * @param mainColor 폰트 색상
     */

    public MNamedFont loadFont(String fontName, int mainColor) {
        // Returns an existing match whatever its slot. Otherwise it loads into the lowest empty
        // slot, or returns null when all ten slots are full. A match that is already a default
        // stays one.
        return loadFont(fontName, mainColor, -1);
    }

    public MNamedFont loadFont(String fontName, int mainColor, int bolderColor) {

        MNamedFont font = null;

        int foundIndex = findFont(fontName, mainColor, bolderColor);

        if(foundIndex < 0) {
            // 찾지 못함. 읽어온다.

            // 빈 슬롯을 찾기 위해 순회
            int freeIndex = __MAX_AMOUNT;
            for(int i = 0; i < __MAX_AMOUNT; i++) {
                if(_vFont[i] == null) {
                    freeIndex = i;
                    break;
                }
            }

            if(freeIndex < __MAX_AMOUNT) {
                // 할당 가능한 슬롯이 있는 경우
                MNamedFont namedFont = new MNamedFont(freeIndex, fontName, mainColor, bolderColor, false);

                // 새 폰트 할당
                _vFont[freeIndex] = namedFont;

                font = _vFont[freeIndex];
            }
        } else {
            // 찾음. 읽을 필요 없다.
            font = getFont(foundIndex);

        }
        return font;
    }

    /*
  * 폰트 리소스를 해제합니다.
  * 단, 기본 인덱스로 지정된 폰트는 종료시에만 해제할 수 있습니다.
  */
    public boolean releaseFont(int fontIndex) {
        boolean ret_val = false;

        // Clears a non-default slot and asks for garbage collection. It returns true for any index
        // below the slot count, even when the slot was empty or default, so the result only tells
        // whether the index is in range.
        if(fontIndex < __MAX_AMOUNT) {
            if(_vFont[fontIndex] != null && !_vFont[fontIndex].isDefault) {
                // 기본 폰트가 아닌 경우는 해제한다.
                _vFont[fontIndex] = null;
                c2ma.android.J2MEProxy.gc();
            }
            ret_val = true;
        }

        return ret_val;
    }

    public boolean releaseFont(String fontName, int palette)
    {
    	return releaseFont(fontName, palette, -1);
    }
    /**
     * 폰트 리소스를 해제합니다.
     * fontName과 색상 값이 같은 폰트 리소스를 찾아 해제할 수 있습니다.
     * @param fontName
     * @param mainColor
     * @param bolderColor
     */
    public boolean releaseFont(String fontName, int mainColor, int bolderColor) {
        boolean ret_val = false;
        // Releases the first slot matching the name and both colours; returns false when nothing
        // matches.
        for(int i = 0; i < __MAX_AMOUNT; i++) {
            if(_vFont[i] != null) {
                if(_vFont[i].name.compareTo(fontName) == 0) {
                    if(_vFont[i].mainColor == mainColor)
                    		if ( _vFont[i].bolderColor == bolderColor )
                            {
                                ret_val = releaseFont(i);
                                break;
                            }

                }
            }
        }
        return ret_val;
    }

    /**
     * 전체 폰트 리소스를 해제합니다.
     */
    public void releaseFontAll() {
        // Default fonts stay in place.
        for(int i = 0; i < __MAX_AMOUNT; i++) {
            releaseFont(i);
        }
        c2ma.android.J2MEProxy.gc();
    }

    /**
     * Appends a slash when it is missing, so "fonts" becomes "fonts/". The path must not be empty,
     * since its last character is read.
     */
    public void setFontPath(String path) {
        _folder = path;
        if(_folder.charAt(_folder.length() - 1) != '/') {
            _folder += '/';
        }
    }

    /**
     * Linear search over every slot for an exact match of name and both colours; returns -1 when
     * none matches.
     */
    private int findFont(String fontName, int mainColor, int bolderColor) {
        int foundIndex = -1;
        for(int i = 0; i < __MAX_AMOUNT; i++) {
            if(_vFont[i] != null) {
                if(_vFont[i].name.compareTo(fontName) == 0) {
                    if(_vFont[i].mainColor == mainColor) {
                        if ( _vFont[i].bolderColor == bolderColor )
                        {
                            foundIndex = i;
                            break;
                        }
                    }
                }
            }
        }
        return foundIndex;
    }

}
