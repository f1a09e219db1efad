/*
 * Exposes the shared c2ma.android J2MEProxy in this package without adding anything.
 */
package c2ma.android.bowling365.Ads.wqvga1;

public class J2MEProxy extends c2ma.android.J2MEProxy 
{
}
