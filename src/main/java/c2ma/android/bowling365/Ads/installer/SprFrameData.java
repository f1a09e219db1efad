package c2ma.android.bowling365.Ads.installer;

public class SprFrameData {
	/**
	 * Flag bits from the motion file: bit 0 effect, bit 3 defense, bit 4 attack, bit 5 extra.
	 */
	public boolean _bEffect;		//1:effect    0:no effect
	public boolean _bDefense;		//1:defense   0:no defense
	public boolean _bAttack;		//1:attack
	public boolean _bExtra;
	public byte _nImgIdx;
	public byte _nPX;
	public byte _nPY;
	public byte _nAX;
	public byte _nAY;
	public byte _nCntAttack;		// read by GamePin; SprMotions never sets it, so it stays 0
	public byte _nCntDefense;
	/**
	 * Each holds _nCntDefense boxes as x, y, width, height.
	 */
	public short[] _aDefenseX;
	public short[] _aDefenseY;
	public short[] _aDefenseW;
	public short[] _aDefenseH;
	public byte _nCntExtra;
	public byte _nCntEffect;
}
