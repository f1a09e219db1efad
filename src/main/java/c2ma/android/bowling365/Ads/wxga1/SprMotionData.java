/*
 * Holds the frames of one sprite motion, allocated empty for the loader to fill.
 */
package c2ma.android.bowling365.Ads.wxga1;

public class SprMotionData {
	SprFrameData[] _cFrameDatas;
	private byte _nCntFrame;

	SprMotionData() {
		_cFrameDatas = null;
		_nCntFrame = 0;
	}

	SprMotionData(byte uCntFrame) {
		_nCntFrame = uCntFrame;
		_cFrameDatas = new SprFrameData[_nCntFrame];
		for (int i = 0; i < _nCntFrame; i++) _cFrameDatas[i] = new SprFrameData();
	}

	
	public void free() {
		if(_cFrameDatas == null) return;
			
		for (int i = 0; i < _nCntFrame; i++) {
			_cFrameDatas[i] = null;
		}

		_cFrameDatas = null;
	}

	public byte getCntFrame() {
		return _nCntFrame;
	}

	SprFrameData getFrameData(int uFrame) {
		if(uFrame < 0) uFrame = 0;
		// The index is clamped: with 4 frames, getFrameData(-2) returns frame 0 and
		// getFrameData(9) returns frame 3.
		return _cFrameDatas[uFrame >= _nCntFrame ? (_nCntFrame - 1) : uFrame];
	}

	public boolean isEnd(int uFrame) {
		// True once uFrame reaches the frame count.
		return (_nCntFrame <= uFrame);
	}
}
