/*
 * Simulates a bowling ball rolling up the pin-area lane and replays its recorded path for drawing.
 * initialize must run first: it sets the start point, aim point, power, spin and direction state.
 * After that, proc advances a quadratic spin drift, and moveUnitVector adds that drift to the aim
 * x while stepping the ball upward, switching to a gutter track once the ball crosses a lane edge.
 * Positions are stored only when setHistory is called. draw renders a stored frame through the
 * CONST pin-area projection, and setCrashFrame marks the first stored frame at which a crash was
 * reported.
 */
package c2ma.android.bowling365.Ads.hvga1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameBall
{
   // 게임 프로세스와 관련된 상수
	
	// history 정보에 대한 정의
	final static int MAX_HISTORY 			= 50;
	
	// 부모
	private GlobalManager              _GM;
	private ResManager                 _cResMgr;
	
	public int                  	   _nIndex;
	
	public Image                       _imgBalls;                          /// 볼 제품에 대한 애니 이미지
	public ImageInfo                   _infoBall;
	public int                         _nImgNum;
	
	// 볼의 속도 및 방향, 출발위치 설정
	public byte                        _nPow;                             /// 볼의 파워
	public int                         _nSpn;                             /// 볼의 스핀
	private boolean                    _bShow;                            /// 볼의 보여짐 여부
	
	public int                         _nX, _nY;                          /// 현재의 볼의 위치
	public int                         _nW, _nH;                          /// 볼의 폭, 높이
	public int                         _nRealW, _nRealH;                  /// 볼의 폭, 높이
	public int                         _nPreX, _nPreY;                    /// 이전의 볼의 위치
	public int                         _nPreW, _nPreH;                    /// 볼의 폭, 높이
	private int                        _nTX, _nTY;                        /// 설정된 목표의 조준점
	
	/**
	 * Vertical step per move, fixed at 2 by initialize; each moveUnitVector call raises the ball
	 * by this much before any gutter push-back.
	 */
	private int      				   _nDY;			
	private int                        _nSpnRunFrameTotal;
	private int                        _nSpnRunFrame;                     // 스핀 에니메이션
	private int                        _nSpnOriTX;                        // 처음오므라 드는 값
	private int                        _nSpnAddTX;                        // 스핀에 따라 오므라드는 X값
	
	public int                         _nAct;                             /// 볼의 진행 방향( 3가지 )
	
	/**
	 * Stays -1 until setCrashFrame stores the history count current at the first crash; later
	 * calls leave it unchanged.
	 */
	public int                         _nCrashFrame;
	
	public int                         _nCollision;                       // 1 이면 파인 0 이면 안파임
	
	// history에 대한 변수
	private int                        _nHisCount;
	/**
	 * Filled by setHistory; at most MAX_HISTORY - 1 entries are used because the guard keeps one
	 * slot free.
	 */
	private int[]                      _aHis_nX      = new int[MAX_HISTORY];
	private int[]                      _aHis_nY      = new int[MAX_HISTORY];
	
	
	public GameBall()
	{
		this._GM    		= GlobalManager.getInstance();
		this._cResMgr       = this._GM.getResourceManager();
	}
	
	public void initialize( int nX, int nY,
			         int nProjX, int nProjY,
			         int nThrow, int nMaxThrowTime,
			         byte nPow,
			         int nSpn,
			         int nAct )
	{
		_nX = nX; _nY  = nY;
		_nTX= nProjX; _nTY = nProjY;
		// Power below 4 is raised to 4; power also sets how far the ball drops back when it enters
		// a gutter.
		_nPow = (nPow < 4 ? 4 : nPow);
		_nSpn = nSpn;
		_nAct = nAct;
		
		_nImgNum = 3;        // initial image	
		_imgBalls	= this._cResMgr._imgGameBalls;
		_infoBall = this._cResMgr._infoGameBalls[_nImgNum];
		// The movement size stays 18 whatever sprite is drawn, while _nRealW/_nRealH take the
		// sprite's actual size.
		_nW = 18; _nH = 18; // this size will not changed
		_nRealW = _infoBall._w; _nRealH = _infoBall._h;
		
		_nDY = 2; 
		
		_nSpnOriTX = CONST.GAME_PINACT_END_W * nSpn / CONST.MAX_SPIN;
		_nSpnAddTX = 0;
		// Curve length scales the throw-lane height by the pin-area to throw-area width ratio,
		// then divides by four 2-unit steps.
		_nSpnRunFrameTotal = CONST.GAME_THROW_TOT_H * CONST.GAME_PINACT_END_W / CONST.GAME_THROW_END_W / ( _nDY * 4 );
		// The curve resumes part-way, in proportion to nThrow/nMaxThrowTime: with a total of 20,
		// nThrow 5 and nMaxThrowTime 10, it restarts at frame 10.
		_nSpnRunFrame = ( _nSpnRunFrameTotal * nThrow ) / nMaxThrowTime;
		
		_nIndex = 0;
		
		_nCollision = 0;
		
		_nCrashFrame = -1;
		
		setShow( true );
		
		initHistory();
		
		savePrevious();	
	}
	
	public boolean draw( Drawer g, int nIndex )
	{
		boolean bOk = true;
		if( nIndex >= 0 && nIndex < _nHisCount )
		{
			short sx = _infoBall._x, sy = _infoBall._y;
			short w = _infoBall._w,  h = _infoBall._h;
			
			// Stored points are in lane coordinates; x is projected relative to the canvas centre
			// and y relative to the lane start line, then both are shifted so the sprite is
			// centred.
			int b_x = _GM.getDrawer().getCanvasHW() + CONST.recalcPinactXVal( _aHis_nX[nIndex] - _GM.getDrawer().getCanvasHW() ); // 좌표를 재계산한다
			int b_y = CONST.GAME_PINACT_START_Y - CONST.recalcPinactYVal(  CONST.GAME_PINACT_START_Y  - _aHis_nY[nIndex] ); 
			
			b_x -= ( w >> 1 );
			b_y -= ( h >> 1 );
			
			g.drawImagePart( _imgBalls, b_x, b_y, Graphics.LEFT | Graphics.TOP, sx, sy, w, h );
			
			bOk = true;
		}
		else if( nIndex < _nHisCount + 15 )
		{
			// 히스토리 이후 15 프레임 동안은 계속 그리는 중으로 본다
		}
		else
			bOk = false;
		
		return bOk;
	}
	
	public boolean isShow() { return _bShow; }
	
	public void setShow( boolean bShow ) { _bShow = bShow; }
	
	public boolean isCrashFrame( int nFrame ) { return ( _nCrashFrame == nFrame ); }
	
	private void checkEndOfLane()
	{
		// Once the ball's bottom edge passes the far end of the lane, the ball is pinned there and
		// hidden.
		if( ( _nY  + _nH ) < CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_TOT_H )
		{
			_nY = CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_TOT_H - _nH;
			setShow( false );
		}
	}
	
	public void setProjectionX( int nX ) 
	{
		_nTX += nX;
	}
	
	private int getCurLaneWidth( int nY )
	{
		// Linear from GAME_PINACT_END_W at the far end (START_Y - TOT_H) to GAME_PINACT_START_W at
		// START_Y; for example, widths 200 and 100 over a height of 100 give 150 halfway.
		int nWidth = ( CONST.GAME_PINACT_START_W - CONST.GAME_PINACT_END_W ) * ( nY - ( CONST.GAME_PINACT_START_Y - CONST.GAME_PINACT_TOT_H ) ) 
		             / CONST.GAME_PINACT_TOT_H +
		             CONST.GAME_PINACT_END_W;
		return nWidth;
	}
	
	private void initHistory()
	{
		_nHisCount = 0;
	}
	
	public void setHistory()
	{
		// When full, further positions are dropped silently and draw treats their indices as past
		// the end.
		if( _nHisCount + 1 < MAX_HISTORY )
		{
			_aHis_nX[_nHisCount] = _nX;
			_aHis_nY[_nHisCount] = _nY;
			_nHisCount++;
		}
	}
	
	public void setCrashFrame() 
	{ 
		if( _nCrashFrame == -1 )
		{
			_nCrashFrame = _nHisCount; 
		}
	}
	
	private void savePrevious() 
	{
		_nPreX = _nX; 
		_nPreY = _nY;
		_nPreW = _nW;
		_nPreH = _nH;
	}
	
	public void proc()
	{
		if( _nSpnRunFrame < _nSpnRunFrameTotal )
		{
			_nSpnRunFrame++;
			// Quadratic easing: with _nSpnOriTX 6 and a total of 10, frame 5 gives 6*2*25/100 = 3
			// and frame 10 gives 12, so the drift settles at twice the initial value.
			_nSpnAddTX = _nSpnOriTX * 2 * ( _nSpnRunFrame * _nSpnRunFrame ) / ( _nSpnRunFrameTotal * _nSpnRunFrameTotal );
		}
	}
	
	public void moveUnitVector()
	{
		// 현재의 선상에 대한 체크를 한다.
		if( _nAct == 0 ) // 앞으로 나가는 단계
		{   
			// x is steered only while the aim point is still beyond the next y; past it, x stays
			// fixed and the ball rolls straight.
			if( _nTY < _nY - _nDY )
			{
				_nX += CONST.getLineFluentX( _nX, _nY, 
						                     _nTX+_nSpnAddTX, 
						                     _nTY, 
						                     _nY - _nDY ); // 한단계씩 이동하는 값	
			}
			
			_nY -= _nDY;
			
			int nW = getCurLaneWidth(_nY);  // w값을 이용하여 계산에 x값이 벗어나는지 아닌지 계산한다.
			// The one-unit margin lets the ball touch the lane edge without falling into the
			// gutter.
			if( _nX + 1 < _GM.getDrawer().getCanvasHW() - ( nW >> 1 ) )
			{
				// Entering a gutter pushes the ball back down by power + 2 and snaps it just
				// outside the lane edge; _nAct keeps it on the gutter track until initialize runs
				// again.
				_nY += ( _nPow + 2 );  			
				_nX = _GM.getDrawer().getCanvasHW() - ( nW >> 1 ) - _nW  - 2 ;
				_nAct = 1;
			}
			else if( _nX - 1 > _GM.getDrawer().getCanvasHW() + ( nW >> 1 ) )
			{
				_nY += ( _nPow + 2 );
				_nX = ( nW >> 1 ) + _GM.getDrawer().getCanvasHW() + 2;
				_nAct = 2;
			}
		}
		else if( _nAct == 1 ) // 라인에서 벗어나는 상태에서의 로직처리 ( 왼쪽 라인 벗어남 )
		{
			_nY -= _nDY;
			// The gutter line sits one eighth of the near-end lane width outside the current lane
			// edge, so it narrows along with the lane.
			_nX = _GM.getDrawer().getCanvasHW() - ( getCurLaneWidth(_nY) >> 1 ) - ( getCurLaneWidth( CONST.GAME_PINACT_START_Y ) >> 3 );
			
		}
		else if( _nAct == 2 ) // 라인에서 벗어나는 상태에서의 로직처리 ( 오른쪽 라인 벗어남 )
		{
			_nY -= _nDY;
			_nX = _GM.getDrawer().getCanvasHW() + ( getCurLaneWidth(_nY) >> 1 ) + ( getCurLaneWidth( CONST.GAME_PINACT_START_Y ) >> 3 );
		}

		// check end of screen
		checkEndOfLane();
		savePrevious();
	}
}
