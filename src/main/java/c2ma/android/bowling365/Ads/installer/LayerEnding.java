/*
 * Shows the end-of-game result screen for several bowling game modes and reacts to the confirm and
 * back keys on it. onShow reads the requested ending type and class from the game manager. On its
 * first call, proc turns that request mode into a matching result mode: it awards trophies,
 * unlocks missions, plays a sound and builds the multi-line result text. draw then paints the
 * screen for whichever result mode is current. setResultString stores the text in the drawer and
 * drawWin draws it, and the key handler goes back, rewinds, or sets up a new strike or 9-ball game
 * for a retry.
 */
package c2ma.android.bowling365.Ads.installer;

public class LayerEnding extends Pb2LayerMenu {

    public final static byte MOD_NONE = 0;

    /**
     * For qualification, tournament and battle, each success constant is its request constant plus
     * 1 and each failure constant is the request constant plus 2, which getResult relies on when
     * it adds offsets to the request mode.
     */
    public final static byte MOD_QUALIFICATION = 1;
    public final static byte MOD_QUALIFICATION_RESULT_S = 2;
    public final static byte MOD_QUALIFICATION_RESULT_F = 3;

    public final static byte MOD_TOURNAMENTLIST = 4;
    public final static byte MOD_TOURNAMENTLIST_RESULT_S = 5;
    public final static byte MOD_TOURNAMENTLIST_RESULT_F = 6;

    public final static byte MOD_BATTLE = 20;
    public final static byte MOD_BATTLE_RESULT_S = 21;
    public final static byte MOD_BATTLE_RESULT_F = 22;
    /**
     * Equals MOD_BATTLE plus 100, the offset getResult adds when a battle ends level on strikes.
     */
    public final static byte MOD_BATTLE_RESULT_TIE = 120;

    public final static byte MOD_SPECIAL_MISSION = 7;
    public final static byte MOD_SPECIAL_MISSION_RESULT_S = 8;
    public final static byte MOD_SPECIAL_MISSION_RESULT_S_TROPHY = 9;
    public final static byte MOD_SPECIAL_MISSION_RESULT_F = 10;
    public final static byte MOD_SPECIAL_STRIKE = 11;
    public final static byte MOD_SPECIAL_STRIKE_RESULT_S = 12;
    public final static byte MOD_SPECIAL_STRIKE_RESULT_F = 13;
    public final static byte MOD_SPECIAL_9BALL = 14;
    public final static byte MOD_SPECIAL_9BALL_RESULT_S = 15;
    public final static byte MOD_SPECIAL_9BALL_RESULT_F = 16;

    public final static byte MOD_QUICK = 23;
    public final static byte MOD_QUICK_RESULT_S = 24;

    /**
     * Holds the request mode set through onShow until proc replaces it with a result mode; the key
     * handler and drawMenuBody act only on result modes.
     */
    public byte _nCurMode;
    /**
     * Ending class from the game manager; in a tournament a value of 2 picks a different success
     * text, and the value is passed to setTrophy, which stores it plus one.
     */
    public byte _classChk;
    /**
     * Reset on each show so playResultSound plays at most one sound per showing.
     */
    public boolean _bSoundPlayed;
    public int _textIndex;
    private Gamer _player;
    /**
     * Last outcome of setTrophy, true when a new trophy was written into an empty slot.
     */
    boolean result = false;

    @Override
    public void onShow() {
        // Takes the ending type and class queued before navigating here; a retry in the key
        // handler queues a new type the same way before the game is shown again.
        setMode(_GM.getLayerEndingType(),_GM.getLayerEndingClass());
        _textIndex = 0;
        _title = MLangHandler.get(212);
        _bSoundPlayed = false;
    }

    @Override
    public void onHide() {

    }

    @Override
    public boolean Pb2KeyPressed(int iKeyInput) {
        int iKeyFinal = iKeyInput;

        // Key -11 is folded into -8 and the soft OK key into 53, so each pair shares one branch
        // below.
        if(iKeyFinal == -11) {
            iKeyFinal = -8;
        }
        if(iKeyFinal == (CONST.KEY_SOFT1_OK)) {
            iKeyFinal = 53;
        }

        switch(iKeyFinal) {
        // Confirm: leaves the result screen in a way chosen by the result mode; request modes and
        // unlisted modes do nothing.
        case 53:
            switch(_nCurMode) {
            case MOD_QUALIFICATION_RESULT_S:
                // Layer value 0 marks a passed qualification and 1 a failed one before going back.
                _GM.putLayerValue(0);
                _GM.naviBack();
                break;
            case MOD_QUALIFICATION_RESULT_F:
                _GM.putLayerValue(1);
                _GM.naviBack();
                break;

            // Both tournament outcomes rewind to the same target, 103.
            case MOD_TOURNAMENTLIST_RESULT_S:
                _GM.naviRewind(103);
                break;

            case MOD_TOURNAMENTLIST_RESULT_F:
                _GM.naviRewind(103);
                break;


            case MOD_SPECIAL_MISSION_RESULT_S:
            case MOD_SPECIAL_MISSION_RESULT_S_TROPHY:
            case MOD_SPECIAL_MISSION_RESULT_F:
                _GM.putLayerValue(2);
                _GM.naviBack();
                break;
            case MOD_SPECIAL_STRIKE_RESULT_S:
            case MOD_SPECIAL_9BALL_RESULT_S:
                _GM.putLayerValue(1);
                _GM.naviBack();
                break;
            case MOD_SPECIAL_STRIKE_RESULT_F:
                // retry the strike challenge
                _GM.putLayerValue(1);
                _GM.naviBack();
                // After going back, one more layer is popped and a new game is configured; the 200
                // passed here matches the score proc requires for strike success.
                _GM.naviPopLayer();

                _GM.setGameEnviroment(
                        _GM.getPlayer((byte) 0),
                        null,
                        7,
                        false,
                        10,
                        _GM.setPinsStatus(true),
                        (byte) 2,
                        200 );
                // Queues MOD_SPECIAL_STRIKE as the ending type, so when this layer is shown after
                // the new game, onShow starts again from the request mode and proc rechecks the
                // score.
                _GM.setLayerEndingType(MOD_SPECIAL_STRIKE);
                _GM.naviNext(5, 4 );
                break;
            case MOD_SPECIAL_9BALL_RESULT_F:
                // retry the 9-ball challenge
                _GM.putLayerValue(1);
                _GM.naviBack();
                // Same retry as the strike case, with 8, 9 and 180, where 180 matches the 9-ball
                // success threshold checked in proc.
                _GM.naviPopLayer();

                _GM.setGameEnviroment(
                        _GM.getPlayer((byte) 0),
                        null,
                        8,
                        false,
                        9,
                        _GM.setPinsStatus(true),
                        (byte) 2,
                        180 );
                _GM.setLayerEndingType(MOD_SPECIAL_9BALL);
                _GM.naviNext(5, 4 );
                break;
            case MOD_BATTLE_RESULT_S:
            case MOD_BATTLE_RESULT_F:
            case MOD_BATTLE_RESULT_TIE:
                _GM.naviBack();
                break;
            case MOD_QUICK_RESULT_S:
                // Quick games go back normally but move on to layer 113 when isDemo is set.
                if (!isDemo) {
                    _GM.naviBack();
                } else {
                    _GM.naviNext(113);
                }
                break;

            default:
                break;
            }
            break;
        // Back: only the two retry-failure modes respond, leaving with layer value 1 without
        // starting a new game; every other mode ignores the key.
        case -8:
            switch(_nCurMode) {
            case MOD_SPECIAL_9BALL_RESULT_F:
                _GM.putLayerValue(1);
                _GM.naviBack();
                break;
            case MOD_SPECIAL_STRIKE_RESULT_F:
                _GM.putLayerValue(1);
                _GM.naviBack();
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
        // Always reports the key as handled, including keys that had no effect.
        return true;
    }

    @Override
    public void draw() {
        // drawMenuTop supplies the y just below the header, which drawMenuBody uses as the top of
        // the result area.
        drawMenuBody(0, drawMenuTop());
        drawMenuButton();
    }


    public void drawWin(int contentHeight,int listY,
                        boolean display_for,boolean display_result) {
        drawWin(contentHeight, listY, display_for, display_result, MLangHandler.get(184));
    }

    /**
     * Draws the failure title centred at half of contentHeight, the lose image when ending art is
     * enabled and, if asked, the single-player result rows for player 0.
     */
    public void drawFail(int contentHeight,int listY, boolean display_result) {
        _cDrawer.drawString(MLangHandler.get(129),
                            _cDrawer.getCanvasHW(), contentHeight >> 1,
                            (byte) 1, 3 );

        if(CONST.DRAW_ENDING) _cDrawer.drawImage(_cResMgr._imgLose, 0, contentHeight,
                                     20 );

        if (display_result) {
            int notClearCount;
            int playerIndex = (0);
            notClearCount = notClear(playerIndex);
            drawEndingResult(_player, listY, notClearCount);
        }
    }

    /**
     * Like drawFail but keeps the y returned by drawEndingResult and writes the retry prompt one
     * font height plus 3 pixels below it, wrapped to the canvas width less 20.
     */
    public void drawFailRetry(int contentHeight,int listY, boolean display_result) {
        _cDrawer.drawString(MLangHandler.get(129),
                            _cDrawer.getCanvasHW(), contentHeight >> 1,
                            (byte) 1, 3 );

        if(CONST.DRAW_ENDING) _cDrawer.drawImage(_cResMgr._imgLose, 0, contentHeight,
                                     20 );

        if (display_result) {
            int notClearCount;
            int playerIndex = (0);
            notClearCount = notClear(playerIndex);
            listY = drawEndingResult(_player, listY, notClearCount);
        }
        int x = _cDrawer.getCanvasHW();
        int fontHeight = _cDrawer.fontHeight((byte) 1);
        _cDrawer.drawString(MLangHandler.get(327),
                            x, 3 + (listY + fontHeight),
                            _cDrawer.getCanvasW() - 20, _cDrawer.getCanvasH(),
                            (byte) 1, 17 );
    }

    /**
     * Draws the title centred at half of contentHeight, the win image, optional result rows for
     * player 0, and then the multi-line text that setResultString stored in the drawer, so
     * setResultString has to run before this is drawn with display_for set.
     */
    public void drawWin(int contentHeight,int listY,
            boolean display_for,boolean display_result,String str) {
        _cDrawer.drawString(str,
                _cDrawer.getCanvasHW(), contentHeight >> 1,
                (byte) 1, 3 );

        if(CONST.DRAW_ENDING) _cDrawer.drawImage(_cResMgr._imgWin, 0, contentHeight,
                                     20 );

        if (display_result) {
            int notClearCount;
            int playerIndex = (0);
            notClearCount = notClear(playerIndex);
            listY = drawEndingResult(_player, listY, notClearCount);
        }
        if(display_for) {
            // Leaves one line of space between the result rows and the text.
            listY += _cDrawer.fontHeight((byte) 1);
            if(CONST.DRAW_ENDING) {
                boolean change = false;
                int lineHeight = _cDrawer.getLeading((byte) 1);
                int savedLeading = lineHeight;
                // Space left between the text top and the bottom bar; for example a 320-high
                // canvas with text starting at 200 and a 40-high bar leaves 80 pixels.
                int limitHeight = _cDrawer.getCanvasH()-listY-CONST.MENU_BOTTOMBAR_HEIGHT;
                // shrink the line spacing until the text fits above the bottom bar or the spacing
                // reaches zero
                while(_cDrawer.getStringMultiLineHeight() > limitHeight && lineHeight > 0) {
                    lineHeight--;
                    change = true;
                    _cDrawer.setLeading((byte) 1, lineHeight);
                }
                _cDrawer.drawStringMultiLine(
                        _cDrawer.getCanvasHW(), listY,
                        (byte) 1,
                        17);
                // Restores the original spacing so later text drawn through the same drawer keeps
                // its normal leading.
                if(change) {
                    _cDrawer.setLeading((byte) 1, savedLeading);
                }
            }
            else {
                // Without ending art the text is drawn from the vertical centre of the canvas
                // instead of below the results.
                _cDrawer.drawStringMultiLine(
                        _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(),
                        (byte) 1,
                        17);
            }
        }
    }

    @Override
    public void drawMenuBody(int i, int listY) {
        // Clears the TBox registrations each frame so only the icons registered below stay active.
        MCanvas.TBox_InitAll();
        _cDrawer.eraseGameScreen(0);
        if (_cResMgr._menuBack != null) {
            _cDrawer.drawImage(_cResMgr._menuBack, _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH(), 3);
        }
        _cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
        // Content starts below the win image when ending art is drawn, otherwise 10 pixels under
        // the header; the two 2-pixel lines frame that gap.
        int contentY = listY + (CONST.DRAW_ENDING ? _cResMgr._imgWin.getHeight() : 10);
        _cDrawer.fillRect(0, listY - 2, _cDrawer.getCanvasW(), 2, 0xE9025E);
        _cDrawer.fillRect(0, contentY, _cDrawer.getCanvasW(), 2, 0xE9025E);
        switch (_nCurMode) {
        case MOD_QUALIFICATION_RESULT_S:
        case MOD_TOURNAMENTLIST_RESULT_S:
        case MOD_SPECIAL_STRIKE_RESULT_S:
        case MOD_SPECIAL_9BALL_RESULT_S:
            // listY is passed as contentHeight, so titles are centred at half the header's bottom
            // y, while contentY is where the result rows start.
            drawWin(listY, contentY, true, true, MLangHandler.get(184));
            break;
        case MOD_QUALIFICATION_RESULT_F:
        case MOD_TOURNAMENTLIST_RESULT_F:
            drawFail(listY, contentY, true);
            break;
        case MOD_SPECIAL_MISSION_RESULT_S:
        case MOD_SPECIAL_MISSION_RESULT_S_TROPHY:
            drawWin(listY, contentY, true, false);
            break;
        case MOD_SPECIAL_MISSION_RESULT_F:
            drawFail(listY, contentY, false);
            break;
        case MOD_SPECIAL_STRIKE_RESULT_F:
        case MOD_SPECIAL_9BALL_RESULT_F:
            // Retry modes also register a back icon, matching the choice the key handler offers
            // between retrying and leaving.
            _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
            drawFailRetry(listY, contentY, true);
            break;
        // Battle modes draw the default title and image without rows, then both players' rows;
        // winnerid 0, 1 or 2 picks the player order and header.
        case MOD_BATTLE_RESULT_S: {
            drawWin(listY, contentY, false, false);
            int count1 = notClear(0);
            int count2 = notClear(1);
            drawEndingMultiResult(_player, contentY, 0, count1, count2);
            break;
        }
        case MOD_BATTLE_RESULT_F: {
            drawWin(listY, contentY, false, false);
            int count1 = notClear(0);
            int count2 = notClear(1);
            drawEndingMultiResult(_player, contentY, 1, count1, count2);
            break;
        }
        case MOD_QUICK_RESULT_S:
            // Quick results pass an empty title and draw player 0's rows without the multi-line
            // text.
            drawWin(listY, contentY, false, true, "");
            break;
        case MOD_BATTLE_RESULT_TIE: {
            drawWin(listY, contentY, false, false);
            int count1 = notClear(0);
            int count2 = notClear(1);
            drawEndingMultiResult(_player, contentY, 2, count1, count2);
            break;
        }
        default:
            break;
        }
    }

    // counts the pins left standing over all frames of the given player
    public int notClear(int playerIndex){
        int firstFall, secFall;
        int counter;
        int score=0;

        // Each frame row holds knocked-down counts per roll, with -1 for a roll not made; the
        // tenth frame uses a third entry.
        int fallen[][] = LayerGame._cPlayers[playerIndex].getFallen();

        // Game type 8 counts nine frames, so the tenth-frame branch below never runs for it.
        if(_GM.getGameType()==8) {
            counter = 9;
        }
        else counter = 10;

        for (int i = 0; i < counter; i++) {
            // Each frame starts with 10 standing pins and loses the pins knocked down; rolls of 7
            // and 2 add 1.
            score+=10;

            firstFall=fallen[i][0];
            secFall=fallen[i][1];

            if(firstFall!=-1)
                score-=firstFall;

            if(secFall!=-1)
                score-=secFall;

            // A strike in the tenth frame resets the rack, so 10 more pins are counted, and
            // another 10 after a second strike; rolls 10, 10, 5 give 10-20+20-5 = 5.
            if(i==9 && fallen[i][0]==10) {
                score+=10;
                if(fallen[i][1]==10) score+=10;
                if(fallen[i][2]!=-1) score-=fallen[i][2];
            }
        }
        return score;
    }

    @Override
    public void proc() {
        // Only request modes have cases, so the first call converts the mode and later calls go
        // straight to the trophy check.
        switch(_nCurMode) {
        case MOD_QUICK:
            _nCurMode = MOD_QUICK_RESULT_S;
            break;
        case MOD_QUALIFICATION:
            if(_GM.isGameSuccess((byte) 0)) {
                _nCurMode = MOD_QUALIFICATION_RESULT_S;
                // Passing raises the license level and saves it at once; levels 1 to 3 pick the
                // text, any other level keeps the current text index.
                _player._nLocLicense++;
                _GM.savePlayerData();

                if (_player._nLocLicense == 1) {
                    _textIndex = 52;
                } else if (_player._nLocLicense == 2) {
                    _textIndex = 53;
                } else if (_player._nLocLicense == 3) {
                    _textIndex = 54;
                }
            } else {
                _nCurMode = MOD_QUALIFICATION_RESULT_F;
            }
            setResultString(MLangHandler.get(_textIndex));
            break;

        case MOD_TOURNAMENTLIST:
            // getResult maps the game outcome to the tournament success or failure mode; a tie on
            // strikes counts as a win in a tournament.
            int mode = getResult(MOD_TOURNAMENTLIST, true);
            _nCurMode = (byte)mode;
            if(_nCurMode == MOD_TOURNAMENTLIST_RESULT_S) {
                if(_classChk == 2) {
                    _textIndex = 215;
                } else{
                    _textIndex = 51;
                }

                result = setTrophy(_classChk);
                playResultSound(true);
            } else {
                playResultSound(false);
            }
            setResultString(MLangHandler.get(_textIndex));
            _GM._list.deleteList();
            break;

        case MOD_SPECIAL_MISSION:
            if(_GM.isGameSuccess((byte) 0)) {
                // When mission slot 11 is marked, success also awards mark 4, stored as trophy 5,
                // and uses the trophy variant of the result.
                if(_GM._nMissionData[11]==1) {
                    result = setTrophy((byte) 4);
                    _nCurMode = MOD_SPECIAL_MISSION_RESULT_S_TROPHY;
                    _textIndex = 49;
                }else{
                    _nCurMode = MOD_SPECIAL_MISSION_RESULT_S;
                    _textIndex = 48;
                }
                // Unlocks the following mission only if this is not the last one and it is still
                // locked, so a mission whose successor is already unlocked does not advance the
                // index or pass count.
                if(_GM._missionIndex != 11
                        && _GM._nMissionData[_GM._missionIndex+1] == 0) {
                    _GM._nMissionData[_GM._missionIndex+1] = 1;
                    _GM._missionIndex++;
                    _GM._missionPass++;
                    _GM.saveMission();
                }
                playResultSound(true);
            } else {
                _nCurMode = MOD_SPECIAL_MISSION_RESULT_F;
                playResultSound(false);
            }
            setResultString(MLangHandler.get(_textIndex));
            break;
        case MOD_SPECIAL_STRIKE:
            int destinationCount = _GM.getGameResult((byte) 0);
            // The strike challenge succeeds at a result of 200 or more and awards mark 5, stored
            // as trophy 6.
            if(destinationCount>=200) {
                result = setTrophy((byte) 5);
                _nCurMode = MOD_SPECIAL_STRIKE_RESULT_S;
                _textIndex = 50;
                playResultSound(true);
            } else {
                _nCurMode = MOD_SPECIAL_STRIKE_RESULT_F;
                playResultSound(false);
            }
            setResultString(MLangHandler.get(_textIndex));
            break;

        case MOD_SPECIAL_9BALL:
            int destination2 = _GM.getGameResult((byte) 0);
            // The 9-ball challenge needs 180 or more and awards no trophy.
            if(destination2>=180) {
                _nCurMode = MOD_SPECIAL_9BALL_RESULT_S;
                _textIndex = 184;
                playResultSound(true);
            } else {
                _nCurMode = MOD_SPECIAL_9BALL_RESULT_F;
                playResultSound(false);
            }
            setResultString(MLangHandler.get(_textIndex));
            break;

        case MOD_BATTLE:
            // Battles always play the success sound; the outcome becomes the success, failure or,
            // on equal strikes, the tie mode 120.
            int battleMode = getResult(MOD_BATTLE, false);
            playResultSound(true);
            _nCurMode = (byte)battleMode;
            break;

        }

        // award the all-class trophy once six trophies are held
        int count=0;
        // Counts held trophies over every slot but the last; when the sixth is found, mark 6 is
        // awarded, which setTrophy leaves alone if trophy 7 is already met first.
        int index = (_player._trophy.length-1);

        for(int i=0;i<index;i++){
            if(_player._trophy[i]._idxTrophy != -1)
                count++;

            if(count==6)
                result=setTrophy((byte) 6);
        }

        // The base class runs its own per-frame work after the mode has been settled.
        super.proc();
    }


    /**
     * Stores markIndex plus one in the first empty slot, stamped with the current date and saved.
     * It returns false without change if the same trophy is met first or no slot is empty; for
     * example setTrophy(5) writes 6.
     */
    public boolean setTrophy( byte markIndex ) {
        boolean result = false;
        byte trophyIndex = (byte)(markIndex+1);
        for(int i=0;i< _player._trophy.length;i++){
            if(_player._trophy[i]._idxTrophy==trophyIndex)
                break;

            if(_player._trophy[i]._idxTrophy==-1){
                result = true;
                _player._trophy[i]._idxTrophy = trophyIndex;
                _player._trophy[i]._strDate = CONST.dateToString(System.currentTimeMillis());
                _GM.savePlayerData();
                break;
            }
        }
        return result;
    }

    private void setMode(byte nLayerEndingType, int nLayerEndingClass) {
        // Binds the current player from the game manager; the trophy and result code reads this
        // field, so onShow has to run before proc.
        _player = _GM._player;
        _nCurMode = nLayerEndingType;
        _classChk = (byte) nLayerEndingClass;
    }

    private void setResultString(String str) {
        // Each extra message is prepended on its own line; a game score of 300 or more adds one.
        if(_player._nLocGamescore>=300)
            str = MLangHandler.get(335)+"\n"+str;

        // Special-game unlocks advance _specialIndex one step at a time; with 9 passes and index 0
        // both blocks fire in one call, leaving the second message on top.
        if(_GM._missionPass>=5 && MenuSpecialGame._specialIndex==0) {
            MenuSpecialGame._specialIndex=1;
            str = MLangHandler.get(80)+" "+MLangHandler.get(339) +"\n"+str;
        }
        if(_GM._missionPass>=9 && MenuSpecialGame._specialIndex==1) {
            MenuSpecialGame._specialIndex=2;
            str = MLangHandler.get(81)+" "+MLangHandler.get(339) +"\n" +str;
        }

        // Wraps the text to the canvas width and keeps it in the drawer for drawWin to draw.
        _cDrawer.setStringMultiLine(
                str,
                _cDrawer.getCanvasW(),
                (byte) 1);
    }

    private void playResultSound(boolean success) {
        if(!_bSoundPlayed) {
            if(success) {
                _cSoundPlayer.playSound(5);
            }else{
                _cSoundPlayer.playSound(6);
            }
            _bSoundPlayed = true;
        }
    }

    /**
     * Adds an offset to prevMode: results 0 and 10 give +2, 1 and 11 give +1, and 2 compares the
     * two players' strike totals, more strikes for player 0 giving +1, fewer +2, equal +1 for
     * tournaments and +100 otherwise. Other results return prevMode unchanged; MOD_BATTLE with
     * equal strikes returns 120.
     */
    public byte getResult(byte prevMode, boolean isTournament) {
        int mode = prevMode;
        int gameResult = _GM.getGameResult((byte) 0);
        if(gameResult == 0 || gameResult == 10) {
            mode += 2;
        } else if(gameResult == 1 || gameResult == 11) {
            mode += 1;
        } else if(gameResult == 2) {
            if(_GM.getPlayer((byte) 0)._nLocTotalstrike > _GM.getPlayer((byte) 1)._nLocTotalstrike) {
                mode += 1;
            } else if(_GM.getPlayer((byte) 0)._nLocTotalstrike < _GM.getPlayer((byte) 1)._nLocTotalstrike) {
                mode += 2;
            } else if(isTournament) {
                mode += 1;
            } else {
                mode += 100;
            }
        }
        return (byte)mode;
    }

    public int drawMultiResult(Gamer player,int x,int width,int y, int count,int height) {
        // Row spacing is a quarter of the given height capped at font 2's height minus one; a
        // height of 100 with a 20-pixel font gives 19. Returns the y below the fourth row.
        int space = (height>>2);
        if(space>_cDrawer.fontHeight((byte) 2)-1) space=_cDrawer.fontHeight((byte) 2)-1;
        drawDoubleString(MLangHandler.get(116), ""+player._name, x, y,width, (byte) 2);
        drawDoubleString(MLangHandler.get(159), ""+player._nLocTotalstrike, x, y+=space,width, (byte) 2);
        drawDoubleString(MLangHandler.get(196), ""+count, x, y+=space, width, (byte) 2);
        drawDoubleString(MLangHandler.get(334), ""+player._nLocGamescore, x, y+=space, width, (byte) 2);
        y+=space;
        return y;
    }

    public void drawEndingMultiResult(Gamer player,int listY, int winnerid, int count1, int count2) {
        int x;
        int boxWidth = _cDrawer.getCanvasW()-2*2;
        // The box is inset 2 pixels on each side and centred.
        x = _cDrawer.getCanvasHW()-boxWidth/2;
        int dlgX2 = x + boxWidth;
        drawResultBox(listY, _cDrawer.getCanvasW(), 70);
        // Without a player only the line from drawResultBox is drawn.
        if(player!=null) {
            // The winner's header and rows come first, then a 1-pixel divider and the other
            // player; a tie keeps player 0 first under a tie header. count1 always goes with
            // player 0 and count2 with the guest.
            if(winnerid==0) {
                _cDrawer.drawString(player._name+" - "+MLangHandler.get(147),
                        x, 2+listY+(_cDrawer.fontHeight((byte) 1)>>1), (byte) 1,
                        6);
                listY+=(_cDrawer.fontHeight((byte) 1))+5;
                // Half the height left above the bottom bar, less 3, goes to each player's rows.
                int divHeight = (_cDrawer.getCanvasH()-listY-_cResMgr._imgBottomBar.getHeight()-3)>>1;
                listY = drawMultiResult(player, x, boxWidth, listY, count1, divHeight);
                _cDrawer.fillRect(0, listY+2, _cDrawer.getCanvasW(), 1, 0xE9025E);
                drawMultiResult(GlobalManager.getInstance()._guest, x, boxWidth, listY+2, count2, divHeight);
            } else if(winnerid==1) {
                _cDrawer.drawString(
                        GlobalManager.getInstance()._guest._name+" - "+MLangHandler.get(147),
                        x, 2+listY+(_cDrawer.fontHeight((byte) 1)>>1), (byte) 1,
                        6);
                listY+=(_cDrawer.fontHeight((byte) 1))+5;
                int divHeight = (_cDrawer.getCanvasH()-listY-_cResMgr._imgBottomBar.getHeight()-3)>>1;
                listY = drawMultiResult(GlobalManager.getInstance()._guest, x, boxWidth, listY, count2, divHeight);
                _cDrawer.fillRect(0, listY+2, _cDrawer.getCanvasW(), 1, 0xE9025E);
                drawMultiResult(player, x, boxWidth, listY+2, count1, divHeight);
            }
            else { // tie
                _cDrawer.drawString(
                        MLangHandler.get(332),
                        x, 2+listY+(_cDrawer.fontHeight((byte) 1)>>1), (byte) 1,
                        6);
                listY+=(_cDrawer.fontHeight((byte) 1))+5;
                int divHeight = (_cDrawer.getCanvasH()-listY-_cResMgr._imgBottomBar.getHeight()-3)>>1;
                listY = drawMultiResult(player, x, boxWidth, listY, count1, divHeight);
                _cDrawer.fillRect(0, listY+2, _cDrawer.getCanvasW(), 1, 0xE9025E);
                drawMultiResult(GlobalManager.getInstance()._guest, x, boxWidth, listY+2, count2, divHeight);
            }
        }
    }

    public int drawEndingResult(Gamer player,int listY, int count) {
        int x;
        int boxWidth = _cDrawer.getCanvasW()-2*2;
        x = _cDrawer.getCanvasHW()-boxWidth/2;
        int dlgX2 = x + boxWidth;

        int boxHeight=_cDrawer.fontHeight((byte) 1);
        int space = _cDrawer.fontHeight((byte) 1);
        int gameType = _GM.getGameType();
        drawResultBox(listY, _cDrawer.getCanvasW(), (gameType==7 || gameType==8) ? 33 : 27);

        if(player != null) {
            // The target shown after the strike total is 4 when isDemo is set, 12 otherwise, and 9
            // for game type 8 in either case.
            int targetTotal = (isDemo)?4:12;
            if(_GM.getGameType()==8) {
                targetTotal=9;
            }
            _cDrawer.drawString(MLangHandler.get(195), 2, listY+2+(boxHeight>>1), (byte) 1, 6);
            // Rows step one font height less 2, and the first row sits 7 pixels lower to clear the
            // header line.
            space-=2;
            drawDoubleString(MLangHandler.get(159), "" + player._nLocTotalstrike+" "+MLangHandler.get(340)+" "+targetTotal, x, listY+=(7+space),boxWidth, (byte) 1);
            drawDoubleString(MLangHandler.get(196), count+"", x, listY+=space, boxWidth, (byte) 1);
            drawDoubleString(MLangHandler.get(334), "" + player._nLocGamescore, x,listY+=space, boxWidth, (byte) 1);
            // Game types 7 and 8 add a row for their own challenge score.
            if(gameType==7) {
                drawDoubleString(MLangHandler.get(150), "" +
                        player._nLocStrikeScore, x, listY+=space, boxWidth, (byte) 1);
            }
            else if(gameType==8) {
                drawDoubleString(MLangHandler.get(150), "" +
                        player._nLoc9BallScore, x, listY+=space, boxWidth, (byte) 1);
            }
        }
        // Returns the y of the last row drawn so callers can place text beneath it, or the input y
        // when player is null.
        return listY;
    }

    public void drawResultBox(int listY,int width, int height) {
        int fontHeight = _cDrawer.fontHeight((byte) 1);
        // Draws a 2-pixel line one font height plus 2 below listY across the full canvas width,
        // under the result header.
        _cDrawer.fillRect(0, listY+2+fontHeight, _cDrawer.getCanvasW(), 2, 0xE9025E);
    }

}
