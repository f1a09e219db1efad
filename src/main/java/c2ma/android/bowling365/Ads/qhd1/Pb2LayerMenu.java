/*
 * Menu screen layer. Each draw optionally repaints the background, then draws the title, the
 * vertical item list with the selected item highlighted, and the soft-key bar, and restarts the
 * menu music after a fixed playing time. Item labels come from MLangHandler using the ids in
 * _strIdx, and _select marks the highlighted item. prekeyPressed moves _select with wrap-around,
 * for subclasses to call from their Pb2KeyPressed override, which receives keys already translated
 * by getKey. The layer can also draw a gamer history panel and a rolling-ball selection marker.
 */
package c2ma.android.bowling365.Ads.qhd1;

public class Pb2LayerMenu extends Pb2Layer {
	public String _title = "";
	public int [] _strIdx;
	public int _select;
    public static boolean bSmallGapBetweenMenuItems = false;
	/**
	 * Vertical offset of the highlighted item, moved one pixel toward zero on each draw of that
	 * item.
	 */
	private int _moveY = 0;
	/**
	 * These initialisers can use _cDrawer because superclass fields are set before this class's
	 * fields.
	 */
	public final int MENU_BODY_STARTX = _cDrawer.getCanvasW()/5;
	/**
	 * Always 10, so the popup width is the canvas width minus 20.
	 */
	public int _popupX = _cDrawer.getCanvasHW() - (_cDrawer.getCanvasHW() - 10);
	public int _popupWidth = _cDrawer.getCanvasW() - (_popupX*2);
	public static String _ByeGame = "";
	public static String _ByeUrl = "";
	public static boolean _bmoreGameMenu = false;
	public static boolean _bmoreGameExit = false;
	protected MessageBox _cMessageBox = _GM.getMessageBox();

	@Override
	public void draw() {
		if (CONST.bRedraw) {
			drawBg();
		}
		drawMenuBody(0, drawMenuTop());
		drawMenuButton();
		CONST.bRedraw = false;
		if (_GM.getSoundOption())
		{
			// restart the menu music once the track has finished
			if( _cSoundPlayer._lSoundStartTime >= 0 && System.currentTimeMillis() - _cSoundPlayer._lSoundStartTime > 142000L){
				_cSoundPlayer.stopAllSounds();
				_cSoundPlayer.playSound(0, true);
			}   
		}

	}
	public void drawBg(){
		_cDrawer.eraseGameScreen(0);
		if (_cResMgr._menuBack != null) {
			_cDrawer.drawImage(_cResMgr._menuBack, _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(),
					3);
		}
		_cDrawer.drawAnimatedBG();
	}
	/**
	 * Animation phase of the rolling-ball dots, kept across calls.
	 */
	int roll = 0;

	/**
	 * Draws a gamer's portrait row, then a box from below it down to _bottom_y holding either
	 * records or stats. drawMenuButton must therefore already have set _bottom_y.
	 */
	public void drawHistorySingle(Gamer gamer, int y, boolean bRecord){
		int rw = _cDrawer.getCanvasW()*3/4;
		int fontHeight = _cDrawer.fontHeight((byte)1);
		int x = _cDrawer.getCanvasHW() - rw/2;
		int rx = x + rw;
		// The box starts one and a quarter lines below the row.
		int yy = drawPlayerInfo(x, y, (short)gamer._idxFace, gamer._name, gamer.getLocAverage(), true)
				+ ((fontHeight >> 2) + fontHeight);
		_cDrawer.drawBox(MLangHandler.get(bRecord ? 99 : 206), 0, yy, _cDrawer.getCanvasW(), _bottom_y);
		if (bRecord) {
			yy += fontHeight;
			_cDrawer.drawString(MLangHandler.get(150), x, yy, (byte)1);
			_cDrawer.drawString("" + gamer._nLocHighscore, rx, yy, (byte)1, 24);
			yy += fontHeight;
			_cDrawer.drawString(MLangHandler.get(344), x, yy, (byte)1);
			_cDrawer.drawString("" + gamer._nLocMaxstrikes, rx, yy, (byte)1, 24);
		}
		String license = MLangHandler.get(gamer._nLocLicense + 130);
		yy += fontHeight;
		_cDrawer.drawString(MLangHandler.get(125), x, yy, (byte)1);
		_cDrawer.drawString(license, rx, yy, (byte)1, 24);
		if (!bRecord) {
			yy += fontHeight;
			_cDrawer.drawString(MLangHandler.get(107), x, yy, (byte)1);
			_cDrawer.drawString((int)gamer._power + "/10", rx, yy, (byte)1, 24);
			yy += fontHeight;
			_cDrawer.drawString(MLangHandler.get(108), x, yy, (byte)1);
			_cDrawer.drawString((int)gamer._spin + "/10", rx, yy, (byte)1, 24);
			yy += fontHeight;
			_cDrawer.drawString(MLangHandler.get(109), x, yy, (byte)1);
			_cDrawer.drawString((int)gamer._accuracy + "/10", rx, yy, (byte)1, 24);
			String ball = MLangHandler.get(gamer._idexMaterial + 134).substring(0,1) + "/" + 
					GlobalManager.getInstance()._strWeight[gamer._idxWeight];
			yy += fontHeight;
			_cDrawer.drawString(MLangHandler.get(151), x, yy, (byte)1);
			_cDrawer.drawString(ball, rx, yy, (byte)1, 24);
		}
	}

	/**
	 * Draws a highlight band across the canvas at y and the ball icon ending 3 pixels left of x.
	 * Dots scroll up over the ball by 2 pixels per call unless bstop is set.
	 */
	public void drawRollingBowl(int x, int y, boolean bstop){
		int canvasWidth = _cDrawer.getCanvasW();
		int height = 15;
		if( bSmallGapBetweenMenuItems )
		{
			height = 12;
		}

		
		int iconballWidth = _cResMgr._menuIconball.getWidth();
		int iconballHeight = _cResMgr._menuIconball.getHeight();
		
		int tmpY = y;
		int half = iconballHeight / 2;
						
		_cDrawer.drawFillRect(0, tmpY - (height/2) , canvasWidth, height, 0xfff976, 0xffffff);
		
		tmpY -= half;
		
		_cDrawer.drawImage(_cResMgr._menuIconball,
				x - iconballWidth -3,
				tmpY, 20);
		tmpY += _cResMgr._menuIconball.getHeight();
		
		int width = x - iconballWidth/2 - 3 - 1;
				
		tmpY -= roll;
		
		if( bstop == false )
		{
			roll += 2;
	
			// Wraps the phase so it cycles. With a 20-pixel ball it runs 0, 2, ... 26, then back
			// to 0.
			if (roll > iconballHeight + 3*2 )
				roll = 0;
		}
		
		int y2 = y - iconballHeight/2;
		// Dots are drawn only inside the ball's vertical span, which clips them as they scroll.
		if (tmpY > y2 && tmpY < y2 + iconballHeight - 2 )
			_cDrawer.fillRect(width, tmpY, 2, 2, 0x000000);
		
		tmpY += 5;
		
		if (tmpY > y2 && tmpY < y2 + iconballHeight - 2 ){
			_cDrawer.fillRect(width - 2, tmpY, 2, 2, 0x000000);
			_cDrawer.fillRect(width + 2, tmpY, 2, 2, 0x000000);
		}
	}
	
	public void drawMenuBody(int x, int y) {
		int roopcount = _strIdx.length;
		// Centres the list on the canvas, then lowers it by half a scroll bar because items are
		// drawn about their centre line. Example: 4 items of 40 on a 320 canvas start at 80 plus
		// that half.
		int yy = (_cDrawer.getCanvasH() - CONST.MENU_ITEM_HEIGHT * _strIdx.length) >> 1;
		yy += (_cResMgr._scrollBar.getHeight() >> 1);
		x = _cResMgr._scrollBar.getWidth() - CONST.MENU_BODY_RIGHT_GAP;
		
		for (int i = 0; i < roopcount; i++) {
			drawMenuItem(MLangHandler.get(_strIdx[i]), x, yy, i == _select, 24, (byte)0, false);
			// Each row, the full canvas width wide and one scroll bar tall, becomes touch box i.
			MCanvas.TBox_Register(i, 0, yy - (CONST.MENU_SCROLLBAR_HEIGHT>>1), _cDrawer.getCanvasW(),CONST.MENU_SCROLLBAR_HEIGHT);
			yy += CONST.MENU_ITEM_HEIGHT;
			
		}

	}
	public void drawMenuItem(String str, int ax, int ay, boolean bworking){
		drawMenuItem(str, ax, ay, bworking, 20, (byte)0, false);
	}
	/**
	 * The selected item gets a bar behind it. When icon balls are on this is the scroll bar image,
	 * otherwise a filled band, grey for a locked item and yellow for others. ay is the item's
	 * centre, so the text is raised by half a font height.
	 */
	public void drawMenuItem(String str, int ax, int ay, boolean bworking, int aAnchor, byte afontSize, boolean bstar){
		if (bworking) {
			if( _moveY > 0 )
			{
				_moveY--;
				if( _moveY <= 0 )
					_moveY = 0;
			}
			
			if( _moveY < 0 )
			{
				_moveY++;
				if( _moveY >= 0 )
					_moveY = 0;
			}
			if( CONST.DRAW_ICONBALL )
			{
				_cDrawer.drawImage(_cResMgr._scrollBar, 0, _moveY + ay - (_cResMgr._scrollBar.getHeight() >> 1), 
						20);
				if( bstar )
					_cDrawer.drawImage(_cResMgr._menuLock, 5, 
							ay, 6);
			}else{
				int barY = ay + _moveY;
				if( bstar )
					_cDrawer.drawFillRect(0, barY - (11/2) - 1 , _cDrawer.getCanvasW(), 11, 0x909090, 0xffffff);
				else	
					_cDrawer.drawFillRect(0, barY - (11/2) - 1 , _cDrawer.getCanvasW(), 11, 0xfff976, 0xffffff);
				
			}
			ay -= _cDrawer.fontHalfHeight(afontSize);
			_cDrawer.drawString(str, ax, ay + _moveY, afontSize, aAnchor);
		}else{
			ay -= _cDrawer.fontHalfHeight(afontSize);
			_cDrawer.drawString(str, ax, ay, afontSize, aAnchor);
		}
	}
	/**
	 * Draws the title at x 4 with a 2-pixel rule at the title height, and returns that height.
	 */
	public int drawMenuTop(){
		int margineHeight = CONST.MENU_TITLE_HEIGHT;
			_cDrawer.drawString(_title, 4, margineHeight, (byte)0, 36);
			_cDrawer.fillRect(0, margineHeight - 1, _cDrawer.getCanvasW(), 2, 0xe9025e);
		return margineHeight;
	}
	@Override
	public boolean keyPressed(int key) {
		return Pb2KeyPressed(getKey(MC._cRef.getGameAction(key),
				key));
	}
	
	public boolean Pb2KeyPressed(int key) {
		return true;
	}
	public int prekeyPressed(int key){
		return prekeyPressed(key, 0, _strIdx.length - 1);
	}
	public int prekeyPressed(int key, int min, int max){
		return prekeyPressed(key, min, max, true);
	}
	/**
	 * Code 50 moves the selection up and 56 moves it down, wrapping between min and max, and
	 * aReset also clears the item offset. Example: selection 0 with range 0 to 3 becomes 3 on 50.
	 * The key is returned unchanged so callers can keep handling it.
	 */
	public int prekeyPressed(int key, int min, int max, boolean aReset) {
		int from = min;
		int to = max;
		switch( key ){
		case 50:{
			_select--;
			if (_select < from)
				_select = to;
			if (aReset )
				_moveY = 0;
			break;
		}case 56:{

			_select++;
			if (_select > to)
				_select = from;
			if (aReset )
				_moveY = 0;
			break;
			
		}
		}
		return key;
	}
 
	
	@Override
	public void onResume() {
		super.onResume();
		System.out.println("pb2lm.onResume");
		_cSoundPlayer._lSoundStartTime = 0;
	}
}
