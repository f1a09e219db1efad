package c2ma.android.bowling365.Ads.wqvga1;

/**
 * One animation frame read from a motion script. After loading, the defence boxes hold x, y, width
 * and height.
 */
public class SprFrameData {
	// +reqdata
	public byte _nAX;
	public byte _nAY; // Anchor
	public byte _nImgIdx; // image index
	public byte _nPX;
	public byte _nPY; // for Space
	// -reqdata

	// +effect
	public boolean _bEffect;
	public byte _nCntExtra;
	public boolean _bExtra;
	// -effect

	// +defensive
	public boolean _bDefense;
	public short[] _aDefenseX;
	public short[] _aDefenseY;
	public short[] _aDefenseW;
	public short[] _aDefenseH;
	public byte _nCntDefense;

	// -defensive
	// + attack
	public boolean _bAttack;
	public byte _nCntAttack;// not used

	// - attack
}
