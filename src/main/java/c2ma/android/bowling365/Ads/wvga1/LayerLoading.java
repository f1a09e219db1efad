/*
 * Loads or frees one resource group one step per frame while drawing a progress screen. onShow
 * takes the group code (2, 4, 8 or 16) from _GM, frees the group _GM reports as current, and sets
 * the step count. Each proc runs the matching loader for _nCurStep, then increments it, and calls
 * _GM.naviBack once it reaches _nMaxStep.
 */
package c2ma.android.bowling365.Ads.wvga1;

public class LayerLoading extends Pb2LayerMenu {
	
	private byte _nMaxStep;
	private byte _nCurStep;

	private int _nLoadingRes;	
	
	/**
	 * The previously recorded group is freed before the new code is stored. A code outside
	 * 2/4/8/16 leaves _nMaxStep at its old value.
	 */
	private void setLoadingRes(int res){
		freeRes(_GM.getRes());
		_GM.setRes(res);
		switch(res){
		case 2:
			_nMaxStep = 20;
			break;
		case 4:
			_nMaxStep = 10;
			break;
		case 8:
			_nMaxStep = 10;
			break;
		case 16:
			_nMaxStep = 5;
			break;
		}
		_nCurStep = 0;
		_nLoadingRes = res;
	}
	
	public boolean Pb2KeyPressed(int key) {
		return true;
	}

	public void draw() {
		// Integer percent: group 16 has 5 steps, so step 3 gives 3*20 = 60. The same value is used
		// as the bar width in pixels.
		int progress = _nCurStep * (100 / _nMaxStep);
		int percentPosY = _cDrawer.getCanvasHH();
		String percentDisplay = progress + "%";
		
		// Groups other than the intro show a localised label on the menu background. The intro
		// shows only the number on white.
		if(_nLoadingRes != 2) {
			// Menu BG
			_cDrawer.eraseGameScreen(0);
			percentDisplay = MLangHandler.get(201) + "... " + progress + "%"; 

			if(CONST.DRAW_MENUBG)
				_cDrawer.drawImage(_cResMgr._menuBack, _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 3);
		} else {
			// White Bg
			_cDrawer.eraseGameScreen(0xffffff);
			
			if (_cResMgr._introLogo != null) {
				// When the logo is present, the text and bar move to 20px above the bottom so the
				// centred logo stays clear.
				percentPosY = _cDrawer.getCanvasH() - 20; 
				_cDrawer.drawImage(_cResMgr._introLogo, _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 3);
			}
		}

		// Number Progress Bar
    	_cDrawer.drawString(percentDisplay, _cDrawer.getCanvasHW(), percentPosY
    			, (byte) 2, 33);
    	// A 100px track is centred on HW, with a fill of progress pixels drawn over it.
    	_cDrawer.drawFillRoundRect(_cDrawer.getCanvasHW() - 50, percentPosY + 5, 100, 8, 0x2D6596, 0x1E486B);
    	_cDrawer.drawFillRoundRect(_cDrawer.getCanvasHW() - 50, percentPosY + 5, progress, 8, 0xFFFFFF, 0xF4EB38);
	}

	public void freeEnding() {
		_cResMgr.freeEnding();
	}

	public void freeGame() {
		_cResMgr.freeGame();
		// Also drops LayerGame's _cDotEvent reference along with the game resources.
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

		// A collection is requested after any code, even one that matched no case.
		c2ma.android.J2MEProxy.gc();
	}

	public boolean keyPressed(int keyCode) {
		// map the key code to a game key
		return Pb2KeyPressed(getKey(MC._cRef.getGameAction(keyCode), keyCode));
	}

	public void loadingEnding() {
		try {
			switch (_nCurStep) {
			case 1:
				_cResMgr.loadEnding();
				break;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Step 0 loads part 9, then steps 1–9 load parts 0–8. A failure decrements the step so that
	 * proc's increment retries the same part: failing at step 3 gives 2, then 3 again next frame.
	 */
	public void loadingGame() {
		try {
			switch (_nCurStep) {
			case 0:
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
			_nCurStep--;
		}

	}

	/**
	 * Steps without a case are idle frames that still count toward the 20-step progress.
	 */
	public void loadingIntro() {
		try {
			switch (_nCurStep) {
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
				// H/12 is clamped to between the scrollbar height sb and sb + sb/4. For example,
				// sb=40 and H=800 give 66, clamped to 50, so MENU_ITEM_HEIGHT3 is 55.
				CONST.MENU_ITEM_HEIGHT = _cDrawer.getCanvasH() / 12;

				if(CONST.MENU_ITEM_HEIGHT > _cResMgr._scrollBar.getHeight() 
								+ (_cResMgr._scrollBar.getHeight() >>2))
					CONST.MENU_ITEM_HEIGHT = _cResMgr._scrollBar.getHeight() 
								+ (_cResMgr._scrollBar.getHeight() >>2);

				if(CONST.MENU_ITEM_HEIGHT < _cResMgr._scrollBar.getHeight())
					CONST.MENU_ITEM_HEIGHT = _cResMgr._scrollBar.getHeight();

				CONST.MENU_ITEM_HEIGHT3 = CONST.MENU_ITEM_HEIGHT + 5;
				// This overwrites the clamped value, so the clamped height survives only in
				// MENU_ITEM_HEIGHT3.
				CONST.MENU_ITEM_HEIGHT = (CONST.MENU_BUTTON_HEIGHT * 3)>>1;	
				break;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Steps 0, 2 and 5 do work. Errors are printed and the step is not retried.
	 */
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

	public void onShow() {
		setLoadingRes(_GM.getLoadingRes());
	}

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
		
		// Pre-increment: with 10 steps, steps 0–9 run and naviBack fires right after step 9.
		if (++_nCurStep >= _nMaxStep) {
			_GM.naviBack();
		}
	}
	
}
