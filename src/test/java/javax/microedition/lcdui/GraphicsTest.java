/*
 * Checks that MIDP Graphics, drawing into a 40x40 ARGB Android bitmap, places images by their
 * anchor, replaces the clip on each setClip, draws arcs, lines and rectangles the MIDP way, and
 * renders text in a TrueType font. Each test draws through g and then reads the result back pixel
 * by pixel from screen. assertColorOnlyIn counts one colour over the whole screen, so tests clear
 * the bitmap to 0 between cases that reuse a colour. JUnit builds a new instance for each test, so
 * every test starts with a blank bitmap.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;

import c2ma.android.MidpRunner;

@RunWith(MidpRunner.class)
public class GraphicsTest {

    private final Bitmap screen = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
    /**
     * g draws straight into screen, which is the bitmap the assertions read.
     */
    private final Graphics g = new Graphics(screen);

    /**
     * Wraps a bitmap of w by h pixels filled with one ARGB colour as an Image, to use as a drawing
     * source.
     */
    private static Image solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return new Image(b);
    }

    /** Pixels of that colour inside x0..x1, y0..y1 (inclusive), and in all the screen. */
    private void assertColorOnlyIn(int color, int x0, int y0, int x1, int y1) {
        int inside = 0, outside = 0;
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 40; x++) {
                if (screen.getPixel(x, y) == color) {
                    if (x >= x0 && x <= x1 && y >= y0 && y <= y1) {
                        inside++;
                    } else {
                        outside++;
                    }
                }
            }
        }
        // The expected count is the area of the inclusive box: for 18..21 by 19..20 it is 4*2 = 8
        // pixels.
        assertEquals((x1 - x0 + 1) * (y1 - y0 + 1), inside);
        assertEquals(0, outside);
    }

    @Test
    public void imagesLandWhereTheirAnchorsSay() {
        Image img = solid(4, 2, Color.RED);
        g.drawImage(img, 20, 20, Graphics.HCENTER | Graphics.VCENTER);
        // HCENTER|VCENTER centres the 4x2 image on (20,20): left 20-4/2 = 18, top 20-2/2 = 19, so
        // it covers 18..21 by 19..20.
        assertColorOnlyIn(Color.RED, 18, 19, 21, 20);
        // Clearing is needed because the next check counts red anywhere on the screen, and this
        // image would otherwise count as outside.
        screen.eraseColor(0);
        g.drawImage(img, 40, 40, Graphics.RIGHT | Graphics.BOTTOM);
        // RIGHT|BOTTOM puts the image's right and bottom edges at 40: x 40-4 = 36..39 and y 40-2 =
        // 38..39.
        assertColorOnlyIn(Color.RED, 36, 38, 39, 39);
        screen.eraseColor(0);
        // In MIDP an anchor of 0 means TOP|LEFT, so the image's corner lands at (3,5).
        g.drawImage(img, 3, 5, 0);
        assertColorOnlyIn(Color.RED, 3, 5, 6, 6);
        // setColor takes 0xRRGGBB without alpha, and the check expects opaque Color.GREEN. The red
        // image still on screen does not matter, because only green pixels are counted.
        g.setColor(0x00FF00);
        g.fillRect(10, 11, 3, 2);
        assertColorOnlyIn(Color.GREEN, 10, 11, 12, 12);
    }

    @Test
    public void setClipReplacesThePreviousClip() {
        // The second setClip must replace the first box, not intersect with it; an intersection
        // would be empty and nothing would be drawn.
        g.setClip(0, 0, 5, 5);
        g.setClip(10, 10, 20, 20);
        assertEquals(10, g.getClipX());
        assertEquals(20, g.getClipHeight());
        g.setColor(0xFF0000);
        g.fillRect(0, 0, 40, 40);
        // A clip of 20 by 20 starting at (10,10) covers 10..29 inclusive.
        assertColorOnlyIn(Color.RED, 10, 10, 29, 29);
        // The game's clipped drawImage: clip to the part, draw, put the old clip back.
        g.setClip(0, 0, 40, 40);
        // Only the 2x2 clip window at 2..3 may receive the 8x8 blue image. Restoring the full clip
        // afterwards must leave those pixels as they are.
        g.setClip(2, 2, 2, 2);
        g.drawImage(solid(8, 8, Color.BLUE), 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, 40, 40);
        assertColorOnlyIn(Color.BLUE, 2, 2, 3, 3);
    }

    @Test
    public void arcsAndLinesFollowMidp() {
        g.setColor(0xFFFFFF);
        // MIDP turns counter-clockwise: 0..90 degrees is the top right quarter.
        g.fillArc(0, 0, 20, 20, 0, 90);
        // In screen coordinates y grows downward, so (15,5) lies right of and above the centre
        // (10,10), which is the 0..90 degree quarter.
        assertEquals(Color.WHITE, screen.getPixel(15, 5));
        assertEquals(0, screen.getPixel(15, 15));
        assertEquals(0, screen.getPixel(5, 5));
        screen.eraseColor(0);
        // Both end points are drawn: x 5..9 gives 5 pixels.
        g.drawLine(5, 30, 9, 30);
        assertColorOnlyIn(Color.WHITE, 5, 30, 9, 30);
        screen.eraseColor(0);
        // The end points are given bottom to top, to check the line still covers 2..9.
        g.drawLine(20, 9, 20, 2);
        assertColorOnlyIn(Color.WHITE, 20, 2, 20, 9);
        screen.eraseColor(0);
        // drawRect outlines x..x+w, so a width of 3 reaches column 4. The outline lights (4,4) and
        // leaves the inside point (2,2) empty.
        g.drawRect(1, 1, 3, 3);
        assertEquals(Color.WHITE, screen.getPixel(4, 4));
        assertEquals(0, screen.getPixel(2, 2));
    }

    @Test
    public void textDrawsInAFontLoadedFromATrueTypeFile() throws Exception {
        // Reads a font file from a fixed system path, so this test needs that file to exist on the
        // machine.
        Font f = Font.createFont(new FileInputStream("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"))
                .deriveFont(Font.STYLE_PLAIN, 24);
        // At the same style and size, "iiii" must have a different width than in the default font,
        // which shows the loaded font is really in use.
        assertNotEquals(Font.getDefaultFont().deriveFont(Font.STYLE_PLAIN, 24).stringWidth("iiii"),
                f.stringWidth("iiii"));
        // At size 24 the baseline must lie below 18 pixels, and the line height must reach past
        // the baseline.
        assertTrue(f.getBaselinePosition() > 18 && f.getHeight() > f.getBaselinePosition());
        g.setFont(f);
        g.setColor(0xFFFFFF);
        g.drawString("Hello", 20, 2, Graphics.HCENTER | Graphics.TOP);
        int lit = 0;
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 40; x++) {
                if (screen.getPixel(x, y) == Color.WHITE) {
                    lit++;
                    // With a TOP anchor at y = 2, every lit pixel must fall in rows 2 up to but
                    // not including 2 + height.
                    assertTrue(y >= 2 && y < 2 + f.getHeight());
                }
            }
        }
        // Requiring more than 50 white pixels shows that glyphs were drawn, not just a stray
        // pixel.
        assertTrue(lit > 50);
    }
}
