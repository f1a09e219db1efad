/*
 * Declares this package's APK installer, inheriting everything from the shared c2ma.android class.
 */
package c2ma.android.bowling365.Ads.wsvga1;

public class ApkInstaller extends c2ma.android.ApkInstaller{}
