/*
 * Shows a two-column grid of four tournament buttons, draws a trophy on each button whose index
 * matches one of the player's trophies, and starts loading when an unlocked entry is confirmed.
 * Key presses and touches both reach Pb2KeyPressed; proc turns a touched box into _select plus a
 * confirm key 53. In MOD_LOADING all keys are swallowed, drawMenuBody paints a loading banner, and
 * on the next loading draw it calls changeLayer, which builds the list for the chosen license and
 * moves to layer 104.
 */
package c2ma.android.bowling365.Ads.wsvga1;

/**
 * Menu for select tournament
 * Contain Tournament trophy structure
 */

public class MenuTournamentSelect extends Pb2LayerMenu {
    private byte _state = 0;
    /**
     * Counts draws made in MOD_LOADING; changeLayer runs when it reads 1, the second loading draw,
     * so the banner is already on screen once before the list is built.
     */
    private short nChange = 0;
    static public final byte MOD_MAIN = 0;
    static public final byte MOD_LOADING = 1;

    public MenuTournamentSelect() {
        super();
        _strIdx = new int[]{130, 131, 132, 133};
    }

    public boolean Pb2KeyPressed(int keyCode) {
        // Key -11 is treated exactly like the back key -8.
        if (keyCode == -11) keyCode = -8;
        if (_state == MOD_LOADING)
            return true;

        super.prekeyPressed(keyCode);
        switch (keyCode) {
            case 53:
                // Entries above the player's _nLocLicense are ignored; with _nLocLicense 1 only
                // buttons 0 and 1 start loading.
                if (_select <= _GM._player._nLocLicense) {
                    _GM._list._license = (byte) _select;
                    _state = MOD_LOADING;
                    // Restarting the draw counter makes the one-frame delay before changeLayer
                    // hold for every confirm.
                    nChange = 0;
                }
                break;
            case -8:
                _GM.naviBack();
                break;
        }
        return true;
    }

    /* ------------------------------------------------------------------------------------ */

    public void changeLayer() {
        // Called from drawMenuBody while loading, not from input; applies the selected license,
        // builds the list from the player, then passes _select on as the layer value.
        _GM._list.setLicense((byte) _select);
        _GM._list.createList(_GM._player);

        _GM.putLayerValue(_select);
        _GM.naviNext(104);
        CONST.bRedraw = true;
    }

    public void drawMenuBody(int dx, int dy) {
        MCanvas.TBox_InitAll();
        //
        // draw buttons (1 ~ n)
        //
        int v = (_strIdx.length) / 2 + (_strIdx.length % 2);
        int sy = (_cDrawer.getCanvasH() - (v * CONST.MENU_ITEM_HEIGHT)) >> 1;

        sy += (CONST.MENU_BUTTON_HEIGHT) / 2;
        for (int i = 0; i < _strIdx.length; i++) {
            int sx = _cDrawer.getCanvasW() / 4;

            // Odd indexes go in the right column, and sy advances only after an odd index, so
            // entries 0 and 1 share a row, then 2 and 3.
            if (i % 2 == 1) sx += (_cDrawer.getCanvasHW());
            // Entries above the unlocked license are drawn with the flag set to true and get no
            // trophy.
            if (i > _GM._player._nLocLicense) {
                drawMenuButton(MLangHandler.get(_strIdx[i]), sx, sy, (byte) 0, true, i);
            } else {
                drawMenuButton(MLangHandler.get(_strIdx[i]), sx, sy, (byte) 0, false, i);
                for (int j = 0; j < _GM._player._trophy.length; j++)
                    if (_GM._player._trophy[j]._idxTrophy == i) {
                        int w = _cResMgr._imgButton.getWidth();
                        int h = _cResMgr._imgButton.getHeight();
                        // The trophy sits at the button's left edge plus half the button height,
                        // taking sizes from _imgButton.
                        _cDrawer.drawImage(_cResMgr._imgTrophy, sx - (w >> 1) + (h >> 1), sy, 3);
                    }
            }
            if (i % 2 == 1) sy += CONST.MENU_ITEM_HEIGHT;
        }

        // Icon id -2 registers the back icon as a touch box.
        _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);

        if (_state == MOD_LOADING) {
            final int cw = _cDrawer.getCanvasW();
            final int cxc = _cDrawer.getCanvasHW();
            final int cyc = _cDrawer.getCanvasHH();

            int th = _cDrawer.fontHeight((byte) 1);
            int sy1 = _cDrawer.getCanvasHH() - th / 2;
            _cDrawer.fillRect(0, sy1, cw, th, 0x000000);
            _cDrawer.fillRect(0, sy1 + 1, cw, 1, 0xffffff);
            _cDrawer.fillRect(0, sy1 + th - 2, cw, 1, 0xffffff);
            _cDrawer.drawString(MLangHandler.get(201) + "... ", cxc, cyc - _cDrawer.fontHalfHeight((byte) 1), (byte) 1, 17);

            if (nChange == 1) {
                changeLayer();
            }
            nChange++;
        }
    }

    public void onHide() {
    }

    public void onShow() {
        _state = 0;
        nChange = 0;
        _title = MLangHandler.get(74);
        setButtonStr("");
    }

    public void proc() {
        super.proc();
        // -10 means no touch box was hit this frame.
        if (MCanvas.tbox_ref != -10) {
            _select = (byte) MCanvas.tbox_ref;
            keyPressed(53);
        }
    }
}
