/*
 * Empty subclass that makes the c2ma.android.J2MEProxy base available in this package unchanged.
 */
package c2ma.android.bowling365.Ads.wvga1;

public class J2MEProxy extends c2ma.android.J2MEProxy {

}
