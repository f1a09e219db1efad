/*
 * Decodes one motion as a frame-count byte followed by that many frames, returning the total bytes
 * read.
 */
package c2ma.android.bowling365.Ads.wsvga1;

public class DotImageMotion {
	// 모션당 프레임 개수
	public byte			_cntFrame;
	
	DotImageFrame[]	_cFrames;
	
	public int init(byte[] data, int index)
	{
		int i;
		int j=index;
		
		_cntFrame=data[j++];
		_cFrames=new DotImageFrame[_cntFrame];
		for(i=0;i<_cntFrame;i++)
		{
			_cFrames[i]=new DotImageFrame();
			j+=_cFrames[i].init(data, j);
		}
		return (j-index);
	}
}
