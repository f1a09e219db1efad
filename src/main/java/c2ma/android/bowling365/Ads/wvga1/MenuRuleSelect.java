/*
 * Rule selection for a two-player battle: three rule buttons in one centered column, plus a popup
 * holding language entry 55 plus the selection. proc and the keys 50 and 56 refresh that popup.
 * Key 53 sets up a game between players 0 and 1 and moves on, but only while _mode is
 * RULE_BATTLEMODE; in any other mode it does nothing. The mode arrives through the layer value in
 * onShow.
 */
package c2ma.android.bowling365.Ads.wvga1;

////////////////////////////////////////////////////////////////////
//  class MenuRuleSelect
///////////////////////////////////////////////////////////////////
public class MenuRuleSelect extends Pb2LayerMenu {
    /**
     * Compared with RULE_BATTLEMODE in Pb2KeyPressed. It keeps its previous value when no layer
     * value is waiting.
     */
    public int _mode;
    public static final int RULE_BATTLEMODE = 1;
    public static final int RULE_MSERVER = 3;
    public MenuRuleSelect() {
        _strIdx = new int[] {
                136,
                80,
                81};

    }

    private void setMode(int m) {
        _mode = m;
    }

    @Override
    public boolean Pb2KeyPressed(int k) {
        super.prekeyPressed(k);
        if (k == -11) {
            k = -8;
        }
        switch (k) {
        case -8:
            _GM.naviBack();
            break;
        // These cases only rebuild the popup for the current _select; they do not change _select
        // themselves.
        case 50:
            _cDrawer.setPopup(
                    MLangHandler.get(55 +
                                     _select), _cDrawer.getCanvasW() - 20,
                    (byte) 1);
            break;
        case 56:
            _cDrawer.setPopup(
                    MLangHandler.get(55 +
                                     _select), _cDrawer.getCanvasW() - 20,
                    (byte) 1);
            break;
        case 53:
            if (_mode == RULE_BATTLEMODE) {
                keyPressBattleRuleSelect(_select);
            }
            break;
        }
        return true;
    }

    @Override
    public void drawMenuBody(int x, int y) {
        MCanvas.TBox_InitAll(); //T2Box초기화

        // One column that starts half an item below y and is centered on getCanvasHW().
        int i_y = y + (CONST.MENU_ITEM_HEIGHT >> 1);
        for (int i = 0; i < _strIdx.length; i++) {
            drawMenuButton(MLangHandler.get(_strIdx[i]),
                           _cDrawer.getCanvasHW(), i_y,
                           (byte) 0, false, i);
            i_y += CONST.MENU_ITEM_HEIGHT;
        }

        // Pinned to the bottom edge by subtracting the popup height from _bottom_y.
        _cDrawer.drawPopup(MLangHandler.get(_strIdx[_select]), x,
                           _bottom_y - _cDrawer.getPopupHeight());
        _cDrawer.TBox_RegisterIcon( -2, _cResMgr._imgIconBack, false);

    }

    public void keyPressBattleRuleSelect(int _key) {
        // Maps rule index to (last argument, game type): 0 gives (10, 2), 1 gives (10, 7), 2 gives
        // (9, 8). Any other index skips setGame but still sets the ending type and navigates.
        if (_key == 0) {
            setGame(10, (byte) 2);
        } else if (_key == 1) {
            setGame(10,
                    (byte) 7);
        } else if (_key == 2) {
            setGame(9,
                    (byte) 8);
        }
        _GM.setLayerEndingType( (byte) 20);
        _GM.naviNext(5, 4);
    }


    @Override
    public void onShow() {
        if (_GM.isLayerValue()) {
            setMode(_GM.popLayerValue());
        }
        _title = MLangHandler.get(91);
        _cDrawer.setPopup(
                MLangHandler.get(55 +
                                 _select), _cDrawer.getCanvasW() - 20,
                (byte) 1);
        setButtonStr("");
    }

    @Override
    public void proc() {
        super.proc();
        // The selection is re-read from the touch boxes each frame, and the popup follows it.
        _select = (byte) MCanvas.TBox_GetMenuSelection(_select, this, true);
        _cDrawer.setPopup(
                MLangHandler.get(55 +
                                 _select), _cDrawer.getCanvasW() - 20,
                (byte) 1);
    }

    public void setGame(int sceneOnReturn, byte gameType){
        // Player 0 against player 1, with false as the fourth argument as in the single-player
        // start.
        _GM.setGameEnviroment( _GM.getPlayer((byte)0),
                _GM.getPlayer((byte)1)
                , gameType, false, sceneOnReturn);
    }
}
