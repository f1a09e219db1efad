/*
 * Runs a step-by-step player-creation screen for a bowling game, with sheets for choosing auto or
 * custom creation, name, face, skills, ball and a final save. `_state` selects which draw method
 * `drawMenuBody` calls and which key handler runs. `proc` turns touch boxes registered during
 * drawing into value changes or synthetic key presses. `_newPlayer` is the `Gamer` built across
 * the sheets: `keyPressedMaking` creates it, each later sheet edits it, and `keyPressedSave`
 * stores it. `setSheetState` performs every sheet change, resetting the selection, the text input
 * and the touch boxes each time.
 */
package c2ma.android.bowling365.Ads.installer;

public class MenuCharacterCreate extends Pb2LayerMenu
{
	/**
	 * Null while on the making sheet, because `setSheetState(SHEET_MAKING)` clears it, and set
	 * before any other sheet is entered; later draw and key code dereferences it without checks.
	 */
	public Gamer	_newPlayer;
	
	
	public final byte		SHEET_MAKING	= 1;
	public final byte		SHEET_NAME		= 4;
	public final byte		SHEET_FACE		= 5;
	public final byte		SHEET_SKILL		= 6;
	public final byte		SHEET_BOWL		= 7;
	public final byte		SHEET_SAVE		= 8;
	
	/**
	 * Lowest value each skill row shows and can be lowered to; `setMinValue` restores 8, 7 and 7.
	 * The touch ranges in `proc` are written for these same numbers.
	 */
	public byte			MIN_POWER		= 8;
	public byte			MIN_SPIN		= 7;
	public byte			MIN_ACCURACY	= 7;
	/**
	 * Highest ball-weight index; the index wraps within 0..6 and selects an entry of
	 * `_GM._strWeight`.
	 */
	public final byte		MAX_BALLWEIGHT	= 6;
	
	public byte			_state			= SHEET_MAKING;
	
	/**
	 * On the save sheet, true shows the prompt text instead of the player summary; `gotoSave` and
	 * `onShow` reset it to false.
	 */
	public boolean			_save			= false;
	/**
	 * True when the player was generated automatically, so going back from the save sheet returns
	 * to the making sheet instead of the bowl sheet.
	 */
	public boolean			_automaking		= false;
	public boolean			_edit			= false;
	/**
	 * Set when OK is pressed with an empty name; the name sheet then shows the prompt in the box
	 * and hides the keyboard until cancel clears it.
	 */
	public boolean			_noname			= false;
	public boolean			_cursor			= false;
	
	/**
	 * Latest trimmed name text returned by `CONST.keyPressChar`; every sheet change clears it.
	 */
	public String			_tempname		= null;
	/**
	 * Recomputed by `drawFace` on each draw: true when three rows of faces do not fit, in which
	 * case faces from index 9 onward appear on a second page.
	 */
	public boolean		_need2Pages		= true;

	public MenuCharacterCreate()
	{
		// Language indexes: entries 0 and 1 label the making buttons, 2 to 4 the skill rows, and 5
		// and 6 the bowl rows.
		_strIdx = new int[] { 113, 114, 107, 108, 109, 110, 111 };
	}

	@Override
	public void drawMenuBody(int x, int y)
	{
		y += _cDrawer.fontHeight((byte) 1);
		
		// Touch regions are cleared every frame before the active sheet registers its own, so
		// boxes from a previous sheet cannot be hit.
		MCanvas.TBox_InitAll();
		
		switch (_state)
		{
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
			
		default:
			break;
		}
	}

	/**
	 * When set, letter keys are drawn and registered as uppercase codes; `proc` therefore accepts
	 * 65..90 as well as 97..122.
	 */
	boolean capsLock;
	int[] defaultMap = { 
			// Virtual keyboard: letters, 4 = backspace, 201 = caps toggle, 32 = space, 1 = OK
			113,119,101,114,116,121,117,105,111,112,
			97,115,100,102,103,104,106,107,108,4,
			201,122,120,99,118,98,110,109,32,1
	};
	
	public void drawName(int x, int y)
	{
		// Box width is the larger of 150 and half the canvas width, centred on the canvas middle.
		int boxW = 150;
		int tempname = 0;
		if(_cDrawer.getCanvasHW()>150)
			boxW = _cDrawer.getCanvasHW();
		if (_edit)
		{
			CONST.proc(0);
		}
		_cDrawer.drawString(MLangHandler.get(115),
					_cDrawer.getCanvasHW(), y, (byte) 1, 17);
		y += _cDrawer.fontHeight((byte) 1);
		
		_cDrawer.drawString(MLangHandler.get(116),
				_cDrawer.getCanvasHW(), y, (byte) 1, 17);
		int boxH = _cDrawer.fontHeight((byte) 1) + 2;
		y += _cDrawer.fontHeight((byte) 1);
		// Top of the text so it sits vertically centred in the box, e.g. a font 12 high gives
		// `boxH` 14 and, with a half height of 6, text 2 px below the box top.
		int temp = boxH / 2 + y - _cDrawer.fontHalfHeight((byte) 1) + 1;
		_cDrawer.drawFillRoundRect(_cDrawer.getCanvasHW() - boxW / 2, y, boxW,
				boxH, 13746066, 16777215);
		// With the empty-name prompt showing, only the prompt and the back icon are drawn, so no
		// key boxes exist and no character can be typed.
		if (_noname)
		{
			setButtonStr("", "", buttonBack);
			_cDrawer.drawString(MLangHandler.get(115),
						_cDrawer.getCanvasHW(), temp, (byte) 1, 17);
			
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		}
		else
		{
			setButtonStr(MLangHandler.get(154), "", buttonBack);
			// Blinking cursor: toggled on every redraw
			if (_cursor)
			{
				_cursor = false;
			}
			else
			{
				_cursor = true;
			}

			// The name is drawn 6 px right of centre. Adding 12 to its width makes the cursor x
			// equal centre + width/2 + 6, just past its right edge; e.g. width 40 gives `tempname`
			// 52 and a cursor 26 px right of centre. A zero-width name gives -6, which centres the
			// 6 px cursor.
			if (_tempname != null && _tempname.length() > 0)
			{
				_cDrawer.drawString(_tempname, _cDrawer.getCanvasHW() + 6, temp, (byte) 1, 17);
				tempname = _cDrawer.strWidth((byte) 1, _tempname);
				if(tempname>0)
					tempname += 6+6;
				else
					tempname = -6;
			}
			// The colour alternates with `_cursor` on each redraw, which makes the cursor blink.
			int col = _cursor ? 0 : 8708583;
			
			_cDrawer.fillRect(_cDrawer.getCanvasHW() + tempname/2, _cDrawer.fontHeight((byte) 1) + temp - 4, 6, 2, col);
			// The 8 in the hint is the same limit passed to `CONST.initMaxSize` in
			// `setSheetState`.
			_cDrawer
					.drawString(
							MLangHandler.get(199)
									+ " " + 8 + " "
									+ MLangHandler.get(200),
							_cDrawer.getCanvasHW(),
							y + boxH + 20,
							(byte) 1, 17);
			// Keys are square, one tenth of the canvas width, so ten fit across. They shrink to a
			// third of the free height above the bottom bar when three rows would not fit: e.g.
			// width 240 gives 24 px keys needing 72 px.
			int wid = _cDrawer.getCanvasW() / 10;
			y = y + boxH + 20;
			y += _cDrawer.fontHeight((byte) 1);
			int height = _cDrawer.getCanvasH()
					- CONST.MENU_BOTTOMBAR_HEIGHT - y;
			if(height<3*wid)
				wid = height / 3;
			// Subtraction binds tighter than the shift, so these centre the 10 by 3 grid in the
			// free area: (W - 10*wid) / 2 across and (height - 3*wid) / 2 down.
			int xS = _cDrawer.getCanvasW() - wid * 10 >> 1;
			int yS = y + (height - wid * 3 >> 1);
			
			int x1;
			int y1;
			_cDrawer.getGraphics().setColor(15270494);
			for (int i = 0; i < defaultMap.length; i++)
			{
				// Entry i goes to column i % 10 and row i / 10; e.g. i = 19, backspace, is the
				// last key of the middle row.
				x1 = xS + i % 10 * wid;
				y1 = yS + i / 10 * wid;
				int key = defaultMap[i];
				_cDrawer.getGraphics().drawRect(x1, y1, wid - 1, wid - 1);
				switch (defaultMap[i])
				{
				case 4:
					// Backspace arrow
					int wid2 = wid >> 2;
					int wid3 = wid2 + (wid >> 3);
					int wid4 = wid2 + (wid >> 1);
					int wid5 = wid * 3 >> 3;
					int wid6 = wid5 + (wid >> 4);
					int wid7 = wid6 + (wid >> 4);
					int wid8 = wid7 + (wid >> 4);
					int wid9 = wid8 + (wid >> 4);
					// Left-pointing arrow outline built from fractions of the key size. With wid
					// 32 the points run (8,16), (12,12), (12,14), (24,14), (24,18), (12,18),
					// (12,20) and back to the tip (8,16).
					_cDrawer.getGraphics().drawLine(x1 + wid2, y1 + wid7,
							x1 + wid3, y1 + wid5);
					_cDrawer.getGraphics().drawLine(x1 + wid3,
							y1 + wid5, x1 + wid3, y1 + wid6);
					_cDrawer.getGraphics().drawLine(x1 + wid3,
							y1 + wid6, x1 + wid4, y1 + wid6);
					_cDrawer.getGraphics().drawLine(x1 + wid4,
							y1 + wid6, x1 + wid4, y1 + wid8);
					_cDrawer.getGraphics().drawLine(x1 + wid4,
							y1 + wid8, x1 + wid3, y1 + wid8);
					_cDrawer.getGraphics().drawLine(x1 + wid3,
							y1 + wid8, x1 + wid3, y1 + wid9);
					_cDrawer.getGraphics().drawLine(x1 + wid3,
							y1 + wid9, x1 + wid2, y1 + wid7);
					break;
				case 32:
					// Space is a bar a quarter of the key wide, starting 3/8 across and 3/4 down.
					_cDrawer.getGraphics().fillRect(x1 + (wid * 3 >> 3),
							y1 + (wid * 3 >> 2), wid >> 2, 3);
					break;
				case 1:
					_cDrawer.drawString("OK", x1 + (wid >> 1),
							y1 + (wid >> 1), (byte) 1, 3);
					break;
				case 201:
					// The label shows the case the key will switch to, not the current case.
					if(capsLock)
						_cDrawer.drawString("abc", x1 + (wid >> 1),
								y1 + (wid >> 1), (byte) 1, 3);
					else
						_cDrawer.drawString("ABC", x1 + (wid >> 1),
								y1 + (wid >> 1), (byte) 1, 3);
					break;
					
				default:
					if(capsLock)
						key -= 32;
					_cDrawer.drawString(""+(char)key, x1 + (wid >> 1),
							y1 + (wid >> 1), (byte) 1, 3);
					break;
				}
				// The box id is the character code or the special code (1, 4, 201, 32), which is
				// what `proc` switches on.
				MCanvas.TBox_Register(key, x1, y1, wid, wid);
			}
			
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		}
	}

	public void drawMaking(int x, int y)
	{
		_cDrawer.drawString(MLangHandler.get(112), _cDrawer
				.getCanvasHW(), y, (byte) 0, 17);
		// Buttons sit at a quarter and three quarters of the canvas width on the vertical centre;
		// their ids 0 and 1 are the `_select` values `keyPressedMaking` acts on.
		drawMenuButton(MLangHandler.get(_strIdx[0]), _cDrawer.getCanvasW() >> 1 >> 1, _cDrawer.getCanvasHH(), (byte) 0, false, 0);
		drawMenuButton(MLangHandler.get(_strIdx[1]), ( _cDrawer.getCanvasW() >> 1 >> 1) + _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), (byte) 0, false, 1);
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}

	/**
	 * Shows either the prompt text when `_save` is set, or a summary of `_newPlayer` with back and
	 * confirm icons.
	 */
	public void drawSave(int x, int y)
	{
		if (_save)
		{
			setButtonStr(MLangHandler.get(95), "",
					MLangHandler.get(94));
			_cDrawer.drawString(MLangHandler.get(123),
					_cDrawer.getCanvasHW(), _cDrawer.getCanvasHH() - 10, (byte) 0, 17);
		}
		else
		{
			setButtonStr(MLangHandler
					.get(157), "",
					buttonBack);
			
			// Small screens get no extra space above the history
			if(CONST.bSubqcifHandset || CONST.bQcifLandscape)
				drawHistorySingle(_newPlayer, y, false);
			else
				drawHistorySingle(_newPlayer, y + 13, false);
			
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
			_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
		}
	}

	/**
	 * Track height is the span minus 22, or minus 2 on sub-QCIF. The thumb is half the track, with
	 * 9 faces per page, or a third, with 6 per page on sub-QCIF. Its slot is the selection's page:
	 * e.g. `_select` 10 gives page 1, the lower half.
	 */
	public void drawScrollBar(int dis, int endY){
		int scrollBHei = endY - dis - 22;
		int scrollHei = 0;
		int i;
		if(CONST.bSubqcifHandset)
		{
			scrollBHei = endY - dis - 2;
			scrollHei = scrollBHei / 3;
			i = _select / 6;
		}
		else
		{
			scrollHei = scrollBHei >> 1;
			i = _select / 9;
		}
		
		_cDrawer.fillRect(_cDrawer.getCanvasW() - 6, dis, 4, scrollBHei, 0);
		_cDrawer.fillRect(_cDrawer.getCanvasW() - 6 + 1, dis + i * scrollHei, 2, scrollHei - 2, 13746066);
	}
	
	public void drawFace(int x, int y)
	{
		int faceW = _cResMgr._imgFace[0].getWidth();
		int faceH = _cResMgr._imgFace[0].getHeight();
		// Rows overlap by 3 px, so the row pitch is `faceH` + 12, and the three-row block height
		// subtracts the last gap and adds a 4 px margin.
		int cellH = faceH + 15;
		// Cell pitch is face width plus a 15 px gap. A row of six is 6*cellW-15 wide because there
		// is no trailing gap.
		int cellW = faceW + 15;
		// Six faces per row, centred
		int gridX = _cDrawer.getCanvasHW() - (cellW * 6 - 15 >> 1);
		_cDrawer.drawString(MLangHandler.get(117), _cDrawer
				.getCanvasHW(), y, (byte) 1, 17);
		int gridY = y + _cDrawer.fontHeight((byte) 1);
		int freeH = _cDrawer.getCanvasH() - gridY - CONST.MENU_BOTTOMBAR_HEIGHT;
		int rowH = cellH - 3;
		int gridH = rowH * 3 - 15 + 4;
		if (freeH < gridH)
		{
			_need2Pages = true;
		}
		else
			_need2Pages = false;
		
		gridY = gridY + (freeH - gridH >> 1);
		int pageSelect, firstFace, faceIndex;
		
		// On the second page the highlight position is relative to face 9; e.g. `_select` 11
		// highlights column 2 of row 0.
		if (_select > 8 && _need2Pages)
		{
			pageSelect = _select - 9;
			firstFace = 9;
		}
		else
		{
			pageSelect = _select;
			firstFace = 0;
		}

		_cDrawer.drawFillRoundRect(gridX - 5 + pageSelect % 6
				* cellW, pageSelect / 6 * rowH + (gridY - 5), faceW + 9,
				faceH + 9, 16775798, 16777215);
		
		for (int h = 0; h < 3; h++)
		{
			for (int w = 0; w < 6; w++)
			{
				faceIndex = h * 6 + w + firstFace;
				// Cells past the last face are left empty and unregistered.
				if (faceIndex < CONST.numFaces)
				{
					drawFace(gridX + w * cellW, gridY + rowH * h,
							faceIndex);
					// The box id is the face index, so a touch sets `_select` to that face and
					// `proc` sends select, which picks it.
					MCanvas.TBox_Register(faceIndex, gridX + w * cellW, gridY + rowH
							* h, cellW, rowH);
				}
			}
		}
		if (_need2Pages)
		{
			drawScrollBar(gridY + 10 - 19, _bottom_y - 10 - 2);
		}
		CONST.bRedraw = true;
		
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}

	public void drawBowl(int x, int y)
	{
		// First row starts below the title, half an item height down; the second row is one item
		// height lower.
		int itemY = _cDrawer.fontHeight((byte) 1) + y + (CONST.MENU_ITEM_HEIGHT >> 1);
		int wid2 = _cDrawer.getCanvasHW();
		_cDrawer.drawString(MLangHandler.get(122),
				_cDrawer.getCanvasHW(), y, (byte) 1,
				17);

		for (int i = 0; i < 2; i++)
		{
			drawMenuItem(MLangHandler
							.get(_strIdx[i + 5]),
					wid2 - (_cResMgr._imgButton.getWidth() >> 1) - 10, itemY + CONST.MENU_ITEM_HEIGHT * i,
					false, 24, (byte) 1, false);
		}

		// Material index 0 or 1 offsets the name text at 134 and the popup description at 209; the
		// buttons use ids 10 and 11, which `proc` handles for touches.
		drawMenuButton(MLangHandler.get(_newPlayer._idexMaterial
				+ 134), wid2, itemY, (byte) 1, false, 10);
		drawMenuButton(
				_GM._strWeight[_newPlayer._idxWeight], wid2, itemY + CONST.MENU_ITEM_HEIGHT, (byte) 1,
				false, 11);

		_cDrawer.setPopup(MLangHandler.get(_newPlayer._idexMaterial
				+ 209), _popupWidth, (byte) 1);
		_cDrawer.drawPopup(MLangHandler.get(_newPlayer._idexMaterial
				+ 134), _popupX , _bottom_y - _cDrawer.getPopupHeight());
		
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
	}

	/**
	 * Rows 0 to 2 show values from their minimum up to 10; any other row index gives the single
	 * value 0.
	 */
	public void drawSkillItem(int x, int y, byte nValue, int Idx)
	{
		int rValue = 0;
		int lValue = 10;
		_cDrawer.fontHalfHeight((byte) 1);

		if (Idx == 0)
		{
			lValue = MIN_POWER;
			rValue = 10;
		}
		else
		{
			lValue = 0;
			rValue = 0;
		}
		if (Idx == 1)
		{
			lValue = MIN_SPIN;
			rValue = 10;
		}
		if (Idx == 2)
		{
			lValue = MIN_ACCURACY;
			rValue = 10;
		}

		int wid = _cResMgr._imgButtonSmall.getWidth();

		y += CONST.MENU_BUTTON_HEIGHT * Idx;
		// Values are drawn right to left, from the maximum down to the minimum
		for (int i = rValue; i >= lValue; i--)
		{
			if (nValue == i)
			{
				_cDrawer.drawImage(_cResMgr._imgButtonSmall, x - (wid >> 1), y - (wid >> 1), 0x10 | 0x04);
				_cDrawer.drawString("" + i, x,
						y, (byte) 1, 3);
			}
			else
			{
				_cDrawer.drawString("" + i, x,
						y, (byte) 1, 3);
			}
			// Box id is row * 10 + value: power yields 8..10, spin 17..20 and accuracy 27..30, the
			// ranges `proc` tests.
			MCanvas.TBox_Register(Idx * 10 + i, x - (wid >> 1), y
					- (wid >> 1), wid, wid);
			x -= wid;
		}
	}

	public void drawSkill(int x, int y)
	{
		_cDrawer.drawString(MLangHandler.get(118),
				_cDrawer.getCanvasHW(), y, (byte) 1, 17);
		y += _cDrawer.fontHeight((byte) 1);
		y += CONST.MENU_ITEM_HEIGHT >> 1;
		// Right anchor of the value columns; `drawSkillItem` steps left from it one small-button
		// width per value.
		int wid2 = _cDrawer.getCanvasHW() + CONST.MENU_BUTTON_HEIGHT * 4;
		for (int i = 0; i < 3; i++)
		{
			drawMenuItem(MLangHandler
							.get(_strIdx[i + 2]),
					_cDrawer.getCanvasHW() - 10, y + CONST.MENU_BUTTON_HEIGHT * i,
					false, 24, (byte) 1, false);
		}

		drawSkillItem(wid2, y, _newPlayer._power, 0);
		drawSkillItem(wid2, y, _newPlayer._spin, 1);
		drawSkillItem(wid2, y, _newPlayer._accuracy, 2);

		y += CONST.MENU_BUTTON_HEIGHT * 3;

		String some = MLangHandler.get(120) + " '"
				+ _newPlayer._leftpoint + "' "
				+ MLangHandler.get(121);
		String str = some;
		// Points at or below zero swap the leading text for entry 119.
		if (_newPlayer._leftpoint <= 0)
			str = MLangHandler.get(119) + " '" + _newPlayer._leftpoint
					+ "' " + MLangHandler.get(121);

		_cDrawer.setStringMultiLine(str, _popupWidth, (byte) 1);
		
		_cDrawer.drawStringMultiLine(_cDrawer.getCanvasHW(), y, (byte) 1, 17);
		
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
	}

	@Override
	public boolean keyPressed(int keyCode)
	{
		boolean handle;
		// On the name sheet, codes below 48 other than space and 8 go through `getGameAction`, and
		// a positive action replaces the raw code; digits and letters pass unchanged. `KEY_CLR`
		// skips the mapping. Synthetic codes from `proc`, such as 2 for backspace, take the same
		// route.
		if (_state == SHEET_NAME)
		{
			if (keyCode  != CONST.KEY_CLR)
			{
				int action;
				if (keyCode < 48 && keyCode != 32 && keyCode != 8)
				{
					action = MC._cRef.getGameAction(keyCode);
				}
				else
				{
					action = keyCode;
				}
				if (action > 0)
				{
					keyCode = action;
				}
			}
			keyPressedName(keyCode);
			handle = true;
		}
		else
		{
			// Other sheets normalise the key with `getKey` before the shared `Pb2KeyPressed`
			// dispatch.
			int action = MC._cRef.getGameAction(keyCode);
			keyCode = getKey(action, keyCode);
			handle = Pb2KeyPressed(keyCode);
		}
		return handle;
	}

	@Override
	public void onShow()
	{
		_select = 0;
		_save = false;
		_automaking = false;
		_title = MLangHandler.get(106);
		// Entering the making sheet also clears `_newPlayer`, so every showing starts a fresh
		// player.
		setSheetState(SHEET_MAKING);
	}

	@Override
	public void onHide()
	{

	}

	@Override
	public void proc()
	{
		// The parent `proc` runs first; the checks below read `MCanvas.tbox_ref`.
		super.proc();

		if (_state == SHEET_SKILL)
		{
			// Touched skill value: the TBox id is row * 10 + value
			if (MCanvas.tbox_ref >= 8 && MCanvas.tbox_ref <= (8 + 2))
			{
				int subpp = MCanvas.tbox_ref
						- _newPlayer._power;
				if (subpp > _newPlayer._leftpoint)
				{
					_newPlayer._power += _newPlayer._leftpoint;
					_newPlayer._leftpoint = 0;
				}
				else
				{
					_newPlayer._power += subpp;
					_newPlayer._leftpoint -= subpp;
				}
			}
			else if (MCanvas.tbox_ref >= 10 + 7
					&& MCanvas.tbox_ref <= 10 + 10)
			{
				int substatus = MCanvas.tbox_ref
						- 10 - _newPlayer._spin;
				if (substatus > _newPlayer._leftpoint)
				{
					_newPlayer._spin += _newPlayer._leftpoint;
					_newPlayer._leftpoint = 0;
				}
				else
				{
					_newPlayer._spin += substatus;
					_newPlayer._leftpoint -= substatus;
				}
			}
			else if (MCanvas.tbox_ref >= 20+ 7
					&& MCanvas.tbox_ref <= 20+ 10)
			{
				int substatus = MCanvas.tbox_ref
						- (20) - _newPlayer._accuracy;
				if (substatus > _newPlayer._leftpoint)
				{
					_newPlayer._accuracy += _newPlayer._leftpoint;
					_newPlayer._leftpoint = 0;
				}
				else
				{
					_newPlayer._accuracy += substatus;
					_newPlayer._leftpoint -= substatus;
				}
			}
		}
		else if (_state == SHEET_BOWL)
		{
			switch (MCanvas.tbox_ref)
			{
			case 10:
				// XOR flips the material index between 0 and 1.
				_newPlayer._idexMaterial ^= 1;
				break;

			case 11:
				if (_newPlayer._idxWeight + 1 > MAX_BALLWEIGHT)
				{
					_newPlayer._idxWeight = 0;
				}
				else
					_newPlayer._idxWeight++;
				break;
			}
		}
		else if (_state == SHEET_NAME)
		{
			switch (MCanvas.tbox_ref)
			{
			case 1:
				keyPressed(CONST.KEY_SOFT1_OK);
				break;
			case 4:
				// Backspace is forwarded as code 2 through `keyPressed`, which maps it on the name
				// sheet.
				keyPressed(2);
				break;
			case 201:
				capsLock = !capsLock;
				break;
			default:
				// Only space and ASCII letters are forwarded as typed characters.
				if((MCanvas.tbox_ref == 32) || (MCanvas.tbox_ref >= 97 && MCanvas.tbox_ref <=122) || (MCanvas.tbox_ref >= 65 && MCanvas.tbox_ref <=90))
					keyPressed(MCanvas.tbox_ref);
				break;
			}
		}
		else
		{
			switch (MCanvas.tbox_ref)
			{
			// -10 is ignored. Any other id becomes the selection and is confirmed with select
			// (53); this drives the making buttons and the face grid.
			case -10:
				break;
			default:
				_select = (byte) MCanvas.tbox_ref;
				keyPressed(53);
				break;
			}
		}
	}

	@Override
	public boolean Pb2KeyPressed(int keyCode)
	{
		// -11 is treated as back (-8) by every sheet handler. The name sheet never reaches here
		// because `keyPressed` handles it directly.
		if (keyCode == -11)
		{
			keyCode = -8;
		}
		switch (_state)
		{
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
		return true;
	}

	public void keyPressedName(int keyCode)
	{
		if (keyCode == CONST.KEY_SOFT1_OK)
		{
			// A non-empty name is committed, skills are reset to their minimums with 5 points, and
			// the face sheet follows. An empty name only raises the prompt.
			if (_tempname != null && _tempname.length() > 0)
			{
				_newPlayer._name = _tempname;
				setMinValue();
				setSheetState(SHEET_FACE);
			}
			else
			{
				_noname = true;
			}
		}
		else if (keyCode == CONST.KEY_SOFT2_CANCEL )
		{

			// The first cancel only dismisses the empty-name prompt; a cancel without it discards
			// the name and returns to the making sheet.
			if (_noname)
			{
				_noname = false;
			}
			else
			{
				_tempname = null;
				setSheetState(SHEET_MAKING);
			}
		}
		else
		{
			// The whole current text is taken from `CONST`'s input buffer each time rather than
			// appended here; that buffer is reset by `setSheetState` with a limit of 8.
			_tempname = CONST.keyPressChar(keyCode, 0);
			if (_tempname != null)
			{
				_tempname = _tempname.trim();

				if (_tempname.length() > 0) _noname = false;
			}
		}
	}

	public void keyPressedBowl(int keyCode)
	{
		if (keyCode == CONST.KEY_SOFT1_OK) keyCode = 53;
		switch (keyCode)
		{
		// Left and right change the selected row: material toggles, and weight steps down or up
		// wrapping within 0..`MAX_BALLWEIGHT`, e.g. 0 minus 1 gives 6.
		case 52:
			if (_select == 0)
			{
				_newPlayer._idexMaterial ^= 1;
			}
			else if (_select == 1)
			{
				--_newPlayer._idxWeight;
				if (_newPlayer._idxWeight < 0)
					_newPlayer._idxWeight = MAX_BALLWEIGHT;
			}
			break;

		case 54:
			if (_select == 0)
			{
				_newPlayer._idexMaterial ^= 1;
			}
			else if (_select == 1)
			{
				++_newPlayer._idxWeight;
				if (_newPlayer._idxWeight > MAX_BALLWEIGHT)
					_newPlayer._idxWeight = 0;
			}
			break;

		case 50:
		case 56:
			_select ^= 1;
			break;

		case 53:
			gotoSave();
			break;

		case -8:
			setSheetState(SHEET_SKILL);
			break;
		}

	}

	public void gotoSave()
	{
		_save = false;
		setSheetState(SHEET_SAVE);
	}

	public void keyPressedSave(int keyCode)
	{
		if (keyCode == CONST.KEY_SOFT1_OK) keyCode = 53;
		// Select saves in both modes, marks the before-screen with 1 and navigates back. Back only
		// dismisses the prompt when `_save` is set; otherwise it returns to the sheet this player
		// came from.
		if (_save)
		{
			switch (keyCode)
			{
			case 53:
				_GM.getSlot().savePlayer(_newPlayer);
				_GM.setLayerCharacterSheetBeforScreen(_GM
						.getLayerCharacterSheetBeforScreen(), 1);
				_GM.naviBack();
				break;
			case -8:
				_save = false;
				break;
			}
		}
		else
		{
			if (keyCode == 53)
			{
				_GM.getSlot().savePlayer(_newPlayer);
				_GM.setLayerCharacterSheetBeforScreen(_GM
						.getLayerCharacterSheetBeforScreen(), 1);
				_GM.naviBack();
			}
			else if (keyCode == -8)
			{
				if(_automaking)
					setSheetState(SHEET_MAKING);
				else
					setSheetState(SHEET_BOWL);
			}
		}
	}

	public void keyPressedSkill(int keyCode)
	{
		if (keyCode == CONST.KEY_SOFT1_OK) keyCode = 53;
		boolean ok;
		if (keyCode == 53)
		{
			setSheetState(SHEET_BOWL);
		}
		else
		{
			switch (keyCode)
			{
			case 52:
				// Lowering is allowed only while fewer than 5 points are left. A stat already at
				// its minimum is clamped back and no point is refunded; e.g. power 8 pressed left
				// stays 8 with points unchanged.
				if (_newPlayer._leftpoint >= 0	&& _newPlayer._leftpoint < 5)
				{
					ok = true;
					if (_select == 0)
					{
						--_newPlayer._power;
						if (_newPlayer._power < MIN_POWER)
						{
							_newPlayer._power = MIN_POWER;
							ok = false;
						}
					}
					else if (_select == 1)
					{
						--_newPlayer._spin;
						if (_newPlayer._spin < MIN_SPIN)
						{
							_newPlayer._spin = MIN_SPIN;
							ok = false;
						}
					}
					else if (_select == 2)
					{
						--_newPlayer._accuracy;
						if (_newPlayer._accuracy < MIN_ACCURACY)
						{
							_newPlayer._accuracy = MIN_ACCURACY;
							ok = false;
						}
					}
					if (ok)
					{
						++_newPlayer._leftpoint;
					}
				}
				break;

			case 54:
				// Raising needs 1..5 points left. A stat at 10 is clamped and keeps its point, so
				// the free points never go below zero.
				if (_newPlayer._leftpoint > 0 && _newPlayer._leftpoint <= 5)
				{
					ok = true;
					if (_select == 0)
					{
						++_newPlayer._power;
						if (_newPlayer._power > 10)
						{
							_newPlayer._power = 10;
							ok = false;
						}
					}
					else if (_select == 1)
					{
						++_newPlayer._spin;
						if (_newPlayer._spin > 10)
						{
							_newPlayer._spin = 10;
							ok = false;
						}
					}
					else if (_select == 2)
					{
						++_newPlayer._accuracy;
						if (_newPlayer._accuracy > 10)
						{
							_newPlayer._accuracy = 10;
							ok = false;
						}
					}
					if (ok)
					{
						--_newPlayer._leftpoint;
					}
				}
				break;

			case 50:
				_select--;
				if (_select < 0)
				{
					_select = 2;
				}
				break;

			case 56:
				_select++;
				if (_select > 2)
				{
					_select = 0;
				}
				break;

			case -8:
				setSheetState(SHEET_FACE);
				break;
			}
		}
	}

	/**
	 * Start values 8, 7 and 7 plus 5 free points give a total of 27 per player.
	 */
	public void setMinValue()
	{
		MIN_POWER = 8;
		MIN_SPIN = 7;
		MIN_ACCURACY = 7;
		_newPlayer._power = MIN_POWER;
		_newPlayer._spin = MIN_SPIN;
		_newPlayer._accuracy = MIN_ACCURACY;
		_newPlayer._leftpoint = 5;

	}

	public void setSheetState(byte bstate)
	{
		_select = 0;
		_state = bstate;
		_edit = false;
		setButtonStr(MLangHandler.get(154), "", buttonBack);
		if (_state == SHEET_MAKING)
		{
			// Leaving to the making sheet discards the player in progress.
			_newPlayer = null;
		}
		// Gamer Name
		else if (_state == SHEET_NAME)
		{
			_noname = false;
			_edit = true;
		}
		_tempname = null;

		// Resets the shared text input with a maximum length of 8 and clears touch boxes on every
		// sheet change, so no input or boxes carry over.
		CONST.initChar(1);
		CONST.initMaxSize(0, 8);
		MCanvas.TBox_InitAll();
	}

	public void keyPressedFace(int keyCode)
	{
		switch (keyCode)
		{
		case 50:
			// Up and down move by 3. Leaving the range wraps to the last face or to face 0 rather
			// than keeping the column; e.g. 1 moving up gives the last face.
			_select -= 3;
			if (_select < 0)
			{
				_select = CONST.numFaces - 1;
			}
			break;

		case 52:
			_select--;
			if (_select < 0)
			{
				_select = CONST.numFaces - 1;
			}
			break;

		case 53:
			_newPlayer._idxFace = (byte) _select;
			setSheetState(SHEET_SKILL);
			break;

		case 54:
			_select++;
			if (_select > CONST.numFaces - 1)
			{
				_select = 0;
			}
			break;

		case 56:
			_select += 3;
			if (_select > CONST.numFaces - 1)
			{
				_select = 0;
			}
			break;

		case -8:
			setSheetState(SHEET_NAME);
			break;
		}
		// Key 48 stores the highlighted face without leaving the sheet.
		if (keyCode == 48)
		{
			_newPlayer._idxFace = (byte) _select;

		}

	}

	public void keyPressedMaking(int keyCode)
	{
		switch (keyCode)
		{
		case 53:
			if (_select == 0)
			{
				// Auto creation skips the name, face, skill and bowl sheets and goes straight to
				// saving.
				_newPlayer = autoMadePlayer();
				_newPlayer._auto = 1;
				_automaking = true;
				gotoSave();
			}
			else if (_select == 1)
			{
				_newPlayer = new Gamer();
				_automaking = false;
				setButtonStr(MLangHandler.get(154), "",
						buttonBack);
				setSheetState(SHEET_NAME);
			}
			break;

		case 50:
		case 56:

			_select ^= 1;
			break;

		case -8:
			_GM.naviBack();
			break;
		}
	}

	public Gamer autoMadePlayer()
	{
		// Randomness is switched on before the list generates the player.
		GlobalManager.setRandomOn(true);

		return _GM._list.createPlayer((byte) 0, false);
	}
}
