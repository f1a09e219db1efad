/*
 * Runs a step-by-step character creation menu as a state machine over sheets. The first sheet
 * chooses automatic or manual creation. The manual path then asks for a name on an on-screen
 * keyboard, a face, skill points and ball material and weight, and every path ends on a save
 * sheet. drawMenuBody draws the current sheet each frame and registers touch regions, and proc
 * reads the touched id back from MCanvas.tbox_ref. Physical keys enter through keyPressed, which
 * sends name-sheet keys to keyPressedName and all other keys through Pb2KeyPressed. All sheets
 * share _state, _select and the Gamer in _newPlayer, and every move between sheets goes through
 * setSheetState.
 */
package c2ma.android.bowling365.Ads.wsvga1;

public class MenuCharacterCreate extends Pb2LayerMenu
{
	/**
	 * Player being built: a random or fresh Gamer is created on the first sheet and filled in by
	 * later sheets, and setSheetState sets it to null on entering SHEET_MAKING.
	 */
	public Gamer _newPlayer;
	
	/**
	 * Sheet ids held in _state and switched on by drawMenuBody, Pb2KeyPressed and proc.
	 */
	public final byte	SHEET_MAKING	= 1;
	public final byte	SHEET_NAME		= 4;
	public final byte	SHEET_FACE		= 5;
	public final byte	SHEET_SKILL		= 6;
	public final byte	SHEET_BOWL		= 7;
	public final byte	SHEET_SAVE		= 8;
	
	/**
	 * Lowest selectable value of each skill; drawSkillItem offers values from 10 down to these,
	 * and setMinValue resets them.
	 */
	public byte	MIN_POWER		= 8;
	public byte	MIN_SPIN		= 7;
	public byte	MIN_ACCURACY	= 7;
	
	/**
	 * Highest ball weight index, so the weight cycles through 0..6 and _GM._strWeight is read at
	 * indexes up to 6.
	 */
	public final byte	MAX_BALLWEIGHT	= 6;

	public byte		_state			= SHEET_MAKING;
	/**
	 * When true, the save sheet shows a confirmation line instead of the summary; gotoSave and
	 * onShow clear it.
	 */
	public boolean	_save			= false;
	/**
	 * Set on the automatic path, so that back on the save sheet returns to SHEET_MAKING rather
	 * than to the ball sheet.
	 */
	public boolean	_automaking		= false;
	/**
	 * True only while the name sheet is active; drawName then calls CONST.proc(0) each frame.
	 */
	public boolean	_edit			= false;
	/**
	 * Set when OK is pressed with an empty name; drawName then shows the prompt without the
	 * keyboard until cancel or a typed character clears it.
	 */
	public boolean	_noname			= false;
	/**
	 * Flipped on every drawName call, so the text cursor blinks.
	 */
	public boolean	_cursor			= false;
	
	/**
	 * When set, letter keys are drawn and registered in upper case, and the toggle key shows the
	 * lower-case set it switches back to.
	 */
	boolean capsLock;
	
	/**
	 * Name typed so far, as returned by CONST.keyPressChar and trimmed; every sheet change clears
	 * it.
	 */
	public String _tempname = null;
	
 	/**
 	 * Set by drawFace when three rows of faces do not fit above the bottom bar; it turns on paging
 	 * and the scroll bar.
 	 */
 	public boolean _need2Pages = true;
 	
	public MenuCharacterCreate()
	{
		// String ids: entries 0-1 label the two creation buttons, 2-4 the skill rows and 5-6 the
		// ball rows.
		_strIdx = new int[] {
				113,	// 0
				114,	// 1
				107,	// 2
				108,	// 3
				109,	// 4
				110,	// 5
				111		// 6
		};
	}

	@Override
	public boolean Pb2KeyPressed(int paramInt)
	{
boolean bR=true;

		// Folds -11 into -8 so that both codes act as back.
		if(paramInt==-11) paramInt=-8;
		
		int i = paramInt;
		
		// SHEET_NAME has no case here because keyPressed sends name input straight to
		// keyPressedName.
		switch (_state) {
		case SHEET_MAKING:
			keyPressedMaking(i);
			break;
		case SHEET_FACE:
			keyPressedFace(i);
			break;
		case SHEET_SKILL:
			keyPressedSkill(i);
			break;
		case SHEET_BOWL:
			keyPressedBowl(i);
			break;
		case SHEET_SAVE:
			keyPressedSave(i);
			break;
		}
		
		return bR;
	}

	public Gamer autoMadePlayer()
	{
		Gamer player = null;
		// Turns GlobalManager's random mode on before asking the player list for a new Gamer.
		GlobalManager.setRandomOn(true);
		player = _GM._list.createPlayer((byte)0, false);
		return player;
	}

	

	public void drawBowl(int x, int y)
	{
		// Rows start half an item height below the title. Labels sit left of centre, offset by
		// half a button width plus 10, and the buttons are centred.
		int y2 = (CONST.MENU_ITEM_HEIGHT >> 1) + y + _cDrawer.fontHeight((byte) 1);
		int x2 = _cDrawer.getCanvasHW();

		_cDrawer.drawString(MLangHandler.get(122), _cDrawer.getCanvasHW(), y , (byte) 1, 17);

		for (int i = 0; i < 2; i++) {
			drawMenuItem(MLangHandler.get(_strIdx[i + 5]), x2 - (_cResMgr._imgButton.getWidth()>>1) - 10, y2 + CONST.MENU_ITEM_HEIGHT * i, false, 24,
					(byte) 1, false);
		}
		// Touch ids 10 and 11 are read by proc. The material name and its description come from
		// ids 134 and 209 plus the material index.
		drawMenuButton(MLangHandler.get(_newPlayer._idexMaterial + 134), x2, y2, (byte) 1, false, 10);
		drawMenuButton(_GM._strWeight[_newPlayer._idxWeight], x2, y2 + CONST.MENU_ITEM_HEIGHT, (byte) 1, false, 11);
		_cDrawer.setPopup(MLangHandler.get(_newPlayer._idexMaterial + 209), _popupWidth, (byte) 1);

		// Places the popup so that its bottom edge meets _bottom_y.
		_cDrawer.drawPopup(MLangHandler.get(_newPlayer._idexMaterial + 134), _popupX, _bottom_y - _cDrawer.getPopupHeight());

		_cDrawer.TBox_RegisterIcon( -2 , _cResMgr._imgIconBack, false );
		_cDrawer.TBox_RegisterIcon( -1 , _cResMgr._imgIconConfirm, true );	
	}

	public void drawFace(int x, int y)
	{
		int w_face 		= _cResMgr._imgFace[0].getWidth();
		int h_face 		= _cResMgr._imgFace[0].getHeight();
		int space_Y 	= 15;
		int space_X 	= 15;
		int faceWidth1	= w_face + space_X;
		int faceWidth2	= h_face + space_Y;

		// Shift binds looser than minus, so this is (6 * pitch - gap) / 2. For a 40-pixel face the
		// pitch is 55 and the grid starts 157 pixels left of centre.
		int startXX 	= _cDrawer.getCanvasHW() - (faceWidth1 * 6 - space_X >> 1);

		_cDrawer.drawString(MLangHandler.get(117), _cDrawer.getCanvasHW(), y, (byte) 1, 17);
		y += _cDrawer.fontHeight((byte) 1);

		// This is the space between the title and the bottom bar. faceHeight spans three rows
		// whose pitch is the face height plus 12.
		int dest_h = _cDrawer.getCanvasH() - y - CONST.MENU_BOTTOMBAR_HEIGHT;
		int faceHeight = (faceWidth2 - 3) * 3 - space_Y + 4;
		if (dest_h < faceHeight) {
			_need2Pages = true;
			faceHeight = (faceWidth2 - 3) * 3 - space_Y + 4;
		} else {
			_need2Pages = false;
		}

		int y2 = y + (dest_h - faceHeight >> 1);
		int y1;
		
		// 두 페이지일 때 두 번째 페이지는 9번 얼굴부터
		if (_select > 8 && _need2Pages) {
			// y becomes the first face index shown and y1 the highlight slot. For _select 11 on
			// two pages the slot is 2, which is column 2 of row 0.
			y1 = _select - 9;
			y = 9;
		} else {
			y1 = _select;
			y = 0;
		}
		
		// Draws the highlight 5 pixels beyond the face on each side, at column slot % 6 and row
		// slot / 6.
		_cDrawer.drawFillRoundRect(startXX - 5 + y1 % 6 * (faceWidth1), y2 - 5 + y1 / 6 * (faceWidth2 - 3), w_face + 9, h_face + 9, 0xFFFA76, 0xFFFFFF);
				
		// Cells at or beyond CONST.numFaces are skipped. Each face's touch id is its face index.
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 6; j++) {
				y1 = i * 6 + j + y;
				if (y1 < CONST.numFaces) {
					drawFace(j * (faceWidth1) + startXX, i * (faceWidth2 - 3) + y2, y1);
					MCanvas.TBox_Register(y1, j * (faceWidth1) + startXX, i * (faceWidth2 - 3) + y2, faceWidth1, faceWidth2 - 3);
				}
		}
		if (_need2Pages)
			drawScrollBar(y2 + 10 - 19, _bottom_y - 10 - 2);
		CONST.bRedraw = true;
		
		_cDrawer.TBox_RegisterIcon( -2 , _cResMgr._imgIconBack, false );
		
	}

	public void drawMaking(int x, int y)
	{
		_cDrawer.drawString(MLangHandler.get(112), _cDrawer.getCanvasHW(), y, (byte) 0, 17);

		// Buttons sit at a quarter and three quarters of the width. Touch ids 0 and 1 match the
		// _select values that keyPressedMaking reads.
		drawMenuButton(MLangHandler.get(_strIdx[0]), (_cDrawer.getCanvasW() >> 2), _cDrawer.getCanvasHH(), (byte) 0, false, 0);
		drawMenuButton(MLangHandler.get(_strIdx[1]), ((_cDrawer.getCanvasW() >> 2) + (_cDrawer.getCanvasHW())), _cDrawer.getCanvasHH(), (byte) 0, false, 1);

		_cDrawer.TBox_RegisterIcon( -2 , _cResMgr._imgIconBack, false );
	}

	@Override
	public void drawMenuBody(int x, int y)
	{
		// Clears touch regions before drawing, so only the current sheet's boxes respond.
		y += _cDrawer.fontHeight((byte) 1);
		MCanvas.TBox_InitAll();
		switch (_state) {
		case SHEET_MAKING:
			drawMaking(x, y);							// 캐릭터 만들기 :메뉴 
			break;
		case SHEET_NAME:
			drawName(x, y);								// 이름만들기
			break;
		case SHEET_FACE:
				drawFace(x, y);								// 얼굴만들기
			break;
		case SHEET_SKILL:
			drawSkill(x, y);							// 능력치 
			break;
		case SHEET_BOWL:
			drawBowl(x, y);								// 볼 무게 
			break;
		case SHEET_SAVE:
			drawSave(x, y);								// 저장하시겠습니까
			break;
		default:
			break;
		}
	}

	public void drawName(int x, int y)
	{
		// Makes the input box half the canvas wide, but at least 150 pixels.
		int tempW = (_cDrawer.getCanvasHW() > 150) ? _cDrawer.getCanvasHW() : 150;

		if (_edit)
			CONST.proc(0);

		 _cDrawer.drawString(MLangHandler.get(115), _cDrawer.getCanvasHW(), y, (byte) 1, 17);
		 y += _cDrawer.fontHeight((byte) 1);

		 _cDrawer.drawString(MLangHandler.get(116), _cDrawer.getCanvasHW(), y, (byte) 1, 17);
		 y += _cDrawer.fontHeight((byte) 1);

		int h = _cDrawer.fontHeight((byte) 1) + 2;

		int ty = (y + (h >> 1) - _cDrawer.fontHalfHeight((byte) 1)) + 1;

		_cDrawer.drawFillRoundRect(_cDrawer.getCanvasHW() - tempW / 2, y, tempW, h, 0xD1BF92, 0xFFFFFF);

		// In prompt mode the keyboard is not drawn, so only back can be touched.
		if (_noname) {
			setButtonStr("", "", buttonBack);
			 _cDrawer.drawString(MLangHandler.get(115), _cDrawer.getCanvasHW(), ty, (byte) 1, 17);

			_cDrawer.TBox_RegisterIcon(  -2 , _cResMgr._imgIconBack, false );
		} else {
			setButtonStr(MLangHandler.get(154), "", buttonBack);
			int name_w;
			// Despite the indentation, name_w = 0 runs on every call; only _cursor = true belongs
			// to the else.
			if (_cursor)
				_cursor = false;
			else
				_cursor = true;
				name_w = 0;

			// The name is centred 6 pixels right of centre and name_w is its width plus 12, so the
			// cursor lands at its right edge. For a 40-pixel name, name_w is 52 and the cursor
			// starts 26 pixels right of centre, where the text ends. A zero width gives -6, which
			// centres the 6-pixel cursor.
			if (_tempname != null && _tempname.length() > 0) {
				_cDrawer.drawString(_tempname, _cDrawer.getCanvasHW() + 6, ty, (byte) 1, 17);
				name_w = _cDrawer.strWidth((byte) 1, _tempname);
				if (name_w > 0) {
					name_w = name_w + 12;
				} else
					name_w = -6;
			}
			// 커서 깜빡임
			int i = (_cursor) ? 0x000000 : 0x84E1E7;
			int j = (ty - 4 + _cDrawer.fontHeight((byte) 1));
			_cDrawer.fillRect(_cDrawer.getCanvasHW() + (name_w / 2), j, 6, 2, i);

			// The 8 shown matches CONST.initMaxSize(0, 8) in setSheetState.
			_cDrawer.drawString(MLangHandler.get(199) + " " + 8 + " " + MLangHandler.get(200) , _cDrawer.getCanvasHW(), y + h + 20, (byte) 1, 17);

			// Key size is a tenth of the width, shrunk so three rows fit, and x0 and y0 centre the
			// 10-by-3 grid. At 480 pixels wide s is 48; with only 120 pixels of height it drops to
			// 40, giving x0 = 40 and y0 = 0.
			int s = _cDrawer.getCanvasW() / 10;
			
			y += h + 20 + _cDrawer.fontHeight((byte) 1);
			
			// 키보드가 들어갈 높이
			int keysH = _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT - y;
			if (keysH < 3 * s)
				s = keysH / 3;
			
			int x0	= (_cDrawer.getCanvasW() - s * 10) >> 1;
			
			int y0	= (keysH - s * 3) >> 1;
			
			int x2, y2;
			int t;
			int y1;
			
			i = 0;
			_cDrawer.getGraphics().setColor(0xE9025E);
			for (y1 = 0; y1 < 3; y1++) {
				for (x2 = 0; x2 < 10; x2++) {
					x = x0 + x2 * s;
					y2 = y + y1 * s + y0;
					// t serves as both the label and the touch id, and i walks defaultMap row by
					// row.
					t = defaultMap[i];
					
					_cDrawer.getGraphics().drawRect(x, y2, s - 1, s - 1);

					switch (defaultMap[i]) {
					case 1: // go
						_cDrawer.drawString("OK" , x + (s >> 1), y2 + (s >> 1), (byte) 1, 3);
						break;
					case 4: // del
						int x3 = (s >> 2) + (s >> 3);
						int y4 = (s >> 2) + (s >> 1);
						int y5 = (((s * 3) >> 3));
						int y6 = (((s * 3) >> 3)) + (s >> 4);
						int y7 = (((s * 3) >> 3)) + (s >> 4) + (s >> 4);
						int y8 = (((s * 3) >> 3)) + (s >> 4) + (s >> 4) + (s >> 4);
						int x10 = (s >> 2);
						_cDrawer.getGraphics().drawLine(x + x10, y2 + y7, x + x3, y2 + y5);
						_cDrawer.getGraphics().drawLine(x + x3, y2 + y5, x + x3, y2 + y6);
						_cDrawer.getGraphics().drawLine(x + x3, y2 + y6, x + y4, y2 + y6);
						_cDrawer.getGraphics().drawLine(x + y4, y2 + y6, x + y4, y2 + y8);
						_cDrawer.getGraphics().drawLine(x + y4, y2 + y8, x + x3, y2 + y8);
						_cDrawer.getGraphics().drawLine(x + x3, y2 + y8, x + x3, y2 + y8 + (s >> 4));
						_cDrawer.getGraphics().drawLine(x + x3, y2 + y8 + (s >> 4), x + x10, y2 + y7);

						break;
					case 32: // space
						int w = s >> 2;
						int h2 = 3;
						_cDrawer.getGraphics().fillRect(x + ((s * 3) >> 3), y2 + ((s * 3) >> 2), w, h2);
						break;
					case 201:  // A__a
						String str;

						if (capsLock)
							str = "abc";
						else
							str = "ABC";

						_cDrawer.drawString(str, x + (s >> 1), y2 + (s >> 1), (byte) 1, 3);

						break;
					default:
						// Subtracting 32 turns a lower-case letter code into its upper-case one. t
						// changes before TBox_Register, so touches also return the upper-case
						// code, which proc accepts.
						if (capsLock)
							t = t - 32;
						_cDrawer.drawString("" + (char) t, x + (s >> 1), y2 + (s >> 1), (byte) 1, 3);
						break;
					}
					MCanvas.TBox_Register(t, x, y2, s, s);
					i++;
				}
			}
			
			_cDrawer.TBox_RegisterIcon(  -2 , _cResMgr._imgIconBack, false );
		}
	}

	public void drawSave(int x, int y)
	{
		// Otherwise the new player's summary is shown, 13 pixels lower unless a small-screen flag
		// is set.
		if (_save) {
			setButtonStr(MLangHandler.get(95), "", MLangHandler.get(94));
			 _cDrawer.drawString(MLangHandler.get(123), _cDrawer.getCanvasHW(), (_cDrawer.getCanvasHH() - 10), (byte) 0, 17);
		} else {
			setButtonStr(MLangHandler.get(157), "", buttonBack);

			drawHistorySingle(_newPlayer, ((!CONST.bSubqcifHandset && !CONST.bQcifLandscape) ? y + 13 : y), false);
			_cDrawer.TBox_RegisterIcon(  -2 , _cResMgr._imgIconBack, false );
			_cDrawer.TBox_RegisterIcon(  -1 , _cResMgr._imgIconConfirm, true );
		}
	}

	public void drawScrollBar(int paramInt1, int paramInt2)
	{
		// For a span from 100 to 400 the track is 278 pixels and the thumb 139. With _select 10,
		// pos is 1 and the thumb starts at 239.
		int temp_h = paramInt2 - paramInt1 - 22;
		if (CONST.bSubqcifHandset)
			temp_h = paramInt2 - paramInt1 - 2;

		int x = _cDrawer.getCanvasW() - 3;

		int h2 = temp_h >> 1;
		if (CONST.bSubqcifHandset)
			h2 = temp_h / 3;
		int pos = _select / (CONST.bSubqcifHandset ? 6 : 9);
		
		_cDrawer.fillRect(x - 3, paramInt1, 3 + 1, temp_h, 0x000000);
		_cDrawer.fillRect(x - 3 + 1, pos * h2 + paramInt1, 2, h2 - 2, 0xD1BF92);
	}

	public void drawSkill(int x, int y)
	{
		int x2 = _cDrawer.getCanvasHW();
		int y2 = y + _cDrawer.fontHeight((byte) 1) + (CONST.MENU_ITEM_HEIGHT >> 1);

		_cDrawer.drawString(MLangHandler.get(118), _cDrawer.getCanvasHW(), y, (byte) 1, 17);

		for (int i = 0; i < 3; i++) {
			drawMenuItem(MLangHandler.get(_strIdx[i + 2]), _cDrawer.getCanvasHW() - 10, y2 + CONST.MENU_BUTTON_HEIGHT * i, false, 24, (byte) 1, false);
		}

		// Values are laid out right to left, starting four button heights right of centre.
		x2 += CONST.MENU_BUTTON_HEIGHT << 2;
		drawSkillItem(x2, y2, _newPlayer._power, 0);
		drawSkillItem(x2, y2, _newPlayer._spin, 1);
		drawSkillItem(x2, y2, _newPlayer._accuracy, 2);

		y2 += CONST.MENU_BUTTON_HEIGHT * 3;

		// The footer uses string 120 while points remain and 119 once none are left.
		String str = MLangHandler.get(120) + " '" + _newPlayer._leftpoint + "' " + MLangHandler.get(121);
		if (_newPlayer._leftpoint <= 0) {
			str = MLangHandler.get(119) + " '" + _newPlayer._leftpoint + "' " + MLangHandler.get(121);
		}

		_cDrawer.setStringMultiLine(str, _popupWidth, (byte) 1);

		_cDrawer.drawStringMultiLine(_cDrawer.getCanvasHW(), y2 , (byte) 1, 17);
		_cDrawer.TBox_RegisterIcon(  -2 , _cResMgr._imgIconBack, false );
		_cDrawer.TBox_RegisterIcon(  -1 , _cResMgr._imgIconConfirm, true );
	}

	public void drawSkillItem(int x2, int y, byte val, int level)
	{
		int MAX = 10;
		int MIN = 0;
		_cDrawer.fontHalfHeight((byte) 1);

		if (level == 0) {
			MIN = MIN_POWER;
		}
		if (level == 1) {
			MIN = MIN_SPIN;
		}
		if (level == 2) {
			MIN = MIN_ACCURACY;
		}

		int x1 = _cResMgr._imgButtonSmall.getWidth();
		y += CONST.MENU_BUTTON_HEIGHT * level;
		for (int i = MAX; i >= MIN; i--, x2 -= x1) {
			if (val == i)
				_cDrawer.drawImage(_cResMgr._imgButtonSmall, x2 - (x1 >> 1), y - (x1 >> 1), 20);

			_cDrawer.drawString("" + i, x2, y, (byte) 1, 3);

			// Touch id is level * 10 + value, giving power 8..10, spin 17..20 and accuracy 27..30,
			// the ranges proc decodes.
			MCanvas.TBox_Register(level * 10 + i, x2 - (x1 >> 1), y - (x1 >> 1), x1, x1);

		}
	}

	public void gotoSave()
	{
		_save = false;
		setSheetState(SHEET_SAVE);
	}


	@Override
	public boolean keyPressed(int keyCode)
	{
		boolean bR = true;
		
		// Space, backspace and codes from 0x30 up pass through unchanged. Lower codes map to game
		// actions unless the result is 0 or less, and KEY_CLR is never mapped.
		if (_state == SHEET_NAME) {
			int eventKeyCode = keyCode;

				if (keyCode != CONST.KEY_CLR) {
					if (keyCode < 0x30 && keyCode != 0x20 && keyCode != 0x08) {
						keyCode = MC._cRef.getGameAction(keyCode);
					}
					if (keyCode <= 0)
						keyCode = eventKeyCode;
				}

				keyPressedName(keyCode);
		
		} else {
			bR		= Pb2KeyPressed(getKey(MC._cRef.getGameAction(keyCode), keyCode));
		}
		
		return bR;
	}
	public void keyPressedBowl(int paramInt)
	{
		int key = paramInt;

		// Soft OK is treated as 53, the confirm code.
		if (key == CONST.KEY_SOFT1_OK)
			key = 53;

		switch (key) {
		case -8:
			setSheetState(SHEET_SKILL);
			break;
		case 50:
		case 56:
			_select ^= 1;
			break;
		// On row 0 a side key flips the material. On row 1 the weight wraps, so 0 minus one
		// becomes 6.
		case 52:
			if (_select == 0) {
				_newPlayer._idexMaterial ^= 1;
			} else if (_select == 1) {
				_newPlayer._idxWeight--;
				if (_newPlayer._idxWeight < 0)
					_newPlayer._idxWeight = MAX_BALLWEIGHT;
			}

			break;
		case 54:
			if (_select == 0) {
				_newPlayer._idexMaterial ^= 1;
			} else if (_select == 1) {
				_newPlayer._idxWeight++;
				if (_newPlayer._idxWeight > MAX_BALLWEIGHT)
					_newPlayer._idxWeight = 0;
			}
			break;
		case 53:
			gotoSave();
			break;
		}
	}
	public void keyPressedFace(int paramInt)
	{
		switch (paramInt) {
		case -8:
			// Leaving for the name sheet clears _tempname, so the name must be typed again.
			setSheetState(SHEET_NAME);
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
			// Stores the face; entering SHEET_SKILL then resets _select to 0.
			_newPlayer._idxFace	= (byte) _select;
			setSheetState(SHEET_SKILL);
			break;
		case 56:
			// Overflow resets the selection instead of wrapping: with 20 faces, 18 plus 3 becomes
			// 0.
			_select += 3;
			if (_select > CONST.numFaces - 1)
				_select = 0;
			break;
		case 50:
			_select -= 3;
			if (_select < 0)
				_select = CONST.numFaces - 1;
			break;
		}

		// Key 48 stores the highlighted face without leaving the sheet.
		if (paramInt == 48)
			_newPlayer._idxFace	= (byte) _select;
	}
	public void keyPressedMaking(int paramInt)
	{
		switch (paramInt) {
		case -8:
			_GM.naviBack();
			break;
		case 50:
		case 56:
			_select ^= 1;
			break;
		case 53:
			if (_select == 0) {
					// Automatic creation skips the name, face, skill and ball sheets.
					_newPlayer = autoMadePlayer();
					_newPlayer._auto = 1;									//자동으로 만들겠다.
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
	public void keyPressedName(int paramInt)
	{
		// Accepting a name resets the skills to their minimums with 5 free points. An empty name
		// only raises the prompt.
		if (paramInt == CONST.KEY_SOFT1_OK) {
			if (_tempname != null && _tempname.length() > 0) {
				_newPlayer._name = _tempname;
				setMinValue(); // 선수의 최소 파워 선정
				setSheetState(SHEET_FACE);
			} else
				_noname = true;
		} else if (paramInt == CONST.KEY_SOFT2_CANCEL) {
			// The first cancel dismisses the prompt; a second drops the name and returns to the
			// first sheet.
			if (_noname) {
				_noname = false;
			} else {
				_tempname = null;
				setSheetState(SHEET_MAKING);
			}
		} else {
			_tempname = CONST.keyPressChar(paramInt, 0);

			if (_tempname != null) {
				_tempname = _tempname.trim();

				if (_tempname.length() > 0)
					_noname = false;
			}
		}
	}
	public void keyPressedSave(int paramInt)
	{

		if (paramInt == CONST.KEY_SOFT1_OK) {
			paramInt = 53;
		}
		// In the confirmation view, back only closes it.
		if (_save) {
			switch (paramInt) {
			case -8:
				_save = false;
				break;
			case 53:
				// Saving stores the player in the current slot, updates the remembered previous
				// screen with 1 and navigates out of the menu.
				_GM.getSlot().savePlayer(_newPlayer);
				_GM.setLayerCharacterSheetBeforScreen(_GM.getLayerCharacterSheetBeforScreen(), 1);
				_GM.naviBack();
				break;
			}
		} else if (paramInt == 53) {
			_GM.getSlot().savePlayer(_newPlayer);
			_GM.setLayerCharacterSheetBeforScreen(_GM.getLayerCharacterSheetBeforScreen(), 1);
			_GM.naviBack();
		} else if (paramInt == -8) {
			if (_automaking)
				setSheetState(SHEET_MAKING);
			else
				setSheetState(SHEET_BOWL);
		}
	}
	public void keyPressedSkill(int keyCode)
	{
		{
			boolean flag = false;

			if (keyCode == CONST.KEY_SOFT1_OK) {
				keyCode = 53;
			}

			// Stats are kept when moving on; only setMinValue resets them.
			if (keyCode == 53)
				setSheetState(SHEET_BOWL);
			else {
				switch (keyCode) {
				case 50:
					if (--_select < 0)
						_select = 2;
					break;
				case 52:
					// Lowering a stat refunds a point unless it is already at its minimum, and
					// flag records whether anything changed. With 5 points left every stat is
					// already at its minimum.
					if (_newPlayer._leftpoint >= 0 && _newPlayer._leftpoint < 5) {
						if (_select == 0) {
							flag = true;
							_newPlayer._power--;
							if (_newPlayer._power < MIN_POWER) {
								_newPlayer._power = MIN_POWER;
								flag = false;
							}
						} else if (_select == 1) {
							flag = true;
							_newPlayer._spin--;
							if (_newPlayer._spin < MIN_SPIN) {
								_newPlayer._spin = MIN_SPIN;
								flag = false;
							}

						} else if (_select == 2) {
							flag = true;
							_newPlayer._accuracy--;
							if (_newPlayer._accuracy < MIN_ACCURACY) {
								_newPlayer._accuracy = MIN_ACCURACY;
								flag = false;
							}
						}
						if (flag)
							_newPlayer._leftpoint++;
					}
					break;
				case 56:
					_select++;
					if (_select > 2)
						_select = 0;
					break;
				}

				if (keyCode == 54) {
					// Raising a stat spends a point. A stat at 10 stays there at no cost, so the
					// points spent above the minimums plus _leftpoint always total 5.
					if (_newPlayer._leftpoint > 0 && _newPlayer._leftpoint <= 5) {
						if (_select == 0) {
							_newPlayer._power++;
							if (_newPlayer._power > 10) {
								_newPlayer._power = 10;
							} else
								flag = true;
						} else if (_select == 1) {
							_newPlayer._spin++;
							if (_newPlayer._spin > 10) {
								_newPlayer._spin = 10;
							} else
								flag = true;
						} else if (_select == 2) {
							_newPlayer._accuracy++;
							if (_newPlayer._accuracy > 10) {
								_newPlayer._accuracy = 10;
							} else
								flag = true;
						}

						if (flag)
							_newPlayer._leftpoint--;
					}
				} else if (keyCode == -8) {
					setSheetState(SHEET_FACE);
				}
			}
		}
	}

	@Override
	public void onHide()
	{
	}

	@Override
	public void onShow()
	{
		_select = 0;
		_save = false;
		_automaking = false;
		_title	= MLangHandler.get(106);					// 캐릭터 만들기
		setSheetState(SHEET_MAKING);
	}

	@Override
	public void proc()
	{
		super.proc();

		// A touch sets the stat toward the touched value, limited by the points left, and a lower
		// value gives a negative step that refunds. With power 8 and 3 points, touching 10 gives
		// power 10 and 1 point left; with only 1 point it gives power 9 and none left.
		if (_state == SHEET_SKILL) {
			if (MCanvas.tbox_ref >= 8 && MCanvas.tbox_ref <= 10) {
				int i = MCanvas.tbox_ref - _newPlayer._power;
				if (i > _newPlayer._leftpoint) {
					_newPlayer._power += _newPlayer._leftpoint;
					_newPlayer._leftpoint = 0;
				} else {
					_newPlayer._power += i;
					_newPlayer._leftpoint -= i;
				}
				
			} else if (MCanvas.tbox_ref >= 17 && MCanvas.tbox_ref <= 20) {
				int i = MCanvas.tbox_ref - 10 - _newPlayer._spin;
				if (i > _newPlayer._leftpoint) {
					_newPlayer._spin += _newPlayer._leftpoint;
					_newPlayer._leftpoint = 0;
				} else {
					_newPlayer._spin += i;
					_newPlayer._leftpoint -= i;
				}
				
			} else if (MCanvas.tbox_ref >= 27 && MCanvas.tbox_ref <= 30) {
				int i = MCanvas.tbox_ref - 20 - _newPlayer._accuracy;
				if (i > _newPlayer._leftpoint) {
					_newPlayer._accuracy += _newPlayer._leftpoint;
					_newPlayer._leftpoint = 0;
				} else {
					_newPlayer._accuracy += i;
					_newPlayer._leftpoint -= i;
				}
			}
			
		} else if (_state == SHEET_BOWL) {
			// Touching the weight button only steps forward, wrapping after 6.
			switch (MCanvas.tbox_ref) {
			case 10: // 타입
				_newPlayer._idexMaterial ^= 1;
				break;
			case 11: // 무게
				_newPlayer._idxWeight++;
				if (_newPlayer._idxWeight > MAX_BALLWEIGHT)
					_newPlayer._idxWeight = 0;
				break;
			}
			
		} else if (_state == SHEET_NAME ) {
			switch (MCanvas.tbox_ref) {
						
			case 201:  // A__a
				capsLock = capsLock ? false : true;
				break;
			case 1: // go
				// OK is sent as soft OK, and delete as key 2.
				keyPressed(CONST.KEY_SOFT1_OK);
				break;
			case 4: // del
				keyPressed(2);
				break;
			default:
				if ((MCanvas.tbox_ref == 0x20) || (MCanvas.tbox_ref >= 0x61 && MCanvas.tbox_ref <= 0x7A) || (MCanvas.tbox_ref >= 0x41 && MCanvas.tbox_ref <= 0x5A))
					keyPressed(MCanvas.tbox_ref);
			}
		
		} else if ( MCanvas.tbox_ref != -10) {

			// On the remaining sheets any touched id other than -10 becomes _select, and confirm
			// code 53 is sent through keyPressed.
			_select = (byte) MCanvas.tbox_ref;
			keyPressed(53);
		}
	}
	public void setMinValue()
	{
		MIN_POWER		= 8;
		MIN_SPIN		= 7;
		MIN_ACCURACY	= 7; 

		// Resets the stats to the minimums and grants 5 points to distribute.
		_newPlayer._power			= MIN_POWER;
		_newPlayer._spin			= MIN_SPIN;
		_newPlayer._accuracy		= MIN_ACCURACY;
		_newPlayer._leftpoint	= 5;
	}
	public void setSheetState(byte paramByte)
	{
		// Every sheet change resets the selection, editing flag, typed name, character input and
		// touch regions.
		_select = 0;
		_state = paramByte;
		_edit = false;

		setButtonStr(MLangHandler.get(154), "", buttonBack);

		if (_state == SHEET_MAKING)
			_newPlayer = null;
		if (_state == SHEET_NAME) {
			_noname = false;
			_edit = true;
		}

		_tempname = null;
		CONST.initChar(1);
		CONST.initMaxSize(0, 8);
		MCanvas.TBox_InitAll();
	}

	
	
	/**
	 * Three rows of ten keys, read row by row by drawName. Control codes are 4 for delete, 201 for
	 * case, 32 for space and 1 for OK.
	 */
	int[] defaultMap = {
			113,119,101,114,116,121,117,105,111,112,	// q ~ p
			97,115,100,102,103,104,106,107,108,4,		// a ~ l, del
			201,122,120,99,118,98,110,109,32,1			// 대소문자, z ~ m, space, OK
	};
	
}
