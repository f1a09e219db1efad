/*
 * Per-match state: init sets _matchplayer to -1 and clears _dir and _win; initForRetry clears only
 * _dir and _win.
 */
package c2ma.android.bowling365.Ads.installer;

class Match
{
	byte	_win;
	byte	_matchplayer;
	byte	_dir;
	
	void init()
	{
		_matchplayer = -1;
		_dir = 0;
		_win = 0;
	}
	void	initForRetry()
	{
		_dir = 0;
		_win = 0;
	}
}
