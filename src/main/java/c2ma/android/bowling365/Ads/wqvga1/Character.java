/*
 * Holds one match participant: team, round, the assigned Gamer and four Match entries. init
 * creates fresh Match objects, so it must run before initForRetry or delete, which reuse them.
 */
package c2ma.android.bowling365.Ads.wqvga1;

class Character {
	public byte _idx = -1;
	
	public byte _team;
	public byte _round;
	
	public Match[] _match;
	public Gamer _player;
	
	public Character(){
		_match = new Match[4];
		_player = null;
	}
	
	/**
	 * Replaces all four Match objects, discarding any earlier match state.
	 */
	void init(Gamer player, byte team, byte round){
		_team = team;
		_round = round;
		_player = player;
		
		for(int i=0; i<_match.length; ++i){
			_match[i] = new Match();
			_match[i].init();
		}
	}
	
	/**
	 * Keeps team and player and only resets each existing Match for a replay.
	 */
	void initForRetry(byte round){
		_round = round;
		for(int i=0; i<_match.length; ++i){
			_match[i].initForRetry();
		}
	}
	
	void delete(){
		_team = 0;
		_round = 0;
		_player = null;
		for(int i=0; i<_match.length; ++i){
			_match[i].init();
		}
	}
}
