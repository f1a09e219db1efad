/*
 * Loads one resource group across several frames while drawing a progress bar. onShow frees the
 * group _GM currently holds, records the requested one and picks a frame count. Each proc then
 * runs the loader step for _nCurStep, advances it, and calls _GM.naviBack once the count is
 * reached. Codes 2, 4, 8 and 16 select the intro, menu, game and ending loaders and their matching
 * free routines. Steps with no case are idle frames that keep the bar moving.
 */
package c2ma.android.bowling365.Ads.wqvga1;

public class LayerLoading extends Pb2LayerMenu
{

    private byte _nCurStep;
    private byte _nMaxStep;
    private int _nLoadingRes;

    public LayerLoading()
    {
    }

    public void onShow()
    {
        setLoadingRes(_GM.getLoadingRes());
    }

    /**
     * The code must be 2, 4, 8 or 16, because draw divides by _nMaxStep and it stays 0 until one
     * of them sets it.
     */
    private void setLoadingRes(int res)
    {
        freeRes(_GM.getRes());
        _GM.setRes(res);
        switch(res) {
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

    public boolean keyPressed(int key) {
        int keycode = getKey(MC._cRef.getGameAction(key), key);
        return Pb2KeyPressed(keycode);
    }

    public boolean Pb2KeyPressed(int key)
    {
        return true;
    }
    public void proc()
    {
        switch(_nLoadingRes) {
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
        // The step advances after the loader runs, so draw shows finished steps, and naviBack is
        // called on the frame the last step completes.
        _nCurStep++;
        if( _nCurStep >= _nMaxStep ) {
            _GM.naviBack();
        }
    }
    public void freeRes( int res )
    {
        switch( res ) {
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
        // Garbage collection is requested after every free, even for codes with no case.
        c2ma.android.J2MEProxy.gc();
    }

    public void freeIntro()
    {
        _cResMgr.freeIntro();
    }
    public void freeMenu()
    {
        _cResMgr.freeMenu();
    }
    public void freeGame()
    {
        _cResMgr.freeGame();
        // Along with the game resources, the game layer's _cDotEvent reference is dropped.
        LayerGame._cRef._cDotEvent = null;
    }
    public void freeEnding()
    {
        _cResMgr.freeEnding();
    }

    public void draw()
    {
        // 100/_nMaxStep is exact for 20, 10 and 5 steps (5, 10 and 20 percent each), so the last
        // step reaches 100, and per doubles as the fill width of the 100-pixel bar.
        int per = ( _nCurStep * ( 100 / _nMaxStep ) );
        int centerY = _cDrawer.getCanvasHH();
        String perStr = per + "%";
        String str;
        // The intro load shows only the percent on white under the logo, with the text moved to 20
        // px above the bottom when the logo exists; other loads show string 201 and the percent on
        // a dark screen.
        if( _nLoadingRes != 2 ) {
            _cDrawer.eraseGameScreen(0x0);
            str = MLangHandler.get(201) + "... " + perStr;
            if( CONST.DRAW_MENUBG ) {
                _cDrawer.drawImage(_cResMgr._menuBack, _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 3);
            }
        }
        else {
            _cDrawer.eraseGameScreen(0xFFFFFF);
            str = perStr;
            if (_cResMgr._introLogo != null)
            {
                _cDrawer.drawImage(_cResMgr._introLogo, _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 3);
                centerY = _cDrawer.getCanvasH() - 20;
            }
        }
        

        _cDrawer.drawString(str, _cDrawer.getCanvasHW(), centerY, (byte) 2, 33);
        // The track is drawn 5 px below the text, then the fill over it with width per.
        _cDrawer.drawFillRoundRect(_cDrawer.getCanvasHW() - 50, centerY + 5, 100, 8, 0x2D6596, 0x1E486B);
        _cDrawer.drawFillRoundRect(_cDrawer.getCanvasHW() - 50, centerY + 5, per, 8, 0xFFFFFF, 0xF4EB38);
    }

    public void loadingIntro() {
        try {
            switch( _nCurStep ) {
                case 0:
                    _cResMgr.loadC2M();
                    break;
                case 2:
                    _GM.createMenuLayer();
                    break;
                case 4:
                    _cSoundPlayer.loadSounds();
                    break;
                case 12:
                    _cResMgr.loadCommon( 0 );
                    break;
                case 14:
                    _cResMgr.loadCommon( 1 );
                    break;
                case 16:
                    _cResMgr.loadCommon( 2 );
                    break;
                case 18:
                    _cResMgr.loadIntro();
                    // Step 18 derives menu metrics from the scrollbar: item height is canvas
                    // height/12 clamped to [bar, bar + bar/4], e.g. bar 32 and height 320 gives
                    // 26, raised to 32. That value survives only in MENU_ITEM_HEIGHT3 (plus 5),
                    // because MENU_ITEM_HEIGHT is then reset to 1.5 button heights.
                    CONST.MENU_BODY_RIGHT_GAP = _cResMgr._scrollBar.getHeight();
                    CONST.MENU_ITEM_HEIGHT = _cDrawer.getCanvasH() / 12;
                    if (CONST.MENU_ITEM_HEIGHT > (_cResMgr._scrollBar.getHeight() + (_cResMgr._scrollBar.getHeight() >> 2)))
                    {
                        CONST.MENU_ITEM_HEIGHT = _cResMgr._scrollBar.getHeight()
                                + (_cResMgr._scrollBar.getHeight() >> 2);
                    }
                    if (CONST.MENU_ITEM_HEIGHT < _cResMgr._scrollBar.getHeight())
                    {
                        CONST.MENU_ITEM_HEIGHT = _cResMgr._scrollBar.getHeight();
                    }
                    CONST.MENU_ITEM_HEIGHT3 = CONST.MENU_ITEM_HEIGHT + 5;
                    CONST.MENU_ITEM_HEIGHT = (CONST.MENU_BUTTON_HEIGHT * 3) >> 1;
                    break;
            }
        } catch( Exception e ) {
        }
    }

    public void loadingMenu() {
        try {
            // A failing step is printed and proc still advances past it.
            switch( _nCurStep ) {

                case 0:
                _cResMgr.loadMenu();
                break;
                case 2:
                _cResMgr.loadFaces();
                break;
                case 5:
                _GM._default = CONST.createDefaultPlayer();
                break;
            }
        } catch( Exception e ) {
			System.out.println(" loadingMenu image error == " + e);
        	e.printStackTrace();
        }
    }

    public void loadingGame()
    {
        try {
            // Step 0 loads part 9, then steps 1 to 9 load parts 0 to 8. On failure proc increments
            // right after the decrement below, so the same step runs again next frame and the bar
            // holds still.
            switch( _nCurStep ) {
                case 0:
                _cResMgr.loadGame( 9 );
                break;
                case 1:
                _cResMgr.loadGame( 0 );
                break;
                case 2:
                _cResMgr.loadGame( 1 );
                break;
                case 3:
                _cResMgr.loadGame( 2 );
                break;
                case 4:
                _cResMgr.loadGame( 3 );
                break;
                case 5:
                _cResMgr.loadGame( 4 );
                break;
                case 6:
                _cResMgr.loadGame( 5 );
                break;
                case 7:
                _cResMgr.loadGame( 6 );
                break;
                case 8:
                _cResMgr.loadGame( 7 );
                    break;
                case 9:
                    _cResMgr.loadGame( 8 );
                break;
            }
        } catch( Exception e ) {
			// retry this step on the next frame
			_nCurStep--;
        }
    }

    public void loadingEnding()
    {
        try {
            switch( _nCurStep ) {
                // Only step 1 loads; with 5 steps the other frames just advance the bar.
                case 1:
                _cResMgr.loadEnding();
                break;
            }
        } catch( Exception e ) {
        }
    }
}
