/*
 * Plain holder for a rectangle: position _x, _y and size _w, _h.
 */
package c2ma.android.bowling365.Ads.hvga1;

public class ImageInfo{
	public short _x,_y,_w,_h;
	public ImageInfo(){}
}
