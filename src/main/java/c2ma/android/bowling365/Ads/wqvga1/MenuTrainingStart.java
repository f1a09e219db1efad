/*
 * Runs the training setup screen as a state machine. MOD_MAIN offers strike or toggle training;
 * MOD_PIN_SELECT lets the player toggle pins in a triangle; MOD_FRAM picks a count from 1 to 10
 * and then starts play through setGameEnviroment and naviNext(4). Strike training jumps straight
 * to MOD_FRAM, while toggle training passes through pin selection, which shows a message box
 * rather than continuing when no pin is chosen. keyPressed routes keys to closing that box, to
 * keyPressPinSelect or to Pb2KeyPressed. proc converts touched boxes into the same codes, and
 * setSheetMode resets per-state data and the instruction text.
 */
package c2ma.android.bowling365.Ads.wqvga1;

public class MenuTrainingStart extends Pb2LayerMenu
{
	public static final byte	MOD_MAIN			= 0;
	public static final byte	MOD_PIN_SELECT		= 1;
	public static final byte	MOD_FRAM			= 2;
	//	TOP_MENU
	private final	byte STRIKE_TRAINING	= 0;
	private final	byte TOGGLE_TRAINING	= 1;
	//	
	private byte		_state			= MOD_MAIN;
	
	// frame
	private int			_numCount;

	// pinSelect
	private int			_choosePin;
	/**
	 * One flag per pin index 0 to 9, set to 1 when chosen; _choosePin holds the count of ones, and
	 * keyPin updates both together.
	 */
	private int[]		_pinChoose		= new int[10];
	private byte		_training;
	/**
	 * While true, drawMenuBody draws only the message box, and keyPressed only handles closing it.
	 */
	private boolean		_bMsgNoPinSelected;
	/**
	 * String id of the current instruction text, reloaded into the drawer's multi-line text when
	 * the message box closes.
	 */
	private int			_textMsg;
	
	public	MenuTrainingStart()
	{
		_strIdx		= new int [] {85,86};
	}

	@Override
	public boolean Pb2KeyPressed(int keyCode)
	{
		if (keyCode == -11)
		{
			keyCode = -8;
		}
		
		switch (_state)
		{
		case MOD_MAIN:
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
					switch (_select)
					{
						case STRIKE_TRAINING:
							setSheetMode(MOD_FRAM);
							_training = STRIKE_TRAINING;
							break;
						case TOGGLE_TRAINING:
							setSheetMode(MOD_PIN_SELECT);
							_training = TOGGLE_TRAINING;
							break;
						case 2:
							_GM.putLayerValue(5);
							_GM.naviNext(14);
					}
					break;
				}
			}						
			break;

		// Nothing is done here because keyPressed sends pin-selection keys to keyPressPinSelect
		// instead.
		case MOD_PIN_SELECT:
			break;

		case MOD_FRAM:
			switch (keyCode)
			{
				// Back returns to the previous step; for toggle training, setSheetMode clears the
				// chosen pins again.
				case -8:
					if (_training == STRIKE_TRAINING)
					{
						setSheetMode(MOD_MAIN);
					}
					else
					{
						setSheetMode(MOD_PIN_SELECT);
					}
					break;

				// Codes 52 and 54 step the count down and up with wrap-around: 1 going down
				// becomes 10, and 10 going up becomes 1.
				case 52:
					if (--_numCount < 1)
					{
						_numCount = 10;
					}
					break;

				case 54:
					if (++_numCount > 10)
					{
						_numCount = 1;
					}
					break;

				case 53:
					if (_training == STRIKE_TRAINING)
					{
						_GM.setGameEnviroment(_GM.getPlayer((byte) 0), null, 4, false,
								_numCount, _GM.setPinsStatus(true), (byte) 3);
						_GM.naviNext(4);
					}
					else
					{
						// Entering MOD_FRAM from pin selection needs at least one pin, so this
						// check only repeats that rule.
						if (_choosePin != 0)
						{
							short tmp=_GM.setPinsStatus(_pinChoose);
							_GM.setGameEnviroment(_GM.getPlayer((byte) 0), null, 5, false,
									_numCount, tmp, (byte) 3);
							_GM.naviNext(4);
						}
					}
					break;
			}
			break;
		}
		return true;
	}

	public void drawArc(String s, int x, int y, byte font, int color)
	{
		// The circle's diameter is the font height plus 5, centred on (x, y); the label is centred
		// 2 pixels lower.
		int r0 = _cDrawer.fontHeight(font) + 5;
		_cDrawer.fillArc(x - (r0 >> 1), y - (r0 >> 1), r0, r0, 360, 360, color);
		_cDrawer.drawString(s, x, y + 2, font, 3);
	}

	@Override
	public void drawMenuBody(int xBase, int yBase)
	{
		MCanvas.TBox_InitAll();
		
		if(_bMsgNoPinSelected)
		{
			_cMessageBox.draw(_cDrawer);
			// Draw back icon
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);			
		}
		else
		{
			setButtonStr("");
			yBase += CONST.MENU_ITEM_HEIGHT;
			switch (_state)
			{
			case MOD_MAIN:
				{
					int nStringSizeY = CONST.MENU_ITEM_HEIGHT;
					int nYPos, nXpos;
					int nStartYPos = (_cDrawer.getCanvasH() - ((_strIdx.length >> 1) + (_strIdx.length % 2))
							* nStringSizeY >> 1);
					nStartYPos += (CONST.MENU_BUTTON_HEIGHT >> 1);
					nYPos = nStartYPos;

					for (int i = 0; i != _strIdx.length; ++i)
					{
						nXpos = _cDrawer.getCanvasW() >> 2;

						if ((i % 2) == 1)
						{
							nXpos += _cDrawer.getCanvasHW();
						}
						drawMenuButton(MLangHandler.get(_strIdx[i]), nXpos, nYPos, (byte) 0, false, i);
						if ((i % 2) == 1)
						{
							nYPos += CONST.MENU_ITEM_HEIGHT;
						}
					}
					// Draw back icon
					_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
				}
				break;
	
			case MOD_PIN_SELECT:
				{
					int _1strow = _cDrawer.getCanvasHH() + 5;
					
					_cDrawer.drawStringMultiLine(_cDrawer.getCanvasHW(), yBase - 6, (byte) 1, 17);
	
					// Chosen pins are drawn in the light colour and unchosen ones in the dark
					// colour; each drawPin call also registers that pin's touch box.
					for (int i = 0; i != _pinChoose.length; ++i)
					{
						if (_pinChoose[i] == 1)
						{
							drawPin(-1, _1strow, i, (byte) 1, 0xfff976);
						}
						else if (_pinChoose[i] == 0)
						{
							drawPin(-1, _1strow, i, (byte) 1, 0x433126);
						}
					}
					// Draw back icon
					_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);			
					// Draw next icon
					_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);			
				}
				break;
	
			case MOD_FRAM:
				{
					int i;
					byte font = 1;
					_cDrawer.drawStringMultiLine(_cDrawer.getCanvasHW(), yBase, font, 17);
	
					_cDrawer.fontHeight(font);
					// The number row sits below the instruction text, offset by its height but by
					// at least 60 pixels.
					int height = ((_cDrawer.getStringMultiLineHeight()>60)?_cDrawer.getStringMultiLineHeight():60);
					int x = 0;
					int y = yBase + height;
					int w = _cResMgr._imgButtonSmall.getWidth();
					int h = w;
					// Ten buttons of width w span 10w, so starting at half the width minus 5w
					// centres them; with a canvas of 400 and w of 30, the row runs from 50 to 350.
					int rel_value = _cDrawer.getCanvasHW() - w * 5;
	
					for (i = 1; i <= 10; ++i)
					{
						if (_numCount == i)
						{
							_cDrawer.drawImage(_cResMgr._imgButtonSmall, x + rel_value, y, 20);
						}
						_cDrawer.drawString(i + "", x + (w >> 1) + rel_value, y + (h >> 1), font, 3);
						// Box ids 1 to 10 equal the count values, which proc reads back directly.
						MCanvas.TBox_Register(i, x + rel_value, y, w, h);
						x += w;
					}
					// Draw back icon
					_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);			
				}
				break;
			}
		}
	}

	/**
	 * Places pin idx in a triangle centred on half the canvas width, whatever xc is passed:
	 * indices 6 to 9 form the row at yc, 3 to 5 the next row, 1 and 2 the one after, and 0 the
	 * last row. Each row is shifted by half a spacing. With a font height of 15, the circle is 20,
	 * the spacing 25, the row gap 21, and the four-pin row starts 37 left of centre.
	 */
	public void drawPin(int xc, int yc, int idx, byte font, int color)
	{
		int side;

		int r0 = _cDrawer.fontHeight(font);
		r0 += 5;
		side = r0;
		int x_move = (r0 >> 1);
		int y_move = (r0 >> 1);
		xc = _cDrawer.getCanvasHW();
		int y;
		int x;

		// pin spacing
		r0 = ((r0 >> 2) + r0);
		y = (r0 * 7 >> 3);
		x = xc - ((r0 * 3) >> 1);

		String str;
		// Pin 9 is labelled 0 and every other pin idx+1, matching the codes in keyPressPinSelect.
		if (idx == 9)
			str = "0";
		else
			str = (idx + 1) + "";

		if (6 <= idx && idx < 10)
		{
			drawArc(str, x + (idx - 6) * r0, yc, font, color);
			MCanvas.TBox_Register(idx, x + (idx - 6) * r0 - x_move, yc - y_move, side, side);
		}
		else if (3 <= idx && idx < 6)
		{
			drawArc(str, x + (idx - 3) * r0 + (r0 >> 1), yc + y, font, color);
			MCanvas.TBox_Register(idx, x + (idx - 3) * r0 + (r0 >> 1) - x_move, yc + y - y_move, side,
					side);
		}
		else if (1 <= idx && idx < 3)
		{
			drawArc(str, x + (idx - 1) * r0 + (r0), yc + y * 2, font, color);
			MCanvas.TBox_Register(idx, x + (idx - 1) * r0 + r0 - x_move, yc + y * 2 - y_move, side,
					side);
		}
		else if (idx <= 0)
		{
			drawArc(str, x + r0 + (r0 >> 1), yc + y * 3, font, color);
			MCanvas.TBox_Register(idx, x + r0 + (r0 >> 1) - x_move, yc + y * 3 - y_move, side,
					side);
		}
	}

	/**
	 * Flips one pin and keeps _choosePin in step; values other than 0 and 1 are left unchanged.
	 */
	void keyPin(int i)
	{
		if (_pinChoose[i] == 0)
		{
			_pinChoose[i] = 1;
			_choosePin++;
		}
		else if (_pinChoose[i] == 1)
		{
			_pinChoose[i] = 0;
			_choosePin--;
		}
	}

	/**
	 * Codes 49 to 57 toggle pins 0 to 8 and code 48 toggles pin 9; confirm and cancel are checked
	 * afterwards on separate codes.
	 */
	public void keyPressPinSelect(int key)
	{
		switch (key)
		{
		case 48:
			keyPin(9);
			break;
		case 49:
			keyPin(0);
			break;
		case 50:
			keyPin(1);
			break;
		case 51:
			keyPin(2);
			break;
		case 52:
			keyPin(3);
			break;
		case 53:
			keyPin(4);
			break;
		case 54:
			keyPin(5);
			break;
		case 55:
			keyPin(6);
			break;
		case 56:
			keyPin(7);
			break;
		case 57:
			keyPin(8);
			break;
		default:
			break;
		}
		// With zero pins chosen, confirm opens a message box and stays in this state; otherwise it
		// moves on to choosing the count.
		if(key == 8 || key == CONST.KEY_SOFT1_OK)
		{
			if (_choosePin == 0)
			{
				_bMsgNoPinSelected= true;
				_cMessageBox.set(this, "", MLangHandler.get(337), MessageBox.MSGBOX_NORMAL, MessageBox.NORMAL);
			}
			else
			{
				setSheetMode(MOD_FRAM);
			}
		}
		else if (key == -8 || key == CONST.KEY_SOFT2_CANCEL)
		{
			setSheetMode(MOD_MAIN);
		}
	}

	@Override
	public boolean keyPressed(int key)
	{
		if(_bMsgNoPinSelected)
		{
			int action = getKey(MC._cRef.getGameAction(key), key);
			if (key == -11)
			{
				action = -8;
			}			
			switch (action)
			{
				case -8:
					_bMsgNoPinSelected = false;
					// Restores the instruction text, because the box's text was set through the
					// drawer's popup.
					_cDrawer.setStringMultiLine(MLangHandler.get(_textMsg), _cDrawer.getCanvasW()-5, (byte) 1);
					break;
			}							
		}
		else
		{
			int nKey;
			nKey = MC._cRef.getGameAction(key);
			if (_state == MOD_PIN_SELECT)
			{
				// Pin selection uses the game action when it is positive and the raw key
				// otherwise, and does not pass through getKey.
				keyPressPinSelect(nKey > 0 ? nKey : key);
			}
			else
			{
				nKey = getKey(nKey, key);
				Pb2KeyPressed(nKey);
			}
		}	
		return true;
	}

	@Override
	public void onHide()
	{
	}

	@Override
	public void onShow()
	{
		_title = MLangHandler.get(72);
		setSheetMode(MOD_MAIN);
		_bMsgNoPinSelected = false;
	}

	@Override
	public void proc()
	{
		super.proc();
		if (_state == MOD_FRAM)
		{
			// Touching the highlighted number confirms with 53, while touching another number only
			// selects it, so a new number takes two taps.
			if (MCanvas.tbox_ref >= 1 && MCanvas.tbox_ref <= 10)
			{
				if (_numCount == MCanvas.tbox_ref)
				{
					keyPressed(53);
				}
				else
				{
					_numCount = MCanvas.tbox_ref;
				}
			}
		}
		else if (_state == MOD_PIN_SELECT)
		{
			if (MCanvas.tbox_ref != -10)
			{
				// For pin boxes, the id is the pin index; pin 9 maps to 48 and the others to
				// id+49, the codes keyPressPinSelect decodes.
				if (MCanvas.tbox_ref == 9)
				{
					keyPressed(48);
				}
				else
				{
					keyPressed(MCanvas.tbox_ref + 49);
				}
			}
		}
		else if (MCanvas.tbox_ref != -10)
		{
			_select = (byte)MCanvas.tbox_ref;//y축이 2개여도 select는 리스트 순번대로 증가
			keyPressed(53);
		}
	}

	/**
	 * Entering MOD_PIN_SELECT clears every pin and the count, and entering MOD_FRAM resets the
	 * count to 1. MOD_MAIN keeps the last _textMsg, which is then reloaded into the drawer.
	 */
	public void setSheetMode(byte nMode)
	{
		_state = nMode;
		switch (_state)
		{
		case MOD_MAIN:
			break;
		case MOD_PIN_SELECT:
			_choosePin = 0;
			for (int i = 0; i != _pinChoose.length; ++i)
			{
				_pinChoose[i] = 0;
			}
			_textMsg = 58;
			break;
		case MOD_FRAM:
			_numCount = 1;
			_textMsg = 59;
			break;
		}
		_cDrawer.setStringMultiLine(MLangHandler.get(_textMsg), _cDrawer.getCanvasW()-5, (byte) 1);
	}
}
