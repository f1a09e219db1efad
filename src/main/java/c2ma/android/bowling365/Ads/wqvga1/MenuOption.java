/*
 * A two-item options menu drawn side by side: item 0 flips _GM._subTitle and saves the options,
 * and item 1 sets a character sheet entry point and calls naviNext(110) unless isDemo. proc
 * replays touch hits as key code 53, so taps and keys share Pb2KeyPressed.
 */
package c2ma.android.bowling365.Ads.wqvga1;

public class MenuOption extends Pb2LayerMenu {
	
	public MenuOption(){
		_strIdx = new int[]{	90, 64};
	}
	
	public boolean Pb2KeyPressed(int keyCode) {
		super.prekeyPressed(keyCode);

		if (keyCode == -11) {
			_GM.naviBack();
		} else if (keyCode == 52 || keyCode == 53 || keyCode == 54) {
			switch (_select) {
			case 0:
				// XOR flips the lowest bit, so 0 and 1 alternate, and the label id _subTitle + 87
				// follows it. Control then reaches saveOption after the switch.
				_GM._subTitle ^= 1;
				break;
			case 1:
				// Only code 53 acts on item 1, and returning early here skips saveOption.
				if (keyCode != 53) {
					return true;
				}
				
				if (isDemo) {
					return true;
				}
				
				_GM.setLayerCharacterSheetBeforScreen(4, 1);
				_GM.naviNext(110);
				return true;
			}
			
			_GM.saveOption();
		} else if (keyCode == -8) {
			_GM.naviBack();
		}
		return true;
	}
	
	public void drawMenuBody(int left, int right){
		
		MCanvas.TBox_InitAll();
		
		int columns = (_strIdx.length>>1) + _strIdx.length%2;
		int y = ((_cDrawer.getCanvasH() - (columns*CONST.MENU_ITEM_HEIGHT))>>1) + (CONST.MENU_BUTTON_HEIGHT>>1);
		
		for (int idx = 0; idx < _strIdx.length; idx++) {
			int x = (_cDrawer.getCanvasW()>>2);
			if (idx % 2 == 1) {
				x += _cDrawer.getCanvasHW();
			}
			
			if (idx == 1) {
				String str = MLangHandler.get(_strIdx[idx]);
				drawMenuButton(str, x, y, (byte)0, isDemo, idx);
			} else {
				String str = MLangHandler.get(_strIdx[idx]) + " " + MLangHandler.get(_GM._subTitle + 87);
				drawMenuButton(str, x, y, (byte)0, false, idx);
			}
			
			if (idx % 2 == 1) {
				y += CONST.MENU_ITEM_HEIGHT;
			}
		}
		
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}
	
	
	public void proc() {
		super.proc();
		if (MCanvas.tbox_ref != -10) {
			_select = (byte)MCanvas.tbox_ref;
			keyPressed(53);
		}
	}

	public void onShow() {
		_title = MLangHandler.get(65);
		setButtonStr("");
		
		MCanvas.showAdBanner();

	}

	public void onHide() {
	}

}
