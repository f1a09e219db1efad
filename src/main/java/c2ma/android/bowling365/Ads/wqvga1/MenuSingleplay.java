/*
 * A four-item single-play menu whose actions match the first four items of MenuPlay. Item 0 starts
 * a one-player, 10-frame game, and items 1 to 3 open the character sheet flow when not in demo.
 * onShow clears _player and _guest and turns networking off. proc updates _select from the touch
 * boxes each frame.
 */
package c2ma.android.bowling365.Ads.wqvga1;

public class MenuSingleplay extends Pb2LayerMenu {
	
	public MenuSingleplay(){
		_strIdx = new int[]{	69, 70, 71, 72 };
	}
	
	public boolean Pb2KeyPressed(int keyCode) {
		super.prekeyPressed(keyCode);

		if (keyCode == -11) {
			// Key -11 is folded into -8, so both go back.
			keyCode = -8;
		}
		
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
			}
		}
		
		if (keyCode == -8) {
			_GM.naviBack();
		}
		
		return true;
	}
	
	public void drawMenuBody(int left, int right){
		int ItemHeight = CONST.MENU_ITEM_HEIGHT;
		
		// The items are centred vertically as a block, e.g. 4 items span 4 * MENU_ITEM_HEIGHT,
		// then shifted down by half the scroll bar image height.
		int y = ((_cDrawer.getCanvasH() - (ItemHeight * _strIdx.length))>>1) + (_cResMgr._scrollBar.getHeight()>>1);
		
		MCanvas.TBox_InitAll();
		int x = _cResMgr._scrollBar.getWidth() - CONST.MENU_BODY_RIGHT_GAP;
		// In demo this draws its own list, passing true as the last drawMenuItem flag for items 1
		// to 3 and registering one full-width touch box per item. Otherwise the base class draws
		// the list.
		if(isDemo){
			for(int i = 0; i < _strIdx.length; i++){
				if(i == 1 || i == 2 || i == 3)
					drawMenuItem(MLangHandler.get(_strIdx[i]), x, y, i == _select, 24, (byte)0, true);
				else
					drawMenuItem(MLangHandler.get(_strIdx[i]), x, y, i == _select, 24, (byte)0, false);
				MCanvas.TBox_Register(i, 0, y - (CONST.MENU_SCROLLBAR_HEIGHT>>1), _cDrawer.getCanvasW(), CONST.MENU_SCROLLBAR_HEIGHT);
				y += ItemHeight;
			}
		}else{
			super.drawMenuBody(left, right);
		}
		
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}

	public void drawMenuButton(){
		drawMenuButton(true);
	}
	
	
	public void proc() {
		super.proc();
		
		_select = (byte)MCanvas.TBox_GetMenuSelection(_select, this, true);

	}

	public void onShow() {
		_title = MLangHandler.get(62);
		_GM._player = null;
		_GM._guest = null;
		_GM.setNetworking(false);
		
		setButtonStr("");
	}

	public void onHide() {
	}

}
