/*
 * Runs the special-game menu in two modes: a main list of three entries and a grid for picking a
 * mission. onShow loads mission progress into _GM, may restore the mode from the layer value
 * stack, and unlocks main entries according to progress. setState copies the current mission index
 * and the highest passed mission from _GM into this menu whenever the mode changes. Key handlers
 * and proc's touch handling update the same selection state, which drawMenuBody renders each
 * frame. Confirming a playable mission or an unlocked entry sets up _GM's game and navigates
 * forward.
 */
package c2ma.android.bowling365.Ads.wxga1;

public class MenuSpecialGame extends Pb2LayerMenu {
	/**
	 * Highest mission index the grid offers; drawing, wrap-around and touch checks all use the
	 * range 0 to this value inclusive.
	 */
	private int _selMissionchk;
	public static int _selMission;

	public static final byte MOD_MAIN = 1;
	public static final byte MOD_QUIZGAME = 2;

	private byte _state;

	public MenuSpecialGame() {
		_strIdx = new int[] { 79, 80, 81 };
		_state = MOD_MAIN;
	}

	// Each row: game parameter, count of pins to set (10 = full rack), then the pins to set.
	private final byte missionStatus[][] = {
			/* 1 */{ 1, 2, 3, 10 },
			/* 2 */{ 1, 2, 2, 8 },
			/* 3 */{ 1, 4, 2, 4, 5, 8 },
			/* 4 */{ 1, 2, 5, 10 },
			/* 5 */{ 2, 10, 10 },
			/* 6 */{ 3, 10, 10 },
			/* 7 */{ 1, 5, 1, 2, 4, 7, 9 },
			/* 8 */{ 1, 5, 1, 2, 4, 6, 9 },
			/* 9 */{ 4, 10, 10 },
			/* 10 */{ 1, 3, 5, 7, 9 },
			/* 11 */{ 1, 3, 8, 6, 9 },
			/* 12 */{ 1, 2, 8, 6 } };

	/**
	 * Resyncs _selMission and _selMissionchk from _GM on every call, so going back from the grid
	 * drops a selection that was never confirmed.
	 */
	private void setState(byte s) {
		this._state = s;
		MenuSpecialGame._selMission = _GM._missionIndex;
		this._selMissionchk = _GM._missionPass;
		switch (s) {

		case MOD_MAIN:
			_cDrawer.setPopup(MLangHandler.get(this._select + 45), this._popupWidth, (byte) 1);
			break;

		case MOD_QUIZGAME:
		    _cDrawer.setPopup(MLangHandler.get(_selMission + 29), _popupWidth, (byte) 1);
			break;
		}
	}

	@Override
	public void onShow() {
		_specialIndex = 0;
		_GM.loadMission();
		if (_GM.isLayerValue()) {
			_state = (byte) _GM.popLayerValue();
		}

		setState(_state);
		setButtonStr("");
		_title = MLangHandler.get(71);

		// With fewer than 5 missions passed only entry 0 is open, 5 to 8 opens entry 1, and 9 or
		// more opens entry 2; for example, _missionPass 7 gives _specialIndex 1.
		if (_GM._missionPass >= 5) {
			_specialIndex = 1;
		}
		if (_GM._missionPass >= 9) {
			_specialIndex = 2;
		}
	}

	@Override
	public void onHide() {

	}

	@Override
	public boolean Pb2KeyPressed(int keyCode) {
		// key -11 acts as back (-8)
		if (keyCode == -11)
			keyCode = -8;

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

	public static int _specialIndex;

	@Override
	public void drawMenuBody(int x, int y) {
		y += (CONST.MENU_ITEM_HEIGHT >> 1);

		MCanvas.TBox_InitAll();
		switch (_state) {

		case MOD_MAIN:{
			for (int i = 0; i < _strIdx.length; i++) {
				// Locked and unlocked entries differ here only in this boolean flag, which is true
				// for entries above _specialIndex.
				if (i > MenuSpecialGame._specialIndex) {
					drawMenuButton(MLangHandler.get(_strIdx[i]), this._cDrawer.getCanvasHW(), y, (byte) 0, true, i);
				} else
					drawMenuButton(MLangHandler.get(_strIdx[i]), this._cDrawer.getCanvasHW(), y, (byte) 0, false, i);
				y +=  CONST.MENU_ITEM_HEIGHT;
			}
			// y3 is the lower edge of the last button and y1 is the popup top when it rests on the
			// bottom bar; they collide when y1 <= y3.
			int y3 = y - CONST.MENU_ITEM_HEIGHT + (CONST.MENU_BUTTON_HEIGHT >> 1);
			int y1 = this._cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT - this._cDrawer.getPopupHeight();
			if (y1 <= y3) {
				// shrink the leading until the popup fits below the buttons, then restore it
				int leading = this._cDrawer.getLeading((byte) 1);
				int l = leading;
				do {
					l--;
					this._cDrawer.setLeading((byte) 1, l);
					y1 = this._cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT - this._cDrawer.getPopupHeight(true);
				} while (y1 <= y3);
				this._cDrawer.drawPopup(MLangHandler.get(_strIdx[_select]), x, y1);
				this._cDrawer.setLeading((byte) 1, leading);
			} else {
				this._cDrawer.drawPopup(MLangHandler.get(_strIdx[_select]), x, y1);
			}
			this._cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
			break;
		}
		case MOD_QUIZGAME:
			this._cDrawer.drawString(MLangHandler.get(82), _cDrawer.getCanvasHW(), y, (byte) 1, 17);
			_cDrawer.fontHeight((byte) 1);

			y += 36;
			final int w = _cResMgr._imgButtonSmall.getWidth();
			// Centers a four-column grid of square cells of width w, placing mission i in column
			// i%4 and row i/4, so mission 5 sits at x1 + w, y + w.
			int x1 = this._cDrawer.getCanvasHW() - (( 4 * w) >> 1);
			for (int i = 0; i <= this._selMissionchk; i++) {

				int xx = x1 + (i%4)*w ;
				int yy = y + (i/4)*w ;
				if (MenuSpecialGame._selMission == i)
					this._cDrawer.drawImage(_cResMgr._imgButtonSmall, xx, yy, 20);
				this._cDrawer.drawString("" + (i+1), xx + (w >> 1), yy + (w >> 1), (byte) 1, 3);

				// Touch box ids equal mission indexes, which proc reads back through tbox_ref.
				MCanvas.TBox_Register(i, xx, yy, w, w);
			}
			y = _bottom_y - this._cDrawer.getPopupHeight();
			
            String text = MLangHandler.get(83) + "  " + (_selMission+1);
			this._cDrawer.drawPopup(text, x, y);
			this._cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
			break;
		}

	}

	public void keyPressedMain(int keyCode) {

		super.prekeyPressed(keyCode);

		switch (keyCode) {
		case 50:
		case 56:
			this._cDrawer.setPopup(MLangHandler.get(this._select + 45), this._cDrawer.getCanvasW() - 20, (byte) 1);
			break;
		}

		if (keyCode == 53) {
			switch (_select) {

			case 0:
				setState(MOD_QUIZGAME);
				break;

			case 1:
				// A locked entry ignores the confirm key.
				if (MenuSpecialGame._specialIndex >= 1) {
					_GM.setGameEnviroment(_GM.getPlayer((byte) 0), null,
							7, false, 10, _GM.setPinsStatus(true), (byte) 2, 200);
					_GM.setLayerEndingType((byte) 11);
					_GM.naviNext(5, 4);
				}
				break;
			case 2:
				if (MenuSpecialGame._specialIndex >= 2) {
					_GM.setGameEnviroment(_GM.getPlayer((byte) 0), null,
							8, false, 9, _GM.setPinsStatus(true), (byte) 2, 180);
					_GM.setLayerEndingType((byte) 14);
					_GM.naviNext(5, 4);
				}
				break;
			}
		} else if (keyCode == -8) {
			// Leaves the value 2 on the layer value stack for the layer that naviBack returns to.
			_GM.putLayerValue(2);
			_GM.naviBack();
		}
	}

	public void keyPressedQuiz(int keyCode) {
		switch (keyCode) {
		case 52:
			// Selection wraps both ways within 0 to _selMissionchk; with _selMissionchk 3,
			// stepping down from 0 gives 3 and stepping up from 3 gives 0.
			this._selMission--;
			if (this._selMission < 0)
				this._selMission = this._selMissionchk;
			this._cDrawer.setPopup(MLangHandler.get(_selMission + 29), this._cDrawer.getCanvasW() - 20, (byte) 1);
			break;

		case 54:
			this._selMission++;
			if (this._selMission > this._selMissionchk)
				this._selMission = 0;
			this._cDrawer.setPopup(MLangHandler.get(_selMission + 29), this._cDrawer.getCanvasW() - 20, (byte) 1);
		}

		if (keyCode == 53) {
			// Only missions whose _nMissionData entry is 1 can start.
			if (_GM._nMissionData[MenuSpecialGame._selMission] == 1) {
				short pins;
				// A count of 10 means a full rack; otherwise the rack starts empty and the listed
				// pins are set, so row 3 {1, 4, 2, 4, 5, 8} sets pins 2, 4, 5 and 8 and passes 1
				// as the game parameter.
				if (this.missionStatus[_selMission][1] == 10) {
					pins = _GM.setPinsStatus(true);
				} else if (this.missionStatus[_selMission][1] != 10) {
					pins = _GM.setPinsStatus(false);
					for (int i = 0; i < this.missionStatus[_selMission][1]; i++) {
						pins = _GM.setOnePinStatus(pins, this.missionStatus[_selMission][i + 2], true);
					}
				} else {
					pins = 0;
				}
				_GM.setGameEnviroment(_GM.getPlayer((byte) 0), null, 6,
						false, this.missionStatus[_selMission][0], pins, (byte) 3, pins);

				// Writes the choice back to _GM so the next setState call restores it.
				_GM._missionIndex = MenuSpecialGame._selMission;
				_GM._missionPass = _selMissionchk;
				_GM.setLayerEndingType((byte) 7);
				_GM.naviNext(5, 4);
			}
		} else if (keyCode == -8) {
			this.setState(MOD_MAIN);
		}
	
	}

	@Override
	public void proc() {
		super.proc();
		if (_state == MOD_QUIZGAME) {
			// Ignores touches outside the mission boxes, including the back icon registered with
			// id -2.
			if (MCanvas.tbox_ref < 0 || MCanvas.tbox_ref > this._selMissionchk)
				return;
			// Tapping the highlighted mission confirms it as key 53 does, while tapping another
			// mission only selects it.
			if (MenuSpecialGame._selMission == MCanvas.tbox_ref) {
				this.keyPressed(53);
			} else {
				MenuSpecialGame._selMission = MCanvas.tbox_ref;
				this._cDrawer.setPopup(MLangHandler.get(_selMission + 29), this._cDrawer.getCanvasW() - 20, (byte) 1);
			}
		} else {
			// In main mode the selection comes from touch, and the description popup is refreshed
			// every frame.
			this._select = (byte) MCanvas.TBox_GetMenuSelection(this._select, this, true);
			if (_state != MOD_QUIZGAME)
				this._cDrawer.setPopup(MLangHandler.get(_select + 45), this._cDrawer.getCanvasW() - 20, (byte) 1);
		}
	}
}
