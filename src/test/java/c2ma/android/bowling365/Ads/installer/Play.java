/*
 * Runs the app as an Android activity under Robolectric and drives it from JUnit. Each key, tap or
 * drag is dispatched to the activity on the test thread, and waits alternate between running the
 * main looper's posted work and sleeping so the game's own thread moves on. The static controller
 * is shared with the other tests, which call start or one of the to... routes first. layer and
 * waitLayer read the current layer through MC._cRef, and play itself reads system properties,
 * steps through the actions and saves a screenshot per step.
 */
package c2ma.android.bowling365.Ads.installer;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import c2ma.android.MidpRunner;

/**
 * The start: runs the program (installer.J2MEProxy) under Robolectric and plays the actions given
 * by -Dinput, space separated: key names (UP DOWN LEFT RIGHT FIRE MENU BACK STAR POUND 0-9),
 * tap:x,y, drag:x1,y1,x2,y2, wait:ms. After each action the screen is written to
 * target/play/NN.png and the step and the layer shown are printed. -Dscreen=WxH sets the screen.
 * Tests use its helpers to drive the game the same way.
 */
@RunWith(MidpRunner.class)
public class Play {

    /**
     * Set by start and read by every helper that touches the activity; it stays set after a test,
     * so each test must call start again.
     */
    static ActivityController<J2MEProxy> controller;

    @Test
    public void play() throws IOException {
        String screen = System.getProperty("screen");
        if (screen != null) {
            String[] wh = screen.split("x");
            // "-Dscreen=320x470" becomes the qualifiers "w320dp-h470dp", applied before the
            // activity is built.
            RuntimeEnvironment.setQualifiers("w" + wh[0] + "dp-h" + wh[1] + "dp");
        }
        start();
        waitMs(2000);
        File dir = new File("target/play");
        dir.mkdirs();
        String input = System.getProperty("input", "").trim();
        // An empty or missing input gives no actions, so only the start screen is saved.
        String[] actions = input.length() == 0 ? new String[0] : input.split("\\s+");
        shot(new File(dir, "00.png"));
        System.out.println("step 00: start -> layer " + layer());
        for (int i = 0; i < actions.length; i++) {
            act(actions[i]);
            // Two-digit names keep the files in order up to 99 steps: step 1 is 01.png.
            String n = String.format("%02d", i + 1);
            shot(new File(dir, n + ".png"));
            System.out.println("step " + n + ": " + actions[i] + " -> layer " + layer());
        }
    }

    /** Starts the program as Android does, the media host answering any data source. */
    static J2MEProxy start() {
        // Each source gets a 1000 ms length and no preparation delay, so the shadow player accepts
        // any sound file the game names.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // setup runs create, start and resume, so the activity is showing when this returns.
        controller = Robolectric.buildActivity(J2MEProxy.class).setup();
        return controller.get();
    }

    /** From the start to the language menu, which follows the logo on white. */
    static void toLanguageMenu() {
        start();
        // Layer 2 first shows the logo on white; the loop then waits, up to 5 s more, until the
        // pixel at (2, 200) is no longer white.
        waitLayer(2, 5000);
        long end = System.currentTimeMillis() + 5000;
        while (screen().getPixel(2, 200) == android.graphics.Color.WHITE && System.currentTimeMillis() < end) {
            waitMs(50);
        }
        waitMs(100);
    }

    /** From the start to the main menu by FIRE: English, sound on, past the title. */
    static void toMainMenu() {
        start();
        // Up to 15 FIRE presses, each followed by up to a second's wait, get past the prompts; the
        // final short check throws if layer 3 never showed.
        for (int i = 0; i < 15 && !waitLayer(3, 1000); i++) {
            key("FIRE");
        }
        if (!waitLayer(3, 100)) {
            throw new AssertionError("the main menu did not show");
        }
        waitMs(300);
    }

    /** From the main menu by FIRE to Play and Quick game: the lane of a quick game. */
    static void toQuickGame() {
        toMainMenu();
        key("FIRE");
        // FIRE on the main menu opens layer 12; the second FIRE starts the game, whose layer 4 can
        // take up to 8 s.
        waitLayer(12, 3000);
        waitMs(300);
        key("FIRE");
        if (!waitLayer(4, 8000)) {
            throw new AssertionError("the quick game did not start");
        }
        waitMs(500);
    }

    /** The overlay's button whose label starts with text, or null. */
    static Button overlay(String text) {
        return button(controller.get().getWindow().getDecorView(), text);
    }

    /**
     * Searches the view tree depth first and returns the first Button whose label begins with
     * text, so "Sound" finds "Sound: On".
     */
    private static Button button(View v, String text) {
        if (v instanceof Button && ((Button) v).getText().toString().startsWith(text)) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** Ends the game's thread the way the game itself exits. */
    static void stop() {
        if (MC._cRef != null) {
            // Does nothing when no game exists; otherwise the 300 ms give the thread time to see
            // the flag before the next test starts.
            MC._cRef._bExit = true;
            waitMs(300);
        }
    }

    /** One action of -Dinput, then a short wait for the game to take it. */
    static void act(String a) {
        if (a.startsWith("wait:")) {
            // A wait returns early, skipping the 400 ms pause that follows the other actions.
            waitMs(Integer.parseInt(a.substring(5)));
            return;
        }
        if (a.startsWith("tap:")) {
            String[] p = a.substring(4).split(",");
            tap(Integer.parseInt(p[0]), Integer.parseInt(p[1]));
        } else if (a.startsWith("drag:")) {
            String[] p = a.substring(5).split(",");
            drag(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3]));
        } else {
            key(a);
        }
        waitMs(400);
    }

    static int keyCode(String name) {
        switch (name) {
            case "UP": return KeyEvent.KEYCODE_DPAD_UP;
            case "DOWN": return KeyEvent.KEYCODE_DPAD_DOWN;
            case "LEFT": return KeyEvent.KEYCODE_DPAD_LEFT;
            case "RIGHT": return KeyEvent.KEYCODE_DPAD_RIGHT;
            case "FIRE": return KeyEvent.KEYCODE_DPAD_CENTER;
            case "MENU": return KeyEvent.KEYCODE_MENU;
            case "BACK": return KeyEvent.KEYCODE_BACK;
            case "STAR": return KeyEvent.KEYCODE_STAR;
            case "POUND": return KeyEvent.KEYCODE_POUND;
            default:
                if (name.length() == 1 && java.lang.Character.isDigit(name.charAt(0))) {
                    // A single digit maps onto the consecutive codes from KEYCODE_0, so "7" gives
                    // KEYCODE_7; any other name throws.
                    return KeyEvent.KEYCODE_0 + name.charAt(0) - '0';
                }
                throw new IllegalArgumentException("unknown action " + name);
        }
    }

    /** An Android key press and release, as the device sends them to the activity. */
    static void key(String name) {
        int code = keyCode(name);
        J2MEProxy a = controller.get();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        // idle delivers whatever the key handling posted to the UI thread.
        idle();
    }

    static void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    static void drag(int x1, int y1, int x2, int y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 4; i++) {
            // Four moves in equal steps, 100 ms apart; with integer division, 400 to 100 gives
            // 325, 250, 175, 100.
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
            waitMs(100);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
    }

    private static void touch(int action, int x, int y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now and there is no meta state; the event is recycled
        // after dispatch.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        controller.get().getWindow().getDecorView().dispatchTouchEvent(e);
        e.recycle();
        idle();
    }

    /** Runs what the game posted to the UI thread. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the game's own thread run for ms, the UI thread taking its posts meanwhile. */
    static void waitMs(long ms) {
        long end = System.currentTimeMillis() + ms;
        // The do-while runs the looper at least once even for 0 ms, and the final idle takes what
        // the game posted during the last sleep.
        do {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
        idle();
    }

    /** The tag and class of the layer shown, or "none". */
    static String layer() {
        MLayer l = MC._cRef == null ? null : MC._cRef.getLayer();
        return l == null ? "none" : l.getTag() + " " + l.getClass().getSimpleName();
    }

    /** Waits up to ms for the layer of that tag. */
    static boolean waitLayer(int tag, long ms) {
        long end = System.currentTimeMillis() + ms;
        // Polls about every 50 ms and returns false on timeout, so a true result can come up to
        // about 50 ms after the layer appears.
        while (System.currentTimeMillis() < end) {
            waitMs(50);
            MLayer l = MC._cRef == null ? null : MC._cRef.getLayer();
            if (l != null && l.getTag() == tag) {
                return true;
            }
        }
        return false;
    }

    /** The whole screen, overlay included, as the player sees it. */
    static Bitmap screen() {
        View root = controller.get().getWindow().getDecorView();
        // Drawing the decor view captures the overlay buttons as well as the game view.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(b));
        return b;
    }

    static void shot(File f) throws IOException {
        try (FileOutputStream out = new FileOutputStream(f)) {
            screen().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
