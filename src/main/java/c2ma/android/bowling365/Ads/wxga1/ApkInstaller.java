/*
 * Empty subclass that makes the inherited installer available under this package.
 */
package c2ma.android.bowling365.Ads.wxga1;

public class ApkInstaller extends c2ma.android.ApkInstaller {
}
