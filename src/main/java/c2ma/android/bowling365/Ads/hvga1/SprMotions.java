/*
 * Reads a motion script through CONST.openScript when constructed and keeps it as motions made of
 * frames. The layout is one motion-count byte, then for each motion a frame-count byte, and for
 * each frame six bytes (flag, anchor x, anchor y, image index, px, py), followed by defense boxes
 * when the defense flag is set.
 */
package c2ma.android.bowling365.Ads.hvga1;

public class SprMotions
{
  private SprMotionData[] _cMotions;
  private byte   	    _nCntMotion;

  public SprMotions(String filename) 
  {
  		loadMotions(filename);
  }

  public void free() 
  {		
	if(_cMotions != null)
	{
		for(int i = 0; i < _nCntMotion; i++)
			_cMotions[i] = null;
		_cMotions = null;
	}
  }	

  public SprMotionData getMotion(int idx)
  {
  	return _cMotions[idx];
  }

  public byte getMotionCount()
  {
	  return _nCntMotion;
  }

  public void loadMotions(String name) 
  {     	
	  
	int i, j;
	byte[] scr = CONST.openScript( name );
	int ptr=0;
	_nCntMotion = scr[ptr];
	ptr++;
    _cMotions = new SprMotionData[_nCntMotion];

    for(i = 0; i < getMotionCount(); i++) 
    {
      byte nCntFrame = scr[ptr];
      ptr++;
      _cMotions[i] = new SprMotionData(nCntFrame);      
    
      for(j = 0; j < getMotion(i).getCntFrame(); j++) 
      {
        SprFrameData pFrame = getMotion(i).getFrameData(j);  

        byte flag  = scr[ptr]; ptr++;
        pFrame._nAX = scr[ptr]; 	ptr++;
        pFrame._nAY =	scr[ptr]; 	ptr++;
	pFrame._nImgIdx = scr[ptr]; 	ptr++;
        pFrame._nPX = scr[ptr];	 ptr++;
        pFrame._nPY = scr[ptr];	ptr++;

              
        // Bits 0x01, 0x08, 0x10 and 0x20 mark effect, defense, attack and extra; of these, only
        // defense is followed by extra bytes here.
        pFrame._bEffect  = ((flag & 0x01) == 0x01);
        pFrame._bDefense = ((flag & 0x08) == 0x08);
        pFrame._bAttack  = ((flag & 0x10) == 0x10);	
        pFrame._bExtra   = ((flag & 0x20) == 0x20);

        if (pFrame._bDefense) 
        {
          // One count byte, then four little-endian 16-bit values per box, so each box takes 8
          // bytes.
          pFrame._nCntDefense = scr[ptr]; ptr++;
          pFrame._aDefenseX      = new short[pFrame._nCntDefense];
          pFrame._aDefenseY      = new short[pFrame._nCntDefense];
          pFrame._aDefenseW      = new short[pFrame._nCntDefense];
          pFrame._aDefenseH      = new short[pFrame._nCntDefense];

          for (int k = 0; k < pFrame._nCntDefense; k++) 
          {            
            pFrame._aDefenseX[k] = CONST.read16_le(scr, ptr);  ptr+=2;
            pFrame._aDefenseY[k] = CONST.read16_le(scr, ptr);  ptr+=2;
            pFrame._aDefenseW[k] = CONST.read16_le(scr, ptr);  ptr+=2;
            pFrame._aDefenseH[k] = CONST.read16_le(scr, ptr);  ptr+=2;
            // The file stores right and bottom edges, and these lines turn them into width and
            // height; for example, x 10 and right 30 give w 20.
            pFrame._aDefenseW[k] -= pFrame._aDefenseX[k];
            pFrame._aDefenseH[k] -= pFrame._aDefenseY[k];
          }          
        }
        else
        {
          pFrame._nCntDefense = 0;
        }                     
      }
    }        
  }   
};
