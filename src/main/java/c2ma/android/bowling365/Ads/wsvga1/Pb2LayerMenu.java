/*
 * Menu screen layer: each draw optionally repaints the background, draws a title and a vertically
 * centred list of localised items, then the bottom bar. The item ids come from _strIdx and _select
 * marks the highlighted one. Input first goes through getKey and then Pb2KeyPressed, which
 * subclasses override. They call prekeyPressed to move _select with wrap-around. The layer also
 * keeps the looping menu music going and provides a rolling-ball highlight and a player history
 * panel.
 */
package c2ma.android.bowling365.Ads.wsvga1;

public class Pb2LayerMenu extends Pb2Layer {

	public static boolean _bmoreGameExit = false;
	public static boolean _bmoreGameMenu = false;
	
	public static	String _ByeGame = "";
	public static	String _ByeUrl = "";
	
	/**
	 * String ids for MLangHandler, one per item; must be set before draw because drawMenuBody
	 * reads its length.
	 */
	public int[] _strIdx;	
	public int _select;
	
	public static boolean bSmallGapBetweenMenuItems = false;

	public final int MENU_BODY_STARTX = _cDrawer.getCanvasW()/5;	
	/**
	 * Always works out to 10, so _popupWidth is the canvas width minus 20.
	 */
	public int _popupX = _cDrawer.getCanvasHW() - (_cDrawer.getCanvasHW()-10);
	public int _popupWidth = _cDrawer.getCanvasW()-(_popupX<<1);
	
	public String _title = "";
	/**
	 * Offset of the highlighted item, moved one pixel toward zero on each highlighted draw and
	 * reset by cursor moves.
	 */
	private int _moveY=0;
    /**
     * Pin animation offset for drawRollingBowl: it grows by 2 per call while the item is not
     * highlighted and wraps to 0 past icon height + 6.
     */
    int roll = 0;
    
    protected MessageBox 	_cMessageBox = _GM.getMessageBox();
	
	public void draw(){
		
		// Background repaints only when flagged; the flag is cleared after the frame so later
		// frames skip it.
		if(CONST.bRedraw)
			drawBg();
		
		// The y returned from the title is overwritten inside drawMenuBody, and x is ignored
		// there.
		drawMenuBody(0, drawMenuTop());
		drawMenuButton();
		
		CONST.bRedraw = false;
		
		if(_GM.getSoundOption())
		{
			// Restarts when more than 142000 ms have passed since the recorded start. onResume
			// sets the start to 0, so the first draw after resume with sound on restarts the music
			// at once.
			if(_cSoundPlayer._lSoundStartTime >=0 && System.currentTimeMillis() - _cSoundPlayer._lSoundStartTime > 142000)
			{
				//restart the menu music after it has played through
				_cSoundPlayer.stopAllSounds();
				_cSoundPlayer.playSound(0, true);		
			}
		}
	}	
	
	public void drawBg()
	{
		_cDrawer.eraseGameScreen(0);
		if(_cResMgr._menuBack != null)
			_cDrawer.drawImage(_cResMgr._menuBack, _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 3);
		
	    _cDrawer.drawAnimatedBG();
	}
	
	public void drawMenuBody(int x, int y)
	{
		int idx = 0;
		//center the menu vertically
		y = ((_cDrawer.getCanvasH() - (CONST.MENU_ITEM_HEIGHT * _strIdx.length)) >> 1)
				+ (_cResMgr._scrollBar.getHeight() >> 1);
		int menuRightW = _cResMgr._scrollBar.getWidth()-CONST.MENU_BODY_RIGHT_GAP;
		while(idx < _strIdx.length){
			drawMenuItem(MLangHandler.get(_strIdx[idx]), menuRightW, y, idx == _select, 
					24, (byte)0, false);
			
			//touch box
			MCanvas.TBox_Register(idx, 0, 
					y -(CONST.MENU_SCROLLBAR_HEIGHT>>1) , _cDrawer.getCanvasW(), CONST.MENU_SCROLLBAR_HEIGHT);		
			y += CONST.MENU_ITEM_HEIGHT;
			idx++;
		}
	}
	
		
	public void drawRollingBowl(int x, int pos, boolean bDrawScrollEnable)
	{
		int duration = 6;
		
		int w = _cDrawer.getCanvasW(); 
		int h = 15;

		// The highlight strip is 15px tall, or 12px with the small-gap layout.
		if(bSmallGapBetweenMenuItems){
			h = 12;
		}
		int bw = _cResMgr._menuIconball.getWidth();
		int bh = _cResMgr._menuIconball.getHeight();
		int bh2 = bh>>1;
		
		_cDrawer.drawFillRect(0, pos-(h/2), w, h, 0xfff976, 0xffffff);

		_cDrawer.drawImage(_cResMgr._menuIconball, x-bw-3, pos-bh2, 20);
	
		//draw pin
		int _pinX = x-(bw>>1)-3-1;
		// The pin starts at the icon's bottom and moves up as roll grows; dots are drawn only
		// strictly inside the icon, above its bottom 2px.
		int _pinY = pos-bh2+_cResMgr._menuIconball.getHeight()-roll;
		
		
		if(!bDrawScrollEnable)
		{
			roll+=2;
			if(roll > bh+duration)
			{
				roll=0;			
			}					
		}

		//middle
		if( _pinY > pos-bh2 && _pinY < pos-bh2+bh-2)
			_cDrawer.fillRect(_pinX, _pinY, 2, 2, 0x000000);
		
		// The second pin row sits 5px lower and draws two dots, 2px either side of the first.
		_pinY+=5;
		
		//left
		if( _pinY > pos-bh2 && _pinY < pos-bh2+bh-2)
		{
			_cDrawer.fillRect(_pinX - 2, _pinY, 2, 2, 0x000000);
			
			//right
			_cDrawer.fillRect(_pinX + 2, _pinY, 2, 2, 0x000000);
		}
	}
	
	public void drawMenuItem(String str, int x, int y, boolean bDrawScrollEnable){
		drawMenuItem(str, x, y, bDrawScrollEnable, 20, (byte)0, false);
	}
	
	public void drawMenuItem(String str, int x, int y, boolean bDrawScrollEnable, int ANCHOR, byte align, boolean isBuyMore){

		int lockXGap = 5;
		
		if(bDrawScrollEnable){
			
			// Eases the offset toward zero by one pixel per call from either side.
			if(_moveY > 0){
				if(--_moveY <= 0)
					_moveY = 0;
			}
			if(_moveY < 0){
				if(++_moveY >= 0)
					_moveY = 0;
			}
			
			// CONST.DRAW_ICONBALL picks the scrollbar image; otherwise an 11px strip is filled,
			// grey when the item is locked.
			if(CONST.DRAW_ICONBALL){
				
				_cDrawer.drawImage(_cResMgr._scrollBar, 0, _moveY+y-(_cResMgr._scrollBar.getHeight()>>1), 20);
				if(isBuyMore){
					_cDrawer.drawImage(_cResMgr._menuLock, lockXGap, y, 6);
				}
				
			}else {
				int barY = y + _moveY;
				if(!isBuyMore){//구매시 블럭색상 변화(회색처리)
					_cDrawer.drawFillRect(0, barY-1-5, 
							_cDrawer.getCanvasW(), 11, 0xfff976, 0xffffff);
				}				
				else{
					_cDrawer.drawFillRect(0, barY-1-5, 
							_cDrawer.getCanvasW(), 11, 0x909090, 0xffffff);
				}							
			}

			// Subtracting half the font height centres the text on y.
			_cDrawer.drawString(str, x, y-_cDrawer.fontHalfHeight(align) + _moveY, align, ANCHOR);	

		}
		else
		{
			
			_cDrawer.drawString(str, x, y - _cDrawer.fontHalfHeight(align), align, ANCHOR);
		}
	}
	
	/**
	 * Draws the title at x 4 with a 2px rule starting one pixel above title_y, and returns that y.
	 */
	public int drawMenuTop(){
		int title_y = CONST.MENU_TITLE_HEIGHT;
		_cDrawer.drawString(_title, 4, title_y, (byte)0, 36);
		_cDrawer.fillRect(0,title_y-1,_cDrawer.getCanvasW(), 2, 0xe9025e);
		return title_y;
	}

	//key-cursor 다룰때..
	public int prekeyPressed(int key, int min, int max, boolean bDrawScrollEnable){

		switch(key){
		
		case 56://down
			_select++;
			if(_select > max)
				_select = min;
			if(bDrawScrollEnable)
				_moveY = 0;
			
			break;
			
		case 50://up
			_select--;
			if(_select < min)
				_select = max;
			if(bDrawScrollEnable)
				_moveY = 0;
			
			break;
		}
		
		return key;		
	}
	
	public int prekeyPressed(int key){
		return prekeyPressed(key, 0, _strIdx.length - 1);
	}
	
	//key-cursor 다룰때..
	public int prekeyPressed(int key, int min, int max){
		return prekeyPressed(key, min, max, true);
	}
	
	public boolean Pb2KeyPressed(int key){
		return true;
	}	

	public boolean keyPressed(int keyCode){
		// The game action for keyCode is looked up first so getKey can map directional input onto
		// number-key codes.
		int key = getKey(MC._cRef.getGameAction(keyCode), keyCode);
		
		return Pb2KeyPressed(key);		
	}

	public void onResume()
	{
		super.onResume();
		System.out.println("pb2lm.onResume");
		_cSoundPlayer._lSoundStartTime =0;
	}	

	/**
	 * Content is three quarters of the canvas wide and centred. The box below the player info
	 * reaches down to _bottom_y, so drawMenuButton should have run first.
	 */
	public void drawHistorySingle(Gamer idxPlayer, int y, boolean bStrikePercent)
	{
		int w = _cDrawer.getCanvasW() * 3 >> 2;
		int fh = _cDrawer.fontHeight((byte)1);
		int fh4 = fh>>2;
		
		int x = (_cDrawer.getCanvasHW()) - (w >>1);
		int x2 = x + w;
		int y_gap = fh + fh4;

		y = drawPlayerInfo(x, y, (short)idxPlayer._idxFace, idxPlayer._name, idxPlayer.getLocAverage(), true);
		y+= y_gap;	
		
		_cDrawer.drawBox(MLangHandler.get(bStrikePercent?99:206), 0, y, _cDrawer.getCanvasW(), _bottom_y);

		if(bStrikePercent)
		{
			// Each row advances y by one font height before drawing, so rows stack directly under
			// the box title.
			_cDrawer.drawString(MLangHandler.get(150), x, y+=fh, (byte)1);
			_cDrawer.drawString(idxPlayer._nLocHighscore+"",x2, y, (byte)1, 24);
			
			_cDrawer.drawString(MLangHandler.get(344), x, y+=fh,	(byte)1);
			_cDrawer.drawString(idxPlayer._nLocMaxstrikes+"",x2, y, (byte)1, 24);
		}			
		
		String localGeEnString = MLangHandler.get(idxPlayer._nLocLicense + 130);

		_cDrawer.drawString(MLangHandler.get(125), x, y += fh,	(byte)1);
		_cDrawer.drawString(localGeEnString,x2, y, (byte)1, 24);

		if(!bStrikePercent)
		{
			_cDrawer.drawString(MLangHandler.get(107), x, y += fh, (byte)1);
			// Stats are shown as whole numbers out of 10.
			_cDrawer.drawString((int)idxPlayer._power + "/10",x2, y, (byte)1, 24);
			
			_cDrawer.drawString(MLangHandler.get(108), x, y += fh,	(byte)1);
			_cDrawer.drawString((int)idxPlayer._spin + "/10",x2, y, (byte)1, 24);						
			
			_cDrawer.drawString(MLangHandler.get(109), x,  y += fh,	(byte)1);
			_cDrawer.drawString((int)idxPlayer._accuracy + "/10",x2, y, (byte)1, 24);

			localGeEnString = MLangHandler.get(idxPlayer._idexMaterial + 134).substring(0, 1) + "/" + GlobalManager.getInstance()._strWeight[idxPlayer._idxWeight];
					
			_cDrawer.drawString(MLangHandler.get(151), x, y += fh,	(byte)1);
			_cDrawer.drawString(localGeEnString,x2, y, (byte)1, 24);				
		}
	}

}// end class
