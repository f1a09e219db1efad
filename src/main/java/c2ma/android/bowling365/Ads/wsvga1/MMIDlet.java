/*
 * Ties MIDlet lifecycle calls to an MCanvas that setCanvas must attach first; until it is
 * attached, start and pauseApp do nothing.
 */
package c2ma.android.bowling365.Ads.wsvga1;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class MMIDlet extends MIDlet {
    private boolean _bStarted = false;
    private MCanvas _canvas;

    @Override
    public void startApp() {
    }

    @Override
    public void pauseApp() {
        if (_canvas != null) {
            _canvas.onPause();
        }
    }

    /**
     * The first call runs _canvas.init(this) and each later call only _canvas.start(), so init
     * runs at most once.
     */
    public void start() throws MIDletStateChangeException {
        if (_canvas != null) {
            if (!_bStarted) {
                _bStarted = true;
                _canvas.init(this);
            } else {
                _canvas.start();
            }
        }
    }

    @Override
    public void destroyApp(boolean unconditional) {
        // A set MCanvas._krisUrl goes to platformRequest; a thrown exception is caught so
        // notifyDestroyed still runs.
        if (MCanvas._krisUrl != null)
            try {
                platformRequest(MCanvas._krisUrl);
            } catch (Exception e) {
            }
        notifyDestroyed();
    }

    public void setCanvas(MCanvas canvas) {
        _canvas = canvas;
    }
}
