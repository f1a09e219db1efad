/*
 * Shows the scrollable help screen. init builds one text from six numbered help sections and an
 * about block taken from language strings, then wraps it into lines with setStringMultiLine.
 * focusFind scrolls to the section the caller chose. _nCurLine is the first visible line: keys,
 * drags in proc and focusFind move it, and drawMenuBody draws from it down to the bottom margin.
 * drawMenuBody then recomputes _nMaxLine, the number of lines that fit, which the scroll clamps
 * and drawScrollBar read. onShow must call setFocus before init so that focusFind sees the chosen
 * section.
 */
package c2ma.android.bowling365.Ads.wvga1;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

////////////////////////////////////////////////////////////////////
//  class MenuHelp
///////////////////////////////////////////////////////////////////
public class MenuHelp extends Pb2LayerMenu {
    /**
     * Layer to return to on back. When it is set, back restores it instead of navigating and then
     * clears it.
     */
    public LayerGame back;

    /**
     * Title of the selected section, copied from _helpTitle by focusFind. An empty string skips
     * the search.
     */
    public String _focus = "";
    public byte _idxFocus = 0;

    private int _textMax = '\u0018';
    public String _helpTitle[] = new String[_textMax / 2];
    private byte _helpFont = 1;
    private int _helpWidth;
    /**
     * Set to 6 by init and used as the loop bound in isHelpTitle, so the unfilled slots 6 to 11
     * are not compared.
     */
    private int _helpLength;
    public int _helpFontH;

    public Vector _msg; ///< 도움말 내용이 각 줄단위로 저장되는 벡터 객체

    /*
      도움말 모드 지정
    */
    public static final byte HELP_MAIN = 0x00;
    public static final byte HELP_TOURNAMENT = 0x03;
    public static final byte HELP_TRAINING = 0x05;
    public static final byte HELP_MULTI = 0x06;
    public static final byte HELP_NETWORK = 0x07;

    public int _helpStartY; ///< 도움말 문자열의 시작 Y좌표

    public static final byte DOWN_MARGIN_LINE = 1;

    public static int MOVE_LINE = 1;  ///< 한 번 이동에 몇 줄이나 움직여야 하는지 변수
    /**
     * _nCurLine is the index of the first drawn line and _nEndLine the total number of wrapped
     * lines. _nMaxLine is set only by drawMenuBody, so it stays 0 until the first draw.
     */
    private int _nCurLine;
    private int _nEndLine;
    private int _nMaxLine;


    public MenuHelp() {
        // The text block is seven eighths of the canvas wide, e.g. 480 - 60 = 420 on a 480-pixel
        // canvas. init wraps to this width, and body lines start at half the canvas minus half of
        // it.
        _helpWidth = _cDrawer.getCanvasW() -
                     (_cDrawer.getCanvasW() / 8);
    }

    private void setFocus(byte f) {
        _idxFocus = f;
    }

    @Override
    public boolean Pb2KeyPressed(int k) {
        // -11 is handled exactly like the back key -8.
        if (k == -11) {
            k = -8;
        }

        if (k == 50) { // move up
            if (_nCurLine > 0) {
                _nCurLine -= MOVE_LINE;
                if (_nCurLine < 0) {
                    _nCurLine = 0;
                }
            }
        } else if (k == 56) { // move down
            _nCurLine += MOVE_LINE;
            // Keeps the last page full: with 40 lines and 18 that fit, the first line stops at 22.
            // _nMaxLine comes from the most recent draw.
            if (_nCurLine > (_nEndLine - _nMaxLine)) {
                _nCurLine = _nEndLine - _nMaxLine;
            }
        }
        if (k == -8) {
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

    @Override
    public void drawMenuBody(int x, int y) {
        MCanvas.TBox_InitAll(); //T2Box초기화
        _helpStartY = y + 10;
        int _helpY = _helpStartY;


        for (int i = 0; i < _nEndLine; i++) {
            if (i >= _nCurLine) { //_nCurLine이상 그린다
                String _str = (String)_msg.elementAt(i);

                //화면을벗어났다면...그리지않는다..
                if (_helpY > _bottom_y - _helpFontH - 10) {
                    break;
                }
                // Titles start at x 5 in font 0. Body lines use _helpFont inside the centered
                // block.
                if (isHelpTitle(_str)) {
                    _cDrawer.drawString(_str, 5,
                                        _helpY, (byte) 0);
                } else {
                    _cDrawer.drawString(_str,
                                        _cDrawer.getCanvasHW() - _helpWidth / 2,
                                        _helpY, _helpFont);
                }
                _helpY += _helpFontH;
            }
        }
        // Example: bottom 700, start 110, line height 30 gives (700 - 110 - 30 - 10) / 30 = 18
        // lines. Because it is computed after drawing, the key and drag clamps use this frame's
        // value.
        _nMaxLine = (_bottom_y - _helpStartY - _helpFontH - 10) /
                    _helpFontH;

        // 스크롤바 그려주기
        drawScrollBar(y + 10 + 2,
                      _bottom_y - 10 - 2);

        _cDrawer.TBox_RegisterIcon( -2, _cResMgr._imgIconBack, false);
    }

    /* 스크롤바 그려주기 */
    public void drawScrollBar(int top, int bottom) {
        int widthSize = _cResMgr._imgSideScroll.getWidth();
        int heightSize = bottom - top - _cResMgr._imgSideScroll.getHeight();
        int nAllCount = _nEndLine - _nMaxLine;
        // The thumb moves over the track minus its own height. For example, top 112, bottom 688
        // and an image 40 high give a 536-pixel range. With 20 scrollable lines and _nCurLine 5, y
        // = 536 * 5 / 20 + 112 = 246. When nothing can scroll, the thumb stays at the top.
        int y = (nAllCount > 0 ? (heightSize * _nCurLine) / nAllCount : 0) + top;
        // Drawn one pixel from the right edge. Anchor 20 is TOP | LEFT in MIDP Graphics.
        _cDrawer.drawImage(_cResMgr._imgSideScroll,
                           _cDrawer.getCanvasW() -
                           (widthSize + 1), y, 20);
    }

    /**
     * Scrolls to the line that equals the selected title. _idxFocus must be 0 to 5, the filled
     * titles. _nEndLine is always the wrapped line count; a title split by wrapping is not found
     * and the scroll position is kept.
     */
    public void focusFind() {
        _nEndLine = _msg.size();
        _focus = _helpTitle[_idxFocus];
        if (!_focus.equals("")) {
            Enumeration e = _msg.elements();
            int i = 0;
            while (e.hasMoreElements()) {
                // Matches only whole lines. Lines count from 0, so _nCurLine puts the matched
                // title at the top of the screen.
                if (((String)e.nextElement()).equals(_focus)) {
                    _nCurLine = i;
                    return;
                }
                i++;
            }
        }
    }

    public String getAboutText() {
        MIDlet m = MC.getCanvasMidlet(); // get midlet reference
        String nameStr = MLangHandler.get(323);
        String verChar  =  MLangHandler.get(324);
        String venSt =  MLangHandler.get(325);
        // The vendor comes from the MIDlet-Vendor application property. The version below comes
        // from MIDlet-Version on MC._cRef._midlet.
        String venStr = m.getAppProperty("MIDlet-Vendor");
        String webStr = MLangHandler.get(317);
        String cogStr = 	MLangHandler.get(128);

        // If entry 325 is as wide as the canvas in font 1, entry 326 is used in its place.
        if(_cDrawer.strWidth((byte)1, venSt)>=_cDrawer.getCanvasW()) { venSt = MLangHandler.get(326);}
        String s1 = "\n\n365 Bowling\n" + MLangHandler.get(204) + " "
                    + MC._cRef._midlet.getAppProperty("MIDlet-Version")
                    + "\n\n" + cogStr + "\n\n"
                    + nameStr + "\n" + venStr + "\n"
                    + webStr + "\n\n"
                    + verChar + "\n" + venSt;
        return s1;
    }

    public void init() {

        setButtonStr("", "", buttonBack);
        _title = MLangHandler.get(66);

        String _message[] = new String[_textMax];

        // Each section is a title, prefixed with its number 1 to 6, followed by a body. The sixth
        // title is paired with the about text instead of a body.
        String a  =  "1" + MLangHandler.get(166);
        String a1 =  MLangHandler.get(167);
        String b  =  "2" + MLangHandler.get(168);
        String b1 =  MLangHandler.get(169);
        String c  =  "3" + MLangHandler.get(170);
        String c1 =	MLangHandler.get(171);
        String d  =  "4" + MLangHandler.get(172);
        String d1 =	MLangHandler.get(173);
        String e  =  "5" + MLangHandler.get(174);
        String e1 =	MLangHandler.get(175);
        String f  =  "6" + MLangHandler.get(182);

        _message[0] = a;
        _message[1] = a1;
        _message[2] = b;
        _message[3] = b1;
        _message[4] = c;
        _message[5] = c1;
        _message[6] = d;
        _message[7] = d1;
        _message[8] = e;
        _message[9] = e1;
        _message[10] = f;
        _message[11] = getAboutText();

        String msg = "";
        // Pieces are joined with no separator. Even indices are titles and go to _helpTitle[i /
        // 2], so slots 0 to 5 hold the six titles.
        for (int i = 0; i < 12; i++) {
            msg += _message[i];
            if (i % 2 == 0) {
                _helpTitle[i / 2] = _message[i];
            }
        }



        _helpFontH =  _cDrawer.fontHeight(_helpFont);
        _helpStartY = 0;
        _helpLength = 6;

        //메세지를 여러줄로 나눈다
        _msg = _cDrawer.setStringMultiLine(msg, _helpWidth, _helpFont);
        // Must follow the wrap, because focusFind reads _msg and sets _nEndLine from its size.
        focusFind();
        c2ma.android.J2MEProxy.gc();
    }

    public boolean isHelpTitle(String str) {
        boolean flag = false;
        for (int i = 0; i < _helpLength; i++) {
            if (_helpTitle[i].equals(str)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    @Override
    public void onHide() {
    }

    @Override
    public boolean keyPressed(int keyCode) {
        return Pb2KeyPressed(
                getKey(MC._cRef.getGameAction(keyCode), keyCode));
    }

    @Override
    public void onShow() {
        // The caller may pass a section index through the layer value. Otherwise the previous
        // _idxFocus is kept.
        if (_GM.isLayerValue()) {
            setFocus( (byte) _GM.popLayerValue());
        }

        init();
    }

    @Override
    public void proc() {
        super.proc();
        if (MCanvas.dragged) {
            int dragY = MCanvas.getDragY();
            // Line height comes from font 1, the same font _helpFont starts with.
            int lineHeight = _cDrawer.fontHeight((byte) 1);
            int moveIndex = dragY / lineHeight;
            if (moveIndex > 0) {
                if (_nCurLine > 0) {
                    _nCurLine -= MOVE_LINE * moveIndex;
                    if (_nCurLine < 0) {
                        _nCurLine = 0;
                    }
                }
                // Only whole lines are consumed, and dragStartY advances by the pixels used so the
                // remainder carries over. Example: line height 30 and dragY 75 scroll up 2 lines
                // and keep 15 pixels.
                MCanvas.dragStartY += moveIndex * lineHeight;
                CONST.bRedraw = true;
            }
            if (moveIndex < 0) {
                // Integer division truncates toward zero, so dragY -45 gives -1. Subtracting the
                // negative count scrolls down one line, and dragStartY moves back by 30.
                _nCurLine -= MOVE_LINE * moveIndex;
                if (_nCurLine > (_nEndLine - _nMaxLine)) {
                    _nCurLine = _nEndLine - _nMaxLine;
                }
                MCanvas.dragStartY += moveIndex * lineHeight;
                CONST.bRedraw = true;
            }
        }
    }

}
