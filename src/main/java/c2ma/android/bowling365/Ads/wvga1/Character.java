/*
 * Holds one player's per-game state: team, round, linked Gamer and four Match records. init
 * creates new Match objects, so it must run before initForRetry, which only resets the existing
 * ones. delete clears the fields and re-inits the same Match objects rather than replacing them.
 */
package c2ma.android.bowling365.Ads.wvga1;

class Character
{
    public byte _idx = -1;
    public byte _team;
    public byte _round;
    public Match _match[] = new Match [4];
    public Gamer _player = null;

    void init(Gamer p_player, byte p_team, byte nRound)
    {
        _team = p_team;
        _round = nRound;
        _player = p_player;

        for (int i = 0; i < _match.length; i++)
        {
            _match[i] = new Match();
            _match[i].init();
        }
    }

    void initForRetry(byte nRound)
    {
        _round = nRound;

        for (int i = 0; i < _match.length; i++)
        {
            _match[i].initForRetry();
        }
    }

    void delete( )
    {
        _team = 0;
        _round = 0;
        _player = null;

        for (int i = 0; i < _match.length; i++)
        {
            _match[i].init();
        }
    }
}
