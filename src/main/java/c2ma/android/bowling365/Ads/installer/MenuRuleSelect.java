/*
 * Menu of three rule choices, each with a description popup built from string _select + 55 and
 * rebuilt on every proc. onShow reads _mode from a pending layer value. Key 5 starts a game only
 * when _mode is RULE_BATTLEMODE, using both player 0 and player 1. Selection comes from the touch
 * boxes in proc, not from the arrow keys.
 */
package c2ma.android.bowling365.Ads.installer;

public class MenuRuleSelect extends Pb2LayerMenu{
	public static final int RULE_BATTLEMODE =1;
	public static final int RULE_MSERVER =3;
	
	/**
	 * Only RULE_BATTLEMODE starts a game on confirm; any other mode ignores key 5.
	 */
	public int _mode;	
	
	public MenuRuleSelect(){
		_strIdx = new int[]{136,
							80,
							81
							};
	}
	
	private void setMode(int val){ _mode = val; }
	
	public boolean Pb2KeyPressed( int iKey ) 
	{
		super.prekeyPressed( iKey );
		if( iKey == -11)
			iKey = -8;
		
		switch( iKey )
		{
		case -8:
			_GM.naviBack();
			break;
		case 53:
			
			if( _mode == RULE_BATTLEMODE)
				keyPressBattleRuleSelect(_select);
			break;
		// Keys 2 and 8 only refresh the popup text; they do not change _select.
		case 50:
			_cDrawer.setPopup(MLangHandler.get(_select + 55),_cDrawer.getCanvasW()-20,(byte)1);
			break;
		case 56:
			_cDrawer.setPopup(MLangHandler.get(_select + 55),_cDrawer.getCanvasW()-20,(byte)1);
			break;
		}
		return true;
	}

	@Override
	public void drawMenuBody( int iTop, int iBottom) 
	{
		MCanvas.TBox_InitAll();
		
		// Items are stacked in one centred column, starting half an item height below the header.
		int y = iBottom + ( CONST.MENU_ITEM_HEIGHT >> 1);
		
		for(int i=0;i<_strIdx.length;i++)
		{
			drawMenuButton(MLangHandler.get(_strIdx[i]), _cDrawer.getCanvasHW(), y, (byte)0, false, i );
			y += CONST.MENU_ITEM_HEIGHT;
		}
		
		_cDrawer.drawPopup(MLangHandler.get(_strIdx[_select]), iTop, _bottom_y-_cDrawer.getPopupHeight());
		
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
		
	}

	public void keyPressBattleRuleSelect(int idx){
		// Maps the choice to (environment, type): 0 gives (10, 2), 1 gives (10, 7), 2 gives (9,
		// 8). Any other index sets no game but still sets the ending type and navigates.
		if(idx==0){
			setGame(10, (byte)2);
		}
		else if(idx==1){
			setGame(10, (byte)7);
		}
		else if(idx==2){
			setGame(9, (byte)8);
		}
		_GM.setLayerEndingType((byte)20 );

		_GM.naviNext(5, 4);
	}

	@Override
	public void onShow(){
		if(_GM.isLayerValue()) setMode((int)_GM.popLayerValue());
		
		_title = MLangHandler.get( 91 );
		
		_cDrawer.setPopup(MLangHandler.get(_select + 55),_cDrawer.getCanvasW()-20,(byte)1);
		
		setButtonStr("");
	}
	
	@Override
	public void proc(){
		super.proc();
		// Reads the touch selection every frame and then rebuilds the popup for it.
		_select = (byte)MCanvas.TBox_GetMenuSelection(_select, this, true);		
		_cDrawer.setPopup(MLangHandler.get(_select + 55),_cDrawer.getCanvasW()-20,(byte)1);
	}
	
	public void setGame(int enviroment, byte type){
		_GM.setGameEnviroment(_GM.getPlayer((byte)0), _GM.getPlayer((byte)1), type, false,  enviroment);
	}

}
