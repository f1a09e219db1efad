/*
 * Lets game canvases build on Canvas; suppressKeyEvents is accepted and ignored.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Canvas;

/** MIDP's game canvas; the game uses only its constructor, so it is a plain Canvas here. */
public abstract class GameCanvas extends Canvas {

    protected GameCanvas(boolean suppressKeyEvents) {
    }
}
