/*
 * Shows the tournament bracket for the current player and runs each match from it. Key presses and
 * a full-screen touch area drive _state. Confirming on the bracket loads the player and the
 * round's opponent into _GM and shows the match screen. Confirming there starts the game and sets
 * MOD_LIST_GAME_CALL, after which proc, in MOD_LIST_RESULT, reads the game result, records a win
 * or loss in _GM._list and saves. A loss switches to a screen offering a retry or a return, and
 * the bracket is drawn on one screen if sixteen rows fit, or else on two pages.
 */
package c2ma.android.bowling365.Ads.wxga1;

public class MenuTournamentList extends Pb2LayerMenu {
	public static final byte MOD_MAIN           = 0;
	public static final byte MOD_MATCH          = 1;
	public static final byte MOD_LIST_GAME_CALL = 2;
	public static final byte MOD_LIST_RESULT    = 3;
	public static final byte MOD_LIST_RESULT_S  = 4;
	public static final byte MOD_LIST_RESULT_F  = 5;
	public static final byte MOD_LIST_RESULT_TIE   = 6;
	public static final byte MOD_LIST_RESULT_MEOUT_F   = 7;
	public static final byte MOD_LIST_RESULT_GUESTOUT_F   = 8;
	
	/**
	 * Holds one of the MOD_* values; drawing and key handling both switch on it, while _mode only
	 * keeps the value passed to setMode.
	 */
	byte _state = 0;
	public byte _mode = MOD_MAIN;
	public boolean TOURNAMENT_SINGLE_SCREEN = false;
	/**
	 * Page shown in the two-page layout, 0 or 1; ignored when TOURNAMENT_SINGLE_SCREEN is true.
	 */
	private int _nPgeIndex;
	@Override
	public void proc() {
	
		// Touch id 1 is the full-screen box registered in drawMenuBody, so a tap is fed to
		// keyPressed as key 50, the page-flip key of keyPressedMain.
		switch(MCanvas.tbox_ref) {
		case 1: keyPressed(50);break;
		}
		
		// The state set when a game is launched advances here one call later, so the result is
		// read on a following call, not in the call that started the game.
		if(_state == MOD_LIST_GAME_CALL) {
			_state = MOD_LIST_RESULT;
		}else if(_state == MOD_LIST_RESULT) {
			
			// Results 0 and 10 count as a loss and 1 and 11 as a win; setResult gets 2 for a loss
			// and 1 for a win. Any other value leaves _state at MOD_LIST_RESULT, so the check
			// repeats on the next call.
			if(_GM.getGameResult((byte)0) == 0) {
				_state = MOD_LIST_RESULT_F;
				_GM._list.setResult((byte)2);
			}
			else if(_GM.getGameResult((byte)0) == 2) {
				// a tie goes to the player with more strikes
				if(_GM.getPlayer((byte)0)._nLocTotalstrike >= _GM.getPlayer((byte)1)._nLocTotalstrike) {
					_state = MOD_LIST_RESULT_S;
					_GM._list.setResult((byte)1);
				}
				else {
					_state = MOD_LIST_RESULT_F;
					_GM._list.setResult((byte)2);
				}
			}
			else if(_GM.getGameResult((byte)0) == 1) {
				_state = MOD_LIST_RESULT_S;
				_GM._list.setResult((byte)1);
			}
			else if(_GM.getGameResult((byte)0) == 10) {
				_state = MOD_LIST_RESULT_F;
				_GM._list.setResult((byte)2);
			}
			else if(_GM.getGameResult((byte)0) == 11) {
				_state = MOD_LIST_RESULT_S;
				_GM._list.setResult((byte)1);
			}
			// Saving runs after every check in MOD_LIST_RESULT, whichever branch matched.
			_GM.savePlayerData();
		}

	}

	@Override
	public boolean Pb2KeyPressed(int keyCode) {
		// Key -11 becomes back (-8) and the soft OK key becomes confirm (53), so the handlers
		// below only test -8 and 53; states not listed ignore keys.
		if (keyCode == -11) {keyCode = -8;}
		if (keyCode == CONST.KEY_SOFT1_OK) 
			keyCode = 53;
		switch (_state) {
		case MOD_MAIN:
		// A won result shows the bracket again, so it shares the main handler and a confirm starts
		// the next round.
		case MOD_LIST_RESULT_S:
			keyPressedMain(keyCode); break;
		case MOD_MATCH:
			keyPressedMatch(keyCode); break;
		case MOD_LIST_RESULT_F:
			switch (keyCode) {
			// Back after a loss deletes the tournament list before rewinding.
			case -8:
				_GM._list.deleteList();
				_GM.naviRewind(12); break;
			// Retry keeps the same license: it is read before initForRetry resets the list for
			// round 0 and is handed on as the layer value.
			case 53:
				_GM.naviRewind(103);
				_GM.naviPopLayer();
				int license = _GM._list.getLicense();
				_GM._list.setLicense((byte) license);
				_GM._list.initForRetry((byte) 0);
				_GM.putLayerValue(license);
				_GM.naviNext(104);
				break;
			}
			break;
		}
		return true;
	}
	
	@Override
	public void drawMenuBody(int x, int y) {
		MCanvas.TBox_InitAll();
		_cDrawer.TBox_RegisterFullScreen(1);
		switch (_state) {
		case MOD_MAIN:
		case MOD_LIST_RESULT_S:
			setButtonStr(MLangHandler.get(154), "",
					MLangHandler.get(152));
			drawMain(x,y); break;
		case MOD_MATCH:
			y += CONST.MENU_ITEM_HEIGHT;
			setButtonStr(MLangHandler.get(154), "", buttonBack);
			drawMatch(y); break;
		case MOD_LIST_GAME_CALL:
		case MOD_LIST_RESULT:
			// In these states the bracket with a back button is drawn only when the navigator
			// reports no next layer; otherwise nothing is drawn.
			if(!_GM._cNavigator.haveNext()) {
				setButtonStr(MLangHandler.get(154), "", buttonBack);
				drawMain(x,y);
			}
			break;
		case MOD_LIST_RESULT_F:
			y = _cDrawer.getCanvasHH() - _cDrawer.fontHeight((byte)1);
			x = _cDrawer.getCanvasHW();
			_cDrawer.drawString(MLangHandler.get(327),
					x, y,
					_cDrawer.getCanvasW()-20, _cDrawer.getCanvasH(),
					(byte)1, 17);
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
			_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
			break;
		}
	}
	
	/**
	 * Draws the names in a column ending at a third of the canvas width, highlights the current
	 * player's name, then the bracket lines and the player's own path.
	 */
	public void drawMain(int x, int y) {
		int h = _cDrawer.fontHeight((byte)1);
		int width = _cDrawer.getCanvasW()/3;
		
		 if(_GM._list._characters != null){
			 if(TOURNAMENT_SINGLE_SCREEN) {
				 // Centers 16 rows between title and bottom bar. With canvas height 480, both bars
				 // 60 and font height 20: (350 - 320) >> 1 = 15, plus 60 + 5 + 10 puts the first
				 // row at y = 90.
				 y = (((_cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT - CONST.MENU_TITLE_HEIGHT - 10)-(_cDrawer.fontHeight((byte)1)<<4))>>1) + CONST.MENU_TITLE_HEIGHT + 5 + _cDrawer.fontHalfHeight((byte)1);
				for(int i=0; i<_GM._list._characters.length; i++) {
					String str = _GM._list._characters[i]._player._name;
					str = CONST.resetString(_cDrawer, (byte)1, str, width);
					int str_w = _cDrawer.strWidth((byte)1, str);
					if(i == _GM._list._me) {
						_cDrawer.drawFillRoundRect(width-str_w-2, y-(h>>1)+i*h,
								str_w+4, h, 0xfffa76, 0xffffff);
					}
					_cDrawer.drawString(str,
										width, y+i*h,
										(byte)1,
										10);
				}
			 }else {
				 // the list is split into two pages
				 y = (((_cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT - CONST.MENU_TITLE_HEIGHT - 10)-(_cDrawer.fontHeight((byte)1)<<3))>>1) + CONST.MENU_TITLE_HEIGHT + 5 + _cDrawer.fontHalfHeight((byte)1);
				// Half the list is drawn per page, but the page offset is a fixed 8, which equals
				// half only for a 16-entry list.
				for(int i=0; i<_GM._list._characters.length/2; i++) {
					String str = _GM._list._characters[_nPgeIndex*8 + i]._player._name;
					str = CONST.resetString(_cDrawer, (byte)1, str, width);
					int str_w = _cDrawer.strWidth((byte)1, str);
					if(_nPgeIndex*8 + i == _GM._list._me) {
						_cDrawer.drawFillRoundRect(width-str_w-2, y-(h>>1)+i*h,
								str_w+4, h, 0xfffa76, 0xffffff);
					}
					_cDrawer.drawString(str,
										width, y+i*h,
										(byte)1,
										10);
				}
			 }
		}
		
		// Thick black outlines go first and the thin grey lines over them, so each line gets a
		// dark border.
		drawList(h, 7, y, true);
		drawList(h, 7, y, false);
		
		if(_GM._list._characters != null)
			drawRound(_GM._list._characters[_GM._list._me]._round, h, 7, y);
		
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
	}
	
	public void drawList(int h, int hw, int y_pos, boolean bLose) {
		drawList(3, h, hw, y_pos, bLose);
	}
	
	public void drawList(int nStep, int h, int hw, int y_pos, boolean bLose) {
		int width = _cDrawer.getCanvasW()/3;
		int x;
		int temp;
		int y = y_pos;
		int char_i = 0;
		int interval = 1;
		// Column width per round is a quarter of the space right of the names, capped at two font
		// heights; with width 480 and font height 20, (480 - 160 - 10) >> 2 = 77 is capped to 40.
		int w = ((_cDrawer.getCanvasW()-width-10)>>2);
		if(w > h<<1) w = h<<1;
		int half_h = h/2;
		
		x = width + hw - w;
		
		for(char_i=0; char_i<=nStep; char_i++) {
			// temp = 2^char_i players share one bracket slot in this round
			temp = 1;
			for(int t=0; t<char_i; t++) temp *= 2;
			
			interval = _GM._list._characters.length/temp;

			x += w;
			y += (temp/2 * half_h);
			
			for(int i=0; i<interval; i++) {
				// offSet/2 is each connector's vertical reach, so an even line reaching down and
				// the following odd line reaching up meet halfway.
				int offSet = half_h*2*temp;
				// In the two-page layout, page 0 shows the first half of each round's lines and
				// page 1 the second half, shifted up by interval/2 slots so both start at the same
				// y.
				if(TOURNAMENT_SINGLE_SCREEN) {

					if(bLose) drawOutLine(i%2==0, x, y + i*offSet, w, offSet/2, 0x000000);
					else drawGraphLine(i%2==0, x, y + i*offSet, w, offSet/2, 0x878787);
				} 
				else if(_nPgeIndex == 0
					&& i < interval/2) {
					if(bLose) drawOutLine(i%2==0, x, y + i*offSet, w, offSet/2, 0x000000);
					else drawGraphLine(i%2==0, x, y + i*offSet, w, offSet/2, 0x878787);
				}
				else if(_nPgeIndex == 1
						&& i>=interval/2) {
					if(bLose) drawOutLine(i%2==0, x, y + (i-interval/2)*offSet, w, offSet/2, 0x000000);
					else drawGraphLine(i%2==0, x, y + (i-interval/2)*offSet, w, offSet/2, 0x878787);					
				}
			}
		}
		
	}
	
	public void drawRound(byte n, int h, int hw, int y_pos) {
		drawRound((int)n, h, hw, y_pos);
	}
	
	/**
	 * Redraws, over the bracket, the lines from each recorded winner for every round up to nStep,
	 * yellow for the current player and white otherwise; a negative nStep draws nothing.
	 */
	public void drawRound(int nStep, int h, int hw, int y_pos) {
		if(nStep < 0) return;
		int width = _cDrawer.getCanvasW()/3;
		int x;
		int temp;
		int y = y_pos;
		int char_i = 0;
		int interval = 1;
		int w = ((_cDrawer.getCanvasW()-width-10)>>2);
		if(w > h<<1) w = h<<1;
		int half_h = h/2;
		
		x = width + hw - w;
		
		for(char_i=0; char_i<=nStep; char_i++) {
			temp = 1;
			for(int t=0; t<char_i; t++) temp *= 2;
			
			interval = _GM._list._characters.length/temp;
			x += w;
			y += (temp/2 * half_h);
			
			for(int i=0; i<interval; i++) {
				// A negative winner means slot i of this round has no result yet.
				int winner = _GM._list.findWinner(char_i, i);
				if(winner < 0) continue;
				int offSet = half_h*2*temp;
				// Dividing the entrant index by 2^round gives its slot in this round; entrant 5 in
				// round 2 sits in slot 1.
				int loc = winner / temp;
				int col = 0xffffff;
				if(winner == _GM._list._me) col = 0xfffd55;
				// Only _win == 1 draws; _dir picks whether the connector reaches down or up.
				if(_GM._list._characters[winner]._match[char_i]._win == 1) {
					if(_GM._list._characters[winner]._match[char_i]._dir == 0) {
						if(TOURNAMENT_SINGLE_SCREEN) 
							drawGraphLine(true, x, y + loc*offSet, w, offSet/2, col);
						else if(_nPgeIndex == 0
								&& loc < interval/2)
							drawGraphLine(true, x, y + loc*offSet, w, offSet/2, col);
						else if(_nPgeIndex == 1
							&& loc >= interval/2)
							drawGraphLine(true, x, y + (loc-interval/2)*offSet, w, offSet/2, col);
					}
					else {
						if(TOURNAMENT_SINGLE_SCREEN) {
							drawGraphLine(false, x, y + loc*offSet, w, offSet/2, col);
						}
						else if(_nPgeIndex == 0
								&& loc < interval/2)
							drawGraphLine(false, x, y + loc*offSet, w, offSet/2, col);
						else if(_nPgeIndex == 1
							&& loc >= interval/2)
							drawGraphLine(false, x, y + (loc-interval/2)*offSet, w, offSet/2, col);
					}
				} else if(_GM._list._characters[winner]._match[char_i]._win == 2) {
					
				}
			}
		}
	}
	
	/**
	 * Draws a 1-pixel horizontal line of len_w and, at its right end, a vertical line of len_h
	 * going down from y when bUp is true and up to y otherwise.
	 */
	public void drawGraphLine(boolean bUp, int x, int y, int len_w, int len_h, int col) {
		if(bUp) {
			_cDrawer.fillRect(x, y, len_w, 1, col);
			_cDrawer.fillRect(x + len_w - 1, y, 1, len_h, col);
		}
		else {
			_cDrawer.fillRect(x, y, len_w, 1, col);
			_cDrawer.fillRect(x + len_w - 1, y - len_h, 1, len_h, col);
		}
	}
	
	/**
	 * Same shape as drawGraphLine but 3 pixels thick and one pixel larger on each side, so a
	 * drawGraphLine with the same arguments lies centered inside it.
	 */
	public void drawOutLine(boolean bUp, int x, int y, int len_w, int len_h, int col) {
		if(bUp) {
			_cDrawer.fillRect(x-1, y-1, len_w+2, 3, col);
			_cDrawer.fillRect(x + len_w - 1 - 1, y-1, 3, len_h+2, col);
		}
		else {
			_cDrawer.fillRect(x-1, y-1, len_w+2, 3, col);
			_cDrawer.fillRect(x + len_w - 1 - 1, y - len_h-1, 3, len_h+2, col);
		}
	}
	
	/**
	 * The argument is used as the starting x and is moved 10 left on the small layouts, 10 right
	 * otherwise.
	 */
	public void drawMatch(int x) {
		int startX = x;
		int player1_width = 0;
		boolean bMatch = false;
		
		if(CONST.bSubqcifHandset || CONST.bQcifLandscape) startX -= 10;
		else startX += 10;
		
		// The first panel's returned width places the guest panel after it, with a gap of 8 or 12.
		player1_width = drawPlayerInfo(startX, _GM._player, true, 1, true);
		
		if(CONST.bSubqcifHandset) startX += 8;
		else startX += 12;
		
		drawPlayerInfo(startX+player1_width, _GM._guest, true, 2, bMatch);
		
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
	}
	
	public void keyPressedMain(int keyCode) {
		switch(keyCode) {
		case 53:
			// The opponent is the entrant stored for the player's current round; player 1 also
			// gets round + license*4 + 1, so round 2 at license 1 gives 7.
			int me = _GM._list._me;
			byte round = _GM._list._characters[me]._round;
			byte winner = _GM._list._characters[me]._match[round]._matchplayer;
			_GM.setPlayer((byte)0, _GM._list._characters[_GM._list._me]._player);
			_GM.setPlayer((byte)1, _GM._list._characters[winner]._player, (byte)(round+_GM._list._license*4+1));
			_state = MOD_MATCH;
			break;
		case 50:
			// Keys 50 and 56 both flip the page, and only in the two-page layout.
			if(!TOURNAMENT_SINGLE_SCREEN)_nPgeIndex ^= 1;
			break;
		case 56:
			if(!TOURNAMENT_SINGLE_SCREEN)_nPgeIndex ^= 1;
			break;
		case -8:
			_GM.naviRewind(105);
			break;
		}
	}
	
	public void keyPressedMatch(int keyCode) {
		switch(keyCode) {
		case 53:
			_GM.setGameEnviroment(_GM.getPlayer((byte)0),
					_GM.getPlayer((byte)1),
					3,
					false,
					10,
				     _GM.setPinsStatus(true),
				     (byte)1,
				     0);
			// Round 3 is the last one drawList draws; reaching it also sets an ending type from
			// _mode - 1 and queues two layers instead of one.
			if(_GM._list._characters[_GM._list._me]._round == 3) {
				_GM.setLayerEndingType((byte)4, _mode-1);
				_GM.naviNext(5, 4);
			}
			else _GM.naviNext(4);
			// Makes proc read the game result on its later calls.
			_state = MOD_LIST_GAME_CALL;
			break;
		case -8:
			_state = MOD_MAIN;
			break;
		}
	}

	@Override
	public void onShow() {
		// A pending layer value sets the mode and resets _state to MOD_MAIN.
		if(_GM.isLayerValue()) setMode((byte)_GM.popLayerValue());
		_title = MLangHandler.get(74);
		_nPgeIndex = 0;
		// Single-screen only when 16 rows are strictly shorter than the space between title and
		// bottom bar; once true it stays true for this object.
		if(_cDrawer.fontHeight((byte)1)<<4 < (_cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT - CONST.MENU_TITLE_HEIGHT - 10) ) {
			TOURNAMENT_SINGLE_SCREEN = true;
		}
		// in the two-page layout, start on the page that shows the player
		if(!TOURNAMENT_SINGLE_SCREEN && (_GM._list._me >= _GM._list._characters.length/2)) {
			_nPgeIndex = 1;
		}
	}
	
	@Override
	public void onHide() {
	}
	
	/**
	 * Stores the mode, returns to the bracket and passes the mode to _GM.
	 */
	private void setMode(byte mode) {
		_mode = mode;
		_state = MOD_MAIN;
		_GM.setLayerTournamentListMode(mode);
	}
}
