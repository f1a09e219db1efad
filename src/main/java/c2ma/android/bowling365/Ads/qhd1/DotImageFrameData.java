/*
 * Reads one placement: little-endian 16-bit column and row cells, then a symbol index byte,
 * returning 5.
 */
package c2ma.android.bowling365.Ads.qhd1;

public class DotImageFrameData {
	public short 	_col;
	public short	_row;
	public byte		_idx;


	public int init(byte buff [], int offset)
	{
		int start = offset;
		_col 	= CONST.read16_le(buff,  offset);offset+=2;			// CellCol
		_row 	= CONST.read16_le(buff,   offset);offset+=2;			// CellRow
		_idx 	= buff[offset];offset+=1;			// 심볼 인덱스
		
		return offset - start;
	}
}
