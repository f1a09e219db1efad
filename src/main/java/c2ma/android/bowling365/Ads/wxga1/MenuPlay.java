/*
 * Shows a five-button play menu laid out in two columns. Item 0 starts a game at once, using the
 * slot player or the default player. Items 1 to 4 open screen 110, each passing a different first
 * argument. In demo mode those four buttons are drawn with the demo flag and do nothing when
 * chosen. Touch input becomes a key 53 press through proc.
 */
package c2ma.android.bowling365.Ads.wxga1;

import javax.microedition.lcdui.Graphics;

public class MenuPlay extends Pb2LayerMenu {
	int _selectIndex = 0;

	public MenuPlay() {
		_strIdx = new int[] { 69, 70, 71, 72, 91 };
	}

	public boolean Pb2KeyPressed(int _key) {
		super.prekeyPressed(_key);
		if (_key == 53) {
			switch (_select) {
			case 0:
				// The slot index is set to -1 before player 0 is chosen. The game is then
				// configured with no second player, rule 1, level 10 and ending type 23.
				_GM.setIdxSlot((byte) -1);
				if (_GM.getSlotPlayer(0) == null)
					_GM.setPlayer((byte) 0, _GM.getDefaultPlayer());
				else
					_GM.setPlayer((byte) 0, _GM.getSlotPlayer(0));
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
			case 4:
				if (!isDemo) {
					_GM.setLayerCharacterSheetBeforScreen(0, 1);
					_GM.naviNext(110);
				}
				break;

			}
		}

		if (_key == -8) {
			_GM.naviBack();
		}
		
		if (_key == -11) {
			_GM.naviBack();
		}

		return true;
	}

	public void drawMenuBody(int _x, int _y) {

		MCanvas.TBox_InitAll();

		// Five items give 5 / 2 + 1 = 3 rows, and _startY centers those rows vertically.
		int _col = (_strIdx.length >> 1) + (_strIdx.length % 2);
		int _startY = _cDrawer.getCanvasH() - _col * CONST.MENU_ITEM_HEIGHT >> 1;
		_startY += CONST.MENU_BUTTON_HEIGHT >> 1;

		for (int i = 0; i < _strIdx.length; i++) {
			int _centerX = _cDrawer.getCanvasW() >> 2;
			if (i % 2 == 1)
				_centerX += _cDrawer.getCanvasHW();

			// Only item 0 stays enabled in demo mode, matching the isDemo checks in Pb2KeyPressed.
			if (isDemo && (i == 1 || i == 2 || i == 3 || i == 4)) {
				drawMenuButton(MLangHandler.get(_strIdx[i]), _centerX, _startY,
						(byte) 0, true, i);
			} else {
				drawMenuButton(MLangHandler.get(_strIdx[i]), _centerX, _startY,
						(byte) 0, false, i);
			}
			if (i % 2 == 1)
				_startY += CONST.MENU_ITEM_HEIGHT;
		}

		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}

	/**
	 * This overload ignores the Graphics argument.
	 */
	public void drawMenuButton(Graphics g) {
		drawMenuButton(true);
	}

	public void onHide() {
	}

	public void onShow() {
		// Networking is switched off each time the menu is shown, before any game is set up.
		_GM.setNetworking(false);
		_title = MLangHandler.get(352);
		MCanvas.showAdBanner();
	}

	public void proc() {
		super.proc();
		if (MCanvas.tbox_ref != -10) {
			_select = (byte) MCanvas.tbox_ref;
			keyPressed(53);
		}

	}
}
