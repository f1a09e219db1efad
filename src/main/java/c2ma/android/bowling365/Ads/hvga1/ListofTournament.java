/*
 * Runs a 16-player knockout bowling bracket: it builds the bracket around the human player, pairs
 * opponents for each round, settles matches between computer players by coin flip, and records the
 * human's result. Computer opponents take names from a 90-flag name pool, and their stats come
 * from a table row chosen by license and a checksum of name and looks. saveList and loadList store
 * and restore the whole bracket as one fixed byte layout under "tournament" plus the save-slot
 * index, and store the pool under "namePool". createList or loadList must run before setResult,
 * because it needs _me and the characters' matches filled in.
 */
package c2ma.android.bowling365.Ads.hvga1;

public class ListofTournament {
	/**
	 * Layout written by saveList: a validity byte, the license, _me as 4 little-endian bytes, then
	 * per character team, round, sex, face, a 4-byte name index and three bytes for each of four
	 * matches, so 6 + 16 * 20 = 326.
	 */
	final int RES_MAX = 326;	// 6 header bytes + 20 bytes per character
	public byte [] _dataNamePool = null;
	public Character [] _characters;
	public int _me;
	public final static byte PLACE_UP = 0;
	public final static byte PLACE_DOWN = 1;
	public final static byte NO_GAME = 0;
	public final static byte ROUND_WIN = 1;
	public final static byte ROUND_LOSE = 2;

	public byte playerResult = 0;
	public byte matchplayerResult = 0;

	public byte _license;

	/**
	 * Set by geName only when a name lookup finds a match, and read back by getNameIdxfromPool.
	 */
	public int idxName = 0;
	
	public void setResult(byte result) {
	
		byte round = _characters[_me]._round;
		byte j = _characters[_me]._round;
		byte matchplayer = _characters[_me]._match[round]._matchplayer;
		// Refreshes the human's Gamer from global player slot 0 before results are written.
		_characters[_me]._player = GlobalManager.getInstance().getPlayer((byte)0);

		// 1 means the human won and 2 means the human lost; any other value returns before
		// anything changes.
		if (result == 1) {
			playerResult = ROUND_WIN;
			matchplayerResult = ROUND_LOSE;
		}
		else if (result == 2) {
			playerResult = ROUND_LOSE;
			matchplayerResult = ROUND_WIN;
		}
		else return;

		_characters[_me]._match[round]._win = playerResult;
		// The opponent always gets the opposite result in the same round.
		_characters[matchplayer]._match[round]._win = matchplayerResult;

		if (_characters[_me]._match[round]._win == ROUND_WIN) {
			// j becomes the next round; after the final (round 3) j stays 3 and no new pairing is
			// made.
			if (round == 0) j = 1;
			else if (round == 1) j = 2;
			else if (round == 2) j = 3;
			
			// The other pairs of this round are settled before matchPlayer runs, because
			// matchPlayer finds next-round players through findWinner on this round's win flags.
			// For example, winning round 1 settles the other round-1 pair, then pairs the four
			// round-1 winners for round 2.
			if (round != 3) {
				decideAIwinner(round);
				matchPlayer(j);
				_characters[_me]._round = j;
			}
		
			// Only a win is saved; after a loss the results change only in memory.
			saveList();
	
		}else if  (_characters[_me]._match[round]._win == ROUND_LOSE ) {
			
		
		}
		
	}
	
	
	
	public ListofTournament() {
		int i;
		
		_characters = new Character [16];	// 4*4
		for (i=0; i < _characters.length; i++) {
			_characters[i] = new Character();
		}
		
		// When nothing is stored yet, 90 zero flags mark every name as free.
		_dataNamePool = CONST.loadFromRMS("namePool", 90);
		if (_dataNamePool == null) {
			_dataNamePool = new byte[90];
			for (i=0; i < _dataNamePool.length; i++) { _dataNamePool[i] = 0; }
		}
	}
	
	public void deleteList() {
		int i;
		int idSlot;
		
		// Frees the pool flag of every computer player's name and saves the pool. It then clears
		// all characters and overwrites the slot record with RES_MAX zero bytes, so loadList's
		// first-byte check fails afterwards.
		idSlot = GlobalManager.getInstance().getSlot()._idxSlot;
		if (_characters != null) {
			if (_dataNamePool != null) {
				for (i=0; i < _characters.length; i++) {
					if (i != _me) {
						_dataNamePool[getNameIdxfromPool(_characters[i]._player._name)] = 0;	// reset name
					}
				}
			
				// save namePool
				{
					CONST.saveToRMS("namePool", _dataNamePool, 90);
				}
			}
			if (_characters != null) {
				for (i=0; i < _characters.length; i++) {
					_characters[i].delete();
				}
			}
		}
		
		byte [] dataSaved;
		dataSaved = new byte[RES_MAX];
		for (i=0; i < dataSaved.length; i++) { dataSaved[i] = 0;	}
		CONST.saveToRMS("tournament" + idSlot, dataSaved, dataSaved.length);
	}
	
	public boolean loadList() {
		byte [] dataSaved;
		
		int i;
		Match match;
		byte round;
		int index = GlobalManager.getInstance().getSlot()._idxSlot;
		int ms;
		dataSaved = CONST.loadFromRMS("tournament" + index, RES_MAX);
		// Byte 0 is the validity flag: saveList writes 1 and deleteList writes 0.
		if (dataSaved != null && dataSaved[0] != 0) {
			
			_license = dataSaved[1];
			
			// read back my index
			_me = CONST.read32_le(dataSaved, ms=2);
			// _me sits at offsets 2..5, so character records start at offset 6.
			ms+=4;

			System.out.println();
			for (i=0; i < _characters.length; i++) {

				// add character
				{
					_characters[i]._team = dataSaved[ms++];
					_characters[i]._round = dataSaved[ms++];
					
					byte sex = dataSaved[ms++];
					byte idxFace = dataSaved[ms++];
					int idxName = CONST.read32_le(dataSaved, ms); ms+=4;
					
					// the first match byte is read here without advancing
					if (i == _me) {
						_characters[i].init(GlobalManager._cRef._player, dataSaved[ms], _characters[i]._round);
					}
					else {
						// Computer players are rebuilt from their saved sex, face and name.
						// Because a name is given, createPlayer draws nothing from the pool and
						// recomputes the same stats from the same checksum.
						_characters[i].init(createPlayer(_license, sex, idxFace, geName(idxName, null), true), dataSaved[ms], _characters[i]._round);
					}
					
					match = _characters[i]._match[0];
					match._matchplayer = dataSaved[ms++];
					match._dir = dataSaved[ms++];
					match._win = dataSaved[ms++];
					match = _characters[i]._match[1];
					match._matchplayer = dataSaved[ms++];
					match._dir = dataSaved[ms++];
					match._win = dataSaved[ms++];
					match = _characters[i]._match[2];
					match._matchplayer = dataSaved[ms++];
					match._dir = dataSaved[ms++];
					match._win = dataSaved[ms++];
					match = _characters[i]._match[3];
					match._matchplayer = dataSaved[ms++];
					match._dir = dataSaved[ms++];
					match._win = dataSaved[ms++];
				}
			}
			
			// set up me and my current opponent
			round = _characters[_me]._round;
			byte matchplayer = _characters[_me]._match[round]._matchplayer;
			GlobalManager._cRef.setPlayer((byte)0, _characters[_me]._player);
			// The current opponent goes to slot 1 with round + license*4 + 1; for example, license
			// 2 in round 1 gives 10.
			GlobalManager._cRef.setPlayer((byte)1, _characters[matchplayer]._player, (byte)(round + _license*4 + 1));

			return true;
		}
		
		return false;
	}

	public int getLicense() { return _license; }
	public void setLicense(byte bLicense) { _license = bLicense; }

	public int getNameIdxfromPool(String name) {
		geName(-1, name);
		return idxName;
	}
	public String getNamefromPool(byte sex) {
		byte idx;
		
		if ( sex == 1 ){	// female
			// Female names use pool indices 55..89 and male names 0..54, matching the 90-byte
			// pool.
			idx = (byte)((byte)(nextInt() % 35) + 55);
		}else {		// male
			idx = (byte)(nextInt() % 55);
		}

		// A free index is marked taken; a taken one causes another draw.
		if (_dataNamePool[idx] == 0) {
			_dataNamePool[idx] = 1;
		}
		else {
			_dataNamePool[idx] = 0;
			return getNamefromPool(sex);
		}
		
		return geName(idx, null);
	}
	
	
	/**
	 * Has two modes. With idx -1 and a name, it searches the 91 strings at 220..310, records the
	 * match in idxName and returns its index as text. With no match, or whenever a name is passed,
	 * it returns null. With a null name and idx >= 0, it returns the string at idx + 220.
	 */
	public String geName(int idx, String name){

		if (idx == -1 && name != null) {
			for (int i = 0; i < 91; i++)  {
				if (name.equals(MLangHandler.get(i + 220))) {
					idxName = i;
					return Integer.toString(i);
				}
			}
		}
		if (name != null || idx < 0) {	// reset
			return null;
		}
		
		return MLangHandler.get(idx + 220);
	}
	
	
	public Gamer createPlayer(byte license, boolean bSetHighScore) {
		return createPlayer(license, (byte)0, (byte)0, null, bSetHighScore);
	}
	public Gamer createPlayer(byte license, byte sex, byte idxFace, String name, boolean bSetHighScore) {
		Gamer player = CONST.createDefaultPlayer();
		int i, sum;
		long r;
		int bMin, bMax;
		

		// Without a name, one random value picks both sex and face: faces 0..8 are male and 9..17
		// female. For example, r = 13 gives sex 1 and face 13 % 9 + 9 = 13.
		if (name == null) {
			r = nextInt();
			sex = (byte)(r % 2);
			idxFace = (byte)(r % (9) + sex*(9));
			name = getNamefromPool(sex);
		}
		player._sex = sex;
		player._idxFace = idxFace;
		player._name = name;
		// The checksum counts length, license, sex, face and every character code, so the same
		// inputs always give the same stats.
		sum = name.length() + license + sex + idxFace;
		
		for (i=0; i < name.length(); i++) {
			sum += name.charAt(i);
		}
		
		r = sum % 5;
		// The table row is license + sum % 5, and r walks its five columns. For example, license 1
		// with sum % 5 = 3 gives r = 20, which is row 4, columns 0..4.
		r = license*5+r*5;

		player._power = getPersonalData((byte)r);
		r++;
		player._spin = getPersonalData((byte)r);
		r++;
		player._accuracy = getPersonalData((byte)r);
		r++;
		player._idexMaterial = getPersonalData((byte)r);
		r++;
		player._idxWeight = getPersonalData((byte)(r));
		
		player._nLocLicense = (byte)license;

		// Each license has its own score range for the generated total score.
		if (bSetHighScore) {
			player._nLocPlaycount = 1;
			
			// score range by license
			bMin = bMax = 0;
			if (player._nLocLicense == 0) {
				bMin = 60;
				bMax = 110;
			}
			else if  (player._nLocLicense == 1) {
				bMin = 110;
				bMax = 170;
			}
			else if  (player._nLocLicense == 2) {
				bMin = 170;
				bMax = 220;
			}
			else if  (player._nLocLicense == 3) {
				bMin = 210;
				bMax = 270;
			}
			
			player._nLocTotalscore = aiAverage(bMin, bMax, player._power, player._spin, player._accuracy, sum);
		}
		
        GlobalManager.initRandom();
		return player;
	}

	public byte getPersonalData(byte personalType) {
		
		/* Index = row * 5 + column, column:
		 * 0 = power
		 * 1 = spin
		 * 2 = accuracy
		 * 3 = Material
		 * 4 = Weight
		 */
		
		byte [][] data = 
			{
				// 0-3
				{9, 7, 7, 0,  3},
				{10, 8, 5, 0,  3},
				{8, 8, 7, 1,  2},
				{8, 8, 8, 0,  1},
				
				// 4-7
				{8, 7, 9, 0, 0},
				{9, 8, 7, 0, 3},
				{10, 7, 7, 0, 5},
				{9, 9, 6, 1, 4},
				
				// 8-11
				{8, 7, 9, 0, 2},
				{8, 8, 9, 1, 1},
				{9, 10, 7, 1, 3},
				{10, 8, 8, 1, 5},
				
				// 12-15
				{9, 9, 8, 0, 3},
				{9, 10, 7, 0, 2},
				{8, 8, 10, 1, 2},
				{10, 10, 8, 1, 5},
				
				// 16-19
				{10, 10, 10, 1, 6},
				{10, 8, 9, 1, 5},
				{9, 9, 9, 1, 3},
				{9, 10, 10, 1, 3}
			};

        // Row is the index divided by 5 and column is the remainder, as the layout comment above
        // describes.
        return data[personalType / 5][personalType % 5];
	}
	
	// save tournament data
	public void saveList() {
		
		byte [] dataSaved;
		int		i, j;
		Match	match;
		if (_characters != null) {
			int index = GlobalManager.getInstance().getSlot()._idxSlot;
			// After the loop, i is 6 + 16 * 20 = 326 bytes, exactly RES_MAX.
			dataSaved = new byte[RES_MAX];

			i = 0;
			// valid data
			dataSaved[i ++] = 1;
			
			// save license
			dataSaved[i ++] = _license;
			
			// save my index
			i += CONST.write32_le(dataSaved, i, _me);

			for (j=0; j < _characters.length; j++) {
				// save back team idx, round, player sex, face and name
				dataSaved[i ++] = _characters[j]._team;
				dataSaved[i ++] = _characters[j]._round;
				
				dataSaved[i ++] = _characters[j]._player._sex;
				dataSaved[i ++] = _characters[j]._player._idxFace;
				// The name is stored as its pool index, which loadList turns back into text
				// through geName.
				i += CONST.write32_le(dataSaved, i, getNameIdxfromPool(_characters[j]._player._name));

				match = _characters[j]._match[0];
				dataSaved[i ++] = match._matchplayer;
				dataSaved[i ++] = match._dir;
				dataSaved[i ++] = match._win;
				match = _characters[j]._match[1];
				dataSaved[i ++] = match._matchplayer;
				dataSaved[i ++] = match._dir;
				dataSaved[i ++] = match._win;
				match = _characters[j]._match[2];
				dataSaved[i ++] = match._matchplayer;
				dataSaved[i ++] = match._dir;
				dataSaved[i ++] = match._win;
				match = _characters[j]._match[3];
				dataSaved[i ++] = match._matchplayer;
				dataSaved[i ++] = match._dir;
				dataSaved[i ++] = match._win;
			}
			CONST.saveToRMS("tournament" + index, dataSaved, i);
	
			// save namePool
			{
				if (_dataNamePool != null) {
					CONST.saveToRMS("namePool", _dataNamePool, 90);
				}
			}
		}
	}
	
	public void initForRetry(byte bRes) {
		for (byte i=0; i < _characters.length; i++) {
			_characters[i].initForRetry(bRes);
		}
		// Every character is reset first, then round 0 is paired again.
		matchPlayer((byte)0);
	}
	
	
	public void createList(Gamer player) {
		int i;

		// The human gets a random bracket position; team i / 8 puts positions 0..7 in team 0 and
		// 8..15 in team 1.
		_me = nextInt() % _characters.length;

		int nMax = _characters.length;
		for (i=0; i < nMax; i++) {
			if (_me == i) {
				_characters[_me].init( player , (byte)(i / 8), (byte)0);
			}
			else {
				_characters[i].init( createPlayer(_license, true) , (byte)(i / 8), (byte)0);
			}
		}
		
		matchPlayer((byte)0);
	}

	/*
	 * match dir
	 * 0 = up
	 * 1 = down
	 * 
	 */
	public void matchPlayer(byte j) {
		
		int k, m, n, nMax, prev;
		
		prev = j-1;
		int delta = 1;
		
		// delta is 2^j, so 16 / delta players take part. In round 0 neighbours 0-1, 2-3 and so on
		// meet. In round 2, for example, the 0th meets the 1st and the 2nd meets the 3rd of the
		// four round-1 winners. The first of each pair gets PLACE_UP.
		for (m=0; m < j; m++) { delta *= 2; }
		
		nMax = _characters.length / delta;
		
		for (m=0; m < nMax; m+=2) {
			if (j == 0) {
				k = m;
				n = m+1;
			}
			else {
				k = findWinner(prev, m);
				n = findWinner(prev, m+1);
			}
			_characters[k]._match[j]._matchplayer = (byte)n;
			_characters[k]._match[j]._dir = PLACE_UP;
			_characters[n]._match[j]._matchplayer = (byte)k;
			_characters[n]._match[j]._dir = PLACE_DOWN;
		}
	}

	public int findWinner(int prev, int offset) {
		int i, no;
		
		no = 0;
		// Returns the offset-th (counting from 0) character, in index order, that won round prev,
		// or -1 when there are fewer winners.
		for (i=0; i < _characters.length; i++) {
			if (_characters[i]._match[prev]._win == ListofTournament.ROUND_WIN) {
				if (no == offset) { return i; }
				no ++;
			}
		}
		
		return -1;
	}
	 
	 
	public  void decideAIwinner(byte round) {
		int delta = 1;
		int k, m, n, prev;
		int ms;
		int nMax;
		
		prev = round-1;
		
		for (m=0; m < round; m++) { delta *= 2; }
		
		nMax = _characters.length / delta ;
		
		for (m=0; m < nMax; m+=2) {
			if (round == 0) {
				k = m;
				n = m+1;
			}
			else {
				k = findWinner(prev, m);
				n = findWinner(prev, m+1);
			}
			
			// A coin flip is made only for pairs that do not include the human; the human's pair
			// is decided through setResult.
			if (k != _me && k != _characters[k]._match[round]._matchplayer && n != _me && n != _characters[n]._match[round]._matchplayer) {
				ms = nextInt() % 2 == 0 ? ROUND_WIN : ROUND_LOSE;
				_characters[k]._match[round]._win = (byte)ms;
				_characters[n]._match[round]._win = (byte) (ms == ROUND_WIN ? ROUND_LOSE : ROUND_WIN);
			}
		}
	}

	
	/*
	 * Computes an AI player's average score between min and max
	 * from its power, spin and accuracy.
	 */
	
	public int aiAverage(int min, int max, byte power, byte spin, byte accuracy, int sum) {
    	int avg, delta, deltaMax, delta2, rand;
    	
    	// Starting from a third of the range, the stats add a weighted share. For example, min 60,
    	// max 110, stats 8/8/8 and sum % 3 = 2 give 16*8/9 + 16*8/12 + 16*8/11 = 14 + 10 + 11 =
    	// 35, so the average is 95.
    	delta = (int)(max-min) / 3;
    	deltaMax = delta * power / (7 + sum %3);
    	deltaMax += delta * spin / (10 + sum %3);
    	deltaMax += delta * accuracy / (9 + sum %3);
    	avg = min + deltaMax;
    	
    	// When sum % 3 is 0 or 1, the average is replaced by min plus the checksum modulo a
    	// spread.
    	rand = sum %3;
    	if (rand == 0) {
    		delta2 = (deltaMax - min);
    		avg = min + sum % delta2;
    	}
    	else if (rand == 1) {
    		delta2 = (max - deltaMax);
    		avg = min + sum % delta2;
    	}

    	rand = sum % 5;
    	// Results at or past either bound are pulled just inside, by sum % 5.
    	if (avg >= max) {
    		avg = max - rand;
    	}
    	else if (avg <= min) {
    		avg = rand + min;
    	}

		return avg;
	}

	public int nextInt() {
        // Every random draw in this class goes through GlobalManager's random source.
        return GlobalManager.getRandomValueAbs();
    }
}
