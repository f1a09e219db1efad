/*
 * Drives a loading screen that brings in one resource group per visit: 2 intro, 4 menu, 8 game and
 * 16 ending, as mapped by freeRes. onShow frees the group currently held by _GM and records the
 * requested one. Each proc call then runs one numbered step of that group's loader, advances
 * _nCurStep, and calls _GM.naviBack once the step count for the group is reached. draw shows the
 * progress as a percent label and a bar, using the intro logo on a white screen for the intro
 * group.
 */
package c2ma.android.bowling365.Ads.installer;

public class LayerLoading extends Pb2LayerMenu {
	/**
	 * The group code that proc and draw switch on. It is one of 2, 4, 8 or 16.
	 */
	private int _nLoadingRes;
	private byte _nMaxStep;
	private byte _nCurStep;

	/**
	 * Releases the previous group before recording the new one in _GM. The step counts are 20 for
	 * intro, 10 for menu and game, and 5 for ending.
	 */
	private void setLoadingRes(int res) {
		freeRes(_GM.getRes());
		_GM.setRes(res);
		switch (res) {
		case 2:
			_nMaxStep = (byte) 20;
			break;
		case 4:
			_nMaxStep = (byte) 10;
			break;
		case 8:
			_nMaxStep = (byte) 10;
			break;
		case 16:
			_nMaxStep = (byte) 5;
			break;
		}
		_nCurStep = 0;
		_nLoadingRes = res;
	}

	@Override
	public boolean Pb2KeyPressed(int key) {
		return true;
	}

	@Override
	public void draw() 
	{
		int tmpW = 100;
		int tmpH = 8;
		// Integer division gives the step size. For intro, 100/20 = 5, so step 10 shows 50%.
		// Because tmpW is 100, the percent is also the filled bar width in pixels.
		int tmpPer = _nCurStep * (tmpW / _nMaxStep);
		int strY = _cDrawer.getCanvasHH();
		String str = tmpPer + "%";
		// Groups other than intro get a dark screen and a localized loading label. Intro keeps
		// only the number, and moves it near the bottom when the logo is drawn.
		if(_nLoadingRes != 2)
		{
			_cDrawer.eraseGameScreen(0x000000);
			str = MLangHandler.get(201) + "... "+ tmpPer + "%";
			if(CONST.DRAW_MENUBG)_cDrawer.drawImage(_cResMgr._menuBack, _cDrawer.getCanvasHW(),
					_cDrawer.getCanvasHH(), 3);
		} 
		else {
			_cDrawer.eraseGameScreen(0xFFFFFF);
			str = tmpPer + "%";
			if (_cResMgr._introLogo != null) {
				_cDrawer.drawImage(_cResMgr._introLogo, _cDrawer.getCanvasHW(),
						_cDrawer.getCanvasHH(), 3);
				strY = _cDrawer.getCanvasH()  - 20;
			}
		}
		_cDrawer.drawString(str, _cDrawer.getCanvasHW(), strY,
				(byte) 2, 33);
		
		_cDrawer.drawFillRoundRect(_cDrawer.getCanvasHW() - (tmpW >> 1), strY
				+ 5, tmpW, tmpH, 0x2D6596, 0x1E486B);
		_cDrawer.drawFillRoundRect(_cDrawer.getCanvasHW() - (tmpW >> 1), strY
				+ 5, tmpPer, tmpH, 0xFFFFFF, 0xF4EB38);

	}

	public void freeEnding() {
		_cResMgr.freeEnding();
	}

	public void freeGame() {
		_cResMgr.freeGame();
		// The game group also drops the game layer's dot-event reference along with its resources.
		LayerGame._cRef._cDotEvent = null;
	}

	public void freeIntro() {
		_cResMgr.freeIntro();
	}

	public void freeMenu() {
		_cResMgr.freeMenu();
	}

	public void freeRes(int res) {
		switch (res) {
		case 2:
			freeIntro();
			break;
		case 4:
			freeMenu();
			break;
		case 8:
			freeGame();
			break;
		case 16:
			freeEnding();
			break;
		}
		// Garbage collection is requested after every free, whatever group code was passed.
		c2ma.android.J2MEProxy.gc();
	}

	@Override
	public boolean keyPressed(int keyCode) {
		int key = MC._cRef.getGameAction(keyCode);
		key = getKey(key, keyCode);
		return Pb2KeyPressed(key);
	}

	public void loadingEnding() {
		try {
			switch (_nCurStep) {
			// Only step 1 loads anything; the other steps of the ending group just advance the
			// bar.
			case 1:
				_cResMgr.loadEnding();
				break;
			}
		} catch (Exception e) {
		}
	}

	public void loadingGame() {
		try {
			switch (_nCurStep) {
			case 0:
				// Part 9 is loaded first, then parts 0 to 8 on steps 1 to 9.
				_cResMgr.loadGame(9);
				break;

			case 1:
				_cResMgr.loadGame(0);
				break;

			case 2:
				_cResMgr.loadGame(1);
				break;

			case 3:
				_cResMgr.loadGame(2);
				break;
			case 4:
				_cResMgr.loadGame(3);
				break;
			case 5:
				_cResMgr.loadGame(4);
				break;
			case 6:
				_cResMgr.loadGame(5);
				break;
			case 7:
				_cResMgr.loadGame(6);
				break;
			case 8:
				_cResMgr.loadGame(7);
				break;
			case 9:
				_cResMgr.loadGame(8);
				break;
			}
		} catch (Exception e) {
			// Stepping back cancels proc's increment, so a failed part is retried on the next
			// frame.
			_nCurStep--;
		}
	}

	public void loadingIntro() {
		try {
			switch (_nCurStep) {
			// Only steps 0, 2, 4, 12, 14, 16 and 18 do work. The steps between them are idle
			// frames that still advance the bar.
			case 0:
				_cResMgr.loadC2M();
				break;
			case 2:
				_GM.createMenuLayer();
				break;
			case 4:
				_cSoundPlayer.loadSounds();
				break;
			case 12:
				_cResMgr.loadCommon(0);
				break;
			case 14:
				_cResMgr.loadCommon(1);
				break;
			case 16:
				_cResMgr.loadCommon(2);
				break;
			case 18:
				_cResMgr.loadIntro();

				CONST.MENU_BODY_RIGHT_GAP = _cResMgr._scrollBar.getHeight();
				// The item height is clamped between the scroll bar height h and h + h/4. For
				// example, with h = 40 and a canvas 720 high, 720/12 = 60 is cut to 50.
				CONST.MENU_ITEM_HEIGHT = _cDrawer.getCanvasH() / 12;
				if (CONST.MENU_ITEM_HEIGHT > _cResMgr._scrollBar.getHeight()
						+ (_cResMgr._scrollBar.getHeight() >> 2)) {
					CONST.MENU_ITEM_HEIGHT = _cResMgr._scrollBar.getHeight()
							+ (_cResMgr._scrollBar.getHeight() >> 2);
				}
				if (CONST.MENU_ITEM_HEIGHT < _cResMgr._scrollBar.getHeight()) {
					CONST.MENU_ITEM_HEIGHT = _cResMgr._scrollBar.getHeight();
				}
				// Only MENU_ITEM_HEIGHT3 keeps the clamped value plus 5, because the next line
				// replaces MENU_ITEM_HEIGHT with 1.5 times the button height; a button height of
				// 40 gives 60.
				CONST.MENU_ITEM_HEIGHT3 = CONST.MENU_ITEM_HEIGHT +5 ;
				CONST.MENU_ITEM_HEIGHT  = CONST.MENU_BUTTON_HEIGHT * 3 >> 1;
				break;
			}
		} catch (Exception e) {
		}
	}

	public void loadingMenu() {
		try {
			switch (_nCurStep) {
			case 0:
				_cResMgr.loadMenu();
				break;
			case 2:
				_cResMgr.loadFaces();
				break;
			case 5:
				_GM._default = CONST.createDefaultPlayer();
				break;
			}
		} catch (Exception e) {
			System.out.println(" loadingMenu image error == " + e);
			e.printStackTrace();
		}
	}

	@Override
	public void onShow() 
	{
		// _GM supplies the group to load; the previously loaded group is freed inside
		// setLoadingRes.
		setLoadingRes(_GM.getLoadingRes());
	}

	@Override
	public void proc() {
		switch (_nLoadingRes) {
		case 2:
			loadingIntro();
			break;
		case 4:
			loadingMenu();
			break;
		case 8:
			loadingGame();
			break;
		case 16:
			loadingEnding();
			break;
		}

		// The step advances even when the loader did nothing. The layer returns once the count
		// reaches _nMaxStep, so intro runs steps 0 to 19.
		_nCurStep++;
		if (_nCurStep >= _nMaxStep)
			_GM.naviBack();
	}

}
