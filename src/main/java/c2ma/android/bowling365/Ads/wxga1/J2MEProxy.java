package c2ma.android.bowling365.Ads.wxga1;

/** j2me library proxy 
 * that indicate platform specific implementation
 */
public class J2MEProxy extends c2ma.android.J2MEProxy{
	
}
