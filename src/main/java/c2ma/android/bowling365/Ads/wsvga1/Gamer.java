package c2ma.android.bowling365.Ads.wsvga1;

public class Gamer {	// 플레이어 데이터구조체
	// Base data ----------------------
	public String	_name;		// 이름
	public byte		_type;		// 플레이어 타입구분
	public byte		_auto;	// 자동 플레이 여부

	// Member data --------------------
	public byte 	_idxFace;	/// 얼굴 종류
	public byte 	_idexMaterial;	/// 아이템
	public byte 	_sex;		/// 성별
	public byte 	_idxWeight;  /// 볼의 무게
	
	public byte 	_power;		/// 힘
	public byte 	_spin;		/// 회전
	public byte 	_accuracy;	/// 정확
	public byte 	_leftpoint;	/// 남은 포인트
	public byte		_nLocLicense;	// 라이선스
	
	public long 	_nLocTotalscore;	//현재 총 토탈 스코어
	public long 	_nLocHighscore;		//현재 총 하이스코어
	public int		_nLocMaxstrikes;	//최대 스트라이크 기록
	public int		_nLocTotalstrike;	//스트라이크 몇번 했는지
	public int		_nLocGamescore;		//현재 본인의 스코어
	public int		_nLocPlaycount;		//몇 게임 했는지
	public int		_nLocStrikeScore;
	public int 		_nLoc9BallScore;

	// Base data(2) ---------------------
	public Trophy[]	_trophy;	// 트로피

	
	
	public Gamer()
	{
		_type = 0;
		_auto = 0;
		_name = "";
		// New players start with 5 points.
		_leftpoint = 5;

		// Trophy Limit
		_trophy = new Trophy[7];
		// Every slot gets an object, so _trophy has no null entries.
		for (int i=0; i<_trophy.length; i++)
			_trophy[i] = new Trophy();
	}
	
	
	
	public int getLocAverage()
	{
		// Integer division truncates; e.g. 1000 over 7 games gives 142. With no games it returns 0
		// instead of dividing by zero.
		if (_nLocPlaycount > 0)
			return (int)(_nLocTotalscore / _nLocPlaycount);
		else
			return 0;
	}

	public void setGameScore(int nScore)
	{
		_nLocGamescore = nScore;

		int nMode = GlobalManager._cRef.getGameType();
		
		// Mode 1 games never update the strike record.
		if (nMode != 1 && _nLocMaxstrikes < _nLocTotalstrike)
			_nLocMaxstrikes = _nLocTotalstrike;

		// Only modes 2 and 3 feed the high score, the total and the play count, so the average
		// covers only those games.
		if (nMode == 2 || nMode == 3)
		{
			if (_nLocHighscore < nScore)
				_nLocHighscore = nScore;

			_nLocTotalscore += _nLocGamescore;
			_nLocPlaycount++;
		}
	}
}
