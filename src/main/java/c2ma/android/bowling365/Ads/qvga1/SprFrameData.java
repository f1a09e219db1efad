/*
 * Holds one animation frame as SprMotions.loadMotions reads it. When _bDefense is set, it also
 * holds parallel box arrays of length _nCntDefense.
 */
package c2ma.android.bowling365.Ads.qvga1;

public class SprFrameData
{
    public byte _nAX, _nAY;
    public byte _nPX, _nPY;
    public byte _nImgIdx;
    public boolean _bEffect;
    public boolean _bDefense;
    public boolean _bExtra;
    public boolean _bAttack;
    public byte _nCntDefense;
    public byte _nCntAttack;
    public byte _nCntExtra;
    public byte _nCntEffect;
    public short[] _aDefenseX, _aDefenseY;
    public short[] _aDefenseW, _aDefenseH;
}
