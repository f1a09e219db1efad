/*
 * Draws the game's screens onto one MIDP Graphics target: filled shapes, pixel-built arrows,
 * bitmap-font text, popups and an animated background chosen by season. setGraphics and
 * setCanvasSize must run before any drawing, because every method paints through the stored
 * Graphics and lays out against the stored canvas size. Popup text moves through shared fields:
 * setPopup or setStringMultiLine store the message, width and font, and drawPopup,
 * drawStringMultiLine and getPopupHeight read them later. The TBox methods work out touch
 * rectangles and pass them to MCanvas, and TBox_Draw outlines the registered ones. drawAnimatedBG
 * moves its animation fields one step per call, so it is called once per frame.
 */
package c2ma.android.bowling365.Ads.wvga1;

import c2ma.android.AndroidTools;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Drawer {

   /**
    * When the arrow sits on the left side, the left anchor is moved left by argHeight so the touch
    * area also covers the arrow head; the fixed height of the area comes from
    * CONST.MENU_SCROLLBAR_HEIGHT.
    */
   public static void TBox_RegisterArrow(int argTouchIndex, int argXAnchorLeft, int argXAnchorRight, int argHeight, boolean argLeftSide){
      MCanvas.TBox_Register(argTouchIndex,
         argXAnchorLeft + (argLeftSide ? -argHeight : 0), argXAnchorRight,
            argHeight, CONST.MENU_SCROLLBAR_HEIGHT);
   }
   public void TBox_Draw(){
      //Draw Touch regions
      for(int t=0;t<MCanvas.num_tboxes;t++){
         // Entries whose first element is -10 are skipped; elements 1 to 4 hold the two corners,
         // so width and height come from subtracting the first corner from the second.
         if(MCanvas.tbox[t][0] != -10){
            _cGraphics.setColor(0x00ff0000);
            _cGraphics.drawRect(MCanvas.tbox[t][1], MCanvas.tbox[t][2],
               MCanvas.tbox[t][3]-MCanvas.tbox[t][1], MCanvas.tbox[t][4]-MCanvas.tbox[t][2]);
         }
      }
   }
   /**
    * Covers the whole canvas except the bottom bar, so a tap on the menu icons there does not also
    * hit this area.
    */
   public void TBox_RegisterFullScreen(int argTouchIndex){
      MCanvas.TBox_Register(argTouchIndex, 0,0, getCanvasW(), getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT);
   }
   public void TBox_RegisterIcon(int argTouchIndex, Image argIcon , boolean left){
      // No touch area is registered for the resource manager's back icon; every other icon is
      // registered and also stored in MCanvas as the left or right image.
      if(!(GlobalManager.getInstance() != null && GlobalManager.getInstance().getResourceManager() != null
         && argIcon == GlobalManager.getInstance().getResourceManager()._imgIconBack)){
         int w = argIcon.getWidth();
         int h = argIcon.getHeight();
         if(left){
            MCanvas.leftImage = argIcon;
            // Centres the icon vertically in the bottom bar: with canvas height 800, bar height 60
            // and icon height 40, the top is 800 - 30 - 20 = 750.
            MCanvas.TBox_Register(argTouchIndex, 0, getCanvasH() - (CONST.MENU_BOTTOMBAR_HEIGHT>>1) - (h>>1), w, h);
         }else{
            MCanvas.rightImage = argIcon;
            MCanvas.TBox_Register(argTouchIndex, getCanvasW()-w, getCanvasH() - (CONST.MENU_BOTTOMBAR_HEIGHT>>1) - (h>>1), w, h);
         }
      }
   }
   public void TBox_RegisterScreen(int argTouchIndex, int argWidth, boolean argLeftSide){
      // The left area spans 0 to argWidth and the right area spans argWidth to the right edge;
      // neither one reaches into the bottom bar.
      MCanvas.TBox_Register(argTouchIndex, argLeftSide ? 0 : argWidth, 0,
         argLeftSide ? argWidth : getCanvasW() - argWidth, getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT);
   }
   public int arrowHeight() {
      return 8;
   }
   public void drawAnimatedBG(){
      GlobalManager.getInstance().getResourceManager();
      // Each case draws one season's effect and then moves that effect's own fields forward, so
      // only the current season's animation advances.
      switch(ResManager.dateSeason){
         case 0: // spring
         {
            Image rainImg = GlobalManager.getInstance().getResourceManager()._imgSpringRain;
            if(rainImg != null){
               final int rW = rainImg.getWidth();
               final int rH = rainImg.getHeight();
               // The tiles step by half the rain image width, and each one is drawn twice, the
               // second copy half a width left and one full height up, so the rows above
               // _animRainY are covered too.
               for(int x=_animRainX - (rW>>1);x<getCanvasW();x+=(rW>>1)){
                  _cGraphics.drawImage(rainImg, x, _animRainY, Graphics.LEFT | Graphics.TOP);
                  _cGraphics.drawImage(rainImg, x - (rW>>1), _animRainY - (rH), Graphics.LEFT | Graphics.TOP);
               }
               _animRainY +=10;
               _animRainY %= rH;
               // Ties the horizontal offset to the vertical one so the rain moves on a slant: with
               // rW 40, rH 60 and _animRainY 30, _animRainX is 30*20/60 = 10.
               _animRainX = (_animRainY*(rW>>1))/rH;
            }
         }
            break;
         case 1: // summer
         {
            Image img = GlobalManager.getInstance().getResourceManager()._imgSummerSun;
            if(img != null){
               // Rotates the sun again each frame from the unrotated resource by the current
               // angle, so rounding errors never pile up across frames.
               img = AndroidTools.rotateImage(GlobalManager.getInstance().getResourceManager()._imgSummerSun, _animSunAngle);
               int vertical_pos = getCanvasH() / 5;
               _cGraphics.drawImage(img, getCanvasW() >> 3, vertical_pos, Graphics.HCENTER | Graphics.VCENTER);
               _animSunAngle+=10;
               _animSunAngle %= 360;
            }
         }
            break;
         case 2: // autumn
            if(GlobalManager.getInstance().getResourceManager()._imgLeaf[0] != null){
               // Spawns at most one leaf per 500 ms, and only while fewer than MAX_LEAVES leaves
               // are on screen.
               if(_animLeaves < MAX_LEAVES){
                 if(System.currentTimeMillis() - _animLastLeafTime > 500) {
                     // spawn a new leaf in the first free slot
                     for (int l = 0; l < MAX_LEAVES; l++) {
                         // A slot is free when its y position is 0 or less; setting y to 1 below
                         // marks it active.
                         if (_animLeafPos[l][1] <= 0) {
                             // Gives an index from 0 to 6, so _imgLeaf needs at least seven
                             // entries even though only entry 0 is checked above.
                             _animLeafImage[l] = getRandAbs(7);
                             _animLeafPos[l][0] = getRandAbs(getCanvasW());
                             _animLeafPos[l][1] = 1;
                             _animLeafMaxSpeed[l] = getRandAbs(10) + 5;
                             _animLeafSpeed[l][0] = getRand(_animLeafMaxSpeed[l]);
                             _animLeafSpeed[l][1] = getRandAbs(15) + 5;
                             // The drift acceleration can be -2 to 2; with 0 the leaf keeps its
                             // starting sideways speed.
                             _animLeafAcc[l] = (getRand(3));
                             _animLeafSpin[l] = getRand(20);
                             _animLeafSpinPos[l] = 0;
                             _animLeaves++;
                             break;
                         }
                     }
                     _animLastLeafTime = System.currentTimeMillis();
                 }
               }
               for(int l=0;l<MAX_LEAVES;l++){
                  Image leaf = AndroidTools.rotateImage(GlobalManager.getInstance().getResourceManager()._imgLeaf[_animLeafImage[l]], _animLeafSpinPos[l]);
                  if(_animLeafPos[l][1] > 0){
                     _cGraphics.drawImage(leaf, _animLeafPos[l][0], _animLeafPos[l][1], Graphics.HCENTER | Graphics.VCENTER);
                     _animLeafPos[l][1] += _animLeafSpeed[l][1];
                     // A leaf that passes the bottom edge frees its slot, by setting y back to 0,
                     // and lowers the active count.
                     if(_animLeafPos[l][1] > getCanvasH()){
                        _animLeafPos[l][1] = 0;
                        _animLeaves--;
                     }else{
                        _animLeafPos[l][0] += _animLeafSpeed[l][0];
                        _animLeafSpeed[l][0] += _animLeafAcc[l];
                        // Once the sideways speed reaches its limit, the acceleration changes
                        // sign, so the leaf swings back and forth as it falls.
                        if(Math.abs(_animLeafSpeed[l][0]) >= _animLeafMaxSpeed[l]){
                           _animLeafAcc[l] = -_animLeafAcc[l];
                        }
                        _animLeafSpinPos[l] += _animLeafSpin[l];
                        _animLeafSpinPos[l] %= 360;
                     }
                  }
               }
            }
            break;
         case 3: // winter
            final Image snowImg = GlobalManager.getInstance().getResourceManager()._imgWinterSnow;
            if(snowImg != null){
               int w = snowImg.getWidth();
               int h = snowImg.getHeight();
               for(int x = 0;
                  x < getCanvasW();
                  x += w){
                  // Each column starts one tile height above _animSnowY, so there is never a gap
                  // at the top while the offset wraps.
                  for(int y=_animSnowY - h;
                      y < getCanvasH();
                      y+=h){
                     _cGraphics.drawImage(snowImg, x, y, Graphics.LEFT | Graphics.TOP);
                  }
               }
               _animSnowY+=8;
               // Moves 8 pixels per frame and wraps at the tile height, so the tiled pattern seems
               // to fall without end.
               _animSnowY %= h;
            }
            break;

      }
   }
   public void drawArrow(int x, int y, int arrowLength, int color,
                           boolean animation){
      // Draws both arrow heads.
      drawArrow(x, y, arrowLength, color, animation, true, true);
   }

   /**
    * Draws only the heads, 8 pixels tall, out of one-pixel columns: the left head spans x to x+4,
    * and the right head mirrors it so its tip is at x+3+arrowLength.
    */
   public void drawArrow(int x, int y, int arrowLength, int color, boolean left, boolean right){
      // arrowLength does not include pointy ends.
      // draw left arrow
      _cGraphics.setColor(color);
      if(left) {
         // arrow pointy end.
         _cGraphics.fillRect(x, y + 3, 1, 2);       //small pointy end
         _cGraphics.fillRect(x + 1, y + 2, 1, 4);
         _cGraphics.fillRect(x + 2, y + 1, 1, 6);
         _cGraphics.fillRect(x + 3, y + 0, 2, 8);   //large pointy end
      }
      if(right) {
         // arrow pointy end.
         _cGraphics.fillRect(x + 3 + arrowLength, y + 3, 1, 2);           //small pointy end
         _cGraphics.fillRect(x + 3 + arrowLength - 1, y + 2, 1, 4);
         _cGraphics.fillRect(x + 3 + arrowLength - 2, y + 1, 1, 6);
         _cGraphics.fillRect(x + 3 + arrowLength - 4, y + 0, 2, 8);       //large pointy end
      }
   }
   private int _count = 0;
   private int _movex = 1;
   /**
    * Centres the arrow on x by starting 2 + arrowLength/2 to the left; _count and _movex belong to
    * this Drawer, so every animated arrow drawn through it moves the same counter forward.
    */
   public void drawArrow(int x, int y, int arrowLength, int color, boolean animation, boolean left, boolean right){
      // arrowLength does not include pointy ends.
      int x0 = x - 2 - arrowLength/2;
      if(animation){
         _count++;
         // Calls 1 to 4 draw the arrow in its normal place. Call 5 flips _movex to -1, moving x0
         // one pixel left and making the length 2 longer, so both heads move out by one. Call 10
         // flips it back and pulls them in.
         if(_count % 5 == 0){
            _movex = -_movex;
            x0 += _movex;
            arrowLength += (-_movex*2);
            _count = 0;
         }
         // An animated arrow is drawn one pixel higher.
         y--;
      }
      drawArrow(x0, y, arrowLength, color, left, right);
   }
   // for vertical arrow.
   public void drawArrowUpDown(int x, int y, int arrowHeight, int color,
       boolean up, boolean down){
      _cGraphics.setColor(color);
      if(up){
         // arrow pointy end.
         _cGraphics.fillRect(x+3, y, 2, 1);       //small pointy end
         _cGraphics.fillRect(x+2, y+1, 4, 1);
         _cGraphics.fillRect(x+1, y+2, 6, 1);
         _cGraphics.fillRect(x+0, y+3, 8, 2);   //large pointy end
      }
      if(down){
         // arrow pointy end.
         _cGraphics.fillRect(x+3, y+3 + arrowHeight, 2, 1);   //small pointy end
         _cGraphics.fillRect(x+2, y+3 + arrowHeight - 1, 4, 1);
         _cGraphics.fillRect(x+1, y+3 + arrowHeight - 2, 6, 1);
         _cGraphics.fillRect(x+0, y+3 + arrowHeight - 4, 8, 2); //large pointy end
      }
   }
   public void drawBox(String msg, int x, int y, int w, int h){
      drawBox(msg, x, y, w, h, getCanvasHW());
   }

   public void drawBox(String msg, int x, int y, int w, int h, int cX){
      // Draws nothing unless CONST.bRedraw is set.
      if (CONST.bRedraw) {
         if (msg != null) {
            // draw message box
            int boxw = strWidth((byte) 1, msg) + 10;
            int linew = 2;
            int msgh = MFontManager.getInstance().getFont((byte) 1).getHeight();
            fillRect(cX - boxw / 2, y - msgh, boxw, 1, 0);
            int wideBoxw = boxw + 4;
            // Each row below the tab's top line is 2 pixels wider and stays centred on cX, making
            // a trapezoid: with font height 20, the last row is boxw + 4 + 40 wide.
            for (int i = 1; i <= msgh; i++) {
               fillRect(cX - (wideBoxw + linew * i) / 2, y - msgh + i, wideBoxw + linew * i, 1, 0);
            }
            // draw string
            drawString(msg, cX, y - msgh + 1, (byte) 1, Graphics.HCENTER | Graphics.TOP);
         }
         // draw line.
         fillRect(x, y, w, 1, 0);
         int top = y + 1;
         for(int side = 0;side<h-2;side++) {
            for (
               int dotx = side%2;
               dotx < w;
               dotx += 2){
            }
         }

         // The bottom line lands at y + h - 1, so h counts both border lines.
         fillRect(x, top + (h - 2), w, 1, 0);
      }
   }

   /**
    * Time of the last leaf spawn in milliseconds; it paces spawning to one leaf per 500 ms.
    */
   private long _animLastLeafTime = 0;
   final static private int MAX_LEAVES = 6;
   /**
    * Split lines that setStringMultiLine rebuilds on each call; the same Vector is returned to
    * callers.
    */
   private Vector _msg = new Vector(); // for the existing multi line.
   /**
    * Message that drawStringMultiLine and getPopupHeight(true) wrap again each time, using
    * _msg2Width and _msg2Font.
    */
   private String _msg2 = ""; // for the wrapped multi line.
   /**
    * Height of the wrapped message, stored by setPopup and used by getPopupHeight(false).
    */
   private int _msgHeight = 0;
   private int _nScreenW;
   private int _nScreenH;
   private int _nScreenHalfW;
   private int _nScreenHalfH;
   Image _cCanvas;
   Graphics _cGraphics;
   private int _msg2Width;
   private byte _msg2Font = 2;
   private int _animRainY;
   private int _animRainX;
   private int _animSnowY;
   private int _animSunAngle;
   private int _animLeaves;
   private int[] _animLeafImage = new int[MAX_LEAVES];
   /**
    * Per leaf, index 0 is x and index 1 is y; a y of 0 or less means the slot is free.
    */
   private int[][] _animLeafPos = new int[MAX_LEAVES][2];
   /**
    * Per leaf, index 0 is the sideways speed, which changes with _animLeafAcc, and index 1 is the
    * constant falling speed.
    */
   private int[][] _animLeafSpeed = new int[MAX_LEAVES][2];
   private int[] _animLeafMaxSpeed = new int[MAX_LEAVES];
   private int[] _animLeafAcc = new int[MAX_LEAVES];
   private int[] _animLeafSpin = new int[MAX_LEAVES];
   private int[] _animLeafSpinPos = new int[MAX_LEAVES];
   private Random _animRandom = new Random();
   public void drawFillRect(int x, int y, int w, int h, int fillColor, int rectColor) {
      // The outline colour fills the whole rectangle, and the fill then covers everything except
      // the top and bottom rows, which stay as one-pixel lines.
      fillRect(x, y, w, h, rectColor);
      fillRect(x, y + 1, w, h - 2, fillColor);
   }
   public void drawFillRoundRect(int x, int y, int w, int h, int fillColor, int rectColor) {
      drawRoundRect(x, y, w, h, rectColor);
      // The outline goes one pixel past w and h, so the inner fill of w-1 by h-1 meets it exactly.
      fillRect(x + 1, y + 1, w - 1, h - 1, fillColor);
   }
   public void drawImage(Image image, int x, int y, int anchor) {
      _cGraphics.drawImage(image, x, y, anchor);
   }
   public void drawImagePart(Image img, int sourcex, int sourcey, int anchor, int x,
                                          int y, int width, int height) {
      // Saves the current clip so it can be restored after drawing; the caller's clip is left as
      // it was.
      int origClipX = _cGraphics.getClipX();
      int origClipY = _cGraphics.getClipY();
      int origClipW = _cGraphics.getClipWidth();
      int origClipH = _cGraphics.getClipHeight();
      // Here sourcex and sourcey are the on-screen position and x, y the offset inside the image:
      // to show image column 16 at screen (100, 50), pass sourcex 100, sourcey 50, x 16, y 0, and
      // the image is drawn at (84, 50).
      _cGraphics.setClip(sourcex, sourcey, width, height);
      _cGraphics.drawImage(img, sourcex - x, sourcey - y, anchor);
      _cGraphics.setClip(origClipX, origClipY, origClipW, origClipH);
   }
   public void drawImagePart2(Image img, int sourcex, int sourcey, int anchor, int x, int y, int width, int height){
      int origClipX = _cGraphics.getClipX();
      int origClipY = _cGraphics.getClipY();
      int origClipW = _cGraphics.getClipWidth();
      int origClipH = _cGraphics.getClipHeight();
      // In this form the clip window is at x, y and the whole image is drawn at sourcex, sourcey.
      _cGraphics.setClip(x, y, width, height);
      _cGraphics.drawImage(img, sourcex, sourcey, anchor);
      _cGraphics.setClip(origClipX, origClipY, origClipW, origClipH);
   }
   public int drawPopup(String str, int boxCenterX, int boxTopY){ // for the existing multi line.
      // Uses a box 20 pixels narrower than the canvas and font 1 for the message.
      return drawPopup(str, boxCenterX, boxTopY, getCanvasW() - 20, (byte) 1);
   }
   public int drawPopup(String strLabel, int boxCenterX, int boxTopY,
       final int boxW, byte fontMsg){ // for the existing multi line.
      final int LABEL_HEIGHT = fontHeight((byte) 0);
      // draw label
      if (strLabel != null) {
         drawString(strLabel, boxCenterX + 5, 5 + boxTopY,
            (byte) 0, Graphics.TOP | Graphics.LEFT);
      }
      // Draws the message stored earlier by setPopup or setStringMultiLine below the label. boxW
      // only decides the left edge; the wrap width is the stored _msg2Width.
      return drawStringMultiLine(getCanvasHW() - boxW/2, boxTopY + LABEL_HEIGHT + 5,
            fontMsg, Graphics.TOP | Graphics.LEFT);
   }
   public void drawPopup(int color, int y, int height) {
      // Uses the larger canvas side, so the band spans the screen in either orientation.
      int w = getCanvasH();

      if (getCanvasH() < getCanvasW()) {
         w = getCanvasW();
      }

      fillRect(0, y, w, 1, 0);
      fillRect(0, y + height + 8, w, 1, 0);
      fillRect(0, y + 1, w, 2, 0xffffff);
      fillRect(0, y + height + 6, w, 2, 0xffffff);
      // Rows from the top: y black, y+1 and y+2 white, y+3 to y+height+5 filled, y+height+6 and
      // y+height+7 white, y+height+8 black.
      fillRect(0, y + 3, w, y + height + 4 - (y + 1), 13746066);
   }
   /**
    * Draws the four edges but leaves out the corner pixels; the shape covers width+1 by height+1
    * pixels.
    */
   public void drawRoundRect(int x, int y, int width, int height, int color) {
      _cGraphics.setColor(color);
      _cGraphics.fillRect(x + 1, y, width - 1, 1);
      _cGraphics.fillRect(x, y + 1, 1, height - 1);
      _cGraphics.fillRect(x + 1, y + height, width - 1, 1);
      _cGraphics.fillRect(x + width, y + 1, 1, height - 1);
   }

   public int drawString(String src, int x, int y, byte font, int anchor) {
      return MFontManager.getInstance().getFont(font).drawString(_cGraphics, src, x, y, anchor);
   }
   //for the wrapped multi line string.
   public int drawString(String src, int x, int y, int width, int height,
                           byte font, int anchor) {
      return MFontManager.getInstance().getFont(font).drawStringWrapped(_cGraphics, src, x, y, width, anchor);
   }
   public void drawString(String src, int x, int y, byte font) {
      drawString(src, x, y, font, Graphics.TOP | Graphics.LEFT);
   }
   public void drawStringFont(String str, byte fontSmall, byte fontMedium, int x, int y, int anchor, boolean isSmall){
      drawString(str, x, y, isSmall ? fontSmall : fontMedium, anchor);
   }
   public int drawStringMultiLine(int x, int y, byte font, int anchor) {
      // _msg2 starts as this same literal, so before any message is set this draws nothing and
      // returns 0.
      if(_msg2 == "")
         return 0;
      return MFontManager.getInstance().getFont(font).drawStringWrapped(_cGraphics, _msg2, x, y, _msg2Width, anchor);
   }
   public void eraseGameScreen(final int color) {
      // Resets the clip to the whole canvas first, so a clip set earlier cannot limit the erase.
      setClip(0, 0, _nScreenW, _nScreenH);
      _cGraphics.setColor(color);
      _cGraphics.fillRect(0, 0, _nScreenW, _nScreenH);
   }
   /**
    * Rounds the corners without arcs: the first and last rows are inset by 2, the next ones in by
    * 1, and the middle h-4 rows are full width, h rows in all.
    */
   public void fillArc(int x, int y, int w, int h, int color) {
      _cGraphics.setColor(color);
      int starty = y;
      _cGraphics.fillRect(x + 2, starty, w - 4, 1);
      _cGraphics.fillRect(x + 1, starty += 1, w - 2, 1);
      _cGraphics.fillRect(x, starty += 1, w, h - 4);
      starty += h - 4;
      _cGraphics.fillRect(x + 1, starty, w - 2, 1);
      _cGraphics.fillRect(x + 2, starty + 1, w - 4, 1);
   }
   public void fillArc(int argX, int argY, int argW, int argH, int startAngle, int arcAngle, int colour) {
      _cGraphics.setColor(colour);
      _cGraphics.fillArc(argX, argY, argW, argH, startAngle, arcAngle);
   }
   public void fillArc(int argX, int argY, int argW, int argH, int startAngle, int arcAngle, boolean fill){
      if(fill)
         fillArc(argX - 1, argY - 1, argW+2, argH+2, arcAngle);
      fillArc(argX, argY, argW, argH, startAngle);
   }
   public void fillRect(int x, int y, int width, int height, int color) {
      _cGraphics.setColor(color);
      _cGraphics.fillRect(x, y, width, height);
   }
   public void fillRoundRect(int x, int y, int w, int h, int color) {
      _cGraphics.setColor(color);
      // The two overlapping rectangles together leave out only the four corner pixels.
      _cGraphics.fillRect(x + 1, y, w - 2, h);
      _cGraphics.fillRect(x, y + 1, w, h - 2);
   }
   public int fontHalfHeight(byte font) {
      return fontHeight(font) >> 1;
   }
   public int fontHeight(byte font) {
      return MFontManager.getInstance().getFont(font).getHeight();
   }
   public int getLeading(byte font) {
      return MFontManager.getInstance().getFont(font).getLineSpacing();
   }
   public int getCanvasW(){
      return _nScreenW;
   }
   public int getCanvasH(){
      return _nScreenH;
   }
   public int getCanvasHW() {
      return _nScreenHalfW;
   }
   public int getCanvasHH(){
      return _nScreenHalfH;
   }
   public Graphics getGraphics() {
      return _cGraphics;
   }
   public int getPopupHeight(){
      return getPopupHeight(false);
   }
   /**
    * The label line in font 0 plus 4 pixels plus the message height; true measures the stored
    * wrapped message again, and false uses the height cached by setPopup.
    */
   public int getPopupHeight(boolean multiLineMessage) {
      int fH = fontHeight((byte) 0);
      if(multiLineMessage){
         return fH + 4 +
            MFontManager.getInstance().getFont(_msg2Font).getHeight(_msg2, _msg2Width);
      }else{
         return fH + 4 + _msgHeight;
      }

   }
   public int getRand(int range){
      // The remainder takes the sign of the random int, so results run from -(range-1) to range-1.
      return _animRandom.nextInt() % range;
   }
   public int getRandAbs(int range){
      // Takes the absolute value before the remainder, so results such as a leaf index are meant
      // to run from 0 to range-1.
      return Math.abs(_animRandom.nextInt()) % range;
   }
   /**
    * Only src, w and font affect the result; the other parameters are not used.
    */
   public int getStringHeight(String src, int x, int y, int w, int h, byte font, int anchor){
      return MFontManager.getInstance().getFont(font).getHeight(src, w);
   }
   public int getStringMultiLineHeight(){
      return MFontManager.getInstance().getFont(_msg2Font).getHeight(_msg2, _msg2Width);
   }

   public void setCanvasSize(int w, int h){
      _nScreenW = w;
      _nScreenH = h;
      // The halves are shifted down, so an odd width such as 481 gives 240.
      _nScreenHalfW = _nScreenW >> 1;
      _nScreenHalfH = _nScreenH >> 1;
   }

   public void setClip(int x, int y, int width, int height) {
      _cGraphics.setClip(x, y, width, height);
   }
   public void setGraphics(final Graphics g) {
      _cGraphics = g;
   }
   public void setLeading(byte font, int leading) {
      MFontManager.getInstance().getFont(font).setLineSpacing(leading);
   }
   public void setPopup(String argMessage, byte fontMessage){
      // Works out to a margin of 10 when the canvas is wider than 140 and 3 otherwise; a 480-wide
      // canvas gives a wrap width of 460.
      int margin = (getCanvasW() > 140 ?
         getCanvasHW() - (getCanvasHW() - 10) : 3);
      int w = getCanvasW() - (margin<<1);
      setStringMultiLine(argMessage, w, fontMessage);
      _msgHeight = MFontManager.getInstance().getFont(fontMessage).getHeight(argMessage, w);
   }
   public void setPopup(String argMessage, int w, byte fontMessage){
      setStringMultiLine(argMessage, w, fontMessage);
      _msgHeight = MFontManager.getInstance().getFont(fontMessage).getHeight(argMessage, w);
   }
   /**
    * Stores the message, width and font for the later draw and height calls, then breaks the
    * font's byte form of the message at the width and splits it into lines.
    */
   public Vector setStringMultiLine(final String msg, int width, byte font) {
      _msg2 = msg;
      _msg2Width = width;
      _msg2Font = font;
      byte[] buf =
         MFontManager.getInstance().getFont(
            font).getFromString(_msg2);
      MFontManager.getInstance().getFont(font).doLinebreaks(buf, width);
      _msg.removeAllElements();

      // The scan starts at index 4, so the first four bytes of the buffer are never part of a
      // line.
      int i = 4;
      int j = i;
      while(j < buf.length){
         if(buf[j] == '\n' || buf[j] == '\r'){
            // Two break characters next to each other add an empty line; for bytes ab, newline,
            // newline, cd this gives "ab", "" and "cd", and a carriage return followed by a
            // newline also adds an empty line.
            if(j == i){ // multiple return character. actually add a new blank line.
               _msg.addElement("");
            }else{
               _msg.addElement(MFontManager.getInstance().getFont(font).toString(buf, i, j - i));
            }
            i = j + 1;
            j = i;
         }else{
            j++;
         }
      }
      // Adds the text after the last break, if any.
      if(j != i){
         _msg.addElement(MFontManager.getInstance().getFont(font).toString(buf, i, j - i));
      }
      return _msg;
   }
   public int strWidth(final byte font, final String msg) {
      return MFontManager.getInstance().getFont(font).stringWidth(msg);
   }
}
