/*
 * Drives the character-slot menu: choosing saved characters for a game, viewing a character's
 * history and trophies, deleting a character, and pairing two characters for a battle. onShow
 * reads the caller screen and starting mode from _GM. If too few slots are saved, it opens an
 * empty-slot prompt instead. Every key, whether from hardware or from a touch region mapped in
 * proc, passes through Pb2KeyPressed, which dispatches on _mode. The draw methods register the
 * touch regions that proc reads back. In battle mode, _index counts how many players have been
 * chosen. drawSelect switches to the match screen once it reaches 2.
 */
package c2ma.android.bowling365.Ads.wqvga1;

public class MenuCharacterSheet extends Pb2LayerMenu {

    /**
     * Values for _mode, which picks both the key handler in Pb2KeyPressed and the drawing branch
     * in drawMenuBody.
     */
    public static final byte CHARACTER_EMPTY = 0;
    public static final byte CHARACTER_SELECT = 1;
    public static final byte CHARACTER_DELETE = 2;
    public static final byte CHARACTER_SHOW = 3;
    public static final byte CHARACTER_MATCH = 4;
    /**
     * Values for _beforeScreen, the screen that opened this menu. CHARACTER_MATCH is also compared
     * against _beforeScreen, and its value 4 equals GAMEDATA.
     */
    public static final byte BATTLEMODE   =  0;
    public static final byte TOURNAMENT   =  1;
    public static final byte SPECIALGAME  =  2;
    public static final byte MSERVER      =  3;
    public static final byte GAMEDATA     =  4;
    public static final byte TRAINING     =  5;
    public byte _beforeScreen = 0;
    public byte _mode;
    /**
     * Battle selection progress: 0 means no player is chosen yet, 1 means player one is
     * registered, and 2 means the guest is registered too.
     */
    public short _index = 0;
    public boolean _singleplayer = true;
    public boolean _showStatus = false;
    public boolean _askDelete = false;
    public boolean _deleted = false;
    public boolean unSaved = false;
    /**
     * Page of the show screen: STATE_HISTORY or STATE_TROPHY, toggled by keys 52 and 54.
     */
    public byte _idxScreen = 0;
    /**
     * Index of the first of the two trophies shown on the trophy page. It moves in steps of two.
     */
    public int _iTrophy = 0;
    private final static byte STATE_HISTORY = 0;
    private final static byte STATE_TROPHY  = 1;

    /**
     * Returns how many slots are unsaved and resets the name of each saved slot along the way.
     */
    private int checkSlot() {
        int iChk = 0;
        for (int i = 0; i < _GM.getSlotCount(); i++) {
            if (!_GM.getSlot(i)._saved) {
                iChk++;
            } else {
                _GM.getSlot(i).resetName();
            }
        }
        return iChk;
    }

    private void setBeforeScreen(byte beforeScreen, byte _mode) {
        _beforeScreen = beforeScreen;
        this._mode = _mode;
        _title = MLangHandler.get(105);
    }

    /**
     * Returns the first unsaved slot, or -1 if every slot is saved.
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
     * Leaves _select on the first saved slot, or equal to the slot count if none is saved.
     */
    private int getSelect() {
        for (_select = 0; _select < _GM.getSlotCount(); _select++) {
            if (_GM.getSlot(_select)._saved) {
                break;
            }
        }
        return _select;
    }

    @Override
    public void onShow() {
        // Also resets the title to string 105.
        setBeforeScreen((byte) _GM.getLayerCharacterSheetBeforScreen(),
                (byte) _GM.getLayerCharacterSheetMode());
        _askDelete = false;
        _deleted = false;
        _showStatus = false;
        _singleplayer = true;
        // Battle mode and MSERVER choose two players, so slots are drawn in multi-player style and
        // any previous player one and guest marks are cleared.
        switch (_beforeScreen) {
            case 0:
            case 3:
                _singleplayer = false;
                initSelect();
                break;

            default:
                break;
        }
        _select = getSelect();
        // Three unsaved slots means no character is available. Battle mode also needs at least two
        // characters, so two unsaved slots there also diverts to the empty prompt, which offers to
        // create one.
        int iSlot = checkSlot();
        if (iSlot == 3) {
            _mode = CHARACTER_EMPTY;
            _cMessageBox.set(this, null, MLangHandler.get(98), (byte) 0, (byte) 1);
            _title = MLangHandler.get(97);
        }
        if (_beforeScreen == 0 && iSlot == 2) {
            _mode = CHARACTER_EMPTY;
            _cMessageBox.set(this, null, MLangHandler.get(207), (byte) 0, (byte) 1);
            _title = MLangHandler.get(208);
        }
        for (int i = 0; i < _GM._slot.length; i++) {
            _GM._slot[i].init();
        }
    }

    @Override
    public void onHide() {
    }

    @Override
    public boolean keyPressed(int keyCode) {
        return this.Pb2KeyPressed(getKey(MC._cRef.getGameAction(keyCode), keyCode));
    }

    @Override
    public boolean Pb2KeyPressed(int key) {
        // Key -11 is treated the same as the back key -8 in every mode.
        if (key == -11) {
            key = -8;
        }
		switch (_mode) {
			case CHARACTER_EMPTY: {
				keyPressEmpty(key);
                break;
			}
			case CHARACTER_SELECT: {
                keyPressedSelect( key );
				break;
			}
			case CHARACTER_DELETE: {
				keyPressDelete(key);
				break;
			}
			case CHARACTER_SHOW: {
				keyPressShow(key);
				break;
			}
			case CHARACTER_MATCH:
				keyPressMatch(key);
				break;

		}
        return true;
    }

    public void initSelect() {
        _index = 0;

        // Clears the player-one and guest marks so that a new pairing starts clean.
        for (int i = 0; i < _GM.getSlotCount(); i++) {
            _GM.getSlot(i)._1player = false;
            _GM.getSlot(i)._guest = false;
        }
        _mode = CHARACTER_SELECT;
    }
    /**
     * Steps _select cyclically, at most once per slot, until a usable slot is found. With _index 0
     * that is any saved slot. With _index 1 it is a saved slot not already marked as player one.
     * If nothing qualifies, or _index is 2, the full cycle leaves _select where it started.
     */
    public void select(boolean up) {
        for (int i = 0; i < _GM.getSlotCount(); i++) {
            if (up) {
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
            if (_index == 0 && _GM.getSlot(_select)._saved) {
                break;
            } else if (_index == 1 && _GM.getSlot(_select)._saved && !_GM.getSlot(_select)._1player) {
                break;
            }
        }
    }

    public void keyPressEmpty(int key) {
        byte value = _cMessageBox.keypress(key);
        // The first soft key confirms, whatever the message box returned.
        if (key == CONST.KEY_SOFT1_OK) {
            value = 1;
        }
        if (value == 1) {
            // The creation screen gets the first free slot. getEmptySlot's -1 is passed on as byte
            // -1 when none is free.
            _GM.setIdxSlot((byte) getEmptySlot());
            _GM.naviNext(111);
        } else if (value == 0) {
            _GM.naviBack();
        }
    }

    public void keyPressDelete(int key) {
        byte value = _cMessageBox.keypress(key);
        if (_deleted) {
            if (value == 0) {
                _deleted = false;
                _mode = CHARACTER_SELECT;
                _title = MLangHandler.get(105);
            }
        } else {
            if (_askDelete) {
                // Confirming deletes the selected slot's player, shows a notice and returns to
                // slot selection. Cancelling goes back to the history page of the show screen.
                if (value == 1) {
                    _deleted = true;
                    _askDelete = false;
                    _GM.getSlot(_select).deletePlayer();
                    _cMessageBox.set(this, MLangHandler.get(155), MLangHandler.get(93), (byte) 0, (byte) 0);
                    _deleted = false;
                    _mode = CHARACTER_SELECT;
                    _title = MLangHandler.get(105);
                } else if (value == 0) {
                    _askDelete = false;
                    _idxScreen = 0;
                    _iTrophy = 0;
                    _mode = CHARACTER_SHOW;
                    _title = MLangHandler.get(105);
                }
            }
        }
    }

    public void keyPressShow(int key) {
        Gamer pl = _GM.getSlot(_select)._player;
        // iMax is the last valid index of the trophy array. Paging must not pass it.
        int iMax = pl._trophy.length - 1;
        if (_idxScreen == STATE_TROPHY) {
            if (key == 50) {
                _iTrophy -= 2;
                if (_iTrophy < 0) {
                    _iTrophy = 0;
                }
            } else if (key == 56) {
                // Paging down checks the entry two ahead, or the current one from index 6 on, and
                // only advances if that entry is inside the array and filled. For example, with
                // ten trophies, _iTrophy 8 becomes 10 and is clamped to 9.
                int i = (_iTrophy < 6) ? _iTrophy + 2 : _iTrophy;
                if (i <= iMax && pl._trophy[i]._idxTrophy != (byte) -1 && (_iTrophy += 2) > iMax) {
                    _iTrophy = iMax;
                }
            }
        }
        if (key == 53) {
            // Deletion is offered only when _beforeScreen is 4.
            if (_beforeScreen == CHARACTER_MATCH) {
                _mode = CHARACTER_DELETE;
                _askDelete = true;
                _deleted = false;
                _cMessageBox.set(this, MLangHandler.get(155) + " '" + _GM.getSlot(_select)._player._name + "' ", MLangHandler.get(92), (byte) 1, (byte) 0);
                _title = MLangHandler.get(155);
            }
        } else if (key == 54) {
            // Keys 54 and 52 cycle between the two pages, wrapping in both directions.
            if (++_idxScreen > STATE_TROPHY) {
                _idxScreen = STATE_HISTORY;
            }
        } else if (key == 52) {
            if (--_idxScreen < STATE_HISTORY) {
                _idxScreen = STATE_TROPHY;
            }
        } else if (key == -8) {
            _mode = CHARACTER_SELECT;
        }
    }

    public void keyPressMatch(int key) {
        // Confirming the pairing starts the match through screen 112 with layer value 1. Back
        // restarts the selection from the first player.
        if (key == CONST.KEY_SOFT1_OK) {
            key = 53;
        }
        if (key == 53) {
            initSelect();
            _GM.putLayerValue(1);
            _GM.naviNext(112);
        } else if (key == -8) {
            initSelect();
        }
    }

    public void keyPressedSelect(int key) {
        // Key 48 opens the show screen for any saved, non-empty slot, whichever screen opened the
        // menu.
        if (key == 48 && _GM.getSlot(_select)._player != null
				&& _GM.getSlot(_select)._saved ) {
			_mode = 3;
			_idxScreen = 0;
			_iTrophy = 0;
		} else if ( _beforeScreen == 4 ) {
            keyPressedCreate( key );
        } else if ( _beforeScreen == 0 ) {
            keyPressedBattle (key );
        } else {
            if (key == 52) {
                select(true);
            } else if (key == 54) {
                select(false);
            } else if (key == 53) {
                // A confirmed choice is registered as player one, then passed on to the caller's
                // next screen. The tournament gets layer value 0, and the special game and
                // training get 1. Other caller screens do nothing on confirm.
                if (_GM.getSlot(_select)._player != null) {
                    switch (_beforeScreen) {
                        case TOURNAMENT: {
                            selectPlayer1();
                            _GM.putLayerValue(0);
                            _GM.naviNext(105);
                            break;
                        }
                        case SPECIALGAME: {
                            selectPlayer1();
                            _GM.putLayerValue(1);
                            _GM.naviNext(100);
                            break;
                        }
                        case TRAINING: {
                            selectPlayer1();
                            _GM.putLayerValue(1);
                            _GM.naviNext(102);
                            break;
                        }
                    }
                }
            } else if (key == -8) {
                if (_beforeScreen == MSERVER) {
                    _GM.naviBack();
                } else {
                    _GM.naviBack();
                }
            }
        }
    }

	/**
	 * iPlayer 0 marks the selected slot as player one and iPlayer 1 as guest. Only registering,
	 * not clearing, also hands the slot's player to _GM.
	 */
	public void setPlayer(byte iPlayer, boolean register) {
		if (iPlayer == 0) {
			_GM.getSlot(_select)._1player = register;
		} else if (iPlayer == 1) {
			_GM.getSlot(_select)._guest = register;
		}
		if (register) {
			_GM.setPlayer(iPlayer, _GM.getSlot(_select)._player);
		}
	}


    public void keyPressedBattle( int key ) {
        if( key == 52 ){
            select( true );
        } else if( key == 54 ){
            select( false );
        } else if ( key == 53 ) {
            if (_GM.getSlot(_select)._player != null) {
                // The first confirmation registers player one, then moves the cursor off that
                // slot, since select skips it while _index is 1. The second registers the guest.
                // drawSelect then notices _index 2 and opens the match screen.
                _GM.setIdxSlot( (byte) -1);
                if( _index == 0 ){
                    _index = 1;
                    setPlayer((byte) 0, true );
                    select( false );
                } else if ( _index == 1 ){
                    _index = 2;
                    setPlayer((byte) 1, true );
                }
            }
        } else if ( key == -8 ) {
            // Back after any choice restarts the pairing. With nothing chosen, it leaves the menu.
            if( _index == 2 ){
                initSelect();
            } else if( _index == 1 ){
                initSelect();
            } else
                _GM.naviBack();
        }
    }

    public void keyPressedCreate( int key ) {
        // Raw keys 50 and 56 are ignored here. Keys 52 and 54 are remapped to them before the
        // superclass handles them within the slot range.
        if( ( key != 50 ) &&
                ( key != 56 ) ){
            if( key == 52 ){
                key = 50;
            } else if( key == 54 ){
                key = 56;
            }
            super.prekeyPressed( key, 0, _GM.getSlotCount() - 1);
            if (key == 53) {
                // A saved slot opens its history. An empty one opens the creation screen for that
                // slot.
                if (_GM.getSlot(_select)._saved) {
                    _mode = CHARACTER_SHOW;
                    _idxScreen = STATE_HISTORY;
                    _iTrophy = 0;
                } else if (!_GM.getSlot(_select)._saved) {
                    _GM.setIdxSlot((byte) _select);
                    _GM.naviNext(111);
                }
            } else if (key == -8) {
                _GM.naviBack();
            }
        }
    }

    public void selectPlayer1() {
        // Records the selected slot and registers its player as player one.
        _GM.setIdxSlot((byte) _select);
        _GM.setPlayer((byte) 0, _GM.getSlot(_select)._player);
    }

    @Override
    public void proc() {
        super.proc();
		// In select mode, touches on the slot regions registered in drawSelect move _select
		// directly. In other modes, regions 4, 5 and 30, registered in drawShowHistory, are
		// replayed as keys 52, 54 and 53.
		if (_mode == CHARACTER_SELECT) {
			_select = (byte) MCanvas.TBox_GetMenuSelection(_select, this, true);
		} else {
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
			default:
				break;
			}
		}
    }

    @Override
    public void drawMenuBody(int x, int bottomy) {
        MCanvas.TBox_InitAll();
        // Content starts one font line below the bottom of the menu header.
        int y = bottomy + _cDrawer.fontHeight((byte) 1);

		switch (_mode) {
		case CHARACTER_SELECT:
			drawSelect(y);
			break;

		case CHARACTER_EMPTY: {
			_cMessageBox.draw(_cDrawer);
			drawMenuTop();
			_cDrawer.TBox_RegisterIcon(-2,
					_cResMgr._imgIconBack, false);
			_cDrawer.TBox_RegisterIcon(-1,
					_cResMgr._imgIconConfirm, true);
			break;
		}
		case CHARACTER_DELETE: {
			_cMessageBox.draw(_cDrawer);
			drawMenuTop();
			_cDrawer.TBox_RegisterIcon(-2,
					_cResMgr._imgIconBack, false);
			_cDrawer.TBox_RegisterIcon(-1,
					_cResMgr._imgIconConfirm, true);
			break;
		}
		case CHARACTER_SHOW:
			if (_beforeScreen == 4)
				setButtonStr(MLangHandler.get(155), "", buttonBack);
			else
				setButtonStr("", "", buttonBack);
			drawShowHistory(x, y);
			break;

		case CHARACTER_MATCH:
			setButtonStr(buttonOk, "", buttonBack);
			drawMatch(y);
			break;
		}
	}

	public void drawSelect(int y) {
		// Layout for three faces: the leftover width is split into four gaps and the row is
		// centred. For example, a 240-wide canvas with 60-wide faces gives spacew 15 and a start x
		// of 120 - 105 = 15.
		int spacew = (_cDrawer.getCanvasW() - (_cResMgr._imgFace[0].getWidth() * 3)) >> 2;
		int x = _cDrawer.getCanvasHW()
				- (((_cResMgr._imgFace[0].getWidth() * 3) + (spacew * 2)) >> 1);

		_cDrawer.drawString(MLangHandler.get(102), _cDrawer.getCanvasHW(), y,
				(byte) 1, 3);
		y += _cDrawer.fontHeight((byte) 1);
		for (int i = 0; i < _GM.getSlotCount(); i++) {
			MCanvas.TBox_Register(i, x, y, _cResMgr._imgFace[0].getWidth(),
					_cResMgr._imgFace[0].getHeight());
			// Each slot is registered as touch region i. Its draw call returns the x where the
			// next face begins.
			x = _GM.getSlot(i).draw(_cDrawer, x, y, i == _select, _singleplayer);
			x += spacew;
		}
		// Both battle players are chosen, so the next frame shows the match screen with a redrawn
		// background.
		if( _index >= 2 ){
            CONST.bRedraw = true;
			drawBg();
			_mode = 4;
		}
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack,
				false);
	}

	public void drawMatch(int y) {
		final int speciallineH = 10;
		// Player one's block is drawn first. Its returned height positions the guest's block 12
		// pixels lower.
		y += speciallineH;
		y += drawPlayerInfo(y, _GM._player, true, 1, false);
		y += 12;
		drawPlayerInfo(y, _GM._guest, true, 2, false);
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack,
				false);
		_cDrawer.TBox_RegisterIcon(-1,
				_cResMgr._imgIconConfirm, true);
	}

	public void drawShowHistory(int x, int y) {
		Gamer player = _GM.getSlot(_select)._player;
		int _h = 0;

		switch (_idxScreen) {
		case STATE_HISTORY: {
			drawHistorySingle(player, y, true);
			break;
		}
		case STATE_TROPHY: {
			final int speciallineH = 10;
			y += speciallineH;
			// The trophy column is three quarters of the canvas width, but at least 160. For
			// example, width 240 gives 180, and width 176 gives 132, raised to 160.
			_h = ((_cDrawer.getCanvasW() * 3) >> 2);
			_h = _h > 160 ? _h : 160;
			x = _cDrawer.getCanvasHW() - _h / 2;
			int i;
			y += 8;
			_cDrawer.drawBox(MLangHandler.get(100), 0, y, _cDrawer
					.getCanvasW(), _bottom_y);
			y += 8;
			i = _iTrophy;
			// Draws the two trophies starting at _iTrophy: number, icon, name or "- -", then the
			// date line. Each entry takes three font lines.
			for (int m = 0; m < 2; m++) {
				if (i < player._trophy.length) {
					int tmpX = x;
					_cDrawer.drawString((i + 1) + ". ", tmpX, y, (byte) 1,
							20);
					tmpX += 14;
					_cDrawer.drawImage(_cResMgr._imgTrophy, tmpX, y,
							20);
					tmpX = _cDrawer.getCanvasHW() + _h / 2;
					if (player._trophy[i]._idxTrophy != -1) {
						byte id = (byte) (player._trophy[_iTrophy + m]._idxTrophy);
						_cDrawer.drawString(MLangHandler.get(137 + id), tmpX, y,
								(byte) 1, 24);
					} else
						_cDrawer.drawString("- -", tmpX, y, (byte) 1,
								24);
					int dateY = y + _cDrawer.fontHeight((byte) 0);
					_cDrawer.drawString(MLangHandler.get(101), x + 14, dateY,
							(byte) 1, 20);

					if (player._trophy[i]._idxTrophy != -1) {
						_cDrawer.drawString(player._trophy[i]._strDate, tmpX, dateY,
								(byte) 1, 24);
					} else {
						_cDrawer.drawString("- -", tmpX, dateY, (byte) 1,
								24);
					}
				}
				y += _cDrawer.fontHeight((byte) 0) * 3;
				i++;
			}

			i = 0;
			// Counts filled trophies up to the first empty one (index -1), then rounds up to pages
			// of two. For example, 5 filled gives 3 pages, and _iTrophy 4 shows as page 3. An
			// empty list still reports one page.
			for (; i < player._trophy.length; i++) {
				if (player._trophy[i]._idxTrophy == -1)
					break;
			}
			if (CONST.bSubqcifHandset || CONST.bQcifLandscape) {
				y -= 5;
			}

			i = i % 2 == 1 ? i + 1 : i;
			i /= 2;

			int cur = (_iTrophy / 2) + 1;
			if (i == 0)
				i = 1;
			x = _cDrawer.getCanvasHW();

			// Keeps the page indicator at least two font lines above the bottom edge.
			if (y > _bottom_y - (_cDrawer.fontHeight((byte) 1) << 1))
				y = _bottom_y - (_cDrawer.fontHeight((byte) 1) << 1);
			_cDrawer.drawString("-  " + cur + "/" + i + "  -", x, y,
					(byte) 1, 17);

			// The up arrow is active only after the first page, and the down arrow only before the
			// last.
			_cDrawer.drawArrowUpDown(x - 4, y - 8, 19, 16739179, cur > 1,
					cur < i);
			break;
		}
		}

		int lineH = _cDrawer.fontHeight((byte) 1);
		x = (_cDrawer.getCanvasW() << 1) / 3;
		y = _bottom_y; 
		// The footer shows which of the two pages is open, with an arrow sized to the text plus 16
		// pixels.
		String strLeft = _idxScreen + 1 + " / 2 "
				+ MLangHandler.get(202);
		_cDrawer.drawString(strLeft, x, y - lineH, (byte) 1,
				17);
		_h = _cDrawer.strWidth((byte) 1, strLeft) + 16;
		_cDrawer.drawArrow(x,
				y - lineH + ((_cDrawer.fontHeight((byte) 1)) >> 1)
						- (_cDrawer.arrowHeight() >> 1), _h,
				15270494, true);

		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack,
				false);
		// The delete button is touch region 30. The left and right screen halves are regions 4 and
		// 5. proc turns these into keys 53, 52 and 54.
		drawMenuButton(MLangHandler.get(155), (_cResMgr._imgButton.getWidth() >> 1),
				_cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT
						- (_cResMgr._imgButton.getHeight() >> 1),
				(byte) 0, false, 30);
		_cDrawer.TBox_RegisterScreen(4, _cDrawer
				.getCanvasW() >> 1, true);
		_cDrawer.TBox_RegisterScreen(5, _cDrawer
				.getCanvasW() >> 1, false);
	}

}
