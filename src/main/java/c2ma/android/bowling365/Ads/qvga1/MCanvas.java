/*
 * Runs the game's frame loop on a full-screen canvas and routes key and touch input to the current
 * MLayer. The loop is either a private thread that repaints every _processTime milliseconds, or a
 * chain of callSerially requests, as the boxal settings choose. Key and pointer callbacks only
 * record state. Each paint() then turns soft-key touches into key presses, hands queued key events
 * to the layer, and calls its proc() and draw(). Touch areas live in one static table shared by
 * every caller. Ad banner and analytics setup happen in init(), after the loop starts.
 */
package c2ma.android.bowling365.Ads.qvga1;

import c2ma.android.AdManager;
import c2ma.android.UIManager;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class MCanvas extends GameCanvas implements Runnable {

	/**
	 * Negative refs mark the two soft keys and the "no box" state, so they never clash with the
	 * positive menu, card and button refs below.
	 */
	public static final int TBREF_NONE =      -10 ;
    public static final int TBREF_LEFTSOFT =   -1 ;
    public static final int TBREF_RIGHTSOFT =  -2 ;

	static final int TBREF_DOWN_ARROW = 2 ;

    static final int TBREF_MENU_0 = 3 ;
    static final int TBREF_MENU_1 = 4 ;
    static final int TBREF_MENU_2 = 5 ;
    static final int TBREF_MENU_3 = 6 ;
    static final int TBREF_MENU_4 = 7 ;
    static final int TBREF_MENU_5 = 8 ;
    static final int TBREF_MENU_6 = 9 ;
    static final int TBREF_MENU_7 = 10 ;
    static final int TBREF_MENU_8 = 11 ;
    static final int TBREF_MENU_9 = 12 ;

    static final int TBREF_CARD_0 = 13 ;
    static final int TBREF_CARD_1 = 14 ;
    static final int TBREF_CARD_2 = 15 ;
    static final int TBREF_CARD_3 = 16 ;
    static final int TBREF_CARD_4 = 17 ;
    static final int TBREF_CARD_5 = 18 ;
    static final int TBREF_CARD_6 = 19 ;
    static final int TBREF_CARD_7 = 20 ;
    static final int TBREF_CARD_8 = 21 ;
    static final int TBREF_CARD_9 = 22 ;

    static final int TBREF_SWAP =    23 ;
    static final int TBREF_BET_UP =  24 ;
    static final int TBREF_BET_DOWN =25 ;


    /**
     * These values match MIDP Graphics anchor bit sums, e.g. TOPLEFT 20 = TOP 16 | LEFT 4 and
     * CENTER 3 = HCENTER 1 | VCENTER 2.
     */
    public static final int TOPLEFT =       20 ;
    public static final int TOPCENTER =     17 ;
    public static final int TOPRIGHT =      24 ;
    public static final int CENTER =        3 ;
    public static final int LEFT =          6 ;
    public static final int RIGHT =         10 ;
    public static final int BOTTOMLEFT =    36 ;
    public static final int BOTTOMCENTER =  33 ;
    public static final int BOTTOMRIGHT =   40 ;

	/**
	 * Column indexes into each tbox row: the reference, then the inclusive rectangle corners X,Y
	 * to X2,Y2.
	 */
	public static final int TBOX_REF = 0 ;
	public static final int TBOX_X =   1 ;
	public static final int TBOX_Y =   2 ;
	public static final int TBOX_X2 =  3 ;
	public static final int TBOX_Y2 =  4 ;
	static final int NUM_TBOX_VARS = 5 ;
    static final int NUM_TBOXS = 35;
    
    /**
     * Only the first num_tboxes rows are live; a row whose ref is TBREF_NONE is a removed box that
     * detection skips.
     */
    public static short[][] tbox = new short [NUM_TBOXS][NUM_TBOX_VARS] ;
    public static int num_tboxes = 0 ;
    /**
     * Result of the last TBox_Detect call, rewritten on every paint; TBREF_NONE when nothing was
     * hit.
     */
    public static int tbox_ref = 0 ;
    public static Image leftImage ;
    public static Image rightImage ;
    
    /**
     * Hit position inside the matched box in 1/256 units of its width and height, 0 at the left or
     * top edge and 256 at the right or bottom.
     */
    static int tbox_subx = 0 ;
	static int tbox_suby = 0 ;
	
	public static boolean RUNTIME_DEBUG_ON  = false ;
	
	/**
	 * Time of the previous paint; 0 until the first frame, which turns the watchdog check off for
	 * that frame.
	 */
	long millisAtLastFrame ;
	/**
	 * Set while the wrong-orientation message is shown, so the layer is paused only once and not
	 * on every repaint.
	 */
	boolean rotateScreenMessageWasOn=false;
    
    /** 進行間隔(msec) */
    private int _processTime;
    /** 画面の幅 */
    public int _nScreenW;
    /** 画面の高さ */
    public int _nScreenH;
    public int _nScreenHalfW;
	public int _nScreenHalfH;
    /** 隙間のX座標 */
    public int _nMarginX;
    /** 隙間のY座標 */
    public int _nMarginY;
    /** キーの入力状態 */
    private boolean _bKeyPressed;
    private boolean _bKeyReleased;
    private int _nKey;
    /** 現在のレイヤー */
    public MLayer _layer;
    /** 描画スレッド */
    private Thread _thread;
    /**
     * Set once the callSerially chain has been queued, so start() and onResume() do not queue a
     * second chain.
     */
    private boolean _bSerialQueued = false;
    /** 終了管理 */
    public boolean _bExit; /**< ゲーム自体を終わる場合はTrue */
    /** MIDlet */
    public MMIDlet _midlet;

    /**
     * Last pointer position, updated by press, drag and release; drag offsets are measured against
     * dragStartX/Y.
     */
    static int touchx = 0 ;
	static int touchy = 0 ;
	/**
	 * Set by pointerPressed and cleared by TBox_Detect, so each press is hit-tested in exactly one
	 * frame.
	 */
	static boolean touched = false ;
	/**
	 * True from pointer press until release.
	 */
	public static boolean dragged = false ;
	public static int dragStartX = 0 ;
	public static int dragStartY = 0 ;

    public MCanvas() {
		super( false );

		setFullScreenMode(true);
	}
    

    // 引数を指定したコンストラクタ
    public MCanvas(int processTime, int screenW, int screenH, int screenDepth) {
        // Both constructors pass false so the canvas still receives keyPressed and keyReleased
        // calls.
        super(false	);
        
        setFullScreenMode( true );	// フルスクリーンモードに変更
        
        // The boxal settings must be read first, because forced size, threading mode and key codes
        // below all depend on them.
        boxal.readBoxalInf();
        // コンストラクタの引数を代入      
        _processTime = processTime;
		// A forced size from boxal overrides the arguments; otherwise a negative width or height
		// means "use the canvas size".
		if (boxal.bInfForceSize) {
			screenW = boxal.iInfForcedWidth;
			screenH = boxal.iInfForcedHeight;
		} else {
			if (screenW < 0) {
				screenW = getWidth( );
			}
			if (screenH < 0) { 
				screenH = getHeight( );
			}
		}
		_nScreenW = screenW;
		_nScreenH = screenH;
		_nScreenHalfW = screenW >> 1;
		_nScreenHalfH = screenH >> 1;
		_nMarginX = 0;
		_nMarginY = 0;
		_bKeyPressed = false;
		_layer = null;
		// In callSerially mode no thread is ever created, so the field is left alone.
		if( !boxal.bInfCallSerially ) {
			_thread = null;
		}
		_bExit = false;
		// Forced key codes replace the soft key constants, which getGameAction, paint and the key
		// remap all compare against.
		if (boxal.bInfForceKeys){
			CONST.KEY_SOFT1_OK = boxal.iInfKeyCodes[0][0];
			CONST.KEY_SOFT2_CANCEL = boxal.iInfKeyCodes[1][0];
		}
    }
    //--------------------------

    /** Returns the touched box reference, or the given selection if nothing was touched.
     * Fires the select key when the touched box is already the given selection.
     */
	public static int TBox_GetMenuSelection(int match, Pb2Layer layer, boolean fireEvent)
	{
		// Meaningful only after TBox_Detect has run for this frame; match passes through unchanged
		// when no box was touched.
		if (tbox_ref != TBREF_NONE)
		{
			if (fireEvent && tbox_ref == match) {
				layer.keyPressed(53);
			}
			match = tbox_ref ;			
		}

		return match ;
	}

	
	/**
	 * Call when a screen is rebuilt: it drops every registered box and the last hit, but leaves
	 * the table rows in place for reuse.
	 */
	public static void TBox_InitAll() {
        num_tboxes = 0 ;
        tbox_ref = TBREF_NONE ;
        leftImage = null ;
		rightImage = null ;
	}
	
	/** Registers a touch sensitive area with the window manager.
     * An area with the same reference is overwritten.
     */
    public static void TBox_Register(int in_ref, int px, int py, int dx, int dy)
    {
        // ref starts at the end of the list, so a new reference is appended; a matching reference
        // reuses its row.
        int i, ref = num_tboxes ;

        for (i = 0 ; i < num_tboxes ; i++)
        {
            if (tbox[i][TBOX_REF] == in_ref)
            {
                ref = i ;
                break ;
            }
        }

        // Coordinates are stored as short and the far corner is inclusive, so px=10, dx=100 gives
        // a box from x 10 to 110.
        tbox[ref][TBOX_REF] = (short)in_ref  ;
        tbox[ref][TBOX_X] = (short)px  ;
        tbox[ref][TBOX_Y] = (short)py ;
        tbox[ref][TBOX_X2] = (short)(px + dx) ;
        tbox[ref][TBOX_Y2] = (short)(py + dy) ;

        // The count grows only for a new row, not when an existing reference was overwritten.
        if (ref == num_tboxes)
            num_tboxes++ ;
    }

	/** Registers a menu item touch sensitive area with the window manager. */
	public static void TBox_RegisterMenu(int in_ref, int px, int py, int dx)
	{
		// The box is 30 pixels tall and centred on py: py=100 covers y 85 to 115.
		TBox_Register( in_ref, px, py - 15, dx, 30 );
	}

	/** Scans the touch sensitive areas of the screen.
     * Assumes that pointerPressed() has flagged an event.
     * Sets tbox_ref to the box that was hit, otherwise to TBREF_NONE
     */
    public static void TBox_Detect( )
    {
        int t ;

		// Without a pending press the method falls through and clears tbox_ref, so a hit lasts for
		// one frame only.
		if( touched )
		{
			touched = false ;

			CONST.bRedraw = true ;
			
	        // Boxes are tested in registration order and the first hit wins, so an earlier box
	        // shadows any later box that overlaps it.
	        for (t = 0 ; t < num_tboxes ; t++)
	        {
	        	if( tbox[t][TBOX_REF] == MCanvas.TBREF_NONE ) continue;

	            if( touchx >= tbox[t][TBOX_X]   && touchx <= tbox[t][TBOX_X2] &&
		            touchy >= tbox[t][TBOX_Y] && touchy <= tbox[t][TBOX_Y2] )
		        {
		            tbox_ref = tbox[t][TBOX_REF] ;
		            // Example: a box from x 10 to 110 touched at x 60 gives ((60-10)<<8)/100 =
		            // 128, halfway across.
		            tbox_subx = (((touchx - tbox[t][TBOX_X])<<8) / (tbox[t][TBOX_X2]-tbox[t][TBOX_X])) ;
	                tbox_suby = (((touchy - tbox[t][TBOX_Y])<<8) / (tbox[t][TBOX_Y2]-tbox[t][TBOX_Y])) ;
		            return ;
		        }
	        }
		}

		tbox_ref = MCanvas.TBREF_NONE ;
    }
	/**
	 * Removes the box with the given reference, if any; only its first matching row is affected.
	 */
	public static void TBox_Remove(int in_ref)
	{
	    int i ;

	    /* The last box is dropped, any other is only marked as unused */
	    for (i = 0 ; i < num_tboxes ; i++)
	    {
		if (tbox[i][TBOX_REF] == in_ref)	/* box to remove */
		{
			// Only the count shrinks here, so an unused row that becomes last stays counted until
			// it is overwritten.
			if( i == num_tboxes - 1)
				num_tboxes-- ;
			else
				tbox[i][0] = TBREF_NONE ;
			break ;
		}
	    }
	}

    public void TBox_SetSoftkeys()
    {
		// Splits the bottom bar into two half-width boxes, left for the OK soft key and right for
		// cancel, using the current canvas size.
		TBox_Register(TBREF_LEFTSOFT, 0, getHeight()-CONST.MENU_BOTTOMBAR_HEIGHT, getWidth()>>1, CONST.MENU_BOTTOMBAR_HEIGHT);
		TBox_Register(TBREF_RIGHTSOFT, getWidth()>>1, getHeight()-CONST.MENU_BOTTOMBAR_HEIGHT, getWidth()>>1, CONST.MENU_BOTTOMBAR_HEIGHT);
    }

    /** アプリケーションの終了 */
    public final void destroy() {
        // The layer is paused first; setting _bExit makes the next paint drop the layer and stop
        // the loop, after which run() destroys the MIDlet.
        onPause();
        _bExit = true;
    }

    private final boolean isNumKey(int key) {
    	return key>='0' && key<='9';
    }
    
    /** Number keys, '#', '*' and the soft keys have no game action */
    @Override
    public int getGameAction( int keyCode ) {
    	int gameAction;
		try {
	    	// Any exception from the platform lookup, such as an invalid key code, also yields -1
	    	// (no game action).
	    	if( isNumKey(keyCode) || keyCode == '#' || keyCode == '*' || keyCode == CONST.KEY_SOFT1_OK || keyCode == CONST.KEY_SOFT2_CANCEL ) gameAction = -1;
	    	else gameAction = super.getGameAction( keyCode );
		} catch (Exception e) {
	    	// Callers must treat -1 as "no game action".
	    	gameAction = -1;
		}
		return gameAction;
    }

    //------------------------------------------------------------------
    // protected

    // 描画処理(継承用)
    protected void setGraphics(Graphics g) {
    }

    protected void procCanvas() {
    }

    protected void drawCanvas(Graphics g) {
    }
   
    //------------------------------------------------------------------
    
    

    // レイヤー取得
    public final MLayer getLayer() {
        return _layer;
    }

    // プロセス時間の取得
    public final int getProcessTime() {
        return _processTime;
    }

    // プロセス時間の設定
    public void setProcessTime(int i) {
        _processTime = i;
    }

    // レイヤーの設定
    public void setLayer(MLayer layer) {
    	
		// Any UIManager overlay is hidden before the new layer is shown.
		if( UIManager.get() != null )
		{
			UIManager.get().hide() ;
		    
		}
    	// The request flag is cleared before onShow, so a layer that calls showAdBanner from
    	// onShow keeps the banner; otherwise it is hidden below.
    	mShowBannerRequest = false ;
		// レイヤーの格納
        this._layer = layer;
        // OnShow
        this._layer.onShow();
        CONST.bRedraw = true ;
        
        // The flag is read again after onShow, which may have set it through showAdBanner.
        if( !mShowBannerRequest )
        {
        	hideAdBanner() ;
        }
    }
    
    @Override
    protected final void hideNotify() {
        onPause();
    }

    @Override
    protected final void showNotify() {
        onResume();
    }

    /** カーソルキー入力 */
    @Override
    protected final void keyPressed(int keyCode) {

    	CONST.bRedraw = true ;
    	
        // Only the latest key is kept: two presses before one paint deliver just the second. The
        // release flag is reset so the press is seen first.
        _bKeyPressed = true;
        _bKeyReleased = false;
        
        /*
        	Boxal special...
         */
        if (boxal.bInfForceKeys)
        {
    		// With forced keys, the negated soft key codes map back to the configured positive
    		// codes, and each other configured code maps to a canvas key or to a digit character
    		// code.
    		if( keyCode == -boxal.iInfKeyCodes [0][0] )			keyCode = boxal.iInfKeyCodes [0][0];				//	SOFT1
    		else if( keyCode == -boxal.iInfKeyCodes [1][0] )	keyCode = boxal.iInfKeyCodes [1][0];				//	SOFT2
			else if( keyCode == boxal.iInfKeyCodes [2][0] )		keyCode = getKeyCode(Canvas.FIRE);				//	FIRE
			else if( keyCode == boxal.iInfKeyCodes [3][0] )		keyCode = getKeyCode(Canvas.UP);					//	UP
			else if( keyCode == boxal.iInfKeyCodes [4][0] )		keyCode = getKeyCode(Canvas.DOWN);				//	DOWN
			else if( keyCode == boxal.iInfKeyCodes [5][0] )		keyCode = getKeyCode(Canvas.LEFT);				//	LEFT
			else if( keyCode == boxal.iInfKeyCodes [6][0] )		keyCode = getKeyCode(Canvas.RIGHT);				//	RIGHT
			else if( keyCode == boxal.iInfKeyCodes [7][0] )		keyCode = 49;									//	1
			else if( keyCode == boxal.iInfKeyCodes [8][0] )		keyCode = 50;									//	2
			else if( keyCode == boxal.iInfKeyCodes [9][0] )		keyCode = 51;									//	3
			else if( keyCode == boxal.iInfKeyCodes [10][0] )	keyCode = 52;									//	4
			else if( keyCode == boxal.iInfKeyCodes [11][0] )	keyCode = 53;									//	5
			else if( keyCode == boxal.iInfKeyCodes [12][0] )	keyCode = 54;									//	6
			else if( keyCode == boxal.iInfKeyCodes [13][0] )	keyCode = 55;									//	7
			else if( keyCode == boxal.iInfKeyCodes [14][0] )	keyCode = 56;									//	8
			else if( keyCode == boxal.iInfKeyCodes [15][0] )	keyCode = 57;									//	9
			else if( keyCode == boxal.iInfKeyCodes [16][0] )	keyCode = CONST.KEY_STAR_OK;					//	*
			else if( keyCode == boxal.iInfKeyCodes [17][0] )	keyCode = 48;									//	0
			else if( keyCode == boxal.iInfKeyCodes [18][0] )	keyCode = CONST.KEY_POUND_CANCEL;				//	#
        }      
        
        // The key is delivered to the layer later, during paint, not from this callback.
        _nKey = keyCode;
        
		// If the sound has been stopped due to an irq, restart it.
        if( boxal.bInfNoSoundAfterIrq )
        {
        	// A start time of -2 marks sound stopped by an interrupt; setting it to 0 lets the
        	// sound player restart it on the next key press.
        	if( GlobalManager.getInstance().getSoundPlayer()._lSoundStartTime == -2L )
    		{
    				GlobalManager.getInstance().getSoundPlayer()._lSoundStartTime = 0L ;	// Resume
    		}
        }       
    }

    /** キーを離した状態 */
    @Override
    protected final void keyReleased(int keyCode) {
        // The key code is not stored, so the layer's keyReleased receives the code of the last
        // press.
        _bKeyReleased = true;
    }

    // OnPause
    public void onPause() {
        if (_layer != null) _layer.onPause();
    }

    // OnResume
    public void onResume() {
		// In callSerially mode a resume restarts the chain if it has not been queued yet.
		if( boxal.bInfCallSerially && !_bSerialQueued )
		{
			// callSerially()が呼ばれるのは、boxal.inf にCall Serially が指定されているときのみ。
			_bSerialQueued = true;
	    	Display.getDisplay( _midlet ).callSerially( this );
		}
        if (_layer != null) _layer.onResume();
    }

    // 描画処理
    @Override
    public final void paint(Graphics g) {
		
		final int width = getWidth();
		final int height = getHeight();
		
		if( boxal.bInfRotationEnabled ) 
		{
			// When the device orientation does not match the configured one, no game frame is run;
			// only the reorientation message is drawn.
			if( (boxal.bInfPortrait && width > height) || (boxal.bInfLandscape && width < height))
			{
				// The layer is paused only on the first such frame.
				if( !rotateScreenMessageWasOn )
				{
					if (_layer != null) _layer.onPause();
					rotateScreenMessageWasOn = true;
				}
				g.setColor(0);
				g.setClip(0,0,width,height);
				g.fillRect(0,0,width,height);
				g.setColor(0xFFFFFF);
				// A shorter text is used when the full sentence is wider than the screen.
				if (g.getFont().stringWidth("Please Reorientate Handset Screen")>width)
					g.drawString("Reorientate Handset Screen", width>>1, (height*2)/9, Graphics.HCENTER|Graphics.TOP);
				else
					g.drawString("Please Reorientate Handset Screen", width>>1, (height*2)/9, Graphics.HCENTER|Graphics.TOP);
				if (g.getFont().stringWidth("Réorientez l'écran s'il vous plaît")>width)
					g.drawString("Réorientez l'écran", width>>1, (height*3)/9, Graphics.HCENTER|Graphics.TOP);
				else
					g.drawString("Réorientez l'écran s'il vous plaît", width>>1, (height*3)/9, Graphics.HCENTER|Graphics.TOP);
				g.drawString("Riposiziona Schermo", width>>1, (height*4)/9, Graphics.HCENTER|Graphics.TOP);
				g.drawString("Bitte richte Display neu aus", width>>1, (height*5)/9, Graphics.HCENTER|Graphics.TOP);
				g.drawString("Reorienta la pantalla del móvil", width>>1, (height*6)/9, Graphics.HCENTER|Graphics.TOP);
				g.drawString("Reorientar tela do móvel", width>>1, (height*7)/9, Graphics.HCENTER|Graphics.TOP);
				// Returning here skips input delivery, proc and draw until the orientation
				// matches.
				return;
			}
			else if( rotateScreenMessageWasOn )
			{
				// After the message was shown, a full redraw is requested so the game screen
				// replaces it.
				CONST.bRedraw = true ;
			}
			rotateScreenMessageWasOn = false;
		}
		
		// Pause the layer when the last frame is older than the watchdog timeout
		if( boxal.bInfUseWatchdog && millisAtLastFrame != 0 && System.currentTimeMillis() - millisAtLastFrame > boxal.iInfWatchdogTimeout && _layer != null)
			_layer.onPause();
		// Updated on every normal paint, so the watchdog measures the gap between consecutive
		// frames.
		millisAtLastFrame = System.currentTimeMillis();
        
        if (!_bExit) {
        	
        	// The redraw flag is set on every frame.
        	CONST.bRedraw = true ;

        	// Detect if a TBox is hit, and translate that into a standard key
    		TBox_Detect() ;
    		// Soft-key touches become a synthetic press and release, which set the flags delivered
    		// to the layer later in this same paint.
    		if( tbox_ref == TBREF_LEFTSOFT )
    		{
    			tbox_ref = TBREF_NONE ;
    			keyPressed( CONST.KEY_SOFT1_OK );
    			keyReleased( CONST.KEY_SOFT1_OK );
    		}
    		if( tbox_ref == TBREF_RIGHTSOFT )
    		{
    			tbox_ref = TBREF_NONE ;
    			keyPressed( CONST.KEY_SOFT2_CANCEL );
    			keyReleased( CONST.KEY_SOFT2_CANCEL );
    		}
            
            // The clip is reset to the logical screen size, which may be the forced size, not the
            // canvas size.
            g.setClip(0, 0, _nScreenW, _nScreenH);
            setGraphics(g);
            // レイヤーを処理する
            if (_layer != null) {
                // Order per frame: queued press, then release, then proc, then draw; a soft-key
                // tap therefore reaches the layer as press and release in one frame.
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
            // ここは継承侵入用
            procCanvas();
        }
        else
        	{
            	// On exit, clearing _thread ends the run() loop in thread mode.
            	_layer = null;
		        if( !boxal.bInfCallSerially )
		        {
		        	_thread = null;
		    	}
	    	}
    }

    /**
     * Returns false when banners were never enabled or the ad manager is not running.
     */
    public static final boolean isAdVisible() {
		
    	if( AdManager.get() != null && mBannerAds ) return AdManager.get().isVisible();
    	return false ;
    }
    
	public static void showAdBanner()
	{
		if( !mBannerAds ) return ;
		
		// The request is recorded even when no ad manager exists yet, which setLayer relies on to
		// keep or hide the banner.
		mShowBannerRequest = true ;
		
		// The banner is not shown again while it is already visible.
		if( AdManager.get() == null || isAdVisible() ) return ;
		AdManager.get().showBanner();
	}
	public static void hideAdBanner()
	{
		if( !mBannerAds ) return ;
		
		// The request flag is cleared before the null check, so later layer changes also see the
		// banner as unwanted.
		mShowBannerRequest = false ;
		if( AdManager.get() == null ) return ;
		AdManager.get().hideBanner();
	}
		
	/**
	 * Set by showAdBanner during a layer's onShow, and read by setLayer afterwards.
	 */
	static boolean mShowBannerRequest = false ;
	/**
	 * True only after initAdverts started the ad manager and initMode returned 0.
	 */
	static boolean mBannerAds = false;
	
	public static String _krisUrl = null;
	
	/**
	 * Does nothing when the ad manager is already running, so banners stay off unless this method
	 * started it.
	 */
	private void initAdverts()
	{
		
		if( AdManager.get() == null )
		{
			// Banners are enabled optimistically and turned off again if initMode reports a
			// non-zero result.
			mBannerAds = true ;
			
			AdManager.start();
			
			AdManager.get().setMoPubID( "YOUR_MOPUB_AD_UNIT_ID" );
			
			if (AdManager.get().initMode( 3 )!=0) mBannerAds = false;
			else
			{
				System.out.println("AdManager started OK");
				AdManager.get().setAnchor(1);
				AdManager.get().setScaleAutoBanner(50);
			}
			
		}

	}

	/**
	 * Starts the ad manager if needed, and starts analytics only when it is not already active.
	 */
	private void initFlurry()
	{
		if( AdManager.get() == null ) AdManager.start();
		
		if(!AdManager.get().isFlurryActive() )
		{
			AdManager.get().initFlurryAnalytics("YOUR_FLURRY_API_KEY");
		}
		
	}

	/**
	 * Reports audio and vibration settings to UIManager; only the sound setting is read, from
	 * GlobalManager, and is off when no instance exists.
	 */
	class UICallBack implements UIManager.CallBacks {

		public boolean isMusicOn() {
			return false;
		}

		public boolean isSoundOn() {
			 if( GlobalManager.getInstance() == null ) return false ;
			return GlobalManager.getInstance().getSoundOption();
		}

		public boolean isVibrateOn() {
			return false;
		}
		
	}
    
    // 起動
	public final void init(MMIDlet midlet) {
		// The MIDlet must be stored before start(), since callSerially and destroyApp both use it.
		_midlet = midlet;
		Display.getDisplay(_midlet).setCurrent(this);
		// The frame loop starts before the UI, ad and analytics managers are set up.
		start();
		
		UIManager.useSocial();
		UIManager.useMoreOptions();
		// UIManager is loaded with the real canvas size, not the forced logical size.
		UIManager.start( new UICallBack() );
		UIManager.load( getWidth(), getHeight() );
		
		UIManager.get().setAnalytics(true);
		
		// Adverts are set up before analytics, so initFlurry finds the ad manager already started
		// when banners are used.
		initAdverts();
		initFlurry();
		}


    // 開始
    public final void start() {
        // Synchronized so that concurrent calls cannot create two threads or queue two chains.
        synchronized (this) {
            // The mode is fixed by boxal: either a repeating callSerially chain or one dedicated
            // thread.
            if (boxal.bInfCallSerially) {
                if (!_bSerialQueued) {
                    _bSerialQueued = true;
                    Display.getDisplay(_midlet).callSerially(this);
                }
            } else if (_thread == null) {
                _thread = new Thread(this);
                _thread.start(); 
            }
        }
		// onResume runs on every start; in callSerially mode its own queueing is skipped because
		// the flag is already set.
		onResume();
    }
	
	/**
	 * Called from both loop modes; the MIDlet is destroyed once _bExit is seen.
	 */
	public final void run() {
		if( !boxal.bInfCallSerially ) {
			// The thread loop runs until paint clears _thread during exit.
			while (_thread != null) {
				serviceRepaintInTime( _processTime );
			}
		} else {
			// Each serial call paints one frame and queues the next, so the frame rate follows the
			// event queue and _processTime is not used.
			if (!_bExit) {
				repaint();
				Display.getDisplay(_midlet).callSerially(this);
			}
		}

		if (_bExit) {
			_midlet.destroyApp(false);
		}
    }

    
    public static String debugtxt1 = "" ;
    /**
     * Paces frames. Example: requestFrameMsec 50 and a 20 ms paint wait 30 ms; a 60 ms paint only
     * yields.
     */
    private void serviceRepaintInTime(long requestFrameMsec) {
			long caluculateTime = System.currentTimeMillis();
			serviceRepaint();
			caluculateTime = System.currentTimeMillis() - caluculateTime;
			try {
				// The wait runs on this canvas's monitor, the same lock start() uses.
				if ( caluculateTime < requestFrameMsec ) {	//	IS IT FASTER THAN FRAMERATE?
					synchronized(this) {
						wait( requestFrameMsec - caluculateTime );							//	WAIT FOR A GAP
					}
				} else {
					// Exceptions, including an interrupted wait, are ignored, and the loop goes on
					// to the next frame.
					Thread.yield();
				}
			} catch( Exception e ) {
			}
	}
    
    private void serviceRepaint() {
		repaint();
		serviceRepaints();
    }
	
	/**
	 * Moves the drag origin to the current point, so getDragX/Y later return only the movement
	 * since this call.
	 */
	public static void consumeDrag()
	{
		dragStartX = touchx ;
		dragStartY = touchy ;
	}
	/**
	 * Example: press at x 40, drag to x 70 gives 30; after consumeDrag it gives 0.
	 */
	public static int getDragX()
	{
		return touchx - dragStartX ;
	}
    
	public static int getDragY()
	{
		return touchy - dragStartY ;
	}
	//--------------------------------------
	public void pointerPressed( int x, int y )
	{
	    // Hit testing is deferred to the next paint, which reads touchx/touchy through
	    // TBox_Detect.
	    touched = true ;
	    touchx = x ;
	    touchy = y ;
	
	    // A new press restarts the drag origin at the press point.
	    dragged = true ;
	    dragStartX = x ;
	    dragStartY = y ;
	}
	public void pointerDragged( int x, int y )
	{
	    touchx = x ;
	    touchy = y ;
	}
	/**
	 * The release point updates touchx/touchy, but does not set touched, so it is not hit-tested.
	 */
	public void pointerReleased( int x, int y )
	{
	    touchx = x ;
	    touchy = y ;
	    
	    dragged = false ;
	}
	//---------------------------------------
}
