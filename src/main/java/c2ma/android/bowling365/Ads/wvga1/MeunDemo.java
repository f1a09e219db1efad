/*
 * Shows the exit screen as a message box: onShow picks a buy-and-exit box when either form of buy
 * button is available, otherwise a plain exit box. Pb2KeyPressed reads the box's answer and sets
 * the exit flag, storing a URL first when one of the more-game flags is on.
 */
package c2ma.android.bowling365.Ads.wvga1;

public class MeunDemo extends Pb2LayerMenu {

    @Override
    public boolean Pb2KeyPressed(int key) {
        byte ret = _cMessageBox.keypress(key);

        // Key -11 cancels whatever the box returned.
        if (key == -11) {
            ret = MessageBox.CANCEL;
        }

        // Cancel exits for every box; OK acts only when a more-game flag is set.
        if (ret == MessageBox.CANCEL) {
            MC._cRef._bExit = true; // exit game
        } else if (ret == MessageBox.OK) {
            if (_bmoreGameMenu || _bmoreGameExit) {
                System.out.println(">>>>>>>>>>>>>>>>>>>>>> EXIT WITHOUT #2");
                MC._krisUrl = _ByeUrl;
                MC._cRef._bExit = true; // exit game and go to url
            }
        }

        return true;
    }

    @Override
    public void drawMenuBody(int xPos, int yPos) {

        MC.TBox_InitAll();
        _cMessageBox.draw(_cDrawer);

        drawMenuTop();
        // The confirm icon is offered only when OK has an effect.
        if (_bmoreGameMenu || _bmoreGameExit) {

            _cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
        }
        _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
    }

    @Override
    public void drawMenuButton() {
        drawMenuButton(false);
    }

    @Override
    public boolean keyPressed(int key) {
        return Pb2KeyPressed(getKey(MC._cRef.getGameAction(key), key));
    }

    @Override
    public void onShow() {
        if( MLangHandler._cRef.showBuyButton(true) ||
            MLangHandler._cRef.showBuyButton(false)) {
                _title = _ByeGame;
                _cMessageBox.set(this, "", MLangHandler.get(319), MessageBox.MSGBOX_BUYEXIT, MessageBox.NORMAL);
        }
        else {
                _title = _ByeGame;
                _cMessageBox.set(this, "", MLangHandler.get(322), MessageBox.MSGBOX_EXIT, MessageBox.NORMAL);
        }

    }

    @Override
    public void proc() {
        super.proc();
    }
}
