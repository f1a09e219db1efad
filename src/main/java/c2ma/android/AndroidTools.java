/*
 * Rotates a MIDP image's bitmap with an Android Matrix and returns the result as a new Image.
 */
package c2ma.android;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import javax.microedition.lcdui.Image;

/** Image helpers the game calls besides MIDP's own. */
public class AndroidTools {

    /** A new image: img turned by degrees (clockwise on screen) about its centre. */
    public static Image rotateImage(Image img, int degrees) {
        Bitmap b = img.getBitmap();
        Matrix m = new Matrix();
        m.setRotate(degrees, b.getWidth() / 2f, b.getHeight() / 2f);
        // Given the matrix, createBitmap sizes the result to the turned bounds, so at 90 degrees
        // the width and height swap.
        return new Image(Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true));
    }
}
