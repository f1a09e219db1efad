/*
 * Shows four tournament buttons in a two-column grid and lets the player pick one up to the
 * highest unlocked index, `_GM._player._nLocLicense`. Each button past that index is drawn with
 * its flag set to true, and each unlocked button shows a trophy image if the player holds a trophy
 * with that index. Confirming an unlocked button stores it as the license and switches to a
 * loading state. In that state `drawMenuBody` draws a loading banner and calls `changeLayer` on a
 * later frame. `proc` turns a touch-box tap into `_select` plus the confirm key 53, so taps and
 * keys share one path.
 */
package c2ma.android.bowling365.Ads.installer;

public class MenuTournamentSelect extends Pb2LayerMenu {
	
	public static final byte MOD_MAIN = 0;
	public static final byte MOD_LOADING = 1;
	private byte _state = MOD_MAIN;
	
	public MenuTournamentSelect() {
		_strIdx = new int[]{
				130, 131, 132, 133
		};
	}

	@Override
	public boolean Pb2KeyPressed(int ckey) {
		
		// Key -11 is handled exactly like the back key -8.
		if(ckey == -11){
			ckey = -8;
		}
		
		// keys are ignored while loading
		if(_state != MOD_LOADING){
			super.prekeyPressed(ckey);
			switch(ckey){
			
			case 53:
				
				// Buttons above the unlocked license are ignored: confirming one leaves the state
				// unchanged.
				if(_select <= _GM._player._nLocLicense){
					
					_GM._list._license = (byte) _select;
					
					_state = MOD_LOADING;
					// Restarting the frame counter makes `changeLayer` run only after the banner
					// has been drawn once.
					nChange = 0;
					
				}
				break;				
			case -8:							
				_GM.naviBack();
				break;			
			}
		}			
		return true;
	}
	
	
	/**
	 * Applies the chosen license, builds the list for the player, passes the index on as the layer
	 * value, moves to layer 104 and asks for a redraw.
	 */
	public void changeLayer(){
		_GM._list.setLicense((byte) _select);
		_GM._list.createList (_GM._player);
		
		_GM.putLayerValue(_select);
		_GM.naviNext(104);
		
		CONST.bRedraw = true;
	}
	
	/**
	 * Counts frames drawn in the loading state; it is reset on entry to loading and in `onShow`.
	 */
	private short nChange = 0;

	@Override
	public void drawMenuBody(int nx, int ny)
	{		
		MCanvas.TBox_InitAll();		
		
		//MENU CENTER...
		int totalItem = (_strIdx.length >> 1) + (_strIdx.length % 2);
		// The row count is the label count halved and rounded up, so the four labels give 2 + 0 =
		// 2 rows and `menuH` is two item heights.
		int menuH = totalItem * CONST.MENU_ITEM_HEIGHT;
		
		// Centres the grid vertically, then shifts it down by half a button height.
		int py = (((_cDrawer.getCanvasH() - menuH) >> 1)) + (CONST.MENU_BUTTON_HEIGHT >> 1);		
				
		for (int i = 0; i < _strIdx.length; i++) {
			// Even indices sit at a quarter of the canvas width; odd ones are moved by half the
			// width to three quarters.
			int px = _cDrawer.getCanvasW() >> 2;			
			if(i % 2 == 1){
				px += _cDrawer.getCanvasHW();		
			}									
			
			if(i > _GM._player._nLocLicense){
				drawMenuButton(MLangHandler.get(_strIdx[i]), px, py, (byte) 0, true, i);	
			}
			else{
				drawMenuButton(MLangHandler.get(_strIdx[i]), px, py, (byte) 0, false, i);		
				// A trophy is drawn once for each trophy entry whose `_idxTrophy` equals this
				// button index.
				for(int z = 0; z < _GM._player._trophy.length; z++){
					if(_GM._player._trophy[z]._idxTrophy == i){
						int w = _cResMgr._imgButton.getWidth();
						int h = _cResMgr._imgButton.getHeight();
						
						// The trophy's x is measured from the button's left edge (px minus half
						// the width) plus half the button height.
						_cDrawer.drawImage(_cResMgr._imgTrophy, (px-(w>>1)) + (h >> 1), py, 3);
					}
				}
			}
									
			// After each odd index, the next pair of buttons moves one row down.
			if(i % 2 == 1){
				py += CONST.MENU_ITEM_HEIGHT;
			}						
		}
		
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		
		if(_state == MOD_LOADING){
			
			// Vertically centres text of font 1 in the black band drawn below, which is one font
			// height tall with a white line just inside its top and bottom.
			int y = _cDrawer.getCanvasHH() - _cDrawer.fontHalfHeight((byte) 1);
			
			int fh = _cDrawer.fontHeight((byte) 1);			
			int rectY = _cDrawer.getCanvasHH() - fh / 2;
			
			_cDrawer.fillRect(0,rectY,_cDrawer.getCanvasW(),fh, 0x000000);
			_cDrawer.fillRect(0,rectY+1,_cDrawer.getCanvasW(),1,0x00FFFFFF);
			_cDrawer.fillRect(0,rectY+fh-2,_cDrawer.getCanvasW(),1,0x00FFFFFF);
														
			
			_cDrawer.drawString( MLangHandler.get(201) + "... ", _cDrawer.getCanvasHW(), y, (byte) 1, 17);
			
			// switch layers on the frame after the loading text was drawn
			if(nChange == 1){
				changeLayer();
			}
			
			nChange ++ ;			
		}
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onShow() {
		_state = MOD_MAIN;		
		nChange = 0;
		_title = MLangHandler.get(74);
		setButtonStr("");
	}

	@Override
	public void proc() {

		super.proc();
		
		// A tapped box reference becomes the selection and then goes through the normal confirm
		// path.
		if(MCanvas.tbox_ref != MCanvas.TBREF_NONE){
			_select = (byte) MCanvas.tbox_ref;
			keyPressed(53);
		}		
	}
	

}
