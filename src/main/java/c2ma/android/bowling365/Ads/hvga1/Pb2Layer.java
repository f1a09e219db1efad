/*
 * A base for the game's screen layers. It holds static soft-key labels, the soft-key strings of
 * each layer and handles to the global resource, drawing, font and sound managers, all taken from
 * GlobalManager when the layer is built. It offers drawing helpers for bars, two-column text,
 * framed faces, player-info boxes and the bottom menu bar, and drawMenuButton stores the bar's top
 * edge in _bottom_y for later layout. getKey maps game actions and raw keys to the digit codes
 * that the menu code switches on. draw, proc and onShow do nothing, and keyPressed always returns
 * true, so subclasses fill in the behaviour.
 */
package c2ma.android.bowling365.Ads.hvga1;

public class Pb2Layer extends MLayer{

	public static String buttonBack;
	public static String buttonOk;
	public static boolean _isBuyMore = false;
	
	public static String buttonExit;
	public static String buttonPause;
	
	public static String buttonCancel;
	public static String buttonYes;
	public static String buttonNo;
	public static boolean isDemo;

	public String _strStar = null;
	public String _strMid = null;
	public String _strPound = null;
	
	private int idxWait = 0;

	protected GlobalManager _GM = GlobalManager.getInstance();
	protected ResManager _cResMgr = _GM.getResourceManager();
	protected Drawer _cDrawer = _GM.getDrawer();
	protected MFontManager _cFontMgr = _GM.getFontManager();
	protected SoundPlayer _cSoundPlayer = _GM.getSoundPlayer();
	
	public int _bottom_y;
	
	public Pb2Layer() {}
	public void draw() {
	}
	
	/**
	 * Draws two stacked one-pixel rows of width w, the top row in color1 and the row below it in
	 * color2.
	 */
	public void drawBar(int x, int y, int w, int color1, int color2)
	{
		_cDrawer.fillRect(x, y, w, 1, color1);
		_cDrawer.fillRect(x, y+1, w, 1, color2);
	}


	public void drawDoubleString(String str1, String str2,
			int x1, int y, int x2) {
		drawDoubleString(str1, str2, x1, y, x2, (byte)1);
	}
	
	/**
	 * Draws str1 at x1 as a left column and str2 at x2 with anchor 24 as the value column, both on
	 * the same y and in the same font; the five-argument overload uses font 1.
	 */
	public void drawDoubleString(String str1, String str2,
			int x1, int y, int x2, byte bFont) {

		_cDrawer.drawString(str1,x1, y, bFont);
		_cDrawer.drawString(str2, x2, y, bFont, 24);
		
	}
	
	/**
	 * The frame starts 2 pixels up and to the left of the image and is w+3 by h+3, so it wraps the
	 * face that is drawn at (x, y) over it; bFace must be a valid index into _imgFace.
	 */
	public void drawFace(int x, int y, int bFace) {
		int w = _cResMgr._imgFace[bFace].getWidth();
		int h = _cResMgr._imgFace[bFace].getHeight();
		
		_cDrawer.drawFillRoundRect(x - 2, y - 2, w + 3, h + 3, 0xffffff,0x433126);
		_cDrawer.drawImage(_cResMgr._imgFace[bFace], x, y, 20);
		
	}
	
	/**
	 * 밑에 있으면서 남은 것들을 그려준다.
	 * 
	 */
	public void drawMenuButton()
	{
		drawMenuButton(false, (byte)0);
	}
	
	
	

	/**
	 * The button image is centred on (dx, dy). A touch box with id num and the image's size is
	 * registered at the button's original position, even when the label has been moved.
	 */
	public void drawMenuButton(String buttonStr, int dx, int dy, byte bDrawFont, boolean _bLockMenu, int num)
	{
		int w = _cResMgr._imgButton.getWidth(), h = _cResMgr._imgButton.getHeight();
		_cDrawer.drawImage(_cResMgr._imgButton, dx - (w>>1), dy - (h>>1), 20);
		if(_bLockMenu)
		{
			int dx3 = dx - (w>>1) + (h >> 1);
			_cDrawer.drawImage(_cResMgr._menuLock, dx3, dy, 3);
			
			// If the centred label would reach the lock icon, the label is shifted right to clear
			// it. For example, with w=100, h=40 and dx=160, dx3 is 130; with a lock width of 20
			// and a label width of 80, the label's left edge 120 is at most 140, so dx becomes
			// 130+10+40+2=182.
			if(dx - (_cDrawer.strWidth(bDrawFont, buttonStr) >> 1) <= dx3 + (_cResMgr._menuLock.getWidth() >> 1))
			{
				dx = dx3 + (_cResMgr._menuLock.getWidth() >> 1) + (_cDrawer.strWidth(bDrawFont, buttonStr) >> 1) + 2;
			}
		}
		
		_cDrawer.drawString(buttonStr, dx, dy, bDrawFont, 3);
		MC.TBox_Register(num, dx - (w>>1), dy - (h>>1), w, h);
	}
	
	
	
	public void drawMenuButton(boolean _bLockMenu) {
		drawMenuButton(_bLockMenu, (byte)0);
	}
	
	/**
	 * _bottom_y is set before anything is drawn, so it holds the top of the bottom bar even when
	 * no bar image exists.
	 */
	public void drawMenuButton(boolean _bLockMenu, byte bDrawFont) {
		_bottom_y = getBottomHeight(bDrawFont);
		if( _bLockMenu )
		{
			// When locked, the bottom bar is drawn ending at the right bar's left edge, and the
			// right bar is drawn at the corner beside it.
			int rbarWidth = _cResMgr._imgRightBar.getWidth();
			_cDrawer.drawImage(_cResMgr._imgBottomBar, _cDrawer.getCanvasW() - rbarWidth, _cDrawer.getCanvasH(),
					40);
			_cDrawer.drawImage(_cResMgr._imgRightBar, _cDrawer.getCanvasW(), _cDrawer.getCanvasH(),
					40);
		}
		else
		{
			if( _cResMgr._imgBottomBar != null)
			{
				_cDrawer.drawImage(_cResMgr._imgBottomBar, _cDrawer.getCanvasW(), _cDrawer.getCanvasH(),
						40);
			}
		}
		
		int hLeftImage;
		if(MC.leftImage != null)
		{
			// Each soft-key image is centred vertically in a band of height MENU_BOTTOMBAR_HEIGHT
			// at the bottom of the canvas.
			hLeftImage = _cDrawer.getCanvasH() - (CONST.MENU_BOTTOMBAR_HEIGHT >> 1) - (MC.leftImage.getHeight() >> 1);
			_cDrawer.drawImage(MC.leftImage, 0, hLeftImage,20);
		}
		if(MC.rightImage != null)
		{
			int hRightImage = _cDrawer.getCanvasH() - (CONST.MENU_BOTTOMBAR_HEIGHT >> 1) - (MC.rightImage.getHeight() >> 1);
			_cDrawer.drawImage(MC.rightImage, _cDrawer.getCanvasW(), hRightImage, 24);
		}

	}
	
	
	/**
	 * 정보를 표시한다. 왼쪽이미지-이름-정보
	 * @return 그린 영역의 아래쪽 y 좌표
	 */
	public int drawPlayerInfo(int x, int y, short faceNum, String name, long grade, boolean bLicense)
	{
		int facWidth = _cResMgr._imgFace[faceNum].getWidth();
		int height = _cResMgr._imgFace[faceNum].getHeight();
		int x2 = facWidth + x + 10;
		// The value column ends at three quarters of the canvas width, measured from x.
		int x3 = x + (_cDrawer.getCanvasW() * 3 >> 2);
		drawFace(x, y, faceNum);
		
		_cDrawer.drawString(MLangHandler.get(116), x2, y, (byte)1);
		
		// The name is trimmed to fit between the label (plus a 5-pixel gap) and x3, so it cannot
		// run into the label.
		name = CONST.resetString(_cDrawer, (byte)1, name, x3 - (x2 + 5 + _cDrawer.strWidth((byte)1, MLangHandler.get(116))));
		_cDrawer.drawString(name, x3, y, (byte)1, 24);
			
		if(bLicense)
		{
			_cDrawer.drawString(MLangHandler.get(127), x2, y + _cDrawer.fontHeight((byte)1), (byte)1);
			_cDrawer.drawString("" + grade, x3, y + _cDrawer.fontHeight((byte)1), (byte)1, 24);
		}
		
		// Returns the lower of two bottoms: two text lines or the framed face. For example, with a
		// font height of 12 and a face 30 high, 24 > 32 is false, so y+32 is returned; with a font
		// height of 20, y+40 is returned.
		height = _cDrawer.fontHeight((byte)1) << 1 > height + 2 ? (_cDrawer.fontHeight((byte)1) << 1) + y : height  + 2 + y;
		
		return height;
	}
	
	/**
	 * Unlike the other overload, this returns the box height, not a y coordinate, and returns 0
	 * when _tmpGamer is null.
	 */
	public int drawPlayerInfo(int y, Gamer _tmpGamer, boolean bForm, int idxY,
			boolean bMsg) {
		int boxBottom;
		
		if(_tmpGamer == null) {
			boxBottom = 0;
			
		} else {
			int facWidth = _cResMgr._imgFace[0].getWidth();
			int facImgHeight = _cResMgr._imgFace[0].getHeight();
			int titleFont = 2;
			// Rows are spaced three quarters of the title font height apart. The box is six rows
			// tall or the face plus its caption, whichever is taller; for example, a font height
			// of 16 gives a row gap of 12 and a minimum of 72.
			int lineGap = _cDrawer.fontHeight((byte)titleFont) * 3 >> 2;
			boxBottom = lineGap * 6;
			int facHeight = facImgHeight + 6 + 5 + _cDrawer.fontHeight((byte)1);
			
			if (facHeight > boxBottom) {
				boxBottom = facHeight;
			}
			
			int boxWidth = _cDrawer.getCanvasW() - 4;
			int x = _cDrawer.getCanvasHW() - (boxWidth >> 1);
			
			_cDrawer.drawRoundRect(x, y, boxWidth, boxBottom, 0xffffff);
			
			x+=6;
			y+=6;
			int titleHeight = _cDrawer.fontHeight((byte)titleFont) - 2;
			drawFace(x, y, _tmpGamer._idxFace);
			
			_cDrawer.drawString(idxY + MLangHandler.get(349), x + (facWidth >> 1), y + facImgHeight + 5, (byte)1, 17);
			
			if (bMsg) {
				
				// With bMsg set, a filled circle badge sits on the face's top-right corner.
				_cDrawer.fillArc(x + facWidth - (titleHeight >> 1), y - (titleHeight >> 1), titleHeight, titleHeight, 0xfffa76, 0x2494bb, true);
				_cDrawer.drawString(MLangHandler.get(349), x + facWidth, y + 1, (byte)2, 3);
				
			}
			
			// The name gets half of the larger of half the canvas width and 128.
			int rect_width = _cDrawer.getCanvasHW() > 128 ? _cDrawer.getCanvasHW() : 128;
			int x1 = x + (facWidth + 10);
			String name = CONST.resetString(_cDrawer, (byte)titleFont, _tmpGamer._name, (int)(rect_width >> 1));
			_cDrawer.drawString(name, x1, y, (byte)titleFont, 20);
			int x2 = _cDrawer.getCanvasW() - 6;
			// Without bForm the string is empty, and it is drawn again below in place of the
			// average, so both of those slots stay blank.
			name = (bForm ? MLangHandler.get(130 + _tmpGamer._nLocLicense) : "");
	
			// On small handsets the licence goes 10 pixels below the name in the left column;
			// otherwise it is right-aligned at x2 on the name's line.
			if (CONST.bSubqcifHandset) {
				y+=10;
				_cDrawer.drawString(name, x1, y, (byte)2, 20);
				
			} else {
				_cDrawer.drawString(name, x2, y, (byte)2, 24);
				
			}
			
			y += lineGap;
			drawDoubleString(MLangHandler.get(127), bForm ? ("" + _tmpGamer.getLocAverage()) : name, x1, y, x2, (byte)2);
	
			if(bForm) {
	
				// Power, spin and accuracy are left out on small handsets, so the box shows fewer
				// rows there.
				if (!CONST.bSubqcifHandset) {
					
					y += lineGap;
					drawDoubleString(MLangHandler.get(107), "" + (int)_tmpGamer._power, x1, y, x2, (byte)2);
					
					y += lineGap;
					drawDoubleString(MLangHandler.get(108), "" + (int)_tmpGamer._spin, x1, y, x2, (byte)2);
					
					y += lineGap;
					drawDoubleString(MLangHandler.get(109), "" + (int)_tmpGamer._accuracy, x1, y, x2, (byte)2);
					
				}
				
				y += lineGap;
				// Shows the first letter of the material name, then "/", then the weight text.
				name = "" + MLangHandler.get(134 + _tmpGamer._idexMaterial).substring(0, 1) + "/" + GlobalManager.getInstance()._strWeight[_tmpGamer._idxWeight];
				drawDoubleString(MLangHandler.get(151), name, x1, y, x2, (byte)2);
				
			}

	
			
		}
		return boxBottom;
	}
	
	
	public int getBottomHeight(byte bDrawFont) {
		// Uses the fixed bar height when a bottom bar image is loaded; otherwise it reserves one
		// line of the given font.
		return (_cResMgr._imgBottomBar != null) ? _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT : _cDrawer.getCanvasH() - _cDrawer.fontHeight(bDrawFont);
	}
	
	public void onShow()
	{
	}
	
	public int getKey(int type, int keyCode) {
		
		// Direction game actions become the digit codes '2', '4', '6' and '8' that prekeyPressed
		// tests for, and action 8 becomes 53, the code for '5'; anything else keeps its raw code.
		if (type == 8) {
			// Joystick key
			keyCode = 53;
		}else if ( type == 5) {	// Joystick key
			keyCode = '6';
		}else if ( type == 2){	// Joystick key
			keyCode = '4';
		}else if ( type == 1){	// Joystick key
			keyCode = '2';
		}else if ( type == 6) {	// Joystick key
			keyCode = '8';
		}

		if (isKeyOK(keyCode)) {
			keyCode = 53;
		}
		
		// Any OK key has already been folded to 53; the cancel soft key becomes -8.
		if (isKeyCancel(keyCode)) {
			keyCode = -8;
		}
		
		return keyCode;
	}

	public boolean isKeyCancel(int type) {
		if (type == CONST.KEY_SOFT2_CANCEL) {
			return true;
		}
		
		return false;
	}

	public boolean isKeyOK(int type) {
		if (type == 53 || type == 53) {
			return true;
		}
		
		return false;
	}
	
	public boolean keyPressed(int key)
	{
		return true;
	}
	
	public String replaceString(String text, String linebreak, String path) {
		// indexOf treats a negative start as 0, so the first search covers the whole text.
		int findIndex = -1;
		
		// Each pass searches again just past the inserted path. linebreak must be non-empty, or
		// the loop never ends.
		while( (findIndex=text.indexOf(linebreak, findIndex))>=0 ) {
			String pre = text.substring(0, findIndex);
			String suf = text.substring(findIndex+linebreak.length());

			// For example, with text "a|b", linebreak "|" and path "xy", the first match at 1
			// gives "axyb", and the next search starts at 3.
			text = pre+path+suf;
			findIndex += path.length();
		}

		return text;
	}
	
	public void setButtonStr() {
		setButtonStr("", "", "");
	}
	
	public void setButtonStr(String mid) {
		setButtonStr(buttonOk, mid, buttonBack);
	}
	
	/**
	 * Each argument must be non-null because it is tested with equals. An empty argument stores
	 * "", and any other value is stored as it is.
	 */
	public void setButtonStr(String star, String mid, String pound) {
		if (star.equals("")) {
			_strStar = "";
		} else {
			_strStar = star + "";
		}
		
		if (mid.equals("")) {
			_strMid = "";
		} else {
			_strMid = mid;
		}
		
		
		if (pound.equals("")) {
			_strPound = "";
		} else {
			_strPound = pound + "";
		}
	}
	
	public void proc() {
		
	}

}
