/*
 * A vertical list of three battle rules. Each frame, proc reads the touched item into _select and
 * rebuilds a popup from string 55 + _select. onShow pops an optional mode. Key 53 starts a game
 * between players 0 and 1 and navigates on, but only when _mode is RULE_BATTLEMODE.
 */
package c2ma.android.bowling365.Ads.wqvga1;

public class MenuRuleSelect extends Pb2LayerMenu{
	public static final int RULE_BATTLEMODE = 1;
	public static final int RULE_MSERVER = 3;
	
	public int _mode = 0;
	
	private void setMode(int mode){
		_mode = mode;
	}
	
	
	
	public MenuRuleSelect(){
		_strIdx = new int[]{ 136,80, 81 };
	}
	
	public boolean Pb2KeyPressed(int keyCode) {
		super.prekeyPressed(keyCode);
		
		if (keyCode == -11) keyCode = -8;
		
		switch(keyCode){
		case -8:
			_GM.naviBack();
			break;
		case 50:
			// Keys 50 and 56 only rebuild the popup for the current _select here.
			_cDrawer.setPopup(MLangHandler.get(55 + _select), _cDrawer.getCanvasW() - 20, (byte)1);
			break;
		case 56:
			_cDrawer.setPopup(MLangHandler.get(55 + _select), _cDrawer.getCanvasW() - 20, (byte)1);
			break;
		case 53:
			if (_mode == RULE_BATTLEMODE) {
				keyPressBattleRuleSelect(_select);
			}
			break;
		}
		
		
		return true;
	}
	
	public void drawMenuBody(int left, int right) {
		
		MCanvas.TBox_InitAll();
		
		int gap = CONST.MENU_ITEM_HEIGHT>>1;
		// Items start half an item height below the value passed as right and are centred
		// horizontally.
		int y = right + gap;
		for(int i = 0; i < _strIdx.length; i++){
			String str = MLangHandler.get(_strIdx[i]);
			drawMenuButton(str, _cDrawer.getCanvasHW(), y, (byte)0, false, i);
			y += CONST.MENU_ITEM_HEIGHT;
		}
		
		_cDrawer.drawPopup(MLangHandler.get(_strIdx[_select]), left, _bottom_y - _cDrawer.getPopupHeight());
		
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}
	
	public void proc(){
		super.proc();
		
		_select = (byte)MCanvas.TBox_GetMenuSelection(_select, this, true);
		
		_cDrawer.setPopup(MLangHandler.get(55 + _select), _cDrawer.getCanvasW() - 20, (byte)1);
	}
	
	public void onShow(){
		if (_GM.isLayerValue()) setMode((int)_GM.popLayerValue());
		_title = MLangHandler.get(91);
		_cDrawer.setPopup(MLangHandler.get(55 + _select), _cDrawer.getCanvasW() - 20, (byte)1);
		setButtonStr("");
	}
	
	public void keyPressBattleRuleSelect(int rule) {
		// Rule 0 gives 10 frames in mode 2, rule 1 gives 10 frames in mode 7 and rule 2 gives 9
		// frames in mode 8. Any other value leaves the environment unset but still navigates.
		if (rule == 0) {
			setGame(10, (byte)2);
		} else if (rule == 1) {
			setGame(10, (byte)7);
		} else if (rule == 2) {
			setGame(9, (byte)8);
		}
		
		_GM.setLayerEndingType((byte)20);
		_GM.naviNext(5, 4);
	}

	public void setGame(int frames, byte mode) {
		_GM.setGameEnviroment(_GM.getPlayer((byte)0), _GM.getPlayer((byte)1), mode, false, frames);
	}
	
}
