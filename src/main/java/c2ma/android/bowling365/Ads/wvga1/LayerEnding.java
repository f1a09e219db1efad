/*
 * Builds and runs the end-of-game result screen for several game modes: it turns the finished
 * game's outcome into a result mode, updates player and mission progress, and draws the matching
 * win, fail or two-player summary. onShow copies the ending type and class from _GM and resets
 * per-showing state. proc then swaps the base mode in _nCurMode (such as MOD_QUALIFICATION) for a
 * result mode, grants trophies, plays one sound and prepares the message text. drawMenuBody and
 * Pb2KeyPressed both branch on that result mode, so proc must have run for anything beyond the
 * frame to be drawn or any key to act. proc dereferences _player, which only setMode, called from
 * onShow, assigns.
 */
package c2ma.android.bowling365.Ads.wvga1;

public class LayerEnding extends Pb2LayerMenu
{
	/**
	 * Player whose result is shown, taken from _GM on each onShow; its licenses and trophies are
	 * modified and saved here.
	 */
	private Gamer _player;
	
	/**
	 * Class index from _GM; in the tournament branch it picks text 215 for class 2 and is passed
	 * to setTrophy as the trophy id.
	 */
	public byte _classChk;
	/**
	 * Holds the base mode after onShow, then the result mode proc derives from it.
	 */
	public byte _nCurMode;
	/**
	 * Message id for MLangHandler; reset to 0 in onShow, so any branch that never sets it shows
	 * message 0.
	 */
	public int _textIndex;
	/**
	 * Set by playResultSound so the result sound plays at most once per showing; onShow clears it.
	 */
	public boolean _bSoundPlayed;
	
	/**
	 * For the tournament and battle modes, base + 1 is the success code and base + 2 the failure
	 * code; getResult builds result modes by that arithmetic.
	 */
	public static final byte MOD_NONE = 0;
	public static final byte MOD_QUALIFICATION = 1;
	public static final byte MOD_QUALIFICATION_RESULT_S = 2;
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
	/**
	 * Equals MOD_BATTLE + 100, the offset getResult adds for a non-final strike tie.
	 */
	public static final byte MOD_BATTLE_RESULT_TIE = 120;
	
	/**
	 * Return value of the latest setTrophy call, true when a trophy was newly stored.
	 */
	boolean result = false;
	
	
	private  void setMode( byte mode, int classIndex )
	{
		_player = _GM._player;
		_nCurMode = mode;
		_classChk = (byte)classIndex;
	}
	
	/**
	 * Plays sound 5 for a pass and 6 for a fail, only on the first call since onShow.
	 */
	private  void playResultSound(boolean pass)
	{
		if(!_bSoundPlayed)
		{
			if(pass)
				_cSoundPlayer.playSound(5);
			else
				_cSoundPlayer.playSound(6);
			_bSoundPlayed = true;
		}
	}
	
	/**
	 * Counts pins left standing over all frames of a player: each frame adds a rack of 10 and
	 * subtracts every roll that is not -1, -1 marking a roll not thrown. For 7 then 2 the frame
	 * adds 1.
	 */
	public  int  notClear(int index)
	{
		int [][] fallen = LayerGame._cPlayers[index].getFallen();
		int total_unfallen = 0, max=10;
		
		// 9-ball game has only 9 frames
		if(_GM.getGameType() == 8)
			max = 9;
		
		for(int i=0; i<max; i++) 
		{
			total_unfallen += 10;
			
			if( fallen[i][0] != -1 )
				total_unfallen -= fallen[i][0];
			
			if( fallen[i][1] != -1 )
				total_unfallen -= fallen[i][1];
				
			// A tenth-frame strike adds a second rack, a second strike adds a third, and the third
			// roll is subtracted. Rolls 10, 10, 5: 10-10-10+10+10-5 = 5. Rolls 10, 3, 4 give 3. In
			// 9-ball the loop stops before i reaches 9.
			if( i==9 && fallen[i][0] == 10 ) {
				
				total_unfallen += 10;							
				if( fallen[i][1] == 10 ) 
					total_unfallen += 10;
				
				if( fallen[i][2] != -1 )
					total_unfallen -= fallen[i][2];
			}	
		}
		
		return total_unfallen;	
	}
	
	/**
	 * Draws a two-player summary: player 0 lists the host first under the host's name, 1 lists the
	 * guest first under the guest's name, any other value uses title 332 with the host first. The
	 * two stat blocks are split by a 1-pixel line.
	 */
	public void drawEndingMultiResult(Gamer info, int y, int player, int player_notclear, int guest_notclear)
	{
		int w = _cDrawer.getCanvasW() - 4;
		
		int x_l = _cDrawer.getCanvasHW() - w / 2;
		int x_r = x_l + w;
		
		int top = y;
		
		drawResultBox(top, _cDrawer.getCanvasW(), 70);
		
		// Only the separator line is drawn when there is no host player.
		if( info == null )
			return;
		
		if(player == 0)
		{
			_cDrawer.drawString(info._name+" - "+MLangHandler.get(147), x_l, 2+top + (_cDrawer.fontHeight((byte)1)>>1), (byte)1, 6 );
			
			top += 5 + (_cDrawer.fontHeight((byte)1));
			// Half of the height left between the title and the bottom bar, so each of the two
			// blocks gets an equal share.
			int notGap = (_cDrawer.getCanvasH()-top - _cResMgr._imgBottomBar.getHeight() - 3) >> 1;
			top = drawMultiResult(info, x_l, w, top, player_notclear, notGap);
			_cDrawer.fillRect( 0, top+2, _cDrawer.getCanvasW(), 1, 15270494);
			top+=2;
			final Gamer guest = GlobalManager.getInstance()._guest;
			top = drawMultiResult(guest, x_l, w, top, guest_notclear, notGap);
		}
		else if(player==1)
		{
			final Gamer guest = GlobalManager.getInstance()._guest;
			_cDrawer.drawString(guest._name+" - "+MLangHandler.get(147), x_l, 2+top + (_cDrawer.fontHeight((byte)1)>>1), (byte)1, 6 );
			
			top += 5 + (_cDrawer.fontHeight((byte)1));
			int notGap = (_cDrawer.getCanvasH()-top - _cResMgr._imgBottomBar.getHeight() - 3) >> 1;
			top = drawMultiResult(guest, x_l, w, top, guest_notclear, notGap);
			_cDrawer.fillRect( 0, top+2, _cDrawer.getCanvasW(), 1, 15270494);
			top+=2;
			top = drawMultiResult(info, x_l, w, top, player_notclear, notGap);
		}
		else
		{
			_cDrawer.drawString(MLangHandler.get(332), x_l, 2+top + (_cDrawer.fontHeight((byte)1)>>1), (byte)1, 6 );
			top += 5 + (_cDrawer.fontHeight((byte)1));
			int notGap = (_cDrawer.getCanvasH()-top - _cResMgr._imgBottomBar.getHeight() - 3) >> 1;
			top = drawMultiResult(info, x_l, w, top, player_notclear, notGap);
			_cDrawer.fillRect( 0, top+2, _cDrawer.getCanvasW(), 1, 15270494);
			top+=2;
			final Gamer guest = GlobalManager.getInstance()._guest;
			top = drawMultiResult(guest, x_l, w, top, guest_notclear, notGap);
		}
	}
	
	public int drawMultiResult(Gamer info, int dx1, int w, int dy, int notClear, int h)
	{
		// Rows are spaced a quarter of the block height, capped at font height minus 1. With h 120
		// and a font 20 high, gap is 30 capped to 19; the method returns dy + 4 * gap.
		int gap = h>>2;
		if(gap>_cDrawer.fontHeight((byte)2)-1)
			gap = _cDrawer.fontHeight((byte)2)-1;
		
		int y = dy;
		drawDoubleString(MLangHandler.get(116), ""+info._name, dx1, y, w, (byte)2);
		
		y += gap;
		drawDoubleString(MLangHandler.get(159), ""+info._nLocTotalstrike, dx1, y, w, (byte)2);
		
		y += gap;
		drawDoubleString(MLangHandler.get(196), notClear+"", dx1, y, w, (byte)2);
		
		y += gap;
		drawDoubleString(MLangHandler.get(334), info._nLocGamescore+"", dx1, y, w, (byte)2);
		y += gap;
		
		return y;
	}
	
	
	/**
	 * Draws only a 2-pixel line placed one line of font 1 below dy, plus 2 pixels.
	 */
	public void drawResultBox(int dy, int w, int h)
	{
		int y = dy + _cDrawer.fontHeight((byte)1);
		_cDrawer.fillRect( 0, y+2, _cDrawer.getCanvasW(), 2, 15270494);
	}
	
	/**
	 * Draws the single-player stat rows under header 195 and returns the y of the last row drawn,
	 * or the unchanged y when player is null.
	 */
	public int drawEndingResult(Gamer player, int dy, int notClear)
	{
		int uiW = _cDrawer.getCanvasW() - 4;
		int uiX = _cDrawer.getCanvasHW() - uiW / 2;
		int x_r = uiX + uiW;
		int y = dy;
		
		// dy is reused as the row step: font height, less 2 below.
		dy = _cDrawer.fontHeight((byte)1);
		
		final int game_type = _GM.getGameType();
		int array_size;
		// Strike and 9-ball games (types 7 and 8) have one extra row, so they pass a larger box
		// height.
		if(game_type == 7 || game_type == 8)
			array_size = 33;
		else
			array_size = 27;
			
		drawResultBox(y, _cDrawer.getCanvasW(), array_size);
		if(player == null)
			return y;
		
		_cDrawer.drawString(MLangHandler.get(195), 2, 2+y + (dy>>1), (byte)1, 6 );
		
		int MAX_STRIKE;
		
		// The denominator shown after the strike count: 4 in demo, otherwise 12, and 9 for 9-ball
		// even in demo.
		if(isDemo)
			MAX_STRIKE = 4;
		else
			MAX_STRIKE = 12;
		
		if(_GM.getGameType() == 8)
			MAX_STRIKE = 9;
			
		
		dy-=2;
		y+=7+dy;
		String str = MLangHandler.get(159);
		String str2 = player._nLocTotalstrike + " " + MLangHandler.get(340) + " " + MAX_STRIKE;			
		drawDoubleString(str, str2, uiX, y, uiW, (byte)1);
		
		y+=dy;
		str = MLangHandler.get(196);
		str2 = notClear+"";
		drawDoubleString(str, str2, uiX, y, uiW, (byte)1);
		
		
		y+=dy;
		str = MLangHandler.get(334);
		str2 = player._nLocGamescore+"";
		drawDoubleString(str, str2, uiX, y, uiW, (byte)1);
			
		if(game_type == 7)
		{
			str = MLangHandler.get(150);
			int strike_score = player._nLocStrikeScore;
			str2 = strike_score+"";
			
			y+=dy;
			drawDoubleString(str, str2, uiX, y, uiW, (byte)1);
		}
		else if(game_type == 8)
		{
			str = MLangHandler.get(150);
			int strike_score = player._nLoc9BallScore;
			str2 = strike_score+"";
			
			y+=dy;
			drawDoubleString(str, str2, uiX, y, uiW, (byte)1);
		}
		
		return y;
	}
	
	public void drawWin(int dy, int dy2, boolean bNext, boolean result )
	{
		drawWin( dy, dy2, bNext, result, MLangHandler.get(184));
	}
	/**
	 * Draws the title centered at half of dy, the win image at dy if enabled, the stat rows when
	 * result is true, and the message prepared by setResultString when bNext is true.
	 */
	public void drawWin(int dy, int dy2, boolean bNext, boolean result, String resultstr )
	{
		final int cx = _cDrawer.getCanvasHW(), cy = _cDrawer.getCanvasHH();
		_cDrawer.drawString(resultstr, cx, dy >> 1, (byte)1, 3 );
		if( CONST.DRAW_ENDING )
		{
			_cDrawer.drawImage( _cResMgr._imgWin, 0, dy, 20 );
		}
		int y = dy2;
		if(result)
		{
			final int notClear = notClear(0);
			y = drawEndingResult(_player, y, notClear);
		}
		
		// The message starts one line below the last stat row, or below dy2 when no stats are
		// drawn.
		if( bNext )
		{
			y+=_cDrawer.fontHeight((byte)1);
			if( CONST.DRAW_ENDING )
			{
				int h = _cDrawer.getCanvasH() - y - CONST.MENU_BOTTOMBAR_HEIGHT;
				if(_cDrawer.getStringMultiLineHeight() > h )
				{
					// shrink the line spacing until the text fits above the bottom bar or the
					// spacing reaches zero
					int l = _cDrawer.getLeading((byte)1), testleading = l;
					// Example: with a message 120 high and h 100, leading drops one step at a time
					// until it fits or reaches 0.
					while(_cDrawer.getStringMultiLineHeight() > h && testleading > 0 )
					{
						testleading--;
						_cDrawer.setLeading((byte)1, testleading);
					}
					_cDrawer.drawStringMultiLine( _cDrawer.getCanvasHW(),y,(byte)1, 17);
					// Restores the saved leading so later text in font 1 keeps its normal spacing.
					_cDrawer.setLeading((byte)1, l);
				}
				else
					_cDrawer.drawStringMultiLine( _cDrawer.getCanvasHW(),y,(byte)1, 17);
			}
			else
				_cDrawer.drawStringMultiLine( _cDrawer.getCanvasHW(), cy,(byte)1, 17 );
		}
	}
	
	public void drawFail(int dy, int dy2, boolean result)
	{
		final int cx = _cDrawer.getCanvasHW();
		
		_cDrawer.drawString(MLangHandler.get(129), cx, dy >> 1, (byte)1, 3 );
		if( CONST.DRAW_ENDING )
		{
			_cDrawer.drawImage( _cResMgr._imgLose, 0, dy, 20 );
		}
		
		if(result)
		{
			final int notClear = notClear(0);
			drawEndingResult(_player, dy2, notClear);
		}
	}
	
	/**
	 * Same as drawFail but always draws text 327 below the stats, wrapped to canvas width minus
	 * 20.
	 */
	public void drawFailRetry(int dy, int dy2, boolean result)
	{
		int y = dy2;
		
		_cDrawer.drawString(MLangHandler.get(129), _cDrawer.getCanvasHW(), dy >> 1, (byte)1, 3 );
		if( CONST.DRAW_ENDING )
		{
			_cDrawer.drawImage( _cResMgr._imgLose, 0, dy, 20 );
		}
		
		if(result)
		{
			final int notClear = notClear(0);
			y = drawEndingResult(_player, y, notClear);
		}
		
		int cx = _cDrawer.getCanvasHW();
		
		_cDrawer.drawString(MLangHandler.get(327), cx, _cDrawer.fontHeight((byte)1) + 3 + y, _cDrawer.getCanvasW() - 20, _cDrawer.getCanvasH(), (byte)1, 17 );
	}
	
	/**
	 * Maps player 0's result code to a result mode: 0 or 10 add 2 (fail), 1 or 11 add 1 (success),
	 * 2 compares total strikes. Example: MOD_TOURNAMENTLIST 4 with code 1 gives 5.
	 */
	public byte getResult(byte nCurMode, boolean finalResult)
	{
		int result = nCurMode;
		final int score = _GM.getGameResult((byte)0);
		
		if(score == 0 || score == 10)
			result+=2;
		else if(score == 1 || score == 11)
			result+=1;
		else if(score == 2)
		{
			if(_GM.getPlayer((byte)0)._nLocTotalstrike>_GM.getPlayer((byte)1)._nLocTotalstrike)
				result+=1;
			else if(_GM.getPlayer((byte)0)._nLocTotalstrike<_GM.getPlayer((byte)1)._nLocTotalstrike)
				result+=2;
			else
			{
				// Equal strikes count as success when final, else add 100, so 20 becomes 120,
				// MOD_BATTLE_RESULT_TIE.
				if(finalResult)
					result += 1;
				else
					result += 100;
			}
		}
		
		// Any other code returns the base mode unchanged.
		return (byte)result;
	}

	@Override
	public void draw()
	{
		drawMenuBody( 0, drawMenuTop() );
		drawMenuButton();
	}
	
	@Override
	public void drawMenuBody(int dx, int dy)
	{
		// Clears touch boxes and registers the confirm icon under -1 before drawing, so every
		// result screen can be confirmed by touch.
		MCanvas.TBox_InitAll();
		_cDrawer.eraseGameScreen(0);
		if(_cResMgr._menuBack != null)
		{
			_cDrawer.drawImage(_cResMgr._menuBack, _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 3);
		}
		_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
		
		// Top of the stats area: below the win image when ending images are drawn, else 10 pixels
		// below dy.
		int dy2 = dy + (CONST.DRAW_ENDING ? _cResMgr._imgWin.getHeight() : 10);
		_cDrawer.fillRect( 0, dy-2, _cDrawer.getCanvasW(), 2, 15270494);
		_cDrawer.fillRect( 0, dy2, _cDrawer.getCanvasW(), 2, 15270494);
		
		// Base modes and MOD_NONE match no case, so only the frame and separators appear until
		// proc sets a result mode.
		switch(_nCurMode)
		{
		case MOD_QUALIFICATION_RESULT_S:
		case MOD_TOURNAMENTLIST_RESULT_S:
		case MOD_SPECIAL_STRIKE_RESULT_S:
		case MOD_SPECIAL_9BALL_RESULT_S:
			drawWin(dy, dy2, true, true, MLangHandler.get(184));
			break;
		case MOD_QUALIFICATION_RESULT_F:
		case MOD_TOURNAMENTLIST_RESULT_F:
			drawFail(dy, dy2, true);
			break;
		case MOD_SPECIAL_MISSION_RESULT_S:
		case MOD_SPECIAL_MISSION_RESULT_S_TROPHY:
			drawWin(dy, dy2, true, false);
			break;
		case MOD_SPECIAL_MISSION_RESULT_F:
			drawFail(dy, dy2, false);
			break;
		case MOD_SPECIAL_STRIKE_RESULT_F:
		case MOD_SPECIAL_9BALL_RESULT_F:
			// Only the retry screens get a second touch icon, registered as -2.
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
			drawFailRetry(dy, dy2, true);
			break;
		case MOD_BATTLE_RESULT_S:
			{
				// Battle screens pass result false so drawWin draws no single-player stats; the
				// two-player summary fills that area instead.
				drawWin(dy, dy2, false, false);
				int player_notclear = notClear(0);
				int guest_notclear = notClear(1);
				drawEndingMultiResult(_player, dy2, 0, player_notclear, guest_notclear);
			}
			break;
		case MOD_BATTLE_RESULT_F:
			{
				drawWin(dy, dy2, false, false);
				int player_notclear = notClear(0);
				int guest_notclear = notClear(1);
				drawEndingMultiResult(_player, dy2, 1, player_notclear, guest_notclear);
			}
			break;
		case MOD_QUICK_RESULT_S:
			drawWin(dy, dy2, false, true, "");
			break;
		case MOD_BATTLE_RESULT_TIE:
			{
				drawWin(dy, dy2, false, false);
				int player_notclear = notClear(0);
				int guest_notclear = notClear(1);
				drawEndingMultiResult(_player, dy2, 2, player_notclear, guest_notclear);
			}
			break;
		}
	}
	
	
	@Override
	public boolean Pb2KeyPressed(int keyCode)
	{
		// -11 is treated as -8 and the OK soft key as 53, so each pair runs the same case.
		if(keyCode == -11) {
			keyCode = -8;
		}
		
		if( keyCode == CONST.KEY_SOFT1_OK )
		{
			keyCode = 53;
		}
		
		switch( keyCode )
		{
		case 53:
			switch(_nCurMode)
			{
			case MOD_QUALIFICATION_RESULT_S:
				_GM.putLayerValue( 0 );
				_GM.naviBack();
				
				break;
			case MOD_QUALIFICATION_RESULT_F:
				_GM.putLayerValue( 1 );
				_GM.naviBack();
				break;
			case MOD_TOURNAMENTLIST_RESULT_S:
			case MOD_TOURNAMENTLIST_RESULT_F:
				_GM.naviRewind( 103 );
				break;
			case MOD_SPECIAL_MISSION_RESULT_S:
			case MOD_SPECIAL_MISSION_RESULT_S_TROPHY:
			case MOD_SPECIAL_MISSION_RESULT_F:
				_GM.putLayerValue( 2 );
				_GM.naviBack();
				break;
			case MOD_SPECIAL_STRIKE_RESULT_S:
			case MOD_SPECIAL_9BALL_RESULT_S:
				_GM.putLayerValue( 1 );
				_GM.naviBack();
				break;
			// Retry: after leaving the result screen and popping a layer, it sets up a new strike
			// game and moves on with the same ending type, so this screen follows that game again.
			case MOD_SPECIAL_STRIKE_RESULT_F:
				_GM.putLayerValue( 1 );
				_GM.naviBack();
				_GM.naviPopLayer();
				{
					// The last argument, 200, matches the score proc requires for a strike pass;
					// the 9-ball retry passes 180, its own threshold.
					_GM.setGameEnviroment(_GM.getPlayer((byte)0), null, 7, false, 10, _GM.setPinsStatus(true), (byte)2, 200);
					_GM.setLayerEndingType(LayerEnding.MOD_SPECIAL_STRIKE);
					_GM.naviNext( 5, 4 );
				}
				break;
			case MOD_SPECIAL_9BALL_RESULT_F:
				_GM.putLayerValue( 1 );
				_GM.naviBack();
				_GM.naviPopLayer();
				{
					_GM.setGameEnviroment(_GM.getPlayer((byte)0), null, 8, false, 9, _GM.setPinsStatus(true), (byte)2, 180);
					_GM.setLayerEndingType(LayerEnding.MOD_SPECIAL_9BALL);
					_GM.naviNext( 5, 4 );
				}
				break;
			case MOD_BATTLE_RESULT_S:
			case MOD_BATTLE_RESULT_F:
			case MOD_BATTLE_RESULT_TIE:
				_GM.naviBack();
				break;
			case MOD_QUICK_RESULT_S:
				if(isDemo)
				{
					_GM.naviNext(113);
				}
				else
					_GM.naviBack();
				break;
			}
			
			break;
			
		// In the two retry screens this key leaves without starting a new game.
		case -8:
			switch(_nCurMode)
			{
			case MOD_SPECIAL_STRIKE_RESULT_F:
				_GM.putLayerValue( 1 );
				_GM.naviBack();
				break;
			case MOD_SPECIAL_9BALL_RESULT_F:
				_GM.putLayerValue( 1 );
				_GM.naviBack();
				break;
			}
			break;
		}
		
		// Every key is reported as handled, even ones no case matches.
		return true;
	}
	
	/**
	 * Prepends notices to the message and wraps it to canvas width, where drawWin later draws it.
	 */
	private void setResultString(String result)
	{
		if(_player._nLocGamescore>=300)
		{
			result = MLangHandler.get(335)+"\n"+ result;
		}
		// Milestone unlocks advance _specialIndex one step each; with index 0 and 9 or more passes
		// both fire in one call, leaving the second notice on top.
		if(_GM._missionPass>=5 && MenuSpecialGame._specialIndex == 0)
		{
			MenuSpecialGame._specialIndex = 1;
			result = MLangHandler.get(80)+" "+MLangHandler.get(339)+"\n"+ result;
		}
		if(_GM._missionPass>=9 && MenuSpecialGame._specialIndex == 1)
		{
			MenuSpecialGame._specialIndex = 2;
			result = MLangHandler.get(81)+" "+MLangHandler.get(339)+"\n"+ result;
		}
		_cDrawer.setStringMultiLine(result,_cDrawer.getCanvasW(),(byte)1);
	}
	
	@Override
	public void proc()
	{
		switch(_nCurMode)
		{
		case MOD_QUALIFICATION:
			// Qualification plays no sound; only license levels 1 to 3 pick a message, and on
			// failure _textIndex stays 0.
			if(_GM.isGameSuccess((byte)0))
			{
				_nCurMode = MOD_QUALIFICATION_RESULT_S;
				_player._nLocLicense++;
				_GM.savePlayerData();
				
				if(_player._nLocLicense == 1)
					_textIndex = 52;
				else if(_player._nLocLicense == 2)
					_textIndex = 53;
				else if(_player._nLocLicense == 3)
					_textIndex = 54;
				
			}
			else
				_nCurMode = MOD_QUALIFICATION_RESULT_F;
			setResultString(MLangHandler.get(_textIndex));
			break;
		case MOD_TOURNAMENTLIST:
			// Final tournament: a strike tie counts as success.
			_nCurMode = getResult(MOD_TOURNAMENTLIST, true);
			if(_nCurMode == MOD_TOURNAMENTLIST_RESULT_S)
			{
				if(_classChk == 2)
					_textIndex = 215;
				else
					_textIndex = 51;
				result = setTrophy(_classChk);
				playResultSound(true);
			}
			else
				playResultSound(false);
			
			setResultString(MLangHandler.get(_textIndex));
			// _GM._list is deleted whatever the outcome.
			_GM._list.deleteList();
			break;
		case MOD_SPECIAL_MISSION:
			if(_GM.isGameSuccess((byte)0))
			{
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
				
				// Unlocks the next mission once, unless it is the last (11); this runs before
				// setResultString, so its milestone checks see the raised pass count.
				if(_GM._missionIndex != 11 && _GM._nMissionData[_GM._missionIndex + 1 ] == 0)
				{
					_GM._nMissionData[_GM._missionIndex + 1 ] = 1;		//다음 mission_data1로
					_GM._missionIndex++;								//다음 미션 화살표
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
			if(_GM.getGameResult((byte)0)>=200)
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
			if(_GM.getGameResult((byte)0)>=180)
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
			
		case MOD_BATTLE:
			// A non-final tie stays distinct as 120; the pass sound plays for every battle result.
			_nCurMode = getResult(MOD_BATTLE, false);
			
			playResultSound(true);
			break;
			
		case MOD_QUICK:
			_nCurMode = MOD_QUICK_RESULT_S;
			
			break;
		}
		
		// Counts filled trophy slots except the last and grants trophy 6 once six are found, on
		// every proc call, whatever the mode.
		int trophyCount = 0;
		for(int i=0;i<_player._trophy.length-1;i++)
		{
			if(_player._trophy[i]._idxTrophy != -1)
				++trophyCount;
			
			if(trophyCount == 6)
			{
				// A repeated call while the count stays 6 stores nothing, because setTrophy
				// reaches the slot already holding that id before any later empty slot.
				result = setTrophy((byte) 6);
			}
		}
		
		super.proc();
	}
	
	/**
	 * Stores id + 1 with the current date in the first empty slot and saves, returning true. It
	 * returns false if a matching slot comes first or no slot is empty.
	 */
	public boolean setTrophy(byte id)
	{
		boolean onetime = false;
		id += 1;
		for(int i=0;i<_player._trophy.length;i++)
		{
			if(_player._trophy[i]._idxTrophy == id)
				break;
			// store the trophy in the first empty slot
			if(_player._trophy[i]._idxTrophy == -1 )
			{
				_player._trophy[i]._idxTrophy = id;
				_player._trophy[i]._strDate = CONST.dateToString( System.currentTimeMillis() );
				_GM.savePlayerData();
				onetime = true;
				break;
			}
		}
		return onetime;
	}
	
	@Override
	public void onShow() {
		// Must run before proc, which relies on _player and the base mode set here; clearing the
		// flag lets the sound play again on this showing.
		setMode( _GM.getLayerEndingType(), _GM.getLayerEndingClass() );
		_textIndex = 0;
		_title = MLangHandler.get( 212 );
		_bSoundPlayed = false;
	}
	
	@Override
	public void onHide() {}
}
