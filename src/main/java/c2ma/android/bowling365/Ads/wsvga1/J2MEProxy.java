/*
 * Subclass of c2ma.android.J2MEProxy that adds nothing, making the parent available under this
 * package.
 */
package c2ma.android.bowling365.Ads.wsvga1;

public class J2MEProxy extends c2ma.android.J2MEProxy {
}
