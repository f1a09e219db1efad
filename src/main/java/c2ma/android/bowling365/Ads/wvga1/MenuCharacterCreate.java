/*
 * Runs a character-creation menu as a state machine over sheets held in _state. The making sheet
 * offers an automatic player or a manual one. The manual path goes name, face, skill, bowl, then
 * save. Keys come in through keyPressed, which handles the name sheet itself and sends every other
 * sheet through Pb2KeyPressed to a per-sheet handler. Touches are read in proc from
 * MCanvas.tbox_ref, using the ids the draw methods registered on the previous frame. Every sheet
 * change goes through setSheetState, which clears the selection, the typed text and the touch
 * boxes, and drops _newPlayer when returning to the making sheet.
 */
package c2ma.android.bowling365.Ads.wvga1;

public class MenuCharacterCreate extends Pb2LayerMenu {
	/**
	 * Values of _state: drawMenuBody and Pb2KeyPressed both switch on these to pick the sheet's
	 * draw and key code.
	 */
	public final byte SHEET_MAKING = 1;
	public final byte SHEET_NAME = 4;
	public final byte SHEET_FACE = 5;
	public final byte SHEET_SKILL = 6;
	public final byte SHEET_BOWL = 7;
	public final byte SHEET_SAVE = 8;

	/**
	 * Lower bounds for each skill, while 10 is the upper bound in every check. They are not final;
	 * setMinValue writes them back and also starts the player at these values.
	 */
	public byte MIN_POWER = 8;
	public byte MIN_SPIN = 7;
	public byte MIN_ACCURACY = 7;
	public final byte MAX_BALLWEIGHT = 6;

	/**
	 * The player under construction. It is null on the making sheet and is set there either by
	 * autoMadePlayer or as a new Gamer.
	 */
	public Gamer _newPlayer;
	public byte _state = SHEET_MAKING;
	/**
	 * When true, the save sheet shows a confirmation message instead of the player summary, and
	 * back returns to the summary rather than to an earlier sheet.
	 */
	public boolean _save = false;
	/**
	 * Chooses where back leads from the save sheet: the making sheet for an automatic player, the
	 * bowl sheet for a manual one.
	 */
	public boolean _automaking = false;
	public boolean _edit = false;
	/**
	 * Set when OK is pressed with an empty name; drawName then shows a prompt and no keyboard
	 * until cancel or a typed character clears it.
	 */
	public boolean _noname = false;
	/**
	 * Flipped on every drawName frame, so the text cursor alternates colour and blinks.
	 */
	public boolean _cursor = false;
	public String _tempname = null;
	/**
	 * Toggled by the on-screen caps key; it changes both the letters drawn and the touch ids
	 * registered for them.
	 */
	boolean capsLock;
	/**
	 * Recomputed on every drawFace call from the space left under the title.
	 */
	public boolean _need2Pages = true;

	public MenuCharacterCreate() {
		// String ids: entries 0 and 1 label the making buttons, 2 to 4 the skill rows, 5 and 6 the
		// bowl rows.
		_strIdx = new int[] { 113, 114, 107, 108, 109, 110, 111 };
	}

	@Override
	public boolean Pb2KeyPressed(int _key) {
		// Key -11 is folded into -8, which every per-sheet handler treats as back.
		if (_key == -11) {
			_key = -8;
		}
		switch (_state) {
		case SHEET_MAKING:
			keyPressedMaking(_key);
			break;
		case SHEET_NAME:
			break;
		case SHEET_FACE:
			keyPressedFace(_key);
			break;
		case SHEET_SKILL:
			keyPressedSkill(_key);
			break;
		case SHEET_BOWL:
			keyPressedBowl(_key);
			break;
		case SHEET_SAVE:
			keyPressedSave(_key);
			break;
		}
		return true;
	}

	public Gamer autoMadePlayer() {
		// function to make player automaticlly

		// Ramdom 값으로 풀이를 함 (플래그를 온)
		GlobalManager.setRandomOn(true);

		// The random flag set just above is on when createPlayer builds the player, so the result
		// is filled with random values.
		return _GM._list.createPlayer((byte) 0, false);
	}

	/**
	 * Lays out two rows, material and weight, with labels to the left of centre and value buttons
	 * at centre. Touch ids 10 and 11 on the buttons are the ones proc handles for this sheet.
	 */
	public void drawBowl(int left, int top) {
		int y = top + _cDrawer.fontHeight((byte) 1)
				+ (CONST.MENU_ITEM_HEIGHT >> 1);
		int x = _cDrawer.getCanvasHW();

		// 메뉴 타이틀
		_cDrawer.drawString(MLangHandler.get(122), _cDrawer.getCanvasHW(), top,
				(byte) 1, 17);

		// 메뉴 아이템 재질, 무게
		for (int i = 0; i < 2; ++i) {
			// Labels end half a button width plus 10 pixels left of centre, so they sit just
			// beside the centred buttons.
			drawMenuItem(MLangHandler.get(_strIdx[i + 5]), x
					- (_cResMgr._imgButton.getWidth() >> 1) - 10, y + CONST.MENU_ITEM_HEIGHT
					* i, false, 24, (byte) 1, false);
		}

		// The material index is an offset into string ids: id 134 plus the index names it, and id
		// 209 plus the index gives the popup description below.
		drawMenuButton(MLangHandler.get(_newPlayer._idexMaterial
				+ 134), x, y, (byte) 1, false, 10);
		drawMenuButton(_GM._strWeight[_newPlayer._idxWeight], x, y
				+ CONST.MENU_ITEM_HEIGHT, (byte) 1, false, 11);

		// The popup is sized first with setPopup so that getPopupHeight can place it with its
		// bottom edge on _bottom_y.
		_cDrawer.setPopup(MLangHandler.get(_newPlayer._idexMaterial + 209),
				_popupWidth, (byte) 1);
		_cDrawer.drawPopup(MLangHandler.get(_newPlayer._idexMaterial
				+ 134), _popupX, _bottom_y
				- _cDrawer.getPopupHeight());

		// 하단 버튼 (백, 확인)
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack,
				false);
		_cDrawer.TBox_RegisterIcon(-1,
				_cResMgr._imgIconConfirm, true);
	}

	/**
	 * Draws faces in a grid of 6 columns and up to 3 rows, with a highlight behind the selected
	 * one. Each face is registered as a touch box whose id is its face index.
	 */
	public void drawFace(int left, int top) {
		int w = _cResMgr._imgFace[0].getWidth();
		int h = _cResMgr._imgFace[0].getHeight();
		int seed = 15;
		int dy = h + seed;
		int dx = w + seed;
		// Centres the 6 columns: their total width is 6*dx minus the trailing gap. For example, a
		// 40-pixel face gives dx 55 and a width of 315.
		int x = _cDrawer.getCanvasHW() - ((dx * 6 - seed) >> 1);
		int y = top + _cDrawer.fontHeight((byte) 1);

		// 메뉴 타이틀
		_cDrawer.drawString(MLangHandler.get(117), _cDrawer.getCanvasHW(), top,
				(byte) 1, 17);

		y = top + _cDrawer.fontHeight((byte) 1);
		int bottom = _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT;
		int count = 3;
		// Height of the 3 rows at a pitch of dy-3. For a 40-pixel face: dy is 55, so (52*3) - 15 +
		// 4 = 145. If less room than this is left above the bottom bar, the grid is treated as two
		// pages.
		int itemsH = ((dy - 3) * count) - seed + 4;
		// 아이템을 그리기에 충분한 공간이 아닌 경우... 체크하여 2페이지로 설정
		if ((bottom - y) < itemsH) {
			_need2Pages = true;
		} else {
			_need2Pages = false;
		}
		// 남은 공간에서 센터링 해서 그리기 위해.
		y += (bottom - y - itemsH) >> 1;

		// 아이템 선택 표시줄을 위한 <- 카운트는 무조건 최대 드로잉 갯수 만큼만...
		int select = 0;
		int offset = 0;
		// On two pages the second page starts at face 9, so a selection of 11 highlights cell 2 of
		// the first row and the grid is drawn from face 9.
		if (_select > 8 && _need2Pages) {
			select = _select - (9);
			offset = 9;
		} else {
			select = _select;
			offset = 0;
		}
		// The highlight is 9 pixels larger than a face and starts 5 pixels above and left of it,
		// using the same column and row pitch as the faces.
		_cDrawer.drawFillRoundRect(x - 5 + (select % 6) * dx, (y - 5)
				+ (select / 6) * (dy - 3), w + 9, h + 9, 0xFFFA76, 0xFFFFFF);

		if (!_need2Pages) {

		}

		// 아이템을 그린다.
		for (int j = 0; j < count; j++) {
			for (int i = 0; i < 6; ++i) {
				// 인덱스 좌표를 얻어낸다.
				int index = j * 6 + i;
				// The page offset also shifts the touch ids, so a touch always reports the real
				// face index.
				index += offset;
				// 아이템 갯수만큼만 그려야 한다.
				if (index >= CONST.numFaces)
					continue;
				drawFace(x + i * dx, (y + (j * (dy - 3))), index);
				// proc's fallback branch turns this id into _select and confirms it with key 53,
				// so touching a face picks it at once.
				MCanvas.TBox_Register(index, x + i * dx, (y + (j * (dy - 3))), dx, dy - 3);
			}
		}

		if (_need2Pages) {
			// The bar runs from just under the grid top to just above _bottom_y; drawScrollBar
			// places its thumb from _select.
			drawScrollBar(y + 10 - 19, _bottom_y - 10 - 2);
		}
		CONST.bRedraw = true;

		// 하단 버튼 >> "백" 버튼만 쓰임
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack,
				false);

	}

	/**
	 * Two buttons sit side by side at one quarter and three quarters of the canvas width,
	 * vertically centred. Entries 0 and 1 of _strIdx correspond to selections 0 (automatic) and 1
	 * (manual) in keyPressedMaking.
	 */
	public void drawMaking(int left, int top) {
		 
		_cDrawer.drawString(MLangHandler.get(112), _cDrawer.getCanvasHW(), top,
				(byte) 0, 17);

		drawMenuButton(MLangHandler.get(_strIdx[0]),
				(_cDrawer.getCanvasW() >> 2), _cDrawer.getCanvasHH(),
				(byte) 0, false, 0);
		drawMenuButton(MLangHandler.get(_strIdx[1]),
				(_cDrawer.getCanvasW() >> 2) + _cDrawer.getCanvasHW(),
				_cDrawer.getCanvasHH(), (byte) 0, false, 1);

		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack,
				false);

		return;
	}

	@Override
	public void drawMenuBody(int left, int top) {
		int y = top + _cDrawer.fontHeight((byte) 1);
		// Touch boxes are cleared every frame before the current sheet registers its own, so ids
		// from another sheet never linger.
		MCanvas.TBox_InitAll();
		switch (_state) {
		case SHEET_MAKING:
			drawMaking(left, y);
			break;
		case SHEET_NAME:
			drawName(left, y);
			break;
		case SHEET_FACE:
			drawFace(left, y);
			break;
		case SHEET_SKILL:
			drawSkill(left, y);
			break;
		case SHEET_BOWL:
			drawBowl(left, y);
			break;
		case SHEET_SAVE:
			drawSave(left, y);
			break;
		}
	}

	/**
	 * On-screen keyboard in three rows of 10. Each entry is both the character drawn and the touch
	 * id. 4 is drawn as backspace, 201 as the caps toggle, 32 as space and 1 as OK; proc handles
	 * exactly these codes.
	 */
	int[] defaultMap = new int[] { 'q', 'w', 'e', 'r', 't', 'y', 'u', 'i',
			'o', 'p', 'a', 's', 'd', 'f', 'g', 'h', 'j', 'k', 'l', 4, 201, 'z',
			'x', 'c', 'v', 'b', 'n', 'm', 32, 1 };

	/**
	 * Draws the name sheet: a title, a prompt, a text box with the typed name and a cursor, and,
	 * unless _noname is set, a message and the keyboard.
	 */
	public void drawName(int left, int top) {
		int txtW;
		// The text box is half the canvas width, but never narrower than 150 pixels.
		if (_cDrawer.getCanvasHW() > 150) {
			txtW = _cDrawer.getCanvasHW();
		} else {
			txtW = 150;
		}
		// _edit is set only by setSheetState when entering this sheet, so CONST.proc(0) runs on
		// every name-sheet frame until the sheet changes.
		if (_edit) {
			CONST.proc(0);
		}
		_cDrawer.drawString(MLangHandler.get(115), _cDrawer.getCanvasHW(), top,
				(byte) 1, 17);
		int py = top + _cDrawer.fontHeight((byte) 1);
		_cDrawer.drawString(MLangHandler.get(116), _cDrawer.getCanvasHW(), py,
				(byte) 1, 17);

		py += _cDrawer.fontHeight((byte) 1);
		int h = _cDrawer.fontHeight((byte) 1) + 2;
		int y = py + h / 2 - _cDrawer.fontHalfHeight((byte) 1) + 1;

		_cDrawer.drawFillRoundRect((_cDrawer.getCanvasHW()) - txtW / 2, py,
				txtW, h, 0xD1BF92, 0xFFFFFF);

		// With no name given, the box shows a prompt and only the back icon is registered; the
		// keyboard is not drawn.
		if (_noname) {
			setButtonStr("", "", buttonBack);
			_cDrawer.drawString(MLangHandler.get(115),
					_cDrawer.getCanvasHW(), y, (byte) 1,
					17);

			_cDrawer.TBox_RegisterIcon(-2,
					_cResMgr._imgIconBack, false);
		} else {
			setButtonStr(MLangHandler.get(154), "", buttonBack);
			if (_cursor) {
				_cursor = false;
			} else {
				_cursor = true;
			}

			int leftPos = 0;
			if (_tempname != null && _tempname.length() > 0) {
				_cDrawer.drawString(_tempname, _cDrawer.getCanvasHW() + 6, y,
						(byte) 1, 17);
				// The name is centred 6 pixels right of centre, so its right edge is at centre + 6
				// + width/2. leftPos/2 equals that: a 40-pixel name gives leftPos 52 and puts the
				// cursor 26 pixels right of centre.
				leftPos = _cDrawer.strWidth((byte) 1, _tempname);
				if (leftPos > 0) {
					leftPos += 12;
				} else {
					leftPos = -6;
				}
			}

			int color_cursor = ((_cursor) ? 0x000000 : 0x84E1E7);
			// The cursor is a 6x2 bar just above the bottom of the text line, drawn in black or
			// light blue on alternate frames.
			_cDrawer.fillRect(_cDrawer.getCanvasHW() + leftPos / 2, y
					+ _cDrawer.fontHeight((byte) 1) - 4, 6, 2,
					color_cursor);

			y = py + h + 20;
			// The 8 in this message is the same number setSheetState passes to CONST.initMaxSize.
			_cDrawer
					.drawString(
							MLangHandler.get(199) + " 8 "
									+ MLangHandler
											.get(200),
							_cDrawer.getCanvasHW(), y, (byte) 1,
							17);
			// Keys start at a tenth of the canvas width and shrink to a third of the remaining
			// height when three rows don't fit. For example, width 480 gives 48; with 120 pixels
			// left they become 40, and startX is (480-400)/2 = 40.
			int keySize = _cDrawer.getCanvasW() / 10;
			y += _cDrawer.fontHeight((byte) 1);
			int keyAreaH = _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT
					- y;
			if (keyAreaH < (3 * keySize)) {
				keySize = keyAreaH / 3;
			}

			int startX = _cDrawer.getCanvasW() - (keySize * 10);
			startX = startX >> 1;
			int startY = y + ((keyAreaH - (3 * keySize)) >> 1);
			_cDrawer.getGraphics().setColor(0xE9025E);
			for (int i = 0; i < defaultMap.length; ++i) {
				int posX = startX + (i % 10) * keySize;
				int posY = startY + (i / 10) * keySize;
				int k = defaultMap[i];
				_cDrawer.getGraphics().drawRect(posX, posY, keySize - 1, keySize - 1);
				switch (defaultMap[i]) {
				// 아이콘은 OK 버튼으로...
				case 1:
					_cDrawer.drawString("OK", posX + (keySize >> 1), posY
							+ (keySize >> 1), (byte) 1,
							3);
					break;
				// BACKSPACE 대체
				case 4:
					// Backspace glyph: an arrow outline drawn with seven lines, using quarter,
					// eighth and sixteenth fractions of the key size so it scales with the key.
					int AX1 = (keySize >> 2) + (keySize >> 3);
					int AX2 = (keySize >> 2) + (keySize >> 1);

					int BY1 = (keySize * 3) >> 3;
					BY1 = BY1 + (keySize >> 4);

					int BY2 = (keySize * 3) >> 3;
					BY2 = BY2 + (keySize >> 4) + (keySize >> 4);

					int BY3 = (keySize * 3) >> 3;
					BY3 = BY3 + (keySize >> 4) + (keySize >> 4)
							+ (keySize >> 4);

					int BY4 = (keySize * 3) >> 3;
					BY4 = BY4 + (keySize >> 4) + (keySize >> 4)
							+ (keySize >> 4) + (keySize >> 4);

					int AY1 = (keySize * 3) >> 3;

					_cDrawer.getGraphics().drawLine(posX + (keySize >> 2),
							posY + BY2, posX + AX1, posY + AY1);
					_cDrawer.getGraphics().drawLine(posX + AX1, posY + AY1,
							posX + AX1, posY + BY1);
					_cDrawer.getGraphics().drawLine(posX + AX1, posY + BY1,
							posX + AX2, posY + BY1);
					_cDrawer.getGraphics().drawLine(posX + AX2, posY + BY1,
							posX + AX2, posY + BY3);
					_cDrawer.getGraphics().drawLine(posX + AX2, posY + BY3,
							posX + AX1, posY + BY3);
					_cDrawer.getGraphics().drawLine(posX + AX1, posY + BY3,
							posX + AX1, posY + BY4);
					_cDrawer.getGraphics().drawLine(posX + AX1, posY + BY4,
							posX + (keySize >> 2), posY + BY2);
					break;
				// 스페이스를 대체 함
				case 32:
					AY1 = (keySize * 3) >> 3;
					AX1 = (keySize * 3) >> 2;
					_cDrawer.getGraphics().fillRect(posX + AY1, posY + AX1,
							(keySize >> 2), 3);
					break;
				// 케이스락을 대체
				case 201:
					// The caps key shows the case it would switch to: lowercase while caps is on.
					if (capsLock) {
						_cDrawer.drawString("abc", posX + (keySize >> 1), posY
								+ (keySize >> 1), (byte) 1,
								3);
					} else {
						_cDrawer.drawString("ABC", posX + (keySize >> 1), posY
								+ (keySize >> 1), (byte) 1,
								3);
					}
					break;
				default:
					// Subtracting 32 turns an ASCII lowercase letter into its uppercase form. k is
					// also the touch id, so proc receives the uppercase code.
					if (capsLock) {
						k -= 32;
					}
					_cDrawer.drawString(String.valueOf((char) k), posX
							+ (keySize >> 1), posY + (keySize >> 1),
							(byte) 1, 3);
					break;
				}
				// Registered with k, not defaultMap[i], so letter ids follow caps lock; the
				// special keys keep their codes.
				MCanvas.TBox_Register(k, //
						posX, posY, keySize, keySize);
			}
			_cDrawer.TBox_RegisterIcon(-2,
					_cResMgr._imgIconBack, false);
		}
	}

	/**
	 * With _save set, shows the confirmation text; otherwise shows a summary of _newPlayer with
	 * back and confirm icons.
	 */
	public void drawSave(int left, int top) {
		if (_save) {
			setButtonStr(MLangHandler.get(95), "",
					MLangHandler.get(94));
			_cDrawer.drawString(MLangHandler.get(123),
					_cDrawer.getCanvasHW(),
					(_cDrawer.getCanvasHH() - 10), (byte) 0,
					17);
		} else {
			setButtonStr(MLangHandler.get(157), "", buttonBack);
			// Small screens draw the summary at top; other screens draw it 13 pixels lower.
			drawHistorySingle(_newPlayer, (CONST.bSubqcifHandset
					| CONST.bQcifLandscape) ? top : top + 13, false);

			_cDrawer.TBox_RegisterIcon(-2,
					_cResMgr._imgIconBack, false);
			_cDrawer.TBox_RegisterIcon(-1,
					_cResMgr._imgIconConfirm, true);
		}
	}

	/**
	 * Draws a track on the right edge and a thumb that steps down one thumb height per page.
	 */
	public void drawScrollBar(int top, int bottom) {
		int availableH = bottom - top;
		// For example, top 100 and bottom 300 give a 178-pixel track and an 89-pixel thumb;
		// _select 10 is page 1, so the thumb starts at 189.
		availableH -= 22;
		if (CONST.bSubqcifHandset) // 높이가 작은 단말의 경우
			availableH = bottom - top - 2;

		int barHeight = (availableH >> 1);
		if (CONST.bSubqcifHandset) // 높이가 작은 단말의 경우
			barHeight = availableH / 3;

		// A page is 9 faces, or 6 on small screens, where the thumb is also a third of the track
		// rather than half.
		int index = _select / (CONST.bSubqcifHandset ? 6 : 9);
		_cDrawer.fillRect(_cDrawer.getCanvasW() - 6, top, 4, availableH, 0x000000);
		_cDrawer.fillRect(_cDrawer.getCanvasW() - 6 + 1, index * barHeight + top, 2, barHeight - 2, 0xD1BF92);
	}

	/**
	 * Draws three skill rows, each with numbered slots for its possible levels, then a line
	 * showing the points left to spend.
	 */
	public void drawSkill(int left, int top) {
		int x = _cDrawer.getCanvasHW();
		int y = top + _cDrawer.fontHeight((byte) 1)
				+ (CONST.MENU_ITEM_HEIGHT >> 1);
		// Slots start right of centre at four button heights and run leftward from there.
		int slotX = _cDrawer.getCanvasHW() + (CONST.MENU_BUTTON_HEIGHT << 2);

		_cDrawer.drawString(MLangHandler.get(118), _cDrawer.getCanvasHW(), top,
				(byte) 1, 17);
		for (int i = 0; i < 3; ++i) {
			drawMenuItem(MLangHandler.get(_strIdx[i + 2]), x - 10, y
					+ CONST.MENU_BUTTON_HEIGHT * i, false, 24,
					(byte) 1, false);
		}

		drawSkillItem(slotX, y, _newPlayer._power, 0);
		drawSkillItem(slotX, y, _newPlayer._spin, 1);
		drawSkillItem(slotX, y, _newPlayer._accuracy, 2);

		y += CONST.MENU_BUTTON_HEIGHT * 3;

		String leftPointAchivementPos = "" + _newPlayer._leftpoint;
		String dstring = MLangHandler.get(120)
				+ " '" + leftPointAchivementPos + "' "
				+ MLangHandler.get(121);
		// With no points left, string 119 replaces 120 as the lead of the message.
		if (_newPlayer._leftpoint <= 0) {
			dstring = "" + MLangHandler.get(119) + " '"
					+ _newPlayer._leftpoint + "' " + MLangHandler.get(121);
		}

		_cDrawer.setStringMultiLine(dstring, _popupWidth, (byte) 1);
		_cDrawer.drawStringMultiLine(_cDrawer.getCanvasHW(), y,
				(byte) 1, 17);

		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack,
				false);
		_cDrawer.TBox_RegisterIcon(-1,
				_cResMgr._imgIconConfirm, true);
		return;
	}

	/**
	 * Draws one skill row of numbers from 10 down to the row's minimum and highlights the player's
	 * current level.
	 */
	public void drawSkillItem(int x, int y, byte level, int index) {
		int endValue = 0;
		int startValue = 0;
		_cDrawer.fontHalfHeight((byte) 1);
		if (index == 0) {
			startValue = 10;
			endValue = MIN_POWER;
		}
		if (index == 1) {
			startValue = 10;
			endValue = MIN_SPIN;
		}
		if (index == 2) {
			startValue = 10;
			endValue = MIN_ACCURACY;
		}
		// The touch id is index*10 + level, so power gives 8 to 10, spin 17 to 20 and accuracy 27
		// to 30; proc decodes these same ranges.
		int img_width = _cResMgr._imgButtonSmall.getWidth();
		y += CONST.MENU_BUTTON_HEIGHT * index;

		for (int i = startValue; i >= endValue; --i) {
			// 선택 커서를 그린다.
			if (level == i) {
				_cDrawer.drawImage(_cResMgr._imgButtonSmall, x
						- (img_width >> 1),
						y - (img_width >> 1), 20);
			}

			// 숫자 인덱스를 그린다.
			_cDrawer.drawString(i + "", x, y, (byte) 1,
					3);

			// 터치 박스 그린다.
			MCanvas.TBox_Register(index * 10 + i, x
					- (img_width >> 1), y
					- (img_width >> 1), img_width, img_width);
			// Each lower level is one image width further left, so 10 is always the rightmost
			// slot.
			x -= img_width;
		}

		return;
	}

	/**
	 * Clears _save before switching, so the save sheet opens on the summary and not the
	 * confirmation.
	 */
	public void gotoSave() {
		_save = false;
		setSheetState(SHEET_SAVE);
	}

	/**
	 * The name sheet takes keys mostly raw so that letters reach the text input. Every other sheet
	 * gets keys remapped through getKey and then goes to Pb2KeyPressed.
	 */
	@Override
	public boolean keyPressed(int key) {
		boolean result = true;
		switch (_state) {
		case SHEET_NAME:
			if (key == CONST.KEY_CLR) {
				// 지우기 키는 그대로 넘긴다.
			} else if (key < 48 && key != 32 && key != 8) {
				// Codes below 48 other than space and 8 are replaced by their game action when
				// that is positive; digits, letters, space and 8 pass unchanged.
				int tempKey = MC._cRef.getGameAction(key);
				if (tempKey > 0) {
					key = tempKey;
				}
			}
			keyPressedName(key);
			break;
		default:
			key = getKey(MC._cRef.getGameAction(key), key);
			result = Pb2KeyPressed(key);
		}
		return result;
	}

	/**
	 * Keys 48 to 57 are the digit key codes: 2 and 8 move up and down, 4 and 6 change a value, and
	 * 5 confirms.
	 */
	public void keyPressedBowl(int _key) {
		if (_key == CONST.KEY_SOFT1_OK) {
			_key = 53;
		}
		switch (_key) {
		case 50:
		case 56:
			// Only two rows exist, so XOR with 1 flips between 0 and 1.
			_select ^= 1;
			break;
		case 52:
			if (_select == 0) {
				// XOR with 1 swaps between materials 0 and 1.
				_newPlayer._idexMaterial = (byte) (_newPlayer._idexMaterial ^ 1);
			} else if (_select == 1) {
				--_newPlayer._idxWeight;
				// The weight wraps within 0 to 6, so stepping down from 0 gives 6 and stepping up
				// from 6 gives 0.
				if (_newPlayer._idxWeight < 0) {
					_newPlayer._idxWeight = 6;
				}
			}
			break;
		case 54:
			if (_select == 0) {
				_newPlayer._idexMaterial = (byte) (_newPlayer._idexMaterial ^ 1);
			} else if (_select == 1) {
				++_newPlayer._idxWeight;
				if (_newPlayer._idxWeight > 6) {
					_newPlayer._idxWeight = 0;
				}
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

	public void keyPressedFace(int _key) {
		switch (_key) {
		case 50:
			// Up and down move by 3 and left and right by 1; any move past either end wraps to the
			// other end.
			_select -= 3;
			if (_select < 0) {
				_select = CONST.numFaces - 1;
			}
			break;
		case 52:
			--_select;
			if (_select < 0) {
				_select = CONST.numFaces - 1;
			}
			break;
		case 56:
			_select += 3;
			if (_select > CONST.numFaces - 1) {
				_select = 0;
			}
			break;
		case 54:
			++_select;
			if (_select > (CONST.numFaces - 1)) {
				_select = 0;
			}
			break;
		case 53:
			_newPlayer._idxFace = (byte) _select;
			setSheetState(SHEET_SKILL);
			break;
		case -8:
			setSheetState(SHEET_NAME);
			break;
		}
		// Key 0 stores the highlighted face without leaving the sheet.
		if (_key == 48) {
			_newPlayer._idxFace = (byte) _select;
		}
	}

	public void keyPressedMaking(int _key) {
		switch (_key) {
		case 50:
		case 56:
			_select ^= 1;
			break;
		case 53:
			// The automatic path skips name, face, skill and bowl and goes straight to the save
			// sheet.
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
		case -8:
			_GM.naviBack();
		}
	}

	/**
	 * OK needs a non-empty trimmed name, and it resets the skills before the face sheet. Cancel
	 * first dismisses the no-name prompt, and only a second cancel returns to the making sheet.
	 */
	public void keyPressedName(int _key) {
		if (_key == CONST.KEY_SOFT1_OK) {
			if (_tempname != null && _tempname.length() > 0) {
				_newPlayer._name = _tempname;
				setMinValue();
				setSheetState(SHEET_FACE);
			} else {
				_noname = true;
			}
		} else if (_key == CONST.KEY_SOFT2_CANCEL) {
			if (_noname) {
				_noname = false;
			} else {
				_tempname = null;
				setSheetState(SHEET_MAKING);
			}
		} else {
			// _tempname is replaced by whatever CONST.keyPressChar returns, not appended to here.
			// Surrounding spaces are trimmed, so a name of only spaces counts as empty.
			_tempname = CONST.keyPressChar(_key, 0);
			if (_tempname != null) {
				_tempname = _tempname.trim();
				if (_tempname.length() > 0) {
					_noname = false;
				}
			}
		}
	}

	/**
	 * Soft OK is treated as key 5. Both views save on 5; back either leaves the confirmation view
	 * or returns to an earlier sheet.
	 */
	public void keyPressedSave(int key) {
		if (key == CONST.KEY_SOFT1_OK) {
			key = 53;
		}
		if (_save) {
			switch (key) {
			case 53:
				_GM.getSlot().savePlayer(_newPlayer);
				// The value currently stored by the game manager is written back with a second
				// argument of 1 before navigating back.
				_GM
						.setLayerCharacterSheetBeforScreen(_GM
								.getLayerCharacterSheetBeforScreen(),
								1);
				_GM.naviBack();
				break;
			case -8:
				_save = false;
				break;
			}
		} else {
			if (key == 53) {
				_GM.getSlot().savePlayer(_newPlayer);
				_GM
						.setLayerCharacterSheetBeforScreen(_GM
								.getLayerCharacterSheetBeforScreen(),
								1);
				_GM.naviBack();
			} else if (key == -8) {
				// Going back to the making sheet through setSheetState also sets _newPlayer to
				// null, discarding the automatic player.
				if (_automaking) {
					setSheetState(SHEET_MAKING);
				} else {
					setSheetState(SHEET_BOWL);
				}
			}
		}
	}

	/**
	 * 2 and 8 cycle through the three skills, 4 takes a point back, 6 spends one, 5 goes to the
	 * bowl sheet and back goes to the face sheet.
	 */
	public void keyPressedSkill(int _key) {
		if (_key == CONST.KEY_SOFT1_OK) {
			_key = 53;
		}
		if (_key != 53) {
			switch (_key) {
			case 50:
				--_select;
				if (_select < 0) {
					_select = 2;
				}
				break;
			case 56:
				++_select;
				if (_select > 2) {
					_select = 0;
				}
				break;
			}
			if (_key == 52) {
				// Points can be taken back only while fewer than 5 are unspent. A skill already at
				// its minimum stays there, and flag stays false, so no point is refunded.
				if (_newPlayer._leftpoint >= 0 && _newPlayer._leftpoint < 5) {
					boolean flag = true;
					if (_select == 0) {
						--_newPlayer._power;
						if (_newPlayer._power < MIN_POWER) {
							_newPlayer._power = MIN_POWER;
							flag = false;
						}
					} else if (_select == 1) {
						--_newPlayer._spin;
						if (_newPlayer._spin < MIN_SPIN) {
							_newPlayer._spin = MIN_SPIN;
							flag = false;
						}
					} else if (_select == 2) {
						--_newPlayer._accuracy;
						if (_newPlayer._accuracy < MIN_ACCURACY) {
							_newPlayer._accuracy = MIN_ACCURACY;
							flag = false;
						}
					}
					if (flag) {
						_newPlayer._leftpoint++;
					}
				}
			} else if (_key == 54) {
				// Spending needs a point left. For example, power 8 with 5 points left becomes
				// power 9 with 4 left; a skill at 10 stays there and keeps the point.
				if (_newPlayer._leftpoint > 0 && _newPlayer._leftpoint <= 5) {
					boolean flag = true;
					if (_select == 0) {
						++_newPlayer._power;
						if (_newPlayer._power > 10) {
							_newPlayer._power = 10;
							flag = false;
						}
					} else if (_select == 1) {
						++_newPlayer._spin;
						if (_newPlayer._spin > 10) {
							_newPlayer._spin = 10;
							flag = false;
						}
					} else if (_select == 2) {
						++_newPlayer._accuracy;
						if (_newPlayer._accuracy > 10) {
							_newPlayer._accuracy = 10;
							flag = false;
						}
					}
					if (flag) {
						_newPlayer._leftpoint--;
					}
				}
			} else if (_key == -8) {
				setSheetState(SHEET_FACE);
			}
		} else {
			setSheetState(SHEET_BOWL);
		}
	}

	@Override
	public void onHide() {
	}

	/**
	 * Each showing starts at the making sheet with cleared selection and flags.
	 */
	@Override
	public void onShow() {
		_select = 0;
		_save = false;
		_automaking = false;
		_title = MLangHandler.get(106);
		setSheetState(SHEET_MAKING);
	}

	@Override
	public void proc() {
		int index = 0;
		super.proc();
		if (_state == SHEET_SKILL) {
			// Skill touches set the level directly. For example, power 8 with 5 points and a touch
			// on 10 gives power 10 with 3 points left. A touch below the current level gives a
			// negative difference, which lowers the skill and returns points.
			if (MCanvas.tbox_ref >= 8 && MCanvas.tbox_ref <= 10) {
				index = MCanvas.tbox_ref - _newPlayer._power;
				// A request beyond the points left spends only what remains: spin 7 with 2 points
				// and a touch on 20 gives spin 9 with 0 points.
				if (index > _newPlayer._leftpoint) {
					_newPlayer._power += _newPlayer._leftpoint;
					_newPlayer._leftpoint = 0;
				} else {
					_newPlayer._power += index;
					_newPlayer._leftpoint -= index;
				}
			} else if (MCanvas.tbox_ref >= 17 && MCanvas.tbox_ref <= 20) {
				index = MCanvas.tbox_ref - 10 - _newPlayer._spin;
				if (index > _newPlayer._leftpoint) {
					_newPlayer._spin += _newPlayer._leftpoint;
					_newPlayer._leftpoint = 0;
				} else {
					_newPlayer._spin += index;
					_newPlayer._leftpoint -= index;
				}
			} else if (MCanvas.tbox_ref >= 27 && MCanvas.tbox_ref <= 30) {
				index = MCanvas.tbox_ref - 20 - _newPlayer._accuracy;
				if (index > _newPlayer._leftpoint) {
					_newPlayer._accuracy += _newPlayer._leftpoint;
					_newPlayer._leftpoint = 0;
				} else {
					_newPlayer._accuracy += index;
					_newPlayer._leftpoint -= index;
				}
			}
		} else if (_state == SHEET_BOWL) {
			// 재질과 무게.
			switch (MCanvas.tbox_ref) {
			// Touching the material button flips it; touching the weight button only steps
			// forward, wrapping from 6 to 0.
			case 10:
				_newPlayer._idexMaterial = (byte) (_newPlayer._idexMaterial ^ 1);
				break;
			case 11:
				++_newPlayer._idxWeight;
				if (_newPlayer._idxWeight > 6) {
					_newPlayer._idxWeight = 0;
				}
				break;
			}
		} else if (_state == SHEET_NAME) {
			// Keyboard ids come from defaultMap. OK, backspace (forwarded as code 2) and letters
			// or space are sent back through keyPressed, while the caps key only toggles the flag.
			switch (MCanvas.tbox_ref) {
			case 1:
				keyPressed(CONST.KEY_SOFT1_OK);
				break;
			case 4:
				keyPressed(2);
				break;
			case 201:
				capsLock = (capsLock) ? false : true;
				break;
			default:
				if (MCanvas.tbox_ref == 32
						|| (MCanvas.tbox_ref >= 'a' && MCanvas.tbox_ref <= 'z')
						|| (MCanvas.tbox_ref >= 'A' && MCanvas.tbox_ref <= 'Z')) {
					keyPressed(MCanvas.tbox_ref);
				}
				break;
			}
		} else {
			// The making, face and save sheets use the touched id as the selection and then
			// confirm it as if key 5 were pressed.
			if (MCanvas.tbox_ref != -10) {
				_select = (byte) MCanvas.tbox_ref;
				keyPressed(53);
			}
		}
	}

	/**
	 * Gives a manual player the minimum in each skill plus 5 points to spend, the budget that
	 * keyPressedSkill and proc enforce.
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
	 * Every sheet change resets the selection, the button labels, the text input and the touch
	 * boxes.
	 */
	public void setSheetState(byte state) {
		_select = 0;
		_state = state;
		_edit = false;
		setButtonStr(MLangHandler.get(154), "", buttonBack);
		if (_state == SHEET_MAKING) {
			// Entering the name sheet sets _edit, which makes drawName run CONST.proc(0) on each
			// frame.
			_newPlayer = null;
		} else if (_state == SHEET_NAME) {
			_noname = false;
			_edit = true;
		}
		// The typed name is dropped on every change; keyPressedName has already copied it into
		// _newPlayer before leaving the sheet.
		_tempname = null;
		CONST.initChar(1);
		CONST.initMaxSize(0, 8);
		MCanvas.TBox_InitAll();
	}

}
