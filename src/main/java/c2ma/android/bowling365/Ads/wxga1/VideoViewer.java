/*
 * Exposes c2ma.android.VideoViewer in this package with no changes.
 */
package c2ma.android.bowling365.Ads.wxga1;

public class VideoViewer extends c2ma.android.VideoViewer {
}
