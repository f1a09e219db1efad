/*
 * Four-item single-player menu with the same actions as the first four items of MenuPlay. Item 0
 * starts a game at once; items 1 to 3 open the character sheet screen and are blocked in demo
 * mode. onShow clears the current player and guest and turns networking off. In demo mode
 * drawMenuBody draws the items itself, with 1 to 3 disabled; otherwise the superclass draws them.
 * proc only updates _select from touches, so any action still needs key 5.
 */
package c2ma.android.bowling365.Ads.installer;

public class MenuSingleplay extends Pb2LayerMenu{
	

	public MenuSingleplay(){
		_strIdx = new int[]{69, 70, 71, 72};
		
		
	}
	
	@Override
	public boolean Pb2KeyPressed( int iKey )
	{
		super.prekeyPressed(iKey);
		
		// Key -11 is treated as back (-8).
		if( iKey == -11 )
			iKey = -8;
		
		if( iKey == 53 )
		{
			switch(_select){
			case 0:
				_GM.setIdxSlot((byte) -1);
				if(_GM.getSlotPlayer(0) == null) 
					_GM.setPlayer((byte)0, _GM.getDefaultPlayer());
				else
					_GM.setPlayer((byte)0, _GM.getSlotPlayer(0));
				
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
			}
		}
		else if( iKey == -8 )
		{
			_GM.naviBack();
		}
		
		return true;
	}

	@Override
	public void drawMenuBody( int iTop, int iBottom) 
	{
		// Centres all items as one column (item height × 4), offset by half the scroll-bar image
		// height.
		int y = ((_cDrawer.getCanvasH() - (CONST.MENU_ITEM_HEIGHT* _strIdx.length)) >> 1) + ( _cResMgr._scrollBar.getHeight() >> 1 );
		
		MCanvas.TBox_InitAll();
		
		int x	= 	(_cResMgr._scrollBar.getWidth() - CONST.MENU_BODY_RIGHT_GAP);
		
		if(isDemo){
			for(int i=0;i<_strIdx.length;i++){
				if(i!=1 && i!=2 && i!=3)
					super.drawMenuItem(MLangHandler.get(_strIdx[i]), x, y, i == _select, 24, (byte)0, false );
				else
					super.drawMenuItem(MLangHandler.get(_strIdx[i]), x, y, i == _select, 24, (byte)0, true );
				
				// Registers a full-width touch box centred on the item's y, which
				// TBox_GetMenuSelection in proc maps back to index i.
				MCanvas.TBox_Register(i, 0, y - (CONST.MENU_SCROLLBAR_HEIGHT>>1) , _cDrawer.getCanvasW(), CONST.MENU_SCROLLBAR_HEIGHT);
				
				y += CONST.MENU_ITEM_HEIGHT;
			}
			
			
		}else
			super.drawMenuBody( iTop, iBottom);


		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}
	
	@Override
	public void drawMenuButton(){
		drawMenuButton( true );
	}

	@Override
	public void onHide() {}

	@Override
	public void onShow() 
	{
		
		_title = MLangHandler.get(62) ;
		
		// Clearing the current player and guest means item 0 chooses its player again each time
		// this menu is shown.
		_GM._player = null;
		_GM._guest = null;
		_GM.setNetworking(false);
		
		setButtonStr("");
		
	}
	
	@Override
	public void proc(){
		super.proc();
		_select = (byte)MCanvas.TBox_GetMenuSelection(_select, this, true);
	}
	
	
}
