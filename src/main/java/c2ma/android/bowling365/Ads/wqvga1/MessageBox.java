/*
 * Holds the settings of one popup. set stores the owning layer, title, box type and sub-mode,
 * resets the toggle, and hands the message text to the shared Drawer's popup. draw clears the
 * screen, optionally paints the menu background, sets the layer's soft-button labels for the box
 * type, and draws the popup with the title. keypress turns a key code into NORMAL, OK, CANCEL or
 * NONE for the caller, and set must run before draw because draw calls into _layer.
 */
package c2ma.android.bowling365.Ads.wqvga1;

public class MessageBox
{
	public static final byte	MSGBOX_NORMAL	= 0;
	public static final byte	MSGBOX_YESNO	= 1;

	public static final byte	MSGBOX_MOREGAME	= 2;
	public static final byte	MSGBOX_NO		= 3;
	public static final byte	MSGBOX_BUYEXIT	= 4;
	public static final byte	MSGBOX_BUYBACK	= 5;
	public static final byte	MSGBOX_EXIT		= 6;
	
	// _mode
	public static final byte	NORMAL			= 0;
	/**
	 * Results share values: NORMAL and CANCEL are both 0, and OK is 1, so a caller cannot tell a
	 * NORMAL result from CANCEL by value.
	 */
	public static final byte	OK				= 1;
	public static final byte	CANCEL			= 0;
	public static final byte	CHARACTER_CREATE= 1;//talkMessageBox
	public static final byte	NONE			= 2;
	//
	private	String				_title			= "";
	private byte				_mode;
	private byte				_modeIndex;
	/**
	 * Flipped between 0 and 1 by codes 50 and 56, and reset to 0 by set.
	 */
	private int					_yesno	= 0;

	private Pb2Layer			_layer;
	
	public MessageBox()
	{
	}
	
	public void draw(Drawer cDrawer)
	{
		cDrawer.eraseGameScreen(0);
		if (CONST.DRAW_MENUBG)
		{
			cDrawer.drawImage(GlobalManager.getInstance().getResourceManager()._menuBack,
					cDrawer.getCanvasHW(), cDrawer.getCanvasHH(), 3);
		}

		// The popup sits 20 pixels above centre, and 30 pixels higher for the buy/exit, exit and
		// buy/back types.
		int y = cDrawer.getCanvasHH() - 20;
		
		// Set button strings
		if (_mode == MessageBox.MSGBOX_NORMAL)
		{
			if (_modeIndex == 0)
			{
				_layer.setButtonStr(MLangHandler.get(153), "", "");
			}
			else if (_modeIndex == 1)
			{
				_layer.setButtonStr(MLangHandler.get(106), "", MLangHandler.get(152));
			}
		}
		else if (_mode == MessageBox.MSGBOX_YESNO)
		{
			_layer.setButtonStr(MLangHandler.get(95), "", MLangHandler.get(94));
		}
		else if (_mode == MSGBOX_MOREGAME)
		{
			_layer.setButtonStr(MLangHandler.get(330), "", MLangHandler.get(68));
		}
		else if (_mode == MSGBOX_NO)
		{
			_layer.setButtonStr("", "", MLangHandler.get(68));
		}
		else if (_mode == MSGBOX_BUYEXIT)
		{
			_layer.setButtonStr(MLangHandler.get(321), "", MLangHandler.get(68));
			y -= 30;
		}
		else if (_mode == MSGBOX_EXIT)
		{
			_layer.setButtonStr("", "", MLangHandler.get(68));
			y -= 30;
		}
		else if (_mode == MSGBOX_BUYBACK)
		{
			_layer.setButtonStr(MLangHandler.get(321), "", MLangHandler.get(152));
			y -= 30;
		}
		
		cDrawer.drawPopup(_title, 0, y);
	}

	/**
	 * Any key the current box type does not handle, and any unlisted _mode, yields NONE.
	 */
	public byte keypress(int key)
	{
		byte ret = NONE;

		if (_mode == MSGBOX_NORMAL)
		{
			if (_modeIndex == NORMAL)
			{
				if (key == 53)
				{
					ret = NORMAL;
				}
			}
			else if (_modeIndex == 1)
			{
				if (key == 53)
				{
					ret = OK;
				}
				else if (key == -8)
				{
					ret = CANCEL;
				}
			}
		}
		else if (_mode == MSGBOX_YESNO || _mode == MSGBOX_MOREGAME || _mode == MSGBOX_NO || _mode == MSGBOX_BUYEXIT
				|| _mode == MSGBOX_BUYBACK)
		{
			if (key == 50 || key == 56)
			{
				_yesno = _yesno ^ 1;
				ret = NONE;
			}
			else if (key == 53)
			{
				ret = OK;
			}
			else if (key == -8)
			{
				ret = CANCEL;
			}
			else
			{
				ret = NONE;
			}				
		}
		else if(_mode == MSGBOX_EXIT)
		{
			if (key == -8)
			{
				ret = CANCEL;
			}
			else
			{
				ret = NONE;
			}
		}
		
		return ret;
	}

	public void set(Pb2Layer layer, String title, String strMessge, byte menuMode, byte mode)
	{
		_title = title;
		_mode = menuMode;
		_modeIndex = mode;
		_yesno = 0;
		_layer		= layer;
		
		// The message text goes to the Drawer; only the title is kept here.
		GlobalManager.getInstance().getDrawer().setPopup(strMessge, (byte) 1);
	}
}
