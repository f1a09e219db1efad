/*
 * Subclass of c2ma.android.VideoViewer in this package, adding nothing.
 */
package c2ma.android.bowling365.Ads.qvga1;

public class VideoViewer extends c2ma.android.VideoViewer
{
}
