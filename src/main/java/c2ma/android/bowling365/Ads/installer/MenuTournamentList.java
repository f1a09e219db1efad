/*
 * Shows a knockout tournament bracket, starts the player's next match and records its outcome.
 * Keys go through Pb2KeyPressed and drawing through drawMenuBody, and both branch on _state. proc
 * moves MOD_LIST_GAME_CALL to MOD_LIST_RESULT on one pass, and on a later pass turns the game
 * result into a win or loss state, writing it through _GM._list.setResult. onShow takes an
 * optional mode from the layer value and resets the page. It also decides whether all bracket rows
 * fit on one screen or are split into two pages chosen by _nPgeIndex.
 */
package c2ma.android.bowling365.Ads.installer;

public class MenuTournamentList extends Pb2LayerMenu {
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
	 * Drives both key handling and drawing; setMode resets it to MOD_MAIN, while _mode keeps the
	 * value passed in.
	 */
	byte _state = MOD_MAIN;			// Drawing mode
	/**
	 * Only 0 or 1 is used: keyPressedMain toggles it with XOR. Page 0 draws the first half of the
	 * bracket rows and page 1 the second half.
	 */
	private int _nPgeIndex;			// Will show only part of a tournament. Use this to switch

	public byte _mode = MOD_MAIN;
	/**
	 * onShow only ever sets this to true, never back to false.
	 */
	public boolean TOURNAMENT_SINGLE_SCREEN = false;

	/**
	 * Resetting _state makes every newly set mode start on the bracket view, and _GM is told the
	 * mode as well.
	 */
	private void setMode(byte mode) {
		_mode = mode;
		_state = MOD_MAIN;
		_GM.setLayerTournamentListMode(mode);
	}

	@Override
	public boolean Pb2KeyPressed(int key) {
		// Key -11 is folded into -8 (back) and the soft OK key into 53 (confirm), so the handlers
		// below only test -8 and 53.
		if (key == -11)
			key = -8;
		if (key == CONST.KEY_SOFT1_OK)
			key = 53;

		// MOD_LIST_RESULT_S shares the main handler, so confirming after a win starts the next
		// match; MOD_LIST_GAME_CALL and MOD_LIST_RESULT ignore keys.
		switch (_state) {
		case MOD_MAIN:
		case MOD_LIST_RESULT_S:
			keyPressedMain(key);
			break;
		case MOD_MATCH:
			keyPressedMatch(key);
			break;
		case MOD_LIST_RESULT_F:		// 5
			switch (key) {
			case -8:
				// Back after a loss drops the saved bracket before rewinding the navigator.
				_GM._list.deleteList();
				_GM.naviRewind(12);
				break;
			case 53:
				// Restart a tournament
				_GM.naviRewind(103);
				_GM.naviPopLayer();
				// The license is read and written back before initForRetry so the retried bracket
				// keeps it. putLayerValue leaves it for the layer opened by naviNext(104).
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

	/**
	 * Draws a horizontal segment of width w at y, then a vertical one at its right end x+w-1. If
	 * bLineUp is true it runs h pixels from y toward larger y; otherwise it covers y-h up to y.
	 */
	public void drawGraphLine(boolean bLineUp, int x, int y, int w, int h, int color) {
		if (bLineUp) {
			_cDrawer.fillRect(x, y, w, 1, color);
			_cDrawer.fillRect(x + w - 1, y, 1, h, color);
		} else {
			_cDrawer.fillRect(x, y, w, 1, color);
			_cDrawer.fillRect(x + w - 1, y - h, 1, h, color);
		}
	}

	public void drawList(int nFontH, int x, int y, boolean bUpper) {
		// Depth 3 draws four rounds, i = 0..3.
		drawList(3, nFontH, x, y, bUpper);
	}

	/*
	 * Draw the tournament mode lines
	 */
	public void drawList(int depth, int nFontH, int x, int y, boolean bUpper) {
		// Column width is a quarter of the canvas right of the name column, minus 10, capped at
		// two font heights. Example: canvas 480 gives (480-160-10)>>2 = 77, and font height 20
		// caps it at 40.
		int nMaxWidth = (_cDrawer.getCanvasW() - _cDrawer.getCanvasW() / 3 - 10) >> 2;
		if (nMaxWidth > (nFontH << 1))
			nMaxWidth = nFontH << 1;

		int lenLine;

		int rowCount;
		// x starts one column back because each round adds nMaxWidth before drawing. Halving
		// nFontH makes 2*nFontH equal one name row from drawMain.
		x = _cDrawer.getCanvasW() / 3 + x - nMaxWidth;
		nFontH /= 2;
		// lenLine is 2^i, so with 16 characters the rounds have 16, 8, 4 and 2 connectors. The y
		// shift grows by lenLine/2 half-rows each round (0, 1, 3, 7 in total), which centres every
		// connector between the pair it joins.
		for (int i = 0; i <=depth; i++) {
			lenLine = 1;
			for (int j = 0; j < i; ++j)
				lenLine *= 2;											// 1, 2, 4, 8

			rowCount = _GM._list._characters.length / lenLine;

			x += nMaxWidth;

			y += (lenLine / 2) * nFontH;

			for (int j = 0; j < rowCount; ++j) {
				// Even rows draw toward larger y and odd rows toward smaller y, so rows j and j+1
				// meet at the right end of the column.
				if (TOURNAMENT_SINGLE_SCREEN) {
					if (bUpper)
						drawOutLine(j % 2 == 0, x, y + j * lenLine * nFontH * 2, nMaxWidth, nFontH * lenLine, 0);
					else
						drawGraphLine(j % 2 == 0, x, y + j * lenLine * nFontH * 2, nMaxWidth, nFontH * lenLine, 0x878787);

				} else {
					// In two-page mode each page draws only its half of the rows. Page 1 subtracts
					// rowCount/2 so its first row starts at the top.
					if (_nPgeIndex == 0 && j < rowCount / 2) {
						if (bUpper)
							drawOutLine(j % 2 == 0, x, y + j * lenLine * nFontH * 2, nMaxWidth, nFontH * lenLine, 0);
						else
							drawGraphLine(j % 2 == 0, x, y + j * lenLine * nFontH * 2, nMaxWidth, nFontH * lenLine, 0x878787);

					} else if (_nPgeIndex == 1 && j >= rowCount / 2) {
						if (bUpper)
							drawOutLine(j % 2 == 0, x, y + (j - rowCount / 2) * lenLine * nFontH * 2, nMaxWidth, nFontH * lenLine, 0);
						else
							drawGraphLine(j % 2 == 0, x, y + (j - rowCount / 2) * lenLine * nFontH * 2, nMaxWidth, nFontH * lenLine, 0x878787);
					}

				}

			}
		}
	}

	public void drawMain(int x, int y) {
		int height = _cDrawer.fontHeight((byte) 1);
		int nMaxWidth = _cDrawer.getCanvasW() / 3;

		/*
		 * Draw all the players, draw vertically.
		 */
		if (_GM._list._characters != null) {
			if (TOURNAMENT_SINGLE_SCREEN) {
				// Centres 16 name rows between the title and the bottom bar, then adds half a font
				// height.
				y = ((_cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT - CONST.MENU_TITLE_HEIGHT - 10 - (_cDrawer.fontHeight((byte) 1) << 4)) >> 1) + CONST.MENU_TITLE_HEIGHT + 5 + _cDrawer.fontHalfHeight((byte) 1);
				for (int i = 0; i < _GM._list._characters.length; ++i) {
					String str = _GM._list._characters[i]._player._name;
					str = CONST.resetString(_cDrawer, (byte) 1, str, nMaxWidth);
					int len = _cDrawer.strWidth((byte) 1, str);
					// The player's own name gets a filled rounded box sized to the text width plus
					// 4.
					if (i == _GM._list._me) {
						_cDrawer.drawFillRoundRect(nMaxWidth - len - 2, y - (height >> 1) + i * height, len + 4, height, 0xFFFA76, 0xFFFFFF);
					}
					_cDrawer.drawString(str, nMaxWidth, y + i * height, (byte) 1, 10);
				}
			} else {
				// Centres 8 rows. The index offset is fixed at 8 per page, so page 1 lists entries
				// 8 onward.
				y = ((_cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT - CONST.MENU_TITLE_HEIGHT - 10 - (_cDrawer.fontHeight((byte) 1) << 3)) >> 1) + CONST.MENU_TITLE_HEIGHT + 5 + _cDrawer.fontHalfHeight((byte) 1);
				for (int i = 0; i < _GM._list._characters.length / 2; ++i) {
					String str = _GM._list._characters[i + _nPgeIndex * 8]._player._name;
					str = CONST.resetString(_cDrawer, (byte) 1, str, nMaxWidth);
					int len = _cDrawer.strWidth((byte) 1, str);
					if (i + _nPgeIndex * 8 == _GM._list._me) {
						_cDrawer.drawFillRoundRect(nMaxWidth - len - 2, y - (height >> 1) + i * height, len + 4, height, 0xFFFA76, 0xFFFFFF);
					}
					_cDrawer.drawString(str, nMaxWidth, y + i * height, (byte) 1, 10);
				}
			}
		}
		// Outline pass, then grey pass, then drawRound overlays winner paths.
		drawList(height, 7, y, true);
		drawList(height, 7, y, false);

		// Draw the result signs.
		if (_GM._list._characters != null)
			drawRound(_GM._list._characters[_GM._list._me]._round, height, 7, y);	// x = 7

		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
	}

	public void drawMatch(int y) {
		// y moves down 10 on regular screens and up 10 on small ones. The guest block is placed
		// below the player block using the height drawPlayerInfo returns plus a gap of 8 or 12.
		if (!CONST.bSubqcifHandset && !CONST.bQcifLandscape) {
			y += 10;
		} else {
			y -= 10;
		}
		int dy = drawPlayerInfo(y, _GM._player, true, 1, true);

		if (CONST.bSubqcifHandset) {
			dy += 8;
		} else {
			dy += 12;
		}

		drawPlayerInfo(y + dy, _GM._guest, true, 2, false);

		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
	}

	@Override
	public void drawMenuBody(int x, int y) {
		// Every frame clears the touch boxes and registers a full-screen box 1; proc turns a touch
		// on it into key 50, which flips the page.
		MCanvas.TBox_InitAll();
		_cDrawer.TBox_RegisterFullScreen(1);
		switch (_state) {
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
		case MOD_LIST_GAME_CALL:			// case 2
		case MOD_LIST_RESULT:				// case 3
			// While a game call or result is pending, the bracket is drawn only when the navigator
			// has no next layer.
			if (!_GM._cNavigator.haveNext()) {
				setButtonStr(MLangHandler.get(154), "", buttonBack);
				drawMain(x, y);
			}
			break;
		case MOD_LIST_RESULT_F:				// Case 5
			// The loss screen centres message 327 on the canvas, wrapped to the canvas width minus
			// 20.
			y = _cDrawer.getCanvasHH() - _cDrawer.fontHeight((byte) 1);
			x = _cDrawer.getCanvasHW();
			_cDrawer.drawString(MLangHandler.get(327), x, y, _cDrawer.getCanvasW() - 20, _cDrawer.getCanvasH(), (byte) 1, 17);

			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
			_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);

			break;
		}
	}

	/**
	 * Same shape as drawGraphLine but 3 pixels thick and one pixel wider on each side, so a
	 * 1-pixel line drawn later sits in its middle.
	 */
	public void drawOutLine(boolean bLineUp, int x, int y, int w, int h, int color) {
		if (bLineUp) {
			_cDrawer.fillRect(x - 1, y - 1, w + 2, 3, color);
			_cDrawer.fillRect(x + w - 1 - 1, y - 1, 3, h + 2, color);
		} else {
			_cDrawer.fillRect(x - 1, y - 1, w + 2, 3, color);
			_cDrawer.fillRect(x + w - 1 - 1, y - h - 1, 3, h + 2, color);
		}
	}

	public void drawRound(byte round, int nFontH, int x, int y) {
		drawRound((int) round, nFontH, x, y);
	}

	/*
	 * Draw the results in the tournament mode lines
	 */
	public void drawRound(int round, int nFontH, int x, int y) {
		// A negative round means the player has no result to show yet.
		if (round < 0)
			return;

		int nMaxWidth = (_cDrawer.getCanvasW() - _cDrawer.getCanvasW() / 3 - 10) >> 2;
		if (nMaxWidth > (nFontH << 1))
			nMaxWidth = nFontH << 1;

		int lenLine;
		int rowCount;

		// Uses the same geometry as drawList so the coloured paths lie exactly on the grey
		// connectors.
		x = _cDrawer.getCanvasW() / 3 + x - nMaxWidth;
		nFontH /= 2;
		for (int i = 0; i <= round; ++i) {
			lenLine = 1;
			for (int j = 0; j < i; ++j)
				lenLine *= 2;																//lenLine = 1, 2, 4, 8

			rowCount = _GM._list._characters.length / lenLine;

			x += nMaxWidth;

			y += (lenLine / 2) * nFontH;

			for (int j = 0; j < rowCount; ++j) {
				int me = _GM._list.findWinner(i, j); 										// winner of match (i, j), negative if none
				if (me < 0)
					continue;

				// Example: in round 2 (lenLine 4), character 9 gives connector row 9/4 = 2.
				int pos = me / lenLine;														// line of the winner in this round

				int color = 0xFFFFFF;
				// The player's own path is yellow; every other winner's path is white.
				if (me == _GM._list._me)
					color = 0xFFFD55;

				if (_GM._list._characters[me]._match[i]._win == 1) {						// won
					boolean bLineUp;
					// _dir 0 draws like an even row, toward larger y; any other value draws toward
					// smaller y.
					if (_GM._list._characters[me]._match[i]._dir == 0)
						bLineUp = true;
					else
						bLineUp = false;

					if (TOURNAMENT_SINGLE_SCREEN) {
						drawGraphLine(bLineUp, x, y + pos * lenLine * nFontH * 2, nMaxWidth, nFontH * lenLine, color);

					} else {
						if (_nPgeIndex == 0 && pos < rowCount / 2) {
							drawGraphLine(bLineUp, x, y + pos * lenLine * nFontH * 2, nMaxWidth, nFontH * lenLine, color);

						} else if (_nPgeIndex == 1 && pos >= rowCount / 2) {

							drawGraphLine(bLineUp, x, y + (pos - rowCount / 2) * lenLine * nFontH * 2, nMaxWidth, nFontH * lenLine, color);
						}
					}
				} else if (_GM._list._characters[me]._match[i]._win == 2) {					// lost: no line drawn
				}
			}
		}
	}

	public void keyPressedMain(int keyCode) {
		switch (keyCode) {
		// Confirm makes this player player 0 and sets player 1 to the opponent stored for the
		// current round. The stage value passed is round + license*4 + 1, so license 1 in round 2
		// gives 7.
		case 53:
			int me = _GM._list._me;
			byte round = _GM._list._characters[me]._round;
			byte matchplayer = _GM._list._characters[me]._match[round]._matchplayer;
			_GM.setPlayer((byte) 0, _GM._list._characters[_GM._list._me]._player);
			_GM.setPlayer((byte) 1, _GM._list._characters[matchplayer]._player, (byte) (round + _GM._list._license * 4 + 1));
			_state = MOD_MATCH;
			break;
		case -8:	// exit main menu of Tournament List mode
			_GM.naviRewind(105);
			break;
		case 50: // switch page
		case 56:
			if (!TOURNAMENT_SINGLE_SCREEN)
				_nPgeIndex ^= 1;
			break;
		}
	}

	public void keyPressedMatch(int keyCode) {
		if (keyCode == 53) {
			// Round 3 is the last column drawList draws by default. For it, an ending type of 4
			// with _mode - 1 is set and navigation goes through 5 and 4; earlier rounds go
			// straight to 4.
			_GM.setGameEnviroment(_GM.getPlayer((byte) 0), _GM.getPlayer((byte) 1), 3, false, 10, _GM.setPinsStatus(true), (byte) 1, 0);
			if (_GM._list._characters[_GM._list._me]._round == 3) {
				_GM.setLayerEndingType((byte) 4, _mode - 1);
				_GM.naviNext(5, 4);
			} else {
				_GM.naviNext(4);
			}
			// The state is left at MOD_LIST_GAME_CALL, so proc can pick up the finished game.
			_state = MOD_LIST_GAME_CALL;
		} else if (keyCode == -8) {
			_state = MOD_MAIN;
		}
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onShow() {
		// A mode left as the layer value by the previous layer is consumed here.
		if (_GM.isLayerValue()) {
			byte mode = (byte) _GM.popLayerValue();
			setMode(mode);
		}
		_title = MLangHandler.get(74);
		_nPgeIndex = 0;
		// One screen is used when 16 font rows fit between the title and the bottom bar, minus 10
		// pixels.
		if ((_cDrawer.fontHeight((byte) 1) << 4) < _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT - CONST.MENU_TITLE_HEIGHT - 10) {
			TOURNAMENT_SINGLE_SCREEN = true;
		}

		if (TOURNAMENT_SINGLE_SCREEN) {
			if (_GM._list._me > _GM._list._characters.length / 2)
				_nPgeIndex = 1;
		}
	}

	@Override
	public void proc() {
		// Touch box 1 is the full-screen box registered in drawMenuBody, and it maps to key 50
		// (page switch).
		switch (MCanvas.tbox_ref) {
		case 1:
			keyPressed(50);
			break;
		}

		// The result is read on the proc pass after the game call, not the same pass.
		if (_state == MOD_LIST_GAME_CALL) {
			_state = MOD_LIST_RESULT;
		} else if (_state == MOD_LIST_RESULT) // Game over
		{
			// Results 0 and 10 become a loss (state F, setResult 2) and 1 and 11 a win (state S,
			// setResult 1). Result 2 is decided by total strikes, and the player wins when equal,
			// so 5 against 5 is a win. Any other value leaves the state unchanged, and player data
			// is saved on each pass through this branch.
			if (_GM.getGameResult((byte) 0) == 0)
			{
				_state = MOD_LIST_RESULT_F;
				_GM._list.setResult((byte) 2);

			} else if (_GM.getGameResult((byte) 0) == 1) {
				_state = MOD_LIST_RESULT_S;
				_GM._list.setResult((byte) 1);
			} else if (_GM.getGameResult((byte) 0) == 2) {
				if (_GM.getPlayer((byte) 0)._nLocTotalstrike >= _GM.getPlayer((byte) 1)._nLocTotalstrike) {
					_state = MOD_LIST_RESULT_S;
					_GM._list.setResult((byte) 1);
				} else {
					_state = MOD_LIST_RESULT_F;
					_GM._list.setResult((byte) 2);
				}
			} else if (_GM.getGameResult((byte) 0) == 10) {
				_state = MOD_LIST_RESULT_F;
				_GM._list.setResult((byte) 2);

			} else if (_GM.getGameResult((byte) 0) == 11) {
				_state = MOD_LIST_RESULT_S;
				_GM._list.setResult((byte) 1);
			}
			_GM.savePlayerData();
		}
	}

}
