/*
 * Places the shared c2ma.android.AppInstaller in this package, adding no members.
 */
package c2ma.android.bowling365.Ads.wvga1;

public class AppInstaller extends c2ma.android.AppInstaller {
}
