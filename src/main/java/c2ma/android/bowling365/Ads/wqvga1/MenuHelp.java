/*
 * Shows a scrollable help screen made of six titled sections, the last one an about text built
 * from language strings and MIDlet properties. init joins the sections into one string, wraps it
 * to _helpWidth and records the titles, so isHelpTitle can draw title lines in font 0 at the left.
 * focusFind scrolls to the focused title. drawMenuBody draws from _nCurLine downward and
 * recomputes _nMaxLine, which the key and drag handlers clamp against.
 */
package c2ma.android.bowling365.Ads.wqvga1;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class MenuHelp extends Pb2LayerMenu
{

	public static final byte HELP_MAIN = 0;
	public static final byte HELP_TOURNAMENT = 3;
	public static final byte HELP_TRAINING = 5;
	public static final byte HELP_MULTI = 6;
	public static final byte HELP_NETWORK = 7;
	
	public static final byte DOWN_MARGIN_LINE = 1; // 맨 밑 여백 라인 수
	
	/**
	 * Public static and not final, so one value is shared by every instance; it scales each key
	 * step and each dragged line.
	 */
	public static int MOVE_LINE = 1; // 화살표, 트랙볼 이동 라인 수
	
	
	/**
	 * Index in _msg of the first line drawn; the scroll handlers clamp it at 0 and at _nEndLine -
	 * _nMaxLine.
	 */
	private int _nCurLine;
	private int _nEndLine;
	private int _nMaxLine;
	
	
	public LayerGame back;
	
	public String _focus = "";
	public byte _idxFocus = 0;
	public int	_helpStartY;
	public Vector _msg;
	
	private byte _helpFont;
	public int _helpFontH;
	private int _textMax = 24;
	/**
	 * Has 12 slots but init fills only the first six; isHelpTitle stops at _helpLength, so the
	 * unfilled slots are never compared.
	 */
	public String[] _helpTitle = new String[_textMax/2];
	private int _helpLength;
	
	private int _helpWidth;
	
	/*
	 * 도움말 포커스 주기
	 */  
	private void setFocus(byte id){
		_idxFocus = id;
	}
	
	public MenuHelp(){
		_helpFont = 1;
		// Body width is seven eighths of the canvas, e.g. 240 - 240/8 = 210 pixels, and body lines
		// are centred on it.
		_helpWidth = _cDrawer.getCanvasW()-_cDrawer.getCanvasW()/8;
	}
	
	public void drawMenuBody(int left, int right){

		MCanvas.TBox_InitAll();
		
		int y = right + 10;
		
		_helpStartY = y;
		
	
		int idx = 0;
		
		// idx advances on every pass, so it always equals i; lines before _nCurLine are counted
		// but not drawn.
		for (int i = 0; i < _nEndLine; i++) {
			if (i >= _nCurLine) {
				String str = (String)_msg.elementAt(idx);
				
				if (y > (_bottom_y - _helpFontH - 10)) break;
				
				if (isHelpTitle(str)) 
					_cDrawer.drawString(str, 5, y, (byte)0);
				else 
					_cDrawer.drawString(str,  _cDrawer.getCanvasHW()-_helpWidth/2, y, _helpFont);
				
				y += _helpFontH;

			}
			idx++;
		}
		
		// Counts the whole lines that fit, e.g. (_bottom_y 300 - start 60 - font 20 - margin 10) /
		// 20 = 10.
		_nMaxLine = (_bottom_y - _helpStartY - _helpFontH - 10) / _helpFontH;
		
		drawScrollBar(right + 10 + 2, _bottom_y - 10 - 2);
		
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}
	
	public void drawScrollBar(int start, int end){
		int scrollBarWidth = _cResMgr._imgSideScroll.getWidth();
		int max = (end - start) - (_cResMgr._imgSideScroll.getHeight());

		// The thumb offset follows scroll progress, e.g. track 200, _nCurLine 5, 30 lines, 10
		// visible gives 200 * 5 / 20 = 50. When every line fits, the offset is 0.
		int rate = (_nEndLine > _nMaxLine) ? max * _nCurLine / (_nEndLine-_nMaxLine) : 0;
		
		_cDrawer.drawImage(_cResMgr._imgSideScroll, _cDrawer.getCanvasW() - (scrollBarWidth+1), rate+start, Graphics.TOP | Graphics.LEFT);
	}
	
	public void focusFind(){
		_focus = _helpTitle[_idxFocus];
		
		
		int idx = 0;
		_nEndLine = _msg.size();
		
		// When the title is empty or no line matches, _nCurLine keeps its previous value.
		if (_focus.equals(""))
			return;
		
		for (Enumeration e = _msg.elements(); e.hasMoreElements(); idx++){
			String str = (String)e.nextElement();
			
			// Only a wrapped line equal to the whole title matches, and the first match wins.
			if (str.equals(_focus)){
				_nCurLine = idx;
				break;
			}
		}
	}
	
	public String getAboutText() {
		MIDlet midlet = MC.getCanvasMidlet();
		String label = MLangHandler.get(323);
		String linkLabel = MLangHandler.get(324);
		String homepage = MLangHandler.get(325);
		String vendor = midlet.getAppProperty("MIDlet-Vendor");
		String rights = MLangHandler.get(317);
		String header = MLangHandler.get(128);
		
		// fall back to the shorter text when it does not fit the screen width
		if (_cDrawer.strWidth((byte)1, homepage) >= _cDrawer.getCanvasW()) {
			homepage =  MLangHandler.get(326);
		}
		
		String msg = "\n\n365 Bowling";
		msg += "\n";
		msg += MLangHandler.get(204) + " " + MC._cRef._midlet.getAppProperty("MIDlet-Version");

		msg += "\n\n";
		msg += header;
		msg += "\n";
		
		msg += "\n";
		msg += label;
		msg += "\n";
		msg += vendor;
		msg += "\n";
		msg += rights;
	
	
		msg += "\n\n";
		msg += linkLabel;
		msg += "\n";
		msg += homepage;
		
		
		return msg;
	}
	
	public void init(){
		String msg = "";
		String[] tmp = new String[_textMax];
		
		setButtonStr("" , "", buttonBack);
		
		_title = MLangHandler.get(66);
		
		tmp[0] = "1" + MLangHandler.get(166);
		tmp[1] = MLangHandler.get(167);
		tmp[2] = "2" + MLangHandler.get(168);
		tmp[3] = MLangHandler.get(169);
		tmp[4] = "3" + MLangHandler.get(170);
		tmp[5] = MLangHandler.get(171);
		tmp[6] = "4" + MLangHandler.get(172);
		tmp[7] = MLangHandler.get(173);
		tmp[8] = "5" + MLangHandler.get(174);
		tmp[9] = MLangHandler.get(175);
		tmp[10] = "6" + MLangHandler.get(182);
		tmp[11] = getAboutText();

		
		for (int i = 0; i < 12; i++){
			msg += tmp[i];
			if (i % 2 == 0)
				_helpTitle[i/2] = tmp[i];
		}
		
		_helpFontH = _cDrawer.fontHeight(_helpFont);
		_helpStartY = 0;
		_helpLength = 6;
		

		_msg = _cDrawer.setStringMultiLine(msg, _helpWidth, _helpFont);
		
		// Must run after wrapping, because focusFind counts and searches the wrapped lines.
		focusFind();
		
		c2ma.android.J2MEProxy.gc();
	}
	
	public boolean isHelpTitle(String msg){
		boolean result = false;
		for (int i = 0; i < _helpLength; i++)
			if (_helpTitle[i].equals(msg)){
				result = true;
				break;
			}
		
		return result;
	}
	
	public boolean keyPressed(int _key) {
		return Pb2KeyPressed(getKey(MC._cRef.getGameAction(_key), _key));
	}
	
	public boolean Pb2KeyPressed(int keyCode) {
		// Key -11 is folded into -8, so both leave the screen.
		if (keyCode == -11)
			keyCode = -8;
		
		if (keyCode == 50){ //num2
			if (_nCurLine > 0) {
				_nCurLine -= MOVE_LINE;
				if (_nCurLine < 0) _nCurLine = 0;
			}
		} else if (keyCode == 56) { //num8
			_nCurLine += MOVE_LINE;
			if(_nCurLine > (_nEndLine-_nMaxLine)) _nCurLine = _nEndLine-_nMaxLine;
		}
		
		
		if (keyCode == -8){
			// A stored return layer is restored directly and then cleared, so a later back press
			// goes through naviBack instead.
			if (back != null){
				MC._cRef._layer = back;
				back = null;
				_cSoundPlayer._lSoundStartTime = 0L;
			} else 
				_GM.naviBack();
		}
		
		return true;
	}

	public void proc() {
		super.proc();
		
		if (MCanvas.dragged) {
			int dYG = MCanvas.getDragY();
			int fontH = _cDrawer.fontHeight((byte)1);
			// Drag distance becomes whole lines, e.g. 45 pixels at 20 pixels per line gives 2.
			// dragStartY moves by the 40 pixels used, so the 5-pixel remainder carries over.
			int dragLine = dYG/fontH;
			
			if (dragLine > 0) { 
				if (_nCurLine > 0) {
					_nCurLine -= dragLine * MOVE_LINE;
					if (_nCurLine < 0) _nCurLine = 0;
				}
				MCanvas.dragStartY += dragLine*fontH;
				CONST.bRedraw = true;
			}
			
			if (dragLine < 0) {
				_nCurLine -= dragLine * MOVE_LINE;
				if(_nCurLine > (_nEndLine-_nMaxLine)) _nCurLine = _nEndLine-_nMaxLine;
				MCanvas.dragStartY += dragLine*fontH;
				CONST.bRedraw = true;
			}
		}
	}

	public void onShow() {
		// The focus index is popped before init because focusFind reads _idxFocus.
		if (_GM.isLayerValue()) setFocus((byte)_GM.popLayerValue());
		init();
	}

	public void onHide() {
		
	}
	
}
