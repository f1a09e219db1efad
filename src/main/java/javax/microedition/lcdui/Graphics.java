/*
 * Implements MIDP drawing on an Android Canvas bound to one bitmap. Shapes use a colour Paint, and
 * text uses a per-call copy of the current Font's Paint. alignX and alignY turn anchors into
 * top-left positions. The clip is kept in fields and applied as one saved canvas state, which
 * setClip discards and rebuilds.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * MIDP's graphics context: draws on a Bitmap through an Android Canvas, origin at (0, 0),
 * shapes without anti-aliasing as on a phone. setClip replaces the clip, as MIDP says.
 */
public class Graphics {

    public static final int HCENTER = 1, VCENTER = 2, LEFT = 4, RIGHT = 8, TOP = 16, BOTTOM = 32,
            BASELINE = 64;

    private final android.graphics.Canvas canvas;
    private final Paint paint = new Paint();
    private final Paint textPaint = new Paint();
    private Font font = Font.getDefaultFont();
    private int clipX, clipY, clipW, clipH;

    /** Draws on that bitmap, which must be mutable; the clip is the whole bitmap. */
    public Graphics(Bitmap bitmap) {
        canvas = new android.graphics.Canvas(bitmap);
        canvas.save();
        paint.setAntiAlias(false);
        setClip(0, 0, bitmap.getWidth(), bitmap.getHeight());
        setColor(0);
    }

    /** An opaque 0xRRGGBB colour. */
    public void setColor(int rgb) {
        // The alpha byte is forced to FF, so 0x00FF00 becomes 0xFF00FF00 and any alpha passed in
        // is overwritten.
        paint.setColor(0xFF000000 | rgb);
    }

    public void setFont(Font f) {
        font = f != null ? f : Font.getDefaultFont();
    }

    public Font getFont() {
        return font;
    }

    public void fillRect(int x, int y, int w, int h) {
        if (w > 0 && h > 0) {
            // With anti-aliasing off, this fills exactly the pixels x..x+w-1 and y..y+h-1.
            canvas.drawRect(x, y, x + w, y + h, paint);
        }
    }

    /** The outline covers w + 1 by h + 1 pixels, as in MIDP. */
    public void drawRect(int x, int y, int w, int h) {
        if (w < 0 || h < 0) {
            return;
        }
        // Example: w = 3 and h = 2 draw a 4 by 3 outline made of four one-pixel strips.
        fillRect(x, y, w + 1, 1);
        fillRect(x, y + h, w + 1, 1);
        fillRect(x, y, 1, h + 1);
        fillRect(x + w, y, 1, h + 1);
    }

    /** A one-pixel line, both ends included. */
    public void drawLine(int x1, int y1, int x2, int y2) {
        // Skia's hairline leaves out one end pixel; the points put both ends in.
        canvas.drawLine(x1, y1, x2, y2, paint);
        canvas.drawPoint(x1 + 0.5f, y1 + 0.5f, paint);
        canvas.drawPoint(x2 + 0.5f, y2 + 0.5f, paint);
    }

    /** MIDP angles are in degrees, 0 at three o'clock, counter-clockwise; Android's go clockwise. */
    public void fillArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
        // Example: a MIDP start of 90 (twelve o'clock) becomes Android -90, which is also twelve
        // o'clock. An arc of 180 becomes -180 and sweeps counter-clockwise, as in MIDP. The true
        // argument draws a filled wedge to the centre.
        canvas.drawArc(new RectF(x, y, x + w, y + h), -startAngle, -arcAngle, true, paint);
    }

    public void drawImage(Image img, int x, int y, int anchor) {
        Bitmap b = img.getBitmap();
        canvas.drawBitmap(b, alignX(x, b.getWidth(), anchor), alignY(y, b.getHeight(), anchor), null);
    }

    /** Text in the current font and colour; BASELINE puts the baseline at y. */
    public void drawString(String s, int x, int y, int anchor) {
        textPaint.set(font.paint);
        // The colour comes from the shape paint, so setColor applies to text as well.
        textPaint.setColor(paint.getColor());
        int baseline = font.getBaselinePosition();
        // Example: TOP at y = 10 with a baseline position of 15 puts the text's baseline at 25.
        // VCENTER with a height of 19 puts the top at y - 9.
        int top = (anchor & BASELINE) != 0 ? y - baseline : alignY(y, font.getHeight(), anchor);
        canvas.drawText(s, alignX(x, font.stringWidth(s), anchor), top + baseline, textPaint);
    }

    public int getClipX() {
        return clipX;
    }

    public int getClipY() {
        return clipY;
    }

    public int getClipWidth() {
        return clipW;
    }

    public int getClipHeight() {
        return clipH;
    }

    /** Replaces the clip: the canvas goes back to its unclipped state, then clips anew. */
    public void setClip(int x, int y, int w, int h) {
        // Dropping back to save count 1 discards the old clip, so a new clip can be wider than the
        // previous one.
        canvas.restoreToCount(1);
        canvas.save();
        canvas.clipRect(x, y, x + w, y + h);
        clipX = x;
        clipY = y;
        clipW = w;
        clipH = h;
    }

    private static int alignX(int x, int w, int anchor) {
        if ((anchor & HCENTER) != 0) {
            // HCENTER wins over RIGHT when both are set. The division truncates, so w = 7 gives x
            // - 3.
            return x - w / 2;
        }
        return (anchor & RIGHT) != 0 ? x - w : x;
    }

    private static int alignY(int y, int h, int anchor) {
        if ((anchor & VCENTER) != 0) {
            return y - h / 2;
        }
        return (anchor & BOTTOM) != 0 ? y - h : y;
    }
}
