/*
 * Abstract base for a screen layer. Subclasses must supply the per-frame proc, draw and
 * keyPressed, while this class stores an integer tag and res value and provides empty default
 * hooks for release, show, hide, pause and resume.
 */
package c2ma.android.bowling365.Ads.installer;

public abstract class MLayer
{
    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean  keyReleased(int key) {return false;}
    
    public abstract void    proc();

    public abstract void    draw();
    public abstract boolean keyPressed(int key);

    public int getTag() {
        return _nTag;
    }

    public void setTag(int nTag) {
        _nTag = nTag;
    }
    
    public void		onShow() {};
    public void		onHide() {};
    
    public    void	setResMode(int mode){}
    public    int		getRes(){return _nRes;}
    public    void	onPause(){}
    public    void	onResume(){}
    public    void	setRes(int nRes){_nRes = nRes;}
    private	  int	_nTag;
    private	  int	_nRes;
    
}
