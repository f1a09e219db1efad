/*
 * Menu screen layer built on Pb2Layer. Each draw repaints the background only while CONST.bRedraw
 * is set, then draws the title, the items named by the language indexes in _strIdx and the
 * soft-key bar, and clears the flag. prekeyPressed moves _select with wrap-around, and
 * drawMenuItem highlights that item while easing its offset _moveY back to zero. keyPressed passes
 * raw keys through getKey to the Pb2KeyPressed hook. Extra helpers draw a player history card and
 * an animated icon highlight whose phase is kept in roll.
 */
package c2ma.android.bowling365.Ads.qvga1;

public class Pb2LayerMenu extends Pb2Layer {
    public String _title = "";
    /**
     * Vertical offset of the hovered item's highlight and text. Each hovered drawMenuItem call
     * moves it one step toward 0.
     */
    private int _moveY = 0;
    public int[] _strIdx;
    public int _select;
    protected MessageBox _cMessageBox = _GM.getMessageBox();
    public final int MENU_BODY_STARTX = _cDrawer.getCanvasW() / 5;
    /**
     * This always equals 10, so popups span the canvas width minus 10 px on each side. These
     * initialisers run after Pb2Layer's fields, so _cDrawer is already set.
     */
    public int _popupX = _cDrawer.getCanvasHW() - ((_cDrawer.getCanvasHW() - 10));
    public int _popupWidth = _cDrawer.getCanvasW() - (_popupX * 2);
    public static boolean _bmoreGameMenu = false;
    public static boolean _bmoreGameExit = false;
    public static String _ByeGame = "";
    public static String _ByeUrl = "";
    public static boolean bSmallGapBetweenMenuItems = false;

    @Override
    public void draw() {
        if (CONST.bRedraw) {
            drawBg();
        }
        int y = drawMenuTop();

        drawMenuBody(0, y);
        drawMenuButton();

        // The flag is cleared after a full frame, so later draws skip drawBg until something sets
        // it again.
        CONST.bRedraw = false;
        // Restart the background music once it has played for 142 seconds.
        if (_GM.getSoundOption() && _cSoundPlayer._lSoundStartTime >= 0
                && System.currentTimeMillis() - _cSoundPlayer._lSoundStartTime > 142000){
            _cSoundPlayer.stopAllSounds();
            _cSoundPlayer.playSound(0,true);
        }
    }

    public void drawBg() {
        _cDrawer.eraseGameScreen(0);
        if (_cResMgr._menuBack != null)
            _cDrawer.drawImage(_cResMgr._menuBack, _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 3);

        _cDrawer.drawAnimatedBG();
    }

    public int drawMenuTop() {
        // The title is drawn at x 4 with anchor 36, and a 2 px line covers rows y-1 and y. The
        // returned y is where the body may begin.
        int y = CONST.MENU_TITLE_HEIGHT;

        _cDrawer.drawString(_title, (4), y, (byte) 0, 36);

        _cDrawer.fillRect(0, y - 1, _cDrawer.getCanvasW(), 2, 0xE9025E);
        return y;
    }

    public void drawMenuBody(int img, int _menu_y) {
        // Centres the item list vertically, then shifts it down half a scroll bar height so _y is
        // the first item's centre line. Example: a 320 px canvas, 40 px items, 4 items and a 30 px
        // bar give 80 + 15 = 95.
        int _y = ((_cDrawer.getCanvasH() - CONST.MENU_ITEM_HEIGHT * _strIdx.length) >> 1)
                + (_cResMgr._scrollBar.getHeight() >> 1);
        int nWidth = _cResMgr._scrollBar.getWidth() - CONST.MENU_BODY_RIGHT_GAP;

        for (int i = 0; i < _strIdx.length; i++) {

            drawMenuItem(MLangHandler.get(_strIdx[i]), nWidth, _y, (i == _select ? true : false), 24,
                    (byte) 0, false);

            // Each row registers a full-width box of CONST.MENU_SCROLLBAR_HEIGHT centred on its
            // line, under the row index i that _select also uses.
            MCanvas.TBox_Register(i, 0, _y - (CONST.MENU_SCROLLBAR_HEIGHT >> 1), _cDrawer.getCanvasW(), CONST.MENU_SCROLLBAR_HEIGHT);

            _y += CONST.MENU_ITEM_HEIGHT;
        }
    }

    public void drawMenuItem(String _str, int _x, int _y, boolean bHover) {

        drawMenuItem(_str, _x, _y, bHover, 20, (byte) 0, false);
    }

    public void drawMenuItem(String strPlus, int nX, int nY, boolean bHover, int nAnchor,
                             byte nDrawOption_FONT, boolean isLocked) {
        int _mh;

        // The offset moves only while an item is hovered, so it animates over successive frames,
        // one step per draw.
        if (bHover) {
            if (_moveY > 0) {
                if (--_moveY <= 0) _moveY = 0;
            }
            if (_moveY < 0) {
                if (++_moveY >= 0) _moveY = 0;
            }

            if (CONST.DRAW_ICONBALL) {
                _cDrawer.drawImage(_cResMgr._scrollBar, 0, _moveY + nY - _cResMgr._scrollBar.getHeight() / 2,
                        20);
                if (isLocked) _cDrawer.drawImage(_cResMgr._menuLock, 5, nY, 6);
            } else {
                // Without the icon ball, the highlight is an 11 px strip centred one pixel above
                // the item line, grey when the item is locked.
                _mh = nY + _moveY;

                if (isLocked) {
                    _cDrawer.drawFillRect(0, _mh - 5 - 1, _cDrawer.getCanvasW(), 11, 0x909090, 0xffffff);
                } else {
                    _cDrawer.drawFillRect(0, _mh - 5 - 1, _cDrawer.getCanvasW(), 11, 0xfff976, 0xffffff);
                }
            }

            // nY is the text's centre line, so the string is drawn half a font height above it.
            _mh = nY - _cDrawer.fontHalfHeight(nDrawOption_FONT);

            _cDrawer.drawString(strPlus, nX, _mh + _moveY, nDrawOption_FONT, nAnchor);
        } else {
            _mh = nY - _cDrawer.fontHalfHeight(nDrawOption_FONT);
            _cDrawer.drawString(strPlus, nX, _mh, nDrawOption_FONT, nAnchor);
        }
    }

    public void drawHistorySingle(Gamer historyPlayer, int _offsetY, boolean bHighscore) {
        // Content spans the middle three quarters of the canvas, with labels at x2 and values at
        // _val drawn with anchor 24.
        int _width = _cDrawer.getCanvasW() * 3 / 4;
        int nFontHeight = _cDrawer.fontHeight((byte) 1);
        int x2 = _cDrawer.getCanvasHW() - _width / 2;
        int _val = x2 + _width;
        // The box starts one and a quarter lines below the player block. Example: a font height of
        // 16 adds 20 px.
        int _gamer_y = drawPlayerInfo(x2, _offsetY, (short) historyPlayer._idxFace, historyPlayer._name, historyPlayer.getLocAverage(), true) + nFontHeight + (nFontHeight >> 2);
        // The box's last argument is _bottom_y from the most recent drawMenuButton call, so
        // without an earlier call 0 is passed.
        _cDrawer.drawBox(MLangHandler.get(bHighscore ? 99 : 206), 0, _gamer_y, _cDrawer.getCanvasW(), _bottom_y);
        // The high-score view adds best score and most strikes. The other view instead adds power,
        // spin and accuracy out of 10, plus the ball row after the licence.
        if (bHighscore) {
            _gamer_y += nFontHeight;
            _cDrawer.drawString(MLangHandler.get(150), x2, _gamer_y, (byte) 1);
            _cDrawer.drawString(historyPlayer._nLocHighscore + "", _val, _gamer_y, (byte) 1, 24);
            _gamer_y += nFontHeight;
            _cDrawer.drawString(MLangHandler.get(344), x2, _gamer_y, (byte) 1);
            _cDrawer.drawString(historyPlayer._nLocMaxstrikes + "", _val, _gamer_y, (byte) 1, 24);
        }
        _gamer_y += nFontHeight;
        final String _str_val = MLangHandler.get(historyPlayer._nLocLicense + 130);
        _cDrawer.drawString(MLangHandler.get(125), x2, _gamer_y, (byte) 1);
        _cDrawer.drawString(_str_val, _val, _gamer_y, (byte) 1, 24);

        if (!bHighscore) {
            _gamer_y += nFontHeight;
            _cDrawer.drawString(MLangHandler.get(107), x2, _gamer_y, (byte) 1);
            _cDrawer.drawString((int) historyPlayer._power + "/10", _val, _gamer_y, (byte) 1, 24);
            _gamer_y += nFontHeight;
            _cDrawer.drawString(MLangHandler.get(108), x2, _gamer_y, (byte) 1);
            _cDrawer.drawString((int) historyPlayer._spin + "/10", _val, _gamer_y, (byte) 1, 24);
            _gamer_y += nFontHeight;
            _cDrawer.drawString(MLangHandler.get(109), x2, _gamer_y, (byte) 1);
            _cDrawer.drawString((int) historyPlayer._accuracy + "/10", _val, _gamer_y, (byte) 1, 24);
            final String _str = MLangHandler.get(historyPlayer._idexMaterial + 134)
                    .substring(0, 1)
                    + "/"
                    + GlobalManager.getInstance()._strWeight[historyPlayer._idxWeight];
            _gamer_y += nFontHeight;
            _cDrawer.drawString(MLangHandler.get(151), x2, _gamer_y, (byte) 1);
            _cDrawer.drawString(_str, _val, _gamer_y, (byte) 1, 24);
        }
    }

    /**
     * Draws a strip 15 px tall (12 with bSmallGapBetweenMenuItems) centred on nY and the icon ball
     * ending 3 px left of _menu_x. Up to three 2 px dots are drawn over the ball, rising as roll
     * grows.
     */
    public void drawRollingBowl(int _menu_x, int nY, boolean bLock) {
        int nCanvasWidth = _cDrawer.getCanvasW();

        int nGap = !bSmallGapBetweenMenuItems ? 15 : 12;
        int nIconballWidth = _cResMgr._menuIconball.getWidth();
        int nIconballHeight = _cResMgr._menuIconball.getHeight();
        int nIconballWidthHalf = nIconballHeight / 2;

        _cDrawer.drawFillRect(0, nY - (nGap / 2), nCanvasWidth, nGap, 0xFFF976, 0xFFFFFF);
        _cDrawer.drawImage(_cResMgr._menuIconball, _menu_x - nIconballWidth - 3,
                nY - nIconballWidthHalf, 20);

        // Dots scroll up over the ball while it is not locked.
        int xx = _menu_x - nIconballWidth / 2 - 3 - 1;
        // yy starts at the ball's bottom minus roll, and a dot is drawn only strictly between the
        // ball's top and 2 px above its bottom. Example: a 20 px ball at nY 100 spans 90 to 110,
        // and roll 4 gives yy 106, which is drawn, while the pair at 111 is not.
        int yy = nY - nIconballWidthHalf + _cResMgr._menuIconball.getHeight() - roll;
        if (!bLock) {
            roll += 2;
            // roll advances by 2 on each unlocked call and wraps to 0 once it passes the ball
            // height plus 6, which restarts the dots from the bottom.
            if (roll > nIconballHeight + 6) {
                roll = 0;
            }
        }
        if (yy > (nY - nIconballWidthHalf) && yy < ((nY - nIconballWidthHalf) + nIconballHeight - 2))
            _cDrawer.fillRect(xx, yy, 2, 2, 0);
        yy += 5;
        if (yy > (nY - nIconballWidthHalf) && yy < ((nY - nIconballWidthHalf) + nIconballHeight - 2)) {
            _cDrawer.fillRect(xx - 2, yy, 2, 2, 0);
            _cDrawer.fillRect(xx + 2, yy, 2, 2, 0);
        }
    }

    /**
     * This phase is shared by every drawRollingBowl call on this layer, so several rolling items
     * move in step.
     */
    int roll = 0;

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("pb2lm.onResume");
        // A start time of 0 makes draw's elapsed check exceed 142 s at once, so with sound on the
        // next draw stops all sounds and calls playSound(0, true).
        _cSoundPlayer._lSoundStartTime = 0L;

    }

    @Override
    public boolean keyPressed(int nKey) {
        // The raw key becomes a game action via MC._cRef, is normalised by getKey and goes to
        // Pb2KeyPressed, which subclasses override. The base hook returns true.
        boolean r = Pb2KeyPressed(getKey(MC._cRef.getGameAction(nKey), nKey));
        return r;
    }

    public boolean Pb2KeyPressed(int nKey) {
        return true;
    }

    public int prekeyPressed(int nKey) {
        // Defaults to the whole item list, and an empty _strIdx gives an upper bound of -1.
        return prekeyPressed(nKey, 0, _strIdx.length - 1);
    }

    public int prekeyPressed(int nKey, int iFrom, int iTo) {
        return prekeyPressed(nKey, iFrom, iTo, true);
    }

    /**
     * Code 50 moves the selection up and 56 moves it down, wrapping between iFrom and iTo, while
     * other codes leave it unchanged. Example: iFrom 0, iTo 3, _select 0 and code 50 give 3. A
     * true flag zeroes _moveY, and the key is returned unchanged.
     */
    public int prekeyPressed(int nKey, int iFrom, int iTo, boolean flag) {
        switch (nKey) {
            case 50:
                --_select;
                if (_select < iFrom) _select = iTo;
                _moveY = (flag == true ? 0 : _moveY);
                break;
            case 56:
                ++_select;
                if (_select > iTo) _select = iFrom;
                _moveY = (flag == true ? 0 : _moveY);
                break;
        }
        return nKey;
    }
}
