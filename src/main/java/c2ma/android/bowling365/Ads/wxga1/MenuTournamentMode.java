/*
 * Runs the menu that leads to qualification or the tournament. _state selects a two-button main
 * screen, a qualification sheet or a tournament sheet with its own two buttons, and keys or
 * touches go to the handler of the current state. Qualification starts a solo game with a goal
 * score set by the player's license; the tournament sheet starts a new bracket, asking first when
 * a saved one exists, or continues the saved one. The master popup and message boxes take keys
 * while they are up.
 */
package c2ma.android.bowling365.Ads.wxga1;

public class MenuTournamentMode extends Pb2LayerMenu {

	public static final byte  MOD_MAIN = 0;	
	public static final byte  MOD_QUALIFICATION = 1;
	public static final byte  MOD_TOURNAMENT = 2;
	private byte _state = MOD_MAIN;
	private Gamer _player;
	/**
	 * Cleared when continuing finds no saved tournament; while false the tournament sheet shows
	 * the message box instead of buttons.
	 */
	private boolean _bContinue = true;
	/**
	 * Set when a player with license 3 or higher picks qualification; while true, only 53 or -8
	 * clears it and every other key is dropped.
	 */
	private boolean _bMaster;
	private boolean _bWarnNewChallenge;
	private int _idxTournament = 0;
	private int goalScore;
	
	
	public MenuTournamentMode() {
		_strIdx = new int[] {
				73, 74
		};
	}	
	
	@Override
	public boolean Pb2KeyPressed(int keyCode) {
		// Mapped before the _bMaster check, so -11 also closes the popup.
		if (keyCode == -11) {keyCode = -8;}
		
		if (_bMaster) {
			if (keyCode == 53 || keyCode == -8)
				_bMaster = false;
		}
		else
			switch (_state) {
			case MOD_MAIN:
				keyPressedMain(keyCode); break;
			case MOD_QUALIFICATION:
				keyPressedQualification(keyCode); break;
			case MOD_TOURNAMENT:
				keyPressedTournament(keyCode); break;
			}
		return true;
	}
	
	@Override
	public void drawMenuBody(int x, int y) {
		setButtonStr("");
		y += CONST.MENU_ITEM_HEIGHT;
		MCanvas.TBox_InitAll();
		switch (_state) {
		case MOD_MAIN:
			drawMain(x, y); break;
		case MOD_QUALIFICATION:
			drawQualification(_player, x, y); break;
		case MOD_TOURNAMENT:
			drawTournament(x, y); break;
		}			
	}
		
	public void drawMain(int x, int y) {
		int startX;
		int startY;
		// Buttons sit two per row and rows rounds up, so three buttons would take two rows.
		int rows = (_strIdx.length >> 1) + (int)(_strIdx.length % 2); 
		// Centers the rows; with height 480, item height 80 and button height 60, two buttons give
		// startY = 200 + 30 = 230.
		startY = ((_cDrawer.getCanvasH() - rows*CONST.MENU_ITEM_HEIGHT) >> 1) + (CONST.MENU_BUTTON_HEIGHT>>1);
		
		for(int i=0; i<_strIdx.length; i++) {
			startX = _cDrawer.getCanvasW() >> 2;
			if(i%2 == 1) startX += _cDrawer.getCanvasHW();
			
			drawMenuButton(MLangHandler.get(_strIdx[i]), startX, startY, (byte)0, false, i);
			
			if(i%2 == 1) {
				startY += CONST.MENU_ITEM_HEIGHT;
			}
		}

		int yPos = startY-20;
		
		if(_bMaster) {
			_cDrawer.drawPopup(MLangHandler.get(_strIdx[0]), x, yPos);
			
		}
		else _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}
	
	public void drawQualification(Gamer player, int x, int y) {
		String str = MLangHandler.get(77);
		int w = _cDrawer.getCanvasHW();
		int h = _cDrawer.fontHeight((byte)0);

		_cDrawer.drawString(str, w, y, (byte)0, 17);
		// The license selects the string, drawn inline and again as a popup above the bottom edge.
		str = MLangHandler.get(player._nLocLicense + 130 + 1);
		y += h+5;
		int yPos = _bottom_y-_cDrawer.getPopupHeight();
		_cDrawer.drawString(str, w, y, (byte)0, 17);
		_cDrawer.drawPopup(str, x, yPos);

		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
	}

	public void drawTournament(int x, int y) {
		if(_bWarnNewChallenge) {
			_cMessageBox.draw(_cDrawer);
			drawMenuTop();
			_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
		}
		else if(!_bContinue) {
			_cMessageBox.draw(_cDrawer);
			drawMenuTop();
			_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
			return;
		}
		else {
			int[] str = new int[] {75,
				                   76};	
			int startX;
			int startY;
			int rows = (str.length >> 1) + (int)(str.length % 2); 
			startY = ((_cDrawer.getCanvasH() - rows*CONST.MENU_ITEM_HEIGHT) >> 1) + (CONST.MENU_BUTTON_HEIGHT>>1);			

			for(int i=0; i<str.length; i++) {
				startX = _cDrawer.getCanvasW() >> 2;
				if(i%2 == 1) startX += _cDrawer.getCanvasHW();
				
				drawMenuButton(MLangHandler.get(str[i]), startX, startY, (byte)0, false, i);				
				if(i%2 == 1) {
					startY += CONST.MENU_ITEM_HEIGHT;
				}
				
			}
		}

		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}	
	
	public void keyPressedMain(int keyCode) {
		super.prekeyPressed(keyCode);
		
		switch (keyCode) {
		case 53:
			switch(_select) {
			case 0: 
				// Licenses below 3 open the qualification sheet; higher ones get a popup instead.
				if (_player._nLocLicense < 3) {
					setSheetMode(MOD_QUALIFICATION);
					return;
				} else {
					_cDrawer.setPopup(MLangHandler.get(214), _cDrawer.getCanvasW(), (byte)1);
					_bMaster = true;
					return;
				}
			case 1: setSheetMode(MOD_TOURNAMENT); return;
			}
			break;
		case -8:
			// Layer value 1 is handed to the layer this returns to.
			_GM.putLayerValue(1);			
			_GM.naviBack(); break;
		}
	}
	
	public void keyPressedQualification(int keyCode) {
		if(keyCode == CONST.KEY_SOFT1_OK) keyCode = 53;
		switch (keyCode) {
		case 53:
			_GM._guest = null;
			// Goal is 120, 150 or 180 for licenses 0, 1 and 2; any other license keeps the
			// previous goal, though the main screen opens this sheet only below 3.
			if(_player._nLocLicense == 0) 		goalScore = 120;
			else if(_player._nLocLicense == 1) 	goalScore = 150;
			else if(_player._nLocLicense == 2) 	goalScore = 180;
			
			_GM.setGameEnviroment(_GM.getPlayer((byte)0),
									null,
									3,
									false,
									10,
									_GM.setPinsStatus(true),
									(byte)2,
									goalScore);
			_GM.setLayerEndingType((byte)1);
			_GM.naviNext(5, 4);
			break;
		case -8:
			setSheetMode(MOD_MAIN);
			break;
		}
	}
	
	public void keyPressedTournament(int keyCode) {
		
		if(_bWarnNewChallenge) {
			byte result = _cMessageBox.keypress(keyCode);
			
			if(keyCode == -11) result = 0;
			
			// 1 confirms overwriting, so the saved list is deleted before the new tournament layer
			// opens; 0 just closes the box.
			if(result == 1) {
				_GM._list.deleteList();
				_GM.naviNext(103);
				_bWarnNewChallenge = false;
			}
			else if(result == 0) {
				_bWarnNewChallenge = false;
			}
		}
		else if(!_bContinue) {
			// The box stays up until keypress returns 0.
			if(_cMessageBox.keypress(keyCode) == 0) {
				_bContinue = true;
			}
		}
		else {
			if(keyCode == -11) keyCode = -8;
			if(keyCode == CONST.KEY_SOFT1_OK) keyCode = 53;
			switch (keyCode) {
			case 53:
				switch(_idxTournament) {
				case 0:
					if(_GM._list.loadList())
					{
						// a saved tournament exists: ask before overwriting it
						_cMessageBox.set(this, null, MLangHandler.get(328), (byte) 1, (byte) 0);
						_title = MLangHandler.get(75);
						_bWarnNewChallenge = true;
					}
					else _GM.naviNext(103);
					break;
				case 1:
					// The saved license is passed on as the layer value before both layers open.
					if(_GM._list.loadList()) {
						_GM.putLayerValue(_GM._list._license);
						_GM.naviNext(103, 104);
					}
					else {
						_bContinue = false;
						_cMessageBox.set(this, null, MLangHandler.get(78), (byte) 0, (byte) 0);
						_title = MLangHandler.get(76);
					}
					break;
				}
				
				return;
			case 56:
			case 50:
				// Keys 50 and 56 both switch between the two buttons.
				_idxTournament ^= 1;
				break;
			case -8:
				setSheetMode(MOD_MAIN);
				break;
			}
		}
	}
	
	/**
	 * Switching state also prepares it: qualification shows a license-specific popup, tournament
	 * resets the continue flag and selects the first button, and a redraw is requested either way.
	 */
	private void setSheetMode(byte mode) {
		_state = mode;
		if (_state == MOD_QUALIFICATION)
			_cDrawer.setPopup(MLangHandler.get(_player._nLocLicense + 41),
					_cDrawer.getCanvasW() - 20, (byte)1);
		else if (_state == MOD_TOURNAMENT)
		{
			_bContinue = true;
			_idxTournament = 0;
		}
		CONST.bRedraw = true;
	}
	
	@Override
	public void onShow() {
		// A pending layer value picks the starting sheet; otherwise the previous _state is kept.
		if(_GM.isLayerValue()) _state = (byte)_GM.popLayerValue();
		_player = _GM._player;
		setSheetMode(_state);
		_title = MLangHandler.get(74);
		_bMaster = false;
		_bWarnNewChallenge = false;
	}

	@Override
	public void proc() {
		super.proc();
		
		if(_state == MOD_TOURNAMENT) {
			// Any touch id other than -10 selects that button and acts as confirm on it.
			if(MCanvas.tbox_ref != -10) {
				 _idxTournament = (byte) MCanvas.tbox_ref;
				 keyPressed(53);
			}
		}
		else {
			if(MCanvas.tbox_ref != -10) {
				 _select = (byte) MCanvas.tbox_ref;
				 keyPressed(53);
			}
		}
	}
}
