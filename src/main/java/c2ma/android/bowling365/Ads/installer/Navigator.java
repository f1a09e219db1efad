/*
 * Tracks the current layer, one pending next or back target, and a ring buffer of earlier layers.
 * Callers set a target with `next(int)` or `back()`, then `pop()` makes it current. Going forward
 * pushes the old current layer onto the history; going back only replaces it. `_nHisHead` is the
 * next write slot and `_nHisTail` the oldest entry. When the buffer fills, the tail moves on and
 * drops the oldest entry, so at most 49 entries can be read back.
 */
package c2ma.android.bowling365.Ads.installer;

public class Navigator {
	private int _nCurr;
	private int _nNext;
	private int _nBack;
	private int []_aHistory;
	public static final int MAX_HISTORY = 50;
	private int _nHisHead;
	private int _nHisTail;
	
	public Navigator(){
		_nCurr				= -1;
		_nNext				= -1;
		_nBack				= -1;
		_aHistory			= new int[MAX_HISTORY];
		_nHisHead			= 0;
		_nHisTail			= 0;
	}
	
	private int popBack(){
		_nCurr = _nBack;
		_nBack = -1;
		return _nCurr;
	}
	
	private int popNext(){
		// The current layer must be saved before it is overwritten by the next one.
		setHistory();
		_nCurr = _nNext;
		_nNext = -1;
		return _nCurr;
	}
	
	private void setHistory(){
		
		// -1, meaning no layer yet, is never recorded.
		if(_nCurr != -1){
			_aHistory[_nHisHead] = _nCurr;
			_nHisHead++;
			if(_nHisHead >= MAX_HISTORY)
				_nHisHead = 0;
			// When the head catches the tail the buffer is full, so the oldest entry is dropped;
			// head equal to tail always means empty.
			if(_nHisHead == _nHisTail){
				_nHisTail++;
				if(_nHisTail >= MAX_HISTORY)
					_nHisTail = 0;
			}
		}
	}
	
	public boolean back(){
		boolean isok = false;
		if(_nHisHead != _nHisTail){
			// Moves the head back one slot, which also removes that entry from the history. For
			// example, head 0 wraps to 49.
			_nHisHead = (byte)(_nHisHead - 1 < 0 ? MAX_HISTORY - 1 : _nHisHead - 1);
			_nBack = _aHistory[_nHisHead];
			isok = true;
		}		
		return isok;
	}
	
	public int getCurrent(){
		return _nCurr;
	}
	
	public int[] getHistory(){
		return _aHistory;
	}
	
	public int getLastLayer(){
		// Reads the newest entry without removing it; on empty history it returns whatever that
		// slot holds (0 before any write).
		byte ino = (byte)(_nHisHead - 1 < 0 ? MAX_HISTORY - 1 : _nHisHead - 1);
		return _aHistory[ino];
	}
	
	public boolean haveBack(){
		return _nBack != -1;
	}
	
	public boolean haveNext(){
		return _nNext != -1;
	}
	
	public boolean isHave(){
		// The non-short-circuit `|` evaluates both checks; neither has side effects.
		return haveNext() |  haveBack();
	}
	
	public void next(int no){
		_nNext = no;
	}
	
	/**
	 * Records the old current layer, then sets both current and next directly.
	 */
	public void next(int lastNo, int nextNo){
		setHistory();
		_nCurr = lastNo;
		_nNext = nextNo;
	}
	
	public int pop(){		
		// A pending next target takes priority over a pending back target.
		return haveNext() ?	popNext() : popBack();
	}
	
	public boolean rewind(int no){		
		
		boolean res = false;
		// Each `back()` removes one entry. If `no` is never found, the history ends empty and
		// `_nBack` holds the oldest entry.
		while (back() == true){
			if(_nBack == no){
				res = true;
				break;
			}
		}		
		return res;
	}
}
