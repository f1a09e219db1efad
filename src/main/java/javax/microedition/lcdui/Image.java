/*
 * Wraps an Android Bitmap as the MIDP image type. Images are decoded from streams that
 * J2MEProxy.getStream returns, or cut out of another image's bitmap, and drawing code gets the
 * bitmap back through getBitmap.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import c2ma.android.J2MEProxy;

/** MIDP's image: an Android Bitmap. */
public class Image {

    /**
     * Never null when built by createImage, which throws rather than wrap a failed decode; the
     * public constructor keeps whatever it is given.
     */
    private final Bitmap bitmap;

    public Image(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The image file at that path, read with J2MEProxy.getStream; throws when there is none. */
    public static Image createImage(String name) throws IOException {
        InputStream in = J2MEProxy.getStream(name);
        if (in == null) {
            throw new IOException("no image " + name);
        }
        Bitmap b;
        try {
            b = BitmapFactory.decodeStream(in);
        } finally {
            // Closed in finally, so a decode that throws does not leave the stream open.
            in.close();
        }
        if (b == null) {
            throw new IOException("cannot decode " + name);
        }
        return new Image(b);
    }

    /** A w x h part of src from (x, y); transform must be 0 (TRANS_NONE), the only one supported. */
    public static Image createImage(Image src, int x, int y, int w, int h, int transform) {
        if (transform != 0) {
            throw new IllegalArgumentException("only TRANS_NONE is supported");
        }
        // Bitmap.createBitmap throws IllegalArgumentException when the rectangle leaves src, e.g.
        // when x + w is greater than the source width.
        return new Image(Bitmap.createBitmap(src.bitmap, x, y, w, h));
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }
}
