/*
 * Base layer that the game's screens extend. When constructed it fetches the shared resource,
 * drawing, font and sound managers from the GlobalManager singleton. It offers helpers to
 * translate key codes and to draw the bottom soft-key bar, player cards, face portraits, buttons
 * and two-column rows, plus a substring replacer. The onShow, proc, draw and keyPressed overrides
 * do nothing here, so subclasses supply the real behaviour. drawMenuButton records the bar's top
 * edge in _bottom_y for later drawing to read, so it should run first within a frame.
 */
package c2ma.android.bowling365.Ads.qhd1;

public class Pb2Layer extends MLayer {
	protected GlobalManager _GM = GlobalManager.getInstance();
	protected ResManager _cResMgr = _GM.getResourceManager();
	protected Drawer _cDrawer = _GM.getDrawer();
	protected MFontManager _cFontMgr = _GM.getFontManager();
	protected SoundPlayer _cSoundPlayer = _GM.getSoundPlayer();
	public static boolean isDemo = false;
	public static boolean _isBuyMore = false;
	
	public String _strStar = null;
	public String _strMid = null;
	public String _strPound = null;
	private int idxWait = 0;
	/**
	 * Clears all three soft-key labels to empty strings.
	 */
	public void setButtonStr(){
		setButtonStr("", "", "");
	}
	/**
	 * The given text fills the middle slot, with the shared static buttonOk in the star slot and
	 * buttonBack in the pound slot.
	 */
	public void setButtonStr(String star){
		setButtonStr(buttonOk, star, buttonBack);
	}
	public void setButtonStr(String star, String mid,  String pound){
		_strStar = ""+star;
		if( star.equals("") ){
			_strStar = "";
		}
		_strMid = mid;
		if(mid.equals("") ){
			_strMid = "";
		}
		_strPound = ""+pound;
		if( pound.equals("") ){	
			_strPound = "";
		}
	}
	public static String buttonYes;
	public static String buttonNo;
	public static String buttonBack;
	public static String buttonCancel;
	public static String buttonOk;
	public static String buttonPause;
	public static String buttonExit;
	/**
	 * Top edge of the bottom area, refreshed by each call of the three-argument drawMenuButton.
	 */
	public int _bottom_y;
	@Override
	public void onShow() {
	}
	@Override
	public void proc() {
	}
	
	/**
	 * Turns a game action into one of the codes 50, 52, 53, 54 or 56, and an action with no case
	 * leaves the raw keyCode unchanged. Afterwards 53 counts as OK and the cancel soft key becomes
	 * -8, so callers only need to test these values. Example: action 5 yields 54, and action 8
	 * yields 53.
	 */
	public int getKey(int key, int keyCode)
	{
		switch( key )
		{
		case 8:
				keyCode = 53;
			break;
			
		case 2:// Make left moving
			keyCode = 52;
			break;
			
		case 5:// Make right moving
			keyCode = 54;
			break;
			
		case 1: //UP TOP
			keyCode = 50;
			break;
			
		case 6://DOWN BOTTOM
			keyCode = 56;
			break;
		}	
		if( isKeyOK(keyCode) )
			keyCode = 53;
		if( isKeyCancel( keyCode) )
			keyCode = -8;	
		return keyCode;
	}
	/**
	 * Returns the y where the bottom area starts. When a bar image is loaded this is the canvas
	 * height minus the fixed bar height, otherwise the canvas height minus one line of the given
	 * font. Example: a 320-pixel canvas with a 16-pixel font and no bar image gives 304.
	 */
	public int getBottomHeight(byte afont){
		int bb = 0;
		if( _cResMgr._imgBottomBar != null ){
			bb = _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT;

		}else{
			bb = _cDrawer.getCanvasH() - _cDrawer.fontHeight(afont);

		}
		return bb;
	}
	
	@Override
	public void draw() {
	}
	@Override
	public boolean keyPressed(int key) {
		return true;
	}	
	public void drawMenuButton(){
		drawMenuButton(false, (byte)0);
	}
	public void drawMenuButton(boolean bifTwoButton){
		drawMenuButton(bifTwoButton, (byte)0);
	}
	/**
	 * Without the two-button flag, the bar image is drawn only when it is loaded. With the flag,
	 * the bar is shifted left by the right-bar image's width so both images fit side by side. The
	 * soft-key images are centred vertically in the bar, the left one from x 0 and the right one
	 * against the right edge.
	 */
	public void drawMenuButton(boolean bifTwoButton, byte afontSize){
		_bottom_y = getBottomHeight(afontSize);
		
		if( bifTwoButton ){
			_cDrawer.drawImage(_cResMgr._imgBottomBar,
					_cDrawer.getCanvasW()-_cResMgr._imgRightBar.getWidth(),
					_cDrawer.getCanvasH(), 40);
			_cDrawer.drawImage(_cResMgr._imgRightBar, _cDrawer.getCanvasW(),
					_cDrawer.getCanvasH(), 40);
		}else if( _cResMgr._imgBottomBar!= null ){
			_cDrawer.drawImage(_cResMgr._imgBottomBar,
					_cDrawer.getCanvasW(),
					_cDrawer.getCanvasH(), 40);			
		}
		
		if (MC.leftImage != null) {
			_cDrawer.drawImage(MC.leftImage, 
					0, 
					_cDrawer.getCanvasH() - (CONST.MENU_BOTTOMBAR_HEIGHT >> 1) - (MC.leftImage.getHeight()>>1), 
					20);
		}
		if (MC.rightImage != null) {
			_cDrawer.drawImage(MC.rightImage, 
					_cDrawer.getCanvasW(), 
					_cDrawer.getCanvasH() - (CONST.MENU_BOTTOMBAR_HEIGHT >> 1) - (MC.rightImage.getHeight()>>1), 
					24);
		}
	}
	public boolean isKeyCancel(int key){
		return (key == CONST.KEY_SOFT2_CANCEL);
	}
	public boolean isKeyOK(int key){
		return (key == 53 || key == 53);
	}
	/**
	 * Draws the portrait at index face over a filled rounded frame that reaches 2 pixels beyond
	 * the image on the top and left and 1 pixel beyond on the right and bottom.
	 */
	public void drawFace(int x, int y, int face){
		int fw = _cResMgr._imgFace[face].getWidth();
		int fh = _cResMgr._imgFace[face].getHeight();
		_cDrawer.drawFillRoundRect(x-2, y-2, fw+3, fh+3, 0xffffff, (0x433126));
		_cDrawer.drawImage(_cResMgr._imgFace[face], x, y, 20);
	}
	
	/**
	 * Draws a full-width card for a gamer and returns its height. A null gamer returns 0, so
	 * callers can add the result to y without a check.
	 */
	public int drawPlayerInfo(int y, Gamer gamer, boolean bDetailInfo, int rank, boolean bPlayer){
		if( gamer == null )
			return 0;
		int fw = _cResMgr._imgFace[0].getWidth();
		int fh = _cResMgr._imgFace[0].getHeight();
		int rh = _cDrawer.fontHeight((byte)2)*3/4;
		int rw = 0;
		// Six rows fit the detailed layout: name, average, power, spin, accuracy and ball. The
		// height grows if the portrait plus its rank line is taller. Example: rows of 12 give 72,
		// but a 60-pixel face with a 14-pixel rank font needs 60+6+5+14 = 85.
		int h = rh * 6;
		if (fh + 6 + 5 + _cDrawer.fontHeight((byte)1) > h)
			h = fh + 6 + 5 + _cDrawer.fontHeight((byte)1); 
		
		rw = _cDrawer.getCanvasW() - 4;
		// The card spans the canvas width less 4 pixels and is centred, so on an even width it
		// starts 2 pixels in.
		int x =  _cDrawer.getCanvasHW() - rw /2;
		_cDrawer.drawRoundRect(x, y, rw, h, 0xFFFFFF);
		
		int xx = x + 6;
		int yy = y + 6;
		int xxx = xx;
		drawFace(xx, yy, gamer._idxFace);
		String rankStr = rank + MLangHandler.get(349);
		_cDrawer.drawString(rankStr, xx + fw/2,  yy + fh + 5, (byte)1, 17);
		
		// The player's own card gets a badge at the portrait's top-right corner.
		if (bPlayer) {
			int ss = _cDrawer.fontHeight((byte)2) - 2;
			_cDrawer.fillArc(xx + fw - (ss>>1), yy - (ss>>1), ss, ss, 0xfffa76, 0x2494bb, true);
			_cDrawer.drawString(MLangHandler.get(349), xx + fw, yy + 1, (byte)2, 3);	
		}
		

		// The name is clipped using half of the larger of the half-canvas width and 128.
		int rightX = _cDrawer.getCanvasHW() > 128 ? _cDrawer.getCanvasHW() : 128;
		xxx = xx + fw + 10;
		String nameStr = CONST.resetString(_cDrawer, (byte)2, gamer._name, rightX /2);
		_cDrawer.drawString(nameStr, xxx,  yy, (byte)2, 20);
		
		int rx = _cDrawer.getCanvasW() - 6;
		String comp;
		if (bDetailInfo)
			comp = MLangHandler.get(gamer._nLocLicense + 130);
		else
			comp = "";
		// On the smallest handsets the licence goes under the name, 10 pixels lower. Otherwise it
		// is right-aligned on the name's row.
		if( CONST.bSubqcifHandset ){
			yy += 10;
			_cDrawer.drawString(comp, xxx,  yy, (byte)2, 20);
		}else
			_cDrawer.drawString(comp, rx,  yy, (byte)2, 24);
		yy += rh;
		if (bDetailInfo) {
			comp = ""+gamer.getLocAverage();
		}else{
			comp = "";
		}
		drawDoubleString(MLangHandler.get(127), comp, xxx, yy, rx, (byte)2);
		if (bDetailInfo) {
			// The power, spin and accuracy rows are left out on the smallest handsets.
			if( !CONST.bSubqcifHandset ){
				yy += rh;
				drawDoubleString(MLangHandler.get(107), "" + (int)gamer._power, xxx, yy, rx, (byte)2);
				yy += rh;
				drawDoubleString(MLangHandler.get(108), ""+(int)gamer._spin, xxx, yy, rx, (byte)2);
				yy += rh;
				drawDoubleString(MLangHandler.get(109), ""+(int)gamer._accuracy, xxx, yy, rx, (byte)2);
			}
			yy += rh;
			// The ball shows the first letter of its material name, a slash, then the weight text.
			comp = MLangHandler.get(gamer._idexMaterial + 134).substring(0,1) + "/" + 
					GlobalManager.getInstance()._strWeight[gamer._idxWeight];
			drawDoubleString(MLangHandler.get(151), comp, xxx, yy, rx, (byte)2);
		}
		return h;
	}
	public void drawDoubleString(String str1, String str2, int x, int y, int rx){
		drawDoubleString(str1, str2, x, y, rx, (byte)1);
	}
	/**
	 * Writes a label at x and its value right-aligned at rx on the same row.
	 */
	public void drawDoubleString(String str1, String str2, int x, int y, int rx, byte afont){
		_cDrawer.drawString(str1,  x, y, afont);
		_cDrawer.drawString(str2, rx,  y, afont, 24);
	}
	/**
	 * Draws a compact portrait row with the name and an optional average, and returns the y just
	 * below it.
	 */
	public int drawPlayerInfo(int x, int y, short face, String name, long avg, boolean bShowAvg){
		int fw = _cResMgr._imgFace[face].getWidth();
		int fh = _cResMgr._imgFace[face].getHeight();
		int xx = x + 10 + fw;
		int rw = _cDrawer.getCanvasW()*3/4;
		drawFace(x, y, face);
		_cDrawer.drawString(MLangHandler.get(116),  xx, y, (byte)1);
		
		// The name is clipped to the width between the label (plus a 5-pixel gap) and a right edge
		// at x plus three quarters of the canvas width.
		String comp = CONST.resetString(_cDrawer, (byte)1, name, x + rw - 
				(xx + 5 + _cDrawer.strWidth((byte)1, MLangHandler.get(116))) );
		_cDrawer.drawString(comp, x + rw,  y, (byte)1, 24);

		if (bShowAvg) {
			_cDrawer.drawString(MLangHandler.get(127),  xx, y + _cDrawer.fontHeight((byte)1), (byte)1);
			_cDrawer.drawString(""+avg, x + rw,  y + _cDrawer.fontHeight((byte)1), (byte)1, 24);
		}

		// The row height is the larger of two text lines or the portrait plus 2. Example: a
		// 14-pixel font and a 40-pixel face give 42, so the method returns y + 42.
		if (_cDrawer.fontHeight((byte)1)*2 > fh + 2)
			fh = _cDrawer.fontHeight((byte)1)*2;
		else
			fh += 2;
		fh += y;
		return fh;
	}
	/**
	 * Draws a button image centred on (x, y) with its text, and registers the button's bounds as
	 * touch box aidx.
	 */
	public void drawMenuButton(String strmessage, int x, int y, byte afontSize, boolean bstar, int aidx){
		int fw = _cResMgr._imgButton.getWidth();
		int fh = _cResMgr._imgButton.getHeight();
		_cDrawer.drawImage(_cResMgr._imgButton, x-(fw>>1), y-(fh>>1), 20);
		// A locked button gets the lock icon inside its left end. If the text's left edge would
		// overlap the icon, the text moves right, leaving a 2-pixel gap.
		if( bstar ){
			int _bottom_y = x - (fw>>1) + (fh>>1);
			_cDrawer.drawImage(_cResMgr._menuLock, _bottom_y, y, 3);
			if( x - (_cDrawer.strWidth(afontSize, strmessage)>>1) <= _bottom_y + (_cResMgr._menuLock.getWidth()>>1) )
				x = _bottom_y + (_cResMgr._menuLock.getWidth()>>1) + (_cDrawer.strWidth(afontSize, strmessage)>>1) + 2;
		}
		_cDrawer.drawString(strmessage, x, y, afontSize, 3);
		
		MC.TBox_Register(aidx, x - (fw>>1), y-(fh>>1), fw, fh);
	}
	/**
	 * Draws a two-pixel line: one row in colortop above one row in colorbottom.
	 */
	public void drawBar(int ax, int ay, int aw, int colortop, int colorbottom){
		_cDrawer.fillRect(ax, ay, aw, 1, colortop);
		_cDrawer.fillRect(ax, ay + 1, aw, 1, colorbottom);
	}
	/**
	 * find must not be empty, or this never ends. Each search resumes just past the inserted
	 * rePlaceword.
	 */
	public String replaceString( String tmpReturnstr, String find, String rePlaceword)
	{
		String ret = tmpReturnstr;
		int i = 0;
		i = ret.indexOf( find );
		while( i >= 0 )
		{		
			// Example: replacing X with YY in aXbXc gives aYYbYYc.
			ret = ret.substring(0, i) + rePlaceword + ret.substring(i + find.length(), ret.length() );
			i = ret.indexOf( find, i + rePlaceword.length() );
		}
		return ret;
	}
}
