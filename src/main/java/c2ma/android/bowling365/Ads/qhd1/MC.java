/*
 * Acts as the game's canvas: it starts GlobalManager with the screen size and a first navigation
 * target, and each procCanvas call shows the next queued layer, routing through layer 1 while that
 * layer's resources are not loaded. Pause stops all sounds and resume flags a redraw.
 */
package c2ma.android.bowling365.Ads.qhd1;

import javax.microedition.lcdui.Graphics;

public class MC extends MCanvas
{
	private GlobalManager gameManager;
	public static MC _cRef;
	public static int set_width = -1;
	public static int set_height = -1;

	public MC()
	{
		super(70, -1, -1, 3);

		
		_cRef=this;
		gameManager = GlobalManager.getInstance();
		gameManager.initialize(_nScreenW, _nScreenH);		
		gameManager.naviNext(2);
		GlobalManager.initRandom();

	}
	public static String getAppDemo()
	{

		return (_cRef._midlet).getAppProperty("C2M-Demo");
		
	}
	public static MMIDlet getCanvasMidlet()
	{

		return _cRef._midlet;
	}
	
	protected void setGraphics(Graphics g)
	{
		gameManager.getDrawer().setGraphics(g);
	}

	protected void drawCanvas(Graphics g)
	{
	}
	
	protected void procCanvas()
	{
		if(gameManager.naviHave())
		{
			MLayer pLayer = gameManager.naviPopLayer();
			if(isHaveRes(pLayer))
			{
				setLayer(pLayer);
			}
			else
			{
				// 리소스가 없으면 로딩 레이어를 거쳐 다시 진입한다
				gameManager.setLoadingRes(pLayer.getRes());
				// Queues the layer's tag again so it is reached once loading ends.
				gameManager.naviNext(pLayer.getTag());
				gameManager.naviPopLayer();
				setLayer(gameManager.getLayer(1));
			}
		}
	}
	
	private boolean isHaveRes(MLayer _Layer)
	{
		boolean bProc=false;
		// Resource 0 means the layer needs none.
		if (_Layer.getRes() == 0 || _Layer.getRes() == gameManager.getRes())
		{
			bProc=true;
		}
		return bProc;
	}
	public int getHeight()
	{
		// -1 means no override, so the superclass size is used.
		return set_height!=-1?set_height:super.getHeight();
	}
	public int getWidth()
	{
		return set_width!=-1?set_width:super.getWidth();
	}
	public void onPause()
	{
		if(_layer != null)
		{
			_layer.onPause();
			gameManager._cSoundPlayer.stopAllSounds();
			gameManager._cSoundPlayer._lSoundStartTime = -2L;
		}		
	}
	
	public void onResume()
	{
		CONST.bRedraw=true;
		if(_layer != null)
		{
			_layer.onResume();
		}
	}
}
