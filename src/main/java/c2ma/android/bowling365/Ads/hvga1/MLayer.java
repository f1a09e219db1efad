/*
 * Abstract base for layers: subclasses must supply draw, proc and keyPressed. keyReleased returns
 * false, the other hooks are no-ops, and two ints, res and tag, are stored for callers.
 */
package c2ma.android.bowling365.Ads.hvga1;

abstract public class MLayer
{
	abstract public void draw();
	abstract public void proc();

	abstract public boolean keyPressed( int keyCode );
	public boolean keyReleased( int keyCode ) { return false; }
	public void setResMode( int nMode ) {}

	public void setRes( int nRes )
	{
		_nRes = nRes;
	}

	public int getRes()
	{
		return _nRes;
	}

	private int _nRes;

	public int getTag()
	{
		return _nTag;
	}

	public void setTag( int nTag )
	{
		_nTag = nTag;
	}

	private int _nTag;

	public void onResume() {}
	public void onShow() {}
	public void onHide() {}
	public void onPause() {}
}
