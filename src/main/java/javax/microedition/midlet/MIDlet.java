package javax.microedition.midlet;

import android.content.Intent;
import android.net.Uri;

import c2ma.android.J2MEProxy;

/**
 * MIDP's application: its life cycle is driven by the J2MEProxy activity (onResume, onPause,
 * onDestroy); its properties are the app's string resources.
 */
public abstract class MIDlet {

    private volatile boolean destroyed;

    protected MIDlet() {
    }

    public abstract void startApp() throws MIDletStateChangeException;

    public abstract void pauseApp();

    public abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;

    /** The app property, or null when it is not set. */
    public final String getAppProperty(String key) {
        return J2MEProxy.getString(J2MEProxy.prefix + key);
    }

    /** Finishes the activity; the game calls it from its own thread. */
    public final void notifyDestroyed() {
        destroyed = true;
        J2MEProxy.instance.finish();
    }

    /** True once the MIDlet has called notifyDestroyed. */
    public final boolean isDestroyed() {
        return destroyed;
    }

    /** Opens the URL with ACTION_VIEW; false, as MIDP says, since the MIDlet need not exit first. */
    public final boolean platformRequest(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        J2MEProxy.instance.startActivity(intent);
        return false;
    }
}
