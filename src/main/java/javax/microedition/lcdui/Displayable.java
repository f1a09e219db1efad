/*
 * Gives every MIDP screen the Android display size in pixels, read once at construction.
 */
package javax.microedition.lcdui;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import c2ma.android.J2MEProxy;

/** MIDP's screen object; here its size is the Android screen's, known from construction on. */
public abstract class Displayable {

    /**
     * Package-private so that Canvas can size its bitmaps.
     */
    final int screenWidth;
    final int screenHeight;

    Displayable() {
        // Before the activity exists, the metrics of the system resources are used instead.
        Resources res = J2MEProxy.instance != null ? J2MEProxy.instance.getResources()
                : Resources.getSystem();
        DisplayMetrics m = res.getDisplayMetrics();
        screenWidth = m.widthPixels;
        screenHeight = m.heightPixels;
    }

    public int getWidth() {
        return screenWidth;
    }

    public int getHeight() {
        return screenHeight;
    }
}
