/*
 * Parses one frame as a count byte followed by that many 5-byte placements, each a column, a row
 * and a symbol index. init returns the bytes consumed.
 */
package c2ma.android.bowling365.Ads.qvga1;

public class DotImageFrame
{
	public byte _cntData;
	DotImageFrameData[]	_cDatas;
	
	public byte getDataCount()
	{
		return _cntData;
	}

	public int init(byte[] res_data, int nOffset)
	{
		int nRead = nOffset;
		_cntData = res_data[nRead++];
		_cDatas = new DotImageFrameData[_cntData];
		
		for(int idx = 0; idx < _cntData; idx++)
		{
			_cDatas[idx] = new DotImageFrameData();
			nRead += _cDatas[idx].init(res_data, nRead);
		}
		
		return nRead-nOffset;
	}
}
