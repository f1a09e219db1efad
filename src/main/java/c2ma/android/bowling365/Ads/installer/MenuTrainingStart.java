/*
 * Runs a training start menu as three sheets chosen by `_state`: a main menu, a ten-pin picker for
 * pin training and a frame-count picker from 1 to 10. `setSheetMode` switches sheets, resets the
 * new sheet's data and loads its prompt into the drawer's multi-line text, which `drawMenuBody`
 * prints. `keyPressed` sends keys to the no-pin warning while it is shown, to `keyPressPinSelect`
 * while pins are being picked, and to `Pb2KeyPressed` otherwise. `proc` turns touch-box taps into
 * the same key codes. Confirming the frame count sets up the game with mode 4 for strike training
 * or mode 5 with the chosen pins, then goes to layer 4.
 */
package c2ma.android.bowling365.Ads.installer;

public class MenuTrainingStart extends Pb2LayerMenu {

	public static final byte MOD_MAIN = 0;
	public static final byte MOD_PIN_SELECT = 1;
	public static final byte MOD_FRAM = 2;
	/**
	 * Number of entries in `_pinChoose` set to 1; `keyPin` updates it with every toggle and
	 * `setSheetMode` clears it together with the array.
	 */
	private int _choosePin;
	/**
	 * Chosen frame count, kept between 1 and 10.
	 */
	private int _numCount;
	/**
	 * Language index of the current sheet's prompt, used again when the warning is closed.
	 */
	private int _textMsg;
	/**
	 * True while the "no pin selected" box is shown; both drawing and key handling check it first.
	 */
	private boolean _bMsgNoPinSelected;
	
	final private byte STRIKE_TRAINING = 0;
	final private byte TOGGLE_TRAINING = 1;
	private byte _training;
	
	private byte _state = 0;
	/**
	 * One slot per pin index 0 to 9: 1 means selected, 0 means not selected.
	 */
	private int[] _pinChoose = new int[10];
	
	public MenuTrainingStart() {
		_strIdx			= new int[]{
				85, 86
		};
	}

	@Override
	public boolean Pb2KeyPressed(int ckey) {
		
		if(ckey == -11){
			ckey = -8;
		}
		
		switch (_state) {
		
		case MOD_PIN_SELECT:
			// handled by keyPressPinSelect
			break;
		case MOD_FRAM:
			switch (ckey) {
			
			case -8: // Cancel
				
				// Back returns to the sheet this one was entered from; the literals 0 and 1 equal
				// `MOD_MAIN` and `MOD_PIN_SELECT`, and returning to the pin picker clears the pins
				// chosen so far.
				if(_training == STRIKE_TRAINING){
					setSheetMode((byte) 0); // return main state					
				}
				else{
					setSheetMode((byte) 1); // return to pin select
				}
				
				break;				
			case 53:
				
				if(_training == STRIKE_TRAINING){				
					// Strike training uses all pins (`setPinsStatus(true)`) and game mode 4.
					_GM.setGameEnviroment(_GM.getPlayer((byte) 0), null, 4, false, _numCount, _GM.setPinsStatus(true), (byte) 3);
					_GM.naviNext(4);
				}
				else{
					// With no pins chosen, confirm does nothing; `keyPressPinSelect` already
					// blocks reaching this sheet with zero pins.
					if(_choosePin != 0){
						short pin = _GM.setPinsStatus(_pinChoose);						
						_GM.setGameEnviroment(_GM.getPlayer((byte) 0), null, 5, false, _numCount, pin, (byte) 3);
						_GM.naviNext(4);
					}
				}
				break;
				
			case 52:
				// Keys 52 and 54 step the count with wrap-around: 1 minus one gives 10, and 10
				// plus one gives 1.
				_numCount--;
				if(_numCount < 1){
					_numCount = 10;
				}
				break;
				
			case 54:
				_numCount++;
				if(_numCount > 10){
					_numCount = 1;
				}
				break;

			}
			
			break;
		case MOD_MAIN:
			
			super.prekeyPressed(ckey);
			
			switch (ckey) {
			
			case -8: // Cancel				
				_GM.naviBack();				
				break;				
			case 53:
				
				switch (_select) {					
				case 0: // Strike Training
					setSheetMode(MOD_FRAM);
					_training = STRIKE_TRAINING;
					break;
					
				case 1: // Pin Training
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
		}
					
		return true;
	}

	/**
	 * Fills a full circle with a diameter of font height plus 5, centred on (px, py), and centres
	 * the text in it, 2 pixels lower.
	 */
	public void drawArc(String str, int px, int py, byte font, int fColor){
		int fh = _cDrawer.fontHeight(font) + 5;
		
		_cDrawer.fillArc( px - (fh >> 1), py - (fh >> 1) , fh, fh, 360, 360, fColor);		
		_cDrawer.drawString(str, px, py + 2, font, 3);
	}
	
	@Override
	public void drawMenuBody(int nx, int ny) {
		
		MCanvas.TBox_InitAll();
		
		// While the warning is up, only the box and the back icon are drawn and registered.
		if(_bMsgNoPinSelected){
			_cMessageBox.draw(_cDrawer);
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);			
			return;
		}
		
		setButtonStr("");
						
		// Top of the sheet content, one item height below the body origin.
		int by = ny + CONST.MENU_ITEM_HEIGHT;
		
		switch (_state) {
		
		case MOD_MAIN:			
			
			//MENU CENTER...
			int totalItem = (_strIdx.length >> 1) + (_strIdx.length % 2);
			// Both labels fit in one row (2 >> 1 = 1, 2 % 2 = 0), so the height is a single item.
			int menuH = totalItem * CONST.MENU_ITEM_HEIGHT;
			
			int py = (((_cDrawer.getCanvasH() - menuH) >> 1)) + (CONST.MENU_BUTTON_HEIGHT >> 1);
					
			for (int i = 0; i < _strIdx.length; i++) {
				int px = _cDrawer.getCanvasW() >> 2;
				
				if(i % 2 == 1){
					px += _cDrawer.getCanvasHW();		
				}
//				paint Button
				drawMenuButton(MLangHandler.get(_strIdx[i]), px, py, (byte) 0, false, i);										
				
				if(i % 2 == 1){
					py += CONST.MENU_ITEM_HEIGHT;
				}				
				
				
			}
			
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
						
			break;
			
		case MOD_PIN_SELECT:
			
			_cDrawer.drawStringMultiLine(_cDrawer.getCanvasHW(),by - 6, (byte) 1, 17);
						
			// `py` was declared in the `MOD_MAIN` case; the whole switch body is one scope, so
			// here it is only assigned.
			py = _cDrawer.getCanvasHH() + 5;
			
			// `drawPin` works out x itself, so -1 is passed; the two colours mark selected and
			// unselected pins.
			for(int z = 0; z < _pinChoose.length; z++){
				
				if( _pinChoose[z] == 1 ){
					drawPin( -1,  py, z, (byte) 1, 0x00FFF976);
				}
				else if( _pinChoose[z] == 0 ){
					drawPin( -1,  py, z, (byte) 1, 0x00433126);
				}
				
			}

			
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
			_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
			
			break;
		case MOD_FRAM:
//	how many
			
			_cDrawer.drawStringMultiLine(_cDrawer.getCanvasHW(),by , (byte) 1, 17);			
			_cDrawer.fontHeight((byte) 1);
			
			by +=_cDrawer.getStringMultiLineHeight() > 60 ? _cDrawer.getStringMultiLineHeight() : 60; // at least 60
			
			int startTextX = _cResMgr._imgButtonSmall.getWidth();
			// Ten cells, each as wide as the small button, start five cell widths left of centre,
			// so the row is centred.
			int px = _cDrawer.getCanvasHW() - (startTextX * 5);
			
			for(int nCount = 1; nCount <= 10; nCount++){
				if(_numCount == nCount){
					_cDrawer.drawImage(_cResMgr._imgButtonSmall, px, by, 20);
				}
				
				
				_cDrawer.drawString("" + nCount, (startTextX>>1) + px ,  (startTextX >> 1) + by, (byte) 1, 3);
				// The box reference equals the count 1 to 10, which is what `proc` reads back.
				MCanvas.TBox_Register(nCount, px, by, startTextX, startTextX);				
				
				px += startTextX;
			}
			
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
			
			break;
		}		
	}

	/**
	 * Toggles one pin and keeps `_choosePin` in step; a slot that holds any other value is left as
	 * it is.
	 */
	void keyPin(int pin){
		if( _pinChoose[pin] == 0 ){
			_pinChoose[pin] = 1;
			_choosePin ++;
		}
		else if( _pinChoose[pin] == 1 ){
			_pinChoose[pin] = 0;
			_choosePin --;
		}
	}
	
	/**
	 * Handles a key while the pins are being selected.
	 * @param pinCh
	 */
	public void keyPressPinSelect(int pinCh){
		
		// Digit keys 49 to 57 ('1' to '9') choose pins 0 to 8, and 48 ('0') chooses pin 9, which
		// matches the labels in `drawPin`.
		switch (pinCh) {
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
		
		// Confirming with no pin chosen shows a message box instead of moving to the frame sheet.
		if(pinCh == 8 || pinCh == CONST.KEY_SOFT1_OK){
			if(_choosePin == 0){
				_bMsgNoPinSelected = true;
				_cMessageBox.set(this, "", MLangHandler.get(337), MessageBox.MSGBOX_NORMAL, MessageBox.NORMAL);
			}
			else{
										
				setSheetMode(MOD_FRAM);				
			}
			
		}
		else if(pinCh == -8 || pinCh == CONST.KEY_SOFT2_CANCEL){
			setSheetMode(MOD_MAIN);
		}
		
		
	}
	
	public void drawPin(int px, int py, int pinNo, byte font, int color){
		
				
		int fontH = _cDrawer.fontHeight(font) + 5; 				 			
		
		// For example, a font height of 15 gives fontH 20, spaceW 25, halfspaceW 12 and tiltH 21.
		int fontHWithBorder = fontH >> 1;
		int spaceW = fontH + (fontH >> 2);
		int halfspaceW = spaceW >> 1;
		int tiltH = (spaceW * 7) >> 3; // approx. spaceW * sqrt(0.75)
		// The px argument is replaced: the four-pin row is centred by starting 1.5 spacings left
		// of centre.
		px = _cDrawer.getCanvasHW() - ((spaceW * 3) >> 1);
		
		String text = "";
		if(pinNo == 9)
		{
			text = "0";
		}
		else{
			text = "" + (pinNo+1);
		}
		
		// Pins 6 to 9 form the first row, 3 to 5 the next (shifted half a spacing), 1 and 2 the
		// next, and pin 0 sits alone one tilt lower still. Each pin also registers a square touch
		// box of size fontH whose reference is its pin number.
		if( 6 <= pinNo && pinNo < 10 ){
			drawArc(text, px + (pinNo - 6) * spaceW, py , font, color);
			MCanvas.TBox_Register(pinNo, px + (pinNo - 6) * spaceW - fontHWithBorder, py - fontHWithBorder , fontH, fontH);
		}
		else if( 3 <= pinNo && pinNo < 6 ){
			drawArc(text, px + (pinNo - 3) * spaceW + halfspaceW, py + tiltH, font, color);
			MCanvas.TBox_Register(pinNo, px + (pinNo - 3) * spaceW + halfspaceW - fontHWithBorder, py + tiltH - fontHWithBorder , fontH, fontH);
		}
		else if( 1 <= pinNo && pinNo < 3 ) {		
			drawArc(text, px + (pinNo - 1) * spaceW + spaceW , py + 2*tiltH, font, color);
			MCanvas.TBox_Register(pinNo, px + (pinNo - 1) * spaceW + spaceW - fontHWithBorder, py + 2*tiltH - fontHWithBorder , fontH, fontH);
		}
		else if( pinNo <= 0 ) {
			drawArc(text, px + spaceW + halfspaceW , py + 3 * tiltH, font, color);
			MCanvas.TBox_Register(pinNo, px + spaceW + halfspaceW - fontHWithBorder, py + 3 * tiltH - fontHWithBorder , fontH, fontH);
		}		

	}
	
	@Override
	public boolean keyPressed(int keyCode) {
		
		if(_bMsgNoPinSelected){
			// While the warning is shown, only back (-8, or -11 mapped to it) closes it and lays
			// out the sheet prompt again; other keys are swallowed.
			int ckey = MC._cRef.getGameAction(keyCode);
			ckey = getKey(ckey, keyCode);
			if(keyCode == -11){
				ckey = -8;
			}
			switch (ckey) {				
			case -8:				
				_bMsgNoPinSelected = false;					
				_cDrawer.setStringMultiLine(MLangHandler.get(_textMsg), _cDrawer.getCanvasW() - 5, (byte) 1);
				break;
			}
			
		}else{
			int ckey = MC._cRef.getGameAction(keyCode);
			// In the pin picker, a positive game action is passed on; otherwise the raw key code
			// is, so digit keys arrive unmapped.
			if(_state == MOD_PIN_SELECT){
				if(ckey > 0){
					keyPressPinSelect(ckey);
				}
				else{
					keyPressPinSelect(keyCode);
				}
			}
			else{				
				
				Pb2KeyPressed( getKey(ckey, keyCode) );
				
			}
		}
				
		return true;
	}

	@Override
	public void onHide() {

	}

	@Override
	public void onShow() {
		// Each time the menu is shown it starts on the main sheet with no warning.
		_title = MLangHandler.get(72);
		setSheetMode(MOD_MAIN);
		_bMsgNoPinSelected = false;
	}

	@Override
	public void proc() {
	
		super.proc();
		
		// On the frame sheet, tapping the count already chosen confirms it, and tapping any other
		// count only selects it.
		if(_state == MOD_FRAM){
			if(MCanvas.tbox_ref >= 1 && MCanvas.tbox_ref <= 10){
				if(_numCount == MCanvas.tbox_ref){
					keyPressed(53);
				}
				else{
					_numCount = MCanvas.tbox_ref;
				}				
			}
		}else if(_state == MOD_PIN_SELECT){
			if(MCanvas.tbox_ref != MCanvas.TBREF_NONE){
				// A tap on pin 0 to 8 becomes key 49 plus the pin index and a tap on pin 9 becomes
				// 48, reversing the mapping in `keyPressPinSelect`.
				if(MCanvas.tbox_ref == 9){					
					keyPressed(48);
				}
				else{
					keyPressed(49 + MCanvas.tbox_ref);
				}
			}
		}
		else{
			if(MCanvas.tbox_ref != MCanvas.TBREF_NONE){
				
				// On the main sheet a tap selects the button and confirms it at once.
				_select = (byte) MCanvas.tbox_ref;
				keyPressed(53);
			}
		}

	}

	public void setSheetMode(byte mod) {
		_state = mod;
		// `MOD_MAIN` keeps the previous `_textMsg`, so the prompt laid out below is whichever was
		// set last.
		switch (_state) {
		case MOD_MAIN:			
			break;
		case MOD_PIN_SELECT:			
			_choosePin = 0;
			for(int z = 0; z < _pinChoose.length; z++){
				_pinChoose[z] = 0;
			}
			_textMsg = 58;
			break;
		case MOD_FRAM:
			_numCount = 1;			
			_textMsg = 59;
			break;
		}
		// Wraps the prompt to the canvas width minus 5 pixels for later drawing.
		_cDrawer.setStringMultiLine(MLangHandler.get(_textMsg), _cDrawer.getCanvasW() - 5, (byte) 1);
	}
	


}
