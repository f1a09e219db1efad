/*
 * Runs a special-games menu with two modes: a main list of three entries and a numbered mission
 * grid. The _state byte chooses which drawing, key handling and touch handling run. setState
 * reloads the chosen mission and the highest passed mission from _GM and sets the popup text.
 * onShow restores the mode from a pushed layer value and unlocks later main entries by missions
 * passed. Confirming an entry or an unlocked mission gives _GM a game setup and navigates on.
 */
package c2ma.android.bowling365.Ads.qhd1;

public class MenuSpecialGame extends Pb2LayerMenu
{
	public static final byte MOD_MAIN = 1;
	public static final byte MOD_QUIZGAME = 2;
	
	/**
	 * One row per mission. Element 0 is passed as the fifth argument of setGameEnviroment. If
	 * element 1 is 10, all pins are set. Otherwise element 1 is a count n, and the pins at indices
	 * 2 to n+1 are set one by one. For example, {1, 2, 3, 10} sets pins 3 and 10.
	 */
	private final byte		missionStatus[][] = 
	{
			{ 1, 2, 3, 10 },
			{ 1, 2, 2, 8 },
			{ 1, 4, 2, 4, 5, 8 },
			{ 1, 2, 5, 10 },
			{ 2, 10, 10 },
			{ 3, 10, 10 },
			{ 1, 5, 1, 2, 4, 7, 9 },
			{ 1, 5, 1, 2, 4, 6, 9 },
			{ 4 , 10 , 10 },
			{ 1 , 3 , 5 , 7 , 9 },
			{ 1 , 3 , 8 , 6 , 9 },
			{ 1 , 2 , 8 , 6 , }
	};

			
	
	public static int _selMission = 0;
	private int _selMissionchk = 0;
	private byte _state;
	/**
	 * Entries with an index above this value are drawn with the true flag, and keyPressedMain
	 * ignores confirming them.
	 */
	public static int _specialIndex = 0;
	
	
	public MenuSpecialGame()
	{
		_strIdx = new int[] { 79, 80, 81 };
		_state = MOD_MAIN;
	}
	
	private void setState(byte state)
	{
		_state = state;
		// Overwrites the quiz cursor with the stored mission index, so each mode change puts the
		// cursor back on the last mission started.
		_selMission = _GM._missionIndex;
		_selMissionchk = _GM._missionPass;
		
		switch(_state)
		{
			case MOD_MAIN:
				_cDrawer.setPopup( MLangHandler.get(_select + 45), _popupWidth, (byte) 1);
			break;
			
			case MOD_QUIZGAME:
				_cDrawer.setPopup(MLangHandler.get(_selMission+29), _popupWidth, (byte) 1);
				break;
		}
	}
	
	@Override
	public boolean Pb2KeyPressed(int key)
	{
		// Maps key -11 onto -8 so both keys take the back path.
		if (key == -11)
			key = -8;

		
		switch(_state)
		{
			case MOD_MAIN:
				keyPressedMain(key);
			break;
		
			case MOD_QUIZGAME:
				keyPressedQuiz(key);
				break;
		}
		
		return true;
	}
	
	@Override
	public void drawMenuBody(int item_x_offset, int image_y_offset)
	{
		int yPos = image_y_offset + (CONST.MENU_ITEM_HEIGHT >> 1);

		MCanvas.TBox_InitAll();

		switch(_state)
		{
			case MOD_MAIN:
			{
				for ( int i = 0 ; i < _strIdx.length ; i++ )
				{
					
					if ( i > _specialIndex )
					{
						drawMenuButton(MLangHandler.get(_strIdx[i]), _cDrawer.getCanvasHW(), yPos, (byte) 0, true, i);	
					}
					else
					{
						drawMenuButton(MLangHandler.get(_strIdx[i]), _cDrawer.getCanvasHW(), yPos, (byte) 0, false, i);
					}
						yPos += CONST.MENU_ITEM_HEIGHT;
				}

				// bottom edge of the last menu button
				int buttonBottom = yPos - CONST.MENU_ITEM_HEIGHT + (CONST.MENU_BUTTON_HEIGHT >> 1);
				// Top of the popup when it sits just above the bottom bar.
				int h = _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT - _cDrawer.getPopupHeight();
				if (h <= buttonBottom)
				{
					// shrink the popup leading until it no longer overlaps the buttons
					int leading = _cDrawer.getLeading((byte) 1);
					int iLeading = leading;

					// Takes one unit of leading per pass until the popup top clears the last
					// button. getPopupHeight(true) is used so the height is measured again after
					// each change.
					while (h <= buttonBottom)
					{
						iLeading--;
						_cDrawer.setLeading((byte) 1, iLeading);

						h = _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT - _cDrawer.getPopupHeight(true);
					}
					_cDrawer.drawPopup( MLangHandler.get(_strIdx[_select]), item_x_offset, h);
					// Restores the original leading so later popups use normal spacing.
					_cDrawer.setLeading((byte) 1, leading);
				}
				else
				{
					_cDrawer.drawPopup( MLangHandler.get(_strIdx[_select]), item_x_offset, h);
				}

				_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
			}
			break;
			
			case MOD_QUIZGAME:
			{
				int x;

				_cDrawer.drawString(MLangHandler.get(82), _cDrawer.getCanvasHW(), yPos, (byte) 1, 17);
				_cDrawer.fontHeight((byte) 1);
				yPos += 36;
				
				int sx = 0;
				int imgwidth = _cResMgr._imgButtonSmall.getWidth();
				
				// Centres a four-column grid: half the canvas width minus two button widths.
				sx = _cDrawer.getCanvasHW() - ((imgwidth*4) >> 1);
				
				// The bound is inclusive, so a pass value of 3 shows missions 1 to 4.
				for (int m = 0; m <= _selMissionchk ; m++)
				{
					// The layout is four per row with square cells. For example, m = 5 gives
					// column 1, row 1.
					x = sx + (m % 4)* imgwidth;
					int y = yPos+ (m / 4) *imgwidth;


					if (_selMission == m)
					{
						_cDrawer.drawImage(_cResMgr._imgButtonSmall, x, y,
								20);
					}
					_cDrawer.drawString("" + (m + 1), x + (imgwidth>>1), y + (imgwidth>>1), (byte) 1,
							3);

					// register 
					MCanvas.TBox_Register(m, x, y, imgwidth, imgwidth);
					
				}
				
				int omitYPos =_bottom_y - _cDrawer.getPopupHeight();
				String popupStr = MLangHandler.get(83) + "  " + (_selMission+1);
				
				
				_cDrawer.drawPopup(popupStr ,item_x_offset, omitYPos);
				
				
				_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
				
			}
			break;
		}
	}
	
	public void keyPressedMain(int key)
	{
		super.prekeyPressed(key);
		
		
		switch (key)
		{
		case 50:
		case 56:
			// Up and down keys move _select in the base class, so the popup text follows entry 45
			// + _select.
			_cDrawer.setPopup( MLangHandler.get(45 + _select), _cDrawer.getCanvasW() - 20, (byte) 1);
			break;
		}
		
		
		if ( key == 53 )
		{
			switch (_select)
			{
				case 0:
					setState(MOD_QUIZGAME);
				break;
					
				case 1:
					// Entry 1 needs _specialIndex of at least 1, which onShow sets only when at
					// least five missions are passed.
					if ( _specialIndex  >= 1 )
					{
						_GM.setGameEnviroment(_GM.getPlayer((byte) 0), null, 7, false, 10, _GM.setPinsStatus(true), (byte) 2, 200);
						_GM.setLayerEndingType((byte) 11);
						_GM.naviNext(5, 4);
					}	
				break;
			
				case 2:
					if ( _specialIndex  >= 2 )
					{
					_GM.setGameEnviroment(_GM.getPlayer((byte) 0), null, 8, false, 9, _GM.setPinsStatus(true), (byte) 2, 180);
					_GM.setLayerEndingType((byte) 14);	
				
					_GM.naviNext(5, 4);
					}
				break;
			}
		}
		else if(key == -8)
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
				_selMission--;
				if (_selMission < 0 )
				{
					// Left from the first mission wraps to the highest unlocked one. Right past it
					// wraps back to 0.
					_selMission = _selMissionchk;
				}

				_cDrawer.setPopup(MLangHandler.get(_selMission+29), _cDrawer.getCanvasW() - 20, (byte) 1);
				break;

			case 54:
				_selMission++;
				if (_selMission > _selMissionchk)
				{
					_selMission = 0;
				}

				_cDrawer.setPopup(MLangHandler.get(_selMission+29), _cDrawer.getCanvasW() - 20, (byte) 1);
				break;
				
			

		}
		
		if (key == 53)
		{
			
			// Only missions whose _nMissionData entry is 1 can be started.
			if ( _GM._nMissionData[_selMission] == 1 )
			{
				short temp_pins = 0 ;
				
				if (	missionStatus[_selMission][1] == 10 )
				{
					temp_pins = _GM.setPinsStatus(true);
				}
				else if (missionStatus[_selMission][1] != 10 )
				{
					temp_pins =_GM.setPinsStatus(false);
					
					for ( int i = 0 ; i < missionStatus[_selMission][1] ; i++)
					{
						
						temp_pins = _GM.setOnePinStatus(temp_pins ,missionStatus[_selMission][i+2],true );
						
					}
				}
				
					_GM.setGameEnviroment(_GM.getPlayer((byte) 0), null, 6, false, missionStatus[_selMission][0], temp_pins, (byte) 3, temp_pins);
					// Saves the cursor and pass count so setState restores them when this layer is
					// shown again.
					_GM._missionIndex = _selMission;
					_GM._missionPass = _selMissionchk;
					_GM.setLayerEndingType((byte) 7);	
					_GM.naviNext(5, 4);
			}

		}
		else if(key == -8)
		{
			setState(MOD_MAIN);
		}
	}
	
	@Override
	public void onHide()
	{

	}

	@Override
	public void onShow()
	{
		// Reset first so the tiers below are taken from the current pass count: 5 to 8 gives 1,
		// and 9 or more gives 2.
		_specialIndex = 0 ;
		
		_GM.loadMission();
		if (_GM.isLayerValue())
		{
			// A value pushed before leaving picks the mode to reopen in. Otherwise the previous
			// _state stays.
			_state = (byte) _GM.popLayerValue();
		}
		setState(_state);
		setButtonStr("");
		_title= MLangHandler.get(71);
		if ( _GM._missionPass >= 5 )
			_specialIndex = 1;
		if ( _GM._missionPass >= 9 )
			_specialIndex = 2;

	}
	
	@Override
	public void proc()
	{
		super.proc();
		
		if( _state == MOD_QUIZGAME)
		{
			// A tap on the mission already selected confirms it like key 53. A tap on another
			// mission only moves the selection.
			if( MCanvas.tbox_ref >= 0 && (MCanvas.tbox_ref <= _selMissionchk) )
			{
				if(_selMission == MCanvas.tbox_ref)
				{
					keyPressed(53);
				}
				else
				{
					_selMission = MCanvas.tbox_ref;
					_cDrawer.setPopup(MLangHandler.get(_selMission+29), _cDrawer.getCanvasW() - 20, (byte) 1);
				}
			}
		}
		else
		{
			_select = (byte) MCanvas.TBox_GetMenuSelection(_select, this, true);
			if (_state != MOD_QUIZGAME)
			{
				_cDrawer.setPopup( MLangHandler.get(_select + 45),	_cDrawer.getCanvasW() - 20, (byte) 1);
			}
		}
	}
	
}
