package c2ma.android.bowling365.Ads.wxga1;

/**
 * History is a ring buffer where head is the next slot to write and head == tail means empty, so
 * at most MAX_HISTORY-1 = 49 layers are kept.
 */
public class Navigator {
	
	/**
	 * Max history
	 */
	public static final int MAX_HISTORY = 50;
	
	/**
	 * Current layer
	 */
	private int _nCurr = -1;
	
	/**
	 * Next layer
	 */
	private int _nNext = -1;

	/**
	 * Back layer
	 */
	private int _nBack = -1;

	
	/**
	 * History : Array of layer id
	 */
	private int[] _aHistory = new int[MAX_HISTORY];

	
	/**
	 * History head index
	 */
	private int _nHisHead = 0;

	/**
	 * History tail index
	 */
	private int _nHisTail = 0;

	/**
	 * 한단계 거슬러 이동
	 */
	private int popBack() {
		// Without a pending back this sets _nCurr to -1, so pop should follow isHave().
		_nCurr = _nBack;
		_nBack = -1;
		return _nCurr;
	}

	/**
	 * 한단계 다음으로 이동
	 */
	private int popNext() {
		// The current layer is recorded before moving forward.
		setHistory();
		_nCurr = _nNext;
		_nNext = -1;
		return _nCurr;
	}
	
	/**
	 * 히스토리에 Current 추가
	 */
	private void setHistory(){
		// -1 means no layer yet and is not recorded.
		if(_nCurr == -1)return;
		_aHistory[_nHisHead] = _nCurr;
		if (++_nHisHead >= MAX_HISTORY)_nHisHead = 0;
		// When head catches up with tail, the oldest entry is dropped.
		if (_nHisHead == _nHisTail) {
			++_nHisTail;
			if (_nHisTail >= MAX_HISTORY) _nHisTail = 0;
		}
	}
	
	/**
	 * Takes the newest entry off the history into _nBack; _nCurr changes only on pop.
	 */
	public boolean back(){
		// 히스토리가 존재하면 
		if (_nHisHead != _nHisTail) {
			// 지난 레이어로 이동
			--_nHisHead;
        	if(_nHisHead < 0) _nHisHead = MAX_HISTORY-1;
			_nBack = _aHistory[_nHisHead];
			return true;
		}
		return false;
	}
	
	/**
	 * 현재 레이어 값 리턴
	 */
	public int getCurrent(){
		return _nCurr;
	}
	
	/**
	 * 히스토리 배열 리턴
	 */
	public int[] getHistory(){
		return _aHistory;
	}
	
	/**
	 * 
	 * @return Last layer number
	 */
	public int getLastLayer(){
		// There is no empty check, so this returns whatever the slot before head holds (0 before
		// any write).
		return _aHistory[_nHisHead-1<0? MAX_HISTORY-1: _nHisHead-1];
	}
	
	/**
	 *  Pop 할 레이어가 있으면 true
	 */
	public boolean haveBack(){
		return _nBack != -1;
	}
	/**
	 * Pop 할 레이어가 있으면 true
	 */
	public boolean haveNext(){
		return _nNext != -1;
	}

	public boolean isHave(){
		return haveNext() | haveBack();
	}
	
	/**
	 * 다음 레이어 설정
	 * @param aNext　다음　레이어
	 */
	public void next(final int aNext){
		_nNext = aNext;
	}
	
	/**
	 * 현재/다음 레이어 설정
	 * @param aLayer　현재　레이어
	 * @param aNext　다음　레이어
	 */
	public void next(final int aLayer, final int aNext) {
		setHistory();
		_nCurr = aLayer;
		_nNext = aNext;
	}
	
	/**
	 * Next 가 존재하면 Next, Back이 존재하면 back 실행
	 */
	public int pop(){
		// A pending next wins over a pending back.
		return haveNext() ? popNext(): popBack();
	}
	
	/**
	 * 원하는 레이어로 뿌리(처음)까지 거슬러 이동한다.
	 */
	public boolean rewind(final int aPL) {
		// Each step consumes one history entry; if aPL is never found the whole history is used up
		// and false is returned.
		while (back()) {
			if (_nBack == aPL)return true;
		}
		return false;
	}
}
