/*
 * Holds a trophy index, starting at -1, and a default date string.
 */
package c2ma.android.bowling365.Ads.qvga1;

public class Trophy
{
    public byte _idxTrophy;
    public String _strDate;
    
    public Trophy()
    {
        _idxTrophy = -1;
        _strDate  = "1990/12/31";
    }
}
