/*
 * Subclasses c2ma.android.AppInstaller in this package without adding or overriding members.
 */
package c2ma.android.bowling365.Ads.qhd1;

public class AppInstaller extends c2ma.android.AppInstaller{

}
