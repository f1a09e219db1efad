package c2ma.android.bowling365.Ads.qhd1;

/**
 * Per-frame sprite data filled by SprMotions.loadMotions. The defence arrays are parallel,
 * _nCntDefense long, and W/H hold sizes rather than corners.
 */
public class SprFrameData {
	public byte _nImgIdx;		// image cell index
	public byte _nAX;			// anchor X
	public byte _nAY;			// anchor Y
	public byte _nPX;
	public byte _nPY;
	public byte _nCntEffect;	// effect count
	public boolean _bEffect;		// 0:none 1:effect
	public byte _nCntDefense;
	public short[] _aDefenseX;
	public short[] _aDefenseY;
	public short[] _aDefenseW;
	public short[] _aDefenseH;
	public boolean _bDefense;		// 0:nothing 1:exists
	public boolean _bAttack;
	public boolean _bExtra;
	public byte _nCntAttack;
	public byte _nCntExtra;
}
