/*
 * Runs a character creation menu that steps through sheets held in _state: a choice between an
 * automatic and a hand-made player, name entry on an on-screen keyboard, a face grid, skill
 * points, ball material and weight, and a final save. drawMenuBody clears all touch boxes and lets
 * the current sheet's draw method register new ones, then proc reads MCanvas.tbox_ref against
 * those ids. Hardware keys go through keyPressed and Pb2KeyPressed to one handler per sheet. All
 * handlers edit the shared _newPlayer and _select, and setSheetState is the only place that
 * changes _state and resets per-sheet values.
 */
package c2ma.android.bowling365.Ads.qvga1;

public class MenuCharacterCreate extends Pb2LayerMenu {

	public Gamer _newPlayer;
	
	/**
	 * Flipped by the on-screen caps key, touch id 201; while set, letter keys are drawn and
	 * registered 32 lower, so 'a' 97 becomes 65.
	 */
	boolean capsLock;
	
	public final byte SHEET_MAKING = 1;
	public final byte SHEET_NAME = 4;
	public final byte SHEET_FACE = 5;
	public final byte SHEET_SKILL = 6;
	public final byte SHEET_BOWL = 7;
	public final byte SHEET_SAVE = 8;
	/**
	 * Lowest value each stat can be lowered to on the skill sheet, and the first value drawn in
	 * its row; setMinValue puts them back to these numbers.
	 */
	public byte MIN_POWER = 8, MIN_SPIN = 7, MIN_ACCURACY = 7;
	/**
	 * The weight index runs 0 through 6 and wraps both ways, so seven entries of _GM._strWeight
	 * are used.
	 */
	public final byte MAX_BALLWEIGHT = 6;
	
	public byte _state = SHEET_MAKING; 
	
	/**
	 * Picks the confirm layout in drawSave and keyPressedSave; gotoSave and onShow clear it.
	 */
	public boolean _save = false;
	/**
	 * Makes the back key on the save sheet return to the choice sheet, because the automatic path
	 * skipped every sheet in between.
	 */
	public boolean _automaking = false;
	/**
	 * True only while the name sheet is shown; drawName calls CONST.proc(0) on every frame while
	 * it is set.
	 */
	public boolean _edit = false;
	/**
	 * Set when OK is pressed with no name; drawName then shows a prompt with only a back icon
	 * until cancel or new text clears it.
	 */
	public boolean _noname = false;
	/**
	 * Flipped on every drawName call, so the cursor bar changes colour from frame to frame.
	 */
	public boolean _cursor = false;
	/**
	 * Trimmed text being typed; setSheetState sets it back to null on every sheet change.
	 */
	public String _tempname = null;
	
	/**
	 * Recomputed by each drawFace call from the room left under the title.
	 */
	public boolean _need2Pages = true;
	
	
	@Override
	public boolean Pb2KeyPressed(int key) {
		// Code -11 is folded into -8, so both reach the back branches of the handlers below.
		if ( key == -11 )	key = -8;

		// The name sheet has no case because keyPressed sends its keys straight to keyPressedName;
		// every key returns true.
		switch (_state) {
		case SHEET_MAKING:
			
			keyPressedMaking(key);
			break;

		case SHEET_FACE:
			keyPressedFace(key);
			break;
			
		case SHEET_SKILL:
			keyPressedSkill(key);
			
			break;
			
		case SHEET_BOWL:
			keyPressedBowl(key);
			
			break;
			
		case SHEET_SAVE:
			keyPressedSave(key);
			
			break;
		}
		
		
		return true;
	}
	

	public Gamer autoMadePlayer()
	{
		// keyPressedMaking stores the result as _newPlayer and marks it automatic.
		GlobalManager.setRandomOn(true);
		return _GM._list.createPlayer((byte)0, false);
	}
	
	public void drawBowl(final int wx, final int wy)
	{
		// Despite the names, ox is the vertical start of the rows and oy the horizontal centre;
		// material is row 0 and weight row 1, matching _select in keyPressedBowl.
		int ox = _cDrawer.fontHeight((byte) 1) + wy + (CONST.MENU_ITEM_HEIGHT>>1);
		int oy = _cDrawer.getCanvasHW();
		
		_cDrawer.drawString(MLangHandler.get(122), _cDrawer.getCanvasHW(), wy, (byte) 1, 17);
		
		int i;
		for (i=0;i<2;i++)
		{
			drawMenuItem(MLangHandler.get( _strIdx[i+5] ), oy - (_cResMgr._imgButton.getWidth() >> 1) - 10, ox + CONST.MENU_ITEM_HEIGHT * i, false, 24, (byte) 1, false);
		}

		// proc reacts to touch ids 10 and 11 on this sheet, the same numbers passed last to these
		// two buttons.
		drawMenuButton(MLangHandler.get( _newPlayer._idexMaterial + 134 ), oy, ox + CONST.MENU_ITEM_HEIGHT * 0, (byte) 1, false, 10);
		drawMenuButton(_GM._strWeight[_newPlayer._idxWeight], oy, ox + CONST.MENU_ITEM_HEIGHT * 1, (byte) 1, false, 11);
		
		// The material index is added to 209 for the popup body and to 134 for its title, placed
		// just above _bottom_y.
		_cDrawer.setPopup( MLangHandler.get( _newPlayer._idexMaterial + 209 ), _popupWidth, (byte) 1);
		_cDrawer.drawPopup( MLangHandler.get( _newPlayer._idexMaterial + 134 ), _popupX, _bottom_y - _cDrawer.getPopupHeight());
		
		_cDrawer.TBox_RegisterIcon( -2, _cResMgr._imgIconBack, false );
		_cDrawer.TBox_RegisterIcon( -1, _cResMgr._imgIconConfirm, true );
		
	}
	
	/**
	 * Thirty key codes laid out by drawName in three rows of ten; 4, 201, 32 and 1 are drawn as
	 * special keys rather than letters.
	 */
	int[] defaultMap;
	
	public void drawFace(final int wx, final int wy)
	{
		// Cells get a 15-pixel gap, and rows step by h-3, so each row overlaps the gap by 3
		// pixels.
		final int w = _cResMgr._imgFace[ 0 ].getWidth(), faceH = _cResMgr._imgFace[ 0 ].getHeight(), h = faceH + 15, cw = w + 15;
		// Six columns span 6*cw-15 pixels, six faces and five gaps, centred on the canvas.
		int ox = _cDrawer.getCanvasHW()-(( cw*6-15 ) >> 1) ;
		int oy = wy;
		
		_cDrawer.drawString(MLangHandler.get(117), _cDrawer.getCanvasHW(), oy, (byte) 1, 17);
		
		int top = oy + _cDrawer.fontHeight( (byte) 1 );
		
		int canvasH = _cDrawer.getCanvasH() - top - CONST.MENU_BOTTOMBAR_HEIGHT;
		
		// Height of three rows: 3*(h-3) minus 11.
		int desireH = (h-3) * 3 - 15 +4;
		
		if( canvasH < desireH )
		{
			_need2Pages = true;
		}
		else
		{
			_need2Pages = false;
		}
			
		// Centres the grid in the free space; when the grid does not fit the difference is
		// negative and moves it up.
		top += ( canvasH - desireH ) >> 1;
		
		// on the second page the highlight row is counted from the first face of that page
		int sel;
		// Example: _select 10 on a short screen gives sel 10-9 = 1, highlighted at column 1 of row
		// 0, where face 0*6+1+9 = 10 is drawn.
		if( _select > 8 && _need2Pages )
		{
			oy = 9;
			sel = _select - 9;
		}
		else
		{
			oy = 0;
			sel = _select;
		}
		
		// Drawn before the faces, so the faces paint over its middle and only its border shows.
		_cDrawer.drawFillRoundRect( ox - 5 + (sel%6) * cw, top - 5 + (sel/6) * (h-3), w+9, faceH+9, 0xFFFA76, 0xFFFFFF);

		int i, j, idx;
		for (i=0;i<3;i++)
		{
			for (j=0;j<6;j++)
			{
				idx = i*6+j + oy;
				// Cells past the last face stay empty, so the last page can be partly filled.
				if (idx >= CONST.numFaces)
					continue;
				
	        	drawFace(ox + j*cw,top + i * (h-3), idx);
	        	// The face index is the touch id; proc's final branch turns a tap into _select and
	        	// key 53.
	        	MCanvas.TBox_Register(idx, ox + j*cw, top + i * (h-3), cw, h-3);
			}
		}
		
		if( _need2Pages )
			drawScrollBar(top + 10 - 19, _bottom_y - 10 - 2);
		
		CONST.bRedraw = true;	//scroll bar 그리기를 위해 강제 페인트
		_cDrawer.TBox_RegisterIcon( -2, _cResMgr._imgIconBack, false );
	}
	
	public void drawMaking(final int wx, final int wy)
	{
		_cDrawer.drawString(MLangHandler.get(112), _cDrawer.getCanvasHW(), wy, (byte) 0, 17);
		
		// The last arguments 0 and 1 match the _select values keyPressedMaking acts on.
		drawMenuButton(MLangHandler.get( _strIdx[0] ), _cDrawer.getCanvasW() >> 2, _cDrawer.getCanvasHH(), (byte) 0, false, 0);
		drawMenuButton(MLangHandler.get( _strIdx[1] ), _cDrawer.getCanvasHW() + (_cDrawer.getCanvasW() >> 2), _cDrawer.getCanvasHH(), (byte) 0, false, 1);
		_cDrawer.TBox_RegisterIcon( -2, _cResMgr._imgIconBack, false );
	}
	
	@Override
	public void drawMenuBody(final int wx, final int wy) {
		int top = wy + _cDrawer.fontHeight((byte) 1);
		// Clears every touch box before the sheet registers its own, so taps only match boxes of
		// the sheet drawn last.
		MCanvas.TBox_InitAll();
		
		switch (_state) {
		case SHEET_MAKING:
			drawMaking(wx, top);
			break;
			
		case SHEET_NAME:
			drawName(wx, top);
			break;
			
		case SHEET_FACE:
			drawFace(wx, top);
			break;
			
		case SHEET_SKILL:
			drawSkill(wx, top);
			
			break;
			
		case SHEET_BOWL:
			drawBowl(wx, top);
			
			break;
			
		case SHEET_SAVE:
			drawSave(wx, top);
			
			break;
		}
	}
	
	public void drawName(final int wx, final int wy) {
		
		// Field width is half the canvas but at least 150 pixels.
		int cw = _cDrawer.getCanvasHW() > 150 ? _cDrawer.getCanvasHW() : 150;
		
		if (_edit)
			CONST.proc(0);
		
		_cDrawer.drawString(MLangHandler.get(115), _cDrawer.getCanvasHW(), wy, (byte) 1, 17);

		int top = wy + _cDrawer.fontHeight((byte) 1);
		_cDrawer.drawString(MLangHandler.get(116), _cDrawer.getCanvasHW(), top, (byte) 1, 17);
		
		int h = _cDrawer.fontHeight((byte) 1) + 2;
		top += _cDrawer.fontHeight((byte) 1);
		
		int ty = (int)(top + (h>>1) - _cDrawer.fontHalfHeight((byte) 1) + 1);
		
		_cDrawer.drawFillRoundRect(_cDrawer.getCanvasHW() - (cw>>1), top, cw, h, 0xD1BF92, 0xFFFFFF);
		
		// The prompt hides the left button, shows string 115 in the field and returns before the
		// cursor and keyboard are drawn.
		if (_noname) {
			setButtonStr("", "", buttonBack);
			_cDrawer.drawString( MLangHandler.get(115), _cDrawer.getCanvasHW(), ty, (byte) 1, 17);
		
			_cDrawer.TBox_RegisterIcon( -2, _cResMgr._imgIconBack, false );
			return;
		} else {
			setButtonStr(MLangHandler.get(154), "", buttonBack);
		}
			
		
		
		if (_cursor) 
			_cursor = false;
		 else 
			 _cursor = true;
		
		int  linelen = 0;
		
		// The text is centred 6 pixels right of centre and linelen adds 12, so the cursor lands at
		// its right end: a width of 40 spans from HW-14 to HW+26, and the cursor starts at
		// HW+40/2+6 = HW+26.
		if( _tempname != null && _tempname.length()>0)
		{
			_cDrawer.drawString( _tempname, _cDrawer.getCanvasHW()+6, ty, (byte) 1, 17);
			linelen = _cDrawer.strWidth((byte) 1, _tempname );
		
			if (linelen > 0)
			{
				linelen = linelen + 12;
			}
			else
			{
				linelen = - 6;
			}
		}
		
		int csc = 0;
		if (_cursor) {
			csc = 0x000000;			
		} else {
			csc = 0x84E1E7;
		}

		ty += + _cDrawer.fontHeight((byte) 1) - 4;
		_cDrawer.fillRect(_cDrawer.getCanvasHW() + (linelen >> 1), ty, 6, 2, csc);
		
		// The 8 shown here is the same number passed to CONST.initMaxSize in setSheetState.
		_cDrawer.drawString(MLangHandler.get(199) + " 8 " + MLangHandler.get(200), _cDrawer.getCanvasHW(), top + h + 20, (byte) 1, 17);

		// Key size is a tenth of the canvas width, cut to a third of the height left if three rows
		// do not fit: 240 wide gives 24, but with 60 pixels left it becomes 20.
		int keyw = _cDrawer.getCanvasW() / 10, keywm;

		top = top + h + 20 + _cDrawer.fontHeight((byte) 1);
		h = _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT - top;
		
		if (h < keyw*3)
		{
			keyw = (int)(h / 3);
		}
		
		keywm = keyw;
		
		final int oy = (int)(top + ((h - 3*keywm)>>1));
		final int ox = (int)((_cDrawer.getCanvasW() - 10*keywm)>>1);
		
		int i;
		int y = 0;
		int x = 0;
		
		int colours = 0xE9025E;
		_cDrawer.getGraphics().setColor(colours);

		// i%10 picks the column and i/10 the row.
		for (i = 0; i < defaultMap.length; i++) 
		{
			x = (ox) + ((i % 10) * keywm);
			y = (oy) + ((i / 10) * keywm);
			
			int gkey = defaultMap[i];
			
				_cDrawer.getGraphics().drawRect(x, y, keywm - 1, keywm - 1);
							
				switch (defaultMap[i]) 
				{								
					// Code 32 draws a short bar, 4 an arrow outline from seven lines, and 201 the
					// case that pressing it would switch to.
					case 32:
						_cDrawer.getGraphics().fillRect( x + (keywm*3>>3), y + (keywm*3>>2), (keywm>>2), 3 );
						break;
					
					case 1:
						_cDrawer.drawString( "OK", x + (keywm>>1), y + (keywm>>1), (byte) 1, 3);
						break;
					
					case 4:
						final int xi = x + (keywm>>2);
						final int xl = xi + (keywm>>3);
						final int xr = xi + (keywm>>1);
						final int yi = y + (keywm*3>>3);
						final int yl = yi + (keywm>>4);
						final int yl3 = yl + (keywm>>4);
						final int yl4 = yl3 + (keywm>>4);
						final int yl5 = yl4 + (keywm>>4);
						
						_cDrawer.getGraphics().drawLine( xi, yl3, xl, yi);
						_cDrawer.getGraphics().drawLine( xl, yi, xl, yl);
						_cDrawer.getGraphics().drawLine( xl, yl, xr, yl);
						_cDrawer.getGraphics().drawLine( xr, yl, xr, yl4);
						_cDrawer.getGraphics().drawLine( xr, yl4, xl, yl4);
						_cDrawer.getGraphics().drawLine( xl, yl4, xl, yl5);
						_cDrawer.getGraphics().drawLine( xl, yl5, xi, yl3);
						break;
						
					case 201:
						if( capsLock )
							_cDrawer.drawString( "abc", x + (keywm>>1), y + (keywm>>1), (byte) 1, 3);
						else
							_cDrawer.drawString( "ABC", x + (keywm>>1), y + (keywm>>1), (byte) 1, 3);
					
						break;
						
					default:
						// gkey is shifted too, so the registered id is the upper-case code that
						// proc forwards.
						if( capsLock )
							gkey = gkey-32;
						
						_cDrawer.drawString( (char)gkey + "", x + (keywm>>1), y + (keywm>>1), (byte) 1, 3);
						break;
					
				}
				MCanvas.TBox_Register(gkey, x, y, keywm, keywm);
		}
			
		_cDrawer.TBox_RegisterIcon( -2, _cResMgr._imgIconBack, false );
	}
	
	public void drawSave(final int x, final int y)
	{
		// Confirm layout, with strings 95 and 94 on the buttons and message 123 in the middle.
		if (_save)
		{
			setButtonStr(MLangHandler.get(95), "", MLangHandler.get(94));

			_cDrawer.drawString(MLangHandler.get(123), _cDrawer.getCanvasHW(), _cDrawer.getCanvasHH() - 10, (byte) 0, 17);
			
		}
		else
		{
			setButtonStr(MLangHandler.get(157), "", buttonBack);
			//Drawing new character info history
			
			int ty = y;
			
			// Adds 13 pixels of room except on the two small-screen layouts.
			if ( !CONST.bSubqcifHandset && !CONST.bQcifLandscape )
			{
				ty += 13;
			}
			drawHistorySingle(_newPlayer, ty, false);
			
			_cDrawer.TBox_RegisterIcon( -2, _cResMgr._imgIconBack, false);
			_cDrawer.TBox_RegisterIcon( -1, _cResMgr._imgIconConfirm, true );
		}
	}
	
	public void drawScrollBar(int sy, int bh)
	{
		// The thumb is half the track on normal screens, a third on subqcif; step counts pages of
		// 9 faces, or of 6 on subqcif. Example: _select 12 on a normal screen gives step 1 and the
		// thumb at sy+h/2.
		int h = bh - sy - 22;
		if( CONST.bSubqcifHandset ) h = bh - sy - 2;
		
		int y = h >> 1;
		if( CONST.bSubqcifHandset)
			y = h / 3;
		
		int step = _select / (CONST.bSubqcifHandset?6:9);
		
		_cDrawer.fillRect(_cDrawer.getCanvasW() - 6,sy,4,h,0x000000);
		_cDrawer.fillRect(_cDrawer.getCanvasW() - 6 + 1,step * y + sy,2, y -2 ,0xD1BF92 );
	}
	
	public void drawSkill(final int wx, final int wy)    
	{
		_cDrawer.drawString(MLangHandler.get(118), _cDrawer.getCanvasHW(), wy, (byte) 1, 17);
	
		// As in drawBowl, ox is the vertical start and oy the horizontal position of the highest
		// value, four button heights right of centre.
		int ox = _cDrawer.fontHeight((byte) 1) + wy + (CONST.MENU_ITEM_HEIGHT>>1);
		int oy = _cDrawer.getCanvasHW() + CONST.MENU_BUTTON_HEIGHT *4 ;
		
		int i;
		for (i=0;i<3;i++)
		{
			drawMenuItem(MLangHandler.get( _strIdx[i+2] ), _cDrawer.getCanvasHW() - 10, ox + CONST.MENU_BUTTON_HEIGHT * i, false, 24, (byte) 1, false);
		}
		
		drawSkillItem(oy, ox, _newPlayer._power, 0);
		drawSkillItem(oy, ox, _newPlayer._spin, 1);
		drawSkillItem(oy, ox, _newPlayer._accuracy, 2);
		
		// oy is reused as the y of the points message below the three rows.
		oy = ox + CONST.MENU_BUTTON_HEIGHT * 3;
		
		final String leftpointStr = MLangHandler.get(120) + " '" + _newPlayer._leftpoint + "' " + MLangHandler.get(121);
		// Message 119 is shown when no points are left, 120 otherwise.
		if( _newPlayer._leftpoint <= 0 )
		{
			_cDrawer.setStringMultiLine( MLangHandler.get(119) + " '" + _newPlayer._leftpoint + "' " + MLangHandler.get(121), _popupWidth, (byte) 1 );
		}
		else
		{
			_cDrawer.setStringMultiLine( leftpointStr, _popupWidth, (byte) 1 );
		}
		_cDrawer.drawStringMultiLine( _cDrawer.getCanvasHW(), oy, (byte) 1, 17 );
		
		_cDrawer.TBox_RegisterIcon( -2, _cResMgr._imgIconBack, false );
		_cDrawer.TBox_RegisterIcon( -1, _cResMgr._imgIconConfirm, true );
		
	}
	
	public void drawSkillItem(int wx, int wy, byte v, int i) {
		// Only rows 0, 1 and 2 are passed: power, spin and accuracy, each running from 10 down to
		// its MIN_ value.
		int imax = 0, min = 10;
		int th = _cDrawer.fontHalfHeight((byte) 1);
		if (i == 0)
		{
			imax = 10;
			min = MIN_POWER;
		}
		else
		{
			imax = 0;
			min = 0;
		}
		
		if (i == 1)
		{
			imax = 10;
			min = MIN_SPIN;
		}
		if (i == 2)
		{
			imax = 10;
			min = MIN_ACCURACY;
		}
		
		final int isize = _cResMgr._imgButtonSmall.getWidth();
		th = wy  + CONST.MENU_BUTTON_HEIGHT * i;
		
	
		// Values are drawn right to left, one isize apart, and the current value gets the small
		// button image behind it.
		while(imax >= min) {
			
			if (v == imax)
				_cDrawer.drawImage(_cResMgr._imgButtonSmall, wx - (isize >> 1), th - (isize >> 1), 20);
			
			_cDrawer.drawString(imax+"", wx, th, (byte) 1, 3);
			
			// The touch id is i*10+value: power 8-10, spin 17-20 and accuracy 27-30, the ranges
			// proc checks.
			MCanvas.TBox_Register(i * 10 + imax, wx - (isize >> 1), th - (isize >> 1), isize, isize);
			
			wx -= isize;
			imax --;
		}

	}

	/**
	 * Both the automatic and the hand-made path enter the save sheet through this method, in its
	 * plain layout.
	 */
	public void gotoSave()
	{
		_save = false;
		setSheetState(SHEET_SAVE);
	}
	
	@Override
	public boolean keyPressed(int keyCode) 
	{
		boolean ret = false; 
		
		if (_state == SHEET_NAME)
		{
			int action = 0;
			
			// Codes of 48 and up, space (32) and 8 pass unchanged; other codes are replaced by
			// their game action when that is positive, and KEY_CLR is never remapped.
			if( keyCode != CONST.KEY_CLR )
			{
				switch(keyCode)
				{
					default:
						if( keyCode >= 48 || keyCode == 32 || keyCode == 8 )
						{
							action = keyCode;
						}
						else
						{
							action = MC._cRef.getGameAction(keyCode);
							if( action > 0 )
								keyCode = action;
						}
	
						break;
				}
			}
			
			keyPressedName(keyCode);
			ret = true;
		}
		else
		{
		
			// Other sheets get the game action and raw code merged by getKey before the sheet
			// switch.
			int action = MC._cRef.getGameAction(keyCode);
			
			ret = Pb2KeyPressed( getKey(action, keyCode) );
		}
		
			
		
		return ret;
	}
	
	public void keyPressedBowl(int key)
	{
		// The OK soft key acts as 53.
		if (key == CONST.KEY_SOFT1_OK)
			key = 53;
		
		switch(key)
		{
			case 53:
				gotoSave();
				break;
				
			case 50:
			case 56:
				// XOR with 1 toggles between row 0 and row 1.
				_select ^= 1;
				break;
			
			case 54:
				if( _select == 0 )
				{
					// Both direction keys toggle the material between 0 and 1.
					_newPlayer._idexMaterial ^= 1;
				}
				else if( _select == 1 )
				{
					// Weight wraps from 6 to 0 going up and from 0 to 6 going down.
					if (++_newPlayer._idxWeight > MAX_BALLWEIGHT)
						_newPlayer._idxWeight = 0;
				}
				break;
			
			case 52:
				if( _select == 0 )
				{
					_newPlayer._idexMaterial ^= 1;
				}
				else if( _select == 1 )
				{
					if (--_newPlayer._idxWeight < 0)
						_newPlayer._idxWeight = MAX_BALLWEIGHT;
				}
				break;
				
			case -8:
				setSheetState( SHEET_SKILL );
				break;
		}
		
	}
	
	public void keyPressedFace(int key)
	{
		// Keys 50 and 56 move by 3 and 52 and 54 by 1; passing either end wraps to the other end
		// instead of keeping the column, so _select 1 with 50 jumps to the last face.
		if (key == 50)
		{
			_select-=3;
			if (_select < 0)
				_select = CONST.numFaces-1;
		}
		else if (key == 56)
		{
			_select+=3;
			if (_select > CONST.numFaces-1)
				_select = 0;
		}
		else if (key == 52)
		{
			if (--_select < 0)
				_select = CONST.numFaces-1;
		}
		else if (key == 54)
		{
			if (++_select > CONST.numFaces-1)
				_select = 0;
		}
		
		// 48 chooses the face and stays here; 53 chooses it and moves on to the skills.
		if (key == 48)
		{
			_newPlayer._idxFace = (byte)_select;
		}
		else if (key == 53)
		{
			_newPlayer._idxFace = (byte)_select;
			
			setSheetState(SHEET_SKILL);
		}
		else if (key == -8)
		{
			setSheetState(SHEET_NAME);
		}
			
		
	}
	
	public void keyPressedMaking(final int key)
	{
		
		switch(key)
		{
		case -8:
			_GM.naviBack();
			break;
			
		case 53:
			// The automatic path skips the name, face, skill and ball sheets and goes straight to
			// save.
			if (_select == 0)
			{
				_newPlayer = autoMadePlayer();
				_newPlayer._auto = 1;
				_automaking = true;
				gotoSave();
			}
			else if (_select == 1)
			{
				_newPlayer = new Gamer();
				_automaking = false;
				setButtonStr(MLangHandler.get(154), "",  buttonBack);
				setSheetState(SHEET_NAME);
			}
			break;
			
		case 56:
		case 50:
			_select ^= 1;
			break;
			
		default :
			break;
		}
		
	}
	
	public void keyPressedName(final int key) 
	{
	
		if (key == CONST.KEY_SOFT1_OK ) 
		{
			
			// Each accepted name resets the skills through setMinValue, so coming back through the
			// name sheet discards any points spent.
			if (_tempname != null && _tempname.length() > 0) 
			{
			
					_newPlayer._name = _tempname;
					setMinValue();
					
					setSheetState(SHEET_FACE);
					
			}
			else 
			{
				_noname = true;
			}
	
		}
		else if (key == CONST.KEY_SOFT2_CANCEL) 
		{
			
			// The first cancel only closes the empty-name prompt; the next one returns to the
			// choice sheet, which also drops _newPlayer.
			if (_noname) 
			{
				_noname = false;
			} 
			else 
			{
				_tempname = null;
				setSheetState(SHEET_MAKING);
				
			}
	
		}
		else
		{
			
			// The result of CONST.keyPressChar replaces _tempname entirely and is trimmed before
			// use.
			_tempname = CONST.keyPressChar( key, 0 );
			
			if( _tempname != null )
			{
				_tempname = _tempname.trim();
			
				if (_tempname.length() > 0) 
				{
					_noname = false;
				}
			}
		}
	
	}
	
	public void keyPressedSave(int key)
	{
		if (key == CONST.KEY_SOFT1_OK)
			key = 53;
		
		// Both layouts save on 53 in the same way; only the back key differs.
		if (_save)
		{
			switch(key)
			{
			case -8:
				_save = false;
				break;
			case 53:
				_GM.getSlot().savePlayer(_newPlayer);
				
				_GM.setLayerCharacterSheetBeforScreen(_GM.getLayerCharacterSheetBeforScreen(), 1);
				_GM.naviBack();
				break;
			}
		}
		else
		{

			if (key == 53)
			{
				_GM.getSlot().savePlayer(_newPlayer);
				
				_GM.setLayerCharacterSheetBeforScreen(_GM.getLayerCharacterSheetBeforScreen(), 1);
				_GM.naviBack();
			}
			else if (key == -8)
			{
				if (_automaking)
					setSheetState(SHEET_MAKING);
				else
					setSheetState(SHEET_BOWL);
				
			}
		
		}
		
		
	}
	
	public void keyPressedSkill(int key)
	{

		// ovalue becomes 1 only when the stat really changed, so a point moves only then.
		int ovalue= 0;
		
		if (key == CONST.KEY_SOFT1_OK)
			key = 53;
		
		if (key == 53)
		{
			setSheetState(SHEET_BOWL);
		}
		else
		{
			switch(key)
			{

			case 50:
				if (--_select < 0)
					_select = 2;
				
				break;
				
			case 56:
				if (++_select > 2)
					_select = 0;
				
				break;
				
			}
			
			if (key == 52)
			{
				
				// Lowering works only below 5 points left, so at full points there is nothing to
				// refund. Example: power 9 with 4 left becomes 8 with 5; at power 8 the value is
				// clamped and nothing is refunded.
				if( _newPlayer._leftpoint >= 0 && _newPlayer._leftpoint < 5 )
				{	
					if (_select == 0)
					{
						ovalue = 0;
						if (--_newPlayer._power < (byte)MIN_POWER)
						{
							_newPlayer._power = (byte)MIN_POWER;
							ovalue = 0;
						}
						else
						{
							ovalue = 1;
						}
					}
					else if (_select == 1)
					{
						ovalue = 0;
						if (--_newPlayer._spin < (byte)MIN_SPIN)
						{
							_newPlayer._spin = (byte)MIN_SPIN;
							ovalue = 0;
						}
						else
						{
							ovalue = 1;
						}
					}
					else if (_select == 2)
					{
						ovalue = 0;
						if (--_newPlayer._accuracy < (byte)MIN_ACCURACY)
						{
							_newPlayer._accuracy = (byte)MIN_ACCURACY;
							ovalue = 0;
						}
						else
						{
							ovalue = 1;
						}
					}
					else
					{
						ovalue = 1;
					}

					if (ovalue == 1)
					{
						if( _newPlayer._leftpoint < 5 )
							_newPlayer._leftpoint++;
					}
				}
			}
			else if (key == 54)
			{

				
				// Raising needs a point left and stops at 10 without spending. Example: power 8
				// with 5 left becomes 9 with 4.
				if( _newPlayer._leftpoint > 0 && _newPlayer._leftpoint <= 5 )
				{
					if (_select == 0)
					{
						if (++_newPlayer._power > (byte)10)
						{
							_newPlayer._power = (byte)10;
						}
						else
						{
							ovalue = 1;
						}
					}
					else if (_select == 1)
					{
						if (++_newPlayer._spin > (byte)10)
						{
							_newPlayer._spin = (byte)10;
						}
						else
						{
							ovalue = 1;
						}
					}
					else if (_select == 2)
					{
						if (++_newPlayer._accuracy > (byte)10)
						{
							_newPlayer._accuracy = (byte)10;
						}
						else
						{
							ovalue = 1;
						}
					}
					else
					{
						ovalue = 1;
					}

					if (ovalue == 1)
					{
						_newPlayer._leftpoint--;
						
						
					}
				}
				
				
				
			}
			else if (key == -8)
			{
				setSheetState(SHEET_FACE);
			}

		}
		
	
	}

	@Override
	public void onHide()
	{
		
	}
	
	
	@Override
	public void onShow() {
		
		// Each show starts at the choice sheet with nothing selected.
		_select = 0;
		_save = false;
		_automaking = false;
		
		_title = MLangHandler.get(106);
		setSheetState(SHEET_MAKING);
	}
	
	@Override
	public void proc()
	{
		super.proc();
		
		if( _state == SHEET_SKILL )
		{
			int val1 = 0;
			// Tapping a value sets the stat directly and moves the difference in points, with any
			// gain capped at what is left. Spin 7 with 2 left, tapping 20: val1 3 is more than 2,
			// so spin 9 with 0 left. Power 10 with 3 left, tapping 8: val1 -2, so power 8 with 5
			// left.
			if( MCanvas.tbox_ref >= 8 && MCanvas.tbox_ref <= 10 )
			{
				val1 = MCanvas.tbox_ref - _newPlayer._power;
				if( val1 > _newPlayer._leftpoint )
				{
					_newPlayer._power += _newPlayer._leftpoint;
					_newPlayer._leftpoint = 0;
				}
				else
				{
					_newPlayer._power += val1;
					_newPlayer._leftpoint -= val1;
				}

			}
			else if ( MCanvas.tbox_ref >= 17 && MCanvas.tbox_ref <= 20 )
			{
				val1 = MCanvas.tbox_ref - 10 - _newPlayer._spin;
				
				if( val1 > _newPlayer._leftpoint )
				{
					_newPlayer._spin += _newPlayer._leftpoint;
					_newPlayer._leftpoint = 0;
				}
				else
				{
					_newPlayer._spin += val1;
					_newPlayer._leftpoint -= val1;
				}
				
			}
			else if ( MCanvas.tbox_ref >= 27 && MCanvas.tbox_ref <= 30 )
			{
				val1 = MCanvas.tbox_ref - 20 - _newPlayer._accuracy;
				
				if( val1 > _newPlayer._leftpoint )
				{
					_newPlayer._accuracy += _newPlayer._leftpoint;
					_newPlayer._leftpoint = 0;
				}
				else
				{
					_newPlayer._accuracy += val1;
					_newPlayer._leftpoint -= val1;
				}
				
			}

		}
		
		else if( _state == SHEET_BOWL )
		{
			switch( MCanvas.tbox_ref )
			{
			// Id 10 toggles the material; id 11 only steps the weight forward, wrapping after 6.
			case 10:
				_newPlayer._idexMaterial ^= 1; break;
			case 11:
				if (++_newPlayer._idxWeight > MAX_BALLWEIGHT)
					_newPlayer._idxWeight = 0;
				break;
			}
		}
		else if( _state == SHEET_NAME )
		{
			switch( MCanvas.tbox_ref )
			{
			// The OK key box forwards the soft OK code, so keyPressedName checks the name as it
			// does for the hardware key.
			case 1 :
				keyPressed(CONST.KEY_SOFT1_OK);
				break;
			// capital letters toggle
			case 201:
				capsLock = !capsLock ? true : false;
				break;
				
			// The arrow key box forwards code 2 through keyPressed.
			case 4:
				keyPressed(2);
				break;
				
			default:
				// Only space and letters of either case are forwarded as key codes.
				if( MCanvas.tbox_ref == 32 || (MCanvas.tbox_ref >= 97 && MCanvas.tbox_ref <= 122 ) || ( MCanvas.tbox_ref >= 65 && MCanvas.tbox_ref <= 90 ) )
				{
					keyPressed( MCanvas.tbox_ref );
				}
				break;				
			}
		}
		else if( MCanvas.tbox_ref != -10) // click other thing
		{
			// On the remaining sheets (choice, face and save) the tapped id becomes _select and
			// key 53 is sent as if it had been confirmed.
			_select = (byte)( MCanvas.tbox_ref );
			keyPressed(53);
		}
	}
	
	/**
	 * Sets the three minimums, puts each stat at its minimum and gives 5 points to spend.
	 */
	public void setMinValue()
	{
		MIN_POWER = 8;
		MIN_SPIN = 7;
		MIN_ACCURACY = 7;
		_newPlayer._power = (byte)MIN_POWER;
		_newPlayer._spin = (byte)MIN_SPIN;
		_newPlayer._accuracy = (byte)MIN_ACCURACY;
		_newPlayer._leftpoint = 5;
		
	}
	
	public void setSheetState( byte state ) {
		// _select goes back to 0 on every change, so returning to a sheet does not keep its old
		// row.
		_select = 0;
		_state = state;
		
		_edit = false;
		
		setButtonStr(MLangHandler.get(154), "",  buttonBack);
		
		if (_state == SHEET_MAKING) {
			_newPlayer = null;
		} else if (_state == SHEET_NAME) {
			_noname = false;

			_edit = true;
		}
		
		// Cleared on every change, so the name has to be typed again when the name sheet comes
		// back.
		_tempname = null;

		CONST.initChar(1);
		CONST.initMaxSize(0, 8);
		MCanvas.TBox_InitAll();
		
	}
	
	public MenuCharacterCreate() {
		
		defaultMap = new int[] { 113, // q
				119, // w
				101, // e
				114, // r
				116, // t
				121, // y
				117, // u
				105, // i
				111, // o
				112, // p
				97, // a
				115, // s
				100, // d
				102, // f
				103, // g
				104, // h
				106, // j
				107, // k
				108, // l
				4,
				
				201, // 캡스락토글
			
				122, // z
				120, // x
				99, // c
				118, // v
				98, // b
				110, // n
				109, // m
				
				32,  // space
				1, //OK
			};
		
		// Entries 0-1 label the choice buttons, 2-4 the skill rows and 5-6 the ball rows.
		_strIdx = new int[] { 
			113, 114, 107, 108, 109, 110, 111
		};

	}

}
