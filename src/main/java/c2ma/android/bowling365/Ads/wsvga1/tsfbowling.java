/*
 * Entry point that, on the first startApp, reads the optional HO-WIDTH and HO-HEIGHT properties
 * into MC's size fields, creates the MC canvas, and starts the game.
 */
package c2ma.android.bowling365.Ads.wsvga1;

/**
 * Point d'entrée du jeu.
 */
public class tsfbowling extends MMIDlet
    {		            
	    /**
	     * Default canvas principal
	     */
	    boolean				started = false;
	    MC	_mc = null;

	    public tsfbowling()
	    {
	    		
	    }

	    /**
	     * @see c2ma.android.bowling365.Ads.wsvga1.MMIDlet#startApp()
	     */
	    @Override
	    public void startApp() 
	    {
	        // started guards against repeated startApp calls, so any later call does nothing.
	        if (!started) 
	        {		    	
	            started = true;
	            
	            if(_mc == null)
	            {		
	            		
	            	//-- MANAGE THE SCREEN RESIZE
	            	String value = getAppProperty("HO-WIDTH");
	            	// A missing property stores -1; non-numeric text throws NumberFormatException
	            	// out of startApp.
	            	if (value != null) MC.set_width = Integer.parseInt(value);
	            	else MC.set_width = -1;	            	
	            	
	            	value = getAppProperty("HO-HEIGHT");	            	
	            	if (value != null) MC.set_height = Integer.parseInt(value);
	            	else MC.set_height = -1;	            		            		            	

	            	_mc = new MC();
		            setCanvas(_mc);
	            }
	            
	            try 
	            {
	                // Exceptions thrown by start are ignored.
	                start();
	            } 
	            catch(Exception e) { /* */}   
	        }

	    }
}
