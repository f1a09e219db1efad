/*
 * Spreads resource loading for one scene, chosen by codes 2, 4, 8 and 16, across successive frames
 * and draws a progress bar meanwhile. onShow reads the requested code from _GM, frees the previous
 * scene's resources and sets a step budget. Each proc runs the loader for the current step,
 * advances the step and calls naviBack once the budget is reached. Loaders act only on certain
 * step numbers, so the other steps are idle frames that just move the bar.
 */
package c2ma.android.bowling365.Ads.hvga1;

import c2ma.android.J2MEProxy;

public class LayerLoading extends Pb2LayerMenu {
	
	/**
	 * Scene code being loaded; both proc and draw branch on it.
	 */
	private int _nLoadingRes;
	private byte _nCurStep;
	private byte _nMaxStep;
	
	// 초기화
	public LayerLoading() {
	}

	// 로딩할 리소스 설정
	private void setLoadingRes(int nRes) {
			// Frees whatever _GM last recorded as loaded before recording the new code, so the
			// previous scene's resources go first.
			freeRes(_GM.getRes());
			_GM.setRes(nRes);
			// 각 리소스로딩에 따른 작업횟수(profiling)
			switch(nRes) {
				// Step budgets per scene; each must exceed the last step its loader acts on, e.g.
				// intro acts up to step 18 of a budget of 20.
				case 2:	_nMaxStep = 20; break;
				case 4:	_nMaxStep = 10; break;
				case 8:	_nMaxStep = 10; break;
				case 16:	_nMaxStep = 5; break;
			}
			_nCurStep = 0;
			_nLoadingRes = nRes;
	}
	
	// 인터페이스
	@Override
	public boolean keyPressed(int keyCode) {
		return(Pb2KeyPressed(getKey(MC._cRef.getGameAction(keyCode), keyCode)));
	}


	@Override
	public void onShow() {
		setLoadingRes(_GM.getLoadingRes());

	}

	// 프로세스
	@Override
	public void proc() {
		switch(_nLoadingRes) {
			case 2:		loadingIntro();		break;
			case 4:		loadingMenu();		break;
			case 8:		loadingGame();		break;
			case 16:	loadingEnding();	break;
		}

		// Navigation happens when the counter reaches the budget, so that step number never runs;
		// intro runs steps 0 through 19.
		_nCurStep++;
		if(_nCurStep >= _nMaxStep)
			_GM.naviBack();
	}

	// 키눌렸을때
	@Override
	public boolean Pb2KeyPressed(int keyCode) {
			// Every key is swallowed while loading.
			return true;
	}

	// 그리기
	@Override
	public void draw() {
		// 각 로딩씬별 진행시간	
		int nPercent = (100 / _nMaxStep) * _nCurStep;
		// nPercent grows by 100/_nMaxStep per step with integer division: 5% for intro, 10% for
		// menu and game, 20% for ending.
		int nPos0 = _cDrawer.getCanvasHH();
		
		String str0 = nPercent + "%";
		String str1;

		if(_nLoadingRes != 2) {
			_cDrawer.eraseGameScreen(0);
			str1 = MLangHandler.get(201) + "... " + nPercent + "%";
			
			if (CONST.DRAW_MENUBG)
				_cDrawer.drawImage(_cResMgr._menuBack, _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 3);
		} else {
			_cDrawer.eraseGameScreen(0xFFFFFF);
			str1 = nPercent + "%";

			if(_cResMgr._introLogo != null) {		
				_cDrawer.drawImage(_cResMgr._introLogo, _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 3);			
				// Moves the text to 20 px above the bottom so it sits below the centred logo.
				nPos0 = _cDrawer.getCanvasH() - 20;
			}
		}
		_cDrawer.drawString(str1, _cDrawer.getCanvasHW(), nPos0, (byte)2, 33);
		// The track is 100 px wide, so the fill width in pixels equals the percentage.
		_cDrawer.drawFillRoundRect(_cDrawer.getCanvasHW() - 50, nPos0+5, 100, 8, 0x2D6596, 0x1E486B);
		_cDrawer.drawFillRoundRect(_cDrawer.getCanvasHW() - 50, nPos0+5, nPercent, 8, 0xFFFFFF, 0xF4EB38);
	}

	
	// 인트로 로딩
	public void loadingIntro() {
		try{
			switch(_nCurStep) {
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
					// Clamps the item height between the scrollbar height and 1.25 times it, e.g.
					// canvas 480 gives 40, which a 32 px bar allows (range 32 to 40), so
					// MENU_ITEM_HEIGHT3 becomes 45.
					CONST.MENU_BODY_RIGHT_GAP = (_cResMgr._scrollBar.getHeight());
					CONST.MENU_ITEM_HEIGHT = _cDrawer.getCanvasH()/12;
					if(CONST.MENU_ITEM_HEIGHT>(_cResMgr._scrollBar.getHeight() + (_cResMgr._scrollBar.getHeight() >> 2)))
						CONST.MENU_ITEM_HEIGHT = _cResMgr._scrollBar.getHeight() + (_cResMgr._scrollBar.getHeight() >> 2);
					if(CONST.MENU_ITEM_HEIGHT<(_cResMgr._scrollBar.getHeight()))
						CONST.MENU_ITEM_HEIGHT = (_cResMgr._scrollBar.getHeight());
					CONST.MENU_ITEM_HEIGHT3=CONST.MENU_ITEM_HEIGHT+5;
					
					// MENU_ITEM_HEIGHT3 keeps the clamped value; MENU_ITEM_HEIGHT itself ends up
					// as (button height * 3) >> 1.
					CONST.MENU_ITEM_HEIGHT = (CONST.MENU_BUTTON_HEIGHT* 3>>1);
					
					break;
			}
		}catch(Exception e) {}
	}

	// 메뉴로딩
	public void loadingMenu() {
		try{
			switch(_nCurStep) {
				case 0:
					_cResMgr.loadMenu(); 
					break;
				case 2:
					_cResMgr.loadFaces(); 
					break;
				case 5:		//slot doesn't have initialization to default values
					_GM._default = CONST.createDefaultPlayer();
					break;	
			}
		}catch(Exception e) {
			System.out.println(" loadingMenu image error == " + e);
			e.printStackTrace();
		}
	}

	// 게임로딩
	public void loadingGame() {
		try{
			switch(_nCurStep) {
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
		}catch(Exception e) {
			// proc increments right after this, so the same step number runs again on the next
			// frame.
			_nCurStep--;		// 에러시 다시 시도
		}
	}

	// 엔딩 로딩
	public void loadingEnding() {
		try{
			switch(_nCurStep) {
				// Ending loads on step 1, which leaves step 0 as an idle frame.
				case 1:
					_cResMgr.loadEnding(); 
					break;	
			}
		}catch(Exception e) {} 
	}

	// 리소스 프리
	public void freeRes(int nRes) {
		switch(nRes) {
			case 2:		freeIntro();	break;
			case 4:		freeMenu();		break;
			case 8:		freeGame();		break;
			case 16:	freeEnding();	break;
		}
		// gc is requested after every free, including for an unmatched code.
		J2MEProxy.gc();
	}
	
	// 인트로 프리
	public void freeIntro() {
		_cResMgr.freeIntro();
	}
	
	// 메뉴 프리
	public void freeMenu() {
		_cResMgr.freeMenu();	
	}
	
	// 게임 프리
	public void freeGame() {
		_cResMgr.freeGame();
		// Also drops the game layer's _cDotEvent reference along with the game resources.
		LayerGame._cRef._cDotEvent = null;
	}
	
	// 엔딩 프리
	public void freeEnding() {
		_cResMgr.freeEnding();
	}
}
