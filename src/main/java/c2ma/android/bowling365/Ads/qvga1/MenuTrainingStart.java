/*
 * Runs the training setup: a choice between two drills, a pin picker for the toggle drill and a
 * row of counts from 1 to 10. setSheetMode switches _state and resets that mode's data and prompt
 * text. keyPressed sends keys to keyPressPinSelect in MOD_PIN_SELECT and to Pb2KeyPressed
 * otherwise, and proc turns touch regions registered during drawing into the same key codes.
 * Confirming a count calls _GM.setGameEnviroment with player 0 and _numCount, adding the pin
 * status built from _pinChoose for the toggle drill. A warning box blocks other input when
 * confirming with no pin chosen.
 */
package c2ma.android.bowling365.Ads.qvga1;

//======================================================================
// ::: Menu Screen :::
//======================================================================
public class MenuTrainingStart extends Pb2LayerMenu {
	
	public static final byte MOD_MAIN = 0;
	public static final byte MOD_PIN_SELECT = 1;
	public static final byte MOD_FRAM = 2;
	private final byte STRIKE_TRAINING = 0;
	private final byte TOGGLE_TRAINING = 1;
	/**
	 * Which drill is in progress; MOD_FRAM reads it to pick both the back target and the game
	 * setup.
	 */
	private byte _training;
	
	private byte _state = MOD_MAIN;
	
	/**
	 * Language id of the prompt laid out by setSheetMode and laid out again when the warning box
	 * closes.
	 */
	private int _textMsg;
	
	/**
	 * Count chosen in MOD_FRAM, kept in 1..10 by the wrap-around below and reset to 1 on entering
	 * that mode.
	 */
	private int _numCount;
	/**
	 * Number of entries in _pinChoose equal to 1, kept in step by keyPin; 0 blocks confirmation.
	 */
	private int _choosePin;
	/**
	 * One flag per pin index 0..9: 1 for chosen, 0 for not.
	 */
	private int[] _pinChoose;
	/**
	 * True while the no-pin warning is on screen; drawMenuBody and keyPressed then handle only the
	 * message box.
	 */
	private boolean _bMsgNoPinSelected;

	public MenuTrainingStart() {
		_pinChoose = new int[10]; 
		_strIdx = new int[] {
			85,
			86
		};
	}
	
	@Override
	public boolean Pb2KeyPressed (int key) {
		if (key == -11)
			key = -8;
		
		switch (_state) {
			case MOD_MAIN:
			// Only MOD_MAIN lets the parent class pre-process the key.
			super.prekeyPressed(key);
			switch (key) {
			case -8: 
				_GM.naviBack();
				break;
				
			case 53:
				switch (_select) {
					// strike training
					case 0:
						setSheetMode (MOD_FRAM);
						_training = STRIKE_TRAINING;
						break;
					// toggle training
					case 1:
						setSheetMode (MOD_PIN_SELECT);
						_training = TOGGLE_TRAINING; 
						break;
					case 2:
						_GM.putLayerValue(5);
						_GM.naviNext(14);
						break;
				}
				break;
			}
			break;
		case MOD_PIN_SELECT:
			break;
		case MOD_FRAM:
			switch (key) {
			case -8:
				// Back from the count row returns to the mode the drill came from; entering
				// MOD_PIN_SELECT again clears the chosen pins.
				if (_training == STRIKE_TRAINING) {
					setSheetMode (MOD_MAIN);
				} else {
					setSheetMode (MOD_PIN_SELECT);
				}
				break;
				
			case 52:
				// Counts wrap: 1 minus one gives 10, and 10 plus one gives 1.
				if (--_numCount < 1) _numCount = 10;
				break;
				
			case 54:
				if (++_numCount > 10) _numCount = 1;
				break;
				
			case 53:
				if (_training == STRIKE_TRAINING) {
					_GM.setGameEnviroment(_GM.getPlayer((byte) 0), null,
							4, false, _numCount, _GM.setPinsStatus(true), (byte) 3);
					_GM.naviNext(4);
				} else {
					// With no chosen pin the toggle drill does not start and the key is ignored.
					if (_choosePin != 0) {
						short pinsStatus = _GM.setPinsStatus(_pinChoose);
						_GM.setGameEnviroment(_GM.getPlayer((byte) 0), null,
								5, false, _numCount, pinsStatus, (byte) 3);
						_GM.naviNext(4);
					}
				}
				
				break;
			}
			break;
		}
		
		return true;
	}
	
	/**
	 * Draws a filled circle centred on (x, y) whose diameter is the font height plus 5, then draws
	 * num over it, two pixels lower.
	 */
	public void drawArc(String num, int x, int y, byte font, int color) {
		int space = _cDrawer.fontHeight(font) + 5;
		_cDrawer.fillArc(x - (space >> 1), y - (space >> 1), space, space, 360, 360, color);
		_cDrawer.drawString(num, x, y + 2, font, 3);
	}
	
	@Override
	public void drawMenuBody(int px, int py) {
		MCanvas.TBox_InitAll();
		if (_bMsgNoPinSelected) {
			_cMessageBox.draw(_cDrawer);
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
			return;
		}
		
		setButtonStr("");
		
		int h = py;
		h += CONST.MENU_ITEM_HEIGHT;

		switch (_state) {
		case MenuTrainingStart.MOD_MAIN:

			int size = (_strIdx.length >> 1) + _strIdx.length % 2;
			h = (_cDrawer.getCanvasH() - (size * CONST.MENU_ITEM_HEIGHT)) >> 1;
			h += CONST.MENU_BUTTON_HEIGHT >> 1;
			
			int w;
			for (int i = 0; i < _strIdx.length; i++) {
				w = _cDrawer.getCanvasW() >> 2;
				if (i % 2 == 1) {
					w += _cDrawer.getCanvasHW();
				}
				
				drawMenuButton(MLangHandler.get(_strIdx[i]), w, h, (byte) 0, false, i);

				if (i % 2 == 1) {
					h += CONST.MENU_ITEM_HEIGHT;
				}
			}
			
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
			break;
			
		case MenuTrainingStart.MOD_PIN_SELECT:
			// Pins start just below the vertical centre, while the prompt goes above them at h -
			// 6.
			int y1 = _cDrawer.getCanvasHH() + 5;
			
			_cDrawer.drawStringMultiLine(_cDrawer.getCanvasHW(), h - 6,
					(byte) 1, 17);
			
			// Each pin gets one of two colours by its flag; drawPin also registers its touch box
			// with the pin index as id.
			for (int i = 0; i < _pinChoose.length; i++) {
				if(_pinChoose[i]==1) {
					drawPin(-1, y1, i, (byte) 1, 0xFFF976);
				} else if(_pinChoose[i] == 0) {
					drawPin(-1, y1, i, (byte) 1, 0x433126);
				}
			}
	
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
			_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
			break;
			
		case MenuTrainingStart.MOD_FRAM:
			_cDrawer.drawStringMultiLine(_cDrawer.getCanvasHW(), h,
					(byte) 1, 17);
			
			_cDrawer.fontHeight((byte) 1);
			// The count row starts below the prompt, at least 60 pixels lower.
			h += _cDrawer.getStringMultiLineHeight() > 60 ? 
					_cDrawer.getStringMultiLineHeight() : 60;
			
			w = _cResMgr._imgButtonSmall.getWidth();
			int gap = w * 5;
			// Ten boxes of width w starting at half width minus 5w are centred on the canvas;
			// width 240 and w 20 give boxes from 20 to 220.
			int ww = _cDrawer.getCanvasHW() - gap;
			for (int i=1; i<=10; i++) {
				if (_numCount == i) {
					_cDrawer.drawImage(_cResMgr._imgButtonSmall, ww, h, 20);
				}
				_cDrawer.drawString(i + "",  ww + (w>>1), h + (w>>1), 
						(byte) 1, 3);
				// Each box is registered with its count as id, which proc reads back from
				// tbox_ref.
				MCanvas.TBox_Register(i, ww, h, w, w);
				ww += w;
			}
			
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
			break;
		}
		
	}
	
	/**
	 * Lays pins out as a triangle. Indices 6 to 9 form the back row at cy, 3 to 5 sit one row
	 * lower shifted half a spacing, 1 and 2 lower again, and 0 at the front. Labels are the index
	 * plus one, with "0" for index 9. With font height 15 this gives size 20, spacing mx 25 and
	 * row step vmx 21, and the back row's first centre is half width minus 37.
	 */
	public void drawPin(int cx, int cy, int index, byte font, int color) {
		byte k = 0;
		int a = 0;
		String num = "";
		
		// get the text of the pin.
		if (index == 9) num = "0";
		else num = (index + 1) + "";
		
		// get the size of the pin.
		int size = _cDrawer.fontHeight(font) + 5;
		int hx = size >> 1;
		int mx = size + (size >> 2);
		int hmx = mx >> 1;
		int vmx =  (mx * 7) >> 3;
		
		int xt = _cDrawer.getCanvasHW() - ((mx * 3) >> 1);
		
		if (6<=index&&index<10) {
			
			drawArc(num, (index - 6) * mx + xt, cy, font, color);
			// register TBox.
			MCanvas.TBox_Register(index, (index - 6) * mx + xt - hx, cy - hx, size, size);
		}
		else if (3<=index&&index<6) {
			k = (byte)(index - 3);
			drawArc(num, k * mx + xt + hmx, cy + vmx, font, color);
			// register TBox.
			MCanvas.TBox_Register(index, k * mx + xt + hmx - hx, cy + vmx - hx, size, size);
		}
		else if (1<=index&&index<3) {
			a = index - 1;
			drawArc(num, a * mx + xt + mx, cy + (vmx << 1), font, color);
			// register TBox.
			MCanvas.TBox_Register(index, a * mx + xt + mx - hx, (vmx << 1) + cy - hx, size, size);
		}
		else if (index<=0) {
			drawArc(num, xt + mx + hmx, cy + (vmx * 3), font, color);
			// register TBox.
			MCanvas.TBox_Register(index, xt + mx + hmx - hx, (vmx * 3) + cy - hx, size, size);
		}
	}
	
	void keyPin (int n) {
		// Toggles pin n between 0 and 1 and adjusts _choosePin to match.
		if (_pinChoose[n] == 0) {
			_pinChoose[n] = 1;
			++_choosePin;
		} else if (_pinChoose[n] == 1) {
			_pinChoose[n] = 0;
			--_choosePin;
		}
	}
	
	public void keyPressPinSelect (int k) {
		// Keys 49 to 57 toggle pins 0 to 8 and key 48 toggles pin 9. This matches proc, which
		// sends 48 for touch id 9 and 49 plus the id otherwise; for example, id 3 gives key 52,
		// which toggles pin 3.
		switch (k) { 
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
		
		// Confirm is checked after the toggle switch, so key 53 here toggles pin 4 instead of
		// confirming.
		if (k == 8 || k == CONST.KEY_SOFT1_OK) {
			if (_choosePin == 0) {
				_bMsgNoPinSelected = true;
				_cMessageBox.set(this, "", MLangHandler.get(337),
						MessageBox.MSGBOX_NORMAL, MessageBox.NORMAL);
			} else {
				setSheetMode(MenuTrainingStart.MOD_FRAM);
			}
		} else if (k == -8 || k == CONST.KEY_SOFT2_CANCEL) {
			setSheetMode (MenuTrainingStart.MOD_MAIN);
		}
	}

	@Override
	public boolean keyPressed (int k) {
		if (_bMsgNoPinSelected) {
			// While the warning shows, only back or -11 does anything: it closes the box and lays
			// out the current mode's prompt again before drawing resumes.
			int key = getKey(MC._cRef.getGameAction(k), k);
			if (k == -11)
				key = -8;
			switch (key) {
			case -8:
				_bMsgNoPinSelected = false;
				_cDrawer.setStringMultiLine(MLangHandler.get(_textMsg),
						_cDrawer.getCanvasW() - 5, (byte) 1);
				return true;
			}
		} else {
			int gameAction = MC._cRef.getGameAction(k);
			if (_state == MenuTrainingStart.MOD_PIN_SELECT) {
				// Pin selection uses the game action when it is positive, else the raw key code,
				// and never reaches Pb2KeyPressed.
				keyPressPinSelect (gameAction > 0 ? gameAction : k);
			} else {
				Pb2KeyPressed(getKey(gameAction, k));
			}
		}
		
		return true;
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onShow() {
		_title = MLangHandler.get(72);
		setSheetMode (MenuTrainingStart.MOD_MAIN);
		_bMsgNoPinSelected = false;
	}
	
	@Override
	public void proc() {
		super.proc();
		
		if (_state == MOD_FRAM) {
			// A tap on the count already chosen confirms it; a tap on another count only selects
			// it.
			if (MCanvas.tbox_ref >= 1 && MCanvas.tbox_ref <= 10) {
				if (_numCount == MCanvas.tbox_ref) {
					keyPressed(53);
				} else {
					_numCount = MCanvas.tbox_ref;
				}
			}
		} else if (_state == MOD_PIN_SELECT) {
			if (MCanvas.tbox_ref != -10) {
				if (MCanvas.tbox_ref == 9) keyPressed(48);
				else keyPressed(49 + MCanvas.tbox_ref);
			}
		} else {
			if (MCanvas.tbox_ref != -10) {
				_select = (byte) MCanvas.tbox_ref;
				keyPressed(53);
			}
		}
	}
	
	/**
	 * Switches mode and resets that mode's state: pin flags and pin count are cleared for
	 * MOD_PIN_SELECT, and the count is set to 1 for MOD_FRAM. MOD_MAIN keeps the previous
	 * _textMsg. The prompt is then laid out to the canvas width minus 5 for drawMenuBody.
	 */
	public void setSheetMode (byte state) {
		_state = state;
		
		switch (_state) {
			case MenuTrainingStart.MOD_MAIN:
				break;
				
			case MenuTrainingStart.MOD_PIN_SELECT:
				_choosePin = 0;
				for (int  i = 0; i < _pinChoose.length; i++) {
					_pinChoose[i] = 0;
				}
				_textMsg = 58;
				break;
			case MenuTrainingStart.MOD_FRAM:
				_numCount = 1;
				_textMsg = 59;
				break;
		}
		_cDrawer.setStringMultiLine(MLangHandler.get(_textMsg),
				_cDrawer.getCanvasW() - 5, (byte) 1);
	}
	
}
