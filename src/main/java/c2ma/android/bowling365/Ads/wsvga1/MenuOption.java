/*
 * Options menu with two buttons in a two-column layout: a subtitle toggle whose label shows the
 * current setting, and an entry that opens the character sheet screen outside demo mode.
 */
package c2ma.android.bowling365.Ads.wsvga1;

public class MenuOption extends Pb2LayerMenu{

	public MenuOption(){
		int strIdx[] = { 90, 64 };    
		_strIdx = strIdx; 
	}

	public void onShow() {  
		_title = MLangHandler.get(65);   
		this.setButtonStr("");
		MCanvas.showAdBanner();
	}

	public void onHide() {}

	public void proc() {
		super.proc();
		// A touched box sets the selection and is replayed as key 53.
		if(MCanvas.tbox_ref != -10) {
			_select= (byte)MCanvas.tbox_ref;
			keyPressed(53);
		}
	}

	public boolean Pb2KeyPressed(int keyCode) {
		super.prekeyPressed(keyCode);

		if (keyCode == -11) 
			_GM.naviBack();

		else if(keyCode == 52 || keyCode == 54 || keyCode == 53) 
		{			
			switch(_select) {
			case 0: {
				// XOR with 1 flips the setting between 0 and 1, and saveOption after the switch
				// stores it.
				_GM._subTitle ^= 1;
				break;
			}

			case 1: {
				if(keyCode == 53) {
					if(!this.isDemo){
						_GM.setLayerCharacterSheetBeforScreen(4,1);
						_GM.naviNext(110);
					}
				}
				// Returns early, so saveOption is not called for this item.
				return true;
			}
			}
			_GM.saveOption();
		}					

		else if(keyCode == -8) _GM.naviBack();
		return true;
	}

	public void drawMenuBody(int x, int y) {
		MCanvas.TBox_InitAll();

		// Rows needed for two columns, rounded up: two items give one row.
		int iLine = (_strIdx.length >> 1) + _strIdx.length%2;
		int yy = (_cDrawer.getCanvasH() - (iLine*CONST.MENU_ITEM_HEIGHT) >> 1) + (CONST.MENU_BUTTON_HEIGHT >> 1);
		int xx;
		for(int i=0; i < _strIdx.length; i++){  
			xx = _cDrawer.getCanvasW() >> 2;
			if(i%2==1) xx+= _cDrawer.getCanvasHW();

			if(i == 1)
				this.drawMenuButton(MLangHandler.get(_strIdx[i]),xx,yy, (byte) 0, isDemo, i);
			else
				this.drawMenuButton(MLangHandler.get(_strIdx[i]) + " " + MLangHandler.get(_GM._subTitle + 87),xx,yy, (byte) 0, false, i);
			if(i%2==1) yy+= CONST.MENU_ITEM_HEIGHT;	 	 	 
		}

		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}
}
