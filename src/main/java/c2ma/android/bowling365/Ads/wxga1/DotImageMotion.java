/*
 * Parses one motion as a frame-count byte followed by that many variable-length frames, and
 * returns the total bytes read.
 */
package c2ma.android.bowling365.Ads.wxga1;

public class DotImageMotion {
	public byte _cntFrame;
	DotImageFrame[] _cFrames;

	public DotImageMotion()
	{
	}

	public int init(byte[] baData, int nRead)
	{
		int i = nRead;
		_cntFrame = baData[i++];
		_cFrames = new DotImageFrame[_cntFrame];
		for (int j=0; j<_cntFrame; ++j)
		{
			_cFrames[j] = new DotImageFrame();
			i += _cFrames[j].init(baData, i);
		}
		return i-nRead;
	}

}
