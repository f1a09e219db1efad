/*
 * Bridges the MIDlet lifecycle to an MCanvas set through setCanvas: start() calls init once, then
 * start on later calls; pauseApp forwards onPause; destroyApp may first open MCanvas._krisUrl.
 */
package c2ma.android.bowling365.Ads.qhd1;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class MMIDlet extends MIDlet {
	private boolean _bStarted = false;
	private MCanvas _canvas;

	@Override
	public void destroyApp(boolean arg0) {

		if (null != MCanvas._krisUrl) {
			// Any failure is swallowed so notifyDestroyed still runs.
			try {
				platformRequest(MCanvas._krisUrl);
			} catch (Exception ex) {
			}
		}
		notifyDestroyed();
	}

	@Override
	public void pauseApp() {
		if (_canvas != null)
			_canvas.onPause();
	}

	public void setCanvas(MCanvas canvas) {
		_canvas = canvas;
	}

	@Override
	public void startApp() {
	}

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

}
