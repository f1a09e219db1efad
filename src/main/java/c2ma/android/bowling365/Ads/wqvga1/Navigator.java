/*
 * Tracks the current layer and a pending next or back target, and keeps earlier layers in a
 * circular history array. next records a target; back steps the head back into _nBack; pop applies
 * whichever is pending, preferring next. popNext and next(int, int) push the layer being left onto
 * the history.
 */
package c2ma.android.bowling365.Ads.wqvga1;

public class Navigator
{
	public static final int MAX_HISTORY = 50;
	private int _nCurr = 	-1;
	private int _nNext = 	-1;
	private int _nBack = 	-1;
	
	private int[]  _aHistory = 	new int[MAX_HISTORY];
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
		if (_nCurr != -1)		// valid layer
		{
			_aHistory[_nHisHead++] = _nCurr;
			if (_nHisHead >= MAX_HISTORY)
				_nHisHead = 0;

			// Equal head and tail mean an empty history, so a push that makes them equal moves the
			// tail on and drops the oldest entry, leaving 49 usable slots.
			if (_nHisHead == _nHisTail)		// loop
			{
				if (++_nHisTail >= MAX_HISTORY)
					_nHisTail = 0;
			}
		}
	}

	public boolean back()
	{
		boolean ret;

		if (_nHisHead != _nHisTail)
		{
			// The head wraps from 0 to slot 49 and is read into _nBack; pop must follow to make it
			// current.
			_nHisHead = --_nHisHead < 0 ? (byte)(MAX_HISTORY - 1) : (byte)_nHisHead;
			_nBack = _aHistory[_nHisHead];
			ret = true;
		}
		else
		{
			ret = false;
		}
		return ret;
	}

	public int getCurrent()
	{
		return _nCurr;
	}

	public int[] getHistory()
	{
		// Returns the internal array itself, so callers share it with this navigator.
		return _aHistory;
	}

	public int getLastLayer()
	{
		int nLast;
		// Reads the slot just behind the head, wrapping to 49, without changing the head or the
		// tail.
		nLast = _nHisHead - 1 < 0 ? (byte) (MAX_HISTORY - 1) : (byte) (_nHisHead - 1);
		return _aHistory[nLast];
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

	public void next(int nLayer)
	{
		_nNext = nLayer;
	}

	public void next(int nCurr, int nNext)
	{
		setHistory();
		_nCurr = nCurr;
		_nNext = nNext;
	}

	public int pop()
	{
		return haveNext() ? popNext() : popBack();
	}

	/**
	 * Steps back until an entry equals nDest and leaves it in _nBack for pop. If nothing matches,
	 * the history is emptied, false is returned, and _nBack keeps the last entry examined.
	 */
	public boolean rewind(int nDest)
	{
		boolean ret = false;
		while (back())
		{
			if (_nBack == nDest)
			{
				ret = true;
				break;
			}
		}
		return ret;
	}
}
