/*
 * Runs the startup screens as a small state machine keyed by _curMode: a logo splash, then either
 * a language picker or a sound on/off prompt, then a title screen that hands off with
 * _GM.naviNext(3). onShow picks the first mode and loads the language pack when a specific
 * language is already fixed. proc, draw and Pb2KeyPressed each dispatch on _curMode, and proc
 * bumps _nCount once per frame so that timed modes can leave after about 20 frames. Every mode
 * change goes through setMode, which resets _nCount. Picking a language loads its strings and
 * buy-button data, rebuilds the player slots and moves on to the sound prompt.
 */
package c2ma.android.bowling365.Ads.qvga1;

public class LayerIntro extends Pb2LayerMenu{
		
	public static final byte MOD_MAIN 		 = 0;		// menu normal
	public static final byte MOD_MULTI_LANG  = 1;		// LANG
	public static final byte MOD_MFORMA 	 = 2;		// logo
	public static final byte MOD_LICENSE	 = 3;		// license

	// sound check
	public static final byte MOD_SOUND = 5;	

	
	
	/**
	 * Set once the fixed language pack has been loaded in onShow, so later shows of this layer
	 * skip reloading it and resetting the mode.
	 */
	private boolean bLoadedLang = false;


	public static final byte MOD_TITLE		 = 4;		// title
	public static String langDir = "/lang";	
	// string member
	String[] strSelect = {"select", "sélect.", "wählen", "selez.", "elegir", "seleccionar"};
	String[] strLang 	= {"language", "langue", "sprache", "linguaggio", "idioma", "linguagem"};
	
	/**
	 * Language names from getMultiLangList, filled only when no specific language is fixed;
	 * drawMultiLang indexes it by button position and keyMitiLang by _nKeyCursor.
	 */
	private String [] languageList; 
	private byte _curMode;
	/**
	 * Frames since the current mode was entered; setMode zeroes it and proc increments it.
	 */
	private byte _nCount;	
	private byte _nKeyCursor;	

		
	/**
	 * Sets the title or starts sound for the new mode, then zeroes _nCount so the time-based exits
	 * in procMforma and procTitle count from entry into this mode.
	 */
	private void setMode(byte mode){
		switch (mode) {
		case MOD_MFORMA:
			break;
		case MOD_MULTI_LANG:
			_title = strLang[0];
			break;
			
		case MOD_SOUND: 
		    _title = MLangHandler.get(192); 
			break;
		case MOD_LICENSE:
            break;
		case MOD_TITLE:
	        setButtonStr();
	        _cSoundPlayer.playSound(0, true);
	        break;
		}
		_nCount		= 0;
		_curMode	= mode;
	}
	public void keyLicense(int key) {
	}
	public void keyTitle(int key){
		_GM.naviNext(3);
	}
	
		
		
	public void drawMultiLang(){
		_cDrawer.eraseGameScreen(0);
		if (CONST.DRAW_MENUBG) _cDrawer.drawImage(_cResMgr._menuBack, _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 3);
		int menuX;
		// Centres three rows of MENU_ITEM_HEIGHT vertically, offset by half a button height; e.g.
		// canvas 320, item 30, button 20 gives (320-90)/2+10 = 125.
		int menuY = ((_cDrawer.getCanvasH() - 3*CONST.MENU_ITEM_HEIGHT) >> 1)+(CONST.MENU_BUTTON_HEIGHT >> 1);
		    

		MCanvas.TBox_InitAll();
		for( int i = 0; i < languageList.length; i++ ) {
			if( languageList[i] != null ) {
				// Even indices sit at a quarter of the width and odd ones half a width further
				// right, e.g. 60 and 180 on a 240-wide canvas; the row only advances after an odd
				// entry.
				menuX = _cDrawer.getCanvasW()>>2;
				if( (i%2) == 1) menuX += _cDrawer.getCanvasHW();

				drawMenuButton( languageList[i], menuX, menuY, (byte) 0, false, i );
				if( (i%2)==1)
					menuY += CONST.MENU_ITEM_HEIGHT;
			}
		}
		drawMenuButton( false, (byte) 0 );
				

		// The title follows the cursor, translated through MLangHandler.langSet into an index into
		// strLang.
		_title = strLang[MLangHandler.langSet[_nKeyCursor]];
	}

	    
    public void drawSound() {
    	_cDrawer.eraseGameScreen(0);		

		if (CONST.DRAW_MENUBG) _cDrawer.drawImage(_cResMgr._menuBack, _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 3);

		int w = _cResMgr._imgIconSoundOn.getWidth();
		int h = _cResMgr._imgIconSoundOn.getHeight();

		_cDrawer.drawImage(	_cResMgr._imgIconSoundOff, _cDrawer.getCanvasHW() + (w >> 1), _cDrawer.getCanvasHH(), 6);
		_cDrawer.drawImage(	_cResMgr._imgIconSoundOn, _cDrawer.getCanvasHW() - (w >> 1), _cDrawer.getCanvasHH(), 10);

		MCanvas.TBox_InitAll();
		// Box -2 spans HW+w/2 to HW+3w/2 and box -1 spans HW-3w/2 to HW-w/2, leaving one icon
		// width between the two targets; both use the sound-on icon's size.
		MCanvas.TBox_Register(-2, _cDrawer.getCanvasHW() + (w >> 1), _cDrawer.getCanvasHH() - (h >> 1), w, h);
		MCanvas.TBox_Register(-1, _cDrawer.getCanvasHW() - (w >> 1) - w, _cDrawer.getCanvasHH() - (h >> 1), w, h);

		drawMenuTop();
		
		drawMenuButton();

	}
    

    public void keyMforma(int key){
    	
    }
    		
    public void procMforma(){
    	// Waits for more than 20 frames in this mode; when a language is fixed in advance, the
    	// picker is skipped and the sound prompt follows.
    	if (_nCount > 20){
    		if( MLangHandler.getInstance().bCheckSpecificLanguage() ) {
    			setMode(MOD_SOUND);
    		}
    		else {
    			setMode(MOD_MULTI_LANG);
    		}
    	}
    }
	public void drawMforma(){
		_cDrawer.eraseGameScreen(16777215);
		_cDrawer.drawImage(_cResMgr._introLogo, _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 3);
	}
	
	
	
	
	////////////////////////////////////////////////////////
	// ENTER
	////////////////////////////////////////////////////////
	public void onShow() {
	    if (MC.getAppDemo() != null) { // demo unless the app property carries the full-version key
	    	this.isDemo = !MC.getAppDemo().equals("FULL_VERSION_KEY");
	    } else if (MC.getAppDemo() == null) { //No JAD
	    	this.isDemo = true;
	    }
	    _nCount = 0;
	    _nKeyCursor = 0;
	    _GM.setNetworking(false);
	    MLangHandler mlh = MLangHandler.getInstance();
	    if( mlh.bCheckSpecificLanguage() ) {
	      if( !bLoadedLang ) {
	    	  int langIndex = mlh.getSpecificLanguageIndex();
	          // Loads the strings for the fixed language before any text below is read from
	          // MLangHandler.
	          mlh.bab_init( langDir, null, langIndex );
	          
	          // showBuyButton(true) enables the buy entry in the menu and showBuyButton(false)
	          // enables it on exit. Either one sets _isBuyMore, which fetches this language's buy
	          // label (passing the inverted demo flag) and buy URL.
	          if(MLangHandler.getInstance().showBuyButton(true)){
		          _bmoreGameMenu = true;
	          }
	          if(MLangHandler.getInstance().showBuyButton(false)){
			      _bmoreGameExit = true;
	          }
	          if(_bmoreGameMenu || _bmoreGameExit){
		          _isBuyMore = true;
	          }
	          if(_isBuyMore){
		          _ByeGame = mlh.getBuyLabel(langIndex, !isDemo);
		          _ByeUrl = mlh.getBuyURL(langIndex);
	          }
	          setMode(MOD_MFORMA);
	          buttonOk = MLangHandler.get(153);
	          buttonBack = MLangHandler.get(152);
	          bLoadedLang = true;
	      }
	    }
	    else {  
	      languageList = mlh.getMultiLangList();
	      setMode(MOD_MFORMA);
	    }
	    
	    // A value waiting on _GM's layer stack overrides the mode chosen above.
	    if (_GM.isLayerValue()) {		
	    	setMode((byte)_GM.popLayerValue());
	    }
	    		
		// The character slots are rebuilt here only for a fixed language; keyMitiLang rebuilds
		// them after a manual pick.
		if( mlh.bCheckSpecificLanguage() ) {
			for( int i=0;i<_GM._slot.length;++i ) {
				_GM._slot[i] = new CharacterSlot(i);
			}
		}

	}

	public void onHide() {
	}
	
    public boolean keyPressed(int keyCode){
        return Pb2KeyPressed(getKey(MC._cRef.getGameAction(keyCode), keyCode));
    }
    public boolean Pb2KeyPressed(int key){
		switch (_curMode) {
		case MOD_MFORMA:		keyMforma(key); break;
		case MOD_MULTI_LANG:	keyMitiLang(key); break;
		case MOD_TITLE:	keyTitle(key); break;
			
		case MOD_SOUND:	
			// In the sound prompt, -8 turns sound off, while 53 or the OK soft key turns it on;
			// each choice moves to the title screen.
			if (key == -8) {
				_GM.setSoundOption(false);
				setMode(MOD_TITLE);
			} else if (key == 53) {
				_GM.setSoundOption(true);
				setMode(MOD_TITLE);
			}
			if(key == CONST.KEY_SOFT1_OK) {
				_GM.setSoundOption(true);
				setMode(MOD_TITLE);
			}	
		default: break;
		}
		return true;
	}
	
	public void keyMitiLang(int key) {	
		int i = 0;
    // 50 and 56 move the cursor back and forward, wrapping; with 6 languages, cursor 0 moved back
    // gives (0+6-1)%6 = 5.
    if( key == 50 ) {
      _nKeyCursor = (byte)((_nKeyCursor + MLangHandler.getInstance().getMultiLangCnt() - 1) % MLangHandler.getInstance().getMultiLangCnt());
    } else if( key == 56 ) {
      _nKeyCursor = (byte)((_nKeyCursor + 1) % MLangHandler.getInstance().getMultiLangCnt());
    } else if( key == 53 ) {
      MLangHandler mlh = MLangHandler.getInstance();
      // checkLoadLang maps the chosen name back to a language index, which selects the babble
      // language and initialises the strings.
      ResManager._selectedLanguage = MLangIndex.babble_languages[mlh.checkLoadLang( languageList[_nKeyCursor] )];
      mlh.bab_init( langDir, null, mlh.checkLoadLang( languageList[_nKeyCursor] ) );
	  
	  int langIndex = mlh.checkLoadLang( languageList[_nKeyCursor] );
	  
      if(MLangHandler.getInstance().showBuyButton(true)){
          _bmoreGameMenu = true;
      }
      if(MLangHandler.getInstance().showBuyButton(false)){
	      _bmoreGameExit = true;
      }
      if(_bmoreGameMenu || _bmoreGameExit){
          _isBuyMore = true;
      }
      if(_isBuyMore){
          _ByeGame = mlh.getBuyLabel(langIndex, !isDemo);
          _ByeUrl = mlh.getBuyURL(langIndex);
      }
      
	  buttonOk = MLangHandler.get(153);	          
	  buttonBack = MLangHandler.get(152);	          
	  // Once the new language is loaded, the default player and every character slot are
	  // recreated.
	  _GM._default = CONST.createDefaultPlayer();  
	  i=0;		
	  for( ;i<_GM._slot.length;++i ) {				
	      _GM._slot[i] = new CharacterSlot(i);			
	  }		
	  
	  setMode((byte)MOD_SOUND);
     }
	}
	public void draw(){
		switch (_curMode) {
		case MOD_MFORMA:	drawMforma();		break;		
		case MOD_MULTI_LANG:	drawMultiLang();	drawMenuTop();	break;
		case MOD_TITLE:	drawTitle();		break;
		case MOD_SOUND:		drawSound();		break;
		default: break;
		}
	}
    public void proc(){
        super.proc();
		switch (_curMode) {
		case MOD_MFORMA:	procMforma();		break;
		case MOD_TITLE:	procTitle();		break;
		case MOD_MULTI_LANG:	procMitiLang();		break;
		default: break;
		}
		_nCount++;
	}
    public void procLicense(){
    	
    }				
	public void procMitiLang() {
			// A tbox_ref of -10 means no touch box was hit; otherwise the touched button becomes
			// the cursor and is confirmed as if the select key were pressed.
			if( MCanvas.tbox_ref != -10 ) {
				_nKeyCursor = (byte)MCanvas.tbox_ref;
				keyPressed( 53 );
			}

	}

	
	
	
	
	
	public void drawTitle(){
		_cDrawer.eraseGameScreen(0);
		if (_cResMgr._introTitle != null) {
			// An image that fits is centred; a taller one is placed against the canvas bottom
			// instead.
			if (_cResMgr._introTitle.getHeight() <= _cDrawer.getCanvasH()) {
				_cDrawer.drawImage(_cResMgr._introTitle, _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 3);
			} else {
				_cDrawer.drawImage(_cResMgr._introTitle, _cDrawer.getCanvasHW(), _cDrawer.getCanvasH(), 33);
			}
			MCanvas.TBox_InitAll();
			// Registers the whole screen as touch box -1.
			_cDrawer.TBox_RegisterFullScreen(-1);
		}
	}
	public void procTitle() {
		// Leaves for screen 3 after more than 20 frames, the same target a key press reaches
		// through keyTitle.
		if (_nCount > 20){
			_GM.naviNext(3);
		}
	}

	
}
