/*
 * Holds the frames of one sprite motion, allocated empty by the byte-count constructor and filled
 * in place by SprMotions.
 */
package c2ma.android.bowling365.Ads.wqvga1;

public class SprMotionData
{
	SprFrameData[] _cFrameDatas;	
	private byte _nCntFrame;

	SprMotionData()
	{
		_cFrameDatas = null;
		_nCntFrame =0;
	}
	SprMotionData(byte frames)
	{
		_nCntFrame = frames;
		_cFrameDatas = new SprFrameData[_nCntFrame];
		for(int i=0;i<_nCntFrame ; i++)
			_cFrameDatas[i] = new SprFrameData();
	}

	public void free()
	{
		if(_cFrameDatas != null){	
			for(int i=0 ;i<_nCntFrame ; i++)
				_cFrameDatas[i] = null;	
			_cFrameDatas = null;		
		}
	}
	SprFrameData getFrameData(int iFrame){		
		// Out-of-range frames clamp: with 4 frames, -2 gives frame 0 and 9 gives frame 3.
		if( iFrame<0 ) iFrame=0;
		return _cFrameDatas[(iFrame<_nCntFrame)?iFrame:_nCntFrame -1 ];	
	}
	public byte getCntFrame(){
		return 	_nCntFrame; 
	}	
	public boolean isEnd(int iExtraFrame)
	{
	    return _nCntFrame <= iExtraFrame;
	}
	
	
}
