/*
 * Loads and plays a palette-based dot animation from a script read through CONST.openScript.
 * loadMotions parses, in order, the palette, the symbol bitmaps, the window size and background
 * colour, and the motions. Each nested object reads its own bytes and returns how many it
 * consumed. drawAnimation centres the window on the canvas and paints the current frame's symbols
 * as enlarged square dots. procFrame steps through the current motion and raises a sound flag at
 * the frame set by setSound; setMotion switches motion and clears that setting.
 */
package c2ma.android.bowling365.Ads.wqvga1;

public class DotImageCtl {
	private DotImageMotion[] _cMotions;
	private DotImageSymbol[] _cSymbols;
	private byte _nCntPalColor;
	/**
	 * Palette index that is skipped when drawing.
	 */
	private byte _nIdxTransparency;
	private int[] _aPaletteColor;
	private byte _nSymbolCount;
	private byte _nMotionCount;	
	private byte _nMotion;
	private byte _nFrame;			// 현재 프레임

	private boolean _isSoundPlay;
	private int _nSoundFrame;
	private int _nSoundIndex;
	
	// 실제 출력시 사용됨
	private byte[] _data;
	/**
	 * Window size and background colour come from the script and size the drawn area.
	 */
	private int _nWinW, _nWinH;
	private int _nWinCol;
	private DotImageFrame _frame;
	private DotImageSymbol _symbol;
	
	public DotImageCtl(String strScriptName){
		_nSymbolCount = 0;
		_nMotionCount = 0;
		_nMotion = 0;		
		_nFrame = 0;
		
		loadMotions(strScriptName);
	}
	
	/**
	 * 현재 모션의 현재 프레임을 반환함.
	 */
	private DotImageFrame getFrame(){
		// Not bounds-checked; it relies on setMotion and procFrame keeping both indices in range.
		return _cMotions[_nMotion]._cFrames[_nFrame];
	}
	
	private DotImageSymbol getSymbol(byte nSymbol){
		return _cSymbols[nSymbol];
	}

	 /**
	  * Each source pixel becomes an nDotWidth square spaced nDotWidth+gapWidth apart. Example:
	  * width 3 and gap 1 place an entry at column 5 20 px right of the window's left edge.
	  */
	 public void drawAnimation(Drawer drawer, int nDotWidth, int gapWidth)
	    {
	        int col;
	        int row;
	        int nx;
	        int ny;
	        int nWidth;
	        int nHeight;
	        int n4DotCnt;

	        // 화면의 중앙에 위치하도록..
	        nWidth = getWidth();
	        nHeight = getHeight();
	        nx = drawer.getCanvasHW() - ( nWidth>>1 );
	        ny = drawer.getCanvasHH() - ( nHeight>>1 );
	        
	        // On sub-QCIF handsets the whole canvas is cleared; otherwise only the band as tall as
	        // the window.
	        if(CONST.bSubqcifHandset){
	        	drawer.setClip(0, 0, drawer.getCanvasW(), drawer.getCanvasH());
		    	drawer.fillRect(0, 0, drawer.getCanvasW(), drawer.getCanvasH(), getBgColor());
	        }else{
		    	drawer.setClip(0, ny, drawer.getCanvasW(), nHeight);
		    	drawer.fillRect(0, ny, drawer.getCanvasW(), nHeight, getBgColor());
	        }
	        
	        _frame = getFrame();
	        byte nDataNum = _frame.getDataCount();
	        for ( int i=0; i<nDataNum; ++i )
	        {
	            col = _frame._cDatas[i]._col * ( nDotWidth+gapWidth );
	            row = ( nDotWidth+gapWidth ) * _frame._cDatas[i]._row;

	            _symbol = getSymbol(_frame._cDatas[i]._idx);
	            short nSymW = _symbol._nW;
	            short nSymH = _symbol._nH;
	            
	            _data = _symbol._data;
	            // The byte cursor restarts for each symbol and advances one byte per pixel pair,
	            // nSymW>>1 bytes per row.
	            n4DotCnt = 0;
	            for ( int nSymbolY=0, nScreenY=row+ny; nSymbolY<nSymH; ++nSymbolY, nScreenY += (nDotWidth+gapWidth) )
	            {
	            	// 1byte에 4bit 색상 참조 인덱스 2개 (16색상 방식)
	                for ( int nSymbolX=0,nScreenX=col+nx; nSymbolX<( nSymW>>1 ); ++nSymbolX, nScreenX += 2*(nDotWidth+gapWidth) )
	                {
	                    // 첫번째 dot 그림
	                	byte nCol = (byte)((_data[n4DotCnt] & 0xf0) >>> 4);
	                    // The high nibble is the left pixel of the pair, the low nibble the right.
	                    if ( _nIdxTransparency != nCol )
	                    {
	                        // 그려야 하는 팔레트 색상 범위 체크
	                        if ( nCol < _nCntPalColor )
	                        	drawer.fillRect( nScreenX,nScreenY,nDotWidth,nDotWidth,
	                                                      _aPaletteColor[ nCol ] );
	                    }
	                    // 두번째 dot 그림
	                    nCol = (byte)(_data[n4DotCnt] & 0x0f);
	                    if ( _nIdxTransparency != nCol )
	                    {
	                        // 그려야 하는 팔레트 색상 범위 체크
	                        if ( nCol < _nCntPalColor )
	                        	drawer.fillRect( nScreenX+(nDotWidth+gapWidth),nScreenY,
	                                                      nDotWidth,nDotWidth,_aPaletteColor[ nCol ] );
	                    }
	                    ++n4DotCnt;
	                }
	            }
	        }
	    }
	
	public int getBgColor(){
		return _nWinCol;
	}
	
	public int getHeight(){
		return _nWinH;
	}
	
	public int getSoundIndex(){
		return _nSoundIndex;
	}
	
	public int getWidth(){
		return _nWinW;
	}
	
	public void initFrame(){
		_nFrame = 0;
	}
	
	public boolean isSoundPlay(){
		return _isSoundPlay;
	}
	
	/**
	 * 애니메이션 로딩
	 */
	public void loadMotions(String strScriptName){
		int i, nFileOffset;
		byte[] data;
		
		// 모션 해제
		for(i = 0; i < _nMotionCount; i++){
			if(_cMotions[i] != null)
			{
				_cMotions[i] = null;
			}
		}
		
		data = CONST.openScript(strScriptName);
		
		nFileOffset = 0;
		
		_nCntPalColor = data[nFileOffset++];
		_nIdxTransparency = data[nFileOffset++];	// 1

		_aPaletteColor = new int[_nCntPalColor];
		for(i = 0; i < _nCntPalColor; i++){
			// Three bytes pack big-endian into RGB. Example: 0x12, 0x34, 0x56 give 0x123456.
			_aPaletteColor[i] = ((data[nFileOffset] & 0xff) << 16)  |
									((data[nFileOffset + 1] & 0xff) << 8)  |
									(data[nFileOffset + 2] & 0xff);
			nFileOffset += 3;
		}
		
		_nSymbolCount = data[nFileOffset++];

		_cSymbols = new DotImageSymbol[_nSymbolCount];
		for(i = 0; i < _nSymbolCount; i++){
			_cSymbols[i] = new DotImageSymbol();
			nFileOffset += _cSymbols[i].init(data, nFileOffset);
		}
		// Window width and height are little-endian 32-bit values.
		_nWinW = CONST.read32_le(data, nFileOffset);
		nFileOffset += 4;
		_nWinH = CONST.read32_le(data, nFileOffset);
		nFileOffset += 4;
		
		_nWinCol = ((data[nFileOffset] & 0xff) << 16)  |
								((data[nFileOffset + 1] & 0xff) << 8)  |
								(data[nFileOffset + 2] & 0xff);
		nFileOffset += 3;
		
		_nMotionCount = data[nFileOffset++];
		_cMotions = new DotImageMotion[_nMotionCount];
		for( i=0; i<_nMotionCount; i++)
		{
			_cMotions[i] = new DotImageMotion();
			nFileOffset += _cMotions[i].init(data, nFileOffset);
		}
		// Every load starts at the first motion's first frame.
		_nMotion = 0;
		_nFrame = 0;
	}
	
	/**
	 * 현재 모션의 다음 프레임으로 처리
	 */
	public boolean procFrame(){
		// Returns false at the last frame without advancing, so callers can detect the end.
		// Example: with 3 frames it steps 0 to 1 to 2, then returns false.
		if(_nFrame+1 >= _cMotions[_nMotion]._cntFrame){
			return false;
		}
		// Checked before the increment, so a sound frame of 1 raises the flag while moving from
		// frame 1 to 2. The flag stays set until setSound or setSoundPlayFlag clears it.
		if(_nFrame == _nSoundFrame){
			setSoundPlayFlag(true);
		}
		_nFrame++;
		return true;
	}
	
	public boolean setMotion(byte idx){
		if(idx < _nMotionCount){
			_nMotion = idx;
			_nFrame = 0;
			// A sound frame of -1 never equals _nFrame, so no sound triggers until setSound is
			// called again.
			setSound(-1, 0);
			return true;
		}
		return false;
	}
	
	public void setSound(int frame, int idx){
		_isSoundPlay = false;
		_nSoundFrame = frame;
		_nSoundIndex = idx;
	}

	public void setSoundPlayFlag(boolean isPlay)
	{
		_isSoundPlay = isPlay;
	}
}
