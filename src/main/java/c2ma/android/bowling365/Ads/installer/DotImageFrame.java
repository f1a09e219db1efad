/*
 * Decodes one animation frame as a count byte followed by that many 5-byte placement records,
 * returning the bytes used so parsing can continue after it.
 */
package c2ma.android.bowling365.Ads.installer;

public class DotImageFrame {
	public byte			_cntData;
	DotImageFrameData[] _cDatas;

//------------------------------------------------------------------------------
	public byte getDataCount() { return this._cntData; }

//------------------------------------------------------------------------------
	public int init(byte arr[], int offset) {
		int ptr = offset;
		this._cntData = (byte) arr[ptr++];
		this._cDatas = new DotImageFrameData[this._cntData];

		for(int i=0;i<this._cntData;i++) {
			this._cDatas[i] = new DotImageFrameData();
			ptr += this._cDatas[i].init(arr, ptr);
		}
	
		return ptr-offset;
	}
}
