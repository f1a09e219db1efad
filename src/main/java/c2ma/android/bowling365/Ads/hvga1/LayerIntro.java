/*
 * Runs the first-launch sequence as a state machine keyed by _curMode. It shows a splash logo,
 * then either a language picker or, when a specific language is already fixed, a sound on/off
 * prompt, then the title screen, which hands over to layer 3 through naviNext. setMode switches
 * modes and zeroes _nCount, which proc advances once per frame and the proc methods use as a
 * timer. draw, proc and Pb2KeyPressed each dispatch on _curMode. Picking a language loads it, sets
 * the buy-button fields and rebuilds the character slots before the sound prompt.
 */
package c2ma.android.bowling365.Ads.hvga1;

public class LayerIntro extends Pb2LayerMenu {
	public static final byte MOD_MFORMA = 2;
	public static final byte MOD_MULTI_LANG = 1;
	public static final byte MOD_MAIN = 0;
	public static final byte MOD_LICENSE = 3;
	public static final byte MOD_TITLE = 4;
	public static final byte MOD_SOUND = 5;

	// 리소스임시
	private String[] languageList;
	/**
	 * Guards the one-time language load in onShow, so showing this layer again does not redo it.
	 */
	private boolean bLoadedLang = false;
	private byte _curMode;
	/**
	 * Highlighted language entry; it also indexes MLangHandler.langSet to choose which strLang
	 * entry becomes the title.
	 */
	private byte _nKeyCursor;
	private byte _nCount;
	/**
	 * Parallel word tables indexed by langSet values; only strLang is read here, at index 0 when
	 * the picker opens and at langSet[_nKeyCursor] on each draw.
	 */
	String[] strSelect = new String[] { "select", "sélect.", "wählen", "selez.", "elegir", "seleccionar" };
	String[] strLang = new String[] { "language", "langue", "sprache", "linguaggio", "idioma", "linguagem" };

	public static String langDir = "/lang";

	// 초기화
	public LayerIntro() {
	}

	// 모드 전환
	private void setMode(byte mode) {
		switch (mode) {

		case MOD_MFORMA:

			break;
		case MOD_MULTI_LANG:
			_title = strLang[0];
			break;
		case MOD_LICENSE:
			break;
		case MOD_SOUND:
			_title = MLangHandler.get(192);
			break;
		case MOD_TITLE:
			setButtonStr();
			_cSoundPlayer.playSound(0, true);
			break;
		case MOD_MAIN:
			break;
		}
		// Each mode restarts its timer. When setMode is called from a proc handler, proc still
		// increments afterwards, so the new mode really starts at 1.
		_nCount = 0;
		_curMode = mode;
	}

	// 그리기
	@Override
	public void draw() {
		switch (_curMode) {
		case MOD_MFORMA:
			drawMforma();
			break;
		case MOD_MULTI_LANG:
			drawMultiLang();
			drawMenuTop();
			break;
		case MOD_LICENSE:
			break;
		case MOD_SOUND:
			drawSound();
			break;
		case MOD_TITLE:
			drawTitle();
			break;
		case MOD_MAIN:
			break;
		}
	}

	// procedure
	@Override
	public void proc() {
		super.proc();

		switch (_curMode) {
		case MOD_MFORMA:
			procMforma();
			break;
		case MOD_MULTI_LANG:
			procMitiLang();
			break;
		case MOD_TITLE:
			procTitle();
			break;
		case MOD_MAIN:
			break;
		}
		// Counted after dispatch, so procMforma and procTitle first act on the 22nd frame of their
		// mode (counts 0 through 21).
		_nCount++;
	}

	@Override
	public void onShow() {
		// isDemo is true unless the app demo value equals the fixed string below; a null value
		// also counts as demo.
		if (MC.getAppDemo() != null)
			isDemo = !MC.getAppDemo().equals("BEJ8K52N7A");
		else if (MC.getAppDemo() == null)
			isDemo = true;
		_nCount = 0;
		_nKeyCursor = 0;

		_GM.setNetworking(false);

		MLangHandler mLangHandler = MLangHandler.getInstance();

		// With a fixed language, the load runs only on the first show; without one, the else
		// branch refetches the list on every show.
		if (mLangHandler.bCheckSpecificLanguage()) {
			if (!bLoadedLang) {
				//특정 언어이고...
				int nMI = mLangHandler.getSpecificLanguageIndex();

				mLangHandler.bab_init(langDir, null, nMI);

				// The buy flags are only raised here, never cleared, and either one enables the
				// buy label and URL.
				if (MLangHandler.getInstance().showBuyButton(true))
					_bmoreGameMenu = true;
				if (MLangHandler.getInstance().showBuyButton(false))
					_bmoreGameExit = true;

				if (_bmoreGameMenu || _bmoreGameExit)
					_isBuyMore = true;

				if (_isBuyMore) {
					_ByeGame = mLangHandler.getBuyLabel(nMI, !isDemo);
					_ByeUrl = mLangHandler.getBuyURL(nMI);
				}

				// The splash is chosen before the layer-value check below, so a value pushed by
				// another layer overrides it.
				setMode (MOD_MFORMA );	
				buttonOk = MLangHandler.get(153);
				buttonBack = MLangHandler.get(152);
				bLoadedLang = true;
			}
		} else {
			this.languageList = mLangHandler.getMultiLangList();
			setMode(MOD_MFORMA);
		}

		if (_GM.isLayerValue())
			setMode((byte) _GM.popLayerValue());

		// 초기화
		if (mLangHandler.bCheckSpecificLanguage()) {
			// Runs on every show in the fixed-language case, not just the first, so the slot
			// objects are replaced each time this layer appears.
			for (int i = 0; i < _GM._slot.length; i++)
				_GM._slot[i] = new CharacterSlot(i);
		}
	}

	@Override
	public void onHide() {
	}

	@Override
	public boolean keyPressed(int keyCode) {
		return Pb2KeyPressed(getKey(MC._cRef.getGameAction(keyCode), keyCode));
	}

	// 최초실행 key press
	@Override
	public boolean Pb2KeyPressed(int keyCode) {

		switch (_curMode) {
		case MOD_LICENSE:
			keyLicense(keyCode);
			break;
		case MOD_TITLE:
			keyTitle(keyCode);
			break;
		case MOD_MAIN:
			break;
		case MOD_MFORMA:
			keyMforma(keyCode);
			break;
		case MOD_MULTI_LANG:
			keyMitiLang(keyCode);
			break;
		case MOD_SOUND:
			// On the sound prompt, -8 turns sound off, while 53 or the soft OK key turns it on;
			// each then moves to the title mode.
			if (keyCode == -8) {
				_GM.setSoundOption(false);
				setMode(MOD_TITLE);
			} else if (keyCode == 53) {
				_GM.setSoundOption(true);
				setMode(MOD_TITLE);
			}
			if (keyCode == CONST.KEY_SOFT1_OK) {
				_GM.setSoundOption(true);
				setMode(MOD_TITLE);
			}
			break;
		}
		return true;
	}

	//----------------------------------------------------

	public void procMforma() {
		// After the splash, a fixed language skips the picker and goes straight to the sound
		// prompt.
		if (_nCount > 20) {
			if (MLangHandler.getInstance().bCheckSpecificLanguage()) {
				//특정언어일때 
				setMode(MOD_SOUND);
			}else{
				setMode(MOD_MULTI_LANG);				
			}
		}
	}

	public void drawMforma() {
		_cDrawer.eraseGameScreen(0xFFFFFF);
		_cDrawer.drawImage(_cResMgr._introLogo, _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 3);
	}

	public void keyMforma(int keyCode) {
	}
	//-------------------------------------------------------------


	public void procTitle() {
		if (_nCount > 20) {
			_GM.naviNext(3);
		}
	}

	public void drawTitle() {
		_cDrawer.eraseGameScreen(0);

		if(_cResMgr._introTitle != null) {
			// An image taller than the canvas is drawn at the canvas bottom with anchor 33 instead
			// of at the centre.
			if(_cResMgr._introTitle.getHeight() <= _cDrawer.getCanvasH()){
				_cDrawer.drawImage(_cResMgr._introTitle, _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 3);
			}else{
				_cDrawer.drawImage(_cResMgr._introTitle, _cDrawer.getCanvasHW(), _cDrawer.getCanvasH(), 33);
			}

			MCanvas.TBox_InitAll();
			// Registers a single full-screen touch box with ref -1.
			_cDrawer.TBox_RegisterFullScreen(-1);
		}
	}

	public void keyTitle(int keyCode) {
		_GM.naviNext(3);
	}

	public void procLicense() {
	}

	public void procMitiLang() {
		// -10 is treated as no touch; otherwise the touched box index becomes the cursor and key
		// 53 is replayed to select that language.
		if (MCanvas.tbox_ref != -10) {
			_nKeyCursor = (byte) MCanvas.tbox_ref;
			keyPressed(53);
		}
	}

	public void drawMultiLang() {
		_cDrawer.eraseGameScreen(0);
		if (CONST.DRAW_MENUBG)
			_cDrawer.drawImage(_cResMgr._menuBack, _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 3);

		// Starts so that three rows are vertically centred, e.g. H=480, item 60, button 40 gives
		// (480-180)/2+20 = 170.
		int y = ((_cDrawer.getCanvasH() - (CONST.MENU_ITEM_HEIGHT * 3)) >> 1) + (CONST.MENU_BUTTON_HEIGHT >> 1);

		MCanvas.TBox_InitAll();
		// Entries alternate between a left column at a quarter of the width and a right column at
		// three quarters (80 and 240 on a 320 px canvas), moving down a row after each odd index.
		for (int i = 0; i < languageList.length; i++) {
			if (languageList[i] != null) {
				int x = _cDrawer.getCanvasW() >> 2;
				if (i % 2 == 1)
					x += _cDrawer.getCanvasHW();
				drawMenuButton(languageList[i], x, y, (byte) 0, false, i);
				if (i % 2 == 1)
					y += CONST.MENU_ITEM_HEIGHT;
			}
		}

		drawMenuButton(false, (byte) 0);
		_title = strLang[MLangHandler.langSet[_nKeyCursor]];
	}

	public void keyMitiLang(int keyCode) {
		if (keyCode == 50) {
			// Wraps in both directions: with 6 languages, up from 0 gives (0+6-1)%6 = 5, and down
			// from 5 gives 6%6 = 0.
			_nKeyCursor = (byte) ((_nKeyCursor + MLangHandler.getInstance().getMultiLangCnt() - 1) % MLangHandler.getInstance().getMultiLangCnt());
		} else if (keyCode == 56) {
			_nKeyCursor = (byte) ((_nKeyCursor + 1) % MLangHandler.getInstance().getMultiLangCnt());
		} else if (keyCode == 53) {

			//-------------------
			MLangHandler mLangHandler = MLangHandler.getInstance();

			// checkLoadLang maps the list entry to a language index, which is used for the
			// selected language, for bab_init and for the buy label and URL.
			ResManager._selectedLanguage = MLangIndex.babble_languages[mLangHandler.checkLoadLang(languageList[_nKeyCursor])];
			mLangHandler.bab_init(langDir, null, mLangHandler.checkLoadLang(languageList[_nKeyCursor]));

			int nMI = mLangHandler.checkLoadLang(languageList[_nKeyCursor]);
			if (MLangHandler.getInstance().showBuyButton(true))
				_bmoreGameMenu = true;
			if (MLangHandler.getInstance().showBuyButton(false))
				_bmoreGameExit = true;

			if (_bmoreGameMenu || _bmoreGameExit)
				_isBuyMore = true;

			if (_isBuyMore) {
				_ByeGame = mLangHandler.getBuyLabel(nMI, !isDemo);
				_ByeUrl = mLangHandler.getBuyURL(nMI);
			}

			buttonOk = MLangHandler.get(153);
			buttonBack = MLangHandler.get(152);
			//-------------------

			_GM._default = CONST.createDefaultPlayer();

			for (int i = 0; i < _GM._slot.length; i++)
				_GM._slot[i] = new CharacterSlot(i);

			setMode(MOD_SOUND);
		}
	}

	//////////////////////////////////////////////////////////////////////////////////
	public void drawSound() {
		_cDrawer.eraseGameScreen(0);

		if (CONST.DRAW_MENUBG) {
			_cDrawer.drawImage(_cResMgr._menuBack, _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 3);
		}

		// The sound-on icon's size is used for both icons, which sit side by side and meet at the
		// horizontal centre.
		int w = _cResMgr._imgIconSoundOn.getWidth();
		int h = _cResMgr._imgIconSoundOn.getHeight();

		_cDrawer.drawImage(_cResMgr._imgIconSoundOff, _cDrawer.getCanvasHW() + (w >> 1), _cDrawer.getCanvasHH(), 6);
		_cDrawer.drawImage(_cResMgr._imgIconSoundOn, _cDrawer.getCanvasHW() - (w >> 1), _cDrawer.getCanvasHH(), 10);

		MCanvas.TBox_InitAll();
		// The two touch boxes cover [HW+w/2, HW+3w/2] for -2 and [HW-3w/2, HW-w/2] for -1, each h
		// tall and centred vertically.
		MCanvas.TBox_Register(-2, _cDrawer.getCanvasHW() + (w >> 1), _cDrawer.getCanvasHH() - (h >> 1), w, h);
		MCanvas.TBox_Register(-1, _cDrawer.getCanvasHW() - (w >> 1) - w, _cDrawer.getCanvasHH() - (h >> 1), w, h);

		drawMenuTop();
		drawMenuButton();
	}

	public void keyLicense(int keyCode) {
	}
}
