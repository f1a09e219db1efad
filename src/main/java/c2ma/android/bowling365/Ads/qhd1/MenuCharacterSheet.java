/*
 * Runs a character-slot menu where players view, delete, create or pick saved characters. On show
 * it reads a before-screen number and a mode from the game manager; _mode then routes both
 * Pb2KeyPressed and drawMenuBody to one handler pair (select, show, delete, empty, match). In the
 * before-screen 0 flow, _index counts picks: the first confirm marks a slot as first player, the
 * second marks a guest, and drawSelect then switches to match mode. Touch hits read in proc are
 * turned into selections or synthetic key presses, so touch and keys share the same handlers and
 * state (_select, _mode, _idxScreen, _iTrophy).
 */
package c2ma.android.bowling365.Ads.qhd1;

public class MenuCharacterSheet extends Pb2LayerMenu {

    /**
     * Values of _mode; Pb2KeyPressed and drawMenuBody each branch on them.
     */
    public static final byte CHARACTER_EMPTY = 0;
    public static final byte CHARACTER_SELECT = 1;
    public static final byte CHARACTER_DELETE = 2;
    public static final byte CHARACTER_SHOW = 3;
    public static final byte CHARACTER_MATCH = 4;
    /**
     * These share the numbers that _beforeScreen is compared with in the handlers, for example 0
     * for the two-pick flow and 4 for the create and delete flow.
     */
    public static final byte BATTLEMODE = 0;
    public static final byte TOURNAMENT = 1;
    public static final byte SPECIALGAME = 2;
    public static final byte MSERVER = 3;
    public static final byte GAMEDATA = 4;
    public static final byte TRAINING = 5;

    /**
     * Pages of show mode, held in _idxScreen; keys 52 and 54 cycle between them with wrap-around.
     */
    private static final byte STATE_HISTORY = 0;
    private static final byte STATE_TROPHY = 1;

    public byte _mode;
    public byte _beforeScreen = 0;
    /**
     * Picks made in the before-screen 0 flow: 0 none, 1 first player chosen, 2 both chosen; at 2
     * or more drawSelect switches to match mode.
     */
    public short _index = 0;
    /**
     * Passed to each slot's draw call; onShow sets it false only for before-screens 0 and 3.
     */
    public boolean _singleplayer = true;
    public boolean _showStatus = false;

    /**
     * Track the confirmation dialog while in delete mode.
     */
    public boolean _askDelete = false;
    public boolean _deleted = false;

    public boolean unSaved = false;
    /**
     * Current show-mode page and the index of the first trophy drawn on the trophy page, which
     * moves in steps of two.
     */
    public byte _idxScreen = 0;
    public int _iTrophy = 0;

    @Override
    public void onShow() {
        // setBeforeScreen also resets the title, so the title set below only wins when a message
        // box is needed.
        setBeforeScreen((byte)_GM.getLayerCharacterSheetBeforScreen(), (byte)_GM.getLayerCharacterSheetMode());
        _askDelete = false;
        _deleted = false;
        _showStatus = false;
        _singleplayer = true;

        // Screens 0 and 3 clear all pick flags; initSelect also forces select mode, overriding the
        // mode just read.
        switch (_beforeScreen){
            case 3:
            case 0:
                _singleplayer = false;
                initSelect();
                break;
        }

        // getSelect already writes _select; it ends on the first saved slot, or equals the slot
        // count when none is saved.
        _select = getSelect();

        // Counts unsaved slots and, as a side effect, resets the names of saved ones.
        int slotRestCount = checkSlot();
        // Three unsaved slots switch to empty mode with a one-button box; its confirm in
        // keyPressEmpty jumps to the first empty slot.
        if (3 == slotRestCount) {
            _mode = 0;
            _cMessageBox.set(this, null, MLangHandler.get(98), (byte) 0, (byte) 1);
            _title = MLangHandler.get(97);
        }

        // Screen 0 uses empty mode with different texts when exactly two slots are unsaved; this
        // runs after the three-slot check.
        if(_beforeScreen == 0) {
            if (2 == slotRestCount) {
                _mode = 0;
                _cMessageBox.set(this, null, MLangHandler.get(207), (byte) 0, (byte) 1);
                _title = MLangHandler.get(208);
            }
        }

        // Every slot is re-initialised after the counts above, so checkSlot's name reset happens
        // first.
        for(int ii = 0; ii < _GM._slot.length; ii++){
            _GM._slot[ii].init();
        }
    }

    @Override
    public void onHide() {
    }

    /**
     * Key 0 marks the selected slot as the first player and key 1 as the guest; the slot's player
     * is registered with the game manager only when bool is true.
     */
    public void setPlayer(byte key, boolean bool) {
        if(key == 0){
            _GM.getSlot(_select)._1player = bool;
        }else if(key == 1){
            _GM.getSlot(_select)._guest = bool;
        }

        if(bool) {
            _GM.setPlayer(key, _GM.getSlot(_select)._player);
        }
    }

    @Override
    public boolean keyPressed(int keyCode){
        // The raw code goes through getGameAction and then getKey, so proc's synthetic codes are
        // translated the same way as real keys.
        int extKey = MC._cRef.getGameAction(keyCode);
        extKey = getKey(extKey, keyCode);
        return Pb2KeyPressed(extKey);
    }

    private void setBeforeScreen(byte beforeScren, byte mode){
        _beforeScreen = beforeScren;
        _mode = mode;
        _title = MLangHandler.get(105);
    }

    @Override
    public boolean Pb2KeyPressed(int keyCode) {

        // -11 takes the same path as -8, the code the handlers treat as back.
        if(keyCode == -11) keyCode = -8;

        if (_mode == CHARACTER_SELECT) {
            switch (_beforeScreen){
                default:
                    keyPressedSelect(keyCode);
            }
        } else if (_mode == CHARACTER_SHOW) {
            keyPressShow(keyCode);
        } else if (_mode == CHARACTER_DELETE) {
            keyPressDelete(keyCode);
        } else if (_mode == CHARACTER_EMPTY) {
            keyPressEmpty(keyCode);
        } else if (_mode == CHARACTER_MATCH) {
            keyPressMatch(keyCode);
        }

        // Every key is reported as consumed, whatever the mode.
        return true;
    }

    @Override
    public void drawMenuBody(int drawX, int drawY) {

        // Runs before any branch registers touch boxes or icons for this frame.
        MCanvas.TBox_InitAll();

        // Content starts one font height below drawY.
        int canvasHW = drawY + _cDrawer.fontHeight((byte) 1);
        if (_mode == CHARACTER_SELECT) {
            switch (_beforeScreen){
                default:
                    drawSelect(canvasHW);
                    break;
            }
        } else if (_mode == CHARACTER_SHOW) {
            // Only screen 4, where key 53 starts a deletion, gets a labelled left button.
            if(_beforeScreen == 4) {
                setButtonStr(MLangHandler.get(155), "", buttonBack);
            }else{
                setButtonStr("", "", buttonBack);
            }

            drawShowHistory(drawX, canvasHW);
        } else if (_mode == CHARACTER_EMPTY) {

            _cMessageBox.draw(_cDrawer);
            drawMenuTop();

            _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
            _cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
        } else if (_mode == CHARACTER_DELETE) {
            _cMessageBox.draw(_cDrawer);
            drawMenuTop();

            _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
            _cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);

        } else if (_mode == CHARACTER_MATCH) {
            setButtonStr(buttonOk, "", buttonBack);
            drawMatch(canvasHW);
        }
    }

    public void keyPressShow(int keyCode) {

        Gamer player = _GM.getSlot(_select)._player;
        // Last valid trophy index, used to clamp forward paging.
        int maxTrophySize = player._trophy.length - 1;

        // On the trophy page, 50 pages back by two entries, clamped at 0; 56 pages forward only
        // when the probed entry exists and is filled.
        if( _idxScreen == STATE_TROPHY ) {
            if (keyCode == 50) {
                _iTrophy-=2;
                if (_iTrophy < 0) {
                    _iTrophy = 0;
                }
            } else if (keyCode == 56) {
                int point = _iTrophy;
                // The probe only looks ahead while below 6. Example with 8 entries (max 7): from 4
                // it probes 6 and moves to 6; from 6 it probes 6 itself and, if filled, moves to
                // 8, clamped to 7.
                if( point<6 ) point += 2;
                if( point <= maxTrophySize && player._trophy[point]._idxTrophy != -1 ) {
                    _iTrophy += 2;
                    if( _iTrophy > maxTrophySize ){
                        _iTrophy = maxTrophySize;
                    }
                }
            }
        }

        // Key 53 opens the delete confirmation only from screen 4, with a two-button box naming
        // the player.
        if (keyCode == 53) {
            if (_beforeScreen == 4) {
                _mode =  CHARACTER_DELETE;
                _askDelete  = true;
                _deleted = false;
                _cMessageBox.set(this, MLangHandler.get(155) + " '" + _GM.getSlot(_select)._player._name + "' ", MLangHandler.get(92), (byte) 1, (byte) 0);
                _title = MLangHandler.get(155);
            }
        } else if (keyCode == 54) {
            _idxScreen++;
            if( _idxScreen > STATE_TROPHY ) _idxScreen = STATE_HISTORY;
        } else if (keyCode == 52) {
            _idxScreen--;
            if( _idxScreen < STATE_HISTORY ) _idxScreen = STATE_TROPHY;
        } else if (keyCode == -8) {
            // Back returns to slot selection; page and trophy index are reset only on the next
            // entry to show mode.
            _mode = CHARACTER_SELECT;
        }
    }

    public void drawShowHistory(int drawX, int drawY) {

        int canvasHW = drawY;
        Gamer player = _GM.getSlot(_select)._player;

        switch (_idxScreen) {
            case STATE_HISTORY:
                drawHistorySingle(player, canvasHW, true);
                break;
            case STATE_TROPHY:

                int i;
                int bottom;
                canvasHW += 10;

                // Column width is three quarters of the canvas width, but at least 160; on a
                // 240-wide canvas it is 180 and x1 is getCanvasHW() minus 90.
                int width = _cDrawer.getCanvasW() * 3 / 4 > 160 ? _cDrawer.getCanvasW() * 3 / 4 : 160;
                int x1 = _cDrawer.getCanvasHW() - width/2;
                canvasHW += 8;
                bottom = canvasHW;
                _cDrawer.drawBox(MLangHandler.get(100), 0, bottom, _cDrawer.getCanvasW(), _bottom_y);
                bottom += 8;

                int trophyIndex = _iTrophy;
                // Draws two entries from _iTrophy, each three small-font lines tall; an entry past
                // the array end is skipped, but the spacing still advances.
                for (i = 0; i < 2; ++i) {
                    if( trophyIndex < player._trophy.length ) {
                        _cDrawer.drawString(trophyIndex + 1 + ". ", x1, bottom, (byte) 1, 20);

                        _cDrawer.drawImage(_cResMgr._imgTrophy, x1 + 14, bottom, 0x14);

                        int x2 = _cDrawer.getCanvasHW() + width / 2;
                        if (player._trophy[trophyIndex]._idxTrophy != -1) {
                            // _iTrophy + i equals trophyIndex here.
                            byte trophy = player._trophy[_iTrophy + i]._idxTrophy;

                            // The trophy name text is found by adding the stored trophy index to
                            // 137.
                            _cDrawer.drawString(MLangHandler.get(137 + trophy), x2, bottom, (byte) 1, 24);
                        } else
                            _cDrawer.drawString("- -", x2, bottom, (byte) 1, 24);
                        int dateY = bottom + _cDrawer.fontHeight((byte) 0);
                        _cDrawer.drawString(MLangHandler.get(101), x1 + 14, dateY, (byte) 1, 20);

                        if (player._trophy[trophyIndex]._idxTrophy != -1) {
                            _cDrawer.drawString(player._trophy[trophyIndex]._strDate, x2, dateY, (byte) 1, 24);
                        } else
                            _cDrawer.drawString("- -", x2, dateY, (byte) 1, 24);
                    }
                    bottom += _cDrawer.fontHeight((byte) 0) * 3;
                    ++trophyIndex;
                }

                // Counts leading filled entries and stops at the first -1, so filled entries after
                // a gap are not counted.
                int trophyCount = 0;
                for (i = 0; i < player._trophy.length; ++i) {
                    if (player._trophy[i]._idxTrophy != -1) ++trophyCount;
                    else break;
                }

                if( CONST.bSubqcifHandset || CONST.bQcifLandscape ) bottom -= 5;

                // Pages are the count rounded up to even, then halved, with at least 1; 5 trophies
                // give 3 pages, and _iTrophy 4 gives page 3.
                int trophyPageCount = trophyCount % 2 == 1 ? trophyCount + 1 : trophyCount;
                trophyPageCount /= 2;
                int trophyPageIndex = _iTrophy / 2 + 1;
                if (trophyPageCount == 0) {
                    trophyPageCount = 1;
                }

                // Keeps the page indicator at least two font heights above _bottom_y.
                int defaultBottom = _bottom_y - (_cDrawer.fontHeight((byte) 1) << 1);
                if( bottom > defaultBottom ) bottom = defaultBottom;
                _cDrawer.drawString("-  " + trophyPageIndex + "/" + trophyPageCount + "  -", _cDrawer.getCanvasHW(), bottom, (byte) 1, 17);
                // Up arrow shows when past page 1; down arrow shows when before the last page.
                _cDrawer.drawArrowUpDown(_cDrawer.getCanvasHW() - 4, bottom - 8, 19, 0xff6b6b, trophyPageIndex > 1, trophyPageIndex < trophyPageCount);
                break;
        }

        int fontHeight = _cDrawer.fontHeight((byte) 1);
        int x = _cDrawer.getCanvasW() * 2 / 3;
        // Page label reads "1 / 2" or "2 / 2" plus text 202; the arrow beside it is the string
        // width plus 16 wide.
        String cString = ((_idxScreen + 1)) + " / 2 " + MLangHandler.get(202);
        _cDrawer.drawString(cString, x, _bottom_y - fontHeight, (byte) 1, 17);
        int arrowX = _cDrawer.strWidth((byte) 1, cString) + 16;
        _cDrawer.drawArrow(x, (_bottom_y - fontHeight) + (_cDrawer.fontHeight((byte) 1) >> 1) - (_cDrawer.arrowHeight() >> 1), arrowX, 0xe9025e, true);

        _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);

        // The last argument 30 matches the tbox_ref that proc turns into key 53.
        drawMenuButton(MLangHandler.get(155), _cResMgr._imgButton.getWidth() >> 1, _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT - (_cResMgr._imgButton.getHeight() >> 1), (byte) 0, false, 30);
        // Screen halves are registered as 4 and 5, which proc turns into keys 52 and 54.
        _cDrawer.TBox_RegisterScreen(4, (_cDrawer.getCanvasW() >> 1), true);
        _cDrawer.TBox_RegisterScreen(5, (_cDrawer.getCanvasW() >> 1), false);

    }

    public void drawMatch(int drawY) {
        drawY += 10;
        // The value returned for the first player, plus drawY and 12, sets where the guest block
        // is drawn.
        int textX1 = drawPlayerInfo(drawY, _GM._player, true, 1, false);

        drawPlayerInfo(drawY + 12 + textX1, _GM._guest, true, 2, false);

        _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
        _cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
    }

    public void drawSelect(int drawY) {

        int faceWidth = _cResMgr._imgFace[0].getWidth();

        // horizontal gap between the three slot faces
        int gap = _cDrawer.getCanvasW() - faceWidth * 3 >> 2;
        // Centres three faces and two gaps: with the numbers above, getCanvasHW() minus (150+44)/2
        // = 97.
        int drawX = _cDrawer.getCanvasHW() - (faceWidth * 3 + (gap << 1) >> 1);

        int y = drawY;

        String title = MLangHandler.get(102);
        _cDrawer.drawString(title, _cDrawer.getCanvasHW(), y, (byte) 1, 3);
        y += _cDrawer.fontHeight((byte) 1);


        // Each slot's touch box uses the slot index as its id, so proc's TBox_GetMenuSelection
        // yields a slot index; draw returns the x after the face.
        for (int i = 0; i < _GM.getSlotCount(); i++) {

            MCanvas.TBox_Register(i, drawX, y, _cResMgr._imgFace[0].getWidth(), _cResMgr._imgFace[0].getHeight());

            drawX = _GM.getSlot(i).draw(_cDrawer, drawX, y, (i == _select), _singleplayer) + gap;
        }

        // Once both picks are made, the next frame draws match mode.
        if (_index >= 2) {
            CONST.bRedraw = true;

            drawBg();
            _mode = 4;
        }

        _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
    }

    public void select(boolean isLeft) {

        // Steps at most slot-count times in the chosen direction with wrap-around; with _index 0
        // it stops on a saved slot, and with _index 1 on a saved slot not marked as first player;
        // otherwise, or if none qualify, it ends where it started.
        for (int i = 0; i < _GM.getSlotCount(); i++) {
            if(isLeft) {
                --_select;
                if (_select < 0) _select = _GM.getSlotCount() - 1;
            }else{
                ++_select;
                if( _select > _GM.getSlotCount() - 1 ) _select = 0;
            }

            if(_index == 0) {
                if(_GM.getSlot(_select)._saved == true) break;
            }else if(_index == 1){
                if(_GM.getSlot(_select)._saved == true && _GM.getSlot(_select)._1player == false) break;
            }
        }
    }

    public void keyPressEmpty(int keyCode) {
        // The box result, with the soft OK key forced to confirm.
        byte rtn = _cMessageBox.keypress(keyCode);

        if(keyCode == CONST.KEY_SOFT1_OK) rtn = 1;

        if (rtn == 1) {
            // Passes the first unsaved slot index, or -1 when none is unsaved.
            _GM.setIdxSlot((byte) getEmptySlot());
            _GM.naviNext(111);
        } else if (rtn == 0) {
            // Any result other than 1 or 0 is ignored.
            _GM.naviBack();
        }
    }

    public void selectPlayer1(){
        // Stores the chosen slot index and registers its player as player 0.
        _GM.setIdxSlot((byte) _select);
        _GM.setPlayer((byte) 0, _GM.getSlot(_select)._player);
    }

    public void keyPressMatch(int keyCode) {

        // The soft OK key acts as 53.
        if(keyCode == CONST.KEY_SOFT1_OK) keyCode = 53;

        if (keyCode == 53) {

            // Clears both picks and returns to select mode before navigating on.
            initSelect();
            _GM.putLayerValue(1);
            _GM.naviNext(112);
        } else if (keyCode == -8) {
            // Back discards both picks and restarts at step 0.
            initSelect();
        }
    }

    public void keyPressDelete(int keyCode) {

        byte rtn = _cMessageBox.keypress(keyCode);

        if (_deleted) {
            if (rtn == 0) {
                _deleted = false;
                _mode = CHARACTER_SELECT;
                _title = MLangHandler.get(105);
            }
        } else if (_askDelete) {
            // Confirm deletes the slot's player, shows a one-button notice and returns to select
            // mode.
            if (rtn == 1) {
                _deleted = true;
                _askDelete = false;
                _GM.getSlot(_select).deletePlayer();
                _cMessageBox.set(this, MLangHandler.get(155), MLangHandler.get(93), (byte) 0, (byte) 0);
                _deleted = false;
                _mode = CHARACTER_SELECT;
                _title = MLangHandler.get(105);
            } else if (rtn == 0) {
                _askDelete = false;
                _idxScreen = 0;
                _iTrophy = 0;
                _mode = CHARACTER_SHOW;
                _title = MLangHandler.get(105);
            }
        }

    }

    public void keyPressedSelect(int keyCode) {

        // Key 48 on a saved slot with a player opens show mode, whatever the before-screen.
        if (keyCode == 48
                && _GM.getSlot(_select)._player != null
                && _GM.getSlot(_select)._saved == true) {
            _mode = CHARACTER_SHOW;
            _idxScreen = 0;
            _iTrophy = 0;
            return;
        }

        if(_beforeScreen == 4){
            keyPressedCreate(keyCode);
        }else if(_beforeScreen == 0){
            keyPressedBattle(keyCode);
        }else {

            if (keyCode == 52) {
                select(true);
            } else if (keyCode == 54) {
                select(false);
            } else if (keyCode == 53) {
                if( _GM.getSlot(_select)._player != null ) {
                    // Screens 1, 2 and 5 register the player as player 0, store a layer value and
                    // navigate; other screens do nothing on confirm.
                    switch (_beforeScreen) {
                        case 1:
                            selectPlayer1();
                            _GM.putLayerValue(0);
                            _GM.naviNext(105);
                            break;
                        case 2:
                            selectPlayer1();
                            _GM.putLayerValue(1);
                            _GM.naviNext(100);
                            break;
                        case 5:
                            selectPlayer1();
                            _GM.putLayerValue(1);
                            _GM.naviNext(102);
                            break;
                    }
                }
            } else if (keyCode == -8) {
                if( _beforeScreen == 3 ){
                    _GM.naviBack();
                }else{
                    _GM.naviBack();
                }
            }
        }
    }

    public void keyPressedBattle(int keyCode) {

        if (keyCode == 52) {
            select(true);
        } else if (keyCode == 54) {
            select(false);
        } else if (keyCode == 53) {
            // Confirm needs a player in the slot and clears the stored slot index to -1.
            if (_GM.getSlot(_select)._player != null) {
                _GM.setIdxSlot((byte) -1);
                if (_index == 0) {
                    _index = 1;
                    setPlayer((byte) 0, true);
                    // _index is already 1, so select(false) skips slots marked as first player.
                    select(false); // for skip already selected player.
                } else if (_index == 1) {
                    _index = 2;
                    // _index 2 makes drawSelect switch to match mode.
                    setPlayer((byte) 1, true);
                }
            }
        } else if (keyCode == -8) {
            // Back after one or two picks clears them; with no picks it leaves the menu.
            if (_index == 2) {
                initSelect();
            } else if (_index == 1) {
                initSelect();
            } else {
                _GM.naviBack();
            }
        }

    }

    public void keyPressedCreate(int keyCode) {

        // Keys 50 and 56 do nothing here.
        if (keyCode == 50) {

        } else if (keyCode == 56) {

        } else {
            // Keys 52 and 54 become 50 and 56 before going to the inherited prekeyPressed, bounded
            // by 0 and the last slot index.
            if (keyCode == 52) {
                keyCode = 50;
            } else if (keyCode == 54) {
                keyCode = 56;
            }
            super.prekeyPressed(keyCode, 0, _GM.getSlotCount()-1);

            // Confirm on a saved slot opens show mode; on an unsaved slot it stores the index and
            // navigates to creation.
            if (keyCode == 53) {
                if (_GM.getSlot(_select)._saved) {
                    _mode = CHARACTER_SHOW;
                    _idxScreen = 0;
                    _iTrophy = 0;
                } else if (!_GM.getSlot(_select)._saved) {
                    _GM.setIdxSlot((byte)_select);
                    _GM.naviNext(111);
                }
            } else if (keyCode == -8) {
                _GM.naviBack();
            }
        }
    }

    private int getEmptySlot(){
        int i = 0;
        for (i = 0; i < _GM.getSlotCount(); i++) {
            if(_GM.getSlot(i)._saved == false) break;
        }
        // Returns -1 when every slot is saved.
        if(i >= _GM.getSlotCount()) return -1;
        else return i;
    }

    private int checkSlot(){
        int rtn = 0;
        int i = 0;
        for (i = 0; i < _GM.getSlotCount(); i++) {
            if(_GM.getSlot(i)._saved == false){
                ++rtn;
            }else
            {
                _GM.getSlot(i).resetName();
            }
        }
        return rtn;
    }

    private int getSelect(){
        // Writes the field directly as well as returning it.
        _select = 0;
        while (_select < _GM.getSlotCount()) {
            if(_GM.getSlot(_select)._saved == true){
                break;
            }
            _select++;
        }
        return _select;
    }

    /**
     * Clears the first-player and guest marks on every slot, resets the pick count and forces
     * select mode.
     */
    public void initSelect(){
        _index = 0;
        for(int i = 0; i < _GM.getSlotCount(); i++){
            _GM.getSlot(i)._1player = false;
            _GM.getSlot(i)._guest = false;
        }

        _mode = CHARACTER_SELECT;
    }

    @Override
    public void proc() {

        super.proc();

        if (_mode == CHARACTER_SELECT) {
            // In select mode a touched slot's box id becomes the selection.
            _select = (byte) MCanvas.TBox_GetMenuSelection(_select, this, true);
        }else{

            // In other modes, touch ids 4, 5 and 30 become keys 52, 54 and 53, passed through
            // keyPressed's translation.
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
}
