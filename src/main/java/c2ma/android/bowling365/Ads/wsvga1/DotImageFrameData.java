package c2ma.android.bowling365.Ads.wsvga1;

public class DotImageFrameData {
	// 심볼의 X 좌표
	public short		_col;
	// 심볼의 Y 좌표
	public short		_row;
	// 심볼의 인덱스
	public byte			_idx;

	/**
	 * Reads 5 bytes: two 16-bit LE coordinates, then a symbol index.
	 */
	public int init(byte[] data, int index)
	{
		int j=index;
		_col=CONST.read16_le(data, j);
		j+=2;
		_row=CONST.read16_le(data, j);
		j+=2;
		_idx=data[j++];
		return (j-index);
	}
}
