/*
 * Runs the opening screens as a small mode machine. setMode stores the current mode and restarts
 * the frame counter, and proc, draw and Pb2KeyPressed each switch on that mode. onShow works out
 * demo status and then either loads a fixed language or loads the list of languages to pick from.
 * It may also jump straight to a mode popped from _GM. Picking a language reloads strings,
 * buy-button state, the default player and the character slots, then opens the sound prompt.
 * Answering the prompt opens the title, which calls _GM.naviNext(3) on any key or after 20 frames.
 */
package c2ma.android.bowling365.Ads.wqvga1;

public class LayerIntro extends Pb2LayerMenu
{
    public LayerIntro()
    {
    }
    /**
     * Mode codes kept in _curMode; any of them can also arrive through _GM.popLayerValue in
     * onShow. MOD_MAIN has no branch in proc, draw or key handling, so it leaves the layer idle.
     */
    public static final byte MOD_MFORMA = 0x02;
    public static final byte MOD_MULTI_LANG = 0x01;
    public static final byte MOD_LICENSE = 0x03;
    public static final byte MOD_TITLE = 0x04;
    public static final byte MOD_SOUND = 0x05;
    public static final byte MOD_MAIN = (byte)0x00;
    public static String langDir = "/lang";
    private byte _curMode;
    /**
     * Counts proc frames since the last setMode; procTitle reads it as a timer.
     */
    private byte _nCount;
    /**
     * Index of the highlighted entry in languageList, moved by keyMitiLang and set from touches in
     * procMitiLang.
     */
    private byte _nKeyCursor;
    private String[] languageList;
    /**
     * Set once the fixed language has been loaded, so later onShow calls skip reloading it and
     * also skip the reset to MOD_MFORMA.
     */
    private boolean bLoadedLang = false;
    String[] strSelect = {"select", "s\u00e9lect.", "w\u00e4hlen", "selez.", "elegir", "seleccionar"};
    /**
     * The two arrays hold the same word in parallel languages; drawMultiLang picks the strLang
     * entry through MLangHandler.langSet, and setMode uses entry 0.
     */
    String[] strLang = {"language", "langue", "sprache", "linguaggio", "idioma", "linguagem"};
    public void onShow()
    {
        // isDemo is false only when getAppDemo returns a string equal to the compared key; a null
        // result counts as demo.
        if(MC.getAppDemo()!=null)
        {
            isDemo = !MC.getAppDemo().equals("APP_KEY_PLACEHOLDER");
        }
        else if(MC.getAppDemo()==null)
        {
            isDemo = true;
        }
        
        _nCount = 0;   
        _nKeyCursor = 0;
        // netWorking Skip
        _GM.setNetworking(false);
        // With a fixed language the chooser is bypassed; otherwise only languageList is loaded
        // here, for keyMitiLang and drawMultiLang to index.
        if (MLangHandler.getInstance().bCheckSpecificLanguage())
        {
            //specificLanguage 가 있으면. init.
            if (!bLoadedLang)
            {
                int gameLang = MLangHandler.getInstance().getSpecificLanguageIndex();
                MLangHandler.getInstance().bab_init(langDir, null, gameLang);
                if(MLangHandler.getInstance().showBuyButton(true))
                {
                    _bmoreGameMenu = true;
                }
                if(MLangHandler.getInstance().showBuyButton(false))
                {
                    _bmoreGameExit = true;
                }
                // The buy flags are only ever raised here, never cleared, so _isBuyMore stays true
                // once either button was enabled.
                if(_bmoreGameMenu || _bmoreGameExit)
                    _isBuyMore = true;
                if(_isBuyMore)
                {
                    _ByeGame = MLangHandler.getInstance().getBuyLabel(gameLang, !isDemo);
                    _ByeUrl = MLangHandler.getInstance().getBuyURL(gameLang);
                }
                setMode(MOD_MFORMA);
                buttonOk = MLangHandler.get(153);
                buttonBack = MLangHandler.get(152);
                bLoadedLang = true;
            }
        }
        else
        {
            languageList = MLangHandler.getInstance().getMultiLangList();
            setMode(MOD_MFORMA);
        }
        // A value queued with _GM.putLayerValue is taken as the mode, overriding the one chosen
        // above.
        if( _GM.isLayerValue() ) {
            setMode( (byte)_GM.popLayerValue() ) ;
        }
        if (MLangHandler.getInstance().bCheckSpecificLanguage())
        {
            // With a fixed language every character slot is rebuilt on each show; the chooser path
            // does the same in keyMitiLang after a pick.
            for( int i = 0; i < _GM._slot.length; i++)
            {
                  _GM._slot[i] = new CharacterSlot(i);
            }
        }
    }
    public void onHide()
    {
    }
    /**
     * Applies what entering a mode needs (title text, or button labels and sound 0 for MOD_TITLE),
     * then resets _nCount so timers such as procTitle's count from the switch.
     */
    private void setMode( byte mod ) {

        switch( mod ) {
        case MOD_SOUND:
            _title = MLangHandler.get(192);	//sound
            break;
        case MOD_TITLE:
            setButtonStr();
            _cSoundPlayer.playSound(0, true);
            break;
        case MOD_MULTI_LANG:
            _title = strLang[0];
            break;
        default:
            break;
        }
        _nCount = 0;
        _curMode = mod;
    }
    public void proc()
    {
        super.proc();
        switch( _curMode ) {
        case MOD_MFORMA:
            procMforma();
            break;
        case MOD_MULTI_LANG:
            procMitiLang();
            break;
        case MOD_TITLE:
            procTitle();
            break;
        }
        _nCount++;
    }
    /**
     * Maps the raw key through getKey before dispatch; procMitiLang also calls this with 53 to
     * confirm a language chosen by touch.
     */
    public boolean keyPressed(int key)
    {
        int keycode = getKey(MC._cRef.getGameAction(key), key);
        return Pb2KeyPressed(keycode);
    }
    
    public boolean Pb2KeyPressed(int key)
    {
        switch(_curMode) {
        case MOD_MFORMA:
            keyMforma(key);
            break;
        case MOD_MULTI_LANG:
        	keyMitiLang(key);
            break;
        case MOD_TITLE:
            keyTitle(key);
            break;
        case MOD_SOUND:
        	// In the sound prompt, -8 sets sound off, while 53 and the soft OK key set it on; each
        	// answer records the choice in _GM and moves to the title.
        	if( key == -8 )
            {
        		_GM.setSoundOption(false);
                setMode(MOD_TITLE);
            }
            else if( key == 53 )
            {
            	_GM.setSoundOption(true);
                setMode(MOD_TITLE);
            }
            if(key == CONST.KEY_SOFT1_OK)
            {
            	_GM.setSoundOption(true);
                setMode(MOD_TITLE);
            }
            break;
        }
        return true;
    }
    
    public void draw()
    {
        switch( _curMode ) {
        case MOD_MFORMA:
            drawMforma();
            break;
        case MOD_MULTI_LANG:
        	drawMultiLang();
        	drawMenuTop();
            break;
        case MOD_TITLE:
            drawTitle();
            break;
        case MOD_SOUND:
            drawSound();
            break;
        }
    }
    public void keyMforma(int key)
    {
    }
    public void drawMforma()
    {
    	_cDrawer.eraseGameScreen(0xFFFFFF);
    	// centered logo
    	_cDrawer.drawImage(_cResMgr._introLogo, _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 3);
    }
    public void keyMitiLang(int key)
    {
    	if( key == 50 )
        {
    		// Moves the cursor up one with wraparound; adding count-1 before the modulo keeps it
    		// non-negative, e.g. with 6 languages cursor 0 becomes (0+5)%6 = 5. The count must be
    		// above zero since it is the divisor.
    		_nKeyCursor = (byte) ((_nKeyCursor + MLangHandler.getInstance().getMultiLangCnt() - 1) % MLangHandler.getInstance().getMultiLangCnt());
    	}
    	else if( key == 56 )
        {
    		// Moves down one; with 6 languages cursor 5 wraps to 0.
    		_nKeyCursor = (byte) ((_nKeyCursor + 1) % MLangHandler.getInstance().getMultiLangCnt());
        }
        else if( key == 53 )
        {
            //select lang
        	{
        		
        		// checkLoadLang turns the chosen list entry into a language index, used both for
        		// _selectedLanguage and for bab_init.
        		int gameLang = MLangHandler.getInstance().checkLoadLang(languageList[_nKeyCursor]);
        		_cResMgr._selectedLanguage = MLangIndex.babble_languages[gameLang];

            		MLangHandler.getInstance().bab_init(LayerIntro.langDir, null, MLangHandler.getInstance().checkLoadLang(languageList[_nKeyCursor]));

            		gameLang = MLangHandler.getInstance().checkLoadLang(languageList[_nKeyCursor]);
                    if(MLangHandler.getInstance().showBuyButton(true))
                    {
                        _bmoreGameMenu = true;
                    }
                    if(MLangHandler.getInstance().showBuyButton(false))
                    {
                        _bmoreGameExit = true;
                    }
                    if(_bmoreGameMenu || _bmoreGameExit)
                        _isBuyMore = true;
                    if(_isBuyMore)
                    {
                        _ByeGame = MLangHandler.getInstance().getBuyLabel(gameLang, !isDemo);
                        _ByeUrl = MLangHandler.getInstance().getBuyURL(gameLang);
                    }
                    
                    buttonOk = MLangHandler.get(153);
                    buttonBack = MLangHandler.get(152);
                    
                    
                    // Default player and slots are rebuilt after the strings are reloaded, then
                    // the sound prompt opens.
                    _GM._default = CONST.createDefaultPlayer();
                    for( int i = 0; i < _GM._slot.length; i++)
                    {
                          _GM._slot[i] = new CharacterSlot(i);
                    }
                    
            		setMode(MOD_SOUND);

        	}
           

        }
    }
    public void drawMultiLang()
    {
        _cDrawer.eraseGameScreen(0);
        if( CONST.DRAW_MENUBG ) {
            _cDrawer.drawImage(_cResMgr._menuBack, _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 3);
        }
        MCanvas.TBox_InitAll();
        // Centers three rows: >> binds looser than - and *, so this is (H - 3*itemHeight)/2 plus
        // half a button, e.g. H=240, item 30, button 20 gives 75+10 = 85.
        int currentTop = (_cDrawer.getCanvasH() - CONST.MENU_ITEM_HEIGHT * 3 >> 1) + (CONST.MENU_BUTTON_HEIGHT >> 1);
        for(int i=0; i < languageList.length; i++)
        {
            if( languageList[i] != null )
            {
                // Two columns: even indices at a quarter of the width, odd ones at three quarters
                // (W=400 gives 100 and 300), and the row drops by MENU_ITEM_HEIGHT after each odd
                // index. A null entry is skipped but still counts toward the parity.
                int buttonWidth = _cDrawer.getCanvasW() >> 2;
                if( i % 2 == 1 )
                    buttonWidth += _cDrawer.getCanvasHW();
                drawMenuButton(languageList[i], buttonWidth, currentTop, (byte)0, false, i );
                currentTop = i % 2 == 1 ? currentTop + CONST.MENU_ITEM_HEIGHT: currentTop;
            }
        }
        drawMenuButton( false, (byte)0 );
        // Refreshed every frame, so the title shows the word for language in the highlighted
        // language.
        _title = strLang[ MLangHandler.langSet[_nKeyCursor]];
    }
    public void keyLicense(int key)
    {
    }
    public void procLicense()
    {
    }
    public void procTitle()
    {
        // Once more than 20 frames have passed in MOD_TITLE this calls naviNext(3); keyTitle does
        // the same on any key.
        if( _nCount > 20 ) {
            _GM.naviNext( 3 );
        }
    }
    public void keyTitle(int key)
    {
            _GM.naviNext( 3 );
    }
    public void drawTitle()
    {
        _cDrawer.eraseGameScreen(0x0);
        if( _cResMgr._introTitle != null ) {
            // An image taller than the canvas is not centered but drawn at y = canvas height with
            // anchor 33.
            if( _cResMgr._introTitle.getHeight() <= _cDrawer.getCanvasH() ) {
                _cDrawer.drawImage(_cResMgr._introTitle, _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 3);
            }
            else {
                _cDrawer.drawImage(_cResMgr._introTitle, _cDrawer.getCanvasHW(), _cDrawer.getCanvasH(), 33);
            }
			MCanvas.TBox_InitAll();

			// A single full-screen touch box replaces any boxes from earlier frames.
			_cDrawer.TBox_RegisterFullScreen(-1);
        }
    }

	public void procMitiLang()
	{
		// -10 means no touch box was hit; otherwise tbox_ref is taken as the language index and
		// confirmed by sending 53 through keyPressed, the same path as the keyboard select.
		if (MCanvas.tbox_ref != -10)
		{
			_nKeyCursor = (byte) MCanvas.tbox_ref;
			keyPressed(53);
		}
	}

	public void drawSound()
	{
        _cDrawer.eraseGameScreen(0x000000);

        if( CONST.DRAW_MENUBG ) {
            _cDrawer.drawImage(_cResMgr._menuBack, _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 3);
        }

        // Both icons are laid out with the sound-on icon's size.
        int itemWidth = _cResMgr._imgIconSoundOn.getWidth();
        int itemHeight = _cResMgr._imgIconSoundOn.getHeight();
        
        _cDrawer.drawImage(_cResMgr._imgIconSoundOff, _cDrawer.getCanvasHW() + (itemWidth >> 1), _cDrawer.getCanvasHH(), 6);
        _cDrawer.drawImage(_cResMgr._imgIconSoundOn, _cDrawer.getCanvasHW() - (itemWidth >> 1), _cDrawer.getCanvasHH(), 10);
        
        MCanvas.TBox_InitAll();
        // The boxes sit one icon width apart around the center: with HW=120 and a 40-wide icon,
        // box -2 spans x 140..180 and box -1 spans 60..100.
        MCanvas.TBox_Register(-2, _cDrawer.getCanvasHW() + (itemWidth >> 1), _cDrawer.getCanvasHH() - (itemHeight >> 1), itemWidth, itemHeight);
        MCanvas.TBox_Register(-1, _cDrawer.getCanvasHW() - (itemWidth >> 1) - itemWidth, _cDrawer.getCanvasHH() - (itemHeight >> 1), itemWidth, itemHeight);
        drawMenuTop();
        drawMenuButton();
	}
}
