/*
 * Draws the game's screens onto a javax.microedition Graphics target and registers their touch
 * areas. Call setGraphics and setCanvasSize before drawing, because every method uses _cGraphics
 * and the cached screen size. Touch boxes go into MCanvas's static table and are sized from that
 * same canvas size. setPopup and setStringMultiLine store popup text, width and font in fields
 * that drawPopup, drawStringMultiLine and getPopupHeight read later. The rain, sun, leaf and snow
 * state is kept between calls, so each drawAnimatedBG call moves the seasonal background on by one
 * frame.
 */
package c2ma.android.bowling365.Ads.wsvga1;

import c2ma.android.AndroidTools;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Drawer{
	Graphics 	_cGraphics   ;
	Image 		_cCanvas ;

	private int _msg2Width;
	private int _nScreenH;
	private int _nScreenHalfH;
	private int _nScreenHalfW;
	private int _nScreenW;
	/**
	 * Declared before the leaf arrays, which are sized from it because field initializers run in
	 * textual order.
	 */
	private int MAX_LEAVES = 6;
	/**
	 * Lines of the last text passed to setStringMultiLine; the same Vector is cleared and refilled
	 * on each call.
	 */
	private Vector _msg = new Vector();
	private String _msg2 = "";
	private int _msgHeight = 0;
	private byte _msg2Font = 2;
	private int _movex = 1;
	private int _count = 0;
	private int _animRainX = 0;
	private int _animRainY = 0;
	private int _animSunAngle = 0;
	private int _animLeaves = 0;
	/**
	 * Per-leaf slots: a slot is in use while its y (_animLeafPos[i][1]) is above 0. Index 0 of
	 * each pair is horizontal and index 1 is vertical.
	 */
	private int[] _animLeafImage = new int[MAX_LEAVES];
	private int[][] _animLeafPos = new int[MAX_LEAVES][2];
	private int[][] _animLeafSpeed = new int[MAX_LEAVES][2];
	private int[] _animLeafMaxSpeed = new int[MAX_LEAVES];
	private int[] _animLeafAcc = new int[MAX_LEAVES];
	private int[] _animLeafSpin = new int[MAX_LEAVES];
	private int[] _animLeafSpinPos = new int[MAX_LEAVES];
	/**
	 * Time of the last spawn check, which limits new leaves to one every 500 ms.
	 */
	private long _animLastLeafTime;
	private Random _animRandom = new Random();
	private int _animSnowY = 0;
	
	//======================================
    public static void TBox_RegisterArrow(int id, int x, int y, int w, boolean facingleft) {
        // When facing left, x is the right edge of the box: x=100 and w=20 give a box starting at
        // 80.
        MCanvas.TBox_Register(id, (facingleft?-w:0)+x, y, w, CONST.MENU_SCROLLBAR_HEIGHT);
    }

    public void TBox_Draw() { int i;
        for (i=0; i<MCanvas.num_tboxes; i++) {
			// Entries whose first value is -10 are skipped; values 1..4 are used as two corners,
			// so the width is [3]-[1].
			if (MCanvas.tbox[i][0] != -10) {
			_cGraphics.setColor(0xFF0000);
			_cGraphics.drawRect(MCanvas.tbox[i][1], MCanvas.tbox[i][2], MCanvas.tbox[i][3]-MCanvas.tbox[i][1], MCanvas.tbox[i][4]-MCanvas.tbox[i][2]);
        }}
    }
    public void TBox_RegisterFullScreen(int id) {
        MCanvas.TBox_Register(id, 0, 0, getCanvasW(), getCanvasH()-CONST.MENU_BOTTOMBAR_HEIGHT);
    }
    public void TBox_RegisterIcon(int id, Image i, boolean goleft) {
		
		// The back icon gets no touch box and the method returns before touching MCanvas.
		if (GlobalManager.getInstance() != null && GlobalManager.getInstance().getResourceManager()!=null &&
			i == GlobalManager.getInstance().getResourceManager()._imgIconBack) {
			return ;
		}
		
        int wd = i.getWidth();
        int ht = i.getHeight();
        if (goleft) {
            MCanvas.leftImage = i;
            // Centres the icon vertically in the bottom bar: with canvas height 600, bar 60 and
            // icon 40, y = 600-30-20 = 550.
            MCanvas.TBox_Register(id, 0, getCanvasH()-(CONST.MENU_BOTTOMBAR_HEIGHT>>1)-(ht>>1), wd, (ht)); 
        } else {
            MCanvas.rightImage = i;
            MCanvas.TBox_Register(id, getCanvasW()-wd, getCanvasH()-(CONST.MENU_BOTTOMBAR_HEIGHT>>1)-(ht>>1), wd, (ht)); 
        }
    }
    public void TBox_RegisterScreen(int id, int middle, boolean left) {
        // Splits the area above the bottom bar at middle: the left box spans 0..middle and the
        // right box spans middle..canvas width.
        MCanvas.TBox_Register(id, (left?0:middle), 0, (left?middle:(getCanvasW()-middle)), getCanvasH()-CONST.MENU_BOTTOMBAR_HEIGHT);
    }
    
    public int arrowHeight() { return 8; }
    
    //======================================
    public void drawAnimatedBG() {
		Image img = null;
		int width = 0;
		int height = 0;
		int imgnum = 7;
		// Seasons 0 to 3 each choose an effect; any other value draws nothing.
		switch (GlobalManager.getInstance().getResourceManager().dateSeason) {
			case 3: // winter
			img = GlobalManager.getInstance().getResourceManager()._imgWinterSnow; 
			if (img != null) {
				width = img.getWidth();
				height = img.getHeight();
				for (int xx = 0; xx < getCanvasW(); xx += width) {
					// Rows start one tile above the scroll offset, so the top of the screen stays
					// covered as the offset grows.
					for (int yy = _animSnowY - height; yy < getCanvasH(); yy += height) {
						drawImage(img, xx, yy, 20);
					}
				}
				
				_animSnowY += 8;
				// Wrapping by the tile height keeps the tiling seamless: with height 64, an offset
				// of 56 goes to 64 and then to 0.
				_animSnowY = _animSnowY % height;
			}
			break;
			case 1: // summer
			img = GlobalManager.getInstance().getResourceManager()._imgSummerSun;
			if (img != null) {
				// Rotation is applied to the untouched source image each frame, so rotation errors
				// don't build up. Anchor 3 centres the sun on its point.
				img = AndroidTools.rotateImage(GlobalManager.getInstance().getResourceManager()._imgSummerSun, _animSunAngle);
				drawImage(img, getCanvasW()>>3, getCanvasH()/5, 3);
				
				_animSunAngle += 10;
				_animSunAngle = _animSunAngle % 360;
			}
			break;
			case 2: // fall
			if (GlobalManager.getInstance().getResourceManager()._imgLeaf[0] != null) {
				// A spawn is tried only when fewer than MAX_LEAVES are active. It fills the first
				// free slot and then stops, so at most one leaf appears per 500 ms.
				if (_animLeaves < MAX_LEAVES) {
					if (System.currentTimeMillis() - _animLastLeafTime > 500) {
						for (int i = 0; i < MAX_LEAVES; i++) {
							if (_animLeafPos[i][1] <= 0) {
								// Leaf image index runs 0..6 (imgnum 7).
								_animLeafImage[i] = getRandAbs(imgnum);
								_animLeafPos[i][0] = getRandAbs(getCanvasW());
								// A y of 1 marks the slot as active: it starts just inside the top
								// edge.
								_animLeafPos[i][1] = 1;
								_animLeafMaxSpeed[i] = getRandAbs(10)+5;
								// getRand can be negative, so the leaf may start drifting either
								// way within its maximum speed.
								_animLeafSpeed[i][0] = getRand(_animLeafMaxSpeed[i]);
								_animLeafSpeed[i][1] = getRandAbs(15)+5;
								_animLeafAcc[i] = getRand(3);
								_animLeafSpin[i] = getRand(20);
								_animLeafSpinPos[i] = 0;
								
								_animLeaves++;
								break;
							}
						}
						
						_animLastLeafTime = System.currentTimeMillis();
					}
				}
				
				for (int i = 0; i < MAX_LEAVES; i++) {
					img = AndroidTools.rotateImage(GlobalManager.getInstance().getResourceManager()._imgLeaf[_animLeafImage[i]], _animLeafSpinPos[i]);
					if (_animLeafPos[i][1] > 0) {
						drawImage(img, _animLeafPos[i][0], _animLeafPos[i][1], 3);
					
						_animLeafPos[i][1] += _animLeafSpeed[i][1];
						
						// A leaf that falls past the bottom frees its slot by setting y back to 0.
						if (_animLeafPos[i][1] > getCanvasH()) {
							_animLeafPos[i][1] = 0;
							_animLeaves--;
						}
						else {
							_animLeafPos[i][0] += _animLeafSpeed[i][0];
							_animLeafSpeed[i][0] += _animLeafAcc[i];
							
							// The acceleration flips sign once horizontal speed reaches its limit,
							// which makes the leaf sway. With acc 2 and max 8, a speed of 6
							// becomes 8, and acc becomes -2.
							if (Math.abs(_animLeafSpeed[i][0]) >= _animLeafMaxSpeed[i]) {
								_animLeafAcc[i] = -_animLeafAcc[i];
							}
							
							_animLeafSpinPos[i] += _animLeafSpin[i];
							_animLeafSpinPos[i] = _animLeafSpinPos[i] % 360;
						}
					}
				}
			}
			break;
			case 0: // spring
			img = GlobalManager.getInstance().getResourceManager()._imgSpringRain; 
			if (img != null) {
				width = img.getWidth();
				height = img.getHeight();
				// Columns are placed every half tile width. The second copy is shifted left half a
				// width and up one height, so two staggered rows fill the gap above.
				for (int xx = _animRainX - (width / 2); xx < getCanvasW(); xx += (width / 2)) {
					drawImage(img, xx, _animRainY, 20);
					drawImage(img, xx - (width / 2), _animRainY - height,  20);
				}
				
				_animRainY += 10;
				_animRainY = _animRainY % height;
				// The x offset follows y, so the rain moves diagonally. With width 40, height 80
				// and y 60, x = 60*20/80 = 15.
				_animRainX = (_animRainY * (width / 2)) / height;
			}
			break;
		}
	}
    public void drawArrow(int x, int y, int width, int col, boolean anim) { drawArrow(x, y, width, col, anim, true, true); }
    public void drawArrow(int x, int y, int width, int col, boolean flipleft, boolean flopright) {
        _cGraphics.setColor(col);
        if (flipleft) {
            // The left head is four columns with heights 2, 4, 6 and 8, making an 8-pixel-tall
            // triangle that matches arrowHeight.
            _cGraphics.fillRect(x, y+3, 1, 2); _cGraphics.fillRect(x+1, y+2, 1, 4); _cGraphics.fillRect(x+2, y+1, 1, 6); _cGraphics.fillRect(x+3, y, 2, 8);
        }
        if (flopright) {
            // Mirror image of the left head, with its tip at x+3+width.
            _cGraphics.fillRect(x+3+width, y+3, 1, 2); _cGraphics.fillRect(x+3+width-1, y+2, 1, 4); _cGraphics.fillRect(x+3+width-2, y+1, 1, 6); _cGraphics.fillRect(x+3+width-4, y, 2, 8);
        }
    }
    /**
     * x is moved left by 2+width/2 so the caller's x is the centre. When animating, every fifth
     * call flips _movex, which moves x by one pixel and changes width by two the other way, so the
     * arrows pulse.
     */
    public void drawArrow(int x, int y, int width, int col, boolean anim, boolean flipleft, boolean flopright) { x-=2; x-=width/2; if (anim) { if ((++_count) % 5 == 0) { _movex = -_movex; x += _movex; width += -_movex*2; _count = 0; } y--; }
        drawArrow(x, y, width, col, flipleft, flopright);
    }

    public void drawArrowUpDown(int x, int y, int height, int col, boolean flipup, boolean flopdown) {
        _cGraphics.setColor(col);
        if (flipup) {
            _cGraphics.fillRect(x+3, y, 2, 1); _cGraphics.fillRect(x+2, y+1, 4, 1); _cGraphics.fillRect(x+1, y+2, 6, 1); _cGraphics.fillRect(x, y+3, 8, 2);
        }
        if (flopdown) {
            _cGraphics.fillRect(x+3, y+3+height, 2, 1); _cGraphics.fillRect(x+2, y+3+height-1, 4, 1); _cGraphics.fillRect(x+1, y+3+height-2, 6, 1); _cGraphics.fillRect(x, y+3+height-4, 8, 2);
        }
    }
    public void drawBox(String s, int x, int y, int wd, int ht) { drawBox(s, x, y, wd, ht, getCanvasHW()); }
    public void drawBox(String s, int x, int y, int wd, int ht, int screenhw) {
        // Draws nothing unless CONST.bRedraw is set.
        if (!CONST.bRedraw) return;
        if (s != null) {
            final int w = 10+strWidth((byte) 1, s);
            final int h = fontHeight((byte) 1);
            fillRect(screenhw-(w/2), y-h, w, 1, 0);        
            // Builds a trapezoid tab above the box, centred on screenhw, with each row 2 pixels
            // wider than the one above. With w=50, row 1 is 56 wide.
            for (int i=1; i<=h; i++) { fillRect(screenhw-(w+4+2*i)/2, y-h+i, 4+w+2*i, 1, 0); }
            drawString(s, screenhw, y-h+1, (byte) 1, 17);
        }
        fillRect(x, y, wd, 1, 0); for (int i=0; i<ht-2; i++) { for (int k=i%2; k<wd; k+=2) { } }
        // Bottom border, on the box's last row, y+ht-1.
        fillRect(x, y+1+ht-2, wd, 1, 0);
    }
    //======================================
    public void drawFillRect(int x, int y, int wd, int ht, int col, int border) { fillRect(x, y, wd, ht, border); fillRect(x, y+1, wd, ht-2, col); }
    public void drawFillRoundRect(int x, int y, int wd, int ht, int col, int border) { 
    	// The outline spans x..x+wd, so the fill starts one pixel inside it.
    	drawRoundRect(x, y, wd, ht, border);
    	fillRect(x+1, y+1, wd-1, ht-1, col);
    }
    public void drawImage(Image img, int x, int y, int anchor) { 
        _cGraphics.drawImage(img, x, y, anchor);
    }
    
    /**
     * Shows the source region (x,y,w,h) at (dx,dy) by clipping the destination and shifting the
     * whole image back by (x,y). The shift lines up when anchor is 20 (top-left).
     */
    public void drawImagePart(Image img, int dx, int dy, int anchor, int x, int y, int w, int h) {
		int oldClipX = _cGraphics.getClipX();
		int oldClipY = _cGraphics.getClipY();
		int oldClipW = _cGraphics.getClipWidth();
		int oldClipH = _cGraphics.getClipHeight();
		
		_cGraphics.setClip(dx, dy, w, h);
		
		_cGraphics.drawImage(img, dx - x, dy - y, anchor);
		
		// Restores the caller's clip so later drawing isn't cut to this region.
		_cGraphics.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
	}
	
	public void drawImagePart2(Image img, int dx, int dy, int anchor, int x, int y, int w, int h) {
		int oldClipX = _cGraphics.getClipX();
		int oldClipY = _cGraphics.getClipY();
		int oldClipW = _cGraphics.getClipWidth();
		int oldClipH = _cGraphics.getClipHeight();
		
		// Unlike drawImagePart, the clip here is given in screen coordinates and the image is
		// drawn at dx,dy without any shift.
		_cGraphics.setClip(x, y, w, h);
		
		_cGraphics.drawImage(img, dx, dy, anchor);
		
		_cGraphics.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
	}
    public int drawPopup(String s, int x, int y) { return drawPopup(s, x, y, getCanvasW()-20, (byte) 1); }
    public int drawPopup(String s, int x, int y, int wd, byte popupfont) {
        // The title uses font 0 at (x+5,y+5). The body is the text stored by setStringMultiLine,
        // centred horizontally by wd and drawn one title line lower.
        final int h = fontHeight((byte) 0); 
        if (s != null) drawString(s, x+5, y+5, (byte) 0, 20);
        return drawStringMultiLine(getCanvasHW()-wd/2, y+h+5, popupfont, 20);
    }
    public void drawPopup(int x, int y, int h) {
        // Uses the larger of the two canvas sizes as the width, so the band spans the screen in
        // either orientation.
        int wd = getCanvasW(); if (getCanvasH() < getCanvasW()) { wd = getCanvasW(); } else { wd = getCanvasH(); }
        fillRect(0, y, wd, 1, 0);
        fillRect(0, y+h+8, wd, 1, 0);
        fillRect(0, y+1, wd, 2, 0xFFFFFF);
        fillRect(0, y+h+6, wd, 2, 0xFFFFFF); 
        // Height is h+3 starting at y+3, so the fill covers y+3..y+h+5. That sits between the
        // white stripes at y+1..y+2 and y+h+6..y+h+7.
        fillRect(0, y+1+2, wd, y+h+4-(y+1), 0xD1BF92);
    }
    public void drawRoundRect(int x, int y, int w, int h, int col) {
        _cGraphics.setColor(col);
        // Four edges with the corner pixels left out. The shape spans x..x+w and y..y+h, one pixel
        // more than w and h.
        _cGraphics.fillRect(x+1, y, w-1, 1);
        _cGraphics.fillRect(x, y+1, 1, h-1);
        _cGraphics.fillRect(x+1, y+h, w-1, 1); 
        _cGraphics.fillRect(x+w, y+1, 1, h-1);
    }
    public int drawString(String s, int x, int y, byte font, int anchor) {
		return MFontManager.getInstance().getFont(font).drawString(_cGraphics, s, x, y, anchor);    	
    }
    
    public int drawString(String s, int x, int y, int w, int h, byte font, int anchor) {
		return MFontManager.getInstance().getFont(font).drawStringWrapped(_cGraphics, s, x, y, w, anchor);
	}
	
    public void drawString(String s, int x, int y, byte font) { drawString(s, x, y, font, 20); }
    public void drawStringFont(String s, byte font1, byte font2, int x, int y, int anchor, boolean restart) { drawString(s, x, y, (restart?font1:font2), anchor); }
    /**
     * Returns 0 when no multi-line text is stored; otherwise wraps it to the stored width.
     */
    public int drawStringMultiLine(int x, int y, byte font, int anchor) { if (_msg2 == "") return 0; else return MFontManager.getInstance().getFont(font).drawStringWrapped(_cGraphics, _msg2, x, y, _msg2Width, anchor); }

	//======================================
	//-----------------------------------------------------------------		
	public void eraseGameScreen(int color) {
		// fill the whole screen with the given color
		setClip(0,0,_nScreenW,_nScreenH);
		_cGraphics.setColor(color);
		_cGraphics.fillRect(0,0,_nScreenW,_nScreenH);
	}
	
    public void fillArc(int x, int y, int w, int h, int color) {
        _cGraphics.setColor(color);
        // Five stacked bands trim two pixels from the top and bottom rows and one from the next
        // rows in, giving rounded ends.
        _cGraphics.fillRect(x+2, y, w-4, 1);
        _cGraphics.fillRect(x+1, y+1, w-2, 1);
        _cGraphics.fillRect(x+0, y+1+1, w+0, h-4);
        _cGraphics.fillRect(x+1, y+1+1+h-4, w-2, 1);
        _cGraphics.fillRect(x+2, y+1+1+1+h-4, w-4, 1);
    }
    public void fillArc(int x, int y, int w, int h, int angstart, int angstop, int color) {
        _cGraphics.setColor(color);
        // angstop is passed to Graphics.fillArc as the arc's extent in degrees, not as an end
        // angle.
        _cGraphics.fillArc(x, y, w, h, angstart, angstop);
    }
    public void fillArc(int x, int y, int w, int h, int color, int border, boolean fill) {
        // The border is drawn one pixel larger on each side first, and the fill is painted over
        // it.
        if (fill) fillArc(x-1, y-1, w+2, h+2, border);
        fillArc(x, y, w, h, color);
    }
	
	public void fillRect(int x, int y, int width, int height, int color){ 
    _cGraphics.setColor(color);    
    _cGraphics.fillRect(x, y, width, height); 
  }
  //-----------------------------------------------------------------		
	public void fillRoundRect(int x, int y, int w, int h, int col) {
        _cGraphics.setColor(col);
        // Two overlapping rectangles leave out one pixel at each corner.
        _cGraphics.fillRect(x+1, y, w-2, h);
        _cGraphics.fillRect(x, y+1, w, h-2);
    }
    //======================================
    public int fontHalfHeight(byte font) { return fontHeight(font)>>1; }
    public int fontHeight(byte font) {
		return MFontManager.getInstance().getFont(font).getHeight();
    }
    //======================================
    public int getCanvasH() { return _nScreenH; }
    public int getCanvasHH() { return _nScreenHalfH; }
    public int getCanvasHW() { return _nScreenHalfW; }
    public int getCanvasW() { return _nScreenW; }
    public Graphics getGraphics() { return _cGraphics;}
    public int getLeading(byte font)
    {
    	return MFontManager.getInstance().getFont(font).getLineSpacing();
    }
    public int getPopupHeight() { return getPopupHeight(false); }
    public int getPopupHeight(boolean multiline) {
        // The title line (font 0) plus 4 pixels of padding, then the body height measured by the
        // stored font and width.
        int h = fontHeight((byte) 0)+4;
        if (multiline) h += MFontManager.getInstance().getFont(_msg2Font).getHeight(_msg2, _msg2Width);
        else h += _msgHeight;
        return h;
    }
    
    /**
     * nextInt may be negative and % keeps the sign, so the result runs from -(range-1) to range-1.
     */
    public int getRand(int range) {return _animRandom.nextInt()%range;}
    /**
     * Takes the absolute value before the remainder, for picking indices and positions below
     * range.
     */
    public int getRandAbs(int range) {return Math.abs(_animRandom.nextInt())%range;}
    
    public int getStringHeight(String txt, int window_x0, int cursor_y,
		int clipWidth, int clipHeight, byte font,
		int anchor_options) {
			return MFontManager.getInstance().getFont(font).getHeight(txt, clipWidth);
	}
    
    public int getStringMultiLineHeight() { return MFontManager.getInstance().getFont(_msg2Font).getHeight(_msg2, _msg2Width); }
    //======================================
	//-----------------------------------------------------------------		
	public void setCanvasSize(int canvasW, int canvasH){
		_nScreenW = canvasW;
		_nScreenH = canvasH;
		// Halves are computed once here by shifting: 800x480 gives 400x240.
		_nScreenHalfW = (_nScreenW>>1);
		_nScreenHalfH = (_nScreenH>>1);
	}
	//-----------------------------------------------------------------		
	public void setClip(int x, int y, int width, int height){
		_cGraphics.setClip(x, y, width, height);
	}
	
	public void setGraphics(Graphics pScreen){
		_cGraphics = pScreen;
	}
	
	public void setLeading(byte font, int ld) {
		MFontManager.getInstance().getFont(font).setLineSpacing(ld);
	}
    public void setPopup(String s, byte font) {
        // On canvases wider than 140 the offset works out to 10, otherwise 3. A width of 800 gives
        // a text width of 780.
        int offset = 3; if (getCanvasW() > 140) offset = getCanvasHW()-(getCanvasHW()-10);
        final int wd = getCanvasW()-2*offset;
        setStringMultiLine(s, wd, font);
        // The stored height is what getPopupHeight() uses in single-line mode.
        _msgHeight = MFontManager.getInstance().getFont(font).getHeight(s, wd);
    }
    public void setPopup(String s, int wd, byte font) { setStringMultiLine(s, wd, font);
        _msgHeight = MFontManager.getInstance().getFont(font).getHeight(s, wd);
    }
    public Vector setStringMultiLine(String text, int wd, byte font) { 
        _msg2 = text; _msg2Width = wd; _msg2Font = font;
        byte[] b = MFontManager.getInstance().getFont(font).getFromString(text);
        MFontManager.getInstance().getFont(font).doLinebreaks(b, wd);
        _msg.removeAllElements();
        // the text bytes start at offset 4
        int start = 4;
        int i;
        for (i=4; i<b.length; i++) {
            if (b[i]=='\n' || b[i]=='\r') {
                // Back-to-back breaks add empty lines, and '\r' and '\n' each count as a break, so
                // "\r\n" adds an extra empty line.
                if (i == start) _msg.addElement("");
                else _msg.addElement(MFontManager.getInstance().getFont(font).toString(b, start, i-start));
                start = i+1;
            } // newline
        }
        // Adds any text after the last break; text that ends on a break adds nothing more.
        if (i!=start){ _msg.addElement(MFontManager.getInstance().getFont(font).toString(b, start, i-start)); }
        return _msg;
    }
    public int strWidth(byte font, String s) { return MFontManager.getInstance().getFont(font).stringWidth(s); }
}
