/*
 * Parses one motion as a frame-count byte followed by that many frames, returning the total bytes
 * consumed so motions can be read back to back.
 */
package c2ma.android.bowling365.Ads.wqvga1;

public class DotImageMotion {
	public byte _cntFrame;
	DotImageFrame[] _cFrames;
	
	public int init(byte[] srcData, int nOffset){
		int nStartOffset = nOffset;
		int i;
		_cntFrame = srcData[nOffset++];
		_cFrames = new DotImageFrame[_cntFrame];
		for( i=0; i<_cntFrame; i++ ){
			_cFrames[i] = new DotImageFrame();
			nOffset += _cFrames[i].init(srcData, nOffset);
		}
		return nOffset-nStartOffset;
	}
}
