/*
 * Builds a scrollable help screen from localized text. init joins six numbered section titles and
 * their bodies, the last body being an about text, and wraps the result into the line list _msg.
 * focusFind then moves _nCurLine to the line that equals the chosen title. drawMenuBody draws
 * lines from _nCurLine down to the bottom margin and recomputes _nMaxLine. Key and drag scrolling
 * clamp against that value. onShow must set the focus index before init runs, because focusFind
 * reads it.
 */
package c2ma.android.bowling365.Ads.wxga1;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import c2ma.android.J2MEProxy;

public class MenuHelp extends Pb2LayerMenu {
	public String _focus = "";
	public byte _idxFocus = 0;
	/**
	 * _nCurLine is the first visible line and _nEndLine the wrapped line count. _nMaxLine is set
	 * only in drawMenuBody, so it stays 0 until the first draw.
	 */
	private int _nEndLine, _nMaxLine, _nCurLine;
	private int _textMax = 24;
	/**
	 * Half of _textMax gives 12 slots, but init fills only six and isHelpTitle reads only
	 * _helpLength of them.
	 */
	public String _helpTitle[] = new String[_textMax / 2];
	private byte _helpFont = 1;
	/**
	 * Seven eighths of the canvas width; a 800-pixel canvas gives 800 - 100 = 700.
	 */
	private int _helpWidth = _cDrawer.getCanvasW() - _cDrawer.getCanvasW() / 8;
	public static final byte HELP_MULTI = 6;
	public static final byte HELP_NETWORK = 7;
	public static final byte HELP_MAIN = 0;
	public static final byte HELP_TOURNAMENT = 3;
	public static final byte HELP_TRAINING = 5;
	public static int MOVE_LINE = 1;
	public static final byte DOWN_MARGIN_LINE = 1;
	public int _helpFontH, _helpStartY;
	public Vector _msg;
	private int _helpLength;
	public LayerGame back;

	public MenuHelp() {
	}

	private void setFocus(byte _index) {
		_idxFocus = _index;
	}

	public boolean Pb2KeyPressed(int _key) {

		// Key -11 is handled exactly like -8.
		if (_key == -11)
			_key = -8;

		if (_key == 50) {
			if (_nCurLine > 0) {
				_nCurLine -= MOVE_LINE;
				if (_nCurLine < 0)
					_nCurLine = 0;
			}
		} else if (_key == 56) {
			_nCurLine += MOVE_LINE;
			// This keeps the last page full; with 40 lines and 12 fitting, the top line stops at
			// 28.
			if (_nCurLine > _nEndLine - _nMaxLine)
				_nCurLine = _nEndLine - _nMaxLine;
		}

		if (_key == -8) {
			// With a game layer stored in back, that layer is restored and cleared instead of
			// navigating back. The sound start time is also reset.
			if (back != null) {
				MC._cRef._layer = back;
				back = null;
				_cSoundPlayer._lSoundStartTime = 0;
			} else
				_GM.naviBack();
		}
		return true;
	}

	public void drawMenuBody(int _x, int _y) {
		MCanvas.TBox_InitAll();
		// _y moves down by the same 10 pixels, so the scroll bar starts level with the text.
		int _startY1 = _y += 10;
		_helpStartY = _startY1;
		String b;

		for (int i = 0; i < _nEndLine; i++)
			if (i >= _nCurLine) {
				b = (String) _msg.elementAt(i);

				// Lines past the bottom limit are skipped, but the loop still runs through
				// _nEndLine.
				if (_startY1 <= _bottom_y - _helpFontH - 10) {

					if (isHelpTitle(b))
						_cDrawer.drawString(b, 5, _startY1, (byte) 0);
					else
						_cDrawer.drawString(b, _cDrawer.getCanvasHW()
								- _helpWidth / 2, _startY1, _helpFont);
					_startY1 += _helpFontH;
				}

			}

		// For example, bottom 600, start 110 and font 20 give (600 - 110 - 20 - 10) / 20 = 23
		// lines.
		_nMaxLine = (_bottom_y - _helpStartY - _helpFontH - 10) / _helpFontH;
		int _scrollW = 2;
		drawScrollBar(_y + 2, _bottom_y - 10 - _scrollW);

		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}

	public void drawScrollBar(int sy, int ey) {
		int _bar_Width = _cResMgr._imgSideScroll.getWidth();
		int _bar_Height = (ey - sy)
				- _cResMgr._imgSideScroll.getHeight();
		int _y = (_nEndLine <= _nMaxLine ? 0 : _bar_Height * _nCurLine / (_nEndLine - _nMaxLine)) + sy;

		_cDrawer.drawImage(_cResMgr._imgSideScroll, _cDrawer.getCanvasW()
				- (_bar_Width + 1), _y, Graphics.LEFT | Graphics.TOP);
	}

	public void focusFind() {
		_focus = _helpTitle[_idxFocus];
		_nEndLine = _msg.size();

		if (!_focus.equals("")) {

			Enumeration list = _msg.elements();

			for (int i = 0; list.hasMoreElements(); i++) {
				String s = (String) list.nextElement();

				// A match needs the title to come out of wrapping as one unchanged line; with no
				// match, _nCurLine keeps its old value.
				if (s.equals(_focus)) {
					_nCurLine = i;
					break;
				}
			}
		}
	}

	public String getAboutText() {
		MIDlet midlet = MC.getCanvasMidlet();
		String _aboutTextAndroid = MLangHandler.get(323);
		String _aboutTextPublish = MLangHandler.get(324);
		String _aboutText2 = MLangHandler.get(325);
		String _vendor = midlet.getAppProperty("MIDlet-Vendor");
		
		String _aboutTextCreate = MLangHandler.get(317);
		
		String _aboutTextStore = MLangHandler.get(128);
		
		// fall back to the alternative text when the line is too wide for the screen
		if (_cDrawer.strWidth((byte) 1, _aboutText2) >= _cDrawer
				.getCanvasW())
			_aboutText2 = MLangHandler.get(326);

		String _aboutText = "\n\n" + "365 Bowling" + "\n"
				+ MLangHandler.get(204) + " "
				+ MC._cRef._midlet.getAppProperty("MIDlet-Version")
				+ "\n\n" + _aboutTextStore + "\n\n" + _aboutTextAndroid + "\n" 
				+ _vendor + "\n"
				+ _aboutTextCreate + "\n\n" + _aboutTextPublish + "\n"
				+ _aboutText2;
		return _aboutText;
	}

	public void init() {
		String[] _helpMessage = new String[_textMax];
		setButtonStr("", "", buttonBack);
		String _allStr = "";
		_title = MLangHandler.get(66);

		// The digit becomes part of the title string, so it must also appear in the wrapped line
		// for focusFind and isHelpTitle to match it.
		_helpMessage[0] = "1" + MLangHandler.get(166);
		_helpMessage[1] = MLangHandler.get(167);
		_helpMessage[2] = "2" + MLangHandler.get(168);
		_helpMessage[3] = MLangHandler.get(169);
		_helpMessage[4] = "3" + MLangHandler.get(170);
		_helpMessage[5] = MLangHandler.get(171);
		_helpMessage[6] = "4" + MLangHandler.get(172);
		_helpMessage[7] = MLangHandler.get(173);
		_helpMessage[8] = "5" + MLangHandler.get(174);
		_helpMessage[9] = MLangHandler.get(175);
		_helpMessage[10] = "6" + MLangHandler.get(182);
		_helpMessage[11] = getAboutText();

		// even entries are section titles, odd entries their texts
		for (int i = 0; i < 12; i++) {
			_allStr = _allStr + _helpMessage[i];
			if (i % 2 == 0)
				_helpTitle[i / 2] = _helpMessage[i];
		}

		_helpFontH = _cDrawer.fontHeight(_helpFont);
		_helpStartY = 0;

		_helpLength = 6;

		_msg = _cDrawer.setStringMultiLine(_allStr, _helpWidth, _helpFont);

		focusFind();
		J2MEProxy.gc();
	}

	public boolean isHelpTitle(String _target) {
		boolean _check = false;

		// Every title is checked with no early exit; duplicates still give true.
		for (int j = 0; j < _helpLength; j++)
			if (_helpTitle[j].equals(_target))
				_check = true;
		return _check;
	}

	public boolean keyPressed(int _key) {
		return Pb2KeyPressed(getKey(MC._cRef.getGameAction(_key), _key));
	}

	public void onHide() {
	}

	public void onShow() {
		// The popped value selects the section to scroll to. It must come before init, because
		// init calls focusFind.
		if (_GM.isLayerValue())
			setFocus((byte) _GM.popLayerValue());
		init();
	}

	public void proc() {
		super.proc();
		if (MCanvas.dragged) {
			int dragY = MCanvas.getDragY();
			int fontH = _cDrawer.fontHeight((byte) 1);
			// Each full font height dragged moves one line. For example, font 20 and a drag of 45
			// move 2 lines back.
			int fontCount = dragY / fontH;
			if (fontCount > 0) {
				if (_nCurLine > 0) {
					_nCurLine -= MOVE_LINE * fontCount;
					if (_nCurLine < 0)
						_nCurLine = 0;
				}
				// Only the consumed 40 pixels are added to dragStartY, so the leftover 5 count
				// toward the next step.
				MCanvas.dragStartY += fontCount * fontH;
				CONST.bRedraw = true;
			}
			if (fontCount < 0) {
				_nCurLine -= MOVE_LINE * fontCount;
				if (_nCurLine > _nEndLine - _nMaxLine)
					_nCurLine = _nEndLine - _nMaxLine;
				MCanvas.dragStartY += fontCount * fontH;
				CONST.bRedraw = true;
			}
		}
	}

}
