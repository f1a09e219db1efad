/*
 * Connects the MIDlet lifecycle to an MCanvas. Pause is forwarded to the canvas; destroy first
 * asks the platform to open MCanvas._krisUrl when it is set, ignoring any exception, and then
 * reports the MIDlet destroyed.
 */
package c2ma.android.bowling365.Ads.wvga1;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 *
 * Base MIDLET
 */
public class MMIDlet extends MIDlet {

    public MMIDlet() {
         _bStarted = false;
    }

     public void setCanvas( MCanvas canvas ) {
          _canvas = canvas;
     }

     public void startApp() {
     }

     public void pauseApp() {
		if ( _canvas != null )
		{
			_canvas.onPause();
		}
     }

     public void destroyApp( boolean b ) {
    	if ( MCanvas._krisUrl != null )
    	try {
    		platformRequest( MCanvas._krisUrl );
    	} catch (Exception e) {}
     	notifyDestroyed();
     }

     /**
      * Does nothing until setCanvas has been called. After that the first call runs init(this),
      * and every later call runs start.
      */
     public void start() throws MIDletStateChangeException {
          if ( _canvas != null ) {
               if ( !_bStarted ) {
                    _bStarted = true;
                    _canvas.init( this );
               } else {
                    _canvas.start();
               }
          }
     }

    private boolean _bStarted;
     private MCanvas _canvas;

}
