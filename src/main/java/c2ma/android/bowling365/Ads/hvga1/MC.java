package c2ma.android.bowling365.Ads.hvga1;

import javax.microedition.lcdui.Graphics;

/**
 * Main canvas of the game; hands layers from the global manager to the screen.
 */
public class MC extends MCanvas {

    public static MC _cRef = null;
    // screen size overrides; -1 uses the real size
    public static int set_width = -1;
    public static int set_height = -1;

    
    /** globalManger **/
    private GlobalManager gameManager;

    /**
     * Creates the canvas and initializes the global manager.
     */
    public MC() {
    	super(70, -1, -1,3);
    	_cRef = this;
    	gameManager = GlobalManager.getInstance();
    	gameManager.initialize(_nScreenW, _nScreenH);
    	gameManager.naviNext(2);
    	GlobalManager.initRandom();
    }

    /**
     * check whether layer can be show or not. If not, go to loading
     *
     * @param layer layer to check
     * @return true if the layer's resources are loaded
     */
    private boolean isHaveRes(MLayer layer) {
        // A resource id of 0 means the layer needs no loaded resource.
        return layer.getRes() == 0
            || (layer.getRes() == gameManager.getRes());
    }

    /**
     * Returns the MIDlet of the canvas.
     * @return the canvas MIDlet
     */
    public static MMIDlet getCanvasMidlet() {
        // _cRef is set only in the constructor, so these static getters throw NullPointerException
        // before an MC exists.
        return _cRef._midlet;
    }

    /**
     * Returns the "C2M-Demo" application property.
     * @return return porperty value
     */
    public static String getAppDemo() {
    	return _cRef._midlet.getAppProperty("C2M-Demo");
    }

    /**
     * Does nothing.
     */
    protected void drawCanvas(Graphics g) {
    }

    // Passes the graphics to the drawer.
    protected void setGraphics(Graphics g) {
        gameManager.getDrawer().setGraphics(g);
    }

    /**
     * 한 Frame단위로 캔버스를 업데이트 한다.
     */
    protected void procCanvas() {
        if (gameManager.naviHave()) {
            MLayer layer = gameManager.naviPopLayer();
            if (isHaveRes(layer)) {
                setLayer(layer);
            } else {
            	//로딩중으로 바꾼다
                gameManager.setLoadingRes(layer.getRes());
                //로딩레이어로 이동하자
                gameManager.naviNext(layer.getTag());
                // The entry just queued is popped at once, and layer 1 is shown while the resource
                // loads.
                gameManager.naviPopLayer();
                setLayer(gameManager.getLayer(1));}
        }
    }

    /**
     * 현재 레이어를 일시중지 한다.
     */
    public void onPause() {
        if (_layer != null) {
            _layer.onPause();
            // Sounds are stopped only when a layer is active.
            gameManager._cSoundPlayer.stopAllSounds();
            gameManager._cSoundPlayer._lSoundStartTime = -2;
        }
    }

    /**
     *  현재레이어를 재개한다.
     */
    public void onResume() {
        // A redraw is requested even when no layer is set.
        CONST.bRedraw = true;
        if (_layer != null) {
          _layer.onResume();
        }
    }



    /**
     * Returns the width of the screen in pixels.
     */
    public int getWidth(){
    	return (set_width != -1) ? set_width :  super.getWidth();
    }

    /**
     * Returns the height of the screen in pixels.
     */
    public int getHeight(){
    	return (set_height != -1) ? set_height :  super.getHeight();
    }
}//class
