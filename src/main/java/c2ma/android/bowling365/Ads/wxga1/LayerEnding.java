/*
 * Shows the end-of-game result screen for each play mode and handles the key press that leaves it.
 * onShow reads the ending type and class from _GM, which sets an entry mode. On its next run, proc
 * checks the game result, awards trophies, unlocks missions, plays one win or lose sound and
 * builds the multi-line result text. It then switches to a matching result mode, where proc does
 * nothing more. drawMenuBody picks the win, fail or battle layout for the current mode, and
 * Pb2KeyPressed uses the same mode to choose where navigation goes.
 */
package c2ma.android.bowling365.Ads.wxga1;

public class LayerEnding extends Pb2LayerMenu {

	public static final byte MOD_NONE					= 0;
	public static final byte MOD_QUALIFICATION			= 1;
	public static final byte MOD_QUALIFICATION_RESULT_S	= 2;
	public static final byte MOD_QUALIFICATION_RESULT_F	= 3;
	/**
	 * Tournament and battle result modes sit at entry mode + 1 for success and + 2 for failure,
	 * and getResult depends on that spacing.
	 */
	public static final byte MOD_TOURNAMENTLIST			= 4;
	public static final byte MOD_TOURNAMENTLIST_RESULT_S= 5;
	public static final byte MOD_TOURNAMENTLIST_RESULT_F= 6;
	public static final byte MOD_SPECIAL_MISSION		= 7;
	public static final byte MOD_SPECIAL_MISSION_RESULT_S = 8;
	public static final byte MOD_SPECIAL_MISSION_RESULT_S_TROPHY	= 9;
	public static final byte MOD_SPECIAL_MISSION_RESULT_F = 10;
	public static final byte MOD_SPECIAL_STRIKE			= 11;
	public static final byte MOD_SPECIAL_STRIKE_RESULT_S	= 12;
	public static final byte MOD_SPECIAL_STRIKE_RESULT_F	= 13;
	public static final byte MOD_SPECIAL_9BALL				= 14;
	public static final byte MOD_SPECIAL_9BALL_RESULT_S		= 15;
	public static final byte MOD_SPECIAL_9BALL_RESULT_F		= 16;
	public static final byte MOD_BATTLE						= 20;
	public static final byte MOD_BATTLE_RESULT_S			= 21;
	public static final byte MOD_BATTLE_RESULT_F			= 22;
	/**
	 * This is MOD_BATTLE + 100, the value getResult produces for a battle tie when f is false.
	 */
	public static final byte MOD_BATTLE_RESULT_TIE			= 120;
	public static final byte MOD_QUICK						= 23;
	public static final byte MOD_QUICK_RESULT_S				= 24;
	
	/**
	 * Holds an entry mode until proc resolves it, and then the result mode that drawing and key
	 * handling switch on.
	 */
	public byte _nCurMode;
	/**
	 * Index into MLangHandler for the result message; onShow resets it to 0 and proc sets it only
	 * on some success paths.
	 */
	public int _textIndex;
	/**
	 * Class value from _GM.getLayerEndingClass(), used to choose the tournament text and trophy.
	 */
	public byte _classChk;
	public boolean _bSoundPlayed;
	private Gamer _player;

	@Override
	public void draw() {
		int y = drawMenuTop();
		drawMenuBody(0, y);
		drawMenuButton();
	}
	
	@Override
	public void proc() {
		// Each entry mode computes its outcome and moves to a result mode, so the work runs once
		// per showing; result modes fall through untouched.
		switch(_nCurMode) {
		case MOD_NONE:
			break;
		case MOD_QUALIFICATION:
			if(_GM.isGameSuccess((byte)0)) {
				_nCurMode = MOD_QUALIFICATION_RESULT_S;
				// The license rises by one and is saved before the text is chosen, so license 1
				// shows text 52, 2 shows 53 and 3 shows 54.
				_player._nLocLicense++;
				_GM.savePlayerData();
				switch (_player._nLocLicense) {
				case 1:
					_textIndex = 52;
					break;
				case 2:
					_textIndex = 53;
					break;
				case 3:
					_textIndex = 54;
					break;
				}
			}else {
				// On failure _textIndex keeps its earlier value, which is 0 after onShow.
				_nCurMode = MOD_QUALIFICATION_RESULT_F;
			}
			setResultString(MLangHandler.get(_textIndex));
			break;
		case MOD_QUALIFICATION_RESULT_S:
			break;
		case MOD_QUALIFICATION_RESULT_F:
			break;
		case MOD_TOURNAMENTLIST:
			// With f true a strike tie counts as success, giving mode 5 rather than 6.
			_nCurMode = getResult(MOD_TOURNAMENTLIST, true);
			if(_nCurMode == MOD_TOURNAMENTLIST_RESULT_S) {
				if (_classChk == 2) {
					_textIndex = 215;
				} else {
					_textIndex = 51;
				}
				// Trophy id stored is _classChk + 1, since setTrophy adds one.
				result = setTrophy(_classChk);
				playResultSound(true);
			} else {
				playResultSound(false);
			}
			setResultString(MLangHandler.get(_textIndex));
			// The tournament list is cleared once the outcome is known.
			_GM._list.deleteList();
			break;
		case MOD_TOURNAMENTLIST_RESULT_S:
			break;
		case MOD_TOURNAMENTLIST_RESULT_F:
			break;
		case MOD_SPECIAL_MISSION:
			if(_GM.isGameSuccess((byte)0)) {
				// Slot 11 of the mission data equal to 1 earns trophy 4 (stored as 5) and the
				// trophy text 49 in place of 48.
				if(_GM._nMissionData[11] == 1) {
					result = setTrophy((byte)4);
					_nCurMode = MOD_SPECIAL_MISSION_RESULT_S_TROPHY;
					_textIndex = 49;
				}else {
					_nCurMode = MOD_SPECIAL_MISSION_RESULT_S;
					_textIndex = 48;
				}
				// unlock the next mission
				if (_GM._missionIndex != 11) {
					// Only a still-locked next mission is unlocked and counted. For example, with
					// _missionIndex 3 and _nMissionData[4] 0, slot 4 becomes 1, the index moves to
					// 4, _missionPass grows by one and the missions are saved.
					if (_GM._nMissionData[_GM._missionIndex + 1] == 0) {
						_GM._nMissionData[_GM._missionIndex + 1] = 1;
						_GM._missionIndex += 1;
						_GM._missionPass++;
						_GM.saveMission();
					}
				}
				playResultSound(true);
			} else {
				_nCurMode = MOD_SPECIAL_MISSION_RESULT_F;
				playResultSound(false);
			}
			setResultString(MLangHandler.get(_textIndex));
			break;
		case MOD_SPECIAL_MISSION_RESULT_S:
		case MOD_SPECIAL_MISSION_RESULT_S_TROPHY:
			break;
		case MOD_SPECIAL_MISSION_RESULT_F:
			break;
		case MOD_SPECIAL_STRIKE:
			if(_GM.getGameResult((byte)0) >= 200) {
				result = setTrophy((byte)5);
				_nCurMode = MOD_SPECIAL_STRIKE_RESULT_S;
				_textIndex = 50;
				playResultSound(true);
			}else {
				_nCurMode = MOD_SPECIAL_STRIKE_RESULT_F;
				playResultSound(false);
			}
			setResultString(MLangHandler.get(_textIndex));
			break;
		case MOD_SPECIAL_STRIKE_RESULT_S:
			break;
		case MOD_SPECIAL_STRIKE_RESULT_F:
			break;
		case MOD_SPECIAL_9BALL:
			// The pass mark is 10 * 9 * 2 = 180, the same value the 9-ball retry passes to
			// setGameEnviroment.
			if(_GM.getGameResult((byte)0) >= (10 * 9 * 2)){
				_nCurMode = MOD_SPECIAL_9BALL_RESULT_S;
				_textIndex = 184;
				playResultSound(true);
			}else {
				_nCurMode = MOD_SPECIAL_9BALL_RESULT_F;
				playResultSound(false);
			}
			setResultString(MLangHandler.get(_textIndex));
			break;
		case MOD_SPECIAL_9BALL_RESULT_S:
			break;
		case MOD_SPECIAL_9BALL_RESULT_F:
			break;
		case MOD_BATTLE:
			// f false lets a tie become MOD_BATTLE_RESULT_TIE (120); the win sound plays whatever
			// the battle outcome.
			_nCurMode = getResult(MOD_BATTLE, false);
			playResultSound(true);
			break;
		case MOD_BATTLE_RESULT_S:
			break;
		case MOD_BATTLE_RESULT_F:
			break;
		case MOD_BATTLE_RESULT_TIE:
			break;
		case MOD_QUICK:
			_nCurMode = MOD_QUICK_RESULT_S;
			break;
		case MOD_QUICK_RESULT_S:
			break;
		}

		// six trophies collected -> award trophy 6
		int cnt = 0;
		// The scan stops one short of the last trophy slot and calls setTrophy(6) while the count
		// stays at 6.
		for (int i = 0; i < _player._trophy.length - 1; i++) {
			if (_player._trophy[i]._idxTrophy != -1)
				cnt += 1;
			if (cnt == 6)
				result = setTrophy((byte)6);
		}

		// The base menu's proc runs after the mode work on every call.
		super.proc();
	}

	@Override
	public void drawMenuBody(int y, int nHeight) {
		// Icon registration is redone on each draw after TBox_InitAll; the back icon -2 is added
		// only in the two retry failure modes.
		MCanvas.TBox_InitAll();
		_cDrawer.eraseGameScreen(0);
		if(_cResMgr._menuBack!= null)
		{
			_cDrawer.drawImage(_cResMgr._menuBack, _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 3);
		}
		_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
		// Through draw, nHeight is the y returned by drawMenuTop. The title band ends at that y
		// plus the win image height when DRAW_ENDING is set, or plus 10 otherwise.
		int title_h = nHeight + (CONST.DRAW_ENDING ? _cResMgr._imgWin.getHeight() : 10);
		
		// Two 2-pixel lines bracket the title band, one just above nHeight and one at title_h.
		_cDrawer.fillRect(0, nHeight-2, _cDrawer.getCanvasW(), 2, 0xE9025E);
		_cDrawer.fillRect(0, title_h, _cDrawer.getCanvasW(), 2, 0xE9025E);
	
		switch(_nCurMode) {
		case MOD_NONE:
			break;
		case MOD_QUALIFICATION:
			break;
		case MOD_QUALIFICATION_RESULT_S:
			drawWin(nHeight, title_h, true, true, MLangHandler.get(184));
			break;
		case MOD_QUALIFICATION_RESULT_F:
			drawFail(nHeight, title_h, true);
			break;
		case MOD_TOURNAMENTLIST:
			break;
		case MOD_TOURNAMENTLIST_RESULT_S:
			drawWin(nHeight, title_h, true, true, MLangHandler.get(184));
			break;
		case MOD_TOURNAMENTLIST_RESULT_F:
			drawFail(nHeight, title_h, true);
			break;
		case MOD_SPECIAL_MISSION:
			break;
		case MOD_SPECIAL_MISSION_RESULT_S:
		case MOD_SPECIAL_MISSION_RESULT_S_TROPHY:
			drawWin(nHeight, title_h, true, false);
			break;
		case MOD_SPECIAL_MISSION_RESULT_F:
			drawFail(nHeight, title_h, false);
			break;
		case MOD_SPECIAL_STRIKE:
			break;
		case MOD_SPECIAL_STRIKE_RESULT_S:
			drawWin(nHeight, title_h, true, true, MLangHandler.get(184));
			break;
		case MOD_SPECIAL_STRIKE_RESULT_F:
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
			drawFailRetry(nHeight, title_h, true);
			break;
		case MOD_SPECIAL_9BALL:
			break;
		case MOD_SPECIAL_9BALL_RESULT_S:
			drawWin(nHeight, title_h, true, true, MLangHandler.get(184));
			break;
		case MOD_SPECIAL_9BALL_RESULT_F:
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
			drawFailRetry(nHeight, title_h, true);
			break;
		case MOD_BATTLE:
			break;
		case MOD_BATTLE_RESULT_S:
			drawWin(nHeight, title_h, false, false);
			int playerNotClear = notClear(0);
			int guestNotClear = notClear(1);
			drawEndingMultiResult(_player,title_h, 0, playerNotClear, guestNotClear);
			break;
		case MOD_BATTLE_RESULT_F:
			drawWin(nHeight, title_h, false, false);
			playerNotClear = notClear(0);
			guestNotClear = notClear(1);
			drawEndingMultiResult(_player,title_h, 1, playerNotClear, guestNotClear);
			break;
		case MOD_BATTLE_RESULT_TIE:
			drawWin(nHeight, title_h, false, false);
			playerNotClear = notClear(0);
			guestNotClear = notClear(1);
			drawEndingMultiResult(_player,title_h, 2, playerNotClear, guestNotClear);
			break;
		case MOD_QUICK:
			break;
		case MOD_QUICK_RESULT_S:
			drawWin(nHeight, title_h, false, true, "");
			break;
		}
	}
	
	/**
	 * The result value decides who is listed first: 0 puts the player first under a win header, 1
	 * puts the guest first, and anything else shows text 332 with the player first. After the
	 * header line, margin is half the height left above the bottom bar, and drawMultiResult scales
	 * its row spacing from it. A 1-pixel line at midY + 2 separates the two blocks.
	 */
	public void drawEndingMultiResult(Gamer gamer, int basePosY, int result, int notClear, int GuestNotClear) {
		int h = 70;
		int m = basePosY;
		int w = 0;
		int startX = 0;
		w = _cDrawer.getCanvasW() - 4;
		startX = _cDrawer.getCanvasHW() - w/2;
		drawResultBox(m, _cDrawer.getCanvasW(), h);
		int midY = 0; 
		if(gamer == null) return;
		if (result == 0){
			String win = gamer._name + " - " + MLangHandler.get(147);
			_cDrawer.drawString(win, startX, m + 2 + (_cDrawer.fontHeight((byte)1)>>1), (byte)1, 6);
			m += _cDrawer.fontHeight((byte)1) + 5;
			int margin = (_cDrawer.getCanvasH() - m - _cResMgr._imgBottomBar.getHeight() - 3)>>1;
			midY = drawMultiResult(gamer, startX, w, m, notClear, margin);
			_cDrawer.fillRect(0, midY+2, _cDrawer.getCanvasW(), 1, 0xE9025E);
			drawMultiResult(GlobalManager.getInstance()._guest, startX, w, midY+2, GuestNotClear, margin);
		}else if(result == 1) {
			String win = GlobalManager.getInstance()._guest._name + " - " + MLangHandler.get(147);
			_cDrawer.drawString(win, startX, m + 2 + (_cDrawer.fontHeight((byte)1)>>1), (byte)1, 6);
			m += _cDrawer.fontHeight((byte)1) + 5;
			int margin = (_cDrawer.getCanvasH() - m - _cResMgr._imgBottomBar.getHeight() - 3)>>1;
			midY = drawMultiResult(GlobalManager.getInstance()._guest, startX, w, m, GuestNotClear, margin);
			_cDrawer.fillRect(0, midY+2, _cDrawer.getCanvasW(), 1, 0xE9025E);
			drawMultiResult(gamer, startX, w, midY+2, notClear, margin);
		}else {
			_cDrawer.drawString(MLangHandler.get(332), startX, m + 2 + (_cDrawer.fontHeight((byte)1)>>1), (byte)1, 6);
			m += _cDrawer.fontHeight((byte)1) + 5;
			int margin = (_cDrawer.getCanvasH() - m - _cResMgr._imgBottomBar.getHeight() - 3)>>1;
			midY = drawMultiResult(gamer, startX, w, m, notClear, margin);
			_cDrawer.fillRect(0, midY+2, _cDrawer.getCanvasW(), 1, 0xE9025E);
			drawMultiResult(GlobalManager.getInstance()._guest, startX, w, midY+2, GuestNotClear, margin);
		}
	}
	
	/**
	 * Draws four rows (name, strikes, pins left, score) and returns the y below the last row, m +
	 * 4 * spacing. The spacing is margin / 4, capped at fontHeight(2) - 1. For example, with
	 * margin 80 and font height 16 the spacing is 20, capped to 15, so the result is m + 60.
	 */
	public int drawMultiResult(Gamer gamer, int startX, int q, int m, int notClear, int margin) {
		int midY = 0;
		int spacing = margin>>2;
		if (spacing > _cDrawer.fontHeight((byte)2) - 1)
			spacing = _cDrawer.fontHeight((byte)2) - 1;

		drawDoubleString(MLangHandler.get(116), "" + gamer._name, startX, m, q, (byte)2);
		midY = m;
		midY += spacing;
		drawDoubleString(MLangHandler.get(159), "" + gamer._nLocTotalstrike, startX, midY, q, (byte)2);
		midY += spacing;
		drawDoubleString(MLangHandler.get(196), "" + notClear, startX, midY, q, (byte)2);
		midY += spacing;
		drawDoubleString(MLangHandler.get(334), "" + gamer._nLocGamescore, startX, midY, q, (byte)2);
		midY += spacing;
		
		return midY;
	}
	
	/**
	 * Maps the game result onto result modes by adding to the base mode. Results 0 and 10 add 2
	 * (fail), 1 and 11 add 1 (success), and 2 compares both players' strike totals: more adds 1,
	 * fewer adds 2. A tie adds 1 when f is true or 100 otherwise, so MOD_BATTLE (20) becomes 21,
	 * 22 or 120. Any other result returns the base mode unchanged.
	 */
	public byte getResult(byte result, boolean f) {
		int r = result;
		switch(_GM.getGameResult((byte)0)) {
		case 0:
		case 10:
			r = r+2;
			break;
		case 1:
		case 11:
			r++;
			break;
		case 2:
			if(_GM.getPlayer((byte)0)._nLocTotalstrike > _GM.getPlayer((byte)1)._nLocTotalstrike) //multi이기면 +1, 지면 +2,
				r++;
			else if(_GM.getPlayer((byte)0)._nLocTotalstrike < _GM.getPlayer((byte)1)._nLocTotalstrike)
				r = r+2;
			else { //multi 동률시 성적에 따른 +1 or100
				if (f)
					r = r + 1;
				else
					r = r + 100;
			}
			break;
		}
		return (byte)r;
	}
	
	/**
	 * Counts pins left standing across frames: each frame adds 10 and subtracts the first two
	 * rolls, where -1 means not rolled. Game type 8 counts 9 frames, so the tenth-frame case below
	 * never runs for it. For example, a frame of 7 and 2 adds 1.
	 */
	public int notClear(int index) {
		int fallen[][] = LayerGame._cPlayers[index].getFallen();
		int r = _GM.getGameType() == 8 ? 9 : 10;
		int notClear = 0;

		for (int i = 0 ; i < r ; i ++){
			notClear += 10;
			if(fallen[i][0] != -1)	notClear -= fallen[i][0];
			if(fallen[i][1] != -1)  notClear -= fallen[i][1];

			// A strike in the tenth frame adds another 10, and 10 more if the second ball is also
			// a strike, before the third ball is subtracted. For example, rolls 10, 10, 7 give 10
			// - 10 - 10 + 10 + 10 - 7 = 3.
			if (i == 9 && fallen[i][0] == 10) { //special case
				notClear += 10;
				if(fallen[i][1] == 10)
					notClear += 10;
				if(fallen[i][2] != -1)
					notClear -= fallen[i][2];
			}
		}
		return notClear;
	}
	
	/**
	 * The line's position depends only on base and the font height.
	 */
	public void drawResultBox(int base, int w, int h) { // separator line under the result header
		int margin = _cDrawer.fontHeight((byte)1);
		_cDrawer.fillRect(0, base+2+margin, _cDrawer.getCanvasW(), 2, 0xE9025E);
	}

	/**
	 * Returns the y of the last row drawn, which callers use to place text below the summary. The
	 * strike row shows the total out of 4 in demo, 9 for game type 8 and 12 otherwise. Game types
	 * 7 and 8 add a fifth row showing the strike score or the 9-ball score.
	 */
	public int drawEndingResult(Gamer gamer, int base, int notClear) { //ending summnry for player
		int h = 27;
		int m = base;
		int w = 0;
		int startX = 0;
		w = _cDrawer.getCanvasW() - 4;
		startX = _cDrawer.getCanvasHW() - w/2;
		int cw = _cDrawer.getCanvasW();
		int spacing = _cDrawer.fontHeight((byte)1);
		int gameType = _GM.getGameType();
		if(gameType == 7 || gameType == 8)
			h = 33;
		drawResultBox(m, cw, h);

		if (gamer != null) {
			int maxStrike = isDemo ? 4 : 12;
			if(_GM.getGameType() == 8)
				maxStrike = 9;
			_cDrawer.drawString(MLangHandler.get(195), 2, m + 2 + (spacing>>1), (byte)1, 6);
			spacing = spacing - 2;
			m += 7 + spacing;
			drawDoubleString(MLangHandler.get(159), "" + gamer._nLocTotalstrike + " " + MLangHandler.get(340) + " " + maxStrike, startX, m, w, (byte)1);
			m += spacing;
			drawDoubleString(MLangHandler.get(196), "" + notClear, startX, m, w, (byte)1);
			m += spacing;
			drawDoubleString(MLangHandler.get(334), "" + gamer._nLocGamescore, startX, m, w, (byte)1);
			if (gameType == 7) {
				m += spacing;
				drawDoubleString(MLangHandler.get(150), "" + gamer._nLocStrikeScore, startX, m, w, (byte)1);
			}else if(gameType == 8) {
				m += spacing;
				drawDoubleString(MLangHandler.get(150), "" + gamer._nLoc9BallScore, startX, m, w, (byte)1);
			}
		}

		return m;
	}

	/**
	 * The lose image is drawn only when DRAW_ENDING is set; f adds the player summary at base.
	 */
	public void drawFail(int h, int base, boolean f) {
		_cDrawer.drawString(MLangHandler.get(129), _cDrawer.getCanvasHW(),
				h >> 1, (byte)1, 3);
		
		if(CONST.DRAW_ENDING)
		_cDrawer.drawImage(_cResMgr._imgLose, 0, h, 20);
		if (f) {
			int notClear = notClear(0);
			drawEndingResult(_player, base, notClear);
		}
	}
	public void drawFailRetry(int h, int base, boolean f) {
		_cDrawer.drawString(MLangHandler.get(129), _cDrawer.getCanvasHW(), h>>1, (byte)1, 3);
		if(CONST.DRAW_ENDING)
		_cDrawer.drawImage(_cResMgr._imgLose, 0, h, 20);
		int nEndY = base;
		if (f) {
			int notClear = notClear(0);
			nEndY = drawEndingResult(_player, base, notClear);
		}
		int loc_x = _cDrawer.getCanvasHW();
		// The retry text starts one font height plus 3 pixels below the summary, or below base
		// when f is false.
		int loc_y = nEndY +3+_cDrawer.fontHeight((byte)1);
		_cDrawer.drawString(MLangHandler.get(327), loc_x, loc_y, _cDrawer.getCanvasW()-20, _cDrawer.getCanvasH(), (byte)1, 17);
	}

	public void drawWin(int h, int base, boolean showText, boolean showResult) {
		drawWin(h, base, showText, showResult, MLangHandler.get(184));
	}

	public void drawWin(int h, int base, boolean showText, boolean showResult,
			String title) {
		// Uses the multi-line text prepared earlier by setResultString, so proc must have built it
		// for modes where showText is true.
		_cDrawer.drawString(title, _cDrawer.getCanvasHW(), h >> 1, (byte)1, 3);
		if(CONST.DRAW_ENDING)
		_cDrawer.drawImage(_cResMgr._imgWin, 0, h, 20); // showIcon
		if (showResult) {
			int notClear = notClear(0);
			// base moves to the end of the summary so the text that follows is drawn under it.
			base = drawEndingResult(_player, base, notClear);
		}
		if (showText) {
			base += _cDrawer.fontHeight((byte)1);
			if(CONST.DRAW_ENDING) {
			int maxHeight = (_cDrawer.getCanvasH() - base)
						- CONST.MENU_BOTTOMBAR_HEIGHT;
				// Shrinks the leading one step at a time until the prepared text fits or the leading
				// reaches zero. The default is restored after drawing so later text uses normal
				// spacing.
				if (_cDrawer.getStringMultiLineHeight() > maxHeight) {
					// shrink the line spacing until the text fits, then restore it
					int lineDefault = _cDrawer.getLeading((byte)1);
					int lineSpacing = lineDefault;
					while (_cDrawer.getStringMultiLineHeight() > maxHeight && lineSpacing > 0)
						_cDrawer.setLeading((byte)1, --lineSpacing);
					_cDrawer.drawStringMultiLine(_cDrawer.getCanvasHW(),
								base, (byte)1, 17);
						_cDrawer.setLeading((byte)1, lineDefault);
				} else
						_cDrawer.drawStringMultiLine(_cDrawer.getCanvasHW(),
								base, (byte)1, 17);
			} else
				_cDrawer.drawStringMultiLine(_cDrawer.getCanvasHW(),
								_cDrawer.getCanvasHH(), (byte)1,
						17);
		}
	}

	/**
	 * Prepends extra lines above the given text: one when the game score is at least 300, and one
	 * for each special unlock step. The unlock steps move _specialIndex from 0 to 1 at five passed
	 * missions and from 1 to 2 at nine. With nine or more passes and index 0, both steps happen in
	 * one call, with the later notice on top.
	 */
	private void setResultString(String result) {
		if (_player._nLocGamescore >= 300)
			result = MLangHandler.get(335) + "\n" + result;
		if (_GM._missionPass >= 5 && MenuSpecialGame._specialIndex == 0) {
			result = MLangHandler.get(80) + " " + MLangHandler.get(339) + "\n" + result;
			MenuSpecialGame._specialIndex = 1;
		}
		if (_GM._missionPass >= 9 && MenuSpecialGame._specialIndex == 1) {
			result = MLangHandler.get(81) + " " + MLangHandler.get(339) + "\n" + result;
			MenuSpecialGame._specialIndex = 2;
		}
		_cDrawer.setStringMultiLine(result, _cDrawer.getCanvasW(), (byte)1);
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onShow() {
		// The mode and class must be set on each showing because proc's entry cases depend on
		// them.
		setMode(_GM.getLayerEndingType(), _GM.getLayerEndingClass());
		_textIndex = 0;

		_title = MLangHandler.get(212);
		// Clearing the flag lets exactly one result sound play per showing.
		_bSoundPlayed = false;
	}

	/**
	 * Holds the return of the most recent setTrophy call made by proc.
	 */
	boolean result = false;

	/**
	 * Sound 5 plays for a win and 6 for a loss; the flag blocks any later call until onShow clears
	 * it.
	 */
	private void playResultSound(boolean win) {
		if(!_bSoundPlayed) {
			if (win) // win
				_cSoundPlayer.playSound(5);
			else 
				_cSoundPlayer.playSound(6);
			_bSoundPlayed = true;
		}
	}

	private void setMode(byte mode, int classCLass) {
		_player = _GM._player;
		_nCurMode = mode;
		_classChk = (byte)classCLass;
	}

	/**
	 * Stores index + 1 in the first empty slot (-1) and saves player data, returning true. The
	 * scan stops with false at a slot that already holds that id, and returns false if no slot is
	 * empty. For example, setTrophy(4) writes id 5.
	 */
	public boolean setTrophy(byte index) {
		boolean result = false;
		index += 1;
		for(int i=0; i<_player._trophy.length; i++) {
			if(_player._trophy[i]._idxTrophy == index) break;
			if(_player._trophy[i]._idxTrophy == -1 ) {
				_player._trophy[i]._idxTrophy = index;
				_player._trophy[i]._strDate = CONST.dateToString(System.currentTimeMillis());
				_GM.savePlayerData();
				result = true;
				break;
			}
		}
		return result;
	}
	
	@Override
	public boolean Pb2KeyPressed(int eventCode) {
		if (eventCode == -11)	//Back key 와 동일한 기능 수행 (현재화면을 닫음)
			eventCode = -8;
		// The OK soft key is treated as key 53, so both confirm the screen.
		if(eventCode == CONST.KEY_SOFT1_OK) eventCode = 53;
		switch (eventCode) {
		case 53:
			
			switch(_nCurMode) {
			case MOD_NONE:
				break;
			case MOD_QUALIFICATION:
				break;
			case MOD_QUALIFICATION_RESULT_S:
				_GM.putLayerValue(0);
				_GM.naviBack();
				break;
			case MOD_QUALIFICATION_RESULT_F:
				_GM.putLayerValue(1);
				_GM.naviBack();
				break;
			case MOD_TOURNAMENTLIST:
				break;
			case MOD_TOURNAMENTLIST_RESULT_S:
			case MOD_TOURNAMENTLIST_RESULT_F:
				// Both tournament outcomes return to navigation point 103.
				_GM.naviRewind(103);
				break;
			case MOD_SPECIAL_MISSION:
				break;
			case MOD_SPECIAL_MISSION_RESULT_S:
			case MOD_SPECIAL_MISSION_RESULT_S_TROPHY:
			case MOD_SPECIAL_MISSION_RESULT_F:
				_GM.putLayerValue(2);
				_GM.naviBack();
				break;
			case MOD_SPECIAL_STRIKE:
			case MOD_SPECIAL_9BALL:
				break;
			case MOD_SPECIAL_STRIKE_RESULT_S:
			case MOD_SPECIAL_9BALL_RESULT_S:
				_GM.putLayerValue(1);
				_GM.naviBack();
				break;
			case MOD_SPECIAL_STRIKE_RESULT_F:
				// retry the strike game
				_GM.putLayerValue(1);
				_GM.naviBack();
				// The retry goes back, pops a layer, sets a new strike game whose last argument
				// 200 matches proc's pass mark, resets the ending type and then opens the game.
				_GM.naviPopLayer();
				_GM.setGameEnviroment(_GM.getPlayer((byte)0), null,
						7, false, 10, _GM.setPinsStatus(true), (byte)2, 200 );
					_GM.setLayerEndingType(LayerEnding.MOD_SPECIAL_STRIKE);
					_GM.naviNext(5, 4);
				break;
			case MOD_SPECIAL_9BALL_RESULT_F:
				// retry the 9-ball game
				_GM.putLayerValue(1);
				_GM.naviBack();
				_GM.naviPopLayer();
				_GM.setGameEnviroment(_GM.getPlayer((byte)0), null,
						8, false, 9, _GM.setPinsStatus(true), (byte)2, 180 );
					_GM.setLayerEndingType(LayerEnding.MOD_SPECIAL_9BALL);
					_GM.naviNext(5, 4);
				break;
			case MOD_BATTLE:
				break;
			case MOD_BATTLE_RESULT_S:
			case MOD_BATTLE_RESULT_F:
			case MOD_BATTLE_RESULT_TIE:
				_GM.naviBack();
				break;
			case MOD_QUICK:
				break;
			case MOD_QUICK_RESULT_S:
				// In demo, quick play's confirm goes to navigation point 113 in place of going
				// back.
				if (isDemo)
				{
					_GM.naviNext(113);
					return true;
				}
				_GM.naviBack();
				break;
			}
			break;
		// Back only acts in the two retry failure modes, leaving with layer value 1.
		case -8:
			switch(_nCurMode) {
			case MOD_NONE:
				break;
			case MOD_QUALIFICATION:
				break;
			case MOD_QUALIFICATION_RESULT_S:
			case MOD_QUALIFICATION_RESULT_F:
				break;
			case MOD_TOURNAMENTLIST:
				break;
			case MOD_TOURNAMENTLIST_RESULT_S:
			case MOD_TOURNAMENTLIST_RESULT_F:
				break;
			case MOD_SPECIAL_MISSION:
			case MOD_SPECIAL_MISSION_RESULT_S:
			case MOD_SPECIAL_MISSION_RESULT_F:
			case MOD_SPECIAL_STRIKE_RESULT_S:
				break;
			case MOD_SPECIAL_STRIKE_RESULT_F:
				_GM.putLayerValue(1);
				_GM.naviBack();
				break;
			case MOD_SPECIAL_STRIKE:
				break;
			case MOD_SPECIAL_9BALL:
			case MOD_SPECIAL_9BALL_RESULT_S:
				break;
			case MOD_SPECIAL_9BALL_RESULT_F:
				_GM.putLayerValue(1);
				_GM.naviBack();
				break;
			case MOD_BATTLE:
			case MOD_BATTLE_RESULT_S:
			case MOD_BATTLE_RESULT_F:
			case MOD_BATTLE_RESULT_TIE:
				break;
			case MOD_QUICK:
				break;
			case MOD_QUICK_RESULT_S:
				break;
			}
			break;
		}
		return true;
	}
}
