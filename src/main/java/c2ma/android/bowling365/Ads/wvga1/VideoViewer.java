/*
 * Adds nothing to the platform VideoViewer; exposes it in this package.
 */
package c2ma.android.bowling365.Ads.wvga1;

public class VideoViewer extends c2ma.android.VideoViewer
{
	 
}
