/*
 * Runs the start-up screens as a small state machine keyed by _curMode. The screens run in order:
 * the logo, then the language picker (only when no language is fixed), then the sound on/off
 * prompt, then the title screen, which hands off through _GM.naviNext(3). onShow picks the first
 * mode unless a value pushed by another layer overrides it. proc advances the timed modes using
 * the per-frame _nCount, and key handling and draw both dispatch on the same mode. setMode is the
 * only place that changes the mode and restarts _nCount. Touches on the language list are replayed
 * as key presses.
 */
package c2ma.android.bowling365.Ads.qhd1;

public class LayerIntro extends Pb2LayerMenu {
    public static final byte MOD_MFORMA = 2;
    public static final byte MOD_MULTI_LANG = 1;
    public static final byte MOD_MAIN = 0;
    public static final byte MOD_TITLE = 4;
    public static final byte MOD_SOUND = 5;
    public static final byte MOD_LICENSE = 3;

    /**
     * _nKeyCursor indexes languageList in the picker, and _nCount counts proc frames since the
     * last setMode so the timed switches can fire.
     */
    private byte _nKeyCursor;
    private byte _nCount;
    private byte _curMode;
    private String[] languageList;
    /**
     * Set once the fixed language has loaded, so later onShow calls do not load it again.
     */
    private boolean bLoadedLang =false;


    String[] strSelect = {"select" , "s"+'\u00E9'+"lect." , "w"+'\u00E4'+"hlen" , "selez." , "elegir" , "seleccionar" };
    /**
     * Read through MLangHandler.langSet[_nKeyCursor] in drawMultiLang, so the heading changes to
     * the language under the cursor.
     */
    String[] strLang = {"language" , "langue" , "sprache" , "linguaggio" , "idioma" , "linguagem" };

    /**
     * Only the language and sound modes set a title here. Entering the title mode also sets the
     * button text and starts sound 0. Every call restarts _nCount, so each mode's timer begins at
     * zero.
     */
    private void setMode(byte mod) {
        switch(mod) {
            case MOD_MULTI_LANG:
                _title = strLang[0];
                break;

            case MOD_SOUND:
                _title = MLangHandler.get(192);
                break;

            case MOD_TITLE:
                setButtonStr();
                _cSoundPlayer.playSound( 0 , true );
                break;
        }
        _nCount = 0;
        _curMode = mod;
    }

    public boolean Pb2KeyPressed(int key) {
        switch(_curMode) {
            case MOD_SOUND:
                // Both checks run for each key. -8 turns sound off, while 53 or the first soft key
                // turns it on, and any of these moves to the title mode.
                if(key == -8) {
                   _GM.setSoundOption(false);
                   setMode(MOD_TITLE);
                } else if(key == 53) {
                   _GM.setSoundOption(true);
                   setMode(MOD_TITLE);
                }
                if(key == CONST.KEY_SOFT1_OK) {
                   _GM.setSoundOption(true);
                   setMode(MOD_TITLE);
                }
            break;
            case MOD_MFORMA:
                keyMforma( key );
                break;
            case MOD_MULTI_LANG:
                keyMitiLang( key );
                break;
            case MOD_TITLE:
                keyTitle( key );
                break;
        }

        // Returns true in every mode, including modes that have no key handler.
        return true;
    }

    public void proc() {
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
        // Counted after the mode step, so a mode entered during this frame starts the next frame
        // with _nCount at 1.
        _nCount ++;
    }

    static public String langDir = "/lang";

    public void draw() {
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

    public void onShow() {
        // isDemo is false only when MC.getAppDemo returns exactly this code. A null or any other
        // value gives demo mode.
        if(MC.getAppDemo() != null)
            isDemo = !MC.getAppDemo().equals("BEJ8K52N7A");
        else if(MC.getAppDemo() == null)
            isDemo = true;

        _nCount = 0;
        _nKeyCursor = 0;
        _GM.setNetworking( false );

        int i;
        MLangHandler	langHandle;
        langHandle = MLangHandler.getInstance();

        // With a fixed language, the language file loads on the first show only, the buy labels
        // and button text follow it, and the logo mode comes next. Otherwise only the list for the
        // picker is fetched.
        if( langHandle.bCheckSpecificLanguage() ) {
            if( bLoadedLang == false ) {
                i = langHandle.getSpecificLanguageIndex();
                langHandle.bab_init( langDir , null , i );
                if(MLangHandler.getInstance().showBuyButton(true))
                  _bmoreGameMenu = true;

                if(MLangHandler.getInstance().showBuyButton(false))
                  _bmoreGameExit = true;

                // _isBuyMore is true when either buy button is enabled for this language. The
                // label is then chosen by passing !isDemo.
                if(_bmoreGameMenu || _bmoreGameExit)
                  _isBuyMore = true;

                if(_isBuyMore){
                  _ByeGame = langHandle.getBuyLabel(i , isDemo ? false : true);
                  _ByeUrl = langHandle.getBuyURL(i);
                }

                setMode( MOD_MFORMA );

                //menu button
                buttonOk = MLangHandler.get( 153 );
                buttonBack= MLangHandler.get( 152 );
                bLoadedLang = true;
            }
        } else {
            languageList = langHandle.getMultiLangList();
            setMode( MOD_MFORMA );
        }

        // A value pushed by another layer replaces the start mode chosen above.
        if( _GM.isLayerValue() )
            setMode( (byte)_GM.popLayerValue() );

        // Slots are rebuilt here only on the fixed-language path. The picker rebuilds them in
        // keyMitiLang once a language is chosen.
        if( langHandle.bCheckSpecificLanguage() ) {
            for( i = 0; i < _GM._slot.length; i ++ )
                _GM._slot[ i ] = new CharacterSlot( i );
        }
    }
    public void onHide() {}

    public void keyLicense( int key ) {}
    public void procLicense() {}

    public void drawMforma() {
        _cDrawer.eraseGameScreen( 0xffffff );
        _cDrawer.drawImage( _cResMgr._introLogo , _cDrawer.getCanvasHW() , _cDrawer.getCanvasHH() , 3 );
    }
    public void keyMforma( int key ){}
    /**
     * After more than 20 frames (from _nCount 21 on), the logo gives way to the sound prompt when
     * a language is fixed, or to the picker otherwise.
     */
    public void procMforma() {
        if( _nCount > 20 ) {
            if( MLangHandler.getInstance().bCheckSpecificLanguage() ) {
                setMode( MOD_SOUND );
            } else {
                setMode( MOD_MULTI_LANG );
            }
        }
    }

    public void procMitiLang() {
        // -10 means no touch box was hit. A hit copies the touched id into the cursor and replays
        // key 53 through keyPressed, so a touch follows the same path as a key.
        if( MCanvas.tbox_ref != -10 ) {
            _nKeyCursor = (byte)MCanvas.tbox_ref;
            keyPressed( 53 );
        }
    }

    public void drawMultiLang() {
        int startY;
        _cDrawer.eraseGameScreen( 0x000000 );
        if (CONST.DRAW_MENUBG)
          _cDrawer.drawImage( _cResMgr._menuBack , _cDrawer.getCanvasHW() , _cDrawer.getCanvasHH() , 3 );

        MCanvas.TBox_InitAll();

        int drawPositionY;
        // Centres a three-row block vertically, then drops it by half a button height. For
        // example, a 480-pixel canvas with 60-pixel rows gives (480 - 180) >> 1 = 150, plus half
        // the button height.
        startY = (_cDrawer.getCanvasH() - 3 * CONST.MENU_ITEM_HEIGHT)>>1;

        startY += (CONST.MENU_BUTTON_HEIGHT >>1);
        drawPositionY = startY;

        // Languages fill two columns: even indices at a quarter of the width and odd ones at three
        // quarters. The row moves down only after an odd index, and null entries draw nothing.
        for( int i=0; i< languageList.length; i++ ){
            if( languageList[i] != null )
            {
                int tempX = _cDrawer.getCanvasW() >> 2 ;

                if(i%2 == 1)
                {
                    tempX += _cDrawer.getCanvasHW();
                }

                // procMitiLang uses tbox_ref directly as the cursor, so the id passed here as i
                // has to be the languageList index.
                drawMenuButton( languageList[i] , tempX , drawPositionY , (byte)0 , false , i );
                
                if(i%2 == 1)
                {
                    drawPositionY += CONST.MENU_ITEM_HEIGHT;
                }        
            }
        }
        drawMenuButton(false , (byte)0);
        _title = strLang[ MLangHandler.langSet[ _nKeyCursor ] ];

    }
    public void keyMitiLang( int key ) {

         // Up and down wrap around the list. With 6 languages, up from 0 gives (0 + 6 - 1) % 6 =
         // 5, and down from 5 gives 0.
         if( key == 50 ) {
            _nKeyCursor = (byte)( ( _nKeyCursor + MLangHandler.getInstance().getMultiLangCnt() - 1 ) % MLangHandler.getInstance().getMultiLangCnt() );
        } else if( key == 56 ) {
            _nKeyCursor = (byte)( ( _nKeyCursor + 1 ) % MLangHandler.getInstance().getMultiLangCnt() );
        } else if( key == 53 ) {

            MLangHandler	langHandle;
            langHandle = MLangHandler.getInstance();

            // checkLoadLang turns the chosen name into the language index used both for the
            // selected-language table and for bab_init.
            ResManager._selectedLanguage = MLangIndex.babble_languages[ langHandle.checkLoadLang( languageList[_nKeyCursor] ) ];
            langHandle.bab_init(  langDir, null, langHandle.checkLoadLang( languageList[_nKeyCursor] ) );

            int i = langHandle.checkLoadLang( languageList[_nKeyCursor]);
            
            if(MLangHandler.getInstance().showBuyButton(true))
              _bmoreGameMenu = true;

            if(MLangHandler.getInstance().showBuyButton(false))
              _bmoreGameExit = true;

            if(_bmoreGameMenu || _bmoreGameExit)
              _isBuyMore = true;

            if(_isBuyMore){
              _ByeGame = langHandle.getBuyLabel(i , isDemo ? false : true);
              _ByeUrl = langHandle.getBuyURL(i);
            }

            buttonOk = MLangHandler.get( 153 );
            buttonBack= MLangHandler.get( 152 );

            // The default player and the character slots are rebuilt after the language loads and
            // before the sound prompt.
            _GM._default = CONST.createDefaultPlayer();
            for( i = 0; i < _GM._slot.length; i ++ )
                _GM._slot[ i ] = new CharacterSlot( i );

            setMode( MOD_SOUND );

        }
    }

    public boolean keyPressed( int key ) {
        // Raw key codes become the codes Pb2KeyPressed expects by passing them, together with
        // their game action, to getKey.
        return Pb2KeyPressed( getKey( MC._cRef.getGameAction( key ) , key ) );
    }

    public void drawSound() {
        _cDrawer.eraseGameScreen( 0x000000 );
        if (CONST.DRAW_MENUBG)
          _cDrawer.drawImage( _cResMgr._menuBack , _cDrawer.getCanvasHW() , _cDrawer.getCanvasHH() , 3 );

        // Both icons use the size of the sound-on image for their layout and touch areas.
        final int ICON_W = _cResMgr._imgIconSoundOn.getWidth();
        final int ICON_H = _cResMgr._imgIconSoundOn.getHeight();

        _cDrawer.drawImage( _cResMgr._imgIconSoundOff , _cDrawer.getCanvasHW() + ( ICON_W >> 1 ) , _cDrawer.getCanvasHH() , 6 );
        _cDrawer.drawImage( _cResMgr._imgIconSoundOn , _cDrawer.getCanvasHW() - ( ICON_W >> 1 ) , _cDrawer.getCanvasHH() , 10 );

        MCanvas.TBox_InitAll();
        // The off icon's box runs from half an icon right of centre to one and a half icons right,
        // and the on icon's box mirrors it on the left. With a 64-pixel icon and centre 240, off
        // covers 272 to 336 and on covers 144 to 208.
        MCanvas.TBox_Register( -2 , _cDrawer.getCanvasHW() + ( ICON_W >> 1 ) , _cDrawer.getCanvasHH() - ( ICON_H >> 1 ) , ICON_W , ICON_H );
        MCanvas.TBox_Register( -1 , _cDrawer.getCanvasHW() - ( ICON_W >> 1 ) - ICON_W , _cDrawer.getCanvasHH() - ( ICON_H >> 1 ) , ICON_W , ICON_H );

        drawMenuTop();
        drawMenuButton();
    }
    public void keyTitle( int key ) {
        // Any key leaves the title screen.
        _GM.naviNext( 3 );
    }
    public void procTitle() {
        // Without a key press, the title screen also moves on once _nCount passes 20.
        if( _nCount > 20 )
            _GM.naviNext( 3 );
    }
    public void drawTitle() {
        _cDrawer.eraseGameScreen( 0x000000 );

        if( _cResMgr._introTitle != null )
         {
            // An image taller than the canvas is placed at the bottom edge instead of being
            // centred.
            if( _cResMgr._introTitle.getHeight() <= _cDrawer.getCanvasH() )
             {
                _cDrawer.drawImage( _cResMgr._introTitle , _cDrawer.getCanvasHW() , _cDrawer.getCanvasHH() , 3 );
            }
            else
             {
                _cDrawer.drawImage( _cResMgr._introTitle , _cDrawer.getCanvasHW() , _cDrawer.getCanvasH() , 33 );
            }

            MCanvas.TBox_InitAll();
            // The whole screen becomes touch box -1 while the title is shown.
            _cDrawer.TBox_RegisterFullScreen( -1 );
         }
    }
}
