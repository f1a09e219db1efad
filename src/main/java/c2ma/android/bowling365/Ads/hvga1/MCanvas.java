/*
 * Runs the game as a full-screen canvas. Frames come either from a private thread that repaints
 * every _processTime milliseconds or, when boxal.bInfCallSerially is set, from re-queuing itself
 * through Display.callSerially after each frame. Input callbacks only record state: touch
 * coordinates, a pending key and press/release flags. paint consumes that state on the next frame.
 * Each frame checks orientation and a frame-gap watchdog, hit-tests the static touch-box table
 * (soft-key boxes become key presses), passes buffered keys to the current MLayer, then runs its
 * proc and draw. init must supply the MIDlet before start, because queuing and exit both go
 * through _midlet. Banner adverts and analytics go through AdManager.
 */
package c2ma.android.bowling365.Ads.hvga1;

import c2ma.android.AdManager;
import c2ma.android.UIManager;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class MCanvas extends GameCanvas implements Runnable {

	/**
	 * Anchor constants for Graphics.drawString and drawImage, each combining one horizontal and
	 * one vertical flag.
	 */
	public static final int LEFT = Graphics.LEFT | Graphics.VCENTER;
	public static final int RIGHT = Graphics.RIGHT | Graphics.VCENTER;
	public static final int CENTER = Graphics.HCENTER | Graphics.VCENTER;

	public static final int TOPLEFT = Graphics.TOP | Graphics.LEFT;
	public static final int TOPCENTER = Graphics.TOP | Graphics.HCENTER;
	public static final int TOPRIGHT = Graphics.TOP | Graphics.RIGHT;

	public static final int BOTTOMLEFT = Graphics.BOTTOM | Graphics.LEFT;
	public static final int BOTTOMCENTER = Graphics.BOTTOM | Graphics.HCENTER;
	public static final int BOTTOMRIGHT = Graphics.BOTTOM | Graphics.RIGHT;
	
	/**
	 * Touch-box refs for the two soft keys. They are negative so they cannot clash with the
	 * positive menu and card refs. TBREF_NONE means "no hit" and also marks a removed row.
	 */
	static public final int TBREF_LEFTSOFT = -1;
	static public final int TBREF_RIGHTSOFT = -2;
	static public final int TBREF_NONE = -10;	
	
	static public Image leftImage;
	static public Image rightImage;
	
	/**
	 * Stays true only when AdManager.initMode succeeded, so showAdBanner and hideAdBanner do
	 * nothing otherwise.
	 */
	static boolean mBannerAds;
	static public boolean RUNTIME_DEBUG_ON = false;

	public MMIDlet _midlet;
	public MLayer _layer;
	public int _nScreenW;
	public int _nScreenH;
	public int _nScreenHalfW;
	public int _nScreenHalfH;
	public int _nMarginX;
	public int _nMarginY;
	public boolean _bExit;
	private int _processTime;
	private Thread _thread;
	/**
	 * Keeps at most one callSerially request pending at a time.
	 */
	private boolean _bSerialQueued;
	/**
	 * Set by the key callbacks and cleared by paint once delivered; _nKey holds the code from the
	 * last press.
	 */
	private boolean _bKeyPressed;
	private boolean _bKeyReleased;
	private int _nKey;
	
	//TBoxes Vars Register	
	final public static int TBOX_X2 = 3;
	final public static int TBOX_Y2 = 4;
	final public static int TBOX_Y = 2;
	final public static int TBOX_X = 1;
	final public static int TBOX_REF = 0;
	static final int NUM_TBOX_VARS = 5;
	static int touchx = 0;
	static int touchy = 0;
	static int tbox_subx;
	static int tbox_suby;
	public static int tbox_ref;
	public static int num_tboxes;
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
	static final int TBREF_DOWN_ARROW = 2;
	
	/**
	 * Table capacity. A 36th distinct ref passed to TBox_Register indexes past the array and
	 * throws ArrayIndexOutOfBoundsException.
	 */
	static final int NUM_TBOXS = 35;
	/**
	 * Zero until the first frame, which lets the watchdog skip its check once.
	 */
	long millisAtLastFrame;	
	
	public static short[][] tbox = new short[NUM_TBOXS][NUM_TBOX_VARS]; //Each tbox needs ref, x1, y1, x2, y2
	
	/**
	 * Set by pointerPressed and cleared by TBox_Detect, so each press is hit-tested in one frame
	 * only.
	 */
	static boolean touched = false;
	public static boolean dragged = false;	
	public static int dragStartX = 0;
	public static int dragStartY = 0;


	
	/**
	 * Clears the table by resetting the count only; old rows stay in the array but are ignored and
	 * later overwritten.
	 */
	public static void TBox_InitAll(){
		num_tboxes = 0;
		tbox_ref = TBREF_NONE;
		
		leftImage = null;
		rightImage = null;
	}
	
	
	
	/**
	 * Splits the bottom bar into two halves. On a 320-wide screen the left box spans x 0..160 and
	 * the right box 160..320. Because bounds are inclusive, x=160 goes to whichever row comes
	 * first.
	 */
	public void TBox_SetSoftkeys(){
		TBox_Register(TBREF_LEFTSOFT,0,  getHeight()- CONST.MENU_BOTTOMBAR_HEIGHT, getWidth()>>1, CONST.MENU_BOTTOMBAR_HEIGHT);
		TBox_Register(TBREF_RIGHTSOFT, getWidth()>>1,  getHeight()- CONST.MENU_BOTTOMBAR_HEIGHT, getWidth()>>1, CONST.MENU_BOTTOMBAR_HEIGHT);
	}
	
	
	
	/**
	 * Reuses the row that already has this ref, otherwise appends one. The right and bottom edges
	 * are stored as x+width and y+height, with every value cast to short.
	 */
	static public void TBox_Register(int ref,int x,int y,int widthbox, int heightbox){
		//See if already in list		
		int box = num_tboxes;
		for (int n=0;n<num_tboxes;n++){
			if (tbox[n][TBOX_REF] == ref) {
				box = n;
				break;
			}
		}
		tbox[box][TBOX_REF] = (short)ref;
		tbox[box][TBOX_X] = (short)x;
		tbox[box][TBOX_Y] = (short)y;
		tbox[box][TBOX_X2] = (short)(x+widthbox);
		tbox[box][TBOX_Y2] = (short)(y+heightbox);
		
		if (box == num_tboxes) num_tboxes++;	
	}	
	
	/**
	 * Makes a 30-pixel-tall box centred on y; y=100 gives a box from 85 to 115.
	 */
	static public void TBox_RegisterMenu(int ref,int x,int y,int width){
		TBox_Register(ref, x, y-15, width, 30);
	}	
	
	/**
	 * Removing the last row shrinks the count. Any other row is only marked TBREF_NONE, so later
	 * rows keep their positions.
	 */
	static public void TBox_Remove(int ref){
		//First find ref in tboxes
		for (int n=0;n<num_tboxes;n++){
			if (tbox[n][TBOX_REF] == ref){
				if (n == num_tboxes-1) num_tboxes--;
				else tbox[n][TBOX_REF] = (short)TBREF_NONE;
				return;
			}
		}
	}
	
	/**
	 * Inclusive hit test in which the first matching row wins. tbox_subx and tbox_suby give the
	 * touch position inside the box on a 0..256 scale: for a box spanning x 100..200, a touch at
	 * 150 gives 256*50/100 = 128. When there is no pending touch or no hit, tbox_ref becomes
	 * TBREF_NONE.
	 */
	static public void TBox_Detect(){
		if (touched) {
			touched = false;						
			CONST.bRedraw = true;
			for (int n=0;n<num_tboxes;n++){
				if (tbox[n][TBOX_REF] == TBREF_NONE) continue;
				if (touchx>=tbox[n][TBOX_X] && touchx<=tbox[n][TBOX_X2]){
					if (touchy>=tbox[n][TBOX_Y] && touchy<=tbox[n][TBOX_Y2]){
						tbox_ref = tbox[n][TBOX_REF];
						tbox_subx = (256*(touchx-tbox[n][TBOX_X]))/(tbox[n][TBOX_X2]-tbox[n][TBOX_X]);
						tbox_suby = (256*(touchy-tbox[n][TBOX_Y]))/(tbox[n][TBOX_Y2]-tbox[n][TBOX_Y]);
						return;
					}	
				}
			}	
		} 
		tbox_ref = TBREF_NONE;
	}
	
	/**
	 * A tapped box replaces the current selection. Tapping the item that is already selected sends
	 * key 53 (Canvas.KEY_NUM5) when doKeyPress is set, so the first tap selects and the second tap
	 * confirms.
	 */
	public static int TBox_GetMenuSelection(int menunum , Pb2Layer layer, boolean doKeyPress){
		if (tbox_ref != TBREF_NONE){					
			if (doKeyPress && tbox_ref==menunum) layer.keyPressed(53);
			menunum=tbox_ref;
		}
		return menunum;
	}
	
	
	/**
	 * Relies on the MIDP digit codes KEY_NUM0..KEY_NUM9 being consecutive.
	 */
	final private boolean isNumKey(int key) {
		return key >= KEY_NUM0 && key <= KEY_NUM9 ;
	}
	
	public static String _krisUrl = null;
	public static String debugtxt1 = "";
	
	public MCanvas() {
		super(false);
		setFullScreenMode(true);
	}

	/**
	 * boxal.readBoxalInf must run first because its flags decide the size and keys. A forced size
	 * overrides the arguments; otherwise a negative width or height means "use the canvas size".
	 */
	public MCanvas(int processTime, int screenW, int screenH, int margin) {
		super(false);
		setFullScreenMode(true);

		boxal.readBoxalInf();

		_processTime = processTime;
		if (boxal.bInfForceSize) {
			screenW = boxal.iInfForcedWidth;
			screenH = boxal.iInfForcedHeight;
		} else {
			if (screenW < 0)
				screenW = getWidth();
			if (screenH < 0)
				screenH = getHeight();
		}
		_nScreenW = screenW;
		_nScreenH = screenH;
		_nScreenHalfW = _nScreenW >> 1;
		_nScreenHalfH = _nScreenH >> 1;
		_nMarginX = 0;
		_nMarginY = 0;
		_bKeyPressed = false;
		_layer = null;
		if (!boxal.bInfCallSerially)
			_thread = null;
		_bExit = false;
		// Configured soft-key codes replace the defaults that keyPressed and getGameAction compare
		// against.
		if (boxal.bInfForceKeys) {
			CONST.KEY_SOFT1_OK = boxal.iInfKeyCodes[0][0];
			CONST.KEY_SOFT2_CANCEL = boxal.iInfKeyCodes[1][0];
		}
	}

	
	/*
	 * 
	 * ADVERT CODE
	 * 
	 */

	
	private void initAdverts() { 
		// Starts AdManager only if nothing has started it yet. A non-zero result from initMode
		// turns banner ads off.
		if (AdManager.get() == null) {
			mBannerAds = true;
			AdManager.start();
						
			AdManager.get().setMoPubID("YOUR_MOPUB_AD_UNIT_ID");
			
			int result = AdManager.get().initMode(3);
			if (result != 0) {
				mBannerAds = false;
			} else {
			System.out.println("AdManager started OK");	
			AdManager.get().setAnchor(1);
			AdManager.get().setScaleAutoBanner(50);
		}}
	}
	
	private void initFlurry() {
		// Runs after initAdverts in init, so it reuses the manager already started there and only
		// starts one when adverts did not.
		if (AdManager.get() == null) AdManager.start();
		if (!AdManager.get().isFlurryActive()) AdManager.get().initFlurryAnalytics("YOUR_FLURRY_API_KEY");
	}

	static boolean mShowBannerRequest = false;
	
	static public final boolean isAdVisible() {
		// False when no manager exists or banners are off.
		return AdManager.get() != null && mBannerAds ? AdManager.get().isVisible() : false;
	}

	static public void showAdBanner() {
		// Records the request even when no manager exists, and only asks for the banner when it is
		// not already visible.
		if (mBannerAds) {
			mShowBannerRequest = true;
			if (AdManager.get() != null) {
				if (!isAdVisible())
					AdManager.get().showBanner();
			}
		}
	}

	static public void hideAdBanner() {
		if (mBannerAds) {
			mShowBannerRequest = false;
			if (AdManager.get() != null) {
				AdManager.get().hideBanner();
			}
		}
	}

	
	
	
	/*
	 * END OF ADVERT CODE
	 * 
	 */
	
	
	
	

	final public void init(MMIDlet midlet) {
		// The MIDlet must be set before start, because queueSerially calls
		// Display.getDisplay(_midlet). UIManager is sized from the canvas after the canvas has
		// been made current.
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

	final public void destroy() {
		// Pauses the layer, then flags exit. The next paint drops the layer; in thread mode it
		// also ends the loop, and run then calls destroyApp.
		onPause();
		_bExit = true;
	}

	final public MLayer getLayer() {
		return _layer;
	}

	public void onPause() {
		if (_layer != null)
			_layer.onPause();
	}

	public void onResume() {
		// Re-queues the serial chain, which may have stopped while hidden; the _bSerialQueued
		// guard prevents a duplicate.
		if (boxal.bInfCallSerially)
			queueSerially();
		if (_layer != null)
			_layer.onResume();
	}

	public void setLayer(MLayer layer) {
		
		// The banner request is reset before onShow, so the banner stays only if the new layer
		// calls showAdBanner from onShow.
		if(UIManager.get() != null) UIManager.get().hide();
		mShowBannerRequest = false;
		_layer = layer;
		_layer.onShow();
		CONST.bRedraw = true;
		if (!mShowBannerRequest) hideAdBanner();
	}

	final public int getProcessTime() {
		return _processTime;
	}

	public void setProcessTime(int processTime) {
		_processTime = processTime;
	}

	final public void start() {
		// Synchronised so that concurrent calls cannot create two threads.
		synchronized (this) {
			if (boxal.bInfCallSerially)
				queueSerially();
			else if (_thread == null) {
				_thread = new Thread(this);
				_thread.start();
			}
		}
		onResume();
	}

	@Override
	final protected void showNotify() {
		onResume();
	}

	@Override
	final protected void hideNotify() {
		onPause();
	}
	
	/**
	 * Moves the drag origin to the current point. Pressing at x=100 and dragging to 130 gives
	 * getDragX 30; after consumeDrag, dragging on to 140 gives 10.
	 */
	static public void consumeDrag() {
		dragStartX = touchx;
		dragStartY = touchy;
	}

	static public int getDragX() {
		return (touchx) - dragStartX;
	}

	static public int getDragY() {
		return (touchy) - dragStartY;
	}

	@Override
	public int getGameAction(int keyCode) {		
		// Digits, #, *, the soft keys and any exception all yield -1, so these keys are never read
		// as directions or fire.
		int action = -1;
		try {
			if (!isNumKey(keyCode) && keyCode != KEY_POUND && keyCode != KEY_STAR && keyCode != CONST.KEY_SOFT1_OK && keyCode != CONST.KEY_SOFT2_CANCEL)
				action = super.getGameAction(keyCode);
		} catch (Exception e) {
		}
		return action;
		
	}

	@Override
	final public void run() {
		// In thread mode the loop ends when paint clears _thread after exit. In serial mode each
		// call draws one frame; the flag is cleared before repaint so queueSerially can queue the
		// next call.
		if (!boxal.bInfCallSerially) {
			while (_thread != null) {
				serviceRepaintInTime(_processTime);
			}
		} else if (!_bExit) {
			synchronized (this) {
				_bSerialQueued = false;
			}
			repaint();
			queueSerially();
		}

		if (_bExit) {			
			_midlet.destroyApp(false);
		}
	}

	private synchronized void queueSerially() {
		if (!_bSerialQueued) {
			_bSerialQueued = true;
			Display.getDisplay(_midlet).callSerially(this);
		}
	}

	/**
	 * Makes the layer pause only once on entering the wrong orientation, and forces a redraw on
	 * leaving it.
	 */
	boolean rotateScreenMessageWasOn = false;

	@Override
	final public void paint(Graphics g) {
		
		
	
		int screenW = getWidth();
		int screenH = getHeight();

		if (boxal.bInfRotationEnabled) {
			if ((boxal.bInfPortrait && screenW > screenH) || (boxal.bInfLandscape && screenW < screenH)) {
				if (!rotateScreenMessageWasOn) {
					
					if (_layer != null)
					_layer.onPause();
					
					rotateScreenMessageWasOn = true;
				}

				g.setColor(0x000000);
				g.setClip(0, 0, screenW, screenH);
				g.fillRect(0, 0, screenW, screenH);
				g.setColor(0xffffff);
				// Falls back to the shorter message when the full one is wider than the screen.
				if (g.getFont().stringWidth("Please Reorientate Handset Screen") > screenW) {
					g.drawString("Reorientate Handset Screen", screenW >> 1, screenH * 2 / 9, TOPCENTER);
					
				} else
					g.drawString("Please Reorientate Handset Screen", screenW >> 1, screenH * 2 / 9, TOPCENTER);
				if (g.getFont().stringWidth("Réorientez l'écran s'il vous plaît") > screenW) {
					g.drawString("Réorientez l'écran", screenW >> 1, screenH * 3 / 9, TOPCENTER);
				} else
					g.drawString("Réorientez l'écran s'il vous plaît", screenW >> 1, screenH * 3 / 9, TOPCENTER);
				g.drawString("Riposiziona Schermo", screenW >> 1, screenH * 4 / 9, TOPCENTER);
				g.drawString("Bitte richte Display neu aus", screenW >> 1, screenH * 5 / 9, TOPCENTER);
				g.drawString("Reorienta la pantalla del móvil", screenW >> 1, screenH * 6 / 9, TOPCENTER);
				g.drawString("Reorientar tela do móvel", screenW >> 1, screenH * 7 / 9, TOPCENTER);
				return;
			} else {
				if (rotateScreenMessageWasOn)
					CONST.bRedraw = true;
				rotateScreenMessageWasOn = false;
			}
		}

		if (boxal.bInfUseWatchdog) {
			// A gap between frames longer than iInfWatchdogTimeout, for example after the app was
			// suspended, pauses the layer.
			if (millisAtLastFrame != 0) {
				long now = System.currentTimeMillis();
				if (now - millisAtLastFrame > boxal.iInfWatchdogTimeout) {
					if (_layer != null) {
						_layer.onPause();
					}
				}
			}
		}

		millisAtLastFrame = System.currentTimeMillis();

		if (_bExit == false) {
						
			CONST.bRedraw = true;

			//Check TBoxes			
			TBox_Detect();
			// The soft-key boxes are turned into a press and release through the canvas's own
			// handlers, so the layer receives them as ordinary buffered keys within this same
			// frame.
			if (tbox_ref == TBREF_LEFTSOFT){
				tbox_ref = TBREF_NONE;
				keyPressed(CONST.KEY_SOFT1_OK);
				keyReleased(CONST.KEY_SOFT1_OK);
			}			
			if (tbox_ref == TBREF_RIGHTSOFT) {
				tbox_ref = TBREF_NONE;
				keyPressed(CONST.KEY_SOFT2_CANCEL);
				keyReleased(CONST.KEY_SOFT2_CANCEL);
			}

			// Clips to the configured size, which can differ from the real canvas size when the
			// size is forced.
			g.setClip(0, 0, _nScreenW, _nScreenH);
			setGraphics(g);
			if (_layer != null) {
				// The press is delivered before the release, and both use the same _nKey.
				if (_bKeyPressed) {
					_layer.keyPressed(_nKey);
					_bKeyPressed = false;
				}
				if (_bKeyReleased) {
					_layer.keyReleased(_nKey);
					_bKeyReleased = false;
				}

				_layer.proc();
				_layer.draw();
			}
			
			procCanvas();						        
			
		} else {
			// Exit path: the layer is dropped and the frame thread is released.
			_layer = null;
			if (!boxal.bInfCallSerially)
				_thread = null;
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		touchx = x;
		touchy = y;	
		// Clears dragged; touched is left alone, so a press that has not been hit-tested yet is
		// still detected.
		dragged = false;
	}
	@Override
	public void pointerDragged(int x, int y) {
		touchx = x;
		touchy = y;		
	}
	@Override
	public void pointerPressed(int x, int y) {		
		touched = true;		
		touchx = x;
		touchy = y;				
		dragged = true;	
		dragStartX = x;
		dragStartY = y;
	}	

	
	@Override
	final protected void keyPressed(int key) {
		
		CONST.bRedraw = true;
		_bKeyPressed = true;
		// Clearing the release flag means a stale release is never delivered after a new press.
		_bKeyReleased = false;
		
		// Remaps device codes from the boxal table. The first two rows match the negated
		// configured soft-key codes; the other rows map to game-action codes or digit keys.
		if (boxal.bInfForceKeys) {			
			if (key == -boxal.iInfKeyCodes[0][0])			
				key = boxal.iInfKeyCodes[0][0];			
			else if (key == -boxal.iInfKeyCodes[1][0])
				key = boxal.iInfKeyCodes[1][0];		
			else if (key == boxal.iInfKeyCodes[2][0])
				key = getKeyCode(GameCanvas.FIRE);			
			else if (key == boxal.iInfKeyCodes[3][0])
				key = getKeyCode(GameCanvas.UP);			
			else if (key == boxal.iInfKeyCodes[4][0])
				key = getKeyCode(GameCanvas.DOWN);			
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

		_nKey = key;

		if (boxal.bInfNoSoundAfterIrq) {
			if (GlobalManager.getInstance().getSoundPlayer()._lSoundStartTime == -2) {
				GlobalManager.getInstance().getSoundPlayer()._lSoundStartTime = 0;
			}
		}
	}

	@Override
	final protected void keyReleased(int i) {
		_bKeyReleased = true;
	}

	/**
	 * Subclass hooks that are empty here. setGraphics receives each frame's Graphics before the
	 * layer runs, and procCanvas runs after the layer has drawn.
	 */
	protected void setGraphics(Graphics g) {
	}

	protected void drawCanvas(Graphics g) {
	}

	protected void procCanvas() {
	}
	
	private void serviceRepaint() {
		repaint();
		serviceRepaints();
	}

	/**
	 * Paces frames. With repaintTime 50, a frame that took 20 ms waits 30 ms; one that took 60 ms
	 * only yields. A notify on this canvas can end the wait early, and any exception is ignored.
	 */
	final private void serviceRepaintInTime(long repaintTime) {
		long curMillis = System.currentTimeMillis();
		serviceRepaint();
		long processMillis = System.currentTimeMillis() - curMillis;
		try {
			if (processMillis < repaintTime) {
				synchronized (this) {
					wait(repaintTime - processMillis);
				}
			} else {
				Thread.yield();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Reports music and vibration as off; sound follows the GlobalManager option and is off when
	 * no instance exists.
	 */
	class UICallBack implements UIManager.CallBacks {
		@Override
		public boolean isMusicOn() { 
			return false;
		}
		
		@Override
		public boolean isVibrateOn() {
			return false;
		}
		
		@Override
		public boolean isSoundOn() {
			return GlobalManager.getInstance() == null?false:  GlobalManager.getInstance().getSoundOption();
		}

	}
}
