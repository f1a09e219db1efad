/*
 * Runs the bowler-creation menu as a state machine over _state. The making sheet either builds a
 * random player and jumps to the save sheet, or starts a blank Gamer and walks it through the
 * name, face, skill and ball sheets before saving. keyPressed feeds the name sheet directly and
 * routes every other sheet through Pb2KeyPressed to a per-sheet handler, while proc turns the
 * touch id in MCanvas.tbox_ref into key presses or direct edits of the player. Each frame
 * drawMenuBody clears the touch boxes and the current draw method registers new ones, whose ids
 * proc then decodes. Sheet changes go through setSheetState, which resets the selection and the
 * typed name and drops the player when the making sheet is entered.
 */
package c2ma.android.bowling365.Ads.wxga1;

public class MenuCharacterCreate extends Pb2LayerMenu {
	/**
	 * Sheet ids stored in _state and switched on by Pb2KeyPressed, drawMenuBody and proc.
	 */
	public final byte SHEET_MAKING = 1;
	public final byte SHEET_NAME = 4;
	public final byte SHEET_FACE = 5;
	public final byte SHEET_SKILL = 6;
	public final byte SHEET_BOWL = 7;
	public final byte SHEET_SAVE = 8;
	
	/**
	 * Lowest allowed power, spin and accuracy; setMinValue restores them to 8, 7 and 7, and the
	 * skill sheet neither draws nor lets a stat go below them.
	 */
	public byte MIN_POWER = 8;
	public byte MIN_SPIN = 7;
	public byte MIN_ACCURACY = 7;
	/**
	 * Highest ball-weight index; weight indexes wrap between 0 and this value, giving seven
	 * weights.
	 */
	public final byte MAX_BALLWEIGHT = 6;
	/**
	 * Current sheet; change it through setSheetState so the selection and text entry are reset
	 * with it.
	 */
	public byte _state = SHEET_MAKING;
	
	/**
	 * Player being built; setSheetState sets it to null on the making sheet, and keyPressedMaking
	 * creates it before any other sheet is reached.
	 */
	public Gamer _newPlayer;
	
	/**
	 * When true the save sheet shows a confirmation prompt instead of the player summary, and its
	 * back key clears this flag rather than leaving the sheet.
	 */
	public boolean _save = false;
	/**
	 * True when the player came from autoMadePlayer, so the save sheet's back key returns to the
	 * making sheet instead of the ball sheet.
	 */
	public boolean _automaking = false;
	/**
	 * Set only when the name sheet is entered; drawName then calls CONST.proc(0) each frame.
	 */
	public boolean _edit = false;
	/**
	 * Set when OK is pressed with an empty name; drawName then shows only the prompt, and the
	 * cancel key clears this flag instead of leaving.
	 */
	public boolean _noname = false;
	boolean capsLock;
	/**
	 * Flipped on every drawName call, so the cursor colour alternates each frame.
	 */
	public boolean _cursor = false;
	public String _tempname = null;
	/**
	 * Recomputed by drawFace each frame: true when the three-row face grid does not fit between
	 * the title and the bottom bar.
	 */
	public boolean _need2Pages = true;

	public MenuCharacterCreate() {
		// Text ids for the making buttons (entries 0 and 1), the skill rows (2 to 4) and the ball
		// rows (5 and 6).
		_strIdx = new int[]{113, 114, 107, 108, 109, 110, 111};
	}

	@Override
	public boolean keyPressed(int keyCode) {
		// Keys on the name sheet bypass Pb2KeyPressed; raw codes are kept for text entry, and only
		// other keys are turned into game actions.
		if(_state == SHEET_NAME){
			if(CONST.KEY_CLR != keyCode){
				int gameKey;
				// digits, letters, space and backspace are passed through as typed
				if(keyCode >= '0' || keyCode == ' ' || keyCode == 8){
					gameKey = keyCode;
				}else{
					gameKey = MC._cRef.getGameAction(keyCode);
				}
				// A game action of 0 or less keeps the raw code.
				if(gameKey > 0){
					keyCode = gameKey;
				}
			}
			keyPressedName(keyCode);
			return true;
		}
		// Keys on other sheets are normalised by getKey before dispatch.
		return (Pb2KeyPressed(getKey(MC._cRef.getGameAction(keyCode), keyCode)));
	}
	
	@Override
	public boolean Pb2KeyPressed(int inputCode){
		// -11 is handled like the back key
		if(inputCode == -11){
			inputCode = -8;
		}
		// The name sheet has no case here because keyPressed handles it before this point.
		switch(_state){
			case SHEET_MAKING:
				keyPressedMaking(inputCode);
				break;
			case SHEET_FACE:
				keyPressedFace(inputCode);
				break;
			case SHEET_SKILL:
				keyPressedSkill(inputCode);
				break;
			case SHEET_BOWL:
				keyPressedBowl(inputCode);
				break;
			case SHEET_SAVE:
				keyPressedSave(inputCode);
				break;
			default:
				break;
		}
		return true;
	}
	
	@Override
	public void onShow(){
		// Each time the menu opens, it restarts at the making sheet with the first button selected
		// and no pending save.
		_select = 0;
		_save = false;
		_automaking = false;
		_title = MLangHandler.get(106);
		setSheetState(SHEET_MAKING);
	}

	@Override
	public void onHide() {
	}
	
	@Override
	public void drawMenuBody(int x, int y) {
		final int offsetY = y + _cDrawer.fontHeight((byte)1);
		// Touch boxes are cleared before each draw, so only the boxes registered by the current
		// sheet's draw method remain for proc to match.
		MCanvas.TBox_InitAll();
		switch(_state){
			case SHEET_MAKING:
				drawMaking(x, offsetY);
				break;
			case SHEET_NAME:
				drawName(x, offsetY);
				break;
			case SHEET_FACE:
				drawFace(x, offsetY);
				break;
			case SHEET_SKILL:
				drawSkill(x, offsetY);
				break;
			case SHEET_BOWL:
				drawBowl(x, offsetY);
				break;
			case SHEET_SAVE:
				drawSave(x, offsetY);
				break;
			default:
				break;
		}
	}
	
	public Gamer autoMadePlayer(){
		// Switches on GlobalManager's random mode, then has the player list create the player that
		// keyPressedMaking takes over.
		GlobalManager.setRandomOn(true);
		return _GM._list.createPlayer((byte)0, false);
	}
	
	public void drawBowl(int x, int y){
		// Two rows, material and weight, one menu item height apart; their buttons register touch
		// ids 10 and 11, which proc reads to toggle the material or step the weight.
		final int startY = _cDrawer.fontHeight((byte)1) + y + (CONST.MENU_ITEM_HEIGHT>>1);
		final int centerX = _cDrawer.getCanvasHW();
		_cDrawer.drawString(MLangHandler.get(122), _cDrawer.getCanvasHW(), y, (byte)1, 17);
		for(int i=0; i<2; i++){
			drawMenuItem(MLangHandler.get(_strIdx[5+i]), centerX - (_cResMgr._imgButton.getWidth()>>1) - 10, startY+CONST.MENU_ITEM_HEIGHT*i, false, 24, (byte)1, false);
		}
		// Material name is text 134 plus the material index, and its description is 209 plus it,
		// so material 1 uses texts 135 and 210.
		drawMenuButton(MLangHandler.get(_newPlayer._idexMaterial + 134), centerX, startY, (byte)1, false, 10);
		drawMenuButton(_GM._strWeight[_newPlayer._idxWeight], centerX, startY + CONST.MENU_ITEM_HEIGHT, (byte)1, false, 11);
		_cDrawer.setPopup(MLangHandler.get(_newPlayer._idexMaterial + 209), _popupWidth, (byte)1);
		_cDrawer.drawPopup(MLangHandler.get(_newPlayer._idexMaterial + 134), _popupX, _bottom_y - _cDrawer.getPopupHeight());
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
	}
	
	public void drawScrollBar(int offset, int bottom){
		// The track leaves 22 pixels at the bottom (2 on subqcif). The thumb is half the track (a
		// third on subqcif) and moves one thumb length per 9 faces (6 on subqcif). For example,
		// _select 12 on a normal handset gives pos 1, so the thumb sits in the lower half.
		int height = bottom-offset-22;
		if(CONST.bSubqcifHandset)
			height = bottom-offset-2;
		int barHeight = (height>>1);
		if(CONST.bSubqcifHandset)
			barHeight = height/3;
		int pos = _select/(CONST.bSubqcifHandset?6:9);
		int barY = pos*barHeight;
		// A 4-pixel dark track at the right edge, with a 2-pixel thumb inset by one pixel.
		_cDrawer.fillRect(_cDrawer.getCanvasW()-6, offset, 4, height, 0);
		_cDrawer.fillRect(_cDrawer.getCanvasW()-6 + 1, barY+offset, 2, barHeight-2, 0xd1bf92);
	}
	
	public void drawFace(int x, int y){
		final int face_w = _cResMgr._imgFace[0].getWidth();
		final int face_h = _cResMgr._imgFace[0].getHeight();
		final int face_space_v = 15;
		// Column pitch is the face width plus 15; the row pitch, face_panel_w, is the face height
		// plus 12.
		final int face_width = face_w + face_space_v;
		final int face_height = face_h + face_space_v;
		final int face_space_h = 3;
		final int face_panel_w = face_height - face_space_h;
		
		// Centres six columns, taking the trailing gap of the last column off the total width.
		final int startX = _cDrawer.getCanvasHW() - ((face_width*6 - face_space_v) >> 1);
		_cDrawer.drawString(MLangHandler.get(117), _cDrawer.getCanvasHW(), y, (byte)1, 17);
		final int top = y + _cDrawer.fontHeight((byte)1);
		final int spaceY = _cDrawer.getCanvasH() - top - CONST.MENU_BOTTOMBAR_HEIGHT;
		
		// Height of three rows; both branches keep the same height, and only the page flag
		// differs.
		int height = (3*face_panel_w) - face_space_v + 4;
		if(spaceY < height){
			_need2Pages = true;
			height = (3*face_panel_w) - face_space_v + 4;
		}else{
			_need2Pages = false;
		}
		// Centres the grid vertically in the space below the title.
		final int startY = top + ((spaceY - height)>>1);
		int _startVIndex;
		int _sIndex;
		// with two pages, the second page starts at face 9
		if(_select > 8 && _need2Pages){
			_sIndex = _select - 9;
			_startVIndex = 9;
		}else{
			_startVIndex = 0;
			_sIndex = _select;
		}
		// The highlight is drawn under the selected face at column _sIndex%6 and row _sIndex/6.
		// For example, _select 13 on two pages gives _sIndex 4, which is column 4, row 0.
		_cDrawer.drawFillRoundRect(startX-5 + ((_sIndex)%6)*face_width, ((_sIndex)/6)*face_panel_w + (startY-5), face_w+9, face_h+9, 0xfffa76, 16777215);
		
		for(int i=0; i<3; i++){
			for(int j=0; j<6; j++){
				// Faces are numbered row by row from the page start, and each box uses the face
				// index as its id; proc sets _select to the tapped index and sends key 53.
				final int overs = 6*i+j + _startVIndex;
				if(overs < CONST.numFaces){
					drawFace(startX + j*face_width, startY+ i*face_panel_w, overs);
					MCanvas.TBox_Register(overs, startX + j*face_width, startY+ i*face_panel_w, face_width, face_panel_w);
				}
			}
		}
		if(_need2Pages){
			drawScrollBar(startY - 9, _bottom_y - 12);
		}
		CONST.bRedraw = true;
		
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}
	
	public void drawName(int x, int y){
		
		// The name field is half the canvas wide, but at least 150 pixels.
		int bg_width = (_cDrawer.getCanvasHW() > 150)?(_cDrawer.getCanvasHW()):150;
		if(_edit)
			CONST.proc(0);
		_cDrawer.drawString(MLangHandler.get(115), _cDrawer.getCanvasHW(), y, (byte)1, 17);
		y += _cDrawer.fontHeight((byte)1);
		_cDrawer.drawString(MLangHandler.get(116), _cDrawer.getCanvasHW(), y, (byte)1, 17);
		y += _cDrawer.fontHeight((byte)1);
		final int height = _cDrawer.fontHeight((byte)1) + 2;
		final int bg_height = height;
		_cDrawer.drawFillRoundRect(_cDrawer.getCanvasHW() - (bg_width>>1), y, bg_width, bg_height, 0xd1bf92, 16777215);
		// Vertically centres the name text inside the field.
		final int strY = y + (bg_height>>1) - _cDrawer.fontHalfHeight((byte)1) + 1;
		if(_noname){
			setButtonStr("", "", buttonBack);
			_cDrawer.drawString(MLangHandler.get(115), _cDrawer.getCanvasHW(), strY, (byte)1, 17);
			 _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		}else{
			setButtonStr(MLangHandler.get(154), "", buttonBack);
			
			// blinking cursor
			if(_cursor)
				_cursor = false;
			else
				_cursor = true;
			
			// The name is centred 6 pixels right of centre, so adding 12 to its width and halving
			// it puts the cursor at the name's right end. For example, width 40 spans HW-14 to
			// HW+26, and the cursor starts at HW+26; with no name the cursor starts at HW.
			int strWidth = 0;
			if(_tempname != null && _tempname.length() > 0){
				_cDrawer.drawString(_tempname, _cDrawer.getCanvasHW() + 6, strY, (byte)1, 17);
				strWidth = _cDrawer.strWidth((byte)1, _tempname);
				if(strWidth > 0)
					strWidth += 12;
				else
					strWidth = -6;
			}
			final int color = (_cursor==true?0:0x84e1e7);
			final int cursorY = strY + _cDrawer.fontHeight((byte)1) - 4;
			_cDrawer.fillRect(_cDrawer.getCanvasHW() + strWidth/2, cursorY, 6, 2, color);
			// The 8 matches the length limit set by CONST.initMaxSize in setSheetState.
			_cDrawer.drawString(MLangHandler.get(199) + " " + 8 + " "+ MLangHandler.get(200), _cDrawer.getCanvasHW(), y + height+20, (byte)1, 17);
			// Key pitch is a tenth of the canvas width, shrunk so three rows fit above the bottom
			// bar. For example, 240 wide with 60 pixels of space gives 24, which is cut to 20.
			final int gap = _cDrawer.getCanvasW()/10;
			final int textGap = _cDrawer.fontHeight((byte)1);
			final int top = y + height+20 + textGap;
			final int keyPadHeight = _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT - top;
			int keyPadGap = gap;
			if(keyPadHeight < 3*keyPadGap){
				keyPadGap = keyPadHeight/3; 
			}
			// Ten keys per row; the 30 entries of defaultMap fill three rows, placed by i%10 and
			// i/10.
			final int keyPadWidth = 10*keyPadGap;
			final int keyPadStartX = (_cDrawer.getCanvasW() - keyPadWidth)>>1;
			final int keyPadStartY = top + ((keyPadHeight - 3*keyPadGap)>>1);
			_cDrawer.getGraphics().setColor(0xe9025e);
			for(int i=0; i<defaultMap.length; i++){
				int keyPadX = keyPadStartX + (i%10)*keyPadGap;
				int keyPadY = keyPadStartY+ (i/10)*keyPadGap;
				int key = defaultMap[i];
				_cDrawer.getGraphics().drawRect(keyPadX, keyPadY, keyPadGap-1, keyPadGap-1);
				switch(defaultMap[i]){
					case 201: // caps lock
						// The label shows the case the key switches to, not the current one.
						if(capsLock)
							_cDrawer.drawString("abc", keyPadX + (keyPadGap>>1), keyPadY + (keyPadGap>>1), (byte)1, 3);
						else
							_cDrawer.drawString("ABC", keyPadX + (keyPadGap>>1), keyPadY + (keyPadGap>>1), (byte)1, 3);
						break;
					case 1: // OK
						_cDrawer.drawString("OK", keyPadX + (keyPadGap>>1), keyPadY + (keyPadGap>>1), (byte)1, 3);
						break;
					case 4:{ // backspace arrow
						// The arrow's points are fractions of the key pitch, in quarters, eighths
						// and sixteenths, so it scales with the keypad.
						int lineSpace = keyPadGap>>2;
						int lineMid = lineSpace + (keyPadGap>>3);
						int lineHigh = lineSpace + (keyPadGap>>1);
						int lineLow = (keyPadGap*3)>>3;
						int lineLow2 = lineLow+(keyPadGap>>4);
						int lineLow3 = lineLow2+(keyPadGap>>4);
						int lineLow4 = lineLow3+(keyPadGap>>4);
						int lineLow5 = lineLow4+(keyPadGap>>4);
						_cDrawer.getGraphics().drawLine(keyPadX + lineSpace, keyPadY + lineLow3, keyPadX + lineMid, keyPadY+lineLow);
						_cDrawer.getGraphics().drawLine(keyPadX + lineMid, keyPadY+lineLow, keyPadX + lineMid, keyPadY+lineLow2);
						_cDrawer.getGraphics().drawLine(keyPadX + lineMid, keyPadY+lineLow2, keyPadX + lineHigh, keyPadY+lineLow2);
						_cDrawer.getGraphics().drawLine(keyPadX + lineHigh, keyPadY+lineLow2, keyPadX + lineHigh, keyPadY+lineLow4);
						_cDrawer.getGraphics().drawLine(keyPadX + lineHigh, keyPadY+lineLow4, keyPadX + lineMid, keyPadY+lineLow4);
						_cDrawer.getGraphics().drawLine(keyPadX + lineMid, keyPadY+lineLow4, keyPadX + lineMid, keyPadY+lineLow5);
						_cDrawer.getGraphics().drawLine(keyPadX + lineMid, keyPadY+lineLow5, keyPadX + lineSpace, keyPadY+lineLow3);
						break;
					}
					case 32: // space
						_cDrawer.getGraphics().fillRect(keyPadX + ((keyPadGap*3)>>3), keyPadY + ((keyPadGap*3)>>2), (keyPadGap>>2), 3);
						break;
					default:
						// With caps lock on, the letter code is lowered by 32 to its uppercase
						// code, and that code is also the touch id registered below.
						if(capsLock)
							key-=32;
						_cDrawer.drawString("" + (char)key, keyPadX + (keyPadGap>>1), keyPadY + (keyPadGap>>1), (byte)1, 3);
						
						break;
				}
				// proc treats ids 32, 65 to 90 and 97 to 122 as typed characters, and ids 1, 4 and
				// 201 as the special keys.
				MCanvas.TBox_Register(key, keyPadX, keyPadY, keyPadGap, keyPadGap);
			}
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		}
	}
	
	public void drawMaking(int x, int y){
		_cDrawer.drawString(MLangHandler.get(112), _cDrawer.getCanvasHW(), y, (byte)0, 17);
		
		// Buttons sit at a quarter and three quarters of the width, with ids 0 (random player) and
		// 1 (custom player) matching _select in keyPressedMaking.
		drawMenuButton(MLangHandler.get(_strIdx[0]), (_cDrawer.getCanvasW())>>2, _cDrawer.getCanvasHH(), (byte)0, false, 0);
		drawMenuButton(MLangHandler.get(_strIdx[1]), (_cDrawer.getCanvasW()>>2)+_cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), (byte)0, false, 1);
		
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}
	
	public void drawSave(int x, int y){
		if(_save){
			setButtonStr(MLangHandler.get(95), "", MLangHandler.get(94));
			_cDrawer.drawString(MLangHandler.get(123), _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH()-10, (byte)0, 17);
		}else{
			setButtonStr(MLangHandler.get(157), "", buttonBack);
			// The player summary is drawn 13 pixels lower, except on subqcif or qcif-landscape
			// screens.
			drawHistorySingle(_newPlayer, (CONST.bSubqcifHandset || CONST.bQcifLandscape?y:y+13), false);
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
			_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
		}
	}
	
	/**
	 * Resets the minima and puts the new player at them with 5 free points, so the skills total
	 * 8+7+7+5 = 27.
	 */
	public void setMinValue(){
		MIN_POWER = 8;
		MIN_SPIN = 7;
		MIN_ACCURACY = 7;
		_newPlayer._power = MIN_POWER;
		_newPlayer._spin = MIN_SPIN;
		_newPlayer._accuracy = MIN_ACCURACY;
		_newPlayer._leftpoint = 5;
	}
	
	public void drawSkill(int x, int y){
		_cDrawer.drawString(MLangHandler.get(118), _cDrawer.getCanvasHW(), y, (byte)1, 17);
		// Rows are spaced by the button height, starting one font line plus half an item height
		// below the title.
		final int gap = _cDrawer.fontHeight((byte)1) + (CONST.MENU_ITEM_HEIGHT>>1);
		final int startY = y + gap;
		final int startX = _cDrawer.getCanvasHW() + CONST.MENU_BUTTON_HEIGHT*4;
		
		for(int i=0; i< 3; i++){
			drawMenuItem(MLangHandler.get(_strIdx[2+i]), _cDrawer.getCanvasHW()-10, startY+CONST.MENU_BUTTON_HEIGHT*i, false, 24, (byte)1, false);
		}
		
		// Each row's values run right to left from startX, so 10 sits at the right end.
		drawSkillItem(startX, startY, _newPlayer._power, 0);
		drawSkillItem(startX, startY, _newPlayer._spin, 1);
		drawSkillItem(startX, startY, _newPlayer._accuracy, 2);
				
		y = startY+CONST.MENU_BUTTON_HEIGHT*3;
		// Text 120 is shown while points remain, and text 119 once _leftpoint reaches 0.
		String str = MLangHandler.get(120) + " '"+_newPlayer._leftpoint+"' " + MLangHandler.get(121);
		String str2 = MLangHandler.get(119) + " '"+_newPlayer._leftpoint+"' " + MLangHandler.get(121);
		if(_newPlayer._leftpoint <= 0)
			str = str2;
		_cDrawer.setStringMultiLine(str, _popupWidth, (byte)1);
		_cDrawer.drawStringMultiLine(_cDrawer.getCanvasHW(), y, (byte)1, 17);
		
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
	}
	
	public void drawSkillItem(int x, int y, byte value, int index){
		// start and end stay 0 for an index outside 0 to 2, which draws only the value 0.
		int start = 0;
		int end = 0;
		_cDrawer.fontHalfHeight((byte)1);
		if(index == 0){
			start = MIN_POWER;
			end = 10;
		}
		if(index == 1){
			start = MIN_SPIN;
			end = 10;
		}
		if(index == 2){
			start = MIN_ACCURACY;
			end = 10;
		}
		final int size = _cResMgr._imgButtonSmall.getWidth();
		final int offsetY = y+CONST.MENU_BUTTON_HEIGHT*index;
		// values are drawn right to left, from end down to start
		for(int i=end; i>= start; i--){
			if(value == i){
				_cDrawer.drawImage(_cResMgr._imgButtonSmall, x-(size>>1), offsetY-(size>>1), 20);
			}
			_cDrawer.drawString("" + i, x, offsetY, (byte)1, 3);
			// Touch id is value plus row times 10: power 8 to 10, spin 17 to 20 and accuracy 27 to
			// 30, the ranges proc decodes.
			MCanvas.TBox_Register(i+index*10, x-(size>>1), offsetY-(size>>1), size, size);
			x-=size;
		}
	}
	
	public void keyPressedMaking(int inputCode){
		// Back leaves the menu; the switch below still runs but has no case for -8.
		if(inputCode == -8){
			_GM.naviBack();
		}
		switch(inputCode){
			case 56:
			case 50:
				// XOR flips the selection between the two buttons.
				_select ^= 1;
				break;
			case 53: // 확인
				if(_select == 0){
					// A random player skips the edit sheets and goes straight to the save summary.
					_newPlayer = autoMadePlayer();
					_newPlayer._auto = 1;
					_automaking = true;
					gotoSave();
				}else if(_select == 1){
					_newPlayer = new Gamer();
					_automaking = false;
					setButtonStr(MLangHandler.get(154), "", buttonBack);
					setSheetState(SHEET_NAME);
				}
				break;
			default:
				break;
		}
	}
	public void gotoSave(){
		// Enters the save sheet in summary mode.
		_save = false;
		setSheetState(SHEET_SAVE);
	}
	public void keyPressedBowl(int inputCode){
		// The OK soft key is treated as the confirm code 53.
		if(inputCode == CONST.KEY_SOFT1_OK)
			inputCode = 53;
		switch(inputCode){
			case -8:
				setSheetState(SHEET_SKILL);
				break;
			case 56:
			case 50:
				_select ^= 1;
				break;
			// Left and right toggle the material between 0 and 1, or step the weight with
			// wrap-around; for example, weight 0 stepped left becomes 6.
			case 52:
				if(_select == 0)
					_newPlayer._idexMaterial ^= 1;
				else if(_select == 1){
					_newPlayer._idxWeight--;
					if(_newPlayer._idxWeight < 0)
						_newPlayer._idxWeight = MAX_BALLWEIGHT;
				}
				break;
			case 54:
				if(_select == 0)
					_newPlayer._idexMaterial ^= 1;
				else if(_select == 1){
					_newPlayer._idxWeight++;
					if(_newPlayer._idxWeight > MAX_BALLWEIGHT)
						_newPlayer._idxWeight = 0;
				}
				break;
			case 53: // 확인
				gotoSave();
				break;
			default:
				break;
		}
	}
	public void keyPressedSave(int inputCode){
		if(inputCode ==CONST. KEY_SOFT1_OK)
			inputCode = 53;
		// In both modes, 53 saves the player, records 1 against the screen shown before this
		// sheet, then navigates back.
		if(_save){
			switch(inputCode){
			case -8:
				_save = false;
				break;
			case 53:
				_GM.getSlot().savePlayer(_newPlayer);
				_GM.setLayerCharacterSheetBeforScreen(_GM.getLayerCharacterSheetBeforScreen(), 1);
				_GM.naviBack();
				
				break;
			default:
				break;
			}
		}else{
			if(inputCode == 53){
				_GM.getSlot().savePlayer(_newPlayer);
				_GM.setLayerCharacterSheetBeforScreen(_GM.getLayerCharacterSheetBeforScreen(), 1);
				_GM.naviBack();
			}else if(inputCode == -8){
				// Back returns to the sheet that came before the save, which depends on how the
				// player was made.
				if(_automaking){
					
					setSheetState(SHEET_MAKING);
				}else
					setSheetState(SHEET_BOWL);
			}
		}
	}
	public void keyPressedName(int inputCode){
		// OK accepts only a non-empty name, then resets the stats to their minima before the face
		// sheet.
		if(inputCode == CONST.KEY_SOFT1_OK){
			if(_tempname != null && _tempname.length() > 0){
				_newPlayer._name = _tempname;
				setMinValue();
				setSheetState(SHEET_FACE);
			}else{
				_noname = true;
			}
		}else if(inputCode == CONST.KEY_SOFT2_CANCEL){
			// The first cancel dismisses the empty-name prompt; a second cancel abandons the
			// player.
			if(_noname)
				_noname = false;
			else
			{
				_tempname = null;
				setSheetState(SHEET_MAKING);
			}
		}else{
			// CONST.keyPressChar turns the key into the updated text; surrounding spaces are
			// trimmed, and any non-blank result clears the empty-name prompt.
			_tempname = CONST.keyPressChar(inputCode, 0);
			if(_tempname != null){
				_tempname = _tempname.trim();
				if(_tempname.length() > 0)
					_noname = false;
			}
		}
	}
	public void keyPressedFace(int inputCode){
		// Up and down move by 3 and left and right by 1, each wrapping over numFaces. For example,
		// with 20 faces, up from face 1 gives -2, which wraps to 19.
		switch(inputCode){
			case -8:
				setSheetState(SHEET_NAME);
				break;
			case 56: // 밑
				_select+=3;
				if(_select > CONST.numFaces - 1)
					_select = 0;
				break;
			case 50: // 위
				_select-=3;
				if(_select<0)
					_select = CONST.numFaces - 1;
				break;
			case 52: // 왼쪽
				_select--;
				if(_select<0)
					_select = CONST.numFaces - 1;
				break;
			case 54://오른쪽
				_select++;
				if(_select>CONST.numFaces - 1)
					_select = 0;
				break;
			case 53: // 확인
				_newPlayer._idxFace = (byte) _select;
				setSheetState(SHEET_SKILL);
				break;
			default:
				break;
		}
		// Key 48 stores the highlighted face without leaving the sheet.
		if(inputCode == 48)
			_newPlayer._idxFace = (byte) _select;
	}
	public void keyPressedSkill(int inputCode){
		if(inputCode == CONST.KEY_SOFT1_OK)
			inputCode = 53;
		// Confirm moves on to the ball sheet without checking whether points remain.
		if(inputCode == 53){
				setSheetState(SHEET_BOWL);
		}
		else
		switch(inputCode){
			case -8:
				setSheetState(SHEET_FACE);
				break;
			case 56:
				_select++;
				if(_select > 2)
					_select = 0;
				break;
			case 50:
				_select--;
				if(_select<0)
					_select = 2;
				break;
			case 52: // 왼쪽
				// Left refunds a point only while fewer than 5 are free, and only if the stat was
				// above its minimum, because flag stays false when the stat is clamped.
				if(_newPlayer._leftpoint >= 0 && _newPlayer._leftpoint < 5){
					boolean flag = false;
					if(_select == 0){
						_newPlayer._power--;
						if(_newPlayer._power < MIN_POWER){
							_newPlayer._power = MIN_POWER;
							flag = false;
						}
						else{
							flag = true;
						}
					}else if(_select == 1){
						_newPlayer._spin--;
						if(_newPlayer._spin < MIN_SPIN){
							_newPlayer._spin = MIN_SPIN;
							flag = false;
						}
						else{
							flag = true;
						}
					}else if(_select == 2){
						_newPlayer._accuracy--;
						if(_newPlayer._accuracy < MIN_ACCURACY){
							_newPlayer._accuracy = MIN_ACCURACY;
							flag = false;
						}
						else{
							flag = true;
						}
					}
					if(flag)
						_newPlayer._leftpoint++;
				}
				break;
			case 54://오른쪽
				// Right spends a point only while points remain and the stat is below 10; for
				// example, power 10 stays 10 and _leftpoint is unchanged.
				if(_newPlayer._leftpoint > 0 && _newPlayer._leftpoint <= 5){
					boolean flag = false;
					if(_select == 0){
						_newPlayer._power++;
						if(_newPlayer._power > 10){
							_newPlayer._power = 10;
						}
						else{
							flag = true;
						}
					}else if(_select == 1){
						_newPlayer._spin++;
						if(_newPlayer._spin > 10){
							_newPlayer._spin = 10;
						}
						else{
							flag = true;
						}
					}else if(_select == 2){
						_newPlayer._accuracy ++;
						if(_newPlayer._accuracy > 10)
							_newPlayer._accuracy = 10;
						else
							flag = true;
					}
					if(flag)
						_newPlayer._leftpoint--;
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void proc() {
		// The base class runs first; then the touch id is applied according to the current sheet.
		super.proc();
		if(_state == SHEET_SKILL){
			// touch boxes are registered as index*10 + value
			if(MCanvas.tbox_ref >= 8 && MCanvas.tbox_ref <= 10){
				// c is the distance from the current value to the tapped one. If c exceeds the
				// free points, all of them are spent; a negative c lowers the stat and refunds
				// points. For example, power 10 with 3 points, tapping 8, gives c -2, so power
				// becomes 8 with 5 points.
				int c = MCanvas.tbox_ref - _newPlayer._power;
				if(c > _newPlayer._leftpoint){
					 _newPlayer._power += _newPlayer._leftpoint;
					 _newPlayer._leftpoint = 0;
				}else{
					_newPlayer._power += c;
					_newPlayer._leftpoint -= c;
				}
			}else if(MCanvas.tbox_ref >= 17 && MCanvas.tbox_ref <= 20){
				// For example, spin 7 with 2 points, tapping 10 (id 20), gives c 3, which exceeds
				// 2, so spin becomes 9 and points 0.
				int c = MCanvas.tbox_ref - 10 - _newPlayer._spin;
				if(c > _newPlayer._leftpoint){
					 _newPlayer._spin += _newPlayer._leftpoint;
					 _newPlayer._leftpoint = 0;
				}else{
					_newPlayer._spin += c;
					_newPlayer._leftpoint -= c;
				}
			}else if(MCanvas.tbox_ref >= 27 && MCanvas.tbox_ref <= 30){
				int c = MCanvas.tbox_ref - 20 - _newPlayer._accuracy;
				if(c > _newPlayer._leftpoint){
					 _newPlayer._accuracy += _newPlayer._leftpoint;
					 _newPlayer._leftpoint = 0;
				}else{
					_newPlayer._accuracy += c;
					_newPlayer._leftpoint -= c;
				}
			}
		}else if(_state == SHEET_BOWL){
			// The weight button only steps forward, wrapping from 6 to 0.
			switch(MCanvas.tbox_ref){
				case 10:
					_newPlayer._idexMaterial ^= 1;
					break;
				case 11:
					_newPlayer._idxWeight++;
					if(_newPlayer._idxWeight > MAX_BALLWEIGHT)
						_newPlayer._idxWeight = 0;
					break;
			}
		}else if(_state == SHEET_NAME){
			// Keypad taps are replayed through keyPressed: id 1 as the OK soft key, id 4 as code
			// 2, and letters or space as their own codes.
			switch(MCanvas.tbox_ref){
				case 1:
					keyPressed(CONST.KEY_SOFT1_OK);
					break;
				case 4:
					keyPressed(2);
					break;
				case 201:
					if(capsLock)
						capsLock = false;
					else
						capsLock = true;
					break;
				default:
					if(MCanvas.tbox_ref == 32 || (MCanvas.tbox_ref >= 97 && MCanvas.tbox_ref <= 122) || (MCanvas.tbox_ref >= 65  && MCanvas.tbox_ref <= 90))
						keyPressed(MCanvas.tbox_ref);
					break;
			}
		}else if(MCanvas.tbox_ref != -10){
			// On the making, face and save sheets, the tapped id becomes the selection and key 53
			// confirms it; id -10 is skipped.
			_select =(byte) MCanvas.tbox_ref;
			keyPressed(53);
		}
	}
	public void setSheetState(byte state){
		// Every sheet change starts with the first item selected and editing off.
		_select = 0;
		_state = state;
		_edit = false;
		setButtonStr(MLangHandler.get(154), "", buttonBack);
		if(_state == SHEET_MAKING)
			_newPlayer = null;
		else if(_state == SHEET_NAME){
			_noname = false;
			_edit = true;
		}
		_tempname = null;
		// Text entry is reinitialised with an 8-character limit on every sheet change, matching
		// the limit drawName shows.
		CONST.initChar(0x1);
		CONST.initMaxSize(0, 8);
		MCanvas.TBox_InitAll();
	}
	// on-screen keyboard: letters, 4 = backspace, 0xC9 = caps toggle, 32 = space, 1 = OK
	int[] defaultMap = { 0x0071, 0x0077, 0x0065, 0x0072, 0x0074, 0x0079,
			0x0075, 0x0069, 0x006F, 0x0070, 0x0061, 0x0073, 0x0064, 0x0066,
			0x0067, 0x0068, 0x006A, 0x006B, 0x006C, 4, 0x00C9,
			0x007A, 0x0078, 0x0063, 0x0076, 0x0062, 0x006E, 0x006D,
			32, 1 };
	
}
