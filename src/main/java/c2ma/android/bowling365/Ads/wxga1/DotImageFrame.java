/*
 * Parses one frame as a count byte followed by that many placement records, and returns the bytes
 * consumed so the caller can advance.
 */
package c2ma.android.bowling365.Ads.wxga1;

public class DotImageFrame {
	public byte _cntData;
	DotImageFrameData[] _cDatas;

	public byte getDataCount()
	{
		return _cntData;
	}

	public int init(byte[] aData, int nRead)
	{
		int i = nRead;
		_cntData = aData[i++];
		_cDatas = new DotImageFrameData[_cntData];
		for (int j=0; j<_cntData; ++j)
		{
			_cDatas[j] = new DotImageFrameData();
			i += _cDatas[j].init(aData, i);
		}
		return i-nRead;
	}
}
