/*
 * Holds one popup's mode, title and owning layer. set stores them and passes the body text to the
 * drawer's popup. draw sets the owning layer's soft-button labels for the mode and draws the
 * popup. keypress maps a key to a result for the caller.
 */
package c2ma.android.bowling365.Ads.wxga1;

public class MessageBox {
	
	public static final byte  MSGBOX_NORMAL = 0,
						 	  MSGBOX_YESNO  = 1,
						 	  MSGBOX_MOREGAME = 2,
						 	  MSGBOX_NO = 3,
						 	  MSGBOX_BUYEXIT = 4,
						 	  MSGBOX_BUYBACK = 5,
						 	  MSGBOX_EXIT = 6; 
	
	/**
	 * NORMAL and CANCEL are both 0, and CHARACTER_CREATE and OK are both 1, so results from the
	 * two groups compare equal.
	 */
	public static final byte  NORMAL = 0,
							  CHARACTER_CREATE = 1,
							  CANCEL = 0,
							  OK = 1,
							  NONE = 2;
	
	private byte    _mode;
	private byte    _modeIndex;	
	/**
	 * Flipped between 0 and 1 by keys 56 and 50, and reset to 0 by set.
	 */
	private int     _yesno = 0;
	private String  _title = "";
	private Pb2Layer _layer;

	public void set(Pb2Layer aLayer, final String aTitle, final String aBody, final byte aMsgBoxMode, final byte aMsgBoxModeIndex){
		_title = aTitle;
		_mode = aMsgBoxMode;
		_modeIndex = aMsgBoxModeIndex;
		_yesno = 0;
		// Reset Layer to which this messagebox is attached
		_layer = aLayer;
		// Set body of message box
		GlobalManager.getInstance().getDrawer().setPopup(aBody,(byte)1);
	}
	public void draw(final Drawer aDrawer){
		aDrawer.eraseGameScreen(0);
		if(CONST.DRAW_MENUBG)aDrawer.drawImage(GlobalManager.getInstance().getResourceManager()._menuBack , aDrawer.getCanvasHW(), aDrawer.getCanvasHH(), 3);
		// The popup starts 20 pixels above centre; the buy and exit modes move it up another 30.
		int y = aDrawer.getCanvasHH()-20;
		if(_mode == MSGBOX_NORMAL)
		{
			if(_modeIndex == NORMAL) _layer.setButtonStr(MLangHandler.get(153),"",""); else
			if(_modeIndex == CHARACTER_CREATE)
			{
				_layer.setButtonStr(MLangHandler.get(106),"",MLangHandler.get(152));
			}
		}else if(_mode == MSGBOX_YESNO)	{
			_layer.setButtonStr(MLangHandler.get(95), "", MLangHandler.get(94));
		}else if(_mode == MSGBOX_MOREGAME) {
			_layer.setButtonStr(MLangHandler.get(330), "", MLangHandler.get(68));
		}else if(_mode==MSGBOX_NO) {
			_layer.setButtonStr("", "", MLangHandler.get(68));
		}else if(_mode==MSGBOX_BUYBACK) {
			_layer.setButtonStr(MLangHandler.get(321), "", MLangHandler.get(152));
			y -= 30;
		}else if(_mode==MSGBOX_EXIT) {
			_layer.setButtonStr("", "", MLangHandler.get(68));
			y -= 30;
		}else if(_mode==MSGBOX_BUYEXIT) {
			_layer.setButtonStr(MLangHandler.get(321), "", MLangHandler.get(68));
			y -= 30;
		}
		aDrawer.drawPopup(_title ,0, y);
	}
	/**
	 * Returns NONE for any key the mode does not handle; in MSGBOX_EXIT only -8 gives a result.
	 */
	public byte keypress(int aKey){

		if(_mode == MSGBOX_NORMAL)
		{
			if(_modeIndex == NORMAL){
				if (aKey==53) return NORMAL;
			}
			else if(_modeIndex == CHARACTER_CREATE){
				if (aKey==53)return CHARACTER_CREATE;
				if (aKey==-8)return NORMAL;
			}
		}
		else if(_mode == MSGBOX_YESNO || _mode == MSGBOX_MOREGAME || _mode == MSGBOX_NO
				|| _mode == MSGBOX_BUYEXIT
				|| _mode == MSGBOX_BUYBACK)
		{
			if (aKey==56||aKey==50)_yesno=(_yesno==0?1:0);
			else if (aKey==53)return OK;
			else if (aKey==-8)return CANCEL;
		} else if(_mode == MSGBOX_EXIT){
			if (aKey==-8)return CANCEL;
		}
		return NONE;
	}
}
