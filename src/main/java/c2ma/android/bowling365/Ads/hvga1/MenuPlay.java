/*
 * Play menu with five entries drawn in a two-column grid. Key 53 acts on _select. Entry 0 builds a
 * single-player game from the slot-0 player, or a default player when that slot is empty, and
 * navigates on. Entries 1 to 4 open the character sheet, each with a different first argument, and
 * do nothing in demo mode. proc turns a touched button into the selection and replays key 53.
 */
package c2ma.android.bowling365.Ads.hvga1;

import javax.microedition.lcdui.Graphics;

public class MenuPlay extends Pb2LayerMenu {
	
	public MenuPlay()
	{
		_strIdx = new int[]{ 69 , 70 , 71 , 72 , 91};				
	}
		
	public boolean Pb2KeyPressed(int key){
		
		super.prekeyPressed(key);
		if ( key == 53 )
		{
			switch(_select)
			{
			case 0:
				// The slot index is reset to -1 before player 0 is chosen.
				_GM.setIdxSlot((byte)-1);
				
				if ( _GM.getSlotPlayer(0) == null )
				{
					_GM.setPlayer((byte)0, _GM.getDefaultPlayer());
				}
				else
				{
					_GM.setPlayer((byte)0, _GM.getSlotPlayer(0));
				}

				// Only player 0 is passed; the second player is null.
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
			case 4:
				if ( !isDemo )
				{
					_GM.setLayerCharacterSheetBeforScreen(0, 1);
					_GM.naviNext(110);
				}				
				
				break;
			}
		}

		// Keys -8 and -11 both go back; a key can match only one of the two checks, so naviBack
		// runs at most once per press.
		if(key == -8)
			_GM.naviBack();

		if(key == -11)
			_GM.naviBack();

		
		return true;
	}
	
	public void drawMenuButton(Graphics g)
	{
		drawMenuButton(true);
	}
	
	public void drawMenuBody(int x, int y)
	{
		MCanvas.TBox_InitAll();
		
		////////////////  2col Draw 
		int tmpY;
		int CordX;
		// Five items give (5>>1)+(5%2) = 3 rows, so the grid is centred on three rows and the last
		// item sits alone in the left column.
		tmpY = ((_cDrawer.getCanvasH() - ((_strIdx.length>>1) + _strIdx.length%2) *CONST.MENU_ITEM_HEIGHT)>>1) + (CONST.MENU_BUTTON_HEIGHT>>1); 
		for( int i = 0 ; i < _strIdx.length; i++ ){
		
			CordX = _cDrawer.getCanvasW() >> 2 ;
			if (i % 2 == 1){
				CordX = CordX + _cDrawer.getCanvasHW();
			}
												
			// In demo mode, entries 1 to 4 get true as the fifth argument; these are the same
			// entries that the key handler ignores in demo.
			if ( (isDemo && i == 1) || (isDemo && i == 2) || (isDemo && i == 3) || (isDemo && i == 4) )
			{
				drawMenuButton(MLangHandler.get(_strIdx[i]), CordX, tmpY, (byte) 0, true,  i);
			}					
			else 
			{											
				drawMenuButton(MLangHandler.get(_strIdx[i]), CordX, tmpY,  (byte) 0, false, i);
			}													
					
			if ( i % 2 == 1 ) 
				tmpY += CONST.MENU_ITEM_HEIGHT;								
		}
		

		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}
	
	public void onHide() {		
		
	}

	public void onShow() {
		
		_GM.setNetworking(false);
		_title = MLangHandler.get(352);
		MCanvas.showAdBanner();		

	}
	int _selectIndex = 0;
	public void proc(){
		super.proc();
		 
		if(MCanvas.tbox_ref != -10){
			_select = (byte)MCanvas.tbox_ref;
			keyPressed(53);
		}
	}
}
