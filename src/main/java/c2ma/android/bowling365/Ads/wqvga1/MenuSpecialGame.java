/*
 * Shows a special-game menu with three entries and a grid of numbered missions, and starts a game
 * from a choice. A state byte picks the branch taken by drawing, key handling and the per-frame
 * touch handling. Each state change goes through setState, which reloads the selected mission and
 * the highest reachable mission from the game manager. Starting any game sets up the environment,
 * sets an ending type and then navigates forward. The unlock level is worked out in onShow from
 * the passed-mission count.
 */
package c2ma.android.bowling365.Ads.wqvga1;

public class MenuSpecialGame extends Pb2LayerMenu
{
	public static final byte MOD_MAIN = 1;
	public static final byte MOD_QUIZGAME = 2;
	/**
	 * Number of extra main entries unlocked, from 0 to 2; entries with an index above it are drawn
	 * with the flag set to true and ignore confirm.
	 */
	public static int _specialIndex = 0;
	public static int _selMission;
	/**
	 * Highest mission index that can be chosen, copied from the game manager's pass count; the
	 * grid shows missions 0 through this value.
	 */
	private int _selMissionchk;
	// { 게임 설정값, 핀 개수(10 = 전체), 세울 핀 번호... }
	private final byte[][] missionStatus = { 	{ 1, 2, 3, 10 },
												{ 1, 2, 2, 8 }, { 1, 4, 2, 4, 5, 8 },
												{ 1, 2, 5, 10 }, { 2, 10, 10 }, { 3, 10, 10 },
												{ 1, 5, 1, 2, 4, 7, 9 }, { 1, 5, 1, 2, 4, 6, 9 }, { 4, 10, 10 },
												{ 1, 3, 5, 7, 9 }, { 1, 3, 8, 6, 9 }, { 1, 2, 8, 6 } };
	private byte _state;

	public MenuSpecialGame()
	{
		_strIdx = new int[] { 79, 80,81 };
		_state = MOD_MAIN;
	}

	private void setState(byte state)
	{
		_state = state;
		// Both selection fields are reloaded on every state change, so leaving the grid with back
		// drops any selection that was browsed but not started.
		_selMission = _GM._missionIndex;
		_selMissionchk = _GM._missionPass;
		switch (_state)
		{
		case MOD_QUIZGAME:
			_cDrawer.setPopup(MLangHandler.get(29 + _selMission), _popupWidth, (byte) 1);
			break;
		case MOD_MAIN:
			_cDrawer.setPopup(MLangHandler.get(_select + 45), _popupWidth, (byte) 1);
			break;
		}
	}

	@Override
	public boolean Pb2KeyPressed(int keyCode)
	{
		// Key -11 is folded into -8 so both reach the same back branch in each state.
		if (keyCode == -11)
			keyCode = -8;
		switch (_state)
		{
		case MOD_MAIN:
			keyPressedMain(keyCode);
			break;
		case MOD_QUIZGAME:
			keyPressedQuiz(keyCode);
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void drawMenuBody(int _body_x, int _body_y)
	{
		int _tmpY = _body_y + (CONST.MENU_ITEM_HEIGHT >> 1);
		int i;
		MCanvas.TBox_InitAll();
		switch (_state)
		{
		case MOD_MAIN:
			for (i = 0; i < _strIdx.length; i++)
			{
						// 드로잉
						if (i > _specialIndex) drawMenuButton(MLangHandler.get(_strIdx[i]),_cDrawer.getCanvasHW(), _tmpY, (byte) 0, true, i);
						else drawMenuButton(MLangHandler.get(_strIdx[i]),_cDrawer.getCanvasHW(), _tmpY, (byte) 0, false, i);	
						// 다음*^^* Pos
						_tmpY += CONST.MENU_ITEM_HEIGHT;
			}
			// 하단 선택한버튼에 의한 박스
			// 버튼들 겹칠때
			int b_boxBot = _tmpY - CONST.MENU_ITEM_HEIGHT + (CONST.MENU_BUTTON_HEIGHT >> 1);
			int b_boxLine = _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT - _cDrawer.getPopupHeight(); 
			// When the popup top would reach the bottom of the last button, the leading is lowered
			// one step at a time until the recomputed popup fits. The original leading is restored
			// after drawing so other text keeps its spacing.
			if (b_boxLine <= b_boxBot)
			{
				int font_ori = _cDrawer.getLeading((byte) 1);
				int font_cur = font_ori;
				while (b_boxLine <= b_boxBot)
				{
					--font_cur;
					_cDrawer.setLeading((byte) 1, font_cur);
					b_boxLine = _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT - _cDrawer.getPopupHeight(true);
				}
				_cDrawer.drawPopup(MLangHandler.get(_strIdx[_select]), _body_x, b_boxLine);
				_cDrawer.setLeading((byte) 1, font_ori);
			}
			else
				_cDrawer.drawPopup(MLangHandler.get(_strIdx[_select]), _body_x, b_boxLine);
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
			break;
		case MOD_QUIZGAME:
			_cDrawer.drawString(MLangHandler.get(82), _cDrawer.getCanvasHW(), _tmpY, (byte) 1, 17);
			_cDrawer.fontHeight((byte) 1);
			_tmpY += 36; // 글자 아래 이미지
			int nwidth = _cResMgr._imgButtonSmall.getWidth();
			// Centres a four-column grid, for example half width 120 and cell width 40 give a left
			// edge of 40.
			int nLeft = _cDrawer.getCanvasHW() - ((4 * nwidth) >> 1);
			for (i = 0; i <= _selMissionchk; i++)
			{
				int curLeft = nLeft + (i % 4) * nwidth;
				// Cells fill rows of four, so mission 5 lands in column 1 of row 1; the box ids
				// match the mission indices that proc checks.
				int curTop = _tmpY + (i / 4) * nwidth;
				if (_selMission == i)
				{
					_cDrawer.drawImage(_cResMgr._imgButtonSmall, curLeft, curTop, 20);
				}
				_cDrawer.drawString(i + 1 + "", curLeft + (nwidth >> 1), curTop + (nwidth >> 1), (byte) 1, 3);
				MCanvas.TBox_Register(i, curLeft, curTop, nwidth, nwidth);
			}
			int boxBottom = _bottom_y - _cDrawer.getPopupHeight();
			String desc = MLangHandler.get(83) + "  " + (_selMission + 1);
			_cDrawer.drawPopup(desc, _body_x, boxBottom);
			_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false); // 하단박스
			break;
		}
	}

	public void keyPressedMain(int keyCode)
	{
		super.prekeyPressed(keyCode);
		switch (keyCode)
		{
		case 50:
		case 56:
			_cDrawer.setPopup(MLangHandler.get(_select + 45), _cDrawer.getCanvasW() - 20, (byte) 1);
			break;
		}
		
		if (keyCode == 53)
		{
			switch (_select)
			{
			case 0:
				setState(MOD_QUIZGAME);
				break;
			case 1:	
				if(_specialIndex >= 1){
					_GM.setGameEnviroment(_GM.getPlayer((byte) 0), null, 7, false, 10, _GM.setPinsStatus(true), (byte) 2, (short) 200);
					_GM.setLayerEndingType((byte) 11);
					// Entry 1 is started only once at least five missions are passed; otherwise
					// confirm does nothing.
					_GM.naviNext(5, 4);
				}
				break;
			case 2:
				if(_specialIndex >= 2){
					_GM.setGameEnviroment(_GM.getPlayer((byte) 0), null, 8, false, 9, _GM.setPinsStatus(true), (byte) 2, (short) 180);
					_GM.setLayerEndingType((byte) 14);
					_GM.naviNext(5, 4);
				}
				break;
			}
		} else
		{
			if (keyCode == -8)
			{
				// A layer value of 2 is stored before going back.
				_GM.putLayerValue(2);
				_GM.naviBack();
			}
		}
	}

	public void keyPressedQuiz(int keyCode)
	{
		switch (keyCode)
		{
		case 52:
			_selMission--;
			// Left and right wrap around the reachable range, so moving left from 0 goes to the
			// highest reachable mission.
			if (_selMission < 0)
				_selMission = _selMissionchk;
			_cDrawer.setPopup(MLangHandler.get(29 + _selMission), _cDrawer.getCanvasW() - 20, (byte) 1);
			break;
		case 54:
			_selMission++;
			if (_selMission > _selMissionchk)
				_selMission = 0;
			_cDrawer.setPopup(MLangHandler.get(29 + _selMission), _cDrawer.getCanvasW() - 20, (byte) 1);
			break;
		}
		if (keyCode == 53)
		{
			// Only missions whose data entry is 1 can be started.
			if (_GM._nMissionData[_selMission] == 1)
			{
				short printVal = 0;
				// A pin count of 10 raises all pins. Otherwise all pins are cleared and only the
				// listed ones are raised. For example, the row {1,4,2,4,5,8} raises pins 2, 4, 5
				// and 8 and passes 1 as the setting.
				if (missionStatus[_selMission][1] == 10)
					printVal = _GM.setPinsStatus(true);
				else if (missionStatus[_selMission][1] != 10)
				{
					printVal = _GM.setPinsStatus(false);
					for (int i = 0; i < missionStatus[_selMission][1]; i++)
					{
						printVal = _GM.setOnePinStatus(printVal, missionStatus[_selMission][i + 2], true);
					}
				}
				_GM.setGameEnviroment(_GM.getPlayer((byte) 0), null, 6, false, missionStatus[_selMission][0], printVal, (byte) 3,
						printVal);
				// The chosen mission and pass count are written back, so reopening the grid starts
				// on this mission.
				_GM._missionIndex = _selMission;
				_GM._missionPass = _selMissionchk;
				_GM.setLayerEndingType((byte) 7);
				_GM.naviNext(5, 4);
			}
		}
		else if (keyCode == -8)
		{
			setState(MOD_MAIN);
		}
	}

	@Override
	public void onHide()
	{
	}

	@Override
	public void onShow()
	{
	// The unlock level is reset and then raised below, at five passes for entry 1 and at nine
	// passes for entry 2.
	_specialIndex = 0;
		_GM.loadMission();
		
		if(_GM.isLayerValue())
		{
			// A stored layer value returns the menu to the state it had before.
			_state = (byte)_GM.popLayerValue();
		}
		setState(_state);
		setButtonStr("");
		_title = MLangHandler.get(71);
		if(_GM._missionPass >= 5){
			_specialIndex = 1;
		}
		if(_GM._missionPass >= 9){
			_specialIndex = 2;	
		}
	}

	@Override
	public void proc()
	{
		super.proc();
		if (_state == MOD_QUIZGAME) // 서브메뉴
		{
			// Touch ids outside 0 to the reachable maximum, such as the back icon's -2, are not
			// handled here. Tapping the mission already selected acts as confirm, and tapping
			// another one only selects it.
			if (MCanvas.tbox_ref >= 0 && MCanvas.tbox_ref <= _selMissionchk)
			{
				if (_selMission == MCanvas.tbox_ref)
					keyPressed(53);
				else
				{
					_selMission = MCanvas.tbox_ref;
					_cDrawer.setPopup(MLangHandler.get(29 + _selMission), _cDrawer.getCanvasW() - 20, (byte) 1);
				}
			}
		}
		else
		{
			_select = (byte)MCanvas.TBox_GetMenuSelection(_select, this, true);
			if (_state != MOD_QUIZGAME)
				_cDrawer.setPopup(MLangHandler.get(_select + 45), _cDrawer.getCanvasW() - 20, (byte) 1);
		}
	}
}
