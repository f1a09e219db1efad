/*
 * Single-player menu with four entries. onShow clears the player and guest and turns networking
 * off. proc updates _select from touch input every frame. Key 53 acts on the selection: entry 0
 * starts a game with the slot-0 player or a default player, and entries 1 to 3 open the character
 * sheet unless in demo mode. In demo mode the menu draws its own items; otherwise the superclass
 * draws the body.
 */
package c2ma.android.bowling365.Ads.hvga1;

public class MenuSingleplay extends Pb2LayerMenu {
	
	// # CONSTRUCTOR
	public MenuSingleplay() {
		_strIdx		= new int[]{ 69 , 70 , 71 , 72};
	}
	
	
	/***********************************************************
	 * [CORE]
	 ***********************************************************/
	public boolean Pb2KeyPressed(int key) {
		super.prekeyPressed(key);
		
		// -11 is mapped to -8, so both keys take the back branch; back is checked only when the
		// key isn't 53.
		if ( key == -11 ) key = -8;
		
		if ( key == 53 )
		{
			switch(_select)
			{
			case 0:
				_GM.setIdxSlot((byte)-1);
				
				if ( _GM.getSlotPlayer(0) == null )
				{
					_GM.setPlayer((byte)0, _GM.getDefaultPlayer());
				}
				else
				{
					_GM.setPlayer((byte)0, _GM.getSlotPlayer(0));
				}

				_GM.setGameEnviroment(_GM.getPlayer((byte)0), null, 1, false, 10);
				_GM.setLayerEndingType((byte) 23);
				
				_GM.naviNext(5, 4);
				break;
			case 1:
				if ( !isDemo )
				{
					_GM.setLayerCharacterSheetBeforScreen(1, 1);
					_GM.naviNext(110);
										
				}
				break;
			case 2:
				if ( !isDemo )
				{
					_GM.setLayerCharacterSheetBeforScreen(2, 1);
					_GM.naviNext(110);
				}
				break;
			case 3:
				if ( !isDemo )
				{
					_GM.setLayerCharacterSheetBeforScreen(5, 1);
					_GM.naviNext(110);
				}
				break;
			}
		} else if(key == -8)
			_GM.naviBack();
		return true;
	}
	
	public void drawMenuBody(int x, int y)
	{	
		// Subtraction binds tighter than >>, so this is (H - ITEM_H*n)>>1. For example, H = 480,
		// ITEM_H = 60 and n = 4 give (480-240)>>1 = 120, plus half the scroll bar image height.
		int tmpY=(_cDrawer.getCanvasH() - CONST.MENU_ITEM_HEIGHT*_strIdx.length>>1) + (_cResMgr._scrollBar.getHeight()>>1);
		
		MCanvas.TBox_InitAll();
		int slidebarWidth = _cResMgr._scrollBar.getWidth();
		
		if ( isDemo )
		{
			for( int i = 0 ; i < _strIdx.length; i++ ) {
				// In demo mode entries 1 to 3 get true as the last argument; these are the entries
				// that key 53 ignores in demo.
				if ( i == 1 || i == 2 || i == 3 )
					drawMenuItem(MLangHandler.get(_strIdx[i]), slidebarWidth-CONST.MENU_BODY_RIGHT_GAP, tmpY, (i == _select), 24, (byte) 0, true);
				else
					drawMenuItem(MLangHandler.get(_strIdx[i]), slidebarWidth-CONST.MENU_BODY_RIGHT_GAP, tmpY, (i == _select), 24, (byte) 0, false);

				// Registers a full-width touch box with id i, vertically centred on the item's y,
				// so proc's menu selection maps a tap to the same index as _select.
				MCanvas.TBox_Register(i, 0, tmpY-(CONST.MENU_SCROLLBAR_HEIGHT>>1), _cDrawer.getCanvasW(), CONST.MENU_SCROLLBAR_HEIGHT);
				tmpY +=CONST.MENU_ITEM_HEIGHT; 
			}

		} else
		{
			super.drawMenuBody(x, y);
		}

				
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}
	/***********************************************************
	 * [CORE END]
	 ***********************************************************/
	
	public void drawMenuButton()
	{
		drawMenuButton(true);
	}
	/***********************************************************
	 * [Layer FUNCTION]
	 ***********************************************************/
	public void onHide()
	{
	}

	public void onShow() 
	{
		_title = MLangHandler.get(62);
		
		// Clears both players before a new game is chosen; entry 0 sets player 0 again on
		// selection.
		_GM._player = null;
		_GM._guest = null;
		_GM.setNetworking(false); 
		
		this.setButtonStr("");
	}

	@Override
	public void proc() {
		super.proc();
		
		// Feeds the touch-box selection back into _select every frame; the key handler and item
		// highlighting read it.
		_select = (byte)MCanvas.TBox_GetMenuSelection(_select, this, true);
	}
	
	/***********************************************************
	 * [Layer FUNCTION END]
	 ***********************************************************/
}
