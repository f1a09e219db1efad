/*
 * Exposes c2ma.android.VideoViewer in this package without adding behavior.
 */
package c2ma.android.bowling365.Ads.installer;

public class VideoViewer extends c2ma.android.VideoViewer {
}
