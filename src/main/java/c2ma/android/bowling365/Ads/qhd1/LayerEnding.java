/*
 * Shows the end-of-game result screen for the bowling modes. It turns an entry mode read from _GM
 * into a success, failure or tie result mode, and on the way updates licence, mission and trophy
 * data and saves it. It then draws a win or fail panel and routes the confirm and back keys to
 * navigation. onShow must run before proc because setMode caches _player, which proc,
 * setResultString and setTrophy all read. proc's switch matches only entry modes, so the outcome
 * is resolved once, and later calls only repeat the trophy count. drawMenuBody and Pb2KeyPressed
 * then branch on the result mode stored in _nCurMode.
 */
package c2ma.android.bowling365.Ads.qhd1;

public class LayerEnding extends Pb2LayerMenu 
{
	/**
	 * Holds an entry mode until proc's first pass, then the result mode that drives drawing and
	 * key handling.
	 */
	public byte _nCurMode;
	/**
	 * Tournament class copied from _GM in setMode; proc uses it to pick the text and as the trophy
	 * argument.
	 */
	public byte _classChk;
	private Gamer _player;
	/**
	 * Language-table index for the result text; paths that never assign it keep the 0 set in
	 * onShow.
	 */
	public int _textIndex;
	/**
	 * Keeps the result sound to one play per showing; onShow clears it.
	 */
	public boolean _bSoundPlayed;
	
	/**
	 * Result modes follow their entry mode at +1 for success and +2 for failure, which getResult
	 * relies on. A strike tie with no winner adds 100, so MOD_BATTLE (20) becomes
	 * MOD_BATTLE_RESULT_TIE (120).
	 */
	public static final byte MOD_NONE							= 0;
	public static final byte MOD_QUALIFICATION 				= 1;
	public static final byte MOD_QUALIFICATION_RESULT_S 	= 2;
	public static final byte MOD_QUALIFICATION_RESULT_F 	= 3;
	public static final byte MOD_TOURNAMENTLIST 				= 4;
	public static final byte MOD_TOURNAMENTLIST_RESULT_S	= 5;
	public static final byte MOD_TOURNAMENTLIST_RESULT_F 	= 6;
	public static final byte MOD_SPECIAL_MISSION 				= 7;
	public static final byte MOD_SPECIAL_MISSION_RESULT_S 	= 8;
	public static final byte MOD_SPECIAL_MISSION_RESULT_S_TROPHY 	= 9;
	public static final byte MOD_SPECIAL_MISSION_RESULT_F 	= 10;
	public static final byte MOD_SPECIAL_STRIKE 				= 11;
	public static final byte MOD_SPECIAL_STRIKE_RESULT_S 	= 12;
	public static final byte MOD_SPECIAL_STRIKE_RESULT_F 	= 13;
	public static final byte MOD_SPECIAL_9BALL 				= 14;
	public static final byte MOD_SPECIAL_9BALL_RESULT_S 		= 15;
	public static final byte MOD_SPECIAL_9BALL_RESULT_F 	= 16;
	public static final byte MOD_BATTLE 						= 20;
	public static final byte MOD_BATTLE_RESULT_S 			= 21;
	public static final byte MOD_BATTLE_RESULT_F 			= 22;
	public static final byte MOD_QUICK 		= 23;
	public static final byte MOD_QUICK_RESULT_S 			= 24;
	public static final byte MOD_BATTLE_RESULT_TIE 			= 120;
	
	
    @Override
    public void onShow() 
    {
        // Must come first, since it sets _player as well as the mode and class.
        setMode(_GM.getLayerEndingType(), _GM.getLayerEndingClass());
		_textIndex = 0;
        _title = MLangHandler.get(212);
        _bSoundPlayed = false;
	}
    
    private void playResultSound(boolean isWin)
    {
    	// Sound 5 is the win sound and 6 the loss sound.
    	if (!_bSoundPlayed)
		{
    		if (isWin)
    			_cSoundPlayer.playSound(5);
    		else
    			_cSoundPlayer.playSound(6);
    		
			_bSoundPlayed = true;
		}
    }
	
    @Override
    public void proc()
    {
    	String str;
    	switch (_nCurMode) 
		{
			case MOD_QUALIFICATION:
				// A pass raises the licence level and saves before the text is chosen, so levels 1
				// to 3 map to texts 52 to 54. A higher level keeps whatever _textIndex already
				// held.
				if (_GM.isGameSuccess((byte)0)) 
				{
					_nCurMode = MOD_QUALIFICATION_RESULT_S;
					_player._nLocLicense++;
					_GM.savePlayerData();
					
					if (_player._nLocLicense == 1)
					{
						_textIndex = 52;
					}
					else if (_player._nLocLicense == 2)
					{
						_textIndex = 53;
					}
					else if (_player._nLocLicense == 3)
					{
						_textIndex = 54;
					}
				}
				else
				{
					_nCurMode = MOD_QUALIFICATION_RESULT_F;
				}
				str = MLangHandler.get(_textIndex); 
				setResultString(str);
				break;
			// 토너먼트 1:1 대전 모드
			case MOD_BATTLE:
				// Passing false makes an equal strike count a tie (mode 120) rather than a win.
				_nCurMode = getResult(MOD_BATTLE, false);
				playResultSound(true);
				break;
			case MOD_TOURNAMENTLIST:
				// Passing true makes an equal strike count a tournament win.
				_nCurMode = getResult(MOD_TOURNAMENTLIST, true);
				if (_nCurMode == MOD_TOURNAMENTLIST_RESULT_S) 
				{
					if (_classChk == 2)
					{
						_textIndex = 215;
					}
					else
					{
						_textIndex = 51;
					}
					// setTrophy adds one before storing, so class c is stored as trophy c+1.
					result = setTrophy(_classChk);
					playResultSound(true);
				}
				else
				{
					playResultSound(false);
				}
				
				str = MLangHandler.get(_textIndex);
				setResultString(str);
				// The tournament list is cleared only after the result and trophy are recorded.
				_GM._list.deleteList();
				break;
			// 미션 모드
			case MOD_SPECIAL_MISSION:
				if (_GM.isGameSuccess((byte)0)) 
				{
					// When slot 11 of _nMissionData is 1, trophy 4 (stored as 5) is awarded and
					// the trophy variant of the success mode is used.
					if (_GM._nMissionData[11] == 1)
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
					// 다음 미션 열기
					if ((_GM._missionIndex != 11) && (_GM._nMissionData[_GM._missionIndex+1]== 0))
					{
						// Unlocks only when the next slot is still 0, so replaying a cleared
						// mission neither advances _missionIndex nor raises _missionPass again.
						// Index 11 is treated as the last mission.
						_GM._nMissionData[_GM._missionIndex + 1] = 1;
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
				str = MLangHandler.get(_textIndex); 
				setResultString(str);
				break;
			case MOD_SPECIAL_STRIKE:
				// A strike challenge passes when player 0's game result is at least 200, the same
				// figure the retry passes to setGameEnviroment.
				if (_GM.getGameResult((byte)0) >= 200) 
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
				str = MLangHandler.get(_textIndex); 
				setResultString(str);
				break;
			case MOD_SPECIAL_9BALL:
				// The 9-ball challenge passes at 180 or more, matching its retry setup.
				if (_GM.getGameResult((byte)0) >= 180) 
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
				str = MLangHandler.get(_textIndex); 
				setResultString(str);
				break;
			case MOD_QUICK:
				// Quick games always count as a win and set no result text; drawWin is called
				// without the text block for this mode.
				_nCurMode = MOD_QUICK_RESULT_S;
				break;
		}
    	
    			
		// Runs on every proc call and counts filled trophy slots, skipping the last slot. When the
		// count reaches 6, trophy 6 (stored as 7) is requested. Repeat requests do nothing,
		// because setTrophy stops at an existing match.
		int nTrophyCnt = 0;
		for (int i = 0; i < _player._trophy.length - 1; i++) 
		{
			// 트로피 있다면
			if (_player._trophy[i]._idxTrophy != -1) 
			{
				nTrophyCnt++;
			}
			
			if (nTrophyCnt == 6) 
			{
				result = setTrophy((byte)6);
			}
		}

        super.proc();
    }

	/**
	 * Maps the winner code for player 0 to a result mode. Codes 0 and 10 give fail (+2), and codes
	 * 1 and 11 give success (+1). Code 2 compares strikes, and any other code returns the entry
	 * mode unchanged. Example: tournament 4 with code 2 and equal strikes gives 5, a win, because
	 * isWin is true.
	 */
	public byte getResult(byte _gameType, boolean isWin)
	{
		int winner = _GM.getGameResult((byte)0);
		byte nResultIndex = _gameType;
		
		switch (winner) 
		{
			case 0:
			case 10:
				nResultIndex = (byte)(nResultIndex + 2);
				break;
			case 1:
			case 11:
				nResultIndex = (byte)(nResultIndex + 1);
				break;
   			case 2:
   				// 판정: 스트라이크 수 비교
   				if (_GM.getPlayer((byte)0)._nLocTotalstrike > _GM.getPlayer((byte)1)._nLocTotalstrike)
   				{
   					nResultIndex = (byte)(nResultIndex + 1);
   				}
   				else if (_GM.getPlayer((byte)0)._nLocTotalstrike < _GM.getPlayer((byte)1)._nLocTotalstrike)
   				{
   					nResultIndex = (byte)(nResultIndex + 2);
    			}
   				else // 동수
   				{
   					if (isWin)
   					{
   						nResultIndex = (byte)(nResultIndex + 1);	
   					}
   					else
   					{
   						nResultIndex = (byte)(nResultIndex + 100);
   						
   					}
   				}
				break;
		}
		
		return nResultIndex;
	}
	
	
	private void setMode(byte _mode, int _class)
	{
		// _player is cached here and is null until the first onShow.
		_player = _GM._player;
		_nCurMode = _mode;
    	_classChk = (byte)_class;
	}

	private void setResultString(String _initStr)
	{
		// Each block is prepended, so the last added ends up on top. A score of 300 or more adds
		// text 335 above the result.
		if (_player._nLocGamescore >= 300)
		{
			_initStr = MLangHandler.get(335) + "\n" + _initStr;
		}
		
		// _specialIndex is static and only moves 0→1→2. If _missionPass is already 9 or more, both
		// unlock lines are added in one call, with the text-81 line above the text-80 line.
		if (_GM._missionPass >= 5 && MenuSpecialGame._specialIndex == 0)
		{
			MenuSpecialGame._specialIndex = 1;
			_initStr = MLangHandler.get(80) + " " + MLangHandler.get(339) + "\n" + _initStr; 
		}
		if (_GM._missionPass >= 9 && MenuSpecialGame._specialIndex == 1)
		{
			MenuSpecialGame._specialIndex = 2;
			_initStr = MLangHandler.get(81) + " " + MLangHandler.get(339) + "\n" + _initStr; 
		}

		// Wraps the text to the canvas width and keeps it in the drawer; drawWin draws it later
		// with drawStringMultiLine.
		_cDrawer.setStringMultiLine(_initStr, _cDrawer.getCanvasW(), (byte)1);
	}
	
	/**
	 * Holds the return value of the most recent setTrophy call made in proc.
	 */
	boolean result = false;
	/**
	 * Stores trophy id _trophy+1 in the first empty slot, where -1 marks a free slot, stamps it
	 * with the current date and saves. The scan stops early when a slot already holds that id. It
	 * returns true only when a new entry was written, and false for a duplicate or a full array.
	 */
	public boolean setTrophy(byte _trophy)
	{
		boolean bRegistered = false;
		_trophy++;
		int i = 0;
		// 트로피 등록
		while (i < _player._trophy.length)
		{
			// 이미 등록된 트로피
			if ( _player._trophy[i]._idxTrophy == _trophy) break;
			
			// 트로피 있다면
			if (_player._trophy[i]._idxTrophy != -1) 
			{
				i++;
			}
			else
			{
				_player._trophy[i]._idxTrophy = _trophy;
				_player._trophy[i]._strDate = CONST.dateToString(System.currentTimeMillis());
				_GM.savePlayerData();
				bRegistered = true;
				break;
			}
		}

		return bRegistered;
	}
	
    @Override
    public boolean Pb2KeyPressed(int keyCode)
    {
    	// Key -11 is handled exactly like -8, the back key.
    	if (keyCode == -11)
    	{
    		keyCode = -8;
    	}
    	
    	// 확인 키는 53번 키와 같이 처리
        switch(keyCode == CONST.KEY_SOFT1_OK ? 53 : keyCode)
        {
	        case 53:
	            switch (_nCurMode) 
        		{
        			case MOD_QUALIFICATION_RESULT_S:
        				_GM.putLayerValue(0);
						_GM.naviBack();
        				break;
        			case MOD_QUALIFICATION_RESULT_F:
    					_GM.putLayerValue(1);
        				_GM.naviBack();
        				break;
        				
					case MOD_TOURNAMENTLIST_RESULT_S:
					case MOD_TOURNAMENTLIST_RESULT_F:
        				// Both tournament outcomes rewind navigation to screen 103.
        				_GM.naviRewind(103);
						break;
					case MOD_BATTLE_RESULT_S:
					case MOD_BATTLE_RESULT_F:
					case MOD_BATTLE_RESULT_TIE:
                        _GM.naviBack();
						break;
                    case MOD_QUICK_RESULT_S:
                    	// In demo builds, quick play goes forward to screen 113 instead of back.
                    	if (!isDemo)
                    	{
                    		_GM.naviBack();
                    	}
                    	else
                    	{
                    		_GM.naviNext(113);
                    	}
                        break;
        				
	    			// 대회 미션
					case MOD_SPECIAL_MISSION_RESULT_S_TROPHY:
    				case MOD_SPECIAL_MISSION_RESULT_S:
    				case MOD_SPECIAL_MISSION_RESULT_F:
    					_GM.putLayerValue(2);
    			        _GM.naviBack();
    			        break;
    			        
    				// 스트라이크 챌린지
    				case MOD_SPECIAL_STRIKE_RESULT_S:
    					_GM.putLayerValue(1);
    					_GM.naviBack();
    					break;
					// Confirm on a failed challenge means retry. It leaves this screen, pops a
					// layer and sets up a new strike game. setLayerEndingType makes the next
					// ending screen start again in MOD_SPECIAL_STRIKE. The back key handles this
					// mode by just returning.
					case MOD_SPECIAL_STRIKE_RESULT_F:
						_GM.putLayerValue(1);
						_GM.naviBack();

						// 재게임
						_GM.naviPopLayer();
				    	_GM.setGameEnviroment(_GM.getPlayer((byte)0), null, 7, false, 
				    			10, _GM.setPinsStatus(true), (byte)2, 200);
				    	_GM.setLayerEndingType(MOD_SPECIAL_STRIKE);
				        _GM.naviNext(5, 4);
				    	break;
					case MOD_SPECIAL_9BALL_RESULT_S:
						_GM.putLayerValue(1);
						_GM.naviBack();
						break;
					case MOD_SPECIAL_9BALL_RESULT_F:
						_GM.putLayerValue(1);
						_GM.naviBack();

						_GM.naviPopLayer();
						_GM.setGameEnviroment(_GM.getPlayer((byte)0), null, 8, false,
								9, _GM.setPinsStatus(true), (byte)2, 180);
						_GM.setLayerEndingType(MOD_SPECIAL_9BALL);
						_GM.naviNext(5, 4);
						break;
        		}				

        		break;
        		
	        // Only the two retryable failure modes react to back; other modes ignore it, but the
	        // key still counts as handled.
	        case -8:
        		switch (_nCurMode) 
				{
    				case MOD_SPECIAL_STRIKE_RESULT_F:
    					_GM.putLayerValue(1);
		    			_GM.naviBack();
		    			break;
    				case MOD_SPECIAL_9BALL_RESULT_F:
						_GM.putLayerValue(1);
						_GM.naviBack();
						break;
				}
        		
        		break;
	    }
        
	    // Always reports the key as consumed, whatever the mode.
	    return true;
    }

    @Override
    public void draw()
    {
        // drawMenuTop returns the y where the body starts.
        drawMenuBody(0, drawMenuTop());
        drawMenuButton();
    }

    @Override
    public void drawMenuBody(int x, int y)
    {
    	MCanvas.TBox_InitAll();
		_cDrawer.eraseGameScreen(0);
		if (_cResMgr._menuBack != null)
		{
            _cDrawer.drawImage(_cResMgr._menuBack, _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 3);
		}
		_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);

		// rect
        int nGameResult = y + 10;
        // The result band ends 10 pixels below y, or one win image height below it when ending
        // images are drawn. Two 2-pixel lines frame the band.
        if (CONST.DRAW_ENDING)
		{
			nGameResult = y + _cResMgr._imgWin.getHeight();
		}
		_cDrawer.fillRect(0, y-2, _cDrawer.getCanvasW(), 2, 0xE9025E);
		_cDrawer.fillRect(0, nGameResult, _cDrawer.getCanvasW(), 2, 0xE9025E);
		
		switch (_nCurMode) 
		{
			case MOD_QUALIFICATION_RESULT_S:
			case MOD_TOURNAMENTLIST_RESULT_S:
			case MOD_SPECIAL_STRIKE_RESULT_S:
			case MOD_SPECIAL_9BALL_RESULT_S:
    			drawWin(y, nGameResult, true, true, MLangHandler.get(184));
				break;
        		
			case MOD_TOURNAMENTLIST_RESULT_F:
			case MOD_QUALIFICATION_RESULT_F:
    			drawFail(y, nGameResult, true);
    			break;
    				
    			
			case MOD_SPECIAL_MISSION_RESULT_S:
			case MOD_SPECIAL_MISSION_RESULT_S_TROPHY:
    			drawWin(y, nGameResult, true, false);
    			break;
				
			case MOD_SPECIAL_MISSION_RESULT_F:
    			drawFail(y, nGameResult, false);
				break;
    		case MOD_SPECIAL_STRIKE_RESULT_F:
    		case MOD_SPECIAL_9BALL_RESULT_F:
    			// The back icon is registered only for the modes whose back key retries nothing
    			// and simply exits.
    			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
        		drawFailRetry(y, nGameResult, true);
    			break;
    		case MOD_QUICK_RESULT_S:
    			// The empty string leaves the title blank; the score block is shown without result
    			// text.
    			drawWin(y, nGameResult, false, true, "");
    			break;

    			// 1:1 대결
			case MOD_BATTLE_RESULT_S:
                drawWin(y, nGameResult, false, false);
				// In battle modes both players' remaining pins are computed and shown side by
				// side.
				int nPlayerNum = notClear(0);
				int ngustNum = notClear(1);
				drawEndingMultiResult(_player, nGameResult, 0, nPlayerNum, ngustNum);
				break;
			case MOD_BATTLE_RESULT_F:
                drawWin(y, nGameResult, false, false);
				nPlayerNum = notClear(0);
				ngustNum = notClear(1);
				drawEndingMultiResult(_player, nGameResult, 1, nPlayerNum, ngustNum);
				break;
				
			case MOD_BATTLE_RESULT_TIE:
                drawWin(y, nGameResult, false, false);
				nPlayerNum = notClear(0);
				ngustNum = notClear(1);
				drawEndingMultiResult(_player, nGameResult, 2, nPlayerNum, ngustNum);
				break;
        }
    }
	
	/**
	 * Counts pins left standing over the game, where -1 in fallen marks a roll not taken. Each
	 * frame adds 10 and subtracts the first two rolls. Game type 8 has 9 frames, so frame index 9
	 * is never reached there. Example: rolls 7,2 leave 1 pin. Tenth frame 10,10,5 gives
	 * 10-10-10+10+10-5 = 5, since each strike in that frame racks a fresh set of 10.
	 */
	public int notClear(int _nIndex)
	{
		int returnInt = 0;
		int[][] fallen = LayerGame._cPlayers[_nIndex].getFallen();
		int maxFrame = _GM.getGameType() == 8 ? 9 : 10;
		
		for (int i = 0 ; i < maxFrame ; i++)
		{
			returnInt += 10;
			if (fallen[i][0] != -1)
			{
				returnInt -= fallen[i][0];
			}
			
			if (fallen[i][1] != -1)
			{
				returnInt -= fallen[i][1];
			}
			
			if (i == 9 && fallen[i][0] == 10)
			{
				returnInt += 10;
				if (fallen[i][1] == 10)
				{
					returnInt += 10;
				}
				
				if (fallen[i][2] != -1)
				{
					returnInt -= fallen[i][2];
				}
			}
		}

		return returnInt;
	}
	
	
	public void drawResultBox(int _x, int _y, int _width)
	{
		int nHeight = _cDrawer.fontHeight((byte)1);
		// Draws one 2-pixel separator one font height plus 2 below its first argument.
		_cDrawer.fillRect(0, nHeight + (_x + 2), _cDrawer.getCanvasW(), 2, 0xE9025E);
	}
	
	public int drawMultiResult(Gamer _target, int _x, int _width, int _y, int _nNotClear, int _rows)
	{
		// Row spacing is a quarter of _rows, capped at the small font height minus 1. Example:
		// _rows 60 with a font height of 12 gives 15, capped to 11.
		int gap = _rows >> 2;
		if (gap > _cDrawer.fontHeight((byte)2)-1)
		{
			gap = _cDrawer.fontHeight((byte)2)-1;
		}
		
		drawDoubleString(MLangHandler.get(116), _target._name + "", _x, _y, _width, (byte)2);
		_y += gap;
		drawDoubleString(MLangHandler.get(159), _target._nLocTotalstrike + "", _x, _y, _width, (byte)2);
		_y += gap;
		drawDoubleString(MLangHandler.get(196), _nNotClear + "", _x, _y, _width, (byte)2);
		_y += gap;
		drawDoubleString(MLangHandler.get(334), _target._nLocGamescore + "", _x, _y, _width, (byte)2);
		_y += gap;
		
		// Returns the y after the four rows, so the caller can place the next player's block
		// below.
		return _y;
	}
	
	public void drawEndingMultiResult(Gamer _target, int _y, int _nTarget, int _nPlayerNotClear, int _nGuestNotClear)
	{
		int width = _cDrawer.getCanvasW() - 4;
		int nX = _cDrawer.getCanvasHW() - (width/2);
		int height = _cDrawer.getCanvasH() - _y;

		int gap1 = _cDrawer.fontHeight((byte)1) + 5;
		// gap2 is half of the height left after the header and bottom bar, giving each player one
		// half. Through drawMultiResult's quarter rule, each of its four rows gets an eighth.
		int gap2 = (height - gap1 - _cResMgr._imgBottomBar.getHeight() - 3) >> 1;

		// draw rect
		drawResultBox(_y, _cDrawer.getCanvasW(), 70);

		if (_target == null) return;

		// 결과
		int nStep = _y + 2 + (_cDrawer.fontHeight((byte)1) >> 1);
		// Target 0 lists the player first as winner, 1 lists the guest first, and any other value
		// shows the tie header with the player first.
		if (_nTarget == 0)
		{
				_cDrawer.drawString(_target._name + " - " + MLangHandler.get(147), nX, nStep, (byte)1, 6);
				_y += (gap1);
				_y = drawMultiResult(_target, nX, width, _y, _nPlayerNotClear, gap2);
				_cDrawer.fillRect(0, _y + 2, _cDrawer.getCanvasW(), 1, 0xE9025E);
				drawMultiResult(GlobalManager.getInstance()._guest, nX, width, _y + 2, _nGuestNotClear, gap2);
		}
		else if (_nTarget == 1)
		{
				Gamer guest = GlobalManager.getInstance()._guest;
				_cDrawer.drawString(guest._name + " - " + MLangHandler.get(147), nX, nStep, (byte)1, 6);
				_y += (gap1);
				_y = drawMultiResult(guest, nX, width, _y, _nGuestNotClear, gap2);
				_cDrawer.fillRect(0, _y + 2, _cDrawer.getCanvasW(), 1, 0xE9025E);
				drawMultiResult(_target, nX, width, _y + 2, _nPlayerNotClear, gap2);
		}
		else
		{
			_cDrawer.drawString(MLangHandler.get(332), nX, nStep, (byte)1, 6);
			_y += (gap1);
			_y = drawMultiResult(_target, nX, width, _y, _nPlayerNotClear, gap2);
			_cDrawer.fillRect(0, _y + 2, _cDrawer.getCanvasW(), 1, 0xE9025E);
			drawMultiResult(GlobalManager.getInstance()._guest, nX, width, _y + 2, _nGuestNotClear, gap2);
		}
	}
	
	public int drawEndingResult(Gamer _target, int _y, int _nNotClear)
	{
		// The frame count shown beside strikes is 12 by default and 4 in demo builds. Game type 8
		// sets 9 even in demo, because its check runs after the demo one.
		int nFrameNum = 12;
		int width = _cDrawer.getCanvasW() - 4;
		int nX = _cDrawer.getCanvasHW() - (width/2);
		int nRight = nX + width;
		int nFontHeight = _cDrawer.fontHeight((byte)1);
		int nGameMode = _GM.getGameType();
		int boxHeight = 27;
		if (nGameMode == 7 || nGameMode == 8)
		{
			boxHeight = 33;
		}
	
		// draw rect
		drawResultBox(_y, _cDrawer.getCanvasW(), boxHeight);

		if (_target == null) return _y;

		if (isDemo) 
		{
			nFrameNum = 4;
		}

		// 결과
		_cDrawer.drawString(MLangHandler.get(195), 2, _y + 2 + (nFontHeight >> 1), (byte)1, 6);
		// Rows after the header are packed 2 pixels tighter than the font height.
		nFontHeight -= 2;
		
		if (_GM.getGameType() == 8)
		{
			nFrameNum = 9;
		}
		
		_y += 7 + nFontHeight;
		drawDoubleString(MLangHandler.get(159), _target._nLocTotalstrike + " " + MLangHandler.get(340) + " " + nFrameNum, nX, _y, width, 
				(byte)1);
		_y += nFontHeight;
		drawDoubleString(MLangHandler.get(196), _nNotClear+"", nX, _y, width, (byte)1);
		_y += nFontHeight;
		drawDoubleString(MLangHandler.get(334), _target._nLocGamescore+"", nX, _y, width, (byte)1);	
		int nAdjust = 0;
		// Strike (7) and 9-ball (8) games add a fourth row with the mode's own score.
		if (nGameMode == 7) 
		{
			nAdjust = _target._nLocStrikeScore;
			_y += nFontHeight;
			drawDoubleString(MLangHandler.get(150), nAdjust+"", nX, _y, width, (byte)1);
		}
		else if (nGameMode == 8) 
		{
			nAdjust = _target._nLoc9BallScore;
			_y += nFontHeight;
			drawDoubleString(MLangHandler.get(150), nAdjust+"", nX, _y, width, (byte)1);
		}

		// Returns the y of the last row drawn, which the retry and congratulation text are placed
		// below.
		return _y;
	}
	
	public void drawFail(int _upper, int _lower, boolean _bResult)
	{
		// title
		_cDrawer.drawString(MLangHandler.get(129), _cDrawer.getCanvasHW(), _upper>>1, (byte)1
				, 3);

		if (CONST.DRAW_ENDING)
		{
			_cDrawer.drawImage(_cResMgr._imgLose, 0, _upper, 20);
		}

		// 결과
		if (_bResult)
		{
			// Only player 0's pins are shown on a single-player fail panel.
			int nNotClear = notClear(0);
			drawEndingResult(_player, _lower, nNotClear);
		}
	}
	
	public void drawFailRetry(int _upper, int _lower, boolean _bResult)
	{
		int nY = _lower;
		
		// title
		_cDrawer.drawString(MLangHandler.get(129), _cDrawer.getCanvasHW(), _upper>>1, (byte)1
				, 3);

		if (CONST.DRAW_ENDING)
		{
			_cDrawer.drawImage(_cResMgr._imgLose, 0, _upper, 20);
		}

		// 결과
		if (_bResult)
		{
			int nNotClear = notClear(0);
			nY = drawEndingResult(_player, nY, nNotClear);
		}

		// 재도전
		int nHeight = _cDrawer.fontHeight((byte)1);
		// The retry prompt (text 327) goes one line plus 3 pixels below the score rows, wrapped to
		// the canvas width minus 20.
		nY += (nHeight + 3);
		int nTextX = _cDrawer.getCanvasHW();
		int nWidth = (_cDrawer.getCanvasW() - 20) ;
		int nHeight1 = _cDrawer.getCanvasH();
		_cDrawer.drawString(MLangHandler.get(327), nTextX, nY
		, nWidth, nHeight1, (byte)1
		, 17);
	}
	
	public void drawWin(int _upper, int _lower, boolean _bText, boolean _bResult)
	{
		// Uses text 184 as the title.
		drawWin(_upper, _lower, _bText, _bResult, MLangHandler.get(184));
	}
	
	
	public void drawWin(int _upper, int _lower, boolean _bText, boolean _bResult, String _str)
	{
		// nY starts at the band's lower edge and moves down past the score rows when they are
		// drawn.
		int nY = _lower;
		
		_cDrawer.drawString(_str, _cDrawer.getCanvasHW(), _upper>>1, (byte)1
				, 3);

		if (CONST.DRAW_ENDING)
		{
			_cDrawer.drawImage(_cResMgr._imgWin, 0, _upper, 20);
		}

		// 결과
		if (_bResult)
		{
			int nNotClear = notClear(0);
			nY = drawEndingResult(_player, nY, nNotClear);
		}

		// 축하
		if (_bText)
		{
			int nHeight = _cDrawer.fontHeight((byte)1);
			nY += nHeight;
			
			if (CONST.DRAW_ENDING)
			{
				// Space left between the text's top and the bottom bar.
				int dh = _cDrawer.getCanvasH() - nY - CONST.MENU_BOTTOMBAR_HEIGHT;
				// The leading is reduced one step at a time until the wrapped text fits above the
				// bottom bar or the lines fully overlap (minus the font height), since a single line
				// never shrinks. It is restored afterwards so other text keeps its spacing.
				if (_cDrawer.getStringMultiLineHeight() > dh)
				{
					// 영역에 맞을 때까지 줄 간격을 줄인다
					int nOrgLeading = _cDrawer.getLeading((byte)1);
					int nValue = nOrgLeading;
					while (_cDrawer.getStringMultiLineHeight() > dh && nValue > -nHeight)
					{
						_cDrawer.setLeading((byte)1, --nValue);
					}
					_cDrawer.drawStringMultiLine(_cDrawer.getCanvasHW(), nY, (byte)1, 17);
					_cDrawer.setLeading((byte)1, nOrgLeading);
				}
				else
				{
					_cDrawer.drawStringMultiLine(_cDrawer.getCanvasHW(), nY, (byte)1, 17);
				}

			}
			else
			{
				// Without ending images the text is drawn from mid-screen, whatever nY holds.
				int dy = _cDrawer.getCanvasHH();
				_cDrawer.drawStringMultiLine(_cDrawer.getCanvasHW(), dy, (byte)1, 17);
			}

		}
	}

	/**
	 * Nothing needs releasing here; the next onShow resets the state.
	 */
	@Override
	public void onHide() 
    {
    }
}
