/*
 * Drives a two-mode menu: a main list of three entries and a grid for picking a mission, with
 * _state choosing how keys, drawing and per-frame touch handling behave. setState and onShow copy
 * the current mission index and pass count from _GM into _selMission and _selMissionchk, and these
 * bound the grid. Confirming a grid cell turns that mission's missionStatus row into a pin layout
 * before the game is started through _GM. The two later main entries start fixed games and unlock
 * when the pass count reaches 5 and 9.
 */
package c2ma.android.bowling365.Ads.wsvga1;

public class MenuSpecialGame extends Pb2LayerMenu
{

	public final static byte MOD_MAIN = 1;
	public final static byte MOD_QUIZGAME = 2;
    private byte _state;


	/**
	 * _specialIndex is the highest main-list entry that is unlocked (0 to 2), and onShow
	 * recomputes it.
	 */
	public static int _selMission, _specialIndex;
	/**
	 * Highest selectable mission index; the grid shows cells 0 through this value inclusive.
	 */
	private int _selMissionchk;
	/**
	 * Each row is one mission: index 0 goes to setGameEnviroment, index 1 is a pin count, and the
	 * pin numbers follow. For example, {1, 4, 2, 4, 5, 8} clears the rack and then stands pins 2,
	 * 4, 5 and 8.
	 */
	private final byte missionStatus[][] = { 
			{ 1, 2, 3, 10 },
			{ 1, 2, 2, 8 },
			{ 1, 4, 2, 4, 5, 8 },
			{ 1, 2, 5, 10 },
			{ 2, 10, 10 },
			{ 3, 10, 10 },
			{ 1, 5, 1, 2, 4, 7, 9 },
			{ 1, 5, 1, 2, 4, 6, 9 },
			{ 4, 10, 10 },
			{ 1, 3, 5, 7, 9 },
			{ 1, 3, 8, 6, 9 },
			{ 1, 2, 8, 6 } };

	public MenuSpecialGame()
	{
		_strIdx = new int[] { 79,
		                      80,
		                      81};		
		_state = MOD_MAIN;
	}

	/**
	 * Every call reloads _selMission from _GM, so going back and re-entering the grid restores the
	 * last stored mission. It then sets the popup text for the new mode.
	 */
	private void setState(byte state)
	{
		_state = state;
		_selMission = _GM._missionIndex;
		_selMissionchk = _GM._missionPass;

		switch (state)
		{
			case MOD_MAIN:

				_cDrawer.setPopup(MLangHandler.get(_select + 45), _popupWidth, (byte) 1);

				break;

			case MOD_QUIZGAME:

				String missionStr = MLangHandler.get(_selMission + 29);

				_cDrawer.setPopup(missionStr, _popupWidth,
						(byte) 1);

				break;

			default:
				break;
		}
	}

	@Override
	public boolean Pb2KeyPressed(int key)
	{
		// Key -11 is treated exactly like the back key -8.
		if (key == -11)
		{
			key = -8;
		}

		switch (_state)
		{
			case MOD_MAIN:

				keyPressedMain(key);

				break;

			case MOD_QUIZGAME:

				keyPressedQuiz(key);

				break;

			default:
				break;
		}

		return true;
	}

	@Override
	public void drawMenuBody(int x, int y)
	{
		int buttonY = y + (CONST.MENU_ITEM_HEIGHT >> 1);

		MCanvas.TBox_InitAll();

		switch (_state)
		{
			case MOD_MAIN:

				// Entries above _specialIndex are drawn with the flag set to true, so with
				// _specialIndex 1 only entry 2 gets it.
				for (int i = 0; i < _strIdx.length; i++)
				{
					if(i > _specialIndex)
			        	drawMenuButton(MLangHandler.get(_strIdx[i]),
								_cDrawer.getCanvasHW(), buttonY,
								(byte) 0, true, i);
					else
						drawMenuButton(MLangHandler.get(_strIdx[i]),
								_cDrawer.getCanvasHW(), buttonY,
								(byte) 0, false, i);

					buttonY += CONST.MENU_ITEM_HEIGHT;
				}

				// Moves buttonY from the next free row to the lower edge of the last button, which
				// gives the limit the popup must stay below.
				buttonY = buttonY - CONST.MENU_ITEM_HEIGHT + (CONST.MENU_BUTTON_HEIGHT >> 1);

				int iPopupY = _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT
						- _cDrawer.getPopupHeight();

				if (iPopupY <= buttonY)
				{
					int leading = _cDrawer.getLeading((byte) 1);
					int leadingTemp = leading;

					// shrink the line spacing until the popup no longer overlaps the buttons
					while (iPopupY <= buttonY)
					{
						leadingTemp--;

						_cDrawer.setLeading((byte) 1, leadingTemp);

						iPopupY = _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT
								- _cDrawer.getPopupHeight(true);
					}

					_cDrawer.drawPopup(MLangHandler.get(
							_strIdx[_select]), x, iPopupY);
					// Restores the original leading, so the shrink only applies to this frame's
					// draw.
					_cDrawer.setLeading((byte) 1,
							leading);
				}
				else
				{
					_cDrawer.drawPopup(MLangHandler.get(
							_strIdx[_select]), x, iPopupY);
				}
				
    		    _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);

				break;

			case MOD_QUIZGAME:

				_cDrawer.drawString(MLangHandler.get(
						82), _cDrawer.getCanvasHW(), buttonY,
						(byte) 1, 17);

				_cDrawer.fontHeight((byte) 1);
				int yy = buttonY + 36;
				int gap = _cResMgr._imgButtonSmall.getWidth();

				// (4 * gap) >> 1 is 2 * gap, which centres four columns on the canvas.
				int ix = _cDrawer.getCanvasHW() - (4 * gap >> 1);

				for (int i = 0; i <= _selMissionchk; i++)
				{
					// Cells fill four to a row; i = 5 falls in column 1, row 1, so it sits one gap
					// right of and one gap below the first cell.
					int XX =ix + i % 4 * gap;
					int YY =yy + i / 4 * gap;
					
					if (_selMission == i)
						_cDrawer.drawImage(_cResMgr._imgButtonSmall,XX,
								YY, 20);

					String tmpNum = "" + (i + 1);

					_cDrawer.drawString(tmpNum, (gap >> 1) + XX, (gap >> 1) + YY,
							(byte) 1, 3);

					// Registers each cell under its mission index so proc can read a touch back
					// through tbox_ref.
					MCanvas.TBox_Register(i, XX, YY,
							gap, gap);

				}
				
				iPopupY = _bottom_y - _cDrawer.getPopupHeight();
				String strMsg = MLangHandler.get(83) + "  " + (_selMission+1);
				_cDrawer.drawPopup(strMsg, x, iPopupY);
    		    _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
    		    
				break;

			default:
				break;
		}
	}

	public void keyPressedMain(final int key)
	{
		// The superclass sees the key first; keys 56 and 50 then refresh the popup for the entry
		// now in _select.
		super.prekeyPressed(key);
		switch (key)
		{
   	    case 56:
   	    case 50:
			
		_cDrawer.setPopup(MLangHandler.get(
				_select + 45),
				_cDrawer.getCanvasW() - 20, (byte) 1);
		break;
		default:
			break;
		}

		if (key == 53)
		{
			switch (_select)
			{				
				case 0:
					setState(MOD_QUIZGAME);
					break;

				case 1:
					// Starts its game only once unlocked; otherwise the key does nothing.
					if (_specialIndex >= 1)
					{
						_GM.setGameEnviroment(_GM.getPlayer((byte) 0),null,
						7,false,10,_GM.setPinsStatus(true),(byte) 2,200);	
 			
						_GM.setLayerEndingType((byte) 11);
						_GM.naviNext(5, 4);
					}
					break;
				case 2:
					if (_specialIndex >= 2)
					{							

						_GM.setGameEnviroment(_GM.getPlayer((byte) 0),null,
						8,false,9,_GM.setPinsStatus(true),(byte) 2,180);	
						
						_GM.setLayerEndingType((byte) 14);
						_GM.naviNext(5, 4);
					}
					break;
				default:
					break;
			}
		}
		else if (key == -8)
		{
			_GM.putLayerValue(2);
			_GM.naviBack();
		}
	}

	public void keyPressedQuiz(int key)
	{
		switch (key)
		{
			case 52:
      			// Moving left or right wraps between 0 and _selMissionchk.
      			if(--_selMission < 0)	
					_selMission = _selMissionchk;
			String strMsg = MLangHandler.get(_selMission + 29);
			_cDrawer.setPopup(strMsg, _cDrawer.getCanvasW() - 20,
					(byte) 1);
			break;

			case 54:
				if(++_selMission > _selMissionchk)
					_selMission = 0;

				strMsg = MLangHandler.get(_selMission + 29);
				_cDrawer.setPopup(strMsg, _cDrawer.getCanvasW() - 20,
				(byte) 1);
			break;

			default:
			break;
		}

		if (key == 53)
		{
			// A mission starts only when its _nMissionData entry is 1.
			if (_GM._nMissionData[_selMission] == 1)
			{
				short temp=0;

				// index 1 holds the pin count (10 = full rack), pin numbers follow from index 2
				if (missionStatus[_selMission][1] == 10)
					temp = _GM.setPinsStatus(true);
				else if (missionStatus[_selMission][1] != 10)
				{
					temp = _GM.setPinsStatus(false);
					for (int i = 0; i < missionStatus[_selMission][1]; i++)
					{
						temp = _GM.setOnePinStatus(temp,
								missionStatus[_selMission][i + 2], true);
					}
				}

				_GM.setGameEnviroment(_GM.getPlayer((byte) 0),null, 6,
				false,missionStatus[_selMission][0],
						temp,(byte) 3,temp);
				// Writes the selection back so that setState restores it after the game.
				_GM._missionIndex = _selMission;
				_GM._missionPass = _selMissionchk;				
				_GM.setLayerEndingType((byte) 7);
				_GM.naviNext(5, 4);
			}
		}
		else if (key == -8)
			setState(MOD_MAIN);
	}

	@Override
	public void onHide()
	{
	}

	@Override
	public void onShow()
	{
		// Reset before the pass-count checks, so a lower pass count relocks the entries.
		_specialIndex = 0;
		_GM.loadMission();

		// A stored layer value, if any, chooses the mode to resume.
		if (_GM.isLayerValue())
			_state = (byte) _GM.popLayerValue();

		setState(_state);
		setButtonStr("");
		_title = MLangHandler.get(71);
		
		if (_GM._missionPass >= 5)
			_specialIndex = 1;

		if (_GM._missionPass >= 9)
			_specialIndex = 2;
	}

	@Override
	public void proc()
	{
		super.proc();

		if (_state == MOD_QUIZGAME)
		{
			if (MCanvas.tbox_ref >= 0 && MCanvas.tbox_ref <= _selMissionchk)
			{
				// A first touch on a cell selects it, and a second touch on the same cell confirms
				// it as key 53.
				if (_selMission != MCanvas.tbox_ref)
				{
					_selMission = MCanvas.tbox_ref;

					_cDrawer.setPopup(MLangHandler.get(_selMission + 29), _cDrawer.getCanvasW() - 20,
									   (byte) 1);
				}
				else
					keyPressed(53);
			}
		}
		else
		{
			// The main-list selection follows touch input, and the popup text is refreshed to
			// match every frame.
			_select = (byte) MCanvas.TBox_GetMenuSelection(_select, this, true);

			if (_state != MOD_QUIZGAME)
				_cDrawer.setPopup(
							MLangHandler.get(_select + 45),
							_cDrawer.getCanvasW() - 20, (byte) 1);
		}
	}
}
