/*
 * Holds one popup message and maps keys to CANCEL, OK or NONE according to its mode. set stores
 * the owning layer, the left title, the mode and its detail, and hands the body text to the
 * drawer's popup. draw then relabels that layer's soft buttons for the mode and draws the popup,
 * so set must run before the first draw. Callers act on the value keypress returns.
 */
package c2ma.android.bowling365.Ads.qvga1;

public class MessageBox {
	
	public final static byte CANCEL = 0;
	public final static byte OK = 1;
	public final static byte NONE = 2;
	
	public final static byte NORMAL = 0;
	public final static byte CHARACTER_CREATE = 1;
	
	public final static byte MSGBOX_NORMAL = 0;
	public final static byte MSGBOX_YESNO = 1;
	public final static byte MSGBOX_MOREGAME = 2;
	public final static byte MSGBOX_NO = 3;
	public final static byte MSGBOX_BUYEXIT = 4;
	public final static byte MSGBOX_BUYBACK = 5;
	public final static byte MSGBOX_EXIT = 6;
	
	/**
	 * Text given to set as titleLeft and drawn as the popup title; the body text is kept by the
	 * drawer.
	 */
	private String _title;
	
	private Pb2Layer _layer;
	
	private byte _mode;
	private byte _modeIndex;
	/**
	 * Flipped between 0 and 1 by keys 50 and 56 in the choice modes, and reset to 0 by set.
	 */
	private int _yesno = 0;


	public MessageBox () {
		_title = "";
	}
	
	public void draw(Drawer pr) {
		pr.eraseGameScreen(0);
		
		if (CONST.DRAW_MENUBG)
			pr.drawImage (GlobalManager.getInstance().getResourceManager()._menuBack, pr.getCanvasHW(), pr.getCanvasHH(), 3);
		
		// The popup sits 20 pixels above centre, and 30 more in the two buy modes and MSGBOX_EXIT.
		int yi = pr.getCanvasHH() - 20;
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
			_layer.setButtonStr("", "", MLangHandler.get(68));
		} else if (_mode == MSGBOX_BUYEXIT) {
			_layer.setButtonStr(MLangHandler.get(321), "", MLangHandler.get(68));
			yi = yi - 30;
		} else if (_mode == MSGBOX_EXIT) {
			_layer.setButtonStr("", "", MLangHandler.get(68));
			yi = yi - 30;
		} else if (_mode == MSGBOX_BUYBACK) {
			_layer.setButtonStr(MLangHandler.get(321), "", MLangHandler.get(152));
			yi = yi - 30;
		}
		
		pr.drawPopup(_title, 0, yi);
	}
	
	public byte keypress(int k) {
		if (_mode == MSGBOX_NORMAL) {
			if (_modeIndex == NORMAL) {
				// A plain notice is dismissed with key 53, which reports CANCEL, not OK.
				if (k == 53) return CANCEL;
			} else if (_modeIndex == CHARACTER_CREATE) {
				if (k == 53) return OK;
				if (k == -8) return CANCEL;
			}
		} else if (_mode == MSGBOX_YESNO) {
			if (k == 50 || k == 56) {
				_yesno ^= 1;
			} else if (k == 53) {
				return OK;
			} else if (k == -8) {
				return CANCEL;
			}
		} else if (_mode == MSGBOX_MOREGAME) {
			if (k == 50 || k == 56) {
				_yesno ^= 1;
			} else if (k == 53) {
				return OK;
			} else if (k == -8) {
				return CANCEL;
			}
		} else if (_mode == MSGBOX_NO) {
			if (k == 50 || k == 56) {
				_yesno ^= 1;
			} else if (k == 53) {
				return OK;
			} else if (k == -8) {
				return CANCEL;
			}
		} else if (_mode == MSGBOX_BUYEXIT) {
			if (k == 50 || k == 56) {
				_yesno ^= 1;
			} else if (k == 53) {
				return OK;
			} else if (k == -8) {
				return CANCEL;
			}
		} else if (_mode == MSGBOX_EXIT) {
			// MSGBOX_EXIT answers only to -8; every other key yields NONE.
			if (k == -8) {
				return CANCEL;
			}
		} else if (_mode == MSGBOX_BUYBACK) {
			if (k == 50 || k == 56) {
				_yesno ^= 1;
			} else if (k == 53) {
				return OK;
			} else if (k == -8) {
				return CANCEL;
			}
		}
		
		return NONE;
	}
	
	public void set(Pb2Layer layer, String titleLeft, String title, byte mode, byte modeDetail) {
		_title = titleLeft;
		_mode = mode;
		_modeIndex = modeDetail;
		_yesno = 0;
		
		_layer = layer;
		
		// The body text goes to the drawer's popup with font 1; only titleLeft is kept in this
		// object.
		GlobalManager.getInstance().getDrawer().setPopup(title, (byte) 1);
	}
}
