/*
 * Drives the active MLayer as a full-screen game canvas: each frame, paint delivers queued key and
 * touch input to the layer, then runs its proc and draw. Frames come either from a dedicated
 * thread that paces repaints to _processTime or, when boxal.bInfCallSerially is set, from run
 * re-queuing itself through Display.callSerially. Screens register rectangular touch boxes in the
 * shared static tbox table; these are hit-tested once per frame, and hits on the two soft-key
 * boxes become soft-key presses. init sets up the UI and ad managers, setLayer shows or hides
 * banners per layer, and paint pauses the layer on a wrong orientation or a watchdog timeout.
 */
package c2ma.android.bowling365.Ads.installer;

import c2ma.android.AdManager;
import c2ma.android.UIManager;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class MCanvas extends GameCanvas implements Runnable {
	public static Image leftImage;
	public static Image rightImage;
	/**
	 * True only once initAdverts has started the ad manager and its init call returned 0; while
	 * false, the banner show and hide calls do nothing.
	 */
	static boolean mBannerAds;
	public static boolean RUNTIME_DEBUG_ON = false;
	public static int tbox_ref, num_tboxes;
	static int tbox_subx, tbox_suby;
	static final int NUM_TBOXS = 35;
	static final int NUM_TBOX_VARS = 5; // The first variable is the REF, the rest X1 Y1 X2 Y2
	public static final int TBOX_REF = 0;
	public static final int TBOX_X = 1, TBOX_Y = 2, TBOX_X2 = 3, TBOX_Y2 = 4;
	public static final int LEFT = 6, TOPLEFT = 20, TOPCENTER = 17, TOPRIGHT = 24, RIGHT = 10, CENTER = 3, BOTTOMLEFT = 36, BOTTOMCENTER = 33, BOTTOMRIGHT = 40;

	static final int TBREF_MENU_0 = 3, TBREF_MENU_1 = 4, TBREF_MENU_2 = 5, TBREF_MENU_3 = 6, TBREF_MENU_4 = 7, TBREF_MENU_5 = 8, TBREF_MENU_6 = 9, TBREF_MENU_7 = 10, TBREF_MENU_8 = 11, TBREF_MENU_9 = 12;
	static final int TBREF_CARD_0 = 13, TBREF_CARD_1 = 14, TBREF_CARD_2 = 15, TBREF_CARD_3 = 16, TBREF_CARD_4 = 17, TBREF_CARD_5 = 18, TBREF_CARD_6 = 19, TBREF_CARD_7 = 20, TBREF_CARD_8 = 21, TBREF_CARD_9 = 22;
	static final int TBREF_SWAP = 23, TBREF_BET_UP = 24, TBREF_BET_DOWN = 25, TBREF_DOWN_ARROW = 2;
	public static final int TBREF_LEFTSOFT = -1, TBREF_RIGHTSOFT = -2;
	/**
	 * One row per touch box holding ref, left, top, right and bottom; only the first num_tboxes
	 * rows are live, and a live row whose ref is TBREF_NONE is a removed box.
	 */
	public static short tbox[][] = new short[NUM_TBOXS][NUM_TBOX_VARS];
	/**
	 * Serves two roles: it marks a removed slot in tbox, and it is the value of tbox_ref when no
	 * box was hit this frame.
	 */
	public final static int TBREF_NONE = -10;
	/**
	 * Set by pointerPressed and cleared by TBox_Detect, so each press is hit-tested in exactly one
	 * frame.
	 */
	static boolean touched = false;
	public static boolean dragged = false;
	public static int dragStartX = 0, dragStartY = 0;
	static int touchx = 0;
	static int touchy = 0;
	public static String _krisUrl = null;
	public static String debugtxt1 = "";

	private boolean _bKeyReleased;
	public MMIDlet _midlet;
	private int _nKey;
	long millisAtLastFrame;
	boolean rotateScreenMessageWasOn = false;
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

	/**
	 * Runs once per frame from paint and scans boxes in registration order, so the first box
	 * containing the touch wins. On a hit it also stores the touch position inside the box as
	 * 0..256 fixed-point fractions in tbox_subx and tbox_suby.
	 */
	public static void TBox_Detect() {
		if (touched) {
			touched = false;
			CONST.bRedraw = true;
			for (int i = 0; i < num_tboxes; i++) {
				if (tbox[i][TBOX_REF] != TBREF_NONE) {
					if (touchx >= tbox[i][TBOX_X] && touchx <= tbox[i][TBOX_X2] && touchy >= tbox[i][TBOX_Y] && touchy <= tbox[i][TBOX_Y2]) {
						tbox_ref = tbox[i][TBOX_REF];
						// Example: for a box spanning x 100 to 200, a touch at x 150 gives (50 <<
						// 8) / 100 = 128, which is halfway across.
						tbox_subx = (((int) (touchx - tbox[i][TBOX_X])) << 8) / ((int) (tbox[i][TBOX_X2] - tbox[i][TBOX_X]));
						tbox_suby = (((int) (touchy - tbox[i][TBOX_Y])) << 8) / ((int) (tbox[i][TBOX_Y2] - tbox[i][TBOX_Y]));
						return;
					}
				}
			}
		}
		// Reached when no new press is pending or no live box contains the point, so tbox_ref
		// never carries a hit over into the next frame.
		tbox_ref = TBREF_NONE;
	}

	/**
	 * If a box was hit this frame, its ref becomes the new selection. If the tapped box is already
	 * the selected option and menuPressed is set, KEY_NUM5 is first sent to the layer.
	 */
	public static int TBox_GetMenuSelection(int opt, Pb2Layer layer, boolean menuPressed) {
		if (tbox_ref != TBREF_NONE) {
			if (menuPressed && tbox_ref == opt) {
				layer.keyPressed(Canvas.KEY_NUM5);
			}
			opt = tbox_ref;
		}

		return opt;
	}

	public static void TBox_InitAll() {
		num_tboxes = 0;
		tbox_ref = TBREF_NONE;
		leftImage = null;
		rightImage = null;
	}

	/**
	 * When the ref is already present, its row is overwritten in place, so screens can re-register
	 * boxes every frame without num_tboxes growing.
	 */
	public static void TBox_Register(int ref, int x, int y, int w, int h) {
		/*
		 * ID=INDEX
		 * check if we have already registered
		 */
		int id = num_tboxes;
		for (int i = 0; i < num_tboxes; i++) {
			if (tbox[i][TBOX_REF] == ref) {
				id = i;
				break;
			}
		}
		tbox[id][TBOX_REF] = (short) ref;
		tbox[id][TBOX_X] = (short) x;
		tbox[id][TBOX_Y] = (short) y;
		// Right and bottom edges are stored as x + w and y + h, and TBox_Detect treats both as
		// inclusive.
		tbox[id][TBOX_X2] = (short) (x + w);
		tbox[id][TBOX_Y2] = (short) (y + h);
		if (id == num_tboxes) {
			num_tboxes++;
		}
	}

	public static void TBox_RegisterMenu(int ref, int x, int y, int w) {
		// The menu box is 30 pixels tall and centred on y; for example, y = 100 covers rows 85 to
		// 115.
		TBox_Register(ref,x,y - 15,w,30);
	}

	/**
	 * Removing the last row shrinks the table; any other row is only marked TBREF_NONE, so later
	 * indices stay put and its slot is not reused.
	 */
	public static void TBox_Remove(int ref) {
		for (int i = 0; i < num_tboxes; i++) {
			if (tbox[i][TBOX_REF] == ref) {
				if (i == num_tboxes - 1) {
					num_tboxes--;
				} else {
					tbox[i][TBOX_REF] = TBREF_NONE;
				}
				break;
			}
		}
	}

	// restarts the drag from the current touch point
	public static void consumeDrag() {
		dragStartX = touchx;
		dragStartY = touchy;
	}

	/**
	 * Distance moved since the drag started or since consumeDrag last reset the start point; the
	 * value is negative when the touch moves left.
	 */
	public static int getDragX() {
		return touchx - dragStartX;
	}

	public static int getDragY() {
		return touchy - dragStartY;
	}

	/**
	 * The request flag is recorded even when no banner is shown, which lets setLayer tell whether
	 * the new layer asked for a banner.
	 */
	public static void showAdBanner() {
		if (mBannerAds) {
			mShowBannerRequest = true;
			if (AdManager.get() != null && !isAdVisible()) {
				AdManager.get().showBanner();
			}
		}
	}

	public static void hideAdBanner() {
		if (mBannerAds) {
			mShowBannerRequest = false;
			if (AdManager.get() != null) {
				AdManager.get().hideBanner();
			}
		}
	}

	/**
	 * False unless banners are enabled and the ad manager exists; only then is the manager asked
	 * whether its banner is visible.
	 */
	public static final boolean isAdVisible() {
		return (AdManager.get() != null && true && mBannerAds) ? AdManager.get().isVisible() : false;
	}

	private final static boolean isNumKey(int keycode) {
		return keycode >= Canvas.KEY_NUM0 && keycode <= Canvas.KEY_NUM9;
	}

	/**
	 * serviceRepaints blocks until paint has run, so a whole game step finishes before this
	 * returns.
	 */
	private void serviceRepaint() {
		this.repaint();
		this.serviceRepaints();
	}

	/**
	 * Pads each frame to at least time milliseconds. For example, with time 50 and a 20 ms
	 * repaint, it waits the remaining 30 ms on this monitor; a repaint of 50 ms or more only
	 * yields.
	 */
	private void serviceRepaintInTime(long time) {
		final long repaintStart = System.currentTimeMillis();
		this.serviceRepaint();
		final long repaintTime = System.currentTimeMillis() - repaintStart;
		try {
			if (repaintTime < time) {
				synchronized (this) {
					this.wait(time - repaintTime);
				}
			} else {
				Thread.yield();
			}
		} catch (final Exception e) {
		}
	}

	/**
	 * Splits the bottom bar into left and right halves; paint turns a hit on either half into a
	 * soft-key press and release.
	 */
	public void TBox_SetSoftkeys() {
		TBox_Register(TBREF_LEFTSOFT, 0, getHeight() - CONST.MENU_BOTTOMBAR_HEIGHT, getWidth() >> 1, CONST.MENU_BOTTOMBAR_HEIGHT);
		TBox_Register(TBREF_RIGHTSOFT, getWidth() >> 1, getHeight() - CONST.MENU_BOTTOMBAR_HEIGHT, getWidth() >> 1, CONST.MENU_BOTTOMBAR_HEIGHT);
	}

	static boolean mShowBannerRequest = false;

	/**
	 * Runs only when no ad manager exists yet, and banners stay enabled only if initMode returns
	 * 0.
	 */
	private void initAdverts() {
		if (AdManager.get() == null) {
			// initialise ad manager
			mBannerAds = true;
			AdManager.start();
			AdManager.get().setMoPubID("YOUR_MOPUB_AD_UNIT_ID");
			int err = AdManager.get().initMode(3);
			if (err != 0) {
				mBannerAds = false;
			} else {
				System.out.println("AdManager started OK");
				AdManager.get().setAnchor(1);
				AdManager.get().setScaleAutoBanner(50);
			}
		}
	}

	/**
	 * Starts the shared manager when initAdverts did not, and initialises analytics only if they
	 * are not already active.
	 */
	private void initFlurry() {
		if (AdManager.get() == null) {
			AdManager.start();
		}

		if (!AdManager.get().isFlurryActive()) {
			AdManager.get().initFlurryAnalytics("YOUR_FLURRY_API_KEY");
		}
	}

	/**
	 * Sound follows the global sound option and is off while no GlobalManager exists; music and
	 * vibration are always reported off.
	 */
	class UICallBack implements UIManager.CallBacks
	{
		public boolean isSoundOn()
		{
			return GlobalManager.getInstance() == null ? false : GlobalManager.getInstance().getSoundOption();
		}
		public boolean isMusicOn()
		{
			return false;
		}
		public boolean isVibrateOn()
		{
			return false;
		}
	}

	public final void init(MMIDlet midlet) 
	{
		_midlet = midlet;

		// The canvas is made current and its frame loop started before the UI and ad managers are
		// set up.
		Display.getDisplay (_midlet).setCurrent (this);

		start ();

		UIManager.useSocial();
		UIManager.useMoreOptions();
		UIManager.start(new UICallBack());
		UIManager.load(getWidth(), getHeight());
		UIManager.get().setAnalytics(true);
		initAdverts();
		initFlurry();
	}

	public MCanvas() {
		super (false);
		setFullScreenMode (true); // hide arm bar
	} // constructer

	/**
	 * A negative sw or sh means the canvas size is used; for example, sw = -1 takes getWidth().
	 * The forced size from boxal overrides both arguments.
	 */
	public MCanvas (int processTime, int sw, int sh, int mx) {
		super (false);
		setFullScreenMode (true); // hide arm bar

		boxal.readBoxalInf();

		_processTime = processTime;

		// the problem arises when devices report the wrong screen width/height
		if (boxal.bInfForceSize) {
			sw = boxal.iInfForcedWidth;
			sh = boxal.iInfForcedHeight;
		} else {
			// otherwise the device reports the correct screen width/height and we should use them
			if (sw < 0) {
				sw = getWidth ();
			}
			if (sh < 0) {
				sh = getHeight ();
			}
		}

		_nScreenW = sw;
		_nScreenH = sh;
		_nScreenHalfW = sw >> 1;
		_nScreenHalfH = sh >> 1;
		_nMarginX = _nMarginY = 0;

		_bKeyPressed = false;
		_layer = null;
		// In callSerially mode the frame loop has no thread, so _thread is left unset here.
		if (!boxal.bInfCallSerially) {
			_thread = null;
		}
		_bExit = false;

		// the problem arises when devices report the wrong key codes for various physical buttons
		if (boxal.bInfForceKeys) {
			CONST.KEY_SOFT1_OK = boxal.iInfKeyCodes[0][0];
			CONST.KEY_SOFT2_CANCEL = boxal.iInfKeyCodes[1][0];
		}
	} // constructer

	protected void drawCanvas (Graphics g) {
		/* 2D canvas */
	} // drawCanvas

	protected void procCanvas () {
		/* 2D canvas */
	} // procCanvas

	protected void setGraphics (Graphics g) {
		/* set graphics */
	} // setGraphics

	/**
	 * The banner request is cleared before onShow, so the banner stays up only if the new layer
	 * calls showAdBanner during onShow.
	 */
	public void setLayer (MLayer sw) {
		if(UIManager.get() != null)
		{
			UIManager.get().hide();
		}

		mShowBannerRequest = false;
		_layer = sw;
		_layer.onShow ();
		CONST.bRedraw = true;
		if(!mShowBannerRequest)
			hideAdBanner();
	} // setLayer

	public final MLayer getLayer () {
		return _layer;
	}

	public void setProcessTime (int time) {
		_processTime = time;
	} // setProcessTime

	public final int getProcessTime () {
		return _processTime;
	} // getProcessTime

	/**
	 * Only sets the flag; the next paint drops the layer and thread, and run then calls
	 * destroyApp.
	 */
	public final void destroy () {
		onPause ();
		_bExit = true;
	} // destroy

	protected final void showNotify() {
		onResume();
	}

	protected final void hideNotify() {
		onPause();
	}

	/**
	 * The flag ensures the canvas is queued with callSerially once, however often start or
	 * onResume are called.
	 */
	private synchronized void queueSerially () {
		if (!_bSerialQueued) {
			_bSerialQueued = true;
			Display.getDisplay (_midlet).callSerially (this);
		}
	}

	public void onResume () {
		if (boxal.bInfCallSerially) {
			queueSerially ();
		}
		if (_layer != null) {
			_layer.onResume ();
		}
	} // onResume

	public void onPause () {
		if (_layer != null) {
			_layer.onPause ();
		}
	} // onPause

	/**
	 * Only records the key; the layer receives it in the next paint. When boxal.bInfForceKeys is
	 * set, configured device codes are first mapped to standard codes.
	 */
	protected final void keyPressed (int keyCode) {
		CONST.bRedraw = true;
		_bKeyPressed = true;
		_bKeyReleased = false;

		// the problem arises when devices report the wrong key codes for various physical buttons
		if (boxal.bInfForceKeys) {
			// For the two soft-key rows, a key code equal to the negated configured code is mapped
			// back to the positive configured code.
			if (keyCode == -boxal.iInfKeyCodes[0][0]) {
				keyCode = boxal.iInfKeyCodes[0][0];
			} else if (keyCode == -boxal.iInfKeyCodes[1][0]) {
				keyCode = boxal.iInfKeyCodes[1][0];
			}

			else if (keyCode == boxal.iInfKeyCodes[2][0]) {
				keyCode = getKeyCode (super.FIRE);
			} else if (keyCode == boxal.iInfKeyCodes[3][0]) {
				keyCode = getKeyCode (super.UP);
			} else if (keyCode == boxal.iInfKeyCodes[4][0]) {
				keyCode = getKeyCode (super.DOWN);
			} else if (keyCode == boxal.iInfKeyCodes[5][0]) {
				keyCode = getKeyCode (super.LEFT);
			} else if (keyCode == boxal.iInfKeyCodes[6][0]) {
				keyCode = getKeyCode (super.RIGHT);
			} else if (keyCode == boxal.iInfKeyCodes[7][0]) {
				keyCode = Canvas.KEY_NUM1;
			} else if (keyCode == boxal.iInfKeyCodes[8][0]) {
				keyCode = Canvas.KEY_NUM2;
			} else if (keyCode == boxal.iInfKeyCodes[9][0]) {
				keyCode = Canvas.KEY_NUM3;
			} else if (keyCode == boxal.iInfKeyCodes[10][0]) {
				keyCode = Canvas.KEY_NUM4;
			} else if (keyCode == boxal.iInfKeyCodes[11][0]) {
				keyCode = Canvas.KEY_NUM5;
			} else if (keyCode == boxal.iInfKeyCodes[12][0]) {
				keyCode = Canvas.KEY_NUM6;
			} else if (keyCode == boxal.iInfKeyCodes[13][0]) {
				keyCode = Canvas.KEY_NUM7;
			} else if (keyCode == boxal.iInfKeyCodes[14][0]) {
				keyCode = Canvas.KEY_NUM8;
			} else if (keyCode == boxal.iInfKeyCodes[15][0]) {
				keyCode = Canvas.KEY_NUM9;
			} else if (keyCode == boxal.iInfKeyCodes[16][0]) {
				keyCode = CONST.KEY_STAR_OK;
			} else if (keyCode == boxal.iInfKeyCodes[17][0]) {
				keyCode = Canvas.KEY_NUM0;
			} else if (keyCode == boxal.iInfKeyCodes[18][0]) {
				keyCode = CONST.KEY_POUND_CANCEL;
			}
		}

		// Only one pending key is kept, so two presses before a frame deliver just the later one.
		_nKey = keyCode;

		// A sound start time of -2 is reset to 0 on any key press when boxal.bInfNoSoundAfterIrq
		// is set.
		if (boxal.bInfNoSoundAfterIrq && GlobalManager.getInstance ().getSoundPlayer ()._lSoundStartTime == -2) {
			GlobalManager.getInstance ().getSoundPlayer ()._lSoundStartTime = 0;
		}
	} // keyPressed

	/**
	 * The released code is not stored; paint passes the last pressed code in _nKey to the layer's
	 * keyReleased.
	 */
	protected final void keyReleased (int keyCode) {
		_bKeyReleased = true;
	} // keyReleased

	/**
	 * Digit keys, codes 35 and 42, and the two soft keys return -1, so they never count as
	 * directions or fire; any exception from the platform lookup also yields -1.
	 */
	public int getGameAction (int keyCode) {
		try {
			if (isNumKey (keyCode) || keyCode == 35 || keyCode == 42 || keyCode == CONST.KEY_SOFT1_OK || keyCode == CONST.KEY_SOFT2_CANCEL) {
				return -1;
			} else {
				return super.getGameAction (keyCode);
			}
		}// try
		catch (Exception e) {
		}// catch
		return -1;
	}// getGameAction

	public void pointerDragged(int x, int y){
		MCanvas.touchx = x;
		MCanvas.touchy = y;
	}


	/**
	 * A new press marks a pending touch for TBox_Detect and restarts the drag origin.
	 */
	public void pointerPressed (int x, int y) {
		touched = true;
		MCanvas.touchx = x;
		MCanvas.touchy = y;
		dragged = true;
		dragStartX = x;
		dragStartY = y;
	}

	public void pointerReleased (int x, int y) {
		MCanvas.touchx = x;
		MCanvas.touchy = y;
		dragged = false;
	}

	/**
	 * Input is handled here, not in the key and pointer callbacks, so the layer sees touches,
	 * keys, proc and draw in that order within a single frame.
	 */
	public final void paint (Graphics g ) {
		int sw = getWidth (), sh = getHeight ();

		// the problem arises when games do not pause properly and/or when
		// devices do not report the correct "orientation"
		if (boxal.bInfRotationEnabled) {
			if ((boxal.bInfPortrait && sw > sh) || (boxal.bInfLandscape && sw < sh)) {
				// The flag makes the layer's onPause run once per wrong-orientation spell instead
				// of on every repaint; only the message is drawn until orientation matches.
				if (!rotateScreenMessageWasOn) {
					if (_layer != null) {
						_layer.onPause ();
					} // if

					rotateScreenMessageWasOn = true;
				} // if

				g.setColor (0);
				g.setClip(0,0, sw, sh);
				g.fillRect (0, 0, sw, sh);

				g.setColor (0xffffff);
				if (g.getFont ().stringWidth ("Please Reorientate Handset Screen") > sw) {
					g.drawString ("Reorientate Handset Screen", (sw >> 1), ((2 * sh) / 9), Graphics.HCENTER | Graphics.TOP);
				} else {
					g.drawString ("Please Reorientate Handset Screen", (sw >> 1), ((2 * sh) / 9), Graphics.HCENTER | Graphics.TOP);
				}

				if (g.getFont ().stringWidth ("R\u00e9orientez l'\u00e9cran s'il vous pla\u00eet") > sw) {
					g.drawString ("R\u00e9orientez l'\u00e9cran", (sw >> 1), ((3 * sh) / 9), Graphics.HCENTER | Graphics.TOP);
				} else {
					g.drawString ("R\u00e9orientez l'\u00e9cran s'il vous pla\u00eet", (sw >> 1), ((3 * sh) / 9), Graphics.HCENTER | Graphics.TOP);
				}

				g.drawString ("Riposiziona Schermo", (sw >> 1), ((4 * sh) / 9), Graphics.HCENTER | Graphics.TOP);
				g.drawString ("Bitte richte Display neu aus", (sw >> 1), ((5 * sh) / 9), Graphics.HCENTER | Graphics.TOP);
				g.drawString ("Reorienta la pantalla del m\u00f3vil", (sw >> 1), ((6 * sh) / 9), Graphics.HCENTER | Graphics.TOP);
				g.drawString ("Reorientar tela do m\u00f3vel", (sw >> 1), ((7 * sh) / 9), Graphics.HCENTER | Graphics.TOP);

				return;
			} else {
				if (rotateScreenMessageWasOn) {
					CONST.bRedraw = true;
				}
				rotateScreenMessageWasOn = false;
			}
		}

		// check for watchdog timer (for devices that don't pause games correctly)
		if (boxal.bInfUseWatchdog && millisAtLastFrame != 0L) {
			long currentTime = System.currentTimeMillis ();

			// A gap between frames longer than the timeout pauses the layer; the check is skipped
			// on the first frame, while millisAtLastFrame is still 0.
			if (currentTime - millisAtLastFrame > boxal.iInfWatchdogTimeout) {
				if (_layer != null) {
					_layer.onPause ();
				}
			} // if
		} // if

		millisAtLastFrame = System.currentTimeMillis ();

		if (!_bExit) {
			CONST.bRedraw = true;
			TBox_Detect();

			// A soft-key box hit is replayed as a full press and release and ref is cleared, so
			// the layer sees only the key.
			if(tbox_ref == TBREF_LEFTSOFT){
				tbox_ref = TBREF_NONE;
				keyPressed(CONST.KEY_SOFT1_OK);
				keyReleased(CONST.KEY_SOFT1_OK);
			}

			if(tbox_ref == TBREF_RIGHTSOFT){

				tbox_ref = TBREF_NONE;
				keyPressed(CONST.KEY_SOFT2_CANCEL);
				keyReleased(CONST.KEY_SOFT2_CANCEL);
			}

			g.setClip (0,0, _nScreenW, _nScreenH);
			setGraphics (g);

			if (_layer != null) {
				// Each pending flag is cleared after delivery, so each press and release reaches
				// the layer only once.
				if (_bKeyPressed) {
					_layer.keyPressed (_nKey);
					_bKeyPressed = false;
				} // if
				if (_bKeyReleased) {
					_layer.keyReleased (_nKey);
					_bKeyReleased = false;
				} // if
				_layer.proc ();
				_layer.draw ();
			} // if
			procCanvas ();

		} else {
			// Clearing _thread ends the repaint loop in run, which then calls destroyApp.
			_layer = null;
			if (!boxal.bInfCallSerially) {
				_thread = null;
			} // if
		}
	} // paint

	/**
	 * In thread mode this loops until _thread is cleared. In callSerially mode each call paints
	 * one frame and queues itself again unless exiting.
	 */
	public final void run () {
		if (!boxal.bInfCallSerially) {
			while (_thread != null) {
				// a more accurate alternative
				serviceRepaintInTime (_processTime);
			}
		}else
		{
			if (!_bExit) {
				repaint ();
				Display.getDisplay (_midlet).callSerially (this);
			}
		}

		if (_bExit) {
			_midlet.destroyApp (false);
		}
	} // run

	/**
	 * Synchronised so concurrent calls create at most one frame thread; onResume then resumes the
	 * current layer.
	 */
	public final void start () {
		synchronized (this) {
			if (boxal.bInfCallSerially) {
				queueSerially ();
			} else {
				if (_thread == null) {
					_thread = new Thread (this);
					_thread.start ();
				}
			}
		}

		onResume ();
	} // start
}
