/*
 * Lets the player pick, inspect or delete characters stored in the game's save slots, and choose
 * the players for tournament, special game, training or two-player battle. onShow reads the
 * previous screen and the starting mode from _GM, and _mode then selects both the drawing branch
 * in drawMenuBody and the key handler in Pb2KeyPressed. Touch input in proc is turned into the
 * same key codes that keyPressed handles, so each path ends in the per-mode handlers. The battle
 * flow records two picks in _index; drawSelect notices the second pick and moves to the match
 * screen.
 */
package c2ma.android.bowling365.Ads.qvga1;

public class MenuCharacterSheet extends Pb2LayerMenu {

	/**
	 * Values of _mode; each one picks a branch in both drawMenuBody and Pb2KeyPressed.
	 */
	public static final byte CHARACTER_EMPTY = (byte) 0x00;
	public static final byte CHARACTER_SELECT = (byte) 0x01;
	public static final byte CHARACTER_DELETE = (byte) 0x02;
	public static final byte CHARACTER_SHOW = (byte) 0x03;
	public static final byte CHARACTER_MATCH = (byte) 0x04;

	public byte _beforeScreen = 0;
	/**
	 * Number of battle players picked so far, 0 to 2; initSelect sets it back to 0.
	 */
	public short _index = 0;
	public boolean _singleplayer = true;
	public boolean _showStatus = false;

	public byte _mode;
	public boolean _askDelete = false;
	public boolean _deleted = false;
	public boolean unSaved = false;

	/**
	 * Values of _beforeScreen, the screen this menu was opened from, which decide what selecting a
	 * slot does.
	 */
	public final static byte BATTLEMODE = 0;
	public final static byte TOURNAMENT = 1;
	public final static byte SPECIALGAME = 2;
	public final static byte MSERVER = 3;
	public final static byte GAMEDATA = 4;
	public final static byte TRAINING = 5;

	/**
	 * Page shown in CHARACTER_SHOW: STATE_HISTORY or STATE_TROPHY.
	 */
	public byte _idxScreen = 0;
	/**
	 * Index of the first of the two trophies on the current trophy page; paging moves it in steps
	 * of 2.
	 */
	public int _iTrophy = 0;

	private final static byte STATE_HISTORY = 0;
	private final static byte STATE_TROPHY = 1;

	public MenuCharacterSheet() {
		super();
	}

	/**
	 * Returns how many slots are unsaved, and resets the name of each saved slot as a side effect.
	 */
	private int checkSlot() {
		int cnt = 0;
		for (int i = 0; i < _GM.getSlotCount(); i++) {
			if (!_GM.getSlot(i)._saved) {
				cnt++;
			} else {
				_GM.getSlot(i).resetName();
			}
		}
		return cnt;
	}

	/**
	 * First unsaved slot index, or -1 when every slot is saved.
	 */
	private int getEmptySlot() {

		for (int i = 0; i < _GM.getSlotCount(); i++) {
			if (!_GM.getSlot(i)._saved) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * p always equals i, so this returns the first saved slot, or the slot count when none is
	 * saved.
	 */
	private int getSelect() {
		int p = 0;
		for (int i = 0; i < _GM.getSlotCount(); i++, p++) {
			if (_GM.getSlot(i)._saved) {
				return p;
			}
		}
		return p;
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onShow() {
		byte fromLayer = (byte) _GM.getLayerCharacterSheetBeforScreen();
		byte beForMode = (byte) _GM.getLayerCharacterSheetMode();
		// The stored mode is loaded first, so the battle/server branch and the empty checks below
		// can override it.
		setBeforeScreen(fromLayer, beForMode);
		_askDelete = false;
		_deleted = false;
		_showStatus = false;
		_singleplayer = true;
		switch (_beforeScreen) {
		case BATTLEMODE:
		case MSERVER:
			_singleplayer = false;
			initSelect();
			break;
		default:
			break;
		}
		_select = getSelect();

		int cnt = checkSlot();
		// Three unsaved slots means no character to choose from, so the empty message replaces the
		// chosen mode.
		if (cnt == 3) {
			_mode = CHARACTER_EMPTY;
			_cMessageBox.set(this, null, MLangHandler.get(98), (byte) 0, (byte) 1);
			_title = MLangHandler.get(97);
		}

		// A battle needs two saved characters, so with two unsaved slots battle mode also shows an
		// empty message.
		if (_beforeScreen == BATTLEMODE && cnt == 2) {
			_mode = CHARACTER_EMPTY;
			_cMessageBox.set(this, null, MLangHandler.get(207), (byte) 0, (byte) 1);
			_title = MLangHandler.get(208);
		}

		for (int i = 0; i < _GM._slot.length; i++) {
			_GM._slot[i].init();
		}
	}

	@Override
	public void proc() {
		super.proc();
		if (_mode == CHARACTER_SELECT) {
			_select = (byte) MCanvas.TBox_GetMenuSelection(_select, this, true);
		} else {
			// Touch areas registered while drawing map to keys: 4 and 5 (screen halves) to 52 and
			// 54 for paging, 30 (Delete button) to 53.
			switch (MCanvas.tbox_ref) {
			case 4:
				keyPressed(52);
				break;
			case 5:
				keyPressed(54);
				break;
			case 30:
				keyPressed(53);
				break;
			}
		}
	}

	/* drawing */
	@Override
	public void drawMenuBody(int x, int y) {

		// Touch areas are cleared each frame and registered again by the branch drawn for the
		// current mode.
		MCanvas.TBox_InitAll();
		int f_h = _cDrawer.fontHeight((byte) 1);
		y = y + f_h;
		switch (_mode) {
		case CHARACTER_EMPTY:
			_cMessageBox.draw(_cDrawer);
			drawMenuTop();
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
			_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
			break;

		case CHARACTER_MATCH:
			setButtonStr(buttonOk, "", buttonBack);
			drawMatch(y);
			break;

		case CHARACTER_SELECT:
			drawSelect(y);
			break;

		case CHARACTER_SHOW:
			if (_beforeScreen == GAMEDATA) {
				setButtonStr(MLangHandler.get(155), "", buttonBack); // Delete
			} else {
				setButtonStr("", "", buttonBack);
			}
			drawShowHistory(x, y);
			break;

		case CHARACTER_DELETE:
			_cMessageBox.draw(_cDrawer);
			drawMenuTop();
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
			_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
			break;
		}
	}

	public void drawMatch(int y) {
		y += 10;
		y += drawPlayerInfo(y, _GM._player, true, 1, false);
		y += 12;
		y += drawPlayerInfo(y, _GM._guest, true, 2, false);

		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
	}

	public void drawSelect(int y) {

		int f_h = _cDrawer.fontHeight((byte) 1);
		int w = _cResMgr._imgFace[0].getWidth();

		// gap between the three slot faces, and the left edge that centres them
		int xm = (_cDrawer.getCanvasW() - w * 3) >> 2;
		// Example: canvas 240 wide, face 60 wide: xm = (240 - 180) >> 2 = 15 and x = 120 - (180 +
		// 30) / 2 = 15, so the outer margins equal the gaps.
		int x = _cDrawer.getCanvasHW() - ((w * 3 + (xm << 1)) >> 1);

		_cDrawer.drawString(MLangHandler.get(102), _cDrawer.getCanvasHW(), y, (byte) 1, 3);
		y += f_h;
		for (int i = 0; i < _GM.getSlotCount(); i++) {
			MCanvas.TBox_Register(i, x, y, _cResMgr._imgFace[0].getWidth(), _cResMgr._imgFace[0].getHeight());
			// Each slot's draw returns the x just past its face, and adding xm gives the next
			// face's left edge.
			x = _GM.getSlot(i).draw(_cDrawer, x, y, ((i == _select) ? true : false), _singleplayer) + xm;
		}
		// Both battle picks are made, so the screen switches to the match confirmation, redrawing
		// the background.
		if (_index >= 2) {
			CONST.bRedraw = true;
			drawBg();
			_mode = CHARACTER_MATCH;
		}
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}

	public void drawShowHistory(int x, int y) {
		Gamer player = _GM.getSlot(_select)._player;
		
		switch (_idxScreen) {
		case STATE_HISTORY:
			drawHistorySingle(player, y, true);
			break;
		case STATE_TROPHY:
			y += 10;
			int h = _cDrawer.fontHeight((byte) 0);
			// Box width is three quarters of the canvas but at least 160, centred; nPos below is
			// its right edge.
			int w = (_cDrawer.getCanvasW() * 3) >> 2;
			if (w > 160) {
				x = (_cDrawer.getCanvasHW() - (w >> 1));
			} else {
				w = 160;
				x = (_cDrawer.getCanvasHW() - (w >> 1));
			}
			y += 8;
			_cDrawer.drawBox(MLangHandler.get(100), 0, y, _cDrawer.getCanvasW(), _bottom_y);
			y += 8;

			int i = _iTrophy;
			for (int k = 0; k < 2; k++) {
				if (i < player._trophy.length) {
					_cDrawer.drawString((i + 1) + ". ", x, y, (byte) 1, 20);
					_cDrawer.drawImage(_cResMgr._imgTrophy, x + 14, y, 20);
					int nPos = _cDrawer.getCanvasHW() + (w >> 1);
					if (player._trophy[i]._idxTrophy != -1) {
						byte trophy = player._trophy[_iTrophy + k]._idxTrophy;
						_cDrawer.drawString(MLangHandler.get(trophy + 137), nPos, y, (byte) 1, 24);
					} else {
						_cDrawer.drawString("- -", nPos, y, (byte) 1, 24);
					}
					int yDate = y + h;
					_cDrawer.drawString(MLangHandler.get(101), x + 14, yDate, (byte) 1, 20);
					if (player._trophy[i]._idxTrophy != -1) {
						_cDrawer.drawString(player._trophy[i]._strDate, nPos, yDate, (byte) 1, 24);
					} else {
						_cDrawer.drawString("- -", nPos, yDate, (byte) 1, 24);
					}
				}
				// Each trophy takes three font heights: name line, date line, one blank line.
				y += (h << 1) + h;
				i++;
			}
			int z = 0;
			// Counts the leading filled trophies, which gives the number of trophy pages.
			while (z < player._trophy.length && player._trophy[z]._idxTrophy != -1) {
				z++;
			}
			if (CONST.bSubqcifHandset || CONST.bQcifLandscape) {
				y -= 5;
			}
			// Pages hold two trophies, so this is z / 2 rounded up with a minimum of 1; e.g. z = 5
			// gives 3 pages, and _iTrophy = 4 is page 3.
			int trophy_length = (z % 2 == 1) ? (z+1) : z;
			trophy_length /= 2;
			int nCurr = (_iTrophy/2) + 1;
			trophy_length = (trophy_length == 0) ? 1 : trophy_length;
			
			// Keeps the page indicator at least two font heights above the bottom bar.
			int nTemp = _bottom_y - (_cDrawer.fontHeight((byte) 1) << 1);
			if (y > nTemp) {
				y = nTemp;
			}
			
			String strShow = String.format("-  " + nCurr  + "/" + trophy_length + "  -");
			_cDrawer.drawString(strShow, _cDrawer.getCanvasHW(), y, (byte) 1, 17);
			// The up arrow shows only past the first page and the down arrow only before the last
			// one.
			_cDrawer.drawArrowUpDown(_cDrawer.getCanvasHW() - 4, y - 8, 19, 0xff6b6b, nCurr > 1, nCurr < trophy_length);
			break;
		}
		int h = _cDrawer.fontHeight((byte) 1);
		x = 2 * _cDrawer.getCanvasW() / 3;
		String caption = (_idxScreen + 1) + " / 2 " + MLangHandler.get(202);
		_cDrawer.drawString(caption, x, _bottom_y - h, (byte) 1, 17);
		int arrowW = _cDrawer.strWidth((byte) 1, caption) + 16;
		// Vertically centres the arrow on the caption line.
		int y2 = _bottom_y - h + (_cDrawer.fontHeight((byte) 1) >> 1) - (_cDrawer.arrowHeight() >> 1);
		_cDrawer.drawArrow(x, y2, arrowW, 0xe9025e, true);
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);

		// The button's touch id 30 becomes key 53, which keyPressShow acts on only when the menu
		// came from GAMEDATA.
		drawMenuButton(MLangHandler.get(155) /* Delete */, (_cResMgr._imgButton.getWidth() >> 1), _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT - (_cResMgr._imgButton.getHeight() >> 1),
				(byte) 0, false, 30);
		h = _cDrawer.getCanvasW() >> 1;
		_cDrawer.TBox_RegisterScreen(4, h, true);
		_cDrawer.TBox_RegisterScreen(5, h, false);
	}

	/**
	 * Clears the player-1 and guest marks on every slot and restarts the pick count, going back to
	 * slot selection.
	 */
	public void initSelect() {
		_index = 0;
		int i;
		for (i = 0; i < _GM.getSlotCount(); i++) {
			_GM.getSlot(i)._1player = false;
			_GM.getSlot(i)._guest = false;
		}
		_mode = CHARACTER_SELECT;
	}

	/* key process */
	public void setPlayer(byte player, boolean set) {
		if (player == 0) {
			_GM.getSlot(_select)._1player = set;
		} else if (player == 1) {
			_GM.getSlot(_select)._guest = set;
		}
		if (set) {
			_GM.setPlayer(player, _GM.getSlot(_select)._player);
		}
	}

	private void setBeforeScreen(byte beforeScreen, byte bfMode) {
		_beforeScreen = beforeScreen;
		_mode = bfMode;
		_title = MLangHandler.get(105);
	}

	public void keyPressDelete(int keyCode) {
		byte ret = _cMessageBox.keypress(keyCode);
		if (_deleted) {
			if (ret == 0) {
				_deleted = false;
				_mode = CHARACTER_SELECT;
				_title = MLangHandler.get(105);
			}
		} else {
			// Confirming (1) deletes the cursor slot's character, shows a notice and goes back to
			// selection; cancelling (0) returns to the status view's first page.
			if (_askDelete) {
				if (ret == 1) {
					_deleted = true;
					_askDelete = false;
					_GM.getSlot(_select).deletePlayer();
					_cMessageBox.set(this, MLangHandler.get(155) /* Delete */, MLangHandler.get(93), (byte) 0, (byte) 0);
					_deleted = false;
					_mode = CHARACTER_SELECT;
					_title = MLangHandler.get(105);
				} else if (ret == 0) {
					_askDelete = false;
					_idxScreen = 0;
					_iTrophy = 0;
					_mode = CHARACTER_SHOW;
					_title = MLangHandler.get(105);
				}
			}
		}
	}

	public void keyPressEmpty(int keyCode) {
		byte ret = _cMessageBox.keypress(keyCode);
		// The OK soft key always counts as confirm, whatever the message box returns.
		ret = (keyCode == CONST.KEY_SOFT1_OK) ? 1 : ret;
		if (ret == 1) {
			// Confirm sends the player to navigation target 111 (the create screen in
			// keyPressedCreate) for the first empty slot.
			_GM.setIdxSlot((byte) getEmptySlot());
			_GM.naviNext(111);
		} else if (ret == 0) {
			_GM.naviBack();
		}
	}

	public void keyPressMatch(int keyCode) {
		keyCode = (keyCode == CONST.KEY_SOFT1_OK) ? 53 : keyCode;

		// Confirm clears the slot marks through initSelect and leaves; the players already given
		// to _GM.setPlayer stay set. Back only restarts the picks.
		if (keyCode == 53) {
			initSelect();
			_GM.putLayerValue(1);
			_GM.naviNext(112);
		} else if (keyCode == -8) {
			initSelect();
		}
	}

	public void keyPressShow(int keyCode) {
		Gamer player = _GM.getSlot(_select)._player;
		int nLastTrophy = player._trophy.length - 1;
		
		if (_idxScreen == STATE_TROPHY) {
			if (keyCode == 50) { // up
				_iTrophy -= 2;
				if (_iTrophy < 0) {
					_iTrophy = 0;
				}
			} else if (keyCode == 56) { // down
				// Moves down only when the first trophy of the next page exists and is filled,
				// since filled trophies come first.
				int nNextTrophy = (_iTrophy<6) ? (_iTrophy + 2) : (_iTrophy);
				if (nNextTrophy <= nLastTrophy) {
					if (player._trophy[nNextTrophy]._idxTrophy != -1) {
						_iTrophy += 2;
						if (_iTrophy > nLastTrophy) {
							_iTrophy = nLastTrophy;
						}
					}
				}
			}
		}
		if (keyCode == 53) {
			if (_beforeScreen == GAMEDATA) {
				_mode = CHARACTER_DELETE;
				_askDelete = true;
				_deleted = false;
				_cMessageBox.set(this, MLangHandler.get(155) /* Delete */ + " '" + _GM.getSlot(_select)._player._name + "' ", MLangHandler.get(92), (byte) 1, (byte) 0);
				_title = MLangHandler.get(155);
			}
		} else if (keyCode == 54) {
			// Left and right cycle through the two pages, wrapping around.
			if (++_idxScreen > STATE_TROPHY) {
				_idxScreen = STATE_HISTORY;
			}
		} else if (keyCode == 52) {
			if (--_idxScreen < 0) {
				_idxScreen = STATE_TROPHY;
			}
		} else if (keyCode == -8) {
			_mode = CHARACTER_SELECT;
		}
	}

	public void keyPressedBattle(int keyCode) {
		if (keyCode == 52) {
			select(true);
		} else if (keyCode == 54) {
			select(false);
		} else if (keyCode == 53) {
			// The first pick becomes player 1 and the cursor jumps to another saved slot; the
			// second pick becomes the guest, and drawSelect then opens the match screen.
			if (_GM.getSlot(_select)._player != null) {
				_GM.setIdxSlot((byte) -1);
				if (_index == 0) {
					_index = 1;
					setPlayer((byte) 0, true);
					select(false);
				} else if (_index == 1) {
					_index = 2;
					setPlayer((byte) 1, true);
				}
			}
		} else if (keyCode == -8) {
			// With any pick made, back clears the picks; otherwise it leaves the menu.
			if (_index == 2) {
				initSelect();
			} else if (_index == 1) {
				initSelect();
			} else {
				_GM.naviBack();
			}
		}
	}

	public void keyPressedSelect(int keyCode) {
		// View Status
		if (keyCode == 48 && _GM.getSlot(_select)._player != null && _GM.getSlot(_select)._saved) {
			_mode = CHARACTER_SHOW;
			_idxScreen = 0;
			_iTrophy = 0;
		} else {
			if (_beforeScreen == GAMEDATA) {
				keyPressedCreate(keyCode);
			} else if (_beforeScreen == BATTLEMODE) {
				keyPressedBattle(keyCode);
			} else if (keyCode == 52) {
				select(true);
			} else if (keyCode == 54) {
				select(false);
			} else if (keyCode == 53) {
				if (_GM.getSlot(_select)._player != null) {
					// Each source screen stores the slot as player 1 and moves on to its own
					// target; coming from MSERVER, no case matches and the key does nothing.
					switch (_beforeScreen) {
					case TOURNAMENT:
						selectPlayer1();
						_GM.putLayerValue(0);
						_GM.naviNext(105);
						break;
					case SPECIALGAME:
						selectPlayer1();
						_GM.putLayerValue(1);
						_GM.naviNext(100);
						break;
					case TRAINING:
						selectPlayer1();
						_GM.putLayerValue(1);
						_GM.naviNext(102);
						break;
					}
				}
			} else if (keyCode == -8) {
				if (_beforeScreen == MSERVER) {
					_GM.naviBack();
				} else {
					_GM.naviBack();
				}
			}
		}
	}

	public void keyPressedCreate(int keyCode) {

		// Up and down are ignored here; left and right are turned into up and down before going to
		// the base menu's prekeyPressed with the slot range.
		if (keyCode == 50) {
		} else if (keyCode == 56) {
		} else {
			if (keyCode == 52) {
				keyCode = 50;
			} else if (keyCode == 54) {
				keyCode = 56;
			}
			super.prekeyPressed(keyCode, 0, _GM.getSlotCount() - 1);
			if (keyCode == 53) {
				// A saved slot opens its status view; an unsaved one goes to character creation
				// for that slot.
				if (_GM.getSlot(_select)._saved) {
					_mode = CHARACTER_SHOW;
					_idxScreen = 0;
					_iTrophy = 0;
				} else if (!_GM.getSlot(_select)._saved) {
					_GM.setIdxSlot((byte) _select);
					_GM.naviNext(111); // create
				}
			} else if (keyCode == -8) {
				_GM.naviBack();
			}
		}
	}

	@Override
	public boolean keyPressed(int keyCode) {
		// Raw key codes are first turned into game actions, so handlers only see the codes that
		// getKey returns.
		return Pb2KeyPressed(getKey(MC._cRef.getGameAction(keyCode), keyCode));
	}

	@Override
	public boolean Pb2KeyPressed(int keyCode) {
		// -11 is folded into -8 so both act as back in every handler.
		keyCode = (keyCode == -11) ? -8 : keyCode;

		switch (_mode) {
		case CHARACTER_EMPTY:
			keyPressEmpty(keyCode);
			break;

		case CHARACTER_SELECT:
			keyPressedSelect(keyCode);
			break;

		case CHARACTER_MATCH:
			keyPressMatch(keyCode);
			break;

		case CHARACTER_SHOW:
			keyPressShow(keyCode);
			break;

		case CHARACTER_DELETE:
			keyPressDelete(keyCode);
			break;
		}
		return true;
	}

	public void selectPlayer1() {
		_GM.setIdxSlot((byte) _select);
		_GM.setPlayer((byte) 0, _GM.getSlot(_select)._player);
	}

	/**
	 * Moves the cursor with wraparound for at most one full round. With no picks it stops on the
	 * next saved slot; after one pick, on the next saved slot that isn't player 1. Example: three
	 * slots, cursor 0, slot 1 unsaved, slot 2 saved, forward stops at 2. With no match, or with
	 * _index 2, it ends on the starting slot.
	 */
	public void select(boolean prev) {
		for (int i = 0; i < _GM.getSlotCount(); i++) {
			if (prev == true) {
				_select--;
				if (_select < 0) {
					_select = _GM.getSlotCount() - 1;
				}
			} else {
				_select++;
				if (_select > _GM.getSlotCount() - 1) {
					_select = 0;
				}
			}
			if (_index == 0) {
				if (_GM.getSlot(_select)._saved) {
					break;
				}
			} else if (_index == 1) {
				if (_GM.getSlot(_select)._saved && !_GM.getSlot(_select)._1player) {
					break;
				}
			}
		}
	}
}
