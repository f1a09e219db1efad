/*
 * Starts the game once. The first startApp sets MC's size from the HO-WIDTH and HO-HEIGHT
 * properties (-1 when absent), installs a new MC canvas and calls start, ignoring its exceptions.
 */
package c2ma.android.bowling365.Ads.installer;

public class tsfbowling extends MMIDlet {

	boolean started = false;
	MC gameCanvas = null;

	@Override
	public void startApp() {
		if (!started) {
			started = true;
			if (gameCanvas == null) {
				String wp = getAppProperty("HO-WIDTH");
				if (wp != null) {
					MC.set_width = Integer.parseInt(wp);
				} else
					MC.set_width = -1;
				String hp = getAppProperty("HO-HEIGHT");
				if (hp != null) {
					MC.set_height = Integer.parseInt(hp);
				} else
					MC.set_height = -1;
				gameCanvas = new MC();
				this.setCanvas(gameCanvas);
			}
			try {
				this.start();
			} catch (Exception minor) {
			}
		}
	}


}
