/*
 * Lets the player choose between a qualification test and a knockout tournament, then starts that
 * game or hands over to the tournament layers. A byte _state selects the sheet: the two-button
 * main menu, the qualification sheet, or the tournament sheet with new and continue buttons. Keys
 * and touches both end in Pb2KeyPressed, since proc turns a touch box index into a choice followed
 * by a simulated key 53. The flags _bMaster, _bWarnNewChallenge and _bContinue put a popup or
 * message box in front and capture keys until it is dismissed.
 */
package c2ma.android.bowling365.Ads.wvga1;

public class MenuTournamentMode extends Pb2LayerMenu {
	
	// mode list
	public static final byte MOD_MAIN = 0;
	public static final byte MOD_QUALIFICATION = 1;
	public static final byte MOD_TOURNAMENT = 2;
	
		
	public MenuTournamentMode() {
		super();
		
		// Labels for the main sheet buttons; their order matches the _select values handled in
		// keyPressedMain.
		_strIdx = new int[] {73, 74};
	}
	
	// member
	private Gamer _player;
	private byte _state = MOD_MAIN;
	private boolean _bWarnNewChallenge;
	private boolean _bMaster;
	private boolean _bContinue = true;
	
	private int _idxTournament = 0;
	private int goalScore;

	/**
	 * Entering the qualification sheet shows a popup naming the player's license. Entering the
	 * tournament sheet clears the continue message and resets the choice to the first button.
	 * bRedraw requests a repaint in every case.
	 */
	private void setSheetMode( byte mode )
	{
		_state = mode;		
		if( _state == MOD_QUALIFICATION )
		{
			// popup
			String lic = MLangHandler.get( _player._nLocLicense + 41 );
			_cDrawer.setPopup( lic, _cDrawer.getCanvasW() - 20, (byte) 1 );
		} else
		if( _state == MOD_TOURNAMENT )
		{
			_bContinue = true;
					
			_idxTournament = 0;
		}
		
		CONST.bRedraw = true;
	}
	
	@Override
	public boolean Pb2KeyPressed( int keyCode )
	{		
		// menu key acts as back
		if( keyCode == -11 )
			keyCode = -8;
		
		// While the license popup is up, only select or back closes it and other keys are dropped.
		if( _bMaster  )
		{
			if( keyCode == 53 || keyCode == -8 )
				_bMaster = false;
		} else
		{		
			switch( _state )
			{
			case MOD_MAIN:
				keyPressedMain( keyCode );
				break;
			case MOD_QUALIFICATION:
				keyPressedQualification( keyCode );
				break;
			case MOD_TOURNAMENT:
				keyPressedTournament( keyCode );
				break;
			}
		}
		return true;
	}	
	
	public void keyPressedMain( int keyCode )
	{
		super.prekeyPressed( keyCode );
		
		switch( keyCode )
		{
		case 53:

			switch( _select )
			{
			case 0:	
				// Qualification is open only below license 3.
				if( _player._nLocLicense < 3 )
				{				
					setSheetMode( MOD_QUALIFICATION );
				} else
				{
					_cDrawer.setPopup( MLangHandler.get(214), _cDrawer.getCanvasW(), (byte) 1 );
					_bMaster = true;
				}
				break;
				
			case 1:
				setSheetMode( MOD_TOURNAMENT );
				break;
			}			
			break;
			
		case -8:
			// Back passes 1 to the previous layer before returning to it.
			_GM.putLayerValue( 1 );
			_GM.naviBack();
			break;							
		}
	}
	
	public void keyPressedQualification( int keyCode)
	{	
		if( keyCode == CONST.KEY_SOFT1_OK )
			keyCode = 53;
		
		switch( keyCode )
		{
		case 53:
			_GM._guest = null;
			
			// The goal score grows with the license: 120, 150 and 180 for licenses 0, 1 and 2. The
			// guest is cleared because the game is set up with no second player.
			if( _player._nLocLicense == 0 )
				goalScore = 120;
			else
			if( _player._nLocLicense == 1 )
				goalScore = 150;
			else
			if( _player._nLocLicense == 2 )
				goalScore = 180;
			
			_GM.setGameEnviroment( _GM.getPlayer((byte) 0), null, 3, false,
					10, _GM.setPinsStatus(true), (byte) 2, goalScore );
			
			_GM.setLayerEndingType( (byte) 1 );
			_GM.naviNext( 5, 4 );
			break;
							
		case -8:
			setSheetMode( MOD_MAIN );							
			break;							
		}
	}
	
	public void keyPressedTournament( int keyCode)
	{	
		if( _bWarnNewChallenge )
		{
			// In the start-over confirm box, 1 deletes the saved tournament and opens layer 103,
			// and 0 just closes the box; the -11 key always counts as cancel.
			byte ret = _cMessageBox.keypress( keyCode );
			
			if( keyCode == -11 ) ret = 0;
			
			if( ret == 1 )
			{
				_GM._list.deleteList();
				_GM.naviNext( 103 );				
				_bWarnNewChallenge = false;					
			} else
			if( ret == 0 )
			{
				_bWarnNewChallenge = false;				
			}		
		} else	
		if( _bContinue == false )			
		{
			// When there is nothing to continue, the message stays until the box reports 0.
			byte ret = _cMessageBox.keypress( keyCode );
			if( ret == 0 ) _bContinue = true;			
		}	else
		{				
			if( keyCode == -11 ) keyCode = -8;		
			if( keyCode == CONST.KEY_SOFT1_OK )
				keyCode = 53;
			
			switch( keyCode )
			{
			case -8:
				setSheetMode( MOD_MAIN );			
				break;
							
			case 56:
			case 50:
				_idxTournament =_idxTournament^1;			
				break;	
			
			case 53:
				
				// Choice 0 starts a new tournament and asks first only if a saved one loads.
				// Choice 1 continues a saved one, passing its license to the next layers, or shows
				// a message when none loads.
				switch( _idxTournament )
				{
				case 0:

					if( _GM._list.loadList() ) 
					{
						_cMessageBox.set( this, null, MLangHandler.get(328), (byte) 1, (byte) 0 );
						_title = MLangHandler.get(75);
						_bWarnNewChallenge = true;
					} 
					else
						_GM.naviNext( 103 );
					
					break;
	
				case 1:
					if( _GM._list.loadList() ) 
					{		
						_GM.putLayerValue( _GM._list._license );
						_GM.naviNext( 103, 104 );						
					}
					else
					{
						_bContinue = false;					
						_cMessageBox.set( this, null, MLangHandler.get(78), (byte) 0, (byte) 0 );
						_title = MLangHandler.get(76);
					}						
					break;					
				}							
				break;							
			}		
		}
	}

	@Override
	public void drawMenuBody(int x, int y) {

		setButtonStr( "" );	
	
		y += CONST.MENU_ITEM_HEIGHT;
		
		MCanvas.TBox_InitAll();	
		switch( _state )
		{
		case MOD_MAIN:
			drawMain( x, y );
			break;
			
		case MOD_QUALIFICATION:
			drawQualification( _player,  x, y );
			break;
			
		case MOD_TOURNAMENT:
			drawTournament( x, y);
			break;								
		}	
	}
	
	public void drawMain( int x, int y )
	{
		// Buttons sit two per row, the left at a quarter and the right at three quarters of the
		// width. count is the row count rounded up, so 2 buttons give 1 row and 3 give 2, and the
		// rows are centred vertically.
		int count = (_strIdx.length>>1) + ( _strIdx.length %2) ;
		int iMenuPos = ( _cDrawer.getCanvasH() - ( count * CONST.MENU_ITEM_HEIGHT) )>>1;
		iMenuPos += (CONST.MENU_BUTTON_HEIGHT>>1);
		
		for( int i = 0; i < _strIdx.length; i++ )
		{
			int px = _cDrawer.getCanvasW()>>2;
			
			if( (i%2) == 1 )
			{
				px +=  _cDrawer.getCanvasHW();
			}
			
			drawMenuButton( MLangHandler.get(_strIdx[i]), px, iMenuPos , (byte) 0, false, i );
			
			if( (i%2) == 1 )
				iMenuPos += CONST.MENU_ITEM_HEIGHT;
		}
				
		y = iMenuPos -20;
		if( _bMaster )
		{
			_cDrawer.drawPopup( MLangHandler.get(_strIdx[0]), x, y );			
		} else
		{
			_cDrawer.TBox_RegisterIcon( -2, _cResMgr._imgIconBack, false );
		}
	}
	
		
	public void drawQualification( Gamer player, int x, int y )
	{				
		_cDrawer.drawString( MLangHandler.get(77), _cDrawer.getCanvasHW(), y, (byte) 0, 17 );
		y += ( _cDrawer.fontHeight( (byte) 0 ) + 5 );
		
		String lic = MLangHandler.get(player._nLocLicense + 130 + 1);
		_cDrawer.drawString( lic, _cDrawer.getCanvasHW(), y, (byte) 0, 17 );
		
		// The license popup is placed so its bottom meets _bottom_y.
		y = _bottom_y - _cDrawer.getPopupHeight();
		_cDrawer.drawPopup( lic, x, y );
		_cDrawer.TBox_RegisterIcon( -2, _cResMgr._imgIconBack, false );
		_cDrawer.TBox_RegisterIcon( -1, _cResMgr._imgIconConfirm, true );
	}
	
	public void drawTournament( int x, int y )
	{	
		if( _bWarnNewChallenge )
		{	
			_cMessageBox.draw( _cDrawer );			
			this.drawMenuTop();
			_cDrawer.TBox_RegisterIcon( -1, _cResMgr._imgIconConfirm, true );			
		} else
		if( _bContinue == false )
		{
			_cMessageBox.draw( _cDrawer );
			this.drawMenuTop();
			
			_cDrawer.TBox_RegisterIcon( -1, _cResMgr._imgIconConfirm, true );
			return;
		} else
		{				
			final int []tmenu = { 75, 76 };
			
			int count = (tmenu.length>>1) + ( tmenu.length %2) ;
			int iMenuPos = ( _cDrawer.getCanvasH() - ( count * CONST.MENU_ITEM_HEIGHT) )>>1;
			iMenuPos += (CONST.MENU_BUTTON_HEIGHT>>1);
			
			for( int i = 0; i < tmenu.length; i++ )
			{
				int px = _cDrawer.getCanvasW()>>2;
				
				if( (i%2) == 1 )
				{
					px +=  _cDrawer.getCanvasHW();
				}
				
				drawMenuButton( MLangHandler.get( tmenu[i]), px, iMenuPos , (byte) 0, false, i );
				
				if( (i%2) == 1 )
					iMenuPos += CONST.MENU_ITEM_HEIGHT;
			}		
		}
		_cDrawer.TBox_RegisterIcon( -2, _cResMgr._imgIconBack, false );					
	}
	
	@Override
	public void proc() 
	{
		super.proc();	
		
		if( _state == MOD_TOURNAMENT )
		{
			// -10 means no touch box was hit; otherwise the box index becomes the current choice
			// and a select key is simulated.
			if( MCanvas.tbox_ref != -10 )
			{
				_idxTournament = (byte)MCanvas.tbox_ref;
				keyPressed(53);
			}
		}
		else
		{
			if( MCanvas.tbox_ref != -10 )
			{
				_select = (byte)MCanvas.tbox_ref;
				keyPressed(53);
			}
		}
	}
	
	@Override
	public void onShow() {

		_player = _GM._player;
		// A layer value from the caller chooses the sheet to open on. Without one, the current
		// sheet is re-entered, which re-shows the qualification popup or resets the tournament
		// choice.
		if( _GM.isLayerValue() )
					setSheetMode( (byte) _GM.popLayerValue() );		
		else
			setSheetMode( _state );
		
		_title = MLangHandler.get(74);
		
		_bMaster = false;
		_bWarnNewChallenge = false;
	}
}
