/*
 * Makes the shared c2ma.android ApkInstaller available under this package, adding nothing.
 */
package c2ma.android.bowling365.Ads.installer;

public class ApkInstaller extends c2ma.android.ApkInstaller {
}
