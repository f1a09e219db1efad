/*
 * Keeps one player's bowling game. For each of 10 frames and up to 3 throws it stores the pins
 * knocked down, using -1 for a ball not yet thrown. It also stores a ball status code and a
 * pin-layout value, plus running frame scores. Callers record a throw through the setters, which
 * rerun calculScore, and then call goNextThrow to move on and set the starting rack. getEventType
 * reads the same arrays to classify the latest throw. init must run before play, because it clears
 * the arrays and sets the frame limit.
 */
package c2ma.android.bowling365.Ads.hvga1;

public class GamePlayer {
	private Gamer					_cPlayerData;
	
	private boolean					_isEnd;
	private int						_nFrame;
	private int						_nThrow;
	private int[][]						_nBallStatus;
	private int[][]						_nFallenPin;
	private short[][]					_nPinsStatus;
	private int							_nScore[];
	private short					_nOrPinsStatus;
	private short					_nBePinsStatus;
	private int						_nMaxFrame;
	
	
	/**
	 * Rebuilds scores for frames 0 to _nFrame from the fallen-pin counts. A frame stays -1 while a
	 * bonus ball it needs is still -1. A strike adds the next two balls and a spare adds the next
	 * one. Frame 9 (the tenth) just sums its own balls, and a strike in frame 8 takes both bonuses
	 * from frame 9. Example: strikes in frames 0 and 1 and a 7 in frame 2 give 10+10+7 = 27 for
	 * frame 0.
	 */
	private void calculScore(){
		for(int i = 0; i <= _nFrame; i++){
			if(i == 9){
				if(getFallenPinCount(i,0) == 10){
					if(getFallenPinCount(i,2) != -1)
						_nScore[i] = getFallenPinCount(i,0) + getFallenPinCount(i,1) + getFallenPinCount(i,2);
				}
				else if(getFallenPinCount(i,0) + getFallenPinCount(i,1) == 10){
					if(getFallenPinCount(i,2) != -1)	_nScore[i] = getFallenPinCount(i,0) + getFallenPinCount(i,1) + getFallenPinCount(i,2);
				}
				else if(getFallenPinCount(i,1) != -1) _nScore[i] = getFallenPinCount(i,0) + getFallenPinCount(i,1);
			}
			else if(getFallenPinCount(i,0) == 10){
				if(i == 8 ){
					if(getFallenPinCount(i+1,1) != -1)	_nScore[i] = getFallenPinCount(i+1,0) + 10 + getFallenPinCount(i+1,1);
				}
				else if(getFallenPinCount(i+1,0) == 10){
					if(getFallenPinCount(i+2,0) == 10)	_nScore[i] = 30;
					else if(getFallenPinCount(i+2,0) != -1) _nScore[i] = getFallenPinCount(i+2,0) + 20;
				}
				else if(getFallenPinCount(i+1,0) != -1 && getFallenPinCount(i+1,1) != -1) _nScore[i] = getFallenPinCount(i+1,0) + 10 + getFallenPinCount(i+1,1);
			}
			else if(getFallenPinCount(i,0) + getFallenPinCount(i,1) == 10){
				// Spare bonus: a frame of (6,4) followed by a 3 scores 13.
				if(getFallenPinCount(i+1,0) != -1) _nScore[i] = getFallenPinCount(i+1,0) + 10;
			}
			else if(getFallenPinCount(i,1) != -1) _nScore[i] = getFallenPinCount(i,0) + getFallenPinCount(i,1);
			
			// Turns the per-frame value into a running total by adding the previous frame's total.
			if(i != 0 && _nScore[i] != -1)	_nScore[i] = _nScore[i-1] + _nScore[i];
		}
	}
	/**
	 * Past the last allowed frame, the frame index stays put and the game is flagged as ended; the
	 * throw index resets either way.
	 */
	private void goNextFrame(){
		if(_nFrame < getMaxFrame() - 1) _nFrame++;
		else _isEnd = true;
		
		_nThrow = 0;
	}
	/**
	 * Sets the current frame to n and fills each unthrown slot in frames 0..n with st, using the
	 * third slot only in frame 9. It writes directly, so scoring runs once at the end.
	 */
	public void fullBlankFallenPinCount(int n, int st){
		_nFrame = n;
		for(int i = 0; i <= _nFrame; i++){
			if(getFallenPinCount(i,0) == -1) setFallenPinCountOnly(i,0,st);
			if(getFallenPinCount(i,1) == -1) setFallenPinCountOnly(i,1,st);
			if(i == 9) if(getFallenPinCount(i,2) == -1) setFallenPinCountOnly(i,2,st);
		}
		calculScore();
	}
	
	public byte getAiLev(){
		return _cPlayerData._type;
	}
	public int getBallStatus(int n, int t){
		return _nBallStatus[n][t];
	}
	public short getBeginPinStatus(){
		return _nBePinsStatus;
	}
	/**
	 * Classifies the current throw: 0 for a gutter ball, -1 for nothing, 1 for a spare, 2 for a
	 * strike, and 3 or 4 for strikes in a row. state counts the strike chain, walking back through
	 * earlier frames whose first ball was a strike.
	 */
	public int getEventType(){
		int ret = 0;
		int event = -1;
		int state = 0;
		
		if(isGutter())	return ret;
		
		if(_nFrame == 9){
			if(_nThrow == 0){
				if(_nFallenPin[_nFrame][0] == 10){
					event = 2;
				}
			}
			else if(_nThrow == 1){
				if(_nFallenPin[_nFrame][0] == 10){
					if(_nFallenPin[_nFrame][1] == 10){
						state++;
						event = 2;
					}
				}
				else if(_nFallenPin[_nFrame][0] + _nFallenPin[_nFrame][1] == 10)	event = 1;
			}
			else if(_nThrow == 2){
				if(_nFallenPin[_nFrame][0] == 10){
					// A third-ball spare counts only when the second ball was not itself a strike.
					if(_nFallenPin[_nFrame][2] != 10 || _nFallenPin[_nFrame][1] != 10){
						if(_nFallenPin[_nFrame][1] != 10 && _nFallenPin[_nFrame][1] + _nFallenPin[_nFrame][2] == 10)	event = 1;
					}
					else {
						// All three tenth-frame balls are strikes; two extra counts are added
						// because the backward walk below only looks at first balls.
						state++;
						state++;
						event = 2;
					}
				}
				else if(_nFallenPin[_nFrame][2] == 10){
					state++;
					event = 2;
				}
			}
			
			if(event == 2){
				int n = _nFrame;
				while(n >= 0){
					if(_nFallenPin[n][0] == 10){
						n--;
						state++;
					}
					else break;
				}
			}
		}
		else {
			if(_nFallenPin[_nFrame][0] == 10)	event = 2;
			else if(_nFallenPin[_nFrame][0] + _nFallenPin[_nFrame][1] == 10)	event = 1;
			
			if(event == 2){
				int n = _nFrame;
				while(n >= 0){
					if(_nFallenPin[n][0] == 10){
						n--;
						state++;
					}
					else break;
				}
			}
		}
		
		if(state > 1){
			// The chain length caps the event at 4. Example: strikes in frames 3 and 4 give state
			// 2 at frame 4, so event 3.
			if((event = 2 + (state-1)) > 4)	event = 4;
		}
		return event;
	}
	public int[][] getFallen(){
		return _nFallenPin;
	}
	public int getFallenPinCount(){
		return getFallenPinCount(_nFrame, _nThrow);
	}
	public int getFallenPinCount(int n, int t){
		// Frame indices outside 0..9 and negative throw indices return -1, the same marker as an
		// unthrown ball.
		if(n < 0 || t < 0 || n > 9 || t > 3)return -1;
		return _nFallenPin[n][t];
	}
	public int getFrame(){
		return _nFrame;
	}
	public int getMaxFrame(){
		return _nMaxFrame;
	}
	public short getOriginalPinStatus(){
		return _nOrPinsStatus;
	}
	public Gamer getPlayerData(){
		return _cPlayerData;
	}
	public short getResultPinStatus(){
		return getResultPinStatus(_nFrame, _nThrow);
	}
	public short getResultPinStatus(int n, int t){
		return _nPinsStatus[n][t];
	}
	public int getScore(){
		return getScore(_nFrame);
	}
	public int getScore(int n){
		if(n < 0 || n > 9)return -1;
		
		return _nScore[n];
	}
	public int getStatus(int n,int t){
		if(n < 0 || t < 0 || n > 9 || t > 3)return -1;
		return _nFallenPin[n][t];
	}
	public int getThrow(){
		return _nThrow;
	}
	/**
	 * Advances after a recorded throw and sets the rack for the next one: the full original layout
	 * after a strike or spare, otherwise the pins this throw left. Returns true if the same frame
	 * continues, and false when the frame changed or the game had already ended.
	 */
	public boolean goNextThrow(){
		if(!isEnd()){
			if(_nFrame == 9){
				if(_nThrow == 0){
					if (getFallenPinCount(9,0) == 10)
						setBeginPinStatus(getOriginalPinStatus());
					else
						setBeginPinStatus(getResultPinStatus());
					_nThrow++;
				}
				else if(_nThrow == 1){
					// In the tenth frame a third ball is allowed only after a first-ball strike or
					// a spare.
					if(getFallenPinCount(9,0) == 10){
						if(getFallenPinCount(9,1) == 10)	setBeginPinStatus(getOriginalPinStatus());
						else	setBeginPinStatus(getResultPinStatus());
						_nThrow++;
					}
					else if (getFallenPinCount(9, 1) + getFallenPinCount(9, 0) == 10) {
						setBeginPinStatus(getOriginalPinStatus());
						_nThrow++;
					}
					else {
						goNextFrame();
						return false;
					}
				}
				else {
					goNextFrame();
					return false;
				}
			}
			else if(getFallenPinCount(_nFrame, _nThrow) == 10 || _nThrow >= 1){
				setBeginPinStatus(getOriginalPinStatus());
				goNextFrame();
				return false;
			}
			else {
				setBeginPinStatus(getResultPinStatus());
				_nThrow++;
			}
			return true;
		}
		return false;
	}
	/**
	 * Skips ahead one frame, scores every unthrown ball up to it as 0, and racks a full set.
	 */
	public void increaseFrame(){
		goNextFrame();
		fullBlankFallenPinCount(_nFrame, 0);
		setBeginPinStatus(getOriginalPinStatus());
	}
	
	public void init(Gamer data, int term, short pin){
		_cPlayerData = data;
		// The frame limit is term capped at 10, the size of the arrays.
		_nMaxFrame = (term >= 10) ? 10 : term;
		
		_nOrPinsStatus = pin;
		_nBePinsStatus = pin;
		_isEnd = false;
		_nThrow = 0;
		_nFrame = 0;
		
		for (int i = 0; i < 10; i++) {
			_nPinsStatus[i][0] = 0;
			_nPinsStatus[i][1] = 0;
			_nPinsStatus[i][2] = 0;
			
			_nBallStatus[i][0] = 0;
			_nBallStatus[i][1] = 0;
			_nBallStatus[i][2] = 0;
			
			// -1 marks an unthrown ball; calculScore and the tenth-frame rules depend on it.
			_nFallenPin[i][0] = -1;
			_nFallenPin[i][1] = -1;
			_nFallenPin[i][2] = -1;
			
			_nScore[i] = -1;
		}
		
		// Also resets the Gamer's per-game score and strike count.
		data._nLocGamescore = 0;
		data._nLocTotalstrike = 0;
	}
	public boolean isAi(){
		return (_cPlayerData._type != 0);
	}
	public boolean isEnd(){
		return _isEnd;
	}
	public boolean isGutter(){
		return isGutter(_nFrame, _nThrow);
	}
	public boolean isGutter(int n, int t){
		// Ball status 1 and ball status 2 both count as a gutter.
		return (_nBallStatus[n][t] == 1 || _nBallStatus[n][t] == 2);
	}
	public boolean isSpareFail(){
		// True only on the second throw of an open frame, meaning the first ball was not a strike
		// and the two balls do not total 10.
		if(getThrow() == 1)	return (_nFallenPin[_nFrame][0] != 10 && _nFallenPin[_nFrame][0] + _nFallenPin[_nFrame][1] != 10);
		return false;
	}
	public boolean isStrike(){
		return (getFallenPinCount() == 10);
	}
	
	public void setBallStatus(byte st){
		setBallStatus(_nFrame, _nThrow, st);
	}
	public void setBallStatus(int n,int t, int st){
		_nBallStatus[n][t] = st;
	}
	public void setBeginPinStatus(short st){
		_nBePinsStatus = st;
	}
	/**
	 * Forces a finished game whose final total is score: frames 0..8 get 0,0,-1 and frame 9 gets
	 * 0,0,0.
	 */
	public void setChatScore(int score){
		_nFrame = 9;
		_nThrow = 2;
		int i = 0;
		while(i < 9){
			setFallenPinCount(i, 0, 0, -1);
			_nScore[0] = 0;
			i++;
		}

		setFallenPinCount(i, 0, 0, 0);
		// Set after the last calculScore so the given total is not recomputed away.
		_nScore[9] = score;
		_isEnd = true;
	}
	public void setEnd(boolean end){
		_isEnd = end;
	}
	public void setFallenPinCount(int n){
		setFallenPinCount(_nFrame, _nThrow, n);
	}
	public void setFallenPinCount(int n, int t, int cnt){
		_nFallenPin[n][t] = cnt;
		calculScore();
	}
	public void setFallenPinCount(int n, int f, int s, int t){
		_nFallenPin[n][0] = f;
		_nFallenPin[n][1] = s;
		_nFallenPin[n][2] = t;
		calculScore();
	}
	public void setFallenPinCountOnly(int n, int t, int cnt){
		_nFallenPin[n][t] = cnt;
	}
	public void setFrame(int n){
		_nFrame = n;
	}
	public void setResultPinStatus(int n, int t, short st){
		_nPinsStatus[n][t] = st;
	}
	
	public void setResultPinStatus(short st){
		setResultPinStatus(_nFrame, _nThrow, st);
	}
	public void setThrow(int t){
		_nThrow = t;
	}
	/**
	 * Arrays are sized for 10 frames of 3 throws, and all values stay 0 until init.
	 */
	public GamePlayer(){
		_nBallStatus = new int[10][3];
		_nFallenPin = new int[10][3];	
		_nPinsStatus = new short[10][3];
		_nScore = new int[10];
		
	}


}
