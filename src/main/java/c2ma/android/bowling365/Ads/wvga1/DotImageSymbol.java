/*
 * Parses one symbol bitmap: width and height as unsigned bytes, a 32-bit little-endian data size,
 * then that many raw bytes copied into _data. It returns the bytes consumed.
 */
package c2ma.android.bowling365.Ads.wvga1;

public class DotImageSymbol
{
    short _nW;
    short _nH;
    byte[] _data;
    int    _nSize;

    public int init(byte[] pr, int pos)
    {
        int k = pos;
        _nW = (short) (pr[k++] & 0xFF);
        _nH = (short) (pr[k++] & 0xFF);
        _nSize = (int) CONST.read32_le(pr, k); k += 4;
        _data = new byte [_nSize];
        System.arraycopy(pr, k, _data, 0, _nSize); k += _nSize;

        // number of bytes read
        return k - pos;
    }
};
