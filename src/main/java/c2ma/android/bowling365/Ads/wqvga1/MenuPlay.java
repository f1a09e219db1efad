/*
 * A five-item play menu drawn two per row. Item 0 starts a game at once with the slot 0 player or
 * the default player. Items 1 to 4 each pass a different first argument to
 * setLayerCharacterSheetBeforScreen before naviNext(110); in demo they are drawn with the lock
 * flag and do nothing. proc turns touch-box hits into key 53.
 */
package c2ma.android.bowling365.Ads.wqvga1;

import javax.microedition.lcdui.Graphics;

public class MenuPlay extends Pb2LayerMenu {

	int _selectIndex = 0;
	public MenuPlay(){
		_strIdx = new int[]{	69, 70, 71, 72, 91};
	}
	
	public boolean Pb2KeyPressed(int keyCode) {
		super.prekeyPressed(keyCode);

		if (keyCode == 53) {
			switch (_select) {
			case 0:
				//player1 
				_GM.setIdxSlot((byte)-1);
				if(_GM.getSlotPlayer(0) == null){
					_GM.setPlayer((byte)0, _GM.getDefaultPlayer());
				}else{
					_GM.setPlayer((byte)0, _GM.getSlotPlayer(0));
				}
				// Mode 1, no second player and 10 frames, using the argument order
				// MenuRuleSelect.setGame shows.
				_GM.setGameEnviroment(_GM.getPlayer((byte)0), null, 1, false, 10);
				
				_GM.setLayerEndingType((byte)23);
				_GM.naviNext(5, 4);
				break;
			case 1:
				if(!isDemo){
					_GM.setLayerCharacterSheetBeforScreen(1, 1);
					_GM.naviNext(110);
				}
				break;
			case 2:
				if(!isDemo){
					_GM.setLayerCharacterSheetBeforScreen(2, 1);
					_GM.naviNext(110);
				}
				break;
			case 3:
				if(!isDemo){
						_GM.setLayerCharacterSheetBeforScreen(5, 1);
						_GM.naviNext(110);
				}
				break;
			case 4:
				if(!isDemo){
					_GM.setLayerCharacterSheetBeforScreen(0, 1);
					_GM.naviNext(110);
				}
				break;
			}
		}
		
		if (keyCode == -8) {
			_GM.naviBack();
		}
		
		if (keyCode == -11) {
			_GM.naviBack();
		}
		
		return true;
	}

	public void drawMenuButton(Graphics g){
		drawMenuButton(true);
	}
	public void drawMenuBody(int left, int right){
		
		MCanvas.TBox_InitAll();
		
		// Rows = ceil(items / 2), so 5 items give 2 + 1 = 3, and y centres those rows offset by
		// half a button height. Even items sit at a quarter of the width and odd items at three
		// quarters.
		int columns = (_strIdx.length>>1) + _strIdx.length%2;
		int y = ((_cDrawer.getCanvasH() - (columns*CONST.MENU_ITEM_HEIGHT))>>1) + (CONST.MENU_BUTTON_HEIGHT>>1);
		
		for (int idx = 0; idx < _strIdx.length; idx++) {
			int x = (_cDrawer.getCanvasW()>>2);
			if (idx % 2 == 1) {
				x += _cDrawer.getCanvasHW();
			}

			boolean lock = (isDemo && (idx == 1 || idx == 2 || idx == 3 || idx == 4));

			String str = MLangHandler.get(_strIdx[idx]);
			if(!lock){				
				drawMenuButton(str, x, y, (byte)0, false, idx);
			}else{
				drawMenuButton(str, x, y, (byte)0, true, idx);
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
		_GM.setNetworking(false);
		_title = MLangHandler.get(352);
		MCanvas.showAdBanner();

	}

	public void onHide() {
	}

}
