/*
 * Holds a player's team, round and four Match records. init creates fresh Match objects, while
 * delete and initForRetry only reset the existing ones in place, so init must run before either of
 * them.
 */
package c2ma.android.bowling365.Ads.qhd1;

class Character {
	public byte _idx = -1;
	public Match [] _match = new Match [4];
	public byte _team;
	public byte _round;
	public Gamer _player = null;
	
	void init(Gamer player, byte team, byte round){
		_team	= team;
		_round	= round;
		_player = player;
		for (int i=0; i < _match.length; i++){
			_match[i] = new Match();
			_match[i].init();
		}
	}
	
	void delete(){
		_team 	= 0;
		_round	= 0;
		_player = null;
		for (int i=0; i < _match.length; i++)
			_match[i].init();
	}
	
	void initForRetry(byte round){
		_round = round;
		for (int i = 0; i < _match.length; i++) {
			_match[i].initForRetry();
		}
	}
	
}
