package c2ma.android.bowling365.Ads.wqvga1;

public class DotImageSymbol {
	short _nW;
	short _nH;
	int _nSize;
	byte[] _data;
	
	/**
	 * The 6-byte header is unsigned width, unsigned height, then a 32-bit size. The returned
	 * length includes the pixel data, e.g. 16x8 pixels take 64 bytes.
	 */
	public int init(byte[] srcData, int nOffset){
		int nStartOffset = nOffset;
		_nW = (short)(srcData[nOffset++] & 0xff);	// 심볼의 pixel 가로사이즈
		_nH = (short)(srcData[nOffset++] & 0xff);	// 심볼의 pixel 세로사이즈
		_nSize = CONST.read32_le(srcData, nOffset);
		nOffset += 4;
		_data = new byte[_nSize];
		System.arraycopy(srcData, nOffset, _data, 0, _nSize);	
		// Note:
		//	인접 2pixel 방식의 16개의 컬러방식: 1pixel 당 4bit을 사용하므로,
		//	1byte에 2개의 pixel의 색상번지가 들어감 (상위 4bit가 첫번째 pixel).
		return nOffset-nStartOffset+_nSize;
	}
}
