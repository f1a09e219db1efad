/*
 * Option menu with two entries laid out in a two-column grid. Keys 52, 53 and 54 act on the
 * selected entry. Entry 0 flips the subtitle flag and saves the options. Entry 1 opens the
 * character-sheet screen on key 53, unless in demo mode. A touched button in proc becomes the
 * selection and is replayed as key 53.
 */
package c2ma.android.bowling365.Ads.hvga1;

public class MenuOption extends Pb2LayerMenu{
	
	public MenuOption(){
		_strIdx		= new int[]{90, 
								64						
		};
	}
	
	
	public boolean Pb2KeyPressed(int key)
	{
		super.prekeyPressed(key);
		
		if ( key == -11 ) key = -8;
		
		if ( key == 52 || key == 53 || key == 54 )
		{
			switch ( _select )
			{
				case 0:
					// XOR with 1 swaps 0 and 1, so the flag stays 0 or 1; the draw code adds 87 to
					// it to pick the label shown next to entry 0.
					_GM._subTitle ^=1; 
					break;
					
				case 1:
					if ( key == 53 )
					{
						if ( !isDemo )
						{
							_GM.setLayerCharacterSheetBeforScreen(4, 1);
							_GM.naviNext(110);	
						}
					}
					// Returns before saveOption, so only entry 0 (or an unmatched selection) saves
					// the options.
					return true;					
					
			}
			_GM.saveOption();				
		}
		if(key == -8)
		{
			_GM.naviBack();		
		}
		
		return true;
	}
	

	public void drawMenuBody(int x, int y){
		
		MCanvas.TBox_InitAll();
		
		////////////////  2col Draw 
		int tmpY;
		int CordX;
		// With two items there is (2>>1)+(2%2) = 1 row, so the start is (H - ITEM_H)/2 plus half a
		// button height, which centres the single row.
		tmpY = ((_cDrawer.getCanvasH() - ((_strIdx.length>>1) + _strIdx.length%2) *CONST.MENU_ITEM_HEIGHT)>>1) + (CONST.MENU_BUTTON_HEIGHT>>1); 
		for( int i = 0 ; i < _strIdx.length; i++ ){
		
			CordX = _cDrawer.getCanvasW() >> 2 ;
			if (i % 2 == 1){
				CordX = CordX + _cDrawer.getCanvasHW();
			}
												
			if ( i == 1 )
			{
				drawMenuButton(MLangHandler.get(_strIdx[i]), CordX, tmpY,  (byte) 0, isDemo, i);
			}					
			else 
			{											
				drawMenuButton(MLangHandler.get(_strIdx[i]) + " " +MLangHandler.get(_GM._subTitle+87), CordX, tmpY,  (byte) 0, false, i);
			}													
					
			if ( i % 2 == 1 ) 
				tmpY += CONST.MENU_ITEM_HEIGHT;			

		}
	

		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}

	public void onHide() {		
		
	}

	public void onShow() {
		
		_title = MLangHandler.get(65);
		setButtonStr("");
		MCanvas.showAdBanner();		
	}
	public void proc(){
		super.proc();

		// Any value other than -10 is used as the index of the touched button, so tapping acts
		// like selecting it and pressing 53.
		if(MCanvas.tbox_ref != -10){
			_select = (byte)MCanvas.tbox_ref;
			keyPressed(53);
		}
	}
}
