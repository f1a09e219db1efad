/*
 * Base layer for the game's screens, adding shared drawing and key helpers on top of MLayer. At
 * construction it caches the GlobalManager's resource, drawing, font and sound objects, and it
 * leaves proc, draw, onShow and keyPressed as empty hooks. getKey normalises key input by folding
 * game actions into number-key codes and the cancel soft key into -8. The drawing helpers lay out
 * player cards, label/value rows, face frames and the bottom soft-key bar. drawMenuButton(boolean,
 * byte) also stores the bar's top edge in _bottom_y for later layout, and setButtonStr fills the
 * three soft-key label fields.
 */
package c2ma.android.bowling365.Ads.qvga1;

public class Pb2Layer extends MLayer {
    /**
     * Each instance reads these managers once from the GlobalManager singleton when it is
     * constructed, and subclasses draw and play sound through these cached references.
     */
    protected GlobalManager _GM = GlobalManager.getInstance();
    protected ResManager _cResMgr = _GM.getResourceManager();
    protected Drawer _cDrawer = _GM.getDrawer();
    protected MFontManager _cFontMgr = _GM.getFontManager();
    protected SoundPlayer _cSoundPlayer = _GM.getSoundPlayer();
    /**
     * The three soft-key labels (first, middle, last) are written only by setButtonStr, and an
     * empty argument is stored as an empty string.
     */
    public String _strStar = null;
    public String _strMid = null;
    public String _strPound = null;
    /**
     * Holds the top y of the bottom soft-key area and is refreshed by each drawMenuButton overload
     * that takes no text, through getBottomHeight. It stays 0 until the first such call.
     */
    public int _bottom_y;
    // Buy more games.
    public static boolean _isBuyMore = false;

    /**
     * These are shared soft-key captions. setButtonStr(String) reads buttonOk and buttonBack and
     * calls equals on them, so both must be non-null before it runs.
     */
    public static String buttonOk;
    public static String buttonCancel;
    public static String buttonBack;
    public static String buttonYes;
    public static String buttonNo;
    public static String buttonPause;
    public static String buttonExit;

    public static boolean isDemo = false;

    @Override
    public void proc() {
    }

    @Override
    public void draw() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public boolean keyPressed(int nKey) {
        return true;
    }

    /**
     * A listed game action replaces iKey, and any other action leaves iKey as it is. After the
     * mapping, a value equal to CONST.KEY_SOFT2_CANCEL becomes -8. Example: iGA 8 gives 53, and an
     * unlisted action with the cancel key gives -8.
     */
    public int getKey(int iGA, int iKey) {
        int nKey = iKey;

        // Game actions (right, left, up, down, fire) map to number keys 6, 4, 2, 8, 5.
        if (iGA == 5) {
            nKey = 54;
        } else if (iGA == 2) {
            nKey = 52;
        } else if (iGA == 1) {
            nKey = 50;
        } else if (iGA == 6) {
            nKey = 56;
        } else if (iGA == 8) {
            nKey = 53;
        }

        if (isKeyOK(nKey)) nKey = 53;
        if (isKeyCancel(nKey)) nKey = -8;

        return nKey;
    }

    /**
     * Returns true only for key code 53, which is the value getKey maps action 8 to.
     */
    public boolean isKeyOK(int iKey) {
        if (iKey == 53 || iKey == 53) {
            return true;
        }
        return false;
    }

    public boolean isKeyCancel(int nKey) {
        if (nKey == CONST.KEY_SOFT2_CANCEL) {
            return true;
        }
        return false;
    }

    // ********************draw function*****************

    public void drawDoubleString(String strOne, String strTwo, int x, int y,
                                 int x2) {
        // Uses font 1 for both strings.
        drawDoubleString(strOne, strTwo, x, y, x2, (byte) 1);
    }

    // strOne(left), strTwo(right)
    public void drawDoubleString(String strOne, String strTwo, int x, int y,
                                 int x2, byte nAnchor) {
        // Only the right-hand string gets the explicit anchor 24, while the left one uses
        // drawString's four-argument form, so x is the label column and x2 the value column.
        _cDrawer.drawString(strOne, x, y, nAnchor);
        _cDrawer.drawString(strTwo, x2, y, nAnchor, 24);
    }

    /**
     * The label column sits 10 px right of the face and the value column at three quarters of the
     * canvas width from x. Example: canvas 240, x 20 and a 40 px face give _txt 70 and _val 200.
     * The returned y always leaves room for two text lines, even when bAverage is false.
     */
    public int drawPlayerInfo(int x, int y, short idxFace, String strName, long nAverage, boolean bAverage) {
        int _rw = _cResMgr._imgFace[idxFace].getWidth();
        int _rh = _cResMgr._imgFace[idxFace].getHeight();
        int _txt = _rw + x + 10;
        int _val = x + (_cDrawer.getCanvasW() * 3 >> 2);

        drawFace(x, y, idxFace);
        _cDrawer.drawString(MLangHandler.get(116), _txt, y, (byte) 1);
        // The name is cut to fit between the end of label 116 plus 5 px and the value column, so
        // it cannot run into the label.
        String strNameTemp = CONST.resetString(_cDrawer, (byte) 1, strName,
                _val - (_txt + 5 + _cDrawer.strWidth((byte) 1, MLangHandler.get(116))));
        _cDrawer.drawString(strNameTemp, _val, y, (byte) 1, 24);

        if (bAverage) {
            _cDrawer.drawString(MLangHandler.get(127), _txt, _cDrawer.fontHeight((byte) 1) + y, (byte) 1);
            _cDrawer.drawString("" + nAverage, _val, _cDrawer.fontHeight((byte) 1) + y, (byte) 1, 24);
        }

        // Two text lines or the face, whichever is taller.
        return (_cDrawer.fontHeight((byte) 1) << 1) > _rh + 2 ? (_cDrawer.fontHeight((byte) 1) << 1) + y
                : y + _rh + 2;
    }

    /**
     * Draws a framed player card at _offsetY and returns its height, or 0 for a null gamer. Card
     * size comes from face 0's image rather than gamer._idxFace, so the layout ignores the size of
     * the gamer's own face.
     */
    public int drawPlayerInfo(int _offsetY, Gamer gamer, boolean bFull,
                              int nIdxGamer, boolean bGamer) {
        if (gamer == null)
            return 0;

        int nItemHeight = 0;

        int _rw = _cResMgr._imgFace[0].getWidth();
        int _rh = _cResMgr._imgFace[0].getHeight();
        int _pos_x = 2;
        int _pos_y = 6;
        int _ofs_x = 0;
        // The row step is three quarters of font 2's height, and the card is six steps tall unless
        // the face, its 6 px top margin, a 5 px gap and a font 1 caption need more. Example: font
        // 2 at 16 gives a step of 12 and a height of 72, but a 60 px face with font 1 at 14 needs
        // 85.
        int _ofs_y = _cDrawer.fontHeight((byte) 2) * 3 >> 2;
        int _width = _cDrawer.getCanvasW() - (_pos_x * 2);
        int _height = _ofs_y * 6;

        if (_rh + _pos_y + 5 + _cDrawer.fontHeight((byte) 1) > _height)
            _height = _rh + _pos_y + 5 + _cDrawer.fontHeight((byte) 1);


        nItemHeight = _height;
        int _gamer_x = _cDrawer.getCanvasHW() - _width / 2;
        int _gamer_y = _offsetY + _ofs_x;
        _cDrawer.drawRoundRect(_gamer_x, _gamer_y, _width, _height, 0xFFFFFF);
        _gamer_x += 6;
        _gamer_y += _pos_y;

        drawFace(_gamer_x, _gamer_y, gamer._idxFace);

        int _txt, _val;

        _txt = _gamer_x + _rw / 2;
        _val = _gamer_y + _rh;

        // The caption sits 5 px below the face, drawn at the face's horizontal middle.
        _cDrawer.drawString(nIdxGamer + MLangHandler.get(349), _txt,
                _val + 5, (byte) 1, 17);

        // Marker circle on the face's top-right corner.
        if (bGamer) {
            // The circle's diameter is font 2's height minus 2, with its centre on the face's
            // top-right corner, and text 349 is drawn at that same corner.
            int _rr = _cDrawer.fontHeight((byte) 2) - 2;

            _cDrawer.fillArc(_gamer_x + _rw - (_rr / 2), _gamer_y - (_rr / 2), _rr, _rr, 0xFFFA76, 0x2494BB, true);
            _cDrawer.drawString(MLangHandler.get(349), _gamer_x + _rw,
                    _gamer_y + 1, (byte) 2, 3);
        }

        _txt = _gamer_x + (_rw + 10);
        // The name width limit is half of whichever is larger, the canvas half width or 128.
        // Example: a 240 px canvas gives 128, so 64 px, and a 320 px canvas gives 80 px.
        int nWidth = _cDrawer.getCanvasHW();
        nWidth = (nWidth > 128) ? _cDrawer.getCanvasHW() : 128;
        String strNameTemp = CONST.resetString(_cDrawer, (byte) 2, gamer._name, nWidth / 2);

        _cDrawer.drawString(strNameTemp, _txt, _gamer_y, (byte) 2, 20);

        _val = _cDrawer.getCanvasW() - 6;

        String _str_val = bFull ? MLangHandler.get(gamer._nLocLicense + 130) : "";

        // When CONST.bSubqcifHandset is set, the licence text drops 10 px and starts at the text
        // column instead of the right edge, and the power, spin and accuracy rows below are
        // skipped.
        if (CONST.bSubqcifHandset) {
            _gamer_y += 10;
            _cDrawer.drawString(_str_val, _txt, _gamer_y, (byte) 2, 20);
        } else {
            _cDrawer.drawString(_str_val, _val, _gamer_y, (byte) 2, 24);
        }

        _gamer_y += _ofs_y;
        // The average row is always drawn, with an empty value when bFull is false, so a short
        // card still shows its label.
        drawDoubleString(MLangHandler.get(127),
                (bFull ? gamer.getLocAverage() + "" : ""), _txt, _gamer_y,
                _val, (byte) 2);

        if (bFull) {
            if (!CONST.bSubqcifHandset) {
                _gamer_y += _ofs_y;
                drawDoubleString(MLangHandler.get(107), (int) gamer._power + "", _txt,
                        _gamer_y, _val, (byte) 2);
                _gamer_y += _ofs_y;
                drawDoubleString(MLangHandler.get(108), (int) gamer._spin + "", _txt,
                        _gamer_y, _val, (byte) 2);
                _gamer_y += _ofs_y;
                drawDoubleString(MLangHandler.get(109), (int) gamer._accuracy + "",
                        _txt, _gamer_y, _val, (byte) 2);
            }
            _gamer_y += _ofs_y;
            // The ball row shows the first letter of the material text, a slash, and the weight
            // text chosen by _idxWeight.
            drawDoubleString(MLangHandler
                    .get(151), MLangHandler.get(gamer._idexMaterial + 134)
                    .substring(0, 1)
                    + "/"
                    + GlobalManager.getInstance()._strWeight[gamer._idxWeight], _txt,
                    _gamer_y, _val, (byte) 2);
        }

        // The return value is the card box height, not the y reached by the last row drawn.
        return nItemHeight;
    }

    public void drawFace(int _gamer_x, int _gamer_y, int idxFace) {
        int _rw = _cResMgr._imgFace[idxFace].getWidth();
        int _rh = _cResMgr._imgFace[idxFace].getHeight();

        // The frame starts 2 px above and to the left of the image and is 3 px larger than it in
        // each dimension.
        _cDrawer.drawFillRoundRect(_gamer_x - 2, _gamer_y - 2, _rw + 3, _rh + 3, 0xffffff, 0x433126);
        _cDrawer.drawImage(_cResMgr._imgFace[idxFace], _gamer_x, _gamer_y, 20);
    }

    public void drawMenuButton() {
        drawMenuButton(false, (byte) 0);
    }

    public void drawMenuButton(boolean bDrawBG) {
        drawMenuButton(bDrawBG, (byte) 0);
    }

    public void drawMenuButton(boolean bDrawBG, byte align) {
        // _bottom_y is stored before drawing so layouts such as drawHistorySingle can bound their
        // boxes by the soft-key area.
        _bottom_y = getBottomHeight(align);

        if (bDrawBG) {
            // With a background requested, the bottom bar is anchored one right-bar width short of
            // the canvas's right edge and the right bar at the corner point, both with anchor 40.
            _cDrawer.drawImage(_cResMgr._imgBottomBar, _cDrawer.getCanvasW() - _cResMgr._imgRightBar.getWidth(), _cDrawer.getCanvasH(), 40);
            _cDrawer.drawImage(_cResMgr._imgRightBar, _cDrawer.getCanvasW(), _cDrawer.getCanvasH(), 40);
        } else if (_cResMgr._imgBottomBar != null) {
            _cDrawer.drawImage(_cResMgr._imgBottomBar, _cDrawer.getCanvasW(), _cDrawer.getCanvasH(), 40);
        }

        if (MC.leftImage != null) {
            // Soft-key images are centred vertically within the last CONST.MENU_BOTTOMBAR_HEIGHT
            // pixels: y is the canvas height minus half the bar minus half the image.
            _cDrawer.drawImage(MC.leftImage, 0, _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT / 2 - MC.leftImage.getHeight() / 2, 20);
        }

        if (MC.rightImage != null) {
            _cDrawer.drawImage(MC.rightImage, _cDrawer.getCanvasW(), _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT / 2 - MC.rightImage.getHeight() / 2, 24);
        }
    }

    /**
     * With a bottom bar image the soft-key area is CONST.MENU_BOTTOMBAR_HEIGHT tall, and otherwise
     * it is one line of font align. Example: a 320 px canvas with a bar height of 30 gives 290.
     */
    public int getBottomHeight(byte align) {
        if (_cResMgr._imgBottomBar != null) {
            return _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT;
        }
        return _cDrawer.getCanvasH() - _cDrawer.fontHeight(align);
    }

    public void drawBar(int x, int y, int w, int nColorLight, int nColorDark) {
        // Draws a two-pixel rule, a light line with a dark line directly below it.
        _cDrawer.fillRect(x, y, w, 1, nColorLight);
        _cDrawer.fillRect(x, y + 1, w, 1, nColorDark);
    }

    public void setButtonStr() {
        setButtonStr("", "", "");
    }

    public void setButtonStr(String strMid) {
        // Reads the static buttonOk and buttonBack at call time, so later changes to them affect
        // later calls.
        setButtonStr(buttonOk, strMid, buttonBack);
    }

    public void setButtonStr(String str1, String str2, String str3) {
        // A non-empty label is stored as given, and because equals is called on each argument,
        // null arguments throw.
        _strStar = str1.equals("") ? "" : "" + str1;
        _strMid = str2.equals("") ? "" : str2;
        _strPound = str3.equals("") ? "" : "" + str3;
    }

    private int idxWait = 0;

    /**
     * Searches again just past each inserted replacement. Example: "a-b-c", "-", "+" gives
     * "a+b+c". An empty strFind never stops matching.
     */
    public String replaceString(String strDes, String strFind,
                                String strReplace) {
        int _pos = strDes.indexOf(strFind);

        while (_pos >= 0) {
            strDes = strDes.substring(0, _pos) + strReplace
                    + strDes.substring(_pos + strFind.length());
            _pos = strDes.indexOf(strFind, _pos + strReplace.length());
        }

        return strDes;
    }

    /**
     * Draws the button image centred on (x, y) with the text over it. It then registers the
     * button's rectangle under idxItem through MC.TBox_Register.
     */
    public void drawMenuButton(String strText, int x, int y, byte nAnchor, boolean bDrawLock, int idxItem) {
        int rw = _cResMgr._imgButton.getWidth();
        int rh = _cResMgr._imgButton.getHeight();
        int newx = x;

        _cDrawer.drawImage(_cResMgr._imgButton, x - (rw >> 1), y - (rh >> 1), 20);

        if (bDrawLock) {
            // Lock icon near the button's left edge; the text moves right if it would overlap.
            int lockx = x - (rw >> 1) + (rh >> 1);

            _cDrawer.drawImage(_cResMgr._menuLock, lockx, y, 3);
            // Example: a 100x30 button at x 120 puts lockx at 85, and a 20 px lock ends at 95. A
            // 60 px text starting at 90 would overlap it, so it moves to newx 127, leaving its
            // left edge 2 px past the lock.
            if ((x - (_cDrawer.strWidth(nAnchor, strText) >> 1)) <= (lockx + (_cResMgr._menuLock.getWidth() >> 1))) {
                newx = lockx + (_cResMgr._menuLock.getWidth() >> 1) + (_cDrawer.strWidth(nAnchor, strText) >> 1) + 2;
            }
        }
        _cDrawer.drawString(strText, newx, y, nAnchor, 3);
        MC.TBox_Register(idxItem, x - (rw >> 1), y - (rh >> 1), rw, rh);
    }
}
