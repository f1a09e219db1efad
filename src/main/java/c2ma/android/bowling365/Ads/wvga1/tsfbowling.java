/*
 * Entry point of the MIDlet. On the first startApp it copies the optional HO-WIDTH and HO-HEIGHT
 * properties into MC's static size, with -1 when a property is absent, and then builds the canvas.
 * The size must be set before new MC() runs.
 */
package c2ma.android.bowling365.Ads.wvga1;

public class tsfbowling extends MMIDlet {

    MC _canvas = null;
    boolean started = false;

    @Override
    public void startApp() {
        // Later startApp calls, such as a resume, do nothing.
        if (!started) {
            started = true;

            if (_canvas == null) {
                // retrieve the width from the jad, if any
                String strWidth = getAppProperty("HO-WIDTH");

                if (strWidth != null) {
                    // A non-numeric value throws here, because parseInt is not guarded.
                    MC.set_width = Integer.parseInt(strWidth);
                } else {
                    MC.set_width = -1;
                }

                // retrieve the height from the jad, if any
                String strHeight = getAppProperty("HO-HEIGHT");

                if (strHeight != null) {
                    MC.set_height = Integer.parseInt(strHeight);
                } else {
                    MC.set_height = -1;
                }

                _canvas = new MC();
                this.setCanvas(_canvas);
            }

            try {
                // Failures from start are swallowed.
                this.start();
            } catch (Exception e) {
            }
        }
    }
}
