/*
 * Parses a symbol as unsigned width and height bytes, a little-endian 32-bit length, then that
 * many pixel bytes, returning 6 plus the length.
 */
package c2ma.android.bowling365.Ads.qhd1;

public class DotImageSymbol {
	byte []		_data;
	int		_nSize;
	short		_nW;
	short		_nH;

	public int init(byte buff [], int offset){
		int start =offset;
		
		
		_nW = (short) (buff[offset++] & 0xff);
		_nH = (short) (buff[offset++] & 0xff);
		_nSize = CONST.read32_le(buff, offset);offset+=4;
		_data = new byte[_nSize];
		System.arraycopy(buff, offset, _data, 0 , _nSize);
		offset += _nSize;
		
		return offset - start;
	}
}
