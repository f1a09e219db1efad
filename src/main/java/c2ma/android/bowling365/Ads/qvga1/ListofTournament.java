/*
 * Runs a 16-entrant knockout tournament of four rounds (match slots 0 to 3), in which the entry at
 * index _me is the human player and the rest are generated opponents. createList or initForRetry
 * fills the bracket and pairs neighbours for round 0. setResult then records the human's match
 * and, on a win, settles the other matches by coin flip, pairs the winners for the next round and
 * saves. Each opponent's stats follow only from license, sex, face and name, so loadList can
 * rebuild opponents from the saved bytes. Names come from a 90-slot pool of used flags that
 * saveList and deleteList also write.
 */
package c2ma.android.bowling365.Ads.qvga1;

public class ListofTournament 
{
	/**
	 * Save record size: 6 header bytes (flag, license, 4-byte _me) plus 20 bytes for each of 16
	 * characters, so 6 + 320 = 326.
	 */
	final int RES_MAX = 326;
	/**
	 * Index in _characters of the human player.
	 */
	public int _me;
	public Character _characters[];
	public byte _license;
	/**
	 * Outcome of the human's latest match as set by setResult; matchplayerResult holds the
	 * opponent's opposite outcome.
	 */
	public byte playerResult = NO_GAME;
	
	public static final byte NO_GAME = 0;
	public static final byte ROUND_WIN = 1;
	public static final byte ROUND_LOSE = 2;
	
	public static final byte PLACE_UP = 0;
	public static final byte PLACE_DOWN = 1;
	
	public byte matchplayerResult = NO_GAME;
	
	/**
	 * Scratch result of the reverse name lookup in geName, read back by getNameIdxfromPool.
	 */
	public int idxName = 0;
	
	public ListofTournament()
	{
		_characters = new Character[16];
		
		for (int i = 0; i < _characters.length; i++)
			_characters[i] = new Character();	
		
		// Pool of 90 used flags (0 free, 1 taken); with no stored record every name starts free.
		_dataNamePool = CONST.loadFromRMS("namePool", 90);
			
		if (_dataNamePool == null)
		{
			_dataNamePool = new byte[90];
			
			for( int i = 0; i < _dataNamePool.length; i++)
				_dataNamePool[i] = 0;
		}
			
	}
	
	public void createList(Gamer ref)
	{	
		// _me is random in 0..15; team is i/8, so indices 0-7 get team 0 and 8-15 get team 1.
		_me = nextInt() % _characters.length;
		
		for (int i = 0; i < _characters.length; i++)
		{
			if (_me == i)
				_characters[_me].init(ref, (byte)(i/(_characters.length/2)), (byte)0);
			else
				_characters[i].init(createPlayer(_license, true), (byte)(i/(_characters.length/2)), (byte)0);
		}
		
		matchPlayer((byte)0);
	}
	
	public void matchPlayer(byte round)
	{
		byte _nextRound;
		
		_nextRound = (byte)(round - 1);
		
		// powRound is 2^round, so round 0 pairs all 16 entrants, round 1 pairs 8 winners, round 2
		// pairs four and round 3 pairs two.
		byte powRound = 1;
		for( int i = 0; i < round; i++)
		powRound *= 2;
		
		int arrayNum = _characters.length/powRound;
		
		int win1 = 0, win2 = 0;
		for (int i = 0; i < arrayNum;)
		{
			if (round == 0)
			{
				win1 = i;
				win2 = i + 1;
			}
			else
			{
				// In later rounds the k-th and (k+1)-th winners of the previous round, in index
				// order, meet; e.g. round 1 with i=2 pairs the third and fourth round-0 winners.
				win1 = findWinner(_nextRound, i);
				win2 = findWinner(_nextRound, i + 1);
			}
			
			// The first entrant of a pair gets PLACE_UP and its opponent PLACE_DOWN, and each side
			// stores the other's index.
			_characters[win1]._match[round]._matchplayer = (byte)win2;
			_characters[win1]._match[round]._dir = PLACE_UP;

			_characters[win2]._match[round]._matchplayer = (byte)win1;
			_characters[win2]._match[round]._dir = PLACE_DOWN;
			
			i += 2;
		}
	}
	
	public void decideAIwinner(byte round)
	{
		byte _nextRound;		
		_nextRound = (byte)(round - 1);
		
		byte powRound = 1;
		for( int i = 0; i < round; i++)
		powRound *= 2;
		
		int arrayNum = _characters.length/powRound;
				
		int win1 = 0, win2 = 0;
		for (int i = 0; i < arrayNum;)
		{
			if (round == 0)
			{
				win1 = i;
				win2 = i + 1;
			}
			else
			{
				win1 = findWinner(_nextRound, i);
				win2 = findWinner(_nextRound, i + 1);
			}
			
			// Matches involving the human are skipped because setResult already wrote them; a pair
			// whose stored opponent is itself is also left alone.
			if(	(win1 != _me ) &&
				(win1 != _characters[win1]._match[round]._matchplayer) &&
				(win2 != _me ) &&
				(win2 != _characters[win2]._match[round]._matchplayer))
			{
				// An even random value makes the first entrant win, an odd one the second.
				if ((nextInt() % 2) == 0)
				{
					_characters[win1]._match[round]._win = ROUND_WIN;
					_characters[win2]._match[round]._win = ROUND_LOSE;	
				}
				else
				{
					_characters[win1]._match[round]._win = ROUND_LOSE;
					_characters[win2]._match[round]._win = ROUND_WIN;
				}
			}
			
			i += 2;
		}
	}
	
	/**
	 * Returns the index of the player-th (0-based) entrant holding ROUND_WIN in getRound, scanning
	 * in index order, or -1 when fewer have won; e.g. winners at 1, 2 and 5 with player 2 gives 5.
	 */
	public int findWinner(int getRound, int player)
	{
		int getPlayer = 0;
		int ret = -1;
		
		for (int i = 0; i < _characters.length; i++)
		{
			if (_characters[i]._match[getRound]._win == ROUND_WIN)
			{
				if (getPlayer == player)
				{
					ret = i;
					break;
				}
				getPlayer++;
			}
		}
		return ret;
	}
	
	public void initForRetry(byte lastRound)
	{
		for(int i = 0; i < _characters.length; i++)
			_characters[i].initForRetry(lastRound);
		
		// Round 0 pairings are rebuilt after every character resets, so the bracket starts again
		// from the first round.
		matchPlayer((byte)0);
	}
	
	/**
	 * Derives a total score from the stat bonus; randomKind%3 picks the mode: 0 and 1 spread the
	 * result by a modulo, 2 keeps min plus the bonus.
	 */
	public int aiAverage(int min, int max, byte power, byte spin, byte acc, int randomKind)
	{
		int third = max - min;
		third /= 3;
		
		// E.g. min 60, max 110, power 9, spin 7, acc 7, randomKind 100: third 16, bonus 18+10+11 =
		// 39, kind 1, so ret = 100%71 + 60 = 89.
		int bonus = third*power/(7 + (randomKind % 3)) + third*spin/(10 + (randomKind % 3)) +
					third*acc/(9 + (randomKind % 3));
		int ret = bonus + min;
		
		int kind = randomKind % 3;
		if (kind == 0)
			ret = (randomKind % (bonus - min) + min);
		else if (kind == 1)
			ret = (randomKind % (max - bonus) + min);
		
		// 크거나 최소값 안에 있게
		if (ret >= max)
			ret = max - ( randomKind % 5);
		// Like the upper clamp above, a result at or below min moves 0 to 4 past the bound by
		// randomKind%5.
		if (ret <= min)
			ret = min + ( randomKind % 5);
		
		return ret;
	}
	
	public Gamer createPlayer(byte _l, byte _s, byte _f, String _n, boolean setAllInfo)
	{
		Gamer ret = CONST.createDefaultPlayer();
		if (_n == null)
		{
			// A fresh opponent gets sex from parity, face 0-8 for sex 0 or 9-17 for sex 1, and a
			// name not yet taken in the pool.
			long randomValue = nextInt();
			_s = (byte)(randomValue%2);
			_f = (byte)(randomValue%9 + 9*_s);
			_n = getNamefromPool(_s);
		}
		
		ret._sex = _s;
		ret._idxFace = _f;
		ret._name = _n;
		
		// randomKind sums sex, name length, face, license and every char code, so the same four
		// inputs always give the same stats and score; loadList relies on this.
		int randomKind = _s + _n.length() + _f;
		randomKind += _l;
		for (int i = 0; i < _n.length(); i++)
			randomKind += _n.charAt(i);
			
		// Row start in the stat table: (randomKind%5)*5 plus license*5; e.g. license 2 and
		// randomKind 13 give 15 + 10 = 25, reading entries 25-29.
		long randomValue = (randomKind%5)*5 + _l*5;
		
		// power
		ret._power = getPersonalData((byte)(randomValue + 0));
		// spin
		ret._spin = getPersonalData((byte)(randomValue + 1));
		// acc
		ret._accuracy = getPersonalData((byte)(randomValue + 2));
		// material
		ret._idexMaterial = getPersonalData((byte)(randomValue+3));
		// weight
		ret._idxWeight = getPersonalData((byte)(randomValue+4));
		
		ret._nLocLicense = _l;
		
		if (setAllInfo)
		{
			int min = 0, max = 0;
			ret._nLocPlaycount = 1;
			// License picks the score band; any other license leaves min and max at 0.
			if (ret._nLocLicense == 0)			{	min = 60;	max = 110;	}
			else if (ret._nLocLicense == 1)	{	min = 110;	max = 170;	}
			else if (ret._nLocLicense == 2)	{	min = 170;	max = 220;	}
			else if (ret._nLocLicense == 3)	{	min = 210;	max = 270;	}

			// 현재 총합
			ret._nLocTotalscore = aiAverage(min, max, ret._power, ret._spin, ret._accuracy, randomKind);					
		}

		GlobalManager.initRandom();
			
		return ret;
	}
	
	public Gamer createPlayer(byte _license, boolean setAllInfo)
	{
		return createPlayer(_license, (byte)0, (byte)0, null, setAllInfo);
	}
	
	/**
	 * idx must lie in 0..99; createPlayer reaches at most 20 + license*5 + 4.
	 */
	public byte getPersonalData(byte idx)
	{
		byte      _data[] =
		{
//		0	1	2	3	4	5	6	7	8	9
			9,	7,	7,	0,	3,	10,	8,	5,	0,	3,
			8,	8,	7,	1,	2,	8,	8,	8,	0,	1,
			8,	7,	9,	0,	0,	9,	8,	7,	0,	3,
			10,	7,	7,	0,	5,	9,	9,	6,	1,	4,
			8,	7,	9,	0,	2,	8,	8,	9,	1,	1,
			9,	10,	7,	1,	3,	10,	8,	8,	1,	5,
			9,	9,	8,	0,	3,	9,	10,	7,	0,	2,
			8,	8,	10,	1,	2,	10,	10,	8,	1,	5,
			10,	10,	10,	1,	6,	10,	8,	9,	1,	5,
			9,	9,	9,	1,	3,	9,	10,	10,	1,	3,
		};
		return (_data[idx]);
	}

	// Assist
	public int nextInt()
	{
		return GlobalManager.getRandomValueAbs();
	}
	
	// Setter
	public void setLicense(byte a) {	_license = a;	}

	public void setResult(byte result)
	{
		byte _nextRound;
		byte round = _characters[_me]._round;
		byte myRound = _characters[_me]._round;
		byte matchplayer = _characters[_me]._match[round]._matchplayer;
		
		_characters[_me]._player = GlobalManager.getInstance().getPlayer((byte)0);
		
		// Result 1 means the human won and 2 that the human lost; any other value returns after
		// only refreshing the human's Gamer.
		if (result == 1)
		{
			playerResult = ROUND_WIN;
			matchplayerResult = ROUND_LOSE;
		}
		else if (result == 2)
		{
			playerResult = ROUND_LOSE;
			matchplayerResult = ROUND_WIN;
		}
		else
			return;
						
		_characters[_me]._match[round]._win = playerResult;
		_characters[matchplayer]._match[round]._win = matchplayerResult;
		
		// Only a win saves; a loss is kept in memory only.
		if (_characters[_me]._match[round]._win == ROUND_WIN)
		{
			_nextRound = round;	
			
			// Rounds 0-2 advance by one; round 3 is the final, so no other matches are settled or
			// paired, but the list is still saved.
			if (round == 0)
				_nextRound = 1;
			else if (round == 1)
				_nextRound = 2;
			else if (round == 2)
				_nextRound = 3;
			else
				_nextRound = myRound;
				
			if (round != 3)
			{
				// Other matches must be decided before matchPlayer, since it pairs by scanning
				// this round's ROUND_WIN flags.
				decideAIwinner(round);
				matchPlayer(_nextRound);
				_characters[_me]._round = _nextRound;
			}
			saveList();
		}
		else if (_characters[_me]._match[round]._win == ROUND_LOSE)
		{
			
		}
		
	}
	
	public void saveList() 
	{
		if (_characters == null)	return;
		int pos = 0;

			byte[] data = new byte[RES_MAX];
            data[0] = 1;
            pos ++;
            data[pos] = _license;
            pos ++;
            // The return value of write32_le advances pos; loadList assumes it wrote 4 bytes.
            pos += CONST.write32_le(data, pos, _me);

			for (int i = 0; i < _characters.length; i++)
			{
	            data[pos] = _characters[i]._team;
	            pos ++;
	            
	            data[pos] = _characters[i]._round;
	            pos ++;       
	            
	            data[pos] = _characters[i]._player._sex;
	            pos ++;
	            
	            data[pos] = _characters[i]._player._idxFace;
	            pos ++;
	            
	            // Names are stored as their index in the string table, found by reverse lookup.
	            pos += CONST.write32_le(data, pos, getNameIdxfromPool(_characters[i]._player._name));
	            
	            data[pos] = _characters[i]._match[0]._matchplayer;
	            pos ++;
	            data[pos] = _characters[i]._match[0]._dir;
	            pos ++;            
	            data[pos] = _characters[i]._match[0]._win;
	            pos ++;
	            
	            data[pos] = _characters[i]._match[1]._matchplayer;
	            pos ++;
	            data[pos] = _characters[i]._match[1]._dir;
	            pos ++;            
	            data[pos] = _characters[i]._match[1]._win;
	            pos ++;
	            
	            data[pos] = _characters[i]._match[2]._matchplayer;
	            pos ++;
	            data[pos] = _characters[i]._match[2]._dir;
	            pos ++;   	            
	            data[pos] = _characters[i]._match[2]._win;
	            pos ++;
	            
	            data[pos] = _characters[i]._match[3]._matchplayer;
	            pos ++;
	            data[pos] = _characters[i]._match[3]._dir;
	            pos ++;   
	            data[pos] = _characters[i]._match[3]._win;
	            pos ++;
			}

            int _slotNum =  GlobalManager.getInstance().getSlot()._idxSlot;
            // Brackets are saved per slot, while the name pool uses one key for all slots.
            CONST.saveToRMS("tournament" + _slotNum, data, pos);
            
            if (_dataNamePool != null)
            	CONST.saveToRMS("namePool", _dataNamePool, 90);
	}
	
	public boolean loadList() 
	{
		boolean ret = false;
		
		int _slotNum =  GlobalManager.getInstance().getSlot()._idxSlot;
		byte data[] = CONST.loadFromRMS("tournament" + _slotNum, RES_MAX);
		// A missing record, or one zeroed by deleteList, reports false.
		if (data == null || data[0] == 0)	return ret;

		int pos = 0;
		
        pos ++;
        
        _license = data[pos];
        pos ++;
        
        _me = CONST.read32_le(data, pos);
        pos += 4;
        System.out.println();
		for (int i = 0; i < _characters.length; i++)
		{
			_characters[i]._team = data[pos];
			pos ++;
			_characters[i]._round = data[pos];
			pos ++;			
            byte sex = data[pos];
			pos ++;
            byte _f = data[pos];
			pos ++;
			int idxName = CONST.read32_le(data, pos);
			pos += 4;		
			// the team argument shares its byte with the first match record
			if (i == _me)
				_characters[i].init(GlobalManager._cRef._player, data[pos], _characters[i]._round);
			else
				_characters[i].init(createPlayer(_license, sex, _f, geName(idxName, null), true), data[pos], _characters[i]._round);
			
			_characters[i]._match[0]._matchplayer = data[pos];
			pos ++;
			_characters[i]._match[0]._dir = data[pos];
			pos ++;
			_characters[i]._match[0]._win = data[pos];
			pos ++;		
			
			_characters[i]._match[1]._matchplayer = data[pos];
			pos ++;
			_characters[i]._match[1]._dir = data[pos];
			pos ++;
			_characters[i]._match[1]._win = data[pos];
			pos ++;
			
			_characters[i]._match[2]._matchplayer = data[pos];
			pos ++;
			_characters[i]._match[2]._dir = data[pos];
			pos ++;
			_characters[i]._match[2]._win = data[pos];
			pos ++;		
			
			_characters[i]._match[3]._matchplayer = data[pos];
			pos ++;
			_characters[i]._match[3]._dir = data[pos];
			pos ++;
			_characters[i]._match[3]._win = data[pos];
			pos ++;					
		}
		
		byte round = _characters[_me]._round;
		byte matchplayer = _characters[_me]._match[round]._matchplayer;
		
		GlobalManager._cRef.setPlayer((byte)0, _characters[_me]._player);
		// The third argument is round + license*4 + 1; e.g. license 1 and round 2 give 7.
		GlobalManager._cRef.setPlayer((byte)1, _characters[matchplayer]._player,
				(byte)(round + _license*4 + 1));
		ret = true;
		return ret;
	}
	
	public void deleteList() 
	{
		int _slotNum =  GlobalManager.getInstance().getSlot()._idxSlot;
		if (_characters != null)
		{
				if (_dataNamePool != null)
				{				
					for (int i = 0; i < _characters.length; i++)
					{
						// Releases every opponent's name in the pool so later brackets can reuse
						// it; the human's entry is not released.
						if (i != _me)
						{
			            	int idxName = getNameIdxfromPool(_characters[i]._player._name);
			            	_dataNamePool[idxName] = 0;		
						}
		    		}
				CONST.saveToRMS("namePool", _dataNamePool, 90);
				}

			if (_characters != null)
			{
				for (int i = 0; i < _characters.length; i++)
						_characters[i].delete();	
			}
		}
		
		// All-zero bytes make data[0] zero, which loadList treats as no saved tournament.
		byte[] data = new byte[RES_MAX];
		for (int i = 0; i < data.length; i++)
			data[i] = 0;
		
		CONST.saveToRMS("tournament" + _slotNum, data, data.length);
		
	}
	
	/**
	 * Indices 0-54 hold sex-0 names and 55-89 hold sex-1 names, matching the offsets in
	 * getNamefromPool.
	 */
	public byte _dataNamePool[] = null;
	
	public int getLicense() { return _license;	}
	
	public String getNamefromPool(byte sex) 
	{
		String nameFromPool = null;
		
		for( ;; )
		{   
			byte idxName = 0;
			if(sex == 1 )
				idxName = (byte)(((byte)(nextInt()%35)) + 55);
			else
				idxName = (byte)(nextInt()%55);
			if (_dataNamePool[idxName] == 0)
			{
				_dataNamePool[idxName] = 1;
				nameFromPool = geName(idxName, null);
				break;
			}
			// A slot found taken is reset to 0, so a later probe of it succeeds.
			_dataNamePool[idxName] = 0;
		}
		
		return nameFromPool; 
	}
	
	/**
	 * The result comes through the idxName field set by geName; when no string matches, the
	 * previous value is returned.
	 */
	public int getNameIdxfromPool(String name) 
	{
		geName(-1, name);
		return idxName; 
	}
	
	/////////////////////////////
	public String geName(int idx, String name)
	{
		// Reverse lookup: compares name with the 91 strings from id 220 onward and returns the
		// match's index as text.
		if (idx == -1 && name != null)
		{
			for( int i = 0; i < (220 + 91 - 220); i++)
			{
				if (name.equals(MLangHandler.get(i + 220)))
				{
					idxName = i;
					return idxName + "";
				}
			}
		}

		if (name == null && idx >= 0)
		{
			// Forward lookup: pool index idx maps to string id 220 + idx.
			return MLangHandler.get(idx + 220);
		}
		return null;
	}
}
