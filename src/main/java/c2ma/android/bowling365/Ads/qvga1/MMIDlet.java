/*
 * MIDlet entry point that forwards lifecycle events to the one MCanvas given through setCanvas. On
 * destroy, it opens MCanvas._krisUrl via platformRequest if that URL is set.
 */
package c2ma.android.bowling365.Ads.qvga1;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * アプリケーションのエントリーポイント
 */
public class MMIDlet extends MIDlet
{
	//キャンバスのセット
	public void setCanvas( MCanvas cv )
	{	_canvas = cv;
	}
	
	//アプリケーションの開始処理
	public void startApp()
	{
	}
	
	//アプリケーションの終了処理
	public void destroyApp(boolean arg0)
	{ 	if( MCanvas._krisUrl != null )
		{	try
			{	platformRequest( MCanvas._krisUrl );  	
			}
			catch( Exception e ) 
			{	;
			}
		}
	    // Still runs when platformRequest throws, because that exception is caught and ignored.
	    notifyDestroyed();			
	}
	
	//アプリケーションの一時中断
	public void pauseApp()
	{	if( _canvas != null  ) _canvas.onPause();
	}
	
	/**
	 * Does nothing until a canvas is set. The first call passes this MIDlet to init, and later
	 * calls go to the canvas's start instead.
	 */
	public void start() throws MIDletStateChangeException
	{	if( _canvas != null ) 
		{	if( _bStarted == false )
			{	_bStarted = true;
				_canvas.init( this );
			}
			else
			{	_canvas.start();
			}
		}
	}
	
	/**
	 * Becomes true once and is never reset, so init runs at most once per instance.
	 */
	private boolean _bStarted = false;
	private MCanvas _canvas;
}
