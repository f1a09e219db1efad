package c2ma.android.bowling365.Ads.hvga1;

public class CharacterSlot
{
	// RMS 파일 크기
	private final static int RMS_MAX = 134;

	public boolean	_saved;
	public boolean	_1player;	// 1P 여부 표시
	public boolean	_guest;	    // guest 표시
	public boolean  _db;		// slot 정보가  DB 로딩 되었는지 여부

	public int		_idxSlot;
	public Gamer	_player;
	
	/**
	 * The name as last saved or loaded; resetName copies it back into the player after the
	 * in-memory name has been changed.
	 */
	private String	_userRealName;
	
	public CharacterSlot( int idx )
	{
		_saved = false;
		_1player = false;
		_guest = false;
		_db = false;
		_player = null;
		_userRealName = "";
		
		_idxSlot = idx;
		_db = load();
		init();
	}
	public void init()
	{
		_1player = false;
		_guest = false;
	}

	/**
	 * Each store is deleted in its own try block, so one that fails to delete does not stop the
	 * others.
	 */
	public void delete()
	{
		try {
			CONST.deleteRMS( "pb2_player" + _idxSlot );
		} catch ( Exception e ) {
		}
		try {
			CONST.deleteRMS( "tournament" + _idxSlot );
		} catch ( Exception e ) {
		}
		try {
			CONST.deleteRMS( "mission" + _idxSlot );
		} catch ( Exception e ) {
		}
		if( _player != null )
		{
			// this is automatically create player erase.
			if( _player._auto == 1 )
			{
				// An auto-created player holds a name from the 90-byte namePool record; zeroing
				// the byte at that name's index marks the name free again.
				byte buff[] = CONST.loadFromRMS( "namePool", 90 );
				if( buff != null )
				{
					int idx = GlobalManager.getInstance()._list.getNameIdxfromPool( _player._name );
					buff[ idx ] = 0;
					CONST.saveToRMS( "namePool", buff, 90 );
				}
			}
		}
	}

	/**
	 * Deletes the stored data first, while _player is still set so that delete can release its
	 * pooled name, and then clears the slot in memory.
	 */
	public void deletePlayer()
	{
		delete();
		
		_saved = false;
		_1player = false;
		_guest = false;
		_player = null;
	}

	public void resetName()
	{
		_player._name = _userRealName;
	}
	/**
	 * The real name is copied before save because write serializes _userRealName, not the player's
	 * current name.
	 */
	public void savePlayer( Gamer new_player )
	{
		_saved = true;		
		_player = new_player;
		_userRealName = new_player._name;

		save();
	}
	
	/**
	 * Layout: saved flag, auto flag, name byte count, 8 name bytes, eight one-byte stats, then
	 * game count 4, high score 8, max strikes 4, license 1, total 8, play count 4, strike score 4
	 * and 9-ball score 4, ending at byte 56. Each trophy then takes 11 bytes, so 134 bytes hold
	 * seven (56 + 77 = 133). With no saved player, the whole buffer is zeroed and its length is
	 * returned.
	 */
	public int write( byte[] out, boolean saved )
	{
		_saved = saved;
		_db = true;
	
		int offset = 0;
		
		if( _saved && _player != null )
		{
			out[ offset++ ] = 1;
			out[ offset++ ] = _player._auto;		// 자동생성 여부
			byte nameBytes[] = _userRealName.getBytes();
			int nameLen = _userRealName.length();
			// Drops one character at a time until the encoded name fits in 8 bytes, so a
			// multi-byte character is never split; for example, a 10-letter ASCII name is cut to
			// 8.
			while( nameBytes.length > 8 )
				nameBytes = _userRealName.substring( 0, --nameLen ).getBytes();
			// The true byte count lets read rebuild the name from the padded 8-byte field.
			out[ offset++ ] = (byte)nameBytes.length;	// save real size
			CONST.memcpy( out, offset, nameBytes, 0, 8 );	offset += 8;	// binary 저장이므로 고정값 8 byte로 저장한다.
			out[ offset++ ] = _player._idxFace;		// 얼굴 그림
			out[ offset++ ] = _player._sex;		// 성별
			out[ offset++ ] = _player._idexMaterial;
			out[ offset++ ] = _player._idxWeight;			// 무게 인덱스
			out[ offset++ ] = _player._power;		// 힘
			out[ offset++ ] = _player._spin;		// 스핀
			out[ offset++ ] = _player._accuracy;	// 정확도 
			out[ offset++ ] = _player._leftpoint;	// 보너스

			offset += CONST.write32_le( out, offset, _player._nLocGamescore );	// 총 게임수
			offset += CONST.write64_le( out, offset, _player._nLocHighscore );	// 최고 핀수
			offset += CONST.write32_le( out, offset, _player._nLocMaxstrikes );	// 최대 스트라이크
			out[ offset++ ] = _player._nLocLicense;
			offset += CONST.write64_le( out, offset, _player._nLocTotalscore );	// 총 점수
			offset += CONST.write32_le( out, offset, _player._nLocPlaycount );	// 대전 횟수
			offset += CONST.write32_le( out, offset, _player._nLocStrikeScore );	// 스트라이크 연습 점수
			offset += CONST.write32_le( out, offset, _player._nLoc9BallScore );	// 9볼 연습 점수

			for ( int idx = 0; idx < _player._trophy.length; idx++ )
			{
				out[ offset++ ] = _player._trophy[idx]._idxTrophy;
				// An index of -1 marks an empty trophy; no date is written for it, but its 10
				// bytes are still reserved, so every trophy entry stays 11 bytes long.
				if( _player._trophy[idx]._idxTrophy != -1 )
				{
					CONST.memcpy( out, offset, _player._trophy[idx]._strDate.getBytes(), 0, 10 );
				}
				offset += 10;
			}
		}
		else
		{
			for( offset = 0; offset < out.length; offset++ )
				out[offset] = 0;
		}

		return offset;
	}
	/**
	 * Returns whether the record existed; when it is missing, the slot's fields are left as they
	 * were.
	 */
	public boolean load()
	{
		byte buff[] = CONST.loadFromRMS( "pb2_player" + _idxSlot, RMS_MAX );
		if( buff != null )
		{
			read( buff );
			return true;
		}
		return false;		
	}
	/**
	 * Reverses write using the same offsets. A zero first byte marks the slot unsaved and nothing
	 * more is read; an existing Gamer is reused and overwritten.
	 */
	public void read( byte buff[] )
	{
		int offset = 0;
		
		if( buff != null )
			_saved = buff[offset++] != 0;
		
		if( _saved )
		{
			if( _player == null )
				_player = new Gamer();
			
			_player._auto = buff[offset++];
			int size = buff[offset++];
			byte tmp[] = new byte[8];
			CONST.memcpy( tmp, 0, buff, offset, 8 );	offset += 8;	// binary 저장이므로 고정값 8 byte 로 저장한 것을 읽어온다.
			// Only the stored byte count is decoded, so the padding in the 8-byte field is
			// dropped.
			_player._name = new String( tmp, 0, size );
			_userRealName = _player._name;
			_player._idxFace = buff[offset++];
			_player._sex = buff[offset++];
			_player._idexMaterial = buff[offset++];
			_player._idxWeight = buff[offset++];
			_player._power = buff[offset++];
			_player._spin = buff[offset++];
			_player._accuracy = buff[offset++];
			_player._leftpoint = buff[offset++];

			_player._nLocGamescore = CONST.read32_le( buff, offset );	offset += 4;
			_player._nLocHighscore = CONST.read64_le( buff, offset );	offset += 8;
			_player._nLocMaxstrikes = CONST.read32_le( buff, offset );	offset += 4;
			_player._nLocLicense = buff[offset++];
			_player._nLocTotalscore = CONST.read64_le( buff, offset );	offset += 8;
			_player._nLocPlaycount = CONST.read32_le( buff, offset );	offset += 4;
			_player._nLocStrikeScore = CONST.read32_le( buff, offset );	offset += 4;
			_player._nLoc9BallScore = CONST.read32_le( buff, offset );	offset += 4;

			for ( int idx = 0; idx < _player._trophy.length; idx++ )
			{
				_player._trophy[idx]._idxTrophy = buff[offset++];
				// Empty trophies keep whatever date they already had.
				if( _player._trophy[idx]._idxTrophy != -1 )
				{
					tmp = new byte[10];
					CONST.memcpy( tmp, 0, buff, offset, 10 );
					_player._trophy[idx]._strDate = new String( tmp );
				}
				offset += 10;
			}	
		}
	}
	public void save()
	{
		byte[] buff = new byte[ RMS_MAX ];
		int size = write( buff, true );
		if( size > 0 )
			CONST.saveToRMS( "pb2_player" + _idxSlot, buff, RMS_MAX );
	}
	
	/**
	 * Draws the slot's face at (x, y) with a frame and a badge for 1P or guest. When showName is
	 * set, it adds either a box of stats or, for an empty slot, a message centred on the canvas.
	 * Returns x + w, the right edge of the face, for the caller's layout.
	 */
	public int draw( Drawer c, int x, int y, boolean showName, boolean showClassName )
	{
		// The label and value columns sit max_w/2 on either side of the canvas half-width, with
		// max_w at least 120; for a half-width of 80, labels are drawn at 20 and values at 140.
		int max_w = c.getCanvasHW();	if( max_w < 120 )	max_w = 120;
		int w = GlobalManager.getInstance().getResourceManager()._imgFace[0].getWidth();
		int h = GlobalManager.getInstance().getResourceManager()._imgFace[0].getHeight();
		int x_name = c.getCanvasHW() - (max_w >> 1);
		int w_name = c.getCanvasHW() + (max_w >> 1);
		
		if( showName )
			c.drawFillRoundRect( x - 5, y - 5, w + 9, h + 9, 0xFFFA76, 0xFFFFFF );
		
		// face frame
		c.drawRoundRect( x - 2, y - 2, w + 3, h + 3, 0x433126 );
		c.drawRoundRect( x - 1, y - 1, w + 1, h + 1, 0xFFFFFF );
		
		if( _saved && _player != null )
		{		
			// face image
			c.drawImage( GlobalManager.getInstance().getResourceManager()._imgFace[_player._idxFace], x, y, 20 );
			
			// 1P & guest
			if( _1player || _guest )
			{
				int color = 0;
				if( _1player )
					color = 0xFFFA76;
				// Checked after the 1P case, so the guest colour wins when both flags are set.
				if( _guest )
					color = 0xFF6B6B;
				int size = c.fontHeight( (byte) 2 ) - 2;
				c.fillArc( x + w - (size >> 1), y - (size >> 1), size, size, color, 0x2494BB, true );
				c.drawString( MLangHandler.get( 349 ), x + w, y + 1, (byte) 2, 3 );
			}
		}

		if( showName )
		{
			if( _saved && _player != null )
			{
				int fontHeight = c.fontHeight( (byte) 1 );
				
				// draw popup rect
				y = y + h + 5;

				y += fontHeight + (fontHeight >> 2);
				// Rows are three quarters of a font height apart, and the box holds 7 rows plus 10
				// pixels; a 16-pixel font gives a dy of 12 and a 94-pixel box. The loop below
				// shrinks dy one pixel at a time until the box fits above the bottom bar.
				int dy = (fontHeight * 3) >> 2;
				int boxHeight = dy * 7 + 10;
				int h_bottom = (int)GlobalManager.getInstance().getResourceManager()._imgBottomBar.getHeight();
				while( ( c.getCanvasH() - y - h_bottom ) < boxHeight )
				{
					dy--;
					boxHeight = dy * 7 + 10;
				}
				c.drawBox( MLangHandler.get( 348 ) + " " + (_idxSlot + 1), 0, y, c.getCanvasW(), boxHeight, x + (w / 2) );

				c.drawString( MLangHandler.get( 116 ), x_name, y + dy, (byte) 1 );	y += dy;
				c.drawString( _player._name, w_name, y, (byte) 1, 24 );

				if( showClassName )
				{
					c.drawString( MLangHandler.get( 125 ), x_name, y + dy, (byte) 1 );	y += dy;
					// The class label is message 130 offset by the player's license value.
					c.drawString( MLangHandler.get( 130 + _player._nLocLicense ), w_name, y, (byte) 1, 24 );
				}
				
				c.drawString( MLangHandler.get( 127 ), x_name, y + dy, (byte) 1 );	y += dy;
				c.drawString( Integer.toString( _player.getLocAverage() ), w_name, y, (byte) 1, 24 );
				
				c.drawString( MLangHandler.get( 107 ), x_name, y + dy, (byte) 1 );	y += dy;
				c.drawString( Integer.toString( _player._power ), w_name, y, (byte) 1, 24 );
				
				c.drawString( MLangHandler.get( 108 ), x_name, y + dy, (byte) 1 );	y += dy;
				c.drawString( Integer.toString( _player._spin ), w_name, y, (byte) 1, 24 );
				
				c.drawString( MLangHandler.get( 109 ), x_name, y + dy, (byte) 1 );	y += dy;						
				c.drawString( Integer.toString( _player._accuracy ), w_name, y, (byte) 1, 24 );
			}
			else
			{
				c.drawString( "- " + MLangHandler.get( 350 ) + " -", c.getCanvasHW(), c.getCanvasHH(), (byte) 1, 3 );
			}
		}

		return x + w;
	}

}
