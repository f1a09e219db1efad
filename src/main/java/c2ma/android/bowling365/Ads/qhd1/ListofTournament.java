/*
 * Runs a 16-entrant knockout bracket in which one slot holds the player and the rest are generated
 * opponents. createList or loadList fills _characters, and matchPlayer pairs the entrants for a
 * round. setResult records the player's match, lets decideAIwinner settle the other pairs, then
 * pairs the next round from the winners found by findWinner. Opponent stats come only from
 * license, sex, face and name, so loadList can rebuild the same opponents from the saved fields. A
 * 90-flag name pool, stored under its own key, keeps generated names from repeating; saveList
 * writes both records and deleteList clears them.
 */
package c2ma.android.bowling365.Ads.qhd1;

public class ListofTournament
{
	public static final byte PLACE_UP   = 0;
	public static final byte PLACE_DOWN = 1;
	
	public static final byte ROUND_WIN  = 1;
	public static final byte ROUND_LOSE = 2;
	public static final byte NO_GAME    = 0;
	
	public byte playerResult = NO_GAME;
	public byte  matchplayerResult = NO_GAME;

	public byte _license;
	public int _me;

	public int idxName = 0;
	public byte[] _dataNamePool = null;
	public Character[] _characters;
	/**
	 * Saved record size: 2 header bytes plus a 4-byte _me, then 20 bytes per entrant, so 6 + 16 ×
	 * 20 = 326.
	 */
	final int RES_MAX=326;
	public ListofTournament()
	{
		_characters = new Character[16];
		for(int i = 0; i < _characters.length; i++)
		{
			_characters[i] = new Character();
		}
		
		_dataNamePool = CONST.loadFromRMS("namePool",90);
		if (_dataNamePool==null)
		{

			_dataNamePool =new byte[90];
			for(int i = 0; i < _dataNamePool.length; i++)
				_dataNamePool[i]=0;
		}
	}
	
	public void createList(Gamer _player)
	{
		// The player's slot is random; i/8 puts slots 0–7 on team 0 and slots 8–15 on team 1.
		_me = nextInt() % 16; //랜덤값
		
		for(int i = 0; i < _characters.length; i++)
		{
			if(_me == i)
				_characters[_me].init(_player, (byte)(i/8), (byte)0);
			else
			{
				_characters[i].init(createPlayer(_license, true), (byte)(i/8), (byte)0);
				
			}
		}
		// Round 0 pairs neighbours (0,1), (2,3) and so on.
		matchPlayer((byte)0);
	}
	
	
	public void initForRetry(byte round)
	{
		
		for(int i = 0; i < _characters.length; i++)
			_characters[i].initForRetry(round);
		matchPlayer((byte)0);
	}
	
	public Gamer createPlayer(byte license, boolean initStats)
	{
		return createPlayer(license, (byte)0, (byte)0, null, initStats);
	}

	/**
	 * When name is null, sex, face and name are drawn at random and the name is marked used in the
	 * pool; when a name is passed, as loadList does, the given values are used as they stand.
	 */
	public Gamer createPlayer(byte license, byte sex, byte face, String name, boolean initStats)
	{
		Gamer _player =CONST.createDefaultPlayer();
		
		if(name == null)
		{
			long tmp1 = nextInt();
			sex = (byte)(tmp1 % 2);
			// One random value sets both, so sex 0 gets faces 0–8 and sex 1 gets faces 9–17.
			face = (byte)(tmp1 % 9 + sex * 9);
			name = getNamefromPool(sex);
		}

		_player._sex = sex;
		
		_player._idxFace = face;
		_player._name = name;
		
		// 이름과 외형으로 능력치 테이블 위치를 정한다
		int seed = (license +sex +face + name.length());
		for(int i = 0; i < name.length(); i++)
			seed += name.charAt(i);
		// Picks a block of five table entries; e.g. license 1 with seed % 5 = 2 gives tmp2 = 10 +
		// 5 = 15, so entries 15 to 19 are read.
		long tmp2 = (seed % 5) * 5 + license * 5;
		
		_player._power 		   = getPersonalData((byte)(tmp2 + 0));
		_player._spin    	   = getPersonalData((byte)(tmp2 + 1));
		_player._accuracy 	   = getPersonalData((byte)(tmp2 + 2));
		_player._idexMaterial  = getPersonalData((byte)(tmp2 + 3));
		_player._idxWeight     = getPersonalData((byte)(tmp2 + 4));
		
		_player._nLocLicense = license;
		
		// Licenses 0 to 3 each have a score band; any other license leaves both bounds at 0.
		if(initStats)
		{
			_player._nLocPlaycount = 1;
			int avrLow  = 0;
			int avrHigh = 0;
			
			if(_player._nLocLicense == 0)
			{
				avrLow  = 60;
				avrHigh = 110;
			}
			else if(_player._nLocLicense == 1)
			{
				avrLow  = 110;
				avrHigh = 170;
			}
			else if(_player._nLocLicense == 2)
			{
				avrLow  = 170;
				avrHigh = 220;
			}
			else if(_player._nLocLicense == 3)
			{
				avrLow  = 210;
				avrHigh = 270;
			}
			
			_player._nLocTotalscore = aiAverage(avrLow, avrHigh, _player._power, _player._spin, _player._accuracy, seed);
		}
		GlobalManager.initRandom();
		return _player;
	}
	/**
	 * Places an AI average inside [avrLow, avrHigh] from the three stats, with tmp (the seed)
	 * choosing the divisors and a branch. Example: band 110–170, pow 8, spin 5, acc 0, tmp 7 gives
	 * tmp1 = 20 and terms 160/8 = 20, 100/11 = 9 and 0, so sum = 29; tmp % 3 = 1, so avr = 7 %
	 * (170 − 29) + 110 = 117, which passes both clamps.
	 */
	public int aiAverage(int avrLow, int avrHigh, byte pow, byte spin, byte acc, int tmp)
	{
		int tmp1 = (avrHigh - avrLow) / 3;
		int tmp2 = (pow  * tmp1) / (7 + (tmp % 3));
		int tmp3 = (spin * tmp1) / (10 + (tmp % 3));
		int tmp4 = (acc  * tmp1) / (9 + (tmp % 3));
		
		int sum = tmp2 + tmp3 + tmp4;
		int avr = avrLow + sum;
		
		if     (tmp % 3 == 0) avr = tmp % (sum - avrLow)  + avrLow;
		else if(tmp % 3 == 1) avr = tmp % (avrHigh - sum) + avrLow;
		
		// The clamps pull a result back inside the band, up to 4 from the edge it crossed.
		if(avr >= avrHigh) avr = avrHigh - tmp % 5;
		if(avr <= avrLow) avr = avrLow + tmp % 5;
		
		return avr;
	}
	
	public void matchPlayer(byte round)  // 대진표 만들기: 2명씩 배정
	{
		byte win    = (byte)(round - 1);
		
		int tmp1 = 1;
		for(int i = 0; i < round    ; i++) tmp1 *= 2;
		// 16 / 2^round entrants remain (16, 8, 4, 2 for rounds 0 to 3), so the loop makes 8, 4, 2
		// or 1 pairs.
		int tmp2 =  _characters.length / tmp1;
		
		// From round 1 on, the i-th and (i+1)-th winners of the previous round, in index order,
		// are paired, so every pair of that round must already have a result.
		for(int i = 0; i < tmp2; i+=2)
		{
			int me   = 0;
			int opp = 0;
			
			if(round == 0) { me = i    ; opp = i + 1;     }
			else           { me = findWinner(win, i); opp = findWinner(win, i+1); }
			
			// Each side points at the other; the first of the pair is marked PLACE_UP and the
			// second PLACE_DOWN.
			_characters[me ]._match[round]._matchplayer = (byte)opp;
			_characters[me ]._match[round]._dir  = PLACE_UP;
			
			_characters[opp]._match[round]._matchplayer = (byte)me;
			_characters[opp]._match[round]._dir  = PLACE_DOWN;
		}
	}
	
	/**
	 * Returns the index of the tmp-th (counting from 0) entrant whose result in round is
	 * ROUND_WIN, scanning in index order, or -1 if there are not that many winners.
	 */
	public int findWinner(int round, int tmp)  // 각 게임별(round) 승자(win)를 찾아낸다.
	{
		int cnt = 0;
		for(int i = 0; i < _characters.length; i++)
		{
			if(_characters[i]._match[round]._win == ROUND_WIN)
			{
				if(cnt == tmp) return i;
				cnt++;
			}
		}
		
		return -1;
	}
	/**
	 * Reads a fixed stats table by index; for licenses 0 to 3, createPlayer asks only for indices
	 * 0 to 39, since tmp2 is at most 4 × 5 + 3 × 5 = 35.
	 */
	public byte getPersonalData(byte tmp)
	{
		byte[] _bGamePerson = {9, 7, 7,
				   			   0, 3, 10,
				   			   8, 5, 0,
				   			   3, 8, 8,

				   			   7, 1, 2,
				   			   8, 8, 8,
				   			   0, 1, 8,
				   			   7, 9, 0,

				   			   0, 9, 8,
						 	   7, 0, 3,
						 	   10, 7, 7,
						 	   0, 5, 9,

						 	   9, 6, 1,
						 	   4, 8, 7,
						 	   9, 0, 2,
						 	   8, 8, 9,

						 	   1, 1, 9,
						 	   10, 7, 1,
						 	   3, 10, 8,
						 	   8, 1, 5,

						 	   9, 9, 8,
						 	   0, 3, 9,
						 	   10, 7, 0,
						 	   2, 8, 8,

						 	   10, 1, 2,
						 	   10, 10, 8,
						 	   1, 5, 10,
						 	   10, 10, 1,

						 	   6, 10, 8,
						 	   9, 1, 5,
						 	   9, 9, 9,
						 	   1, 3, 9,

						 	   10, 10, 1,
						 	   3
	};
	
		return _bGamePerson[tmp];
	}

	public void setLicense(byte tmp)
	{
		_license = tmp;
	}

	/**
	 * Sex 1 draws pool slots 55–89 and any other value draws slots 0–54; a free slot (0) is set to
	 * 1 and its text-table name is returned, and the loop keeps drawing until it finds one.
	 */
	public String getNamefromPool(byte sex)
	{
		byte num;
		while(true)
		{
			if(sex == 1)
			{
				num = (byte)(50+5);
				num += nextInt() % 35;
			}
			else
			{
				num = (byte)(nextInt() % 55);
			}
			
			if(_dataNamePool[num] == 0)
			{
				_dataNamePool[num] = 1;
				return geName(num, null);
			}
			_dataNamePool[num] = 0;
		}
		
		
	}
/**
 * Works two ways: with _idxspec -1 and a name, it searches text entries 220 to 310 for an exact
 * match, stores the hit in idxName and returns it as a string; with a null name and _idxspec ≥ 0,
 * it returns entry 220 + _idxspec. Any other mix returns null.
 */
public String geName(int _idxspec, String _name)
	{
		if(_idxspec ==-1 && _name != null)
		{
			
			for(int i=0;i<91;i++)
			{
				String langName=MLangHandler.get(220+i);
				if(_name.equals(langName))
				{
					idxName=i;
					return Integer.toString(i);
				}	
			}
		}
		else if (_name == null && _idxspec >= 0)
		{
			return MLangHandler.get(220+_idxspec);
		}
		return null;
		
	}
	public int getLicense()
	{
		return _license;
	}
	
	/**
	 * Takes the player's own match result; a value other than ROUND_WIN or ROUND_LOSE returns
	 * after only refreshing the player object.
	 */
	public void setResult(byte result)
	{
		byte nextMatch  = 1;
		
		byte  round     = _characters[_me]._round;
		byte  curround  = _characters[_me]._round;
		byte  opp = _characters[_me]._match[round]._matchplayer;
		
		_characters[_me]._player = GlobalManager.getInstance().getPlayer((byte)0);
		
		if(result == ROUND_WIN)
		{
			playerResult = ROUND_WIN;
			matchplayerResult = ROUND_LOSE;
		}
		else if(result == ROUND_LOSE)
		{
			playerResult = ROUND_LOSE;
			matchplayerResult = ROUND_WIN;
		}
		else 
		{
			return;
		}
		
		// Both sides are written, so findWinner sees exactly one winner for this pair.
		_characters[_me]._match[round]._win = playerResult;
		_characters[opp]._match[round]._win = matchplayerResult;
		
		if(_characters[_me]._match[round]._win == ROUND_WIN)
		{
			if     (round == 0) nextMatch = 1;
			else if(round == 1) nextMatch = 2;
			else if(round == 2) nextMatch = 3;
			else                nextMatch = curround;
			
			
			// Round 3 is the final, so a win there only saves. Otherwise decideAIwinner must fill
			// the other pairs of this round before matchPlayer reads their winners for the next
			// one.
			if(round != 3)
			{
				decideAIwinner(round);
				matchPlayer(nextMatch);
				_characters[_me]._round = nextMatch;
			}
			
			saveList();
		}
		else if(_characters[_me]._match[round]._win == ROUND_LOSE)
		{
		}
	}
	
	/**
	 * Settles each pair of round curmatch without the player by a coin flip in which nextInt() % 2
	 * == 0 makes the first entrant win; the pairs are found the same way as in matchPlayer.
	 */
	public void decideAIwinner(byte curmatch)
	{
		byte lastmatch = (byte)(curmatch - 1);
		
		int tmp1 = 1;
		for(int i = 0; i < curmatch ; i++) tmp1 *= 2;
		int tmp2 = _characters.length / tmp1;
		
		for(int i = 0; i < tmp2; i+=2)
		{
			int me   = 0;
			int opp = 0;
			int  tmp3 = 0;
			
			if(curmatch == 0) { me = i    ; opp = i + 1; lastmatch = 0;     }
			else
			{
				me   = findWinner(lastmatch, i);
				opp = findWinner(lastmatch, i+1);
			}

			// Skips the player's pair, whose result setResult has already written.
			if(me == _me || me == _characters[me]._match[curmatch]._matchplayer ||
			   opp == _me || opp == _characters[opp]._match[curmatch]._matchplayer )
			{
				continue;
			}
			
			tmp3 = nextInt() % 2;
			
			int result = 0;
			
			if(tmp3 == 0) result = ROUND_WIN;
			else          result = ROUND_LOSE;
			                                                                                         
			_characters[me ]._match[curmatch]._win  = (byte)result;
			// The loser gets ROUND_LOSE (2) whenever the winner gets ROUND_WIN (1).
			_characters[opp]._match[curmatch]._win  = (byte)(result == 1 ? 2 : 1);
		}
	}
	
	/**
	 * Writes a marker byte 1, the license and _me as 4 little-endian bytes, then for each entrant
	 * its team, round, sex, face, a 4-byte name index and three bytes for each of the four rounds.
	 */
	public void saveList()
	{
		if (_characters!=null)
		{
			byte [] _data=new byte[RES_MAX];
		
			int pos=0;
			_data[pos++]=1;
			_data[pos++]=_license;
			pos+=CONST.write32_le(_data, pos, _me);
			
			for (int i=0;i<_characters.length;i++)
			{
				_data[pos++]=_characters[i]._team;
				_data[pos++]=_characters[i]._round;
				_data[pos++]=_characters[i]._player._sex;
				_data[pos++]=_characters[i]._player._idxFace;
				// The name is stored as its text-table index, found by the reverse lookup in
				// getNameIdxfromPool.
				pos+=CONST.write32_le(_data, pos, getNameIdxfromPool(_characters[i]._player._name)); 

				_data[pos++]=_characters[i]._match[0]._matchplayer;
				_data[pos++]=_characters[i]._match[0]._dir;
				_data[pos++]=_characters[i]._match[0]._win;
				
				_data[pos++]=_characters[i]._match[1]._matchplayer;
				_data[pos++]=_characters[i]._match[1]._dir;
				_data[pos++]=_characters[i]._match[1]._win;
				
				_data[pos++]=_characters[i]._match[2]._matchplayer;
				_data[pos++]=_characters[i]._match[2]._dir;
				_data[pos++]=_characters[i]._match[2]._win;
				
				_data[pos++]=_characters[i]._match[3]._matchplayer;
				_data[pos++]=_characters[i]._match[3]._dir;
				_data[pos++]=_characters[i]._match[3]._win;
			}
		
			CONST.saveToRMS("tournament"+GlobalManager.getInstance().getSlot()._idxSlot, _data,pos);
			if (_dataNamePool!=null)
				CONST.saveToRMS("namePool", _dataNamePool, 90);
		}
		
	}
	/**
	 * Returns false when no record exists or its first byte is 0, as deleteList leaves it; the
	 * fields are read in the order saveList wrote them.
	 */
	public boolean  loadList()
	{
		boolean bProc=false;
		byte [] _data=CONST.loadFromRMS("tournament"+GlobalManager.getInstance().getSlot()._idxSlot,RES_MAX);
		if (_data!=null && _data[0]!=0)
		{
			bProc=true;
			
			int pos=1;
			
			_license = _data[pos++];
			_me = CONST.read32_le(_data, pos);
			pos+=4;
			System.out.println();
			
			for (int i=0;i<_characters.length;i++)
			{
				_characters[i]._team = _data[pos++];
				_characters[i]._round = _data[pos++];
				byte sex = _data[pos++];
				byte idxFace= _data[pos++];
				int idxName=CONST.read32_le(_data, pos);
				// The player keeps the live GlobalManager player, while each other entrant is
				// rebuilt by createPlayer from the saved sex, face and name, which gives back the
				// same stats.
				pos+=4;
				// 다음 바이트는 대전 상대 인덱스로도 다시 읽힌다
				if(i == _me)
					_characters[i].init(GlobalManager._cRef._player , _data[pos],_characters[i]._round);
				else
					_characters[i].init(createPlayer(_license, sex, idxFace, geName(idxName,null), true), _data[pos],_characters[i]._round);
				
				_characters[i]._match[0]._matchplayer=_data[pos++];
				_characters[i]._match[0]._dir = _data[pos++];
				_characters[i]._match[0]._win = _data[pos++];
				
				_characters[i]._match[1]._matchplayer = _data[pos++];
				_characters[i]._match[1]._dir = _data[pos++];
				_characters[i]._match[1]._win = _data[pos++];
				
				_characters[i]._match[2]._matchplayer = _data[pos++];
				_characters[i]._match[2]._dir = _data[pos++];
				_characters[i]._match[2]._win = _data[pos++];
				
				_characters[i]._match[3]._matchplayer = _data[pos++];
				_characters[i]._match[3]._dir = _data[pos++];
				_characters[i]._match[3]._win = _data[pos++];
			
			}

			byte  round     = _characters[_me]._round;
			byte  opp = _characters[_me]._match[round]._matchplayer;
			
			{
				
				
				// Slot 0 gets the player and slot 1 the opponent with round + license × 4 + 1,
				// e.g. license 2 in round 1 gives 10.
				GlobalManager._cRef.setPlayer((byte)0,_characters[_me]._player);
				GlobalManager._cRef.setPlayer((byte)1,_characters[opp]._player,(byte) (round+_license*4+1));

				
			}
			
			
		}
		return bProc;
	}
	/**
	 * Relies on geName setting idxName; if the name matches no entry, the value left by the last
	 * lookup is returned.
	 */
	public int getNameIdxfromPool(String _name)
	{
		geName(-1,_name);
		return idxName;	
	}
	/**
	 * Returns each opponent's name to the pool, deletes the entrants, and overwrites this slot's
	 * record with 326 zero bytes so loadList finds no tournament.
	 */
	public void deleteList()
	{
		int cur=GlobalManager.getInstance().getSlot()._idxSlot;
		if (_characters!=null)
		{
			
			
			if (_dataNamePool!=null)
			{
				for (int i=0;i<_characters.length;i++)
				{
					if (i==_me)
						continue;
					
					_dataNamePool[getNameIdxfromPool(_characters[i]._player._name)]=0;
					
				}
				
				CONST.saveToRMS("namePool",_dataNamePool,90);
			}
			if (_characters!=null)
			{
				for (int i=0;i<_characters.length;i++)
				{
					_characters[i].delete();
				}
			}
		}
		byte []_data = new byte[RES_MAX];
		for (int i=0;i<_data.length;i++)
		{
			_data[i]=0;
		}
		
		CONST.saveToRMS("tournament"+cur, _data, _data.length);
	}
	/**
	 * All randomness in the bracket goes through GlobalManager's random source.
	 */
	public int nextInt()
	{
		return GlobalManager.getRandomValueAbs();
	}
	
}
