/*
 * Empty subclass that makes the inherited app installer available under this package.
 */
package c2ma.android.bowling365.Ads.wxga1;

public class AppInstaller extends c2ma.android.AppInstaller {
}
