/*
 * Main menu: draws the title images, a two-column grid of buttons from _strIdx and a blinking demo
 * label, and turns keys, UI-bar codes and touch boxes into navigation. onShow builds _strIdx once,
 * adding a buy entry when _bmoreGameMenu is set, computes menuStartY from the title image heights
 * and shows the UI bar and ad banner. proc turns a touched button into _select and replays it as
 * key 53, which Pb2KeyPressed maps to the next screen or, for the buy entry, to storing the buy
 * URL and requesting exit.
 */
package c2ma.android.bowling365.Ads.qvga1;

import c2ma.android.UIManager;

public class LayerMenu extends Pb2LayerMenu {

  private boolean bMenuLoaded 	= false;
  private int       demoCounter  = 0;
  /**
   * String id of the buy entry; drawMenuBody shows _ByeGame instead of a localized string wherever
   * _strIdx holds it.
   */
  public static int		STR_BUYGAME_JAD;
  private int menuStartY;

	
	////////////////////////////////////////////////////////////////////////
	public LayerMenu() {
		super();

		// Replaced on the first onShow by a list of one or two entries.
		_strIdx		= new int[] { 352, 65, 68 };
	}
	
	
	public void initMenu() {
		_GM.setNetworking(false);
		_title = MLangHandler.get(61);
		
	}
	
	public boolean keyPressed(int keyCode) {
	      int gameAction = MC._cRef.getGameAction(keyCode);
	      // UI-bar codes are passed on raw so the 99xx checks below can match them; other keys go
	      // through getKey.
	      if (!UIManager.get().isUIkey(keyCode))
	    	  return Pb2KeyPressed(getKey(gameAction, keyCode));
	      return Pb2KeyPressed(keyCode);
    }
	public boolean Pb2KeyPressed(int keyCode){
		if (_bmoreGameMenu) {
			// With the buy entry present, navigation is limited to indices 0 to _strIdx.length -
			// 1.
			super.prekeyPressed( keyCode, 0, _strIdx.length - 1);
		} else {
			super.prekeyPressed( keyCode);
		}
	    // -11 stops sound and flags exit, -6 opens the settings rollout, and UI codes 9903, 9904
	    // and 9910 navigate or toggle sound.
	    if (keyCode == -11){
	 	    _cSoundPlayer.stopAllSounds();
		    MC._cRef._bExit						= true;
	    }
	    else if (keyCode == -6){
	    	      UIManager.get().doRolloutSettings();
	    }else if (UIManager.get().isUIkey(keyCode)) {
	    	if (keyCode == 9903){
	    		_GM.putLayerValue(0);
	    		_GM.naviNext(14);
	    	}
	    	if (keyCode == 9904) {
				_GM.toggleSoundOption();
				// Resets the sound start time after toggling and saves the option at once.
				_cSoundPlayer._lSoundStartTime = 0;
				_GM.saveOption();
			}
	    	if (keyCode == 9910){
	    		_GM.naviNext(13);
	    	}
	    }
	    if (keyCode == 53) {
	      // Item 0 moves to screen 12; item 1 acts only when the buy entry exists.
	      switch( _select ) {
	      case 0:
	    	  _GM.naviNext(12);
	    	  break;
	        
	      case 1:
	          if(_bmoreGameMenu){
	              _cSoundPlayer.stopAllSounds();
	              _GM.setSoundOption(false);
	              // The buy URL is stored before the exit flag is raised, after sound has been
	              // stopped and turned off.
	              MC._krisUrl=_ByeUrl;
	              MC._cRef._bExit		= true;
	              
	          }
	          break;
	      }
	    }
	    // Always reports the key as not consumed.
	    return false;
    }


    public int drawMenuTop() {
	  return menuStartY;
    }


    public void drawMenuBody( int i, int y ){    
      _GM.setNetworking( false );

	  MCanvas.TBox_InitAll();	
	  
	  _cDrawer.drawImage(_cResMgr._menu365, ((_cDrawer.getCanvasW()>>1)-(_cResMgr._menuBowling.getWidth()>>1)), 5, 20);
	  _cDrawer.drawImage(_cResMgr._menuBowling, _cDrawer.getCanvasW()>>1, 5+_cResMgr._menu365.getHeight(), 17);

      y = getMenuY() + 10;
      
      for( i = 0; i < _strIdx.length; i++ ) {
    	  // Two columns at a quarter and three quarters of the width; a single entry is centred
    	  // instead.
    	  int xOff = _cDrawer.getCanvasW()>>2;
    	  if( _strIdx.length == 1 )
    		  xOff = _cDrawer.getCanvasHW();
    	  if( (i%2) == 1) {
    		  xOff += _cDrawer.getCanvasHW();
    		  // Keeps the right button clear of the bottom bar; e.g. W 240, bar 20, button 100:
    		  // 180+50 = 230 > 210, so xOff becomes 240-20-10-50 = 160.
    		  if (xOff+(_cResMgr._imgButton.getWidth()>>1) > _cDrawer.getCanvasW() - CONST.MENU_BOTTOMBAR_HEIGHT - 10) {
    			  xOff = _cDrawer.getCanvasW() - CONST.MENU_BOTTOMBAR_HEIGHT - 10 - (_cResMgr._imgButton.getWidth()>>1);
    		  }
    	  }
    	  int yOff = y+(CONST.MENU_BUTTON_HEIGHT >> 1);
      	String strName = "";
    	  if (_strIdx[i] == STR_BUYGAME_JAD) {
			   strName = _ByeGame;
			   drawMenuButton( strName, xOff, yOff, (byte) 0, false, i);
    	  } else {
			   strName = MLangHandler.get( _strIdx[i] );
				   drawMenuButton( strName, xOff, yOff, (byte) 0, false, i);
    	  }
		  if( (i%2)==1 )
			  y += CONST.MENU_ITEM_HEIGHT;
      }
      
    }
	public void onShow() { 
	  // The entry list is fixed on the first show, using _bmoreGameMenu as it stands then.
	  if ( !bMenuLoaded ) {
	    if (_bmoreGameMenu) {
			  STR_BUYGAME_JAD = 354;
	      _strIdx = new int[] { 352, STR_BUYGAME_JAD };
	    } else {
	      _strIdx = new int[] { 352 };
	    }
	    bMenuLoaded = true;
	  }
	    UIManager.get().show();
	    MCanvas.showAdBanner();

		// Buttons start just below the two stacked title images drawn from y = 5.
		menuStartY = 5 + _cResMgr._menuBowling.getHeight() + _cResMgr._menu365.getHeight();
	  initMenu();
	}
	
	public int getMenuY() {
		return menuStartY;
	}


	public void proc() {
        super.proc();
        // A tbox_ref of -10 means no touch; otherwise the touched index becomes _select and is
        // confirmed as key 53.
        if( MCanvas.tbox_ref != -10 ) {
          _select = (byte) (MCanvas.tbox_ref);
          keyPressed( 53 );
        }
	}
    public void drawMenuButton() {

        drawMenuButton(true);
        
        if( isDemo ) {
			String strDemo = MLangHandler.get( 329 );
			int demoWidth = _cDrawer.strWidth((byte) 1, strDemo );
			// The counter runs 1 to 21, and the label is drawn on counts 11 to 21 before resetting
			// to 0. The white box is cleared every frame, so the text blinks.
			demoCounter++;

			// blinking demo label
			_cDrawer.fillRect(_cDrawer.getCanvasW()-demoWidth-1, 1, demoWidth, _cDrawer.fontHeight((byte) 1), 0xffffff);
			if( demoCounter > 10 ) _cDrawer.drawString( strDemo, _cDrawer.getCanvasW()-1, 1, (byte) 1, 24 );
			if( demoCounter > 20 ) demoCounter = 0;
        }
        if ( _cResMgr._imgDateIcon != null){
        	_cDrawer.drawImage(_cResMgr._imgDateIcon, _cDrawer.getCanvasHW(), _cDrawer.getCanvasH(), 33);
        }
    }
	
}
