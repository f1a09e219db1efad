/*
 * Single-player menu with four items; on show it clears the player and guest and turns networking
 * off. Item 0 starts a game immediately with the slot player or a default, and items 1 to 3 open
 * the character sheet screen unless in demo mode. Outside demo mode the parent draws the list. In
 * demo mode each item is drawn and given a touch box here.
 */
package c2ma.android.bowling365.Ads.wsvga1;

public class MenuSingleplay extends Pb2LayerMenu {

	public MenuSingleplay(){
		int strIdx[] = { 69, 70, 71, 72};    
		_strIdx = strIdx;
	}

	public void onShow() {      
		_title = MLangHandler.get(62);

		_GM._player = null;
		_GM._guest = null;
		_GM.setNetworking(false);
		
		this.setButtonStr("");
	}

	public void onHide() {}

	public boolean Pb2KeyPressed( int keyCode ) {
		super.prekeyPressed(keyCode);
		
		// -11 is treated as the back key -8.
		if(keyCode == -11) keyCode = -8;
		
		if(keyCode == 53) {  
			switch(_select){
			case 0: {
				_GM.setIdxSlot((byte)-1);		
				if(_GM.getSlotPlayer(0)==null) _GM.setPlayer((byte)0, _GM.getDefaultPlayer());
				else {
					_GM.setPlayer((byte)0, _GM.getSlotPlayer(0));     
				}
				_GM.setGameEnviroment(_GM.getPlayer((byte)0), null,  1, false, 10);
				_GM.setLayerEndingType((byte) 23);
				_GM.naviNext(5, 4);
				break;
			}
			case 1: {
				if(!this.isDemo){
					_GM.setLayerCharacterSheetBeforScreen(1,1);
					_GM.naviNext(110);				
				}
				break;
			}
			case 2: {
				if(!this.isDemo){
					_GM.setLayerCharacterSheetBeforScreen(2,1);
					_GM.naviNext(110);				
				}
				break;
			}
			case 3: {
				if(!this.isDemo){
					_GM.setLayerCharacterSheetBeforScreen(5,1);
					_GM.naviNext(110);				
				}
				break;
			}
			}

		} else if (keyCode == -8) _GM.naviBack();
		return true;
	}

	public void proc() {
		super.proc();
		// The selection follows the touch boxes each frame.
		_select = (byte)MCanvas.TBox_GetMenuSelection(_select, this, true); 	
	}

	public void drawMenuButton() {
		drawMenuButton(true);
	}

	public void drawMenuBody(int x, int y) {
		// Centres the list vertically, shifted down by half the scroll bar image height; both
		// positions are computed before the demo check but used only in demo mode.
		int menuposy = ((_cDrawer.getCanvasH() - (CONST.MENU_ITEM_HEIGHT *_strIdx.length))>>1) + (_cResMgr._scrollBar.getHeight() >> 1);        
		MCanvas.TBox_InitAll();

		int menuposx = _cResMgr._scrollBar.getWidth() - CONST.MENU_BODY_RIGHT_GAP;

		if(!this.isDemo)        
			super.drawMenuBody(x,y);
		else{
			for(int i=0;i < _strIdx.length; ++i) {

				if(i == 1 || i == 2 || i == 3)
					drawMenuItem(MLangHandler.get(_strIdx[i]), menuposx, menuposy , i == _select, 24, (byte) 0, true);
				else
					drawMenuItem(MLangHandler.get(_strIdx[i]), menuposx, menuposy , i == _select, 24, (byte) 0, false);

				// Each touch box spans the full canvas width, with the scroll bar height centred
				// on the item's y.
				MCanvas.TBox_Register(i,
						0,
						menuposy - (CONST.MENU_SCROLLBAR_HEIGHT >> 1),
						_cDrawer.getCanvasW(), CONST.MENU_SCROLLBAR_HEIGHT);
				menuposy += CONST.MENU_ITEM_HEIGHT;
			}      	 
		}	

		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}

}
