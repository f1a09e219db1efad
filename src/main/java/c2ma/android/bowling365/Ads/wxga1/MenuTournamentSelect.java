/*
 * Shows a two-column grid of tournament entries and lets the player pick one up to _nLocLicense,
 * then shows a loading banner and moves to the next layer. A pick from a key or a touch sets
 * _state to MOD_LOADING. drawMenuBody draws the banner, and on its second pass in that state it
 * calls changeLayer, which builds the list and navigates on.
 */
package c2ma.android.bowling365.Ads.wxga1;

public class MenuTournamentSelect extends Pb2LayerMenu {
	private byte _state = MOD_MAIN;
	/**
	 * Counts drawMenuBody passes in MOD_LOADING, so changeLayer runs only when the count is 1,
	 * after the banner has been drawn once.
	 */
	private short nChange = 0;
	public static final byte MOD_MAIN = 0,
							 MOD_LOADING = 1;
				
	public MenuTournamentSelect() {
		_strIdx = new int[]{130,131,132,133};
	}
	@Override
	public  boolean Pb2KeyPressed (int aKey){
		// -11 is handled like the cancel key (-8)
		if (aKey == -11)
			aKey = -8;
		switch(_state){
		case MOD_MAIN:
			// -------------------------- MODE KEYPRESS MAIN --------------------------//
		{
			super.prekeyPressed(aKey);
			switch(aKey){
			case -8: _GM.naviBack(); break;
			case 53:
				// Entries above _nLocLicense are ignored; with _nLocLicense 1, only indices 0 and
				// 1 start loading.
				if(_select <= _GM._player._nLocLicense ){
					_GM._list._license=(byte) _select;
					_state = MOD_LOADING;
					nChange =0;
				}
				// the layer is changed in drawMenuBody once nChange reaches 1
				break;
			}
		}
			break;
		case MOD_LOADING:
			//do nothing
			break;
		}
		return true;	// Always return true
	}	
	
	public void changeLayer(){
		_GM._list.setLicense((byte) _select);
		_GM._list.createList(_GM._player);
		_GM.putLayerValue( (byte) _select);
		_GM.naviNext(104);
		CONST.bRedraw = true; // update screen immediately
	}

	@Override
	public void drawMenuBody(int aOffsetX,int aOffsetY){
		MCanvas.TBox_InitAll();
	byte columnCount  = 2;
	// With 4 entries this gives (4>>1)+0 = 2 rows.
	int rowCount = (_strIdx.length >> 1) + _strIdx.length%columnCount;
	// Subtraction binds before the shift; canvas height 800 and 2 rows of 100 give (800-200)>>1 =
	// 300, plus half a button height.
	int    y = (_cDrawer.getCanvasH() - rowCount * CONST.MENU_ITEM_HEIGHT >> 1) + (CONST.MENU_BUTTON_HEIGHT>>1);
	for(int i=0; i < _strIdx.length; i++){
		int x = _cDrawer.getCanvasW() >> 2;
		if(i%2==1) x += (_cDrawer.getCanvasHW());
		// Locked entries pass true as the flag; unlocked ones also get a trophy image when some
		// trophy's _idxTrophy equals the index.
		if (i>_GM._player._nLocLicense){
			drawMenuButton(MLangHandler.get(_strIdx[i]), x, y, (byte) 0, true, i);
		}else{
			drawMenuButton(MLangHandler.get(_strIdx[i]), x, y, (byte) 0, false, i);
			for(int j=0;j<_GM._player._trophy.length;j++){
			if(_GM._player._trophy[j]._idxTrophy == i){
				int w = _cResMgr._imgButton.getWidth(), h = _cResMgr._imgButton.getHeight();
				_cDrawer.drawImage(_cResMgr._imgTrophy, x-(w>>1)+(h>>1), y, 3);
			}
			}
		}
			if(i%2==1) y += CONST.MENU_ITEM_HEIGHT;
	}
	_cDrawer.TBox_RegisterIcon(-2,_cResMgr._imgIconBack,false);

	// Loading text MessageBox
	if(_state == MOD_LOADING){
		int y2 = _cDrawer.getCanvasHH() - _cDrawer.fontHalfHeight((byte) 1);

		int h2 =  _cDrawer.fontHeight((byte) 1);
		int yp = (_cDrawer.getCanvasHH()) - (h2>>1);

		_cDrawer.fillRect(0, yp,        _cDrawer.getCanvasW(), h2, 0x000000);
		_cDrawer.fillRect(0, yp+1,        _cDrawer.getCanvasW(), 1, 0xffffff);
		_cDrawer.fillRect(0, yp+(h2)-2,   _cDrawer.getCanvasW(), 1, 0xffffff);

		_cDrawer.drawString( MLangHandler.get(201)+"... ", _cDrawer.getCanvasHW(), y2 , (byte) 1, 17);
		if(nChange==1){
			changeLayer();
		}
		nChange++;
	}
}
	@Override
	public void onHide() {	}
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
		// -10 means no touch box was hit; otherwise the box id becomes the selection and is
		// replayed as key 53.
		if (MCanvas.tbox_ref != -10) {
			_select = (byte) MCanvas.tbox_ref;
			keyPressed(53);
		}
		
	}
}
