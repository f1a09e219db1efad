/*
 * Parses one motion as a frame count byte followed by that many frames, and returns the total
 * bytes consumed so the parent can advance.
 */
package c2ma.android.bowling365.Ads.qvga1;

public class DotImageMotion
{
	public	byte 		_cntFrame;
	DotImageFrame[]		_cFrames;

	public int init(byte[] res_data, int nOffset)
	{
		int nRead = nOffset;
		_cntFrame = res_data[nRead++];
		
		_cFrames = new DotImageFrame[_cntFrame];
		
		for(int idx=0; idx < _cntFrame; idx++)
		{
			_cFrames[idx] = new DotImageFrame();
			nRead += _cFrames[idx].init(res_data, nRead);
		}
		
		return nRead-nOffset;
	}
}
