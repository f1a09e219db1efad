/*
 * Sets up a training session across three sheets. `MOD_MAIN` chooses strike or toggle training,
 * `MOD_PIN_SELECT` toggles which of ten pins are chosen, and `MOD_FRAM` picks a game count from 1
 * to 10 and starts play. `keyPressed` sends pin-sheet keys to `keyPressPinSelect` and all other
 * keys through `getKey` to `Pb2KeyPressed`, and `proc` turns touches into the same key codes.
 * Sheet changes go through `setSheetMode`, which resets the pin array or the count and lays out
 * that sheet's help text. While the "no pin selected" message box is up, it covers the screen and
 * takes keys until back dismisses it.
 */
package c2ma.android.bowling365.Ads.hvga1;

public class MenuTrainingStart extends Pb2LayerMenu {
	//STATE
	public static final byte MOD_MAIN = 0x00;
	public static final byte MOD_PIN_SELECT = 0x01;
	public static final byte MOD_FRAM = 0x02;
	
	//TRAINING
	private final byte	STRIKE_TRAINING =  0x00;
	private final byte	TOGGLE_TRAINING =  0x01;
	
	//define
	private boolean	 _bMsgNoPinSelected;
	private int		 _numCount;
	private int		 _textMsg;
	private byte	 _state = MOD_MAIN;
	private int[]	 _pinChoose = new int[10];;
	private int		 _choosePin;
	private byte	 _training;

	public MenuTrainingStart() {
		_strIdx = new int[]{85, 86};
	}
	
	@Override
	public boolean keyPressed(int key) 
	{
		// While the message is shown, only back (-8, or -11 mapped to it) is handled; it closes
		// the message and lays the current sheet's help text out again for `drawStringMultiLine`.
		if (_bMsgNoPinSelected) {
			int ka = MC._cRef.getGameAction(key);
			int action = getKey(ka, key);
			if (key == -11)
				action = -8;
			
			switch(action) {
				case -8:
					_bMsgNoPinSelected = false;
					_cDrawer.setStringMultiLine(MLangHandler.get(_textMsg)
							, _cDrawer.getCanvasW() - 5, (byte) 1);
					break;
				}
			
		} else {
			int ka = MC._cRef.getGameAction(key);
			if (_state == MOD_PIN_SELECT) {
				// The pin sheet receives the game action when one exists (positive), otherwise the
				// raw key code.
				keyPressPinSelect((ka > 0) ? ka : key);
			} else {
				key = getKey(ka, key);
				Pb2KeyPressed(key);
			}
		}
		return true;
	}
	
	@Override
	public boolean Pb2KeyPressed(int key) {
		if (key == -11)
			key = -8;
		
		switch(_state) {
			case MOD_MAIN:
				super.prekeyPressed(key);
				switch(key) {
					case 53:
						switch(_select) {
							case STRIKE_TRAINING:
								// Strike training skips pin selection and goes straight to the
								// game-count sheet.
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
								break;
						}
						break;
					case -8:
						_GM.naviBack();
						break;
					}
				break;
			case MOD_FRAM:
			{
				switch(key) 
				{
					case -8:
						// Back from the count sheet returns to whichever sheet led there.
						if (_training == STRIKE_TRAINING) {
							setSheetMode(MOD_MAIN);
						} else {
							setSheetMode(MOD_PIN_SELECT);
						}
						break;
					case 53:
						if (_training == STRIKE_TRAINING) {
							//set game environment
							_GM.setGameEnviroment(_GM.getPlayer((byte)0), null, 4,
									false, _numCount, (short) _GM.setPinsStatus(true), (byte) 3);
							
							_GM.naviNext(4);
						} else {
							// In toggle training, starting requires at least one chosen pin;
							// otherwise key 53 does nothing.
							if (_choosePin != 0) {
								short pinsStatus = _GM.setPinsStatus(_pinChoose);
								//set game environment
								_GM.setGameEnviroment(_GM.getPlayer((byte)0), null, 5
										, false, _numCount,(short) pinsStatus, (byte) 3);
								_GM.naviNext(4);
								
							} 
							
						}
						break;
					
					case 52:
						// Keys 52 and 54 step the count with wraparound: 1 minus one becomes 10,
						// and 10 plus one becomes 1.
						_numCount--;
						if (_numCount < 1) _numCount = 10;
						break;
					case 54:
						_numCount++;
						if (_numCount > 10) _numCount = 1;
						break;
					}
			}
		
		}
		return true;
	}
	
	public void drawArc(String str, int x, int y, byte font, int color) {
		int w;
		// The circle's diameter is the font height plus 5, centred on (x, y), with the label drawn
		// centred on it (anchor 3).
		w = _cDrawer.fontHeight(font) + 5;
		_cDrawer.fillArc(x - (w>>1), y - (w>>1), w, w, 360, 360, color);
		_cDrawer.drawString(str, x, y + 2, font, 3);
	}
	@Override
	public void drawMenuBody(int frame, int delta) {
		MCanvas.TBox_InitAll();
		int x;
		int y	= delta;
		
		if (_bMsgNoPinSelected) {
			_cMessageBox.draw(_cDrawer);
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		} else {
			setButtonStr("");
			// Text-based sheets start one item height below `delta`; the main sheet instead
			// recomputes `y` to centre its buttons.
			y+= CONST.MENU_ITEM_HEIGHT;
			switch(_state) { 
				case MOD_MAIN:
				{
					int nMenu	= ((_strIdx.length >> 1) + (_strIdx.length % 2));
					y = ((_cDrawer.getCanvasH() - nMenu * CONST.MENU_ITEM_HEIGHT) >> 1) + (CONST.MENU_BUTTON_HEIGHT >> 1);
				
					for (int i=0; i<_strIdx.length; i++) {
						x = _cDrawer.getCanvasW() >> 2;
						if (i % 2 == 1) x += _cDrawer.getCanvasHW();
						drawMenuButton(MLangHandler.get(_strIdx[i]), x, y, (byte) 0, false, i);
						if (i % 2 == 1) y+= CONST.MENU_ITEM_HEIGHT; 
					}
					
					_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
				}
					break;
				case MOD_PIN_SELECT:
				{
					//textMsg
					_cDrawer.drawStringMultiLine(_cDrawer.getCanvasHW(), y - 6 , (byte) 1, 17);
					
					//draw pin
					y = _cDrawer.getCanvasHH() + 5;
					for (int w=0; w<_pinChoose.length; w++) {
						// Chosen pins (1) and unchosen pins (0) are drawn in two different
						// colours.
						if (_pinChoose[w] == 1) 
							drawPin(-1, y, w, (byte) 1, 16775542);
						else if (_pinChoose[w] == 0)
							drawPin(-1, y, w, (byte) 1, 4403494);
					}
					_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
					_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
				}
					break;
				case MOD_FRAM:
				{
					//textMsg
					_cDrawer.drawStringMultiLine(_cDrawer.getCanvasHW(), y , (byte) 1, 17);
					_cDrawer.fontHeight((byte) 1);
					// draw game number
					y = y + (_cDrawer.getStringMultiLineHeight() > 60 ? _cDrawer.getStringMultiLineHeight() : 60);
					int w = _cResMgr._imgButtonSmall.getWidth();
					// Ten buttons of width `w` are centred by starting 5·w left of the middle;
					// each one's touch id is its number, 1 to 10.
					x	= _cDrawer.getCanvasHW() - (w * 5);
					for (int i=1; i<=10; i++) {
						if (_numCount == i) {
							_cDrawer.drawImage(_cResMgr._imgButtonSmall, x, y, 20);
						}
						_cDrawer.drawString("" + i,x + (w >> 1), y + (w>>1), (byte) 1, 3);
						MCanvas.TBox_Register(i, x, y, w, w);
						x+=w;
					}
					
					_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
				}
					break;
			
			}
		}	
	}
	
	public void drawPin (int x1, int y, int index, byte font, int color) {
		int w = _cDrawer.fontHeight(font) + 5;
		int half = w >> 1;
		int angle = (w+(w>>2));
		int halfAngle = (w+(w>>2)) >> 1;
		int w8 = (w + (w>>2) ) * 7 >> 3;
		
		// The `x1` argument is replaced so the back row of four is centred. Example: font height
		// 15 gives w=20, angle=25, halfAngle=12, w8=21. With a half width of 160, x1=123, and pin
		// 0 lands at 123+25+12=160.
		x1 = _cDrawer.getCanvasHW() - ((angle * 3) >> 1);
		String string;
		// Labels follow the keypad: pin index 9 shows "0", and every other index shows index+1.
		if (index == 9) {
			string = "0";
		} else string = "" + (index + 1);
		
		// Indexes 6–9 form the back row. Rows 3–5 and 1–2 are shifted by half a spacing each, and
		// pin 0 sits at the front. Each row is w8 (7/8 of the spacing) lower than the previous
		// one, and each pin registers a touch box with its index as id.
		if (6<=index && index <10) {
			drawArc(string,
					x1 + (index - 6) * angle, y, font, color);
			MCanvas.TBox_Register(index, x1 + (index - 6) * angle - half, y - half, w, w);
		} else if (3<=index && index <6) {
			drawArc(string,
					x1 + (index - 3) * angle + halfAngle, y + w8, font, color);
			MCanvas.TBox_Register(index, x1 + (index - 3) * angle + halfAngle - half, y + w8 - half, w, w);
		} else if (1<=index && index <3) {
			drawArc(string,
					x1 + (index - 1) * angle + angle, y + 2*w8, font, color);
			MCanvas.TBox_Register(index, x1 + (index - 1) * angle + angle - half, 2*w8 + y - half, w, w);
		} else if (index<=0) {
			drawArc(string,
					x1 + (angle) + (halfAngle), y + 3*w8, font, color);
			MCanvas.TBox_Register(index, x1 + (angle) + (halfAngle)-half, 3*w8 + y - half, w, w);
		}
		
	}
	
	void keyPin(int pin) {
		// Toggles a pin between 0 and 1 and keeps `_choosePin` equal to the number of ones.
		if (_pinChoose[pin]==0) {
			_pinChoose[pin]=1;
			_choosePin++;
		} else if (_pinChoose[pin]==1){
			_pinChoose[pin]=0;
			_choosePin--;
		}
	}
	
	public void keyPressPinSelect(int key) {
		switch (key) {
			// Digit keys 49–57 toggle pins 0–8 and 48 toggles pin 9, matching the drawn labels.
			case 48: keyPin(9); break;
			case 49: keyPin(0); break;
			case 50: keyPin(1); break;
			case 51: keyPin(2); break;
			case 52: keyPin(3); break;
			case 53: keyPin(4); break;
			case 54: keyPin(5); break;
			case 55: keyPin(6); break;
			case 56: keyPin(7); break;
			case 57: keyPin(8); break;
			
		}
		// Confirm with no pin chosen opens the message box; otherwise it moves to the count sheet.
		if (key == 8 || key == CONST.KEY_SOFT1_OK ) {
			if (_choosePin == 0) {
				_bMsgNoPinSelected = true;
				_cMessageBox.set(this, "", MLangHandler.get(337),
						MessageBox.MSGBOX_NORMAL, MessageBox.NORMAL);
			} else {
				setSheetMode(MOD_FRAM);
			}
		} else if (key == -8 || key == CONST.KEY_SOFT2_CANCEL) {
			setSheetMode(MOD_MAIN);
		}
	}
	
	@Override
	public void onHide() {
		
	}

	@Override
	public void onShow() {
		_title = MLangHandler.get(72);		
		setSheetMode(MOD_MAIN);
		_bMsgNoPinSelected = false;
	}
	
	
	@Override
	public void proc() {
		super.proc();
		if (_state == MOD_FRAM) {
			// In the count sheet, touching the number already selected starts the game through key
			// 53, while touching any other number only selects it.
			if (MCanvas.tbox_ref >= 1 && MCanvas.tbox_ref <= 10) {
				if (_numCount == MCanvas.tbox_ref) {
					keyPressed(53);
				} else _numCount = MCanvas.tbox_ref;
			}
		} else if ( _state == MOD_PIN_SELECT) {
			if (MCanvas.tbox_ref != -10) {
				// A pin's touch id becomes its digit key (id 9 gives 48, any other id gives
				// 49+id), so a touch toggles the same pin its label names.
				if (MCanvas.tbox_ref == 9) keyPressed(48); 
				else keyPressed(49 +  MCanvas.tbox_ref); 
			}
		} else {
			if (MCanvas.tbox_ref != -10) {
				_select = (byte)MCanvas.tbox_ref;
				keyPressed(53);
			}
		}
	}

	public void setSheetMode(byte mode) {
		_state = mode;
		switch (_state) {
			case MOD_MAIN:
				break;
			case MOD_PIN_SELECT:
				_choosePin = 0;
				for (int i=0; i<_pinChoose.length; i++) {
					_pinChoose[i] = 0;
				}
				
				// Each sheet has its own help string. `MOD_MAIN` leaves `_textMsg` unchanged, so
				// the previous sheet's text is laid out again.
				_textMsg = 58;
				break;
			case MOD_FRAM:
				_numCount = 1;
				_textMsg = 59;
				
				break;
		}
		_cDrawer.setStringMultiLine(MLangHandler.get(_textMsg)
				, _cDrawer.getCanvasW() - 5, (byte) 1);
	}
	
}
