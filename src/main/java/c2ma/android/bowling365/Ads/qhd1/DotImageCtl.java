/*
 * Loads a dot-art animation script and draws it. loadMotions parses a palette, symbol bitmaps
 * packing two 4-bit palette indices per byte, a window size and colour, and motions whose frames
 * place symbols on a cell grid. drawAnimation paints the current frame centred on the canvas, one
 * filled square per dot. procFrame steps frames and raises the sound flag. setMotion resets the
 * sound, so setSound must follow it.
 */
package c2ma.android.bowling365.Ads.qhd1;

public class DotImageCtl {
	private DotImageSymbol		_symbol;
	private DotImageFrame		_frame;
	private int[] 				_aPaletteColor;
	private byte[] 				_data;
	
	private DotImageMotion[]	_cMotions;
	private DotImageSymbol[] 	_cSymbols;
	private byte 				_nCntPalColor;
	private byte 				_nIdxTransparency;
	private int 				_nWinW;
	private int 				_nWinH;
	private int 				_nWinCol;
	private boolean				_isSoundPlay;
	private int					_nSoundFrame;
	private int					_nSoundIndex;
	
	private byte 				_nSymbolCount= 0;
	private byte 				_nMotionCount= 0;
	private byte 				_nMotion	 = 0;
	private byte 				_nFrame		 = 0;

	public DotImageCtl (String scriptName)
	{
		loadMotions(scriptName);
	}

	private DotImageFrame getFrame()
	{
		return _cMotions[_nMotion]._cFrames[_nFrame];
	}

	private DotImageSymbol getSymbol(byte idx)
	{
		return _cSymbols[idx];
	}


	// screenX: 도트 크기, screenY: 도트 사이 간격
	public void drawAnimation (Drawer d, int screenX, int screenY)
	{
		int w = getWidth();
		int h = getHeight();
		int x = d.getCanvasHW() - (w>>1);
		int y = d.getCanvasHH() - (h>>1);
		
		
		// Normal handsets clear only the window band, while sub-QCIF handsets clear the whole
		// screen.
		if (!CONST.bSubqcifHandset) {
			d.setClip(0, y, d.getCanvasW(), h);
			d.fillRect(0, y, d.getCanvasW(), h, getBgColor());
		} else {
			d.setClip(0, 0, d.getCanvasW(), d.getCanvasH());
			d.fillRect(0, 0, d.getCanvasW(), d.getCanvasH(), getBgColor());
		}

		_frame = getFrame();
		byte cntDatas = _frame.getDataCount();
		
		for (int i = 0; i < cntDatas; i++)
		{
			int px = _frame._cDatas[i]._col * (screenX + screenY);
			int py = (screenX + screenY) * _frame._cDatas[i]._row;

			_symbol = getSymbol(_frame._cDatas[i]._idx);

			// w and h are reused for the symbol size once the window has been positioned.
			w = _symbol._nW;
			h = _symbol._nH;
			_data = _symbol._data;

			// idx runs on across rows, so each row uses w/2 bytes and an odd width drops its last
			// column.
			int idx = 0;
			int dy = y + py;

			for (int sy = 0; sy < h; sy++)
			{
				int dx = x + px;
				// 한 바이트에 두 도트(상위/하위 4비트)
				for (int sx = 0; sx < w >> 1; sx++, idx++)
				{
					byte idxCol;
	
					idxCol = (byte) ((_data[idx] & 0xF0) >>> 4);
					// Indices equal to the transparency index, or not below the palette count, are
					// skipped.
					if (_nIdxTransparency != idxCol && idxCol < _nCntPalColor){	// Transparency Color
						d.fillRect(dx, dy, screenX, screenX, _aPaletteColor[idxCol]);
					}
					
					dx += screenX + screenY;
					idxCol = (byte) (_data[idx] & 0x0F);
					if (_nIdxTransparency != idxCol && idxCol < _nCntPalColor){	// Transparency Color
						d.fillRect(dx, dy, screenX, screenX, _aPaletteColor[idxCol]);
					}
					dx += screenX + screenY;
				}
				dy += screenX + screenY;
			}
		}
	}

	public int getBgColor()
	{
		return _nWinCol;
	}
	public int getHeight()
	{
		return _nWinH;
	}
	public int getSoundIndex()
	{
		return _nSoundIndex;
	}
	public int getWidth()
	{
		return _nWinW;
	}
	public void initFrame()
	{
		_nFrame = 0;
	}
	public boolean isSoundPlay()
	{
		return _isSoundPlay;
	}


	public void loadMotions (String scriptName)
	{
		// 동적으로 생성된 메모리 해제
		for (int i = 0; i < _nMotionCount; i++)
		{
			if (_cMotions[i] != null)
			{
				_cMotions[i] = null;
			}
		}

		// The script holds, in order: palette count, transparency index, RGB triples, symbols,
		// window width, height and colour, then motions. Each init returns its byte length so
		// offset moves past it.
		byte buff[] = CONST.openScript(scriptName); 
		int offset = 0;
		_nCntPalColor = buff[offset++];
		_nIdxTransparency = buff[offset++];

		//------------ RGB 컬러  -----------------------------
		_aPaletteColor = new int[_nCntPalColor];
		for (int i = 0; i < _nCntPalColor; i++)
		{
			// Three bytes pack into 0xRRGGBB.
			_aPaletteColor[i] = (buff[offset] & 0xff) << 16 |		// R
							  (buff[offset + 1] & 0xff) << 8 |	// G
							  (buff[offset + 2] & 0xff)			// B
							  ;
			
			offset += 3;
		}

		//------------ 심볼  -----------------------------
		// 심볼 개수
		_nSymbolCount = buff[offset++];

		// 심볼 구조체 생성
		_cSymbols = new DotImageSymbol[_nSymbolCount];

		for (int i = 0; i < _nSymbolCount; i++)
		{	
			_cSymbols[i] = new DotImageSymbol();
			offset+= _cSymbols[i].init(buff, offset);
		}

		//------------ 윈도우  -----------------------------

		// 윈도우 w, h, bg 색
		_nWinW = CONST.read32_le(buff, offset);offset+=4;
		_nWinH = CONST.read32_le(buff, offset );offset+=4;
		_nWinCol = (buff[offset] & 0xff) << 16 | (buff[offset + 1] & 0xff) <<8 | (buff[offset + 2] & 0xff);offset+=3;
		
		//------------ 모션  -----------------------------

		// 모션 개수
		_nMotionCount = buff[offset++];

		// 모션 구조체 생성
		_cMotions = new DotImageMotion[_nMotionCount];

		for (int i = 0; i < _nMotionCount; i++)
		{
			_cMotions[i] = new DotImageMotion();
			offset += _cMotions[i].init(buff, offset);
		}
		_nMotion = 0;
		_nFrame = 0;
		
	}
	/**
	 * Returns false on the last frame without advancing. Leaving the frame equal to _nSoundFrame
	 * sets the flag; for example, sound frame 2 fires on the step from 2 to 3. Only setSound or
	 * setSoundPlayFlag clear the flag.
	 */
	public boolean procFrame()
	{
		boolean bReturn = true;

		if (_nFrame + 1 >= _cMotions[_nMotion]._cntFrame)
			bReturn = false;
		else
		{
			if (_nFrame == _nSoundFrame)
			{
				setSoundPlayFlag(true);
			}

			_nFrame++;			// 현재 모션에서 프레임 진행
		}

		return bReturn;
	}
	
	/**
	 * Resets to frame 0 and disables sound with frame -1, which procFrame never reaches.
	 */
	public boolean setMotion(byte idxMotion)
	{
		// 인덱스가 오바되면 FALSE
		boolean bReturn = false;

		if (idxMotion < _nMotionCount)
		{
			_nMotion = idxMotion;
			_nFrame = 0;

			setSound(-1, 0);

			bReturn = true;
		}

		return bReturn;
	}
	public void setSound(int soundFrame, int idxSound)
	{
		_nSoundFrame = soundFrame;
		_nSoundIndex = idxSound;
		_isSoundPlay = false;
	}
	public void setSoundPlayFlag(boolean playBool)
	{
		_isSoundPlay = playBool;
	}
	
}
