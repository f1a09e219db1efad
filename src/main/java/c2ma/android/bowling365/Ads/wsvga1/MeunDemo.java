/*
 * Shows an exit popup: a buy-and-exit prompt when showBuyButton reports true for either argument,
 * otherwise a plain exit prompt. A cancel result sets the exit flag; OK exits too, but only when
 * _bmoreGameMenu or _bmoreGameExit is set, after copying _ByeUrl into MC._krisUrl.
 */
package c2ma.android.bowling365.Ads.wsvga1;

public class MeunDemo extends Pb2LayerMenu {

    public MeunDemo(){
        super();
    }

    public boolean Pb2KeyPressed(int keyCode)
    {
        byte response = _cMessageBox.keypress(keyCode);
        // Key -11 is forced to cancel, whatever the message box returned.
        if(keyCode == -11) response = MessageBox.CANCEL;
        if(response == MessageBox.CANCEL)
        {
            MC._cRef._bExit = true;
        }
        else if(response == MessageBox.OK)
        {
            if (_bmoreGameMenu || _bmoreGameExit) {
                System.out.println(">>>>>>>>>>>>>>>>>>>>>> EXIT WITHOUT #2");
                MC._krisUrl = _ByeUrl;
                MC._cRef._bExit = true;
            }
        }
        return true;
    }

    /* ------------------------------------------------------------------------------------ */


    public void drawMenuBody(int dx, int dy) {
        MC.TBox_InitAll();
        _cMessageBox.draw(_cDrawer);
        drawMenuTop();

        // The confirm icon is registered only when an OK result would act.
        if (_bmoreGameMenu || _bmoreGameExit)
        {
            _cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
        }
        _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
        return;
    }

    public void drawMenuButton() {
        drawMenuButton(false);
    }

    public boolean keyPressed(int keyCode) {
        // Key codes go through getKey with their game action before the message box sees them.
        return Pb2KeyPressed(getKey(MC._cRef.getGameAction(keyCode), keyCode));
    }

    public void onShow() {

        if(MLangHandler._cRef.showBuyButton(true) || MLangHandler._cRef.showBuyButton(false))
        {
            _title = _ByeGame;
            // Passing CANCEL as modeIndex is the same as NORMAL, both being 0.
            _cMessageBox.set(this, "", MLangHandler.get(319), MessageBox.MSGBOX_BUYEXIT, MessageBox.CANCEL);
        }
        else
        {
            _title = _ByeGame;
            _cMessageBox.set(this, "", MLangHandler.get(322), MessageBox.MSGBOX_EXIT, MessageBox.CANCEL);
        }
    }

    public void proc()
    {
        super.proc();
    }
}
