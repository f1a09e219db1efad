/*
 * The calls the game makes on sound players, implemented by MediaPlayerPlayer, which
 * Manager.createPlayer returns.
 */
package javax.microedition.media;

/** MMAPI's Player, as the game uses it (getControl is declared here rather than on Controllable). */
public interface Player {

    /** Not MMAPI; a copy of the game passes it to setLoopCount. */
    int LOOP_INDEFINITELY = -1;

    void realize() throws MediaException;

    void prefetch() throws MediaException;

    void start() throws MediaException;

    void stop() throws MediaException;

    /**
     * Releases playback resources but leaves the player usable; close ends it as well.
     */
    void deallocate();

    void close();

    /** -1 plays forever, n > 0 n times; 0 is not allowed. */
    void setLoopCount(int count);

    /** The control of that name ("VolumeControl", also written in full), or null. */
    Control getControl(String controlType);
}
