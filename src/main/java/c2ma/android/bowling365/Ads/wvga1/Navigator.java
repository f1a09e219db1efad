package c2ma.android.bowling365.Ads.wvga1;

/**
 * This class provides basic control of screen navigation.
 */
public class Navigator {

    /**
     * Maximum number of saved history.
     */
    public final static int MAX_HISTORY = 50;


    /**
     * Current layer ID.
     */
    private int _nCurr;
    /**
     * Next layer ID.  On pop, the current layer is saved to the history and replaced by
     * the next layer.
     */
    private int _nNext;
    /**
     * Back layer ID.  On pop, the current layer is replaced by the previous layer indicated
     * by this ID.
     */
    private int _nBack;
    /**
     * Array which stores layer ID.
     * This is used for the history.
     * When 'back' command is issued, the layer ID is read back from this array.
     */
    private int[] _aHistory = new int[MAX_HISTORY];
    /**
     * Index in the history ring buffer where the next layer ID is stored.
     */
    private int _nHisHead = 0;
    /**
     * Index of the oldest entry in the history ring buffer.
     */
    private int _nHisTail = 0;

    public Navigator() {

        _nCurr = -1;
        _nNext = -1;
        _nBack = -1;
    }

    private int popBack() {
        // Going back does not record the current layer, so back never adds history.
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
        // -1 means no current layer yet, and it is never recorded.
        if (_nCurr != -1) {
            // save current layer to history
            _aHistory[_nHisHead] = _nCurr;
            _nHisHead++;
            if (_nHisHead >= MAX_HISTORY) {
                _nHisHead = 0;
            }
            // The ring is full. Dropping the oldest entry keeps head != tail, so at most 49
            // entries can be read back.
            if (_nHisHead == _nHisTail) {
                _nHisTail++;
                if (_nHisTail >= MAX_HISTORY) {
                    _nHisTail = 0;
                }
            }
        }
    }

    public boolean back() {
        // Head equal to tail means the history is empty.
        if (_nHisHead != _nHisTail) {
            _nHisHead = (byte) (_nHisHead - 1 < 0 ? MAX_HISTORY - 1 : _nHisHead - 1);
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

    public int getLastLayer() {
        // This reads the newest slot without removing it and without checking for an empty
        // history.
        byte index = (byte) (_nHisHead - 1 < 0 ? MAX_HISTORY - 1 : _nHisHead - 1);
        return _aHistory[index];
    }

    public boolean haveBack() {
        return (_nBack != -1);
    }

    public boolean haveNext() {
        return (_nNext != -1);
    }

    public boolean isHave() {
        return (haveNext() | haveBack());
    }
    
    public void next(int nId) {
        _nNext = nId;
    }

    public void next(int nCur, int nNext) {
        // The old current is recorded before it is replaced directly, without a pop.
        setHistory();
        _nCurr = nCur;
        _nNext = nNext;
    }

    public int pop() {
        // A pending next always wins over a pending back.
        return (haveNext() ? popNext() : popBack());
    }

    public boolean rewind(int nId) {
        // Each step takes one entry off the history. If nId is not found, the history ends empty
        // and _nBack holds the oldest entry.
        while (back()) {
            if (_nBack == nId) {
                return true;
            }
        }
        return false;
    }
}
