/*
 * Starts the game once: startApp copies the HO-WIDTH and HO-HEIGHT properties into MC's static
 * size fields, using -1 when a property is absent, then creates the MC canvas and calls start.
 */
package c2ma.android.bowling365.Ads.wqvga1;

public class tsfbowling extends MMIDlet {
	boolean started = false; // for avoid two invocation of startApp.
	MC _mc = null;

	@Override
	public void startApp() {
		if (!started) {
			started = true;
			if (_mc == null) {
				String s = getAppProperty("HO-WIDTH");
				if (s != null) {
					MC.set_width = Integer.parseInt(s);
				} else
					MC.set_width = -1;

				String s2 = getAppProperty("HO-HEIGHT");
				if (s2 != null) {
					MC.set_height = Integer.parseInt(s2);
				} else
					MC.set_height = -1;

				_mc = new MC();
				setCanvas(_mc);
			}
			try {
				start();
			} catch (Exception e) {}
		}
	}
}
