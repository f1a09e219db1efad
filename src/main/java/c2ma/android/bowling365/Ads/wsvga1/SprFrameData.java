/*
 * Holds the data for one sprite frame, filled in by SprMotions.loadMotions: image index, two byte
 * offset pairs, flag bits, and defense boxes kept as parallel x, y, width and height arrays.
 */
package c2ma.android.bowling365.Ads.wsvga1;

/**
 * 프레임별 그림의 움직임 정보(충돌, 보정)
 */
public class SprFrameData
{
    public short[] _aDefenseX;
    public short[] _aDefenseY;
    public short[] _aDefenseW;
    public short[] _aDefenseH;
    
    public byte _nImgIdx;
    public byte _nAX;
    public byte _nAY;
    public byte _nPX;
    public byte _nPY;
    public byte _nCntDefense;
    public byte _nCntAttack;
    public byte _nCntEffect;
    public byte _nCntExtra;
    
    public boolean _bEffect;
    public boolean _bDefense;
    public boolean _bAttack;
    public boolean _bExtra;
}
