/*
 * Tracks one bowler's game: pins knocked down per frame and throw, ball and pin states, and the
 * running total for each frame. The constructor leaves every count at 0, so init should run first;
 * it marks every throw -1 (not thrown) and every score -1, which the scoring depends on. Each
 * write through setFallenPinCount recomputes all running totals via calculScore, while
 * setFallenPinCountOnly defers that. goNextThrow then moves to the next throw or frame and picks
 * which pin status the next throw starts from. getEventType classifies the latest throw.
 */
package c2ma.android.bowling365.Ads.wqvga1;

public class GamePlayer
{
	private int	_nFrame;
	private int	_nThrow;
	/**
	 * Capped at 10 by init; goNextFrame ends the game instead of moving past frame _nMaxFrame - 1.
	 */
	private int	_nMaxFrame;

	private int	_nScore[];
	/**
	 * Pins knocked down per [frame][throw]; -1 means not thrown yet, and calculScore waits on any
	 * -1 it needs.
	 */
	private int	_nFallenPin[][];
	private int	_nBallStatus[][];
	/**
	 * The full rack the lanes start from, restored after a strike, a spare or a new frame, while
	 * _nBePinsStatus is what the next throw actually faces.
	 */
	private short	_nOrPinsStatus;
	private short	_nBePinsStatus;
	private short	_nPinsStatus[][];
	private Gamer	_cPlayerData;

	private boolean	_isEnd;

	public GamePlayer()
	{
		_nBallStatus = new int[10][3];
		_nFallenPin = new int[10][3];
		_nPinsStatus = new short[10][3];
		_nScore = new int[10];
	}

	public void fullBlankFallenPinCount( int nFrame , int nDefaultNumber )
	{
		_nFrame = nFrame;
		// Only frames up to nFrame are filled, and throw 2 only in the tenth frame, the only frame
		// with a third throw.
		for ( int i = 0 ; i <= _nFrame ; i++ )
		{
			if ( getFallenPinCount(i,0) == -1 )
			{
				setFallenPinCountOnly( i , 0 , nDefaultNumber );
			}
			if ( getFallenPinCount(i,1) == -1 )
			{
				setFallenPinCountOnly( i , 1 , nDefaultNumber );
			}
			if ( i == 9 && getFallenPinCount(i,2) == -1 )
			{
				setFallenPinCountOnly( i , 2 , nDefaultNumber );
			}
		}
		calculScore();
	}

	public byte getAiLev()
	{
		return _cPlayerData._type;
	}

	public int getBallStatus( int nFrame , int nThrow )
	{
		return _nBallStatus[nFrame][nThrow];
	}

	public short getBeginPinStatus()
	{
		return _nBePinsStatus;
	}

	/**
	 * Event type of the current throw: -1 none, 0 gutter, 1 spare, 2 strike,
	 * 3 and up for consecutive strikes (at most 4).
	 */
	public int getEventType()
	{
		int nCount = 0;
		int nType = -1;

		if ( isGutter() )
		{
			return 0;
		}

		// The tenth frame can hold up to three strikes, so each throw index is checked against its
		// own earlier throws.
		if ( _nFrame == 9 ) // 10 프레임 일때 별도 처리
		{
			if ( _nThrow == 0 )
			{
				if ( _nFallenPin[_nFrame][0] == 10 )
				{
					nType = 2;
				}
			}
			else if ( _nThrow == 1 )
			{
				if ( _nFallenPin[_nFrame][0] == 10 )
				{
					if ( _nFallenPin[_nFrame][1] == 10 )
					{
						nType = 2;
						nCount = 1;
					}
				}
				else if ( _nFallenPin[_nFrame][0] + _nFallenPin[_nFrame][1] == 10 )
				{
					nType = 1;
				}
			}
			else if ( _nThrow == 2 )
			{
				if ( _nFallenPin[_nFrame][0] == 10 )
				{
					if ( _nFallenPin[_nFrame][2] == 10 && _nFallenPin[_nFrame][1] == 10 )
					{
						nType = 2;
						nCount = 2;
					}
					else
					{
						if ( _nFallenPin[_nFrame][1] == 10 && _nFallenPin[_nFrame][2] != 10 )
						{
						}
						else if ( _nFallenPin[_nFrame][1] != 10 && _nFallenPin[_nFrame][1] + _nFallenPin[_nFrame][2] == 10 )
						{
							nType = 1;
						}
					}
				}
				else
				{
					if ( _nFallenPin[_nFrame][2] == 10 )
					{
						nType = 2;
						nCount = 1;
					}
				}
			}

			if ( nType == 2 )
			{
				// Counts strikes backwards from this frame's first throw. Example: strikes in
				// frames 8 and 9 and on the tenth frame's first two throws give nCount 1 + 3 = 4
				// if frame 7 was no strike.
				for ( int i = _nFrame ; i >= 0 ; i-- )
				{
					if ( _nFallenPin[i][0] == 10 )
						nCount++;
					else
						break;
				}
			}

		}
		else
		{
			if ( _nFallenPin[_nFrame][0] == 10 )
			{
				nType = 2;
			}
			else
			{
				if ( _nFallenPin[_nFrame][0] + _nFallenPin[_nFrame][1] == 10 )
				{
					nType = 1;
				}
			}

			if ( nType == 2 )
			{
				for ( int i = _nFrame ; i >= 0 ; i-- )
				{
					if ( _nFallenPin[i][0] == 10 )
						nCount++;
					else
						break;
				}
			}
		}

		if ( nCount > 1 )
		{ // 연속 스트라이크
			// Two strikes in a row (nCount 2) give type 3; three or more are held at 4.
			int newType = (nCount - 1) + 2;
			if ( newType > 4 )
			{
				newType = 4;
			}
			nType = newType;
		}

		return nType;
	}

	public int[][] getFallen()
	{
		return _nFallenPin;
	}

	public int getFallenPinCount()
	{
		return getFallenPinCount( _nFrame , _nThrow );
	}
	
	public int getFallenPinCount( int nFrame , int nThrow )
	{
		// Frames outside 0–9 or a negative throw return -1 instead of indexing the array, the same
		// value an unthrown slot holds.
		if ( nFrame < 0 || nThrow < 0 || nFrame > 9 || nThrow > 3 )
		{
			return -1;
		}
		return _nFallenPin[nFrame][nThrow];
	}

	public int getFrame()
	{
		return _nFrame;
	}

	public int getMaxFrame()
	{
		return _nMaxFrame;
	}

	public short getOriginalPinStatus()
	{
		return _nOrPinsStatus;
	}

	public Gamer getPlayerData()
	{
		return _cPlayerData;
	}

	public short getResultPinStatus()
	{
		return getResultPinStatus( _nFrame , _nThrow );
	}

	public short getResultPinStatus( int nFrame, int nThrow )
	{
		return _nPinsStatus[nFrame][nThrow];
	}

	public int getScore()
	{
		return getScore( _nFrame );
	}

	public int getScore( int nFrame )
	{
		if ( nFrame < 0 || nFrame > 9 )
		{
			return -1;
		}
		return _nScore[nFrame];
	}

	public int getStatus( int nFrame , int nThrow )
	{
		if ( nFrame < 0 || nThrow < 0 || nFrame > 9 || nThrow > 3 )
		{
			return -1;
		}
		return _nFallenPin[nFrame][nThrow];
	}

	public int getThrow()
	{
		return _nThrow;
	}

	private void calculScore()
	{
		// Rebuilds every frame up to the current one. Frames whose bonus throws are still -1 are
		// left unscored.
		for ( int i = 0 ; i <= _nFrame ; i++ )
		{
			if ( i == 9 )
			{
				if ( getFallenPinCount(i,0) == 10 )
				{
					if ( getFallenPinCount(i,2) != -1 )
						_nScore[i] = getFallenPinCount(i,0) + getFallenPinCount(i,1) + getFallenPinCount(i,2);
				}
				else
				{
					if ( getFallenPinCount(i,0) + getFallenPinCount(i,1) == 10 )
					{
						if ( getFallenPinCount(i,2) != -1 )
							_nScore[i] = getFallenPinCount(i,0) + getFallenPinCount(i,1) + getFallenPinCount(i,2);
					}
					else
					{
						if ( getFallenPinCount(i,1) != -1 )
							_nScore[i] = getFallenPinCount(i,0) + getFallenPinCount(i,1);
					}
				}
			}
			else
			{
				if ( getFallenPinCount(i,0) == 10 )
				{
					// strike count
					if ( i == 8 )
					{
						// A ninth-frame strike takes its bonus from the tenth frame's first two
						// throws, which may both be strikes: X, then X X in the tenth, scores 30.
						if ( getFallenPinCount(i+1,1) != -1 )
							_nScore[i] = getFallenPinCount(i+1,0) + 10 + getFallenPinCount(i+1,1);
					}
					else
					{
						// Two strikes in a row need the first throw two frames on: X X 7 scores 10
						// + 10 + 7 = 27 for frame i.
						if ( getFallenPinCount(i+1,0) == 10 )
						{
							if ( getFallenPinCount(i+2,0) == 10 )
							{
								_nScore[i] = 30;
							}
							else if ( getFallenPinCount(i+2,0) != -1 )
							{
								_nScore[i] = 20 + getFallenPinCount(i+2,0);
							}
						}
						else if ( getFallenPinCount(i+1,0) != -1 && getFallenPinCount(i+1,1) != -1 )
						{
							_nScore[i] = getFallenPinCount(i+1,0) + 10 + getFallenPinCount(i+1,1);
						}
					}
				}
				else
				{
					// spare count
					if ( (getFallenPinCount(i,0) + getFallenPinCount(i,1)) == 10 )
					{
						if ( getFallenPinCount(i+1,0) != -1 )
						{
							_nScore[i] = 10 + getFallenPinCount(i+1,0);
						}
					}
					else
					{
						if ( getFallenPinCount(i,1) != -1 )
						{
							_nScore[i] = getFallenPinCount(i,0) + getFallenPinCount(i,1);
						}
					}
				}
			}
			// Turns frame points into a running total. A frame still -1 is not added to.
			if ( i != 0 && _nScore[i] != -1 )
				_nScore[i] = _nScore[i-1] + _nScore[i];
		}
	}

	private void goNextFrame()
	{
		// With _nMaxFrame 10, leaving frame 9 sets _isEnd rather than reaching frame 10.
		if ( _nFrame < getMaxFrame() - 1 ) 
			_nFrame ++;
		else	_isEnd = true;
		
		_nThrow = 0;
	}

	/**
	 * Returns true only when the bowler stays in the same frame. It returns false when the frame
	 * advanced, the game ended, or it had already ended.
	 */
	public boolean goNextThrow() // false 가 리턴 될 경우 -> 프레임이 증가 했음을 의미
	{
		boolean re = false;

		if ( isEnd() )
		{
			return false;
		}

		if ( _nFrame == 9 ) // 10 프레임 일때 여러투구 처리
		{
			if ( _nThrow == 0 )
			{
				// After the tenth frame's first throw, a strike resets to the full rack; otherwise
				// the next throw faces the pins left standing.
				if ( getFallenPinCount(9,0) == 10 )
				{
					setBeginPinStatus( getOriginalPinStatus() );
					re = true;
				}
				else
				{
					setBeginPinStatus( getResultPinStatus() );
					re = true;
				}
				_nThrow ++;
			}
			else if ( _nThrow == 1 )
			{
				if ( getFallenPinCount(9,0) == 10 ) 
				{
					if ( getFallenPinCount(9,1) == 10 )
					{
						setBeginPinStatus( getOriginalPinStatus() );
						_nThrow ++;
						re = true;
					}
					else	
					{
						setBeginPinStatus( getResultPinStatus() );
						_nThrow ++;
						re = true;
					}
				}
				else
				{
					// An open tenth frame ends after two throws; a spare earns a third on a full
					// rack.
					if (getFallenPinCount( 9 , 0 ) + getFallenPinCount( 9 , 1 ) == 10 )
					{
						setBeginPinStatus( getOriginalPinStatus() );
						_nThrow ++;
						re = true;
					}
					else
					{
						goNextFrame();
					}
				}
			}
			else
			{
				goNextFrame();
			}
		}
		else
		{
			// Outside the tenth frame, a strike or any second throw closes the frame and resets
			// the rack.
			if (getFallenPinCount( _nFrame , _nThrow ) == 10 || _nThrow >= 1 )
			{
				setBeginPinStatus( getOriginalPinStatus() );
				goNextFrame();
			}
			else
			{
				setBeginPinStatus( getResultPinStatus() );
				_nThrow ++; 
				re = true;
			}
		}
		return re;
	}

	public void increaseFrame()
	{
		this.goNextFrame();
		// Skipping to the next frame fills its unthrown slots, and those of earlier frames, with 0
		// so scoring can complete.
		this.fullBlankFallenPinCount( _nFrame , 0 );
		setBeginPinStatus( getOriginalPinStatus() );
	}

	public void init( Gamer data , int nMax , short orPinStatus )
	{
		_cPlayerData = data;
		// Values above 10 become 10, since the arrays hold exactly 10 frames.
		_nMaxFrame = nMax < 10 ? nMax : 10;
		_nOrPinsStatus = _nBePinsStatus = orPinStatus;
		_isEnd = false;
		_nThrow = 0;
		_nFrame = 0;

		for ( int i = 0 ; i < 10 ; i++ )
		{
			_nFallenPin[i][0] = _nFallenPin[i][1] = _nFallenPin[i][2] = -1;
			_nPinsStatus[i][0] = _nPinsStatus[i][1] = _nPinsStatus[i][2] = 0;
			_nBallStatus[i][0] = _nBallStatus[i][1] = _nBallStatus[i][2] = 0;
			_nScore[i] = -1;
		}

		data._nLocGamescore = 0;
		data._nLocTotalstrike = 0;
	}

	public boolean isAi()
	{
		if ( _cPlayerData._type == 0 )
			return false;
		else
			return true;
	}

	public boolean isEnd()
	{
		return _isEnd;
	}

	public boolean isGutter()
	{
		return isGutter( _nFrame , _nThrow );
	}
	
	public boolean isGutter( int nFrame , int nThrow )
	{
		// Ball status values 1 and 2 both count as a gutter. getEventType checks this before any
		// pin count.
		if ( _nBallStatus[nFrame][nThrow] == 1 || _nBallStatus[nFrame][nThrow] == 2 )
		{
			return true;
		}
		return false;
	}

	public boolean isSpareFail()
	{
		if ( getThrow() == 1 )
		{
			// True when the second throw left pins after a non-strike first throw, that is, an
			// open frame.
			if ( _nFallenPin[_nFrame][0] != 10 && (_nFallenPin[_nFrame][0] + _nFallenPin[_nFrame][1] != 10) )
			{
				return true;
			}
		}
		return false;
	}

	public boolean isStrike()
	{
		if ( getFallenPinCount() == 10 )
		{
			return true;
		}
		return false;
	}

	public void setBallStatus( byte status )
	{
		setBallStatus( _nFrame , _nThrow , status );
	}

	public void setBallStatus( int nFrame , int nThrow , int nStatus )
	{
		_nBallStatus[nFrame][nThrow] = nStatus;
	}

	public void setBeginPinStatus( short pinStauts )
	{
		_nBePinsStatus = pinStauts;
	}

	public void setChatScore( int score )
	{
		int i = 0;
		// Forces a finished game with a given total. _nFrame is set to 9 first so every
		// setFallenPinCount call rescores all ten frames.
		_nFrame = 9;
		_nThrow = 2;
		for ( i = 0 ; i < 9 ; i++ )
		{
			setFallenPinCount( i , 0 , 0 , -1 );
			_nScore[0] = 0;
		}

		setFallenPinCount( i , 0 , 0 , 0 );

		// Assigned after the last setFallenPinCount, so the rescoring inside that call cannot
		// overwrite it.
		_nScore[9] = score;

		_isEnd = true;
	}

	public void setEnd( boolean isEnd )
	{
		_isEnd = isEnd;
	}

	public void setFallenPinCount( int nCount )
	{
		setFallenPinCount( _nFrame , _nThrow , nCount );
	}
	
	public void setFallenPinCount( int nFrame , int nThrow , int nCount )
	{
		_nFallenPin[nFrame][nThrow] = nCount;
		calculScore();
	}

	public void setFallenPinCount( int nFrame0 , int nFrame1 , int nFrame2 , int nThrow )
	{
		_nFallenPin[nFrame0][0] = nFrame1;
		_nFallenPin[nFrame0][1] = nFrame2;
		_nFallenPin[nFrame0][2] = nThrow;
		calculScore();
	}

	/**
	 * Writes the count without calling calculScore, so batch writes can rescore once at the end.
	 */
	public void setFallenPinCountOnly( int nFrame , int nThrow , int nCount )
	{
		_nFallenPin[nFrame][nThrow] = nCount;
	}

	public void setFrame( int nFrame )
	{
		_nFrame = nFrame;
	}

	public void setResultPinStatus( int nFrame0 , int nFrame1 , short nFrame2 )
	{
		_nPinsStatus[nFrame0][nFrame1] = nFrame2;
	}

	public void setResultPinStatus( short status )
	{
		setResultPinStatus( _nFrame , _nThrow , status );
	}

	public void setThrow( int step )
	{
		_nThrow = step;
	}

}
