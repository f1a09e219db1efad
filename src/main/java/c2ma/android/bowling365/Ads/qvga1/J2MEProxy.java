/*
 * Makes the parent c2ma.android.J2MEProxy available in this package without adding or overriding
 * anything.
 */
package c2ma.android.bowling365.Ads.qvga1;

public class J2MEProxy extends c2ma.android.J2MEProxy {

}
