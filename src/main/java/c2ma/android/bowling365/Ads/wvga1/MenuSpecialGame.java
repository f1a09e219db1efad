/*
 * Shows a special-game menu with two screens: a list of three entries and a grid of numbered
 * missions. `_state` decides which screen `drawMenuBody`, the key handlers and `proc` serve, and
 * `setState` re-reads the mission index and pass count from `_GM` each time it switches. `onShow`
 * loads mission data and sets `_specialIndex` from the pass count, and that value gates the second
 * and third entries. Confirming a mission builds a pin mask from `missionStatus`, hands it to
 * `_GM.setGameEnviroment` and navigates on.
 */
package c2ma.android.bowling365.Ads.wvga1;

public class MenuSpecialGame extends Pb2LayerMenu {
	public final static byte MOD_MAIN     = 1;
	public final static byte MOD_QUIZGAME = 2;

	private byte _state;
	private int  _selMissionchk;
	public static int  _selMission;
	public static int _specialIndex = 0;
	// Per mission: { value passed to setGameEnviroment, number of standing pins (10 = full rack), pin indices... }
	private final byte[][] missionStatus = {
			{ 1, 2, 3, 10 },
			{ 1, 2, 2, 8 },
			{ 1, 4, 2, 4, 5, 8 },
			{ 1, 2, 5, 10 },
			{ 2, 10, 10 }, 
			{ 3, 10, 10 },
			{ 1, 5, 1, 2, 4, 7, 9 },
			{ 1, 5, 1, 2, 4, 6, 9 },
			{ 4, 10, 10 },
			{ 1, 3, 5, 7, 9 },
			{ 1, 3, 8, 6, 9 },
			{ 1, 2, 8, 6 } 
	};

	public MenuSpecialGame() {
		_strIdx = new int[] { 79, 80, 81 };
		_state = MOD_MAIN;
	}

	private void setState(byte state) {
		_state = state;
		_selMission       = _GM._missionIndex;
		_selMissionchk    = _GM._missionPass;
		switch (state) {
		case MOD_MAIN:
			_cDrawer.setPopup(MLangHandler.get(_select + 45), _popupWidth, (byte) 1);
			break;
		case MOD_QUIZGAME:
			_cDrawer.setPopup(MLangHandler.get(_selMission + 29), _popupWidth, (byte) 1);
			break;
		}
	}


	@Override
	public boolean Pb2KeyPressed(int keyCode) {
		// Key -11 is folded into -8, so both reach the back branches of the key handlers.
		if (keyCode == -11) {
			keyCode = -8;
		}
		switch (_state) {
		case MOD_MAIN:
			keyPressedMain(keyCode);
			break;
		case MOD_QUIZGAME:
			keyPressedQuiz(keyCode);
			break;
		}
		return true;
	}

	@Override
	public void drawMenuBody(int x, int y) {
		y += CONST.MENU_ITEM_HEIGHT >> 1;
		MCanvas.TBox_InitAll();

		switch (_state) {
		case MOD_MAIN:
			for (int i = 0; i < _strIdx.length; i++) {
				  // Entries whose index is above `_specialIndex` are drawn with the flag set to
				  // true; with `_specialIndex` 0, entries 1 and 2 get it.
				  if(i > _specialIndex) drawMenuButton(MLangHandler.get(_strIdx[i]), _cDrawer.getCanvasHW(),y, (byte) 0, true, i);
			      else drawMenuButton(MLangHandler.get(_strIdx[i]), _cDrawer.getCanvasHW(),y, (byte) 0, false, i);
				y += CONST.MENU_ITEM_HEIGHT;
			}

			// After the loop y is one item past the last entry, so it is stepped back and then
			// moved down half a button to the last button's lower edge.
			y -= CONST.MENU_ITEM_HEIGHT;
			y += CONST.MENU_BUTTON_HEIGHT >> 1;
			int end = _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT- _cDrawer.getPopupHeight();
			// If the popup's top would reach the buttons, the leading of font 1 is lowered one
			// step at a time until the popup fits; it is restored after drawing.
			if (end <= y) {
				int leading = _cDrawer.getLeading((byte) 1);
				int tmp = leading;
				while (end <= y) {
					_cDrawer.setLeading((byte) 1, --tmp);
					end = _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT
							- _cDrawer.getPopupHeight(true);
				}
				_cDrawer.drawPopup( MLangHandler.get(_strIdx[_select]), x, end);
				_cDrawer.setLeading((byte) 1, leading);
			} else {
				_cDrawer.drawPopup( MLangHandler.get(_strIdx[_select]), x, end);
			}

			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
			break;

		case MOD_QUIZGAME:
			_cDrawer.drawString(MLangHandler.get(82), _cDrawer.getCanvasHW(), y,
					(byte) 1, 17);

			_cDrawer.fontHeight((byte) 1);
			y += 36;
			final int smallbtn_w = _cResMgr._imgButtonSmall.getWidth();
			// Starts the grid half of four button widths left of centre, so each row holds four
			// buttons.
			int drawStartX = _cDrawer.getCanvasHW() - ((smallbtn_w * 4) >> 1);
			// Only missions 0 to `_selMissionchk` are drawn. For example, `_selMissionchk` 5 gives
			// six cells, and i=5 lands in column 1, row 1.
			for (int i = 0; i <= _selMissionchk; i++) {
				int Tx = drawStartX + (i % 4) * smallbtn_w;
				int Ty = y + (i / 4) * smallbtn_w;
				if (_selMission == i) {
					_cDrawer.drawImage(_cResMgr._imgButtonSmall, Tx,
							Ty, 20);
				}
				_cDrawer.drawString((i + 1) + "", Tx + (smallbtn_w >> 1), Ty
						+ (smallbtn_w >> 1), (byte) 1,
						3);
				// The touch-box id is the mission index, which `proc` reads back through
				// `tbox_ref`.
				MCanvas.TBox_Register(i, Tx, Ty, smallbtn_w, smallbtn_w);
			}
			end = _bottom_y - _cDrawer.getPopupHeight();
			String drawStr = MLangHandler.get(83);
			drawStr += "  " + (_selMission + 1);
			_cDrawer.drawPopup( drawStr, x, end);
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
			break;
		}
	}

	public void keyPressedMain(int keyCode) {
		super.prekeyPressed(keyCode);

		switch (keyCode) {
		// After `prekeyPressed` has moved `_select`, the popup text is refreshed to match the new
		// entry.
		case 50:
		case 56:
			_cDrawer.setPopup(MLangHandler.get(_select + 45), _cDrawer.getCanvasW() - 20, (byte) 1);
			break;
		}

		if (keyCode == 53) {
			switch (_select) {
			case 0:
				setState(MOD_QUIZGAME);
				break;
			case 1:
				// The second entry starts only once `_specialIndex` is at least 1, meaning the
				// pass count has reached 5.
				if(_specialIndex >= 1){
					_GM.setGameEnviroment(_GM.getPlayer((byte) 0), null, 7, false, 10,_GM.setPinsStatus(true), (byte) 2, 200);
					_GM.setLayerEndingType((byte) 11);
					_GM.naviNext(5, 4);
				}
				break;
			case 2:
				if(_specialIndex >= 2){
					_GM.setGameEnviroment(_GM.getPlayer((byte) 0), null, 8, false, 9,_GM.setPinsStatus(true), (byte) 2, 180);
					_GM.setLayerEndingType((byte) 14);
					_GM.naviNext(5, 4);
				}
				break;
			
			}
		} else if (keyCode == -8) {
			_GM.putLayerValue(2);
			_GM.naviBack();
		}
	}

	public void keyPressedQuiz(int keyCode) {

		switch (keyCode) {
		case 52:
			// Left and right wrap within 0..`_selMissionchk`, so with `_selMissionchk` 3, pressing
			// left from 0 selects 3.
			_selMission--;
			if (_selMission < 0)
				_selMission = _selMissionchk;
			_cDrawer.setPopup(MLangHandler.get(_selMission + 29),
					_cDrawer.getCanvasW() - 20, (byte) 1);
			break;
		case 54:
			_selMission++;
			if (_selMission > _selMissionchk)
				_selMission = 0;
			_cDrawer.setPopup(MLangHandler.get(_selMission + 29),
					_cDrawer.getCanvasW() - 20, (byte) 1);
			break;
		}

		if (keyCode == 53) {
			// A mission starts only when its `_nMissionData` entry equals 1; otherwise confirm
			// does nothing.
			if (_GM._nMissionData[_selMission] == 1) {

				short tmpML;
				// A count of 10 means a full rack. Otherwise the rack is cleared and each listed
				// pin is set; for example, row {1,2,2,8} leaves pins 2 and 8 standing.
				if (missionStatus[_selMission][1] == 10) {
					tmpML = _GM.setPinsStatus(true);
				} else if (missionStatus[_selMission][1] != 10) {
					tmpML = _GM.setPinsStatus(false);
					for (int i = 0; i < missionStatus[_selMission][1]; i++) {
						tmpML = _GM
								.setOnePinStatus(tmpML,
										(missionStatus[_selMission][i + 2]),
										true);
					}
				} else {
					tmpML = 0;
				}

				_GM.setGameEnviroment(_GM.getPlayer((byte) 0), null, 6, false,
						missionStatus[_selMission][0], tmpML,
						(byte) 3, tmpML);

				// Writes the selection back to `_GM`, so the next `setState` call restores the
				// same mission.
				_GM._missionIndex = _selMission;
				_GM._missionPass = _selMissionchk;
				_GM.setLayerEndingType((byte) 7);
				_GM.naviNext(5, 4);
			}
		} else if (keyCode == -8) {
			setState(MOD_MAIN);
		}

	}

	@Override
	public void onShow() {
		// The counter is recomputed from `_GM._missionPass` further down on every show.
		_specialIndex = 0;
		_GM.loadMission();
      
		// A value left for this layer becomes the screen state, so the layer can reopen on the
		// mission grid.
		if (_GM.isLayerValue()) {
			_state = (byte) _GM.popLayerValue();
		}

		setState(_state);
		setButtonStr("");
		_title = MLangHandler.get(71);
		// A pass count of 5 or more unlocks the second entry, and 9 or more unlocks the third as
		// well.
		if(_GM._missionPass >= 5)_specialIndex=1;
	    if(_GM._missionPass >= 9)_specialIndex=2;


	}

	@Override
	public void onHide() {
	}

	@Override
	public void proc() {
		super.proc();
		if (_state == MOD_QUIZGAME) {
			// Touch ids 0..`_selMissionchk` are grid cells. Tapping the already selected cell acts
			// as confirm (key 53), and tapping another cell only selects it.
			if (MCanvas.tbox_ref >= 0 && MCanvas.tbox_ref <= _selMissionchk) {
				if (_selMission == MCanvas.tbox_ref) {
					keyPressed(53);
				} else {
					_selMission = MCanvas.tbox_ref;
					_cDrawer.setPopup(MLangHandler.get(_selMission + 29),
							_cDrawer.getCanvasW() - 20,
							(byte) 1);
				}
			}
		} else {
			// The main list takes its selection from the touch boxes and refreshes the popup on
			// every frame.
			_select = (byte) MCanvas.TBox_GetMenuSelection(_select, this, true);
			if(_state != MOD_QUIZGAME) _cDrawer.setPopup(MLangHandler.get(_select + 45), _cDrawer.getCanvasW() - 20, (byte) 1);
		}
	}
	
}
