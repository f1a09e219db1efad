/*
 * Loads a palette-based dot animation from a script file and plays it frame by frame. Symbols are
 * small 4-bit bitmaps, and each motion frame places symbols at grid positions. loadMotions parses
 * the whole file, setMotion picks a motion, and procFrame advances it while raising a sound flag
 * at a chosen frame. drawAnimation renders the current frame centred on the canvas.
 */
package c2ma.android.bowling365.Ads.wsvga1;

public class DotImageCtl {
	// 팔레트 항목수
	private byte		_nCntPalColor;
	
	// 투명색 인덱스
	private byte		_nIdxTransparency;	
	
	private int[]		_aPaletteColor;		// RGB 데이터
	private byte		_nSymbolCount = 0;
	private DotImageSymbol[]	_cSymbols;

	// 모션 개수 및 프레임 개수
	private byte		_nMotionCount = 0;
		
	private DotImageMotion		_cMotions[];
	
	// 창 너비, 높이
	private int		_nWinW;
	private int		_nWinH;
	
	private int		_nWinCol;
	
	private byte		_nMotion = 0;
	private byte		_nFrame = 0;
	
	private DotImageSymbol		_symbol;
	private DotImageFrame		_frame;
		
	private byte[]		_data;
	
	private int			_nSoundFrame;
	private int			_nSoundIndex;
	private boolean		_isSoundPlay;
	
	public DotImageCtl(String fileName)
	{
		loadMotions(fileName);
	}
	
	
	public void loadMotions(String fileName)
	{
		int		n;
		
		// Uses the previous motion count, so on the first load nothing is visited.
		for(n=0;n<_nMotionCount;n++)
			if(_cMotions[n]!=null) _cMotions[n]=null;
			
		byte[] data=CONST.openScript(fileName);
		
		int index=0;
		
		// File layout: palette size, transparent index, RGB triples, symbols, 32-bit window width
		// and height, background RGB, then motions. Each nested init returns the bytes it
		// consumed, which moves index on.
		_nCntPalColor=data[index++];
		_nIdxTransparency=data[index++];
		
		_aPaletteColor=new int[_nCntPalColor];
		for(int i=0;i<_nCntPalColor;i++)
		{
			_aPaletteColor[i]=((data[index++]&0xFF)<<16)|((data[index++]&0xFF)<<8)|(data[index++]&0xFF);
		}
		
		_nSymbolCount=data[index++];
		_cSymbols=new DotImageSymbol[_nSymbolCount];
		for(int i=0;i<_nSymbolCount;i++)
		{
			_cSymbols[i]=new DotImageSymbol();
			index+=_cSymbols[i].init(data, index);
			
		}
		
		_nWinW=CONST.read32_le(data, index);
		index+=4;
		
		_nWinH=CONST.read32_le(data, index);
		index+=4;
		
		_nWinCol=((data[index++]&0xFF)<<16)|((data[index++]&0xFF)<<8)|(data[index++]&0xFF);
		
		_nMotionCount=data[index++];
		_cMotions=new DotImageMotion[_nMotionCount];
		for(int i=0;i<_nMotionCount;i++)
		{
			_cMotions[i]=new DotImageMotion();
			index+=_cMotions[i].init(data, index);
		}
		_nMotion=0;
		_nFrame=0;
	}
	
	
	public int getBgColor()	{ return _nWinCol; }
	public int getWidth()	{ return _nWinW; }
	public int getHeight()	{ return _nWinH; }
	
	private DotImageFrame getFrame()
	{
		return _cMotions[_nMotion]._cFrames[_nFrame];
	}
	
	private DotImageSymbol getSymbol(byte idx)
	{
		return _cSymbols[idx];
	}
	
	public boolean setMotion(byte mot)
	{
		if(mot< _nMotionCount)
		{
			_nMotion=mot;
			_nFrame=0;
			// 새로 설정되는 모션은 일단 사운드 끈다.
			setSound(-1,0);
			return true;
		}
		return false;
	}


	public int getSoundIndex()
	{
		return _nSoundIndex;
	}

	public boolean isSoundPlay()
	{
		return _isSoundPlay;
	}

	public void setSoundPlayFlag(boolean isPlay)
	{
		_isSoundPlay = isPlay;
	}

	public void setSound(int nFrame, int nIndex)
	{
		_isSoundPlay = false;
		_nSoundFrame = nFrame;
		_nSoundIndex = nIndex;
	}

	/**
	 * Returns false and stays on the last frame once the motion ends. The sound flag is set when
	 * leaving the frame given to setSound.
	 */
	public boolean procFrame() 
	{
		if( (_nFrame+1) >= _cMotions[_nMotion]._cntFrame )
		{
			return false;
		}
		
		if(_nFrame == _nSoundFrame )
		{
			// 사운드 요청 프레임
			setSoundPlayFlag(true);
		}
		
		_nFrame++;
		return true;
	}

	public void initFrame() 
	{
		_nFrame = 0;
	}


	public void drawAnimation(Drawer drawer,int xScale, int yScale)
	{
		int		i, x, y;
		
		int		r,c,k;
		
		int		p;
		int		n;

		
		int width=getWidth();
		int height=getHeight();
		
		x=drawer.getCanvasHW()-(width>>1);
		y=drawer.getCanvasHH()-(height>>1);
		
		// Small handsets clear the whole canvas. Others clear only the vertical band the animation
		// occupies, centred on the canvas.
		if( CONST.bSubqcifHandset )
		{
			drawer.setClip(0, 0, drawer.getCanvasW(), drawer.getCanvasH());
			drawer.fillRect(0, 0, drawer.getCanvasW(), drawer.getCanvasH(), getBgColor());
		}
		else
		{
			drawer.setClip(0, y, drawer.getCanvasW(), height);
			drawer.fillRect(0, y, drawer.getCanvasW(), height, getBgColor());
		}
		
		// Animation 기초 데이터 설정.		
		_frame = getFrame();
		
		int cntData=_frame.getDataCount();
		
		for(k = 0; k < cntData; ++k)
		{
			// Grid units are scaled by the pixel stride xScale+yScale. Each pixel is drawn xScale
			// square, so yScale acts as a gap. With xScale 3 and yScale 1, pixels are 3x3 spaced 4
			// apart.
			c = _frame._cDatas[k]._col * (xScale+yScale);
			r = (xScale+yScale) * _frame._cDatas[k]._row;
					
		
			_symbol = getSymbol(_frame._cDatas[k]._idx);
			
			int w=_symbol._nW;
			int h=_symbol._nH;
			
			_data=_symbol._data;
		
			
			x=drawer.getCanvasHW()-(width>>1);
			y=drawer.getCanvasHH()-(height>>1);

			y=y+r;
			p=0;
				
			for(n=0;n<h;n++)
			{
				int px=x+c;
					
				// Each data byte packs two pixels: the high nibble is the left one, the low nibble
				// the right one.
				for(i = 0; i < (w>>1); ++i)
				{ 
					byte colIndex;
					colIndex=  (byte ) ( (_data[p]&0xF0)>>>4 );
					
					// Skips the transparent index and any index outside the palette.
					if( _nIdxTransparency != colIndex && colIndex < _nCntPalColor)
					{
						drawer.fillRect(px, y, xScale, xScale, _aPaletteColor[ colIndex ]);
					}
					px += xScale+yScale;
					 
					colIndex = (byte) ( (_data[p] & 0x0F) );
					
					if( _nIdxTransparency != colIndex && colIndex < _nCntPalColor)
					{
						drawer.fillRect(px, y, xScale, xScale, _aPaletteColor[ colIndex ]);
					}
					px += xScale+yScale;
					
					++p;
				}
				y +=xScale+yScale;				
			}
		}
	}
}
