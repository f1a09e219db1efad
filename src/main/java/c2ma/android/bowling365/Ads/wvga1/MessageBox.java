/*
 * Holds one popup message at a time. set stores the mode, the title and the layer whose soft-key
 * labels the box drives, then hands the text to the shared drawer's popup. draw clears the screen,
 * sets that layer's button labels for the mode and draws the popup. keypress turns a key into OK,
 * CANCEL or NONE for the caller to act on. set must run before draw, because draw calls the stored
 * layer.
 */
package c2ma.android.bowling365.Ads.wvga1;

public class MessageBox {

    public static final byte CANCEL = 0;
    public static final byte OK = 1;
    public static final byte NONE = 2;
    public static final byte NORMAL = 0;
    public static final byte CHARACTER_CREATE = 1;
    /**
     * _mode takes the MSGBOX_ values; _modeIndex takes OK or CANCEL and is read only in
     * MSGBOX_NORMAL. NORMAL and CANCEL share the value 0, so passing NORMAL as the index gives the
     * cancel-only box.
     */
    private byte _mode;
    private byte _modeIndex;
    private String _title = "";
    private Pb2Layer _layer;
    /**
     * Flipped by the up and down keys in the two-button modes; set resets it to 0.
     */
    private int _yesno = 0;
    public static final byte MSGBOX_NORMAL = 0;
    public static final byte MSGBOX_YESNO = 1;
    public static final byte MSGBOX_MOREGAME = 2;
    public static final byte MSGBOX_NO = 3;
    public static final byte MSGBOX_BUYEXIT = 4;
    public static final byte MSGBOX_BUYBACK = 5;
    public static final byte MSGBOX_EXIT = 6;

    public MessageBox() {
    }

    public void draw(Drawer draw) {
        draw.eraseGameScreen(0x0);


        if (CONST.DRAW_MENUBG) {
            draw.drawImage(GlobalManager.getInstance().getResourceManager()._menuBack, draw.getCanvasHW(), draw.getCanvasHH(), 3);
        }

        // The popup sits 20 pixels above the vertical centre, and 30 more for the buy and exit
        // modes.
        int y = draw.getCanvasHH() - 20;

        if (_mode == MSGBOX_NORMAL) {
            if (_modeIndex == MessageBox.CANCEL) {
                _layer.setButtonStr(MLangHandler.get(153), "", "");

            } else if (_modeIndex == MessageBox.OK) {
                _layer.setButtonStr(MLangHandler.get(106), "", MLangHandler.get(152));
            }
        } else if (_mode == MSGBOX_YESNO) {
            _layer.setButtonStr(MLangHandler.get(95), "", MLangHandler.get(94));

        } else if (_mode == MSGBOX_MOREGAME) {
            _layer.setButtonStr(MLangHandler.get(330), "", MLangHandler.get(68));

        } else if (_mode == MSGBOX_NO) {
            _layer.setButtonStr("", "", MLangHandler.get(68));

        } else if (_mode == MSGBOX_BUYEXIT) {
            _layer.setButtonStr(MLangHandler.get(321), "", MLangHandler.get(68));
            y -= 30;

        } else if (_mode == MSGBOX_EXIT) {
            _layer.setButtonStr("", "", MLangHandler.get(68));
            y -= 30;

        } else if (_mode == MSGBOX_BUYBACK) {
            _layer.setButtonStr(MLangHandler.get(321), "", MLangHandler.get(152));
            y -= 30;

        }
        draw.drawPopup(_title, 0, y);
    }

    public byte keypress(int key) {
        byte ret = MessageBox.NONE;

        if (_mode == MSGBOX_NORMAL) {
            // The cancel-only box answers key 53 with CANCEL and ignores back.
            if (_modeIndex == MessageBox.CANCEL) {
                if (key == 53) {
                    ret = MessageBox.CANCEL;
                }
            } else if (_modeIndex == MessageBox.OK) {
                if (key == 53) {
                    ret = MessageBox.OK;
                } else if (key == -8) {
                    ret = MessageBox.CANCEL;
                }
            }
        } else if( (_mode == MSGBOX_YESNO) ||
                    (_mode == MSGBOX_MOREGAME) ||
                    (_mode == MSGBOX_NO) ||
                    (_mode == MSGBOX_BUYEXIT) ||
                    (_mode == MSGBOX_BUYBACK)){
            // Keys 50 and 56 flip _yesno between 0 and 1 and return NONE.
            if ((key == 50) || (key == 56)) {
                _yesno ^= 1;
            }
            else if (key == 53) {
                ret = MessageBox.OK;
            }
            else if (key == -8) {
                ret = MessageBox.CANCEL;
            }
        }
        else if( (_mode == MSGBOX_EXIT) )
        {
            // The exit box answers only the back key.
            if (key == -8) {
                ret = MessageBox.CANCEL;
            }
        }


        // Any unhandled key or mode gives NONE.
        return ret;
    }

    public void set(Pb2Layer layer, String msg_title, String msg_Text, byte mode, byte modeIndex) {
        _title = msg_title;
        _mode = mode;
        _modeIndex = modeIndex;
        _yesno = 0;
        _layer = layer;
        GlobalManager.getInstance().getDrawer().setPopup(msg_Text, (byte) 1);
    }
}
