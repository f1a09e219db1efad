/*
 * Holds three byte fields of match state. init sets _matchplayer to -1 and clears _dir and _win,
 * while initForRetry clears only _dir and _win and keeps _matchplayer.
 */
package c2ma.android.bowling365.Ads.wqvga1;

class Match {
    byte _dir;
    byte _matchplayer;
    byte _win;

    void init() {
        this._matchplayer = -1;
        this._dir = 0;
        this._win = 0;
    }

    void initForRetry() {
        this._dir = 0;
        this._win = 0;
    }
}
