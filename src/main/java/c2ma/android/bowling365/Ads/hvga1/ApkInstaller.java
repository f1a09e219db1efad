/*
 * Makes the shared APK installer available in this package, unchanged.
 */
package c2ma.android.bowling365.Ads.hvga1;

public class ApkInstaller extends c2ma.android.ApkInstaller {
}
