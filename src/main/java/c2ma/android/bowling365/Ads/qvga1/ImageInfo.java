/*
 * Holds four public short fields and has no behavior of its own.
 */
package c2ma.android.bowling365.Ads.qvga1;

public class ImageInfo {
	public short _x;
	public short _y;
	public short _w;
	public short _h;
}
