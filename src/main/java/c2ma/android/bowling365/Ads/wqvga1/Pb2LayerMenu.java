/*
 * Vertical menu screen. _strIdx lists the text ids and _select marks the highlighted entry. Each
 * frame, draw repaints the background only when CONST.bRedraw is set, then draws the title, items
 * and bottom bar, and restarts the looping music once it has played past 142 seconds. Raw keys go
 * through getKey into Pb2KeyPressed, which subclasses override, and prekeyPressed moves the
 * selection with wrap-around. Each item row is also registered as a touch box indexed by its
 * position.
 */
package c2ma.android.bowling365.Ads.wqvga1;

public class Pb2LayerMenu extends Pb2Layer {
	public int[] _strIdx;
	public int _select;
	public String _title = "";
	public static boolean bSmallGapBetweenMenuItems = false;
	private int _moveY = 0;
	public final int MENU_BODY_STARTX = _cDrawer.getCanvasW()/5;
	/**
	 * _popupX always works out to 10, so _popupWidth is the canvas width minus a 10 px margin on
	 * each side.
	 */
	public int  _popupX = _cDrawer.getCanvasHW()-(_cDrawer.getCanvasHW()-10), _popupWidth = _cDrawer.getCanvasW()-(_popupX<<1);
	protected MessageBox  _cMessageBox = _GM.getMessageBox();
	
	public static String _ByeGame = "";
	public static String _ByeUrl = "";
	public static boolean _bmoreGameMenu = false;
	public static boolean _bmoreGameExit = false;
	
	public boolean Pb2KeyPressed(int gameKey) {
		return true;
	}
	
	@Override
	public boolean keyPressed(int keyCode) {
		// The canvas game action lets direction and fire keys reach the subclass hook as keypad
		// codes.
		return Pb2KeyPressed(getKey(MC._cRef.getGameAction(keyCode), keyCode));
	}
	
	@Override
	public void draw() {
		if ( CONST.bRedraw ) drawBg();		                          //draw background.
		drawMenuBody(0, drawMenuTop());                               //draw menu items.
		drawMenuButton();
		
		CONST.bRedraw = false;
		
		if ( _GM.getSoundOption() && _cSoundPlayer._lSoundStartTime >= 0 )
		{
			// A negative start time turns this check off. Once the time since start exceeds 142000
			// ms, all sounds stop and track 0 restarts.
			if (System.currentTimeMillis()-_cSoundPlayer._lSoundStartTime > 142000)
			{
				_cSoundPlayer.stopAllSounds();
				_cSoundPlayer.playSound(0, true);
			}
		}
	}
	
	public void drawBg() {
		_cDrawer.eraseGameScreen(0);
		if(_cResMgr._menuBack != null)
			_cDrawer.drawImage(_cResMgr._menuBack, _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 3);
		
		_cDrawer.drawAnimatedBG();
	}
	@Override
	public void onResume() {
		super.onResume();
		System.out.println("pb2lm.onResume");
		// Zero rather than a negative value, so with sound on the next draw sees more than 142000
		// ms elapsed and restarts the music at once.
		_cSoundPlayer._lSoundStartTime = 0;
	}
	
	public int drawMenuTop() {
		int menuTopHeight = CONST.MENU_TITLE_HEIGHT;
		_cDrawer.drawString(_title, 4, menuTopHeight, (byte)0, 36);
		_cDrawer.fillRect(0, menuTopHeight-1, _cDrawer.getCanvasW(), 2, 0xe9025e);
		return menuTopHeight;
	}
	
	/**
	 * Draws player info, then a titled box that reaches down to _bottom_y, then rows advanced one
	 * font line each through +=. The high-score view shows high score and max strikes. The other
	 * view shows power, spin and accuracy out of 10, plus the equipment.
	 */
	public void drawHistorySingle(Gamer g, int _history_y, boolean isHighscore)
	{
		int dx = _cDrawer.getCanvasW()*3>>2,  addh = _cDrawer.fontHeight((byte)1);
		int lx = _cDrawer.getCanvasHW()-dx/2, rx = lx+dx;
		_history_y = drawPlayerInfo(lx, _history_y, (short)g._idxFace, g._name, g.getLocAverage(), true);	
		_history_y += addh+(addh>>2);
		_cDrawer.drawBox(MLangHandler.get(isHighscore ? 99 : 206), 0, _history_y, _cDrawer.getCanvasW(), _bottom_y);
		if ( isHighscore ) {			
			_cDrawer.drawString(MLangHandler.get(150), lx, _history_y+=addh, (byte)1);
			_cDrawer.drawString(g._nLocHighscore+"", rx, _history_y, (byte)1, 24); 	
			_cDrawer.drawString(MLangHandler.get(344), lx, _history_y+=addh, (byte)1);
			_cDrawer.drawString(g._nLocMaxstrikes+"", rx, _history_y, (byte)1, 24);
		}				
		String str1 = MLangHandler.get((130+g._nLocLicense));
		_cDrawer.drawString(MLangHandler.get(125), lx, _history_y+=addh, (byte)1);  
		_cDrawer.drawString(str1, rx, _history_y, (byte)1, 24);
		
		if ( !isHighscore ) {
			_cDrawer.drawString(MLangHandler.get(107), lx, _history_y+=addh, (byte)1);  
			_cDrawer.drawString(Integer.toString(g._power)+"/10", rx, _history_y, (byte)1, 24);
			_cDrawer.drawString(MLangHandler.get(108), lx, _history_y+=addh, (byte)1);  
			_cDrawer.drawString(Integer.toString(g._spin)+"/10", rx, _history_y, (byte)1, 24);
			_cDrawer.drawString(MLangHandler.get(109), lx, _history_y+=addh, (byte)1);  
			_cDrawer.drawString(Integer.toString(g._accuracy)+"/10", rx, _history_y, (byte)1, 24);
			String str2 = MLangHandler.get(134+g._idexMaterial).substring(0, 1) + "/"+ GlobalManager.getInstance()._strWeight[g._idxWeight];
			_cDrawer.drawString(MLangHandler.get(151), lx, _history_y+=addh, (byte)1);  
			_cDrawer.drawString(str2, rx, _history_y, (byte)1, 24);
		}
	}

	public void drawMenuBody(int offset, int top) {
		int menuItems = _strIdx.length;
		// Centres the list vertically and moves it down by half the scroll bar height. Example: a
		// 400 px canvas with four items of 60 and a 40 px bar starts at 80+20=100.
		int y = ((_cDrawer.getCanvasH()-(menuItems*CONST.MENU_ITEM_HEIGHT))>>1)+(_cResMgr._scrollBar.getHeight()>>1);
		int x = _cResMgr._scrollBar.getWidth() - CONST.MENU_BODY_RIGHT_GAP;
		
		for (int i = 0; i < menuItems; i++) {
			drawMenuItem(MLangHandler.get(_strIdx[i]), x, y, i == _select, 24, (byte)0, false);
			
			// The touch box spans the full width, one scroll-bar height centred on the row.
			MCanvas.TBox_Register(i, 0, y-(CONST.MENU_SCROLLBAR_HEIGHT>>1), _cDrawer.getCanvasW(), CONST.MENU_SCROLLBAR_HEIGHT);	
			y += CONST.MENU_ITEM_HEIGHT;
		}
	}
	
	
	
	public void drawMenuItem(String str, int x, int y, boolean select) {
		drawMenuItem(str, x, y, select, 20, (byte)0, false);
	}
	
    /**
     * Only the selected item uses _moveY, an offset eased one pixel toward 0 per call so the
     * highlight and text slide into place. Locked items get a grey strip instead of a yellow one.
     * Text is raised by half the font height, so y is its vertical centre.
     */
    public void drawMenuItem(String str, int x, int y, boolean select, int txtPintSize, byte anchor, boolean locked){
		if ( select ) {
			if(_moveY > 0 && --_moveY <= 0){
				_moveY = 0;
			}
			if( _moveY < 0 && ++_moveY >= 0){
				_moveY = 0;
			}
			if(CONST.DRAW_ICONBALL){
				int x1 = 0;
				_cDrawer.drawImage(_cResMgr._scrollBar, x1, (y+(_moveY) - (_cResMgr._scrollBar.getHeight()>>1)), 20);
				if ( locked )
					_cDrawer.drawImage(_cResMgr._menuLock, 5, y, 6);
			}else{
				int y1 = y + _moveY;
				
				if ( locked ) {					
					_cDrawer.drawFillRect(0, y1 - 5 - 1, _cDrawer.getCanvasW(), 11, 0x909090, 0xffffff);
				}
				else
					_cDrawer.drawFillRect(0, y1 - 5 - 1, _cDrawer.getCanvasW(), 11, 0xfff976, 0xffffff);
			}
			int y2 = y - _cDrawer.fontHalfHeight(anchor); 
			_cDrawer.drawString(str, x, y2+_moveY, anchor, txtPintSize);
		} else {
			int y2 = y - _cDrawer.fontHalfHeight(anchor);
			_cDrawer.drawString(str, x, y2 , anchor, txtPintSize);	
		}
	}
	
	/**
	 * Animates two dots over the ball icon. roll advances by 2 per call only when autoRoll is
	 * false, and wraps to 0 once it passes bheight+6. Each dot is drawn only while inside the
	 * icon's height minus 2. Example: with a 20 px ball the first dot shows for roll 4 through 18.
	 */
	public void drawRollingBowl( int x, int y, boolean autoRoll){		
		int barHeight = bSmallGapBetweenMenuItems? 12 : 15;
		int _rollingWidth = _cDrawer.getCanvasW();
		
		int bwidth = _cResMgr._menuIconball.getWidth();
		int bheight = _cResMgr._menuIconball.getHeight();
		int halfHeight = bheight>>1;
		
		
		_cDrawer.drawFillRect(0, y-(barHeight>>1), _rollingWidth, barHeight, 0xfff976, 0xffffff);
		_cDrawer.drawImage(_cResMgr._menuIconball, x-bwidth-3, y-halfHeight, 0x14);
		
		int inX = x-(bwidth>>1)-3-1;
		int inY1 = (y-halfHeight+_cResMgr._menuIconball.getHeight())-roll;
		if (autoRoll == false){
			roll += 2;
			if (roll > bheight+6) roll = 0;
		}
		
		if ( (inY1>(y-(halfHeight))) && (inY1<(y-halfHeight+bheight-2))){
			_cDrawer.fillRect(inX,   inY1,   2, 2, 0x000000);
		}
		
		int temp = inY1 + 5;
		if ( (temp>(y-(halfHeight))) && (temp<(y-(halfHeight)+bheight-2))){
			_cDrawer.fillRect(inX-2, temp, 2, 2, 0x000000);
			_cDrawer.fillRect(inX+2, temp, 2, 2, 0x000000);
		}
		
	}
	
	/**
	 * Animation phase for drawRollingBowl, kept across frames.
	 */
	int roll = 0;
	
	//keyPressed
	public int prekeyPressed(int keycode)
	{
		// Uses the whole list, indexes 0 through _strIdx.length-1.
		return prekeyPressed(keycode, 0, _strIdx.length-1);	
	}
	
	public int prekeyPressed(int keycode, int minIdx, int maxIdx) {
		return prekeyPressed(keycode, minIdx, maxIdx, true);
	}
	
	/**
	 * Keys 56 and 50 step _select forward and back within minIdx..maxIdx with wrap-around.
	 * Example: maxIdx 3, _select 3 and key 56 give 0. The key code is returned unchanged so the
	 * caller can handle it as well.
	 */
	public int prekeyPressed(int keycode, int minIdx, int maxIdx, boolean isMove) {
		switch (keycode) {
			case 56: if( ++_select > maxIdx ) _select = minIdx; if ( isMove ) _moveY = 0; break;
			case 50: if( --_select < minIdx ) _select = maxIdx; if ( isMove ) _moveY = 0; break;
		}
		
		return keycode;
	}
}
