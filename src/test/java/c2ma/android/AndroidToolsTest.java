/*
 * Checks AndroidTools.rotateImage on a 4 by 2 bitmap with one red corner pixel, run under
 * MidpRunner so that Image links against Robolectric's Android.
 */
package c2ma.android;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidpRunner.class)
public class AndroidToolsTest {

    @Test
    public void rotatingByNinetyDegreesTurnsTheImageClockwise() {
        Bitmap b = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        // A clockwise quarter turn of an image of height 2 maps (x, y) to (1 - y, x), so the red
        // pixel at (0, 0) lands at (1, 0).
        b.setPixel(0, 0, Color.RED);
        Image turned = AndroidTools.rotateImage(new Image(b), 90);
        assertEquals(2, turned.getWidth());
        assertEquals(4, turned.getHeight());
        // The top left corner goes to the top right.
        assertEquals(Color.RED, turned.getBitmap().getPixel(1, 0));
        // (0, 0) and (1, 3) come from (0, 1) and (3, 0) of the source, both blue.
        assertEquals(Color.BLUE, turned.getBitmap().getPixel(0, 0));
        assertEquals(Color.BLUE, turned.getBitmap().getPixel(1, 3));
    }
}
