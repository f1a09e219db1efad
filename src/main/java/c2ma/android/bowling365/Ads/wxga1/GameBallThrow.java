/*
 * Animates the thrown ball in the near view of the lane. It picks a sprite size from the ball's
 * height on screen so the ball shrinks as it moves away, and it records the sprite index and
 * position for each frame. initialize sets the start, the target and the speed. Each call to proc
 * advances the ball by one step, following a spin curve or a gutter, and records the frame. proc
 * returns false once the ball passes the check line. draw replays the recorded frames. The getters
 * expose the final target, the power, the spin and the spin progress.
 */
package c2ma.android.bowling365.Ads.wxga1;

import javax.microedition.lcdui.Graphics;

class GameBallThrow
{
	static final int BALL_STATUS_NORMAL = 0;
	static final int BALL_STATUS_G_LEFT = 1;
	static final int BALL_STATUS_G_RIGHT = 2;

	static final int MAX_HISTORY = 50;
	
	private int _nX,_nY;
	private int _nTX,_nTY;
	private byte _nPow;
	private int _nSpn;
	private int _nW,_nH;
	private int _nDX,_nDY;
    private int _nSpnOriTX,_nSpnAddTX;
    private int _nSpnRunFrame,_nSpnRunFrameTotal;
	private int _nHisCount;
	/**
	 * History of sprite index, X and Y. setHistory stores at most 49 entries.
	 */
	private int[] _aHis_nImg = new int[MAX_HISTORY];
	private int[] _aHis_nX = new int[MAX_HISTORY];
	private int[] _aHis_nY = new int[MAX_HISTORY];
	private int _nImgNum;
	private boolean _bAlive;
	private byte _nAction;
	private GlobalManager	_GM;		
	private	ResManager      _cResMgr;
		
	public GameBallThrow(){
		_GM = GlobalManager.getInstance();	
		_cResMgr = _GM.getResourceManager();
	}	
	private int getImgIndex(int nY)
	{
		int nLen = _cResMgr._infoGameBalls.length;
		// Maps Y in the band from GAME_THROW_START_Y - GAME_THROW_CHECK_H to GAME_THROW_START_Y
		// onto sprite indices 0 to nLen-1, so the far end of the band gives the smallest index;
		// values outside the band are clamped.
		int nIndex = (nY - (CONST.GAME_THROW_START_Y - CONST.GAME_THROW_CHECK_H)) * (nLen - 1) / CONST.GAME_THROW_CHECK_H;
		if (nIndex < 0)
			nIndex = 0;
		else if (nIndex >= nLen)
			nIndex = nLen - 1;
		
		return nIndex;
	}

	private void initHistory()
	{
	    _nHisCount = 0;
	}

	private void procImage(int nY)
	{
		int nImg = getImgIndex(nY);
		// Width and height are read again only when the sprite index changes.
		if (_nImgNum != nImg)
		{
			_nImgNum = nImg;
			_nW = _cResMgr._infoGameBalls[_nImgNum]._w;
			_nH = _cResMgr._infoGameBalls[_nImgNum]._h;
		}
	}
	
	private void setHistory()
	{
		if (_nHisCount + 1 < MAX_HISTORY)
		{
			_aHis_nImg[_nHisCount] = _nImgNum;
			_aHis_nX[_nHisCount] = _nX;
			_aHis_nY[_nHisCount] = _nY;
			_nHisCount++;
		}
	}
	
	public boolean draw(Drawer drawer, int n)
	{
		if (n >= 0 && n < _nHisCount)
		{
            int nSx = _cResMgr._infoGameBalls[_aHis_nImg[n]]._x;
            int nSy = _cResMgr._infoGameBalls[_aHis_nImg[n]]._y;
            int nW = _cResMgr._infoGameBalls[_aHis_nImg[n]]._w;
            int nH = _cResMgr._infoGameBalls[_aHis_nImg[n]]._h;
            // Rescales about the canvas centre and the throw start, centres the sprite
            // horizontally, and raises it by a quarter of its height.
            int nX = _GM.getDrawer().getCanvasHW() + CONST.recalcGameVal(_aHis_nX[n] - _GM.getDrawer().getCanvasHW()) - (nW >> 1);
            int nY = CONST.GAME_THROW_START_Y - CONST.recalcGameVal(CONST.GAME_THROW_START_Y - _aHis_nY[n]) - (nH >> 2);
            drawer.drawImagePart(_cResMgr._imgGameBalls, nX, nY, Graphics.TOP|Graphics.LEFT, nSx, nSy, nW, nH);
				
		    return true;
		}
				
		// Any index outside the recorded history returns false, with nothing drawn.
		return false;
	}
	
	public int getAction()
	{
		return _nAction;
	}
	
	public int getCurLaneWidth(int nY)
	{
		return (CONST.GAME_THROW_START_W - CONST.GAME_THROW_END_W) * (nY - (CONST.GAME_THROW_START_Y - CONST.GAME_THROW_TOT_H)) / CONST.GAME_THROW_TOT_H + CONST.GAME_THROW_END_W;
	}
	
	public int getFinalTX()
	{
		return _nTX + _nSpnAddTX;
	}
	
	public int getHisImgIdx(int n)
	{
		if (n >= 0 && n < _nHisCount)
		    return _aHis_nImg[n];
		else 
		    return 0;
	}
	
	public int getHisX(int n)
	{
		if (n >= 0 && n < _nHisCount)
		    return _aHis_nX[n];
		else 
		    return 0;
	}
	
	public int getHisY(int n)
	{
		if (n >= 0 && n < _nHisCount)
		    return _aHis_nY[n];
		else 
		    return 0;
	}
	
	public byte getPower()
	{
		return _nPow;
	}
	
	public int getSpin()
	{
		return _nSpn;
	}
	
	public int getSpnRunFrame()
	{
		return _nSpnRunFrame;
	}
	
	public int getSpnRunTotalFrame()
	{
		return _nSpnRunFrameTotal;
	}
	
	public int getX()
	{
		return _nX;
	}
	
	public void initialize(int nX, int nY, int nTX, int nTY, byte nPow, int nSpn)
	{
		_nX = nX;
		_nY = nY;
		_nTX = nTX;
		_nTY = nTY;
		_nPow = nPow;
		_nSpn = nSpn;
		// Speed grows with power: power 10 gives 10*6/10 + 4 = 10 pixels per frame.
		_nDY = nPow * 6 / 10 + 4;
		_nSpnOriTX = CONST.GAME_THROW_END_W * nSpn / CONST.MAX_SPIN;
		_nSpnAddTX = 0;
		// The spin curve reaches its full offset after a quarter of the lane height, in frames.
		_nSpnRunFrameTotal = CONST.GAME_THROW_TOT_H / 4;
		_nSpnRunFrame = 0;
		_nAction = BALL_STATUS_NORMAL;
		
		procImage(_nY);
		
		setAlive(true);
		
		initHistory();
	}
	
	public boolean proc()
	{
		// Steps go on while the ball, raised by a quarter of its height, is still more than one
		// step short of the check line.
		if (_nY - (_nH >> 2) > CONST.GAME_THROW_START_Y - CONST.GAME_THROW_CHECK_H - _nDY)
		{
			if (_nAction == BALL_STATUS_NORMAL)
			{
				_nSpnRunFrame++;
			    // Quadratic growth, as in GameBall.proc, but with no upper limit on the frame
			    // count, so after _nSpnRunFrameTotal frames the offset keeps growing past 2 ×
			    // _nSpnOriTX.
			    _nSpnAddTX = _nSpnOriTX * 2 * (_nSpnRunFrame * _nSpnRunFrame) / (_nSpnRunFrameTotal * _nSpnRunFrameTotal);
				// Once the target Y is reached, _nDX keeps its last value, so the ball keeps the
				// same sideways step.
				if (_nTY < _nY - _nDY)
					_nDX = CONST.getLineFluentX(_nX, _nY, _nTX + _nSpnAddTX, _nTY, _nY - _nDY);
				_nX += _nDX;
				_nY -= _nDY;
				
				procImage(_nY);
				int nHW = getCurLaneWidth(_nY) >> 1;
				// Crossing either lane edge moves the ball just outside that edge and switches it
				// to the matching gutter state.
				if (_nX + 1 < _GM.getDrawer().getCanvasHW() - nHW)
				{
					_nX = _GM.getDrawer().getCanvasHW() - nHW - _nW - 2;
					_nAction = BALL_STATUS_G_LEFT;
				}
				else if (_nX - 1 > _GM.getDrawer().getCanvasHW() + nHW)
				{
					_nX = _GM.getDrawer().getCanvasHW() + nHW + 2;
					_nAction = BALL_STATUS_G_RIGHT;
				}
			}
			else if (_nAction == BALL_STATUS_G_LEFT)
			{
				_nY -= _nDY;
				procImage(_nY);
				// In a gutter the ball follows the lane edge, offset by half its current sprite
				// width.
				_nX = _GM.getDrawer().getCanvasHW() - (getCurLaneWidth(_nY) >> 1) - (_nW >> 1);
			}
			else if (_nAction == BALL_STATUS_G_RIGHT)
			{
				_nY -= _nDY;
				procImage(_nY);
				_nX = _GM.getDrawer().getCanvasHW() + (getCurLaneWidth(_nY) >> 1) + (_nW >> 1);
			}
			
			// Every step taken is recorded, whatever the action state.
			setHistory();
			
			return true;
		}
		
		return false;
	}
	
	public void setAlive(boolean p)
	{
		_bAlive = p;
	}
}
