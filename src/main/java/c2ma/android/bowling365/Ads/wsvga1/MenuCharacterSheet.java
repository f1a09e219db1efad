/*
 * Runs the character-slot screen that several menus open: it lists slots, lets the user pick one
 * or two players, shows a slot's history and trophies, and asks before deleting. onShow reads the
 * calling screen and the starting mode from _GM. Every later key, touch and draw call branches on
 * _mode, so a key handler changes _mode and the next drawMenuBody renders the new state. proc
 * turns the touch regions registered while drawing into the key codes that keyPressed handles, so
 * a region must be drawn before a tap on it can act. The slot flags _1player and _guest hold the
 * battle picks between frames.
 */
package c2ma.android.bowling365.Ads.wsvga1;

public class MenuCharacterSheet extends Pb2LayerMenu {
   /**
    * Values for _beforeScreen, naming the screen that opened this menu; onShow, drawing and the
    * key handlers branch on them.
    */
   public static final byte TOURNAMENT = 1;
   public static final byte SPECIALGAME = 2;
   public static final byte MSERVER = 3;
   public static final byte GAMEDATA = 4;
   public static final byte BATTLEMODE = 0;
   public static final byte TRAINING = 5;
   public byte _beforeScreen = 0;
   /**
    * Number of players picked so far in battle mode: 0, then 1 after player one, then 2 after the
    * guest. drawSelect switches to the match screen once it reaches 2.
    */
   public short _index = 0;
   /**
    * Current screen state, one of the CHARACTER_ values; it chooses both the key handler and the
    * drawing branch.
    */
   public byte _mode;
   public static final byte CHARACTER_EMPTY = 0;
   public static final byte CHARACTER_SELECT = 1;
   public static final byte CHARACTER_DELETE = 2;
   public static final byte CHARACTER_SHOW = 3;
   public static final byte CHARACTER_MATCH = 4;
   /**
    * Values of _idxScreen: the history page and the trophy page.
    */
   private static final byte STATE_HISTORY = 0;
   private static final byte STATE_TROPHY = 1;
   public boolean _singleplayer = true;
   public boolean _showStatus = false;
   public boolean _askDelete = false;
   public boolean _deleted = false;
   public boolean unSaved = false;
   public byte _idxScreen = 0;
   /**
    * Index of the first trophy on the current trophy page, stepped by two.
    */
   public int _iTrophy = 0;

   /**
    * Counts the slots that are not saved and, as a side effect, resets the name of every saved
    * slot.
    */
   private int checkSlot() {
      int emptyCount = 0;

      for(int i = 0; i < _GM.getSlotCount(); ++i) {
         if (!_GM.getSlot(i)._saved) {
            ++emptyCount;
         } else {
            _GM.getSlot(i).resetName();
         }
      }

      return emptyCount;
   }

   /**
    * Returns the index of the first unsaved slot, or -1 when every slot is saved.
    */
   private int getEmptySlot() {
      byte slot = -1;

      for(int i = 0; i < _GM.getSlotCount(); ++i) {
         if (!_GM.getSlot(i)._saved) {
            slot = (byte)i;
            break;
         }
      }

      return slot;
   }

   /**
    * Leaves _select on the first saved slot and returns it. When no slot is saved, both end up
    * equal to the slot count, one past the last valid index.
    */
   private int getSelect() {
      this._select = 0;

      while(this._select < _GM.getSlotCount()) {
         if (_GM.getSlot(this._select)._saved) {
            return this._select;
         }

         ++this._select;
      }

      return this._select;
   }

   private void setBeforeScreen(byte beforeScreen, byte mode) {
      this._beforeScreen = beforeScreen;
      this._mode = mode;
      // The title is reset to the default here; onShow may replace it below for the empty-slot
      // prompts.
      _title = MLangHandler.get(105);
   }

   @Override
   public void onHide() {
   }

   @Override
   public void onShow() {
      this.setBeforeScreen((byte)_GM.getLayerCharacterSheetBeforScreen(), (byte)_GM.getLayerCharacterSheetMode());
      // Clearing these flags stops a prompt or a delete from an earlier visit carrying over into
      // this one.
      this._askDelete = false;
      this._deleted = false;
      this._showStatus = false;
      this._singleplayer = true;
      // No break: the battle and server screens first reset the picks and enter select mode, then
      // fall through into the slot check that every source screen runs.
      switch(this._beforeScreen) {
      case 0:
      case 3:
         this._singleplayer = false;
         this.initSelect();
      default:
         this._select = this.getSelect();
         int emptyCount = this.checkSlot();
         // With three unsaved slots, the screen swaps the list for the empty prompt.
         if (emptyCount == 3) {
            this._mode = 0;
            _cMessageBox.set(this, (String)null, MLangHandler.get(98), (byte)0, (byte)1);
            _title = MLangHandler.get(97);
         }

         // From battle mode, two unsaved slots also trigger the empty prompt, with a different
         // message and title.
         if (this._beforeScreen == 0 && emptyCount == 2) {
            this._mode = 0;
            _cMessageBox.set(this, (String)null, MLangHandler.get(207), (byte)0, (byte)1);
            _title = MLangHandler.get(208);
         }

         // init runs on every slot in the array, after the counts are taken.
         for(int i = 0; i < _GM._slot.length; ++i) {
            _GM._slot[i].init();
         }

      }
   }

   @Override
   public void proc() {
      super.proc();
      if (this._mode == 1) {
         // In select mode, a tap on a slot region registered by drawSelect sets _select directly.
         this._select = (byte)MCanvas.TBox_GetMenuSelection(this._select, this, true);
      } else {
         // Other modes turn touch regions into keys: region 4 (left half) becomes 52, region 5
         // (right half) becomes 54, and region 30 (the button drawn in show mode) becomes 53.
         switch(MCanvas.tbox_ref) {
         case 4:
            this.keyPressed(52);
            break;
         case 5:
            this.keyPressed(54);
            break;
         case 30:
            this.keyPressed(53);
         }
      }

   }

   @Override
   public boolean keyPressed(int keyCode) {
      return this.Pb2KeyPressed(this.getKey(MC._cRef.getGameAction(keyCode), keyCode));
   }

   @Override
   public boolean Pb2KeyPressed(int key) {
      // -11 is folded into -8 so that both reach the back branches of the handlers.
      if (key == -11) {
         key = -8;
      }

      switch(this._mode) {
      case 0:
         this.keyPressEmpty(key);
         break;
      case 1:
         this.keyPressedSelect(key);
         break;
      case 2:
         this.keyPressDelete(key);
         break;
      case 3:
         this.keyPressShow(key);
         break;
      case 4:
         this.keyPressMatch(key);
      }

      // The key is always reported as consumed.
      return true;
   }

   public void drawMatch(int y) {
      y += 10;
      // drawPlayerInfo returns the height it used, so the guest block starts 12 pixels below the
      // player block.
      y += this.drawPlayerInfo(y, _GM._player, true, 1, false);
      y += 12;
      this.drawPlayerInfo(y, _GM._guest, true, 2, false);
      _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
      _cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
   }

   @Override
   public void drawMenuBody(int x, int y) {
      // Touch regions are cleared at the start of every frame and rebuilt by the branch below, so
      // only controls drawn in this frame can be tapped.
      MCanvas.TBox_InitAll();
      y += _cDrawer.fontHeight((byte)1);
      switch(this._mode) {
      case 0:
         _cMessageBox.draw(_cDrawer);
         this.drawMenuTop();
         _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
         _cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
         break;
      case 1:
         this.drawSelect(y);
         break;
      case 2:
         _cMessageBox.draw(_cDrawer);
         this.drawMenuTop();
         _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
         _cDrawer.TBox_RegisterIcon(-1, _cResMgr._imgIconConfirm, true);
         break;
      case 3:
         // Only from the game-data screen does show mode get the labelled action, which matches
         // keyPressShow, where 53 opens the delete prompt only in that case.
         if (this._beforeScreen == 4) {
            this.setButtonStr(MLangHandler.get(155), "", this.buttonBack);
         } else {
            this.setButtonStr("", "", this.buttonBack);
         }

         this.drawShowHistory(x, y);
         break;
      case 4:
         this.setButtonStr(this.buttonOk, "", this.buttonBack);
         this.drawMatch(y);
      }

   }

   public void drawSelect(int y) {
      int faceWidth = _cResMgr._imgFace[0].getWidth();
      int shift = 2;
      // Gap is a quarter of the width left over after three faces, and slotX centres three faces
      // with two gaps. Example: canvas 480 and face 100 give gap (480-300)>>2 = 45 and slotX
      // 240-((300+90)>>1) = 45.
      int gap = (_cDrawer.getCanvasW() - faceWidth * 3 >> shift) + 0;
      int slotX = _cDrawer.getCanvasHW() - (faceWidth * 3 + (gap << 1) >> 1);
      _cDrawer.drawString(MLangHandler.get(102), _cDrawer.getCanvasHW(), y, (byte)1, 3);
      y += _cDrawer.fontHeight((byte)1);

      for(int i = 0; i < _GM.getSlotCount(); ++i) {
         // Each face is registered as touch region i, which proc reads in select mode.
         MCanvas.TBox_Register(i, slotX, y, _cResMgr._imgFace[0].getWidth(), _cResMgr._imgFace[0].getHeight());
         int slotRight = _GM.getSlot(i).draw(_cDrawer, slotX, y, i == this._select, this._singleplayer);
         // The slot's draw returns its right edge, so the next face starts one gap further on.
         slotX = gap + slotRight;
      }

      // Once battle mode has both players, the draw pass itself switches to the match screen and
      // forces a redraw with the background.
      if (this._index >= 2) {
         CONST.bRedraw = true;
         this.drawBg();
         this._mode = 4;
      }

      _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
   }

   public void drawShowHistory(int x, int y) {
      // Both pages show the slot under _select.
      Gamer gamer = _GM.getSlot(this._select)._player;
      switch(this._idxScreen) {
      case 0:
         this.drawHistorySingle(gamer, y, true);
         break;
      case 1:
         y += 10;
         int boxWidth;
         // The box is three quarters of the canvas width but at least 160: a 200-wide canvas gives
         // 150, which rises to 160, while 320 gives 240.
         if (_cDrawer.getCanvasW() * 3 >> 2 > 160) {
            boxWidth = _cDrawer.getCanvasW() * 3 >> 2;
         } else {
            boxWidth = 160;
         }

         int leftX = _cDrawer.getCanvasHW() - boxWidth / 2;
         y += 8;
         _cDrawer.drawBox(MLangHandler.get(100), 0, y, _cDrawer.getCanvasW(), _bottom_y);
         y += 8;
         int trophyIdx = this._iTrophy;

         // two trophies per page
         for(int row = 0; row < 2; ++row) {
            // Rows past the end of the array are left blank but still move y down.
            if (trophyIdx < gamer._trophy.length) {
               _cDrawer.drawString("" + (trophyIdx + 1) + ". ", leftX, y, (byte)1, 20);
               String dateLabel = MLangHandler.get(101);
               int iconX = leftX + 14;
               _cDrawer.drawImage(_cResMgr._imgTrophy, iconX, y, 20);
               int rightX = _cDrawer.getCanvasHW() + boxWidth / 2;
               // An _idxTrophy of -1 marks an empty entry, drawn as dashes; otherwise the trophy
               // type is added to text id 137.
               if (gamer._trophy[trophyIdx]._idxTrophy != -1) {
                  byte trophyType = gamer._trophy[this._iTrophy + row]._idxTrophy;
                  _cDrawer.drawString(MLangHandler.get(trophyType + 137), rightX, y, (byte)1, 24);
               } else {
                  _cDrawer.drawString("- -", rightX, y, (byte)1, 24);
               }

               int dateY = y + _cDrawer.fontHeight((byte)0);
               _cDrawer.drawString(dateLabel, iconX, dateY, (byte)1, 20);
               if (gamer._trophy[trophyIdx]._idxTrophy != -1) {
                  _cDrawer.drawString(gamer._trophy[trophyIdx]._strDate, rightX, dateY, (byte)1, 24);
               } else {
                  _cDrawer.drawString("- -", rightX, dateY, (byte)1, 24);
               }
            }

            y += _cDrawer.fontHeight((byte)0) * 3;
            ++trophyIdx;
         }

         int trophyCount = 0;

         // Only the leading run of filled entries is counted; the first -1 ends the count.
         for(trophyIdx = 0; trophyIdx < gamer._trophy.length && gamer._trophy[trophyIdx]._idxTrophy != -1; ++trophyIdx) {
            ++trophyCount;
         }

         if (CONST.bSubqcifHandset || CONST.bQcifLandscape) {
            y -= 5;
         }

         // Pages are the count rounded up to even and halved, with at least 1. Example: 5 trophies
         // round to 6, giving 3 pages, and _iTrophy 4 shows page 3 of 3.
         int rounded = trophyCount % 2 == 1 ? trophyCount + 1 : trophyCount;
         int pages = rounded / 2;
         int page = this._iTrophy / 2 + 1;
         int pageCount = pages == 0 ? 1 : pages;
         // Keeps the page indicator at least two lines above the bottom edge.
         int maxY = this._bottom_y - (_cDrawer.fontHeight((byte)1) << 1);
         if (y > maxY) {
            y = maxY;
         }

         _cDrawer.drawString("-  " + page + "/" + pageCount + "  -", _cDrawer.getCanvasHW(), y, (byte)1, 17);
         // The up arrow shows only when an earlier page exists, and the down arrow only when a
         // later one does.
         _cDrawer.drawArrowUpDown(_cDrawer.getCanvasHW() - 4, y - 8, 19, 16739179, page > 1, page < pageCount);
      }

      // Footer shared by both pages: page label, arrow, back icon, action button and the two
      // half-screen touch regions.
      int fontHeight = _cDrawer.fontHeight((byte)1);
      int labelX = (_cDrawer.getCanvasW() << 1) / 3;
      String pageLabel = "" + (this._idxScreen + 1) + " / 2 " + MLangHandler.get(202);
      _cDrawer.drawString(pageLabel, labelX, this._bottom_y - fontHeight, (byte)1, 17);
      int arrowWidth = _cDrawer.strWidth((byte)1, pageLabel) + 16;
      int arrowY = this._bottom_y - fontHeight + (_cDrawer.fontHeight((byte)1) >> 1) - (_cDrawer.arrowHeight() >> 1);
      _cDrawer.drawArrow(labelX, arrowY, arrowWidth, 15270494, true);
      _cDrawer.TBox_RegisterIcon(-2, _cResMgr._imgIconBack, false);
      // Registered as region 30, which proc turns into key 53.
      this.drawMenuButton(MLangHandler.get(155), _cResMgr._imgButton.getWidth() >> 1, _cDrawer.getCanvasH() - CONST.MENU_BOTTOMBAR_HEIGHT - (_cResMgr._imgButton.getHeight() >> 1), (byte)0, false, 30);
      // The left and right halves become keys 52 and 54 in proc, which flip between the two pages.
      _cDrawer.TBox_RegisterScreen(4, _cDrawer.getCanvasW() >> 1, true);
      _cDrawer.TBox_RegisterScreen(5, _cDrawer.getCanvasW() >> 1, false);
   }

   /**
    * Clears both battle picks on every slot and returns to select mode; callers use it both to
    * start picking and to cancel a pick.
    */
   public void initSelect() {
      this._index = 0;

      for(int i = 0; i < _GM.getSlotCount(); ++i) {
         _GM.getSlot(i)._1player = false;
         _GM.getSlot(i)._guest = false;
      }

      this._mode = 1;
   }

   /**
    * Handles the delete prompt opened by keyPressShow; answer 1 confirms and 0 cancels.
    */
   public void keyPressDelete(int key) {
      byte answer = _cMessageBox.keypress(key);
      if (this._deleted) {
         if (answer == 0) {
            this._deleted = false;
            this._mode = 1;
            _title = MLangHandler.get(105);
         }
      } else if (this._askDelete) {
         // On confirm, the slot's player is deleted, a notice box is set, and the screen goes
         // straight back to select mode.
         if (answer == 1) {
            this._deleted = true;
            this._askDelete = false;
            _GM.getSlot(this._select).deletePlayer();
            _cMessageBox.set(this, MLangHandler.get(155), MLangHandler.get(93), (byte)0, (byte)0);
            this._deleted = false;
            this._mode = 1;
            _title = MLangHandler.get(105);
         } else if (answer == 0) {
            this._askDelete = false;
            this._idxScreen = 0;
            this._iTrophy = 0;
            this._mode = 3;
            _title = MLangHandler.get(105);
         }
      }

   }

   /**
    * Answer 1, or the soft OK key, opens screen 111 for the first unsaved slot; answer 0 goes
    * back.
    */
   public void keyPressEmpty(int key) {
      byte answer = _cMessageBox.keypress(key);
      if (key == CONST.KEY_SOFT1_OK) {
         answer = 1;
      }

      if (answer == 1) {
         // onShow enters this mode only when some slot is unsaved, so getEmptySlot finds one here.
         _GM.setIdxSlot((byte)this.getEmptySlot());
         _GM.naviNext(111);
      } else if (answer == 0) {
         _GM.naviBack();
      }

   }

   /**
    * Confirm clears the picks, stores layer value 1 and opens screen 112; back clears the picks
    * and returns to select mode.
    */
   public void keyPressMatch(int key) {
      if (key == CONST.KEY_SOFT1_OK) {
         key = 53;
      }

      if (key == 53) {
         this.initSelect();
         _GM.putLayerValue(1);
         _GM.naviNext(112);
      } else if (key == -8) {
         this.initSelect();
      }

   }

   public void keyPressShow(int key) {
      Gamer gamer = _GM.getSlot(this._select)._player;
      int lastTrophy = gamer._trophy.length - 1;
      if (this._idxScreen == 1) {
         // 50 pages back by two, never below zero.
         if (key == 50) {
            this._iTrophy -= 2;
            if (this._iTrophy < 0) {
               this._iTrophy = 0;
            }
         } else if (key == 56) {
            // Paging forward needs the first trophy of the next page to exist and be filled, and
            // from index 6 on nextTrophy stays equal to _iTrophy. Example: _iTrophy 2 with
            // trophy[4] filled moves to 4; the result is then capped at lastTrophy.
            int nextTrophy = this._iTrophy < 6 ? this._iTrophy + 2 : this._iTrophy;
            if (nextTrophy <= lastTrophy && gamer._trophy[nextTrophy]._idxTrophy != -1) {
               this._iTrophy += 2;
               if (this._iTrophy > lastTrophy) {
                  this._iTrophy = lastTrophy;
               }
            }
         }
      }

      // 53 opens the delete prompt, but only when this menu was opened from the game-data screen.
      if (key == 53) {
         if (this._beforeScreen == 4) {
            this._mode = 2;
            this._askDelete = true;
            this._deleted = false;
            _cMessageBox.set(this, MLangHandler.get(155) + " '" + _GM.getSlot(this._select)._player._name + "' ", MLangHandler.get(92), (byte)1, (byte)0);
            _title = MLangHandler.get(155);
         }
      } else if (key == 54) {
         // 54 and 52 cycle _idxScreen between 0 and 1, wrapping at both ends.
         ++this._idxScreen;
         if (this._idxScreen > 1) {
            this._idxScreen = 0;
         }
      } else if (key == 52) {
         --this._idxScreen;
         if (this._idxScreen < 0) {
            this._idxScreen = 1;
         }
      } else if (key == -8) {
         this._mode = 1;
      }

   }

   /**
    * The first confirm marks the slot as player one and moves on; the second marks the guest,
    * after which drawSelect switches to the match screen.
    */
   public void keyPressedBattle(int key) {
      if (key == 52) {
         this.select(true);
      } else if (key == 54) {
         this.select(false);
      } else if (key == 53) {
         if (_GM.getSlot(this._select)._player != null) {
            _GM.setIdxSlot((byte)-1);
            if (this._index == 0) {
               this._index = 1;
               this.setPlayer((byte)0, true);
               // Moving on with _index 1 skips the slot already taken as player one, unless no
               // other saved slot exists, in which case select comes back to the same slot.
               this.select(false);
            } else if (this._index == 1) {
               this._index = 2;
               this.setPlayer((byte)1, true);
            }
         }
      } else if (key == -8) {
         // Back clears the picks if any have been made; with none it leaves the screen.
         if (this._index == 2) {
            this.initSelect();
         } else if (this._index == 1) {
            this.initSelect();
         } else {
            _GM.naviBack();
         }
      }

   }

   /**
    * 50 and 56 are ignored outright, while 52 and 54 are renamed to them and passed to
    * prekeyPressed with the slot range 0 to count minus one.
    */
   public void keyPressedCreate(int key) {
      if (key != 50 && key != 56) {
         if (key == 52) {
            key = 50;
         } else if (key == 54) {
            key = 56;
         }

         super.prekeyPressed(key, 0, _GM.getSlotCount() - 1);
         // Confirm opens a saved slot's history at its first page, or sends an unsaved slot to
         // screen 111 with its index stored.
         if (key == 53) {
            if (_GM.getSlot(this._select)._saved) {
               this._mode = 3;
               this._idxScreen = 0;
               this._iTrophy = 0;
            } else if (!_GM.getSlot(this._select)._saved) {
               _GM.setIdxSlot((byte)this._select);
               _GM.naviNext(111);
            }
         } else if (key == -8) {
            _GM.naviBack();
         }

      }
   }

   public void keyPressedSelect(int key) {
      // Key 48 on a saved slot opens its history from any source screen, before the per-screen
      // handlers get the key.
      if (key == 48 && _GM.getSlot(this._select)._player != null && _GM.getSlot(this._select)._saved) {
         this._mode = 3;
         this._idxScreen = 0;
         this._iTrophy = 0;
      } else if (this._beforeScreen == 4) {
         this.keyPressedCreate(key);
      } else if (this._beforeScreen == 0) {
         this.keyPressedBattle(key);
      } else if (key == 52) {
         this.select(true);
      } else if (key == 54) {
         this.select(false);
      } else if (key == 53) {
         if (_GM.getSlot(this._select)._player != null) {
            // Each source sets player one, stores a layer value and opens its own next screen: 1
            // goes to 105 with value 0, 2 to 100 and 5 to 102 with value 1. Screen 3 does nothing
            // on confirm.
            switch(this._beforeScreen) {
            case 1:
               this.selectPlayer1();
               _GM.putLayerValue(0);
               _GM.naviNext(105);
               break;
            case 2:
               this.selectPlayer1();
               _GM.putLayerValue(1);
               _GM.naviNext(100);
               break;
            case 5:
               this.selectPlayer1();
               _GM.putLayerValue(1);
               _GM.naviNext(102);
            }
         }
      } else if (key == -8) {
         // Both branches navigate back.
         if (this._beforeScreen == 3) {
            _GM.naviBack();
         } else {
            _GM.naviBack();
         }
      }

   }

   /**
    * Steps at most once per slot, wrapping around, and stops at the first match: with _index 0 any
    * saved slot, with _index 1 a saved slot not taken as player one. If nothing matches, or _index
    * is 2, it goes full circle and ends on the starting slot.
    */
   public void select(boolean backwards) {
      for(int i = 0; i < _GM.getSlotCount(); ++i) {
         if (backwards) {
            --this._select;
            if (this._select < 0) {
               this._select = (byte)(_GM.getSlotCount() - 1);
            }
         } else {
            ++this._select;
            if (this._select > _GM.getSlotCount() - 1) {
               this._select = 0;
            }
         }

         if (this._index == 0) {
            if (_GM.getSlot(this._select)._saved) {
               break;
            }
         } else if (this._index == 1 && _GM.getSlot(this._select)._saved && !_GM.getSlot(this._select)._1player) {
            break;
         }
      }

   }

   /**
    * Stores the selected slot's index and passes its player to _GM as player 0.
    */
   public void selectPlayer1() {
      _GM.setIdxSlot((byte)this._select);
      _GM.setPlayer((byte)0, _GM.getSlot(this._select)._player);
   }

   /**
    * Sets the matching slot flag (0 for player one, 1 for the guest); the player is passed to _GM
    * only when selected is true.
    */
   public void setPlayer(byte playerIdx, boolean selected) {
      if (playerIdx == 0) {
         _GM.getSlot(this._select)._1player = selected;
      } else if (playerIdx == 1) {
         _GM.getSlot(this._select)._guest = selected;
      }

      if (selected) {
         _GM.setPlayer(playerIdx, _GM.getSlot(this._select)._player);
      }

   }
}
