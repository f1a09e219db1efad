package c2ma.android.bowling365.Ads.wqvga1;

// 트로피 정보. 각각의 트로피는 이 데이터 타입 정보를 가지고 있다. 
public class Trophy {	
	public byte _idxTrophy;	// 트로피 타일 index    -1 : 비어있음	
	public String _strDate;	// 캐릭터가 해당 트로피를 획득한 날짜

	/**
	 * An index of -1 marks an empty slot; the date holds a default until it is set.
	 */
	public Trophy() {
		_idxTrophy = -1;
		_strDate = "1990/12/31";
	}
}
