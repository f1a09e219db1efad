/*
 * Holds a player's profile, bowling attributes, seven trophies and lifetime statistics, which
 * setGameScore updates when a game finishes.
 */
package c2ma.android.bowling365.Ads.installer;

public class Gamer {
	/**
	 * Zero means a human player; GamePlayer treats any other value as an AI level.
	 */
	public byte _type;
	public byte _auto;
	public String _name;
	public byte _idxFace;
	public byte _idxWeight;
	
	public byte _power;
	public byte _spin;
	public byte _accuracy;
	public byte _leftpoint;
	public byte _idexMaterial;
	public byte _sex;
	public Trophy _trophy[];
	public int _nLocGamescore;
	public long _nLocHighscore;
	public int _nLocPlaycount;
	public long _nLocTotalscore;
	public int _nLocStrikeScore;
	public int _nLocTotalstrike;
	public int _nLocMaxstrikes;
	public int _nLoc9BallScore;
	public byte _nLocLicense;
	
	public Gamer( ){
		_type = 0;
		_auto =0;
		_name = "";
		_leftpoint = 5;
		
		_trophy = new Trophy[7];
		for( int i=0;i<_trophy.length;i++){
			_trophy[i] = new Trophy( );
		}
	}
	/**
	 * Truncated integer average, or 0 before any game is counted; for example, 450 over 3 games
	 * gives 150.
	 */
	public int getLocAverage( ){
		return _nLocPlaycount >0?
					(int)(_nLocTotalscore/_nLocPlaycount):0;
	}
	/**
	 * The best strike count updates in every game type except 1, while the high score, total and
	 * play count change only in types 2 and 3.
	 */
	public void setGameScore( int n ){
		_nLocGamescore = n;
		int nType = GlobalManager._cRef.getGameType( );
		if( nType!=1&& _nLocMaxstrikes < _nLocTotalstrike )
			_nLocMaxstrikes = _nLocTotalstrike;
		if( nType ==2|| nType ==3) 
		{
			if( _nLocHighscore < n )
				_nLocHighscore = n;
			_nLocTotalscore += n;
			_nLocPlaycount++;
		}
	}
}
