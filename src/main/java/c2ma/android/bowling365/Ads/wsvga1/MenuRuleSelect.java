/*
 * Rule selection menu with three items in one centred column. A popped layer value sets _mode, and
 * only RULE_BATTLEMODE acts on select, setting up the game for players 0 and 1 and moving on. The
 * hint popup text (string _select + 55) is rebuilt on show, on every proc frame and on keys 50 and
 * 56.
 */
package c2ma.android.bowling365.Ads.wsvga1;

public class MenuRuleSelect extends Pb2LayerMenu{

	public MenuRuleSelect(){
		int strIdx[] = { 136, 80, 81 };
		_strIdx = strIdx; 
	}

	public static final int RULE_BATTLEMODE	= 1;
	public static final int RULE_MSERVER		= 3;
	public int _mode;

	private void setMode(int t) {
		_mode = t;
	}

	public void onShow() {
		
		if(_GM.isLayerValue()) setMode(_GM.popLayerValue());        

		_title = MLangHandler.get(91);
		_cDrawer.setPopup(MLangHandler.get(_select + 55), _cDrawer.getCanvasW() - 20,(byte) 1);
		this.setButtonStr("");
	}

	public void proc() {
		super.proc();
		_select = (byte)MCanvas.TBox_GetMenuSelection(_select, this, true); 	
		_cDrawer.setPopup(MLangHandler.get(_select + 55), _cDrawer.getCanvasW() - 20,(byte)1);
	}

	public boolean Pb2KeyPressed( int keyCode ) {
		super.prekeyPressed(keyCode);
		
		if(keyCode == -11) keyCode = -8;
		
		switch( keyCode ) {		
		case 53: {
			switch(_mode){
			case RULE_BATTLEMODE: {
				this.keyPressBattleRuleSelect(_select);
				break;
			}
			}
			break;		
		}

		case 50: {
			_cDrawer.setPopup(MLangHandler.get(_select + 55), _cDrawer.getCanvasW() - 20,(byte)1);
			break;
		}

		case 56: {
			_cDrawer.setPopup(MLangHandler.get(_select + 55), _cDrawer.getCanvasW() - 20,(byte)1);
			break;
		}


		case -8:      // back
			_GM.naviBack();
			break;

		}
		return true;
	}

	public void drawMenuBody(int x, int y) {
		MCanvas.TBox_InitAll();

		int yy = y + (CONST.MENU_ITEM_HEIGHT >> 1);
		int xx;        
		for(int i=0; i < _strIdx.length; i++){
			xx = _cDrawer.getCanvasHW();
			this.drawMenuButton(MLangHandler.get(_strIdx[i]),xx,yy, (byte) 0, false, i);
			yy+= CONST.MENU_ITEM_HEIGHT;	       	  	    
		}  

		// The popup is drawn at the bottom, with its top one popup height above _bottom_y.
		_cDrawer.drawPopup(MLangHandler.get(_strIdx[_select]),x, _bottom_y - _cDrawer.getPopupHeight());
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}
	
	public void keyPressBattleRuleSelect(int _select){
	    // Item 0 gives environment 10 type 2, item 1 gives environment 10 type 7, and item 2 gives
	    // environment 9 type 8; any other index still navigates, without calling setGame.
	    if( _select == 0 ) setGame( 10, (byte) 2);      
	    else if ( _select == 1 ) setGame( 10, (byte) 7);
	    else if ( _select == 2 ) setGame( 9, (byte) 8);
	    
	    _GM.setLayerEndingType((byte) 20);
	    _GM.naviNext(5, 4);
	  }
	  
	  public void setGame(int enviroment, byte type) {
	    // Uses players 0 and 1 as currently stored in _GM.
	    _GM.setGameEnviroment(_GM.getPlayer((byte)0), _GM.getPlayer((byte)1), type, false, enviroment);	
	  }
}
