/*
 * Keeps the records of each open store in memory, sorted by id, and mirrors them to disk.
 * openRecordStore loads or creates the file and shares one object per name through a static map.
 * Each addRecord rewrites the whole file before it returns, and closeRecordStore drops the object
 * from the map when its open count reaches zero. Every record operation first checks that the
 * store is still open.
 */
package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import c2ma.android.J2MEProxy;

/**
 * MIDP's record store: one file per store, "rms_" + the URL-encoded name, in the app's files
 * folder. The file holds the next record id, the record count, then each record as its id, its
 * length and its bytes (DataOutputStream); it is written whole, through a temporary file, on each
 * change. As in MIDP, opening an open store again gives the same object, which stays open until
 * closed as many times. One lock, the class's, guards every store: the game saves from its own thread.
 */
public class RecordStore {

    /**
     * Maps a name to its open store; an entry exists exactly while that store's openCount is above
     * zero, and deleteRecordStore refuses any name found here.
     */
    private static final Map<String, RecordStore> open = new HashMap<>();

    private final String name;
    private final File file;
    /**
     * The TreeMap keeps ids in ascending order, so the file lists records by id.
     */
    private final TreeMap<Integer, byte[]> records = new TreeMap<>();
    /**
     * The id for the next addRecord; it is saved in the file so that a reopened store goes on
     * numbering where it stopped.
     */
    private int nextId = 1;
    /**
     * Opens minus closes; the object can be used only while this is above zero.
     */
    private int openCount;

    private RecordStore(String name, File file) {
        this.name = name;
        this.file = file;
    }

    private static File fileOf(String name) throws RecordStoreException {
        try {
            // Encoding turns any name into a single file name, e.g. "a b" becomes rms_a+b; UTF-8
            // is always supported, so the catch only satisfies the checked exception.
            return new File(J2MEProxy.instance.getFilesDir(), "rms_" + URLEncoder.encode(name, "UTF-8"));
        } catch (IOException e) {
            throw new RecordStoreException(e.toString());
        }
    }

    public static synchronized RecordStore openRecordStore(String name, boolean createIfNecessary)
            throws RecordStoreException, RecordStoreFullException, RecordStoreNotFoundException {
        RecordStore rs = open.get(name);
        if (rs == null) {
            rs = new RecordStore(name, fileOf(name));
            // An existing file is read whatever createIfNecessary says; a new store is written at
            // once, so the file is there for the next open.
            if (rs.file.exists()) {
                rs.read();
            } else if (createIfNecessary) {
                rs.write();
            } else {
                throw new RecordStoreNotFoundException(name);
            }
            // Added only after the file was read or written, so a failed read or write leaves no
            // entry behind.
            open.put(name, rs);
        }
        // A second open of the same name reuses this object, e.g. two opens followed by one close
        // leave it open.
        rs.openCount++;
        return rs;
    }

    public static synchronized void deleteRecordStore(String name)
            throws RecordStoreException, RecordStoreNotFoundException {
        // Checked first, so a store is never deleted while it is open.
        if (open.containsKey(name)) {
            throw new RecordStoreException(name + " is open");
        }
        File f = fileOf(name);
        if (!f.exists()) {
            throw new RecordStoreNotFoundException(name);
        }
        if (!f.delete()) {
            throw new RecordStoreException("cannot delete " + name);
        }
    }

    public void closeRecordStore() throws RecordStoreNotOpenException, RecordStoreException {
        synchronized (RecordStore.class) {
            checkOpen();
            // Only the close that brings the count to zero removes the map entry, and a later open
            // builds a new object from the file; closing more often than opening throws from
            // checkOpen instead of going negative.
            if (--openCount == 0) {
                open.remove(name);
            }
        }
    }

    public int getNumRecords() throws RecordStoreNotOpenException {
        synchronized (RecordStore.class) {
            checkOpen();
            return records.size();
        }
    }

    public int getNextRecordID() throws RecordStoreNotOpenException, RecordStoreException {
        synchronized (RecordStore.class) {
            checkOpen();
            // The id that addRecord will hand out next, unless that addRecord's write fails.
            return nextId;
        }
    }

    public int addRecord(byte[] data, int offset, int numBytes)
            throws RecordStoreNotOpenException, RecordStoreException, RecordStoreFullException {
        // The data is copied before the lock is taken, so later changes to the caller's array do
        // not reach the record; numBytes 0 gives an empty record, and a negative numBytes throws
        // NegativeArraySizeException here.
        byte[] copy = new byte[numBytes];
        if (numBytes > 0) {
            System.arraycopy(data, offset, copy, 0, numBytes);
        }
        synchronized (RecordStore.class) {
            checkOpen();
            // The record is added before the write so that the file holds it; e.g. with nextId 5
            // the record gets id 5 and nextId becomes 6.
            int id = nextId++;
            records.put(id, copy);
            try {
                write();
            } catch (RecordStoreException e) {
                // A failed write rolls the memory back, so memory and file still agree and the
                // same id is handed out again.
                records.remove(id);
                nextId = id;
                throw e;
            }
            return id;
        }
    }

    /** A new array holding exactly the record's bytes. */
    public byte[] getRecord(int recordId)
            throws RecordStoreNotOpenException, InvalidRecordIDException, RecordStoreException {
        synchronized (RecordStore.class) {
            checkOpen();
            byte[] data = records.get(recordId);
            if (data == null) {
                throw new InvalidRecordIDException(name + ": no record " + recordId);
            }
            // Returns a copy, so the caller cannot change the stored bytes.
            return data.clone();
        }
    }

    private void checkOpen() throws RecordStoreNotOpenException {
        if (openCount == 0) {
            throw new RecordStoreNotOpenException(name);
        }
    }

    private void read() throws RecordStoreException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // Reads in the same order that write uses; a file that ends too early raises
            // EOFException, which is reported as a RecordStoreException.
            nextId = in.readInt();
            for (int n = in.readInt(); n > 0; n--) {
                int id = in.readInt();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                records.put(id, data);
            }
        } catch (IOException e) {
            throw new RecordStoreException(name + ": " + e);
        }
    }

    private void write() throws RecordStoreException {
        // The new content goes to a file beside the real one, with a name ending in ~, so a
        // failure while writing leaves the old file as it was.
        File tmp = new File(file.getPath() + "~");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(tmp))) {
            out.writeInt(nextId);
            out.writeInt(records.size());
            for (Map.Entry<Integer, byte[]> r : records.entrySet()) {
                out.writeInt(r.getKey());
                out.writeInt(r.getValue().length);
                out.write(r.getValue());
            }
        } catch (IOException e) {
            tmp.delete();
            throw new RecordStoreException(name + ": " + e);
        }
        // The rename puts the new content in place only after it was written in full; if the
        // rename fails, the old file stays.
        if (!tmp.renameTo(file)) {
            tmp.delete();
            throw new RecordStoreException("cannot write " + name);
        }
    }
}
