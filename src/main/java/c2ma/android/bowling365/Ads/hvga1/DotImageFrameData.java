/*
 * Reads one five-byte placement record: a little-endian 16-bit column and row in dot cells, then a
 * symbol index byte.
 */
package c2ma.android.bowling365.Ads.hvga1;

public class DotImageFrameData{
    public short _col;
    public short _row;
    public byte _idx;

    public int init(byte[] data, int pos) {
        int startPos = pos;

        _col = CONST.read16_le(data, pos);
            pos += 2;

        _row = CONST.read16_le(data, pos);
            pos += 2;
        _idx = data[pos++];

        return (int)pos - startPos;
    }
    
}
