/*
 * Runs the tournament-mode menu through three sheets held in `_state`: a two-button main menu, a
 * qualification confirm screen and a new/continue tournament sub-menu. Qualification is offered
 * only while the player's license is below 3; otherwise a popup tracked by `_bMaster` swallows
 * keys until it is closed. Tournament actions load the saved list through `_GM._list`. Starting a
 * new one over a saved list asks for confirmation in `_cMessageBox`, while continuing without a
 * list shows a message instead. `proc` turns touch-box hits into a selection plus a simulated
 * confirm key.
 */
package c2ma.android.bowling365.Ads.qvga1;

public class MenuTournamentMode extends Pb2LayerMenu {
/**
 * 게임의 MOD_MAIN
 * Menu 상태 값 중 하나로 초기 상태의 메뉴를 뜻한다.
 */
	public static final byte MOD_MAIN = 0;
	public static final byte MOD_QUALIFICATION = 1;
	public static final byte MOD_TOURNAMENT = 2;
	/**
	 * 현재 Menu의 상태를 저장하는 변수
	 */
	private byte _state = 0;
	
	/**
	 * True while the license popup shows. `Pb2KeyPressed` swallows every key until 53 or back
	 * clears it.
	 */
	private boolean _bMaster; //for pop up
	
	private Gamer _player;
	/**
	 * False while the "nothing to continue" message box is shown.
	 */
	private boolean _bContinue = true;
	
	/**
	 * 0 selects a new tournament and 1 continues one; set by keys 50/56 or by touch.
	 */
	private int _idxTournament = 0;
	/**
	 * True while the overwrite-saved-tournament confirmation is shown.
	 */
	private boolean _bWarnNewChallenge;
	
	private int goalScore;

	/**
	 * 생성자 [public 정의]
	 */
	public MenuTournamentMode() {
		super();
		_strIdx = new int[] {
			73,
			74
		};
	}

	/**
	 * 현재 Menu 상태를 바꾸어준다. 화면 및 처리 함수 등 변경 [내부 함수]
	 */
	private void setSheetMode(byte mode){
		// Entering qualification prepares the popup text for the current license (string
		// `license+41`). Entering the tournament sheet resets the continue flag and the selection.
		// Both paths request a redraw.
		_state = mode;
		if(_state == MOD_QUALIFICATION)
		{
			_cDrawer.setPopup(MLangHandler.get(_player._nLocLicense + 41), _cDrawer.getCanvasW() - 20, (byte) 1);
		}
		else if(_state == MOD_TOURNAMENT)
		{
			_bContinue = true;
			_idxTournament = 0;
		}
		CONST.bRedraw = true;
	}

	/**
	 * 키 입력을 받아 처리한다. 현재 상태를 확인하여 그에 맞는 처리를 해준다. [부모 클래스의 함수를 오버라이드]
	 * @param keyCode int: 입력된 Keycode를 입력 받는다.
	 * @return boolean
	 */
	@Override
	public boolean Pb2KeyPressed(int keyCode) {
		if (keyCode == -11)
			keyCode = -8;
		
		if( _bMaster )// popup show
		{
			if( keyCode == 53 || keyCode == -8 )
				_bMaster = false;
			return true;
		}
		
		switch(_state) {
		case MOD_MAIN:
			keyPressedMain(keyCode);
			break;
		case MOD_QUALIFICATION:
			keyPressedQualification(keyCode);
			break;
		case MOD_TOURNAMENT:
			keyPressedTournament(keyCode);
			break;
		}
		return true;
	}

	/**
	 * Menu의 Body Part 그리기 [부모 클래스의 함수를 오버라이드]
	 * 내부적으로 MOD_MAIN, MOD_QUALIFICATION, MOD_TOURNAMENT 으로 구성됨
	 */
	@Override
	public void drawMenuBody(int x, int y) {
		setButtonStr(""); // Always Nothing
		y += CONST.MENU_ITEM_HEIGHT;
		MCanvas.TBox_InitAll();
		switch( _state ) {
		case MOD_MAIN:
			drawMain(x, y);
			break;
		case MOD_QUALIFICATION:
			drawQualification(_player, x, y);
			break;
		case MOD_TOURNAMENT:
			drawTournament(x, y);
			break;
		}
	}


	public void drawMain(int x, int y)
	{
		int h_half = _cDrawer.getCanvasW() >> 2;

		// Buttons sit two per row, so rows = ceil(n/2). Subtraction binds tighter than `>>`, so
		// the free height is halved before the half-button offset is added.
		int row_num = (_strIdx.length >> 1) + (_strIdx.length % 2);
		y = (_cDrawer.getCanvasH() - (row_num * CONST.MENU_ITEM_HEIGHT) >> 1) + (CONST.MENU_BUTTON_HEIGHT>>1);
		
		for( int i=0 ; i<_strIdx.length ; i++ )
		{
			// Even items go at a quarter of the width and odd items a half-width further right;
			// the row advances after each odd item.
			int tx = h_half;
			if(i % 2 == 1)
				tx += _cDrawer.getCanvasHW();
			drawMenuButton( MLangHandler.get(_strIdx[i]), tx, y, (byte) 0, false, i);
			if( i % 2 == 1 )
				y += CONST.MENU_ITEM_HEIGHT;
		}
		y -= 20;
		if( _bMaster )
			_cDrawer.drawPopup(MLangHandler.get(_strIdx[0]), x, y);
		else
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}
	
	public void drawQualification(Gamer player, int x, int y)
	{	
		_cDrawer.drawString(MLangHandler.get(77), _cDrawer.getCanvasHW(), y, (byte) 0, 17);
		y += _cDrawer.fontHeight((byte) 0) + 5;
		
		// The license name is string `license + 131`.
		String licenseStr = MLangHandler.get(player._nLocLicense + 130 + 1);
		
		_cDrawer.drawString(licenseStr, _cDrawer.getCanvasHW(), y, (byte) 0, 17);
		
		// The popup is placed so it ends at `_bottom_y`.
		y = _bottom_y - _cDrawer.getPopupHeight();
		_cDrawer.drawPopup(licenseStr, x, y);
		
		// Button Text Register
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
	}
	
	public void drawTournament(int x, int y) {
		// Message-box states replace the buttons. The warning offers confirm and back, while the
		// no-continue message offers confirm only.
		if( _bWarnNewChallenge ) {
			_cMessageBox.draw(_cDrawer);
			drawMenuTop();
			
			// Button Text Register
			_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
			return;
		}
		
		if(!_bContinue) {
			_cMessageBox.draw(_cDrawer);
			drawMenuTop();

			// Button Text Register
			_cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
			return;
		}
		
		int[] strIdx = {
			75,
			76
		};
			
		int h_half = _cDrawer.getCanvasW() >> 2;

		int row_num = (strIdx.length >> 1) + (strIdx.length % 2);
		y = (_cDrawer.getCanvasH() - (row_num * CONST.MENU_ITEM_HEIGHT) >> 1) + (CONST.MENU_BUTTON_HEIGHT>>1);
		
		for( int i=0 ; i<strIdx.length ; i++ )
		{
			int tx = h_half;
			if(i % 2 == 1)
				tx += _cDrawer.getCanvasHW();
			drawMenuButton( MLangHandler.get(strIdx[i]), tx, y, (byte) 0, false, i);
			if( i % 2 == 1 )
				y += CONST.MENU_ITEM_HEIGHT;
		}
		
		// Button Text Register
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}

	public void keyPressedMain(int keyCode) {
		super.prekeyPressed( keyCode );
		switch(keyCode) {
		case 53:
			switch(_select) {
			case 0:
				// Licenses 0 to 2 may qualify; higher values show popup 214 instead.
				if( _player._nLocLicense < 3 )
					setSheetMode(MOD_QUALIFICATION);
				else
				{
					_cDrawer.setPopup(MLangHandler.get(214), _cDrawer.getCanvasW(), (byte) 1);
					_bMaster = true;
				}
				break;
			case 1:
				setSheetMode(MOD_TOURNAMENT);
				break;
			}
			break;
		case -8:
			// Value 1 is left for the previous layer to pop.
			_GM.putLayerValue(1);
			_GM.naviBack();
			break;
		}
	}
	public void keyPressedQualification(int keyCode) {
		if( keyCode == CONST.KEY_SOFT1_OK )
			keyCode = 53;
		switch(keyCode) {
		case 53:
			_GM._guest = null;
			// Goal score is 120, 150 or 180 for licenses 0, 1 and 2. For any other license the
			// field keeps its previous value, initially 0. With no guest the game is played solo.
			if(_player._nLocLicense == 0)
				goalScore = 120;
			else if(_player._nLocLicense == 1)
				goalScore = 150;
			else if(_player._nLocLicense == 2)
				goalScore = 180;
			_GM.setGameEnviroment(_GM.getPlayer((byte)0), null, 3, false, 10, _GM.setPinsStatus(true), (byte)2, goalScore);
			_GM.setLayerEndingType((byte)1);
			_GM.naviNext(5, 4);
			break;
		case -8:
			setSheetMode(MOD_MAIN);
			break;
		}
	}
	
	public void keyPressedTournament(int keyCode) {
		if( _bWarnNewChallenge )
		{
			// The raw key goes to the box, and -11 forces a cancel (0). A result of 1 confirms,
			// deleting the saved list and opening 103. These branches run before the key remapping
			// below.
			byte o = _cMessageBox.keypress(keyCode);
			if( keyCode == -11 )
				o = 0;
			if( o == 1 ) {
				_GM._list.deleteList();
				_GM.naviNext(103);
				_bWarnNewChallenge = false;
			}
			else if( o == 0 ) {
				_bWarnNewChallenge = false;
			}
			return;
		} if(!_bContinue) {
			if( _cMessageBox.keypress(keyCode) == 0 ) {
				_bContinue = true;
			}
			return;
		}

		if(keyCode == -11)
			keyCode = -8;
		if(keyCode == CONST.KEY_SOFT1_OK)
			keyCode = 53;
		
		switch(keyCode) {
		case 53:
			switch(_idxTournament) {
			case 0:
				// A new tournament over a loadable saved list needs confirmation; with no list it
				// opens 103 directly.
				if(_GM._list.loadList()) {
					_cMessageBox.set(this, null, MLangHandler.get(328), (byte) 1, (byte) 0);
					_title = MLangHandler.get(75);
					_bWarnNewChallenge = true;
				}
				else
					_GM.naviNext(103);
				break;
			case 1:
				// Continue passes the loaded license forward and opens 103 then 104; with no list,
				// message 78 is shown instead.
				if(_GM._list.loadList()) {
					_GM.putLayerValue(_GM._list._license);
					_GM.naviNext(103, 104);
				}
				else
				{
					_bContinue = false;
					_cMessageBox.set(this, null, MLangHandler.get(78), (byte) 0, (byte) 0);
					_title = MLangHandler.get(76);
				}
				break;
			}
			break;
		case -8:
			setSheetMode(MOD_MAIN);
			break;
		case 50:
		case 56:
			_idxTournament^=1;
			break;
		}
	}
	
	@Override
	public void onShow() {
		if( _GM.isLayerValue() )
			_state = (byte) _GM.popLayerValue();
		// `_player` must be set before `setSheetMode`, because the qualification sheet reads its
		// license.
		_player = _GM._player;
		setSheetMode(_state);
		_title = MLangHandler.get(74);
		_bMaster = false;
		_bWarnNewChallenge = false;
	}

	@Override
	public void proc() {
		// -10 means no touch box was hit. Otherwise the hit index becomes the selection and key 53
		// confirms it.
		super.proc();
		if( _state != MOD_TOURNAMENT )
		{
			if(MCanvas.tbox_ref != -10)
			{
				_select = (byte)MCanvas.tbox_ref;
				keyPressed(53);
			}
		}
		else {
			if(MCanvas.tbox_ref != -10)
			{
				_idxTournament = (byte) MCanvas.tbox_ref;
				keyPressed(53);
			}
		}
	}
}
