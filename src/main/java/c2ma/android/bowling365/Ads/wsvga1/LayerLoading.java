/*
 * Loads one resource group a step per frame while drawing a progress bar. onShow reads the group
 * from _GM; setLoadingRes frees the group held before, records the new one and sets how many steps
 * it needs. Each proc runs the group's loader for the current step, advances the step and calls
 * _GM.naviBack once the step count is reached. Groups 2, 4, 8 and 16 map to the intro, menu, game
 * and ending loaders and free routines.
 */
package c2ma.android.bowling365.Ads.wsvga1;

import c2ma.android.J2MEProxy;

public class LayerLoading extends Pb2LayerMenu {

	private byte _nCurStep, _nMaxStep;
	private int _nLoadingRes;

	/**
	 * Step counts: 20 for group 2, 10 for 4 and 8, 5 for 16; any other value keeps the previous
	 * _nMaxStep.
	 */
	private void setLoadingRes(int res) {
		freeRes(_GM.getRes());
		_GM.setRes(res);

		switch(res) {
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

		String str = null;
		// Integer division runs first, e.g. 20 steps give 5 per step, so step 3 shows 15%.
		int percent = _nCurStep *  (100 / _nMaxStep);
		int y = _cDrawer.getCanvasHH();
		switch(_nLoadingRes) {
			default:
				_cDrawer.eraseGameScreen(0);
			
				str =  MLangHandler.get(201) + "... " + percent + "%";
				
				if(CONST.DRAW_MENUBG)
					_cDrawer.drawImage(_cResMgr._menuBack,
							_cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 
							ANCHOR_HCENTER|ANCHOR_VCENTER);
				
				break;
			// The intro group draws on white with the logo and moves the text to 20 pixels above
			// the bottom when the logo exists.
			case 2:
				_cDrawer.eraseGameScreen(0x00ffffff);
				
				str =  percent + "%";
				if(_cResMgr._introLogo != null) {
					_cDrawer.drawImage(_cResMgr._introLogo,
							_cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 
							ANCHOR_HCENTER|ANCHOR_VCENTER);
					y = _cDrawer.getCanvasH() - 20;
				}
				break;
		}
		
		_cDrawer.drawString(str, 
				_cDrawer.getCanvasHW(), y, 
				(byte) 2, ANCHOR_HCENTER|ANCHOR_BOTTOM);
			// The bar is 100 pixels wide, so the percent value is used directly as the filled
			// width.
			_cDrawer.drawFillRoundRect(
				_cDrawer.getCanvasHW() - 50,  
				y + 5, 100, 8,				
				2975126,				
				1984619);
			_cDrawer.drawFillRoundRect(_cDrawer.getCanvasHW() - 50,  
							y + 5, percent, 8,				
							16777215, 
							16051000); 
	}

	public void freeEnding() {
		_cResMgr.freeEnding();
	}
	public void freeGame() { 
		_cResMgr.freeGame();
		LayerGame._cRef._cDotEvent = null;
	}

	public void freeIntro() { 
		_cResMgr.freeIntro();
	}

	public void freeMenu() { 
		_cResMgr.freeMenu();
	}

	public void freeRes(int res) {
		switch(res) {
			case 2:		freeIntro();	break;
			case 4:		freeMenu();		break;
			case 8:		freeGame();	break;
			case 16:	freeEnding();	break;
		}

		// Runs garbage collection after the free, before the new group is loaded.
		J2MEProxy.gc();
	}

	public boolean keyPressed(int key) {
		return Pb2KeyPressed(getKey(MC._cRef.getGameAction(key), key));
	}
	public void loadingEnding() {
		try {
		switch(_nCurStep) {
			case 1:		_cResMgr.loadEnding();				break;
		} 
		} catch(Exception e) {
			
		}
	}

	public void loadingGame() {
		try {
			
		switch(_nCurStep) {
			case 0:		_cResMgr.loadGame(9);	break;			
			case 1:		_cResMgr.loadGame(0);	break;
			case 2:		_cResMgr.loadGame(1);	break;
			case 3:		_cResMgr.loadGame(2);	break;
			case 4:		_cResMgr.loadGame(3);	break;
			
			case 5:		_cResMgr.loadGame(4);	break;
			case 6:		_cResMgr.loadGame(5);	break;
			case 7:		_cResMgr.loadGame(6);	break;
			case 8:		_cResMgr.loadGame(7);	break;
			case 9:		_cResMgr.loadGame(8);	break;
		} 
		
		} catch(Exception e) {
			// Undoes the increment proc makes next, so a failed game step is tried again on the
			// next frame.
			_nCurStep--;
		}
	}


	public void loadingIntro() {
		try {
		switch(_nCurStep) {
			// Only steps 0, 2, 4 and 12 to 18 do work; the other steps only advance the bar.
			case 0:	_cResMgr.loadC2M();		break;

			case 2:	_GM.createMenuLayer();	break;

			case 4:	_cSoundPlayer.loadSounds();	break;
			
			case 12:	_cResMgr.loadCommon(0);	break;
			case 14:	_cResMgr.loadCommon(1);	break;
			case 16:	_cResMgr.loadCommon(2);	break;
			case 18:   
				_cResMgr.loadIntro();	
				
				CONST.MENU_BODY_RIGHT_GAP = _cResMgr._scrollBar.getHeight(); 
				// Item height is a twelfth of the canvas clamped between the scroll bar height and
				// 1.25 times it, e.g. scroll bar 40 and canvas 600 give 50. MENU_ITEM_HEIGHT3 is
				// set from that value, then MENU_ITEM_HEIGHT is replaced by 1.5 button heights.
				CONST.MENU_ITEM_HEIGHT = _cDrawer.getCanvasH()/12;
				if(CONST.MENU_ITEM_HEIGHT > _cResMgr._scrollBar.getHeight() + (_cResMgr._scrollBar.getHeight()>>2))
					CONST.MENU_ITEM_HEIGHT = _cResMgr._scrollBar.getHeight() + (_cResMgr._scrollBar.getHeight()>>2);
				if(CONST.MENU_ITEM_HEIGHT < _cResMgr._scrollBar.getHeight())
					CONST.MENU_ITEM_HEIGHT = _cResMgr._scrollBar.getHeight();	
				CONST.MENU_ITEM_HEIGHT3 = CONST.MENU_ITEM_HEIGHT+5;
				
				CONST.MENU_ITEM_HEIGHT = (CONST.MENU_BUTTON_HEIGHT*3)>>1;
				break;
		} 
		} catch(Exception e) {
			
		}
	}

	public void loadingMenu() {
		try {
			
		switch(_nCurStep) {
		case 0:		_cResMgr.loadMenu();		break;
		case 2:		_cResMgr.loadFaces();	break;
		case 5: 
			_GM._default = CONST.createDefaultPlayer();
			break;
			
		}
		} catch( Exception e) {
			System.out.println(" loadingMenu image error == " + e);
			e.printStackTrace();
		}
	}

	public void onShow() {
		setLoadingRes(_GM.getLoadingRes());
	}

	public void proc() {
		switch(_nLoadingRes) {
			case 2:		loadingIntro();		break;
			case 4:		loadingMenu();		break;
			case 8:		loadingGame();		break;
			case 16:	loadingEnding();	break;
		}

		// The loader for the last step runs before naviBack.
		if(++_nCurStep >= _nMaxStep)
			_GM.naviBack();
	}
}
