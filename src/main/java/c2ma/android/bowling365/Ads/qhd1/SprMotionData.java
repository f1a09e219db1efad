/*
 * Holds the frames of one sprite motion. The byte constructor allocates an empty SprFrameData per
 * frame for SprMotions.loadMotions to fill. getFrameData clamps any index into the valid range,
 * while isEnd reports when a frame counter has run past the last frame.
 */
package c2ma.android.bowling365.Ads.qhd1;

public class SprMotionData {
	private byte _nCntFrame;
	SprFrameData[] _cFrameDatas;

	
	SprMotionData()
	{
		_cFrameDatas=null;
		_nCntFrame=0;
	}
	
	SprMotionData(byte cntframe)
	{
		_nCntFrame=cntframe;
		_cFrameDatas=new  SprFrameData[_nCntFrame];
		for(int i=0;i<_nCntFrame;i++)
		{
			_cFrameDatas[i]= new SprFrameData();
		}
	}

	public void free() {
		if (_cFrameDatas != null) {
			for (int i = 0; i < _nCntFrame; i++) {
				_cFrameDatas[i] = null;
			}

			_cFrameDatas = null;
		}
	}

	public byte getCntFrame() {
		return _nCntFrame;
	}

	/**
	 * Out-of-range indexes are clamped rather than rejected: with 4 frames, -2 gives frame 0 and 9
	 * gives frame 3.
	 */
	SprFrameData getFrameData(int idx) {
		if (idx < 0) {
			idx = 0;
		}

		if (idx >= _nCntFrame) {

			idx = _nCntFrame - 1;
		}

		return _cFrameDatas[idx];
	}

	/**
	 * With 4 frames, frames 0 to 3 give false and 4 or more give true.
	 */
	public boolean isEnd(int frame) {
		boolean res;
		res = false;
		result: {
			// the motion ends once the frame passes the last one
			if (_nCntFrame <= frame)
			{
				res = true;
				break result;
			}
		}
		return res;
	}
}
