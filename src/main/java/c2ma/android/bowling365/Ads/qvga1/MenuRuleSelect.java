/*
 * Rule picker for a two-player game that lists three buttons vertically. A help popup, string 55
 * plus the selected index, is refreshed every frame and on the up and down keys. Confirming acts
 * only when _mode, popped from the previous layer in onShow, equals RULE_BATTLEMODE; it then sets
 * up players 0 and 1 through setGame and moves on.
 */
package c2ma.android.bowling365.Ads.qvga1;

public class MenuRuleSelect extends Pb2LayerMenu {

	public static final int RULE_BATTLEMODE = 1;
	public static final int RULE_MSERVER = 3;
	public int _mode;

	public MenuRuleSelect() {
		_strIdx = new int[] { 136, 80, 81 };
	}

	private void setMode(int mode) {
		_mode = mode;
	}

	@Override
	public boolean Pb2KeyPressed(int key) {
		super.prekeyPressed(key);
		if (key == -11) {
			key = -8;
		}
		switch (key) {
		case KEY_NUM5:
			// In any other mode, including the default 0 when no value was pushed, confirming does
			// nothing.
			if (_mode == RULE_BATTLEMODE) {
				this.keyPressBattleRuleSelect(_select);
			}
			break;
		case KEY_NUM2:
			_cDrawer.setPopup(MLangHandler.get(_select + 55), _cDrawer
					.getCanvasW() - 20, (byte) 1);
			break;
		case KEY_NUM8:
			_cDrawer.setPopup(MLangHandler.get(_select + 55), _cDrawer
					.getCanvasW() - 20, (byte) 1);
			break;
		case -8:
			_GM.naviBack();
			break;
		}

		return true;
	}

	@Override
	public void drawMenuBody(int x, int y) {
		MCanvas.TBox_InitAll();
		y += (CONST.MENU_ITEM_HEIGHT >> 1);// half

		for (int i = 0; i < _strIdx.length; i++) {
			drawMenuButton(MLangHandler.get(_strIdx[i]), _cDrawer.getCanvasHW(), y, (byte) 0,
					false, i);
			y += CONST.MENU_ITEM_HEIGHT;
		}

		_cDrawer.drawPopup(MLangHandler.get(_strIdx[_select]), x, _bottom_y
				- _cDrawer.getPopupHeight());

		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}

	public void keyPressBattleRuleSelect(int select) {

		// Selections map to (frames, rule): 0 to (10, 2), 1 to (10, 7) and 2 to (9, 8). Any other
		// index leaves the game setup unchanged but still navigates.
		if (select == 0) {
			setGame(10, (byte) 2);
		} else if (select == 1) {
			setGame(10, (byte) 7);
		} else if (select == 2) {
			setGame(9, (byte) 8);
		}
		_GM.setLayerEndingType((byte) 20);
		_GM.naviNext(5, 4);
	}

	@Override
	public void onShow() {
		if (_GM.isLayerValue()) {
			setMode((int) _GM.popLayerValue());
		}
		_title = MLangHandler.get(91);
		_cDrawer.setPopup(MLangHandler.get(_select + 55), _cDrawer.getCanvasW()
				- 20, (byte) 1);

		setButtonStr("");
	}

	@Override
	public void proc() {
		super.proc();

		// The selection is resolved here every frame, so the popup follows it without a key press.
		this._select = (byte) MCanvas.TBox_GetMenuSelection(_select, this, true);
		_cDrawer.setPopup(MLangHandler.get(_select + 55), _cDrawer.getCanvasW()
				- 20, (byte) 1);
	}

	public void setGame(int frames, byte rule) {
		_GM.setGameEnviroment(_GM.getPlayer((byte)0), _GM.getPlayer((byte)1), rule, false, frames);
	}
}
