/*
 * Draws the main menu: two logo images, a two-column grid of buttons taken from _strIdx, optional
 * blinking demo text and a date icon. It turns keys, UI-manager keys and touched buttons into
 * exit, settings, sound toggling, navigation or leaving to the buy URL. The button list is fixed
 * on first show, and proc replays a touched button as _select plus keyPressed(53).
 */
package c2ma.android.bowling365.Ads.wvga1;

import c2ma.android.UIManager;

public class LayerMenu extends Pb2LayerMenu {

	private int menuStartY;
	
	/**
	 * Text id of the buy entry, set to 354 only when the buy menu is enabled. drawMenuBody draws
	 * _ByeGame for any entry with this id instead of a lookup.
	 */
	public static int STR_BUYGAME_JAD;

	private boolean bMenuLoaded = false;
	private int demoCounter = 0;
	
	/**
	 * Passes the full index range to the base handler when the buy entry exists. Always returns
	 * false.
	 */
	public boolean Pb2KeyPressed(int key) {
    	if(_bmoreGameMenu)
    		super.prekeyPressed(key, 0, _strIdx.length - 1);
    	else
    		super.prekeyPressed(key);
    	
		if (key == -11) {
			_cSoundPlayer.stopAllSounds();
			MC._cRef._bExit = true;
		} else if (key == -6) {
			UIManager.get().doRolloutSettings();
		} else {
			// UI keys: 9903 stores layer value 0 and opens layer 14; 9904 toggles sound, resets
			// the sound start time and saves; 9910 opens layer 13.
			if (UIManager.get().isUIkey(key)) {
				if (key == 9903) {
					_GM.putLayerValue(0);
					_GM.naviNext(14);
				}
				if (key == 9904) {
					_GM.toggleSoundOption();
					_cSoundPlayer._lSoundStartTime = 0;
					_GM.saveOption();
				} 
				if(key == 9910){
					_GM.naviNext(13);
				}
			}
			if (key == 53) {
	    		switch (_select) {
	    			case 0:
	    				_GM.naviNext(12);
	    				break;
	    			case 1:
	    				// Second entry with the buy menu on: sound is stopped and switched off,
	    				// the buy URL is stored in MC._krisUrl, and the exit flag is set.
	    				if (_bmoreGameMenu) {
	    					_cSoundPlayer.stopAllSounds();
	        				_GM.setSoundOption(false);
	        				MC._krisUrl = _ByeUrl;
	        				MC._cRef._bExit = true;
						}
	    				break;
	    		}
	    	}
		}
		return false;
	}



	public void drawMenuBody(int x, int y) {
		_GM.setNetworking(false);
		MCanvas.TBox_InitAll();
		
		_cDrawer.drawImage(_cResMgr._menu365, (_cDrawer.getCanvasW() >> 1)
				- (_cResMgr._menuBowling.getWidth() >> 1), 5, 20);
		_cDrawer.drawImage(_cResMgr._menuBowling, _cDrawer.getCanvasW() >> 1,
				_cResMgr._menu365.getHeight() + 5, 17);
		

		int ypos = getMenuY() + 10;
		int xpos;
		// two buttons per row
		for (int i = 0; i < _strIdx.length; i++) {
			// Even entries sit at W/4 and odd ones at 3W/4, and a single entry is centred. Odd
			// entries are pulled in so the button's right half ends MENU_BOTTOMBAR_HEIGHT+10 from
			// the edge: W=800, width 300 and bar 60 give 750 > 730, so xpos=580.
			xpos = _cDrawer.getCanvasW()>>2; 
			if (_strIdx.length == 1){
				xpos = _cDrawer.getCanvasHW();
			}
			if (i % 2 == 1){
				xpos += _cDrawer.getCanvasHW();
				if(xpos + (_cResMgr._imgButton.getWidth()>>1) > _cDrawer.getCanvasW() - CONST.MENU_BOTTOMBAR_HEIGHT - 10)
					xpos = _cDrawer.getCanvasW() - CONST.MENU_BOTTOMBAR_HEIGHT - 10 - (_cResMgr._imgButton.getWidth()>>1);
			}
			int buttonY = ypos + (CONST.MENU_BUTTON_HEIGHT>>1);
			if (_strIdx[i] == STR_BUYGAME_JAD)
				drawMenuButton(
						_ByeGame, xpos,
						buttonY, (byte) 0, false, i);
			else
				drawMenuButton(MLangHandler.get(_strIdx[i]),
						xpos, buttonY, (byte) 0, false, i);
			// The row advances only after an odd index.
			ypos = i % 2 == 1 ? ypos + CONST.MENU_ITEM_HEIGHT : ypos;
		}
		
	}
	
	public void drawMenuButton() {
		drawMenuButton(true);
		
		// The counter runs 1–21 and then resets. The text is drawn while it is 11–21, 11 frames of
		// each 21-frame cycle, over a white box drawn every frame.
		if(isDemo){
			String demoText = MLangHandler.get(329);
			int demoTextWidth = _cDrawer.strWidth((byte) 1,demoText);
			demoCounter++;
			_cDrawer.fillRect(_cDrawer.getCanvasW() - demoTextWidth - 1, 1, demoTextWidth, _cDrawer.fontHeight((byte) 1), 0xFFFFFF);
				
			// blink the demo text
			if(demoCounter > 10)
				_cDrawer.drawString(demoText, _cDrawer.getCanvasW()-1, 1, (byte) 1, 24);
			if(demoCounter > 20){
				demoCounter = 0;
			}
		}
		if (_cResMgr._imgDateIcon != null)
			_cDrawer.drawImage(_cResMgr._imgDateIcon, _cDrawer.getCanvasHW(), _cDrawer.getCanvasH(), 33);
	}
	
	/**
	 * Draws nothing here and only returns the body's start y.
	 */
	public int drawMenuTop() {
		return menuStartY;
	}
	
	public int getMenuY() {
		return menuStartY;
	}
	public LayerMenu() {
		// Default three entries, replaced on the first onShow.
		_strIdx = new int[] {352, 65, 68};
	}

	public void initMenu() {
		_GM.setNetworking(false);
		_title = MLangHandler.get(61);
	}
	public boolean keyPressed(int keyCode) {
		int key = MC._cRef.getGameAction(keyCode);
		// UI-manager keys skip getKey so that their codes reach Pb2KeyPressed unchanged.
		if ( !UIManager.get().isUIkey(keyCode)) {
			key = getKey(key, keyCode);
		} else
			key = keyCode;
		
		// UI keys pass through unchanged
		return Pb2KeyPressed(key);
	}


	public void onShow() {
		// The entries are chosen once from _bmoreGameMenu; later changes to that flag do not alter
		// the list.
		if(!bMenuLoaded ){
			if(_bmoreGameMenu){
		 		STR_BUYGAME_JAD = 354;
		    	_strIdx = new int[]{352, STR_BUYGAME_JAD};
		    } else 
		    	_strIdx = new int[]{352};
			bMenuLoaded = true;
		}
			UIManager.get().show();
			MCanvas.showAdBanner();
		// Recomputed on each show from the two logo heights plus a 5px gap.
		menuStartY = _cResMgr._menuBowling
				.getHeight() + 5 + _cResMgr._menu365.getHeight();
		initMenu();

	}
	
	public void proc() {
		super.proc();
		// -10 means no touch is pending.
		if(MCanvas.tbox_ref != -10){
			_select = (byte)MCanvas.tbox_ref;
			keyPressed(53);
		}

	}

}
