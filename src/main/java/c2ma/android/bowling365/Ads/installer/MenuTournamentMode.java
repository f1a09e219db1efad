/*
 * Runs the menu that chooses between a license qualification game and a knockout tournament. The
 * main sheet shows two buttons. Button 0 opens the qualification sheet for licenses below 3 and
 * shows a master popup otherwise. Button 1 opens the tournament sheet with New and Continue
 * choices, each of which can raise a message box that captures keys until it is answered. Keys are
 * routed by _state unless the master popup is open. proc converts touch boxes into a selection
 * followed by a confirm key.
 */
package c2ma.android.bowling365.Ads.installer;

public class MenuTournamentMode extends Pb2LayerMenu {
	public static final byte MOD_MAIN = 0;
	public static final byte MOD_QUALIFICATION = 1;
	public static final byte MOD_TOURNAMENT = 2;

	private byte _state = MOD_MAIN;
	/**
	 * True while popup 214 is shown; keys 53 and -8 close it and all other keys are ignored.
	 */
	private boolean _bMaster;
	private Gamer _player;
	private boolean _bContinue = true;						//false while the "nothing to continue" message is shown
	private int _idxTournament = 0;
	/**
	 * True while the message box asking whether to discard the saved tournament is open.
	 */
	private boolean _bWarnNewChallenge;
	private int goalScore;

	public MenuTournamentMode() {
		// Label ids for the two main buttons.
		_strIdx = new int[] { 73, 74 };
	}


	private void setSheetMode(byte mode) {
		_state = mode;
		if (_state == MOD_QUALIFICATION) {
			// Entering qualification sets the popup text from the license (41 + license). Entering
			// the tournament sheet clears any old message state and selects New. Every call
			// requests a redraw.
			_cDrawer.setPopup(MLangHandler.get(_player._nLocLicense + 41), _cDrawer.getCanvasW() - 20, (byte) 1);
		} else if (_state == MOD_TOURNAMENT) {
			_bContinue = true;
			_idxTournament = 0;
		}
		CONST.bRedraw = true;
	}


	@Override
	public boolean Pb2KeyPressed(int key) {
		if (key == -11)
			key = -8;

		if (_bMaster == true) {
			if (key == 53 || key == -8)
				_bMaster = false;
		} else {
			switch (_state) {
			case MOD_MAIN:
				keyPressedMain(key);
				break;
			case MOD_QUALIFICATION:
				keyPressedQualification(key);
				break;
			case MOD_TOURNAMENT:
				keyPressedTournament(key);
				break;
			}
		}
		return true;
	}


	public void drawMain(int x, int y) {
		// Rows are ceil(n/2), so two buttons make one row. Even buttons sit at a quarter of the
		// width and odd ones at three quarters.
		int nCountY = (_strIdx.length >> 1) + _strIdx.length % 2;
		int iY = ((_cDrawer.getCanvasH() - nCountY * CONST.MENU_ITEM_HEIGHT) >> 1) + (CONST.MENU_BUTTON_HEIGHT >> 1);
		for (int i = 0; i < _strIdx.length; ++i) {
			int ix = _cDrawer.getCanvasW() >> 2;
			if (i % 2 == 1 )
				ix += _cDrawer.getCanvasHW();
			// Draw all buttons here.
			drawMenuButton(MLangHandler.get(_strIdx[i]), ix, iY, (byte) 0, false, i);
			if (i % 2 == 1)
				iY += CONST.MENU_ITEM_HEIGHT;
		}

		y = iY - 20;
		// While the master popup is open it replaces the back icon.
		if (_bMaster) {
			_cDrawer.drawPopup(MLangHandler.get(_strIdx[0]), x, y);
		} else {
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		}
	}


	@Override
	public void drawMenuBody(int x, int y) {
		setButtonStr("");
		y += CONST.MENU_ITEM_HEIGHT;
		MCanvas.TBox_InitAll();
		switch (_state) {
		case MOD_MAIN:
			drawMain(x, y);
			break;
		case MOD_QUALIFICATION:
			drawQualification(_player, x, y);
			break;
		case MOD_TOURNAMENT:
			drawTournament(x, y);
			break;
		}
	}


	public void drawQualification(Gamer player, int x, int y) {
		_cDrawer.drawString(MLangHandler.get(77), _cDrawer.getCanvasHW(), y, (byte) 0, 17);
		y += _cDrawer.fontHeight((byte) 0) + 5;
		// The license description text id is 131 + license.
		String str = MLangHandler.get(player._nLocLicense + 130 + 1);
		_cDrawer.drawString(str, _cDrawer.getCanvasHW(), y, (byte) 0, 17);

		// The popup is placed so its bottom meets _bottom_y.
		y = _bottom_y - _cDrawer.getPopupHeight();
		_cDrawer.drawPopup(str, x, y);
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
	}


	public void drawTournament(int x, int y) {
		//Warning begins
		if (_bWarnNewChallenge) {
			_cMessageBox.draw(_cDrawer);
			drawMenuTop();
			_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
			} else {
				if (false == _bContinue) {
					_cMessageBox.draw(_cDrawer);
					drawMenuTop();
					_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
					return;
				}
			int[] strIdx = new int[] { 75, 76 };

			int nCountY = (strIdx.length >> 1) + strIdx.length % 2;
			int iY = ((_cDrawer.getCanvasH() - nCountY * CONST.MENU_ITEM_HEIGHT) >> 1) + (CONST.MENU_BUTTON_HEIGHT >> 1);
			for (int i = 0; i < strIdx.length; ++i) {
				int ix = _cDrawer.getCanvasW() >> 2;
				if (i % 2 == 1)
					ix += _cDrawer.getCanvasHW();
				drawMenuButton(MLangHandler.get(strIdx[i]), ix, iY, (byte) 0, false, i);
				if (i % 2 == 1)
					iY += CONST.MENU_ITEM_HEIGHT;
			}
		}
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}


	public void keyPressedMain(int keyCode) {
		super.prekeyPressed(keyCode);
		switch (keyCode) {
		case -8:
			// Layer value 1 is left for the layer that naviBack returns to.
			_GM.putLayerValue(1);
			_GM.naviBack();
			break;
		case 53:
			switch (_select) {
			case 0: // qualification
				// Licenses 0 to 2 can still qualify.
				if (_player._nLocLicense < 3) {
					setSheetMode(MOD_QUALIFICATION);
				} else {
					_cDrawer.setPopup(MLangHandler.get(214), _cDrawer.getCanvasW(), (byte) 1);
					_bMaster = true;
				}
				break;
			case 1: // tournament
				setSheetMode(MOD_TOURNAMENT);
				break;
			}
			break;
		}
	}


	public void keyPressedQualification(int keyCode) {
		if (keyCode == CONST.KEY_SOFT1_OK)
			keyCode = 53;

		switch (keyCode) {
		case -8:
			setSheetMode(MOD_MAIN);
			break;
		case 53:
			_GM._guest = null;
			// The target score rises with the license (120, 150, 180). This sheet is entered only
			// below license 3, so one branch always applies.
			if (_player._nLocLicense == 0){
				goalScore = 120;
			}
				else if (_player._nLocLicense == 1){
				goalScore = 150;
			}
				else if (_player._nLocLicense == 2){
				goalScore = 180;
			}
				// A null guest makes a one-player game with the goal score, followed by ending
				// type 1.
				_GM.setGameEnviroment(_GM.getPlayer((byte) 0), null, 3, false, 10, _GM.setPinsStatus(true), (byte) 2, goalScore);
			_GM.setLayerEndingType((byte) 1);
			_GM.naviNext(5, 4);
			break;
		}
	}


	public void keyPressedTournament(int keyCode) {
		// The soft OK key (the touch confirm icon) counts as 53 in both message boxes too.
		if (keyCode == CONST.KEY_SOFT1_OK)
			keyCode = 53;
		// Message box result 1 discards the saved bracket and opens layer 103, and result 0 just
		// closes the box. Key -11 always counts as 0.
		if (_bWarnNewChallenge) {
			byte result = _cMessageBox.keypress(keyCode);
			if (keyCode == -11)
		 	result = 0;
			if (result == 1) {
				_GM._list.deleteList();
				_GM.naviNext(103);
				_bWarnNewChallenge = false;
			} else if (result == 0) {
				_bWarnNewChallenge = false;
			}
		} else if (!_bContinue) {
			// Result 0 closes the no-save message and restores the New/Continue buttons.
			if (_cMessageBox.keypress(keyCode) == 0)
				_bContinue = true;
			} else {
			if (keyCode == -11)
				keyCode = -8;
			switch (keyCode) {
			case -8:
				setSheetMode(MOD_MAIN);
				break;
			case 50:
			case 56:
				// XOR switches between New (0) and Continue (1).
				_idxTournament ^= 1;
				break;
			case 53:
				switch (_idxTournament) {
				case 0:				//New tournament
					// A successful load means a saved tournament exists, so starting anew first
					// asks before it is deleted.
					if (_GM._list.loadList()) {	//a saved tournament exists
						_cMessageBox.set(this, null, MLangHandler.get(328), (byte) 1, (byte) 0);
						_title = MLangHandler.get(75);
						_bWarnNewChallenge = true; //goto warning state
					} else {
						_GM.naviNext(103);
					}
				break;

				case 1: 			//Continue
					if (_GM._list.loadList()) {
						// The saved license is handed on as the layer value before layers 103 and
						// 104 open.
						_GM.putLayerValue(_GM._list._license);
						_GM.naviNext(103, 104);
					} else {
						//nothing saved to continue
						_bContinue = false;
						_cMessageBox.set(this, null, MLangHandler.get(78), (byte) 0, (byte) 0);
						_title = MLangHandler.get(76);

					}
				break;
				}
				break;
			}
		}
	}


	@Override
	public void onShow() {
		if (_GM.isLayerValue()) {
			// A layer value, when present, picks the sheet to reopen; setSheetMode then reapplies
			// that sheet's setup.
			_state = (byte) _GM.popLayerValue();
		}
		_player = _GM._player;
		setSheetMode(_state);
		_title = MLangHandler.get(74);

		_bMaster = false;
		_bWarnNewChallenge = false;
	}


	@Override
	public void proc() {
		super.proc();
		// On the tournament sheet a touched box sets _idxTournament; elsewhere it sets _select. In
		// both cases a confirm key follows.
		if (_state == MOD_TOURNAMENT) {
			if (MCanvas.tbox_ref != MCanvas.TBREF_NONE) {
				_idxTournament = (byte) MCanvas.tbox_ref;
				keyPressed(53);
			}
		} else {
			if (MCanvas.tbox_ref != MCanvas.TBREF_NONE) {
				_select = (byte) MCanvas.tbox_ref;
				keyPressed(53);
			}
		}
	}

}
