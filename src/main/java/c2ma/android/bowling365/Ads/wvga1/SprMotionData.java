/*
 * Holds the frames of one sprite motion, created as empty frame objects that SprMotions fills in;
 * free drops the references.
 */
package c2ma.android.bowling365.Ads.wvga1;

public class SprMotionData {
	
private byte _nCntFrame;
SprFrameData[] _cFrameDatas;
	
	SprMotionData(){
		_cFrameDatas = null;
		_nCntFrame = 0;
	}
	SprMotionData(byte nCntFrame){
		_nCntFrame = nCntFrame;
		_cFrameDatas = new SprFrameData[nCntFrame];
		for(int i=0;i< _nCntFrame;i++){
			_cFrameDatas[i] = new SprFrameData();
		}
		
	}
	
	public void free(){
		if(_cFrameDatas != null){
			for(int i=0;i< _nCntFrame;i++){
				_cFrameDatas[i] = null;
			}
			_cFrameDatas = null;
		}
	}
	
	public byte getCntFrame(){
		return _nCntFrame;
	}
	
	SprFrameData getFrameData(int nIndex){
		if(nIndex<0)nIndex = 0;
		// Out-of-range indexes are clamped, e.g. with 4 frames index 7 gives frame 3 and -2 gives
		// frame 0.
		if(nIndex>= _nCntFrame) nIndex = _nCntFrame -1;
		return _cFrameDatas[nIndex];
	}
	
	public boolean isEnd(int nIndex){
		return _nCntFrame <= nIndex;
	}
	
}
