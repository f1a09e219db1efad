package c2ma.android.bowling365.Ads.wqvga1;

public class Gamer
{
	public String		_name;		// 플레이어 이름
	public byte		_idxFace;
	public byte		_idexMaterial;
	public byte		_idxWeight;
	public byte		_spin;		// 스핀 정도
	public byte		_power;		// 공의 파워
	public byte		_accuracy;		// 정확도

	public byte		_type;		// PLAYER의 ai 유형 (0이면 사람)
	public byte		_sex;
	public long		_nLocHighscore;	// 최고 점수
	public int		_nLocGamescore;	// 현재 게임에서 얻은 점수
	public int		_nLocStrikeScore;
	public int		_nLoc9BallScore;
	public byte		_nLocLicense;
	public long		_nLocTotalscore; 	// 총 점수
	public int		_nLocPlaycount; 	// Play 횟수
    public int       _nLocMaxstrikes;
    
	public int		_nLocTotalstrike; // 현재 게임에서 얻은 스트라이크
	public byte	_auto;
	public byte	_leftpoint;
	
	public Gamer()
	{
		_type		= 0;
		_auto	= 0;
		_name    = "";
		_leftpoint = 5;

		_trophy = new Trophy[ 7 ];
		for( int i = 0; i < _trophy.length; i++ )
			_trophy[ i ] = new Trophy();
	}

	public int getLocAverage()
	{
		// Returns 0 with no games played, which avoids division by zero. Integer division
		// truncates: 451 over 2 games gives 225.
		if ( _nLocPlaycount > 0 )
		{
			return (int)(_nLocTotalscore / _nLocPlaycount);
		}
		else
		{
			return 0;
		}
	}

	public void setGameScore( int a_nLocGamescore )
	{
		_nLocGamescore = a_nLocGamescore;
		
		int gametype = GlobalManager._cRef.getGameType();
	   
		// Game type 1 never updates the strike record.
		if( gametype != 1 )
		{
			if( _nLocMaxstrikes < _nLocTotalstrike )
				_nLocMaxstrikes = _nLocTotalstrike;
		}

		// Only game types 2 and 3 count toward the high score, total and play count, so the
		// average reflects only those games.
		if( gametype == 2 || gametype == 3 ){
			// 최고 점수 갱신
			if ( _nLocHighscore < a_nLocGamescore )
				_nLocHighscore = a_nLocGamescore;

			// 토탈 점수 계산
			_nLocTotalscore += a_nLocGamescore;

			// 플레이 횟수 계산
			_nLocPlaycount++;
		}
	}
	
	public Trophy[] _trophy;
}
