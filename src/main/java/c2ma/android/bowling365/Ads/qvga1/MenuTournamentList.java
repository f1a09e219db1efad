/*
 * Draws a knockout bracket and drives one tournament match at a time. Player names fill the left
 * third of the canvas, with grey bracket lines to their right and highlighted lines over them for
 * decided matches. `_state` moves from the bracket (MOD_MAIN) to a pre-match screen (MOD_MATCH),
 * then to a game call, then to a result state that `proc` resolves into a win or loss in
 * `_GM._list` before saving player data. When 16 name rows don't fit, the bracket is split into
 * two pages chosen by `_nPgeIndex`. `drawList` and `drawRound` use the same geometry, so winner
 * lines land exactly on the grey lines.
 */
package c2ma.android.bowling365.Ads.qvga1;

public class MenuTournamentList extends Pb2LayerMenu {
	public static final byte MOD_MAIN = 0;
	public static final byte MOD_MATCH = 1;
	public static final byte MOD_LIST_GAME_CALL = 2;
	public static final byte MOD_LIST_RESULT = 3;
	public static final byte MOD_LIST_RESULT_S = 4;
	public static final byte MOD_LIST_RESULT_F = 5;
	public static final byte MOD_LIST_RESULT_TIE = 6;
	public static final byte MOD_LIST_RESULT_MEOUT_F= 7;
	public static final byte MOD_LIST_RESULT_GUESTOUT_F = 8;
	/**
	 * Page shown in two-page layout: 0 is the top half of every round, 1 the bottom half. Keys
	 * 50/56 toggle it and `onShow` resets it to 0.
	 */
	private int _nPgeIndex;
	/**
	 * Screen currently handled, separate from `_mode`. `setMode` stores `_mode` for `_GM` and
	 * always restarts `_state` at MOD_MAIN.
	 */
	byte _state=MOD_MAIN;
	public byte _mode = MOD_MAIN;

	/**
	 * Set to true in `onShow` when 16 font rows fit between title and bottom bar. Nothing here
	 * sets it back to false, so it stays set for this instance.
	 */
	public boolean TOURNAMENT_SINGLE_SCREEN = false;
	
	/**
	 * 현재 Menu 상태를 바꾸어준다. 화면 및 처리 함수 등 변경 [내부 함수]
	 */
	private void setMode(byte mode_index) {
		_mode = mode_index;
		_state = MOD_MAIN;
		_GM.setLayerTournamentListMode(_mode);
	}
	
	/**
	 * 키 입력을 받아 처리한다. 현재 상태를 확인하여 그에 맞는 처리를 해준다. [부모 클래스의 함수를 오버라이드]
	 * @param keyCode int: 입력된 Keycode를 입력 받는다.
	 * @return boolean
	 */
	@Override
	public boolean Pb2KeyPressed(int keyCode) {
		// -11 is handled as back (-8) and the soft OK key as confirm (53), so the handlers below
		// only need to test -8 and 53.
		if (keyCode == -11)
			keyCode = -8;
		
		if (keyCode == CONST.KEY_SOFT1_OK)
			keyCode = 53;

		// MOD_LIST_RESULT_S reuses the main handler, so after a win the bracket works as before
		// and 53 starts the next match. States without a case swallow every key.
		switch(_state) {
		case MOD_MAIN:
		case MOD_LIST_RESULT_S:
			keyPressedMain(keyCode);
			break;
		case MOD_MATCH:
			keyPressedMatch(keyCode);
			break;
		case MOD_LIST_RESULT_F:
			switch(keyCode) {
			case -8:
				// Back after a loss: the stored tournament list is deleted and navigation rewinds
				// to 12.
				_GM._list.deleteList();
				_GM.naviRewind(12);
				return true;
			case 53: // retry the tournament
				// Retry: the current license is read and written back before `initForRetry(0)`. It
				// is also pushed as a layer value so the layer opened by `naviNext(104)` can pop
				// it.
				_GM.naviRewind(103);
				_GM.naviPopLayer();
				int licens = _GM._list.getLicense();
				_GM._list.setLicense((byte) licens);
				_GM._list.initForRetry((byte)0);
				_GM.putLayerValue(licens);
				_GM.naviNext(104);
				return true;
			}
		}
		return true;
	}
	
	/**
	 * Draws a 1px horizontal line of width w, then a 1px vertical arm at its right end. The arm
	 * runs down from y to y+h when type is true and up from y-h to y when false, so an even/odd
	 * pair of slots meets halfway between them.
	 */
	public void drawGraphLine(boolean type, int x, int y, int w, int h, int color) {
		if(type) {
			// simpleType
			// ___|
			_cDrawer.fillRect(x, y, w, 1, color);
			_cDrawer.fillRect(x + w - 1, y, 1, h, color);
		}
		else {
			// simpleType
			// ---|
			_cDrawer.fillRect(x, y, w, 1, color);
			_cDrawer.fillRect(x + w - 1, y - h, 1, h, color);
		}
	}
	
	/**
	 * Column width gW is a quarter of the space right of the name area, capped at two line
	 * heights. Round r has `_characters.length / 2^r` slots spaced `lineHeight*2^r` apart. Example
	 * with 16 entrants and lineHeight 20 (lH 10): r=0 gives 16 slots 20px apart; r=1 gives 8 slots
	 * 40px apart starting 10px lower; r=2 gives 4 slots 80px apart, 30px lower; r=3 gives 2 slots
	 * 160px apart, 70px lower.
	 */
	public void drawList(int roundCount, int lineHeight, int x, int y, boolean isOutLine) {
		int w = _cDrawer.getCanvasW() / 3;
		// 4 line
		int gW = (_cDrawer.getCanvasW() - w - 10) >> 2;
		if(gW > lineHeight * 2)
			gW = lineHeight * 2;
		
		int tempX = w + x - gW;
		int tempY = y;

		int lH = lineHeight / 2;
		for(int r = 0; r <= roundCount; r++) {
			int missMatchCount = 0;
			int pow = 1;
			// The loop leaves pow = 2^r.
			while(missMatchCount < r) {
				missMatchCount++;
				pow = pow * 2;
			}
			
			int endmatch = _GM._list._characters.length / pow;
			tempX += gW;
			// Each round starts half a previous-round gap lower, which puts its slots midway
			// between the pairs they join.
			tempY += (pow/2) *lH;
			
			for(int i = 0; i < endmatch; i++) {
				int nowlineHeight = lH * 2 * pow;
				
				if( TOURNAMENT_SINGLE_SCREEN )
				{
					if(isOutLine) {
						drawOutLine( (i%2 == 0), tempX, tempY + i*nowlineHeight, gW, nowlineHeight/2, 0);
					}
					else {
						drawGraphLine( (i%2 == 0),  tempX, tempY + i*nowlineHeight, gW, nowlineHeight/2, 0x878787);
					}
				}
				else if(_nPgeIndex == 0 && i < endmatch /2) {
					if(isOutLine) {
						drawOutLine( (i%2 == 0), tempX, tempY + i*nowlineHeight, gW, nowlineHeight/2, 0);
					}
					else {
						drawGraphLine( (i%2 == 0),  tempX, tempY + i*nowlineHeight, gW, nowlineHeight/2, 0x878787);
					}
				}
				else if(_nPgeIndex == 1 && i >= endmatch /2) {
					if(isOutLine) {
						drawOutLine( (i%2 == 0), tempX, tempY + (i-endmatch/2)*nowlineHeight, gW, nowlineHeight/2, 0);
					}
					else {
						drawGraphLine( (i%2 == 0), tempX, tempY + (i-endmatch/2)*nowlineHeight, gW, nowlineHeight/2, 0x878787);
					}
				}

			}
		}
	}
	
	public void drawList(int lineHeight, int x, int y, boolean isOutLine) {
		// Three rounds after the first column, i.e. rounds 0 to 3.
		drawList(3, lineHeight, x, y, isOutLine);
	}
	
	public void drawMain(int x, int y) {
		int height = _cDrawer.fontHeight((byte) 1);
		int w = _cDrawer.getCanvasW() / 3;
	
		if(_GM._list._characters != null)
		{
			if(TOURNAMENT_SINGLE_SCREEN)
			{
				// Draw 16
				int menuH = _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT - CONST.MENU_TITLE_HEIGHT - 10;
				// Centres 16 rows in the menu area: free height minus 16 font heights, halved,
				// plus half a font height to reach the first row's centre.
				y = CONST.MENU_TITLE_HEIGHT + 5 
					+ ((menuH - (_cDrawer.fontHeight((byte) 1)<<4)) >> 1) 
					+ _cDrawer.fontHalfHeight((byte) 1);
				for(int i = 0; i < _GM._list._characters.length; i++) {
					
					String playername = _GM._list._characters[i]._player._name;
					String setStr = CONST.resetString(_cDrawer, (byte) 1, playername, w);
					int strlen = _cDrawer.strWidth((byte) 1, setStr);
					// The highlight box spans from `w-strlen-2` with width `strlen+4`, hugging the
					// player's own name at x=w.
					if(i == _GM._list._me)
						_cDrawer.drawFillRoundRect(w - strlen - 2, y - (height>>1) + i*height, strlen + 4, height, 0xFFFA76, 0xFFFFFF);
					_cDrawer.drawString(setStr, w, y + i * height, (byte) 1, 10);
				}
			}
			else
			{
				// Draw 8
				int menuH = _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT - CONST.MENU_TITLE_HEIGHT - 10;
				// Same centring as above, but for the 8 rows of one page.
				y = CONST.MENU_TITLE_HEIGHT + 5 
					+ ((menuH - (_cDrawer.fontHeight((byte) 1)<<3)) >> 1) 
					+ _cDrawer.fontHalfHeight((byte) 1);
				for(int i = 0; i < _GM._list._characters.length / 2; i++) {
				
					// Page 1 starts at entrant index 8.
					String playername = _GM._list._characters[i + (_nPgeIndex * 8)]._player._name;
					String setStr = CONST.resetString(_cDrawer, (byte) 1, playername, w);
					int strlen = _cDrawer.strWidth((byte) 1, setStr);
					if(i + (_nPgeIndex * 8) == _GM._list._me)
						_cDrawer.drawFillRoundRect(w - strlen - 2, y - (height>>1) + i*height, strlen + 4, height, 0xFFFA76, 0xFFFFFF);
					_cDrawer.drawString(setStr, w, y + i * height, (byte) 1, 10);
				}
			}
		}
		
		//line draw
		drawList(height, 7, y, true);
		drawList(height, 7, y, false);
		if(_GM._list._characters != null)
			drawRound( (byte)(_GM._list._characters[_GM._list._me]._round), height, 7, y);

		// Button Text Register
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
	}
	
	public void drawMatch(int y) {
		// The horizontal start is derived from y, shifted left 10 on the small layouts and right
		// 10 otherwise.
		int x = y;
		if( CONST.bSubqcifHandset || CONST.bQcifLandscape )
			x = x - 10;
		else
			x = x + 10;
		
		int w = drawPlayerInfo(x, _GM._player, true, 1, true);
		if( CONST.bSubqcifHandset )
			x = x + 8;
		else
			x = x + 12;
		// The guest panel starts after the first panel's returned width plus a gap (8 or 12).
		drawPlayerInfo(x + w, _GM._guest, true, 2, false);
		
		// Button Text Register
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
	}
	
	/**
	 * Menu의 Body Part 그리기 [부모 클래스의 함수를 오버라이드]
	 * 내부적으로 MOD_MAIN, MOD_MATCH, MOD_LIST_GAME_CALL, MOD_LIST_RESULT, MOD_LIST_RESULT_F 등으로 구성됨
	 */
	@Override
	public void drawMenuBody(int x, int y) {
		MCanvas.TBox_InitAll();
		// Box id 1 covers the whole screen; `proc` turns a hit on it into key 50, the page toggle.
		_cDrawer.TBox_RegisterFullScreen(1);
		switch(_state) {
		case MOD_MAIN:
		case MOD_LIST_RESULT_S:
			setButtonStr(MLangHandler.get(154), "", MLangHandler.get(152));
			drawMain(x, y);
			break;
		case MOD_MATCH:
			y += CONST.MENU_ITEM_HEIGHT;
			setButtonStr(MLangHandler.get(154), "", buttonBack);
			drawMatch(y);
			break;
		case MOD_LIST_GAME_CALL:
		case MOD_LIST_RESULT:
			// During game call and result the bracket is drawn only when the navigator has no next
			// layer queued.
			if(!_GM._cNavigator.haveNext()) {
				setButtonStr(MLangHandler.get(154), "", buttonBack);
				drawMain(x, y);
			}
			break;
		case MOD_LIST_RESULT_F: // for showing lose message
			y = _cDrawer.getCanvasHH() - _cDrawer.fontHeight((byte) 1);
			x = _cDrawer.getCanvasHW();
			_cDrawer.drawString(MLangHandler.get(327), x, y, _cDrawer.getCanvasW() - 20, _cDrawer.getCanvasH(), (byte) 1, 17);
			
			// Button Text Register
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
			_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
			break;
		}
	}
	
	public void drawOutLine(boolean type, int x, int y, int w, int h, int color) {
		if(type) {
			// 3px-thick versions of `drawGraphLine`'s lines, offset by 1 so the 1px line sits in
			// their middle.
			_cDrawer.fillRect(x - 1, y - 1, w + 2, 3, color);
			_cDrawer.fillRect(x + w - 1 - 1, y - 1, 3, h + 2, color);
		}
		else {
			_cDrawer.fillRect(x - 1, y - 1, w + 2, 3, color);
			_cDrawer.fillRect(x + w - 1 - 1, y - h - 1, 3, h + 2, color);
		}
	}
	
	public void drawRound(byte round, int lineHeight, int x, int y) {
		drawRound((int) round, lineHeight, x, y);
	}
	
	/**
	 * Walks the same round/slot geometry as `drawList`. For each slot, `findWinner(r, i)` returns
	 * an entrant index, or a negative value for an undecided match, which is skipped. A negative
	 * round draws nothing.
	 */
	public void drawRound(int round, int lineHeight, int x, int y) {
		if(round >= 0) {
			int w = _cDrawer.getCanvasW() / 3;
			int gW = (_cDrawer.getCanvasW() - w - 10) >> 2;
			if(gW > lineHeight * 2)
				gW = lineHeight * 2;
			
			int tempX = w + x - gW;
			int tempY = y;

			int lH = lineHeight / 2;
			for(int r = 0; r <= round; r++) {
				int missMatchCount = 0;
				int pow = 1;
				while(missMatchCount < r) {
					missMatchCount++;
					pow = pow * 2;
				}
				
				int endmatch = _GM._list._characters.length / pow;
				tempX += gW;
				tempY += (pow/2) *lH;
				
				for(int i = 0; i < endmatch; i++) {
					int winner = _GM._list.findWinner(r, i);
					if(winner >= 0) {
						int nowlineHeight = lH * 2 * pow;
						// Converts the entrant index to its slot in round r. Example: entrant 5 at
						// r=2 (pow 4) sits in slot 1.
						int pos = winner / pow;
						int color;
						if(winner == _GM._list._me)
							color = 0xFFFD55;
						else
							color = 0xFFFFFF;
						
						// Only `_win == 1` draws a line; `_dir 0` selects the downward arm.
						if(_GM._list._characters[winner]._match[r]._win == 1) {
							boolean type = (_GM._list._characters[winner]._match[r]._dir == 0);
							if( TOURNAMENT_SINGLE_SCREEN )
								drawGraphLine(type, tempX, tempY + pos*nowlineHeight, gW, nowlineHeight/2, color);
							else if(_nPgeIndex == 0 && pos < endmatch /2)
								drawGraphLine(type, tempX, tempY + pos*nowlineHeight, gW, nowlineHeight/2, color);
							else if(_nPgeIndex == 1 && pos >= endmatch /2)
								drawGraphLine(type, tempX, tempY + (pos-endmatch/2)*nowlineHeight, gW, nowlineHeight/2, color);
						}
						else if(_GM._list._characters[winner]._match[r]._win == 2) {
						}
					}
				}
			}
		}
	}
	
	/**
	 * Main Mode Key Press 부분 처리 [내부 함수]
	 */
	public void keyPressedMain(int keyCode) {
		switch(keyCode) {
		case -8:
			// Back rewinds navigation to 105.
			_GM.naviRewind(105);
			break;
		case 50: // switch page
		case 56:
			if(!TOURNAMENT_SINGLE_SCREEN)
				_nPgeIndex ^= 1;
			break;
		case 53:
			// match
			int me = _GM._list._me;
			byte round = _GM._list._characters[me]._round;
			byte guest = _GM._list._characters[me]._match[round]._matchplayer;
			_GM.setPlayer((byte)0, _GM._list._characters[_GM._list._me]._player);
			_GM.setPlayer((byte)1, _GM._list._characters[guest]._player, (byte)(round + _GM._list._license * 4 + 1));
			_state = MOD_MATCH;
			break;
		}
	}

	/**
	 * Match Mode Key Press 부분 처리 [내부 함수]
	 */
	public void keyPressedMatch(int keyCode) {
		switch(keyCode) {
		case 53:
			// A round-3 match gets ending type 4 (with `_mode-1`) and navigates via 5 then 4;
			// other rounds go straight to 4. The state then becomes MOD_LIST_GAME_CALL for `proc`
			// to advance.
			_GM.setGameEnviroment(_GM.getPlayer((byte)0), _GM.getPlayer((byte)1), 3, false, 10, _GM.setPinsStatus(true), (byte)1, 0);
			if(_GM._list._characters[_GM._list._me]._round == 3) {
				_GM.setLayerEndingType((byte)4, _mode-1);
				_GM.naviNext(5, 4);
			}
			else {
				_GM.naviNext(4);
			}
			_state = MOD_LIST_GAME_CALL;
			break;
		case -8:
			_state = MOD_MAIN;
			break;
		}
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onShow() {
		// A pending layer value selects the mode and resets `_state` to MOD_MAIN.
		if( _GM.isLayerValue() )
			setMode( (byte)_GM.popLayerValue() );
		_title = MLangHandler.get(74);
		_nPgeIndex = 0;

		// hMax is the height of 16 font rows; single-screen mode is chosen when it fits the menu
		// area.
		int hMax = _cDrawer.fontHeight((byte) 1) << 4;
		int hTmp = _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT - CONST.MENU_TITLE_HEIGHT - 10;
		if(hMax < hTmp) {
			TOURNAMENT_SINGLE_SCREEN = true;
		}
		
		if(TOURNAMENT_SINGLE_SCREEN && _GM._list._me > _GM._list._characters.length / 2)
			_nPgeIndex = 1;
	}
	
	/**
	 * Menu 별 필요한 작업을 해줌. [부모 클래스의 함수를 오버라이드]
	 * 내부적으로 MOD_LIST_GAME_CALL, MOD_LIST_RESULT 상태를 처리함
	 */
	@Override
	public void proc() {
		// tbox_ref 1 is the full-screen box registered in `drawMenuBody`.
		switch( MCanvas.tbox_ref ) {
		case 1:
			keyPressed(50);
			break;
		}

		// GAME_CALL becomes RESULT one `proc` call later, and the result is read on the call after
		// that.
		if(_state==MOD_LIST_GAME_CALL) {
			_state = MOD_LIST_RESULT;
		}
		else if(_state==MOD_LIST_RESULT){
			// Results 0 and 10 count as a loss (`setResult 2`) and 1 and 11 as a win (`setResult
			// 1`). Result 2 is settled by total strikes, with equal counts going to player 0. Any
			// other value leaves `_state` at RESULT, so the next call checks and saves again.
			if(_GM.getGameResult((byte)0) == 0) {
				_state = MOD_LIST_RESULT_F;
				_GM._list.setResult((byte)2);
			}
			else if(_GM.getGameResult((byte)0) == 1) {
				_state = MOD_LIST_RESULT_S;
				_GM._list.setResult((byte)1);
			}
			else if(_GM.getGameResult((byte)0) == 2) {
				if(_GM.getPlayer((byte)0)._nLocTotalstrike >= _GM.getPlayer((byte)1)._nLocTotalstrike) {
					_state = MOD_LIST_RESULT_S;
					_GM._list.setResult((byte)1);
				}
				else {
					_state = MOD_LIST_RESULT_F;
					_GM._list.setResult((byte)2);
				}
			}
			else if(_GM.getGameResult((byte)0) == 10) {
				_state = MOD_LIST_RESULT_F;
				_GM._list.setResult((byte)2);
			}
			else if(_GM.getGameResult((byte)0) == 11) {
				_state = MOD_LIST_RESULT_S;
				_GM._list.setResult((byte)1);
			}
			
			_GM.savePlayerData();
		}
	}

}
