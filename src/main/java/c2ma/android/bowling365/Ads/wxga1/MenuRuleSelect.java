/*
 * Lists three battle rules and shows the description of the highlighted one, taken from string
 * _select + 55, in a popup. Confirming with key 53 sets up a two-player game for that rule, but
 * only in battle mode. It then moves on with ending type 20. The mode comes from a layer value
 * popped in onShow.
 */
package c2ma.android.bowling365.Ads.wxga1;

public class MenuRuleSelect extends Pb2LayerMenu {

	/**
	 * Only RULE_BATTLEMODE is acted on; in any other mode, confirming does nothing.
	 */
	public int _mode;
	public static final int RULE_MSERVER = 3;
	public static final int RULE_BATTLEMODE = 1;

	public MenuRuleSelect() {
		_strIdx = new int[] { 136, 80, 81 };
	}

	private void setMode(int _mode) {
		this._mode = _mode;
	}

	public boolean Pb2KeyPressed(int _key) {
		super.prekeyPressed(_key);
		// Key -11 is mapped to -8 before the switch.
		switch (_key == -11 ? -8 : _key) {
		case -8:
			_GM.naviBack();
			break;
		case 50:
			// Keys 50 and 56 only refresh the popup for the current _select.
			_cDrawer.setPopup(MLangHandler.get(_select + 55),
					_cDrawer.getCanvasW() - 20, (byte) 1);
			break;
		case 56:
			_cDrawer.setPopup(MLangHandler.get(_select + 55),
					_cDrawer.getCanvasW() - 20, (byte) 1);
			break;
		case 53:
			if (_mode == RULE_BATTLEMODE) {
				keyPressBattleRuleSelect(_select);
			}
			break;
		}
		return true;
	}

	public void drawMenuBody(int _x, int _y) {

		MCanvas.TBox_InitAll();
		int _startY = _y + (CONST.MENU_ITEM_HEIGHT >> 1);

		for (int i = 0; i < _strIdx.length; i++) {
			drawMenuButton(MLangHandler.get(_strIdx[i]), _cDrawer.getCanvasHW(), _startY,
					(byte) 0, false, i);
			_startY += CONST.MENU_ITEM_HEIGHT;
		}

		// The popup is drawn at the bottom and registered after the buttons.
		_cDrawer.drawPopup(MLangHandler.get(_strIdx[_select]), _x, _bottom_y
				- _cDrawer.getPopupHeight());

		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}

	public void keyPressBattleRuleSelect(int _index) {
		// Item 0 gives level 10 with rule 2, item 1 level 10 with rule 7, and item 2 level 9 with
		// rule 8. Any other index skips setGame but still navigates.
		switch (_index) {
		case 0:
			setGame(10, (byte) 2);
			break;
		case 1:
			setGame(10, (byte) 7);
			break;
		case 2:
			setGame(9, (byte) 8);
			break;
		
		}

		_GM.setLayerEndingType((byte) 20);
		_GM.naviNext(5, 4);
	}

	public void onShow() {
		if (_GM.isLayerValue())
			setMode(_GM.popLayerValue());

		_title = MLangHandler.get(91);
		_cDrawer.setPopup(MLangHandler.get(_select + 55),
				_cDrawer.getCanvasW() - 20, (byte) 1);
		setButtonStr("");
	}

	public void proc() {
		super.proc();
		// The selection is read from the touch boxes every frame, and the popup text is rebuilt to
		// match.
		_select = (byte) MCanvas.TBox_GetMenuSelection(_select, this, true);
		_cDrawer.setPopup(MLangHandler.get(_select + 55),
				_cDrawer.getCanvasW() - 20, (byte) 1);
	}

	public void setGame(int _bowlerLevel, byte _rule) {
		// Players 0 and 1 must already be set on _GM before a rule is confirmed.
		_GM.setGameEnviroment(_GM.getPlayer((byte) 0), _GM.getPlayer((byte) 1),
				_rule, false, _bowlerLevel);
	}

}
