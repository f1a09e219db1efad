/*
 * Shows an exit screen as a message box: a buy-or-exit box when either buy-button check passes,
 * and a plain exit box otherwise. `CANCEL` from the box, or key -11, sets the exit flag. `OK`, or
 * the soft OK key, exits too when either more-game flag is set, after copying `_ByeUrl` to
 * `MC._krisUrl`.
 */
package c2ma.android.bowling365.Ads.installer;

public class MeunDemo extends Pb2LayerMenu {
	
	@Override
	public boolean Pb2KeyPressed(int ckey) {
		
		byte status = _cMessageBox.keypress(ckey);
		// Key -11 is forced to `CANCEL` whatever the box returned.
		if(ckey == -11){
			status = 0;
		}
		// The soft OK key (the touch confirm icon) counts as OK.
		if(ckey == CONST.KEY_SOFT1_OK) status = 1;
		
		// Status 0 is `MessageBox.CANCEL`.
		if(status == 0){
			MC._cRef._bExit = true;			
		}
		else if(status == 1){
			// `OK` has an effect only when a more-game flag is set; otherwise the screen stays.
			if(_bmoreGameMenu || _bmoreGameExit){
				System.out.println(">>>>>>>>>>>>>>>>>>>>>> EXIT WITHOUT #2");
				MC._krisUrl = _ByeUrl;
				MC._cRef._bExit = true;			
			}
		}
			
		
		return true;
	}

	@Override
	public void drawMenuBody(int nx, int ny) {
		
		MC.TBox_InitAll();
		_cMessageBox.draw(_cDrawer);
		drawMenuTop();
				
		// The confirm icon is registered only when `OK` would do something.
		if(_bmoreGameMenu || _bmoreGameExit){
			_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
		}	
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}
	
	@Override
	public void drawMenuButton() {
		
		drawMenuButton(false);
	}

	@Override
	public boolean keyPressed(int keyCode) {
		// Keys are first mapped to a game action, then resolved by `getKey`, and then handled.
		return 	Pb2KeyPressed( getKey(MC._cRef.getGameAction(keyCode), keyCode) );
	}
	
	@Override
	public void onShow() {
		
		// In `MSGBOX_EXIT` mode the box answers only -8, so there confirm works only through the
		// soft OK key.
		if (MLangHandler._cRef.showBuyButton(true) || MLangHandler._cRef.showBuyButton(false)){
			_title = _ByeGame;
			_cMessageBox.set(this, "", MLangHandler.get(319),  MessageBox.MSGBOX_BUYEXIT, (byte)0);
		}
		else{
			_title = _ByeGame;
			_cMessageBox.set(this, "", MLangHandler.get(322),  MessageBox.MSGBOX_EXIT, (byte)0);
		}
		
	}

	@Override
	public void proc() {
		
		super.proc();
	}
	
}
