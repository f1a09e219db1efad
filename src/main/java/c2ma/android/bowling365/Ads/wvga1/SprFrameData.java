/*
 * Holds one sprite frame: byte offsets, image index, four flags with counts, and defense box
 * arrays.
 */
package c2ma.android.bowling365.Ads.wvga1;

public class SprFrameData {
	public byte _nAX, _nAY;
	// 이미지 표시
	public byte _nImgIdx, _nPX, _nPY;

	public boolean _bAttack, _bDefense, _bEffect, _bExtra;
	public byte _nCntAttack, _nCntDefense, _nCntEffect, _nCntExtra;

	public short[] _aDefenseX, _aDefenseY, _aDefenseW, _aDefenseH;
 
}
