/*
 * Listed in the throws clauses of openRecordStore and addRecord, as a subclass of
 * RecordStoreException.
 */
package javax.microedition.rms;

/** MIDP's "no room for the record store"; declared only, as a failed write is a RecordStoreException here. */
public class RecordStoreFullException extends RecordStoreException {

    public RecordStoreFullException(String message) {
        super(message);
    }
}
