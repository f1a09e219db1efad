/*
 * Simulates the ball during the throw phase on the near-lane view and records a per-frame path for
 * replay. initialize must run first. Each proc call then moves the ball upward by a
 * power-dependent step, steering x toward the aim point plus a quadratically growing spin drift,
 * and moves the ball onto a gutter track if it leaves the lane. Sprite frame and size follow the
 * ball's y through getImgIndex, and each moving step's image index and position are appended to
 * the history arrays. proc returns false once the ball has passed the check line; draw and the
 * getHis accessors read the stored frames back by index.
 */
package c2ma.android.bowling365.Ads.hvga1;

import javax.microedition.lcdui.Graphics;

class GameBallThrow
{
	// Game Status
    final static int BALL_STATUS_NORMAL = 0;
    final static int BALL_STATUS_G_LEFT = 1;
    final static int BALL_STATUS_G_RIGHT= 2;
    
    // History
    final static int                   MAX_HISTORY= 50;
    
    // 부모
    private GlobalManager              _GM;
    private ResManager                 _cResMgr;
    
    // 볼의 특수행
    private byte                       _nPow;                        /// 볼의 파워
    private int                        _nSpn;                        /// 볼의 스핀
    private boolean                    _bAlive;                      /// 볼의 보여짐 여부
    
    // Ball Info 
    private int                        _nX, _nY, _nW, _nH;           /// 볼의 현재좌표 및 폭, 높이
    /**
     * _nDX persists between proc calls, so once steering stops, the last horizontal step keeps
     * being applied.
     */
    private int                        _nDX, _nDY;                   /// 프레임당 이동량
    private int                        _nTX, _nTY;                   /// 설정된 목표의 조준점
    private int                        _nImgNum;                     /// 볼의 출력 이미지 번호
    private int                        _nSpnRunFrameTotal;
    private int                        _nSpnRunFrame;                /// 스핀 에니메이션
    private int                        _nSpnOriTX;                   /// 처음오므라 드는 값
    private int                        _nSpnAddTX;                   /// 스핀에 따라 오므라드는 X값
    
    private byte                       _nAction;            /// 볼의 진행 방향( 3가지 )
    
    // 저장하는 볼에 대한 히스토리
    private int                        _nHisCount;
    private int[]                      _aHis_nImg  = new int[MAX_HISTORY];
    private int[]                      _aHis_nX    = new int[MAX_HISTORY];
    private int[]                      _aHis_nY    = new int[MAX_HISTORY];
    
    // constructor
    public GameBallThrow()
	{
		this._GM    		= GlobalManager.getInstance();
		this._cResMgr       = this._GM.getResourceManager();
	}
    
    public void initialize( int nX, int nY,
    		                int nProjX, int nProjY,
    		                byte nPow,
    		                int nSpn )
    {
    	this._nX = nX; this._nY = nY;
    	this._nTX = nProjX; this._nTY = nProjY;
    	this._nPow = nPow;
    	this._nSpn = nSpn;
    	
    	// 이동하는 프레임의 변경정도 - 파워가 높을수록 더 많이 변화한다.
    	this._nDY = ( ( nPow * 6 ) / 10 ) + 4;
    	
    	// 스핀값을 이용하여 구한다.
    	this._nSpnOriTX = ( CONST.GAME_THROW_END_W * nSpn ) / CONST.MAX_SPIN; // spin 된 범위만큼 오므라드는 값
    	this._nSpnAddTX = 0;
    	// proc increments the spin frame with no cap, so past this total the drift keeps growing
    	// quadratically.
    	this._nSpnRunFrameTotal = CONST.GAME_THROW_TOT_H / 4;
    	this._nSpnRunFrame = 0;
    	
    	this._nAction = BALL_STATUS_NORMAL;
    	
    	// default image 를 세팅한다
    	this.procImage( this._nY );
    	
    	this.setAlive( true );
    	
    	this.initHistory();
    }
    
    public boolean proc()
    {
    	boolean bNeedDraw = true;
    	
    	// Moves only while y minus a quarter of the ball height is greater than the check line
    	// minus one step; otherwise nothing moves or is recorded and the caller is told drawing is
    	// over.
    	if( ( this._nY - ( this._nH >> 2 ) ) > CONST.GAME_THROW_START_Y - CONST.GAME_THROW_CHECK_H - this._nDY )
    	{
    		if( this._nAction == BALL_STATUS_NORMAL )
    		{
    			this._nSpnRunFrame ++;
    			// With a total of 10 frames and _nSpnOriTX 6, frame 5 adds 6*2*25/100 = 3 to the
    			// aim x.
    			this._nSpnAddTX = ( this._nSpnOriTX * 2 * ( this._nSpnRunFrame * this._nSpnRunFrame ) ) / ( this._nSpnRunFrameTotal * this._nSpnRunFrameTotal );
    			
    			// 다음 x, y 를 변경시켜 준다.
    			if( this._nTY < this._nY - this._nDY )
    			{
    				// getLineFluentX gives the horizontal step toward the spin-shifted aim point
    				// at the next y; once the aim y is reached, the previous _nDX is reused.
    				this._nDX = CONST.getLineFluentX( this._nX, this._nY,
    						                          this._nTX + this._nSpnAddTX,
    						                          this._nTY,
    						                          this._nY - this._nDY );
    			}
    			
    			this._nX += this._nDX; this._nY -= this._nDY;
    			
    			this.procImage( this._nY );
    			
    			int nW = this.getCurLaneWidth( this._nY );
    			// The one-unit margin allows touching the edge; beyond it, the ball is placed
    			// outside the lane and switches to a gutter state that stays until initialize runs
    			// again.
    			if( this._nX + 1 < this._GM.getDrawer().getCanvasHW() - ( nW >> 1 ) )
    			{
    				this._nX = this._GM.getDrawer().getCanvasHW() - ( nW >> 1 ) - this._nW - 2;
    				this._nAction = BALL_STATUS_G_LEFT;
    			}
    			else if( this._nX - 1 > this._GM.getDrawer().getCanvasHW() + ( nW >> 1 ) )
    			{
    				this._nX = this._GM.getDrawer().getCanvasHW() + ( nW >> 1 ) + 2;
    				this._nAction = BALL_STATUS_G_RIGHT;
    			}
    		}
    		else if( this._nAction == BALL_STATUS_G_LEFT )
    		{
    			this._nY -= this._nDY;
    			
    			this.procImage( this._nY );
    			// In the gutter, x tracks the narrowing lane edge, offset by half the ball width.
    			this._nX = this._GM.getDrawer().getCanvasHW()  - (this.getCurLaneWidth(_nY) >> 1)
    			                       - ( this._nW >> 1 );	
    		}
    		else if( this._nAction == BALL_STATUS_G_RIGHT )
    		{
    			this._nY -= this._nDY;
    			
    			this.procImage( this._nY );
    			this._nX = this._GM.getDrawer().getCanvasHW() + (this.getCurLaneWidth(_nY) >> 1) 
    			                       + ( this._nW >> 1 );
    		}
    		
    		// Each moving step is recorded, up to MAX_HISTORY - 1 entries.
    		this.setHistory();
    	}
    	else
    	    bNeedDraw = false;
    	
    	return bNeedDraw;
    }
    
    private int getImgIndex( int nY )
    {
    	int nImgLength = this._cResMgr._infoGameBalls.length;
    	// Maps y from the check line (index 0) down to GAME_THROW_START_Y (last index), then
    	// clamps; with 5 frames, a y halfway between gives (CHECK_H/2)*4/CHECK_H = 2.
    	int nImg = (( ( nY - ( CONST.GAME_THROW_START_Y - CONST.GAME_THROW_CHECK_H ) ) * ( nImgLength - 1 ) ) / 
    		         CONST.GAME_THROW_CHECK_H );
    	
	    if( nImg < 0 ) nImg = 0;
	    else if( nImg >= nImgLength ) nImg = nImgLength - 1;
	    
    	return nImg;
    }
    
    private void procImage( int nY )
    {
    	int nIndex = getImgIndex( nY );    	
    	// Width and height are reloaded only when the frame index changes.
    	if( this._nImgNum != nIndex )
    	{
    		this._nImgNum = nIndex;
    		this._nW = this._cResMgr._infoGameBalls[this._nImgNum]._w;
    	    this._nH = this._cResMgr._infoGameBalls[this._nImgNum]._h;
    	}
    }
    
    public int getAction() { return this._nAction; }
    
    private void initHistory()
    {
    	this._nHisCount = 0;
    }
    
    private void setHistory()
    {
    	if( this._nHisCount + 1 < MAX_HISTORY )
		{
    		this._aHis_nImg[this._nHisCount] = this._nImgNum;
			this._aHis_nX[this._nHisCount] = this._nX;
			this._aHis_nY[this._nHisCount] = this._nY;
			this._nHisCount++;
		}
    }
    
    /**
     * Out-of-range indices return 0 here and in getHisX/getHisY, which cannot be told apart from a
     * stored 0.
     */
    public int getHisImgIdx( int nIndex )
    {
    	int nImgIndex = 0;
    	if( nIndex >= 0 && nIndex < this._nHisCount )
    		nImgIndex = this._aHis_nImg[nIndex];
    	
    	return nImgIndex;
    }
    
    public int getHisX( int nIndex )
    {
    	int nHisX = 0;
    	if( nIndex >= 0 && nIndex < this._nHisCount )
    		nHisX = this._aHis_nX[nIndex];
    	
    	return nHisX;
    }
    
    public int getHisY( int nIndex )
    {
    	int nHisY = 0;
    	if( nIndex >= 0 && nIndex < this._nHisCount )
    		nHisY = this._aHis_nY[nIndex];
    	
    	return nHisY;
    }
    
    public boolean draw( Drawer g, int nIndex )
    {
    	boolean bNeedDraw = false;
    	if( nIndex >= 0 && nIndex < this._nHisCount )
		{
			short sx = this._cResMgr._infoGameBalls[this._aHis_nImg[nIndex]]._x;
			short sy = this._cResMgr._infoGameBalls[this._aHis_nImg[nIndex]]._y;
			short w = this._cResMgr._infoGameBalls[this._aHis_nImg[nIndex]]._w;
			short h = this._cResMgr._infoGameBalls[this._aHis_nImg[nIndex]]._h;
			
			// x is scaled around the canvas centre and y from the lane start line by
			// recalcGameVal; the sprite is centred horizontally and raised by a quarter of its
			// height, matching the quarter used in proc.
			int b_x = _GM.getDrawer().getCanvasHW() + CONST.recalcGameVal( _aHis_nX[nIndex] - _GM.getDrawer().getCanvasHW() ) - ( w >> 1 ); // 좌표를 재계산한다
			int b_y = CONST.GAME_THROW_START_Y - CONST.recalcGameVal(  CONST.GAME_THROW_START_Y  - _aHis_nY[nIndex] ) - (h >> 2); 
			
			g.drawImagePart( this._cResMgr._imgGameBalls, b_x, b_y, Graphics.LEFT | Graphics.TOP, sx, sy, w, h );
			
			bNeedDraw = true;
		}
    	
    	return bNeedDraw;
    }
    
    public void setAlive( boolean bAlive ) { this._bAlive = bAlive; }
    
    /**
     * Aim x including the spin drift built up so far.
     */
    public int getFinalTX() { return ( this._nTX + this._nSpnAddTX ); }
    public byte getPower() { return this._nPow; }
    public int getSpin() { return this._nSpn; }
    public int getX() { return this._nX; }
    public int getSpnRunFrame() { return this._nSpnRunFrame; }
    public int getSpnRunTotalFrame() { return this._nSpnRunFrameTotal; }
    
    public int getCurLaneWidth( int nY )
    {
		// Linear from GAME_THROW_END_W at the far end to GAME_THROW_START_W at GAME_THROW_START_Y;
		// widths 240 and 80 over a height of 160 give 160*80/160 + 80 = 160 at 80 units from the
		// far end.
		return ( ( CONST.GAME_THROW_START_W  - CONST.GAME_THROW_END_W ) * 
				 ( nY - ( CONST.GAME_THROW_START_Y - CONST.GAME_THROW_TOT_H ) ) ) / CONST.GAME_THROW_TOT_H + CONST.GAME_THROW_END_W;
    }
}
