/*
 * Shows a closing popup whose mode depends on whether a buy button is offered. Cancel sets the
 * exit flag; OK sets the exit URL and the exit flag when _bmoreGameMenu or _bmoreGameExit is set.
 */
package c2ma.android.bowling365.Ads.wxga1;

public class MeunDemo extends Pb2LayerMenu {

  @Override
  public boolean Pb2KeyPressed(int aKey) {
	  	byte result = _cMessageBox.keypress(aKey);
	  	// -11 is handled like cancel
	  	if (aKey == -11) result = MessageBox.CANCEL;
	    if(result == MessageBox.CANCEL)	MC._cRef._bExit = true; else
		if(result == MessageBox.OK){
			if(_bmoreGameMenu | _bmoreGameExit){
				System.out.println(">>>>>>>>>>>>>>>>>>>>>> EXIT WITHOUT #2");
				 
				MC._krisUrl = _ByeUrl;
				MC._cRef._bExit = true;
			}
		}
	    return true;
  }
  @Override
  public void drawMenuBody(int aX, int aY) {
	
	  MC.TBox_InitAll();
	  _cMessageBox.draw(_cDrawer);
	  drawMenuTop();
	  // The confirm icon is registered only when OK can have an effect.
	  if(_bmoreGameMenu | _bmoreGameExit)   _cDrawer.TBox_RegisterIcon(-1,_cResMgr._imgIconConfirm,true);
	  _cDrawer.TBox_RegisterIcon(-2,_cResMgr._imgIconBack,false);
  }
  @Override
  public void drawMenuButton() { 	  
	drawMenuButton(false);
  }
  @Override
  public boolean keyPressed(final int aKey) {	  
	  int key = getKey(MC._cRef.getGameAction(aKey),aKey);
	  return Pb2KeyPressed(key);
  }
  
  @Override
  public void onShow() {
	  // When neither buy-button check passes, an exit-only box is shown that answers only to
	  // cancel.
	  if(!MLangHandler._cRef.showBuyButton(true ) &&
			  !MLangHandler._cRef.showBuyButton(false ))
	  {
		  _title = _ByeGame;
		  _cMessageBox.set(this,"",MLangHandler.get(322),MessageBox.MSGBOX_EXIT, (byte)0);
	  }else{
		  _title = _ByeGame;
		  _cMessageBox.set(this,"",MLangHandler.get(319),MessageBox.MSGBOX_BUYEXIT, (byte)0);
	  }
  }
  @Override
  public void proc() {
	  super.proc();
  }
}
