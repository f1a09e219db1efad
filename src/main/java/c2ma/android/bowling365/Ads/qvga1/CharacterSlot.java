/*
 * Manages one numbered save slot for a player. The constructor loads record "pb2_player" plus the
 * slot index and decodes it into a Gamer. save encodes the Gamer back into that record, and delete
 * removes it together with the slot's tournament and mission records. draw renders the slot's face
 * tile and, in framed mode, a stats box. _userRealName keeps the name last loaded or saved, so
 * renames made on the Gamer are not persisted and resetName can undo them.
 */
package c2ma.android.bowling365.Ads.qvga1;

public class CharacterSlot
{
	
	public int			_idxSlot		= 0;
	public boolean 		_saved			= false;
	public boolean 		_1player		= false;
	public boolean 		_guest			= false;
	/**
	 * True when a stored record was found at construction; any later write also sets it.
	 */
	public boolean 		_db				= false;
	public Gamer 		_player			= null;

	/**
	 * write stores this name, not _player._name, so a temporary rename stays in memory only.
	 */
	private String _userRealName	= "";
	/**
	 * The fixed part of the record takes 56 bytes and each trophy 11, so 134 bytes leave room for
	 * seven trophy entries.
	 */
	private final static int RMS_MAX		= 134;

	public CharacterSlot(int idxSlot)
	{
		_idxSlot	= idxSlot;
		// When no record exists, load leaves _saved false and _player null, so the slot draws as
		// empty.
		_db			= load(); // if success then true
		init();
	}
	
	public void delete()
	{
		// Each removal has its own try, so a missing record does not stop removal of the others.
		try { CONST.deleteRMS("pb2_player" + _idxSlot); } catch(Exception e){}
		try { CONST.deleteRMS("tournament" + _idxSlot);	} catch(Exception e){}
		try { CONST.deleteRMS("mission" + _idxSlot); } catch(Exception e){}
		
		// if auto player, release its name in the name pool
		if (_player!=null) {
			if ( _player._auto == 1) {
				byte data[] = CONST.loadFromRMS("namePool", 90);
				if (data!=null) {
					// Zeroing the byte at the name's pool index is what releases it, and the pool
					// is written back only if its record existed.
					int idx = GlobalManager.getInstance()._list.getNameIdxfromPool(_player._name);
					data[idx] = 0;
					CONST.saveToRMS("namePool", data, 90);
				}
			}
		}
	}
	
	public void deletePlayer()
	{
		delete();

		_saved		= false;
		_1player	= false;
		_guest		= false;

		_player		= null;
	}
	
	public int draw(Drawer drawer, int idPosX, int idxPosY, boolean bFrame, boolean bDetail)
	{
		// The width is at least 120, and labels start at startX while values sit at startY,
		// centred on getCanvasHW(). For example, 160 gives 80 and 240, while 50 is raised to 120
		// and gives -10 and 110.
		int width = drawer.getCanvasHW();
		if(width < 120) width = 120;
		int fontHeight;
		int totalHeight;
		int fontModify;
		
		// These are the width and height of the first face image, used as the tile size for every
		// face.
		int posX = GlobalManager.getInstance().getResourceManager()._imgFace[0].getWidth();
		int posY = GlobalManager.getInstance().getResourceManager()._imgFace[0].getHeight();

		int startX = drawer.getCanvasHW() - width/2;
		int startY = drawer.getCanvasHW() + width/2;
		
		// The highlight fill extends 5 px around the tile and is drawn only in framed mode, under
		// the two outlines.
		if( bFrame)
			drawer.drawFillRoundRect(idPosX-5, idxPosY-5, posX+6+3, posY+6+3, 0x00fffa76, 0x00ffffff);

		drawer.drawRoundRect(idPosX-2, idxPosY-2, posX+3, posY+3, 0x00433126);
		drawer.drawRoundRect(idPosX-1, idxPosY-1, posX+1, posY+1, 0x00ffffff);
		
		if(_saved && _player!=null)
		{
			drawer.drawImage(GlobalManager.getInstance().getResourceManager()._imgFace[_player._idxFace], idPosX, idxPosY, 20);
			if(_1player || _guest)
			{
				int color;
				// The guest colour overrides the first-player colour when both flags are set.
				if (_1player) color = 0x00fffa76; else color = 0x0;
				if (_guest) color = 0x00ff6b6b;

				fontHeight	= drawer.fontHeight((byte) 2);
				fontModify	= fontHeight-2;
				// The badge is a circle of diameter fontHeight-2 centred on the tile's top-right
				// corner, and text 349 is centred on it.
				drawer.fillArc(idPosX+posX-(fontModify>>1), idxPosY-(fontModify>>1), fontModify, fontModify, color, 0x002494bb, true);
				drawer.drawString(MLangHandler.get(349), idPosX+posX, idxPosY+1, (byte) 2, 3);
			}
		}
		if( bFrame)
		{
			if(_saved && _player!=null)
			{
				fontHeight	= drawer.fontHeight((byte) 1);
				// Rows start 5 px below the tile plus one and a quarter font heights, and the row
				// step is three quarters of the font height.
				totalHeight = idxPosY + posY + 5 + fontHeight + (fontHeight>>2);
				fontModify	= (fontHeight*3)>>2;
				// The box holds seven row steps plus 10 px. A font height of 16 gives step 12 and
				// box 94; if only 90 px remain above the bottom bar, the loop drops the step to 11
				// and the box to 87.
				int boxHeight = fontModify*7+10;
				int barHeight = GlobalManager.getInstance().getResourceManager()._imgBottomBar.getHeight();
				// shrink the line step until the box fits above the bottom bar
				while (drawer.getCanvasH() - totalHeight - barHeight < boxHeight)
				{
					fontModify--;
					boxHeight = fontModify*7+10;
				}
				// The title is text 348, a space and the one-based slot number, and the last
				// argument is the tile's horizontal centre.
				drawer.drawBox(MLangHandler.get(348)+(char)(' ')+(_idxSlot+1), 0, totalHeight, drawer.getCanvasW(), boxHeight, idPosX+posX/2);
				String name	= MLangHandler.get(116);
				// Each label advances totalHeight by one step before drawing, and its value is
				// drawn on the same row at the right column with anchor 24.
				drawer.drawString(name, startX, totalHeight += fontModify, (byte) 1);
				drawer.drawString(_player._name, startY, totalHeight, (byte) 1, 24);
				  
				if (bDetail) {
					drawer.drawString(MLangHandler.get(125), startX, totalHeight += fontModify, (byte) 1);
					// The licence text is found at 130 plus the player's licence index.
					drawer.drawString(MLangHandler.get(130 + _player._nLocLicense), startY, totalHeight, (byte) 1, 24);
				}
				drawer.drawString(MLangHandler.get(127), startX, totalHeight += fontModify, (byte) 1);
				drawer.drawString(Integer.toString(_player.getLocAverage()), startY, totalHeight, (byte) 1, 24);
				  
				drawer.drawString(MLangHandler.get(107), startX, totalHeight += fontModify, (byte) 1);
				drawer.drawString(Integer.toString((int)_player._power), startY, totalHeight, (byte) 1, 24);
				  
				drawer.drawString(MLangHandler.get(108), startX, totalHeight += fontModify, (byte) 1);
				drawer.drawString(Integer.toString((int)_player._spin), startY, totalHeight, (byte) 1, 24);
				  
				drawer.drawString(MLangHandler.get(109), startX, totalHeight += fontModify, (byte) 1);
				drawer.drawString(Integer.toString((int)_player._accuracy), startY, totalHeight, (byte) 1, 24);
			}
			else
				drawer.drawString("- "+MLangHandler.get(350)+" -", drawer.getCanvasHW(), drawer.getCanvasHH(), (byte) 1, 3);
		}
		   
		// Returns the tile's right edge so the caller can place the next tile.
		return idPosX + posX;
	}
	
	public void init()
	{
		// Only the selection flags are cleared; saved data and _player are kept.
		_1player	= false;
		_guest		= false;
	}
	
	public boolean load()
	{
		boolean bResult;
        byte data[] = CONST.loadFromRMS("pb2_player" + _idxSlot, RMS_MAX);
        if (data != null)
        {
            read(data);
			bResult = true;
        }
		else
		{
			bResult = false;	
		}
		return bResult;
	}

	public void read(byte[] data)
	{
		int pos	= 0;
		
		// With null data _saved keeps its previous value, and the player fields are read only if
		// it is set.
		if (data != null)
			_saved	= data[pos++] != 0;
		
		if(_saved)
		{
			if (_player == null)
				_player	= new Gamer();
			
			_player._auto		= data[pos++];
			byte temp = data[pos++];
			byte temp2[] = new byte[8];
			CONST.memcpy(temp2, 0, data, pos, 8);
			pos+=8;
			// The name is stored as a length byte then 8 fixed bytes, and only the first length
			// bytes are decoded with the default charset.
			_player._name		= new String(temp2, 0, temp);
			// keep the original name so resetName() can restore it
			_userRealName = _player._name; 
			_player._idxFace	= data[pos++];
			_player._sex		= data[pos++];
			_player._idexMaterial= data[pos++];
			_player._idxWeight		= data[pos++];
			_player._power		= data[pos++];
			_player._spin		= data[pos++];
			_player._accuracy	= data[pos++];
			_player._leftpoint	= data[pos++];
			// Multi-byte fields are little-endian, 4 bytes for 32-bit and 8 for 64-bit, at the
			// same offsets write uses.
			_player._nLocGamescore	= CONST.read32_le(data, pos); pos += 4;
			_player._nLocHighscore	= CONST.read64_le(data, pos); pos += 8;
			_player._nLocMaxstrikes	= CONST.read32_le(data, pos); pos += 4;
			_player._nLocLicense		= data[pos++];
			_player._nLocTotalscore	= CONST.read64_le(data, pos); pos += 8;
			_player._nLocPlaycount	= CONST.read32_le(data, pos); pos += 4;
			_player._nLocStrikeScore = CONST.read32_le(data, pos); pos += 4;
			_player._nLoc9BallScore = CONST.read32_le(data, pos); pos += 4;
			
			for(int iter = 0; iter < _player._trophy.length; iter++)
			{
				// Each trophy takes 11 bytes, an index and then 10 date bytes. The date is read
				// only when the index is not -1, but pos always advances 10 so later entries stay
				// aligned.
				_player._trophy[iter]._idxTrophy = data[pos++];
				if(_player._trophy[iter]._idxTrophy != -1)
				{
					byte temp3[] = new byte[ 10 ];
					CONST.memcpy(temp3, 0, data, pos, 10);
					_player._trophy[iter]._strDate = new String(temp3);
				}
				pos += 10;
			}
			
		}
	}
	
	public void resetName()
	{
		// Requires a non-null _player.
		_player._name = _userRealName;
	}
	
	public void save()
	{
		byte[] game = new byte[RMS_MAX];
		// write returns at least 56 in slot mode and the buffer length otherwise, and the full 134
		// bytes are stored either way.
		int totalRead = write(game, true);
		if (totalRead>0)
			CONST.saveToRMS("pb2_player" + _idxSlot, game , RMS_MAX);
		
	}
	
	public void savePlayer(Gamer player)
	{
		_saved	= true;
		_player	= player;
		// remember the original name
		_userRealName = player._name;
		save();
	}
	
	public int write(byte[] data, boolean slotData)
	{
		int pos		= 0;	
		// A false slotData empties the slot and zeroes the buffer, so a later load reads a zero
		// saved flag.
		_saved		= slotData; // if false, status data save
		_db			= true;
		
		if( slotData==true && _player != null)
		{	data[pos++]	= (byte)1;
			data[pos++]	= _player._auto;
			// save the original name, cut to whole characters that fit in its 8 bytes
			String name = _userRealName;
			// For example, a 10-character ASCII name loses two characters here and is stored as
			// its first 8.
			while (name.getBytes().length > 8)
				name = name.substring(0, name.length() - 1);
			// The length byte records the bytes actually used, so read ignores the padding.
			data[pos++] = (byte)(name.getBytes().length);
			CONST.memcpy(data, pos, name.getBytes(), 0, 8); pos+=8;
			data[pos++]	= _player._idxFace;
			data[pos++]	= _player._sex;
			data[pos++]	= _player._idexMaterial;
			data[pos++]	= _player._idxWeight;
			data[pos++]	= _player._power;
			data[pos++]	= _player._spin;
			data[pos++]	= _player._accuracy;
			data[pos++]	= _player._leftpoint;
			pos			+= CONST.write32_le(data, pos, _player._nLocGamescore);
			pos			+= CONST.write64_le(data, pos, _player._nLocHighscore);
			pos			+= CONST.write32_le(data, pos, _player._nLocMaxstrikes);
			data[pos++]	= _player._nLocLicense;
			pos			+= CONST.write64_le(data, pos, _player._nLocTotalscore);
			pos			+= CONST.write32_le(data, pos, _player._nLocPlaycount);
			pos			+= CONST.write32_le(data, pos, _player._nLocStrikeScore);
			pos			+= CONST.write32_le(data, pos, _player._nLoc9BallScore);
			for(int iter = 0; iter < _player._trophy.length; iter++)
			{
				data[pos++] = _player._trophy[iter]._idxTrophy;
				if(_player._trophy[iter]._idxTrophy != -1)
					CONST.memcpy(data, pos, _player._trophy[iter]._strDate.getBytes(), 0, 10);
				pos += 10;
			}
		}
		else
		{
			// status data save
			for(pos = 0; pos < data.length; pos++)
				data[pos] = (byte)0;
		}
		
		// In slot mode pos is the encoded length; otherwise the zeroing loop leaves it at
		// data.length.
		return pos;
	}
}
