/*
 * Entry MIDlet: on its first startApp it copies the HO-WIDTH and HO-HEIGHT app properties into
 * MC's sizes (-1 when a property is absent), builds the MC canvas and sets it, then calls start.
 */
package c2ma.android.bowling365.Ads.hvga1;

public class tsfbowling extends MMIDlet {
	boolean started = false;
	
	MC gameCanvas = null;
	
	@Override
	public void startApp () 
	{
			// Any later startApp call does nothing.
			if (!started)
			{
				started = true;		
				if(gameCanvas == null)
				{		
					// screen size from the application properties, -1 if not set
					String w = this.getAppProperty("HO-WIDTH");
					if(w!= null)
						MC.set_width = Integer.parseInt(w);
					else
						MC.set_width = -1;
					
					w = this.getAppProperty("HO-HEIGHT");
					
					if(w!= null)
						MC.set_height = Integer.parseInt(w);
					else
						MC.set_height = -1;
					
					gameCanvas = new MC();
					
					setCanvas(gameCanvas);
				}			
				try {
					start();
				} catch (Exception e) {
				}			
			}
	}	
}
