/*
 * Play menu of five buttons in two columns. The first starts a single-player game at once with the
 * slot player or a default. The other four each open the character sheet screen with a different
 * first argument and do nothing in demo mode. Touches are turned into key 53 in proc.
 */
package c2ma.android.bowling365.Ads.wsvga1;

import javax.microedition.lcdui.Graphics;

public class MenuPlay extends Pb2LayerMenu {

	public MenuPlay(){
		int strIdx[] = { 69, 70, 71, 72, 91};    
		_strIdx = strIdx;       
	}

	public void onShow() {
		_GM.setNetworking(false);	
		_title = MLangHandler.get(352);   
		MCanvas.showAdBanner();
	}

	public void onHide() {}

	public void drawMenuButton(Graphics g){
		this.drawMenuButton(true);	
	}
	
	int _selectIndex = 0;
	public void proc() {
		super.proc();
		// Any value other than -10 is taken as the touched box index and becomes the selection.
		if(  MCanvas.tbox_ref != -10 ) {
			_select = (byte)MCanvas.tbox_ref;
			keyPressed( 53 );
		}
	}
    
	public boolean Pb2KeyPressed( int keyCode ) {
		super.prekeyPressed(keyCode);
		switch( keyCode ) {		
		case 53: {
			

			switch(_select){

			case 0: {	
				// Slot index -1 is set before choosing player 0; a stored slot player is used if
				// present, else the default.
				_GM.setIdxSlot((byte)-1);		
				if(_GM.getSlotPlayer(0)==null) _GM.setPlayer((byte)0,_GM.getDefaultPlayer());
				else {
					_GM.setPlayer((byte)0,_GM.getSlotPlayer(0));
				}
				// There is no second player; the game starts through navigation 5, 4 with ending
				// type 23.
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
			case 4: {
				if(!this.isDemo){
					_GM.setLayerCharacterSheetBeforScreen(0,1);
					_GM.naviNext(110);				
				}
				break;
			}
			} 
			break;
		}
		case -11:      // back
			_GM.naviBack();
			break;

		case -8:
			_GM.naviBack();
			break;
		}
		return true;
	}

	public void drawMenuBody(int x, int y) {
		MCanvas.TBox_InitAll();

		// Five items need three rows, and the fifth sits alone in the left column.
		int iLine = (_strIdx.length >> 1) + _strIdx.length%2;
		int yy = (_cDrawer.getCanvasH() - (iLine*CONST.MENU_ITEM_HEIGHT) >> 1) + (CONST.MENU_BUTTON_HEIGHT >> 1);
		int xx;
		for(int i=0; i < _strIdx.length; i++){ 
			xx = _cDrawer.getCanvasW() >> 2;
			if(i%2==1) xx+= _cDrawer.getCanvasHW();
			if(this.isDemo && (i == 1 || i == 2 || i == 3 || i == 4))
				this.drawMenuButton(MLangHandler.get(_strIdx[i]),xx,yy, (byte) 0, true, i);
			else
				this.drawMenuButton(MLangHandler.get(_strIdx[i]),xx,yy, (byte) 0, false, i);
			if(i%2==1) yy+= CONST.MENU_ITEM_HEIGHT;	 	 	 
		}
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}
 
}
