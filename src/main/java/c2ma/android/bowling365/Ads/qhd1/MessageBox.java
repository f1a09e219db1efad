/*
 * Holds the state of one popup. set stores the title, mode, sub-mode and owning layer, and hands
 * the message text to the drawer's popup. draw clears the screen, optionally draws the menu
 * background, sets the owning layer's soft-button labels according to the mode, and then draws the
 * popup. keypress maps a key to OK, CANCEL or NONE according to the mode.
 */
package c2ma.android.bowling365.Ads.qhd1;

public class MessageBox {
	/**
	 * NORMAL and CANCEL share the value 0, so a result compared with CANCEL also matches a NORMAL
	 * result.
	 */
	public static final byte	NORMAL				= 0;
	public static final byte	OK					= 1;
	public static final byte	CANCEL				= 0;

	public static final byte	MSGBOX_NORMAL			= 0;
	public static final byte	MSGBOX_YESNO			= 1;
	public static final byte	MSGBOX_MOREGAME			= 2;
	public static final byte	MSGBOX_NO				= 3;
	public static final byte	MSGBOX_BUYEXIT			= 4;
	public static final byte	MSGBOX_BUYBACK			= 5;
	public static final byte	MSGBOX_EXIT				= 6;
	public static final byte	NONE					= 2;
	public static final byte	CHARACTER_CREATE		= 1;
	
	private int		_yesno		= 0;
	private byte		_mode;
	private String	_title		= "";
	private byte		_modeIndex;
	private Pb2Layer	_layer;
	
	public void draw(Drawer cDrawer) {
		int y;
		cDrawer.eraseGameScreen(0);
		if (CONST.DRAW_MENUBG){
			cDrawer.drawImage(GlobalManager.getInstance().getResourceManager()._menuBack, cDrawer.getCanvasHW(), cDrawer.getCanvasHH(), 3);
		}
		// The popup sits 20 pixels above the centre. The buy and exit modes lift it a further 30.
		y = cDrawer.getCanvasHH() - 20;
		if(_mode == MSGBOX_NORMAL){
			if (_modeIndex == NORMAL) {
				_layer.setButtonStr(MLangHandler.get(153),"",""	);
			} else if (_modeIndex == OK) {
				_layer.setButtonStr(MLangHandler.get(106),"",MLangHandler.get(152));
			}
		}else if(_mode == MSGBOX_YESNO){
			_layer.setButtonStr(MLangHandler.get(95),"",MLangHandler.get(94));
		}
		else if(_mode == MSGBOX_MOREGAME){
			_layer.setButtonStr(MLangHandler.get(330),"",MLangHandler.get(68));
		}else if(_mode == MSGBOX_NO){
			_layer.setButtonStr("","",MLangHandler.get(68));
		}
		else if(_mode == MSGBOX_BUYEXIT){
			_layer.setButtonStr(MLangHandler.get(321),"",MLangHandler.get(68));
			y -= 30;
		}else if(_mode == MSGBOX_EXIT){
			_layer.setButtonStr("","",MLangHandler.get(68));
			y -= 30;
		}else if(_mode == MSGBOX_BUYBACK){
			_layer.setButtonStr(MLangHandler.get(321),"",MLangHandler.get(152));
			y -= 30;
		}
		
		int x = 0;
		cDrawer.drawPopup(_title, x, y);
	}

	public byte keypress(int key) {
		// _mode is compared with NORMAL, which has the same value as MSGBOX_NORMAL.
		if (_mode == NORMAL) {
			if (_modeIndex == NORMAL) {
				if (key == 53) {
					return NORMAL;
				}
			} else if (_modeIndex == OK) {
				if (key == 53) {
					return OK;
				} else if (key == -8) {
					return CANCEL;
				}
			}
		} else if (_mode == MSGBOX_YESNO) {
			switch (key) {
			case 50:
			case 56:
				// Keys 50 and 56 flip _yesno between 0 and 1. set resets it to 0.
				_yesno ^= 1;
				break;
			case 53:
				return OK;
			case -8:
				return CANCEL;
			}
		}else if (_mode == MSGBOX_MOREGAME){
			switch (key) {
			case 50:
			case 56:
				_yesno ^= 1;
				break;
			case 53:
				return OK;
			case -8:
				return CANCEL;
			}
		}else if (_mode == MSGBOX_EXIT){
			// In exit mode only the back key gives an answer.
			switch (key) {
			case -8:
				return CANCEL;
			
		}	
		}else if (_mode == MSGBOX_NO){
			switch (key) {
			case 50:
			case 56:
				_yesno ^= 1;
				break;
			case 53:
				return OK;
			case -8:
				return CANCEL;
			}

		}else if (_mode == MSGBOX_BUYBACK){
			switch (key) {
			case 50:
			case 56:
				_yesno ^= 1;
				break;
			case -8:
				return CANCEL;
			case 53:
				return OK;
			}

		}
		else if (_mode == MSGBOX_BUYEXIT){
			switch (key) {
			case 50:
			case 56:
				_yesno ^= 1;
				break;
			case 53:
				return OK;
			case -8:
				return CANCEL;
			}

		}
		// Any key that a mode does not handle, or any mode not listed here, yields NONE (2).
		return NONE;
	}

	public void set(Pb2Layer layer, String title, String msg, byte mode, byte modeIndex) {
		_title = title;
		_mode = mode;
		_modeIndex = modeIndex;
		_yesno = 0;
		_layer = layer;
		// Only the title is kept here. The message body is stored by the drawer, wrapped in font
		// 1.
		GlobalManager.getInstance().getDrawer().setPopup(msg, (byte) 1);
	}
}
