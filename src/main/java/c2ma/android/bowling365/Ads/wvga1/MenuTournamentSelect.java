/*
 * Shows the tournament choices as a two-column grid of buttons, marks entries above the player's
 * unlocked level as locked, puts a trophy on won entries and starts the chosen tournament.
 * Confirming, by key 53 or by a touched button through proc, stores the choice and switches to the
 * loading state. drawMenuBody then paints a loading banner and calls changeLayer on the following
 * frame, so the banner is on screen before the list is built and the next layer opens. onShow
 * resets the state so the menu works again on return.
 */
package c2ma.android.bowling365.Ads.wvga1;

public class MenuTournamentSelect extends Pb2LayerMenu {

    public final static byte MOD_MAIN = 0;
    public final static byte MOD_LOADING = 1;
    private byte _state = MOD_MAIN;
    /**
     * Counts frames drawn since loading began; changeLayer runs when it reads 1, which is the
     * second loading frame.
     */
    private short nChange = 0;
    
    public MenuTournamentSelect() {
        _strIdx = new int[] {
            (short) 130, (short) 131, (short) 132, (short) 133
        };
    }

    @Override
    public boolean Pb2KeyPressed(int key) {
        // Key -11 is handled exactly like the back key -8.
        if (key == -11) {
            key = -8;
        }

        // While loading, every key is ignored, so the choice can neither change nor be backed out
        // of before changeLayer runs.
        if (_state != MOD_LOADING) {
            super.prekeyPressed(key);
            switch (key) {
                case -8: {
                    _GM.naviBack();
                    break;
                }
                case 53: {
                    // Only indices up to _nLocLicense are open; with _nLocLicense 1, confirming
                    // index 2 does nothing and the state stays MOD_MAIN.
                    if (_select <= _GM._player._nLocLicense) {
                        _GM._list._license = (byte) _select;
                        _state = MOD_LOADING;
                        nChange = 0;
                    }
                    break;
                }
            }
        }
        return true;
    }

    public void changeLayer() {
        // Builds the list for the chosen license from the player, then passes the selection as the
        // layer value and moves to layer 104.
        _GM._list.setLicense((byte) _select);
        _GM._list.createList(_GM._player);
        _GM.putLayerValue(_select);
        _GM.naviNext(104);
        CONST.bRedraw = true;
    }

    @Override
    public void drawMenuBody(int xPos, int yPos) {
        
        MCanvas.TBox_InitAll();
        int nAdjH = _strIdx.length % 2;
        int nButtonRow = (_strIdx.length >> 1) + nAdjH;
        // With four items nAdjH is 0 and nButtonRow is 2, so the two rows are centred vertically
        // and yStart is moved down by half a button height. Even indices sit in the left column at
        // a quarter of the width, odd ones are shifted right by getCanvasHW(), and each odd index
        // ends a row.
        int yStart = ((_cDrawer.getCanvasH() - (nButtonRow * CONST.MENU_ITEM_HEIGHT)) >> 1) + (CONST.MENU_BUTTON_HEIGHT >> 1);
        for (int i = 0; i < _strIdx.length; i++) {
            int xStart = _cDrawer.getCanvasW() >> 2;
            if (i % 2 == 1) {
                xStart += _cDrawer.getCanvasHW();
            }
            // Locked buttons are drawn with the flag set to true and never get a trophy.
            if (i > _GM._player._nLocLicense) {
                drawMenuButton(MLangHandler.get(_strIdx[i]), xStart, yStart, (byte) 0, true, i);
            } else {
                drawMenuButton(MLangHandler.get(_strIdx[i]), xStart, yStart, (byte) 0, false, i);

                // A trophy is drawn on the left part of the button for any trophy whose _idxTrophy
                // equals this index.
                for (int j = 0; j < _GM._player._trophy.length; j++) {
                    if (_GM._player._trophy[j]._idxTrophy == i) {
                        int wButton = _cResMgr._imgButton.getWidth();
                        int hButton = _cResMgr._imgButton.getHeight();
                        _cDrawer.drawImage(_cResMgr._imgTrophy, xStart - (wButton >> 1) + (hButton >> 1), yStart, 3);
                    }
                }
            }
            if (i % 2 == 1) {
                yStart += CONST.MENU_ITEM_HEIGHT;
            }
        }

        _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);

        if (_state == MOD_LOADING) {
            int y = _cDrawer.getCanvasHH() - (_cDrawer.fontHalfHeight((byte) 1));
            int h = _cDrawer.fontHeight((byte) 1);
            int yblank = _cDrawer.getCanvasHH() - (h / 2);
            // A black band with a one-pixel white line near its top and bottom edges frames the
            // loading text.
            _cDrawer.fillRect(0, yblank, _cDrawer.getCanvasW(), h, 0x0);
            _cDrawer.fillRect(0, yblank + 1, _cDrawer.getCanvasW(), 1, 0xffffff);
            _cDrawer.fillRect(0, yblank + h - 2, _cDrawer.getCanvasW(), 1, 0xffffff);

            _cDrawer.drawString(MLangHandler.get(201) + "... ", _cDrawer.getCanvasHW(), y, (byte) 1, 17);

            // switch layers on the frame after the loading banner has been drawn once
            if (nChange == 1) {
                changeLayer();
            }

            nChange++;
        }


    }

    @Override
    public void onHide() {
        //nothing to do here
    }

    @Override
    public void onShow() {
        _state = MOD_MAIN;
        nChange = 0;
        _title = MLangHandler.get(74);
        setButtonStr("");
    }


    @Override
    public void proc() {
        super.proc();

        // -10 means no touch box was hit; otherwise the touched button becomes the selection and
        // the confirm key is simulated.
        if (MCanvas.tbox_ref != -10) {
            _select = (byte) MCanvas.tbox_ref;
            keyPressed(53);
        }
    }
}
