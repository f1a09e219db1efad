/*
 * Application canvas that sets up GlobalManager when constructed and, on each canvas step,
 * switches to the next navigation layer. While a layer's resources are not loaded, it shows layer
 * 1 instead. Drawing goes to the layers through the shared drawer, and pause and resume are
 * forwarded to the current layer.
 */
package c2ma.android.bowling365.Ads.qvga1;

import javax.microedition.lcdui.Graphics;

public class MC extends MCanvas {
	
	private  GlobalManager _GM;
	public static MC _cRef = null;
	public static int set_width = -1;
	public static int set_height = -1;

	/**
	 * 生成子.
	 */
	public MC() {
		super( 70 ,-1, -1,  3);
		// _cRef is static so getAppDemo and getCanvasMidlet reach the midlet without an instance;
		// both need the constructor to have run.
		_cRef = this;
		
		// GlobalManager の初期化処理は, 必ずここで行う.
		_GM = GlobalManager.getInstance();
		_GM.initialize( _nScreenW, _nScreenH);
		
		_GM.naviNext(2);
		GlobalManager.initRandom();
	}
	
	public static String getAppDemo()
	{
		return _cRef._midlet.getAppProperty("C2M-Demo");
	}
	
	public static MMIDlet getCanvasMidlet()
	{
		return _cRef._midlet;  
	}

	/**
	 * キャンバスのメイン処理.
	 * 非画面描画系のメイン処理を行う.
	 */
	@Override
	protected void procCanvas() {
		if (_GM.naviHave()) {
			MLayer new_layer = _GM.naviPopLayer();
						
			// A layer needs no loading when its resource id is 0 or already current.
			if (isHaveRes(new_layer)) {
				setLayer(new_layer);
			} else {

				// Otherwise the resource id is handed to loading, navigation is queued by the
				// layer's tag, and layer 1 is shown meanwhile.
				_GM.setLoadingRes(new_layer.getRes());
				_GM.naviNext(new_layer.getTag());
				_GM.naviPopLayer();
				setLayer( _GM.getLayer(1));

			}
		}
	}

	/**
	 * キャンバスの描画処理.
	 */
	@Override
	protected void drawCanvas(Graphics g) {
	}

	/**
	 * 描画系のオブジェクトを子クラスの描画処理に渡す.
	 */
	@Override
	protected void setGraphics(Graphics g) {
		_GM.getDrawer().setGraphics(g);
	}

	/**
	 * アプリのpause
	 */
	@Override
	public void onPause() {
		if (_layer != null) {
			_layer.onPause();

			_GM._cSoundPlayer.stopAllSounds();
			_GM._cSoundPlayer._lSoundStartTime = -2;
		}

	}

	/**
	 * アプリの resume
	 */
	@Override
	public void onResume() {
		CONST.bRedraw = true;
		if (_layer != null)
			_layer.onResume();
	}

	private boolean isHaveRes(MLayer layer) { 
		if (layer.getRes() == 0 || layer.getRes() == _GM.getRes()) {

			return true; 
		}
		return false; 
	}
	
    @Override
    public int getHeight() {
    	// set_height and set_width replace the reported size whenever they are not -1.
    	return set_height != -1 ? set_height : super.getHeight();
    }
    @Override
    public int getWidth() {
    	return set_width != -1 ? set_width : super.getWidth();
    }
}
