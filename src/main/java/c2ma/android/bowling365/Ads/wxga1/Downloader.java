/*
 * Empty subclass that makes the inherited downloader available under this package.
 */
package c2ma.android.bowling365.Ads.wxga1;

public class Downloader extends c2ma.android.Downloader {
}
