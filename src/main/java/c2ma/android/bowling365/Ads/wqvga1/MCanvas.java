/*
 * Runs a full-screen game canvas with a per-frame loop, driven either by its own thread or by
 * Display.callSerially, depending on boxal.bInfCallSerially. Each paint checks orientation and a
 * watchdog, then resolves a pending touch against the registered touch boxes. It then hands the
 * queued key events to the current MLayer and calls its proc and draw. The touch-box table is
 * static and shared: screens register boxes, TBox_Detect turns the latest press into tbox_ref, and
 * callers read it. Key and pointer callbacks only record state for the next paint. init must
 * follow construction so the loop has a MIDlet and display.
 */
package c2ma.android.bowling365.Ads.wqvga1;

import c2ma.android.AdManager;
import c2ma.android.UIManager;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class MCanvas extends GameCanvas implements Runnable
{
	/**
	 * Each alignment constant combines one vertical and one horizontal Graphics anchor bit, the
	 * form drawString and drawImage expect.
	 */
	public static final int	BOTTOMCENTER =	Graphics.BOTTOM | Graphics.HCENTER;
	public static final int	BOTTOMLEFT =	Graphics.BOTTOM | Graphics.LEFT;
	public static final int	BOTTOMRIGHT =	Graphics.BOTTOM | Graphics.RIGHT;
	public static final int	CENTER =		Graphics.VCENTER | Graphics.HCENTER;
	public static final int	LEFT =			Graphics.VCENTER | Graphics.LEFT;
	public static final int	RIGHT =			Graphics.VCENTER | Graphics.RIGHT;
	public static final int	TOPCENTER =		Graphics.TOP | Graphics.HCENTER;
	public static final int	TOPLEFT =		Graphics.TOP | Graphics.LEFT;
	public static final int	TOPRIGHT =		Graphics.TOP | Graphics.RIGHT;

	
	/**
	 * Set true only by initAdverts when it starts the ad manager itself, and reset to false if
	 * initMode fails; every banner call checks it first.
	 */
	static boolean mBannerAds;
	public static boolean RUNTIME_DEBUG_ON = false;
	
	// Touch Box vars
	public static final int TBREF_NONE = -10;
	public static final int TBREF_LEFTSOFT = -1;
	public static final int TBREF_RIGHTSOFT= -2;
	public static final int TBREF_DOWN_ARROW = 2;
	static final int TBREF_MENU_0 = 3;
	static final int TBREF_MENU_1 = 4;
	static final int TBREF_MENU_2 = 5;
	static final int TBREF_MENU_3 = 6;
	static final int TBREF_MENU_4 = 7;
	static final int TBREF_MENU_5 = 8;
	static final int TBREF_MENU_6 = 9;
	static final int TBREF_MENU_7 = 10;
	static final int TBREF_MENU_8 = 11;
	static final int TBREF_MENU_9 = 12;
	static final int TBREF_CARD_0 = 13;
	static final int TBREF_CARD_1 = 14;
	static final int TBREF_CARD_2 = 15;
	static final int TBREF_CARD_3 = 16;
	static final int TBREF_CARD_4 = 17;
	static final int TBREF_CARD_5 = 18;
	static final int TBREF_CARD_6 = 19;
	static final int TBREF_CARD_7 = 20;
	static final int TBREF_CARD_8 = 21;
	static final int TBREF_CARD_9 = 22;
	static final int TBREF_SWAP = 23;
	static final int TBREF_BET_UP = 24;
	static final int TBREF_BET_DOWN = 25;

	/**
	 * tbox holds up to 35 rows of 5 shorts each, indexed by the TBOX_* column constants.
	 */
	static final int NUM_TBOXS = 35;
	static final int NUM_TBOX_VARS = 5;
	// The box vars
	public static final int TBOX_REF = 0;	// Reference Code
	public static final int TBOX_X = 1;		// X1 Screen Position
	public static final int TBOX_Y = 2;		// Y1 Screen position
	public static final int TBOX_X2 = 3;	// X2 Screen position
	public static final int TBOX_Y2 = 4;	// Y2 Screen pos
	/**
	 * Count of rows in use; rows at or beyond it are ignored by detection and lookup.
	 */
	static public int num_tboxes = 0;
	static public short tbox[][] = new short[NUM_TBOXS][NUM_TBOX_VARS];
	static public int tbox_ref;
	/**
	 * Set by TBox_Detect to the touch offset scaled so that the box span maps onto 0..256.
	 */
	static int tbox_subx, tbox_suby; // position within box mapped 0-255
	static public Image leftImage, rightImage;
	// Touch vars
	static boolean touched = false;
	static int touchx=0,touchy=0;
	static public boolean dragged = false;
	static public int dragStartX = 0;
	static public int dragStartY = 0;
	static public String _krisUrl = null;
	static public String debugtxt1 = "";
	/**
	 * setLayer clears this before onShow, so a layer that calls showAdBanner during onShow keeps
	 * its banner.
	 */
	static boolean mShowBannerRequest;
	
	private boolean _bKeyReleased;
	public MMIDlet _midlet;
	private int _nKey;
	long millisAtLastFrame;
	boolean rotateScreenMessageWasOn=false;
	private int _processTime;
	public int _nScreenW;
	public int _nScreenH;
	public int _nScreenHalfW;
	public int _nScreenHalfH;
	public int _nMarginX;
	public int _nMarginY;
	private boolean _bKeyPressed;
	public MLayer _layer;
	private Thread _thread;
	private boolean _bSerialQueued;
	public boolean _bExit;

	public MCanvas()
	{
		super(false);
		setFullScreenMode(true);
	}
	
	/**
	 * A negative width or height means "use the canvas size", but a forced size from boxal
	 * overrides both. With forced keys, the soft-key codes in CONST are replaced by the first
	 * entries of iInfKeyCodes rows 0 and 1.
	 */
	public MCanvas(int processTime, int nScreenW, int nScreenH, int alpha888)
	{
		super(false);
		setFullScreenMode(true);
		// Must run first, because every boxal flag read below is filled by this call.
		boxal.readBoxalInf();
		_processTime = processTime;
		if(boxal.bInfForceSize)
		{
			nScreenW = boxal.iInfForcedWidth;
			nScreenH = boxal.iInfForcedHeight; 
		}
		else
		{
			if(nScreenW < 0)
				nScreenW = getWidth();
			if(nScreenH < 0)
				nScreenH = getHeight();
		}
		_nScreenW = nScreenW;
		_nScreenH = nScreenH;
		_nScreenHalfW = nScreenW >> 1;
		_nScreenHalfH = nScreenH >> 1;
		_nMarginX = 0;
		_nMarginY = 0;
		_bKeyPressed = false;
		_layer = null;
		if (!boxal.bInfCallSerially)
			_thread = null;
		_bExit = false;
		if (boxal.bInfForceKeys)
		{
			CONST.KEY_SOFT1_OK = boxal.iInfKeyCodes[0][0];
			CONST.KEY_SOFT2_CANCEL = boxal.iInfKeyCodes[1][0];		
		}
	}
	
	/**
	 * Box 10..110 (x1 10, width 100) touched at x 60 gives (50 << 8) / 100 = 128, the middle. The
	 * first matching row in table order wins. With no pending press or no hit, tbox_ref becomes
	 * TBREF_NONE, so this must run once per frame before tbox_ref is read; paint does this.
	 */
	public static void TBox_Detect()
	{
		if(touched)
		{
			touched = false;
			CONST.bRedraw = true;
			for(int i = 0; i < num_tboxes; i ++)
			{
				if(tbox[i][0] != TBREF_NONE)
				{
					// The bounds include both edges, so a point on a shared edge, such as the
					// soft-key split at half width, goes to the earlier row.
					if(touchx >= tbox[i][1] && touchx <= tbox[i][3] && touchy >= tbox[i][2] && touchy <= tbox[i][4])
					{
						tbox_ref = tbox[i][0];
						tbox_subx =(int)(touchx - tbox[i][1]) << 8;
						tbox_subx /= (tbox[i][3] - tbox[i][1]);
						tbox_suby =(int)(touchy - tbox[i][2]) << 8;
						tbox_suby /= (tbox[i][4] - tbox[i][2]);
						return;
					}
				}
			}
		}
		tbox_ref = TBREF_NONE;
	}

	/**
	 * Returns the touched reference as the new selection, or the old one when nothing was hit. If
	 * the same item is touched again and the flag is set, KEY_NUM5 goes to the layer first, so a
	 * second tap acts as a select.
	 */
	public static int TBox_GetMenuSelection(int nCurrentSelection, Pb2Layer layer, boolean fireKeyLeftAction0)
	{
		if(tbox_ref != TBREF_NONE)
		{
			if(fireKeyLeftAction0 && tbox_ref == nCurrentSelection)
				layer.keyPressed(KEY_NUM5);
			nCurrentSelection = tbox_ref;
		}
		return nCurrentSelection;
	}
	
	/**
	 * Empties the table by resetting the count only; old rows stay in the array but are ignored
	 * and later overwritten.
	 */
	public static void TBox_InitAll()
	{
		num_tboxes = 0;
		tbox_ref = TBREF_NONE;
		leftImage = null;
		rightImage = null;
	}
	
	/**
	 * Re-registering an existing ref overwrites its row in place and keeps its order; otherwise
	 * the box is appended. The right and bottom edges are stored as x1+width and y1+height and,
	 * like all values, are cast to short.
	 */
	public static void TBox_Register(int ref, int x1, int y1, int width, int height)
	{
		int insert_pos = num_tboxes;
		int i;
		for(i = 0; i < num_tboxes; i ++)
		{
			if(tbox[i][0] == ref)
			{
				insert_pos = i;
				break;
			}
		}
		tbox[insert_pos][0] = (short) ref;
		tbox[insert_pos][1] = (short) x1;
		tbox[insert_pos][2] = (short) y1;
		tbox[insert_pos][3] = (short) (x1 + width);
		tbox[insert_pos][4] = (short) (y1 + height);
		if(insert_pos == num_tboxes)
		{
			num_tboxes ++;
		}
	}
	
	public static void TBox_RegisterMenu(int ref, int x1, int y1, int w)
	{
		// Makes a box 30 pixels tall centred on y1, spanning y1-15 to y1+15.
		TBox_Register(ref, x1, y1 - 15, w, 30);
	}
	
	/**
	 * Splits the bottom bar into halves; with width 241 the left box covers 0..120 and the right
	 * box 120..240.
	 */
	public void TBox_SetSoftkeys()
	{
		TBox_Register(TBREF_LEFTSOFT,
				0,
				getHeight() - CONST.MENU_BOTTOMBAR_HEIGHT,
				getWidth() >> 1,
				CONST.MENU_BOTTOMBAR_HEIGHT);
	
		TBox_Register(TBREF_RIGHTSOFT,
				getWidth() >> 1,
				getHeight() - CONST.MENU_BOTTOMBAR_HEIGHT,
				getWidth() >> 1,
				CONST.MENU_BOTTOMBAR_HEIGHT);
	}
	
	/**
	 * Only a match in the last row shrinks the count; any other match is marked TBREF_NONE and
	 * keeps its slot, so num_tboxes stays the same.
	 */
	public static void TBox_Remove(int ref)
	{
		for(int i = 0; i < num_tboxes; i ++)
		{
			if(tbox[i][0] == ref)
			{
				if(i == num_tboxes - 1)
					num_tboxes --;
				else
				tbox[i][0] = TBREF_NONE;
				break;
			}
		}
	}
	
	// Also has last drag pos as touchx and touchy vars
	public static void consumeDrag()
	{
		dragStartX = touchx;
		dragStartY = touchy;
	}
	
	public static int getDragX()
	{
		return touchx - dragStartX;
	}
	
	public static int getDragY()
	{
		return touchy - dragStartY;
	}
	
	/**
	 * Clears the request flag even when no ad manager instance exists.
	 */
	public static void hideAdBanner()
	{
		if (mBannerAds)
		{
			mShowBannerRequest = false;
			if (AdManager.get() != null)
				AdManager.get().hideBanner();
		}
	}
	
	/**
	 * When an ad manager already exists, this skips setup and leaves mBannerAds false, so the show
	 * and hide calls do nothing. A non-zero initMode result disables banners; on success the
	 * anchor and auto-scale are set.
	 */
	private void initAdverts()
	{
		//On some available platforms we heed to check that it has not already been initilazed by some other caller
		if (AdManager.get() == null)
		{
			mBannerAds = true;

			AdManager.start();

			AdManager.get().setMoPubID("YOUR_MOPUB_AD_UNIT_ID");
			if( AdManager.get().initMode(3) != 0 )
			{
				mBannerAds = false;
			}
			else
			{
				System.out.println("AdManager started OK");
				AdManager.get().setAnchor(1);
				AdManager.get().setScaleAutoBanner(50);
			}
		}
	}

	/**
	 * Starts the ad manager when initAdverts did not, and initialises analytics only if it is not
	 * already active.
	 */
	private void initFlurry()
	{
		if (AdManager.get() == null)
			AdManager.start();
		
		if( !AdManager.get().isFlurryActive() )
		{
			AdManager.get().initFlurryAnalytics("YOUR_FLURRY_API_KEY");
		}
	}

	public static final boolean isAdVisible()
	{
		if (AdManager.get() != null && mBannerAds)
			return AdManager.get().isVisible();
		else
			return false;
	}
	
	/**
	 * 48..57 are the character codes of '0'..'9'.
	 */
	private final boolean isNumKey(int nKey)
	{
		return (nKey >= 48) && (nKey <= 57);
	}

	/**
	 * The flag keeps start and onResume from queuing more than one callSerially request; in serial
	 * mode, run re-queues itself directly.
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
	
	/**
	 * Paces frames: if a repaint took 12 ms of a 40 ms budget, it waits 28 ms; otherwise it only
	 * yields. Exceptions from the wait are swallowed.
	 */
	private void serviceRepaintInTime(long lTime)
	{
		long nBegin = System.currentTimeMillis();
		serviceRepaint();
		nBegin = System.currentTimeMillis() - nBegin;
		try
		{
			if (nBegin < lTime)
				synchronized (this) { wait(lTime - nBegin); }
			else
				Thread.yield();
		}
		catch (Exception exc) { }
	}
	
	/**
	 * Records the request so setLayer won't hide the banner, and calls showBanner only when no
	 * banner is visible yet.
	 */
	public static void showAdBanner()
	{
		if (mBannerAds)
		{
			mShowBannerRequest = true;
			if (AdManager.get() != null && !isAdVisible())
				AdManager.get().showBanner();
		}
	}
	
	/**
	 * Pauses the layer, then flags exit; the next paint drops the layer and ends the thread loop,
	 * and run then calls destroyApp.
	 */
	public final void destroy()
	{
		onPause();
		_bExit = true;
	}
	
	protected void drawCanvas(Graphics g) {}
	
	/**
	 * Digits, '#', '*' and both soft keys return -1 so layers never read them as game actions;
	 * codes the platform rejects with an exception also give -1.
	 */
	public int getGameAction(int nKey)
	{
		try
		{
			if (isNumKey(nKey) || (nKey == '#') || (nKey == '*') || (nKey == CONST.KEY_SOFT1_OK) || (nKey == CONST.KEY_SOFT2_CANCEL))
				return -1;
			return super.getGameAction(nKey);
		}
		catch (Exception exc) { return -1; }
	}
	
	public final MLayer getLayer()
	{
		return _layer;
	}

	public final int getProcessTime()
	{
		return _processTime;
	}

	protected final void hideNotify()
	{
		onPause();
	}

	/**
	 * _midlet must be set before start, which in serial mode calls Display.getDisplay(_midlet).
	 * UIManager is configured before start and loaded with the canvas size.
	 */
	public final void init(MMIDlet midlet)
	{
		_midlet = midlet;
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
	/**
	 * Music and vibration are reported off; sound follows the GlobalManager option and is off when
	 * no instance exists.
	 */
	class UICallBack implements UIManager.CallBacks
	{

		@Override
		public boolean isMusicOn() {	return false; }

		@Override
		public boolean isSoundOn() {	return (GlobalManager.getInstance() == null) ? false : GlobalManager.getInstance().getSoundOption();}

		@Override
		public boolean isVibrateOn() { return false; }
		
	}
	
	/**
	 * Only the latest key is kept, so when two presses arrive before a paint, only the last
	 * reaches the layer. With forced keys, negated soft-key codes become positive; rows 2–6 map to
	 * the key codes of the MIDP FIRE, UP, DOWN, LEFT and RIGHT actions, and rows 7–18 map to
	 * keypad codes.
	 */
	protected final void keyPressed(int nKey)
	{
		CONST.bRedraw = true;
		_bKeyPressed = true;
		_bKeyReleased = false;
		if (boxal.bInfForceKeys)
		{
			if (nKey == -boxal.iInfKeyCodes[0][0])
				nKey = boxal.iInfKeyCodes[0][0];
			else if (nKey == -boxal.iInfKeyCodes[1][0])
				nKey = boxal.iInfKeyCodes[1][0];
			else if (nKey == boxal.iInfKeyCodes[2][0])
				nKey = getKeyCode(8);
			else if (nKey == boxal.iInfKeyCodes[3][0])
				nKey = getKeyCode(1);
			else if (nKey == boxal.iInfKeyCodes[4][0])
				nKey = getKeyCode(6);
			else if (nKey == boxal.iInfKeyCodes[5][0])
				nKey = getKeyCode(2);
			else if (nKey == boxal.iInfKeyCodes[6][0])
				nKey = getKeyCode(5);
			else if (nKey == boxal.iInfKeyCodes[7][0])
				nKey = KEY_NUM1;
			else if (nKey == boxal.iInfKeyCodes[8][0])
				nKey = KEY_NUM2;
			else if (nKey == boxal.iInfKeyCodes[9][0])
				nKey = KEY_NUM3;
			else if (nKey == boxal.iInfKeyCodes[10][0])
				nKey = KEY_NUM4;
			else if (nKey == boxal.iInfKeyCodes[11][0])
				nKey = KEY_NUM5;
			else if (nKey == boxal.iInfKeyCodes[12][0])
				nKey = KEY_NUM6;
			else if (nKey == boxal.iInfKeyCodes[13][0])
				nKey = KEY_NUM7;
			else if (nKey == boxal.iInfKeyCodes[14][0])
				nKey = KEY_NUM8;
			else if (nKey == boxal.iInfKeyCodes[15][0])
				nKey = KEY_NUM9;
			else if (nKey == boxal.iInfKeyCodes[16][0])
				nKey = CONST.KEY_STAR_OK;
			else if (nKey == boxal.iInfKeyCodes[17][0])
				nKey = KEY_NUM0;
			else if (nKey == boxal.iInfKeyCodes[18][0])
				nKey = CONST.KEY_POUND_CANCEL;
		}
		_nKey = nKey;
		// With this boxal flag, a sound start time of -2 is reset to 0 on any key press.
		if (boxal.bInfNoSoundAfterIrq)
			if (GlobalManager.getInstance().getSoundPlayer()._lSoundStartTime == -2)
				GlobalManager.getInstance().getSoundPlayer()._lSoundStartTime = 0;
	}

	/**
	 * The layer receives _nKey from the last press, not this argument.
	 */
	protected final void keyReleased(int nKey)
	{
		_bKeyReleased = true;
	}

	public void onPause()
	{
		if (_layer != null)
			_layer.onPause();
	}

	public void onResume()
	{
	    if(boxal.bInfCallSerially)
	        queueSerially();
		if (_layer != null)
			_layer.onResume();
	}
	
	/**
	 * When the orientation does not match, the layer is paused once (guarded by
	 * rotateScreenMessageWasOn), a black screen with the messages is drawn, and the frame returns
	 * without running the layer. Restoring the orientation only requests a redraw; the layer is
	 * not resumed here.
	 */
	public final void paint(Graphics graphics)
	{
		int width = getWidth();
		int height = getHeight();
		if(boxal.bInfRotationEnabled)
		{
			if(boxal.bInfPortrait && width > height || boxal.bInfLandscape && width < height)
		    {
			    if(!rotateScreenMessageWasOn)
			    {
				    if(_layer != null)
					    _layer.onPause();
				    rotateScreenMessageWasOn = true;
			    }
			    graphics.setColor(0);
			    graphics.setClip(0, 0, width, height);
			    graphics.fillRect(0, 0, width, height);
			    graphics.setColor(0xffffff);
			    if(graphics.getFont().stringWidth("Please Reorientate Handset Screen") > width)
			        graphics.drawString("Reorientate Handset Screen", width >> 1, height*2/9, Graphics.HCENTER | Graphics.TOP);
			    else
			        graphics.drawString("Please Reorientate Handset Screen", width >> 1, height*2/9, Graphics.HCENTER | Graphics.TOP);
			    if(graphics.getFont().stringWidth("Réorientez l'écran s'il vous plaît") > width)
			        graphics.drawString("Réorientez l'écran", width >> 1, height*3/9, Graphics.HCENTER | Graphics.TOP);
			    else
			        graphics.drawString("Réorientez l'écran s'il vous plaît", width >> 1, height*3/9, Graphics.HCENTER | Graphics.TOP);
			    graphics.drawString("Riposiziona Schermo", width >> 1, height*4/9, Graphics.HCENTER | Graphics.TOP);
			    graphics.drawString("Bitte richte Display neu aus", width >> 1, height*5/9, Graphics.HCENTER | Graphics.TOP);
			    graphics.drawString("Reorienta la pantalla del móvil", width >> 1, height*6/9, Graphics.HCENTER | Graphics.TOP);
			    graphics.drawString("Reorientar tela do móvel", width >> 1, height*7/9, Graphics.HCENTER | Graphics.TOP);
			    return;
		    }
		    else
		    {
			    if(rotateScreenMessageWasOn)
				    CONST.bRedraw = true;
			    rotateScreenMessageWasOn = false;
		    }
		}
		
		// A gap between paints longer than the timeout pauses the layer. The zero check skips the
		// first frame.
		if(boxal.bInfUseWatchdog && millisAtLastFrame != 0)
		{
		    if(System.currentTimeMillis() - millisAtLastFrame > boxal.iInfWatchdogTimeout)
		    {
		        if(_layer != null)
			        _layer.onPause();
		    }
		}
		millisAtLastFrame = System.currentTimeMillis();
		if(!_bExit)
		{
			CONST.bRedraw = true;

			// TBox Test
			TBox_Detect();
			// Soft-key touches become a synthetic press and release of the soft-key codes, so the
			// layer gets keyPressed then keyReleased in this same frame. tbox_ref is cleared first
			// so the layer never sees them as touch references.
			if(tbox_ref == TBREF_LEFTSOFT)
			{
				tbox_ref = TBREF_NONE;
				keyPressed(CONST.KEY_SOFT1_OK);
				keyReleased(CONST.KEY_SOFT1_OK);
			}
			if(tbox_ref == TBREF_RIGHTSOFT)
			{
				tbox_ref = TBREF_NONE;
				keyPressed(CONST.KEY_SOFT2_CANCEL);
				keyReleased(CONST.KEY_SOFT2_CANCEL);
			}

			// Clips to the logical screen size, which differs from the canvas when a size is
			// forced.
			graphics.setClip(0, 0, _nScreenW, _nScreenH);
			setGraphics(graphics);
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
			// After exit, the layer is dropped, and in thread mode nulling _thread ends the run
			// loop.
			_layer = null;
			if (!boxal.bInfCallSerially)
				_thread = null;
		}
	}
	
	public void pointerDragged(int px, int py)
	{
		touchx = px;
		touchy = py;
	}
	
	public void pointerPressed(int px, int py)
	{
		touched = true;
		touchx = px;
		touchy = py;
		dragged = true;
		dragStartX = px;
		dragStartY = py;			
	}
	
	public void pointerReleased(int px, int py)
	{
		touchx = px;
		touchy = py;
		dragged = false;
	}
	
	protected void procCanvas() {}

	/**
	 * In thread mode, this loops until _thread is null. In serial mode, each call repaints and
	 * re-queues itself until exit. In both modes, destroyApp is called once _bExit is set.
	 */
	public final void run()
	{
		if (!boxal.bInfCallSerially)
		{
			while (_thread != null)
				serviceRepaintInTime(_processTime);
		}
		else
		{
			if (!_bExit)
			{
				repaint();
				Display.getDisplay(_midlet).callSerially(this);
			}
		}
		
		if(_bExit)
		{
			_midlet.destroyApp(false);
		}
	}
	
	protected void setGraphics(Graphics g) {}
	
	/**
	 * The layer must be non-null. The request flag is cleared before onShow; if onShow does not
	 * call showAdBanner, the banner is hidden afterwards.
	 */
	public void setLayer(MLayer layer)
	{
		if (UIManager.get() != null)
			UIManager.get().hide();
		
		mShowBannerRequest = false;
		_layer = layer;
		_layer.onShow();
		CONST.bRedraw = true;
		
		if (!mShowBannerRequest)
			hideAdBanner();
	}

	public void setProcessTime(int val)
	{
		_processTime = val;
	}

	protected final void showNotify()
	{
		onResume();
	}

	/**
	 * In thread mode a thread is created only if none is running. The following onResume queues
	 * again in serial mode, but the _bSerialQueued guard prevents a duplicate.
	 */
	public final void start()
	{
		synchronized (this)
		{
			if (!boxal.bInfCallSerially)
			{
				if (_thread == null)
				{
					_thread = new Thread(this);
					_thread.start();
				}
			}
			else
				queueSerially();
		}
		onResume();
	}
}
