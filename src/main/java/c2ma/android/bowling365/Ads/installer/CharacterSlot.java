/*
 * Manages one numbered save slot for a player profile, kept in the record store under keys built
 * from the slot index. The constructor loads the record, and read decodes it into a Gamer; write
 * encodes the same layout and save stores it, so read and write must keep the same field order and
 * widths. delete removes the slot's three records and, for an auto player, clears its name's entry
 * in a shared name pool. draw paints the slot's face, a 1P or guest marker, and an info box sized
 * to fit above the bottom bar.
 */
package c2ma.android.bowling365.Ads.installer;

public class CharacterSlot {
	public Gamer		_player;
	/**
	 * Copy of the name as last loaded or saved; write stores this rather than _player._name, and
	 * resetName restores from it.
	 */
	private String		_userRealName;
	public int			_idxSlot;
	public boolean		_saved;
	public boolean		_1player;
	public boolean		_guest;
	public boolean		_db;


	/**
	 * Byte size of each slot record, used for both loading and saving; the fixed part takes 56
	 * bytes and each trophy 11 more, and all of it must fit.
	 */
	static private final int RMS_MAX = 134;

//------------------------------------------------------------------------------
	public CharacterSlot(int idx) {
		this._player = null;
		this._userRealName = "";
		this._saved = false;
		this._1player = false;
		this._guest = false;
		this._db = false;
		this._idxSlot = idx;
		// _db becomes whether a stored record was found, overriding the false set above; _player
		// is still null here, so read creates a fresh Gamer.
		this._db = load();
		init();
	}

//------------------------------------------------------------------------------
	public void delete() {
		// Each removal has its own try, so one failing removal does not stop the others; the
		// exceptions are dropped.
		try {CONST.deleteRMS("pb2_player"+this._idxSlot);} catch ( Exception s ) {}
		try {CONST.deleteRMS("tournament"+this._idxSlot);} catch ( Exception s ) {}
		try {CONST.deleteRMS("mission"+this._idxSlot);} catch ( Exception s ) {}
		if(this._player!=null&&this._player._auto==1) {	// 오토 플레이어 이름 반환
			byte[] arrNamePool = CONST.loadFromRMS("namePool", 90);
			if(arrNamePool!=null) {
				// Zeroes the pool byte found for this player's name and stores the whole pool
				// again with the same length argument used to load it.
				arrNamePool[GlobalManager.getInstance()._list.getNameIdxfromPool(this._player._name)]=0;
				CONST.saveToRMS("namePool", arrNamePool, 90);
			}
		}
	}

//------------------------------------------------------------------------------
	public void deletePlayer() {
		// Records are removed while _player is still set, so delete can see whether it was an auto
		// player; clearing _player first would skip the name pool update.
		this.delete();
		this._saved	= false;
		this._1player = false;
		this._guest = false;
		this._player = null;
	}

//------------------------------------------------------------------------------
	public int draw(Drawer cDrawer, int posX, int posY, boolean isShowRect,
					boolean bIsLeagueGame) {
		int subPosY = 5;
		// The box is the larger of 120 and getCanvasHW, and leftX and rightX sit half of it either
		// side of getCanvasHW. Example: getCanvasHW 160 gives width 160, leftX 80, rightX 240;
		// getCanvasHW 50 gives width 120, leftX -10, rightX 110.
		int boxWidth = Math.max(cDrawer.getCanvasHW(), 120);
		int boxHeight = 0;

		//png image 에 외곽선 그린다.
		int imageW	= GlobalManager.getInstance().getResourceManager()._imgFace[0].getWidth();
		int imageH	= GlobalManager.getInstance().getResourceManager()._imgFace[0].getHeight();

		int leftX	= cDrawer.getCanvasHW()	-	boxWidth/2;
		int rightX	= cDrawer.getCanvasHW()	+	boxWidth/2;

		// Colors are packed as red<<16 | green<<8 | blue. The filled rectangle reaches 5 pixels
		// past the face and is drawn only with isShowRect; the two outlines at 2 and 1 pixel out
		// are drawn for every slot.
		if(isShowRect)
			cDrawer.drawFillRoundRect(posX-5, posY-5, imageW+9, imageH+9, 255<<16|250<<8|118, 255<<16|255<<8|255);

		cDrawer.drawRoundRect(posX-2, posY-2, imageW+3, imageH+3, 67<<16|49<<8|38);
		cDrawer.drawRoundRect(posX-1, posY-1, imageW+1, imageH+1, 255<<16|255<<8|255);

		// The face and marker appear only for a saved slot that has a player; an empty slot gets
		// just the outlines.
		if(this._saved&&this._player!=null) {
			/* anchor 20: top | left */
			cDrawer.drawImage(GlobalManager.getInstance().getResourceManager()._imgFace[this._player._idxFace], posX, posY, 20);

			if(this._1player||this._guest) {
				int boxColor = 0;

				// If both flags are set, the guest color wins because it is assigned last.
				if(this._1player) boxColor = 255<<16 | 250<<8 | 118;	/* 1P */
				if(this._guest)   boxColor = 255<<16 | 107<<8 | 107;	/* Guest */

//------ 박스 설치
				{
					int rectSize = cDrawer.fontHeight((byte) 2)-2;

					// The marker circle is centred on the face's top-right corner. Example: font
					// height 14 gives size 12, so it starts 6 pixels left of posX+imageW and 6
					// above posY.
					int rectX = posX + imageW - (rectSize>>1);
					int rectY = posY-(rectSize>>1);

					cDrawer.fillArc(rectX, rectY, rectSize, rectSize, boxColor, 36<<16|148<<8|187, true);
				}

//------ 문자열출력
				{
					int stringX = (int)(posX +  imageW);
					int stringY = (int)(posY + 1);

					cDrawer.drawString(MLangHandler.get(349), stringX, stringY, (byte) 2, 3);
				}
			}
		}

		if(isShowRect) {
			if(this._saved&&this._player!=null) {
//----- 꾸미기
				int fontH = cDrawer.fontHeight((byte) 1);

				// The box starts below the face by subPosY plus one and a quarter font heights;
				// each row is three quarters of a font height, and the box holds seven rows plus a
				// 10-pixel margin. Example: font height 16 gives lineH 12 and boxHeight 94.
				int boxY = posY + subPosY + imageH + (fontH+(fontH>>2));
				int lineH = (fontH*3)>>2;
				boxHeight = lineH*7 + 10;// margin;

				{
					/* shrink the line height until the box fits above the bottom bar */
					int playerInfoOffY = GlobalManager.getInstance().getResourceManager()._imgBottomBar.getHeight();
					int remainder = (cDrawer.getCanvasH() - boxY - playerInfoOffY);
					
					// Each pass shrinks a row by one pixel, taking seven off the box, until it
					// fits the space above the bottom bar. Example: remainder 80 with lineH 12
					// (height 94) stops at lineH 10, height 80.
					while (remainder < boxHeight) {
						lineH--;
						boxHeight = lineH*7 + 10;
					}
				}

//******| PLAYER INFO |******//
				int boxCenterX = posX + imageW/2;

				// The title is string 348 followed by the slot number counted from 1.
				cDrawer.drawBox(MLangHandler.get(348)+" "+(_idxSlot+1), 0, boxY, cDrawer.getCanvasW(), boxHeight, boxCenterX);
//------ 이름
				{
					cDrawer.drawString(MLangHandler.get(116), leftX, boxY+lineH, (byte) 1);
					cDrawer.drawString(this._player._name, rightX, boxY+lineH, (byte) 1, 24);
				}

				// offY adds one row when the league license line is shown, pushing the later rows
				// down; rows otherwise sit at successive multiples of lineH below boxY, so with a
				// license the accuracy row lands at six rows down.
				int offY = 0;
//------ 라이센스
				if(bIsLeagueGame) {
					cDrawer.drawString(MLangHandler.get(125), leftX, boxY+lineH+offY+lineH, (byte) 1);
					// The license text is string 130 plus the stored license byte.
					cDrawer.drawString(MLangHandler.get(130+this._player._nLocLicense), rightX, boxY+lineH+offY+lineH, (byte) 1, 24);
					offY+=lineH;
				}

//------ 에버리지
				cDrawer.drawString(MLangHandler.get(127), leftX, boxY+lineH+offY+lineH, (byte) 1);
				cDrawer.drawString(Integer.toString(this._player.getLocAverage()), rightX, boxY+lineH+offY+lineH, (byte) 1, 24);
//------ 파워
				cDrawer.drawString(MLangHandler.get(107), leftX, boxY+lineH+offY+lineH+lineH, (byte) 1);
				cDrawer.drawString(Integer.toString(this._player._power), rightX, boxY+lineH+offY+lineH+lineH, (byte) 1, 24);
//------ 스핀
				cDrawer.drawString(MLangHandler.get(108), leftX, boxY+lineH+offY+lineH+lineH+lineH, (byte) 1);
				cDrawer.drawString(Integer.toString(this._player._spin), rightX, boxY+lineH+offY+lineH+lineH+lineH, (byte) 1, 24);
//------ 어큐러시
				cDrawer.drawString(MLangHandler.get(109), leftX, boxY+lineH+offY+lineH+lineH+lineH+lineH, (byte) 1);
				cDrawer.drawString(Integer.toString(this._player._accuracy), rightX, boxY+lineH+offY+lineH+lineH+lineH+lineH, (byte) 1, 24);
			} else {
				// A slot with nothing saved shows only a centred placeholder string inside the
				// rectangle.
				cDrawer.drawString("- "+MLangHandler.get(350)+" -", cDrawer.getCanvasHW(), cDrawer.getCanvasHH(), (byte) 1, 3);
			}
		}

		// Returns the face's right edge, posX plus the face width, whatever else was drawn.
		return posX + imageW;
	}

//------------------------------------------------------------------------------
	public void init() {
		this._1player = false;
		this._guest = false;
	}

//------------------------------------------------------------------------------
	public boolean	load() {
		byte[] inBuf;
		boolean state;

		// A missing record leaves every field as it is and returns false; a found one is decoded
		// by read.
		if((inBuf = CONST.loadFromRMS("pb2_player"+this._idxSlot, RMS_MAX))!=null) {
			this.read(inBuf);
			state = true;
		} else {
			state = false;
		}
		return state;
	}

//------------------------------------------------------------------------------
	public void read(byte[] inBuf) {
		int offset = 0;
		byte[] tempBuf;

		// The first byte is the saved flag; a zero flag stops decoding and leaves _player
		// untouched.
		if(inBuf!=null) this._saved = inBuf[offset++]!=0;

		if(this._saved) {
			// An existing Gamer is reused, so only the stored fields are overwritten.
			if(this._player==null) this._player = new Gamer();

			this._player._auto = inBuf[offset++];

			// The name is a length byte plus a fixed 8-byte field; only the first strLen bytes
			// form the name, decoded with the default charset that write also uses.
			int strLen = inBuf[offset++];
			tempBuf = new byte[8];
			CONST.memcpy(tempBuf, 0, inBuf, offset, 8); offset+=8;
			this._player._name = new String(tempBuf, 0, strLen);
			this._userRealName = this._player._name;
			
			/* get public information */
			this._player._idxFace = inBuf[offset++];
			this._player._sex = inBuf[offset++];
			this._player._idexMaterial = inBuf[offset++];
			this._player._idxWeight = inBuf[offset++];
			this._player._power = inBuf[offset++];
			this._player._spin = inBuf[offset++];
			this._player._accuracy = inBuf[offset++];
			this._player._leftpoint = inBuf[offset++];

			/* get info */
			this._player._nLocGamescore   = CONST.read32_le(inBuf, offset);	offset+=4;
			this._player._nLocHighscore   = CONST.read64_le(inBuf, offset);	offset+=8;
			this._player._nLocMaxstrikes  = CONST.read32_le(inBuf, offset); offset+=4;
			this._player._nLocLicense     = inBuf[offset++];
			this._player._nLocTotalscore  = CONST.read64_le(inBuf, offset);	offset+=8;
			this._player._nLocPlaycount   = CONST.read32_le(inBuf, offset);	offset+=4;
			this._player._nLocStrikeScore = CONST.read32_le(inBuf, offset);	offset+=4;
			this._player._nLoc9BallScore  = CONST.read32_le(inBuf, offset);	offset+=4;

//------ 트로피
			for(int i=0;i<this._player._trophy.length;i++) {
				this._player._trophy[i]._idxTrophy = inBuf[offset++];

				if(this._player._trophy[i]._idxTrophy!=-1) {
					tempBuf = new byte[10];
					CONST.memcpy(tempBuf, 0, inBuf, offset, 10);
					this._player._trophy[i]._strDate = new String(tempBuf);
				}
				offset+=10;
			}
		}
	}

//------------------------------------------------------------------------------
	public void resetName() {	this._player._name = this._userRealName; }

//------------------------------------------------------------------------------
	public void save() {
		byte[] outBuf = new byte[RMS_MAX];
		// Both branches of write return more than zero for this 134-byte buffer, so the record is
		// stored on every call, marked as saved.
		if(this.write(outBuf, true)>0) CONST.saveToRMS("pb2_player"+this._idxSlot, outBuf, RMS_MAX);
	}

//------------------------------------------------------------------------------
	public void savePlayer(Gamer inPlayer) {
		this._saved	= true;
		this._player = inPlayer;
		// The real-name copy is taken before saving because write stores _userRealName, not
		// _player._name.
		this._userRealName	= this._player._name;
		this.save();
	}

//------------------------------------------------------------------------------
	public int write(byte[] outBuf, boolean saved) {
		int offset=0;
		// _saved follows the argument, and _db is set true even when only zeros are written.
		this._saved = saved;
		this._db = true;

		// A saved slot with no player falls to the else branch and is written as all zeros, which
		// read takes as an unsaved slot.
		if(saved&&this._player!=null) {
//------ 데이터
			{
				outBuf[offset++] = 1;
				outBuf[offset++] = _player._auto;

				// The length byte counts the name's bytes; a name longer than 8 bytes is cut at a
				// character, so that it reads back whole.
				String storedName = this._userRealName;
				while (storedName.getBytes().length > 8) storedName = storedName.substring(0, storedName.length() - 1);
				byte[] nameBytes = storedName.getBytes();
				outBuf[offset++] = (byte)nameBytes.length;
				
				/* name, fixed 8 bytes */
				CONST.memcpy(outBuf, offset, nameBytes, 0, 8); offset+=8;
				
				/* set public information */
				outBuf[offset++] = (byte)this._player._idxFace;
				outBuf[offset++] = (byte)this._player._sex;
				outBuf[offset++] = (byte)this._player._idexMaterial;
				outBuf[offset++] = (byte)this._player._idxWeight;
				outBuf[offset++] = (byte)this._player._power;
				outBuf[offset++] = (byte)this._player._spin;
				outBuf[offset++] = (byte)this._player._accuracy;
				outBuf[offset++] = (byte)this._player._leftpoint;

				/* set info */
				offset+= CONST.write32_le(outBuf, offset, this._player._nLocGamescore);
				offset+= CONST.write64_le(outBuf, offset, this._player._nLocHighscore);
				offset+= CONST.write32_le(outBuf, offset, this._player._nLocMaxstrikes);
				outBuf[offset++] = (byte)this._player._nLocLicense;
				offset+= CONST.write64_le(outBuf, offset, this._player._nLocTotalscore);
				offset+= CONST.write32_le(outBuf, offset, this._player._nLocPlaycount);
				offset+= CONST.write32_le(outBuf, offset, this._player._nLocStrikeScore);
				offset+= CONST.write32_le(outBuf, offset, this._player._nLoc9BallScore);

//------ 트로피
				for(int i=0;i<this._player._trophy.length;i++) {
					// The index is written as one byte, so -1 is stored as 0xFF and reads back as
					// -1 through the signed byte in read.
					outBuf[offset++] = (byte)this._player._trophy[i]._idxTrophy;
					if(this._player._trophy[i]._idxTrophy!=-1) {
						CONST.memcpy(outBuf, offset, this._player._trophy[i]._strDate.getBytes(), 0, 10);
					}
					// The date area is skipped even when no date is written, keeping every trophy
					// at 11 bytes so read's offsets line up.
					offset+=10;
				}
			}
		} else {
			// Zero-fills the whole buffer and reports its full length, so save still stores a full
			// record.
			for(int i=0;i<outBuf.length;i++) outBuf[i]=0;
			offset=outBuf.length;
		}
		return offset;
	}
}
