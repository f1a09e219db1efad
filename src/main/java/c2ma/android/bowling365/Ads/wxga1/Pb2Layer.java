/*
 * Provides the shared drawing and input helpers that the game's screen layers inherit, on top of
 * MLayer. The service references are read from the GlobalManager singleton when each layer is
 * built. Key presses pass through getKey, which turns game actions into digit key codes and turns
 * cancel into -8 before a subclass handles them. The player panels, the bottom bar and the menu
 * buttons draw through the same Drawer and ResManager. drawMenuButton(boolean, byte) stores the
 * bar's top in _bottom_y for later drawing code. The draw, onShow, keyPressed and proc overrides
 * do nothing, so subclasses must supply real behaviour.
 */
package c2ma.android.bowling365.Ads.wxga1;

public class Pb2Layer extends MLayer {
    public static String buttonYes;
    public static String buttonNo;
    public static String buttonOk;
    public static String buttonBack;
    public static String buttonCancel;
    public static String buttonExit;
    public static String buttonPause;

    public static boolean isDemo;

    public static boolean _isBuyMore=false;
    /**
     * Field initializers run from top to bottom, so _GM must stay above the four managers that are
     * fetched from it.
     */
    protected GlobalManager _GM = GlobalManager.getInstance();
    protected ResManager _cResMgr = _GM.getResourceManager();
    protected Drawer _cDrawer = _GM.getDrawer();
    protected MFontManager _cFontMgr = _GM.getFontManager();
    protected SoundPlayer _cSoundPlayer = _GM.getSoundPlayer();

    /**
     * These hold the soft-key labels set by setButtonStr. An empty argument is stored as "".
     */
    public String _strStar = null;
    public String _strMid = null;
    public String _strPound = null;

    private int idxWait=0;

    /**
     * Each call to drawMenuButton(boolean, byte) refreshes this from getBottomHeight. Code that
     * reads it sees the value from the last bar that was drawn.
     */
    public int	_bottom_y;

    // Maps game actions to keypad codes; OK becomes 5 and cancel becomes -8
    public int getKey( int gameAction, int keyCode ) {
        // Game actions 8, 5, 2, 1 and 6 become the ASCII codes for '5', '6', '4', '2' and '8'. Any
        // other action keeps the raw keyCode.
        if ( gameAction == 8 ) { // fire
            keyCode = 53;
        } else if ( gameAction == 5 ) { // right
            keyCode = 54;
        } else if ( gameAction == 2 ) { // left
            keyCode = 52;
        } else if ( gameAction == 1 ) { // up
            keyCode = 50;
        } else if ( gameAction == 6 ) { // down
            keyCode = 56;
        }
        
        // This runs after the action mapping, so a fire action arrives here already as 53 and
        // stays 53.
        if ( isKeyOK( keyCode ) )
            keyCode = 53;

        // Cancel is tested last, so a key that matches CONST.KEY_SOFT2_CANCEL returns -8 whatever
        // happened above.
        if ( isKeyCancel( keyCode ) ) {
            return -8;
        }
        return keyCode;
    }
    public boolean isKeyOK(int keyCode)
	{
		return ( keyCode == 53 ) || ( keyCode == 53 );	
	}
    public boolean isKeyCancel( int keyCode ) {
		return ( keyCode == CONST.KEY_SOFT2_CANCEL );
	}
    public void drawFace(int offsetX, int offsetY,int idx){
		int w = _cResMgr._imgFace[idx].getWidth();
		int h = _cResMgr._imgFace[idx].getHeight();
		// The frame starts 2 px above and to the left of the face and is w+3 by h+3 in size.
		_cDrawer.drawFillRoundRect(offsetX - 2, offsetY - 2, w + 3, h + 3, 0xffffff, 0x433126);
		_cDrawer.drawImage(_cResMgr._imgFace[idx], offsetX, offsetY, 20);
	}
	public int drawPlayerInfo(int canvasX, int canvasY,short idx_Face,String name,
															long lAverage,boolean isDrawAverage) {
		
		int facew = _cResMgr._imgFace[idx_Face].getWidth();
		int faceh = _cResMgr._imgFace[idx_Face].getHeight();
		// The text column runs from 10 px right of the face to three quarters of the canvas width.
		int infoStartX = canvasX + facew + 10;
		int infoEndX = canvasX + ((_cDrawer.getCanvasW()*3)>>2);

		int baseY = canvasY;

		drawFace(canvasX, canvasY, idx_Face);

		_cDrawer.drawString(MLangHandler.get(116), infoStartX, canvasY, (byte) 1);
		// CONST.resetString gets the width left between the end of the label plus 5 px and
		// infoEndX.
		name = CONST.resetString(_cDrawer, (byte) 1, name, infoEndX - (infoStartX + 5 + _cDrawer.strWidth( (byte) 1, MLangHandler.get(116))));
		_cDrawer.drawString(name, infoEndX, canvasY, (byte) 1, 24);

		if(isDrawAverage)
		{
			canvasY += _cDrawer.fontHeight( (byte) 1 );
			_cDrawer.drawString(MLangHandler.get(127), infoStartX, canvasY, (byte) 1);
			_cDrawer.drawString(lAverage+"", infoEndX, canvasY, (byte) 1, 24);
		}

		// The next y is baseY plus the larger of two font lines or the face height plus 2. For
		// example, a font height of 20 and a face of 30 give baseY+40.
		int nextH = _cDrawer.fontHeight( (byte) 1 )<<1;
		if (nextH > faceh + 2) {
			nextH += baseY;
		} else {
			nextH = baseY + faceh + 2;
		}
		return nextH;
	}
	public int drawPlayerInfo(int offsetY, Gamer gamer, boolean isMult, int idx, boolean isActive) {
		int offsetX;
		// A null gamer draws nothing and reports a height of 0.
		if (gamer == null) {
			return 0;
		}
		
		int h = 0;
		int w = _cResMgr._imgFace[0].getWidth();
		int fontH = _cDrawer.fontHeight((byte) 2);
		int height = _cResMgr._imgFace[0].getHeight();
		// height1, three quarters of a font-2 line, is the row pitch. Six rows make the default
		// box height: a font height of 16 gives 12 and then 72.
		int height1 = (fontH * 3) >> 2;

		h = height1 * 3;
		h <<= 1;

		// The box grows when the face, 11 px of padding and a font-1 caption need more room than
		// the six rows.
		if (height + 6 + 5 + _cDrawer.fontHeight((byte) 1) > h)
			h = height + 6 + 5 + _cDrawer.fontHeight((byte) 1);

		int boarderw = _cDrawer.getCanvasW() - 4;
		// The border is 4 px narrower than the canvas and is centred on getCanvasHW.
		offsetX = _cDrawer.getCanvasHW() - boarderw / 2;

		_cDrawer.drawRoundRect(offsetX, offsetY, boarderw, h, 0xffffff);

		offsetX += 6;
		offsetY += 6;

		drawFace(offsetX, offsetY, gamer._idxFace);

		_cDrawer.drawString(idx + MLangHandler.get(349), offsetX + (w >> 1), offsetY + height + 5, (byte) 1, 17);
		if (isActive) {
			// Marks the active player with a filled circle centred on the face's top-right corner,
			// then draws the label at that corner.
			int fontH2 = fontH - 2;
			_cDrawer.fillArc(offsetX + w - (fontH2 >> 1), offsetY - (fontH2 >> 1), fontH2, fontH2, 0xfffa76, 0x2494bb, true);
			_cDrawer.drawString(MLangHandler.get(349), offsetX + w, offsetY + 1, (byte) 2, 3);
		}

		// The name width limit is half of getCanvasHW, which is raised to at least 128 first, so
		// the limit is never under 64.
		int boardercenter = _cDrawer.getCanvasHW();
		if (boardercenter <= 128) {
			boardercenter = 128;
		}

		int infoStartX = offsetX + (w + 10);
		String newstr = CONST.resetString(_cDrawer, (byte) 2, gamer._name, (boardercenter / 2));
		_cDrawer.drawString(newstr, infoStartX, offsetY, (byte) 2, 20);

		int infoEndX = _cDrawer.getCanvasW() - 8 + 2;
		String temp = "";
		if (isMult) {
			temp = MLangHandler.get(gamer._nLocLicense + 130);
		}

		// On subqcif handsets the licence text moves down 10 px and starts at infoStartX instead
		// of ending at infoEndX.
		if (CONST.bSubqcifHandset) {
			offsetY += 10;
			_cDrawer.drawString(temp, infoStartX, offsetY, (byte) 2, 20);
		} else {
			_cDrawer.drawString(temp, infoEndX, offsetY, (byte) 2, 24);
		}
		offsetY += height1;
		// When isMult is false, temp is still "", so the average row shows its label with an empty
		// value.
		String tempAvg = temp;
		if (isMult) {
			tempAvg = gamer.getLocAverage() + "";
		}

		drawDoubleString(MLangHandler.get(127),
				tempAvg
				, infoStartX, offsetY, infoEndX, (byte) 2);
        if ( isMult ) {
			// The power, spin and accuracy rows appear only in multi mode and never on subqcif
			// handsets.
			if ( !CONST.bSubqcifHandset ) {
				offsetY += height1;
				drawDoubleString( MLangHandler.get(107), (int) gamer._power + "",infoStartX, offsetY, infoEndX, (byte) 2 );
				offsetY += height1;
				drawDoubleString( MLangHandler.get(108), (int) gamer._spin + "", infoStartX, offsetY, infoEndX, (byte) 2 );
				offsetY += height1;
				drawDoubleString( MLangHandler.get(109), (int) gamer._accuracy + "", infoStartX, offsetY, infoEndX, (byte) 2 );
			}
			offsetY += height1;
			// The material name must not be empty, because substring(0, 1) throws otherwise. The
			// row shows that initial, a slash and the weight text.
			temp = MLangHandler.get( gamer._idexMaterial + 134 ).substring( 0, 1 );
			temp += ( "/" + GlobalManager.getInstance()._strWeight[ gamer._idxWeight ] );
			drawDoubleString( MLangHandler.get(151), temp, infoStartX, offsetY, infoEndX, (byte) 2 );
        }
		// Returns the box height h, not the y where the last row was drawn.
		return h;
	}
    @Override
    public void draw() {
    }
    @Override
    public void onShow() {
    }
    @Override
    public boolean keyPressed( int keyCode ) {
        return true;
    }
	@Override
	public void proc(){
		
	}
    public void drawBar(int offsetX, int offsetY, int width, int color1, int color2) {
		// Draws two stacked 1-px lines, color1 on top and color2 below.
		_cDrawer.fillRect(offsetX, offsetY, width, 1, color1);
		_cDrawer.fillRect(offsetX, offsetY + 1, width, 1, color2);
    }
    public void drawMenuButton() {
		drawMenuButton(false, (byte)0);
	}
    public void drawMenuButton(String label, int centerX, int centerY, byte font, boolean isLocked, int touchId) {
		int w = _cResMgr._imgButton.getWidth();
		int h = _cResMgr._imgButton.getHeight();
		// The button image is centred on (centerX, centerY).
		_cDrawer.drawImage(_cResMgr._imgButton, centerX - (w >> 1), centerY - (h >> 1), 20);
		if (isLocked) {
			int lockX = centerX - (w >> 1) + (h >> 1);
			_cDrawer.drawImage(_cResMgr._menuLock, lockX, centerY, 3);
			// move the label to the right when it would overlap the lock icon
			if (centerX - (_cDrawer.strWidth(font, label) >> 1) <= (_cResMgr._menuLock.getWidth() >> 1) + lockX) {
				centerX = lockX + (_cResMgr._menuLock.getWidth() >> 1) + (_cDrawer.strWidth(font, label) >> 1) + 2;
			}
		}
		_cDrawer.drawString(label, centerX, centerY, font, 3);
		// The touch box uses centerX after any lock shift, so it moves with the label.
		MC.TBox_Register(touchId, centerX - (w >> 1), centerY - (h >> 1), w, h);
	}
    public void drawMenuButton(boolean isCenter) {
		drawMenuButton(isCenter, (byte)0);
	}
    
    public void drawMenuButton(boolean isCenter, byte font) {
		// _bottom_y is updated before drawing, even when no bar image exists.
		_bottom_y = getBottomHeight(font);
		if (isCenter){
			// The centred layout puts the bottom bar left of the right-bar image, and the right
			// bar meets the canvas corner.
			_cDrawer.drawImage(_cResMgr._imgBottomBar, _cDrawer.getCanvasW() - _cResMgr._imgRightBar.getWidth(), _cDrawer.getCanvasH(), 40);
			_cDrawer.drawImage(_cResMgr._imgRightBar, _cDrawer.getCanvasW(), _cDrawer.getCanvasH(), 40);
		}else{
			if (_cResMgr._imgBottomBar != null) {
				_cDrawer.drawImage(_cResMgr._imgBottomBar, _cDrawer.getCanvasW(), _cDrawer.getCanvasH(), 40);
			}
		}
		
		// Each soft-key image is centred vertically on a bar of MENU_BOTTOMBAR_HEIGHT at the
		// screen's bottom.
		if (MC.leftImage != null) {
			_cDrawer.drawImage(MC.leftImage, 0, _cDrawer.getCanvasH() - (CONST.MENU_BOTTOMBAR_HEIGHT >> 1) - (MC.leftImage.getHeight() >> 1), 20);
		}
		if (MC.rightImage != null) {
			_cDrawer.drawImage(MC.rightImage, _cDrawer.getCanvasW(), _cDrawer.getCanvasH() - (CONST.MENU_BOTTOMBAR_HEIGHT >> 1) - (MC.rightImage.getHeight() >> 1), 24);
		}
    }
    /**
     * This replaces every occurrence, for example ("a-b-c", "-", "+") gives "a+b+c". Each pass
     * searches on from just past the last replacement, so origin must not be empty, or the loop
     * never ends.
     */
    public String replaceString(String str, String origin, String dst) {
        int idx = 0;
        String str1;
        do {
            str1 = str;
            idx = str.indexOf(origin, idx);
            if( idx < 0 ) {
                return str1;
            }
            str1 = str.substring(0, idx) + dst + str.substring(idx + origin.length());
            str = str1;
            // Skipping past dst stops a replacement that contains origin from being scanned again.
            // For example, ("a", "a", "aa") gives "aa" and then stops, because the next search
            // starts at 2.
            idx += dst.length();
        } while( true );
    }
    public void setButtonStr() {
        // Each argument must be non-null, since equals is called on it.
        setButtonStr("", "", "");
    }
    public void setButtonStr(String mid) {
		// buttonOk and buttonBack are static and must be assigned before this is called, or
		// setButtonStr fails on null.
		setButtonStr( buttonOk, mid, buttonBack );
    }
    public void setButtonStr(String star, String mid, String pound) {
        if( star.equals("") ) {
            _strStar = "";
        } else {
            _strStar ="" + star;
        }
        if( mid.equals("") ) {
            _strMid = "";
        } else {
            _strMid = mid;
        }
        if( pound.equals("") ) {
            _strPound = "";
        } else {
            _strPound = "" + pound;
        }
    }
	/**
	 * Gives the y of the bar's top edge when a bar image exists, else one font line above the
	 * canvas bottom.
	 */
	public int getBottomHeight(byte font) {
		if( _cResMgr._imgBottomBar != null ) {
			return _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT;
		} else {
			return _cDrawer.getCanvasH() - _cDrawer.fontHeight(font);
		}
	}

    public void drawDoubleString(String left, String mid, int startX, int y, int endX) {
		drawDoubleString( left, mid, startX, y, endX, (byte) 1 );
    }
    public void drawDoubleString(String left, String mid, int startX, int y, int endX,byte font) {
		// Draws the label at startX and the value with anchor 24 at endX on the same row.
		_cDrawer.drawString(left, startX, y, font);
		_cDrawer.drawString(mid, endX, y, font, 24 );
    }
}
