/*
 * The game's main canvas: it holds a static self reference, starts GlobalManager with the screen
 * size and moves to navigation step 2. Each procCanvas tick, it shows the next queued layer.
 */
package c2ma.android.bowling365.Ads.installer;

import javax.microedition.lcdui.Graphics;

public class MC extends MCanvas {

	public static MC _cRef;

	private GlobalManager _GM;

	/**
	 * A value of -1 means the real canvas size is used.
	 */
	public static int set_width = -1, set_height = -1;
	
	
	public MC( ) {
		super(70, -1, -1, 3);
		_cRef = this;
		_GM = GlobalManager.getInstance( );
		_GM.initialize( _nScreenW, _nScreenH );

		_GM.naviNext( 2 );
		GlobalManager.initRandom( );
	}

	@Override
	public int getWidth( ) {
		return set_width != -1 ? set_width : super.getWidth( );
	}

	@Override
	public int getHeight( ) {
		return set_height != -1 ? set_height : super.getHeight( );
	}
	
	@Override
	protected void drawCanvas( Graphics g ) {
	}

	@Override
	protected void setGraphics( Graphics g ) {
		_GM.getDrawer( ).setGraphics( g );
	}


	public static String getAppDemo( ) { return _cRef._midlet.getAppProperty( "C2M-Demo" ); }
	public static MMIDlet getCanvasMidlet(){return _cRef._midlet;	}

	/**
	 * A layer can be shown when it needs no resource group (0) or the one already loaded.
	 */
	private boolean isHaveRes( MLayer layer ) {
		return layer.getRes( ) == 0 || layer.getRes( ) == _GM.getRes( );
	}

	@Override
	protected void procCanvas( ) {
		if( !_GM.naviHave( ) )
			return;

		MLayer layer = _GM.naviPopLayer( );
		if( isHaveRes( layer ) ) 
			setLayer( layer );
		else { 
			_GM.setLoadingRes( layer.getRes( ) );
			_GM.naviNext( layer.getTag( ) );
			_GM.naviPopLayer( );
			layer = _GM.getLayer( 1 );
			setLayer( layer );
		}
	}

	@Override
	public void onPause( ) {
		if( _layer != null ) {
			_layer.onPause( );
			_GM._cSoundPlayer.stopAllSounds( );
			// Stops all audio, then sets the sound start time to -2.
			_GM._cSoundPlayer._lSoundStartTime = -2;
		}
	}

	@Override
	public void onResume( ) {
		CONST.bRedraw = true;
		if( _layer != null ) 
			_layer.onResume( );
	}

}
