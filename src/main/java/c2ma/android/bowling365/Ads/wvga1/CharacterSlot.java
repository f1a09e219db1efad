/*
 * Stores one save slot's player profile under a per-slot record key and draws that slot on the
 * selection screen. The constructor calls load, which hands any stored record to read and sets _db
 * when one exists. savePlayer and save serialise through write into a fixed RMS_MAX-byte buffer.
 * write and read must stay in step, because both walk the same byte layout: a flag, the auto byte,
 * a name length plus 8 name bytes, appearance and stat bytes, little-endian score fields, then
 * 11-byte trophy entries. delete removes the slot's player, tournament and mission records and
 * clears an automatic name's byte in the shared name pool.
 */
package c2ma.android.bowling365.Ads.wvga1;

public class CharacterSlot
{
    /**
     * Size of every slot record loaded or saved. The fixed fields take 56 bytes (1+1+1+8+4+4
     * header and stat bytes, then 37 score bytes), and each trophy entry adds 11.
     */
    private static final int RMS_MAX = 134;

    /**
     * True when the slot holds a player. read takes it from the first record byte, and write takes
     * it from its savePlayer argument.
     */
    public boolean _saved = false;
    public boolean _1player = false;
    public boolean _guest = false;
    /**
     * Set when a stored record was found at construction, or once write has run.
     */
    public boolean _db = false;

    public Gamer _player = null;
    public int _idxSlot = -1;

    /**
     * Name last loaded or saved. resetName copies it back into _player._name.
     */
    private String _userRealName = "";

    public CharacterSlot(int idxSlot)
    {
        _idxSlot = idxSlot;

        // Loading runs before init, so the badge flags start cleared whether or not a record
        // exists.
        _db = load( );

        init( );
    }

    public void init()
    {
        _1player = false;
        _guest = false;
    }

    public boolean load()
    {
        boolean ret = false;

        // The key is the slot index appended to a fixed prefix, e.g. slot 2 reads pb2_player2. A
        // null result means no record, and the slot keeps its defaults.
        byte[] load = CONST.loadFromRMS("pb2_player" + _idxSlot, RMS_MAX);
        if (load != null) { read(load); ret = true; }
        load = null;

        return ret;
    }

    /**
     * Returns the number of bytes written. With savePlayer false or no player, it zero-fills the
     * whole buffer and returns its length, e.g. 134 for a save buffer.
     */
    public int write(byte[] rms, boolean savePlayer)
    {
        _saved = savePlayer;
        _db = true;

        int k = 0;

        if (savePlayer == true && _player != null)
        {
            // This leading 1 is the saved flag that read tests first, so a zero-filled record
            // reads back as an empty slot.
            rms[k++] = 1;

            rms[k++] = _player._auto;

            // read() cuts the 8 stored name bytes to this byte length, so the name is shortened
            // by whole characters until its encoding fits in 8 bytes.
            String name = _userRealName;
            while (name.getBytes( ).length > 8) name = name.substring(0, name.length() - 1);
            rms[k++] = (byte)name.getBytes( ).length;
            CONST.memcpy(rms, k, name.getBytes( ), 0, 8); k += 8;

            rms[k++] = _player._idxFace;
            rms[k++] = _player._sex;
            rms[k++] = _player._idexMaterial;
            rms[k++] = _player._idxWeight;

            rms[k++] = _player._power;
            rms[k++] = _player._spin;
            rms[k++] = _player._accuracy;
            rms[k++] = _player._leftpoint;

            // The score fields are little-endian, and k advances by the byte count each helper
            // returns (4 or 8).
            k += CONST.write32_le(rms, k, _player._nLocGamescore);
            k += CONST.write64_le(rms, k, _player._nLocHighscore);
            k += CONST.write32_le(rms, k, _player._nLocMaxstrikes);
            rms[k++] = _player._nLocLicense;
            k += CONST.write64_le(rms, k, _player._nLocTotalscore);
            k += CONST.write32_le(rms, k, _player._nLocPlaycount);
            k += CONST.write32_le(rms, k, _player._nLocStrikeScore);
            k += CONST.write32_le(rms, k, _player._nLoc9BallScore);

            // Each trophy takes 11 bytes: the index, then a 10-byte date area that is left as it
            // was when the index is -1.
            for (int i = 0; i < _player._trophy.length; i++)
            {
                rms[k++] = (byte)_player._trophy[i]._idxTrophy;

                if (_player._trophy[i]._idxTrophy != -1)
                {
                    CONST.memcpy(rms, k, _player._trophy[i]._strDate.getBytes(), 0, 10);
                }
                k += 10;
            }
        }
        else
        {
            for (k = 0; k < rms.length; k++)
                rms[k] = 0;
        }

        return k; // write count
    }

    /**
     * Parses the layout write produces, filling _player (created if absent) and _userRealName. A
     * zero first byte leaves the player untouched.
     */
    public void read(byte[] rms)
    {
        int k = 0;

        if (rms != null) _saved = (0 != rms[k++]);

        if (_saved == true)
        {
            if (_player == null) _player = new Gamer( );

            _player._auto = rms[k++];

            // The stored length byte picks how many of the 8 name bytes form the name. The bytes
            // are decoded with the default charset, the same one write's getBytes uses.
            int usrNameLen = rms[k++];
            byte[] strLen = new byte[8];
            CONST.memcpy(strLen, 0, rms, k, 8); k += 8;
            _player._name = new String(strLen, 0, usrNameLen); strLen = null;
            _userRealName = _player._name;

            _player._idxFace = rms[k++];
            _player._sex = rms[k++];
            _player._idexMaterial = rms[k++];
            _player._idxWeight = rms[k++];

            _player._power = rms[k++];
            _player._spin = rms[k++];
            _player._accuracy = rms[k++];
            _player._leftpoint = rms[k++];

            _player._nLocGamescore   = CONST.read32_le(rms, k); k += 4;
            _player._nLocHighscore   = CONST.read64_le(rms, k); k += 8;
            _player._nLocMaxstrikes  = CONST.read32_le(rms, k); k += 4;
            _player._nLocLicense     = rms[k++];
            _player._nLocTotalscore  = CONST.read64_le(rms, k); k += 8;
            _player._nLocPlaycount   = CONST.read32_le(rms, k); k += 4;
            _player._nLocStrikeScore = CONST.read32_le(rms, k); k += 4;
            _player._nLoc9BallScore  = CONST.read32_le(rms, k); k += 4;

            for (int i = 0; i < _player._trophy.length; i++)
            {
                // A stored -1 marks an empty trophy whose date is not decoded, but its 10 bytes
                // are still skipped to keep the offsets aligned.
                _player._trophy[i]._idxTrophy = rms[k++];

                if (_player._trophy[i]._idxTrophy != -1)
                {
                    byte[] strDate = new byte[10];
                    CONST.memcpy(strDate, 0, rms, k, 10);
                    _player._trophy[i]._strDate = new String(strDate); strDate = null;
                }
                k += 10;
            }
        }
    }

    /**
     * Adopts the player as this slot's profile, records its name as the real name and writes the
     * record at once.
     */
    public void savePlayer(Gamer player)
    {
        this._saved = true;
        this._player = player;
        this._userRealName = player._name;

        this.save( );
    }

    /**
     * Needs a non-null player. It restores _player._name to the name last loaded or saved.
     */
    public void resetName() { _player._name = _userRealName; }

    public void save()
    {
        // A freshly allocated buffer is all zeros, so trailing bytes and the date areas of empty
        // trophies are stored as zeros.
        byte[] rms = new byte[RMS_MAX];

        // Both paths through write return a non-zero count for a buffer of RMS_MAX bytes: at least
        // 56 with a player, 134 otherwise.
        if (this.write(rms, true) > 0) CONST.saveToRMS("pb2_player" + _idxSlot, rms, RMS_MAX);

        rms = null;
    }

    public void delete()
    {
        // Each removal is tried on its own and its exception is swallowed, so one missing record
        // does not stop the others.
        try { CONST.deleteRMS("pb2_player" + _idxSlot);  } catch (Exception e){}
        try { CONST.deleteRMS("tournament" + _idxSlot);  } catch (Exception e){}
        try { CONST.deleteRMS("mission" + _idxSlot);   } catch (Exception e){}

        // Only players with _auto equal to 1 have a namePool byte. The byte at the index the name
        // list reports for this name is set to 0, and the pool is written back.
        if (_player != null && _player._auto == 1)
        {
            byte[] rms = CONST.loadFromRMS("namePool", 90);
            if (rms != null)
            {
                int nNameIdx = GlobalManager.getInstance()._list.getNameIdxfromPool(_player._name);
                rms[nNameIdx] = 0;
                CONST.saveToRMS("namePool", rms, 90);
            }

            rms = null;
        }
    }

    /**
     * Removes the stored records, then clears the in-memory slot. _db keeps its value.
     */
    public void deletePlayer( )
    {
        this.delete( );

        _saved = false;
        _1player = false;
        _guest = false;

        _player = null;
    }

    /**
     * Draws the face frame at x,y and, when the slot is selected, an info box beneath it. Returns
     * the face's right edge, x + w.
     */
    public int draw(Drawer di, int x, int y, boolean isSelected, boolean isOther)
    {
        // h is getCanvasHW() but at least 120, and lM and rM sit h/2 either side of it. For
        // example, 240 gives a label column at 120 and a value column at 360; 100 gives 40 and
        // 160.
        int h = (di.getCanvasHW( ) >= 120 ? di.getCanvasHW( ) : 120);
        int w = GlobalManager.getInstance().getResourceManager()._imgFace[0].getWidth( );
        int n = GlobalManager.getInstance().getResourceManager()._imgFace[0].getHeight( );
        int lM = di.getCanvasHW( ) - h/2;
        int rM = di.getCanvasHW( ) + h/2;

        if (isSelected) di.drawFillRoundRect(x - 5, y - 5, w + 9, n + 9, 0xFFFA76, 0xFFFFFF);
        di.drawRoundRect(x - 2, y - 2, w + 3, n + 3, 0x433126);
        di.drawRoundRect(x - 1, y - 1, w + 1, n + 1, 0xFFFFFF);

        if (_saved == true && _player != null)
        {
            di.drawImage(GlobalManager.getInstance().getResourceManager()._imgFace[_player._idxFace], x, y, 20);

            if (_1player == true || _guest == true)
            {
                int color1 = 0x000000, color2 = 0x2494BB;
                // If both flags are set, the guest colour wins because it is assigned last.
                if (_1player == true) color1 = 0xFFFA76;
                if (_guest == true) color1 = 0xFF6B6B;

                // The badge circle is two pixels shorter than the small font and is centred on the
                // face's top-right corner, where its text is drawn.
                int cR = di.fontHeight((byte) 2) - 2;
                di.fillArc(x + w - (cR >> 1), y - (cR >> 1), cR, cR, color1, color2, true);
                di.drawString(MLangHandler.get(349), x + w, y + 1, (byte) 2, 3);
            }
        }

        if (isSelected == true)
        {
            if (_saved == true && _player != null)
            {
                int fontH = di.fontHeight((byte) 1);
                int infoY = y + n + 5 + fontH + (fontH >> 2);
                int nSpaceDepth = fontH * 3 >> 2;
                int siInfo = nSpaceDepth * 7 + 10;
                int siDialBar = GlobalManager.getInstance().getResourceManager()._imgBottomBar.getHeight( );
                // Shrinks the line spacing until seven lines plus 10 pixels fit between infoY and
                // the bottom bar. For example, spacing 12 needs 94 pixels, and each step down
                // saves 7.
                while (di.getCanvasH( ) - infoY - siDialBar < siInfo) { nSpaceDepth = nSpaceDepth - 1; siInfo = nSpaceDepth * 7 + 10; }

                // The box title shows the slot number counted from 1.
                di.drawBox(MLangHandler.get(348) + " " + (_idxSlot + 1), 0, infoY, di.getCanvasW( ), siInfo, x + w/2);

                int lineY = infoY + nSpaceDepth;
                di.drawString(MLangHandler.get(116),          lM, lineY, (byte) 1);
                di.drawString(_player._name,                  rM, lineY, (byte) 1, 24);
                // The licence row appears only when isOther is set, which pushes the rows below it
                // down by one spacing.
                if (isOther == true)
                {
                    lineY += nSpaceDepth;
                    di.drawString(MLangHandler.get(125),          lM, lineY, (byte) 1);
                    // The licence text is looked up as text id 130 plus the stored licence byte.
                    di.drawString(MLangHandler.get(_player._nLocLicense + 130),     rM, lineY, (byte) 1, 24);
                }
                lineY += nSpaceDepth;
                di.drawString(MLangHandler.get(127),   lM, lineY, (byte) 1);
                di.drawString(Integer.toString(_player.getLocAverage()), rM, lineY, (byte) 1, 24);
                lineY += nSpaceDepth;
                di.drawString(MLangHandler.get(107),               lM, lineY, (byte) 1);
                di.drawString(Integer.toString(_player._power),               rM, lineY, (byte) 1, 24);
                lineY += nSpaceDepth;
                di.drawString(MLangHandler.get(108),               lM, lineY, (byte) 1);
                di.drawString(Integer.toString(_player._spin),                rM, lineY, (byte) 1, 24);
                lineY += nSpaceDepth;
                di.drawString(MLangHandler.get(109),               lM, lineY, (byte) 1);
                di.drawString(Integer.toString(_player._accuracy),            rM, lineY, (byte) 1, 24);
            }
            else
            {
                // An empty selected slot shows only a centred placeholder line.
                di.drawString("- " + MLangHandler.get(350) + " -", di.getCanvasHW( ), di.getCanvasHH( ), (byte) 1, 3);
            }
        }

        return x + w;
    }
}
