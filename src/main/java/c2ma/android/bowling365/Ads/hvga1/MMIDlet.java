/*
 * Ties the MIDlet lifecycle to an MCanvas. start initializes the canvas once and restarts it on
 * later calls, and pauseApp forwards to it. destroyApp passes MCanvas._krisUrl to platformRequest
 * when it is set, then exits.
 */
package c2ma.android.bowling365.Ads.hvga1;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class MMIDlet extends MIDlet
{
	private boolean _bStarted = false;
	private MCanvas _canvas;

	public void setCanvas( MCanvas canvas )
	{
		_canvas = canvas;
	}

	@Override
	public void startApp()
	{
	}

	@Override
	public void pauseApp()
	{
		if ( _canvas != null )
		{
			_canvas.onPause();
		}
	}

	/**
	 @see javax.microedition.midlet.MIDlet#destroyApp(boolean)
	 */
	@Override
	public void destroyApp( boolean unconditional )
	{
		if (MCanvas._krisUrl != null)
		{
			// Any exception from the request is swallowed so that notifyDestroyed still runs.
			try
			{
				platformRequest(MCanvas._krisUrl);
			}
			catch (Exception e){}
		}

		notifyDestroyed();
	}

	/**
	 * Needs setCanvas first; without a canvas it does nothing.
	 */
	public void start() throws MIDletStateChangeException
	{
		if ( _canvas != null )
		{
			if ( !_bStarted )
			{
				_bStarted = true;

				_canvas.init( this );
			}
			else
			{
				_canvas.start();
			}
		}
	}
}
