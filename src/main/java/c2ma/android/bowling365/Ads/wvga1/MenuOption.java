/*
 * Options menu with two entries laid out as a two-column button grid. Entry 0 toggles the subtitle
 * setting and saves the options. Entry 1 opens the character sheet when not in demo mode. Touches
 * found in proc go through keyPressed(53), so taps and keys share Pb2KeyPressed.
 */
package c2ma.android.bowling365.Ads.wvga1;

////////////////////////////////////////////////////////////////////
// class MenuOption
///////////////////////////////////////////////////////////////////
public class MenuOption extends Pb2LayerMenu {

    public MenuOption() {
        // Language ids of the entries: index 0 is the subtitle toggle and index 1 the
        // character-sheet entry.
        _strIdx = new int[] {
                90,
                64};
    }

    /* Key처리 */
    @Override
    public boolean Pb2KeyPressed(int k) {

        // Base key handling runs before _select is read below.
        super.prekeyPressed(k);
        if (k == -11) {
            _GM.naviBack();
        } else if (k == 52 || k == 53 || k == 54) {
            switch (_select) {
            case 0:
                // XOR with 1 flips the value between 0 and 1. The label shows language entry 87
                // plus this value.
                _GM._subTitle ^= 1;
                break;
            case 1:
                if (k == 53 && isDemo == false) {
                    _GM.setLayerCharacterSheetBeforScreen(4, 1);
                    _GM.naviNext(110);
                }
                // Returns before saveOption, because nothing was changed.
                return true;
            }
            _GM.saveOption();
        } else if (k == -8) {
            _GM.naviBack();
        }
        return true;
    }

    @Override
    public void drawMenuBody(int x, int y) {
        MCanvas.TBox_InitAll(); //T2Box초기화

        // Rows are items / 2 rounded up, so two items make one row. The grid is centered
        // vertically; '-' binds before '>>', so the total height is subtracted before halving.
        byte lineCount = (byte) (_strIdx.length >> 1);
        lineCount += _strIdx.length % 2;
        int i_y = (_cDrawer.getCanvasH() -
                   (lineCount * CONST.MENU_ITEM_HEIGHT) >>
                   1) + (CONST.MENU_BUTTON_HEIGHT >> 1);
        int i_x;

        for (int i = 0; i < _strIdx.length; i++) {
            // Even items sit at a quarter of the width and odd items further right by
            // getCanvasHW(). Each odd item ends a row.
            i_x = (_cDrawer.getCanvasW() >> 2);
            if (i % 2 == 1) {
                i_x += _cDrawer.getCanvasHW();
            }
            if (i == 1) {

                drawMenuButton(MLangHandler.get(_strIdx[i]), i_x, i_y,
                               (byte) 0, isDemo, i);
            } else {
                String item =
                        MLangHandler.get(_strIdx[i]) +
                        " " + MLangHandler.get(_GM._subTitle +
                                               87);
                drawMenuButton(item, i_x, i_y,
                               (byte) 0, false, i);
            }
            if (i % 2 == 1) {
                i_y += CONST.MENU_ITEM_HEIGHT;
            }
        }

        _cDrawer.TBox_RegisterIcon( -2, _cResMgr._imgIconBack, false);

    }

    @Override
    public void onHide() {
    }

    @Override
    public void proc() {
        super.proc();
        // -10 means no touch box was hit this frame.
        if (MCanvas.tbox_ref != -10) {
            _select = (byte) MCanvas.tbox_ref;
            keyPressed(53);
        }
    }

    @Override
    public void onShow() {
        _title = MLangHandler.get(65);
        setButtonStr("");
        MCanvas.showAdBanner();
    }

}
