/*
 * Stores one player profile slot as a fixed 134-byte record under the key "pb2_player" plus the
 * slot index. The constructor loads that record through load and read. savePlayer and save
 * serialise the Gamer with write. delete removes this slot's player, tournament and mission
 * records. draw paints the slot's face tile and, when selected, an info box with the player's
 * stats. read and write must keep the same byte layout, or saved profiles will decode into the
 * wrong fields.
 */
package c2ma.android.bowling365.Ads.wsvga1;

public class CharacterSlot
{
	public boolean			_saved = false;
	public boolean			_1player = false;
	public boolean			_guest = false;
	public boolean			_db = false;
	public Gamer			_player = null;
	public int				_idxSlot = 0;
	private String			_userRealName = "";

	public CharacterSlot(int iIdxSlot)
	{
		_idxSlot = iIdxSlot;
		// _db is true only when a stored record was found; write also sets it.
		_db = load();
		init();
	}

	public void init()
	{
		_1player = false;
		_guest = false;
	}

	private static final int RMS_MAX  = 134;

	// SLOT MANAGE /////////////////////////////////////////////////////////////////////////////////
	public boolean load()
	{
		byte[] bMem = CONST.loadFromRMS("pb2_player"+_idxSlot, RMS_MAX);

		if(bMem != null)
		{
			read(bMem);
			return true;
		}
		return false;
	}

	/**
	 * Layout: saved flag, auto flag, name length, 8 name bytes, then face, sex, material, weight,
	 * power, spin, accuracy and leftpoint bytes. After that come 32/64/32-bit little-endian
	 * scores, a license byte, 64/32/32/32-bit totals (56 bytes so far), then 11 bytes per trophy.
	 */
	public void read(byte[] bMem)
	{
		int i = 0;

		if(bMem != null)
		{
			_saved = (bMem[i++] != 0);
		}
		else i = 0;

		if(_saved == true)
		{
			if(_player == null) _player = new Gamer();

			_player._auto = bMem[i++];

			byte uc = bMem[i++];
			byte[] sLine = new byte[8];
			CONST.memcpy(sLine, 0, bMem, i, 8);
			i += 8;

			// Only the first uc of the 8 stored bytes form the name; the rest are padding.
			_player._name = new String(sLine, 0, uc);
			_userRealName = _player._name;

			_player._idxFace = bMem[i++];
			_player._sex = bMem[i++];
			_player._idexMaterial = bMem[i++];
			_player._idxWeight = bMem[i++];

			_player._power = bMem[i++];
			_player._spin = bMem[i++];
			_player._accuracy = bMem[i++];

			_player._leftpoint = bMem[i++];

			////////////////////////////////////////////////////
			_player._nLocGamescore = CONST.read32_le(bMem, i);
			i += 4;
			_player._nLocHighscore = CONST.read64_le(bMem, i);
			i += 8;
			_player._nLocMaxstrikes = CONST.read32_le(bMem, i);
			i += 4;
			_player._nLocLicense = bMem[i++];

			_player._nLocTotalscore = CONST.read64_le(bMem, i);
			i += 8;
			_player._nLocPlaycount = CONST.read32_le(bMem, i);
			i += 4;
			_player._nLocStrikeScore = CONST.read32_le(bMem, i);
			i += 4;
			_player._nLoc9BallScore = CONST.read32_le(bMem, i);
			i += 4;
			for(int j = 0; j < _player._trophy.length; ++j)
			{
				_player._trophy[j]._idxTrophy = bMem[i++];
				// An index of -1 marks an empty trophy, whose date is not decoded. The offset
				// still moves 10 bytes, so every trophy keeps a fixed 11-byte stride.
				if(_player._trophy[j]._idxTrophy != -1)
				{
					byte[] b = new byte[10];
					CONST.memcpy(b, 0, bMem, i, 10);
					_player._trophy[j]._strDate = new String(b);
				}
				i += 10;
			}
		}
	}

	public void save()
	{
		// write fills this buffer. If _player is null, write zeroes the whole buffer and returns
		// its length, so an all-zero record is stored.
		byte[] bMem = new byte[RMS_MAX];
		if(write(bMem, true) > 0)
			CONST.saveToRMS("pb2_player"+_idxSlot, bMem, RMS_MAX);
	}

	public void delete()
	{
		// Each deletion is wrapped on its own so that a failure on one key does not stop the
		// others.
		try	{ CONST.deleteRMS("pb2_player"+_idxSlot); }   catch(Exception e) {}
		try	{ CONST.deleteRMS("tournament"+_idxSlot); }   catch(Exception e) {}
		try	{ CONST.deleteRMS("mission"+_idxSlot); }   catch(Exception e) {}

		// For an auto-named player, the byte for that name in the 90-byte namePool record is
		// zeroed and the pool saved back.
		if(_player != null && _player._auto == 1)
		{
			byte[] b = CONST.loadFromRMS("namePool", 90);
			if(b != null)
			{
				b[GlobalManager.getInstance()._list.getNameIdxfromPool(_player._name)] = 0;
				CONST.saveToRMS("namePool", b, 90);
			}
		}


	}

	/**
	 * Returns the number of bytes filled. In the unsaved branch this is the full buffer length,
	 * because the zeroing loop ends with i equal to bMem.length.
	 */
	public int write(byte[] bMem, boolean saved)
	{
		int i = 0;

		_saved = saved;
		_db = true;
		if(_saved == true && _player != null)
		{
			bMem[i++] = 1;
			bMem[i++] = _player._auto;
			byte[] bName = _userRealName.getBytes();
			int nameLen = _userRealName.length();
			// Drops characters until the encoded name fits in 8 bytes; this matters when
			// characters take several bytes. A 10-character ASCII name is cut to its first 8
			// characters.
			while(bName.length > 8)
				bName = _userRealName.substring(0, --nameLen).getBytes();
			bMem[i++] = (byte)bName.length;
			CONST.memcpy(bMem, i, bName,0,8);
			i += 8;

			bMem[i++] 	= _player._idxFace;
			bMem[i++] 	= _player._sex;
			bMem[i++] 	= _player._idexMaterial;
			bMem[i++] 	= _player._idxWeight;
			bMem[i++] 	= _player._power;
			bMem[i++] 	= _player._spin;
			bMem[i++] 	= _player._accuracy;
			bMem[i++] 	= _player._leftpoint;

			i += CONST.write32_le(bMem, i, _player._nLocGamescore);
			i += CONST.write64_le(bMem, i, _player._nLocHighscore);
			i += CONST.write32_le(bMem, i, _player._nLocMaxstrikes);
			bMem[i++] 	= _player._nLocLicense;

			i += CONST.write64_le(bMem, i, _player._nLocTotalscore);
			i += CONST.write32_le(bMem, i, _player._nLocPlaycount);
			i += CONST.write32_le(bMem, i, _player._nLocStrikeScore);
			i += CONST.write32_le(bMem, i, _player._nLoc9BallScore);
			for(int j = 0; j < _player._trophy.length; ++j)
			{
				bMem[i++] = _player._trophy[j]._idxTrophy;
				if(_player._trophy[j]._idxTrophy != -1)
				{
					CONST.memcpy(bMem, i, _player._trophy[j]._strDate.getBytes(), 0, 10);
				}
				i += 10;
			}
		}
		else
		{
			for(i = 0; i < bMem.length; ++i)
				bMem[i] = 0;
		}
		return i;
	}

	public void savePlayer(Gamer player)
	{
		this._saved = true;
		this._player = player;
		// The name is recorded here because write stores _userRealName, not _player._name.
		this._userRealName = player._name;
		save();
	}

	public void resetName()
	{
		// Undoes any change to _player._name since the last read or savePlayer. Needs _player to
		// be non-null.
		_player._name = _userRealName;
	}

	public void deletePlayer()
	{
		// delete runs before _player is cleared because it reads _player to release the pooled
		// name.
		delete();
		_saved = false;
		_1player= false;
		_guest= false;
		_player = null;
	}

	/**
	 * Returns x plus the face width, so callers can place the next slot to the right.
	 */
	public int draw(Drawer drawer, int x, int y, boolean select, boolean showLicense)
	{
		int pinCol = 0xFFFA76;
		// Labels and values sit half a cell left and right of the canvas centre. For a half-width
		// of 100, cellX is 120, lblCX 40 and valCX 160.
		int cellX = drawer.getCanvasHW() < 120 ? 120 : drawer.getCanvasHW();
		int imgW = GlobalManager.getInstance().getResourceManager()._imgFace[0].getWidth();
		int imgH = GlobalManager.getInstance().getResourceManager()._imgFace[0].getHeight();

		int nRetX = x+imgW;
		int lblCX = drawer.getCanvasHW()-cellX/2;
		int valCX = drawer.getCanvasHW()+cellX/2;

		if(select == true)
			drawer.drawFillRoundRect(x-5, y-5, imgW+9, imgH+9, 0xFFFA76, 0xFFFFFF);

		drawer.drawRoundRect(x-2, y-2, imgW+3, imgH+3, 0x433126);
		drawer.drawRoundRect(x-1, y-1, imgW+1, imgH+1, 0xFFFFFF);

		if(_saved == true && _player != null)
		{
			drawer.drawImage(GlobalManager.getInstance().getResourceManager()._imgFace[_player._idxFace], x, y, 20);

			if(_1player == true || _guest == true)
			{
				int nColor = _1player == true ? pinCol : 0;
				// Guest colour takes priority over the single-player colour when both flags are
				// set.
				nColor = _guest == true ? 0xFF6B6B : nColor;

				int h = drawer.fontHeight((byte)2)-2;
				drawer.fillArc(x+imgW-(h>>1), y-(h>>1), h, h, nColor, 0x2494BB, true);
				drawer.drawString(MLangHandler.get(349),
						x+imgW,
						y+1, (byte)2, 3);
			}
		}

		if(select == true)
		{
			if(_saved == true && _player != null)
			{
				int fontH = drawer.fontHeight((byte)1);
				// The box starts below the face tile. With a font height of 20, yy is
				// y+imgH+5+20+5, lineY is 15 and h is 15*7+10=115.
				int yy = y+imgH+5+fontH+(fontH>>2);
				int lineY = fontH*3>>2;
				int h = lineY*7+10;

				int nBarH = GlobalManager.getInstance().getResourceManager()._imgBottomBar.getHeight();
				// shrink the line spacing until the info box fits above the bottom bar
				while(((drawer.getCanvasH()-yy-nBarH) < h)) { lineY--; h = lineY*7+10; }

				drawer.drawBox(MLangHandler.get(348)+' '+(_idxSlot+1), 0, yy, drawer.getCanvasW(), h, x+imgW/2);

				yy+= lineY;
				drawer.drawString(MLangHandler.get(116), lblCX, yy, (byte)1);   			// Name
				drawer.drawString(_player._name, valCX, yy, (byte)1, 24);

				if(showLicense)
				{
					yy += lineY;
					drawer.drawString(MLangHandler.get(125), lblCX, yy, (byte)1);   			// License
					drawer.drawString(MLangHandler.get(130+_player._nLocLicense), valCX, yy, (byte)1, 24); 			// Loc license
				}

				yy += lineY;
				drawer.drawString(MLangHandler.get(127), lblCX, yy, (byte)1);   			// Average
				drawer.drawString(Integer.toString(_player.getLocAverage()), valCX, yy, (byte)1, 24);

				yy += lineY;
				drawer.drawString(MLangHandler.get(107), lblCX, yy, (byte)1);				// Power
				drawer.drawString(Integer.toString(_player._power), valCX, yy, (byte)1, 24);

				yy += lineY;
				drawer.drawString(MLangHandler.get(108), lblCX, yy, (byte)1);					// Spin
				drawer.drawString(Integer.toString(_player._spin), valCX, yy, (byte)1, 24);

				yy += lineY;
				drawer.drawString(MLangHandler.get(109), lblCX, yy, (byte)1);					// Accuracy
				drawer.drawString(Integer.toString(_player._accuracy), valCX, yy, (byte)1, 24);
			}
			else
			{
				drawer.drawString("- "+MLangHandler.get(350)+" -", drawer.getCanvasHW(), drawer.getCanvasHH(), (byte)1, 3); // NO DATA
			}
		}

		return nRetX;
	}
}
