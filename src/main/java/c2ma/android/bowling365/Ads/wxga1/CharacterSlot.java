/*
 * Keeps one numbered save slot for a gamer profile in record storage and draws that slot on a
 * selection screen. The constructor loads the slot's pb2_player record and keeps whether it
 * existed in _db. read and write decode and encode the same fixed byte layout, and save stores it
 * as one RMS_MAX-byte record. write encodes _userRealName rather than the live _player._name, so a
 * name swapped for display and undone by resetName never reaches storage. delete removes the
 * slot's player, tournament and mission records and releases a pooled name.
 */
package c2ma.android.bowling365.Ads.wxga1;

public class CharacterSlot {

	public boolean _saved = false;
	public boolean _1player = false;
	public boolean _guest = false;
	public boolean _db = false;
	public int _idxSlot;
	public Gamer _player = null;
	private String _userRealName = "";

	/**
	 * Size of the stored record: the fixed header takes 56 bytes, then each trophy adds 11, and
	 * the total must fit here.
	 */
	private static final int RMS_MAX = 134;

	public CharacterSlot(int idx) {
		_idxSlot = idx;

		_db = load();

		init();
	}

	/**
	 * Each removal has its own try block, so a failing record does not stop the later ones.
	 */
	public void delete() {
		try {
			CONST.deleteRMS( "pb2_player" + _idxSlot );
		} catch (Exception e) {
		}

		try {

			CONST.deleteRMS( "tournament" + _idxSlot );
		} catch (Exception e) {
		}

		try {
			CONST.deleteRMS( "mission" + _idxSlot );
		} catch (Exception e) {
		}

		// A gamer with _auto set to 1 took its name from the pool; its flag byte in the 90-byte
		// namePool record is zeroed and the record is saved back.
		if ( _player != null && _player._auto == 1 ) {
			byte[] in = CONST.loadFromRMS( "namePool", 90 );
			if ( in != null ) {
				int idx = GlobalManager.getInstance()._list
						.getNameIdxfromPool( _player._name );
				in[ idx ] = 0;
				CONST.saveToRMS( "namePool", in, 90 );
			}
		}
	}

	public void deletePlayer() {
		// delete runs before _player is cleared, because it reads _player._auto and _name.
		delete();

		_saved = false;
		_1player = false;
		_guest = false;
		_player = null;
	}

	public int draw(Drawer pDrawer, int x, int y, boolean bSelected, boolean bShowLicense ) {
		int size = pDrawer.getCanvasHW();

		// The column width is at least 120. With a 240-wide canvas, startX is 120-60=60 and endX
		// is 120+60=180; labels go at startX and values at endX.
		if(size < 120) size = 120;

		int w = GlobalManager.getInstance().getResourceManager()._imgFace[0].getWidth();
		int h = GlobalManager.getInstance().getResourceManager()._imgFace[0].getHeight();

		int startX = pDrawer.getCanvasHW() - size / 2;
		int endX = pDrawer.getCanvasHW() + size / 2;

		if (bSelected)
			pDrawer.drawFillRoundRect( x - 5, y - 5, w + 9, h + 9, 0xFFFA76,
					0xffffff );
		pDrawer.drawRoundRect( x - 2, y - 2, w + 3, h + 3, 0x433126 );
		pDrawer.drawRoundRect( x - 1, y - 1, w + 1, h + 1, 0xffffff );

		if (_saved) // 'Saved
		{
			if (_player != null) {

				pDrawer.drawImage( GlobalManager.getInstance()
						.getResourceManager()._imgFace[_player._idxFace], x,
						y, 20 );

				// The badge colour is yellow for a one-player slot, and a guest flag overrides it
				// with red.
				if (_1player || _guest) {
					int color = _1player ? 0xFFFA76 : 0;
					if (_guest)
						color = 0xFF6B6B;

					int r = pDrawer.fontHeight( (byte) 2 ) - 2;
					pDrawer
							.fillArc( x + w - (r >> 1), y - (r >> 1), r, r,
									color, 0x2494BB, true );

					pDrawer.drawString( MLangHandler
							.get( 349 ), x + w,
							y + 1, (byte) 2, 3 );
				}
			}


		}

		if ( bSelected ) {
			if ( (_saved && _player != null) ) {
				int hFont_Med = pDrawer.fontHeight( (byte) 1 );
				int sy = y + h + 5;
				sy += hFont_Med;
				sy += hFont_Med >> 2;

				// The box height reserves seven line gaps plus 10, whether or not the license row
				// is shown.
				int gapH = ( hFont_Med * 3 ) >> 2;

				int boxH = gapH * 7 + 10;
				int maxY = pDrawer.getCanvasH()
						- GlobalManager.getInstance().getResourceManager()._imgBottomBar
								.getHeight();

				// shrink the line gap until the info box fits above the bottom bar
				while (maxY - sy < boxH) {
					gapH--;
					boxH = gapH * 7 + 10;
				}

				pDrawer.drawBox( MLangHandler.get( 348 )
						+ " " + (_idxSlot + 1), 0, sy, pDrawer.getCanvasW(),
						boxH, x + ( w >> 1 ) );

				sy += gapH;

				pDrawer.drawString( MLangHandler.get( 116 ), startX, sy, (byte) 1 );
				pDrawer.drawString( _player._name, endX, sy, (byte) 1,
						24 );

				if ( bShowLicense ) {
					pDrawer.drawString( MLangHandler.get( 125 ), startX, sy += gapH, (byte) 1 );
					pDrawer.drawString( MLangHandler.get( 130 + _player._nLocLicense ), endX, sy,
							(byte) 1, 24 );
				}

				pDrawer.drawString( MLangHandler.get( 127 ), startX, sy += gapH, (byte) 1 );
				pDrawer.drawString( Integer.toString( _player.getLocAverage() ), endX,
						sy, (byte) 1, 24 );
				pDrawer.drawString( MLangHandler.get( 107 ), startX, sy += gapH, (byte) 1 );
				pDrawer.drawString( Integer.toString( _player._power ), endX, sy,
						(byte) 1, 24 );
				pDrawer.drawString( MLangHandler.get( 108 ), startX, sy += gapH, (byte) 1 );
				pDrawer.drawString( Integer.toString( _player._spin ), endX, sy,
						(byte) 1, 24 );
				pDrawer.drawString( MLangHandler.get( 109 ), startX, sy += gapH, (byte) 1 );
				pDrawer.drawString( Integer.toString( _player._accuracy ), endX,
						sy, (byte) 1, 24 );
			} else {
				pDrawer.drawString( "- "
						+ MLangHandler.get( 350 )
						+ " -", pDrawer.getCanvasHW(), pDrawer.getCanvasHH(),
						(byte) 1, 3 );
			}
		}

		// Returns the face's right edge, so the caller can place the next slot after it.
		return x + w;
	}


	public void init() {
		_1player = false;
		_guest = false;
	}

	public boolean load() {
		boolean result = false;

		// Returns false when no record exists; the constructor keeps that result in _db.
		byte[] in = CONST.loadFromRMS( "pb2_player" + _idxSlot, RMS_MAX );
		if (in != null) {
			read( in );
			result = true;
		}

		return result;
	}

	public void read(byte[] in) {
		int i = 0;


		if ( in != null ) {
			// A first byte of 0 marks an empty slot, and that is what write stores for one.
			_saved = in[ i++ ] != 0;
		}

		if (_saved) {
			if (_player == null) {
				_player = new Gamer();
			}

			_player._auto = in[ i++ ];

			byte len = in[ i++ ];
			byte[] temp = new byte[ 8 ];

			CONST.memcpy( temp, 0, in, i, 8 );
			i += 8;
			// Only len bytes of the 8-byte field form the name, so trailing padding is dropped.
			_player._name = new String( temp, 0, len );

			_userRealName = _player._name;

			_player._idxFace = in[ i++ ];
			_player._sex = in[ i++ ];
			_player._idexMaterial = in[ i++ ];
			_player._idxWeight = in[ i++ ];

			_player._power = in[ i++ ];
			_player._spin = in[ i++ ];
			_player._accuracy = in[ i++ ];
			_player._leftpoint = in[ i++ ];

			_player._nLocGamescore = CONST.read32_le( in, i );
			i += 4;

			_player._nLocHighscore = CONST.read64_le( in, i );
			i += 8;

			_player._nLocMaxstrikes = CONST.read32_le( in, i );
			i += 4;

			_player._nLocLicense = in[ i++ ];

			_player._nLocTotalscore = CONST.read64_le( in, i );
			i += 8;
			_player._nLocPlaycount = CONST.read32_le( in, i );
			i += 4;
			_player._nLocStrikeScore = CONST.read32_le( in, i );
			i += 4;
			_player._nLoc9BallScore = CONST.read32_le( in, i );
			i += 4;

			for ( int k = 0; k < _player._trophy.length; k++ ) {
				_player._trophy[k]._idxTrophy = in[ i++ ];
				// Every trophy takes 11 bytes: an index byte and a 10-byte date. The date is read
				// only when the index is not -1, but the offset always moves on by 10.
				if ( _player._trophy[k]._idxTrophy != -1 ) {
					temp = new byte[ 10 ];
					CONST.memcpy( temp, 0, in, i, temp.length );
					_player._trophy[k]._strDate = new String( temp );
				}
				i += 10;
			}
		}
	}

	public void resetName() {
		_player._name = _userRealName;
	}

	public void save() {

		byte[] out = new byte[ RMS_MAX ];

		// write returns a positive count in both branches (the end offset, or 134 for a zeroed
		// record), so the record is always stored.
		if ( write( out, true ) > 0 ) {
			CONST.saveToRMS( "pb2_player" + _idxSlot, out, RMS_MAX );
		}
	}

	public void savePlayer(Gamer pPlayer) {
		// _userRealName is set before save because write encodes that field, not _player._name.
		_saved = true;
		_player = pPlayer;
		_userRealName = pPlayer._name;
		save();
	}

	public int write(byte[] out, boolean b) {

		// Calling write with b false, or with no player, zero-fills the whole buffer. read then
		// sees the slot as unsaved.
		_saved = b;
		_db = true;

		int i = 0;

		if ( b && _player != null ) {
			out[ i++ ] = 1;
			out[ i++ ] = _player._auto;
			// The length byte counts the encoded bytes; a name longer than the 8-byte field is
			// cut by whole characters.
			byte[] nameBytes = _userRealName.getBytes();
			int nameLen = _userRealName.length();
			while ( nameBytes.length > 8 )
				nameBytes = _userRealName.substring( 0, --nameLen ).getBytes();
			out[ i++ ] = (byte) nameBytes.length;
			CONST.memcpy( out, i, nameBytes, 0, 8 );
			i += 8;

			out[ i++ ] = _player._idxFace;
			out[ i++ ] = _player._sex;
			out[ i++ ] = _player._idexMaterial;
			out[ i++ ] = _player._idxWeight;

			out[ i++ ] = _player._power;
			out[ i++ ] = _player._spin;
			out[ i++ ] = _player._accuracy;
			out[ i++ ] = _player._leftpoint;

			i += CONST.write32_le( out, i, _player._nLocGamescore );
			i += CONST.write64_le( out, i, _player._nLocHighscore );
			i += CONST.write32_le( out, i, _player._nLocMaxstrikes );

			out[ i++ ] = _player._nLocLicense;

			i += CONST.write64_le( out, i, _player._nLocTotalscore );
			i += CONST.write32_le( out, i, _player._nLocPlaycount );
			i += CONST.write32_le( out, i, _player._nLocStrikeScore );
			i += CONST.write32_le( out, i, _player._nLoc9BallScore );

			for ( int k = 0; k < _player._trophy.length; k++ ) {
				out[ i++ ] = _player._trophy[k]._idxTrophy;
				if ( _player._trophy[k]._idxTrophy != -1 ) {
					CONST.memcpy( out, i, _player._trophy[k]._strDate.getBytes(), 0, 10 );
				}
				i += 10;
			}
		} else {
			// slot is none. Initialize it
			for ( i = 0; i < out.length; i++ ) {
				out[ i ] = 0;
			}
		}

		return i;
	}
}
