/*
 * Menu layer for special games with two modes: a main list of three entries and a mission-picker
 * grid. onShow restores the mode from a pushed layer value, reloads mission progress and unlocks
 * main entries by pass count. proc turns touch hits into selections or key presses, and
 * Pb2KeyPressed routes keys to the handler for the current mode. Confirming an unlocked entry or
 * mission configures the game manager and moves to the next layer; back from the picker returns to
 * the main list.
 */
package c2ma.android.bowling365.Ads.hvga1;

public class MenuSpecialGame extends Pb2LayerMenu {

	public static final byte MOD_MAIN = 1;
	public static final byte MOD_QUIZGAME = 2;
	
	public static int _selMission;
	
	/**
	 * Highest unlocked main entry: entries above it are drawn with the true flag, and entries 1
	 * and 2 start only once it reaches 1 or 2. onShow sets it to 1 at 5 or more passes and to 2 at
	 * 9 or more.
	 */
	public static int _specialIndex = 0;
	
	// per mission: { game setting, standing pin count (10 = all pins), pin numbers... }
	private final byte[][] missionStatus = {
			{1,2,3,10},{1,2,2,8},{1,4,2,4,5,8},{1,2,5,10},{2,10,10},{3,10,10},
			{1,5,1,2,4,7,9},{1,5,1,2,4,6,9},{4,10,10},{1,3,5,7,9},{1,3,8,6,9},{1,2,8,6}
	};
	
	public MenuSpecialGame() {
		_strIdx = new int[]{79, 80, 81};
		_state = MOD_MAIN;
	}
	
	private int _selMissionchk;
	private byte _state;
	
	/**
	 * Re-reads the mission index and pass count from the game manager on every call, so
	 * re-entering the picker starts on the last played mission.
	 */
	private void setState( byte state ){
		_state = state;
		_selMission = _GM._missionIndex;
		_selMissionchk = _GM._missionPass;
		switch(state){
		case MOD_MAIN:
			_cDrawer.setPopup( MLangHandler.get( _select + 45 ), _popupWidth, (byte) 1 );
			break;
		case MOD_QUIZGAME:
			_cDrawer.setPopup( MLangHandler.get( _selMission + 29), _popupWidth, (byte) 1 );
			break;
		}
	}
	
	/* (non-Javadoc)
	 * @see c2ma.android.bowling365.Ads.hvga1.Pb2LayerMenu#Pb2KeyPressed(int)
	 */
	
	@Override
	public boolean Pb2KeyPressed(int keyCode) {
		
		// Key -11 is folded into -8, so both reach the back branches of either mode.
		if ( keyCode == -11 ) keyCode = -8;
		switch(_state){
		case MOD_MAIN:
			keyPressedMain( keyCode );
			break;
		case MOD_QUIZGAME:
			keyPressedQuiz( keyCode );
			break;
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see c2ma.android.bowling365.Ads.hvga1.Pb2LayerMenu#drawMenuBody(int, int)
	 */
	@Override
	public void drawMenuBody(int x, int y) {
		
		// Moves y to the centre of the first item row.
		y += CONST.MENU_ITEM_HEIGHT>>1;
		
		MCanvas.TBox_InitAll();
		
		switch(_state){
		
		case MOD_MAIN:
			for( int i = 0; i < _strIdx.length; i++ ){
				if( i > _specialIndex )
					drawMenuButton( MLangHandler.get( _strIdx[i] ), _cDrawer.getCanvasHW(), y, (byte) 0, true, i );
				else
					drawMenuButton( MLangHandler.get( _strIdx[i] ), _cDrawer.getCanvasHW(), y, (byte) 0, false, i);
				y += CONST.MENU_ITEM_HEIGHT;
			}
			
			y -= CONST.MENU_ITEM_HEIGHT;
			y += CONST.MENU_BUTTON_HEIGHT>>1;
			int popupY = _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT - _cDrawer.getPopupHeight();
			// If the popup would overlap the last button, font 1's leading shrinks one step at a
			// time until it fits; the original leading is restored afterwards so later text is
			// unaffected.
			if( popupY <= y ){
				final int height =  _cDrawer.getLeading( (byte) 1 );
				int tempHeight = height;
				do{
					_cDrawer.setLeading( (byte)1, --tempHeight );
					popupY = _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT - _cDrawer.getPopupHeight(true);
				}
				while( popupY <= y);
				_cDrawer.drawPopup( MLangHandler.get( _strIdx[ _select ] ), x, popupY );
				_cDrawer.setLeading( (byte)1, height );
			} else _cDrawer.drawPopup( MLangHandler.get( _strIdx[ _select ] ), x, popupY );
			_cDrawer.TBox_RegisterIcon( -2, _cResMgr._imgIconBack, false );
			break;
			
		case MOD_QUIZGAME:

			_cDrawer.drawString( MLangHandler.get( 82 ), _cDrawer.getCanvasHW(), y, (byte)1, 17 );
			
			_cDrawer.fontHeight((byte) 1);
			
			final int buttonY = y + 36;
			final int buttonWidth = _cResMgr._imgButtonSmall.getWidth();
			
			// Centres a row of four buttons on the canvas.
			final int startButtonX = _cDrawer.getCanvasHW() - (buttonWidth*4>>1);
			
			// One button for each mission from 0 to _selMissionchk inclusive, four per row; i = 5
			// gives column 1, row 1. The row step is buttonWidth, so the cells are square.
			for( int i = 0; i <= _selMissionchk; i++ ){
				
				final int buttonX = startButtonX + buttonWidth*(i%4);
				final int nowButtonY = buttonY + buttonWidth*(i/4);
				
				if( _selMission == i)
					_cDrawer.drawImage( _cResMgr._imgButtonSmall, buttonX, nowButtonY, 20 );
				_cDrawer.drawString( "" + (i + 1), buttonX+(buttonWidth>>1), nowButtonY +(buttonWidth>>1), (byte) 1, 3 );
				// Touch id equals the mission index, which proc checks against 0.._selMissionchk.
				MCanvas.TBox_Register( i, buttonX, nowButtonY , buttonWidth, buttonWidth );
			}
			
			final int bt_y = _bottom_y-_cDrawer.getPopupHeight();
			_cDrawer.drawPopup( MLangHandler.get( 83 )+ "  " + (_selMission+1), x , bt_y );
			_cDrawer.TBox_RegisterIcon( -2, _cResMgr._imgIconBack, false );
			break;
		}
	}

	public void keyPressedMain(int keyCode){
		super.prekeyPressed(keyCode);
		
		switch( keyCode ){
		case 50:
		case 56:
			_cDrawer.setPopup( MLangHandler.get( _select + 45 ), _cDrawer.getCanvasW() - 20, (byte) 1 );
			break;
		}
		
		if( keyCode == 53 ){
			switch( _select ){
			case 0:
				setState( MOD_QUIZGAME );
				break;
			case 1:
				if( _specialIndex  >= 1 ){
					
					_GM.setGameEnviroment(_GM.getPlayer( (byte) 0 ), null, 7, false, 10, _GM.setPinsStatus(true), (byte)2, 200);
					_GM.setLayerEndingType( (byte) 11 );
					_GM.naviNext( 5, 4 );
				}
				break;
			case 2:
				if( _specialIndex >= 2 ){
					
					_GM.setGameEnviroment(_GM.getPlayer( (byte) 0 ), null, 8, false, 9, _GM.setPinsStatus(true), (byte) 2, 180);
					_GM.setLayerEndingType( (byte) 14 );
					_GM.naviNext( 5, 4 );
				}
				break;
			default:

				return;
			}
		}
		
		if( keyCode == -8 ){
			_GM.putLayerValue(2);
			_GM.naviBack();
		}
		
	}
	
	
	
	public void keyPressedQuiz(int keyCode){
		
		switch( keyCode ){
		case 52:
			// Wraps around: stepping left from 0 jumps to the highest reachable mission, and key
			// 54 wraps the other way.
			if( --_selMission < 0 ) _selMission = _selMissionchk;
			_cDrawer.setPopup( MLangHandler.get( _selMission + 29), _cDrawer.getCanvasW() - 20, (byte) 1 );
			break;
		case 54:
			if( ++_selMission > _selMissionchk ) _selMission = 0;
			_cDrawer.setPopup( MLangHandler.get( _selMission + 29), _cDrawer.getCanvasW() - 20, (byte) 1 );
			break;
		}
		
		
		
		if( keyCode == 53 ){
			
			// A mission starts only when its _nMissionData entry is 1.
			if( _GM._nMissionData[ _selMission ] == 1 ){
				
				short status;
				
				// Element 1 of a row is the standing-pin count. With 10, all pins are set;
				// otherwise the status starts empty and each listed pin is set, so {1,4,2,4,5,8}
				// sets pins 2, 4, 5 and 8.
				if( missionStatus[_selMission][1] == 10 ){
					status = _GM.setPinsStatus(true);
				} else if( missionStatus[_selMission][1] != 10 ){
					status = _GM.setPinsStatus(false);
					for( int i = 0; i < missionStatus[_selMission][1]; i++ )
					status = _GM.setOnePinStatus( status, missionStatus[_selMission][ i + 2 ], true);
				} else status = 0;
				
				_GM.setGameEnviroment(_GM.getPlayer(  (byte) 0  ), null, 6, false, missionStatus[_selMission][0], status, (byte) 3, status);
				// Stores the choice back so setState restores it when this layer is shown again.
				_GM._missionIndex = _selMission;
				_GM._missionPass = _selMissionchk;
				_GM.setLayerEndingType( (byte) 7 );
				_GM.naviNext(5, 4);
			}
		}
		
		if( keyCode == -8 ){
			setState(MOD_MAIN);
		}
		
	}
	
	@Override
	public void onHide() { }

	@Override
	public void onShow() {
		// Reset before recomputing, so unlocks come only from the freshly loaded pass count.
		_specialIndex = 0;
		_GM.loadMission();
		// A pushed layer value overrides the kept mode before setState builds the popup.
		if( _GM.isLayerValue() ) _state = (byte) _GM.popLayerValue();
		setState( _state );
		setButtonStr( "" );
		_title = MLangHandler.get( 71 );
		if( _GM._missionPass >= 5 )
			_specialIndex = 1;
		if( _GM._missionPass >= 9 )
			_specialIndex = 2;
	}

	@Override
	public void proc() {
		super.proc();
		if( _state == MOD_QUIZGAME ){
			if( MCanvas.tbox_ref >= 0 && MCanvas.tbox_ref <= _selMissionchk ){
				// Tapping the already selected mission confirms it as key 53 does; tapping another
				// one only selects it.
				if( _selMission == MCanvas.tbox_ref ) keyPressed( 53 );
				else {
					_selMission = MCanvas.tbox_ref;
					_cDrawer.setPopup( MLangHandler.get( _selMission + 29), _cDrawer.getCanvasW() - 20, (byte) 1 );
				}
			}
		} else {
			// In main mode the touch selection is read every frame and the popup text follows it.
			_select = (byte) MCanvas.TBox_GetMenuSelection( _select, this, true);
			if( _state != MOD_QUIZGAME )
				_cDrawer.setPopup( MLangHandler.get( _select + 45 ), _cDrawer.getCanvasW() - 20, (byte) 1 );
		}
	}
}
