/*
 * Single-player menu of four entries with the same actions as the first four in MenuPlay: a quick
 * game or character sheet screens. onShow clears the current player and guest and turns networking
 * off. In demo mode it draws its own list, flagging entries 1 to 3 and registering a full-width
 * touch box per row. Otherwise the parent class draws the list.
 */
package c2ma.android.bowling365.Ads.qvga1;

public class MenuSingleplay extends Pb2LayerMenu {
	public MenuSingleplay() {
		_strIdx = new int[] {69,70,71,72};
	}

	@Override
	public boolean Pb2KeyPressed(int key) {
		super.prekeyPressed(key);
		// -11 is turned into -8, so both go back.
		if (key == -11) {
			key = -8;
		}

		if (key == KEY_NUM5) {
			switch (_select) {
			case 0:
				_GM.setIdxSlot((byte) -1);
				if (_GM.getSlotPlayer(0) == null) {
					_GM.setPlayer((byte)0, _GM.getDefaultPlayer());
				}else{
					_GM.setPlayer((byte)0, _GM.getSlotPlayer(0));
				}
				_GM.setGameEnviroment(_GM.getPlayer((byte)0), null,
						1, false, 10);
				_GM.setLayerEndingType((byte) 23);
				_GM.naviNext(5, 4);
				break;
			case 1:
				if (!isDemo)
				{
					_GM.setLayerCharacterSheetBeforScreen(1, 1);
					_GM.naviNext(110);	
				}
				break;
			case 2:
				if (!isDemo)
				{
					_GM.setLayerCharacterSheetBeforScreen(2, 1);
					_GM.naviNext(110);	
				}
				break;
			case 3:
				if (!isDemo)
				{
					_GM.setLayerCharacterSheetBeforScreen(5, 1);
					_GM.naviNext(110);	
				}
				break;
			}
		} else if (key == -8) {
			_GM.naviBack();
		}
		return true;
	}

	@Override
	public void drawMenuBody(int x, int y) {
		// Centres the four rows vertically, then shifts them down by half the scroll bar image's
		// height.
		int itemY = ((_cDrawer.getCanvasH() - CONST.MENU_ITEM_HEIGHT*_strIdx.length) >> 1);// half
		itemY += (_cResMgr._scrollBar.getHeight() >> 1); // scrollbar height

		MCanvas.TBox_InitAll();
		int itemX = _cResMgr._scrollBar.getWidth() - CONST.MENU_BODY_RIGHT_GAP;
		if (isDemo) {
			for (int i = 0; i < _strIdx.length; i++) {
			    if(i==1||i==2||i==3){
			    	drawMenuItem(MLangHandler.get(_strIdx[i]), itemX, itemY, (i == _select),
							24, (byte) 0, true);
			    }else{
			    	drawMenuItem(MLangHandler.get(_strIdx[i]), itemX, itemY, (i == _select),
							24, (byte) 0, false);
			    }
				// Touch box i spans the canvas width and is MENU_SCROLLBAR_HEIGHT tall, centred on
				// the row's y.
				MCanvas.TBox_Register(i, 0, itemY - (CONST.MENU_SCROLLBAR_HEIGHT>>1), _cDrawer.getCanvasW(), CONST.MENU_SCROLLBAR_HEIGHT);
				itemY += CONST.MENU_ITEM_HEIGHT;
			}
		} else {
			super.drawMenuBody(x, y);
		}
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}

	@Override
	public void drawMenuButton() {
		drawMenuButton(true);
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onShow() {
		_title = MLangHandler.get(62); // single play
		_GM._player = null;
		_GM._guest = null;
		_GM.setNetworking(false);
		setButtonStr("");
	}

	@Override
	public void proc() {
		super.proc();

		// Selection is resolved each frame from touch or keys; only KEY_NUM5 acts on it.
		_select = (byte) MCanvas.TBox_GetMenuSelection(_select, this, true);
	}
}
