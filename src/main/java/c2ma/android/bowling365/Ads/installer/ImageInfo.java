/*
 * Plain data holder of four public short fields, with no behavior.
 */
package c2ma.android.bowling365.Ads.installer;

// 이미지 정보
public class ImageInfo
{
	public short _x;
	public short _y;
	public short _w;
	public short _h;
}
