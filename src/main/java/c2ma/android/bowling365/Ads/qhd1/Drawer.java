/*
 * Drawer wraps a J2ME Graphics target and the current screen size. It offers drawing helpers built
 * mostly from fillRect calls: arrows, rounded boxes, arcs and popup stripes. Text goes through
 * MFontManager fonts. Touch boxes are registered into MCanvas's static tables. A popup text state
 * is filled by setPopup/setStringMultiLine and later read by drawPopup, drawStringMultiLine and
 * getPopupHeight, so the setter must run first. A seasonal background advances one animation frame
 * per drawAnimatedBG call. setGraphics and setCanvasSize must be called before any drawing or
 * layout call, because every helper reads _cGraphics or the stored screen size.
 */
package c2ma.android.bowling365.Ads.qhd1;

import c2ma.android.AndroidTools;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Drawer {
	Graphics _cGraphics;
	private int _nScreenW;
	private int _nScreenH;
	private int _nScreenHalfW;
	private int _nScreenHalfH;
	/**
	 * Rows of the last text split by setStringMultiLine; the same Vector is cleared, refilled and
	 * returned on every call.
	 */
	private Vector _msg = new Vector(); // each string is a row
	/**
	 * Text, wrap width and font remembered by setStringMultiLine for drawStringMultiLine,
	 * getStringMultiLineHeight and getPopupHeight(true).
	 */
	private String _msg2 = "";
	/**
	 * Wrapped height cached by setPopup and used by getPopupHeight(false).
	 */
	private int _msgHeight = 0;
	private int _msg2Width;
	private byte _msg2Font = 2;
	/**
	 * Flips between +1 and -1 every fifth moving arrow draw; _count counts those draws.
	 */
	private int _movex = 1; // arrow movement
	private int _count = 0; // arrow count

	// animation
	private int _animRainX = 0, _animRainY = 0;
	private int _animSunAngle = 0;
	private int _animLeaves = 0;
	/**
	 * Declared before the leaf arrays because field initializers run in order and the arrays take
	 * their length from it.
	 */
	private int MAX_LEAVES = 6;
	private int[] _animLeafImage = new int[MAX_LEAVES];
	/**
	 * A slot is active while its y ([1]) is above 0; 0 marks it free for a new leaf.
	 */
	private int[][] _animLeafPos = new int[MAX_LEAVES][2];
	private int[][] _animLeafSpeed = new int[MAX_LEAVES][2];
	private int[] _animLeafMaxSpeed = new int[MAX_LEAVES];
	private int[] _animLeafAcc = new int[MAX_LEAVES];
	private int[] _animLeafSpin = new int[MAX_LEAVES];
	private int[] _animLeafSpinPos = new int[MAX_LEAVES];
	/**
	 * Starts at 0, so the first spawn check in drawAnimatedBG passes at once.
	 */
	private long _animLastLeafTime;
	private Random _animRandom = new Random();
	private int _animSnowY = 0;

	Image _cCanvas;

	/**
	 * With opt true the box is shifted left by its width so it ends at nX instead of starting
	 * there; the height is always the scrollbar height.
	 */
	public static void TBox_RegisterArrow(int id, int nX, int nY, int nWidth,
			boolean opt) {
		MCanvas.TBox_Register(id, (opt ? -nWidth : 0)
				+ nX, nY, nWidth, CONST.MENU_SCROLLBAR_HEIGHT);
	}

	/**
	 * Outlines each registered box in red, skipping entries whose id column is -10; the width is
	 * column 3 minus column 1, so columns 3 and 4 hold right and bottom edges.
	 */
	public void TBox_Draw() {
		for (int i = 0; i < MCanvas.num_tboxes; i++) {
			if (MCanvas.tbox[i][0] == -10)
				continue;
			_cGraphics.setColor(0xff0000);
			// draw tbox
			_cGraphics.drawRect(MCanvas.tbox[i][1], MCanvas.tbox[i][2],
					MCanvas.tbox[i][3] - MCanvas.tbox[i][1],
					MCanvas.tbox[i][4] - MCanvas.tbox[i][2]);
		}
	}

	/**
	 * Covers the whole canvas except the bottom bar.
	 */
	public void TBox_RegisterFullScreen(int id) {
		MCanvas.TBox_Register(id, 0, 0, getCanvasW(), getCanvasH()
				- CONST.MENU_BOTTOMBAR_HEIGHT);
	}

	/**
	 * Back-icon images are never registered. Other icons are centred vertically on the bottom bar:
	 * with a 40 px bar and a 20 px icon, y = H - 20 - 10 = H - 30. Left icons sit at x 0, right
	 * ones flush to the right edge.
	 */
	public void TBox_RegisterIcon(int id, Image img, boolean left) {
		// if image is back button
		if (GlobalManager.getInstance() != null
				&& GlobalManager.getInstance().getResourceManager() != null
				&& img == GlobalManager.getInstance().getResourceManager()._imgIconBack) {
			return;
		}
		int width = img.getWidth();
		int height = img.getHeight();
		if (left) {
			MCanvas.leftImage = img;
			MCanvas.TBox_Register(id, 0, getCanvasH()
					- (CONST.MENU_BOTTOMBAR_HEIGHT >> 1) - (height >> 1),
					width, height);
		} else {
			MCanvas.rightImage = img;
			MCanvas.TBox_Register(id, getCanvasW() - width,
					getCanvasH() - (CONST.MENU_BOTTOMBAR_HEIGHT >> 1)
							- (height >> 1), width, height);
		}
	}

	/**
	 * opt true gives the strip from 0 to screenX; false gives screenX to the right edge.
	 */
	public void TBox_RegisterScreen(int id, int screenX, boolean opt) {
		MCanvas.TBox_Register(id, opt ? 0 : screenX, 0,
				opt ? screenX : getCanvasW() - screenX, getCanvasH()
						- CONST.MENU_BOTTOMBAR_HEIGHT);
	}

	/**
	 * Matches the 8 px height of the glyphs drawn in drawArrow.
	 */
	public int arrowHeight() {
		return 8;
	}

	/**
	 * Season 3 tiles falling snow, 0 draws sliding rain, 1 spins the sun and 2 animates leaves;
	 * other values draw nothing.
	 */
	public void drawAnimatedBG() {
		Image img = null;
		int width = 0, height = 0;
		GlobalManager.getInstance().getResourceManager();
		switch (ResManager.dateSeason) {
		case 3:
			img = GlobalManager.getInstance().getResourceManager()._imgWinterSnow;
			if (img != null) {
				width = img.getWidth();
				height = img.getHeight();
				for (int x = 0; x < getCanvasW(); x += width) {
					// Starting one tile above the offset keeps the top covered while the tiles
					// slide down.
					for (int y = _animSnowY - height; y < getCanvasH(); y += height) {
						drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
					}
				}
				_animSnowY += 8;
				// Wraps the offset into 0..height-1; with a 64 px tile it goes 48, 56, then 64
				// becomes 0.
				_animSnowY %= height;
			}
			break;
		case 0:
			img = GlobalManager.getInstance().getResourceManager()._imgSpringRain;
			if (img != null) {
				width = img.getWidth();
				height = img.getHeight();
				// Columns step by half a tile, and each draws a second copy one tile higher and
				// half a tile left, giving a staggered sheet.
				for (int x = _animRainX - (width >> 1); x < getCanvasW(); x += width >> 1) {
					drawImage(img, x, _animRainY, Graphics.TOP | Graphics.LEFT);
					drawImage(img, x - (width >> 1), _animRainY - height,
							Graphics.TOP | Graphics.LEFT);
				}
				_animRainY += 10;
				_animRainY %= height;
				// Ties sideways drift to the fall: with width 40 and height 80, Y = 40 gives X =
				// 40*20/80 = 10, and both wrap together.
				_animRainX = _animRainY * (width >> 1) / height;
			}
			break;
		case 1:
			if (GlobalManager.getInstance().getResourceManager()._imgSummerSun != null) {
				img = AndroidTools.rotateImage(
						GlobalManager.getInstance().getResourceManager()._imgSummerSun,
						(_animSunAngle));
				// Sun centre sits at one eighth of the width and one fifth of the height.
				drawImage(img, getCanvasW() >> 3, getCanvasH() / 5,
						Graphics.HCENTER | Graphics.VCENTER);
				_animSunAngle += 10;
				_animSunAngle %= 360;
			}
			break;
		case 2:
			if (GlobalManager.getInstance().getResourceManager()._imgLeaf[0] != null) {
				// add leaf
				if (_animLeaves < MAX_LEAVES
						&& System.currentTimeMillis() - _animLastLeafTime > 500) {
					for (int i = 0; i < MAX_LEAVES; i++) {
						if (_animLeafPos[i][1] > 0)
							continue;
						// Indices 0..6, so _imgLeaf needs at least seven entries.
						_animLeafImage[i] = getRandAbs(7);
						_animLeafPos[i][0] = getRandAbs(getCanvasW());
						// y = 1 marks the slot active.
						_animLeafPos[i][1] = 1;
						_animLeafMaxSpeed[i] = 5 + getRandAbs(10);
						// getRand can be negative, so leaves start drifting either way, slower
						// than their maximum.
						_animLeafSpeed[i][0] = getRand(_animLeafMaxSpeed[i]);
						_animLeafSpeed[i][1] = 5 + getRandAbs(15);
						_animLeafAcc[i] = getRand(3);
						_animLeafSpin[i] = getRand(20);
						_animLeafSpinPos[i] = 0;
						_animLeaves++;
						break;
					}
					// The timestamp moves even when no free slot was found.
					_animLastLeafTime = System.currentTimeMillis();
				}
				// draw leaf
				for (int i = 0; i < MAX_LEAVES; i++) {
					img = AndroidTools
							.rotateImage(
									GlobalManager.getInstance().getResourceManager()._imgLeaf[_animLeafImage[i]],
									_animLeafSpinPos[i]);
					if (_animLeafPos[i][1] > 0) {
						drawImage(img, _animLeafPos[i][0], _animLeafPos[i][1],
								Graphics.HCENTER | Graphics.VCENTER);
						// move
						_animLeafPos[i][1] += _animLeafSpeed[i][1];
						// Leaving the bottom frees the slot and lowers the active count.
						if (_animLeafPos[i][1] > getCanvasH()) {
							_animLeafPos[i][1] = 0;
							_animLeaves--;
						} else {
							_animLeafPos[i][0] += _animLeafSpeed[i][0];
							_animLeafSpeed[i][0] += _animLeafAcc[i];
							// Reversing the acceleration at the speed limit makes the leaf sway
							// from side to side.
							if (Math.abs(_animLeafSpeed[i][0]) >= _animLeafMaxSpeed[i])
								_animLeafAcc[i] = -_animLeafAcc[i];
							_animLeafSpinPos[i] += _animLeafSpin[i];
							_animLeafSpinPos[i] %= 360;
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	public void drawArrow(int x, int y, int pixels, int color, boolean move) {
		drawArrow(x, y, pixels, color, move, true, true);
	}

	/**
	 * The first glyph's tip is at x and widens to a full 8 px column at x+3..x+4. The second is
	 * mirrored with its tip at x+3+pixels, so pixels sets the gap between them.
	 */
	public void drawArrow(int x, int y, int pixels, int color,
			boolean arrowLeft, boolean arrowRight) {
		_cGraphics.setColor(color);
		// right pointing arrow
		if (arrowLeft) {
			_cGraphics.fillRect(x, y + 3, 1, 2);
			_cGraphics.fillRect(x + 1, y + 2, 1, 4);
			_cGraphics.fillRect(x + 2, y + 1, 1, 6);
			_cGraphics.fillRect(x + 3, y + 0, 2, 8);
		}
		if (arrowRight) {
			x += 3 + pixels;
			// left pointing arrow
			_cGraphics.fillRect(x, y + 3, 1, 2);
			_cGraphics.fillRect(x - 1, y + 2, 1, 4);
			_cGraphics.fillRect(x - 2, y + 1, 1, 6);
			_cGraphics.fillRect(x - 4, y + 0, 2, 8);
		}
	}

	public void drawArrow(int x, int y, int pixels, int color, boolean move,
			boolean arrowLeft, boolean arrowRight) {
		// center the arrow pair around x
		x = (x - 2) - (pixels / 2);
		if (move) {
			++_count;
			// x and pixels are locals, so the one-pixel shift and 2 px gap change show only on
			// every fifth frame, alternately spreading and pinching the pair.
			if ((_count % 5) == 0) {
				_movex = -_movex;
				x += _movex;
				pixels += -_movex * 2;
				_count = 0;
			}
			// Moving arrows are always drawn one pixel higher.
			y -= 1;
		}
		drawArrow(x, y, pixels, color, arrowLeft, arrowRight);
	}

	public void drawArrowUpDown(int x, int y, int pixels, int color, boolean up,
			boolean down) {
		_cGraphics.setColor(color);
		// up pointing arrow
		if (up) {
			_cGraphics.fillRect(x + 3, y + 0, 2, 1);
			_cGraphics.fillRect(x + 2, y + 1, 4, 1);
			_cGraphics.fillRect(x + 1, y + 2, 6, 1);
			_cGraphics.fillRect(x + 0, y + 3, 8, 2);
		}

		// down pointing arrow
		if (down) {
			// The down glyph's tip lands at y+3+pixels, 8 px wide at the bottom edge minus 4.
			y += 3 + pixels;
			_cGraphics.fillRect(x + 3, y + 0, 2, 1);
			_cGraphics.fillRect(x + 2, y - 1, 4, 1);
			_cGraphics.fillRect(x + 1, y - 2, 6, 1);
			_cGraphics.fillRect(x + 0, y - 4, 8, 2);
		}
	}

	public void drawBox(String msg, int x, int y, int width, int height) {
		drawBox(msg, x, y, width, height, getCanvasHW());
	}

	public void drawBox(String msg, int x, int y, int width, int height,
			int nMsgX) {
		// Nothing is drawn unless the global redraw flag is set.
		if (!CONST.bRedraw)
			return;

		// draw msg
		if (msg != null) {
			// The title tab is a stepped trapezoid: a top row 10 px wider than the text, then msgh
			// rows each 2 px wider, all centred on nMsgX.
			int msgw = strWidth((byte) 1, msg) + 10;
			int msgh = fontHeight((byte) 1);

			// top steps
			fillRect(nMsgX - msgw / 2, y - msgh, msgw, 1, 0);
			msgw += 4;
			for (int i = 1; i <= msgh; ++i)
				fillRect(nMsgX - (msgw + i * 2) / 2, y - msgh + i, msgw + i * 2,
						1, 0);
			drawString(msg, nMsgX, y - msgh + 1, (byte) 1,
					Graphics.TOP | Graphics.HCENTER);
		}
		// top line
		fillRect(x, y, width, 1, 0);

		// pattern loop, draws nothing
		y += 1;
		for (int iY = 0; iY < height - 2; ++iY) {
			for (int iX = iY % 2; iX < width; iX += 2) {
			}
		}

		// bottom line
		fillRect(x, y + (height - 2), width, 1, 0);
	}

	/**
	 * The border colour fills the whole rectangle first; the fill then covers all but its top and
	 * bottom rows.
	 */
	public void drawFillRect(int x, int y, int pixelWidth, int pixelHeight,
			int fillCol, int borderCol) {
		fillRect(x, y, pixelWidth, pixelHeight, borderCol);
		fillRect(x, y + 1, pixelWidth, pixelHeight - 2, fillCol);
	}

	public void drawFillRoundRect(int x, int y, int width, int height,
			int fillCol, int borderCol) {
		drawRoundRect(x, y, width, height, borderCol);
		// drawRoundRect's edges sit at x and x+width, so the fill spans exactly the inside.
		fillRect(x + 1, y + 1, width - 1, height - 1, fillCol);
	}

	public void drawImage(Image src, int x, int y, int anchor) {
		_cGraphics.drawImage(src, x, y, anchor);
	}

	/**
	 * Clips to the destination rectangle and offsets the image so source point (srcx, srcy) lands
	 * at (x, y), which holds for a top-left anchor; the old clip is restored afterwards.
	 */
	public void drawImagePart(Image img, int x, int y, int anchor,
			int srcx, int srcy, int w, int h) {
		int clipx = _cGraphics.getClipX(), clipy = _cGraphics.getClipY(), clipw = _cGraphics
				.getClipWidth(), cliph = _cGraphics.getClipHeight();

		_cGraphics.setClip(x, y, w, h);
		_cGraphics.drawImage(img, x - srcx, y - srcy, anchor);

		_cGraphics.setClip(clipx, clipy, clipw, cliph);
	}

	// srcx, srcy == dstx, dsty
	public void drawImagePart2(Image img, int x, int y, int anchor,
			int srcx, int srcy, int w, int h) {
		// Here the clip rectangle is at (srcx, srcy) in screen coordinates while the image is
		// drawn unshifted at (x, y).
		int clipx = _cGraphics.getClipX(), clipy = _cGraphics.getClipY(), clipw = _cGraphics
				.getClipWidth(), cliph = _cGraphics.getClipHeight();

		_cGraphics.setClip(srcx, srcy, w, h);
		_cGraphics.drawImage(img, x, y, anchor);

		_cGraphics.setClip(clipx, clipy, clipw, cliph);
	}

	public int drawPopup(String title, int x, int y) {
		return drawPopup(title, x, y, getCanvasW() - 20,
				(byte) 1);
	}

	/**
	 * x only places the title; the body is centred on the screen using width and starts a title
	 * line plus 5 px lower. flag is passed on as the body font id.
	 */
	public int drawPopup(String title, int x, int y, int width, byte flag) {
		// draw title
		int th = fontHeight((byte) 0);

		if (title != null)
			drawString(title, x + 5, y + 5, (byte) 0, Graphics.TOP
					| Graphics.LEFT);
		return drawStringMultiLine(getCanvasHW() - (width / 2), y + th + 5,
				flag, Graphics.TOP | Graphics.LEFT);
	}

	public void drawPopup(int x, int y, int height) {
		// Uses the larger screen side so the stripes span the width in either orientation.
		int hs = getCanvasH();
		if (getCanvasH() < getCanvasW())
			hs = getCanvasW();

		fillRect(0, y, hs, 1, 0);
		fillRect(0, y + height + 8, hs, 1, 0);

		fillRect(0, y + 1, hs, 2, 0xFFFFFF);
		fillRect(0, y + height + 6, hs, 2, 0xFFFFFF);
		
		// fill popup box background
		fillRect(0, y + 3, hs, y + height + 4 - (y + 1), 0xD1BF92);
	}

	/**
	 * Outline spanning x..x+width and y..y+height with the four corner pixels left out.
	 */
	public void drawRoundRect(int x, int y, int width, int height, int color) {
		_cGraphics.setColor(color);
		_cGraphics.fillRect(x + 1, y + 0, width - 1, 1);
		_cGraphics.fillRect(x + 0, y + 1, 1, height - 1);
		_cGraphics.fillRect(x + 1, y + height, width - 1, 1);
		_cGraphics.fillRect(x + width, y + 1, 1, height - 1);
	}

	public int drawString(String str, int x, int y, byte fontId, int anchor) {
		return MFontManager.getInstance().getFont(fontId)
				.drawString(_cGraphics, str, x, y, anchor);
	}

	public int drawString(String str, int x, int y, int w, int h, byte fontId,
			int anchor) {
		return MFontManager.getInstance().getFont(fontId)
				.drawStringWrapped(_cGraphics, str, x, y, w, anchor);
	}

	public void drawString(String msg, int x, int y, byte font) {
		drawString(msg, x, y, font, Graphics.TOP | Graphics.LEFT);
	}

	public void drawStringFont(String msg, byte fontFrom, byte fontTo, int x,
			int y, int anchor, boolean isFrom) {
		drawString(msg, x, y, isFrom ? fontFrom : fontTo, anchor);
	}

	public int drawStringMultiLine(int x, int y, byte align, int anchor) {
		return (_msg2 == "") ? 0 : MFontManager.getInstance()
				.getFont(align)
				.drawStringWrapped(_cGraphics, _msg2, x, y, _msg2Width, anchor);
	}

	public void eraseGameScreen(int color) {
		// The clip is reset first so the whole screen is cleared regardless of earlier clipping.
		setClip(0, 0, _nScreenW, _nScreenH);

		_cGraphics.setColor(color);
		_cGraphics.fillRect(0, 0, _nScreenW, _nScreenH);
	}

	public void fillArc(int x, int y, int w, int h, int col) {
		_cGraphics.setColor(col);
		// Draws a filled rectangle with 2 px stepped corners rather than a true arc; h should be
		// at least 4.
		_cGraphics.fillRect(x + 2, y + 0, w - 4, 1);
		_cGraphics.fillRect(x + 1, y + 1, w - 2, 1);
		_cGraphics.fillRect(x + 0, y + 2, w + 0, h - 4);
		_cGraphics.fillRect(x + 1, y + 2 + (h - 4), w - 2, 1);
		_cGraphics.fillRect(x + 2, y + 2 + (h - 4) + 1, w - 4, 1);
	}

	public void fillArc(int x, int y, int w, int h, int angle1, int angle2,
			int col) {
		_cGraphics.setColor(col);
		_cGraphics.fillArc(x, y, w, h, angle1, angle2);
	}

	public void fillArc(int x, int y, int w, int h, int colOut, int colIn,
			boolean hilite) {
		// The larger colIn shape behind gives a one-pixel rim around the colOut shape.
		if (hilite)
			fillArc(x - 1, y - 1, w + 2, h + 2, colIn);
		fillArc(x, y, w, h, colOut);
	}

	public void fillRect(int x, int y, int w, int h, int col) {
		_cGraphics.setColor(col);
		_cGraphics.fillRect(x, y, w, h);
	}

	public void fillRoundRect(int x, int y, int w, int h, int col) {
		_cGraphics.setColor(col);
		// Two overlapping rectangles leave each corner pixel unfilled.
		_cGraphics.fillRect(x + 1, y, w - 2, h);
		_cGraphics.fillRect(x, y + 1, w, h - 2);
	}

	public int fontHalfHeight(byte fontId) {
		return fontHeight(fontId) >> 1;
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

	public int getLeading(byte fontId) {
		return MFontManager.getInstance().getFont(fontId).getLineSpacing();
	}

	public int getPopupHeight() {
		return getPopupHeight(false);
	}

	/**
	 * Title line plus 4 px plus the body: isFlag re-measures _msg2 at its stored width, otherwise
	 * the height cached by setPopup is used.
	 */
	public int getPopupHeight(boolean isFlag) {
		int returnVal = fontHeight((byte) 0);
		if (isFlag) {
			returnVal += 4;
			returnVal += MFontManager.getInstance().getFont(_msg2Font)
					.getHeight(_msg2, _msg2Width);
		} else {
			returnVal += 4;
			returnVal += _msgHeight;
		}

		return returnVal;
	}

	public int getRand(int range) {
		// The remainder keeps the sign of nextInt, so results fall between -(range-1) and range-1.
		return _animRandom.nextInt() % range;
	}

	public int getRandAbs(int range) {
		// Used where an index or coordinate counted from 0 is needed.
		return Math.abs(_animRandom.nextInt()) % range;
	}

	public int getStringHeight(String str, int x, int y, int w, int h,
			byte fontId, int anchor) {
		return MFontManager.getInstance().getFont(fontId)
				.getHeight(str, w);
	}

	public int getStringMultiLineHeight() {
		return MFontManager.getInstance().getFont(_msg2Font)
				.getHeight(_msg2, _msg2Width);
	}

	public void setCanvasSize(int width, int height) {
		_nScreenW = width;
		_nScreenH = height;
		// Halves by shifting, so an odd 481 gives 240.
		_nScreenHalfW = width >> 1;
		_nScreenHalfH = height >> 1;
	}

	public void setClip(int nX, int nY, int nWidth, int nHeight) {
		_cGraphics.setClip(nX, nY, nWidth, nHeight);
	}

	public void setGraphics(Graphics g) {
		_cGraphics = g;
	}

	public void setLeading(byte fontId, int leading) {
		MFontManager.getInstance().getFont(fontId)
				.setLineSpacing(leading);
	}

	public void setPopup(String message, byte fontMedium) {
		// Above 140 px this works out to a margin of 10 (480 gives text width 460); narrower
		// screens use 3 (120 gives 114).
		int margin = (getCanvasW() > 140 ? getCanvasHW()
				- ((getCanvasHW()) - 10) : 3);
		int width = (getCanvasW() - (margin * 2));
		setStringMultiLine(message, width, fontMedium);
		_msgHeight = MFontManager.getInstance().getFont(fontMedium)
				.getHeight(message, width);
	}

	public void setPopup(String message, int maxWidth, byte fontMedium) {
		setStringMultiLine(message, maxWidth, fontMedium);
		_msgHeight = MFontManager.getInstance().getFont(fontMedium)
				.getHeight(message, maxWidth);
	}

	/**
	 * Converts the text to font bytes, lets the font insert line breaks for maxWidth, then splits
	 * the bytes into rows at byte 10 or 13.
	 */
	public Vector setStringMultiLine(String message, int maxWidth, byte fontId) {
		_msg2 = message;
		_msg2Width = maxWidth;
		_msg2Font = fontId;

		byte[] msgChars = MFontManager.getInstance().getFont(fontId)
				.getFromString(message);

		MFontManager.getInstance().getFont(fontId)
				.doLinebreaks(msgChars, maxWidth);

		_msg.removeAllElements();

		// Scanning starts at index 4, so the first four bytes returned by getFromString never
		// become part of a row.
		int i = 4;
		int lastStart = i;
		while (i < msgChars.length) {
			if (msgChars[i] == 10 || msgChars[i] == 0xD) {
				// Two breaks in a row produce an empty row, so blank lines survive.
				if (i == lastStart) {
					_msg.addElement("");
				} else {
					_msg.addElement(MFontManager
							.getInstance()
							.getFont(fontId)
							.toString(msgChars, lastStart, i - lastStart));
				}
				lastStart = i + 1;
				i = lastStart;
			} else {
				++i;
			}
		}

		// Text after the last break becomes the final row.
		if (i != lastStart) {
			_msg.addElement(MFontManager.getInstance().getFont(fontId)
					.toString(msgChars, lastStart, i - lastStart));
		}

		return _msg;
	}

	public int strWidth(byte fontId, String str) {
		return MFontManager.getInstance().getFont(fontId).stringWidth(str);
	}
}
