/*
 * Base screen layer for the bowling game that draws shared interface pieces: two-row bars,
 * label/value rows, framed face images, the soft-key bar, touch-registered buttons and player info
 * panels. Its manager fields are taken from the GlobalManager singleton when the layer is
 * constructed, so that singleton must already hold them. The helpers build on each other: both
 * drawPlayerInfo forms call drawFace, the panel form also uses drawDoubleString, and the short
 * drawMenuButton overloads funnel into the (bright, flag) form, which records _bottom_y.
 * Subclasses override draw, keyPressed, onShow and proc, and pass raw keys through getKey to
 * normalize them.
 */
package c2ma.android.bowling365.Ads.wvga1;

public class Pb2Layer extends MLayer{
	/**
	 * Soft-key labels written only by setButtonStr; each holds either "" or the given text.
	 */
	public String _strStar = null, _strMid = null, _strPound = null;
	private int idxWait = 0;
	
	/**
	 * Field initializers run in declaration order, so _GM must stay above the managers that are
	 * read from it.
	 */
	protected GlobalManager _GM = GlobalManager.getInstance();
	protected ResManager _cResMgr = _GM.getResourceManager();
	protected Drawer _cDrawer = _GM.getDrawer();
	protected MFontManager _cFontMgr = _GM.getFontManager();
	protected SoundPlayer _cSoundPlayer = _GM.getSoundPlayer();
	
	/* drawing routines */
	public void draw(){}
	/**
	 * Draws a bar two pixels high: the top row in col1 and the row beneath it in col2.
	 */
	public void drawBar(int x, int y, int w, int col1, int col2){
		_cDrawer.fillRect(x, y, w, 1, col1);
		_cDrawer.fillRect(x, y + 1, w, 1, col2);
	}
	public void drawDoubleString(String str1, String str2, int x1, int y, int x2) {
		drawDoubleString(str1, str2, x1, y, x2, (byte) 1);
	}
	/**
	 * Draws a label/value pair on one row: str1 at x1 with the default anchor, and str2 at x2 with
	 * anchor 24, the anchor callers use for values in a right-hand column.
	 */
	public void drawDoubleString(String str1, String str2, int x1, int y, int x2, byte flag) {
		_cDrawer.drawString(str1, x1, y, flag);
		_cDrawer.drawString(str2, x2, y, flag, 24);
	}
	/**
	 * Draws a filled round rect slightly larger than face image idx behind the image, giving it a
	 * frame; idx must index _imgFace.
	 */
	public void drawFace (int x, int y, int idx) {
		int wface = _cResMgr._imgFace[idx].getWidth();
		int hface = _cResMgr._imgFace[idx].getHeight();
		_cDrawer.drawFillRoundRect(x - 2, y - 2, wface + 3, hface + 3, 0xffffff, 0x433126);
		_cDrawer.drawImage(_cResMgr._imgFace[idx], x, y, 20);
	}
	public void drawMenuButton(){	drawMenuButton(false, (byte) 0);	}
	public void drawMenuButton(boolean bright){
		drawMenuButton(bright, (byte) 0);
	}
	
	/**
	 * Centres the button image on (x, y), optionally draws a lock icon near its left end, draws
	 * the text, and registers the button rectangle as touch box idx.
	 */
	public void drawMenuButton(String str, int x, int y, byte flag, boolean isLock, int idx){
		//draw BTN-back
		int imgW = _cResMgr._imgButton.getWidth();
		int imgH = _cResMgr._imgButton.getHeight();
		_cDrawer.drawImage(_cResMgr._imgButton, x - (imgW>>1), y - (imgH>>1), 20);
		//if is Lock
		if(isLock) {
			int lockX = x - (imgW>>1) + (imgH>>1);
			_cDrawer.drawImage(_cResMgr._menuLock, lockX, y, 3);
			// The text moves right only if its centred left edge would not clear the lock's right
			// edge. For example, with lockX 40, lock width 20 and text width 60: x 100 gives a
			// left edge of 70 > 50 and stays, but x 70 gives 40, so x becomes 50 + 30 + 2 = 82.
			x = (x - (_cDrawer.strWidth(flag, str)>>1) > lockX + (_cResMgr._menuLock.getWidth()>>1))? x : (lockX + (_cResMgr._menuLock.getWidth()>>1) + (_cDrawer.strWidth(flag, str)>>1) + 2);
		}
		_cDrawer.drawString(str, x, y, flag, 3);
		// Uses x after any lock shift, so the touch rectangle moves with the text.
		MC.TBox_Register(idx, x - (imgW>>1), y - (imgH>>1), imgW, imgH);
	}
	
	public void drawMenuButton( boolean bright, byte flag ) {
		// Stores the top of the bottom bar area for later layout; drawHistorySingle reads
		// _bottom_y.
		_bottom_y = getBottomHeight(flag);
		
		// In the bright state the bottom bar is drawn shifted left by the right-bar width, and the
		// right bar fills the corner; otherwise only the bottom bar is drawn, and only if it is
		// loaded.
		if (bright) {
			_cDrawer.drawImage(_cResMgr._imgBottomBar, _cDrawer.getCanvasW() - _cResMgr._imgRightBar.getWidth(), _cDrawer.getCanvasH(), 40);
			_cDrawer.drawImage(_cResMgr._imgRightBar, _cDrawer.getCanvasW(), _cDrawer.getCanvasH(), 40);
		} else if(_cResMgr._imgBottomBar != null) {
			_cDrawer.drawImage(_cResMgr._imgBottomBar, _cDrawer.getCanvasW(), _cDrawer.getCanvasH(), 40);
		}
		//left pt
		if (MC.leftImage != null)
			_cDrawer.drawImage(MC.leftImage, 0, _cDrawer.getCanvasH() - (CONST.MENU_BOTTOMBAR_HEIGHT >> 1) - (MC.leftImage.getHeight() >> 1), 20);
		//right pt
		if (MC.rightImage != null)
			_cDrawer.drawImage(MC.rightImage, _cDrawer.getCanvasW(), _cDrawer.getCanvasH() - (CONST.MENU_BOTTOMBAR_HEIGHT >> 1) - (MC.rightImage.getHeight() >> 1), 24);
	}
	
	/**
	 * Returns the y just below the block, whichever is taller of two font lines or the face plus
	 * 2; for example, font 16 and face 40 give 32 vs 42, so y + 42.
	 */
	public int drawPlayerInfo(int x, int y, short idxFace, String name, long avg, boolean bComplete){
		final int wface = _cResMgr._imgFace[idxFace].getWidth();
		final int hface = _cResMgr._imgFace[idxFace].getHeight();
		final int nameX = x+wface+10;
		final int midX = x+((_cDrawer.getCanvasW()*3)>>2);
		drawFace(x, y, idxFace);
		_cDrawer.drawString(MLangHandler.get(116), nameX, y, (byte) 1);
		// Passes as the width limit the space between the end of the label (plus 5) and midX,
		// three quarters across the canvas.
		name = CONST.resetString(_cDrawer, (byte) 1, name, midX - (nameX+5 + _cDrawer.strWidth((byte) 1, MLangHandler.get(116))));
		_cDrawer.drawString(name, midX, y, (byte) 1, 24);
		if (bComplete){
			_cDrawer.drawString(MLangHandler.get(127), nameX, y + _cDrawer.fontHeight((byte) 1), (byte) 1);
			_cDrawer.drawString(""+avg, midX, y + _cDrawer.fontHeight((byte) 1), (byte) 1, 24);
		}
		return (_cDrawer.fontHeight((byte) 1)<<1) > hface + 2 ? y + (_cDrawer.fontHeight((byte) 1)<<1): y + hface + 2;
	}
	/**
	 * Draws a framed stats panel for player and returns its height, or 0 when player is null, so
	 * callers can stack panels.
	 */
	public int drawPlayerInfo(int y, Gamer player, boolean bComplete, int rank, boolean bPerson){
				
		int rval = 0;
		
		if( player != null ) {
			
			final int wface = _cResMgr._imgFace[0].getWidth();
			final int hface = _cResMgr._imgFace[0].getHeight();	
			final int yLineHeight = ( _cDrawer.fontHeight( (byte) 2 ) * 3 ) >> 2;		// gap between lines
			rval = yLineHeight * 6;
			
			// calculate player panel height
			if( (6 + hface + 5 + _cDrawer.fontHeight( (byte) 1 )) > rval ) {
				rval = 6 + hface + 5 + _cDrawer.fontHeight( (byte) 1 );
			}
			
			// draw info panel
			final int BOX_WIDTH = _cDrawer.getCanvasW()-4;
			// Centres the box, leaving 2 px on each side.
			final int xStart = _cDrawer.getCanvasHW() - BOX_WIDTH/2;
			_cDrawer.drawRoundRect( xStart, y , BOX_WIDTH, rval, 0xffffff );
			
			// draw face
			final int xFace = xStart + 6;
			int yFace = y + 6;
			drawFace( xFace, yFace, player._idxFace );			
			
			// draw  RANK
			_cDrawer.drawString( rank+MLangHandler.get(349), xFace+(wface>>1), yFace + hface + 5 , (byte) 1, 17 );
			
			// mark the bowling player
			if( bPerson ){
				int nBoxSize = _cDrawer.fontHeight((byte) 2) - 2;
				_cDrawer.fillArc(xFace + wface - (nBoxSize>>1), yFace - (nBoxSize>>1), nBoxSize, nBoxSize, 0xFFFA76, 0x2494BB, true);
				_cDrawer.drawString( MLangHandler.get(349), xFace + wface, yFace + 1 , (byte) 2, 3 );
			}
			
			// draw NAME
			int rightCol = 128 > _cDrawer.getCanvasHW() ? 128 : _cDrawer.getCanvasHW();
			int xName = xFace + ( wface + 10 );	
			String shortName = CONST.resetString( _cDrawer, (byte) 2, player._name, rightCol / 2 );
			_cDrawer.drawString( shortName, xName, yFace, (byte) 2, 20 );
							
			// draw SKILL_LEVEL
			final int xValue = _cDrawer.getCanvasW() - 6;	
			String strValue = "";
			
			strValue = ( bComplete ) ? MLangHandler.get( 130 + player._nLocLicense ) : "";
			
			// On the small-handset layout the licence text goes 10 px lower under the name instead
			// of at the right column, and all later rows shift with it.
			if( CONST.bSubqcifHandset ) {
				yFace += 10;	// shift down
				_cDrawer.drawString( strValue, xName, yFace, (byte) 2, 20 );
			} else{
				_cDrawer.drawString( strValue, xValue, yFace, (byte) 2, 24 );
			}
			
			// draw AVERAGE
			String strAvg = "";
			int yAvg = yFace + yLineHeight;
			
			// When bComplete is false, strValue is "", so the average row shows an empty value.
			strAvg = ( bComplete ) ? "" + player.getLocAverage() : strValue;
			drawDoubleString( MLangHandler.get(127), strAvg, xName, yAvg, xValue, (byte) 2 );
			
			// draw other parameters
			int startParaY = 0;
			// The power, spin and accuracy rows are skipped on the small-handset layout; the
			// weight/material row always comes one line gap after startParaY.
			if( bComplete ) {
				
				// startY setup
				if( CONST.bSubqcifHandset ) {
					startParaY = yAvg;
				} else {
					startParaY = yAvg + yLineHeight;
				
					// draw POWER
					int curY = startParaY;
					drawDoubleString( MLangHandler.get(107), "" + (int) player._power, xName, curY,  xValue, (byte) 2 );
					curY += yLineHeight;
					
					// draw SPIN
					drawDoubleString( MLangHandler.get(108), "" + (int) player._spin, xName, curY,  xValue, (byte) 2 );
					curY += yLineHeight;
					
					// draw ACCURACY
					drawDoubleString( MLangHandler.get(109), "" + (int) player._accuracy,  xName, curY,  xValue, (byte) 2 );
					
					// Leaves startParaY on the accuracy row so the weight row lands directly below
					// it.
					startParaY = curY;
				}
				
				// draw WEIGHT/MATERIAL
				GlobalManager gm = GlobalManager.getInstance();
				// Builds the first character of the material name, then "/", then the weight text.
				strValue = MLangHandler.get( 134 + player._idexMaterial ).substring(0, 1) + "/" + gm._strWeight[player._idxWeight];
				drawDoubleString( MLangHandler.get(151), strValue,  xName, startParaY + yLineHeight, xValue, (byte) 2 );
				
			}
					
		}
		
		return rval;
	}
	
	/* utility routines */
	public int getBottomHeight(byte flag) {
		// Top of the bottom area: the bar height if a bar image is loaded, else one font line of
		// the given flag.
		return (_cResMgr._imgBottomBar != null) ? _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT : _cDrawer.getCanvasH() - _cDrawer.fontHeight(flag);
	}
	/**
	 * Maps five game-action values to fixed key codes, then folds the OK code into 53 and the
	 * cancel soft key into -8, so handlers compare only those values.
	 */
	public int getKey(int gameAction, int keyCode){
		if (gameAction == 8) keyCode = 53;
		else if (gameAction == 5) keyCode = 54;
		else if (gameAction == 2) keyCode = 52;
		else if (gameAction == 1) keyCode = 50;
		else if (gameAction == 6) keyCode = 56;
		
		if (isKeyOK(keyCode)) keyCode = 53;
		if (isKeyCancel(keyCode)) keyCode = -8;
		
		return keyCode;
	}
	
	public boolean isKeyCancel(int keyCode){
		return (keyCode == CONST.KEY_SOFT2_CANCEL);
	}
	
	public boolean isKeyOK(int keyCode){
		return (keyCode == 53 || keyCode == 53);
	}
	/* override routines */
	public boolean keyPressed(final int keyCode){return true;}
	public void onShow(){}
	public void proc(){}
	/**
	 * Replaces every occurrence, searching again just past each inserted replacement, e.g.
	 * ("a-b-c", "-", "+") gives "a+b+c".
	 */
	public String replaceString(String str, String a, String b){
		for(int i=str.indexOf(a); i >= 0; i=str.indexOf(a, i + b.length()))
			str = str.substring(0, i) + b + str.substring(i + a.length());
		return str;
	}
	public void setButtonStr(){setButtonStr("","","");}
	/**
	 * Reads the static buttonOk and buttonBack, which must be non-null, because setButtonStr calls
	 * equals on them.
	 */
	public void setButtonStr(String str0){setButtonStr(buttonOk, str0, buttonBack);}
	/**
	 * Any null argument throws a NullPointerException from equals; an empty string stays empty.
	 */
	public void setButtonStr(String str0, String str1, String str2){
		if(str0.equals(""))_strStar = "";
		else _strStar = ""+str0;
		if(str1.equals("")) _strMid = "";
		else _strMid = str1;
		if(str2.equals("")) _strPound = "";
		else _strPound = str2;
	}
	public static boolean isDemo = false;
	public static boolean _isBuyMore = false;
	
	/**
	 * Set on every call to drawMenuButton(boolean, byte).
	 */
	public int _bottom_y;
	/**
	 * Static, so these labels are shared by every layer instance.
	 */
	public static String buttonPause, buttonBack, buttonYes, buttonNo, buttonOk, buttonCancel, buttonExit;
}
