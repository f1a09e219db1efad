/*
 * Shows the tournament list held in _GM._list as a knockout bracket, lets the player start their
 * next match, and turns the game result into a win or loss. Key handling, proc and drawing all
 * branch on _state. In MOD_MAIN the bracket is shown, and confirm sets up both players and moves
 * to MOD_MATCH. Confirm there starts the game and sets MOD_LIST_GAME_CALL. Two later proc calls
 * pass through MOD_LIST_RESULT into MOD_LIST_RESULT_S or MOD_LIST_RESULT_F. The bracket either
 * fits sixteen rows on one screen or is split into two pages chosen by _nPgeIndex. drawList and
 * drawRound recompute the same column geometry so their lines stay aligned.
 */
package c2ma.android.bowling365.Ads.wsvga1;

public class MenuTournamentList extends Pb2LayerMenu
{
	/**
	 * Holds one of the MOD_* values; setMode resets it to MOD_MAIN.
	 */
	byte			_state = 0;
	/**
	 * Bracket page, 0 or 1; in the two-page layout page 1 shows rows 8 to 15.
	 */
	private int		_nPgeIndex;
	/**
	 * Set from the layer value in onShow; keyPressedMatch passes _mode-1 as the ending type
	 * argument in the final round.
	 */
	public byte		_mode = 0;
	
	/**
	 * Set true in onShow when sixteen font rows fit between title and bottom bar; nothing in this
	 * class sets it back to false.
	 */
	public boolean	TOURNAMENT_SINGLE_SCREEN = false;
	
	public static final byte MOD_MAIN 	= 0;
	public static final byte MOD_MATCH	= 1;
	public static final byte MOD_LIST_GAME_CALL	= 2;
	public static final byte MOD_LIST_RESULT	= 3;

	/**
	 * proc only ever moves into MOD_LIST_RESULT_S or MOD_LIST_RESULT_F; S reuses the bracket view
	 * while F shows a retry prompt.
	 */
	public static final byte MOD_LIST_RESULT_S	= 4;
	public static final byte MOD_LIST_RESULT_F	= 5;
	public static final byte MOD_LIST_RESULT_TIE= 6;			
	public static final byte MOD_LIST_RESULT_MEOUT_F	= 7;
    public static final byte MOD_LIST_RESULT_GUESTOUT_F	= 8;
    
    /**
     * Applies a mode received from the previous layer, forwards it to _GM and restarts at the
     * bracket view.
     */
    private void setMode( byte mode )
	{
		_mode=mode;
		_state = MOD_MAIN;
		_GM.setLayerTournamentListMode(mode);
	}
    
    @Override
    public boolean Pb2KeyPressed( int keyCode )
    {
		// Key -11 is treated as back (-8) and the soft OK key as confirm (53), so the handlers
		// below only check -8 and 53.
		if( keyCode == -11 ) 		keyCode = -8;
		if( keyCode == CONST.KEY_SOFT1_OK ) 			keyCode = 53;

		switch(_state)	{
			case MOD_LIST_RESULT_F:
				switch(keyCode)	{
					// After a loss, back drops the saved list and rewinds to layer 12.
					case -8:
						_GM._list.deleteList();
						_GM.naviRewind( 12 );
						return true;
						
					case 53:
						// Confirm rewinds to layer 103 and pops a layer, resets the list with
						// initForRetry(0), then opens 104 with the unchanged license as the layer
						// value.
						_GM.naviRewind( 103 );
						_GM.naviPopLayer();
						int modesel = _GM._list.getLicense();
						_GM._list.setLicense((byte)modesel);
						_GM._list.initForRetry((byte)0);
						_GM.putLayerValue(modesel);
						_GM.naviNext( 104 );
						return true;
				}
				break;
				
			// After a win, MOD_LIST_RESULT_S shares the main key handling, so confirm starts the
			// next match; other states ignore keys but still report them consumed.
			case MOD_MAIN:
			case MOD_LIST_RESULT_S:
				keyPressedMain( keyCode );
				break;
			case MOD_MATCH:
				keyPressedMatch( keyCode );
				break;
		}
		
		return true;
    }

	@Override
	public void onShow()
	{
		// Without a pending layer value the previous _mode and _state are kept.
		if( _GM.isLayerValue()) setMode( (byte)_GM.popLayerValue() );

		_title = MLangHandler.get(74);
		_nPgeIndex = 0;
		
		// Sixteen rows of the list font; e.g. a 20px font needs 320px, which must be less than
		// canvas height minus bottom bar, title and a 10px margin.
		int nTotalH = _cDrawer.fontHeight((byte)1) << 4;
		if( nTotalH < (_cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT - CONST.MENU_TITLE_HEIGHT - 10) )	{
			TOURNAMENT_SINGLE_SCREEN = true;
		}

		if( TOURNAMENT_SINGLE_SCREEN )	{
			// Starts on page 1 when _me is past the midpoint, e.g. _me 9 of 16 entries since 9 >
			// 16>>1.
			if( _GM._list._me > (_GM._list._characters.length >> 1) )	_nPgeIndex = 1;
		}
	}

	@Override
	public void onHide()
	{
	}

	@Override
	public void proc()
	{
		// Touch box 1 is the full-screen box registered in drawMenuBody; a tap is fed in as key
		// 50, the page-flip key of keyPressedMain.
		switch( MCanvas.tbox_ref )    	
		{
			case 1:
				keyPressed( 50 );
		        break;
		}	

		switch(_state)	{
			case MOD_MATCH:
				break;		
				
			case MOD_LIST_GAME_CALL:
				// Advances one step per proc call, so the result is read on the call after this
				// one.
				_state = MOD_LIST_RESULT;
				break;
				
			case MOD_LIST_RESULT:
				// Result codes of player 0: 1 and 11 count as a win, 0 and 10 as a loss, 2 is a
				// tie; setResult records 1 for a win and 2 for a loss.
				if ( _GM.getGameResult( (byte)0 ) == 1 )	{
	        		_state = MOD_LIST_RESULT_S;
	        		_GM._list.setResult((byte)1);
				} else if ( _GM.getGameResult( (byte)0 )  == 0 )	{
		        	_state = MOD_LIST_RESULT_F;
		        	_GM._list.setResult((byte)2);
				} else if ( _GM.getGameResult( (byte)0 )  == 2 ) {
					// a tie is decided by the total strike count
					if( _GM.getPlayer( (byte)0 )._nLocTotalstrike >= _GM.getPlayer( (byte)1 )._nLocTotalstrike )	{
			        	// Equal strike counts land here too, so player 0 keeps the win at e.g. 5
			        	// against 5.
			        	_state = MOD_LIST_RESULT_S;
			        	_GM._list.setResult((byte)1);
					}	else	{
			        	_state = MOD_LIST_RESULT_F;
			        	_GM._list.setResult((byte)2);
					}
				} else if ( _GM.getGameResult( (byte)0 )  == 10 ) {
		        	_state = MOD_LIST_RESULT_F;
		        	_GM._list.setResult((byte)2);
				} else if ( _GM.getGameResult( (byte)0 )  == 11 ) {
		        	_state = MOD_LIST_RESULT_S;
		        	_GM._list.setResult((byte)1);
				}
								
				// Runs on each proc call made in MOD_LIST_RESULT, after the branch above has set
				// the state.
				_GM.savePlayerData();
				break;
		}

	}

    @Override
    public void drawMenuBody(int x, int y)
    {
		// Touch boxes are cleared and rebuilt on every draw, so only the boxes registered in this
		// frame can be hit.
		MCanvas.TBox_InitAll();
		_cDrawer.TBox_RegisterFullScreen( 1 );

		switch(_state)	{
			case MOD_MAIN:
			case MOD_LIST_RESULT_S:
				setButtonStr(MLangHandler.get(154), "", MLangHandler.get(152) );
				drawMain(x,y);
				break;

			case MOD_MATCH:
				y += CONST.MENU_ITEM_HEIGHT;
				setButtonStr(MLangHandler.get(154), "", buttonBack );
				drawMatch(y);
				break;
							
			case MOD_LIST_GAME_CALL:
			case MOD_LIST_RESULT:
				// The body is left blank while the navigator reports a next layer.
				if( _GM._cNavigator.haveNext() ) break;
				
				setButtonStr(MLangHandler.get(154), "", buttonBack );
				drawMain(x,y);
				break;
				
			case MOD_LIST_RESULT_F:
				// The failure message sits one font height above the vertical centre, bounded to
				// the canvas width minus 20.
				int yy = _cDrawer.getCanvasHH() - _cDrawer.fontHeight((byte)1);
				int xx = _cDrawer.getCanvasHW();
				_cDrawer.drawString(
						MLangHandler.get(327)
						,xx, yy
						,_cDrawer.getCanvasW()-20,_cDrawer.getCanvasH(), (byte)1, 17);

				_cDrawer.TBox_RegisterIcon( -2, _cResMgr._imgIconBack, false );
				_cDrawer.TBox_RegisterIcon( -1, _cResMgr._imgIconConfirm, true );
				break;
		}
    }

	/**
	 * Draws the names in the left third, then the bracket lines, then the path of _me; the first
	 * row's y is passed to all three so they share rows.
	 */
	public void drawMain( int x, int y )
	{
		int gap=_cDrawer.fontHeight((byte)1);
		int available_width=_cDrawer.getCanvasW()/3;
		if( _GM._list._characters != null )	{
			if( TOURNAMENT_SINGLE_SCREEN )	{
				// Centres 16 rows: y = ((free height - 16*gap) >> 1) + title + 5 + half a font
				// height; e.g. free height 400 and gap 20 give 40 + title + 5 + 10.
				y = ((_cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT- CONST.MENU_TITLE_HEIGHT-10) - gap*16 >> 1) + CONST.MENU_TITLE_HEIGHT + 5 + _cDrawer.fontHalfHeight((byte)1);
				for(int i=0; i< _GM._list._characters.length ; i++)	{
					String name = _GM._list._characters[i]._player._name;
					name = CONST.resetString( _cDrawer, (byte)1, name, available_width );
					int cutW = _cDrawer.strWidth( (byte)1, name );
					// Names are right-aligned at the column edge, so the highlight for _me starts
					// cutW+2 left of it and is 4px wider than the name.
					if( i == _GM._list._me ) _cDrawer.drawFillRoundRect( available_width - cutW - 2, y - (gap>>1)+gap*i, cutW +4, gap, 0xfffa76, 0xffffff);
					_cDrawer.drawString(name, available_width, y+gap*i, (byte)1, 10);
				}
			} else	{
				y = ((_cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT- CONST.MENU_TITLE_HEIGHT-10) - gap*8 >> 1) + CONST.MENU_TITLE_HEIGHT + 5 + _cDrawer.fontHalfHeight((byte)1);
				// Shows length/2 rows starting at _nPgeIndex*8, which splits the list into halves
				// when it has 16 entries.
				for(int i=0; i< _GM._list._characters.length/2; i++)	{
					String name = _GM._list._characters[_nPgeIndex*8+i]._player._name;
					name = CONST.resetString( _cDrawer, (byte)1, name, available_width );
					int cutW = _cDrawer.strWidth( (byte)1, name );
					if( ((_nPgeIndex<<3)+i) == _GM._list._me ) _cDrawer.drawFillRoundRect( available_width - cutW - 2, y - (gap>>1)+gap*i, cutW +4, gap, 0xfffa76, 0xffffff);
					_cDrawer.drawString(name, available_width, y+gap*i, (byte)1, 10);
				}
			}
		}

		// The black 3px outlines go first and the 1px grey lines on top, so each connector gets a
		// border.
		drawList( gap, 7, y, true );
		drawList( gap, 7, y, false );

		if( _GM._list._characters != null )	{
			// Highlights each round up to the current round of _me.
			drawRound( _GM._list._characters[_GM._list._me]._round, gap, 7, y );
		}

		_cDrawer.TBox_RegisterIcon( -2, _cResMgr._imgIconBack, false );
		_cDrawer.TBox_RegisterIcon( -1, _cResMgr._imgIconConfirm, true );
	}

	/**
	 * x is derived from the y passed in, 10 less on the small-screen flags and 10 more otherwise;
	 * the guest is drawn after the player's returned width plus an 8 or 12px gap.
	 */
	public void drawMatch( int y )
	{
		int x = 0;
		if( CONST.bSubqcifHandset || CONST.bQcifLandscape )	{
			x = y - 10;
		}	else	{
			x = y + 10;
		}
		int w=0;
		w+=drawPlayerInfo(x, _GM._player, true, 1, true); x += CONST.bSubqcifHandset ? 8 : 12;
		w+=drawPlayerInfo(x+w, _GM._guest, true, 2, false);
		
		_cDrawer.TBox_RegisterIcon( -2, _cResMgr._imgIconBack, false );
		_cDrawer.TBox_RegisterIcon( -1, _cResMgr._imgIconConfirm, true );
	}
	
	public void drawRound( byte nRound, int pin_height, int drag_width, int drag_height )
	{
		drawRound( (int)nRound, pin_height, drag_width, drag_height );
	}
	
	/**
	 * Each round is a column drag_width_gap further right, capped at twice the row height; each
	 * round lowers the start by temp/2 half-rows, so with 20px rows rounds 1, 2 and 3 move down
	 * 10, 20 and 40px, placing a slot between the pair it came from.
	 */
	public void drawRound( int nRound, int pin_height, int drag_width, int drag_height )
	{
		if( nRound < 0 ) return;
		
		int available_width=_cDrawer.getCanvasW()/3;
		int drag_height_gap=pin_height/2;
		int	drag_width_gap=(_cDrawer.getCanvasW() - available_width - 10) >> 2;
		if( drag_width_gap > pin_height*2 ) drag_width_gap = pin_height*2;
		
		int x,y;
		x = available_width + drag_width - drag_width_gap;
		y = drag_height;

		for(int r = 0; r  <= nRound; r ++)	{
			int temp = 1;
			// temp = 2^r, the number of first-round rows one slot of round r spans.
			for(int k = 0; k < r; k++) temp *= 2;
			int nGame = _GM._list._characters.length/temp;
			
			x += drag_width_gap;
			
			y += temp/2 * drag_height_gap;
			for(int i = 0; i < nGame; i++)	{
				// Negative winner indices are skipped; the slot is index/temp, e.g. index 9 in
				// round 2 (temp 4) lands in slot 2.
				int index = _GM._list.findWinner(r, i);
				if( index  < 0 ) continue;
				
				int y_size = temp * drag_height_gap * 2;
				int y_index = index/temp;
				
				int _color = (index == _GM._list._me) ? 0xfffd55 : 0xffffff;
				// Only _win 1 is highlighted, yellow for _me and white otherwise; _dir 0 draws the
				// connector downward like an even slot.
				if( _GM._list._characters[index]._match[r]._win == 1 )	{
					boolean bTop = (_GM._list._characters[index]._match[r]._dir==0?true:false);
				
					if( TOURNAMENT_SINGLE_SCREEN )	{
						drawGraphLine( bTop, x, y+(y_index *y_size), drag_width_gap, y_size/2, _color );
					} else if( (_nPgeIndex==0) && y_index < (nGame>>1))	{
						drawGraphLine( bTop, x, y+(y_index *y_size), drag_width_gap, y_size/2, _color );
					}	else if( (_nPgeIndex==1) && y_index >= (nGame>>1))	{
						drawGraphLine( bTop, x, y+((y_index-(nGame>>1)) *y_size), drag_width_gap, y_size/2, _color  );
					}
				}	else if( _GM._list._characters[index]._match[r]._win == 2 )
				{
				}
			}
		}
	}
	
	public void drawList( int pin_height, int drag_width, int drag_height, boolean background )
	{	drawList( 3, pin_height, drag_width, drag_height, background ); }
	
	/**
	 * Even slots draw downward and odd slots upward, so each pair's verticals meet between them;
	 * with background set the black outline replaces the grey line.
	 */
	public void drawList( int nRound, int pin_height, int drag_width, int drag_height, boolean background )
	{
		int available_width=_cDrawer.getCanvasW()/3;
		int drag_height_gap=pin_height/2;
		int	drag_width_gap=(_cDrawer.getCanvasW() - available_width - 10) >> 2;
		if( drag_width_gap > pin_height*2) drag_width_gap = pin_height*2;

		int x,y;
		x = available_width + drag_width - drag_width_gap;
		y = drag_height;
		
		for(int r = 0; r  <= nRound; r ++)	{
			int temp = 1;
			for(int k = 0; k < r; k++) temp *= 2;

			int nGame = _GM._list._characters.length/temp;
			
			x += drag_width_gap;
			
			y += temp/2 * drag_height_gap;
			for(int i = 0; i < nGame; i++)	{
				int y_size = temp * drag_height_gap * 2;
				if( TOURNAMENT_SINGLE_SCREEN ) {
					if( background )	drawOutLine( (i % 2)==0?true:false, x, y+((i)*y_size), drag_width_gap, y_size/2, 0x000000);
					else 				drawGraphLine( (i % 2)==0?true:false, x, y+((i)*y_size), drag_width_gap, y_size/2, 0x878787);
				} else {
					// Page 0 shows the first half of each round's slots and page 1 the second half
					// shifted up; with 16 entries the final round's two slots split one per page.
					if( (_nPgeIndex==0) && i < (nGame>>1))	{
						if( background )	drawOutLine( (i % 2)==0?true:false, x, y+((i)*y_size), drag_width_gap, y_size/2, 0x000000);
						else				drawGraphLine( (i % 2)==0?true:false, x, y+((i)*y_size), drag_width_gap, y_size/2, 0x878787);
					} else if( _nPgeIndex == 1 && i >= (nGame>>1) )	{
						if( background )	drawOutLine( (i % 2)==0?true:false, x, y+((i-(nGame>>1))*y_size), drag_width_gap, y_size/2, 0x000000);
						else 				drawGraphLine( (i % 2)==0?true:false, x, y+((i-(nGame>>1))*y_size), drag_width_gap, y_size/2, 0x878787);
					}	
				}
			}
		}
	}

	/**
	 * Same shape as drawGraphLine but 3px thick and starting 1px up and left, so it frames the 1px
	 * line drawn with the same arguments.
	 */
	public void drawOutLine(boolean isNorth, int x, int y, int width, int height, int color)
	{
		if( isNorth )	{
			_cDrawer.fillRect( x -1, y-1, width + 2, 3, color );
			_cDrawer.fillRect( x - 1 + width - 1, y-1, 3, height + 2, color );
		}	else	{
			_cDrawer.fillRect( x -1, y-1, width + 2, 3, color );
			_cDrawer.fillRect( x - 1 + width - 1, y - height - 1, 3, height + 2, color );
		}		
	}
	
	/**
	 * A horizontal bar across width, then a vertical bar at its right end going down height when
	 * isNorth, else rising to end at y.
	 */
	public void drawGraphLine(boolean isNorth, int x, int y, int width, int height, int color)
	{
		if( isNorth )	{
			_cDrawer.fillRect( x, y, width, 1, color );
			_cDrawer.fillRect( x + width - 1, y, 1, height, color );
		}	else	{
			_cDrawer.fillRect( x, y, width, 1, color );
			_cDrawer.fillRect( x + width - 1, y - height, 1, height, color );
		}		
	}

	public void keyPressedMatch( int keyCode )	{
		if( keyCode == 53 )
		{
			// Players 0 and 1 were set by keyPressedMain before this state was entered.
			_GM.setGameEnviroment(_GM.getPlayer((byte)0), _GM.getPlayer((byte)1),
					3, false, 10, _GM.setPinsStatus(true), (byte)1, 0);
			// Round 3 is the last column drawn by drawList, so the final also sets ending type 4
			// and opens layers 5 and 4; earlier rounds open layer 4 only.
			if( _GM._list._characters[_GM._list._me]._round == 3 )	{
				_GM.setLayerEndingType( (byte)4, _mode-1 );
				_GM.naviNext( 5, 4 );
			}	else	{
				_GM.naviNext( 4 );
			}
			// proc then moves this state on to MOD_LIST_RESULT.
			_state = MOD_LIST_GAME_CALL;
		}
		else if( keyCode == -8 ) 
		{
			_state = MOD_MAIN;
		}
	}

	public void keyPressedMain( int keyCode )	
	{
		switch( keyCode )
		{
			case -8:
				_GM.naviRewind( 105 );
				break;
							
			case 50:
			case 56:
				if( TOURNAMENT_SINGLE_SCREEN )	break;
				// Single-screen ignores the page keys.
				_nPgeIndex ^= 0x1;
				break;
				
			case 53:
				int me = _GM._list._me;
				byte round = _GM._list._characters[me]._round;
				// The opponent's index comes from my match record for the current round.
				byte guest = _GM._list._characters[me]._match[round]._matchplayer;
				_GM.setPlayer((byte)0,  _GM._list._characters[_GM._list._me]._player );
				// The guest level is round + license*4 + 1, e.g. license 1 in round 2 gives 7.
				_GM.setPlayer((byte)1,  _GM._list._characters[guest]._player, (byte)(round+_GM._list._license*4+1) );
				_state = MOD_MATCH;
				break;
		}
	}
}
