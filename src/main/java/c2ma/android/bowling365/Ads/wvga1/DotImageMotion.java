/*
 * Parses one motion: a frame count byte followed by that many frames. It returns the bytes
 * consumed so parsing continues right after the motion.
 */
package c2ma.android.bowling365.Ads.wvga1;

public class DotImageMotion
{
    public byte _cntFrame;
    DotImageFrame[] _cFrames;

    public int init(byte[] pr, int pos)
    {
        int k = pos;

        _cntFrame = pr[k++];

        _cFrames = new DotImageFrame [_cntFrame];
        for (int i = 0; i < _cntFrame; i++)
        {
            _cFrames[i] = new DotImageFrame( );
            k += _cFrames[i].init(pr, k);
        }

        // number of bytes read
        return k - pos;
    }
}
