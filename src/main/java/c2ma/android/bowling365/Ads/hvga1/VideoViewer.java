/*
 * Gives the platform VideoViewer a name in this package without changing it.
 */
package c2ma.android.bowling365.Ads.hvga1;

public class VideoViewer extends c2ma.android.VideoViewer 
{
}
