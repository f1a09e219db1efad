/*
 * Base screen layer that takes the resource, drawing, font and sound managers from the
 * GlobalManager singleton once, at construction, and shares them with subclasses. getKey folds raw
 * keys and game actions into digit-character codes, with OK made '5' and cancel made -8, so
 * subclasses handle one code per action. The drawing helpers lay out the bottom bar and its
 * soft-key icons, menu buttons that register touch boxes through MC, label and value rows, and
 * player panels built from face images and localized strings. drawMenuButton records _bottom_y,
 * which later drawing uses as the lower edge of the content. proc, draw and onShow do nothing
 * here, and keyPressed accepts every key.
 */
package c2ma.android.bowling365.Ads.installer;

public class Pb2Layer extends MLayer {
    public static boolean isDemo;
    protected GlobalManager _GM;
    protected Drawer _cDrawer;
    protected MFontManager _cFontMgr;
    /**
     * Top of the bottom-bar area. Each drawMenuButton(boolean, byte) call rewrites it, and it
     * stays 0 until the first call.
     */
    public int _bottom_y;
    protected ResManager _cResMgr;
    protected SoundPlayer _cSoundPlayer;
    /**
     * setButtonStr(String) reads buttonOk and buttonBack, so both must be non-null before it is
     * called.
     */
    public static String buttonOk;
    public static String buttonExit;
    public static String buttonBack;
    public static String buttonCancel;
    public static String buttonYes;
    public static String buttonNo;
    public static String buttonPause;

    public static boolean _isBuyMore = false;

    private int idxWait = 0;


    /**
     * Soft-key label texts set by setButtonStr. They are null until it first runs and empty when a
     * slot has no label.
     */
    public String _strStar = null;
    public String _strMid = null;
    public String _strPound = null;

    // Maps a game action to its numeric key code; OK keys become '5', cancel becomes -8.
    public int getKey(int gameAction, int key) {
        if (gameAction == 8) {
            key = '5';
        } else if (gameAction == 5) {
            key = '6';
        } else if (gameAction == 2) {
            key = '4';
        } else if (gameAction == 1) {
            key = '2';
        } else if (gameAction == 6) {
            key = '8';
        }

        // This runs after the action mapping, so a raw OK key and an action mapped to '5' both
        // come out as 53. Cancel is tested last, on the key as rewritten. An unlisted action
        // leaves the raw key unchanged.
        if (isKeyOK(key)) {
            key = '5';
        }

        if (isKeyCancel(key)) {
            key = -8;
        }

        return key;
    }

    public Pb2Layer() {
        _GM = GlobalManager.getInstance();
        _cResMgr = _GM.getResourceManager();
        _cDrawer = _GM.getDrawer();
        _cFontMgr = _GM.getFontManager();
        _cSoundPlayer = _GM.getSoundPlayer();
    }

    @Override
    public boolean keyPressed(int key) {
        return true;
    }

    public void drawMenuButton() {
        drawMenuButton(false, (byte) 0);
    }

    public void drawMenuButton(boolean drawCancel) {
        drawMenuButton(drawCancel, (byte) 0);
    }


    public int getBottomHeight(byte anchor) {
        // With the bar image loaded, the reserved strip is the fixed bar height; otherwise it is
        // one line of the anchor's font. A 320-pixel canvas and a 30-pixel bar give 290.
        if (_cResMgr._imgBottomBar != null) {
            return _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT;
        } else {
            return _cDrawer.getCanvasH() - _cDrawer.fontHeight(anchor);
        }
    }

    public void setButtonStr() {
        setButtonStr("", "", "");
    }

    public void setButtonStr(String strStar) {
        // The argument goes in the middle slot, with buttonOk in the star slot and buttonBack in
        // the pound slot.
        setButtonStr(buttonOk, strStar, buttonBack);
    }

    public void setButtonStr(String strStar, String strMid, String strPound) {
        // Each argument is stored in its own field, and an empty argument is stored as "". A null
        // argument throws NullPointerException at equals.
        if (strStar.equals("")) {
            _strStar = "";
        } else {
            _strStar = "" + strStar;
        }

        if (strMid.equals("")) {
            _strMid = "";
        } else {
            _strMid = strMid;
        }

        if (strPound.equals("")) {
            _strPound = "";
        } else {
            _strPound = strPound;
        }


    }

    public void drawMenuButton(boolean drawCancel, byte anchor) {
        // _bottom_y is refreshed before anything is drawn, so code that draws afterwards uses this
        // frame's bar edge.
        _bottom_y = getBottomHeight(anchor);


        // With drawCancel, the bottom bar ends where the right bar begins and the right bar fills
        // the corner. Without it, only the bottom bar is drawn, and only when it is loaded.
        if (drawCancel) {
            _cDrawer.drawImage(_cResMgr._imgBottomBar, _cDrawer.getCanvasW() - _cResMgr._imgRightBar.getWidth(), _cDrawer.getCanvasH(), 40);
            _cDrawer.drawImage(_cResMgr._imgRightBar, _cDrawer.getCanvasW(), _cDrawer.getCanvasH(), 40);
        } else {
            if (_cResMgr._imgBottomBar != null)
                _cDrawer.drawImage(_cResMgr._imgBottomBar, _cDrawer.getCanvasW(), _cDrawer.getCanvasH(), 40);
        }

        // The soft-key icons are centered vertically in the bar band. Canvas height 320, bar
        // height 30 and icon height 20 put the icon top at 320 - 15 - 10 = 295.
        if (MC.leftImage != null)
            _cDrawer.drawImage(MC.leftImage, 0, _cDrawer.getCanvasH() - (CONST.MENU_BOTTOMBAR_HEIGHT >> 1) - (MC.leftImage.getHeight() >> 1), 20);

        if (MC.rightImage != null)
            _cDrawer.drawImage(MC.rightImage, _cDrawer.getCanvasW(), _cDrawer.getCanvasH() - (CONST.MENU_BOTTOMBAR_HEIGHT >> 1) - (MC.rightImage.getHeight() >> 1), 24);


    }

    public void drawMenuButton(String text, int x, int y, byte anchor, boolean locked, int tBoxIdx) {
        // x and y are the button's center, so the image is drawn half a width and half a height up
        // and to the left.
        int bw = _cResMgr._imgButton.getWidth();
        int bh = _cResMgr._imgButton.getHeight();
        _cDrawer.drawImage(_cResMgr._imgButton, x - (bw >> 1), y - (bh >> 1), 20);

        if (locked) {
            // The lock sits inside the button's left end, inset by half the button height.
            int lockX = x - (bw >> 1) + (bh >> 1);
            _cDrawer.drawImage(_cResMgr._menuLock, lockX, y, 3);

            // shift the text right if it would overlap the lock icon
            if (x - (_cDrawer.strWidth(anchor, text) >> 1) <= lockX + (_cResMgr._menuLock.getWidth() >> 1)) {
                // Example with bw 100, bh 30, x 120 and a lock 10 wide: lockX is 85 and the lock's
                // right edge is 90. Text 80 wide has its left edge at 80, so x becomes 85 + 5 + 40
                // + 2 = 132, leaving a 2-pixel gap.
                x = lockX + (_cResMgr._menuLock.getWidth() >> 1) + (_cDrawer.strWidth(anchor, text) >> 1) + 2;
            }
        }
        _cDrawer.drawString(text, x, y, anchor, 3);

        // The touch box uses x after any lock shift, with the button's width and height, under
        // index tBoxIdx.
        MC.TBox_Register(tBoxIdx, x - (bw >> 1), y - (bh >> 1), bw, bh);
    }

    public void drawBar(int x, int y, int w, int color1, int color2) {
        _cDrawer.fillRect(x, y, w, 1, color1);
        _cDrawer.fillRect(x, y + 1, w, 1, color2);
    }

    /**
     * Replaces every occurrence, searching again just past each inserted replacement. oldStr must
     * be non-empty, or the loop never ends.
     */
    public String replaceString(String str, String oldStr, String newStr) {
        int from = 0;
        while (true) {
            int idx = str.indexOf(oldStr, from);
            if (idx < 0) break;
            str = str.substring(0, idx) + newStr + str.substring(idx + oldStr.length());
            // The search resumes after the inserted text, so a replacement that contains oldStr is
            // not replaced again. Replacing "a" with "aa" in "a" gives "aa" and stops.
            from = idx + newStr.length();
        }
        return str;
    }


    public void drawDoubleString(String str1, String str2, int x1, int y, int x2) {
        drawDoubleString(str1, str2, x1, y, x2, (byte) 1);
    }

    public void drawDoubleString(String str1, String str2, int x1, int y, int x2, byte anchor) {
        _cDrawer.drawString(str1, x1, y, anchor);
        _cDrawer.drawString(str2, x2, y, anchor, 24);
    }

    public void drawFace(int x, int y, int faceIdx) {
        int w = _cResMgr._imgFace[faceIdx].getWidth();
        int h = _cResMgr._imgFace[faceIdx].getHeight();

        _cDrawer.drawFillRoundRect(x - 2, y - 2, w + 3, h + 3, 0xFFFFFF, 0x433126);
        _cDrawer.drawImage(_cResMgr._imgFace[faceIdx], x, y, 20);
    }

    public int drawPlayerInfo(int x, int y, short idxFace, String name, long avg, boolean isContinue) {
        int w1 = _cResMgr._imgFace[idxFace].getWidth();
        int h1 = _cResMgr._imgFace[idxFace].getHeight();

        // w2 and w3 are x positions, not widths. Labels start 10 pixels right of the face, and
        // values are placed at x plus three quarters of the canvas width.
        int w2 = x + w1 + 10;
        int w3 = x + (_cDrawer.getCanvasW() * 3 >> 2);

        drawFace(x, y, idxFace);

        _cDrawer.drawString(MLangHandler.get(116), w2, y, (byte) 1);
        // CONST.resetString fits the name to the room between w3 and a point 5 pixels past the end
        // of the label.
        name = CONST.resetString(_cDrawer, (byte) 1, name, w3 - (w2 + 5 + _cDrawer.strWidth((byte) 1, MLangHandler.get(116))));
        _cDrawer.drawString(name, w3, y, (byte) 1, 24);

        if (isContinue) {
            _cDrawer.drawString(MLangHandler.get(127), w2, y + _cDrawer.fontHeight((byte) 1), (byte) 1);
            _cDrawer.drawString("" + avg, w3, y + _cDrawer.fontHeight((byte) 1), (byte) 1, 24);
        }

        // Returns the y just below the block, using the taller of two font lines and the face
        // height plus 2. Font height 12 and face height 30 give y + 32.
        return ((_cDrawer.fontHeight((byte) 1) << 1) > (h1 + 2) ? (y + (_cDrawer.fontHeight((byte) 1) << 1)) : (y + h1 + 2));
    }

    public int drawPlayerInfo(int y, Gamer gamer, boolean drawStats, int rank, boolean flagVisible) {
        if (gamer == null) return 0;
        // The layout is sized from the first face image, whichever face the gamer has.
        int faceW = _cResMgr._imgFace[0].getWidth();
        int faceH = _cResMgr._imgFace[0].getHeight();

        // Rows are three quarters of font 2's height apart, and the panel is six rows tall unless
        // the face, its caption and the margins need more. With font 2 height 16, h1 is 12 and h2
        // is 72. A 48-pixel face with font 1 height 12 needs 71, so h2 stays 72.
        int h1 = _cDrawer.fontHeight((byte) 2) * 3 >> 2;
        int h2 = h1 * 6;
        if ((faceH + 6 + 5 + _cDrawer.fontHeight((byte) 1)) > h2)
            h2 = faceH + 6 + 5 + _cDrawer.fontHeight((byte) 1);
        int w1 = _cDrawer.getCanvasW() - 4;
        int x = _cDrawer.getCanvasHW() - w1 / 2;
        _cDrawer.drawRoundRect(x, y, w1, h2, 0xFFFFFF);

        x += 6;
        y += 6;
        drawFace(x, y, gamer._idxFace);
        _cDrawer.drawString(rank + MLangHandler.get(349), x + (faceW >> 1), y + faceH + 5, (byte) 1, 17);

        if (flagVisible) {
            int dia1 = _cDrawer.fontHeight((byte) 2) - 2;
            _cDrawer.fillArc(x + faceW - (dia1 >> 1), y - (dia1 >> 1), dia1, dia1, 0xFFFA76, 0x2494BB, true);
            _cDrawer.drawString(MLangHandler.get(349), x + faceW, y + 1, (byte) 2, 3);
        }

        // The name gets half of the larger of half the canvas width and 128, so it always has at
        // least 64 pixels.
        int w2 = _cDrawer.getCanvasHW() > 128 ? _cDrawer.getCanvasHW() : 128;
        int w3 = x + (faceW + 10);
        String name = CONST.resetString(_cDrawer, (byte) 2, gamer._name, w2 / 2);
        _cDrawer.drawString(name, w3, y, (byte) 2, 20);

        int w4 = _cDrawer.getCanvasW() - 6;
        String str;

        if (drawStats)
            str = MLangHandler.get((130 + gamer._nLocLicense));
        else
            str = "";

        // In the subqcif layout the license text drops 10 pixels into the label column, and the
        // power, spin and accuracy rows are skipped.
        if (CONST.bSubqcifHandset) {
            y += 10;
            _cDrawer.drawString(str, w3, y, (byte) 2, 20);
        } else
            _cDrawer.drawString(str, w4, y, (byte) 2, 24);

        y += h1;

        drawDoubleString(MLangHandler.get(127), drawStats ? ("" + gamer.getLocAverage()) : "", w3, y, w4, (byte) 2);

        if (drawStats) {
            if (!CONST.bSubqcifHandset) {
                y += h1;
                drawDoubleString(MLangHandler.get(107), "" + (int) gamer._power, w3, y, w4, (byte) 2);

                y += h1;
                drawDoubleString(MLangHandler.get(108), "" + (int) gamer._spin, w3, y, w4, (byte) 2);

                y += h1;
                drawDoubleString(MLangHandler.get(109), "" + (int) gamer._accuracy, w3, y, w4, (byte) 2);
            }

            y += h1;
            // The ball row shows the first letter of the localized material name, a slash, and the
            // weight string chosen by _idxWeight.
            str = MLangHandler.get(134 + gamer._idexMaterial).substring(0, 1) + "/" + GlobalManager.getInstance()._strWeight[gamer._idxWeight];
            drawDoubleString(MLangHandler.get(151), str, w3, y, w4, (byte) 2);
        }

        // Unlike the other overload, this returns the panel height rather than a y position.
        return h2;
    }


    @Override
    public void proc() {
    }

    @Override
    public void draw() {
    }

    public boolean isKeyOK(int key) {
        // 53 is the character code of '5', the value getKey gives the OK action.
        return key == 53 || key == 53;
    }

    public boolean isKeyCancel(int key) {
        return key == CONST.KEY_SOFT2_CANCEL;
    }

    @Override
    public void onShow() {
    }
}
