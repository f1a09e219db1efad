/*
 * Reads one symbol placement: column and row as little-endian 16-bit values, then a symbol index
 * byte, 5 bytes in all.
 */
package c2ma.android.bowling365.Ads.wvga1;

public class DotImageFrameData
{
    public byte _idx;
    public short _col;
    public short _row;

    public int init(byte[] pr, int pos)
    {
        int k = pos;

        _col = CONST.read16_le(pr, k); k += 2;
        _row = CONST.read16_le(pr, k); k += 2;
        _idx = pr[k++];

        // number of bytes read
        return k - pos;
    }
}
