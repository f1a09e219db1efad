/*
 * Main menu layer: draws two header images and a two-column button grid from the string ids in
 * _strIdx, and handles keys and taps. onShow builds _strIdx once, adding a buy-game entry when
 * _bmoreGameMenu is set, shows the UI and ad banner and sets the grid's top. proc turns a tapped
 * box into key 53, and Pb2KeyPressed sends key 53 on button 0 to naviNext(12) and on button 1,
 * when present, to the buy URL and exit.
 */
package c2ma.android.bowling365.Ads.wsvga1;

import c2ma.android.UIManager;

public class LayerMenu extends Pb2LayerMenu {

	private boolean bMenuLoaded = false;
	private int menuStartY;
	private int demoCounter = 0;
	/**
	 * String id marking the buy entry; drawMenuBody shows _ByeGame in its place instead of a
	 * looked-up string.
	 */
	public static int STR_BUYGAME_JAD;
	
	public void initMenu() {
		_GM.setNetworking(false);
		_title = MLangHandler.get(61);
	}

	public boolean Pb2KeyPressed(int key) {		
		
		if(_bmoreGameMenu)
			super.prekeyPressed(key, 0, _strIdx.length - 1);
		else
			super.prekeyPressed(key);
		
		// -11 stops sounds and sets the exit flag; -6 opens the UI settings.
		if (key == -11) {
			_cSoundPlayer.stopAllSounds();
			MC._cRef._bExit = true;
		} else if (key == -6) {
			// System key event
			UIManager.get().doRolloutSettings();
		} else {
			if (UIManager.get().isUIkey(key)){
				if ( key == 9903 ) {
					_GM.putLayerValue(0);
					_GM.naviNext(14);
				} 
				if(key == 9904) {
					_GM.toggleSoundOption();
					_cSoundPlayer._lSoundStartTime = 0;
					_GM.saveOption();
					
				}
				if(key == 9910) {
					_GM.naviNext(13);
				}
			}
			
			switch ( key ) {
			case 53:		
				switch ( _select ) {
					case 0:
						_GM.naviNext(12);
						break;
					case 1:
						// The buy path turns sound off, hands _ByeUrl to MC._krisUrl and sets the
						// exit flag.
						if(_bmoreGameMenu) {
							_cSoundPlayer.stopAllSounds();
							_GM.setSoundOption(false);
							MC._krisUrl = _ByeUrl;
							MC._cRef._bExit = true;
						}
						break;
				}
				break;
			}
		}
		return false;
	}

	public void drawMenuBody(int x, int y) {
		_GM.setNetworking(false);
		MCanvas.TBox_InitAll();
		
		_cDrawer.drawImage(_cResMgr._menu365, 
				(_cDrawer.getCanvasW() >> 1) -
				(_cResMgr._menuBowling.getWidth() >> 1)
				, 5,
				ANCHOR_LEFT|ANCHOR_TOP);
		
		_cDrawer.drawImage(_cResMgr._menuBowling, 
				_cDrawer.getCanvasW() >> 1
										
				, _cResMgr._menu365.getHeight() + 5,
				ANCHOR_HCENTER|ANCHOR_TOP);		
		
		// Odd-indexed buttons go to the right column, pulled left so the button's right edge stays
		// the bottom bar height plus 10 pixels inside the canvas; a single button is centred.
		y = getMenuY() + 10;
		for (int i = 0; i < _strIdx.length ; i++) {
			x = (_cDrawer.getCanvasW() >> 2);
			if (_strIdx.length == 1) {
				x = _cDrawer.getCanvasHW();
			}
			if (i % 2 == 1) {
				x = x + _cDrawer.getCanvasHW();
				if (x + (_cResMgr._imgButton.getWidth() >> 1) > 
						_cDrawer.getCanvasW() - CONST.MENU_BOTTOMBAR_HEIGHT - 10){
					x = _cDrawer.getCanvasW() - CONST.MENU_BOTTOMBAR_HEIGHT - 10 
							- (_cResMgr._imgButton.getWidth() >> 1);
				}
			}

			int buttonY = y + (CONST.MENU_BUTTON_HEIGHT>>1);  
			
			if(_strIdx[i] == STR_BUYGAME_JAD) {
				drawMenuButton(_ByeGame, x, buttonY, (byte) 0, false, i);
			} else {
				drawMenuButton(MLangHandler.get(_strIdx[i]), x, buttonY, (byte) 0, false, i);
			}
			if (i % 2 == 1)
				y = y + CONST.MENU_ITEM_HEIGHT;
		}

	}	
	
	public void drawMenuButton() {
		drawMenuButton(true);		
		// demoCounter runs from 1 to 21 and resets, and the label is drawn only above 10, so it
		// blinks while the white patch under it is filled every frame.
		if(isDemo) {
		    String s = MLangHandler.get(329);
			int w = _cDrawer.strWidth((byte) 1, s);
			demoCounter++;
			_cDrawer.fillRect(_cDrawer.getCanvasW() - w - 1, 
					1, w,
					_cDrawer.fontHeight((byte) 1), 0xffffff);
			
			if(demoCounter>10)
				_cDrawer.drawString(s, _cDrawer.getCanvasW() - 1, 1, 
						(byte) 1, ANCHOR_RIGHT|ANCHOR_TOP);
			if(demoCounter > 20)
				demoCounter = 0;
		}
		if(_cResMgr._imgDateIcon != null)
			_cDrawer.drawImage(_cResMgr._imgDateIcon, 
					_cDrawer.getCanvasHW(), _cDrawer.getCanvasH(), 
					ANCHOR_HCENTER|ANCHOR_BOTTOM);
		
	}
	
	public int drawMenuTop() { return menuStartY; }
	public int getMenuY() 	{ 	return menuStartY; }

	public LayerMenu() {																							
		// Default list, replaced in onShow before the menu is first shown.
		_strIdx = new int[] { 352, 65, 68 };
	}
	
	public boolean keyPressed(int key) {
		int gameAction = MC._cRef.getGameAction(key);
		// UI keys skip getKey so codes such as 9903 reach Pb2KeyPressed unchanged.
		if (!UIManager.get().isUIkey(key)){
			key = getKey(gameAction, key);
		}
		
		return Pb2KeyPressed(key);
	}
	
	public void onShow() {
		if(!bMenuLoaded) {

			if(_bmoreGameMenu) {
				STR_BUYGAME_JAD = 354;
				_strIdx = new int[] {352, STR_BUYGAME_JAD};
			} else {
				_strIdx = new int[] {352 };
			}	
			
			bMenuLoaded = true;
		}	
		UIManager.get().show();
		
		MCanvas.showAdBanner();
		
		// The grid starts below both header images, matching where drawMenuBody draws them.
		menuStartY = _cResMgr._menuBowling.getHeight() + 5 + _cResMgr._menu365.getHeight();
		
		initMenu();
	}	
	
	public void proc() {
		super.proc();
		
		// Any value other than -10 becomes the selected button, and key 53 is sent so a tap
		// confirms it.
		if(MCanvas.tbox_ref != -10) {
			_select = (byte)MCanvas.tbox_ref;
			keyPressed(53);
		}
		
	}


}
