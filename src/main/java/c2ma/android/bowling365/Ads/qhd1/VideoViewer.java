/*
 * Makes the platform c2ma.android.VideoViewer available in this package without adding behaviour.
 */
package c2ma.android.bowling365.Ads.qhd1;

public class VideoViewer extends c2ma.android.VideoViewer
{
}
