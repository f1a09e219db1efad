/*
 * Five-item play menu in a two-column grid. Key 5 on item 0 sets up and starts a single-player
 * game straight away. Items 1 to 4 open the character sheet screen (layer 110) with first
 * arguments 1, 2, 5 and 0, and are shown disabled and do nothing in demo mode. Keys -8 and -11
 * both go back, and proc converts touches into a selection plus key 5.
 */
package c2ma.android.bowling365.Ads.installer;

import javax.microedition.lcdui.Graphics;

public class MenuPlay extends Pb2LayerMenu{
	
	int _selectIndex=0;

	public MenuPlay(){
		_strIdx = new int[]{69, 70, 71, 72, 91};
	}
	
	@Override
	public boolean Pb2KeyPressed( int iKey )
	{
		super.prekeyPressed(iKey);
		
		if( iKey == 53 )
		{
			switch(_select){
			case 0:
				// Slot index -1 is set, then the slot 0 player is used if present, otherwise the
				// default player.
				_GM.setIdxSlot((byte) -1);
				if(_GM.getSlotPlayer(0) == null) 
					_GM.setPlayer((byte)0, _GM.getDefaultPlayer());
				else
					_GM.setPlayer((byte)0, _GM.getSlotPlayer(0));
				
				// Only one player (no opponent), game type 1, environment 10; the ending type is
				// set before navigating.
				_GM.setGameEnviroment(_GM.getPlayer((byte)0), null, 1, false, 10 );
				_GM.setLayerEndingType((byte)23 );
				_GM.naviNext(5, 4);
				
				break;
			case 1:
				if(!isDemo){
					_GM.setLayerCharacterSheetBeforScreen( 1, 1 );
					_GM.naviNext( 110 );
				}
				break;
			case 2:
				if(!isDemo){
					_GM.setLayerCharacterSheetBeforScreen( 2, 1 );
					_GM.naviNext( 110 );
				}
				break;
				
			case 3:
				if(!isDemo){
					_GM.setLayerCharacterSheetBeforScreen( 5, 1 );
					_GM.naviNext( 110 );
				}
				break;
				
				
			case 4:
				if( !isDemo )
				{
					_GM.setLayerCharacterSheetBeforScreen(0, 1 );
					_GM.naviNext( 110 );
				}
				
				break;
			}
		}
		
		if( iKey == -8 ){
			_GM.naviBack();
		}
		
		if( iKey == -11 ){
			_GM.naviBack();
		}
		
		return true;
	}
	
	
	@Override
	public void drawMenuBody( int iTop, int iBottom) 
	{
		MCanvas.TBox_InitAll();
		
		int icons = (_strIdx.length >> 1) + ( _strIdx.length%2 );
		
		// Example: 5 items give 3 rows; with canvas height 320 and item height 60, the top is (320
		// - 180) / 2 = 70, plus half a button height.
		int y = ((_cDrawer.getCanvasH() - (icons* CONST.MENU_ITEM_HEIGHT)) >> 1) + (CONST.MENU_BUTTON_HEIGHT >> 1 );
		
		for(int i=0;i<_strIdx.length;i++)
		{
			int x = _cDrawer.getCanvasW()>>2;
			
			if( i % 2 == 1 )
				x += _cDrawer.getCanvasHW();
			
			// Demo mode greys out every item except item 0, matching the isDemo checks in
			// Pb2KeyPressed.
			if( isDemo && (i == 1 || i == 2 || i == 3 || i == 4 ) )
			{
				drawMenuButton(MLangHandler.get(_strIdx[i]), x, y, (byte)0, true, i );	
			}
			else
			{
				drawMenuButton(MLangHandler.get(_strIdx[i]), x, y, (byte)0, false, i );
			}
						
			if( i % 2 == 1 )
				y += CONST.MENU_ITEM_HEIGHT;
		}
		
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		
		
	}
	
	public void drawMenuButton( Graphics g )
    {
        
        drawMenuButton( true );
    }

	@Override
	public void onHide() {}

	@Override
	public void onShow()
	{
		// Networking is switched off each time the menu appears.
		_GM.setNetworking(false);
		_title = MLangHandler.get(352) ;
		
		MCanvas.showAdBanner();
	}
	
	@Override
	public void proc(){
		super.proc();
		
		if( MCanvas.tbox_ref != MCanvas.TBREF_NONE )
		{		
			_select = (byte)MCanvas.tbox_ref;
			keyPressed( 53 );
		}
	}
}
