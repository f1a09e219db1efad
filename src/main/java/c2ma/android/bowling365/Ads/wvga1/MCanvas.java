/*
 * Runs a full-screen game canvas: it picks the screen size, drives a repaint loop, and on each
 * paint passes buffered key and touch input to the current MLayer before calling its proc and
 * draw. The loop runs either on its own thread, paced by _processTime, or, when
 * boxal.bInfCallSerially is set, as a chain of callSerially requests that queue themselves again.
 * keyPressed only records a key, and paint delivers it, so the layer gets input on the paint path.
 * Touches are matched against static rectangles in the tbox table, and the two soft-key areas
 * become soft-key presses. It also starts the UI and advert managers and shows or hides the
 * banner.
 */
package c2ma.android.bowling365.Ads.wvga1;

import c2ma.android.AdManager;
import c2ma.android.UIManager;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class MCanvas extends GameCanvas implements Runnable
{
	
	public static boolean RUNTIME_DEBUG_ON = false;

    /**
     * Set by keyReleased and cleared in paint once the layer has been told; paired with
     * _bKeyPressed and _nKey.
     */
    private boolean _bKeyReleased;
    public MMIDlet _midlet;
    /**
     * Last key code after remapping in keyPressed. Both the press and the release sent to the
     * layer use this value, not the code passed to keyReleased.
     */
    private int _nKey;
    /**
     * Target frame time in milliseconds for the thread loop; serviceRepaintInTime waits out
     * whatever the frame did not use.
     */
    private int _processTime;

    public int _nScreenW;
    public int _nScreenH;
    public int _nScreenHalfW;
    public int _nScreenHalfH;

    public int _nMarginX;
    public int _nMarginY;
    
    private boolean _bKeyPressed;
    public MLayer _layer;
    /**
     * Non-null while the thread loop should keep going; run loops until paint sets it to null
     * after exit.
     */
    private Thread _thread;
    /**
     * Set by destroy. The next paint then drops the layer and ends the thread loop, and run calls
     * destroyApp when it sees the flag.
     */
    public boolean _bExit;
    
    /**
     * Time of the previous paint, used by the watchdog; zero means no frame has been painted yet.
     */
    long millisAtLastFrame;
    
    public MCanvas()
    {
    	// Passing false keeps key events flowing to keyPressed and keyReleased, which the input
    	// path here relies on.
    	super(false);
    	setFullScreenMode(true);

    }
    
    /**
     * Reads the boxal settings first, because they decide the screen size, the loop mode and the
     * soft-key codes. A negative width or height means use the canvas size, and when boxal forces
     * a size the passed values are ignored.
     */
    public MCanvas(int processTime, int nScreenW, int nScreenH, int nMarginX)
    {
    	super(false);
    	setFullScreenMode(true);
    	
    	boxal.readBoxalInf();
    	
    	_processTime = processTime;

    	if (boxal.bInfForceSize)
    	{
    		nScreenW=boxal.iInfForcedWidth;
    		nScreenH=boxal.iInfForcedHeight;
    	}
    	else
    	{
    		if (nScreenW < 0)
    			nScreenW = getWidth();
    		if (nScreenH < 0)
    			nScreenH = getHeight();    		
    	}

        _nScreenW =			nScreenW;
        _nScreenH =			nScreenH;
        // Halves come from a right shift; a width of 480 gives 240, and an odd 481 also gives 240.
        _nScreenHalfW =		_nScreenW >> 1;
        _nScreenHalfH =		_nScreenH >> 1;
        _nMarginX =			0;
        _nMarginY =			0;
               
        _bKeyPressed =		false;
        _layer =			null;
        // In callSerially mode the thread field is left as it is.
        if (!boxal.bInfCallSerially)
        	_thread =		null;

        _bExit =			false;
        
        // The soft-key constants are overwritten from the first column of rows 0 and 1 of the
        // boxal key table, so getGameAction and the soft-key touch areas use the forced codes.
        if (boxal.bInfForceKeys)
        {
	        CONST.KEY_SOFT1_OK = boxal.iInfKeyCodes[0][0];
	        CONST.KEY_SOFT2_CANCEL = boxal.iInfKeyCodes[1][0];
        }

    }

    /**
     * Pauses the layer, then sets the exit flag; the actual teardown happens on the next paint and
     * run.
     */
    public final void destroy()
    {
    	 onPause();
    	 _bExit = true;
    }
   
    protected void drawCanvas(Graphics g)
    {
    }
  
    private final boolean isNumKey(int keyCode)
    {
        	return (keyCode >= '0' && keyCode <= '9');
        
    }
        
    /**
     * Returns -1 for digits, '#', '*' and the two soft-key codes, so they are never read as game
     * actions. It also returns -1 when the platform lookup throws. Every other code goes to the
     * platform mapping.
     */
    @Override
    public int getGameAction(int keyCode) {
        int gameAction = -1;

        try {
            if (!isNumKey(keyCode) && keyCode != '#' && keyCode != '*' && keyCode != CONST.KEY_SOFT1_OK && keyCode != CONST.KEY_SOFT2_CANCEL){
            	
            	gameAction = super.getGameAction(keyCode);
            }

        } catch (Exception e) {
        }

        return gameAction;
    }
            
    public final MLayer getLayer()
    {
        return _layer;
    }
   
    public final int getProcessTime()
    {
        return _processTime;
    }
    
	@Override
	protected final void hideNotify() {
        onPause();
    }

	public static Image	leftImage;
	public static Image	rightImage;

	
	/**
	 * Registers two touch boxes across the bottom bar, one for the left half and one for the
	 * right, each CONST.MENU_BOTTOMBAR_HEIGHT high. On a 480-wide canvas both are 240 wide and
	 * start at x 0 and x 240. paint turns a touch in either box into a soft-key press.
	 */
	public void TBox_SetSoftkeys()
	{
		int	centrexL = getWidth() >> 1;

		TBox_Register(TBREF_LEFTSOFT, 0, getHeight() - CONST.MENU_BOTTOMBAR_HEIGHT, centrexL, CONST.MENU_BOTTOMBAR_HEIGHT);
		TBox_Register(TBREF_RIGHTSOFT, getWidth() >> 1, getHeight() - CONST.MENU_BOTTOMBAR_HEIGHT, centrexL, CONST.MENU_BOTTOMBAR_HEIGHT);
	}
	
	/**
	 * Must run once with the MIDlet before anything uses _midlet. It makes this canvas current,
	 * starts the loop, then sets up the UI manager at the canvas size and the advert and analytics
	 * managers. Adverts are set up before analytics, so initAdverts still finds no AdManager and
	 * does its one-off setup.
	 */
	public final void init(MMIDlet midlet) {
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
	 * Starts the advert manager if it is missing, then turns on analytics unless they are already
	 * active.
	 */
	private void initFlurry()
	{
		if (AdManager.get() == null) {
		    AdManager.start();		    
		}
		
		if (!AdManager.get().isFlurryActive())
		{
	        AdManager.get().initFlurryAnalytics("YOUR_FLURRY_API_KEY");
		}
		
	}
	
	/**
	 * True only when initAdverts started the advert manager and initMode succeeded; the banner
	 * methods do nothing while it is false.
	 */
	static boolean mBannerAds; 
	/**
	 * Does its setup only if no advert manager exists yet, and any later call returns at once.
	 * initMode(3) must return 0 for banners to stay enabled; otherwise mBannerAds is reset, and
	 * anchor and scale are never set.
	 */
	private void initAdverts() {
		if (AdManager.get() == null) {
		    mBannerAds = true;
		    AdManager.start();
		}
		else
			return; //one off only
		
		AdManager.get().setMoPubID("YOUR_MOPUB_AD_UNIT_ID");
		
		if (AdManager.get().initMode(3) != 0)
		{
			mBannerAds = false;
			return;
		}
		
		System.out.println("AdManager started OK");
		AdManager.get().setAnchor(1);
		AdManager.get().setScaleAutoBanner(50);
		
	}
	
    /**
     * Records the press for paint to deliver. When boxal forces keys, raw codes are remapped
     * through the first column of the key table. Rows 0 and 1 match the negated stored code and
     * give back the positive one, so if row 0 holds 21, a press of -21 becomes 21. Row 2 maps to
     * FIRE, rows 3 to 6 to the four arrows, rows 7 to 15 to '1' to '9', row 16 to the star code,
     * row 17 to '0' and row 18 to the pound code. Only the first matching row applies.
     */
    @Override
    protected final void keyPressed(int keyCode) {

        CONST.bRedraw = true;

        this._bKeyPressed = true;
        this._bKeyReleased = false;

        if (boxal.bInfForceKeys)
        {
	        if (keyCode == -boxal.iInfKeyCodes[0][0])
	        {
	        	keyCode = boxal.iInfKeyCodes[0][0];
	        }
	        else
	        if (keyCode == -boxal.iInfKeyCodes[1][0])
	        {
	        	keyCode = boxal.iInfKeyCodes[1][0];
	        }
	        else
	        if (keyCode == boxal.iInfKeyCodes[2][0])
	        {
	        	keyCode = getKeyCode(Canvas.FIRE);
	        }
	        else
	        if (keyCode == boxal.iInfKeyCodes[3][0])
	        {
	        	keyCode = getKeyCode(Canvas.UP); 
	        }
	        else
	        if (keyCode == boxal.iInfKeyCodes[4][0])
	        {
	        	keyCode = getKeyCode(Canvas.DOWN); 
	        }
	        else
	        if (keyCode == boxal.iInfKeyCodes[5][0])
	        {
	        	keyCode = getKeyCode(Canvas.LEFT);	        
	        }
	        else
	        if (keyCode == boxal.iInfKeyCodes[6][0])
	        {
	        	keyCode = getKeyCode(Canvas.RIGHT); 
	        }
	        else
	        if (keyCode == boxal.iInfKeyCodes[7][0])
	        {
	        	keyCode = '1';
	        }
	        else
	        if (keyCode == boxal.iInfKeyCodes[8][0])
	        {
	        	keyCode = '2'; 
	        }
	        else	      
	        if (keyCode == boxal.iInfKeyCodes[9][0])
	        {
	        	keyCode = '3'; 
	        }
	        else	
	        if (keyCode == boxal.iInfKeyCodes[10][0])
	        {
	        	keyCode = '4';
	        }
	        else		
	        if (keyCode == boxal.iInfKeyCodes[11][0])
	        {
	        	keyCode = '5'; 
	        }
	        else
	        if (keyCode == boxal.iInfKeyCodes[12][0])
	        {
	        	keyCode = '6'; 
	        }
	        else	
	        if (keyCode == boxal.iInfKeyCodes[13][0])
	        {
	        	keyCode = '7'; 
	        }
	        else		
	        if (keyCode == boxal.iInfKeyCodes[14][0])
	        {
	        	keyCode = '8'; 
	        }
	        else		
	        if (keyCode == boxal.iInfKeyCodes[15][0])
	        {
	        	keyCode = '9'; 
	        }
	        else	
	        if (keyCode == boxal.iInfKeyCodes[16][0])
	        {
	        	keyCode = CONST.KEY_STAR_OK; 
	        }
	        else	        
	        if (keyCode == boxal.iInfKeyCodes[17][0])
	        {
	        	keyCode = '0'; 
	        }  
	        else	        
	        if (keyCode == boxal.iInfKeyCodes[18][0])
	        {
	        	keyCode = CONST.KEY_POUND_CANCEL; 
	        }                    
        }

        // A later press before the next paint overwrites this, so only the last key of a frame
        // reaches the layer.
        _nKey = keyCode;
        
        // With this option set, a sound start time of -2 is reset to 0 on any key press.
        if (boxal.bInfNoSoundAfterIrq)
        {
        	if (GlobalManager.getInstance().getSoundPlayer()._lSoundStartTime == -2)
        	{
        		GlobalManager.getInstance().getSoundPlayer()._lSoundStartTime = 0;
        	}
        }
    }

    /**
     * Ignores its argument; paint sends the release for _nKey, the last pressed key.
     */
    @Override
    protected final void keyReleased(int keyCode) {
        _bKeyReleased = true;
    }

    public void onPause() {
        if (_layer != null) {
            _layer.onPause();
        }
    }

    /**
     * In callSerially mode this makes sure the run chain is going before the layer resumes.
     * callSeriallyOnce stops a second chain from starting.
     */
    public void onResume() {
    	 if (boxal.bInfCallSerially)
    		 callSeriallyOnce();
    	 if (_layer != null) 
            _layer.onResume();
    }

    /**
     * True while paint shows the rotate message. It ensures the layer is paused once on entering
     * the message and a redraw is requested once on leaving it.
     */
    boolean rotateScreenMessageWasOn = false;

    /**
     * Once set it stays true, so the serial chain is started at most once per canvas.
     */
    private boolean _bSerialStarted = false;

    // Starts the self-requeuing run chain only if it is not already running.
    private void callSeriallyOnce()
    {
    	// Locking makes the check and the set one step, so start and onResume cannot both queue
    	// the canvas.
    	synchronized (this)
    	{
    		if (!_bSerialStarted)
    		{
    			_bSerialStarted = true;
    			Display.getDisplay(_midlet).callSerially(this);
    		}
    	}
    }


    /**
     * False when banners are disabled or no manager exists; otherwise the manager is asked.
     */
    static public final boolean isAdVisible()
    {
    	if (AdManager.get() != null && mBannerAds)
    		return AdManager.get().isVisible();
    	return false;
    }
    
    /**
     * Clears the show request even when no manager exists, so setLayer can tell whether the new
     * layer asked for a banner.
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
     * Records the request and calls showBanner only when the banner is not already visible.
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
     * Each frame shows the rotate message if the orientation is wrong, then runs the watchdog.
     * Unless exiting, it turns soft-key touches into key events, delivers buffered keys, and runs
     * the layer's proc and draw.
     */
    @Override
    public final void paint(Graphics g)
    {	
        int width = getWidth();
        int height = getHeight();
    	
        if (boxal.bInfRotationEnabled)
        {
        	// Wrong orientation means portrait is required but the screen is wider than tall, or
        	// landscape is required but it is taller than wide. A square screen passes both
        	// checks.
        	if ( (boxal.bInfPortrait && (width > height)) || (boxal.bInfLandscape && (width < height)))	        
	        {
		        if (!rotateScreenMessageWasOn)
		        {
		        	if (_layer != null) 
		        		_layer.onPause();
		            rotateScreenMessageWasOn = true;
		        }
	
		        g.setColor(0x000000);
		        g.setClip(0, 0, width, height);
		        g.fillRect(0, 0, width, height);                      
		        		       
		        g.setColor(0xffffff);		      	        
		        // Fall back to a shorter message when the full one does not fit
		        if (g.getFont(). 
		        		stringWidth("Please Reorientate Handset Screen") > width)
		        {
			        g.drawString("Reorientate Handset Screen", width>>1, height *2/9, Graphics.TOP | Graphics.HCENTER);		        
		        }
		        else
		        {
			        g.drawString("Please Reorientate Handset Screen", width>>1, height *2/9, Graphics.TOP | Graphics.HCENTER);		        	
		        }
		        
		       if (g.getFont(). 
				   stringWidth("R\u00e9orientez l'\u00e9cran s'il vous pla\u00eet") > width)
		       {
		    	   g.drawString("R\u00e9orientez l'\u00e9cran", width>>1, height *3/9, Graphics.TOP | Graphics.HCENTER);
		       }
		       else
		       {
		    	   g.drawString("R\u00e9orientez l'\u00e9cran s'il vous pla\u00eet", width>>1, height *3/9, Graphics.TOP | Graphics.HCENTER);		    	   
		       }
		        // The six lines sit at 2/9 to 7/9 of the height; on an 800-high screen the first
		        // is at y 177 and the last at y 622.
		        g.drawString("Riposiziona Schermo", width>>1, height *4/9, Graphics.TOP | Graphics.HCENTER);
		        g.drawString("Bitte richte Display neu aus", width>>1, height *5/9, Graphics.TOP | Graphics.HCENTER);
		        g.drawString("Reorienta la pantalla del m\u00f3vil", width>>1, height *6/9, Graphics.TOP | Graphics.HCENTER);
		        g.drawString("Reorientar tela do m\u00f3vel", width>>1, height *7/9, Graphics.TOP | Graphics.HCENTER);
	
		        // Returning here skips the watchdog stamp and the layer work, so the game does not
		        // advance while the message is up.
		        return;
		    }
		    else if ( rotateScreenMessageWasOn)
		    {
		    	// Leaving the message forces a full redraw over it.
		    	CONST.bRedraw = true;
		    }		
	    	rotateScreenMessageWasOn = false;
        }
        
        
        if (boxal.bInfUseWatchdog)
		{
			// Pauses the layer when more than iInfWatchdogTimeout ms have passed since the last
			// paint; with a timeout of 2000, a 2500 ms gap pauses it. The first frame is never
			// checked because millisAtLastFrame is still zero.
			if ( (millisAtLastFrame !=0) && ((System.currentTimeMillis() - millisAtLastFrame) > boxal.iInfWatchdogTimeout ) && (_layer != null) ) 
	    	{
	    		_layer.onPause();
	    	}	
    	}
    	millisAtLastFrame = System.currentTimeMillis();
    	
    	if(!_bExit) 
    	{

        CONST.bRedraw = true;
        // The last touch is hit-tested here, so a soft-key touch goes through keyPressed and
        // keyReleased and reaches the layer in this same frame.
        TBox_Detect();
        if (tbox_ref == TBREF_LEFTSOFT)
        {
        	tbox_ref = TBREF_NONE;
        	keyPressed(CONST.KEY_SOFT1_OK);		        	
        	keyReleased(CONST.KEY_SOFT1_OK);		        	
        }
        else
        if (tbox_ref == TBREF_RIGHTSOFT)
        {			        	
        	tbox_ref = TBREF_NONE;
        	keyPressed(CONST.KEY_SOFT2_CANCEL);
        	keyReleased(CONST.KEY_SOFT2_CANCEL);
        }

        // Clips to the logical screen size, which can be a forced size rather than the canvas
        // size.
        g.setClip(0, 0, _nScreenW, _nScreenH);

        setGraphics(g);

        if (_layer != null)
        {
            // The press is delivered before the release, so a tap that both pressed and released
            // within one frame still arrives in order.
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
        	// On exit the layer is dropped, and in thread mode clearing _thread ends the loop in
        	// run.
        	_layer = null;
            if (!boxal.bInfCallSerially)
        		_thread = null;
        }
    
    }

   

	/**
	 * Last touch position, updated by all three pointer callbacks and read by TBox_Detect and the
	 * drag offsets.
	 */
	static int touchx = 0;
    static int touchy = 0;
    
	@Override
	public void pointerDragged(int x, int y)
	{
		touchx = x; 
		touchy = y;
	}

	/**
	 * Marks a touch for TBox_Detect and puts the drag origin at the press point, so getDragX and
	 * getDragY start at zero.
	 */
	@Override
	public void pointerPressed(int x, int y)
	{
		touched =true;
		touchx = x; 
		touchy = y;
		dragged =true;
		dragStartX = x;
		dragStartY = y;
	}

	/**
	 * Ends the drag but leaves touched alone; only a press triggers box detection.
	 */
	@Override
	public void pointerReleased(int x, int y)
	{
		touchx = x; 
		touchy = y;
		dragged =false;
	}


    /**
     * Empty hook that paint calls after the layer on each frame, and only while not exiting.
     */
    protected void procCanvas()
    {
    }

    /**
     * In thread mode it loops, one paced repaint per pass, until _thread is cleared. In
     * callSerially mode each call repaints and queues itself again until _bExit is set. In both
     * modes it calls destroyApp once it sees the exit flag.
     */
    @Override
    public final void run()
    {
    	if (!boxal.bInfCallSerially)
    	{
	        while (_thread != null)
	            serviceRepaintInTime(_processTime);
    	}
    	else
    	if (!_bExit)
    	{
    		repaint();
    		Display.getDisplay(_midlet).callSerially(this);
    	}
    	
    	if (_bExit)
    		_midlet.destroyApp(false);
    }

    /**
     * serviceRepaints blocks until the pending paint finishes, so the frame time measured around
     * this call includes painting.
     */
    private void serviceRepaint() {
    	 repaint();
    	 serviceRepaints();        
    }

    /**
     * Waits out the rest of procTime after painting. With procTime 50 and a 30 ms frame it waits
     * 20 ms, while a 60 ms frame gives -10 and only yields. The wait is on this canvas's monitor,
     * so a notify on it ends the wait early. Interruptions and other exceptions are swallowed.
     */
    private void serviceRepaintInTime(long procTime)
    {
    	long spent = System.currentTimeMillis();

    		serviceRepaint();
    	
        long sleep = procTime - (System.currentTimeMillis() - spent);
        
        try {
            if (sleep > 0)
            {           
                synchronized (this)
                {
                	this.wait(sleep);
                }
            }
            else
            {
                Thread.yield();
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Empty here; paint calls it with each frame's Graphics before the layer runs.
     */
    protected void setGraphics(Graphics g)
    {
    }
    

    
    /**
     * Hides the UI manager, swaps in the new layer and calls its onShow. The show request is
     * cleared before onShow, so the banner stays only if onShow calls showAdBanner and is hidden
     * otherwise. The layer must not be null, since onShow is called on it.
     */
    public void setLayer(MLayer mlayer)
    {
    	if (UIManager.get() != null)
    		UIManager.get().hide();
    	mShowBannerRequest = false;
        _layer = mlayer;
        _layer.onShow();
        
        CONST.bRedraw = true;
    	
        if (!mShowBannerRequest)
        	hideAdBanner();
     }

    public void setProcessTime(int processTime)
    {
        _processTime = processTime;
    }

    @Override
    protected final void showNotify() {
        onResume();
    }
    

    
   
    /**
     * Starts the loop once: through callSeriallyOnce in callSerially mode, otherwise with a new
     * thread only if none exists. onResume runs afterwards, outside the lock.
     */
    public final void start()
    {
    	synchronized (this)
    	{
    		if (boxal.bInfCallSerially)
    			 callSeriallyOnce();
    		else
			    if (_thread == null)
			    {
			    	_thread = new Thread(this);
			    	_thread.start();
			    }
    	}
    	onResume();
        
    }
    
    
    /**
     * Removes the first box with this reference. The last row is dropped by shrinking the count;
     * any other row keeps its place but is marked TBREF_NONE, which TBox_Detect skips.
     */
    public static void TBox_Remove(int ref)
    {
    	for (int box=0; box<MCanvas.num_tboxes; box++)
    	{ 
    		if (tbox[box][TBOX_REF] == ref)
    		{   
    			if (box == MCanvas.num_tboxes - 1)
    				MCanvas.num_tboxes--;
    			else
    				tbox[box][TBOX_REF] = TBREF_NONE;
    			break;
    		}
    	}
    }
    
    
    /**
     * Whether the current layer asked for the banner; set by showAdBanner and cleared by
     * hideAdBanner and setLayer.
     */
    static boolean mShowBannerRequest = false;
    /**
     * Forgets all boxes by resetting the count, and later registrations overwrite the old rows. It
     * also clears any pending hit and the soft-key images.
     */
    public static void TBox_InitAll()
    {
    	num_tboxes = 0;
    	tbox_ref = TBREF_NONE;
    	
    	leftImage = null;
    	rightImage = null;
	}
    
    
	/**
	 * Reports settings to the UI manager. Music and vibration are always off, and sound follows
	 * the game's sound option, or is off while no GlobalManager exists.
	 */
	class UICallBack implements UIManager.CallBacks {
		@Override
		public boolean isMusicOn() {
			return false;
		}
		@Override
		public boolean isSoundOn() {
			return GlobalManager.getInstance() == null ? false : GlobalManager.getInstance().getSoundOption();
		}
		@Override
		public boolean isVibrateOn() {
			return false;
		}
	}
    
    /**
     * One row per touch box, holding the reference and the x, y, x2, y2 corners as shorts at the
     * TBOX_ indices; only the first num_tboxes rows are live.
     */
    public static short 	tbox[][] = new short[MCanvas.NUM_TBOXS][MCanvas.NUM_TBOX_VARS];
    /**
     * Reference of the box hit by the last TBox_Detect, or TBREF_NONE.
     */
    public static int tbox_ref;
    /**
     * Hit position inside the box, scaled so the box spans 0 to 256; set by TBox_Detect.
     */
    static int tbox_subx = 0;
    static int tbox_suby = 0;
    public static int num_tboxes = 0;

    static boolean touched =false;
    public static boolean dragged =false;
    public static int dragStartX = 0;
    public static int dragStartY = 0;
	public static String _krisUrl = null;

    
    /**
     * Updates the row with the same reference in place, or appends a row if none has it. Corners
     * are stored as start plus size: x 100 with width 240 gives x2 340, and a touch exactly on x2
     * still counts.
     */
    public static void TBox_Register(int reference, int x1, int y1, int width,int height)
    {  
    	int box;

    	int box_to_use = num_tboxes;
    	for (box=0; box<num_tboxes; box++)
    	{
    		if (tbox[box][TBOX_REF] == reference)
    		{    
    			box_to_use = box;
    			break;
    		}
    	}
    	tbox[box_to_use][TBOX_REF] = (short) reference;
    	    	
    	tbox[box_to_use][TBOX_X] = (short) (x1);
    	tbox[box_to_use][TBOX_Y] = (short) (y1);
    	tbox[box_to_use][TBOX_X2] = (short) (x1 + width);
    	tbox[box_to_use][TBOX_Y2] = (short) (y1 + height);
    	
    	if (box_to_use == num_tboxes)
    		num_tboxes++;
    }
    
    // Menu boxes have a fixed height of 30, centred vertically on y1
    public static void TBox_RegisterMenu(int reference, int x1, int y1, int width)
    {  
    	// A y1 of 200 gives a box from y 185 to y 215.
    	TBox_Register(reference, x1, y1 -15, width, 30);
    }
    
    /**
     * Returns the reference hit in the last detection, or default_overall when nothing was hit.
     * When emul_keypr is set and the hit is the default entry itself, the layer also gets
     * KEY_NUM5, so touching the selected item acts like pressing 5.
     */
    public static int TBox_GetMenuSelection(int default_overall, Pb2Layer pb2Layer, boolean emul_keypr)
    {
		int cur_ref = default_overall;
    	
		if (tbox_ref != TBREF_NONE)
		{
			if ((emul_keypr) && (tbox_ref == default_overall))
			{
				pb2Layer.keyPressed( Canvas.KEY_NUM5 ); 
			}

			cur_ref = tbox_ref;
		}		
		return cur_ref;
    	
    }
    
    /**
     * Consumes a pending touch: the first live box whose inclusive rectangle contains it sets
     * tbox_ref and the sub-position. With no new touch, or no matching box, tbox_ref is reset to
     * TBREF_NONE, so a hit lasts only until the next call.
     */
    public static void TBox_Detect()
    {
    	if (touched)
    	{
    		touched = false;
	    	CONST.bRedraw = true;
	    	for (int box=0; box<num_tboxes; box++)
	    	{
	    		if ((tbox[box][TBOX_REF]!=-10) && 
	    				(touchx >= tbox[box][TBOX_X]) && 
	    				(touchx <= tbox[box][TBOX_X2]) )
	    		{    
	    			if ( (touchy >= tbox[box][TBOX_Y]) &&
	    					(touchy <= tbox[box][TBOX_Y2]) )
	    			{
	    				tbox_ref = tbox[box][TBOX_REF];

	    				// Scales by 256 with a shift; a touch at x 160 in a box from 100 to 340
	    				// gives (60 << 8) / 240 = 64. Boxes need a non-zero width and height,
	    				// since both are divisors here.
	    				tbox_subx = ((touchx - tbox[box][TBOX_X]) << 8) 
	    										/ (tbox[box][TBOX_X2] - tbox[box][TBOX_X]);
	    				tbox_suby = ((touchy - tbox[box][TBOX_Y]) << 8) 
	    										/ (tbox[box][TBOX_Y2] - tbox[box][TBOX_Y]);

	    				return;
	    			}
	    		}
	    		
	    			            
	    	}
	    	
    	}
        tbox_ref = TBREF_NONE;
    	
    }    

    
    /**
     * Moves the drag origin to the current point, so the next getDragX and getDragY report only
     * movement since this call.
     */
    public static void consumeDrag()
    {
    	dragStartX = touchx;
    	dragStartY = touchy;
    }
    
    public static int getDragX()
    {
    	return (touchx - dragStartX);
    }

    public static int getDragY()
    {
    	return (touchy - dragStartY);
    }

    
    /**
     * Reserved reference meaning no box; TBox_Detect skips rows holding it, through the -10
     * literal there.
     */
    public static final int TBREF_NONE = -10;
    public static final int TBREF_LEFTSOFT = -1;
    public static final int TBREF_RIGHTSOFT = -2;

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

    static final int TBREF_BET_UP = 24;
    static final int TBREF_BET_DOWN = 25;
    static final int TBREF_SWAP = 23;
    
	/**
	 * Rows in the box table, so at most 35 boxes can be registered at once.
	 */
	static final int	NUM_TBOXS = 35;	
    static final int	NUM_TBOX_VARS = 5;
    
    /**
     * Column indices within a tbox row.
     */
    public static final int TBOX_REF = 0;
    public static final int TBOX_X = 1;
    public static final int TBOX_Y = 2;
    public static final int TBOX_X2 = 3;
    public static final int TBOX_Y2 = 4;

	public static final int TOPLEFT = Graphics.TOP | Graphics.LEFT;
	public static final int TOPCENTER = Graphics.TOP | Graphics.HCENTER;
	public static final int TOPRIGHT = Graphics.TOP | Graphics.RIGHT;
	
	public static final int BOTTOMLEFT = Graphics.BOTTOM | Graphics.LEFT;
	public static final int BOTTOMCENTER = Graphics.BOTTOM | Graphics.HCENTER;
	public static final int BOTTOMRIGHT = Graphics.BOTTOM | Graphics.RIGHT;
	
	public static final int CENTER = Graphics.VCENTER | Graphics.HCENTER;

    public static final int LEFT = Graphics.VCENTER | Graphics.LEFT;
	public static final int RIGHT = Graphics.VCENTER | Graphics.RIGHT;
	

	public static String debugtxt1 = "";


	
}
