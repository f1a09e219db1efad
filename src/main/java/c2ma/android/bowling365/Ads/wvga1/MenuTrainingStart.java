/*
 * Runs the training setup: a main choice between strike and pin-toggle training, a pin picker for
 * the toggle mode, and a count picker from 1 to 10 before the game starts. _state selects which of
 * the three screens drawMenuBody paints and how keys are handled; setSheetMode switches it and
 * resets that screen's data. keyPressed sends pin-picker keys to keyPressPinSelect and all others
 * to Pb2KeyPressed, while proc turns touched boxes into the same key codes. The pin choices in
 * _pinChoose survive the move to the count screen and feed setPinsStatus when the game starts.
 */
package c2ma.android.bowling365.Ads.wvga1;

public class MenuTrainingStart extends Pb2LayerMenu {

    public static final byte MOD_MAIN = 0;
    public static final byte MOD_PIN_SELECT = 1;
    public static final byte MOD_FRAM = 2;
    /**
     * Which training was picked; it decides where back leads from the count screen and which game
     * is set up on confirm.
     */
    private byte _training;
    private final byte STRIKE_TRAINING = 0;
    private final byte TOGGLE_TRAINING = 1;
    private byte _state = 0; // Main = 0, Pin select = 1, Frame = 2
    /**
     * Number of entries set to 1 in _pinChoose; keyPin keeps it in step and setSheetMode resets
     * both together.
     */
    private int _choosePin;
    /**
     * One entry per pin index 0 to 9: 1 when chosen, 0 when not.
     */
    private int[] _pinChoose = new int[10];
    /**
     * True while the no-pin warning box is shown; keyPressed and drawMenuBody check it before any
     * state.
     */
    private boolean _bMsgNoPinSelected;
    /**
     * Count picked on the count screen, kept within 1 to 10.
     */
    private int _numCount;
    /**
     * String id laid out as the multi-line text of the current screen.
     */
    private int _textMsg;

    public MenuTrainingStart() {

        _strIdx = new int[]{
                    85, 86
                };
    }

    @Override
    public boolean Pb2KeyPressed(int key) {
        if (key == -11) {
            key = -8;
        }
        switch (_state) {
            case 0: {
                // The main screen is the only one that passes keys through prekeyPressed.
                super.prekeyPressed(key);
                switch (key) {
                    case -8: {
                        _GM.naviBack();
                        break;
                    }
                    case 53: {
                        switch (_select) {
                            case STRIKE_TRAINING: {
                                setSheetMode(MenuTrainingStart.MOD_FRAM);
                                _training = STRIKE_TRAINING;
                                break;
                            }
                            case TOGGLE_TRAINING: {
                                // Entering the pin picker through setSheetMode clears any earlier
                                // pin choice.
                                setSheetMode(MenuTrainingStart.MOD_PIN_SELECT);
                                _training = TOGGLE_TRAINING;
                                break;
                            }
                            case 2: {
                                _GM.putLayerValue(5);
                                _GM.naviNext(14);
                                break;
                            }
                        }
                        break;
                    }
                }
                break;
            }
            case MenuTrainingStart.MOD_FRAM: {
                switch (key) {
                    case -8: {
                        // Back returns to the screen that led here; for toggle training that
                        // reopens the pin picker with all pins cleared.
                        if (_training == STRIKE_TRAINING) {
                            setSheetMode(MenuTrainingStart.MOD_MAIN);
                        } else {
                            setSheetMode(MenuTrainingStart.MOD_PIN_SELECT);
                        }
                        break;
                    }
                    case 53: {
                        if (_training == STRIKE_TRAINING) {
                            // Strike training sets all pins through setPinsStatus(true) with type
                            // 4; toggle training packs the chosen pins into a short with
                            // setPinsStatus(_pinChoose) and uses type 5.
                            _GM.setGameEnviroment(_GM.getPlayer((byte) 0), null, 4,
                                    false, _numCount, _GM.setPinsStatus(true), (byte) 3);
                            _GM.naviNext(4);
                        } else {
                            // With no pin chosen the confirm is ignored.
                            if (_choosePin != 0) {
                                short pin = _GM.setPinsStatus(_pinChoose);
                                _GM.setGameEnviroment(_GM.getPlayer((byte) 0), null, 5,
                                        false, _numCount, pin, (byte) 3);
                                _GM.naviNext(4);
                            }
                        }
                        break;
                    }
                    case 52: {
                        // Keys 52 and 54 step the count and wrap: 1 minus one becomes 10, and 10
                        // plus one becomes 1.
                        _numCount--;
                        if (_numCount < 1) {
                            _numCount = 10;
                        }
                        break;
                    }
                    case 54: {
                        _numCount++;
                        if (_numCount > 10) {
                            _numCount = 1;
                        }
                        break;
                    }
                }
                break;
            }
        }
        return true;
    }

    public void drawArc(String text, int x, int y, byte font, int color) {
        // Fills a circle whose diameter is the font height plus 5, centred on x and y, then draws
        // the text over it two pixels lower.
        int w = _cDrawer.fontHeight(font) + 5;
        int h = w;
        _cDrawer.fillArc(x - (w >> 1), y - (h >> 1), w, h, 360, 360, color);
        _cDrawer.drawString(text, x, y + 2, font, 3);

    }

    @Override
    public void drawMenuBody(int xPos, int yPos) {
        yPos += CONST.MENU_ITEM_HEIGHT;
        MCanvas.TBox_InitAll();

        // The warning box replaces every screen and shows only the back icon, since back is the
        // only key that dismisses it.
        if (_bMsgNoPinSelected) {
            _cMessageBox.draw(_cDrawer);
            _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
        } else {
            setButtonStr("");
            switch (_state) {
                case MenuTrainingStart.MOD_MAIN: {
                    int nAdjH = _strIdx.length % 2;
                    int nButtonRow = (_strIdx.length >> 1) + nAdjH;
                    int yStart = ((_cDrawer.getCanvasH() - (nButtonRow * CONST.MENU_ITEM_HEIGHT)) >> 1) + (CONST.MENU_BUTTON_HEIGHT >> 1);
                    for (int i = 0; i < _strIdx.length; i++) {
                        int xStart = _cDrawer.getCanvasW() >> 2;
                        if (i % 2 == 1) {
                            xStart += _cDrawer.getCanvasHW();
                        }
                        drawMenuButton(MLangHandler.get(_strIdx[i]), xStart, yStart, (byte) 0, false, i);
                        if (i % 2 == 1) {
                            yStart += CONST.MENU_ITEM_HEIGHT;
                        }
                    }
                    _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
                    break;
                }
                case MenuTrainingStart.MOD_PIN_SELECT: {
                    // drawPin computes each pin's position itself; the x argument is not read
                    // there.
                    int x = -1;
                    int yPin = (_cDrawer.getCanvasHH() + 5);
                    _cDrawer.drawStringMultiLine(_cDrawer.getCanvasHW(), yPos - 6, (byte) 1, 17);
                    for (int i = 0; i < _pinChoose.length; i++) {

                        // Chosen pins are drawn in a light colour, the others in a dark one.
                        if (_pinChoose[i] == 1) {
                            drawPin(x, yPin, i, (byte) 1, 0xfffa76);

                        } else if (_pinChoose[i] == 0) {
                            drawPin(x, yPin, i, (byte) 1, 0x433126);
                        }
                    }
                    _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
                    _cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
                    break;
                }
                case MenuTrainingStart.MOD_FRAM: {
                    _cDrawer.drawStringMultiLine(_cDrawer.getCanvasHW(), yPos, (byte) 1, 17);
                    _cDrawer.fontHeight((byte) 1);
                    // The number row starts at least 60 pixels below the text top, and further if
                    // the text is taller.
                    yPos += _cDrawer.getStringMultiLineHeight() > 60 ? _cDrawer.getStringMultiLineHeight() : 60;
                    int w = _cResMgr._imgButtonSmall.getWidth();
                    // Ten cells of width w are centred: the row starts five widths left of
                    // getCanvasHW().
                    int x = (_cDrawer.getCanvasHW() - (w * 5));
                    for (int i = 1; i <= 10; i++) {
                        if (_numCount == i) {
                            _cDrawer.drawImage(_cResMgr._imgButtonSmall, x, yPos, 20);
                        }
                        _cDrawer.drawString(i + "", (w >> 1) + x, (w >> 1) + yPos, (byte) 1, 3);
                        // Touch ids 1 to 10 equal the counts, so proc can compare tbox_ref with
                        // _numCount directly.
                        MCanvas.TBox_Register(i, x, yPos, w, w);
                        x += w;
                    }
                    _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
                    break;
                }
            }
        }

    }

    public void drawPin(int x, int y, int pin, byte font, int color) {
        int w = _cDrawer.fontHeight(font) + 5;
        int h = w;
        int wHalf = w >> 1;
        int hHalf = h >> 1;
        int wAdj = w + (w >> 2);
        int wHalfAdj = wAdj >> 1;
        int hAdj = (wAdj * 7) >> 3;
        int x1 = _cDrawer.getCanvasHW() - ((wAdj * 3) >> 1);
        String pin_label;
        // Index 9 is labelled 0 and each other index i is labelled i+1, matching the digit keys
        // that toggle them.
        if (pin == 9) {
            pin_label = 0 + "";
        } else {
            pin_label = (pin + 1) + "";
        }
        // Indices 6 to 9 form the top row of four; 3 to 5 form the next row, shifted half a slot
        // and one hAdj lower; 1 and 2 form the row after; index 0 sits alone three rows down. With
        // font height 20, w is 25, wAdj 31, hAdj 27 and x1 is getCanvasHW() minus 46, so pin 0
        // lands at x1 plus 46, exactly getCanvasHW(), and pins 6 to 9 at offsets -46, -15, 16 and
        // 47.
        if (6 <= pin && pin < 10) {
            drawArc(pin_label, x1 + ((pin - 6) * wAdj), y, font, color);
            // Each touch box is the w by h square around its circle, with the pin index as its id.
            MCanvas.TBox_Register(pin, x1 + ((pin - 6) * wAdj) - wHalf, y - hHalf, w, h);
        } else if (3 <= pin && pin < 6) {
            drawArc(pin_label, x1 + ((pin - 3) * wAdj) + wHalfAdj, y + hAdj, font, color);
            MCanvas.TBox_Register(pin, x1 + ((pin - 3) * wAdj) + wHalfAdj - wHalf, y + hAdj - hHalf, w, h);
        } else if (1 <= pin && pin < 3) {
            drawArc(pin_label, x1 + ((pin - 1) * wAdj) + wAdj, y + (hAdj * 2), font, color);
            MCanvas.TBox_Register(pin, x1 + ((pin - 1) * wAdj) + wAdj - wHalf, y + (hAdj * 2) - hHalf, w, h);
        } else if (pin <= 0) {
            drawArc(pin_label, x1 + wAdj + wHalfAdj, y + (hAdj * 3), font, color);
            MCanvas.TBox_Register(pin, x1 + wAdj + wHalfAdj - wHalf, y + (hAdj * 3) - hHalf, w, h);
        }
    }

    void keyPin(int p) {
        // Toggles one pin between 0 and 1 and moves _choosePin by one to match; any other value is
        // left alone.
        if (_pinChoose[p] == 0) {
            _pinChoose[p] = 1;
            _choosePin++;
        } else if (_pinChoose[p] == 1) {
            _pinChoose[p] = 0;
            _choosePin--;
        }
    }

    public void keyPressPinSelect(int key) {

        // Digit keys 1 to 9 toggle pin indices 0 to 8 and key 0 toggles index 9, so key 53 toggles
        // index 4 here rather than confirming.
        switch (key) {
            case 48: {
                keyPin(9);
                break;
            }
            case 49: {
                keyPin(0);
                break;
            }
            case 50: {
                keyPin(1);
                break;
            }
            case 51: {
                keyPin(2);
                break;
            }
            case 52: {
                keyPin(3);
                break;
            }
            case 53: {
                keyPin(4);
                break;
            }
            case 54: {
                keyPin(5);
                break;
            }
            case 55: {
                keyPin(6);
                break;
            }
            case 56: {
                keyPin(7);
                break;
            }
            case 57: {
                keyPin(8);
                break;
            }
        }

        // Confirming with no pin chosen raises the warning box instead of moving on.
        if (key == 8 || key == CONST.KEY_SOFT1_OK) {
            if (_choosePin == 0) {
                _bMsgNoPinSelected = true;
                _cMessageBox.set(this, "", MLangHandler.get(337), MessageBox.MSGBOX_NORMAL, MessageBox.NORMAL);
            } else {
                // Moving to the count screen keeps _pinChoose, which the game start reads.
                setSheetMode(MenuTrainingStart.MOD_FRAM);
            }
        } else if (key == -8 || key == CONST.KEY_SOFT2_CANCEL) {
            setSheetMode(MenuTrainingStart.MOD_MAIN);
        }
    }

    @Override
    public boolean keyPressed(int key) {
        // While the warning is up, every key except back (-8, or -11) is swallowed; back clears
        // the flag and lays out the current screen's text again.
        if (_bMsgNoPinSelected) {
            int mapped = getKey(MC._cRef.getGameAction(key), key);
            if (key == -11) {
                mapped = -8;
            }
            if (mapped == -8) {
                _bMsgNoPinSelected = false;
                _cDrawer.setStringMultiLine(MLangHandler.get(_textMsg), _cDrawer.getCanvasW() - 5, (byte) 1);
            }
            return true;
        } else {
            int kk = MC._cRef.getGameAction(key);
            // In the pin picker the game action is used when positive, otherwise the raw key, and
            // Pb2KeyPressed is skipped entirely.
            if (_state == MenuTrainingStart.MOD_PIN_SELECT) {
                keyPressPinSelect(kk > 0 ? kk : key);
                return true;
            }
            Pb2KeyPressed(getKey(kk, key));
            return true;
        }

    }

    @Override
    public void onHide() {
        //nothing to do here
    }

    @Override
    public void onShow() {
        _title = MLangHandler.get(72);
        setSheetMode(MOD_MAIN);
        _bMsgNoPinSelected = false;
    }

    @Override
    public void proc() {
        super.proc();
        if (_state == MenuTrainingStart.MOD_FRAM) {
            // On the count screen, touching the already selected count starts the game; touching
            // another count only selects it.
            if (MCanvas.tbox_ref >= 1 && MCanvas.tbox_ref <= 10) {
                if (_numCount == MCanvas.tbox_ref) {
                    keyPressed(53);
                } else {
                    _numCount = MCanvas.tbox_ref;
                }
            }
        } else if (_state == MenuTrainingStart.MOD_PIN_SELECT) {
            if (MCanvas.tbox_ref != -10) {
                // A touched pin box i becomes the key code of its label digit: 9 becomes 48 and
                // any other i becomes 49 plus i. For example, 3 becomes 52, which
                // keyPressPinSelect maps back to index 3.
                if (MCanvas.tbox_ref == 9) {
                    keyPressed(48);
                } else {
                    keyPressed(49 + MCanvas.tbox_ref);
                }
            }
        } else if (MCanvas.tbox_ref != -10) {
            _select = (byte) MCanvas.tbox_ref;
            keyPressed(53);
        }
    }

    public void setSheetMode(byte mode) {
        // Sets the screen and resets its data: the pin picker clears all pins and the count, and
        // the count screen starts at 1. Main mode leaves _textMsg unchanged; its text is laid out
        // anyway, but the main screen does not draw it.
        this._state = mode;

        switch (_state) {
            case MenuTrainingStart.MOD_PIN_SELECT: {
                _choosePin = 0;
                for (int i = 0; i < _pinChoose.length; i++) {
                    _pinChoose[i] = 0;
                }
                _textMsg = 58;
                break;
            }
            case MenuTrainingStart.MOD_FRAM: {
                _numCount = 1;
                _textMsg = 59;

                break;
            }
        }
        // The text is wrapped to the canvas width minus 5.
        _cDrawer.setStringMultiLine(MLangHandler.get(_textMsg), _cDrawer.getCanvasW() - 5, (byte) 1);
    }
}
