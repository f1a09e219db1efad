/*
 * Two-item options menu, drawn as a two-column grid. Keys 4, 5 and 6 act on _select: item 0 flips
 * the subtitle flag and saves the options, and item 1 opens the character sheet screen (layer
 * 110), but only on key 5 and only outside demo mode. proc turns a touch-box hit into a selection
 * followed by a synthetic key 5.
 */
package c2ma.android.bowling365.Ads.installer;

public class MenuOption extends Pb2LayerMenu{
	

	public MenuOption(){
		_strIdx = new int[]{90, 64};
		
		
	}
	
	
	@Override
	public boolean Pb2KeyPressed( int iKey ) {
		super.prekeyPressed(iKey);
		
			if( iKey == -11 )
			{
				_GM.naviBack();
			}
			
			else if( iKey == 52 || 
					 iKey == 53 ||
					 iKey == 54 )
			{
				switch(_select){
				case 0:
					// XOR flips between 0 and 1, and the label shows string 87 + _subTitle, so 87
					// or 88.
					_GM._subTitle ^= 1;
					break;
				case 1:
					if(!isDemo){
						if( iKey == 53 )
						{
							_GM.setLayerCharacterSheetBeforScreen( 4, 1 );
							_GM.naviNext( 110 );
						}
					}
					// Returns before saveOption, so item 1 never saves the options.
					return true;
				}
				_GM.saveOption();
			}
			if( iKey == -8 )
			{
				_GM.naviBack();
			}
		return true;
	}

	@Override
	public void drawMenuBody(int iTop, int iBottom) {
		MCanvas.TBox_InitAll();
		
		// Rows = ceil(items / 2) for the two columns; here 2 items give 1 row.
		int icons = (_strIdx.length >>1) +( _strIdx.length %2 );
		
		// Centres the rows vertically and offsets by half a button height because buttons are
		// drawn around y.
		int y = ((_cDrawer.getCanvasH() - (icons* CONST.MENU_ITEM_HEIGHT)) >> 1) + (CONST.MENU_BUTTON_HEIGHT >> 1);
		for(int i=0;i<_strIdx.length;i++){
			boolean deact = false;
			int x = _cDrawer.getCanvasW()>>2;
			
			if( i % 2 == 1 )
				x += _cDrawer.getCanvasHW();
			
			if( i == 1)
			{
				drawMenuButton(MLangHandler.get(_strIdx[i]), x, y, (byte)0, isDemo, i );
			}
			else
				drawMenuButton(MLangHandler.get(_strIdx[i])+" "+MLangHandler.get(_GM._subTitle + 87), x, y, (byte)0, deact,i);
			
			if( i % 2 == 1 ) 
				y += CONST.MENU_ITEM_HEIGHT;
		}
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		
		
	}

	@Override
	public void onHide() {}

	@Override
	public void onShow(){
		_title = MLangHandler.get( 65 );
		
		setButtonStr( "");
		
		
		MCanvas.showAdBanner();
		
	}

	@Override
	public void proc() {
		super.proc();
		
		if( MCanvas.tbox_ref != MCanvas.TBREF_NONE )
		{		
			_select = (byte)MCanvas.tbox_ref;
			keyPressed( 53 );
		}
	}

}
