/*
 * Places the shared c2ma.android.Downloader in this package, adding no members.
 */
package c2ma.android.bowling365.Ads.wvga1;

public class Downloader extends c2ma.android.Downloader {
}
