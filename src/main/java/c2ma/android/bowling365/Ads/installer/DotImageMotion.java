/*
 * Decodes a motion as a frame count byte followed by that many frames, returning the total bytes
 * consumed so parsing chains through the script.
 */
package c2ma.android.bowling365.Ads.installer;

public class DotImageMotion {
	public byte _cntFrame;
	DotImageFrame[] _cFrames;

//------------------------------------------------------------------------------
	public int init(byte arr[], int offset) {
		int ptr=offset;
		this._cntFrame = (byte) arr[ptr++];

		this._cFrames = new DotImageFrame[this._cntFrame];
		for(int i=0;i<this._cntFrame;i++) {
			this._cFrames[i] = new DotImageFrame();
			ptr += this._cFrames[i].init(arr, ptr);
		}
		return ptr-offset;
	}
}
