package c2ma.android.bowling365.Ads.wxga1;

/**
 * Loads a palette-indexed dot-art animation from a script file and draws it enlarged, with each
 * pixel drawn as a filled square. loadMotions parses, in order, the palette, the symbol bitmaps,
 * the window size and background colour, and the motions with their frames. Each frame places
 * symbols on a grid. setMotion picks a motion and resets the frame and sound. procFrame steps
 * frames and raises the sound flag, and drawAnimation renders the current motion and frame.
 */
public class DotImageCtl {
	private DotImageSymbol _symbol;
	private DotImageFrame _frame;
	private byte[] _data;

	private int _nWinW;
	private int _nWinH;

	private int _nWinCol;

	private byte _nSymbolCount;
	private DotImageSymbol[] _cSymbols;
	private byte _nMotionCount;
	private DotImageMotion[] _cMotions;
	private byte _nMotion;
	private byte _nFrame;

	private int _nSoundFrame;
	private int _nSoundIndex;
	private boolean _isSoundPlay;

	private byte _nCntPalColor;
	private int[] _aPaletteColor;
	private byte _nIdxTransparency;

	public DotImageCtl(String szFileName)
	{
		_nSymbolCount = 0;
		_nMotionCount = 0;
		_nMotion = 0;
		_nFrame = 0;

		loadMotions(szFileName);
	}

	private DotImageFrame getFrame() {
		return _cMotions[_nMotion]._cFrames[_nFrame];
	}

	private DotImageSymbol getSymbol(byte nIndex) {
		return _cSymbols[nIndex];
	}

	public void drawAnimation(Drawer pDrawer, int nPixel, int nInter) {
		int w = getWidth();
		int h = getHeight();
		
		// The window is centred on the canvas.
		int nX = pDrawer.getCanvasHW() - (w >> 1);
		int nY = pDrawer.getCanvasHH() - (h >> 1);

		// Small handsets clear the whole screen; others clear only the band of height h that the
		// animation occupies.
		if ( CONST.bSubqcifHandset ) {
			pDrawer.setClip( 0, 0, pDrawer.getCanvasW(), pDrawer
					.getCanvasH() );
			pDrawer.fillRect( 0, 0, pDrawer.getCanvasW(), pDrawer
					.getCanvasH(), getBgColor() );
		} else {
			pDrawer.setClip( 0, nY, pDrawer.getCanvasW(), h );
			pDrawer.fillRect( 0, nY, pDrawer.getCanvasW(), h, getBgColor() );
		}
		
		_frame = getFrame();
		byte i = 0;
		byte dataCount = _frame.getDataCount();
		while (i < dataCount) {
			// Grid cells are nPixel+nInter apart; with nPixel 3 and nInter 1, column 5 starts 20
			// px right of nX.
			int j = _frame._cDatas[i]._col * (nPixel + nInter);
			int k = (nPixel + nInter) * _frame._cDatas[i]._row;
			_symbol = getSymbol(_frame._cDatas[i]._idx);
			short symbolW = _symbol._nW;
			short symbolH = _symbol._nH;
			_data = _symbol._data;
			int pos = 0;
			int x = nX + j;
			int y = nY + k;
			for(int m=0;m<symbolH; ++m){
				int sx = x;
				// each byte holds two pixels: high nibble first, then low nibble
				for(int n=0;n<symbolW>>1; ++n){
					byte index = (byte) ((_data[pos]&240)>>>4);
					// A pixel is skipped when it has the transparent index or an index outside the
					// palette.
					if (_nIdxTransparency != index && index < _nCntPalColor) {
						pDrawer.fillRect(sx, y, nPixel, nPixel, _aPaletteColor[index]);
					}
					sx = sx + (nPixel + nInter);
					index = (byte) (_data[pos]&15);
					if (_nIdxTransparency != index && index< _nCntPalColor) {
						pDrawer.fillRect(sx, y, nPixel, nPixel, _aPaletteColor[index]);
					}
					sx = sx + (nPixel + nInter);
					pos++;
				}
				y = y + (nPixel + nInter);
			}
			++i;
		}
	}

	public int getBgColor() {
		return _nWinCol;
	}

	public int getHeight() {
		return _nWinH;
	}

	public int getSoundIndex() {
		return _nSoundIndex;
	}

	public int getWidth() {
		return _nWinW;
	}

	public void initFrame() {
		_nFrame = 0;
	}

	public boolean isSoundPlay() {
		return _isSoundPlay;
	}

	public void loadMotions(String _file) {
		int i;
		// Previous motions are dropped before the file is parsed again.
		for (i=0; i<_nMotionCount; ++i)
		{
			if (_cMotions[i] != null)
			{
				_cMotions[i] = null;
			}
		}
		byte[] bbuf = CONST.openScript(_file);
		_nCntPalColor = bbuf[0];
		int idx = 1;
		_nIdxTransparency = bbuf[idx++];
		_aPaletteColor = new int[_nCntPalColor];
		for (i=0; i<_nCntPalColor; ++i)
		{
			// Three bytes form 0xRRGGBB; for example, 0x12, 0x34, 0x56 give 0x123456.
			_aPaletteColor[i] = ((bbuf[idx]&255)<<16) | ((bbuf[idx+1]&255)<<8) | (bbuf[idx+2]&255);
			idx += 3;
		}
		_nSymbolCount = bbuf[idx++];
		_cSymbols = new DotImageSymbol[_nSymbolCount];
		for (i=0; i<_nSymbolCount; ++i)
		{
			_cSymbols[i] = new DotImageSymbol();
			// Each init returns the bytes it consumed, and that moves idx to the next record.
			idx += _cSymbols[i].init(bbuf, idx);
		}
		_nWinW = CONST.read32_le(bbuf, idx);
		idx += 4;
		_nWinH = CONST.read32_le(bbuf, idx);
		idx += 4;
		_nWinCol = ((bbuf[idx]&255)<<16) | ((bbuf[idx+1]&255)<<8) | (bbuf[idx+2]&255);
		idx += 3;
		_nMotionCount = bbuf[idx++];
		_cMotions = new DotImageMotion[_nMotionCount];
		for (i=0; i<_nMotionCount; i=i+1)
		{
			_cMotions[i] = new DotImageMotion();
			idx += _cMotions[i].init(bbuf, idx);
		}
		_nMotion = 0;
		_nFrame = 0;
	}

	public boolean procFrame() {
		boolean result = true;
		// On the last frame, it returns false without moving, so the final frame stays shown. For
		// 4 frames, the call on frame 3 returns false.
		if (_nFrame + 1 >= _cMotions[_nMotion]._cntFrame) {
			result = false;
		} else {
			// The flag is raised when leaving the sound frame and stays set until setSound or the
			// caller clears it.
			if (_nFrame == _nSoundFrame) {
				setSoundPlayFlag(true);
			}
			_nFrame = (byte) (_nFrame+1);
		}
		return result;
	}

	public boolean setMotion(byte bMotion) {
		boolean result = false;
		
		// An index at or beyond the motion count is ignored, and the current motion is kept.
		if (bMotion < _nMotionCount) {
			_nMotion = bMotion;
			_nFrame = 0;
			// A sound frame of -1 matches no frame, so sound stays off until the caller sets one.
			setSound(-1, 0);
			result = true;
		}
		return result;
	}

	public void setSound(int nSoundFrame, int nSoundIdx) {
		_isSoundPlay = false;
		_nSoundFrame = nSoundFrame;
		_nSoundIndex = nSoundIdx;
	}

	public void setSoundPlayFlag(boolean B_val) {
		_isSoundPlay = B_val;
	}
	
}
