/*
 * Parses one frame as a count byte followed by that many 5-byte symbol placements, returning the
 * bytes consumed so the caller can advance.
 */
package c2ma.android.bowling365.Ads.qhd1;

public class DotImageFrame {
	public byte		_cntData;
	
	DotImageFrameData 	[] _cDatas;
	
	public byte getDataCount()
	{
		return _cntData;
	}
	
	public int init(byte buff [], int offset){
		int start = offset;
		_cntData = buff[offset++];

		_cDatas = new DotImageFrameData[_cntData];

		for (int i = 0; i < _cntData; i++)
		{
			_cDatas[i] = new DotImageFrameData();
			offset += _cDatas[i].init(buff, offset);
		}
		
		return offset - start;
	}

}
