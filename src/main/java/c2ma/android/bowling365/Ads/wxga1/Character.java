/*
 * Holds one participant's game state: its gamer, team, round and four Match records. init must run
 * before delete or initForRetry, because the constructor leaves every match entry null and those
 * two methods call into each entry; initForRetry keeps team and gamer and only resets the round
 * and matches.
 */
package c2ma.android.bowling365.Ads.wxga1;

class Character {

	public byte _idx;

	public byte _team;
	public byte _round;

	public Match[] _match;

	public Gamer _player;

	public Character() {

		_idx = -1; // null
		_match = new Match[4];

		_player = null;

	}

	void delete() {
		_team = 0; // null
		_round = 0;
		_player = null;

		for (int j = 0; j < _match.length; j++)
			_match[j].init();

	}

	void init(Gamer pPlayer, byte bTeam, byte bRound) {
		_team = bTeam;
		_round = bRound;
		_player = pPlayer;

		for (int j = 0; j < _match.length; j++) {
			_match[j] = new Match();
			_match[j].init();
		}
	}

	void initForRetry(byte bRound) {
		_round = bRound;
		for (int j = 0; j < _match.length; j++)
			_match[j].initForRetry();
	}
}
