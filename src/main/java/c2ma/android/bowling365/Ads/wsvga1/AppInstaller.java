/*
 * Declares this package's app installer, adding nothing to the shared c2ma.android class.
 */
package c2ma.android.bowling365.Ads.wsvga1;

public class AppInstaller extends c2ma.android.AppInstaller{}
