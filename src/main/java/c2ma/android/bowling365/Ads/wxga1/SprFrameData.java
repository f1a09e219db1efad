/*
 * Holds the decoded data for one sprite frame, filled by SprMotions.loadMotions.
 */
package c2ma.android.bowling365.Ads.wxga1;

public class SprFrameData {
	public byte _nCntExtra;
	public byte _nCntAttack;
	public byte _nCntEffect;
	public byte _nAX;
	public byte _nAY;
	public byte _nImgIdx;
	public byte _nPX;
	public byte _nPY;
	public byte _nCntDefense;
	public boolean _bExtra;
	public boolean _bAttack; // 공격이 되었는지의 여부
	public boolean _bEffect; // 이펙트가 그려졌는지의 여부
	public boolean _bDefense; // 방어가 되었는지의 여부
	/**
	 * Parallel arrays of _nCntDefense boxes; W and H hold sizes, because the loader subtracts X
	 * and Y.
	 */
	public short[] _aDefenseX = null;
	public short[] _aDefenseY = null;
	public short[] _aDefenseW = null;
	public short[] _aDefenseH = null;
}
