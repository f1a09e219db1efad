/*
 * Runs the startup sequence as a small state machine held in _curMode: a logo screen first, then
 * either a language picker or a sound on/off prompt, then a title screen that navigates onward
 * with _GM.naviNext(3). onShow decides the path: when MLangHandler reports one specific language
 * it loads that pack at once; otherwise it fetches the language list for the picker. proc advances
 * timed modes through the shared frame counter _nCount, and key and touch input both end in
 * Pb2KeyPressed. Loading a language pack also fills the inherited buy-link fields and button
 * labels, and rebuilds the player slots.
 */
package c2ma.android.bowling365.Ads.installer;

public class LayerIntro extends Pb2LayerMenu {
	public static final byte MOD_MAIN = 0;
	public static final byte MOD_MULTI_LANG = 1;
	public static final byte MOD_MFORMA = 2;
	public static final byte MOD_LICENSE = 3;
	public static final byte MOD_TITLE = 4;
	public static final byte MOD_SOUND = 5;

	/**
	 * Holds one of the MOD_ constants; draw, proc and Pb2KeyPressed each switch on it, so a mode
	 * with no case in one of them does nothing there.
	 */
	private byte _curMode;
	/**
	 * Frames counted since the last setMode. proc increments it after dispatching, and the logo
	 * and title screens compare it against 20.
	 */
	private byte _nCount;

	/**
	 * Index of the highlighted entry in languageList. It wraps modulo the handler's language count
	 * and is also set directly from a touched box.
	 */
	private byte _nKeyCursor;
	
	/**
	 * Guards the specific-language load in onShow so that the pack and buy settings are
	 * initialised only on the first show.
	 */
	private boolean bLoadedLang = false;
	
	public static String langDir = "/lang";

	/**
	 * Set only on the multi-language path of onShow. It may contain null entries, which
	 * drawMultiLang skips.
	 */
	private String[] languageList;
	String[] strSelect = {"select", "s\u00e9lect.", "w\u00e4hlen", "selez.", "elegir", "seleccionar"};
	/**
	 * The word "language" in each supported language. The picker title picks its entry through
	 * MLangHandler.langSet for the highlighted language.
	 */
	String[] strLang = {"language", "langue", "sprache", "linguaggio", "idioma", "linguagem"};

	/**
	 * Performs the entry work for the new mode, then resets the frame counter so that timed modes
	 * count from zero.
	 */
	private void setMode(byte mod) {
		switch (mod) {
		case MOD_TITLE:
			setButtonStr();
			_cSoundPlayer.playSound(0, true);
			break;
		case MOD_MULTI_LANG:
			_title = strLang[0];
			break;
		case MOD_SOUND:
			_title = MLangHandler.get(192);
			break;
		}
		_nCount = 0;
		_curMode = mod;
	}

	@Override
	public boolean Pb2KeyPressed(int key) {
		switch (_curMode) {
		case MOD_MFORMA:
			keyMforma(key);
			break;
		case MOD_TITLE:
			keyTitle(key);
			break;
		case MOD_MULTI_LANG:
			keyMitiLang(key);
			break;
		case MOD_SOUND:
			// In sound mode, key -8 turns sound off and key 53 turns it on. Both choices move on
			// to the title screen.
			if (key == -8) {
				_GM.setSoundOption(false);
				setMode(MOD_TITLE);
			} else if (key == 53) {
				_GM.setSoundOption(true);
				setMode(MOD_TITLE);
			}
			// This soft key also turns sound on. It is tested separately, so the title mode is
			// entered whichever of the two keys arrived.
			if(key == CONST.KEY_SOFT1_OK) {
				_GM.setSoundOption(true);
				setMode(MOD_TITLE);
			}
			break;
		}
		return true;
	}

	@Override
	public void draw() {
		switch (_curMode) {
		case MOD_MFORMA:
			drawMforma();
			break;
		case MOD_TITLE:
			drawTitle();
			break;
		case MOD_MULTI_LANG:
			drawMultiLang();
			drawMenuTop();
			break;
		case MOD_SOUND:
			drawSound();
			break;
		}
	}

	public void drawMforma() {
		_cDrawer.eraseGameScreen(0xFFFFFF);
		_cDrawer.drawImage(_cResMgr._introLogo, _cDrawer.getCanvasHW(),
				_cDrawer.getCanvasHH(), 3);
	}

	public void drawMultiLang() {
		_cDrawer.eraseGameScreen(0x000000);
		if(CONST.DRAW_MENUBG)_cDrawer.drawImage(_cResMgr._menuBack, _cDrawer.getCanvasHW(),
				_cDrawer.getCanvasHH(), 3);
		MCanvas.TBox_InitAll();
		
		// Lays out two columns. Even indices are centred at a quarter of the width, and odd ones
		// are shifted right by half the width. For example, on a 480-wide canvas the columns sit
		// at x 120 and 360.
		int tmpX = _cDrawer.getCanvasW() >> 2;
		int tmpY = ((_cDrawer.getCanvasH() - (CONST.MENU_ITEM_HEIGHT * 3)) >> 1)
				+ (CONST.MENU_BUTTON_HEIGHT >> 1);
		for (int i = 0; i < languageList.length; i++) {
			if (languageList[i] == null)
				continue;
			tmpX = _cDrawer.getCanvasW() >> 2;

			if (i % 2 == 1)
				tmpX += _cDrawer.getCanvasHW();
			drawMenuButton(languageList[i], tmpX, tmpY, (byte) 0, false, i);
			// The row advances only after an odd index, so each pair of languages shares one row.
			if (i % 2 == 1)
				tmpY += CONST.MENU_ITEM_HEIGHT;
		}
		drawMenuButton(false, (byte) 0);
		// The title is re-chosen on every frame, so it follows the cursor in the language of the
		// highlighted entry.
		_title = strLang[MLangHandler.langSet[_nKeyCursor]];

	}
	public void drawSound() {
		_cDrawer.eraseGameScreen(0x000000);
		if(CONST.DRAW_MENUBG)_cDrawer.drawImage(_cResMgr._menuBack, _cDrawer.getCanvasHW(),
				_cDrawer.getCanvasHH(), 3);
		int tmpY = 0;
		// Both icons are sized from the sound-on image. The off icon starts half a width right of
		// centre and the on icon ends half a width left of it, which leaves a gap of one icon
		// width between them.
		int tmpW = _cResMgr._imgIconSoundOn.getWidth();
		int tmpH = _cResMgr._imgIconSoundOn.getHeight();
		_cDrawer.drawImage(_cResMgr._imgIconSoundOff, _cDrawer
				.getCanvasHW()
				+ (tmpW >> 1), _cDrawer.getCanvasHH() + tmpY, 6);
		_cDrawer.drawImage(_cResMgr._imgIconSoundOn, _cDrawer.getCanvasHW()
				- (tmpW >> 1), _cDrawer.getCanvasHH() + tmpY, 10);
		MCanvas.TBox_InitAll();
		// The touch boxes match the drawn icons: ref -2 covers the off icon on the right and ref
		// -1 covers the on icon on the left.
		MCanvas.TBox_Register(-2, _cDrawer.getCanvasHW() +(tmpW >> 1),  _cDrawer.getCanvasHH() - (tmpH >> 1), tmpW, tmpH);
		MCanvas.TBox_Register(-1, _cDrawer.getCanvasHW() - (tmpW >> 1) - tmpW,  _cDrawer.getCanvasHH() - (tmpH >> 1), tmpW, tmpH);
		drawMenuTop();
		drawMenuButton();
	}

	public void drawTitle() {
		_cDrawer.eraseGameScreen(0x000000);
		if(_cResMgr._introTitle != null) {
			// An image taller than the canvas is positioned against the canvas bottom instead of
			// being centred.
			if(_cResMgr._introTitle.getHeight() <= _cDrawer.getCanvasH()) {
				_cDrawer.drawImage(_cResMgr._introTitle, _cDrawer.getCanvasHW(),
						_cDrawer.getCanvasHH(), 3);
			} else {
				_cDrawer.drawImage(_cResMgr._introTitle, _cDrawer.getCanvasHW(),
						_cDrawer.getCanvasH(), 33);
			}
			MCanvas.TBox_InitAll();
			// The whole screen becomes one touch box, so any tap acts like a key press on the
			// title.
			_cDrawer.TBox_RegisterFullScreen(-1);
		}
	}
	
	public void keyLicense(int key) {
	}

	public void keyMforma(int key) {
	}

	public void keyMitiLang(int key) {
		switch (key) {
		// Key 50 moves the cursor back and key 56 moves it forward, both wrapping. With 4
		// languages, going back from 0 gives (0+4-1)%4 = 3.
		case 50:
			_nKeyCursor = (byte) ((_nKeyCursor
					+ MLangHandler.getInstance().getMultiLangCnt() - 1) % MLangHandler
					.getInstance().getMultiLangCnt());
			break;

		case 56:
			_nKeyCursor = (byte) ((_nKeyCursor + 1) % MLangHandler
					.getInstance().getMultiLangCnt());
			break;

		case 53:
			MLangHandler langHandler = MLangHandler.getInstance();
			// Resolves the chosen entry to a language index, records the matching language and
			// loads its pack from langDir.
			_cResMgr._selectedLanguage = MLangIndex.babble_languages[langHandler.checkLoadLang(languageList[_nKeyCursor])];
			langHandler.bab_init(langDir, null, langHandler.checkLoadLang(languageList[_nKeyCursor]));
			int	langIndex = langHandler.checkLoadLang(languageList[_nKeyCursor]);
			// Buy flags are only ever set to true here. Either flag enables the buy label and URL
			// for the loaded language, and the full or demo variant is chosen by isDemo.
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
				_ByeGame = langHandler.getBuyLabel(langIndex,!isDemo);
				_ByeUrl = langHandler.getBuyURL(langIndex);				
			}
			// These lookups must follow bab_init so that they read the newly loaded pack.
			buttonOk = MLangHandler.get(153);
			buttonBack = MLangHandler.get(152);
			
			_GM._default = CONST.createDefaultPlayer();
			for (int i = 0; i < _GM._slot.length; i++) {
				_GM._slot[i] = new CharacterSlot(i);
			}
			// Entering sound mode reads its title from the newly loaded pack as well.
			setMode(MOD_SOUND);
			break;
		}
	}

	@Override
	public boolean keyPressed(int keyCode) {
		int key = MC._cRef.getGameAction(keyCode);
		key = getKey(key, keyCode);
		return Pb2KeyPressed(key);
	}

	public void keyTitle(int key) {
		_GM.naviNext(3);
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onShow() {	
		// isDemo is false only when the app's demo value equals this exact string. A missing value
		// counts as demo.
		if(MC.getAppDemo()!=null){
			isDemo = !MC.getAppDemo().equals("YOUR_APP_EXE_KEY");			
		} else if(MC.getAppDemo() == null){
			isDemo = true;
		}
		_nCount = 0;
		_nKeyCursor = 0;
		_GM.setNetworking(false);
		
		MLangHandler langHandler = MLangHandler.getInstance();
		if (langHandler.bCheckSpecificLanguage()) {
			// On later shows this block is skipped and setMode is not called, so the previous mode
			// stays unless a layer value is pending.
			if(!bLoadedLang){
				//当前语言包			
				int langIndex = langHandler.getSpecificLanguageIndex();
				langHandler.bab_init(langDir, null, langIndex);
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
					//全版本和demo
					_ByeGame = langHandler.getBuyLabel(langIndex, !isDemo);
					_ByeUrl = langHandler.getBuyURL(langIndex);				
				}				
				setMode(MOD_MFORMA);
				buttonOk = MLangHandler.get(153);
				buttonBack = MLangHandler.get(152);
				bLoadedLang = true;					
			}
			
		} else {
			//默认 带语言列表
			languageList = langHandler.getMultiLangList();
			setMode(MOD_MFORMA);
			
		}

		// A value pushed by another layer overrides the chosen mode; it is cast straight to a mode
		// byte.
		if (_GM.isLayerValue()) {
			setMode((byte) _GM.popLayerValue());
		}

		// Slots are rebuilt on every show in the specific-language path. In the picker path they
		// are rebuilt when a language is selected.
		if (langHandler.bCheckSpecificLanguage()) {
			for (int i = 0; i < _GM._slot.length; i++) {
				_GM._slot[i] = new CharacterSlot(i);
			}
		}
	}

	@Override
	public void proc() {
		super.proc();
		switch (_curMode) {
		case MOD_MFORMA:
			procMforma();
			break;
		case MOD_TITLE:
			procTitle();
			break;
		case MOD_MULTI_LANG:
			procMitiLang();
			break;
		}
		// The counter is incremented after the mode handler runs, so a mode's first proc sees 0.
		_nCount++;
	}

	public void procLicense() {
	}

	public void procMforma() {
		// The logo is checked from a count of 0 upward, so it stays on screen for 21 proc calls
		// before the next mode is chosen.
		if (_nCount > 20) {
			if (MLangHandler.getInstance().bCheckSpecificLanguage()) {
				setMode(MOD_SOUND);
			} else {
				setMode(MOD_MULTI_LANG);
			}
		}
	}

	public void procMitiLang() {
		if (MCanvas.tbox_ref != MCanvas.TBREF_NONE) {
			// A touched box's reference becomes the cursor, and then the select key path runs as
			// if key 53 had been pressed.
			_nKeyCursor = (byte)MCanvas.tbox_ref;
			keyPressed(53);
		}
	}
	public void procTitle() {
		if (_nCount > 20) {
			_GM.naviNext(3);
		}
	}
}
