/*
 * Shows a loading screen that frees the previous resource group and then loads a new one step by
 * step, one step per proc frame, while drawing a progress bar. The group code from getLoadingRes
 * (2, 4, 8 or 16) selects both the step count and the loader method. Each loader works only on
 * certain step numbers, and proc calls naviBack once the counter reaches _nMaxStep. draw shows the
 * intro logo on white for group 2, and a localized loading label over the menu background for the
 * others.
 */
package c2ma.android.bowling365.Ads.wxga1;

public class LayerLoading extends Pb2LayerMenu {

    /**
     * Group code being loaded; selects the loader in proc and the screen style in draw.
     */
    private int _nLoadingRes;
    private byte _nMaxStep, _nCurStep;

    private void setLoadingRes(int res) {
        // The group recorded before this call is freed first, so only one group's resources are
        // held at a time.
        freeRes(_GM.getRes());
        _GM.setRes(res);
        // Step counts per group are 20 for 2, 10 for 4 and 8, and 5 for 16; each loader's highest
        // active step stays below its count.
        switch (res) {
        case 2:
            _nMaxStep = 20;
            break;
        case 4:
            _nMaxStep = 10;
            break;
        case 8:
            _nMaxStep = 10;
            break;
        case 16:
            _nMaxStep = 5;
            break;
        }
        _nCurStep = 0;
        _nLoadingRes = res;
    }

    public boolean Pb2KeyPressed(int key) {
        return true;
    }

    public void draw() {
        int bar, barY;
        // Integer percentage: 100/_nMaxStep is the per-step increment. For example, 20 steps give
        // 5 per step, so step 10 shows 50%; 10 steps give 10 per step.
        bar = _nCurStep * (100 / _nMaxStep);
        barY = _cDrawer.getCanvasHH();
        String _strBar = bar + "%";
        switch (_nLoadingRes) {
        case 2:
            _cDrawer.eraseGameScreen(0xffffff);
            _strBar = bar + "%";
            if (_cResMgr._introLogo != null) {
                _cDrawer.drawImage(_cResMgr._introLogo, _cDrawer.getCanvasHW(),
                        _cDrawer.getCanvasHH(), 3);
                // When the logo is drawn, the text and bar move to 20 pixels above the bottom edge
                // instead of the screen centre.
                barY = _cDrawer.getCanvasH() - 20;
            }
            break;
        default:
            _cDrawer.eraseGameScreen(0x000000);
            _strBar = MLangHandler.get(201) + "... " + bar + "%";
            if (CONST.DRAW_MENUBG) {
                _cDrawer.drawImage(_cResMgr._menuBack, _cDrawer.getCanvasHW(),
                        _cDrawer.getCanvasHH(), 3);
            }
            break;
        }
        _cDrawer.drawString(_strBar, _cDrawer.getCanvasHW(), barY,
                (byte) 2, 33);
        // The bar is 100 pixels wide, so the percentage is also its fill width in pixels, drawn
        // over the full-width background bar.
        _cDrawer.drawFillRoundRect(_cDrawer.getCanvasHW() - 50, barY + 5, 100,
                8, 0x2d6596, 0x1e486b);
        _cDrawer.drawFillRoundRect(_cDrawer.getCanvasHW() - 50, barY + 5, bar,
                8, 0xffffff, 0xf4eb38);
    }

    public boolean keyPressed(int key) {
        int gk = MC._cRef.getGameAction(key);
        return Pb2KeyPressed(getKey(gk, key));
    }

    public void onShow() {
        setLoadingRes(_GM.getLoadingRes());
    }

    public void proc() {
        // The loader sees the step number before it is incremented. With 20 steps, steps 0–19 run
        // and naviBack fires when the counter reaches 20.
        switch (_nLoadingRes) {
        case 2:
            loadingIntro();
            break;
        case 4:
            loadingMenu();
            break;
        case 8:
            loadingGame();
            break;
        case 16:
            loadingEnding();
            break;
        }
        if (++_nCurStep >= _nMaxStep) {
            _GM.naviBack();
        }
    }

    public void loadingEnding() {
        try {
            // Only step 1 does work; the other four steps just advance the bar.
            switch (_nCurStep) {
            case 1:
                _cResMgr.loadEnding();
                break;
            }
        } catch (Exception e) {
        }
    }

    public void loadingGame() {
        try {
            switch (_nCurStep) {
            // Step 0 loads part 9 first, then steps 1–9 load parts 0–8, filling all 10 steps.
            case 0:
                _cResMgr.loadGame(9);
                break;
            case 1:
                _cResMgr.loadGame(0);
                break;
            case 2:
                _cResMgr.loadGame(1);
                break;
            case 3:
                _cResMgr.loadGame(2);
                break;
            case 4:
                _cResMgr.loadGame(3);
                break;
            case 5:
                _cResMgr.loadGame(4);
                break;
            case 6:
                _cResMgr.loadGame(5);
                break;
            case 7:
                _cResMgr.loadGame(6);
                break;
            case 8:
                _cResMgr.loadGame(7);
                break;
            case 9:
                _cResMgr.loadGame(8);
                break;
            }
        } catch (Exception e) {
            // A failed step is retried: proc increments right after this decrement, so the same
            // step number runs again on the next frame.
            _nCurStep--;
        }
    }

    public void loadingIntro() {
        try {
            switch (_nCurStep) {
            case 0:
                _cResMgr.loadC2M();
                break;
            // Steps that match no case do nothing, which spreads the loading across 20 frames so
            // the bar keeps moving.
            case 2:
                _GM.createMenuLayer();
                break;
            case 4:
                _cSoundPlayer.loadSounds();
                break;
            case 12:
                _cResMgr.loadCommon(0);
                break;
            case 14:
                _cResMgr.loadCommon(1);
                break;
            case 16:
                _cResMgr.loadCommon(2);
                break;
            case 18:
                _cResMgr.loadIntro();

                // The scroll bar image's height feeds the menu metrics, so loadIntro must run
                // before these lines.
                CONST.MENU_BODY_RIGHT_GAP = _cResMgr._scrollBar.getHeight();

                // Item height starts at 1/12 of the screen height and is clamped between the
                // scroll bar height and 1.25 times it; e.g. H=800 gives 66, which a 40-pixel bar
                // caps at 40+10 = 50.
                CONST.MENU_ITEM_HEIGHT = _cDrawer.getCanvasH() / 12;

                if (CONST.MENU_ITEM_HEIGHT > _cResMgr._scrollBar.getHeight()
                        + (_cResMgr._scrollBar.getHeight() >> 2)) {
                    CONST.MENU_ITEM_HEIGHT = _cResMgr._scrollBar.getHeight()
                            + (_cResMgr._scrollBar.getHeight() >> 2);
                }

                if (CONST.MENU_ITEM_HEIGHT < _cResMgr._scrollBar.getHeight()) {
                    CONST.MENU_ITEM_HEIGHT = _cResMgr._scrollBar.getHeight();
                }

                // The clamped value reaches only MENU_ITEM_HEIGHT3, which becomes 5 pixels larger.
                // MENU_ITEM_HEIGHT is then set to 1.5 times the button height, e.g. 80 gives 120.
                CONST.MENU_ITEM_HEIGHT3 = CONST.MENU_ITEM_HEIGHT + 5;
                
                CONST.MENU_ITEM_HEIGHT = (CONST.MENU_BUTTON_HEIGHT * 3) >> 1;

                break;
            }
        } catch (Exception e) {

        }
    }

    public void loadingMenu() {
        try {
            switch (_nCurStep) {
            case 0:
                _cResMgr.loadMenu();
                break;
            case 2:
                _cResMgr.loadFaces();
                break;
            case 5:
                // The default player is rebuilt after the menu images and faces are loaded at
                // steps 0 and 2.
                _GM._default = CONST.createDefaultPlayer();
                break;
            }
        } catch (Exception e) {

             System.out.println(" loadingMenu image error == " + e);
             e.printStackTrace();

        }
    }

    public void freeIntro() {
        _cResMgr.freeIntro();
    }

    public void freeEnding() {
        _cResMgr.freeEnding();
    }

    public void freeMenu() {
        _cResMgr.freeMenu();
    }

    public void freeGame() {
        _cResMgr.freeGame();
        // Clears the game layer's dot event along with the game resources.
        LayerGame._cRef._cDotEvent = null;
    }

    public void freeRes(int res) {
        switch (res) {
        case 2:
            freeIntro();
            break;
        case 4:
            freeMenu();
            break;
        case 8:
            freeGame();
            break;
        case 16:
            freeEnding();
            break;
        }
        // Collection is requested after every call, even for a group code that matches no case.
        c2ma.android.J2MEProxy.gc();
    }

}
