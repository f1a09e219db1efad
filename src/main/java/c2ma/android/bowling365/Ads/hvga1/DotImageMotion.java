/*
 * Parses a motion: a frame count byte followed by that many frames, each read in turn by
 * DotImageFrame.init, and returns the total bytes consumed.
 */
package c2ma.android.bowling365.Ads.hvga1;

public class DotImageMotion {
    public byte _cntFrame;
    DotImageFrame[] frames;

    public int init(byte[] data, int pos) {
        int startPos = pos;

        // FrameCount
        _cntFrame = data[pos++];
        frames = new DotImageFrame[_cntFrame];

        // Frame情報取得
        for( int i=0; i< _cntFrame; i++) {
            frames[i] = new DotImageFrame();
            pos += frames[i].init(data, pos);
        }

        return (int)pos - startPos;
    }
    
}
