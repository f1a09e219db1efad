/*
 * Parses one frame: a count byte followed by that many placement records, and returns the bytes
 * consumed so the caller can advance its cursor.
 */
package c2ma.android.bowling365.Ads.hvga1;

public class DotImageFrame {
    public byte _cntData;
    DotImageFrameData[] datas;

    public byte getDataCount() {return _cntData;}

    public int init(byte[] data, int pos) {
        int startPos = pos;

        // DataCount
        _cntData = data[pos++];

        datas = new DotImageFrameData[_cntData];
        for( int i=0; i< _cntData; i++) {
            datas[i] = new DotImageFrameData();
            pos += datas[i].init(data, pos);
        }

        return (int)pos - startPos;
    }
    
}
