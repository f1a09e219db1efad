/*
 * Loads a palette-indexed dot animation from a script resource and draws its current frame as
 * squares centred on the canvas. The resource holds a palette, symbol bitmaps, a window size and
 * background colour, and motions made of frames that place symbols on a grid. Callers pick a
 * motion with setMotion, draw it with drawAnimation and advance it with procFrame until that
 * returns false. A sound flag is raised when play steps off the frame set by setSound, and is read
 * through isSoundPlay and getSoundIndex.
 */
package c2ma.android.bowling365.Ads.qvga1;

public class DotImageCtl
{
	private byte			_nCntPalColor;
	private int[]			_aPaletteColor;
	/**
	 * Pixels with this palette index are skipped when drawing.
	 */
	private byte			_nIdxTransparency;
	
	private byte 			_nSymbolCount			= 0;
	private DotImageSymbol[]_cSymbols;
	
	private int 			_nWinW;
	private int				_nWinH;
	private int				_nWinCol;
	
	private byte 			_nMotionCount			= 0;
	private DotImageMotion[]_cMotions;
	private byte 			_nMotion				= 0;
	private byte 			_nFrame					= 0;
	private DotImageFrame	_frame;
	private DotImageSymbol	_symbol;

	private boolean			_isSoundPlay;
	private int				_nSoundFrame;
	private int				_nSoundIndex;

	/**
	 * Points at the bytes of the symbol currently being drawn.
	 */
	private byte[]			_data;
	
	public DotImageCtl(String rscName)
	{
		loadMotions(rscName);
	}
	
	
	private DotImageFrame getFrame()
	{
		return _cMotions[_nMotion]._cFrames[_nFrame];
	}

	private DotImageSymbol getSymbol(byte idx)
	{
		return _cSymbols[idx];
	}

	
	public void drawAnimation(Drawer drawer, int nDotSize, int nDotGap)
	{
		int cx = getWidth();
		int cy = getHeight();
		// Top-left of the window centred on the canvas. For example, centre (120,160) and a 100x80
		// window give (70,120).
		int pntX = drawer.getCanvasHW()-(cx>>1);
		int pntY = drawer.getCanvasHH()-(cy>>1);
		
		// This branch clears the whole canvas; the other clips and clears only the band the window
		// covers, and the clip stays set afterwards.
		if(CONST.bSubqcifHandset)
		{
		    drawer.setClip(0, 0, drawer.getCanvasW(), drawer.getCanvasH());
		    drawer.fillRect(0, 0, drawer.getCanvasW(), drawer.getCanvasH(), getBgColor());
		}
        else
		{
		    drawer.setClip(0, pntY, drawer.getCanvasW(), cy);
		    drawer.fillRect(0, pntY, drawer.getCanvasW(), cy, getBgColor());
		}
		
		_frame = getFrame();
		byte cDatas = _frame.getDataCount();
		short nDotWidth, nDotHeight,i,j;
		byte nColor;
		int idx =0;
		
		int px,py;
		
		for(int iFrame = 0; iFrame < cDatas; iFrame++)
		{
			// Placements are in grid cells with pitch nDotSize+nDotGap, so with size 2, gap 1 and
			// row 5 a symbol starts 15 px down.
			py = pntY + ((nDotSize + nDotGap) * _frame._cDatas[iFrame]._row);
			
			_symbol = getSymbol(_frame._cDatas[iFrame]._idx);
			nDotWidth = _symbol._nW;
			nDotHeight= _symbol._nH;
			_data	 = _symbol._data;
			idx = 0;
			
			for(i = 0; i < nDotHeight; i++)
			{				
				px = pntX + ((nDotSize + nDotGap) * _frame._cDatas[iFrame]._col);
				
				// Each byte packs two pixels, high nibble first, so a row of width w uses w/2
				// bytes; byte 0x3A draws colour 3 then colour 10.
				for(j = 0; j < (nDotWidth>>1); j++)
				{
					nColor = (byte)((_data[idx] & 0xf0) >>>4);							
					if(_nIdxTransparency == nColor)
					{
						px += (nDotSize + nDotGap);
					}
					else
					{
						// Transparent or out-of-palette indices draw nothing but still advance px,
						// keeping columns aligned.
						if( nColor < _nCntPalColor)
							drawer.fillRect(px, py, nDotSize, nDotSize, _aPaletteColor[nColor]);
						px += (nDotSize + nDotGap);
					}
					
					nColor = (byte)(_data[idx] & 0x0f);
					if(_nIdxTransparency == nColor)
					{
						px += (nDotSize + nDotGap);
					}
					else
					{	
						if( nColor < _nCntPalColor)
							drawer.fillRect(px, py, nDotSize, nDotSize, _aPaletteColor[nColor]);
						px += (nDotSize + nDotGap);
					}
					idx++;
				}
			
				py += (nDotSize+nDotGap);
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

	public void loadMotions(String filename)
	{
		int nCPC, nWriteOffset;

		for(int iter =0; iter<_nMotionCount; iter++)
		{
			if(_cMotions[iter] != null) _cMotions[iter] = null;
		}
		
		
		byte [] res_data = null;
		res_data = CONST.openScript(filename);
		
	
		
	        nWriteOffset 		= 0;
		// The layout is: palette count, transparent index, 3 RGB bytes per colour, symbol count
		// and symbols, window width and height as 4-byte little-endian values, 3 background bytes,
		// then the motion count and motions.
		_nCntPalColor 		= res_data[nWriteOffset++];
		_nIdxTransparency 	= res_data[nWriteOffset++];
		
		_aPaletteColor 		= new int[_nCntPalColor];
		for(nCPC = 0; nCPC < _nCntPalColor; nCPC++)
		{
			// Masking with 0xff stops sign extension, so bytes FF, 80, 00 give 0xFF8000.
			_aPaletteColor[nCPC] = ((res_data[nWriteOffset]&0xff)<<16)
						  			|((res_data[nWriteOffset+1]&0xff)<<8)
						  			| (res_data[nWriteOffset+2]&0xff);
			nWriteOffset += 3; // rgb
		}
				
		_nSymbolCount= res_data[nWriteOffset++];
		_cSymbols = new DotImageSymbol[_nSymbolCount];
		
		for(nCPC=0; nCPC<_nSymbolCount; nCPC++)
		{
			_cSymbols[nCPC] = new DotImageSymbol();
			// Each init returns the bytes it consumed, which moves the offset past nested data of
			// varying length.
			nWriteOffset += _cSymbols[nCPC].init(res_data , nWriteOffset);
		}
		
		_nWinW		= CONST.read32_le(res_data, nWriteOffset); nWriteOffset += 4;
		_nWinH		= CONST.read32_le(res_data, nWriteOffset); nWriteOffset += 4;
		
		
		_nWinCol	= (res_data[nWriteOffset]&0xff)<<16 | (res_data[nWriteOffset+1]&0xff)<<8 | (res_data[nWriteOffset+2]&0xff);
		nWriteOffset += 3;
		
		_nMotionCount= res_data[nWriteOffset++];
		_cMotions= new DotImageMotion[_nMotionCount];
		
		for(int i = 0; i < _nMotionCount; i++)
		{
			_cMotions[i] = new DotImageMotion();
			nWriteOffset += _cMotions[i].init(res_data, nWriteOffset);
		}
		_nMotion = 0;
		_nFrame = 0;
		
		res_data = null;
	}
	
	public boolean procFrame()
	{
		boolean bResult;
		// With 5 frames, frame 4 returns false and stays put, so the last frame remains shown.
		if (_nFrame+1 >= _cMotions[_nMotion]._cntFrame)
		{
			bResult = false;
		}
		else
		{
			// The check runs before the increment, so the flag rises when stepping off the sound
			// frame; -1 from setMotion never matches.
			if (_nFrame==_nSoundFrame)
				setSoundPlayFlag(true);
		
			_nFrame++;
			bResult = true;
				
		}
		return bResult;
	}
	
	public boolean setMotion(byte nMotion)
	{
		boolean bResult = false;
		if (nMotion < _nMotionCount)
		{
			_nMotion = nMotion;
			_nFrame = 0;	
			// Any sound trigger is cleared, so setSound must be called after setMotion.
			setSound(-1, 0);
			bResult = true;
		}
		return bResult;
	}
	
	public void setSound(int nFrame, int nIdxSound)
	{
		_isSoundPlay = false;
		_nSoundFrame = nFrame;
		_nSoundIndex = nIdxSound;	
	}
	
	public void setSoundPlayFlag(boolean nFlag)
	{
		_isSoundPlay = nFlag;
	}
}
