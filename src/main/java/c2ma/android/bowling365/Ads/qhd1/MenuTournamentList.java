/*
 * Shows a tournament bracket, starts the player's next match and applies its outcome to the shared
 * list in _GM._list. Drawing runs in layers: drawMain writes entrant names, drawList paints a
 * black outline and then grey bracket lines over it, and drawRound overlays each winner's path,
 * highlighting the player. Keys move _state from the bracket to the match preview; proc then
 * advances it from MOD_LIST_GAME_CALL to MOD_LIST_RESULT and turns the game result into success or
 * failure. When the screen is tall enough, all entrants show at once; otherwise _nPgeIndex picks
 * one of two halves.
 */
package c2ma.android.bowling365.Ads.qhd1;

/***************************************************************************************************************************
 * class MenuTournamentList
 * 	토너먼트 브래킷을 보여주고 경기를 진행한 뒤 결과를 반영한다.
 ***************************************************************************************************************************/
public class MenuTournamentList extends Pb2LayerMenu {
	/**
	 * Current screen of this menu, holding one of the MOD_ constants. It drives both Pb2KeyPressed
	 * and drawMenuBody and is kept separately from _mode.
	 */
	byte		_state = 0;
	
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
	 * Mode received from the previous layer in onShow; keyPressedMatch passes _mode-1 as the
	 * ending type when the round-3 match starts.
	 */
	public byte _mode = MOD_MAIN;
	
	/**
	 * Set in onShow when sixteen font rows fit into the body height; when false, the bracket is
	 * split into two pages chosen by _nPgeIndex.
	 */
	public boolean TOURNAMENT_SINGLE_SCREEN = false;
	///////////////////////////////////////////////////////
	
	private void setMode(byte mode){
		// Records the mode, returns _state to the bracket screen and forwards the mode to _GM.
		_mode = mode;
	 	_state = MOD_MAIN;
		_GM.setLayerTournamentListMode(mode);
	 }
	
	public boolean Pb2KeyPressed(int key)//layer메뉴의 반복적 키 처리부분
	{
		// Key -11 is handled as -8 and the soft confirm key as 53, so every handler below only
		// checks -8 and 53.
		if(key == -11) key = -8;
		if(key == CONST.KEY_SOFT1_OK) key = 53;
		switch(_state)
		{
		case MOD_MAIN:
		case MOD_LIST_RESULT_S:
			keyPressedMain(key);
			break;
		case MOD_MATCH:
			keyPressedMatch(key);
			break;
		// After a lost match, -8 deletes the saved list and rewinds. 53 pops this layer and starts
		// a retry with the same licence, which it hands to the next layer as a layer value.
		case MOD_LIST_RESULT_F:
			switch(key){
			case -8:
				_GM._list.deleteList();
				_GM.naviRewind(12);
				break;
			case 53:
				_GM.naviRewind(103);
				_GM.naviPopLayer();
				int licence = _GM._list.getLicense();
				_GM._list.setLicense((byte) licence);
				_GM._list.initForRetry((byte)0);
				_GM.putLayerValue(licence);
				_GM.naviNext(104);
				break;
			}
			break;
		}
		return true;
	}

	/**
	 * Which half of the bracket is shown in two-page mode: 0 for the first entrants, 1 for the
	 * second half. Keys 50 and 56 toggle it.
	 */
	private int	_nPgeIndex;
	/**
	 * Draws one bracket stub: a horizontal line of width w at y, and a vertical line h long at its
	 * right end. The vertical line goes down from y when start is true and up to y otherwise, so
	 * the two stubs of a pair meet halfway. Example with x=10, y=20, w=8, h=6: start fills rows 20
	 * to 25 at column 17; otherwise it fills rows 14 to 19.
	 */
	public void drawGraphLine(boolean start , int x , int y , int w , int h , int color){
		if(start){
			_cDrawer.fillRect(x, y, w, 1, color);
			_cDrawer.fillRect(x+w-1, y, 1, h, color);
		}else{
			_cDrawer.fillRect(x, y, w, 1, color);
			_cDrawer.fillRect(x+w-1, y-h, 1, h, color);
		}
	}
	
	/**
	 * Draws bracket columns 0 to round, with one stub per slot and length entrants per slot in
	 * column i. Example with a 480-wide canvas and fontHeight 20: W=160 and
	 * OFFSET=(480-160-10)>>2=77, capped to 40. Column 0 then starts at x+160 and each later column
	 * sits 40 pixels further right.
	 */
	public void drawList(int round , int fontHeight , int x , int y , boolean outline){
		boolean start = true;
		int length = 1;

		int W = (_cDrawer.getCanvasW()/3);
		int OFFSET = (_cDrawer.getCanvasW() - W - 10)>>2;
		if(OFFSET > fontHeight<<1) OFFSET  = fontHeight  << 1;
		
		x += W;
		x -= OFFSET;
		
		int fontHeightMiddle = fontHeight / 2;
		
		for(int i=0;i<=round;i++){
			// 라운드마다 한 칸이 차지하는 인원수가 두 배가 된다
			if(i>0){
				switch(i){
				case 1:length = 2;break;
				case 2:length = 4;break;
				case 3:length = 8;break;
				case 4:length = 16;break;
				default:length <<= 1;break;
				}
			}
			// With 16 entrants this gives 16, 8, 4 and 2 slots for rounds 0 to 3.
			int drawCount = _GM._list._characters.length/length;

			x += OFFSET;
			// Shifting down by half a slot per round centres each stub between the two stubs it
			// joins from the previous column; y accumulates across rounds.
			y += (length>>1) * fontHeightMiddle;
			for(int j=0;j<drawCount;j++){
				
				// Even slots open downward and odd slots upward, so each pair meets at one point.
				start = j % 2 == 0;
				if(TOURNAMENT_SINGLE_SCREEN){
					if (outline) {
						drawOutLine(start, x,
								y + j * fontHeightMiddle * 2 * length,
								OFFSET, (fontHeightMiddle * length), 0x0);
					} else {
						drawGraphLine(start, x, y + j * fontHeightMiddle * 2
								* length, OFFSET, (fontHeightMiddle * length),
								0x878787);
					}
				}else{
					// In two-page mode, page 0 draws the first half of the slots and page 1 the
					// second half. The second half is moved up by drawCount/2 slots so it starts
					// at the same y.
					if(_nPgeIndex == 0 && j < drawCount/2){
						if(outline)
							drawOutLine(start , x , y+(j)*fontHeightMiddle*2*length , OFFSET , (fontHeightMiddle*length) , 0x0);
						else
							drawGraphLine(start , x , y+(j)*fontHeightMiddle*2*length , OFFSET , (fontHeightMiddle*length) , 0x878787);
					}else if(_nPgeIndex == 1 && j >= drawCount/2){
						if(outline)
							drawOutLine(start , x , y+(j-drawCount/2)*fontHeightMiddle*2*length , OFFSET , (fontHeightMiddle*length) , 0x0);
						else
							drawGraphLine(start , x , y+(j-drawCount/2)*fontHeightMiddle*2*length , OFFSET , (fontHeightMiddle*length) , 0x878787);
					}
				}
			}
		}
	}
	
	/**
	 * Draws the full four-column bracket, rounds 0 to 3.
	 */
	public void drawList( int fontHeight , int x , int y , boolean outline){
		drawList(3, fontHeight, x, y, outline);
	}
	
	/**
	 * Writes names ending at column W and boxes the player's name in yellow. It then draws the
	 * outline, the grey bracket and the highlighted winner paths on top, so the order of these
	 * calls decides what covers what.
	 */
	public void drawMain(int x , int y ){
		int fontHeight	= _cDrawer.fontHeight((byte) 1);
		
		int W = (_cDrawer.getCanvasW()/3);
		int h = _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT - CONST.MENU_TITLE_HEIGHT - 10;
		
		if(_GM._list._characters != null){
			if(TOURNAMENT_SINGLE_SCREEN){
				// Centres sixteen rows vertically in the space between the title bar and the
				// bottom bar.
				y = ((h - (_cDrawer.fontHeight((byte) 1)<<4))>>1) + CONST.MENU_TITLE_HEIGHT + 5;

				y+= _cDrawer.fontHalfHeight((byte) 1);

				for(int i=0;i<_GM._list._characters.length;i++){
					String name = _GM._list._characters[i]._player._name;

					name = CONST.resetString(_cDrawer, (byte) 1, name, W);
					int wn = _cDrawer.strWidth((byte) 1, name);
					if(i == _GM._list._me ){ 
						_cDrawer.drawFillRoundRect( W - wn - 2 , (y - (fontHeight>>1)) + i * fontHeight, wn+4 , fontHeight , 0xfffa76, 0xFFFFFF);
					}
					_cDrawer.drawString(name , W , y + i * fontHeight , (byte) 1 , 10);
				}
			}else{
				// Two-page mode centres eight rows; row i on page p shows entrant p*8+i.
				y = ((h - (_cDrawer.fontHeight((byte) 1)<<3))>>1) + CONST.MENU_TITLE_HEIGHT + 5;

				y+= _cDrawer.fontHalfHeight((byte) 1);

				for(int i=0;i<_GM._list._characters.length/2;i++){
					String name = _GM._list._characters[_nPgeIndex * 8 + i]._player._name;

					name = CONST.resetString(_cDrawer, (byte) 1, name, W);
					int wn = _cDrawer.strWidth((byte) 1, name);
					if(_nPgeIndex * 8 + i == _GM._list._me ){ 
						_cDrawer.drawFillRoundRect( W - wn - 2 , (y - (fontHeight>>1)) + i * fontHeight, wn+4 , fontHeight , 0xfffa76, 0xFFFFFF);
					}
					_cDrawer.drawString(name , W , y + i * fontHeight , (byte) 1 , 10);
				}
			}
		}
		
		// The black outline goes first so the grey lines drawn next sit inside it.
		drawList(fontHeight , 7 , y , true);
		
		drawList(fontHeight , 7 , y , false);

		if(_GM._list._characters != null)
			drawRound(_GM._list._characters[_GM._list._me]._round , fontHeight , 7 , y);
		
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		_cDrawer.TBox_RegisterIcon(-1 , _cResMgr._imgIconConfirm  , true);
	}
	
	/**
	 * Draws the player's card, then the guest's card below it, offset by the height returned from
	 * the first drawPlayerInfo plus a gap.
	 */
	public void drawMatch(int y){//match메뉴를 보여줍니다
		if(CONST.bSubqcifHandset || CONST.bQcifLandscape) y -= 10;
		else y += 10;
		int w = drawPlayerInfo(y , _GM._player , true , 1 , true);
		{
			if(CONST.bSubqcifHandset) y += 8;
			else y += (8 + 4);
		}
		drawPlayerInfo(y+w , _GM._guest, true , 2  , false);
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
	}
	
	public void drawMenuBody(int x, int y)//layer메뉴의 draw함수입니다
	{	
		MCanvas.TBox_InitAll();

		_cDrawer.TBox_RegisterFullScreen(1);
		switch(_state){
		case MOD_MAIN:
		case MOD_LIST_RESULT_S:		
			setButtonStr(MLangHandler.get(154), "", MLangHandler.get(152));
			drawMain(x,y);
			break;
		case MOD_MATCH:
			y += CONST.MENU_ITEM_HEIGHT;
			setButtonStr(MLangHandler.get(154), "", buttonBack);
			drawMatch(y);
			break;
		case MOD_LIST_GAME_CALL:
		case MOD_LIST_RESULT:
			// While the navigator has a next step queued, nothing is drawn for these transitional
			// states.
			if(!_GM._cNavigator.haveNext())
			{
				setButtonStr(MLangHandler.get(154), "", buttonBack);
				drawMain(x,y);
			}
			break;
		// After a loss, shows message 327 centred with back and confirm icons; Pb2KeyPressed
		// handles those keys under MOD_LIST_RESULT_F.
		case MOD_LIST_RESULT_F:{
			int _y = _cDrawer.getCanvasHH() - _cDrawer.fontHeight((byte) 1);
			int _x = _cDrawer.getCanvasHW();
			_cDrawer.drawString(MLangHandler.get(327), _x, _y, _cDrawer.getCanvasW() -20 , _cDrawer.getCanvasH(), (byte) 1, 17);
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
			_cDrawer.TBox_RegisterIcon(-1 , _cResMgr._imgIconConfirm  , true);
			}
			break;
		}
	}

	
	public void keyPressedMain(int key)//main메인에 대한 키처리부분
	{
		switch(key)	{
		case 50:
		case 56:
			if(!TOURNAMENT_SINGLE_SCREEN)
				_nPgeIndex = 1 - _nPgeIndex;
			break;
		// Finds the opponent recorded for the player's current round, loads both players into _GM
		// and moves to the match preview. The guest level is round + licence*4 + 1, so round 2
		// with licence 1 gives 7.
		case 53:
		{
			int rank	= _GM._list._me;
			byte round	= _GM._list._characters[rank]._round;
			int rankGuest	= _GM._list._characters[rank]._match[round]._matchplayer;
			_GM.setPlayer( (byte) 0, _GM._list._characters[_GM._list._me]._player );
			_GM.setPlayer( (byte) 1, _GM._list._characters[rankGuest]._player , (byte) (round + _GM._list._license * 4 + 1));
			_state = MOD_MATCH;
			
			break;
		}
		case -8:
			_GM.naviRewind(105);
			break;
		}
	}

	public void keyPressedMatch(int key)//match메뉴에 대한 키처리부분
	{
		// Sets up the game with both players, then navigates: round 3 goes through the ending step
		// with ending type 4, and other rounds go straight on. _state becomes MOD_LIST_GAME_CALL
		// so that proc can pick up the result later.
		if(key == 53){
			_GM.setGameEnviroment(_GM.getPlayer((byte) 0),
					_GM.getPlayer((byte) 1), 3,
					false,
					10, _GM.setPinsStatus(true) ,
					(byte) 1, 0);

			if(_GM._list._characters[_GM._list._me]._round == 3){
				_GM.setLayerEndingType((byte) 4,_mode-1);
				_GM.naviNext(5,4);
			}else
				_GM.naviNext(4);
		
			_state = MOD_LIST_GAME_CALL;

		}else if(key==-8)//뒤로 
			_state = MOD_MAIN;
	}

	public void onHide()
	{
	}
	
	public void onShow()
	{
		// A pending layer value selects the mode and resets the screen to the bracket.
		if(_GM.isLayerValue())
		{
			setMode((byte)_GM.popLayerValue());
		}

		_title	= MLangHandler.get(74);
		_nPgeIndex = 0; 
		int fontHeightMiddle = _cDrawer.fontHeight((byte) 1);
		// Example: fontHeight 20 needs 320 pixels, so single-screen mode is chosen only when the
		// body height exceeds 320.
		if(fontHeightMiddle << 4 <  _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT - CONST.MENU_TITLE_HEIGHT - 10){
			TOURNAMENT_SINGLE_SCREEN = true;
		}
		if(TOURNAMENT_SINGLE_SCREEN && _GM._list._me > (_GM._list._characters.length/2)){
			_nPgeIndex = 1;
		}
		
	}
	
	/** 이벤트발생한 부분을 체크하는 부분입니다
	 */
	public void proc()
	{
		// Touch box 1 acts as key 50, which toggles the page.
		switch(MCanvas.tbox_ref){
		case 1:
			keyPressed(50);
			break;
		
		}
		
		// One proc turns MOD_LIST_GAME_CALL into MOD_LIST_RESULT; the result is read on a later
		// proc that finds MOD_LIST_RESULT.
		if(_state == MOD_LIST_GAME_CALL)
			_state = MOD_LIST_RESULT;
		else if(_state == MOD_LIST_RESULT){

			// Results 0 and 10 count as a loss and 1 and 11 as a win, recorded with setResult 2
			// and setResult 1. Result 2 is settled by total strikes, and the player wins ties: 9
			// strikes against 9 is a win. Any other value leaves the state at MOD_LIST_RESULT, but
			// player data is still saved on each such pass.
			if(_GM.getGameResult((byte) 0) == 0){//you out
				_state = MOD_LIST_RESULT_F;
				_GM._list.setResult((byte) 2);
				
			}else if(_GM.getGameResult((byte) 0) == 1){
				_state = MOD_LIST_RESULT_S;
				_GM._list.setResult((byte) 1);
				
			}else if(_GM.getGameResult((byte) 0) == 2){
				if(_GM.getPlayer((byte) 0)._nLocTotalstrike >= _GM.getPlayer((byte) 1)._nLocTotalstrike){
					_state = MOD_LIST_RESULT_S;
					_GM._list.setResult((byte) 1);
					
				}else{
					_state = MOD_LIST_RESULT_F;
					_GM._list.setResult((byte) 2);
					
				}
			}else if(_GM.getGameResult((byte) 0) == 10){//you out
				_state = MOD_LIST_RESULT_F;
				_GM._list.setResult((byte) 2);
				
			}else if(_GM.getGameResult((byte) 0) == 11){//guest out
				_state = MOD_LIST_RESULT_S;
				_GM._list.setResult((byte) 1);
				
			}
			_GM.savePlayerData();
		}
	}
	/**
	 * Widens the stored byte round and delegates.
	 */
	public void drawRound(byte i , int fontHeight , int x , int y) {
		drawRound((int)i, fontHeight , x , y);
	}
	
	/**
	 * Overlays the winning path of each slot for rounds 0 to roundCount, in yellow for the player
	 * and white for others. A negative round draws nothing.
	 */
	public void drawRound(int roundCount , int fontHeight , int x , int y ){

		if(roundCount<0) return;
		
		int length = 1;
		boolean start = true;

		int W = (_cDrawer.getCanvasW()/3);
		int OFFSET = (_cDrawer.getCanvasW() - W - 10)>>2;
		if(OFFSET > fontHeight<<1) OFFSET  = fontHeight  << 1;

		x += W;
		x -= OFFSET;
	
		int fontHeightMiddle = fontHeight / 2;
		
		for(int i=0;i<=roundCount;i++){
			// 라운드마다 한 칸이 차지하는 인원수가 두 배가 된다
			if(i>0){
				switch(i){
				case 1:length = 2;break;
				case 2:length = 4;break;
				case 3:length = 8;break;
				case 4:length = 16;break;
				default:length <<= 1;break;
				}
			}
			int drawCount = _GM._list._characters.length/length;

			x+=OFFSET;
			y+= (length>>1) * fontHeightMiddle;
			for(int j=0;j<drawCount;j++){
				// findWinner gives the entrant index for slot j of round i, or a negative value
				// when none is recorded.
				int _me = _GM._list.findWinner(i, j);
				if(_me<0) continue;
				int color;

				// Converts the entrant index to its slot in this round: entrant 5 in round 1,
				// where length is 2, sits in slot 2.
				int pos = _me / length;

				if(_me == _GM._list._me){
					color = 0xfffd55;
				}else
					color = 0xFFFFFF;
					
				// Only a match with _win equal to 1 draws a line; its _dir decides whether the
				// stub opens downward (0) or upward.
				if(_GM._list._characters[_me]._match[i]._win == 1){
					start = _GM._list._characters[_me]._match[i]._dir == 0;
					if(TOURNAMENT_SINGLE_SCREEN){
						drawGraphLine(start , x , y+(pos)*fontHeightMiddle*2*length , OFFSET , (fontHeightMiddle*length) , color);
					}else if(_nPgeIndex == 0 && pos < drawCount/2){
						drawGraphLine(start , x , y+(pos)*fontHeightMiddle*2*length , OFFSET , (fontHeightMiddle*length) , color);
					}
					else if(_nPgeIndex == 1 && pos >= drawCount/2){
						drawGraphLine(start , x , y+(pos-drawCount/2)*fontHeightMiddle*2*length , OFFSET , (fontHeightMiddle*length) , color);
					}
				}else if(_GM._list._characters[_me]._match[i]._win == 2){
				}
			}
		}
	}

	/**
	 * Same shape as drawGraphLine but three pixels thick and one pixel past each side, so it
	 * frames the thin line drawn later.
	 */
	public void drawOutLine(boolean start , int x , int y , int w , int h , int color){
		if(start){
			_cDrawer.fillRect( x - 1 , y - 1, w + 2 , 3 , color);
			_cDrawer.fillRect( x + w - 2, y - 1 , 3 , h + 2 , color);
		}else{
			_cDrawer.fillRect( x  - 1, y - 1, w + 2 , 3 , color);
			_cDrawer.fillRect( x + w - 2, y-h - 1 , 3 , h + 2 , color);
		}
	}

	
	
}
