/*
 * Starts the game once: it sets the canvas size from app properties, installs the main canvas and
 * calls start.
 */
package c2ma.android.bowling365.Ads.wxga1;

public class tsfbowling extends MMIDlet {

	/** Whether startApp has already run. */
	boolean started = false;

	/** The main canvas. */
	MC mainCanvas = null;

	/**
	 * @see javax.microedition.midlet.MIDlet#startApp()
	 */
	@Override
	public void startApp() {
		// Guards against repeated startApp calls so setup and start run once.
		if (started == false) {
			started = true;

			if (mainCanvas == null) {
				// A missing HO-WIDTH or HO-HEIGHT property is passed to MC as -1.
				String temp = getAppProperty("HO-WIDTH");
				if (temp != null)
					MC.set_width = Integer.parseInt(temp);
				else
					MC.set_width = -1;

				temp = getAppProperty("HO-HEIGHT");
				if (temp != null)
					MC.set_height = Integer.parseInt(temp);
				else
					MC.set_height = -1;

				mainCanvas = new MC();

				setCanvas(mainCanvas);
			}
			try {
				start();
			} catch (Exception e) {
			}
		}
	}
}
