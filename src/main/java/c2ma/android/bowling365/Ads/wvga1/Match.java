/*
 * init resets all three fields, setting _matchplayer to -1; initForRetry keeps _matchplayer and
 * zeroes only _dir and _win.
 */
package c2ma.android.bowling365.Ads.wvga1;

class Match
{
          byte _matchplayer, _dir, _win;

          void init (){
                _matchplayer=-1;
                _dir=0;
                _win=0;
          }
          void initForRetry () {
                _dir=0;
                _win=0;
          }
}
