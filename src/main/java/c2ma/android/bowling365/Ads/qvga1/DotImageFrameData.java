package c2ma.android.bowling365.Ads.qvga1;

public class DotImageFrameData
{
	public short	_col; // data region x
	public short	_row; // data region y
	public byte		_idx; // index in symbols array

	/**
	 * The record is a 16-bit LE column, a 16-bit LE row and a symbol index byte, always 5 bytes.
	 */
	public int init(byte[] res_data, int nOffset)
	{
		int nRead = nOffset;
		_col		= CONST.read16_le(res_data, nRead); nRead += 2;
		_row		= CONST.read16_le(res_data, nRead); nRead += 2;
		_idx = res_data[nRead++];
		return nRead-nOffset;
	}
}
