/*
 * Holds one player's profile, play statistics and seven trophy slots; setGameScore folds a
 * finished game into the totals according to the game type read from GlobalManager.
 */
package c2ma.android.bowling365.Ads.qhd1;

public class Gamer {
	public byte _type; // 　プレーヤの種類（人　または　ＡＩ　）

	public String _name;
	public byte _idexMaterial;
	public byte _sex;
	public byte _leftpoint;
	public long _nLocHighscore; // 　高　　　　SCORE
	public long _nLocTotalscore; // 　総点数
	public int _nLocPlaycount; // 　ゲーム回数
	public int _nLocTotalstrike;
	public int _nLocMaxstrikes;
	public int _nLocStrikeScore;
	public int _nLocGamescore;
	public int _nLoc9BallScore;
	public byte _nLocLicense;
	public Trophy[] _trophy;

	public byte _idxFace;
	public byte _idxWeight;

	public byte _accuracy; // 正確度
	public byte _spin; // カーブ　（　＋＋＋＋＋　）
	public byte _power; // パワー　（　＋＋＋＋＋　）
	public byte _auto;

	public Gamer() {
		_type = 0;
		_auto = 0;
		_name = "";
		_leftpoint = 5;
		_trophy = new Trophy[7];
		for (int index = 0; index < _trophy.length; index++) {
			_trophy[index] = new Trophy();
		}
	}

	public int getLocAverage() { // 平均点計算　（総点数/ゲーム回数）
		if (_nLocPlaycount > 0) {
			// Integer average, for example 450 over 3 games gives 150; it is 0 before any game is
			// counted.
			return (int) (_nLocTotalscore / _nLocPlaycount);
		}
		return 0;
	}

	public void setGameScore(int nGameScore) {
		_nLocGamescore = nGameScore;
		int type = GlobalManager._cRef.getGameType();
		// Every type except 1 updates the best strike count; only types 2 and 3 update the high
		// score, the total score and the play count.
		if (type != 1) {
			if (_nLocMaxstrikes < _nLocTotalstrike) {
				_nLocMaxstrikes = _nLocTotalstrike;
			}
		}
		if (type == 2 || type == 3) {
			if (_nLocHighscore < nGameScore) {
				_nLocHighscore = nGameScore;
			}
			_nLocTotalscore += nGameScore;
			_nLocPlaycount++;
		}
	}
}
