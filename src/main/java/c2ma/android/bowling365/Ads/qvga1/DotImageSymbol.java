/*
 * Parses one symbol: width and height as unsigned bytes, a 4-byte little-endian size, then that
 * many pixel bytes, copied out. init returns 6 plus the size.
 */
package c2ma.android.bowling365.Ads.qvga1;

public class DotImageSymbol
{
	short			_nW;
	short			_nH;
	int				_nSize;
	byte[]			_data;
	
	
	public int init(byte[] res_data, int nOffset)
	{
		int nRead = nOffset;
		_nW 		= (short)(res_data[nRead++] & 0xff);
		_nH 		= (short)(res_data[nRead++] & 0xff);
		_nSize	= CONST.read32_le(res_data, nRead); nRead += 4;
		_data = new byte[_nSize];
		System.arraycopy(res_data, nRead, _data, 0, _nSize);
		nRead += _nSize;
		return nRead-nOffset;
	}
}
