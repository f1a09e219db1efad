/*
 * Runs a 16-entrant knockout bowling tournament for one human entrant and computer-generated
 * rivals. createList or loadList fills the bracket, matchPlayer pairs entrants for a round, and
 * setResult records the human's result, settles the rival matches at random with decideAIwinner
 * and pairs the next round. The bracket is saved to a 326-byte per-slot record and rebuilt from
 * it. Rival names come from a 90-entry used-flag pool that is stored separately, and the record
 * holds only pool indices, sex and face.
 */
package c2ma.android.bowling365.Ads.installer;

public class ListofTournament {
	/**
	 * 108 + 55 + 35 + 128 = 326, the same length that saveList writes and loadList reads.
	 */
	final int RES_MAX = 108 + 55 + 35 + 128;
	public byte _license;
	public byte playerResult = 0;
	public byte matchplayerResult = 0;
	
	public int _me;
	public Character [] _characters;
	public int idxName = 0;
	public byte [] _dataNamePool = null;
	
	public static final byte PLACE_UP = 0;
	public static final byte PLACE_DOWN = 1;
	
	public static final byte NO_GAME = 0;
	public static final byte ROUND_WIN = 1;
	public static final byte ROUND_LOSE = 2;
	
	public ListofTournament(){
		_characters = new Character[16];
		for(int i =0;i<_characters.length;i++){
			_characters[i] = new Character();
		}
		
		// One used flag per name: indices 0 to 54 are picked for sex 0 and 55 to 89 for sex 1.
		_dataNamePool = CONST.loadFromRMS("namePool", 90);
		if( _dataNamePool == null ){
			_dataNamePool = new byte[90];
			for( int i = 0; i < _dataNamePool.length; i++ ) _dataNamePool[i] = 0;
		}
	}
	
	/**
	 * Builds a score from min plus a share of the range weighted by the three stats, then, for
	 * seed%3 of 0 or 1, swaps in a seed-based offset and clamps near the bounds. Example: min 60,
	 * max 110, stats 9, 7, 7 and seed 5 give fixrang 16 and divisors 9, 12, 11, so adj = 16 + 9 +
	 * 10 = 35 and the result is 95.
	 */
	public int aiAverage(int min, int max, byte power, byte spin, byte accuracy, int seed) {
		int fixrang = (max - min) / 3;
		int adj = (((fixrang*power)/(7 + (seed%3))) + ((fixrang*spin)/(10 + (seed%3)))
				+ ((fixrang*accuracy)/(9 + (seed%3))) );
		int processscore = min + adj;

		switch(seed%3){
		case 0:
			processscore = min + ((seed)%(adj - min));
			break;
		case 1:
			processscore = min + ((seed)%(max - adj));
			break;
		}
		
		if(processscore >= max) processscore = max - ((seed)%5);
		if(processscore <= min) processscore = min + ((seed)%5);

		return processscore;
	}
	
	/**
	 * The human goes in a random one of the 16 places. Places 0 to 7 get team 0 and places 8 to 15
	 * get team 1 from i/8.
	 */
	public void createList(Gamer g){
		_me =  nextInt()%_characters.length;
		for(int i = 0 ; i <_characters.length; i++){
			if(_me == i)
				_characters[_me].init(g, (byte)(i/8), NO_GAME);
			else{
				_characters[i].init(createPlayer(_license , true), (byte)(i/8), NO_GAME);
			}
		}
		// NO_GAME is 0, so this pairs the first round: (0,1), (2,3) and so on.
		matchPlayer(NO_GAME);
	}

	public Gamer createPlayer(byte license, boolean afterGame) {
		return createPlayer(license, (byte) 0, (byte) 0, null, afterGame);
	}

	/**
	 * With a null name, sex, face and a free pool name are drawn at random. The stats come only
	 * from the name, license, sex and face, so loadList can rebuild the same rival from what
	 * saveList stored.
	 */
	public Gamer createPlayer(byte license, byte sex, byte face, String name, boolean afterGame) {
		Gamer g = CONST.createDefaultPlayer();
		if (name == null) {
			long random = nextInt();
			sex = (byte) (random % 2);
			face = (byte) (random % 9 + (sex * 9));
			name = getNamefromPool(sex);
		}
		g._sex = sex;
		g._idxFace = face;
		g._name = name;
		int seed = g._name.length() + license + sex + face;
		for (int i = 0; i < g._name.length(); i++)
			seed += g._name.charAt(i);
		// Example: idx 2 with license 1 gives statIndex 15, so table entries 15 to 19 fill the
		// five fields.
		int idx = seed % 5;
		int statIndex = idx * 5 + license * 5;
		g._power = getPersonalData((byte) statIndex);
		g._spin = getPersonalData((byte) (statIndex + 1));
		g._accuracy = getPersonalData((byte) (statIndex + 2));
		g._idexMaterial = getPersonalData((byte) (statIndex + 3));
		g._idxWeight = getPersonalData((byte) (statIndex + 4));
		g._nLocLicense = license;
		if(afterGame)
		{
			g._nLocPlaycount = 1;
			// Each license level sets its own score band for aiAverage.
			int min =0,max = 0;
			if( g._nLocLicense == 0 ) {min = 60; max = 110;}
			else if( g._nLocLicense == 1 ) {min = 110; max = 170;}
			else if( g._nLocLicense == 2 ) {min = 170; max = 220;}
			else if( g._nLocLicense == 3 ) {min = 210; max = 270;}
			g._nLocTotalscore = aiAverage(min, max, g._power, g._spin, g._accuracy,seed);
		}
		GlobalManager.initRandom();
		return g;
	}
	
	public void setLicense(byte lic){
		_license = lic;
	}
	
	/**
	 * pos is the human's current round (0 to 3), and matchTap is the opponent's index in that
	 * round. A result other than win or lose is treated as a game still in progress, and nothing
	 * is changed.
	 */
	public void setResult(byte result){
		byte pos = _characters[_me]._round;
		byte nextPos = _characters[_me]._round;
		byte matchTap = _characters[_me]._match[pos]._matchplayer;
		_characters[_me]._player = GlobalManager.getInstance().getPlayer((byte)0);
		
		if(result == ROUND_WIN){
			playerResult = ROUND_WIN;
			matchplayerResult = ROUND_LOSE;
		}else if(result == ROUND_LOSE){
			playerResult = ROUND_LOSE;
			matchplayerResult = ROUND_WIN;
		}else{
			// 게임중~
			return;
		}
		
		_characters[_me]._match[pos]._win = playerResult;
		_characters[matchTap]._match[pos]._win = matchplayerResult;
		if(_characters[_me]._match[pos]._win == ROUND_WIN){
			if(pos == 0)nextPos = 1;
			else if(pos ==1 )nextPos = 2;
			else if(pos == 2) nextPos = 3;
			
			// After a win in rounds 0 to 2, the other matches of the round must be settled before
			// matchPlayer runs, because it pairs the ROUND_WIN entrants of round pos. A round-3
			// win is only saved.
			if(pos != 3) {
				decideAIwinner(pos);
				matchPlayer(nextPos);
				_characters[_me]._round = nextPos;
			}
			saveList();
		}
		else if(_characters[_me]._match[pos]._win == ROUND_LOSE){
		}
	}
	
	/**
	 * Round pos has 16 >> pos entrants. From round 1 on, the c-th and (c+1)-th winners of the
	 * previous round meet. Example: pos 1 gives MAX 8, so winners 0 and 1, 2 and 3, 4 and 5, and 6
	 * and 7 are paired.
	 */
	public void matchPlayer(byte pos){

		int dliP = pos-1 ;
		int divideNum = 1;
		for(int i = 0 ; i < pos; i ++){
			 divideNum*=2;
		}
		int MAX = _characters.length/divideNum;
		for(int i = 0 ;i < MAX ; i = i+2){
			int tmpNum;
			int or = i ;
			if(pos == 0)
				tmpNum = or+1;
			else {
				tmpNum = findWinner(dliP, or+1);
				or = findWinner(dliP, or);
			}
			_characters[tmpNum]._match[pos]._dir = PLACE_DOWN;
			_characters[tmpNum]._match[pos]._matchplayer = (byte)or;
			_characters[or]._match[pos]._matchplayer = (byte)tmpNum;
			_characters[or]._match[pos]._dir = PLACE_UP;
		}
	}
	
	public void initForRetry(byte pos){
		for(int i = 0; i < _characters.length ; i++){
			_characters[i].initForRetry(pos);
		}
		matchPlayer(NO_GAME);
	}
	
	/**
	 * Returns the index of the count-th entrant, counted from zero in array order, who won round
	 * pos, or -1 if fewer have won.
	 */
	public int findWinner(int pos, int count){
		int c = 0;
		for(int i = 0 ; i < _characters.length ; i++){
			if(_characters[i]._match[pos]._win == ROUND_WIN){
				if(c == count)
					return i;
				c++;
			}
				
		}
		return -1;
	}
	
	/**
	 * Uses the same pairing walk as matchPlayer. A pair is left alone when, among the listed
	 * checks, either side is the human entrant, because setResult records that match.
	 */
	public void decideAIwinner(byte i){
		int y = (i-1);
		
		int divNum = 1;
		for(int j = 0 ; j < i; j ++){
			 divNum*=2;
		}
		divNum = _characters.length/divNum;
		
		for(int l = 0 ; l < divNum; l +=2){// 짝수일때는 왼쪽.
			int loser;
			int ai;
			int ai2 = 2;
			
			int or = l;

			if(i == 0)// 첫번째 경기는 대진표 순서.
			{
				loser = l+1;
				ai = l;
			}
			else
			{
				loser = findWinner(y, or+1);
				ai = findWinner(y, or);
			}


			if(loser == _me || loser == _characters[loser]._match[i]._matchplayer
					|| ai == _me || ai == _characters[ai]._match[i]._matchplayer){
				continue;
			}
			int win;
			if( nextInt()%2 == 0){
				win = 1;
			}else{
				win = 2;
			}
			// With ai2 = 2, one side gets ROUND_WIN and the other gets ROUND_LOSE.
			_characters[ai]._match[i]._win = (byte)win;
			_characters[loser]._match[i]._win = (byte)((win == 1)?ai2:1);
		}
	}
	
	public int nextInt(){
		return GlobalManager.getRandomValueAbs();
	}
	
	public boolean loadList(){
		// 토너먼트는 16개
		byte [] data = CONST.loadFromRMS("tournament" + GlobalManager.getInstance().getSlot()._idxSlot, 326);
		// A missing record, or a first byte of 0 as written by deleteList, means there is no
		// tournament to resume.
		if(data == null || data[0] == 0 )
			return false;
		_license = data[1];
		int pos = 2;
		_me = CONST.read32_le(data, pos); pos +=4;
		System.out.println();
		// Each entrant takes 20 bytes: team, round, sex, face, a 4-byte name index, and then
		// matchplayer, dir and win for rounds 0 to 3.
		for(int i = 0 ; i< _characters.length; i++){
			_characters[i]._team = data[pos++];
			_characters[i]._round = data[pos++];
			byte sex = data[pos++];
			byte face = data[pos++];
			int name = CONST.read32_le(data, pos);pos += 4;
			if(i == _me)
				_characters[i].init(GlobalManager._cRef._player, data[pos], _characters[i]._round);
			else
				_characters[i].init(createPlayer(_license , sex, face, geName(name, null), true), data[pos], _characters[i]._round);


			_characters[i]._match[0]._matchplayer=data[pos++];
			_characters[i]._match[0]._dir=data[pos++];
			_characters[i]._match[0]._win=data[pos++];
			
			_characters[i]._match[1]._matchplayer=data[pos++];
			_characters[i]._match[1]._dir=data[pos++];
			_characters[i]._match[1]._win=data[pos++];
			
			_characters[i]._match[2]._matchplayer=data[pos++];
			_characters[i]._match[2]._dir=data[pos++];
			_characters[i]._match[2]._win=data[pos++];
			
			_characters[i]._match[3]._matchplayer=data[pos++];
			_characters[i]._match[3]._dir=data[pos++];
			_characters[i]._match[3]._win=data[pos++];
		}
		byte nextTap = _characters[_me]._round;
		byte opponTap = _characters[_me]._match[nextTap]._matchplayer;
		GlobalManager._cRef.setPlayer((byte) 0,  _characters[_me]._player);
		// Slot 1 gets the human's opponent for the current round. Its extra argument is round +
		// license*4 + 1, so round 1 at license 2 gives 10.
		GlobalManager._cRef.setPlayer((byte) 1,  _characters[opponTap]._player,(byte)(nextTap+(_license*4)+1));
		return true;
	}
	
	/**
	 * Writes the layout loadList reads, 6 header bytes plus 16 × 20, with byte 0 set to 1 to mark
	 * the record as valid.
	 */
	public void saveList(){
		if(_characters == null)return;
		byte [] data = new byte[326];
		int pos = 0;
		data[pos++] = 1;
		data[pos++] = _license;
		int ii = CONST.write32_le(data, pos, _me); 
		pos +=ii;
		for(int i = 0 ; i< _characters.length; i++){
			data[pos++] = _characters[i]._team;
			data[pos++] = _characters[i]._round;
			data[pos++] = _characters[i]._player._sex;
			data[pos++] = _characters[i]._player._idxFace;
			// Names are stored as pool indices, so loading depends on the same localized name
			// table.
			ii = CONST.write32_le(data, pos, getNameIdxfromPool(_characters[i]._player._name)); pos += ii;
			data[pos++] = _characters[i]._match[0]._matchplayer;
			data[pos++] = _characters[i]._match[0]._dir;
			data[pos++] = _characters[i]._match[0]._win;
			data[pos++] = _characters[i]._match[1]._matchplayer;
			data[pos++] = _characters[i]._match[1]._dir;
			data[pos++] = _characters[i]._match[1]._win;
			data[pos++] = _characters[i]._match[2]._matchplayer;
			data[pos++] = _characters[i]._match[2]._dir;
			data[pos++] = _characters[i]._match[2]._win;
			data[pos++] = _characters[i]._match[3]._matchplayer;
			data[pos++] = _characters[i]._match[3]._dir;
			data[pos++] = _characters[i]._match[3]._win;
		}
		CONST.saveToRMS("tournament" + GlobalManager.getInstance().getSlot()._idxSlot, data, pos );
		if( _dataNamePool != null ) CONST.saveToRMS( "namePool", _dataNamePool, 90 );
	}
	
	/**
	 * Frees the pool flags of the rival names, skipping the human's own name, and then zeroes the
	 * slot's record so loadList returns false.
	 */
	public void  deleteList(){
		int slot = GlobalManager.getInstance().getSlot()._idxSlot;
		if( _characters != null ) {
			if( _dataNamePool != null ) {
				for( int i = 0; i < _characters.length; i++ ) {
					if( i == _me ) continue;
					_dataNamePool[ getNameIdxfromPool( _characters[i]._player._name ) ] = 0;
				}
				CONST.saveToRMS( "namePool", _dataNamePool, 90 );
			}
			if(_characters != null)
			for(int i = 0 ; i < _characters.length; i++){
				_characters[i].delete();
			}
		}
		byte [] data = new byte[326];			
		for( int i = 0; i < data.length; i++ ) data[i] = 0;
		CONST.saveToRMS("tournament" +slot, data, data.length);
	}
	
	public int getLicense(){
		return _license;
	}
	
	/**
	 * Five entries per row. createPlayer reads the row at idx*5 + license*5, filling power, spin,
	 * accuracy, material and weight in order.
	 */
	public byte getPersonalData(byte idx){
		byte [] name = new byte[]{
			9,7,7,0,3,
			10,8,5,0,3,
			8,8,7,1,2,
			8,8,8,0,1,
			
			8,7,9,0,0,
			9,8,7,0,3,
			10,7,7,0,5,
			9,9,6,1,4,
			
			8,7,9,0,2,
			8,8,9,1,1,
			9,10,7,1,3,
			10,8,8,1,5,
			
			9,9,8,0,3,
			9,10,7,0,2,
			8,8,10,1,2,
			10,10,8,1,5,
			
			10,10,10,1,6,
			10,8,9,1,5,
			9,9,9,1,3,
			9,10,10,1,3
		};
		return name[idx];
	}

	/**
	 * Loops until a free index is drawn and marked used. The returned name is localized string a +
	 * 220.
	 */
	public String getNamefromPool(byte sex) {
		while( true ) {
			byte idx;
			if( sex == 1 )
				idx = (byte) ( 55 + (byte) ( nextInt() % 35 ) );
			else
				idx = (byte) ( nextInt() % 55 );

			if( _dataNamePool[idx] == 0 ) {
				_dataNamePool[idx] = 1;
				return geName( idx, null );
			}
			_dataNamePool[idx] = 0;
		}
	}

	/**
	 * With a == -1 and a string, it looks the name up among strings 220 to 310, stores the match
	 * in idxName and returns its index as text. With a null string, it returns the localized name
	 * for index a.
	 */
	public String geName(int a, String str) {
		if (a == -1 && str != null) {
			for (int i = 0; i < 55 + 35 + 1; i++) {
				if (str.equals(MLangHandler.get(i + 220))) {
					idxName = i;
					return Integer.toString(i);
				}
			}
		}
		if( str == null && a >= 0 ) return MLangHandler.get( a + 220 );
		return null;
	}

	/**
	 * If no name matches, idxName keeps its earlier value.
	 */
	public int getNameIdxfromPool(String str) {
		geName( -1, str );
		return idxName;
	}

}
