/*
 * Runs the character-slot screen, where saved characters are picked as players, their history and
 * trophies are viewed, one is deleted, or an empty slot is sent to creation. onShow reads the
 * calling screen and start mode from _GM, resets the flags and counts unsaved slots, which may
 * force the empty-message mode. _mode then picks both the drawMenuBody branch and the
 * Pb2KeyPressed handler. proc turns touch-box hits into key codes routed through keyPressed. The
 * handlers share _select (the highlighted slot), _index (battle players chosen so far) and
 * _idxScreen/_iTrophy (history paging).
 */
package c2ma.android.bowling365.Ads.wxga1;

public class MenuCharacterSheet extends Pb2LayerMenu
{
  private final static byte STATE_HISTORY = 0;
  private final static byte STATE_TROPHY = 1;
  
  /**
   * Values for _beforeScreen, the screen that opened this sheet; keyPressedSelect uses it to
   * choose how a confirmed slot is used.
   */
  public final static byte BATTLEMODE = 0;
  public final static byte TOURNAMENT = 1;
  public final static byte SPECIALGAME = 2;
  public final static byte MSERVER  = 3;
  public final static byte GAMEDATA = 4;
  public final static byte TRAINING = 5;
  
  /**
   * Values for _mode; each one picks a drawing branch in drawMenuBody and a key handler in
   * Pb2KeyPressed.
   */
  public final static byte CHARACTER_EMPTY = 0;
  public final static byte CHARACTER_SELECT = 1;
  public final static byte CHARACTER_DELETE = 2;
  public final static byte CHARACTER_SHOW = 3;
  public final static byte CHARACTER_MATCH = 4;
  
  public byte _mode;
  public byte _beforeScreen = 0;
  /**
   * Players picked in battle selection: 0 none, 1 first player chosen, 2 guest chosen too;
   * drawSelect switches to CHARACTER_MATCH once it reaches 2.
   */
  public short _index = 0;
  /**
   * Passed to each slot's draw call; onShow sets it false for BATTLEMODE and MSERVER.
   */
  public boolean _singleplayer = true;
  public boolean _showStatus = false;
  public boolean _askDelete = false;
  public boolean _deleted = false;
  
  public boolean unSaved = false;
  
  /**
   * History page shown: 0 is drawHistorySingle, 1 is the trophy list; keys 52 and 54 cycle it.
   */
  public byte _idxScreen = 0;
  /**
   * Index of the first of the two trophies shown on the trophy page; moves in steps of 2.
   */
  public int _iTrophy = 0;
  
  public MenuCharacterSheet()
  {

  }
  
  /**
   * Counts slots not yet saved and, as a side effect, calls resetName on every saved slot; onShow
   * tests the count against 3 and 2.
   */
  private int checkSlot()
  {
    int count = 0;

    for(int i=0; i<_GM.getSlotCount(); i++)
    {
      if (_GM.getSlot(i)._saved == false) count++;
      else _GM.getSlot(i).resetName();
    }
    
    return count;
  }
  
  /**
   * Returns the first unsaved slot index, or -1 when all are saved.
   */
  private int getEmptySlot()
  {
    int i;
    
    for (i=0; i<_GM.getSlotCount(); i++) if (_GM.getSlot(i)._saved == false) return i;
    
    return -1;
  }
  
  /**
   * Writes _select as it scans and returns the first saved slot; with none saved it returns the
   * slot count, one past the last index.
   */
  private int getSelect()
  {
     _select = 0;

     for(_select=0;_select<_GM.getSlotCount();_select++)
     {
       if (_GM.getSlot(_select)._saved) return _select;
     }
     return _select;
  }

  private void setBeforeScreen(byte target, byte mode)
  {
    _beforeScreen = target;
    _mode = mode;
    _title = MLangHandler.get(105);
  }

  @Override
  public boolean Pb2KeyPressed(int keyCode)
  {
    // Key -11 is folded into -8 so both reach the handlers' back branches.
    if(keyCode==-11) 
      keyCode  = -8;
    
    switch(_mode)
    {
      case CHARACTER_EMPTY:
        keyPressEmpty(keyCode);
        break;
        
      case CHARACTER_SELECT:
        keyPressedSelect(keyCode);
        break;
        
      case CHARACTER_DELETE:
        keyPressDelete(keyCode);
        break;
        
      case CHARACTER_SHOW:
        keyPressShow(keyCode);
        break;
        
      case CHARACTER_MATCH:
        keyPressMatch(keyCode);
        break;
    }      // switch

    return true;
  }
  
  public void drawMatch(int y)
  {
    y += 10;
          
    final int GAP = 12;
    // drawPlayerInfo returns the height it used, so the guest block starts 12 px below the player
    // block.
    y += drawPlayerInfo(y, _GM._player, true, 1, false);
    y += GAP;
    y += drawPlayerInfo(y, _GM._guest, true, 2, false);

    _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack,    false);
    _cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
  }
  
  @Override
  public void drawMenuBody(int x, int y)
  {
    MCanvas.TBox_InitAll();
    // Content starts one large-font line below the given y.
    final int POS_CONTENT_Y = y + _cDrawer.fontHeight((byte) 1);

    switch(_mode)
    {
      case CHARACTER_EMPTY:
        _cMessageBox.draw(_cDrawer);
        drawMenuTop();
        _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack,    false);
        _cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
        break;

      case CHARACTER_SELECT:
        drawSelect(POS_CONTENT_Y);
        break;

      case CHARACTER_SHOW:
        // CHARACTER_MATCH has the value 4, the same as GAMEDATA, so the delete label shows when
        // opened from game data, which is the only case where keyPressShow opens the delete box.
        if(_beforeScreen == CHARACTER_MATCH)  setButtonStr(MLangHandler.get(155),"",buttonBack);
        else                                  setButtonStr("","",buttonBack);
        
        drawShowHistory(x, POS_CONTENT_Y);
        break;

      case CHARACTER_DELETE:
        _cMessageBox.draw(_cDrawer);
        drawMenuTop();
        _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack,    false);
        _cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
        break;

      case CHARACTER_MATCH:
        setButtonStr(buttonOk,"",buttonBack);
        drawMatch(POS_CONTENT_Y);
        break;
    }       // switch(_mode)
  }
  
  public void drawSelect(int POS_Y)
  {
    // Layout example: canvas 480, face 60 gives BOX_WIDTH 180, BOX_GAP (480-180)>>2 = 75 and
    // startX 240-(180+150)/2 = 75, centring the boxes with their gaps.
    final int BOX_WIDTH = _cResMgr._imgFace[0].getWidth() * 3;
    final int BOX_GAP   = (_cDrawer.getCanvasW() - BOX_WIDTH) >> 2;
    final int startY    = POS_Y;
    int startX  = _cDrawer.getCanvasHW() - ((BOX_WIDTH + (BOX_GAP << 1)) >> 1);

    _cDrawer.drawString(MLangHandler.get(102), _cDrawer.getCanvasHW(), startY, (byte) 1, 3);
    POS_Y += _cDrawer.fontHeight((byte) 1);
    
    for (int i = 0; i < _GM.getSlotCount(); i++)
    {

      // Touch box id equals the slot index, so TBox_GetMenuSelection in proc maps a touch straight
      // to _select.
      MCanvas.TBox_Register(i, startX, POS_Y, _cResMgr._imgFace[0].getWidth(), _cResMgr._imgFace[0].getHeight());
      
      // Slot draw returns the x where its box ended; the gap is added for the next slot.
      startX = _GM.getSlot(i).draw(_cDrawer, startX, POS_Y, (i == _select? true : false), _singleplayer);

      startX += BOX_GAP;
    }

    // After keyPressedBattle has picked both players, the next frame moves to the match
    // confirmation.
    if (_index >= 2)
    {
      CONST.bRedraw = true;
      drawBg();
      _mode = CHARACTER_MATCH;  // GAMER LOAD DATA 나오게 함 
      
    }

    _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false); 
  }

  public void drawShowHistory(int x, int POS_Y)
  {
    final int FONT_HEIGHT = _cDrawer.fontHeight((byte) 1);
    final int FONT_HEIGHT1 = _cDrawer.fontHeight((byte) 0);

    // _select must point at a slot with a player; keyPressedSelect enters this mode only for saved
    // slots.
    Gamer gamer = _GM.getSlot(_select)._player;
    
    switch (_idxScreen)
    {
    case 0:
      drawHistorySingle(gamer, POS_Y, true);
      break;
    case 1:
     
      POS_Y += 10;
      
      // Shifts bind tighter than the comparison, so the width is 3/4 of the canvas with a floor of
      // 160; canvas 240 gives 180.
      final int BOX_WIDTH = _cDrawer.getCanvasW()*3 >> 2 > 160 ? _cDrawer.getCanvasW()*3 >> 2 : 160;
      final int BOX_X = _cDrawer.getCanvasHW() - BOX_WIDTH/2;
      final int VALUE_X = _cDrawer.getCanvasHW() + BOX_WIDTH/2;
      
      POS_Y += 8;
      _cDrawer.drawBox(MLangHandler.get(100), 0, POS_Y, _cDrawer.getCanvasW(), _bottom_y);
      POS_Y += 8;
 
      int idxTrophy = 0;
      idxTrophy = _iTrophy;

      // Two entries per page from _iTrophy; an entry past the array end is skipped but y still
      // advances.
      for (int a = 0; a < 2; a++)
      {
        if (idxTrophy < gamer._trophy.length)
        {
          _cDrawer.drawString((idxTrophy+1) + ". ", BOX_X, POS_Y, (byte) 1, 20);
          _cDrawer.drawImage(_cResMgr._imgTrophy, BOX_X + 14, POS_Y, 20);
          
          if(gamer._trophy[idxTrophy]._idxTrophy != -1)
          {
            byte idxTrophy0 = gamer._trophy[_iTrophy + a]._idxTrophy;
            // Trophy name text ids start at 137 and are offset by the stored trophy index.
            _cDrawer.drawString(MLangHandler.get(idxTrophy0+137), VALUE_X, POS_Y, (byte) 1, 24);
          }
          else
          {
            _cDrawer.drawString("- -", VALUE_X, POS_Y, (byte) 1, 24);
          }

          final int DATE_Y = POS_Y + FONT_HEIGHT1;
          _cDrawer.drawString(MLangHandler.get(101), BOX_X + 14, DATE_Y, (byte) 1, 20);
          if(gamer._trophy[idxTrophy]._idxTrophy != -1)
          {
            _cDrawer.drawString(gamer._trophy[idxTrophy]._strDate, VALUE_X, DATE_Y, (byte) 1, 24);
          }
          else
          {
            _cDrawer.drawString("- -", VALUE_X, DATE_Y, (byte) 1, 24);
          }
          
        }
        POS_Y += FONT_HEIGHT1*3; 
        idxTrophy++;
      }

      int count = 0;
      
      // Counts trophies up to the first unused (-1) entry.
      for (count = 0; count < gamer._trophy.length; count++)
      {  
        if (gamer._trophy[count]._idxTrophy == -1) break;
      }
      
      if(CONST.bSubqcifHandset || CONST.bQcifLandscape) POS_Y -= 5;
      
      // Pages are count/2 rounded up, at least 1: count 5 gives 3 pages; _iTrophy 4 gives page
      // 1+4/2 = 3.
      int pCount = count;
      if ((pCount % 2) == 1) pCount++;
      pCount /= 2;
      
      int pIdx = 1 + _iTrophy/2;
      if(pCount == 0) pCount = 1;
      
      int dotY = POS_Y;
      // Keeps the page indicator at least two font lines above the bottom edge.
      int tempPrevY = _bottom_y - (FONT_HEIGHT << 1);
      if(POS_Y > tempPrevY) dotY = tempPrevY;
      
      _cDrawer.drawString("-  " + pIdx + "/" + pCount + "  -", _cDrawer.getCanvasHW(), dotY, (byte) 1, 17);
      // Up arrow only after the first page, down arrow only before the last.
      _cDrawer.drawArrowUpDown(_cDrawer.getCanvasHW() - 4, dotY - 8, 19, 0xff6b6b, pIdx > 1 ? true : false, pIdx < pCount ? true : false);
      break;
    }

    final int POS_Y_BOTTOM = _bottom_y - FONT_HEIGHT;

    final int WIDTH = (_cDrawer.getCanvasW() * 2) / 3;
    
    // Page label for the two history screens selected by _idxScreen.
    String s1 = (_idxScreen + 1) + " / " + 2 + " " + MLangHandler.get(202);
    final int ARROWX1 = WIDTH;

    _cDrawer.drawString(s1, ARROWX1, POS_Y_BOTTOM, (byte) 1, 17);
    final int SPACE = 16;
    final int ARROW_WIDTH = _cDrawer.strWidth((byte) 1, s1) + SPACE;
    
    _cDrawer.drawArrow(ARROWX1, POS_Y_BOTTOM + (_cDrawer.fontHeight((byte) 1) >> 1) - (_cDrawer.arrowHeight() >> 1), ARROW_WIDTH, 15270494, true);

    _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);

    // delete button
    final int BUTTON_HEIGHT = _cResMgr._imgButton.getHeight();
    final int BUTTON_WIDTH = _cResMgr._imgButton.getWidth();
    // Registered as touch id 30, which proc turns into key 53; that key only opens the delete box
    // when opened from GAMEDATA.
    drawMenuButton(MLangHandler.get(155),  BUTTON_WIDTH  / 2, _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT - (BUTTON_HEIGHT / 2), (byte) 0, false,  30);
    // touch halves for previous/next page
    _cDrawer.TBox_RegisterScreen(4, _cDrawer.getCanvasW() >> 1, true);
    // proc turns ids 4 and 5 into keys 52 and 54, which cycle _idxScreen.
    _cDrawer.TBox_RegisterScreen(5, _cDrawer.getCanvasW() >> 1, false);
  }

  /**
   * Clears both selection flags on every slot and _index so player picking starts over.
   */
  public void initSelect()
  {
    _index = 0;
    for (int i = 0; i < _GM.getSlotCount(); i++)
    {
      _GM.getSlot(i)._1player = false;
      _GM.getSlot(i)._guest = false;
    }
    _mode = CHARACTER_SELECT;
  }

  public void keyPressDelete(int keyCode)
  {
    // The box returns 1 for confirm and 0 for cancel, as keyPressEmpty and the ok/cancel box set
    // in keyPressShow use it.
    byte result = _cMessageBox.keypress(keyCode);
    if(_deleted)
    {
      if (result == 0) { 
    	  _deleted = false; 
    	  _mode = CHARACTER_SELECT;
    	  _title = MLangHandler.get(105);
      }
    }
    else
    {
      if(_askDelete)
      {
        if(result == 1)
        {
          // The slot is deleted and an info box is set, but _deleted is cleared again in this same
          // branch, so control goes straight back to select mode.
          _deleted = true;
          _askDelete = false;
          _GM.getSlot(_select).deletePlayer();
          _cMessageBox.set(this, MLangHandler.get(155), MLangHandler.get(93), (byte) 0, (byte) 0);
          _deleted = false;
          _mode = CHARACTER_SELECT;
          _title = MLangHandler.get(105);
        }
        else if(result == 0)
        {
          // Cancelling returns to the first history page of the same slot.
          _askDelete = false;
          _idxScreen = 0; // 처음 보여줄 화면
          _iTrophy = 0;
          _mode = CHARACTER_SHOW;
          _title = MLangHandler.get(105); 
        }
      }
    }
  }

  public void keyPressEmpty(int keyCode)
  {
    byte result = _cMessageBox.keypress(keyCode);
    
    // The OK soft key confirms whatever the box returned.
    if(keyCode==CONST.KEY_SOFT1_OK)
      result=1;
    
    if (result == 1)
    {
      // Sends creation to the first empty slot; the same target keyPressedCreate uses for an
      // unsaved slot.
      _GM.setIdxSlot((byte) getEmptySlot());
      _GM.naviNext(111);
    }
    else if(result == 0)
    {
      _GM.naviBack();
    }
  }
  
  public void keyPressMatch(int keyCode)
  {
    // OK soft key acts as the confirm key 53; back only restarts player picking.
    if(keyCode == CONST.KEY_SOFT1_OK)
      keyCode = 53;
      
    if(keyCode == 53)
    {
      initSelect();
      _GM.putLayerValue(1);
      _GM.naviNext(112);
    }
    else if(keyCode == -8)
    {
      initSelect();
    }
  }

  public void keyPressShow(int keyCode)
  {
    Gamer gamer = _GM.getSlot(_select)._player;

    // Highest valid trophy index.
    int maxTrophyCount = gamer._trophy.length - 1;
    
    switch (_idxScreen)
    {
    case 0:
      break;
    case 1:
      if (keyCode == 50)
      {
        // Previous page, clamped at 0.
        _iTrophy -= 2;
        if (_iTrophy < 0) _iTrophy = 0;
      }
      else if(keyCode == 56)
      {
        // turn the page only if the next page holds a trophy
        int i_trophy_plus = _iTrophy;

        // From _iTrophy 6 on, the check below tests the current entry; e.g. _iTrophy 2 with 8
        // trophies checks entry 4, and if it is used the page moves to 4.
        if(_iTrophy < 6) i_trophy_plus+=2;      
    
        if(i_trophy_plus <= maxTrophyCount)
        {
          if(gamer._trophy[i_trophy_plus]._idxTrophy != -1)
          {
            _iTrophy += 2;
    
            if (_iTrophy > maxTrophyCount) _iTrophy = maxTrophyCount;
          }
        }
      }
      break;
    }

    if (keyCode == 53)
    {
      // Deletion is offered only when opened from GAMEDATA.
      if(_beforeScreen == GAMEDATA)
      {

        _mode =  CHARACTER_DELETE;
        _askDelete = true;
        _deleted = false;

        _cMessageBox.set(this, MLangHandler.get(155) + " '" + _GM.getSlot(_select)._player._name + "' ", MLangHandler.get(92), (byte) 1, (byte) 0);  //ok/cancel
        _title = MLangHandler.get(155);
      }  
    }
    else if(keyCode == 54)
    {
      // Keys 54 and 52 wrap _idxScreen over 0 and 1; 0 minus 1 gives -1, which wraps to 1.
      _idxScreen++;
      if(_idxScreen > 1) _idxScreen = 0;
    }
    else if(keyCode == 52)
    {
      _idxScreen--;
      if(_idxScreen < 0) _idxScreen = 1;
    }
    else if (keyCode == -8)
    {
        _mode = CHARACTER_SELECT;
    }
  }

  @Override
  public boolean keyPressed(int keyCode)
  {
    // Raw key plus its game action are mapped by getKey into the codes the handlers test.
    int gameAction = MC._cRef.getGameAction(keyCode);
    return Pb2KeyPressed( getKey( gameAction, keyCode ) );
  }

  public void keyPressedBattle(int keyCode)
  {
    if        (keyCode == 52) select(true);
    else if   (keyCode == 54) select(false);
    else if   (keyCode == 53) 
    {
      // Pressing 53 first sets the slot as player 1 with _index 1 and moves to the next eligible
      // slot; a second press sets it as guest with _index 2.
      if (_GM.getSlot(_select)._player != null)
      {
        _GM.setIdxSlot((byte)(-1));
      
        if (_index == 0)
        {
          _index = 1;
          setPlayer((byte) 0, true);
          select(false);
        }
        else if (_index == 1)
        {
          _index = 2;
          setPlayer((byte) 1, true);
        }
      }  // if
    }
    else if (keyCode == -8)
    {
      // With one or two players chosen, back restarts the picking; with none it leaves the screen.
      if(_index == 2) 
      {
        initSelect();
      }
      else if(_index == 1) 
      {
        initSelect();
      }
      else 
        _GM.naviBack();
    }
  }

  public void keyPressedCreate(int keyCode)
  {
    // Up/down keys do nothing here; only left/right, remapped below, reach prekeyPressed, which
    // moves _select within 0 to slot count - 1.
    if(keyCode==50)
      return;
    if(keyCode==56)
      return;
    
    // 위아래 키를 좌우 키로 값 설정  
    if        (keyCode == 52) keyCode = 50;
    else if   (keyCode == 54) keyCode = 56;

    super.prekeyPressed(keyCode, 0 , _GM.getSlotCount()-1);

    if (keyCode == 53)
    {
      // A saved slot opens its history; an unsaved one goes to creation for that slot.
      if (_GM.getSlot(_select)._saved)
      {
        _mode = CHARACTER_SHOW;
        _idxScreen = 0; //첫화면
        _iTrophy = 0;
      }
      else
      {
        if (_GM.getSlot(_select)._saved == false)  // CREATE MODE
        {
          _GM.setIdxSlot((byte) _select);
          _GM.naviNext(111);
        }
      }
    }
    else if(keyCode == -8)
    {
      _GM.naviBack();
    }

  }

  public void keyPressedSelect(int keyCode)
  {
    // Key 48 opens the history of a saved slot from any calling screen.
    if (keyCode == 48 && _GM.getSlot(_select)._player != null && _GM.getSlot(_select)._saved)       // History 버튼
    {
      _mode = CHARACTER_SHOW;
      _idxScreen = 0; //첫화면
      _iTrophy = 0;
    }
    else
    {
      if(_beforeScreen == GAMEDATA)
        keyPressedCreate(keyCode);
      else if(_beforeScreen == BATTLEMODE)
        keyPressedBattle(keyCode);
      else
      {
        if        (keyCode == 52) select(true);
        else if   (keyCode == 54) select(false);

        if (keyCode == 53)
        {
          if (_GM.getSlot(_select)._player != null)
          {
            // Each calling screen stores its own layer value and navigation target after player 1
            // is taken from the slot.
            switch(_beforeScreen)
            {
              case TOURNAMENT:
                selectPlayer1();
                _GM.putLayerValue(0);
                _GM.naviNext(105);
                break;

              case SPECIALGAME:
                selectPlayer1();
                _GM.putLayerValue(1);
                _GM.naviNext(100);
                break;

              case TRAINING:
                selectPlayer1();
                _GM.putLayerValue(1);
                _GM.naviNext(102);
                break;
            } 
          }  // if
        }
        else if (keyCode == -8) 
        {
          if (_beforeScreen == MSERVER)  _GM.naviBack();
          else
            _GM.naviBack();
        }
      }
    }
  }

  @Override
  public void onHide()
  {
  }

  
  @Override
  public void  onShow()
  {
    // Mode and calling screen come from _GM; the flags are reset so no earlier delete dialog
    // carries over.
    setBeforeScreen((byte) _GM.getLayerCharacterSheetBeforScreen(),(byte) _GM.getLayerCharacterSheetMode());
    _askDelete = false;
    _deleted = false;
    _showStatus = false;
    _singleplayer = true;

    switch(_beforeScreen)
    {
      case BATTLEMODE:
      // Both need two players, so slots draw in multiplayer form and picking starts at _index 0.
      case MSERVER: 
        _singleplayer = false;
        initSelect();
        break;
    }

    // Cursor starts on the first saved slot.
    _select = getSelect();

    int count = checkSlot();
    // The empty-message mode replaces whatever mode _GM gave.
    if (count == 3)
    {
      _mode = CHARACTER_EMPTY;
      _cMessageBox.set(this, null, MLangHandler.get(98), (byte) 0, (byte) 1);
      _title = MLangHandler.get(97);
    }

    // battle mode without enough saved characters
    if (_beforeScreen == BATTLEMODE && count == 2 )
    {
      _mode = CHARACTER_EMPTY;
      _cMessageBox.set(this, null, MLangHandler.get(207), (byte) 0, (byte) 1);
      _title = MLangHandler.get(208);
    }

    // Each slot is initialised after the mode and selection are set.
    for(int i = 0; i < _GM._slot.length; i++)
    {
      _GM._slot[i].init();
    }
  }


  @Override
  public void proc()
  {
    super.proc();

    if(_mode == CHARACTER_SELECT)
    {
      // In select mode a touch on a slot box picks it directly.
      _select = (byte) MCanvas.TBox_GetMenuSelection((int) _select, this, true);
    }
    else
    {
      // Other modes turn touch ids 4, 5 and 30 into keys 52, 54 and 53 and route them through
      // keyPressed.
      int key = 0;
      switch(MCanvas.tbox_ref)
      {
        case 4:
          key = 52;
          break;
        case 5:
          key = 54;
          break;
        case 30:
          key = 53;
          break;
     }
     if(key != 0)
        keyPressed(key);
    }
  }

  /**
   * Steps one slot at a time, at most slot-count times, wrapping at both ends; true moves to lower
   * indexes. With _index 0 it stops at a saved slot, with 1 at a saved slot not already player 1;
   * otherwise it makes a full loop and ends where it started.
   */
  public void select(boolean isL2R)
  {
    for(int i=0;i<_GM.getSlotCount();i++)
    {
      if(isL2R)
      {
        _select--;
        if(_select < 0) _select = _GM.getSlotCount() - 1;
      }
      else
      {
        _select++;
        if(_select > _GM.getSlotCount() - 1) _select = 0;
      }

      if (_index == 0)
      {
        if (_GM.getSlot(_select)._saved) break;
      }
      else if (_index == 1)
      {
        if (_GM.getSlot(_select)._saved && _GM.getSlot(_select)._1player == false) break;
      }
    }
  }

  public void selectPlayer1()
  {
    // Player 1 is filled from the highlighted slot, and _GM also records that slot's index.
    _GM.setIdxSlot((byte) _select);
    _GM.setPlayer((byte) 0, _GM.getSlot(_select)._player); 
  }

  /**
   * idx 0 marks the slot as first player and idx 1 as guest; the gamer is handed to _GM only when
   * b is true.
   */
  public void setPlayer(byte idx, boolean b)
  {
    if (idx == 0) _GM.getSlot(_select)._1player = b;
    else if (idx == 1) _GM.getSlot(_select)._guest = b;
    // set gamer
    if (b) _GM.setPlayer(idx, _GM.getSlot(_select)._player);
  }

}
