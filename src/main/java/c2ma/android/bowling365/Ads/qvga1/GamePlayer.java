package c2ma.android.bowling365.Ads.qvga1;

public class GamePlayer{
	private Gamer		_cPlayerData;		// 플레이어 데이터
	
	private boolean		_isEnd;			// 게임 종료 여부
	
	private int[][]		_nBallStatus;
	
	// 이번 판에서 쓰러진 핀 갯수
	private int[][]		_nFallenPin;
	
	private int 		_nFrame;			// 현재 볼링 프레임
	private int 		_nThrow;			// 해당 프레임에서의 몇번째 던지기인가
	
	private short[][]	_nPinsStatus;	// 핀의 상태
	private short		_nBePinsStatus;
	private short		_nOrPinsStatus;
	
	private int[]		_nScore;			// 점수
	private int			_nMaxFrame;
	// =================================================
	// 플레이어 게임데이터 초기화
	// =================================================
	public GamePlayer(){
		_nBallStatus = new int[10][3];
		_nFallenPin = new int[10][3];
		_nPinsStatus = new short[10][3];
		_nScore = new int[10];
	}
	
	// =================================================
	// 플레이어 게임 데이터 초기화
	// _cPlayerData - 플레이어 데이터
	// pinsStatus - 10개 핀들의 상태
	// =================================================
	public void init(Gamer _cPlayerData, int _nMaxFrame, short pinsStatus){
		this._cPlayerData	= _cPlayerData;			// 플레이어 데이터 설정
		// Capped at 10 because every record array has 10 frame rows; goNextFrame ends the game
		// after frame _nMaxFrame-1, so a value of 0 or less ends it at the first frame change.
		this._nMaxFrame	= (_nMaxFrame < 10) ? _nMaxFrame : 10;
		_nOrPinsStatus = _nBePinsStatus = pinsStatus;	// 현재 핀 상태는 원본과 같다
		
		_isEnd				= false;					// 아직 게임 안끝났음
		_nThrow 			= 0;						// 첫번째 던지기
		_nFrame 			= 0;						// 첫번째 프레임
		
		// 모든 프레임의 기록을 초기화한다.
		for(int i=0; i<10; i++){
			for(int j=0; j<3; j++){
				_nPinsStatus[i][j] = 0;
				_nBallStatus[i][j] = 0;
				// -1 means "ball not thrown yet"; calculScore waits on it before scoring any frame
				// that needs that ball.
				_nFallenPin[i][j] = -1;
			}
			// -1 means "not scorable yet", and getScore returns it as is.
			_nScore[i] = -1;
		}
		
		// Only the per-game counters in Gamer are reset here; the long-term totals stay.
		_cPlayerData._nLocGamescore = 0;
		_cPlayerData._nLocTotalstrike = 0;
	}
	
	// 핀데이터 초기화
	public void fullBlankFallenPinCount(int frame, int value){
		_nFrame = frame;
		
		// Fills only untouched (-1) slots in frames 0..frame, so scores that were waiting on those
		// balls can be computed; only the last frame gets a third slot. This also moves _nFrame to
		// frame.
		for(int i=0 ; i<=_nFrame ; i++) {
			if(getFallenPinCount(i, 0) == -1) setFallenPinCountOnly(i, 0, value);	// 첫번째 던지기
			if(getFallenPinCount(i, 1) == -1) setFallenPinCountOnly(i, 1, value);	// 두번째 던지기
			if(i == 9 && getFallenPinCount(i, 2) == -1) setFallenPinCountOnly(i, 2, value);	// 세번째 던지기
		}
		
		// 그리고 현재 스코어를 계산한다.
		calculScore();				// 점수를 계산한다
	}
	
	// =================================================
	// 현재 프레임, 현재 던지기에
	// fallenPin 쓰러진 핀의 갯수
	// =================================================
	public void setFallenPinCount(int fallenPin){
		setFallenPinCount(_nFrame, _nThrow, fallenPin);
	}
	
	// =================================================
	// frame 프레임(10프레임까지 있으니까 0~9)에
	// throw 첫번째 던지기인가 두번째 던지기인가?
	// ------   ------
	//   0          1   
	// fallenPin 쓰러진 핀의 갯수
	// =================================================
	public void setFallenPinCount(int frame, int _nThrow, int fallenPin){
		// Each of these setters rescores at once; setFallenPinCountOnly does not, so _nScore stays
		// stale until the next calculScore.
		_nFallenPin[frame][_nThrow] = fallenPin;
		calculScore();
	}
	
	// =================================================
	// frame 프레임(10프레임까지 있으니까 0~9)에
	// 세 번의 던지기에서 쓰러진 핀의 갯수를 설정
	// =================================================
	public void setFallenPinCount(int frame, int nThrow1, int nThrow2, int nThrow3){
		_nFallenPin[frame][0] = nThrow1;
		_nFallenPin[frame][1] = nThrow2;
		_nFallenPin[frame][2] = nThrow3;
		calculScore();
	}
	
	public void setFallenPinCountOnly(int thisFrame, int isFirstThrow, int fallenPin){
		_nFallenPin[thisFrame][isFirstThrow] = fallenPin;
	}
	
	// =================================================
	// thisFrame 프레임(10프레임까지 있으니까 0~9)에
	// isFirstThrow 몇번째 던지기인가?
	// ------------------
	// 넘어진 핀 갯수
	// =================================================
	public int getStatus(int thisFrame, int isFirstThrow){
		if(thisFrame < 0 || isFirstThrow < 0) return -1;
		if(thisFrame > 9 || isFirstThrow > 3) return -1;
		return _nFallenPin[thisFrame][isFirstThrow];	// 넘어진 핀 갯수 반환
	}
	
	// =================================================
	// 쓰러진 핀 기록 전체
	// =================================================
	public int[][] getFallen(){
		return _nFallenPin;
	}
	
	// =================================================
	// 스코어를 계산한다.
	// 스트라이크와 스페어는 다음 투구 후에 계산된다.
	// 그러므로 중간에 스코어를 계산하려면 전프레임을 확인해야 된다.
	// =================================================
	private void calculScore(){
		
		// 프레임 별로 점수를 계산한다.
		for (int f=0 ; f<=_nFrame ; f++){
			// 복잡한 계산을 피하고자 10프레임만 별도로 처리한다.
			// 현재 프레임이 10프레임(0~9 중 9)일 경우 점수를 계산한다.
			if (f == 9){
				// The last frame keeps its bonus balls in its own row, so a strike or spare there
				// is scored only once the third ball is no longer -1.
				if(getFallenPinCount(f, 0) == 10) {
					if(getFallenPinCount(f, 2) != -1){
						_nScore[f] = getFallenPinCount(f, 0) + getFallenPinCount(f, 1) + getFallenPinCount(f, 2);
					}
				}else
				if (getFallenPinCount(f, 0) + getFallenPinCount(f, 1) == 10) {
					if(getFallenPinCount(f, 2) != -1){
						_nScore[f] = getFallenPinCount(f, 0) + getFallenPinCount(f, 1) + getFallenPinCount(f, 2);	// 보너스 점수 + 현재 쓰러진 점수
					}
				}else if(getFallenPinCount(f, 1) != -1) {
					_nScore[f] = getFallenPinCount(f, 0) + getFallenPinCount(f, 1);
				}
			}else
			// 1~9프레임까지는 스트라이크인가, 스페어인가를 검사.
			// 첫번째 던지기에서 모두 쓰러졌는가?
			if(getFallenPinCount(f, 0) == 10){
				// 현재 프레임이 9프레임(0~9 중 8)일 경우
				if (f == 8){
					// 10 프레임의 두번째 투구까지 되었으면 점수를 구할 수 있다
					if (getFallenPinCount(f+1, 1) != -1)
						_nScore[f] = getFallenPinCount(f+1, 0) + 10 + getFallenPinCount(f+1, 1);
				}else
				// 연속으로 스트라이크 칠 경우 계산이 좀 특이하니..
				if (getFallenPinCount(f+1, 0) == 10){
					// 스트라이크가 연속으로 3번째일경우
					if (getFallenPinCount(f+2, 0) == 10){
						// Three strikes in a row, 10 + 10 + 10.
						_nScore[f] = 30;
					}else
					// 다음다음 프레임이 실행되었을 때만 계산
					if (getFallenPinCount(f+2, 0) != -1){
						// Strike, strike, then a 7 gives 27.
						_nScore[f] = getFallenPinCount(f+2, 0) + 20;
					}
				}else
				// 연속으로 스트라이크가 아니므로 다음 프레임을 검사한다
				// 아직 진행되지 않았다면 아래 명령은 실행하지 않는다.
				if (getFallenPinCount(f+1, 0) != -1 && getFallenPinCount(f+1, 1) != -1){
					// Strike then 3,6 gives 10 + 3 + 6 = 19.
					_nScore[f] = getFallenPinCount(f+1, 0) + 10 + getFallenPinCount(f+1, 1);
				}
			}else
			// 스페어인가?
			if (getFallenPinCount(f, 0)+getFallenPinCount(f, 1) == 10){
				// 잘 진행되었으므로 점수 설정
				if (getFallenPinCount(f+1, 0) != -1)
					_nScore[f] = 10 + getFallenPinCount(f+1, 0);
			}else
			// 일반적인프레임일 경우. 스트라이크나 스페어가 아닐때 실행
			if (getFallenPinCount(f, 1) != -1){
				_nScore[f] = getFallenPinCount(f, 0) + getFallenPinCount(f, 1);
			}
			
			// 계산된 프레임 스코어에 이전프레임 점수를 더해서 반영한다.
			if(f != 0 && _nScore[f] != -1) _nScore[f] += _nScore[f-1];
		}
	}
	
	// =================================================
	// 10프레임에서 스트라이크, 스페어를 쳤을 경우를 제외하면
	// 기본적으로 두번 던질 수 없다.
	// =================================================
	private void goNextFrame(){
		// The game ends when the capped max frame is finished, which can be before frame index 9;
		// _nFrame then stays on the last frame played.
		if (_nFrame < getMaxFrame() - 1)	_nFrame ++;		// 아직 게임이 끝나지 않음
		else								_isEnd = true;	// 게임 끝났음
		
		_nThrow = 0;				// 첫번째 던지기로 변경
	}
	
	// =================================================
	// 다음 턴으로 진행. 현재 게임이 끝나지 않았어야 진행한다.
	// =================================================
	public boolean goNextThrow(){
		// Returns true only when another ball follows in the same frame. It returns false when the
		// frame or game has just ended, or when the game was already over.
		boolean isCleared = false;
		
		// 게임이 진행중에만 실행
		if (!isEnd() == true){
			// 마지막 프레임이면 조심해야 된다.
			if (_nFrame == 9){
				// 첫번째 던지기일경우 (10프레임은 최대 3번 던질 수 있다)
				if (_nThrow == 0){
					// 스트라이크
					if (getFallenPinCount(9, 0) == 10)
						setBeginPinStatus(getOriginalPinStatus());
					else
						setBeginPinStatus(getResultPinStatus());
					
					// 현재 첫번째 던지기(0)정보를 두번째 던지기(1)로 설정
					_nThrow ++;
				}else
				// 두번째 던지기일경우
				if (_nThrow == 1){
					// 현재 스코어가 스트라이크일경우
					if (getFallenPinCount(9, 0) == 10){
						// 스트라이크 두번 쳤네?
						if (getFallenPinCount(9, 1) == 10)	setBeginPinStatus(getOriginalPinStatus());
						// 남은 핀 상태로 진행
						else								setBeginPinStatus(getResultPinStatus());
						// 현재 프레임정보를 두번째 던지기(1)에서 세번째 던지기(2)로 설정
						_nThrow ++;
					}else
					// 스페어일경우
					if (getFallenPinCount(9, 0) + getFallenPinCount(9, 1) == 10){
						// 다른핀들 다풀어주고
						setBeginPinStatus(getOriginalPinStatus());
						// 두번째 던지기(1)에서 세번째 던지기(2)로
						_nThrow++;
					}else{
						// 스트라이크도, 스페어도 아닌경우
						goNextFrame();
						// An open last frame ends the game after two balls.
						return isCleared;
					}
				}
				else{
					// 세번째 던지기 후에는 무조건 다음프레임
					goNextFrame();
					return isCleared;
				}
				isCleared = true;
			}else{
				// 1~9번 프레임까지
				
				// 스트라이크를 쳤거나, 이미 두번 던진경우 무조건 다음 프레임
				if (getFallenPinCount(_nFrame, _nThrow) == 10 || _nThrow >= 1){
					// The rack is reset to the original pins before the next frame starts.
					setBeginPinStatus(getOriginalPinStatus());
					goNextFrame();
					return isCleared;
				}else{
					// 핀이 남아있더라도 진행이 가능하다.
					// 시작되는 핀 상태를 현재상태로 해서 진행시킨다.
					setBeginPinStatus(getResultPinStatus());
					// After a first ball that is not a strike, the second ball starts from the
					// pins left standing.
					_nThrow++;
				}
				isCleared = true;
			}
		}
		
		return isCleared;
	}
	
	// =================================================
	// 현재 프레임, 현재 던지기에서 쓰러진 핀 갯수를 얻는다.
	// =================================================
	public int getFallenPinCount(){
		return getFallenPinCount(_nFrame, _nThrow);
	}
	
	// =================================================
	// frame 프레임의 (0~9)
	// throwCount 몇번째 던지기인가?
	// =================================================
	public int getFallenPinCount(int frame, int throwCount){
		if(frame < 0 || throwCount < 0) return -1;
		if(frame > 9 || throwCount > 3) return -1;
		else return _nFallenPin[frame][throwCount];
	}
	
	// =================================================
	// 현재 프레임을 얻는다.
	// =================================================
	public int getFrame(){
		return _nFrame;
	}
	
	public int getThrow(){
		return _nThrow;
	}
	
	public int getMaxFrame(){
		return _nMaxFrame;
	}
	
	// =================================================
	// 점수를 얻는다. 현재 프레임까지
	// =================================================
	public int getScore(){
		return getScore(_nFrame);
	}
	
	// =================================================
	// frame 프레임 까지 점수를 얻는다.
	// =================================================
	public int getScore(int frame){
		// -1 covers both an out-of-range frame and a frame not yet scorable.
		if(frame < 0 || frame > 9) return -1;
		return _nScore[frame];
	}
	
	// =================================================
	// 현재 프레임, 현재 던지기의 공 상태 설정
	// =================================================
	public void setBallStatus(byte endFlags){
		setBallStatus(_nFrame, _nThrow, endFlags);
	}
	
	// =================================================
	// 공 상태 설정
	// =================================================
	public void setBallStatus(int thisFrame, int isFirstThrow, int endFlags){
		_nBallStatus[thisFrame][isFirstThrow] = endFlags;
	}
	
	// =================================================
	// 시작하는 핀 상태
	// =================================================
	public void setBeginPinStatus(short status){
		_nBePinsStatus = status;	
	}
	
	public byte getAiLev(){
		return _cPlayerData._type;
	}
	public Gamer getPlayerData(){
		return _cPlayerData;
	}
	
	public int getBallStatus(int thisFrame, int isFirstThrow){
		return _nBallStatus[thisFrame][isFirstThrow];
	}
	
	public boolean isGutter(){
		return isGutter(_nFrame, _nThrow);
	}
	
	// 공 상태 1, 2는 거터
	public boolean isGutter(int frame, int throwCount){
		// Ball status 1 or 2 counts as a gutter; setBallStatus stores whatever value the caller
		// passes.
		return (_nBallStatus[frame][throwCount] == 1
				|| _nBallStatus[frame][throwCount] == 2);
	}
	
	public boolean isEnd(){
		return _isEnd;
	}
	
	// =================================================
	// 매 턴 종료시 결과로 고려된 핀 상태(10개 쓰러졌는지 아닌지)
	// =================================================
	public void setResultPinStatus(short pinsStatus){
		setResultPinStatus(_nFrame, _nThrow, pinsStatus);
	}
	
	public void setResultPinStatus(int frame, int isFirstThrow, short pinsStatus){
		_nPinsStatus[frame][isFirstThrow] = pinsStatus;
	}
	
	public void setChatScore(int score){
		int f;
		// 마지막 프레임 턴에 설정
		_nFrame = 9;
		_nThrow = 2;
		
		// 채팅 게임일 경우 하나의 스텟만 있음
		for(f=0; f<9; f++){
			setFallenPinCount(f, 0, 0, -1);
			_nScore[0] = 0;
		}
		// 10프레임 3턴으로 데이터 설정
		setFallenPinCount(f, 0, 0, 0);
		// The given score replaces whatever calculScore stored for the last frame.
		_nScore[9] = score;
		
		_isEnd = true;
	}
	
	public short getResultPinStatus(int _nFrame, int _nThrow){
		return _nPinsStatus[_nFrame][_nThrow];
	}
	
	public short getResultPinStatus(){
		return getResultPinStatus(_nFrame, _nThrow);
	}
	
	// 시도마다 핀 상태
	public short getOriginalPinStatus(){
		return _nOrPinsStatus;
	}
	
	public short getBeginPinStatus(){	
		return _nBePinsStatus;
	}
	
	// =================================================
	// 게임 종료됨
	// =================================================
	public void setEnd(boolean end){
		_isEnd = end;
	}
	
	public void setFrame(int frame){
		_nFrame = frame;
	}
	
	// =================================================
	// 핀의 상태 계산을 위한 지역변수 프레임 증가
	// =================================================
	public void increaseFrame(){
		goNextFrame();
		// After the advance, unthrown balls up to the new frame count as 0 and are rescored, and
		// the rack is reset.
		fullBlankFallenPinCount(_nFrame, 0);
		setBeginPinStatus(getOriginalPinStatus());
	}
	
	public void setThrow(int throw1){
		_nThrow = throw1;
	}
	
	// =================================================
	// 스페어 처리에 실패했는가?
	// =================================================
	public boolean isSpareFail(){
		// 두번째 던지기
		if(getThrow() == 1){
			// 스트라이크, 스페어가 아닐 경우 true
			if(_nFallenPin[_nFrame][0] != 10 && _nFallenPin[_nFrame][0]+_nFallenPin[_nFrame][1] != 10){
				// True only on the second ball of a frame that is neither a strike nor a spare.
				return true;
			}
		}
		return false;
	}
	
	// =================================================
	// 스트라이크가 일어났니?
	// =================================================
	public boolean isStrike(){
		return getFallenPinCount() == 10;
	}
	
	// 이번 판에 어떤 이벤트가 터졌나
	// 0:거터 -1:없음 1:스페어 2:스트라이크 3:더블 4:트리플 이상
	public int getEventType(){
		int eventType = -1;
		// moreLeg counts strikes in a row; above 1 it turns a plain strike into a double or
		// better.
		int moreLeg = 0;
		
		// 가터인가?
		if (isGutter()) return 0;
		
		if(_nFrame == 9){
			if(_nThrow == 0){		// 첫 시도
				if(_nFallenPin[_nFrame][0] == 10){
					// 전부 쓰러졌니?
					eventType = 2;
				}
			}else
			if(_nThrow == 1){		// 두번째 시도
				// 전부 쓰러졌나?
				if(_nFallenPin[_nFrame][0] == 10){
					// 스트라이크로 쓰러졌니?
					if(_nFallenPin[_nFrame][1] == 10){
						eventType = 2;
						// The earlier strike in this frame is counted here; the loop below also
						// counts this frame's first ball and earlier strike frames.
						moreLeg = 1;
					}
				}
				else
					// 스페어 처리를 했니? (앞의 두개의 핀 갯수 합이 전부 쓰러졌니?)
					if(_nFallenPin[_nFrame][0] + _nFallenPin[_nFrame][1] == 10){
						eventType = 1;
					}
			}else
			if(_nThrow == 2){		// 세번째 시도
				// 첫번째 시도에서 전부 쓰러졌니?
				if(_nFallenPin[_nFrame][0] == 10){
					// 두번 전부 전부 쓰러졌어?
					if(_nFallenPin[_nFrame][2] == 10 && _nFallenPin[_nFrame][1] == 10){
						eventType = 2;
						moreLeg = 2;
					}
					else
						// 두번째는 쓰러졌는데 세번째 투구에서 처리에 실패했니?
						if(_nFallenPin[_nFrame][1] == 10 && _nFallenPin[_nFrame][2] != 10);
					else
						// 두번째가 쓰러지지 않은 경우에 세번째에서 스페어 처리를 했니?
						if(_nFallenPin[_nFrame][1] != 10 && _nFallenPin[_nFrame][1]+_nFallenPin[_nFrame][2] == 10){
							eventType = 1;
						}
				}else
					// 세번째 시도에서 스트라이크로 쓰러졌니?
					if(_nFallenPin[_nFrame][2] == 10){
						eventType = 2;
						moreLeg = 1;
					}
			}
			if(eventType == 2){
				// Counts back over consecutive first-ball strikes, including the current frame.
				// Example: frame index 8 a strike, last frame X,X on the second ball: 1 + 2 = 3,
				// which gives result 4.
				for(int f1=_nFrame;f1>=0;f1--){
					if(_nFallenPin[f1][0] == 10) moreLeg++;
					else break;
				}
			}
		}else{
			// 1~9 프레임 까지는 아래처럼 구할수 있다.
			if(_nFallenPin[_nFrame][0] == 10){
				eventType = 2;				// 스트라이크
			}else
			// 스페어니
			if(_nFallenPin[_nFrame][0] + _nFallenPin[_nFrame][1] == 10){
				eventType = 1;				// 스페어
			}
			if(eventType == 2){
				for(int f1=_nFrame;f1>=0;f1--){
					if(_nFallenPin[f1][0] == 10) moreLeg++;
					else break;
				}
			}
		}
		
		int result = eventType;
		// 연속으로 2번이상 성공시킨경우
		if(moreLeg > 1){
			// 보너스 나염
			result = moreLeg - 1 + 2;
			if(result > 4){
				return 4;
			}
		}
		
		return result;
	}
	
}
