/*
 * Draws the game's menus and backgrounds onto a J2ME Graphics handed in through setGraphics, and
 * registers touch areas with MCanvas. setGraphics and setCanvasSize must both be called before any
 * drawing, because the shape, text and layout methods read _cGraphics and the cached screen size.
 * drawAnimatedBG keeps per-frame state in the _anim fields and moves it one step on each call.
 * setStringMultiLine and setPopup store text, wrap width and font; drawPopup, drawStringMultiLine
 * and getPopupHeight later read them back. All text goes through fonts from MFontManager.
 */
package c2ma.android.bowling365.Ads.installer;

import c2ma.android.AndroidTools;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Drawer {
	/**
	 * Registers the touch box of a menu arrow.
	 */
	static public void TBox_RegisterArrow(int iMenuID, int iX, int iY, int iW,
			boolean bIsRight) {
		// A right arrow's box is moved left by its own width so it ends at iX; a left arrow's box
		// starts at iX. Example: iX=100, iW=20, right gives x=80, width 20.
		MCanvas.TBox_Register(iMenuID, iX + ((bIsRight ? -1 : 0) * iW), iY, iW,
				CONST.MENU_SCROLLBAR_HEIGHT);
	}
	/**
	 * Outlines each registered touch box in red, skipping entries whose first column is -10.
	 * Columns 1 to 4 hold the corners x1, y1, x2, y2, so width and height are their differences.
	 */
	public void TBox_Draw()
	{
		for (int i = 0; i < MCanvas.num_tboxes; i++) {
			if (MCanvas.tbox[i][0] == -10) continue;
			_cGraphics.setColor(0xff0000);
			_cGraphics.drawRect(MCanvas.tbox[i][1], MCanvas.tbox[i][2],
					MCanvas.tbox[i][3] - MCanvas.tbox[i][1], MCanvas.tbox[i][4] - MCanvas.tbox[i][2]);
		}
	}
	/**
	 * Covers the whole canvas except the bottom bar.
	 */
	public void TBox_RegisterFullScreen(int iMenuID) {
		MCanvas.TBox_Register(iMenuID, 0, 0, getCanvasW(),
				getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT);
	}

	public void TBox_RegisterIcon(int iMenuID, Image img, boolean bIsLeft) {
		// register left and right clicks which are always the same
		if (GlobalManager.getInstance() != null && GlobalManager.getInstance().getResourceManager() != null && img == GlobalManager
				.getInstance().getResourceManager()._imgIconBack) // the back icon is not registered
		{
			return;
		}

		// The box is centred vertically in the bottom bar: y = H - bar/2 - iH/2. Example: H=320,
		// bar=40, iH=16 gives y=292.
		int iW = img.getWidth();
		int iH = img.getHeight();
		if (bIsLeft) {
			// The image is also stored on MCanvas as the current left soft-key icon; the right
			// branch does the same for the right icon, flush with the right edge.
			MCanvas.leftImage = img;
			MCanvas.TBox_Register(iMenuID, 0, getCanvasH()
					- (CONST.MENU_BOTTOMBAR_HEIGHT >> 1) - (iH >> 1), iW, iH);
		} else {
			MCanvas.rightImage = img;
			MCanvas.TBox_Register(iMenuID, getCanvasW() - iW, getCanvasH()
					- (CONST.MENU_BOTTOMBAR_HEIGHT >> 1) - (iH >> 1), iW, iH);
		}
	}

	public void TBox_RegisterScreen(int iMenuID, int iWidthSide,
			boolean bIsLeft) {
		// The left box spans x 0 to iWidthSide; the right box spans iWidthSide to the right edge.
		// Example: W=240, iWidthSide=80 gives left (0, w80) and right (80, w160), both stopping
		// above the bottom bar.
		MCanvas.TBox_Register(iMenuID, bIsLeft ? 0 : iWidthSide, 0,
				!bIsLeft ? getCanvasW() - iWidthSide : iWidthSide,
				getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT);
	}

	// animators
	private int _animRainX;
	/**
	 * Vertical offset of the rain tiles, kept in [0, image height) by drawAnimatedBG; _animRainX
	 * is derived from it each frame.
	 */
	private int _animRainY;
	private int _animSunAngle;
	/**
	 * Count of live leaves, held at or below MAX_LEAVES so that spawning stops when every slot is
	 * busy.
	 */
	private int _animLeaves;
	private int _animLeafImage[];
	/**
	 * Per-slot leaf position, [i][0] = x and [i][1] = y; a y of 0 or less marks the slot as free.
	 */
	private int _animLeafPos[][];
	/**
	 * Per-slot leaf speed, [i][0] horizontal and [i][1] downward.
	 */
	private int _animLeafSpeed[][];
	private int _animLeafMaxSpeed[];
	private int _animLeafAcc[];
	private int _animLeafSpin[];
	private int _animLeafSpinPos[];
	/**
	 * Sizes every per-leaf array in the constructor.
	 */
	private int MAX_LEAVES = 6;
	/**
	 * Time of the last spawn check. It starts at 0, so the first autumn frame may spawn at once.
	 */
	private long _animLastLeafTime;
	private Random _animRandom;
	private int _animSnowY;
	Image _cCanvas;

	Graphics _cGraphics;
	private int _nScreenHalfH;
	private int _nScreenHalfW;
	/**
	 * Lines split by setStringMultiLine. _msg2, _msg2Width and _msg2Font keep the raw text, width
	 * and font so the text can be re-wrapped and measured later.
	 */
	private Vector _msg = new Vector();
	private String _msg2 = "";
	/**
	 * Wrapped text height set by setPopup and read by getPopupHeight(false).
	 */
	private int _msgHeight = 0;
	private byte _msg2Font = 2;
	private int _msg2Width;
	/**
	 * _movex and _count drive the one-pixel wobble of animated arrows; they are shared by every
	 * arrow drawn with bAnim.
	 */
	private int _movex = 1;
	private int _count = 0;
	private int _nScreenW;

	private int _nScreenH;

	/**
	 * Leaf y values start at 0, so all slots begin free. Graphics and canvas size are not set
	 * here.
	 */
	public Drawer() {
		_animRainX = 0;
		_animRainY = 0;
		_animSunAngle = 0;
		_animLeaves = 0;
		_animLeafImage = new int[MAX_LEAVES];
		_animLeafPos = new int[MAX_LEAVES][2];
		_animLeafSpeed = new int[MAX_LEAVES][2];
		_animLeafMaxSpeed = new int[MAX_LEAVES];
		_animLeafAcc = new int[MAX_LEAVES];
		_animLeafSpin = new int[MAX_LEAVES];
		_animLeafSpinPos = new int[MAX_LEAVES];
		_animRandom = new Random();
		_animSnowY = 0;
	}

	public int arrowHeight() {
		return 8;
	}

	/**
	 * Draws one frame for dateSeason 0 to 3 and advances that season's state; any other value
	 * draws nothing.
	 */
	public void drawAnimatedBG() {
		Image i;
		switch (GlobalManager.getInstance().getResourceManager().dateSeason) {
		case 0: {
			// spring: falling rain
			i = GlobalManager.getInstance().getResourceManager()._imgSpringRain;

			if (i != null) {
				int iW = i.getWidth();
				int iH = i.getHeight();
				// Columns are half an image wide apart. Each column draws a second copy half a
				// width left and one image height higher, so the rows are staggered.
				for (int x = _animRainX - (iW >> 1); x < getCanvasW(); x += iW >> 1) {
					drawImage(i, x, _animRainY, Graphics.LEFT | Graphics.TOP);
					drawImage(i, x - (iW >> 1), _animRainY - iH, Graphics.LEFT
							| Graphics.TOP);
				}

				// Y moves 10 px per frame and wraps at the image height; X follows in proportion
				// so the rain drifts diagonally. Example: iW=40, iH=80, Y=50 gives X=50*20/80=12.
				_animRainY += 10;
				_animRainY %= iH;
				_animRainX = (_animRainY * (iW >> 1)) / iH;
			}
		}
			break;
		case 1: {
			// summer: rotating sun
			if (GlobalManager.getInstance().getResourceManager()._imgSummerSun != null) {
				// The sun is rotated by the current angle and centred at (W/8, H/5).
				i = AndroidTools
						.rotateImage(
								GlobalManager.getInstance().getResourceManager()._imgSummerSun,
								_animSunAngle);
				drawImage(i, getCanvasW() >> 3, getCanvasH() / 5,
						Graphics.HCENTER | Graphics.VCENTER);
				// Turns 10 degrees per frame and wraps at 360.
				_animSunAngle += 10;
				_animSunAngle %= 360;
			}
		}
			break;
		case 2: {
			// autumn: falling leaves
			if (GlobalManager.getInstance().getResourceManager()._imgLeaf[0] != null) {
				// create new leaf?
				if (_animLeaves < MAX_LEAVES
						&& (System.currentTimeMillis() - _animLastLeafTime) > 500L) {
					// Fills the first free slot only; the break below limits spawning to one leaf
					// per 500 ms check.
					for (int i2 = 0; i2 < MAX_LEAVES; i2++) {
						// create new leaf as theres room
						if (_animLeafPos[i2][1] <= 0) {
							// Picks leaf image 0 to 6, so _imgLeaf needs at least seven entries.
							_animLeafImage[i2] = getRandAbs(7); // gen random
																// leaf (from 7
																// leafs)
							_animLeafPos[i2][0] = getRandAbs(getCanvasW()); // gen
																			// random
																			// x
																			// (across
																			// the
																			// screen)
							_animLeafPos[i2][1] = 1; // y - always on top
							// Max sideways speed is 5 to 14. getRand keeps the sign of the random
							// int, so the initial x speed lies in (-max, max), acceleration in
							// -2..2 and spin in -19..19.
							_animLeafMaxSpeed[i2] = getRandAbs(10) + 5; // rand
																		// max
																		// speed
																		// x
							_animLeafSpeed[i2][0] = getRand(_animLeafMaxSpeed[i2]); // rand
																					// speed
																					// x
							_animLeafSpeed[i2][1] = getRandAbs(15) + 5;
							_animLeafAcc[i2] = getRand(3);
							_animLeafSpin[i2] = getRand(20);
							_animLeafSpinPos[i2] = 0;
							_animLeaves++;
							break;
						}
					}
					// The timer is reset whenever the spawn condition passed, even if no slot was
					// free.
					_animLastLeafTime = System.currentTimeMillis();
				}

				// paint and move leaves
				for (int i2 = 0; i2 < MAX_LEAVES; i2++) {
					i = AndroidTools
							.rotateImage(
									GlobalManager.getInstance().getResourceManager()._imgLeaf[_animLeafImage[i2]],
									_animLeafSpinPos[i2]);
					// Only live leaves (y > 0) are drawn and moved.
					if (_animLeafPos[i2][1] > 0) {
						drawImage(i, _animLeafPos[i2][0], _animLeafPos[i2][1],
								Graphics.HCENTER | Graphics.VCENTER);
						_animLeafPos[i2][1] += _animLeafSpeed[i2][1];
						// Once past the bottom the slot is freed by setting y to 0.
						if (_animLeafPos[i2][1] > getCanvasH()) {
							_animLeafPos[i2][1] = 0;
							_animLeaves--;
						} else {
							// Sway: speed changes by acc, and acc flips sign once |speed| reaches
							// the max. Example: max 6, speed 4, acc 2 gives 6, then acc -2, then
							// 4, 2, 0...
							_animLeafPos[i2][0] += _animLeafSpeed[i2][0];
							_animLeafSpeed[i2][0] += _animLeafAcc[i2];
							if (Math.abs(_animLeafSpeed[i2][0]) >= _animLeafMaxSpeed[i2]) {
								_animLeafAcc[i2] = -_animLeafAcc[i2];
							}
							_animLeafSpinPos[i2] += _animLeafSpin[i2];
							// A negative spin keeps its sign under %, so the angle stays within
							// (-360, 360).
							_animLeafSpinPos[i2] %= 360;
						}
					}
				}
			}
		}
			break;
		case 3: {
			// winter: falling snow
			i = GlobalManager.getInstance().getResourceManager()._imgWinterSnow;

			if (i != null) {
				int iW = i.getWidth();
				int iH = i.getHeight();
				// Tiles the whole screen; rows start one image height above the offset so the top
				// stays covered as the offset grows.
				for (int x = 0; x < getCanvasW(); x += iW) {
					for (int y = _animSnowY - iH; y < getCanvasH(); y += iH) {
						drawImage(i, x, y, Graphics.LEFT | Graphics.TOP);
					}
				}
				// Snow falls 8 px per frame, wrapping at the tile height.
				_animSnowY += 8;
				_animSnowY %= iH;
			}
		}
			break;
		}
	}

	/**
	 * Draws both heads.
	 */
	public void drawArrow(int x, int y, int span, int iColor, boolean bAnim)
	{
		drawArrow(x, y, span, iColor, bAnim, true, true);
	}

	public void drawArrow(int x, int y, int span, int iColor, boolean bAnim,
			boolean bLeft, boolean bRight) {
		// calculate
		x-=2;
		// Shifts x by 2 plus half the span so the pair of heads is centred on the given x.
		x -= span / 2;
		// Every fifth animated call flips _movex, moves x by it and changes span by twice it in
		// the other direction, so the heads pulse one pixel in and out. Animated arrows are also
		// raised one pixel.
		if (bAnim) {
			_count++;
			if (_count % 5 == 0) {
				_movex = -_movex;
				x += _movex;
				span += -_movex * 2;
				_count = 0;
			}
			y--;
		}
		drawArrow(x, y, span, iColor, bLeft, bRight);
	}

	/**
	 * Draws a left and/or right pointing arrow head, 8 pixels tall, span apart.
	 */
	public void drawArrow(int x, int y, int span, int iColor, boolean bLeft, boolean bRight)
	{
		_cGraphics.setColor(iColor);
		// The left head's tip is at column x; it widens over four columns to a base 8 px tall at
		// x+3..x+4, spanning rows y..y+7.
		if (bLeft) {
			_cGraphics.fillRect(x, y+3, 1, 2);
			_cGraphics.fillRect(x+1, y+2, 1, 4);
			_cGraphics.fillRect(x+2, y+1, 1, 6);
			_cGraphics.fillRect(x+3, y, 2, 8);
		}

		if (bRight) {
			// The mirrored right head has its tip at x+3+span and its base at columns
			// x+span-1..x+span.
			_cGraphics.fillRect(x+3 + span, y+3, 1, 2);
			_cGraphics.fillRect(x+3 + span - 1, y+2, 1, 4);
			_cGraphics.fillRect(x+3 + span - 2, y+1, 1, 6);
			_cGraphics.fillRect(x+3 + span - 4, y, 2, 8);
		}
	}
	
	/**
	 * Draws an up and/or down pointing arrow head, 8 pixels wide, span apart.
	 */
	public void drawArrowUpDown(int x, int y, int span, int iColor, boolean bC1, boolean bC2)
	{
		_cGraphics.setColor(iColor);
		// top
		if (bC1) {
			// The top head's tip is at row y and its 8 px base at rows y+3..y+4; the bottom head
			// mirrors it with its tip at y+3+span.
			_cGraphics.fillRect(x+3, y, 2, 1);
			_cGraphics.fillRect(x+2, y+1, 4, 1);
			_cGraphics.fillRect(x+1, y+2, 6, 1);
			_cGraphics.fillRect(x, y+3, 8, 2);
		}
		
		// bottom
		if (bC2) {
			_cGraphics.fillRect(x+3, y+3 + span, 2, 1);
			_cGraphics.fillRect(x+2, y+3 + span - 1, 4, 1);
			_cGraphics.fillRect(x+1, y+3 + span - 2, 6, 1);
			_cGraphics.fillRect(x, y+3 + span - 4, 8, 2);
		}
	}

	/**
	 * Centres any heading tab on the canvas.
	 */
	public void drawBox(String szBG, int x, int y, int w, int h) {
		drawBox(szBG, x, y, w, h, getCanvasHW());
	}
	public void drawBox(String szBG, int x, int y, int w, int h, int centre) {
		// only draw if allowed
		if (CONST.bRedraw) {
			if (szBG != null) {
				// Heading tab: a black top line of text width + 10, then one row per font-height
				// pixel, each 2 px wider and centred. Example: text 50, font 10 gives a top line
				// of 60 and rows 66..84 wide.
				int szBGW = strWidth((byte) 1, szBG) + 10;
				int szBGH = fontHeight((byte) 1);
				fillRect(centre - (szBGW >> 1), y - szBGH, szBGW, 1,
						0); // top
				szBGW += 4;

				for (int pt = 1; pt <= szBGH; pt++) {
					fillRect(centre - ((szBGW + (pt << 1)) >> 1), y - szBGH
							+ pt, szBGW + (pt << 1), 1, 0);
				}

				// The heading is drawn over the tab in font 1, centred.
				drawString(szBG, centre, y - szBGH + 1, (byte) 1,
						Graphics.HCENTER | Graphics.TOP);
			}
			// Top line at y; after y++ the bottom line lands at the original y+h-1.
			fillRect(x, y, w, 1, 0); // top
			y++;

			// mid
			for (int i = 0; i < h - 2; i++) {
				for (int x2 = i % 2; x2 < w; x2 += 2) {
				}
			}
			fillRect(x, y + (h - 2), w, 1, 0); // bottom
		}
	}

	/**
	 * The inner colour overwrites all but the first and last row, leaving a one-pixel top and
	 * bottom border only.
	 */
	public void drawFillRect(int x, int y, int w, int h, int iColIn, int iColOut) {
		fillRect(x, y, w, h, iColOut);
		fillRect(x, y + 1, w, h - 2, iColIn);
	}
	/**
	 * Draws an outline with open corners and fills inside it from (x+1, y+1).
	 */
	public void drawFillRoundRect(int x, int y, int w, int h, int iColIn, int iColOut) {
		drawRoundRect(x, y, w, h, iColOut);
		fillRect(x+1, y+1, w-1, h-1, iColIn);
	}
	public void drawImage(Image img, int x, int y, int fmt) {
		_cGraphics.drawImage(img, x, y, fmt);
	}

	/**
	 * Clips to (x, y, w, h) and offsets the image by (x0, y0), so that image region shows at (x,
	 * y); the earlier clip is then restored.
	 */
	public void drawImagePart(Image imgImage, int x, int y, int fmt, int x0,
			int y0, int w, int h) {
		int iOX = _cGraphics.getClipX();
		int iOY = _cGraphics.getClipY();
		int iOW = _cGraphics.getClipWidth();
		int iOH = _cGraphics.getClipHeight();
		_cGraphics.setClip(x, y, w, h);
		_cGraphics.drawImage(imgImage, x - x0, y - y0, fmt);
		_cGraphics.setClip(iOX, iOY, iOW, iOH);
	}

	/**
	 * Draws the image at (x0, y0) but shows only the given rectangle, then restores the clip.
	 */
	public void drawImagePart2(Image imgImage, int x0, int y0, int fmt,
			int xTrunc, int yTrunc, int w, int h) {
		int iOX = _cGraphics.getClipX();
		int iOY = _cGraphics.getClipY();
		int iOW = _cGraphics.getClipWidth();
		int iOH = _cGraphics.getClipHeight();
		_cGraphics.setClip(xTrunc, yTrunc, w, h);
		_cGraphics.drawImage(imgImage, x0, y0, fmt);
		_cGraphics.setClip(iOX, iOY, iOW, iOH);
	}

	/**
	 * Uses a body width of W-20 and font 1.
	 */
	public int drawPopup(String szHeading, int iX, int iY) {
		return drawPopup(szHeading, iX, iY, getCanvasW() - 20, (byte) 1);
	}

	/**
	 * Heading in font 0 at (iX+5, iY+5). The body is the stored text, placed as a block of
	 * iAreaWidth centred on the canvas. Returns what drawStringMultiLine returns.
	 */
	public int drawPopup(String szHeading, int iX, int iY, int iAreaWidth,
			byte iFont) {
		int iHeadingH = fontHeight((byte) 0);

		if (szHeading != null)
			drawString(szHeading, iX + 5, iY + 5, (byte) 0,
					Graphics.LEFT|Graphics.TOP);
		int h = drawStringMultiLine(getCanvasHW() - iAreaWidth / 2, iY
				+ iHeadingH + 5, iFont, Graphics.LEFT|Graphics.TOP);
		return h;
	}

	public void drawPopup(int x, int y, int h) {
		// The band spans the larger canvas side so it covers the width in either orientation.
		int iW = getCanvasH();
		if (getCanvasH() < getCanvasW())
			iW = getCanvasW();

		// Rows from the top: black at y, white at y+1..y+2, fill at y+3..y+h+5 (height h+3), white
		// at y+h+6..y+h+7, black at y+h+8.
		fillRect(0, y, iW, 1, 0); // top line
		fillRect(0, y + h + 8, iW, 1, 0); // bottom line

		fillRect(0, y + 1, iW, 2, 0xffffff); // top line
		fillRect(0, y + h + 6, iW, 2, 0xffffff); // bottom line

		fillRect(0, y + 1 + 2, iW, y + h + 4
				- (y + 1), 0xd1bf92); // input area
	}

	/**
	 * Draws four one-pixel edges with the corner pixels left out, covering x..x+w by y..y+h.
	 */
	public void drawRoundRect(int x, int y, int w, int h, int col) {
		_cGraphics.setColor(col);
		_cGraphics.fillRect(x + 1, y, w-1, 1);
		_cGraphics.fillRect(x, y + 1, 1, h - 1);
		_cGraphics.fillRect(x + 1, y + h, w-1, 1);
		_cGraphics.fillRect(x + w, y + 1, 1, h - 1);
	}

	/**
	 * Returns what the font's drawString returns.
	 */
	public int drawString(String symbol, int x, int y, byte font, int anchor) {
		return MFontManager.getInstance().getFont(font).drawString(_cGraphics,
				symbol, x, y, anchor);
	}
	public int drawString(String symbol, int x, int y, int w, int ay, byte font, int anchor) {
		return MFontManager.getInstance().getFont(font).drawStringWrapped(_cGraphics,
			symbol, x, y, w, anchor);
	}
	public void drawString(String szError, int x, int y, byte font) {
		drawString(szError, x, y, font, Graphics.LEFT | Graphics.TOP);
	}
	/**
	 * Passes its y parameter as the x coordinate and x as y. bBool picks f1 over f2, and choose is
	 * the anchor.
	 */
	public void drawStringFont(String szTest, byte f1, byte f2, int y, int x, int choose, boolean bBool)
	{
		drawString(szTest, y, x, bBool ? f1 : f2, choose);
	}
	/**
	 * Draws the text last stored by setStringMultiLine, wrapped to its stored width, using the
	 * font given here rather than _msg2Font.
	 */
	public int drawStringMultiLine(int x, int y, byte font, int iMask) {
		if (_msg2 == "")
			return 0;
		else
			return MFontManager.getInstance().getFont(font)
					.drawStringWrapped(_cGraphics, _msg2, x, y, _msg2Width,
							iMask);
	}

	public void eraseGameScreen(int col) {
		// Resets the clip to the full screen first so an earlier clip cannot limit the erase.
		setClip(0, 0, _nScreenW, _nScreenH);
		_cGraphics.setColor(col);
		_cGraphics.fillRect(0, 0, _nScreenW, _nScreenH);
	}
	/**
	 * Fills a rounded rectangle with two-pixel corner cuts. Rows: w-4, w-2, h-4 full rows, w-2,
	 * w-4, giving total height h.
	 */
	public void fillArc(int x, int y, int w, int h, int col) {

		_cGraphics.setColor(col);

		_cGraphics.fillRect(x + 2, y, w - 4, 1); // top
		_cGraphics.fillRect(x + 1, y + 1, w - 2, 1); // second top row
		_cGraphics.fillRect(x + 0, y + 2, w + 0, h - 4);
		_cGraphics.fillRect(x + 1, y + 2 + (h - 4), w - 2, 1); // second bottom
		// row
		_cGraphics.fillRect(x + 2, y + 2 + (h - 4) + 1, w - 4, 1); // bottom
	}

	public void fillArc(int x, int y, int w, int h, int s, int e, int col) {
		_cGraphics.setColor(col);
		_cGraphics.fillArc(x, y, w, h, s, e);
	}

	public void fillArc(int x, int y, int w, int h, int col, int colOpen,
			boolean bOpen) {
		// In open mode a one-pixel-larger shape in colOpen is drawn first and shows as a border.
		if (bOpen)
			fillArc(x - 1, y - 1, w + 2, h + 2, colOpen);
		fillArc(x, y, w, h, col);
	}

	public void fillRect(int x, int y, int w, int h, int col) {
		_cGraphics.setColor(col);
		_cGraphics.fillRect(x, y, w, h);
	}
	public void fillRoundRect(int x, int y, int w, int h, int col) {
		_cGraphics.setColor(col);
		// Two overlapping rectangles leave each corner pixel unfilled.
		_cGraphics.fillRect(x + 1, y, w-2, h);
		_cGraphics.fillRect(x, y + 1, w, h - 2);
	}
	public int fontHalfHeight(byte font)
	{
		return fontHeight(font)>>1;		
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
	/**
	 * Heading height plus 4, plus either the stored text's height re-wrapped at _msg2Width or
	 * _msgHeight as set by setPopup.
	 */
	public int getPopupHeight(boolean bWrapped) {
		int iHeadingH = fontHeight((byte) 0);
		int iR = 0;
		if (bWrapped) {
			iR = iHeadingH + 4;
			iR += MFontManager.getInstance().getFont(_msg2Font).getHeight(_msg2,
					_msg2Width);
		} else
			iR = iHeadingH + 4 + _msgHeight;
		return iR;
	}

	/**
	 * The remainder keeps the sign of nextInt, so the result lies in -(iMax-1)..iMax-1; iMax of 0
	 * throws ArithmeticException.
	 */
	public int getRand(int iMax) {
		return _animRandom.nextInt() % iMax;
	}

	public int getRandAbs(int iMax) {
		return Math.abs(_animRandom.nextInt()) % iMax;
	}
	public int getStringHeight(String s, int x, int y, int aw, int ah, byte f,
			int iMask) {
		return MFontManager.getInstance().getFont(f).getHeight(s, aw);
	}
	public int getStringMultiLineHeight() {
		return MFontManager.getInstance().getFont(_msg2Font).getHeight(_msg2,
				_msg2Width);
	}

	/**
	 * Halves are precomputed by shift, so odd sizes round down: 241 gives 120.
	 */
	public void setCanvasSize(int width, int height) {
		_nScreenW = width;
		_nScreenH = height;
		_nScreenHalfW = _nScreenW >> 1;
		_nScreenHalfH = _nScreenH >> 1;
	}
	public void setClip(int nX, int nY, int nW, int nH) {
		_cGraphics.setClip(nX, nY, nW, nH);
	}
	public void setGraphics(Graphics g) {
		_cGraphics = g;
	}
	public void setLeading(byte font, int height) {
		MFontManager.getInstance().getFont(font).setLineSpacing(height);
	}
	public void setPopup(String cA, byte iFont)
	{
		// figure out area size
		int iSide = 3;
		// The side margin is 3 px, or 10 px on canvases wider than 140. Example: W=240 gives an
		// area width of 220.
		if (getCanvasW() > 140)
			iSide = getCanvasHW() - ((getCanvasHW() - 10));
		int iAreaWidth = getCanvasW()-(iSide<<1);

		// create lines
		setStringMultiLine(cA, iAreaWidth, iFont);

		_msgHeight = MFontManager.getInstance().getFont(iFont).getHeight(cA,
				iAreaWidth);
	}
	public void setPopup(String cA, int iW, byte fid) {
		// create lines
		setStringMultiLine(cA, iW, fid);

		_msgHeight = MFontManager.getInstance().getFont(fid).getHeight(cA, iW);
	}
	/**
	 * The font converts the text to bytes and doLinebreaks is given that array; the scan below
	 * looks for LF and CR bytes in the same array.
	 */
	public Vector setStringMultiLine(String szText, int width, byte iFont) {
		// store for re-render
		_msg2 = szText;
		_msg2Width = width;
		_msg2Font = iFont;
		// work out linebreaks
		byte[] fontfile = MFontManager.getInstance().getFont(iFont).getFromString(
				szText);
		MFontManager.getInstance().getFont(iFont).doLinebreaks(fontfile, width);

		// work line by line, starting after the first four bytes
		int z1 = fontfile.length;
		_msg.removeAllElements();
		int i = 4;
		int j = 4;
		while (j < z1) {
			// Each run up to a LF or CR becomes one entry; two breaks in a row give an empty line.
			if (fontfile[j] != 0xa && fontfile[j] != 0xd) {
				j++;
				continue;
			}
			if (i == j)
				_msg.addElement(""); // 2 new lines together
			else
				_msg.addElement(MFontManager.getInstance().getFont(iFont)
						.toString(fontfile, i, j - i));
			i = j + 1;
			j = i;
		}

		// add last line
		if (j != i) {
			_msg.addElement(MFontManager.getInstance().getFont(iFont).toString(
					fontfile, i, j - i));
		}
		return _msg;
	}

	public int strWidth(byte f, String s) {
		return MFontManager.getInstance().getFont(f).stringWidth(s);
	}
}
