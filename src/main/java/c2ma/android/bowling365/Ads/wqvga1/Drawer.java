/*
 * Wraps one Graphics target and the canvas size to provide the game's drawing helpers: pixel-built
 * rectangles, arrows and rounded shapes, clipped image parts, text through MFontManager fonts,
 * touch-box registration in MCanvas's static tables, and a seasonal animated background picked by
 * ResManager.dateSeason. setGraphics and setCanvasSize must run before any drawing, because every
 * helper draws on _cGraphics and sizes itself from the stored canvas dimensions. Popup text is a
 * two-step protocol: setPopup or setStringMultiLine store text, width and font, which
 * drawStringMultiLine, drawPopup and the height getters later read. Animation fields persist
 * between calls, so each drawAnimatedBG or animated drawArrow call advances one frame.
 */
package c2ma.android.bowling365.Ads.wqvga1;

import c2ma.android.AndroidTools;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Drawer 
{

	/**
	 * Canvas dimensions set only by setCanvasSize; the half values are precomputed there so
	 * getters need no arithmetic.
	 */
	private int _nScreenW;
	private int _nScreenH;
	private int _nScreenHalfW;
	private int _nScreenHalfH;
	/**
	 * Lines produced by setStringMultiLine; the same Vector is cleared and refilled on each call
	 * and handed back to callers.
	 */
	private Vector _msg = new Vector();
	private String _msg2 = "";
	/**
	 * Wrapped body height from setPopup, read by getPopupHeight(false).
	 */
	private int _msgHeight;
	private byte _msg2Font = 2;
	private int _msg2Width;
	Image _cCanvas;
	Graphics _cGraphics;
	/**
	 * Arrow jitter direction (+1 or -1), flipped every fifth animated drawArrow call counted by
	 * _count.
	 */
	private int _movex = 1;
	private int _count;

	/**
	 * Rain tile offsets; _animRainY stays within [0, image height) and _animRainX is derived from
	 * it.
	 */
	private int _animRainX;
	private int _animRainY;
	private int _animSunAngle;
	private int _animLeaves;
	/**
	 * Per-leaf slot arrays, indexed 0..MAX_LEAVES-1; a slot is free whenever its y position is 0
	 * or less.
	 */
	private int[] _animLeafImage;
	private int[][]_animLeafPos;
	private int[][]_animLeafSpeed;
	private int[] _animLeafMaxSpeed;
	private int[] _animLeafAcc;
	private int[] _animLeafSpin;
	private int[] _animLeafSpinPos;
	private Random _animRandom;
	/**
	 * Time of the last spawn attempt; starting at 0 lets the first leaf spawn on the first autumn
	 * frame.
	 */
	private long _animLastLeafTime;
	private int MAX_LEAVES=6;

	private int _animSnowY;
	
	
	
	public Drawer()
	{
		// All leaf positions start at 0, so every slot begins free and _animLeaves starts at 0.
		_animLeafImage=new int[MAX_LEAVES];
		_animLeafPos=new int[MAX_LEAVES][2];
		_animLeafSpeed=new int[MAX_LEAVES][2];
		_animLeafMaxSpeed=new int[MAX_LEAVES];
		_animLeafAcc=new int[MAX_LEAVES];
		_animLeafSpin=new int[MAX_LEAVES];
		_animLeafSpinPos=new int[MAX_LEAVES];
		_animRandom=new Random();
		
		_animRainX=0;
		_animRainY=0;
		_animSunAngle=0;
		_animSnowY=0;
		_animLeaves=0;
		
		
}
	
	////////
	////////	TOUCH BOXES
	////////
	public static void TBox_RegisterArrow(int id, int x, int y, int w, boolean bLeft) 
	{
		// For a left arrow x is the right edge, so x=50, w=10 registers a box from 40 to 50; the
		// height is always the scrollbar height.
		MCanvas.TBox_Register(id, bLeft ? x - w : x, y, w, CONST.MENU_SCROLLBAR_HEIGHT);
	}

	/**
	 * Debug outline of every registered touch box; rows hold an id flag at index 0 (-10 marks
	 * disabled) and left, top, right, bottom coordinates at 1..4, so width is right minus left.
	 */
	public void TBox_Draw()
		{
			for (int i = 0; i < MCanvas.num_tboxes; i++)
			{
				// skip disabled boxes
				if (MCanvas.tbox[i][0] == -10) continue;
				
				_cGraphics.setColor(0xff0000);
				_cGraphics.drawRect(MCanvas.tbox[i][1], MCanvas.tbox[i][2],
								 MCanvas.tbox[i][3] - MCanvas.tbox[i][1], MCanvas.tbox[i][4] - MCanvas.tbox[i][2]);
									 
			}
		}


	public void TBox_RegisterFullScreen(int id)
		{
			// Covers the whole canvas except the bottom bar.
			MCanvas.TBox_Register(id, 0, 0, getCanvasW(), getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT);
		}
		
		
		public void TBox_RegisterIcon(int id, Image img, boolean left)
		{
			// Registers unless img is the resource manager's back icon; with no manager available
			// it always registers, and also records the image in MCanvas for the chosen side.
			if (GlobalManager.getInstance() == null || GlobalManager.getInstance().getResourceManager() == null || img != GlobalManager.getInstance().getResourceManager()._imgIconBack)
			{
				int w = img.getWidth();
				int h = img.getHeight();
				
				if (left == true)
				{
					MCanvas.leftImage = img;
					// Centres the icon vertically in the bottom bar: canvas 400, bar 40, icon 20
					// gives y = 400 - 20 - 10 = 370.
					MCanvas.TBox_Register(id, 0, (getCanvasH() - (CONST.MENU_BOTTOMBAR_HEIGHT >> 1)) - (h >> 1), w, h);
				}
				else
				{
					MCanvas.rightImage = img;
					MCanvas.TBox_Register(id, getCanvasW() - w, (getCanvasH() - (CONST.MENU_BOTTOMBAR_HEIGHT >> 1)) - (h >> 1), w, h);
				}
			}
		}


		public void TBox_RegisterScreen(int id, int x, boolean left)
		{
			// Left boxes span 0..x, right boxes span x..canvas width, both above the bottom bar.
			MCanvas.TBox_Register(id, left ? 0 : x, 0, left ? x : getCanvasW() - x, getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT);	
		}
	
		public int arrowHeight() {
		int h = 8;
		return h;
		}
		
	public void drawAnimatedBG()
	{
				// The returned manager is discarded; the call has no effect on the switch below.
				GlobalManager.getInstance().getResourceManager();
				switch(ResManager.dateSeason)
				{
					case 0:
						Image imgRain=GlobalManager.getInstance().getResourceManager()._imgSpringRain;
						if(imgRain!=null)
						{
							int w=imgRain.getWidth();
							int h=imgRain.getHeight();
							// Tiles at half-width steps in two rows, the second shifted left half
							// a width and up one height, starting left of the screen so the
							// diagonal drift leaves no gap.
							for(int x=_animRainX-(w>>1);x<getCanvasW();x+=(w>>1))
							{
								drawImage(imgRain, x, _animRainY, 20);
								drawImage(imgRain, x-(w>>1), _animRainY-h, 20);
							}
							// Y falls 10 pixels per frame and wraps at the tile height; X follows
							// proportionally, e.g. w=40, h=100, Y=50 gives X=10.
							_animRainY+=10;
							_animRainY%=h;
							_animRainX=_animRainY*(w>>1)/h;
						}
						break;
					case 1:
						if(GlobalManager.getInstance().getResourceManager()._imgSummerSun!=null)
						{
							// Anchor 3 is HCENTER|VCENTER; the sun turns 10 degrees per frame,
							// wrapping at 360.
							Image rotated=AndroidTools.rotateImage(GlobalManager.getInstance().getResourceManager()._imgSummerSun,(_animSunAngle));
							drawImage(rotated, getCanvasW()>>3, getCanvasH()/5, 3);
							_animSunAngle+=10;
							_animSunAngle=_animSunAngle%360;
						}
						break;
					case 2:
						if(GlobalManager.getInstance().getResourceManager()._imgLeaf[0]!=null)
						{
							
							// Spawns at most one leaf per 500 ms while fewer than MAX_LEAVES are
							// active; the timestamp resets even when no slot was free.
							if(_animLeaves<MAX_LEAVES&&(System.currentTimeMillis()-_animLastLeafTime)>500)
							{
								for(int i = 0; i < MAX_LEAVES; i++)
								{
									// spawn a new falling leaf in the first free slot
									if(_animLeafPos[i][1]<=0)
									{
										// Picks image 0..6, so _imgLeaf needs at least seven
										// entries; max sway speed 5..14, start sway within (-max,
										// max), fall speed 5..19, acceleration -2..2, spin -19..19
										// degrees per frame.
										_animLeafImage[i]=getRandAbs(7);
										_animLeafPos[i][0]=getRandAbs(getCanvasW());
										_animLeafPos[i][1]=1;
										_animLeafMaxSpeed[i]=getRandAbs(10)+5;
										_animLeafSpeed[i][0]=getRand(_animLeafMaxSpeed[i]);
										_animLeafSpeed[i][1]=getRandAbs(15)+5;
										_animLeafAcc[i]=getRand(3);
										_animLeafSpin[i]=getRand(20);
										_animLeafSpinPos[i]=0;
										_animLeaves++;
										break;
									}
								}
								_animLastLeafTime=System.currentTimeMillis();
							}
	
							for(int i = 0; i < MAX_LEAVES; i++)
							{
								Image rotated=AndroidTools.rotateImage(GlobalManager.getInstance().getResourceManager()._imgLeaf[_animLeafImage[i]],_animLeafSpinPos[i]);
								
								// falling  leaf
								if(_animLeafPos[i][1]<=0) continue;
								drawImage(rotated, _animLeafPos[i][0], _animLeafPos[i][1], 3);
								_animLeafPos[i][1]+=_animLeafSpeed[i][1];
								// A leaf past the bottom gets y = 0, which frees its slot for the
								// spawner.
								if(_animLeafPos[i][1]>getCanvasH())
								{
									_animLeafPos[i][1]=0;
									_animLeaves--;
								}
								else
								{
									_animLeafPos[i][0]+=_animLeafSpeed[i][0];
									_animLeafSpeed[i][0]+=_animLeafAcc[i];
									// Reversing acceleration at the speed limit makes horizontal
									// speed oscillate, giving the sway; an acceleration of 0 means
									// a straight drift.
									if(Math.abs(_animLeafSpeed[i][0])>=_animLeafMaxSpeed[i]) _animLeafAcc[i]=-_animLeafAcc[i];
									_animLeafSpinPos[i]+=_animLeafSpin[i];
									_animLeafSpinPos[i]=_animLeafSpinPos[i]%360;	
								}
							}
						}
						break;
					case 3:
						Image imgSnow=GlobalManager.getInstance().getResourceManager()._imgWinterSnow;
						if(imgSnow!=null)
						{
							int w=imgSnow.getWidth();
							int h=imgSnow.getHeight();
							// Tiles the whole screen starting one tile height above, so shifting
							// by _animSnowY (8 per frame, wrapped at h) never exposes the top.
							for(int x=0;x<getCanvasW();x+=w)
								for(int y=_animSnowY-h;y<getCanvasH();y+=h)
									drawImage(imgSnow, x, y, 20);
							_animSnowY+=8;
							_animSnowY%=h;
						}
						break;	 
				}
			}

	/**
	 *  Alias to drawArrow with both arrows turned ON
	 */
	public void drawArrow(int x, int y, int width, int color, boolean animated)
	{
		drawArrow(x, y, width, color, animated, true, true);
	}

	public void drawArrow(int x, int y, int width, int color, boolean animated, boolean left, boolean right)
	{
		// Shifts left by 2 plus half the width so the arrow pair is centred on the given x.
		x -= 2;
		x -= width / 2;
		if (animated)
		{
			_count++;
			// Only on every fifth animated call does the pair shift by one pixel and the gap
			// shrink or grow by two; y is raised by one on every animated call.
			if(_count % 5 == 0) 
			{
				_movex = -_movex;
				x += _movex;
				width += (-_movex) * 2;
				_count = 0;
			}
			y -=1;
		}
		drawArrow(x, y, width, color, left, right);
	}

	/**
	 * Each arrow is an 8-pixel-tall triangle built from four columns; the left occupies x..x+4 and
	 * the right mirrors it ending at x+3+width.
	 */
	public void drawArrow(int x, int y, int width, int color, boolean left, boolean right)
	{
		_cGraphics.setColor(color);
		if (left)
		{
			_cGraphics.fillRect(x + 0,		y+3,	1,	2);
			_cGraphics.fillRect(x + 1,		y+2,	1,	4);
			_cGraphics.fillRect(x + 2,		y+1,	1,	6);
			_cGraphics.fillRect(x + 3,		y+0, 2,	8);
		}
		if (right)
		{
			_cGraphics.fillRect(x + 3 + width,	y+3,	1,	2);
			_cGraphics.fillRect(x + 3 + width-1,y+2,	1,	4);
			_cGraphics.fillRect(x + 3 + width-2,y+1,	1,	6);
			_cGraphics.fillRect(x + 3 + width-4,y+0, 2,	8);
		}
	}

	/**
	 * Vertical counterpart of drawArrow: 8-pixel-wide triangles, the up one at y..y+4 and the down
	 * one ending at y+3+height.
	 */
	public void drawArrowUpDown(int x, int y, int height, int color, boolean up, boolean down)
	{
		_cGraphics.setColor(color);
		if (up)
		{
			_cGraphics.fillRect(x + 3,		y,		2,	1);
			_cGraphics.fillRect(x + 2,		y+1,		4,	1);
			_cGraphics.fillRect(x + 1,		y+2,		6,	1);
			_cGraphics.fillRect(x + 0,		y+3, 	8,	2);
		}
		if (down)
		{
			_cGraphics.fillRect(x + 3,		y + 3 + height,	2,	1);
			_cGraphics.fillRect(x + 2,		y + 3 + height-1,4,	1);
			_cGraphics.fillRect(x + 1,		y + 3 + height-2,6,	1);
			_cGraphics.fillRect(x + 0,		y + 3 + height-4, 8,	2);
		}
	}

	public void drawBox(String s, int x, int y, int width, int height)
	{
		drawBox(s, x, y, width, height, getCanvasHW());
	}

	public void drawBox(String s, int x, int y, int width, int height, int middle_x)
	{
		// Draws nothing unless the global redraw flag is set.
		if(CONST.bRedraw)
		{
			if (s != null)
			{
				// Title tab: the top row is the text width plus 10, then each of the font-height
				// rows below is two pixels wider, e.g. text 50 gives 60, then 66, 68 and so on,
				// forming a trapezoid ending at y.
				int box_width = strWidth((byte) 1, s) + 10;
				int box_height = fontHeight((byte) 1);
				fillRect(middle_x - box_width / 2, y - box_height, box_width, 1, 0);
				box_width += 2 * 2;
				for (int i = 1; i <= box_height; i++)
				{
					fillRect(middle_x - (box_width + i * 2) / 2, y - box_height + i, box_width + (i * 2), 1, 0);
				}
				drawString(s, middle_x, y - box_height + 1, (byte) 1, Graphics.TOP|Graphics.HCENTER);
			}
			fillRect(x, y, width, 1, 0);
			int _y = y + 1;
			for (int j = 0; j < height - 2; j++)
			{
				for (int i = j % 2; i < width; i+=2)
				{
				}
			}
			// Bottom edge lands at y + height - 1.
			fillRect(x, _y + (height - 2), width, 1, 0);
		}
	}

	public void drawFillRect(int x, int y, int width, int height, int fill_color, int outline_color)
	{
		// The fill covers all but the first and last rows, leaving outline colour only at top and
		// bottom.
		fillRect(x, y, width, height, outline_color);
		fillRect(x, y + 1, width, height - 2, fill_color);
	}

	public void drawFillRoundRect(int x, int y, int width, int height, int fill_color, int outline_color)
	{
		drawRoundRect(x, y, width, height, outline_color);
		// Fills exactly inside drawRoundRect's outline, which spans width+1 by height+1 pixels.
		fillRect(x + 1, y + 1, width - 1, height - 1, fill_color);
	}

	public void drawImage(Image img, int x, int y, int anchor)
	{
		_cGraphics.drawImage(img, x, y, anchor);
	}

	public void drawImagePart(Image img, int x, int y, int anchor, int imgX, int imgY, int imgWidth, int imgHeight)
	{
		int clipX = _cGraphics.getClipX();
		int clipY = _cGraphics.getClipY();
		int clipW = _cGraphics.getClipWidth();
		int clipH = _cGraphics.getClipHeight();

		// Clipping to the destination and offsetting the draw makes the region starting at (imgX,
		// imgY) appear at (x, y); the previous clip is restored afterwards.
		_cGraphics.setClip(x, y, imgWidth, imgHeight);
		_cGraphics.drawImage(img, x - imgX, y - imgY, anchor);
		_cGraphics.setClip(clipX, clipY, clipW, clipH);
	}

	public void drawImagePart2(Image img, int x, int y, int anchor, int imgX, int imgY, int imgWidth, int imgHeight)
	{
		int clipX = _cGraphics.getClipX();
		int clipY = _cGraphics.getClipY();
		int clipW = _cGraphics.getClipWidth();
		int clipH = _cGraphics.getClipHeight();

		// Here imgX and imgY are used as screen clip coordinates, not source offsets.
		_cGraphics.setClip(imgX, imgY, imgWidth, imgHeight);
		_cGraphics.drawImage(img, x, y, anchor);
		_cGraphics.setClip(clipX, clipY, clipW, clipH);
	}

	public int drawPopup(String s, int x, int y)
	{
		return drawPopup(s, x, y, getCanvasW() - 20, (byte) 1);
	}

	public int drawPopup(String s, int x, int y, int width, byte font)
	{
		// Title uses font 0 at (x+5, y+5); the body is centred horizontally using width but wraps
		// at the stored _msg2Width, and the font argument applies only to the body.
		int popupHeight = fontHeight((byte) 0);
		if (s != null) drawString(s, x + 5, y + 5, (byte) 0, Graphics.TOP|Graphics.LEFT);
		return drawStringMultiLine(getCanvasHW() - width / 2, y + popupHeight + 5, font, Graphics.TOP|Graphics.LEFT);
	}

	
	public void drawPopup(int popupX, int popupY, int popupHeight)
	{
		// Uses the larger canvas dimension so the band spans the full width in either orientation.
		int popupWidth = getCanvasH();
		
		if (getCanvasH()<getCanvasW())
			popupWidth = getCanvasW();

		//Fill background
		fillRect(0, popupY, popupWidth, 1, 0x000000);
		// Band layout from popupY: 1 black row, 2 white rows, popupHeight+3 tan rows, 2 white
		// rows, 1 black row at popupY+popupHeight+8.
		fillRect(0, popupY + popupHeight + 8, popupWidth, 1, 0x000000);
				
		fillRect(0, popupY + 1, popupWidth, 2, 0xFFFFFF);
		fillRect(0, popupY + popupHeight + 6, popupWidth, 2, 0xFFFFFF);

		fillRect(0, popupY + 3, popupWidth, popupY + popupHeight + 4 - (popupY + 1), 0xD1BF92);
	}

	public void drawRoundRect(int x, int y, int width, int height, int color)
	{
		_cGraphics.setColor(color);
		// Corner pixels are left out, giving a one-pixel rounded outline.
		_cGraphics.fillRect(x + 1, y, width - 1, 1);
		_cGraphics.fillRect(x, y + 1, 1, height - 1);
		_cGraphics.fillRect(x + 1, y + height, width - 1, 1);
		_cGraphics.fillRect(x + width, y + 1, 1, height - 1);
	}

	public int drawString(String s, int x, int y, byte font, int anchor)
	{
		return MFontManager.getInstance().getFont(font).drawString(_cGraphics, s, x, y, anchor);
	}
	
	
	/**
     * Draw string inside a given width. Draw line by line automatically
	 */
	public int drawString(String s, int x, int y, int x1, int y1, byte font, int anchor)
	{
		return MFontManager.getInstance().getFont(font).drawStringWrapped(_cGraphics, s, x, y, x1, anchor);
	}

	public void drawString(String s, int x, int y, byte font)
	{
		drawString(s, x, y, font, Graphics.TOP|Graphics.LEFT);
	}

	public void drawStringFont(String s, byte font1, byte font2, int x, int y, int anchor, boolean font1IfTrue)
	{
		drawString(s, x, y, font1IfTrue ? font1 : font2, anchor);
	}

	public int drawStringMultiLine(int x, int y, byte font, int anchor)
	{
		// Returns 0 when no multiline text has been stored; otherwise wraps the stored text at its
		// stored width.
		return _msg2 == "" ? 0 : MFontManager.getInstance().getFont(font).drawStringWrapped(_cGraphics, _msg2, x, y, _msg2Width, anchor);
	}

	public void eraseGameScreen(int color)
	{
		// Resetting the clip first makes the fill cover the whole screen whatever clip earlier
		// drawing left behind.
		setClip(0, 0, _nScreenW, _nScreenH);
		_cGraphics.setColor(color);
		_cGraphics.fillRect(0, 0, _nScreenW, _nScreenH);
	}

	public void fillArc(int x, int y, int width, int height, int color)
	{
		_cGraphics.setColor(color);
		// Rounded rectangle: top and bottom rows are cut by 2 and 1 pixels per side; needs width
		// and height of at least 4.
		_cGraphics.fillRect(x + 2, y, width - 4, 1);
		_cGraphics.fillRect(x + 1, y+1, width - 2, 1);
		
		_cGraphics.fillRect(x + 0, y+2, width, height - 4);
		
		_cGraphics.fillRect(x + 1, y + 2 + (height - 4), width - 2, 1);
		_cGraphics.fillRect(x + 2, y + 2 + (height - 4) + 1, width - 4,1);
	}
	
	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle, int color)
	{
		_cGraphics.setColor(color);
		_cGraphics.fillArc(x, y, width, height, startAngle, arcAngle);
	}
	
	public void fillArc(int x, int y, int width, int height, int fillColor, int borderColor, boolean drawBorder)
	{
		// The border is the same shape one pixel larger on each side, painted underneath.
		if (drawBorder)
			fillArc(x - 1, y - 1, width + 2, height + 2, borderColor);
		fillArc(x, y, width, height, fillColor);
	}
	
	public void fillRect(int x, int y, int width, int height, int color)
	{
		_cGraphics.setColor(color);
		_cGraphics.fillRect(x, y, width, height);
	}

	public void fillRoundRect(int x, int y, int width, int height, int color)
	{
		_cGraphics.setColor(color);
		// Two overlapping rects leave out the four corner pixels.
		_cGraphics.fillRect(x + 1, y, width - 2, height);
		_cGraphics.fillRect(x, y + 1, width, height - 2);
	}

	public int fontHalfHeight(byte i)
	{
		return fontHeight(i) >> 1;
	}

	public int fontHeight(byte i)
	{
		return MFontManager.getInstance().getFont(i).getHeight();
	}

	public int getCanvasH()
	{
		return _nScreenH;
	}

	public int getCanvasHH()
	{
		return _nScreenHalfH;
	}

	public int getCanvasHW()
	{
		return _nScreenHalfW;
	}

	public int getCanvasW()
	{
		return _nScreenW;
	}

	public Graphics getGraphics()
	{
		return _cGraphics;
	}

	public int getLeading(byte font)
	{
		return MFontManager.getInstance().getFont(font).getLineSpacing();
	}

	public int getPopupHeight()
	{
		return getPopupHeight(false);
	}
	public int getPopupHeight(boolean include2)
	{
		// Title font height plus 4 plus the body height, taken from setPopup's cached value or
		// recomputed from the multiline state.
		int height = fontHeight((byte) 0);
		height += 4;

		if (!include2)
		{
			height += _msgHeight;
		}
		else
		{
			height += MFontManager.getInstance().getFont(_msg2Font).getHeight(_msg2, _msg2Width);
		}

		return height;
	}

	public int getRand(int maxNumber)
	{
		// Java's % keeps the dividend's sign, so results lie in (-max, max), e.g. getRand(3) gives
		// -2..2; max 0 throws ArithmeticException.
		return _animRandom.nextInt() % maxNumber;
	}
	
	public int getRandAbs(int maxNumber)
	{
		// Results lie in 0..max-1 for non-negative random values.
		return Math.abs(_animRandom.nextInt()) % maxNumber;
	}

	/**
	 * Get the height of a string given to draw in a specific width,
     * Draw line by line automatically
	 */
	public int getStringHeight(String s, int x, int y, int x1, int y1, byte font, int anchor)
	{
		// Only s, x1 and font affect the result.
		return MFontManager.getInstance().getFont(font).getHeight(s, x1);
	}

	public int getStringMultiLineHeight()
	{
		return MFontManager.getInstance().getFont(_msg2Font).getHeight(_msg2, _msg2Width);
	}

	public void setCanvasSize(int iw, int ih)
	{
		_nScreenW = iw;
		_nScreenH = ih;
		// Halves round down: 241 gives 120.
		_nScreenHalfW = iw>>1;
		_nScreenHalfH = ih>>1;
	}

	public void setClip(int x, int y, int width, int height)
	{
		_cGraphics.setClip(x, y, width, height);
	}

	public void setGraphics(Graphics gra)
	{
		_cGraphics = gra;
	}

	public void setLeading(byte font, int i1)
	{
		MFontManager.getInstance().getFont(font).setLineSpacing(i1);
	}

	public void setPopup(String s, byte font)
	{
		// Wider than 140 the margin is HW - (HW - 10) = 10, else 3; a 240 canvas wraps at 220, a
		// 128 canvas at 122.
		int dec = (getCanvasW() > 140 ) ? getCanvasHW() - (getCanvasHW() - 10) : 3;
		int lineWidth = getCanvasW() - 2 * dec;

		setStringMultiLine(s, lineWidth, font);
		_msgHeight = MFontManager.getInstance().getFont(font).getHeight(s, lineWidth);
	}
	public void setPopup(String s, int lineWidth, byte font)
	{
		setStringMultiLine(s, lineWidth, font);
		_msgHeight = MFontManager.getInstance().getFont(font).getHeight(s, lineWidth);
	}


	public Vector setStringMultiLine(String s, int width, byte font)
	{
		// Stores text, width and font for drawStringMultiLine, getPopupHeight(true) and
		// getStringMultiLineHeight.
		_msg2 = s;
		_msg2Width = width;
		_msg2Font = font;

		byte msg2[] = (MFontManager.getInstance().getFont(_msg2Font)).getFromString(_msg2);

		// Inserts line-break bytes into msg2 in place, before it is split below.
		MFontManager.getInstance().getFont(_msg2Font).doLinebreaks(msg2, _msg2Width);
		// Scanning starts at index 4, so the first four bytes never become part of a line.
		int start = 4;
		int end = 4;
		_msg.removeAllElements();
		// split the line-broken text into lines at LF / CR
		while (end < msg2.length)
		{
			if (msg2[end] == 10 || msg2[end] == 13)
			{
				// Two adjacent break bytes yield an empty line, so a CR LF pair also adds one.
				if (end == start)
				{
					_msg.addElement("");
				}
				else
				{
					_msg.addElement(MFontManager.getInstance().getFont(_msg2Font).toString(msg2, start, end - start));

				}
				end++;
				start = end;
			}
			else
			{
				end++;
			}
		}
		// Text after the last break becomes the final line.
		if (end != start)
		{
			_msg.addElement(MFontManager.getInstance().getFont(_msg2Font).toString(msg2, start, end - start));
		}
		return _msg;
	}

	public int strWidth(byte i, String s)
	{
		return MFontManager.getInstance().getFont(i).stringWidth(s);
	}

}
