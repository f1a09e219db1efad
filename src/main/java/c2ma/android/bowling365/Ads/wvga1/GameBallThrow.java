/*
 * Simulates the ball on the throw lane from release until it reaches the check line, recording
 * every step for replay. initialize sets position, target, power and spin and picks the first
 * sprite. Each proc call moves the ball up by a power-based step and bends it toward the target
 * plus a growing spin offset. At a lane edge it switches to a gutter state, and every step stores
 * the position and sprite index. draw and the getHis accessors read that history back, and proc
 * returns false once the ball is past the check line.
 */
package c2ma.android.bowling365.Ads.wvga1;

class GameBallThrow
{
	static final int BALL_STATUS_NORMAL		= 0;
	static final int BALL_STATUS_G_LEFT		= 1;
	static final int BALL_STATUS_G_RIGHT	= 2;
	
	private boolean _bAlive;
	
	private int _nSpnOriTX;
	private int _nSpnAddTX;
	private int _nSpnRunFrame;
	private int _nSpnRunFrameTotal;
	
	private int _nTX, _nTY;
	private int _nDX, _nDY;
	private int _nW, _nH;
	
	static final int MAX_HISTORY		= 50; // 최대 50개 까지만.
	private int _nHisCount;
	private int[] _aHis_nImg	= new int[MAX_HISTORY];
	private int[] _aHis_nX	= new int[MAX_HISTORY];
	private int[] _aHis_nY	= new int[MAX_HISTORY];
	
	private int _nX, _nY;
	private int _nSpn;
	private int _nImgNum;					
	private byte _nPow;
	private byte _nAction;
	
	private GlobalManager _GM;
	private ResManager _cResMgr;
	
	public GameBallThrow()
	{		
		_GM = GlobalManager.getInstance(); 
		_cResMgr = _GM.getResourceManager();
	}

	/**
	 * Maps Y within the check band to a sprite index: START_Y - CHECK_H gives 0, START_Y gives
	 * length-1, and values outside that range are clamped.
	 */
	private int getImgIndex(int nY)
	{
		int nImgIndex = (nY - (CONST.GAME_THROW_START_Y-CONST.GAME_THROW_CHECK_H))*(_cResMgr._infoGameBalls.length-1)/CONST.GAME_THROW_CHECK_H;
		
		if(nImgIndex < 0) nImgIndex = 0;
		else if(nImgIndex >= _cResMgr._infoGameBalls.length) nImgIndex = _cResMgr._infoGameBalls.length-1;
		
		return nImgIndex;
	}
	
	/**
	 * Linear in y, running from END_W at START_Y - TOT_H to START_W at START_Y.
	 */
	public int getCurLaneWidth(int y)
	{
		return (CONST.GAME_THROW_START_W - CONST.GAME_THROW_END_W)*(y-(CONST.GAME_THROW_START_Y-CONST.GAME_THROW_TOT_H))/(CONST.GAME_THROW_TOT_H)+CONST.GAME_THROW_END_W;
	}
	
	private void initHistory() { _nHisCount = 0; }

	private void procImage(int nY)
	{
		int nImgNum = getImgIndex(nY);
		
		// Width and height are refreshed only when the index changes, and proc uses them for the
		// edge clamps and the stop test.
		if( _nImgNum != nImgNum )
		{
			_nImgNum = nImgNum;
			_nW = _cResMgr._infoGameBalls[_nImgNum]._w;
			_nH = _cResMgr._infoGameBalls[_nImgNum]._h;
		}
	}

	private void setHistory()
	{
		// At most MAX_HISTORY-1 steps are kept, and later steps are dropped.
		if( _nHisCount + 1 < MAX_HISTORY )
		{
			_aHis_nImg[_nHisCount] = _nImgNum;
			_aHis_nX[_nHisCount] = _nX;
			_aHis_nY[_nHisCount] = _nY;
			
			_nHisCount++;
		}	
	}

	/**
	 * An out-of-range index returns 0 instead of throwing, and getHisX and getHisY behave the same
	 * way.
	 */
	public int getHisImgIdx(int nIndex)	
	{
		if( 0 <= nIndex && nIndex < _nHisCount )
		{
			return _aHis_nImg[nIndex];	
		}
		
		return 0;
	}

	public int getHisX(int nIndex)	
	{
		if( 0 <= nIndex && nIndex < _nHisCount )
		{
			return _aHis_nX[nIndex];	
		}
		
		return 0;
	}

	public int getHisY(int nIndex)	
	{
		if( 0 <= nIndex && nIndex < _nHisCount )
		{
			return _aHis_nY[nIndex];	
		}
		
		return 0;
	}

	public boolean draw(Drawer d, int nTotalCount)
	{
		if( 0 <= nTotalCount && nTotalCount < _nHisCount )
		{
			short sImgCX = _cResMgr._infoGameBalls[_aHis_nImg[nTotalCount]]._x;
			short sImgCY = _cResMgr._infoGameBalls[_aHis_nImg[nTotalCount]]._y;
			short sImgCW = _cResMgr._infoGameBalls[_aHis_nImg[nTotalCount]]._w;
			short sImgCH = _cResMgr._infoGameBalls[_aHis_nImg[nTotalCount]]._h;

			int nNewX = _GM.getDrawer().getCanvasHW()+CONST.recalcGameVal(_aHis_nX[nTotalCount]-_GM.getDrawer().getCanvasHW()) - (sImgCW >> 1);
			// Y is offset by a quarter of the sprite height, the same quarter that proc's stop
			// test uses.
			int nNewY = CONST.GAME_THROW_START_Y-CONST.recalcGameVal(CONST.GAME_THROW_START_Y-_aHis_nY[nTotalCount]) - (sImgCH >> 2);

			d.drawImagePart(_cResMgr._imgGameBalls, nNewX, nNewY, 20, sImgCX, sImgCY, sImgCW, sImgCH);
			
			return true;
		}
		
		return false;
	}

	
	public byte getPower() { return _nPow; }
	public int getX() { return _nX; }
	public int getSpin() { return _nSpn; }

	public int getAction() { return _nAction; }

	public void initialize(int nX, int nY, int nTX, int nTY, byte nPow, int nSpn)
	{
		_nX = nX;
		_nY = nY;

		_nTX = nTX;
		_nTY = nTY;

		_nPow = nPow;
		_nSpn = nSpn;
				
		// Step size grows with power: power 10 gives 10*6/10+4 = 10 per call, and power 0 still
		// gives 4.
		_nDY = nPow * 6 / 10 + 4;
		
		_nSpnOriTX = CONST.GAME_THROW_END_W * nSpn / CONST.MAX_SPIN;
		_nSpnAddTX = 0;
		// This spin curve starts at frame 0 and runs over TOT_H/4 frames.
		_nSpnRunFrameTotal = CONST.GAME_THROW_TOT_H / 4;
		_nSpnRunFrame = 0;

		_nAction = 0;
		
		procImage(_nY);
		setAlive(true);
		initHistory();
	}

	public void setAlive(boolean bAlive) { _bAlive = bAlive; }

	public int getSpnRunFrame() { return _nSpnRunFrame; }
	public int getSpnRunTotalFrame() { return _nSpnRunFrameTotal; }
	/**
	 * Target X including the current spin offset.
	 */
	public int getFinalTX() { return _nTX + _nSpnAddTX; }
	
	public boolean proc()
	{
		boolean bRet = true;
		// Keeps moving while the point a quarter of the ball's height above its Y has not crossed
		// the check line by a full step. Otherwise nothing moves and false is returned.
		if( (_nY - ((_nH)>>2)) > CONST.GAME_THROW_START_Y - CONST.GAME_THROW_CHECK_H - _nDY )			// 아직 던질수 있을때..
		{
			if( _nAction == 0 )
			{
				// This counter has no cap, so the offset keeps growing past 2*ori for as long as
				// the ball is still moving.
				_nSpnRunFrame++;
				
				_nSpnAddTX = _nSpnOriTX * 2 * (_nSpnRunFrame * _nSpnRunFrame) / (_nSpnRunFrameTotal * _nSpnRunFrameTotal);

				// When the target is no longer above the next step, the last _nDX is reused, so
				// the ball keeps its final slope.
				if( _nTY < _nY - _nDY )
				{
					_nDX = CONST.getLineFluentX(_nX, _nY, _nTX + _nSpnAddTX, _nTY, _nY - _nDY);
				}		
				
				_nX += _nDX;
				_nY -= _nDY;
				
				procImage(_nY);

				int nHalfLaneWidth = getCurLaneWidth(_nY)>>1;
				
				// Crossing a lane edge places the ball just outside that edge and switches to
				// gutter state 1 or 2, while Y is left as it is.
				if( _nX+1 < _GM.getDrawer().getCanvasHW() - nHalfLaneWidth )
				{
					_nX = _GM.getDrawer().getCanvasHW() - nHalfLaneWidth - _nW - 2; 
					
					_nAction = 1;
				}
				else if( _nX-1 > _GM.getDrawer().getCanvasHW() + nHalfLaneWidth )
				{
					_nX = _GM.getDrawer().getCanvasHW() + nHalfLaneWidth + 2;
				
					_nAction = 2;
				}
			}
			else if( _nAction == 1 )
			{
				_nY -= _nDY;
				procImage(_nY);
				// In the gutter, X tracks the lane edge at the new Y and is shifted outward by
				// half the current sprite width.
				_nX = _GM.getDrawer().getCanvasHW() - (getCurLaneWidth(_nY)>>1) - (_nW>>1);
			}
			else if( _nAction == 2 )
			{
				_nY -= _nDY;
				procImage(_nY);
				_nX = _GM.getDrawer().getCanvasHW() + (getCurLaneWidth(_nY)>>1) + (_nW>>1);
			}
			
			// Each move, gutter moves included, is recorded with its sprite index.
			setHistory();
		}
		else
		{
			bRet = false;
		}
		
		return bRet;
	}
	
}
