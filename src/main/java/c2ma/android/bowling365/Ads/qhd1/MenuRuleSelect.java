/*
 * Rule choice for a two-player battle: three buttons stacked down the centre, with a bottom popup
 * for the selected rule. proc reads the touch selection and resets the popup text every frame.
 * KEY_NUM5 starts a game only when _mode, taken in onShow from the layer value, equals
 * RULE_BATTLEMODE.
 */
package c2ma.android.bowling365.Ads.qhd1;

import javax.microedition.lcdui.Canvas;

public class MenuRuleSelect extends Pb2LayerMenu {
	public int _mode;
	public static final int RULE_BATTLEMODE = 1;
	public static final int RULE_MSERVER = 3;
		
	public MenuRuleSelect() {
		_strIdx = new int[]{136,80,81};
	}
	
	private void setMode(int mode) {
		_mode = mode;
	}

	public boolean Pb2KeyPressed(int keyCode) {
		super.prekeyPressed(keyCode);
		
		if (keyCode == -11) {
			// -11 is folded into -8, so it also goes back.
			keyCode = -8;
		}
		
		switch (keyCode) {
		case Canvas.KEY_NUM5:
			if (_mode == RULE_BATTLEMODE) {
				keyPressBattleRuleSelect(_select);
			}
			break;
		case Canvas.KEY_NUM2:
			// NUM2 and NUM8 only refresh the popup; its string index is the selection plus 55, so
			// 55 to 57.
			_cDrawer.setPopup(MLangHandler.get(_select + 55), _cDrawer.getCanvasW() - 20, (byte)1);
			break;
		case Canvas.KEY_NUM8:
			_cDrawer.setPopup(MLangHandler.get(_select + 55), _cDrawer.getCanvasW() - 20, (byte)1);
			break;
		case -8:
			_GM.naviBack();
			break;
		}
		
		return true;
	}

	public void drawMenuBody(int x, int y) {
		int i;
		MCanvas.TBox_InitAll();
		  int curY = y + (CONST.MENU_ITEM_HEIGHT >> 1);
	     for(i = 0; i < _strIdx.length; i++)
	     {
	    	 drawMenuButton(MLangHandler.get(_strIdx[i]), _cDrawer.getCanvasHW(), curY, (byte)0, false, i);
		     curY += CONST.MENU_ITEM_HEIGHT;
	    }
	     
	     _cDrawer.drawPopup(MLangHandler.get(_strIdx[_select]), x, _bottom_y - _cDrawer.getPopupHeight());
	     
	     _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	
	}
	
	public void keyPressBattleRuleSelect(int select) {
		// 메뉴 실행
		if (select == 0) {
			setGame(10,(byte)2);
		} else if (select == 1) {
			setGame(10,(byte)7);				
		} else if (select == 2) {
			// Each rule sets a stage and game style for players 0 and 1. Any other select value
			// still navigates, using whatever environment was set before.
			setGame(9,(byte)8);
		}
		_GM.setLayerEndingType((byte)20);
		_GM.naviNext(5,4);
	}
	
	public void onShow() {
		if (_GM.isLayerValue()) {
			// Without a pushed value, _mode keeps its old value; at 0 it matches no rule, and NUM5
			// does nothing.
			setMode(_GM.popLayerValue());
		}		
		_title = MLangHandler.get(91);
		_cDrawer.setPopup(MLangHandler.get(_select + 55), _cDrawer.getCanvasW() - 20, (byte)1);
		setButtonStr("");
	}
	
	public void proc() {
		super.proc();
		_select = (byte)MCanvas.TBox_GetMenuSelection(_select, this, true);
		_cDrawer.setPopup(MLangHandler.get(_select + 55), _cDrawer.getCanvasW() - 20, (byte)1);
	}
	
	public void setGame(int stage,byte gameStyle) {
		_GM.setGameEnviroment(_GM.getPlayer((byte)0),_GM.getPlayer((byte)1),gameStyle,false,stage);
	}
}
