/*
 * Empty subclass that exposes the parent installer class in this package.
 */
package c2ma.android.bowling365.Ads.wqvga1;

public class AppInstaller extends c2ma.android.AppInstaller
{

}
