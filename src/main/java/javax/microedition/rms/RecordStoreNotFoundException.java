/*
 * Thrown by openRecordStore without createIfNecessary, and by deleteRecordStore, with the store
 * name.
 */
package javax.microedition.rms;

/** The named record store does not exist. */
public class RecordStoreNotFoundException extends RecordStoreException {

    public RecordStoreNotFoundException(String message) {
        super(message);
    }
}
