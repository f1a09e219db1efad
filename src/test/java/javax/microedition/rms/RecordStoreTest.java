/*
 * Checks MIDP RecordStore behaviour: record ids, persistence across close and reopen, deletion,
 * and errors for missing stores or closed stores. Each test uses its own store name, so the tests
 * do not depend on each other's records. The J2MEProxy activity is set before each test.
 */
package javax.microedition.rms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import c2ma.android.J2MEProxy;
import c2ma.android.MidpRunner;

@RunWith(MidpRunner.class)
public class RecordStoreTest {

    @Before
    public void proxy() {
        J2MEProxy.instance = Robolectric.buildActivity(J2MEProxy.class).get();
    }

    @Test
    public void idsStartAtOneAndTheNextIdSurvivesCloseAndReopen() throws Exception {
        RecordStore rs = RecordStore.openRecordStore("option", true);
        assertEquals(0, rs.getNumRecords());
        // Only bytes 1..3 of the array are stored, so record 1 holds {1,2,3}. Ids count up from 1.
        assertEquals(1, rs.addRecord(new byte[] {9, 1, 2, 3, 9}, 1, 3));
        assertEquals(2, rs.addRecord(new byte[] {4}, 0, 1));
        rs.closeRecordStore();

        RecordStore again = RecordStore.openRecordStore("option", false);
        assertEquals(2, again.getNumRecords());
        // After two adds the next id is 3, and this survives close and reopen.
        assertEquals(3, again.getNextRecordID());
        assertArrayEquals(new byte[] {1, 2, 3}, again.getRecord(1));
        assertArrayEquals(new byte[] {4}, again.getRecord(again.getNextRecordID() - 1));
        // Id 3 has not been used yet, so reading it fails.
        assertThrows(InvalidRecordIDException.class, () -> again.getRecord(3));
        again.closeRecordStore();
        // Once closed, even a read-only query throws.
        assertThrows(RecordStoreNotOpenException.class, again::getNumRecords);
    }

    @Test
    public void deleteThenCreateGivesAnEmptyStore() throws Exception {
        RecordStore rs = RecordStore.openRecordStore("namePool", true);
        rs.addRecord(new byte[] {1}, 0, 1);
        rs.closeRecordStore();
        RecordStore.deleteRecordStore("namePool");
        rs = RecordStore.openRecordStore("namePool", true);
        assertEquals(0, rs.getNumRecords());
        // Deleting the store also resets the id counter, so a new store starts again at id 1.
        assertEquals(1, rs.getNextRecordID());
        rs.closeRecordStore();
    }

    @Test
    public void aMissingStoreCannotBeOpenedWithoutCreateNorDeleted() {
        // Opening without create, and deleting, both throw when the store does not exist.
        assertThrows(RecordStoreNotFoundException.class, () -> RecordStore.openRecordStore("mission0", false));
        assertThrows(RecordStoreNotFoundException.class, () -> RecordStore.deleteRecordStore("mission0"));
    }
}
