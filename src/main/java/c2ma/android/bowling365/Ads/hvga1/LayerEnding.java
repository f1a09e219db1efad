/*
 * Shows the end-of-game result screen for several game modes and handles its keys. onShow copies
 * the requested base mode and class from the game manager. The first proc call turns that base
 * mode into a result mode, awarding trophies, unlocking the next mission, saving data, and picking
 * a sound and result text. draw and Pb2KeyPressed then branch on that result mode. notClear reads
 * LayerGame's per-frame fallen-pin table to count the pins left standing, which the result rows
 * display.
 */
package c2ma.android.bowling365.Ads.hvga1;

public class LayerEnding  extends Pb2LayerMenu  {
	/**
	 * Tournament class copied from the game manager in setMode; proc passes it to setTrophy and
	 * uses class 2 to pick text 215 instead of 51.
	 */
	public byte _classChk;
	/**
	 * Base modes (1, 4, 7, 11, 14, 20, 23) are what onShow receives, and proc replaces each with a
	 * result mode. getResult builds them by offset, success as base+1 and failure as base+2, so 4
	 * becomes 5 or 6 and 20 becomes 21 or 22; a battle tie adds 100, giving 120.
	 */
	public static final byte MOD_NONE = 0;
	public static final byte MOD_QUALIFICATION = 1;
	public static final byte MOD_QUALIFICATION_RESULT_S = 2;
	/**
	 * Set from _GM._player on each onShow; single-player result rows, trophy updates and license
	 * increments all use it.
	 */
	private Gamer _player;
	public static final byte MOD_QUALIFICATION_RESULT_F = 3;
	public static final byte MOD_TOURNAMENTLIST = 4;
	public static final byte MOD_TOURNAMENTLIST_RESULT_S = 5;
	public static final byte MOD_TOURNAMENTLIST_RESULT_F = 6;
	public static final byte MOD_SPECIAL_MISSION = 7;
	public static final byte MOD_SPECIAL_MISSION_RESULT_S = 8;
	public static final byte MOD_SPECIAL_MISSION_RESULT_S_TROPHY = 9;
	public static final byte MOD_SPECIAL_MISSION_RESULT_F = 10;
	public static final byte MOD_SPECIAL_STRIKE = 11;
	public static final byte MOD_SPECIAL_STRIKE_RESULT_S = 12;
	public static final byte MOD_SPECIAL_STRIKE_RESULT_F = 13;
	public static final byte MOD_SPECIAL_9BALL = 14;
	public static final byte MOD_SPECIAL_9BALL_RESULT_S = 15;
	public static final byte MOD_SPECIAL_9BALL_RESULT_F = 16;
	public static final byte MOD_BATTLE = 20;
	public static final byte MOD_BATTLE_RESULT_S = 21;
	public static final byte MOD_BATTLE_RESULT_F = 22;
	public static final byte MOD_QUICK = 23;
	public static final byte MOD_QUICK_RESULT_S = 24;
	public static final byte MOD_BATTLE_RESULT_TIE = 120;
	/**
	 * Starts as a base mode from onShow and holds a result mode after the first proc; draw and key
	 * handling act only on result modes.
	 */
	public byte _nCurMode;
	/**
	 * Language string id for the result text; onShow resets it to 0, and proc keeps 0 for outcomes
	 * that set no text.
	 */
	public int _textIndex;
	boolean result = false;
	public boolean _bSoundPlayed;
	
	/**
	 * Plays sound 5 for a win or 6 for a loss, but only on the first call after onShow clears
	 * _bSoundPlayed, so repeated proc calls stay silent.
	 */
	private void playResultSound(boolean win) {
		if (!_bSoundPlayed) {
			if (win) {
				_cSoundPlayer.playSound(5);
			} else {
				_cSoundPlayer.playSound(6);
			}
			_bSoundPlayed = true;
		}
	}
	
	/**
	 * Takes the current player from the manager so later drawing and trophy code see this game's
	 * player; classNum is narrowed to a byte.
	 */
	private void setMode(byte curMode, int classNum) {
		_player = _GM._player;
		_nCurMode = curMode;
		_classChk = (byte)classNum;
	}

	/**
	 * Prepends notices to the text, the last added on top, then hands it to the drawer's
	 * multi-line buffer, which drawWin paints later.
	 */
	private void setResultString(String str) {
		// Notice 335 is added only when the score reaches 300, the maximum in ten-pin bowling.
		if (_player._nLocGamescore >= 300){
			str = MLangHandler.get(335) + "\n" + str;
		}
		// _specialIndex advances with each notice, so each threshold is announced once. With
		// _missionPass already 9 and _specialIndex 0, both blocks run in one call: the index goes
		// 0 to 1 to 2, and the 81 notice ends up above the 80 notice.
		if (_GM._missionPass >= 5
				&& MenuSpecialGame._specialIndex == 0) {
			MenuSpecialGame._specialIndex = 1;
			str = MLangHandler.get(80) + " " + MLangHandler.get(339) + "\n"
					+ str;
		}
		if (_GM._missionPass >= 9
				&& MenuSpecialGame._specialIndex == 1) {
			MenuSpecialGame._specialIndex = 2;
			str = MLangHandler.get(81) + " " + MLangHandler.get(339) + "\n"
					+ str;
		}
		_cDrawer.setStringMultiLine(str, _cDrawer.getCanvasW(), (byte)1);
	}

	@Override
	public boolean Pb2KeyPressed(int keyCode)
	{
		// Key -11 is handled exactly like -8.
		if(keyCode == -11)
			keyCode = -8;
		// The soft OK key is folded into 53 so both confirm the same way; other keys do nothing,
		// and the method still returns true.
		switch (keyCode == CONST.KEY_SOFT1_OK ? 53 : keyCode) {
		// -8 acts only on the two retry screens; in every other mode it is ignored.
		case -8:
		{
			switch (_nCurMode) 
			{
				case MOD_SPECIAL_STRIKE_RESULT_F:
				case MOD_SPECIAL_9BALL_RESULT_F:
					
					_GM.putLayerValue(1);
					_GM.naviBack();
					break;
			}
		}
			break;
		case 53:
		{
			switch (_nCurMode) 
			{
				case MOD_QUALIFICATION_RESULT_S:
					// Values passed to putLayerValue differ per outcome: 0 for a passed
					// qualification, 1 for a failed one, 2 for any mission result.
					_GM.putLayerValue(0);
					_GM.naviBack();
					break;	
				case MOD_QUALIFICATION_RESULT_F:
					_GM.putLayerValue(1);
					_GM.naviBack();
					break;		
					
				case MOD_SPECIAL_MISSION_RESULT_S:
				case MOD_SPECIAL_MISSION_RESULT_S_TROPHY:
				case MOD_SPECIAL_MISSION_RESULT_F:
				
					_GM.putLayerValue(2);
					_GM.naviBack();
					break;	
				case MOD_SPECIAL_9BALL_RESULT_S:
				case MOD_SPECIAL_STRIKE_RESULT_S:
					
					_GM.putLayerValue(1);
					_GM.naviBack();
					break;
				//13,16(failed) : 게임을 새로시작
				case MOD_SPECIAL_STRIKE_RESULT_F:
					
					// Retry: after going back and popping the layer, a fresh strike game is
					// configured with the same 200 target that proc checks for success. The ending
					// type is reset to the base MOD_SPECIAL_STRIKE, and navigation moves forward
					// to start it again.
					_GM.putLayerValue(1);
					_GM.naviBack();
					_GM.naviPopLayer();	
					_GM.setGameEnviroment(_GM.getPlayer((byte)0), null, 7, false, 10, _GM.setPinsStatus(true), (byte)2, 200);
					_GM.setLayerEndingType(LayerEnding.MOD_SPECIAL_STRIKE);
					_GM.naviNext(5, 4);
					break;
				case MOD_SPECIAL_9BALL_RESULT_F:
					_GM.putLayerValue(1);
					_GM.naviBack();
					_GM.naviPopLayer();	
					// Same retry sequence for game type 8, with 180 matching proc's success
					// threshold and type 8 matching the nine-frame counting in notClear and
					// drawEndingResult.
					_GM.setGameEnviroment(_GM.getPlayer((byte)0), null, 8, false, 9, _GM.setPinsStatus(true), (byte)2, 180);
					_GM.setLayerEndingType(LayerEnding.MOD_SPECIAL_9BALL);
					_GM.naviNext(5, 4);
					break;
					
				case MOD_TOURNAMENTLIST_RESULT_S:
				case MOD_TOURNAMENTLIST_RESULT_F:
					// Tournament results return to navigation point 103 rather than one step back.
					_GM.naviRewind(103);
					break;
				case MOD_BATTLE_RESULT_S:
				case MOD_BATTLE_RESULT_F:
				case MOD_BATTLE_RESULT_TIE:
					_GM.naviBack();
					break;	

				case MOD_QUICK_RESULT_S:
					// In demo builds the quick-game result moves forward to 113 instead of going
					// back.
					if (!isDemo)
					{
						_GM.naviBack();
					}
					else
					{
						_GM.naviNext(113);
					}		
					break;
			}
		}
			break;
		}
		
		return true;
	}
	
	@Override
	public void draw() 
	{

		// drawMenuTop returns the y below the title area, which drawMenuBody uses as the top of
		// its content.
		int ytop = drawMenuTop();
		drawMenuBody(0,ytop);
		drawMenuButton();

	}
	
	
	@Override
	public void drawMenuBody(int xtop, int ytop) {
		MCanvas.TBox_InitAll();
		_cDrawer.eraseGameScreen(0);
		
		if (_cResMgr._menuBack != null) {
			_cDrawer.drawImage(_cResMgr._menuBack, _cDrawer.getCanvasHW(),
					_cDrawer.getCanvasHH(), 3);
		}
		
		_cDrawer.TBox_RegisterIcon(-1,_cResMgr._imgIconConfirm,true);
		
		// midLine separates the headline band from the result rows; without the ending images it
		// sits a fixed 10 pixels below ytop.
		int midLine = ytop + (CONST.DRAW_ENDING ? _cResMgr._imgWin.getHeight() : 10); 
		
		_cDrawer.fillRect(0, ytop - 2, _cDrawer.getCanvasW(), 2, 0xe9025e);
		_cDrawer.fillRect(0, midLine, _cDrawer.getCanvasW(), 2, 0xe9025e);
				
		switch (_nCurMode) {
		case MOD_QUALIFICATION_RESULT_S:
			drawWin(ytop, midLine, true, true, MLangHandler.get(184));
			break;
		case MOD_QUALIFICATION_RESULT_F:
			drawFail(ytop, midLine, true);
			break;
		case MOD_TOURNAMENTLIST_RESULT_S:
			drawWin(ytop, midLine, true, true, MLangHandler.get(184));
			break;
		case MOD_TOURNAMENTLIST_RESULT_F:
			drawFail(ytop, midLine, true);
			break;
		case MOD_SPECIAL_MISSION_RESULT_S:
			drawWin(ytop, midLine, true, false);
			break;
		case MOD_SPECIAL_MISSION_RESULT_S_TROPHY:
			drawWin(ytop, midLine, true, false);
			break;
		case MOD_SPECIAL_MISSION_RESULT_F:
			drawFail(ytop, midLine, false);
			break;		
		case MOD_SPECIAL_STRIKE_RESULT_S:
		case MOD_SPECIAL_9BALL_RESULT_S:
			drawWin(ytop, midLine, true, true, MLangHandler.get(184));
			break;
			//13,16(failed)
		case MOD_SPECIAL_STRIKE_RESULT_F:
		case MOD_SPECIAL_9BALL_RESULT_F:
			// Only the retry screens add a back icon besides confirm: back leaves without
			// retrying, while confirm restarts the game.
			_cDrawer.TBox_RegisterIcon(-2,_cResMgr._imgIconBack,false);
			drawFailRetry(ytop, midLine, true);
			break;
		case MOD_BATTLE_RESULT_S:
		{
			// Battle screens draw only the headline (no text, no single-player rows) and then list
			// both players, with missed counts from LayerGame players 0 and 1.
			int missed = notClear(0);
			int oppMissed = notClear(1);
			drawWin(ytop, midLine, false, false);
			drawEndingMultiResult(_player, midLine, 0, missed, oppMissed);
		}
		break;
		case MOD_BATTLE_RESULT_F:
		{
			int missed = notClear(0);
			int oppMissed = notClear(1);
			drawWin(ytop, midLine, false, false);
			drawEndingMultiResult(_player, midLine, 1, missed, oppMissed);
		}
		break;
		case MOD_BATTLE_RESULT_TIE:
		{
			int missed = notClear(0);
			int oppMissed = notClear(1);
			drawWin(ytop, midLine, false, false);
			drawEndingMultiResult(_player, midLine, 2, missed, oppMissed);
		}
		break;
		case MOD_QUICK_RESULT_S:
			drawWin(ytop, midLine, false, true, "");
			break;

		}
	}
	
	public void drawEndingMultiResult(Gamer player, int midLine, int dispMode, int missedMe, int missedOpp) {
				
		// userW leaves 4 pixels of total margin, and dim1X is its left edge when centered on
		// getCanvasHW.
		int userW = _cDrawer.getCanvasW() - 4;
		int dim1X = _cDrawer.getCanvasHW() - userW / 2;
		int canvasH;
		
		// Draws the separator line one font height below midLine, under the heading drawn next.
		drawResultBox(midLine, _cDrawer.getCanvasW(), 70);
		if (player != null) {
			
			// Mode 0 (MOD_BATTLE_RESULT_S) heads with the player's name and lists the player
			// first. Mode 1 (RESULT_F) heads with the guest and lists the guest first. Any other
			// value (the tie) uses heading 332 with the player first.
			if (dispMode == 0) {  	
				
				_cDrawer.drawString(player._name + " - " + MLangHandler.get(147), dim1X, midLine + 2 + (_cDrawer.fontHeight((byte)1) >> 1), (byte)1, 6);
				midLine += _cDrawer.fontHeight((byte)1) + 5;
				
				// Each of the two blocks gets half of the height left between the heading and the
				// bottom bar, minus 3 pixels; the second block starts 2 pixels past the first
				// block's end, where the divider is drawn.
				canvasH = (_cDrawer.getCanvasH() - midLine - _cResMgr._imgBottomBar.getHeight() - 3) >> 1;
				int gap = drawMultiResult(player, dim1X, userW, midLine, missedMe, canvasH);
				_cDrawer.fillRect(0, gap + 2, _cDrawer.getCanvasW(), 1, 0xe9025e);
				drawMultiResult(GlobalManager.getInstance()._guest, dim1X, userW, gap + 2, missedOpp, canvasH);
						
			}
			else if (dispMode == 1) {            
				
				_cDrawer.drawString(GlobalManager.getInstance()._guest._name + " - " + MLangHandler.get(147), dim1X, midLine + 2 + (_cDrawer.fontHeight((byte)1) >> 1), (byte)1, 6);
				midLine += _cDrawer.fontHeight((byte)1) + 5;
				
				canvasH = (_cDrawer.getCanvasH() - midLine - _cResMgr._imgBottomBar.getHeight() - 3) >> 1;
				int gap = drawMultiResult(GlobalManager.getInstance()._guest, dim1X, userW, midLine, missedOpp, canvasH);	
				_cDrawer.fillRect(0, gap + 2, _cDrawer.getCanvasW(), 1, 0xe9025e);
				drawMultiResult(player, dim1X, userW, gap + 2, missedMe, canvasH);	
									
			}
			else {
							
				_cDrawer.drawString(MLangHandler.get(332), dim1X, midLine + 2 + (_cDrawer.fontHeight((byte)1) >> 1), (byte)1, 6);
				midLine += _cDrawer.fontHeight((byte)1) + 5;
				
				canvasH = (_cDrawer.getCanvasH() - midLine - _cResMgr._imgBottomBar.getHeight() - 3) >> 1;
				int gap = drawMultiResult(player, dim1X, userW, midLine, missedMe, canvasH);	
				_cDrawer.fillRect(0, gap + 2, _cDrawer.getCanvasW(), 1, 0xe9025e);
				drawMultiResult(GlobalManager.getInstance()._guest, dim1X, userW, gap + 2, missedOpp, canvasH);	
			}
			
		}
		
	}
	
	public int drawMultiResult(Gamer player, int dim1X, int dim1W, int gap, int missed, int canvasH) {
		
		// Four rows share canvasH, but a row is never taller than font 2's height minus 1.
		// Example: canvasH 100 gives 25, which a font height of 18 caps at 17, so the block ends
		// 68 pixels below gap.
		int rowHeight = canvasH >> 2;
		if (rowHeight > _cDrawer.fontHeight((byte)2) - 1) {
			rowHeight = _cDrawer.fontHeight((byte)2) - 1;
		}
		
		drawDoubleString(MLangHandler.get(116), "" + player._name, dim1X, gap, dim1W, (byte)2);
		gap += rowHeight;
		drawDoubleString(MLangHandler.get(159), "" + player._nLocTotalstrike, dim1X, gap, dim1W, (byte)2);
		gap += rowHeight;
		drawDoubleString(MLangHandler.get(196), "" +  missed, dim1X, gap, dim1W, (byte)2);
		gap += rowHeight;
		drawDoubleString(MLangHandler.get(334), "" +  player._nLocGamescore, dim1X, gap, dim1W, (byte)2);
		gap += rowHeight;
		
		// Returns the y just past the fourth row so the caller can place the divider and the next
		// block.
		return gap;
		
	}
	
	public int drawEndingResult(Gamer player, int midLine, int missed) {
		
		int userW = _cDrawer.getCanvasW() - 4;
		int dim1X = _cDrawer.getCanvasHW() - userW / 2;
		int ffH = _cDrawer.fontHeight((byte)1);
		
		drawResultBox(midLine, _cDrawer.getCanvasW(),(_GM.getGameType() == 7 || _GM.getGameType() == 8?33:27));
		
		if (player != null) {
			
			// The strike limit shown is 4 in demo builds and 12 otherwise, or 9 for game type 8
			// regardless of demo.
			int totalStrike = isDemo ? 4: 12;
			int maxStrikes;
			if (_GM.getGameType() == 8) {
				maxStrikes = 9;
			} else {
				maxStrikes = totalStrike;
			}
			
			_cDrawer.drawString(MLangHandler.get(195),2, midLine + 2 + (ffH >> 1), (byte)1, 6);
			// rows below use a slightly tighter spacing than the header
			ffH -= 2;
			// Example with a font height of 16: ffH becomes 14, so rows land at midLine+21, +35
			// and +49, and types 7 and 8 add a special-score row at +63, which is the value
			// returned.
			midLine += 7 + ffH;
			drawDoubleString(MLangHandler.get(159), player._nLocTotalstrike + " " + MLangHandler.get(340) + " " + maxStrikes, dim1X, midLine, userW, (byte)1);
			midLine += ffH;
			drawDoubleString(MLangHandler.get(196), "" + missed, dim1X, midLine, userW, (byte)1);
							
			midLine += ffH;
			drawDoubleString(MLangHandler.get(334), "" + player._nLocGamescore, dim1X, midLine, userW, (byte)1);
			int nGameType = _GM.getGameType();
			if (nGameType == 7) {
				midLine += ffH;
				int spScore = player._nLocStrikeScore;
				drawDoubleString(MLangHandler.get(150), "" + spScore, dim1X, midLine, userW, (byte)1);
			} else if (nGameType == 8) {
				midLine += ffH;
				int spScore = player._nLoc9BallScore;
				drawDoubleString(MLangHandler.get(150), "" + spScore, dim1X, midLine, userW, (byte)1);
			}
			
		}
		
		// With a null player no rows are drawn, and midLine comes back unchanged.
		return midLine;
	}

	public void drawFail(int ytop, int midLine, boolean bDrawSplitLine) {
		// Headline 129 is centered at half of ytop, inside the band above the content.
		_cDrawer.drawString(MLangHandler.get(129), _cDrawer.getCanvasHW(), ytop >> 1, (byte)1, 3);
		if (CONST.DRAW_ENDING)
			_cDrawer.drawImage(_cResMgr._imgLose, 0, ytop, 20);
		
		if (bDrawSplitLine) {
			
			int missed = notClear(0);
			drawEndingResult(_player, midLine, missed);
			
		}
		
	}
	
	public void drawFailRetry(int ytop, int midLine, boolean bDrawSplitLine) {
		_cDrawer.drawString(MLangHandler.get(129), _cDrawer.getCanvasHW(), ytop >> 1, (byte)1, 3);
		if (CONST.DRAW_ENDING)
			_cDrawer.drawImage(_cResMgr._imgLose, 0, ytop, 20);
		
		if (bDrawSplitLine) {
			
			int missed = notClear(0);
			// Uses the returned y so retry hint 327 sits one font line plus 3 pixels below the
			// last result row, wrapped to the canvas width minus 20.
			midLine = drawEndingResult(_player, midLine, missed);
			
		}
		_cDrawer.drawString(MLangHandler.get(327), _cDrawer.getCanvasHW(), midLine+3+_cDrawer.fontHeight((byte)1), 
									_cDrawer.getCanvasW() - 20, _cDrawer.getCanvasH(), (byte)1, 17);
		
	}

	public void drawResultBox(int midLine, int width, int height) {
		int ffH = _cDrawer.fontHeight((byte)1);
		_cDrawer.fillRect(0, ffH + (midLine + 2), _cDrawer.getCanvasW(), 2, 0xe9025e);
	}

	public void drawWin(int ytop, int midLine, boolean bDrawString, boolean bDrawSplitLine)
	{	
		// Default headline is string 184.
		drawWin(ytop, midLine, bDrawString, bDrawSplitLine, MLangHandler.get(184));
	}
	
	public void drawWin(int ytop, int midLine, boolean bDrawString, boolean bDrawSplitLine, String strText) {
		_cDrawer.drawString(strText, _cDrawer.getCanvasHW(), ytop >> 1, (byte)1, 3);
		if (CONST.DRAW_ENDING)
			_cDrawer.drawImage(_cResMgr._imgWin, 0, ytop, 20);

		if (bDrawSplitLine) {
			
			int missed = notClear(0);
			midLine = drawEndingResult(_player, midLine, missed);
			
		}

		// The text painted here is whatever setResultString last put into the drawer; battle
		// screens pass false and show none.
		if (bDrawString) {
			midLine += _cDrawer.fontHeight((byte)1);
			if (CONST.DRAW_ENDING) {
				// ytop is reused as the height free between the text top and the bottom bar.
				ytop = _cDrawer.getCanvasH() - midLine - CONST.MENU_BOTTOMBAR_HEIGHT;
				if (_cDrawer.getStringMultiLineHeight() > ytop) {
					// shrink the line spacing until the text fits, then restore it
					int oldLeading, leading = oldLeading = _cDrawer.getLeading((byte)1);
					// Lowers the leading one step at a time until the text fits above the bottom
					// bar or the leading reaches zero. The old value is restored after drawing so
					// other text keeps its spacing.
					while (_cDrawer.getStringMultiLineHeight() > ytop && leading > 0) {
						_cDrawer.setLeading((byte)1, --leading);
					}
					_cDrawer.drawStringMultiLine(_cDrawer.getCanvasHW(), midLine,
							(byte)1, 17);
					_cDrawer.setLeading((byte)1, oldLeading);
				} else {
					_cDrawer.drawStringMultiLine(_cDrawer.getCanvasHW(), midLine,
							(byte)1, 17);
				}
			} else {
				_cDrawer.drawStringMultiLine(_cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), (byte)1, 17);
			}
		}
	}
		
	// 1 : 내승, 2: 패, 100: 무승부.
	public byte getResult(byte nMode, boolean bDrawTie) {
		// Adds an offset to nMode from the manager's result code for player 0. Codes 0 and 10 add
		// 2, codes 1 and 11 add 1, and code 2 compares the total strikes of players 0 and 1. Any
		// other code returns nMode unchanged.
		byte nRet = nMode;
		
		switch (_GM.getGameResult((byte)0))
		{
		// 00, 01 and 02 are octal literals but equal decimal 0, 1 and 2.
		case 00:
		case 10:
			nRet += 2;
			break;
		case 01:
		case 11:
			++nRet;
			break;
		case 02: 
		{
			if (_GM.getPlayer((byte) 0)._nLocTotalstrike > _GM.getPlayer((byte) 1)._nLocTotalstrike) {
				++nRet;
			} else {
				if (_GM.getPlayer((byte) 0)._nLocTotalstrike < _GM.getPlayer((byte) 1)._nLocTotalstrike) {
					nRet += 2;
				} else {
					// Equal strikes: with bDrawTie the tie counts as success; otherwise 100 is
					// added. Example: MOD_BATTLE 20 becomes 120, MOD_BATTLE_RESULT_TIE, while a
					// tournament tie (4, bDrawTie true) becomes 5.
					if (bDrawTie) {
						++nRet;
					} else {
						nRet += 100;
					}
				}
			}
		}
		break;
		default:
			break;
		}
		return nRet;
	}

	/**
	 * Counts pins left standing over all frames of the given LayerGame player: each frame starts
	 * at 10 and loses the pins of every roll that is not -1.
	 */
	public int notClear(int playerIndex) {
		int[][] fallen = LayerGame._cPlayers[playerIndex].getFallen();
		int gameType = _GM.getGameType();
		
		// Game type 8 counts 9 frames, so the tenth-frame branch below never runs for it.
		int nTotalLast = gameType == 8 ? 9 : 10;
		int notClear = 0;
		
		for (int i = 0; i < nTotalLast; i++)
		{
			notClear += 10;
			if (fallen[i][0] != -1)
				notClear -= fallen[i][0];
			if (fallen[i][1] != -1)
				notClear -= fallen[i][1];
			// In the tenth frame a first-ball strike resets the rack, adding 10 pins; a second
			// strike adds another 10, and the third roll is subtracted. The third roll is counted
			// only after a first-ball strike. Example X, X, 5: 10-10-10+10+10-5 leaves 5 standing;
			// a frame of 7 and 2 leaves 1.
			if (i == 9 && fallen[i][0] == 10) {
				notClear += 10;
				if (fallen[i][1] == 10)
					notClear += 10;
				if (fallen[i][2] != -1)
					notClear -= fallen[i][2];
			}
		}
		
		return notClear;
	}

	@Override
	public void onHide() {
		
		
	}

	@Override
	public void onShow() {
		// Mode and class are read fresh on each showing, and the text, title and sound flag are
		// reset; proc does the outcome work afterwards.
		setMode(_GM.getLayerEndingType(), _GM.getLayerEndingClass());
		
		_textIndex = 0;
		_title = MLangHandler.get(212);
		_bSoundPlayed = false;
		
	}

	@Override
	public void proc() 
	{
		// Only base modes do work here; once a result mode is set, later calls fall to default,
		// and only the trophy check below repeats.
		switch (_nCurMode) {
		case MOD_QUALIFICATION:
			if (_GM.isGameSuccess((byte)0)) {
				_nCurMode = MOD_QUALIFICATION_RESULT_S;
				// The license is raised and saved before choosing text 52, 53 or 54 for levels 1
				// to 3; other levels and failure keep text index 0.
				++_player._nLocLicense;
				_GM.savePlayerData();
				if (_player._nLocLicense == 1) {
					_textIndex = 52;
				} else if (_player._nLocLicense == 2) {
					_textIndex = 53;
				} else if (_player._nLocLicense == 3) {
					_textIndex = 54;
				}
			} else {
				_nCurMode = MOD_QUALIFICATION_RESULT_F;
			}
			setResultString(MLangHandler.get(_textIndex));
			break;

		case MOD_TOURNAMENTLIST:
			
			// bDrawTie true makes an equal-strike tie a win; 5 is MOD_TOURNAMENTLIST_RESULT_S.
			_nCurMode = getResult(MOD_TOURNAMENTLIST, true);
			if (_nCurMode == 5){
				if(_classChk == 2)_textIndex=215;
				else _textIndex = 51;
				
				result = setTrophy(_classChk);	
				playResultSound(true);
				
			}else {
				playResultSound(false);
			}
			setResultString(MLangHandler.get(_textIndex));	
			
			_GM._list.deleteList();
			break;

		case MOD_SPECIAL_MISSION:
			if (_GM.isGameSuccess((byte)0)) {
				// When the last mission slot (11) is marked 1, as the unlock below marks slots,
				// success grants trophy 4 and text 49.
				if (_GM._nMissionData[11] == 1) {
					result = setTrophy((byte)4); 
					_nCurMode = MOD_SPECIAL_MISSION_RESULT_S_TROPHY;				
					_textIndex = 49;		
				} else {
					_nCurMode = MOD_SPECIAL_MISSION_RESULT_S;
					_textIndex =48;
				}
				// The next mission slot is marked 1, and _missionPass rises once per mission and
				// is saved. This runs before setResultString so its thresholds of 5 and 9 see the
				// new count; mission 11 has no next slot.
				if (_GM._missionIndex != 11
						&& _GM._nMissionData[_GM._missionIndex + 1] == 0) {
					_GM._nMissionData[_GM._missionIndex + 1] = 1;
					_GM._missionIndex++;
					_GM._missionPass++;
					_GM.saveMission();
				}
				playResultSound(true);
			} else {
				_nCurMode = MOD_SPECIAL_MISSION_RESULT_F;
				playResultSound(false);
			}
			setResultString(MLangHandler.get(_textIndex));	
			break;

		case MOD_SPECIAL_STRIKE:
			// Success needs the same 200 that the retry in Pb2KeyPressed sets up, and it also
			// grants trophy 5.
			if (_GM.getGameResult((byte)0) >= 200) {
				result = setTrophy((byte)5);
				_nCurMode = MOD_SPECIAL_STRIKE_RESULT_S;
				_textIndex = 50;
				playResultSound(true);
			} else {
				_nCurMode = MOD_SPECIAL_STRIKE_RESULT_F;
				playResultSound(false);
			}
			setResultString(MLangHandler.get(_textIndex));
			break;

		case MOD_SPECIAL_9BALL:
			// Success at 180 gives text 184 but no trophy.
			if (_GM.getGameResult((byte)0) >= 180) {
				_nCurMode = MOD_SPECIAL_9BALL_RESULT_S;
				_textIndex = 184;
				playResultSound(true);
			} else {
				_nCurMode = MOD_SPECIAL_9BALL_RESULT_F;
				playResultSound(false);
			}
			setResultString(MLangHandler.get(_textIndex));
			break;

		case MOD_BATTLE:
			// Battle passes bDrawTie false so ties become MOD_BATTLE_RESULT_TIE; the win sound
			// plays for every battle outcome.
			_nCurMode = getResult(MOD_BATTLE, false);
			playResultSound(true);
			break;
			
		case MOD_QUICK:
			
			_nCurMode = MOD_QUICK_RESULT_S;
			
			break;
			default:
			break;
		}

		// Runs on every proc call. The last trophy slot is left out of the count, and once 6
		// counted slots hold trophies, trophy 6 is granted; setTrophy stops at an existing copy,
		// so repeats add nothing.
		int cnt=0;
		for (int k = 0; k <_player._trophy.length-1; k++) {
			if(_player._trophy[k]._idxTrophy != -1)
			{
				cnt++;
			}
			if(cnt == 6)
			{
				result = setTrophy((byte)6);
			}
				
			
		}
		
		super.proc();
	}
	
	/**
	 * Stores idxTrophy+1, so for ids of 0 and up the stored id never equals the -1 empty marker;
	 * for example, trophy 6 is saved as 7.
	 */
	public boolean setTrophy(byte idxTrophy) {
		boolean result = false;
		idxTrophy++;
		// Slots are scanned in order. An existing copy ends the scan with false. The first empty
		// slot gets the id and the current date, is saved, and returns true. A full array with no
		// copy also returns false. Because new ids always go into the first empty slot, the copy
		// check relies on filled slots staying at the front.
		for (int k = 0; k < _player._trophy.length; k++) {
			if (_player._trophy[k]._idxTrophy == idxTrophy) {
				break;
			} else if (_player._trophy[k]._idxTrophy == -1) {
				_player._trophy[k]._idxTrophy = (byte) idxTrophy;
				_player._trophy[k]._strDate = CONST.dateToString(System
						.currentTimeMillis());
				_GM.savePlayerData();
				result = true;
				break;
			}
		}
		return result;
	}
	
}
