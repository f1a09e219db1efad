/*
 * MIDlet entry point. On the first startApp it copies the HO-WIDTH and HO-HEIGHT app properties
 * into MC's static size fields, using -1 when a property is absent. It then creates and installs
 * the MC canvas and calls start. started is set first, so later startApp calls do nothing.
 */
package c2ma.android.bowling365.Ads.qhd1;

public class tsfbowling extends MMIDlet {
	   MC _mc;
	   boolean started = false;
	   
	   public tsfbowling(){
		   _mc=null;
	   }

		@Override
		public void startApp() {
			
			if(!started)
			{
				started = true;
				
			   if (_mc==null) {

					// A non-numeric property throws NumberFormatException out of startApp before
					// the canvas is created, and started is already true by then.
					String w = getAppProperty("HO-WIDTH");
									
					if (null != w) {
						MC.set_width = Integer.parseInt(w);
					} else {
						MC.set_width = -1;
					}

					String h = getAppProperty("HO-HEIGHT");

					if (null != h) {
						MC.set_height = Integer.parseInt(h);
					} else {
						MC.set_height = -1;
					}
					

		         _mc = new MC();
		         setCanvas(_mc);
		         		         
				}
		      	
				try {
					start();
				} catch (Exception e) {
				}
			}
			
		}      
}
