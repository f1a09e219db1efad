/*
 * Drives screen switching. The constructor registers the instance in _cRef, sets GlobalManager up
 * for the screen size and queues tag 2. procCanvas then shows each queued layer whose resource
 * need is met, and otherwise shows layer 1.
 */
package c2ma.android.bowling365.Ads.wqvga1;

import javax.microedition.lcdui.Graphics;

public class MC extends MCanvas
{
	public static MC	_cRef = null;
	private GlobalManager				_GM = null;
	public static int			set_width	= -1;
	public static int			set_height	= -1;
	public MC() {
		super(70, -1, -1, 3);
		_cRef = this;
		_GM = GlobalManager.getInstance();
		_GM.initialize(_nScreenW, _nScreenH);
		_GM.naviNext(2);
		GlobalManager.initRandom();
	}

	public static String getAppDemo() {
		return _cRef._midlet.getAppProperty("C2M-Demo");
	}

	public static MMIDlet getCanvasMidlet() {
		return _cRef._midlet;
	}

	@Override
	protected void drawCanvas(Graphics g) {
	}

	/**
	 * A value of -1 means no override.
	 */
	public int getHeight() {
		return (set_height != -1) ? set_height : super.getHeight();
	}

	public int getWidth() {
		return (set_width != -1) ? set_width : super.getWidth();
	}

	/**
	 * A layer can be shown directly when it needs resource 0 or the one GlobalManager currently
	 * has.
	 */
	private boolean isHaveRes(MLayer layer) {
		if (layer.getRes() == 0 ||
				layer.getRes() == _GM.getRes()) {
			return true;
		}
		return false;
	}

	public void onPause() {
		if (_layer != null) {
			_layer.onPause();
			_GM._cSoundPlayer.stopAllSounds();
			_GM._cSoundPlayer._lSoundStartTime = -2;
		}
	}

	public void onResume() {
		CONST.bRedraw = true;
		if (_layer != null) {
			_layer.onResume();
		}
	}

	protected void procCanvas() {

		if (_GM.naviHave()) {
			MLayer layer = _GM.naviPopLayer();
			if (isHaveRes(layer)) {
				setLayer(layer);
			} else {

				// Records the needed resource, queues the layer's tag again and shows layer 1
				// instead.
				_GM.setLoadingRes(layer.getRes());
				_GM.naviNext(layer.getTag());
				_GM.naviPopLayer();
				setLayer(_GM.getLayer(1));
			}
		}
	}

	protected void setGraphics(Graphics g) {
		_GM.getDrawer().setGraphics(g);
	}
}
