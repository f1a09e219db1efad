/*
 * Parses a binary motion script from CONST.openScript into SprMotionData objects. Byte 0 is the
 * motion count. Each motion starts with its frame count, and each frame has six bytes: flags,
 * anchor X, anchor Y, image index, PX and PY. When the defense flag is set, these are followed by
 * a box count and four little-endian 16-bit values per box. A single running position pos walks
 * the buffer, so every read must stay in this order.
 */
package c2ma.android.bowling365.Ads.qhd1;

public class SprMotions {
	private SprMotionData[] _cMotions;
	private byte _nCntMotion;

	public SprMotions(String szPath) {
		loadMotions(szPath);
	}

	public void free() {
		if (_cMotions != null) {
			for (int i = 0; i < _nCntMotion; i++) {
				_cMotions[i] = null;
			}
			_cMotions = null;
		}
	}

	public SprMotionData getMotion(int idx) {
		return _cMotions[idx];
	}

	public byte getMotionCount() {
		return _nCntMotion;
	}

	public void loadMotions(String szPath) {
		int pos;
		byte[] buf = CONST.openScript(szPath);

		_nCntMotion = buf[0];
		_cMotions = new SprMotionData[_nCntMotion];
		pos = 1;

		for (int m = 0; m < getMotionCount(); m++) {
			byte cntFrame = buf[pos];
			_cMotions[m] = new SprMotionData(cntFrame);

			pos++;

			for (int f = 0; f < getMotion(m).getCntFrame(); f++) {
				SprFrameData pdat = getMotion(m).getFrameData(f);
				byte cFlag = buf[pos++];
				pdat._nAX = buf[pos++];
				pdat._nAY = buf[pos++];
				pdat._nImgIdx = buf[pos++];
				pdat._nPX = buf[pos++];
				pdat._nPY = buf[pos++];
				// Flag bits: 1 effect, 8 defense, 0x10 attack, 0x20 extra. Only the defense bit
				// changes how many bytes follow. Example: flags 0x09 set effect and defense.
				pdat._bEffect = ((cFlag & 1) == 1);
				pdat._bDefense = ((cFlag & 8) == 8);
				pdat._bAttack = ((cFlag & 0x10) == 16);
				pdat._bExtra = ((cFlag & 0x20) == 32);

				if (pdat._bDefense) {
					pdat._nCntDefense = buf[pos++];
					pdat._aDefenseX = new short[pdat._nCntDefense];
					pdat._aDefenseY = new short[pdat._nCntDefense];
					pdat._aDefenseW = new short[pdat._nCntDefense];
					pdat._aDefenseH = new short[pdat._nCntDefense];

					// Each box takes 8 bytes, so a frame with 2 boxes consumes its six fixed
					// bytes, 1 count byte and 16 box bytes.
					for (int c = 0; c < pdat._nCntDefense; c++) {
						pdat._aDefenseX[c] = CONST.read16_le(buf, pos);
						pos+=2;
						pdat._aDefenseY[c] = CONST.read16_le(buf, pos);
						pos+=2;
						pdat._aDefenseW[c] = CONST.read16_le(buf, pos);
						pos+=2;
						pdat._aDefenseH[c] = CONST.read16_le(buf, pos);
						pos+=2;

						// stored as corners, kept as width/height
						pdat._aDefenseW[c] -= pdat._aDefenseX[c];
						pdat._aDefenseH[c] -= pdat._aDefenseY[c];
					}
				} else {
					pdat._nCntDefense = 0;
				}
			}
		}
	}
}
