/*
 * Tests the MIDP Canvas and Display on Android. It covers key-code and game-action mapping, the
 * Android view turning key and touch events into Canvas callbacks, repaint and serviceRepaints,
 * and Display placing the canvas in the activity and running callSerially after pending paints.
 * Recorder logs each callback as a string, so one list comparison checks both the calls and their
 * order.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import c2ma.android.J2MEProxy;
import c2ma.android.MidpRunner;

@RunWith(MidpRunner.class)
public class CanvasTest {

    /** Paints the screen red and writes down what it is called with. */
    static class Recorder extends Canvas {
        /**
         * Entries go in call order, and tests compare the whole list, so any unexpected call fails
         * them.
         */
        final List<String> calls = new ArrayList<>();

        protected void paint(Graphics g) {
            calls.add("paint");
            g.setColor(0xFF0000);
            // Fills the whole canvas red, so a corner pixel of the view shows whether paint
            // reached it.
            g.fillRect(0, 0, getWidth(), getHeight());
        }

        protected void keyPressed(int k) {
            calls.add("press " + k);
        }

        protected void keyReleased(int k) {
            calls.add("release " + k);
        }

        protected void pointerPressed(int x, int y) {
            calls.add("pointer " + x + "," + y);
        }
    }

    private Recorder canvas;

    @Before
    public void setUp() {
        // An attached activity, not created: a context for views, with no MIDlet to start.
        J2MEProxy.instance = Robolectric.buildActivity(J2MEProxy.class).get();
        canvas = new Recorder();
    }

    @After
    public void tearDown() {
        // J2MEProxy.instance is static; clearing it keeps this activity out of later tests.
        J2MEProxy.instance = null;
    }

    @Test
    public void gameActionsAndKeyCodesMapAsOnMidpPhones() {
        int[] actions = {Canvas.UP, Canvas.DOWN, Canvas.LEFT, Canvas.RIGHT, Canvas.FIRE};
        int[] digits = {Canvas.KEY_NUM2, Canvas.KEY_NUM8, Canvas.KEY_NUM4, Canvas.KEY_NUM6, Canvas.KEY_NUM5};
        for (int i = 0; i < 5; i++) {
            // Key codes -1 to -5 map to UP, DOWN, LEFT, RIGHT and FIRE, as do the digit keys 2, 8,
            // 4, 6 and 5; getKeyCode goes back to the negative code.
            assertEquals(actions[i], canvas.getGameAction(-1 - i));
            assertEquals(actions[i], canvas.getGameAction(digits[i]));
            assertEquals(-1 - i, canvas.getKeyCode(actions[i]));
        }
        // Keys with no game action, such as 0 and -6, give 0.
        assertEquals(0, canvas.getGameAction(Canvas.KEY_NUM0));
        assertEquals(0, canvas.getGameAction(-6));
    }

    @Test
    public void theViewTurnsAndroidKeysAndTouchesIntoCanvasCalls() {
        View v = canvas.getView();
        int[] keys = {KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU,
                KeyEvent.KEYCODE_7};
        for (int k : keys) {
            v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, k));
            v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, k));
        }
        long t = SystemClock.uptimeMillis();
        // The touch at x 12.7 arrives as pointer 12, with the fraction dropped.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 12.7f, 34f, 0));
        // sendKey passes its code through unchanged as a press and a release.
        canvas.sendKey(9903);
        // DPAD_CENTER becomes -5, BACK -11, MENU -6 and KEYCODE_7 the code 55, each as a press and
        // a release.
        assertEquals(List.of("press -5", "release -5", "press -11", "release -11", "press -6",
                "release -6", "press 55", "release 55", "pointer 12,34", "press 9903",
                "release 9903"), canvas.calls);
    }

    @Test
    public void serviceRepaintsPaintsAPendingRepaintAndTheViewShowsIt() {
        // A serviceRepaints with nothing pending paints nothing, and a second one after the
        // repaint paints no more, so only one paint is logged.
        canvas.serviceRepaints();
        canvas.repaint();
        canvas.serviceRepaints();
        canvas.serviceRepaints();
        assertEquals(List.of("paint"), canvas.calls);
        Bitmap shot = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.getView().draw(new android.graphics.Canvas(shot));
        // The bottom-right pixel shows that the red fill reached the whole view.
        assertEquals(Color.RED, shot.getPixel(canvas.getWidth() - 1, canvas.getHeight() - 1));
    }

    @Test
    public void displayShowsTheCanvasAndCallsSeriallyAfterRepainting() {
        // The Display is fetched with null, yet the canvas's view ends up one wrapper inside
        // J2MEProxy.instance's content view.
        Display d = Display.getDisplay(null);
        d.setCurrent(canvas);
        assertSame(canvas, d.getCurrent());
        View content = J2MEProxy.instance.findViewById(android.R.id.content);
        assertSame(content, canvas.getView().getParent().getParent());
        canvas.repaint();
        d.callSerially(() -> canvas.calls.add("run"));
        // Nothing runs until the main looper is idled; then the pending paint comes before the
        // callSerially task.
        assertEquals(List.of(), canvas.calls);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("paint", "run"), canvas.calls);
    }
}
