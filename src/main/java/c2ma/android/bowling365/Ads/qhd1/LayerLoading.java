/*
 * Frees one resource group and loads another a piece at a time across frames, while showing a
 * progress bar. onShow reads the requested group id from _GM. setLoadingRes frees the current
 * group, records the new one and sets its step count. proc then runs one numbered step of that
 * group's loader per frame until the count is reached, and naviBack leaves the layer. Steps
 * without a case are idle frames that only advance the bar.
 */
package c2ma.android.bowling365.Ads.qhd1;

public class LayerLoading extends Pb2LayerMenu {
  private byte _nCurStep;

  private int _nLoadingRes;
  private byte _nMaxStep;

  public void onShow() {
    setLoadingRes( _GM.getLoadingRes() );
  }

  /**
   * The handled ids are 2, 4, 8 and 16, with 20, 10, 10 and 5 steps. Any other id keeps the
   * previous _nMaxStep.
   */
  private void setLoadingRes( int loadingRes ) {
    freeRes( _GM.getRes() );
    _GM.setRes( loadingRes );
    switch( loadingRes ) {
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
    _nLoadingRes = loadingRes;
  }

  public void proc() {
    switch( _nLoadingRes ) {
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
    // The step is counted after the loader runs, which lets loadingGame undo it on failure.
    _nCurStep ++;
    if( _nCurStep >= _nMaxStep )
      _GM.naviBack();
  }

  public void draw() {
    String str;
    // Integer percent per step: 100 / 20 gives 5, so step 19 shows 95%, while 10 steps give 10%
    // each and 5 steps give 20% each. The value is also the filled bar width in pixels, out of
    // 100.
    int progress = _nCurStep * ( 100 / _nMaxStep );
    int startProgressY;
    startProgressY = _cDrawer.getCanvasHH();

    str = progress + "%";
    // The intro group shows a white screen with the logo and moves the text near the bottom when
    // the logo exists. Other groups show a localized label on the menu background.
    if( _nLoadingRes != 2 ) {
      _cDrawer.eraseGameScreen( 0 );
      str = MLangHandler.get( 201 ) + "... " + progress + "%";
      if (CONST.DRAW_MENUBG)
        _cDrawer.drawImage( _cResMgr._menuBack , _cDrawer.getCanvasHW() , _cDrawer.getCanvasHH() ,
                          3 );
    } else {
      _cDrawer.eraseGameScreen( 0xffffff );

      if(_cResMgr._introLogo != null)
      {
        _cDrawer.drawImage( _cResMgr._introLogo , _cDrawer.getCanvasHW() , _cDrawer.getCanvasHH() , 3 );
        startProgressY = _cDrawer.getCanvasH() - 20;
      }
    }
    _cDrawer.drawString( str , _cDrawer.getCanvasHW() , startProgressY , (byte)2 , 33 );

    _cDrawer.drawFillRoundRect( _cDrawer.getCanvasHW() - 50 , startProgressY + 5 , 100 , 8 , 0x2d6596 , 0x1e486b );
    _cDrawer.drawFillRoundRect( _cDrawer.getCanvasHW() - 50 , startProgressY + 5 , progress , 8 , 0xffffff , 0xF4EB38 );
  }

  public void freeRes( int res ) {
    switch( res ) {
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
    // gc runs after every free, even for an id with no matching case.
    c2ma.android.J2MEProxy.gc();
  }

  public void freeIntro() {
    _cResMgr.freeIntro();
  }

  public void freeMenu() {
    _cResMgr.freeMenu();
  }

  public void freeGame(){
    _cResMgr.freeGame();
    // The dot event on the game layer is dropped along with the game resources.
    LayerGame._cRef._cDotEvent = null;
  }

  public void freeEnding() {
    _cResMgr.freeEnding();
  }

  public void loadingIntro() {
    try
    {
      // Work sits on even steps from 0 to 18, and the steps between give frames for the bar to
      // redraw. An exception ends that step silently.
      switch( _nCurStep ) {
        case 0:    _cResMgr.loadC2M();                     break;
              case 2:     _GM.createMenuLayer();  break;
              case 4:     _cSoundPlayer.loadSounds();
                          break;
        case 12:  _cResMgr.loadCommon( 0 );             break;
        case 14:  _cResMgr.loadCommon( 1 );             break;
        case 16:  _cResMgr.loadCommon( 2 );             break;
              case 18:    _cResMgr.loadIntro();

                          // The menu metrics depend on the scroll bar image, so they are computed
                          // only after the common and intro images are loaded.
                          CONST.MENU_BODY_RIGHT_GAP = _cResMgr._scrollBar.getHeight();

                          // Row height is canvas height / 12, clamped between the scroll bar
                          // height h and h + h/4. With a 480 canvas and h = 36, 40 stays within 36
                          // to 45, and MENU_ITEM_HEIGHT3 becomes 45.
                          CONST.MENU_ITEM_HEIGHT = _cDrawer.getCanvasH() / 12;
                          if(CONST.MENU_ITEM_HEIGHT > _cResMgr._scrollBar.getHeight() + (_cResMgr._scrollBar.getHeight()>>2))
                          {
                            CONST.MENU_ITEM_HEIGHT = _cResMgr._scrollBar.getHeight() + (_cResMgr._scrollBar.getHeight()>>2);
                          }

                          if(CONST.MENU_ITEM_HEIGHT < _cResMgr._scrollBar.getHeight())
                          {
                            CONST.MENU_ITEM_HEIGHT = _cResMgr._scrollBar.getHeight();
                          }

                          CONST.MENU_ITEM_HEIGHT3 = CONST.MENU_ITEM_HEIGHT + 5;

                          // MENU_ITEM_HEIGHT is then replaced by one and a half button heights, so
                          // the clamped value survives only in MENU_ITEM_HEIGHT3.
                          CONST.MENU_ITEM_HEIGHT = (CONST.MENU_BUTTON_HEIGHT * 3)>>1;

              					break;
          }
    }catch( Exception e ){}
  }

  public void loadingMenu() {
    try
    {
      // Of the ten steps, 0, 2 and 5 do work, so the default player is made after the menu and
      // face images.
      switch( _nCurStep ) {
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
    }catch( Exception e ){
    	System.out.println( " loadingMenu image error == " + e );
    	e.printStackTrace();
    }
  }
  public void loadingGame() {
    try
    {
      // Each of the ten steps loads one game set, set 9 first and then 0 to 8.
      switch( _nCurStep ) {
        case 0:  _cResMgr.loadGame( 9 );  break;
        case 1:  _cResMgr.loadGame( 0 );  break;
        case 2:  _cResMgr.loadGame( 1 );  break;
        case 3:  _cResMgr.loadGame( 2 );  break;
        case 4:  _cResMgr.loadGame( 3 );  break;
        case 5:  _cResMgr.loadGame( 4 );  break;
        case 6:  _cResMgr.loadGame( 5 );  break;
        case 7:  _cResMgr.loadGame( 6 );  break;
        case 8:  _cResMgr.loadGame( 7 );  break;
        case 9:  _cResMgr.loadGame( 8 );  break;
      }
    }catch( Exception e ){
      // retry this step on the next frame
      _nCurStep--;
    }

  }


  public void loadingEnding() {
    try
    {
      // Only step 1 of the five does any work.
      switch( _nCurStep ) {
        case 1:
          _cResMgr.loadEnding();
          break;
      }
    }catch( Exception e ){}
  }

  public boolean keyPressed( int key ) {
    return Pb2KeyPressed( getKey( MC._cRef.getGameAction( key ) , key ) );
  }

  @Override
  public boolean Pb2KeyPressed( int key ) {
    // Keys are ignored while loading.
    return true;
  }
}
