/*
 * Drives a menu layer for picking, viewing, creating and deleting saved player profiles held in
 * the game manager's slots. onShow reads the source screen and start mode from _GM, resets the
 * flags and checks how many slots are empty. Pb2KeyPressed then routes each key by _mode to one
 * handler, and drawMenuBody draws the matching view. The handlers, drawing code and select helpers
 * share _select, _mode, _index, _idxScreen and _iTrophy. In battle mode two profiles are picked in
 * turn, and drawSelect moves to CHARACTER_MATCH once both are set.
 */
package c2ma.android.bowling365.Ads.wvga1;

public class MenuCharacterSheet extends Pb2LayerMenu
{
	/**
	 * Identify the screen the sheet was opened from; they are compared against _beforeScreen only.
	 */
	public static final byte MSERVER	= 3;
	public static final byte BATTLEMODE	= 0;
	public static final byte TOURNAMENT	= 1;
	public static final byte SPECIALGAME= 2;
	public static final byte GAMEDATA 	= 4;
	public static final byte TRAINING 	= 5;
	
	/**
	 * Values of _mode; each picks one key handler in Pb2KeyPressed and one branch in drawMenuBody.
	 */
	public static final byte CHARACTER_EMPTY 	= 0;
	public static final byte CHARACTER_SELECT 	= 1;
	public static final byte CHARACTER_DELETE 	= 2;
	public static final byte CHARACTER_SHOW 	= 3;
	public static final byte CHARACTER_MATCH 	= 4;
	
	public byte _mode;
	
	public byte		_beforeScreen 	= 0;
	/**
	 * Battle pick progress: 0 while choosing the first player, 1 while choosing the guest, 2 once
	 * both are set.
	 */
	public short	_index			= 0;
    public boolean  _singleplayer   = true;
	
	public boolean _showStatus 	= false;
	public boolean _askDelete 	= false;
	public boolean _deleted 	= false;
	public boolean unSaved 		= false;
	
	private static final byte STATE_HISTORY = 0;
	private static final byte STATE_TROPHY = 1;
	
	/**
	 * _idxScreen is the visible page of show mode (history or trophies), and _iTrophy is the first
	 * of the two trophy rows shown, moved in steps of two.
	 */
	public byte _idxScreen = 0;
	public int  _iTrophy = 0;
	
	/**
	 * Counts unsaved slots and, as a side effect, resets the name of every saved slot; onShow
	 * compares the count with 3 and 2.
	 */
	private int checkSlot()
	{
		int nEmpty = 0;
		for(int i=0; i<_GM.getSlotCount(); i++)
		if(!_GM.getSlot(i)._saved){
			nEmpty++;
		}else
			_GM.getSlot(i).resetName();
		
		return nEmpty;
	}
	/**
	 * Returns the first unsaved slot, or -1 when all are saved; keyPressEmpty casts the result
	 * straight to byte.
	 */
	private int getEmptySlot()
	{
		for(int i=0; i<_GM.getSlotCount(); i++)
		if(!_GM.getSlot(i)._saved){
			return i;
		}
		return -1;
	}	
	/**
	 * Leaves _select on the first saved slot, or on getSlotCount() when none is saved; e.g. slot 0
	 * unsaved and slot 1 saved gives 1.
	 */
	private int getSelect()
	{
		_select = 0;
		while(_select<_GM.getSlotCount()){  
			if(_GM.getSlot(_select)._saved)
				return _select;
			_select ++;
		}
		return _select;
	}
	private void setBeforeScreen(byte screen, byte mode)
	{
		_beforeScreen = screen;
		_mode = mode;
		_title = MLangHandler.get(105);  
	}

	@Override
	public boolean keyPressed(int keyCode)
	{
		// Turns the raw key into a game-action code before the shared handler sees it.
		return Pb2KeyPressed(getKey(MC._cRef.getGameAction(keyCode), keyCode));
	}

	@Override
	public boolean Pb2KeyPressed(int keyCode)
	{
		// alternative back key is handled as back
		if(keyCode == -11)
			keyCode = -8;
				
		switch(_mode){
		case CHARACTER_EMPTY: 	keyPressEmpty(keyCode); 	break;
		case CHARACTER_SELECT: 	keyPressedSelect(keyCode); 	break;
		case CHARACTER_DELETE: 	keyPressDelete(keyCode); 	break;
		case CHARACTER_SHOW: 	keyPressShow(keyCode); 		break;
		case CHARACTER_MATCH: 	keyPressMatch(keyCode); 	break;
		}
		return true;
	}
	public void keyPressMatch(int keyCode)
	{
        // Soft OK and 53 both confirm.
        if(keyCode==CONST.KEY_SOFT1_OK)
            keyCode=53;
        
		// Both confirm and back clear the picks through initSelect; only confirm moves on to
		// screen 112.
		if(keyCode==53){
			initSelect();
			_GM.putLayerValue(1);
			_GM.naviNext(112);
		}else if(keyCode == -8)
            initSelect();
	}
    public void keyPressEmpty(int keyCode)
    {	
    	// The box result 1 creates a profile in the first empty slot and 0 leaves the menu; soft
    	// OK forces 1 whatever the box returns.
    	byte keyPress = _cMessageBox.keypress(keyCode);
    	
    	if(keyCode==CONST.KEY_SOFT1_OK)
    		keyPress = 1;
   
    	if(keyPress==1)
    	{
    		_GM.setIdxSlot((byte)getEmptySlot());
    		_GM.naviNext(111);
    	}else if(keyPress==0){
			_GM.naviBack();
		}	
    }
	public void keyPressDelete(int keyCode)
	{
		byte keyPress = _cMessageBox.keypress(keyCode);
		
		// After a deletion any 0 result returns to selection; while asking, 0 returns to the
		// history page of show mode and 1 deletes the player in _select.
		if(_deleted){
			if(keyPress==0){
				_deleted = false;
				_mode = CHARACTER_SELECT;
				_title = MLangHandler.get(105);
			}
		}else if(_askDelete){
			if(keyPress==0){
				_askDelete = false;
				_idxScreen = STATE_HISTORY;
				_iTrophy   = 0;
				_mode = CHARACTER_SHOW;
				_title = MLangHandler.get(105);
			}else if(keyPress==1){
				_deleted = true;
				_askDelete = false;
				_GM.getSlot(_select).deletePlayer();
				_cMessageBox.set(this, MLangHandler.get(155), MLangHandler.get(93), 
							(byte)0, (byte)0);
				_deleted = false;
				_mode = CHARACTER_SELECT;
				_title = MLangHandler.get(105);
			}
		}
	}
	public void keyPressShow(int keyCode)
	{
		Gamer player = _GM.getSlot(_select)._player;
		int trophiesLastIndex = player._trophy.length-1;
		
		// Key 50 moves two rows back, clamped at 0. Key 56 moves on only if the target row holds a
		// trophy: with six entries (last index 5) and _iTrophy 2, it checks index 4 and moves to
		// 4; from 4, index 6 is past the end, so it stays.
		if(_idxScreen==STATE_TROPHY){
			if(keyCode == 50){
				_iTrophy -= 2;
				if(_iTrophy < 0)
					_iTrophy = 0;
			}else if(keyCode == 56){
				int check = _iTrophy<6? _iTrophy+2: _iTrophy;
				if(check<=trophiesLastIndex && player._trophy[check]._idxTrophy!=-1){
					_iTrophy += 2;
					if(_iTrophy > trophiesLastIndex)
						_iTrophy = trophiesLastIndex;
				}
			}
		}
		
		// Confirm asks to delete only when the sheet was opened from GAMEDATA; 54 and 52 switch
		// between the two pages with wraparound.
		if(keyCode==53){
			if(_beforeScreen==GAMEDATA){
				_mode = CHARACTER_DELETE;
				_askDelete = true;
				_deleted = false;
				_cMessageBox.set(this, MLangHandler.get(155)+" '"+ _GM.getSlot(_select)._player._name+"' ", 
						MLangHandler.get(92), (byte)1, (byte)0);
				_title = MLangHandler.get(155);			
			}
		}else if(keyCode==54){
			if(++_idxScreen>=2)
				_idxScreen = STATE_HISTORY;
		}else if(keyCode==52){
			if(--_idxScreen<0)
				_idxScreen = STATE_TROPHY;
		}else if(keyCode == -8)
			_mode = CHARACTER_SELECT;
	}
	public void keyPressedSelect(int keyCode){
		
		// Key 48 opens the selected profile whatever the source screen, but only if that slot is
		// saved and holds a player.
		if(keyCode==48 && _GM.getSlot(_select)._player!=null && _GM.getSlot(_select)._saved){
			_mode = CHARACTER_SHOW;
			_idxScreen = STATE_HISTORY;
			_iTrophy   = 0;
		}else if(_beforeScreen==GAMEDATA)
			keyPressedCreate(keyCode);			
		else if(_beforeScreen==BATTLEMODE)
			keyPressedBattle(keyCode);
		else 
		if(keyCode==52){
			select(true);
		}else if(keyCode==54){
			select(false);
		}else if(keyCode== 53){
			if(_GM.getSlot(_select)._player!=null){
				// Each source screen records the slot and player 0, stores a layer value and moves
				// to its own screen id; a source with no case here ignores confirm.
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
				}
			}
		}else if(keyCode== -8) {
			if(_beforeScreen == MSERVER)
				_GM.naviBack();
			else
				_GM.naviBack();
		}
	}
	public void keyPressedBattle(int keyCode){	
		if(keyCode == 52)
			select(true);
		else if(keyCode == 54)
			select(false);
		else if(keyCode == 53){
			// The first confirm marks the slot as _1player, sets player 0 and moves right to the
			// next saved slot not already picked. The second confirm marks it _guest and sets
			// player 1.
			if(_GM.getSlot(_select)._player!=null){
				_GM.setIdxSlot((byte)-1);

				if(_index==0){
					_index = 1;
					setPlayer((byte)0,true);
					select(false);
				}else if(_index==1){
					_index = 2;
					setPlayer((byte)1,true);
				}
			}
		}
		else if(keyCode==-8)
			if(_index==2)
				initSelect();
			else if(_index==1)
				initSelect();
			else
				_GM.naviBack();
	}
	public void keyPressedCreate(int keyCode)
	{
		// Raw 50 and 56 are dropped, so only 52 and 54, remapped to 50 and 56, move the selection
		// through prekeyPressed within 0..slotCount-1.
		if(keyCode == 50 || keyCode == 56)
			return;
		
		if(keyCode==52)
			keyCode = 50;
		else if(keyCode==54)
			keyCode = 56;
		super.prekeyPressed(keyCode,0,_GM.getSlotCount()-1);

		if(keyCode==53){
			// A saved slot opens its sheet; an empty one becomes the slot for profile creation.
			if(_GM.getSlot(_select)._saved){
				_mode = CHARACTER_SHOW;
				_idxScreen = STATE_HISTORY;
				_iTrophy   = 0;
			}else if(!_GM.getSlot(_select)._saved){
				_GM.setIdxSlot((byte)_select);
				_GM.naviNext(111);
			}
		} else if(keyCode==-8)
			_GM.naviBack();
	}
	public void setPlayer(byte idxPlayer, boolean value )
	{
		if(idxPlayer==0)
			_GM.getSlot(_select)._1player = value;
		else if(idxPlayer==1)
			_GM.getSlot(_select)._guest = value;

		// The slot flag is set for both values, but _GM's player is set only when value is true.
		if(value)
			_GM.setPlayer(idxPlayer, _GM.getSlot(_select)._player);
	}
    public void selectPlayer1()
	{
		_GM.setIdxSlot((byte)_select);
		_GM.setPlayer((byte)0, _GM.getSlot(_select)._player);
	}
	public void select(boolean left)
	{
		// Takes at most getSlotCount() steps with wraparound and stops at the first slot allowed
		// for the current _index. At _index 2 nothing stops it, so a full loop ends on the
		// starting slot.
		for(int i=0; i<_GM.getSlotCount(); i++){
			if(left){
				if(--_select < 0)
					_select = _GM.getSlotCount()-1;
			}else{
				if(++_select> _GM.getSlotCount()-1)
					_select = 0;
			}
			if(_index==0){
				if(_GM.getSlot(_select)._saved)
					break;
			}else
			if(_index==1){
				if(_GM.getSlot(_select)._saved && !_GM.getSlot(_select)._1player)
					break;
			}
		}
	}
	/**
	 * Clears both pick flags in every slot so a new battle pick starts from scratch.
	 */
	public void initSelect() {
		_index = 0;
		for(int i=0; i<_GM.getSlotCount(); i++){
			_GM.getSlot(i)._1player = false;
			_GM.getSlot(i)._guest = false;
		}
		_mode = CHARACTER_SELECT;
	}
	
	@Override
	public void onShow() 
    {	
    	setBeforeScreen((byte) _GM.getLayerCharacterSheetBeforScreen(), (byte) _GM.getLayerCharacterSheetMode());
    	
		_askDelete = false;
		_deleted   = false;
		_showStatus = false;
		_singleplayer = true;
		
		// Battle and server sources draw slots in multiplayer style and start picking afresh.
		switch(_beforeScreen){
		case BATTLEMODE:
		case MSERVER:
			_singleplayer = false;
			initSelect();
			break;
		}
		
		_select = getSelect();
		int count = checkSlot();	
		
		// Three empty slots replace the sheet with a message box; in battle mode a count of two
		// does the same with its own texts.
		if(count==3){
			_mode = CHARACTER_EMPTY;
			_cMessageBox.set(this, null, MLangHandler.get(98),
					(byte)0, (byte)1);
			_title    = MLangHandler.get(97);
		}
		
		if(_beforeScreen==BATTLEMODE)
		if(count==2){
			_mode = CHARACTER_EMPTY;
			_cMessageBox.set(this, null, MLangHandler.get(207),
							 (byte)0, (byte)1);
			_title    = MLangHandler.get(208);
		}

		// Runs after the checks above, so the empty-slot counts come from the slots before init.
		for(int i=0; i<_GM._slot.length; i++)
			_GM._slot[i].init();
 		}
	
	@Override
	public void onHide() 
	{}

	@Override
	public void proc()
	{
		super.proc();

		// In select mode a touch updates _select directly; otherwise the touch regions 4, 5 and
		// 30, which drawShowHistory registers, are fed back as keys 52, 54 and 53.
		if(_mode == CHARACTER_SELECT)
			_select = (byte) MCanvas.TBox_GetMenuSelection(_select, this, true);
		else{
			// touched screen regions are handled as key presses
			switch(MCanvas.tbox_ref){
			case 4:		keyPressed(52);	break;
			case 5:		keyPressed(54);	break;
			case 30:	keyPressed(53);	break;
			}
		}
	}

	@Override
	public void drawMenuBody(int left,int top) 
    {
		MCanvas.TBox_InitAll();

		int y = top+_cDrawer.fontHeight((byte)1); 

		switch ( _mode ) 
		{		
		case CHARACTER_EMPTY:
			_cMessageBox.draw(_cDrawer);  	
			drawMenuTop();
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack,  false);
			_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
			break;
		case CHARACTER_SELECT:
			drawSelect(y);
			break;
		case CHARACTER_DELETE:
			_cMessageBox.draw(_cDrawer);  	
			drawMenuTop();
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack,  false);
			_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
			break;
		case CHARACTER_SHOW:
			if(_beforeScreen == GAMEDATA)
				setButtonStr(MLangHandler.get(155), "", buttonBack);
			else
				setButtonStr("", "", buttonBack);	
			drawShowHistory(left,y);
			
			break;
		case CHARACTER_MATCH:
			setButtonStr(buttonOk, "", buttonBack);	
			drawMatch(y);
			break;
		}
    }

	public void drawMatch(int y)
	{
		y+=10;
		y += drawPlayerInfo(y,  _GM._player, true, 1, false) + 12;
		     drawPlayerInfo(y,  _GM._guest, true, 2, false);
		     
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack,  false);
		_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
	}
	public void drawSelect(int y)
	{
		// Lays out three face-width cells with two gaps, each a quarter of the leftover width, and
		// centres them. With a 480 canvas and 80-pixel faces: space2 240, space3 60, x 60.
		int space2 = ( _cResMgr._imgFace[0].getWidth()*3);
		int space3  = (_cDrawer.getCanvasW()-space2)>>2;
		int x = _cDrawer.getCanvasHW() - ((space2 + (space3<<1))>>1);

		_cDrawer.drawString(MLangHandler.get(102),_cDrawer.getCanvasHW(), y ,  (byte)1, 3);
		y+= _cDrawer.fontHeight((byte)1); 

		for(int i=0; i<_GM.getSlotCount(); i++){
						MCanvas.TBox_Register(i, x, y, 
							_cResMgr._imgFace[0].getWidth(), 
							_cResMgr._imgFace[0].getHeight());
			// Each slot's draw returns the x where it ended, so the gap is added to that.
			x = _GM.getSlot(i).draw(_cDrawer, x,y, (i==_select), _singleplayer) + space3;
		}
		
		// Once both battle picks are done, drawing requests a redraw and switches to match mode.
		if(_index>=2){
			CONST.bRedraw = true;
			drawBg();
			_mode = CHARACTER_MATCH;
		}
		
	   _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack,  false);
	}
	public void drawShowHistory(int left, int y)
	{
		Gamer player = _GM.getSlot(_select)._player;
		
		switch(_idxScreen){
		case STATE_HISTORY:
			drawHistorySingle(player, y,true);
			break;
		case STATE_TROPHY:
			y+=10;
			// The trophy column is three quarters of the canvas width, with a minimum of 160, and
			// is centred; with a 480 canvas it is 360 wide, starting at x 60.
			int sideSpace = _cDrawer.getCanvasW()*3>>2;
			sideSpace = sideSpace>160? sideSpace:160;
			left = _cDrawer.getCanvasHW() - sideSpace/2;
			y+=8;
			_cDrawer.drawBox(MLangHandler.get(100),0, y, _cDrawer.getCanvasW(), _bottom_y);
			
			y+=8;
			int i = _iTrophy;
			
			for(int k=0; k<2; k++,i++){
				if(i<player._trophy.length){

					_cDrawer.drawString((i+1)+". ", left, y, (byte)1, 20);
					
					_cDrawer.drawImage(_cResMgr._imgTrophy, left+14, y, 20);
					_cDrawer.drawString(MLangHandler.get(101), left+14, y+_cDrawer.fontHeight((byte)0), 
										(byte)1, 20);
					
					int right =_cDrawer.getCanvasHW() + sideSpace/2;
					if(player._trophy[i]._idxTrophy != -1){
						// _iTrophy+k equals i here, because i starts at _iTrophy and rises with k.
						byte idxTxt = player._trophy[_iTrophy+k]._idxTrophy;

						_cDrawer.drawString(MLangHandler.get(idxTxt+137), right, y, (byte)1, 24);
						_cDrawer.drawString(player._trophy[i]._strDate, right, y+_cDrawer.fontHeight((byte)0), 
											(byte)1, 24);
					}else{
						_cDrawer.drawString("- -", right, y, (byte)1, 24);
						_cDrawer.drawString("- -", right, y+_cDrawer.fontHeight((byte)0), 
											(byte)1, 24);
					}
					
				}
				y+=_cDrawer.fontHeight((byte)0)*3;
			}
			
			int num = 0;
			// 총 트로피 개수 구함
			for(;num<player._trophy.length; num++)
				if(player._trophy[num]._idxTrophy==-1)
					break;
			
			if(CONST.bSubqcifHandset || CONST.bQcifLandscape)
				y-=5;
			
			//trophy num
			int maxPage = num%2==1? num+1:num; 
			maxPage/=2;
			int Page = _iTrophy/2+1;
			if(maxPage==0)
				maxPage = 1;
			
			// keep the page line above the bottom bar
			int maxY = _bottom_y - (_cDrawer.fontHeight((byte)1)<<1);
			if(y > maxY)
				y = maxY;
			
			_cDrawer.drawString("-  "+Page+"/"+maxPage+"  -", _cDrawer.getCanvasHW(), y, 
					(byte)1, 17);
			
			// The up arrow shows when a page lies above, and the down arrow when one lies below.
			_cDrawer.drawArrowUpDown(_cDrawer.getCanvasHW()-4, y-8, 19, 16739179,
					Page<=1?false:true, Page<maxPage?true:false);

			break;
		}
	
		// The page indicator "n / 2" sits at two-thirds of the width, one font line above
		// _bottom_y.
		y = _cDrawer.fontHeight((byte)1);
		int half  =(_cDrawer.getCanvasW()<<1)/3;
		String str = (_idxScreen+1)+" / 2 "+MLangHandler.get(202);
		
		_cDrawer.drawString(str, half,_bottom_y-y, (byte)1, 17);

		int nwh =_cDrawer.strWidth((byte)1,str);
		nwh+=16;
		_cDrawer.drawArrow(half, _bottom_y-y+(_cDrawer.fontHeight((byte)1)>>1) - (_cDrawer.arrowHeight()>>1), nwh, 15270494, true);

	   
	   _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack,  false);	
	   
	    drawMenuButton(MLangHandler.get(155), _cResMgr._imgButton.getWidth()>>1 ,_cDrawer.getCanvasH()-CONST.MENU_BOTTOMBAR_HEIGHT-(_cResMgr._imgButton.getHeight()>>1), (byte)0,false, 30);
	    // The two screen halves become touch regions 4 and 5, which proc turns into keys 52 and 54
	    // to change page.
	    _cDrawer.TBox_RegisterScreen(4, _cDrawer.getCanvasW()>>1, true);
	    _cDrawer.TBox_RegisterScreen(5, _cDrawer.getCanvasW()>>1, false);
	}

}
