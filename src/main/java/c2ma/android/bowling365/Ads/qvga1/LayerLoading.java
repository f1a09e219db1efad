/*
 * Loads or frees one resource group (intro 2, menu 4, game 8, ending 16) one step per frame while
 * drawing a percentage bar. onShow reads the requested group from _GM, frees the group currently
 * held, records the new one and sets the step count. Each proc then runs the loader for the
 * current step, advances _nCurStep and calls _GM.naviBack once _nMaxStep is reached. Key input is
 * swallowed while loading.
 */
package c2ma.android.bowling365.Ads.qvga1;

public class LayerLoading extends Pb2LayerMenu{
	private byte _nCurStep;		// 계속 증가만 한다.
	private byte _nMaxStep;     // 최대 Step으로 마지막 Step일때 읽기가 끝난것을 의미한다.
	/**
	 * Resource group code set in setLoadingRes; it picks both the loader in proc and the
	 * intro-style or menu-style screen in draw.
	 */
	private int _nLoadingRes;
	public void freeIntro(){
		_cResMgr.freeIntro();
	}
	public void freeMenu(){
		_cResMgr.freeMenu();
	}
	/**
	 * Work is done only on steps 0, 2, 4, 12, 14, 16 and 18 of 20, so other frames just advance
	 * the bar; exceptions are ignored and the step still advances.
	 */
	public void loadingIntro(){
		
		try{
		    switch(_nCurStep){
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
                // Item height starts at a twelfth of the canvas height, clamped between the
                // scrollbar height h and h + h/4; e.g. canvas 240, h 16 gives 20, within 16..20.
                CONST.MENU_ITEM_HEIGHT = _cDrawer.getCanvasH()/12;
                if (CONST.MENU_ITEM_HEIGHT > _cResMgr._scrollBar.getHeight() + (_cResMgr._scrollBar.getHeight()>>2))
                    CONST.MENU_ITEM_HEIGHT = _cResMgr._scrollBar.getHeight() + (_cResMgr._scrollBar.getHeight()>>2);
                if (CONST.MENU_ITEM_HEIGHT < _cResMgr._scrollBar.getHeight())
                    CONST.MENU_ITEM_HEIGHT = _cResMgr._scrollBar.getHeight();
                // MENU_ITEM_HEIGHT3 takes the clamped value, so it must be set before the next
                // line replaces MENU_ITEM_HEIGHT with 1.5 button heights.
                CONST.MENU_ITEM_HEIGHT3  = CONST.MENU_ITEM_HEIGHT+5;	
                CONST.MENU_ITEM_HEIGHT  = (CONST.MENU_BUTTON_HEIGHT*3) >> 1;		
		    	break;
		    }
	    }catch(Exception e){
	    }

	}
	
	/**
	 * Work is done only on steps 0, 2 and 5 of 10; an exception is printed and the step still
	 * advances.
	 */
	public void loadingMenu(){
		try{
		switch(_nCurStep){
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
		}catch(Exception e){
		System.out.println(" loadingMenu image error == "+e );	e.printStackTrace();
		}
	}
	public void freeEnding(){

		_cResMgr.freeEnding();
	}
	
	public void loadingEnding(){
		try{
		switch(_nCurStep){
		case 1:
			_cResMgr.loadEnding();
			break;
		}
		}catch(Exception e){
			
		}
	}
	public void freeGame(){
		
	      _cResMgr.freeGame();
	      LayerGame._cRef._cDotEvent = null;

	}	
	
	/**
	 * Steps 0 to 9 load part 9, then parts 0 through 8. On an exception the step is decremented,
	 * so proc's increment returns to it and the same part is retried next frame.
	 */
	public void loadingGame(){
		try{
		switch(_nCurStep){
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
		}catch(Exception e){
			// retry this step on the next frame
			_nCurStep--;
		}
	}
	
	/**
	 * Frees by the same group codes that setLoadingRes accepts, then asks for garbage collection;
	 * other codes only trigger the collection.
	 */
	public void freeRes(int res){
	      switch(res){
	      	case 2:  freeIntro();
	      		        break;
	      	case 4:	freeMenu();
	      			break;
	      	case 8:  freeGame();
	      			break;
	      	case 16: freeEnding();
	      			break;
	      }
	      c2ma.android.J2MEProxy.gc();
	}
	private void setLoadingRes(int res){
		// The previously held group is released before the new one is recorded and loaded.
		freeRes(_GM.getRes());
		_GM.setRes(res);
        switch(res){
        // An unlisted code leaves _nMaxStep as it was.
        case 2: _nMaxStep = 20; break;
        case 4:	_nMaxStep = 10;  break;
        case 8: _nMaxStep = 10;  break;
        case 16:	_nMaxStep = 5; break;
        }

		_nCurStep = 0;
		_nLoadingRes = res;
	}
	public void onShow(){
		int res = _GM.getLoadingRes();
		setLoadingRes(res);
	}
	public void draw(){
		// Integer division gives whole-step percentages: with 20 steps each is 5%, so the last
		// drawn step 19 shows 95%; with 10 steps each is 10%. The percentage is also the filled
		// bar width in pixels on the 100-pixel track.
		int percent = _nCurStep*(100/_nMaxStep);
        int yStart;
		String perc = percent + "%";		
		
		
		if (_nLoadingRes == 2){
			_cDrawer.eraseGameScreen(0xffffff);
			perc = percent + "%";
			
			yStart = _cDrawer.getCanvasHH();
			if (_cResMgr._introLogo != null){
				_cDrawer.drawImage(_cResMgr._introLogo, _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 3);
				// With the logo drawn in the middle, the text and bar move to 20 pixels above the
				// bottom.
				yStart = _cDrawer.getCanvasH() - 20;
		
			}
		}else{
			_cDrawer.eraseGameScreen(0);
			perc = (MLangHandler.get(201))+"... " + percent + "%";
			yStart = _cDrawer.getCanvasHH();
		    if (CONST.DRAW_MENUBG) _cDrawer.drawImage(_cResMgr._menuBack, _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 3);
			
		}
		
	    int ww = 100;
	    _cDrawer.drawString(perc, _cDrawer.getCanvasHW(), yStart, (byte) 2, 33);
	    _cDrawer.drawFillRoundRect(_cDrawer.getCanvasHW()-ww/2, yStart+5, ww, 8, 0x2d6596, 0x1e486b);
	    _cDrawer.drawFillRoundRect(_cDrawer.getCanvasHW()-ww/2, yStart+5, percent, 8, 0xffffff, 0xf4eb38);

	}		
		
	
	@Override
	public boolean keyPressed(int keyCode) {
		return Pb2KeyPressed(getKey(MC._cRef.getGameAction(keyCode), keyCode));
	}


	@Override
	public boolean Pb2KeyPressed(int keyCode) {
        return true;
    }
	@Override
	public void proc() {
		switch(_nLoadingRes){
		case 2: loadingIntro(); break;
		case 4: loadingMenu(); break;
		case 8: loadingGame(); break;
		case 16: loadingEnding(); break;
		}
		_nCurStep++;
		// Reaching _nMaxStep returns to the previous layer.
		if (_nCurStep >= _nMaxStep){
			_GM.naviBack();
		}
		
	}
}
