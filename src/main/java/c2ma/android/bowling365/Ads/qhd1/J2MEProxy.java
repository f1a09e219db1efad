/*
 * Gives this package its own name for the shared proxy class, adding no members.
 */
package c2ma.android.bowling365.Ads.qhd1;

public class J2MEProxy extends c2ma.android.J2MEProxy {
}
