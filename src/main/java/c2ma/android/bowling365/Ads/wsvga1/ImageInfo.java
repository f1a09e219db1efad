/*
 * A plain data holder of four public short fields, with no methods.
 */
package c2ma.android.bowling365.Ads.wsvga1;

public class ImageInfo {

	public short _x;
	public short _y;
	public short _w;
	public short _h;
}
