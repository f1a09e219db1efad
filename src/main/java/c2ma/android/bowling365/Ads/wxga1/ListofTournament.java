/*
 * Runs a 16-entrant knockout bowling tournament. One slot holds the human player, and the other
 * fifteen are generated opponents whose names come from a 90-entry pool of used flags. createList
 * fills the slots and pairs round 0. After each human match, setResult records both sides, settles
 * the round's other matches with decideAIwinner, pairs the next round with matchPlayer, and saves.
 * Later pairings depend on findWinner counting the previous round's ROUND_WIN entries, so that
 * round must be fully decided first. saveList and loadList keep the bracket in a 326-byte record
 * per save slot, and the name pool in its own record.
 */
package c2ma.android.bowling365.Ads.wxga1;

public class ListofTournament {

    /**
     * Drawing side of a bracket line: matchPlayer gives the first of each pair PLACE_UP and the
     * second PLACE_DOWN.
     */
    public static final byte PLACE_UP = 0;
    public static final byte PLACE_DOWN = 1;

    /**
     * Values stored in each match's _win; NO_GAME also serves as round index 0 in createList and
     * initForRetry.
     */
    public static final byte NO_GAME = 0;
    public static final byte ROUND_WIN = 1;
    public static final byte ROUND_LOSE = 2;

    /**
     * Last outcomes written by setResult, always opposite to each other.
     */
    public byte playerResult = 0;
    public byte matchplayerResult = 0;

    /**
     * Slot of the human player in _characters, 0 to 15.
     */
    public int _me;
    public Character[] _characters;
    /**
     * Set as a side effect of geName's search; getNameIdxfromPool reads it back.
     */
    public int idxName = 0;

    /**
     * Tier 0 to 3, choosing the stats block and starting score range in createPlayer.
     */
    public byte _license;
    /**
     * One flag per name string, 1 while an opponent uses it; indices 0 to 54 serve sex 0 and 55 to
     * 89 serve sex 1.
     */
    public byte[] _dataNamePool = null;
    /**
     * Record size: 6 header bytes (flag, license, 4-byte _me) plus 16 characters × 20 bytes (team,
     * round, sex, face, 4-byte name index, 4 matches × 3 bytes) = 326.
     */
    final int RES_MAX = 326;

    public ListofTournament() {
        // 저장용 변수
        _characters = new Character[16];
        for (int i = 0; i < _characters.length; i++) {
            _characters[i] = new Character();
        }

        // Restores which names are taken; a missing record starts with every name free.
        _dataNamePool = CONST.loadFromRMS("namePool", 90);
        if (_dataNamePool == null) {
            _dataNamePool = new byte[90];

            for (int i = 0; i < _dataNamePool.length; i++) {
                _dataNamePool[i] = 0;
            }
        }

    }

    /**
     * Gives an opponent's starting average between from and to. Example: from 60, to 110, power 9,
     * spin 7, accuracy 7, random 10 gives diff 16 and adddiff 144/8 + 112/11 + 112/10 = 18 + 10 +
     * 11 = 39; random % 3 = 1 then yields 60 + 10 % 71 = 70. A result at or past a bound is moved
     * to within 4 of it.
     */
    public int aiAverage(int from, int to, byte power, byte spin, byte accuracy, int random) {
        int diff = (to - from) / 3;


        int adddiff = power * diff / (7 + (random % 3)) + spin * diff / (10 + (random % 3)) + accuracy * (diff) / (9 + (random % 3));
        int result = from + adddiff;
        // Residues 0 and 1 replace the stat-based value with a random offset; only residue 2 keeps
        // from + adddiff.
        if (random % 3 == 0) {
            result = from + (int) (random % (adddiff - from));
        } else if (random % 3 == 1) {
            result = from + (int) (random % (to - adddiff));
        }

        if (result >= to) {
            result = to - (int) (random % 5);

        }
        if (result <= from) {
            result = from + (int) (random % 5);

        }
        return result;
    }

    public void createList(Gamer _player) {

        // The human's slot is random, and teams are slots 0-7 and 8-15 (i / 8).
        _me = nextInt() % _characters.length;

        for (int i = 0; i < _characters.length; i++) {
            if (_me == i) {
                _characters[_me].init(_player, (byte) (i / 8), NO_GAME);
            } else {
                _characters[i].init(createPlayer(_license, true), (byte) (i / 8), NO_GAME);
            }
        }
        // Round 0 pairs neighbours: 0 with 1, 2 with 3, and so on.
        matchPlayer(NO_GAME);
    }

    /**
     * A null _name means sex, face and name are drawn at random. Otherwise the given values are
     * used, so loadList can rebuild an opponent from saved values. Stats depend only on these
     * inputs, which is why they are not saved.
     */
    public Gamer createPlayer(byte nLocLicense, byte idxSex, byte idxFace, String _name, boolean nFirst) {
        Gamer _player = CONST.createDefaultPlayer();
        if (_name == null) {
            long temp = nextInt();
            idxSex = (byte) (temp % 2);
            // Faces 0 to 8 belong to sex 0 and 9 to 17 to sex 1.
            idxFace = (byte) (temp % 9 + idxSex * 9);
            _name = getNamefromPool(idxSex);
        }
        _player._sex = idxSex;
        _player._idxFace = idxFace;
        _player._name = _name;

        // Seed made from the inputs plus every character code of the name, so equal inputs give
        // equal stats and average.
        int random = idxSex + idxFace + nLocLicense + _name.length();

        for (int i = 0; i < _name.length(); i++) {
            random += _name.charAt(i);
        }
        // Selects five consecutive table entries, read as power, spin, accuracy, material and
        // weight. Example: license 1 with random % 5 = 2 gives idx 15, which reads entries 15 to
        // 19. License 0 with residue 1 reads the same block as license 1 with residue 0.
        long idx = 5 * nLocLicense + 5 * (random % 5);
        _player._power = getPersonalData((byte) idx);
        _player._spin = getPersonalData((byte) (idx + 1));
        _player._accuracy = getPersonalData((byte) (idx + 2));


        _player._idexMaterial = getPersonalData((byte) (idx + 3));
        _player._idxWeight = getPersonalData((byte) (idx + 4));
        _player._nLocLicense = nLocLicense;
        // Only a fresh opponent gets a play count of 1 and a starting score from its license
        // range, e.g. 110 to 170 for license 1.
        if (nFirst) {
            int min = 0;
            int max = 0;


            _player._nLocPlaycount = 1;
            if (_player._nLocLicense == 0) {
                min = 60;
                max = 110;
            } else if (_player._nLocLicense == 1) {
                min = 110;
                max = 170;
            } else if (_player._nLocLicense == 2) {
                min = 170;
                max = 220;
            } else if (_player._nLocLicense == 3) {
                min = 210;
                max = 270;
            }

            int average = aiAverage(min, max, _player._power, _player._spin, _player._accuracy, random);

            _player._nLocTotalscore = average;
        }
        GlobalManager.initRandom();
        return _player;
    }

    public Gamer createPlayer(byte nLocLicense, boolean nFirst) {

        return createPlayer(nLocLicense, (byte) 0, (byte) 0, null, nFirst);
    }

    /**
     * Settles by coin flip every match of the round that the human is not in. round2 is 2 to the
     * power round, so max counts the remaining slots: 16, 8, 4 or 2.
     */
    public void decideAIwinner(byte round) {
        byte ptsum1, ptsum2;
        int round2 = 1;
        for (int i = 0; i < round; i++) {
            round2 *= 2;
        }
        int max = (_characters.length / round2);

        for (int i = 0; i < max; i += 2) {
            if (round == 0) {
                ptsum1 = (byte) (i);
                ptsum2 = (byte) (i + 1);
            } else {
                // Later rounds pair the i-th and (i+1)-th winners of the previous round in slot
                // order, as matchPlayer does.
                ptsum1 = (byte) findWinner(round - 1, i);
                ptsum2 = (byte) findWinner(round - 1, i + 1);
            }
            // The human's pair is left to setResult; a pair is also skipped when either side's
            // opponent entry equals its own index.
            if (ptsum1 == _me || ptsum1 == _characters[ptsum1]._match[round]._matchplayer || ptsum2 == _me || ptsum2 == _characters[ptsum2]._match[round]._matchplayer) {
                continue;
            }
            // The first of the pair wins on an even draw; the other always gets the opposite
            // value.
            byte result = (byte) ((nextInt() % 2 == 0) ? 1 : 2);

            _characters[ptsum1]._match[round]._win = result;

            _characters[ptsum2]._match[round]._win = (byte) ((result == 1) ? 2 : 1);

        }
    }

    /**
     * Frees every opponent's name in the pool and saves the pool, then releases the characters. It
     * zeroes this slot's record, so loadList reports no tournament.
     */
    public void deleteList() {
        int index = GlobalManager.getInstance().getSlot()._idxSlot;
        if (_characters != null) {
            if (_dataNamePool != null) {
                for (int i = 0; i < _characters.length; i++) {
                    if (i == _me) {
                        continue;
                    }
                    _dataNamePool[getNameIdxfromPool(_characters[i]._player._name)] = 0;
                }
                CONST.saveToRMS("namePool", _dataNamePool, 90);
            }
            if (_characters != null) {
                for (int i = 0; i < _characters.length; i++) {

                    _characters[i].delete();
                }
            }
        }
        byte[] _data = new byte[RES_MAX];
        for (int i = 0; i < _data.length; i++) {
            _data[i] = 0;
        }
        CONST.saveToRMS("tournament" + index, _data, _data.length);
    }

    /**
     * Returns the slot of the sum-th ROUND_WIN in round round1, counting from 0, or -1 when there
     * are fewer winners. Example: winners at slots 1, 2 and 5 make sum 2 return 5.
     */
    public int findWinner(int round1, int sum) {
        int sum2 = 0;
        for (int i = 0; i < _characters.length; i++) {
            if (_characters[i]._match[round1]._win == ROUND_WIN) {
                if (sum2 == sum) {
                    return i;
                } else {
                    sum2++;
                }
            }
        }
        return -1;
    }

    /**
     * With i = -1 and a name, searches the 91 strings from 220 upward, stores the match in idxName
     * and returns it as text. With a null name and i >= 0, returns the string at 220 + i. Any
     * other call returns null, and a failed search leaves idxName unchanged.
     */
    public String geName(int i, String sName) {
        if (i == -1 && sName != null) {

            for (int j = 0; j < 91; j++) {

                if (sName.equals(MLangHandler.get(j + 220))) {
                    idxName = j;
                    return Integer.toString(idxName);
                }
            }
        }
        if (sName == null && i >= 0) {
            return MLangHandler.get(i + 220);
        }
        return null;
    }

    public int getLicense() {
        return _license;
    }

    public int getNameIdxfromPool(String _name) {
        geName(-1, _name);
        return idxName;
    }

    /**
     * Draws until it finds a free index in the sex's range, marks it used and returns its string.
     * Hitting a used index clears that flag, so a later draw of the same index can claim it.
     */
    public String getNamefromPool(byte idxSex) {
        while (true) {
            byte ranName;
            if (idxSex == 1) {

                ranName = (byte) (55 + (byte) (nextInt() % 35));
            } else {
                ranName = (byte) (nextInt() % 55);
            }
            if (_dataNamePool[ranName] == 0) {
                _dataNamePool[ranName] = 1;
                return geName(ranName, null);
            }
            _dataNamePool[ranName] = 0;
        }
    }

    /**
     * Stats table of 20 blocks of five; idx must stay below 100.
     */
    public byte getPersonalData(byte idx) {
        byte[] _data = {9, 7, 7, 0, 3, 10, 8, 5, 0, 3, 8, 8, 7, 1, 2, 8, 8, 8, 0, 1, 8,
            7, 9, 0, 0, 9, 8, 7, 0, 3, 10, 7, 7, 0, 5, 9, 9, 6, 1, 4, 8, 7, 9, 0, 2, 8, 8,
            9, 1, 1, 9, 10, 7, 1, 3, 10, 8, 8, 1, 5, 9, 9, 8, 0, 3, 9, 10, 7, 0, 2, 8, 8,
            10, 1, 2, 10, 10, 8, 1, 5, 10, 10, 10, 1, 6, 10, 8, 9, 1, 5, 9, 9, 9, 1, 3, 9, 10, 10, 1, 3};
        byte result = _data[idx];
        return result;

    }

    /**
     * Resets each character for the round, then pairs round 0 neighbours again.
     */
    public void initForRetry(byte round) {
        for (int i = 0; i < _characters.length; i++) {
            _characters[i].initForRetry(round);
        }
        matchPlayer(NO_GAME);
    }

    /**
     * Returns false when the slot has no record or its first byte is 0. The read order must match
     * saveList's layout.
     */
    public boolean loadList() {
        int index = GlobalManager.getInstance().getSlot()._idxSlot;
        byte[] _data = CONST.loadFromRMS("tournament" + index, RES_MAX);
        byte round = 0;
        byte idxPlayerSex = 0;
        byte idxPlayerFace = 0;
        if (_data == null || _data[0] == 0) {
            return false;
        }
        int n = 1;
        _license = _data[1];
        n++;
        // _me is stored little-endian in bytes 2 to 5, so character data starts at offset 6.
        _me = CONST.read32_le(_data, n);
        n += 4;

        System.out.println();
        for (int i = 0; i < _characters.length; i++) {
            _characters[i]._team = _data[n++];
            _characters[i]._round = _data[n++];

            idxPlayerSex = _data[n++];


            idxPlayerFace = _data[n++];
            int idxPlayerName = CONST.read32_le(_data, n);
            n += 4;
            if (i == _me) {
                // Opponents are rebuilt from saved sex, face and name, which reproduces their
                // stats.
                _characters[i].init(GlobalManager._cRef._player, _data[n], _characters[i]._round);
            } else {
                _characters[i].init(createPlayer(_license, idxPlayerSex, idxPlayerFace, geName(idxPlayerName, null), true), _data[n], _characters[i]._round);
            }

            _characters[i]._match[0]._matchplayer = _data[n++];
            _characters[i]._match[0]._dir = _data[n++];
            _characters[i]._match[0]._win = _data[n++];

            _characters[i]._match[1]._matchplayer = _data[n++];
            _characters[i]._match[1]._dir = _data[n++];
            _characters[i]._match[1]._win = _data[n++];

            _characters[i]._match[2]._matchplayer = _data[n++];
            _characters[i]._match[2]._dir = _data[n++];
            _characters[i]._match[2]._win = _data[n++];


            _characters[i]._match[3]._matchplayer = _data[n++];
            _characters[i]._match[3]._dir = _data[n++];
            _characters[i]._match[3]._win = _data[n++];
        }

        round = _characters[_me]._round;
        byte oppositon = _characters[_me]._match[round]._matchplayer;

        GlobalManager._cRef.setPlayer((byte) 0, _characters[_me]._player);
        // The third argument is round + license × 4 + 1; for example, license 2 in round 1 gives
        // 10.
        GlobalManager._cRef.setPlayer((byte) 1, _characters[oppositon]._player, (byte) (round + (_license * 4) + 1));

        return true;
    }

    /**
     * Sets each pair's opponent and drawing side for the round. For rounds above 0, every pair of
     * the previous round needs a ROUND_WIN first.
     */
    public void matchPlayer(byte round) {
        byte ptsum1, ptsum2;
        int round2 = 1;
        for (int i = 0; i < round; i++) {
            round2 *= 2;
        }
        int max = (_characters.length / round2);

        for (int i = 0; i < max; i += 2) {
            if (round == 0) {
                ptsum1 = (byte) (i);
                ptsum2 = (byte) (i + 1);
            } else {
                ptsum1 = (byte) findWinner(round - 1, i);
                ptsum2 = (byte) findWinner(round - 1, i + 1);
            }
            _characters[ptsum1]._match[round]._matchplayer = ptsum2;
            _characters[ptsum1]._match[round]._dir = PLACE_UP;
            _characters[ptsum2]._match[round]._matchplayer = ptsum1;
            _characters[ptsum2]._match[round]._dir = PLACE_DOWN;

        }
    }

    public int nextInt() {

        return GlobalManager.getRandomValueAbs();

    }

    public void saveList() {
        if (_characters == null) {
            return;
        }
        byte[] _data = new byte[RES_MAX];

        _data[0] = 0X01;
        _data[1] = _license;
        // write32_le's return counts the bytes written, as in the loop below, so n ends at 6.
        int n = CONST.write32_le(_data, 1 + 1, _me);
        n += 2;

        for (int i = 0; i < _characters.length; i++) {

            _data[n] = _characters[i]._team;
            n++;

            _data[n] = _characters[i]._round;
            n++;
            _data[n] = _characters[i]._player._sex;
            n++;
            _data[n] = _characters[i]._player._idxFace;
            n++;
            // The name is stored as its index among the name strings.
            n += CONST.write32_le(_data, n, getNameIdxfromPool(_characters[i]._player._name));


            _data[n] = _characters[i]._match[0]._matchplayer;
            n++;
            _data[n] = _characters[i]._match[0]._dir;
            n++;
            _data[n] = _characters[i]._match[0]._win;
            n++;

            _data[n] = _characters[i]._match[1]._matchplayer;
            n++;
            _data[n] = _characters[i]._match[1]._dir;
            n++;
            _data[n] = _characters[i]._match[1]._win;
            n++;
            _data[n] = _characters[i]._match[2]._matchplayer;
            n++;
            _data[n] = _characters[i]._match[2]._dir;
            n++;
            _data[n] = _characters[i]._match[2]._win;
            n++;

            _data[n] = _characters[i]._match[3]._matchplayer;
            n++;
            _data[n] = _characters[i]._match[3]._dir;
            n++;
            _data[n] = _characters[i]._match[3]._win;
            n++;
        }
        int index = GlobalManager.getInstance().getSlot()._idxSlot;
        CONST.saveToRMS("tournament" + index, _data, n);
        if (_dataNamePool != null) {
            CONST.saveToRMS("namePool", _dataNamePool, 90);
        }
    }

    public void setLicense(byte license) {
        _license = license;
    }

    /**
     * Ignores anything but ROUND_WIN and ROUND_LOSE. On a win before the final, it settles the
     * rest of the round, pairs the next round, advances the player and saves. A loss changes
     * memory only.
     */
    public void setResult(byte result) {
        byte round = 0;
        byte matchplayer = 0;
        byte round2 = 0;


        round2 = _characters[_me]._round;
        round = _characters[_me]._round;
        matchplayer = _characters[_me]._match[round]._matchplayer;
        // Takes the latest player object so the save reflects the finished match.
        _characters[_me]._player = GlobalManager.getInstance().getPlayer((byte) 0);
        if (result == ROUND_WIN) {
            playerResult = ROUND_WIN;
            matchplayerResult = ROUND_LOSE;
        } else if (result == ROUND_LOSE) {
            playerResult = ROUND_LOSE;
            matchplayerResult = ROUND_WIN;

        } else {
            return;

        }
        _characters[_me]._match[round]._win = playerResult;
        _characters[matchplayer]._match[round]._win = matchplayerResult;

        // decideAIwinner must fill this round's other results before matchPlayer pairs its
        // winners.
        if (_characters[_me]._match[round]._win == ROUND_WIN) {
            byte tempRound = 0;
            switch (round) {
                case 0:
                    tempRound = 1;
                    break;
                case 1:
                    tempRound = 2;
                    break;
                case 2:
                    tempRound = 3;
                    break;
                default:
                    tempRound = round2;
                    break;
            }
            // Round 3 is the final; winning it only saves.
            if (round != 3) {
                decideAIwinner(round);
                matchPlayer(tempRound);
                _characters[_me]._round = tempRound;
            }
            saveList();
        } else if (_characters[_me]._match[round]._win == ROUND_LOSE) {
        }
    }
}
