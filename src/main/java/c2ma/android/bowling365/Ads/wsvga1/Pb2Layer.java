/*
 * Base screen layer whose subclasses override the empty onShow, draw and proc hooks and
 * keyPressed, which here accepts every key. It supplies soft-key label strings, key-code
 * normalisation, bottom-bar and button drawing, and player panels built from a face image plus
 * label/value rows. Static button labels are shared by all layers, while the three soft-key
 * strings and the bottom-bar y are per instance. drawMenuButton(boolean, byte) must run before
 * anything that lays out against _bottom_y. Every drawing helper goes through the Drawer and
 * ResManager that GlobalManager hands out when the layer is constructed.
 */
package c2ma.android.bowling365.Ads.wsvga1;

public class Pb2Layer extends MLayer{
	public static boolean isDemo = false;
	public static String buttonOk;
	public static String buttonNo;
	public static String buttonYes;
	public static String buttonBack;
	public static String buttonCancel;
	public static String buttonPause;
	public static String buttonExit;
	public static boolean _isBuyMore = false;
	
	/**
	 * Set by drawMenuButton(boolean, byte) from getBottomHeight; subclasses use it as the lower
	 * edge of content boxes, so it is 0 until that method has run.
	 */
	public int		_bottom_y;
	/**
	 * Left, centre and right soft-key labels, filled only by setButtonStr.
	 */
	public String	_strStar = null;
	public String	_strMid = null;
	public String	_strPound = null;
	private int		idxWait = 0;
	
	/**
	 * Manager references are fetched once, when the layer is constructed.
	 */
	protected GlobalManager	_GM = GlobalManager.getInstance();
	protected	ResManager	_cResMgr = _GM.getResourceManager();
	protected	Drawer		_cDrawer = _GM.getDrawer();
	protected	MFontManager	_cFontMgr  = _GM.getFontManager();
	protected	SoundPlayer	_cSoundPlayer= _GM.getSoundPlayer();
	
	public void onShow(){
	}	
	public void draw(){
	}
	public void proc(){
	}	
	
	public boolean keyPressed(int key){
		return true;
	}	
	
	public void setButtonStr(){
		setButtonStr("", "", "");
	}

	public void setButtonStr(String mid){
		// The sides take the static OK and Back labels; if those are still null, the
		// three-argument call throws on equals.
		setButtonStr(buttonOk, mid, buttonBack);
	}	
	
	/**
	 * Each argument must be non-null because equals is called on it; an empty argument yields an
	 * empty label, anything else is stored as given.
	 */
	public void setButtonStr(String left, String center, String right){
		if(left.equals(""))
			_strStar = "";
		else
			_strStar = "" + left;
			
		if(center.equals(""))
			_strMid = "";
		else
			_strMid = center;
			
		if(right.equals(""))
			_strPound = "";
		else
			_strPound = "" + right;		
			
	}
	
	public boolean isKeyCancel(int key){
		if(key == CONST.KEY_SOFT2_CANCEL){
			return true;
		}else{
			return false;
		}
	}
	
	public boolean isKeyOK(int key){
		if(key == 53 || key == 53){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * A recognised game action overrides the raw keyCode. For example, action 8 yields 53 whatever
	 * keyCode was. Otherwise keyCode passes through unless it equals CONST.KEY_SOFT2_CANCEL, which
	 * becomes -8.
	 */
	public int getKey(int keyAction, int keyCode){
		// map game actions to their number-key codes
		switch(keyAction){
		case 8:
			keyCode = 53; break;
		case 5:
			keyCode = 54; break;
		case 2:
			keyCode = 52; break;
		case 1:
			keyCode = 50; break;
		case 6:
			keyCode = 56; break;
		}
		
		if(isKeyOK(keyCode))
			keyCode = 53;
		
		if(isKeyCancel(keyCode))
			keyCode = -8;	//CANCEL		

		return keyCode;
	}
	
	/**
	 * Gives the y where the bottom bar starts: a fixed bar height when the bar image is loaded,
	 * otherwise one line of the given font style.
	 */
	public int getBottomHeight(byte ANCHOR)
	{
		if(_cResMgr._imgBottomBar != null)
			return _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT;
		else
			return _cDrawer.getCanvasH() - _cDrawer.fontHeight(ANCHOR);
	}
	
	public void drawFace(int x, int y, int idxFace){
		// idxFace must be a valid index into _imgFace.
		int w = _cResMgr._imgFace[idxFace].getWidth();
		int h = _cResMgr._imgFace[idxFace].getHeight();
		
		// The frame starts 2px above and left of the image and ends 1px past it: x-2 plus w+3
		// reaches x+w+1.
		_cDrawer.drawFillRoundRect(x-2, y-2, w+3, h+3, 0xffffff, 0x433126);
				
		_cDrawer.drawImage(_cResMgr._imgFace[idxFace], x, y, 20);
	}	
	
	public void drawBar(int x, int y, int width, int color1, int color2){
		_cDrawer.fillRect(x, y, width, 1, color1);
		_cDrawer.fillRect(x, y+1, width, 1, color2);
	}
	
	public void drawDoubleString(String s1, String s2, int x1, int y, int x2)
	{
		drawDoubleString(s1, s2, x1, y, x2, (byte)1);
	}
		
	public void drawDoubleString(String s1, String s2, int x1, int y, int x2, byte ANCHOR)
	{
		_cDrawer.drawString(s1, x1, y, ANCHOR);
		// Both strings share baseline y; s2 is passed anchor 24 explicitly, while s1 uses the
		// Drawer's default.
		_cDrawer.drawString(s2, x2, y, ANCHOR, 24);
	}
	
	/**
	 * Replaces every literal occurrence of regex; it is not a regular expression. Each pass
	 * searches again just past the inserted input. An empty regex keeps matching and the loop
	 * never ends.
	 */
	public String replaceString(String src, String regex, String input){
		int pos = 0;
		while((pos = src.indexOf(regex, pos)) >= 0){
			src = src.substring(0, pos) + input + src.substring(pos + regex.length());
			// Skipping the inserted text stops runaway growth: replacing "a" with "aa" in "a"
			// gives "aa", pos becomes 2, and the next search finds nothing.
			pos += input.length();
		}
		
		return src;
	}	
	
	public void drawMenuButton(boolean bLeftArrow, byte ANCHOR)
	{
		// Stored before drawing so later layout code in the same frame can read it.
		_bottom_y = getBottomHeight(ANCHOR);
		//bottombar background
		if(bLeftArrow){
			// This branch has no null checks, so both bar images must be loaded. The bottom bar is
			// offset left by the right bar's width, and the right bar sits at the canvas corner.
			_cDrawer.drawImage(_cResMgr._imgBottomBar, _cDrawer.getCanvasW() - _cResMgr._imgRightBar.getWidth(), _cDrawer.getCanvasH(), 40);		
			_cDrawer.drawImage(_cResMgr._imgRightBar, _cDrawer.getCanvasW(), _cDrawer.getCanvasH(), 40);				
		}
		else{
			if(_cResMgr._imgBottomBar != null){
				_cDrawer.drawImage(_cResMgr._imgBottomBar, _cDrawer.getCanvasW(), _cDrawer.getCanvasH(), 40);//draw bar on bottom 
			}
		}
				
		// Icons are centred vertically in the bar band: with canvas height 600, bar height 60 and
		// icon height 20, y = 600 - 30 - 10 = 560.
		if(MC.leftImage != null){
			_cDrawer.drawImage(MC.leftImage, 0, 
					_cDrawer.getCanvasH()-(CONST.MENU_BOTTOMBAR_HEIGHT>>1) -(MC.leftImage.getHeight()>>1), 
					20);		
		}
		
		if(MC.rightImage != null){
			_cDrawer.drawImage(MC.rightImage, 
					_cDrawer.getCanvasW(), 
					_cDrawer.getCanvasH()-(CONST.MENU_BOTTOMBAR_HEIGHT>>1) -(MC.rightImage.getHeight()>>1),
					24);
		}
	}
	
	public void drawMenuButton(){
		drawMenuButton(false, (byte)0);
	}	

	public void drawMenuButton(boolean bLeftArrow)
	{
		drawMenuButton(bLeftArrow, (byte)0);
	}	
	
	/**
	 * The button image is centred on (menuW, menuH) and a touch box with id value is registered
	 * over it. When locked, the lock is placed half a button height in from the button's left
	 * edge.
	 */
	public void drawMenuButton(String strCenterButton, int menuW, int menuH, byte ANCHOR, boolean isBuyMore, int value){
		int buttonW = _cResMgr._imgButton.getWidth();
		int buttonH = _cResMgr._imgButton.getHeight();
		
		_cDrawer.drawImage(_cResMgr._imgButton, menuW-(buttonW>>1), menuH-(buttonH>>1), 20);
		if(isBuyMore)
		{
			int lockX = menuW-(buttonW>>1)+(buttonH>>1);
			
			_cDrawer.drawImage(_cResMgr._menuLock, lockX, menuH, 3);
			
			//refine x when locked string is too long
			if(menuW - (_cDrawer.strWidth(ANCHOR, strCenterButton)>>1) <= lockX + (_cResMgr._menuLock.getWidth()>>1)){
				menuW = lockX  + (_cResMgr._menuLock.getWidth()>>1) + (_cDrawer.strWidth(ANCHOR, strCenterButton)>>1) + 2;
			}
			_cDrawer.drawString(strCenterButton, menuW, menuH, ANCHOR, 3);
		}
		else
		{
			_cDrawer.drawString(strCenterButton, menuW, menuH, ANCHOR, 3);
		}
		// menuW may have been shifted above, so this touch box moves with the label while the
		// button image stays where it was drawn.
		MC.TBox_Register(value, menuW-(buttonW>>1), menuH-(buttonH>>1), buttonW , buttonH);
	}
	
	/**
	 * Returns the y below the block: the larger of two style-1 lines or face height + 2. With font
	 * 20 and face 36, 40 > 38 gives y + 40.
	 */
	public int drawPlayerInfo(int x, int y, short idxFace, String strName, long average, boolean isKingIcon){
		int w = _cResMgr._imgFace[idxFace].getWidth();
		int h = _cResMgr._imgFace[idxFace].getHeight();
		int textX = x + w + 10;
		int rightX = x + (_cDrawer.getCanvasW()*3>>2);
		int margin = 5;
		
		drawFace(x, y, idxFace);
		
		_cDrawer.drawString(MLangHandler.get(116), textX, y, (byte)1);
		
		// The name is trimmed to the space between the end of label 116 (plus a 5px margin) and
		// rightX, which lies three quarters of the canvas width past x.
		strName = CONST.resetString(_cDrawer, (byte)1, strName, rightX - (textX + margin + _cDrawer.strWidth((byte)1, MLangHandler.get(116))));
		
		_cDrawer.drawString(strName, rightX, y, (byte)1, 24);

		if(isKingIcon){
			_cDrawer.drawString(MLangHandler.get(127), textX, y + _cDrawer.fontHeight((byte)1), (byte)1);
			_cDrawer.drawString(average + "", rightX, y + _cDrawer.fontHeight((byte)1), (byte)1, 24);
		}
		
		return _cDrawer.fontHeight((byte)1)<<1 > h + 2 ? y + (_cDrawer.fontHeight((byte)1)<<1) : y + h + 2;
	}	
	
	/**
	 * Returns 0 for a null gamer, otherwise the height of the framed box. Layout uses face 0's
	 * size for every gamer.
	 */
	public int drawPlayerInfo(int y, Gamer gamer, boolean isAlterOverloadString, int subtitle, boolean isKingIcon){
		if(gamer == null)
			return 0;
		
		int w = _cResMgr._imgFace[0].getWidth();
		int h = _cResMgr._imgFace[0].getHeight();
		int fh3_4 = _cDrawer.fontHeight((byte)2)*3>>2;
		// Starts as six 3/4-lines of style-2 font: font 20 gives 15 * 6 = 90. A 64px face + 11px
		// spacing + a 20px caption = 95 then grows it to 95.
		int height = fh3_4 * 6;
		int top_space = 6;
		int bottom_space = 5;
		int left_space = 6;	
		int right_space = 6;
		int middle_space = 10;		
		
		//grow the box so the face picture and its caption fit
		if(h + top_space + bottom_space + _cDrawer.fontHeight((byte)1) > height){
			height = h + top_space + bottom_space + _cDrawer.fontHeight((byte)1);
		}
		
		// The box is 4px narrower than the canvas and centred on its half width.
		int width = _cDrawer.getCanvasW()-4 ;	
		int x = _cDrawer.getCanvasHW()-(width/2);
		_cDrawer.drawRoundRect(x, y, width, height, 0xffffff);
		
		int faceX = x + left_space;
		int faceY = y + top_space;
		drawFace(faceX, faceY, gamer._idxFace);
		
		_cDrawer.drawString(subtitle + MLangHandler.get(349), faceX + (w>>1), faceY + h + bottom_space, (byte)1, 17);
		
		if(isKingIcon){
			int w2 = _cDrawer.fontHeight((byte)2)-2;
			int w2_2 = w2>>1;
			
			_cDrawer.fillArc(faceX+w-w2_2, faceY-w2_2, w2, w2, 0xfffa76, 0x2494bb, true);			
			
			_cDrawer.drawString(MLangHandler.get(349), faceX+w, faceY+1, (byte)2, 3);
		}
		
		// Name width cap is at least 128, and half of it is passed, so names get at least 64px.
		int nameWidthMax = _cDrawer.getCanvasHW() > 128 ? _cDrawer.getCanvasHW() : 128;
		int nameX = faceX + (w + middle_space);
		String name = CONST.resetString(_cDrawer, (byte)2, gamer._name, nameWidthMax/2);
		
		_cDrawer.drawString(name, nameX, faceY, (byte)2, 20);
		
		int rightX = _cDrawer.getCanvasW()-right_space;

		String localGeEnString;
		// When false, the label rows still draw but with empty values, and the stat rows are
		// skipped.
		if(isAlterOverloadString)
			localGeEnString = MLangHandler.get(gamer._nLocLicense + 130);
		else
			localGeEnString = "";

		// On bSubqcifHandset the licence text drops 10px below the name instead of sitting at
		// rightX, and the power, spin and accuracy rows are omitted.
		if(CONST.bSubqcifHandset) {
			faceY += 10;
			_cDrawer.drawString(localGeEnString, nameX, faceY, (byte)2, 20);
		} else {
			_cDrawer.drawString(localGeEnString, rightX, faceY, (byte)2, 24);
		}
	
		faceY+=fh3_4;
		
		if(isAlterOverloadString){
			localGeEnString = "" + gamer.getLocAverage();
		}
		
		drawDoubleString(MLangHandler.get(127), localGeEnString, nameX, faceY, rightX, (byte)2);

		if(isAlterOverloadString)
		{
			if(!CONST.bSubqcifHandset) {
				faceY += fh3_4;
				drawDoubleString(MLangHandler.get(107), "" + (int)gamer._power, nameX, faceY, rightX, (byte)2);
				
				faceY += fh3_4;
				drawDoubleString(MLangHandler.get(108), "" + (int)gamer._spin, nameX, faceY, rightX, (byte)2);
				
				faceY += fh3_4;
				drawDoubleString(MLangHandler.get(109), "" + (int)gamer._accuracy, nameX, faceY, rightX, (byte)2);
			}
			
			faceY += fh3_4;
			// First letter of the material string plus the weight string; _idxWeight must index
			// _strWeight.
			drawDoubleString(MLangHandler.get(151), MLangHandler.get(gamer._idexMaterial + 134).substring(0, 1) + "/" +GlobalManager.getInstance()._strWeight[gamer._idxWeight], nameX, faceY, rightX, (byte)2);
		}
		
		return height;
	}	
	
}// end class
