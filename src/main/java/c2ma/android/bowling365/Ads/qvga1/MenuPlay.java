/*
 * Play menu with five buttons in a two-column grid. Item 0 starts a one-player game at once, and
 * items 1 to 4 each open the character sheet screen with a different first argument. In demo mode
 * those four do nothing and are drawn with the flag set. Touch hits found in proc are replayed as
 * KEY_NUM5.
 */
package c2ma.android.bowling365.Ads.qvga1;

import javax.microedition.lcdui.Graphics;

public class MenuPlay extends Pb2LayerMenu {
	int _selectIndex = 0;
	public MenuPlay() {
		_strIdx = new int[] {69,70,71,72,91};
	}

	@Override
	public boolean Pb2KeyPressed(int key) {
		super.prekeyPressed(key);
		if (key == KEY_NUM5) {
			switch (_select) {
			case 0:
				// Quick game: player 0 comes from save slot 0, or the default player when that
				// slot is empty, with no second player, rule 1 and 10 frames.
				_GM.setIdxSlot((byte) -1);
				if (_GM.getSlotPlayer(0) == null) {
					_GM.setPlayer((byte)0, _GM.getDefaultPlayer());
				}else{
					_GM.setPlayer((byte)0, _GM.getSlotPlayer(0));
				}
				_GM.setGameEnviroment(_GM.getPlayer((byte)0), null,
						1, false, 10);
				_GM.setLayerEndingType((byte) 23);
				_GM.naviNext(5, 4);
				break;
			case 1:
				if (!isDemo)
				{
					_GM.setLayerCharacterSheetBeforScreen(1, 1);
					_GM.naviNext(110);		
				}
				break;
			case 2:
				if (!isDemo)
				{
					_GM.setLayerCharacterSheetBeforScreen(2, 1);
					_GM.naviNext(110);		
				}
				break;
			case 3:
				if (!isDemo)
				{
					_GM.setLayerCharacterSheetBeforScreen(5, 1);
					_GM.naviNext(110);		
				}
				break;
			case 4:
				if (!isDemo)
				{
					_GM.setLayerCharacterSheetBeforScreen(0, 1);
					_GM.naviNext(110);		
				}
				break;
			}//end switch
		}//end if

		// -8 and -11 both navigate back.
		if (key == -8) {
			_GM.naviBack();
		}
		if (key == -11) {
			_GM.naviBack();
		}
		return true;
	}//end Pb2KeyPressed


	@Override
	public void drawMenuBody(int x, int y) {
		MCanvas.TBox_InitAll();

		int h;
		int n = _strIdx.length >> 1;
		// Five items give 2 + 1 = 3 rows; the fifth sits alone in the left column, because y only
		// advances after odd indices.
		h = ((n + _strIdx.length % 2) * CONST.MENU_ITEM_HEIGHT);
		y = ((_cDrawer.getCanvasH() - h) >> 1);
		y += (CONST.MENU_BUTTON_HEIGHT >> 1);// half

		for (int i = 0; i < _strIdx.length; i++) {
			x = ((_cDrawer.getCanvasW()) >> 2);
			if ((i % 2) == 1) {
				x += (_cDrawer.getCanvasHW());
			}

			if(isDemo && (i==1||i==2||i==3||i==4))
			{
				drawMenuButton(MLangHandler.get(_strIdx[i]), x, y, (byte) 0,true, i);	
			}else
			{
				drawMenuButton(MLangHandler.get(_strIdx[i]), x, y, (byte) 0,false, i);
			}
			if ((i % 2) == 1) {
				y += CONST.MENU_ITEM_HEIGHT;
			}
		}

		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}

	/**
	 * Takes a Graphics argument but ignores it.
	 */
	public void drawMenuButton(Graphics g)  {
		drawMenuButton(true);
	}

	@Override
	public void onHide() {

	}

	@Override
	public void onShow() {
		// Networking is switched off each time this menu is shown.
		_GM.setNetworking(false);
		_title = MLangHandler.get(352);
		MCanvas.showAdBanner();
	}

	@Override
	public void proc() {
		super.proc();

		if (MCanvas.tbox_ref != -10) {
			this._select = (byte) MCanvas.tbox_ref;
			this.keyPressed(KEY_NUM5);
		}
	}
}
