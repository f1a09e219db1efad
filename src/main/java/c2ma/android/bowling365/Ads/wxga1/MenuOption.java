/*
 * Shows a two-button options screen. Item 0 flips _GM._subTitle and saves options. Outside demo
 * mode, item 1 opens screen 110 when the key is 53. Touches reach Pb2KeyPressed as key 53 through
 * proc.
 */
package c2ma.android.bowling365.Ads.wxga1;

public class MenuOption extends Pb2LayerMenu {

	public MenuOption() {
		_strIdx = new int[] { 90, 64 };
	}

	public boolean Pb2KeyPressed(int _key) {
		super.prekeyPressed(_key);
		if (_key == -11) {
			_GM.naviBack();
		} else {
			switch (_key) {
			case 52:
			case 53:
			case 54:
				switch (_select) {
				case 0:
					// XOR with 1 switches between 0 and 1. drawMenuBody adds this to 87 to pick
					// the label suffix.
					_GM._subTitle ^= 1;
					break;
				case 1:
					if (_key == 53 && !isDemo) {
						_GM.setLayerCharacterSheetBeforScreen(4, 1);
						_GM.naviNext(110);
					}
					// Item 1 returns here, so saveOption runs only for item 0.
					return true;
				}
				_GM.saveOption();
				break;
			case -8:
				_GM.naviBack();
				break;
			}
		}
		return true;
	}

	public void drawMenuBody(int _x, int _y) {
		int _centerX;
		MCanvas.TBox_InitAll();
		// Items sit in two columns, so rows = ceil(n / 2); two items make one row.
		int _col = (_strIdx.length >> 1) + (_strIdx.length % 2);
		// The minus is applied before the shift, which halves the free height. For example, 800 -
		// 100 gives 350.
		int _startY = _cDrawer.getCanvasH() - _col * CONST.MENU_ITEM_HEIGHT >> 1;
		_startY += CONST.MENU_BUTTON_HEIGHT >> 1;
		String temp;

		for (int i = 0; i < _strIdx.length; i++) {
			_centerX = _cDrawer.getCanvasW() >> 2;

			if (i % 2 == 1)
				_centerX += _cDrawer.getCanvasHW();
			if (i == 1)
				drawMenuButton(MLangHandler.get(_strIdx[i]), _centerX, _startY,
						(byte) 0, isDemo, i);
			else {

				temp = MLangHandler.get(_strIdx[i]) + " "
						+ MLangHandler.get(_GM._subTitle + 87);

				drawMenuButton(temp, _centerX, _startY, (byte) 0,
						false, i);
			}
			if (i % 2 == 1)
				_startY += CONST.MENU_ITEM_HEIGHT;
		}

		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}

	public void onHide() {
	}

	public void onShow() {
		_title = MLangHandler.get(65);
		setButtonStr("");
		MCanvas.showAdBanner();
	}

	public void proc() {
		super.proc();
		// Any value other than -10 is taken as the selected index and handled as key 53.
		if (MCanvas.tbox_ref != -10) {
			_select = (byte) MCanvas.tbox_ref;
			keyPressed(53);
		}
	}
}
