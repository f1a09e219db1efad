/*
 * Local play menu with five buttons in a two-column grid. The first starts a game at once with the
 * slot-0 player, or the default player if that slot is empty. The other four open screen 110 with
 * a character-sheet argument, but do nothing in demo mode, where drawMenuBody also passes the
 * disabled flag. Taps reach Pb2KeyPressed through proc as KEY_NUM5.
 */
package c2ma.android.bowling365.Ads.qhd1;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class MenuPlay extends Pb2LayerMenu {
	public MenuPlay() {
		_strIdx = new int[]{69,70,71,72,91};
	}
	///////////////////////////////////////////
	// 로컬 플레이 Local Play  
	///////////////////////////////////////////

	int _selectIndex=0;

	public boolean Pb2KeyPressed(int keyCode) {
		super.prekeyPressed(keyCode);
		if(keyCode == Canvas.KEY_NUM5)
		{
			switch (_select) {
			case 0:
				_GM.setIdxSlot((byte)-1);
				// An empty slot 0 is filled with the default player, so player 0 is never left
				// unset.
				if (_GM.getSlotPlayer(0) == null) {
					_GM.setPlayer((byte)0,_GM.getDefaultPlayer());
				} else {
					_GM.setPlayer((byte)0,_GM.getSlotPlayer(0));
				}
				// Player 0 plays alone, with a null second player.
				_GM.setGameEnviroment(_GM.getPlayer((byte)0),null,1,false,10);
				_GM.setLayerEndingType((byte)23);
				_GM.naviNext(5,4);
				break;
			case 1:
				if (isDemo == false) {
					_GM.setLayerCharacterSheetBeforScreen(1,1);
					_GM.naviNext(110);
				}
				break;
			case 2:
				if (isDemo == false) {
					_GM.setLayerCharacterSheetBeforScreen(2,1);
					_GM.naviNext(110);
				}
				break;
			case 3:
				if (isDemo == false) {
					_GM.setLayerCharacterSheetBeforScreen(5,1);
					_GM.naviNext(110);
				}
				return true;
			case 4:
				if (isDemo == false) {
					_GM.setLayerCharacterSheetBeforScreen(0,1);
					_GM.naviNext(110);
				}
				return true;
			}
		}

		// Both -8 and -11 leave the menu.
		if (keyCode == -8) {
			_GM.naviBack();
		}
		
		if (keyCode == -11) {
			_GM.naviBack();
		}
		return true;
	}

	public void drawMenuBody(int x, int y) {
		int i;
		MCanvas.TBox_InitAll();
        // Five items give 2 + 1 = 3 rows. Even items sit at a quarter of the width and odd ones
        // half a width further right; the row advances after each odd item.
        int totalRow = ((_strIdx.length>>1) + (_strIdx.length%2));
	    int curY = ((_cDrawer.getCanvasH() - (totalRow*CONST.MENU_ITEM_HEIGHT))>>1) + (CONST.MENU_BUTTON_HEIGHT >> 1);
		for(i = 0; i < _strIdx.length; i++)
		{
	    	int curX = _cDrawer.getCanvasW() >> 2;
		    if(i % 2 == 1)
		    	curX += _cDrawer.getCanvasHW();
	    	
		    if (isDemo && (i==1 ||i==2||i==3||i==4))
		    	drawMenuButton(MLangHandler.get(_strIdx[i]), curX, curY, (byte)0, true, i);
		    else
		    	drawMenuButton(MLangHandler.get(_strIdx[i]), curX, curY, (byte)0, false, i);
		    if(i % 2 ==1)
		    	curY += CONST.MENU_ITEM_HEIGHT;
		    
		}
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}

	/**
	 * Ignores the Graphics argument and forwards to drawMenuButton(true).
	 */
	public void drawMenuButton(Graphics g) {
		drawMenuButton(true);
	}

	public void onHide() {
		
	}

	public void onShow() {
		_GM.setNetworking(false);
		_title = MLangHandler.get(352);
		MCanvas.showAdBanner();
	
	}
	
	public void proc() {
		super.proc();
		if(MCanvas.tbox_ref != -10)
		{
			_select = (byte)MCanvas.tbox_ref;
			keyPressed(Canvas.KEY_NUM5);
		}
	}
}
