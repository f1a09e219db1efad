/*
 * Holds one player's entry in a match: team, round, the Gamer and four Match records. Only init
 * creates the Match objects, so init must run before delete or initForRetry. initForRetry keeps
 * the team and player and resets only the round and the matches.
 */
package c2ma.android.bowling365.Ads.qvga1;

class Character
{
	public byte	_team;
	public byte	_round;
	public byte _idx		= -1;
	public Match[]	_match	= new Match[4];
	public Gamer _player		= null;
	
	void delete()
	{
		_team	= 0;
		_round	= 0;
		_player	= null; // gamer clear
		
		for(int iter=0; iter < _match.length; iter++)
			_match[iter].init();
	}
	
	void init(Gamer inp_player, byte team, byte round)
	{
		_team		= team;
		_round		= round;
		_player		= inp_player;

		for(int iter=0; iter< _match.length; iter++)
		{
			_match[iter]	= new Match();
			_match[iter].init();			
		}
	}
	
	void initForRetry(byte round)
	{
		_round		= round;
		
		for(int iter = 0; iter<_match.length; iter++)
		{
			_match[iter].initForRetry();
		}
	}
}
