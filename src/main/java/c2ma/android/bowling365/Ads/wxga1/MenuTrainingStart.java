/*
 * Runs the training setup screens as a small state machine: MOD_MAIN picks strike or toggle
 * training, MOD_PIN_SELECT picks pins, and MOD_FRAM picks a frame count from 1 to 10 before the
 * game starts. setSheetMode switches the state and resets that state's fields and prompt text.
 * keyPressed sends keys to the open message box, to keyPressPinSelect in pin mode, or otherwise to
 * Pb2KeyPressed. proc turns touch-box ids into those same key codes.
 */
package c2ma.android.bowling365.Ads.wxga1;

public class MenuTrainingStart extends Pb2LayerMenu {
	/**
	 * Set while the "no pin selected" box is open; it makes keyPressed and drawMenuBody serve only
	 * the box.
	 */
	private boolean _bMsgNoPinSelected;
	private int _textMsg;
	/**
	 * Number of frames chosen in MOD_FRAM, kept in 1..10.
	 */
	private int _numCount;
	/**
	 * Count of entries in _pinChoose equal to 1, kept in step by keyPin.
	 */
	private int _choosePin;

	/**
	 * These match the _select indices of the two menu entries.
	 */
	private final byte  STRIKE_TRAINING = 0, TOGGLE_TRAINING = 1;
	private       byte  _training;
	private       byte  _state = MOD_MAIN;
	private       int[] _pinChoose = new int[10];

	public static final byte MOD_MAIN = 0,
							 MOD_PIN_SELECT = 1,
							 MOD_FRAM = 2;

	public MenuTrainingStart(){
		_strIdx = new int[] { 85,86	};
	}

	@Override
	public  boolean Pb2KeyPressed (int aKey){
		// -11 is handled like the cancel key (-8)
		if (aKey == -11) aKey = -8;

		switch(_state){
		case MOD_MAIN:

		// -------------------------- MODE KEYPRESS MAIN --------------------------//
		{
			super.prekeyPressed(aKey);
			switch(aKey){
			case -8: _GM.naviBack(); break;
			case 53:
			{
				switch(_select){
				case STRIKE_TRAINING: setSheetMode(MOD_FRAM); _training = 0; break;
				case TOGGLE_TRAINING: setSheetMode(MOD_PIN_SELECT); _training = 1; break;
				case 2:
					  _GM.putLayerValue((byte) 5);
					  _GM.naviNext(14);
					  break;
				}
				break;
			}
			}
		}
			break;
		// Never reached in practice, because keyPressed sends state 1 to keyPressPinSelect.
		case MOD_PIN_SELECT:
			//-------------------------- MODE KEYPRESS PIN SELECTION --------------------------//
			break;
		case MOD_FRAM:
			//-------------------------- MODE KEYPRESS FRAME SELECTION --------------------------//
			switch(aKey){
			// Back from the frame count returns to the screen that came before it, which depends
			// on the training type.
			case -8:
				if(_training == STRIKE_TRAINING)setSheetMode(MOD_MAIN);
				else setSheetMode(MOD_PIN_SELECT);
				break;
			case 53:
					if(_training == STRIKE_TRAINING)
				   {
						_GM.setGameEnviroment(_GM.getPlayer((byte) 0),
									   	  null,
									   	  4,
									   	  false,
									   	  _numCount,  // number of frames
									   	  _GM.setPinsStatus(true),
									   	  (byte) 3);
					  _GM.naviNext(4);
					}
				    else {
				    	// With no pin chosen, confirm does nothing here.
				    	if(_choosePin != 0)
				    	{
				    		short temp = _GM.setPinsStatus(_pinChoose);
				    		_GM.setGameEnviroment(_GM.getPlayer((byte) 0),
						   	   		  null,
						   	   		  5,
						   	   		  false,
						   	   		  _numCount,  // number of frames
						   	   		  temp,
						   	   		  (byte) 3);
				    		_GM.naviNext(4);
				    	}
					}

				  break;
			// Wraps around: 52 at 1 goes to 10, and 54 at 10 goes to 1.
			case 52:--_numCount;
				if(_numCount<1)_numCount=10;
				 break;
			case 54:++_numCount;
				if(_numCount>10)_numCount=1;
				 break;
			}
			break;
		}
		return true;	// Always return true
	}
	public void drawArc(String s, int x, int y, byte r, int color){
		// The disc is the font height plus 5 pixels across, centred on x and y.
		int diameter = _cDrawer.fontHeight(r)+5;
		_cDrawer.fillArc(x-(diameter>>1), y-(diameter>>1), diameter, diameter, 360, 360, color);
		_cDrawer.drawString( s, x, y+2, r, 3);
	}

	@Override
	public void drawMenuBody( int aOffsetX, int aOffsetY){
		MCanvas.TBox_InitAll();


		// While the message box is open, only the box and the back icon are drawn and registered.
		if (_bMsgNoPinSelected){ _cMessageBox.draw(_cDrawer);  _cDrawer.TBox_RegisterIcon(-2,_cResMgr._imgIconBack,false);}

		else
		{
			setButtonStr("");
			int y = aOffsetY + CONST.MENU_ITEM_HEIGHT;

		switch(_state){
		case MOD_MAIN:
			byte columnCount  = 2;
			int rowCount = (_strIdx.length >> 1) + _strIdx.length%columnCount;
			int  yp = (_cDrawer.getCanvasH() - rowCount * CONST.MENU_ITEM_HEIGHT >> 1) + (CONST.MENU_BUTTON_HEIGHT>>1);
			for(int i=0; i < _strIdx.length; i++){
				int x = _cDrawer.getCanvasW() >> 2;
				if(i%2==1) x+=_cDrawer.getCanvasHW();
				drawMenuButton(MLangHandler.get(_strIdx[i]), x, yp, (byte) 0, false, i);
				if(i%2==1) yp+=CONST.MENU_ITEM_HEIGHT;
			}
			_cDrawer.TBox_RegisterIcon(-2,_cResMgr._imgIconBack,false);

			break;
		case MOD_FRAM:
			_cDrawer.drawStringMultiLine(_cDrawer.getCanvasHW(), y, (byte) 1, 17);
			_cDrawer.fontHeight((byte) 1);
				 // The row of number boxes starts below the prompt, at least 60 pixels down.
				 y += (_cDrawer.getStringMultiLineHeight() > 60) ? _cDrawer.getStringMultiLineHeight() : 60;

			int imgWidth = _cResMgr._imgButtonSmall.getWidth();
			// Ten boxes of imgWidth start five widths left of centre, so the row is centred; box
			// ids 1..10 match the range proc checks.
			int panelOffsetX = _cDrawer.getCanvasHW()-(imgWidth*5);
			for(int i=1;i<=10;i++){
			if(_numCount == i)
			_cDrawer.drawImage(_cResMgr._imgButtonSmall,panelOffsetX, y,
			  				 		20);
			_cDrawer.drawString(i+"", (imgWidth>>1)+panelOffsetX,(imgWidth>>1)+y,
       								 (byte) 1, 3);
			MCanvas.TBox_Register(i, panelOffsetX, y, imgWidth, imgWidth);
			panelOffsetX +=imgWidth;
			}
			_cDrawer.TBox_RegisterIcon(-2,_cResMgr._imgIconBack,false);
			break;

		case MOD_PIN_SELECT:
			int yAxis = _cDrawer.getCanvasHH() + 5;
			int xAxis = -1;
			_cDrawer.drawStringMultiLine(_cDrawer.getCanvasHW(), y-6, (byte) 1, 17);

			for(int i=0; i<_pinChoose.length; i++)
				if(_pinChoose[i] == 1)drawPin(xAxis, yAxis,i, (byte) 1, 0xfff976);
				else if(_pinChoose[i] == 0)drawPin(xAxis, yAxis,i, (byte) 1, 0x433126);

			_cDrawer.TBox_RegisterIcon(-2,_cResMgr._imgIconBack,false);
			_cDrawer.TBox_RegisterIcon(-1,_cResMgr._imgIconConfirm,true);
			break;
		}
		}
	}
	/**
	 * Lays out the pins as a triangle. Indices 6-9 form the top row at y. Indices 3-5 sit one
	 * yOffset lower, shifted half a spacing. Indices 1-2 sit lower again, and index 0 is at the
	 * bottom. Each pin gets a touch box of its diameter under its own index. For example, diameter
	 * 25 gives xOffset 31, a half spacing of 15, yOffset 217>>3 = 27, and a start of centre minus
	 * 46.
	 */
	public void drawPin(int x, int y, int idx, byte r, int color){
		int diameter = _cDrawer.fontHeight(r)+5;
		int dOffset = diameter>>1;
		int xOffset = diameter+(diameter>>2);
		int xOffsetHalf = xOffset>>1;
		int yOffset = xOffset*7>>3;
		int xStartAxis = _cDrawer.getCanvasHW()-(xOffset*3>>1);

		String s = null;
		// Pin 9 is labelled "0" to match key 48 in keyPressPinSelect.
		if(idx==9) s = "0"; else s = (idx+1)+"";

		if (6<= idx && idx< 10)
		{
			drawArc(s, xStartAxis+(idx-6)*xOffset,
					   y,r, color);
			MCanvas.TBox_Register(idx, xStartAxis+(idx-6)*xOffset-dOffset,
					   		   y-dOffset,
					   		   diameter, diameter);
		}else if(3<= idx && idx< 6)
		{
			drawArc(s, xStartAxis+xOffsetHalf+(idx-3)*xOffset,
					(y+yOffset), r, color);
			MCanvas.TBox_Register(idx, xStartAxis+xOffsetHalf+(idx-3)*xOffset-dOffset,
			 		   y+yOffset-dOffset,
			 		   diameter, diameter);
		}else if(1<= idx && idx< 3)
		{
			drawArc(s, xStartAxis+xOffset+(idx-1)*xOffset,
					(y+yOffset*2), r, color);
			MCanvas.TBox_Register(idx, xStartAxis+xOffset+(idx-1)*xOffset-dOffset,
			 		   y+yOffset*2-dOffset,
			 		   diameter, diameter);
		}else if(idx<=0)
		{
			drawArc(s,xStartAxis+xOffset+xOffsetHalf,
					(y+yOffset*3), r, color);
			MCanvas.TBox_Register(idx, xStartAxis+xOffset+xOffsetHalf-dOffset,
			 		   y+yOffset*3-dOffset,
			 		   diameter, diameter);
		}
	}
	/**
	 * Toggles one pin between 0 and 1 and adjusts _choosePin to match.
	 */
	void keyPin(int aKey){
		if(_pinChoose[aKey] == 0)
		 {
			_pinChoose[aKey] = 1; _choosePin++;
		 }else if(_pinChoose[aKey] == 1)
		 {
			_pinChoose[aKey] = 0; _choosePin--;
		 }
	}
	public void keyPressPinSelect(final int aKey){
		// number keys 1-9 toggle pins 0-8, key 0 toggles pin 9
		switch(aKey){
		case 49:keyPin(0);break;
		case 50:keyPin(1);break;
		case 51:keyPin(2);break;
		case 52:keyPin(3);break;
		case 53:keyPin(4);break;
		case 54:keyPin(5);break;
		case 55:keyPin(6);break;
		case 56:keyPin(7);break;
		case 57:keyPin(8);break;
		case 48:keyPin(9);break;
		}// switch
		// Confirm with no pin chosen opens the message box instead of going to frame selection.
		if(aKey == 8 || aKey == CONST.KEY_SOFT1_OK){
			if(_choosePin == 0){
				_bMsgNoPinSelected = true;
				_cMessageBox.set(this,"",MLangHandler.get(337),MessageBox.MSGBOX_NORMAL,MessageBox.NORMAL);
			}else {
				setSheetMode(MOD_FRAM);
			}
		}else if(aKey == -8 || aKey == CONST.KEY_SOFT2_CANCEL){
			 setSheetMode(MOD_MAIN);
		}
	}
	@Override
	public boolean keyPressed(final int aKey){
		if(_bMsgNoPinSelected){
			// -11 is forced to -8, so it also closes the box, and closing restores the prompt text
			// of the current state.
			int key =getKey(MC._cRef.getGameAction(aKey),aKey);
			if(aKey == -11) key = -8;
			switch(key){
			case -8:
				_bMsgNoPinSelected = false;
				_cDrawer.setStringMultiLine(MLangHandler.get(_textMsg),
						_cDrawer.getCanvasW() - 5, (byte) 1);
				break;
			}
		}else {
			int key =MC._cRef.getGameAction(aKey);
			if(_state == 1){
				// In pin mode a positive game action is used, otherwise the raw key.
				keyPressPinSelect((key>0?key:aKey));
			}else Pb2KeyPressed(getKey(key,aKey));
		}
		return true;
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
		if(_state == MOD_FRAM)
		{
			if(MCanvas.tbox_ref >= 1 && MCanvas.tbox_ref <= 10)
			{
			// Touching the number already selected confirms it; touching another number only
			// selects it.
			if(_numCount == MCanvas.tbox_ref){
				keyPressed(53);
			}else _numCount = MCanvas.tbox_ref;
			}
		}else if(_state == MOD_PIN_SELECT)
		{
			if(MCanvas.tbox_ref != -10)
			{
				// Pin ids 0-8 become keys 49-57, and id 9 becomes 48.
				if(MCanvas.tbox_ref == 9)keyPressed(48);
				else keyPressed((MCanvas.tbox_ref+49));
		    }
		} else
		{

		if (MCanvas.tbox_ref != -10) {
			_select = (byte) MCanvas.tbox_ref;
			keyPressed(53);	}
		}
	}
	public void setSheetMode(final byte mode){
		_state = mode;
		switch(_state){
		case MOD_FRAM:
			_numCount = 1;
			_textMsg =  59;
			break;
		case MOD_PIN_SELECT:
			_choosePin = 0;
			for(int i=0; i<_pinChoose.length; i++)
				_pinChoose[i] = 0;
			_textMsg = 58;
			break;
		}


		// MOD_MAIN leaves _textMsg as it was, which is 0 before any other mode has been entered.
		_cDrawer.setStringMultiLine(MLangHandler.get(_textMsg),
									_cDrawer.getCanvasW() - 5, (byte) 1);
	}
}
