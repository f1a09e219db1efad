/*
 * Empty subclass that makes c2ma.android.J2MEProxy available in this package without changes.
 */
package c2ma.android.bowling365.Ads.installer;

public class J2MEProxy extends c2ma.android.J2MEProxy
{
}
