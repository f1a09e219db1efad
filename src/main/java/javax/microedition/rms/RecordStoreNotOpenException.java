/*
 * Thrown by record operations after the store's last close, with the store name.
 */
package javax.microedition.rms;

/** The record store is closed. */
public class RecordStoreNotOpenException extends RecordStoreException {

    public RecordStoreNotOpenException(String message) {
        super(message);
    }
}
