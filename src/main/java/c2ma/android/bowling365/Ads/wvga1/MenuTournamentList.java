/*
 * Draws a knockout bracket of the tournament's entrants and leads the player through it one match
 * at a time. A byte _state moves through the steps. From the bracket view, select shows the next
 * pairing (MOD_MATCH), and confirm sets up the game and leaves this layer (MOD_LIST_GAME_CALL).
 * proc then reads the game result (MOD_LIST_RESULT) and records a win or loss in _GM._list. Names
 * are drawn in the left third of the canvas. drawList lays dark and gray connector lines, and
 * drawRound paints the winners' paths over them. When the bracket does not fit, it is split into
 * two halves and _nPgeIndex picks which one is drawn.
 */
package c2ma.android.bowling365.Ads.wvga1;

public class MenuTournamentList extends Pb2LayerMenu {
	// mode list
	public static final byte MOD_MAIN = 0;
	public static final byte MOD_MATCH = 1;
	public static final byte MOD_LIST_GAME_CALL = 2;
	public static final byte MOD_LIST_RESULT = 3;
	public static final byte MOD_LIST_RESULT_S = 4;
	public static final byte MOD_LIST_RESULT_F = 5;
	public static final byte MOD_LIST_RESULT_TIE = 6;
	public static final byte MOD_LIST_RESULT_MEOUT_F = 7;
	public static final byte MOD_LIST_RESULT_GUESTOUT_F = 8;
	
	/**
	 * _state holds one of the MOD_ values and picks both the key handling and the drawing; _mode
	 * is the separate value given by the calling layer and forwarded to _GM.
	 */
	byte _state = 0;
	public byte _mode = 0;
	/**
	 * Set true by onShow when 16 font rows fit between the title and the bottom bar.
	 */
	public boolean TOURNAMENT_SINGLE_SCREEN = false;
	// draw
	private int _nPgeIndex;
	/**
	 * Entering a mode always restarts at the bracket view and reports the mode to _GM.
	 */
	private void setMode( byte mode )
	{
		_mode = mode;
		_state = MOD_MAIN;
		
		_GM.setLayerTournamentListMode( _mode );
	}
	
	@Override
	public boolean Pb2KeyPressed( int keyCode )
	{			
		// menu key acts as back, soft OK acts as select
		if( keyCode == -11 )
			keyCode = -8;
		if( keyCode == CONST.KEY_SOFT1_OK )
			keyCode = 53;
		
		// MOD_LIST_RESULT_S shares the bracket handling, so after a win the player can pick the
		// next match directly; MOD_LIST_GAME_CALL and MOD_LIST_RESULT ignore keys while proc
		// resolves the result.
		switch( _state)
		{
		case MOD_MAIN:
		case MOD_LIST_RESULT_S:
			keyPressedMain(keyCode);
			break;
		case MOD_MATCH:
			keyPressedMatch( keyCode );
			break;
		case MOD_LIST_GAME_CALL:
			break;
		case MOD_LIST_RESULT:	
			break;
		case MOD_LIST_RESULT_F:	
			switch (keyCode) {
			// Giving up discards the saved tournament list and rewinds navigation to layer 12.
			case -8:
				_GM._list.deleteList();
				_GM.naviRewind(12);
				break;				
				
			// 다시 시도 	
			case 53:
				// Retry rebuilds the tournament at the same license: navigation is rewound to 103
				// and that layer popped, the list is reset for a new attempt, and the license is
				// handed on through putLayerValue before layer 104 is entered.
				_GM.naviRewind(103);
				_GM.naviPopLayer();			
				
				int license = _GM._list.getLicense();
				
				_GM._list.setLicense( (byte) license );
				_GM._list.initForRetry((byte) 0);
				_GM.putLayerValue(license);
				_GM.naviNext(104);
				break;
			}
			break;
		}

		return true;
	}

	public void keyPressedMain( int keyCode )
	{
		switch( keyCode )
		{		
		case -8:
			_GM.naviRewind( 105 );				
			break;					
		// Keys 50 and 56 flip between the two bracket halves; in single-screen mode the whole
		// bracket is visible and they do nothing.
		case 50:
		case 56:
		{
			// multi
			if( TOURNAMENT_SINGLE_SCREEN == false )
				_nPgeIndex =_nPgeIndex^1;
		}
		break;
				
		case 53:
			{
					// The opponent is the entrant stored for the player's current round in their
					// match table. Player 1 also gets round + license * 4 + 1 as a third argument,
					// so round 2 at license 1 gives 2 + 4 + 1 = 7, keeping the values of different
					// licenses apart.
					int who = _GM._list._me; 
					byte round = _GM._list._characters[who]._round;
					
					byte opponent = _GM._list._characters[who]._match[round]._matchplayer;
								
					_GM.setPlayer( (byte) 0, _GM._list._characters[_GM._list._me]._player );
					_GM.setPlayer( (byte) 1 , _GM._list._characters[opponent]._player,  (byte) (round + _GM._list._license * 4  + 1) );
					_state = MOD_MATCH;
			}
			break;						
		}		
	}
	
	public void keyPressedMatch( int keyCode )
	{
		// Starts a two-player game with the pairing chosen in keyPressedMain. At round 3 an ending
		// layer is also queued, with ending type 4 and _mode - 1; otherwise only layer 4 is
		// entered. proc then advances through MOD_LIST_RESULT to read the outcome.
		if (keyCode == 53) {
			_GM.setGameEnviroment(_GM.getPlayer((byte) 0),
					_GM.getPlayer((byte) 1), 3,
					false, 10, _GM.setPinsStatus(true), (byte) 1,
					0);
				
			if( _GM._list._characters[_GM._list._me]._round == 3 )
			{
				_GM.setLayerEndingType( (byte) 4, _mode - 1 );
				_GM.naviNext( 5, 4 );
			}
			else
				_GM.naviNext( 4 );
			
			_state = MOD_LIST_GAME_CALL;			
		} else if( keyCode == -8 ) {
			_state = MOD_MAIN;
		}
	}
		
	@Override
	public void proc() 
	{
		// Touch box 1 is the full-screen box registered in drawMenuBody, so a tap anywhere acts
		// like key 50 and switches bracket halves.
		switch( MCanvas.tbox_ref )
		{
		case 1 :
			keyPressed( 50 );
			break;
		}
		
		// The game-call state lasts for one proc only; the next proc reads the result.
		if (_state == MOD_LIST_GAME_CALL) 
		{
			_state = MOD_LIST_RESULT;
		}		
		else
		if (_state == MOD_LIST_RESULT)
		{		
			// Results 0 and 10 count as a loss (list result 2), and 1 and 11 as a win (list result
			// 1). Result 2 is a tie broken on total strikes: 5 strikes against the opponent's 7
			// loses, while an equal count goes to the player.
			if( _GM.getGameResult((byte) 0) == 0 )
			{
				_state = MOD_LIST_RESULT_F;						
				_GM._list.setResult( (byte) 2 ); 
			} else
			if( _GM.getGameResult((byte) 0) == 1 )
			{
				_state = MOD_LIST_RESULT_S;			
				_GM._list.setResult( (byte) 1 ); 						
			} else
			if( _GM.getGameResult((byte) 0) == 2 )
			{				
				if( _GM.getPlayer( (byte) 0 )._nLocTotalstrike < _GM.getPlayer( (byte) 1 )._nLocTotalstrike )
				{
					{
						_state = MOD_LIST_RESULT_F;						
						_GM._list.setResult( (byte) 2 ); 
					}	
				} else
				{
					// 플레이어가 이겼으니 다음 매치로 이동
					_state = MOD_LIST_RESULT_S;			
					_GM._list.setResult( (byte) 1 ); 						
				}
				
			} else				
			if( _GM.getGameResult((byte) 0) == 10 )
			{				
				_state = MOD_LIST_RESULT_F;	
				_GM._list.setResult( (byte) 2 ); 
			} else
			if( _GM.getGameResult((byte) 0) == 11 ) 
			{				
				_state = MOD_LIST_RESULT_S;	
				_GM._list.setResult( (byte) 1 ); 
			}
			
			_GM.savePlayerData();
		}		
	}
	
	@Override
	public void drawMenuBody(int x, int y) {
		
		// Touch boxes are rebuilt on every draw; box 1 covers the whole screen and is the one proc
		// turns into a page switch.
		MCanvas.TBox_InitAll();
		_cDrawer.TBox_RegisterFullScreen( 1 );
		
		switch( _state)
		{
		case MOD_MAIN:
		case MOD_LIST_RESULT_S:

			setButtonStr( MLangHandler.get(154), "",  MLangHandler.get(152) );
			drawMain( x , y );
			break;
		case MOD_MATCH:
			 y += CONST.MENU_ITEM_HEIGHT;
			
			setButtonStr( MLangHandler.get(154), "",  buttonBack );
			drawMatch( y );
			break;
		case MOD_LIST_GAME_CALL:
		case MOD_LIST_RESULT:
			// The bracket is shown again only once the navigator has no next layer pending.
			if( _GM._cNavigator.haveNext() == false )
			{
				setButtonStr( MLangHandler.get(154), "",  buttonBack );
				drawMain( x , y );
			}	
			break;
		case MOD_LIST_RESULT_F:
			// The loss message is centred one font height above the canvas middle and wraps within
			// the canvas width less 20.
			int py = _cDrawer.getCanvasHH() - _cDrawer.fontHeight((byte) 1 );
			int px = _cDrawer.getCanvasHW();
			
			_cDrawer.drawString( MLangHandler.get(327), px , py, _cDrawer.getCanvasW() - 20, _cDrawer.getCanvasH(), (byte) 1, 17 );
			
			_cDrawer.TBox_RegisterIcon( -2, _cResMgr._imgIconBack, false );	
			_cDrawer.TBox_RegisterIcon( -1, _cResMgr._imgIconConfirm, true );
			break;
		}	
	}
	
	public void drawMain( int x, int y )
	{
		int iFontH = _cDrawer.fontHeight( (byte)1 );
		// Names end at the one-third mark, as the highlight rectangle from char_x - w - 2 to
		// char_x + 2 shows, and the bracket columns start from the same x.
		int char_x = _cDrawer.getCanvasW()/3;
		
		if( _GM._list._characters != null )
		{
		
			if( TOURNAMENT_SINGLE_SCREEN )
			{				
				// Centres 16 font rows in the free space between the title and the bottom bar,
				// plus half a row because each name is centred on its row's y. With 400 px free
				// and 20 px rows, (400 - 320) / 2 = 40 px lie above the first row.
				y = CONST.MENU_TITLE_HEIGHT + 5 + ( ( (  _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT - CONST.MENU_TITLE_HEIGHT - 10 ) - ( _cDrawer.fontHeight( (byte)1 ) * 16 ) ) >> 1 )+ _cDrawer.fontHalfHeight( (byte)1 );
				
				for( int i = 0; i < _GM._list._characters.length; i++ )
				{
					String name = _GM._list._characters[i]._player._name;
					name = CONST.resetString( _cDrawer, (byte)1, name, char_x);
					int w = _cDrawer.strWidth( (byte)1, name );					
					
					if( i == _GM._list._me )
						_cDrawer.drawFillRoundRect( char_x -w - 2, y-( iFontH>>1) + i * iFontH, w+4, iFontH, 
										0xFFFA76, 0xffffff );
						

					_cDrawer.drawString( name, char_x, y + ( i * iFontH ), (byte) 1, 10 );
				}				
				
			} else
			{												
				// Paged view centres 8 rows and lists entrants page * 8 onward, length / 2 of
				// them; with 16 entrants, page 1 shows entrants 8 to 15.
				y = CONST.MENU_TITLE_HEIGHT + 5 + ( ( (  _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT - CONST.MENU_TITLE_HEIGHT - 10 ) - ( _cDrawer.fontHeight( (byte)1 ) * 8 ) ) >> 1 )+ _cDrawer.fontHalfHeight( (byte)1 );
				
				for( int i = 0; i < _GM._list._characters.length / 2; i++ )
				{
					String name = _GM._list._characters[_nPgeIndex * 8 + i]._player._name;
					name = CONST.resetString( _cDrawer, (byte)1, name, char_x);
					int w = _cDrawer.strWidth( (byte)1, name );					
					
					if( _nPgeIndex * 8 + i == _GM._list._me )
						_cDrawer.drawFillRoundRect( char_x -w - 2, y-( iFontH>>1) + i * iFontH, w+4, iFontH, 
										0xFFFA76, 0xffffff );
					
		
					_cDrawer.drawString( name, char_x, y + ( i * iFontH ), (byte) 1, 10 );
				}	
				
			}
		}
		
		int space = 7;
		
		// The outline pass draws 3 px black strokes and the gray pass draws 1 px lines on top,
		// giving each connector a dark border; drawRound then recolours the winners' segments.
		drawList( iFontH, space, y, true );	
		drawList( iFontH, space, y, false );
				
		// Winners are painted only for rounds up to the player's current round.
		if( _GM._list._characters != null )
			drawRound((byte) _GM._list._characters[_GM._list._me]._round, iFontH, space, y);  		
		
		
		_cDrawer.TBox_RegisterIcon( -2, _cResMgr._imgIconBack, false );
		_cDrawer.TBox_RegisterIcon( -1, _cResMgr._imgIconConfirm, true );
	}
	
	public void drawList( int iFontH, int space, int y, boolean clear )
	{
		drawList( 3, iFontH, space, y, clear );		
	}
	
	/**
	 * Column i has length / 2^i slots, each a horizontal stub of width pr ending in a vertical
	 * drop of h * 2^i. Even slots drop down and odd slots go up, so each pair meets. With 16
	 * entrants and a 20 px font, h is 10. Column 0 has 16 slots 20 px apart with 10 px drops.
	 * Column 1 starts 10 px lower with 8 slots 40 px apart and 20 px drops, so each pair joins
	 * halfway between two names.
	 */
	public void drawList( int round, int iFontH, int space, int y, boolean clear ) 
	{
		int nBasePos = _cDrawer.getCanvasW()/3;
		// Column width is a quarter of the space right of the names less 10 px, capped at two font
		// heights, so four columns fit.
		int pr = ( _cDrawer.getCanvasW() - nBasePos - 10 ) >> 2;
		
		if( pr > iFontH << 1 )
			pr = iFontH << 1;
		
		// px starts one column to the left because the loop adds pr before drawing each column.
		int px = nBasePos + space - pr;
		int py = y;
		
		int match_size = 1;
		
		int h = iFontH/2 ; //*2^round
				
		for( int i = 0; i <= round; i++ )
		{
			int pw = 1;
			for( int r =0; r < i; r++ ) pw*=2;
			
			
			match_size =  _GM._list._characters.length/pw;

			px += pr ;
			py += (pw/2)*h;
			
			for( int index = 0; index < match_size; index++ )
			{						
				int cc = (0x878787);
				
				if( TOURNAMENT_SINGLE_SCREEN )
				{
					if( clear )
					{
						drawOutLine( ( index % 2 == 0 ) == true,  px , (index * h * (pw*2)) + py , pr, h * pw, 0x000000  );
					}
					else
					{
						drawGraphLine( ( index % 2 == 0 ) == true,  px , (index * h * (pw*2)) + py , pr, h * pw, cc  );						
					}					
				}
				else
				{
					// In paged view only the slots in the shown half are drawn; on page 1 the slot
					// index is shifted back by half so the second half starts at the top.
					if( _nPgeIndex == 0 && index < match_size/2 )
					{
						if( clear )
						{
							drawOutLine( ( index % 2 == 0 ) == true,  px , (index * h * (pw*2)) + py , pr, h * pw, 0x000000  );
						}
						else
						{
							drawGraphLine( ( index % 2 == 0 ) == true,  px , (index * h * (pw*2)) + py , pr, h * pw, cc  );						
						}		
					} else
					if( _nPgeIndex == 1 && index >= match_size/2 )
					{				
						int pageIndex = index - match_size/2;
						if( clear )
						{
							drawOutLine( ( index % 2 == 0 ) == true,  px , (pageIndex * h * (pw*2)) + py , pr, h * pw, 0x000000  );
						}
						else
						{
							drawGraphLine( ( index % 2 == 0 ) == true,  px , (pageIndex * h * (pw*2)) + py , pr, h * pw, cc  );						
						}		
					}
				}
			}			
		}				
	}
	
	/**
	 * With dir true the drop hangs down from the stub at py; with dir false it rises so that it
	 * ends at py. Both drops sit at the stub's right edge.
	 */
	public void drawGraphLine( boolean dir, int px, int py, int w, int h, int color  )
	{
		if( dir )
		{
			_cDrawer.fillRect( px  , py  , w  , 1, color );
			_cDrawer.fillRect( px + w -1  , py  , 1  , h, color );
		} else
		{
			_cDrawer.fillRect( px  , py  , w  , 1, color  );
			_cDrawer.fillRect( px + w -1  , py - h , 1  , h, color );
		}
	}
	
	/**
	 * Same shape as drawGraphLine but 3 px thick and grown by 1 px on every side, so a 1 px line
	 * drawn over it keeps a border.
	 */
	public void drawOutLine( boolean dir, int px, int py, int w, int h, int color  )
	{		
				
		if( dir )
		{
			_cDrawer.fillRect( px - 1, py - 1, w + 2, 3, color );									
			_cDrawer.fillRect( px + w -1 - 1, py - 1, 3, h + 2, color  );
		} else
		{
			_cDrawer.fillRect( px - 1, py - 1, w + 2, 3, color  );						
			_cDrawer.fillRect( px + w -1 - 1, py - h - 1 , 3, h + 2, color  );
		}			
	}
	
	public void drawRound( byte round, int iFontH, int space, int y) 
	{
		drawRound( (int) round, iFontH, space, y );
	}
	
	/**
	 * Walks the same columns as drawList up to the given round. findWinner gives the entrant index
	 * for each slot, and a negative value skips it. Dividing the index by 2^i gives that entrant's
	 * slot in column i, so entrant 13 sits in slot 3 of column 2. The player's path is yellow and
	 * others are white. A segment is drawn only when that match is marked won, in the direction
	 * stored with it.
	 */
	public void drawRound( int round, int iFontH, int space, int y) 
	{
		if( round < 0 ) return;
		
		int nBasePos = _cDrawer.getCanvasW()/3;
		int pr = ( _cDrawer.getCanvasW() - nBasePos - 10 ) >> 2;
		
		if( pr > iFontH << 1 )
			pr = iFontH << 1;
		
		int px = nBasePos + space - pr;
		int py = y;
		int match_size = 1;
		
		
		int h = iFontH/2 ; //*2^round
		
		
		for( int i = 0; i <= round; i++ )
		{
			int pw = 1;
			for( int r =0; r < i; r++ ) pw*=2;
			
			
			match_size =  _GM._list._characters.length/pw;
			
			px += pr ;
			py += (pw/2)*h;
			
			for( int out = 0; out < match_size; out++ )
			{
				int winner = _GM._list.findWinner( i, out );
				if( winner<0 ) continue;
				
				int c =  ( winner == _GM._list._me ) ? 0xFFFD55 : 0xFFFFFF;
				int winnerPos = winner / pw;				
				
				if( _GM._list._characters[winner]._match[i]._win == 1 ) 
				{
					boolean dir = _GM._list._characters[winner]._match[i]._dir == 0;	
					
					if( TOURNAMENT_SINGLE_SCREEN )
					{
						drawGraphLine( dir,  px , winnerPos * (h * pw*2) + py , pr, h * pw, c  );						
					}
					else
					{
						if( _nPgeIndex == 0 && winnerPos < match_size/2 )
						{
							drawGraphLine( dir,  px , winnerPos * (h * pw*2) + py , pr, h * pw, c  );						
						} else
						if( _nPgeIndex == 1 && winnerPos >= match_size/2 )
						{
							winnerPos-=match_size/2;
							drawGraphLine( dir,  px , winnerPos * (h * pw*2) + py , pr, h * pw, c  );						
						}
					}				
				}
			} 
		}
	}
	
	public void drawMatch( int y )
	{		
		// The layout moves 10 px down on larger screens and 10 px up on the small handset layouts.
		if( !CONST.bSubqcifHandset && !CONST.bQcifLandscape )
		{
			y += 10;
		} else
		{
			y -= 10;
		}

		// The returned value serves as the vertical offset that places the guest's panel below the
		// player's, with an 8 or 12 px gap.
		int w = drawPlayerInfo( y, _GM._player, true, 1 , true );
		
		if( CONST.bSubqcifHandset ) w = w + 8;
		else w = w + 12;
		
		drawPlayerInfo( y  + w, _GM._guest, true, 2, false );
		
		_cDrawer.TBox_RegisterIcon( -2, _cResMgr._imgIconBack, false );
		_cDrawer.TBox_RegisterIcon( -1, _cResMgr._imgIconConfirm, true );
	}
	
	@Override
	public void onShow() {
		// A pending layer value is the mode passed by the calling layer; popping it also resets
		// _state to the bracket view.
		if( _GM.isLayerValue() )
			setMode( (byte) _GM.popLayerValue() );
		
		_title = MLangHandler.get(74);
		
		_nPgeIndex = 0;
		// Single-screen mode is chosen when 16 font rows fit in the area between the title and the
		// bottom bar.
		if(  ( ( (  _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT - CONST.MENU_TITLE_HEIGHT - 10 ) - ( _cDrawer.fontHeight( (byte)1 ) * 16 ) ) ) > 0 )
			TOURNAMENT_SINGLE_SCREEN = true;
		
		if( TOURNAMENT_SINGLE_SCREEN && _GM._list._me > _GM._list._characters.length/2 )
		{
			_nPgeIndex = 1;
		}
	}

	@Override
	public void onHide() {
	}
}
