package c2ma.android.bowling365.Ads.wsvga1;

import c2ma.android.AdManager;
import c2ma.android.UIManager;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Game canvas that drives the current layer and handles touch boxes, keys and adverts.
 */
public class MCanvas extends GameCanvas implements Runnable {

	/**
	 * Capacity of the touch box table; callers must keep the number of distinct refs registered at
	 * once at or under this, since TBox_Register adds rows without a bound check.
	 */
	static final int	NUM_TBOXS = 35;
	public static int		num_tboxes;
	
	public static final int		TBREF_NONE					= -10;
	public static final int		TBREF_LEFTSOFT				= -1;
	public static final int		TBREF_RIGHTSOFT				= -2;
	static final int		TBREF_DOWN_ARROW			= 2;
	
	static final int	TBREF_MENU_0 = 3, TBREF_MENU_1 = 4, TBREF_MENU_2 = 5, 
						TBREF_MENU_3 = 6, TBREF_MENU_4 = 7, TBREF_MENU_5 = 8, 
						TBREF_MENU_6 = 9, TBREF_MENU_7 = 10,TBREF_MENU_8 = 11, 
						TBREF_MENU_9 = 12;
	
	static final int	TBREF_CARD_0 = 13, TBREF_CARD_1 = 14, TBREF_CARD_2 = 15, 
						TBREF_CARD_3 = 16, TBREF_CARD_4 = 17, TBREF_CARD_5 = 18, 
						TBREF_CARD_6 = 19, TBREF_CARD_7 = 20, TBREF_CARD_8 = 21, 
						TBREF_CARD_9 = 22; 
	
	static final int TBREF_SWAP = 23;
	
	static final int TBREF_BET_UP = 24, TBREF_BET_DOWN = 25;
	
	static final int NUM_TBOX_VARS	= 5;
	public static final int TBOX_REF		= 0;
	public static final int TBOX_X			= 1;
	public static final int TBOX_Y			= 2;
	public static final int TBOX_X2		= 3;
	public static final int TBOX_Y2		= 4;
	
	public static Image leftImage;
	public static Image rightImage;
	
	public static final int TOPLEFT = 	Graphics.TOP | Graphics.LEFT;
	public static final int TOPCENTER = Graphics.TOP | Graphics.HCENTER;
	public static final int TOPRIGHT = 	Graphics.TOP | Graphics.RIGHT;
	
	public static final int BOTTOMLEFT 		= Graphics.BOTTOM | Graphics.LEFT;
	public static final int BOTTOMCENTER = 	Graphics.BOTTOM | Graphics.HCENTER;
	public static final int BOTTOMRIGHT = 	Graphics.BOTTOM | Graphics.RIGHT;
	
	public static final int LEFT =		Graphics.LEFT | Graphics.VCENTER;
	public static final int CENTER =	Graphics.HCENTER | Graphics.VCENTER;
	public static final int	RIGHT =		Graphics.RIGHT | Graphics.VCENTER;
	
	public static int tbox_ref;
	
	static int tbox_subx, tbox_suby;
	static int touchx = 0, touchy = 0;
	/**
	 * One row per box, columns addressed by the TBOX_* indices; values are stored as short, so
	 * coordinates outside -32768..32767 wrap.
	 */
	public static short tbox[][] = new short[NUM_TBOXS][NUM_TBOX_VARS];
	public static boolean	RUNTIME_DEBUG_ON = false;
	
	/** Constructor */
	public MCanvas() {
		super( false );
		this.setFullScreenMode( true );
	}

	/**
	 * Constructor
	 * 
	 * @param nProcessTime Arrangement of process cycle time (milli-second) (Valid only when the thread usage mode)
	 * @param nScreenImageW Arrangement of screen width
	 * @param nScreenImageH Arrangement of screen height
	 * @param nDummy unused
	 */
	public MCanvas( int nProcessTime, int nScreenImageW, int nScreenImageH, int nDummy ) {
		super( false );
		this.setFullScreenMode( true );
        
        boxal.readBoxalInf();
        
		_processTime = nProcessTime;
		
		// A forced size overrides even explicit arguments; otherwise a negative argument means use
		// the canvas size.
		if( boxal.bInfForceSize ) {
			nScreenImageW = boxal.iInfForcedWidth;
			nScreenImageH = boxal.iInfForcedHeight;
		} else {
			// set by automatically - width
			if ( nScreenImageW < 0 ) {
				nScreenImageW = this.getWidth();
			}
			
			// set by automatically - height
			if ( nScreenImageH < 0 ) {
				nScreenImageH = this.getHeight();
			}
		}
		
		_nScreenW			= nScreenImageW;
		_nScreenH			= nScreenImageH;
		// Halves round down, so 481 gives 240.
		_nScreenHalfW	= ( nScreenImageW >> 1 );
		_nScreenHalfH	= ( nScreenImageH >> 1 );
		_nMarginX			= 0;
		_nMarginY			= 0;
		_bKeyPressed	= false;
		
		_layer = null;
		
		if( !boxal.bInfCallSerially ){
			_thread			= null;
		}
		_bExit			= false;
		
		// The soft key constants take the configured codes, which keyPressed maps soft key input
		// back to.
		if( boxal.bInfForceKeys ) {
			CONST.KEY_SOFT1_OK = boxal.iInfKeyCodes[0][0];
			CONST.KEY_SOFT2_CANCEL = boxal.iInfKeyCodes[1][0];
		}
	}
	
	/**
	 * The process done, on a canvas base, the return for the call of run. The concrete content is arbitrarily defined with the inheritance destination.
	 */
	protected void procCanvas() {
		/* Do nothing */
	}

	/**
	 * The process done, on a canvas base, the return for the call of paint. The concrete content is arbitrarily defined with the inheritance destination.
	 */
	protected void drawCanvas( Graphics g) {
		/* Do nothing */
	}
	
	public static void TBox_InitAll() {
		
		num_tboxes = 0;
		tbox_ref = TBREF_NONE;
		
		leftImage = null;
		rightImage = null;
	}
	/**
	 * Registering a ref that is already present overwrites its row in place, so boxes can be moved
	 * every frame without growing the table. The right and bottom edges are stored as x + w and y
	 * + h, for example x 10, w 100 gives X2 110. w and h must not be 0, because TBox_Detect
	 * divides by X2 - X and Y2 - Y.
	 */
	public static void TBox_Register(int ref, int x, int y, int w, int h) {
		
		int thisbox = num_tboxes;
		
		for (int tbi = 0; tbi < num_tboxes; tbi++) {
			if (tbox[tbi][TBOX_REF] == ref) {
				thisbox = tbi;
				break;
			}
		}
				
		tbox[thisbox][TBOX_REF] = (short)ref;
		tbox[thisbox][TBOX_X] = (short)x;
		tbox[thisbox][TBOX_Y] = (short)y;
		tbox[thisbox][TBOX_X2] = (short)(x + w);
		tbox[thisbox][TBOX_Y2] = (short)(y + h);
		// Only a new ref grows the count.
		if (thisbox == num_tboxes) num_tboxes++;
	}
	
	/**
	 * item is treated as the vertical centre of a 30 pixel high row and properties as its width,
	 * for example item 100 gives a box from y 85 to 115.
	 */
	public static void TBox_RegisterMenu(int ref, int menux, int item, int properties) {
		
		int x = menux;
		int y = item;
		int w = properties;
		int h = 30;
		y -= 15;
		
		TBox_Register( ref, x, y, w, h);
	}
	
	/**
	 * Removing the last row shrinks the count. A row in the middle is only marked TBREF_NONE so
	 * the other rows keep their positions; such holes stay until TBox_InitAll.
	 */
	public static void TBox_Remove(int ref) {
		
		for (int tbi = 0; tbi < num_tboxes; tbi++ ) {
			if (tbox[tbi][TBOX_REF] == ref) {
				if (tbi == num_tboxes - 1) num_tboxes--;
				else tbox[tbi][TBOX_REF] = TBREF_NONE;
				break;
			}
		}
	}
	/**
	 * Consumes the single pending touch from pointerPressed. When boxes overlap, the earliest
	 * registered row wins. tbox_ref is rewritten on every call, so a hit is visible for one frame
	 * only.
	 */
	public static void TBox_Detect() {
		
		if (touched) {
			touched = false;
			boolean hit = false;
			CONST.bRedraw = true;
			int t;
			for (t = 0; t < num_tboxes; t++) {
				if ((tbox[t][TBOX_REF] != TBREF_NONE) && (touchx >= tbox[t][TBOX_X]) && (touchx <= tbox[t][TBOX_X2]) && (touchy >= tbox[t][TBOX_Y]) && (touchy <= tbox[t][TBOX_Y2])) {
					hit = true;
					break;
				}
			}
			tbox_ref = TBREF_NONE;
			if (hit) {
				tbox_ref = tbox[t][TBOX_REF];
				// Both edges are inclusive, so the offset runs from 0 at the left edge to 256 at
				// the right. For a box from 10 to 110, a touch at 60 gives (50 << 8) / 100 = 128.
				tbox_subx = ((touchx - tbox[t][TBOX_X]) << 8) / (tbox[t][TBOX_X2] - tbox[t][TBOX_X]);		// prescale fixed 8.8 to give 0 to 1
				tbox_suby = ((touchy - tbox[t][TBOX_Y]) << 8) / (tbox[t][TBOX_Y2] - tbox[t][TBOX_Y]);
			}
		} else {
			tbox_ref = TBREF_NONE;
		}
	}
	/**
	 * Assumes menu item refs equal cursor values. With clickToSelect, the first tap on an item
	 * moves the cursor there and a second tap on the same item sends KEY_NUM5 to activate it.
	 */
	public static int TBox_GetMenuSelection(int menucurs, Pb2Layer app, boolean clickToSelect) {
		
		if (tbox_ref != TBREF_NONE) {
			
			if( clickToSelect ){
				
				if (tbox_ref == menucurs) app.keyPressed(KEY_NUM5);
			}
			menucurs = tbox_ref;
		}
		
		return menucurs;
	}
	public void TBox_SetSoftkeys() {
		
		TBox_Register( TBREF_LEFTSOFT, 0, getHeight() - CONST.MENU_BOTTOMBAR_HEIGHT, (getWidth() / 2), CONST.MENU_BOTTOMBAR_HEIGHT);
		TBox_Register( TBREF_RIGHTSOFT, (getWidth() / 2), getHeight() - CONST.MENU_BOTTOMBAR_HEIGHT, (getWidth() / 2), CONST.MENU_BOTTOMBAR_HEIGHT);
	}
	
	static boolean touched = false;
	public static boolean dragged = false;
	public static int dragStartX = 0, dragStartY = 0;
	public static String _krisUrl = null;
	public static String debugtxt1 = "";
	
	/**
	 * Only the position changes; touched is left alone, so dragging never produces a box hit.
	 */
	@Override
	public void pointerDragged(int x, int y) {
		
		touchx = x;
		touchy = y;
	}
	@Override
	public void pointerPressed(int x, int y) {
		
		// A box hit is only raised by a press, never by a release.
		touched = true;
		touchx = x;
		touchy = y;
		dragged = true;
		dragStartX = x;
		dragStartY = y;
	}
	@Override
	public void pointerReleased(int x, int y) {
		
		touchx = x;
		touchy = y;
		dragged = false;
	}
	public static int getDragX() {
		
		return touchx - dragStartX;
	}
	public static int getDragY() {
		
		return touchy - dragStartY;
	}
	
	public static void consumeDrag() {
		
		// so on next tick, dragstart will equal current position, giving 0 offset
		dragStartX = touchx;
		dragStartY = touchy;
	}
	
	/**
	 * Thread Run!
	 * 
	 * This method should never be called. This method is implemented to support the implements of {@link Runnable} .
	 */
	@Override
	public final void run() {
		// In thread mode the loop runs while _thread is non-null. In serial mode each run repaints
		// and queues itself again, which keeps the loop going until _bExit is set.
		if( !boxal.bInfCallSerially ){
			while( _thread != null ) {
				 serviceRepaintInTime(_processTime);
			}
		} else if( !_bExit ){
			repaint();
			Display.getDisplay(_midlet).callSerially(this);
		}
		// Reached once the loop stops with _bExit set, which is what destroy arranges.
		if( _bExit ) {
			_midlet.destroyApp(false);
		}
	}
	
	/**
	 * Starts the frame loop: one run chain in serial mode, else one thread. Synchronized so that at
	 * most one of either is made.
	 */
	public final void start() {
		synchronized( this ) {
			if( boxal.bInfCallSerially ) {
				queueSerially();
			} else if( _thread == null ) {
				_thread = new Thread( this );
				_thread.start();
			}
		}
		onResume();
	}
	
	/**
	 * Draws the current layer, or a message asking to turn the handset when the screen orientation does not fit.
	 * 
	 * @param g - the managed reference for drawing
	 */
	@Override
	public final void paint( Graphics g ) {
		int width = getWidth();
		int height = getHeight();
		
		if( boxal.bInfRotationEnabled ) {
			// On an orientation mismatch the whole screen is covered and the method returns before
			// input and layer processing, so the game is frozen. The layer is paused once on
			// entering this state, not on every frame.
			if( ( boxal.bInfPortrait && width > height ) || ( boxal.bInfLandscape && width < height ) ) {
				if( !rotateScreenMessageWasOn ) {
					if( _layer != null ) {
						_layer.onPause();
					}
					rotateScreenMessageWasOn = true;
				}
				g.setColor( 0x000000 );
				g.setClip( 0, 0, width, height );
				g.fillRect( 0, 0, width, height );
				g.setColor( 0xFFFFFF );
				
				// use the shorter text when the full one does not fit
				if( g.getFont().stringWidth( "Please Reorientate Handset Screen" ) > width ) {
					g.drawString( "Reorientate Handset Screen", width >> 1, height * 2 / 9, TOPCENTER );
				} else {
					g.drawString( "Please Reorientate Handset Screen", width >> 1, height * 2 / 9, TOPCENTER );
				}
				if( g.getFont().stringWidth( "R\u00e9orientez l'\u00e9cran s'il vous pla\u00eet" ) > width ) {
					g.drawString( "R\u00e9orientez l'\u00e9cran", width >> 1, height * 3 / 9, TOPCENTER );
				} else {
					g.drawString( "R\u00e9orientez l'\u00e9cran s'il vous pla\u00eet", width >> 1, height * 3 / 9, TOPCENTER );
				}
				g.drawString( "Riposiziona Schermo", width >> 1, height * 4 / 9, TOPCENTER );
				g.drawString( "Bitte richte Display neu aus", width >> 1, height * 5 / 9, TOPCENTER );
				g.drawString( "Reorienta la pantalla del m\u00f3vil", width >> 1, height * 6 / 9, TOPCENTER );
				g.drawString( "Reorientar tela do m\u00f3vel", width >> 1, height * 7 / 9, TOPCENTER );
				return;
			}
			// Forces one full redraw after the orientation becomes right again.
			if( rotateScreenMessageWasOn ) {
				CONST.bRedraw = true;
			}
			rotateScreenMessageWasOn = false;
		}
		
		// pause the layer when too much time passed since the last frame
		if( boxal.bInfUseWatchdog && millisAtLastFrame != 0
				&& System.currentTimeMillis() - millisAtLastFrame > boxal.iInfWatchdogTimeout && _layer != null ) {
			_layer.onPause();
		}
		// Stamped after the check, so the measured gap lies between consecutive paints. A value of
		// 0 means no frame has been drawn yet, and the check skips it.
		millisAtLastFrame = System.currentTimeMillis();
		
		if( !_bExit ) {
			CONST.bRedraw = true;
			TBox_Detect();
			
			// touches on the soft key boxes act as soft key presses
			if( tbox_ref == TBREF_LEFTSOFT ) {
				tbox_ref = TBREF_NONE;
				keyPressed( CONST.KEY_SOFT1_OK );
				keyReleased( CONST.KEY_SOFT1_OK );
			}
			if( tbox_ref == TBREF_RIGHTSOFT ) {
				tbox_ref = TBREF_NONE;
				keyPressed( CONST.KEY_SOFT2_CANCEL );
				keyReleased( CONST.KEY_SOFT2_CANCEL );
			}
			
			g.setClip( 0, 0, _nScreenW, _nScreenH );
			setGraphics( g );
			
			if( _layer != null ) {
				// Press is delivered before release. Only one key is kept per frame: a later press
				// overwrites _nKey, and the release reports that same code.
				if( _bKeyPressed ) {
					_layer.keyPressed( _nKey );
					_bKeyPressed = false;
				}
				if( _bKeyReleased ) {
					_layer.keyReleased( _nKey );
					_bKeyReleased = false;
				}
				_layer.proc();
				_layer.draw();
			}
			procCanvas();
		} else {
			// After exit the layer is dropped so nothing else is processed; in thread mode
			// clearing _thread ends the run loop.
			_layer = null;
			if( !boxal.bInfCallSerially ) {
				_thread = null;
			}
		}
	}
	
	/**
	 * Repainting in the business
	 * 
	 * @param waitMsec ビジー回避のために待ち時間を設定する（ミリ秒）
	 */
	private void serviceRepaintInTime( final long waitMsec ) {
		// Pads each cycle up to waitMsec. For example, with waitMsec 50 and a repaint that took 20
		// ms, it waits 30 ms; if the repaint took 50 ms or more it only yields. Interruptions are
		// ignored.
		long startTime = System.currentTimeMillis();
		
		serviceRepaint();
		
		long endTime = System.currentTimeMillis() - startTime;

		try {
			if( endTime < waitMsec ){
				synchronized( this ) {
					this.wait( waitMsec - endTime );
				}
			} else{
				Thread.yield();
			}
		} catch ( Exception e ) {
			/* do nothing */
		}
	}

	private void serviceRepaint(){
		repaint();
		serviceRepaints();
	}
	
	/**
	 * Destroy operation
	 * 
	 * Pauses the current layer and marks the canvas for exit.
	 */
	public final void destroy() {
		// The layer is paused before the flag is set; the next paint then drops the layer and run
		// calls destroyApp.
		onPause();
		_bExit = true;
	}
	
	/**
	 * Initialize operation
	 * 
	 * Sets this canvas as the current Display of the MIDlet, starts the loop and initialises the UI manager, adverts and analytics.
	 *
	 * @param midlet - the instance of MIDlet called this method.
	 */
	public final void init( final MMIDlet midlet ) {
		// _midlet is stored first because run, onResume and the exit path all pass it to Display.
		_midlet = midlet;
		
		Display.getDisplay( _midlet ).setCurrent(this);
    
        start();
        
		UIManager.useSocial();
		UIManager.useMoreOptions();
		
		UIManager.start( new UICallBack() );

		UIManager.load(getWidth(), getHeight());
		UIManager.get().setAnalytics( true );
        initAdverts();
        initFlurry();
	}
	
	/**
	 * Setting operation of input, comes from the user is used as a basic.
	 * 
	 * @param nKey - key code
	 */
	@Override
	protected final void keyPressed( int nKey ) {
		CONST.bRedraw = true;
		
		_bKeyPressed	= true;
		// A press discards any release not yet delivered, so only a release after this press is
		// reported.
		_bKeyReleased = false;
		
		if( boxal.bInfForceKeys ) {
			// Soft keys arrive as the negated configured code and are mapped to the configured
			// code itself, which equals CONST.KEY_SOFT1_OK or KEY_SOFT2_CANCEL when keys are
			// forced.
			if( nKey == -boxal.iInfKeyCodes[0][0] ) { // left soft
				nKey = boxal.iInfKeyCodes[0][0];
			} else if( nKey == -boxal.iInfKeyCodes[1][0] ) { // right soft
				nKey = boxal.iInfKeyCodes[1][0];
			} else if( nKey == boxal.iInfKeyCodes[2][0] ) {
				nKey = this.getKeyCode( FIRE );
			} else if( nKey == boxal.iInfKeyCodes[3][0] ) {
				nKey = this.getKeyCode( UP );
			} else if( nKey == boxal.iInfKeyCodes[4][0] ) {
				nKey = this.getKeyCode( DOWN );
			} else if( nKey == boxal.iInfKeyCodes[5][0] ) {
				nKey = this.getKeyCode( GameCanvas.LEFT );
			} else if( nKey == boxal.iInfKeyCodes[6][0] ) {
				nKey = this.getKeyCode( GameCanvas.RIGHT );
			} else if( nKey == boxal.iInfKeyCodes[7][0] ) { // 1
				nKey = KEY_NUM1;
			} else if( nKey == boxal.iInfKeyCodes[8][0] ) { // 2
				nKey = KEY_NUM2;
			} else if( nKey == boxal.iInfKeyCodes[9][0] ) { // 3
				nKey = KEY_NUM3;
			} else if( nKey == boxal.iInfKeyCodes[10][0] ) { // 4
				nKey = KEY_NUM4;
			} else if( nKey == boxal.iInfKeyCodes[11][0] ) { // 5
				nKey = KEY_NUM5;
			} else if( nKey == boxal.iInfKeyCodes[12][0] ) { // 6
				nKey = KEY_NUM6;
			} else if( nKey == boxal.iInfKeyCodes[13][0] ) { // 7
				nKey = KEY_NUM7;
			} else if( nKey == boxal.iInfKeyCodes[14][0] ) { // 8
				nKey = KEY_NUM8;
			} else if( nKey == boxal.iInfKeyCodes[15][0] ) { // 9
				nKey = KEY_NUM9;
			} else if( nKey == boxal.iInfKeyCodes[16][0] ) { // star
				nKey = CONST.KEY_STAR_OK;
			} else if( nKey == boxal.iInfKeyCodes[17][0] ) { // 0
				nKey = KEY_NUM0;
			} else if( nKey == boxal.iInfKeyCodes[18][0] ) { // pound
				nKey = CONST.KEY_POUND_CANCEL;
			}
		}
				
		_nKey		= nKey;
		
		if( boxal.bInfNoSoundAfterIrq ){
			if( GlobalManager.getInstance().getSoundPlayer()._lSoundStartTime == -2	) {
				GlobalManager.getInstance().getSoundPlayer()._lSoundStartTime = 0;
			}
		}
	}
	
	/**
	 * Release input operation, comes from the user is used for the base.
	 * 
	 * @param nKey - key code
	 */
	@Override
	protected final void keyReleased( int nKey ) {
		// The argument is ignored; paint reports the release with the last pressed key code.
		_bKeyReleased = true;
	}
	
	private final boolean isNumKey( final int key ){
		return KEY_NUM0 <= key && key <= KEY_NUM9;
	}
	
	/** Override getGameAction at using keypad instead of original APIs **/
	@Override
	public int getGameAction( final int keyCode ) {
		// Number, star, pound and soft keys are never treated as game actions. An exception from
		// the platform mapping also gives -1.
		if ( isNumKey( keyCode ) || keyCode == KEY_POUND || keyCode == KEY_STAR 
				|| keyCode == CONST.KEY_SOFT1_OK || keyCode == CONST.KEY_SOFT2_CANCEL ) {
			return -1;
		}

		int action = -1;
		try {
			action = super.getGameAction( keyCode );
		} catch ( Exception ex ) {
			/* do nothing */
		}
		
		return action;
	}
	
	/**
	 * Pauses the current layer, if any.
	 */
	public void onPause() {
		if (_layer != null)
			_layer.onPause();
	}

	private synchronized void queueSerially() {
		if( !_bSerialQueued ) {
			_bSerialQueued = true;
			Display.getDisplay( _midlet ).callSerially(this);
		}
	}

	/**
	 * Resumes the current layer; in serial mode it also starts the run chain, once only.
	 */
	public void onResume() {
		if (boxal.bInfCallSerially)
			queueSerially();
		if (_layer != null)
			_layer.onResume();
	}

	/**
	 * The concrete content is done to be defined to the subclass when necessary of this method.
	 * 
	 * @param g - the managed reference for drawing
	 */
	protected void setGraphics(Graphics g) {
		/* Do nothing */
	}
	
	//=========================================================================
	//                                 Members
	//=========================================================================
	private Thread					_thread;
	private boolean					_bSerialQueued;
	public boolean				_bExit;
	private int							_nKey;
	private boolean					_bKeyPressed;
	private boolean					_bKeyReleased;
	private int							_processTime;
	public int							_nScreenW, _nScreenH;					///< Arrangement of the screen
	public int							_nScreenHalfW, _nScreenHalfH; ///< The 1/2 value of the screen
	public int							_nMarginX, _nMarginY;
	public MMIDlet					_midlet;									///< Instance of MIDlet
	public MLayer						_layer;										///< Layer
	long								millisAtLastFrame;
	boolean rotateScreenMessageWasOn = false;
	
	//=========================================================================
	//                                 Accessor
	//=========================================================================
	
	/**
	 * Setting the layer.
	 * 
	 * @param layer - A layer
	 * 								/!\ null param not allowed!
	 */
	public void setLayer( final MLayer layer ){
        
        if ( UIManager.get() != null ){
            UIManager.get().hide();
        }
        
        // Cleared before onShow so that a layer calling showAdBanner from onShow keeps the banner;
        // otherwise it is hidden below.
        mShowBannerRequest = false;

		_layer = layer;
		_layer.onShow();
		CONST.bRedraw = true;
        
        if ( !mShowBannerRequest ){
            hideAdBanner();
        }
	}
	
	/**
	 * Get a layer.
	 * @return the layer
	 */
	public final MLayer getLayer(){
		return _layer;
	}
	
	/**
	 * Get the process cycle time.
	 * @return the cycle time 
	 */
	public final int getProcessTime(){
		return _processTime;
	}
	
	/**
	 * Set the process cycle time. Valid only when the thread usage mode
	 * @param processTime new cycle time, is in milli-seconds
	 */
	public void setProcessTime( final int processTime ){
		_processTime = processTime;
	}	
	
	@Override
	protected final void showNotify() {
		this.onResume();
	}
	
	@Override
	protected final void hideNotify() {
		this.onPause();
	}
	
	/****************/
	/*  ADVERTS     */
	/****************/    
	
	
	static boolean mBannerAds = false;
    static boolean mShowBannerRequest = false;
	
	/**
	 * Does nothing when an AdManager already exists. Banners stay disabled if initMode returns
	 * anything but 0.
	 */
	private void initAdverts(){
		if( AdManager.get() == null ){
            mBannerAds = true;
			AdManager.start();
			AdManager.get().setMoPubID("YOUR_MOPUB_AD_UNIT_ID");
			if (AdManager.get().initMode( 3 ) != 0) {
				mBannerAds = false;
			}
			
			if( mBannerAds ){
				System.out.println("AdManager started OK");
				AdManager.get().setAnchor( 1 );
                AdManager.get().setScaleAutoBanner( 50 );
			}
		}
	}
	
	/**
	 * Starts the AdManager itself when initAdverts did not, and initialises analytics only once.
	 */
	private void initFlurry() {
		if( AdManager.get() == null ) {
			AdManager.start();
		}
		if( !AdManager.get().isFlurryActive() ) {
			AdManager.get().initFlurryAnalytics( "YOUR_FLURRY_API_KEY" );
		}
	}
	
	public static final boolean isAdVisible(){
		if( AdManager.get() != null && mBannerAds ){
			return AdManager.get().isVisible();
		}else{
			return false;
		}
	}
	
	/**
	 * Both banner calls do nothing when banners are disabled.
	 */
	public static void hideAdBanner(){
        if ( mBannerAds ){
            mShowBannerRequest = false;
            if( AdManager.get() != null && mBannerAds ){
                AdManager.get().hideBanner();
            }
        }
	}
	
	public static void showAdBanner(){
        if ( mBannerAds ){
            mShowBannerRequest = true;
            
            if( AdManager.get() != null ){
                
                if( !isAdVisible() ){
                    AdManager.get().showBanner();
                }
            }
        }
	}

	class UICallBack implements UIManager.CallBacks {

		UICallBack() {
			/* do nothing */
		}

		@Override
		public boolean isSoundOn() {
			// Safe before GlobalManager exists. Vibration and music are always reported off.
			return GlobalManager.getInstance() == null ? false : GlobalManager.getInstance().getSoundOption();
		}

		@Override
		public boolean isVibrateOn() {
			return false;
		}

		@Override
		public boolean isMusicOn() {
			return false;
		}
	}
}
