/*
 * Abstract base for screen layers. Subclasses must supply per-frame proc, draw and keyPressed; key
 * release, resolution mode and show/hide/pause/resume hooks default to doing nothing. Each layer
 * also stores two caller-set ints, tag and res.
 */
package c2ma.android.bowling365.Ads.wxga1;

public abstract class MLayer
{
	public abstract void proc();
	public abstract void draw();
	public abstract boolean keyPressed(int nKeyCode);
	public boolean keyReleased(int nKeyCode){return false;};
	public void setTag(int nTag_){_nTag = nTag_;};
	public int getTag(){return _nTag;};
	private int _nTag;
	public void setRes(int nRes_){_nRes = nRes_;};
	public int getRes(){return _nRes;};
	private int _nRes;
	
	public void setResMode(int nRes_){};
	
	public void onShow(){};
	public void onHide(){};
	public void onPause(){};
	public void onResume(){};
}
