/*
 * Runs the main menu: the header images, a two-column grid of buttons built from _strIdx, an
 * optional blinking demo label, and the actions for keys, UI keys and touches. onShow fixes the
 * entry list once, shows the UI and the ad banner, and computes where the buttons start. proc
 * turns a touched box into _select plus a replayed key 53, which Pb2KeyPressed then acts on.
 */
package c2ma.android.bowling365.Ads.qhd1;

import c2ma.android.UIManager;

public class LayerMenu extends Pb2LayerMenu {
    private boolean bMenuLoaded = false;
    private int demoCounter = 0;

    public LayerMenu() {
        // Default entries, replaced the first time onShow runs.
        super._strIdx = new int[]{352, 65, 68};
    }

    public static int STR_BUYGAME_JAD;

    public boolean Pb2KeyPressed( int key ) {
        // When the buy entry exists, the bounds 0 to _strIdx.length - 1 are passed along with the
        // key.
        if(_bmoreGameMenu)
          super.prekeyPressed(key, 0, _strIdx.length-1);
        else
          super.prekeyPressed( key );

        // -11 stops all sounds and asks to exit, and -6 opens the rollout settings. Other keys go
        // on to the UI key checks and the select handling.
        if (key == -11)
        {
          _cSoundPlayer.stopAllSounds();
          MC._cRef._bExit = true;
        }
        else if (key == -6)
        {
          UIManager.get().doRolloutSettings();
        }

        else
        {
          UIManager.get();
          if(UIManager.isUIkey(key))
          {
            // 9903 pushes layer value 0 before naviNext(14), 9904 flips sound and saves the
            // option, and 9910 calls naviNext(13).
            if(key == 9903)
            {
              _GM.putLayerValue( 0 );
              _GM.naviNext( 14 );
            }
            if(key == 9904)
            {
              _GM.toggleSoundOption();
              _cSoundPlayer._lSoundStartTime = 0L;
              _GM.saveOption();
            }
            if(key == 9910)
            {
              _GM.naviNext( 13 );
            }
          }

          if (key == 53) {
              // Entry 0 calls naviNext(12). Entry 1 acts only when the buy entry exists: it
              // silences sound, hands _ByeUrl to MC and exits.
              switch( _select ) {
                  case 0:
                      _GM.naviNext( 12 );
                      break;
                  case 1:
                    if(_bmoreGameMenu)
                    {
                      _cSoundPlayer.stopAllSounds();
	                    _GM.setSoundOption(false);

                      MC._krisUrl = _ByeUrl;
                      MC._cRef._bExit = true;
                    }
                    break;
              }

          }
        }
        // Returns false for every key.
        return false;
    }

    public void drawMenuBody( int selMenu, int gap )
     {

      _GM.setNetworking( false );
      MCanvas.TBox_InitAll();

     // The 365 image starts where the centred bowling image starts, five pixels from the top, and
     // the bowling image sits right below it.
     _cDrawer.drawImage( _cResMgr._menu365 , (_cDrawer.getCanvasW()>>1) - (_cResMgr._menuBowling.getWidth()>>1) ,  5, 20);
     _cDrawer.drawImage( _cResMgr._menuBowling , (_cDrawer.getCanvasW()>>1) , _cResMgr._menu365.getHeight() + 5, 17);

      int drawPositionY;
      drawPositionY = getMenuY() + 10;

      for( int i = 0; i < _strIdx.length; i++ ){
          int tempX = _cDrawer.getCanvasW() >> 2 ;

          if(_strIdx.length == 1)
              tempX = _cDrawer.getCanvasHW();

          // Odd entries go to the right column at three quarters of the width, pulled left so the
          // button stays 10 pixels plus the bottom bar height clear of the right edge. With an 800
          // canvas, a 300-pixel button and a 60-pixel bar, 600 becomes 580.
          if(i%2 == 1)
          {
            tempX += _cDrawer.getCanvasHW() ;
            if(tempX + (_cResMgr._imgButton.getWidth()>>1) > _cDrawer.getCanvasW() - CONST.MENU_BOTTOMBAR_HEIGHT - 10)
                tempX = _cDrawer.getCanvasW() - CONST.MENU_BOTTOMBAR_HEIGHT - 10 - (_cResMgr._imgButton.getWidth()>>1);
          }

          int drawPositionX = tempX;
          int buttonY = drawPositionY + (CONST.MENU_BUTTON_HEIGHT >>1);
          // The buy entry uses the label loaded for the current language instead of a string id.
          if(_strIdx[i] == STR_BUYGAME_JAD)
          {
            drawMenuButton( _ByeGame , drawPositionX , buttonY , (byte)0 , false , i );
          }
          else
            drawMenuButton( MLangHandler.get( _strIdx[i] ) , drawPositionX , buttonY , (byte)0 , false , i );

          if( i%2 == 1 )
            drawPositionY += CONST.MENU_ITEM_HEIGHT;
      }
  }

  public void drawMenuButton()
  {
    drawMenuButton( true );

    if(isDemo)
    {
      String DEMO = MLangHandler.get(329);
      int strWidth = _cDrawer.strWidth( (byte)1 , DEMO);
      // The label is hidden while demoCounter is 1 to 10 and shown from 11 to 21, then the counter
      // restarts, giving a 21-frame blink. Its white box is cleared on every draw.
      demoCounter ++;
      _cDrawer.fillRect( _cDrawer.getCanvasW() - strWidth - 1, 1 , strWidth, _cDrawer.fontHeight((byte)1)
                        , 0xffffff );
        // blink the demo label
        if(demoCounter > 10)
          _cDrawer.drawString( DEMO, _cDrawer.getCanvasW() -1 , 1 , (byte)1 , 24 );
      if(demoCounter > 20)
        demoCounter = 0;
    }

    if(_cResMgr._imgDateIcon != null)
    {
      _cDrawer.drawImage(_cResMgr._imgDateIcon , _cDrawer.getCanvasHW(), _cDrawer.getCanvasH(),
                			33);
    }

  }

  /**
   * Top of the button area, set in onShow just below the two header images.
   */
  private int menuStartY;

  public int getMenuY()
  {
    return menuStartY ;
  }

  /**
   * Draws nothing and only reports the button start, the same as getMenuY.
   */
  public int drawMenuTop() {
    return this.menuStartY;
  }

  public void onShow() {
    // The entry list is built once: 352 alone, or 352 plus the buy entry 354 when the buy button
    // is enabled.
    if( !bMenuLoaded )
    {
      if(_bmoreGameMenu)
      {
        STR_BUYGAME_JAD = 354;
        super._strIdx = new int[]{352,
                          STR_BUYGAME_JAD
        };
      }
      else
      {
        super._strIdx = new int[]{352
        };
      }
      bMenuLoaded = true;
    }

    UIManager.get().show();

    MCanvas.showAdBanner();

    // Five pixels plus both header heights, matching where drawMenuBody places the headers.
    menuStartY = 5 + _cResMgr._menuBowling.getHeight() + _cResMgr._menu365.getHeight();

    initMenu();
  }

  public void initMenu() {
    _GM.setNetworking( false );
    _title = MLangHandler.get( 61 );
  }


  public boolean keyPressed(int key)
  {
    {
    	int tempKeyCode = key;
    	int gameAction = MC._cRef.getGameAction( key );
      UIManager.get();
      // UI key codes pass through unchanged, and all other codes are mapped through getKey.
      if(!UIManager.isUIkey( tempKeyCode ))
    	  tempKeyCode = getKey( gameAction , key );

      return Pb2KeyPressed( tempKeyCode );
    }
  }

  public void proc() {
    super.proc();

    // -10 means no touch. A touched box index becomes the selection and replays key 53.
    if( MCanvas.tbox_ref != -10 ) {
      _select = (byte)MCanvas.tbox_ref;
      keyPressed( 53 );
    }
  }
}
