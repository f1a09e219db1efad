/*
 * Shows a scrollable help screen. init joins six numbered section titles with their body texts
 * (the sixth body is the about text) into one string, wraps it to _helpWidth into _msg, and
 * focusFind jumps to the section chosen by a popped layer value. drawMenuBody draws from _nCurLine
 * down to the bottom margin and recomputes _nMaxLine, which the key handler and the drag handling
 * in proc use to clamp scrolling to _nEndLine - _nMaxLine. Lines that equal a stored title are
 * drawn at the left in font 0, and all others are centred in the help font.
 */
package c2ma.android.bowling365.Ads.wsvga1;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

public class MenuHelp extends Pb2LayerMenu {
	public LayerGame back;

	public String _focus = "";
	public byte _idxFocus = 0;
	/**
	 * _textMax counts titles and bodies together, so _helpTitle gets half of it: 24 gives 12 title
	 * slots, of which init fills six.
	 */
	private int _textMax = 12 * 2;
	public String _helpTitle[] = new String[_textMax / 2];
	private byte _helpFont = 1;
	/**
	 * Wrap width is seven eighths of the canvas; on a 1024-wide canvas that is 1024 - 128 = 896
	 * pixels.
	 */
	private int _helpWidth = _cDrawer.getCanvasW() - _cDrawer.getCanvasW() / 8;
	public int _helpFontH;
	public int _helpStartY;
	private int _helpLength;
	public Vector _msg;

	private int _nMaxLine;
	private int _nCurLine;
	private int _nEndLine;
	public static final byte DOWN_MARGIN_LINE = 1;
	public static int MOVE_LINE = 1;

	public static final byte HELP_MAIN = 0;
	public static final byte HELP_TOURNAMENT = 3;
	public static final byte HELP_TRAINING = 5;
	public static final byte HELP_MULTI = 6;
	public static final byte HELP_NETWORK = 7;

	private void setFocus(byte in) {
		_idxFocus = in;
	}

	public void onShow() {
		// The section index is taken only when a layer value is waiting; otherwise the previous
		// _idxFocus is kept.
		if (_GM.isLayerValue()) setFocus((byte) _GM.popLayerValue());
		init();
	}

	public boolean Pb2KeyPressed(int keyCode) {

		// Key -11 is handled exactly like -8, the back key.
		if (keyCode == -11) keyCode = -8;

		if (keyCode == 50) {
			if (_nCurLine > 0) {
				_nCurLine -= MOVE_LINE;
				if (_nCurLine < 0)	_nCurLine = 0;
			}	
		} else if (keyCode == 56) {
			_nCurLine+= MOVE_LINE;
			// Clamps so the last page stays full: with 40 wrapped lines and 10 visible, _nCurLine
			// stops at 30. _nMaxLine comes from the last drawMenuBody.
			if (_nCurLine > (_nEndLine - _nMaxLine)) _nCurLine = _nEndLine - _nMaxLine;
		}

		if (keyCode == -8) {
			if (back != null) {
				// Returns to a caller-supplied layer; clearing the reference makes the next back
				// go through _GM.naviBack, and the sound start time is reset.
				MC._cRef._layer = back;
				back = null;
				_cSoundPlayer._lSoundStartTime =0L;
			} else{				 
				_GM.naviBack();
			}
		}
		return true;
	}

	public void drawMenuBody(int x, int y) {
		MCanvas.TBox_InitAll();

		_helpStartY = y+10;

		String msg=null;
		int yy = _helpStartY;
		for (int i = 0; i< _nEndLine; ++i) {
			if (i < _nCurLine) continue;

			msg = (String)_msg.elementAt(i);
			// Stops once another line would cross the bottom margin of 10 pixels plus one line
			// height.
			if( yy > _bottom_y - _helpFontH - 10) {
				break;
			}
			if(isHelpTitle(msg))
				_cDrawer.drawString(msg, 5, yy, (byte) 0);
			else
				_cDrawer.drawString(msg, _cDrawer.getCanvasHW()-_helpWidth/2, yy, _helpFont); 

			yy += _helpFontH;
		}
		// Visible line count for the scroll clamps, e.g. bottom 600, start 110 and line height 20
		// give (600-110-20-10)/20 = 23.
		_nMaxLine = (_bottom_y - _helpStartY - _helpFontH - 10) / _helpFontH;

		drawScrollBar(y+10+2,_bottom_y - 10 -2);

		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}

	public void drawScrollBar(int y, int y2) {
		int w = _cResMgr._imgSideScroll.getWidth();
		int sliderHeight = y2 - y - _cResMgr._imgSideScroll.getHeight();
		final int endLine = _nEndLine - _nMaxLine;
		final int sliderY = (endLine > 0 ? sliderHeight * _nCurLine / endLine : 0) + y;
		_cDrawer.drawImage(_cResMgr._imgSideScroll, _cDrawer.getCanvasW() - (w + 1), sliderY , 20);
	}

	public void focusFind() {
		// Scrolls to the wrapped line equal to the focused title. _nEndLine is always set to the
		// wrapped line count.
		_focus = _helpTitle[_idxFocus];
		_nEndLine = _msg.size();
		if(!_focus.equals("")) {
			int i = 0;
			for (Enumeration e = _msg.elements(); e.hasMoreElements();) {
				if(((String)e.nextElement()).equals(_focus)){
					_nCurLine = i;
					return;
				}
				i++;
			}
		}
	}

	public String getAboutText()
	{
		String ret = null;

		MIDlet midlet = MC.getCanvasMidlet();
		String str_Development = MLangHandler.get(323);
		String str_company = MLangHandler.get(324);
		String str_company1 = MLangHandler.get(325);
		String str_Version = midlet.getAppProperty("MIDlet-Vendor");
		String str_FontHello = MLangHandler.get(317);
		String str_Description = MLangHandler.get(128);

		// If string 325 is at least as wide as the canvas in font 1, string 326 replaces it.
		if(_cDrawer.strWidth((byte) 1, str_company1) >= _cDrawer.getCanvasW()){
			str_company1 = MLangHandler.get(326);
		}

		ret = "\n\n" +		  
		"365 Bowling" + "\n" +
		MLangHandler.get(204) + " " + MC._cRef._midlet.getAppProperty("MIDlet-Version") + "\n\n" +
		str_Description + "\n\n" +
		str_Development + "\n" +
		str_Version + "\n" +
		str_FontHello + "\n\n" +
		str_company + "\n" +
		str_company1
		;

		return ret;
	}

	public void init() {
		String str[] = new String[_textMax];
		String str2 = "";

		this.setButtonStr("", "", buttonBack);
		_title = MLangHandler.get(66);

		str[0] = "1" + MLangHandler.get(166);
		str[1] = MLangHandler.get(167);
		str[2] = "2" + MLangHandler.get(168);
		str[3] = MLangHandler.get(169);
		str[4] = "3" + MLangHandler.get(170);
		str[5] = MLangHandler.get(171);
		str[6] = "4" + MLangHandler.get(172);
		str[7] = MLangHandler.get(173);
		str[8] = "5" + MLangHandler.get(174);
		str[9] = MLangHandler.get(175);
		str[10] = "6" + MLangHandler.get(182);
		str[11] = getAboutText();

		// Titles sit at even indices, so index 2k becomes _helpTitle[k]; all twelve strings are
		// joined with no separator before wrapping.
		for(int i=0; i < 12; i++){
			str2 +=  str[i];
			if(i % 2 == 0){
				_helpTitle[i/2] = str[i];
			}
		}

		_helpFontH = _cDrawer.fontHeight(_helpFont);
		_helpStartY = 0;
		_helpLength = 6;
		// _msg holds the wrapped lines; focusFind reads its size into _nEndLine, so focusFind has
		// to run after this.
		_msg = _cDrawer.setStringMultiLine(str2,_helpWidth,_helpFont);

		focusFind();
		c2ma.android.J2MEProxy.gc();
	}

	public boolean isHelpTitle(String t){
		boolean tmp = false;
		// Only the first _helpLength (6) entries are filled, so the search stops there.
		for(int i=0; i < _helpLength; i++){
			if(_helpTitle[i].equals(t)) {
				tmp = true;
				break;
			}
		}
		return tmp;
	}

	public void onHide() {}

	public boolean keyPressed(int keyCode){
		return Pb2KeyPressed(MenuHelp.this.getKey(MC._cRef.getGameAction(keyCode), keyCode));
	}

	public void proc() {
		super.proc();
		
		if(MCanvas.dragged){

			final int dragH = MCanvas.getDragY();
			final int fontHeight = _cDrawer.fontHeight((byte) 1);
			// Integer division keeps only whole lines: with a 20-pixel font a 45-pixel drag gives
			// 2 lines and moves dragStartY by 40, leaving 5 pixels for the next frame.
			final int lines = dragH/fontHeight;

			// A positive drag scrolls back toward the top.
			if(lines > 0 ){
				if (_nCurLine > 0) {
					_nCurLine -= MOVE_LINE*lines;
					if (_nCurLine < 0)	_nCurLine = 0;
				}
				MCanvas.dragStartY += fontHeight * lines;				
				CONST.bRedraw = true;
			}

			// Dragging the other way gives a negative count, which scrolls forward: -45 / 20
			// truncates to -2, so _nCurLine grows by 2 and dragStartY drops by 40.
			if(lines < 0){
				_nCurLine -= MOVE_LINE*lines;
				if (_nCurLine > (_nEndLine - _nMaxLine)) _nCurLine = _nEndLine - _nMaxLine;

				MCanvas.dragStartY += fontHeight *lines;
				CONST.bRedraw = true;
			}
		}
	}
}
