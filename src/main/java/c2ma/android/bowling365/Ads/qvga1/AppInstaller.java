/*
 * Subclasses the base AppInstaller with no changes, giving this package its own type.
 */
package c2ma.android.bowling365.Ads.qvga1;

public class AppInstaller extends c2ma.android.AppInstaller
{

}
