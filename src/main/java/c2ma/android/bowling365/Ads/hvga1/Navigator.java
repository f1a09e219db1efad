package c2ma.android.bowling365.Ads.hvga1;

public class Navigator {

	public static final int MAX_HISTORY					=	50;	 
	
	
	private int _nCurr;				// Current place
	private int _nBack;				// Previous 1 backward, If not then -1
	private int _nNext;				// Previous 1 ahead, if not then -1
	
	/**
	 * Head equal to tail means the history is empty, so at most MAX_HISTORY - 1 entries are kept.
	 */
	private int[] _aHistory;			// history ring buffer
	private	int	_nHisHead;				// Stack pointer at the top
	private	int	_nHisTail;
	
	
	public Navigator()
	{
		//initialize the current layer
		_nCurr			= -1;				
		//initialize the layer behind
		_nBack			= -1;				 
		//initialize the above layer
		_nNext			= -1;			
		//history layer
		_aHistory		= new int[MAX_HISTORY];
		//history stack index
		_nHisHead		= 0;				// Stack pointer at the top
		_nHisTail		= 0;	
	}
	//-----------------------------------------------------------
	
	
	/**
	 * Save now
	 */
	private void setHistory()
	{
		if(_nCurr == -1) 
			return;	// nothing to save
		
		_aHistory[_nHisHead]	= _nCurr;	
		// Save history
		if(++_nHisHead >= MAX_HISTORY)
			_nHisHead = 0;
		// When the ring fills up, the tail moves on and the oldest entry is overwritten.
		if(_nHisHead == _nHisTail)
		{
			if(++_nHisTail >= MAX_HISTORY)
				_nHisTail = 0;   // drop the oldest entry
		}
	}
	
	/**Preceding layer **/
	private int popBack()
	{
		// no need to backup history
		_nCurr		= _nBack;
		_nBack		= -1;			
		return _nCurr;
	}

	/**followed layer */
	private int popNext()
	{
		//keep history
		setHistory();

		_nCurr	= _nNext;
		_nNext	= -1;
	
		return _nCurr;
	}

	/** judge last 1 layer */
	public boolean haveBack()
	{
		return (_nBack != -1);
	}

	/** Next 1 layer */
	public boolean haveNext()
	{
		return (_nNext != -1);
	}

	/** judge all kind of layer */
	public boolean isHave()
	{	
		return haveNext() | haveBack();
	}

	/** go back the gave some layer */
	public boolean rewind(int nTarget)
	{
		// Each back() removes one history entry. Returns false once the history is empty and the
		// target was not found.
		while(back() == true)
		{
			if(_nBack == nTarget) 
				return true;
		}
			
		return false;
	}
	/** go to 1 layer that points */
	public boolean back()
	{
		int	nBack;
		
		// Only sets _nBack and pops the entry; _nCurr changes on the next pop().
		if(_nHisHead != _nHisTail)
		{
			nBack		= _nHisHead - 1;
			// The byte cast keeps the value, since MAX_HISTORY is below 128.
			nBack		= (byte)((nBack < 0) ? (MAX_HISTORY - 1) : nBack);
			_nBack	= _aHistory[nBack];
			_nHisHead	= (byte)nBack;
			
			return true;
		}
		else
		{
			return false;
		}
	}

	/** last layer saved in history */
	public int getLastLayer()
	{
		// Peeks at the newest entry without removing it, unlike back().
		return _aHistory[(byte)((_nHisHead-1) < 0 ? MAX_HISTORY - 1 : _nHisHead - 1)];
		
	}

	/** command for movement to next layer */
	public void next(int nNextLayer)
	{
		_nNext	= nNextLayer;
	
		
	}

	/** movement to next layer (staystate fixed) */
	public void next(int nCurr, int nNext)
	{
		// The old current layer is saved to history before both values are replaced.
		setHistory();
		_nCurr	= nCurr;					
		_nNext	= nNext;

	
	}

	/** movement */
	public int pop()
	{
		int	nNext;

		// A pending next layer takes priority over a pending back.
		return (nNext = ((haveNext() == true) ? popNext() : popBack()));
	}
	
	
	public int getCurrent()
	{
		return _nCurr;
	}
	
	public int[] getHistory()
	{
		return _aHistory;
	}
}
