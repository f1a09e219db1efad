/*
 * Runs the game's screen loop. The canvas holds the current MLayer and turns key and touch events
 * into flags and coordinates. On each paint it hands the pending key press and release to the
 * layer, then calls the layer's proc and draw. Frames come either from a dedicated thread that
 * repaints and then waits out the process time, or, when boxal.bInfCallSerially is set, from a
 * chain of Display.callSerially calls in which run queues itself again after each repaint. Touch
 * input goes through a static table of hit boxes that screens register, and TBox_Detect resolves a
 * touch against it during paint. init must follow construction, because start and onResume pass
 * the MIDlet it stores to Display.
 */
package c2ma.android.bowling365.Ads.qhd1;

import c2ma.android.AdManager;
import c2ma.android.UIManager;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

//Front end screen manager
public class MCanvas extends GameCanvas implements Runnable
{
    public static boolean RUNTIME_DEBUG_ON=false;
 	/**	화면의 브러시 처리
	 */
	protected void setGraphics(final Graphics g) {};

	/**
	 * Answers UIManager's settings queries. Sound follows GlobalManager's sound option and is
	 * false while no GlobalManager instance exists. Music and vibration are always reported off.
	 */
	class UICallBack implements UIManager.CallBacks {
		@Override public boolean isSoundOn() { return GlobalManager.getInstance() == null ? false : GlobalManager.getInstance().getSoundOption(); }
		@Override public boolean isMusicOn() { return false; }
		@Override public boolean isVibrateOn() { return false; }
	}

	/**
	 * Only sets up a full-screen canvas that still receives key events. Unlike the four-argument
	 * constructor, it leaves screen size, process time and key codes unset.
	 */
	public MCanvas() {
		super(false);
		setFullScreenMode(true);
	}

	/**	생성자
	 * @param processTime mainloop 호출주기
	 * @param w 넓이
	 * @param h 높이
	 */
	public MCanvas(int processTime, int w, int h, int type) {
		super(false);
		setFullScreenMode(true);
		
		// Device settings are read first, because the branches below depend on the boxal flags.
		boxal.readBoxalInf();
		
		_processTime = processTime;
		// A forced size overrides the caller's values. Otherwise a negative width or height means
		// the canvas's own size: w=-1 on a 480-wide canvas gives 480 and a half-width of 240.
		if (boxal.bInfForceSize) {
			w = boxal.iInfForcedWidth;
			h = boxal.iInfForcedHeight;
		} else {
			if(w<0) w = getWidth();
			if(h<0) h = getHeight();
		}
		_nScreenW = w;
		_nScreenH = h;
		_nScreenHalfW = (int)(w >> 1);
		_nScreenHalfH = (int)(h >> 1);
		_nMarginX = 0;
		_nMarginY = 0;
		
		_bKeyPressed = false;
		_layer = null;

		if (!boxal.bInfCallSerially) {
   		_thread = null;
		}

		_bExit = false;

		// The CONST soft-key codes take the first forced code of rows 0 and 1. getGameAction,
		// paint's soft-key touches and keyPressed all read these codes.
		if (boxal.bInfForceKeys) {
			CONST.KEY_SOFT1_OK = boxal.iInfKeyCodes[0][0];
			CONST.KEY_SOFT2_CANCEL = boxal.iInfKeyCodes[1][0];
		}
	}
		
	/**	종료시 처리
	 */
	public final void destroy() {
		// Pauses the layer before flagging exit. The next paint then drops the layer and, in
		// thread mode, the thread reference, and run then calls destroyApp.
		onPause();
		_bExit = true;
	}

	/**	게임 키를 얻어옴
	 *
	 */
	@Override
	public int getGameAction(final int keyCode) {
		// Number, star, pound and the two soft-key codes give -1, so they are never treated as
		// game actions. Any other code goes to GameCanvas, and an exception there also gives -1.
		int ret = -1;
		try {
			switch(keyCode) {
			default:
				if (isNumKey(keyCode) || keyCode == KEY_POUND || keyCode == KEY_STAR || keyCode == CONST.KEY_SOFT1_OK || keyCode == CONST.KEY_SOFT2_CANCEL) {
					break;
				} else {
					ret = super.getGameAction(keyCode);
				}
			}
		} catch(Exception ex) {
			ret = -1;
		}
		return ret;
	}
	
	/**	현재 설정된 레이어를 얻어옴
	 *
	 */
	public final MLayer getLayer() { return _layer; }
	
	/**	mainloop 호출주기를 얻어옴
	 *
	 * @return int
	 */
	public final int getProcessTime() { return _processTime; }
	
	/**	프로그램 최소화
	 */
	@Override
	protected final void hideNotify() {
			onPause();
	}

	 public static Image leftImage = null;
   public static Image rightImage = null;
   public static String debugtxt1 = "";

   /**
    * These values equal the MIDP Graphics anchor bits combined, e.g. BOTTOM(32)|HCENTER(1)=33 and
    * TOP(16)|LEFT(4)=20.
    */
   public static final int BOTTOMCENTER = 33;
   public static final int BOTTOMLEFT = 36;
   public static final int BOTTOMRIGHT = 40;
   public static final int CENTER = 3;
   public static final int LEFT = 6;
   public static final int RIGHT = 10;
   public static final int TOPCENTER = 17;
   public static final int TOPLEFT = 20;
   public static final int TOPRIGHT = 24;

   /**
    * Hit-box ids. TBREF_NONE marks a removed slot and also the no-hit result. paint turns the two
    * negative soft-key ids into key presses itself.
    */
   public static final int TBREF_NONE = -10;
   public static final int TBREF_LEFTSOFT = -1;
   public static final int TBREF_RIGHTSOFT = -2;
   static final int TBREF_SWAP = 23;
   static final int TBREF_BET_UP = 24;
   static final int TBREF_BET_DOWN = 25;
   static final int TBREF_DOWN_ARROW = 2;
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
   /**
    * Column indices into each tbox row: the id, then the left, top, right and bottom edges.
    * Detection treats all four edges as inclusive.
    */
   public static final int TBOX_REF = 0;
   public static final int TBOX_X = 1;
   public static final int TBOX_Y = 2;
   public static final int TBOX_X2 = 3;
   public static final int TBOX_Y2 = 4;
   static final int NUM_TBOX_VARS = 5;
   /**
    * Fixed capacity of the hit-box table. Callers must keep at most 35 distinct ids registered at
    * a time.
    */
   static final int NUM_TBOXS = 35;
   /**
    * Last pointer position, updated by press, drag and release alike.
    */
   static int touchx;
   static int touchy;
   /**
    * Touch position inside the hit box, scaled to 0..256 across its width and height.
    */
   static int tbox_subx;
   static int tbox_suby;
   public static int tbox_ref;
   public static int num_tboxes;
   public static short[][] tbox;

   static
   {
       touchx = 0;
       touchy = 0;
       short[][] caller = new short[NUM_TBOXS][NUM_TBOX_VARS];
       tbox = caller;
   }
   static boolean touched = false;
   public static boolean dragged = false;
   public static int dragStartX = 0;
   public static int dragStartY = 0;
   public static String _krisUrl = null;

   /**
    * Consumes a pending press, so each press is seen by only one paint. The first box in table
    * order that contains the point wins: its id goes to tbox_ref and the relative position to
    * tbox_subx/suby. With no press or no hit, tbox_ref becomes TBREF_NONE.
    */
   public static void TBox_Detect()
   {
       if (touched) {
           touched = false;
           CONST.bRedraw = true;
           for (int i = 0; i < num_tboxes; i++) {
               if (tbox[i][TBOX_REF] !=TBREF_NONE && touchx >= tbox[i][TBOX_X] && touchx <= tbox[i][TBOX_X2] && touchy >= tbox[i][TBOX_Y] && touchy <= tbox[i][TBOX_Y2]) {
                   tbox_ref = tbox[i][TBOX_REF];
                   // Example: a box spanning x 100..200 touched at x=150 gives (50<<8)/100 = 128,
                   // the middle.
                   tbox_subx = ((touchx - tbox[i][TBOX_X]) << 8) / (tbox[i][TBOX_X2] - tbox[i][TBOX_X]);
                   tbox_suby = ((touchy - tbox[i][TBOX_Y]) << 8) / (tbox[i][TBOX_Y2] - tbox[i][TBOX_Y]);
                   return;
               }
           }
       }
       tbox_ref = TBREF_NONE;
   }

   /**
    * A hit replaces the selection with the box id. If pressed is true and the hit box is already
    * selected, the layer gets KEY_NUM5. Tapping the selected item therefore activates it, while
    * tapping another item only moves the selection.
    */
   public static int TBox_GetMenuSelection(int selection, Pb2Layer sceneL, boolean pressed)
   {
       if (tbox_ref != TBREF_NONE) {
           if (pressed && tbox_ref == selection) {
               sceneL.keyPressed(KEY_NUM5);
           }
           selection = tbox_ref;
       }
       return selection;
   }

   /**
    * Empties the table by resetting its count only. Old rows remain but lie past num_tboxes, where
    * no loop reads them.
    */
   public static void TBox_InitAll()
   {
       num_tboxes = 0;
       tbox_ref = TBREF_NONE;
       leftImage = null;
       rightImage = null;
   }

   /**
    * Registering an id that already exists overwrites its row in place, so screens can call this
    * every frame without growing the table. A new id is appended at num_tboxes. Edges are stored
    * as shorts, with right = x1+w and bottom = y1+h.
    */
   public static void TBox_Register(int ref, int x1, int y1, int w, int h)
   {
       int i = num_tboxes;
       for (int j = 0; j < num_tboxes; j++) {
           if (tbox[j][TBOX_REF] == ref) {
               i = j;
               break;
           }
       }
       tbox[i][TBOX_REF] = (short)(ref);
       tbox[i][TBOX_X] = (short)(x1);
       tbox[i][TBOX_Y] = (short)(y1);
       tbox[i][TBOX_X2] = (short)(x1 + w);
       tbox[i][TBOX_Y2] = (short)(y1 + h);
       if (i == num_tboxes) {
           num_tboxes++;
       }
   }

   /**
    * Menu rows get a 30-pixel-high box centred on y1, so y1=100 covers 85..115.
    */
   public static void TBox_RegisterMenu(int ref, int x1, int y1, int w)
   {
       TBox_Register(ref, x1, y1 - 15, w, 30);
   }

   /**
    * Removing the last row shrinks the count. Any other matching row is marked TBREF_NONE and
    * stays in place, and TBox_Detect skips it.
    */
   public static void TBox_Remove(int ref)
   {
       for (int i = 0; i < num_tboxes; i++) {
           if (tbox[i][TBOX_REF] == ref) {
               if (i == num_tboxes - 1) {
                   num_tboxes--;
               } else {
                   tbox[i][TBOX_REF] = TBREF_NONE;
                   return;
               }
           }
       }
   }


   /**
    * Splits the bottom bar into two halves. On a 480-wide screen, the left soft key covers x
    * 0..240 and the right one 240..480.
    */
   public void TBox_SetSoftkeys()
   {
       TBox_Register(TBREF_LEFTSOFT, 0, getHeight() - CONST.MENU_BOTTOMBAR_HEIGHT, getWidth() >> 1, CONST.MENU_BOTTOMBAR_HEIGHT);
       TBox_Register(TBREF_RIGHTSOFT, getWidth() >> 1, getHeight() - CONST.MENU_BOTTOMBAR_HEIGHT, getWidth() >> 1, CONST.MENU_BOTTOMBAR_HEIGHT);
   }

   /**
    * Moves the drag origin to the current point. getDragX/Y then measure movement since this call
    * rather than since the press.
    */
   public static void consumeDrag()
   {
       dragStartX = touchx;
       dragStartY = touchy;
   }

   /**
    * Offset from the drag origin, positive to the right; getDragY is positive downward.
    */
   public static int getDragX()
   {
       return touchx - dragStartX;
   }

   public static int getDragY()
   {
       return touchy - dragStartY;
   }

   /**	Hides the ad banner when banner ads are enabled and clears the show request.
    */
	public static void hideAdBanner() {
		if (mBannerAds) {
			mShowBannerRequest = false;
			if (AdManager.get() != null)	{
				AdManager.get().hideBanner();
			}
		}
	}

	 /**
	  * Set only when ad start-up succeeded. mShowBannerRequest records whether the current layer
	  * asked for a banner, and setLayer resets it.
	  */
	 static boolean mBannerAds = false;
	   static boolean mShowBannerRequest = false;

	/**
	 * The MIDlet is stored before start, which passes it to Display. The canvas becomes current
	 * and the frame loop starts before the UI, ads and analytics are set up.
	 */
	public final void init(final MMIDlet dlet) {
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
	   
	   /**
	    * Runs only while no AdManager exists. A non-zero result from initMode turns banner ads
	    * off, which makes showAdBanner and hideAdBanner do nothing.
	    */
	   private void initAdverts() {
	      if (AdManager.get() == null) {
	         
	         // BANNER ADS
	         
	         mBannerAds = true;                           // Turn banner adverts on.
	         AdManager.start();                           // Initialise Advert Network.
	         AdManager.get().setMoPubID("YOUR_MOPUB_ID");

	         if (AdManager.get().initMode(3) != 0) {
	            mBannerAds = false;
	         } else {
	         	System.out.println("AdManager started OK");
	            AdManager.get().setAnchor(1);
	            AdManager.get().setScaleAutoBanner(50);
	         }
	      }
	   }

   	/**	Starts the ad manager if needed and initialises Flurry analytics once.
   	 */
   	private void initFlurry() {
   		if (AdManager.get() == null) {
   			AdManager.start();
   		}
      	if (!AdManager.get().isFlurryActive()) {
         	AdManager.get().initFlurryAnalytics("YOUR_FLURRY_KEY");
         }
   	}

	/**
	 * False when no manager exists or banner ads are off; otherwise the manager's own visibility.
	 */
	public static final boolean isAdVisible() {
		return (AdManager.get() == null) ? false : ((mBannerAds) ? AdManager.get().isVisible() : false);
	}

	/**	키입력 핸들러
	 * @param key 키
	 */
	@Override
	protected final void keyPressed(final int key)
	{
		// Only records the key; the layer receives it on the next paint. A second press before
		// that paint overwrites the first.
		CONST.bRedraw = true;
		_bKeyPressed = true;
		_bKeyReleased = false;

        	// With forced keys, the negated codes of rows 0 and 1 map to the positive forced
        	// soft-key codes. The codes in rows 2..18 map to fire, the directions, the digits, and
        	// the star and pound codes. Unmatched keys pass through unchanged.
        	if (boxal.bInfForceKeys) {
        	    //Map the device's forced key codes onto the standard key codes
        	    if (key == -boxal.iInfKeyCodes[0][0]) {
        		_nKey = boxal.iInfKeyCodes[0][0];
        	    } else if (key == -boxal.iInfKeyCodes[1][0]) {
        		_nKey = boxal.iInfKeyCodes[1][0];
        	    } else if (key == boxal.iInfKeyCodes[2][0]) {
        		_nKey = getKeyCode(FIRE);
        	    } else if (key == boxal.iInfKeyCodes[3][0]) {
        		_nKey = getKeyCode(UP);
        	    } else if (key == boxal.iInfKeyCodes[4][0]) {
        		_nKey = getKeyCode(DOWN);
        	    } else if (key == boxal.iInfKeyCodes[5][0]) {
        		_nKey = getKeyCode(GameCanvas.LEFT);
        	    } else if (key == boxal.iInfKeyCodes[6][0]) {
        		_nKey = getKeyCode(GameCanvas.RIGHT);
        	    } else if (key == boxal.iInfKeyCodes[7][0]) {
        		_nKey = KEY_NUM1;
        	    } else if (key == boxal.iInfKeyCodes[8][0]) {
        		_nKey = KEY_NUM2;
        	    } else if (key == boxal.iInfKeyCodes[9][0]) {
        		_nKey = KEY_NUM3;
        	    } else if (key == boxal.iInfKeyCodes[10][0]) {
        		_nKey = KEY_NUM4;
        	    } else if (key == boxal.iInfKeyCodes[11][0]) {
        		_nKey = KEY_NUM5;
        	    } else if (key == boxal.iInfKeyCodes[12][0]) {
        		_nKey = KEY_NUM6;
        	    } else if (key == boxal.iInfKeyCodes[13][0]) {
        		_nKey = KEY_NUM7;
        	    } else if (key == boxal.iInfKeyCodes[14][0]) {
        		_nKey = KEY_NUM8;
        	    } else if (key == boxal.iInfKeyCodes[15][0]) {
        		_nKey = KEY_NUM9;
        	    } else if (key == boxal.iInfKeyCodes[16][0]) { 
        		_nKey = CONST.KEY_STAR_OK;
        	    } else if (key == boxal.iInfKeyCodes[17][0]) { 
        		_nKey = KEY_NUM0;
        	    } else if (key == boxal.iInfKeyCodes[18][0]) { 
        		_nKey = CONST.KEY_POUND_CANCEL;
        	    } else {
        		_nKey = key;
        	    }
        	} else {
        	    _nKey = key;
        	}

        	if(boxal.bInfNoSoundAfterIrq) {
        	    // Only a start time of exactly -2 is reset to 0, and only on a key press.
        	    if (GlobalManager.getInstance().getSoundPlayer()._lSoundStartTime == -2) GlobalManager.getInstance().getSoundPlayer()._lSoundStartTime = 0;
        	}
	}

	/**
	 * Only sets a flag. The layer receives the last code recorded by keyPressed, not the released
	 * key.
	 */
	@Override
	protected final void keyReleased(final int key) { _bKeyReleased = true; }
	
	private final boolean isNumKey(final int code)
	{   return (code >= 48 && code <= 57) ? true : false;  }

	/** Repaints the screen and then flushes it
	 */
	private void serviceRepaint() {
		repaint();
		serviceRepaints();
	}

	/** Repaints the screen and waits out the rest of the given time
     */ 	
	private void serviceRepaintInTime(long prcTime) {
		// Waits only the rest of the frame budget: with 50 ms allowed and a 20 ms repaint, it
		// waits 30 ms. A repaint at or over budget just yields. Any exception, including an
		// interrupt, is ignored.
		long st = System.currentTimeMillis();
		serviceRepaint();
		long ct = System.currentTimeMillis();
		long taskTime = ct-st;
		try {
	   	if (taskTime < prcTime){
	      	synchronized(this)  {   wait(prcTime - taskTime);  }
	   	} else {
	      	Thread.yield();
     	}
		}
		catch(Exception e)  { }
	}

	/** Registers a request to show the ad banner and shows it if banner ads are enabled and it is not visible yet.
     */
	public static void showAdBanner() {
		if (mBannerAds) {
			mShowBannerRequest = true;
			if (AdManager.get() != null &&  !isAdVisible()) {
				AdManager.get().showBanner();
			}
		}
	}

	/**	레이어 설정
	 * @param layer 설정할 레이어
	 */
	public void setLayer(final MLayer layer) {
		
		// Hides any UIManager overlay before switching layers. The new layer must not be null,
		// since onShow is called on it.
		if (UIManager.get() != null) {
			UIManager.get().hide();
		}
		
		mShowBannerRequest = false;								//No banner request for the new layer yet
		_layer = layer;
		// onShow runs after the request is cleared and before it is checked, so a showAdBanner
		// call inside onShow keeps the banner visible.
		_layer.onShow();
		CONST.bRedraw = true;									//Request a redraw

		// code to take care of hiding ad banner
		if (!mShowBannerRequest) {					// Has the new layer requested an advert? If not, hide it
			hideAdBanner();
		}
	}
	
	/**	mainloop 호출주기를 설정
	 * 
	 * @param processTime
	 */
	public void setProcessTime(final int processTime) { _processTime = processTime; }
	
	/**	다시 보여질때
	 */
	@Override
	protected final void showNotify() { 
			onResume();
	}

	/**	스레드 시작
	 */
	public final void start() {
		// The guard stops repeated calls from queuing a second serial chain or starting a second
		// thread. Once set, _bSerialQueued stays set.
		synchronized(this) {
			if (boxal.bInfCallSerially) {
				if (!_bSerialQueued) {
					_bSerialQueued = true;
					Display.getDisplay(_midlet).callSerially(this);
				}
    		} else {
    			if(_thread == null) {
                    _thread = new Thread(this);
                    _thread.start();
                } 
    		}
		}
		onResume();
	}

	/**	일시 멈출때
	 */
	public void onPause() {
		if(null!=_layer)  _layer.onPause();
	}
	
	/**	다시 재개될때
	 */
	public void onResume() {
        // Queues the serial chain only if it was never queued before, then resumes the layer.
        synchronized(this) {
            if(boxal.bInfCallSerially && !_bSerialQueued) {
                _bSerialQueued = true;
                Display.getDisplay(_midlet).callSerially(this);
            }
        }
		if (null!=_layer)  _layer.onResume();
	}
	
	/**	draw about canvas
	 * @param g canvas draw object
	 */
	protected void drawCanvas(final Graphics g) { }
		
	/**	proc about canvas
	 */
	protected void procCanvas() { }
	
	/**	화면 그리기
	 */
	@Override
	public final void paint(final Graphics g) {
		int currentWidth = getWidth();
		int currentHeight = getHeight();
  		// When the orientation does not match the required one, the layer is paused once and a
  		// multilingual message replaces the frame. Nothing else runs in that paint, not even input
  		// delivery.
  		if (boxal.bInfRotationEnabled) {
  		   if ( (boxal.bInfPortrait && currentWidth > currentHeight) || (boxal.bInfLandscape && currentWidth < currentHeight) ) {

   		      if (!rotateScreenMessageWasOn) {
   		         if (null != _layer) { _layer.onPause(); }
   		         rotateScreenMessageWasOn = true;
   	  	      }
   	  	      g.setColor(0);
   	  	      g.setClip(0, 0, currentWidth, currentHeight);
   	  	      g.fillRect(0, 0, currentWidth, currentHeight);
   	  	      g.setColor(0x00ffffff);

   	  	      Font font = g.getFont();
   	  	      // The shorter English and French lines are used when the full line is wider than the
   	  	      // screen.
   	  	      if (font.stringWidth("Please Reorientate Handset Screen") > currentWidth) {
   	  	         // The lines sit at 2/9 to 7/9 of the height, e.g. y=177 to y=622 on an 800-high
   	  	         // screen.
   	  	         g.drawString("Reorientate Handset Screen", currentWidth >> 1, currentHeight * 2 / 9, Graphics.HCENTER | Graphics.TOP);
   	  	      } else {
   	  	         g.drawString("Please Reorientate Handset Screen", currentWidth >> 1, currentHeight * 2 / 9, Graphics.HCENTER | Graphics.TOP);
   	  	      }
   	  	
   	  	      if (font.stringWidth("Réorientez l'écran s'il vous plaît") > currentWidth) {
   	  	   	     g.drawString("Réorientez l'écran", currentWidth >> 1, currentHeight * 3 / 9, Graphics.HCENTER | Graphics.TOP);
		      } else {
	 	  	 
   	  	   	     g.drawString("Réorientez l'écran s'il vous plaît", currentWidth >> 1, currentHeight * 3 / 9, Graphics.HCENTER | Graphics.TOP);
   	  	      }
   	  	      
   	  	      g.drawString("Riposiziona Schermo", currentWidth >> 1, currentHeight * 4 / 9, Graphics.HCENTER | Graphics.TOP);
   	  	      g.drawString("Bitte richte Display neu aus", currentWidth >> 1, currentHeight * 5 / 9, Graphics.HCENTER | Graphics.TOP);
   	  	      g.drawString("Reorienta la pantalla del móvil", currentWidth >> 1, currentHeight * 6 / 9, Graphics.HCENTER | Graphics.TOP);
   	  	      g.drawString("Reorientar tela do móvel", currentWidth >> 1, currentHeight * 7 / 9, Graphics.HCENTER | Graphics.TOP);
   
   	  	      return;
  		   } else {
  		      // Leaving the message state requests a redraw, but paint does not resume the layer
  		      // here.
  		      if (rotateScreenMessageWasOn) {
  		         CONST.bRedraw = true;
  		      }
   	  	      rotateScreenMessageWasOn = false;
  		   }
  		}

 		if (boxal.bInfUseWatchdog) { //Pause the layer when too much time has passed since the last frame
            // millisAtLastFrame starts at 0, so the first frame never trips the watchdog. A gap
            // longer than iInfWatchdogTimeout pauses the layer, but the frame still runs.
            if (millisAtLastFrame != 0) {
                if (System.currentTimeMillis() - millisAtLastFrame > boxal.iInfWatchdogTimeout) {
                    if (null != _layer) { _layer.onPause(); }
                }
            }
 		}
        millisAtLastFrame = System.currentTimeMillis();

	   //Draw screen
		if (!_bExit) {
            	    CONST.bRedraw = true;
          			
		    // Soft-key touches become a synthetic press and release of the soft-key codes. Because
		    // keyPressed only records flags, the layer receives them later in this same paint, as
		    // ordinary keys.
		    TBox_Detect();
        	    if (tbox_ref == TBREF_LEFTSOFT) {
		     tbox_ref = TBREF_NONE;
		     keyPressed(CONST.KEY_SOFT1_OK);
		     keyReleased(CONST.KEY_SOFT1_OK);
        	    }
		    if (tbox_ref == TBREF_RIGHTSOFT) {
		    	tbox_ref = TBREF_NONE;
		    	keyPressed(CONST.KEY_SOFT2_CANCEL);
		    	keyReleased(CONST.KEY_SOFT2_CANCEL);
        	    }
			
			// Clips to the logical screen size, which can be a forced size that differs from the
			// canvas.
			g.setClip(0, 0, _nScreenW, _nScreenH);
			setGraphics(g);                  // Use the brush
			
			if(null != _layer) {
				// The press is delivered before the release, so a press and release in one frame
				// arrive in order, both carrying the last recorded code.
				if(_bKeyPressed) {
					_layer.keyPressed(_nKey);
					_bKeyPressed = false;
				}
				
				if(_bKeyReleased) {
					_layer.keyReleased(_nKey);
					_bKeyReleased = false;
				}
				
				_layer.proc();
				_layer.draw();
			}
			
			this.procCanvas();
		}
   	    else {
      	   // After destroy, the layer is dropped. In thread mode, clearing _thread also ends run's
      	   // loop.
      	   _layer = null;
           if (!boxal.bInfCallSerially) {
               _thread = null;
           }
   	    }
	}

	@Override
	public final void run() {
        // In thread mode, run loops until paint clears _thread. In serial mode, each call repaints
        // and queues itself again, until _bExit is set. When exit is seen, the MIDlet is
        // destroyed.
        if(!boxal.bInfCallSerially) {
            while (null != this._thread) {
                serviceRepaintInTime(_processTime);
            }
        } else {
            if(!_bExit) {
                repaint();
                Display.getDisplay(_midlet).callSerially(this);
            }
        }
		if(_bExit)	{
            _midlet.destroyApp(false);
        }
	}

  @Override
  public void pointerDragged(final int x, final int y) {
      touchx = x;
      touchy = y;
  }

  /**
   * Only a press arms TBox_Detect and sets the drag origin. Drag and release just move the point,
   * so a release never hits a box.
   */
  @Override
  public void pointerPressed(final int x, final int y) {
      touched = true;
     	touchx = x;
     	touchy = y;
     	dragged = true;
     	dragStartX = x;
     	dragStartY = y;
  }

  @Override
  public void pointerReleased(final int x, final int y) {
      touchx = x;
      touchy = y;
      dragged = false;
  }

  /**	Time of the last painted frame, used by the watchdog.
	 * 
	 */
  long millisAtLastFrame;
  /**
   * True while the reorientation message is showing, so the layer is paused only when that state
   * is entered.
   */
  boolean rotateScreenMessageWasOn = false;
  
	private int _processTime;								// mainloop 호출주기
	private Thread _thread;									// thread
	private boolean _bSerialQueued;							// serial frame chain already running
	public boolean _bExit;									// 종료처리
	public MLayer _layer;									// current layer
	public int _nScreenW;									// 화면의 넓이
	/**
	 * Logical screen height. The half sizes are precomputed with a right shift.
	 */
	public int _nScreenH;                                   
	public int _nScreenHalfW;
	public int _nScreenHalfH;	
	public MMIDlet _midlet;
	public int _nMarginX;
	public int _nMarginY;
	/**
	 * The last key code, after forced-key mapping. paint clears the two flags once it has
	 * delivered them.
	 */
	private int _nKey;
	private boolean _bKeyPressed;
	private boolean _bKeyReleased;
}
