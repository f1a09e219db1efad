/*
 * Holds one participant's game state: a Gamer, a team and round byte, and four Match records. init
 * must run before delete or initForRetry, because only init fills the Match array; the constructor
 * leaves its entries null.
 */
package c2ma.android.bowling365.Ads.installer;

class Character {
	public byte			_idx;
	public byte			_team;
	public byte			_round;
	public Match[]		_match;
	public Gamer		_player;

//------------------------------------------------------------------------------
	Character() {
		this._idx = -1;
		this._match = new Match[4];
		this._player = null;
	}

//------------------------------------------------------------------------------
	void delete() {
		this._team = this._round = 0;
		this._player = null;
		for(int i=0;i<this._match.length;i++)
			this._match[i].init();
	}

//------------------------------------------------------------------------------
	void init(Gamer player, byte team, byte round) {
		this._team = team;
		this._round = round;
		this._player = player;
		for(int i=0;i<this._match.length;i++) {
			this._match[i] = new Match();
			this._match[i].init();
		}
	}

//------------------------------------------------------------------------------
	void initForRetry(byte startMatchNo) {
		// Only the round changes here; team and player stay as they are while each match is reset
		// for the retry.
		this._round = startMatchNo;
		for(int i=0;i<this._match.length;i++)
			this._match[i].initForRetry();

	}
}
