/*
 * Shows the end-of-game result screen. When the screen opens, it reads an ending mode and class
 * from the game manager. The first proc call turns that request mode into a result mode (success,
 * failure or, for battles, a tie), updates licence, mission progress and trophies, saves, and
 * plays a one-time win or lose sound. The result mode then drives drawMenuBody, which picks the
 * win, fail or retry layout and stats table, and Pb2KeyPressed, which picks the navigation. Body
 * text is built once by setResultString into the drawer's multi-line buffer and drawn later by
 * drawWin.
 */
package c2ma.android.bowling365.Ads.qvga1;

public class LayerEnding extends Pb2LayerMenu
{
    /**
     * Request modes are 1, 4, 7, 11, 14, 20 and 23. For qualification, tournament, strike, 9-ball
     * and battle, success is request + 1 and failure is request + 2; getResult builds tournament
     * and battle results by this arithmetic. A battle tie is request + 100, which gives 120.
     */
    public final static byte MOD_NONE = 0;
    public final static byte MOD_QUALIFICATION = 1;
    public final static byte MOD_QUALIFICATION_RESULT_S = 2;
    public final static byte MOD_QUALIFICATION_RESULT_F = 3;
    public final static byte MOD_TOURNAMENTLIST = 4;
    public final static byte MOD_TOURNAMENTLIST_RESULT_S = 5;
    public final static byte MOD_TOURNAMENTLIST_RESULT_F = 6;
    public final static byte MOD_SPECIAL_MISSION = 7;
    public final static byte MOD_SPECIAL_MISSION_RESULT_S = 8;
    public final static byte MOD_SPECIAL_MISSION_RESULT_S_TROPHY = 9;
    public final static byte MOD_SPECIAL_MISSION_RESULT_F = 10;
    public final static byte MOD_SPECIAL_STRIKE = 11;
    public final static byte MOD_SPECIAL_STRIKE_RESULT_S = 12;
    public final static byte MOD_SPECIAL_STRIKE_RESULT_F = 13;
    public final static byte MOD_SPECIAL_9BALL = 14;
    public final static byte MOD_SPECIAL_9BALL_RESULT_S = 15;
    public final static byte MOD_SPECIAL_9BALL_RESULT_F = 16;
    public final static byte MOD_BATTLE = 20;
    public final static byte MOD_BATTLE_RESULT_F = 22;
    public final static byte MOD_BATTLE_RESULT_S = 21;
    public final static byte MOD_BATTLE_RESULT_TIE = 120;
    public final static byte MOD_QUICK = 23;
    public final static byte MOD_QUICK_RESULT_S = 24;
    
	/**
	 * Language key for the result text. onShow resets it to 0, and it stays 0 whenever no success
	 * branch sets it.
	 */
	public int _textIndex;
	public byte _nCurMode;
	public byte _classChk;	
	public boolean _bSoundPlayed;
	boolean result = false;
	private Gamer _player;
	
	public LayerEnding()
	{
	}

	/**
	 * The player reference is taken here, so proc, the draw methods and setTrophy all depend on
	 * onShow having run first.
	 */
	private void setMode(byte _nMode,int _Class)
	{
		_player = _GM._player;
		_nCurMode = _nMode;
		_classChk = (byte)_Class;
	}

	
	@Override
	public void onShow()
	{		
		// Pulls the pending ending mode and class from the game manager each time the screen is
		// shown, so one instance can be reused for every game.
		setMode(_GM.getLayerEndingType(),_GM.getLayerEndingClass());
		_textIndex = 0;
		_title = MLangHandler.get(212);
		_bSoundPlayed = false;		
	}

	@Override
	public void onHide()
	{
	}

	@Override
	public void proc()
	{
		// Each case replaces the request mode with a result mode that no case matches. On later
		// proc calls the switch does nothing, so counters, saves and trophies are applied once per
		// show.
		switch(_nCurMode)
		{
		case MOD_QUALIFICATION:
			if(_GM.isGameSuccess((byte )0))	// only player 0's result is checked
			{
				_nCurMode = MOD_QUALIFICATION_RESULT_S;
				// The licence step is saved at once. Licences 1, 2 and 3 pick keys 52, 53 and 54;
				// any other value keeps key 0.
				_player._nLocLicense++;
				_GM.savePlayerData();
				 if(_player._nLocLicense == 1)
				 {
					 _textIndex = 52;					 
				 }
				 else if(_player._nLocLicense == 2)
				 {
					 _textIndex = 53;					 
				 }
				 else if(_player._nLocLicense == 3)
					{
						_textIndex = 54;					 
					}
			}
			else
			{
				_nCurMode = MOD_QUALIFICATION_RESULT_F;
			}			 		
			setResultString(MLangHandler.get(_textIndex));
			break;
		case MOD_SPECIAL_MISSION:
			if(_GM.isGameSuccess((byte )0))			
			{
				// When _nMissionData[11] equals 1, trophy 4 is awarded and the trophy result mode
				// is used instead of the plain success mode.
				if(_GM._nMissionData[11] == 1)
				{
					result = setTrophy((byte)4);
					_nCurMode = MOD_SPECIAL_MISSION_RESULT_S_TROPHY;
					_textIndex = 49;					
				}
				else
				{
					_nCurMode = MOD_SPECIAL_MISSION_RESULT_S;
					_textIndex = 48;						
				}
				// The next mission is unlocked only if the current index is not the last one (11)
				// and the next slot is still 0. Replaying a cleared mission therefore does not
				// raise _missionPass, which setResultString uses for its unlock lines.
				if(_GM._missionIndex != 11 && _GM._nMissionData[_GM._missionIndex+1] == 0)
				{
					_GM._nMissionData[_GM._missionIndex+1] = 1;
					_GM._missionIndex++;
					_GM._missionPass++;
					_GM.saveMission();
				}
				playResultSound(true);
			}
			else
			{				 
				_nCurMode = MOD_SPECIAL_MISSION_RESULT_F;
				playResultSound(false);
			}
			setResultString(MLangHandler.get(_textIndex));
			break;
		case MOD_SPECIAL_STRIKE:
			// A score of 200 or more passes and grants trophy 5; 199 fails.
			if(_GM.getGameResult((byte)0) >= 200)
			{
				result = setTrophy((byte)5);
				_nCurMode = MOD_SPECIAL_STRIKE_RESULT_S;
				_textIndex = 50;	
				playResultSound(true);
			}
			else
			{
				_nCurMode = MOD_SPECIAL_STRIKE_RESULT_F;
				playResultSound(false);
			}
			setResultString(MLangHandler.get(_textIndex));	
			break;
		case MOD_SPECIAL_9BALL:
			// The 9-ball pass mark is 180 and grants no trophy; key 184 is also the default win
			// title.
			if(_GM.getGameResult((byte)0) >= 180)
			{
				_nCurMode = MOD_SPECIAL_9BALL_RESULT_S;
				_textIndex = 184;					
				playResultSound(true);
			}
			else
			{
				_nCurMode = MOD_SPECIAL_9BALL_RESULT_F;
				playResultSound(false);
			}
			setResultString(MLangHandler.get(_textIndex));	
			break;	
		case MOD_TOURNAMENTLIST:			
			// Passing true makes an equal strike count after a drawn game count as a win, so the
			// tournament never ends in a tie.
			_nCurMode = getResult(MOD_TOURNAMENTLIST, true);		
			if(_nCurMode == MOD_TOURNAMENTLIST_RESULT_S )
			{
				if(_classChk == 2)
					_textIndex = 215;
				else
					_textIndex = 51;
				// The tournament class doubles as the trophy number; class 2 also selects key 215
				// instead of 51.
				result = setTrophy(_classChk);
				playResultSound(true);
			}
			else
				playResultSound(false);

			setResultString(MLangHandler.get(_textIndex));
			_GM._list.deleteList();
			break;
		case MOD_BATTLE:
			// Passing false lets an exact tie fall through to MOD_BATTLE_RESULT_TIE (20 + 100).
			// The win sound is played for every battle outcome.
			_nCurMode = getResult(MOD_BATTLE, false);
			playResultSound(true);			
			break;
		case MOD_QUICK:
			_nCurMode = MOD_QUICK_RESULT_S;
			break;
		}
		// This counts the filled trophy slots among all but the last slot. Reaching 6 calls
		// setTrophy(6), which stores id 7. The loop runs on every proc call, not only the first.
		int cnt = 0;
		for(int i =0; i<_player._trophy.length-1; i++)
		{
			if(_player._trophy[i]._idxTrophy != -1)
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
	 * Extra lines are prepended to the text before it is laid out at full canvas width on font 1.
	 * With _missionPass at 9 and _specialIndex at 0, both unlock blocks fire in one call: the
	 * index goes 0→1→2 and the key-81 line ends up above the key-80 line. Because _specialIndex is
	 * static, each unlock line appears only once across screens.
	 */
	private void setResultString(String _string)
	{
		if(_player._nLocGamescore >= 300)
			_string = MLangHandler.get(335) + "\n" + _string;
		if(_GM._missionPass >= 5 && MenuSpecialGame._specialIndex == 0)
		{
			MenuSpecialGame._specialIndex  = 1;
			_string = MLangHandler.get(80) + " " + MLangHandler.get(339) + "\n" + _string;
		}
		if(_GM._missionPass >= 9 && MenuSpecialGame._specialIndex == 1)
		{
			MenuSpecialGame._specialIndex  = 2;
			_string = MLangHandler.get(81) + " " + MLangHandler.get(339) + "\n" + _string;		
		}
		_cDrawer.setStringMultiLine(_string, _cDrawer.getCanvasW(), (byte)1);
	}
	
	@Override
	public void draw()
	{	
		int _y = drawMenuTop();
		drawMenuBody(0,_y);
		drawMenuButton();
	}

	@Override
	public void drawMenuBody(int _x, int _top)
	{
		MCanvas.TBox_InitAll();
		// The background is cleared and the touch boxes are reset on every frame, so the icons
		// registered below must be registered again each draw.
		_cDrawer.eraseGameScreen(0);
		if(_cResMgr._menuBack != null)
			_cDrawer.drawImage(_cResMgr._menuBack, _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 3);
		_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
		// _y is the bottom of the title band. It sits one win-image height below _top when ending
		// images are drawn, otherwise 10 pixels below. Result tables and text start from here.
		int _y = _top + (CONST.DRAW_ENDING ? _cResMgr._imgWin.getHeight() : 10);
		// lines above and below the title area
		_cDrawer.fillRect(0, _top-2, _cDrawer.getCanvasW(), 2, 15270494);
		_cDrawer.fillRect(0, _y, _cDrawer.getCanvasW(), 2, 15270494);
		switch(_nCurMode)
		{
		case MOD_QUALIFICATION_RESULT_S:
		case MOD_TOURNAMENTLIST_RESULT_S:
		case MOD_SPECIAL_STRIKE_RESULT_S:
		case MOD_SPECIAL_9BALL_RESULT_S:
			drawWin(_top, _y, true, true, MLangHandler.get(184));
			break;
		case MOD_QUALIFICATION_RESULT_F:
		case MOD_TOURNAMENTLIST_RESULT_F:
			drawFail(_top, _y, true);
			break;
		case MOD_SPECIAL_MISSION_RESULT_S:
		case MOD_SPECIAL_MISSION_RESULT_S_TROPHY:
			drawWin(_top, _y, true, false);
			break;
		case MOD_SPECIAL_MISSION_RESULT_F:
			drawFail(_top, _y, false);
			break;
		case MOD_SPECIAL_STRIKE_RESULT_F:
		case MOD_SPECIAL_9BALL_RESULT_F:
			// Only the retry-capable failures get the extra back icon, matching the -8 key branch
			// in Pb2KeyPressed.
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
			drawFailRetry(_top, _y, true);
			break;
		case MOD_BATTLE_RESULT_S:
		{
			drawWin(_top, _y, false, false);
			int notClear = notClear(0);
			int notClear2 = notClear(1);
			drawEndingMultiResult(_player, _y, 0, notClear, notClear2);
		}
			break;
		case MOD_BATTLE_RESULT_F:
		{
			drawWin(_top, _y, false, false);
			int notClear = notClear(0);
			int notClear2 = notClear(1);
			drawEndingMultiResult(_player, _y, 1, notClear, notClear2);
		}
			break;
		case MOD_QUICK_RESULT_S:
			drawWin(_top, _y, false, true, "");
			break;
		case MOD_BATTLE_RESULT_TIE:
		{
			drawWin(_top, _y, false, false);
			int notClear = notClear(0);
			int notClear2 = notClear(1);
			drawEndingMultiResult(_player, _y, 2, notClear, notClear2);
		}
			break;
		default:
			break;
		}
	}

	public void drawResultBox(int _y,int w,int h)
	{
		// Of its inputs, only the row height of font 1 is used. A 2-pixel rule is drawn just under
		// the header line that drawEndingResult writes at _y.
		int _th = _cDrawer.fontHeight((byte)1);
		
		_cDrawer.fillRect(0, _y+_th+2, _cDrawer.getCanvasW(), 2, 15270494);
	}
	
	/**
	 * Draws a header and three stat rows, plus a fourth for game types 7 and 8. Rows step by font
	 * height minus 2, and the first row has an extra 7 pixels. With font height 14, rows land at
	 * _y+19, +31, +43 and +55. Returns the y of the last row drawn, or _y unchanged when player is
	 * null.
	 */
	public int drawEndingResult(Gamer player, int _y,int _type)
	{
		int w = _cDrawer.getCanvasW()-4;
		int _x = _cDrawer.getCanvasHW()-(w/2);
		int _right = _x + w;
		int boxW = _cDrawer.getCanvasW();
		int th = _cDrawer.fontHeight((byte)1);
		int gameType = _GM.getGameType();
		int boxH;
		if(gameType == 7 || gameType == 8)
			boxH = 33;
		else
			boxH = 27;
		drawResultBox(_y,boxW,boxH);
		
		int cnt;
		
		if(player != null)
		{
			// The divisor shown after the strike total is 4 in demo, 12 otherwise, and 9 for game
			// type 8.
			if(isDemo == true)
				cnt = 4;
			else
				cnt = 12;
			if(_GM.getGameType() == 8)
				cnt = 9;
			_cDrawer.drawString(MLangHandler.get(195), 2, _y+2+(th>>1), (byte)1, 6);

			th = th-2;
			drawDoubleString(MLangHandler.get(159), player._nLocTotalstrike + " " + MLangHandler.get(340) + " " + cnt, _x, _y=_y+7+th, w, (byte)1);
			drawDoubleString(MLangHandler.get(196), "" + _type, _x, _y=_y+th, w, (byte)1);
			drawDoubleString(MLangHandler.get(334), "" + (player._nLocGamescore), _x, _y=_y+th, w, (byte)1);
			if(gameType == 7)
			{
				_type = player._nLocStrikeScore;
				drawDoubleString(MLangHandler.get(150), "" + _type, _x, _y=_y+th, w, (byte)1);
			}
			else if(gameType == 8)
			{
				_type = player._nLoc9BallScore;
				drawDoubleString(MLangHandler.get(150), "" + _type, _x, _y=_y+th, w, (byte)1);
			}
		}
		return _y;
	}

	
	public void drawWin(int _middleH,int _y, boolean isContent, boolean isResult)
	{
		drawWin(_middleH, _y, isContent, isResult, MLangHandler.get(184));
	}

	/**
	 * The row step is a quarter of imgH, capped at font-2 height minus 1. For example, imgH 60
	 * gives 15, capped to 12 for a 13-pixel font. Four rows are drawn, and the returned y is one
	 * step past the last row, so a caller can place a divider there.
	 */
	public int drawMultiResult(Gamer _player, int _x, int w, int _y, int strike, int imgH)
	{
		int _mulithg = imgH>>2;
		if(_mulithg > _cDrawer.fontHeight((byte)2)-1)
			_mulithg = _cDrawer.fontHeight((byte)2)-1;
		drawDoubleString(MLangHandler.get(116), "" + _player._name, _x, _y, w, (byte)2);
		drawDoubleString(MLangHandler.get(159), "" + _player._nLocTotalstrike, _x, _y=_y+_mulithg, w, (byte)2);
		drawDoubleString(MLangHandler.get(196), "" + strike, _x, _y=_y+_mulithg, w, (byte)2);
  		drawDoubleString(MLangHandler.get(334), "" + (_player._nLocGamescore), _x, _y=_y+_mulithg, w, (byte)2);
		_y+=_mulithg;
		return _y;
	}
	/**
	 * _type 0 names the player as winner and lists the player first. _type 1 names the guest and
	 * lists the guest first. Any other value shows the tie text with the player first. strike and
	 * strike2 always stay with player and guest respectively.
	 */
	public void drawEndingMultiResult(Gamer player, int _y,int _type, int strike, int strike2)
	{
		int w = _cDrawer.getCanvasW()-4;
		int _x = _cDrawer.getCanvasHW()-(w/2);
		
		int imgH;
		int boxW = _cDrawer.getCanvasW();
		int th = _cDrawer.fontHeight((byte)1);
		int boxH = 70;
		drawResultBox(_y,boxW,boxH);
		if(player != null)
		{
				if(_type == 0)
				{
					_cDrawer.drawString("" + player._name + " - " + MLangHandler.get(147), _x, _y+2+(th>>1), (byte)1, 6);
					_y+=th+5;
					// Half of the space between the header and the bottom bar (minus 3) is given
					// to each player's block.
					imgH = _cDrawer.getCanvasH() - _y - _cResMgr._imgBottomBar.getHeight()-3;
					imgH>>=1;
					_y=drawMultiResult(player, _x, w, _y,strike, imgH);
					_cDrawer.fillRect(0, _y+2, _cDrawer.getCanvasW(), 1, 15270494);
					drawMultiResult(GlobalManager.getInstance()._guest, _x, w, _y+2, strike2, imgH);
				}
				else if(_type ==1)
				{
					_cDrawer.drawString("" + GlobalManager.getInstance()._guest._name + " - " + MLangHandler.get(147), _x, _y+2+(th>>1), (byte)1, 6);
					_y+=th+5;
					imgH = _cDrawer.getCanvasH() - _y - _cResMgr._imgBottomBar.getHeight()-3;
					imgH>>=1;
					_y=drawMultiResult(GlobalManager.getInstance()._guest, _x, w, _y, strike2, imgH);
					_cDrawer.fillRect(0, _y+2, _cDrawer.getCanvasW(), 1, 15270494);
					drawMultiResult(player, _x, w, _y+2,strike, imgH);
				}
				else
				{
					_cDrawer.drawString(MLangHandler.get(332), _x, _y+2+(th>>1), (byte)1, 6);
					_y+=th+5;
					imgH = _cDrawer.getCanvasH() - _y - _cResMgr._imgBottomBar.getHeight()-3;
					imgH>>=1;
					_y=drawMultiResult(player, _x, w, _y, strike, imgH);
					_cDrawer.fillRect(0, _y+2, _cDrawer.getCanvasW(), 1, 15270494);
					drawMultiResult(GlobalManager.getInstance()._guest, _x, w, _y+2, strike2, imgH);
				}
		}
	}
	
	/**
	 * The title is drawn at half the band height. The stats table comes from drawEndingResult, and
	 * the multi-line text must already have been set by setResultString.
	 */
	public void drawWin(int _middleH,int _y, boolean isContent, boolean isResult, String Str)
	{	
		int _titleHW = _cDrawer.getCanvasHW();
		_cDrawer.drawString(Str,_titleHW, _middleH>>1, (byte)1, 3);

		if(CONST.DRAW_ENDING == true)
			_cDrawer.drawImage(_cResMgr._imgWin, 0, _middleH, 20);
		if(isResult == true)
		{
			int notClear = notClear(0);
			_y = drawEndingResult(_player,_y,notClear);
		}
		if(isContent == true)
		{
			_y+=_cDrawer.fontHeight((byte)1);
			if(CONST.DRAW_ENDING == true)
			{
				int strH;
				// shrink the line spacing until the text fits above the bottom bar
				if(_cDrawer.getStringMultiLineHeight() > (_cDrawer.getCanvasH() - _y-CONST.MENU_BOTTOMBAR_HEIGHT))
				{
					// The leading goes down one step at a time until the text fits above the
					// bottom bar or the leading reaches zero. The saved value is put back after
					// drawing, so other text on font 1 keeps its normal spacing.
					int bak = strH =_cDrawer.getLeading((byte)1);
					while(_cDrawer.getStringMultiLineHeight() > (_cDrawer.getCanvasH() - _y-CONST.MENU_BOTTOMBAR_HEIGHT) && strH > 0)
					{
						strH--;
						_cDrawer.setLeading((byte)1, strH);
					}
					_cDrawer.drawStringMultiLine(_cDrawer.getCanvasHW(), _y, (byte)1, 17);
					_cDrawer.setLeading((byte)1, bak);
				}
				else
				{
					
					_cDrawer.drawStringMultiLine(_cDrawer.getCanvasHW(), _y, (byte)1, 17);
				}
			}
			else
			{
				// Without ending images, the text is centred on the screen's vertical middle
				// rather than below the table.
				_cDrawer.drawStringMultiLine(_cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), (byte)1, 17);
			}
		}
	}
	
	public void drawFail(int _middleH, int _y, boolean isResult)
	{	
		int _titleHW = _cDrawer.getCanvasHW();
		// Same band and table as drawWin, but with the failure title and image and no result text.
		_cDrawer.drawString(MLangHandler.get(129),_titleHW, _middleH>>1, (byte)1, 3);
		if(CONST.DRAW_ENDING == true)
			_cDrawer.drawImage(_cResMgr._imgLose, 0, _middleH, 20);
		if(isResult == true)
		{
			int notClear = notClear(0);
			drawEndingResult(_player,_y,notClear);
		}
	}
	
	/**
	 * Adds the retry prompt (key 327) below the table, wrapped to the canvas width minus 20. It
	 * uses the y returned by drawEndingResult, so the prompt follows the table's height.
	 */
	public void drawFailRetry(int _middleH, int _y, boolean isResult)
	{
		// 제목 실패
		_cDrawer.drawString(MLangHandler.get(129),_cDrawer.getCanvasHW(), _middleH>>1, (byte)1, 3);
		// 실패 이미지.
		if(CONST.DRAW_ENDING == true)
			_cDrawer.drawImage(_cResMgr._imgLose, 0, _middleH, 20);
		if(isResult == true)
		{
			int notClear = notClear(0);
			_y = drawEndingResult(_player,_y,notClear);
		}
		
		_cDrawer.drawString(MLangHandler.get(327), _cDrawer.getCanvasHW(), _cDrawer.fontHeight((byte)1)+3+_y, _cDrawer.getCanvasW()-20, _cDrawer.getCanvasH(), (byte)1, 17);
	}

	private void playResultSound(boolean result)
	{
		// _bSoundPlayed is cleared only in onShow, so at most one result sound plays per showing,
		// whatever proc calls it.
		if(!_bSoundPlayed)
		{
			if(result)
				_cSoundPlayer.playSound(5);
			else
				_cSoundPlayer.playSound(6);
			_bSoundPlayed = true;
		}
	}

	/**
	 * Maps the game result code onto the mode constants: 0 or 10 gives request + 2, 1 or 11 gives
	 * request + 1, and 2 compares total strikes. For example, a battle tied with strikes 5 vs 5
	 * gives 20 + 100 = 120. Any other code returns the request mode unchanged.
	 */
	public byte getResult(byte _mod,boolean _percent)
	{
		int result = _mod;
		switch(_GM.getGameResult((byte)0))
		{
		case 0:
		case 10:
			result+=2;
			break;
		case 1:
		case 11:
			result++;
			break;
		case 2:	// 무승부일때.
			if(_GM.getPlayer((byte)0)._nLocTotalstrike > _GM.getPlayer((byte)1)._nLocTotalstrike)	// P1의 Strike가 크면 승리.
			{
				result++;
			}
			else if(_GM.getPlayer((byte)0)._nLocTotalstrike < _GM.getPlayer((byte)1)._nLocTotalstrike)	// P2의 Strike가 크면 패배
			{
				result+=2;
			}
			else														// StrikeScore가 같으면
			{
				if(_percent == true)									
				{
					result++;
				}
				else
				{
					result+=100;	// strike도 같으면 무승부.
				}
			}
			break;
		}

		return (byte)result;
	}

	// counts the pins left standing over all frames of the given player
	public int notClear(int idx)
	{
		int arr[][] = LayerGame._cPlayers[idx].getFallen();
		int start = _GM.getGameType();	
		int angle = 0;
		int pinCount  =  10;
		
		if(start == 8)
			pinCount -= 1;
		
		// Walks frames 0 to 9, or 0 to 8 when game type is 8. Each frame adds 10 and subtracts
		// every recorded ball, where -1 marks a ball not thrown. A frame of 7 and 2 therefore
		// leaves 1.
		for(int i=0; i<pinCount; i++)
		{
			angle+=10;
			if(arr[i][0] != -1)
				angle-=arr[i][0];
			if(arr[i][1] != -1)
				angle-=arr[i][1];
			// Only a strike on the first ball of frame 9 re-racks pins. For 10, 3, 5: 10-10-3 =
			// -3, +10 = 7, -5 = 2. For 10, 10, 7 the result is 3. With a spare, the third ball is
			// not counted.
			if(i == 9)	// last frame bonus balls
			{
				if(arr[i][0]== 10)
				{
					angle+=10;
					if(arr[i][1]== 10)
					{
						angle+=10;
					}
					if(arr[i][2] != -1)
						angle-=arr[i][2];
				}
			}
		}
		return angle;
	}
	
	@Override
	public boolean Pb2KeyPressed(int key)
	{
		boolean ret = true;
		
		// -11 is folded into the back key -8, and the OK soft key into 53, so each action is
		// handled in one place.
		if(key == -11) key = -8;
		if(key == CONST.KEY_SOFT1_OK) key = 53;
		
		switch(key)
		{
		case 53:
			switch(_nCurMode)
			{
			case MOD_TOURNAMENTLIST_RESULT_S:
				_GM.naviRewind(103);
                break;
			case MOD_QUALIFICATION_RESULT_S:
                
                    _GM.putLayerValue(0);
                    _GM.naviBack();
                break;
                
			case MOD_TOURNAMENTLIST_RESULT_F:
			    _GM.naviRewind(103);
                break;
			case MOD_SPECIAL_MISSION_RESULT_S:
			case MOD_SPECIAL_MISSION_RESULT_S_TROPHY:
			case MOD_SPECIAL_MISSION_RESULT_F:
			    _GM.putLayerValue(2);    
			    _GM.naviBack();
                break;
			case MOD_SPECIAL_STRIKE_RESULT_S:
			case MOD_SPECIAL_9BALL_RESULT_S:
			    _GM.putLayerValue(1);
			    _GM.naviBack();
                break;
			case MOD_QUALIFICATION_RESULT_F:
				_GM.putLayerValue(1);
                _GM.naviBack();
				break;
			case MOD_SPECIAL_STRIKE_RESULT_F:
                _GM.putLayerValue(1);
                _GM.naviBack();
                _GM.naviPopLayer();
                // Restarts the strike challenge. The ending type is set to 11
                // (MOD_SPECIAL_STRIKE), so the next result screen runs the strike check again, and
                // 200 matches the score proc requires. The 9-ball branch below does the same with
                // 14 and 180.
                _GM.setGameEnviroment(_GM.getPlayer((byte) 0),null,7,false,10,_GM.setPinsStatus(true),(byte) 2,200);
                _GM.setLayerEndingType((byte) 11);
                _GM.naviNext(5, 4);
				break;
			case MOD_SPECIAL_9BALL_RESULT_F:
                _GM.putLayerValue(1);
                _GM.naviBack();
                _GM.naviPopLayer();
                _GM.setGameEnviroment(_GM.getPlayer((byte) 0),null,8,false,9,_GM.setPinsStatus(true),(byte) 2,180);
                _GM.setLayerEndingType((byte) 14);
                _GM.naviNext(5, 4);
				break;
			case MOD_BATTLE_RESULT_S:
			case MOD_BATTLE_RESULT_F:
			case MOD_BATTLE_RESULT_TIE:
			{
				_GM.naviBack();
			}
			break;
			case MOD_QUICK_RESULT_S:
				// In demo mode, confirming after a quick game goes to screen 113 instead of back.
				if(isDemo)
				    _GM.naviNext(113);
				else
                    _GM.naviBack();
				break;
			default:
				break;
			}
			break;
		case -8:
			switch(_nCurMode)
			{
			case MOD_SPECIAL_STRIKE_RESULT_F:
			case MOD_SPECIAL_9BALL_RESULT_F:
				_GM.putLayerValue(1);
	            _GM.naviBack();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

		// Every key is reported as handled, even ones no branch acts on.
		return ret;
	}

	/**
	 * The stored id is trophy + 1; for example, setTrophy(4) stores 5. Slots are scanned in order,
	 * and the scan stops at the first slot already holding that id. Filled slots are skipped, and
	 * the id is written into the first empty slot with a timestamp, then saved. Returns true only
	 * when a slot was written; it returns false if the id was met first or no slot is free.
	 */
	public boolean setTrophy(byte trophy)
	{
		trophy = (byte) (trophy + 1);
		boolean ret = false;
		for(int i = 0; i<_player._trophy.length;i++)
		{
			if(_player._trophy[i]._idxTrophy == trophy)
				break;
			if(_player._trophy[i]._idxTrophy != -1)
				continue;
			_player._trophy[i]._idxTrophy = trophy;
			_player._trophy[i]._strDate = CONST.dateToString(System.currentTimeMillis());
			_GM.savePlayerData();
			ret = true;
			return ret;
		}		
		return ret;
	}
	
	
}
