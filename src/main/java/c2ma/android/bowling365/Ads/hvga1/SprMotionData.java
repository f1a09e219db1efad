/*
 * Holds the frames of one sprite motion, created either empty or with a fixed number of blank
 * frames that SprMotions then fills.
 */
package c2ma.android.bowling365.Ads.hvga1;

  // *********************************************************
  // SPR motion
  // *********************************************************
public class SprMotionData 
{
	SprFrameData[] _cFrameDatas;

	private byte     _nCntFrame;
	
	SprMotionData( )
	{
		_cFrameDatas = null;
		_nCntFrame = 0;
	}
	
	SprMotionData(byte cntFrame)
	{
		_nCntFrame = cntFrame;
		_cFrameDatas = new SprFrameData[_nCntFrame];
		
		for(int i = 0; i < _nCntFrame; i++) 
			_cFrameDatas[i] = new SprFrameData();
	}
	
	public void free() 
	{		
		if(_cFrameDatas != null)
		{
			for(int i = 0; i < _nCntFrame; i++) 
				_cFrameDatas[i] = null;
			_cFrameDatas = null;
		}
	}

	public byte getCntFrame() { return(_nCntFrame); }

	SprFrameData getFrameData(int idx)
	{
		// Indexes out of range are clamped: with 5 frames, -2 reads frame 0 and 9 reads frame 4.
		if (idx < 0)	 idx = 0;
		
		return _cFrameDatas[idx >= _nCntFrame ? _nCntFrame - 1 : idx]; 
	}
	
	public boolean isEnd(int idx) 
	{
		// True once idx reaches the frame count.
		return (_nCntFrame <= idx);
	}
};
