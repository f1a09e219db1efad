/*
 * Shows a scrolling help screen. init joins six title and body pairs plus an about text into one
 * string, wraps it into the line Vector _msg, and calls focusFind to jump to the line that equals
 * the chosen title. drawMenuBody paints the lines from _nCurLine that fit above _bottom_y and then
 * recomputes _nMaxLine. The key and drag handlers use _nMaxLine to keep _nCurLine between 0 and
 * _nEndLine - _nMaxLine. onShow must run before drawing, because init fills _msg and _helpFontH.
 */
package c2ma.android.bowling365.Ads.qhd1;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import c2ma.android.J2MEProxy;

public class MenuHelp extends Pb2LayerMenu {
	public static int MOVE_LINE = 1;
	
	public LayerGame back;
	
	public String _focus = ""; // 외부에서 지정할 포커스
	public byte _idxFocus = 0; // 직접 지정할 포커스 인덱스

	public String[] _helpTitle;  // 항목의 타이틀
	private byte _helpFont; // 도움말의 폰트 크기
	public int _helpStartY; // 도움말 시작 y 좌표
	private int _helpWidth; // 도움말 너비
	public int _helpFontH; // 도움말의 폰트 높이
	private int _helpLength; // 도움말 타이틀의 개수
	
    public Vector _msg;
    
	// 현재 줄, 마지막 줄, 화면에 보이는 최대 줄 수
	private int _nCurLine,_nEndLine,_nMaxLine;
	
	// 도움말의 번호
	public static final byte HELP_MAIN = 0;
	public static final byte DOWN_MARGIN_LINE = 1; //아래 여백 줄
	public static final byte HELP_TOURNAMENT = 3;
	public static final byte HELP_TRAINING = 5;
	public static final byte HELP_MULTI = 6;
	public static final byte HELP_NETWORK = 7;
	
	private int _textMax = 24;
	
	/**
	 * _helpTitle gets _textMax/2 = 12 slots, but init fills only the first six, so _helpLength is
	 * 6.
	 */
	public MenuHelp() {
		// 제목이 되는 영역들은 관리의 편의를 위해 한줄띄기로 합니다.
		_helpTitle = new String[_textMax/2]; // 제목 문자열 배열, 나중에 넣을 때는 한줄 띄게 넣어야 합니다.

		_helpFont = 1; // 도움말의 폰트 크기
		// Text width is seven eighths of the canvas: a 480 px canvas gives 480 - 60 = 420, and
		// body lines start at getCanvasHW() - 210.
		_helpWidth = _cDrawer.getCanvasW() - _cDrawer.getCanvasW() / 8; // 도움말 너비
	}
	
	// 지정한 타이틀 인덱스로 포커스를 설정합니다.
	private void setFocus(byte index) {
		_idxFocus = index;
	}

	public boolean Pb2KeyPressed(int keyCode) {
		// Key -11 is folded into -8, so both take the leave branch below.
		if (keyCode == -11)
			keyCode = -8;
		
		if (keyCode == Canvas.KEY_NUM2) {
			if (_nCurLine > 0) {
				_nCurLine -= MOVE_LINE;
				if (_nCurLine < 0) 
					_nCurLine = 0;
			}
		} else if (keyCode == Canvas.KEY_NUM8) {
			_nCurLine += MOVE_LINE;
			if (_nCurLine > (_nEndLine-_nMaxLine)) 
				_nCurLine = (_nEndLine-_nMaxLine);
		}

		if (keyCode == -8) {
			// If another layer opened this screen through back, control returns to that layer and
			// the reference is cleared; otherwise normal navigation goes back.
			if (back != null) {
				MC._cRef._layer = back;
				back = null;
				_cSoundPlayer._lSoundStartTime = 0;
			} else {
				_GM.naviBack();
			}
		}
		
		return true;
	}

	public void drawMenuBody(int x, int y) {
		int i;
		
		MCanvas.TBox_InitAll();
		_helpStartY = y + 10;
		
		int dy = _helpStartY;
		for (i = 0; i < _nEndLine; i++) {
			// Lines above the view, and lines that would cross _bottom_y, are skipped, but the
			// loop still runs to _nEndLine.
			if (i < _nCurLine) continue;
			
			String str = (String)_msg.elementAt(i);
			
			if (dy > (_bottom_y - _helpFontH - 10)) continue;
			// 도움말의 시작 위치부터 시작해서 넓이만큼 개행을 해가면서 문자열을 그려줍니다.
			if (isHelpTitle(str))
				_cDrawer.drawString(str, 5, dy, (byte)0);
			else
				_cDrawer.drawString(str, _cDrawer.getCanvasHW() - (_helpWidth/2), dy, _helpFont);
			dy += _helpFontH;
		}

		// This is set after drawing, so scrolling uses the previous frame's value. For example,
		// _bottom_y 700, start 110 and font 20 give (700-110-20-10)/20 = 28.
		_nMaxLine = (_bottom_y - _helpStartY - _helpFontH - 10) / _helpFontH;
	    drawScrollBar(y+10+2, _bottom_y-10-2);

	    _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}
	
    public void drawScrollBar(int min_y, int max_y){
    	int width = _cResMgr._imgSideScroll.getWidth();

		int maxHeight = (max_y-min_y) - _cResMgr._imgSideScroll.getHeight();
    	int range = _nEndLine-_nMaxLine;
    	int y = (range > 0 ? (maxHeight * _nCurLine) / range : 0) + min_y;
    	
    	_cDrawer.drawImage(_cResMgr._imgSideScroll, _cDrawer.getCanvasW()-(width+1), y, Graphics.TOP|Graphics.LEFT);
    }

	/**
	 * Moves the view to the first wrapped line that equals the chosen title. _nEndLine is always
	 * set to the wrapped line count.
	 */
	public void focusFind() {
		_nEndLine = _msg.size();
		// _idxFocus must be 0 to 5, because the higher slots are never filled.
		_focus = _helpTitle[_idxFocus];
		if (!_focus.equals("")) {
			Enumeration e = _msg.elements();
			int i = 0;
			while (e.hasMoreElements()) {
				String str = (String)e.nextElement();
				// A match needs a wrapped line identical to the title; if none matches, _nCurLine
				// keeps its old value.
				if (str.equals(_focus)) {
					// 현재 포커스 위치를 알려줍니다.
					_nCurLine = i;
					_nEndLine = _msg.size();
					break;
				}
				i++;
			}
		}
	}
	
	public String getAboutText() {
		MIDlet midlet = MC.getCanvasMidlet();

		// 문구가 화면보다 넓으면 짧은 문구를 씁니다.
		String el= _cDrawer.strWidth((byte)1, MLangHandler.get(325)) >= _cDrawer.getCanvasW()?  MLangHandler.get(326):MLangHandler.get(325);
		String str = "\n\n365 Bowling\n" + MLangHandler.get(204) + " " + MC._cRef._midlet.getAppProperty("MIDlet-Version") + "\n\n" + MLangHandler.get(128) + "\n\n" + MLangHandler.get(323)+
		"\n" + midlet.getAppProperty("MIDlet-Vendor") + "\n" +
		MLangHandler.get(317) + "\n\n" +
		MLangHandler.get(324) + "\n" + el;
		return str;
	}
	
	public void init() {
		
		int max = _textMax;
		int i = 0;
		String str = "";
		String[] strArr = new String[max];
		String msg;
		
		setButtonStr("","",buttonBack);

		
		_title = MLangHandler.get(66);
		// Even slots hold numbered titles and the odd slot after each holds its body. Slot 11 is
		// the about text.
		strArr[i] = "1"+MLangHandler.get(166); i++;
		strArr[i] = MLangHandler.get(167); i++;
		strArr[i] = "2"+MLangHandler.get(168); i++;
		strArr[i] = MLangHandler.get(169); i++;
		strArr[i] = "3"+MLangHandler.get(170); i++;
		strArr[i] = MLangHandler.get(171); i++;
		strArr[i] = "4"+MLangHandler.get(172); i++;
		strArr[i] = MLangHandler.get(173); i++;
		strArr[i] = "5"+MLangHandler.get(174); i++;
		strArr[i] = MLangHandler.get(175); i++;
		strArr[i] = "6"+MLangHandler.get(182); i++;
		strArr[i] = getAboutText();

		// 채워진 12개 항목만 합칩니다.
		for (i = 0; i < 12; i++) {
			msg = strArr[i];
			str += msg;
			if (i % 2 == 0) {
				_helpTitle[i/2] = msg;
			}
		}
		
        _helpFontH = _cDrawer.fontHeight(_helpFont);
        _helpStartY = 0;
        _helpLength = 6;
        
        _msg = _cDrawer.setStringMultiLine(str, _helpWidth, _helpFont);
        
        // 포커스를 찾아서 설정합니다.
        focusFind();
        
        J2MEProxy.gc();
 	}
	
	public boolean isHelpTitle(String str) {
		boolean check = false;
		for (int i = 0; i < _helpLength; i++) {
			if (_helpTitle[i].equals(str)) {
				check = true;
				break;
			}
		}
		return check;
	}

	public boolean keyPressed(int keyCode) {
		int action = MC._cRef.getGameAction(keyCode);
		int key = getKey(action, keyCode);

		return Pb2KeyPressed(key);
	}
	
	public void onHide() {
		
	}
	
	public void onShow() {
		if (_GM.isLayerValue()) {
			// A value left by the previous screen chooses the focused title; without one, the last
			// _idxFocus is kept.
			setFocus((byte)_GM.popLayerValue());
		}
		init();
	}
	
	public void proc() {
		super.proc();
		if (MCanvas.dragged)
		{
			// Drag pixels become whole lines. For example, 45 px with a 20 px font gives 2 lines,
			// dragStartY moves 40 px, and the leftover 5 px carries into the next frame.
			int pos = MCanvas.getDragY();
			int h = _cDrawer.fontHeight((byte)1);
			pos /= h;
			if(pos > 0)
			{
				if (_nCurLine > 0) {
					_nCurLine -= MOVE_LINE*pos;
					if (_nCurLine < 0) 
						_nCurLine = 0;
				}
				MCanvas.dragStartY+= pos*h;
			CONST.bRedraw=true;
			}
			if(pos < 0)
			{
				_nCurLine -= MOVE_LINE*pos;
				if (_nCurLine > (_nEndLine-_nMaxLine)) 
					_nCurLine = (_nEndLine-_nMaxLine);
				MCanvas.dragStartY+= pos*h;
				CONST.bRedraw=true;
			}
		}
	}
}
