package c2ma.android.bowling365.Ads.wsvga1;

// 한 명의 플레이어에 대한 프레임, 투구, 점수 상태를 관리
public class GamePlayer {
	private Gamer	_cPlayerData;				// 기본 이름, 랭킹점수 등으로 구성된 데이타
	private int		_nFrame;					// 현재 프레임(0~9)
	private int		_nThrow;					// 볼던지기 횟수
	private int		_nMaxFrame;					// 최대 프레임수(최대 10프레임)
	private boolean	_isEnd;						// 게임 종료 여부
	
	private int[][] _nBallStatus = new int[10][3];	// 투구별 볼 상태(1, 2: 거터로 처리)
	private int[]	_nScore = new int[10];			// 개인 프레임 스코어
	private int[][] _nFallenPin = new int[10][3];		// 3가지 던질 수 있는 횟수별 넘어진 핀의 개수 설정
	private short[][] _nPinsStatus = new short[10][3];	// 투구별 결과 핀 상태
	private short _nBePinsStatus, _nOrPinsStatus;

	/**
	 * Rebuilds the running total of every frame from 0 to the current one. A frame whose needed
	 * throws are still -1 (blank) is left unchanged, so its score stays -1 until its bonus throws
	 * arrive.
	 */
	private void	calculScore()		// 점수 계산 루틴
	{
		for (int i=0; i<=_nFrame; i++)	// 갖고 있는 프레임 개수 기준으로 모두 다시 셈.
		{
			// The last frame has no following frame, so its bonus comes from its own third throw.
			if (i == 9)		// 10th frame일 때
			{
				if (getFallenPinCount(i, 0) == 10)
				{
					// 10프레임에서 3번째 공마저 던져서 10핀중에 몇개가 넘어졌는지를 더한다
					if (getFallenPinCount(i, 2) != -1)
						_nScore[i] = getFallenPinCount(i, 0)+getFallenPinCount(i, 1)+getFallenPinCount(i, 2);
				}
				else
				{
					if (getFallenPinCount(i, 0)+getFallenPinCount(i, 1) == 10)
					{
						// 10프레임에서 3번째 공마저 던져서 10핀중에 몇개가 넘어졌는지를 더한다
						if (getFallenPinCount(i, 2) != -1)
							_nScore[i] = getFallenPinCount(i, 0)+getFallenPinCount(i, 1)+getFallenPinCount(i, 2);
					}
					else
					{
						// 10프레임에서 2번째 공까지만 던져서 10핀중에 몇개가 넘어졌는지를 더한다
						if (getFallenPinCount(i, 1) != -1)
							_nScore[i] = getFallenPinCount(i, 0)+getFallenPinCount(i, 1);
					}
				}
			}
			else	// Normal Frame일 때
			{
				if (getFallenPinCount(i, 0) == 10)	// 첫투구 스트라이크
				{
					// A strike in frame index 8 takes both bonus balls from the tenth frame; e.g.
					// a strike followed by 10 and 3 scores 23.
					if (i == 8)		// 9th frame
					{
						// 9번째 프레임일 때에는 10 + 10번째 프레임 1~2번째 샷에서 넘어진 핀의 갯수를 더한다.
						if (getFallenPinCount(i+1, 1) != -1)
							_nScore[i] = getFallenPinCount(i+1, 0)+10+getFallenPinCount(i+1, 1);
					}
					else
					{
						if (getFallenPinCount(i+1, 0) == 10)	// 다음 프레임에서도 스트라이크면
						{
							// Example: strike, strike, then 7 scores 20+7 = 27; three strikes in a
							// row score 30.
							if (getFallenPinCount(i+2, 0) == 10)	// 그 다음 프레임에서도 스트라이크면
								_nScore[i] = 30;			// 이 프레임은 30점
							else if (getFallenPinCount(i+2, 0) != -1)
								_nScore[i] = 20 + getFallenPinCount(i+2, 0);
						}
						else if (getFallenPinCount(i+1, 0) != -1)
						{
							if (getFallenPinCount(i+1, 1) != -1)
								_nScore[i] = 10+getFallenPinCount(i+1, 0)+getFallenPinCount(i+1, 1);
						}
					}
				}
				else		// 첫투구 스트라이크가 아닌데
				{
					// A blank second throw (-1) keeps the sum under 10, so the frame drops to the
					// open branch and waits for that throw.
					if (getFallenPinCount(i, 0)+getFallenPinCount(i, 1) == 10)	// 스페어(1Ball)면
					{
						if (getFallenPinCount(i+1, 0) != -1)	// 다음 프레임의 첫번째 샷에서 넘어진 핀의 개수를 구해서 더한다
							_nScore[i] = 10+getFallenPinCount(i+1, 0);
					}
					else		// 오픈 프레임(2Ball)
					{
						if (getFallenPinCount(i, 1) != -1)
							_nScore[i] = getFallenPinCount(i, 0)+getFallenPinCount(i, 1);
					}
				}
			}

			// Turns the frame score into a running total; e.g. a frame worth 9 after a total of 20
			// becomes 29.
			if (i != 0 && _nScore[i] != -1)		// 현재 프레임의 스코어가 있을 때에만 이전 누적 스코어를 더한다...
				_nScore[i] = _nScore[i-1]+_nScore[i];
		}
	}

	private void	goNextFrame()		// 다음 프레임으로 이동
	{
		// On the last frame the index is not advanced and only the end flag is set, so _nFrame
		// never passes getMaxFrame()-1.
		if (_nFrame < getMaxFrame()-1)
			_nFrame++;
		else
		{
			_isEnd = true;		// 마지막 프레임이었다면 게임 종료
		}

		_nThrow = 0;		// 공 던진 횟수에 0으로 셋팅을 해서 다음프레임의 첫번째 샷 부터 기다리기 위해 셋팅
	}

	/**
	 * Blanks are written without rescoring and the score is computed once at the end. Only frame
	 * index 9 has a third throw to fill.
	 */
	public void		fullBlankFallenPinCount(int nFrame, int nDefaultValue)		// 모든 프레임의 넘어진 핀의 개수를 정해줌 -1(Blank)가 남아있지 않게
	{
		_nFrame = nFrame;

		for (int i=0; i<=_nFrame; i++)
		{
			if (getFallenPinCount(i, 0) == -1)
				setFallenPinCountOnly(i, 0, nDefaultValue);

			if (getFallenPinCount(i, 1) == -1)
				setFallenPinCountOnly(i, 1, nDefaultValue);

			if (i == 10-1 && getFallenPinCount(i, 2) == -1)
				setFallenPinCountOnly(i, 2, nDefaultValue);
		}

		calculScore();
	}

	public byte		getAiLev() { return _cPlayerData._type; };
	public int		getBallStatus(int iFrame, int iThrow) { return _nBallStatus[iFrame][iThrow]; }
	public short	getBeginPinStatus() { return _nBePinsStatus; }
	public int[][] getFallen() { return _nFallenPin; }							// 모든 프레임의 넘어진 핀 배열 얻어옴
	public int		getFallenPinCount() { return getFallenPinCount(_nFrame, _nThrow); }		// 현재의 프레임과 현재의 던지기 횟수에 넘어진 핀의 개수
	/**
	 * Out-of-range frames read as -1, the same as a blank throw.
	 */
	public int		getFallenPinCount(int nFrame, int nThrow) { return (nFrame >= 0 && nThrow >= 0 && nFrame <= 9 && nThrow <= 3) ? _nFallenPin[nFrame][nThrow] : -1; }
	public int		getFrame() { return _nFrame; }			// 현재 진행 프레임 얻음
	public int		getMaxFrame() { return _nMaxFrame; }	// 최대 프레임 개수
	public short	getOriginalPinStatus() { return _nOrPinsStatus; }
	public Gamer	getPlayerData() { return _cPlayerData; }
	public short	getResultPinStatus() { return getResultPinStatus(_nFrame, _nThrow); }
	public short	getResultPinStatus(int nFrame, int nThrow) { return _nPinsStatus[nFrame][nThrow]; }
	public int		getScore() { return getScore(_nFrame); }	// 현재 프레임까지의 스코어를 리턴
	public int		getScore(int iFrame) { return (iFrame >= 0 && iFrame <= 9) ? _nScore[iFrame] : -1; }
	public int		getStatus(int nFrame, int nThrow) { return (nFrame >= 0 && nThrow >= 0 && nFrame <= 9 && nThrow <= 3) ? _nFallenPin[nFrame][nThrow] : -1; }
	public int		getThrow() { return _nThrow; }			// 지금까지 공을 던진 횟수

	public boolean	goNextThrow()		// 다음 투구로 이동. 같은 프레임에서 다음 투구가 있으면 true, 프레임이 넘어가거나 게임이 끝났으면 false
	{
		if (isEnd())			// 게임이 끝났을 때에는 더이상 던지지 못함
			return false;

		if (_nFrame == 10-1)			// 마지막 프레임일 경우
		{
			if (_nThrow == 0)					// 10프레임 1번째 샷일 경우에는
			{
				// After a tenth-frame strike the full rack is set again for the next ball.
				// Otherwise the next ball faces the pins left standing.
				if (getFallenPinCount(10-1, 0) == 10)	// 10프레임에서 스트라이크를 했다면 핀을 원래 상태로 다시 세운다
					setBeginPinStatus(getOriginalPinStatus());
				else
					setBeginPinStatus(getResultPinStatus());

				_nThrow++;						// 10프레임 2번째 샷으로 변경
			}
			else if (_nThrow == 1)		// 2번째 샷인 경우에는
			{
				if (getFallenPinCount(10-1, 0) == 10)		// 10번째 프레임의 첫번째 샷이 스트라이크 처리가 되었다면
				{
					if (getFallenPinCount(10-1, 1) == 10)	// 2번째 샷도 스트라이크면 핀을 원래 상태로 다시 세운다
						setBeginPinStatus(getOriginalPinStatus());
					else					// 그렇지 않으면 남은 핀 상태로 세팅
						setBeginPinStatus(getResultPinStatus());

					_nThrow++;					// 3번째 던지기로
				}
				else if (getFallenPinCount(10-1, 0)+getFallenPinCount(10-1, 1) == 10)	// 스페어면
				{
					// A tenth-frame spare earns a third ball on a full rack.
					setBeginPinStatus(getOriginalPinStatus());

					_nThrow++;					// 스페어면 3번째 던지기로
				}
				else
				{
					// An open tenth frame ends the game after two balls.
					goNextFrame();
					return false;
				}
			}
			else						// 3번째 샷일 경우는
			{
				goNextFrame();					// 다음 프레임으로 이동
				return false;
			}
		}
		else	// 일반적인 프레임인경우
		{
			if (getFallenPinCount(_nFrame, _nThrow) == 10)		// 스트라이크면
			{			
				setBeginPinStatus(getOriginalPinStatus());
				goNextFrame();
				return false;
			}else if(_nThrow >= 1){		// 두번 던졌을 경우에는
				setBeginPinStatus(getOriginalPinStatus());
				goNextFrame();
				return false;
			}
			else										// 스트라이크가 아니면
			{
				setBeginPinStatus(getResultPinStatus());		// 초기 핀의 상태는 현재 결과 핀의 상태
				_nThrow++;									// 한 프레임에서 다음 던지기

			}
		}

		return true;
	}

	public void		increaseFrame()		// 다음 프레임으로 강제 이동
	{
		goNextFrame(); //다음 프레임으로 이동
		// Runs after goNextFrame, so the fill also covers the new current frame. Its blank throws
		// become 0, and that frame is scored.
		fullBlankFallenPinCount(_nFrame, 0); // 비어있는 투구 결과를 0으로 채움
		setBeginPinStatus(getOriginalPinStatus());	// 다음 프레임 첫샷은 오리지널 핀으로 초기 핀상태 업데이트
	}

	public void		init(Gamer cData, int nMaxFrame, short wInitPin)
	{
		_cPlayerData = cData;

		// Capped at 10 because every per-frame array has 10 rows.
		_nMaxFrame = nMaxFrame >= 10 ? 10 : nMaxFrame;

		_nOrPinsStatus = wInitPin;
		_nBePinsStatus = wInitPin;
		_isEnd = false;

		_nThrow = 0;		/// 지금까지 공을 던진 횟수
		_nFrame = 0;		/// 현재 프레임

		// 내부적인 변수들의 정리
		for (int j=0; j<10; j++)
		{
			_nPinsStatus[j][0] = 0;
			_nPinsStatus[j][1] = 0;
			_nPinsStatus[j][2] = 0;
			_nBallStatus[j][0] = 0;
			_nBallStatus[j][1] = 0;
			_nBallStatus[j][2] = 0;
			// -1 marks a throw not yet made. Scoring and the fill routine rely on this value.
			_nFallenPin[j][0] = -1;
			_nFallenPin[j][1] = -1;
			_nFallenPin[j][2] = -1;
			_nScore[j] = -1;
		}

		// Per-game counters on the Gamer are cleared for each new game.
		cData._nLocGamescore = 0;
		cData._nLocTotalstrike = 0;

	}

	/**
	 * Any nonzero _type counts as AI.
	 */
	public boolean	isAi() { return _cPlayerData._type == 0 ? false : true; }			// AI인지 여부
	public boolean	isEnd() { return _isEnd; }					// 게임이 끝났는지...
	public boolean	isGutter() { return isGutter(_nFrame, _nThrow); }
	public boolean	isGutter(int nFrame, int nThrow) { return (_nBallStatus[nFrame][nThrow] == 1 || _nBallStatus[nFrame][nThrow] == 2); }
	//스페어 실패
	public boolean	isSpareFail(){
		// Decided only right after the second ball of a frame. A strike or a spare there is not a
		// fail.
		if(getThrow() == 1){
			if(_nFallenPin[_nFrame][0] == 10)	return false;
			if(_nFallenPin[_nFrame][0] + _nFallenPin[_nFrame][1] == 10)	return false;
			return true;
		}
		return false;
	}
	//스트라이크 여부
	public boolean	isStrike() { return getFallenPinCount() == 10; }

	// 현재 투구의 이벤트 분석(-1: 없음, 0: 거터, 1: 스페어, 2: 스트라이크, 3~4: 연속 스트라이크)
	public int getEventType(){
		int nEventType = -1;
		int nHrCount = 0;
		int nContinuousStrikeCount = 0;
		if(!isGutter()){
			if(_nFrame == 9){
				//마지막 프레임의 첫번째 샷일 때.
				if(_nThrow == 0){

					if(_nFallenPin[_nFrame][0] == 10){	// 1Ball-Strike
						nHrCount = 0;
						nEventType = 2;
					}else{		// 1Ball-Strike가 아니면 아무 이벤트도 아님.
						nHrCount = 0;
					}


				}//마지막 프레임의 두번째 샷일 때.
				else if(_nThrow == 1){
					if(_nFallenPin[_nFrame][0] == 10){	//첫번째 공이 스트라이크일 때
						if(_nFallenPin[_nFrame][1] == 10){ // 첫번째 공도 스트라이크이고 두번째 공도스트라이크일 경우.(2Ball-Strike)
							nHrCount = 1;
							nEventType = 2;
						}
						else{ //두번째 공이 스트라이크가 아닐 때는 아무 이벤트도 아님.
							nHrCount = 0;
						}
					}else if(_nFallenPin[_nFrame][0] + _nFallenPin[_nFrame][1] == 10){	// 첫번째 공이 스트라이크가 아닐 때 스페어.
						nEventType = 1;
						nHrCount = 0;
					}else{
						nHrCount = 0;
					}
				}//마지막 프레임의 세번째 샷일 때.
				else if(_nThrow==2){
					if(_nFallenPin[_nFrame][0] == 10){ //첫번째 공이 스트라이크일 때
						if(_nFallenPin[_nFrame][2] == 10 && _nFallenPin[_nFrame][1] == 10){	// 2,3번째 공도 스트라이크일 때
							nHrCount = 2;
							nEventType = 2;
						}
						else if(_nFallenPin[_nFrame][1] == 10 && _nFallenPin[_nFrame][2] != 10){ // 2번째 공만 스트라이크일 때는 아무 이벤트도 아님.
							nHrCount = 0;
						}else if(_nFallenPin[_nFrame][1] != 10 && _nFallenPin[_nFrame][1] + _nFallenPin[_nFrame][2] == 10){  //2,3번째 공으로 스페어를 냈을 때
							nHrCount = 0;
							nEventType = 1;
						}else{
							nHrCount = 0; // 나머지는 아무 이벤트도 아님.
						}
					}else{ //첫번째 공이 스트라이크가 아닐 때는 3번째 공이 스트라이크일 때만 이벤트.
						if(_nFallenPin[_nFrame][2] == 10){
							nHrCount = 1;
							nEventType = 2;
						}else
							nHrCount = 0;
					}
				}

				//연속 스트라이크 갯수를 세기위해 nHrCount를 nContinuousStrikeCount에 할당한다.
				nContinuousStrikeCount = nHrCount;

				if(nEventType == 2){
					// The loop starts at the tenth frame itself, so its first ball is counted
					// again along with earlier strike frames. E.g. a strike in frame index 8 and
					// three strikes in the tenth frame give 2+1+1 = 4.
					for(int i=_nFrame;i>=0;i--){
						if(_nFallenPin[i][0] == 10)
							nContinuousStrikeCount++;
						else
							break;
					}
				}

			}else{   //마지막 프레임 이외의 이벤트 분석
				if(_nFallenPin[_nFrame][0] == 10)				nEventType = 2;
				else if(_nFallenPin[_nFrame][0]+_nFallenPin[_nFrame][1] == 10)	nEventType = 1;

				if (nEventType == 2){
					for(int i=_nFrame;i>=0;i--){
						if(_nFallenPin[i][0] == 10)
							nHrCount++;
						else
							break;
					}
				}

				nContinuousStrikeCount = nHrCount; // 현재 프레임부터 거꾸로 센 연속 스트라이크 갯수

			}//마지막 이외의 프레임
		} //거터가 아닐 때의 이벤트 분석.
		else{
			return 0;	// 거터
		}

		//연속적인 스트라이크에 대한 판단.
		if(nContinuousStrikeCount > 1){
			// Two strikes in a row give 3; three or more give 4, the cap.
			nEventType = 2+(nContinuousStrikeCount-1);
			if(nEventType > 4){
				nEventType = 4;
			}
		}

		return nEventType;
	}

	public void		setBallStatus(byte nBallStatus) { setBallStatus(_nFrame, _nThrow, nBallStatus); }
	public void		setBallStatus(int nFrame, int nThrow, int nBallStatus) { _nBallStatus[nFrame][nThrow] = nBallStatus; }
	public void		setBeginPinStatus(short wPinStatus) { _nBePinsStatus = wPinStatus; }

	// 마지막 프레임 스코어를 주어진 값으로 설정하고 게임을 종료 처리
	public void	setChatScore(int iChatData)
	{
		int i = 0;

		_nFrame = 9;
		_nThrow = 2;

		// Uses the _nFrame set above, so frames 0~8 are filled and i is left at 9 for the next
		// call.
		for (i=0; i<_nFrame; i++)				// 0~8 프레임은 0, 0, -1로 설정
		{
			setFallenPinCount(i, 0, 0, -1);
			_nScore[0] = 0;
		}

		setFallenPinCount(i, 0, 0, 0);		// 마지막 프레임은 0, 0, 0으로 설정

		// Must come after the setFallenPinCount call, because that call rescores and would
		// overwrite the last frame with the zeros.
		_nScore[_nFrame] = iChatData;		// 주어진 값을 마지막 프레임 스코어에 할당
		_isEnd = true;						//GAME 끝
	}

	public void	setEnd(boolean isEnd) { _isEnd = isEnd; }//게임 종료 여부 설정

	public void		setFallenPinCount(int iFallenPinCount) { setFallenPinCount(_nFrame, _nThrow, iFallenPinCount); };
	public void		setFallenPinCount(int nFrame, int nThrow, int iFallenPinCount)
	{
		_nFallenPin[nFrame][nThrow] = iFallenPinCount;		// 넘어진 핀의 개수 기록
		calculScore();
	}
	public void		setFallenPinCount(int nFrame, int nThrow0Fall, int nThrow1Fall, int nThrow2Fall)
	{
		_nFallenPin[nFrame][0] = nThrow0Fall;
		_nFallenPin[nFrame][1] = nThrow1Fall;
		_nFallenPin[nFrame][2] = nThrow2Fall;

		calculScore();
	}
	//점수 계산 없이 넘어진 핀의 개수만 기록
	public void		setFallenPinCountOnly(int iFrame, int iThrow, int nFallenPinCount) { _nFallenPin[iFrame][iThrow] = nFallenPinCount; };

	public void		setFrame(int nFrame) { _nFrame = nFrame; }
	public void		setResultPinStatus(int iFrame, int iThrow, short wPinStatus) { _nPinsStatus[iFrame][iThrow] = wPinStatus; }
	public void		setResultPinStatus(short wPinStatus) { setResultPinStatus(_nFrame, _nThrow, wPinStatus); }

	public void		setThrow(int nThrow) { _nThrow = nThrow; }
}
