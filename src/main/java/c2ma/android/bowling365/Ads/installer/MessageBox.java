/*
 * Holds the state of a modal popup. `set` stores the title, mode, sub-mode and owning layer, and
 * passes the message text to the shared drawer's popup. Each frame, `draw` clears the screen, may
 * draw the menu background, sets the owner's button labels for the mode and draws the popup.
 * `keypress` turns key codes into `CANCEL`, `OK` or `NONE` for the current mode. `set` must run
 * before `draw`, because `draw` calls the stored layer.
 */
package c2ma.android.bowling365.Ads.installer;

public class MessageBox {	
	
	public static final byte CANCEL = 0;	
	public static final byte OK = 1;
	public static final byte NONE = 2;
	
	public static final byte NORMAL = 0;
	public static final byte CHARACTER_CREATE = 1;
	/**
	 * Flipped by keys 50 and 56 in the choice modes and reset to 0 by `set`.
	 */
	private int _yesno = 0;
	private String _title = "";
	private byte _mode;
	private byte _modeIndex;
	private Pb2Layer _layer;
	
	public static final byte MSGBOX_NORMAL = 0;
	public static final byte MSGBOX_YESNO = 1;
	public static final byte MSGBOX_MOREGAME = 2;
	public static final byte MSGBOX_NO = 3;
	public static final byte MSGBOX_BUYEXIT = 4;
	public static final byte MSGBOX_BUYBACK = 5;
	public static final byte MSGBOX_EXIT = 6;
	
	public void draw(Drawer g){
		g.eraseGameScreen(0);
		
		if (CONST.DRAW_MENUBG)
		{
			g.drawImage(GlobalManager.getInstance().getResourceManager()._menuBack,g.getCanvasHW(), g.getCanvasHH() , 3);
		}
				
		int y;
				
		// The popup sits 20 pixels above centre; the buy and exit modes raise it another 30.
		y = g.getCanvasHH() - 20;
		
		if(_mode == MSGBOX_NORMAL){
			if (_modeIndex == NORMAL)
			{
				_layer.setButtonStr(MLangHandler.get(153), "", "");
			}
			else if (_modeIndex == CHARACTER_CREATE)
			{
				_layer.setButtonStr(MLangHandler.get(106), "", MLangHandler.get(152));
			}			
		}
		else if( _mode == MSGBOX_YESNO){
			_layer.setButtonStr(MLangHandler.get(95), "", MLangHandler.get(94));
		}
		else if( _mode == MSGBOX_MOREGAME){
			_layer.setButtonStr(MLangHandler.get(330), "", MLangHandler.get(68));
		}
		else if( _mode == MSGBOX_NO){
			_layer.setButtonStr("", "", MLangHandler.get(68));
		}
		else if( _mode == MSGBOX_BUYBACK){
			_layer.setButtonStr(MLangHandler.get(321), "", MLangHandler.get(152));	
			y -= 30;
		}
		else if( _mode == MSGBOX_EXIT){
			_layer.setButtonStr("", "", MLangHandler.get(68));	
			y -= 30;
		}
		else if( _mode == MSGBOX_BUYEXIT){
			_layer.setButtonStr(MLangHandler.get(321), "", MLangHandler.get(68));	
			y -= 30;
		}
		
		g.drawPopup(_title, 0, y);
				
	}

	public byte keypress(int keyCode){
		
		if (_mode == MSGBOX_NORMAL)
		{
			// In the plain normal box, only 53 closes it and reports `CANCEL`.
			if (_modeIndex == NORMAL)
			{
				if (keyCode == 53)
				{
					return CANCEL;
				}
			}
			else if (_modeIndex == CHARACTER_CREATE)
			{
				if (keyCode == 53) return OK;
				if (keyCode == -8)	return CANCEL;
			}
		}
		else if ( _mode == MSGBOX_YESNO || _mode == MSGBOX_MOREGAME || _mode == MSGBOX_NO
				|| _mode == MSGBOX_BUYEXIT || _mode == MSGBOX_BUYBACK){
			// Keys 50 and 56 flip the choice and are reported as `NONE`.
			if (keyCode == 50 || keyCode == 56)
			{
				_yesno = ( _yesno == 0 )?1:0;
				return NONE;
			}			
			if (keyCode == 53)	return OK;
			if (keyCode == -8)	return CANCEL;
		}
		else if ( _mode == MSGBOX_EXIT ) {
			if (keyCode == -8) return CANCEL;
		}
		
		// Any key or mode not matched above gives `NONE`.
		return NONE;
	}

	public void set(Pb2Layer parent, String title, String msg, byte mode, byte modeIndex){
		
		_title = title;
		_mode = mode;
		_modeIndex = modeIndex;
		_yesno = 0;
		_layer = parent;
		// The message text is stored by the drawer, not in this object.
		GlobalManager.getInstance().getDrawer().setPopup(msg, (byte) 1);
	}

}
