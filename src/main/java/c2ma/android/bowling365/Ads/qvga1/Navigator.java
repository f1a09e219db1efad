/*
 * Tracks the current layer id and a pending next or back target, and keeps earlier layers in a
 * 50-slot ring buffer. next records a forward target, and back takes the newest history entry as
 * the back target. pop makes the pending target current, pushing the old current into history only
 * when going forward.
 */
package c2ma.android.bowling365.Ads.qvga1;

public class Navigator {

	public final static int MAX_HISTORY = 50;

	private int _nCurr = -1;
	private int _nNext = -1;
	private int _nBack = -1;
	private int[] _aHistory = new int[MAX_HISTORY];

	private int _nHisHead = 0;
	private int _nHisTail = 0;

	private int popBack() {
		_nCurr = _nBack;
		_nBack = -1;
		return _nCurr;
	}

	private int popNext() {
		setHistory();
		_nCurr = _nNext;
		_nNext = -1;
		return _nCurr;
	}

	private void setHistory() {
		if (_nCurr != -1) {
			_aHistory[_nHisHead] = _nCurr;

			_nHisHead++;
			if (_nHisHead >= MAX_HISTORY) {
				_nHisHead = 0;
			}
			// Head catching tail drops the oldest entry, so at most 49 stay reachable: after 50
			// pushes head is 0 and tail is 1.
			if (_nHisHead == _nHisTail) { // history full so move the tail position
				_nHisTail++;
				if (_nHisTail >= MAX_HISTORY) {
					_nHisTail = 0;
				}
			}
		}
	}

	public boolean back() {
		if (_nHisHead != _nHisTail) {
			// Steps head back one, wrapping from 0 to 49; that slot stays in the array but is no
			// longer part of the history.
			_nHisHead = (byte) ((_nHisHead - 1) < 0 ? MAX_HISTORY - 1 : _nHisHead - 1);
			_nBack = _aHistory[_nHisHead];
			return true;
		}
		return false;
	}

	public int getCurrent() {
		return _nCurr;
	}

	public int[] getHistory() {
		return _aHistory;
	}
	
	public int getLastLayer () {
		byte i = (byte) ((_nHisHead - 1) < 0 ? MAX_HISTORY - 1  : _nHisHead -1);
		return _aHistory[ i ];
	}

	public boolean haveBack() {
		return (_nBack != -1);
	}

	public boolean haveNext() {
		return (_nNext != -1);
	}

	public boolean isHave() {
		return haveNext() | haveBack();
	}

	public void next(int next) {
		_nNext = next;
	}

	public void next(int curr, int next) {
		setHistory();
		_nCurr = curr;
		_nNext = next;
	}

	public int pop() {
		// A pending next wins over a pending back.
		return (haveNext() ? popNext() : popBack());
	}
	
	public boolean rewind(int nTargetLayer) {
		// Each step that misses consumes one history entry, so a failed rewind leaves the history
		// empty.
		while (back()) {
			if (_nBack == nTargetLayer) {
				return true;
			}
		}
		return false;
	}
}
