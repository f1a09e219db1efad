/*
 * Makes the shared c2ma.android AppInstaller available under this package, adding nothing.
 */
package c2ma.android.bowling365.Ads.installer;

public class AppInstaller extends c2ma.android.AppInstaller {
}
