/*
 * Reads one symbol: width and height as unsigned bytes, then a little-endian 32-bit length. It
 * copies that many nibble-packed pixel bytes and returns six plus the length.
 */
package c2ma.android.bowling365.Ads.hvga1;

public class DotImageSymbol {
    short width;
    short height;
    byte[] data;
    int size;

    public int init(byte[] _data, int pos) {
        int startPos = pos;

        width = (short)(_data[pos++]&0xFF);
        height = (short)(_data[pos++]&0xFF);
        size = CONST.read32_le(_data, pos);
            pos += 4;
        data = new byte[size];
        System.arraycopy(_data, pos, data, 0, size);
            pos += size;
    
        return (int)pos - startPos;
    }

}
