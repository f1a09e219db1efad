/*
 * Parses a motion as a frame-count byte followed by that many frames, returning the total bytes
 * read so parent parsing can continue.
 */
package c2ma.android.bowling365.Ads.qhd1;

public class DotImageMotion {
	public	 byte			_cntFrame;
	
	DotImageFrame	[] _cFrames;
	
	public int  init(byte buff [], int offset){
		int start = offset;
		_cntFrame = buff[offset++];
		
	
		_cFrames = new DotImageFrame[_cntFrame];
		

		for (int i = 0; i < _cntFrame; i++)
		{
			_cFrames[i] = new DotImageFrame();
			offset += _cFrames[i].init(buff, offset);
		}
		
		
		return offset - start;
	}
}
