/*
 * Abstract base for a layer. Subclasses must supply proc, draw and keyPressed, while keyReleased
 * returns false and the resolution, show, hide, resume and pause hooks do nothing unless
 * overridden. The tag and resource values are plain stored integers with no checks.
 */
package c2ma.android.bowling365.Ads.wvga1;

public abstract class MLayer
{
    private int _nTag;
    private int _nRes;

    public abstract void    proc();
    public abstract void    draw();

    public abstract boolean keyPressed( int nKey );
    public          boolean keyReleased( int nKey ){return false;}

    public          void    setResMode( int nRes ){}
    public          void    onShow(){}
    public          void    onHide(){}
    public          void    onResume(){}
    public          void    onPause(){}

    public              int     getRes(){return _nRes;}
    public              int     getTag(){return _nTag;}
    public              void    setRes( int nValue ){_nRes = nValue;}
    public              void    setTag( int nValue ){_nTag = nValue;}
}
