/*
 * Connects the MIDlet lifecycle to an MCanvas. setCanvas must come before start has any effect.
 * pauseApp forwards to the canvas's onPause. destroyApp may open MCanvas._krisUrl before ending
 * the MIDlet.
 */
package c2ma.android.bowling365.Ads.wqvga1;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class MMIDlet extends MIDlet {
    private MCanvas _canvas;
    private boolean _bStarted = false;

    public void startApp() {
    }

    public void destroyApp(boolean unconditional) {
        // Any exception from platformRequest is swallowed so that notifyDestroyed still runs.
        if (MCanvas._krisUrl != null) {
            try {
                platformRequest(MCanvas._krisUrl);
            } catch (Exception e) {
            }
        }
        notifyDestroyed();
    }

    public void setCanvas(MCanvas canvas) {
        this._canvas = canvas;
    }

    /**
     * The _bStarted flag makes canvas.init run only on the first call; later calls run
     * canvas.start. With no canvas set, nothing happens and the flag stays false, so init can
     * still run later.
     */
    public void start() throws MIDletStateChangeException {
        if (this._canvas != null) {
            if (!this._bStarted) {
                this._bStarted = true;
                this._canvas.init(this);
                return;
            }
            this._canvas.start();
        }
    }

    public void pauseApp() {
        if (this._canvas != null) {
            this._canvas.onPause();
        }
    }
}
