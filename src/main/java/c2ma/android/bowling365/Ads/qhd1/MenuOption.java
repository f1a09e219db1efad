/*
 * Options screen with two grid buttons. The first toggles subtitles and saves the options; the
 * second opens the character sheet unless in demo mode. proc replays a tapped box as KEY_NUM5.
 */
package c2ma.android.bowling365.Ads.qhd1;

import javax.microedition.lcdui.Canvas;

public class MenuOption extends Pb2LayerMenu {
	public MenuOption() {
		_strIdx = new int[]{90,64};
	}

	public boolean Pb2KeyPressed(int keyCode) {
		super.prekeyPressed(keyCode);
		
		if (keyCode == -11) {
			_GM.naviBack();
		} else if (keyCode == Canvas.KEY_NUM4 || keyCode == Canvas.KEY_NUM5 || keyCode == Canvas.KEY_NUM6) {
			switch (_select) {
			case 0:
				// 자막 표시 전환
				_GM._subTitle ^= 1;
				break;
			case 1: // 케릭터 선택
				if (keyCode == Canvas.KEY_NUM5 && isDemo == false) {
					_GM.setLayerCharacterSheetBeforScreen(4,1);
					_GM.naviNext(110);
				}
				// Returning here skips saveOption, so only the subtitle toggle is saved.
				return true;
			}
			_GM.saveOption();
		}
		
		if (keyCode == -8) {
			_GM.naviBack();
		}
		
		return true;
	}

	public void drawMenuBody(int x, int y) {
		int i;
		MCanvas.TBox_InitAll();
        // The row count is half the items, rounded up; two items give one centred row.
        int totalRow = ((_strIdx.length>>1) + (_strIdx.length%2));
	    int curY = ((_cDrawer.getCanvasH() - (totalRow*CONST.MENU_ITEM_HEIGHT))>>1) + (CONST.MENU_BUTTON_HEIGHT >> 1);
		for(i = 0; i < _strIdx.length; i++)
		{
	    	int curX = _cDrawer.getCanvasW() >> 2;
		    if(i % 2 == 1)
		    	curX += _cDrawer.getCanvasHW();
	    	
		    if (i == 1) // 케릭터 선택
		    {
		    	drawMenuButton(MLangHandler.get(_strIdx[i]), curX, curY, (byte)0, isDemo, i);
		    }
		    else
		    {
		    	drawMenuButton(MLangHandler.get(_strIdx[i]) + " " + MLangHandler.get(87 + _GM._subTitle), curX, curY, (byte)0, false, i);
		    }
		    if(i % 2 ==1)
		    	curY += CONST.MENU_ITEM_HEIGHT;
		    
		}
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}

	public void onHide() {
	}

	public void onShow() {
		_title = MLangHandler.get(65);

		setButtonStr("");
		MCanvas.showAdBanner();
	}
	
	public void proc() {
		super.proc();
		// Any value other than -10 is taken as the tapped item's index.
		if(MCanvas.tbox_ref != -10)
		{
			_select = (byte)MCanvas.tbox_ref;
			keyPressed(Canvas.KEY_NUM5);
		}
	}
}
