/*
 * Menu screen layer that draws a background, an underlined title, a vertical list of localized
 * items with the selected one highlighted, and the soft-key bar. _strIdx holds language-string ids
 * for the items and _select the highlighted index. prekeyPressed wraps _select within a range and
 * zeroes _moveY, which drawMenuItem steps toward zero. keyPressed normalizes the key with getKey
 * and hands it to Pb2KeyPressed for subclasses to override. draw also restarts the looping
 * background sound after a long run.
 */
package c2ma.android.bowling365.Ads.wvga1;

public class Pb2LayerMenu extends Pb2Layer {
	/* menu parameters */
	public int _strIdx[];
	public String _title = "";
	public int _select;
	public static boolean bSmallGapBetweenMenuItems = false;
	/**
	 * Vertical offset of the highlight, moved one unit toward zero each time the selected item is
	 * drawn.
	 */
	private int _moveY = 0;
	/**
	 * Animation phase for drawRollingBowl, stepped by 2 and wrapped to 0.
	 */
	int roll = 0;
	public static String _ByeGame = "", _ByeUrl = "";
	public Pb2LayerMenu(){
	}
	public static boolean _bmoreGameMenu = false;
	public static boolean _bmoreGameExit = false;
	public boolean Pb2KeyPressed(int keyCode){		
		return true;
	}
	protected MessageBox _cMessageBox = _GM.getMessageBox();
	public final int MENU_BODY_STARTX = _cDrawer.getCanvasW()/5;
	/**
	 * _popupX works out to 10 for any canvas, so _popupWidth is the canvas width minus 20.
	 */
	public int _popupX = _cDrawer.getCanvasHW() - (_cDrawer.getCanvasHW() - 10), _popupWidth = _cDrawer.getCanvasW() - _popupX * 2;
	/* override routines */
	public void draw(){
		// The background is drawn only while the global redraw flag is set, and draw clears the
		// flag afterwards.
		if( CONST.bRedraw )	drawBg();
		//draw menu body
		drawMenuBody(0, drawMenuTop());
		
		drawMenuButton();
		
		CONST.bRedraw = false;
		// Restart the background sound once the idle time has passed
		if (_GM.getSoundOption() && _cSoundPlayer._lSoundStartTime >= 0 && (System.currentTimeMillis() - _cSoundPlayer._lSoundStartTime) > 142000L) {
			_cSoundPlayer.stopAllSounds();
			_cSoundPlayer.playSound(0, true);			
		}
	}
	public void drawBg(){
		_cDrawer.eraseGameScreen(0);
    	if(_cResMgr._menuBack != null)_cDrawer.drawImage(_cResMgr._menuBack, _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 3);
    	_cDrawer.drawAnimatedBG();
	}
	
	/**
	 * Lays labels at the left of a centred body three quarters of the canvas wide and values at
	 * its right edge, below the player header.
	 */
	public void drawHistorySingle(Gamer player, int y, boolean bComplete){
		final int MENU_BODY_WIDTH = (_cDrawer.getCanvasW()*3)>>2;
		int shiftY = _cDrawer.fontHeight((byte) 1);
		final int startX = _cDrawer.getCanvasHW()- (MENU_BODY_WIDTH>>1);
		final int rightX = startX + MENU_BODY_WIDTH;
		y = drawPlayerInfo(startX, y, (short) player._idxFace, player._name, player.getLocAverage(), true);
		//
		y += shiftY + (shiftY>>2);
		_cDrawer.drawBox(MLangHandler.get(bComplete? 99:206), 0, y, _cDrawer.getCanvasW(), _bottom_y);
		if(bComplete){
			_cDrawer.drawString(MLangHandler.get(150), startX, y += shiftY, (byte) 1);
			_cDrawer.drawString(""+player._nLocHighscore, rightX, y, (byte) 1, 24);
			_cDrawer.drawString(MLangHandler.get(344), startX, y += shiftY, (byte) 1);
			_cDrawer.drawString(""+player._nLocMaxstrikes, rightX, y, (byte) 1, 24);
		}
		final String strLicense = MLangHandler.get(130 + player._nLocLicense);
		_cDrawer.drawString(MLangHandler.get(125), startX, y += shiftY, (byte) 1);
		_cDrawer.drawString(strLicense, rightX, y, (byte) 1, 24);
		
		// The shorter history adds power, spin and accuracy out of 10, plus weight/material.
		if(!bComplete){
			_cDrawer.drawString(MLangHandler.get(107), startX, y += shiftY, (byte) 1);
			_cDrawer.drawString((int) player._power+"/10", rightX, y, (byte) 1, 24);
			_cDrawer.drawString(MLangHandler.get(108), startX, y += shiftY, (byte) 1);
			_cDrawer.drawString((int) player._spin+"/10", rightX, y, (byte) 1, 24);
			_cDrawer.drawString(MLangHandler.get(109), startX, y += shiftY, (byte) 1);
			_cDrawer.drawString((int) player._accuracy+"/10", rightX, y, (byte) 1, 24);
		
			
			GlobalManager gm = GlobalManager.getInstance();
			final String strWeight = MLangHandler.get(134 + player._idexMaterial).substring(0, 1) + "/" +  gm._strWeight[player._idxWeight];
			_cDrawer.drawString(MLangHandler.get(151), startX, y += shiftY, (byte) 1);
			_cDrawer.drawString(strWeight, rightX, y, (byte) 1, 24);
		}
	}
	public void drawMenuBody(int x, int y){
		// Both parameters are overwritten. Shift binds looser than minus, so this is (H -
		// itemHeight*n)/2 plus half the scroll-bar height; for example, 800, 80 and 5 items give
		// 200 plus half the bar.
		y = (_cDrawer.getCanvasH() - CONST.MENU_ITEM_HEIGHT*_strIdx.length>>1) + (_cResMgr._scrollBar.getHeight()>>1);
		x = (_cResMgr._scrollBar.getWidth() - CONST.MENU_BODY_RIGHT_GAP);
		for(int i=0; i<_strIdx.length; i++){
			drawMenuItem(MLangHandler.get(_strIdx[i]), x, y, (i == _select), 24, (byte) 0, false);
			// Each item's touch box spans the full width, is as tall as the scroll bar, and is
			// centred on the item row with id i.
			MCanvas.TBox_Register(i, 0, y - (CONST.MENU_SCROLLBAR_HEIGHT>>1), _cDrawer.getCanvasW(), CONST.MENU_SCROLLBAR_HEIGHT);
			y += CONST.MENU_ITEM_HEIGHT;
		}
	}
	public void drawMenuItem(String title, int x, int y, boolean isChoose){
		drawMenuItem(title, x, y, isChoose, 20, (byte) 0, false);
	}
	public void drawMenuItem(String str, int x, int y, boolean isChoose, int param, byte flag, boolean isLock){
		if (isChoose) {
			if(_moveY > 0){
				--_moveY;
				if (_moveY <= 0) _moveY = 0;
			}	
			if(_moveY < 0){
				++_moveY;
				if (_moveY >= 0) _moveY = 0;
			}
			
			if( CONST.DRAW_ICONBALL ) {
				_cDrawer.drawImage( _cResMgr._scrollBar, 0, y + _moveY - (_cResMgr._scrollBar.getHeight()>>1), 20 );
				if(isLock) _cDrawer.drawImage(_cResMgr._menuLock, 5, y, 6);
			} else{
				int barY = y + _moveY;
				// The pre-decrement makes the 11 px bar start 6 px above the item row; a locked
				// item gets a grey fill.
				if(isLock) _cDrawer.drawFillRect(0, --barY - 5, _cDrawer.getCanvasW(), 11, 0x909090, 0xffffff);
				else _cDrawer.drawFillRect(0, --barY - 5, _cDrawer.getCanvasW(), 11, 0xfff976, 0xffffff);
			}
			// Raises y by half a font height so the text is vertically centred on the row.
			y = y - _cDrawer.fontHalfHeight(flag);
			_cDrawer.drawString(str, x, y+_moveY, flag, param);
		} else {
			y = y - _cDrawer.fontHalfHeight(flag);
			_cDrawer.drawString(str, x, y, flag, param);
		}
	}
	/**
	 * Draws the title at the title height with a 2 px underline through y-1, and returns y as the
	 * body start.
	 */
	public int drawMenuTop(){
		int y = CONST.MENU_TITLE_HEIGHT;
		_cDrawer.drawString(_title, 4, y, (byte) 0, 36);
		_cDrawer.fillRect(0, y-1, _cDrawer.getCanvasW(), 2, 0xe9025e);
		return y;
	}
	public void drawRollingBowl(int x, int y, boolean paused){
		final int width = _cDrawer.getCanvasW();
		int gh = 15;
		if(bSmallGapBetweenMenuItems)gh = 12;
		final int imgWidth = _cResMgr._menuIconball.getWidth();
		final int imgHeight = _cResMgr._menuIconball.getHeight();
		final int gap = imgWidth +3;
		int imgOff = imgHeight/2;
		_cDrawer.drawFillRect(0, y - gh/2, width, gh, 0xfff976, 0xffffff);
		_cDrawer.drawImage(_cResMgr._menuIconball, x - gap, y - imgOff, 20);
		
		
		// The dots start at the image bottom minus roll, so they rise as roll grows.
		int x1 = x - imgWidth/2 - 3 - 1, y1 = y - imgOff + _cResMgr._menuIconball.getHeight() - roll;
		if(!paused){	
			roll += 2;
			// With an image height of 20, roll runs 0, 2, …, 26 and then resets when it reaches
			// 28.
			if(roll > imgHeight + 6) roll = 0;
		}
		
		// Dots are drawn only inside the image's vertical span, excluding its last 2 px.
		if(y1 > y - imgOff && y1 < y - imgOff + imgHeight - 2)
			_cDrawer.fillRect(x1, y1, 2, 2, 0);
		y1+=5;
		if(y1 > y - imgOff && y1 < y - imgOff + imgHeight - 2){
			_cDrawer.fillRect(x1-2, y1, 2, 2, 0);
			_cDrawer.fillRect(x1+2, y1, 2, 2, 0);
		}
	}
	

	public boolean keyPressed(final int keyCode){		
		return Pb2KeyPressed(getKey(MC._cRef.getGameAction(keyCode),  keyCode));
	}
	public void onResume(){
		super.onResume();
		System.out.println("pb2lm.onResume");
		_cSoundPlayer._lSoundStartTime = 0;
	}

	public int prekeyPressed(int keyCode){
		return prekeyPressed(keyCode, 0, _strIdx.length-1);
	}
	public int prekeyPressed(int keyCode, int min, int max){
		return prekeyPressed(keyCode, min, max, true);
	}
	/**
	 * Up (50) and down (56) wrap within [min, max]; for example, min 0, max 4 and _select 0 going
	 * up gives 4. Other keys are returned unchanged.
	 */
	public int prekeyPressed(int keyCode, int min, int max, boolean bMove){
		/* scroll up, if key = 2 */
		if (keyCode == 50){
			if(--_select < min) _select = max;
			if(bMove)_moveY = 0;
		}
		/* scroll down, if key = 8 */
		else if (keyCode == 56){
			if(++_select > max) _select = min;
			if(bMove)_moveY = 0;
		}
		return keyCode;
	}
}
