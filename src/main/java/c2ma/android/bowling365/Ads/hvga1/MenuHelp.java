package c2ma.android.bowling365.Ads.hvga1;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import c2ma.android.J2MEProxy;

/**
 * Help screen: six numbered title/body pairs wrapped into lines and scrolled one line at a time. A
 * line that exactly matches a title is drawn left-aligned.
 */
public class MenuHelp extends Pb2LayerMenu {
	
	public static final byte HELP_MAIN = 0;
	
	public static final byte HELP_TOURNAMENT = 3;
	public static final byte HELP_TRAINING = 5;
	
	public static final byte HELP_MULTI = 6;
	public static final byte HELP_NETWORK = 7;
	
	/***********************************************************
	 * [Member Variable]
	 ***********************************************************/
	public String _focus = "";					// 현재 포커싱 term 문자열
	public byte _idxFocus = 0;					// menuHelp 에서 포커싱될 텀
	
	public Vector _msg;						// 도움말 말씀항목들
	private int _textMax = 24;		 	// 도움말 문자열 배열 크기
	/**
	 * Holds one title per pair. init fills only indices 0..5.
	 */
	public String[ ] _helpTitle = new String[_textMax/2];
	
	private byte _helpFont = 1;
	public int _helpFontH;
	private int _helpWidth;
	public int _helpStartY;				// help 첫줄의 y 좌표	
	private int _helpLength;			// help 에 들어있는 텀 갯수

	private int _nMaxLine = 0;	// 화면에 출력될 수 있는 최대 줄수
	private int _nEndLine = 0;	// 문자열 전체의 줄수
	private int _nCurLine = 0;	// 현재 맨 위줄에 있는 줄
	
	public LayerGame back;
	
	// # CONSTRUCTOR
	public MenuHelp() {
		
		// Text width is seven eighths of the canvas; 320 px gives 280.
		_helpWidth = _cDrawer.getCanvasW() - _cDrawer.getCanvasW()/8;
	}
		
	/***********************************************************
	 * [Init method]
	 ***********************************************************/
	private void setFocus(byte idx) 
	{
		_idxFocus = idx;
	}
		
	/***********************************************************
	 * [ CORE layer Function ]
	 ***********************************************************/
	public boolean Pb2KeyPressed(int key)
	{
		
		// -11 키와 -8 키는 같은 뒤로가기 기능
		if ( key == -11 ) key = -8;
		
		// 50 scrolls up and 56 scrolls down by MOVE_LINE. The top line stays within
		// 0.._nEndLine-_nMaxLine; 40 lines with 15 visible gives at most 25.
		if ( key == 50 ) 
		{
			if ( _nCurLine > 0 ) {
				_nCurLine -= MOVE_LINE;
				if ( _nCurLine < 0 )_nCurLine = 0;					
			}
		}
		else if ( key == 56 ) 
		{

			_nCurLine += MOVE_LINE;
			if ( _nCurLine > (_nEndLine - _nMaxLine) )_nCurLine = (_nEndLine - _nMaxLine);
		}
		
		// 뒤로가기
		if ( key == -8 ) 
		{
			// An explicit return layer wins over navigation history. It is cleared so the next
			// back uses naviBack.
			if ( back != null )
			{
				MC._cRef._layer = back;
				back = null;
				_cSoundPlayer._lSoundStartTime = 0;
			}
			else
			{
				_GM.naviBack();
			}
		}
		
		return true;
	}

	public boolean keyPressed(int iKey)
	{
		int nKey;
		int nGameAction = MC._cRef.getGameAction(iKey);
		
		// 게임액션이 있는있다면 nKey에서 변환된 게임액션을 리턴
		nKey = getKey(nGameAction, iKey);

		return Pb2KeyPressed(nKey);
					
	}
	
	public void onHide() 
	{
	}

	public void onShow() 
	{
		if ( _GM.isLayerValue() )
		{
			// The focus index must be set before init, because init calls focusFind, which reads
			// it.
			setFocus((byte) _GM.popLayerValue());
		}
		
		init();
	}
	
	public void proc()
	{
		super.proc();
		
		if ( MCanvas.dragged )
		{
			// Each full font height dragged scrolls one step. Positive dragY scrolls up.
			// dragStartY moves only by the pixels consumed, so the rest carries over: fh 20, dragY
			// 45 gives 2 lines and 5 px kept. Integer division truncates toward zero, so -45 gives
			// -2.
			int dragY = MCanvas.getDragY();
			int fh = _cDrawer.fontHeight((byte) 1);
			int nIncY = dragY/fh;
			if ( nIncY > 0 )
			{
				if ( _nCurLine > 0 ) {
					_nCurLine -= MOVE_LINE*nIncY;
					if ( _nCurLine < 0 )_nCurLine = 0;					
				}
				MCanvas.dragStartY += nIncY*fh;
				CONST.bRedraw = true;
			}
			if ( nIncY < 0 )
			{
				_nCurLine -= MOVE_LINE*nIncY;
				if ( _nCurLine > (_nEndLine - _nMaxLine) )_nCurLine = (_nEndLine - _nMaxLine);
				MCanvas.dragStartY += nIncY*fh;
				CONST.bRedraw = true;
			}
		}
	}
	
	/***********************************************************
	 * [ CORE drawer Function ]
	 ***********************************************************/
	public static int MOVE_LINE = 1;
	public final static byte DOWN_MARGIN_LINE = 1;
	
	public void drawMenuBody(int x, int y)
	{
		MCanvas.TBox_InitAll();
		
		int tmpY;
				
		_helpStartY = y + 10;
		tmpY = _helpStartY;

		int i;
		String str;
		
		for ( i = 0; i < _nEndLine; i++ ) 
		{
			// Lines above the current top are skipped, not drawn.
			if ( i < _nCurLine ) continue;

			str = (String) _msg.elementAt(i);
			// 도움말 내용이 화면 크기를 넘어 그릴 수 없는경우 skip from here
			if ( tmpY > (_bottom_y-_helpFontH-10) ) break;

			// 도움말 내용이 제목에 해당되는 부분이면 왼쪽부터 그린다
			if ( isHelpTitle(str) ) {
				_cDrawer.drawString(str, 5, tmpY, (byte) 0);
			}
			else {
				_cDrawer.drawString(str, (_cDrawer.getCanvasHW()-(_helpWidth/2)), tmpY, _helpFont);				
			}
			tmpY += _helpFontH;
		}
		// Set only while drawing, so key and drag limits use the last frame's value; before the
		// first draw it is 0. With bottom 460, start 60 and fh 20: (400-20-10)/20 = 18.
		_nMaxLine = ((_bottom_y-_helpStartY)-_helpFontH-10) / _helpFontH;
		
		this.drawScrollBar(y+10+2, _bottom_y-10-2);
		
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
	}
	
	public void drawScrollBar(int minY, int maxY)
	{
		// Scroll bar
		int iSBarW = _cResMgr._imgSideScroll.getWidth();
		int imgH = _cResMgr._imgSideScroll.getHeight();
		// The thumb moves in proportion to the top line: minY 72, maxY 448, imgH 40, cur 5, end
		// 40, max 15 gives 336*5/25+72 = 139.
		int iSBarY = (_nEndLine > _nMaxLine) ? ((maxY-minY-imgH)*_nCurLine)/(_nEndLine - _nMaxLine) + minY : minY;

		
		// 20 is Graphics.TOP | Graphics.LEFT.
		_cDrawer.drawImage(_cResMgr._imgSideScroll, _cDrawer.getCanvasW()-(iSBarW+1), iSBarY, 20);
	}


	// SUBFUNC
	
	/**
	 * focus 텀이 어디에 있는지 찾아 _nCurLine에 값을 준다
	 */
	public void focusFind()
	{
		// Finds the wrapped line equal to the focused title and makes it the top line. A title
		// split by wrapping will not match. _nEndLine is always set to the wrapped line count.
		_nEndLine = _msg.size();
		_focus = _helpTitle[_idxFocus];
		
		if (_focus.equals("")) { return; }
				
		Enumeration e = _msg.elements();
		String str;
		int i = 0;
		while( e.hasMoreElements() )
		{
			str = (String)e.nextElement();
			if ( str.equals(_focus) )
			{
				_nCurLine = i;
				_nEndLine = _msg.size();
				break;	
			}
			
			i++;
		}
	}
	/* HELPER */
	public String getAboutText()
	{
		// Vendor and version come from the MIDlet-Vendor and MIDlet-Version properties.
		MIDlet midlet = MC.getCanvasMidlet();
		
		String strTitle = "365 Bowling";
		String strCol1 = MLangHandler.get(323);
		String strCol2 = MLangHandler.get(324);
		String strCol1Val = MLangHandler.get(325);
		String strCol2Val = midlet.getAppProperty("MIDlet-Vendor");
		String strCol3 = MLangHandler.get(317);
		String strCol4 = MLangHandler.get(128);
		String strVersion = MLangHandler.get(204);		// 버젼 title
		
		String strVer = MC._cRef._midlet.getAppProperty("MIDlet-Version"); // get version
		
		// 화면 폭보다 긴 경우 대체 문자열 사용
		String nLenCol1Val = _cDrawer.strWidth((byte)1, strCol1Val)>=_cDrawer.getCanvasW()? MLangHandler.get(326): strCol1Val;
		
		StringBuffer about = new StringBuffer();
		about.append("\n\n");
		about.append(strTitle).append("\n");
		about.append(strVersion).append(" ").append(strVer);
		about.append("\n\n");
		about.append(strCol4).append("\n\n");
		about.append(strCol1).append("\n");
		about.append(strCol2Val).append("\n");
		about.append(strCol3).append("\n\n");
		about.append(strCol2).append("\n");
		about.append(nLenCol1Val);
		
		return about.toString();
	}
		
	// when helpTitle has Term and Msg :  :
	public void init()
	{
		int HELP_LENGTH = _textMax;
		
		String[ ] helpString = new String[ HELP_LENGTH ];
	
		// Titles get a leading digit so each pair reads "1".."6". The sixth body is the about
		// text.
		this.setButtonStr("" ,"",buttonBack);
		_title = MLangHandler.get(66);
		
		int idx = 0;
		
		helpString[idx++] = "1" + MLangHandler.get(166);
		helpString[idx++] = MLangHandler.get(167);
		
		helpString[idx++] = "2" + MLangHandler.get(168);
		helpString[idx++] = MLangHandler.get(169);
		
		helpString[idx++] = "3" + MLangHandler.get(170);
		helpString[idx++] = MLangHandler.get(171);
		
		helpString[idx++] = "4" + MLangHandler.get(172);
		helpString[idx++] = MLangHandler.get(173);
		
		helpString[idx++] = "5" + MLangHandler.get(174);
		helpString[idx++] = MLangHandler.get(175);
		
		helpString[idx++] = "6" + MLangHandler.get(182);
		helpString[idx] = getAboutText();
		
		String   allstring = "";
		// 12 is six title/body pairs, joined with no separator. Even indices are titles.
		for ( int i = 0; i < 12 ; i++ )
		{
			allstring = allstring + helpString[i];
			if ( i%2 == 0 )	{
				// i/2 means term index
				_helpTitle[i/2] = helpString[i];
			}
		}

		_helpFontH = _cDrawer.fontHeight(_helpFont);
		
		_helpStartY = 0;
		
		_helpLength = 6;

		// Wrapping must happen before focusFind, which searches _msg.
		_msg = _cDrawer.setStringMultiLine(allstring, _helpWidth, _helpFont);
		
		focusFind();

		J2MEProxy.gc();

	}
	
	/**
	 * strTerm 이 도움말 항목인지 판단해 주는 함수(항목이면 왼쪽으로 맞춤 그리기)
	 */
	public boolean isHelpTitle(String strTerm)
	{
		// Only the first _helpLength titles are checked, by exact string match.
		boolean bRst = false;
		
		for ( int i = 0; i < _helpLength; i++ ) {
			if ( _helpTitle[i].equals(strTerm) ) {
				bRst = true;
				break;
			}
		}
		
		return bRst;
	}
	

}
