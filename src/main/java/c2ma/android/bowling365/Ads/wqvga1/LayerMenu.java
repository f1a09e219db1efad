/*
 * Shows the main menu: two logo images on top, then one or two buttons whose string indices sit in
 * _strIdx. Input comes from keys, UIManager controls and touch boxes. onShow fixes the button list
 * on first show, shows UIManager and the ad banner, and computes where buttons start below the
 * logos. keyPressed normalizes keys and Pb2KeyPressed acts on them. Select on index 0 calls
 * naviNext(12); on index 1, which exists only with the buy entry, it stores the buy URL in MC and
 * sets the exit flag.
 */
package c2ma.android.bowling365.Ads.wqvga1;

import c2ma.android.UIManager;

public class LayerMenu extends Pb2LayerMenu 
{

    private int menuStartY;
    private boolean bMenuLoaded = false;
    private int demoCounter=0;
    
    /**
     * Set to 354 only when the buy entry is shown; drawMenuBody compares against it to draw the
     * _ByeGame label.
     */
    public static int STR_BUYGAME_JAD;

    public LayerMenu()
    {
    	// Main menu
    	_strIdx = new int[] {352, 65, 68};
    }

    public void onShow()
    {
        // The list is fixed on first show only, replacing the constructor's three entries, so a
        // later change to _bmoreGameMenu does not alter it.
        if (!bMenuLoaded)
        {
            if (_bmoreGameMenu)
            {
                STR_BUYGAME_JAD = 354;
                _strIdx = new int[] {352, STR_BUYGAME_JAD};
            }
            else
            {
                _strIdx = new int[] {352};
            }
            bMenuLoaded = true;
        }
    	
    	UIManager.get().show();

        MCanvas.showAdBanner();

        // Buttons start at the bottom of the second logo, drawn right under the first at y 5, e.g.
        // heights 30 and 50 give 85.
        menuStartY = _cResMgr._menuBowling.getHeight() + 5 + _cResMgr._menu365.getHeight();

        initMenu();
    }

    public boolean keyPressed(int key) {
        int keycode = MC._cRef.getGameAction(key);
        // UIManager keys pass through unchanged so codes 9903, 9904 and 9910 reach Pb2KeyPressed;
        // other keys are mapped by getKey.
        if (!UIManager.get().isUIkey(key))
        {
		     keycode = getKey(keycode, key);           
		   	 return Pb2KeyPressed(keycode);
        }
        else
        {	
			return Pb2KeyPressed(key);
        }
   }

    public boolean Pb2KeyPressed(int key) {
        if (_bmoreGameMenu)
        {
        	// With the buy entry, navigation is bounded to indices 0..length-1.
        	super.prekeyPressed(key, 0, _strIdx.length-1);
        }
		else
		{
        	super.prekeyPressed(key);
		}
    	if (key == -11)
        {
            _cSoundPlayer.stopAllSounds();
            MC._cRef._bExit = true;
        }
    	// display option
	    else if(key == -6)
                {
	    	UIManager.get().doRolloutSettings();            
	        }
	    else if(UIManager.get().isUIkey(key))
	    {
	    	// control popup and options layer
	        if (key == 9903)
	        {
	            // Queues 0 for the next layer, read with popLayerValue the way LayerIntro.onShow
	            // reads its mode, then navigates to 14.
	            _GM.putLayerValue(0);
	            _GM.naviNext(14);
	        }

            else if(key == 9904)
            {
                // Toggles sound, resets the player's start time and saves the option.
                _GM.toggleSoundOption();
                _cSoundPlayer._lSoundStartTime = 0;
                _GM.saveOption();
            }
            else if(key == 9910)
            {
            	_GM.naviNext(13);
            }
	    }
        // Select acts on _select; index 1 does something only when the buy entry exists. The
        // method always returns false.
        if (key == 53)
        {
            switch(_select)
            {
            case 0:
                _GM.naviNext(12);
                break;
            case 1:
                if (_bmoreGameMenu)
                {
                    _cSoundPlayer.stopAllSounds();
                    _GM.setSoundOption(false);
                    MC._krisUrl = _ByeUrl;
                    MC._cRef._bExit = true;
                }
                break;
            default:
                break;
            }
        }
        return false;
    }

	public int drawMenuTop()
	{
		return menuStartY;
	}

    public void drawMenuBody(int currentTop, int buttonHeight)
    {
        _GM.setNetworking(false);
	    MCanvas.TBox_InitAll();
        //Draw Title
        _cDrawer.drawImage(_cResMgr._menu365, (_cDrawer.getCanvasW() >> 1) - (_cResMgr._menuBowling.getWidth() >> 1) , 5, 20);
        _cDrawer.drawImage(_cResMgr._menuBowling, _cDrawer.getCanvasW() >> 1 , _cResMgr._menu365.getHeight() + 5, 17);
        // The currentTop argument is ignored; rows start 10 px below menuStartY.
        currentTop = getMenuY() + 10;
        for( int i = 0; i < _strIdx.length; i++ )
        {
	    	int buttonWidth = _cDrawer.getCanvasW() >> 2;
            // A lone button is centered. With two, index 1 moves to three quarters of the width
            // but is pulled left so its right half ends before W - MENU_BOTTOMBAR_HEIGHT - 10,
            // e.g. W=480, bar 40 and a 200-wide button give 360+100 > 430, so x becomes 330.
            if (_strIdx.length == 1)
                buttonWidth = _cDrawer.getCanvasHW();
            if( i % 2 == 1 ) {
            	buttonWidth +=  _cDrawer.getCanvasHW();
                if (buttonWidth + (_cResMgr._imgButton.getWidth() >> 1) > _cDrawer.getCanvasW() - CONST.MENU_BOTTOMBAR_HEIGHT - 10)
                        buttonWidth = (_cDrawer.getCanvasW() - CONST.MENU_BOTTOMBAR_HEIGHT -10)-(_cResMgr._imgButton.getWidth() >> 1);
            }
            
            int buttonY = currentTop + (CONST.MENU_BUTTON_HEIGHT >> 1);
            if(_strIdx[i] == STR_BUYGAME_JAD)
            	drawMenuButton(_ByeGame, buttonWidth, buttonY, (byte)0, false, i);
            else
            	drawMenuButton(MLangHandler.get(_strIdx[i]), buttonWidth, buttonY, (byte)0, false, i);
            currentTop =  i % 2 == 1 ? CONST.MENU_ITEM_HEIGHT + currentTop : currentTop;
        }
    }

    public void drawMenuButton()
	{
		drawMenuButton(true);
    	if(isDemo)
		{
                    String demoString = MLangHandler.get(329);
                    int demoStringWidth = _cDrawer.strWidth((byte)1, demoString);
                    // The demo label blinks on a 21-frame cycle: its area is cleared every frame
                    // and the text drawn while the counter is 11..21, after which the counter
                    // resets to 0.
                    demoCounter++;
                    _cDrawer.fillRect(_cDrawer.getCanvasW() - demoStringWidth-1, 1,
                                    demoStringWidth, _cDrawer.fontHeight((byte) 1), 0xFFFFFF);
                    if (demoCounter > 10 ) {
                            _cDrawer.drawString(demoString, (_cDrawer.getCanvasW()-1),  1, (byte)1, 24);}
                    if (demoCounter > 20 ) demoCounter = 0;
		}
    	if(_cResMgr._imgDateIcon != null)
    	{
    		_cDrawer.drawImage(_cResMgr._imgDateIcon, _cDrawer.getCanvasHW(), _cDrawer.getCanvasH(), 33);
    	}
	}

    public int getMenuY()
    {
    	return menuStartY;
    }
    
    public void initMenu() {
        _GM.setNetworking(false);
        _title = MLangHandler.get(61);//menu..
    }
    
    public void proc()
    {
		super.proc();

		// -10 means no touch box was hit; otherwise the box index becomes _select and 53 is sent
		// through keyPressed to confirm it.
		if(MCanvas.tbox_ref != -10)
		{
			_select = (byte) MCanvas.tbox_ref;
			
			keyPressed(53);
		}
    }

}
