/*
 * Shows four tournament buttons in two columns. Buttons above the player's license level are drawn
 * locked, and trophy icons mark the entries that match the player's trophies. Choosing an unlocked
 * button stores it as the list license and switches to a loading state. In that state drawMenuBody
 * draws a "loading" banner, and on a later frame it calls changeLayer, which builds the list and
 * moves to layer 104. proc turns a touch on a registered box into the same key 53 path.
 */
package c2ma.android.bowling365.Ads.qhd1;

public class MenuTournamentSelect extends Pb2LayerMenu {
	public static final byte	MOD_MAIN			= 0;
	public static final byte	MOD_LOADING			= 1;
	
	private byte _state = MOD_MAIN;
	
	// --------------------------------------------------------------
	public MenuTournamentSelect() {
		_strIdx	= new int[]{
				130, 131, 132, 133
				};
	}
	@Override
	public void onShow() {
		_state = MOD_MAIN;
		nChange = 0;
		_title = MLangHandler.get(74);
		setButtonStr("");
	}
	@Override
	public void onHide() {
	}
	private short nChange;
	
	// --------------------------------------------------------------
	@Override
	public boolean Pb2KeyPressed(int key) {
		// Key -11 is handled exactly like the back key -8.
		if(key == -11) key = -8;
		// While loading, every key is swallowed so the selection cannot change before changeLayer
		// runs.
		if(_state == MOD_LOADING){
			return true;
		}
		super.prekeyPressed(key);
		
		switch (key) {
		case -8: _GM.naviBack(); break;
		case 53:
			// Buttons with an index up to _nLocLicense are open. For example, _nLocLicense 1
			// allows buttons 0 and 1.
			if (_select <= _GM._player._nLocLicense) {
				_GM._list._license = (byte)_select;
				_state = MOD_LOADING;
				nChange =0;
			}
			break;
		}
		return true;
	}
	// --------------------------------------------------------------
	@Override
	public void drawMenuBody(int x, int y) {
		int x1;
		MCanvas.TBox_InitAll();
		// The grid is centred vertically using the row count ceil(len/2). With 4 entries that is 2
		// rows, so the top is (canvasH - 2*ITEM_HEIGHT)/2 plus half a button height.
		y = (_cDrawer.getCanvasH() - ((_strIdx.length >> 1) + (_strIdx.length % 2 >0?1:0)) * CONST.MENU_ITEM_HEIGHT >> 1)
				+ (CONST.MENU_BUTTON_HEIGHT >> 1);

		for (int i = 0; i < _strIdx.length; i++) {

			x1 = _cDrawer.getCanvasW() >> 2; // calculate by width
			if (i % 2 == 1) { // column 2
				x1 += _cDrawer.getCanvasHW();
			}

			if(i > _GM._player._nLocLicense){
				drawMenuButton(MLangHandler.get(_strIdx[i]), x1, y,(byte) 0, true, i);
			}else{
				drawMenuButton(MLangHandler.get(_strIdx[i]), x1, y, (byte) 0, false, i);
			
			for(int ii=0; ii<_GM._player._trophy.length; ii++){
			if (_GM._player._trophy[ii]._idxTrophy == i ) {
				int w = _cResMgr._imgButton.getWidth() ,h = _cResMgr._imgButton.getHeight() ;
				 
				// The trophy icon sits near the button's left edge, at x1 - w/2 + h/2.
				_cDrawer.drawImage(_cResMgr._imgTrophy,x1 - (w>>1) + (h>>1), y, 3);
			}
			}
			}
			
			if (i % 2 == 1) {
				y += CONST.MENU_ITEM_HEIGHT;
			}
		}
		
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		if (_state == MOD_LOADING) {
			int font = 1;
			int tempY = _cDrawer.getCanvasHH() - _cDrawer.fontHalfHeight((byte)font);
			int tempH = _cDrawer.fontHeight((byte)font);
			int y1 = _cDrawer.getCanvasHH() - tempH / 2;
			_cDrawer.fillRect(0, y1, _cDrawer.getCanvasW(), tempH, 0x000000);
			_cDrawer.fillRect(0, y1 + 1, _cDrawer.getCanvasW(), 1, 0xffffff);
			_cDrawer.fillRect(0, y1 + tempH - 2, _cDrawer.getCanvasW(), 1, 0xffffff);
			_cDrawer.drawString(MLangHandler.get(201)+"... ", _cDrawer.getCanvasHW(), tempY,(byte) font, 17);
			
			// switch layer on the frame after the loading banner was drawn
			if (nChange == 1){
			changeLayer();
			}
			// nChange keeps counting past 1, so changeLayer fires only once per entry into the
			// loading state.
			nChange++;
		}
	}
	
	public void changeLayer() {
			_GM._list.setLicense((byte)_select);
			_GM._list.createList(_GM._player);
			_GM.putLayerValue(_select);
			_GM.naviNext(104);
			CONST.bRedraw = true;
	}
	
	@Override
	public void proc() {
		super.proc();
		// Any value other than -10 is taken as the tapped button index and replayed as a confirm
		// key.
		if (MCanvas.tbox_ref != -10) {
			_select = (byte) MCanvas.tbox_ref;
			keyPressed(53);
		}
	}
}
