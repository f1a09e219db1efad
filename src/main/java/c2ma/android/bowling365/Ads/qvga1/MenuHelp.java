/*
 * Shows a scrollable help screen. init joins six title/body string pairs, the last body being the
 * about text from getAboutText, and wraps them to _helpWidth into the _msg line list. It also
 * records the six titles so drawing can pick them out. onShow reads an optional focus index pushed
 * by the previous layer, then init and focusFind jump to that section's title line. _nCurLine is
 * the first visible line: keys and drags in proc move it, clamped with _nMaxLine, which only
 * drawMenuBody computes, so the clamps use the page size from the last frame. Back returns to the
 * layer in back if one is set, otherwise it navigates back.
 */
package c2ma.android.bowling365.Ads.qvga1;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class MenuHelp extends Pb2LayerMenu {
	public static final byte DOWN_MARGIN_LINE = 1;
	public static final byte HELP_MAIN = 0;
	public static final byte HELP_TOURNAMENT = 3;
	public static final byte HELP_TRAINING = 5;
	public static final byte HELP_MULTI = 6;
	public static final byte HELP_NETWORK = 7;
	/**
	 * Lines moved per key press and per drag step; static, so shared by all instances.
	 */
	public static int MOVE_LINE = 1;
	public int _helpFontH;
	public int _helpStartY;
	public Vector _msg;
	private int _nCurLine;
	private int _nEndLine;
	private int _nMaxLine;
	public String _focus = "";
	public byte _idxFocus = 0;
	private int _textMax = 6 * 4;
	/**
	 * Has 12 slots, but init fills only the first six and isHelpTitle searches only the first
	 * _helpLength.
	 */
	public String[] _helpTitle = new String[_textMax / 2];
	private byte _helpFont = 1;
	/**
	 * Wrap width is seven eighths of the canvas; for a 240 px canvas, 240 - 30 = 210.
	 */
	private int _helpWidth = _cDrawer.getCanvasW()
			- _cDrawer.getCanvasW() / 8;
	private int _helpLength;
	public LayerGame back;

	private void setFocus(byte focus) {
		_idxFocus = focus;
	}

	@Override
	public boolean Pb2KeyPressed(int key) {
		boolean processed = true;
		// -11 is handled exactly like -8, the back key.
		if (key == -11) {
			key = -8;
		}
		switch (key) {
		case KEY_NUM2:
			if (_nCurLine > 0) {
				_nCurLine -= MOVE_LINE;
				if (_nCurLine < 0)
					_nCurLine = 0;
			}
			break;
		case KEY_NUM8:
			_nCurLine += MOVE_LINE;
			// Clamps so the last page stays full; with 40 lines and a 15-line page, _nCurLine
			// stops at 25.
			if (_nCurLine > _nEndLine - _nMaxLine) {
				_nCurLine = _nEndLine - _nMaxLine;
			}
			break;
		}

		if (key == -8) {
			// A layer stored in back is restored directly and then cleared, so the next back press
			// uses normal navigation.
			if(back != null){
				MC._cRef._layer = back;
				back = null;
				_cSoundPlayer._lSoundStartTime = 0L;
			}else{
				_GM.naviBack();
			}
		}
		return processed;

	}

	@Override
	public void drawMenuBody(int x, int y) {
		MCanvas.TBox_InitAll();
		_helpStartY = y + DOWN_MARGIN_LINE * 10;

		y = _helpStartY;
		for (int i = 0; i < _nEndLine; i++) {
			// Lines above the scroll position are skipped but still counted by i, so i indexes
			// _msg directly.
			if (i >= _nCurLine) {
				String str = (String) _msg.elementAt(i);
				// Stops before a line would enter the bottom margin of ten pixels plus one line
				// height.
				if (y > _bottom_y - _helpFontH - DOWN_MARGIN_LINE * 10)
					break;
				// A wrapped line is drawn as a title only when it equals a whole stored title, at
				// x = 5 in font 0. Other lines are centred on the wrap width, e.g. 120 - 105 = 15
				// on a 240 px canvas.
				if (isHelpTitle(str) == true) {
					_cDrawer.drawString(str, 5, y, (byte) 0);
				} else {
					_cDrawer.drawString(str, _cDrawer.getCanvasHW()
							- _helpWidth / 2, y, _helpFont);
				}
				y += _helpFontH;

			}
		}
		// Page size in lines: with _bottom_y 300, a start of 50 and font height 15, (300 - 50 - 15
		// - 10) / 15 = 15. It is computed after drawing, so the key and drag clamps see the
		// previous frame's value.
		_nMaxLine = (_bottom_y - _helpStartY - _helpFontH - DOWN_MARGIN_LINE * 10)
				/ _helpFontH;
		drawScrollBar(_helpStartY + 2, _bottom_y
				- DOWN_MARGIN_LINE * 10 - 2);

		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}

	public void drawScrollBar(int startY, int endY) {

		int widthScroller = 0;
		int heightScroller = 0;

		widthScroller = _cResMgr._imgSideScroll.getWidth();
		heightScroller = _cResMgr._imgSideScroll.getHeight();
		int scrHeightEnd = endY - startY - heightScroller;
		int modifyY = (_nEndLine > _nMaxLine) ? scrHeightEnd * _nCurLine / (_nEndLine - _nMaxLine) : 0;

		_cDrawer.drawImage(_cResMgr._imgSideScroll, _cDrawer.getCanvasW()
				- (widthScroller + 1), modifyY + startY, Graphics.TOP
				| Graphics.LEFT);
	}

	
	/**
	 * Sets _nEndLine to the wrapped line count and jumps to the first wrapped line equal to the
	 * selected title. An empty title, or no match, leaves _nCurLine unchanged.
	 */
	public void focusFind() {

		_focus = _helpTitle[_idxFocus];
		_nEndLine = _msg.size();

		if (!_focus.equals("")) {
			int i = 0;
			Enumeration en = _msg.elements();
			for (; en.hasMoreElements();) {
				if (((String) en.nextElement()).equals(_focus)) {
					_nCurLine = i;
					return;
				}
				i++;
			}
		}
	}

	public String getAboutText() {
		MIDlet midlet = MC.getCanvasMidlet();
		String aboutText = "";
		String developerText = MLangHandler.get(323);
		String envelopeText = MLangHandler.get(324);
		String emailText = MLangHandler.get(325);
		String vendorText = midlet.getAppProperty("MIDlet-Vendor");
		String copyText = MLangHandler.get(317);
		String text = MLangHandler.get(128);
		String email = emailText;
		// If the address is at least as wide as the canvas in font 1, a shorter alternative string
		// is shown instead.
		if (_cDrawer.strWidth((byte) 1, emailText) >= _cDrawer.getCanvasW()) {
			email = MLangHandler.get(326);
		}
		aboutText += "\n\n";
		aboutText += "365 Bowling\n";
		aboutText += MLangHandler.get(204) + " " + MC._cRef._midlet.getAppProperty("MIDlet-Version") + "\n\n";
		aboutText += text;
		aboutText += "\n\n";
		aboutText += developerText;
		aboutText += "\n";
		aboutText += vendorText;
		aboutText += "\n";
		aboutText += copyText;
		aboutText += "\n\n";
		aboutText += envelopeText;
		aboutText += "\n";
		aboutText += email;
		return aboutText;
	}

	public void init() {
		int i = 0;
		String[] data = new String[_textMax];

		setButtonStr("", "", buttonBack);
		_title = MLangHandler.get(66); // help
		i = 0;
		data[i++] = "1" + MLangHandler.get(166);
		data[i++] = MLangHandler.get(167);
		data[i++] = "2" + MLangHandler.get(168);
		data[i++] = MLangHandler.get(169);
		data[i++] = "3" + MLangHandler.get(170);
		data[i++] = MLangHandler.get(171);
		data[i++] = "4" + MLangHandler.get(172);
		data[i++] = MLangHandler.get(173);
		data[i++] = "5" + MLangHandler.get(174);
		data[i++] = MLangHandler.get(175);
		data[i++] = "6" + MLangHandler.get(182);
		data[i++] = getAboutText();

		String helpTxt = "";
		// Even indices are titles, each prefixed with its digit 1 to 6, and odd indices are their
		// bodies; all 12 are joined with no separator before wrapping.
		for (i = 0; i < 12; i++) {
			helpTxt += data[i];
			if ((i % 2) == 0) {
				_helpTitle[i / 2] = data[i];
			}
		}

		_helpFontH = (int) _cDrawer.fontHeight(_helpFont);
		_helpStartY = 0;
		_helpLength = 6;
		_msg = (Vector) _cDrawer.setStringMultiLine(helpTxt, _helpWidth,
				_helpFont);
		// Must run after wrapping, since it sets _nEndLine from the wrapped list and searches it
		// for the title.
		focusFind();
		c2ma.android.J2MEProxy.gc();
	}

	public boolean isHelpTitle(String title) {
		boolean rtn = false;
		for (int i = 0; i < _helpLength; i++) {
			if (_helpTitle[i].equals(title)) {
				rtn = true;
				break;
			}
		}

		return rtn;
	}

	@Override
	public boolean keyPressed(int keyCode) {
		return Pb2KeyPressed(getKey(MC._cRef.getGameAction(keyCode), keyCode));
	}

	@Override
	public void onHide() {

	}

	@Override
	public void onShow() {
		// A value pushed by the calling layer selects the section to open at; without one, the
		// previous _idxFocus is kept.
		if (_GM.isLayerValue()) {
			setFocus((byte) _GM.popLayerValue());
		}
		init();
	}

	@Override
	public void proc() {
		super.proc();
		if (MCanvas.dragged == true) {
			int deltaY = MCanvas.getDragY();
			int MenuHeight = _cDrawer.fontHeight((byte) 1);
			// Integer division truncates toward zero, so with 15 px lines a 35 px drag moves 2
			// lines and -35 moves -2; a drag shorter than one line moves nothing.
			int nMove = deltaY / MenuHeight;
			if (nMove > 0) { // scroll go up
				if (_nCurLine > 0) {
					_nCurLine -= MOVE_LINE * nMove;
					if (_nCurLine < 0)
						_nCurLine = 0;
				}
				// Moves the drag origin by only the distance consumed, so the 5 px left over in
				// that example is not lost.
				MCanvas.dragStartY += nMove * MenuHeight;
				CONST.bRedraw = true;
			}
			if (nMove < 0) { // scroll go down
				// nMove is negative here, so subtracting it scrolls down; the result is clamped
				// the same way as KEY_NUM8.
				_nCurLine -= MOVE_LINE * nMove;
				if (_nCurLine > _nEndLine - _nMaxLine) {
					_nCurLine = _nEndLine - _nMaxLine;
				}
				MCanvas.dragStartY += nMove * MenuHeight;
				CONST.bRedraw = true;
			}

		}
	}
}
