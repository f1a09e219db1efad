/*
 * Thrown by RecordStore.getRecord for an id with no record; it can be caught as a
 * RecordStoreException.
 */
package javax.microedition.rms;

/** The record store has no record of that id. */
public class InvalidRecordIDException extends RecordStoreException {

    public InvalidRecordIDException(String message) {
        super(message);
    }
}
