/*
 * Vertical menu screen: _strIdx holds the language-string ids of the items, and _select is the
 * index of the highlighted one. keyPressed turns the platform game action into a code through
 * getKey and passes it to Pb2KeyPressed, the hook that subclasses override. prekeyPressed moves
 * _select and wraps at the ends. Each draw repaints the background only when CONST.bRedraw is set,
 * then draws the title, the items with their touch boxes and the bottom bar, and restarts the
 * music once it has run long enough. _moveY is a selection offset eased back to zero as frames are
 * drawn, and roll drives the rolling-ball highlight.
 */
package c2ma.android.bowling365.Ads.installer;

public class Pb2LayerMenu extends Pb2Layer {


    public static boolean bSmallGapBetweenMenuItems = false;
    public int  _select;
    public int[]  _strIdx;
    public String _title = "";
    /**
     * Offset of the selected item. drawMenuItem moves it one step toward zero per call, and
     * prekeyPressed zeroes it.
     */
    private int _moveY = 0;
    /**
     * Frame counter for the finger holes in drawRollingBowl, kept between frames.
     */
    int roll = 0;
    protected MessageBox _cMessageBox;

    public static String _ByeUrl = "";
    public static String _ByeGame = "";


    public static boolean _bmoreGameExit = false;
    public static boolean _bmoreGameMenu = false;


    public int prekeyPressed(int key) {
        return prekeyPressed(key, 0, _strIdx.length-1);
    }

    public int prekeyPressed(int key, int start, int end) {
        return prekeyPressed(key, start, end, true);
    }

    // Moves the selection up ('2') or down ('8'), wrapping around between start and end.
    public int prekeyPressed(int key, int start, int end, boolean ResetMoveY) {
        // Other keys leave _select alone, and the key is always returned unchanged. With range 0
        // to 3, '2' at 0 gives 3 and '8' at 3 gives 0.
        switch (key) {

            case '2':
                _select--;
                if (_select < start) _select = end;
                if (ResetMoveY) _moveY = 0;
                break;

            case '8':
                _select++;
                if (_select > end) _select = start;
                if (ResetMoveY) _moveY = 0;
                break;
        }
        return key;
    }

    public Pb2LayerMenu() {
        _cMessageBox = _GM.getMessageBox();

    }

    public boolean Pb2KeyPressed(int key) {
        return true;
    }

    @Override
    public boolean keyPressed(int key) {
        // getKey folds the action from MC._cRef into '2', '8', '5' or -8 before the hook sees it,
        // so prekeyPressed can test those codes.
        return Pb2KeyPressed(getKey(MC._cRef.getGameAction(key), key));
    }

    public void drawHistorySingle(Gamer _cPlayer, int y, boolean hs) {
        int w3 = _cDrawer.getCanvasW() * 3 >> 2;
        int lineH = _cDrawer.fontHeight((byte) 1);
        int x = _cDrawer.getCanvasHW() - w3 / 2;
        int x2 = x + w3;
        String str;

        // The rows start a line and a quarter below the player block; with font height 12 that is
        // 15 pixels.
        y = drawPlayerInfo(x, y, (short)_cPlayer._idxFace, _cPlayer._name, _cPlayer.getLocAverage(), true) + (lineH >> 2) + lineH;

        if(hs)
        str=MLangHandler.get(99);else str=MLangHandler.get(206);

        // The box reaches down to _bottom_y, so drawMenuButton must already have run in this frame
        // or an earlier one.
        _cDrawer.drawBox(str, 0, y, _cDrawer.getCanvasW(), _bottom_y);

        // Each row moves y down one line first. hs selects the high-score and max-strikes rows;
        // otherwise the power, spin, accuracy and ball rows follow the license row, which is
        // always shown.
        if (hs) {
            drawDoubleString(MLangHandler.get(150), "" + _cPlayer._nLocHighscore, x, y +=lineH, x2);
            drawDoubleString(MLangHandler.get(344), "" + _cPlayer._nLocMaxstrikes, x, y += lineH, x2);
        }

        str = MLangHandler.get(130+_cPlayer._nLocLicense);
        drawDoubleString(MLangHandler.get(125), str, x, y +=lineH, x2);

        if (!hs) {
            drawDoubleString(MLangHandler.get(107), (int) _cPlayer._power+"/10", x, y += lineH, x2);
            drawDoubleString(MLangHandler.get(108), (int) _cPlayer._spin+"/10", x, y +=lineH, x2);
            drawDoubleString(MLangHandler.get(109), (int) _cPlayer._accuracy+"/10", x, y +=lineH, x2);

            str=MLangHandler.get(134+_cPlayer._idexMaterial).substring(0,1)+"/"+GlobalManager.getInstance()._strWeight[_cPlayer._idxWeight];
            drawDoubleString(MLangHandler.get(151), str, x, y += lineH, x2);
        }
    }

    public void drawMenuBody(int stripY, int scrollY) {
        // The items are centered as a block and then pushed down by half the scroll-bar height. A
        // 320-pixel canvas, four items 40 high and a 30-pixel bar put the first item at 80 + 15 =
        // 95.
        int itemY = (_cDrawer.getCanvasH() - (_strIdx.length * CONST.MENU_ITEM_HEIGHT) >> 1) + (_cResMgr._scrollBar.getHeight() >> 1);
        int x = _cResMgr._scrollBar.getWidth() - CONST.MENU_BODY_RIGHT_GAP;
        for (int i = 0; i < _strIdx.length; i++) {
            drawMenuItem(MLangHandler.get(_strIdx[i]), x, itemY, i == _select, 24, (byte) 0, false);
            // Touch box i spans the full width and the scroll-bar height, centered on the item's
            // y, so its index matches the item index that _select uses.
            MCanvas.TBox_Register(i, 0, itemY - (CONST.MENU_SCROLLBAR_HEIGHT >> 1), _cDrawer.getCanvasW(), CONST.MENU_SCROLLBAR_HEIGHT);
            itemY += CONST.MENU_ITEM_HEIGHT;
        }
    }

    public void drawMenuItem(String str, int x, int y, boolean isSelect) {
        drawMenuItem(str, x, y, isSelect, 20, (byte) 0, false);
    }

    public void drawMenuItem(String str, int x, int y, boolean isSelect, int alignMode, byte fontAnchor, boolean locked) {
        if (isSelect) {

            // ease the selection offset back towards zero
            if (_moveY > 0) {
                _moveY--;
                if (_moveY <= 0) _moveY = 0;
            }
            if (_moveY < 0) {
                _moveY++;
                if (_moveY >= 0) _moveY = 0;
            }

            // CONST.DRAW_ICONBALL picks the scroll-bar image as the highlight. Otherwise an
            // 11-pixel filled band is drawn, in a different colour when the item is locked.
            if (CONST.DRAW_ICONBALL) {
                _cDrawer.drawImage(_cResMgr._scrollBar, 0, y + _moveY - (_cResMgr._scrollBar.getHeight() >> 1), 20);

                if (locked) {
                    _cDrawer.drawImage(_cResMgr._menuLock, 5, y, 6);
                }
            } else {

                int barY = y + _moveY;
                if (locked) {
                    _cDrawer.drawFillRect(0, barY - 1 - 5, _cDrawer.getCanvasW(), 11, 0x909090, 0xFFFFFF);
                } else {
                    _cDrawer.drawFillRect(0, barY - 1 - 5, _cDrawer.getCanvasW(), 11, 0xFFF976, 0xFFFFFF);
                }
            }
            // Moving up by half the font height puts the middle of the text on y; only the
            // selected item also follows _moveY.
            y -= (_cDrawer.fontHalfHeight(fontAnchor));
            _cDrawer.drawString(str, x, y + _moveY, fontAnchor, alignMode);

        } else {
            y -= (_cDrawer.fontHalfHeight(fontAnchor));
            _cDrawer.drawString(str, x, y, fontAnchor, alignMode);
        }
    }

    public void drawBg()
    {
        _cDrawer.eraseGameScreen(0x000000);
        if(_cResMgr._menuBack != null) _cDrawer.drawImage(_cResMgr._menuBack, _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 3);

        _cDrawer.drawAnimatedBG();
    }

    @Override
    public void draw() {
        // The flag is cleared once the frame is done, so later frames draw over the last image
        // until something sets the flag again.
        if (CONST.bRedraw) {
            drawBg();
        }

        int titleH = drawMenuTop();
        drawMenuBody(0, titleH );
        drawMenuButton();

        CONST.bRedraw = false;

        // restart the menu music once it has played for 142 seconds
        if (_GM.getSoundOption()) {
            // A negative start time turns the restart off. The 0 that onResume stores makes the
            // elapsed time the whole clock value, so the next draw with sound on restarts the
            // music.
            if (_cSoundPlayer._lSoundStartTime >= 0L) {
                if (((System.currentTimeMillis() - _cSoundPlayer._lSoundStartTime) > 142000L)) {
                    _cSoundPlayer.stopAllSounds();
                    _cSoundPlayer.playSound(0, true);
                }
            }
        }
    }

    /**
     * These initializers run after the Pb2Layer constructor, so _cDrawer is already set. _popupX
     * works out to 10, which makes the popup 20 pixels narrower than the canvas.
     */
    public  final int MENU_BODY_STARTX = _cDrawer.getCanvasW() / 5;
    public int _popupX = _cDrawer.getCanvasHW() - (_cDrawer.getCanvasHW() - 10);
    public int _popupWidth = _cDrawer.getCanvasW() - _popupX * 2;

    public int drawMenuTop() {
        int y = CONST.MENU_TITLE_HEIGHT;
        // The title goes at x 4 on the title-height line, with a 2-pixel rule across the canvas
        // starting one pixel above it. The y returned is the title height.
        _cDrawer.drawString(_title, 4, y, (byte) 0, 36);

        _cDrawer.fillRect(0, y - 1, _cDrawer.getCanvasW(), 2, 0xE9025E);
        return y;
    }

    public void drawRollingBowl(int x, int y, boolean paused) {
        int w = _cDrawer.getCanvasW();
        // The highlight band is 15 pixels tall, or 12 when the small gap between items is in use.
        int ButtomH = 15;
        if (bSmallGapBetweenMenuItems) ButtomH = 12;
        int wBawl = _cResMgr._menuIconball.getWidth();
        int hBawl = _cResMgr._menuIconball.getHeight();
        int bRadius = (hBawl / 2);

        _cDrawer.drawFillRect(0, y - (ButtomH / 2), w, ButtomH, 0xFFF976, 0xFFFFFF);

        // The ball is drawn left of x with a 3-pixel gap, and its top sits half its height above
        // y.
        _cDrawer.drawImage(_cResMgr._menuIconball, x - wBawl - 3, y - bRadius, 20);


        int dotX = x - (wBawl / 2) - 3 - 1;
        // The first hole starts at the bottom of the ball and rises by roll pixels.
        int dotY = y - bRadius + _cResMgr._menuIconball.getHeight() - roll;

        if (!paused) {
            // roll grows by 2 per unpaused frame and returns to 0 once it passes the ball height
            // plus 6. For a 20-pixel ball it runs 0, 2, … 26 and then goes back to 0.
            roll += 2;
            if (roll > hBawl + 6) roll = 0;
        }


        // draw the finger holes only while they are inside the ball
        if (dotY > (y - bRadius) && dotY < (y - bRadius + hBawl - 2))
            _cDrawer.fillRect(dotX, dotY, 2, 2, 0x0);
        // The second pair of holes is 5 pixels below the first, 2 pixels to each side of it.
        dotY += 5;
        if (dotY > (y - bRadius) && dotY < (y - bRadius + hBawl - 2)) {
            _cDrawer.fillRect(dotX - 2, dotY, 2, 2, 0x0);
            _cDrawer.fillRect(dotX + 2, dotY, 2, 2, 0x0);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("pb2lm.onResume");
        _cSoundPlayer._lSoundStartTime = 0L;
    }
}
