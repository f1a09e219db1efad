/*
 * Offers a qualification run and a tournament, switching between a main button sheet, a
 * qualification sheet and a tournament sheet through _state. Key handling, drawing and proc all
 * branch on _state, and setSheetMode applies each change with its side effects, including the
 * state restored in onShow. Qualification starts a solo game whose goal score depends on the
 * license. The tournament sheet either starts a new list, warning first when a saved one loads, or
 * continues a saved one. Touch input reaches proc as a box index that is stored as the selection
 * and then sent as confirm.
 */
package c2ma.android.bowling365.Ads.wsvga1;

public class MenuTournamentMode extends Pb2LayerMenu
{
	public static final byte MOD_MAIN 			= 0;
	public static final byte MOD_QUALIFICATION 	= 1;
	public static final byte MOD_TOURNAMENT 	= 2;

	private byte _state = MOD_MAIN;

	private Gamer	_player;

	private int 	goalScore;
	
	/**
	 * Shown for licenses of 3 or more; while set, only confirm or back are handled, and they just
	 * clear it.
	 */
	private boolean	_bMaster;
	/**
	 * False after a continue finds no saved list; the message box stays until it returns 0.
	 */
	private boolean	_bContinue = true;
	
	/**
	 * 0 starts a new tournament, 1 continues a saved one.
	 */
	private int		_idxTournament = 0;
	private boolean	_bWarnNewChallenge;
	
	public MenuTournamentMode()
	{
		// Main sheet labels; drawMain lays them out two per row.
		_strIdx = new int[] { 73, 74 };
	}
	
	private void setSheetMode( byte state )
	{
		_state = state;
		// Qualification prepares the popup for the player's license; the tournament sheet clears a
		// failed-continue message and selects the first choice.
		if( _state == MOD_QUALIFICATION ) 			_cDrawer.setPopup( MLangHandler.get(41+_player._nLocLicense), _cDrawer.getCanvasW() - 20, (byte)1 );
		else if( _state == MOD_TOURNAMENT )		{ _bContinue = true; _idxTournament = 0; }
		CONST.bRedraw = true;
	}
	
    @Override
    public boolean Pb2KeyPressed( int keyCode )
    {   
		if( keyCode == -11 ) 	keyCode = -8;

		if( _bMaster )	{
			if( keyCode == 53 || keyCode == -8 ) _bMaster = false;
		}	else	{	
			switch( _state )	{
				case MOD_MAIN:			keyPressedMain(keyCode); break;
				case MOD_QUALIFICATION:	keyPressedQualification(keyCode); break;
				case MOD_TOURNAMENT:	keyPressedTournament(keyCode); break;
			}
		}
		return true;
    }
    
    public void drawMain(int x, int y)
    {
		switch ( _strIdx.length )
		{
			default:
				// Rows at two buttons per row, rounded up: two labels give one row, three give
				// two.
				int line = (_strIdx.length >> 1) + (_strIdx.length % 2);
				y = ((_cDrawer.getCanvasH() - line * CONST.MENU_ITEM_HEIGHT) >> 1) + (CONST.MENU_BUTTON_HEIGHT >> 1); 				
				for (int i = 0; i < _strIdx.length; i++)
				{
					int bx = _cDrawer.getCanvasW()>>2;
					// Odd-indexed buttons sit getCanvasHW() right of the even ones, and y advances
					// after each odd one.
					if( (i % 2) == 1 ) bx += _cDrawer.getCanvasHW();
					drawMenuButton(MLangHandler.get( _strIdx[i]), bx, y, (byte)0, false, i );
					if( (i % 2) == 1 ) y += CONST.MENU_ITEM_HEIGHT;
				}
				y -= 20;
				if( _bMaster )	{
					_cDrawer.drawPopup( MLangHandler.get( _strIdx[0] ), x, y );
				}	else	{
					_cDrawer.TBox_RegisterIcon( -2, _cResMgr._imgIconBack, false );
				}
				break;
		}
    }

	@Override
	public void drawMenuBody(int x, int y)
	{
		setButtonStr("");
		y += CONST.MENU_ITEM_HEIGHT;
		MCanvas.TBox_InitAll();
		switch( _state )	{
			case MOD_MAIN:			drawMain(x,y); break;
			case MOD_QUALIFICATION:	drawQualification(_player,x,y); break;
			case MOD_TOURNAMENT:	drawTournament(x,y); break;
		}
	}

	public void drawQualification(Gamer player, int x, int y)
	{
		_cDrawer.drawString(MLangHandler.get(77), _cDrawer.getCanvasHW(), y, (byte)0, 17);
		y += _cDrawer.fontHeight( (byte)0 ) + 5;
		
		String str = MLangHandler.get(131 + player._nLocLicense) ;
		_cDrawer.drawString( str, _cDrawer.getCanvasHW(), y, (byte)0, 17);

		// The popup repeats the license text, placed so its bottom meets _bottom_y.
		y = _bottom_y - _cDrawer.getPopupHeight();
		_cDrawer.drawPopup( str, x, y );

		_cDrawer.TBox_RegisterIcon( -2, _cResMgr._imgIconBack, false );
		_cDrawer.TBox_RegisterIcon( -1, _cResMgr._imgIconConfirm, true );
	}
	
	public void drawTournament(int x, int y)
	{
		if( _bWarnNewChallenge )	{
			_cMessageBox.draw( _cDrawer );
			drawMenuTop();
			_cDrawer.TBox_RegisterIcon( -1, _cResMgr._imgIconConfirm, true );
		}	else	{
			// After a failed continue only the message box and confirm icon are drawn, returning
			// before the back icon.
			if( !_bContinue )	{
				_cMessageBox.draw( _cDrawer );
				drawMenuTop();
				_cDrawer.TBox_RegisterIcon( -1, _cResMgr._imgIconConfirm, true );
				return;
			}
		
			final int strs[] = new int[] { 75, 76 };
			int line = (strs.length >> 1) + (strs.length % 2);
			y = ((_cDrawer.getCanvasH() - line * CONST.MENU_ITEM_HEIGHT) >> 1) + (CONST.MENU_BUTTON_HEIGHT >> 1); 				
			for (int i = 0; i < strs.length; i++)
			{
				x = _cDrawer.getCanvasW()>>2;
				if( (i % 2) == 1 ) x += _cDrawer.getCanvasHW();
				drawMenuButton(MLangHandler.get( strs[i]), x, y, (byte)0, false, i );
				if( (i % 2) == 1 ) y += CONST.MENU_ITEM_HEIGHT;
			}
		}	
		_cDrawer.TBox_RegisterIcon( -2, _cResMgr._imgIconBack, false );
	}

    public void keyPressedMain(int keyCode) 
    {
        super.prekeyPressed( keyCode );

    	switch( keyCode )
    	{
    		case -8:
    			// Back leaves 1 as the layer value for the layer shown next.
    			_GM.putLayerValue(1);
    			_GM.naviBack();
    			break;
    		
    		case 53:
    			switch ( _select )
    			{
    				case 0: 
    					// Licenses 0 to 2 can qualify; from 3 the master popup is shown instead.
    					if( _player._nLocLicense < 3 )	{
        					setSheetMode(MOD_QUALIFICATION);
    					} else	{
    						_cDrawer.setPopup( MLangHandler.get(214), _cDrawer.getCanvasW(), (byte)1 );
    						_bMaster = true;
    					}
   					break;
    				case 1: 
    					setSheetMode(MOD_TOURNAMENT); 
    					break;
    			}
    			break;
    	}
    }
    
    public void keyPressedQualification(int keyCode)
    {
		if( keyCode == CONST.KEY_SOFT1_OK ) 				keyCode = 53;
		
    	switch(keyCode)
		{
		    case -8:
		    	setSheetMode(MOD_MAIN);
		    	break;
		    	
		    case 53:
				_GM._guest = null;
				// Goal score rises 30 per license, 120, 150, 180; no guest is set, and ending type
				// 1 comes before layers 5 and 4 open.
				if(_player._nLocLicense == 0) goalScore = 120;
				else if(_player._nLocLicense == 1) goalScore = 150;
				else if(_player._nLocLicense == 2) goalScore = 180;
				_GM.setGameEnviroment(_GM.getPlayer((byte)0), null,
						3, false, 10,
						_GM.setPinsStatus(true), (byte)2, goalScore);
				_GM.setLayerEndingType( (byte)1 );
		    	_GM.naviNext( 5, 4 );
		    	break;
		}    	
    }   
    
    public void keyPressedTournament( int keyCode )
    {
    	if( _bWarnNewChallenge )	{
    		// In the overwrite warning, -11 counts as choice 0; choice 1 drops the saved list and
    		// opens layer 103, while 0 just closes the warning.
    		byte nIndex = _cMessageBox.keypress( keyCode );
    		if( keyCode == -11 ) nIndex = 0;
			if( nIndex == 1 )	{
				_GM._list.deleteList();
				_GM.naviNext( 103 );
				_bWarnNewChallenge = false;
			}	else if( nIndex == 0 )	{
				_bWarnNewChallenge = false;
			}
    		
    		return;
    	} else if( !_bContinue )	{
    		if( _cMessageBox.keypress( keyCode ) == 0 )	{
    			_bContinue = true;
    		}
    		return;
    	}
    	
		if( keyCode == -11 ) 	keyCode = -8;
		if( keyCode == CONST.KEY_SOFT1_OK ) 		keyCode = 53;

    	switch(keyCode)
		{
		    case -8:
		    	setSheetMode(MOD_MAIN);
		    	break;
		    	
		    case 50:
		    case 56:
		    	_idxTournament ^= 1;
		    	break;

			case 53:
				switch(_idxTournament)	{
					case 0:
						// If a saved list loads, the warning is shown and answered in the branch
						// above.
						if( _GM._list.loadList() )		{
							_cMessageBox.set( this, null, MLangHandler.get(328), (byte)1, (byte)0);
							_title = MLangHandler.get(75);
		    				_bWarnNewChallenge = true;
							return;
						}
						_GM.naviNext( 103 );
						break;
						
					case 1:
						if( _GM._list.loadList() )		{
							// Continuing passes the saved license as the layer value and opens
							// layers 103 and 104.
							_GM.putLayerValue(_GM._list._license);
							_GM.naviNext( 103, 104 );
						}	else	{
		    				_bContinue = false;
							_cMessageBox.set( this, null, MLangHandler.get(78), (byte)0, (byte)0);
		    				_title = MLangHandler.get(76);
		    				return;
						}
		    			break;
				}
				break;
		}
    }
    
    @Override
    public void onShow()
    {
		if( _GM.isLayerValue() )
		{
			// setSheetMode below reapplies the side effects of the restored state, and both popups
			// are cleared.
			_state = (byte)_GM.popLayerValue();
		}
    	
		_player = _GM._player;
		setSheetMode( _state );
		_title = MLangHandler.get(74);
		_bMaster = false;
		_bWarnNewChallenge = false;
    }

    @Override
    public void proc(){
    	super.proc();
    	
		if( _state == MOD_TOURNAMENT )	{
			// Any tbox_ref other than -10 is a touched box; on the tournament sheet it picks the
			// choice, elsewhere the main selection, then confirm is sent.
			if( MCanvas.tbox_ref != -10 )	{
				_idxTournament = (byte)MCanvas.tbox_ref;
				keyPressed( 53 );
			}
		}	else	{
	    	if( MCanvas.tbox_ref != -10 )	
	    	{
	    		_select = (byte)MCanvas.tbox_ref;
	    		keyPressed( 53 );
	    	}
		}
    }
}
