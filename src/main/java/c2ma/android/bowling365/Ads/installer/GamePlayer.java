/*
 * Tracks one player's bowling game: for each of ten frames it stores the pins knocked down per
 * throw, a ball outcome code, the pin layout as a short, and a running score. Callers run init
 * first. For each throw they record the result with the pin-count and status setters, query
 * getEventType or isStrike, and then call goNextThrow to advance. Every normal pin-count change
 * reruns calculScore, which rebuilds bonuses and cumulative totals over the played frames. A pin
 * count of -1 marks a throw not yet made, and a frame's score waits until the throws it needs are
 * known.
 */
package c2ma.android.bowling365.Ads.installer;

public class GamePlayer {
	
	/////////////////////////////////
	private int _nMaxFrame;
	private int _nFrame;
	private int _nThrow;
	private boolean _isEnd;
	/////////////////////////////////
	private short _nOrPinsStatus;
	/**
	 * Layout standing at the start of the current throw, updated by goNextThrow.
	 */
	private short _nBePinsStatus;
	private short _nPinsStatus[][];
	private int _nBallStatus[][];
	////////////////////////////////
	private int _nFallenPin[][];
	/**
	 * Cumulative score per frame, or -1 while that frame cannot yet be scored.
	 */
	private int _nScore[];
	private Gamer _cPlayerData;
	
	/**
	 * Fallen counts start at 0 here rather than the -1 marker, so init must run before play.
	 */
	public GamePlayer( ){
		_nBallStatus = new int[10][3];	
		_nFallenPin= new int[10][3];
		_nPinsStatus = new short[10][3];
		_nScore = new int[10];
	}
	public int getStatus( int _nF, int _nT ){
		if(  _nF >=0 && _nT >=0 &&
			_nF <= 9 && _nT <= 3 )
			return _nFallenPin[_nF][_nT];
		return -1;
	}
	/**
	 * Walks frames 0 through the current one and writes a score only when every throw it depends
	 * on is known, so unresolved frames keep their previous value. A strike in frames 0-7 adds the
	 * next two throws, looking two frames ahead on a double. A strike in frame 8 takes both bonus
	 * balls from the tenth frame's first two slots. A spare adds one throw, and the tenth frame
	 * sums its own throws. Example: a strike then 3 and 4 gives frame 0 a score of 17, and frame 1
	 * becomes 7 plus 17, which is 24.
	 */
	private  void  calculScore( ){
		for( int i=0;i<=_nFrame;i++){
			if( i==9 ){
				if( getFallenPinCount( i,0 ) == 10){
					if( getFallenPinCount( i,2 ) != -1 )
						_nScore[i] = getFallenPinCount( i,0 )+getFallenPinCount( i,1 )+getFallenPinCount( i,2 );
				}else if( getFallenPinCount( i,0 )+getFallenPinCount( i,1 ) == 10){
					if( getFallenPinCount( i,2 ) != -1 )
						_nScore[i] = getFallenPinCount( i,0 )+getFallenPinCount( i,1 )+getFallenPinCount( i,2 );
				}else{
					if( getFallenPinCount( i,1 ) != -1 )
						_nScore[i] = getFallenPinCount( i,0 )+getFallenPinCount( i,1);
				}
			}else if( getFallenPinCount( i,0 ) == 10){
				if( i==8 ){
					if(  getFallenPinCount( i+1,1) != -1)
						_nScore[i] =  getFallenPinCount( i+1,0) +10+getFallenPinCount( i+1,1);
				}else if( getFallenPinCount( i+1,0) == 10 ){
					// Two strikes in a row: a third strike gives 30; otherwise the frame after
					// next supplies the second bonus ball, so a 7 gives 27.
					if(   getFallenPinCount( i+2,0) == 10)
						_nScore[i] = 30;
					else{
						if( getFallenPinCount( i+2,0) != -1 )
							_nScore[i] =( getFallenPinCount( i+2,0) +20);
					}
				}else{
					if( getFallenPinCount( i+1,0) != -1 && getFallenPinCount( i+1,1) != -1 )
						_nScore[i] = getFallenPinCount( i+1,0) +10+getFallenPinCount( i+1,1);
				}
			}else{
				if(  getFallenPinCount( i,0)+getFallenPinCount( i,1) == 10){
					if(   getFallenPinCount( i+1,0 ) != -1 )
						_nScore[i] = getFallenPinCount( i+1,0)+10;
				}else{
					if( getFallenPinCount( i,1 ) != -1 )
						_nScore[i] = getFallenPinCount( i,0)+getFallenPinCount( i,1);
				}
			}
			// frame scores are kept as running totals
			if(i != 0 && _nScore[i] != -1)
				_nScore[i] = _nScore[i-1] + _nScore[i];
		}
	}
	/**
	 * Resets every per-frame table and the throw cursor for a new game, clamps a frame count above
	 * 10 to 10, and zeros the player's per-game score and strike tally.
	 */
	public void init( Gamer cPlayer, int nFrameNo, short nPinStatus ){
		_cPlayerData = cPlayer;

		_nMaxFrame = nFrameNo >= 10? 10 : nFrameNo;
		_nOrPinsStatus = nPinStatus;
		_nBePinsStatus = nPinStatus;
		_isEnd =false;
		_nThrow =0;
		_nFrame =0;
		for( int i=0;i<10;i++){
			_nPinsStatus[i][0] = 0;
			_nPinsStatus[i][1] = 0;
			_nPinsStatus[i][2] = 0;
			_nBallStatus[i][0] = 0;
			_nBallStatus[i][1] = 0;
			_nBallStatus[i][2] = 0;
			_nFallenPin[i][0] = -1;
			_nFallenPin[i][1] = -1;
			_nFallenPin[i][2] = -1;
			_nScore[i] = -1;
		}
		cPlayer._nLocGamescore = 0;
		cPlayer._nLocTotalstrike = 0;
	}
	public Gamer getPlayerData(){
		return _cPlayerData;
	}
	/**
	 * Moves the cursor to nF and fills every unthrown slot from frame 0 through nF with nPinCount,
	 * using the third slot only in frame 9. It then rescores once, because the Only setter skips
	 * the per-slot rescore.
	 */
	public void fullBlankFallenPinCount( int nF, int nPinCount ){
		_nFrame = nF;
		for( int i=0;i<=_nFrame;i++){
			if( getFallenPinCount( i, 0 ) == -1 ) setFallenPinCountOnly( i,0, nPinCount );
			if( getFallenPinCount( i, 1 ) == -1 ) setFallenPinCountOnly( i,1, nPinCount);
			if( i == 9 && getFallenPinCount( i, 2 ) == -1 ) setFallenPinCountOnly( i, 2, nPinCount );
		}
		calculScore( );
	}
	public byte getAiLev(){
		return _cPlayerData._type;
	}
	public int getBallStatus( int nF, int nT ){
		return _nBallStatus[nF][nT];
	}
	public short getBeginPinStatus(){
		return _nBePinsStatus;
	}
	/**
	 * Classifies the current throw as 0 for a gutter ball, 1 for a spare, 2 for a strike, higher
	 * for strike runs, or -1 otherwise. For a strike, first throws are counted backward frame by
	 * frame until a non-strike, and each strike beyond the first adds one. Example: strikes in
	 * frames 2 and 3, while in frame 3, give nStrike 2 and so a result of 3.
	 */
	public int getEventType(){
		byte nType = -1;
		int nStrike = 0;
				
		if( isGutter( ) ){
			nType = 0;
		}else if( _nFrame == 9 ){
			if( _nThrow == 0 ){
				if(  _nFallenPin[_nFrame][0] ==10){
					nType = 2;
				}
			}else if( _nThrow == 1 ){
				if(  _nFallenPin[_nFrame][0] ==10){
					if(  _nFallenPin[_nFrame][1] ==10){
						nType = 2;
						nStrike = 1;
					}
				}else  if( _nFallenPin[_nFrame][0] +_nFallenPin[_nFrame][1] ==10){
					nType = 1;
				}
			}else if( _nThrow == 2 ){
				 if( _nFallenPin[_nFrame][0] ==10){
					if( _nFallenPin[_nFrame][2] != 10){
						if( _nFallenPin[_nFrame][1] == 10){
							nType = -1;
						}else{
							if( _nFallenPin[_nFrame][1] != 10 &&
								_nFallenPin[_nFrame][1]+_nFallenPin[_nFrame][2]== 10)
								nType = 1;
						}
					}else{
						if( _nFallenPin[_nFrame][1] == 10){
							nType = 2;
							nStrike = 2;
						}else if( _nFallenPin[_nFrame][1]+_nFallenPin[_nFrame][2]== 10){
							nType = 1;
						}
					}
				 }else{
					if( _nFallenPin[_nFrame][2] ==10){
						nType = 2;
						nStrike = 1;
					}
				}
			}
			if( nType == 2 ){
				int nFrame = _nFrame;
				while( nFrame>=0){
					if( _nFallenPin[nFrame][0] == 10) nStrike++;
					else break;
					nFrame--;
				}
			}
		}else{
			if(  _nFallenPin[_nFrame][0] ==10){
				nType = 2;
			}else  if( _nFallenPin[_nFrame][0] +_nFallenPin[_nFrame][1] ==10){
				nType = 1;
			}
		if( nType != 2 ){
			return nType;
			}else{
			int nFrame = _nFrame;
			while( nFrame>=0){
				if( _nFallenPin[nFrame][0] == 10) nStrike++;
				else break;
				nFrame--;
			}
		}
		}
		
		// The cap means three or more consecutive strikes all report 4.
		if( nStrike >1){
			nType+=nStrike-1;
			if( nType> 4) nType = 4;
		}
		
		return nType;
	}
	public int[][] getFallen(){
		return _nFallenPin;
	}
	public int getFallenPinCount( ){
		return getFallenPinCount( _nFrame, _nThrow );
	}
	public int getFallenPinCount( int nF, int nT ){
		if( nF < 0 || nT < 0 || nF > 9 || nT > 3)
			return -1;
		return _nFallenPin[nF][nT];
	}
	public int getFrame(){
		return _nFrame;
	}
	public int  getMaxFrame( ){
		return _nMaxFrame;
	}
	public short getOriginalPinStatus( ){
		return _nOrPinsStatus;
	}
	
	
	
	public short getResultPinStatus( ){
		return getResultPinStatus( _nFrame, _nThrow );
	}
	public short getResultPinStatus( int nF, int nT ){
		return  _nPinsStatus[nF][nT];
	}
	public int getScore( ){
		return getScore( _nFrame );
	}
	public int getScore( int nF ){
		if( nF < 0 || nF > 9)
			return -1;
		return  _nScore[nF];
	}
	public int getThrow( ){
		return _nThrow;
	}
	/**
	 * Advances the cursor after a throw and sets the layout the next throw starts from. It returns
	 * true when the player throws again in the same frame, and false when the frame is over or the
	 * game had already ended. Before the tenth frame, a strike or a second throw ends the frame
	 * with a full rack. In the tenth frame, a strike or a spare earns a fresh rack and a third
	 * throw.
	 */
	public boolean goNextThrow( ){
		if( isEnd( ) ) return false;
		boolean isNext = true;
		if( _nFrame == 9 ){
			if( _nThrow == 0 ){
				if( getFallenPinCount( 9, 0 ) == 10){
					setBeginPinStatus( getOriginalPinStatus( ) );
				}else{
					setBeginPinStatus( getResultPinStatus( ) );
				}
				_nThrow++;
			}else if( _nThrow == 1 ){
				if( getFallenPinCount( 9, 0 ) == 10){
					if( getFallenPinCount( 9, 1 ) == 10){
						setBeginPinStatus( getOriginalPinStatus( ) );
					}else{
						setBeginPinStatus( getResultPinStatus( ) );
					}
					_nThrow++;
				}else if( getFallenPinCount( 9, 0)+ getFallenPinCount( 9, 1) == 10 ){
					setBeginPinStatus( getOriginalPinStatus( ) );
					_nThrow++;
				}else{
					// Open tenth frame, so no third throw; goNextFrame ends the game here because
					// frame 9 is never below the frame limit minus one.
					goNextFrame( );
					isNext = false;
				}
			}else{
				goNextFrame( );
				isNext = false;
			}
		}else{
			if( getFallenPinCount( _nFrame, _nThrow ) == 10 || _nThrow >= 1){
				setBeginPinStatus( getOriginalPinStatus( ) );
				goNextFrame( );
				isNext = false;
			}else{
				setBeginPinStatus( getResultPinStatus( ) );
				_nThrow++;
			}
		}
		
		return isNext;
	}
	/**
	 * Skips ahead a frame. After moving on, every unthrown slot up to and including the new frame
	 * is set to 0 and the scores are rebuilt. The next throw then starts with a full rack.
	 */
	public void increaseFrame( ){
		goNextFrame( );
		fullBlankFallenPinCount( _nFrame, 0);
		setBeginPinStatus( getOriginalPinStatus( ) );
	}
	public boolean isAi( ){
		return _cPlayerData._type != 0;
	}
	public boolean isEnd( ){
		return _isEnd;
	}
	public boolean isGutter( ){
		return isGutter( _nFrame, _nThrow );
	}
	public boolean isGutter( int nF, int nT ){
		// Ball status codes 1 and 2 both count as a gutter.
		return _nBallStatus[nF][nT] ==1 || _nBallStatus[nF][nT] ==2;
	}
	
	/**
	 * True only on a second throw when the first was not a strike and the two together left pins
	 * standing, for example 6 then 3.
	 */
	public boolean isSpareFail( ){
		if( getThrow( )!=1) return false;
		if(  _nFallenPin[_nFrame][0] ==10){
			return false;
		}else  if( _nFallenPin[_nFrame][0] +_nFallenPin[_nFrame][1] !=10){
			return true;
		}
		return false;
	}
	public boolean isStrike( ){	
		return getFallenPinCount(  )==10;
	}
	public void setBallStatus( byte n ){
		setBallStatus( _nFrame, _nThrow, n );
	}
	public void setBallStatus( int nF, int nT, int n  ){
		_nBallStatus[nF][nT] = n;
	}
	public void setBeginPinStatus( short n ){
		_nBePinsStatus = n;
	}
	/**
	 * Forces a finished game with final score n: frames 0-8 get zero pins with no third throw, the
	 * tenth gets zeros, and the cursor sits on its last throw. _nScore[9] is assigned after the
	 * setters because each of them reruns calculScore.
	 */
	public void setChatScore( int n ){
		_nFrame = 9;
		_nThrow = 2;
		
		for( int i=0;i<9;i++){
			setFallenPinCount( i, 0,0, -1 );
			_nScore[0] = 0;
		}
		setFallenPinCount( 9, 0,0, 0 );
		_nScore[9] = n;
		
		_isEnd =true;
	}
	public void setEnd( boolean is ){
		_isEnd = is;
	}
	public void setFallenPinCount( int nPinCount ){
		setFallenPinCount( _nFrame, _nThrow, nPinCount);
	}
	/**
	 * Records one throw and rescores immediately; setFallenPinCountOnly is the variant for batch
	 * edits followed by a single rescore.
	 */
	public void setFallenPinCount( int nF, int nT, int nPinCount ){
		_nFallenPin[nF][nT] = nPinCount;
		calculScore( );
	}
	public void setFallenPinCount( int nF, int n0, int n1, int n2 ){
		_nFallenPin[nF][0] = n0;
		_nFallenPin[nF][1] = n1;
		_nFallenPin[nF][2] = n2;
		calculScore( );
	}
	public void setFallenPinCountOnly( int nF, int nT, int nPinCount ){
		_nFallenPin[nF][nT] = nPinCount;
	}
	public void setFrame( int nF ){
		_nFrame = nF;
	}
	public void setResultPinStatus( int nF, int nT, short nPinStatus ){
		 _nPinsStatus[nF][nT] = nPinStatus;
	}
	public void setResultPinStatus( short nPinStatus ){
		setResultPinStatus( _nFrame, _nThrow, nPinStatus );
	}
	public void setThrow( int nT ){
		_nThrow = nT;
	}
	/**
	 * Moves to the next frame while frames remain below _nMaxFrame; on the last frame it marks the
	 * game over instead. The throw index resets in both cases.
	 */
	private void goNextFrame( ){
		if(  _nFrame < getMaxFrame( )-1 ){
			_nFrame++;
		}else{
			_isEnd = true;
		}
		_nThrow = 0;
	}

}
