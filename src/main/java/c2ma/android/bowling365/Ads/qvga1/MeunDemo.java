/*
 * Shows a closing message box and sets the exit flag on MC._cRef when the user answers. Its
 * buttons depend on whether a buy button applies. Every key goes through getKey into
 * Pb2KeyPressed, which hands it to the message box.
 */
package c2ma.android.bowling365.Ads.qvga1;

public class MeunDemo extends Pb2LayerMenu {

	@Override
	public boolean Pb2KeyPressed(int key) {
		byte ret = _cMessageBox.keypress(key);
		if (key == -11) {
			ret = MessageBox.CANCEL;
		}
		// Any CANCEL, including key -11, exits. OK exits only when _bmoreGameMenu or
		// _bmoreGameExit is set, and first copies _ByeUrl into MC._krisUrl.
		if (ret == MessageBox.CANCEL) {
			MC._cRef._bExit = true;
		} else if (ret == MessageBox.OK) {
			if (_bmoreGameMenu || _bmoreGameExit) {
				System.out.println(">>>>>>>>>>>>>>>>>>>>>> EXIT WITHOUT #2");
				MC._krisUrl = _ByeUrl;
				MC._cRef._bExit = true;
			}
		}
		return true;
	}

	@Override
	public void drawMenuBody(int px, int py) {
		MC.TBox_InitAll();
	
		_cMessageBox.draw(_cDrawer);
		drawMenuTop();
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
	public boolean keyPressed (int key) {
		return Pb2KeyPressed(getKey(MC._cRef.getGameAction(key), key));
	}
	
	@Override
	public void onShow() {
		// If either showBuyButton call returns true, the box with the buy option is shown.
		if (MLangHandler._cRef.showBuyButton(true) || MLangHandler._cRef.showBuyButton(false)) {
			_title = _ByeGame;
			_cMessageBox.set(this, "", MLangHandler.get(319), MessageBox.MSGBOX_BUYEXIT, MessageBox.NORMAL);
		} else {
			_title = _ByeGame;
			_cMessageBox.set(this, "", MLangHandler.get(322), MessageBox.MSGBOX_EXIT, MessageBox.NORMAL);
		}
	}
	
	@Override
	public void proc() {
		super.proc();
	}
}
