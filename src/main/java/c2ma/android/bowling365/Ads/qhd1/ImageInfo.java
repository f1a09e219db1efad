/*
 * Plain holder for an image's width, height and x, y position.
 */
package c2ma.android.bowling365.Ads.qhd1;

public class ImageInfo {
	public short _w;
	public short _h;
	public short _x;
	public short _y;
	
	
	
	public ImageInfo() {
				
	}
}
