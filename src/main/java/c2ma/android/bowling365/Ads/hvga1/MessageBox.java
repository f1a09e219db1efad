/*
 * Popup dialog state shared by menu layers. `set` records the title, mode, sub-mode and owning
 * layer, and passes the message text to the `Drawer` popup. `draw` clears the screen, optionally
 * draws the menu background, labels the owner's soft buttons for the current mode, then draws the
 * popup. `keypress` turns key codes into `OK`, `CANCEL` or `NONE` according to the mode. `set`
 * must run before `draw`, because `draw` calls into `_layer`.
 */
package c2ma.android.bowling365.Ads.hvga1;

public class MessageBox {
	public static final byte CANCEL = 0;
	public static final byte OK = 1;
	public static final byte NONE = 2;
	
	public static final byte MSGBOX_NORMAL = 0x00;
	public static final byte MSGBOX_YESNO = 0x01;
	public static final byte MSGBOX_MOREGAME = 0x02;
	public static final byte MSGBOX_NO = 0x03;
	public static final byte MSGBOX_BUYEXIT = 0x04;
	public static final byte MSGBOX_BUYBACK = 0x05;
	public static final byte MSGBOX_EXIT = 0x06;
	
	
	public static final byte NORMAL = 0x00;
	public static final byte CHARACTER_CREATE = 0x01;
	
	/**
	 * `_mode` holds one of the `MSGBOX_*` values; `_modeIndex` holds `NORMAL` or
	 * `CHARACTER_CREATE` and only matters in `MSGBOX_NORMAL`.
	 */
	private byte	_mode;
	private byte	_modeIndex;
	private Pb2Layer _layer;

	
	private String	_title;
	private int	_yesno = 0;
	public MessageBox(){
		_title = "";
	}
	
	public void draw(Drawer drawer) {
		int y;
		drawer.eraseGameScreen(0x0);
		if (CONST.DRAW_MENUBG) {
			drawer.drawImage(GlobalManager.getInstance().getResourceManager()._menuBack
					, drawer.getCanvasHW(), drawer.getCanvasHH(),  3);
		}
		
		// Popups in the buy-and-exit, exit and buy-and-back modes are drawn 30 pixels higher than
		// the rest.
		y = drawer.getCanvasHH() - 20;
		if (_mode == MSGBOX_NORMAL) {
			if (_modeIndex == NORMAL) {
				_layer.setButtonStr(MLangHandler.get(153), "", "");
			} else if (_modeIndex == CHARACTER_CREATE) {
				_layer.setButtonStr(MLangHandler.get(106), "", MLangHandler.get(152));
			}
		} else if (_mode == MSGBOX_YESNO) {
			_layer.setButtonStr(MLangHandler.get(95), "", MLangHandler.get(94));
		} else if (_mode == MSGBOX_MOREGAME) {
			_layer.setButtonStr(MLangHandler.get(330), "", MLangHandler.get(68));
		} else if (_mode == MSGBOX_NO) {
			_layer.setButtonStr("" , "", MLangHandler.get(68));
		} else if (_mode == MSGBOX_BUYEXIT) {
			_layer.setButtonStr(MLangHandler.get(321) , "", MLangHandler.get(68));
			y-=30;
		} else if (_mode == MSGBOX_EXIT) {
			_layer.setButtonStr("", "", MLangHandler.get(68));
			y-=30;
		} else if (_mode == MSGBOX_BUYBACK) {
			_layer.setButtonStr(MLangHandler.get(321) , "", MLangHandler.get(152));
			y-=30;
		}
		drawer.drawPopup(_title, 0, y);
	}
	
	public byte keypress(int key) {
		// In plain normal mode, key 53 dismisses the box by returning `CANCEL`, because there is
		// no OK choice.
		if (_mode == MSGBOX_NORMAL) {
			if (_modeIndex == NORMAL) {
				if (key == 53) {
					return CANCEL;
				}
			} else if (_modeIndex == CHARACTER_CREATE) {
				if (key == 53) {
					return OK;
				} else if (key == -8) {
					return CANCEL;
				}
			}
		} else if (_mode == MSGBOX_YESNO || _mode == MSGBOX_MOREGAME|| _mode == MSGBOX_NO|| _mode == MSGBOX_BUYEXIT|| _mode == MSGBOX_BUYBACK) {
			// In the yes/no-style modes, keys 50 and 56 flip `_yesno` between 0 and 1 without
			// closing the box. `MSGBOX_EXIT` reacts only to back, and every unhandled key returns
			// `NONE`.
			if (key == 50 || key == 56) {
					_yesno = _yesno^1;
			} else if (key == 53) {
				return OK;
			} else if (key == -8) {
				return CANCEL;
			}
		} else if (_mode == MSGBOX_EXIT) {
			if (key == -8) {
				return CANCEL;
			}
		}
		return NONE;
	}
	
	public void set(Pb2Layer layer, String title, String message, byte mode, byte modeIndex) {
		_title = title;
		_mode = mode;
		_modeIndex = modeIndex;
		// Each new message starts with `_yesno` back at 0.
		_yesno = 0;
		_layer = layer;
		GlobalManager.getInstance().getDrawer().setPopup(message,(byte)1);
	}
}
