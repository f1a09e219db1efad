/*
 * Shows an exit popup, offering a buy option whenever either showBuyButton call reports one.
 * keyPressed maps the key and passes it to Pb2KeyPressed, which asks the message box for a result:
 * CANCEL sets the exit flag, while OK, when _bmoreGameMenu or _bmoreGameExit is set, stores
 * _ByeUrl in MC._krisUrl and then exits.
 */
package c2ma.android.bowling365.Ads.wqvga1;

public class MeunDemo extends Pb2LayerMenu
{
	public MeunDemo()
	{
	}

	// KEYS -----------------------------------
	@Override
	public boolean Pb2KeyPressed(int keyCode)
	{
		byte nResult = _cMessageBox.keypress(keyCode);
		// Code -11 forces CANCEL whatever the box returned.
		if (keyCode == -11)
		{
			nResult = MessageBox.CANCEL;
		}		
		if (nResult == MessageBox.CANCEL)
		{
			MC._cRef._bExit = true;
		}
		else if (nResult == MessageBox.OK)
		{
			if (_bmoreGameMenu || _bmoreGameExit)
			{
				System.out.println(">>>>>>>>>>>>>>>>>>>>>> EXIT WITHOUT #2");
				MC._krisUrl = _ByeUrl;
				MC._cRef._bExit = true;
			}
		}		
		return true;
	}

	@Override
	public void drawMenuBody(int xBase, int yBase)
	{
		MC.TBox_InitAll();
		
		_cMessageBox.draw(_cDrawer);
		drawMenuTop();
		// Draw confirm icon
		if (_bmoreGameMenu || _bmoreGameExit)
		{
			_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
		}
		// Draw back icon
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);			
	}

	@Override
	public void drawMenuButton()
	{
		drawMenuButton(false);
	}

	@Override
	public boolean keyPressed(int key)
	{
		int action = getKey(MC._cRef.getGameAction(key), key);
		return Pb2KeyPressed(action);
	}

	@Override
	public void onShow()
	{
		boolean buybutton = MLangHandler._cRef.showBuyButton(true);
		
		// showBuyButton(true) is tried first, and showBuyButton(false) only if that returns false;
		// the plain exit box is used only when both return false.
		if(!buybutton)//CASE OF NONE BUY BUTTON
		{
			buybutton = MLangHandler._cRef.showBuyButton(false);
			if(!buybutton)
			{
				_title = _ByeGame;
				_cMessageBox.set(this,"", MLangHandler.get(322), MessageBox.MSGBOX_EXIT, MessageBox.CANCEL);
				return;
			}
		}
		_title = _ByeGame;
		_cMessageBox.set(this,"", MLangHandler.get(319), MessageBox.MSGBOX_BUYEXIT, MessageBox.CANCEL);
	}

	@Override
	public void proc()
	{
		super.proc();
	}
}
