/*
 * Implements the MIDP font calls the game uses on top of Android's Typeface and Paint. Each Font
 * owns a Paint set to its typeface, style and size, and all measurements come from that Paint's
 * metrics. createFont loads a TrueType stream through a temporary file. deriveFont makes new sizes
 * and styles of the same typeface.
 */
package javax.microedition.lcdui;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** MIDP's font: a typeface and a pixel size, measured with an Android Paint. */
public class Font {

    public static final int STYLE_PLAIN = 0, STYLE_BOLD = 1, STYLE_ITALIC = 2;

    private static Font defaultFont;

    private final Typeface typeface;
    /** Holds the typeface and size; Graphics copies it to draw. */
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Font(Typeface typeface, int style, float pixelSize) {
        this.typeface = typeface;
        paint.setTypeface(Typeface.create(typeface, androidStyle(style)));
        paint.setTextSize(pixelSize);
    }

    /** The plain system font, 16 density-independent pixels. */
    public static synchronized Font getDefaultFont() {
        if (defaultFont == null) {
            // Example: at display density 2, the default size is 32 pixels.
            defaultFont = new Font(Typeface.DEFAULT, STYLE_PLAIN, defaultSize());
        }
        return defaultFont;
    }

    /**
     * MIDP 3: a plain font from a TrueType stream, of the default size. The stream is copied to
     * a temporary file, which on Android lies in the app's cache folder, for Typeface to load.
     */
    public static Font createFont(InputStream in) throws IOException {
        if (in == null) {
            throw new IOException("no font stream");
        }
        File file = File.createTempFile("font", ".ttf");
        try {
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                // read returns -1 at the end of the stream, which ends the copy. The stream itself
                // is not closed here.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return new Font(Typeface.createFromFile(file), STYLE_PLAIN, defaultSize());
        } catch (RuntimeException e) {
            throw new IOException("cannot load the font", e);
        } finally {
            // Runs on success and on failure alike.
            file.delete();
        }
    }

    /** MIDP 3: this font's typeface in another style (STYLE_* bits) and pixel (text) size. */
    public Font deriveFont(int style, int pixelSize) {
        // pixelSize is used as given and is not scaled by density the way defaultSize is, so
        // deriveFont(STYLE_PLAIN, 15) is 15 pixels on any screen.
        return new Font(typeface, style, pixelSize);
    }

    public int stringWidth(String s) {
        // Rounded up so that a width is never undercounted; for example, 37.2 gives 38.
        return (int) Math.ceil(paint.measureText(s));
    }

    /** The line height, leading included. */
    public int getHeight() {
        return paint.getFontMetricsInt(null);
    }

    /** From the top of a line to the baseline. */
    public int getBaselinePosition() {
        // Android metrics give the ascent as a negative number, hence the minus.
        return -paint.getFontMetricsInt().ascent;
    }

    private static float defaultSize() {
        return 16 * Resources.getSystem().getDisplayMetrics().density;
    }

    private static int androidStyle(int style) {
        // Only the bold and italic bits count; any other bits are masked off.
        switch (style & (STYLE_BOLD | STYLE_ITALIC)) {
            case STYLE_BOLD: return Typeface.BOLD;
            case STYLE_ITALIC: return Typeface.ITALIC;
            case STYLE_BOLD | STYLE_ITALIC: return Typeface.BOLD_ITALIC;
            default: return Typeface.NORMAL;
        }
    }
}
