/*
 * Tracks the current layer id, one pending next or back layer, and a ring buffer of earlier
 * layers. Callers request a move with next, back or rewind, and pop then applies it: moving
 * forward pushes the current layer onto history, while moving back uses the entry that back
 * already removed. -1 means none for current, next and back.
 */
package c2ma.android.bowling365.Ads.wsvga1;

public class Navigator {
    /**
     * Head equal to tail means empty, so the ring holds at most 49 layers; pushing a 50th drops
     * the oldest.
     */
    public static final int MAX_HISTORY = 50;
    private int _nCurr = -1;
    private int _nNext = -1;
    private int _nBack = -1;
    private int[] _aHistory = new int[MAX_HISTORY];
    /**
     * _nHisHead is the next slot to write and _nHisTail the oldest kept entry.
     */
    private int _nHisHead = 0;
    private int _nHisTail = 0;
    
    
    private int popBack()
    {
    	_nCurr = _nBack; 
    	_nBack = -1; 
    	return _nCurr;
    }
    
    private int popNext()
    {
        setHistory(); 
        _nCurr = _nNext; 
        _nNext = -1;
        return _nCurr;
    }

    private void setHistory()
    {
        // A current of -1, as at start, is not recorded.
        if(_nCurr != -1)
        {
        	_aHistory[_nHisHead] = _nCurr;
        	if (++_nHisHead >= MAX_HISTORY) _nHisHead = 0;
        	// When head catches up with tail the buffer is full, so tail moves on and the oldest
        	// entry is lost.
        	if (_nHisHead == _nHisTail) if (++_nHisTail >= MAX_HISTORY) _nHisTail = 0;
        }
    }
    
    public boolean back()
    {
    	boolean r;
    	if (_nHisHead == _nHisTail) r = false;
    	else {
    		// Head steps back one slot, wrapping 0 to 49; the byte cast holds since values stay in
    		// 0 to 49.
    		_nHisHead = (byte)((_nHisHead - 1) < 0 ? MAX_HISTORY - 1 : _nHisHead - 1);
    		// Only the pending back layer is set; _nCurr changes when pop runs.
    		_nBack = _aHistory[_nHisHead];
    		r = true;
    	}
    	return r;
    }
    
    public int getCurrent(){
    	return _nCurr;
    }
    
    public int[] getHistory()
    {
    	// Returns the backing array itself, including slots outside the head-to-tail range.
    	return _aHistory;
    }

    public int getLastLayer()
    {
    	// Reads the slot just before head without checking for empty history, so on empty it
    	// returns whatever that slot holds.
    	byte head = (byte)((_nHisHead - 1) < 0 ? MAX_HISTORY - 1 : _nHisHead - 1);
    	int i = _aHistory[head];
    	return i;
    }

    public boolean haveBack()
    {
    	return _nBack != -1;
    }
    
    public boolean haveNext()
    {
    	return _nNext != -1;
    }
    
    public boolean isHave()
    {
    	return haveNext() | haveBack(); 
    }
    
    public void next(int next)
    {
        _nNext = next; 
    }
    
    public void next(int curr, int next)
    {
        // The old current goes into history before both the current and the pending next are
        // replaced.
        setHistory();
        _nCurr = curr;
        _nNext = next;
    }
    
    public int pop()
    {
        // A pending next wins over a pending back; with neither, pop sets and returns -1.
        return haveNext() ? popNext() : popBack();
    }

    /**
     * Each step that misses drops an entry; with history A, B, C and target A, C and B are dropped
     * and A becomes the pending back. When the target is missing the history ends empty and false
     * is returned.
     */
    public boolean rewind(int next)
    {
    	boolean r = false;
    	while (true) {
    		if (!back()) break;
    		if (_nBack == next) {
    			r = true;
    			break;
    		}
    	} 
    	return r;
    }
}
