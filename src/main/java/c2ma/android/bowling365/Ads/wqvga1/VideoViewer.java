/*
 * Exposes c2ma.android.VideoViewer unchanged under this package.
 */
package c2ma.android.bowling365.Ads.wqvga1;

public class VideoViewer extends c2ma.android.VideoViewer {
	
}
