/*
 * Reads a symbol bitmap: width and height bytes (0 to 255), a little-endian 32-bit data size, then
 * that many packed pixel bytes, returning 6 plus the size.
 */
package c2ma.android.bowling365.Ads.installer;

public class DotImageSymbol {
	byte _data[];
	short _nW, _nH;
	int _nSize;

//------------------------------------------------------------------------------
	public int init(byte arr[], int offset) {
		int ptr = offset;

		this._nW = (short) (arr[ptr++]&0xFF);
		this._nH = (short) (arr[ptr++]&0xFF);
		this._nSize = CONST.read32_le(arr, offset+2); ptr+=4;

		this._data = new byte[this._nSize];
		System.arraycopy(arr, ptr, this._data, 0, this._nSize); ptr+=this._nSize;
		return ptr-offset;
	}
}
