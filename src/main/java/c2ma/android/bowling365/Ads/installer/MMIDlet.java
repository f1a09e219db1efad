/*
 * Binds the MIDlet lifecycle to the one MCanvas given through setCanvas. start() runs the canvas
 * init once and restarts it on later calls, pauseApp forwards to onPause, and destroyApp may open
 * MCanvas._krisUrl before exiting.
 */
package c2ma.android.bowling365.Ads.installer;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class MMIDlet extends MIDlet
{
    // Private members
    private MCanvas  _canvas;
    private boolean _bStarted;
    public MMIDlet()
	{
    	super();
    	_bStarted = false;
	}
    
    // Public API
    public void setCanvas(MCanvas pCanvas)
    {
        _canvas = pCanvas;
    }

    public void destroyApp(boolean unconditional)
    {
		if (MCanvas._krisUrl != null)
		{
			try
			{
				// Any exception from platformRequest is swallowed, so notifyDestroyed still runs.
				platformRequest(_canvas._krisUrl);
			}
			catch (Exception e)
			{
			}
		}		
        notifyDestroyed();
    }
    
    public void pauseApp()
    {
    	if(_canvas!=null){
    		_canvas.onPause();
    	}
    }
    
    public void start () throws MIDletStateChangeException 
    {
    	if (_canvas != null)
    	{
    		// If setCanvas was never called, start does nothing and _bStarted stays false.
    		if (!_bStarted)
    		{
    			_bStarted = true;
    			_canvas.init (this);
    		}
    		else 
			{
    			_canvas.start();
			}
    	}    
    }
    public void startApp()
    {
    }

}
