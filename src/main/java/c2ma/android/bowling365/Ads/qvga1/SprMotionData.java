/*
 * Holds one motion's frames, created empty for a given frame count and filled in by
 * SprMotions.loadMotions.
 */
package c2ma.android.bowling365.Ads.qvga1;

public class SprMotionData
{
    private byte _nCntFrame;      
    SprFrameData[] _cFrameDatas;  
    
    SprMotionData()
    {
        _cFrameDatas = null;
        _nCntFrame   = (byte)0;
    }
    
    SprMotionData(byte nCntFrame)
    {
        _nCntFrame = nCntFrame;
        _cFrameDatas = new SprFrameData[_nCntFrame]; 
        for (int i=0;i<_nCntFrame;i++)
            _cFrameDatas[i] = new SprFrameData();
    }
    
    public void free()
    {
        if (_cFrameDatas != null)
        {
            for (int i=0;i<_nCntFrame;i++)
            {
                _cFrameDatas[i] = null;
            }
            _cFrameDatas = null;
        }
    }

    public byte getCntFrame()
    {
        return _nCntFrame;
    }
    
    /**
     * Out-of-range indices are clamped, so -3 gives frame 0 and 7 in a five-frame motion gives
     * frame 4.
     */
    SprFrameData getFrameData(int idx) 
    {
        if (idx < 0)
            idx = 0;
        if (idx >= (_nCntFrame))
            idx = (_nCntFrame-1);
        return _cFrameDatas[idx];
    }
    
    /**
     * True once frame reaches the frame count, for example frame 5 in a five-frame motion.
     */
    public boolean isEnd(int frame)
    {
        return (_nCntFrame <= frame);
    }
}
