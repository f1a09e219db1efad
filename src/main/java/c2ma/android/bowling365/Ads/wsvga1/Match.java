/*
 * Holds three byte fields; init resets all three, initForRetry keeps _matchplayer.
 */
package c2ma.android.bowling365.Ads.wsvga1;

class Match {
    void init() {
        _matchplayer = -1;
        _dir = 0;
        _win = 0;
    }

    void initForRetry() {
        _dir = 0;
        _win = 0;
    }

    byte _matchplayer;
    byte _dir;
    byte _win;
}
