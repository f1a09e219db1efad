/*
 * A vertical menu screen built on Pb2Layer. Each draw repaints the background only when
 * CONST.bRedraw is set, then draws the title, the items named by _strIdx with the one at _select
 * highlighted, and the bottom bar, and then clears the flag. Each item also registers a touch box
 * whose id equals its index, so touches and _select share the same numbering. Keys go through
 * getKey into Pb2KeyPressed, which subclasses override. prekeyPressed moves _select with
 * wrap-around. The same draw also restarts the looping background sound once it has played for
 * more than 142 seconds.
 */
package c2ma.android.bowling365.Ads.hvga1;

public class Pb2LayerMenu extends Pb2Layer{

	public String _title = "";

	public int _select;
	
	private int _moveY = 0;
	   int roll = 0;
	public int [] _strIdx;
	
	public static boolean bSmallGapBetweenMenuItems = false;
	/**
	 * Superclass fields are set before these initializers run, so _cDrawer is ready here. The
	 * value works out to 10, which makes the popup 20 pixels narrower than the canvas.
	 */
	public int _popupX = _cDrawer.getCanvasHW() - (_cDrawer.getCanvasHW() - 10);
	public int _popupWidth = _cDrawer.getCanvasW() - _popupX * 2;
	protected MessageBox _cMessageBox = _GM.getMessageBox();
	
	public static String _ByeGame ="";
	public static String _ByeUrl = "";
	public static boolean _bmoreGameMenu = false;
	public static boolean _bmoreGameExit = false;

	
	public final int MENU_BODY_STARTX = (_cDrawer.getCanvasW() / 5);
	
	public boolean Pb2KeyPressed(int keyCode)
	{
		return true;
	}
	public void draw() {

		if ( CONST.bRedraw )
		{
			drawBg();	
		}
		
		int drawTitle = drawMenuTop();
		drawMenuBody(0, drawTitle);		
		
		drawMenuButton();

		CONST.bRedraw = false;
		
		// onResume sets the start time to 0, so the elapsed time is then far above 142000 ms and
		// the next draw restarts sound 0 in a loop whenever the sound option is on.
		if(_GM.getSoundOption() && _cSoundPlayer._lSoundStartTime>=0 && (System.currentTimeMillis() - _cSoundPlayer._lSoundStartTime) > (142000)) {
			_cSoundPlayer.stopAllSounds();
			_cSoundPlayer.playSound(0, true);
		}  
		

	}

	public void drawBg() {
		_cDrawer.eraseGameScreen(0);
		if(_cResMgr._menuBack != null)
			_cDrawer.drawImage(_cResMgr._menuBack, _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 3); 
		
		_cDrawer.drawAnimatedBG();

	}
	
	/**
	 * 히스토리에서 기록을 표시한다.
	 */  
	public void drawHistorySingle(Gamer _tmpGamer, int y, boolean bHighScore) {
		
		int boxWidth = _cDrawer.getCanvasW() * 3 >> 2;
		int _add = _cDrawer.fontHeight((byte)1); 
		int x1 = _cDrawer.getCanvasHW() - (boxWidth >> 1);
		int x2 = x1 + boxWidth;

		int y2 = drawPlayerInfo(x1, y, (short)_tmpGamer._idxFace, _tmpGamer._name, _tmpGamer.getLocAverage(), true) + _add + (_add >> 2);

		// The box is titled by string 99 for high scores and 206 otherwise. Its height comes from
		// _bottom_y, which holds the value left by the most recent drawMenuButton call and is 0
		// before the first one.
		_cDrawer.drawBox(MLangHandler.get(bHighScore ? 99 : 206), 0, y2, _cDrawer.getCanvasW(), _bottom_y);
	
		if(bHighScore)
		{
			_cDrawer.drawString(MLangHandler.get(150), x1, y2 += _add, (byte)1);
			_cDrawer.drawString("" + _tmpGamer._nLocHighscore, x2, y2, (byte)1, 24);
			
			_cDrawer.drawString(MLangHandler.get(344), x1, y2 += _add, (byte)1);
			_cDrawer.drawString("" + _tmpGamer._nLocMaxstrikes, x2, y2, (byte)1, 24);
		}
		
		String bString = MLangHandler.get(130 + _tmpGamer._nLocLicense);

		_cDrawer.drawString(MLangHandler.get(125), x1, y2 += _add, (byte)1);
		_cDrawer.drawString(bString, x2, y2, (byte)1, 24);
		
		if (!bHighScore)
		{
			
			_cDrawer.drawString(MLangHandler.get(107), x1, y2 += _add, (byte)1);
			_cDrawer.drawString((int)_tmpGamer._power + "/10", x2, y2, (byte)1, 24);
			
			_cDrawer.drawString(MLangHandler.get(108), x1, y2 += _add, (byte)1);
			_cDrawer.drawString((int)_tmpGamer._spin + "/10", x2, y2, (byte)1, 24);
			
			_cDrawer.drawString(MLangHandler.get(109), x1, y2 += _add, (byte)1);
			_cDrawer.drawString((int)_tmpGamer._accuracy + "/10", x2, y2, (byte)1, 24);
			
			String weight = MLangHandler.get(134 + _tmpGamer._idexMaterial).substring(0, 1) + "/" + GlobalManager.getInstance()._strWeight[_tmpGamer._idxWeight];
			
			_cDrawer.drawString(MLangHandler.get(151), x1, y2 += _add, (byte)1);
			_cDrawer.drawString(weight, x2, y2, (byte)1, 24);
	
			
		}
		

	}
	
	/**
	 * 메뉴 항목을 그리고 각 항목의 터치 영역을 등록한다.
	 */
	public void drawMenuBody(int x, int y) {
		
		// Both parameters are overwritten. The list is centred vertically and nudged down by half
		// the scroll-bar height; for example, a 480-pixel canvas with four items of height 60
		// starts at 120 plus that half height.
		y = ((_cDrawer.getCanvasH() - CONST.MENU_ITEM_HEIGHT * _strIdx.length) >> 1) + (_cResMgr._scrollBar.getHeight()>>1);
		
		x = (_cResMgr._scrollBar.getWidth() - CONST.MENU_BODY_RIGHT_GAP);
			
		for (int i = 0; i < _strIdx.length; i++, y += CONST.MENU_ITEM_HEIGHT) {

			drawMenuItem(MLangHandler.get(_strIdx[i]), x, y, i == _select, 24, (byte)0, false);
			// The touch box spans the full width and is MENU_SCROLLBAR_HEIGHT tall, centred on the
			// item's line, with the item's index as its id.
			MCanvas.TBox_Register(i, 0, y-(CONST.MENU_SCROLLBAR_HEIGHT>>1), _cDrawer.getCanvasW(), CONST.MENU_SCROLLBAR_HEIGHT);
			
		}
		
	}

	public void drawMenuItem(String text, int dx, int dy, boolean hl)
	{
		drawMenuItem(text, dx, dy, hl, 20, (byte)0, false);
	}
	public void drawMenuItem(String text, int dx, int dy, boolean hl, int nLR, byte bDrawFont, boolean bLockMenu)
	{
		if(hl)
		{
			// The highlight's vertical offset moves one pixel toward zero on each draw of the
			// selected item, easing it back to its resting line.
			if(_moveY > 0)
			{
				if(--_moveY <= 0)
					_moveY = 0;
			}
			if(_moveY < 0)
			{
				if(++_moveY >= 0)
					_moveY = 0;
			}

			if(CONST.DRAW_ICONBALL)
			{
				_cDrawer.drawImage(_cResMgr._scrollBar, 0, dy + _moveY - (_cResMgr._scrollBar.getHeight() >> 1), 20);
				if( bLockMenu ) 
				{
					_cDrawer.drawImage(_cResMgr._menuLock, 5, dy, 6);
				}
			}
			else
			{
				if( bLockMenu )
				{
					_cDrawer.drawFillRect(0, dy+_moveY-6, _cDrawer.getCanvasW(), 11, 0x909090, 0xffffff);
				}
				else
				{
					_cDrawer.drawFillRect(0, dy+_moveY-6, _cDrawer.getCanvasW(), 11, 0xfff976, 0xffffff);
				}
				
			}

			// Raising dy by half the font height centres the text vertically on the item's line.
			dy = (int)dy - _cDrawer.fontHalfHeight(bDrawFont);
			
			_cDrawer.drawString(text, dx, dy + _moveY, bDrawFont, nLR);
			
		}
		else
		{
			dy = (int)dy - _cDrawer.fontHalfHeight(bDrawFont);
			
			_cDrawer.drawString(text, dx, dy, bDrawFont, nLR);
		}
	}

	public int drawMenuTop()
	{
		int dy = CONST.MENU_TITLE_HEIGHT;
		
		// The title is drawn at y = MENU_TITLE_HEIGHT, a 2-pixel line is drawn through that y, and
		// the same y is returned to the caller.
		_cDrawer.drawString(_title, 4, dy, (byte)0, 36);
		_cDrawer.fillRect(0, dy-1, _cDrawer.getCanvasW(), 2, 0xe9025e);
		 
		return dy;
	}
	
	public void drawRollingBowl(int x, int y, boolean bRoll)
	{
		int recHeight = bSmallGapBetweenMenuItems ? 12 : 15;
		int x1, y1;
		
        x1 = _cDrawer.getCanvasW(); 
		_cDrawer.drawFillRect(0, y - (recHeight >> 1), x1, recHeight, 0xfff976, 0xffffff);

		int width = _cResMgr._menuIconball.getWidth();
		int height = _cResMgr._menuIconball.getHeight();
		int height2 = height >> 1;
		_cDrawer.drawImage(_cResMgr._menuIconball, x - width - 3, y - height2, 20);
		
		x = x - (width >> 1) - 3 -1;
		// roll lifts the dots up from the bottom of the ball image. Each call without bRoll adds
		// 2, and roll wraps to 0 after it passes height+6.
		y1 = y - height2 + _cResMgr._menuIconball.getHeight() - roll;
		
		if( !bRoll )
		{
			roll = roll + 2; 
			if(roll > height + 6)
				roll = 0;
		}

		// Dots are drawn only inside the ball's span. For example, with a height of 20 the single
		// dot shows while roll is between 2 and 20, and the dot pair, 5 pixels lower, shows while
		// roll is between 7 and 25.
		if(y1 > y - height2 && y1 < y - height2 + height - 2)
			_cDrawer.fillRect(x, y1, 2, 2, 0x0);
		
		y1 += 5;
		if(y1 > y - height2  && y1 < y - height2 + height - 2)
		{
			_cDrawer.fillRect(x - 2, y1, 2, 2, 0x0);
			_cDrawer.fillRect(x + 2, y1, 2, 2, 0x0);
		}
	}
	
	public boolean keyPressed(int keyCode){
		// The raw code is first turned into a game action, which getKey maps to the menu codes
		// before Pb2KeyPressed handles it.
		return Pb2KeyPressed(getKey(MC._cRef.getGameAction(keyCode), keyCode));
	}
	@Override
	public void onResume() {
		super.onResume();
		System.out.println("pb2lm.onResume");
		_cSoundPlayer._lSoundStartTime=0;
	}
	public int prekeyPressed(int keyCode) {
		// The whole item list is the range, so _strIdx must be set before keys arrive.
		return prekeyPressed(keyCode, 0, _strIdx.length-1);
	}
	public int prekeyPressed(int keyCode, int idxStart, int idxEnd) {
		return prekeyPressed(keyCode, idxStart, idxEnd, true);
	}

	public int prekeyPressed(int keyCode, int idxStart, int idxEnd, boolean bNormal) {
		switch (keyCode) {
		case '2':
			// Moving up past idxStart wraps to idxEnd; for example, with a range of 0..3 and
			// _select 0, _select becomes 3. With bNormal set, the highlight offset is also cleared
			// so the bar jumps straight to the new item.
			if (--_select < idxStart) {
				_select = idxEnd;
			}
			if (bNormal) {
				_moveY = 0;
			}
			
			break;
			
		case '8':
			if (++_select > idxEnd) {
				_select = idxStart;
			}
			
			if (bNormal) {
				_moveY = 0;
			}
			
			break;
			
		}
		
		// The key code is returned unchanged for the caller to keep handling; keys other than '2'
		// and '8' leave _select alone.
		return keyCode;
	}
	
}
