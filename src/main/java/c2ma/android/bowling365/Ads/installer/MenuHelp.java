/*
 * Shows a scrollable help screen. init builds six title/body pairs from language strings (the
 * sixth body is an about text), joins them and wraps them to the help width into the line list
 * _msg; focusFind then scrolls _nCurLine to the title picked by _idxFocus. drawMenuBody draws from
 * _nCurLine until the bottom margin, recomputes how many lines fit, and places the scroll thumb.
 * The 2/8 keys and vertical drags move _nCurLine within 0 to _nEndLine - _nMaxLine. onShow runs
 * init, so _msg and _nEndLine exist before the first draw.
 */
package c2ma.android.bowling365.Ads.installer;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class MenuHelp extends Pb2LayerMenu {
	
	public static final byte HELP_TOURNAMENT 	= 3;
	public static final byte HELP_MAIN 			= 0;
	public static final byte HELP_TRAINING 		= 5;
	public static final byte HELP_NETWORK 		= 7;
	public static final byte HELP_MULTI 		= 6;
	/**
	 * When set, the back key makes this layer MC._cRef._layer again and clears the field; when
	 * null, the key navigates back instead.
	 */
	public LayerGame back;
	
	public static final byte DOWN_MARGIN_LINE = 1; 
	
	
	public String _focus = "";
	public byte _idxFocus = 0;
	private void setFocus(byte val){ _idxFocus = val; }

	private int _textMax = 24;
	private int _helpLength;
	/**
	 * Has _textMax/2 = 12 slots, but init fills only slots 0 to 5 and isHelpTitle reads only the
	 * first _helpLength (6) of them.
	 */
	public String [] _helpTitle = new String [ _textMax/2 ];
	private byte _helpFont = 1;
	
	/**
	 * Text column is 7/8 of the canvas width; for a 240 px canvas that is 240 - 30 = 210 px.
	 */
	private int _helpWidth = _cDrawer.getCanvasW() - _cDrawer.getCanvasW()/8;
	public int _helpStartY, _helpFontH; 
	public Vector _msg;
	public static int MOVE_LINE = 1; 
	
	/**
	 * _nMaxLine is the visible line count and is set only in drawMenuBody, so it stays 0 until the
	 * first draw; _nCurLine is the first drawn line and _nEndLine is the wrapped line count.
	 */
	private int _nMaxLine;
	private int _nCurLine;
	private int _nEndLine;
	
    @Override
	public boolean keyPressed( int iKey ){
		return Pb2KeyPressed( getKey( MC._cRef.getGameAction( iKey ), iKey ) );
	}
    
    public boolean Pb2KeyPressed(int iKey) {
    	// Key -11 is handled the same as -8 (back).
    	if( iKey == -11 )
    		iKey = -8;
    	
    	if( iKey == 50 )
    	{
    		if( _nCurLine > 0 )
    		{
    			_nCurLine -= MOVE_LINE;
    			if( _nCurLine < 0 )
    				_nCurLine = 0;
    		}
    	}	
    	else if( iKey == 56 )
    	{
    		_nCurLine += MOVE_LINE;
        	// Keeps the last screen full; with 40 lines and 15 visible, _nCurLine stops at 25.
        	// Before the first draw the limit is _nEndLine itself.
        	if( _nCurLine > (_nEndLine - _nMaxLine) )
        		_nCurLine = _nEndLine - _nMaxLine;
    	} 
    	
    	if( iKey == -8 ){
    		if( back!= null )
    		{
    			MC._cRef._layer = back;
    			back = null;
    			_cSoundPlayer._lSoundStartTime = 0;
    		}else
    			_GM.naviBack();
    	}
       
    	return true;
    }
    
    @Override
	public void drawMenuBody( int iTop, int iBottom) {
    	MCanvas.TBox_InitAll();
		
    	_helpStartY = iBottom+10;			
    	
		int y = _helpStartY;
		
		
		// Only lines below _nEndLine are drawn; focusFind sets it to the wrapped line count.
		for (int i = 0; i < _nEndLine; i++) 
		{
			if( i >= _nCurLine )
			{
				String st  = (String) _msg.elementAt(i);

				// A line is drawn only if it ends at least 10 px above _bottom_y; the loop keeps
				// going but draws nothing past that point.
				if( y <= (_bottom_y - _helpFontH - 10) )
				{
					// Title lines go at x = 5 in font 0; body lines are centred in the help column
					// in _helpFont.
					if (isHelpTitle(st))
						_cDrawer.drawString(st, 5, y, (byte)0);
					else
						_cDrawer.drawString(st, _cDrawer.getCanvasHW() - _helpWidth/2, y, _helpFont);
					
					y += _helpFontH;
				}
			}
		}
		
		// Example: _bottom_y 300, start 60, font height 16 gives (300 - 60 - 16 - 10) / 16 = 13
		// lines, which the next key or drag clamp uses.
		_nMaxLine = (_bottom_y - _helpStartY - _helpFontH - 10 )/ _helpFontH;
		drawScrollBar( iBottom+10+2, _bottom_y-10-2 );
		
				
		_cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);	
    }
	
	public void drawScrollBar(int iTop, int iBottom)
	{
		int x = _cResMgr._imgSideScroll.getWidth();
		
		int startY = iTop;
		int endY = iBottom;
		
		int h = endY - startY - _cResMgr._imgSideScroll.getHeight();
		
		int line = (_nEndLine-_nMaxLine);
		// Thumb offset is proportional to the scroll position; with h = 200, 25 scrollable lines
		// and _nCurLine 10, it sits 80 px down. When nothing can scroll, it stays at the top.
		int y = line > 0 ? (h * _nCurLine) / line : 0;
		y = startY + y;
		
		int anchor = Graphics.LEFT | Graphics.TOP;
		_cDrawer.drawImage(_cResMgr._imgSideScroll, _cDrawer.getCanvasW()-(x+1), y, anchor);
	}
	
	public void focusFind()
	{
		// Titles are found by exact match against the wrapped lines, so a title matches only if
		// wrapping kept it as one whole line. If nothing matches, _nCurLine is left unchanged.
		_focus = _helpTitle[ _idxFocus ];
		_nEndLine = _msg.size();
		
		if( _focus.equals("")) return;
		
		int count = 0;
		
		for( Enumeration e = _msg.elements(); e.hasMoreElements(); count++ )
		{
			String tmp = (String)e.nextElement();
			
			if( tmp.equals(_focus) )
			{
				_nCurLine = count;
				break;
			}
		}
	}
	
	public String getAboutText()
	{
		MIDlet midlet =  MC.getCanvasMidlet();
		
		
		String gameName   = MLangHandler.get( 323 );

		String cp = MLangHandler.get( 324 );

		String url = MLangHandler.get( 325 );
		// Swaps in the shorter string 326 when string 325 would not fit across the canvas in font
		// 1.
		if ( _cDrawer.strWidth( (byte)1, url) >= _cDrawer.getCanvasW() ) 
			url = MLangHandler.get( 326 );
		
		String rev = MC._cRef._midlet.getAppProperty("MIDlet-Version");
		String vendor = midlet.getAppProperty("MIDlet-Vendor");
		String name = MLangHandler.get( 128 );
		
		String email = MLangHandler.get( 317 );
		
		String aboutText = "\n\n" + 
								"365 Bowling" + "\n" + 
								MLangHandler.get( 204 )+ " " + rev + "\n\n" +
								name + "\n\n" + 
								gameName + "\n" + 
								vendor + "\n" + 
								email + "\n\n" + 
								cp + "\n" + 
								url;
		
		return aboutText;
	}
	
	public void init(){
		String temp [] = new String[_textMax]; 
		String msg = "";
		
		setButtonStr("", "", buttonBack );
		
		_title = MLangHandler.get( 66 ) ;
		
		int num = 0;
		
		// Each title takes an even index and starts with its digit 1 to 6; its body follows at the
		// next odd index.
		temp[num++] = "1" + MLangHandler.get( 166 );
		temp[num++] = MLangHandler.get( 167 );
		
		temp[num++] = "2" + MLangHandler.get( 168 );
		temp[num++] = MLangHandler.get( 169 );
		
		temp[num++] = "3" + MLangHandler.get( 170 );
		temp[num++] = MLangHandler.get( 171 );
		
		temp[num++] = "4"+ MLangHandler.get( 172 );
		temp[num++] = MLangHandler.get( 173 );
		
		temp[num++] = "5"+MLangHandler.get( 174 );
		temp[num++] = MLangHandler.get( 175 );
		
		temp[num++] ="6"+ MLangHandler.get( 182 );
		temp[num++] = getAboutText();
		
		for( int i = 0 ; i < num ; i++ )
		{
			// Pieces are joined with no separator; line breaks come only from embedded newlines
			// and from wrapping in setStringMultiLine.
			msg += temp[i];
			
			if( i%2 == 0 )
				_helpTitle[i/2] = temp[i];
		}
		
		_helpFontH = _cDrawer.fontHeight(_helpFont);
		_helpStartY = 0;
		_helpLength = 6;
		_msg = _cDrawer.setStringMultiLine(msg, _helpWidth, _helpFont);
		
		focusFind();
		
		c2ma.android.J2MEProxy.gc();
	}
	
	public boolean isHelpTitle(String st){
		boolean ret = false;
		for(int i=0;i<_helpLength;i++){
			if(_helpTitle[i].equals(st)){ ret = true; break; }
		}
		return ret;
	}
	
	@Override
	public void proc(){
		super.proc();
		
		
		if( MCanvas.dragged )
		{
			// Each whole font height of drag scrolls one line; a positive dY scrolls toward the
			// top.
			int dY = MCanvas.getDragY();
			int fontHeight = _cDrawer.fontHeight( (byte)1 );
			
			
			if( (dY/fontHeight) > 0 )
			{
				if( _nCurLine > 0 )
				{
					_nCurLine -= MOVE_LINE*(dY/fontHeight);
					if( _nCurLine < 0 )
						_nCurLine = 0;
				}
				
				// Moves the drag origin by only the whole lines used, so the remainder carries
				// over: dY = 37 with height 16 scrolls 2 lines and leaves 5 px. Integer division
				// truncates toward zero, so -37 gives -2.
				MCanvas.dragStartY += (dY/fontHeight ) * fontHeight;
				CONST.bRedraw = true;
			}
			
			if( (dY/fontHeight) < 0 )
			{
				_nCurLine -= MOVE_LINE*(dY/fontHeight);
				
				
				if( _nCurLine > (_nEndLine - _nMaxLine) )
					_nCurLine = _nEndLine - _nMaxLine;

	    		MCanvas.dragStartY += ( dY/fontHeight ) * fontHeight;
				CONST.bRedraw = true;
			}
		}
	}

	@Override
	public void onHide(){}
	@Override
	public void onShow(){
		// A pending layer value picks the help section before init, which lets focusFind scroll to
		// it.
		if(_GM.isLayerValue()) setFocus((byte)_GM.popLayerValue());
		
		init();
	}
}
