/*
 * Holds one entrant's tournament state: team, round, the player and four matches. The constructor
 * leaves the matches null and init creates them. initForRetry and delete both use the existing
 * matches, so they must come after init.
 */
package c2ma.android.bowling365.Ads.hvga1;

class Character
{
	public byte				_team;
	public byte				_round;
	public byte				_idx;
	public Gamer			_player;
	public Match[]			_match = new Match[4];
	
	public Character()
	{
		_idx = -1;
		_player = null;

		for ( int i = 0; i < _match.length; i++ )
			_match[i] = null;
		_player = null;
	}
	void init( Gamer newPlayer, byte tours, byte round )
	{
		_team = tours;
		_round = round;
	
		_player = newPlayer;
		
		for ( int i = 0; i < _match.length; i++ )
		{
			_match[i] = new Match();
			_match[i].init();
		}
	}
	void initForRetry( byte r )
	{
		_round = r;

		for ( int i = 0; i < _match.length; i++ )
			_match[i].initForRetry();
	}
	void delete()
	{
		_team = 0;
		_round = 0;
		_player = null;
		for ( int i = 0; i < _match.length; i++ )
			_match[i].init();
	}
}
