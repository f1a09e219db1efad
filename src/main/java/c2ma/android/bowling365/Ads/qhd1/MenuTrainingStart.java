/*
 * Runs the training setup as three sheets. The main sheet picks strike or toggle training. Toggle
 * training first opens a pin sheet, where pins 0–9 are toggled by digit keys or taps, and at least
 * one pin must be chosen. Both paths end on a frame sheet, where a count from 1 to 10 is picked
 * before the game environment is set and layer 4 opens. keyPressed routes input to the no-pin
 * message, the pin sheet or Pb2KeyPressed. proc converts taps into key codes for the current
 * sheet.
 */
package c2ma.android.bowling365.Ads.qhd1;

public class MenuTrainingStart extends Pb2LayerMenu {
	public static final byte	MOD_MAIN		= 0;
	public static final byte	MOD_PIN_SELECT	= 1;
	public static final byte	MOD_FRAM		= 2;
	
	/**
	 * Language index of the instruction text for the current sheet. It is re-applied when the
	 * no-pin message closes.
	 */
	private int					_textMsg;
	/**
	 * Selected frame count, kept within 1..10.
	 */
	private int					_numCount;
	/**
	 * Number of entries in _pinChoose set to 1, maintained by keyPin.
	 */
	private int					_choosePin;
	/**
	 * While true, the message box replaces the sheet and only the back key closes it.
	 */
	private boolean				_bMsgNoPinSelected;
	private byte				_state;
	
	// --------------------------------------------------------------
	public MenuTrainingStart() {
		_strIdx = new int[] {				85, 86,
		};
	}

	@Override
	public void onShow() {
		_title = MLangHandler.get(72);
		setSheetMode(MOD_MAIN);
		_bMsgNoPinSelected = false;
	}

	@Override
	public void onHide() {
	}

	
	// --------------------------------------------------------------
	@Override
	public boolean Pb2KeyPressed(int key) {
		if(key == -11) key = -8;
		switch (_state) {
		case MOD_MAIN: {
			super.prekeyPressed(key);
			switch (key) {
			case -8: _GM.naviBack(); break;
			case 53:
				switch (_select) {
				case 0:
					setSheetMode(MOD_FRAM);
					// _training remembers the path, so that back from the frame sheet returns to
					// the main sheet or the pin sheet.
					_training = STRIKE_TRAINING;
					break;
				case 1:
					setSheetMode(MOD_PIN_SELECT);
					_training = TOGGLE_TRAINING;
					break;
				case 2:
						_GM.putLayerValue(5);
					_GM.naviNext(14);
					break;
				}
				break;
			}
		}break;
		case MOD_FRAM: {
			switch(key){
			case -8:
			{
				if (_training == STRIKE_TRAINING)
					setSheetMode(MOD_MAIN);
				else
					setSheetMode(MOD_PIN_SELECT);
			}break;
			case 53:
			{
				if (_training == STRIKE_TRAINING){
					
					
					// Strike training passes game type 4 with the status from setPinsStatus(true).
					// Toggle training below passes type 5 with the status built from the chosen
					// pins.
					_GM.setGameEnviroment(_GM.getPlayer((byte)0), null, 4, false, _numCount, _GM.setPinsStatus(true), (byte) 3); 
					
					_GM.naviNext(4);
				}
				else
				{
					if (_choosePin != 0){
						short r = _GM.setPinsStatus(_pinChoose);
						_GM.setGameEnviroment(_GM.getPlayer((byte)0), null, 5, false, _numCount, r, (byte) 3); 
						_GM.naviNext(4);
					}
				}
			}break;
			case 52:
			{
				// The left and right keys step the count with wrap-around: 1 going down becomes
				// 10, and 10 going up becomes 1.
				_numCount--;
				if (_numCount < 1)
					_numCount = 10;
			}break;
			case 54:
			{
				_numCount++;
				if (_numCount > 10)
					_numCount = 1;
			}break;
			} 
		}break;
		}
		return true;
	}
	
	// --------------------------------------------------------------
	@Override
	public boolean keyPressed(int key) {
		if (_bMsgNoPinSelected) {
			int mapped = getKey(MC._cRef.getGameAction(key), key);
			// Key -11 closes the message in the same way as back.
			if(key == -11) mapped = -8;
			if (mapped == -8) {
				_bMsgNoPinSelected = false;
				_cDrawer.setStringMultiLine(MLangHandler.get(_textMsg), _cDrawer.getCanvasW() - 5, (byte) 1);
			}
		} else {
			int action = MC._cRef.getGameAction(key);
			if (_state == MOD_PIN_SELECT) {
				// The pin sheet gets the raw key code when the device reports no game action, so
				// that digit keys reach keyPressPinSelect.
				keyPressPinSelect(action > 0 ? action : key);
			} else
				Pb2KeyPressed(getKey(action, key));
		}

		return true;
	}

	
	// --------------------------------------------------------------
	@Override
	public void proc() {
		super.proc();
		if (_state == MOD_FRAM){
			// Boxes 1..10 are the frame numbers. Tapping the number that is already selected
			// confirms it. For example, with a count of 3, tapping 3 starts the game, while
			// tapping 5 only selects 5.
			if (MCanvas.tbox_ref >0 && MCanvas.tbox_ref <=10){
				if (_numCount == MCanvas.tbox_ref)
					keyPressed(53);
				else	
					_numCount = MCanvas.tbox_ref;
			}
		}
		else if (_state == MOD_PIN_SELECT) {
			if (MCanvas.tbox_ref == -10) return;
			// Pin boxes are registered with index 0..9. Box 9 maps to key 48 ('0') and the others
			// to 49+index, so box 0 becomes key 49, which is keyPin(0).
			if (MCanvas.tbox_ref == 9) {
				keyPressed(48);
			} else {
				keyPressed(MCanvas.tbox_ref + 49);
			}
		} else {
			if (MCanvas.tbox_ref != -10) {
				_select = (byte) MCanvas.tbox_ref;
				keyPressed(53);				
			}
		}
	}
	
	/**
	 * Switching to the pin sheet clears every choice. Switching to the frame sheet resets the
	 * count to 1. MOD_MAIN keeps the previous _textMsg. The text is then wrapped to the canvas
	 * width minus 5.
	 */
	public void setSheetMode(byte mod) {
		_state = mod;
		switch (_state) {
		case MOD_PIN_SELECT:
			_choosePin = 0;
			for (int i = 0; i < _pinChoose.length; i++) {
				_pinChoose[i] = 0;
			}
			_textMsg = 58;
			break;
		case MOD_FRAM:
			_numCount = 1;
			_textMsg = 59;
			break;
		}
		_cDrawer.setStringMultiLine(MLangHandler.get(_textMsg), _cDrawer.getCanvasW() - 5, (byte) 1);
	}
	
	// --------------------------------------------------------------
	private final byte		STRIKE_TRAINING	= 0;
	private final byte		TOGGLE_TRAINING	= 1;
	private byte	_training;
	@Override
	public void drawMenuBody(int x, int y) {
		MCanvas.TBox_InitAll();
		

		if (_bMsgNoPinSelected) {
			_cMessageBox.draw(_cDrawer);
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		}
		else
		{
		this.setButtonStr("");
		y += CONST.MENU_ITEM_HEIGHT;
		switch (_state) {
			case MOD_MAIN: {
				int x1;
				y = (_cDrawer.getCanvasH() - ((_strIdx.length >> 1) + (_strIdx.length % 2 >0?1:0)) * CONST.MENU_ITEM_HEIGHT >> 1)
						+ (CONST.MENU_BUTTON_HEIGHT >> 1);

				for (int i = 0; i < _strIdx.length; i++) {
					x1 = _cDrawer.getCanvasW() >> 2; // calculate by width
					if (i % 2 == 1) { // column 2
						x1 += _cDrawer.getCanvasHW();
					}

						drawMenuButton(MLangHandler.get(_strIdx[i]), x1, y, (byte) 0, false, i);
					if (i % 2 == 1) {
						y += CONST.MENU_ITEM_HEIGHT;
					}
				}
				_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
			} break;
			case MOD_FRAM:{
				_cDrawer.drawStringMultiLine(_cDrawer.getCanvasHW(), y, (byte) 1, 17);
				_cDrawer.fontHeight((byte) 1);
				// At least 60 pixels are reserved for the instruction text before the number row.
				y += _cDrawer.getStringMultiLineHeight() > 60 ? _cDrawer.getStringMultiLineHeight() : 60;
				
				int w= _cResMgr._imgButtonSmall.getWidth();
				// Ten buttons of width w are centred by starting 5w left of the centre. For
				// example, a half-width of 240 with w 40 gives x values from 40 to 400.
				x	= _cDrawer.getCanvasHW() - 5*w;
				for (int i=1; i <= 10; i++){
					if (_numCount == i)
						_cDrawer.drawImage(_cResMgr._imgButtonSmall, x, y, 20);
					_cDrawer.drawString(i+"", x + (w>>1), y +(w>>1), (byte)1, 3);
					
					MCanvas.TBox_Register(i, x, y, w, w);
					x +=w ;
				}
				_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
			}break;
			case MOD_PIN_SELECT: {
				int pinY = _cDrawer.getCanvasHH() + 5;
				
				_cDrawer.drawStringMultiLine(_cDrawer.getCanvasHW(), y - 6, (byte) 1, 17);
								
				for (int i = 0; i < _pinChoose.length; i++) {
					// Chosen pins (value 1) and unchosen pins (value 0) are drawn in two different
					// colours.
					if (_pinChoose[i] == 1) {
						drawPin(-1, pinY, i, (byte) 1, 0xfff976);
					} else {
						if (_pinChoose[i] == 0) {
							drawPin(-1, pinY, i, (byte) 1, 0x433126);
						}
					}
				}
				_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
				_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
			} break;
			
		}}
	}

	
	// ////////////
	public void drawArc(String num, int x, int y, byte font, int color) {
		// Draws a filled circle with a diameter of the font height + 5, centred on (x, y), with
		// the number centred inside it.
		int w = _cDrawer.fontHeight(font) + 5;
		_cDrawer.fillArc(x - (w >> 1), y - (w >> 1), w, w, 360, 360, color);
		_cDrawer.drawString(num, x, y + 2, font, 3);
	}
	
	// pins form a triangle: back row 7-10, then 4-6, 2-3 and the head pin
	public void drawPin(int x, int y, int idx, byte font, int color) {
		int w, wHalf, w1, w1_2, w3_8, 	tem, tem1;
		// The x argument is ignored and recomputed. w is the circle diameter, w1 = 1.25w is the
		// column spacing and w3_8 = 7/8 of w1 is the row step. For example, font height 20 gives w
		// 25, w1 31, w1_2 15 and w3_8 27.
		w = _cDrawer.fontHeight(font) + 5;
		wHalf = w >> 1;
		w1 = w + (w >> 2);
		
		w1_2 = w1 >> 1;
		w3_8 = w1 * 7 >> 3;
		x = _cDrawer.getCanvasHW() - (w1 * 3 >> 1);
		String num;
		// Pin index 9 is labelled "0" to match digit key 48.
		if (idx == 9) {
			num = "0";
		} else {
			num = (idx + 1) + "";
		}
		if (6 <= idx && idx < 10) {
			tem = x + ((idx - 6) * w1);
			tem1 = y;
			drawArc(num, tem, tem1, font, color);
			// Each touch box is a w-by-w square centred on its circle, with the same index as the
			// pin.
			MCanvas.TBox_Register(idx, ((idx - 6) * w1) + x - wHalf, tem1 - wHalf, w, w);
		} else if (3 <= idx && idx < 6) {
			tem = (idx - 3) * w1 + x + w1_2;
			tem1 = y + w3_8;
			drawArc(num, tem, tem1, font, color);
			MCanvas.TBox_Register(idx, ((idx - 3) * w1) + x + w1_2 - wHalf, tem1 - wHalf, w, w);
		} else if (1 <= idx && idx < 3) {
			tem = x + (idx - 1) * w1 + w1;
			tem1 = w3_8 * 2 + y;
			drawArc(num, tem, tem1, font, color);
			MCanvas.TBox_Register(idx, ((idx - 1) * w1) + x + w1 - wHalf, (w3_8 * 2) + y - wHalf, w, w);
		} else if (idx <= 0) {
			tem = x + w1 + w1_2;
			tem1 = w3_8 * 3 + y;
			drawArc(num, tem, tem1, font, color);
			MCanvas.TBox_Register(idx, x + w1 + w1_2 - wHalf, (w3_8 * 3) + y - wHalf, w, w);
		}
	}

	// //////try mapping key
	private int[]	_pinChoose	= new int[10];
	
	/**
	 * Toggles one pin and keeps _choosePin in step with the array.
	 */
	void keyPin(int i){
		if (_pinChoose[i] == 0) {
			_pinChoose[i] = 1;
			_choosePin++;
		} else if (_pinChoose[i] == 1) {
			_pinChoose[i] = 0;
			_choosePin--;
		}
	}
	/**
	 * Digit keys 1–9 toggle pins 0–8, and key 0 toggles pin 9.
	 */
	public void keyPressPinSelect(int keyCode) {
		switch (keyCode) {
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
		case 48:
			keyPin(9);
			break;

		}

		// Confirming with no pins chosen shows message 337 and stays on this sheet. Otherwise the
		// frame sheet opens.
		if (keyCode == 8 || keyCode == CONST.KEY_SOFT1_OK) {
			if (_choosePin == 0) {
				_bMsgNoPinSelected = true;
				_cMessageBox.set(this, "", MLangHandler.get(337), (byte) MessageBox.MSGBOX_NORMAL, MessageBox.NORMAL);
			} else {
				setSheetMode(MOD_FRAM);
			}
		} else if (keyCode == -8 || keyCode == CONST.KEY_SOFT2_CANCEL) {
			setSheetMode(MOD_MAIN);
		}
	}
}
