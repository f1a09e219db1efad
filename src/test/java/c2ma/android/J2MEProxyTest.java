/*
 * Tests how J2MEProxy.getStream finds game files and how a MIDlet reads app properties, with
 * J2MEProxy attached through Robolectric but never created. Each file name is built as "f" plus
 * the hex of VideoViewer.calcCrc over the path with a leading slash. The tests pass getStream that
 * path with or without the slash and compare the bytes that come back.
 */
package c2ma.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(MidpRunner.class)
public class J2MEProxyTest {

    /** J2MEProxy attached but not created (onCreate would start the MIDlet), as tests need it. */
    @Before
    public void proxy() {
        attach();
    }

    /**
     * Public and static so that other tests set up the same three statics; prefix must be the
     * package name plus "." for MIDlet.getAppProperty to find its strings.
     */
    public static void attach() {
        J2MEProxy.instance = Robolectric.buildActivity(J2MEProxy.class).get();
        J2MEProxy.packageName = J2MEProxy.instance.getPackageName();
        J2MEProxy.prefix = J2MEProxy.packageName + ".";
    }

    @Test
    public void aPathWithoutRawResourceIsReadFromTheServerPathOnExternalStorageElseNull() throws Exception {
        String crc = Integer.toHexString(VideoViewer.calcCrc("/boxal.inf".getBytes()));
        File dir = new File(Environment.getExternalStorageDirectory(), "bowling365");
        dir.mkdirs();
        // The bytes 7, 8, 9 are arbitrary; the test only checks that getStream returns them
        // unchanged.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "f" + crc + ".dat"))) {
            out.write(new byte[] {7, 8, 9});
        }
        byte[] read = new byte[3];
        try (InputStream in = J2MEProxy.getStream("boxal.inf")) {
            new DataInputStream(in).readFully(read);
        }
        assertArrayEquals(new byte[] {7, 8, 9}, read);
        // A path with neither a raw resource nor a file gives null, not an exception.
        assertNull(J2MEProxy.getStream("/nothing.dat"));
    }

    @Test
    public void aPathIsServedFromTheRawResourceNamedByItsCrc() throws Exception {
        String name = "f" + Integer.toHexString(VideoViewer.calcCrc("/lang.de-DE".getBytes()));
        int id = J2MEProxy.instance.getResources().getIdentifier(name, "raw", J2MEProxy.packageName);
        // Only the first 64 bytes are compared; readFully throws EOFException, failing the test,
        // if either stream is shorter.
        byte[] raw = new byte[64];
        byte[] read = new byte[64];
        try (InputStream in = J2MEProxy.instance.getResources().openRawResource(id)) {
            new DataInputStream(in).readFully(raw);
        }
        try (InputStream in = J2MEProxy.getStream("lang.de-DE")) {
            new DataInputStream(in).readFully(read);
        }
        assertArrayEquals(raw, read);
    }

    @Test
    public void theGameReadsAnAppPropertyWhoseNameHasADash() {
        // The dash in "MIDlet-Vendor" has to survive the lookup under J2MEProxy.prefix plus the
        // key.
        assertEquals("Android port",
                new c2ma.android.bowling365.Ads.installer.tsfbowling().getAppProperty("MIDlet-Vendor"));
    }
}
