/*
 * Holds one trophy's date string and byte index, starting at fixed defaults.
 */
package c2ma.android.bowling365.Ads.installer;

//////////////////////////////////////////////////////////////////////////////////////////
public class Trophy{
	public String _strDate = "1990/12/31";		//날짜    
	public byte _idxTrophy = -1;			//인덱스
}
