/*
 * Exit screen made entirely of the shared message box. `onShow` opens a buy-and-exit popup when
 * `showBuyButton` reports true for either argument, and a plain exit popup otherwise. Keys go
 * through `getKey` to `Pb2KeyPressed`, which hands them to the box: `CANCEL` sets the exit flag,
 * and `OK` exits with `_ByeUrl` stored in `MC._krisUrl` when a more-game flag is set. The confirm
 * icon is registered only under those same flags.
 */
package c2ma.android.bowling365.Ads.hvga1;

public class MeunDemo extends Pb2LayerMenu{
	
	
	public MeunDemo() {
		 
		};
	
	 @Override
	 public boolean Pb2KeyPressed(int key) 
	 {
		 byte flag = _cMessageBox.keypress(key);
		 //override EXIT KEY
			if (key == -11)
		    	flag = MessageBox.CANCEL;
		    
		    if (flag == MessageBox.CANCEL) {
		    	MC._cRef._bExit =  true;
		    } else if (flag == MessageBox.OK) {
		    	// `OK` with neither flag set does nothing, and the screen stays open.
		    	if (_bmoreGameMenu || _bmoreGameExit) {
			        System.out.println(">>>>>>>>>>>>>>>>>>>>>> EXIT WITHOUT #2");
			        MC._krisUrl = _ByeUrl;
			        MC._cRef._bExit = true;
		        }
		    }
		    return true;
	 }
	@Override
	public void drawMenuBody(int frame,int delta) {
		MC.TBox_InitAll();
		
		_cMessageBox.draw(_cDrawer);
			
		//draw menu top
		drawMenuTop();
		
		if (_bmoreGameMenu || _bmoreGameExit) {
	        	_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
	    }
		
		 //draw back 
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		 
		
	}


		
	@Override
	public void drawMenuButton() {
		drawMenuButton(false);
	}
	
	@Override
	public boolean keyPressed(int key) {
			int ka = MC._cRef.getGameAction(key);
			key = getKey(ka, key);
			
			return Pb2KeyPressed(key);
	}

	@Override
	public void onShow() {
		 if (MLangHandler._cRef.showBuyButton(true) == true
				 || MLangHandler._cRef.showBuyButton(false) == true) {
				_title = _ByeGame;
				_cMessageBox.set(this, "", MLangHandler.get(319),
						MessageBox.MSGBOX_BUYEXIT, MessageBox.NORMAL);
		 } else {
			 _title = _ByeGame;
				_cMessageBox.set(this, "", MLangHandler.get(322),
						MessageBox.MSGBOX_EXIT, MessageBox.NORMAL);
		 }
		
	}
	
	@Override
	public void proc() {
		super.proc();
		
	}

}
