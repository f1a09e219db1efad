/*
 * Holds one popup's mode, button style and message text, and draws it over a cleared screen. set
 * must run before draw, since draw writes soft-button labels onto the layer stored by set and
 * shows the popup text that set handed to the shared Drawer. keypress turns key codes into OK,
 * CANCEL or NONE according to the mode, and the owning layer decides what each result does.
 */
package c2ma.android.bowling365.Ads.wsvga1;

public class MessageBox {
    static public final byte MSGBOX_NORMAL = 0;            /* 한 개의 버튼. 멘트 보여주고 끝냄. */
    static public final byte MSGBOX_YESNO = 1;            /* 예, 아니오. 2개의 버튼.(구매시에는 예, 구매반환) */
    static public final byte MSGBOX_MOREGAME = 2;        /* 더게임 메뉴의 경우 */
    static public final byte MSGBOX_NO = 3;                /* 한 개의 버튼. 멘트 보여주고 끝냄. */
    static public final byte MSGBOX_BUYEXIT = 4;        /* 예, 아니오. 2개의 버튼.(게임 구매, 종료) */
    static public final byte MSGBOX_BUYBACK = 5;        /* 예, 아니오. 2개의 버튼.(게임 구매,반환) */
    static public final byte MSGBOX_EXIT = 6;            /* 한 개의 버튼. 게임종료 멘트 보여주고 끝냄. */

    /**
     * Results of keypress; NONE means no decision yet. NORMAL and CANCEL are both 0, so passing
     * CANCEL as modeIndex to set behaves as NORMAL.
     */
    static public final byte NONE = 0x02;
    static public final byte NORMAL = 0;
    static public final byte OK = 1;
    static public final byte CANCEL = 0;

    static public final byte CHARACTER_CREATE = 1;

    private byte _mode;
    private byte _modeIndex;
    /**
     * Flips between 0 and 1 on keys 50 and 56; set resets it to 0.
     */
    private int _yesno = 0;
    private String _title = "";
    private Pb2Layer _layer;


    public void draw(Drawer d) {
        // The screen is cleared, with the menu background image on top when CONST.DRAW_MENUBG is
        // set, before the popup is drawn.
        d.eraseGameScreen(0);
        if (CONST.DRAW_MENUBG) {
            ResourceManager rm = GlobalManager.getInstance().getResourceManager();
            d.drawImage(rm._menuBack, d.getCanvasHW(), d.getCanvasHH(), 3);
        }
        int sy = d.getCanvasHH();

        // Each mode chooses the labels of the left and right soft buttons on the owning layer,
        // with the middle label always empty.
        if(_mode == MSGBOX_NORMAL)
        {
            if(_modeIndex == NORMAL)
            {
                _layer.setButtonStr(MLangHandler.get(153), "", "");
            }
            else if(_modeIndex == OK)
            {
                _layer.setButtonStr(MLangHandler.get(106), "", MLangHandler.get(152));
            }
        }
        else if(_mode == MSGBOX_YESNO)
        {
            _layer.setButtonStr(MLangHandler.get(95), "", MLangHandler.get(94));	// yes no
        }
        else if(_mode == MSGBOX_MOREGAME)
        {
            _layer.setButtonStr(MLangHandler.get(330), "", MLangHandler.get(68)); // 구매하기 back
        }
        else if(_mode == MSGBOX_NO)
        {
            _layer.setButtonStr("", "", MLangHandler.get(68)); // back
        }
        else if(_mode == MSGBOX_BUYEXIT)
        {
            _layer.setButtonStr(MLangHandler.get(321), "", MLangHandler.get(68)); // 구매, 종료
            // The last three modes draw the popup 30 pixels higher than the others.
            sy -= 30;
        }
        else if(_mode == MSGBOX_EXIT)
        {
            _layer.setButtonStr("", "", MLangHandler.get(68)); // back
            sy -= 30;
        }
        else if(_mode ==  MSGBOX_BUYBACK)
        {
            _layer.setButtonStr(MLangHandler.get(321), "", MLangHandler.get(152)); // 구매, 확인
            sy -= 30;
        }

        // The popup is drawn 20 pixels above sy, using the text stored earlier by set.
        d.drawPopup(_title, 0, sy - 20);
    }

    public byte keypress(int keyCode) {
        // In NORMAL mode with modeIndex NORMAL, key 53 returns 0, the same value as CANCEL.
        if (_mode == MSGBOX_NORMAL) {
            if (_modeIndex == NORMAL) {
                if (keyCode == 53) return 0;
            } else if (_modeIndex == OK) {
                if (keyCode == 53) return OK;
                if (keyCode == -8) return CANCEL;
            }
        } else if (_mode == MSGBOX_YESNO || _mode == MSGBOX_MOREGAME || _mode == MSGBOX_NO
                || _mode == MSGBOX_BUYEXIT || _mode == MSGBOX_BUYBACK){
            // Keys 50 and 56 only flip _yesno and report NONE, so the caller takes no action.
            if (keyCode == 50 || keyCode == 56) {
                _yesno = _yesno ^ 1;
                return NONE;
            } else if (keyCode == 53) {
                return OK;
            } else if (keyCode == -8) {
                return CANCEL;
            }
        } else if (_mode == MSGBOX_EXIT) {
            // MSGBOX_EXIT answers only the back key -8, with CANCEL.
            if (keyCode == -8) return CANCEL;
        }
        return NONE;
    }

    public void set(Pb2Layer layer, String title, String msg, byte mode, byte modeIndex) {
        _title = title;
        _mode = mode;
        _modeIndex = modeIndex;
        _yesno = 0;
        // The layer is kept because draw sets its button labels.
        _layer = layer;

        Drawer d = GlobalManager.getInstance().getDrawer();
        // The message goes to the shared Drawer as popup text in font 1.
        d.setPopup(msg, (byte) 1);
    }
}
