/*
 * Mutable holder for four short values (_x, _y, _w, _h), all zero until assigned.
 */
package c2ma.android.bowling365.Ads.wvga1;

public class ImageInfo {
    public short _x;
    public short _y;
    public short _w;
    public short _h;
    
    public ImageInfo() {
    }
}
