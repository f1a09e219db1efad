/*
 * Empty subclass that exposes the parent downloader class in this package.
 */
package c2ma.android.bowling365.Ads.wqvga1;

public class Downloader extends c2ma.android.Downloader
{

}
