/*
 * Shows a two-column grid of tournament choices, locks those above the player's _nLocLicense and
 * marks won trophies. A confirm press stores the license and enters MOD_LOADING. Key 53 is that
 * confirm, and proc also sends it after a touch. While loading, drawMenuBody draws a banner each
 * frame and calls changeLayer on the second loading frame. onShow resets _state and nChange, so
 * re-entering the screen starts in MOD_MAIN.
 */
package c2ma.android.bowling365.Ads.qvga1;

public class MenuTournamentSelect extends Pb2LayerMenu {
	
	public static final byte MOD_MAIN = 0;
	public static final byte MOD_LOADING = 1;
	
	private byte _state = 0;
	/**
	 * Counts frames drawn in MOD_LOADING; changeLayer runs when it is 1, after one frame with the
	 * banner has already been shown.
	 */
	private short nChange = 0;

	public MenuTournamentSelect () {
		_strIdx = new int[] {
			130, 131, 132, 133
		};
	}
	
	@Override
	public boolean Pb2KeyPressed (int key) {
		if (key == -11)
			key = -8;
		
		// While loading, every key is swallowed so the choice cannot change before changeLayer
		// reads _select.
		if (_state == MOD_LOADING) {
			return true;
		}
		
		super.prekeyPressed(key);
		
		switch (key) {
		case -8: 
			_GM.naviBack();
			break;
			
		case 53:
			// license check
			if (_select <= _GM._player._nLocLicense) {
				// Only entries with index up to _nLocLicense are accepted, so _nLocLicense 1
				// allows entries 0 and 1 and ignores 2 and 3.
				_GM._list._license = (byte) _select;
				// show loading, then change the layer
				_state = MOD_LOADING;
				nChange = 0;
			}
			
			break;
		}
		
		return true;
	}
	
	public void changeLayer() {
		_GM._list.setLicense((byte) _select);
		_GM._list.createList (_GM._player);
		_GM.putLayerValue(_select);
		_GM.naviNext(104);
		CONST.bRedraw = true;
	}
	
	@Override
	public void drawMenuBody(int px, int py) {
		MCanvas.TBox_InitAll();

		// Rows are the item count halved and rounded up: 4 items give 2 rows, 3 would also give 2.
		// The block is centred vertically, then moved down half a button height.
		int size = (_strIdx.length >> 1) + _strIdx.length % 2;
		int h = (_cDrawer.getCanvasH() - (size * CONST.MENU_ITEM_HEIGHT)) >> 1;
		h += CONST.MENU_BUTTON_HEIGHT >> 1;
		
		int w;
		for (int i = 0; i < _strIdx.length; i++) {
			// Even items centre at a quarter of the width and odd items at three quarters; h grows
			// only after odd items, so each pair shares a row.
			w = _cDrawer.getCanvasW() >> 2;
			if (i % 2 == 1) {
				w += _cDrawer.getCanvasHW();
			}
			
			if (i > _GM._player._nLocLicense) {
				drawMenuButton(MLangHandler.get(_strIdx[i]), w, h, (byte) 0, true, i);
			} else {
				drawMenuButton(MLangHandler.get(_strIdx[i]), w, h, (byte) 0, false, i);
				
				// show the trophy image
				for (int k = 0; k < _GM._player._trophy.length; k++) {
					if (_GM._player._trophy[k]._idxTrophy == i) {
						int dx = _cResMgr._imgButton.getWidth();
						int dy = _cResMgr._imgButton.getHeight();
						_cDrawer.drawImage(_cResMgr._imgTrophy, w - (dx >> 1) + (dy >> 1), h, 3);
					}
				}
			}

			if (i % 2 == 1) {
				h += CONST.MENU_ITEM_HEIGHT;
			}
		}
		
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		
		if (_state == MOD_LOADING) {
			int yy = _cDrawer.getCanvasHH() -  _cDrawer.fontHalfHeight( (byte) 1 );
			int hl = _cDrawer.fontHeight( (byte) 1 );
			int yy1 = _cDrawer.getCanvasHH() - (hl >> 1);
			
			_cDrawer.fillRect (0, yy1, _cDrawer.getCanvasW(), hl, 0x000000);
			_cDrawer.fillRect (0, yy1 + 1, _cDrawer.getCanvasW(), 1, 0xFFFFFF);
			_cDrawer.fillRect (0, yy1 + hl - 2, _cDrawer.getCanvasW(), 1, 0xFFFFFF);
			_cDrawer.drawString(MLangHandler.get(201) + "... ", _cDrawer.getCanvasHW(), yy, (byte) 1, 17);
			
			// On the first loading frame nChange is 0, so only the banner is drawn; the next frame
			// performs the switch.
			if (nChange == 1) {
				changeLayer();
			}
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
		
		// -10 means no touch region was hit; otherwise the region id becomes the selection and is
		// confirmed like key 53.
		if (MCanvas.tbox_ref != -10) {
			_select = (byte) MCanvas.tbox_ref;
			keyPressed(53);
		}
	}
}
