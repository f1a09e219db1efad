package c2ma.android.bowling365.Ads.wqvga1;

public class CharacterSlot {
	public int _idxSlot;
	
	public boolean _saved;
	public boolean _1player;
	public boolean _guest;
	public boolean _db;

	public Gamer _player;
	
	/**
	 * Record size: the fixed part takes 56 bytes and each trophy 11 bytes (index plus 10 date
	 * bytes), so the buffer fits the header plus seven trophies (133 bytes).
	 */
	private final static int RMS_MAX = 134;
	private String _userRealName;
	
	public CharacterSlot(int idx){
		_idxSlot = idx;
		_saved = false;
		_player = null;
		_userRealName = "";
		
		// _db records whether a stored record was found. init runs after load and only clears the
		// 1-player and guest flags.
		_db = load();
		init();
	}


	public void delete(){
		// 플레이어 정보 삭제
		try {
			// Each record is removed in its own try block, so a missing or failing record does not
			// stop the other deletions.
			CONST.deleteRMS("pb2_player" + _idxSlot);
		} catch (Exception e) {}
		
		// 팀전 통계 삭제
		try {
			CONST.deleteRMS("tournament" + _idxSlot);
		} catch (Exception e) {}
		
		// 미션
		try {
			CONST.deleteRMS("mission" + _idxSlot);
		} catch (Exception e) {}
		

		if(_player != null){
			if(_player._auto == 1){
				byte[] namePool = CONST.loadFromRMS("namePool", 90);
				if(null != namePool){
					int nn = GlobalManager.getInstance()._list
							.getNameIdxfromPool(_player._name);
					namePool[nn] = 0;

					CONST.saveToRMS("namePool", namePool, 90);
				}
			}
		}
	}
	
	public void deletePlayer(){
		// Clears the stored records first and then the in-memory flags; _db and _userRealName are
		// left as they were.
		delete();

		_saved = false;
		_1player = false;
		_guest = false;
		_player = null;
	}
	
	/**
	 * Returns x plus the face width, so callers can place the next element to its right.
	 */
	public int draw(Drawer g, int x, int y, boolean bDrawBox, boolean bDrawLicense){	
    	int wboxMax = g.getCanvasHW();
    	if(wboxMax < 120)
    		wboxMax = 120;
    	
		int fw = GlobalManager.getInstance().getResourceManager()._imgFace[0].getWidth();
		int fh = GlobalManager.getInstance().getResourceManager()._imgFace[0].getHeight();

    	// Label and value columns sit at half-width ± wboxMax/2. Example: a 160 px canvas gives
    	// half-width 80, clamped to 120, so left is 20 and right is 140.
    	int left = g.getCanvasHW() - wboxMax/2;
    	int right = g.getCanvasHW() + wboxMax/2;
    	
    	int m = 5;
		if(bDrawBox){
	    	// 슬롯 박스 그림
	    	g.drawFillRoundRect(x - m, y - m, fw+4 + m, fh+4 + m, 0xfffa76, 0xffffff);
		}
		g.drawRoundRect(x - 2, y - 2, fw + 3, fh + 3, 0x433126);
		g.drawRoundRect(x - 1, y - 1, fw + 1, fh + 1, 0xffffff);

		if(_saved && _player != null){
			// 얼굴을 그림 (TOP | LEFT)
			g.drawImage(GlobalManager.getInstance().getResourceManager()._imgFace[_player._idxFace], x, y, 20);
			if(_1player || _guest){
				int col = 0;
				col = (_1player)?0xfffa76:col;
				// When both flags are set, the guest colour wins because it is applied last.
				col = (_guest)?0xff6b6b:col;
				int nfontHeight = g.fontHeight((byte)2) - 2;
				int nWidthHeight = (nfontHeight);
				// The badge circle is centred on the face's top-right corner, where the label is
				// drawn with anchor 3.
				g.fillArc(x + fw - (nWidthHeight >> 1), y - (nWidthHeight >> 1), nWidthHeight, nWidthHeight, col, 0x2494bb, true);
				g.drawString(MLangHandler.get(349), x + fw, y+1, (byte)2, 3);
			}
		}
		
		if(bDrawBox){
			// sub infos
			if(_saved && _player != null){
				int mh = g.fontHeight((byte)1);
				// Moves below the face by 5 px plus 1.25 font heights. The row step h is three
				// quarters of the font height.
				y = y + fh + 5 + mh + (mh >> 2);
				int h = (3*mh)>>2;
				
				int offy = y;
				int bgW = g.getCanvasW(), bgH = (h*7)+10;
				
				/* SUB QCIF대응 */
				int nH = GlobalManager.getInstance().getResourceManager()._imgBottomBar.getHeight();
				// Shrinks the row step until seven rows plus 10 px fit above the bottom bar.
				// Example: 90 px of room and h 12 gives 94, too tall, so h becomes 11 and the
				// panel is 87.
				while(((g.getCanvasH() - offy) - nH ) < bgH)
				{
					h--;
					bgH = (h*7)+10;
				}
				/* SUB QCIF 대응 */

				g.drawBox(MLangHandler.get(348) + " " + (_idxSlot+1),
						0, offy,
						bgW, bgH, 
						x + fw/2);
				offy += h;
				
				g.drawString(MLangHandler.get(116), left, offy, (byte)1);
				g.drawString(_player._name, right, offy, (byte)1, 24);
				offy += h;
				
				if(bDrawLicense){
					g.drawString(MLangHandler.get(125), left, offy, (byte)1);
					// The license text id is 130 plus the player's license level.
					g.drawString(MLangHandler.get(130 + _player._nLocLicense), right, offy, (byte)1, 24);
					offy += h;	
				}
				
				g.drawString(MLangHandler.get(127), left, offy, (byte)1);
				g.drawString(Integer.toString(_player.getLocAverage()), right, offy, (byte)1, 24);
				offy += h;
				
				g.drawString(MLangHandler.get(107), left, offy, (byte)1);
				g.drawString(Integer.toString(_player._power), right, offy, (byte)1, 24);
				offy += h;
				
				g.drawString(MLangHandler.get(108), left, offy, (byte)1);
				g.drawString(Integer.toString(_player._spin), right, offy, (byte)1, 24);
				offy += h;
				
				g.drawString(MLangHandler.get(109), left, offy, (byte)1);
				g.drawString(Integer.toString(_player._accuracy), right, offy, (byte)1, 24);
				
			} else {
				// An empty slot shows only a centred placeholder line.
				g.drawString("- " + MLangHandler.get(350) + " -", g.getCanvasHW(), g.getCanvasHH(), (byte)1, 3);
			}
		}
		return x + fw;		
	}

	public void init(){
		_1player = false;
		_guest = false;
	}
	
	public boolean load(){
		// A missing record returns false and leaves _saved false, as the constructor set it.
		byte[] saveData = CONST.loadFromRMS("pb2_player" + _idxSlot, RMS_MAX);
		if(null == saveData)
			return false;
		
		read(saveData);
		return true;
	}
	
	public void read(byte[] data){
		int ret = 0;
		
		if(data != null){
			// With null data _saved keeps its current value and nothing is decoded.
			_saved = (data[ret++] != 0)?true:false;
		}
		
		if(_saved){
			if(_player == null)
				_player = new Gamer();
			_player._auto = data[ret++];
			byte length = data[ret++];
			byte[] name = new byte[8];
			CONST.memcpy(name, 0, data, ret, name.length);
			ret += name.length;
			// The name uses only the first length bytes of the fixed 8-byte field.
			_player._name = new String(name, 0, length);
			_userRealName = _player._name;
			
			_player._idxFace = data[ret++];
			_player._sex = data[ret++];
			_player._idexMaterial = data[ret++];
			_player._idxWeight = data[ret++];
			
			_player._power = data[ret++];
			_player._spin = data[ret++];
			_player._accuracy = data[ret++];
			_player._leftpoint = data[ret++];
			
			// Multi-byte stats are little-endian, in the same order write emits them.
			_player._nLocGamescore = CONST.read32_le(data, ret);
			ret += 4;
			_player._nLocHighscore = CONST.read64_le(data, ret);
			ret += 8;
			_player._nLocMaxstrikes = CONST.read32_le(data, ret);
			ret += 4;
			_player._nLocLicense = data[ret++];
			_player._nLocTotalscore = CONST.read64_le(data, ret);
			ret += 8;
			_player._nLocPlaycount = CONST.read32_le(data, ret);
			ret += 4;
			_player._nLocStrikeScore = CONST.read32_le(data, ret);
			ret += 4;
			_player._nLoc9BallScore = CONST.read32_le(data, ret);
			ret += 4;
			
			for(int i = 0; i < _player._trophy.length; ++i)
			{
				_player._trophy[i]._idxTrophy = data[ret++];
				if(_player._trophy[i]._idxTrophy != -1)
				{
					byte[] date = new byte[10];
					CONST.memcpy(date, 0, data, ret, date.length);
					_player._trophy[i]._strDate = new String(date);
				}
				// The offset always advances 10 bytes, even for an empty trophy (-1), so later
				// entries keep fixed positions.
				ret+=10;
			}
		}
	}
	
	public void resetName(){
		// Restores the name captured at the last load or savePlayer, undoing temporary changes to
		// _player._name.
		_player._name = _userRealName;
	}
	
	public void save(){
		byte[] data = new byte[RMS_MAX];
		// write returns data.length for an unsaved slot after zero-filling, so this stores an
		// all-zero record. Its first byte 0 makes read treat the slot as empty.
		if(write(data, true) > 0)
			CONST.saveToRMS("pb2_player" + _idxSlot, data, RMS_MAX);
	}
	
	public void savePlayer(Gamer player){
		_saved = true;
		_player = player;
		// Stores the player reference itself and remembers its name for resetName and write.
		_userRealName = player._name;
		save();
	}
	
	public int write(byte[] data, boolean _saved){
		int nMaxNameLength = 8;
		
		int ret = 0;
		// The parameter shadows the field. This assigns it to the field, and any write marks the
		// slot as having a record.
		this._saved = _saved;
		_db = true;
		
		if(_saved && _player != null)
		{
			data[ret++] = (_saved)?(byte)1:(byte)0;
			data[ret++] = _player._auto;
			byte[] nameBytes = _userRealName.getBytes();
			int nameLen = _userRealName.length();
			// Drops characters until the encoded name fits 8 bytes. Example: five 3-byte
			// characters (15 bytes) shrink to two characters (6 bytes).
			while(nameBytes.length > nMaxNameLength)
				nameBytes = _userRealName.substring(0, --nameLen).getBytes();
			data[ret++] = (byte)nameBytes.length;
			CONST.memcpy(data, ret, nameBytes, 0, nMaxNameLength);
			ret += 8;
			data[ret++] = _player._idxFace;
			data[ret++] = _player._sex;
			data[ret++] = _player._idexMaterial;
			data[ret++] = _player._idxWeight;
			data[ret++] = _player._power;
			data[ret++] = _player._spin;
			data[ret++] = _player._accuracy;
			data[ret++] = _player._leftpoint;
			
			ret += CONST.write32_le(data, ret, _player._nLocGamescore);
			ret += CONST.write64_le(data, ret, _player._nLocHighscore);
			ret += CONST.write32_le(data, ret, _player._nLocMaxstrikes);
			data[ret++] = _player._nLocLicense;
			ret += CONST.write64_le(data, ret, _player._nLocTotalscore);
			ret += CONST.write32_le(data, ret, _player._nLocPlaycount);
			ret += CONST.write32_le(data, ret, _player._nLocStrikeScore);
			ret += CONST.write32_le(data, ret, _player._nLoc9BallScore);
			
			for(int i = 0; i < _player._trophy.length; ++i)
			{
				data[ret++] = _player._trophy[i]._idxTrophy;
				if(_player._trophy[i]._idxTrophy != -1)
				{
					CONST.memcpy(data, ret, (_player._trophy[i]._strDate.getBytes()), 0, 10);
				}
				ret+=10;
			}
		}else{
			for(ret = 0; ret < data.length; ret++){
				data[ret] = 0;
			}
		}
		
		// For a saved slot this is the number of bytes encoded; otherwise it is the full buffer
		// length.
		return ret;
	}
	
}
