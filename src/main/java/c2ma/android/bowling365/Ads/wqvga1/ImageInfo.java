/*
 * A plain holder for a rectangle: position x, y and size w, h.
 */
package c2ma.android.bowling365.Ads.wqvga1;

public class ImageInfo {
    public short _x;
    public short _y;
    public short _w;
    public short _h;
}
