/*
 * Tracks the current layer, a pending next or back target, and a ring buffer of earlier layers.
 * next(current, next) records the old current layer and queues the next one. pop prefers a pending
 * next, which also records history, over a pending back. back steps the ring's head backwards to
 * load _nBack. Once the ring fills, the oldest entries are overwritten.
 */
package c2ma.android.bowling365.Ads.qhd1;

/** Navigator 自体がForwardに関与する 戻るは popBack で切り出す*/
public class Navigator {
	public static final int MAX_HISTORY = 50;
	
	private int	_nCurr;					/** 現在のレイヤー **/
	private int	_nNext, _nBack;			/** 次のレイヤー **/

	/** 履歴 */
	private int[]	_aHistory;
	private int		_nHisTail, _nHisHead;

	// ----------------------------------------------------------
	public Navigator() {
		_nCurr = -1; // none
		_nNext = -1; // none
		_nBack = -1; // none

		_aHistory = new int[ MAX_HISTORY ];
		_nHisHead = _nHisTail = 0;
	}

	/**
	 * Queues a target without touching the history or the current layer.
	 */
	public void next( int layer ) { _nNext = layer; }
	public boolean haveNext() { return _nNext != -1; }
	public boolean haveBack() { return  _nBack != -1; }
	/**
	 * Uses the non-short-circuit |, so both checks always run.
	 */
	public boolean isHave() { return  haveNext() | haveBack(); }
	public int pop(){
		return haveNext() ? popNext() : popBack();
	}

	/** 現在レイヤーと次へ遷移する */
	public void
	next( int current, int next )
	{
		setHistory();
		_nCurr = current;
		_nNext = next;
	}

	/** (ユーザが手で移動する)奥に行くだけ */
	public boolean
	back()
	{
		if( _nHisHead == _nHisTail ) {
			return false;
		}
		// The head moves back one slot with wrap-around, from 0 to 49. The value is below 50, so
		// the byte cast keeps it.
		_nHisHead = (byte)( (_nHisHead-1) < 0 ? (MAX_HISTORY-1) : _nHisHead-1);
		_nBack = _aHistory[ _nHisHead ];
		return true;
	}

	/** (追加処理だけ) */
	private void
	setHistory()
	{
		// Current -1 means none, so the first navigation records nothing.
		if( _nCurr == -1 ) { return; }

		_aHistory[ _nHisHead ] = _nCurr;
		if( ++_nHisHead >= MAX_HISTORY ) { _nHisHead = 0; }
		// When head meets tail, the tail advances and drops the oldest entry, because head == tail
		// means empty. This leaves at most 49 retrievable layers.
		if( _nHisHead == _nHisTail ) { if( ++_nHisTail >= MAX_HISTORY ) { _nHisTail = 0; } }
	}

	private int
	popNext()
	{
		setHistory();
		_nCurr = _nNext;
		_nNext = -1;
		return _nCurr;
	}

	private int
	popBack()
	{
		_nCurr = _nBack;
		_nBack = -1;

		return _nCurr;
	}
	
	public int getCurrent(){
		return _nCurr;
	}
	/**************************************************************/
	public boolean
	rewind( int layer )
	{
		// Unwinds history until layer is found. On a miss the history ends empty and _nBack holds
		// the oldest entry read.
		while( back() ) {
			if( _nBack == layer ) { return true; }
		}
		return false;
	}
	
	public int
	getLastLayer()
	{
		// Peeks at the newest slot without moving the head. On empty history this reads whatever
		// the slot holds, initially 0.
		byte tmp = (byte)( (_nHisHead-1) < 0 ? (MAX_HISTORY-1) : _nHisHead-1);
		return _aHistory[ tmp ];
	}

	public int[] getHistory() {
		// Returns the internal array itself, which includes unused slots.
		return _aHistory;
	}
}
