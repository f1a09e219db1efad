/*
 * Moves and draws a ball in the pin-action view of the lane. initialize sets the start point,
 * target, power, spin and roll state. Each frame, proc advances the spin drift and moveUnitVector
 * steps the ball two units up the lane, steering toward the target plus drift or sliding along a
 * gutter once it leaves the lane. Positions are recorded only by setHistory, and draw replays a
 * recorded step scaled to screen, so a step must be recorded before it can be drawn. The ball
 * hides itself after passing the far end of the lane.
 */
package c2ma.android.bowling365.Ads.wqvga1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameBall {
	static final int MAX_HISTORY = 50;
	
	public Image _imgBalls;
	public ImageInfo _infoBall;
	public int _nIndex;
	
	public int _nImgNum;
	public int _nX, _nY, _nPreX, _nPreY, _nW, _nH, _nPreW, _nPreH, _nRealW, _nRealH;
	private int _nTX, _nTY;
	public byte _nPow;
	/**
	 * _nAct is 0 while rolling, 1 in the left gutter and 2 in the right gutter; _nCrashFrame stays
	 * -1 until setCrashFrame stores a history index.
	 */
	public int _nAct, _nSpn, _nCollision,  _nCrashFrame;
	private int _nDY;
	
	private boolean _bShow;
    private int _nSpnOriTX, _nSpnAddTX, _nSpnRunFrame, _nSpnRunFrameTotal;
    private int _aHis_nX[] = new int[MAX_HISTORY];
    private int _aHis_nY[] = new int[MAX_HISTORY];
    private int _nHisCount;
    
	private GlobalManager _GM;
	private ResManager _cResMgr;

	public GameBall()
	{
		_GM = GlobalManager.getInstance();
		_cResMgr = _GM.getResourceManager();
	}
	
    public void initialize(int _X, int _Y, int _TX, int _TY, int nFrame, int nTotal, byte power, int spin, int act)
    {
        _nX = _X; _nY = _Y;
        _nTX = _TX; _nTY = _TY;
        // Power below 4 is raised to 4; power also sets how far the ball is pushed back when it
        // drops into a gutter.
        if(power < 4) power = 4;
        _nPow = power;
        _nSpn = spin;
        _nAct = act;
        _nImgNum = 3;
        _imgBalls = _cResMgr._imgGameBalls;
        _infoBall = _cResMgr._infoGameBalls[_nImgNum];
        
        _nW = 18;
        _nH = 18;
        
        _nRealW = _infoBall._w;
        _nRealH = _infoBall._h;
        _nDY = 2;
        // A spin equal to MAX_SPIN gives a base drift of GAME_PINACT_END_W.
        _nSpnOriTX = CONST.GAME_PINACT_END_W * spin / CONST.MAX_SPIN; 
        _nSpnAddTX = 0;
        _nSpnRunFrameTotal = CONST.GAME_THROW_TOT_H * CONST.GAME_PINACT_END_W / CONST.GAME_THROW_END_W / (_nDY * 4);
        // The drift curve starts part way, in proportion nFrame / nTotal, so drift already run
        // continues rather than restarting; nTotal must not be zero.
        _nSpnRunFrame = _nSpnRunFrameTotal * nFrame / nTotal;
        
        _nIndex = 0;
        _nCollision = 0;
        _nCrashFrame = -1;
        setShow(true);
        
        initHistory();
        savePrevious();
    }
    
    public boolean isShow() { return _bShow; }
    
    public void setShow(boolean b) { _bShow = b; }
    
    public void setProjectionX(int nX) { _nTX += nX; }
    private void initHistory() { _nHisCount = 0; }
    private void savePrevious() { _nPreX = _nX; _nPreY = _nY; _nPreW = _nW; _nPreH = _nH;  }
    
    private void checkEndOfLane() {
        // Once the ball's bottom edge is above the far end of the lane, it is clamped there and
        // hidden.
        if(_nY + _nH < CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_TOT_H) {
            _nY = CONST.GAME_PINACT_START_Y-CONST.GAME_PINACT_TOT_H-_nH;
            setShow(false);
        }
    }
    
    /**
     * Linear width by y: GAME_PINACT_END_W at START_Y - TOT_H, rising to GAME_PINACT_START_W at
     * START_Y.
     */
    private int getCurLaneWidth(int nCurY) {
        return (CONST.GAME_PINACT_START_W - CONST.GAME_PINACT_END_W)*(nCurY-(CONST.GAME_PINACT_START_Y-CONST.GAME_PINACT_TOT_H))/(CONST.GAME_PINACT_TOT_H) + CONST.GAME_PINACT_END_W;
    }
    
    public void setCrashFrame() {
        // Only the first call counts, so the earliest history index is kept.
        if(_nCrashFrame == -1) _nCrashFrame = _nHisCount;
    }
    
    public boolean isCrashFrame(int nFrame) {
        return _nCrashFrame == nFrame;
    }
    
    public void setHistory() {
        int anHisX[] = _aHis_nX;
        int anHisY[] = _aHis_nY;
        // At most MAX_HISTORY - 1 entries are kept; later positions are dropped.
        if(_nHisCount+1 < anHisX.length) {
            anHisX[_nHisCount] = _nX;
            anHisY[_nHisCount] = _nY;
            ++_nHisCount;
        }
    }
    
    public void proc() {
        if(_nSpnRunFrame < _nSpnRunFrameTotal) {
            ++_nSpnRunFrame;
            // Quadratic drift ori*2*f²/T²: with ori 10, T 20 and frame 10 it is 10*2*100/400 = 5,
            // reaching 2*ori at the last frame.
            _nSpnAddTX = _nSpnOriTX*2*(_nSpnRunFrame*_nSpnRunFrame)/(_nSpnRunFrameTotal*_nSpnRunFrameTotal);
        }
    }
    
    public void moveUnitVector() {
        if (_nAct == 0) { // rolling on the lane
            // x is steered only while the target is still above the next y; past it, x keeps its
            // value.
            if(_nTY < _nY - _nDY)
                _nX += CONST.getLineFluentX(_nX, _nY, _nTX+_nSpnAddTX, _nTY, _nY-_nDY);
            
            _nY -= _nDY;
            int nCurLaneWidth = getCurLaneWidth(_nY) >> 1;
            // Crossing either lane edge moves the ball back down by power + 2, places it just
            // outside that edge and switches to the gutter state.
            if(_nX + 1 < _GM.getDrawer().getCanvasHW() - nCurLaneWidth) {
                _nY += _nPow + 2;
                _nX = _GM.getDrawer().getCanvasHW() - nCurLaneWidth - _nW - 2;
                _nAct = 1;
            } else if(_nX - 1 > _GM.getDrawer().getCanvasHW() + nCurLaneWidth) {
                _nY += _nPow + 2;
                _nX = _GM.getDrawer().getCanvasHW() + nCurLaneWidth + 2;
                _nAct = 2;
            }
        } else if (_nAct == 1) { // in the left gutter
            _nY -= _nDY;
            // Gutter x follows the lane edge, shifted outward by an eighth of the lane width at
            // GAME_PINACT_START_Y.
            _nX = _GM.getDrawer().getCanvasHW() - (getCurLaneWidth(_nY)>>1)-(getCurLaneWidth(CONST.GAME_PINACT_START_Y)>>3);
        } else if (_nAct == 2) { // in the right gutter
            _nY -= _nDY;
            _nX = _GM.getDrawer().getCanvasHW() + (getCurLaneWidth(_nY)>>1)+(getCurLaneWidth(CONST.GAME_PINACT_START_Y)>>3);
        }
        checkEndOfLane();
        savePrevious();
    }
    
    public boolean draw(Drawer GI, int nDrawIdx) {
        boolean bShouldDraw = true;

        // For an index outside the recorded steps, true is returned until 15 past the last
        // recorded step, so a drawing loop can run briefly beyond the history; negative indices
        // also return true.
        if(nDrawIdx >= 0 && nDrawIdx < _nHisCount) {
        	int nImgX = _infoBall._x;
        	int nImgY = _infoBall._y;
        	int nImgW = _infoBall._w;
        	int nImgH = _infoBall._h;
        	// Offsets from the canvas centre and the lane start are rescaled to screen, and the
        	// image is centred on the result.
        	int nHisX = _GM.getDrawer().getCanvasHW() + CONST.recalcPinactXVal(_aHis_nX[nDrawIdx]-_GM.getDrawer().getCanvasHW());
        	int nHisY =   CONST.GAME_PINACT_START_Y - CONST.recalcPinactYVal(CONST.GAME_PINACT_START_Y - _aHis_nY[nDrawIdx]);
            
        	GI.drawImagePart(_imgBalls, nHisX - (nImgW >> 1), nHisY - (nImgH >> 1), Graphics.TOP|Graphics.LEFT, nImgX, nImgY, nImgW, nImgH);
        } else
        	bShouldDraw = (nDrawIdx < _nHisCount + 15);
        return bShouldDraw;
    }
}
