/*
 * Single-play menu with four list entries. Entry 0 starts a quick game with the slot-0 or default
 * player. Entries 1 to 3 open the character sheet with modes 1, 2 and 5 and are ignored in demo
 * mode. In demo mode drawMenuBody draws the list itself so those entries can pass true to
 * drawMenuItem; otherwise it defers to the base class. onShow clears the player and guest and
 * turns networking off. proc re-reads the touch selection each frame.
 */
package c2ma.android.bowling365.Ads.wvga1;

////////////////////////////////////////////////////////////////////
//  class MenuSingleplay
///////////////////////////////////////////////////////////////////
public class MenuSingleplay extends Pb2LayerMenu {

    @Override
    public boolean Pb2KeyPressed(int k) {
        super.prekeyPressed(k);
        // -11 is handled exactly like the back key -8.
        if (k == -11) {
            k = -8;
        }
        if (k == 53) {
            switch (_select) {
            case 0:
                _GM.setIdxSlot((byte) -1); //selected Slot

                // Player 0 comes from save slot 0 when that slot holds one, otherwise from the
                // default player. The game is then set up for one player with no opponent.
                if (_GM.getSlotPlayer(0) == null) {
                    _GM.setPlayer( (byte) 0, _GM.getDefaultPlayer());
                } else {
                    _GM.setPlayer( (byte) 0, _GM.getSlotPlayer(0));
                }

                _GM.setGameEnviroment(_GM.getPlayer( (byte) 0),
                                              null, 1, false,
                                              10);
                _GM.setLayerEndingType( (byte) 23);
                _GM.naviNext(5, 4);
                break;
            case 1:
                if (!isDemo){
                    _GM.setLayerCharacterSheetBeforScreen(
                            1, 1);
                    _GM.naviNext(110);
                }
                break;
            case 2:
                if (!isDemo) {
                    _GM.setLayerCharacterSheetBeforScreen(
                            2, 1);
                    _GM.naviNext(110);
                }
                break;
            case 3:
                if (!isDemo) {
                    _GM.setLayerCharacterSheetBeforScreen(
                            5, 1);
                    _GM.naviNext(110);
                }
                break;

            }
        } else if (k == -8) {
            _GM.naviBack();
        }
        return true;
    }

    public MenuSingleplay() {
        _strIdx = new int[] {69,
                             70,
                             71,
                             72};
    }

    @Override
    public void drawMenuButton() {
        // Forwards with true, the same flag MenuPlay's overload passes.
        drawMenuButton(true);
    }

    @Override
    public void drawMenuBody(int x, int y) {
        // Centers the list vertically: half of the canvas height minus all item heights, plus half
        // the scroll-bar image height. For example, (800 - 4 * 100) / 2 + 20 = 220 with an image
        // 40 high.
        int startY = (_cDrawer.getCanvasH() -
                      (CONST.MENU_ITEM_HEIGHT * (_strIdx.length)) >> 1) +
                (_cResMgr._scrollBar.getHeight() >> 1);

        MCanvas.TBox_InitAll(); //T2Box초기화
        int startX = _cResMgr._scrollBar.getWidth() - CONST.MENU_BODY_RIGHT_GAP;

        if (isDemo){
            for (int i = 0; i < _strIdx.length; i++) {
                // Entries 1 to 3 pass true, matching the key handler that ignores them in demo
                // mode.
                if (i == 1 || i == 2 || i == 3){
                    drawMenuItem(MLangHandler.get(_strIdx[i]), startX, startY,
                                 i == _select, 24,
                                 (byte) 0, true);
                }else{
                    drawMenuItem(MLangHandler.get(_strIdx[i]), startX, startY,
                                 i == _select, 24,
                                 (byte) 0, false);
                }

                // Touch box i spans the full width and is MENU_SCROLLBAR_HEIGHT tall, centered on
                // the item's y. This lets TBox_GetMenuSelection in proc map taps back to entries.
                MCanvas.TBox_Register(i, 0,
                                      startY-(CONST.MENU_SCROLLBAR_HEIGHT >> 1)
                                      , _cDrawer.getCanvasW(),
                                      CONST.MENU_SCROLLBAR_HEIGHT);
                startY += CONST.MENU_ITEM_HEIGHT;
            }
        }else{
            super.drawMenuBody(x, y);
        }

        _cDrawer.TBox_RegisterIcon( -2, _cResMgr._imgIconBack, false);

    }

    @Override
    public void onHide() {
    }

    // 무슨키가입력되었는지에관계없이..항상호출됨
    @Override
    public void proc() {
        super.proc();
        _select = (byte) MCanvas.TBox_GetMenuSelection(_select, this, true);
    }

    @Override
    public void onShow() {
        _title = MLangHandler.get(62);
        // Clears any player and guest left from earlier play before a new choice is made.
        _GM._player = null;
        _GM._guest = null;
        _GM.setNetworking(false);
        setButtonStr("");
    }

}
