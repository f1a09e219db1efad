/*
 * Runs the tournament-mode menu with three sheets chosen by _state. Sheet 0 offers two buttons,
 * sheet 1 is the qualification screen and sheet 2 picks a new or continued tournament. Keys and
 * touch boxes (mapped in proc to a selection plus key 53) go to the handler for the current sheet.
 * That handler either moves between sheets through setSheetMode or starts a game or navigator step
 * through _GM. Flags _bMaster, _bWarnNewChallenge and _bContinue put a popup or message box on top
 * of a sheet, and that overlay takes the keys until it is dismissed.
 */
package c2ma.android.bowling365.Ads.hvga1;

public class MenuTournamentMode extends Pb2LayerMenu {
    public static final byte MOD_MAIN = 0;
    public static final byte MOD_QUALIFICATION = 1;
    public static final byte MOD_TOURNAMENT = 2;
    /**
     * When false, sheet 2 shows the "no saved tournament" message instead of its buttons.
     */
    private boolean _bContinue = true;
    /**
     * While true, a popup is shown on the main sheet, and only key 53 or -8 clears it.
     */
    private boolean _bMaster;
    /**
     * While true, a message box asks whether to replace the saved tournament.
     */
    private boolean _bWarnNewChallenge;
    /**
     * Button selected on sheet 2: 0 starts a new tournament, 1 continues the saved one. It is
     * toggled with XOR.
     */
    private int _idxTournament = 0;
    private Gamer _player;
    private byte _state = 0;
    private int goalScore;

    public MenuTournamentMode() {
        this._strIdx = new int[]{73, 74};
    }

    /**
     * Switching to sheet 1 prepares the license popup; switching to sheet 2 resets the overlay
     * flag and the selection. A redraw is always requested.
     */
    private void setSheetMode(byte mode) {
        this._state = mode;
        if (this._state == 1) {
            this._cDrawer.setPopup(MLangHandler.get(this._player._nLocLicense + 41), this._cDrawer.getCanvasW() - 20, (byte) 1);
        } else if (this._state == 2) {
            this._bContinue = true;
            this._idxTournament = 0;
        }
        CONST.bRedraw = true;
    }

    @Override
    public boolean Pb2KeyPressed(int key) {
        if (key == -11) {
            key = -8;
        }
        // While the master popup is up, no sheet handler runs.
        if (this._bMaster) {
            if (key == 53 || key == -8) {
                this._bMaster = false;
            }
        } else {
            switch (this._state) {
                case (byte) 0:
                    keyPressedMain(key);
                    break;
                case (byte) 1:
                    keyPressedQualification(key);
                    break;
                case (byte) 2:
                    keyPressedTournament(key);
                    break;
            }
            return true;
        }
        return true;
    }

    public void drawMain(int lt, int mt) {
        // Buttons are placed in two columns centred at a quarter and three quarters of the width.
        // The number of rows is rounded up, so 2 labels give 1 row. The mt passed in is replaced
        // so the rows are centred vertically.
        int row = (this._strIdx.length >> 1) + (this._strIdx.length % 2);
        mt = ((this._cDrawer.getCanvasH() - (CONST.MENU_ITEM_HEIGHT * row)) >> 1) + (CONST.MENU_BUTTON_HEIGHT >> 1);
        for (int i = 0; i < this._strIdx.length; i++) {
            int x = this._cDrawer.getCanvasW() >> 2;
            if (i % 2 == 1) {
                x += this._cDrawer.getCanvasHW();
            }
            drawMenuButton(MLangHandler.get(this._strIdx[i]), x, mt, (byte) 0, false, i);
            if (i % 2 == 1) {
                mt += CONST.MENU_ITEM_HEIGHT;
            }
        }
        int yPadding = 20;
        if (this._bMaster) {
            this._cDrawer.drawPopup(MLangHandler.get(this._strIdx[0]), lt, mt - yPadding);
        } else {
            this._cDrawer.TBox_RegisterIcon(-2, this._cResMgr._imgIconBack, false);
        }
    }

    @Override
    public void drawMenuBody(int lt, int mt) {
        setButtonStr("");
        mt += CONST.MENU_ITEM_HEIGHT;
        MCanvas.TBox_InitAll();
        switch (this._state) {
            case (byte) 0:
                drawMain(lt, mt);
                return;
            case (byte) 1:
                drawQualification(this._player, lt, mt);
                return;
            case (byte) 2:
                drawTournament(lt, mt);
                return;
            default:
                return;
        }
    }

    public void drawQualification(Gamer player, int lt, int mt) {
        this._cDrawer.drawString(MLangHandler.get(77), this._cDrawer.getCanvasHW(), mt, (byte) 0, 17);
        int mt2 = mt + (this._cDrawer.fontHeight((byte) 0) + 5);
        // License text entry is license + 131, and it is shown both as a line and as a popup at
        // the bottom.
        String str = MLangHandler.get((player._nLocLicense + 130) + 1);
        this._cDrawer.drawString(str, this._cDrawer.getCanvasHW(), mt2, (byte) 0, 17);
        this._cDrawer.drawPopup(str, lt, this._bottom_y - this._cDrawer.getPopupHeight());
        this._cDrawer.TBox_RegisterIcon(-2, this._cResMgr._imgIconBack, false);
        this._cDrawer.TBox_RegisterIcon(-1, this._cResMgr._imgIconConfirm, true);
    }

    public void drawTournament(int lt, int mt) {
        // Either overlay replaces the buttons, and only the confirm icon is registered. The back
        // icon is added only when the buttons are drawn.
        if (this._bWarnNewChallenge) {
            this._cMessageBox.draw(this._cDrawer);
            drawMenuTop();
            this._cDrawer.TBox_RegisterIcon(-1, this._cResMgr._imgIconConfirm, true);
        } else {
            if (!this._bContinue) {
                this._cMessageBox.draw(this._cDrawer);
                drawMenuTop();
                this._cDrawer.TBox_RegisterIcon(-1, this._cResMgr._imgIconConfirm, true);
                return;
            }
            int[] _idx = new int[]{75, 76};
            int row = (_idx.length >> 1) + (_idx.length % 2);
            mt = ((this._cDrawer.getCanvasH() - (CONST.MENU_ITEM_HEIGHT * row)) >> 1) + (CONST.MENU_BUTTON_HEIGHT >> 1);
            for (int i = 0; i < _idx.length; i++) {
                int x = this._cDrawer.getCanvasW() >> 2;
                if (i % 2 == 1) {
                    x += this._cDrawer.getCanvasHW();
                }
                drawMenuButton(MLangHandler.get(_idx[i]), x, mt, (byte) 0, false, i);
                if (i % 2 == 1) {
                    mt += CONST.MENU_ITEM_HEIGHT;
                }
            }
        }
        this._cDrawer.TBox_RegisterIcon(-2, this._cResMgr._imgIconBack, false);
    }

    public void keyPressedMain(int key) {
        super.prekeyPressed(key);
        switch (key) {
            case -8:
                // Sends 1 back to the previous layer as a layer value before leaving.
                this._GM.putLayerValue(1);
                this._GM.naviBack();
                return;
            case 53:
                switch (this._select) {
                    case (byte) 0:
                        // Qualification opens only for licenses below 3; otherwise the master
                        // popup is shown.
                        if (this._player._nLocLicense < 3) {
                            setSheetMode((byte) 1);
                            return;
                        } else {
                            this._cDrawer.setPopup(MLangHandler.get(214), this._cDrawer.getCanvasW(), (byte) 1);
                            this._bMaster = true;
                            return;
                        }
                    case (byte) 1:
                        setSheetMode((byte) 2);
                        return;
                    default:
                        return;
                }

            default:
                return;
        }
    }

    public void keyPressedQualification(int key) {
        if (key == CONST.KEY_SOFT1_OK) {
            key = 53;
        }
        switch (key) {
            case -8:
                setSheetMode((byte) 0);
                return;
            case 53:
                // Qualification is a single-player game, so the guest is cleared. The target score
                // rises with license: 0→120, 1→150, 2→180. keyPressedMain opens this sheet only
                // below license 3, so one of the three branches is normally taken.
                this._GM._guest = null;
                if (this._player._nLocLicense == 0) {
                    this.goalScore = 120;
                } else if (this._player._nLocLicense == 1) {
                    this.goalScore = 150;
                } else if (this._player._nLocLicense == 2) {
                    this.goalScore = 180;
                }
                this._GM.setGameEnviroment(this._GM.getPlayer((byte) 0), null, 3, false, 10, this._GM.setPinsStatus(true), (byte) 2, this.goalScore);
                this._GM.setLayerEndingType((byte) 1);
                this._GM.naviNext(5, 4);
                return;
            default:
                return;
        }
    }

    public void keyPressedTournament(int key) {
        if (this._bWarnNewChallenge) {
            byte res = this._cMessageBox.keypress(key);
            // Key -11 always counts as cancel in the warning box, whatever the box returned.
            // Result 1 confirms the warning.
            if (key == -11) {
                res = (byte) 0;
            }
            if (res == (byte) 1) {
                this._GM._list.deleteList();
                this._GM.naviNext(103);
                this._bWarnNewChallenge = false;
            } else if (res == (byte) 0) {
                this._bWarnNewChallenge = false;
            }
        } else if (!this._bContinue) {
            // The message box result 0 dismisses the message and brings back the buttons.
            if (this._cMessageBox.keypress(key) == 0) {
                this._bContinue = true;
            }
        } else {
            if (key == -11) {
                key = -8;
            }
            if (key == CONST.KEY_SOFT1_OK) {
                key = 53;
            }
            switch (key) {
                case -8:
                    setSheetMode((byte) 0);
                    return;
                case 50:
                case 56:
                    this._idxTournament ^= 1;
                    return;
                case 53:
                    switch (this._idxTournament) {
                        case 0:
                            // loadList returning true means a saved tournament exists. Starting a
                            // new one then asks before naviNext(103) discards it.
                            if (this._GM._list.loadList()) {
                                this._cMessageBox.set(this, null, MLangHandler.get(328), (byte) 1, (byte) 0);
                                this._title = MLangHandler.get(75);
                                this._bWarnNewChallenge = true;
                                return;
                            }
                            this._GM.naviNext(103);
                            return;
                        case 1:
                            if (this._GM._list.loadList()) {
                                // Passes the saved license as a layer value to the screen that
                                // follows the 103 and 104 steps.
                                this._GM.putLayerValue(this._GM._list._license);
                                this._GM.naviNext(103, 104);
                                return;
                            }
                            this._bContinue = false;
                            this._cMessageBox.set(this, null, MLangHandler.get(78), (byte) 0, (byte) 0);
                            this._title = MLangHandler.get(76);
                            return;
                        default:
                            return;
                    }
                default:
                    return;
            }
        }
    }

    @Override
    public void onShow() {
        // A pending layer value selects the starting sheet. Overlay flags are cleared after
        // setSheetMode, so reopening never shows a leftover popup.
        if (this._GM.isLayerValue()) {
            this._state = (byte) this._GM.popLayerValue();
        }
        this._player = this._GM._player;
        setSheetMode(this._state);
        this._title = MLangHandler.get(74);
        this._bMaster = false;
        this._bWarnNewChallenge = false;
    }

    @Override
    public void proc() {
        super.proc();
        if (this._state == 2) {
            // Any touch box other than -10 is taken as a button press. On sheet 2 it sets the
            // tournament choice, on other sheets the menu selection, and then it sends key 53.
            if (MCanvas.tbox_ref != -10) {
                this._idxTournament = (byte) MCanvas.tbox_ref;
                keyPressed(53);
                return;
            }
            return;
        } else if (MCanvas.tbox_ref != -10) {
            this._select = (byte) MCanvas.tbox_ref;
            keyPressed(53);
            return;
        } else {
            return;
        }
    }
}
