/*
 * Subclasses c2ma.android.Downloader in this package without adding or overriding members.
 */
package c2ma.android.bowling365.Ads.qhd1;

public class Downloader extends c2ma.android.Downloader {

}
