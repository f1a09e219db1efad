/*
 * Holds the frames of one sprite motion; the counting constructor creates every SprFrameData up
 * front, and the loader fills them in afterwards.
 */
package c2ma.android.bowling365.Ads.wsvga1;

/**
 * 스프라이트 모션의 정보
 */
public class SprMotionData
{
    SprFrameData[] _cFrameDatas;
    private byte _nCntFrame;
    
    SprMotionData()
    {
        _cFrameDatas = null;
        _nCntFrame = 0;
    }
    
    SprMotionData(byte cntFrame)
    {
        _nCntFrame = cntFrame;
        _cFrameDatas = new SprFrameData[cntFrame];
        
        for (int i = 0; i < _nCntFrame; i++)
        {
            _cFrameDatas[i] = new SprFrameData();
        }
    }
    
    public void free()
    {
        int i;
        
        if (_cFrameDatas != null)
        {
            for (i = 0; i < _nCntFrame; i++)
            {
                _cFrameDatas[i] = null;
            }
            
            _cFrameDatas = null;
        }
    }
    
    /**
     * Clamps the index into the frame range, so -2 gives frame 0 and 9 with 5 frames gives frame
     * 4. With zero frames the clamp yields -1.
     */
    SprFrameData getFrameData(int idxFrame)
    {
        if (idxFrame < 0)
        {
            idxFrame = 0;
        }
        
        if (idxFrame >= _nCntFrame)
        {
            idxFrame = _nCntFrame - 1;
        }
        
        return _cFrameDatas[idxFrame];
    }
    
    /**
     * Unlike getFrameData, reports when an index has run past the last frame (index 5 with 5
     * frames is the end).
     */
    public boolean isEnd(int idxFrame)
    {
        return(_nCntFrame <= idxFrame);
    }
    
    public byte getCntFrame()
    {
        return(_nCntFrame);
    }
}
