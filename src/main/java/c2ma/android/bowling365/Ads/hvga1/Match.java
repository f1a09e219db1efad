/*
 * Per-match state. init also resets _matchplayer to -1, while initForRetry keeps it.
 */
package c2ma.android.bowling365.Ads.hvga1;

class Match
{
	void init()
	{
		_matchplayer	= -1;
		_dir			= 0;
		_win			= 0;
	}

	void initForRetry()
	{
		_dir			= 0;
		_win			= 0;
	}

	byte	_matchplayer;
	byte	_dir;
	byte	_win;
};
