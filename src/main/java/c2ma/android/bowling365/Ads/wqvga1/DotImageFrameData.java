/*
 * Decodes one five-byte placement: a little-endian 16-bit column and row in dot units, then a
 * symbol index. init returns 5.
 */
package c2ma.android.bowling365.Ads.wqvga1;

public class DotImageFrameData{
	public short _col;
	public short _row;
	public byte _idx;
	
	public int init(byte[] srcData, int nOffset){
		int nStartOffset = nOffset;
		_col = (short)CONST.read16_le(srcData, nOffset);	// 그려질 열번지
		nOffset += 2;
		_row = (short)CONST.read16_le(srcData, nOffset);	// 그려질 행번지
		nOffset += 2;
		_idx = srcData[nOffset++];				// 심볼 참조번호 
		return nOffset-nStartOffset;
	}
}
