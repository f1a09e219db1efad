/*
 * Top-level canvas that drives screen changes. Construction registers the instance in _cRef, sets
 * up GlobalManager for the screen size and queues navigation target 2. Each procCanvas call pops a
 * queued layer and shows it directly, or, when its resources are not loaded, requests them and
 * shows GlobalManager's layer 1 instead.
 */
package c2ma.android.bowling365.Ads.wsvga1;

import javax.microedition.lcdui.Graphics;

public class MC extends MCanvas
{
    public static MC _cRef;
    
    private GlobalManager _GM;
    
    /**
     * -1 means the real canvas size is reported; any other value overrides getWidth and getHeight.
     */
    public static int set_width = -1;
    public static int set_height = -1;

    public MC()
    {
        super(70, -1, -1 ,3);
        _cRef = this;
        
        _GM = GlobalManager.getInstance();
        _GM.initialize(_nScreenW, _nScreenH);
        _GM.naviNext(2);
        
        GlobalManager.initRandom();
    }
    public static MMIDlet getCanvasMidlet() 
    { 
      return _cRef._midlet; 
    }
    
    public static String getAppDemo()
    {
    	 return _cRef._midlet.getAppProperty("C2M-Demo");
    }

    protected void procCanvas()
    {
        if (_GM.naviHave())
        {
            MLayer nextStage = _GM.naviPopLayer();
            
            if (isHaveRes(nextStage))
            {
                setLayer(nextStage);
            }
            else
            {
                // The stage's resource id is handed to GlobalManager, its tag is navigated to
                // again and popped, and layer 1 is shown meanwhile.
                _GM.setLoadingRes(nextStage.getRes());
                _GM.naviNext(nextStage.getTag());
                _GM.naviPopLayer();
                
                setLayer(_GM.getLayer(1));
            }
        }
    }

    private boolean isHaveRes(MLayer stage)
    {
        // Resource id 0 marks a layer that needs no loading; any other id must equal the currently
        // loaded one.
        return (stage.getRes() == 0 || stage.getRes() == _GM.getRes());
    }
    
    protected void drawCanvas(Graphics g)
    {
    
    }

    protected void setGraphics(Graphics g)
    {
        _GM.getDrawer().setGraphics(g);
    }  
    
    public void onResume()
    {
        CONST.bRedraw = true;
        
        if ( _layer != null )
        {
            _layer.onResume();
        }
    }
    
    public void onPause()
    {
        
        if ( _layer != null )
        {
            _layer.onPause();
            
            _GM._cSoundPlayer.stopAllSounds();
            
            _GM._cSoundPlayer._lSoundStartTime = -2;
        }
    }
   
    public int getHeight()
    {
		return ( set_height != -1 )? set_height  : super.getHeight();
	}
	
	public int getWidth()
	{
		return ( set_width != -1 ) ? set_width : super.getWidth();
	}
    
}
