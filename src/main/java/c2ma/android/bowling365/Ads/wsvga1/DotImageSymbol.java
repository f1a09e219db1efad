/*
 * Decodes one bitmap symbol: unsigned width and height bytes, a 32-bit little-endian size, then
 * that many packed pixel bytes.
 */
package c2ma.android.bowling365.Ads.wsvga1;

public class DotImageSymbol {
	// 심볼의 너비
	short		_nW;
	// 심볼의 높이
	short		_nH;
	
	// 심볼의 메모리 크기
	int		_nSize;
	
	byte[]		_data;
	
	public int init(byte[] data, int index)
	{
		int j=index;
		
		_nW= (short) ((data[j++])&0xFF);
		_nH=(short) (data[j++]&0xFF);
		
		_nSize=CONST.read32_le(data, j);
		j+=4;
		
		_data=new byte[_nSize];
		
		System.arraycopy(data, j, _data, 0, _nSize);
		j+=_nSize;
		
		return (j-index);
	}
}
