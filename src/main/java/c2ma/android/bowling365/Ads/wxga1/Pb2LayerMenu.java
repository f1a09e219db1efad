/*
 * Builds menu screens from a list of text ids in _strIdx and a selected index in _select.
 * keyPressed normalises each key with getKey and hands it to Pb2KeyPressed, which subclasses
 * replace; prekeyPressed moves the selection with wrap-around. draw repaints the background only
 * when CONST.bRedraw is set, then draws the title, one row per item with a touch box, and the
 * bottom bar, and clears the flag. While sound is enabled, draw also restarts the music after 142
 * s of play. Extra helpers draw an animated rolling-ball highlight and a single player's history
 * panel.
 */
package c2ma.android.bowling365.Ads.wxga1;

public class Pb2LayerMenu extends Pb2Layer {
    public static String _ByeUrl="";
    public static String _ByeGame="";
    public static boolean _bmoreGameMenu=false;
    public static boolean _bmoreGameExit=false;
    /**
     * This offsets the selection bar. Every drawMenuItem call for the selected row moves it one
     * step toward 0, and prekeyPressed sets it to 0 when isBackword is true.
     */
    private int _moveY=0;
    public int[] _strIdx;
    public int _select;

    public boolean Pb2KeyPressed(int keyCode) {
		return true;
	}
     @Override
     public boolean keyPressed(int keyCode) {
		 return Pb2KeyPressed(getKey(MC._cRef.getGameAction(keyCode),keyCode));
    }
    public int prekeyPressed(int keyCode){
		// _strIdx must be set before this call. For example, with _select at 0 and four items, key
		// 50 wraps the selection to 3.
		return prekeyPressed( keyCode, 0, _strIdx.length - 1 );
	}
	
	public int prekeyPressed(int keyCode,int leastI,int maxI)
	{
		return prekeyPressed( keyCode, leastI, maxI, true );
	}
	// Moves the selection up (key 2) or down (key 8), wrapping between leastI and maxI
	public int prekeyPressed(int keyCode,int leastI,int maxI,boolean isBackword)
	{
		if (keyCode == 50) {
						_select--;if(_select<leastI)_select = maxI;
						if(isBackword)_moveY=0;
		} else if (keyCode == 56) {
                        ++_select;
                        if (_select > maxI) {
                            _select = leastI;
                        }
                        if(isBackword)_moveY=0;
		}
	// The key code comes back unchanged, so callers can go on handling it.
	return keyCode;
	}
	
    /**
     * Superclass field initializers run first, so _GM is already set here.
     */
    protected MessageBox _cMessageBox = _GM.getMessageBox();
	public String _title="";
	public void drawMenuItem(String name,int left,int bottom,boolean isSelect)
	{
		drawMenuItem( name, left, bottom, isSelect, 20, (byte) 0, false);
	}
	public void drawMenuItem(String name,int left,int bottom,boolean isSelect,int anchor, byte font,boolean isdisable )
	{
		// Only the selected row draws a highlight and shifts its text by _moveY, so the label
		// moves with the bar.
		if (isSelect) {
			if(_moveY>0) {
				if((--_moveY)<=0)_moveY=0;
			}
			if(_moveY<0) {
				if((++_moveY)>=0)_moveY=0;
			}
			if (CONST.DRAW_ICONBALL) {
				_cDrawer.drawImage(_cResMgr._scrollBar, 0, bottom + _moveY - (_cResMgr._scrollBar.getHeight() >> 1), 20);
				if (isdisable) {
					_cDrawer.drawImage(_cResMgr._menuLock, 5, bottom, 6);
				}
			} else {
				int barY = bottom + _moveY;
				if (isdisable) {
					_cDrawer.drawFillRect(0, barY - 6, _cDrawer.getCanvasW(), 11, 0x909090, 0xffffff);
				} else {
					_cDrawer.drawFillRect(0, barY - 6, _cDrawer.getCanvasW(), 11, 0xfff976, 0xffffff);
				}
			}
				// Both branches raise the text by half a font height, so bottom marks the row's
				// centre line.
				bottom -= _cDrawer.fontHalfHeight(font);
				_cDrawer.drawString( name, left, bottom + _moveY, font, anchor );
				
		} else {
				bottom -= _cDrawer.fontHalfHeight(font);
				_cDrawer.drawString( name, left, bottom, font, anchor );
			}
	}
	 
     public static boolean bSmallGapBetweenMenuItems=false;
    /**
     * These are computed once, when the layer is built, from the canvas size. _popupX always works
     * out to 10 and _popupWidth to the canvas width minus 20.
     */
    public final int MENU_BODY_STARTX = _cDrawer.getCanvasW() / 5;
    public int _popupX =_cDrawer.getCanvasHW()-(_cDrawer.getCanvasHW()-10);
    public int _popupWidth =_cDrawer.getCanvasW() -(_popupX*2);
    public void drawBg(){
        // The screen is cleared first, then the optional background image is centred, then the
        // animated background goes on top.
        _cDrawer.eraseGameScreen( 0 );
	if(_cResMgr._menuBack!=null)
	_cDrawer.drawImage(_cResMgr._menuBack, _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 3);
	_cDrawer.drawAnimatedBG();
		
    }
    public int drawMenuTop(){
	int nextY=CONST.MENU_TITLE_HEIGHT;
	_cDrawer.drawString(_title, 4, nextY, (byte) 0, 36 );
        // A 2-px rule is drawn across the full width, covering the rows just above and at nextY.
        _cDrawer.fillRect(0, nextY - 1, _cDrawer.getCanvasW(), 2, 0xe9025e);
	return nextY;
    }

    public void drawRollingBowl(int startX,final int y,boolean isresume){
	int boardw = _cDrawer.getCanvasW();
	// The highlight band is 15 px tall, or 12 px when bSmallGapBetweenMenuItems is set.
	int hfont = 15;
	if(bSmallGapBetweenMenuItems){
            hfont=12;
	}

	int imwMenuIconball=_cResMgr._menuIconball.getWidth();
	int imhMenuIconball=_cResMgr._menuIconball.getHeight();
	int hfont2 = hfont/2;
        _cDrawer.drawFillRect(0, y - hfont2, boardw, hfont, 0xfff976, 0xffffff);
	_cDrawer.drawImage(_cResMgr._menuIconball, startX - imwMenuIconball-3, y - (imhMenuIconball >>1), 20);
	int tempdv = startX - imwMenuIconball/2-3-1;
	// The hole pattern rises by 2 px on each call unless isresume is true. With a ball 20 px tall,
	// roll runs 0, 2, … 26 and then returns to 0.
	int tempth = y - (imhMenuIconball >>1)+_cResMgr._menuIconball.getHeight()-roll ;
	if(!isresume){
	    roll+=2;
	    if(roll>imhMenuIconball+6){
		roll=0;
	    }
	}

	// draw the finger holes only while they lie inside the ball image
	if( tempth>(y - (imhMenuIconball >>1))&&tempth<(y - (imhMenuIconball >>1)+imhMenuIconball-2) ){
	    _cDrawer.fillRect( tempdv, tempth, 2, 2, 0 );
	}

	tempth+=5;
	if(tempth>(y - (imhMenuIconball >>1)) && tempth<(y - (imhMenuIconball >>1)+imhMenuIconball-2)){
	    _cDrawer.fillRect( tempdv-2, tempth, 2, 2, 0 );
	    _cDrawer.fillRect( tempdv+2, tempth, 2, 2, 0 );
	}
    }
     /**
      * The roll phase is kept per instance across calls to drawRollingBowl.
      */
     int roll=0;
    @Override
    public void onResume() {
	super.onResume();
	System.out.println("pb2lm.onResume");
	// A start time of 0 makes draw's elapsed check pass on the next draw while sound is on, so the
	// music restarts right away.
	_cSoundPlayer._lSoundStartTime=0;
    }
    public void drawMenuBody(int x, int startY ) {
	int h2 = _cResMgr._scrollBar.getHeight() >> 1;
	// Shift binds looser than subtraction, so this is (H - itemH·n) >> 1 plus half the scroll-bar
	// height. For example, H 480, an item height of 60 and 4 items give 120 + h2.
	int h = (_cDrawer.getCanvasH() - CONST.MENU_ITEM_HEIGHT * _strIdx.length >> 1) + h2;
	int rx = _cResMgr._scrollBar.getWidth() - CONST.MENU_BODY_RIGHT_GAP;
        for( int i = 0; i < _strIdx.length; i++ ) {
	    drawMenuItem(MLangHandler.get(_strIdx[ i ]), rx, h, i == _select, 24, (byte) 0, false );
	    // The touch id equals the item index, and each box is a full-width strip centred on the
	    // row.
	    MCanvas.TBox_Register(i, 0, h - (CONST.MENU_SCROLLBAR_HEIGHT>>1),_cDrawer.getCanvasW(),CONST.MENU_SCROLLBAR_HEIGHT);
	    h += CONST.MENU_ITEM_HEIGHT;
	}
    }
    
    @Override
    public void draw() {
	if( CONST.bRedraw ) {
	    drawBg();
	}
	drawMenuBody(0,drawMenuTop());
	drawMenuButton();
	// Clearing the flag means later frames skip the background until something sets CONST.bRedraw
	// again.
	CONST.bRedraw = false;

	// restart the menu music after it has played for 142 seconds
	if(_GM.getSoundOption() && _cSoundPlayer._lSoundStartTime>=0){
	    if(System.currentTimeMillis()-_cSoundPlayer._lSoundStartTime>142000) {
		_cSoundPlayer.stopAllSounds();
		_cSoundPlayer.playSound( 0, true );
	    }
	}
    }
    public void drawHistorySingle(Gamer gamer,int nextH,boolean isContest) {
	// The panel column is three quarters of the canvas width and is centred on getCanvasHW.
	int w = ((_cDrawer.getCanvasW()*3)>>2);
	int hFont;

	hFont = _cDrawer.fontHeight( (byte) 1 );

	int sx = _cDrawer.getCanvasHW() - w / 2;
	int mx = sx + w;
	long lastAvg = gamer.getLocAverage();
			nextH = drawPlayerInfo(sx, nextH, (short)gamer._idxFace, gamer._name, lastAvg, true);
			nextH += (hFont>>2)+hFont;

	String tempStrText = MLangHandler.get( isContest ? 99 : 206 ) ;
	// The box ends at _bottom_y, so a bar must have been drawn earlier for this limit to be
	// current.
	_cDrawer.drawBox( tempStrText, 0, nextH, _cDrawer.getCanvasW(), _bottom_y );
	// Contest mode adds high-score and max-strike rows. Otherwise stats out of 10 and the ball
	// follow the licence row.
	if(isContest) {
		nextH += hFont;
		_cDrawer.drawString(MLangHandler.get(150),sx,nextH, (byte) 1 );
		_cDrawer.drawString( ""+gamer._nLocHighscore,mx,nextH, (byte) 1, 24 );
		nextH += hFont;
		_cDrawer.drawString( MLangHandler.get(344),sx,nextH, (byte) 1 );
		_cDrawer.drawString( ""+gamer._nLocMaxstrikes,mx,nextH, (byte) 1, 24 );
	}
	nextH += hFont ;
	

         tempStrText = MLangHandler.get( gamer._nLocLicense + 130 );
         _cDrawer.drawString( MLangHandler.get( 125 ), sx, nextH, (byte) 1 );
         _cDrawer.drawString( tempStrText, mx, nextH, (byte) 1, 24 );

         if ( !isContest ) {
                tempStrText = MLangHandler.get( 107 );
                 nextH += hFont ;
		 _cDrawer.drawString(tempStrText, sx, nextH, (byte) 1 );
		 _cDrawer.drawString((int) gamer._power + "/10", mx, nextH, (byte) 1, 24 );

                 tempStrText = MLangHandler.get( 108 );
                 nextH += hFont ;

  		_cDrawer.drawString(tempStrText, sx, nextH, (byte) 1 );
		_cDrawer.drawString((int) gamer._spin + "/10", mx, nextH, (byte) 1, 24 );
                 
                 tempStrText = MLangHandler.get( 109 );
                 nextH += hFont ;

		_cDrawer.drawString(tempStrText, sx, nextH, (byte) 1 );
                _cDrawer.drawString((int) gamer._accuracy + "/10", mx, nextH, (byte) 1, 24 );
                tempStrText = MLangHandler.get( gamer._idexMaterial + 134 );
                tempStrText = tempStrText.substring( 0, 1 );
                tempStrText += ( "/" + GlobalManager.getInstance()._strWeight[ gamer._idxWeight ] );
                
                nextH += hFont ;
                _cDrawer.drawString(MLangHandler.get( 151 ), sx, nextH, (byte) 1 );
                _cDrawer.drawString(tempStrText, mx, nextH, (byte) 1, 24 );
         }
    }
}
