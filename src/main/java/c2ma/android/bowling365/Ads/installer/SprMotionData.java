/*
 * Holds the frames of one sprite motion. It is created with a fixed frame count, and
 * SprMotions.loadMotions fills the frames in place.
 */
package c2ma.android.bowling365.Ads.installer;

//////////////////////////////////////////////////////////////////////////////////////////
public class SprMotionData{

	SprFrameData[] _cFrameDatas;
	private byte	 _nCntFrame;

	///////////////////////////////////////////////////////////////////////////
	SprMotionData(){
		_cFrameDatas = null;
		_nCntFrame = 0;
	}

	///////////////////////////////////////////////////////////////////////////
	SprMotionData(byte cntFrame){
		_nCntFrame = cntFrame;
		// Each slot gets its own empty SprFrameData, so the loader can write fields through
		// getFrameData without allocating.
		_cFrameDatas = new SprFrameData[_nCntFrame];
		for(int a=0;a<_nCntFrame;a++){
			_cFrameDatas[a] = new SprFrameData();
		}
	}// SprMotionData(byte cntFrame)

	///////////////////////////////////////////////////////////////////////////
	public void free(){              
		//프레임데이터 해제
		if(_cFrameDatas != null){
			for(int a=0;a<_nCntFrame;a++) _cFrameDatas[a] = null;
			_cFrameDatas = null;
		}
	}// public void free()

	///////////////////////////////////////////////////////////////////////////
	public byte getCntFrame(){
		return _nCntFrame;
	}

	///////////////////////////////////////////////////////////////////////////
	SprFrameData getFrameData(int index){
		// Out-of-range indices are clamped to the nearest frame. For example, with 5 frames, index
		// 7 reads frame 4 and -2 reads frame 0.
		if(index < 0) index = 0;
		else if(index >= _nCntFrame) index = _nCntFrame-1;
		return _cFrameDatas[index];
	}// SprFrameData getFrameData(int index)

	///////////////////////////////////////////////////////////////////////////
	public boolean isEnd(int cidx) {
		// Returns true once cidx reaches the frame count. For example, with 5 frames isEnd(4) is
		// false and isEnd(5) is true.
		return _nCntFrame <= cidx;
	}
	
}
