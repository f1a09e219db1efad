/*
 * Decodes a binary motion script from CONST.openScript into one SprMotionData per motion. Each
 * frame holds its image index, its A and P coordinates, its flags and its defense boxes. Loading
 * happens in the constructor, and getMotion then indexes the result without clamping.
 */
package c2ma.android.bowling365.Ads.installer;

//////////////////////////////////////////////////////////////////////////////////////////
public class SprMotions{
	private byte _nCntMotion;		//모션되는 갯수
	private SprMotionData[] _cMotions;	//모션 데이타 잡음
	///////////////////////////////////////////////////////////////////////////
	public SprMotions(String strFileName){
		loadMotions(strFileName);
	}
	///////////////////////////////////////////////////////////////////////////
	public void free(){              
		//모션 데이타 해제
		if(_cMotions != null){
			for(int a=0;a<_nCntMotion;a++) _cMotions[a] = null;
			_cMotions = null;
		}
	}// public void free()
	///////////////////////////////////////////////////////////////////////////
	public byte getMotionCount(){
		return _nCntMotion;
	}
	///////////////////////////////////////////////////////////////////////////
	public SprMotionData getMotion(int idx){
		return _cMotions[idx];
	}
	///////////////////////////////////////////////////////////////////////////
	public void loadMotions(String strFileName){
		byte[] load = CONST.openScript(strFileName);
		int pos = 0;
		byte cntFrame;
		byte flag;
		
		// Counts are read as signed bytes, so a count byte above 127 comes out negative.
		_nCntMotion = load[pos]; pos++;
	
		_cMotions = new SprMotionData[_nCntMotion];		//모션데이타 잡음
		for(int idxMotion=0;idxMotion<getMotionCount();idxMotion++){
			cntFrame = load[pos]; pos++;
			_cMotions[idxMotion] = new SprMotionData(cntFrame);
			for(int idxFrame=0;idxFrame<getMotion(idxMotion).getCntFrame();idxFrame++){
				SprFrameData data = getMotion(idxMotion).getFrameData(idxFrame);
				// Each frame starts with six bytes: flag, AX, AY, image index, PX, PY.
				flag = load[pos]; pos++;		//플레그
				data._nAX = load[pos]; pos++;			//A좌표	
				data._nAY = load[pos]; pos++;			
				data._nImgIdx = load[pos]; pos++;			//이미지 인덱스
				data._nPX = load[pos]; pos++;			//P좌표	
				data._nPY = load[pos]; pos++;			
				
				// Flag bits: 1 is effect, 8 is defense, 0x10 is attack and 0x20 is extra; bits 2
				// and 4 are not read. For example, flag 0x19 sets effect, defense and attack.
				data._bEffect = (flag&1   ) == 1;			
				data._bDefense= (flag&8   ) == 8;			
				data._bAttack = (flag&0x10) == 0x10;			
				data._bExtra  = (flag&0x20) == 0x20;			
				
				if(data._bDefense){
					// A defense frame adds a count byte and then four 16-bit values per box, so a
					// frame with n boxes takes 7 + 8n bytes.
					data._nCntDefense = load[pos]; pos++;
					data._aDefenseX = new short[data._nCntDefense];
					data._aDefenseY = new short[data._nCntDefense];
					data._aDefenseW = new short[data._nCntDefense];
					data._aDefenseH = new short[data._nCntDefense];
					for(int a=0;a<data._nCntDefense;a++){
						data._aDefenseX[a] = CONST.read16_le(load, pos);
						pos += 2;							
						data._aDefenseY[a] = CONST.read16_le(load, pos);
						pos += 2;							
						data._aDefenseW[a] = CONST.read16_le(load, pos);
						pos += 2;							
						data._aDefenseH[a] = CONST.read16_le(load, pos);
						pos += 2;							
						// stored as right/bottom edges, converted to width/height
						data._aDefenseW[a] -= data._aDefenseX[a];
						// For example, X 10, Y 20, right 50 and bottom 60 give a width of 40 and a
						// height of 40.
						data._aDefenseH[a] -= data._aDefenseY[a];
					}
				
				}// if
				else{
					// Frames without defense keep all four defense arrays null.
					data._nCntDefense = 0;
				}
				
			}//for trame
		}//for motion
		
	}// void loadMotions(String strFileName)
	
	
}
