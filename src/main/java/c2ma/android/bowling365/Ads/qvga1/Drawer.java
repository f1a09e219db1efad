/*
 * Wraps a MIDP Graphics and the canvas size to draw shapes, arrows, boxes, popups and text, and
 * registers touch boxes with MCanvas. setGraphics and setCanvasSize must run first, since every
 * drawing call goes through _cGraphics and the getCanvas* values. Popup text is two-step: setPopup
 * or setStringMultiLine stores the text, wrap width and font, and getPopupHeight,
 * getStringMultiLineHeight and drawPopup later read that stored state. drawAnimatedBG draws one
 * frame of a seasonal background per call, keeping its animation state in fields between calls.
 */
package c2ma.android.bowling365.Ads.qvga1;

import c2ma.android.AndroidTools;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Drawer {
	/**
	 * Holds the wrapped lines from the last setStringMultiLine call; the same Vector is cleared
	 * and refilled on each call.
	 */
	private Vector _msg = new Vector();
	private String _msg2 = "";
	private int _msg2Width;
	private byte _msg2Font = 2;
	/**
	 * _movex and _count drive the arrow pulse and are shared by every animated arrow drawn through
	 * this instance.
	 */
	private int _movex = 1;
	private int _count = 0;
	private int _animRainX = 0;
	private int _animRainY = 0;
	private int _animSunAngle = 0;

	private long _animLastLeafTime;
	private int _animLeaves = 0;
	private static final int MAX_LEAVES = 6;
	private int _animLeafImage[] = new int[MAX_LEAVES];
	/**
	 * Index [i][1] is the leaf's y; a value of 0 or less marks slot i as free for a new leaf.
	 */
	private int _animLeafPos[][] = new int[MAX_LEAVES][2];
	private int _animLeafSpeed[][] = new int[MAX_LEAVES][2];
	private int _animLeafMaxSpeed[] = new int[MAX_LEAVES];
	private int _animLeafAcc[] = new int[MAX_LEAVES];
	private int _animLeafSpin[] = new int[MAX_LEAVES]; // rotation step per frame
	private int _animLeafSpinPos[] = new int[MAX_LEAVES];
	private Random _animRandom = new Random();
	private int _animSnowY = 0;

	Image _cCanvas;
	Graphics _cGraphics;
	private int _nScreenW;
	private int _nScreenH;
	private int _nScreenHalfW;
	private int _nScreenHalfH;

	private int _msgHeight = 0;

	public static void TBox_RegisterArrow(int tid, int x, int y, int w, boolean flip) {
		// When flip is true the box extends w pixels to the left of x instead of to the right.
		MCanvas.TBox_Register(tid, (flip ? -w : 0 ) + x, y, w, CONST.MENU_SCROLLBAR_HEIGHT);
	}
	
	public void TBox_Draw() {
		for(int i = 0; i < MCanvas.num_tboxes; ++i) { // Draw Touch Boxes
			// Entries whose first value is -10 are skipped; columns 1–4 are treated as two corner
			// points, so width and height are their differences.
			if(MCanvas.tbox[i][0] != -10) {
				_cGraphics.setColor(0xFF0000);
				_cGraphics.drawRect( MCanvas.tbox[i][1], MCanvas.tbox[i][2], (MCanvas.tbox[i][3] - MCanvas.tbox[i][1]), (MCanvas.tbox[i][4] - MCanvas.tbox[i][2]));
			}
		}
	}

	public void TBox_RegisterFullScreen(int tid) {
		MCanvas.TBox_Register(tid, 0, 0, getCanvasW(), getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT);
	}

	public void TBox_RegisterIcon(int tid, Image i, boolean left) {
		// The back icon gets no touch box, but any image is registered when the GlobalManager
		// instance or its ResourceManager is null.
		if(GlobalManager.getInstance() == null ||
		   GlobalManager.getInstance().getResourceManager() == null ||
		   i != GlobalManager.getInstance().getResourceManager()._imgIconBack) {
			int w = i.getWidth();
			int h = i.getHeight();
			if(left) {
				MCanvas.leftImage = i;
				// The icon is centred vertically on the bottom bar's midline and sits flush with
				// the left edge, or with the right edge in the other branch.
				MCanvas.TBox_Register(tid, 0, getCanvasH() - (CONST.MENU_BOTTOMBAR_HEIGHT >> 1) - (h >> 1), w, h);
			} else {
				MCanvas.rightImage = i;
				MCanvas.TBox_Register(tid, getCanvasW() - w, getCanvasH() - (CONST.MENU_BOTTOMBAR_HEIGHT >> 1) - (h >> 1), w, h);
			}
		}
	}

	public void TBox_RegisterScreen(int tid, int x, boolean left) {
		// A left box spans 0 to x and a right box spans x to the canvas width; both stop above the
		// bottom bar.
		MCanvas.TBox_Register(tid, left ? 0 : x, 0, left ? x : getCanvasW() - x, getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT);
	}

	public int arrowHeight()
	{ return 8; }

	public void drawAnimatedBG()
	{
		Image img = null;
		GlobalManager.getInstance().getResourceManager();
		switch(ResManager.dateSeason) {
		case 0: // spring
			img = GlobalManager.getInstance().getResourceManager()._imgSpringRain;
			if(img != null) {
				int w = img.getWidth(), h = img.getHeight();
				// Two staggered rows are drawn, one at _animRainY and one a full image height
				// above, so the band stays covered when _animRainY wraps to 0.
				for(int x = _animRainX - (w >> 1); x < getCanvasW(); x += w >> 1) {
					_cGraphics.drawImage(img, x, _animRainY, Graphics.TOP | Graphics.LEFT);
					_cGraphics.drawImage(img, x - (w >> 1), _animRainY - h, Graphics.TOP | Graphics.LEFT);
				}
				_animRainY += 10;
				_animRainY %= h;
				// The x offset moves in step with y for a diagonal slide, e.g. with w=20 and h=40,
				// y=20 gives x=20*10/40=5.
				_animRainX = _animRainY * (w >> 1) / h;
			}
			break;
		case 1: // summer
			img = GlobalManager.getInstance().getResourceManager()._imgSummerSun;
			if(img != null) {
				img = AndroidTools.rotateImage(img, _animSunAngle);
				_cGraphics.drawImage(img, getCanvasW() >> 3, getCanvasH() / 5, Graphics.VCENTER | Graphics.HCENTER);
				_animSunAngle += 10;
				_animSunAngle %= 360;
			}
			break;
		case 2: // autumn
			img = GlobalManager.getInstance().getResourceManager()._imgLeaf[0];
			if(img != null) {
				// At most one leaf is spawned per 500 ms, into the first free slot, and only while
				// fewer than MAX_LEAVES are falling.
				if(_animLeaves < MAX_LEAVES && System.currentTimeMillis() - _animLastLeafTime > 500) {
					for(int i = 0; i < MAX_LEAVES; ++i) {
						if(_animLeafPos[i][1] <= 0) {
							// Picks an index from 0 to 6, so _imgLeaf needs at least seven
							// entries.
							_animLeafImage[i] = getRandAbs(7);
							_animLeafPos[i][0] = getRandAbs(getCanvasW());
							_animLeafPos[i][1] = 1;
							_animLeafMaxSpeed[i] = getRandAbs(10) + 5;
							_animLeafSpeed[i][0] = getRand(_animLeafMaxSpeed[i]);
							_animLeafSpeed[i][1] = getRandAbs(15) + 5;

							// getRand can return 0 or a negative value, so a leaf may have no
							// sway, or may start by accelerating left.
							_animLeafAcc[i] = getRand(3);
							_animLeafSpin[i] = getRand(20);
							_animLeafSpinPos[i] = 0;
							++_animLeaves;
							break;
						}
					}
					_animLastLeafTime = System.currentTimeMillis();
				}
				for(int i = 0; i < MAX_LEAVES; ++i) {
					Image leaf = AndroidTools.rotateImage(GlobalManager.getInstance().getResourceManager()._imgLeaf[_animLeafImage[i]], _animLeafSpinPos[i]);
					if(_animLeafPos[i][1] > 0) {
						_cGraphics.drawImage(leaf, _animLeafPos[i][0], _animLeafPos[i][1], Graphics.VCENTER | Graphics.HCENTER);
						_animLeafPos[i][1] += _animLeafSpeed[i][1];

						// Once past the bottom edge, the slot is freed by resetting y to 0 and the
						// live count drops.
						if(_animLeafPos[i][1] > getCanvasH()) {
							_animLeafPos[i][1] = 0;
							--_animLeaves;
						} else {
							_animLeafPos[i][0] += _animLeafSpeed[i][0];
							_animLeafSpeed[i][0] += _animLeafAcc[i];
							// Horizontal speed swings back and forth: acceleration is added until
							// |speed| reaches the leaf's max, then the acceleration is reversed.
							if(Math.abs(_animLeafSpeed[i][0]) >= _animLeafMaxSpeed[i]) {
								_animLeafAcc[i] = - _animLeafAcc[i];
							}
							_animLeafSpinPos[i] += _animLeafSpin[i];
							_animLeafSpinPos[i] %= 360;
						}
					}
				}
			}
			break;
		case 3: // winter
			img = GlobalManager.getInstance().getResourceManager()._imgWinterSnow;
			if(img != null) {
				int x, y;
				int w = img.getWidth(), h = img.getHeight();
				for(x = 0; x < getCanvasW(); x += w) {
					// Rows start h above the scrolled offset so the top gap is always covered as
					// the snow layer moves down 8 px per frame.
					for(y = _animSnowY - h; y < getCanvasH(); y+= h) {
						_cGraphics.drawImage(img, x, y, 0x00000014); // TOP | LEFT
					}
				}
				_animSnowY += 8;
				_animSnowY %= h;
			}
			break;
		default:
			break;
		}
	}

	public void drawArrow(int x, int y, int w, int color, boolean animate) {
		drawArrow(x, y, w, color, animate, true, true);
	}

	public void drawArrow(int x, int y, int w, int color, boolean left, boolean right)
	{
		_cGraphics.setColor(color);
		if(left)
		{
			// Each arrowhead is 5 px wide and 8 px tall, which matches arrowHeight; the right
			// head's tip lies at x+3+w.
			_cGraphics.fillRect(x, y+3, 1, 2);
			_cGraphics.fillRect(x+1, y+2, 1, 4);
			_cGraphics.fillRect(x+2, y+1, 1, 6);
			_cGraphics.fillRect(x+3, y+0, 2, 8);
		}

		if(right)
		{
			_cGraphics.fillRect(x+3+w, y+3, 1, 2);
			_cGraphics.fillRect(x+3+w-1, y+2, 1, 4);
			_cGraphics.fillRect(x+3+w-2, y+1, 1, 6);
			_cGraphics.fillRect(x+3+w-4, y+0, 2, 8);
		}
	}

	public void drawArrow(int x, int y, int w, int color, boolean animate, boolean left, boolean right)
	{
		// Shifts x left by 2 plus half the width so the arrow pair is centred on the given x.
		x = x - 2 - w/2;
		if(animate)
		{
			_count++;
			// Every fifth call flips _movex, moving x by 1 and changing w by 2 the other way, so
			// the pair pulses in and out.
			if(_count % 5 == 0)
			{
				_movex = -_movex;
				x = x + _movex;
				w = w + (-_movex * 2);
				_count = 0;
			}
			y--;
		}

		drawArrow(x, y, w, color, left, right);
	}

	public void drawArrowUpDown(int x, int y, int h, int color, boolean up, boolean down) {
		_cGraphics.setColor(color);
		if(up) {
			_cGraphics.fillRect(x + 3, y + 0, 2, 1);
			_cGraphics.fillRect(x + 2, y + 1, 4, 1);
			_cGraphics.fillRect(x + 1, y + 2, 6, 1);
			_cGraphics.fillRect(x + 0, y + 3, 8, 2);
		}
		if(down) {
			_cGraphics.fillRect(x + 3, y + 3 + h, 2, 1);
			_cGraphics.fillRect(x + 2, y + 3 + h - 1, 4, 1);
			_cGraphics.fillRect(x + 1, y + 3 + h - 2, 6, 1);
			_cGraphics.fillRect(x + 0, y + 3 + h - 4, 8, 2);
		}
	}

	public void drawBox(String msg, int x, int y, int w, int h)
	{
		drawBox(msg, x, y, w, h, getCanvasHW());
	}

	public void drawBox(String msg, int x, int y, int w, int h, int c)
	{
		if(CONST.bRedraw == true)
		{

			if(msg != null)
			{ // get size of message box(roughly)
				// The label tab is a trapezoid centred on c: it starts at text width plus 10 and
				// each row below widens by 2 on each side.
				int msgw = strWidth((byte)1, msg) + 10;
				int msgh = fontHeight((byte)1);
				//Top
				fillRect(c - msgw/2, y - msgh , msgw, 1, 0x000000);
				int i = 1;
				msgw += 4;
				while(i <= msgh)
				{
					fillRect( c - (msgw + i *2)/2 , y - msgh + i, msgw + i*2, 1, 0x000000);
					i++;
				}
				drawString(msg, c, y - msgh + 1, (byte)(1), 0x000011);
			}

			//Top
			fillRect( x, y, w, 1, 0x000000);
			int i = y+1;
			while(i < y + h - 1)
			{
				int j = i % 2;
				while (j < w) {
					j += 2;
				}
				i++;

			}
			//Bottom
			fillRect(x, y+h-1, w, 1, 0x000000);
		}
	}

	public void drawFillRect(int x, int y, int w, int h, int c1, int c2)
	{
		fillRect(x, y, w, h, c2);
		// c2 shows only as one-pixel lines on the top and bottom edges, with c1 filling the rows
		// between.
		fillRect(x, y+1, w, h-2, c1);
	}

	public void drawFillRoundRect(int x, int y, int w, int h, int c1, int c2)
	{
		drawRoundRect(x, y, w, h, c2);
		// The outline covers w+1 by h+1 pixels, so the fill starts one pixel inside it.
		fillRect(x+1, y+1, w-1, h-1, c1);
	}

	public void drawImage(Image i, int x, int y, int a)
	{
		_cGraphics.drawImage(i, x, y, a);
	}

	public void drawImagePart(Image i, int x, int y, int a, int rx, int ry, int w, int h)
	{
		int cx = _cGraphics.getClipX();
		int cy = _cGraphics.getClipY();
		int cw = _cGraphics.getClipWidth();
		int ch = _cGraphics.getClipHeight();
		// Clips to the destination rectangle and offsets the image so its region at (rx, ry) lands
		// at (x, y), then restores the previous clip.
		_cGraphics.setClip(x, y, w, h);
		_cGraphics.drawImage(i, x-rx, y-ry, a);
		_cGraphics.setClip(cx, cy, cw, ch);
	}

	public void drawImagePart2(Image i, int x, int y, int a, int rx, int ry, int w, int h) {
		int cx = _cGraphics.getClipX();
		int cy = _cGraphics.getClipY();
		int cw = _cGraphics.getClipWidth();
		int ch = _cGraphics.getClipHeight();
		// Here the clip rectangle sits at screen position (rx, ry), while the image is drawn
		// unshifted at (x, y).
		_cGraphics.setClip(rx, ry, w, h);
		_cGraphics.drawImage(i, x, y, a);
		_cGraphics.setClip(cx, cy, cw, ch);
	}

	public int drawPopup(String msg, int x, int y)
	{
		return drawPopup(msg, x, y, getCanvasW() - 20, (byte)1);
	}

	// draws popup text and multi-line text bubble
	public int drawPopup(String msg, int x, int y, int w, byte a)
	{
		int msgh = fontHeight((byte)0);
		if(msg != null)
		{
			// The optional title uses font 0 at a 5 px inset, and the stored multi-line text is
			// placed one font height below it.
			drawString(msg, x + 5, y + 5, (byte)0, 20);
		}
		// The byte a is passed on as the font index for the stored text, which is centred
		// horizontally at width w.
		return drawStringMultiLine(getCanvasHW() - w/2, y + msgh + 5, a, 20);
	}

	public void drawPopup(int x, int y, int h)
	{
		// Uses the larger canvas dimension as the band width, so the band spans the screen in
		// either orientation.
		int w = (getCanvasH() <  getCanvasW()) ? getCanvasW() : getCanvasH();

		//Top
		fillRect(0, y, w, 1, 0);
		//Bottom
		fillRect(0, y+h+8, w, 1, 0);
		fillRect(0, y+1, w, 2, 0xFFFFFF);
		fillRect(0, y+h+6, w, 2, 0xFFFFFF);
		// The fill is h+3 rows tall, from y+3 to y+h+5, which exactly meets the lower white strip
		// at y+h+6.
		fillRect(0, y+3, w, y+h+4-(y+1), 0xD1BF92);
	}

	public void drawRoundRect(int x, int y, int w, int h, int c)
	{
		_cGraphics.setColor(c);
		// Only the four edges are drawn, and the corners are left empty for a rounded look.
		_cGraphics.fillRect(x+1, y, w - 1, 1);
		_cGraphics.fillRect(x, y+1, 1, h - 1);
		_cGraphics.fillRect(x+1, y+h, w - 1, 1);
		_cGraphics.fillRect(x+w, y+1, 1, h - 1);
	}

	// draws a single line text
	public int drawString(String text, int x, int y, byte font, int align) {
		return MFontManager.getInstance().getFont(font).drawString(_cGraphics, text, x, y, align);
	}

	public int drawString(String text, int x, int y, int align, int anchor, byte font, int alignS) {
		return MFontManager.getInstance().getFont(font).drawStringWrapped(_cGraphics, text, x, y, align, alignS);
	}

	public void drawString(String text, int x, int y, byte font) {
		drawString(text, x, y, font, 20);
	}

	public void drawStringFont(String strWord0, byte font0, byte font1, int x, int y, int anchor, boolean bIsHome) {
		drawString(strWord0, x, y, bIsHome ? font0 : font1, anchor);
	}

	// draws the stored multi-line text
	public int drawStringMultiLine(int x, int y, byte align, int anchor)
	{
		// Returns 0 without drawing when no text has been stored, otherwise the font's
		// wrapped-draw result.
		return ( _msg2 == "" ) ? 0 : MFontManager.getInstance().getFont(align).drawStringWrapped(_cGraphics, _msg2, x, y, _msg2Width, anchor);
	}

	public void eraseGameScreen(int c)
	{
		// Resets the clip to the full screen first, so an earlier clip cannot leave part of the
		// screen unerased.
		this.setClip(0, 0, _nScreenW, _nScreenH);
		_cGraphics.setColor(c);
		_cGraphics.fillRect(0, 0, _nScreenW, _nScreenH);
	}

	public void fillArc(int x, int y, int w, int h, int c)
	{
		_cGraphics.setColor(c);
		_cGraphics.fillRect(x+2, y, w - 4, 1);
		_cGraphics.fillRect(x+1, y+1, w - 2, 1);
		// Stacks rows that are narrower at the top and bottom to round the corners; the total
		// height is exactly h.
		_cGraphics.fillRect(x+0, y+2, w + 0, h-4);
		_cGraphics.fillRect(x+1, y+ 2 + (h-4), w - 2, 1);
		_cGraphics.fillRect(x+2, y+ 3 + (h-4), w - 4, 1);
	}

	public void fillArc(int x, int y, int w, int h, int s, int e, int c)
	{
		_cGraphics.setColor(c);
		_cGraphics.fillArc(x, y, w, h, s, e);
	}

	public void fillArc(int x, int y, int w, int h, int s, int e, boolean outline)
	{
		if(outline)
			fillArc(x - 1, y - 1, w + 2, h + 2, e);
		fillArc(x, y, w, h, s);
	}

	public void fillRect(int x, int y, int w, int h, int c)
	{
		_cGraphics.setColor(c);
		_cGraphics.fillRect(x, y, w, h);
	}

	public void fillRoundRect(int x, int y, int w, int h, int c)
	{
		_cGraphics.setColor(c);
		// Two overlapping rectangles leave out the four corner pixels.
		_cGraphics.fillRect(x+1, y, w - 2, h);
		_cGraphics.fillRect(x, y+1, w, h-2 );
	}

	public int fontHalfHeight(byte font) {
		return fontHeight(font) >> 1;
	}
	public int fontHeight(byte font) {
		return MFontManager.getInstance().getFont(font).getHeight();
	}

	public int getCanvasH() {
		return _nScreenH;
	}
	public int getCanvasHH() {
		return _nScreenHalfH;
	}
	public int getCanvasHW() {
		return _nScreenHalfW;
	}
	public int getCanvasW() {
		return _nScreenW;
	}

	public Graphics getGraphics() {
		return _cGraphics;
	}

	public int getLeading(byte font) {
		return MFontManager.getInstance().getFont(font).getLineSpacing();
	}

	public int getPopupHeight() {
		return getPopupHeight(false);
	}

	public int getPopupHeight(boolean multiline) {
		// The base height is font 0's height plus 4; multiline adds the wrapped height of the
		// stored text, otherwise it adds _msgHeight from the last setPopup.
		int h = fontHeight((byte)0) + 4;
		if(multiline)
			h += (MFontManager.getInstance().getFont(_msg2Font)).getHeight(_msg2, _msg2Width);
		else
			h += _msgHeight;

		return h;
	}

	/**
	 * The sign follows nextInt, so results range from -(modulo-1) to modulo-1.
	 */
	public int getRand(int modulo) { return _animRandom.nextInt() % modulo; }

	public int getRandAbs(int modulo) { return Math.abs(_animRandom.nextInt()) % modulo; }
	public int getStringHeight(String s, int a, int b, int a2, int b2, byte font, int anchor) {
		return (MFontManager.getInstance().getFont(font)).getHeight(s, a2);
	}

	public int getStringMultiLineHeight() {
		return (MFontManager.getInstance().getFont(_msg2Font)).getHeight(_msg2, _msg2Width);
	}

	public void setCanvasSize(int h, int w)
	{
		// The first argument is stored as the width and the second as the height, e.g. (240, 320)
		// gives W=240, H=320 and halves of 120 and 160.
		_nScreenW = h;
		_nScreenH = w;
		_nScreenHalfW = h >> 1;
		_nScreenHalfH = w >> 1;
	}

	public void setClip(int x, int y, int w, int h) {
		_cGraphics.setClip(x,y,w,h);
	}

	public void setGraphics(Graphics g) {
		_cGraphics = g;
	}

	public void setLeading(byte font, int lead) {
		MFontManager.getInstance().getFont(font).setLineSpacing(lead);
	}

	public void setPopup(String msg, byte font) {
		int marginWidth = 3;
		if(getCanvasW() > 140) {
			// This expression always evaluates to 10, so the margin is 3 px on narrow canvases and
			// 10 px otherwise; at width 240 the text wraps at 220.
			marginWidth = getCanvasHW() - (getCanvasHW() - 10);
		}
		setStringMultiLine(msg, getCanvasW() - (marginWidth << 1), font);
		_msgHeight = (MFontManager.getInstance().getFont(font)).getHeight(msg, getCanvasW() - (marginWidth << 1));
	}

	public void setPopup(String msg, int w, byte font) {
		setStringMultiLine(msg, w, font);
		_msgHeight = (MFontManager.getInstance().getFont(font)).getHeight(msg, w);
	}

	public Vector setStringMultiLine(String msg, int width, byte font)
	{
		_msg2 = msg;
		_msg2Width = width;
		_msg2Font = font;

		// The font converts the text into a byte buffer and wraps it to the given width; that
		// buffer is then scanned for line breaks.
		byte[] msgBuffer = (MFontManager.getInstance().getFont(font)).getFromString(msg);
		(MFontManager.getInstance().getFont(font)).doLinebreaks(msgBuffer, width);

		String nextLine;
		_msg.removeAllElements();

		// text bytes start after a 4 byte header
		int start = 4;
		int end = 4;
		while(end < msgBuffer.length) {
			// Either \n or \r ends a line, and back-to-back breaks add an empty string, so a \r\n
			// pair yields an extra empty line.
			if(msgBuffer[end] == '\n' || msgBuffer[end] == '\r') {
				if(end == start) {
					nextLine = "";
					_msg.addElement(nextLine);
				} else {
					nextLine = (MFontManager.getInstance().getFont(font)).toString(msgBuffer, start, end - start);
					_msg.addElement(nextLine);
				}
				start = end + 1;
				end = start;
			} else {
				++end;
			}
		}
		// Text after the last break is added as a final line.
		if(end != start) {
			nextLine = (MFontManager.getInstance().getFont(font)).toString(msgBuffer, start, end - start);
			_msg.addElement(nextLine);
		}

		// Callers get the shared Vector, so its contents change on the next call.
		return _msg;
	}

	public int strWidth(byte font, String str)
	{
		return MFontManager.getInstance().getFont(font).stringWidth(str);
	}
}
