/*
 * Play menu of five buttons in a two-column grid. Entry 0 starts a quick game with the slot-0
 * player, or the default player if that slot is empty. Entries 1 to 4 open the character sheet
 * with modes 1, 2, 5 and 0 and do nothing in demo mode. Touches found in proc go through
 * keyPressed(53).
 */
package c2ma.android.bowling365.Ads.wvga1;

import javax.microedition.lcdui.Graphics;

////////////////////////////////////////////////////////////////////
//  class MenuPlay
///////////////////////////////////////////////////////////////////
public class MenuPlay extends Pb2LayerMenu {
  int _selectIndex = 0;

  @Override
  public boolean Pb2KeyPressed(int k) {
    super.prekeyPressed(k);

    if (k == 53) {
      switch (_select) {
        case 0:
          _GM.setIdxSlot((byte) -1); //selected Slot

          // Player 0 comes from save slot 0 when that slot holds one. Otherwise the default player
          // is used.
          if (_GM.getSlotPlayer(0) == null) {
            _GM.setPlayer( (byte) 0, _GM.getDefaultPlayer());
          } else {
            _GM.setPlayer( (byte) 0, _GM.getSlotPlayer(0));
          }


          // One player and no opponent. The last argument, 10, is the parameter that
          // MenuRuleSelect.setGame names sceneOnReturn.
          _GM.setGameEnviroment(_GM.getPlayer( (byte) 0),
                                        null
                                        , 1, false,
                                        10);
          _GM.setLayerEndingType( (byte) 23);
          _GM.naviNext(5, 4);
          break;
        case 1:
          if (!isDemo) {
            _GM.setLayerCharacterSheetBeforScreen(
                1,
                1);
            _GM.naviNext(110);
          }
          break;
        case 2:
          if (!isDemo) {
            _GM.setLayerCharacterSheetBeforScreen(
                2,
                1);
            _GM.naviNext(110);
          }
          break;
        case 3:
          if (!isDemo) {
            _GM.setLayerCharacterSheetBeforScreen(
                5, 1);
            _GM.naviNext(110);
          }
          break;

        case 4:
          if (!isDemo) {
            _GM.setLayerCharacterSheetBeforScreen(
                0,
                1);
            _GM.naviNext(110);
          }
          break;
      }
    }
    // Both -8 and -11 lead back.
    if (k == -8) {
      _GM.naviBack();
    }
    if (k == -11) {
      _GM.naviBack();
    }

    return true;
  }

  public MenuPlay() {
    _strIdx = new int[] {69,
                         70,
                         71,
                         72,
                         91};
  }

  /**
   * The Graphics argument is ignored; this only forwards to drawMenuButton(true).
   */
  public void drawMenuButton(Graphics g){
    drawMenuButton(true);
  }

  @Override
  public void drawMenuBody(int x, int y) {
    MCanvas.TBox_InitAll(); //T2Box초기화

    byte lineCount = (byte) (_strIdx.length >> 1);
    lineCount += _strIdx.length % 2;
    // Five items give 2 + 1 = 3 rows. '-' binds before '>>', so the height of the rows is
    // subtracted before halving.
    int i_y = (_cDrawer.getCanvasH() -
               (lineCount * CONST.MENU_ITEM_HEIGHT) >> 1) +
        (CONST.MENU_BUTTON_HEIGHT >> 1);
    int i_x;

    for (int i = 0; i < _strIdx.length; i++) {

      i_x = (_cDrawer.getCanvasW() >> 2);
      if ( (i % 2) == 1) {
        i_x += _cDrawer.getCanvasHW();
      }
      // In demo mode, entries 1 to 4 pass true here; the key handler ignores these entries in that
      // mode.
      if (isDemo && (i == 1 || i == 2 || i == 3 || i == 4)) {
        drawMenuButton(MLangHandler.get(_strIdx[i]), i_x, i_y,
                       (byte) 0, true, i);
      } else {
        drawMenuButton(MLangHandler.get(_strIdx[i]), i_x, i_y,
                       (byte) 0, false, i);

      }

      if ( (i % 2) == 1) {
        i_y += CONST.MENU_ITEM_HEIGHT;
      }

    }

    _cDrawer.TBox_RegisterIcon( -2, _cResMgr._imgIconBack, false);

  }

  @Override
  public void onHide() {
  }

  // 무슨키가입력되었는지에관계없이..항상호출됨
  @Override
  public void proc() {
    super.proc();
    // A hit touch box (anything but -10) becomes the selection and is handled as key 53.
    if (MCanvas.tbox_ref != -10) {
      _select = (byte) MCanvas.tbox_ref;
      keyPressed(53);

    }
  }

  @Override
  public void onShow() {
    _GM.setNetworking(false);
    _title = MLangHandler.get(352);
    MCanvas.showAdBanner();
  }

}
