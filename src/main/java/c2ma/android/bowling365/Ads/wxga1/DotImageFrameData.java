/*
 * Reads one placement: two 16-bit values through read16_le, for column and row, then a symbol
 * index byte. It always consumes five bytes.
 */
package c2ma.android.bowling365.Ads.wxga1;

public class DotImageFrameData {
	public short _col;
	public short _row;
	public byte _idx;

	public int init(byte[] tempData, int nReadIdx) {
		int nStart = nReadIdx;
		_col = CONST.read16_le(tempData, nReadIdx);
		_row = CONST.read16_le(tempData, nReadIdx+2);
		nReadIdx += 4;
		_idx = tempData[nReadIdx++];
		
		return (nReadIdx-nStart);
	}
}
