/*
 * Loads a sprite's motions from a byte script that CONST.openScript opens and keeps them as
 * SprMotionData with their frames filled in. The constructor loads the script at once, and free
 * drops all references.
 */
package c2ma.android.bowling365.Ads.qvga1;

public class SprMotions
{
    private byte _nCntMotion;     
    private SprMotionData[] _cMotions; 
    
    public SprMotions(String scriptName)
    {
        loadMotions(scriptName);
    }
    
    public void free()
    {
        if (_cMotions != null)
        {
            for (int i=0;i<_nCntMotion;i++)
            {
                _cMotions[i] = null;
            }
            _cMotions = null;
        }    
    
    }

    public SprMotionData getMotion(int idx)
    {
        return _cMotions[idx];
    }

    public byte getMotionCount()
    {
        return _nCntMotion;
    }
    

    
    /**
     * The script is read in order with a single cursor. It holds a motion count byte, then a frame
     * count byte for each motion. Each frame is a flag byte followed by the AX, AY, image index,
     * PX and PY bytes, plus a defense block when flag bit 8 is set. Counts and coordinates are
     * signed bytes. Reading past the end of the array throws ArrayIndexOutOfBoundsException.
     */
    public void loadMotions(String scriptName)
    {
        byte[] a_nScript = CONST.openScript(scriptName);
        int pos = 0;
        
        this._nCntMotion = a_nScript[pos++]; 
        this._cMotions = new SprMotionData[_nCntMotion];
                
        for (int i=0;i<getMotionCount();i++)
        {
            byte cntFrame = a_nScript[pos++];
            this._cMotions[i] = new SprMotionData(cntFrame);

            for (int j=0;j<getMotion(i).getCntFrame();j++)
            {
                SprFrameData cFrameData = getMotion(i).getFrameData(j);
                
                
                byte cEffect = a_nScript[pos++];
                cFrameData._nAX = a_nScript[pos++];
                cFrameData._nAY = a_nScript[pos++];
                cFrameData._nImgIdx = a_nScript[pos++];
                cFrameData._nPX = a_nScript[pos++];
                cFrameData._nPY = a_nScript[pos++];
                
                // Only the defense bit adds bytes to the stream; the other bits just set flags.
                // For example, flag 0x19 makes effect, defense and attack true and leaves extra
                // false.
                cFrameData._bEffect   = ((cEffect & 1) == 1);
                cFrameData._bDefense  = ((cEffect & 8) == 8);
                cFrameData._bAttack   = ((cEffect & 0x10) == 0x10);
                cFrameData._bExtra    = ((cEffect & 0x20) == 0x20);
                
                if (cFrameData._bDefense == true)
                {
                    // The defense block is a count byte followed by four 2-byte values per box, so
                    // pos advances by 1 + 8 × count. For a box read as X 10, Y 20, W 40, H 50, the
                    // result is width 30 and height 30.
                    cFrameData._nCntDefense = a_nScript[pos++];
                    cFrameData._aDefenseX = new short[cFrameData._nCntDefense]; 
                    cFrameData._aDefenseY = new short[cFrameData._nCntDefense]; 
                    cFrameData._aDefenseW = new short[cFrameData._nCntDefense]; 
                    cFrameData._aDefenseH = new short[cFrameData._nCntDefense]; 
                    for (int k=0;k<cFrameData._nCntDefense;k++)
                    {
                        cFrameData._aDefenseX[k] = CONST.read16_le(a_nScript, pos);
                        pos += 2;
                        cFrameData._aDefenseY[k] = CONST.read16_le(a_nScript, pos);
                        pos += 2;
                        cFrameData._aDefenseW[k] = CONST.read16_le(a_nScript, pos);
                        pos += 2;
                        cFrameData._aDefenseH[k] = CONST.read16_le(a_nScript, pos);
                        pos += 2;

                        // Stored as right/bottom edges; convert to width/height
                        cFrameData._aDefenseW[k] -= cFrameData._aDefenseX[k];
                        cFrameData._aDefenseH[k] -= cFrameData._aDefenseY[k];
                    }
                }
                else
                {
                    // Without the defense bit, no extra bytes are read and the box arrays stay
                    // null.
                    cFrameData._nCntDefense = 0;
                }
            }
        }
    }

    
 
}
