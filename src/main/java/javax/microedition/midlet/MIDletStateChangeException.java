/*
 * Checked error that startApp and destroyApp may throw, either with a message or without one.
 */
package javax.microedition.midlet;

/** MIDP: a MIDlet could not change its state. */
public class MIDletStateChangeException extends Exception {
    public MIDletStateChangeException() {
    }

    public MIDletStateChangeException(String message) {
        super(message);
    }
}
