/*
 * Builds and drives the Android button overlay that stands in for the game's settings menu. start
 * stores the single manager along with the game's callbacks. load posts the view construction, and
 * show, hide and doRolloutSettings post visibility changes. All of these go through one
 * main-looper Handler, so they run in call order and a show after load finds the overlay already
 * built. A button press becomes a MIDP key code delivered to whichever Canvas the Display holds at
 * that moment.
 */
package c2ma.android;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * The menu overlay: Android buttons over the canvas's bottom right corner (the game's own top
 * right corner holds its demo label), visible between show() and hide(). The
 * settings button, like doRolloutSettings(), rolls out Help, Sound and Options; a press sends the
 * button's key code to the current canvas as a key press and release. The game calls show and hide
 * from its own thread, so every view change is posted to the UI thread.
 */
public class UIManager {

    /** What the overlay asks the game. */
    public interface CallBacks {
        boolean isSoundOn();

        boolean isMusicOn();

        boolean isVibrateOn();
    }

    /**
     * These codes lie outside the keypad and D-pad codes that Canvas produces, so the game can
     * tell overlay presses apart. isUIkey tests for exactly these three.
     */
    public static final int KEY_HELP = 9903;
    public static final int KEY_SOUND = 9904;
    public static final int KEY_OPTIONS = 9910;

    private static UIManager manager;
    // Social sign-in, cross-promotion and analytics are outside services: only the flags are kept.
    private static boolean social;
    private static boolean moreOptions;
    private boolean analytics;

    private final CallBacks callBacks;
    /**
     * Every posted runnable shares this one queue, which keeps them in their relative order.
     */
    private final Handler ui = new Handler(Looper.getMainLooper());
    private LinearLayout overlay;
    private LinearLayout items;
    private Button sound;

    private UIManager(CallBacks callBacks) {
        this.callBacks = callBacks;
    }

    /**
     * Null until start has run.
     */
    public static UIManager get() {
        return manager;
    }

    public static boolean isUIkey(int keyCode) {
        return keyCode == KEY_HELP || keyCode == KEY_SOUND || keyCode == KEY_OPTIONS;
    }

    public static void useSocial() {
        social = true;
    }

    public static void useMoreOptions() {
        moreOptions = true;
    }

    public static void start(CallBacks cb) {
        manager = new UIManager(cb);
    }

    /** Builds the overlay, hidden, over the activity's content. */
    public static void load(int width, int height) {
        // The manager is read at this point, so load must come after start.
        final UIManager m = manager;
        m.ui.post(new Runnable() {
            public void run() {
                m.build();
            }
        });
    }

    public void setAnalytics(boolean on) {
        analytics = on;
    }

    /** Rolls the three items out, or back in when they are out. */
    public void doRolloutSettings() {
        ui.post(new Runnable() {
            public void run() {
                rollOut(items.getVisibility() != View.VISIBLE);
            }
        });
    }

    public void show() {
        setVisible(true);
    }

    public void hide() {
        setVisible(false);
    }

    private void setVisible(final boolean visible) {
        ui.post(new Runnable() {
            public void run() {
                // A show or hide that runs before build has nothing to change, because overlay is
                // still null.
                if (overlay != null) {
                    // The items are always folded back in, so the overlay reappears collapsed.
                    rollOut(false);
                    overlay.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    private void rollOut(boolean out) {
        if (out) {
            // The label is refreshed from the game on every roll-out, because the sound setting
            // may have changed in the meantime; the other items keep fixed labels.
            sound.setText(callBacks.isSoundOn() ? "Sound: On" : "Sound: Off");
        }
        items.setVisibility(out ? View.VISIBLE : View.GONE);
    }

    private void build() {
        J2MEProxy a = J2MEProxy.instance;
        overlay = new LinearLayout(a);
        overlay.setOrientation(LinearLayout.VERTICAL);
        overlay.setGravity(Gravity.END);
        items = new LinearLayout(a);
        items.setOrientation(LinearLayout.VERTICAL);
        items.addView(button(a, "Help", KEY_HELP));
        sound = button(a, "Sound", KEY_SOUND);
        items.addView(sound);
        items.addView(button(a, "Options", KEY_OPTIONS));
        // The items sit above the Settings button, so they roll out upward from the bottom corner.
        overlay.addView(items);
        Button settings = new Button(a);
        settings.setText("Settings");
        settings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rollOut(items.getVisibility() != View.VISIBLE);
            }
        });
        overlay.addView(settings);
        items.setVisibility(View.GONE);
        overlay.setVisibility(View.GONE);
        // addContentView layers the overlay over the content already set rather than replacing it.
        a.addContentView(overlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    private Button button(J2MEProxy a, String label, final int keyCode) {
        Button b = new Button(a);
        b.setText(label);
        b.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rollOut(false);
                // getDisplay ignores its argument, so null is enough. The key goes to the Canvas
                // that is current at press time, and sendKey holds that canvas's lock so the press
                // never overlaps paint.
                Displayable d = Display.getDisplay(null).getCurrent();
                if (d instanceof Canvas) {
                    ((Canvas) d).sendKey(keyCode);
                }
            }
        });
        return b;
    }
}
