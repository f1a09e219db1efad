/*
 * Runs a two-mode special-game menu: a main list of three entries and a numbered grid for picking
 * a mission. onShow loads mission progress from _GM, restores a pending mode, and derives
 * _specialIndex from _missionPass; that value unlocks the second and third main entries. setState
 * then copies the saved mission choice back from _GM. Keys arrive through Pb2KeyPressed and
 * touches through proc; both update _select or _selMission and the popup text that drawMenuBody
 * renders each frame. Confirming a mission builds a pin layout from missionStatus, hands it to
 * _GM.setGameEnviroment and writes the choice back to _GM before moving to the next layer.
 */
package c2ma.android.bowling365.Ads.installer;

public class MenuSpecialGame extends Pb2LayerMenu
//-------------------------------
{
	
    public final static byte MOD_MAIN			= 1;
    public final static byte MOD_QUIZGAME		= 2;    
    
    /**
     * Current mode, MOD_MAIN or MOD_QUIZGAME; it picks both the key handler and the drawing
     * branch.
     */
    private byte _state;
	// { 프레임 수, 세울 핀 개수(10 = 전체), 핀 번호... }
	private final byte[][] missionStatus =
    	{
	    	{ 1, 2, 3, 10 }, 				// Mission 1
	    	{ 1, 2, 2, 8 }, 				// Mission 2
	    	{ 1, 4, 2, 4, 5, 8 }, 			// Mission 3
	    	{ 1, 2, 5, 10 }, 				// Mission 4
	    	{ 2, 10, 10 }, 					// Mission 5
	    	{ 3, 10, 10 }, 					// Mission 6
	    	{ 1, 5, 1, 2, 4, 7, 9 }, 		// Mission 7
	    	{ 1, 5, 1, 2, 4, 6, 9 }, 		// Mission 8
	    	{ 4, 10, 10 }, 					// Mission 9
	    	{ 1, 3, 5, 7, 9 }, 				// Mission 10
	    	{ 1, 3, 8, 6, 9 }, 				// Mission 11
	    	{ 1, 2, 8, 6 }, 				// Mission 12
    	};
    /**
     * Highlighted mission, zero-based; every setState call resets it from _GM._missionIndex, so
     * browsing that is not confirmed is dropped when the mode changes.
     */
    public static int _selMission;
    /**
     * Highest mission index the grid offers, copied from _GM._missionPass; with a value of 3 the
     * grid shows missions 1 to 4.
     */
    private int _selMissionchk;
    
    /**
     * Highest unlocked main entry, set in onShow: 0 allows only the mission grid, 1 adds entry 1,
     * and 2 adds entry 2.
     */
    public static int _specialIndex; 
    
    public MenuSpecialGame()
    {
			
		// Language-table indexes of the three main entries; an entry's position in this array is
		// its _select value.
		_strIdx = new int[] {79,80,81};
		_state = MOD_MAIN;
    }
    
    private void setState(byte state)
    {
        _state = state;
        // Reloads the mission choice and range from _GM on every mode change, so both modes start
        // from the last confirmed mission.
        _selMission = _GM._missionIndex;
    	_selMissionchk = _GM._missionPass;
        switch (state)
        {
             case MOD_MAIN:
            	// The main-mode popup describes the highlighted entry with text index _select+45;
            	// the quiz-mode popup describes the highlighted mission with index _selMission+29.
            	_cDrawer.setPopup( MLangHandler.get(_select+45), _popupWidth, (byte) 1);			 			
            	break;
             case  MOD_QUIZGAME:
             	_cDrawer.setPopup( MLangHandler.get(_selMission+29), _popupWidth, (byte) 1);			 
            	break;

        }
    }
    
    // 키 이벤트
    public boolean Pb2KeyPressed(int key)
    {
        // Key -11 is treated as the back key -8, so both reach the same back handling in either
        // mode.
        if (key == -11) {
        	key = -8;
        }
    
    	switch (_state)
    	{
    	case MOD_MAIN:
        	keyPressedMain(key);
        	break;
    	case MOD_QUIZGAME:
        	keyPressedQuiz(key);
        	break;
    	}

		// Always reports the key as consumed.
		return true;

    }

    
    public void drawMenuBody(int x, int start_y)
    //----------------------------------------------
    {
    	int popup_y;
 		int base_y = start_y + (CONST.MENU_ITEM_HEIGHT>>1); 	
        MCanvas.TBox_InitAll();

        switch (_state)
        {
        case MOD_MAIN:	
     		for ( int i =0; i < _strIdx.length; i++) 
 			{	
           		// Entries above _specialIndex get true as the fifth argument; with _specialIndex
           		// 1, entries 0 and 1 get false and entry 2 gets true.
           		if (i > _specialIndex)
       			{
           			drawMenuButton(MLangHandler.get(_strIdx[i]), _cDrawer.getCanvasHW(), base_y, (byte) 0, true, i);
       			}
           		else
       			{
            			drawMenuButton(MLangHandler.get(_strIdx[i]), _cDrawer.getCanvasHW(), base_y, (byte) 0, false, i);
       			}

         		
         		base_y += CONST.MENU_ITEM_HEIGHT;
 			}					
     		// Bottom edge of the last button: base_y has already moved one row past it, so one row
     		// height is taken back and half a button height is added.
     		int menuBottom_y =  base_y - CONST.MENU_ITEM_HEIGHT  + (CONST.MENU_BUTTON_HEIGHT>>1);
     		popup_y = _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT - _cDrawer.getPopupHeight();
     		if (popup_y <= menuBottom_y)
     		{
     			// 팝업이 메뉴와 겹치지 않을 때까지 줄 간격을 줄인다
     			int orgleading = _cDrawer.getLeading((byte) 1);
     			int nowleading = orgleading;
     			// Each pass shrinks the popup's line spacing by one and measures again, until the
     			// popup's top lies below the menu's bottom edge.
     			while(popup_y <= menuBottom_y)
     			{
     				nowleading--;
     				_cDrawer.setLeading((byte) 1, nowleading);
     				popup_y = _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT - _cDrawer.getPopupHeight(true);
     			}
    			_cDrawer.drawPopup(MLangHandler.get(_strIdx[_select]), x, popup_y);    			
     			// Restores the spacing, so the shrink affects only this frame's drawing.
     			_cDrawer.setLeading((byte) 1, orgleading);     			
     		}
     		else
     			_cDrawer.drawPopup(MLangHandler.get(_strIdx[_select]), x, popup_y);
     		
            _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);

            break;
            
        case MOD_QUIZGAME:

        	_cDrawer.drawString(MLangHandler.get(82), _cDrawer.getCanvasHW(), base_y, (byte) 1, 17);
        	_cDrawer.fontHeight((byte) 1);
        		
        	base_y += 36;
    		int gap = _cResMgr._imgButtonSmall.getWidth();
    		int GridMode = 4;
    		// Centres a four-column grid whose cells are as wide as the small button image.
    		int box_base_x = _cDrawer.getCanvasHW() - ((GridMode * gap) >> 1);
    		int box_base_y = base_y;
    		
            // 선택된 미션 표시
    		for( int i = 0; i <= _selMissionchk; i++ )
    		{
    			// Cell i sits at column i%4 and row i/4, so mission index 5 lands in column 1 of
    			// row 1; the loop runs to _selMissionchk inclusive, drawing _selMissionchk+1
    			// cells.
    			int box_org_x = box_base_x + ((i % GridMode) * gap);
    			int box_org_y = box_base_y + ((i / GridMode) * gap);
    			
    			if (_selMission == i)
    				_cDrawer.drawImage(_cResMgr._imgButtonSmall, box_org_x, box_org_y, 20);
    			
    			_cDrawer.drawString("" + (i+1) , box_org_x + (gap>>1), box_org_y + (gap>>1), (byte) 1, 3);  
    			// Each cell is registered as a touch box with its mission index as the id, which
    			// proc reads back from MCanvas.tbox_ref.
    			MCanvas.TBox_Register(i, box_org_x, box_org_y, gap, gap);


    		}
    		popup_y =  _bottom_y - _cDrawer.getPopupHeight();
    		// The popup shows the one-based mission number.
    		String stringful = MLangHandler.get(83) + "  " + (_selMission+1);
    		_cDrawer.drawPopup(stringful, x, popup_y);
    		
    		
            _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);

        	
            break;
	        
        }
 
    }
    
    public void keyPressedMain(int key)
    //-----------------------------------
    {
        // The base menu handles the key first; the popup refresh and the confirm branch below read
        // _select after it.
        super.prekeyPressed(key);

        switch (key)
        {
         case 50:
         case 56:
        	 // Keys 50 and 56 refresh the popup text for the entry that is now highlighted.
        	 _cDrawer.setPopup( MLangHandler.get(_select+45), _cDrawer.getCanvasW()-20, (byte) 1);			 
        	 break;
        }

        // Key 53 confirms. Entry 0 switches to the mission grid; entries 1 and 2 start a game only
        // once _specialIndex has reached their position, and otherwise nothing happens.
        if (key == 53)
        {
         	switch (_select)
         	{
             case 0:
                 setState(MOD_QUIZGAME);
            	 break;
             case 1:
            	if (_specialIndex >= 1)
            	{	 
                    // Same call shape as the mission start in keyPressedQuiz, here with 10 in the
                    // frame-count position and a full pin set; entry 2 passes 9.
                    _GM.setGameEnviroment(_GM.getPlayer((byte) 0), null, 7, false, 10, _GM.setPinsStatus(true), (byte) 2, 200);
                    _GM.setLayerEndingType((byte) 11); //endinglayer
                    _GM.naviNext(5, 4);
            	}
                break;
             case 2:
            	 if (_specialIndex >= 2)
            	 {	 
                     _GM.setGameEnviroment(_GM.getPlayer((byte) 0), null, 8, false, 9, _GM.setPinsStatus(true), (byte) 2, 180);
                     _GM.setLayerEndingType((byte) 14); //endinglayer
                     _GM.naviNext(5, 4);
            	 }
                 break;

         	}
        }
        else if (key == -8)
        {
            // Stores the value 2 as a layer value before leaving this layer.
            _GM.putLayerValue(2);
            _GM.naviBack();
        }
        
    }

    public void keyPressedQuiz(int key)
    //-----------------------------------
    {
        switch (key)
        {
         case 52:
        	 // Keys 52 and 54 cycle through the unlocked missions with wrap-around: with
        	 // _selMissionchk 3, stepping back from 0 goes to 3 and stepping on from 3 goes to 0.
        	 if (--_selMission < 0) 
        		 _selMission = _selMissionchk;                 	                 		  	
        	_cDrawer.setPopup( MLangHandler.get(_selMission+29), _cDrawer.getCanvasW()-20, (byte) 1);			 
             break;
         case 54:
        	 if (++_selMission > _selMissionchk) 
        		 _selMission = 0;
             _cDrawer.setPopup( MLangHandler.get(_selMission+29), _cDrawer.getCanvasW()-20, (byte) 1);			 
             break;
        }

        if (key == 53)
        {
        	// A mission starts only when its entry in _nMissionData equals 1.
        	if (_GM._nMissionData[_selMission] == 1)
    		{
            	short missionPinsStatus = 0;
            	
            	// Each row holds frames, then pin count, then pin numbers; a count of 10 sets all
            	// pins and ignores the rest of the row.
            	if (missionStatus[_selMission][1] == 10)
            	{
                	missionPinsStatus = _GM.setPinsStatus(true);
            	}
            	else if (missionStatus[_selMission][1] != 10)
            	{
                	missionPinsStatus = _GM.setPinsStatus(false);
                	// Otherwise pins are set one at a time from an empty rack; mission 3, {1, 4,
                	// 2, 4, 5, 8}, gives one frame with pins 2, 4, 5 and 8 set.
                	for (int i=0; i< missionStatus[_selMission][1]; i++)
                		missionPinsStatus = _GM.setOnePinStatus(missionPinsStatus, missionStatus[_selMission][i+2], true);
            	}

            	 

                 _GM.setGameEnviroment(_GM.getPlayer((byte) 0), null, 6, false, missionStatus[_selMission][0], missionPinsStatus, (byte) 3, missionPinsStatus);


                 // Writing the choice back to _GM lets setState restore the same highlight and
                 // range when this layer is shown again.
                 _GM._missionIndex = _selMission;
                 _GM._missionPass = _selMissionchk;
                 _GM.setLayerEndingType((byte) 7); //endinglayer
                 _GM.naviNext(5, 4);
    		}
        }
        else if (key == -8)
        {

            // Back returns to the main list; setState also reloads _selMission from _GM, dropping
            // unconfirmed browsing.
            setState(MOD_MAIN);        	
        }
        
    }

    public void onShow()
    //--------------------
    {
        _specialIndex = 0;
    	// Mission progress is loaded before setState copies _missionIndex and _missionPass.
    	_GM.loadMission();
        // A pending layer value overrides the remembered mode.
        if (_GM.isLayerValue())
        	_state = (byte)_GM.popLayerValue();
        setState(_state);
		setButtonStr("");
		_title = MLangHandler.get(71);
		
		// A _missionPass of 5 to 8 unlocks entry 1; 9 or more unlocks entry 2 as well.
		if (_GM._missionPass >= 5)
		{
			_specialIndex = 1;
		}
		if (_GM._missionPass >= 9)
		{
			_specialIndex = 2;
		}
    }
    
    public void onHide()
    //--------------------
    {
    }  
    
    public void proc()
    //-----------------
    {
        super.proc();
        if( _state == MOD_QUIZGAME)
        {
            // Only touch boxes for drawn cells are accepted. A tap on the already highlighted cell
            // sends key 53 through keyPressed; a tap on another cell only moves the highlight.
            if( MCanvas.tbox_ref >= 0 && MCanvas.tbox_ref <= _selMissionchk )
            {
                if( _selMission == MCanvas.tbox_ref )
                    keyPressed(53);
                else
                {
                	_selMission = MCanvas.tbox_ref;
                	_cDrawer.setPopup( MLangHandler.get(_selMission+29), _cDrawer.getCanvasW()-20, (byte) 1);			 
                }
            }
        }
        else
        {
            // In main mode the touch selection replaces _select, and the popup text is rebuilt
            // every frame.
            _select = (byte) MCanvas.TBox_GetMenuSelection(_select, this, true);
            if( _state != MOD_QUIZGAME)
            	_cDrawer.setPopup( MLangHandler.get(_select+45), _cDrawer.getCanvasW()-20, (byte) 1);			 
        }
        
    }

}
