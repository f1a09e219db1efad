/*
 * Shared base for the bowling menu screens, built on MLayer. It caches the managers from
 * GlobalManager and offers drawing helpers for the bottom bar, soft-key images, buttons, player
 * cards and label/value rows. Its frame hooks are empty, so subclasses supply drawing and key
 * handling and call these helpers from them. getKey turns game actions and the cancel key into the
 * keypad codes that screens test. drawMenuButton(boolean, byte) records _bottom_y, which later
 * layout reads.
 */
package c2ma.android.bowling365.Ads.wqvga1;

public class Pb2Layer extends MLayer {
	public static String buttonOk, buttonBack, buttonCancel, buttonYes;
	public static String buttonNo, buttonPause, buttonExit;
	public static boolean isDemo = false;
	public static boolean _isBuyMore = false;

	public String _strStar = null;
	public String _strMid = null;
	public String _strPound = null;
	/**
	 * Top of the bottom area, set by each drawMenuButton(boolean, byte) call; it stays 0 until the
	 * first such call.
	 */
	public int _bottom_y;
	private int idxWait = 0;
	/**
	 * Looked up once when the layer is constructed, and every helper below uses these cached
	 * references.
	 */
	protected GlobalManager _GM = GlobalManager.getInstance();	
	protected ResManager    _cResMgr = _GM.getResourceManager();
	protected Drawer        _cDrawer = _GM.getDrawer();
	protected MFontManager  _cFontMgr = _GM.getFontManager();
	protected SoundPlayer   _cSoundPlayer = _GM.getSoundPlayer();
	
	
	@Override
	public void draw() { 
	}
	
	@Override
	public void proc() {
	}
	
	@Override
	public boolean keyPressed(int gameKey) {
		return true;
	}
	
	@Override
	public void onShow() {
	}
	public void drawMenuButton() { 
		drawMenuButton(false,(byte)0); 
	}
	
    

    /**
     * Centres the button image on (x, y) and registers that rectangle as touch box tboxId. When
     * locked, a lock icon sits inside the button's left end. If the centred text would reach the
     * icon's right edge, the text centre moves so the text starts 2 px past it, and the touch box
     * shifts with x. Example: w=100, h=40, x=160 and an icon 20 px wide give lockX=130; 80 px of
     * text would start at 120, which is not past 140, so x becomes 140+40+2=182.
     */
    public void drawMenuButton(String text, int x, int y, byte anchor,
			boolean locked, int tboxId) {
		int w = _cResMgr._imgButton.getWidth(), h = _cResMgr._imgButton.getHeight();
		_cDrawer.drawImage(_cResMgr._imgButton, x-(w>>1), y-(h>>1), 20);
		
		if ( locked ){
			int lockX = x-(w>>1)+(h>>1);
			_cDrawer.drawImage(_cResMgr._menuLock, lockX, y, 3);
			if ( x-(_cDrawer.strWidth(anchor, text)>>1) <= lockX+(_cResMgr._menuLock.getWidth()>>1) )
				x = lockX+(_cResMgr._menuLock.getWidth()>>1)+(_cDrawer.strWidth(anchor, text)>>1)+2;
		}
		_cDrawer.drawString(text, x, y, anchor, 3);
		MC.TBox_Register(tboxId, x-(w>>1), y-(h>>1), w, h);
	}
	
	
	public void drawMenuButton(boolean isBottomBarEnable) {
		drawMenuButton(isBottomBarEnable,(byte)0);
	}
	
	
	/**
	 * _bottom_y is stored before anything is drawn. When the bar is disabled, the bottom bar is
	 * drawn only if its image was loaded. The soft-key images are centred vertically in the
	 * MENU_BOTTOMBAR_HEIGHT strip.
	 */
	public void drawMenuButton(boolean isBottomBarEnable, byte anchor) {
		//큰 BottomBar 그리기
		_bottom_y = getBottomHeight(anchor);
		if ( isBottomBarEnable ){
			_cDrawer.drawImage(_cResMgr._imgBottomBar, _cDrawer.getCanvasW()-_cResMgr._imgRightBar.getWidth(), _cDrawer.getCanvasH(), 40);
			_cDrawer.drawImage(_cResMgr._imgRightBar, _cDrawer.getCanvasW(), _cDrawer.getCanvasH(), 40);
		}
		else if ( _cResMgr._imgBottomBar != null ) 
			_cDrawer.drawImage(_cResMgr._imgBottomBar, _cDrawer.getCanvasW(), _cDrawer.getCanvasH(), 40);		
		
		
		if ( MC.leftImage != null )
			_cDrawer.drawImage(MC.leftImage, 0, _cDrawer.getCanvasH()-(CONST.MENU_BOTTOMBAR_HEIGHT>>1)-(MC.leftImage.getHeight()>>1), 20);

		if ( MC.rightImage != null )
			_cDrawer.drawImage(MC.rightImage, _cDrawer.getCanvasW(), _cDrawer.getCanvasH()-(CONST.MENU_BOTTOMBAR_HEIGHT>>1)-(MC.rightImage.getHeight()>>1), 24);
	}  
	

	
	/**************************************************************************************
	 * Pb2Layer에서 공동으로 사용되는 이미지 그리기 함.
	 **************************************************************************************/
	public void drawBar(int x, int y, int len, int color1, int color2) {		
		// Two one-pixel rows make a two-tone line, with color1 on top and color2 below it.
		_cDrawer.fillRect(x, y, len, 1, color1);
		_cDrawer.fillRect(x, y+1, len, 1, color2);
	}
	

	public void drawFace(int x, int y, int faceId) {
		int w1 = _cResMgr._imgFace[faceId].getWidth(), h1 = _cResMgr._imgFace[faceId].getHeight();
		// The rounded frame starts 2 px outside the portrait. faceId must index _imgFace.
		_cDrawer.drawFillRoundRect(x-2, y-2, w1+3, h1+3, 0xffffff, 0x433126);
		_cDrawer.drawImage(_cResMgr._imgFace[faceId], x, y, 20);
	}
	
	public void drawDoubleString(String lText, String rText, int lx, int y, int rx) {
		drawDoubleString(lText,rText,lx,y,rx,(byte)1);
	}
	
	public void drawDoubleString(String lText, String rText, int lx, int y, int rx, byte anchor) {
		_cDrawer.drawString(lText, lx, y, anchor);
		_cDrawer.drawString(rText, rx, y, anchor, 24);
	}
	
	
	public int drawPlayerInfo(int x, int y, short face, String name, long average, boolean isShowAV) {
		int w = _cResMgr._imgFace[face].getWidth(), h = _cResMgr._imgFace[face].getHeight();
		// rx2 is the right edge of the value column, three quarters of the canvas width to the
		// right of x. The name is trimmed to fit between its label and that edge.
		int rx = x+w+10, rx2 = x+((_cDrawer.getCanvasW()*3)>>2);
		drawFace(x, y, face);
		_cDrawer.drawString(MLangHandler.get(116), rx, y, (byte)1);
		name = CONST.resetString(_cDrawer,(byte)1, name, (rx2-(5+rx+_cDrawer.strWidth((byte)1, MLangHandler.get(116)))));
		_cDrawer.drawString(name, rx2, y, (byte)1, 24);
		if ( isShowAV ) {
			_cDrawer.drawString(MLangHandler.get(127), rx, y+_cDrawer.fontHeight((byte)1), (byte)1);
			_cDrawer.drawString(""+average, rx2, y+_cDrawer.fontHeight((byte)1), (byte)1, 24);		
		}
		// Returns the y below the block: two font lines or the face height plus 2, whichever is
		// taller. Example: a 12 px font and a 20 px face give y+24, because 24 > 22.
		int aaa = (_cDrawer.fontHeight((byte)1)<<1) > h+2 ? y+(_cDrawer.fontHeight((byte)1)<<1) : y+h+2;
		return aaa;
	}
	
	/**
	 * Draws a full-width card for g and returns its height, not a y position, or 0 when g is null.
	 * The height is six rows of three quarters of font 2, raised if needed to fit the face, its
	 * margins and the label under it. Example: a 16 px font gives rows of 12 and h=72; a 40 px
	 * face plus 11 plus a 14 px font is only 65, so h stays 72.
	 */
	public int drawPlayerInfo(int y, Gamer g, boolean isSimpleView, int idex, boolean isCaptain) {		
		if (g==null) 
			return 0; 
		int menuBodyX = _cResMgr._imgFace[0].getWidth();
		int facetHeight = _cResMgr._imgFace[0].getHeight();
		int addh = _cDrawer.fontHeight((byte)2)*3>>2;
		int h = addh*6;
		
        if((facetHeight+6+5+_cDrawer.fontHeight((byte)1)) > h)
                     h = facetHeight+6+5+_cDrawer.fontHeight((byte)1);
		
		int w = _cDrawer.getCanvasW()-4, x = _cDrawer.getCanvasHW()-w/2, y2 = y+6;
		_cDrawer.drawRoundRect(x,y,w,h,0xffffff);
		int lx = x+6, rx = lx+menuBodyX+10;
		drawFace(lx, y2, g._idxFace);
		_cDrawer.drawString(((idex)+MLangHandler.get(349)), (lx+(menuBodyX>>1)), y2+facetHeight+5, (byte)1, 17);
		
		// Marks the captain with a filled circle centred on the face's top-right corner, with the
		// label drawn over it.
		if ( isCaptain ) {
			int cr = _cDrawer.fontHeight((byte)2)-2;
			_cDrawer.fillArc(lx+menuBodyX-(cr>>1), y2-(cr>>1), cr, cr, 0xfffa76, 0x2494bb, true);
			_cDrawer.drawString(MLangHandler.get(349), lx+menuBodyX, y2+1, (byte)2, 3);
		}
		
		// The name width limit is half of xx, so never less than 64 px.
		int xx = _cDrawer.getCanvasHW()>128 ? _cDrawer.getCanvasHW():128;
		_cDrawer.drawString(CONST.resetString(_cDrawer,(byte)2, g._name, xx>>1), rx, y2, (byte)2, 20);
		
		int dx = _cDrawer.getCanvasW()-6;
		
		String str = "";
		if ( isSimpleView ) { str = MLangHandler.get((130+g._nLocLicense));}
		
		// On small handsets the license line drops 10 px under the name, at the left column. The
		// power, spin and accuracy rows below are skipped.
		if (CONST.bSubqcifHandset)
		{
			y2 +=10;
			_cDrawer.drawString(str, rx, y2, (byte)2, 20);
		}
		else
			_cDrawer.drawString(str, dx, y2, (byte)2, 24);
		
		y2 +=addh;
		// In the simple view the second column shows the average. Otherwise it repeats str, which
		// is empty then.
		String str2 = isSimpleView ? (g.getLocAverage()+"") : str;
		drawDoubleString(MLangHandler.get(127), str2, rx, y2, dx, (byte)2);
		
		if ( isSimpleView ) {
			if(CONST.bSubqcifHandset == false)
			{
				y2 +=addh;
				drawDoubleString(MLangHandler.get(107), ((int)g._power+""), rx, y2, dx, (byte)2);
				y2 +=addh;
				drawDoubleString(MLangHandler.get(108), ((int)g._spin+""), rx, y2, dx, (byte)2);
				y2 +=addh;
				drawDoubleString(MLangHandler.get(109), (int)g._accuracy+"", rx, y2, dx, (byte)2);
			}
			
			y2 +=addh;
			GlobalManager GM = GlobalManager.getInstance();
			String material = MLangHandler.get(134+g._idexMaterial).substring(0, 1);
			String weight = "/"+GM._strWeight[g._idxWeight];
			
			
			drawDoubleString(MLangHandler.get(151), (material+weight), rx, y2, dx, (byte)2);
		}
		
		return h;
	}
	
	public int getBottomHeight(byte anchor)
	{ 
		// One font line of the given anchor stands in for the bar height when no bottom bar image
		// is loaded.
		return _cResMgr._imgBottomBar != null ? _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT : _cDrawer.getCanvasH() - _cDrawer.fontHeight(anchor); 	
	}
	
	
	public boolean isKeyOK(int gameKey) {
		return (gameKey == 53 || gameKey == 53);
	}
	
	public boolean isKeyCancel(int gameKey) { return (gameKey == CONST.KEY_SOFT2_CANCEL); }

	public int getKey(int action, int keyCode) {
		// map game actions (fire, right, left, up, down) to keypad codes
		if( action == 8 ) keyCode = 53;
		else if( action == 5 ) keyCode = 54;
		else if( action == 2 ) keyCode = 52;
		else if( action == 1 ) keyCode = 50;
		else if( action == 6 ) keyCode = 56;
		
		// Cancel is reported as -8 whatever its raw code, and any action not mapped above keeps
		// the raw keyCode.
		if ( isKeyOK(keyCode) ) keyCode = 53;
		if ( isKeyCancel(keyCode) ) return -8;
		
		return keyCode;
	}
	
	/**
	 * Every occurrence is replaced, searching again just past each inserted sub. key must be
	 * non-empty.
	 */
	public String replaceString(String str, String key, String sub) {
		String src = str;
		int idx = src.indexOf(key);
		while (idx >= 0) {
			src = src.substring(0, idx) + sub + src.substring(idx + key.length());
			// Searching again from idx+sub.length() stops a sub that contains key from matching
			// again. Example: "a.b.c" with "." replaced by ".." becomes "a..b..c" after two
			// replacements.
			idx = src.indexOf(key, idx + sub.length());
		}
		return src;
	}
	
	public void setButtonStr() { setButtonStr("", "", ""); }
	/**
	 * Relies on the shared buttonOk and buttonBack captions, which must be set first, or equals
	 * throws NullPointerException.
	 */
	public void setButtonStr(String MidStr) { setButtonStr(buttonOk, MidStr, buttonBack); }
	public void setButtonStr(String StarStr, String MidStr, String PoundStr) {
		if ( StarStr.equals("")  )
			_strStar = "";
		else
			_strStar = "" + StarStr ;
		
		if ( MidStr.equals("") )
			_strMid	= "";
		else
			_strMid = MidStr;
		
		if ( PoundStr.equals("") )
			_strPound = "";
		else
			_strPound = "" + PoundStr;
	}
}
