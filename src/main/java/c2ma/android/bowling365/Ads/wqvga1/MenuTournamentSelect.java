/*
 * Shows a two-column grid of four tournament license buttons, greys out those above the player's
 * _nLocLicense, and marks each button whose index matches a trophy's _idxTrophy. Code 53 on an
 * unlocked entry stores the license and switches to MOD_LOADING. From then on, drawMenuBody paints
 * a loading banner each frame and calls changeLayer once nChange reaches 1. proc feeds touched
 * boxes through the same key path, and onShow resets both the state and the counter.
 */
package c2ma.android.bowling365.Ads.wqvga1;

public class MenuTournamentSelect extends Pb2LayerMenu
{
	public static final byte MOD_MAIN = 0;
	public static final byte MOD_LOADING = 1;
	/**
	 * MOD_MAIN accepts input, while MOD_LOADING drops every key until changeLayer moves to another
	 * layer.
	 */
	private byte _state = MOD_MAIN;
	/**
	 * Counts drawMenuBody calls made in MOD_LOADING.
	 */
	private short nChange = 0;
	public MenuTournamentSelect()
	{
		// String ids for the four buttons; an index into this array is also the license number
		// held in _select and compared with _nLocLicense.
		_strIdx = new int[] { 130, 131, 132, 133 };
	}

	// KEYS -----------------------------------
	@Override
	public boolean Pb2KeyPressed(int keyCode)
	{
		// Code -11 is treated as -8, so both codes take the back branch.
		if (keyCode == -11)
		{
			keyCode = -8;
		}
		// Ignoring keys while loading keeps a second confirm or back from running before the
		// pending changeLayer.
		if(_state != MOD_LOADING)
		{
			super.prekeyPressed(keyCode);
			
			switch (keyCode)
			{
				case -8:
				{
					_GM.naviBack();	
					break;
				}					
				case 53:
				{					
					// Only licenses up to and including the unlocked one proceed; with
					// _nLocLicense 1, selections 0 and 1 start loading, while 2 and 3 do nothing.
					if(_select <= _GM._player._nLocLicense)
					{
						_GM._list._license = (byte)_select;//save license
						_state = MOD_LOADING;
						// Resetting the counter makes the first draw in this state show only the
						// banner and the second draw switch layers.
						nChange = 0;
					}				
					break;
				}
			}	
		}
		return true;
	}

	/**
	 * Applies the selected license to the list, builds the list for the player, passes _select on
	 * as the layer value, navigates to layer 104, and requests a redraw.
	 */
	public void changeLayer()
	{
		_GM._list.setLicense((byte)_select);
		_GM._list.createList(_GM._player);
		_GM.putLayerValue(_select);
		_GM.naviNext(104);
		CONST.bRedraw = true;
	}

	@Override
	public void drawMenuBody(int xBase, int yBase)
	{
		MCanvas.TBox_InitAll();

		int nStringSizeY = CONST.MENU_ITEM_HEIGHT;
		int nXpos = 0;
		int nYPos = 0;
		int index = 0;
		int i = 0;
		// Rows are half the item count rounded up, so 4 items give 2 rows; since >> binds looser
		// than -, the top is (canvas height - 2 * item height) / 2.
		int nStartYPos = (_cDrawer.getCanvasH() - ((_strIdx.length >> 1) + (_strIdx.length % 2)) * nStringSizeY >> 1);

		nStartYPos += (CONST.MENU_BUTTON_HEIGHT >> 1);
		nYPos = nStartYPos;

		for (i = 0; i < _strIdx.length; ++i)
		{
			// Even indices sit at a quarter of the width and odd ones half a width further right,
			// which gives two columns.
			nXpos = _cDrawer.getCanvasW() >> 2;

			if ((i % 2) == 1)
			{
				nXpos += _cDrawer.getCanvasHW();
			}
			if (i > _GM._player._nLocLicense)
			{
				drawMenuButton(MLangHandler.get(_strIdx[i]), nXpos, nYPos, (byte) 0, true, i);
			}
			else
			{
				drawMenuButton(MLangHandler.get(_strIdx[i]), nXpos, nYPos, (byte) 0, false, i);
				index = 0;
				// Each trophy whose _idxTrophy equals this button draws the trophy image, centred
				// half a button-height in from the button's left edge.
				while (index < _GM._player._trophy.length)
				{
					if (_GM._player._trophy[index]._idxTrophy == i)
					{
						int width = _cResMgr._imgButton.getWidth();
						int height = _cResMgr._imgButton.getHeight();
						_cDrawer.drawImage(_cResMgr._imgTrophy, nXpos - (width >> 1) + (height >> 1), nYPos, 3);
					}
					++index;
				}
			}
			// The row advances only after an odd index, that is, once per pair.
			if ((i % 2) == 1)
			{
				nYPos += CONST.MENU_ITEM_HEIGHT;
			}
		}
		// Draw back icon
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		if (_state == MOD_LOADING)
		{
			int stringWidth = _cDrawer.getCanvasHW();
			int stringFlag = 17;
			int y = _cDrawer.getCanvasHH() - _cDrawer.fontHalfHeight((byte) 1);

			int font_height = _cDrawer.fontHeight((byte) 1);
			int box_y = _cDrawer.getCanvasHH() - font_height / 2;
			// A black band one font-height tall spans the width, with a white one-pixel line just
			// inside its top and bottom.
			_cDrawer.fillRect(0, box_y, _cDrawer.getCanvasW(), font_height, 0x000000);
			_cDrawer.fillRect(0, box_y + 1, _cDrawer.getCanvasW(), 1, 0xffffff);
			_cDrawer.fillRect(0,box_y + font_height - 2, _cDrawer.getCanvasW(), 1, 0xffffff);
			_cDrawer.drawString(MLangHandler.get(201)+ "... ", stringWidth, y, (byte) 1, stringFlag);
			// switch layers on the frame after the loading box was first drawn
			if (nChange == 1)
			{
				changeLayer();
			}
			nChange++;
		}
	}

	@Override
	public void onHide()
	{
	}

	@Override
	public void onShow()
	{
		_state = MOD_MAIN;
		nChange = 0;
		_title = MLangHandler.get(74);
		
		setButtonStr("");
	}

	@Override
	public void proc()
	{
		super.proc();
		// Any value other than -10 is taken as a touched button and confirmed through keyPressed
		// with code 53.
		if (MCanvas.tbox_ref != -10)
		{
			_select = (byte)MCanvas.tbox_ref;//y축이 2개여도 select는 리스트 순번대로 증가
			keyPressed(53);
		}		
	}
}
