/*
 * Holds a rectangle as short x, y, width and height values.
 */
package c2ma.android.bowling365.Ads.wxga1;

public class ImageInfo {
	public short	_x;
	public short	_y;
	public short	_w;
	public short	_h;
}
