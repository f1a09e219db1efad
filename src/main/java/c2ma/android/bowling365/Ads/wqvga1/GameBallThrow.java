/*
 * Simulates the ball in the throw view. initialize sets the start, target, power and spin, and
 * each proc call advances one frame. During a frame the ball moves up the lane with a quadratic
 * spin drift, switches into a gutter when it crosses a lane edge, and picks an image by height;
 * each moved frame's image, x and y are recorded in history arrays. proc returns false once the
 * ball reaches the top of the check zone. draw replays a recorded frame scaled to screen, and the
 * getters expose history, final target and drift progress.
 */
package c2ma.android.bowling365.Ads.wqvga1;

import javax.microedition.lcdui.Graphics;

class GameBallThrow {
	static final int MAX_HISTORY = 50;
	
	/**
	 * These are the values _nAction takes: rolling, left gutter and right gutter.
	 */
	static final int BALL_STATUS_NORMAL = 0;
	static final int BALL_STATUS_G_LEFT = 1;
	static final int BALL_STATUS_G_RIGHT = 2;
	
	private int _nX, _nY, _nTX, _nTY, _nW, _nH;
	private int _nDX, _nDY, _nImgNum, _nSpn;
	private byte _nAction;
    private int _nSpnOriTX, _nSpnAddTX, _nSpnRunFrame, _nSpnRunFrameTotal;
    private byte _nPow;
    private boolean _bAlive;
    private int _aHis_nImg[] = new int[MAX_HISTORY];
    private int _aHis_nX[] = new int[MAX_HISTORY];
    private int _aHis_nY[] = new int[MAX_HISTORY];
    private int _nHisCount;
    
	private GlobalManager _GM;
	private ResManager _cResMgr;
	
	public GameBallThrow() {
		_GM = GlobalManager.getInstance();
		_cResMgr = _GM.getResourceManager();
	}
	
    public void initialize(int nX, int nY, int nTX, int nTY, byte nPow, int nSpn) {
        _nX = nX; _nY = nY;
        _nTX = nTX; _nTY = nTY;
        _nPow = nPow;
        _nSpn = nSpn;
        // Vertical speed grows with power: power 10 gives 4 + 60/10 = 10 units per frame.
        _nDY = 4+(int)(_nPow*6/10);
        // A spin equal to MAX_SPIN gives a base drift of GAME_THROW_END_W.
        _nSpnOriTX = CONST.GAME_THROW_END_W * nSpn / CONST.MAX_SPIN;
        _nSpnAddTX = 0;
        // The drift runs for one frame per four units of lane height; GAME_THROW_TOT_H must be at
        // least 4, or the division in proc is by zero.
        _nSpnRunFrameTotal = CONST.GAME_THROW_TOT_H / 4;
        _nSpnRunFrame = 0;
        _nAction = BALL_STATUS_NORMAL;
        
        // Chooses the starting image, and its width and height for edge checks, before any frame
        // runs.
        procImage(_nY);
        
        setAlive(true);
        initHistory();
    }
    
    public int getSpin() { return _nSpn; }
    public byte getPower() { return _nPow; }
    public int getX() { return _nX; }
    public int getFinalTX() { return _nTX + _nSpnAddTX; }
    public int getAction() { return _nAction; }
    public int getSpnRunFrame() { return _nSpnRunFrame; }
    public int getSpnRunTotalFrame() { return _nSpnRunFrameTotal; }
    
    public void setAlive(boolean bAlive) { _bAlive = bAlive; }
    private void initHistory() { _nHisCount = 0; }
    public int getHisImgIdx(int nIdx) {
        // Out-of-range indices give 0 rather than throwing.
        if(nIdx >= 0 && nIdx < _nHisCount) return _aHis_nImg[nIdx]; else return 0;
    }
    public int getHisX(int nIdx) {
        if(nIdx >= 0 && nIdx < _nHisCount) return _aHis_nX[nIdx]; else return 0;
    }
    public int getHisY(int nIdx) {
        if(nIdx >= 0 && nIdx < _nHisCount) return _aHis_nY[nIdx]; else return 0;
    }
    private void setHistory() {
        // At most MAX_HISTORY - 1 frames are kept; once full, later frames go unrecorded and draw
        // stops at that count.
        if(_nHisCount+1 < MAX_HISTORY) {
            _aHis_nImg[_nHisCount] = _nImgNum;
            _aHis_nX[_nHisCount] = _nX;
            _aHis_nY[_nHisCount] = _nY;
            ++_nHisCount;
        }
    }
	
    public boolean proc() {
        boolean bShouldThrow = true;

        // The throw ends when y less a quarter of the ball height is within one step of the check
        // zone's top; that call neither moves the ball nor records history.
        if(_nY - (_nH>>2) <= CONST.GAME_THROW_START_Y - CONST.GAME_THROW_CHECK_H - _nDY) {
        	bShouldThrow = false;
        } else {
	        if(_nAction == BALL_STATUS_NORMAL) {
	            ++_nSpnRunFrame;
	            // Drift is ori*2*f²/T²: with ori 8, T 16 and frame 8 it is 8*2*64/256 = 4, and 16
	            // at frame T. The frame count is not capped, so drift keeps growing past T.
	            _nSpnAddTX = _nSpnOriTX*2*(_nSpnRunFrame*_nSpnRunFrame)/(_nSpnRunFrameTotal*_nSpnRunFrameTotal);
	            
	            // _nDX is recomputed only while the target is above the next y; after that the
	            // last step keeps being applied.
	            if(_nTY < _nY - _nDY) _nDX = CONST.getLineFluentX(_nX, _nY, _nTX+_nSpnAddTX, _nTY, _nY-_nDY);
	            _nX += _nDX;
	            _nY -= _nDY;
	
	            procImage(_nY);
	
	            int nCurLaneWidth = getCurLaneWidth(_nY) >> 1;
	            // Past either edge the ball is placed just outside it, and the gutter branch takes
	            // over from the next frame.
	            if(_nX + 1 < _GM.getDrawer().getCanvasHW() - nCurLaneWidth) {
	                _nX = _GM.getDrawer().getCanvasHW() - nCurLaneWidth - _nW - 2;
	                _nAction = BALL_STATUS_G_LEFT;
	            } else if(_nX - 1 > _GM.getDrawer().getCanvasHW() + nCurLaneWidth) {
	                _nX = _GM.getDrawer().getCanvasHW() + nCurLaneWidth + 2;
	                _nAction = BALL_STATUS_G_RIGHT;
	            }
	        } else if(_nAction == BALL_STATUS_G_LEFT) {
	            _nY -= _nDY;
	            procImage(_nY);
	            // In a gutter, x follows the lane edge, shifted outward by half the ball width.
	            _nX = _GM.getDrawer().getCanvasHW() - (getCurLaneWidth(_nY)>>1) - (_nW>>1);
	        } else if(_nAction == BALL_STATUS_G_RIGHT) {
	            _nY -= _nDY;
	            procImage(_nY);
	            _nX = _GM.getDrawer().getCanvasHW() + (getCurLaneWidth(_nY)>>1) + (_nW>>1);
	        }
	        setHistory();
        }
        return bShouldThrow;
    }

    private int getImgIndex(int nY) {
        int nBallsImgSize = _cResMgr._infoGameBalls.length;
        // y maps linearly across the check zone: with GAME_THROW_CHECK_H 100 and 4 images, y 50
        // below the zone top gives 50*3/100 = 1; results outside the range are clamped to the
        // first or last image.
        int nSelectImg = (nY - (CONST.GAME_THROW_START_Y - CONST.GAME_THROW_CHECK_H)) * (nBallsImgSize-1) / CONST.GAME_THROW_CHECK_H;
        if(nSelectImg < 0) nSelectImg = 0; else if(nSelectImg >= nBallsImgSize) nSelectImg = nBallsImgSize - 1;
        return nSelectImg;
    }

    private void procImage(int nY) {
        int nSelectImg = getImgIndex(nY);
        
        // Width and height are reloaded only when the image index changes.
        if(_nImgNum != nSelectImg) {
            _nImgNum = nSelectImg;
            _nW = _cResMgr._infoGameBalls[_nImgNum]._w;
            _nH = _cResMgr._infoGameBalls[_nImgNum]._h;
        }
    }
    
    public boolean draw(Drawer GI, int nDrawIdx) {
        boolean bShouldDraw = true;

        if(nDrawIdx >= 0 && nDrawIdx < _nHisCount) {
        	int nImgX = _cResMgr._infoGameBalls[_aHis_nImg[nDrawIdx]]._x;
        	int nImgY = _cResMgr._infoGameBalls[_aHis_nImg[nDrawIdx]]._y;
        	int nImgW = _cResMgr._infoGameBalls[_aHis_nImg[nDrawIdx]]._w;
        	int nImgH = _cResMgr._infoGameBalls[_aHis_nImg[nDrawIdx]]._h;
        	// Offsets from the canvas centre and the lane start are rescaled by recalcGameVal; x
        	// is then centred on the image and y raised by a quarter of its height.
        	int nHisX = _GM.getDrawer().getCanvasHW() + CONST.recalcGameVal(_aHis_nX[nDrawIdx]-_GM.getDrawer().getCanvasHW()) - (nImgW >> 1);
        	int nHisY = CONST.GAME_THROW_START_Y - CONST.recalcGameVal(CONST.GAME_THROW_START_Y-_aHis_nY[nDrawIdx]) - (nImgH >> 2);
            
        	GI.drawImagePart(_cResMgr._imgGameBalls, nHisX, nHisY, Graphics.TOP|Graphics.LEFT, nImgX, nImgY, nImgW, nImgH);
        } else
        	bShouldDraw = false;
        return bShouldDraw;
    }
    
    public int getCurLaneWidth(int nCurY) {
        // Linear width by y: GAME_THROW_END_W at START_Y - TOT_H, rising to GAME_THROW_START_W at
        // START_Y.
        return (CONST.GAME_THROW_START_W - CONST.GAME_THROW_END_W)*(nCurY-(CONST.GAME_THROW_START_Y-CONST.GAME_THROW_TOT_H))/(CONST.GAME_THROW_TOT_H) + CONST.GAME_THROW_END_W;
    }

}
