/*
 * Drives a character-slot menu whose _mode picks one of five sub-screens: an empty-slot message
 * box, a slot picker, a delete confirmation, a history and trophy viewer, and a two-player match
 * summary. onShow reads the entry screen and mode from _GM, then may switch to the message-box
 * mode when slots are unsaved. Keys are remapped in keyPressed and Pb2KeyPressed and then
 * dispatched by _mode. proc turns touch boxes registered while drawing into the same key codes.
 * _beforeScreen decides what confirming a slot does, and _select, _index, _idxScreen and _iTrophy
 * are shared by the draw and key methods.
 */
package c2ma.android.bowling365.Ads.installer;

public class MenuCharacterSheet extends Pb2LayerMenu {
    private static final byte STATE_HISTORY = 0;
    private static final byte STATE_TROPHY  = 1;

    /**
     * These values serve both as _mode sub-screens and as _beforeScreen entry points;
     * Pb2KeyPressed and drawMenuBody switch on them as modes, and TRAINING only appears as an
     * entry point.
     */
    public static final byte BATTLEMODE = 0;
    public static final byte TOURNAMENT = 1;
    public static final byte SPECIALGAME = 2;
    public static final byte MSERVER = 3;
    public static final byte GAMEDATA = 4;
    public static final byte TRAINING = 5;

    public byte _mode;
    public byte _beforeScreen = 0;

    /**
     * Counts players picked in the two-player flow: 0 none, 1 after player one, 2 after the guest,
     * which makes drawSelect switch to the match view.
     */
    public short _index = 0;
    public boolean _singleplayer = true;

    public boolean _showStatus = false;
    public boolean _askDelete = false;
    public boolean _deleted = false;
    public boolean unSaved = false;

    //Show label
    public static final byte CHARACTER_EMPTY = 0;
    public static final byte CHARACTER_SELECT = 1;
    public static final byte CHARACTER_DELETE = 2;
    public static final byte CHARACTER_SHOW = 3;
    public static final byte CHARACTER_MATCH = 4;

    //Show screen
    public byte _idxScreen = 0;
    /**
     * First trophy shown on the trophy page; it moves in steps of two because each page lists two
     * trophies.
     */
    public int _iTrophy = 0;
    /**
     * Returns how many slots are unsaved and, as a side effect, calls resetName on every saved
     * slot; onShow compares the count with 3 and 2.
     */
    private int checkSlot() {
        int check = 0;

        for (int slotIdx = 0; slotIdx < _GM.getSlotCount(); slotIdx++) {
            if(!_GM.getSlot(slotIdx)._saved) {
                check++;
            } else {
                _GM.getSlot(slotIdx).resetName();
            }
        }

        return check;
    }

    /**
     * Returns -1 when every slot is saved; keyPressEmpty casts that to a byte without checking.
     */
    private int getEmptySlot() {
        for (int slotIdx = 0; slotIdx < _GM.getSlotCount(); slotIdx++) {
            if(!_GM.getSlot(slotIdx)._saved) return slotIdx;
        }

        return -1;
    }

    /**
     * Uses the shared _select field as the loop variable and returns the first saved slot, or the
     * slot count when none is saved.
     */
    private int getSelect() {
        for (_select = 0; _select < _GM.getSlotCount(); _select++) {
            if(_GM.getSlot(_select)._saved) {
                return _select;
            }
        }
        return _select;
    }

    private void setBeforeScreen(byte screenType, byte state) {
        _beforeScreen = screenType;
        _mode = state;
        _title = MLangHandler.get(105);
    }

    @Override
    public boolean Pb2KeyPressed(int keyId) {
        // key -11 is handled as the back key (-8)
        if (keyId == -11) keyId = -8;

        // Modes with no case here (TRAINING) swallow the key, and true is still returned.
        switch (_mode) {
            case BATTLEMODE:

                keyPressEmpty(keyId);
                break;
            case TOURNAMENT:
                keyPressedSelect(keyId);
                break;
            case SPECIALGAME:

                keyPressDelete(keyId);
                break;
            case MSERVER:

                keyPressShow(keyId);
                break;
            case GAMEDATA:

                keyPressMatch(keyId);
                break;
        }


        return true;
    }

    public void drawMatch(int y) {
        y += 10;

        // drawPlayerInfo returns the height it used, so the guest block is drawn 12 pixels below
        // the player block.
        y += drawPlayerInfo(y, _GM._player, true, 1, false);
        drawPlayerInfo(y + 12, _GM._guest, true, 2, false);

        _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
        _cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
    }

    @Override
    public void drawMenuBody(int x, int y) {
        MCanvas.TBox_InitAll();
//Leave room for the title line
        y += _cDrawer.fontHeight((byte) 1);

        switch (_mode) {
            case BATTLEMODE:
                _cMessageBox.draw(_cDrawer);
                drawMenuTop();

                _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
                _cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
                break;
            case TOURNAMENT:
                drawSelect(y);
                break;
            case SPECIALGAME:
                _cMessageBox.draw(_cDrawer);
                drawMenuTop();

                _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
                _cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
                break;
            case MSERVER:
                // The delete label only appears when the screen was entered from GAMEDATA, which
                // matches the one case where keyPressShow acts on key 53.
                if(_beforeScreen == GAMEDATA) setButtonStr(MLangHandler.get(155), "", buttonBack);
                else setButtonStr("", "", buttonBack);

                drawShowHistory(x, y);
                break;
            case GAMEDATA:
                setButtonStr(buttonOk, "", buttonBack);

                drawMatch(y);
                break;
        }
    }

    public void drawSelect(int y) {
        // Splits the free width into four gaps around three faces, e.g. canvas 240 and face 60
        // give (240-180)>>2 = 15, and x = 120 - ((180+30)>>1) = 15.
        int padding = (_cDrawer.getCanvasW() - _cResMgr._imgFace[0].getWidth() * 3) >> 2;
        int x = _cDrawer.getCanvasHW() - ((_cResMgr._imgFace[0].getWidth() * 3 + padding + padding) >> 1);

        _cDrawer.drawString(MLangHandler.get(102), _cDrawer.getCanvasHW(), y, (byte) 1, 3);
        y += _cDrawer.fontHeight((byte) 1);

        for (int cIdx = 0; cIdx < _GM.getSlotCount(); cIdx++) {
            // The touch box id is the slot index, so proc's TBox_GetMenuSelection can map a tap
            // straight to _select.
            MCanvas.TBox_Register(cIdx, x, y, _cResMgr._imgFace[0].getWidth(), _cResMgr._imgFace[0].getHeight());
            // Slot.draw returns the x after the face it drew, and padding is added to reach the
            // next face.
            x = _GM.getSlot(cIdx).draw(_cDrawer, x, y, (cIdx == _select), _singleplayer) + padding;
        }

        // Once both players are picked, the background is redrawn and the screen switches to the
        // match summary.
        if(_index >= 2) {
            CONST.bRedraw = true;
            drawBg();
            _mode = GAMEDATA; //Show match
        }

        _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
    }

    public void drawShowHistory(int x, int y) {
        // Only called in MSERVER mode, where _select points at a saved slot chosen by
        // keyPressedSelect or keyPressedCreate.
        Gamer player = _GM.getSlot(_select)._player;

        switch (_idxScreen) {
            case STATE_HISTORY:
                drawHistorySingle(player, y, true);
                break;
            case STATE_TROPHY:
                y += 10;
                // Column width is three quarters of the canvas but at least 160, e.g. width 240
                // gives 180 and width 176 gives 132, raised to 160.
                int PADDONG = _cDrawer.getCanvasW() * 3 >> 2 > 160 ? _cDrawer.getCanvasW() * 3 >> 2 :  160;
                int DSC = _cDrawer.getCanvasHW() - (PADDONG) / 2;
                int NAME = DSC + 14;

                y += 8;
                _cDrawer.drawBox(MLangHandler.get(100), 0, y, _cDrawer.getCanvasW(), _bottom_y);
                y += 8;

                // Draws at most two rows starting at _iTrophy, but y advances for both seats, so
                // the page indicator keeps its place on a half-filled page.
                for (int trophyIdx = _iTrophy, seat = 0; seat < 2; trophyIdx++, seat++) {
                    if(trophyIdx < player._trophy.length) {
                        _cDrawer.drawString(1 + trophyIdx + ". ", DSC, y, (byte) 1, 20);
                        _cDrawer.drawImage(_cResMgr._imgTrophy, NAME, y, 20);

                        // An _idxTrophy of -1 marks an unused entry, which is shown as dashes for
                        // both the name and the date.
                        if(player._trophy[trophyIdx]._idxTrophy != -1)  {
                            byte tloop = player._trophy[_iTrophy + seat]._idxTrophy;
                            _cDrawer.drawString(MLangHandler.get(137 + tloop), _cDrawer.getCanvasHW() + PADDONG / 2, y, (byte) 1, 24);
                        } else _cDrawer.drawString("- -", _cDrawer.getCanvasHW() + PADDONG / 2, y, (byte) 1, 24);


                        int dateY = y + _cDrawer.fontHeight((byte) 0);

                        _cDrawer.drawString(MLangHandler.get(101), NAME, dateY, (byte) 1, 20);
                        if(player._trophy[trophyIdx]._idxTrophy != -1) _cDrawer.drawString(player._trophy[trophyIdx]._strDate, _cDrawer.getCanvasHW() + PADDONG / 2, dateY, (byte) 1, 24);
                        else _cDrawer.drawString("- -", _cDrawer.getCanvasHW() + PADDONG / 2, dateY, (byte) 1, 24);
                    }

                    y += _cDrawer.fontHeight((byte) 0) * 3;
                }

                int playerTrophySize = 0;
                // Counts filled entries only up to the first unused one, so later filled entries
                // are not counted for paging.
                for (int idxTrophy = 0; idxTrophy < player._trophy.length; idxTrophy++) {
                    if(player._trophy[idxTrophy]._idxTrophy == -1) break;
                    else playerTrophySize++;
                }

                if(CONST.bSubqcifHandset || CONST.bQcifLandscape) y -= 5;
                // Rounds up to whole two-trophy pages, e.g. 5 trophies give 6/2 = 3 pages; zero
                // trophies are still shown as one page.
                int nMaxPage = playerTrophySize % 2 == 1 ? playerTrophySize + 1 : playerTrophySize;
                nMaxPage /= 2;
                int curPage = (_iTrophy / 2) + 1;
                if(nMaxPage == 0 ) nMaxPage = 1;
                int Yloca = _bottom_y - (_cDrawer.fontHeight((byte) 1) << 1);
                // Clamps the indicator to two title-font lines above the bottom so it cannot
                // overlap the screen indicator below.
                if(y > Yloca) y = Yloca;

                _cDrawer.drawString("-  " + curPage + "/" + nMaxPage + "  -", _cDrawer.getCanvasHW(), y, (byte) 1, 17);
                _cDrawer.drawArrowUpDown(_cDrawer.getCanvasHW() - 4, y - 8, 19, 16739179, (curPage > 1), (curPage < nMaxPage));
                break;
        }

        int drawY = _cDrawer.fontHeight((byte) 1);
        String strScreen = (_idxScreen + 1) + " / " + 2 + " " + MLangHandler.get(202);
        _cDrawer.drawString(strScreen, _cDrawer.getCanvasW() * 2 / 3, _bottom_y - drawY, (byte) 1, 17);
        _cDrawer.drawArrow(_cDrawer.getCanvasW() * 2 / 3,
                ((_bottom_y - drawY) + (_cDrawer.fontHeight((byte) 1) >> 1) - (_cDrawer.arrowHeight() >> 1)), _cDrawer.strWidth((byte) 1, strScreen) + 16, 15270494, true);

        _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
        drawMenuButton(MLangHandler.get(155), _cResMgr._imgButton.getWidth() >> 1, _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT - (_cResMgr._imgButton.getHeight() >> 1), (byte) 0, false, 30);
        // Left and right screen halves become touch refs 4 and 5, which proc turns into keys 52
        // and 54 to switch pages.
        _cDrawer.TBox_RegisterScreen(4, _cDrawer.getCanvasW() >> 1, true);
        _cDrawer.TBox_RegisterScreen(5, _cDrawer.getCanvasW() >> 1, false);
    }

    /**
     * Clears both pick flags on every slot and returns to the slot picker, so the two-player flow
     * starts from player one again.
     */
    public void initSelect() {
        _index = 0;
        for (int slotIdx = 0; slotIdx < _GM.getSlotCount(); slotIdx++) {
            _GM.getSlot(slotIdx)._1player = false;
            _GM.getSlot(slotIdx)._guest = false;
        }
        _mode = TOURNAMENT;
    }

    public void keyPressDelete(int id) {
        byte result = _cMessageBox.keypress(id);
        // The soft OK key (the touch confirm icon) counts as yes.
        if(id == CONST.KEY_SOFT1_OK) result = 1;

        if(_deleted) {
            if(result == 0) {
                _deleted = false;
                _mode = TOURNAMENT;
                _title = MLangHandler.get(105);
            }
        } else if(_askDelete) {
            if(result == 1) {
                _deleted = true;
                _askDelete = false;

                _GM.getSlot(_select).deletePlayer();
                _cMessageBox.set(this, MLangHandler.get(155), MLangHandler.get(93), (byte) 0, (byte) 0);

                _deleted = false;
                _mode = TOURNAMENT;
                _title = MLangHandler.get(105);
            } else if(result == 0) {
                _askDelete = false;
                _idxScreen = 0;
                _iTrophy = 0;
                _mode = MSERVER;
                _title = MLangHandler.get(105);
            }
        }
    }

    /**
     * Yes picks the first unsaved slot and navigates to 111; no leaves this menu through naviBack.
     */
    public void keyPressEmpty(int id) {
        byte result = _cMessageBox.keypress(id);
        if(id == CONST.KEY_SOFT1_OK) result = 1;

        if(result == 1) {
            _GM.setIdxSlot((byte) getEmptySlot());
            _GM.naviNext(111);
        } else if(result == 0) _GM.naviBack();
    }

    public void keyPressMatch(int id) {
        // The soft OK key is treated as key 53, so both confirm the match.
        if(id == CONST.KEY_SOFT1_OK) id = 53;

        if(id == 53) {
            initSelect();
            _GM.putLayerValue(1);
            _GM.naviNext(112);
        } else if(id == -8) initSelect(); //BACK
    }

    public void keyPressShow(int id) {
        Gamer player = _GM.getSlot(_select)._player;
        // Index of the last trophy entry; it bounds forward paging.
        int lastTrophy = player._trophy.length - 1;

        if(_idxScreen == STATE_TROPHY) {
            if(id == 50) {
                _iTrophy -= 2;
                if(_iTrophy < 0) _iTrophy = 0;
            } else if(id == 56) {
                // Checks whether the next page has a filled first entry before moving, e.g.
                // _iTrophy 2 checks entry 4; from 6 onward it checks the current entry instead.
                int last = (_iTrophy < 6) ? (_iTrophy + 2) : _iTrophy;

                if(last <= lastTrophy) {
                    if(player._trophy[last]._idxTrophy != -1) {
                        _iTrophy += 2;
                        // Clamps to the last entry so _iTrophy never passes the array end.
                        if(_iTrophy > lastTrophy) _iTrophy = lastTrophy;
                    }
                }
            }
        }

        if(id == 53) {
            // Deleting is offered only when the menu was entered from GAMEDATA; the message box
            // answer is then handled by keyPressDelete in SPECIALGAME mode.
            if(_beforeScreen == GAMEDATA) {
                _mode = SPECIALGAME;
                _askDelete = true;
                _deleted = false;
                _cMessageBox.set(this, MLangHandler.get(155) + " '" + _GM.getSlot(_select)._player._name + "' ", MLangHandler.get(92), (byte) 1, (byte) 0);
                _title = MLangHandler.get(155);
            }
        } else if(id == 54) {
            // Keys 54 and 52 cycle _idxScreen between the history page (0) and the trophy page
            // (1), wrapping in both directions.
            ++_idxScreen;

            if(_idxScreen > 1) _idxScreen = 0;
        } else if(id == 52) {
            --_idxScreen;

            if(_idxScreen < 0) _idxScreen = 1;
        } else if(id == -8) //BACK
        {
            _mode = TOURNAMENT;
        }
    }

    @Override
    public boolean keyPressed(int id) {
        // Converts the raw key through the platform game action before the shared handler, which
        // also receives the remapped touch keys from proc.
        return Pb2KeyPressed(getKey(MC._cRef.getGameAction(id), id));
    }

    public void keyPressedBattle(int id) {
        if(id == 52) select(true);
        else if(id == 54)  select(false);
        else if(id == 53) {
            // Only slots with a player can be picked; the slot index is set to -1 because two
            // slots are involved.
            if(_GM.getSlot(_select)._player != null) {
                _GM.setIdxSlot((byte) -1);

                if(_index == 0) {
                    _index = 1;
                    setPlayer((byte) 0, true);
                    // After player one is picked, selection moves forward to the next saved slot
                    // not already taken by player one.
                    select(false);
                } else if(_index == 1) {
                    _index = 2;
                    setPlayer((byte) 1, true);
                }
            }
        } else if(id == -8) {
            // Back undoes the whole pick when any player is chosen, and leaves the menu only when
            // none is.
            if(_index == 2) {
                initSelect();
            } else if(_index == 1) {
                initSelect();
            } else {
                _GM.naviBack();
            }
        }
    }

    public void keyPressedCreate(int id) {
        // Vertical keys are ignored here; the horizontal keys 52 and 54 are turned into 50 and 56
        // before being passed to prekeyPressed with range 0 to slot count - 1.
        if(id == 50 || id == 56) return;
        else {
            if(id == 52) id = 50;
            else if(id == 54) id = 56;

            super.prekeyPressed(id, 0, _GM.getSlotCount() - 1);

            if(id == 53) {
                // A saved slot opens its history; an unsaved one sets the slot index and navigates
                // to 111.
                if(_GM.getSlot(_select)._saved) {
                    _mode = MSERVER;
                    _idxScreen = 0;
                    _iTrophy = 0;
                } else {
                    if(!_GM.getSlot(_select)._saved) {
                        _GM.setIdxSlot((byte)_select);
                        _GM.naviNext(111);
                    }
                }

            } else if(id == -8)
                _GM.naviBack();
        }
    }

    public void keyPressedSelect(int id) {

        // Key 48 on a saved slot opens its history from any entry screen, ahead of the per-screen
        // handling.
        if(id == 48 && _GM.getSlot(_select)._player != null && _GM.getSlot(_select)._saved) {
            _mode = MSERVER;
            _idxScreen = 0;
            _iTrophy = 0;
        }
        else if(_beforeScreen == GAMEDATA) keyPressedCreate(id);
        else if(_beforeScreen == BATTLEMODE) keyPressedBattle(id);
        else {
            if(id == 52) select(true);
            else if(id == 54)  select(false);
            else if(id == 53) {
                if(_GM.getSlot(_select)._player != null) {
                    // Each entry screen stores a different layer value and navigates to its own
                    // target after player one is set; other entry screens do nothing on confirm.
                    switch (_beforeScreen) {
                        case TOURNAMENT:
                            //Player 1
                            selectPlayer1();

                            _GM.putLayerValue(0);
                            _GM.naviNext(105);
                            break;
                        case SPECIALGAME:
                            //Player 1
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
            } else if(id == -8) {
                if(_beforeScreen == MSERVER) _GM.naviBack();
                else _GM.naviBack();
            }
        }
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onShow() {
        setBeforeScreen((byte)_GM.getLayerCharacterSheetBeforScreen(), (byte)_GM.getLayerCharacterSheetMode());
        // Clears any delete dialog left over from an earlier visit before the mode is chosen.
        _askDelete = _deleted = _showStatus = false;
        _singleplayer = true;

        switch (_beforeScreen) {
            case BATTLEMODE:
            case MSERVER:
                _singleplayer = false;
                initSelect();
                break;
        }

        // _select starts on the first saved slot, or on the slot count when no slot is saved.
        _select = (byte)getSelect();

        int checked = checkSlot();
        // With exactly three unsaved slots the empty-slot message is shown instead of the picker.
        if(checked == 3) {
            _mode = BATTLEMODE;
            _cMessageBox.set(this, null, MLangHandler.get(98), (byte) 0, (byte) 1);
            _title = MLangHandler.get(97);
        }

        if(_beforeScreen == BATTLEMODE) {
            // The two-player entry needs two saved slots, so two unsaved slots also show a message
            // in BATTLEMODE mode.
            if (checked == 2) {
                _mode = BATTLEMODE;
                _cMessageBox.set(this, null, MLangHandler.get(207), (byte) 0, (byte) 1);
                _title = MLangHandler.get(208);
            }
        }

        for (int idx = 0; idx < _GM._slot.length; idx++) {
            _GM._slot[idx].init();
        }
    }

    @Override
    public void proc() {
        super.proc();

        // The picker reads taps as slot selection; every other mode maps touch refs 4, 5 and 30
        // onto keys 52, 54 and 53.
        if(_mode == TOURNAMENT) {
            _select = (byte)MCanvas.TBox_GetMenuSelection(_select, this, true);
        } else {
            switch (MCanvas.tbox_ref) {
                case 4: keyPressed(52); break;
                case 5: keyPressed(54); break;
                case 30: keyPressed(53); break;
            }
        }
    }

    /**
     * forward moves to lower indices. Steps at most once per slot with wraparound, stopping on a
     * saved slot, and while picking the guest it also skips player one's slot. If nothing matches
     * (always when _index is 2), it goes full circle back to the start, e.g. 3 slots from 0
     * backward: 2, 1, 0.
     */
    public void select(boolean forward) {
        for (int slotIdx = 0; slotIdx < _GM.getSlotCount(); slotIdx++) {
            if(forward) {
                --_select;

                if(_select < 0) _select = (byte)(_GM.getSlotCount() - 1);
            } else {
                _select++;
                if(_select > _GM.getSlotCount() - 1) _select = 0;
            }

            if(_index == 0) {
                if(_GM.getSlot(_select)._saved) {
                    break;
                }
            } else if(_index == 1) {
                if(_GM.getSlot(_select)._saved && !_GM.getSlot(_select)._1player) break;
            }
        }
    }

    public void selectPlayer1() {
        _GM.setIdxSlot((byte)_select);
        _GM.setPlayer((byte) 0, _GM.getSlot(_select)._player);
    }

    /**
     * playerTag 0 marks the slot as player one and 1 as guest, and only a true flag registers the
     * slot's player with _GM under that tag.
     */
    public void setPlayer(byte playerTag, boolean is) {
        if(playerTag == 0) _GM.getSlot(_select)._1player = is;
        else if(playerTag == 1) _GM.getSlot(_select)._guest = is;

        if(is) _GM.setPlayer(playerTag, _GM.getSlot(_select)._player);
    }
}
