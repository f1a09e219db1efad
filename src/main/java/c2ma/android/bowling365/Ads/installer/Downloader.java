/*
 * Makes the shared c2ma.android Downloader available under this package, adding nothing.
 */
package c2ma.android.bowling365.Ads.installer;

public class Downloader extends c2ma.android.Downloader  {
}
