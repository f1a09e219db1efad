/*
 * Runs the training setup as a state machine in _state: a two-button menu, a rack of ten pins to
 * pick for toggle training, and a 1 to 10 frame count picker. Strike training goes from the menu
 * straight to the frame picker; toggle training goes through pin selection first, and back from
 * the frame picker returns to whichever screen came before. keyPressed routes input by state, proc
 * converts touch hits into the matching key codes, and setSheetMode resets the per-screen state
 * and prompt text on each switch. Confirming the frame count sets up the game through _GM and
 * navigates to layer 4.
 */
package c2ma.android.bowling365.Ads.wsvga1;

public class MenuTrainingStart extends Pb2LayerMenu {

    /**
     * Frame count chosen in MOD_FRAM, kept in 1 to 10 by wrapping; setSheetMode(MOD_FRAM) resets
     * it to 1.
     */
    private int _numCount;
    private final byte STRIKE_TRAINING = 0;
    private final byte TOGGLE_TRAINING = 1;
    /**
     * Remembers which training was picked, which decides the game mode at start and where back
     * goes from the frame picker.
     */
    private byte _training;
    /**
     * 0 = menu mode
     * 1 = pin select mode
     * 2 = frame select mode
     */
    private byte _state = 0;

    static public final byte MOD_MAIN = 0;
    static public final byte MOD_PIN_SELECT = 1;
    static public final byte MOD_FRAM = 2;

    /**
     * True while the no-pin warning is up; drawing and key handling then deal only with the
     * message box.
     */
    private boolean _bMsgNoPinSelected;
    /**
     * String id of the current screen's prompt, kept so the prompt can be restored after the
     * warning closes.
     */
    private int _textMsg;
    /**
     * Number of entries in _pinChoose equal to 1, kept in step by keyPin.
     */
    private int _choosePin;
    /**
     * One 0/1 flag per pin, index 0 for the front pin through 9 at the back; cleared on each entry
     * into MOD_PIN_SELECT.
     */
    private int[] _pinChoose = new int[10];

    public MenuTrainingStart() {
        super();
        _strIdx = new int[]{85, 86};
    }

    public boolean Pb2KeyPressed(int keyCode) {
        if (keyCode == -11) keyCode = -8;
        switch (_state) {
            case MOD_MAIN:
                // Only the menu screen runs the base class's selection handling; the frame picker
                // reads its keys directly.
                super.prekeyPressed(keyCode);
                switch (keyCode) {
                    case -8:
                        _GM.naviBack();
                        break;
                    case 53:
                        switch (_select) {
                            case STRIKE_TRAINING:
                                setSheetMode(MOD_FRAM);
                                _training = STRIKE_TRAINING;
                                break;
                            case TOGGLE_TRAINING:
                                setSheetMode(MOD_PIN_SELECT);
                                _training = TOGGLE_TRAINING;
                                break;
                            case 2:
                                //14 page return value
                                _GM.putLayerValue(5);
                                _GM.naviNext(14);
                                break;
                        }
                        break;
                }
                break;
            case MOD_FRAM:
                switch (keyCode) {
                    case -8:
                        // Back from the frame picker goes to the menu for strike training and to
                        // pin selection for toggle training.
                        if (_training == STRIKE_TRAINING)
                            setSheetMode(MOD_MAIN);
                        else setSheetMode(MOD_PIN_SELECT);
                        break;
                    case 52:
                        // Left at 1 wraps to 10 and right at 10 wraps to 1, so the count never
                        // leaves 1 to 10.
                        _numCount--;
                        if (_numCount < 1) _numCount = 10;
                        break;
                    case 54:
                        _numCount++;
                        if (_numCount > 10) _numCount = 1;
                        break;
                    case 53:
                        if (_training == STRIKE_TRAINING) {
                            // Strike training starts game mode 4 with the pin status from
                            // setPinsStatus(true).
                            _GM.setGameEnviroment(_GM.getPlayer((byte) 0), null, 4, false, _numCount, _GM.setPinsStatus(true), (byte) 3);
                            _GM.naviNext(4);
                        } else {
                            // Toggle training ignores the confirm while no pin is chosen.
                            if (_choosePin == 0) break;
                            short pinStatus = _GM.setPinsStatus(_pinChoose);
                            _GM.setGameEnviroment(_GM.getPlayer((byte) 0), null, 5, false, _numCount, pinStatus, (byte) 3);
                            _GM.naviNext(4);
                        }
                        break;
                }
                break;
        }
        return true;
    }

    /* ------------------------------------------------------------------------------------ */


    public void drawArc(String arg, int dx, int dy, byte font, int color) {
        // Circle diameter is the font height plus 5, so a 20-pixel font gives a 25-pixel circle
        // centered on dx, dy.
        int fh = _cDrawer.fontHeight(font) + 5;
        _cDrawer.fillArc(dx - (fh >> 1), dy - (fh >> 1), fh, fh, 360, 360, color);
        _cDrawer.drawString(arg, dx, dy + 2, font, 3);
    }

    public void drawMenuBody(int dx, int dy) {
        MCanvas.TBox_InitAll();
        // The warning box replaces the whole screen; only the back icon is registered, and the
        // return skips the state drawing.
        if (_bMsgNoPinSelected) {
            _cMessageBox.draw(_cDrawer);
            _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
            return;
        } else {
            setButtonStr("");
        }

        dy += CONST.MENU_ITEM_HEIGHT;
        switch (_state) {
            case MOD_MAIN:
                // Same two-column layout as the tournament menu: rows are rounded up from half the
                // entry count and centered vertically.
                int v = (_strIdx.length) / 2 + (_strIdx.length % 2);
                int sy = (_cDrawer.getCanvasH() - (v * CONST.MENU_ITEM_HEIGHT)) >> 1;
                sy += (CONST.MENU_BUTTON_HEIGHT) / 2;
                for (int i = 0; i < _strIdx.length; i++) {
                    int sx = _cDrawer.getCanvasW() / 4;
                    if (i % 2 == 1) sx += _cDrawer.getCanvasHW();
                    drawMenuButton(MLangHandler.get(_strIdx[i]), sx, sy, (byte) 0, false, i);
                    if (i % 2 == 1) sy += CONST.MENU_ITEM_HEIGHT;
                }
                _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
                break;
            case MOD_PIN_SELECT:
                int msy = _cDrawer.getCanvasHH() + 5;
                _cDrawer.drawStringMultiLine(_cDrawer.getCanvasHW(), dy - 6, (byte) 1, 17);
                for (int i = 0; i < _pinChoose.length; i++) {
                    // Chosen pins are drawn in the light color and unchosen ones in the dark
                    // color.
                    if (_pinChoose[i] == 1) drawPin(-1, msy, i, (byte) 1, 0xfff976);
                    else if (_pinChoose[i] == 0)
                        drawPin(-1, msy, i, (byte) 1, 0x433126);
                }
                _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
                // Icon ids -2 and -1 register back and confirm as touch boxes.
                _cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
                break;
            case MOD_FRAM:
                int sx;

                _cDrawer.drawStringMultiLine(_cDrawer.getCanvasHW(), dy, (byte) 1, 17);
                _cDrawer.fontHeight((byte) 1);
                // The number row goes below the prompt, at least 60 pixels down even when the
                // prompt is shorter.
                dy += (_cDrawer.getStringMultiLineHeight() > 60) ? _cDrawer.getStringMultiLineHeight() : 60;

                int bw = _cResMgr._imgButtonSmall.getWidth();
                // Ten buttons of width bw start at getCanvasHW() minus 5 bw, so the row is
                // centered there; with bw 40 and getCanvasHW() 400, button 1 is at 200 and button
                // 10 at 560.
                sx = _cDrawer.getCanvasHW() - bw * 5;
                for (int i = 1; i <= 10; i++) {
                    if (_numCount == i) {
                        // Only the selected count gets the button image behind its number.
                        _cDrawer.drawImage(_cResMgr._imgButtonSmall, sx, dy, 20);
                    }
                    _cDrawer.drawString(i + "", sx + (bw >> 1), dy + (bw >> 1), (byte) 1, 3);
                    // The touch box id equals the number 1 to 10, which proc reads back as the
                    // count.
                    MCanvas.TBox_Register(i, sx, dy, bw, bw);
                    sx += bw;
                }
                _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
                break;
        }
    }

    /**
     * 핀 선택화면 중앙에 핀을 그리고 터치 영역을 등록한다.
     *
     * @param sx        사용하지 않음 (화면 중앙 기준으로 다시 계산한다)
     * @param sy        맨 윗줄 핀의 y 좌표
     * @param pinIndex  시트배열에서의 핀위치, 위치 표시와 터치 영역 등록에 사용한다.
     * @param font      핀 번호 폰트
     * @param color     핀의 색상
     */
    public void drawPin(int sx, int sy, int pinIndex, byte font, int color) {
        // Worked sizes for a 20-pixel font: fh 25, hfh 12, smallf 6, ofsize 31, hofsize 15,
        // ofsizeh (7*31)>>3 = 27 as the row step.
        int fh = _cDrawer.fontHeight(font) + 5;
        int hfh = fh >> 1;
        int smallf = fh >> 2;
        int ofsize = fh + smallf;
        int hofsize = ofsize >> 1;
        int ofsizeh = 7 * ofsize >> 3;
        // The sx argument is overwritten; the back row of four pins spans 3 ofsize, so starting
        // 1.5 ofsize left of getCanvasHW() centers it.
        sx = _cDrawer.getCanvasHW() - (3 * ofsize >> 1);


        String pinStr;
        // Pins are labelled 1 to 9 by index plus one, and index 9 is labelled 0 to match the
        // keypad digit that toggles it.
        if (pinIndex == 9) pinStr = "0";
        else pinStr = "" + (pinIndex + 1);

        // Indexes 6 to 9 form the back row of four at sy.
        if (6 <= pinIndex && pinIndex < 10) {
            drawArc(pinStr, sx + (pinIndex - 6) * ofsize, sy, font, color);
            MCanvas.TBox_Register(pinIndex, sx + (pinIndex - 6) * ofsize - hfh, sy - hfh, fh, fh);
        } else if (3 <= pinIndex && pinIndex < 6) {
            drawArc(pinStr, sx + (pinIndex - 3) * ofsize + hofsize, sy + (ofsizeh), font, color);
            MCanvas.TBox_Register(pinIndex, sx + (pinIndex - 3) * ofsize + hofsize - hfh, sy + (ofsizeh) - hfh, fh, fh);
        } else if (1 <= pinIndex && pinIndex < 3) {
            drawArc(pinStr, sx + (pinIndex - 1) * ofsize + ofsize, sy + 2 * (ofsizeh), font, color);
            MCanvas.TBox_Register(pinIndex, sx + (pinIndex - 1) * ofsize + ofsize - hfh, sy + 2 * (ofsizeh) - hfh, fh, fh);
        } else if (pinIndex <= 0) {
            drawArc(pinStr, sx + ofsize + hofsize, sy + 3 * (ofsizeh), font, color);
            MCanvas.TBox_Register(pinIndex, sx + ofsize + hofsize - hfh, sy + 3 * (ofsizeh) - hfh, fh, fh);
        }
        return;
    }

    /**
     * Toggles one pin and moves _choosePin up or down with it, so the count always matches the 1
     * flags.
     */
    void keyPin(int keyPin) {
        if (_pinChoose[keyPin] == 0) {
            _pinChoose[keyPin] = 1;
            _choosePin++;
        } else if (_pinChoose[keyPin] == 1) {
            _pinChoose[keyPin] = 0;
            _choosePin--;
        }
    }

    public void keyPressPinSelect(int keyCode) {
        // Keypad digits '1' to '9' (49 to 57) toggle indexes 0 to 8, and '0' (48) toggles index 9;
        // '5' here toggles a pin rather than confirming.
        if (keyCode == 48)
            keyPin(9);
        else if (keyCode == 49)
            keyPin(0);
        else if (keyCode == 50)
            keyPin(1);
        else if (keyCode == 51)
            keyPin(2);
        else if (keyCode == 52)
            keyPin(3);
        else if (keyCode == 53)
            keyPin(4);
        else if (keyCode == 54)
            keyPin(5);
        else if (keyCode == 55)
            keyPin(6);
        else if (keyCode == 56)
            keyPin(7);
        else if (keyCode == 57)
            keyPin(8);

        // Confirm with no pin chosen shows the warning message box instead of moving on; back
        // returns to the menu.
        if (keyCode == 8 || keyCode == CONST.KEY_SOFT1_OK) {
            if (_choosePin == 0) {
                _bMsgNoPinSelected = true;
                _cMessageBox.set(this, "", MLangHandler.get(337), MessageBox.MSGBOX_NORMAL, MessageBox.CANCEL);
            } else setSheetMode(MOD_FRAM);
        } else if (keyCode == -8 || keyCode == CONST.KEY_SOFT2_CANCEL)
            setSheetMode(MOD_MAIN);
    }

    public boolean keyPressed(int keyCode) {
        if (_bMsgNoPinSelected) {
            // While the warning is shown, only back (-8, or -11 mapped to it) closes it, and other
            // keys do nothing.
            int gak = getKey(MC._cRef.getGameAction(keyCode), keyCode);
            if (keyCode == -11) gak = -8;
            if (gak == -8) {
                _bMsgNoPinSelected = false;
                // The message box replaced the drawer's text, so the current prompt is laid out
                // again.
                _cDrawer.setStringMultiLine(MLangHandler.get(_textMsg), _cDrawer.getCanvasW() - 5, (byte) 1);
            }
        } else {
            int ga = MC._cRef.getGameAction(keyCode);
            if (_state == MOD_PIN_SELECT) {
                // In pin selection the raw key code is used when there is no positive game action,
                // so digit keys reach keyPressPinSelect unchanged.
                keyPressPinSelect(ga > 0 ? ga : keyCode);
            } else {
                Pb2KeyPressed(getKey(ga, keyCode));
            }
        }
        return true;
    }

    public void onHide() {
    }

    public void onShow() {
        _title = MLangHandler.get(72);
        setSheetMode(MOD_MAIN);
        // The warning flag is cleared after setSheetMode, so a warning left open on an earlier
        // visit does not come back.
        _bMsgNoPinSelected = false;
    }

    public void proc() {
        super.proc();
        if (_state == MOD_FRAM) {
            // Tapping the number already selected confirms it; tapping another number only selects
            // it.
            if (MCanvas.tbox_ref >= 1 && MCanvas.tbox_ref <= 10) {
                if (_numCount == MCanvas.tbox_ref) {
                    keyPressed(53);
                } else {
                    _numCount = MCanvas.tbox_ref;
                }
            }
        } else if (_state == MOD_PIN_SELECT) {
            if (MCanvas.tbox_ref != -10) {
                final int pin = MCanvas.tbox_ref;
                // A touched pin index is turned back into its keypad digit, 9 into '0' and others
                // into '1' plus the index, so touch and keys share one path.
                if (pin == 9) {
                    keyPressed(48);
                } else {
                    keyPressed(49 + pin);
                }
            }
        } else {
            if (MCanvas.tbox_ref != -10) {
                _select = (byte) MCanvas.tbox_ref;
                keyPressed(53);
            }
        }
    }

    public void setSheetMode(byte mode) {
        _state = mode;
        switch (_state) {
            case MOD_FRAM:
                // Entering the frame picker resets the count to 1 and selects prompt 59.
                _numCount = 1;
                _textMsg = 59;
                break;
            case MOD_PIN_SELECT:
                // Entering pin selection clears every pin flag and the count, then selects prompt
                // 58 and continues into the MOD_MAIN case, which only breaks.
                _choosePin = 0;
                for (int i = 0; i < _pinChoose.length; i++) {
                    _pinChoose[i] = 0;
                }
                _textMsg = 58;
            case MOD_MAIN:
                break;
        }
        // MOD_MAIN leaves _textMsg unchanged, so this lays out the last prompt used again.
        _cDrawer.setStringMultiLine(MLangHandler.get(_textMsg), _cDrawer.getCanvasW() - 5, (byte) 1);
    }
}
