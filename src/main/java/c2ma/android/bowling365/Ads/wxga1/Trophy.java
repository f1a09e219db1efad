/*
 * Holds a trophy's index, which is -1 until set, and its date as text.
 */
package c2ma.android.bowling365.Ads.wxga1;

public class Trophy{
	public byte _idxTrophy = -1;
	public String _strDate = "1990/12/31";
}
