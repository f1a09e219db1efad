/*
 * Shows a four-item single-player menu. Item 0 starts a game at once, using the slot player or the
 * default. Items 1 to 3 open screen 110 with different first arguments and are blocked in demo
 * mode. Outside demo mode the list is drawn by the parent class. In demo mode this class draws the
 * items itself and registers a full-width touch box for each.
 */
package c2ma.android.bowling365.Ads.wxga1;

public class MenuSingleplay extends Pb2LayerMenu {

	public MenuSingleplay() {
		_strIdx = new int[] { 69, 70, 71, 72 };
	}

	public boolean Pb2KeyPressed(int _key) {
		super.prekeyPressed(_key);

		// Key -11 is mapped to -8, so both go back.
		if (_key == -11) {
			_key = -8;
		}

		if (_key == 53) {
			switch (_select) {
			case 0:
				_GM.setIdxSlot((byte) -1);
				if (_GM.getSlotPlayer(0) == null)
					_GM.setPlayer((byte) 0, _GM.getDefaultPlayer());
				else
					_GM.setPlayer((byte) 0, _GM.getSlotPlayer(0));

				// Same setup as the play menu's first item: no second player, rule 1, level 10 and
				// ending type 23.
				_GM.setGameEnviroment(_GM.getPlayer((byte) 0), null, 1, false,
						10);
				_GM.setLayerEndingType((byte) 23);
				_GM.naviNext(5, 4);
				break;
			case 1:
				if (!isDemo) {
					_GM.setLayerCharacterSheetBeforScreen(1, 1);
					_GM.naviNext(110);
				}
				break;
			case 2:
				if (!isDemo) {
					_GM.setLayerCharacterSheetBeforScreen(2, 1);
					_GM.naviNext(110);
				}
				break;
			case 3:
				if (!isDemo) {
					_GM.setLayerCharacterSheetBeforScreen(5, 1);
					_GM.naviNext(110);
				}
				break;

			}
		}
		else if (_key == -8) {
			_GM.naviBack();
		}

		return true;
	}

	public void drawMenuBody(int _x, int _y) {
		// The shift is applied after the subtraction, centering the whole list. For example, 800 -
		// 4 * 100 gives 200.
		int _startY = _cDrawer.getCanvasH() - CONST.MENU_ITEM_HEIGHT
				* _strIdx.length >> 1;
		_startY += _cResMgr._scrollBar.getHeight() >> 1;
		MCanvas.TBox_InitAll();

		int _centerX = _cResMgr._scrollBar.getWidth()
				- CONST.MENU_BODY_RIGHT_GAP;

		if (isDemo) {
			for (int i = 0; i < _strIdx.length; i++) {
				// Items 1 to 3 get the disabled flag, matching the isDemo checks in Pb2KeyPressed.
				if (i != 1 && i != 2 && i != 3) {
					drawMenuItem(MLangHandler.get(_strIdx[i]), _centerX,
							_startY, i == _select, 24, (byte) 0,
							false);
				} else {
					drawMenuItem(MLangHandler.get(_strIdx[i]), _centerX,
							_startY, i == _select, 24, (byte) 0,
							true);
				}

				// Each touch box spans the canvas width and is centered on the item's y position;
				// its id is the item index.
				MCanvas
						.TBox_Register(i, 0, _startY
								- (CONST.MENU_SCROLLBAR_HEIGHT >> 1),
								_cDrawer.getCanvasW(),
								CONST.MENU_SCROLLBAR_HEIGHT);
				_startY += CONST.MENU_ITEM_HEIGHT;
			}
		} else
			super.drawMenuBody(_x, _y);
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}

	@Override
	public void drawMenuButton() {
		drawMenuButton(true);
	}

	public void onHide() {
	}

	public void onShow() {
		_title = MLangHandler.get(62);
		// Player and guest are cleared when the menu is shown, so the next choice starts from the
		// slot or default player.
		_GM._player = null;
		_GM._guest = null;
		_GM.setNetworking(false);

		setButtonStr("");
	}

	public void proc() {
		super.proc();
		_select = (byte) MCanvas.TBox_GetMenuSelection(_select, this, true);
	}
}
