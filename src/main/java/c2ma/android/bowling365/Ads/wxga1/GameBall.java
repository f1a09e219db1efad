/*
 * Animates a bowling ball rolling up the pin-action lane, in steps of 2 pixels of Y, and keeps a
 * history of its positions so they can be drawn back frame by frame. initialize sets the start,
 * the target and the spin progress. Each frame, proc grows the sideways spin offset,
 * moveUnitVector moves the ball toward its target (or along a gutter once it leaves the lane), and
 * setHistory records the position that draw later renders. The ball is hidden once it passes the
 * far end of the lane.
 */
package c2ma.android.bowling365.Ads.wxga1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameBall
{
	/**
	 * setHistory stores only while count + 1 < 50, so at most 49 positions are kept.
	 */
	static final int MAX_HISTORY = 50;
    public ImageInfo _infoBall;
    public int _nRealW,_nRealH;
    public Image _imgBalls;
    public int _nIndex;
    public int _nW,_nH;
    public int _nX,_nY;
    /**
     * Position and size as of the last savePrevious call, made at the end of initialize and of
     * each moveUnitVector.
     */
    public int _nPreX,_nPreY,_nPreW,_nPreH;
    private int _nTX,_nTY;
    public byte _nPow;
    public int _nSpn;
    public int _nAct;
    public int _nImgNum;
    public int _nCrashFrame;
    public int _nCollision;	
    private boolean _bShow;
	private int _nDY;
    /**
     * _nSpnOriTX is the spin's share of the far lane width; _nSpnAddTX is the part of it reached
     * so far on the curve in proc.
     */
    private int _nSpnOriTX,_nSpnAddTX;
    /**
     * _nSpnRunFrame counts frames along the spin curve; _nSpnRunFrameTotal is the frame at which
     * the curve stops.
     */
    private int _nSpnRunFrame,_nSpnRunFrameTotal;
    private int _nHisCount;
	private int[] _aHis_nX = new int[MAX_HISTORY];
	private int[] _aHis_nY = new int[MAX_HISTORY];
	private GlobalManager	_GM;		
	private ResManager      _cResMgr;
	
	public GameBall(){
		_GM = GlobalManager.getInstance();	
		_cResMgr = _GM.getResourceManager();
	}
	private void checkEndOfLane()
	{
		// The lane's far end is Y = GAME_PINACT_START_Y - GAME_PINACT_TOT_H; once the ball's
		// bottom edge passes it, the ball is pinned just past that line and hidden.
		if (_nY + _nH < CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_TOT_H)
		{
			_nY = CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_TOT_H - _nH;
			
			setShow(false);
		}
	}

	private int getCurLaneWidth(int nY)
	{
		// Linear interpolation: at the far end it gives GAME_PINACT_END_W, and at
		// GAME_PINACT_START_Y it gives GAME_PINACT_START_W.
		return (CONST.GAME_PINACT_START_W - CONST.GAME_PINACT_END_W) * (nY - (CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_TOT_H)) / CONST.GAME_PINACT_TOT_H + CONST.GAME_PINACT_END_W;
	}
	
	private void initHistory()
	{
	    _nHisCount = 0;
	}
	
	private void savePrevious()
	{
        _nPreX = _nX;
        _nPreY = _nY;
        _nPreW = _nW;
        _nPreH = _nH;		
	}
	
	public boolean draw(Drawer drawer, int n)
	{
		if (n >= 0 && n < _nHisCount)
		{
            int nSx = _infoBall._x;
            int nSy = _infoBall._y;
            int nW = _infoBall._w;
            int nH = _infoBall._h;
            // The stored coordinates are rescaled about the canvas centre and the lane start, then
            // the sprite is centred on them.
            int nX = _GM.getDrawer().getCanvasHW() + CONST.recalcPinactXVal(_aHis_nX[n] - _GM.getDrawer().getCanvasHW());
            int nY = CONST.GAME_PINACT_START_Y - CONST.recalcPinactYVal(CONST.GAME_PINACT_START_Y - _aHis_nY[n]);
            drawer.drawImagePart(_imgBalls, nX - (nW >> 1), nY - (nH >> 1), Graphics.TOP|Graphics.LEFT, nSx, nSy, nW, nH);
				
            return true;
		}
		else 
		{
		    // Indices up to 14 past the history still return true, with nothing drawn, so the
		    // caller keeps going for 15 more frames.
		    if (n >= _nHisCount + 15) 
		        return false;
		}
		
		return true;
	}
	
	public void initialize(int nX, int nY, int nTX, int nTY, int nSpnRunFrame, int nSpnRunTotalFrame, byte nPower, int nSpin, int nAction)
	{
        _nX = nX;
        _nY = nY;
        _nTX = nTX;
        _nTY = nTY;
        _nPow = nPower;
        // The minimum of 4 keeps the gutter push-back (_nPow + 2) at 6 pixels or more.
        if (_nPow < 4) _nPow = 4;
        _nSpn = nSpin;
        _nAct = nAction;
        _nImgNum = 3;
        _imgBalls = _cResMgr._imgGameBalls;
        _infoBall = _cResMgr._infoGameBalls[_nImgNum];
        _nW = 18;
        _nH = 18;
        _nRealW = _infoBall._w;
        _nRealH = _infoBall._h;
        _nDY = 2;
        _nSpnOriTX = CONST.GAME_PINACT_END_W * nSpin / CONST.MAX_SPIN;
        _nSpnAddTX = 0;
        _nSpnRunFrameTotal = CONST.GAME_THROW_TOT_H * CONST.GAME_PINACT_END_W / CONST.GAME_THROW_END_W / (_nDY * 4);
        // Continues the throw phase's spin progress at the same fraction of this curve;
        // nSpnRunTotalFrame must not be zero.
        _nSpnRunFrame = _nSpnRunFrameTotal * nSpnRunFrame / nSpnRunTotalFrame;
        _nIndex = 0;
        _nCollision = 0;
        // -1 means no crash frame has been recorded yet.
        _nCrashFrame = -1;

        setShow(true);
        
        initHistory();
        savePrevious();
	}
	
	public boolean isCrashFrame(int nFrame)
	{
		return _nCrashFrame == nFrame;
	}
	
	public boolean isShow()
	{
		return _bShow;
	}
	
	public void moveUnitVector()
	{	
		if (_nAct == 0)
		{
			if (_nTY < _nY - _nDY){
				// Steers toward the target plus the spin offset only while the target lies beyond
				// the next step.
				_nX += CONST.getLineFluentX(_nX, _nY, _nTX + _nSpnAddTX, _nTY, _nY - _nDY);
			}
			_nY -= _nDY;
			int nHW = getCurLaneWidth(_nY) >> 1;
			// Leaving the lane's left or right edge drops the ball back by _nPow + 2 and moves it
			// into that gutter.
			if (_nX + 1 < _GM.getDrawer().getCanvasHW() - nHW)
			{
				_nY += _nPow + 2;
				_nX = _GM.getDrawer().getCanvasHW() - nHW - _nW - 2;
				_nAct = 1;
			}
			else if (_nX - 1 > _GM.getDrawer().getCanvasHW() + nHW)
			{    
				_nY += _nPow + 2;
				_nX = _GM.getDrawer().getCanvasHW() + nHW + 2;
				_nAct = 2;
			}
		}
		else if (_nAct == 1)
		{
			_nY -= _nDY;
			// The gutter path runs outside the lane edge, offset by an eighth of the lane's
			// starting width.
			_nX = _GM.getDrawer().getCanvasHW() - (getCurLaneWidth(_nY) >> 1) - (getCurLaneWidth(CONST.GAME_PINACT_START_Y) >> 3);
		}
		else if (_nAct == 2)
		{
			_nY -= _nDY;
			_nX = _GM.getDrawer().getCanvasHW() + (getCurLaneWidth(_nY) >> 1) + (getCurLaneWidth(CONST.GAME_PINACT_START_Y) >> 3);
		}

		checkEndOfLane();
        savePrevious();
	}
	
	public void proc()
	{
		if (_nSpnRunFrame < _nSpnRunFrameTotal)
		{
			_nSpnRunFrame++;
			// Quadratic ease: with _nSpnOriTX = 10 and a total of 4 frames, frame 2 gives
			// 10*2*4/16 = 5, and the last frame gives 20.
			_nSpnAddTX = _nSpnOriTX * 2 * (_nSpnRunFrame * _nSpnRunFrame) / (_nSpnRunFrameTotal * _nSpnRunFrameTotal);
		}
	}
	
	public void setCrashFrame()
	{ 
		// Only the first call counts; it records the current history length.
		if (_nCrashFrame == -1) 
			_nCrashFrame = _nHisCount; 
	}

	public void setHistory()
	{
		if (_nHisCount + 1 < MAX_HISTORY)
		{
			_aHis_nX[_nHisCount] = _nX;
			_aHis_nY[_nHisCount] = _nY;
			_nHisCount++;
		}
	}
	public void setProjectionX(int nX)
	{ 
		_nTX += nX; 
	}
	
	public void setShow(boolean p)
	{
		_bShow = p;
	}
}
