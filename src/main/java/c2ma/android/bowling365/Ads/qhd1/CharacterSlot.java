/*
 * Persists one player slot. The constructor loads the RMS record "pb2_player" plus the slot index
 * into a Gamer. savePlayer and save serialize it back through write into a fixed RMS_MAX buffer,
 * and read mirrors write's byte layout field for field. delete removes the slot's player,
 * tournament and mission records, and deletePlayer also clears the in-memory state. draw paints
 * the face tile and, for a one-player game, a stats box.
 */
package c2ma.android.bowling365.Ads.qhd1;

public class CharacterSlot {
	public boolean _saved  = false;
	public boolean _1player= false;
	public boolean _guest  = false;
	public boolean _db  	= false;
	public Gamer _player = null;
	public int _idxSlot;		// 게이머 슬롯 인덱스 
	/**
	 * The fixed fields take 56 bytes, and each trophy entry after them takes 11.
	 */
	private static final int RMS_MAX = 134;
	private String _userRealName = "";

	
	/**
	 * _db is true only when a stored record was found. init runs after load because read never
	 * resets the selection flags.
	 */
	public CharacterSlot(int idx){
		_idxSlot = idx;
		_db  = load();
		init();
	}
	
	public void init(){
		_1player = false;
		_guest 	= false;
	}
	
	public void save(){
		byte [] buff = new byte [RMS_MAX];
		int size = write(buff, true);
		// write returns a positive size in both of its branches, so with no player a fully zeroed
		// record is stored.
		if (size > 0) CONST.saveToRMS("pb2_player"+_idxSlot, buff, RMS_MAX);
	}
	
	/**
	 * Keeps the stored name so resetName can restore it if _player._name is later changed.
	 */
	public void savePlayer(Gamer player){
		_saved  = true;
		_player = player;
		_userRealName = player._name;
		save();
	}
	
	public void delete(){
		// 플레이어 데이터 셋 
		try{	CONST.deleteRMS("pb2_player"+_idxSlot);
		}catch (Exception ignored) {
		}
		// 토너먼트 셋 
		try{	CONST.deleteRMS("tournament"+_idxSlot);
		}catch (Exception ignored) {
		}
		// 미션 셋 
		try{	CONST.deleteRMS("mission"+_idxSlot);	
		}catch (Exception ignored) {
		}
		
		// Each record removal is wrapped separately, so one failure does not skip the rest. For an
		// auto player, the byte at this name's pool index in the 90-byte namePool record is
		// zeroed.
		if (_player != null){
			if (_player._auto == 1){
				byte [] buff = CONST.loadFromRMS("namePool", 90);
				if (buff != null){
					buff[GlobalManager.getInstance()._list.getNameIdxfromPool(_player._name)] = 0;
					CONST.saveToRMS("namePool", buff, 90);
				}
			}
		}
	}

	/**
	 * delete runs first because it reads _player to release a pooled name.
	 */
	public void deletePlayer(){
		delete();
		
		_saved 	= false;
		_1player= false;
		_guest	= false;
		_player = null;
	}
	
	public boolean load(){
		byte [] buff = CONST.loadFromRMS("pb2_player"+_idxSlot, RMS_MAX);
		boolean b = buff != null;
		if (b) read(buff);
		return b;
	}
	
	/**
	 * The layout is: byte 0 flag 1, auto, name length, 8 name bytes, then eight stat bytes (bytes
	 * 11-18). After them come little-endian game score 4, high score 8, max strikes 4, license 1,
	 * total 8, play count 4, strike 4 and 9-ball 4, ending at byte 56. _saved takes the save
	 * argument and _db is always set.
	 */
	public int write(byte[] buff, boolean save){
		_saved = save;
		_db		= true;
		
		int offset =0;
		if (save && _player != null){
			buff[offset++] = 1;	
			buff[offset++] = _player._auto;
			String storedName = _userRealName;
			while (storedName.getBytes().length > 8) storedName = storedName.substring(0, storedName.length() - 1);
			// Characters are dropped from the end until the default-charset bytes fit in 8; for
			// example, ASCII "ABCDEFGHIJ" becomes "ABCDEFGH". The length byte holds the real
			// count, while the field always advances 8.
			byte[] nameBytes = storedName.getBytes();
			buff[offset++] = (byte) nameBytes.length;
			CONST.memcpy(buff, offset, nameBytes, 0, nameBytes.length);offset+= 8;	// UserName - 8
			buff[offset++] = _player._idxFace;
			buff[offset++] = _player._sex;
			buff[offset++] = _player._idexMaterial;
			buff[offset++] = _player._idxWeight;
			buff[offset++] = _player._power;
			buff[offset++] = _player._spin;
			buff[offset++] = _player._accuracy;
			buff[offset++] = _player._leftpoint;
			offset += CONST.write32_le(buff, offset, _player._nLocGamescore);
			offset += CONST.write64_le(buff, offset, _player._nLocHighscore);
			offset += CONST.write32_le(buff, offset, _player._nLocMaxstrikes);
			buff[offset++] = _player._nLocLicense;
			offset += CONST.write64_le(buff, offset, _player._nLocTotalscore);
			offset += CONST.write32_le(buff, offset, _player._nLocPlaycount);
			offset += CONST.write32_le(buff, offset, _player._nLocStrikeScore);
			offset += CONST.write32_le(buff, offset, _player._nLoc9BallScore);
			
			// write trophies
			for (int i=0; i < _player._trophy.length; i++){
				buff[offset++] = _player._trophy[i]._idxTrophy;
				// The date is copied only for a set trophy, but offset+=10 is a separate
				// statement, so every entry takes 11 bytes, matching read.
				if (_player._trophy[i]._idxTrophy != -1)
					CONST.memcpy(buff, offset, _player._trophy[i]._strDate.getBytes(), 0, 10);offset+=10;
			}
			
		}else{
			// When not saving, or when there is no player, the whole buffer is zeroed and its full
			// length is returned.
			for (int i=0; i < buff.length; i++)
				buff[i] = 0;
			offset = buff.length;
		}
		
		return offset;
	}

	/**
	 * Byte 0 decides whether player data follows. The existing Gamer is reused if there is one;
	 * otherwise a new one is created.
	 */
	public void read(byte[] buff){
		int offset = 0;
		if (buff != null)
			_saved = buff[offset++] != 0;
		
		if (_saved){
			if (_player == null) _player = new Gamer();
			_player._auto = buff[offset++];
			int nameSize = buff[offset++];
			byte[] name = new byte[8];
			CONST.memcpy(name, 0, buff, offset, 8);offset+= 8;
			_player._name = new String(name, 0, nameSize);
			_userRealName = _player._name;
			
			_player._idxFace 	 = buff[offset++];
			_player._sex		 = buff[offset++];
			_player._idexMaterial= buff[offset++];
			_player._idxWeight	 = buff[offset++];
			_player._power	 	 = buff[offset++];
			_player._spin	 	 = buff[offset++];
			_player._accuracy	 = buff[offset++];
			_player._leftpoint	 = buff[offset++];
			
			_player._nLocGamescore 	  = CONST.read32_le(buff, offset);offset+=4;
			_player._nLocHighscore 	  = CONST.read64_le(buff,offset);offset+=8;
			_player._nLocMaxstrikes   = CONST.read32_le(buff,  offset);offset+=4;
			_player._nLocLicense 	  = buff[offset++];
			_player._nLocTotalscore   = CONST.read64_le(buff,  offset);offset+=8;
			_player._nLocPlaycount	  = CONST.read32_le(buff,  offset);offset+=4;
			_player._nLocStrikeScore  = CONST.read32_le(buff,  offset);offset+=4;
			_player._nLoc9BallScore  = CONST.read32_le(buff,  offset);offset+=4;
			
			for (int i=0; i < _player._trophy.length; i++){
				_player._trophy[i]._idxTrophy = buff[offset++];
				// Dates are decoded only for set trophies, yet offset always moves 10 past the
				// index byte, as write laid them out.
				if (_player._trophy[i]._idxTrophy != -1){
					byte[] date = new byte[10];
					CONST.memcpy(date, 0, buff, offset, 10);
					_player._trophy[i]._strDate = new String(date);
				}
				offset += 10;
			}
		}
	}

	/**
	 * Needs a non-null _player.
	 */
	public void resetName() {
		_player._name = _userRealName;
	}
	
	/**
	 * Returns the right edge of the face tile.
	 */
	public int draw(Drawer d, int x, int y, boolean is1pGame, boolean isMenu){
		int canavsW	= d.getCanvasHW() < 120?120:d.getCanvasHW();
		
		final int width		= GlobalManager.getInstance().getResourceManager()._imgFace[0].getWidth();
		final int height	= GlobalManager.getInstance().getResourceManager()._imgFace[0].getHeight();

		// The label column x0 and value column x1 sit half of canavsW either side of centre. With
		// a half-width of 160, x0 is 80 and x1 is 240.
		int x0= d.getCanvasHW() - (canavsW>>1);
		int x1= d.getCanvasHW() + (canavsW>>1);
		
		// 선택된 슬롯 강조
		if (is1pGame)
			d.drawFillRoundRect(x - 5, y - 5, width + 9, height + 9, 16775798, 16777215);
		
		d.drawRoundRect(x - 2, y - 2, width + 3, height + 3, 4403494);
		d.drawRoundRect(x - 1, y - 1, width + 1, height + 1, 16777215);

		// 게임 플레이자의 얼굴 표시
		if (_saved && _player != null){
			d.drawImage(GlobalManager.getInstance().getResourceManager()._imgFace[_player._idxFace], x, y, 20);
			
			if (_1player || _guest){
		    	// Color
				int newCol = 0;
				if (_1player)		 newCol = 16775798;
				// If both flags are set, the guest colour wins because it is assigned last.
				if (_guest)		 	 newCol = 16739179;
				
		    	// Size
		    	int newWidth = d.fontHeight((byte) 2) - 2;
		    	
				// Body Color
		    	d.fillArc(x + width - (newWidth>>1), y - (newWidth>>1), newWidth, newWidth, newCol, 2397371, true);
				d.drawString(MLangHandler.get(349), x + width, y + 1, (byte) 2, 3);
		    }
		}

		if (is1pGame){
			if (_saved && _player != null){
				int fontHeight = d.fontHeight((byte) 1);
				
				// Bottom Start Pos
				int top = y + height + 5 + fontHeight + (fontHeight>>2);
				// Seven lines plus 10 pixels; for example, font height 16 gives lineH 12 and desc
				// 94.
				int lineH = fontHeight * 3 >> 2;
				int desc = lineH * 7 + 10;
				int barH = GlobalManager.getInstance().getResourceManager()._imgBottomBar.getHeight();

				// 하단 바에 가리지 않을 때까지 줄 간격을 줄임
				while (d.getCanvasH() - top - barH < desc){
					lineH--;
					desc = lineH * 7 + 10;
				}
	
				// Details
				d.drawBox(MLangHandler.get(348) + " " + (_idxSlot+1), 0, top, d.getCanvasW(), desc, x + width / 2);
				
				// Name
				int lineY = top + lineH;
				d.drawString(MLangHandler.get(116), x0, lineY, (byte) 1);
				d.drawString(_player._name, x1, lineY, (byte) 1, 24);
				
				// License
				if (isMenu){
					d.drawString(MLangHandler.get(125), x0, lineY += lineH, (byte) 1);
					// License strings start at text id 130.
					d.drawString(MLangHandler.get(_player._nLocLicense + 130), x1, lineY, (byte) 1, 24);
				}
				
				// Average
				d.drawString(MLangHandler.get(127), x0, lineY += lineH, (byte) 1);
				d.drawString(Integer.toString(_player.getLocAverage()), x1, lineY, (byte) 1, 24);
				
				// Power Point
				d.drawString(MLangHandler.get(107), x0, lineY += lineH, (byte) 1);
				d.drawString(Integer.toString(_player._power), x1, lineY, (byte) 1, 24);
				// Spin
				d.drawString(MLangHandler.get(108), x0, lineY += lineH, (byte) 1);
				d.drawString(Integer.toString(_player._spin), x1, lineY, (byte) 1, 24);
				// Accuracy
				d.drawString(MLangHandler.get(109), x0, lineY += lineH, (byte) 1);
				d.drawString(Integer.toString(_player._accuracy), x1, lineY, (byte) 1, 24);
				
			}else{
				d.drawString("- " + MLangHandler.get(350) + " -", d.getCanvasHW(), d.getCanvasHH(), (byte) 1, 3);
			}
		}
		
		return x + width;
	}
}
