package c2ma.android.bowling365.Ads.wvga1;

public class Gamer {
	public byte 	_type;                      /* 종류 (0: 사람)      */
	public byte 	_auto;
	public String  _name;          /* 이름  */
	        		
	public byte   _leftpoint;
	public byte 	_sex;						/* 성별					*/
	public byte 	_idexMaterial;			/* 재질						*/
	public byte 	_nLocLicense;		/* 현재레벨*/
	public long     _nLocHighscore;/* 시나리오 최고기록*/
	public long     _nLocTotalscore;/* 시나리오 누적점수*/
	public int     _nLocGamescore; /* 최근 시나리오 현재기록*/
	public int     _nLocPlaycount; /* 시나리오 게임횟수*/
	public int     _nLocMaxstrikes; /* 시나리오 최대 스트라이크 수*/
	public int     _nLocTotalstrike; /* 현재 누적 스트라이크 수*/
	public int     _nLocStrikeScore; /* Strike 보너스*/
	public int     _nLoc9BallScore; /* 9Ball 보너스*/
	public byte	_idxWeight;	//공의 중량 index
	public byte	_idxFace;		//얼굴 형태		
	
	public byte	_power;           //파워 가중치
	public byte  _accuracy;       //정확성 가중치
	public byte 	_spin;      //스핀 가중치 
	
	/*extra data*/
	public Trophy[] _trophy; /* history */
	
	public Gamer(){
		_type = 0;
		_auto =  0;
		_name = "";		
		
		_leftpoint = 5;
		
		// All seven trophy slots are filled up front, so none start null.
		_trophy = new Trophy[7];
		
		for(int i = 0; i < _trophy.length; i++)
			_trophy[i] = new Trophy();		

	}
	
	public int getLocAverage(){
		int nRet = 0;
		// Integer division, and 0 before any game is counted: 450 over 3 games gives 150.
		if(_nLocPlaycount > 0)
			nRet = (int)(_nLocTotalscore / _nLocPlaycount);
		
		return nRet;
	}
	
	public void setGameScore(int score) {
    /* keep cur game score */
		_nLocGamescore = score;

    int nGameState = GlobalManager._cRef.getGameType();
    // Game type 1 never updates the max-strike record.
    if (nGameState != 1 && _nLocMaxstrikes < _nLocTotalstrike)//현재 스트라이크수 업데이트
    	_nLocMaxstrikes = _nLocTotalstrike;

    // Only game types 2 and 3 count toward high score, total and play count, so the average covers
    // only those games.
    if (nGameState == 2 || nGameState == 3)
    {
    	{
    		/* check for highscore */
			if (_nLocHighscore < score)
				_nLocHighscore = score;
			_nLocTotalscore += score;
			_nLocPlaycount++;
    	}
    }
	}
}
