/*
 * Drives a menu with two modes held in _state: a main list of three special games, where entries
 * above _specialIndex are drawn locked and cannot start, and a mission picker drawn as a grid of
 * numbered buttons, four per row. onShow loads mission progress, takes a pending mode from the
 * layer values and sets the unlock level. setState copies the mission index and pass count from
 * _GM and sets the popup text. Keys and the touch boxes registered in drawMenuBody both move the
 * selection, and confirming a choice configures _GM's game environment and navigates on.
 */
package c2ma.android.bowling365.Ads.qvga1;

public class MenuSpecialGame extends Pb2LayerMenu {
	public static final byte MOD_MAIN = 1;
	public static final byte MOD_QUIZGAME = 2;
	public static int _selMission;
	/**
	 * Highest selectable mission index, copied from _GM._missionPass; the mission selection wraps
	 * between 0 and this value.
	 */
	private int _selMissionchk;
	/**
	 * One row per mission, indexed by _selMission. Element 0 goes to setGameEnviroment, and
	 * element 1 is either 10 for a full rack or a count of the pin numbers that follow. For
	 * {1,4,2,4,5,8}, pins 2, 4, 5 and 8 are set; for {2,10,10}, the full rack is used and the last
	 * entry is not read.
	 */
	private final byte[][] missionStatus = {{1,2,3,10}, // 1단계
			{1,2,2,8},	{1,4,2,4,5,8},  {1,2,5,10},	// 2~4 단계
			{2,10,10}, 	// 5
			{3,10,10}, 	// 6
			{1,5,1,2,4,7,9},{1,5,1,2,4,6,9}, // 7,8단계(7)
			{4,10,10}, 	// 9
			{1,3,5,7,9},	{1,3,8,6,9}, // 10,11단계
			{1,2,8,6}}; 	// 12 단계
	
	/**
	 * Unlock level for the main list; it is reset to 0 and recomputed on each onShow.
	 */
	public static int _specialIndex;

	private byte _state;
	/**
	 * Each call reloads the selected mission and pass count from _GM, so the picker reopens on the
	 * values saved when a mission was launched.
	 */
	private void setState(byte state) {
		this._state = state;
		_selMission = this._GM._missionIndex;
		_selMissionchk = this._GM._missionPass;
		switch (this._state) {
			case MOD_MAIN:
				_cDrawer.setPopup(MLangHandler.get(this._select+45), this._popupWidth, (byte) 1);
				break;
			case MOD_QUIZGAME:
				_cDrawer.setPopup(MLangHandler.get(29+_selMission), this._popupWidth, (byte) 1);
				break;
		}
	}
	
	public MenuSpecialGame() {
		_strIdx = new int[] { 79, 80, 81, };
		this._state = MOD_MAIN;
	}

	@Override
	public boolean Pb2KeyPressed(int keyCode) {
		// -11 is folded into -8, so both codes take the back path in either mode.
		if(keyCode == -11)
			keyCode = -8;

		switch(_state)
		{
		case MOD_MAIN:
			keyPressedMain(keyCode);
			break;
		case MOD_QUIZGAME:
			keyPressedQuiz(keyCode);
			break;
		}

		return true;
	}

	@Override
	public void drawMenuBody(int x, int y) {

		y += CONST.MENU_ITEM_HEIGHT>>1;		
		MCanvas.TBox_InitAll();
		switch(_state)
		{
		case MOD_MAIN:
			int i;
			for (i = 0; i < _strIdx.length; i++) 
			{	
				// special games beyond _specialIndex are drawn locked
				if (i > _specialIndex)
				{
					// current number of special = _specialIndex
					drawMenuButton(MLangHandler.get(_strIdx[i]), (int) (_cDrawer.getCanvasHW()), y, (byte) 0, true, i);
				}
				else
					drawMenuButton(MLangHandler.get(_strIdx[i]), (int) (_cDrawer.getCanvasHW()), y, (byte) 0, false, i);
				y += CONST.MENU_ITEM_HEIGHT;
			}
			
			// y is one item past the last button here; stepping back one item and adding half a
			// button height gives that button's bottom edge, which the popup must stay below.
			y = y - CONST.MENU_ITEM_HEIGHT + (CONST.MENU_BUTTON_HEIGHT>>1);
			int popupY = _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT - _cDrawer.getPopupHeight();

			if(popupY <= y)				
			{
				// shrink the line spacing until the popup no longer overlaps the menu
				int lineA = _cDrawer.getLeading((byte) 1);
				int lineATemp = lineA;

				// Each pass lowers the leading by one and measures the popup again, until it fits
				// below the buttons.
				while(popupY <= y)
				{
					lineATemp--;					
					_cDrawer.setLeading((byte) 1, lineATemp);
					popupY = _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT - _cDrawer.getPopupHeight(true);
				}
				_cDrawer.drawPopup(MLangHandler.get(_strIdx[_select]), x, popupY);				
				_cDrawer.setLeading((byte) 1, lineA);
			}
			else
			{
				_cDrawer.drawPopup(MLangHandler.get(_strIdx[_select]), x, popupY);
			}
			
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false); // id:-2
			break;						
		case MOD_QUIZGAME:
			// i and popupY are reused from the first case, because the whole switch body is one
			// scope.
			_cDrawer.drawString(MLangHandler.get(82), (int) (_cDrawer.getCanvasHW()), y, (byte) 1, 17);

			_cDrawer.fontHeight((byte) 1);
			y += 36;
			int buttonsize=_cResMgr._imgButtonSmall.getWidth();
			// Left edge of a row four buttons wide, centred on the canvas. Button i sits in column
			// i%4 and row i/4, so i = 5 lands in column 1 of the second row.
			int w = (int) _cDrawer.getCanvasHW()-((4*buttonsize)>>1);
			int h=y;
			for ( i=0; i <= _selMissionchk; ++i)
			{	
				int bx = w+(i%4)*buttonsize;
				int by = h+(i/4)*buttonsize;
				// Only the selected mission gets the button image, but every mission gets a label
				// and a touch box whose id is its index, which proc reads.
				if(_selMission==i)	_cDrawer.drawImage(_cResMgr._imgButtonSmall, bx, by, 20);
				_cDrawer.drawString( ( i + 1 ) + "", bx + ( buttonsize >> 1 ), by + ( buttonsize >> 1 ), (byte) 1, 3 );
				MCanvas.TBox_Register(i, bx, by, buttonsize, buttonsize);
			}
			popupY = _bottom_y - _cDrawer.getPopupHeight();
			String popup = MLangHandler.get(83)+"  "+(_selMission+1);
			_cDrawer.drawPopup( popup, x, popupY);
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false); // id:-2
			break;
		} 
	}
	public void keyPressedMain(int keyCode) {
		super.prekeyPressed(keyCode);
	
		//# setPopup/Button		
		switch (keyCode) {
			case 50:
			case 56:
				_cDrawer.setPopup(MLangHandler.get(_select+45), _cDrawer.getCanvasW()-20, (byte) 1);
				break;
		}
		if (keyCode == 53) {
			switch(_select) {
			case 0:
				setState(MOD_QUIZGAME);					
				break;
			case 1:
				// Entries 1 and 2 start only once _specialIndex reaches them; otherwise the key
				// does nothing.
				if(_specialIndex >= 1)
				{
					_GM.setGameEnviroment(
							_GM.getPlayer((byte) 0),
							null, 7, false, 10, _GM.setPinsStatus(true),
							(byte) 2,
							200);	
					_GM.setLayerEndingType((byte) 11);
					_GM.naviNext(5, 4);		
				}
				
				break;
			case 2:
				if(_specialIndex >= 2)
				{					
					_GM.setGameEnviroment(
							_GM.getPlayer((byte) 0),
							null, 8, false, 9, _GM.setPinsStatus(true),
							(byte) 2,
							180);	
					_GM.setLayerEndingType((byte) 14);
					_GM.naviNext(5, 4);		
				}
				break;
			}
		}
		else
		if ( keyCode == -8)
		{				
			// onShow of this class pops a pending layer value into _state.
			_GM.putLayerValue(2);
			_GM.naviBack();
		}
	}
	public void keyPressedQuiz(int keyCode) {
		switch (keyCode) {
			case 52:
				// Stepping wraps around: with _selMissionchk 3, decrementing from 0 gives 3 and
				// incrementing from 3 gives 0.
				if ( --_selMission < 0) _selMission = _selMissionchk;	
				_cDrawer.setPopup(MLangHandler.get(29+_selMission), _cDrawer.getCanvasW()-20, (byte) 1);
				break;
			case 54:
				if ( ++_selMission > _selMissionchk) _selMission = 0;
				_cDrawer.setPopup(MLangHandler.get(29+_selMission), _cDrawer.getCanvasW()-20, (byte) 1);
				break;							
		}
		if ( keyCode == 53 ) {
			// A mission starts only when its _nMissionData entry is 1.
			if(_GM._nMissionData[_selMission]==1) {
				short pinStatus = 0;
				if(missionStatus[_selMission][1] == 10)
				{
					pinStatus = _GM.setPinsStatus(true);
				}
				else if(missionStatus[_selMission][1] != 10){
					// The rack starts empty and only the listed pins are set.
					pinStatus = _GM.setPinsStatus(false);	
					for(int i=0; i< missionStatus[_selMission][1] ; i++){
						pinStatus = _GM.setOnePinStatus(pinStatus, missionStatus[_selMission][i+2], true);
					}
				}

				_GM.setGameEnviroment(
						_GM.getPlayer((byte) 0),
						null, 6, false, missionStatus[_selMission][0], pinStatus,
						(byte) 3, pinStatus);
				// Saving these lets setState restore this selection on the next onShow.
				_GM._missionIndex = _selMission;
				_GM._missionPass = _selMissionchk;
				_GM.setLayerEndingType((byte) 7);
				_GM.naviNext(5,4);		
			}
		} else

		if ( keyCode == -8 ) {
			setState(MOD_MAIN);

		}
	}
	
	@Override
	public void onShow() {
		// Passing 5 or more missions unlocks entry 1, and passing 9 or more also unlocks entry 2.
		_specialIndex=0;
		_GM.loadMission();
		
		if(_GM.isLayerValue()) {
			_state=(byte)_GM.popLayerValue();
		}
		setState(_state);
		setButtonStr("");
		this._title = MLangHandler.get(71);
		
		// special games unlock by the number of missions passed
		if(_GM._missionPass >= 5)
		{
			_specialIndex=1;
		}
		
		if(_GM._missionPass >= 9)
		{
			_specialIndex=2;
		}
	}

	@Override
	public void onHide() {
	}

	@Override
	public void proc() {
		super.proc();

		if(_state == MOD_QUIZGAME)
		{
			// Touch ids 0 to _selMissionchk are mission buttons. Tapping the selected button sends
			// key 53 through keyPressed, and tapping another button only selects it. The back
			// icon's id -2 is outside this range.
			if ( MCanvas.tbox_ref >= 0 && MCanvas.tbox_ref <= _selMissionchk)
				if (_selMission == MCanvas.tbox_ref) 
					keyPressed (53);
				else 
				{
					_selMission = MCanvas.tbox_ref;
					_cDrawer.setPopup(MLangHandler.get(29+_selMission), _cDrawer.getCanvasW()-20, (byte) 1);
				}
		}
		else
		{
			// The touch helper updates _select, and the popup text is refreshed every frame to
			// match it.
			_select = (byte) MCanvas.TBox_GetMenuSelection(_select, this, true);
			if (_state != MOD_QUIZGAME)
				_cDrawer.setPopup(MLangHandler.get(_select+45), _cDrawer.getCanvasW()-20, (byte) 1);
		}
	}
}
