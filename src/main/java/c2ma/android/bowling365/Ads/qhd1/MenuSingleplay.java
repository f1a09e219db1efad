/*
 * Single-player menu of four stacked items. onShow clears the player and guest and turns
 * networking off. KEY_NUM5 then either starts a game with the slot-0 or default player, or opens
 * the character sheet with a per-item argument. proc reads the selection from touch boxes each
 * frame.
 */
package c2ma.android.bowling365.Ads.qhd1;

import javax.microedition.lcdui.Canvas;

public class MenuSingleplay extends Pb2LayerMenu {
	public MenuSingleplay() {
		_strIdx = new int[]{69,70,71,72};
	}
	///////////////////////////////////////////
	// 로컬 플레이 Local Play  
	///////////////////////////////////////////
	public boolean Pb2KeyPressed(int keyCode) {
		super.prekeyPressed(keyCode);
		
		// -11 is folded into -8, so both go back.
		if (keyCode == -11) {
			keyCode = -8;
		}
		
		if (keyCode == Canvas.KEY_NUM5) {
			switch (_select) {
			case 0:
				_GM.setIdxSlot((byte)-1);
				if (_GM.getSlotPlayer(0) == null) {
					_GM.setPlayer((byte)0,_GM.getDefaultPlayer());
				} else {
					_GM.setPlayer((byte)0,_GM.getSlotPlayer(0));
				}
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
				break;
			}
		}
		
		if (keyCode == -8) {
			_GM.naviBack();
		}
		return true;
	}

	public void drawMenuBody(int x, int y) {
		int i;
		// Items are centred vertically. For example, canvas 800, item height 100 and four items
		// give (800-400)/2 = 200, plus half the scroll bar height.
		int curY = (_cDrawer.getCanvasH() - (CONST.MENU_ITEM_HEIGHT*_strIdx.length))>>1;
		curY += (_cResMgr._scrollBar.getHeight())>>1;
		MCanvas.TBox_InitAll();
		int curX = _cResMgr._scrollBar.getWidth()-CONST.MENU_BODY_RIGHT_GAP;
		// In demo mode this code draws items 1 to 3 as disabled and registers their touch boxes
		// itself; otherwise the base class draws the list.
		if (isDemo) {
			for (i = 0 ; i < _strIdx.length ; i++) {
				if (i==1||i==2||i==3)
					drawMenuItem(MLangHandler.get(_strIdx[i]), curX, curY, i == _select, 24, (byte)0, true);
				else
					drawMenuItem(MLangHandler.get(_strIdx[i]), curX, curY, i == _select, 24, (byte)0, false);

				// Each touch box spans the full width and is one scroll bar height tall, centred
				// on the item's y.
				MCanvas.TBox_Register(i,0, curY - (CONST.MENU_SCROLLBAR_HEIGHT>>1), _cDrawer.getCanvasW(), CONST.MENU_SCROLLBAR_HEIGHT);
				curY += CONST.MENU_ITEM_HEIGHT;
			}
		} else super.drawMenuBody(x,y);
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}
	
	/**
	 * Forwards to drawMenuButton(true).
	 */
	public void drawMenuButton() {
		drawMenuButton(true);
	}
	
	public void onHide() {
		
	}
	
	public void onShow() {
		_title = MLangHandler.get(62);
		
		_GM._player = null;
		_GM._guest = null;
		_GM.setNetworking(false);
		
		setButtonStr("");
	
	}
	
	public void proc() {
		super.proc();
		_select = (byte)MCanvas.TBox_GetMenuSelection(_select, this, true);
	}
	
}
