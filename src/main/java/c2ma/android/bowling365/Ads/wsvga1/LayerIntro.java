/*
 * Runs the startup screens as a mode machine keyed by _curMode: onShow picks the first mode, proc
 * runs that mode's per-frame handler and counts frames in _nCount, Pb2KeyPressed routes input by
 * mode, and draw renders it. The logo screen (MOD_MFORMA) is left after more than 20 frames, going
 * to the sound prompt when bCheckSpecificLanguage() is true and to the language picker otherwise.
 * Confirming a language loads its strings, buy-game label and URL, rebuilds player slots and opens
 * the sound prompt. Answering that prompt opens the title screen, which calls _GM.naviNext(3) on
 * any key or once more than 20 frames pass.
 */
package c2ma.android.bowling365.Ads.wsvga1;

public class LayerIntro extends Pb2LayerMenu {
	public final static byte MOD_MAIN			= 0;
	final public static byte MOD_MULTI_LANG		= 1;
	public final static byte MOD_MFORMA			= 2;
	public final static byte MOD_LICENSE		= 3; 
	public final static byte MOD_TITLE			= 4;	
	public final static byte MOD_SOUND			= 5;
	
	/**
	 * Current screen, one of the MOD_ constants; written only by setMode, which also resets
	 * _nCount.
	 */
	private byte _curMode;
	/**
	 * Frames since the last mode change; proc increments it after the mode handler runs.
	 */
	private byte _nCount;	
	/**
	 * Highlighted language, used both as an index into languageList and into MLangHandler.langSet.
	 */
	private byte _nKeyCursor;
	private String[] languageList;
	/**
	 * Makes the single-language load in onShow happen once per instance, even if the layer is
	 * shown again.
	 */
	private boolean bLoadedLang = false;
	public static String langDir = "/lang";
	
	
	String[] strSelect = { "select", "sélect.", "wählen", "selez.", "elegir", "seleccionar" };
	/**
	 * The same word in several languages; the picker title takes the entry at MLangHandler.langSet
	 * of the cursor, so the heading follows the highlighted language.
	 */
	String[] strLang = { "language", "langue", "sprache", "linguaggio", "idioma", "linguagem" };
	
		
	public boolean Pb2KeyPressed(int key) {
		switch(_curMode) {
					case MOD_MAIN:
						break;
					case MOD_MULTI_LANG:
						keyMitiLang(key);
						break;
					case MOD_MFORMA:
						keyMforma(key);
						break;
					case MOD_SOUND:
						// Key -8 turns sound off and key 53 turns it on; CONST.KEY_SOFT1_OK also
						// turns it on, and each choice then opens the title screen.
						if( key == -8 ) {							
							_GM.setSoundOption(false);
							setMode(MOD_TITLE);
						} else if( key == 53 ) {				
							_GM.setSoundOption(true);						
							setMode(MOD_TITLE);
						}				
						
						if(key == CONST.KEY_SOFT1_OK) {
							_GM.setSoundOption(true);
							setMode(MOD_TITLE);
						}
						break;
					case MOD_TITLE:
						keyTitle(key);
						break;
		}
		return true;
	}	
	public void draw() {
		switch(_curMode) {
		case MOD_MAIN:
			break;
		case MOD_MULTI_LANG:
			drawMultiLang();
			drawMenuTop();
			break;
		case MOD_MFORMA:
			drawMforma();
			break;
		case MOD_SOUND:
			drawSound();
			break;
		case MOD_TITLE:
			drawTitle();
			break;
		}
	}
	public void drawMforma() {
		_cDrawer.eraseGameScreen(0xffffff);
		_cDrawer.drawImage(_cResMgr._introLogo, 
				_cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 
				ANCHOR_HCENTER|ANCHOR_VCENTER);		
		
	}
	
	
	public void drawMultiLang() {
		_cDrawer.eraseGameScreen(0);
				
		int nLine = 3;
		if (CONST.DRAW_MENUBG)
			_cDrawer.drawImage(_cResMgr._menuBack,
					_cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 
					ANCHOR_HCENTER|ANCHOR_VCENTER);
		
		MCanvas.TBox_InitAll();
		// Centres three rows of MENU_ITEM_HEIGHT, then adds half a button height to reach the
		// first button's centre; e.g. canvas 600, item 60, button 50 gives (600-180)/2+25 = 235.
		int y = (_cDrawer.getCanvasH() - (CONST.MENU_ITEM_HEIGHT*nLine) >> 1) + (CONST.MENU_BUTTON_HEIGHT>>1);
		
		int x;
		// Two columns at a quarter and three quarters of the width; the row advances after each
		// odd index, and null entries are skipped while their index still fixes the column.
		for (int i = 0; i < languageList.length; i++) {
			if (languageList[i] != null) {
				x = (_cDrawer.getCanvasW()>>2);
				if (i % 2 == 1) {
					x = x + _cDrawer.getCanvasHW();
				}
				drawMenuButton(languageList[i], x, y,
						(byte) 0, false, i);
				if (i % 2 == 1)
					y = y + CONST.MENU_ITEM_HEIGHT;
			}
		}
		drawMenuButton(false, (byte) 0);
		_title = strLang[MLangHandler.langSet[_nKeyCursor]];
	}
	
	public void drawSound() {
		_cDrawer.eraseGameScreen(0);

		if (CONST.DRAW_MENUBG)
			_cDrawer.drawImage(_cResMgr._menuBack,
					_cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 
					ANCHOR_HCENTER|ANCHOR_VCENTER);

		// Both icons are placed using the 'on' icon's size: off is left-anchored half a width
		// right of centre, on is right-anchored half a width left of it.
		int w = _cResMgr._imgIconSoundOn.getWidth();
		int h = _cResMgr._imgIconSoundOn.getHeight();
		_cDrawer.drawImage(_cResMgr._imgIconSoundOff, 
				_cDrawer.getCanvasHW() + (w>>1), _cDrawer.getCanvasHH(),  
				ANCHOR_LEFT|ANCHOR_VCENTER);
		
		_cDrawer.drawImage(_cResMgr._imgIconSoundOn, 
				_cDrawer.getCanvasHW() - (w>>1), _cDrawer.getCanvasHH(),  
				ANCHOR_RIGHT|ANCHOR_VCENTER);

		MCanvas.TBox_InitAll();
		// Touch box -2 covers the off icon's rectangle and -1 the on icon's, with x values
		// matching where each icon was drawn.
		MCanvas.TBox_Register(-2, 
				_cDrawer.getCanvasHW() + (w>>1), _cDrawer.getCanvasHH() - (h>>1),  
				w, h); 	
		MCanvas.TBox_Register(-1,
				_cDrawer.getCanvasHW() - (w>>1)-w, _cDrawer.getCanvasHH() - (h>>1), 
				w, h); 	

		drawMenuTop();
		drawMenuButton();	
		
		
		
	}
	
	
	
	public void drawTitle() {
		_cDrawer.eraseGameScreen(0);		
		
		if(_cResMgr._introTitle == null)
			return;
		
		// An image that fits is centred; a taller one is bottom-aligned, so its top is cut off
		// instead of its bottom.
		if (_cResMgr._introTitle.getHeight() <= _cDrawer.getCanvasH()) {
			_cDrawer.drawImage(_cResMgr._introTitle, 
					_cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 
					ANCHOR_HCENTER|ANCHOR_VCENTER);
		} else {
			
			_cDrawer.drawImage(_cResMgr._introTitle, 
					_cDrawer.getCanvasHW(), _cDrawer.getCanvasH(), 
					ANCHOR_HCENTER|ANCHOR_BOTTOM);
		}
		MCanvas.TBox_InitAll();
		// Registers the whole screen as touch box -1.
		_cDrawer.TBox_RegisterFullScreen(-1); 
	}
	
	public void keyMforma(int key) { }
	public void keyLicense(int key) {}
	public void keyMitiLang(int key) {
		
		
		switch ( key ) {
		case 50:				
			// Adding count-1 before the modulo moves back one while staying non-negative, e.g.
			// cursor 0 with 5 languages gives (0+4)%5 = 4.
			_nKeyCursor = (byte) ((_nKeyCursor 
											+ MLangHandler.getInstance().getMultiLangCnt() -1)
										% MLangHandler.getInstance().getMultiLangCnt() );
			
			break;
			
		case 56:
			_nKeyCursor = (byte) ((_nKeyCursor + 1) % MLangHandler.getInstance().getMultiLangCnt());
			break;
			
		case 53:
			// checkLoadLang maps the chosen name to a language index, which selects the language,
			// loads its strings from langDir and later picks the buy label and URL.
			_cResMgr._selectedLanguage = MLangIndex.babble_languages[MLangHandler.
									getInstance().checkLoadLang(languageList[_nKeyCursor])];
			
			MLangHandler.getInstance().bab_init(langDir, null, 
												MLangHandler.getInstance().checkLoadLang(languageList[_nKeyCursor]));												
			int nLangIdx = MLangHandler.getInstance().checkLoadLang(languageList[_nKeyCursor]);
			
			if(MLangHandler.getInstance().showBuyButton(true))
				_bmoreGameMenu = true;
			if(MLangHandler.getInstance().showBuyButton(false))
				_bmoreGameExit = true;
			if(_bmoreGameMenu || _bmoreGameExit)
				_isBuyMore = true;
			
			if(_isBuyMore) {
				// The buy label depends on isDemo, which onShow sets before any key can reach
				// here.
				_ByeGame = MLangHandler.getInstance().getBuyLabel(nLangIdx, isDemo ? false : true);
				_ByeUrl = MLangHandler.getInstance().getBuyURL(nLangIdx);
			}
			
			// Button captions are read after bab_init, so they come from the language just loaded.
			buttonOk = MLangHandler.get(153);
			buttonBack = MLangHandler.get(152);
			_GM._default = CONST.createDefaultPlayer();
			for(int i=0;i<_GM._slot.length;i++)
				_GM._slot[i] = new CharacterSlot(i);
			
			setMode(MOD_SOUND);
			
			break;
		}
		
	}
	
	public boolean keyPressed(int key) {
		return Pb2KeyPressed(getKey(MC._cRef.getGameAction(key), key));
	}
	
	public void keyTitle(int key) {
		_GM.naviNext(3);
	}	
	/**
	 * Does each mode's entry work first: the title sets button strings and starts sound 0, the
	 * picker resets its title, and the sound prompt takes string 192.
	 */
	private void setMode(byte mode) {
		switch(mode) {
			case LayerIntro.MOD_TITLE:
				setButtonStr();
				_cSoundPlayer.playSound(0, true);
				break;
			case LayerIntro.MOD_MULTI_LANG:
				_title = strLang[0];
				break;
			case LayerIntro.MOD_SOUND:
				_title = MLangHandler.get(192);
				break;
				
			default:
		}

		_nCount = 0;
		_curMode = mode;
	}	
	
	
	
	public void procLicense() {
	}
	public void procMforma() {
		// Leaves the logo after more than 20 frames; the chosen mode then restarts the count.
		if(_nCount > 20) {
			if(MLangHandler.getInstance().bCheckSpecificLanguage()) {
				setMode(MOD_SOUND);
				
			} else
				setMode(MOD_MULTI_LANG);
		}
		
	}
	public void procMitiLang() {
		
		// Any value other than -10 is taken as the touched button's index; it becomes the cursor,
		// and key 53 is sent so a tap confirms the same way as the key.
		if(MCanvas.tbox_ref != -10) {
			_nKeyCursor = (byte)MCanvas.tbox_ref;
			keyPressed(53);
		}
	}
	public void procTitle() {
		if(_nCount > 20) {
			_GM.naviNext(3);
		}
	}
	
	
	
	public void onHide() { }
	public void onShow() {
		{
			// isDemo is true when there is no app string or it differs from the fixed string.
			if(MC.getAppDemo() != null) {
				isDemo = !MC.getAppDemo().equals("APP_KEY_PLACEHOLDER");
			} else if(MC.getAppDemo() == null) {
				isDemo = true;
			}

		}
		_nCount = 0;
		_nKeyCursor = 0;
		_GM.setNetworking( false );
		
		MLangHandler ml = MLangHandler.getInstance();
		// With one specific language, strings and buy data load immediately, skipping the picker;
		// otherwise the picker's list is fetched and the logo shown first.
		if(MLangHandler.getInstance().bCheckSpecificLanguage()) {
			if(!bLoadedLang) {
				int nLoad = ml.getSpecificLanguageIndex();
				ml.bab_init(langDir, null, 
						nLoad);
				if(MLangHandler.getInstance().showBuyButton(true))
					_bmoreGameMenu = true;
				if(MLangHandler.getInstance().showBuyButton(false))
					_bmoreGameExit = true;
				
				if(_bmoreGameMenu || _bmoreGameExit)
					_isBuyMore = true;
				if(_isBuyMore) {
					_ByeGame = MLangHandler.getInstance().getBuyLabel(nLoad, isDemo ? false : true);				
					_ByeUrl = MLangHandler.getInstance().getBuyURL(nLoad);
				}
				
				setMode((byte) MOD_MFORMA);
				buttonOk = MLangHandler.get(153);
				buttonBack = MLangHandler.get(152);
				bLoadedLang = true;				
			}
			
		} else {
			languageList = ml.getMultiLangList();
			setMode((byte) MOD_MFORMA);
		}

		
		// A value pushed on _GM replaces the starting mode chosen above.
		if(_GM.isLayerValue())
			setMode((byte)_GM.popLayerValue());
		
		if(MLangHandler.getInstance().bCheckSpecificLanguage()) {
			for(int i=0;i<_GM._slot.length;i++)
				_GM._slot[i] = new CharacterSlot(i);
		}
	}
	
	
	
	
	public void proc() {
		super.proc();		
		switch(_curMode) {
			case MOD_MAIN:			
				break;
			case MOD_MULTI_LANG:
				procMitiLang();
				break;
			case MOD_MFORMA:
				procMforma();
				break;
			case MOD_SOUND:
				break;
			case MOD_TITLE:
				procTitle();
				break;
		}
		
		// Counting after the handler means a handler sees 0 on the first frame of its mode.
		++_nCount;	
	}
}
