/*
 * Pairs a trophy index, -1 when unset, with a date string.
 */
package c2ma.android.bowling365.Ads.wsvga1;

public class Trophy {
	public byte _idxTrophy;
	public String _strDate;
	
	public Trophy(){
		_idxTrophy = -1;
		_strDate = "1990/12/31";
	}
}
