/*
 * Pairs a trophy index with a date string; new ones start at index -1.
 */
package c2ma.android.bowling365.Ads.wvga1;

public class Trophy {
	public byte 	_idxTrophy;
	public String 	_strDate;
	
	public Trophy() {
		_idxTrophy = -1;
		_strDate = "1990/12/31";
	}
}
