/*
 * Decodes a motion script byte array into motions and frames. The first byte is the motion count.
 * Each motion then has a frame-count byte, and each frame has six bytes: attribute, AX, AY, image
 * index, PX, PY. Defense boxes follow when the attribute asks for them.
 */
package c2ma.android.bowling365.Ads.wxga1;

public class SprMotions {
	private SprMotionData[] _cMotions;
	private byte _nCntMotion;

	public SprMotions(String name) {
		loadMotions(name);
	}

	public void free() {
		if(_cMotions == null) return;
		for (int i = 0; i < _nCntMotion; i++) {
			_cMotions[i] = null;
		}
		_cMotions = null;
	}

	public SprMotionData getMotion(int uMotion) {
		return _cMotions[uMotion];
	}

	public byte getMotionCount() {
		return _nCntMotion;
	}

	public void loadMotions(String MSFFileName) {
		byte[] ObjMotionScript;
		int offset = 0;

		ObjMotionScript = CONST.openScript(MSFFileName);

		// offset advances through the whole script, so fields must be read in exactly this order.
		_nCntMotion = ObjMotionScript[offset++];
		_cMotions = new SprMotionData[_nCntMotion];

		for (int i = 0; i < getMotionCount(); i++) {
			byte nCnt = ObjMotionScript[offset++];
			_cMotions[i] = new SprMotionData(nCnt);

			for (int j = 0; j < getMotion(i).getCntFrame(); j++) {
				SprFrameData sfd = getMotion(i).getFrameData(j);
				byte uAttribute = ObjMotionScript[offset++];
				sfd._nAX = ObjMotionScript[offset++];
				sfd._nAY = ObjMotionScript[offset++];
				sfd._nImgIdx = ObjMotionScript[offset++];
				sfd._nPX = ObjMotionScript[offset++];
				sfd._nPY = ObjMotionScript[offset++];

				// 각 속성별로 구분
				sfd._bEffect = ((uAttribute & 0x1) == 0x1);
				// Attribute bits: 0x1 effect, 0x8 defense, 0x10 attack, 0x20 extra; for example
				// 0x19 sets effect, defense and attack.
				sfd._bDefense = ((uAttribute & 0x8) == 0x8);
				sfd._bAttack = ((uAttribute & 0x10) == 0x10);
				sfd._bExtra = ((uAttribute & 0x20) == 0x20);

				// A defense frame adds one count byte, then four 16-bit values per box, each read
				// at offset and taking 2 bytes.
				if (sfd._bDefense) {
					sfd._nCntDefense = ObjMotionScript[offset++];
					sfd._aDefenseX = new short[sfd._nCntDefense];
					sfd._aDefenseY = new short[sfd._nCntDefense];
					sfd._aDefenseW = new short[sfd._nCntDefense];
					sfd._aDefenseH = new short[sfd._nCntDefense];
					for (int k = 0; k < sfd._nCntDefense; k++) {
						sfd._aDefenseX[k] = CONST.read16_le(ObjMotionScript, offset);
						offset += 2;

						sfd._aDefenseY[k] = CONST.read16_le(ObjMotionScript, offset);
						offset += 2;

						sfd._aDefenseW[k] = CONST.read16_le(ObjMotionScript, offset);
						offset += 2;

						sfd._aDefenseH[k] = CONST.read16_le(ObjMotionScript, offset);
						offset += 2;

						// The stored right and bottom edges become sizes: a box read as
						// 10,20,50,60 ends as X10, Y20, W40, H40.
						sfd._aDefenseW[k] -= sfd._aDefenseX[k];
						sfd._aDefenseH[k] -= sfd._aDefenseY[k];
					}
				} else {
					sfd._nCntDefense = 0;
				}
			}
		}
	}

}
