/*
 * Shows a tournament bracket and runs the player's matches through a small state machine held in
 * _state. onShow reads an incoming mode from the layer-value slot and decides whether all entrants
 * fit on one screen or need two pages. In MOD_MAIN the confirm key loads the player and the
 * current opponent into the two player slots and moves to MOD_MATCH. A second confirm starts the
 * game and sets MOD_LIST_GAME_CALL. proc then advances to MOD_LIST_RESULT, reads the game result,
 * records a win or loss in the shared _GM._list and saves player data.
 */
package c2ma.android.bowling365.Ads.wqvga1;

public class MenuTournamentList extends Pb2LayerMenu
{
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
	 * Screen state: picks both the drawing branch in drawMenuBody and the key handler in
	 * Pb2KeyPressed. setMode resets it to MOD_MAIN.
	 */
	byte _state = MOD_MAIN;
	/**
	 * Mode received through the layer-value slot. keyPressedMatch passes _mode-1 on as the ending
	 * type's second argument.
	 */
	public byte _mode = MOD_MAIN;
	/**
	 * Bracket page shown when the list does not fit on one screen: 0 is the top half, 1 is the
	 * bottom half. Keys 50 and 56 flip it with XOR.
	 */
	private int _nPgeIndex;
	/**
	 * Set in onShow when sixteen rows of font 1 fit in the view area. While true, every entrant
	 * and bracket line is drawn and paging is disabled.
	 */
	public boolean TOURNAMENT_SINGLE_SCREEN = false;


	/**
	 * Stores the mode, returns to the main bracket view and forwards the same mode to the game
	 * manager.
	 */
	private void setMode(byte mode)
	{
		_mode = mode;
		_state = MOD_MAIN;
		_GM.setLayerTournamentListMode(mode);
	}

	@Override
	public boolean Pb2KeyPressed(int key_code)
	{
		// -11 is treated as back (-8), the OK soft key as the centre key (53)
		if(key_code == -11) key_code = -8;
		if(key_code == CONST.KEY_SOFT1_OK) key_code = 53;
		
		switch(_state)
		{
		case MOD_MAIN:
		case MOD_LIST_RESULT_S:
			keyPressedMain(key_code);
			break;
		case MOD_MATCH:
			keyPressedMatch(key_code);
			break;
		// Shown after a lost match. Back discards the bracket, and confirm rebuilds it for a retry
		// at the same license.
		case MOD_LIST_RESULT_F:
		{
			switch(key_code)
			{
			case -8:
				// Deletes the saved list so a later "continue" finds no tournament, then rewinds
				// navigation to layer 12.
				_GM._list.deleteList();
				_GM.naviRewind(12);
				return true;
			case 53:
				_GM.naviRewind(103);
				_GM.naviPopLayer();
				// The license is read before initForRetry(0) and written back. It is then handed
				// to layer 104 through the layer-value slot.
				int license = _GM._list.getLicense();
				_GM._list.setLicense((byte)license);
				_GM._list.initForRetry((byte) 0);
				_GM.putLayerValue(license);
				_GM.naviNext(104);
				return true;
			default:
				return true;
			}
		}
		}
		return true;
	}

	/**
	 * Draws one bracket connector 1 px wide: a horizontal run of xgap at screen_y, then a vertical
	 * run of ygap at its right end. The vertical run goes downward for an upper slot and upward
	 * for a lower slot, so each pair of slots meets at its midpoint.
	 */
	public void drawGraphLine(boolean isUp, int screen_x, int screen_y, int xgap, int ygap, int color)
	{
		if(isUp){
			_cDrawer.fillRect(screen_x, screen_y, xgap, 1, color);
			_cDrawer.fillRect(screen_x + xgap - 1, screen_y, 1, ygap, color);
		}
		else{
			_cDrawer.fillRect(screen_x, screen_y, xgap, 1, color);
			_cDrawer.fillRect(screen_x + xgap - 1, screen_y - ygap, 1, ygap, color);
		}
	}

	public void drawList(int i_FontHeight, int start_x, int start_y, boolean bOread)
	{
		int __round = 3;
		drawList(__round, i_FontHeight, start_x, start_y, bOread);
	}

	/**
	 * Draws the empty bracket for rounds 0..round. Round i has div = 2^i and characters.length/div
	 * connectors, each num_sero = fontHeight*div tall, so every round halves the count and doubles
	 * the spacing. With 16 entrants: 16, 8, 4 and then 2 connectors.
	 */
	public void drawList(int round, int i_FontHeight, int start_x, int start_y, boolean bOread)
	{
		int _round = round;
		int nGap = _cDrawer.getCanvasW() / 3;
		// Column width is a quarter of the space right of the name column, capped at two font
		// heights. At width 240 with font height 14: nGap 80, (240-80-10)>>2 = 37, capped to 28.
		int num_cell = (_cDrawer.getCanvasW() - nGap - 10) >> 2;
		
		if(num_cell > (i_FontHeight << 1))
			num_cell = i_FontHeight << 1;

		// Starts one column left of the first column because the loop adds num_cell before drawing
		// round 0.
		int xx  = start_x + nGap - num_cell;
		int yy  = start_y;
		int sub_num_cell = i_FontHeight / 2;

		for(int i = 0 ; i <= _round ; i++)
		{
			int xPow = 0;
			int div = 1;

			while(xPow < i)
			{
				xPow++;
				div *= 2;
			}

			int num_du = (_GM._list._characters.length) /  div;
			xx += num_cell;
			// Moves the baseline down by half a slot of the previous round (0, 1, 2, 4 half-font
			// steps), so each round's lines start midway between the pair below.
			yy += (div / 2) * sub_num_cell;

			for(int j = 0 ; j < num_du ; j++)
			{
				int num_sero = (sub_num_cell * 2) * div;
				boolean isUp = (j % 2 == 0)?true:false;
				if(TOURNAMENT_SINGLE_SCREEN)
				{
					if(bOread)
						drawOutLine(isUp, xx, yy + j * num_sero, num_cell, num_sero / 2 ,0x000000);
					else
						drawGraphLine(isUp, xx, yy + j * num_sero, num_cell, num_sero / 2, 0x878787);
				}
				else
				{
					// In paged mode each page draws only its half of the connectors. Page 1
					// subtracts num_du/2 so its half starts at the top of the screen.
					if(_nPgeIndex == 0 && j<(num_du/2))
					{
						if(bOread)
							drawOutLine(isUp, xx, yy + j * num_sero, num_cell, num_sero / 2 ,0x000000);
						else
							drawGraphLine(isUp, xx, yy + j * num_sero, num_cell, num_sero / 2, 0x878787);
					}
					else if(_nPgeIndex == 1 && j>=(num_du/2))
					{
						int drawline = j - (num_du/2);
						if(bOread)
							drawOutLine(isUp, xx, yy + drawline * num_sero, num_cell, num_sero / 2 ,0x000000);
						else
							drawGraphLine(isUp, xx, yy + drawline * num_sero, num_cell, num_sero / 2, 0x878787);
					}
				}
			}
		}
	}

	/**
	 * Lists entrant names right-aligned to the name column, with the player's own name on a
	 * highlight box. The bracket is drawn twice: a black 3 px outline pass, then the grey line
	 * over it. The player's path from drawRound goes on top.
	 */
	public void drawMain(int start_x, int start_y)
	{
		int i_FontHeight = _cDrawer.fontHeight((byte) 1);
		int nGap = _cDrawer.getCanvasW() / 3;

		if(_GM._list._characters != null)
		{
			if(TOURNAMENT_SINGLE_SCREEN)
			{
				// Centres a block sixteen font-rows tall in the space between the title and the
				// bottom bar. The first name's centre sits five pixels plus half a row below that
				// block's top.
				int nBottom = CONST.MENU_TITLE_HEIGHT + ((_cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT - CONST.MENU_TITLE_HEIGHT - 10 - (_cDrawer.fontHeight((byte) 1) << 4)) >> 1);
				start_y = nBottom + 5 + _cDrawer.fontHalfHeight((byte) 1);
				for(int i = 0 ; i <_GM._list._characters.length ; i++)
				{
					String str = _GM._list._characters[i]._player._name;
					str = CONST.resetString(_cDrawer, (byte) 1, str, nGap);
					int tW = _cDrawer.strWidth((byte) 1, str);
					if(i==_GM._list._me){
						_cDrawer.drawFillRoundRect(nGap-tW-2, start_y-(i_FontHeight>>1)+i*i_FontHeight, tW+4, i_FontHeight, 0xFFFA76, 0xFFFFFF);
					}
					_cDrawer.drawString(str, nGap, start_y+i*i_FontHeight, (byte) 1, 10);
				}
			}
			else
			{
				int nBottom = CONST.MENU_TITLE_HEIGHT + ((_cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT - CONST.MENU_TITLE_HEIGHT - 10 - (_cDrawer.fontHeight((byte) 1) << 3)) >> 1);
				start_y = nBottom + 5 + _cDrawer.fontHalfHeight((byte) 1);
				for(int i = 0 ; i <_GM._list._characters.length/2 ; i++)
				{
					// Paged mode shows half the entrants. Page 1 always starts at index 8.
					String str = _GM._list._characters[_nPgeIndex*8+i]._player._name;
					str = CONST.resetString(_cDrawer, (byte) 1, str, nGap);
					int tW = _cDrawer.strWidth((byte) 1, str);
					if(_nPgeIndex*8+i==_GM._list._me){
						_cDrawer.drawFillRoundRect(nGap-tW-2, start_y-(i_FontHeight>>1)+i*i_FontHeight, tW+4, i_FontHeight, 0xFFFA76, 0xFFFFFF);
					}
					_cDrawer.drawString(str, nGap, start_y+i*i_FontHeight, (byte) 1, 10);
				}
			}
		}

		drawList(i_FontHeight, 7, start_y, true);
		drawList(i_FontHeight, 7, start_y, false);
		if(_GM._list._characters != null)
			drawRound(_GM._list._characters[_GM._list._me]._round, i_FontHeight, 7, start_y);

		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
	}

	/**
	 * Stacks the player's and the guest's info panels. The gap below the first panel is 8 px on
	 * sub-QCIF handsets and 12 px otherwise.
	 */
	public void drawMatch(int start_y)
	{
		if (CONST.bSubqcifHandset || CONST.bQcifLandscape)
		{
			start_y -= 10;
		}
		else
		{
			start_y += 10;
		}

		int h = drawPlayerInfo(start_y, _GM._player, true, 1, true);
		start_y += CONST.bSubqcifHandset ? h+8 : h+12;
		drawPlayerInfo(start_y, _GM._guest, true, 2, false);
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
	}

	@Override
	public void drawMenuBody(int w, int h)
	{
		MCanvas.TBox_InitAll();
		// Registers the whole screen as touch box 1. proc turns a hit on it into key 50, a page
		// flip.
		_cDrawer.TBox_RegisterFullScreen(1);

		switch(_state)
		{
		case MOD_MAIN:
		case MOD_LIST_RESULT_S:
			setButtonStr(MLangHandler.get(154), "", MLangHandler.get(152));
			drawMain(w, h);
			break;
		case MOD_MATCH:
			h += CONST.MENU_ITEM_HEIGHT;
			setButtonStr(MLangHandler.get(154), "", buttonBack);
			drawMatch(h);
			break;
		case MOD_LIST_GAME_CALL:
		case MOD_LIST_RESULT:
			// While a game is running, navigation still has a next layer, so the bracket is
			// redrawn only once that layer is gone.
			if(!_GM._cNavigator.haveNext())
			{
				setButtonStr(MLangHandler.get(154), "", buttonBack);
				drawMain(w, h);
			}
			break;
		case MOD_LIST_RESULT_F:
			int y = (_cDrawer.getCanvasHH() - _cDrawer.fontHeight((byte) 1));
			int x = _cDrawer.getCanvasHW();
			_cDrawer.drawString(MLangHandler.get(327), x, y, _cDrawer.getCanvasW()-20, _cDrawer.getCanvasH(), (byte) 1, 17);
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
			_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
			break;
		}		
	}

	/**
	 * Same geometry as drawGraphLine but 3 px thick, with a 1 px margin on every side. It forms
	 * the dark border behind the thin line.
	 */
	public void drawOutLine( boolean isUp, int screen_x, int screen_y, int xgap, int ygap, int color )
	{
		if(isUp) {
			_cDrawer.fillRect( screen_x - 1, screen_y - 1, xgap + 2, 3, color);
			_cDrawer.fillRect( screen_x + xgap - 1 - 1, screen_y - 1, 3, ygap + 2, color);
		}
		else{
			_cDrawer.fillRect( screen_x - 1, screen_y - 1, xgap + 2, 3, color);
			_cDrawer.fillRect( screen_x + xgap - 1 - 1, screen_y - ygap - 1, 3, ygap + 2, color);
		}
	}

	public void drawRound(byte __round, int i_FontHeight, int start_x, int start_y)
	{
		drawRound((int)__round,  i_FontHeight,  start_x,  start_y);
	}

	/**
	 * Colours the winner's connector for each decided match in rounds 0.._round: yellow for the
	 * player, white otherwise. A negative round draws nothing.
	 */
	public void drawRound(int _round, int i_FontHeight, int start_x, int start_y)
	{
		if(_round < 0)
			return;

		int nGap = _cDrawer.getCanvasW() / 3;
		int num_cell = (_cDrawer.getCanvasW() - nGap - 10) >> 2;

		if(num_cell > (i_FontHeight << 1))
			num_cell = i_FontHeight << 1;
		
		int xx = start_x + nGap - num_cell;
		int yy = start_y;

		int sub_num_cell = i_FontHeight / 2;

		int color;

		for(int i = 0 ; i <= _round ; i++)
		{
			int xPow = 0;
			int div = 1;

			while(xPow < i)
			{
				xPow++;
				div *= 2;
			}

			int num_du = (_GM._list._characters.length) /  div;
			xx += num_cell;
			yy += (div / 2) * sub_num_cell;

			for(int j = 0 ; j < num_du ; j++)
			{
				// A negative value means match j of round i has no winner yet, so nothing is drawn
				// for it.
				int winner = _GM._list.findWinner(i, j);
				if(winner >= 0)
				{
					int num_sero = (sub_num_cell * 2) * div;
					// In round i the winner's slot is its original index divided by 2^i. For
					// example, entrant 5 sits in slot 2 of round 1 and slot 1 of round 2.
					int curDu = winner/div;

					if(winner == _GM._list._me)
						color = 0xFFFD55;
					else
						color = 0xFFFFFF;

					// Only a stored _win of 1 draws a line, with _dir choosing upper or lower. Any
					// other value draws nothing.
					switch(_GM._list._characters[winner]._match[i]._win)
					{
					case 1:
						{
							boolean isUp = (_GM._list._characters[winner]._match[i]._dir == 0)?true:false;
							if(TOURNAMENT_SINGLE_SCREEN)
							{
								drawGraphLine(isUp, xx, yy + curDu * num_sero, num_cell, num_sero / 2, color);
							}
							else
							{
								if(_nPgeIndex == 0 && curDu<(num_du/2))
								{
									drawGraphLine(isUp, xx, yy + curDu * num_sero, num_cell, num_sero / 2, color);
								}
								else if(_nPgeIndex == 1 && curDu>=(num_du/2))
								{
									drawGraphLine(isUp, xx, yy + (curDu-(num_du/2)) * num_sero, num_cell, num_sero / 2, color);
								}
							}
						}
						break;
					case 2:
						break;
					}


				}
			}
		}
	}

	public void keyPressedMain(int key_code)
	{
		switch(key_code)
		{
		case -8:
			_GM.naviRewind(105);
			break;

		case 53:
			int idx = _GM._list._me;
			byte round = _GM._list._characters[idx]._round;
			// The opponent index is read from the player's match record for the current round. The
			// opponent is loaded into slot 1 with a level of 1 + round + license*4, for example
			// license 2 in round 1 gives 10.
			byte matchCharIdx = _GM._list._characters[idx]._match[round]._matchplayer;
			_GM.setPlayer((byte) 0, _GM._list._characters[_GM._list._me]._player);
			_GM.setPlayer((byte) 1, _GM._list._characters[matchCharIdx]._player, (byte)(1+round+(_GM._list._license*4)));
			_state = MOD_MATCH;
			break;

		case 56:
		case 50:
			if(!TOURNAMENT_SINGLE_SCREEN)
				_nPgeIndex ^= 1;
			break;
		}
	}

	public void keyPressedMatch(int key_code)
	{
		if(key_code == 53)
		{
			_GM.setGameEnviroment(_GM.getPlayer((byte) 0), _GM.getPlayer((byte) 1),
				3, false, 10, _GM.setPinsStatus(true), (byte) 1, 0);

			// Round 3 is the last bracket column the main view draws. A game in that round gets
			// ending type 4 and a two-layer navigation, and earlier rounds go straight to layer 4.
			if(_GM._list._characters[_GM._list._me]._round == 3){
				_GM.setLayerEndingType((byte) 4, _mode-1);
				_GM.naviNext(5, 4);
			}else{
				_GM.naviNext(4);
			}
			// proc moves this to MOD_LIST_RESULT on its next call and then reads the result.
			_state = MOD_LIST_GAME_CALL;
		}
		else if(key_code == -8)
		{
			_state = MOD_MAIN;
		}
	}

	@Override
	public void onHide() {}

	@Override
	public void onShow()
	{
		if(_GM.isLayerValue())
			setMode((byte)_GM.popLayerValue());

		_title = MLangHandler.get(74);
		_nPgeIndex = 0;
		
		// Sixteen rows of font 1 are compared with the height between the title and the bottom bar
		// minus ten pixels. This flag is only ever set to true here.
		int nViewHeight = _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT-CONST.MENU_TITLE_HEIGHT-10;
		int nSubtitleHeight = _cDrawer.fontHeight((byte) 1) << 4;
		if(nSubtitleHeight < nViewHeight){
			TOURNAMENT_SINGLE_SCREEN = true;
		}
		
		if(TOURNAMENT_SINGLE_SCREEN && _GM._list._me>_GM._list._characters.length/2)
			_nPgeIndex = 1;
	}

	@Override
	public void proc()
	{
		switch(MCanvas.tbox_ref)
		{
		case 1:
			keyPressed(50);
			break;
		}

		if(_state == MOD_LIST_GAME_CALL) {
			_state = MOD_LIST_RESULT;
		}else if(_state == MOD_LIST_RESULT) {
			// A result of 1 or 11 counts as a win and records 1 in the list. A result of 0 or 10
			// counts as a loss and records 2.
			if(_GM.getGameResult((byte) 0) == 1)
			{
				_state = MOD_LIST_RESULT_S;
				_GM._list.setResult((byte) 1);
			}
			else if(_GM.getGameResult((byte) 0) == 0)
			{
				_state = MOD_LIST_RESULT_F;
				_GM._list.setResult((byte) 2);
			}
			else if(_GM.getGameResult((byte) 0) == 2)
			{
				// a tie is decided by the total strike count
				Gamer t_player0 = _GM.getPlayer((byte) 0);
				Gamer t_player1 = _GM.getPlayer((byte) 1);
				// On equal strike totals the player, in slot 0, wins the tie.
				if(t_player0._nLocTotalstrike >= t_player1._nLocTotalstrike){
					_state = MOD_LIST_RESULT_S;
					_GM._list.setResult((byte) 1);
				}else{
					_state = MOD_LIST_RESULT_F;
					_GM._list.setResult((byte) 2);
				}
			}
			else if(_GM.getGameResult((byte) 0) == 10)
			{
				_state = MOD_LIST_RESULT_F;
				_GM._list.setResult((byte) 2);
			}
			else if(_GM.getGameResult((byte) 0) == 11)
			{
				_state = MOD_LIST_RESULT_S;
				_GM._list.setResult((byte) 1);
			}
			// Player data is saved after every check, including one whose result matched none of
			// the cases above. In that case the state stays MOD_LIST_RESULT and the check repeats
			// on the next proc call.
			_GM.savePlayerData();
		}
	}
}
