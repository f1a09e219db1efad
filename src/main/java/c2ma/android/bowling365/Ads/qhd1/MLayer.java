package c2ma.android.bowling365.Ads.qhd1;

/**
 * 
 * Represents a render layer. Concrete layers must derive from this one, and register proper
 * implementations in the proc, draw, keyPressed and keyReleased functions.
 * 
 *
 */
public abstract class MLayer {
	/**
	 * Tag and resource id are stored exactly as given, with no range check. Both start at 0 until
	 * set.
	 */
	private int _nTag;
	private int _nRes;

	/**
	 * Gets the tag associated to the layer
	 * 
	 */
	public int getTag() {
		return _nTag;
	}

	public void setTag(int nTag) {
		_nTag = nTag;
	}

	/**
	 * Gets the resource id associated to the layer
	 * 
	 * @return layer's resource id
	 */
	public int getRes() {
		return _nRes;
	}

	public void setRes(int nRes) {
		_nRes = nRes;
	}

	/**
	 * Set specific layer resources
	 * 
	 * @param nRes
	 */
	public void setResMode(int nRes) {
	}

	/**
	 * Process loop
	 */
	public abstract void proc();

	public abstract void draw();

	/**
	 * Callback for event display
	 * 
	 * 
	 */
	public void onShow() {
	}

	/**
	 * Callback for event hide
	 * 
	 * 
	 */
	public void onHide() {
	}

	/**
	 * Callback for event resume
	 * 
	 */
	public void onResume() {

	}

	/**
	 * Callback for event pause
	 */
	public void onPause() {

	}

	/**
	 * 
	 * @param keycode
	 *            corresponding keycode from MCanvas table
	 */
	public abstract boolean keyPressed(int keycode);

	/**
	 * 
	 * @param keycode
	 *            corresponding keycode from MCanvas table
	 * @return false
	 */
	public boolean keyReleased(int keycode) {
		// By default every release is reported as unhandled. A subclass overrides this to consume
		// a key.
		return false;
	}


}
