package c2ma.android.bowling365.Ads.qvga1;

public class Gamer  {
	public byte				_type;				// 0:사람 n:컴퓨터
	public byte				_auto;				// 자동모드
	public byte				_sex;				// 성별 정보
	public byte				_leftpoint;			// 남은 컨티뉴 숫자
	
	public String			_name;				// 플레이어 이름
	public Trophy[]			_trophy;			// 플레이어 트로피
	
	// 해당 플레이어의 장비 정보
	public byte				_idxFace;			// Face 장비
	public byte				_idxWeight;			// Weight 장비
	public byte				_idexMaterial;		// Material 장비
	
	// 플레이어의 볼링기술
	public byte				_nLocLicense;
	
	// 점수 환산 전에 스코어를 저장하자
	public int				_nLocGamescore;
	
	public int				_nLocStrikeScore;
	
	public int				_nLocTotalstrike;	// 이번 게임의 스트라이크
	public int				_nLocMaxstrikes;	// 최고 스트라이크
	
	public int				_nLocPlaycount;		// 총 플레이한 횟수
	public long				_nLocTotalscore;	// 총 점수
	public long				_nLocHighscore;		// 최고 점수
	
	// 파워볼링관련
	public byte				_spin;				// 스핀 보정값
	public byte				_power;				// 파워 보정값
	public byte				_accuracy;			// 정밀도 보정값
	public int				_nLoc9BallScore;
	
	public Gamer(){
		_type = 0;								// 사람
		_auto = 0;								// 자동으로 안함
		_name = "";								// 이름
		// A new player starts with 5 continues.
		_leftpoint = 5;							// 5번 컨티뉴 가능하게
		_trophy = new Trophy[7];
		
		for(int i=0; i<_trophy.length; i++) _trophy[i] = new Trophy(); 
	}
	public void setGameScore(int score){
		_nLocGamescore = score;
		
		int nPlayType = GlobalManager._cRef.getGameType();
		// Game type 1 never updates the best strike count.
		if(nPlayType != 1){
			// 나왔던 스트라이크중 제일 높은 것 하나 기록
			if(_nLocMaxstrikes < _nLocTotalstrike) {
				_nLocMaxstrikes = _nLocTotalstrike;
			}
		}
		
		// 게임 타입 2, 3일 때 최고점수와 평균점수 연산
		if(nPlayType == 2 || nPlayType == 3){
			// 최고점수 기록
			if(_nLocHighscore < score)
				_nLocHighscore = score;
			
			// 평균 계산을 위한 것들 
			_nLocTotalscore += score;				// 전체 점수 기록
			_nLocPlaycount ++;				// 전체 플레이 횟수 증가
		}
	}
	public int getLocAverage(){
		// Guards against division by zero, and integer division truncates, e.g. 451 over 2 games
		// gives 225.
		return _nLocPlaycount > 0 ? (int)(_nLocTotalscore/_nLocPlaycount) : 0;
	}
}
