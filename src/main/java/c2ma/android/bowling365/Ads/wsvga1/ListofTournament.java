/*
 * Runs a 16-entrant single-elimination tournament in which one slot is the human player and the
 * rest are generated opponents. createList, or loadList for a saved run, fills _characters and
 * pairs round 0 through matchPlayer. After each human match, setResult records the result,
 * decideAIwinner settles the other pairs of that round, and matchPlayer pairs the winners for the
 * next round before saveList writes the state. Opponent stats come from a fixed table indexed by a
 * sum over name, sex, face and license, so a saved opponent is rebuilt from its sex, face and name
 * index alone. Names are drawn from a 90-slot in-use pool persisted under "namePool".
 */
package c2ma.android.bowling365.Ads.wsvga1;

public class ListofTournament
{
    /**
     * Side of a bracket pair: the first entrant of each match gets PLACE_UP and its opponent gets
     * PLACE_DOWN.
     */
    public final static byte PLACE_UP = 0;
    public final static byte PLACE_DOWN = 1;
    
    /**
     * Results stored in a match's _win; findWinner counts only ROUND_WIN, so any other value
     * leaves an entrant out of the next round.
     */
    public final static byte ROUND_WIN = 1;
    public final static byte ROUND_LOSE = 2;
    
    public final static byte NO_GAME = 0;

    /**
     * Bracket slots, 16 of them (RES_MAX / 20); a slot's position is its id in every _matchplayer
     * byte.
     */
    public Character[] _characters;
    /**
     * Slot index of the human player, chosen at random by createList or read back by loadList.
     */
    public int _me;
    public byte _license;
    
    /**
     * Outcome of the human's last reported match, and the opposite outcome given to the opponent.
     */
    public byte playerResult = 0;
    public byte matchplayerResult = 0;
    
    /**
     * Side result of geName lookups: the pool index of the last name found, read back by
     * getNameIdxfromPool, so a name that is not found leaves the previous value.
     */
    public int idxName = 0;
    /**
     * One flag per name index, 1 while a generated entrant uses that name; indices 0..54 are drawn
     * for sex 0 and 55..89 for sex 1.
     */
    public byte[] _dataNamePool = null;
    
    /**
     * Size of the saved record: 6 header bytes plus 20 bytes per entrant, 6 + 16 * 20 = 326, which
     * is also why RES_MAX / 20 gives the entrant count of 16.
     */
    final int RES_MAX;
    
    /**
     * Derives a generated opponent's average inside [min, max]: a third of the range is scaled by
     * power, spin and aim with divisors that shift by seed % 3, and seed % 3 of 0 or 1 then
     * re-picks the value from a seed remainder. Example: min 60, max 110, power 9, spin 7, aim 7,
     * seed 32 gives width 16 and 16*9/9 + 16*7/12 + 16*7/11 = 16 + 9 + 10 = 35, so 95 is returned
     * unchanged because 32 % 3 is 2.
     */
    public int aiAverage(int min, int max, byte power, byte spin, byte aim, int seed)
    {
        int m_width = (max - min) / 3;
        int initialAverage =   (m_width * power / (7 + seed % 3)) +
                    (m_width * spin / (10 + seed % 3)) +
                    (m_width * aim / (9 + seed % 3));
        
        int retAverage = min + initialAverage;

        if (seed % 3 == 0)
        {
            retAverage = min + seed % (initialAverage - min);
        }
        else if (seed % 3 == 1)
        {
            retAverage = min + seed % (max - initialAverage);
        }

        // A result at or past either bound is pulled back inside by up to 4 points using seed % 5.
        if (retAverage >= max)
        {
            retAverage = max - seed % 5;
        }
        if (retAverage <= min)
        {
            retAverage = min + seed % 5;
        }

        return retAverage;

    }
    
    /**
     * Allocates the 16 entrant slots and restores the name pool; with no stored pool every name
     * starts free.
     */
    public ListofTournament()
    {
        RES_MAX = 326;
        _characters = new Character [RES_MAX / 20];
        for (int i = 0; i < _characters.length; i++)
        {
            _characters [i] = new Character();
        }
        
        _dataNamePool = CONST.loadFromRMS("namePool", 90);
        if (_dataNamePool == null)
        {
            _dataNamePool = new byte [90];
            for (int i = 0; i < _dataNamePool.length; i++)
            {
                _dataNamePool [i] = 0;
            }
        }
    }
    
    /**
     * Starts a new bracket: the human takes the slot nextInt() % 16, every other slot gets a
     * freshly generated opponent scored at the current _license, and round 0 is paired. Nothing is
     * saved here.
     */
    public void createList(Gamer mePlayer)
    {
        int aiCnt = RES_MAX / 20;
        _me = nextInt() % aiCnt;
        
        for (int ai = 0; ai < aiCnt; ai++)
        {
            if (_me == ai)
            {
                // ai / 8 puts slots 0..7 in team 0 and slots 8..15 in team 1.
                _characters [_me].init(mePlayer, (byte)(ai / (aiCnt / 2)), (byte)0);
            }
            else
            {
                _characters [ai].init(createPlayer(_license, true), (byte)(ai / (aiCnt / 2)), (byte)0);
            }
        }
        
        matchPlayer((byte)0);
    }
    
    /**
     * Pairs the entrants of a round. Round r has 16 / 2^r players: round 0 pairs slots (0,1),
     * (2,3) and so on, and later rounds pair the previous round's winners by rank, so winners 0
     * and 1 meet, then 2 and 3. Every match of prevRound must already hold a ROUND_WIN, or
     * findWinner returns -1 and the indexing below fails.
     */
    public void matchPlayer(byte round)
    {
        int prevRound = round - 1;
        int numOfGamers = 1;
        
        for (int i = 0; i < round; i++)
        {
            numOfGamers *= 2;
        }
        
        numOfGamers = _characters.length / numOfGamers;
        
        for (int group = 0; group < numOfGamers; group += 2)
        {
            int find1, find2;
            
            if (round == 0)
            {
                find1 = group;
                find2 = group + 1;
            }
            else
            {
                find1 = findWinner(prevRound, group);
                find2 = findWinner(prevRound, group + 1);
            }
            
            // Both sides record each other, so an entrant's opponent for a round is read from its
            // own _match entry.
            _characters [find1]._match [round]._matchplayer = (byte)find2;
            _characters [find1]._match [round]._dir = PLACE_UP;
            
            _characters [find2]._match [round]._matchplayer = (byte)find1;
            _characters [find2]._match [round]._dir = PLACE_DOWN;
            
        }
        
    }
    
    /**
     * Releases the names of all generated entrants, saves the pool, deletes the entrants, and
     * overwrites this save slot's record with zeros; the zero first byte makes loadList report no
     * saved tournament.
     */
    public void deleteList()
    {
        
    	int mySlot=GlobalManager.getInstance().getSlot()._idxSlot;
    	if (_characters != null )
        {         
            if ( _dataNamePool != null )
            {
                for (int i = 0; i < _characters.length; i++)
                {
                    if ( i != _me )
                    {
                        // The human's slot is skipped because its name was not taken from the
                        // pool.
                        _dataNamePool [ getNameIdxfromPool(_characters [i]._player._name) ] = 0;
                    }
                }
                
                CONST.saveToRMS("namePool", _dataNamePool, 90);
            }
            if ( _characters != null )
            {
                for (int i = 0; i < _characters.length; i++)
                {
                        _characters[i].delete ();
                }
            }
        }
        
        byte dataTemp[] =  new byte[RES_MAX];
        for ( int i = 0; i < dataTemp.length; i++ )
        	dataTemp[i] = 0;

        CONST.saveToRMS("tournament"+mySlot, dataTemp, dataTemp.length);
    }
    
    /**
     * Returns the slot of the rank-th winner of a round, counted in slot order, or -1 when there
     * are fewer winners; for example, winners in slots 3, 4 and 9 give 9 for rank 2.
     */
    public int findWinner(int round, int rank)
    {
        int count = 0;
        
        for (int i = 0; i < _characters.length; i++)
        {
            if (_characters [i]._match [round]._win == ROUND_WIN)
            {
                if (count == rank)
                {
                    return i;
                }
                ++count;
            }
        }
        
        return -1;
    }
    
    // With idx == -1 looks up the pool index of the given name, otherwise returns the name at idx.
    public String geName(int idx, String pick)
    {
        // MLangHandler strings 220..310 form the name list; a match stores its offset in idxName
        // and also returns it as text.
        if (idx == -1 && pick != null)
        {
            for (int i = 220; i < 220 + 91; i++)
            {
                if (pick.equals(MLangHandler.get(i)))
                {
                    idxName = i - 220;
                    return Integer.toString(i - 220);
                }
            }
        }
        if ( pick == null && idx >= 0 )
        {
            return MLangHandler.get(220 + idx);
        }
        
        return null;
    }
    
    /**
     * Gets a name's pool index through geName's idxName side effect; the string geName returns is
     * discarded.
     */
    public int getNameIdxfromPool(String pick)
    {
        geName(-1, pick);
        return idxName;
    }
    
    /**
     * Claims a free name for the given sex and returns its text: sex 1 draws index 55..89, and any
     * other value draws 0..54. An occupied index is set back to 0 before the next draw, so a later
     * draw can land on it and claim it. The loop exits only after landing on a 0 flag.
     */
    public String getNamefromPool(byte sex)
    {
    	byte idx ;
                      
        while (true)
        {
            if (sex == 1)
            {
                idx = (byte) ((byte) (nextInt() % 35) + 55);
            }
            else
            {
                idx = (byte)(nextInt() % 55);
            }
            
            if (_dataNamePool [idx] == 0)
            {
                _dataNamePool [idx] = 1;
                break;
            }
            else
            {
                _dataNamePool [idx] = 0;
            }
        }
        
        return geName(idx, null);
    }
    
    /**
     * Builds an entrant. With name null, the sex, face and name are drawn at random; otherwise the
     * given ones are used, as loadList does. Stats then depend only on name, license, sex and
     * face, so the same inputs give the same stats.
     */
    public Gamer createPlayer(byte license, byte sex, byte idxFace, String name, boolean bSetScore)
    {
        Gamer tempPlayer = CONST.createDefaultPlayer ();
        
        int sum = 0;
        
        if (name == null)
        {
            sum = nextInt();
            sex = (byte) (sum % 2);
            // sum % 9 plus 9 per sex keeps the faces of sex 1 offset by 9 from those of sex 0.
            idxFace = (byte)(sum % 9 + sex * 9);
            name = getNamefromPool(sex);
        }
        
        tempPlayer._sex = sex; 
        tempPlayer._idxFace = idxFace;
        tempPlayer._name = name;
        
        sum = name.length() + license + sex + idxFace;
        for (int i = 0; i < name.length(); i++)
        {
            sum += name.charAt(i);
        }
        
        // Picks one 5-byte row of the stat table, row sum % 5 + license. Example: name "Al",
        // license 1, sex 0, face 3 gives sum 2 + 1 + 0 + 3 + 65 + 108 = 179, so the row is 179 % 5
        // + 1 = 5 at offset 25, giving power 9, spin 8, accuracy 7, material 0 and weight 3.
        int idxOffSet = sum % 5 * 5 + license * 5;
        
        tempPlayer._power = getPersonalData ((byte)idxOffSet);
        tempPlayer._spin = getPersonalData ((byte)(idxOffSet + 1));
        tempPlayer._accuracy = getPersonalData ((byte)(idxOffSet + 2));
        tempPlayer._idexMaterial = getPersonalData ((byte)(idxOffSet + 3));
        tempPlayer._idxWeight = getPersonalData ((byte)(idxOffSet + 4));
        
        tempPlayer._nLocLicense = license;
        
        // The score band rises with license 0..3, and any other license leaves both bounds at 0.
        // The stats sum is reused as aiAverage's seed.
        if (bSetScore)
        {
            int scoreMin = 0;
            int scoreMax = 0;
            
            tempPlayer._nLocPlaycount = 1;
            
            if (tempPlayer._nLocLicense == 0)
            {
                scoreMin = 60;
                scoreMax = 110;
            }
            else if (tempPlayer._nLocLicense == 1)
            {
                scoreMin = 110;
                scoreMax = 170;
            }
            else if (tempPlayer._nLocLicense == 2)
            {
                scoreMin = 170;
                scoreMax = 220;
            }
            else if (tempPlayer._nLocLicense == 3)
            {
                scoreMin = 210;
                scoreMax = 270;
            }
            
            tempPlayer._nLocTotalscore = aiAverage(scoreMin, scoreMax, tempPlayer._power, tempPlayer._spin, tempPlayer._accuracy, sum);
        }
        
        GlobalManager.initRandom();
        
        return tempPlayer;
    }
    
    public Gamer createPlayer(byte license, boolean bSetScore)
    {
        return createPlayer(license, (byte)0, (byte)0, null, bSetScore);
    }

    
    public int nextInt()
    {
        return GlobalManager.getRandomValueAbs();
    }
    
    /**
     * Records the human's result for the current round: count 1 is a win, 2 is a loss, and
     * anything else is ignored. On a win below the final, the other pairs of the round are decided
     * first, because matchPlayer needs a winner in every pair. The next round is then paired, the
     * human's round advances, and the list is saved. A win in round 3 only saves, and a loss is
     * not saved.
     */
    public void setResult(byte count)
    {
        int pickedATournament = _characters [_me]._round;
        int round = _characters [_me]._round;
        int matchedPlayer = _characters [_me]._match [pickedATournament]._matchplayer;
        
        int nextRound = _characters [_me]._round;
        
        // The slot's player is refreshed from the game's player 0 so the saved data reflects it.
        _characters [_me]._player = GlobalManager.getInstance().getPlayer ((byte)0);
        
        if (count == 1)
        {
            playerResult = ROUND_WIN;
            matchplayerResult = ROUND_LOSE;
        }
        else if (count == 2)
        {
            playerResult = ROUND_LOSE;
            matchplayerResult = ROUND_WIN;
        }
        else
        {
            return;
        }
        
        _characters [_me]._match [round]._win = playerResult;
        _characters [matchedPlayer]._match [round]._win = matchplayerResult;
        
        if (_characters [_me]._match [round]._win == ROUND_WIN)
        {
            switch (round)
            {
            case 0:
                nextRound = 1;
                break;
            case 1:
                nextRound = 2;
                break;
            case 2:
                nextRound = 3;
                break;
            }
            
            if (round == 3)
            {
                
            }
            else
            {
                decideAIwinner((byte)round);
                matchPlayer((byte)nextRound);
                
                _characters [_me]._round = (byte)nextRound;
            }
            
            saveList();
        }
        else if (_characters [_me]._match [round]._win == ROUND_LOSE)
        {
        }
    }
    
    /**
     * Fixed stat table of 20 rows of five bytes each: power, spin, accuracy, material index and
     * weight index, in the order createPlayer reads them.
     */
    public byte getPersonalData(byte dataIdx)
    {
        byte[] fixedData = new byte []
        {
            9 , 7 , 7 , 0 , 3 ,
                10, 8 , 5 , 0 , 3 ,
                8 , 8 , 7 , 1 , 2 ,
                8 , 8 , 8 , 0 , 1 ,
                8 , 7 , 9 , 0 , 0 ,
                9 , 8 , 7 , 0 , 3 ,
                10, 7 , 7 , 0 , 5 ,
                9 , 9 , 6 , 1 , 4 ,
                8 , 7 , 9 , 0 , 2 ,
                8 , 8 , 9 , 1 , 1 ,
                9 , 10, 7 , 1 , 3 ,
                10, 8 , 8 , 1 , 5 ,
                9 , 9 , 8 , 0 , 3 ,
                9 , 10, 7 , 0 , 2 ,
                
                8 , 8 , 10, 1 , 2 ,
                10, 10, 8 , 1 , 5 ,
                10, 10, 10, 1 , 6 ,
                10, 8 , 9 , 1 , 5 ,
                9 , 9 , 9 , 1 , 3 ,
                9 , 10, 10, 1 , 3
        };
        
        
        
        return fixedData [dataIdx];
    }
    
    /**
     * Resets every entrant for the given tournament and pairs round 0 again.
     */
    public void initForRetry(byte myTournament)
    {
        for (int i = 0; i < _characters.length; i++)
        {
            _characters [i].initForRetry(myTournament);
        }
        
        matchPlayer((byte)0);
    }
    
    public int getLicense(){
    	return _license;
    }
    
    public void setLicense(byte license){
    	_license = license;
    }
    
    /**
     * Writes the bracket to the current save slot. Byte 0 = 1 marks a valid record, byte 1 holds
     * the license, and bytes 2..5 hold _me little-endian. Then come 20 bytes per entrant: team,
     * round, sex, face, a 4-byte name index, and match player, side and result for rounds 0..3.
     * The name pool is saved alongside so claimed names stay reserved.
     */
    public void saveList()
    {
        if (_characters != null )
        {
            int offset = 0;
            byte dataTemp[] =  new byte[RES_MAX];
            dataTemp[offset++] = 1;
            dataTemp[offset++] = _license;
            offset += CONST.write32_le(dataTemp, offset, _me);
            
            for (int i = 0; i < _characters.length; i++)
            {
                dataTemp [offset++] = _characters [i]._team;
                dataTemp [offset++] = _characters [i]._round;
                
                dataTemp [offset++] = _characters [i]._player._sex;
                dataTemp [offset++] = _characters [i]._player._idxFace;
                // Only the name index is stored; loadList regenerates the entrant's stats from it.
                offset += CONST.write32_le(dataTemp, offset, getNameIdxfromPool(_characters [i]._player._name));
                
                dataTemp [offset++] = _characters [i]._match [0]._matchplayer;
                dataTemp [offset++] = _characters [i]._match [0]._dir;
                dataTemp [offset++] = _characters [i]._match [0]._win;
                dataTemp [offset++] = _characters [i]._match [1]._matchplayer;
                dataTemp [offset++] = _characters [i]._match [1]._dir;
                dataTemp [offset++] = _characters [i]._match [1]._win;
                dataTemp [offset++] = _characters [i]._match [2]._matchplayer;
                dataTemp [offset++] = _characters [i]._match [2]._dir;
                dataTemp [offset++] = _characters [i]._match [2]._win;
                dataTemp [offset++] = _characters [i]._match [3]._matchplayer;
                dataTemp [offset++] = _characters [i]._match [3]._dir;
                dataTemp [offset++] = _characters [i]._match [3]._win;
            }
            
            
            int mySlot=GlobalManager.getInstance().getSlot()._idxSlot;
            CONST.saveToRMS("tournament"+mySlot, dataTemp, offset);
            

            if ( _dataNamePool != null )
            	CONST.saveToRMS("namePool", _dataNamePool, 90);
        }
    }
    
    /**
     * Restores a bracket saved by saveList, returning false when no record is stored or its flag
     * byte is 0, as deleteList writes it. Generated entrants are rebuilt with createPlayer from
     * sex, face and name, which reproduces their stats; the human slot reuses the global player.
     */
    public boolean loadList()
    {
    	int mySlot=GlobalManager.getInstance().getSlot()._idxSlot;
        byte dataTemp [] = CONST.loadFromRMS("tournament"+mySlot, RES_MAX);
				
        if ( dataTemp == null || dataTemp[0] == 0 )
        {
            return false;
        }
        
        int offset = 1;
        
       	_license = dataTemp[offset++];

        _me = CONST.read32_le(dataTemp, offset);
        offset+=4;
        
        System.out.println( );
        for ( int i = 0; i < _characters.length; i++ )
        {
        	_characters[i]._team = dataTemp[offset++];
        	_characters[i]._round = dataTemp[offset++];
        	
        	byte sex = dataTemp[offset++];
        	byte idxFace = dataTemp[offset++];
        	int name = CONST.read32_le(dataTemp, offset);	
        	offset += 4;
        	if ( i == _me )
        	{
        		_characters[i].init(GlobalManager._cRef._player, dataTemp[offset], _characters[i]._round);
        	}
        	else
        	{
        		_characters[i].init(createPlayer( _license, sex, idxFace, geName(name, null), true), dataTemp[offset], _characters[i]._round);
        	}
        	_characters[i]._match[0]._matchplayer = dataTemp[offset++];
        	_characters[i]._match[0]._dir = dataTemp[offset++];
        	_characters[i]._match[0]._win = dataTemp[offset++];
        	_characters[i]._match[1]._matchplayer = dataTemp[offset++];
        	_characters[i]._match[1]._dir = dataTemp[offset++];
        	_characters[i]._match[1]._win = dataTemp[offset++];
        	_characters[i]._match[2]._matchplayer = dataTemp[offset++];
        	_characters[i]._match[2]._dir = dataTemp[offset++];
        	_characters[i]._match[2]._win = dataTemp[offset++];
        	_characters[i]._match[3]._matchplayer = dataTemp[offset++];
        	_characters[i]._match[3]._dir = dataTemp[offset++];
        	_characters[i]._match[3]._win = dataTemp[offset++];
        }
        
        
        int myRound = _characters[_me]._round;
        int matchTemp = _characters[_me]._match[myRound]._matchplayer;
        
        // Sets the human as player 0 and the current opponent as player 1. The extra argument is
        // round + license * 4 + 1: for example, license 2 in round 1 gives 10, so licenses 0..3
        // and rounds 0..3 map to 1..16.
        GlobalManager._cRef.setPlayer(((byte)0),  _characters[_me]._player);
        GlobalManager._cRef.setPlayer(((byte)1),  _characters[matchTemp]._player, (byte)(myRound + (_license * 4) + 1));
        
        return true;
    }
    
    /**
     * Settles every pair of the round that does not involve the human with a coin flip from
     * nextInt() % 2; the human's pair keeps the result setResult recorded. Pairs are found the
     * same way matchPlayer formed them.
     */
    public void decideAIwinner(byte round)
    {
        int a = 0;
        int b = 0;
        int prevRound = round - 1;
        int numOfGamers = 1;
        boolean win1 = true;
        
        for (int i = 0; i < round; i++)
        {
            numOfGamers *= 2;
        }
        
        numOfGamers = _characters.length / numOfGamers;
        
        for (int group = 0; group < numOfGamers; group += 2)
        {
            if (round == 0)
            {
                a = group;
                b = group + 1;
                prevRound = 0;
            }
            else
            {
                a = findWinner(prevRound, group);
                b = findWinner(prevRound, group + 1);
            }
            
            // A pair is skipped when either side is the human, or when a slot is listed as its own
            // opponent.
            if ((a != _me) && (a != _characters [a]._match [round]._matchplayer)
            && (b != _me) && (b != _characters [b]._match [round]._matchplayer))
            {
                if (nextInt() % 2 == 0)
                {
                    win1 = true;
                }
                else
                {
                    win1 = false;
                }
                
                if (win1)
                {
                    _characters [a]._match [round]._win = ROUND_WIN;
                    _characters [b]._match [round]._win = ROUND_LOSE;
                }
                else
                {
                    _characters [a]._match [round]._win = ROUND_LOSE;
                    _characters [b]._match [round]._win = ROUND_WIN;
                }
            }
        }	
    }
}
