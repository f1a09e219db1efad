/*
 * Runs the main menu. It draws two title images, a two-column grid of buttons from _strIdx and an
 * optional blinking demo label, and turns key, touch and UI-manager events into navigation, sound
 * toggling or exit. onShow fixes the button list once, adding a buy entry when _bmoreGameMenu is
 * set, and computes menuStartY, which drawMenuBody and getMenuY use to place the grid. Touches
 * arrive in proc through tbox_ref and are replayed as key 53 with _select set to the touched
 * index.
 */
package c2ma.android.bowling365.Ads.wxga1;

import c2ma.android.UIManager;

public class LayerMenu extends Pb2LayerMenu {

    private boolean bMenuLoaded = false;
    /**
     * Static and zero until onShow sets it to 354 when the buy entry exists; drawMenuBody compares
     * _strIdx entries against it to choose the buy label.
     */
    public static int STR_BUYGAME_JAD;

    public LayerMenu() {
        // This three-entry list lasts only until the first onShow, which replaces it with one or
        // two entries.
        _strIdx = new int[]{352, 65, 68};
    }
    /**
     * Frame counter that drives the blinking demo label in drawMenuButton.
     */
    private int demoCounter = 0;

    public boolean Pb2KeyPressed(int key) {

        // With the buy entry present, the selection range is 0 to the last _strIdx index.
        if (_bmoreGameMenu) {
            super.prekeyPressed(key, 0, _strIdx.length - 1);
        } else {
            super.prekeyPressed(key);
        }

        // Key -11 stops all sounds and sets the exit flag; key -6 opens the rollout settings.
        // Neither runs the menu selection below.
        if (key == -11) {
            _cSoundPlayer.stopAllSounds();
            MC._cRef._bExit = true;
        } else if (key == -6) {
            UIManager.get().doRolloutSettings();
        } else {
            if (UIManager.get().isUIkey(key)) {

                // UI keys 9903, 9904 and 9910 are independent checks. 9903 pushes layer value 0
                // before naviNext(14), and 9904 toggles sound, resets the sound start time and
                // saves the option.
                if (key == 9903) {
                    _GM.putLayerValue(0);
                    _GM.naviNext(14);
                }

                if (key == 9904) {
                    _GM.toggleSoundOption();
                    _cSoundPlayer._lSoundStartTime = 0;
                    _GM.saveOption();
                }

                if (key == 9910) {
                    _GM.naviNext(13);
                }
            }

            // Key 53 acts on _select: entry 0 calls naviNext(12); entry 1 acts only when the buy
            // entry exists.
            if (key == 53) {
                switch (_select) {
                case 0:
                    _GM.naviNext(12);
                    break;

                case 1:
                    if (_bmoreGameMenu) {
                        // Buying mutes sound, copies the buy URL into _krisUrl and then sets the
                        // exit flag.
                        _cSoundPlayer.stopAllSounds();
                        _GM.setSoundOption(false);
                        MC._krisUrl = _ByeUrl;
                        MC._cRef._bExit = true;
                    }

                    break;
                }

            }

        }
        // Always returns false, whichever branch ran.
        return false;
    }

    public void drawMenuButton() {

        drawMenuButton(true);

        // The label blinks in a 21-frame cycle: for counter values 1–10 only the white clearing
        // box is drawn, for 11–21 the text appears, and then the counter resets to 0.
        if (isDemo) {
            String str = MLangHandler.get(329);
            int demoW = _cDrawer.strWidth((byte) 1, str);
            demoCounter++;
            _cDrawer.fillRect(_cDrawer.getCanvasW() - demoW - 1, 1, demoW,
                    _cDrawer.fontHeight((byte) 1), 0xFFFFFF);
            if (demoCounter > 10) {
                _cDrawer.drawString(str, _cDrawer.getCanvasW() - 1, 1,
                        (byte) 1, 24);
            }

            if (demoCounter > 20) {
                demoCounter = 0;
            }

        }

        if (_cResMgr._imgDateIcon != null) {
            _cDrawer.drawImage(_cResMgr._imgDateIcon, _cDrawer.getCanvasHW(),
                    _cDrawer.getCanvasH(), 33);
        }
    }

    public void drawMenuBody(int x, int y) {
        _GM.setNetworking(false);
        MCanvas.TBox_InitAll();

        // _menu365 is placed at y=5 but centred using _menuBowling's width; _menuBowling is drawn
        // below it at 5 plus _menu365's height.
        _cDrawer.drawImage(
                _cResMgr._menu365,
                (_cDrawer.getCanvasW() >> 1)
                        - (_cResMgr._menuBowling.getWidth() >> 1), (5),
                20);

        _cDrawer.drawImage(_cResMgr._menuBowling, (_cDrawer.getCanvasW() >> 1),
                _cResMgr._menu365.getHeight() + (5), 17);

        y = getMenuY() + 10;
        int _nX;
        for (int i = 0; i < _strIdx.length; i++) {

            // two columns: even items on the left, odd items on the right
            _nX = _cDrawer.getCanvasW() >> 2;

            // A single button is centred horizontally instead of being placed in the left column.
            if (_strIdx.length == 1) {
                _nX = _cDrawer.getCanvasHW();
            }

            if (i % 2 == 1) {
                _nX += _cDrawer.getCanvasHW();
                // The right column is pulled in so the button's right edge stays at W minus the
                // bottom bar height minus 10. For example, with W=1280, a 100-pixel bar and a
                // 500-pixel button, x=960 would give an edge of 1210 > 1170, so x becomes 1170-250
                // = 920.
                if ((_nX + (_cResMgr._imgButton.getWidth() >> 1)) > (_cDrawer
                        .getCanvasW()
                        - CONST.MENU_BOTTOMBAR_HEIGHT - 10)) {
                    _nX = _cDrawer.getCanvasW() - CONST.MENU_BOTTOMBAR_HEIGHT
                            - 10
                            - (_cResMgr._imgButton.getWidth() >> 1);
                }
            }

            int _nY = y + (CONST.MENU_BUTTON_HEIGHT >> 1);

            // The buy entry shows the _ByeGame text rather than a localized string.
            if (_strIdx[i] == STR_BUYGAME_JAD) {

                drawMenuButton(_ByeGame, _nX, _nY, (byte) 0, false, i);
            } else {
                drawMenuButton(MLangHandler.get(_strIdx[i]), _nX, _nY,
                        (byte) 0, false, i);
            }

            // The row moves down only after odd indices, so buttons fill left then right.
            y = (i % 2 == 1) ? y + CONST.MENU_ITEM_HEIGHT : y;
        }
    }

    /**
     * Returns the grid's start y instead of drawing a top bar.
     */
    public int drawMenuTop() {
        return menuStartY;
    }

    /**
     * Valid only after onShow has run, because it depends on the two logo images' heights.
     */
    private int menuStartY;

    public int getMenuY() {
        return menuStartY;
    }

    public void initMenu() {
        _GM.setNetworking(false);
        _title = (MLangHandler.get(61));
    }

    public boolean keyPressed(int key) {
        int k = key;
        k = MC._cRef.getGameAction(key);

        // UI-manager keys pass through unchanged; all other keys go through the game-action
        // mapping in getKey.
        k = (!UIManager.get().isUIkey(key)) ? getKey(k, key) : key;

        return Pb2KeyPressed(k);
    }

    public void onShow() {

        // bMenuLoaded keeps the button list fixed after the first show, even if _bmoreGameMenu
        // changes later.
        if (!bMenuLoaded) {
            if (_bmoreGameMenu) {
                STR_BUYGAME_JAD = 354;
                _strIdx = new int[]{352, STR_BUYGAME_JAD};
            } else {
                _strIdx = new int[]{352};
            }

            bMenuLoaded = true;
        }

        UIManager.get().show();

        MCanvas.showAdBanner();

        // Puts the grid below both logo images plus a 5-pixel margin; drawMenuBody adds 10 more.
        menuStartY = 5 + _cResMgr._menuBowling.getHeight()
                + _cResMgr._menu365.getHeight();

        initMenu();
    }

    public void proc() {
        super.proc();

        // Any tbox_ref other than -10 is taken as the touched button index and replayed as key 53
        // through keyPressed.
        if (MCanvas.tbox_ref != -10) {
            _select = (byte) MCanvas.tbox_ref;
            keyPressed(53);
        }
    }

}
