/*
 * Draws shapes, images, font text, popups and a seasonal animated background onto a MIDP Graphics
 * target held in a field, and registers touch rectangles with MCanvas. setGraphics and
 * setCanvasSize must run before drawing, because nearly every method reads _cGraphics or the
 * cached screen size. Text goes through MFontManager fonts chosen by byte id. setPopup or
 * setStringMultiLine stores a message, wrap width and font, which drawPopup, drawStringMultiLine
 * and getPopupHeight read later. drawAnimatedBG runs once per frame and moves the rain, sun, leaf
 * and snow state that the fields keep between calls.
 */
package c2ma.android.bowling365.Ads.hvga1;

import c2ma.android.AndroidTools;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Drawer {
	Image _cCanvas;
	Graphics _cGraphics;
	private int _nScreenHalfW;
	private int _nScreenHalfH;
	private int _nScreenW;
	private int _nScreenH;

    /**
     * Holds the lines that setStringMultiLine splits out; it is emptied and refilled on each call,
     * and the same Vector is returned to the caller.
     */
    private Vector _msg = new Vector();

    /**
     * _msg2, _msg2Width and _msg2Font keep the text, wrap width and font id from the last
     * setStringMultiLine call, for later drawing and measuring.
     */
    private String _msg2 = "";
    private int _msg2Width;
    /**
     * Wrapped height cached by setPopup, used by getPopupHeight(false).
     */
    private int _msgHeight = 0;

    private byte _msg2Font = 2;

    /**
     * Both drive the arrow wobble in the animated drawArrow: every fifth call flips the sign of
     * _movex.
     */
    private int _movex = 1;
    private int _count = 0;

	// Leaves
    private int MAX_LEAVES = 6;
    private int _animRainX = 0;
    private int _animRainY = 0;
    private int _animSunAngle = 0;
    private int _animLeaves = 0;
    /**
     * Leaf state per slot 0..MAX_LEAVES-1; a slot is live while its y (_animLeafPos[i][1]) is
     * above 0 and free once it is 0.
     */
    private int [] _animLeafImage = new int[ MAX_LEAVES ];	// Image index
    private int [][] _animLeafPos = new int[ MAX_LEAVES ][2];	// 0=x, 1=y
    private int [][] _animLeafSpeed = new int[ MAX_LEAVES ][2];	// 0=x, 1=y
    private int [] _animLeafMaxSpeed = new int[ MAX_LEAVES ];
    private int [] _animLeafAcc = new int[ MAX_LEAVES ];
    private int [] _animLeafSpin = new int[ MAX_LEAVES ];	// Spin angle difference
    private int [] _animLeafSpinPos = new int[ MAX_LEAVES ];	// Spin angle position
    private Random _animRandom = new Random();
    
    /**
     * Time of the last spawn check; leaves spawn at least 500 ms apart.
     */
    private long _animLastLeafTime;
    
	// Snow
    private int _animSnowY = 0;

	// Constructor
	public Drawer ()
	{
		
	}
	
	/**
	 * The box is MENU_SCROLLBAR_HEIGHT tall; for a left arrow it reaches w pixels left of x
	 * (x=100, w=20 gives 80..100), for a right arrow it starts at x.
	 */
	public static void TBox_RegisterArrow( int num, int x, int y, int w, boolean left )
	{
		MCanvas.TBox_Register( num, (left?-w:0) + x,y, w,CONST.MENU_SCROLLBAR_HEIGHT );
	}
	
	/**
	 * Outlines in red every registered box whose slot 0 is not -10, reading slots 1..4 as left,
	 * top, right and bottom, so width is [3]-[1].
	 */
	public void TBox_Draw()
	{
		for (int i = 0; i < MCanvas.num_tboxes; ++i)
		{
			if (MCanvas.tbox[i][0] != -10)
			{
				_cGraphics.setColor(0xFF0000);
				_cGraphics.drawRect ( MCanvas.tbox[i][1], MCanvas.tbox[i][2], MCanvas.tbox[i][3]-MCanvas.tbox[i][1], MCanvas.tbox[i][4]-MCanvas.tbox[i][2]);
			}
		}
	}

	public void TBox_RegisterFullScreen(int num)
	{
		// Covers the whole screen above the bottom bar.
		MCanvas.TBox_Register(num, 0,0,getCanvasW(),getCanvasH()-CONST.MENU_BOTTOMBAR_HEIGHT);
	}
	
	/**
	 * The back icon returns at once, without a box and without setting leftImage or rightImage.
	 * Other icons are centred vertically in the bottom bar, e.g. canvas 480, bar 40, icon 30 tall
	 * gives y=480-20-15=445, and pinned to the left or right edge.
	 */
	public void TBox_RegisterIcon (int num, Image img, boolean left)
	{
		if (
				GlobalManager.getInstance()!=null && 
				GlobalManager.getInstance().getResourceManager()!=null &&
				img==GlobalManager.getInstance().getResourceManager()._imgIconBack 
			)
		{
			// Return, don't register the back icon
			return;
		}
		else
		{
			// Register icon
			int w = img.getWidth();
			int h = img.getHeight();
			if (left)
			{
				MCanvas.leftImage = img;
				MCanvas.TBox_Register(num, 0, getCanvasH()-(CONST.MENU_BOTTOMBAR_HEIGHT>>1)-(h>>1), w, h);
			}
			else
			{				
				MCanvas.rightImage = img;
				MCanvas.TBox_Register(num, getCanvasW()-w, getCanvasH()-(CONST.MENU_BOTTOMBAR_HEIGHT>>1)-(h>>1), w, h);
			}
		}
	}
	
	public void TBox_RegisterScreen( int num, int len, boolean left )
	{
		// Left covers 0..len; right covers len to the right edge, width canvasW-len, both above
		// the bottom bar.
		MCanvas.TBox_Register( num, left ? 0 : len,0, left ? len : getCanvasW()-len, getCanvasH()-CONST.MENU_BOTTOMBAR_HEIGHT );
	}
	
	public int arrowHeight()
	{
		return 8;
	}
	
	/**
	 * Picks the effect from ResManager.dateSeason 0..3; other values draw nothing, and each case
	 * skips when its image is null. State moves one step per call, so speed follows the frame
	 * rate.
	 */
	public void drawAnimatedBG()
	{
		GlobalManager.getInstance().getResourceManager();
		switch( ResManager.dateSeason )
		{
			case 0:
			{
				// Draw rain
				Image imgRain = GlobalManager.getInstance().getResourceManager()._imgSpringRain;
				if (imgRain != null)
				{
					int rainW = imgRain.getWidth();
					int rainH = imgRain.getHeight();
					
					// Columns are half an image width apart; each draws a copy at _animRainY and a
					// second one half a width left and one image height higher, so the vertical
					// wrap leaves no gap.
					int x=_animRainX-(rainW>>1);
					while ( x < getCanvasW() )
					{							
						drawImage( imgRain, x, _animRainY,                 Graphics.TOP|Graphics.LEFT );
						drawImage( imgRain, x-(rainW>>1), _animRainY-rainH,Graphics.TOP|Graphics.LEFT );
						x += (rainW>>1);
					}
					
					// Rain falls 10 px a frame modulo its height, and X slides in step so drops
					// drift sideways: rainW 64, rainH 128, _animRainY 64 gives
					// _animRainX=32*64/128=16.
					_animRainY += 10;
					_animRainY %= rainH;
					_animRainX = (rainW>>1)*_animRainY/rainH;
				}
				
			}
			break;
			
			case 1:
			{
				if (GlobalManager.getInstance().getResourceManager()._imgSummerSun!=null)
				{
					Image largeImg = GlobalManager.getInstance().getResourceManager()._imgSummerSun;
					// A fresh rotated copy is made each frame, drawn centred at one eighth of the
					// width and one fifth of the height; the angle steps 10 degrees and wraps at
					// 360.
					Image newImage = AndroidTools.rotateImage(largeImg, _animSunAngle);
					drawImage( newImage, getCanvasW()>>3, getCanvasH()/5, Graphics.VCENTER|Graphics.HCENTER );
					_animSunAngle += 10;
					_animSunAngle %= 360;
				}
			}
			break;
			
			case 2:
			{
				// Check if an image loaded
				if ( GlobalManager.getInstance().getResourceManager()._imgLeaf[0] != null)
				{
					// Spawns at most one leaf per call, only while fewer than MAX_LEAVES are live
					// and 500 ms have passed, into the first slot whose y is not above 0.
					if (_animLeaves < MAX_LEAVES && System.currentTimeMillis()-_animLastLeafTime>500)
					{
						for (int i=0;i<MAX_LEAVES;i++)
						{
							if (_animLeafPos[i][1] > 0)
							{
								continue;
							}
							
							// Set some of the parameters
							_animLeafImage[i] = getRandAbs( 7 );	// 0-6
							// getRandAbs(7) gives 0..6, so _imgLeaf needs at least seven entries.
							_animLeafPos[i][0] = getRandAbs( getCanvasW() );
							// y=1 marks the slot live for the drawing loop.
							_animLeafPos[i][1] = 1;
							_animLeafMaxSpeed[i] = 5+getRandAbs( 10 );
							// getRand keeps the sign of nextInt, so the start X speed lies in
							// -(max-1)..max-1.
							_animLeafSpeed[i][0] = getRand( _animLeafMaxSpeed[i] );
							_animLeafSpeed[i][1] = 5+getRandAbs( 15 );
							_animLeafAcc[i] = getRand( 3 );	// -2,-1,0,1,2
							
							_animLeafSpin[i] = getRand( 20 );
							_animLeafSpinPos[i] = 0;
							++_animLeaves;
							
							break;
						}
						
						_animLastLeafTime = System.currentTimeMillis();
					}
					
					// Draw current leaves
					for (int i=0;i<MAX_LEAVES;i++)
					{
						// Rotate leaf
						Image newImage = AndroidTools.rotateImage( GlobalManager.getInstance().getResourceManager()._imgLeaf[_animLeafImage[i]], _animLeafSpinPos[i] );
						
						// Only live slots are drawn and moved.
						if ( _animLeafPos[i][1] > 0)
						{
							drawImage( newImage, _animLeafPos[i][0], _animLeafPos[i][1], Graphics.VCENTER|Graphics.HCENTER );
							
							// Y
							_animLeafPos[i][1] += _animLeafSpeed[i][1];
							// Past the bottom edge the slot is freed by zeroing y and lowering the
							// live count.
							if ( _animLeafPos[i][1] > getCanvasH() )
							{
								_animLeafPos[i][1] = 0;
								--_animLeaves;
							}
							else
							{
								// X
								_animLeafPos[i][0] += _animLeafSpeed[i][0];
								
								// Update X speed
								_animLeafSpeed[i][0] += _animLeafAcc[i];
								// Acceleration reverses once |speed| reaches the maximum, so the
								// leaf sways: max 8, acc 2 gives speeds 0,2,4,6,8, then acc
								// becomes -2.
								if (Math.abs(_animLeafSpeed[i][0]) >= _animLeafMaxSpeed[i])
								{
									_animLeafAcc[i]=-_animLeafAcc[i];
								}								
	
								// Update spin
								_animLeafSpinPos[i] += _animLeafSpin[i];
								// Spin can be negative, so the angle stays within -359..359.
								_animLeafSpinPos[i] %= 360;
							}							
						}						
					}
				}	
			}
			break;
			
			case 3:
			{				
				Image snowImg = GlobalManager.getInstance().getResourceManager()._imgWinterSnow;
				if (snowImg != null)
				{
					int snowW = snowImg.getWidth();
					int snowH = snowImg.getHeight();
					
					// Tiles the screen, starting one tile above the offset so the top row stays
					// covered while the offset grows by 8 px and wraps at snowH.
					for (int x=0;x<getCanvasW();x+=snowW)
					{
						for (int y=_animSnowY-snowH;y<getCanvasH();y+=snowH)
						{
							drawImage( snowImg, x, y, Graphics.TOP|Graphics.LEFT );
						}
					}
					
					_animSnowY += 8;
					_animSnowY %= snowH;
					
				}								
			}
			break;
		}
	}

	public void drawArrow(int x, int y, int w, int c, boolean left)
	{
		// Default form: both arrows, animated.
		drawArrow(x,y,w,c,left,true,true);
	}
	
	public void drawArrow(int x, int y, int w, int c, boolean left, boolean right)
	{
		// Each arrow is an 8 px tall triangle of stacked rects; the left tip is at x, the right
		// tip at x+3+w, so w sets the gap between them.
		_cGraphics.setColor(c);
		// Left arrow
		if (left)
		{
			_cGraphics.fillRect(x+0,y+3,1,2);
			_cGraphics.fillRect(x+1,y+2,1,4);
			_cGraphics.fillRect(x+2,y+1,1,6);
			_cGraphics.fillRect(x+3,y+0,2,8);
		}
		// right arrow
		if (right)
		{
			_cGraphics.fillRect(x+3+w,y+3,1,2);
			_cGraphics.fillRect(x+3+w-1,y+2,1,4);
			_cGraphics.fillRect(x+3+w-2,y+1,1,6);
			_cGraphics.fillRect(x+3+w-4,y+0,2,8);
		}
	}

	public void drawArrow( int x, int y, int w, int c, boolean left, boolean right, boolean animate	) 
	{	
		// Shifts left by 2+w/2 to centre the pair on x. On every fifth animated call _movex flips;
		// when it becomes -1, x drops by 1 and w grows by 2, so the arrows spread apart one pixel
		// each side, and they close again five calls later.
		x -= 2+w/2;
		if (animate) 
		{
			if (++_count % 5 == 0) 
			{
				_movex = -_movex;
				x += _movex;
				w += -_movex*2;
				_count=0;
			}
			y--;
		}
		drawArrow(x,y,w,c,left,right);
	}

	/**
	 * Vertical form of drawArrow: up tip at y, down tip at y+3+h.
	 */
	public void drawArrowUpDown(int x, int y, int h, int c, boolean up, boolean down)
	{
		_cGraphics.setColor(c);
		// up arrow
		if (up)
		{
			_cGraphics.fillRect(x+3,y+0,2,1);
			_cGraphics.fillRect(x+2,y+1,4,1);
			_cGraphics.fillRect(x+1,y+2,6,1);
			_cGraphics.fillRect(x+0,y+3,8,2);
		}
		// down arrow
		if (down)
		{
			_cGraphics.fillRect(x+3,y+3+h,2,1);
			_cGraphics.fillRect(x+2,y+3+h-1,4,1);
			_cGraphics.fillRect(x+1,y+3+h-2,6,1);
			_cGraphics.fillRect(x+0,y+3+h-4,8,2);
		}
	}

	public void drawBox(String t, int x, int y, int w, int h)
	{
		drawBox(t,x,y,w,h,getCanvasHW());
	}

	public void drawBox(String t, int x, int y, int w, int h, int centerx)
	{
	     // Draws only while CONST.bRedraw is set. The title tab is a black band that widens 2 px
	     // per row downward, ending at y, with the title centred on centerx.
	     if (CONST.bRedraw)
	     {
	        // DRAW TITLE
	        if (t != null)
	        {
	          int stringW = strWidth((byte) 1,t)+10;
	          int stringH = fontHeight((byte) 1);
	          fillRect(centerx-stringW/2,y-stringH,stringW,1, 0x000000);
	          for (int theW=stringW+4,i=1; i<=stringH; i++)
	          {
	            fillRect(centerx-(theW+i*2)/2,y-stringH+i,theW+i*2, 1, 0x000000);
	          }
	          drawString(t,centerx,y-stringH+1,(byte) 1,Graphics.TOP|Graphics.HCENTER);
	        }
	        fillRect(x,y,w,1, 0);
	        int i=0;
	        for (int y2=y+1; y2<y+h-1; y2++,i++)
	        {
	          for (int x2=x+i%2; x2<x+w; x2+=2)
	          {
	          }
	        }
	        // Same as y+h-1, the bottom edge line.
	        fillRect(x,(y+1)+(h-2),w,1, 0);
	      }
	      
	}

	public void drawFillRect(int x, int y, int w, int h, int c, int borderC)
	{
		// The inner fill leaves only the top and bottom rows in the border colour; the sides are
		// not bordered.
		fillRect(x,y,w,h,borderC);
		fillRect(x,y+1,w,h-2,c);
	}

	 public void drawFillRoundRect(int x, int y, int w, int h, int c, int borderC)
	 {
		// The outline spans x..x+w and y..y+h, so the inner fill starts one pixel in.
		drawRoundRect(x,y,w,h,borderC);
		fillRect(x+1,y+1,w-1,h-1,c);
	 }

	 public void drawImage(Image img, int x, int y, int anchor)
	 {
		 _cGraphics.drawImage(img, x, y, anchor);
	 }

	 public void drawImagePart(Image img, int x, int y, int anchor, int srcX, int srcY, 
			 int w, int h)
	 {
	        // The old clip is saved and restored, so callers keep their clip.
	        int clipX=_cGraphics.getClipX();
	        int clipY=_cGraphics.getClipY();
	        int clipW=_cGraphics.getClipWidth();
	        int clipH=_cGraphics.getClipHeight();
	        _cGraphics.setClip(x, y, w, h);
	        // Shift the image so that the part at srcX,srcY shows inside the clip
	        _cGraphics.drawImage(img, x-srcX,y-srcY, anchor);
	        _cGraphics.setClip(clipX, clipY, clipW, clipH);
	 }
	 
	 public void drawImagePart2(Image img, int x, int y, int anchor, int srcX, int srcY, int w, int h)
	 {
	    int clipX=_cGraphics.getClipX();
	    int clipY=_cGraphics.getClipY();
	    int clipW=_cGraphics.getClipWidth();
	    int clipH=_cGraphics.getClipHeight();
	    // The clip is placed at srcX,srcY in screen space while the image is drawn at x,y, so only
	    // the overlap shows.
	    _cGraphics.setClip(srcX, srcY, w, h);
	    _cGraphics.drawImage(img, x, y, anchor);
	    _cGraphics.setClip(clipX, clipY, clipW, clipH);
	 }
	 
	 public int drawPopup (String t, int x,int y)
	 {
		// Default wrap width is the canvas width minus 20.
		return drawPopup (t,x,y,getCanvasW()-20,(byte) 1);
	 }

     /**
      * The title goes at x+5,y+5 in font 0; the stored message is centred across the screen by w,
      * starting below the title line. Returns drawStringMultiLine's value.
      */
     public int drawPopup(String t,int x,int y,int w,byte font)
     {
    	 int stringH = fontHeight((byte) 0);

       // DRAW TITLE
       if (t != null)
       {
    	  drawString(t,x+5,y+5,(byte) 0,Graphics.TOP|Graphics.LEFT);
       }
       return drawStringMultiLine(getCanvasHW()-w/2,y+stringH+5,font,Graphics.TOP|Graphics.LEFT);
     }

     public void drawPopup(int x,int y,int h)
     {
    	 // Uses the larger screen side as the band width to span either orientation. Rows from y:
    	 // black, two white, fill of h+3, two white at y+h+6..7, black at y+h+8, h+9 in total.
    	 int ex=getCanvasH();
    	 if (getCanvasH()<getCanvasW()) ex = getCanvasW();
         fillRect(0,y,ex,1,0x000000);
         fillRect(0,y+h+8,ex,1,0x000000);
         fillRect(0,y+1,ex,2,0xFFFFFF);
         fillRect(0,y+h+6,ex,2,0xFFFFFF);
         fillRect(0,y+3,ex,(y+3+h+1)-(y+1), 0xD1BF92);
     }

	 public void drawRoundRect(int x, int y, int w, int h, int c)
	 {
		 // Each edge skips the corner pixels; the right edge is at x+w and the bottom at y+h, so
		 // the outline covers w+1 by h+1.
		 _cGraphics.setColor(c);
		    _cGraphics.fillRect(x+1,y,w-1,1);
		    _cGraphics.fillRect(x,y+1,1,h-1);
		    _cGraphics.fillRect(x+1,y+h,w-1,1);
		    _cGraphics.fillRect(x+w,y+1,1,h-1);
	 }

     public int drawString(String text, int x, int y, byte font, int anchor)
     {
    	 return MFontManager.getInstance().getFont(font).drawString(_cGraphics, text, x, y, anchor);
     }
     /**
      * h is ignored; text wraps within w.
      */
     public int drawString(String text, int x, int y, int w, int h, byte font, int anchor)
     {
    	 return MFontManager.getInstance().getFont(font).drawStringWrapped(_cGraphics, text, x, y, w, anchor);
     }
     
     public void drawString(String text, int x, int y, byte font)
     {
    	 drawString(text, x, y, font, Graphics.TOP|Graphics.LEFT);
     }

	 public void drawStringFont(String text, byte favoritefont, byte fallbackfont, int x, int y, int anchor, boolean justCheck)
	 {
		 // justCheck true picks the favourite font, otherwise the fallback.
		 drawString(text,x,y,justCheck?favoritefont:fallbackfont,anchor);
	 }

     public int drawStringMultiLine(int x,int y, byte font,int anchor)
     {
    	 // Returns 0 without drawing while the stored message is the empty string.
    	 return _msg2 == ""?0:MFontManager.getInstance().getFont(font).drawStringWrapped(_cGraphics, _msg2, x, y, _msg2Width, anchor);
     }

     public void eraseGameScreen(int c)
     {
    	 // The clip is reset to the full screen and left that way.
    	 setClip(0, 0, _nScreenW, _nScreenH);
    	 _cGraphics.setColor(c);
    	 _cGraphics.fillRect(0, 0, _nScreenW, _nScreenH);
     }

	 public void fillArc(int x, int y, int w, int h, int c)
	 {
		 _cGraphics.setColor(c);
		    // Filled block with corners cut by 2 and 1 pixels at the top and bottom rows; total
		    // height h.
		    _cGraphics.fillRect(x+2,y,w-4,1); y++;
		    _cGraphics.fillRect(x+1,y,w-2,1); y++;
		    _cGraphics.fillRect(x+0,y,w+0,h-4); y+=h-4;
		    _cGraphics.fillRect(x+1,y,w-2,1); y++;
		    _cGraphics.fillRect(x+2,y,w-4,1);
	 }

	 public void fillArc(int x, int y, int w, int h, int arcStart, int arcAngle, int c)
	 {
		 _cGraphics.setColor(c);
	    // Angles are in degrees, as in MIDP Graphics.fillArc.
	    _cGraphics.fillArc(x,y,w,h,arcStart,arcAngle);
	 }

	 public void fillArc(int x, int y, int w, int h, int arcStart, int arcAngle, boolean bForceRepaint)
	 {
		 if (bForceRepaint)
		 {
			 fillArc(x-1,y-1,w+2,h+2,arcAngle);
		 }
		 fillArc(x,y,w,h,arcStart);
	 }
	 
     public void fillRect(int x, int y, int w, int h, int c)
     {
    	 _cGraphics.setColor(c);
    	 _cGraphics.fillRect(x, y, w, h);
     }
     
	 public void fillRoundRect(int x, int y, int w, int h, int c)
	 {
		 _cGraphics.setColor(c);
		    // Two overlapping rects leave the four corner pixels empty.
		    _cGraphics.fillRect(x+1,y,w-2,h);
		    _cGraphics.fillRect(x,y+1,w,h-2);
	 }


	 public int fontHalfHeight(byte f)
	 {
	    return fontHeight(f)>>1;
	 }

	 public int fontHeight(byte f)
	 {
		 return MFontManager.getInstance().getFont(f).getHeight();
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
     
     public int getLeading(byte f)
     {
    	 return MFontManager.getInstance().getFont(f).getLineSpacing();
     }
     
     public int getPopupHeight()
     {
    	 return getPopupHeight(false);
     }
     
	 public int getPopupHeight(boolean isMultiLine)
	 {
		// Base is font 0's height plus 4; the multi-line form measures the stored message at its
		// stored width and font, the other adds the height cached by setPopup.
		int popupH = fontHeight((byte) 0) + 4;
		return ( isMultiLine ? popupH + MFontManager.getInstance().getFont(_msg2Font).getHeight(_msg2, _msg2Width)
				: popupH + _msgHeight);
	 }

	 public int getRand(int mod)
	 {
		 // Java % keeps the sign, so the result lies in -(mod-1)..mod-1; mod 0 throws
		 // ArithmeticException.
		 return (_animRandom.nextInt()%mod);
	 }
	 
	 public int getRandAbs(int mod)
	 {
		 return (Math.abs(_animRandom.nextInt())%mod);
	 }
	 
	 public int getStringHeight(String text, int x, int y, int w, int h, byte fontid, int anchor)
	 {
		 // Only text, w and fontid affect the result.
		 return MFontManager.getInstance().getFont(fontid).getHeight(text, w);
	 }
	 
     public int getStringMultiLineHeight()
     {
    	 return MFontManager.getInstance().getFont(_msg2Font).getHeight(_msg2, _msg2Width);
     }
     
     public void setCanvasSize(int x,int y)
     {
    	 _nScreenW = x;
    	 _nScreenH = y;
    	 // Halves are floored by the shift, e.g. 481 gives 240.
    	 _nScreenHalfW = _nScreenW>>1;
    	 _nScreenHalfH = _nScreenH>>1;
     }
     
	public void setClip(int v0, int v1, int v2, int v3)
	{
		_cGraphics.setClip(v0,v1,v2,v3);
	} 

	public void setGraphics( Graphics g ) 
	{
		// Every draw call uses this Graphics, so it must be set first.
		_cGraphics = g;
	}

     public void setLeading(byte fontId,int l)
     {
    	 MFontManager.getInstance().getFont(fontId).setLineSpacing(l);
     }

     public void setPopup(String t, byte fontId)
     {
         int border = 3;
         // Wider than 140 px, border works out to 10 because the half widths cancel, otherwise 3;
         // a 320 px screen gives wrap width 300.
         if (getCanvasW()>140)
         {
             border = getCanvasHW()-(getCanvasHW()-10);
         }
         int stringW = getCanvasW()-border*2;
    	 setStringMultiLine(t,stringW,fontId); 
         _msgHeight = MFontManager.getInstance().getFont(fontId).getHeight(t, stringW);
     }

     public void setPopup(String t, int w, byte fontId)
     {
       setStringMultiLine(t,w,fontId);
       _msgHeight = MFontManager.getInstance().getFont(fontId).getHeight(t, w);
     }

     public Vector setStringMultiLine(String s0,int w, byte fontId) 
     {
         _msg2 = s0;
         _msg2Width = w;
         _msg2Font = fontId;
         // Get font
         byte[] b = MFontManager.getInstance().getFont(fontId).getFromString(s0);
         MFontManager.getInstance().getFont(fontId).doLinebreaks(b,w);
         _msg.removeAllElements(); 
         int i,j;
         i = j = 4;
         while (i<b.length)
         { 
        	 // Splits on \n or \r; back-to-back breaks give an empty line, so "ab\n\ncd" yields
        	 // "ab", "", "cd", and a \r\n pair gives an extra empty line.
        	 if(b[i] == '\n' || b[i] == '\r')
        	 { 
                if (i == j) 
                    _msg.addElement(""); 
                else 
                	_msg.addElement(MFontManager.getInstance().getFont(fontId).toString(b, j, i-j)); 
                j=i+1; 
        	 }
        	 i++; 
         } 
         // Text after the last break becomes the final line.
         if (i != j) 
        	 _msg.addElement(MFontManager.getInstance().getFont(fontId).toString(b, j, i-j)); 
        return _msg; 
     } 

	 public int strWidth(byte f, String s)
	 {
		 // Pixel width from the chosen font.
		 return MFontManager.getInstance().getFont(f).stringWidth(s);
	 }
	 
}
