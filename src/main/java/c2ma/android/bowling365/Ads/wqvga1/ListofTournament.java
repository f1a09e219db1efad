/*
 * Runs a 16-entrant, four-round knockout bowling bracket in which the human sits at a random index
 * and every other slot holds a generated AI. createList or loadList fills _characters, and
 * matchPlayer pairs each round's entrants, using findWinner on the previous round's results.
 * setResult records the human's game, lets decideAIwinner settle the other pairs at random, then
 * advances the bracket. saveList, loadList and deleteList persist the bracket for each save slot.
 * AI stats come from a fixed table, picked by license and by a sum over gender, face and name
 * characters, and names are drawn from a pool whose in-use flags are stored separately.
 */
package c2ma.android.bowling365.Ads.wqvga1;

public class ListofTournament {
    public static final byte PLACE_UP = 0;

    public static final byte PLACE_DOWN = 1;

    public static final byte NO_GAME = 0;

    public static final byte ROUND_WIN = 1;

    public static final byte ROUND_LOSE = 2;

    /**
     * Sixteen entrants; createList gives indices 0-7 team 0 and indices 8-15 team 1.
     */
    public Character[] _characters;

    public byte _license;

    /**
     * Index in _characters of the human player.
     */
    public int _me;

    /**
     * Outcome codes (ROUND_WIN or ROUND_LOSE) that setResult last wrote for the human and the
     * opponent.
     */
    public byte playerResult = 0;

    public byte matchplayerResult = 0;

    /**
     * Index from the latest successful geName search; a failed search leaves it unchanged, so
     * getNameIdxfromPool then returns the earlier value.
     */
    public int idxName = 0;

    /**
     * One flag per name index, 1 while the name is held by an entrant; stored as "namePool" in 90
     * bytes.
     */
    public byte[] _dataNamePool = null;

    /**
     * Sums to 326, exactly what saveList writes: a flag byte, a license byte, 4 bytes for _me,
     * then 16 entrants of 20 bytes each (team, round, sex, face, a 4-byte name index, and three
     * bytes for each of four rounds).
     */
    final int RES_MAX = 112 + 13 + 1 + 90 + 110;

    /**
     * Derives an AI's total score. Example: min 110, max 170, power 8, spin 8, accuracy 7, step 2
     * gives qGap 20 and weighted 160/9 + 160/12 + 140/11 = 17 + 13 + 12 = 42, so 152. When step %
     * 3 is 0 or 1, a step-based offset replaces this estimate.
     */
    public int aiAverage(int minScore, int maxScore, byte Power, byte Spin,
                         byte accuracy, int step) {
        int qGap = (maxScore - minScore) / 3;
        int weighted = Power * qGap / (step % 3 + 7) + Spin * qGap
                / (step % 3 + 10) + qGap * accuracy / (step % 3 + 9);

        int average = minScore + weighted;
        if (step % 3 == 0) {
            // Java's % takes the sign of the dividend, so a non-negative step gives a non-negative
            // offset even when weighted is below minScore.
            average = step % (weighted - minScore) + minScore;
        } else if (step % 3 == 1) {
            average = step % (maxScore - weighted) + minScore;
        }

        // Results at or past a bound are pulled back inside, e.g. max 170 with step 13 turns 175
        // into 170 - 3 = 167.
        if (average >= maxScore) {
            average = maxScore - (step % 5);
        }

        if (average <= minScore) {
            average = minScore + (step % 5);
        }

        return average;
    }

    /**
     * _license must already be set, because every AI is built with it and given an estimated
     * score.
     */
    public void createList(Gamer me) {
        _me = nextInt() % _characters.length;

        for (int i = 0; i < _characters.length; i++) {
            if (_me == i) {
                _characters[_me].init(me, (byte) (i / 8), (byte) 0);
            } else {
                _characters[i].init(createPlayer(_license, true),
                        (byte) (i / 8), (byte) 0);
            }
        }

        // Round 0 pairs neighbours: 0 with 1, 2 with 3, and so on.
        matchPlayer((byte) 0);
    }

    /**
     * A null name means a random entrant: random gender, face 0-8 for gender 0 or 9-17 for gender
     * 1, and a pooled name. Stats and the estimated score depend only on license, gender, face and
     * name, so loadList rebuilds the same AI from the saved fields.
     */
    public Gamer createPlayer(byte lecnse, byte gender, byte idexFace,
                              String name, boolean estiScore) {
        Gamer player = CONST.createDefaultPlayer();
        if (name == null) {
            int step = nextInt();
            gender = (byte) (step % 2l);
            idexFace = (byte) (step % (9l) + (9) * gender);
            name = getNamefromPool(gender);
        }
        player._sex = gender;
        player._idxFace = idexFace;
        player._name = name;

        // This sum picks one of five stat records and also drives aiAverage.
        int step = (int) (lecnse + gender + idexFace + name.length());
        for (int i = 0; i < name.length(); i++) {
            step += (name.charAt(i));
        }
        // Each record is five bytes (power, spin, accuracy, material, weight). License L starts at
        // record L and step % 5 adds up to four records, e.g. license 2 with step 13 gives 10 + 15
        // = 25.
        int dataIndex = 5 * (lecnse) + step % 5 * 5;

        player._power = getPersonalData((byte) (dataIndex));
        player._spin = getPersonalData((byte) (1 + dataIndex));
        player._accuracy = getPersonalData((byte) (2 + dataIndex));
        player._idexMaterial = getPersonalData((byte) (3 + dataIndex));
        player._idxWeight = getPersonalData((byte) (4 + dataIndex));
        player._nLocLicense = lecnse;
        // A license outside 0-3 leaves both bounds at 0.
        if (estiScore) {
            player._nLocPlaycount = 1;
            int minScore = 0, maxScore = 0;
            if (player._nLocLicense == 0) {
                minScore = 60;
                maxScore = 110;
            } else if (player._nLocLicense == 1) {
                minScore = 110;
                maxScore = 170;
            } else if (player._nLocLicense == 2) {
                minScore = 170;
                maxScore = 220;
            } else if (player._nLocLicense == 3) {
                minScore = 210;
                maxScore = 270;
            }

            player._nLocTotalscore = aiAverage(minScore, maxScore,
                    player._power, player._spin, player._accuracy, step);
        }
        GlobalManager.initRandom();
        return player;
    }

    public Gamer createPlayer(byte lecnse, boolean estiScore) {
        return createPlayer(lecnse, (byte) (0), (byte) 0, null, estiScore);
    }

    /**
     * Without a stored pool, every name starts free.
     */
    public ListofTournament() {
        _characters = new Character[16];
        for (int i = 0; i < _characters.length; i++) {
            _characters[i] = new Character();
        }

        _dataNamePool = CONST.loadFromRMS("namePool", 45 * 2);
        if (_dataNamePool == null) {
            _dataNamePool = new byte[45 * 2];
            for (int i = 0; i < _dataNamePool.length; i++) {
                _dataNamePool[i] = 0;
            }
        }
    }

    /**
     * Settles each pair in the round that does not involve the human with a coin flip from
     * nextInt(). It rebuilds pairs as matchPlayer does, so for rounds above 0 all of the previous
     * round's ROUND_WIN marks must already be set.
     */
    public void decideAIwinner(byte round) {
        int preRound = round - 1;
        int temp = 1;
        // temp becomes 2^round, then the number of entrants left in this round: 16, 8, 4 or 2.
        for (int i = 0; i < round; i++)
            temp *= (int) 2;
        temp = _characters.length / temp;
        for (int i = 0; i < temp; i += 2) {

            int player1 = 0;
            int player2 = 0;

            if (round == 0) {
                player1 = i;
                player2 = i + 1;
                preRound = 0;
            } else {
                player1 = findWinner(preRound, i);
                player2 = findWinner(preRound, i + 1);
            }

            // Pairs that include the human are left to setResult.
            if (player1 == _me || player1 == _characters[player1]._match[round]._matchplayer
                    || player2 == _me || player2 == _characters[player2]._match[round]._matchplayer)
                continue;

            if (nextInt() % 2 == 0) {
                _characters[player1]._match[round]._win = ROUND_WIN;
                _characters[player2]._match[round]._win = ROUND_LOSE;
            } else {
                _characters[player1]._match[round]._win = ROUND_LOSE;
                _characters[player2]._match[round]._win = ROUND_WIN;
            }
        }
    }

    /**
     * Frees the pool names held by AI entrants, saves the pool, releases the entrants and
     * overwrites this slot's record with 326 zero bytes. loadList then sees a 0 flag and reports
     * no saved bracket.
     */
    public void deleteList() {
    	int currentSlot =GlobalManager.getInstance().getSlot()._idxSlot;
        if (_characters != null) {
            if (_dataNamePool != null) {
                for (int i = 0; i < _characters.length; i++) {
                    if (i != _me)
                        _dataNamePool[getNameIdxfromPool(_characters[i]._player._name)] = 0;
                }
                CONST.saveToRMS("namePool", _dataNamePool, 45 * 2);
            }
            if (_characters != null)
                for (int i = 0; i < _characters.length; i++) {
                    _characters[i].delete();
                }
        }
        byte[] temp = new byte[RES_MAX];
        for (int i = 0; i < temp.length; i++) {
            temp[i] = 0;
        }
        CONST.saveToRMS("tournament" + currentSlot, temp,
                temp.length);
    }

    /**
     * Returns the index of the step-th ROUND_WIN entrant in the round, counting from 0 in index
     * order, or -1 if there are fewer. Example: winners at 1, 2 and 5 with step 2 give 5.
     */
    public int findWinner(int round, int step) {
        int count = 0;
        for (int i = 0; i < _characters.length; i++) {
            if (_characters[i]._match[round]._win == ROUND_WIN) {
                if (count == step) {
                    return i;
                } else
                    count++;
            }
        }
        return -1;
    }

    /**
     * With namePlace -1 and a name, it searches MLangHandler strings from 220 onwards, stores the
     * matching index in idxName and returns it as text. With a null name and namePlace >= 0, it
     * returns the string at 220 + namePlace. Anything else, or a failed search, gives null.
     */
    public String geName(int namePlace, String playername) {
        if (namePlace == -1 && playername != null) {
            for (int i = 0; i < 45 * 2 + 1; ++i) {
                if (playername.equals(MLangHandler.get(i + 220)) == true) {
                    idxName = i;
                    return Integer.toString(i);
                }
            }
        } else if (playername == null && namePlace >= 0) {
            return MLangHandler.get(namePlace + 220);
        }
        return null;
    }

    public int getLicense() {
        return _license;
    }

    /**
     * Maps a name back to its index through geName's side effect on idxName; saveList stores this
     * index.
     */
    public int getNameIdxfromPool(String version) {
        geName(-1, version);
        return idxName;
    }

    /**
     * Draws indices until a free flag turns up: gender 1 uses 55-89, otherwise 0-54. The free flag
     * is set to 1, while a flag found taken is cleared before the next draw.
     */
    public String getNamefromPool(byte gender) {
        while (true) {
            int its = 0;
            if (gender == 1) {
            	its =  (byte)((byte) (nextInt() % (35)) + 45 + 10);//45+10==55~89
            }else{
            	its =  (byte)(nextInt() % (55));//0~54
            }

            if (_dataNamePool[its] == 0) {
                _dataNamePool[its] = 1;
                return geName(its, null);
            } else
                _dataNamePool[its] = 0;
        }
    }

    /**
     * 100 bytes, 20 records of five; licenses 0-3 reach at most index 15 + 20 + 4 = 39.
     */
    public byte getPersonalData(byte personChearacter) {
        byte[] data = new byte[] { 9, 7, 7, 0, 3, 10, 8, 5, 0, 3, 8, 8, 7, 1,
                2, 8, 8, 8, 0, 1, 8, 7, 9, 0, 0, 9, 8, 7, 0, 3, 10, 7, 7, 0,
                5, 9, 9, 6, 1, 4, 8, 7, 9, 0, 2, 8, 8, 9, 1, 1, 9, 10, 7, 1, 3,
                10, 8, 8, 1, 5, 9, 9, 8, 0, 3, 9, 10, 7, 0, 2, 8, 8, 10, 1, 2,
                10, 10, 8, 1, 5, 10, 10, 10, 1, 6, 10, 8, 9, 1, 5, 9, 9, 9, 1,
                3, 9, 10, 10, 1, 3 };
        return data[personChearacter];
    }

    /**
     * Resets every entrant for the given round and re-pairs round 0.
     */
    public void initForRetry(byte round) {
        for (int i = 0; i < _characters.length; i++) {
            _characters[i].initForRetry(round);
        }
        matchPlayer((byte) 0);
    }

    /**
     * Reads the layout saveList writes and returns false when no record exists or its first byte
     * is 0. AIs are rebuilt through createPlayer, while the human takes the player held by
     * GlobalManager._cRef.
     */
    public boolean loadList() {
    	int currentSlot =GlobalManager.getInstance().getSlot()._idxSlot;
        boolean result = false;

        byte[] temp = CONST.loadFromRMS("tournament"  
                + currentSlot, RES_MAX);

        if (temp != null) {
            int i = 0;

            if (temp[i] == 0) {
                return result;
            }

            i += 1;
            _license = temp[i];
            i += 1;
            _me = CONST.read32_le(temp, i);
            i += 4;
            System.out.println();
            for (int j = 0; j < _characters.length; j++) {
                _characters[j]._team = temp[i];
                i++;
                _characters[j]._round = temp[i];
                i++;
                byte gender = temp[i];
                i++;
                byte index = temp[i];
                i++;
                int nameIndex = CONST.read32_le(temp, i);
                i += 4;
                if (j == _me)
                    _characters[j].init(GlobalManager._cRef._player, temp[i],
                            _characters[j]._round);
                else
                    _characters[j].init(
                            createPlayer(_license, gender, index,
                                    geName(nameIndex, null), true),
                            temp[i], _characters[j]._round);
                _characters[j]._match[0]._matchplayer = temp[i];
                i++;
                _characters[j]._match[0]._dir = temp[i];
                i++;
                _characters[j]._match[0]._win = temp[i];
                i++;
                _characters[j]._match[1]._matchplayer = temp[i];
                i++;
                _characters[j]._match[1]._dir = temp[i];
                i++;
                _characters[j]._match[1]._win = temp[i];

                i++;

                _characters[j]._match[2]._matchplayer = temp[i];
                i++;
                _characters[j]._match[2]._dir = temp[i];
                i++;
                _characters[j]._match[2]._win = temp[i];

                i++;
                _characters[j]._match[3]._matchplayer = temp[i];
                i++;
                _characters[j]._match[3]._dir = temp[i];
                i++;
                _characters[j]._match[3]._win = temp[i];
                i++;

            }

            // Slot 1 receives the human's current opponent with playerRound + _license * 4 + 1,
            // e.g. round 2 under license 1 gives 7.
            byte playerRound = _characters[_me]._round;
            int player = _characters[_me]._match[playerRound]._matchplayer;

            GlobalManager._cRef.setPlayer((byte) 0,
                    _characters[_me]._player);
            GlobalManager._cRef.setPlayer((byte) 1,
                    _characters[player]._player, (byte) (playerRound + _license * 4 + 1));

            result = true;
        }
        return result;
    }

    /**
     * Sets _matchplayer and _dir for each pair: the first of each pair gets PLACE_UP and its
     * partner PLACE_DOWN. Later rounds pair the 0th with the 1st winner, the 2nd with the 3rd, and
     * so on; round 3 has 16 / 8 = 2 entrants.
     */
    public void matchPlayer(byte round) {
        int preRound = round - 1;
        int temp = 1;
        for (int i = 0; i < round; i++)
            temp *= 2;

        temp = _characters.length / temp;
        for (int i = 0; i < temp; i += 2) {

            int player1 = 0;
            int player2 = 0;

            if (round == 0) {
                player1 = i;
                player2 = i + 1;
            } else {
                player1 = findWinner(preRound, i);
                player2 = findWinner(preRound, i + 1);
            }

            _characters[player1]._match[round]._matchplayer = (byte) (player2);
            _characters[player1]._match[round]._dir = PLACE_UP;

            _characters[player2]._match[round]._matchplayer = (byte) (player1);

            _characters[player2]._match[round]._dir = PLACE_DOWN;

        }

    }

    /**
     * Every random draw in this class goes through GlobalManager here.
     */
    public int nextInt() {
        return GlobalManager.getRandomValueAbs();
    }

    /**
     * Stores the name as its pool index rather than as text; nothing is written when _characters
     * is null.
     */
    public void saveList() {
        if (_characters != null) {
            byte[] temp = new byte[RES_MAX];
            int i = 0;
            temp[i] = 1;
            ++i;
            temp[i] = _license;
            ++i;
            /** saving me */
            i += CONST.write32_le(temp, i, (int) _me);

            for (int j = 0; j < _characters.length; j++) {
                temp[i] = _characters[j]._team;
                i++;
                temp[i] = _characters[j]._round;
                i++;
                temp[i] = _characters[j]._player._sex;
                i++;
                temp[i] = _characters[j]._player._idxFace;
                i++;
                i += CONST.write32_le(temp, i,
                        (int) getNameIdxfromPool(_characters[j]._player._name));
                temp[i] = _characters[j]._match[0]._matchplayer;
                i++;

                temp[i] = _characters[j]._match[0]._dir;
                i++;
                temp[i] = _characters[j]._match[0]._win;
                i++;
                temp[i] = _characters[j]._match[1]._matchplayer;
                i++;

                temp[i] = _characters[j]._match[1]._dir;
                i++;
                temp[i] = _characters[j]._match[1]._win;
                i++;
                temp[i] = _characters[j]._match[2]._matchplayer;
                i++;

                temp[i] = _characters[j]._match[2]._dir;
                i++;
                temp[i] = _characters[j]._match[2]._win;
                i++;
                temp[i] = _characters[j]._match[3]._matchplayer;
                i++;

                temp[i] = _characters[j]._match[3]._dir;
                i++;
                temp[i] = _characters[j]._match[3]._win;
                i++;
            }
            CONST.saveToRMS("tournament"
                    + GlobalManager.getInstance().getSlot()._idxSlot, temp, i);
            if (_dataNamePool != null) {
                CONST.saveToRMS("namePool", _dataNamePool,
                        45 * 2);
            }
        }
    }

    public void setLicense(byte license) {
        _license = license;
    }

    /**
     * win 1 means the human won, 2 that the opponent won; any other value only refreshes the
     * human's player. A win in rounds 0-2 settles the other pairs, pairs the next round and
     * advances the human; every win is saved, but a loss is kept only in memory.
     */
    public void setResult(byte win) {
        byte playerRound = _characters[_me]._round;
        byte hold = _characters[_me]._round;
        int player = _characters[_me]._match[playerRound]._matchplayer;

        // Refreshed first, so later saves hold the human's current stats.
        _characters[_me]._player = GlobalManager.getInstance().getPlayer(
                (byte) 0);

        if (win == 1) {
            playerResult = ROUND_WIN;
            matchplayerResult = ROUND_LOSE;
        } else if (win == 2) {
            playerResult = ROUND_LOSE;
            matchplayerResult = ROUND_WIN;
        } else
            return;

        _characters[_me]._match[playerRound]._win = playerResult;
        _characters[player]._match[playerRound]._win = matchplayerResult;

        if (_characters[_me]._match[playerRound]._win == ROUND_WIN) {
            // hold becomes playerRound + 1; after a round-3 win it stays 3 and the bracket does
            // not advance.
            if (playerRound == 0) {
                hold = 1;
            } else if (playerRound == 1)
                hold = 2;
            else if (playerRound == 2)
                hold = 3;
            if (playerRound != 3) {
                decideAIwinner(playerRound);
                matchPlayer(hold);
                _characters[_me]._round = hold;
            }
            saveList();
        } else if (_characters[_me]._match[playerRound]._win == ROUND_LOSE) {
        }

    }
}
