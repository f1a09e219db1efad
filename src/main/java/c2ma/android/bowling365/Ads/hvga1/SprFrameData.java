/*
 * Plain data for one sprite frame, filled from a motion script by SprMotions.
 */
package c2ma.android.bowling365.Ads.hvga1;

 public class SprFrameData
 {
   public byte  _nCntAttack, _nCntDefense, _nCntEffect , _nCntExtra;
   public boolean _bDefense, _bAttack, _bEffect, _bExtra;
   public short[]   _aDefenseX, _aDefenseY, _aDefenseW, _aDefenseH;  
   public byte   _nImgIdx, _nAX, _nAY, _nPX, _nPY;
  
 }
