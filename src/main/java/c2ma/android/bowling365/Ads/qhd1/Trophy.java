/*
 * Pairs a trophy index, -1 while unset, with a date string that starts at a fixed default.
 */
package c2ma.android.bowling365.Ads.qhd1;

public class Trophy {
	public byte _idxTrophy;
	public String _strDate;

	public Trophy() {
		_idxTrophy = -1;
		_strDate = "1990/12/31";
	}

}
