/*
 * Feeds boxal.readBoxalInf one text file per test and checks the static option fields it sets. A
 * file of numeric keys, each optionally followed by comma-separated values, sets its flags and
 * values; a single non-numeric key makes the read return false and leaves every option unset.
 */
package c2ma.android.bowling365.Ads.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import c2ma.android.J2MEProxy;
import c2ma.android.MidpRunner;
import c2ma.android.J2MEProxyTest;
import c2ma.android.VideoViewer;

/**
 * /boxal.inf has no raw resource, so J2MEProxy.getStream reads it from the server path on
 * external storage; each test writes the file there.
 */
@RunWith(MidpRunner.class)
public class BoxalInfTest {

    @Before
    public void proxy() {
        J2MEProxyTest.attach();
    }

    /**
     * ISO-8859-1 writes each char as one byte, so the "\r\n" endings and digits reach the file
     * exactly as written.
     */
    private static void writeInf(String text) throws Exception {
        String crc = Integer.toHexString(VideoViewer.calcCrc("/boxal.inf".getBytes()));
        File dir = new File(Environment.getExternalStorageDirectory(), "bowling365");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "f" + crc + ".dat"))) {
            out.write(text.getBytes(StandardCharsets.ISO_8859_1));
        }
    }

    @Test
    public void keysSetTheirValuesAndFlagsWhateverEndsTheirLines() throws Exception {
        // Line by line: 21 with 480 and 800, 11 with a space before 2000, 80 with 0, the bare keys
        // 314 and 3 with CRLF and LF endings, an empty CRLF line, 41 with -6:-7, and 1 with no
        // final newline.
        writeInf("21,480,800\r\n11, 2000\r\n80,0\r\n314\r\n\r\n3\n41,-6:-7\r\n1,unended");
        assertTrue(boxal.readBoxalInf());
        assertTrue(boxal.bInfForceSize);
        assertEquals(480, boxal.iInfForcedWidth);
        assertEquals(800, boxal.iInfForcedHeight);
        assertTrue(boxal.bInfUseWatchdog);
        // " 2000" parses despite its leading space.
        assertEquals(2000, boxal.iInfWatchdogTimeout);
        // A present key is on whatever its value says.
        assertTrue(boxal.bInfSoundReload);
        // Lines without a comma: "314\r" and "3\n" are keys 314 and 3; an empty line is skipped.
        assertTrue(boxal.bInfNoSoundAfterIrq);
        assertTrue(boxal.bInfNoSystemGC);
        // Key 41 with fewer than 19 fields: the missing ones are not set.
        assertTrue(boxal.bInfForceKeys);
        // The colon-separated -6 and -7 fill iInfKeyCodes[0] in order.
        assertEquals(-6, boxal.iInfKeyCodes[0][0]);
        assertEquals(-7, boxal.iInfKeyCodes[0][1]);
        assertEquals(boxal.VALUE_NOT_SET, boxal.iInfKeyCodes[1][0]);
        // A last line without '\n' is read too.
        assertTrue(boxal.bInfCallSerially);
        // Absent keys are off; vibration is on unless key 102 is present.
        assertFalse(boxal.bInfSetVolume);
        assertFalse(boxal.bInfRotationEnabled);
        assertTrue(boxal.bInfVibration);
    }

    @Test
    public void aNonNumericKeyRejectsTheWholeFileAndEveryOptionKeepsItsDefault() throws Exception {
        writeInf("21,480,800\r\n# comment\r\n314\r\n");
        // "# comment" is not a number, so the whole read fails, including the valid 21 line before
        // it and the 314 line after it.
        assertFalse(boxal.readBoxalInf());
        assertFalse(boxal.bInfForceSize);
        assertEquals(0, boxal.iInfForcedWidth);
        assertFalse(boxal.bInfNoSoundAfterIrq);
        // bInfVibration is false here but true after an accepted file without key 102, so it is
        // set only once a file is accepted.
        assertFalse(boxal.bInfVibration);
    }
}
