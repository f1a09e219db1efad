/*
 * Draws the main menu and handles its input: a two-column grid of buttons below two stacked logo
 * images, an optional blinking demo label, and an optional date icon. The button list is fixed on
 * the first onShow, with the buy entry added only when _bmoreGameMenu is set. Raw key codes, UI
 * overlay codes and touch boxes all end in Pb2KeyPressed, which exits, opens settings, toggles
 * sound, navigates, or opens the buy URL on exit.
 */
package c2ma.android.bowling365.Ads.installer;

import c2ma.android.UIManager;

public class LayerMenu extends Pb2LayerMenu {
	/**
	 * Zero until the first onShow with the buy menu enabled sets it to 354. drawMenuBody compares
	 * items against it to show the buy label.
	 */
	public static int STR_BUYGAME_JAD;
	private boolean bMenuLoaded = false;
	private int demoCounter = 0;
	private int menuStartY ;
	public LayerMenu() {
		// Placeholder list that onShow replaces before the first draw.
		_strIdx = new int[] { 352, 65, 68};
	}

	@Override
	public boolean Pb2KeyPressed(int key) 
	{
		if(_bmoreGameMenu){
			// With the buy menu enabled, selection is limited to indices 0 through the last item.
			super.prekeyPressed(key, 0, _strIdx.length-1);
		}
		else{
			super.prekeyPressed(key);
		}
		if (key == -11) {
			_cSoundPlayer.stopAllSounds();
			MC._cRef._bExit = true;
		} else if (key == -6) {

			UIManager.get().doRolloutSettings();

		} else {
			if (UIManager.get().isUIkey(key)) {
				// These are UI overlay codes, which keyPressed passes through unchanged.
				if (key == 9903) {
					_GM.putLayerValue(0);
					_GM.naviNext(14);
				}
				if (key == 9904) {
					_GM.toggleSoundOption();
					// The sound start time is reset after toggling, and the option is then saved.
					_cSoundPlayer._lSoundStartTime = 0;
					_GM.saveOption();
				}
				if (key == 9910) {
					_GM.naviNext(13);
				}

			}
			if (key == 53) {
				switch (_select) {

				case 0:
					_GM.naviNext(12);
					break;
				case 1:
					// Item 1 exists only with the buy menu. Choosing it silences sound, hands the
					// buy URL to MC and requests exit.
					if(_bmoreGameMenu ){
						_cSoundPlayer.stopAllSounds();
						_GM.setSoundOption(false);
						MC._krisUrl = _ByeUrl;
						MC._cRef._bExit = true;
					}
					break;
				}
			}
		}

		// Returns false for every key.
		return false;
	}

	@Override
	public void drawMenuBody(int x, int y) {
		_GM.setNetworking(false);
		MCanvas.TBox_InitAll();
		_cDrawer.drawImage(_cResMgr._menu365, (_cDrawer.getCanvasW() >> 1) - ((_cResMgr._menuBowling.getWidth() >> 1)) , 5, 20);
		_cDrawer.drawImage(_cResMgr._menuBowling, (_cDrawer.getCanvasW() >> 1) , _cResMgr._menu365.getHeight() + 5, 17);
		// The incoming x and y are ignored; buttons start 10 pixels below the logos.
		y = getMenuY() + 10;
	
		int tmpY = y;
		for (int i = 0; i < _strIdx.length; i++) {
			int tmpX = _cDrawer.getCanvasW() >> 2;
			if (_strIdx.length == 1)
				tmpX = _cDrawer.getCanvasHW();
			if (i % 2 == 1)
			{
				tmpX += _cDrawer.getCanvasHW();
				// A right-column button is pulled left so its right edge stays 10 pixels clear of
				// the bottom bar. For example, with width 480, button 200 and bar 60: 360 + 100 >
				// 410, so x becomes 310.
				if(tmpX + (_cResMgr._imgButton.getWidth() >> 1) > _cDrawer.getCanvasW() - CONST.MENU_BOTTOMBAR_HEIGHT - 10 )
					tmpX = _cDrawer.getCanvasW() - CONST.MENU_BOTTOMBAR_HEIGHT - 10 - (_cResMgr._imgButton.getWidth() >> 1);
			}
			tmpY = y + ((CONST.MENU_BUTTON_HEIGHT >> 1));
			if (_strIdx[i] == STR_BUYGAME_JAD) {
				drawMenuButton(_ByeGame, tmpX, tmpY, (byte) 0, false, i);
			}
			else {
				drawMenuButton(MLangHandler.get(_strIdx[i]), tmpX, tmpY, (byte) 0, false, i);
			}
			// Like the language picker, the next row starts only after an odd index.
			y = (i % 2 == 1 ? (y + CONST.MENU_ITEM_HEIGHT) : y);
		}
	}
	
	@Override
	public void drawMenuButton() {
		drawMenuButton(true);
		if (isDemo) {
			String demo = MLangHandler.get(329);
			int strWidth = _cDrawer.strWidth((byte) 1, demo);
			demoCounter++;
			// The label area is cleared to white on every frame, so the label vanishes during the
			// frames in which the text is not drawn.
			_cDrawer.fillRect(_cDrawer.getCanvasW() - strWidth - 1, 1, strWidth, _cDrawer.fontHeight((byte) 1), 0xffffff);
			// blink the demo label: visible for the second half of each 20-frame cycle
			if(demoCounter > 10)
				_cDrawer.drawString(demo, _cDrawer.getCanvasW() - 1, 1, (byte) 1, 24);
			if (demoCounter > 20)
				demoCounter = 0;
		}
		if (_cResMgr._imgDateIcon != null) {
			_cDrawer.drawImage(_cResMgr._imgDateIcon, _cDrawer.getCanvasHW(), _cDrawer.getCanvasH(), 33);
		
		}	
	}
	
	@Override
	public int drawMenuTop() {
		// Equals the bottom edge of the second logo, since the first logo is drawn at y 5.
		return menuStartY;
	}

	public int getMenuY() {
		return menuStartY;
	}

	public void initMenu() {
		_GM.setNetworking(false);
		_title = MLangHandler.get(61);
	}

	@Override
	public boolean keyPressed(int keyCode) {
		int key = MC._cRef.getGameAction(keyCode);
		// UI overlay codes skip game-action mapping so that values such as 9903 reach
		// Pb2KeyPressed intact.
		if (!UIManager.get().isUIkey(keyCode))
			key = getKey(key, keyCode);
		else
			key = keyCode;
		
		return Pb2KeyPressed(key);
	}

	@Override
	public void onShow() {
		// The item list is built once. A later change to _bmoreGameMenu does not alter it.
		if (!bMenuLoaded) {
			if(_bmoreGameMenu){
				STR_BUYGAME_JAD = 354;				
				_strIdx = new int[]{ 352,STR_BUYGAME_JAD};
			}			
			else {
				_strIdx = new int[]{ 352};								
			}
			bMenuLoaded = true;
		}
		UIManager.get().show();
		MCanvas.showAdBanner();
		
		// Computed on every show from the two logo heights, matching where drawMenuBody places
		// them.
		menuStartY = _cResMgr._menuBowling.getHeight() + 5 + _cResMgr._menu365.getHeight() ;
		initMenu();
	}

	@Override
	public void proc() {
		super.proc();
		if (MCanvas.tbox_ref != MCanvas.TBREF_NONE) {
			// A touched box's reference becomes the selection, and select key 53 is sent through
			// keyPressed.
			_select = (byte)MCanvas.tbox_ref;
			keyPressed(53);
		}
	}

}
