/*
 * Moves a bowling ball up the pin-action lane one step at a time and replays its recorded path on
 * screen. After initialize, proc advances a spin offset that moveUnitVector adds to the steering
 * target. moveUnitVector also moves the ball and switches to a gutter state at the lane edges.
 * setHistory stores the current position, and draw later paints any stored entry through CONST's
 * pin-action scaling. Y decreases as the ball moves toward the pins, and setCrashFrame marks the
 * history index of the first collision.
 */
package c2ma.android.bowling365.Ads.wvga1;

import javax.microedition.lcdui.Image;

class GameBall
{
	private int _nSpnRunFrame;
	private int _nSpnRunFrameTotal;
	private int _nSpnOriTX;
	private int _nSpnAddTX;
	private int _nTX, _nTY;
	private int _nDY;
	
	static final int MAX_HISTORY		= 50; // 최대 50개 까지만.
	private int _nHisCount;
	private int[] _aHis_nX	= new int[MAX_HISTORY];
	private int[] _aHis_nY	= new int[MAX_HISTORY];
	
	public int _nIndex;
	public int _nX, _nY;
	public int _nW, _nH;
	public int _nPreX, _nPreY;
	public int _nPreW, _nPreH;
	public int _nSpn;
	public int _nCrashFrame;				// 충돌 되는 시점의 히스토리 Index
	public int _nCollision;
	public int _nAct;						// 0: 정상, 1: 왼쪽 거터, 2: 오른쪽 거터
	
	public int _nRealW, _nRealH;
	public int _nImgNum;					
	public Image _imgBalls;
	public ImageInfo _infoBall;
	public byte _nPow;
	
	private boolean _bShow;		// 화면에 보여야할것인지 아닌것인지...
	
	private GlobalManager _GM;
	private ResManager _cResMgr;

	public GameBall()
	{		
		_GM = GlobalManager.getInstance(); 
		_cResMgr = _GM.getResourceManager();
	}

	/**
	 * Lane width changes linearly with y: y = START_Y - TOT_H gives END_W and y = START_Y gives
	 * START_W, with integer division truncating points in between.
	 */
	private int getCurLaneWidth(int y)
	{
		return (CONST.GAME_PINACT_START_W - CONST.GAME_PINACT_END_W)*(y-(CONST.GAME_PINACT_START_Y-CONST.GAME_PINACT_TOT_H))/(CONST.GAME_PINACT_TOT_H)+CONST.GAME_PINACT_END_W;
	}
	
	private void initHistory() { _nHisCount = 0; }

	private void savePrevious()
	{
		_nPreX = _nX;
		_nPreY = _nY;
		_nPreW = _nW;
		_nPreH = _nH;
	}

	/**
	 * Indexes from 0 to _nHisCount-1 are drawn and return true. Any other index below _nHisCount +
	 * 15, negatives included, returns true without drawing, and the rest return false.
	 */
	public boolean draw(Drawer d, int nTotalCount)
	{
		if( 0 <= nTotalCount && nTotalCount < _nHisCount )
		{
			short sImgCX = _infoBall._x;
			short sImgCY = _infoBall._y;
			short sImgCW = _infoBall._w;
			short sImgCH = _infoBall._h;

			int nNewX = _GM.getDrawer().getCanvasHW()+CONST.recalcPinactXVal(_aHis_nX[nTotalCount]-_GM.getDrawer().getCanvasHW()) - (sImgCW >> 1);
			int nNewY = CONST.GAME_PINACT_START_Y - CONST.recalcPinactYVal(CONST.GAME_PINACT_START_Y-_aHis_nY[nTotalCount]) - (sImgCH >> 1);

			d.drawImagePart(_imgBalls, nNewX, nNewY, 20, sImgCX, sImgCY, sImgCW, sImgCH);
			
			return true;
		}
		else
		{
			if( nTotalCount < _nHisCount + 15 )
			{
				return true;
			}
		}
		
		return false;
	}

	public void initialize(int nX, int nY, int nTX, int nTY, int spnRunFrame, int spnRunFrameMax, byte nPow, int nSpn, int nAct)
	{
		_nX = nX;
		_nY = nY;

		_nTX = nTX;
		_nTY = nTY;

		// Power is also how far the ball is pushed back down when it enters a gutter in
		// moveUnitVector.
		_nPow = nPow < 4 ? (byte) 4 : nPow; 	// 공의 파워는 낮지 않게 주어야한다.
		_nSpn = nSpn;
		_nAct = nAct;

		_nImgNum = 3;
		_imgBalls = _cResMgr._imgGameBalls;
		_infoBall = _cResMgr._infoGameBalls[_nImgNum];
		
		_nW = 18;
		_nH = 18;

		_nRealW = _infoBall._w;
		_nRealH = _infoBall._h;

		_nDY = 2;
		
		// Scales the far lane width by nSpn/MAX_SPIN, and proc eases the offset from 0 up to twice
		// this value.
		_nSpnOriTX = CONST.GAME_PINACT_END_W * nSpn / CONST.MAX_SPIN;
		_nSpnAddTX = 0;
		_nSpnRunFrameTotal = CONST.GAME_THROW_TOT_H * CONST.GAME_PINACT_END_W / CONST.GAME_THROW_END_W / (_nDY*4);
		// Starts the spin curve at the same fraction spnRunFrame/spnRunFrameMax of its length, so
		// 3 of 6 starts it halfway. spnRunFrameMax must not be zero.
		_nSpnRunFrame = _nSpnRunFrameTotal * spnRunFrame/spnRunFrameMax;

		_nIndex = 0;
		_nCollision = 0;
		// -1 means no collision yet, because setCrashFrame only records the first one.
		_nCrashFrame = -1;
		
		setShow(true);

		initHistory();
		savePrevious();
	}

	public void setShow(boolean bShow) { _bShow = bShow; }
	public boolean isShow() { return _bShow; }
	public boolean isCrashFrame(int nFrame) { return _nCrashFrame == nFrame; }

	public void setProjectionX(int nMove) { _nTX += nMove; }

	public void setCrashFrame() 
	{
		if( _nCrashFrame == -1 )
		{
			_nCrashFrame = _nHisCount;
		}
	}
	
	public void setHistory()
	{
		// Recording stops once MAX_HISTORY-1 entries are stored, and later positions are dropped
		// rather than overwritten.
		if( _nHisCount + 1 < MAX_HISTORY )
		{
			_aHis_nX[_nHisCount] = _nX;
			_aHis_nY[_nHisCount] = _nY;
			
			_nHisCount++;
		}	
	}

	public void proc()
	{
		if( _nSpnRunFrame < _nSpnRunFrameTotal )
		{
			_nSpnRunFrame++;
			// Quadratic ease computed in integers as 2*ori*(f/T)^2. With ori 10 and T 10, f 5
			// gives 10*2*25/100 = 5 and f = T gives 20. The counter stops at T, so the offset then
			// stays fixed.
			_nSpnAddTX = _nSpnOriTX * 2 * (_nSpnRunFrame * _nSpnRunFrame) / (_nSpnRunFrameTotal * _nSpnRunFrameTotal);
		}
	}
	
	
	private void checkEndOfLane()
	{
		// Once the ball's bottom edge passes the far end of the lane, it is parked just beyond
		// that end and hidden.
		if( _nY + _nH < CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_TOT_H )
		{
			_nY = CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_TOT_H - _nH;

			setShow(false);
		}
	}
	
	
	public void moveUnitVector()
	{
		if( _nAct == 0 )
		{
			// Steers only while the target is still above the next step; after that X stays
			// unchanged and the ball runs straight.
			if( _nTY < _nY - _nDY )
			{
				_nX += CONST.getLineFluentX(_nX, _nY, _nTX + _nSpnAddTX, _nTY, _nY - _nDY);
			}
			
			_nY -= _nDY;
			
			int nHalfLaneWidth = getCurLaneWidth(_nY)>>1;
			
			// Leaving either lane edge moves the ball back down by power+2, places it just outside
			// that edge and switches to gutter state 1 or 2.
			if( _nX+1 < _GM.getDrawer().getCanvasHW() - nHalfLaneWidth )
			{
				_nY += _nPow+2;
				_nX = _GM.getDrawer().getCanvasHW() - nHalfLaneWidth - _nW - 2; 
				
				_nAct = 1;
			}
			else if( _nX-1 > _GM.getDrawer().getCanvasHW() + nHalfLaneWidth )
			{
				_nY += _nPow+2;
				_nX = _GM.getDrawer().getCanvasHW() + nHalfLaneWidth + 2;
			
				_nAct = 2;
			}
		}
		else if( _nAct == 1 )
		{
			_nY -= _nDY;
			// In a gutter, X follows the lane edge at the new Y and is shifted outward by an
			// eighth of the lane width at START_Y.
			_nX = _GM.getDrawer().getCanvasHW() - (getCurLaneWidth(_nY)>>1) - (getCurLaneWidth(CONST.GAME_PINACT_START_Y)>>3);
		}
		else if( _nAct == 2 )
		{
			_nY -= _nDY;
			_nX = _GM.getDrawer().getCanvasHW() + (getCurLaneWidth(_nY)>>1) + (getCurLaneWidth(CONST.GAME_PINACT_START_Y)>>3);
		}
		
		checkEndOfLane();
		savePrevious();
	}
	
}
