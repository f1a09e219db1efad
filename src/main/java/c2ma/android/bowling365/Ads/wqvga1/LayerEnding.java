/*
 * Runs the result screen shown after a bowling game ends. onShow loads the ending type and class
 * from _GM, so _nCurMode starts as a start mode such as qualification, tournament, mission,
 * strike, 9-ball, quick or battle. The next proc call turns that into a success, failure or tie
 * result mode and applies side effects: licence level, trophies, mission unlocks and the result
 * sound. It also prepares the multi-line text in _cDrawer through setResultString. draw then picks
 * a screen layout from the result mode, and Pb2KeyPressed uses the same mode to choose the
 * navigation step, so onShow must run before proc, and proc before draw.
 */
package c2ma.android.bowling365.Ads.wqvga1;

public class LayerEnding extends Pb2LayerMenu {

	/* *******************************************
	 * [ 멤버변수]
	 * *******************************************/
	private Gamer	_player;					// 플레이어 객체 
	/**
	 * Holds the return value of the latest setTrophy call made by proc.
	 */
	boolean result = false;						// 결과값 확인
	/**
	 * Starts as a start mode from setMode; proc replaces it with the matching result mode, which
	 * then selects both the draw branch and the key action.
	 */
	public byte	_nCurMode;					//	현재 엔딩의 모드		
	public int		_textIndex;					// 스트링 인덱스 
	/**
	 * In tournament mode a value of 2 selects text 215 instead of 51, and the value is passed to
	 * setTrophy as the trophy index.
	 */
	public byte	_classChk;							// 토너먼트, 스페셜 게임 체크 되는 변수 
	/**
	 * Cleared in onShow so playResultSound plays at most one sound per showing.
	 */
	public boolean _bSoundPlayed; 
	
	/* *******************************************
	 * [ 모드 정의 ]
	 * *******************************************/
	public static final byte MOD_NONE = 0;
	
	// 레이어 별 게임 모드
	public static final byte MOD_BATTLE = (byte)20;
	/**
	 * Each result mode equals its start mode plus 1 for success or plus 2 for failure
	 * (qualification 1 gives 2 or 3, tournament 4 gives 5 or 6). getResult relies on this when it
	 * adds to its base value.
	 */
	public static final byte MOD_QUALIFICATION = (byte)1;
	public static final byte MOD_TOURNAMENTLIST = (byte)4;
	public static final byte MOD_SPECIAL_STRIKE = (byte)11;
	public static final byte MOD_SPECIAL_9BALL = (byte)14;
	public static final byte MOD_SPECIAL_MISSION = (byte)7;
	public static final byte MOD_QUICK = (byte)23;
	
	// 대전 게임 모드
	public static final byte MOD_BATTLE_RESULT_S = (byte)21;
	public static final byte MOD_BATTLE_RESULT_F = (byte)22;
	/**
	 * Equals MOD_BATTLE + 100, the value getResult returns for a battle with equal strike totals.
	 */
	public static final byte MOD_BATTLE_RESULT_TIE = (byte)120;
	
	// 과제 게임 모드
	public static final byte MOD_SPECIAL_STRIKE_RESULT_S = (byte)12;
	public static final byte MOD_SPECIAL_STRIKE_RESULT_F = (byte)13;
	public static final byte MOD_SPECIAL_9BALL_RESULT_S = (byte)15;
	public static final byte MOD_SPECIAL_9BALL_RESULT_F = (byte)16;
	
	// 미션 게임 모드
	public static final byte MOD_SPECIAL_MISSION_RESULT_S = (byte)8;
	/**
	 * The trophy variant of mission success sits between plain success (8) and failure (10).
	 */
	public static final byte MOD_SPECIAL_MISSION_RESULT_S_TROPHY = (byte)9;
	public static final byte MOD_SPECIAL_MISSION_RESULT_F = (byte)10;
	
	// 토너먼트
	public static final byte MOD_TOURNAMENTLIST_RESULT_S = (byte)5;
	public static final byte MOD_TOURNAMENTLIST_RESULT_F = (byte)6;
	
	// 선수자격 고시
	public static final byte MOD_QUALIFICATION_RESULT_S = (byte)2;
	public static final byte MOD_QUALIFICATION_RESULT_F = (byte)3;
	
	public static final byte MOD_QUICK_RESULT_S = (byte)24;
	
	/* *******************************************
	 * [ 생성자 ] 
	 * *******************************************/
	public LayerEnding()
	{

	}

	/* ******************************************************
	 * [ 오버라이드 ] 
	 * ******************************************************/
	@Override
	public boolean Pb2KeyPressed( int keyCode_ )
	{	
		// Key -11 is remapped to -8 so both reach the same branch, and the OK soft key is remapped
		// to 53 so it acts as confirm.
		if( keyCode_ == -11 )
			keyCode_ = -8;		
		
		if( keyCode_ == CONST.KEY_SOFT1_OK )	
			keyCode_ = 53;	
		
		switch(keyCode_)
		{
		case 53:
			switch ( _nCurMode ) 
			{
				// putLayerValue hands a value to the layer below before naviBack returns to it: 0
				// for qualification success, 1 for failure.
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
					// Tournament results rewind navigation to layer 103 instead of stepping back
					// by one.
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
				// Retry path: hand back 1, leave this layer and pop one more, set up a new game,
				// set the ending type back to MOD_SPECIAL_9BALL and open the game layer, so this
				// screen re-evaluates as 9-ball afterwards. The 8 and 180 arguments match the game
				// type and the pass score that the 9-ball code paths here check.
				case MOD_SPECIAL_9BALL_RESULT_F:
					
					// 다시시작 요청 
					_GM.putLayerValue( 1 );
					_GM.naviBack();
					_GM.naviPopLayer();
					_GM.setGameEnviroment( _GM.getPlayer((byte)0), null, 8, false, 9, 
							_GM.setPinsStatus(true), (byte)2, 180 );
					_GM.setLayerEndingType( LayerEnding.MOD_SPECIAL_9BALL ); 
					_GM.naviNext( 5, 4 );	
					break;
				case MOD_BATTLE_RESULT_S:					
				case MOD_BATTLE_RESULT_F:
				case MOD_BATTLE_RESULT_TIE:
					_GM.naviBack();	
					break;			
				// Same retry sequence as the failed 9-ball case, using 7 and 200, which match the
				// strike game type and pass score.
				case MOD_SPECIAL_STRIKE_RESULT_F:
					
					_GM.putLayerValue( 1 );
					_GM.naviBack();
					_GM.naviPopLayer();
					_GM.setGameEnviroment(_GM.getPlayer((byte)0), null, 7, false, 10, 
							_GM.setPinsStatus(true), (byte)2, 200);
					_GM.setLayerEndingType( LayerEnding.MOD_SPECIAL_STRIKE );
					_GM.naviNext( 5, 4 );
					break;
				case MOD_QUICK_RESULT_S:
				{
					// Demo builds continue to layer 113; full builds return to the previous layer.
					if( isDemo )
					{
						_GM.naviNext( 113 );
					}
					else
					{
						_GM.naviBack();
					}
					break;
				}
			}
			break;
		// Only the failed strike and 9-ball screens react to this key: they hand back 1 and go
		// back without starting a new game. Every other mode ignores it.
		case -8:
			switch ( _nCurMode ) 
			{
				case MOD_SPECIAL_STRIKE_RESULT_F:
				case MOD_SPECIAL_9BALL_RESULT_F:
					
					_GM.putLayerValue( 1 );
					_GM.naviBack();
					break;
			}
		}
		// Returns true for every key code, including ones no case handles.
		return true;
	}
	
	@Override
	public void draw()
	{
		// 1. 배경 그려주고 
		// 2. 타이틀 스트링 그려주고 
		// 3. 텍스트 출력시켜주고 (멀티 스트링 처리)
		// 4. 버튼과 아이콘 그려주고 
		
		drawMenuBody(0, drawMenuTop());
		// The body is drawn below the title area whose height drawMenuTop returns, and the buttons
		// are drawn last, on top.
		drawMenuButton();
	}
	
	/* *******************************************
	 * [ 함수 ]
	 * ******************************************* */	
	@Override
	public void onShow()
	{
		// setMode must run before proc, because proc dereferences _player and branches on
		// _nCurMode.
		setMode( _GM.getLayerEndingType(), _GM.getLayerEndingClass() );
		
		// Failure paths in proc never set _textIndex, so their result string comes from this reset
		// value.
		_textIndex = 0;
		_title = MLangHandler.get( 212 );
		_bSoundPlayed = false;
	}
	
	@Override
	public void onHide(){}
	
	// 변수값을 설정해준다. 
	private void setMode( byte mode_, int classChk_ )
	{
		// _player is refreshed on every showing, so trophy and licence changes apply to the
		// current _GM player.
		_player = _GM._player;		// 다음의 함수를 이용하기 위한 
		
		_nCurMode = mode_;
		// The class value is narrowed to a byte, so values outside -128..127 wrap.
		_classChk = (byte)classChk_;	
	}
	
	// 기본 함수들
	@Override
	public void proc()
	{		
		int i = 0;
		int trophyCnt = 0;

		// Only start modes have cases here, and each one replaces _nCurMode with a result mode.
		// Later proc calls therefore skip this switch, so licence, mission and trophy changes
		// happen once per showing.
		switch ( _nCurMode ) 
		{
			case MOD_NONE:
				break;
				
			// 자격고시 시작모드와 결과 표시화면 스트링 세팅 
			case MOD_QUALIFICATION:
				
				// 선수 자격고시 
				// 0 초보, 1 1급, 2 2급, 3 3급,
				if ( _GM.isGameSuccess( (byte)0 ) ) 
				{					
					_nCurMode = MOD_QUALIFICATION_RESULT_S;
					// The licence is raised and saved before the text is chosen; a new level of 1,
					// 2 or 3 selects text 52, 53 or 54, and any other level keeps the reset index.
					_player._nLocLicense++;
					_GM.savePlayerData();
					
					if ( _player._nLocLicense == 1 )	
					{
						_textIndex = 52;
					}
					else if ( _player._nLocLicense == 2 )
					{
						_textIndex = 53;  
					} 
					else if ( _player._nLocLicense == 3 )
					{
						_textIndex = 54;  
					} 					
				}
				else 
				{
					_nCurMode = MOD_QUALIFICATION_RESULT_F;					
				}
				
				// setResultString may prepend a 300-score line and special-game unlock lines
				// before storing the text for drawing.
				setResultString( MLangHandler.get( _textIndex )  );				
				break;
					
			case MOD_TOURNAMENTLIST:
			
				// 대회 시작모드와 결과표시 화면 스트링 세팅
				_nCurMode = getResult((byte)MOD_TOURNAMENTLIST, true);

				if(_nCurMode == MOD_TOURNAMENTLIST_RESULT_S )
				{
					if(_classChk == 2)
					{
						_textIndex = 215;
					}
					else
					{
						_textIndex = 51;
					}
					//--트로피 셋팅하고 T/F값을 반환  
					result = setTrophy( _classChk );
					playResultSound(true);
				}
				else
					playResultSound(false);
				
				setResultString( MLangHandler.get( _textIndex )  );
				
				// The tournament list is deleted after its result is evaluated, whatever the
				// outcome.
				_GM._list.deleteList();
				break;
			
			case MOD_SPECIAL_MISSION:

				if (_GM.isGameSuccess((byte)0)) {
					// 미션게임 성공 / 실패 팝업 설정 
					if (_GM._nMissionData[11] == (byte)1) 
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

					// 다음 미션 개방
					if (_GM._missionIndex != 11) {
						if (_GM._nMissionData[_GM._missionIndex + 1] == (byte) 0) {
							_GM._nMissionData[_GM._missionIndex + 1] = (byte) 1;
							_GM._missionIndex++;
							_GM._missionPass++;
							_GM.saveMission();
						}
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
				
				// A score of 200 or more passes the strike game and grants trophy index 5 (stored
				// as 6); 199 fails.
				if ( _GM.getGameResult((byte)0) >= 200 ) 
				{
					result = setTrophy( (byte)5 );
					_nCurMode = MOD_SPECIAL_STRIKE_RESULT_S;
					_textIndex = 50;
					playResultSound(true);

				} 
				else 
				{				
					_nCurMode = MOD_SPECIAL_STRIKE_RESULT_F;
					playResultSound(false);
				}
				setResultString( MLangHandler.get( _textIndex ) );						
				break;
			
			case MOD_SPECIAL_9BALL:
				// A score of 180 or more passes the 9-ball game; unlike the strike game, no trophy
				// is granted.
				if ( _GM.getGameResult((byte)0) >= 180 ) 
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
				
				setResultString( MLangHandler.get( _textIndex ) );
				break;
				
			// Quick games always end as success, with no result string and no sound.
			case MOD_QUICK:
				_nCurMode = MOD_QUICK_RESULT_S;
				break;
			
			case MOD_BATTLE:
				// With bResult_ false, a battle with equal strikes becomes the tie mode (120). The
				// win sound plays for every battle outcome.
				_nCurMode = getResult( (byte)MOD_BATTLE, false );

				playResultSound(true);
				break;
		}
		
		// 트로피의 점검을 한다. 
		for (i = 0; i<_player._trophy.length-1; i++)
		{
			if(_player._trophy[i]._idxTrophy != -1 )
				trophyCnt++;
			
			if(trophyCnt == 6)
				result = setTrophy((byte)6);
		}
		
		super.proc();
	}

	/* *******************************************
	 * [ 드로잉 파트 ] 
	 * ******************************************* */	
	@Override
	public void drawMenuBody( int modeMaxFrame_, int top_ )
	{
		// Text boxes and the screen are reset every frame before anything is drawn.
		MCanvas.TBox_InitAll();
		_cDrawer.eraseGameScreen( 0 );

		// 여기에다가 백그라운드 이미지를 사용해줘야지
		if(_cResMgr._menuBack != null )
			_cDrawer.drawImage( _cResMgr._menuBack, _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 
				3 );
		
		// Every mode registers the confirm icon in slot -1; the failed strike and 9-ball modes
		// also register a back icon in slot -2.
		_cDrawer.TBox_RegisterIcon( -1, _cResMgr._imgIconConfirm, true );
		
		// The band height is the win image height when DRAW_ENDING is set, otherwise 10. The two
		// pink lines frame the band from top_ - 2 to top_ + bottom_.
		int bottom_ = CONST.DRAW_ENDING ? _cResMgr._imgWin.getHeight() : 10;
		
		// 해당 타이틀 box를 그린다.
		_cDrawer.fillRect( 0, top_ - 2, _cDrawer.getCanvasW(), 2, 0xe9025e );
		_cDrawer.fillRect( 0, top_ + bottom_, _cDrawer.getCanvasW(), 2, 0xe9025e );
		
		switch ( _nCurMode ) 
		{
			case MOD_QUICK_RESULT_S:
				drawWin(top_, top_ + bottom_, false, true, "");
				break;
			case MOD_SPECIAL_STRIKE_RESULT_S:
			case MOD_SPECIAL_9BALL_RESULT_S:
			{
				String str = MLangHandler.get( 184 );
				drawWin(top_, top_ + bottom_, true, true, str);
				break;
			}
			// Battle screens draw only the header through drawWin, then a two-player table. The
			// table modes are 0 for player first, 1 for guest first and 2 for a tie.
			case MOD_BATTLE_RESULT_S:			// 멀티게임 
			{
				drawWin(top_, top_ + bottom_, false, false);
				
				// 성공과 실패의 경우에 몇개 못쓰러트렸냐
				int notClearPlayer = notClear(0);
				int notClearGuest = notClear(1);				
				
				drawEndingMultiResult(_player, top_ + bottom_, 0 ,notClearPlayer, notClearGuest);
				break;
			}
			case MOD_BATTLE_RESULT_F:
			{
				drawWin(top_, top_ + bottom_, false, false);
				
				int notClearPlayer = notClear(0);
				int notClearGuest = notClear(1);
				
				drawEndingMultiResult(_player, top_ + bottom_, 1 ,notClearPlayer, notClearGuest);

				break;
			}
			// 선수 자격고시 성공 화면 
			case MOD_QUALIFICATION_RESULT_S:
			case MOD_TOURNAMENTLIST_RESULT_S:
				drawWin(top_, top_ + bottom_, true, true, MLangHandler.get(184));
				break;

			// 미션 성공 화면
			case MOD_SPECIAL_MISSION_RESULT_S:
			case MOD_SPECIAL_MISSION_RESULT_S_TROPHY:
				drawWin(top_, top_ + bottom_, true, false);
				break;

			// 선수 자격고시 실패 화면
			case MOD_QUALIFICATION_RESULT_F:
			case MOD_TOURNAMENTLIST_RESULT_F:
				drawFail(top_, top_ + bottom_, true);
				break;

			// 미션 실패 화면
			case MOD_SPECIAL_MISSION_RESULT_F:
				drawFail(top_, top_ + bottom_, false);
				break;

			case MOD_SPECIAL_STRIKE_RESULT_F:
			case MOD_SPECIAL_9BALL_RESULT_F:
				_cDrawer.TBox_RegisterIcon( -2, _cResMgr._imgIconBack, false );
				drawFailRetry(top_, top_ + bottom_, true);
				break;
			case MOD_BATTLE_RESULT_TIE:		// 멀티게임 
			{
				// 승패가 안나는 경우 체크해서~ 
				drawWin(top_, top_ + bottom_, false, false);
								
				// 성공과 실패의 경우에 몇개 못쓰러트렸냐
				int notClearPlayer = notClear(0);
				int notClearGuest = notClear(1);				
				
				drawEndingMultiResult(_player, top_ + bottom_, 2,notClearPlayer, notClearGuest);

				break;
			}
		}		
	}

	// 승리한 화면을 그려주는 함수
	public void drawWin(int top_, int bottom_, boolean bMain_, boolean bList_) 
	{
		// Uses text 184 as the heading.
		drawWin(top_, bottom_, bMain_, bList_, MLangHandler.get( 184 ));		
	}
	
	public void drawWin(int top_, int bottom_, boolean bMain_, boolean bList_, String str_ )
	{
		
		// The heading is centred halfway down the area above top_.
		_cDrawer.drawString(str_, _cDrawer.getCanvasHW(),
				top_ >> 1, 
				(byte) 1, 3);
		
		if( CONST.DRAW_ENDING )
			_cDrawer.drawImage(_cResMgr._imgWin, 0, top_, 20 );
				
		
		int yPos = bottom_;
		
		// Draws the single-player table and moves yPos to the y that drawEndingResult returns.
		if(bList_){
			int notClearCnt = notClear(0);
		
			yPos = drawEndingResult( _player, yPos , notClearCnt );
		}
		

		// Draws the multi-line text stored by setResultString, one font height below the table or
		// band.
		if(bMain_){
			int yPosMain = yPos + _cDrawer.fontHeight( (byte) 1 );
			if( CONST.DRAW_ENDING )
			{
				// Vertical space left between the text start and the bottom menu bar.
				int h = _cDrawer.getCanvasH() - yPosMain - CONST.MENU_BOTTOMBAR_HEIGHT;
				
				if(_cDrawer.getStringMultiLineHeight() > h )
				{
					// 화면에 들어갈 때까지 줄 간격을 줄인다.
					int savedLeading;
					// The leading is shrunk one step at a time until the text fits or the leading
					// reaches zero, then restored after drawing so later text uses the normal
					// spacing.
					int leading_ = savedLeading = _cDrawer.getLeading( (byte) 1 );
					
					while ( _cDrawer.getStringMultiLineHeight() > h && leading_ > 0 )					
						_cDrawer.setLeading( (byte) 1, --leading_ );
					
					_cDrawer.drawStringMultiLine( _cDrawer.getCanvasHW(), yPosMain, (byte) 1, 17);
					
					_cDrawer.setLeading( (byte) 1, savedLeading );
				}
				else _cDrawer.drawStringMultiLine( _cDrawer.getCanvasHW(), yPosMain, (byte) 1, 17 );
			}
			else _cDrawer.drawStringMultiLine( _cDrawer.getCanvasHW(), 
					_cDrawer.getCanvasHH(), (byte) 1, 17 );
		}		
	}
	
	/**
	 * Draws heading 129, the lose image when DRAW_ENDING is set, and the result table if
	 * requested, but no multi-line text.
	 */
	public void drawFail(int top_, int bottom_, boolean bList_)
	{
			
		_cDrawer.drawString(MLangHandler.get(129), _cDrawer.getCanvasHW(),
				top_ >> 1, 
				(byte) 1, 3);
				
		if( CONST.DRAW_ENDING )
			_cDrawer.drawImage(_cResMgr._imgLose, 0, top_, 20 );
		
		
		int yPos = bottom_;
		
		if(bList_){
			int notClearCnt = notClear(0);
			drawEndingResult( _player, yPos , notClearCnt );
		}
	}
	
	/**
	 * Same as drawFail, plus string 327 one font height and 3 pixels below the table, wrapped to
	 * the canvas width minus 20.
	 */
	public void drawFailRetry(int top_, int bottom_, boolean bList_)
	{
		_cDrawer.drawString(MLangHandler.get(129), _cDrawer.getCanvasHW(),
				top_ >> 1, 
				(byte) 1, 3);
				
		if( CONST.DRAW_ENDING )
			_cDrawer.drawImage(_cResMgr._imgLose, 0, top_, 20 );
		
		
		int yPos = bottom_;
		
		if(bList_){
			int notClearCnt = notClear(0);
			yPos = drawEndingResult( _player, yPos , notClearCnt );
			
		}

			int xPos = _cDrawer.getCanvasHW();


			String str = MLangHandler.get(327);

			_cDrawer.drawString(str, xPos,
					yPos 
					+ _cDrawer.fontHeight((byte) 1)
					+ 3, _cDrawer.getCanvasW() - 20,
					_cDrawer.getCanvasH(), (byte) 1,
					17);		
	}
	
	// 엔딩 결과 화면을 그려주는 함수 
	public int drawEndingResult( Gamer pPlayer_, int sPosY_, int notClear )
	{
		// The table is 4 pixels narrower than the canvas; canvasHW is its left edge, which leaves
		// a 2-pixel margin on each side.
		int canvasW = _cDrawer.getCanvasW() - 4;
		int canvasHW = _cDrawer.getCanvasHW() - canvasW / 2;
		int rightPos = canvasHW + canvasW;
		int height = _cDrawer.getCanvasW();
		int h = _cDrawer.fontHeight((byte) 1);
		
		int h2 = sPosY_;
		int gameT = _GM.getGameType();
		
		drawResultBox( sPosY_, height, ((gameT == 7) || (gameT == 8) ) ? 33 : 27 );
		// 최대 넘어뜨려야 할 핀의 개수 
		int imaginPin = isDemo ? 4 : 12;

		if( _GM.getGameType() == 8 )
		{
			imaginPin = 9;
		}
		
		if(pPlayer_ != null )
		{
			_cDrawer.drawString( MLangHandler.get( 195 ), 2,
					sPosY_ + 2 + (h >> 1), (byte) 1, 6 );

			//imaginPins
			h = h - 2;
			String str = MLangHandler.get( 159 );
			String str2 = pPlayer_._nLocTotalstrike + " " + MLangHandler.get( 340 );
			str2 = str2 + " " + imaginPin ; 
			
			h2 = sPosY_ + 7 + h;
			drawDoubleString(str, str2, canvasHW, h2, canvasW, (byte) 1);
			
			//notClear
			str = MLangHandler.get( 196 );
			str2 = "" + notClear;
			h2 = h2 + h;
			drawDoubleString(str, str2 , canvasHW, h2, canvasW, (byte) 1);
			
			//gameScore
			str = MLangHandler.get( 334 );
			str2 = "" + pPlayer_._nLocGamescore;
			h2 = h2 + h;
			drawDoubleString(str, str2 , canvasHW, h2, canvasW, (byte) 1);
			
			// Game types 7 and 8 get an extra row, labelled 150, holding the strike score or the
			// 9-ball score.
			if(gameT == 7)
			{
				int strikeScore = pPlayer_._nLocStrikeScore;
				
				str = MLangHandler.get( 150 );
				str2 = "" + strikeScore;
				h2 = h2 + h;
				drawDoubleString(str, str2 , canvasHW, h2, canvasW, (byte) 1);
			} 
			else if(gameT == 8)
			{
				int nineBallScore = pPlayer_._nLoc9BallScore;
				
				str = MLangHandler.get( 150 );
				str2 = "" + nineBallScore;
				h2 = h2 + h;
				drawDoubleString(str, str2 , canvasHW, h2, canvasW, (byte) 1);
			}
				
		}
		
		// Returns the y of the last row drawn, or sPosY_ when pPlayer_ is null; callers place
		// later text below it.
		return h2;
	}
		
	/**
	 * mode 0 puts the player first under the player's name, mode 1 puts the guest first under the
	 * guest's name, and any other value draws a tie title (332) with the player first.
	 */
	public void drawEndingMultiResult(Gamer pPlayer_,int sPosY_, int mode, int notClearPlayer , int notClearGuest)
	{
		int canvasW = _cDrawer.getCanvasW() - 4;
		int canvasHW = _cDrawer.getCanvasHW() - canvasW / 2;
		int rightPos = canvasHW + canvasW;
		
		int h;
		
		// 결과 화면 상단 바와 스트링
		drawResultBox( sPosY_, _cDrawer.getCanvasW(), 70 );
		int h2 = 0 ;
		
		if(pPlayer_ != null){
			if(mode == 0)
			{
                    			_cDrawer.drawString(pPlayer_._name + " - " + MLangHandler.get( 147 ) , 
                    				canvasHW, sPosY_ 
                    				+ 2 
                    				+ (_cDrawer.fontHeight((byte) 1) >> 1),
                    				(byte) 1, 6 );            			
                    			
                    			h2 = sPosY_
                    					+ (_cDrawer.fontHeight((byte) 1) + 5);
                    			// The shift binds last, so this halves the space above the bottom
                    			// bar minus 3, one half per player. For example, with height 400,
                    			// h2 100 and bar 40, the result is (400 - 100 - 40 - 3) >> 1 =
                    			// 128.
                    			h = _cDrawer.getCanvasH() - h2
                    					- _cResMgr._imgBottomBar.getHeight() - 3 >> 1;
                    			h2 = drawMultiResult( pPlayer_, canvasHW, canvasW, 
                    					h2, notClearPlayer, h);
                    			
                    			// 구분선 있어야 한다.
                    			_cDrawer.fillRect( 0, h2 + 2,
                    					_cDrawer.getCanvasW(), 1, 0xe9025e );
                    			// 손님 출력쪽입니다.
                    			Gamer player1 = GlobalManager.getInstance()._guest;
                    			
                    			
                    			// The guest table starts 2 pixels below the divider line, which is
                    			// drawn at the player table's returned y plus 2.
                    			h2 = drawMultiResult( player1, canvasHW, canvasW,
                    					h2 + 2, notClearGuest, h);
            	
            	 
			}
			else if(mode == 1)
			{

				
				_cDrawer.drawString(GlobalManager.getInstance()._guest._name + " - " + MLangHandler.get( 147 ) , 
				canvasHW, sPosY_ 
				+ 2 
				+ (_cDrawer.fontHeight((byte) 1) >> 1),
				(byte) 1, 6 );            			
			
				h2 = sPosY_
						+ (_cDrawer.fontHeight((byte) 1) + 5);
				h = _cDrawer.getCanvasH() - h2
						- _cResMgr._imgBottomBar.getHeight() - 3 >> 1;
				// 손님 출력쪽입니다. 
				
				h2 = drawMultiResult( GlobalManager.getInstance()._guest, canvasHW,
						canvasW, h2, notClearGuest, h);
				
				// 구분선 있어야 한다.
				_cDrawer.fillRect( 0, h2 + 2,
						_cDrawer.getCanvasW(), 1, 0xe9025e );
				// 플레이어쪽 출력입니다. 
				
				h2 = drawMultiResult( pPlayer_, canvasHW, canvasW,
				 h2 + 2, notClearPlayer, h);
			}
			else
			{
				
				_cDrawer.drawString(MLangHandler.get( 332 ) , 
   				canvasHW, sPosY_ 
   				+ 2 
   				+ (_cDrawer.fontHeight((byte) 1) >> 1),
   				(byte) 1, 6 );            			
   			
   			h2 = sPosY_
   					+ (_cDrawer.fontHeight((byte) 1) + 5);
   			h = _cDrawer.getCanvasH() - h2
   					- _cResMgr._imgBottomBar.getHeight() - 3 >> 1;
   			h2 = drawMultiResult( pPlayer_, canvasHW, canvasW, 
   					h2, notClearPlayer, h);
   			
   			// 구분선 있어야 한다.
   			_cDrawer.fillRect( 0, h2 + 2,
   					_cDrawer.getCanvasW(), 1, 0xe9025e );
   			// 손님 출력쪽입니다.
   			Gamer player1 = GlobalManager.getInstance()._guest;
   			
   			
   			h2 = drawMultiResult( player1, canvasHW, canvasW,
   					h2 + 2, notClearGuest, h);

			}
			
		}
	}
	
	
	// 멀티 게임 대전 결과 화면의 세부항목을 그려주는 함수 
	public int drawMultiResult(Gamer pPlayer_, int canvasHW, int canvasW, int h2, int clearNumber, int h)
	{
		// Each of the four rows gets a quarter of h, capped at font 2's height minus 1. For
		// example, h 128 gives 32, and a 20-pixel font caps that at 19.
		h = h >> 2;
		if (h > _cDrawer.fontHeight((byte) 2) - 1)
			h = _cDrawer.fontHeight((byte) 2) - 1;
		
		// Name
		String str = MLangHandler.get( 116 );
		String str2 = ""+pPlayer_._name;
		
		drawDoubleString(str, str2 , canvasHW, h2, canvasW, (byte) 2);
		
		//totalStrike
		str = MLangHandler.get( 159 );
		str2 = "" + pPlayer_._nLocTotalstrike;
		h2 = h2 + h;
		drawDoubleString(str, str2 , canvasHW, h2, canvasW, (byte) 2);
		
		//notClear
		str = MLangHandler.get( 196 );
		str2 = "" + clearNumber;
		h2 = h2 + h;
		drawDoubleString(str, str2 , canvasHW, h2, canvasW, (byte) 2);
		
		//gameScore
		str = MLangHandler.get( 334 );
		str2 = "" + pPlayer_._nLocGamescore;
		h2 = h2 + h;
		drawDoubleString(str, str2 , canvasHW, h2, canvasW, (byte) 2);
		
		// Returns the y just below the fourth row, so the caller can draw a divider there.
		return h2+h ;
	}

	public void drawResultBox( int top_, int width_, int addSize_ )
	{
		// Draws only the 2-pixel rule under the header row, at top_ plus one font height plus 2.
		int h = _cDrawer.fontHeight( (byte) 1 );		// 먼저 폰트 높이를 
		
		_cDrawer.fillRect( 0, h + top_ + 2,
				_cDrawer.getCanvasW(), 2, 0xe9025e );			// 박스를 닫아주고 
	}
	
	
	/* *******************************************
	 * [ 기타 외부 함수 ]
	 * ******************************************* */
	
	// 각각의 특정 조건에 맞는 트로피를 셋팅함. 
	public boolean setTrophy( byte trpIndex )
	{
		// The index is stored plus 1, with -1 marking an empty slot (setTrophy(5) stores 6). Slots
		// are scanned in order: finding the id already present stops with false; otherwise the
		// first empty slot gets the id and a timestamp, and the player is saved. The result is
		// also false when no slot is empty.
		boolean chk = false;
		
		trpIndex++;
		
		for(int i = 0; i<_player._trophy.length; i++){

			if( _player._trophy[i]._idxTrophy == trpIndex )
				break;
			
			if(_player._trophy[i]._idxTrophy == -1)
			{
				_player._trophy[i]._idxTrophy = trpIndex;
				_player._trophy[i]._strDate = CONST.dateToString(System.currentTimeMillis());
				_GM.savePlayerData();
				chk = true;
				
				break;
			}
		}
		
		return chk;
	}
	
	// 게임의 결과값으로 성공의 여부를 판단
	// 멀티게임의 여부에 따라서 다르게 처리
	public byte getResult( byte baseN_, boolean bResult_ )
	{
		// Result codes 0 and 10 add 2 (failure), 1 and 11 add 1 (success), and 2 compares the
		// total strikes of players 0 and 1. Any other code returns the base unchanged. For
		// example, a battle with code 2 and strikes 5 against 5 gives 20 + 100 = 120.
		byte n = baseN_;
		
		switch(_GM.getGameResult( (byte)0))
		{
		case 0:
		case 10:
			n += 2;
			break;
		case 1:
		case 11:
			n++;
			break;
		case 2:
			if ( _GM.getPlayer( (byte)0 )._nLocTotalstrike > _GM.getPlayer( (byte)1 )._nLocTotalstrike )
				n++;
			else if ( _GM.getPlayer( (byte)0 )._nLocTotalstrike < _GM.getPlayer( (byte)1 )._nLocTotalstrike )
				n += 2;
			else
			{
				// 승패가 안나온 경우에는 모드 Tie
				if ( bResult_ )	n++;
				else n += 100;		// 100을 더해서 넘김
			}
			break;
		}
		
		return n;
	}
	
	// 쓰러뜨리지 못한 핀의 개수를 구하는 함수 
	public int notClear( int playerId )
	{
		// For each frame, adds 10 pins and subtracts each roll that is not -1. Game type 8 counts
		// 9 frames, so the tenth-frame extras never apply there. In frame 10, a first-roll strike
		// adds another 10, a second strike another 10, and the third roll is subtracted. For
		// example, rolls 10, 10, 7 give 10 - 10 - 10 + 10 + 10 - 7 = 3.
		int[][] fallen = LayerGame._cPlayers[playerId].getFallen();
		int endFrame;			
		int notClear = 0;
		endFrame = _GM.getGameType() == 8 ? 9 : 10;
		
		for ( int i = 0; i < endFrame; i++ )
		{		
			notClear += 10;
			
			if(fallen[i][0] != -1)
				notClear -= fallen[i][0];
			
			if(fallen[i][1] != -1)
				notClear -= fallen[i][1];
			
			if ( i == 9 )
			{	
				if(fallen[i][0] == 10)
				{
					notClear += 10;
					
					if(fallen[i][1] == 10)
						notClear += 10;
					
					if(fallen[i][2] != -1 )
						notClear -= fallen[i][2];
				}
			}
		}
		return notClear;
	}
	
	private void setResultString( String str_ )
	{
		if(_player._nLocGamescore >= 300)
			str_ = MLangHandler.get( 335 )+ "\n" +str_;

		// 스페셜 게임 오픈에 대한 스트링 처리.. 
		if(_GM._missionPass >= 5)
		{
			if(MenuSpecialGame._specialIndex == 0)
			{
				MenuSpecialGame._specialIndex = 1;
				// 0 시작 게임 , 1 스트라익 타임 슈팅
				str_ = MLangHandler.get(80) + 
					" "+MLangHandler.get(339) + "\n" + str_;		
			}			
		}
		
		if(_GM._missionPass >= 9)
		{
			if(MenuSpecialGame._specialIndex == 1)
			{
				MenuSpecialGame._specialIndex = 2;
				// 1 스트라익 타임 슈팅, 2 스페셜 9
				str_ = MLangHandler.get(81) + 
						" "+MLangHandler.get(339) + "\n" + str_;
			}			
		}
		
		// Stores the text wrapped to canvas width in _cDrawer; drawWin later draws and measures
		// that stored text.
		_cDrawer.setStringMultiLine( str_, _cDrawer.getCanvasW(), (byte) 1 );
	}	
	
	private void playResultSound(boolean bIsWin)
	{
		// Plays sound 5 for a win or 6 for a loss, only for the first call after onShow.
		if(!_bSoundPlayed){
			if(bIsWin)
				_cSoundPlayer.playSound(5);
			else
				_cSoundPlayer.playSound(6);
			
			_bSoundPlayed = true;
		}
	}
}
