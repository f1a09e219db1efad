/*
 * Runs the startup sequence before the main menu as a state machine keyed by _curMode: a logo
 * screen, then either a language picker or the sound prompt, then the title screen. proc, draw and
 * Pb2KeyPressed each dispatch on _curMode. setMode is the only place _curMode is assigned, and it
 * also zeroes _nCount, the frame counter that the timed steps compare against 20. onShow chooses
 * the language path: it loads a fixed language once, or fetches the list for the picker. A pending
 * value from popLayerValue then overrides the starting mode.
 */
package c2ma.android.bowling365.Ads.wxga1;

public class LayerIntro extends Pb2LayerMenu {

    public static final byte MOD_MAIN = 0;

    public static final byte MOD_MULTI_LANG = 1;

    public static final byte MOD_MFORMA = 2;

    public static final byte MOD_LICENSE = 3;

    public static final byte MOD_TITLE = 4;

    public static final byte MOD_SOUND = 5;

    /**
     * Directory passed to bab_init whenever a language is loaded, on both the fixed-language path
     * and the picker path.
     */
    public static String langDir = "/lang";

    /**
     * Current screen; one of the MOD_ constants and changed only through setMode.
     */
    private byte _curMode;

    /**
     * Frames since the last setMode; proc increments it after dispatching, and procMforma and
     * procTitle advance once it passes 20.
     */
    private byte _nCount;

    /**
     * Filled only on the multi-language path of onShow; drawMultiLang and keyMitiLang index into
     * it with _nKeyCursor.
     */
    private String[] languageList;

    /**
     * Highlighted picker entry; it indexes both languageList and MLangHandler.langSet, and onShow
     * resets it to 0.
     */
    private byte _nKeyCursor;

    // set once the specific language has been loaded, so it is not loaded again
    private boolean bLoadedLang = false;

    public void drawMforma() {
        _cDrawer.eraseGameScreen(0xffffff);
        _cDrawer.drawImage(_cResMgr._introLogo, _cDrawer.getCanvasHW(),
                _cDrawer.getCanvasHH(), 3);
    }

    /**
     * Waits until _nCount exceeds 20, so the logo stays up for 21 proc frames after
     * setMode(MOD_MFORMA). It then goes to the sound prompt if a fixed language is configured,
     * otherwise to the picker.
     */
    public void procMforma() {
        if (_nCount > 20) {
            if (MLangHandler.getInstance().bCheckSpecificLanguage()) {
                setMode(MOD_SOUND);
            } else {
                setMode(MOD_MULTI_LANG);
            }
        }
    }

    public void keyMforma(int key) {
    }

    public void keyLicense(int key) {
    };

    /**
     * strLang holds one word per language and is reached through MLangHandler.langSet; setMode
     * uses entry 0 as the picker's initial title.
     */
    String[] strSelect = new String[] { "select", "s\u00e9lect.",
            "w\u00e4hlen", "selez.", "elegir", "seleccionar" };

    String[] strLang = new String[] { "language", "langue", "sprache",
            "linguaggio", "idioma", "linguagem" };

    public void drawMultiLang() {
        _cDrawer.eraseGameScreen(0x0);

        if (CONST.DRAW_MENUBG) {
            _cDrawer.drawImage(_cResMgr._menuBack, _cDrawer.getCanvasHW(),
                    _cDrawer.getCanvasHH(), 3);
        }

        MCanvas.TBox_InitAll();

        // Centres three rows of items vertically and then moves down half a button to the button
        // centre; e.g. H=720, item height 60, button height 80 gives (720-180)/2+40 = 310.
        int _nY = ((_cDrawer.getCanvasH() - (CONST.MENU_ITEM_HEIGHT * 3)) >> 1)
                + (CONST.MENU_BUTTON_HEIGHT >> 1);
        int _nX;
        for (int i = 0; i < languageList.length; i++) {
            // Null entries draw nothing and, because continue skips the row step too, an
            // odd-indexed null does not advance _nY.
            if (languageList[i] == null) {
                continue;
            }
            // Two columns: even indices at W/4 and odd indices at W/4+W/2; the row moves down only
            // after an odd index, so entries fill left then right.
            _nX = _cDrawer.getCanvasW() >> 2;
            if (i % 2 == 1) {
                _nX += _cDrawer.getCanvasHW();
            }
            drawMenuButton(languageList[i], _nX, _nY, (byte) 0, false, i);

            if (i % 2 == 1) {
                _nY += CONST.MENU_ITEM_HEIGHT;
            }
        }

        drawMenuButton(false, (byte) 0);

        // Each frame the title is replaced by the word for "language" in the highlighted entry's
        // language, so the heading follows the cursor.
        _title = strLang[MLangHandler.langSet[_nKeyCursor]];
    }

    public void procTitle() {
        // Like the logo screen, the title advances on its own after 21 frames, or at once on any
        // key through keyTitle.
        if (_nCount > 20) {
            _GM.naviNext(3);
        }
    }

    public void keyTitle(int key) {
        _GM.naviNext(3);
    }

    public void drawTitle() {
        _cDrawer.eraseGameScreen(0x0);

        if (_cResMgr._introTitle != null) {
            // An image that fits is centred; a taller one is drawn with anchor 33 at the bottom
            // edge. The full-screen touch box is registered only when the image exists.
            if (_cResMgr._introTitle.getHeight() <= _cDrawer.getCanvasH()) {
                _cDrawer.drawImage(_cResMgr._introTitle, _cDrawer
                        .getCanvasHW(), _cDrawer.getCanvasHH(), 3);
            } else {
                _cDrawer.drawImage(_cResMgr._introTitle, _cDrawer
                        .getCanvasHW(), _cDrawer.getCanvasH(), 33);
            }

            MCanvas.TBox_InitAll();
            _cDrawer.TBox_RegisterFullScreen(-0x01);
        }
    }

    private void setMode(byte mode) {
        // Each mode's setup runs before _nCount is reset and _curMode is switched. Entering the
        // title also sets the button labels and starts sound 0 with the true flag.
        switch (mode) {
        case MOD_TITLE:
            setButtonStr();
            _cSoundPlayer.playSound(0, true);
            break;
        case MOD_MULTI_LANG:
            _title = (strLang[0]);
            break;
        case MOD_LICENSE:
            break;
        case MOD_SOUND:
            _title = MLangHandler.get(192);
            break;
        }
        _nCount = 0;
        _curMode = mode;
    }

    public boolean keyPressed(int key) {
        int gk = MC._cRef.getGameAction(key);
        return Pb2KeyPressed(getKey(gk, key));
    }

    public void onHide() {
    }

    public void onShow() {

        // isDemo is false only when getAppDemo returns exactly the compared string; a null or any
        // other value makes it true.
        if (MC.getAppDemo() != null) {
            isDemo = !MC.getAppDemo().equals("BEJ8K52N7A") ? true
                    : false;
        } else if (MC.getAppDemo() == null) {
            isDemo = true;
        }

        _nCount = 0;
        _nKeyCursor = 0;
        _GM.setNetworking(false);

        MLangHandler lang = MLangHandler.getInstance();

        // The fixed-language branch runs its body only on the first show because of bLoadedLang.
        // On later shows, the mode comes only from a pending layer value or stays as it was.
        if (lang.bCheckSpecificLanguage()) {
            if (!bLoadedLang) {
                int lang_idx = lang.getSpecificLanguageIndex();
                lang.bab_init(langDir, null, lang_idx);

                // The buy flags are only ever set to true here, never cleared; the label and URL
                // are fetched only if either button is shown.
                if (MLangHandler.getInstance().showBuyButton(true)) {
                    _bmoreGameMenu = true;
                }

                if (MLangHandler.getInstance().showBuyButton(false)) {
                    _bmoreGameExit = true;
                }

                if (_bmoreGameMenu || _bmoreGameExit) {
                    _isBuyMore = true;
                }

                if (_isBuyMore) {
                    // The label variant depends on isDemo: the second argument is true for a
                    // non-demo build.
                    _ByeGame = lang.getBuyLabel(lang_idx, (isDemo == false));
                    _ByeUrl = lang.getBuyURL(lang_idx);
                }

                setMode(MOD_MFORMA);

                buttonOk = MLangHandler.get(153);
                buttonBack = MLangHandler.get(152);
                bLoadedLang = true;
            }
        } else {
            languageList = lang.getMultiLangList();
            setMode(MOD_MFORMA);
        }

        // A value pushed by another layer before navigating here takes priority over the mode
        // chosen above.
        if (_GM.isLayerValue()) {
            setMode((byte) _GM.popLayerValue());
        }

        // On the fixed-language path the character slots are rebuilt on every show; on the picker
        // path keyMitiLang rebuilds them after the chosen language is loaded.
        if (lang.bCheckSpecificLanguage()) {
            for (int i = 0; i < _GM._slot.length; i++) {
                _GM._slot[i] = new CharacterSlot(i);
            }
        }
    }

    public void proc() {
        super.proc();
        // The MOD_SOUND mode has no proc step; it waits for a key in Pb2KeyPressed.
        switch (_curMode) {
        case MOD_TITLE:
            procTitle();
            break;
        case MOD_MFORMA:
            procMforma();
            break;
        case MOD_MULTI_LANG:
            procMitiLang();
            break;
        }
        _nCount++;
    }

    public boolean Pb2KeyPressed(int key) {

        switch (_curMode) {
        case MOD_TITLE:
            keyTitle(key);
            break;
        case MOD_MFORMA:
            keyMforma(key);
            break;
        // Key -8 turns sound off, and key 53 or the soft-1 OK key turns it on. Either choice moves
        // to the title screen.
        case MOD_SOUND:

            if (key == -8) {
                _GM.setSoundOption(false);
                setMode(MOD_TITLE);
            } else if (key == 53) {
                _GM.setSoundOption(true);
                setMode(MOD_TITLE);
            }

            if (key == CONST.KEY_SOFT1_OK) {
                _GM.setSoundOption(true);
                setMode(MOD_TITLE);
            }

            break;

        case MOD_MULTI_LANG:
            keyMitiLang(key);
            break;
        }
        return true;
    }

    public void keyMitiLang(int key) {
        // The cursor wraps in both directions. With 6 languages, key 50 from 0 gives (0+6-1)%6 =
        // 5, and key 56 from 5 gives 6%6 = 0.
        if (key == 50) {
            _nKeyCursor = (byte) ((_nKeyCursor + (MLangHandler.getInstance()
                    .getMultiLangCnt()) - 1) % MLangHandler
                    .getInstance().getMultiLangCnt());
        } else if (key == 56) {
            _nKeyCursor = (byte) ((_nKeyCursor + 1) % MLangHandler
                    .getInstance().getMultiLangCnt());
        } else if (key == 53) {
            // 언어 선택을 함 5를 누르면 keyCurser 를 통해 초기화를 해줌.
            MLangHandler lang = MLangHandler.getInstance();

            // checkLoadLang maps the chosen list entry to a language index; the same index selects
            // the resource language, the bab_init language and the buy label and URL.
            _cResMgr._selectedLanguage = MLangIndex.babble_languages[lang
                    .checkLoadLang(languageList[_nKeyCursor])];

            lang.bab_init(langDir, null, lang
                    .checkLoadLang(languageList[_nKeyCursor]));

            int lang_idx = lang.checkLoadLang(languageList[_nKeyCursor]);

            if (MLangHandler.getInstance().showBuyButton(true)) {
                _bmoreGameMenu = true;
            }

            if (MLangHandler.getInstance().showBuyButton(false)) {
                _bmoreGameExit = true;
            }

            if (_bmoreGameMenu || _bmoreGameExit) {
                _isBuyMore = true;
            }

            if (_isBuyMore) {
                _ByeGame = lang.getBuyLabel(lang_idx, (isDemo == false));
                _ByeUrl = lang.getBuyURL(lang_idx);
            }

            buttonOk = MLangHandler.get(153);
            buttonBack = MLangHandler.get(152);

            // The default player and all character slots are recreated only after bab_init, so
            // they are built with the newly loaded language.
            _GM._default = CONST.createDefaultPlayer();

            for (int i = 0; i < _GM._slot.length; i++) {
                _GM._slot[i] = new CharacterSlot(i);
            }

            setMode(MOD_SOUND);
        }
    }

    public void procMitiLang() {
        // Any tbox_ref other than -10 is taken as the index of a touched language button. It is
        // replayed as key 53 through keyPressed, so a touch follows the same selection path as a
        // key.
        if (MCanvas.tbox_ref != -10) {
            _nKeyCursor = (byte) MCanvas.tbox_ref;
            keyPressed(53);
        }
    }

    public void procLicense() {
    };

    public void draw() {
        switch (_curMode) {
        case MOD_TITLE:
            drawTitle();
            break;
        case MOD_MFORMA:
            drawMforma();
            break;
        case MOD_SOUND:
            drawSound();
            break;
        case MOD_MULTI_LANG:
            drawMultiLang();
            drawMenuTop();
            break;
        }
    }

    public void drawSound() {
        _cDrawer.eraseGameScreen(0x0);

        if (CONST.DRAW_MENUBG) {
            _cDrawer.drawImage(_cResMgr._menuBack, _cDrawer.getCanvasHW(),
                    _cDrawer.getCanvasHH(), 3);
        }
        // Both icons are positioned using the size of the sound-on image.
        int _imgW = _cResMgr._imgIconSoundOn.getWidth();
        int _imgH = _cResMgr._imgIconSoundOn.getHeight();

        _cDrawer.drawImage(_cResMgr._imgIconSoundOff, _cDrawer.getCanvasHW()
                + (_imgW >> 1), _cDrawer.getCanvasHH(), 6);
        _cDrawer.drawImage(_cResMgr._imgIconSoundOn, _cDrawer.getCanvasHW()
                - (_imgW >> 1), _cDrawer.getCanvasHH(), 10);

        MCanvas.TBox_InitAll();

        // The two touch boxes are one icon wide, with one icon-width gap centred on the screen
        // between them; e.g. HW=400 and icon width 100 put box -2 at x 450–550 and box -1 at x
        // 250–350.
        MCanvas.TBox_Register(-0x2, _cDrawer.getCanvasHW() + (_imgW >> 1),
                _cDrawer.getCanvasHH() - (_imgH >> 1), _imgW, _imgH);
        MCanvas.TBox_Register(-0x1, _cDrawer.getCanvasHW() - (_imgW >> 1)
                - _imgW, _cDrawer.getCanvasHH() - (_imgH >> 1), _imgW, _imgH);

        drawMenuTop();
        drawMenuButton();
    }

}
