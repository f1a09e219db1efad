/*
 * Per-match opponent number, direction and win; initForRetry keeps the opponent.
 */
package c2ma.android.bowling365.Ads.wxga1;

class Match
{
	byte _matchplayer; // 対戦相手プレイヤーNO
	byte _dir;
	byte _win;
	
	void init()
	{
		_matchplayer = -1;
		_dir = 0;
		_win = 0;
	}
	
	void initForRetry()
	{
		_dir = 0;
		_win = 0;
	}
}
