/*
 * Shows the result screen at the end of a bowling game and moves on from it. onShow reads the
 * pending mode and class from _GM and binds _player, so it must run before proc, which
 * dereferences _player. proc turns the pending mode into a result mode, awards trophies, unlocks
 * missions, plays a sound once and builds the result text. draw and drawMenuBody render according
 * to _nCurMode. Pb2KeyPressed also uses _nCurMode, to go back, rewind or restart a special game.
 * All of these share _nCurMode, _textIndex, _player and _bSoundPlayed.
 */
package c2ma.android.bowling365.Ads.wsvga1;

public class LayerEnding extends Pb2LayerMenu {
	/**
	 * Each pending mode is followed by its result modes; getResult relies on success being base+1
	 * and failure base+2 (TOURNAMENTLIST 4 gives 5 or 6, BATTLE 20 gives 21 or 22).
	 */
	public static final byte
		MOD_NONE = 0,
		MOD_QUALIFICATION = 1,
		MOD_QUALIFICATION_RESULT_S = 2,
		MOD_QUALIFICATION_RESULT_F = 3,
		MOD_TOURNAMENTLIST = 4,
		MOD_TOURNAMENTLIST_RESULT_S = 5,
		MOD_TOURNAMENTLIST_RESULT_F = 6,
		MOD_SPECIAL_MISSION = 7,
		MOD_SPECIAL_MISSION_RESULT_S = 8,
		MOD_SPECIAL_MISSION_RESULT_S_TROPHY = 9,
		MOD_SPECIAL_MISSION_RESULT_F = 10,
		MOD_SPECIAL_STRIKE = 11,
		MOD_SPECIAL_STRIKE_RESULT_S = 12,
		MOD_SPECIAL_STRIKE_RESULT_F = 13,
		MOD_SPECIAL_9BALL = 14,
		MOD_SPECIAL_9BALL_RESULT_S = 15,
		MOD_SPECIAL_9BALL_RESULT_F = 16;
	
	public static final byte
		MOD_BATTLE = 20,
		MOD_BATTLE_RESULT_S = 21,
		MOD_BATTLE_RESULT_F = 22;
	
	public static final byte
		MOD_QUICK = 23,
		MOD_QUICK_RESULT_S = 24;
	
	/**
	 * 0x78 is 120, which is MOD_BATTLE (20) plus the 100 that getResult adds on an unbroken tie;
	 * it still fits in a signed byte.
	 */
	public static final byte
		MOD_BATTLE_RESULT_TIE = 0x78;
	
	// flag
	public boolean _bSoundPlayed;	
	/**
	 * String id passed to MLangHandler for the result text; onShow resets it to 0, and failure
	 * branches leave it there.
	 */
	public int _textIndex;
	public byte _nCurMode;
	public byte _classChk;

	/**
	 * Bound in setMode from _GM._player, so it is unset until onShow has run.
	 */
	private Gamer _player;
	boolean result = false;
	
	// ---------------------------------------------------------------------
	//  Public Functions
	// ---------------------------------------------------------------------
	private void setMode(byte mode, int target){
		_player = _GM._player;
		_nCurMode = mode;
		_classChk = (byte)target;
	}
	
	@Override
	public void onShow() {
		// Ending type and class are written into _GM by the layer that started the game, before
		// navigating here.
		setMode(_GM.getLayerEndingType(), _GM.getLayerEndingClass());		// Initialize Mod
			
		/* Initialize member variables */
		_textIndex = 0;

		/* Set Menu Title */
		_title = MLangHandler.get(212);

		// Cleared on every show so playResultSound fires once per visit rather than once per
		// instance.
		_bSoundPlayed = false;
	}
	
	@Override
	public void onHide()
	{
	}
	
	// Turns the pending mode into its result mode and prepares the result text.
	@Override
	public void proc()
	{
		// Only pending modes match here; once a case stores a result mode, later proc calls fall
		// to default and only run the trophy count and super.proc.
		switch (_nCurMode) {
			case MOD_QUALIFICATION:
				if (_GM.isGameSuccess((byte)0)) {
					_nCurMode = MOD_QUALIFICATION_RESULT_S;
					
					// The license level is raised and saved before the text is chosen; levels 1 to
					// 3 map to texts 52 to 54, and any higher level keeps _textIndex unchanged.
					_player._nLocLicense += 1;
					_GM.savePlayerData();
					
					if ( _player._nLocLicense == 1 ) {
						_textIndex = 52;
					} else if ( _player._nLocLicense == 2 ) {
						_textIndex = 53;
					} else if ( _player._nLocLicense == 3 ) {
						_textIndex = 54;
					}
					
				} else {
					_nCurMode = MOD_QUALIFICATION_RESULT_F;
				}
				setResultString(MLangHandler.get(_textIndex));
				break;

			case MOD_TOURNAMENTLIST:
				// winOnTie is true, so a tie on strikes counts as a pass: mode 4 becomes 5 rather
				// than 104.
				_nCurMode = getResult(MOD_TOURNAMENTLIST, true);
				
				if (_nCurMode == MOD_TOURNAMENTLIST_RESULT_S) {
					if ( _classChk == 2 ){
						_textIndex = 215;
					} else {
						_textIndex = 51;
					}
					// The trophy id is class+1, so each tournament class owns its own trophy.
					result = setTrophy(_classChk);
					
					playResultSound(true);
				}else{
					playResultSound(false);
				} 
				setResultString(MLangHandler.get(_textIndex));
				
				_GM._list.deleteList();
				
				break;

			case MOD_SPECIAL_MISSION:
				if (_GM.isGameSuccess((byte)0)) {
					// When mission slot 11 is marked, trophy type 4 (id 5) is awarded and the
					// trophy variant of the success mode is shown.
					if ( _GM._nMissionData[11] == 1 ) {
						result = setTrophy((byte)4);
						
						_nCurMode = MOD_SPECIAL_MISSION_RESULT_S_TROPHY;
						_textIndex = 49;
					}else{
						_nCurMode = MOD_SPECIAL_MISSION_RESULT_S;
						_textIndex = 48;
					}
					
					// Index 11 is treated as the last mission; otherwise the next slot is unlocked
					// only if still 0. Example: clearing mission 3 sets slot 4 to 1, moves the
					// index to 4 and raises _missionPass, while replaying an unlocked mission adds
					// nothing.
					if( _GM._missionIndex != 11 ){
						if(_GM._nMissionData[_GM._missionIndex+1] == 0){
							_GM._nMissionData[_GM._missionIndex+1] = 1;
							_GM._missionIndex += 1;
							_GM._missionPass += 1;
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

			case MOD_SPECIAL_STRIKE:
				// The 200 threshold matches the target passed to setGameEnviroment when this mode
				// is retried; success adds trophy type 5 (id 6).
				if ( _GM.getGameResult((byte)0) >= 200) {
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
				// Same check with the 180 target used for the 9-ball retry; this mode gives no
				// trophy.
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
				// winOnTie is false, so equal strikes yield MOD_BATTLE_RESULT_TIE; the win sound
				// plays for every battle outcome.
				_nCurMode = getResult(MOD_BATTLE, false);
				playResultSound(true);
				break;
				
			case MOD_QUICK:
				// Quick games always end as success with no sound and no result text.
				_nCurMode = MOD_QUICK_RESULT_S;
				break;

			default:
				break;
		}
		
		// Counts owned trophies in every slot except the last; once six are found, trophy type 6
		// (id 7) is requested. Because this runs on every proc call, it relies on setTrophy
		// stopping when the id is already present.
		int sum = 0;
		
		for (int i =0 ; i <  _player._trophy.length-1; i++) {
			if (_player._trophy[i]._idxTrophy != -1) {
				sum++;
			}
			
			if (sum == 6) {
				result = setTrophy((byte)6);
			}
		}

		// The base menu processing runs after the result mode has been settled.
		super.proc();
	}

	@Override
	public void draw()
	{
		// drawMenuTop returns the y where the body starts, which becomes the top divider of the
		// result area.
		drawMenuBody(0, drawMenuTop());
		drawMenuButton();
	}
	
	
	@Override
	public boolean Pb2KeyPressed(int key)
	{
		/* Process Key Event */
		// backspace acts as back
		if ( key == -11 )
			key = -8;

		// The soft OK key is mapped to 53 so it shares the confirm branch.
		switch  ((key == CONST.KEY_SOFT1_OK) ? 53 : key) {
		// 나감
			case -8:
				// Back only acts on the two retry screens; on every other result it is ignored and
				// confirm is the only way out.
				switch (_nCurMode) {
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
			
			case 53:
				{
					switch (_nCurMode) {
						case MOD_QUALIFICATION_RESULT_S:
							// The value handed to the previous layer is 0 here, 1 for the other
							// qualification and special outcomes, and 2 for missions.
							_GM.putLayerValue(0);
							_GM.naviBack();
							break;
						case MOD_QUALIFICATION_RESULT_F: 
			            	_GM.putLayerValue(1);
			            	_GM.naviBack(); 
			            	break;
						
						case MOD_TOURNAMENTLIST_RESULT_S:
						case MOD_TOURNAMENTLIST_RESULT_F:
			            	// Both tournament outcomes rewind the navigation stack to screen 103
			            	// instead of stepping back one layer.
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
						case MOD_BATTLE_RESULT_S:
						case MOD_BATTLE_RESULT_F:
		            	case MOD_BATTLE_RESULT_TIE:
		            		_GM.naviBack();
					    	break;
		            	case MOD_QUICK_RESULT_S:
		            		// In demo builds a quick game continues to screen 113 instead of
		            		// returning.
		            		if( isDemo ) {
		                    	_GM.naviNext(113);
		            		} else {
		            			_GM.naviBack(); 
		            		}
		                    break;
						// retry the special mode
						case MOD_SPECIAL_STRIKE_RESULT_F:
			            	// Retry steps back and pops a layer, sets up game type 7 with target
			            	// 200, and re-arms the ending type so this layer runs the strike check
			            	// again. It then opens the game screen with naviNext(5, 4).
			            	_GM.putLayerValue(1);
			            	_GM.naviBack(); 
						
							_GM.naviPopLayer();
							_GM.setGameEnviroment(_GM.getPlayer((byte)0), null, 7, false, 10,
									_GM.setPinsStatus(true), (byte)2, 200);
							_GM.setLayerEndingType((byte)MOD_SPECIAL_STRIKE);
							_GM.naviNext(5, 4);
							break;
							
						case MOD_SPECIAL_9BALL_RESULT_F:
			            	_GM.putLayerValue(1);
			            	_GM.naviBack();
							_GM.naviPopLayer();
							// Same retry for the 9-ball mode: game type 8, 9 frames and a 180
							// target, matching the 9-frame count in notClear.
							_GM.setGameEnviroment(_GM.getPlayer((byte)0), null, 8, false, 9,
									_GM.setPinsStatus(true), (byte)2, 180);
							_GM.setLayerEndingType((byte)MOD_SPECIAL_9BALL);
							_GM.naviNext(5, 4);
							break;
							
					}
				}
				break;
		}
		
		return true;
	}

	private void setResultString(String str)
	{
		// Each notice is prepended, so the latest one ends up on top. Example: with _missionPass 9
		// and _specialIndex 0, both blocks fire in one call, 0 becoming 1 and then 2, so text 81's
		// line appears above text 80's.
		if ( _player._nLocGamescore >= 300 ) {
		   str = MLangHandler.get(335) + "\n" + str;
		}
		
		if ( _GM._missionPass >= 5  && MenuSpecialGame._specialIndex == 0 ) {
			MenuSpecialGame._specialIndex = 1;
			str = MLangHandler.get(80) + " " + MLangHandler.get(339) + "\n" + str;
		}
		
		if ( _GM._missionPass >= 9  && MenuSpecialGame._specialIndex == 1 ) {
			MenuSpecialGame._specialIndex = 2;
			str = MLangHandler.get(81) + " " + MLangHandler.get(339) + "\n" + str;
		}
		

		// The text is only stored in the drawer here; drawWin renders it later with
		// drawStringMultiLine.
		_cDrawer.setStringMultiLine(str, _cDrawer.getCanvasW(), (byte)1);
	}

	public byte getResult(byte mode, boolean winOnTie)
	{
		// Game result 0 or 10 gives failure (base+2) and 1 or 11 gives success (base+1). Result 2
		// is settled by comparing the two players' strike totals. Any other value returns the base
		// mode unchanged.
		int resultMode = mode;
		int gameResult = _GM.getGameResult((byte)0);
		
		if ( gameResult == 0 || gameResult == 10 ) {
			resultMode += 2;
		} else if ( gameResult == 1 || gameResult == 11 ) {
			resultMode += 1;
		} else if ( gameResult == 2 ) {
			// decide by total strikes
			if ( _GM.getPlayer((byte)0)._nLocTotalstrike > _GM.getPlayer((byte)1)._nLocTotalstrike ) {
				resultMode += 1;
			} else if ( _GM.getPlayer((byte)0)._nLocTotalstrike < _GM.getPlayer((byte)1)._nLocTotalstrike ) {
				resultMode += 2;
			} else if ( winOnTie ) {
				resultMode += 1;
			} else {
				// Example: MOD_BATTLE 20 with strikes 5 against 5 gives 120, the tie mode.
				resultMode += 100;
			}
		}
		
		return (byte)resultMode;
	}

	@Override
	public void drawMenuBody(int x, int y)
	{
		MCanvas.TBox_InitAll();
		_cDrawer.eraseGameScreen(0);
		if ( _cResMgr._menuBack != null )
			_cDrawer.drawImage(_cResMgr._menuBack, _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 3);
		
		// The confirm icon is always registered; the retry-fail cases below add the back icon,
		// matching the keys Pb2KeyPressed accepts there.
		_cDrawer.TBox_RegisterIcon((byte)-1, _cResMgr._imgIconConfirm, true);
		
		// Without the ending art, the result area is only 10 px tall between the two divider
		// lines.
		int bottomY = y + (CONST.DRAW_ENDING ? _cResMgr._imgWin.getHeight() : 10);
		_cDrawer.fillRect(0, y-2, _cDrawer.getCanvasW(), 2, 15270494);
		_cDrawer.fillRect(0, bottomY, _cDrawer.getCanvasW(), 2, 15270494);
		switch (_nCurMode) {
		case MOD_QUALIFICATION_RESULT_F:
		case MOD_TOURNAMENTLIST_RESULT_F:
			drawFail(y, bottomY, true);
			break;
		case MOD_TOURNAMENTLIST_RESULT_S:
		case MOD_QUALIFICATION_RESULT_S:
			drawWin(y, bottomY, true, true, MLangHandler.get(184));
			break;
		case MOD_SPECIAL_MISSION_RESULT_F:
			drawFail(y, bottomY, false);
			break;
		case MOD_SPECIAL_MISSION_RESULT_S:
		case MOD_SPECIAL_MISSION_RESULT_S_TROPHY:
			drawWin(y, bottomY, true, false);
			break;
		case MOD_SPECIAL_STRIKE_RESULT_F:
			_cDrawer.TBox_RegisterIcon((byte)-2, _cResMgr._imgIconBack, false);
			drawFailRetry(y, bottomY, true);
			break;	
		case MOD_SPECIAL_9BALL_RESULT_F:
			_cDrawer.TBox_RegisterIcon((byte)-2, _cResMgr._imgIconBack, false);
			drawFailRetry(y, bottomY, true);
			break;
		case MOD_SPECIAL_STRIKE_RESULT_S:
		case MOD_SPECIAL_9BALL_RESULT_S:
			drawWin(y, bottomY, true, true, MLangHandler.get(184));
			break;
		case MOD_BATTLE_RESULT_S:
			drawWin(y, bottomY, false, false);
			// Both players' uncleared pins are computed here and passed in the order
			// drawEndingMultiResult expects, whichever one won.
			int player_00Score = notClear(0);
			int player_01Score = notClear(1);
			drawEndingMultiResult(_player, bottomY, 0, player_00Score, player_01Score);
			break;
		case MOD_BATTLE_RESULT_F:
			drawWin(y, bottomY, false, false);
			player_00Score = notClear(0);
			player_01Score = notClear(1);
			drawEndingMultiResult(_player, bottomY, 1, player_00Score, player_01Score);
			break;
		case MOD_QUICK_RESULT_S:
			drawWin(y, bottomY, false, true, "");
			break;
		case MOD_BATTLE_RESULT_TIE:
			drawWin(y, bottomY, false, false);
			player_00Score = notClear(0);
			player_01Score = notClear(1);
			drawEndingMultiResult(_player, bottomY, 2, player_00Score, player_01Score);
			break;
        
		}

	}
	
	// Counts the pins left standing over all frames of the given player.
	public int notClear(int examData_no) {
		int score = 0;
		
		// Game type 8 is the 9-frame game, so the tenth-frame bonus branch below never runs for
		// it.
		int tenFrame = _GM.getGameType() == 8 ? 9 : 10;

		int[][] tmpS = LayerGame._cPlayers[examData_no].getFallen();
		for ( int i=0; i<tenFrame; i++ ) {
			// Each frame starts at 10 and subtracts the pins of each thrown ball, -1 meaning not
			// thrown: 7 then 2 leaves 1, and a strike with -1 leaves 0.
			score = score + 10;
			if ( tmpS[i][0] != -1 )
				score = score - tmpS[i][0];
			if ( tmpS[i][1] != -1 )
				score = score - tmpS[i][1];
			if ( i==9 ) {
				// In the tenth frame a first-ball strike earns extra balls, so 10 is added back
				// for each. Example: 10, 10, 7 gives 10-10-10+10+10-7 = 3.
				if ( tmpS[i][0] == 10 ) {
					score = score + 10;
					if ( tmpS[i][1] == 10 )
						score = score + 10;
					if ( tmpS[i][2] != -1 )
						score = score - tmpS[i][2];
				}
			} 
		}
		
		return score;
	}
	
	/**
	 * Sound 5 is used for a win and 6 for a loss; the flag limits it to one play per showing.
	 */
	private void playResultSound(boolean _isWin) {
		if (!_bSoundPlayed) {
			if (_isWin) {
				_cSoundPlayer.playSound(5);
			} else {
				_cSoundPlayer.playSound(6);
			}
			_bSoundPlayed = true;
		}
	}
	
	/**
	 * The width parameter is used as a y position: the title is drawn at half of it and the lose
	 * image at it.
	 */
	public void drawFail(int width, int height, boolean detail)
	{
		//TITLE
		_cDrawer.drawString(MLangHandler.get(129), _cDrawer.getCanvasHW(), width>>1, (byte)1, 3);
		
		if ( CONST.DRAW_ENDING ) {
			_cDrawer.drawImage(_cResMgr._imgLose, 0, width, 20);
		}
		
		if (detail)
		{
			int notClear = notClear(0);
			height = drawEndingResult(_player, height, notClear);
		}
	}
	
	public void drawFailRetry(int width, int height, boolean detail) {
		//TITLE
		_cDrawer.drawString(MLangHandler.get(129), _cDrawer.getCanvasHW(), width>>1, (byte)1, 3);
		
		if ( CONST.DRAW_ENDING ) {
			_cDrawer.drawImage(_cResMgr._imgLose, 0, width, 20);
		}
		
		if (detail) {
			int notClear = notClear(0);
			
			height = drawEndingResult(_player, height, notClear);
		}
			
		// The retry hint goes one font line plus 3 px below the last result row.
		height += _cDrawer.fontHeight((byte)1) + 3;
		
		int centerX = _cDrawer.getCanvasHW();
		_cDrawer.drawString(MLangHandler.get(327), centerX, height, _cDrawer.getCanvasW() - (20), _cDrawer.getCanvasH(), (byte)1, 17);
	}
	
	public void drawWin(int width, int height, boolean detail, boolean score) {
		drawWin(width, height, detail, score, MLangHandler.get(184));
	}
	
	public void drawWin(int width, int height, boolean detail, boolean score, String title) {
		_cDrawer.drawString(title, _cDrawer.getCanvasHW(), width>>1, (byte)1, 3);
		
		if ( CONST.DRAW_ENDING ) {
			_cDrawer.drawImage(_cResMgr._imgWin, 0, width, 20);
		}
		
		// score controls the per-player table, while detail controls the multi-line text built by
		// setResultString.
		if (score) {
			int notClear = notClear(0);
			height = drawEndingResult(_player, height, notClear);
		}
		
		if (detail){
			height += _cDrawer.fontHeight((byte)1);
			
			if ( CONST.DRAW_ENDING ) {
				// This is the space left between the current y and the bottom bar for the
				// multi-line text.
				final int visibleHeight = _cDrawer.getCanvasH() - height - CONST.MENU_BOTTOMBAR_HEIGHT;
				
				if (_cDrawer.getStringMultiLineHeight() > visibleHeight) {
					// shrink the leading until the text fits, then restore it
					int _fontLeading = _cDrawer.getLeading((byte)1);
					int _last_fontLeading = _fontLeading;
					
					// The leading is lowered one step at a time until the multi-line text fits
					// above the bottom bar or the leading reaches zero. It is restored after
					// drawing so other text keeps the normal spacing.
					while (_cDrawer.getStringMultiLineHeight() > visibleHeight && _fontLeading > 0) {
						// Each step lowers the leading by one until the text fits or the leading
						// reaches zero; the saved value is restored after drawing so other text
						// keeps normal spacing.
						_cDrawer.setLeading((byte)1, --_fontLeading);
					}
					
					_cDrawer.drawStringMultiLine(_cDrawer.getCanvasHW(), height, (byte)1, 17);
					
					_cDrawer.setLeading((byte)1, _last_fontLeading);
				}
				else {
					_cDrawer.drawStringMultiLine(_cDrawer.getCanvasHW(), height, (byte)1, 17);
				}
			}
			else {
				// Without the ending art, the text is anchored at the vertical centre of the
				// canvas instead of below the table.
				_cDrawer.drawStringMultiLine(_cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), (byte)1, 17);
			}
		}
	
	}
	
	/**
	 * playerClass 0 lists _drawPlayer first under its own name, 1 lists the guest first under the
	 * guest's name, and 2 uses the draw header with _drawPlayer first. Each player is paired with
	 * their own uncleared-pin score.
	 */
	public void drawEndingMultiResult(Gamer _drawPlayer, int y, int playerClass, int player00Score, int player01Score) {
		int tableWidth = _cDrawer.getCanvasW()-4;
		int tablePointX = _cDrawer.getCanvasHW()-tableWidth/2;
		int tableEndX = tablePointX + tableWidth;
		
		drawResultBox(y, _cDrawer.getCanvasW(), 70);
		
		if ( _drawPlayer != null ) {
			if (playerClass == 0) {
				// 1 Player
				_cDrawer.drawString(_drawPlayer._name + " - " + MLangHandler.get(147), tablePointX,  (y+2)+(_cDrawer.fontHeight((byte)1)>>1), (byte)1, 6);
				int resultHeight = y + (_cDrawer.fontHeight((byte)1) + 5);
				// Half of the height left above the bottom bar goes to each player block. Example:
				// canvas 600, start 300, bar 50 gives (600-300-50-3)>>1 = 123.
				int resultFont = (_cDrawer.getCanvasH() - resultHeight - _cResMgr._imgBottomBar.getHeight() - 3) >> 1;
				
				resultHeight = drawMultiResult(_drawPlayer, tablePointX, tableWidth, resultHeight, player00Score, resultFont);
				
				_cDrawer.fillRect(0, resultHeight + 2, _cDrawer.getCanvasW(), 1, 15270494);
				drawMultiResult(GlobalManager.getInstance()._guest, tablePointX, tableWidth, resultHeight + 2, player01Score, resultFont);
			} else if (playerClass == 1) {
				// 2 Player
				_cDrawer.drawString(GlobalManager.getInstance()._guest._name + " - " + MLangHandler.get(147), tablePointX, (y+2)+(_cDrawer.fontHeight((byte)1)>>1), (byte)1, 6);
				int resultHeight = y + (_cDrawer.fontHeight((byte)1) + 5);
				int resultFont = (_cDrawer.getCanvasH() - resultHeight - _cResMgr._imgBottomBar.getHeight() - 3) >> 1;
				
				resultHeight = drawMultiResult(GlobalManager.getInstance()._guest, tablePointX, tableWidth, resultHeight, player01Score, resultFont);
				
				_cDrawer.fillRect(0, resultHeight + 2, _cDrawer.getCanvasW(), 1, 15270494);
				drawMultiResult(_drawPlayer, tablePointX, tableWidth, resultHeight + 2, player00Score, resultFont);
			} else {
				// Draw
				_cDrawer.drawString(MLangHandler.get(332), tablePointX, (y+2)+(_cDrawer.fontHeight((byte)1)>>1), (byte)1, 6);
				int resultHeight = y + (_cDrawer.fontHeight((byte)1) + 5);
				int resultFont = (_cDrawer.getCanvasH() - resultHeight - _cResMgr._imgBottomBar.getHeight() - 3) >> 1;

				resultHeight = drawMultiResult(_drawPlayer, tablePointX, tableWidth, resultHeight, player00Score, resultFont);
				
				_cDrawer.fillRect(0, resultHeight + 2, _cDrawer.getCanvasW(), 1, 15270494);
				drawMultiResult(GlobalManager.getInstance()._guest, tablePointX, tableWidth, resultHeight + 2, player01Score, resultFont);
			}
		}
		
	}
	
	/**
	 * 
	 * @param _drawPlayer			플레이어정보
	 * @param nX	시작 좌표
	 * @param nW	전체 width
	 * @param v_nY	시작 좌표
	 * @param nScore1000F		정리 못한 점수
	 * @param nFontheight	height available for the rows
	 * @return y below the last row
	 */
	public int drawMultiResult(Gamer _drawPlayer, int nX, int nW,int v_nY, int nScore1000F, int nFontheight) {
		
		int mFontSpace;
		// Four rows share the block at a quarter of its height each (123 gives 30), capped to one
		// pixel under the small font height.
		int gap = nFontheight >> 2;
		if (gap > _cDrawer.fontHeight((byte)2) - 1) {
			gap = _cDrawer.fontHeight((byte)2) - 1;
		}
		
		mFontSpace = v_nY;
		drawDoubleString(MLangHandler.get(116), ""+_drawPlayer._name, nX, mFontSpace, nW, (byte)2);

		mFontSpace = v_nY + gap;
		drawDoubleString(MLangHandler.get(159), ""+_drawPlayer._nLocTotalstrike, nX, mFontSpace, nW, (byte)2);

		mFontSpace += gap;
		drawDoubleString(MLangHandler.get(196), ""+nScore1000F, nX, mFontSpace, nW, (byte)2);
		 
		mFontSpace += gap;
		drawDoubleString(MLangHandler.get(334), ""+_drawPlayer._nLocGamescore, nX, mFontSpace, nW, (byte)2);
		// Returns the y below the fourth row, v_nY plus four gaps, where the caller draws the
		// separator.
		return mFontSpace + gap;
	}
	
	public void drawResultBox(int nY, int _devicWidth, int _tableWidth)
	{
		final int fontHeight = _cDrawer.fontHeight((byte)1);
		final int x = 0;
		// The line sits one label-font height below the header text drawn at nY+2.
		final int y = fontHeight + (nY + 2);
		final int width = _cDrawer.getCanvasW();
		
		_cDrawer.fillRect(x, y, width, 2, 15270494);
	}
	
	// Draws the strike count, uncleared pins and score of a single player.
	public int drawEndingResult(Gamer _drawPlayer, int y, int afterScore) {

		int tableWidth = _cDrawer.getCanvasW()-4;
		int tablePointX = _cDrawer.getCanvasHW()-tableWidth/2;
		int tableEndX = tablePointX + tableWidth;
		
		int deviceWidth = _cDrawer.getCanvasW();
		int labelFontHeight = _cDrawer.fontHeight((byte)1);
		int gameType = _GM.getGameType();
		
		drawResultBox(y, deviceWidth, (gameType == 7 || gameType == 8) ? 33 : 27);

		if ( _drawPlayer != null ) {
			// highest strike count the game allows
			final int storySkinCount = _GM.getGameType() == 8 ? 9 : (isDemo ? 4 : 12);
			
			// Information 
			_cDrawer.drawString(MLangHandler.get(195), 2, y + 2 + (labelFontHeight >> 1), (byte)1, 6);
			
			// Rows are spaced 2 px tighter than the label font.
			labelFontHeight -= 2;
			
			int nFontSpace = y + 7 + labelFontHeight;
			drawDoubleString(MLangHandler.get(159), _drawPlayer._nLocTotalstrike+" "+MLangHandler.get(340)+" "+storySkinCount, tablePointX, nFontSpace, tableWidth, (byte)1);
			
			nFontSpace += labelFontHeight;
			drawDoubleString(MLangHandler.get(196), ""+afterScore, tablePointX, nFontSpace, tableWidth, (byte)1);
			
			y = nFontSpace + labelFontHeight;
			drawDoubleString(MLangHandler.get(334), ""+_drawPlayer._nLocGamescore, tablePointX, y, tableWidth, (byte)1);
			
			// The special strike and 9-ball types add a row with that mode's own score.
			if (gameType == 7) {
				y += labelFontHeight;
				drawDoubleString(MLangHandler.get(150), ""+_drawPlayer._nLocStrikeScore, tablePointX, y, tableWidth, (byte)1);
			} else if (gameType == 8) {
				y += labelFontHeight;
				drawDoubleString(MLangHandler.get(150), ""+_drawPlayer._nLoc9BallScore, tablePointX, y, tableWidth, (byte)1);
			}
			
		}
		
		// Returns the y of the last row drawn, or the input y when _drawPlayer is null.
		return y;
	}	

	public boolean setTrophy(byte trophyType) {
		boolean added = false;
		// Ids are type+1, keeping them apart from the -1 that marks a free slot.
		byte trophyId = (byte)(trophyType + 1);
		
		// The scan stops at the first slot holding this id or at the first free slot, which is
		// filled, dated and saved. It returns true only when a trophy is added, and false when it
		// is already owned or no slot is free.
		for (int i = 0; i < _player._trophy.length; i++) {
			// already owned
			if (_player._trophy[i]._idxTrophy == trophyId) {
				break;
			}
			
			// first free slot
			if (_player._trophy[i]._idxTrophy == -1) {
				_player._trophy[i]._idxTrophy = trophyId;
				_player._trophy[i]._strDate = CONST.dateToString(System.currentTimeMillis());
				_GM.savePlayerData();
				added = true;
				break;
			}
		}
		
		return added;
	}

}
