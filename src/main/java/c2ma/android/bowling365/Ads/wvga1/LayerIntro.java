/*
 * Runs the startup screens as a small state machine keyed by _curMode: a logo screen, an optional
 * language picker, a sound on/off prompt and the title screen. onShow sets up the language and
 * starts in MOD_MFORMA. proc advances the timed modes using _nCount, which it bumps once per call
 * and which setMode resets. Pb2KeyPressed routes input by mode, and procMitiLang turns a touched
 * language into a keyPressed(53) call. From the title, any key, or the 22nd proc call after
 * entering it, leaves through _GM.naviNext(3).
 */
package c2ma.android.bowling365.Ads.wvga1;

public class LayerIntro extends Pb2LayerMenu {
	public static final byte MOD_MAIN = 0;
	public static final byte MOD_MULTI_LANG = 1;
	public static final byte MOD_MFORMA = 2;
	public static final byte MOD_LICENSE = 3;
	public static final byte MOD_TITLE = 4;
	public static final byte MOD_SOUND = 5;
	public static String langDir = "/lang";
	/**
	 * Only setMode assigns this, so entering a mode always resets _nCount as well.
	 */
	private byte _curMode;
	private byte _nCount;

	/**
	 * Index into languageList of the highlighted language. It also picks the strLang word used for
	 * the picker title.
	 */
	private byte _nKeyCursor;
	/**
	 * Makes the fixed-language load in onShow happen once, however often the layer is shown.
	 */
	private boolean bLoadedLang = false;
	String[] strSelect = { "select", "sélect.", "wählen", "selez.", "elegir", "seleccionar" };
	String[] strLang = { "language", "langue", "sprache", "linguaggio", "idioma", "linguagem" };
	private String[] languageList;

	/**
	 * Applies each mode's entry effects, such as the title text or starting sound 0, before
	 * switching. Zeroing _nCount makes timed modes count from entry.
	 */
	private void setMode(byte mode) {
		switch (mode) {
		case MOD_MULTI_LANG:
			_title = strLang[0];
			break;
		case MOD_TITLE:
			setButtonStr();
			_cSoundPlayer.playSound(0, true);
			
			break;
		case MOD_SOUND:
			_title = MLangHandler.get(192);
			break;
		default:
			break;
		}
		_nCount = 0;
		_curMode = mode;
	}
    
	/**
	 * Every key is consumed (returns true). In MOD_SOUND, the back key stores sound off, while 53
	 * or KEY_SOFT1_OK store sound on; all three then go to the title.
	 */
	public boolean Pb2KeyPressed(int key) {
		switch (_curMode) {
		case MOD_MAIN:
			break;
		case MOD_MULTI_LANG:
			keyMitiLang(key);
			break;
		case MOD_MFORMA: 
			keyMforma(key);
			break;
		case MOD_TITLE:
			keyTitle(key);
			break;
		case MOD_SOUND:
			if (key == -8) { //back key
				_GM.setSoundOption(false);
				setMode(MOD_TITLE);  
			} else if (key == 53) {
				_GM.setSoundOption(true);
				setMode(MOD_TITLE);
			}
			if(key == CONST.KEY_SOFT1_OK){
				_GM.setSoundOption(true);
				setMode(MOD_TITLE);
			}
			break;
		}
		return true;
	}

	public void draw() {
		switch (_curMode) {
		case MOD_MAIN:
			break;
		case MOD_MULTI_LANG:
			drawMultiLang();
			drawMenuTop();
			break;
		case MOD_MFORMA: 
			drawMforma();
			break;
		case MOD_LICENSE:
			break;
		case MOD_TITLE:
			drawTitle();
			break;
		case MOD_SOUND:
			drawSound();
			break;
		}
	}
	
	public void drawMforma() {
		_cDrawer.eraseGameScreen(0x00ffffff);
		_cDrawer.drawImage(_cResMgr._introLogo, _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 3);
	}

	public void drawMultiLang() {
		_cDrawer.eraseGameScreen(0);
		// Menu BG
		if(CONST.DRAW_MENUBG)
			_cDrawer.drawImage(_cResMgr._menuBack, _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 3);

		int i;
		MCanvas.TBox_InitAll();
		
		// Shift binds looser than minus, so this is (H - 3 rows) / 2 plus half a button. For
		// example, H=480 and MENU_ITEM_HEIGHT=60 give 150 + MENU_BUTTON_HEIGHT/2.
		int y = (_cDrawer.getCanvasH() - (CONST.MENU_ITEM_HEIGHT*3)>>1) + (CONST.MENU_BUTTON_HEIGHT>>1);
		int x;
		
		// two languages per row
		for (i = 0; i < languageList.length; i++) {
			if (languageList[i] != null) {
				x = _cDrawer.getCanvasW()>>2;
				if (i % 2 == 1){
					x += _cDrawer.getCanvasHW();
				}
				// The index i is passed through, and procMitiLang uses the touched id directly as
				// the language index.
				drawMenuButton(languageList[i], x, y, (byte) 0, false, i);
				if(i % 2 == 1)
				y = y + CONST.MENU_ITEM_HEIGHT;
			}
		}
		drawMenuButton(false, (byte) 0);

		// The title is recomputed on every draw, so it follows the cursor in the highlighted
		// language's own word.
		_title = strLang[MLangHandler.langSet[_nKeyCursor]];

	}
	public void drawSound() {
		_cDrawer.eraseGameScreen(0);
		// MenuBG
		if(CONST.DRAW_MENUBG)
			_cDrawer.drawImage(_cResMgr._menuBack, _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 3);

		// Sound On or Off
		int imgWidth = _cResMgr._imgIconSoundOn.getWidth();
		int imgHeight = _cResMgr._imgIconSoundOn.getHeight();
		// The off icon is drawn right of centre and the on icon left of it.
		_cDrawer.drawImage(_cResMgr._imgIconSoundOff, _cDrawer.getCanvasHW() + (imgWidth>>1), _cDrawer.getCanvasHH(), 6);
		_cDrawer.drawImage(_cResMgr._imgIconSoundOn, _cDrawer.getCanvasHW() - (imgWidth>>1), _cDrawer.getCanvasHH(), 10);
		
		// Touch areas
		MCanvas.TBox_InitAll();
		// Touch id -2 covers the box right of HW + w/2, and id -1 covers the box left of HW - w/2.
		// With HW=400 and w=100 these are x 450–550 and 250–350, leaving a one-icon gap in the
		// middle.
		MCanvas.TBox_Register(-2, _cDrawer.getCanvasHW() + (imgWidth>>1), _cDrawer.getCanvasHH() - (imgHeight>>1), imgWidth, imgHeight);
		MCanvas.TBox_Register(-1, _cDrawer.getCanvasHW() - (imgWidth>>1) - imgWidth, _cDrawer.getCanvasHH() - (imgHeight>>1), imgWidth, imgHeight);
		
		drawMenuTop();
		drawMenuButton();
	}
	public void drawTitle() {
		_cDrawer.eraseGameScreen(0);
		if (_cResMgr._introTitle != null) {
			// The image is centred when it fits the canvas height; otherwise it is positioned
			// against the bottom edge.
			if (_cResMgr._introTitle.getHeight() <= _cDrawer.getCanvasH())
				_cDrawer.drawImage(_cResMgr._introTitle, _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(),
						3);
			else
				_cDrawer.drawImage(_cResMgr._introTitle, _cDrawer.getCanvasHW(), _cDrawer.getCanvasH(),
						33);
			MCanvas.TBox_InitAll();
			// The whole screen is registered as a single touch id -1.
			_cDrawer.TBox_RegisterFullScreen(-1);
		}
	}

	public void keyLicense(int key) {
	}

	public void keyMforma(int key) {
	}
	/**
	 * Keys 50 and 56 step the cursor back and forward with wrap-around. Adding the count before
	 * subtracting keeps the operand non-negative: with count 4 and cursor 0, (0+4-1)%4 = 3.
	 */
	public void keyMitiLang(int key) {
		if (key == 50) {
			_nKeyCursor = (byte) ((_nKeyCursor + MLangHandler.getInstance().getMultiLangCnt() - 1) % MLangHandler.getInstance().getMultiLangCnt());
		} else if (key == 56) {
			_nKeyCursor = (byte) ((_nKeyCursor + 1) % MLangHandler.getInstance().getMultiLangCnt());
		} else if (key == 53) {
			MLangHandler miti = MLangHandler.getInstance();
			
			// checkLoadLang maps the chosen list entry to the language index used for the resource
			// choice, bab_init and the buy label.
			_cResMgr._selectedLanguage = MLangIndex.babble_languages[miti.checkLoadLang(languageList[_nKeyCursor])];
			miti.bab_init(langDir, null, miti.checkLoadLang(languageList[_nKeyCursor]));
			int selLang = miti.checkLoadLang(languageList[_nKeyCursor]);
			
				// These flags are only ever set to true here, never cleared.
				if (MLangHandler.getInstance().showBuyButton(true))
					_bmoreGameMenu = true;
				if (MLangHandler.getInstance().showBuyButton(false))
					_bmoreGameExit = true;
				if (_bmoreGameMenu || _bmoreGameExit)
					_isBuyMore = true;
				if(_isBuyMore) {
					_ByeGame = miti.getBuyLabel(selLang, !isDemo);
					_ByeUrl = miti.getBuyURL(selLang);
				}
			
			// Button labels in the chosen language
			buttonOk = MLangHandler.get(153);
			buttonBack = MLangHandler.get(152);
			
			// Every profile slot and the default player are replaced once the new language is
			// loaded.
			_GM._default = CONST.createDefaultPlayer();
			for(int i = 0; i < _GM._slot.length; i++)
				_GM._slot[i] = new CharacterSlot(i);
			
			setMode(MOD_SOUND);
		}
	}

	public boolean keyPressed(int keyCode) {
		// map the key code to a game key
		return Pb2KeyPressed(getKey(MC._cRef.getGameAction(keyCode), keyCode));
	}

	public void procLicense() {
	}

	/**
	 * _nCount is tested before proc increments it, so the switch happens on the 22nd proc call
	 * after entering the mode.
	 */
	public void procMforma() {
		if (_nCount > 20 ) {
			if(MLangHandler.getInstance().bCheckSpecificLanguage())
				setMode(MOD_SOUND);
			else
				setMode(MOD_MULTI_LANG);
		}
	}

	public void procMitiLang() {
		// -10 means no touch is pending. Otherwise the touched id becomes the cursor and is
		// confirmed as a key 53 press.
		if (MCanvas.tbox_ref != -10){
			_nKeyCursor = (byte)MCanvas.tbox_ref;
			keyPressed(53);
		}
	}
	public void keyTitle(int key) {
		_GM.naviNext(3);
	}
	public void procTitle() {
		if (_nCount > 20) {
			_GM.naviNext(3);
		}
	}

	public void onHide() {
	}

	public void onShow() {
		// isDemo is false only when getAppDemo() returns exactly this code. Null or any other
		// value gives true.
		if(MC.getAppDemo() != null)
			isDemo = MC.getAppDemo().equals("BEJ8K52N7A") ? false:true;
		else if(MC.getAppDemo() == null)
			isDemo = true;
		
		_nCount = 0;
		_nKeyCursor = 0;
		_GM.setNetworking(false);

		// A fixed language skips the language choice
		MLangHandler miti = MLangHandler.getInstance();
		if (miti.bCheckSpecificLanguage()) {
			if (!bLoadedLang) {
				int idxLang = miti.getSpecificLanguageIndex();
				miti.bab_init(langDir, null, idxLang);
				if (MLangHandler.getInstance().showBuyButton(true))
					_bmoreGameMenu = true;
				if (MLangHandler.getInstance().showBuyButton(false))
					_bmoreGameExit = true;
				if (_bmoreGameMenu || _bmoreGameExit)
					_isBuyMore = true;
				if(_isBuyMore) {
					// isDemo ? false : true is just !isDemo, the same argument as in keyMitiLang.
					_ByeGame = miti.getBuyLabel(idxLang, isDemo ? false:true);
					_ByeUrl = miti.getBuyURL(idxLang);
				}
				// On later shows with a fixed language, setMode is skipped, so _curMode keeps its
				// earlier value even though _nCount was reset.
				setMode(MOD_MFORMA);
				// Button labels in the loaded language
				buttonOk = MLangHandler.get(153);
				buttonBack = MLangHandler.get(152);
				bLoadedLang = true;
			}
		} else {
			languageList = miti.getMultiLangList();
			setMode(MOD_MFORMA);
		}

		// A pending layer value overrides the start mode. The popped value is used directly as a
		// mode constant.
		if (_GM.isLayerValue())
			setMode((byte)_GM.popLayerValue());
		
		//empty all profile
		if (miti.bCheckSpecificLanguage())
			for(int i = 0; i < _GM._slot.length; i++)
				_GM._slot[i] = new CharacterSlot(i);
	}

	/**
	 * The base proc runs first, then the mode step, and the counter is bumped last.
	 */
	public void proc() {
		super.proc();
		switch (_curMode) {
		case MOD_MAIN:
			break;
		case MOD_MULTI_LANG:
			procMitiLang();
			break;
		case MOD_MFORMA:
			procMforma();
			break;
		case MOD_LICENSE:
			break;
		case MOD_TITLE:
			procTitle();
			break;
		case MOD_SOUND:
			break;
		}
		_nCount++;
	}

}
