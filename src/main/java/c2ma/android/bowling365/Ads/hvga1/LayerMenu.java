/*
 * Draws and drives the main menu: two title images, a two-column grid of buttons built from
 * language string ids, a blinking demo notice and an optional date icon. onShow builds the button
 * list once, adding a buy entry when _bmoreGameMenu is set, records where the grid starts, and
 * shows the UI manager and ad banner. Touches arrive through tbox_ref in proc and are replayed as
 * key 53, which Pb2KeyPressed turns into navigation or the buy exit.
 */
package c2ma.android.bowling365.Ads.hvga1;

import c2ma.android.UIManager;

public class LayerMenu extends Pb2LayerMenu {

	// 리소스임시
	private boolean bMenuLoaded = false;
	/**
	 * Set to 354 only when the buy entry exists; drawMenuBody labels that entry with _ByeGame
	 * instead of a language string.
	 */
	public static int STR_BUYGAME_JAD;

	public LayerMenu() {
		// Placeholder list that the first onShow replaces.
		_strIdx = new int[] { 352, 65, 68 };
	}

	//////////////////////////////////////////////////////////////////////////////////////////////

	// 최초실행 key press
	@Override
	public boolean Pb2KeyPressed(int keyCode) {
		// With the buy entry, selection is bounded from 0 to the last button index.
		if (_bmoreGameMenu)
			super.prekeyPressed(keyCode, 0, _strIdx.length - 1);
		else
			super.prekeyPressed(keyCode);

		// -11 stops sounds and requests exit, and -6 opens the rollout settings; other keys fall
		// through to the UI-key and selection checks.
		if (keyCode == -11) {
			_cSoundPlayer.stopAllSounds();
			MC._cRef._bExit = true;
		} else if (keyCode == -6) {
			UIManager.get().doRolloutSettings();
		} else {
		if (UIManager.get().isUIkey(keyCode)) {
			if (keyCode == 9903) {
				_GM.putLayerValue(0);
				_GM.naviNext(14);
			}

			if (keyCode == 9904) {
				_GM.toggleSoundOption();
				_cSoundPlayer._lSoundStartTime = 0;

				_GM.saveOption();
			}

			if (keyCode == 9910)
				_GM.naviNext(13);
		}
		// Selecting entry 0 navigates to layer 12; entry 1 acts only when the buy entry exists.
		if(keyCode == 53) {
		switch (_select) {
			case 0:
				_GM.naviNext(12);
				break;
			case 1:
				if (_bmoreGameMenu){
					_cSoundPlayer.stopAllSounds();	
					_GM.setSoundOption(false);
					
					// The buy choice hands _ByeUrl to MC._krisUrl and requests exit, after
					// stopping sounds and turning the sound option off.
					MC._krisUrl = _ByeUrl;
					MC._cRef._bExit = true;
				}
				break;
		}
	}
	}

	return false;
}


@Override
public void drawMenuBody(int nX, int nSY) {
	_GM.setNetworking(false);
	MCanvas.TBox_InitAll();	
	
	// _menu365 is drawn 5 px from the top, with x offset by half of _menuBowling's width, and
	// _menuBowling is drawn centred just below it.
	_cDrawer.drawImage(_cResMgr._menu365, (_cDrawer.getCanvasW() >> 1)-(_cResMgr._menuBowling.getWidth() >> 1), 5, 20);
	
	_cDrawer.drawImage(_cResMgr._menuBowling, (_cDrawer.getCanvasW() >> 1), _cResMgr._menu365.getHeight()+5, 17);
	
	int nY = getMenuY();
	nY+=10;	
	
	for (int i = 0; i < _strIdx.length; i++) {
		
		int x = (_cDrawer.getCanvasW() >> 2);
		// A single button is centred instead of placed in the left column.
		if (_strIdx.length == 1) {
			x = _cDrawer.getCanvasHW();
		}
		
		// 오른쪽 열 버튼이 화면 밖으로 나가지 않게 보정
		if (i % 2 == 1){
			x = x+(_cDrawer.getCanvasHW()) ;
			// Clamps right-column buttons, e.g. W=320, button 120, bottom bar 40: x=240 reaches
			// 300, above the 270 limit, so x becomes 270-60 = 210.
			if((x + (_cResMgr._imgButton.getWidth() >> 1))>( _cDrawer.getCanvasW()-CONST.MENU_BOTTOMBAR_HEIGHT-10)){
				x = _cDrawer.getCanvasW()-CONST.MENU_BOTTOMBAR_HEIGHT-10-(_cResMgr._imgButton.getWidth() >> 1);
				
			}
		}

		if (_strIdx[i] == STR_BUYGAME_JAD){			
			drawMenuButton(_ByeGame, x, nY + (CONST.MENU_BUTTON_HEIGHT>>1), (byte)0, false, i);
		}	else
	
			drawMenuButton(MLangHandler.get(_strIdx[i]), x, nY + (CONST.MENU_BUTTON_HEIGHT>>1), (byte)0, false, i);
		
		
		if (i % 2 == 1)
			nY += CONST.MENU_ITEM_HEIGHT;
	}
}


@Override
public void drawMenuButton() {
	drawMenuButton(true);
	if (isDemo){
		final String demo_add_text = MLangHandler.get(329);
		int width = _cDrawer.strWidth((byte) 1, demo_add_text);
		
		// Blinks the demo text: after the increment the counter runs 1 to 21, the text shows for
		// 11 to 21 and is hidden for 1 to 10, and it resets after 21. The white strip is always
		// cleared first.
		demoCounter++;
		_cDrawer.fillRect(_cDrawer.getCanvasW()- width-1, 	1, width, _cDrawer.fontHeight((byte) 1), 0xFFFFFF);
		if(demoCounter>10) 	_cDrawer.drawString(demo_add_text, _cDrawer.getCanvasW()-1, 1, (byte) 1, 24);
		
		if (demoCounter>20) demoCounter = 0;
	}
		
	
	if(_cResMgr._imgDateIcon != null)
		_cDrawer.drawImage(
				_cResMgr._imgDateIcon,
		_cDrawer.getCanvasHW(), 
		_cDrawer.getCanvasH(), 
		33);
}
private int demoCounter = 0;

@Override
public int drawMenuTop() {
	// Draws nothing and only returns the grid top computed in onShow.
	return menuStartY;
}


private int menuStartY;
public int getMenuY(){
	return menuStartY;
}
///////////////////////////////////////////////////////////////////////////////////////////////

public void initMenu() {
	_GM.setNetworking(false);

	_title = MLangHandler.get(61);
}

@Override
public boolean keyPressed(int keyCode) {
	int gameAction = MC._cRef.getGameAction(keyCode);
	// UI-manager keys pass through raw; other keys are mapped through the game action.
	return Pb2KeyPressed(UIManager.get().isUIkey(keyCode) ? keyCode : getKey(gameAction, keyCode));
}

@Override
public void onShow() {
	// The button list is built once, since _bmoreGameMenu is not expected to change afterwards.
	if(bMenuLoaded == false){
		
		if (_bmoreGameMenu) {
			STR_BUYGAME_JAD = 354;
			_strIdx = new int[] { 352, STR_BUYGAME_JAD };
		} else _strIdx = new int[] { 352 };

		bMenuLoaded = true;			//리스트가 변할일이없으니~^^;
	}

	UIManager.get().show();
	MCanvas.showAdBanner();
	// The grid top is the height of both title images plus the 5 px gap; drawMenuBody adds another
	// 10 px.
	menuStartY = _cResMgr._menuBowling.getHeight()+5+_cResMgr._menu365.getHeight();
	
	initMenu();
}

@Override
public void proc() {
	super.proc();
	// -10 means no touch; otherwise the touched box becomes _select and key 53 is replayed to
	// activate it.
	if (MCanvas.tbox_ref != -10) {
		_select = (byte) MCanvas.tbox_ref;
		keyPressed(53);
	}
}
}
