/*
 * MIDlet that hands startup to an MCanvas.
 */
package c2ma.android.bowling365.Ads.wxga1;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class MMIDlet extends MIDlet
{
	
	private MCanvas _canvas;
	private boolean _bStarted = false;

	public void setCanvas(MCanvas c_)
	{
		_canvas = c_;
	}

	/**
	 * Does nothing until setCanvas has supplied a canvas. The first call runs _canvas.init(this)
	 * once, and every later call runs _canvas.start() instead. startApp itself is empty.
	 */
	public void start()  throws MIDletStateChangeException
	{
		if (_canvas != null)
			if (!_bStarted)
			{
				_bStarted = true;
				_canvas.init(this);
			}
			else
			{
				_canvas.start();
			}
	}

	@Override
	public void startApp()
	{
	}

	@Override
	public void pauseApp()
	{
		if (_canvas != null)
			_canvas.onPause();
	}

	/**
	 * If MCanvas._krisUrl is non-null, it is passed to platformRequest, and any exception is
	 * swallowed so notifyDestroyed still runs.
	 */
	@Override
	public void destroyApp(boolean unconditional)
	{
		if (MCanvas._krisUrl != null) 
		{
			try{
				platformRequest(MCanvas._krisUrl);
			} catch (Exception e){}
		}
		notifyDestroyed();
	}
}
