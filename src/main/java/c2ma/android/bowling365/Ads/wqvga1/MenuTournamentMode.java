/*
 * Runs the tournament entry menu, with three sheets selected by _state: a main two-button menu, a
 * qualification sheet and a new-or-continue tournament sheet. Qualification starts a solo game
 * whose goal score depends on the player's license. It is refused with a popup, tracked by
 * _bMaster, once the license reaches 3. The tournament sheet either starts a new bracket or
 * reloads the saved list, going through a message box when a saved list exists or is missing.
 * Touch input in proc is turned into a selection followed by a synthetic confirm key.
 */
package c2ma.android.bowling365.Ads.wqvga1;

public class MenuTournamentMode extends Pb2LayerMenu
{
	public static final byte MOD_MAIN = 0;
	public static final byte MOD_QUALIFICATION = 1;
	public static final byte MOD_TOURNAMENT = 2;

	private byte _state       = MOD_MAIN;
	private Gamer   _player;
	/**
	 * _bMaster blocks all other input until confirm or back closes the popup. _bWarnNewChallenge
	 * is set while asking whether a saved tournament should be replaced.
	 */
	private boolean  _bMaster, _bWarnNewChallenge;
	/**
	 * Goes false while the "no saved tournament" message is up. It is restored when the message
	 * box returns 0 or when the sheet is re-entered.
	 */
	private boolean _bContinue = true;
	private int   	goalScore;
	private int    _idxTournament = 0;

	public MenuTournamentMode()
	{
		_strIdx = new int[] {73, 74};
	}

	/**
	 * Entering qualification queues the license popup, and entering the tournament sheet resets
	 * its selection and message state. Every change also requests a redraw.
	 */
	private void setSheetMode(byte mode)
	{
		_state  = mode;
		if(_state == MOD_QUALIFICATION){
			_cDrawer.setPopup(MLangHandler.get(41+_player._nLocLicense), _cDrawer.getCanvasW()-20, (byte) 1);
		}
		else if(_state == MOD_TOURNAMENT){
			_bContinue = true;
			_idxTournament = 0;
		}
		CONST.bRedraw = true;
	}

	@Override
	public boolean Pb2KeyPressed(int key_code)
	{
		// -11 is treated as back (-8)
		if(key_code == -11) key_code = -8;
		if(_bMaster)
		{
			if(key_code == 53 || key_code == -8)
				_bMaster = false;
		}
		else
		{
			switch(_state)
			{
			case MOD_MAIN:         keyPressedMain(key_code);         break;
			case MOD_TOURNAMENT:   keyPressedTournament(key_code);   break;
			case MOD_QUALIFICATION:keyPressedQualification(key_code);break;
			}
		}
		return true;
	}

	public void drawMain(int start_x, int start_y)
	{
		int h_Button = CONST.MENU_ITEM_HEIGHT;
		// Buttons sit two per row, so the height is ceil(n/2) rows. Two labels give one row,
		// centred vertically.
		int nHeight = ((_strIdx.length >> 1) + (_strIdx.length) % 2) * h_Button;
		int nTop = (_cDrawer.getCanvasH() - nHeight) >> 1;
		start_y = nTop + (CONST.MENU_BUTTON_HEIGHT >> 1);
		for(int i = 0; i < _strIdx.length; i++)
		{
			int cx = _cDrawer.getCanvasW() >> 2;
			// Even indices go in the left quarter and odd indices are shifted by half the width
			// into the right column. The row advances after each odd index.
			if(i % 2 == 1) cx += _cDrawer.getCanvasHW();
			drawMenuButton(MLangHandler.get(_strIdx[i]), cx, start_y, (byte) 0, false, i);
			if(i % 2 == 1) start_y += h_Button;
		}

		int y = start_y-20;
		if(_bMaster)
		{
			_cDrawer.drawPopup(MLangHandler.get(_strIdx[0]), start_x, y);

		}
		else
		{
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		}

	}

	@Override
	public void drawMenuBody(int w, int h)
	{
		setButtonStr("");

		h += CONST.MENU_ITEM_HEIGHT;
		MCanvas.TBox_InitAll();
		switch(_state)
		{
		case MOD_MAIN:
			drawMain(w, h);
			break;

		case MOD_QUALIFICATION:
			drawQualification(_player, w, h);
			break;

		case MOD_TOURNAMENT:
			drawTournament(w, h);
			break;
		}
	}

	public void drawQualification(Gamer p, int start_x, int start_y)
	{
		_cDrawer.drawString(MLangHandler.get(77), _cDrawer.getCanvasHW(), start_y, (byte) 0, 17);
		start_y += _cDrawer.fontHeight((byte) 0)+5;
		String license = MLangHandler.get(131 + p._nLocLicense);
		_cDrawer.drawString(license, _cDrawer.getCanvasHW(), start_y, (byte) 0, 17);
		start_y = _bottom_y - _cDrawer.getPopupHeight();
		_cDrawer.drawPopup(license, start_x, start_y);
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
	}

	public void drawTournament(int start_x, int start_y)
	{
		if(_bWarnNewChallenge)
		{
			_cMessageBox.draw(_cDrawer);
			drawMenuTop();
			_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
		}
		else if(!_bContinue)
		{
			_cMessageBox.draw(_cDrawer);
			drawMenuTop();
			_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
			// Returns early, so no back icon is registered while the missing-tournament message is
			// up.
			return;
		}
		else
		{
			int[] str = new int[] {75, 76};

			int h_Button = CONST.MENU_ITEM_HEIGHT;
			int nHeight = ((str.length >> 1) + (str.length) % 2) * h_Button;
			int nTop = (_cDrawer.getCanvasH() - nHeight) >> 1;
			start_y = nTop + (CONST.MENU_BUTTON_HEIGHT >> 1);

			for(int i = 0; i < str.length; i++)
			{
				int cx = _cDrawer.getCanvasW() >> 2;
				if(i % 2 == 1) cx += _cDrawer.getCanvasHW();
				drawMenuButton(MLangHandler.get(str[i]), cx, start_y, (byte) 0, false, i);
				if(i % 2 == 1) start_y += h_Button;
			}
		}
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}

	public void keyPressedMain(int key_code)
	{
		super.prekeyPressed(key_code);
		switch(key_code)
		{
		case 53:
			switch(_select)
			{
			case 0:
				// Licenses 0 to 2 may qualify. From 3 upward a popup is shown instead and swallows
				// keys until it is dismissed.
				if(_player._nLocLicense < 3)
				{
					setSheetMode(MOD_QUALIFICATION);
				}
				else
				{
					_cDrawer.setPopup(MLangHandler.get(214), _cDrawer.getCanvasW(), (byte) 1);
					_bMaster = true;
				}
				return;
			case 1:
				setSheetMode(MOD_TOURNAMENT);
				return;
			}
			break;

		case -8:
			// Hands the value 1 through the layer-value slot to the layer being returned to.
			_GM.putLayerValue(1);
			_GM.naviBack();
			break;
		}
	}

	public void keyPressedQualification(int key_code)
	{
		if(key_code == CONST.KEY_SOFT1_OK) key_code = 53;

		switch(key_code)
		{
		case 53:
			_GM._guest = null;
			// Goal per license: 0 needs 120, 1 needs 150, 2 needs 180. The guest slot is cleared
			// because qualification is played alone.
			if(_player._nLocLicense ==0){
				goalScore = 120;
			}
			else if(_player._nLocLicense ==1){
				goalScore = 150;
			}
			else if(_player._nLocLicense ==2){
				goalScore = 180;
			}
			_GM.setGameEnviroment(_GM.getPlayer((byte) 0), null, 3, false, 10, _GM.setPinsStatus(true), (byte) 2, goalScore);
			_GM.setLayerEndingType((byte) 1);
			_GM.naviNext(5, 4);
			break;

		case -8:
			setSheetMode(MOD_MAIN);
			break;
		}
	}


	public void keyPressedTournament(int key_code)
	{
		if(_bWarnNewChallenge)
		{
			byte result = _cMessageBox.keypress(key_code);
			if(key_code == -11) result = 0;
			// A message-box result of 1 replaces the saved tournament with a new one. A result of
			// 0 only closes the box.
			if(result == 1)
			{
				_GM._list.deleteList();
				_GM.naviNext(103);
				_bWarnNewChallenge = false;
			}
			else if(result == 0)
			{
				_bWarnNewChallenge = false;
			}
		}
		else if(!_bContinue)
		{
			int result = _cMessageBox.keypress(key_code);
			if(result == 0)
			{
				_bContinue = true;
			}
		}
		else
		{
			if(key_code == -11) key_code = -8;
			if(key_code == CONST.KEY_SOFT1_OK) key_code = 53;

			switch(key_code)
			{
			case 50:
			case 56:
				_idxTournament ^= 1;
				break;

			case 53:
				switch(_idxTournament)
				{
				case 0:
					// With no saved list a new tournament starts directly. Otherwise the player is
					// asked first, using message 328.
					if(_GM._list.loadList() == false)
					{
						_GM.naviNext(103);
					}
					else
					{
						// a saved tournament exists: ask before starting a new one
						_cMessageBox.set(this, null, MLangHandler.get(328), (byte) 1, (byte) 0);
						_title = MLangHandler.get(75);
						_bWarnNewChallenge = true;
					}
					break;

				case 1:
					if(_GM._list.loadList() == true)
					{
						// The saved license goes through the layer-value slot before the two-layer
						// navigation to 103 and 104.
						_GM.putLayerValue(_GM._list._license);
						_GM.naviNext(103, 104);
					}
					else
					{
						_bContinue = false;
						_cMessageBox.set(this, null, MLangHandler.get(78), (byte) 0, (byte) 0);
						_title = MLangHandler.get(76);
					}
					break;
				}
				break;

			case -8:
				setSheetMode(MOD_MAIN);
				break;
			}
		}
	}

	@Override
	public void onShow()
	{      
		if(_GM.isLayerValue())
		{
			// An incoming layer value selects the starting sheet. setSheetMode then reapplies that
			// sheet's side effects.
			_state = (byte)_GM.popLayerValue();
		}

		_player = _GM._player;
		setSheetMode(_state);
		_title = MLangHandler.get(74);
		_bMaster = false;
		_bWarnNewChallenge = false;
	}

	@Override
	public void proc()
	{
		super.proc();
		if(_state == MOD_TOURNAMENT){
			// Any value other than -10 is taken as the index of the touched button. It becomes
			// _idxTournament on the tournament sheet and _select elsewhere, followed by a
			// synthetic confirm.
			if(MCanvas.tbox_ref != -10)
			{
				_idxTournament = (byte) MCanvas.tbox_ref;
				keyPressed(53);
			}
		}else{
			if(MCanvas.tbox_ref != -10)
			{
				_select = (byte) MCanvas.tbox_ref;
				keyPressed(53);
			}
		}
	}
}
