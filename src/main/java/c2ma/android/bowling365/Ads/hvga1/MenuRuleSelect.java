/*
 * Menu for choosing one of three rules. The items are listed vertically, with a popup that shows
 * string id _select+55 for the current selection. The popup is rebuilt on show, on every proc and
 * on keys 50 and 56. Key 53 starts a match only when _mode equals RULE_BATTLEMODE. The mode is
 * taken from a pending layer value when the menu is shown.
 */
package c2ma.android.bowling365.Ads.hvga1;

public class MenuRuleSelect extends Pb2LayerMenu {
	
	public static final int RULE_BATTLEMODE = 1;
	public static final int RULE_MSERVER = 3;
	
	/**
	 * Starts at 0 and changes only in onShow; if no layer value is pending, the mode from the
	 * previous showing stays.
	 */
	public int _mode;
	
	// # CONSTRUCTOR
	public MenuRuleSelect() {
		_strIdx		= new int[]{ 136
							   , 80
							   , 81};
	}
	
	
	/***********************************************************
	 * [getter & setter]
	 ***********************************************************/
	private void setMode(int mode) {
		_mode = mode;
	}
	
	
	/***********************************************************
	 * [CORE]
	 ***********************************************************/
	public boolean Pb2KeyPressed(int key)
	{
		super.prekeyPressed(key);
		
		if ( key == -11 ) key = -8; 

		switch (key) {
		case 50:
			// This switch doesn't change _select; keys 50 and 56 only rebuild the popup for the
			// current selection.
			_cDrawer.setPopup(MLangHandler.get(_select + 55), _cDrawer.getCanvasW()-20, (byte) 1);

			break;
		case 53:

			if ( _mode == RULE_BATTLEMODE ) keyPressBattleRuleSelect(_select);					
			break;
		case 56:

			_cDrawer.setPopup(MLangHandler.get(_select + 55), _cDrawer.getCanvasW()-20, (byte) 1);
			break;
		case -8:
			_GM.naviBack();
			break;

		}

		return true;
	}
	
	public void proc()
	{
		super.proc();
		// Runs every frame, so the selection follows touch input and the popup text always matches
		// it.
		_select = (byte)MCanvas.TBox_GetMenuSelection(_select, this, true);
		
		_cDrawer.setPopup(MLangHandler.get(_select + 55), _cDrawer.getCanvasW()-20, (byte) 1);
	}

	public void setGame(int score, byte playerType)
	{
		_GM.setGameEnviroment(_GM.getPlayer((byte)0), _GM.getPlayer((byte)1), playerType, false, score);
	}
	
	/**
	 * Select 0 gives setGame(10, 2), 1 gives (10, 7) and 2 gives (9, 8). Any other value leaves
	 * the environment as it was but still sets ending type 20 and navigates.
	 */
	public void keyPressBattleRuleSelect(int select)
	{
		if ( select == 0 )
		{
			setGame(10, (byte) 2);
		}
		else if ( select == 1)
		{
			setGame(10, (byte) 7);
		}
		else if ( select == 2 )
		{
			setGame(9, (byte) 8);
		}

		_GM.setLayerEndingType((byte) 20);
		_GM.naviNext(5, 4);
	}
	
	/**
	 * The popup drawn at the bottom indexes _strIdx with _select, so _select must stay within 0 to
	 * 2.
	 */
	public void drawMenuBody(int x, int y)
	{
		MCanvas.TBox_InitAll();
		
		// The first item is placed half an item height below y, and each later item one item
		// height lower.
		int tmpY = y + (CONST.MENU_ITEM_HEIGHT>>1);  
		
		for( int i = 0 ; i < _strIdx.length; i++ ){
			

			drawMenuButton(MLangHandler.get(_strIdx[i]) , _cDrawer.getCanvasHW(), tmpY, (byte) 0, false, i);
			tmpY +=CONST.MENU_ITEM_HEIGHT;
		}

		
		
		// draw popup
		_cDrawer.drawPopup(MLangHandler.get( _strIdx[_select]), x, _bottom_y - _cDrawer.getPopupHeight());
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}
	
	/***********************************************************
	 * [CORE END]
	 ***********************************************************/
	

	/***********************************************************
	 * [Layer FUNCTION]
	 ***********************************************************/
	public void onShow() 
	{		
		if ( _GM.isLayerValue() )
		{
			setMode(_GM.popLayerValue());
		}
		
		_title = MLangHandler.get(91);
		
		_cDrawer.setPopup(MLangHandler.get( _select + 55 ), _cDrawer.getCanvasW()-20, (byte) 1);
		this.setButtonStr("");
	}
	/***********************************************************
	 * [Layer FUNCTION END]
	 ***********************************************************/
}
