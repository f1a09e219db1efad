/*
 * Holds one participant in a game: team, round, the Gamer playing and four Match records. init
 * creates and initialises fresh matches, initForRetry resets the same matches for a new round, and
 * delete blanks the fields while re-initialising the matches.
 */
package c2ma.android.bowling365.Ads.wsvga1;

class Character
{
	public byte		  		    _team;
	public byte		  		    _round;
	public byte		  	        _idx = -1;
	public Match[]		        _match = new Match[4];
	public Gamer			  	_player = null;

	void init(Gamer player, byte team, byte round)
	{
		_team 	= team;
		_round 	= round;
		_player = player;

		for(int i=0; i<_match.length; i++)
		{
			_match[i] = new Match();
			_match[i].init();
		}
	}

	/**
	 * Needs init to have run first, because it calls into the Match objects that init creates.
	 */
	void initForRetry(byte round)
	{
		_round = round;
		for(int i=0; i<_match.length; i++)
		{
			_match[i].initForRetry();
		}
	}

	void delete()
	{
		_team 	= 0;
		_round 	= 0;
		_player = null;

		for(int i=0; i<_match.length; i++)
			_match[i].init();
	}
}
