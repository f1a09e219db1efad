/*
 * Parses one animation frame: a count byte followed by that many 5-byte symbol placements. It
 * returns the bytes consumed so the caller continues after the frame.
 */
package c2ma.android.bowling365.Ads.wvga1;

public class DotImageFrame
{
    public byte _cntData;
    DotImageFrameData[] _cDatas;

    public byte getDataCount() { return _cntData; }

    public int init(byte[] pr, int pos)
    {
        int k = pos;

        _cntData = pr[k++];

        _cDatas = new DotImageFrameData [_cntData];
        for (int i = 0; i < _cntData; i++)
        {
            _cDatas[i] = new DotImageFrameData( );
            k += _cDatas[i].init(pr, k);
        }

        // number of bytes read
        return k - pos;
    }
}
