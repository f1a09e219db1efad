/*
 * Runs a 16-entry knockout tournament in which one entry is the human player and the others are
 * generated AI bowlers. createList or loadList fills the bracket, and matchPlayer pairs entries
 * for a round. setResult records the human's result, lets decideAIwinner settle the other pairings
 * at random, pairs the next round and saves. State is shared through _characters, whose per-round
 * _match records hold opponent, side and win flag, and through _dataNamePool, a 90-flag table of
 * pool names in use. saveList writes both to RMS and deleteList clears them.
 */
package c2ma.android.bowling365.Ads.wvga1;

public class ListofTournament {
	public static final byte NO_GAME 			= 0;
	/**
	 * The round outcome codes are also the values stored in each match's _win field, and NO_GAME
	 * doubles as round index 0.
	 */
	public static final byte ROUND_WIN 			= 1;
	public static final byte ROUND_LOSE 		= 2;
	/**
	 * Side of the bracket pairing: the lower-indexed entry of a pair gets PLACE_UP and its
	 * opponent PLACE_DOWN.
	 */
	public static final byte PLACE_UP 			= 0;
	public static final byte PLACE_DOWN 		= 1;
	public Character[] _characters;
	
	public byte _license;
	
	/**
	 * Index into _characters of the human player's entry.
	 */
	public int _me;
	
	public byte playerResult 		= NO_GAME;
	public byte matchplayerResult 	= NO_GAME;
	/**
	 * Output of the name-to-index lookup in geName; getNameIdxfromPool reads it back afterwards.
	 */
	public int idxName				= 0;
	/**
	 * One flag per pool name, 1 when an entry already uses that name, so AI names are not drawn
	 * twice.
	 */
	public byte[] _dataNamePool		= null;
	/**
	 * Save record size: 2 header bytes + 4 for _me + 16 entries × 20 bytes (team, round, sex,
	 * face, 4-byte name index, 4 rounds × 3 bytes) = 326.
	 */
	final int RES_MAX				= 326;
	

	public ListofTournament() {
		_characters = new Character[16];
		for(int i = 0; i < _characters.length; i++)
		{
			_characters[i] = new Character();
		}
		// If no saved pool can be loaded, all 90 names start out free.
		_dataNamePool 			= CONST.loadFromRMS("namePool", 90);
		if(_dataNamePool == null || _dataNamePool == null)
		{
			_dataNamePool 		= new byte[90];
			for(int i = 0; i < _dataNamePool.length; i++)
			{
				_dataNamePool[i]= 0x00;
			}
		}
	}
	
	/**
	 * Derives an AI's stored total score from the band [min,max] and its stats, using averageScore
	 * (the name checksum) as a deterministic variation. Example: min 60, max 110, power 9, spin 7,
	 * accuracy 7, averageScore 217: base 16, 217%3=1, partial sum 144/8+112/11+112/10 = 18+10+11 =
	 * 39, so the result is 60 + 217%(110-39) = 60+4 = 64. Results that land at or outside either
	 * bound are pulled inside by a value from 0 to 4.
	 */
	public int aiAverage(int min , int max , byte power , byte spin , byte accuracy, int averageScore)
	{
		//Average score 계산법
		int baseAverage		= (max-min)/3;
		int _averageScore	= (baseAverage*power)/(7+(averageScore%3)) + (baseAverage*spin)/(10+(averageScore%3)) + (baseAverage*accuracy)/(9+(averageScore%3));
		
		int _dummyAverage		= min + _averageScore;
		
		if(averageScore%3==0)
			_dummyAverage 			= min + (averageScore%(_averageScore-min));
		else if(averageScore%3==1)
			_dummyAverage 			= min + (averageScore%(max-_averageScore));
		
		if(_dummyAverage >= max)
			_dummyAverage 			= max - averageScore%(5);
		if(_dummyAverage <= min)
			_dummyAverage 			= min + averageScore%(5);
		return _dummyAverage;
	}
	
	public void createList(Gamer player)
	{
		// The human's seat in the bracket is chosen at random; the other 15 seats get fresh AI
		// players at the current license. Entries 0–7 form team 0 and entries 8–15 form team 1.
		_me 		= nextInt()%(_characters.length);
		for(int i = 0; i < _characters.length; i++)
		{
			if(_me == i)
			{
				_characters[_me].init(player, (byte)(i/8), NO_GAME);
			}
			else
				_characters[i].init(createPlayer(_license,true), (byte)(i/8), NO_GAME);
		}
		
		matchPlayer(NO_GAME);
	}
	
	/**
	 * Pairs the entries still in play for a round. total is 16 / 2^round, so round 0 pairs seats
	 * 0–1, 2–3 … 14–15. Round 2 has total 4: the 0th winner of round 1 meets the 1st, and the 2nd
	 * meets the 3rd. For round 0, loser is -1 and is never used.
	 */
	public void matchPlayer(byte round)
	{
		int loser				= round-1;
		int total				= 1;
		
		for(byte i = 0; i < round; i++)
			total				*= 2;
		total					= _characters.length/total;
		
		for(int i = 0; i < total; i+=2)
		{
			int player			= i;
			int other			= i+1;
			if(round != 0)
			{
				player			= findWinner(loser,i);
				other			= findWinner(loser,i+1);
			}
			_characters[player]._match[round]._matchplayer	= (byte)other;
			_characters[player]._match[round]._dir			= PLACE_UP;
			_characters[other]._match[round]._matchplayer	= (byte)player;
			_characters[other]._match[round]._dir			= PLACE_DOWN;
			
		}
	}
	
	/**
	 * Returns the index of the order-th (0-based, in array order) entry that won the given round,
	 * or -1 if fewer entries won. Example: round-0 winners at seats 1, 2 and 5 give order 1 → 2.
	 */
	public int findWinner(int round, int order)
	{

		for(int i = 0,count=0; i < _characters.length; i++)
		{
			if(_characters[i]._match[round]._win == ROUND_WIN)
			{
				if(count++ == order)
					return i;
			}
		}
		return -1;
	}
	
	public void setLicense(byte license)
	{
		_license				= license;
	}
	
	public void setResult(byte result)
	{
		byte round				= _characters[_me]._round;
		int nextRound			= _characters[_me]._round;
		int matchPlayer			= _characters[_me]._match[round]._matchplayer;
		// The human's entry is refreshed from player slot 0 before the result is applied, even
		// when the result code is invalid and the method returns.
		_characters[_me]._player = GlobalManager.getInstance().getPlayer((byte)0);
		if(result == ROUND_WIN)
		{
			playerResult	= ROUND_WIN;
			matchplayerResult		=ROUND_LOSE;
		}
		else if(result == ROUND_LOSE)
		{
			playerResult	= ROUND_LOSE;
			matchplayerResult		=ROUND_WIN;
		}
		else
			return;
		
		_characters[_me]._match[round]._win = playerResult;
		// Both sides of the human's match are written so findWinner sees exactly one winner for
		// that pair.
		_characters[matchPlayer]._match[round]._win = matchplayerResult;

		if(_characters[_me]._match[round]._win == ROUND_WIN)
		{
			// Maps round 0→1, 1→2, 2→3. Winning round 3, the final, does not advance the bracket;
			// it is only saved. A loss changes nothing more and is not saved here.
			switch(round)
			{
				case NO_GAME	: nextRound = ROUND_WIN; break;
				case ROUND_WIN	: nextRound = 2; break;
				case ROUND_LOSE	: nextRound = 3; break;
			}
			if(round!=3)
			{
				// The other pairings of this round must be decided before matchPlayer pairs the
				// next round, because findWinner reads their _win flags.
				decideAIwinner(round);
				matchPlayer((byte)nextRound);
				_characters[_me]._round 			= (byte)nextRound;
			}
			saveList();
		}
		else if(_characters[_me]._match[round]._win == ROUND_LOSE)
		{
			
		}
	}

	public void decideAIwinner(byte round)
	{
		int loser				= round-1;
		int total				= 1;
		
		for(byte i = 0; i < round; i++)
			total				*= 2;
		total					=  _characters.length/total;
		
		for(int i = 0; i < total; i+=2)
		{
			int player			= i;
			int other			= i+1;
			if(round == 0)
			{
				
			}
			else
			{
				player			= findWinner(loser,i);
				other			= findWinner(loser,i+1);
			}	
			// Skips the human's pairing, since setResult already set it, and any pair in which an
			// entry's recorded opponent for this round is itself.
			if(player == _me 			|| player == _characters[player]._match[round]._matchplayer
				|| other == _me 			|| other == _characters[other]._match[round]._matchplayer )
				continue;
			// Each AI match is a coin flip on the parity of a random draw, and the opponent gets
			// the opposite flag.
			int result 				= nextInt()%2 == 0? ROUND_WIN: ROUND_LOSE;
			_characters[player]._match[round]._win = (byte)result;
			_characters[other]._match[round]._win = result==ROUND_WIN? ROUND_LOSE: ROUND_WIN;
		}
	}

	public Gamer createPlayer(byte license, byte sex, byte idxFace, String name, boolean bAI)
	{
		Gamer player 		= CONST.createDefaultPlayer();
		
		if (name == null)
		{
			long tmpv 			= nextInt();
			sex 				= (byte)(tmpv % 2);
			// For a non-negative draw, faces 0–8 go with sex 0 and 9–17 with sex 1.
			idxFace				= (byte)(tmpv % 9 + sex * 9);
			name				= getNamefromPool(sex);
		}
		player._sex 			= sex;
		player._idxFace			= idxFace;
		player._name			= name;
		
		// A checksum of name characters, name length, license, sex and face makes the stats
		// repeatable for the same player, which lets loadList rebuild AI players from saved sex,
		// face and name.
		int sum 				= name.length()+license+sex+idxFace;
		for(int i = 0; i < name.length(); i++)
			sum					+= name.charAt(i);
		// Picks a 5-value row of the table: (sum%5)*5 + 5*license. Example: sum 217, license 1 →
		// 10+5 = 15 → power 8, spin 8, accuracy 8, material 0, weight 1.
		int key 				= (sum%5*5)+(5)*license;

		player._power 			= (byte)getPersonalData((byte)key++);
		player._spin 			= (byte)getPersonalData((byte)key++);
		player._accuracy 		= (byte)getPersonalData((byte)key++);
		player._idexMaterial	= (byte)getPersonalData((byte)key++);
		player._idxWeight 		= (byte)getPersonalData((byte)key++);

		player._nLocLicense		= license;
		
		if(bAI)
		{
			player._nLocPlaycount	= 1;
			int maxScore			= 0;
			int minScore			= 0;
			// Score band per license: 0 → 60–110, 1 → 110–170, 2 → 170–220, 3 → 210–270. Any other
			// license leaves both at 0.
			if(player._nLocLicense	== 0)
			{
				minScore			= 60;
				maxScore			= 110;
			}
			else if(player._nLocLicense	== 1)
			{
				minScore			= 110;
				maxScore			= 170;
			}
			else if(player._nLocLicense	== 2)
			{
				minScore			= 170;
				maxScore			= 220;
			}
			else if(player._nLocLicense	== 3)
			{
				minScore			= 210;
				maxScore			= 270;
			}
	
			player._nLocTotalscore 	= aiAverage(minScore,maxScore,player._power,player._spin,player._accuracy,sum);
		}
		GlobalManager.initRandom();
		return player;
	}
	public Gamer createPlayer( byte license, boolean bAI )
	{
		// A null name makes the full overload draw sex, face and name at random.
		return createPlayer( license, (byte)0, (byte)0 ,null, bAI);
	}

	
	public int nextInt()
	{
		return GlobalManager.getRandomValueAbs();
	}
	
	public byte getPersonalData(byte type)
	{
		byte personalptr[] =				{ 9, 7, 7, 0, 3
											, 10, 8, 5, 0, 3
											, 8, 8, 7, 1, 2
											, 8, 8, 8, 0, 1
											, 8, 7, 9, 0, 0
											
											, 9, 8, 7, 0, 3
											, 10, 7, 7, 0, 5
											, 9, 9, 6, 1, 4
											, 8, 7, 9, 0, 2
											, 8, 8, 9, 1, 1
											
											, 9, 10, 7, 1, 3
											, 10, 8, 8, 1, 5
											, 9, 9, 8, 0, 3
											, 9, 10, 7, 0, 2
											, 8, 8, 10, 1, 2
											
											, 10, 10, 8, 1, 5
											, 10, 10, 10, 1, 6
											, 10, 8, 9, 1, 5
											, 9, 9, 9, 1, 3
											, 9, 10, 10, 1, 3
											};
		return personalptr[type];
	}
	

	public String geName(int idx, String str)
	{
		// With idx -1 and a string, it searches text ids 220–310 for that name and returns the
		// position as a decimal string. With a null string and idx ≥ 0, it returns the text at id
		// idx+220. Other combinations return null.
		if(idx == -1 && str != null)
		{
			//이름으로 인덱스찾기
			for(int i = 0; i < 91; i++)
			{
				if( str.equals(MLangHandler.get(i+220)) )
				{
					idxName		= i;
					return Integer.toString(i);
				}
			}
				
		}
		else
		{
			//인덱스로 이름찾기
			if(str == null && idx >= 0)
			{
				return MLangHandler.get(idx+220);
			}
		}
		return null;
	}
	
	public int getNameIdxfromPool(String str)
	{
		geName(-1,str);
		// If no name matched, idxName keeps its previous value, so the result is the index of the
		// last successful lookup.
		return idxName;
	}
	
	public String getNamefromPool(byte sex)
	{
		byte idxName				= 0;
		
		while(true)
		{
			// For non-negative draws, sex 1 picks names 55–89 and other values pick 0–54, inside
			// the 90-entry pool.
			if(sex==1)
				idxName				= (byte)(nextInt()%35+50+5);
			else
				idxName				= (byte)(nextInt()%55);
			if(_dataNamePool[idxName]==0)
			{
				_dataNamePool[idxName]=1;
				break;
			}
			// A slot found taken is cleared before the next draw, so drawing the same index again
			// then succeeds.
			_dataNamePool[idxName]=0;
			
		}
		return geName(idxName, null);
	}
	
	public int getLicense()
	{
		return _license;
	}
	
	public void saveList()
	{
		if(_characters == null)
			return;
		byte[] data 	= new byte[RES_MAX];

		int ptr			= 0;
		// A leading 1 marks a valid record; loadList rejects a record whose first byte is 0.
		data[ptr++]		= 1;
		data[ptr++]		= _license;

		ptr				+= CONST.write32_le(data, ptr,	_me);
		
		for(int i = 0; i < _characters.length; i++)
		{
			data[ptr++]	= _characters[i]._team;
			data[ptr++]	= _characters[i]._round;
			data[ptr++]	= _characters[i]._player._sex;
			data[ptr++]	= _characters[i]._player._idxFace;
			ptr			+= CONST.write32_le(data, ptr,	getNameIdxfromPool(_characters[i]._player._name));

			//Tournament round 1
			data[ptr++]	= _characters[i]._match[0]._matchplayer;
			data[ptr++]	= _characters[i]._match[0]._dir;
			data[ptr++]	= _characters[i]._match[0]._win;
			
			//Tournament round 2
			data[ptr++]	= _characters[i]._match[1]._matchplayer;
			data[ptr++]	= _characters[i]._match[1]._dir;
			data[ptr++]	= _characters[i]._match[1]._win;

			//Tournament semi - final
			data[ptr++]	= _characters[i]._match[2]._matchplayer;
			data[ptr++]	= _characters[i]._match[2]._dir;
			data[ptr++]	= _characters[i]._match[2]._win;

			//Tournament final
			data[ptr++]	= _characters[i]._match[3]._matchplayer;
			data[ptr++]	= _characters[i]._match[3]._dir;
			data[ptr++]	= _characters[i]._match[3]._win;

		}
		// Each save slot keeps its own tournament record, while the name pool is shared across
		// slots.
		CONST.saveToRMS("tournament"+GlobalManager.getInstance().getSlot()._idxSlot, data, ptr);
		if(_dataNamePool != null)
			CONST.saveToRMS("namePool", _dataNamePool, 90);
		
	}
	
	public void deleteList()
	{

		byte[] data 	= new byte[RES_MAX];
		int idxSlot		= GlobalManager.getInstance().getSlot()._idxSlot;
		if(_characters != null)
		{
			if(_dataNamePool != null)
			{
				// Frees the pool names of every AI entry; the human's name is not released.
				for(int i = 0; i < _characters.length; i++)
				{
					if(i == _me)
						continue;
					_dataNamePool[getNameIdxfromPool(_characters[i]._player._name)] = 0;
				}
				CONST.saveToRMS("namePool", _dataNamePool, 90);
			}
			if(_characters != null)
			{
				for(int i = 0; i < _characters.length; i++)
				{
					_characters[i].delete();
				}
			}
		}
		// Writing an all-zero record makes loadList return false for this slot afterwards.
		for(int i = 0; i < data.length; i++)
		{
			data[i]= 0x00;
		}
		CONST.saveToRMS("tournament"+idxSlot, data, data.length );
	}
	
	public void initForRetry(byte idxRetry)
	{
		for(int i = 0; i < _characters.length; i++)
		{
			_characters[i].initForRetry(idxRetry);
		}
		// After every entry is reset, the round-0 pairing by seat order is rebuilt.
		matchPlayer(NO_GAME);
	}
	
	public boolean loadList()
	{
		byte[] data 		= CONST.loadFromRMS("tournament"+GlobalManager.getInstance().getSlot()._idxSlot, RES_MAX);
		
		if(data == null || data[0] == 0)
			return false;
		
		int ptr 			= 0;

		byte sex,faceidx;
		int weightidx;

		ptr 				= 1;
		_license 			= data[ptr++];
		// Reads back the layout written by saveList: flag byte skipped, license, 4-byte
		// little-endian _me, then 20 bytes per entry.
		_me					= CONST.read32_le(data,ptr);
		ptr					+= 4;
		System.out.println();
		for(int i = 0; i < _characters.length; i++)
		{
			_characters[i]._team			= data[ptr++];
			_characters[i]._round			= data[ptr++];
			sex 							= data[ptr++];
			faceidx 						= data[ptr++];
			// This 4-byte field is the saved name index, which geName turns back into the name
			// used to rebuild the AI player.
			weightidx						= CONST.read32_le(data,ptr);
			ptr += 4;
			if(i == _me)
				_characters[i].init(GlobalManager._cRef._player,data[ptr],_characters[i]._round);
			else
				_characters[i].init(createPlayer(_license,sex,faceidx,geName(weightidx, null), true),data[ptr],_characters[i]._round);
			
			//Tournament round 1
			_characters[i]._match[0]._matchplayer		= data[ptr++];
			_characters[i]._match[0]._dir				= data[ptr++];
			_characters[i]._match[0]._win				= data[ptr++];

			//Tournament round 2
			_characters[i]._match[1]._matchplayer		= data[ptr++];
			_characters[i]._match[1]._dir				= data[ptr++];
			_characters[i]._match[1]._win				= data[ptr++];

			//Tournament semi final
			_characters[i]._match[2]._matchplayer		= data[ptr++];
			_characters[i]._match[2]._dir				= data[ptr++];
			_characters[i]._match[2]._win				= data[ptr++];

			//Tournament final
			_characters[i]._match[3]._matchplayer		= data[ptr++];
			_characters[i]._match[3]._dir				= data[ptr++];
			_characters[i]._match[3]._win				= data[ptr++];

		}
		
		byte round			= _characters[_me]._round;
		byte nextmatchPlayer= _characters[_me]._match[round]._matchplayer;

		// Loads the human's entry into player slot 0 and the opponent for the current round into
		// slot 1, tagged with round + license*4 + 1.
		GlobalManager._cRef.setPlayer((byte)0, _characters[_me]._player);
		GlobalManager._cRef.setPlayer((byte)1, _characters[nextmatchPlayer]._player,(byte)(round+_license*4+1));
		
		return true;
	}
}
