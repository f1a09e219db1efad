/*
 * Loads a paletted pixel-art animation from a script file and draws its current frame as enlarged
 * blocks centred on the canvas. loadMotions parses, in order, the palette, the 4-bit symbol
 * bitmaps, the window size and colour, and the motions, whose frames place symbols on grid cells.
 * setMotion selects a motion and resets the frame and the sound trigger. procFrame steps through
 * frames and raises the sound flag that isSoundPlay reports. drawAnimation reads the current
 * motion and frame, so loadMotions must have run before any drawing.
 */
package c2ma.android.bowling365.Ads.wvga1;

public class DotImageCtl
{
    private byte _nCntPalColor;
    /**
     * Palette index that is never drawn.
     */
    private byte _nIdxTransparency;
    private int [] _aPaletteColor;

    private byte _nSymbolCount = 0;
    private DotImageSymbol _cSymbols[];

    private int    _nWinW;
    private int    _nWinH;
    private int    _nWinCol;

    private byte   _nMotionCount = 0;
    private DotImageMotion _cMotions[];

    private int _nSoundIndex;
    /**
     * Frame on which procFrame raises the sound flag. setMotion sets it to -1, which no frame
     * index matches.
     */
    private int _nSoundFrame;
    private byte _nMotion = 0;
    private byte _nFrame  = 0;
    private DotImageSymbol  _symbol;
    private DotImageFrame   _frame;
    private byte  []       _data;
    private boolean _isSoundPlay;

    public DotImageCtl(String a_strFileName)
    {
        loadMotions(a_strFileName);
    }

    private DotImageFrame getFrame()
    {
        return _cMotions[_nMotion]._cFrames[_nFrame];
    }

    private DotImageSymbol getSymbol(byte nIndex)
    {
        return _cSymbols[nIndex];
    }

    public int getWidth()
    {
        return _nWinW;
    }

    public int getHeight()
    {
        return _nWinH;
    }

    public int getBgColor()
    {
        return _nWinCol;
    }

    public int getSoundIndex()
    {
        return _nSoundIndex;
    }

    /**
     * Returns false and changes nothing for an index outside the loaded motions.
     */
    public boolean setMotion(byte n)
    {
        if(n<_nMotionCount)
        {
            _nMotion = n;
            _nFrame = 0;
            setSound(-1,0);
            return true;
        }
        return false;
    }

    public void setSound(int nFrame, int nSoundIndex)
    {
        _isSoundPlay = false;
        _nSoundFrame = nFrame;
        _nSoundIndex = nSoundIndex;
    }

    /**
     * Returns false on the last frame without advancing, so the animation holds there. The flag
     * rises on the step away from _nSoundFrame: a trigger of 2 sets it on the step from frame 2 to
     * frame 3.
     */
    public boolean procFrame()
    {
        if (_nFrame+1 >= _cMotions[_nMotion]._cntFrame) return false;

        if(_nFrame==_nSoundFrame) setSoundPlayFlag(true);
        _nFrame++;
        return true;
    }

    public void setSoundPlayFlag(boolean a_b) { _isSoundPlay = a_b; }
    public boolean isSoundPlay( ) { return _isSoundPlay; }

    public void initFrame()
    {
        _nFrame = 0;
    }

    /**
     * nW is the block size in pixels and nW+nNotUse is the pitch between blocks, so nNotUse is the
     * gap between them.
     */
    public void drawAnimation(Drawer g, int nW, int nNotUse)
    {
        int  nRemain;
        byte nData;
        byte nDataCount;
        short nCol;
        short nRow;
        int  nDx;
        int  nDy;
        int  nX,nY;

        nDx = this.getWidth( );
        nDy = this.getHeight( );

        // Centres the window on the canvas, e.g. a 200-wide window with a half-width of 240 puts
        // nX at 140.
        nX = (g.getCanvasHW() - (nDx>>1));
        nY = (g.getCanvasHH() - (nDy>>1));

        // On handsets flagged bSubqcifHandset the whole canvas is cleared. Otherwise only a
        // full-width band of window height at nY is cleared, and that clip stays set after the
        // call.
        if (CONST.bSubqcifHandset) {
            g.setClip(0, 0, g.getCanvasW(), g.getCanvasH());
            g.fillRect(0, 0, g.getCanvasW(), g.getCanvasH(), getBgColor());
        } else {
            g.setClip(0, nY, g.getCanvasW(), nDy);
            g.fillRect(0, nY, g.getCanvasW(), nDy, getBgColor());
        }

        _frame = getFrame( );

        nDataCount = _frame.getDataCount();
        for(int i=0;i<nDataCount;i++)
        {
            // Cell offsets are grid coordinates times the pitch, e.g. column 3 with a pitch of 4
            // starts 12 pixels right of nX.
            nDx = _frame._cDatas[i]._col * (nW+nNotUse);
            nDy = ((nW+nNotUse) * _frame._cDatas[i]._row);
            _symbol = getSymbol(_frame._cDatas[i]._idx);
            nCol = _symbol._nW;
            nRow = _symbol._nH;
            _data = _symbol._data;
            // Each byte holds two pixels, high nibble first. nRemain runs on across rows, so each
            // row reads nCol/2 bytes after the previous row's.
            nRemain = 0;
            for(int j=0;j<nRow;j++)
            {
                // each row starts again at the symbol's left edge
                int nPx = nX + nDx;
                for(int k=0;k<nCol/2;k++)
                {
                    // high nibble
                    nData = (byte)((_data[nRemain] & 0xF0)>>>4);
                    if(_nIdxTransparency != nData)
                    {
                        // Indices at or above the palette size are not drawn, so they never index
                        // past _aPaletteColor.
                        if(nData < _nCntPalColor)
                        {
                            g.fillRect(nPx, nY+nDy, nW, nW, _aPaletteColor[nData]);
                        }
                    }

                    // low nibble
                    nPx += (nW+nNotUse);
                    nData = (byte)(_data[nRemain] & 0x0F);
                    if(_nIdxTransparency != nData)
                    {
                        if(nData < _nCntPalColor)
                        {
                            g.fillRect(nPx, nY+nDy, nW, nW, _aPaletteColor[nData]);
                        }
                    }
                    nPx += (nW+nNotUse);
                    nRemain++;
                }
                nDy += (nW+nNotUse);
            }
        }
    }

    public void loadMotions(String a_strFileName)
    {
        // On a reload this drops the earlier motions. On the first call _nMotionCount is 0, so the
        // loop does nothing.
        for (int i = 0; i < _nMotionCount; i++) { if (_cMotions[i] != null) { _cMotions[i] = null; } }

        // One byte array is parsed in sequence, with pos advancing by each part's length, so the
        // read order must match the script layout.
        byte [] arrScript = CONST.openScript(a_strFileName);
        int pos = 0;
        int nPalCount;


        // palette
        _nCntPalColor = arrScript[0];
        _nIdxTransparency = arrScript[1];
        pos += 2;

        nPalCount = (_nCntPalColor);
        _aPaletteColor = new int [nPalCount]; int k = pos;
        for (int i = 0; i < nPalCount; i++)
        {
            // Three bytes per colour, red first, packed without alpha, e.g. bytes 0x12 0x34 0x56
            // give 0x123456.
            _aPaletteColor[i] =
                (0xFF & arrScript[k]  ) << 16 |
                (0xFF & arrScript[k+1]) << 8  |
                (0xFF & arrScript[k+2])      ;
            k += 3;
        }
        pos += (nPalCount * 3);


        // symbols
        _nSymbolCount = arrScript[pos++];
        _cSymbols = new DotImageSymbol [_nSymbolCount];

        for (int i = 0; i < _nSymbolCount; i++)
        {
            _cSymbols[i] = new DotImageSymbol( );
            // Each symbol's init returns the bytes it consumed, which moves pos to the next
            // symbol.
            pos += _cSymbols[i].init(arrScript, pos);
        }


        // window size and background colour
        _nWinW = (int)CONST.read32_le(arrScript, pos); pos += 4;
        _nWinH = (int)CONST.read32_le(arrScript, pos); pos += 4;

        _nWinCol =(0xFF & arrScript[pos])<<16 |
                (0xFF & arrScript[pos+1])<<8  |
                (0xFF & arrScript[pos+2]);

        pos += 3;

        // motions
        _nMotionCount = arrScript[pos++]; _cMotions = new DotImageMotion [_nMotionCount];
        for (int i = 0; i < _nMotionCount; i++)
        {
            _cMotions[i] = new DotImageMotion( );
            pos += _cMotions[i].init(arrScript,pos);
        }
        // A fresh load starts at the first frame of the first motion.
        _nMotion = 0;
        _nFrame = 0;

        arrScript = null;
    }
}
