/*
 * init sets _matchplayer to -1 and clears _dir and _win; initForRetry clears only those two.
 */
package c2ma.android.bowling365.Ads.qhd1;

class Match {
    byte    _matchplayer;
    byte    _dir;
    byte    _win;
    
    void init() {
        _matchplayer = -1;
        _dir = 0;
        _win = 0;
    }
    
    void initForRetry() {
        _dir = 0;
        _win = 0;
    }
}
