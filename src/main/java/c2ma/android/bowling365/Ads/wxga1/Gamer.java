/*
 * Holds one player's profile, including ball and skill settings, trophies, and lifetime stats.
 * setGameScore folds a finished game into those stats based on the game type read from
 * GlobalManager.
 */
package c2ma.android.bowling365.Ads.wxga1;

/**
 * player's data.
 */
public class Gamer {
	public byte _leftpoint;
	public byte _idexMaterial;
	public byte _sex;

	// weight[1] / power[1] / spin[1] / accuracy[1]
	public byte _idxWeight;
	public byte _power;
	public byte _spin;
	public byte _accuracy;

	// common.
	public long _nLocTotalscore;
	public long _nLocHighscore;
	public int _nLocPlaycount;
	public int _nLocGamescore;
	public int _nLocMaxstrikes;
	public int _nLocTotalstrike;
	public int _nLocStrikeScore;
	public int _nLoc9BallScore;
	public String _name;
	public byte _nLocLicense;
	public byte _idxFace;
	public byte _auto;
	public byte _type;
	public Trophy[] _trophy;

	/**
	 * _type 0 means a human player; GamePlayer.isAi treats any nonzero value as an AI.
	 */
	public Gamer() {
		_type = 0;
		_auto = 0;
		_name = "";
		_leftpoint = 5;
		_trophy = new Trophy[7];
		for (int i = 0; i < _trophy.length; i++) {
			_trophy[i] = new Trophy();
		}
	}
	public int getLocAverage() {
		// Integer division truncates the average, and it is 0 when no games have been counted.
		return (_nLocPlaycount > 0 ? (int) (_nLocTotalscore / _nLocPlaycount) : 0);
	}
	/**
	 * Game type 1 leaves the max-strike record unchanged. Only types 2 and 3 update the high
	 * score, the total, and the play count, so the average uses only those games.
	 */
	public void setGameScore(int gamescore) {
		_nLocGamescore = gamescore;
		int type = GlobalManager._cRef.getGameType();
		if (type != 1) {
			if (_nLocMaxstrikes < _nLocTotalstrike)
				_nLocMaxstrikes = _nLocTotalstrike;
		}
		if (type == 2 || type == 3) {
			if (_nLocHighscore < gamescore)
				_nLocHighscore = gamescore;
			_nLocTotalscore += gamescore;
			_nLocPlaycount++;
		}
	}
}
