/*
 * Parses one symbol: width and height as unsigned bytes (0-255), a 32-bit data size, then that
 * many packed pixel bytes. It returns 6 plus the data size.
 */
package c2ma.android.bowling365.Ads.wxga1;

public class DotImageSymbol {
	byte[] _data;
	short _nW;
	short _nH;
	int _nSize;

	public int init(byte[] tempData, int nReadIdx) {
		int nStart = nReadIdx;
		_nW = (short) (tempData[nReadIdx++]&255);
		_nH = (short) (tempData[nReadIdx++]&255);
		_nSize = CONST.read32_le(tempData, nReadIdx);
		nReadIdx += 4;
		_data = new byte[_nSize];
		System.arraycopy(tempData, nReadIdx, _data, 0, _nSize);
		return nReadIdx-nStart+_nSize;
	}

}
