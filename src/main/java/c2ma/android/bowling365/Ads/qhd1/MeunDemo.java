/*
 * Shows the exit popup. onShow chooses a buy-and-exit box or an exit-only box depending on
 * showBuyButton. Keys go through the message box. CANCEL sets the global exit flag. OK exits only
 * when a more-game flag is set, after placing _ByeUrl in MC._krisUrl.
 */
package c2ma.android.bowling365.Ads.qhd1;

public class MeunDemo extends Pb2LayerMenu {

	@Override
	public boolean Pb2KeyPressed(int kcode) {
		byte r = _cMessageBox.keypress(kcode);
		// Key -11 forces CANCEL whatever the box returned.
		if(kcode == -11) r = MessageBox.CANCEL;
		if (r == MessageBox.CANCEL) {
			MC._cRef._bExit = true;
		} else if (r == MessageBox.OK) {
			// OK has no effect unless one of the more-game flags is set.
			if (_bmoreGameMenu || _bmoreGameExit) {
				System.out.println(">>>>>>>>>>>>>>>>>>>>>> EXIT WITHOUT #"+2);
					MC._krisUrl = _ByeUrl ;
					MC._cRef._bExit = true;
					
			}
		}
		return true;
	}

	@Override
	public void drawMenuBody(int x, int y) {
		MC.TBox_InitAll();

		_cMessageBox.draw(_cDrawer);
		drawMenuTop();
		// The confirm icon is registered only when OK can act.
		if (_bmoreGameMenu || _bmoreGameExit ) {
			_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
		}
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}

	@Override
	public void onShow() {
		if (MLangHandler._cRef.showBuyButton(true) || MLangHandler._cRef.showBuyButton(false)){
			_title = _ByeGame;
			_cMessageBox.set(this, "", MLangHandler.get(319), (byte) MessageBox.MSGBOX_BUYEXIT, (byte) MessageBox.CANCEL);
		}else{
			_title = _ByeGame;
			_cMessageBox.set(this, "", MLangHandler.get(322), (byte) MessageBox.MSGBOX_EXIT, (byte) MessageBox.CANCEL);
		}
	}

	@Override
	public boolean keyPressed(int kcode) {
		return Pb2KeyPressed(getKey(MC._cRef.getGameAction(kcode), kcode));
	}

	@Override
	public void proc() {
		super.proc();
	}

	@Override
	public void drawMenuButton() {
		drawMenuButton(false);
	}
}
