/*
 * Checks HFont's one-byte-per-character encoding and its line breaking against a font whose width
 * is faked, so no font data is needed.
 */
package c2ma.android.bowling365.Ads.installer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

import c2ma.android.MidpRunner;

@RunWith(MidpRunner.class)
public class HFontTest {

    // Every character 10 px wide. No font file is found outside the running app, so none is
    // loaded; the byte methods and doLinebreaks need only stringWidth.
    private final HFont font = new HFont("/font2", 0xffffff, -1) {
        @Override
        public int stringWidth(String s) {
            return 10 * s.length();
        }
    };

    @Test
    public void doLinebreaksBreaksBeforeTheWordThatPassesTheWidthAndKeepsShorterLinesWhole() {
        byte[] chars = font.getFromString("aa bb cc\ndd ee");
        font.doLinebreaks(chars, 50);
        // "aa bb" is 50 px wide and fits, but adding " cc" makes 80, so the break goes before
        // "cc"; the existing newline starts "dd ee", which fits at 50.
        assertEquals("aa bb\ncc\ndd ee", font.toString(chars, 4, chars.length - 4));
    }

    @Test
    public void getFromStringPutsOneBytePerCharacterAfterA4ByteHeaderAndToStringReadsItBack() {
        String s = "s\u00e9lect. w\u00e4hlen \u00e7 \u00f1 \u00ea";
        byte[] chars = font.getFromString(s);
        // Accented Latin letters take one byte each as well, and the round trip gives the same
        // string back.
        assertEquals(4 + s.length(), chars.length);
        assertEquals(s, font.toString(chars, 4, s.length()));
    }
}
