/*
 * Runs the game as a full-screen MIDP canvas whose repaints are driven either by a private thread
 * or by Display.callSerially, as the boxal settings choose. Each paint turns pending touch and key
 * input into calls on the current MLayer, then runs the layer's proc() and draw(). keyPressed and
 * keyReleased only record input, so the layer sees keys in paint, in order. A static table of
 * touch boxes maps pointer positions to reference codes that layers register and read back through
 * tbox_ref. init also starts the UI manager and banner adverts, and paint can show a reorientation
 * notice instead of the game.
 */
package c2ma.android.bowling365.Ads.wxga1;

import c2ma.android.AdManager;
import c2ma.android.UIManager;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class MCanvas extends GameCanvas implements Runnable {

	/**
	 * In MIDP Graphics anchor bits, 3 is HCENTER|VCENTER, 6 is LEFT|VCENTER and 10 is
	 * RIGHT|VCENTER.
	 */
	public static final int	CENTER					 = 3;
	public static final int	LEFT					 = 6;
	public static final int	RIGHT					 = 10;
	public static final int	TOPLEFT					 = 20; // = 4 | LEFT
	public static final int	TOPRIGHT				 = 24; // = 8 | RIGHT
	public static final int	TOPCENTER				 = 17; // = 1 | CENTER
	public static final int	BOTTOMLEFT				 = 36; // = 32 | LEFT
	public static final int	BOTTOMRIGHT				 = 40; // = 32 | RIGHT
	public static final int	BOTTOMCENTER			 = 33; // = 32 | CENTER

	public static final int	TBREF_NONE				 = -10;

	public static final int	TBREF_LEFTSOFT			 = -1;
	public static final int	TBREF_RIGHTSOFT			 = -2;
	static final int		TBREF_SWAP				 = 23;
	static final int		TBREF_BET_UP			 = 24;
	static final int		TBREF_BET_DOWN			 = 25;
	static final int		TBREF_CARD_0			 = 13;
	static final int		TBREF_CARD_1			 = 14;
	static final int		TBREF_CARD_2			 = 15;
	static final int		TBREF_CARD_3			 = 16;
	static final int		TBREF_CARD_4			 = 17;
	static final int		TBREF_CARD_5			 = 18;
	static final int		TBREF_CARD_6			 = 19;
	static final int		TBREF_CARD_7			 = 20;
	static final int		TBREF_CARD_8			 = 21;
	static final int		TBREF_CARD_9			 = 22;
	static final int		TBREF_DOWN_ARROW		 = 2;
	static final int		TBREF_MENU_0			 = 3;
	static final int		TBREF_MENU_1			 = 4;
	static final int		TBREF_MENU_2			 = 5;
	static final int		TBREF_MENU_3			 = 6;
	static final int		TBREF_MENU_4			 = 7;
	static final int		TBREF_MENU_5			 = 8;
	static final int		TBREF_MENU_6			 = 9;
	static final int		TBREF_MENU_7			 = 10;
	static final int		TBREF_MENU_8			 = 11;
	static final int		TBREF_MENU_9			 = 12;
	/**
	 * Set by TBox_Detect once per paint: the ref of the touched box, or TBREF_NONE when there was
	 * no new touch or no box was hit.
	 */
	public static int       tbox_ref;
	public static final int TBOX_REF = 0;
	
	public static final int TBOX_X = 1;
	public static final int TBOX_Y = 2;
	public static final int TBOX_X2 = 3;
	public static final int TBOX_Y2 = 4;
	
	public static boolean RUNTIME_DEBUG_ON = false;
	
	static final int		NUM_TBOX_VARS	= 5;
	static final int		NUM_TBOXS		= 35;
	public static int     num_tboxes;
	/**
	 * Each row holds a ref and the box corners x, y, x2, y2, indexed by the TBOX_* constants. Only
	 * the first num_tboxes rows are live.
	 */
	public static short[][] tbox    = new short[NUM_TBOXS][NUM_TBOX_VARS];
	static int              touchx  = 0;
	static int              touchy  = 0;
	/**
	 * One-shot flag: set by pointerPressed and cleared by the next TBox_Detect, so each press is
	 * matched against the boxes once.
	 */
	static boolean          touched = false;
	public static boolean dragged = false;
	public static int dragStartX = 0;
	public static int dragStartY = 0;
	/**
	 * Touch position inside the hit box in 1/256 units of its width (tbox_suby: its height).
	 */
	static int tbox_subx;
	static int tbox_suby;
	public static String _krisUrl = null;
	
	public static String debugtxt1 = "";
	
	public static Image leftImage;
	public static Image rightImage;	

	/**
	 * Time of the previous paint, used by the watchdog. Zero before the first frame, so no pause
	 * on start-up.
	 */
	long	millisAtLastFrame;
	boolean rotateScreenMessageWasOn = false;
	public static void TBox_Detect()
	{
		if (MCanvas.touched == true)
		{
			MCanvas.touched = false;
			CONST.bRedraw = true;

			// Rows are scanned in table order, so where boxes overlap, the earlier row wins.
			for (int i = 0; i < MCanvas.num_tboxes; i++)
			{
				if (tbox[i][TBOX_REF] == MCanvas.TBREF_NONE)
					continue;  //don't need to detect tboxes that have been removed from screen

				if (touchx >= tbox[i][TBOX_X] && touchx <= tbox[i][TBOX_X2] &&
					touchy >= tbox[i][TBOX_Y] && touchy <= tbox[i][TBOX_Y2])
				{
					tbox_ref = tbox[i][TBOX_REF];
					// Example: a box from x=100 to x2=200 touched at x=150 gives (50<<8)/100 =
					// 128, halfway across.
					tbox_subx = ((touchx-(int)tbox[i][TBOX_X])<<8)/((int)tbox[i][TBOX_X2]-(int)tbox[i][TBOX_X]);
					tbox_suby = ((touchy-(int)tbox[i][TBOX_Y])<<8)/((int)tbox[i][TBOX_Y2]-(int)tbox[i][TBOX_Y]);						
					return;
				}
			}
		}
		// Reached when there was no new touch or no box matched, so tbox_ref never keeps a stale
		// hit from an earlier frame.
		tbox_ref = MCanvas.TBREF_NONE;
	}

	public static int TBox_GetMenuSelection(int curMenuSel, Pb2Layer layer, boolean touchscreen_mode)
	{
		//if isn't a touchscreen event, then use the keyboard+mouse selection
		if (tbox_ref != MCanvas.TBREF_NONE)
		{
			// 53 is the MIDP code for KEY_NUM5, so touching the entry that is already selected
			// acts like pressing 5 on it, while touching another entry only moves the selection.
			if (touchscreen_mode == true && tbox_ref == curMenuSel)
				layer.keyPressed(53);
			curMenuSel = tbox_ref;
		}
		return curMenuSel;
	}

	/**
	 * Forgets every box, including the soft keys, by resetting the count. The rows are overwritten
	 * by later registrations.
	 */
	public static void TBox_InitAll()
	{
		MCanvas.num_tboxes = 0;
		MCanvas.tbox_ref = MCanvas.TBREF_NONE;
		leftImage = null;
		rightImage = null;
	}

	public static void TBox_Register(int ref, int x, int y, int w, int h)
	{
		int i;
		for (i = 0; i < MCanvas.num_tboxes; i++)
		{
			if (tbox[i][TBOX_REF] == ref)
				break;
		}
		// Keeps a ref unique: a ref already present is updated in its own row, and only a new ref
		// is appended. Rows freed by TBox_Remove are not reused.
		if (i == MCanvas.num_tboxes)
		{
			i = MCanvas.num_tboxes;
		}

		tbox[i][TBOX_REF] = (short)ref;
		tbox[i][TBOX_X] = (short)x;	
		tbox[i][TBOX_Y] = (short)y;	
		// The corners are inclusive, so a box covers w+1 pixels across. Example: x=10, w=20 covers
		// 10..30.
		tbox[i][TBOX_X2] = (short)(x + w);	
		tbox[i][TBOX_Y2] = (short)(y + h);
		
		if (i == MCanvas.num_tboxes)
			MCanvas.num_tboxes++;
			
	}

	public static void TBox_RegisterMenu(int ref, int x, int y, int w)
	{
		// The box is 30 tall and starts 15 above y, so it is centred on y. Example: y=100 covers
		// rows 85..115.
		int h = 30, options_offset = 15;
		TBox_Register(ref, x, y - options_offset, w, h);
	}
	
	public static void TBox_Remove(int ref)
	{
		int i;
		for (i = 0; i < MCanvas.num_tboxes; i++)
		{
			if (tbox[i][TBOX_REF] == ref)
				break;
		}
		if (i < MCanvas.num_tboxes)
		{
			// Only the last row can shrink the count. Any other row is marked TBREF_NONE, and
			// TBox_Detect skips it.
			if (i == MCanvas.num_tboxes - 1)
				MCanvas.num_tboxes--;
			else
				tbox[i][TBOX_REF] = (short)MCanvas.TBREF_NONE;
		}
	}
	
	/**
	 * Makes the current touch point the new drag origin, so later getDragX/getDragY return only
	 * the movement since this call.
	 */
	public static void consumeDrag()
	{
		MCanvas.dragStartX = touchx;
		MCanvas.dragStartY = touchy;		
	}
	
	public static int getDragX()
	{
		return touchx - MCanvas.dragStartX;
	}
	
	public static int getDragY()
	{
		return touchy - MCanvas.dragStartY;
	}	
	
	// ////////////////////////////////////////////////////////////////////////////
	// Variables
	public MMIDlet							_midlet;
	public MLayer							_layer;
	private Thread							_thread;
	private int								_processTime;
	// time in milli seconds to run proc() and draw() for
	public int								_nScreenW;
	public int								_nScreenH;
	// --
	public int								_nScreenHalfW;
	public int								_nScreenHalfH;
	// --
	public int								_nMarginX;
	public int								_nMarginY;
	public boolean							_bExit;
	private boolean							_bSerialQueued;
	private int								_nKey;
	private boolean							_bKeyPressed;
	private boolean							_bKeyReleased;

	
	
	public MCanvas()
	{
		super(false);
		setFullScreenMode(true);
		
	}	
	
	
	/**
	 * Negative width or height means use the canvas's own size, unless boxal forces a fixed size.
	 * Half sizes are taken by shifting, e.g. 480 gives 240.
	 */
	public MCanvas(int nProcessTime, int nScreenW, int nScreenH, int bFullScreen)
	{
		super(false);
		setFullScreenMode(true);

		//integrate boxal.inf in to AMS
		boxal.readBoxalInf();

		_processTime = nProcessTime;

		if (boxal.bInfForceSize)
		{
			nScreenW = boxal.iInfForcedWidth;
			nScreenH = boxal.iInfForcedHeight;
		}
		else
		{
			if (nScreenW < 0)
				nScreenW = getWidth();
			if (nScreenH < 0)
				nScreenH = getHeight();
		}
		_nScreenW = nScreenW;
		_nScreenH = nScreenH;
		_nScreenHalfW = nScreenW >> 1;
		_nScreenHalfH = nScreenH >> 1;
		_nMarginX = 0;
		_nMarginY = 0;
		// --
		_bKeyPressed = false;
		_layer = null;
		if (!boxal.bInfCallSerially)
			_thread = null;
		_bExit = false;
		
		// Remaps the soft-key codes from the device key table so the later key checks compare
		// against the right codes.
		if (boxal.bInfForceKeys)
		{
			CONST.KEY_SOFT1_OK = boxal.iInfKeyCodes[0][0];
			CONST.KEY_SOFT2_CANCEL = boxal.iInfKeyCodes[1][0];
		}
	}


	
	/*============================
	 * Parameters
	 */
	protected void drawCanvas(Graphics g_)
	{ /* for OVERRIDE */
	};

	/**
	 * Number keys, # and * and the two soft keys return -1 so they never read as game actions. Any
	 * exception from the platform lookup also yields -1.
	 */
	public int getGameAction(int keyCode)
	{
		int retval = -1;
		
		try
		{
			if (isNumKey(keyCode));
			else if (keyCode == 35); //#
			else if (keyCode == 42); //*
			else if (keyCode == CONST.KEY_SOFT1_OK);
			else if (keyCode == CONST.KEY_SOFT2_CANCEL);
			else
				retval = super.getGameAction(keyCode);
		}
		catch (Exception e)
		{
		} //ignore if it goes WRONG
		
		return retval;
	}

	public final MLayer getLayer()
	{
		return _layer;
	}

	public final int getProcessTime()
	{
		return _processTime;
	}


	
	/*============================
	 * Systems
	 */
	protected final void hideNotify()
	{
		onPause();
	}

	private final boolean isNumKey(int key)
	{
		return (key >= KEY_NUM0 && key <= KEY_NUM9);
	}


	public final void destroy()
	{
		onPause();
		_bExit = true;
	}

	/**
	 * Makes this canvas current before starting the loop, then starts the UI manager at the canvas
	 * size. Adverts are set up before analytics.
	 */
	public final void init(MMIDlet dlet)
	{
		_midlet = dlet;
		Display.getDisplay(_midlet).setCurrent(this);
		start();
		UIManager.useSocial();
		UIManager.useMoreOptions();
		UIManager.start(new UICallBack());
		UIManager.load(getWidth(), getHeight());
		UIManager.get().setAnalytics(true);
		initAdverts();
		initFlurry();
	}
	
	public final void start()
	{
		// Synchronized so that two overlapping calls cannot both find _thread null and start two
		// loops.
		synchronized(this)
		{
			if (boxal.bInfCallSerially)
				queueSerially();
			else
			{
				if (_thread == null)
				{
					_thread = new Thread(this);
					_thread.start();
				}
			}
		}
		// Runs in both modes. In serial mode onResume queues again, but queueSerially ignores the
		// repeat.
		onResume();
	}	
	
	
	public void onPause()
	{
		if (_layer != null)
			_layer.onPause();
	}


	public void setProcessTime(int processTime)
	{
		this._processTime = processTime;
	}

	/*============================
	 * Misc
	 */

	/**
	 * Queues run() only once; the queued run() then requeues itself until exit.
	 */
	private synchronized void queueSerially()
	{
		if (!_bSerialQueued)
		{
			_bSerialQueued = true;
			Display.getDisplay(_midlet).callSerially(this);
		}
	}

	private void serviceRepaint()
	{
		repaint();
		serviceRepaints();
	}
	
	public void setLayer(MLayer layer)
	{
		if (UIManager.get() != null)
			UIManager.get().hide();
		// Cleared before onShow so that only a showAdBanner call made by the new layer keeps the
		// banner up.
		mShowBannerRequest = false;
		_layer = layer;
		_layer.onShow();
		CONST.bRedraw = true;
		// the new layer may have requested the banner in onShow()
		if (!mShowBannerRequest)
			hideAdBanner();
	}
	
	
	/**
	 * Despite its name, the argument is the frame budget in ms. Example: budget 40 and a draw
	 * taking 15 waits 25 ms. A draw at or over budget only yields.
	 */
	private void serviceRepaintInTime(long _startTime)
	{
		long _afterDrawTime = System.currentTimeMillis();
		serviceRepaint();
		_afterDrawTime = System.currentTimeMillis() - _afterDrawTime;
		try
		{
			if (_afterDrawTime < _startTime)
			{
				synchronized(this)
				{
					wait(_startTime - _afterDrawTime);
				}
			}
			else 
			{
				Thread.yield();
			}
		}
		catch (Exception e)
		{
		}
	}

	protected void setGraphics(Graphics g)
	{ /* for OVERRIDE */
	};


	protected final void showNotify()
	{
		onResume();
	}

	class UICallBack implements UIManager.CallBacks
	{
		public boolean isMusicOn()      {return false;}
		/**
		 * Reports sound as off until the GlobalManager instance exists.
		 */
		public boolean isSoundOn()      {return GlobalManager.getInstance() == null ? false : GlobalManager.getInstance().getSoundOption();}
		public boolean isVibrateOn()    {return false;}
	}
	

	
	public void onResume()
	{
		if (boxal.bInfCallSerially)
			queueSerially();
			
		if (_layer != null)
			_layer.onResume();
	}

		protected final void keyPressed(int key)
	{
		CONST.bRedraw = true;
		_bKeyPressed = true;
		_bKeyReleased = false;
		
		if (boxal.bInfForceKeys)
		{
			// The table's soft-key codes also accept their negated form, which is folded into the
			// positive code that CONST holds.
			if (key == -boxal.iInfKeyCodes[0][0])
				key = boxal.iInfKeyCodes[0][0]; //if the keycode we get is a 2nd option soft1 key, change it to be the 1st one
			else if (key == -boxal.iInfKeyCodes[1][0])
				key = boxal.iInfKeyCodes[1][0]; //if the keycode we get is a 2nd option soft2 key, change it to be the 1st one
			else if (key == boxal.iInfKeyCodes[2][0])
				key = getKeyCode(FIRE);  //convert the keycode that isn't a valid, such as LEFT,UP,RIGHT... etc  to one that IS for this phone
			else if (key == boxal.iInfKeyCodes[3][0])
				key = getKeyCode(UP);
			else if (key == boxal.iInfKeyCodes[4][0])
				key = getKeyCode(DOWN);
			else if (key == boxal.iInfKeyCodes[5][0])
				key = getKeyCode(GameCanvas.LEFT);

			else if (key == boxal.iInfKeyCodes[6][0])
				key = getKeyCode(GameCanvas.RIGHT);
			else if (key == boxal.iInfKeyCodes[7][0])
				key = KEY_NUM1;
			else if (key == boxal.iInfKeyCodes[8][0])
				key = KEY_NUM2;
			else if (key == boxal.iInfKeyCodes[9][0])
				key = KEY_NUM3;
			else if (key == boxal.iInfKeyCodes[10][0])
				key = KEY_NUM4;
			else if (key == boxal.iInfKeyCodes[11][0])
				key = KEY_NUM5;
			else if (key == boxal.iInfKeyCodes[12][0])
				key = KEY_NUM6;
			else if (key == boxal.iInfKeyCodes[13][0])
				key = KEY_NUM7;
			else if (key == boxal.iInfKeyCodes[14][0])
				key = KEY_NUM8;
			else if (key == boxal.iInfKeyCodes[15][0])
				key = KEY_NUM9;

			else if (key == boxal.iInfKeyCodes[16][0])
				key = CONST.KEY_STAR_OK;
			else if (key == boxal.iInfKeyCodes[17][0])
				key = KEY_NUM0;
			else if (key == boxal.iInfKeyCodes[18][0])
				key = CONST.KEY_POUND_CANCEL;
		}

		// The key is only stored here. paint forwards it to the layer, so a second press before
		// the next frame replaces the first.
		_nKey = key;
	
		if (boxal.bInfNoSoundAfterIrq)
		{
			if (GlobalManager.getInstance().getSoundPlayer()._lSoundStartTime == -2)
				GlobalManager.getInstance().getSoundPlayer()._lSoundStartTime = 0;
		}
		
	}

	/**
	 * Sets only a flag. paint sends the layer the code stored by the last keyPressed, not this
	 * argument.
	 */
	protected final void keyReleased(int key)
	{
		_bKeyReleased = true;
	}


	protected void procCanvas()
	{ /* for OVERRIDE */
	};

	public final void paint(Graphics graphic)
	{
		int w = getWidth();
		int h = getHeight();

		if (boxal.bInfRotationEnabled)
		{
			// The notice shows when the device is set to portrait but the screen is wider than
			// tall, or set to landscape but taller than wide.
			if (((boxal.bInfPortrait && (w > h)) || (boxal.bInfLandscape && (w < h))))
			{
				int msgColor = 0xffffff;
				// Pauses the layer once, when the notice first appears, not on every frame it
				// stays up.
				if (rotateScreenMessageWasOn == false)
				{
					if (_layer != null) //if game in progress, pause it
						_layer.onPause();
					rotateScreenMessageWasOn = true;
				}

				// XOR with white turns the white text colour into a black background.
				graphic.setColor(msgColor^0xffffff);
				graphic.setClip(0, 0, w, h);
				graphic.fillRect(0, 0, w, h);
				graphic.setColor(msgColor);

				Font f = graphic.getFont();
				String string1 = "Please Reorientate Handset Screen";
				String string1FR = "Réorientez l'écran s'il vous plaît";
				String string3 = "Bitte richte Display neu aus";
				String string4 = "Reorienta la pantalla del móvil";
				String string5 = "Reorientar tela do móvel";
				if (f.stringWidth(string1) > w)
					string1 = "Reorientate Handset Screen";

				if (f.stringWidth(string1FR) > w)
					string1FR = "Réorientez l'écran";

				graphic.drawString(string1, w>>1, h*2/9, Graphics.TOP | Graphics.HCENTER);
				graphic.drawString(string1FR, w>>1, h*3/9, Graphics.TOP | Graphics.HCENTER);
				graphic.drawString("Riposiziona Schermo", w>>1, h*4/9, Graphics.TOP | Graphics.HCENTER);
				graphic.drawString(string3, w>>1, h*5/9, Graphics.TOP | Graphics.HCENTER);
				graphic.drawString(string4, w>>1, h*6/9, Graphics.TOP | Graphics.HCENTER);
				graphic.drawString(string5, w>>1, h*7/9, Graphics.TOP | Graphics.HCENTER);
				return;
			}
			else
			{
				// Forces a full redraw once the right orientation is back, since the notice
				// covered the whole screen.
				if (rotateScreenMessageWasOn)
					CONST.bRedraw = true;
				rotateScreenMessageWasOn = false;
			}
		}

		if (boxal.bInfUseWatchdog)
		{
			if (millisAtLastFrame != 0)
			{
				long delta = System.currentTimeMillis() - millisAtLastFrame;
				// A gap between paints longer than the configured timeout, as after the app was
				// suspended, pauses a running layer.
				if (delta > boxal.iInfWatchdogTimeout)
				{
					if (_layer != null) //if game in progress, pause it
					{
						_layer.onPause();
					}
				}
			}
		}
		millisAtLastFrame = System.currentTimeMillis();

		if (_bExit == false)
		{
			CONST.bRedraw = true;

			TBox_Detect();
			if (tbox_ref == MCanvas.TBREF_LEFTSOFT)
			{
				MCanvas.tbox_ref = MCanvas.TBREF_NONE;
				// A touch on a soft-key box is replayed as that soft key pressed and released.
				// Both flags end set, so the layer gets both events, in order, later in this
				// paint.
				keyPressed(CONST.KEY_SOFT1_OK);
				keyReleased(CONST.KEY_SOFT1_OK);
			}
			else if (tbox_ref == MCanvas.TBREF_RIGHTSOFT)
			{
				MCanvas.tbox_ref = MCanvas.TBREF_NONE;
				keyPressed(CONST.KEY_SOFT2_CANCEL);
				keyReleased(CONST.KEY_SOFT2_CANCEL);
			}

			// Draw
			graphic.setClip(0, 0, _nScreenW, _nScreenH);
			setGraphics(graphic);
			if (_layer != null)
			{
				if (_bKeyPressed)
				{
					_layer.keyPressed(_nKey);
					_bKeyPressed = false;
				}
				if (_bKeyReleased)
				{
					_layer.keyReleased(_nKey);
					_bKeyReleased = false;
				}
				_layer.proc();
				_layer.draw();
			}

			procCanvas();
		}
		else
		{
			// On exit, dropping _thread ends the while loop in run. The layer is released so no
			// more frames reach it.
			_layer = null;
			if (!boxal.bInfCallSerially)
				_thread = null;
		}
	}


	public void pointerDragged(int x, int y)
	{
		MCanvas.touchx = x;
		MCanvas.touchy = y;
	}
	
	public void pointerPressed(int x, int y)
	{
		MCanvas.touched = true;
	
		MCanvas.touchx = x;
		MCanvas.touchy = y;
	
		// Marks a drag in progress and resets its origin to the press point. pointerDragged then
		// updates only the position.
		MCanvas.dragged = true;
	
		MCanvas.dragStartX = x;
		MCanvas.dragStartY = y;
	}
	
	public void pointerReleased(int x, int y)
	{
		MCanvas.touchx = x;
		MCanvas.touchy = y;
	
		MCanvas.dragged = false;		
	}
	
	// ////////////////////////////////////////////////////////////////////////////
	// Thread
	public final void run()
	{
		// In thread mode the loop runs until paint sees _bExit and clears _thread. In serial mode
		// each call repaints and queues itself again until exit.
		if (!boxal.bInfCallSerially)
		{
			while (_thread != null)
			{
				serviceRepaintInTime(_processTime);
			}
		}
		else
		{
			if (!_bExit)
			{
				repaint();
				Display.getDisplay(_midlet).callSerially(this);
			}
		}

		// Both modes end the MIDlet here once exit has been requested.
		if (_bExit)
			_midlet.destroyApp(false);
	}

	private void initFlurry() {
        if (AdManager.get() == null) {
            AdManager.start();
        }
        
        if (!AdManager.get().isFlurryActive()) {
            AdManager.get().initFlurryAnalytics("YOUR_FLURRY_API_KEY"); //!< Insert your Flurry Analytics AppCode
        }
	}
	
	private void initAdverts() {
        // Adverts are set up only when AdManager has not been started yet, and banners stay off if
        // initMode reports a non-zero result.
        if (AdManager.get() == null) {
        	mBannerAds     = true;
        	
            AdManager.start();
            
            //c2ma.android.bowling365 MoPub Adverts
            AdManager.get().setMoPubID("YOUR_MOPUB_AD_UNIT_ID");
            
        	int result = AdManager.get().initMode(3);
        	if (result != 0) {
                mBannerAds = false;
        	}
        	else {
        	   System.out.println("AdManager started OK");
        	   AdManager.get().setAnchor(1);
    		   AdManager.get().setScaleAutoBanner(50);        		
        	}
        } 
	}
	
	//Banner Adverts
	static boolean mBannerAds = false;
	/**
	 * Whether a banner was last asked for. setLayer reads it to decide whether to hide the banner.
	 */
	static boolean mShowBannerRequest = false;
	
	public static final boolean isAdVisible() {
		if (AdManager.get()!=null && mBannerAds) {
			return AdManager.get().isVisible();
		}
		else {
			return false;
		}
	}
	
	public static void hideAdBanner() {
		if (mBannerAds) {
			mShowBannerRequest = false;
			if (AdManager.get()!=null)
				AdManager.get().hideBanner();
		}
	}
	
	public static void showAdBanner() {
		if (mBannerAds) {
			mShowBannerRequest = true;
			if (AdManager.get()!=null) {
				// Avoids asking for a banner that is already on screen.
				if (!isAdVisible()) {
					AdManager.get().showBanner();
				}
			}
		}
	}

	public void TBox_SetSoftkeys()
	{
		// Splits the bottom bar into two half-width boxes. Example: width 480 gives left 0..240
		// and right 240..480. A touch at exactly 240 goes to the box in the earlier row.
		TBox_Register(MCanvas.TBREF_LEFTSOFT, 0, getHeight() - CONST.MENU_BOTTOMBAR_HEIGHT, getWidth()>>1, CONST.MENU_BOTTOMBAR_HEIGHT);
		TBox_Register(MCanvas.TBREF_RIGHTSOFT, getWidth()>>1, getHeight() - CONST.MENU_BOTTOMBAR_HEIGHT, getWidth()>>1, CONST.MENU_BOTTOMBAR_HEIGHT);
	}
		
}
