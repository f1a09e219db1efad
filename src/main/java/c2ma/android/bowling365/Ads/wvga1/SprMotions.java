/*
 * Reads a binary script named by its argument into a list of motions, each holding filled frames.
 * The constructor loads the script straight away.
 */
package c2ma.android.bowling365.Ads.wvga1;

public class SprMotions {
private SprMotionData _cMotions[];
private byte _nCntMotion;


public SprMotions(String name){
	loadMotions(name);
}

public void free(){
	if(_cMotions != null){
		for(int i=0;i<_nCntMotion;i++){
			_cMotions[i] =null;
		}
		_cMotions =null;
	}
}

public SprMotionData getMotion(int idx){
	return _cMotions[idx];
}

public byte getMotionCount(){
	return _nCntMotion;
}

public void loadMotions(String name){
  
	byte[] fbuf =CONST.openScript(name);
		int p = 0;
		// Layout: a motion count byte, then for each motion a frame count byte, then for each
		// frame a flag byte and five bytes. All these bytes are signed.
		_nCntMotion = fbuf[p++];
		_cMotions = new SprMotionData[_nCntMotion];
		for(int i=0;i<getMotionCount();i++){
			_cMotions[i] = new SprMotionData(fbuf[p++]);
			for(int f=0;f< getMotion(i).getCntFrame();f++){
				SprFrameData fd = getMotion(i).getFrameData(f);
				byte flu = fbuf[p++];
				fd._nAX = fbuf[p++];
				fd._nAY = fbuf[p++];
				fd._nImgIdx = fbuf[p++];
				fd._nPX = fbuf[p++];
				fd._nPY = fbuf[p++];
				// Only flag bits 0, 3, 4 and 5 are read; for example a flag of 0x09 sets _bEffect
				// and _bDefense.
				fd._bEffect	 =( flu&(0x01<<0))==(0x01<<0);
				fd._bDefense =( flu&(0x01<<3))==(0x01<<3);
				fd._bAttack =( flu&(0x01<<4))==(0x01<<4);
				fd._bExtra = ( flu&(0x01<<5))==(0x01<<5);
				// Only frames with the defense bit carry boxes: a count byte, then 8 bytes per box
				// made of four 2-byte values.
				if(fd._bDefense){
					fd._nCntDefense = fbuf[p++];
					fd._aDefenseX = new short[fd._nCntDefense];
					fd._aDefenseY = new short[fd._nCntDefense];
					fd._aDefenseW = new short[fd._nCntDefense];
					fd._aDefenseH = new short[fd._nCntDefense];
					for(int c=0;c<fd._nCntDefense;c++){
						 fd._aDefenseX[c]= CONST.read16_le(fbuf,p);p+=2;
						 fd._aDefenseY[c]= CONST.read16_le(fbuf,p);p+=2;
						 fd._aDefenseW[c]= CONST.read16_le(fbuf,p);p+=2;
						 fd._aDefenseH[c]= CONST.read16_le(fbuf,p);p+=2;
						 // stored as right/bottom edges, converted to width/height
						 fd._aDefenseW[c]-=fd._aDefenseX[c];
						 fd._aDefenseH[c]-=fd._aDefenseY[c];
					}
				}else{
					fd._nCntDefense = 0;
				}
			} 
		}  
		
	}


}
