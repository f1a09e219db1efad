package c2ma.android.bowling365.Ads.wqvga1;

public class MenuCharacterCreate extends Pb2LayerMenu {

	// draw state
	public final byte SHEET_MAKING = 1;
	public final byte SHEET_NAME = 4;
	public final byte SHEET_FACE = 5;
	public final byte SHEET_SKILL = 6;
	public final byte SHEET_BOWL = 7;
	public final byte SHEET_SAVE = 8;

	// skill default
	public byte MIN_POWER = 8;
	public byte MIN_SPIN = 7;
	public byte MIN_ACCURACY = 7;
	/**
	 * Highest ball weight index; `_idxWeight` wraps within 0 to 6 in both keyPressedBowl and proc.
	 */
	public final byte MAX_BALLWEIGHT = 6;

	public Gamer _newPlayer;
	/**
	 * Current sheet; must hold one of the SHEET_ constants, because both switch statements ignore
	 * any other value.
	 */
	public byte _state = SHEET_MAKING;
	public boolean _save = false;
	/**
	 * Set when the auto-made path is taken; keyPressedSave reads it to decide whether back returns
	 * to the making sheet or the bowl sheet.
	 */
	public boolean _automaking = false;

	public boolean _edit = false;
	/**
	 * While true, drawName shows only a prompt instead of the letter grid; it is set when OK is
	 * pressed with an empty name.
	 */
	public boolean _noname = false;
	/**
	 * Flipped on every drawName frame, so the text cursor alternates between black and the fill
	 * colour and appears to blink.
	 */
	public boolean _cursor = false;

	/**
	 * Name text built by CONST.keyPressChar; setSheetState clears it on every sheet change.
	 */
	public String _tempname = null;
	/**
	 * Recomputed on each drawFace call from the available height; it decides whether faces from
	 * index 9 onward go on a second page.
	 */
	public boolean _need2Pages = true;
	
	// default 영문 자판
	int[] defaultMap = new int[] {
			113, 119, 101, 114, 116, 121, 
			117, 105, 111, 112, 97, 115, 
			100, 102, 103, 104, 106, 107, 108, 4, 201, 
			122, 120, 99, 118, 98, 110, 109, 32, 1 
		};
	
	/**
	 * Changes only the drawn label and the registered touch id of letter keys: drawName subtracts
	 * 32 from each letter code, so a tap reports the upper-case code, which proc forwards through
	 * its 65 to 90 cases.
	 */
	boolean capsLock;
	
	public MenuCharacterCreate() {
		// String indices: entries 0 and 1 label the two making buttons, entries 2 to 4 the skill
		// rows, and entries 5 and 6 the bowl rows.
		_strIdx = new int[] {113, 114, 107, 108, 109, 110, 111};
	}
	
	@Override
	public boolean Pb2KeyPressed(int keyCode) {
		// Key -11 is mapped to -8 so that both reach the -8 branches, which step back one sheet.
		keyCode = (keyCode == -11 ? -8
				: keyCode);
		switch (_state) {
		case SHEET_MAKING:
			keyPressedMaking(keyCode);
			break;

		case SHEET_FACE:
			keyPressedFace(keyCode);
			break;

		case SHEET_SKILL:
			keyPressedSkill(keyCode);
			break;

		case SHEET_BOWL:
			keyPressedBowl(keyCode);
			break;

		case SHEET_SAVE:
			keyPressedSave(keyCode);
			break;
		}

		// Returns true even when the current sheet has no handler here, so every key is consumed.
		return true;
	}

	public Gamer autoMadePlayer() {
		GlobalManager.setRandomOn(true);
		Gamer gamer = _GM._list.createPlayer((byte) 0, false);

		return gamer;
	}

	public void drawBowl(int x, int y) {
		// First item row sits one font height plus half an item height below the title.
		int itemY = _cDrawer.fontHeight((byte) 1) + y
				+ (CONST.MENU_ITEM_HEIGHT >> 1);
		int hw = _cDrawer.getCanvasHW();

		_cDrawer.drawString(MLangHandler.get(122), _cDrawer.getCanvasHW(), y,
				(byte) 1, 17);

		for (int i = 0; i < 2; i++) {
			drawMenuItem(MLangHandler.get(_strIdx[i + 5]), hw - (_cResMgr._imgButton.getWidth() >> 1) - 10, itemY + CONST.MENU_ITEM_HEIGHT * i,
					false, 24, (byte) 1,
					false);
		}

		// Material text comes from string 134 plus `_idexMaterial`; the trailing 10 and 11 match
		// the touch ids that proc's SHEET_BOWL branch switches on.
		drawMenuButton(MLangHandler
				.get(_newPlayer._idexMaterial + 134), hw, itemY,
				(byte) 1, false,
				10);
		drawMenuButton(_GM._strWeight[_newPlayer._idxWeight], hw, itemY
				+ CONST.MENU_ITEM_HEIGHT, (byte) 1, false,
				11);

		// The popup description for the current material sits at string 209 plus the material
		// index and is placed so that it ends at `_bottom_y`.
		_cDrawer.setPopup(MLangHandler.get(_newPlayer._idexMaterial + 209), _popupWidth, (byte) 1);
		_cDrawer.drawPopup(MLangHandler.get(_newPlayer._idexMaterial + 134), _popupX, _bottom_y
				- _cDrawer.getPopupHeight());
		
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
	}

	public void drawFace(int x, int y) {
		int w = _cResMgr._imgFace[0].getWidth();
		int h = _cResMgr._imgFace[0].getHeight();

		// Each touch cell is 15 px wider and taller than a face; rows then step by h + 12 because
		// 3 is taken back from the cell height.
		int toucharea_h = h + 15;
		int toucharea_w = w + 15;

		// Centres six columns by subtracting half of 6 cells minus the trailing 15 px gap; e.g. w
		// = 40 gives cells of 55, a total of 315, and with a half width of 240, gabX = 240 - 157 =
		// 83.
		int gabX = _cDrawer.getCanvasHW()
				- ((((toucharea_w * 6) - 15) >> 1));

		_cDrawer.drawString(MLangHandler.get(117), _cDrawer.getCanvasHW(), y,
				(byte) 1, 17);

		y += _cDrawer.fontHeight((byte) 1);

		int contentHeight = _cDrawer.getCanvasH() - y
				- CONST.MENU_BOTTOMBAR_HEIGHT;
		// Height of three rows: (h + 12) * 3 - 11.
		int cursor_touch_h = (toucharea_h - 3) * 3 - 15 + 4;
		int gabY = 0;

		// Both branches compute gabY the same way; when the content is shorter than the grid, gabY
		// turns negative and moves the grid up.
		if (contentHeight < cursor_touch_h) {
			_need2Pages = true;
			cursor_touch_h = (toucharea_h - 3) * 3 - 15 + 4;
			gabY = (contentHeight - cursor_touch_h) >> 1;
		} else {
			_need2Pages = false;
			gabY = (contentHeight - cursor_touch_h) >> 1;
		}
		y += gabY;
		
		int page = 0;
		int cursor_select = 0;
		// With two pages, selections above 8 show the page starting at face 9; e.g. `_select` 11
		// gives page 9 and cursor_select 2, which is row 0, column 2.
		if (_select > 8 && _need2Pages == true) {
			cursor_select = _select - 9;
			page = 9;
		} else {
			cursor_select = _select;
		}

		// The highlight starts 5 px before the selected cell and is 9 px larger than the face
		// image.
		_cDrawer.drawFillRoundRect(
				gabX - 5 + (cursor_select % 6) * toucharea_w, y - 5
						+ (cursor_select / 6) * (toucharea_h - 3), w + 9, h + 9,
				0xfffa76, 0xffffff);

		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 6; j++) {
				int idx = i * 6  + j + page;
				
				
				// Cells past CONST.numFaces are neither drawn nor touchable; each touch id is the
				// absolute face index, which proc copies into `_select`.
				if ( idx < CONST.numFaces) {
					drawFace(gabX + j * toucharea_w, y + i
							* (toucharea_h - 3), idx);
					MCanvas.TBox_Register(idx, gabX + j
							* toucharea_w, y + i
							* (toucharea_h - 3),
							toucharea_w, toucharea_h - 3);
				} 
			}
		}
		
		if (_need2Pages == true) {
			drawScrollBar(y + 10 - 19, _bottom_y - 10 - 2);
		}
		// Forces a redraw on every frame of this sheet.
		CONST.bRedraw = true;
		
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}

	public void drawMaking(int x, int y) {
		_cDrawer.drawString(MLangHandler.get(112), _cDrawer.getCanvasHW(), y,
				(byte) 0, 17);
		// Buttons are centred at one quarter and three quarters of the width; their last arguments
		// 0 and 1 match the `_select` values that keyPressedMaking tests.
		drawMenuButton(MLangHandler.get(_strIdx[0]),
				_cDrawer.getCanvasW() >> 2, _cDrawer.getCanvasHH(), (byte) 0, false, 0);
		drawMenuButton(MLangHandler.get(_strIdx[1]),
				(_cDrawer.getCanvasW() >> 2) + _cDrawer.getCanvasHW(),
				_cDrawer.getCanvasHH(), (byte) 0, false, 1);
		
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}

	@Override
	public void drawMenuBody(int x, int y) {
		y += _cDrawer.fontHeight((byte) 1);
		// Touch boxes are cleared every frame before the sheet's draw method registers its own, so
		// stale ids from an earlier sheet cannot fire.
		MCanvas.TBox_InitAll();
		switch (_state) {
		case SHEET_MAKING:
			drawMaking(x, y);
			break;

		case SHEET_NAME:
			drawName(x, y);
			break;

		case SHEET_FACE:
			drawFace(x, y);
			break;

		case SHEET_SKILL:
			drawSkill(x, y);
			break;

		case SHEET_BOWL:
			drawBowl(x, y);
			break;

		case SHEET_SAVE:
			drawSave(x, y);
			break;
		}
	}

	public void drawName(int x, int y) {
		
		// The name box is at least 150 px wide.
		int widthCenter = _cDrawer.getCanvasHW() > 150 ? _cDrawer.getCanvasHW() : 150;
		
		if(_edit == true)
			CONST.proc(0);
		_cDrawer.drawString(MLangHandler.get(115), _cDrawer.getCanvasHW(), y,
				(byte) 1, 17);

		y += _cDrawer.fontHeight((byte) 1);

		_cDrawer.drawString(MLangHandler.get(116), _cDrawer.getCanvasHW(), y,
				(byte) 1, 17);

		int h = _cDrawer.fontHeight((byte) 1) + 2;
		y += _cDrawer.fontHeight((byte) 1);
		int strY = y + (h >> 1)
				- _cDrawer.fontHalfHeight((byte) 1) + 1;
		_cDrawer.drawFillRoundRect(_cDrawer.getCanvasHW() - widthCenter / 2, y, widthCenter, h, 0xd1bf92, 0xffffff);
		int gab = 0;
		// In the no-name state the grid is not drawn, so the only touch target is the back icon.
		if (_noname == true) {
			setButtonStr("", "", buttonBack);
			_cDrawer.drawString(MLangHandler.get(115), _cDrawer.getCanvasHW(),
					strY, (byte) 1, 17);
			
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		} else {
			setButtonStr(MLangHandler.get(154), "", buttonBack);
			if (_cursor == false)
				_cursor = true;
			else
				_cursor = false;

			// gab becomes the text width plus 12, so the cursor drawn at half width + gab / 2
			// lands just past the right edge of the text, which is centred at half width + 6; with
			// no text the cursor sits at the centre.
			if (_tempname != null && _tempname.length() > 0) {
				_cDrawer.drawString(_tempname, _cDrawer.getCanvasHW() + 6, strY,
						(byte) 1, 17);
				gab = _cDrawer.strWidth((byte) 1, _tempname);

				if (gab > 0) {
					gab += 12;
				} else
					gab = -6;
			}

			int color = 0x84e1e7;
			if (_cursor == true)
				color = 0;
			int curW = 6;
			int curH = 2;

			int curY = strY + _cDrawer.fontHeight((byte) 1) - 4;
			_cDrawer.fillRect(_cDrawer.getCanvasHW() + gab / 2, curY, curW, curH,
					color);

			_cDrawer.drawString(MLangHandler.get(199) + " 8 "
					+ MLangHandler.get(200), _cDrawer.getCanvasHW(), y
					+ (h + 20), (byte) 1, 17);

			// Ten keys per row, each a tenth of the canvas width, shrunk so that three rows fit
			// above the bottom bar; e.g. a width of 480 gives 48, but with only 120 px left it
			// becomes 40.
			int itemW = _cDrawer.getCanvasW() / 10;
			y += (h + 20);
			y += _cDrawer.fontHeight((byte) 1);
			int KEY_PAD_HEIGHT = (_cDrawer.getCanvasH()-CONST.MENU_BOTTOMBAR_HEIGHT)-y;
			if(KEY_PAD_HEIGHT < 3*itemW){
				itemW = KEY_PAD_HEIGHT / 3;
			}
			
			int madeHeight = itemW * 3;
			int startX = ((_cDrawer.getCanvasW() - (10 * itemW)) >> 1);
			int startY = y + ((KEY_PAD_HEIGHT - madeHeight) >> 1);
			
			_cDrawer.getGraphics().setColor(0xe9025e);
			// The 30 map entries fill three rows of ten: column idx % 10, row idx / 10.
			for(int idx = 0; idx < defaultMap.length; idx++) {
				int x1 = startX + (idx % 10) * itemW; 
				int y1 = startY + (idx / 10) * itemW;
				int value = defaultMap[idx];
				
				_cDrawer.getGraphics().drawRect(x1, y1, itemW-1, itemW-1);
				
				// Non-letter codes get special drawings: 32 a bar, 1 the text "OK", 201 the label
				// of the case it switches to, and 4 an outlined left arrow; every other code is
				// drawn as its character.
				switch(defaultMap[idx]) {
				case 32:
					_cDrawer.getGraphics().fillRect(x1 + ((itemW*3)>>3), y1 + ((itemW*3)>>2), itemW>>2, 3);
					break;
				case 1:
					_cDrawer.drawString("OK", x1 + (itemW>>1), y1 + (itemW>>1), (byte) 1, 3);
					break;
				case 201:
					if(capsLock == true)
						_cDrawer.drawString("abc", x1 + (itemW>>1), y1 + (itemW>>1), (byte) 1, 3);
					else
						_cDrawer.drawString("ABC", x1 + (itemW>>1), y1 + (itemW>>1), (byte) 1, 3);
					break;
				case 4:	// backspace
					int unit = itemW>>2;
					int gabbingX1 = (unit) + (itemW>>3);
					int gabbingX2 = unit + (itemW>>1);
					
					int gabbingY = (itemW * 3) >> 3;
					int gabbingY1 = gabbingY + (itemW>>4);
					int gabbingY2 = gabbingY1 + (itemW>>4);
					int gabbingY3 = gabbingY2 + (itemW>>4);
					int gabbingY4 = gabbingY3 + (itemW>>4);
					
					_cDrawer.getGraphics().drawLine(x1 + unit, y1 + gabbingY2, x1 + gabbingX1, y1 + gabbingY);
					_cDrawer.getGraphics().drawLine(x1 + gabbingX1, y1 + gabbingY, x1 + gabbingX1, y1 + gabbingY1);
					_cDrawer.getGraphics().drawLine(x1 + gabbingX1, y1 + gabbingY1, x1 + gabbingX2, y1 + gabbingY1);
					_cDrawer.getGraphics().drawLine(x1 + gabbingX2, y1 + gabbingY1, x1 + gabbingX2, y1 + gabbingY3);
					_cDrawer.getGraphics().drawLine(x1 + gabbingX2, y1 + gabbingY3, x1 + gabbingX1, y1 + gabbingY3);
					_cDrawer.getGraphics().drawLine(x1 + gabbingX1, y1 + gabbingY3, x1 + gabbingX1, y1 + gabbingY4);
					_cDrawer.getGraphics().drawLine(x1 + gabbingX1, y1 + gabbingY4, x1 + unit, y1 + gabbingY2);
					break;
					
					default:
						if (capsLock == true) {
							value -= 32;
						}
							_cDrawer.drawString(""+(char)value, x1 + (itemW>>1), y1 + (itemW>>1), (byte) 1, 3);
						break;
				}
				
				// The registered id is the displayed code, so the special keys report 32, 1, 201
				// and 4 to proc.
				MCanvas.TBox_Register(value, x1, y1, itemW, itemW);
			}
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		}
	}
	

	public void drawSave(int x, int y) {
		// When `_save` is true, only a confirmation message is shown; otherwise the new player's
		// summary is drawn along with back and confirm icons.
		if (_save == true) {
			setButtonStr(MLangHandler.get(95), "", MLangHandler.get(94));
			_cDrawer.drawString(MLangHandler.get(123), _cDrawer.getCanvasHW(),
					_cDrawer.getCanvasHH() - 10, (byte) 0, 17);
		} else {
			setButtonStr(MLangHandler.get(157), "", buttonBack);
			// The summary moves down 13 px except on the small-screen layouts.
			drawHistorySingle(_newPlayer, CONST.bSubqcifHandset || CONST.bQcifLandscape ? y : y + 13, false);

			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
			_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);

		}
	}

	public void drawScrollBar(int sy, int ey) {

		// The track is 22 px shorter than the span, or 2 px on subqcif handsets; the slider is
		// half the track there, and a third of it on subqcif.
		int item_h = ey - sy - 22;
		if(CONST.bSubqcifHandset == true) item_h = ey - sy - 2;
		int slider_h = item_h >> 1;
		if(CONST.bSubqcifHandset == true) slider_h = item_h / 3;
		// Slider slot is the page index; e.g. `_select` 12 divided by 9 gives 1, so the slider is
		// drawn one slider height lower.
		int slider_pos = _select/(CONST.bSubqcifHandset==true?6:9);

		_cDrawer.fillRect(_cDrawer.getCanvasW() - 6, sy, 4, item_h, 0x0);
		_cDrawer.fillRect(_cDrawer.getCanvasW() - 6 + 1, sy + slider_pos
				* slider_h, 2, slider_h - 2,
				0xd1bf92);
	}

	public void drawSkill(int x, int y) {
		_cDrawer.drawString(MLangHandler.get(118), _cDrawer.getCanvasHW(), y,
				(byte) 1, 17);

		y += _cDrawer.fontHeight((byte) 1)
				+ (CONST.MENU_ITEM_HEIGHT >> 1);
		
		// Value columns start four button heights right of centre and run leftward in
		// drawSkillItem.
		int x2 = _cDrawer.getCanvasHW() + CONST.MENU_BUTTON_HEIGHT*4;

		for (int i = 0; i < 3; i++) {
			drawMenuItem(MLangHandler.get(_strIdx[i + 2]), _cDrawer.getCanvasHW() - 10, y + CONST.MENU_BUTTON_HEIGHT*i,
					false, 24, (byte) 1,
					false);
		}

		drawSkillItem(x2, y, _newPlayer._power, 0);
		drawSkillItem(x2, y, _newPlayer._spin, 1);
		drawSkillItem(x2, y, _newPlayer._accuracy, 2);

		y += (CONST.MENU_BUTTON_HEIGHT*3);
		String tstring = MLangHandler.get(120) + " '"
				+ _newPlayer._leftpoint + "' "
				+ MLangHandler.get(121);
		// Once no points are left, the message switches from string 120 to string 119.
		if (_newPlayer._leftpoint <= 0) {
			tstring = MLangHandler.get(119) + " " + "'"
					+ _newPlayer._leftpoint + "' "
					+ MLangHandler.get(121);
		}
		_cDrawer.setStringMultiLine(tstring, _popupWidth, (byte) 1);
		_cDrawer.drawStringMultiLine(_cDrawer.getCanvasHW(), y,
				(byte) 1, 17);
		
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
	}

	public void drawSkillItem(int x, int y, byte value, int param_state) {
		byte minValue = 0;
		int maxValue = 10;
		_cDrawer.fontHalfHeight((byte) 1);

		int strY = y + CONST.MENU_BUTTON_HEIGHT*param_state;
		if (param_state == 0)
			minValue = MIN_POWER;
		
		if (param_state == 1)
			minValue = MIN_SPIN;

		if (param_state == 2)
			minValue = MIN_ACCURACY;
		int width = _cResMgr._imgButtonSmall.getWidth();
		// Draws values from 10 down to the minimum, moving left one button width each step, so 10
		// is rightmost and the current value gets the button image behind it.
		for (int i = maxValue; i >= minValue; i--) {
			if (value == i) {
				_cDrawer.drawImage(_cResMgr._imgButtonSmall, x-(width>>1), strY-(width>>1),
						20);
			}
			_cDrawer.drawString("" + i, x, strY, (byte) 1,
					3);
			// The touch id is row * 10 + value; e.g. spin 9 registers 19, which proc decodes by
			// subtracting 10.
			MCanvas.TBox_Register(param_state * 10 + i, x
					- (width >> 1), strY - (width >> 1), width, width);
			x -= (width);
		}
	}

	public void gotoSave() {
		// Resets the confirmation flag so that the save sheet opens in summary mode.
		_save = false;
		setSheetState(SHEET_SAVE);
	}

	@Override
	public boolean keyPressed(int keyCode) {
		// On the name sheet, codes below 48 other than 32 and 8 are first mapped through
		// getGameAction when that yields a positive action; KEY_CLR is passed through unchanged.
		if (_state == SHEET_NAME) {
			if (keyCode != CONST.KEY_CLR) {
				
				if (keyCode < 48 && keyCode != 32 && keyCode != 8){
					int ev = MC._cRef.getGameAction(keyCode);
					
					if(ev >0)
						keyCode = ev;
				}
			}
			keyPressedName(keyCode);
			return true;
		} else {
			return Pb2KeyPressed(getKey(MC._cRef.getGameAction(keyCode),
					keyCode));
		}
	}

	public void keyPressedBowl(int keyCode) {
		// The OK soft key is treated as 53, which confirms and moves to save.
		keyCode = (keyCode == CONST.KEY_SOFT1_OK ? 53 : keyCode);
		switch (keyCode) {
		case 50:
		case 56:
			// Two rows only, so XOR with 1 toggles between them.
			_select ^= 1;
			break;
		case 52:
			if (_select == 0) {
				// Material has two values, so left and right both simply toggle it.
				_newPlayer._idexMaterial ^= 1;
			} else if (_select == 1) {
				if (--_newPlayer._idxWeight < 0)
					_newPlayer._idxWeight = MAX_BALLWEIGHT;
			}
			break;
		case 54:
			if (_select == 0) {
				_newPlayer._idexMaterial ^= 1;
			} else if (_select == 1) {
				if (++_newPlayer._idxWeight > MAX_BALLWEIGHT)
					_newPlayer._idxWeight = 0;
			}
			break;
		case 53:
			gotoSave();
			break;

		case -8:
			setSheetState(SHEET_SKILL);
			break;
		}
	}

	public void keyPressedFace(int keyCode) {
		switch (keyCode) {
		case 50:
			// Keys 50 and 56 move by 3 and keys 52 and 54 by 1; any move past either end wraps to
			// the other end of the face list.
			_select -= 3;
			if (_select < 0)
				_select = CONST.numFaces - 1;
			break;
		case 56:
			_select += 3;
			if (_select > CONST.numFaces - 1)
				_select = 0;
			break;
		case 52:
			_select--;
			if (_select < 0)
				_select = CONST.numFaces - 1;
			break;
		case 54:
			_select++;
			if (_select > CONST.numFaces - 1)
				_select = 0;
			break;
		case 53:
			_newPlayer._idxFace = (byte) _select;
			setSheetState(SHEET_SKILL);
			break;

		case -8:
			setSheetState(SHEET_NAME);
			break;
		}
		// Key 48 stores the highlighted face without leaving the sheet.
		if (keyCode == 48)
			_newPlayer._idxFace = (byte) _select;
	}

	public void keyPressedMaking(int keyCode) {
		switch (keyCode) {
		case 50:
		case 56:
			_select ^= 1;
			break;
		case -8:
			_GM.naviBack();
			break;
		case 53:
			// Selection 0 builds a player automatically and skips straight to save; selection 1
			// starts an empty Gamer and goes to name entry.
			if (_select == 0) {
				_newPlayer = autoMadePlayer();
				_newPlayer._auto = 1;
				_automaking = true;
				gotoSave();
			} else if (_select == 1) {
				_newPlayer = new Gamer();
				_automaking = false;
				setButtonStr(MLangHandler.get(154), "", buttonBack);
				setSheetState(SHEET_NAME);
			}
			break;
		}
	}

	public void keyPressedName(int keyCode) {
		if (keyCode == CONST.KEY_SOFT1_OK) {
			// An empty name triggers the no-name prompt instead of advancing; a valid name resets
			// the skills through setMinValue before the face sheet.
			if (_tempname != null && _tempname.length() > 0) {
				_newPlayer._name = _tempname;
				setMinValue();
				setSheetState(SHEET_FACE);
			} else {
				_noname = true;
			}
		} else if (keyCode == CONST.KEY_SOFT2_CANCEL) {
			// Cancel first dismisses the no-name prompt; a second cancel discards the name and
			// returns to the making sheet.
			if (_noname == true) {
				_noname = false;
			} else {
				_tempname = null;
				setSheetState(SHEET_MAKING);
			}
		}else {
			// Trimming means a name made only of spaces counts as empty.
			_tempname = CONST.keyPressChar(keyCode, 0);
			if (_tempname != null) {
				_tempname = _tempname.trim();
				if (_tempname.length() > 0)
					_noname = false;
			}
		}
	}

	public void keyPressedSave(int keyCode) {
		keyCode = (keyCode == CONST.KEY_SOFT1_OK ? 53 : keyCode);
		if (_save == true) {
			switch (keyCode) {
			case -8:
				_save = false;
				break;
			case 53:
				// Saves the player, calls setLayerCharacterSheetBeforScreen with the current value
				// and 1, then navigates back; both branches do the same.
				_GM.getSlot().savePlayer(_newPlayer);
				_GM.setLayerCharacterSheetBeforScreen(_GM.getLayerCharacterSheetBeforScreen(), 1);
				_GM.naviBack();
				break;
			}
		} else {
			if (keyCode == 53) {
				_GM.getSlot().savePlayer(_newPlayer);
				_GM.setLayerCharacterSheetBeforScreen(_GM.getLayerCharacterSheetBeforScreen(), 1);
				_GM.naviBack();
			} else if (keyCode == -8) {
				// Back returns to whichever sheet preceded save for this path.
				if(_automaking == true)
					setSheetState(SHEET_MAKING);
				else
					setSheetState(SHEET_BOWL);
			}
		}
	}

	public void keyPressedSkill(int keyCode) {

		keyCode = (keyCode == CONST.KEY_SOFT1_OK ? 53 : keyCode);
		if (keyCode == 53) {
			setSheetState(SHEET_BOWL);
		} else {
			switch (keyCode) {
			case 50:
				_select--;
				if (_select < 0)
					_select = 2;

				break;
			case 56:
				_select++;
				if (_select > 2)
					_select = 0;

				break;
			case 52: {
				boolean use = true;
				// Lowering a stat is allowed while points are 0 to 4 and refunds a point only if
				// the stat was above its minimum; e.g. power 9 with 4 points left becomes 8 with
				// 5, and the next press clamps to 8 with no refund.
				if (_newPlayer._leftpoint >= 0 && _newPlayer._leftpoint < 5) {
					if (_select == 0) {
						_newPlayer._power--;
						if (_newPlayer._power < MIN_POWER) {
							_newPlayer._power = MIN_POWER;
							use = false;
						}

					} else if (_select == 1) {
						_newPlayer._spin--;
						if (_newPlayer._spin < MIN_SPIN) {
							_newPlayer._spin = MIN_SPIN;
							use = false;
						}
					} else if (_select == 2) {
						_newPlayer._accuracy--;
						if (_newPlayer._accuracy < MIN_ACCURACY) {
							_newPlayer._accuracy = MIN_ACCURACY;
							use = false;
						}
					}
					if (use == true)
						_newPlayer._leftpoint++;
				}
				break;
			}
			case 54: {
				boolean use = true;
				// Raising a stat needs 1 to 5 points and is capped at 10; at the cap no point is
				// spent.
				if (_newPlayer._leftpoint > 0 && _newPlayer._leftpoint <= 5) {
					if (_select == 0) {
						_newPlayer._power++;
						if (_newPlayer._power > 10) {
							_newPlayer._power = 10;
							use = false;
						}
					} else if (_select == 1) {
						_newPlayer._spin++;
						if (_newPlayer._spin > 10) {
							_newPlayer._spin = 10;
							use = false;
						}
					} else if (_select == 2) {
						_newPlayer._accuracy++;
						if (_newPlayer._accuracy > 10) {
							_newPlayer._accuracy = 10;
							use = false;
						}
					}
					if (use == true)
						_newPlayer._leftpoint--;
				}
				break;
			}
			case -8:
				setSheetState(SHEET_FACE);
				break;
			}
		}
	}

	@Override
	public void onHide() {

	}

	@Override
	public void onShow() {
		// Every show starts fresh on the making sheet with the first option selected.
		_select = 0;
		_save = false;
		_automaking = false;
		_title = MLangHandler.get(106);
		setSheetState(SHEET_MAKING);
	}

	@Override
	public void proc() {
		super.proc();
		if(_state == SHEET_SKILL) {
			// touch 
			if(MCanvas.tbox_ref >= 8 && MCanvas.tbox_ref <= 10) {
				int oldValue = MCanvas.tbox_ref - _newPlayer._power;
				if(oldValue > _newPlayer._leftpoint) {
					_newPlayer._power += _newPlayer._leftpoint;
					_newPlayer._leftpoint = 0;
				} else {
					_newPlayer._power += oldValue;
					_newPlayer._leftpoint -= (oldValue);
				}
			} else if(MCanvas.tbox_ref >= 17 && MCanvas.tbox_ref <= 20) {
				int oldValue = MCanvas.tbox_ref-10 - _newPlayer._spin;
				if(oldValue > _newPlayer._leftpoint) {
					_newPlayer._spin += _newPlayer._leftpoint;
					_newPlayer._leftpoint = 0;
				} else {
					_newPlayer._spin += oldValue;
					_newPlayer._leftpoint -= (oldValue);
				}
			} else if(MCanvas.tbox_ref >= 27 && MCanvas.tbox_ref <= 30) {
				int oldValue = MCanvas.tbox_ref-20 - _newPlayer._accuracy;
				if(oldValue > _newPlayer._leftpoint) {
					_newPlayer._accuracy += _newPlayer._leftpoint;
					_newPlayer._leftpoint = 0;
				} else {
					_newPlayer._accuracy += oldValue;
					_newPlayer._leftpoint -= (oldValue);
				}
			}
		} else if(_state == SHEET_BOWL) {
			// Touching the weight button only increments it, wrapping after the maximum.
			switch(MCanvas.tbox_ref) {
			case 10:
				_newPlayer._idexMaterial ^= 1;
				break;
			case 11:
				if (++_newPlayer._idxWeight > MAX_BALLWEIGHT)
					_newPlayer._idxWeight = 0;				
				break;
			}
		} else if(_state == SHEET_NAME) {
			switch(MCanvas.tbox_ref) {
			case 1:
				keyPressed(CONST.KEY_SOFT1_OK);
				break;
			case 201:	// 대/소문자 전환
				// Flips the case used by the letter grid on the next draw.
				capsLock = capsLock == true ? false : true;
				break;
			case 32:	// 스페이스
				keyPressed(32);
				break;
			case  97:
			case  98:
			case  99:
			case 100:
			case 101:
			case 102:
			case 103:
			case 104:
			case 105:
			case 106:
			case 107:
			case 108:
			case 109:
			case 110:
			case 111:
			case 112:
			case 113:
			case 114:
			case 115:
			case 116:
			case 117:
			case 118:
			case 119:
			case 120:
			case 121:
			case 122:
				// Letter touches are replayed as key codes through keyPressed, so they follow the
				// same path as physical keys.
				keyPressed(MCanvas.tbox_ref);
				break;
			case  65:
			case  66:
			case  67:
			case  68:
			case  69:
			case  70:
			case  71:
			case  72:
			case  73:
			case  74:
			case  75:
			case  76:
			case  77:
			case  78:
			case  79:
			case  80:
			case  81:
			case  82:
			case  83:
			case  84:
			case  85:
			case  86:
			case  87:
			case  88:
			case  89:
			case  90:
				keyPressed(MCanvas.tbox_ref);
				break;
			case 4:	// 백스페이스
				// The backspace tile's id 4 is forwarded as key code 2.
				keyPressed(2);
				break;
			}
		} else {
			// On the other sheets, any touch id other than -10 becomes the selection and is
			// confirmed with key 53.
			if(MCanvas.tbox_ref != -10) {
				_select = (byte)MCanvas.tbox_ref;
				keyPressed(53);
			}
		}
	}

	public void setMinValue() {
		// Restores the default minimums and sets the stats to them with 5 spare points.
		MIN_POWER = 8;
		MIN_SPIN = 7;
		MIN_ACCURACY = 7;

		_newPlayer._power = MIN_POWER;
		_newPlayer._spin = MIN_SPIN;
		_newPlayer._accuracy = MIN_ACCURACY;
		_newPlayer._leftpoint = 5;
	}

	public void setSheetState(byte state) {
		// Each sheet opens with the first item selected and the default button labels.
		_select = 0;
		_state = state;
		_edit = false;
		setButtonStr(MLangHandler.get(154), "", buttonBack);
		if (_state == SHEET_MAKING) {
			// Returning to the making sheet discards the player being built.
			_newPlayer = null;
		} else if (_state == SHEET_NAME) {
			_noname = false;
			// Only the name sheet sets `_edit`, which makes drawName call CONST.proc(0) on each
			// frame.
			_edit = true;
		}
		_tempname = null;

		CONST.initChar(1);
		CONST.initMaxSize(0, 8);

		MCanvas.TBox_InitAll();
	}
}
