/*
 * Implements MIDP's Display over the J2MEProxy activity. getDisplay hands out one instance per
 * activity. setCurrent records the displayable and, for a Canvas, installs its view as the
 * activity content on the UI thread. callSerially queues work on the main looper behind a repaint
 * of the current canvas.
 */
package javax.microedition.lcdui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import javax.microedition.midlet.MIDlet;

import c2ma.android.J2MEProxy;

/** MIDP's display: the J2MEProxy activity, whose content is the current canvas's view. */
public class Display {

    private static Display display;

    private final Activity activity;
    private volatile Displayable current;

    private Display(Activity activity) {
        this.activity = activity;
    }

    /** The one Display of the running J2MEProxy activity. */
    public static synchronized Display getDisplay(MIDlet m) {
        // The MIDlet argument is ignored. A new Display is made when the activity has been
        // recreated, so the old activity is not used.
        if (display == null || display.activity != J2MEProxy.instance) {
            display = new Display(J2MEProxy.instance);
        }
        return display;
    }

    /**
     * Makes a FrameLayout holding the canvas's view the activity's content, on the UI thread
     * (at once when called there). Only a Canvas has a view to show.
     */
    public void setCurrent(Displayable d) {
        current = d;
        if (!(d instanceof Canvas)) {
            return;
        }
        final Canvas canvas = (Canvas) d;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                View v = canvas.getView();
                // An Android View can have only one parent, so the view is detached from any
                // earlier content before it is added again.
                if (v.getParent() != null) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
                FrameLayout content = new FrameLayout(activity);
                content.addView(v, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                activity.setContentView(content);
                // Focus lets the canvas view receive key events.
                v.requestFocus();
            }
        });
    }

    public Displayable getCurrent() {
        return current;
    }

    /** Runs r later on the UI thread, after a pending repaint of the current canvas, as MIDP says. */
    public void callSerially(final Runnable r) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Displayable d = current;
                // This serviceRepaints runs on the UI thread, so in this path paint runs there
                // too.
                if (d instanceof Canvas) {
                    ((Canvas) d).serviceRepaints();
                }
                r.run();
            }
        });
    }
}
