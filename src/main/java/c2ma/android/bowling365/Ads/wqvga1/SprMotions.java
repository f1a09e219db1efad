/*
 * Parses a motion script from CONST.openScript into SprMotionData objects, filling each frame's
 * fields in place. The layout read is a motion-count byte, then for each motion a frame-count
 * byte. Each frame has a flag byte and five bytes for anchor, image index and position. When bit
 * 0x08 is set, a box-count byte follows, then four 16-bit values per box. All counts are read as
 * signed bytes.
 */
package c2ma.android.bowling365.Ads.wqvga1;

public class SprMotions
{
	private SprMotionData[] _cMotions;
	private byte _nCntMotion;

	public SprMotions(String strMotion)
	{
	    loadMotions(strMotion);
	}

	public void free()
	{			
	    if (_cMotions != null) {
	        for (int i = 0; i < _nCntMotion; ++i) _cMotions[i] = null;	
	        _cMotions = null;
	    }
	}

	public SprMotionData getMotion(int iMotion)
	{
		return _cMotions[iMotion];
	}
	
	public byte getMotionCount()
	{
		return _nCntMotion;
	}
	
    public void loadMotions(String strMotion) {
    	byte[] buff;       
		buff=CONST.openScript(strMotion);
		int bufftemp=0;
        _nCntMotion = buff[bufftemp++];      
        _cMotions = new SprMotionData[_nCntMotion];

        for (int iM = 0; iM < getMotionCount(); ++iM) {
            byte cntFrame = buff[bufftemp++];                     
            _cMotions[iM] = new SprMotionData(cntFrame);
                    
            for (int iF = 0; iF < getMotion(iM).getCntFrame(); ++iF) {
                SprFrameData fd = getMotion(iM).getFrameData(iF);
                
                byte Obstacle;
                Obstacle=buff[bufftemp++];
                                             
                fd._nAX = buff[bufftemp++];
                fd._nAY = buff[bufftemp++];
                fd._nImgIdx = buff[bufftemp++];
                fd._nPX = buff[bufftemp++];
                fd._nPY = buff[bufftemp++];
                // Bits 0x01, 0x08, 0x10 and 0x20 set the four flags; other bits are read but
                // ignored.
                fd._bEffect = (Obstacle & 0x01) == 1;
                fd._bDefense = (Obstacle & 0x08) == 8;
                fd._bAttack = (Obstacle & 0x10) == 16;
                fd._bExtra = (Obstacle & 0x20) == 32;                

                if (fd._bDefense == true) {
                    fd._nCntDefense = buff[bufftemp++];                                
                    fd._aDefenseX = new short[fd._nCntDefense];
                    fd._aDefenseY = new short[fd._nCntDefense];
                    fd._aDefenseW = new short[fd._nCntDefense];
                    fd._aDefenseH = new short[fd._nCntDefense];
                    for (int iD = 0; iD < fd._nCntDefense; ++iD) {                    	                  
						fd._aDefenseX[iD] = CONST.read16_le(buff,bufftemp);
						bufftemp+=2;
						fd._aDefenseY[iD] = CONST.read16_le(buff,bufftemp);
						bufftemp+=2;
						fd._aDefenseW[iD] = CONST.read16_le(buff,bufftemp);
						bufftemp+=2;
						fd._aDefenseH[iD] = CONST.read16_le(buff,bufftemp);
						bufftemp+=2;						
                    
                        // The third and fourth values are end coordinates, and subtracting turns
                        // them into sizes: X 10 with 30 read stores width 20.
                        fd._aDefenseW[iD] -= fd._aDefenseX[iD];
                        fd._aDefenseH[iD] -= fd._aDefenseY[iD];
                    }
                } else fd._nCntDefense = 0;
                }
        }
              
	}
}
