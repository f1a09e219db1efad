/*
 * Reads one symbol placement: a little-endian 16-bit column and row, then a symbol index byte, 5
 * bytes in all.
 */
package c2ma.android.bowling365.Ads.installer;

public class DotImageFrameData {
	public short _col, _row;
	public byte _idx;

//------------------------------------------------------------------------------
	public int init(byte arr[], int offset) {
		int ptr = offset;

		this._col = (short) CONST.read16_le(arr, ptr);	ptr+=2;
		this._row = (short) CONST.read16_le(arr, ptr);	ptr+=2;
		this._idx = (byte)			arr[ptr]; ptr+=1;

		return ptr-offset;
	}
}
