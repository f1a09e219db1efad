/*
 * Abstract screen layer: subclasses must supply draw, proc and keyPressed, while key release,
 * pause, resume, show, hide and res-mode hooks do nothing by default, and two int slots store res
 * and tag values unchanged.
 */
package c2ma.android.bowling365.Ads.wsvga1;

public abstract class MLayer {
    private int _nRes;
    private int _nTag;

    public abstract void draw();

    public abstract void proc();

    public abstract boolean keyPressed(int keyCode);

    public boolean keyReleased(int keyCode) {
        return false;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void setRes(int res) {
        _nRes = res;
    }

    public int getRes() {
        return _nRes;
    }

    public void setTag(int tag) {
        _nTag = tag;
    }

    public int getTag() {
        return _nTag;
    }

    public void setResMode(int nResMode) {
    }

    public void onShow() {
    }

    public void onHide() {
    }

}
