/*
 * Draws menu and popup elements onto one Graphics target and records touch boxes for menu
 * controls. Callers first pass the canvas size to setCanvasSize and a Graphics to setGraphics, and
 * the other drawing methods use those cached values. Touch areas go to MCanvas.TBox_Register, and
 * TBox_Draw outlines the boxes stored there. Popup text is kept by setPopup or setStringMultiLine
 * and later drawn or measured from that kept state, using fonts from MFontManager. drawAnimatedBG
 * keeps per-season animation state in fields and moves it one step on each call.
 */
package c2ma.android.bowling365.Ads.wxga1;

import c2ma.android.AndroidTools;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Drawer {

	/**
	 * With left set, the box starts s_w pixels before x, so it covers the area to the left of x
	 * instead of to the right.
	 */
	public static void TBox_RegisterArrow(int evtCode, int x, int y, int s_w, boolean left) {
		MCanvas.TBox_Register(evtCode, 
							  x + (left ? -s_w : 0), 
							  y, 
							  s_w,
							  CONST.MENU_SCROLLBAR_HEIGHT);
	}
	
	
	public void TBox_Draw(){
		for( int i=0; i<MCanvas.num_tboxes; i++){
			// Rows whose first entry is -10 are skipped. Entries 1 to 4 are read as left, top,
			// right and bottom, so the outline size is taken from their differences.
			if( MCanvas.tbox[i][0] == -10 ) continue;
			
			_cGraphics.setColor(0xFF0000);
			_cGraphics.drawRect(MCanvas.tbox[i][1],	MCanvas.tbox[i][2],
					MCanvas.tbox[i][3] - MCanvas.tbox[i][1], MCanvas.tbox[i][4] - MCanvas.tbox[i][2]);
		}
	}
	public void TBox_RegisterFullScreen(int evtCode) {
		MCanvas.TBox_Register(evtCode, 0, 0, getCanvasW(), getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT);
	}

	/**
	 * The back icon registers no box and is not stored as a side image. Any other icon is stored
	 * as MCanvas.leftImage or rightImage and gets a box at that screen edge, centred vertically in
	 * the bottom bar. For example, with H=480, a 60-pixel bar and h=40, the top is 480-30-20=430.
	 */
	public void TBox_RegisterIcon(int evtCode, Image img, boolean left) {		
		if (GlobalManager.getInstance() != null && 
			GlobalManager.getInstance().getResourceManager() != null && 
			img == GlobalManager.getInstance().getResourceManager()._imgIconBack)
			return;
		
		int w = img.getWidth();
		int h = img.getHeight();

		if (left) {
			MCanvas.leftImage = img;
			MCanvas.TBox_Register(evtCode, 0, getCanvasH() - (CONST.MENU_BOTTOMBAR_HEIGHT >> 1) - (h >> 1), w, h);
		}
		else {
			MCanvas.rightImage = img;
			MCanvas.TBox_Register(evtCode, getCanvasW() - w, getCanvasH() - (CONST.MENU_BOTTOMBAR_HEIGHT >> 1) - (h >> 1), w, h);
		}
	}

	/**
	 * A left box runs from 0 to x. A right box runs from x to the right edge. Both stop above the
	 * bottom bar.
	 */
	public void TBox_RegisterScreen(int evtCode, int x, boolean left) {
		MCanvas.TBox_Register(evtCode,		
				              left ? 0 : x, 
							  0, 
							  left ? x : getCanvasW() - x, 
							  getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT);
	}

	/**
	 * This must stay declared above the _animLeaf arrays. Field initialisers run in text order, so
	 * the arrays are sized from this value.
	 */
	private int MAX_LEAVES = 6;
	
	Image _cCanvas;
	Graphics _cGraphics;
	/**
	 * Holds the lines split by setStringMultiLine. The same Vector is cleared and refilled on
	 * every split.
	 */
	private Vector _msg = new Vector();
	private String _msg2 = "";
	private int _msg2Width;
	private byte _msg2Font = 2;
	/**
	 * Body height cached by setPopup and read by getPopupHeight(false).
	 */
	private int _msgHeight = 0;
	/**
	 * _movex (plus or minus 1) and _count drive the arrow pulse in drawArrow.
	 */
	private int _movex = 1;
	private int _count = 0;
	private int _nScreenW;
	private int _nScreenH;
	private int _nScreenHalfW;
	private int _nScreenHalfH;

	/**
	 * Matches the eight pixel rows of the arrow glyphs that drawArrow draws.
	 */
	public int arrowHeight() {
		return 8;
	}
	
	/**
	 * Draws one frame of the effect chosen by ResManager.dateSeason and then advances that
	 * effect's state. Values outside 0 to 3 draw nothing.
	 */
	public void drawAnimatedBG() {
		ResManager resManager = GlobalManager.getInstance().getResourceManager();
		
		
		switch (ResManager.dateSeason) {
		case 3:
			Image snow = resManager._imgWinterSnow;			
			if (snow != null) {
				int w = snow.getWidth();
				int h = snow.getHeight();
				
				// Tiling starts one tile height above the top, so the shifted rows still cover the
				// top edge. The offset grows by 8 per frame, wrapping at the tile height.
				for (int i = 0; i < getCanvasW(); i += w) {
					for (int j = _animSnowY - h; j < getCanvasH(); j += h)
						drawImage(snow, i, j, Graphics.TOP | Graphics.LEFT);
				}
				
				_animSnowY += 8;
				_animSnowY %= h;
			}			
			break;

		case 0:
			Image rain = resManager._imgSpringRain;
			if (rain != null)
				{
		
				int w = rain.getWidth();
				int h = rain.getHeight();
				for (int i = _animRainX - (w >> 1); i < getCanvasW(); i += w
						>> 1) {
					drawImage(rain, i, _animRainY, Graphics.TOP
							| Graphics.LEFT);
					drawImage(rain, i - (w >> 1), _animRainY - h,
							Graphics.TOP | Graphics.LEFT);
				}
				
			
				
				_animRainY += 10;
				_animRainY %= h;
				// The x offset follows y in proportion, so the rain moves diagonally. For example,
				// with w=40, h=20 and Y=10, X=10*20/20=10.
				_animRainX = (_animRainY * (w >> 1)) / h;
			}
			break;

		case 1:
			if (resManager._imgSummerSun != null) {
				Image img = AndroidTools.rotateImage(resManager._imgSummerSun, _animSunAngle);
				
				// The sun turns 10 degrees per frame and is drawn centred at one eighth of the
				// width and one fifth of the height.
				drawImage(img, getCanvasW() >>3, (getCanvasH() / 5), Graphics.VCENTER
						| Graphics.HCENTER);
				
				_animSunAngle += 10;
				_animSunAngle %= 360;
				
			}
			break;

		case 2:
			if (resManager._imgLeaf[0] != null) {
				// Spawns at most one leaf every 500 ms, and only while fewer than MAX_LEAVES are
				// active. _animLastLeafTime starts at 0, so the first leaf appears at once.
				if (_animLeaves < MAX_LEAVES && (System.currentTimeMillis() - _animLastLeafTime) > 500) {
					for (int i = 0; i < MAX_LEAVES; i++) {
						// A y of 0 or less marks a free slot. The zeroed arrays start with every
						// slot free. A new leaf gets image 0 to 6 (so _imgLeaf needs at least 7
						// entries), vertical speed 5 to 19, max sway 5 to 14, and signed
						// acceleration and spin.
						if (_animLeafPos[i][1] <= 0) {
							_animLeafImage[i] = getRandAbs(7);
							_animLeafPos[i][0] = getRandAbs(getCanvasW());
							_animLeafPos[i][1] = 1;
							_animLeafMaxSpeed[i] = getRandAbs(10) + 5;
							_animLeafSpeed[i][0] = getRand(_animLeafMaxSpeed[i]);
							_animLeafSpeed[i][1] = getRandAbs(15) + 5;
							_animLeafAcc[i] = getRand(3);
							_animLeafSpin[i] = getRand(20);
							_animLeafSpinPos[i] = 0;
							_animLeaves++;
							break;
						}
					}
					_animLastLeafTime = System.currentTimeMillis();
				}

				for (int i = 0; i < MAX_LEAVES; i++) {
					Image leaf = AndroidTools.rotateImage(resManager._imgLeaf[_animLeafImage[i]], _animLeafSpinPos[i]);
					
					if (_animLeafPos[i][1] > 0) {
						drawImage(leaf, _animLeafPos[i][0], _animLeafPos[i][1], Graphics.VCENTER | Graphics.HCENTER);

							_animLeafPos[i][1] += _animLeafSpeed[i][1];

							// A leaf that drops below the bottom frees its slot. Otherwise it
							// sways: the horizontal speed changes by _animLeafAcc each frame.
							if (_animLeafPos[i][1] > getCanvasH()) {
								_animLeafPos[i][1] = 0;
								_animLeaves--;
							}
							else {
								_animLeafPos[i][0] += _animLeafSpeed[i][0];
								_animLeafSpeed[i][0] += _animLeafAcc[i];

								// Reversing the acceleration at the speed limit makes the leaf
								// swing back and forth.
								if (Math.abs(_animLeafSpeed[i][0]) >= _animLeafMaxSpeed[i])
									_animLeafAcc[i] = -_animLeafAcc[i];

								_animLeafSpinPos[i] += _animLeafSpin[i];
								_animLeafSpinPos[i] %= 360;
							}
					}

				}
			}
			break;
		}
	}

	/**
	 * Centres the arrow pair on x, since the glyphs span w+4 pixels from origX. The pulse runs
	 * only when pointLeft is set, and then this call also moves y up by 1.
	 */
	public void drawArrow(int x, int y, int w, int color, boolean pointLeft,
                          boolean pointRight, boolean animate) {
		int origX = x - 2 - (w / 2);

		if (pointLeft) {
			_count++;
			
			// Every 5th call flips _movex and draws that one frame shifted by 1 and 2 pixels wider
			// or narrower. For example, with x=100 and w=20, origX is 88, and the jolt draws at 87
			// with width 22, then next time at 89 with width 18.
			if(_count%5 == 0) {
				_movex = -_movex;
				origX = origX + _movex ;
				w = w + (-_movex*2);
				_count=0;
			}
			y = y - 1;
		}
		
		// The arguments shift here: pointRight selects the left arrow and animate selects the
		// right arrow.
		drawArrow(origX, y, w, color, pointRight, animate);
	}

	/**
	 * Each tip is a stepped triangle of columns 2, 4, 6 and 8 pixels tall. The left tip sits at x
	 * and the right tip at x+3+w.
	 */
	public void drawArrow(int x, int y, int w, int color, boolean pointLeft,
                          boolean pointRight) {
		_cGraphics.setColor(color);

		if (pointLeft == true) {
			fillRect(x, y + 3, 1, 2, color);
			fillRect(x + 1, y + 2, 1, 4, color);
			fillRect(x + 2, y + 1, 1, 6, color);
			fillRect(x + 3, y, 2, 8, color);
		}

		if (pointRight == true) {
			fillRect(x + 3 + w, y + 3, 1, 2, color);
			fillRect(x + 3 + w - 1, y + 2, 1, 4, color);
			fillRect(x + 3 + w - 2, y + 1, 1, 6, color);
			fillRect(x + 3 + w - 4, y, 2, 8, color);
		}
	}

	/**
	 * Passes true for both later flags, so both arrows are drawn, and pointLeft alone turns on the
	 * pulse.
	 */
	public void drawArrow(int x, int y, int w, int color, boolean pointLeft) {
		drawArrow(x, y, w, color, pointLeft, true, true);
	}

	/**
	 * The same stepped glyph as drawArrow, turned on its side. The up tip is at row y and the down
	 * tip at y+3+w.
	 */
	public void drawArrowUpDown(int x, int y, int w, int color, boolean pointUp,
                                boolean pointDown) {
		_cGraphics.setColor(color);

		if (pointUp == true) {
			fillRect(x + 3, y, 2, 1, color);
			fillRect(x + 2, y + 1, 4, 1, color);
			fillRect(x + 1, y + 2, 6, 1, color);
			fillRect(x + 0, y + 3, 8, 2, color);
		}

		if (pointDown == true) {
			fillRect(x + 3, y + 3 + w, 2, 1, color);
			fillRect(x + 2, y + 3 + w - 1, 4, 1, color);
			fillRect(x + 1, y + 3 + w - 2, 6, 1, color);
			fillRect(x + 0, y + 3 + w - 4, 8, 2, color);
		}
	}

	public void drawBox(String title, int x, int y, int w, int h) {
		drawBox(title, x, y, w, h, getCanvasHW());
	}

	/**
	 * Draws only while CONST.bRedraw is set. The title tab is a black trapezoid above y that
	 * widens by 2 pixels per row, centred on cx.
	 */
	public void drawBox(String title, int x, int y, int w, int h, int cx) {
		if (CONST.bRedraw) {
			if (title != null) {
				int tw = strWidth((byte) 1, title) + 10;
				int th = fontHeight((byte) 1);

				fillRect(cx - (tw / 2), y - th, tw, 1, 0x000000);
				tw += 4;

				for (int i = 1; i <= th; i++)
					fillRect(cx - ((tw + (i * 2)) / 2), y - th + i, tw + (i * 2), 1, 0x000000);

				drawString(title, cx, y - th + 1, (byte) 1, Graphics.TOP | Graphics.HCENTER);
			}

			fillRect(x, y, w, 1, 0x000000);
			y++;

			for (int i = 0; i < h - 2; i++) {
				for (int j = (i % 2); j < w; j += 2);
			}

			// y was already increased by 1, so this bottom line lands at the original y+h-1.
			fillRect(x, y + (h - 2), w, 1, 0x000000);
		}
	}


	/**
	 * Body text comes from the state stored by setPopup or setStringMultiLine, not from these
	 * arguments. It is wrapped at the stored width, and x is replaced so that w is centred on
	 * screen. The return value is the drawn body height, or 0 when no text is stored.
	 */
	public int drawPopup(String title, int x, int y, int w, byte font) {
		int bodyHeight = fontHeight((byte) 0);
		int titleHeight = fontHeight((byte) 0) + 5;

		if (title != null)
			drawString(title, x + 5, y + 5, (byte) 0, Graphics.TOP | Graphics.LEFT);

		y += titleHeight;
		x = getCanvasHW() - (w / 2);
		bodyHeight = drawStringMultiLine(x, y, font, Graphics.TOP | Graphics.LEFT);

		return bodyHeight;
	}

	public int drawPopup(String title, int x, int y) {
		return drawPopup(title, x, y, getCanvasW() - 20, (byte) 1);
	}


	/**
	 * The band spans the larger screen side, so it fills the width in either orientation. It has
	 * black lines at y and y+h+8, white 2-pixel strips inside them, and a fill of h+3 rows from
	 * y+3.
	 */
	public void drawPopup(int x, int y, int h) {
		int boxH = getCanvasH();

		if (getCanvasH() < getCanvasW())
			boxH = getCanvasW();

		fillRect(0, y, boxH, 1, 0x000000);
		fillRect(0, (y + h) + 8, boxH, 1, 0x000000);

		fillRect(0, y + 1, boxH, 2, 0xFFFFFF);
		fillRect(0, (y + h) + 6, boxH, 2, 0xFFFFFF);

		fillRect(0, y + 3, boxH, (y + h) + 4 - (y + 1), 0xD1BF92);
	}

	/**
	 * Outline with the four corner pixels left out. It covers x to x+w and y to y+h, one pixel
	 * more than w by h.
	 */
	public void drawRoundRect(int x, int y, int w, int h, int c) {
		_cGraphics.setColor(c);
		_cGraphics.fillRect(x + 1, y, w - 1, 1);
		_cGraphics.fillRect(x, y + 1, 1, h - 1);
		_cGraphics.fillRect(x + 1, y + h, w - 1, 1);
		_cGraphics.fillRect(x + w, y + 1, 1, h - 1);
	}

	public void drawStringFont(String s, byte bigFont, byte smallFont, int x, int y, int anchor, boolean useBigFont) {
		drawString(s, x, y, useBigFont ? bigFont : smallFont, anchor);
	}

	/**
	 * The inner colour covers all but the top and bottom rows, so only horizontal borders show.
	 */
	public void drawFillRect(int x, int y, int w, int h, int inColor, int rectColor) {
		fillRect(x, y, w, h, rectColor);
		fillRect(x, y + 1, w, h - 2, inColor);
	}

	public void drawFillRoundRect(int x, int y, int w, int h, int inColor, int rectColor) {
		drawRoundRect(x, y, w, h, rectColor);
		fillRect(x + 1, y + 1, w - 1, h - 1, inColor);
	}

	/**
	 * Approximates a rounded rectangle h rows tall, with corners cut 2 pixels and then 1 pixel on
	 * the first two and last two rows.
	 */
	public void fillArc(int x, int y, int w, int h, int color) {

		fillRect(x + 2, y, w - 4, 1, color);
		fillRect(x + 1, y + 1, w - 2, 1, color);
		fillRect(x + 0, y + 2, w + 0, h - 4, color);
		fillRect(x + 1, y + 2 + (h - 4), w - 2, 1, color);
		fillRect(x + 2, y + 2 + (h - 4) + 1, w - 4, 1, color);
	}

	/**
	 * The two angle arguments are passed as colours to the rectangle-based fillArc. The arcAngle
	 * colour is drawn one pixel larger as a border, and the startAngle colour is drawn on top of
	 * it.
	 */
	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle, boolean fillLeft) {
		if (fillLeft)
			fillArc(x - 1, y - 1, width + 2, height + 2, arcAngle);
		fillArc(x, y, width, height, startAngle);
	}

	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle, int color) {
		_cGraphics.setColor(color);
		_cGraphics.fillArc(x, y, width, height, startAngle, arcAngle);
	}

	public void fillRect(int x, int y, int w, int h, int color) {
		_cGraphics.setColor(color);
		_cGraphics.fillRect(x, y, w, h);
	}

	/**
	 * Two overlapping rectangles leave only the four corner pixels unpainted.
	 */
	public void fillRoundRect(int x, int y, int w, int h, int c) {
		_cGraphics.setColor(c);
		_cGraphics.fillRect(x + 1, y, w - 2, h);
		_cGraphics.fillRect(x, y + 1, w, h - 2);
	}

	/**
	 * The clip is reset first so that an earlier clip cannot limit the fill.
	 */
	public void eraseGameScreen(int colorFillScreen) {
		setClip(0, 0, _nScreenW, _nScreenH);
		_cGraphics.setColor(colorFillScreen);
		_cGraphics.fillRect(0, 0, _nScreenW, _nScreenH);
	}

	/**
	 * Must be called before any method that reads the canvas size. Halves are rounded down, for
	 * example 481 becomes 240.
	 */
	public void setCanvasSize(int width, int height) {
		_nScreenW = width;
		_nScreenH = height;
		
		_nScreenHalfW = width >> 1;
		_nScreenHalfH = height >> 1;
	}

	public int getCanvasW() {
		return _nScreenW;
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

	public void setGraphics(Graphics g) {
		_cGraphics = g;
	}

	public Graphics getGraphics() {
		return _cGraphics;
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		_cGraphics.drawImage(img, x, y, anchor);
	}

	/**
	 * Clips to an irgSize by irgH screen area at srcX,srcY and shifts the image so that its point
	 * irgX,irgY lands there. For example, srcX=10 and irgX=32 draw the image at -22. The caller's
	 * clip is restored afterwards.
	 */
	public void drawImagePart(Image img, int srcX, int srcY, int anchor,
                              int irgX, int irgY, int irgSize, int irgH) {
		int clipX = _cGraphics.getClipX(), clipY = _cGraphics.getClipY(),
			clipW = _cGraphics.getClipWidth(), clipH = _cGraphics.getClipHeight();
		_cGraphics.setClip(srcX, srcY, irgSize, irgH);
		_cGraphics.drawImage(img, srcX - irgX, srcY - irgY, anchor);
		_cGraphics.setClip(clipX, clipY, clipW, clipH);
	}

	/**
	 * Here the clip rectangle comes from the irg values and the image is drawn at srcX,srcY
	 * unshifted.
	 */
	public void drawImagePart2(Image img, int srcX, int srcY, int anchor,
                               int irgX, int irgY, int irgSize, int irgH) {
		int clipX = _cGraphics.getClipX(), clipY = _cGraphics.getClipY(),
			clipW = _cGraphics.getClipWidth(), clipH = _cGraphics.getClipHeight();
		_cGraphics.setClip(irgX, irgY, irgSize, irgH);
		_cGraphics.drawImage(img, srcX, srcY, anchor);
		_cGraphics.setClip(clipX, clipY, clipW, clipH);
	}

	public void setClip(int x, int y, int wd, int hg) {
		_cGraphics.setClip(x, y, wd, hg);
	}

	public int drawStringMultiLine(int x, int y, byte font, int anchor) {

		// Returns 0 while _msg2 still holds the empty literal it starts with.
		if (_msg2 == "")
			return 0;

		int nReturn =  MFontManager.getInstance().getFont(font).drawStringWrapped(_cGraphics, _msg2, x, y, _msg2Width, anchor);
		return nReturn;
		
	}
	public int drawString(String s, int x, int y, byte font, int anchor) {		
		return MFontManager.getInstance().getFont(font).drawString(_cGraphics, s, x, y, anchor);
	}

	public void drawString(String s, int x, int y, byte font) {
		drawString(s, x, y, font, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * cw is the wrap width. ch is not used.
	 */
	public int drawString(String s, int x, int y, int cw, int ch, byte font,
                          int anchor) {
		return MFontManager.getInstance().getFont(font).drawStringWrapped(_cGraphics, s, x, y, cw, anchor);
	}

	public int fontHeight(byte font) {
		return MFontManager.getInstance().getFont(font).getHeight();
	}

	
	public int fontHalfHeight( byte font) {
		return fontHeight(font)>>1;
	}

	public int getLeading(byte font) {
		return MFontManager.getInstance().getFont(font).getLineSpacing();

	}

	public int getPopupHeight() {
		return getPopupHeight(false);
	}

	/**
	 * The title part is font 0's height plus 4. The body comes either from re-measuring the stored
	 * text or from the height cached by setPopup.
	 */
	public int getPopupHeight(boolean isMultiline) {
		int title = fontHeight((byte) 0) + 4;

		if (isMultiline)
			return title + MFontManager.getInstance().getFont(_msg2Font).getHeight(_msg2, _msg2Width);

		return title + _msgHeight;
	}

	/**
	 * The result takes the sign of nextInt, so it falls between -(n-1) and n-1. An n of 0 throws
	 * ArithmeticException.
	 */
	public int getRand(int nBaseInt) {
		return _animRandom.nextInt() % nBaseInt;
	}

	/**
	 * Strips the sign before the modulo, unlike getRand.
	 */
	public int getRandAbs(int nBaseInt) {
		return Math.abs(_animRandom.nextInt()) % nBaseInt;
	}


	/**
	 * Only s, cw and font affect the result.
	 */
	public int getStringHeight(String s, int x, int y, int cw, int ch,
                               byte font, int iAnchor) {

		return MFontManager.getInstance().getFont(font).getHeight(s, cw);

	}

	public int getStringMultiLineHeight() {
		return MFontManager.getInstance().getFont(_msg2Font).getHeight( _msg2, _msg2Width );
	}


	public void setLeading(byte font, int spaces) {
		MFontManager.getInstance().getFont(font).setLineSpacing(spaces);
	}

	public void setPopup(String msg, byte font) {
		// The margin works out to 10 pixels on screens wider than 140, otherwise 3. For example,
		// W=320 gives a width of 300 and W=128 gives 122.
		int h = getCanvasW() > 140 ? getCanvasHW() - (getCanvasHW() - 10) : 3;
		int w = getCanvasW() - (h * 2);
		setStringMultiLine(msg, w, font);
		_msgHeight = MFontManager.getInstance().getFont(font).getHeight(msg, w);
	}

	public void setPopup(String msg, int w, byte font) {
		setStringMultiLine(msg, w, font);
		_msgHeight = MFontManager.getInstance().getFont(font).getHeight(msg, w);
	}

	/**
	 * Stores the text, width and font for later drawing and measuring. The font breaks the text at
	 * width w, and the result is split into lines.
	 */
	public Vector setStringMultiLine(String text, int w, byte font) {
		_msg2 = text;
		_msg2Width = w;
		_msg2Font = font;

		byte temp[] = MFontManager.getInstance().getFont(font).getFromString(text);
		MFontManager.getInstance().getFont(font).doLinebreaks(temp, w);
		_msg.removeAllElements();

		// Splitting skips the first four bytes of the array from getFromString.
		int startChar = 4;
		int endChar = 4;

		while (endChar < temp.length) {
			// Each '\n' or '\r' ends a line. Two breaks in a row add an empty entry, so "\r\n"
			// also yields an empty line.
			if (temp[endChar] == (byte) '\n' || temp[endChar] == (byte) '\r') {
				if (endChar == startChar)
					_msg.addElement("");
				else
					_msg.addElement(MFontManager.getInstance().getFont(font).toString( temp, startChar, (endChar - startChar) ));

				endChar++;
				startChar = endChar;
			} else {
				endChar++;
			}
		}

		if (endChar != startChar)
			_msg.addElement(MFontManager.getInstance().getFont(font).toString( temp, startChar, (endChar - startChar) ));

		// Returns the shared _msg, which the next call clears and refills.
		return _msg;
	}

	public int strWidth(byte font, String s) {
		return MFontManager.getInstance().getFont(font).stringWidth(s);
	}
	
    /**
     * Animation state for drawAnimatedBG. Each leaf array is indexed by slot, 0 to MAX_LEAVES-1.
     */
    private long _animLastLeafTime;
    private int _animRainX = 0;
    private int _animRainY = 0;
    private int _animSunAngle = 0;
    private int _animLeaves = 0;
    private int[] _animLeafImage = new int[MAX_LEAVES]; 
    private int[][] _animLeafPos = new int[MAX_LEAVES][2];
    private int[][] _animLeafSpeed = new int[MAX_LEAVES][2];
    private int[] _animLeafMaxSpeed = new int[MAX_LEAVES];
    private int[] _animLeafAcc = new int[MAX_LEAVES];
    private int[] _animLeafSpin = new int[MAX_LEAVES];
    private int[] _animLeafSpinPos = new int[MAX_LEAVES];
    private Random _animRandom = new Random();
    private int _animSnowY = 0;
}
