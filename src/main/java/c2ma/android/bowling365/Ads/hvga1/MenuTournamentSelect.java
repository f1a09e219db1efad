/*
 * Shows four tournament buttons in a two-column grid, disables those above the player's
 * `_nLocLicense`, and puts a trophy image on each button whose index matches a trophy's
 * `_idxTrophy`. Picking an enabled button stores the license on `_GM._list` and switches to
 * `MOD_LOADING`. While loading, `drawMenuBody` paints a loading banner and calls `changeLayer` on
 * the next frame, which builds the list and navigates onward. `onShow` resets `_state` and
 * `nChange` so the sequence starts over each time the menu appears.
 */
package c2ma.android.bowling365.Ads.hvga1;

public class MenuTournamentSelect extends Pb2LayerMenu {
	public static final byte MOD_MAIN = 0x00;
	public static final byte MOD_LOADING = 0x01;
	private byte _state = MOD_MAIN;
	private short nChange = 0;
	public MenuTournamentSelect() {
		
		// Four string indexes give four buttons, laid out as two rows of two.
		_strIdx = new int[]{130, 131, 132, 133};
	}

	@Override
	public boolean Pb2KeyPressed(int key) {
		// Key -11 is handled exactly like the back key -8.
		if (key == -11)
			key = -8;
		
		switch(_state) {
			// While loading, every key is ignored, so a second pick cannot restart the transition.
			case MOD_LOADING:
				break;
			default:
				super.prekeyPressed(key);
				switch(key) {
					case 53:
						// Only buttons up to the unlocked license are accepted; with
						// `_nLocLicense` 1, buttons 0 and 1 respond and 2 and 3 do nothing.
						if (_select <= _GM._player._nLocLicense) {
				       		_GM._list._license = (byte) _select;
				       		_state = MOD_LOADING;
				       		nChange = 0;
				       		
				       	}
						break;
					case -8:
						_GM.naviBack();
						break;
					}
				
		}
		return true;
	}
	public void changeLayer() {
		// set license and build the list
		_GM._list.setLicense((byte) _select);
		_GM._list.createList(_GM._player);
		_GM.putLayerValue(_select);
    	_GM.naviNext(104);
    	CONST.bRedraw = true;
	}
	@Override
	public void drawMenuBody(int frame, int delta) {
		MCanvas.TBox_InitAll();
		
		int y;
		int nMenu;
		int x;
		
		// The row count is the item count divided by two, rounded up (4 items give 2 rows), and
		// `y` centres those rows vertically.
		nMenu = ((_strIdx.length >> 1) + (_strIdx.length % 2));
		y = ((_cDrawer.getCanvasH() - nMenu * CONST.MENU_ITEM_HEIGHT) >> 1) + (CONST.MENU_BUTTON_HEIGHT >> 1);
		
		for (int i=0; i<_strIdx.length; i++) {
			// Even indexes sit at a quarter of the canvas width and odd ones at three quarters;
			// `y` advances after each odd index.
			x = _cDrawer.getCanvasW() >> 2;
			if (i % 2 == 1)	x += _cDrawer.getCanvasHW();
			if (i > _GM._player._nLocLicense)	drawMenuButton(MLangHandler.get(_strIdx[i]), x, y, (byte) 0, true, i);
			else {
				drawMenuButton(MLangHandler.get(_strIdx[i]), x, y, (byte) 0, false, i);
				for (int j=0; j<_GM._player._trophy.length; j++) {
					if (_GM._player._trophy[j]._idxTrophy == i) {
						int width = _cResMgr._imgButton.getWidth();
						int height = _cResMgr._imgButton.getHeight();
						_cDrawer.drawImage(_cResMgr._imgTrophy,x - (width >> 1) + (height >> 1), y, 3);
					}
				}
			}
			if (i % 2 == 1) y+= CONST.MENU_ITEM_HEIGHT; 
		}
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		
		if (_state == MOD_LOADING) {
			int textHeight = _cDrawer.getCanvasHH() - _cDrawer.fontHalfHeight((byte) 1);
			int strHeight = _cDrawer.fontHeight((byte) 1);
			int textY = _cDrawer.getCanvasHH() - (strHeight >> 1);
			_cDrawer.fillRect(0, textY, _cDrawer.getCanvasW(), strHeight, 0x00);
			_cDrawer.fillRect(0, textY + 1, _cDrawer.getCanvasW(), 1, 0xffffff);
			_cDrawer.fillRect(0, textY + strHeight - 2, _cDrawer.getCanvasW(), 1, 0xffffff);
			_cDrawer.drawString(MLangHandler.get(201) + "... ",  _cDrawer.getCanvasHW(), textHeight, (byte)1, 17);
			// switch layer on the frame after the loading text was drawn
			if (nChange == 1) changeLayer();
			nChange ++;
		}
				
	}
	
	@Override
	public void onHide() {
		
	}

	@Override
	public void onShow() {
		_state = MOD_MAIN;
		nChange = 0;
		_title = MLangHandler.get(74);
		setButtonStr("");
		
	}
	@Override
	public void proc() {
		super.proc();
		// Any touch reference other than -10 is taken as a button index and replayed as the select
		// key 53.
		if (MCanvas.tbox_ref != -10) {
			_select = (byte)MCanvas.tbox_ref;
			keyPressed(53);
		}
	}
}
