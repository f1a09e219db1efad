/*
 * Tracks one bowler's game: for each frame and throw it stores the pins knocked down, the pin
 * image state and a ball state, and it recomputes the running frame scores each time a count is
 * recorded through setFallenPinCount. init must run first; it sets counts and scores to -1,
 * meaning not yet thrown, and resets frame and throw to zero. The caller records a throw, reads
 * getEventType or isStrike, then calls goNextThrow, which picks the pin state for the next throw
 * and moves to the next frame once the current one is done. Frame index 9 allows a third throw
 * after a strike or spare, and finishing the last allowed frame sets the end flag.
 */
package c2ma.android.bowling365.Ads.wvga1;

public class GamePlayer {
	private Gamer _cPlayerData;  //선수 정보
	private int _nMaxFrame;
	private int _nFrame;
	private int _nThrow;
	private int[][] _nFallenPin;
	private short[][] _nPinsStatus; //핀 이미지 번호들
	private int[][] _nBallStatus;
	private int[] _nScore;
	private boolean _isEnd;
	private short _nOrPinsStatus;
	private short _nBePinsStatus;
	
	public GamePlayer(){
		// Arrays always hold 10 frames of 3 throws, whatever the max frame is; their contents mean
		// nothing until init runs.
		_nBallStatus = new int[10][3];
		_nFallenPin = new int[10][3];
		_nPinsStatus = new short[10][3];
		_nScore = new int[10];
	}
	
	/**
	 * Recomputes frames 0 to _nFrame from scratch. A frame whose bonus throws are still -1 is
	 * skipped, so it keeps its -1 until the needed throws exist.
	 */
	private void calculScore(){
		int i = 0;
		for(i = 0; i <= _nFrame; i++){
			if(i == 9){
				if(getFallenPinCount(i, 0) == 10){ //10프레임 스트라이크
					if(getFallenPinCount(i, 2) != -1){
					_nScore[i] = getFallenPinCount(i, 0) + getFallenPinCount(i, 1) + getFallenPinCount(i, 2);	
					}
				}else if((getFallenPinCount(i, 0) + getFallenPinCount(i, 1)) == 10){//10프레임 스패어
					if(getFallenPinCount(i, 2) != -1){
					_nScore[i] = getFallenPinCount(i, 0) + getFallenPinCount(i, 1) + getFallenPinCount(i, 2);		
					}
				}else{
					if(getFallenPinCount(i, 1) != -1){
					_nScore[i] = getFallenPinCount(i, 0) + getFallenPinCount(i, 1);	
					}
				}
			}else{
				if(getFallenPinCount(i, 0) == 10){//1프레임 ~ 9프레임 스트라이크
					// The tenth frame can hold two strikes in its own slots, so the bonus for
					// frame 9 comes from frame 10's first two throws rather than from a frame i+2.
					// For example, X then X,10 in the tenth gives 10+10+10 = 30.
					if(i == 8){ //9프레임 스트라이크는 10프레임 1투와 2투를 더함
						if(getFallenPinCount(i+1, 1) != -1){
							_nScore[i] = (getFallenPinCount(i+1, 0) + 10 + getFallenPinCount(i+1, 1));
						}
					}else{
						if(getFallenPinCount(i+1, 0) == 10){//다음 프레임도 스트라이크인 경우
							if(getFallenPinCount(i+2, 0) == 10){
								_nScore[i] = 30;
							}else if(getFallenPinCount(i+2, 0) != -1){
								// Two strikes in a row followed by a 7 give 20 + 7 = 27.
								_nScore[i] = getFallenPinCount(i+2, 0) + 20;
							}
						}else{
							if((getFallenPinCount(i+1, 0) != -1) && (getFallenPinCount(i+1, 1) != -1)){
								// A strike followed by 3 and 4 scores 3 + 10 + 4 = 17.
								_nScore[i] = getFallenPinCount(i+1, 0) + 10 + getFallenPinCount(i+1, 1);
							}
						}								
					}
				}
				else if(getFallenPinCount(i, 0) + getFallenPinCount(i, 1) == 10){  //스패어의 경우
					if(getFallenPinCount(i+1, 0) != -1){
					_nScore[i] = getFallenPinCount(i+1, 0) + 10;
					}
				}else{  //미스나 거터의 경우
					if(getFallenPinCount(i, 1) != -1){
					_nScore[i] = getFallenPinCount(i, 0) + getFallenPinCount(i, 1);
					}
				}
			}
			//프레임 누적
			if(i != 0 && _nScore[i] != -1){
				 _nScore[i] = (_nScore[i-1] + _nScore[i]);
			}
		}
	}
	
	private void goNextFrame(){
		// With max frame 10 the index stops at 9, and finishing that frame sets the end flag
		// instead. The throw is reset to 0 in both cases.
		if(_nFrame < getMaxFrame() - 1)
    		_nFrame++;
    	else
    		_isEnd = true;
    	
    	_nThrow = 0;
	}
	
	/**
	 * nThrow is written as a pin count, not used as a throw index. Every unthrown slot up to the
	 * given frame gets that value, so skipped frames become scorable before the rescore.
	 */
	public void fullBlankFallenPinCount(int nFrame, int nThrow){
		_nFrame = nFrame;
		for(int i = 0; i <= _nFrame; i++){
			if(getFallenPinCount(i, 0) == -1)
				setFallenPinCountOnly(i, 0, nThrow);
			if(getFallenPinCount(i, 1) == -1)
				setFallenPinCountOnly(i, 1, nThrow);
			if(i == 9){
				if(getFallenPinCount(i, 2) == -1)
					setFallenPinCountOnly(i, 2, nThrow);
			}
		}
		calculScore();
	}
	
	public byte getAiLev() {return (byte)_cPlayerData._type;}
	
	public int getBallStatus(int nFrame, int nThrow){
		// No bounds check here, unlike getFallenPinCount.
		return _nBallStatus[nFrame][nThrow];
	}
	
	public short getBeginPinStatus() {return _nBePinsStatus;}
	
	//반환값: -1 이벤트 없음, 0 거터, 1 스패어, 2 스트라이크, 3~4 연속 스트라이크
	public int getEventType(){
		int nRet = 0;
		
		int nTemp = -1;
		
		boolean isStrike = false;
		int nCount = 0;
		// A gutter ball state takes precedence over any pin count.
		if(isGutter())
			nTemp = 0;
		else{
			if(_nFrame == 9){
				if(_nThrow == 0){
					if(_nFallenPin[_nFrame][0] == 10){
						nTemp = 2;
						isStrike = true;
					}
				}else if(_nThrow == 1){
					if(_nFallenPin[_nFrame][0] == 10){
						if(_nFallenPin[_nFrame][1] == 10){
							nTemp = 2;
							isStrike = true;
							nCount = 1;
						}
					}else{
						if((_nFallenPin[_nFrame][0] + _nFallenPin[_nFrame][1]) == 10){
							nTemp = 1;
						}
					}
				}else if(_nThrow == 2){
					// On the tenth frame's third throw, only X,X,X is a strike event. A strike
					// then a 10 then a non-strike gives no event. A strike then two balls that sum
					// to 10 counts as a spare.
					if(_nFallenPin[_nFrame][0] == 10){
						if(_nFallenPin[_nFrame][2] == 10 && _nFallenPin[_nFrame][1] == 10){
							nTemp = 2;
							isStrike = true;
							nCount = 2;
						}else if(_nFallenPin[_nFrame][1] == 10 && _nFallenPin[_nFrame][2] != 10){
							//이벤트 없음
						}else{
							if(_nFallenPin[_nFrame][1] != 10 && (_nFallenPin[_nFrame][1] + _nFallenPin[_nFrame][2]) == 10){
								nTemp = 1;
							}
						}
					}else{
						if(_nFallenPin[_nFrame][2] == 10){
							nTemp = 2;
							isStrike = true;
							nCount = 1;
						}
					}
				}
				
				// Counts back from the current frame over frames whose first throw was 10,
				// stopping at the first frame that was not a strike.
				if(isStrike){
					for(int i = _nFrame; i >= 0; i--){
						if(_nFallenPin[i][0] == 10)
							nCount++;
						else
							break;
					}
				}
			}else{
				if(_nFallenPin[_nFrame][0] == 10)
					nTemp = 2;
				else if((_nFallenPin[_nFrame][0] + _nFallenPin[_nFrame][1]) == 10)
					nTemp = 1;
				
				if(nTemp == 2){
					for(int i = _nFrame; i >= 0; i--){
						if(_nFallenPin[i][0] == 10)
							nCount++;
						else
							break;
					}
				}
			}
		}
		
		// Two or more strikes in a row return 1 + count, capped at 4. Two strikes give 3, and
		// three or more give 4. A single strike keeps nTemp = 2.
		if(nCount > 1){
			if((nRet = (2 - 1 + nCount)) > 4)
				nRet = 4;
		}else
			nRet = nTemp;
		return nRet;
	}
	public int[][] getFallen() {return _nFallenPin;}
	
	public int getFallenPinCount(){
		return getFallenPinCount(_nFrame, _nThrow);
	}
	
	public int getFallenPinCount(int nFrame, int nThrow){
		// An out-of-range frame index returns -1, the same value as an unthrown slot, so lookups
		// past frame 9 read as not thrown.
		if(nFrame < 0 || nThrow < 0 || nFrame > 9 || nThrow > 3)	return -1;
		return _nFallenPin[nFrame][nThrow];
	}
	
	public int getFrame() {return _nFrame;}
	
	public int getMaxFrame() {return _nMaxFrame;}
	
	public short getOriginalPinStatus() {return _nOrPinsStatus;}
	
	public Gamer getPlayerData(){return _cPlayerData;}
	
	//핀 이미지 번호들 추출
	public short getResultPinStatus(){
		return getResultPinStatus(_nFrame, _nThrow);
	}
	
	public short getResultPinStatus(int nFrame, int nThrow) {return _nPinsStatus[nFrame][nThrow];}
	
	//누적 점수 추출[_nScore]
	public int getScore(){
		return getScore(_nFrame);
	}
	
	public int getScore(int nFrame){
		// Returns -1 both for an invalid frame and for a frame whose score can't be computed yet.
		if(nFrame < 0 || nFrame > 9)	return -1;
		
		return _nScore[nFrame];
	}
	
	//핀 상태 추출[_nFallenPin]
	public int getStatus(int nFrame, int nThrow){
		return getFallenPinCount(nFrame, nThrow);
	}
	
	public int getThrow() {return _nThrow;}
	
	//다음턴으로 넘어가는 준비함수[_nFrame][_nThrow]
	public boolean goNextThrow(){        
        // true means the same frame continues with another throw. false means the frame advanced
        // or the game was already over.
        boolean bRet = true;
        
        if(isEnd())
            bRet = false;
        else{
            if(_nFrame == 9){ //마지막 프레임 (1~2회 혹은 3회까지 두기) 미스났을 때와 스트라이크 났을 때와 스패어 났을 때
                if(_nThrow == 0){ //무조건 1회 던짐. 1회에 스트라이크 났을 때 // 1회에 미스났을 때
                    // After a strike on the tenth frame's first ball, the full rack comes back for
                    // the next throw.
                    if(getFallenPinCount(9, 0) == 10){ //첫 턴에 스트라이크일 경우 다시 원래 볼링핀 10개로 보여줌
                        setBeginPinStatus(getOriginalPinStatus());
                    }else{
                        setBeginPinStatus(getResultPinStatus());
                    }
                    _nThrow++;
                }else if(_nThrow == 1){ //1회에 미스 났을 때 // 2회 던짐
                    if(getFallenPinCount(9, 0) == 10){ //1회에 스트라이크 났을 때
                        if(getFallenPinCount(9, 1) == 10){ //2회에도 스트라이크 났을 때
                            setBeginPinStatus(getOriginalPinStatus());
                        }else{
                            setBeginPinStatus(getResultPinStatus());
                        }
                        _nThrow++;
                    }else if((getFallenPinCount(9, 0) + getFallenPinCount(9, 1)) == 10){ //1회 미스, 2회에 스패어 났을 때
                        setBeginPinStatus(getOriginalPinStatus());                      
                        _nThrow++;
                    }else{
                        // An open tenth frame ends the game here.
                        goNextFrame();
                        bRet = false;
                    }
                }else{ //1회 스트라이크, 2회 스트라이크, 3회 
                	goNextFrame();
                	bRet = false;
                }
            }else{
                // In frames 1 to 9, a first-ball strike or any second throw ends the frame, and
                // the next frame starts from the full rack.
                if(getFallenPinCount(_nFrame, _nThrow) == 10 || _nThrow >= 1){ //1~9 프레임에서 스트라이크가 났거나 2회에 
                    setBeginPinStatus(getOriginalPinStatus());
                    goNextFrame();
                    bRet = false;
                }else{
                    setBeginPinStatus(getResultPinStatus());                
                    _nThrow++;
                }
            }
        }
        
        return bRet;
	}
	
	//프레임 증가
	public void increaseFrame(){
        goNextFrame();
        
        // Fills every unthrown slot up to the new frame with 0 pins, so skipped throws count as
        // misses, and rescores.
        fullBlankFallenPinCount(_nFrame, 0);
		setBeginPinStatus(getOriginalPinStatus());        
	}
	
	//선수정보 및 프레임 최대수를 init
	//쓰러진 핀 수와 점수 배열의 초기값은 -1 (아직 던지지 않음)
	public void init(Gamer data, int nMaxFrame, short nOrPinStatus){
		_cPlayerData = data;
		// The frame count is capped at 10 because the arrays hold only 10 frames.
		if(nMaxFrame >= 10)
			nMaxFrame = 10;
		_nMaxFrame = nMaxFrame;
		_nOrPinsStatus = nOrPinStatus;
		_nBePinsStatus = nOrPinStatus;
		_isEnd = false;
		_nThrow = 0;
		_nFrame = 0;
		for(int i = 0; i < 10; i++){
			_nPinsStatus[i][0] = 0;
			_nPinsStatus[i][1] = 0;
			_nPinsStatus[i][2] = 0;
			
			_nBallStatus[i][0] = 0;
			_nBallStatus[i][1] = 0;
			_nBallStatus[i][2] = 0;
			
			// -1 marks a throw that has not been made; calculScore and getFallenPinCount depend on
			// it.
			_nFallenPin[i][0] = -1;
			_nFallenPin[i][1] = -1;
			_nFallenPin[i][2] = -1;
			_nScore[i] = -1;
		}
		
		// Clears the bowler's current game score and running strike total for the new game.
		data._nLocGamescore = 0;
		data._nLocTotalstrike = 0;
	}
	
	/**
	 * Any nonzero type counts as AI; type 0 is a human.
	 */
	public boolean isAi() {return _cPlayerData._type != 0;}
	
	public boolean isEnd() {return _isEnd;}
	
	public boolean isGutter(){
		return isGutter(_nFrame, _nThrow);
	}
	
	public boolean isGutter(int nFrame, int nThrow){
		// Ball status values 1 and 2 both count as a gutter.
		if(_nBallStatus[nFrame][nThrow] == 1 || _nBallStatus[nFrame][nThrow] == 2)
			return true;
		
		return false;
	}
	
	public boolean isSpareFail(){
        // Only after the second throw: true when the first ball was not a strike and the two balls
        // don't sum to 10.
        if(getThrow() == 1){
            if(_nFallenPin[_nFrame][0] != 10 && (_nFallenPin[_nFrame][0] + _nFallenPin[_nFrame][1]) != 10)
                return true;
            else
                return false;
        }
        return false;
    }
	
	public boolean isStrike(){
		return (getFallenPinCount() == 10);
	}
	
	public void setBallStatus(byte nStatus){
		setBallStatus(_nFrame, _nThrow, nStatus);
	}
	
	public void setBallStatus(int nFrame, int nThrow, int nStatus){
		_nBallStatus[nFrame][nThrow] = nStatus;
	}
	
	public void setBeginPinStatus(short nStatus) {_nBePinsStatus = nStatus;}
	
	public void setChatScore(int nScore){
        // Puts the game in its final state: frames 0 to 8 are set to 0,0,-1 and the tenth frame to
        // 0,0,0.
        _nFrame = 9;
        _nThrow = 2;
        int nFrame = 0;
        for(nFrame = 0; nFrame < 9; nFrame++){
            setFallenPinCount(nFrame, 0, 0, -1);
            _nScore[0] = 0;
        }
        setFallenPinCount(nFrame, 0, 0, 0);
        // This runs after the last setFallenPinCount, because the rescore that call triggers would
        // overwrite the given total.
        _nScore[9] = nScore;
        _isEnd = true;
	}
	
	public void setEnd(boolean isEnd) {_isEnd = isEnd;}
	
	public void setFallenPinCount(int nCount){
		setFallenPinCount(_nFrame, _nThrow, nCount);
	}
	
	public void setFallenPinCount(int nFrame, int nThrow, int nCount){
		// Every recorded count triggers a full rescore.
		_nFallenPin[nFrame][nThrow] = nCount;		
		
		calculScore();
	}
	
	public void setFallenPinCount(int nFrame, int nCount1, int nCount2, int nCount3){
		_nFallenPin[nFrame][0] = nCount1;		
		_nFallenPin[nFrame][1] = nCount2;
		_nFallenPin[nFrame][2] = nCount3;
		
		calculScore();
	}
	
	public void setFallenPinCountOnly(int nFrame, int nThrow, int nCount){
		// Doesn't rescore; calculScore has to run afterwards, as it does in
		// fullBlankFallenPinCount.
		_nFallenPin[nFrame][nThrow] = nCount;
	}
	
	public void setFrame(int nFrame){
		_nFrame = nFrame;
	}
	
	public void setResultPinStatus(int nFrame, int nThrow, short nStatus) {_nPinsStatus[nFrame][nThrow] = nStatus;}
	
	public void setResultPinStatus(short nStatus){
        setResultPinStatus(_nFrame, _nThrow, nStatus);
	}
	
	public void setThrow(int nThrow){
		_nThrow = nThrow;
	}
}
