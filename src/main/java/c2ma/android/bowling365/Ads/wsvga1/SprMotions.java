/*
 * Loads sprite motion data from a binary script: a motion count, then for each motion a frame
 * count, and for each frame a flag byte, five byte fields and optional defense boxes. The
 * constructor loads at once. getMotion and getMotionCount then expose the motions, and free drops
 * the references.
 */
package c2ma.android.bowling365.Ads.wsvga1;

/**
 * 그락으를 스프라이트로 그릴때 필요한 데이터를 읽어들이는 class
 */
public class SprMotions
{
    private byte _nCntMotion;
    private SprMotionData[] _cMotions;
    
    public SprMotions(String pathBin)
    {
        loadMotions(pathBin);
    }
    
    public void free()
    {
        int i;
        
        if (_cMotions != null)
        {
            for (i = 0; i < _nCntMotion; i++)
            {
                _cMotions[i] = null;
            }
            
            _cMotions = null;
        }
    }
    
    public SprMotionData getMotion(int idxMotion)
    {
        return _cMotions[idxMotion];
    }
    
    public byte getMotionCount()
    {
        return _nCntMotion;
    }
    
    public void loadMotions(String pathBin)
    {
        int cntFrame;
        int i, j, k;
        byte val;
        // ptr is the read cursor through pdata; each read advances it, so the read order must
        // match the file layout exactly.
        int ptr = 0;
        byte[] pdata = CONST.openScript(pathBin);
        
        // Counts are read as signed bytes, so motion and frame counts must lie between 0 and 127.
        _nCntMotion = pdata[ptr++];
        _cMotions = new SprMotionData[_nCntMotion];
        
        for (i = 0; i < getMotionCount(); i++)
        {
            cntFrame = pdata[ptr++];
            _cMotions[i] = new SprMotionData((byte)cntFrame);
            
            for (j = 0; j < getMotion(i).getCntFrame(); j++)
            {
                SprFrameData cSrc = getMotion(i).getFrameData(j);
                
                // val is the flag byte: bit 1 marks effect, 8 defense, 16 attack and 32 extra; any
                // other bits are ignored.
                val	= pdata[ptr++];
                // The five byte fields are read in this order: AX, AY, image index, PX, PY.
                cSrc._nAX = pdata[ptr++];
                cSrc._nAY = pdata[ptr++];
                cSrc._nImgIdx = pdata[ptr++];
                cSrc._nPX = pdata[ptr++];
                cSrc._nPY = pdata[ptr++];

                
                cSrc._bEffect = ((val & 1) == 1);

                cSrc._bDefense = ((val & 8) == 8);
                cSrc._bAttack = ((val & 16) == 16);
                cSrc._bExtra = ((val & 32) == 32);
                
                // Only frames with the defense bit carry a box count and boxes. Each box is four
                // little-endian 16-bit values, eight bytes in all.
                if (cSrc._bDefense)
                {	
                    cSrc._nCntDefense = pdata[ptr++];					
                    cSrc._aDefenseX = new short[cSrc._nCntDefense];
                    cSrc._aDefenseY = new short[cSrc._nCntDefense];
                    cSrc._aDefenseW = new short[cSrc._nCntDefense];
                    cSrc._aDefenseH = new short[cSrc._nCntDefense];

                    for (k = 0; k < cSrc._nCntDefense; k++)
                    {										
                            cSrc._aDefenseX[k] = CONST.read16_le(pdata, ptr);
                            ptr += 2;
                            cSrc._aDefenseY[k] = CONST.read16_le(pdata, ptr);
                            ptr += 2;
                            cSrc._aDefenseW[k] = CONST.read16_le(pdata, ptr);
                            ptr += 2;
                            cSrc._aDefenseH[k] = CONST.read16_le(pdata, ptr);
                            ptr += 2;

                            // stored as right/bottom edges, converted to width/height
                            cSrc._aDefenseW[k] -= cSrc._aDefenseX[k];
                            // For example, y 20 with a stored bottom of 35 gives a height of 15;
                            // the width was derived the same way on the line above.
                            cSrc._aDefenseH[k] -= cSrc._aDefenseY[k];
                    }
                }
                else
                {
                    // Frames without defense leave the box arrays null, so callers must check
                    // _bDefense or _nCntDefense before reading them.
                    cSrc._nCntDefense = 0;
                }
            }
        }
    }
}
