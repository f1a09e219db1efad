/*
 * Holds one player's profile and lifetime local statistics, and folds each finished game into them
 * according to the current game type.
 */
package c2ma.android.bowling365.Ads.hvga1;

public class Gamer {
	public String	_name;
	public byte		_type;
	public byte		_auto;
	public byte		_sex;
	public byte		_idexMaterial;
	public byte		_idxFace;
	public byte		_idxWeight;
	public byte		_power;	
	public byte		_spin;
	public byte		_accuracy;
	public byte		_leftpoint;
	public byte		_nLocLicense;
	public long		_nLocTotalscore;
	public long		_nLocHighscore;
	public int		_nLocPlaycount;
	public int		_nLocTotalstrike;
	public int		_nLocMaxstrikes;
	public int		_nLocStrikeScore;
	public int		_nLocGamescore;
	
	public int		_nLoc9BallScore;	
	public Trophy[]	_trophy;
	
	public int getLocAverage(){
		// Mean of all counted games by integer division, or 0 if none were played; for example,
		// 450 over 3 games gives 150.
		return (_nLocPlaycount > 0)?(int)(_nLocTotalscore / _nLocPlaycount):0;
	}
	/**
	 * Stores the game score. Max strikes update for any game type except 1, while high score,
	 * total and play count update only for types 2 and 3.
	 */
	public void 	setGameScore(int n){
		_nLocGamescore = n;
		int type = GlobalManager._cRef.getGameType();
		if(type != 1){
			if(_nLocMaxstrikes < _nLocTotalstrike)
				_nLocMaxstrikes = _nLocTotalstrike;
		}
		if(type == 2 || type == 3){
			if(_nLocHighscore < n)	_nLocHighscore = n;
			_nLocTotalscore += n;
			_nLocPlaycount++;
		}
		
	}
	
	public Gamer(){
		_type = 0;
		_auto = 0;
		_name = "";
		_leftpoint = 5;
		// Seven Trophy objects are created up front so each slot starts filled.
		_trophy = new Trophy[7];
		for(int i = 0; i < _trophy.length; i++)
			_trophy[i] = new Trophy();
	}
	
}
