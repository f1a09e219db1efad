/*
 * Abstract base for a layer. Subclasses must supply proc, draw and keyPressed. keyReleased returns
 * false, the show, hide, pause and resume hooks do nothing, and setResMode ignores its argument.
 * Two ints, res and tag, are stored and returned unchanged.
 */
package c2ma.android.bowling365.Ads.wqvga1;

public abstract class MLayer {
    private int _nRes;
    private int _nTag;

    public void setResMode(int layer_mode) {
    }

    public int getRes() {
        return this._nRes;
    }

    public void setRes(int res) {
        this._nRes = res;
    }

    public int getTag() {
        return this._nTag;
    }

    public void setTag(int tag) {
        this._nTag = tag;
    }

    public abstract void proc();

    public abstract void draw();

    public abstract boolean keyPressed(int i);

    public boolean keyReleased(int keyCode) {
        return false;
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
