/*
 * A multi-sheet character creation menu for a bowling game. `_state` selects the sheet: choose
 * auto or manual, then name, face, skill points, ball, and save. The random path jumps straight to
 * the save sheet. `drawMenuBody` renders the current sheet and registers touch boxes with
 * `MCanvas.TBox_Register`; `proc` then reads the touched id from `MCanvas.tbox_ref` and applies
 * it. Key input goes through `keyPressed`, which sends raw codes to `keyPressedName` on the name
 * sheet and otherwise maps them and dispatches via `Pb2KeyPressed`. Every sheet change goes
 * through `setSheetState`, which resets `_select`, the name buffer and the touch boxes shared by
 * all sheets.
 */
package c2ma.android.bowling365.Ads.hvga1;

public class MenuCharacterCreate extends Pb2LayerMenu {
	// 캐릭터 만들기 화면과 ID 정의
	public final byte SHEET_MAKING = 1;
	public final byte SHEET_NAME = 4;
	public final byte SHEET_FACE = 5;
	public final byte SHEET_SKILL = 6;
	public final byte SHEET_BOWL = 7;
	public final byte SHEET_SAVE = 8;

	/**
	 * Player being built: replaced by `keyPressedMaking` on confirm, nulled whenever
	 * `setSheetState` enters `SHEET_MAKING`, and passed to the slot on save.
	 */
	public Gamer _newPlayer;
	/**
	 * Lower bounds for the three skill stats: `setMinValue` resets them and the stats to 8, 7 and
	 * 7, `keyPressedSkill` clamps decrements at them, and `drawSkillItem` draws choices from them
	 * up to 10.
	 */
	public byte MIN_POWER = 8;
	public byte MIN_SPIN = 7;
	public byte MIN_ACCURACY = 7;
	/**
	 * Highest ball weight index; `_idxWeight` wraps within 0..6 in both key and touch handling.
	 */
	public final byte MAX_BALLWEIGHT = 6;
	
	public byte _state = SHEET_MAKING;
	/**
	 * When true, `drawSave` shows a confirmation message and `keyPressedSave` treats -8 as
	 * dismissing it; `gotoSave` clears it.
	 */
	public boolean _save = false;
	/**
	 * Remembers the random path so back from the save sheet returns to `SHEET_MAKING` instead of
	 * `SHEET_BOWL`.
	 */
	public boolean _automaking = false;
	public boolean _edit = false;
	/**
	 * Set when OK is pressed with an empty name; `drawName` then shows a prompt instead of the
	 * keypad, and the first cancel only clears it.
	 */
	public boolean _noname = false;
	/**
	 * Flipped on every `drawName` call so the underline cursor blinks between two colours.
	 */
	public boolean _cursor = false;
	
	/**
	 * Name typed so far, replaced on each key by the string `CONST.keyPressChar` returns and
	 * cleared by `setSheetState`.
	 */
	public String _tempname = null;	
	public boolean _need2Pages = true; // 얼굴 선택 화면에 스크롤바를 그린다.	
	/**
	 * Toggled by the 201 keypad box in `proc`; while set, `drawName` shows and registers letters
	 * 32 lower in code, i.e. upper case.
	 */
	boolean capsLock;
	
	/**
	 * On-screen keypad: 30 entries laid out ten per row in three rows. Besides letters, 4 draws a
	 * back arrow, 201 the case toggle, ' ' a space bar and 1 "OK"; each entry is also the touch
	 * box id.
	 */
	int[] defaultMap;

	public MenuCharacterCreate() {
		defaultMap = new int[]{'q','w','e','r','t','y','u','i','o','p','a','s','d','f','g','h','j','k','l',4,201,'z','x','c','v','b','n','m',' ',1};
		// Language string ids: [0] and [1] label the making buttons, [2..4] the skill rows and
		// [5..6] the ball rows.
		_strIdx = new int[] { 113, 114, 107, 108, 109, 110, 111 };
	}
	@Override
	public boolean Pb2KeyPressed(int keycode) {
		// -11 is folded into -8, which every sheet handler treats as back.
		if (keycode == -11) {
			keycode = -8;
		}

		switch (_state) {
		case SHEET_MAKING:
			keyPressedMaking(keycode);
			break;
		case SHEET_NAME:
			// Nothing to do: `keyPressed` routes name-sheet keys straight to `keyPressedName`.
			break;
		case SHEET_FACE:
			keyPressedFace(keycode);
			break;
		case SHEET_SKILL:
			keyPressedSkill(keycode);
			break;
		case SHEET_BOWL:
			keyPressedBowl(keycode);
			break;
		case SHEET_SAVE:
			keyPressedSave(keycode);
			break;
		default:
			break;
		}

		return true;
	}

	public Gamer autoMadePlayer() {
		// Enables the global random flag before the player list creates the gamer, so the auto
		// path gets a randomised player.
		GlobalManager.setRandomOn(true);
		return _GM._list.createPlayer((byte) 0, false);
	}

	public void drawBowl(int X, int Y) {
		// First row centre: below the title line plus half an item height.
		int itemY = Y + _cDrawer.fontHeight((byte) 1)
				+ (CONST.MENU_ITEM_HEIGHT >> 1);
		// The X argument is ignored; the buttons are centred on the canvas.
		X = _cDrawer.getCanvasHW();
		/* Render Sting and Button */
		_cDrawer.drawString(MLangHandler.get(122), _cDrawer.getCanvasHW(), Y,
				(byte) 1, 17);
		for (int i = 0; i < 2; i++) {
			drawMenuItem(MLangHandler.get(_strIdx[i + 5]), X
					- (_cResMgr._imgButton.getWidth() >> 1) - 10, itemY
					+ CONST.MENU_ITEM_HEIGHT * i, false,
					24, (byte) 1, false);
		}
		// The final arguments 10 and 11 are the ids `proc` handles in `SHEET_BOWL` to toggle
		// material and step weight.
		drawMenuButton(MLangHandler.get(134 + _newPlayer._idexMaterial), X, itemY,
				(byte) 1, false, 10);
		drawMenuButton(_GM._strWeight[_newPlayer._idxWeight], X, itemY
				+ CONST.MENU_ITEM_HEIGHT, (byte) 1, false, 11);

		// The material index offsets both the popup description (209+) and its title (134+).
		_cDrawer.setPopup(MLangHandler.get(209 + _newPlayer._idexMaterial),
				_popupWidth, (byte) 1);
		_cDrawer.drawPopup(MLangHandler.get(134 + _newPlayer._idexMaterial),
				_popupX, _bottom_y - _cDrawer.getPopupHeight());

		_cDrawer
				.TBox_RegisterIcon(-2,
						_cResMgr._imgIconBack, false);
		_cDrawer.TBox_RegisterIcon(-1,
				_cResMgr._imgIconConfirm, true);
	}

	public void drawFace(int X, int Y) {
		int draw_sx, draw_sy;
		// Each cell is the face image plus a 15 px gap; rows step by `cellh - 3`.
		int cellw = _cResMgr._imgFace[0].getWidth();
		int cellh = _cResMgr._imgFace[0].getHeight();
		
		cellh += 15;
		cellw += 15;

		// Centres six columns, dropping the trailing gap; e.g. a 40 px face gives `cellw` 55, a
		// grid width of 315, and a start 157 px left of centre.
		int start_sx = _cDrawer.getCanvasHW()
				- ((cellw * 6 - 15) >> 1);

		/* Render Sting and Button */
		_cDrawer.drawString(MLangHandler.get(117), _cDrawer.getCanvasHW(), Y,
				(byte) 1, 17);
		Y = Y + _cDrawer.fontHeight((byte) 1);

		// 지정한 위치에서 스크롤바가 사용되는지를 판단하고 좌료를 새로 잡는다.
		int drawableH = _cDrawer.getCanvasH() - Y - CONST.MENU_BOTTOMBAR_HEIGHT;
		// Height needed for three rows. When the area is shorter, `_need2Pages` is set and the
		// grid is still centred, so `start_sy` can sit above `Y`.
		int requiredH = (cellh - 3) * 3 - 15 + 4;
		if (drawableH < requiredH) {
			_need2Pages = true;
		} else {
			_need2Pages = false;
		}
		int start_sy = Y + ((drawableH - requiredH) >> 1);

		// 두 번째 페이지는 9번째 얼굴부터 그린다.
		int scrolllinecount = 3;
		int draw_head_index = 0;
		int select_index;
		// With two pages and `_select` past 8, drawing starts at face 9; e.g. `_select` 11 gives
		// `select_index` 2, framing column 2 of row 0.
		if (_select > scrolllinecount * 3 - 1 && _need2Pages) {
			draw_head_index = scrolllinecount * 3;
			select_index = _select - draw_head_index;
		} else {
			draw_head_index = 0;
			select_index = _select;
		}

		// Select frames.
		_cDrawer.drawFillRoundRect(start_sx - 5 + (select_index % 6) * cellw,
				start_sy - 5 + (select_index / 6) * (cellh - 3), cellw - 6,
				cellh - 6, 0xfffa76, 0xffffff);

		for (int j = 0; j < 3; j++) {
			for (int i = 0; i < 6; i++) {
				// Cells past `CONST.numFaces` are neither drawn nor registered.
				if(j*6+i+draw_head_index < CONST.numFaces){
				
					draw_sx = i * cellw + start_sx;
					draw_sy = (cellh - 3) * j + start_sy;

					drawFace(draw_sx, draw_sy, j * 6 + i + draw_head_index);
					// The touch id is the absolute face index; `proc` copies it to `_select` and
					// sends '5', which stores the face and moves to the skill sheet.
					MCanvas.TBox_Register(j * 6 + i + draw_head_index, draw_sx, draw_sy, cellw,
							cellh - 3);
				}
			}
		}

		/*
		 * Redraw Screen.
		 */
		if (_need2Pages) {
			drawScrollBar(start_sy + 10 - 19, _bottom_y - 10 - 2);
		}
		
		CONST.bRedraw = true;
		_cDrawer.TBox_RegisterIcon(-2,
				_cResMgr._imgIconBack, false);
	}

	public void drawMaking(int X, int Y) {
		_cDrawer.drawString(MLangHandler.get(112), _cDrawer.getCanvasHW(), Y,
				(byte) 0, 17);

		// Button ids 0 and 1 match `_select` in `keyPressedMaking`: 0 builds a random player, 1
		// starts manual creation.
		drawMenuButton(MLangHandler.get(_strIdx[0]),
				_cDrawer.getCanvasW() >> 2, _cDrawer.getCanvasHH(),
				(byte) 0, false, 0);
		drawMenuButton(MLangHandler.get(_strIdx[1]),
				(_cDrawer.getCanvasW() >> 2) + _cDrawer.getCanvasHW(),
				_cDrawer.getCanvasHH(), (byte) 0, false, 1);

		_cDrawer
				.TBox_RegisterIcon(-2,
						_cResMgr._imgIconBack, false);
	}

	@Override
	public void drawMenuBody(int X, int Y) {
		// Skips a title line, then clears all touch boxes so only the current sheet's boxes stay
		// registered this frame.
		Y = Y + _cDrawer.fontHeight((byte) 1);
		MCanvas.TBox_InitAll();
		switch (_state) {
		case SHEET_MAKING:
			drawMaking(X, Y);
			break;
		case SHEET_NAME:
			drawName(X, Y);
			break;
		case SHEET_FACE:
			drawFace(X, Y);
			break;
		case SHEET_SKILL:
			drawSkill(X, Y);
			break;
		case SHEET_BOWL:
			drawBowl(X, Y);
			break;
		case SHEET_SAVE:
			drawSave(X, Y);
			break;
		default:
			break;
		}
	}

	public void drawName(int X, int Y) {
		int keyHeight;
		// Key width ends up as the larger of half the canvas width and 150.
		int keyWidth = _cDrawer.getCanvasHW();
		if (keyWidth > 150) {
			keyWidth = _cDrawer.getCanvasHW();
		} else {
			keyWidth = 150;
		}
		if (_edit) {
			CONST.proc(0);
		}
		_cDrawer.drawString(MLangHandler.get(115), _cDrawer.getCanvasHW(), Y,
				(byte) 1, 17);
		Y += _cDrawer.fontHeight((byte) 1); // name_edit input frame.
		_cDrawer.drawString(MLangHandler.get(116), _cDrawer.getCanvasHW(), Y,
				(byte) 1, 17);

		keyHeight = _cDrawer.fontHeight((byte) 1) + 2;
		Y += _cDrawer.fontHeight((byte) 1);

		// 지름이 keyheight 인 원의 중심이 이름 쓰는자리의 가운데 오도록
		int name_y_station = Y + keyHeight / 2 - _cDrawer.fontHalfHeight((byte) 1) + 1;
		
		_cDrawer.drawFillRoundRect(_cDrawer.getCanvasHW() - keyWidth / 2, Y, keyWidth,
				keyHeight, 0xd1bf92, 0xffffff);

		if (_noname) {
			setButtonStr("", "", buttonBack);
			_cDrawer.drawString(MLangHandler.get(115), _cDrawer.getCanvasHW(),
					name_y_station, (byte) 1, 17);
			_cDrawer.TBox_RegisterIcon(-2,
					_cResMgr._imgIconBack, false);
		} else {
			setButtonStr(MLangHandler.get(154), "", buttonBack);
			int width = 0;
			if (_cursor)
				_cursor = false;
			else
				_cursor = true;

			if (_tempname != null && _tempname.length() > 0) {
				_cDrawer.drawString(_tempname, _cDrawer.getCanvasHW() + 6,
						name_y_station,
						(byte) 1, 17);
				// Text is drawn 6 px right of centre, so adding 12 puts the cursor at its right
				// edge; e.g. a 40 px name gives width 52 and a cursor at centre+26. With no name
				// the cursor sits at centre.
				width = _cDrawer.strWidth((byte) 1, _tempname);
				if (width > 0)
					width += 12;
				else
					width = -6;
			}

			int color = (_cursor ? 0x0 : 0x84e1e7);
			name_y_station += _cDrawer.fontHeight((byte) 1) - 4; 
			_cDrawer.fillRect(_cDrawer.getCanvasHW() + width / 2, name_y_station, 6, 2,
					color);

			int boxWidth = 0, boxHeight = 0;
			Y += keyHeight + 20;
			// The 8 shown here matches the limit set by `CONST.initMaxSize(0,8)` in
			// `setSheetState`.
			_cDrawer.drawString(MLangHandler. get(199)+" 8 "+MLangHandler. get(200), _cDrawer.getCanvasHW(), Y,
					(byte) 1, 17);

			// name input keypad rendering.
			boxWidth = _cDrawer.getCanvasW() / 10;
			boxHeight = boxWidth;
			Y += _cDrawer.fontHeight((byte) 1);
			int availablew = _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT - Y;
			
			// 키가 세 줄 다 들어가지 않으면 키 크기를 줄인다.
			if (availablew < 3 * boxHeight) {
				boxHeight = availablew / 3;
				boxWidth = boxHeight;
			}
			
			// Half the horizontal space left over, used as the left margin to centre the keypad.
			int keyareaW = _cDrawer.getCanvasW() - 10 * boxWidth;
			// keyareaW을 센터에 와야한다.
			keyareaW >>= 1;
			// Subtraction binds tighter than the shift, so this adds half the leftover height to
			// centre the three rows.
			int keypad_center = Y + (availablew - (3 * boxHeight) >> 1);
			_cDrawer.getGraphics().setColor(0xe9025e);

			for (int i = 0; i < defaultMap.length; i++) {
				// borders.
				int drawX = i % 10 * boxWidth + keyareaW;
				int drawY = i / 10 * boxHeight + keypad_center;
				int tmpcode = defaultMap[i];

				_cDrawer.getGraphics().drawRect(drawX, drawY, boxWidth - 1,
						boxHeight - 1);

				// Draw text in box.
				switch (defaultMap[i]) {
					// Back arrow built from lines at fixed fractions of the key size, so it scales
					// with the keypad.
					case 4: {

						// draw back arrow.
						int blankWidth = boxWidth >> 2;

						int xAxis = blankWidth + (boxWidth >> 3);

						int xWidth = boxWidth >> 1;
						int yHeight = boxHeight * 3 >> 3;

						int blankHeight = boxHeight >> 4;
						int line0 = yHeight + blankHeight;
						int line1 = line0 + blankHeight;
						int line2 = line1 + blankHeight;
						int line3 = line2 + blankHeight;

						_cDrawer.getGraphics().drawLine(drawX + blankWidth,
								drawY + line1, drawX + xAxis,
								drawY + yHeight);
						_cDrawer.getGraphics().drawLine(drawX + xAxis,
								drawY + yHeight,
								drawX + xAxis, drawY + line0);
						_cDrawer.getGraphics().drawLine(drawX + xAxis,
								drawY + line0, drawX + xWidth + blankWidth,
								drawY + line0);
						_cDrawer.getGraphics().drawLine(drawX + xWidth
								+ blankWidth, drawY + line0,
								drawX + xWidth + blankWidth,
								drawY + line2);
						_cDrawer.getGraphics().drawLine(drawX + xWidth
								+ blankWidth, drawY + line2,
								drawX + xAxis, drawY + line2);
						_cDrawer.getGraphics().drawLine(drawX + xAxis,
								drawY + line2, drawX + xAxis,
								drawY + line3);
						_cDrawer.getGraphics().drawLine(drawX + xAxis,
								drawY + line3,
								drawX + blankWidth,
								drawY + line1);
					}
						break;

					case 1: // OK
						_cDrawer.drawString("OK", (boxWidth >> 1) + drawX,
								(boxHeight >> 1) + drawY,
								(byte) 1, 3);
						break;

					// The label shows the case the toggle switches to.
					case 201: {
						if (capsLock) {
							_cDrawer.drawString("abc",
									(boxWidth >> 1) + drawX, (boxHeight >> 1)
											+ drawY, (byte) 1,
									3);
						} else {
							_cDrawer.drawString("ABC",
									(boxWidth >> 1) + drawX, (boxHeight >> 1)
											+ drawY, (byte) 1,
									3);
						}
					}
						break;

					case ' ': {
						// draw [   ]
						int blankHeight = (boxHeight * 3) >> 2;
						_cDrawer.getGraphics().fillRect(
								drawX + ((boxWidth * 3) >> 3),
								drawY + blankHeight, boxWidth >> 2, 3);
					}
						break;

					default:
						if (capsLock) {
							// Lower-case codes minus 32 give upper case; `tmpcode` is also the
							// registered id, so a tap sends the shown letter.
							tmpcode = defaultMap[i] - 32;
						}
						_cDrawer.drawString("" + (char) tmpcode, drawX
								+ (boxWidth >> 1), drawY + (boxHeight >> 1),
								(byte) 1,
								3);
						break;
				}
				// Ids 1, 4 and 201 are handled specially in `proc`; letters and space are
				// forwarded to `keyPressed`.
				MCanvas.TBox_Register(tmpcode, drawX, drawY, boxWidth, boxHeight);

			}// end for loop.
			_cDrawer.TBox_RegisterIcon(-2,
					_cResMgr._imgIconBack, false);
		}
	}

	public void drawSave(int X, int Y) {
		if (_save) {
			setButtonStr(MLangHandler.get(95), "", MLangHandler.get(94));
			_cDrawer.drawString(MLangHandler.get(123), _cDrawer.getCanvasHW(),
					_cDrawer.getCanvasHH() - 10, (byte) 0,
					17);
		} else {
			setButtonStr(MLangHandler.get(157), "", buttonBack);
			// Summary of the new player, shifted 13 px down except on the small-screen layouts.
			drawHistorySingle(_newPlayer, (CONST.bSubqcifHandset || CONST.bQcifLandscape) ? Y : Y+13, false);

			_cDrawer
					.TBox_RegisterIcon(-2,
							_cResMgr._imgIconBack, false);
			_cDrawer.TBox_RegisterIcon(-1,
					_cResMgr._imgIconConfirm, true);
		}
	}

	public void drawScrollBar(int topY, int bottomY) {
		// On most screens the track is 22 px shorter than the span and the thumb half of it,
		// stepping per 9 faces; e.g. top 50, bottom 300 and `_select` 11 give a 228 px track and a
		// thumb at 164. Sub-QCIF uses thirds and steps of 6.
		int height = bottomY - topY - 22;
		
		if(CONST.bSubqcifHandset)
			height = bottomY - topY - 2;
		
		int height2 = height >> 1;
		
		if(CONST.bSubqcifHandset) { 
			height2 = height/3;
		}
		
		int scrollnum;
		if(CONST.bSubqcifHandset) {
			scrollnum = _select / 6;
		}else {
			scrollnum = _select / 9;
		}
		
		_cDrawer.fillRect(_cDrawer.getCanvasW() - 6, topY, 4, height, 0x0);
		_cDrawer.fillRect(_cDrawer.getCanvasW() - 6 + 1, scrollnum * height2
				+ topY, 2, height2 - 2, 0xd1bf92);
	}

	public void drawSkill(int X, int Y) {
		_cDrawer.drawString(MLangHandler.get(118), _cDrawer.getCanvasHW(), Y,
				(byte) 1, 17);
		Y = Y + _cDrawer.fontHeight((byte) 1)
				+ (CONST.MENU_ITEM_HEIGHT >> 1);
		// Right edge of the value row; `drawSkillItem` walks leftwards from here.
		X = _cDrawer.getCanvasHW() + CONST.MENU_BUTTON_HEIGHT
				* 4;
		for (int i = 0; i < 3; i++) {
			drawMenuItem(MLangHandler.get(_strIdx[i + 2]), _cDrawer
					.getCanvasHW()
					- 10, Y + CONST.MENU_BUTTON_HEIGHT * i, false,
					24, (byte) 1, false);
		}

		drawSkillItem(X, Y, _newPlayer._power, 0);
		drawSkillItem(X, Y, _newPlayer._spin, 1);
		drawSkillItem(X, Y, _newPlayer._accuracy, 2);

		// refresh point.
		Y = Y + CONST.MENU_BUTTON_HEIGHT * 3;

		String str = MLangHandler.get(120) + " '" + _newPlayer._leftpoint + "' "
				+MLangHandler.get(121);
		// A different leading string once no points are left.
		if (_newPlayer._leftpoint <= 0)
			str = MLangHandler.get(119) + " '" + _newPlayer._leftpoint + "' " + MLangHandler.get(121);

		_cDrawer.setStringMultiLine(str, _popupWidth, (byte) 1);
		_cDrawer.drawStringMultiLine(_cDrawer.getCanvasHW(), Y,
				(byte) 1, 17);

		_cDrawer
				.TBox_RegisterIcon(-2,
						_cResMgr._imgIconBack, false);
		_cDrawer.TBox_RegisterIcon(-1,
				_cResMgr._imgIconConfirm, true);

	}

	public void drawSkillItem(int x, int y, byte val, int offset) {
		int focus = val;
		int min = 0;
		int max = 0;

		_cDrawer.fontHalfHeight((byte) 1);
		if (offset == 0) {
			min = MIN_POWER;
			max = 10;
		}
		if (offset == 1) {
			min = MIN_SPIN;
			max = 10;
		}
		if (offset == 2) {
			min = MIN_ACCURACY;
			max = 10;
		}

		int val_w = _cResMgr._imgButtonSmall.getWidth(); // button.

		y = y + (CONST.MENU_BUTTON_HEIGHT * offset);
		// Values are drawn from 10 leftwards to the minimum. Ids are `offset*10 + value`, giving
		// 8..10 for power, 17..20 for spin and 27..30 for accuracy, the ranges `proc` handles.
		for (int i = max; i >= min; i--) {
			if (focus == i) {
				_cDrawer.drawImage(_cResMgr._imgButtonSmall, x - (val_w >> 1), y
						- (val_w >> 1), 20);
			}
			_cDrawer.drawString("" + i, x, y, (byte) 1,
					3);
			MCanvas.TBox_Register(offset * 10 + i, x - (val_w >> 1), y - (val_w >> 1),
					val_w, val_w);
			x -= val_w;
		}
	}

	public void gotoSave() {
		_save = false;
		setSheetState(SHEET_SAVE);
	}

	@Override
	public boolean keyPressed(int keyCode) {
		if (_state == SHEET_NAME) {
			if (keyCode == CONST.KEY_CLR) {
				// processing at keyPressedName().
			} else {
				// Codes below '0', except space and backspace, are translated through
				// `getGameAction`, and only a positive result replaces them; `KEY_CLR` is passed
				// through unchanged.
				int cCode = (keyCode < '0' && keyCode != ' ' && keyCode != 8 ? MC._cRef
						.getGameAction(keyCode)
						: keyCode);
				if (cCode > 0) {
					keyCode = cCode;
				}
			}
			keyPressedName(keyCode);
			return true;
		} else {
			int cKeyCode = MC._cRef.getGameAction(keyCode);
			keyCode = getKey(cKeyCode, keyCode);

			return Pb2KeyPressed(keyCode);
		}
	}

	public void keyPressedBowl(int keyCode) {
		if (keyCode == CONST.KEY_SOFT1_OK) {
			keyCode = '5';
		}

		switch (keyCode) {
		case -8:
			setSheetState(SHEET_SKILL);
			break;
		case '5':
			gotoSave();
			break;

		case '2':
		case '8':
			// XOR toggles between the two rows 0 and 1.
			_select ^= 1;
			break;

		case '4':
			// Left and right both flip material; weight steps with wrap between 0 and
			// `MAX_BALLWEIGHT`.
			if (_select == 0)
				_newPlayer._idexMaterial ^= 1;
			else if (_select == 1) {
				_newPlayer._idxWeight--;
				if (_newPlayer._idxWeight < 0)
					_newPlayer._idxWeight = MAX_BALLWEIGHT;
			}
			break;

		case '6':
			if (_select == 0)
				_newPlayer._idexMaterial ^= 1;
			else if (_select == 1) {
				_newPlayer._idxWeight++;
				if (_newPlayer._idxWeight > MAX_BALLWEIGHT)
					_newPlayer._idxWeight = 0;
			}
			break;
		}
	}

	public void keyPressedFace(int keyCode) {
		switch (keyCode) {
		case -8:
			setSheetState(SHEET_NAME);
			break;
		case '5':
			_newPlayer._idxFace = (byte) _select;
			setSheetState(SHEET_SKILL);
			break;

		case '2':
			// Up and down step by 3 and wrap to the last or first face; e.g. `_select` 1 minus 3
			// is -2, which becomes `numFaces - 1`.
			_select -= 3;
			if (_select < 0)
				_select = CONST.numFaces - 1;
			break;

		case '8':
			_select += 3;
			if (_select > CONST.numFaces - 1)
				_select = 0;
			break;

		case '4':
			_select--;
			if (_select < 0)
				_select = CONST.numFaces - 1;
			break;

		case '6':
			_select++;
			if (_select > CONST.numFaces - 1)
				_select = 0;
			break;
		}

		/*
		 * Set face.
		 */
		if (keyCode == '0') {
			_newPlayer._idxFace = (byte) _select;
		}
	}

	public void keyPressedMaking(int keyCode) {
		switch (keyCode) {
		case -8:
			_GM.naviBack();
			break;
		case '5':
			if (_select == 0) {
				_newPlayer = autoMadePlayer();
				_newPlayer._auto = 1;
				_automaking = true;
				gotoSave();
			} else if (_select == 1) {
				// Manual path: a fresh `Gamer` filled in sheet by sheet, starting with the name.
				_newPlayer = new Gamer();
				_automaking = false;
				setButtonStr(MLangHandler.get(154), "", buttonBack);
				setSheetState(SHEET_NAME);
			}

			break;

		case '2':
		case '8':
			_select ^= 1;
			break;

		}
	}

	public void keyPressedName(int keyCode) {
		if (keyCode == CONST.KEY_SOFT1_OK) {
			// A non-empty name is committed, stats are reset to their minimums with 5 points, and
			// the face sheet opens; otherwise the empty-name prompt appears.
			if (_tempname != null && _tempname.length() > 0) {
				_newPlayer._name = _tempname;
				setMinValue();
				setSheetState(SHEET_FACE);
			} else
				_noname = true;
		} else if (keyCode == CONST.KEY_SOFT2_CANCEL) {
			// Cancel first dismisses the empty-name prompt; a second cancel leaves for
			// `SHEET_MAKING`, which also drops `_newPlayer`.
			if (_noname)
				_noname = false;
			else {
				_tempname = null;
				setSheetState(SHEET_MAKING);
			}
		} else {
			// The returned string replaces the whole name, so the edit buffer lives in `CONST`,
			// which `setSheetState` reinitialises.
			_tempname = CONST.keyPressChar(keyCode, 0);
			if (_tempname != null) {
				// A name of only spaces trims to empty and leaves `_noname` as it was.
				_tempname = _tempname.trim();
				if (_tempname.length() > 0)
					_noname = false;
			}
		}
	}

	public void keyPressedSave(int keyCode) {
		if (keyCode == CONST.KEY_SOFT1_OK) {
			keyCode = '5';
		}

		if (_save) {
			switch (keyCode) {
			case -8:
				_save = false;
				break;
			case '5':
				// Saves to the current slot, flags the earlier character sheet screen with 1, then
				// navigates back.
				_GM.getSlot().savePlayer(_newPlayer);
				_GM.setLayerCharacterSheetBeforScreen(
						_GM.getLayerCharacterSheetBeforScreen(), 1);
				_GM.naviBack();
				break;
			}
		} else if (keyCode == '5') {
			_GM.getSlot().savePlayer(_newPlayer);
			_GM.setLayerCharacterSheetBeforScreen(
					_GM.getLayerCharacterSheetBeforScreen(), 1);
			_GM.naviBack();
		} else if (keyCode == -8) {
			if (_automaking)
				setSheetState(SHEET_MAKING);
			else
				setSheetState(SHEET_BOWL);
		}

	}

	public void keyPressedSkill(int keyCode) {
		if (keyCode == CONST.KEY_SOFT1_OK) {
			keyCode = '5';
		}

		if (keyCode == '5') {
			setSheetState(SHEET_BOWL);
		} else {
			switch (keyCode) {
			case '2':
				_select--;
				if (_select < 0)
					_select = 2;
				break;
			case '8':
				_select++;
				if (_select > 2)
					_select = 0;
				break;
			case '4':
				// Lowering needs fewer than 5 points left, since it returns a spent point. At the
				// minimum the stat is clamped and no point is refunded; e.g. power 9 with 4 left
				// becomes 8 with 5 left.
				if (_newPlayer._leftpoint >= 0 && _newPlayer._leftpoint < 5) {
					boolean use = true;
					if (_select == 0) {
						--_newPlayer._power;
						if (_newPlayer._power < MIN_POWER) {
							_newPlayer._power = MIN_POWER;
							use = false;
						}
					} else if (_select == 1) {
						--_newPlayer._spin;
						if (_newPlayer._spin < MIN_SPIN) {
							_newPlayer._spin = MIN_SPIN;
							use = false;
						}
					} else if (_select == 2) {
						--_newPlayer._accuracy;
						if (_newPlayer._accuracy < MIN_ACCURACY) {
							_newPlayer._accuracy = MIN_ACCURACY;
							use = false;
						}
					}
					if (use)
						_newPlayer._leftpoint++;
				}
				break;
			case '6':
				// Raising needs at least one point; at 10 the stat is clamped and no point is
				// spent.
				if (_newPlayer._leftpoint > 0 && _newPlayer._leftpoint <= 5) {
					boolean use = true;
					if (_select == 0) {
						++_newPlayer._power;
						if (_newPlayer._power > 10) {
							_newPlayer._power = 10;
							use = false;
						}
					} else if (_select == 1) {
						++_newPlayer._spin;
						if (_newPlayer._spin > 10) {
							_newPlayer._spin = 10;
							use = false;
						}
					} else if (_select == 2) {
						++_newPlayer._accuracy;
						if (_newPlayer._accuracy > 10) {
							_newPlayer._accuracy = 10;
							use = false;
						}
					}
					if (use)
						_newPlayer._leftpoint--;
				}
				break;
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
		// Each showing restarts from the first sheet with no pending save or auto flag.
		_select = 0;
		_save = false;
		_automaking = false;
		_title = MLangHandler.get(106);
		setSheetState(SHEET_MAKING);
	}

	@Override
	public void proc() {
		super.proc();

		if (_state == SHEET_SKILL) {
			int reg = MCanvas.tbox_ref;
			// A tapped value moves the stat by the difference and charges it to the points, capped
			// at what is left. E.g. power 8 with 3 left, tap 10 → power 10, 1 left. Tapping below
			// the current value gives a negative difference and refunds points.
			if (reg >= 8 && reg <= 10) {
				reg = reg - _newPlayer._power;
				if (reg > _newPlayer._leftpoint) {
					_newPlayer._power += _newPlayer._leftpoint;
					_newPlayer._leftpoint = 0;
				} else {
					_newPlayer._power += reg;
					_newPlayer._leftpoint -= reg;
				}
			} else if (reg >= 17 && reg <= 20) {
				reg = reg - 10 - _newPlayer._spin;
				if (reg > _newPlayer._leftpoint) {
					_newPlayer._spin += _newPlayer._leftpoint;
					_newPlayer._leftpoint = 0;
				} else {
					_newPlayer._spin += reg;
					_newPlayer._leftpoint -= reg;
				}
			} else if (reg >= 27 && reg <= 30) {
				reg = reg - 20 - _newPlayer._accuracy;
				if (reg > _newPlayer._leftpoint) {
					_newPlayer._accuracy += _newPlayer._leftpoint;
					_newPlayer._leftpoint = 0;
				} else {
					_newPlayer._accuracy += reg;
					_newPlayer._leftpoint -= reg;
				}
			}
			return;
		} else if (_state == SHEET_BOWL) {
			// Box 10 flips material; box 11 steps weight with wrap, mirroring the '6' key.
			switch (MCanvas.tbox_ref) {
			case 10:
				_newPlayer._idexMaterial ^= 1;
				return;

			case 11:
				_newPlayer._idxWeight++;
				if (_newPlayer._idxWeight > MAX_BALLWEIGHT)
					_newPlayer._idxWeight = 0;
			}
			return;
		} else if (_state == SHEET_NAME) {
			switch (MCanvas.tbox_ref) {
			case 1: // OK key
				// Re-enters `keyPressed` so the OK box takes the same commit path as the soft key.
				keyPressed(CONST.KEY_SOFT1_OK);
				break;

			case 4: // back arrow key
				keyPressed(2);
				break;

			case 201: // caps key
				capsLock = !capsLock;
				break;

			default:
				int tmp = MCanvas.tbox_ref;
				// Only letters and space are forwarded; other ids are ignored.
				if (tmp == ' '
						|| (tmp >= 'a' && tmp <= 'z')
						|| (tmp >= 'A' && tmp <= 'Z')) {
					keyPressed(MCanvas.tbox_ref);
				}
			}
			return;
		} else if (MCanvas.tbox_ref == -10) {
			return;
		} else {
			// On other sheets the tapped box id becomes the selection and '5' confirms it, e.g. a
			// face index or making button 0 or 1.
			_select = (byte) MCanvas.tbox_ref;
			keyPressed('5');
		}
	}

	/**
	 * Base stats 8, 7 and 7 with 5 points to distribute, capped at 10 each.
	 */
	public void setMinValue() {
		MIN_POWER = 8;
		MIN_SPIN = 7;
		MIN_ACCURACY = 7;

		_newPlayer._power = MIN_POWER;
		_newPlayer._spin = MIN_SPIN;
		_newPlayer._accuracy = MIN_ACCURACY;
		_newPlayer._leftpoint = 5;
	}

	/**
	 * Resets selection, edit state, name buffer and touch boxes on every sheet change; entering
	 * `SHEET_MAKING` discards the player and `SHEET_NAME` enables editing.
	 */
	public void setSheetState(byte val) {
		_select = 0;
		_state = val;
		_edit = false;
		setButtonStr(MLangHandler.get(154), "", buttonBack);
		if (_state == SHEET_MAKING)
			_newPlayer = null;
		else if (_state == SHEET_NAME) {
			_noname = false;
			_edit = true;
		}
		_tempname = null;
		// Prepares the shared text input with an 8-character limit, the number `drawName` shows.
		CONST.initChar(1);
		CONST.initMaxSize(0,8);
		MCanvas.TBox_InitAll();
	}
}
