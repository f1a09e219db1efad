/*
 * Decodes one animation frame: a count byte, then that many symbol placements, each parsed by
 * DotImageFrameData. init returns the bytes consumed.
 */
package c2ma.android.bowling365.Ads.wsvga1;

public class DotImageFrame {
	// 프레임당 데이터 개수
	public byte		_cntData;
	
	DotImageFrameData[]	_cDatas;
	
	public byte getDataCount()
	{
		return _cntData;
	}
	
	public int init(byte[] data,int index)
	{
		int i;
		int j=index;
		
		_cntData=data[j++];
		_cDatas=new DotImageFrameData[_cntData];
		for(i=0;i<_cntData;i++)
		{
			_cDatas[i]=new DotImageFrameData();
			j+=_cDatas[i].init(data, j);
		}
		return (j-index);
	}
}
