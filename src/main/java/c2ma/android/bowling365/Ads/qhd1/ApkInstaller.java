/*
 * Subclasses c2ma.android.ApkInstaller in this package without adding or overriding members.
 */
package c2ma.android.bowling365.Ads.qhd1;

public class ApkInstaller extends c2ma.android.ApkInstaller {

}
