/*
 * Checked error that realize and prefetch throw when the MediaPlayer cannot be set up.
 */
package javax.microedition.media;

/** A Player could not be created or could not change state. */
public class MediaException extends Exception {

    public MediaException(String message) {
        super(message);
    }
}
