/*
 * Loads a palette-based dot animation from a script and draws it as enlarged square cells.
 * loadMotions parses, in order, the palette, the symbols (4-bit pixel bitmaps), the window size
 * and background color, and the motions, each a list of frames that place symbols on a grid.
 * setMotion chooses a motion and procFrame steps through its frames, raising a sound flag at a
 * configured frame; drawAnimation paints the current frame centred on the canvas.
 */
package c2ma.android.bowling365.Ads.installer;

public class DotImageCtl {
	private int[]				_aPaletteColor;
	private byte[]				_data;
	private byte				_nSymbolCount = 0;
	private byte				_nMotionCount = 0;
	private byte				_nCntPalColor;// Palette Color count;
	private byte				_nIdxTransparency;
	private int					_nSoundFrame;
	private int					_nSoundIndex;
	private int					_nWinW;
	private int					_nWinH;
	private int					_nWinCol;
	private boolean				_isSoundPlay;
	private byte				_nMotion = 0;
	private byte				_nFrame = 0;
	private DotImageMotion[]	_cMotions;
	/**
	 * Scratch references that drawAnimation reuses for the frame and symbol it is drawing.
	 */
	private DotImageFrame		_frame;
	private DotImageSymbol		_symbol;
	private DotImageSymbol[]	_cSymbols;

//------------------------------------------------------------------------------
	private DotImageFrame getFrame() {
		// _nFrame only advances while it stays below the current motion's frame count, so this
		// lookup follows procFrame's steps.
		return this._cMotions[this._nMotion]._cFrames[this._nFrame];
	}

//------------------------------------------------------------------------------
	private DotImageSymbol getSymbol(byte idx) { return this._cSymbols[idx]; }

//------------------------------------------------------------------------------
	public void drawAnimation(Drawer drawer, int size, int blank) {
		int sx, sy, w, h, idx, y, sizeCnt;
		int offX, offY;

		w = getWidth();
		h = getHeight();

		// The window's top-left sits half its size left of and above the canvas centre values.
		// Example: a 100x60 window with centre 120,160 starts at 70,130.
		sx = drawer.getCanvasHW() - (w>>1);
		sy = drawer.getCanvasHH() - (h>>1);
		
		// With CONST.bSubqcifHandset set, the whole canvas is cleared to the background color;
		// otherwise only the horizontal band the window covers is clipped and filled.
		if(CONST.bSubqcifHandset) {
			drawer.setClip(0, 0, drawer.getCanvasW(), drawer.getCanvasH());
			drawer.fillRect(0, 0, drawer.getCanvasW(), drawer.getCanvasH(), getBgColor());
		} else {
			drawer.setClip(0, sy, drawer.getCanvasW(), h);
			drawer.fillRect(0, sy, drawer.getCanvasW(), h, getBgColor());
		}

		/* draw frame */
		_frame = getFrame();

		sizeCnt = _frame.getDataCount();
		for (int i = 0; i < sizeCnt; i++) {
			// Grid positions count cells, and each cell advances size+blank pixels. Example: size
			// 3, blank 1, column 5 gives offX 20.
			offX = _frame._cDatas[i]._col * (size+blank);
			offY = (size+blank) * _frame._cDatas[i]._row;

			idx = _frame._cDatas[i]._idx;

			_symbol = this.getSymbol((byte) idx);

			w = _symbol._nW;
			h = _symbol._nH;

			_data = _symbol._data;

			idx = 0;
			y = sy + offY;
			// Each row of width w uses w>>1 bytes and idx runs straight through the data, so an
			// odd width draws w-1 pixels.
			for (int row = 0; row < h; row++) {
				int x = sx + offX;

				/* each byte holds two pixels: high nibble first, then low nibble */
				for (int col = 0; col < w>>1; col++) {
					byte idxTransparency;
					byte idxState;

					idxTransparency = (byte) ((_data[idx] & 0xF0)>>>4);
					// A pixel is skipped when it equals the transparency index or lies outside the
					// palette; x still advances, leaving a gap.
					if (this._nIdxTransparency != idxTransparency && idxTransparency < this._nCntPalColor)
						drawer.fillRect(x, y, size, size, this._aPaletteColor[idxTransparency]);

					x += size+blank;

					idxState = (byte) (_data[idx] & 0xF);
					if (this._nIdxTransparency != idxState && idxState < this._nCntPalColor)
						drawer.fillRect(x, y, size, size, this._aPaletteColor[idxState]);

					x += size+blank;
					idx++;
				}

				y += size+blank;
			}
		}
	}

//------------------------------------------------------------------------------
	public int getBgColor() { return this._nWinCol; }

//------------------------------------------------------------------------------
	public int getHeight() { return this._nWinH; }

//------------------------------------------------------------------------------
	public int getSoundIndex() { return this._nSoundIndex; }

//------------------------------------------------------------------------------
	public int getWidth() { return this._nWinW; }

//------------------------------------------------------------------------------
	public void initFrame() { this._nFrame = 0; }

//------------------------------------------------------------------------------
	public boolean isSoundPlay() { return this._isSoundPlay; }

//------------------------------------------------------------------------------
	public DotImageCtl(String scriptName) {
//------ initialize
		this._nSymbolCount = 0;
		this._nMotionCount = 0;
		this._nMotion = this._nFrame = 0;

//------ mount resource
		this.loadMotions(scriptName);
	}

//------------------------------------------------------------------------------
	public void loadMotions(String name) {
		int ptr = 0;

		/* free all resources */
		for (int i = 0; i < this._nMotionCount; i++)
			if(this._cMotions[i]!=null) {
				this._cMotions[i] = null;
			}

		/* loader open */
		byte arr[] = CONST.openScript(name);

		// The script starts with the palette count and transparency index, then three bytes per
		// color packed into 0xRRGGBB.
		this._nCntPalColor = arr[ptr++];
		this._nIdxTransparency = arr[ptr++];

		this._aPaletteColor = new int[this._nCntPalColor];
		for(int i=0;i<this._nCntPalColor;i++) {
			this._aPaletteColor[i] = ((arr[ptr+0]&0xFF)<<16) |
									 ((arr[ptr+1]&0xFF)<< 8) |
									 ((arr[ptr+2]&0xFF)<< 0);
			ptr+=3;
		}

		// Each init returns the bytes it consumed, so ptr moves past variable-length symbols and,
		// below, motions.
		this._nSymbolCount = arr[ptr++];
		this._cSymbols = new DotImageSymbol[this._nSymbolCount];
		for (int i = 0; i < this._nSymbolCount; i++) {
			this._cSymbols[i] = new DotImageSymbol();
			ptr += this._cSymbols[i].init(arr, ptr);
		}

//------------------------
		this._nWinW		 = CONST.read32_le(arr, ptr); ptr+=4;
		this._nWinH		 = CONST.read32_le(arr, ptr); ptr+=4;
		this._nWinCol	 =((arr[ptr+0]&0xFF)<<16) |
						  ((arr[ptr+1]&0xFF)<< 8) |
						  ((arr[ptr+2]&0xFF)<< 0); ptr+=3;

//------------------------
		this._nMotionCount = arr[ptr++];
		this._cMotions = new DotImageMotion[this._nMotionCount];

		for (int i = 0; i < this._nMotionCount; i++) {
			this._cMotions[i] = new DotImageMotion();
			ptr += this._cMotions[i].init(arr, ptr);
		}
		// Loading restarts at the first motion and frame.
		this._nMotion = this._nFrame = 0;
	}

//------------------------------------------------------------------------------
	public boolean procFrame() {
		// Returns false without advancing once the next frame would pass the end, so the last
		// frame stays shown. Example: with 4 frames, calls move 0 to 1, 1 to 2, 2 to 3, then
		// return false at 3.
		boolean isFinish = _nFrame + 1 >= _cMotions[_nMotion]._cntFrame;
		if (isFinish)
			return false;
		// The flag is raised when stepping off the configured frame, before the index moves; the
		// -1 set by setMotion never matches.
		if (_nFrame == this._nSoundFrame)
			this.setSoundPlayFlag(true);

		_nFrame++;

		return true;
	}

//------------------------------------------------------------------------------
	public boolean setMotion(byte nMotion) {
		if (nMotion < this._nMotionCount) {
			this._nMotion = nMotion;
			this._nFrame = 0;
			// Changing motion clears any pending sound, so setSound must come after setMotion to
			// take effect.
			this.setSound(-1, 0);
			return true;
		}
		
		return false;
	}

//------------------------------------------------------------------------------
	public void setSound(int frame, int soundId) {
		// isSoundPlay then reports false until procFrame reaches the new frame or setSoundPlayFlag
		// is called.
		this._isSoundPlay = false;
		this._nSoundFrame = frame;
		this._nSoundIndex = soundId;
	}

//------------------------------------------------------------------------------
	public void setSoundPlayFlag(boolean playFlag) { this._isSoundPlay = playFlag; }
}
