/*
 * Starts the game on the first startApp call only. It copies the optional HO-WIDTH and HO-HEIGHT
 * application properties into MC's static size fields, using -1 when a property is absent, then
 * builds MC, installs it as the canvas and starts.
 */
package c2ma.android.bowling365.Ads.qvga1;

public class tsfbowling extends MMIDlet
{
	boolean started = false;
	MC _mc = null;
	
	@Override
	public void startApp()
	{
		if (started == false) {
			started = true;
			// MC is constructed only after both size fields are set. A non-numeric property makes
			// parseInt throw out of startApp.
			if (_mc == null) {
				String strWidth = (String)this.getAppProperty("HO-WIDTH");
				if(strWidth != null)
					MC.set_width = Integer.parseInt(strWidth);
				else
					MC.set_width = -1;

				String strHeight = (String)this.getAppProperty("HO-HEIGHT");
				if(strHeight != null)
					MC.set_height = Integer.parseInt(strHeight);
				else
					MC.set_height = -1;

				_mc = new MC();
				this.setCanvas(_mc);
			}
			try {
				this.start();
			} catch (Exception ex) {
			}
		}
	}
}
