/*
 * Parses one frame as a count byte followed by that many placement records. init returns the bytes
 * consumed so the caller can advance its offset.
 */
package c2ma.android.bowling365.Ads.wqvga1;

public class DotImageFrame {
	public byte _cntData;			// 프레임안의 데이타(슬롯) 개수
	DotImageFrameData[] _cDatas;	// 프레임안의 데이타
	
	public byte getDataCount(){
		return _cntData;
	}
	
	public int init(byte[] srcData, int nOffset){
		int nStartOffset = nOffset;
		int i;
		_cntData = srcData[nOffset++];
		_cDatas = new DotImageFrameData[_cntData];
		for( i=0; i<_cntData; i++ ){
			_cDatas[i] = new DotImageFrameData();
			nOffset += _cDatas[i].init(srcData, nOffset);
		}
		return nOffset-nStartOffset;
	}
}
