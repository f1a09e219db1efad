/*
 * Declares this package's downloader, inheriting everything from the shared c2ma.android class.
 */
package c2ma.android.bowling365.Ads.wsvga1;

public class Downloader extends c2ma.android.Downloader{}
