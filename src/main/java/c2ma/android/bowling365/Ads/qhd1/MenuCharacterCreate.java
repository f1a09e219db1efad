/*
 * Builds a new bowler through a chain of sheets: a start sheet choosing automatic or manual
 * creation, then name entry on an on-screen keyboard, a face grid, skill points, ball material and
 * weight, and a final save sheet. `_state` picks which draw method drawMenuBody runs and which
 * handler a key reaches. Pb2KeyPressed dispatches keys for most sheets, while keyPressed sends
 * name-sheet keys to keyPressedName. proc turns touch hits in MCanvas.tbox_ref into key presses or
 * direct edits. Sheet changes go through setSheetState, which resets selection, name buffer,
 * text-input limits and touch boxes. The automatic path jumps straight from the start sheet to the
 * save sheet.
 */
package c2ma.android.bowling365.Ads.qhd1;

public class MenuCharacterCreate extends Pb2LayerMenu {
	// Sheet 모음
	public final byte SHEET_MAKING = 1;
	public final byte SHEET_NAME = 4;
	public final byte SHEET_FACE = 5;
	public final byte SHEET_SKILL = 6;
	public final byte SHEET_BOWL = 7;
	public final byte SHEET_SAVE = 8;

	/**
	 * Lower bounds for the three skills: keyPressedSkill clamps decrements to them and
	 * drawSkillItem starts its value row at them, while the upper bound is the literal 10. They
	 * are not final because setMinValue writes them again.
	 */
	public byte MIN_POWER = 8, MIN_SPIN = 7, MIN_ACCURACY = 7;
	/**
	 * Highest weight index; _idxWeight wraps within 0..6 in both keyPressedBowl and proc.
	 */
	public final byte MAX_BALLWEIGHT = 6;

	/**
	 * Player being built. It is null while on the start sheet because setSheetState clears it
	 * there, and it is assigned only by keyPressedMaking, so later sheets depend on that step.
	 */
	public Gamer _newPlayer;

	public byte _state = 1;
	/**
	 * 플레이어 정보를 저장할지 여부
	 */
	public boolean _save = false;
	/**
	 * 자동 만들기로 만들었는지 여부
	 * 
	 */
	public boolean _automaking = false;
	/**
	 * True only on the name sheet (set by setSheetState); while it is true, drawName calls
	 * CONST.proc(0) every frame.
	 */
	public boolean _edit = false;
	/**
	 * Set when OK is pressed with an empty name; drawName then shows the prompt instead of the
	 * keyboard, and cancel or a typed character clears it.
	 */
	public boolean _noname = false;
	/**
	 * Flipped on every drawName call, so the cursor underline alternates between black and light
	 * blue each frame.
	 */
	public boolean _cursor = false;
	/**
	 * Name buffer, trimmed after each key; every setSheetState resets it to null, so leaving the
	 * name sheet discards unconfirmed text.
	 */
	public String _tempname = null;
	
	/**
	 * 얼굴 목록이 한 화면에 다 들어가지 않는 경우 여부
	 */
	public boolean _need2Pages = true;

	public MenuCharacterCreate() {
		// Language string ids: entries 0–1 label the start buttons, 2–4 the skill rows and 5–6 the
		// ball rows.
		_strIdx = new int[] { 113, 114, 107, 108, 109, 110, 111 };
	}

	@Override
	public boolean Pb2KeyPressed(int key) {
		// 뒤로 키는 -8로 처리한다.
		if (key == -11) {
			key = -8;
		}
		
		// SHEET_NAME has no case because keyPressed sends name-sheet keys to keyPressedName and
		// never calls this method for it.
		switch (_state) {
		case SHEET_MAKING:
			keyPressedMaking(key);
			break;
		case SHEET_FACE:
			keyPressedFace(key);
			break;
		case SHEET_SKILL:
			keyPressedSkill(key);
			break;
		case SHEET_BOWL:
			keyPressedBowl(key);
			break;
		case SHEET_SAVE:
			keyPressedSave(key);
			break;
		default:
			break;
		}
		// Always reports the key as handled, even when no case matched.
		return true;
	}

	/**
	 * 자동으로 플레이어를 만든다.
	 */
	public Gamer autoMadePlayer() {
		// Switches GlobalManager's random flag on before the player list builds the Gamer; nothing
		// here switches it off again.
		GlobalManager.setRandomOn(true);
		Gamer mPlayer = _GM._list.createPlayer((byte) 0, false);
		return mPlayer;
	}

	/**
	 * 공 선택 화면 그리기
	 * 
	 * @param x
	 * @param y
	 */
	public void drawBowl(int x, int y) { 
		// Item rows start below the title font line plus half an item height, so the first button
		// is centred in its row.
		int itemY = _cDrawer.fontHeight((byte) 1) + y
				+ (CONST.MENU_ITEM_HEIGHT >> 1);
		// The x argument is ignored; the labels sit left of canvas centre (half a button width
		// plus 10) and the value buttons sit at centre.
		x = _cDrawer.getCanvasHW();
		_cDrawer.drawString(MLangHandler.get(122),
				_cDrawer.getCanvasHW(), y,
				(byte) 1, 17);

		for (int i = 0; i < 2; i++) {
			drawMenuItem(MLangHandler.get(_strIdx[5 + i]), x
					- (_cResMgr._imgButton.getWidth() >> 1) - 10, itemY
					+ (CONST.MENU_ITEM_HEIGHT) * i, false,
					24, (byte) 1, false);
		}

		// The material index offsets string id 134 for its name and 209 for its popup description,
		// so material 1 uses 135 and 210. Touch ids 10 and 11 are handled in proc.
		drawMenuButton(MLangHandler.get(_newPlayer._idexMaterial + 134), x, itemY,
				(byte) 1, false, 10);
		drawMenuButton(_GM._strWeight[_newPlayer._idxWeight], x, itemY
				+ CONST.MENU_ITEM_HEIGHT, (byte) 1, false, 11);

		_cDrawer.setPopup(MLangHandler
				.get(_newPlayer._idexMaterial + 209), _popupWidth, (byte) 1);
		_cDrawer.drawPopup(MLangHandler
				.get(_newPlayer._idexMaterial + 134), _popupX, _bottom_y
				- _cDrawer.getPopupHeight());

		// Icon ids -2 (back) and -1 (confirm) register touch boxes for the bottom bar.
		_cDrawer.TBox_RegisterIcon(-2,
				_cResMgr._imgIconBack, false);
		_cDrawer.TBox_RegisterIcon(-1,
				_cResMgr._imgIconConfirm, true);
	}

	/**
	 * 얼굴 드로우
	 */
	public void drawFace(int x, int y) {
		int imgWidth = _cResMgr._imgFace[0].getWidth();
		int imgHeight = _cResMgr._imgFace[0].getHeight();
		final int gapV = 3;
		final int dirSize = 5;
		final int gapH = 15;
		final int totalWidth = 6; // 전체 가로 면수
		final int totalHeight = 3; // 전체 세로 면수
		// Cell pitch is the image size plus 15 px; rows overlap by gapV, so the row step is
		// faceHeight - 3.
		int faceHeight = imgHeight + gapH;
		int faceWidth = imgWidth + gapH;
		// Centres six columns: the total width is 6*faceWidth minus the trailing gap, and half of
		// it is taken off canvas centre.
		x = _cDrawer.getCanvasHW() - ((faceWidth * totalWidth
				- gapH) >> 1);
		
		_cDrawer.drawString(MLangHandler.get(117),
				_cDrawer.getCanvasHW(), y, (byte) 1,
				17);
		
		y += _cDrawer.fontHeight((byte) 1);
		
		final int screenbase_y = (_cDrawer.getCanvasH() - y)
		- CONST.MENU_BOTTOMBAR_HEIGHT; // 얼굴을 그릴 수 있는 높이
		
		// Height the three rows need; when the free height below the title is smaller, the faces
		// are split into pages of nine.
		final int screenTempHeight = ((faceHeight - gapV) * totalHeight)
		- gapH + 4;
		
		if(screenbase_y < screenTempHeight ) _need2Pages = true;
		else _need2Pages = false;
		
		if(_need2Pages) {
			// Centres the grid vertically; when space is short the difference is negative and the
			// grid moves up.
			y += (screenbase_y - screenTempHeight) >> 1;
		} else {
			y += (screenbase_y - screenTempHeight) >> 1;
		}
		
		int drawRegisterStart = 0;
		int pageSelect = _select;
		
		// On two-page layouts, selections 9 and up show the second page. For example, _select 11
		// becomes pageSelect 2, so the cursor sits at column 2, row 0, and drawing starts at face
		// 9.
		if(_select > 8 && _need2Pages) { // 두 번째 페이지
			pageSelect = _select - 9;
			drawRegisterStart = 9;
		} 

		// 커서프레임
		
		_cDrawer.drawFillRoundRect((x - dirSize) + (pageSelect % totalWidth)
					* faceWidth, (((pageSelect)/totalWidth)
					* (faceHeight - gapV)) + (y - dirSize),
					imgWidth + 9, imgHeight + 9, 0xfffa76 , 0x00ffffff);

		for (int j = 0; j < totalHeight; j++) {
			for (int i = 0; i < totalWidth; i++) {
				// Face index of this cell; cells at or past CONST.numFaces are skipped. The touch
				// id equals the face index, which proc's default case copies into _select before
				// pressing 5.
				int drawReg = (j * totalWidth) + i + drawRegisterStart;
				if(drawReg < CONST.numFaces) {
					drawFace(x + (i * faceWidth),
							(y + (j * (faceHeight - gapV))), drawReg);
					MCanvas
					.TBox_Register(drawReg,
							x + (i * faceWidth),
							y + (j * (faceHeight - gapV)),
							faceWidth, faceHeight - gapV);
				}

			}
		}
		
		// 스크롤바
		if(_need2Pages) drawScrollBar(y + 10 - 19, _bottom_y - 10 - 2);
		CONST.bRedraw = true;
		_cDrawer.TBox_RegisterIcon(-2,
				_cResMgr._imgIconBack, false);
	}

	/**
	 * 시작 화면
	 */
	public void drawMaking(int x, int y) {
		_cDrawer.drawString(MLangHandler.get(112),
				_cDrawer.getCanvasHW(), y, (byte) 0, 17);
		// Two buttons at one quarter and three quarters of the width on the vertical centre; touch
		// ids 0 and 1 match keyPressedMaking's _select values (0 automatic, 1 manual).
		drawMenuButton(MLangHandler.get(_strIdx[0]),
				_cDrawer.getCanvasW() >> 2, _cDrawer.getCanvasHH(),
				(byte) 0, false, 0);
		drawMenuButton(MLangHandler.get(_strIdx[1]),
				(_cDrawer.getCanvasW() >> 2) + _cDrawer
						.getCanvasHW(), _cDrawer
						.getCanvasHH(), (byte) 0, false, 1);

		_cDrawer.TBox_RegisterIcon(-2,
				_cResMgr._imgIconBack, false);
	}

	/**
	 * 메뉴 UI 그리기
	 */
	@Override
	public void drawMenuBody(int x, int y) {
		// Moves the body below the title line.
		y += _cDrawer.fontHeight((byte) 1);
		// Clears all touch boxes each frame so only the current sheet's boxes are live.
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
		default:
			break;
		}
	}

	// 화면 키보드 배치 (4: 지우기, 201: 대소문자 전환, 1: 확인)
	int[] defaultMap = { 'q', 'w', 'e', 'r', 't', 'y', 'u', 'i', 'o', 'p',
			'a', 's', 'd', 'f', 'g', 'h', 'j', 'k', 'l', 4,
			201, 
			'z', 'x', 'c', 'v', 'b', 'n', 'm', ' ', 1 
			};
	/**
	 * Toggled by touch id 201 in proc; it changes both the drawn letters and the ids registered
	 * for them.
	 */
	boolean capsLock;

	/**
	 * 플레이어 이름 그리기
	 */
	public void drawName(int x, int y) {
		int defWidth;

		// The name box is half the canvas width, but never narrower than 150 px.
		if ((_cDrawer.getCanvasHW()) > 150) {
			defWidth = (_cDrawer.getCanvasHW());
		} else {
			defWidth = (150);
		}

		if (_edit) {
			CONST.proc(0);
		}
		int defHeight = 2 + _cDrawer.fontHeight((byte) 1);
		// Edit box 표시
		_cDrawer.drawString(MLangHandler.get(115), _cDrawer
				.getCanvasHW(), y, (byte) 1,
				17);
		y += _cDrawer.fontHeight((byte) 1);

		_cDrawer.drawString(MLangHandler.get(116), _cDrawer
				.getCanvasHW(), y, (byte) 1,
				17);
		y += _cDrawer.fontHeight((byte) 1);

		final int boxDrawY = y; // 이름 입력 박스 위치
		// Moves y from the box top to the box centre, then up by about half a font height, so the
		// text sits vertically centred in the box.
		y += defHeight >> 1;
		y -= (_cDrawer.fontHalfHeight((byte) 1) - 1);

		_cDrawer.drawFillRoundRect((_cDrawer.getCanvasHW())
				- (defWidth >> 1), boxDrawY, defWidth, defHeight, 0xd1bf92,
				0x00ffffff);
		// With _noname set, only the prompt is drawn; the keyboard and its touch boxes are left
		// out, leaving back as the only registered box.
		if (_noname) {
			setButtonStr("", "", buttonBack);
			_cDrawer.drawString(MLangHandler.get(115), _cDrawer
					.getCanvasHW(), y, (byte) 1,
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
			int textLen = 0;

			// The text is centred 6 px right of canvas centre and textLen becomes its width plus
			// 12. For a width of 40, the text spans centre-14 to centre+26 and the cursor is drawn
			// at centre+26.
			if (_tempname != null && _tempname.length() > 0) {
				_cDrawer.drawString(_tempname, _cDrawer
						.getCanvasHW()
						+ (3 << 1), y, (byte) 1, 17);
				textLen = _cDrawer.strWidth((byte) 1, _tempname);
				if (textLen > 0) {
					textLen += 6 << 1;
				} else {
					// A measured width of 0 gives -6, which puts the 6-px cursor centred on canvas
					// centre.
					textLen = -(3 << 1);
				}
			}

			final int color = _cursor ? 0x000000 : 0x84e1e7;
			y += _cDrawer.fontHeight((byte) 1) - 4;

			_cDrawer.fillRect(_cDrawer.getCanvasHW() + (textLen >> 1),
					y, (3 << 1), 2, color);
			y = boxDrawY;
			y += defHeight + (5 << 2);
			
			_cDrawer.drawString(MLangHandler.get(199) + " 8 "
					+ MLangHandler.get(200), _cDrawer.getCanvasHW(), y,
					(byte) 1, 17);
			
			// Key size is a tenth of the canvas width, shrunk so three rows fit the remaining
			// height. For example, width 480 gives 48, but with 120 px free it becomes 40.
			int xpos = _cDrawer.getCanvasW() / 10;
			y += _cDrawer.fontHeight((byte) 1);
			int _screenbase_y = (_cDrawer.getCanvasH() - y)
					- CONST.MENU_BOTTOMBAR_HEIGHT;
			int sizeY = 3;
			if (_screenbase_y < (xpos * sizeY)) {
				xpos = (_screenbase_y / sizeY);
			}
			// Centres the ten-column keyboard horizontally; startY centres its three rows in the
			// free height.
			int startX = (_cDrawer.getCanvasW() - (xpos * 10));
			startX >>= 1;
			int startY = y + ((_screenbase_y - (xpos * sizeY)) >> 1);

			_cDrawer.getGraphics().setColor(0xE9025E);
			int r = defaultMap.length;
			// Ten keys per row: index 19 (erase) ends the second row and index 20 (case switch)
			// starts the third.
			for (int k = 0; k < r; k++) {
				int drawx = startX + (k % 10) * xpos;
				int drawy = startY + (k / 10) * xpos;
				int originCode = defaultMap[k];
				_cDrawer.getGraphics()
						.drawRect(drawx, drawy, xpos - 1, xpos - 1);
				switch (defaultMap[k]) {
				case 1: {
					_cDrawer.drawString("OK", drawx + (xpos >> 1), drawy
							+ (xpos >> 1), (byte) 1, 3);
					break;
				}
				case 4: {
					// 지우기 화살표
					int arrowLeft = xpos >> 2;
					int arrowNeck = (xpos >> 3) + arrowLeft;
					int arrowRight = (xpos >> 1) + arrowLeft;
					int arrowTop = xpos * 3 >> 3;
					int bodyTop = (xpos >> 4) + arrowTop;
					int arrowMid = (xpos >> 4) + bodyTop;
					int bodyBottom = (xpos >> 4) + arrowMid;
					int arrowBottom = (xpos >> 4) + bodyBottom;
					_cDrawer.getGraphics().drawLine(drawx + arrowLeft, drawy + arrowMid,
							drawx + arrowNeck, drawy + arrowTop);
					_cDrawer.getGraphics().drawLine(drawx + arrowNeck, drawy + arrowTop,
							drawx + arrowNeck, drawy + bodyTop);
					_cDrawer.getGraphics().drawLine(drawx + arrowNeck, drawy + bodyTop,
							drawx + arrowRight, drawy + bodyTop);
					_cDrawer.getGraphics().drawLine(drawx + arrowRight, drawy + bodyTop,
							drawx + arrowRight, drawy + bodyBottom);
					_cDrawer.getGraphics().drawLine(drawx + arrowRight, drawy + bodyBottom,
							drawx + arrowNeck, drawy + bodyBottom);
					_cDrawer.getGraphics().drawLine(drawx + arrowNeck, drawy + bodyBottom,
							drawx + arrowNeck, drawy + arrowBottom);
					_cDrawer.getGraphics().drawLine(drawx + arrowNeck, drawy + arrowBottom,
							drawx + arrowLeft, drawy + arrowMid);
					break;
				}
				case ' ':
					_cDrawer.getGraphics().fillRect(
					    drawx + (xpos * 3 >> 3),
						drawy + (xpos * 3 >> 2), xpos >> 2, 3);
					break;
				case 201:
					// The label shows the case the key switches to, not the current one.
					if (capsLock) {
						_cDrawer.drawString("abc", drawx + (xpos >> 1),
								drawy + (xpos >> 1), (byte) 1,
								3);
					} else {
						_cDrawer.drawString("ABC", drawx + (xpos >> 1),
								drawy + (xpos >> 1), (byte) 1,
								3);
					}

					break;
				default:
					if (capsLock) {
						// Subtracting 32 turns a lowercase letter into uppercase; this happens
						// before TBox_Register, so the touch id is the character actually shown.
						originCode -= 'a' - 'A';
					}
					_cDrawer.drawString("" + ((char) originCode),
							drawx + (xpos >> 1), drawy + (xpos >> 1),
							(byte) 1, 3);
					break;
				}
				MCanvas.TBox_Register(originCode, drawx, drawy, xpos, xpos);
			}

			_cDrawer.TBox_RegisterIcon(-2,
					_cResMgr._imgIconBack, false);
		}
	}

	/**
	 * 플레이어 저장 화면
	 */

	public void drawSave(int x, int y) {
		if (_save) {
			setButtonStr(MLangHandler.get(95), "", MLangHandler
					.get(94));
			_cDrawer.drawString(MLangHandler.get(123),
					_cDrawer.getCanvasHW(), _cDrawer
							.getCanvasHH()
							- 10, (byte) 0, 17);
		} else {
			setButtonStr(MLangHandler.get(157), "", buttonBack);
			// Adds a 13-px gap above the player summary unless one of the small-screen flags is
			// set.
			y += CONST.bSubqcifHandset || (CONST.bQcifLandscape) ? 0 : 13; // QCIF
			drawHistorySingle(_newPlayer, y, false);
			_cDrawer.TBox_RegisterIcon(-2,
					_cResMgr._imgIconBack, false);
			_cDrawer.TBox_RegisterIcon(-1,
					_cResMgr._imgIconConfirm, true);
		}
	}
	
	/**
	 * 스크롤 바 그리기
	 * 
	 * @param startY
	 * @param _bottom_y
	 */
	public void drawScrollBar(int startY, int _bottom_y) {

		// Track height is the span minus 22 (minus 2 on sub-QCIF). The thumb is half the track for
		// two pages, or a third with six faces per page on sub-QCIF.
		int totalPage = _bottom_y - startY - 22;
		if (CONST.bSubqcifHandset)
			totalPage = _bottom_y - startY - 2;
		int pageDrawSize = totalPage >> 1;
		int startIdx = CONST.bSubqcifHandset ? 6 : 9;
		if (CONST.bSubqcifHandset)
			pageDrawSize = totalPage / 3;
		// Thumb page is _select divided by faces per page. For example, _select 11 with 9 per page
		// is page 1, so the thumb starts one thumb height below startY.
		int pageLoc = startY
				+ (_select / startIdx) * pageDrawSize;

		_cDrawer.fillRect(_cDrawer.getCanvasW() - 6, startY, 4,
				totalPage, 0x000000);
		_cDrawer.fillRect(_cDrawer.getCanvasW() - 6 + 1,
				pageLoc, 2, (pageDrawSize - 2),
				0xd1bf92);
	}

	/**
	 * Sheet 스킬
	 */
	public void drawSkill(int x, int y) {
		_cDrawer.drawString(MLangHandler.get(118),
				_cDrawer.getCanvasHW(), y, (byte) 1,
				17);
		y += _cDrawer.fontHeight((byte) 1)
				+ (CONST.MENU_ITEM_HEIGHT >> 1);
		// Value columns start 4 button heights right of centre; drawSkillItem steps left from here
		// one small-button width per value.
		x = _cDrawer.getCanvasHW() + CONST.MENU_BUTTON_HEIGHT
				* 4;
		for (int i = 0; i < 3; i++) {
			drawMenuItem(MLangHandler.get(_strIdx[2 + i]),
					_cDrawer.getCanvasHW() - 10, y
							+ CONST.MENU_BUTTON_HEIGHT * i, false,
					24, (byte) 1, false);
		}
	
		drawSkillItem(x, y, _newPlayer._power, 0);
		drawSkillItem(x, y, _newPlayer._spin, 1);
		drawSkillItem(x, y, _newPlayer._accuracy, 2);
		
		y += CONST.MENU_BUTTON_HEIGHT * 3;
		
		String msgNormal = MLangHandler.get(120) + " '" + _newPlayer._leftpoint
		+ "' " + MLangHandler.get(121);
		// When no points are left, the first string id changes from 120 to 119; the point count
		// and string 121 are kept.
		String msg = _newPlayer._leftpoint <= 0 ? MLangHandler.get(119)
				+ " '" + _newPlayer._leftpoint + "' "
				+ MLangHandler.get(121) : msgNormal;
		_cDrawer.setStringMultiLine(msg, _popupWidth, (byte) 1);
		_cDrawer.drawStringMultiLine(_cDrawer.getCanvasHW(), y, (byte) 1, 17);
		
		_cDrawer.TBox_RegisterIcon(-2,
				_cResMgr._imgIconBack, false);
		_cDrawer.TBox_RegisterIcon(-1,
				_cResMgr._imgIconConfirm, true);
	}

	/**
	 * The _select parameter shadows the field and holds the skill's current value. Values run from
	 * 10 down to the minimum, right to left, and the current one gets the highlight image.
	 */
	public void drawSkillItem(int x, int y, byte _select, int idx) {
		int defaultIdx = 0;
		
		int h = 0;
		final int maxA = 10;
		_cDrawer.fontHalfHeight((byte) 1);

		if (idx == 0){
			defaultIdx = MIN_POWER;
			h = maxA;
		}
		if (idx == 1){
			defaultIdx = MIN_SPIN;
			h = maxA;
		}
		if (idx == 2){
			defaultIdx = MIN_ACCURACY;
			h = (maxA);
		}
										
		int btnSize = _cResMgr._imgButtonSmall.getWidth();
		y += CONST.MENU_BUTTON_HEIGHT * idx;
		for(int i  = h ; i >= defaultIdx; i--){
			if(_select == i) {
				_cDrawer.drawImage(_cResMgr._imgButtonSmall,
						x - (btnSize >> 1), y - (btnSize >> 1), 20);
			}
			_cDrawer.drawString(i + "",
					x, y, (byte) 1, 3);
			
			// Touch id is idx*10 + value: power 8–10 gives 8–10, spin 7–10 gives 17–20 and
			// accuracy 7–10 gives 27–30, the ranges proc decodes.
			MCanvas.TBox_Register(idx * 10 + i,
					x - (btnSize >> 1), y - (btnSize >> 1),
					btnSize, btnSize);
			x -= btnSize;
		}
	}

	/**
	 * 세이브 화면
	 */

	public void gotoSave() {
		// The save sheet is always entered with _save cleared.
		_save = false;
		setSheetState(SHEET_SAVE);
	}

	/**
	 * 키 단축 처리
	 */
	@Override
	public boolean keyPressed(int key) {
		boolean handled;
		if(_state == SHEET_NAME){
			if(key != CONST.KEY_CLR) {
				int cmdKey;
				// Codes below 48 other than space and 8 are mapped through getGameAction, and
				// replaced only when the mapping is positive; letters and digits pass through
				// unchanged.
				if(key < 48 && key != 32 && key != 8){
					cmdKey = MC._cRef.getGameAction(key);
				}else { // 단축키 핸들링
					cmdKey = key;
				}
				if(cmdKey > 0) key = cmdKey;								
			}
			keyPressedName(key);
			handled = true;
		}else {
			// Other sheets get the key merged with its game action by getKey before dispatch.
			handled = Pb2KeyPressed(getKey(MC._cRef.getGameAction(key),
					key));		
		}
		return handled;
	}

	public void keyPressedBowl(int key) {
		
		// The OK soft key acts like the 5 key.
		if (key == CONST.KEY_SOFT1_OK)
			key = 53;
		switch (key) {
		case -8: // 뒤로
			setSheetState(SHEET_SKILL);
			break;
		case 50: // UP
		case 56: // DOWN
			// XOR with 1 toggles between the two rows, 0 and 1; material toggles the same way.
			_select ^= 1;
			break;
		case 52: // LEFT
			if (_select == 0)
				_newPlayer._idexMaterial ^= 1;
			else if (_select == 1) {
				// Weight wraps downward: index 0 goes to MAX_BALLWEIGHT (6).
				_newPlayer._idxWeight--;
				if (_newPlayer._idxWeight < 0)
					_newPlayer._idxWeight = MAX_BALLWEIGHT;
			}
			break;
		case 53: // 5
			gotoSave();
			break;
		case 54: // RIGHT
			if (_select == 0)
				_newPlayer._idexMaterial ^= 1;
			else if (_select == 1) {
				_newPlayer._idxWeight++;
				if (_newPlayer._idxWeight > MAX_BALLWEIGHT)
					_newPlayer._idxWeight = 0;
			}
			break;
		default:
			break;
		}
	}

	public void keyPressedFace(int key) {
		switch (key) {
		case -8: // 뒤로
			setSheetState(SHEET_NAME);
			break;

		case 50: // UP
			// Up and down move by 3 and wrap to the last or first face rather than keeping the
			// column.
			_select -= 3;
			if (_select < 0) {
				_select = CONST.numFaces - 1;
			}
			break;
		case 52: // LEFT				
			_select--;
			if (_select < 0) {
				_select = CONST.numFaces - 1;
			}
			break;
		case 54: // RIGHT
			_select++;
			if (_select > CONST.numFaces - 1) {
				_select = 0;
			}
			break;
		case 56: // DOWN
			_select += 3;
			if (_select > CONST.numFaces - 1) {
				_select = 0;
			}
			break;
		case 53: // 5	
			
			_newPlayer._idxFace = (byte) _select;			
			setSheetState(SHEET_SKILL);
			break;
		default:
			break;
		}
		// Key 48 stores the highlighted face without leaving the sheet.
		if (key == 48) {
			_newPlayer._idxFace = (byte) _select;
		}
	}

	public void keyPressedMaking(int key) {
		switch (key) {
		case -8: // 뒤로
			_GM.naviBack();
			
			break;

		case 50: // UP
		case 56: // DOWN
			_select ^= 1;
			
			break;
		case 53: // 5
			if (_select == 0) {
				// The automatic path skips the name, face, skill and bowl sheets; keyPressedSave's
				// back key returns to the start sheet for it.
				_newPlayer = autoMadePlayer();
				_newPlayer._auto = 1;
				_automaking = true;
				gotoSave();
			} else if (_select == 1) {
				// The manual path starts from a blank Gamer and goes to name entry.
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

	public void keyPressedName(int key) {
		if (key == CONST.KEY_SOFT1_OK) {
			// An empty or null buffer raises the no-name prompt instead of advancing.
			if (_tempname != null && _tempname.length() > 0) {
				_newPlayer._name = _tempname;
				// Resets the skills to their minimums with 5 points before the face sheet.
				setMinValue();
				setSheetState(SHEET_FACE);
			} else {
				_noname = true;
			}
		} else if (key == CONST.KEY_SOFT2_CANCEL) {
			if (_noname) {
				_noname = false;
			} else {
				_tempname = null;
				setSheetState(SHEET_MAKING);
			}
		} else {
			// Replaces the buffer with CONST.keyPressChar's result and trims it.
			_tempname = CONST.keyPressChar(key, 0);
			if (_tempname != null) {
				_tempname = _tempname.trim();
				if (_tempname.length() > 0) _noname = false;
			}
		}
	}

	public void keyPressedSave(int key) {
		if (key == CONST.KEY_SOFT1_OK)
			key = 53;
		if (_save) {
			switch (key) {
			case -8: // 뒤로
				_save = false;
				break;
			case 53: // 5
				// Saves through the current slot, updates the stored previous screen of the
				// character sheet, then navigates back.
				_GM.getSlot()
						.savePlayer(_newPlayer);
				_GM
						.setLayerCharacterSheetBeforScreen(_GM
								.getLayerCharacterSheetBeforScreen(),
								1);				
				_GM.naviBack();
				break;
			default:
				break;
			}
		} else {
			if (key == 53) {
				_GM.getSlot()
						.savePlayer(_newPlayer);
				_GM
						.setLayerCharacterSheetBeforScreen(_GM
								.getLayerCharacterSheetBeforScreen(),
								1);				
				_GM.naviBack();
			} else if (key == -8){
				// Back returns to the sheet that led here: the start sheet for automatic players,
				// the bowl sheet otherwise.
				if(_automaking){
				    setSheetState(SHEET_MAKING);
				}else {
				    setSheetState(SHEET_BOWL);	
				}		
			}
		}
	}

	public void keyPressedSkill(int key) {
		boolean bSub = true;
		if (key == CONST.KEY_SOFT1_OK)
			key = 53;
		if (key == 53) {
			setSheetState(SHEET_BOWL);
			return;
		}
		switch (key) {
		case -8: // 뒤로
			setSheetState(SHEET_FACE);
			break;
		case 52: // LEFT
			
			// Lowering is refused when _leftpoint is 5 (nothing spent) or outside 0..4. bSub turns
			// false when the value is already at its minimum, so no point is refunded. Example:
			// power 9 with 4 points left becomes power 8 with 5.
			if (_newPlayer._leftpoint < 0 || _newPlayer._leftpoint >= 5)	break;
			bSub = true;
			if (_select == 0) {
				_newPlayer._power--;					
				if (_newPlayer._power < MIN_POWER) {
					_newPlayer._power = MIN_POWER;
					bSub = false;
				}
			} else if (_select == 1) {
				_newPlayer._spin--;
				if (_newPlayer._spin < MIN_SPIN) {
					_newPlayer._spin = MIN_SPIN;
					bSub = false;
				}
			} else if (_select == 2) {
				_newPlayer._accuracy--;
				if (_newPlayer._accuracy < MIN_ACCURACY) {
					_newPlayer._accuracy = MIN_ACCURACY;
					bSub = false;
				}
			}
			if(bSub){
				_newPlayer._leftpoint++;
			}
			break;
		case 50: // UP
			_select--;
			if (_select < 0)
				_select = 2;
			break;
		case 54: // RIGHT
			// Raising needs 1..5 points; at the cap of 10 no point is spent, so total increases
			// above the minimums never exceed 5.
			if (_newPlayer._leftpoint > 0 && _newPlayer._leftpoint <= 5) {
				bSub = true;
				if (_select == 0) {
					_newPlayer._power++;
					if (_newPlayer._power > 10) {
						_newPlayer._power = 10;
						bSub = false;
					}
					
				} else if (_select == 1) {
					_newPlayer._spin++;
					if (_newPlayer._spin > 10) {
						_newPlayer._spin = 10;
						bSub = false;
					}
				} else if (_select == 2) {
					_newPlayer._accuracy++;
					if (_newPlayer._accuracy > 10) {
						_newPlayer._accuracy = 10;
						bSub = false;
					}
				}
				if(bSub){
					_newPlayer._leftpoint--;
				}
			}
			break;
		case 56: // DOWN
			_select++;
			if (_select > 2)
				_select = 0;
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onHide() {

	}

	/**
	 * 화면을 보일 때
	 */
	@Override
	public void onShow() {
		_select = 0;
		_save = false;
		_automaking = false;
		_title = MLangHandler.get(106);
		setSheetState(SHEET_MAKING);
	}

	/**
	 * 키 이벤트 처리
	 */
	@Override
	public void proc() {
		
		super.proc();
		
		switch (_state) {
		case SHEET_NAME:
			// Touch ids come from drawName's keyboard: 201 switches case, 1 confirms, 4 erases,
			// and letter or space ids are forwarded as key codes.
			switch(MCanvas.tbox_ref){
			case 201: // 대소문자 전환
				capsLock = !capsLock ? true : false;
				break;
			case 1: // 확인
				keyPressed(CONST.KEY_SOFT1_OK);
				break;
			case 4: // 지우기
				keyPressed(2);
				break;
			default:
				if(MCanvas.tbox_ref == ' ' || (MCanvas.tbox_ref >= 'a' && MCanvas.tbox_ref <= 'z')
						|| (MCanvas.tbox_ref >= 'A' && MCanvas.tbox_ref <= 'Z')){
					keyPressed(MCanvas.tbox_ref);
				}
				break;
			}
			break;
		case SHEET_SKILL:
			// A tap sets the skill to the tapped value, capped by the points left. Power 8 with 5
			// left, tapping 10: idx 2, giving power 10 and 3 left. Tapping a lower value makes idx
			// negative and refunds points.
			if(MCanvas.tbox_ref >= 8 && MCanvas.tbox_ref <= 10){
				int idx = MCanvas.tbox_ref - _newPlayer._power;
				if (idx > _newPlayer._leftpoint) {
					_newPlayer._power += _newPlayer._leftpoint;
					_newPlayer._leftpoint = 0;
				}
				else {
					_newPlayer._power += idx;
					_newPlayer._leftpoint -= idx;
				}
			}else if(MCanvas.tbox_ref >= 17 && MCanvas.tbox_ref <= 20){
				int idx = MCanvas.tbox_ref - 10 - _newPlayer._spin;
				if (idx > _newPlayer._leftpoint) {
					_newPlayer._spin += _newPlayer._leftpoint;
					_newPlayer._leftpoint = 0;
				}
				else {
					_newPlayer._spin += idx;
					_newPlayer._leftpoint -= idx;
				}
			}else if(MCanvas.tbox_ref >= 27 && MCanvas.tbox_ref <= 30){
				int idx = MCanvas.tbox_ref - 20 - _newPlayer._accuracy;
				if (idx > _newPlayer._leftpoint) {
					_newPlayer._accuracy += _newPlayer._leftpoint;
					_newPlayer._leftpoint = 0;
				}
				else {
					_newPlayer._accuracy += idx;
					_newPlayer._leftpoint -= idx;
				}
			}
			break;
		case SHEET_BOWL:
			switch(MCanvas.tbox_ref){			
			case 10:	
				_newPlayer._idexMaterial ^= 1;
				break;
			case 11:
				// A tap only cycles the weight forward, wrapping from 6 back to 0.
				_newPlayer._idxWeight++;
				if (_newPlayer._idxWeight > MAX_BALLWEIGHT)
					_newPlayer._idxWeight = 0;
				break;
			default:
				break;
			}
			
			break;
			
		default :		
			// On the start, face and save sheets, any touch id other than -10 becomes the
			// selection, then key 5 confirms it.
			if(MCanvas.tbox_ref != -10){
				_select = (byte)MCanvas.tbox_ref;
				keyPressed(53);
			}
			break;
		}
	}

	public void setMinValue(){
		MIN_POWER = 8;
		MIN_SPIN = 7;
		MIN_ACCURACY = 7;		
		_newPlayer._power = MIN_POWER;
		_newPlayer._spin = MIN_SPIN;
		_newPlayer._accuracy = MIN_ACCURACY;
		// Five points to spend; the skill sheet depends on this reset running when the name is
		// confirmed.
		_newPlayer._leftpoint = 5;
	}

	/**
	 * 상태 값 변경
	 * 
	 * @param state
	 */
	public void setSheetState(byte state) {
		// Every sheet change resets the selection, the name buffer, the text-input state and the
		// touch boxes.
		_select = 0;
		_state = state;
		_edit = false;
		setButtonStr(MLangHandler.get(154), "", buttonBack);
		if (_state == SHEET_MAKING) {
			// Returning to the start sheet drops the player being built.
			_newPlayer = null;
		} else if (_state == SHEET_NAME) {
			_noname = false;	
			_edit = true;
		}
		_tempname = null;
		CONST.initChar(1);
		CONST.initMaxSize(0, 8);
		
		MCanvas.TBox_InitAll();
	}

}
