/*
 * Declares a subclass of c2ma.android.Downloader with no members of its own, so it behaves exactly
 * as its parent.
 */
package c2ma.android.bowling365.Ads.hvga1;

public class Downloader extends c2ma.android.Downloader {
}
