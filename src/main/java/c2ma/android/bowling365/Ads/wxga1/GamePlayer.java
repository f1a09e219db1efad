/*
 * Tracks one bowler's game frame by frame: a caller records pins knocked down and ball and pin
 * states for the current frame and throw, then calls goNextThrow to move on. Each pin-count setter
 * except setFallenPinCountOnly reruns calculScore, which rebuilds running totals for frames 0 up
 * to the current frame. Fallen-pin entries of -1 mean a throw not yet made, and scores of -1 mean
 * the frame cannot be scored yet. init must run before play because it resets all per-frame
 * arrays.
 */
package c2ma.android.bowling365.Ads.wxga1;

/**
 * player for control.
 */
public class GamePlayer {
	private Gamer _cPlayerData;

	private boolean _isEnd;// 끝났는가?
	private int _nMaxFrame;
	private int _nFrame;// 게임진행프레임
	private int _nThrow;// 던진횟수 0~2
	private int _nFallenPin[][];// 던져서 쓰러진핀 (결과)
	private short _nPinsStatus[][];// 던진 후 핀들의 상태
	private int _nBallStatus[][];// 볼의 상태
	private short _nOrPinsStatus;// 원래 핀 상태
	private short _nBePinsStatus;// 던지기 전 핀 상태
	private int _nScore[];// 점수
	public GamePlayer() {
		_nBallStatus = new int[10][3];
		_nFallenPin = new int[10][3];
		_nPinsStatus = new short[10][3];
		_nScore = new int[10];
	}
	/**
	 * Resets every frame to unthrown; maxframe is capped at 10 because the arrays hold ten frames.
	 */
	public void init(Gamer player, int maxframe, short originalpins) {
		_cPlayerData = player;
		_nMaxFrame = (maxframe >= 10 ? 10 : maxframe);
		_nOrPinsStatus = originalpins;
		_nBePinsStatus = originalpins;
		_isEnd = false;
		_nThrow = 0;
		_nFrame = 0;
		for (int i = 0; i < 10; i++) {
			_nPinsStatus[i][0] = _nPinsStatus[i][1] = _nPinsStatus[i][2] = 0;
			_nBallStatus[i][0] = _nBallStatus[i][1] = _nBallStatus[i][2] = 0;
			_nFallenPin[i][0] = _nFallenPin[i][1] = _nFallenPin[i][2] = -1;
			_nScore[i] = -1;
		}
		player._nLocGamescore = 0;
		player._nLocTotalstrike = 0;
	}
	/**
	 * On the last allowed frame, the frame stays put and only the end flag is set, so frame
	 * indexes never pass getMaxFrame() - 1.
	 */
	private void goNextFrame() {
		if (_nFrame < getMaxFrame() - 1)
			_nFrame++;
		else
			_isEnd = true;
		_nThrow = 0;
	}
	public Gamer getPlayerData() {
		return _cPlayerData;
	}
	/**
	 * Marks all frames as played and puts the given score directly in the last frame, skipping
	 * normal scoring; the score is written after the last setter so calculScore cannot overwrite
	 * it.
	 */
	public void setChatScore(int score) {
		_nFrame = 9;
		_nThrow = 2;
		int i;
		for (i = 0; i < 9; i++) {
			setFallenPinCount(i, 0, 0, -1);
			_nScore[0] = 0;
		}
		setFallenPinCount(i, 0, 0, 0);
		_nScore[9] = score;
		_isEnd = true;
	}
	/**
	 * Sets the frame to the one given and fills every unthrown slot up to it with the given count,
	 * then rescores; the third slot is filled only in frame 9, the only frame that can use it.
	 */
	public void fullBlankFallenPinCount(int frame, int FallenPincount) {
		_nFrame = frame;
		for (int i = 0; i <= _nFrame; i++) {
			if (getFallenPinCount(i, 0) == -1) {
				setFallenPinCountOnly(i, 0, FallenPincount);
			}
			if (getFallenPinCount(i, 1) == -1) {
				setFallenPinCountOnly(i, 1, FallenPincount);
			}
			if (i == 9 && getFallenPinCount(i, 2) == -1) {
				setFallenPinCountOnly(i, 2, FallenPincount);
			}
		}
		calculScore();
	}
	/**
	 * Returns true when the same frame gets another throw, and false when the frame advanced or
	 * the game has ended. Before each extra throw it sets the starting pins: a full rack after a
	 * strike or spare, otherwise the pins left by the last throw.
	 */
	public boolean goNextThrow() {
		if (!isEnd()) {
			if (_nFrame == 9) {
				if (_nThrow == 0) {
					if (getFallenPinCount(9, 0) == 10)
						setBeginPinStatus(getOriginalPinStatus());
					else
						setBeginPinStatus(getResultPinStatus());
					_nThrow++;
					return true;
				} else if (_nThrow == 1) {
					if (getFallenPinCount(9, 0) == 10) {
						if (getFallenPinCount(9, 1) == 10) {
							setBeginPinStatus(getOriginalPinStatus());
						} else {
							setBeginPinStatus(getResultPinStatus());
						}
						_nThrow++;
						return true;
					} else if ((getFallenPinCount(9, 0) + getFallenPinCount(9, 1)) == 10) {
						setBeginPinStatus(getOriginalPinStatus());
						_nThrow++;
						return true;
					} else {
						// In the tenth frame, an open frame after two throws gets no third throw.
						goNextFrame();
					}
				} else {
					goNextFrame();
				}
			} else if (getFallenPinCount(_nFrame, _nThrow) == 10 || _nThrow >= 1) {
				setBeginPinStatus(getOriginalPinStatus());
				goNextFrame();
			} else {
				setBeginPinStatus(getResultPinStatus());
				_nThrow++;
				return true;
			}
		}
		return false;
	}
	/**
	 * Skips ahead, counting every unthrown slot up to the new frame as zero pins, and starts it
	 * with a full rack.
	 */
	public void increaseFrame() {
		goNextFrame();
		fullBlankFallenPinCount(_nFrame, 0);
		setBeginPinStatus(getOriginalPinStatus());
	}
	/**
	 * Scores are built in place: each frame's own points are computed, then the previous total is
	 * added. A strike in frames 0 to 7 needs the next two throws; if the next frame is also a
	 * strike, the bonus comes from the first throw of the frame after. For example, strikes in
	 * frames 3 and 4 and a 7 in frame 5 give frame 3 a value of 7 + 20 = 27 before the running
	 * total.
	 */
	private void calculScore() {
		for (int i = 0; i <= _nFrame; i++) {
			if (i == 9) {
				if (getFallenPinCount(i, 0) == 10) {
					if (getFallenPinCount(i, 2) != -1) {
						_nScore[i] = getFallenPinCount(i, 0)
								+ getFallenPinCount(i, 1)
								+ getFallenPinCount(i, 2);
					}
				} else if (getFallenPinCount(i, 0)
						+ getFallenPinCount(i, 1) == 10) {
					if (getFallenPinCount(i, 2) != -1) {
						_nScore[i] = getFallenPinCount(i, 0)
								+ getFallenPinCount(i, 1)
								+ getFallenPinCount(i, 2);
					}
				} else {
					if (getFallenPinCount(i, 1) != -1)
						_nScore[i] = getFallenPinCount(i, 0)
								+ getFallenPinCount(i, 1);
				}
			} else {
				if (getFallenPinCount(i, 0) == 10) {
					// Frame 8 needs only frame 9's first two throws, because frame 9 holds both
					// bonus balls even after a strike.
					if (i == 8) {
						if (getFallenPinCount(i + 1, 1) != -1)
							_nScore[i] = getFallenPinCount(i + 1, 0)
									+ 10
									+ getFallenPinCount(i + 1, 1);
					} else {
						if (getFallenPinCount(i + 1, 0) == 10) {
							if (getFallenPinCount(i + 2, 0) == 10)
								_nScore[i] = 30;
							else if (getFallenPinCount(i + 2, 0) != -1)
								_nScore[i] = getFallenPinCount(i + 2, 0) + 20;
						} else {
							if (getFallenPinCount(i + 1, 0) != -1
									&& getFallenPinCount(i + 1, 1) != -1) {
								_nScore[i] = getFallenPinCount(i + 1, 0)
										+ 10
										+ getFallenPinCount(i + 1, 1);
							}
						}

					}
				} else if (getFallenPinCount(i, 0) + getFallenPinCount(i, 1) == 10) {
					if (getFallenPinCount(i + 1, 0) != -1) {
						_nScore[i] = getFallenPinCount(i + 1, 0) + 10;
					}
				} else {
					if (getFallenPinCount(i, 1) != -1)
						_nScore[i] = getFallenPinCount(i, 0)
								+ getFallenPinCount(i, 1);
				}
			}
			// Frame 0 is not summed; later frames add the previous total only once their own value
			// is known.
			if (i != 0 && _nScore[i] != -1){
				_nScore[i] = _nScore[i - 1] + _nScore[i];
			}
		}
	}
	public void setThrow(int throw1) {
		_nThrow = throw1;
	}
	public void setBeginPinStatus(short status) {
		_nBePinsStatus = status;
	}
	/**
	 * Writes to the current frame and throw and rescores; setFallenPinCountOnly writes without
	 * rescoring.
	 */
	public void setFallenPinCount(int i) {
		setFallenPinCount(_nFrame, _nThrow, i);
	}
	public void setFallenPinCount(int frame, int throw1, int i) {
		_nFallenPin[frame][throw1] = i;
		calculScore();
	}
	public void setFallenPinCount(int frame, int i, int j, int k) {
		_nFallenPin[frame][0] = i;
		_nFallenPin[frame][1] = j;
		_nFallenPin[frame][2] = k;
		calculScore();
	}
	public void setFallenPinCountOnly(int frame, int throw1, int i) {
		_nFallenPin[frame][throw1] = i;
	}
	public void setFrame(int frame) {
		_nFrame = frame;
	}
	public void setResultPinStatus(short status) {
		setResultPinStatus(_nFrame, _nThrow, status);
	}
	public void setResultPinStatus(int frame, int throw1, short status) {
		_nPinsStatus[frame][throw1] = status;
	}
	public void setBallStatus(byte ball) {
		setBallStatus(_nFrame, _nThrow, ball);
	}
	public void setBallStatus(int frame, int throw1, int ball) {
		_nBallStatus[frame][throw1] = ball;
	}
	public boolean isEnd() {
		return _isEnd;
	}
	public void setEnd(boolean isEnd) {
		_isEnd = isEnd;
	}
	public boolean isAi() {
		return _cPlayerData._type != 0;
	}
	public byte getAiLev() {
		return _cPlayerData._type;
	}
	public int[][] getFallen() {
		return _nFallenPin;
	}
	public int getFallenPinCount() {
		return getFallenPinCount(_nFrame, _nThrow);
	}
	public int getFallenPinCount(int frame, int throw1) {
		// Out-of-range indexes give -1, the same value as an unthrown slot.
		return 0 <= frame && 0 <= throw1 && frame <= 9 && throw1 <= 3 ? _nFallenPin[frame][throw1]	: -1;
	}
	public int getFrame() {
		return _nFrame;
	}
	public int getMaxFrame() {
		return _nMaxFrame;
	}
	public short getOriginalPinStatus() {
		return _nOrPinsStatus;
	}
	public short getResultPinStatus() {
		return getResultPinStatus(_nFrame, _nThrow);
	}
	public short getResultPinStatus(int frame, int throw1) {
		return _nPinsStatus[frame][throw1];
	}
	public int getScore() {
		return getScore(_nFrame);
	}
	public int getScore(int frame) {
		// Frames outside 0 to 9 give -1, as an unscored frame does.
		return frame >= 0 && frame <= 9 ? _nScore[frame] : -1;
	}
	public int getStatus(int frame, int throw1) {
		return 0 > frame || 0 > throw1 || frame > 9 || throw1 > 3 ? -1
				: _nFallenPin[frame][throw1];
	}
	public int getThrow() {
		return _nThrow;
	}
	public int getBallStatus(int frame, int throw1) {
		return _nBallStatus[frame][throw1];
	}
	public short getBeginPinStatus() {
		return _nBePinsStatus;
	}
	// -1: none, 0: gutter, 1: spare, 2: strike, 3~4: consecutive strikes (capped at 4)
	public int getEventType() {
		int EventType = -1;
		int strikeCount = 0;
		if (isGutter()) {
			EventType = 0;
		} else if (_nFrame == 9) {
			if (_nThrow == 0) {
				if (_nFallenPin[_nFrame][0] == 10)
					EventType = 2;
			} else if (_nThrow == 1) {
				if (_nFallenPin[_nFrame][0] == 10) {
					if (_nFallenPin[_nFrame][1] == 10) {
						strikeCount = 1;
						EventType = 2;
					}
				} else if (_nFallenPin[_nFrame][0] + _nFallenPin[_nFrame][1] == 10)
					EventType = 1;
			} else if (_nThrow == 2) {
				if (_nFallenPin[_nFrame][0] == 10) {
					if (_nFallenPin[_nFrame][2] == 10
							&& _nFallenPin[_nFrame][1] == 10) {
						strikeCount = 2;
						EventType = 2;
					} else if (!(_nFallenPin[_nFrame][1] == 10 && _nFallenPin[_nFrame][2] != 10))
						if (_nFallenPin[_nFrame][1] != 10
								&& _nFallenPin[_nFrame][1]
										+ _nFallenPin[_nFrame][2] == 10)
							EventType = 1;
				} else if (_nFallenPin[_nFrame][2] == 10) {
					strikeCount = 1;
					EventType = 2;
				}
			}
			if (EventType == 2) {
				int tmp = _nFrame;
				// Counts back over earlier frames that opened with a strike. For example, strikes
				// in frames 7, 8 and 9 give 3, so the type becomes 3 + 1 = 4.
				for (; tmp >= 0; tmp--)
					if (_nFallenPin[tmp][0] == 10)
						strikeCount++;
					else
						break;
			}
		} else {
			if (_nFallenPin[_nFrame][0] == 10)
				EventType = 2;
			else if (_nFallenPin[_nFrame][0] + _nFallenPin[_nFrame][1] == 10)
				EventType = 1;
			if (EventType == 2) {
				int tmp = _nFrame;
				for (; tmp >= 0; tmp--)
					if (_nFallenPin[tmp][0] == 10)
						strikeCount++;
					else
						break;
			}
		}
		if (strikeCount > 1) {
			EventType = (3 + (strikeCount - 2));
			if (EventType > 4)
				EventType = 4;
		}
		return EventType;
	}
	public boolean isGutter(int frame, int throw1) {
		// Ball status values 1 and 2 both count as a gutter.
		return _nBallStatus[frame][throw1] == 1
				|| _nBallStatus[frame][throw1] == 2;
	}
	public boolean isGutter() {
		return isGutter(_nFrame, _nThrow);
	}
	public boolean isSpareFail() {
		// Only defined on the second throw: true when the frame had no strike and the two throws
		// left pins standing; any other throw gives false.
		return getThrow() == 1 ? !(_nFallenPin[_nFrame][0] == 10 || _nFallenPin[_nFrame][0]
				+ _nFallenPin[_nFrame][1] == 10)
				: false;
	}
	public boolean isStrike() {
		return getFallenPinCount() == 10;
	}
}
