/*
 * Drives a character-slot menu as a state machine over _mode. onShow reads the calling screen and
 * the starting mode from _GM, resets the flags and may switch to an empty-slot prompt. Every key
 * then passes through keyPressed and Pb2KeyPressed to one handler per mode, while drawMenuBody
 * draws the matching view. The handlers move _select over _GM's slots, hand chosen players to _GM,
 * and leave through naviNext or naviBack. Touch boxes are registered on each draw, and proc turns
 * the hit box ids 4, 5 and 30 back into key presses.
 */
package c2ma.android.bowling365.Ads.hvga1;

public class MenuCharacterSheet extends Pb2LayerMenu{
	
	/**
	 * Values of _beforeScreen, the screen the sheet was opened from; they decide how selection
	 * mode reacts to keys and where confirm leads.
	 */
	public final static byte BATTLEMODE = 0;
	public final static byte TOURNAMENT = 1;
	public final static byte SPECIALGAME = 2;
	public final static byte MSERVER =3 ; // character sheet menu in multiplayer mode
	public final static byte GAMEDATA = 4;
	public final static byte TRAINING = 5; 
	/**
	 * Values of _idxScreen: the shown slot's history page or its trophy page.
	 */
	private final static byte STATE_HISTORY = 0;
	private final static byte STATE_TROPHY = 1;
    
    
    // menu mode
    public final static byte CHARACTER_EMPTY = 0;
    /**
     * With CHARACTER_EMPTY above, these are the values of _mode, which both Pb2KeyPressed and
     * drawMenuBody switch on.
     */
    public final static byte CHARACTER_SELECT = 1;
    public final static byte CHARACTER_DELETE = 2;
    public final static byte CHARACTER_SHOW = 3;
    public final static byte CHARACTER_MATCH = 4;
    
    
	public byte _beforeScreen = BATTLEMODE;
	public byte _mode;
	/**
	 * Battle-mode pick count: 0 before the first player, 1 after player one, 2 after the guest;
	 * select filters slots by it.
	 */
	public short _index = 0;
	/**
	 * Passed to each slot's draw; onShow sets it false for the battle and multiplayer screens.
	 */
	public boolean _singleplayer = true;
	public boolean _showStatus = false;
	public boolean _askDelete = false;
	public boolean _deleted = false;
	public boolean unSaved = false;
	public byte _idxScreen = 0;
	/**
	 * Index of the first of the two trophies on the trophy page; it moves in steps of two.
	 */
	public int _iTrophy = 0;
	
	/**
	 * Two-player picking: each confirm on a slot with a player advances _index and records that
	 * slot in _GM, first as player 0, then as player 1 (guest).
	 */
	public void keyPressedBattle(int key){
		
		if(key == 52 ) {
			select( true );
		}else if(key == 54 ){
			select( false );
		}else if(key == 53 ) {
			if(_GM.getSlot(_select)._player != null){
				
				_GM.setIdxSlot((byte) -1);

				if(_index== 0){
					_index = 1;
					// After marking the first pick, select(false) jumps to the next saved slot
					// that is not already player one.
					setPlayer((byte)0, true);
					
					select( false );					
				}else if(_index == 1){
					_index = 2;
					setPlayer(( byte )1, true);
					
				}
			}
		}else if(key == -8){
			// Back at either later stage restarts picking from scratch; only with nothing picked
			// does it leave the screen.
			if(_index == 2){
				initSelect();
			}else if(_index == 1){
				initSelect();
			}else{
				_GM.naviBack();
			}
		}
	}
	public void keyPressedSelect(int key) {
		
		// Key 48 opens the details of any saved slot from every calling screen, before the
		// per-screen handling below.
		if( key == 48 && (_GM.getSlot( _select)._player != null && _GM.getSlot( _select)._saved == true) ) {
			_mode = CHARACTER_SHOW;
			_idxScreen = 0; // state history
			_iTrophy = 0;
			return;
		}
		
		if(_beforeScreen == GAMEDATA){
			keyPressedCreate(key);
			return;
		}
		
		if(_beforeScreen == BATTLEMODE){
			keyPressedBattle(key);
			return;
		}
		
		if( key == 52 ) {
			select( true );
		}else if( key == 54 ) {
			select( false );
		}else if( key == 53 ) {
			if(_GM.getSlot(_select)._player != null){
				
				// Each single-player screen stores the slot as player 0, writes its layer value
				// and moves on; MSERVER falls to default, so confirm does nothing there.
				switch(_beforeScreen){
				case TOURNAMENT:
					selectPlayer1();
					_GM.putLayerValue(0);
					_GM.naviNext(105);
					break;
				case SPECIALGAME:
					selectPlayer1();
					_GM.putLayerValue(1);
					_GM.naviNext(100);
					break;
				case TRAINING:
					selectPlayer1();
					_GM.putLayerValue(1);
					_GM.naviNext(102);	
					break;					
				default:
					break;
				}
			}
		}else if( key == -8 ) {
			if(_beforeScreen == MSERVER) {// multiplayer mode
				
				_GM.naviBack(); // character menu
				
			}
			else{ // main menu
				_GM.naviBack();
			}
			
		}
	}

	/**
	 * Index 0 sets the slot's _1player flag and index 1 its _guest flag; only when b is true is
	 * the slot's player also assigned to _GM.
	 */
	public void setPlayer(final byte index, final boolean b){
		if(index == 0){
			_GM.getSlot(_select)._1player = b;
		}else if(index == 1){
			_GM.getSlot(_select)._guest = b;
		}
		
		if(b){
			_GM.setPlayer(index, _GM.getSlot(_select)._player);
		}
	}
	
	
	
	
	public void keyPressedCreate(int key){
		
		// Vertical keys are ignored and the horizontal ones are rewritten to the vertical codes
		// before the base handler sees them, bounded by slots 0 to getSlotCount()-1.
		if(key == 50 || key == 56)return;
		else if(key == 52) key = 50;
		else if(key == 54) key = 56;
		
			
			super.prekeyPressed(key, 0, _GM.getSlotCount()-1);
			
			if( key == 53) {
				 
				// A saved slot opens its details; an empty one is stored in _GM and leads to
				// screen 111, the same target keyPressEmpty uses to fill an empty slot.
				if(_GM.getSlot(_select)._saved){// nếu slot _select đã có player
					_mode = CHARACTER_SHOW;
					_idxScreen = STATE_HISTORY; // state history
					_iTrophy = 0;
				}else if(!_GM.getSlot(_select)._saved){ // nếu slot _select còn trống
					_GM.setIdxSlot((byte)_select);
					_GM.naviNext(111);	
				}
		}
		else if( key == -8) {
			
				_GM.naviBack();
				
			
		}
	
	}
	
	/**
	 * Steps with wraparound at most getSlotCount() times and stops at the first slot that fits
	 * _index; with 3 slots, _select 0 and prev true, it tries 2, then 1, then 0. If none fits, it
	 * ends back where it started.
	 */
	public void select( boolean prev ) {
		for( int n = 0; n < _GM.getSlotCount(); n++ ) {
			if(prev) {
				if(--_select < 0)
					_select = _GM.getSlotCount()-1;
			}
			else {
				if(++_select > _GM.getSlotCount()-1) 
					_select = 0;
			}
	
			if(_index== 0){
				if(_GM.getSlot(_select)._saved == true)
					break;
			}else if(_index== 1){
				// The second pick skips the slot already taken as player one.
				if(_GM.getSlot(_select)._saved == true && _GM.getSlot(_select)._1player == false)
					break;
			}
		}

	}
	
	public void selectPlayer1() {
		_GM.setIdxSlot((byte) _select);
		_GM.setPlayer((byte) 0, _GM.getSlot(_select)._player);
	}
	
	
	private void setBeforeScreen( byte screen, byte mode ) {
		_beforeScreen = screen;
		_mode = mode;
		_title = MLangHandler.get(105);
	}
	
	/**
	 * Returns how many slots are unsaved and resets the name of every saved one.
	 */
	private int checkSlot(){
		int len = 0;
		for(int i = 0;i<_GM.getSlotCount();i++){
			if(_GM.getSlot(i)._saved == false){
				len++;
			}else{
				_GM.getSlot(i).resetName();
			}
		}	
		return len;
	}
	
	  @Override
	  public void proc() {
		 super.proc();
		// In selection mode a touched slot box sets _select directly; in other modes the touch ids
		// registered while drawing are fed back as keys.
		if(_mode == CHARACTER_SELECT){
	   _select = (byte) MCanvas.TBox_GetMenuSelection(_select, this, true);

		}else switch( MCanvas.tbox_ref ) {
	    case 4:
	    		keyPressed( 52 );
	      break;
	    case 5:
	    		keyPressed( 54 );
		      break;
	    case 30:
	    		keyPressed( 53 );
		      break;
	    default:
	      break;
	    }
	  }
	
	@Override
	public void onShow()
	{
		// The order matters: the layer values set the screen and mode first, battle and
		// multiplayer then force selection mode, and the empty checks below may override both.
		setBeforeScreen(( byte )_GM.getLayerCharacterSheetBeforScreen(), ( byte )_GM.getLayerCharacterSheetMode());
		_askDelete = false;
		_deleted = false;
		_showStatus = false;
		_singleplayer = true;
		
		switch( _beforeScreen ) {
		case BATTLEMODE:
		case MSERVER:
		{		
			_singleplayer = false;
			initSelect();
	    }
			break;	
			
		default:
			break;
		}
		// Starts the cursor on the first saved slot.
		_select = getSelect();
		
		int len = checkSlot();
		// With 3 unsaved slots, the sheet shows a create prompt. On the battle screen it also does
		// so with 2 unsaved, where too few players are left to pick.
		if(len == 3){
			_mode = CHARACTER_EMPTY;
			_cMessageBox.set( this, null, MLangHandler.get(98), (byte) 0, (byte) 1 );
			_title = MLangHandler.get(97);
		}
		
		if(_beforeScreen == BATTLEMODE){
			if(len == 2){
				_mode = CHARACTER_EMPTY;
				_cMessageBox.set( this, null, MLangHandler.get(207), (byte) 0, (byte) 1 );
				_title = MLangHandler.get(208);
			}
		}
		
				
		for(int i=0;i<_GM._slot.length;i++){
			_GM._slot[i].init();			
		}
	}
	@Override
	public void onHide() {}
	

	public void drawSelect( int y ) {
		// Centers three face icons with four equal gaps: a 320-wide canvas with 64-wide faces
		// gives spacingH (320-192)>>2 = 32 and start x 160-((192+64)>>1) = 32.
		final int spacingH = ( _cDrawer.getCanvasW() - _cResMgr._imgFace[0].getWidth()*3 ) >> 2;
		final int iconWidth = _cResMgr._imgFace[0].getWidth();
		int x = _cDrawer.getCanvasHW() - ((iconWidth * 3) + (spacingH<<1) >> 1);
		_cDrawer.drawString(MLangHandler.get(102), _cDrawer.getCanvasHW(), y, (byte) 1, 3);
		y += _cDrawer.fontHeight((byte) 1);
		

		for( int n = 0; n < _GM.getSlotCount(); n++ ) {
			

			// Touch box n is slot n, which lets proc turn a touch into a slot index.
			MCanvas.TBox_Register( n, x, y, _cResMgr._imgFace[0].getWidth(), _cResMgr._imgFace[0].getHeight());
			x = _GM.getSlot(n).draw(_cDrawer, x, y, n == _select, _singleplayer)+spacingH;
		}
		
		// The switch to the match view happens on the draw after the second pick, not in the key
		// handler.
		if(_index >= 2){////select ĐỦ 2 ng chơi => bắt đầu chơi
			CONST.bRedraw = true;
			drawBg();
			_mode = CHARACTER_MATCH;
		}
		_cDrawer.TBox_RegisterIcon( -2, _cResMgr._imgIconBack, false );
	}
	
	public void keyPressMatch(int key) {
		
		if(key == CONST.KEY_SOFT1_OK){
			key = 53;
		}
		
		// Both confirm and back clear the picks; only confirm keeps the players already set in _GM
		// and moves on to screen 112.
		if( key == 53 ) {
			initSelect();
			
			_GM.putLayerValue(1);
			_GM.naviNext(112);
		}else if(key == -8){
			initSelect();
		}
	}
	public void drawMatch(int y) {
		final int margin = 10;
		final boolean side = true;

		y += margin;
			// The guest block starts 12 pixels below the height returned for player one.
			int h = drawPlayerInfo(y, _GM._player, side, 1, false); 
			drawPlayerInfo(y+h+12, _GM._guest, side, 2, false);
			

		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
		
	}
	
	public void initSelect(){
		_index = 0;
		for(int i = 0; i<_GM.getSlotCount();i++){
			_GM.getSlot(i)._1player = false;
			_GM.getSlot(i)._guest = false;
		}
		 _mode = CHARACTER_SELECT;
	}

	/**
	 * Returns the index of the first saved slot; with none saved the loop runs out and the result
	 * equals getSlotCount().
	 */
	private int getSelect(){
		_select = 0;
		for(int i = 0; i<_GM.getSlotCount();i++){
			if(_GM.getSlot(_select)._saved)break;
			
			_select++;
		}
		return _select;
	}
	/**
	 * Returns the first unsaved slot, or -1 when all are saved.
	 */
	private int getEmptySlot(){
		for(int i = 0; i<_GM.getSlotCount();i++){
			if(!_GM.getSlot(i)._saved)return i;
			
		}
		return -1;
	}
	
	
	public void keyPressEmpty(int key){
		byte result = _cMessageBox.keypress( key );
		// The left soft key always counts as accepting the prompt, whatever the message box
		// returned.
		if(key == CONST.KEY_SOFT1_OK){// ok is leftSoft
			result = 1;
		}
		// Accepting stores the first empty slot and goes to screen 111; declining leaves the
		// sheet; any other result keeps waiting.
		if( result == 1 ) {


			_GM.setIdxSlot((byte)getEmptySlot());
			_GM.naviNext(111);	
			
		}else if(result == 0){

			_GM.naviBack();
		}
	}
	
public void keyPressDelete(int key){
	byte result = _cMessageBox.keypress( key );

	if(_deleted){
		if(result == 0){
			_deleted = false;
			 _mode = CHARACTER_SELECT;
			 
				_title = MLangHandler.get(105);
		}
	}else if(_askDelete){
		// Confirming deletes the slot's player, loads the notice into the message box and returns
		// straight to selection mode.
		if( result == 1 ) {// delete
			_deleted = true;
			_askDelete = false;
			_GM.getSlot( _select).deletePlayer();
			_cMessageBox.set( this, MLangHandler.get(155), MLangHandler.get(93), (byte) 0, (byte) 0 );

			_deleted = false;
			 _mode = CHARACTER_SELECT;
			 
				_title = MLangHandler.get(105);
		}else if(result == 0){
			_askDelete = false;
			_idxScreen = STATE_HISTORY;
			_iTrophy = 0;
			_mode = CHARACTER_SHOW;
			 
				_title = MLangHandler.get(105);

	}
}
}
	public void keyPressShow(int key) {
		
		
		
		// Entered only for a saved slot, so the slot's player is read without a null check.
		final Gamer player = _GM.getSlot( _select)._player;
		int iTrophyEnd = player._trophy.length - 1;
		if(_idxScreen == STATE_TROPHY){
			if( key == 50 ) { 
				_iTrophy -= 2;
				if(_iTrophy < 0){
					_iTrophy = 0;
				}
			}else if(key == 56){
				
				// Below 6 the next page start is checked for a filled trophy; from 6 up the
				// current entry is checked instead. Example: _iTrophy 4 and trophy 6 filled gives
				// 6; the result is clamped to the last index.
				int num = _iTrophy < 6 ? _iTrophy+2 : _iTrophy;
				if(num <= iTrophyEnd){
					
					if(player._trophy[num]._idxTrophy != -1){ // trophy is not empty
						_iTrophy+= 2;
						if(_iTrophy > iTrophyEnd){
							_iTrophy = iTrophyEnd;
						}
					}
				}
			}
		}
		// Delete is offered only when opened from the game-data screen.
		if( key == 53) {
			if(_beforeScreen == GAMEDATA){//// is not on multiplayer mode
				_mode = CHARACTER_DELETE;
				_askDelete = true;
				_deleted = false;
				_cMessageBox.set( this, MLangHandler.get(155)+" '"+_GM.getSlot( _select)._player._name+"' ", MLangHandler.get(92),(byte) 1,(byte) 0 );
				_title = MLangHandler.get(155);
			}
		}
		else if( key == 54 ) {// page down
			
			// The horizontal keys flip between the two detail pages, wrapping at both ends.
			_idxScreen++;
			if(_idxScreen > 1){
				_idxScreen =0;
			}
		}else if(key == 52){// page up
			_idxScreen--;
			if(_idxScreen < 0){
				_idxScreen =1;
			}
		}
	
		else if( key == -8) {
			_mode = CHARACTER_SELECT;
				
			
		}
	}
	@Override
	public boolean keyPressed( final int key) {
	
		// The raw key goes through getKey with its game action before the mode dispatch.
		return Pb2KeyPressed(getKey(MC._cRef.getGameAction(key),key));

		
	}
	
	
	@Override
	public boolean Pb2KeyPressed( int key ) {
		// Key -11 is handled as back.
		if(key == -11){
			key = -8;
		}
		switch( _mode ) {
		case CHARACTER_EMPTY:
			keyPressEmpty(key);
			
			break;
		case CHARACTER_SELECT:
			keyPressedSelect( key );
			break;
		case CHARACTER_DELETE:
			keyPressDelete(key);
			break;
		case CHARACTER_SHOW:
			keyPressShow(key);
			break;
		case CHARACTER_MATCH:
			keyPressMatch(key);
			break;	
	
		default:
			break;
		}
		// Every key is reported as consumed, whatever the mode.
		return true;
	}
	
	public void drawShowHistory(int x, int y) {		
		Gamer gamer = _GM.getSlot(_select)._player;
		
		switch(_idxScreen){
		case STATE_HISTORY:{
			drawHistorySingle(gamer, y, true);
		}
			break;
		case STATE_TROPHY:
		{
			y+=10;

			// The trophy box is three quarters of the canvas width but at least 160; on a 320-wide
			// canvas it is 240, starting at x 40 with text placed at its right edge, 280.
			final int baseX = ((_cDrawer.getCanvasW()*3)>>2 > 160 ? (_cDrawer.getCanvasW()*3)>>2 : 160);
			final int boxStartX = (_cDrawer.getCanvasHW() - (baseX)/2);
			
			final int titleY2 = y + 8;
			
			_cDrawer.drawBox(MLangHandler.get(100), 0, titleY2, _cDrawer.getCanvasW(), _bottom_y);// draw title trophy
			int curY = titleY2 + 8;
			int itemIndex = _iTrophy;

			// two trophies per page
			for(int n =0;n<2;n++){
				// Entries past the array end are skipped, but curY still advances for them.
				if(itemIndex < gamer._trophy.length){
	
					_cDrawer.drawString((itemIndex+1)+". ",boxStartX, curY, (byte) 1, 20);
					
					final int iconX = boxStartX+14;
					_cDrawer.drawImage(_cResMgr._imgTrophy, iconX,curY, 20);//draw icon
					
					final int textX = _cDrawer.getCanvasHW()+baseX/2;
					
					if(gamer._trophy[itemIndex]._idxTrophy != -1){
					byte trophyIndex = gamer._trophy[_iTrophy + n]._idxTrophy;
					
					_cDrawer.drawString(MLangHandler.get(trophyIndex + 137), textX, curY, (byte) 1, 24);
					}else{
						_cDrawer.drawString("- -", textX, curY, (byte) 1, 24);
					}
	
					
					int dateY = curY + _cDrawer.fontHeight((byte) 0);
	
					_cDrawer.drawString(MLangHandler.get(101), iconX, dateY,(byte) 1, 20);
					// draw value
					if(gamer._trophy[itemIndex]._idxTrophy != -1){
					_cDrawer.drawString(gamer._trophy[itemIndex]._strDate, textX, dateY,(byte) 1, 24);
					}else{
						_cDrawer.drawString("- -", textX, dateY,(byte) 1, 24);
					}
				}
				curY += _cDrawer.fontHeight((byte) 0) * 3;
				itemIndex++;
				
			}
			
			// Counts filled trophies up to the first empty entry, then rounds up to pairs: 5
			// filled gives 3 pages and 0 gives 1.
			int countTrophy = 0;
			for(int k = 0;k<gamer._trophy.length;k++){
				if(gamer._trophy[k]._idxTrophy == -1){
					break;
				}
				countTrophy++;
			}
			if( CONST.bSubqcifHandset ||  CONST.bQcifLandscape) curY = curY - 5;
			////===>draw trang ===
			if(countTrophy % 2 == 1){
				countTrophy++;
			}
			countTrophy /= 2;
			
			// _iTrophy 4 gives page 3; the arrows light up when earlier or later pages exist.
			final int currentPage = _iTrophy / 2+1;
			if(countTrophy == 0){
				countTrophy = 1;
			}

			
			// Keeps the page line at least two font heights above the bottom bar.
			if(curY > _bottom_y - (_cDrawer.fontHeight((byte) 1)<<1)){
				curY = _bottom_y - (_cDrawer.fontHeight((byte) 1)<<1);
			}
			
			_cDrawer.drawString( "-  "+(currentPage) + "/" + countTrophy + "  -", _cDrawer.getCanvasHW(), curY, (byte) 1, 17);
			
			_cDrawer.drawArrowUpDown(_cDrawer.getCanvasHW()-4, curY-8, 19, 16739179,currentPage > 1,currentPage < countTrophy);
		}
			break;
		}
		final int fontH = _cDrawer.fontHeight((byte) 1);
		
		// The page label sits at two thirds of the canvas width, with an arrow 16 pixels wider
		// than the text.
		int halfW = (_cDrawer.getCanvasW()<<1)/3;
		String pageLabel = (_idxScreen+1) + " / 2 "+MLangHandler.get(202); 
		_cDrawer.drawString(pageLabel, halfW, _bottom_y-fontH, (byte) 1, 17);
		int strWidth = _cDrawer.strWidth((byte) 1, pageLabel);
		strWidth+= 16;
		_cDrawer.drawArrow(halfW, _bottom_y -fontH + (_cDrawer.fontHeight((byte) 1)>>1) -( _cDrawer.arrowHeight() >> 1), strWidth, 15270494, true);

		// SOft key right
		_cDrawer.TBox_RegisterIcon( -2, _cResMgr._imgIconBack, false );

		// draw soft key left
		drawMenuButton( MLangHandler.get(155), _cResMgr._imgButton.getWidth()>>1, _cDrawer.getCanvasH()-CONST.MENU_BOTTOMBAR_HEIGHT-(_cResMgr._imgButton.getHeight()>>1), (byte) 0, false, 30 );
		// Screen halves 4 and 5 become keys 52 and 54 in proc, which flip the page; button 30
		// becomes confirm, which asks to delete.
		_cDrawer.TBox_RegisterScreen( 4, _cDrawer.getCanvasW()>>1, true );
		_cDrawer.TBox_RegisterScreen( 5, _cDrawer.getCanvasW()>>1, false );
	}

	/**
	 * Vẽ nội dụng menu yes,no...
	 */
	@Override
	public void drawMenuBody( int x, int y ) {
		// Clears all touch boxes each frame, so only the current view's boxes stay active.
		MCanvas.TBox_InitAll();
		int startY = y;
		
		startY += _cDrawer.fontHeight((byte) 1);
		
		switch( _mode ) {
		case CHARACTER_EMPTY:
			{
				_cMessageBox.draw( _cDrawer );
				
				
				drawMenuTop();
				
				_cDrawer.TBox_RegisterIcon( -2, _cResMgr._imgIconBack, false );
				// draw soft key left
	
				_cDrawer.TBox_RegisterIcon( -1, _cResMgr._imgIconConfirm, true );
			
				
			}
			break;
		case CHARACTER_SELECT:
			drawSelect( startY );
			break;
		case CHARACTER_DELETE:
			{
				_cMessageBox.draw( _cDrawer );
				
				
				drawMenuTop();
				
				
				_cDrawer.TBox_RegisterIcon( -2, _cResMgr._imgIconBack, false );
				// draw soft key left
	
				_cDrawer.TBox_RegisterIcon( -1, _cResMgr._imgIconConfirm, true );
				
			}
			break;
		case CHARACTER_SHOW:
			// The delete label appears only when delete is allowed, matching keyPressShow.
			if(_beforeScreen == GAMEDATA){
				setButtonStr(MLangHandler.get(155), "", buttonBack);
			}else{
				setButtonStr("", "", buttonBack);
			}
			drawShowHistory(x, startY);
			break;
		case CHARACTER_MATCH:
			setButtonStr(buttonOk, "", buttonBack);
			drawMatch(startY);
			break;
		
		default:
			break;
		}

	}
}
