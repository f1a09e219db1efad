/*
 * Lets the player choose between a qualification game and the tournament, then hands off to the
 * game or to the bracket layer. _state selects the main two-button screen, the qualification sheet
 * or the tournament sheet, and both Pb2KeyPressed and drawMenuBody dispatch on it. The tournament
 * sheet offers starting new or continuing. It uses message boxes to warn before a saved list is
 * deleted or to report that nothing is saved. proc turns touch-box hits into a selection followed
 * by key 53.
 */
package c2ma.android.bowling365.Ads.qhd1;

/***************************************************************************************************************************
 * class MenuTournamentMode
 * 	예선전과 토너먼트를 선택하는 메뉴
 ***************************************************************************************************************************/
public class MenuTournamentMode extends Pb2LayerMenu {
	public static final byte MOD_MAIN = 0;
	public static final byte MOD_QUALIFICATION = 1;
	public static final byte MOD_TOURNAMENT = 2;
	
	private Gamer _player;
	private byte _state = MOD_MAIN;
	private boolean _bMaster;
	
	private boolean _bWarnNewChallenge;

	public MenuTournamentMode(){
		// Text ids for the two main buttons; index 0 opens qualification and index 1 opens the
		// tournament.
		_strIdx = new int[] { 73 , 74 };
	}
	

	/**
	 * False while the message box saying no saved tournament exists is shown.
	 */
	private boolean 	_bContinue = true;
	
	/**
	 * Chosen option on the tournament sheet: 0 for a new tournament, 1 for continuing.
	 */
	private int 	_idxTournament	= 0;
	/**
	 * Switches sheet. Entering qualification raises a popup with the licence text, entering the
	 * tournament resets its options, and both request a redraw.
	 */
	private void setSheetMode(byte mode){
		_state	= mode;
		if(_state == MOD_QUALIFICATION)//예선을 눌렸을 경우
		{	 
			_cDrawer.setPopup(MLangHandler.get(_player._nLocLicense + 41),_cDrawer.getCanvasW() - 20, (byte) 1);
		}else if(_state== MOD_TOURNAMENT){
			_bContinue = true;
			_idxTournament	= 0;
		}
			
		CONST.bRedraw	= true;
	}
	
	private int goalScore;
	

	public boolean Pb2KeyPressed(int key)
	{
		if(key == -11)	key = -8;
		
		// While _bMaster is set, the popup takes every key and closes only on 53 or -8.
		if (_bMaster) {
			if (key == 53 || key == -8)
				_bMaster = false;
		} else
			switch (_state) {
			case MOD_MAIN:
				keyPressedMain(key);
				break;
			case MOD_QUALIFICATION:
				keyPressedQualification(key);
				break;
			case MOD_TOURNAMENT:
				keyPressedTournament(key);
				break;
			}
		return true;
	}

	public void drawMain(int x , int y ){
		// Number of button rows: two buttons per row, rounded up, so 3 buttons make 2 rows.
		int num = _strIdx.length >> 1;
		num += (_strIdx.length % 2);
		int _y = (( (_cDrawer.getCanvasH()) - num* CONST.MENU_ITEM_HEIGHT)>>1) + (CONST.MENU_BUTTON_HEIGHT>>1);
		

		boolean half = false;
		for(int i=0;i<_strIdx.length;i++){
			int _x = _cDrawer.getCanvasW() >> 2;
			// Even buttons go at a quarter of the width and odd ones half a width further right;
			// the row advances after each odd one.
			if(i%2 == 1){
				_x += _cDrawer.getCanvasHW();
			}
			drawMenuButton(MLangHandler.get(_strIdx[i]), _x, _y, (byte) 0, half, i);
			if(i%2 == 1) _y += CONST.MENU_ITEM_HEIGHT;
		}
		
		_y -= 20;
		
		if(_bMaster){
			_cDrawer.drawPopup(MLangHandler.get(_strIdx[0]), x, _y);
		}else{
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		}
		
	}
	
	public void drawMenuBody(int x, int y)//layer메뉴의 draw함수입니다
	{
		setButtonStr("");
		y += CONST.MENU_ITEM_HEIGHT;
		
		MCanvas.TBox_InitAll();
		switch(_state){
		case MOD_MAIN:
			drawMain(x ,y);
			break;
		case MOD_QUALIFICATION:
			drawQualification(_player , x , y);
			break;
		case MOD_TOURNAMENT:
			drawTournament(x , y);
			break;
		}
	}

	
	public void drawQualification(Gamer me ,int x , int y){
		_cDrawer.drawString(MLangHandler.get(77) , _cDrawer.getCanvasHW() , y , (byte) 0, 17);
		y+= _cDrawer.fontHeight((byte) 0) + 5;

		String str = MLangHandler.get(me._nLocLicense + 130 + 1);
		_cDrawer.drawString(str , _cDrawer.getCanvasHW() , y , (byte) 0 , 17);
		y = _bottom_y - _cDrawer.getPopupHeight();
		_cDrawer.drawPopup(str, x, y);
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);	
	}

	public void drawTournament(int x , int y){
		// The new-tournament warning draws the message box and still falls through to register the
		// back icon. The nothing-saved box returns before that.
		if(_bWarnNewChallenge)
		{
			_cMessageBox.draw(_cDrawer);
			super.drawMenuTop();
			_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);	
		}else if(!_bContinue){
			_cMessageBox.draw(_cDrawer);
			super.drawMenuTop();
			_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);	
			return;
		}else{
			int[] str = {75,76};
			
			int num = str.length >> 1;
			num += (str.length % 2);
			int _y = (( (_cDrawer.getCanvasH()) - num* CONST.MENU_ITEM_HEIGHT)>>1) + (CONST.MENU_BUTTON_HEIGHT>>1);
			
			boolean half = false;
			for(int i=0;i<str.length;i++){
				int _x = _cDrawer.getCanvasW() >> 2;
				if(i%2 == 1){
					_x += _cDrawer.getCanvasHW();
				}
				drawMenuButton(MLangHandler.get(str[i]), _x, _y, (byte) 0, half, i);
				if(i%2 == 1) _y += CONST.MENU_ITEM_HEIGHT;
			}
		}
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	
	}
	
	public void keyPressedMain(int key)
	{
		super.prekeyPressed(key);
		switch(key)	{
		case -8:
			_GM.putLayerValue(1);
			_GM.naviBack();
			break;
		case 53:
			switch(_select){
			case 0:
				// Licence values below 3 enter qualification; others only get popup 214 and set
				// _bMaster.
				if(_player._nLocLicense < 3){
					setSheetMode(MOD_QUALIFICATION);
				}else{
					_cDrawer.setPopup(MLangHandler.get(214), _cDrawer.getCanvasW(),	(byte) 1);
					_bMaster = true;
				}
				break;
			case 1:
				setSheetMode(MOD_TOURNAMENT);
				break;
			}
			break;
		}
	}
	
	public void keyPressedQualification(int key)
	{//예선전을 누른 후의 키처리부분
		if(key == CONST.KEY_SOFT1_OK)	key = 53;
		switch(key)	{
		case -8:
			setSheetMode(MOD_MAIN);
			break;
		case 53:{
			_GM._guest = null;
			// Goal score by licence: 0 gives 120, 1 gives 150 and 2 gives 180. Any other licence
			// keeps goalScore from before. Clearing _GM._guest and passing null sets up a solo
			// game.
			if(_player._nLocLicense == 0)
			{
				goalScore	= 120;
			}
			else if(_player._nLocLicense == 1)
			{
				goalScore	= 150;
			}
			else if(_player._nLocLicense == 2)
			{
				goalScore	= 180;
			}
			
			_GM.setGameEnviroment(_GM.getPlayer((byte) 0), null, 3, false, 10, _GM.setPinsStatus(true), (byte) 2, goalScore);
			_GM.setLayerEndingType((byte) 1);
			_GM.naviNext(5,4);
			break;}
		}
	}
	
	public void keyPressedTournament(int key){
		if(_bWarnNewChallenge){
			// Key -11 dismisses the warning as if result 0 were chosen; result 1 deletes the saved
			// list and starts a new tournament.
			byte result	= _cMessageBox.keypress(key);
			if(key == -11) result	= 0;
			 
			
			if(result == 1)
			{
				_GM._list.deleteList();
				_GM.naviNext(103);
				_bWarnNewChallenge = false;
			}else if(result == 0)
				_bWarnNewChallenge	= false;
		}else if(!_bContinue)
		{
			byte result	= _cMessageBox.keypress(key);
			if( result == 0)
			{
				_bContinue	= true;
			}
		}else {
			if(key == -11) key = -8;
			if(key == CONST.KEY_SOFT1_OK) key = 53;
			switch(key)
			{
			case -8:
				setSheetMode(MOD_MAIN);
				break;
			case 50:
			case 56:
				// XOR with 1 flips between the two options.
				_idxTournament	^= 1;
				break;
			case 53:
				switch(_idxTournament)
				{
				case 0:{
					// A new tournament asks for confirmation first only when a saved list loads.
					if(_GM._list.loadList()){
						_cMessageBox.set(this, null, MLangHandler.get(328), (byte) 1, (byte) 0);
						_title = MLangHandler.get(75);
						_bWarnNewChallenge = true;
					}else{
						_GM.naviNext(103);//새로운
					}
				}
				break;
				case 1://이어하기
					// Continuing passes the saved licence to the next layer; with no saved list it
					// shows message 78 instead.
					if(_GM._list.loadList()){
						_GM.putLayerValue(_GM._list._license);
						_GM.naviNext(103 ,104);
					}else{
						_bContinue	= false;
						_cMessageBox.set(this, null, MLangHandler.get(78), (byte) 0, (byte) 0);
						_title = MLangHandler.get(76);
					}
					break;
				}
				break;
			}
		
		}	
	}
	 
	public void onShow()
	{
		// A pending layer value picks the sheet, and setSheetMode reapplies that sheet's setup, so
		// returning to qualification raises its popup again.
		if(_GM.isLayerValue())
		{
			_state = (byte)_GM.popLayerValue();
		}
		_player	= _GM._player;
		setSheetMode(_state);
		_title = MLangHandler.get(74); 
		_bMaster = false;
		
		_bWarnNewChallenge	= false;
	}
	
	/** 이벤트발생한 부분을 체크하는 부분입니다
	 */
	public void proc()
	{
		// Any touch box other than -10 is taken as a button index and confirmed with key 53. On
		// the tournament sheet it chooses the option; elsewhere it sets the menu selection.
		super.proc();
		if(_state == MOD_TOURNAMENT){
			if(MCanvas.tbox_ref != -10)
			{
				_idxTournament	= (byte)MCanvas.tbox_ref;
				keyPressed(53);
			}
		}else if(MCanvas.tbox_ref != -10)
		{
			_select = (byte)MCanvas.tbox_ref;
			keyPressed(53);
		}
	}

	
}
