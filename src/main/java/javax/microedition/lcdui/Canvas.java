/*
 * Implements MIDP's Canvas on Android with two screen-sized bitmaps and an Android View. repaint
 * marks the canvas dirty. serviceRepaints then paints into frame on the calling thread under lock
 * and copies frame into shown under shown's monitor. The view's onDraw reads shown under that same
 * monitor, so it never sees a half-painted frame. Key, touch and visibility events arrive on the
 * UI thread and are dispatched under lock, which orders them with paint and with sendKey.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import c2ma.android.J2MEProxy;

/**
 * MIDP's canvas. paint() draws into an off-screen frame of the screen's size on the thread that
 * calls serviceRepaints(); an Android view shows the last finished frame and passes key and touch
 * events on. Events and paint never run at the same time.
 */
public abstract class Canvas extends Displayable {

    /**
     * The game action values are MIDP's. getGameAction and getKeyCode map them to and from the
     * D-pad codes -1..-5.
     */
    public static final int UP = 1, DOWN = 6, LEFT = 2, RIGHT = 5, FIRE = 8;
    public static final int KEY_NUM0 = 48, KEY_NUM1 = 49, KEY_NUM2 = 50, KEY_NUM3 = 51,
            KEY_NUM4 = 52, KEY_NUM5 = 53, KEY_NUM6 = 54, KEY_NUM7 = 55, KEY_NUM8 = 56,
            KEY_NUM9 = 57, KEY_STAR = 42, KEY_POUND = 35;

    /** Held while paint or an event handler runs. */
    private final Object lock = new Object();
    /** What paint draws into. */
    private final Bitmap frame;
    /** A copy of the last finished frame, which the view draws. */
    private final Bitmap shown;
    private final android.graphics.Canvas shownCanvas;
    /**
     * Volatile because repaint may run on a different thread from serviceRepaints.
     */
    private volatile boolean dirty;
    private volatile CanvasView view;

    protected Canvas() {
        // screenWidth and screenHeight are already set by the Displayable constructor, which runs
        // first. Each ARGB_8888 bitmap takes 4 bytes per pixel, so 480 x 800 needs 1,536,000
        // bytes.
        frame = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        shown = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        shownCanvas = new android.graphics.Canvas(shown);
    }

    protected abstract void paint(Graphics g);

    protected void keyPressed(int keyCode) {
    }

    protected void keyReleased(int keyCode) {
    }

    protected void pointerPressed(int x, int y) {
    }

    protected void pointerReleased(int x, int y) {
    }

    protected void pointerDragged(int x, int y) {
    }

    protected void showNotify() {
    }

    protected void hideNotify() {
    }

    /** D-pad codes -1..-5 and the keys 2, 4, 6, 8, 5 as game actions; 0 for other keys. */
    public int getGameAction(int keyCode) {
        switch (keyCode) {
            // The D-pad code and the number key give the same action; for example, -3 and KEY_NUM4
            // (52) both give LEFT.
            case -1: case KEY_NUM2: return UP;
            case -2: case KEY_NUM8: return DOWN;
            case -3: case KEY_NUM4: return LEFT;
            case -4: case KEY_NUM6: return RIGHT;
            case -5: case KEY_NUM5: return FIRE;
            default: return 0;
        }
    }

    /** The D-pad code of a game action; 0 for other actions. */
    public int getKeyCode(int gameAction) {
        switch (gameAction) {
            case UP: return -1;
            case DOWN: return -2;
            case LEFT: return -3;
            case RIGHT: return -4;
            case FIRE: return -5;
            default: return 0;
        }
    }

    /** The canvas always fills the screen. */
    public void setFullScreenMode(boolean mode) {
    }

    public final void repaint() {
        dirty = true;
    }

    /**
     * Runs paint on this thread when a repaint is pending, then has the view show the frame.
     * As in MIDP, where paint runs on another thread, its exceptions do not reach the caller.
     */
    public final void serviceRepaints() {
        synchronized (lock) {
            // If there has been no repaint since the last paint, nothing is drawn and the view is
            // not invalidated.
            if (!dirty) {
                return;
            }
            dirty = false;
            try {
                // Each paint gets a fresh Graphics with a full-screen clip. frame is not cleared,
                // so any area paint does not cover keeps the previous frame's pixels.
                paint(new Graphics(frame));
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            // Copying under shown's monitor lets onDraw read shown while the next paint is already
            // drawing into frame.
            synchronized (shown) {
                shownCanvas.drawBitmap(frame, 0, 0, null);
            }
        }
        View v = view;
        if (v != null) {
            // postInvalidate asks the UI thread to redraw, because this method may run on the game
            // thread.
            v.postInvalidate();
        }
    }

    /** A key press and release, as from the menu overlay's buttons. */
    public void sendKey(int keyCode) {
        synchronized (lock) {
            keyPressed(keyCode);
            keyReleased(keyCode);
        }
    }

    /** The Android view that shows this canvas; made on first call, with J2MEProxy.instance. */
    public View getView() {
        if (view == null) {
            view = new CanvasView();
        }
        return view;
    }

    /** The MIDP code of an Android key; 0 for keys the game has no use for. */
    static int midpKey(int androidKey) {
        switch (androidKey) {
            case KeyEvent.KEYCODE_DPAD_UP: return -1;
            case KeyEvent.KEYCODE_DPAD_DOWN: return -2;
            case KeyEvent.KEYCODE_DPAD_LEFT: return -3;
            case KeyEvent.KEYCODE_DPAD_RIGHT: return -4;
            case KeyEvent.KEYCODE_DPAD_CENTER: return -5;
            case KeyEvent.KEYCODE_MENU: return -6;
            case KeyEvent.KEYCODE_BACK: return -11;
            case KeyEvent.KEYCODE_STAR: return KEY_STAR;
            case KeyEvent.KEYCODE_POUND: return KEY_POUND;
            default:
                if (androidKey >= KeyEvent.KEYCODE_0 && androidKey <= KeyEvent.KEYCODE_9) {
                    // Example: KEYCODE_7 gives KEY_NUM0 + 7 = 55, which is KEY_NUM7.
                    return KEY_NUM0 + androidKey - KeyEvent.KEYCODE_0;
                }
                return 0;
        }
    }

    /** Shows the last frame at (0, 0) and turns Android events into the canvas's callbacks. */
    private class CanvasView extends View {

        private boolean visible;

        CanvasView() {
            super(J2MEProxy.instance);
            setFocusable(true);
            setFocusableInTouchMode(true);
        }

        @Override
        protected void onDraw(android.graphics.Canvas c) {
            synchronized (shown) {
                c.drawBitmap(shown, 0, 0, null);
            }
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            int k = midpKey(keyCode);
            if (k == 0) {
                // Keys with no MIDP code fall through to the default handling, so the system still
                // gets them.
                return super.onKeyDown(keyCode, event);
            }
            // Only the first down of a held key reaches keyPressed; auto-repeats are consumed
            // without a call.
            if (event.getRepeatCount() == 0) {
                synchronized (lock) {
                    keyPressed(k);
                }
            }
            return true;
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            int k = midpKey(keyCode);
            if (k == 0) {
                return super.onKeyUp(keyCode, event);
            }
            synchronized (lock) {
                keyReleased(k);
            }
            return true;
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            // The view sits at (0, 0) and the frame is drawn unscaled, so view coordinates are
            // canvas coordinates.
            int x = (int) e.getX();
            int y = (int) e.getY();
            synchronized (lock) {
                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: pointerPressed(x, y); break;
                    case MotionEvent.ACTION_MOVE: pointerDragged(x, y); break;
                    case MotionEvent.ACTION_UP: pointerReleased(x, y); break;
                    // Other actions, such as cancel or extra pointers going down, are ignored.
                    default: break;
                }
            }
            return true;
        }

        @Override
        protected void onWindowVisibilityChanged(int visibility) {
            super.onWindowVisibilityChanged(visibility);
            boolean nowVisible = visibility == VISIBLE;
            // Only a change of state reaches showNotify or hideNotify. The field starts false, so
            // the first VISIBLE report calls showNotify.
            if (nowVisible == visible) {
                return;
            }
            visible = nowVisible;
            synchronized (lock) {
                if (visible) {
                    showNotify();
                } else {
                    hideNotify();
                }
            }
        }
    }
}
