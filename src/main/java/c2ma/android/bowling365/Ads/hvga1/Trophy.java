package c2ma.android.bowling365.Ads.hvga1;

/**
 * A trophy entry: which trophy was won and when
 */
public class Trophy
{
  public byte   _idxTrophy;		// zero based index of global trophy list
  public String _strDate;		// date of this trophy
     
  public Trophy() 
  {    
	  // -1 means no trophy index has been assigned yet.
	  _idxTrophy = -1;
	  _strDate = "1990/12/31";
  }  
}
