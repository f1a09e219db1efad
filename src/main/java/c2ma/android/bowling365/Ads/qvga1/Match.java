/*
 * Holds a match's player byte, direction and win flag. init sets the player to -1, while
 * initForRetry keeps it and clears only the other two.
 */
package c2ma.android.bowling365.Ads.qvga1;

class Match {
	void init() {
		_matchplayer = -1;
		_dir = 0;
		_win = 0;
	}

	void initForRetry() {
		_dir = 0;
		_win = 0;
	}
	byte _matchplayer;
	byte _dir;
	byte _win;
}
