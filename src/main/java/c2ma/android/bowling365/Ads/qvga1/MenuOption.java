/*
 * Options screen with two buttons in one row. Index 0 toggles _GM._subTitle and saves the options;
 * index 1 opens the character sheet screen unless in demo mode. Touch hits found in proc are
 * replayed as a KEY_NUM5 press.
 */
package c2ma.android.bowling365.Ads.qvga1;

public class MenuOption extends Pb2LayerMenu {
	public MenuOption() {
		_strIdx = new int[] { 90, 64 };
	}

	@Override
	public boolean Pb2KeyPressed(int key) {
		super.prekeyPressed(key);
		boolean processed = true;

		if (key == -11) {
			_GM.naviBack();
		} else {
			switch (key) {
			case KEY_NUM4:
			case KEY_NUM5:
			case KEY_NUM6:
				switch (_select) {
				case 0:
					// XOR flips a 0/1 flag; the button label shows string 87 plus this value.
					_GM._subTitle = _GM._subTitle ^ 1;
					break;
				case 1:
					if (key == KEY_NUM5) {
						if (!isDemo)
						{
							_GM.setLayerCharacterSheetBeforScreen(4, 1);
							_GM.naviNext(110);		
						}
					}
					// Returns early, so the character-sheet button never reaches saveOption.
					return processed;
				}
				_GM.saveOption();
				break;
			case -8:
				_GM.naviBack();
				break;
			}
		}
		return processed;
	}

	@Override
	public void drawMenuBody(int x, int y) {
		MCanvas.TBox_InitAll();

		int h;
		int n = _strIdx.length >> 1;
		// Row count rounds up: two items give 1 + 0 = 1 row. The left column sits at a quarter of
		// the width, and the right column half a width further.
		h = ((n + _strIdx.length % 2) * CONST.MENU_ITEM_HEIGHT);
		y = ((_cDrawer.getCanvasH() - h) >> 1);
		y += (CONST.MENU_BUTTON_HEIGHT >> 1);// half

		for (int i = 0; i < _strIdx.length; i++) {
			x = ((_cDrawer.getCanvasW()) >> 2);
			if ((i % 2) == 1) {
				x += (_cDrawer.getCanvasHW());
			}
			if (i == 1) {
				drawMenuButton(MLangHandler.get(_strIdx[i]), x, y, (byte) 0, this.isDemo, i);
			} else {
				drawMenuButton((MLangHandler.get(_strIdx[i]) + " " + MLangHandler
						.get(_GM._subTitle + 87)), x, y, (byte) 0,
						false, i);
			}
			if ((i % 2) == 1) {
				y += CONST.MENU_ITEM_HEIGHT;
			}
		}

		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onShow() {
		_title = MLangHandler.get(65);
		setButtonStr("");
		MCanvas.showAdBanner();
	}

	@Override
	public void proc() {
		super.proc();

		// -10 means no touch box was hit; otherwise the touched index becomes the selection.
		if (MCanvas.tbox_ref != -10) {
			this._select = (byte) MCanvas.tbox_ref;
			this.keyPressed(KEY_NUM5);
		}
	}
}
