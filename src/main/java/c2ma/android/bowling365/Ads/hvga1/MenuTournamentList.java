/*
 * Drives the tournament bracket screen through a small state machine held in _state: 0 shows the
 * bracket, 1 previews the next match, 2 and 3 cover a launched game, 4 means the player won and 5
 * means the player lost. The draw methods lay out player names in the left third of the canvas.
 * drawList draws every bracket connector, and drawRound overdraws the current player's winning
 * path. Key handlers move between states and start the game through _GM. proc then turns the game
 * result into state 4 or 5, records it in the shared list and saves player data. On screens too
 * short for all names, the bracket is split into two pages selected by _nPgeIndex.
 */
package c2ma.android.bowling365.Ads.hvga1;

public class MenuTournamentList extends Pb2LayerMenu {
    public static final byte MOD_MAIN = 0;
    public static final byte MOD_MATCH = 1;
    public static final byte MOD_LIST_GAME_CALL = 2;
    public static final byte MOD_LIST_RESULT = 3;
    public static final byte MOD_LIST_RESULT_S = 4;
    public static final byte MOD_LIST_RESULT_F = 5;
    public static final byte MOD_LIST_RESULT_TIE = 6;
    public static final byte MOD_LIST_RESULT_MEOUT_F = 7;
    public static final byte MOD_LIST_RESULT_GUESTOUT_F = 8;
    /**
     * Screen state: 0 bracket, 1 match preview, 2 game just launched, 3 waiting for the result, 4
     * won, 5 lost. States 0 and 4 share the same drawing and keys.
     */
    byte _state = 0;
    /**
     * Holds one of the MOD_ values above; keyPressedMatch passes _mode - 1 as the ending parameter
     * for the final round.
     */
    public byte _mode = 0;
    public boolean TOURNAMENT_SINGLE_SCREEN = false;
    /**
     * Bracket page in two-page layout: 0 shows the first half of the list, 1 the second. It is
     * ignored when TOURNAMENT_SINGLE_SCREEN is true.
     */
    private int _nPgeIndex;

    /**
     * Resets to the bracket view and reports the mode to _GM so that other layers see the same
     * value.
     */
    private void setMode(byte mode) {
        this._state = 0;
        this._mode = mode;
        this._GM.setLayerTournamentListMode(mode);
    }

    @Override
    public boolean Pb2KeyPressed(int key) {
        // Key -11 is handled as -8 and the soft OK key as 53, so each handler checks only the two
        // codes.
        if (key == -11) {
            key = -8;
        }
        if (key == CONST.KEY_SOFT1_OK) {
            key = 53;
        }
        switch (this._state) {
            case (byte) 0:
            case (byte) 4:
                keyPressedMain(key);
                break;
            case (byte) 1:
                keyPressedMatch(key);
                break;
            // Loss screen. -8 deletes the saved list and rewinds to navigator entry 12. 53 rewinds
            // to 103, pops this layer, re-applies the list's license and resets the list for a
            // retry. It then hands the license as a layer value to whatever onShow follows
            // naviNext(104).
            case (byte) 5:
                switch (key) {
                    case -8:
                        this._GM._list.deleteList();
                        this._GM.naviRewind(12);
                        break;
                    case 53:
                        this._GM.naviRewind(103);
                        this._GM.naviPopLayer();
                        int license = this._GM._list.getLicense();
                        this._GM._list.setLicense((byte) license);
                        this._GM._list.initForRetry((byte) 0);
                        this._GM.putLayerValue(license);
                        this._GM.naviNext(104);
                        break;
                }
        }
        return true;
    }

    /**
     * Draws one bracket connector: a horizontal run of width w at y, then a vertical run of h at
     * its right end. It runs down from y when up is true and up to y otherwise, so an even/odd
     * pair of connectors meets in the middle.
     */
    public void drawGraphLine(boolean up, int x, int y, int w, int h, int color) {
        if (up) {
            this._cDrawer.fillRect(x, y, w, 1, color);
            this._cDrawer.fillRect((x + w) - 1, y, 1, h, color);
            return;
        }
        this._cDrawer.fillRect(x, y, w, 1, color);
        this._cDrawer.fillRect((x + w) - 1, y - h, 1, h, color);
    }

    public void drawList(int gap, int lw, int top, boolean bg) {
        drawList(3, gap, lw, top, bg);
    }

    /**
     * Draws levels 0..depth of the bracket. Level i has length/2^i connectors spaced gap*2*2^i
     * apart and is shifted right by gap2 per level. Example: canvas width 320 and font height 16
     * (passed as gap) give bottom=106. Then (320-106-10)>>2 = 51, which is more than 32, so
     * gap2=32 and left starts at 81. gap halves to 8, so level 0 spacing is 16, one name row. With
     * 16 players, the levels hold 16, 8, 4 and 2 connectors.
     */
    public void drawList(int depth, int gap, int lw, int top, boolean bg) {
        int top2 = top;
        int bottom = this._cDrawer.getCanvasW() / 3;
        // Column width is the smaller of a quarter of the space right of the name column and twice
        // the row height.
        int gap2 = (((this._cDrawer.getCanvasW() - bottom) - 10) >> 2) > (gap << 1) ? gap << 1 : ((this._cDrawer.getCanvasW() - bottom) - 10) >> 2;
        int left = (bottom + lw) - gap2;
        gap /= 2;
        int i = 0;
        while (i <= depth) {
            int nL2 = 1;
            for (int j = 0; j < i; j++) {
                nL2 *= 2;
            }
            int nL22 = this._GM._list._characters.length / nL2;
            left += gap2;
            // Each level starts half a spacing further down, centring its connectors between the
            // pair it joins. At level 0, nL2/2 is 0, so nothing is added.
            top2 += (nL2 / 2) * gap;
            for (int k = 0; k < nL22; k++) {
                int flag = gap * 2 * nL2;
                if (this.TOURNAMENT_SINGLE_SCREEN) {
                    if (bg) {
                        drawOutLine(k % 2 == 0, left, (k * flag) + top2, gap2, flag / 2, 0);
                    } else {
                        drawGraphLine(k % 2 == 0, left, (k * flag) + top2, gap2, flag / 2, 8882055);
                    }
                } else if (this._nPgeIndex == 0) {
                    if (k < nL22 / 2) {
                        if (bg) {
                            drawOutLine(k % 2 == 0, left, (k * flag) + top2, gap2, flag / 2, 0);
                        } else {
                            drawGraphLine(k % 2 == 0, left, (k * flag) + top2, gap2, flag / 2, 8882055);
                        }
                    }
                } else if (this._nPgeIndex == 1 && k >= nL22 / 2) {
                    if (bg) {
                        drawOutLine(k % 2 == 0, left, (((k - (nL22 / 2)) * flag) + top2) + 0, gap2, flag / 2, 0);
                    } else {
                        drawGraphLine(k % 2 == 0, left, (((k - (nL22 / 2)) * flag) + top2) + 0, gap2, flag / 2, 8882055);
                    }
                }
            }
            i++;
        }
    }

    /**
     * Draws the name column and then the bracket. Names are cut to fit the left third, and the
     * current player's name sits on a highlight box. The bracket goes on in three passes: black
     * outlines, grey lines, then the player's winning path. The second argument becomes the
     * starting top before layout recomputes it.
     */
    public void drawMain(int left, int lw) {
        int top2 = lw;
        int hh = this._cDrawer.fontHeight((byte) 1);
        int left2 = this._cDrawer.getCanvasW() / 3;
        if (this._GM._list._characters != null) {
            if (this.TOURNAMENT_SINGLE_SCREEN) {
                // Centres 16 name rows (fontHeight << 4) in the area between the title and the
                // bottom bar, then moves down by half a font height so that rows are drawn at
                // their middle.
                top2 = (((((this._cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT) - CONST.MENU_TITLE_HEIGHT) - 10) - (this._cDrawer.fontHeight((byte) 1) << 4)) >> 1) + CONST.MENU_TITLE_HEIGHT + 5 + this._cDrawer.fontHalfHeight((byte) 1);
                for (int i = 0; i < this._GM._list._characters.length; i++) {
                    String strName = this._GM._list._characters[i]._player._name;
                    String strName2 = CONST.resetString(this._cDrawer, (byte) 1, strName, left2);
                    int strWidth = this._cDrawer.strWidth((byte) 1, strName2);
                    if (i == this._GM._list._me) {
                        this._cDrawer.drawFillRoundRect((left2 - strWidth) - 2, (top2 - (hh >> 1)) + (hh * i), strWidth + 4, hh, 16775798, 16777215);
                    }
                    this._cDrawer.drawString(strName2, left2, top2 + (hh * i), (byte) 1, 10);
                }
            } else {
                // Two-page layout centres 8 rows instead of 16 and shows entries _nPgeIndex*8 to
                // _nPgeIndex*8+7.
                top2 = (((((this._cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT) - CONST.MENU_TITLE_HEIGHT) - 10) - (this._cDrawer.fontHeight((byte) 1) << 3)) >> 1) + CONST.MENU_TITLE_HEIGHT + 5 + this._cDrawer.fontHalfHeight((byte) 1);
                for (int i2 = 0; i2 < this._GM._list._characters.length / 2; i2++) {
                    String strName3 = this._GM._list._characters[(this._nPgeIndex * 8) + i2]._player._name;
                    String strName4 = CONST.resetString(this._cDrawer, (byte) 1, strName3, left2);
                    int strWidth2 = this._cDrawer.strWidth((byte) 1, strName4);
                    if ((this._nPgeIndex * 8) + i2 == this._GM._list._me) {
                        this._cDrawer.drawFillRoundRect((left2 - strWidth2) - 2, (top2 - (hh >> 1)) + (hh * i2), strWidth2 + 4, hh, 16775798, 16777215);
                    }
                    this._cDrawer.drawString(strName4, left2, top2 + (hh * i2), (byte) 1, 10);
                }
            }
        }
        drawList(hh, 7, top2, true);
        drawList(hh, 7, top2, false);
        if (this._GM._list._characters != null) {
            // Indexes _characters without a null check, so drawMain needs a non-null list whenever
            // this line runs.
            drawRound(this._GM._list._characters[this._GM._list._me]._round, hh, 7, top2);
        }
        this._cDrawer.TBox_RegisterIcon(-2, this._cResMgr._imgIconBack, false);
        this._cDrawer.TBox_RegisterIcon(-1, this._cResMgr._imgIconConfirm, true);
    }

    /**
     * Offsets the start 10 pixels up on the smallest screen types and 10 down otherwise. It draws
     * the player block, then the guest block below it, moved by the height the first block
     * returned plus a small gap.
     */
    public void drawMatch(int lt) {
        if (CONST.bSubqcifHandset || CONST.bQcifLandscape) {
            lt += -10;
        } else {
            lt += 10;
        }
        lt += drawPlayerInfo(lt, this._GM._player, true, 1, true);
        drawPlayerInfo(CONST.bSubqcifHandset ? lt + 8 : lt + 12, this._GM._guest, true, 2, false);
        this._cDrawer.TBox_RegisterIcon(-2, this._cResMgr._imgIconBack, false);
        this._cDrawer.TBox_RegisterIcon(-1, this._cResMgr._imgIconConfirm, true);
    }

    @Override
    public void drawMenuBody(int lt, int mt) {
        MCanvas.TBox_InitAll();
        this._cDrawer.TBox_RegisterFullScreen(1);
        switch (this._state) {
            case (byte) 0:
            case (byte) 4:
                setButtonStr(MLangHandler.get(154), "", MLangHandler.get(152));
                drawMain(lt, mt);
                return;
            case (byte) 1:
                int mt3 = mt + CONST.MENU_ITEM_HEIGHT;
                setButtonStr(MLangHandler.get(154), "", this.buttonBack);
                drawMatch(mt3);
                return;
            case (byte) 5:
                // Loss screen text is centred horizontally and starts one font height above the
                // vertical centre.
                int t = this._cDrawer.getCanvasHH() - this._cDrawer.fontHeight((byte) 1);
                int lt2 = this._cDrawer.getCanvasHW();
                this._cDrawer.drawString(MLangHandler.get(327), lt2, t, this._cDrawer.getCanvasW() - 20, this._cDrawer.getCanvasH(), (byte) 1, 17);
                this._cDrawer.TBox_RegisterIcon(-2, this._cResMgr._imgIconBack, false);
                this._cDrawer.TBox_RegisterIcon(-1, this._cResMgr._imgIconConfirm, true);
                return;
            case (byte) 2:
            case (byte) 3:
                // While a game is running, the navigator has a next entry and nothing is drawn.
                // The bracket reappears once that entry is gone.
                if (!this._GM._cNavigator.haveNext()) {
                    setButtonStr(MLangHandler.get(154), "", this.buttonBack);
                    drawMain(lt, mt);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Draws a 3-pixel-wide band behind each stroke of drawGraphLine, so the coloured line has a
     * border. Here dest_y is the vertical length and destHeight is the fill colour.
     */
    public void drawOutLine(boolean up, int sx, int sy, int width, int dest_y, int destHeight) {
        if (up) {
            this._cDrawer.fillRect(sx - 1, sy - 1, width + 2, 3, destHeight);
            this._cDrawer.fillRect(((sx + width) - 1) - 1, sy - 1, 3, dest_y + 2, destHeight);
            return;
        }
        this._cDrawer.fillRect(sx - 1, sy - 1, width + 2, 3, destHeight);
        this._cDrawer.fillRect(((sx + width) - 1) - 1, (sy - dest_y) - 1, 3, dest_y + 2, destHeight);
    }

    public void drawRound(byte round, int gap, int lw, int top) {
        drawRound((int) round, gap, lw, top);
    }

    /**
     * Highlights winning paths up to the given round, using the same geometry as drawList. For
     * each connector k, findWinner gives the winner index. Dividing that index by 2^i gives the
     * connector slot the winner sits in at this level (for example, player 5 at level 2 is slot
     * 1). Only matches with _win == 1 are drawn, and their direction comes from _dir. The current
     * player's path uses a separate colour.
     */
    public void drawRound(int round, int gap, int lw, int top) {
        // A negative round draws nothing.
        if (round >= 0) {
            int left = this._cDrawer.getCanvasW() / 3;
            int lw2 = (((this._cDrawer.getCanvasW() - left) - 10) >> 2) > (gap << 1) ? gap << 1 : ((this._cDrawer.getCanvasW() - left) - 10) >> 2;
            int _left = (left + lw) - lw2;
            gap /= 2;
            int i = 0;
            while (i <= round) {
                int nL2 = 1;
                for (int j = 0; j < i; j++) {
                    nL2 *= 2;
                }
                int nL22 = this._GM._list._characters.length / nL2;
                _left += lw2;
                top += (nL2 / 2) * gap;
                for (int k = 0; k < nL22; k++) {
                    int nextUser = this._GM._list.findWinner(i, k);
                    if (nextUser >= 0) {
                        int uId;
                        int flag = gap * 2 * nL2;
                        int k2 = nextUser / nL2;
                        if (nextUser == this._GM._list._me) {
                            uId = 16776533;
                        } else {
                            uId = 16777215;
                        }
                        if (this._GM._list._characters[nextUser]._match[i]._win == 1) {
                            boolean up;
                            if (this._GM._list._characters[nextUser]._match[i]._dir == 0) {
                                up = true;
                            } else {
                                up = false;
                            }
                            if (this.TOURNAMENT_SINGLE_SCREEN) {
                                drawGraphLine(up, _left, (k2 * flag) + top, lw2, flag / 2, uId);
                            } else if (this._nPgeIndex == 0) {
                                if (k2 < nL22 / 2) {
                                    drawGraphLine(up, _left, (k2 * flag) + top, lw2, flag / 2, uId);
                                }
                            } else if (this._nPgeIndex == 1 && k2 >= nL22 / 2) {
                                drawGraphLine(up, _left, (((k2 - (nL22 / 2)) * flag) + top) + 0, lw2, flag / 2, uId);
                            }
                        } else if (this._GM._list._characters[nextUser]._match[i]._win == 2) {
                        }
                    }
                }
                i++;
            }
        }
    }

    public void keyPressedMain(int key) {
        switch (key) {
            case -8:
                this._GM.naviRewind(105);
                return;
            case 50:
            case 56:
                if (!this.TOURNAMENT_SINGLE_SCREEN) {
                    // Flips between page 0 and page 1.
                    this._nPgeIndex ^= 1;
                    return;
                }
                return;
            // Loads slot 0 with the current player and slot 1 with the opponent of their current
            // round. The extra value is license*4 + round + 1; for example, license 1 and round 2
            // give 7. Then it moves to the match preview.
            case 53:
                int nMeIndex = this._GM._list._me;
                byte nMatch = this._GM._list._characters[nMeIndex]._round;
                byte nOpIndex = this._GM._list._characters[nMeIndex]._match[nMatch]._matchplayer;
                this._GM.setPlayer((byte) 0, this._GM._list._characters[this._GM._list._me]._player);
                this._GM.setPlayer((byte) 1, this._GM._list._characters[nOpIndex]._player, (byte) ((this._GM._list._license * 4) + nMatch + 1));
                this._state = 1;
                return;
            default:
                return;
        }
    }

    public void keyPressedMatch(int key) {
        if (key == 53) {
            // Starts the game with the two players loaded by keyPressedMain. Moving to state 2
            // makes proc wait for the result.
            this._GM.setGameEnviroment(this._GM.getPlayer((byte) 0), this._GM.getPlayer((byte) 1), 3, false, 10, this._GM.setPinsStatus(true), (byte) 1, 0);
            // Round 3 is the last level drawn by the default drawList depth. It uses a separate
            // ending type and two navigator entries.
            if (this._GM._list._characters[this._GM._list._me]._round == (byte) 3) {
                this._GM.setLayerEndingType((byte) 4, this._mode - 1);
                this._GM.naviNext(5, 4);
            } else {
                this._GM.naviNext(4);
            }
            this._state = 2;
        } else if (key == -8) {
            this._state = 0;
        }
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onShow() {
        // A pending layer value becomes the mode, which also resets the state to the bracket view.
        if (this._GM.isLayerValue()) {
            setMode((byte) this._GM.popLayerValue());
        }
        this._title = MLangHandler.get(74);
        this._nPgeIndex = 0;
        // Single-screen layout is used when 16 font rows fit between the title and the bottom bar.
        // This class only ever sets the flag to true.
        if ((this._cDrawer.fontHeight((byte) 1) << 4) < (((this._cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT) - CONST.MENU_TITLE_HEIGHT) - 10)) {
            this.TOURNAMENT_SINGLE_SCREEN = true;
        }
        if (this.TOURNAMENT_SINGLE_SCREEN && this._GM._list._me > this._GM._list._characters.length / 2) {
            this._nPgeIndex = 1;
        }
    }

    @Override
    public void proc() {
        // Touch box 1 is fed in as key 50, the code keyPressedMain uses to flip pages.
        switch (MCanvas.tbox_ref) {
            case 1:
                keyPressed(50);
                break;
        }
        // Moving from 2 to 3 takes one extra proc call before the result is read.
        if (this._state == 2) {
            this._state = 3;
        } else if (this._state == 3) {
            // Results 0 and 10 are losses, and 1 and 11 are wins. For 2, the player wins if their
            // strike total is at least the guest's. Any other value keeps state 3, so the check
            // repeats on the next proc call.
            if (this._GM.getGameResult((byte) 0) == 0) {
                this._state = 5;
                this._GM._list.setResult((byte) 2);
            } else if (this._GM.getGameResult((byte) 0) == 1) {
                this._state = 4;
                this._GM._list.setResult((byte) 1);
            } else if (this._GM.getGameResult((byte) 0) == 2) {
                if (this._GM.getPlayer((byte) 0)._nLocTotalstrike >= this._GM.getPlayer((byte) 1)._nLocTotalstrike) {
                    this._state = 4;
                    this._GM._list.setResult((byte) 1);
                } else {
                    this._state = 5;
                    this._GM._list.setResult((byte) 2);
                }
            } else if (this._GM.getGameResult((byte) 0) == 10) {
                this._state = 5;
                this._GM._list.setResult((byte) 2);
            } else if (this._GM.getGameResult((byte) 0) == 11) {
                this._state = 4;
                this._GM._list.setResult((byte) 1);
            }
            this._GM.savePlayerData();
        }
    }
}
