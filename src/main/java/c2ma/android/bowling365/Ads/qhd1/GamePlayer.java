/*
 * Keeps one bowler's game: pins knocked down per frame for up to three throws, ball-direction
 * marks, pin-state masks and running totals. Callers construct it, call init, then after each
 * throw record pins with setFallenPinCount, which recomputes all totals through calculScore. They
 * then call goNextThrow, which either moves to the next throw in the frame and sets the pins
 * standing before it, or moves to the next frame and sets isEnd after the last one. A value of -1
 * in the pin and score tables means not yet thrown or not yet scorable, and the scoring code
 * relies on that marker.
 */
package c2ma.android.bowling365.Ads.qhd1;

public class GamePlayer {
	private Gamer _cPlayerData = null;		// ＰＬＡＹＥＲのデータ

	/**
	 * Indexed [frame][throw] over 10 frames by 3 throws; like the other tables, the third slot is
	 * only filled in the tenth frame.
	 */
	private int[][] _nBallStatus;			// BALLの位置をMEMORIZE

	/**
	 * -1 marks a throw not yet made; calculScore holds back a frame's score until the throws it
	 * needs are no longer -1.
	 */
	private int[][] _nFallenPin;			// 倒したピンの数をMEMORIZE

	private short[][] _nPinsStatus;			// 倒れたピンの状況をMEMORIZE

	/**
	 * Running total through each frame, or -1 while that frame still waits on throws it needs.
	 */
	private int[] _nScore;					// 各フレーム　ＳＣＯＲＥをMEMORIZE

	private int _nFrame;					// フレーム
	private int _nThrow;					// 投げる数　フレームごとに位置が変われる
	/**
	 * Pins standing before the current throw; goNextThrow and increaseFrame reset it to
	 * _nOrPinsStatus whenever a new rack starts.
	 */
	private short _nBePinsStatus;			// 投げる前のピンの状況
	private short _nOrPinsStatus;			// 元のピンの状況　フレーム投する前に使う

	private boolean _isEnd;
	private int _nMaxFrame;					// 全てフレーム数

	// ======================================================

	// 初期化
	public void init(Gamer playerData, int maxFrame, short pinsStatus) {
		this._cPlayerData = playerData;
		// Caps the frame count at 10 because every table is sized for 10 frames; a smaller value
		// makes goNextFrame end the game sooner.
		if (maxFrame >= 10) {
			maxFrame = 10;
		}
		this._nMaxFrame = maxFrame;
		this._nOrPinsStatus = pinsStatus;
		this._nBePinsStatus = this._nOrPinsStatus;
		_isEnd = false;
		_nThrow = 0;
		_nFrame = 0;

		// Resets all 10 frames whatever maxFrame is, so a reused object starts clean.
		for (int i = 0; i < 10; i++) {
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
		playerData._nLocGamescore = 0;
		playerData._nLocTotalstrike = 0;

	}

	// 各配列を確保する
	public GamePlayer() {
		_nBallStatus = new int[10][3];
		_nFallenPin = new int[10][3];
		_nPinsStatus = new short[10][3];
		_nScore = new int[10];
	}

	// 各フレーム　スコアを計算
	private void calculScore() {
		// Recomputes every frame up to the current one on each call, so a frame waiting on bonus
		// throws is scored as soon as they are recorded. Example: a strike in frame 1, then 3 and
		// 4 in frame 2, gives 10+3+4 = 17 for frame 1 and 17+7 = 24 for frame 2.
		for (int index = 0; index <= _nFrame; index++) {
			// The tenth frame has no later frames to borrow from: a strike or spare is scored from
			// its own three throws once the third exists, and an open frame from its two.
			if (index == 9) { // 10フレーム
				if (getFallenPinCount(index, 0) == 10) {
					if (getFallenPinCount(index, 2) != -1) {
						_nScore[index] = getFallenPinCount(index, 0) + getFallenPinCount(index, 1) + getFallenPinCount(index, 2);
					}
				}
				else if (getFallenPinCount(index, 0) + getFallenPinCount(index, 1) == 10) {
					if (getFallenPinCount(index, 2) != -1) {
						_nScore[index] = getFallenPinCount(index, 0) + getFallenPinCount(index, 1) + getFallenPinCount(index, 2);
					}
				}
				else if (getFallenPinCount(index, 1) != -1) {
					_nScore[index] = getFallenPinCount(index, 0) + getFallenPinCount(index, 1);
				}
			}
			else if (getFallenPinCount(index, 0) == 10) { // ストライク
				// A strike in the ninth frame takes its bonus from the first two throws of the
				// tenth, which share one row.
				if (index == 8) {
					if (getFallenPinCount(index + 1, 1) != -1) {
						_nScore[index] = 10 + getFallenPinCount(index + 1, 0) + getFallenPinCount(index + 1, 1);
					}
				}
				else if (getFallenPinCount(index + 1, 0) == 10) {
					// Two strikes in a row give 10 for the next frame plus the first throw two
					// frames on, so three in a row give 30.
					if (getFallenPinCount(index + 2, 0) == 10) {
						_nScore[index] = 10 + 20;
					}
					else if (getFallenPinCount(index + 2, 0) != -1) {
						_nScore[index] = 10 + getFallenPinCount(index + 2, 0) + 10;
					}
				}
				else if (getFallenPinCount(index + 1, 0) != -1 && getFallenPinCount(index + 1, 1) != -1) {
					_nScore[index] = 10 + getFallenPinCount(index + 1, 0) + getFallenPinCount(index + 1, 1);
				}
			}
			else if (getFallenPinCount(index, 0) + getFallenPinCount(index, 1) == 10) { // スペア
				if (getFallenPinCount(index + 1, 0) != -1) {
					_nScore[index] = 10 + getFallenPinCount(index + 1, 0);
				}
			}
			else { // ノーマル
				if (getFallenPinCount(index, 1) != -1) {
					_nScore[index] = getFallenPinCount(index, 0) + getFallenPinCount(index, 1);
				}
			}
			// Turns the frame's value into a running total by adding the previous frame's total;
			// frame 0 is left as is.
			if (index != 0 && _nScore[index] != -1) {
				_nScore[index] = _nScore[index - 1] + _nScore[index];
			}
		}
	}

	// 途中でゲーム終了　倒されたピンの数。それを倒れたと賞す
	public void fullBlankFallenPinCount(int lastFrame, int status) {
		// Moves the current frame to lastFrame and fills every unset throw up to it with status,
		// so that calculScore can score frames still waiting on bonus throws.
		_nFrame = lastFrame;
		for (int index = 0; index <= _nFrame; index++) {
			if (getFallenPinCount(index, 0) == -1) {
				setFallenPinCountOnly(index, 0, status);
			}
			if (getFallenPinCount(index, 1) == -1) {
				setFallenPinCountOnly(index, 1, status);
			}
			if (index == 9) {
				if (getFallenPinCount(index, 2) == -1) {
					setFallenPinCountOnly(index, 2, status);
				}
			}
		}
		calculScore();
	}

	// 次のフレームに行く
	private void goNextFrame() {
		// Stays on the last frame and flags the end rather than going past _nMaxFrame; with
		// maxFrame 10, the end comes after frame index 9.
		if (_nFrame < (getMaxFrame() - 1)) {
			_nFrame++;
		}
		else {
			_isEnd = true;
		}
		_nThrow = 0;
	}

	// 各フレームの　倒されたピンの数を殖える
	public void setFallenPinCount(int fcount) {
		// Writes to the current frame and throw, so it must be called before goNextThrow moves
		// them.
		setFallenPinCount(_nFrame, _nThrow, fcount);
	}

	public void setFallenPinCount(int frame, int number, int fcount) {
		_nFallenPin[frame][number] = fcount;

		// スコアを計算
		calculScore();
	}

	// 各フレームの　倒されたピンの数を殖える
	public void setFallenPinCount(int frame, int number1, int number2, int number3) {

		_nFallenPin[frame][0] = number1;
		_nFallenPin[frame][1] = number2;
		_nFallenPin[frame][2] = number3;

		// スコアを計算
		calculScore();
	}

	// 各フレームの　倒されたピンの数を殖える
	public void setFallenPinCountOnly(int frame, int number, int fcount) {
		// Unlike the other setters this skips calculScore, so a caller can fill several slots and
		// then score once.
		_nFallenPin[frame][number] = fcount;
	}

	// 次フレームにいく
	public void increaseFrame() {
		// After the move, every unset throw up to and including the new frame is set to 0 and the
		// rack goes back to the original pins.
		goNextFrame();
		// 初期化する
		fullBlankFallenPinCount(_nFrame, 0);
		setBeginPinStatus(getOriginalPinStatus());
	}

	// PLAYER'Sのデータを出す
	public Gamer getPlayerData() {
		return _cPlayerData;
	}

	// ＡＩのレベル（プレーヤの種類）を出す
	public byte getAiLev() {
		return _cPlayerData._type;
	}

	// 倒されたピンの数の表を出す
	public int[][] getFallen() {
		return _nFallenPin;
	}

	// フレームを出す
	public int getFrame() {
		return _nFrame;
	}

	// 投げる数を出す
	public int getThrow() {
		return _nThrow;
	}

	// 各フレーム倒されたピンの数を出す
	public int getFallenPinCount() {
		return getFallenPinCount(_nFrame, _nThrow);
	}

	// 各フレームのBALLの位置
	public int getBallStatus(int frame, int number) {
		return _nBallStatus[frame][number];
	}

	// 各フレーム倒されたピンの数
	public int getFallenPinCount(int frame, int number) {
		// Gives -1 for a negative frame or throw or a frame past 9, the same marker as an unthrown
		// slot.
		if (frame < 0 || number < 0 || frame > 9 || number > 3) {
			return -1;
		}
		return _nFallenPin[frame][number];
	}

	// 各フレームのどのピンが倒されたか。ピンの状況　例:  先投：101111011    次投：000101011
	public short getResultPinStatus() {
		return getResultPinStatus(_nFrame, _nThrow);
	}

	// 各フレームのどのピンが倒されたか
	public short getResultPinStatus(int frame, int number) {
		return _nPinsStatus[frame][number];
	}

	// 各フレームのスコアを出す
	public int getScore() {
		return getScore(_nFrame);
	}

	// 各フレームのスコアを出す
	public int getScore(int frame) {
		// Gives -1 outside frames 0 to 9, the same marker as a frame not yet scored.
		if (frame >= 0 && frame <= 9) {
			return _nScore[frame];
		}
		return -1;
	}

	public int getStatus(int frame, int number) {
		if (frame < 0 || number < 0 || frame > 9 || number > 3) {
			return -1;
		}
		return _nFallenPin[frame][number];
	}

	// ＡＩは人か
	public boolean isAi() {
		// A _type of 0, the Gamer default, is the human player; any other value counts as AI.
		return _cPlayerData._type != 0;
	}

	// 次投　できるか
	public boolean isEnd() {
		return _isEnd;
	}

	// ミスショットか
	public boolean isGutter() {
		return isGutter(_nFrame, _nThrow);
	}

	// ミスショットかどうか
	public boolean isGutter(int frame, int number) {
		// Only ball marks 1 and 2 count here; marks 0, 3 and 4 do not.
		return (_nBallStatus[frame][number] == 1) || (_nBallStatus[frame][number] == 2);
	}

	// スペアを失敗したか
	public boolean isSpareFail() {
		// True only on the second throw of a frame that is neither a strike nor a spare, for
		// example 6 then 3.
		if (getThrow() == 1) {
			if ((_nFallenPin[_nFrame][0] != 10) && (_nFallenPin[_nFrame][0] + _nFallenPin[_nFrame][1] != 10)) {
				return true;
			}
		}
		return false;
	}

	// ストライクか
	public boolean isStrike() {
		if (getFallenPinCount() == 10) {
			return true;
		}
		return false;
	}

	public void setBallStatus(byte value) {
		setBallStatus(_nFrame, _nThrow, value);
	}

	// プレイヤーが投げたボールの位置をマーク　
	// (フレーム,投げ,セカンド)　値 （０：OK　１：左側微妙　２右側微妙　３左側大ミス　４右側大ミス）
	public void setBallStatus(int frame, int number, int status) {
		_nBallStatus[frame][number] = status;
	}

	// 投げる前のピンの状況
	public void setBeginPinStatus(short pinsStatus) {
		_nBePinsStatus = pinsStatus;
	}

	public void setChatScore(int score) {
		// Builds a finished game where only the final total is known: frames 1 to 9 get 0 and 0
		// with no third throw, frame 10 gets 0, 0 and 0, and the computed tenth-frame total is
		// then overwritten with score.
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

	public void setEnd(boolean value) {
		_isEnd = value;
	}

	// フレームを決める
	public void setFrame(int frame) {
		_nFrame = frame;
	}

	// 各フレームのどのピンが倒されたか
	public void setResultPinStatus(int frame, int number, short status) {
		_nPinsStatus[frame][number] = status;
	}

	// 各フレームのどのピンが倒されたか
	public void setResultPinStatus(short Status) {
		setResultPinStatus(_nFrame, _nThrow, Status);
	}

	// 投げる数を決める
	public void setThrow(int nThrow) {
		_nThrow = nThrow;
	}

	// MAXフレ＾ムの数を出す
	public int getMaxFrame() {
		return _nMaxFrame;
	}

	// 元のピンの状況
	public short getOriginalPinStatus() {
		return _nOrPinsStatus;
	}

	// 投げる前のピンの状況
	public short getBeginPinStatus() {
		return _nBePinsStatus;
	}

	// 今の投げのイベントの種類
	// （－１：なし　０：ミスショット　１：スペア　２：ストライク　３：ストライク＊２　４：ストライク＊３以上）
	public int getEventType() {
		// trueNum counts consecutive strikes ending at this throw; the result becomes 2 for one
		// strike and 3 for two, capped at 4.
		int trueNum = 0;
		int result = 0;
		// A gutter leaves result at 0; otherwise it is -1 unless a spare or strike is found.
		if (!isGutter()) {
			result = -1;
			// In the tenth frame, strikes earlier in the same frame are preset in trueNum before
			// the loop adds strikes from frame starts. Example: strikes in frames 8 and 9 and then
			// on the tenth frame's first throw: the loop counts indices 9, 8 and 7, so trueNum is
			// 3 and result is 4.
			if (_nFrame == 9) {
				if (_nThrow == 0) {
					if (_nFallenPin[_nFrame][0] == 10) {
						result = 2;
					}
				}
				else if (_nThrow == 1) {
					if (_nFallenPin[_nFrame][0] == 10) {
						if (_nFallenPin[_nFrame][1] == 10) {
							trueNum = 1;
							result = 2;
						}
						else {
							result = -1;
						}
					}
					else if (_nFallenPin[_nFrame][0] + _nFallenPin[_nFrame][1] == 10) {
						result = 1;
					}
				}
				else if (_nThrow == 2) {
					if (_nFallenPin[_nFrame][0] == 10) {
						if ((_nFallenPin[_nFrame][2] == 10) && (_nFallenPin[_nFrame][1] == 10)) {
							trueNum = 2;
							result = 2;
						}
						else if (_nFallenPin[_nFrame][1] == 10 && _nFallenPin[_nFrame][2] != 10) {
							result = -1;
						}
						else if (_nFallenPin[_nFrame][1] != 10 && (_nFallenPin[_nFrame][1] + _nFallenPin[_nFrame][2]) == 10) {
							result = 1;
						}
						else {
							result = -1;
						}
					}
					else if (_nFallenPin[_nFrame][2] == 10) {
						trueNum = 1;
						result = 2;
					}
				}
				if (result == 2) {
					for (int idx = _nFrame; idx >= 0; idx--) {
						if (_nFallenPin[idx][0] == 10) {
							trueNum++;
						}
						else {
							break;
						}
					}
				}

			}
			else {
				if (_nFallenPin[_nFrame][0] == 10) {
					result = 2;
				}
				else if ((_nFallenPin[_nFrame][0] + _nFallenPin[_nFrame][1]) == 10) {
					result = 1;
				}
				if (result == 2) {
					// Walks back while each frame opened with a strike; for example, strikes in
					// frames 3 and 4 with frame 4 current give trueNum 2 and result 3.
					for (int idx = _nFrame; idx >= 0; idx--) {
						if (_nFallenPin[idx][0] == 10) {
							trueNum++;
						}
						else {
							break;
						}
					}
				}

			}
			if (trueNum > 1) {
				result = (2 + trueNum) - 1;
				if (result > 4) {
					result = 4;
				}
			}
		}
		return result;
	}

	// 次投げる　判断
	public boolean goNextThrow() {
		boolean isTrue = false;
		// Returns true only when the player throws again in the same frame; otherwise the frame
		// advances, or after the last frame isEnd becomes true.
		if (false == isEnd()) {
			if (_nFrame == 9) { // 10フレーム
				if (_nThrow == 0) {
					// In the tenth frame a strike or spare earns a third throw, and each cleared
					// rack is replaced by the full original set; otherwise the pins left by the
					// last throw stay.
					if (getFallenPinCount(9, 0) == 10) {
						setBeginPinStatus(getOriginalPinStatus());
					}
					else {
						setBeginPinStatus(getResultPinStatus());
					}
					_nThrow++;
					isTrue = true;
				}
				else if (_nThrow == 1) {
					if (getFallenPinCount(9, 0) == 10) {
						if (getFallenPinCount(9, 1) == 10) {
							setBeginPinStatus(getOriginalPinStatus());
						}
						else {
							setBeginPinStatus(getResultPinStatus());
						}
						_nThrow++;
						isTrue = true;
					}
					else if (getFallenPinCount(9, 0) + getFallenPinCount(9, 1) == 10) {
						setBeginPinStatus(getOriginalPinStatus());
						_nThrow++;
						isTrue = true;
					}
					else {
						goNextFrame();
					}
				}
				else {
					goNextFrame();
				}
			}
			else { // 10フレームまで
				// In frames 1 to 9 a strike or any second throw ends the frame and resets the
				// rack; after a first throw under 10 the standing pins come from
				// getResultPinStatus, so setResultPinStatus must have been called first.
				if (getFallenPinCount(_nFrame, _nThrow) == 10 || _nThrow >= 1) {
					setBeginPinStatus(getOriginalPinStatus());
					goNextFrame();
				}
				else {
					setBeginPinStatus(getResultPinStatus());
					_nThrow++;
					isTrue = true;
				}
			}
		}
		return isTrue;
	}

}
